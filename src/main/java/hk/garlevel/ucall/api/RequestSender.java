/*
 * Base for requests that deliver a JSON packet to the service and pass the reply text to
 * handleResponse. send chooses HTTP on a WAP network and TCP otherwise, and tries the current
 * server twice. It then moves to the next server or refetches the server list and starts over. The
 * transfer helpers report 0 for done, 1 for an I/O failure and -200 for an HTTP status other than
 * 200. The cancelled flag, set by cancel or by a subclass, stops new transfers and ends retrying,
 * and cancel also closes any open socket from another thread.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.coocall.UCallEngine;
import hk.garlevel.ucall.helper.Tools;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestSender {
    /**
     * Fetched once, when the sender is constructed.
     */
    protected UCallEngine engine = UCallApplication.getEngine();
    private boolean usingHttp = false;
    protected boolean cancelled = false;
    private HttpPostClient httpConnection = null;
    private TcpClient tcpConnection = null;
    /**
     * Every packet's header starts with type req. Subclasses add id, and send adds seq.
     */
    protected JSONObject header;

    protected RequestSender() {
        this.header = new JSONObject();
        try {
            this.header.put("type", "req");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A cancelled sender skips the transfer and returns 0. Only an IOException yields 1, and only
     * a true post with a status other than 200 yields -200. Every other outcome, including a post
     * that returned false, yields 0 after commitServerSwitch on the HTTP engine.
     */
    private int sendOverHttp(String host, int port, JSONObject data) {
        byte b = 0;
        if (!this.cancelled) {
            this.httpConnection = new HttpPostClient(host, port);
            this.httpConnection.setConnectTimeout(30000);
            this.httpConnection.setLongReadTimeout();
            try {
                if (this.httpConnection.post(data.toString())) {
                    if (this.httpConnection.statusCode == 200) {
                        byte[] respBody = this.httpConnection.getResponseBody();
                        String respJson = new String(respBody, "utf-8");
                        handleResponse(respJson);
                    } else
                        return -200;
                }
            } catch (IOException e) {
                return 1;
            }
            engine.getHttpEngine().commitServerSwitch();
        }
        return b;
    }

    /**
     * Returns 1 only on IOException, while other exceptions are swallowed and give 0. The TCP
     * server switch is committed only after a reply has been passed to handleResponse.
     */
    private int sendOverTcp(String host, int port, JSONObject data) {
        byte b = 0;
        if (!this.cancelled) {
            this.tcpConnection = new TcpClient(host, port);
            this.tcpConnection.resetConnectTimeout();
            this.tcpConnection.setReadTimeout();
            try {
                if (this.tcpConnection.sendData(data.toString())) {
                    byte[] respBody = this.tcpConnection.getResponse();
                    String respJson = new String(respBody, "utf-8");
                    handleResponse(respJson);
                    engine.getTcpUrlManager().commitServerSwitch();
                }
            } catch (IOException e) {
                b = 1;
            } catch (Exception e) {
            }
        }
        return b;
    }

    protected abstract void handleResponse(String str);

    /**
     * The packet must contain a header object, or getJSONObject throws JSONException out of send.
     * Returns false at once if the device is offline when a round starts.
     */
    protected final boolean send(JSONObject data)
            throws InterruptedException, JSONException {
        String hostAndPort;
        while (true) {

            if (!Tools.isNetworkConnected()) {
                return false;
            }

            int ret = 0;
            String[] hostAndPortArr;
            // Two attempts are made per server, with seq set to 1 and then 2. For example, over
            // TCP with both attempts failing on IOException, it sends seq 1, sleeps 2 s, sends seq
            // 2, sleeps 2 s, and then tries the next server.
            for (int i = 1; i < 3; i++) {
                data.getJSONObject("header").put("seq", i);
                // The transport is chosen for each attempt, so a network change between attempts
                // switches between HTTP and TCP.
                String netType = Tools.getNetworkExtraInfo();
                this.usingHttp = false;
                if (netType != null && netType.toLowerCase().indexOf("wap") >= 0) {
                    this.usingHttp = true;
                }
                if (this.usingHttp) {
                    hostAndPort = engine.getHttpEngine()
                            .getCurServerUrl();
                    // Server entries are expected as host:port, and the part after the first colon
                    // is parsed as the port.
                    hostAndPortArr = hostAndPort.split(":");
                    ret = sendOverHttp(hostAndPortArr[0],
                            Integer.parseInt(hostAndPortArr[1]), data);
                } else {
                    hostAndPort = engine.getTcpUrlManager()
                            .getCurServerUrl();
                    hostAndPortArr = hostAndPort.split(":");
                    ret = sendOverTcp(hostAndPortArr[0],
                            Integer.parseInt(hostAndPortArr[1]), data);
                }

                if (ret != 1 && ret != -200) {
                    break;
                }
                Thread.sleep(2000);
            }

            // The fallback uses the transport of the last attempt. A cancelled request skips it
            // and returns the result of the last attempt.
            if (!this.cancelled) {
                if (this.usingHttp) {
                    if (ret == 1 || ret == -200) {
                        if (UCallApplication.getEngine()
                                .getHttpEngine().switchToNextServer()) {
                            continue;
                        }
                        // When no next server is left, a fetchServerList result of 0 is taken as
                        // success. ready is then set, so later failures skip the fetch and fall
                        // through to return false.
                        if (!engine.getHttpEngine().ready
                                && engine.getHttpEngine()
                                        .fetchServerList() == 0) {
                            engine.getHttpEngine().ready = true;
                            continue;
                        }
                    }
                } else {
                    // Over TCP only 1 can occur, so -200 needs no check here.
                    if (ret == 1) {
                        if (UCallApplication.getEngine()
                                .getTcpUrlManager().switchToNextServer()) {
                            continue;
                        }
                        if (!engine.getTcpUrlManager().ready
                                && engine.getTcpUrlManager()
                                        .fetchServerList() == 0) {
                            engine.getTcpUrlManager().ready = true;
                            continue;
                        }
                    }
                }
            }
            return ret == 0;
        }
    }

    /**
     * May run on another thread while send is blocked. Closing the sockets makes the pending
     * connect or read throw, so the transfer returns.
     */
    protected final void cancel() {
        this.cancelled = true;
        HttpPostClient httpPostClient;
        if (this.httpConnection != null) {
            httpPostClient = this.httpConnection;
            httpPostClient.cancelled = true;
            if (httpPostClient.socket != null) {
                try {
                    httpPostClient.socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        TcpClient tcpClient;
        if (this.tcpConnection != null) {
            tcpClient = this.tcpConnection;
            tcpClient.cancelled = true;
            if (tcpClient.socket != null) {
                try {
                    tcpClient.socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
