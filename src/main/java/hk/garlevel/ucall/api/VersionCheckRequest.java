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
        super((byte)0);
        this.response = new VersionResponse(this);
    }

    private JSONObject JSONObject() {
        JSONObject jSONObject1 = null;
        try {
            AppInfo appInfo = UCallApplication.getEngine().getAppInfo();

            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("method", "check-version");
            jSONObject2.put("platform", "android");
            jSONObject2.put("soft", appInfo.getSoft());
            jSONObject2.put("version", appInfo.getVersion());
            jSONObject2.put("vercode", "" + appInfo.getVerCode());

            JSONObject jSONObject = new JSONObject();
            jSONObject.put("type", "info-service");
            jSONObject.put("sign", Tools.signEncodeDefault(jSONObject2.toString()));
            jSONObject.put("data", jSONObject2);
            jSONObject1 = new JSONObject();
            this.header.put("id", CallLogManager.nextSequence());
            jSONObject1.put("header", this.header);
            jSONObject1.put("body", jSONObject);
        } catch (JSONException e) {
            String msg = "JSONException:" + e.getMessage();
            jSONObject1 = null;
        }
        return jSONObject1;
    }

    /**
     * 检测是否需要版本更新
     */
    public final VersionResponse checkVersion() {
        send(JSONObject());
        return this.response;
    }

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
            String result = "Exception:" + e.getMessage();
        }
    }
}
