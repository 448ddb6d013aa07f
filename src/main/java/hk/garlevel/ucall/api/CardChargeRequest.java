/*
 * Sends a signed "u-charge" request that tops up the current user's account with a card number and
 * password, and gathers the reply into one ChargeResponse. requestCharge builds the packet, passes
 * it to the inherited send and returns the shared response object. onResponse fills that object
 * from body.data, and fields absent from the reply keep their defaults.
 */
package hk.garlevel.ucall.api;

import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.data.AppInfo;
import hk.garlevel.ucall.data.CallLogManager;
import hk.garlevel.ucall.helper.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public final class CardChargeRequest extends ApiRequest {
    private ChargeResponse response = new ChargeResponse(this);

    /**
     * Returns null when a JSON put fails. The productid key is included only when it is non-empty.
     * The card number and password travel inside the signed body, so the signature covers them.
     */
    private JSONObject buildChargePacket(String cardnum, String cardpwd,
            int amount, String productid) {
        JSONObject packet = null;
        try {
            JSONObject body = new JSONObject();
            AppInfo info = UCallApplication.getEngine().getAppInfo();
            body.put("method", "u-charge");
            body.put("unumber", info.getUnumber());
            body.put("soft", info.getSoft());
            body.put("cardnum", cardnum);
            body.put("cardpwd", cardpwd);
            body.put("amount", amount);
            if (productid != null && productid.length() != 0) {
                body.put("productid", productid);
            }

            JSONObject data = new JSONObject();
            data.put("type", "ccc-service");
            data.put("sign", Tools.signEncodeDefault(body.toString()));
            data.put("data", body);

            packet = new JSONObject();
            // Each build stamps the inherited header with a new sequence id.
            header.put("id", CallLogManager.nextSequence());
            packet.put("header", header);
            packet.put("body", data);
        } catch (JSONException e) {
            e.printStackTrace();
            packet = null;
        }
        return packet;
    }

    /**
     * Returns the same ChargeResponse on every call. It is never reset, so a repeat call can show
     * values from an earlier reply.
     */
    public final ChargeResponse requestCharge(String cardnum, String cardpwd,
            int amount, String productid) {
        super.send(buildChargePacket(cardnum, cardpwd, amount, productid));
        return response;
    }

    @Override
    protected final void onResponse(String response) {
        try {
            // Any parse failure stops the copying. Fields already set stay set and the rest keep
            // their defaults.
            JSONObject obj = new JSONObject(response);
            JSONObject body = obj.getJSONObject("body");
            JSONObject data = body.getJSONObject("data");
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
