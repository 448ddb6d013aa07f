/*
 * Holds the fields of a registration reply. Result, description and tel are preset, so an unfilled
 * response shows a default result, a connection-failure message and an empty tel.
 */
package hk.garlevel.ucall.api;

public final class UserInfoResp
{
	public String				result;
	public String				desc;
	public String				unumber;
	public String				tel;
	public String				password;
	public int					cbmoney;
	public String				regdate;
	
	private CodeRegisterRequest	owner;
	
	public UserInfoResp(CodeRegisterRequest depend)
	{
		owner = depend;
		result = "result_default";
		desc = "连接服务器失败，请重试";
		tel = "";
	}
	
	public final String toString()
	{
		return "Resp [result=" + result + ", desc=" + desc + ", unumber="
				+ unumber + ", tel=" + tel + ", password=" + password
				+ ", cbmoney=" + cbmoney + ", regdate=" + regdate + "]";
	}
}
