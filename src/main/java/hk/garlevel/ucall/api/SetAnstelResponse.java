/*
 * Result of setting the answer phone, preset to failure defaults.
 */
package hk.garlevel.ucall.api;

public final class SetAnstelResponse {
	private SetAnstelRequest owner;

	public String result;
	public String desc;
	
	public SetAnstelResponse(SetAnstelRequest owner) {
		this.owner = owner;

		result = "result_default";
		desc = "连接服务器失败，请重试";
	}

	@Override
	public String toString() {
		return "Resp [result=" + result + ", desc=" + desc + "]";
	}
}
