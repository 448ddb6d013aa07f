/*
 * Service-info reply holding result, desc, service phone and recommendation text, all preset to
 * failure or empty defaults.
 */
package hk.garlevel.ucall.api;

/**
 * 字典/服务信息查询响应
 *
 */
public final class ServiceInfoResponse
{
	private DictRequest owner;

	public String result;
	
	/**
	 * 描述字符串
	 */
	public String desc;

	/**
	 * 客服电话
	 */
	public String serviceTel;
	
	/**
	 * 推荐内容
	 */
	public String recommendContent;
	
	/**
	 * serviceTel and recommendContent start empty, not null, so callers can use them without null
	 * checks.
	 */
	public ServiceInfoResponse(DictRequest owner)
	{
		this.owner = owner;
		
		result = "result_default";
		desc = "连接服务器失败，请重试";
		serviceTel = "";
		recommendContent = "";
	}
	
	@Override
	public String toString()
	{
		return "Resp [result=" + result + ", desc=" + desc + ", serviceTel=" + serviceTel + 				
				", recommendContent=" + recommendContent + "]";
	}	
}
