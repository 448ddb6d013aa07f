/*
 * Holds the outcome of one Alipay charge. result and desc start as a default code and a
 * server-unreachable message, and aliData starts empty, until the reply overwrites them.
 */
package hk.garlevel.ucall.api;

public final class AlipayResponse {
    private AlipayChargeRequest owner;
    public String result;
    public String desc;
    public String aliData;

    public AlipayResponse(AlipayChargeRequest owner) {
        this.owner = owner;
        this.result = "result_default";
        this.desc = "连接服务器失败，请重试";
        this.aliData = "";
    }

    @Override
    public final String toString() {
        return "Resp [result=" + result + ", desc=" + desc + ", aliData=" + aliData + "]";
    }
}
