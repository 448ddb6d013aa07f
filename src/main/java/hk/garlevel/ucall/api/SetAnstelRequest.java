/*
 * Sets the account's answer phone. buildRequest sends a "set-anstel" call carrying the number, a
 * captcha and account identifiers in a "cb-service" body, signed with the app's own sign key.
 * execute returns the response, and onResponse copies result and desc into it; parse failures are
 * silently ignored.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallLogManager;
import hk.garlevel.ucall.helper.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetAnstelRequest extends ApiRequest {
	private SetAnstelResponse response = new SetAnstelResponse(this);

	/**
	 * Returns null when JSON building fails.
	 */
	private JSONObject buildRequest(String anstel, String captcha) {
		JSONObject result = null;
		try {
			String method = "set-anstel";
			
			AppInfo app = UCallApplication.getEngine().getAppInfo();
			
			JSONObject inner = new JSONObject();
			
			inner.put("method", method);
			inner.put("unumber", app.getUnumber());
			inner.put("soft", app.getSoft());
			
			// The answer number is sent under the key "tel".
			inner.put("tel", anstel);
			inner.put("captcha", captcha);

			JSONObject body = new JSONObject();
			body.put("type", "cb-service");
			// Signed with AppInfo's sign key, not the default one used by AccountInfoRequest.
			body.put("sign", Tools.signEncode(inner.toString(), app.getSignKey()));
			body.put("data", inner);
			
			result = new JSONObject();

			// Assign a sequence id to the request
			header.put("id", CallLogManager.nextSequence());

			result.put("header", header);
			result.put("body", body);

		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}

	public SetAnstelResponse execute(String anstel, String captcha) {
		// Returns the single response instance this request owns.
		super.send(buildRequest(anstel, captcha));
		return response;
	}

	@Override
	protected void onResponse(String content) {
		// Only result and desc are read; other reply keys are ignored.
		try {
			JSONObject json = new JSONObject(content);
			JSONObject inner = json.getJSONObject("body").getJSONObject("data");

			// 网络/服务器错误返回码
			if (inner.has("result")) {
				response.result = inner.getString("result");
			}

			if (inner.has("desc")) {
				response.desc = inner.getString("desc");
			}

		} catch (Exception e) {
			// Keep the default response values
		}
	}
}
