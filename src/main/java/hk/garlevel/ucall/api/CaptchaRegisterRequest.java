/*
 * Sends a "cap-reg" registration with a phone number and captcha and fills an
 * AccountDetailResponse from the reply. register builds the packet, hands it to ApiRequest.send
 * and returns the one response object made in the constructor. onResponse writes into that same
 * object, so whatever it sets appears in what register returned. The packet pairs the shared
 * header, given a fresh sequence id, with an "acc-service" body signed over the data object's JSON
 * text.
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

public final class CaptchaRegisterRequest extends ApiRequest {

    private AccountDetailResponse response;

    public CaptchaRegisterRequest() {
        this.response = new AccountDetailResponse(this);
    }

    /**
     * Returns null when any JSONException is thrown, and register then passes that null to send.
     */
    private JSONObject buildRegisterPacket(String tel, String captcha) {
        JSONObject packet = null;
        try {
            AppInfo appInfo = UCallApplication.getEngine().getAppInfo();
            TelephonyInfo telephonyInfo = UCallApplication.getEngine().getTelephonyInfo();
            JSONObject data = new JSONObject();
            data.put("method", "cap-reg");
            data.put("tel", tel);
            data.put("captcha", captcha);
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
            // The sign is taken over data.toString() once every data field is set, so a field
            // added to data after this line would not be covered.
            body.put("sign", Tools.signEncodeDefault(data.toString()));
            body.put("data", data);
            packet = new JSONObject();
            // The shared header object is changed in place, so each packet carries a new id from
            // CallLogManager.nextSequence.
            this.header.put("id", CallLogManager.nextSequence());
            packet.put("header", this.header);
            packet.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
            packet = null;
        }
        return packet;
    }

    public final AccountDetailResponse register(String tel, String cap) {
        send(buildRegisterPacket(tel, cap));
        return this.response;
    }

    @Override
    protected final void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Only fields present under body.data are copied; missing ones keep whatever the
            // response already held.
            JSONObject jSONObject = json.getJSONObject("body");
            jSONObject = jSONObject.getJSONObject("data");
            if (jSONObject.has("result")) {
                this.response.result = jSONObject.getString("result");
            }
            if (jSONObject.has("desc")) {
                this.response.desc = jSONObject.getString("desc");
            }
            if (jSONObject.has("reverse")) {
                // reverse and cbmoney are read as ints. A value that isn't numeric throws, which
                // stops the copy and leaves the later fields unread.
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
            // Any parse failure is printed and swallowed, and fields copied before it stay set.
            System.out.println(e.getMessage());
        }
    }
}
