/*
 * Registers the device with a code. It builds an acc-service packet with method code-reg that
 * carries the code, device identifiers, model, agent and channel ids, and app version, signs the
 * data's JSON text, and sends it through the inherited failover send. The fields present in the
 * reply are copied into one UserInfoResp. register returns that object whether or not the send
 * succeeded, so when no reply arrived it still holds its initial values.
 */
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

    /**
     * Filled in place by onResponse. If the instance is reused, fields missing from a later reply
     * keep their earlier values.
     */
    private UserInfoResp response;

    public CodeRegisterRequest() {
        super();
        this.response = new UserInfoResp(this);
    }

    /**
     * Returns null if any JSON put throws.
     */
    private JSONObject buildRegisterPacket(String code) {
        JSONObject packet = null;
        try {
            AppInfo appInfo = UCallApplication.getEngine().getAppInfo();
            TelephonyInfo telephonyInfo = UCallApplication.getEngine().getTelephonyInfo();

            JSONObject data = new JSONObject();
            data.put("method", "code-reg");
            data.put("code", code);
            data.put("imei", telephonyInfo.getDeviceId());
            data.put("imsi", telephonyInfo.getImsi());
            data.put("ua", Build.MODEL);
            data.put("agentid", "YOUR_AGENT_ID");
            data.put("channelid", "YOUR_CHANNEL_ID");
            data.put("platform", "Android");
            data.put("soft", appInfo.getSoft());
            data.put("version", appInfo.getVersion());
            data.put("vercode", appInfo.getVerCode());

            JSONObject body = new JSONObject();
            body.put("type", "acc-service");
            // The signature is computed over data's text before data is nested, so it covers
            // exactly the fields put above; fields added after this line would be unsigned.
            body.put("sign", Tools.signEncodeDefault(data.toString()));
            body.put("data", data);
            packet = new JSONObject();
            // Every build takes a new sequence id and overwrites the id in the shared header.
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
     * 请求注册
     */
    public final UserInfoResp register(String code) {
        // send's boolean is dropped, so callers judge the outcome from the response fields.
        send(buildRegisterPacket(code));
        return this.response;
    }

    /**
     * 请求结果回调
     */
    @Override
    protected final void onResponse(String response) {
        // Fields are copied in order, each only if present. A failing read, such as a non-integer
        // cbmoney, skips the fields after it. The exception message is printed and not rethrown.
        try {
            JSONObject json = new JSONObject(response);
            JSONObject jsonBody = json.getJSONObject("body");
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
