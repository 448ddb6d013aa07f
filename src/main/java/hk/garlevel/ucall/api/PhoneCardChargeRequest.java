/*
 * Sends a "card-charge" request for the stored U-number with the card number, card password,
 * amount, card type and an optional product id. chargeCard builds the packet, hands it to
 * ApiRequest.send and returns the BasicResp made in the constructor. onResponse updates that same
 * BasicResp in place with the reply's result and desc.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallLogManager;
import hk.garlevel.ucall.helper.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public final class PhoneCardChargeRequest extends ApiRequest {

    private BasicResp response;

    public PhoneCardChargeRequest() {
        this.response = new BasicResp(this);
    }

    private JSONObject buildChargePacket(String cardnum, String cardpwd, int amount, int ctype, String productid) {
        JSONObject packet = null;
        try {
            JSONObject data = new JSONObject();
            AppInfo appInfo = UCallApplication.getEngine().getAppInfo();
            data.put("method", "card-charge");
            data.put("unumber", appInfo.getUnumber());
            data.put("soft", appInfo.getSoft());
            data.put("cardnum", cardnum);
            data.put("cardpwd", cardpwd);
            data.put("amount", amount);
            data.put("ctype", ctype);
            // productid is sent only when it is non-null and non-empty; otherwise the key is
            // absent from data.
            if ((productid != null) && (productid.length() != 0)) {
                data.put("productid", productid);
            }
            JSONObject body = new JSONObject();
            body.put("type", "ccc-service");
            // signEncodeDefault runs over data.toString() after every data field is set, so the
            // sign covers the product id whenever it is present.
            body.put("sign", Tools.signEncodeDefault(data.toString()));
            body.put("data", data);
            packet = new JSONObject();
            // Each call puts a new sequence id into the shared header before it is attached.
            this.header.put("id", CallLogManager.nextSequence());
            packet.put("header", this.header);
            packet.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
            packet = null;
        }
        return packet;
    }

    public final BasicResp chargeCard(String cardnum, String cardpwd, int amount, int ctype, String productid) {
        super.send(buildChargePacket(cardnum, cardpwd, amount, ctype, productid));
        return this.response;
    }

    @Override
    protected final void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject body = json.getJSONObject("body");
            JSONObject data = body.getJSONObject("data");
            // result and desc are copied only when present. A reply without body.data throws, and
            // the response keeps its earlier values.
            if (data.has("result")) {
                this.response.result = data.getString("result");
            }
            if (data.has("desc")) {
                this.response.desc = data.getString("desc");
            }
        } catch (Exception e) {
            System.out.println("Exception:" + e.getMessage());
        }
    }

}
