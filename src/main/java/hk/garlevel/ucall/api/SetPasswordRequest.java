/*
 * Sets a new password for a username using a captcha. It builds a signed acc-service packet with
 * method set-pwd, sends it through the inherited send, and copies result and desc from the reply
 * into the ResultResponse returned to the caller.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.data.CallLogManager;
import hk.garlevel.ucall.helper.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetPasswordRequest extends ApiRequest {
    private ResultResponse response;

    /**
     * The implicit super() sets engine type 1, so this request uses the HTTP engine's servers.
     */
    public SetPasswordRequest() {
        this.response = new ResultResponse(this);
    }

    private JSONObject buildPasswordPacket(String username, String captcha, String newPwd) {
        JSONObject packet = null;
        try {
            JSONObject data = new JSONObject();
            data.put("method", "set-pwd");
            data.put("username", username);
            data.put("newpwd", newPwd);
            data.put("captcha", captcha);
            data.put("soft", UCallApplication.getEngine().getAppInfo().getSoft());
            JSONObject body = new JSONObject();
            body.put("type", "acc-service");
            // Signed over data's text before data is nested, so all four fields above are covered.
            body.put("sign", Tools.signEncodeDefault(data.toString()));
            body.put("data", data);
            packet = new JSONObject();
            this.header.put("id", CallLogManager.nextSequence());
            packet.put("header", this.header);
            packet.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
            packet = null;
        }
        return packet;
    }

    /**
     * send's boolean is ignored; after a failed send the returned response keeps its initial
     * values.
     */
    public final ResultResponse setPassword(String username, String captcha, String newPwd) {
        send(buildPasswordPacket(username, captcha, newPwd));
        return this.response;
    }

    @Override
    protected final void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject body = json.getJSONObject("body");
            JSONObject data = body.getJSONObject("data");
            if (data.has("result")) {
                this.response.result = data.getString("result");
            }
            if (data.has("desc")) {
                this.response.desc = data.getString("desc");
            }
        } catch (Exception e) {
            System.out.println("Exception:" + e.getMessage());
        }
    }
}
