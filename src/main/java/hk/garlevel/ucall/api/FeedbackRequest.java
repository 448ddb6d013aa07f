package hk.garlevel.ucall.api;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallLogManager;
import hk.garlevel.ucall.helper.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  用户反馈请求
 *  
 *
 */
public final class FeedbackRequest extends ApiRequest
{
	/**
	 * FeedbackResponse is enough because only result and desc are read back.
	 */
	private FeedbackResponse response = new FeedbackResponse(this);
	
	public FeedbackRequest()
	{
		super((byte) 0);
	}
	
	/**
	 * Besides unumber and soft, sends the fixed platform "Android", the app version, and fbtype
	 * and fbdesc as given. The sign covers all of them.
	 */
	private JSONObject buildRequest(String fbtype, String fbdesc)
	{
		JSONObject result = null;
		try
		{
			JSONObject inner = new JSONObject();
			
			
			AppInfo app = UCallApplication.getEngine().getAppInfo();
			inner.put("method", "upload-fb");
			inner.put("unumber", app.getUnumber());
			inner.put("soft", app.getSoft());
			inner.put("platform", "Android");
			inner.put("version", app.getVersion());
			inner.put("fbtype", fbtype);
			inner.put("fbdesc", fbdesc);
			
			JSONObject body = new JSONObject();
			body.put("type", "info-service");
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
	 * @param fbtype
	 * @param fbdesc
	 * @return the response
	 */	
	public FeedbackResponse execute(String fbtype, String fbdesc)
	{
		// Blocks until send returns. On a JSONException the built request is null and is passed on
		// as such.
		super.send(buildRequest(fbtype, fbdesc));
		return response;
	}	
	
	@Override
	protected void onResponse(String content)
	{
		try
		{
			JSONObject json = new JSONObject(content);			
			// A reply without body.data throws here and the response keeps its defaults.
			JSONObject inner = json.getJSONObject("body").getJSONObject("data");
			
			// 网络/服务器错误返回码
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
			// Keep the default response values
		}		
	}
}
