/*
 * Result of a card charge. result and desc hold a default code and a server-unreachable message
 * until the charge reply replaces them.
 */
package hk.garlevel.ucall.api;

public final class ChargeResponse {
    private CardChargeRequest owner;
    public String result;
    public String desc;

    public ChargeResponse(CardChargeRequest owner) {
        this.owner = owner;
        this.result = "result_default";
        this.desc = "连接服务器失败，请重试";
    }

    @Override
    public final String toString() {
        return "Resp [result=" + result + ", desc=" + desc + "]";
    }
}
