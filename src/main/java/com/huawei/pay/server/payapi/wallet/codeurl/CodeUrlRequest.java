/*
 * Holds the fields of a code-URL request and computes its signature once in the constructor. The
 * constructor takes the token from the params' request body, the user id from Configurations and
 * the package name, then makes a noisetamp. It signs sourceID, token, userID and walletAppId
 * through CryptoUtil.signJsonObject; noisetamp is not in the signed object. The setters change
 * fields without recomputing noSign, so noSign keeps reflecting the constructor's values.
 */
package com.huawei.pay.server.payapi.wallet.codeurl;

import android.content.Context;

import com.huawei.pay.server.payapi.iface.codeurl.CodeUrlParams;
import com.huawei.pay.server.payapi.util.CryptoUtil;
import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;
import com.huawei.wallet.canstant.Configurations;
import com.huawei.wallet.proguard.KeepNotProguard;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class CodeUrlRequest extends BaseWalletPayRequest<CodeUrlParams> {
    private String noSign;
    private String noisetamp;
    /**
     * This default is assigned before the constructor body runs, so getNoSignData signs it.
     */
    private String sourceID = "HWWallet";
    private String token;
    private String userID;
    private String walletAppId;

    @Override
    public void setRequestJson(CodeUrlParams wapPayParams, Context context) throws JSONException {
        // Delegates to the base class unchanged, since the fields above are set by the
        // constructor, not here.
        super.setRequestJson(wapPayParams, context);
    }

    public CodeUrlRequest(CodeUrlParams wapPayParams, Context context) throws JSONException {
        this.token = wapPayParams.requestBody;
        this.userID = Configurations.getUserId();
        this.walletAppId = context.getPackageName();
        this.noisetamp = BaseWalletPayRequest.generateNoiseTamp();
        // Must stay last in the constructor, after every signed field is assigned.
        this.noSign = getNoSignData();
    }

    /**
     * A null token or userID makes JSONObject.put remove that key, so it is left out of the signed
     * map.
     */
    private String getNoSignData() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("sourceID", this.sourceID);
        object.put("token", this.token);
        object.put("userID", this.userID);
        object.put("walletAppId", this.walletAppId);
        return CryptoUtil.signJsonObject(object);
    }

    public String getNoSign() {
        return this.noSign;
    }

    public String getNoisetamp() {
        return this.noisetamp;
    }

    public String getSourceID() {
        return this.sourceID;
    }

    public String getToken() {
        return this.token;
    }

    public String getUserID() {
        return this.userID;
    }

    public String getWalletAppId() {
        return this.walletAppId;
    }

    public void setNoSign(String noSign) {
        this.noSign = noSign;
    }

    public void setNoisetamp(String noisetamp) {
        this.noisetamp = noisetamp;
    }

    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setWalletAppId(String walletAppId) {
        this.walletAppId = walletAppId;
    }
}
