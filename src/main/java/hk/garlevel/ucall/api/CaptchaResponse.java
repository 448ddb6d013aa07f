/*
 * Result of a captcha request: server code, description and reverse value, preset to failure
 * defaults.
 */
package hk.garlevel.ucall.api;

/**
 * 获取验证码
 *
 */
public final class CaptchaResponse
{
	private CaptchaRequest owner;

	public String result;
	
	/**
	 * 描述字符串
	 */
	public String desc;	
	
	/**
	 * 倒拨时间
	 */
	public int reverse;
	
	
	public CaptchaResponse(CaptchaRequest owner)
	{
		this.owner = owner;
		
		result = "result_default";
		desc = "连接服务器失败，请重试";
		// -1 marks that no reverse value came back.
		reverse = -1;
	}
	
	@Override
	public String toString()
	{
		return "Resp [result=" + result + ", desc=" + desc + ", reverse=" + reverse + "]";
	}	
}
