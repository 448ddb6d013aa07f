package hk.garlevel.ucall.api;

public final class ChargeResponse {
    private UcallChargeRequest owner;
    public String result;
    public String desc;

    public ChargeResponse(UcallChargeRequest owner) {
        this.owner = owner;
        this.result = "result_default";
        this.desc = "连接服务器失败，请重试";
    }

    @Override
    public final String toString() {
        return "Resp [result=" + result + ", desc=" + desc + "]";
    }
}
