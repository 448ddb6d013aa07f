/*
 * Fetches tips. buildRequest lists the tips already stored through TipsDao as id/updateid pairs
 * inside a signed "get-tips" call. onResponse turns each entry of the reply's tips array into a
 * TipInfo and appends it to the response list. A failure part-way keeps the tips parsed before it.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallLogManager;
import hk.garlevel.ucall.data.TipInfo;
import hk.garlevel.ucall.data.TipsDao;
import hk.garlevel.ucall.helper.Tools;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TipsRequest extends ApiRequest {
	private TipsResponse response = new TipsResponse(this);

	/**
	 * The byte given to the base constructor is passed through unchanged.
	 */
	public TipsRequest() {
		super((byte) 0);
	}

	/**
	 * Returns null on a JSONException, otherwise the full signed envelope.
	 */
	private JSONObject buildRequest() {
		try {
			JSONObject inner = new JSONObject();

			AppInfo app = UCallApplication.getEngine().getAppInfo();
			inner.put("method", "get-tips");
			inner.put("unumber", app.getUnumber());
			inner.put("soft", app.getSoft());

			// When nothing is stored, the "tips" key is omitted entirely rather than sent as an
			// empty array.
			List<TipInfo> infos = TipsDao.loadTips();
			if (infos != null && infos.size() > 0) {
				JSONArray tipsArray = new JSONArray();

				for (TipInfo info : infos) {
					JSONObject tip = new JSONObject();
					tip.put("id", info.tipId);
					tip.put("updateid", info.tipUpdateId);

					tipsArray.put(tip);
				}
				inner.put("tips", tipsArray);
			}

			JSONObject body = new JSONObject();
			body.put("type", "info-service");
			// The sign covers inner including the tips array, so tips must be added before this
			// line.
			body.put("sign", Tools.signEncodeDefault(inner.toString()));
			body.put("data", inner);

			JSONObject result = new JSONObject();

			// Assign a sequence id to the request
			header.put("id", CallLogManager.nextSequence());

			result.put("header", header);
			result.put("body", body);

			return result;

		} catch (JSONException e) {
			// Nothing to send on a malformed request
		}
		return null;
	}

	/***
	 * Execute the request. Note that this is a synchronous call
	 * 
	 * @return the response
	 */
	public TipsResponse execute() {
		// A second execute on the same object appends more entries to the same tipList.
		super.send(buildRequest());
		return response;
	}

	@Override
	protected void onResponse(String content) {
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

			// Each fetched tip fills only the fields present; for example, {"id":"7","op":"del"}
			// sets tipId and operate and leaves title and content at TipInfo defaults.
			if (inner.has("tips")) {
				JSONArray tipArray = inner.getJSONArray("tips");

				for (int i = 0; i < tipArray.length(); i++) {
					JSONObject tip = tipArray.getJSONObject(i);

					TipInfo info = new TipInfo();
					if (tip.has("id")) {
						info.tipId = tip.getString("id");
					}

					if (tip.has("updateid")) {
						info.tipUpdateId = tip.getString("updateid");
					}

					if (tip.has("op")) {
						info.operate = tip.getString("op");
					}

					if (tip.has("title")) {
						info.title = tip.getString("title");
					}

					if (tip.has("body")) {
						info.content = tip.getString("body");
					}

					// Entries are appended in array order, so earlier tips survive if a later
					// entry throws.
					response.tipList.add(info);
				}
			}
		} catch (Exception e) {
			// Keep what has been parsed so far
		}
	}
}
