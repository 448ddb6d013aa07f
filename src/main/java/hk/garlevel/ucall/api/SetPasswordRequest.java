package hk.garlevel.ucall.api;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.data.CallLogManager;
import hk.garlevel.ucall.helper.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetPasswordRequest extends ApiRequest {
    private ResultResponse response;

    public SetPasswordRequest() {
        this.response = new ResultResponse(this);
    }

    private JSONObject JSONObject(String paramString1, String paramString2, String paramString3) {
        JSONObject jSONObject1 = null;
        try {
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("method", "set-pwd");
            jSONObject2.put("username", paramString1);
            jSONObject2.put("newpwd", paramString3);
            jSONObject2.put("captcha", paramString2);
            jSONObject2.put("soft", UCallApplication.getEngine().getAppInfo().getSoft());
            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put("type", "acc-service");
            jSONObject3.put("sign", Tools.signEncodeDefault(jSONObject2.toString()));
            jSONObject3.put("data", jSONObject2);
            jSONObject1 = new JSONObject();
            this.header.put("id", CallLogManager.nextSequence());
            jSONObject1.put("header", this.header);
            jSONObject1.put("body", jSONObject3);
        } catch (JSONException e) {
            e.printStackTrace();
            jSONObject1 = null;
        }
        return jSONObject1;
    }

    public final ResultResponse setPassword(String paramString1, String paramString2, String paramString3) {
        send(JSONObject(paramString1, paramString2, paramString3));
        return this.response;
    }

    @Override
    protected final void onResponse(String paramString) {
        try {
            JSONObject jSONObject1 = new JSONObject(paramString);
            JSONObject jSONObject = jSONObject1.getJSONObject("body");
            jSONObject = jSONObject.getJSONObject("data");
            if (jSONObject.has("result")) {
                this.response.result = jSONObject.getString("result");
            }
            if (jSONObject.has("desc")) {
                this.response.desc = jSONObject.getString("desc");
            }
        } catch (Exception e) {
            System.out.println("Exception:" + e.getMessage());
        }
    }
}
