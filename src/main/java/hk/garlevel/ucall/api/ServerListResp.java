/*
 * Carries a server-list reply: a result code, a description and two JSON arrays of server entries,
 * preset so that an unfilled response never reads as success.
 */
package hk.garlevel.ucall.api;

import org.json.JSONArray;

public final class ServerListResp
{
    /**
     * The server managers compare this with "success".
     */
    public String resultCode;
    public String resultDesc;
    public JSONArray serverArray;
    public JSONArray infoServerArray;
    
    private ServerListRequest owner;
    
    public ServerListResp(ServerListRequest depend) {
        owner = depend;
        resultCode = "result_default";
        resultDesc = "";
        serverArray = null;
        infoServerArray = null;
    }
    
    public final String toString() {
        return "Resp [result=" + resultCode + ", desc=" + resultDesc + ", jIServerArr=" + serverArray + ", jInfoServerArr=" + infoServerArray + "]";
    }
}
