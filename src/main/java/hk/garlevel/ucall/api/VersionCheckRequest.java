/*
 * Asks the server whether a newer app version exists. The constructor selects engine type 2, so
 * the check goes to the TCP engine's URLs with the same failover. It sends info-service
 * check-version with platform, soft, version and vercode, then copies result, desc, verstate,
 * verdesc and verurl from the reply into the VersionResponse it returns.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallLogManager;
import hk.garlevel.ucall.helper.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新请求
 */
public final class VersionCheckRequest extends ApiRequest {

    private VersionResponse response;

    public VersionCheckRequest() {
        // The value 0 is ignored; this constructor is used only to select engine type 2.
        super((byte)0);
        this.response = new VersionResponse(this);
    }

    private JSONObject buildVersionPacket() {
        JSONObject packet = null;
        try {
            AppInfo appInfo = UCallApplication.getEngine().getAppInfo();

            JSONObject data = new JSONObject();
            data.put("method", "check-version");
            data.put("platform", "android");
            data.put("soft", appInfo.getSoft());
            data.put("version", appInfo.getVersion());
            // Concatenating with "" sends vercode as a JSON string (12 becomes "12"), whereas
            // CodeRegisterRequest puts getVerCode's value directly.
            data.put("vercode", "" + appInfo.getVerCode());

            JSONObject body = new JSONObject();
            body.put("type", "info-service");
            body.put("sign", Tools.signEncodeDefault(data.toString()));
            body.put("data", data);
            packet = new JSONObject();
            this.header.put("id", CallLogManager.nextSequence());
            packet.put("header", this.header);
            packet.put("body", body);
        } catch (JSONException e) {
            // The exception is dropped without printing; send then receives a null packet.
            packet = null;
        }
        return packet;
    }

    /**
     * 检测是否需要版本更新
     */
    public final VersionResponse checkVersion() {
        // The outcome is read from the response fields, not from send's boolean.
        send(buildVersionPacket());
        return this.response;
    }

    @Override
    protected final void onResponse(String response) {
        // Fields are read in order. If one read fails, for example a non-integer verstate, the
        // fields after it are not copied and the error is silently ignored.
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
            if (jsonData.has("verstate")) {
                this.response.verstate = jsonData.getInt("verstate");
            }
            if (jsonData.has("verdesc")) {
                this.response.verdesc = jsonData.getString("verdesc");
            }
            if (jsonData.has("verurl")) {
                this.response.verurl = jsonData.getString("verurl");
            }
        } catch (Exception e) {
        }
    }
}
