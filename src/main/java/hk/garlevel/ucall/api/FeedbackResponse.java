/*
 * Result holder for a FeedbackRequest. result starts as "result_default" and desc as a
 * connection-failure message, so a caller that gets no reply still reads them.
 */
package hk.garlevel.ucall.api;

public final class FeedbackResponse {

    private FeedbackRequest owner;
    public String result;
    public String desc;

    public FeedbackResponse(FeedbackRequest fb) {
        this.owner = fb;
        this.result = "result_default";
        this.desc = "连接服务器失败，请重试";
    }

    @Override
    public final String toString() {
        return "Resp [result=" + this.result + ", desc=" + this.desc + "]";
    }
}
