/*
 * Version-check reply: result, desc, version state, update text and download location, preset to
 * failure and empty defaults.
 */
package hk.garlevel.ucall.api;

/**
 * 版本检查响应
 * 
 */
public final class VersionResponse
{
	private VersionCheckRequest owner;

	public String result;

	/**
	 * 描述字符串
	 */
	public String desc;

	public int verstate;


	/**
	 * 更新描述
	 */
	public String verdesc;

	/**
	 * 下载地址
	 */
	public String verurl;

	/**
	 * verstate starts at 0 and the text fields start empty, so an unparsed reply carries no update
	 * details.
	 */
	public VersionResponse(VersionCheckRequest owner)
	{
		this.owner = owner;

		result = "result_default";
		desc = "连接服务器失败，请重试";

		verstate = 0;
		verdesc = "";
		verurl = "";
	}

	@Override
	public String toString()
	{
		return "Resp [result=" + result + ", desc=" + desc + ", verstate=" + verstate + 
			", verdesc=" + verdesc + ", verurl=" + verurl + "]";
	}
}
