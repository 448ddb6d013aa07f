/*
 * Queries account info over the shared request channel. buildRequest wraps a "get-accinfo" call in
 * a signed "cb-service" body under a header carrying a fresh sequence id. execute sends it, then
 * returns the single response object that onResponse fills from the reply's body.data section. Any
 * key missing from the reply, or any parse failure, leaves that field at its AccountInfoResponse
 * default.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallLogManager;
import hk.garlevel.ucall.helper.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountInfoRequest extends ApiRequest
{
	/**
	 * Created once per request object, so repeated execute calls return and overwrite the same
	 * instance.
	 */
	private AccountInfoResponse response = new AccountInfoResponse(this);
	
	/**
	 * Returns the whole envelope {header, body:{type, sign, data}}, or null when building the JSON
	 * fails.
	 */
	private JSONObject buildRequest()
	{
		JSONObject result = null;
		try
		{		
			JSONObject inner = new JSONObject();
			
			AppInfo app = UCallApplication.getEngine().getAppInfo();
			inner.put("method", "get-accinfo");
			inner.put("unumber", app.getUnumber());
			inner.put("soft", app.getSoft());
			
			JSONObject body = new JSONObject();
			body.put("type", "cb-service");
			// The sign is computed over the serialized inner object before it is nested, so the
			// data must not change after this line or the sign would no longer match it.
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
	 * @return the response
	 */
	public AccountInfoResponse execute()
	{
		// buildRequest may return null; send receives whatever it produced.
		super.send(buildRequest());
		return response;
	}	
	
	@Override
	protected void onResponse(String content)
	{
		// Any exception, such as a reply lacking body or data or a value of the wrong type, is
		// only printed, and the response keeps whatever was set before it.
		try
		{
			JSONObject json = new JSONObject(content);			
			JSONObject inner = json.getJSONObject("body").getJSONObject("data");
			
			// 网络/服务器错误返回码
			if (inner.has("result"))
			{
				response.result = inner.getString("result");
			}				

			if (inner.has("desc"))
			{
				response.desc = inner.getString("desc");
			}				
			
			// Each key is optional; the int fields stay 0 when absent.
			if (inner.has("notactivemoney"))
			{
				response.notactivemoney = inner.getInt("notactivemoney");
			}		
			
			if (inner.has("cbmoney"))
			{
				response.cbmoney = inner.getInt("cbmoney");
			}		
			
			if (inner.has("vip"))
			{
				response.vip = inner.getInt("vip");
			}		
			
			if (inner.has("jifen"))
			{
				response.jifen = inner.getInt("jifen");
			}				

			if (inner.has("dengji"))
			{
				response.dengji = inner.getInt("dengji");
			}	
			
			if (inner.has("anstel"))
			{
				response.anstel = inner.getString("anstel");
			}							
		}catch(Exception e)
		{
			System.out.println("Exception:" + e.getMessage());
		}		
	}
}
