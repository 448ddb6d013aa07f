/*
 * Sends a JSON request packet by HTTP POST and hands the UTF-8 reply body to the subclass's
 * onResponse, which fills the subclass's response object. send picks the engine's current server,
 * which comes from the HTTP engine for type 1 or the TCP engine's URL for type 2. After an I/O
 * error or a non-200 status it switches to the next server, or refreshes the list once, and tries
 * again. A finished post commits the chosen server so that later requests start from it. Each
 * instance has one header object, which subclasses extend with "id" and send extends with "seq".
 */
package hk.garlevel.ucall.api;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.coocall.UCallEngine;
import hk.garlevel.ucall.helper.Tools;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiRequest {

    /**
     * Starts as {"type":"req"}; subclasses add "id" and put it into the packet as "header".
     */
    protected JSONObject header;
    /**
     * 1 selects the HTTP engine and 2 the TCP engine; any other value picks no server.
     */
    private int engineType;
    private UCallEngine engine;

    protected ApiRequest() {
        this.engine = UCallApplication.getEngine();
        this.engineType = 1;
        this.header = new JSONObject();
        try {
            this.header.put("type", "req");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The byte's value is ignored; calling this constructor is what switches the request to engine
     * type 2.
     */
    protected ApiRequest(byte b) {
        this();
        this.engineType = 2;
    }

    /**
     * Returns 1 on IOException and -200 on a non-200 status. Otherwise it returns 0, including
     * when post returns false and no body is read.
     */
    private int sendOnce(String host, int port, JSONObject packet) {
        HttpPostClient httpClient = new HttpPostClient(host, port);
        httpClient.setConnectTimeout(30000);
        httpClient.setLongReadTimeout();
        try {
            if (httpClient.post(packet.toString())) {
                if (httpClient.statusCode != 200) {
                    return -200;
                }
                byte[] respData = httpClient.getResponseBody();
                String respString = new String(respData, "utf-8");
                // The subclass parses the body before the server is committed below.
                onResponse(respString);
            }
        } catch (IOException e) {
            return 1;
        }
        // Reached only on the 0 path, so a server that failed is never committed.
        if (engineType == 1)
            engine.getHttpEngine().commitServerSwitch();
        else if (engineType == 2)
            engine.getTcpEngine().commitCurrentUrl();
        return 0;
    }

    /**
     * Returns true only when the last attempt returned 0, and false as soon as the network is down
     * at the start of a pass. A Throwable, including InterruptedException from the sleep, is
     * rethrown unchanged.
     */
    protected final boolean send(JSONObject packet) {
        try {
            int result;
            // Each continue starts another pass against the server the engine now reports; break
            // or return are the only ways out.
            for (; ; ) {
                if (!Tools.isNetworkConnected()) {
                    return false;
                }
                result = 0;
                // The loop body runs once with i = 1, so seq is always 1 and a 2 s pause follows
                // every failed attempt before the switch.
                for (int i = 1; i < 2; i++) {
                    packet.getJSONObject("header").put("seq", i);
                    String url = "";
                    if (engineType == 1) {
                        url = engine.getHttpEngine().getCurServerUrl();
                    } else if (engineType == 2) {
                        url = engine.getTcpEngine().getCurrentUrl();
                    }
                    // The URL must read "host:port"; for example "h:9000" gives host "h" and port
                    // 9000.
                    String[] arr = url.split(":");
                    result = sendOnce(arr[0], Integer.parseInt(arr[1]), packet);
                    if (result != 1 && result != -200) {
                        break;
                    }
                    Thread.sleep(2000L);
                }
                // Failover order: move to the engine's next server; once those run out, fetch a
                // new list only if the engine is not yet marked ready or enabled.
                if (result == 1 || result == -200) {
                    boolean flag = false;
                    if (engineType == 1) {
                        flag = UCallApplication.getEngine().getHttpEngine().switchToNextServer();
                    } else if (engineType == 2) {
                        flag = UCallApplication.getEngine().getTcpEngine().switchToNextUrl();
                    }
                    if (flag) {
                        continue;
                    } else if (engineType == 1 && !engine.getHttpEngine().ready && engine.getHttpEngine().fetchServerList() == 0) {
                        // Setting the flag lets the list be refetched only once, so the retry loop
                        // can end when the new list also fails.
                        engine.getHttpEngine().ready = true;
                        continue;
                    } else if (engineType == 2 && !engine.getTcpEngine().enabled && engine.getTcpEngine().refreshServerUrls() == 0) {
                        engine.getTcpEngine().enabled = true;
                        continue;
                    }
                }
                break;
            }
            return result == 0;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    protected abstract void onResponse(String response);

    // rethrows checked exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original Throwable is thrown as it is; the
        // RuntimeException return type only lets send write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
