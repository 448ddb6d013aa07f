package hk.garlevel.ucall.api;

/**
 * 获取账号详情
 * 
 */
public final class AccountInfoResponse {
	private AccountInfoRequest owner;

	public String result;

	/**
	 * 描述字符串
	 */
	public String desc;

	public String anstel;	
	public int cbmoney;
	public int notactivemoney;
	public int jifen;
	public int dengji;

	/**
	 * 标记是否会员
	 */
	public int vip;

	/**
	 * result "result_default" and the connection-failure desc mark a missing reply. anstel starts
	 * empty and all ints at 0, which looks the same as a real 0.
	 */
	public AccountInfoResponse(AccountInfoRequest owner) {
		this.owner = owner;

		result = "result_default";
		desc = "连接服务器失败，请重试";
		anstel = "";
	}

	@Override
	public String toString() {
		return "Resp [result=" + result + ", desc=" + desc + ", anstel=" + anstel + 
			", cbmoney=" + cbmoney + ", notactivemoney=" + notactivemoney + 
			", jifen=" + jifen + ", dengji=" + dengji + ", vip=" + vip + 
			"]";
	}
}
