/*
 * Changes a password through an "acc-service" "mod-pwd" call. Unlike the other requests, the body
 * is signed with a key the caller passes in, not the default one. execute builds the envelope,
 * sends it and returns the response that onResponse fills with result and desc from body.data.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallLogManager;
import hk.garlevel.ucall.helper.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码请求
 *
 */
public final class ModifyPasswordRequest extends ApiRequest
{
	private ModifyPasswordResponse response = new ModifyPasswordResponse(this);
	
	/**
	 * signEncrypt is the key given to Tools.signEncode; the caller must supply the key the server
	 * expects for this account.
	 */
	private JSONObject buildRequest(String username, String newPwd, String signEncrypt)
	{
		JSONObject result = null;
		try
		{		
			JSONObject inner = new JSONObject();
			
			AppInfo app = UCallApplication.getEngine().getAppInfo();
			inner.put("method", "mod-pwd");
			inner.put("username", username);
			inner.put("newpwd", newPwd);
			inner.put("soft", app.getSoft());
			
			JSONObject body = new JSONObject();
			body.put("type", "acc-service");
			// The sign covers the serialized inner object holding username, newpwd and soft.
			body.put("sign", Tools.signEncode(inner.toString(), signEncrypt));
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
	 * @param username
	 * @param newPwd
	 * @param signEncrypt
	 * @return the response
	 */
	public ModifyPasswordResponse execute(String username, String newPwd, String signEncrypt)
	{
		// A null envelope from a JSON failure is passed straight to send.
		super.send(buildRequest(username, newPwd, signEncrypt));
		return response;
	}	
	
	@Override
	protected void onResponse(String content)
	{
		// Missing keys or a malformed reply leave result and desc at their defaults or at any
		// value already set.
		try
		{
			JSONObject json = new JSONObject(content);			
			JSONObject inner = json.getJSONObject("body").getJSONObject("data");
			
			if (inner.has("result"))
			{
				response.result = inner.getString("result");
			}				
			
			// 描述字符串
			if (inner.has("desc"))
			{
				response.desc = inner.getString("desc");
			}
		}catch(Exception e)
		{
			System.out.println("Exception:" + e.getMessage());
		}		
	}
}
