package hk.garlevel.ucall.api;

import android.os.Build;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallLogManager;
import hk.garlevel.ucall.data.TelephonyInfo;
import hk.garlevel.ucall.helper.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交注册请求
 */
public final class CodeRegisterRequest extends ApiRequest {

    private UserInfoResp response;

    public CodeRegisterRequest() {
        super();
        this.response = new UserInfoResp(this);
    }

    private JSONObject JSONObject(String paramString) {
        JSONObject jSONObject1 = null;
        try {
            AppInfo appInfo = UCallApplication.getEngine().getAppInfo();
            TelephonyInfo telephonyInfo = UCallApplication.getEngine().getTelephonyInfo();

            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("method", "code-reg");
            jSONObject2.put("code", paramString);
            jSONObject2.put("imei", telephonyInfo.getDeviceId());
            jSONObject2.put("imsi", telephonyInfo.getImsi());
            jSONObject2.put("ua", Build.MODEL);
            jSONObject2.put("agentid", "YOUR_AGENT_ID");
            jSONObject2.put("channelid", "YOUR_CHANNEL_ID");
            jSONObject2.put("platform", "Android");
            jSONObject2.put("soft", appInfo.getSoft());
            jSONObject2.put("version", appInfo.getVersion());
            jSONObject2.put("vercode", appInfo.getVerCode());

            JSONObject jSONObject = new JSONObject();
            jSONObject.put("type", "acc-service");
            jSONObject.put("sign", Tools.signEncodeDefault(jSONObject2.toString()));
            jSONObject.put("data", jSONObject2);
            jSONObject1 = new JSONObject();
            this.header.put("id", CallLogManager.nextSequence());
            jSONObject1.put("header", this.header);
            jSONObject1.put("body", jSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
            jSONObject1 = null;
        }
        return jSONObject1;
    }

    /**
     * 请求注册
     */
    public final UserInfoResp register(String code) {
        send(JSONObject(code));
        return this.response;
    }

    /**
     * 请求结果回调
     */
    @Override
    protected final void onResponse(String paramString) {
        try {
            JSONObject jSONObject1 = new JSONObject(paramString);
            JSONObject jsonBody = jSONObject1.getJSONObject("body");
            JSONObject jsonData = jsonBody.getJSONObject("data");
            if (jsonData.has("result")) {
                this.response.result = jsonData.getString("result");
            }

            if (jsonData.has("desc")) {
                this.response.desc = jsonData.getString("desc");
            }

            if (jsonData.has("cbmoney")) {
                this.response.cbmoney = jsonData.getInt("cbmoney");
            }
            if (jsonData.has("unumber")) {
                this.response.unumber = jsonData.getString("unumber");
            }
            if (jsonData.has("password")) {
                this.response.password = jsonData.getString("password");
            }
            if (jsonData.has("regdate")) {
                this.response.regdate = jsonData.getString("regdate");
            }
            if (jsonData.has("tel")) {
                this.response.tel = jsonData.getString("tel");
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

}
