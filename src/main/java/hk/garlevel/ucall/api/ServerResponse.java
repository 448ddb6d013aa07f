/*
 * Holds a CallbackRequest reply's result, desc and from, which start as failure defaults (a
 * connection-failure message and from -1) until a reply overwrites them.
 */
package hk.garlevel.ucall.api;

public final class ServerResponse {

    private CallbackRequest owner;
    public String result;
    public String desc;
    public int from;

    public ServerResponse(CallbackRequest owner) {
        this.owner = owner;
        this.result = "result_default";
        this.desc = "连接服务器失败，请重试";
        this.from = -1;
    }

    @Override
    public final String toString() {
        return "Resp [result=" + this.result + ", desc=" + this.desc + ", from=" + this.from + "]";
    }
}
