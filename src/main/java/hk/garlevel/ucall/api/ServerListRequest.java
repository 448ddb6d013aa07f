/*
 * Fetches the named server lists straight from one fixed address, without ApiRequest's engine
 * failover, so it does not depend on the engine's server list. The query-service packet is built
 * once and posted at most twice, with a 2 s pause after an I/O error or a non-200 status.
 * getServer fills ServerListResp from body.data: result, desc, and the iserver and infoserver
 * arrays under servers.value. The same ServerListResp is returned in every case, so callers must
 * check its fields.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallLogManager;
import hk.garlevel.ucall.helper.Tools;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerListRequest {
    /**
     * Filled in place by getServer and returned by getServerList.
     */
    private ServerListResp serverList;

    public ServerListRequest() {
        this.serverList = new ServerListResp(this);
    }

    /**
     * Returns 1 on IOException and -200 on a non-200 status, otherwise 0. It returns 0 even when
     * the body fails to parse, which leaves the fields set before the failure in place.
     */
    private int getServer(String paramString, int paramInt, JSONObject paramJSONObject) {
        JSONObject localObject1 = null;
        HttpPostClient localHttpPostClient = new HttpPostClient(paramString, paramInt);
        // Connect timeout of 10 s, against 30 s in ApiRequest.
        localHttpPostClient.setConnectTimeout(10000);
        localHttpPostClient.setLongReadTimeout();
        try {
            if (localHttpPostClient.post(paramJSONObject.toString())) {
                if (localHttpPostClient.statusCode != 200) {
                    return -200;
                }
                byte[] arrayOfByte = localHttpPostClient.getResponseBody();
                paramString = new String(arrayOfByte, "utf-8");
                try {
                    paramJSONObject = null;
                    JSONObject localJSONObject1 = new JSONObject(paramString);
                    JSONObject localJSONObject2 = localJSONObject1.getJSONObject("body");
                    localJSONObject2 = localJSONObject2.getJSONObject("data");
                    if (localJSONObject2.has("result")) {
                        this.serverList.resultCode = localJSONObject2.getString("result");
                    }
                    if (localJSONObject2.has("desc")) {
                        this.serverList.resultDesc = localJSONObject2.getString("desc");
                    }
                    // localObject1 is always null here, so these assignments reset the lookups and
                    // "value" is read only when "servers" exists.
                    localJSONObject1 = localObject1;
                    if (localJSONObject2.has("servers")) {
                        localJSONObject1 = localJSONObject2.getJSONObject("servers");
                    }
                    if (localJSONObject1 != null) {
                        paramJSONObject = localObject1;
                        if (localJSONObject1.has("value")) {
                            paramJSONObject = localJSONObject1.getJSONObject("value");
                        }
                    }
                    // For example, data {"servers":{"value":{"iserver":[…]}}} sets serverArray and
                    // leaves infoServerArray as it was.
                    if (paramJSONObject != null) {
                        if (paramJSONObject.has("iserver")) {
                            this.serverList.serverArray = paramJSONObject.getJSONArray("iserver");
                        }
                        if (paramJSONObject.has("infoserver")) {
                            this.serverList.infoServerArray = paramJSONObject.getJSONArray("infoserver");
                        }
                    }
                } catch (Exception e) {
                }
            }
        } catch (IOException e) {
            return 1;
        }
        return 0;
    }

    /**
     * Each name is appended in order; {"a","b"} gives "servers":{"name":["a","b"]}. Unlike
     * ApiRequest, the header here is new for each packet and has seq fixed at 1. The result is
     * null if a put throws.
     */
    private static JSONObject buildServerListPacket(String[] names) {
        JSONObject jsonobject1 = null;
        try {
            JSONObject jsonobject = new JSONObject();
            AppInfo appInfo = UCallApplication.getEngine().getAppInfo();
            jsonobject.put("method", "get-serverlist");
            jsonobject.put("unumber", appInfo.getUnumber());
            jsonobject.put("soft", appInfo.getSoft());
            JSONArray jsonarray = new JSONArray();
            JSONObject jsonobject2 = new JSONObject();
            for (String name : names) {
                jsonarray.put(name);
            }
            jsonobject2.put("name", jsonarray);
            jsonobject.put("servers", jsonobject2);
            jsonobject2 = new JSONObject();
            jsonobject2.put("type", "query-service");
            // The signature is taken over data's text, which already includes "servers", before
            // data is nested into the body.
            jsonobject2.put("sign", Tools.signEncodeDefault(jsonobject.toString()));
            jsonobject2.put("data", jsonobject);
            jsonobject1 = new JSONObject();
            jsonobject = new JSONObject();
            jsonobject.put("type", "req");
            jsonobject.put("id", CallLogManager.nextSequence());
            jsonobject.put("seq", 1);
            jsonobject1.put("header", jsonobject);
            jsonobject1.put("body", jsonobject2);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            jsonobject1 = null;
        }
        return jsonobject1;
    }

    public final ServerListResp getServerList(String[] names) {
        // Built once, so both attempts carry the same id.
        JSONObject jsonRequest = buildServerListPacket(names);
        // The address is split at the colon into host and port, as in ApiRequest.send.
        String str = "server.example:9600";
        for (int k = 0; k < 2; k++) {
            String[] arrayOfString = str.split(":");
            int result = getServer(arrayOfString[0], Integer.parseInt(arrayOfString[1]), jsonRequest);
            // A second attempt happens only after a failure code; any other result ends the loop.
            // An interrupted sleep is printed and the loop goes on.
            if ((result == 1) || (result == -200)) {
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }
        return this.serverList;
    }

}
