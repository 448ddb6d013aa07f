/*
 * Logs a user in by sending a signed "login" request that carries the account name and device
 * details, and collects the answer into one LoginResponse. requestLogin builds the packet with the
 * given key for the signature, hands it to the inherited send, and returns the shared response
 * object. onResponse fills that object from the reply's body.data, and only keys present in the
 * reply overwrite its fields.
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

public final class LoginRequest extends ApiRequest {
    private LoginResponse response = new LoginResponse(this);

    /**
     * softId is used only as the signature key, while the soft field in the body comes from
     * AppInfo. Returns null if any JSON put fails.
     */
    private JSONObject buildLoginPacket(String unumber, String softId) {
        JSONObject packet = null;
        try {
            AppInfo appInfo = UCallApplication.getEngine().getAppInfo();
            TelephonyInfo telephonyInfo = UCallApplication.getEngine().getTelephonyInfo();

            JSONObject body = new JSONObject();
            body.put("method", "login");
            body.put("username", unumber);
            // Device identity fields come from the engine's TelephonyInfo, and the ua field takes
            // the Android Build.MODEL string.
            body.put("imei", telephonyInfo.getDeviceId());
            body.put("imsi", telephonyInfo.getImsi());
            body.put("ua", Build.MODEL);
            body.put("platform", "Android");
            body.put("soft", appInfo.getSoft());
            body.put("version", appInfo.getVersion());
            // The version code is sent as a string, not a number.
            body.put("vercode", appInfo.getVerCode() + "");

            JSONObject data = new JSONObject();
            data.put("type", "acc-service");
            String md5 = Tools.signEncode(body.toString(), softId);
            data.put("sign", md5);
            data.put("data", body);

            packet = new JSONObject();
            // Each build stamps the inherited header with a fresh sequence id.
            header.put("id", CallLogManager.nextSequence());
            packet.put("header", header);
            packet.put("body", data);
        } catch (JSONException e) {
            e.printStackTrace();
            packet = null;
        }
        return packet;
    }

    /**
     * The second argument is the signing key, not a value placed in the packet.
     */
    public final LoginResponse requestLogin(String unumber, String soft) {
        super.send(buildLoginPacket(unumber, soft));
        return response;
    }

    @Override
    protected final void onResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            JSONObject body = obj.getJSONObject("body");
            JSONObject data = body.getJSONObject("data");
            if (data.has("result")) {
                this.response.result = data.getString("result");
            }
            if (data.has("desc")) {
                this.response.desc = data.getString("desc");
            }
            if (data.has("unumber")) {
                this.response.unumber = data.getString("unumber");
            }
            if (data.has("tel")) {
                this.response.tel = data.getString("tel");
            }
            if (data.has("regdate")) {
                this.response.regDate = data.getString("regdate");
            }
            if (data.has("verstate")) {
                // verstate is read as an int. A non-numeric value throws and leaves the later
                // keys, verdesc and verurl, unread.
                this.response.verState = data.getInt("verstate");
            }
            if (data.has("verdesc")) {
                this.response.verDesc = data.getString("verdesc");
            }
            if (data.has("verurl")) {
                this.response.verUrl = data.getString("verurl");
            }
        } catch (Exception e) {
            // Parse failures print only the message. Fields copied before the failure keep their
            // new values.
            System.out.println(e.getMessage());
        }
    }

}
