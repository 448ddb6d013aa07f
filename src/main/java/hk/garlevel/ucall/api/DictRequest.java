/*
 * Asks the info service for named dictionary entries and copies them into a ServiceInfoResponse.
 * fetchDicts builds a signed get-dict packet and hands it to the inherited send. It returns the
 * single response object that onResponse writes into, so its fields hold whatever onResponse has
 * set by the time they are read. Of the returned entries, only servicetel and recommend are
 * copied; the others are ignored.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallLogManager;
import hk.garlevel.ucall.helper.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DictRequest extends ApiRequest
{
	private ServiceInfoResponse	resp;
	
	public DictRequest()
	{
		super((byte) 0);
		resp = new ServiceInfoResponse(this);
	}
	
	private JSONObject buildRequest(String[] dicts)
	{
		try
		{
			JSONObject dataJson = new JSONObject();
			
			AppInfo appInfo = UCallApplication.getEngine().getAppInfo();
			dataJson.put("method", "get-dict");
			dataJson.put("unumber", appInfo.getUnumber());
			dataJson.put("soft", appInfo.getSoft());
			
			JSONArray jsa = new JSONArray();
			JSONObject dictsJson = new JSONObject();
			for (String d : dicts)
			{
				jsa.put(d);
			}
			dictsJson.put("name", jsa);
			dataJson.put("dicts", dictsJson);
			
			JSONObject bodyJson = new JSONObject();
			bodyJson.put("type", "info-service");
			// The sign is computed over this exact serialization of dataJson, so dataJson must not
			// change after this point.
			String signJsonString = dataJson.toString();
			String md5 = Tools.signEncodeDefault(signJsonString);
			bodyJson.put("sign", md5);
			bodyJson.put("data", dataJson);
			
			JSONObject packet = new JSONObject();
			header.put("id", CallLogManager.nextSequence());
			packet.put("header", header);
			packet.put("body", bodyJson);
			return packet;
		}
		catch (JSONException e)
		{
		}
		return null;
	}
	
	public final ServiceInfoResponse fetchDicts(String[] dicts)
	{
		super.send(buildRequest(dicts));
		return resp;
	}
	
	protected final void onResponse(String packet)
	{
		try
		{
			// A malformed reply stops parsing where it fails, and the fields already set keep
			// their new values.
			JSONObject json = new JSONObject(packet);
			JSONObject bodyJson = json.getJSONObject("body");
			JSONObject dataJson = bodyJson.getJSONObject("data");
			// A field is copied only when the reply carries it, so absent fields keep their
			// current values.
			if (dataJson.has("result"))
			{
				resp.result = dataJson.getString("result");
			}
			if (dataJson.has("desc"))
			{
				resp.desc = dataJson.getString("desc");
			}
			JSONObject dictsJson = null;
			if (dataJson.has("dicts"))
			{
				dictsJson = dataJson.getJSONObject("dicts");
			}
			JSONArray names = null;
			if (dictsJson != null && dictsJson.has("name"))
			{
				names = dictsJson.getJSONArray("name");
			}
			JSONArray values = null;
			if (dictsJson != null && dictsJson.has("value"))
			{
				values = dictsJson.getJSONArray("value");
			}
			int i = 0;
			// Names and values are paired by index, and the loop stops at the shorter array; for
			// example, names [servicetel, recommend, x] with values [a, b] set serviceTel to a and
			// recommendContent to b.
			while (names != null && values != null && i < names.length()
					&& i < values.length())
			{
				String m = names.getString(i);
				if ("servicetel".equals(m))
				{
					resp.serviceTel = values.getString(i);
				}
				else if ("recommend".equals(m))
				{
					resp.recommendContent = values.getString(i);
				}
				i++;
			}
		}
		catch (Exception e)
		{
		}
	}
}
