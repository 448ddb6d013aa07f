/*
 * Places a callback call request and waits for whichever answer comes first: a UDP packet pushed
 * to the device, or a reply that the inherited transfer code passes to handleResponse. callAndWait
 * builds the packet, starts the two worker threads and blocks on lock. onPacketReceived (from = 1)
 * and handleResponse (from = 2) both run synchronized on the request. Whichever runs first sets
 * cancelled so the other is ignored, stops the opposite channel and wakes the waiter. Any outcome
 * other than a UDP packet is reported as a connection failure.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallLogManager;
import hk.garlevel.ucall.helper.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public final class CallbackRequest extends RequestSender implements
        PacketCallback {

    /**
     * Shared result. Its from field records which channel answered, and -1 is read as no answer
     * yet.
     */
    ServerResponse callbackResponse = new ServerResponse(this);

    Thread sendThread = new UdpThread(this);

    private Thread receiveThread = new TcpThread(this);

    /**
     * The waiting caller sleeps on this monitor, and both reply handlers notify it.
     */
    Object lock = new Object();

    /**
     * The worker threads receive only this request, so callAndWait stores the packet here before
     * starting them.
     */
    JSONObject packet = null;

    UdpPushClient udpChannel = null;

    // Opens the UDP channel and sends the packet several times, one second apart.
    static void sendOverUdp(CallbackRequest request, JSONObject data) {
        request.udpChannel = new UdpPushClient(request,
                10000);
        request.udpChannel.start();
        // i runs from 3 to 9, so seven SendThreads are started over about seven seconds, each
        // given its own index.
        for (int i = 3; i < 10; i++) {
            new SendThread(request, data, i).start();
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private JSONObject buildCallbackPacket(String callee) {
        JSONObject pkt = null;
        try {
            JSONObject body = new JSONObject();
            AppInfo info = UCallApplication.getEngine().getAppInfo();
            body.put("method", "callback");
            body.put("unumber", info.getUnumber());
            body.put("soft", info.getSoft());
            body.put("callee", callee);

            JSONObject data = new JSONObject();
            data.put("type", "cb-service");
            // Unlike the charge requests, this signature uses the app's own sign key.
            String md5 = Tools.signEncode(body.toString(),
                    info.getSignKey());
            data.put("sign", md5);
            data.put("data", body);

            pkt = new JSONObject();
            this.header.put("id", CallLogManager.nextSequence());
            pkt.put("header", this.header);
            pkt.put("body", data);
        } catch (JSONException e) {
            e.printStackTrace();
            pkt = null;
        }
        return pkt;
    }

    @Override
    protected final synchronized void handleResponse(String response) {
        try {
            // First answer wins: if a UDP packet has already cancelled the request, this reply is
            // dropped without notifying, because the packet path already did.
            if (this.cancelled) {
                return;
            }
            this.callbackResponse.from = 2;
            // Setting cancelled also makes the inherited send skip further transfers and server
            // switching.
            this.cancelled = true;

            JSONObject obj = new JSONObject(response);
            JSONObject body = obj.getJSONObject("body");
            JSONObject data = body.getJSONObject("data");
            if (data.has("result")) {
                this.callbackResponse.result = data.getString("result");
            }
            if (data.has("desc")) {
                this.callbackResponse.desc = data.getString("desc");
            }
        } catch (Exception e) {
            System.out.println("Exception:" + e.getMessage());
        }
        try {
            if (this.udpChannel != null) {
                this.udpChannel.close();
            }
            this.sendThread.interrupt();
        } catch (Exception e) {
        }
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
    }

    /**
     * Runs when the UDP channel delivers a packet, and the packet's content is not examined.
     * cancel() closes any open HTTP or TCP socket so the pending transfer unblocks, and the
     * receiver thread is interrupted.
     */
    @Override
    public final synchronized void onPacketReceived(byte[] data) {
        if (!this.cancelled) {
            this.callbackResponse.from = 1;
            try {
                cancel();
                this.udpChannel.close();
                this.receiveThread.interrupt();
            } catch (Exception e) {
            }
            synchronized (this.lock) {
                this.lock.notifyAll();
            }
        }
    }

    public final ServerResponse callAndWait(String callee) {
        this.packet = buildCallbackPacket(callee);

        // The sender thread is started only on a non-WAP network. Otherwise only the receiver
        // thread runs.
        if (Tools.isNonWapNetwork()) {
            this.sendThread.start();
        }

        this.receiveThread.start();

        try {
            synchronized (this.lock) {
                // A reply may come before the wait starts, so wait until one has been seen.
                while (this.callbackResponse.from == -1 && this.receiveThread.isAlive())
                    this.lock.wait(1000L);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Reached after a handler has fired, the receiver thread has ended, or the wait was
        // interrupted. A server reply (from = 2) is still reported as a failure here.
        if (this.callbackResponse.from != 1) {
            UCallApplication.getEngine().getConnection()
                    .reportFailure();
        }

        return this.callbackResponse;
    }
}
