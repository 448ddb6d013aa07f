/*
 * Registers a phone number with the account service. register builds a signed tel-reg packet
 * carrying the number, device identifiers, handset model and app version, then passes it to the
 * inherited send. It returns the UserInfoResponse that onResponse fills from the reply's data
 * object.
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

public final class RegisterRequest extends ApiRequest
{
	private UserInfoResponse	resp;
	
	public RegisterRequest()
	{
		resp = new UserInfoResponse(this);
	}
	
	private JSONObject buildRegisterPacket(String telNum)
	{
		JSONObject packet = null;
		try
		{
			AppInfo appInfo = UCallApplication.getEngine().getAppInfo();
			TelephonyInfo telInfo = UCallApplication.getEngine().getTelephonyInfo();
			JSONObject dataJson = new JSONObject();
			dataJson.put("method", "tel-reg");
			dataJson.put("tel", telNum);
			dataJson.put("imei", telInfo.getDeviceId());
			dataJson.put("imsi", telInfo.getImsi());
			dataJson.put("ua", Build.MODEL);
			dataJson.put("agentid", "YOUR_AGENT_ID");
			dataJson.put("channelid", "YOUR_CHANNEL_ID");
			dataJson.put("platform", "Android");
			dataJson.put("soft", appInfo.getSoft());
			dataJson.put("version", appInfo.getVersion());
			dataJson.put("vercode", appInfo.getVerCode());
			
			JSONObject bodyJson = new JSONObject();
			bodyJson.put("type", "acc-service");
			// The sign covers dataJson exactly as serialized here, so every data field must be put
			// before this call.
			bodyJson.put("sign", Tools.signEncodeDefault(dataJson.toString()));
			bodyJson.put("data", dataJson);
			
			packet = new JSONObject();
			header.put("id", CallLogManager.nextSequence());
			packet.put("header", header);
			packet.put("body", bodyJson);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			// On a JSON failure the packet is null, and register passes that null to send.
			packet = null;
		}
		return packet;
	}
	
	public final UserInfoResponse register(String tel)
	{
		super.send(buildRegisterPacket(tel));
		return resp;
	}
	
	/**
	 * The parameter shadows the field, which is why the field is reached through this.resp.
	 */
	protected final void onResponse(String resp)
	{
		try
		{
			JSONObject json = new JSONObject(resp);
			JSONObject body = json.getJSONObject("body");
			JSONObject dataJson = body.getJSONObject("data");
			// Each field is copied only when present, so absent fields keep their earlier values.
			// A value of the wrong type makes getInt or getString throw, which skips the remaining
			// fields; the error is only printed.
			if (dataJson.has("result"))
			{
				this.resp.result = dataJson.getString("result");
			}
			if (dataJson.has("desc"))
			{
				this.resp.desc = dataJson.getString("desc");
			}
			if (dataJson.has("cbmoney"))
			{
				this.resp.cbmoney = dataJson.getInt("cbmoney");
			}
			if (dataJson.has("unumber"))
			{
				this.resp.unumber = dataJson.getString("unumber");
			}
			if (dataJson.has("password"))
			{
				this.resp.password = dataJson.getString("password");
			}
			if (dataJson.has("regdate"))
			{
				this.resp.regdate = dataJson.getString("regdate");
			}
			// The reply's tel value is stored in the response's extra field.
			if (dataJson.has("tel"))
			{
				this.resp.extra = dataJson.getString("tel");
			}
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
	}
}
