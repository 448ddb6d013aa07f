/*
 * Result of a LoginRequest, holding the server's version fields (verState, verDesc, verUrl) next
 * to the account ones. Every string starts non-null and verState starts at 0, with result
 * "result_default" and a connection-failure desc. Fields the reply never sets can therefore be
 * read without null checks.
 */
package hk.garlevel.ucall.api;

public final class LoginResponse {

    private LoginRequest owner;
    public int verState;
    public String desc;
    public String regDate;
    public String result;
    public String tel;
    public String unumber;
    public String verDesc;
    public String verUrl;

    public LoginResponse(LoginRequest owner) {
        this.owner = owner;
        this.result = "result_default";
        this.desc = "连接服务器失败，请重试";
        this.unumber = "";
        this.regDate = "";
        this.tel = "";
        this.verState = 0;
        this.verDesc = "";
        this.verUrl = "";
    }

    @Override
    public final String toString() {
        return "Resp [result=" + this.result + ", desc=" + this.desc + ", unumber=" + this.unumber + ", regdate=" + this.regDate + ", tel=" + this.tel + ", verstate=" + this.verState + ", verdesc=" + this.verDesc + ", verurl=" + this.verUrl + "]";
    }
}
