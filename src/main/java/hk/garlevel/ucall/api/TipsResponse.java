/*
 * Tips reply: result, desc and the list of TipInfo objects parsed from the server.
 */
package hk.garlevel.ucall.api;

import java.util.ArrayList;
import java.util.List;

public final class TipsResponse
{
	private TipsRequest owner;
	public String result;
	public String desc;
	public List tipList;
	
	public TipsResponse(TipsRequest owner)
	{
		this.owner = owner;
		
		result = "result_default";
		desc = "连接服务器失败，请重试";
		
		// Starts as an empty list, never null, so callers can iterate even when no reply was
		// parsed.
		tipList = new ArrayList();
	}
	
	@Override
	public String toString()
	{
		return "Resp [result=" + result + ", desc=" + desc + ", tipList=" + tipList + "]";
	}	

}
