package hk.garlevel.ucall.api;

import android.os.Build;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallLogManager;
import hk.garlevel.ucall.data.TelephonyInfo;
import hk.garlevel.ucall.helper.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public final class CaptchaRegisterRequest extends ApiRequest {

    private AccountDetailResponse response;

    public CaptchaRegisterRequest() {
        this.response = new AccountDetailResponse(this);
    }

    private JSONObject JSONObject(String paramString1, String paramString2) {
        JSONObject jSONObject1 = null;
        try {
            AppInfo appInfo = UCallApplication.getEngine().getAppInfo();
            TelephonyInfo telephonyInfo = UCallApplication.getEngine().getTelephonyInfo();
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("method", "cap-reg");
            jSONObject2.put("tel", paramString1);
            jSONObject2.put("captcha", paramString2);
            jSONObject2.put("imei", telephonyInfo.getDeviceId());
            jSONObject2.put("imsi", telephonyInfo.getImsi());
            jSONObject2.put("ua", Build.MODEL);
            jSONObject2.put("agentid", "YOUR_AGENT_ID");
            jSONObject2.put("channelid", "YOUR_CHANNEL_ID");
            jSONObject2.put("platform", "Android");
            jSONObject2.put("soft", appInfo.getSoft());
            jSONObject2.put("version", appInfo.getVersion());
            jSONObject2.put("vercode", appInfo.getVerCode());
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

    public final AccountDetailResponse register(String tel, String cap) {
        send(JSONObject(tel, cap));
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
            if (jSONObject.has("reverse")) {
                this.response.reverse = jSONObject.getInt("reverse");
            }
            if (jSONObject.has("cbmoney")) {
                this.response.cbmoney = jSONObject.getInt("cbmoney");
            }
            if (jSONObject.has("unumber")) {
                this.response.unumber = jSONObject.getString("unumber");
            }
            if (jSONObject.has("password")) {
                this.response.password = jSONObject.getString("password");
            }
            if (jSONObject.has("regdate")) {
                this.response.regdate = jSONObject.getString("regdate");
            }
            if (jSONObject.has("tel")) {
                this.response.tel = jSONObject.getString("tel");
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
}
