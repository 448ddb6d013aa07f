package hk.garlevel.ucall.api;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallLogManager;
import hk.garlevel.ucall.helper.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public final class PhoneCardChargeRequest extends ApiRequest {

    private BasicResp response;

    public PhoneCardChargeRequest() {
        this.response = new BasicResp(this);
    }

    private JSONObject JSONObject(String paramString1, String paramString2, int paramInt1, int paramInt2, String paramString3) {
        JSONObject jSONObject1 = null;
        try {
            JSONObject jSONObject2 = new JSONObject();
            AppInfo appInfo = UCallApplication.getEngine().getAppInfo();
            jSONObject2.put("method", "card-charge");
            jSONObject2.put("unumber", appInfo.getUnumber());
            jSONObject2.put("soft", appInfo.getSoft());
            jSONObject2.put("cardnum", paramString1);
            jSONObject2.put("cardpwd", paramString2);
            jSONObject2.put("amount", paramInt1);
            jSONObject2.put("ctype", paramInt2);
            if ((paramString3 != null) && (paramString3.length() != 0)) {
                jSONObject2.put("productid", paramString3);
            }
            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put("type", "ccc-service");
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

    public final BasicResp chargeCard(String paramString1, String paramString2, int paramInt1, int paramInt2, String paramString3) {
        super.send(JSONObject(paramString1, paramString2, paramInt1, paramInt2, paramString3));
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
        } catch (Exception localException) {
            System.out.println("Exception:" + localException.getMessage());
        }
    }

}
