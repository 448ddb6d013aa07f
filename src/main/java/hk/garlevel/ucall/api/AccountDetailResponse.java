/*
 * Public holder for one account-detail reply: number, phone, password, registration date, balance
 * and reverse value, all preset to connection-failure defaults.
 */
package hk.garlevel.ucall.api;

public final class AccountDetailResponse
{
	private CaptchaRegisterRequest owner;

	public String result;
	
	/**
	 * 描述字符串
	 */
	public String desc;	
	
	/**
	 * 用户名
	 */
	public String unumber;
	
	/**
	 * 手机号
	 */
	public String tel;

	/**
	 * 密码
	 */
	public String password;
	
	/**
	 * 注册日期
	 */
	public String regdate;
	
	public int cbmoney;
	
	/**
	 * 倒拨时间
	 */
	public int reverse;	
	
	
	/**
	 * Every field starts with a value so that an unfilled response still reads as a failure:
	 * result holds the marker "result_default", desc a retry message, strings are empty and
	 * numbers are zero.
	 */
	public AccountDetailResponse(CaptchaRegisterRequest owner)
	{
		this.owner = owner;
		
		result = "result_default";
		desc = "连接服务器失败，请重试";
		unumber = "";
		tel = "";
		password = "";
		regdate = "";
		cbmoney = 0;
		reverse = 0;
	}
	
	@Override
	public String toString()
	{
		return "Resp [result=" + result + ", desc=" + desc + ", unumber=" + unumber + ", tel=" + tel + ", password=" + password + 
				", regdate=" + regdate + ", cbmoney=" + cbmoney + ", reverse=" + reverse + "]";
	}	
}
