/*
 * Holds a reply's result and description, preset to a default result and a connection-failure
 * message until a reply fills them.
 */
package hk.garlevel.ucall.api;

public final class BasicResp
{
	public String				result;
	public String				desc;
	
	private PhoneCardChargeRequest	owner;
	
	public BasicResp(PhoneCardChargeRequest depend)
	{
		owner = depend;
		result = "result_default";
		desc = "连接服务器失败，请重试";
	}
	
	public final String toString()
	{
		return "Resp [result=" + result + ", desc=" + desc + "]";
	}
}
