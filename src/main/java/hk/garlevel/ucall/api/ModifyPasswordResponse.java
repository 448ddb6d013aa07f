/*
 * Result of a password change: server code and description, preset to failure defaults.
 */
package hk.garlevel.ucall.api;

/**
 * 修改密码响应
 *
 */
public final class ModifyPasswordResponse 
{
	private ModifyPasswordRequest owner;

	public String result;
	
	/**
	 * 描述字符串
	 */
	public String desc;

	/**
	 * Defaults mean "no reply parsed" until the request overwrites them.
	 */
	public ModifyPasswordResponse(ModifyPasswordRequest owner)
	{
		this.owner = owner;
		
		result = "result_default";
		desc = "连接服务器失败，请重试";
	}
	
	@Override
	public String toString()
	{
		return "Resp [result=" + result + ", desc=" + desc + "]";
	}	
}
