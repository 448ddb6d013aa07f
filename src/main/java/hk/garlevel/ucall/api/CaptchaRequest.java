/*
 * Asks the server to send a captcha to a phone number. buildRequest puts the tel, captcha type,
 * soft value and fixed agent, channel and platform values into a "get-cap" call, signs it with the
 * default key and sends it as an "acc-service" body. onResponse copies result, desc and reverse
 * from body.data into the response that execute returns.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallLogManager;
import hk.garlevel.ucall.helper.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码
 *
 */
public final class CaptchaRequest extends ApiRequest
{
	/**
	 * One response per request object; execute returns this same instance after send.
	 */
	private CaptchaResponse response = new CaptchaResponse(this);
	
	/**
	 * Returns null when a JSONException occurs while building.
	 */
	private JSONObject buildRequest(String tel, String captchaType)
	{
		JSONObject result = null;
		try
		{
			String method = "get-cap";		
			AppInfo app = UCallApplication.getEngine().getAppInfo();
			
			JSONObject inner = new JSONObject();

			inner.put("method", method);
			inner.put("tel", tel);
			inner.put("type", captchaType);
			
			inner.put("soft", app.getSoft());			
			// These three values are fixed literals, not read from AppInfo like soft.
			inner.put("agentid", "coocall101_15");
			inner.put("channelid", "cooguo");
			inner.put("platform", "Android");
			
			JSONObject body = new JSONObject();
			body.put("type", "acc-service");
			// Signed with the default key over the inner JSON exactly as serialized here.
			body.put("sign", Tools.signEncodeDefault(inner.toString()));
			body.put("data", inner);
			
			result = new JSONObject();
			
			// Assign a sequence id to the request
			header.put("id", CallLogManager.nextSequence());
			
			result.put("header", header);
			result.put("body", body);
		} catch (JSONException e)
		{
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}	
	
	/***
	 * Execute the request. Note that this is a synchronous call
	 * @param tel
	 * @param captchaType
	 * @return the response
	 */
	public CaptchaResponse execute(String tel, String captchaType)
	{
		// The returned response shows only what onResponse wrote; anything missing from the reply
		// keeps its default.
		super.send(buildRequest(tel, captchaType));
		return response;
	}	
	
	@Override
	protected void onResponse(String content)
	{
		// Parse failures are printed and leave earlier assignments in place.
		try
		{
			JSONObject json = new JSONObject(content);			
			JSONObject inner = json.getJSONObject("body").getJSONObject("data");

			// 服务器返回码
			if (inner.has("result"))
			{
				response.result = inner.getString("result");
			}				
			
			// 描述字符串
			if (inner.has("desc"))
			{
				response.desc = inner.getString("desc");
			}
			
			// When the reply has no reverse key, the value stays at -1 from CaptchaResponse.
			if (inner.has("reverse"))
			{
				response.reverse = inner.getInt("reverse");
			}						
		}catch(Exception e)
		{
			System.out.println("Exception:" + e.getMessage());
		}		
	}
}
