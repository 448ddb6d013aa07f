/*
 * Registration reply with result, desc, account number, password, balance, registration date and
 * an extra string.
 */
package hk.garlevel.ucall.api;

public final class UserInfoResponse
{
	private RegisterRequest owner;

	public String result;
	
	/**
	 * 描述字符串
	 */
	public String desc;	

	public String unumber;
	public String password;
	public int cbmoney; 
	public String regdate;
	
	public String extra;

	/**
	 * Only result, desc and extra get explicit defaults; unumber, password and regdate start null
	 * and cbmoney 0. toString leaves out extra.
	 */
	public UserInfoResponse(RegisterRequest owner)
	{
		this.owner = owner;
		
		result = "result_default";
		desc = "连接服务器失败，请重试";
		extra = "";
	}
	
	@Override
	public String toString()
	{
		return "Resp [result=" + result + ", desc=" + desc + 
			", unumber=" + unumber + ", password=" + password + ", cbmoney=" + cbmoney + 
			", regdate=" + regdate + "]";
	}	
}
