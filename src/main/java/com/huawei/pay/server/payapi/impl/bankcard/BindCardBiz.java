/*
 * Posts a card-binding request to the trade server and returns the raw response text. excuteBiz
 * resolves the TRADE base URL through OverSeasManager, appends a fixed path, serializes the params
 * into a UTF-8 JSON body and sends it through the inherited executeRequest with a 35000 ms
 * timeout. One AES key and IV pair is fetched per body and used both to encrypt the client
 * password and to fill the aesKey field.
 */
package com.huawei.pay.server.payapi.impl.bankcard;

import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.pay.server.payapi.iface.bankcard.BindCardParams;
import com.huawei.pay.server.payapi.util.CryptoUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.utils.crypto.AES;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class BindCardBiz extends HttpsBaseBiz {
    private static final String logTag = BindCardBiz.class.getSimpleName();
    private Context context;
    private BindCardParams params;

    /**
     * Keeps the application context instead of the given one; with a null context the field stays
     * null.
     */
    public BindCardBiz(Context context, BindCardParams params) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        this.params = params;
    }

    @Override
    public String excuteBiz() throws JSONException, ClientProtocolException, IOException, TimeoutException {
        return postBindCard();
    }

    private String postBindCard() throws JSONException, SocketTimeoutException, ClientProtocolException, IOException {
        String strUrl = OverSeasManager.getInstance(this.context).getGrsUrlSync("TRADE") + "/client/auth/bindCard4Client.action";
        HttpPost post = new HttpPost(strUrl);
        String strJsonObject = buildRequestJson();
        post.setEntity(new StringEntity(strJsonObject, "UTF-8"));
        return executeRequest(post, 35000, this.context);
    }

    private String buildRequestJson() throws JSONException {
        // Fetched once so the encrypted clientPass and the aesKey tag below share one key and IV;
        // fetching them again later could let the two disagree.
        String aesKey = AES.getaeskey();
        String aesIV = AES.getAesIV();
        JSONObject jsonResult = new JSONObject();
        jsonResult.put("userID", this.params.getUserId());
        jsonResult.put("applicationID", this.params.getApplicationID());
        jsonResult.put("packageName", this.params.getPackageName());
        jsonResult.put("sdkVersion", this.params.getSdkVersion());
        jsonResult.put("deviceID", this.params.getDeviceId());
        jsonResult.put("deviceType", this.params.getDeviceType());
        // terminalType and srvCountry are optional and left out of the body entirely when empty.
        if (!TextUtils.isEmpty(this.params.getTerminalType())) {
            jsonResult.put("terminalType", this.params.getTerminalType());
        }
        if (!TextUtils.isEmpty(this.params.getSrvCountry())) {
            jsonResult.put("srvCountry", this.params.getSrvCountry());
        }
        // The location is sent only as a pair: if either latitude or longitude is empty, neither
        // key is written.
        if (!(TextUtils.isEmpty(this.params.getLatitude()) || TextUtils.isEmpty(this.params.getLongitude()))) {
            jsonResult.put("latitude", this.params.getLatitude());
            jsonResult.put("longitude", this.params.getLongitude());
        }
        jsonResult.put("version", this.params.getVersion());
        // Both account keys depend on accountId alone; accountName is not checked on its own.
        if (!TextUtils.isEmpty(this.params.getAccountId())) {
            jsonResult.put("clientID", this.params.getAccountId());
            jsonResult.put("clientAcc", this.params.getAccountName());
        }
        jsonResult.put("userIP", this.params.getUserIP());
        // serialNo is the numeric UUID text followed directly by the time value, with no
        // separator.
        jsonResult.put("serialNo", CryptoUtil.getNumUUID() + this.params.getTime());
        jsonResult.put("requestId", this.params.getRequestId());
        jsonResult.put("time", this.params.getTime());
        jsonResult.put("st", this.params.getSt());
        jsonResult.put("stSite", this.params.getStSite());
        jsonResult.put("crediCardInfo", this.params.getCrediCardInfo());
        // Fingerprint takes precedence over the pay password, and the V2 flag only switches the
        // prefix inside the encrypted text. With neither password set, clientPass is still
        // written, as an empty string.
        if (!TextUtils.isEmpty(this.params.getFingerPassword())) {
            jsonResult.put("clientPass", this.params.isV2Finger() ? CryptoUtil.getStringEncryptAES("finger printV2=" + this.params.getFingerPassword(), aesKey, aesIV) : CryptoUtil.getStringEncryptAES("finger print=" + this.params.getFingerPassword(), aesKey, aesIV));
        } else {
            jsonResult.put("clientPass", !TextUtils.isEmpty(this.params.getPayPassword()) ? CryptoUtil.getStringEncryptAES("pay pass=" + this.params.getPayPassword(), aesKey, aesIV) : "");
        }
        jsonResult.put("walletAppId", this.params.getWalletAppId());
        jsonResult.put("aesKey", CryptoUtil.buildAesKeyTag(aesKey, aesIV));
        jsonResult.put("only2Verify", this.params.getOnly2Verify());
        jsonResult.put("rsaIndex", "-1");
        jsonResult.put("smsCode", this.params.getSmsCode());
        jsonResult.put("ifBankPact", this.params.getIfBankPact());
        // ifResetPass is written as "1" only when set; otherwise the key is absent rather than
        // sent as a false value.
        if (this.params.isIfResetPass()) {
            jsonResult.put("ifResetPass", "1");
        }
        jsonResult.put("riskControl", this.params.getRiskControl());
        // The same noisetamp value goes into the body and the log line, so a log entry can be
        // matched to the request.
        String tmpStr = BaseWalletPayRequest.generateNoiseTamp();
        jsonResult.put("noisetamp", tmpStr);
        LogC.i(logTag, "begin to bindCard4Client, and noisetamp = " + tmpStr, false);
        return jsonResult.toString();
    }
}
