/*
 * Posts an unbind request for a single card to the trade server and returns the response text.
 * excuteBiz builds the URL from the GRS TRADE base and a fixed path, fills a JSON body and sends
 * it with a 35000 ms timeout through executeRequest. walletAppId, packageName, sdkVersion and time
 * are read from the context and the clock at build time rather than from params, so a non-null
 * context is required. The card is described by one pipe-delimited string from buildCardInfo,
 * wrapped in a one-element cardList array.
 */
package com.huawei.pay.server.payapi.impl.bankcard;

import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.pay.server.payapi.iface.bankcard.UnBindCardParams;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.overseas.OverSeasManager;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnBindCardBiz extends HttpsBaseBiz {
    private static final String logTag = UnBindCardBiz.class.getSimpleName();
    private Context context;
    private UnBindCardParams params;

    public UnBindCardBiz(Context context, UnBindCardParams params) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        this.params = params;
    }

    @Override
    public String excuteBiz() throws JSONException, ClientProtocolException, IOException, TimeoutException {
        return postUnbindCard();
    }

    private String postUnbindCard() throws JSONException, SocketTimeoutException, ClientProtocolException, IOException {
        String strUrl = OverSeasManager.getInstance(this.context).getGrsUrlSync("TRADE") + "/client/auth/unbindCard.action";
        HttpPost post = new HttpPost(strUrl);
        String strJsonObject = buildRequestJson();
        post.setEntity(new StringEntity(strJsonObject, "UTF-8"));
        return executeRequest(post, 35000, this.context);
    }

    private String buildRequestJson() throws JSONException {
        JSONObject js_result = new JSONObject();
        js_result.put("userID", this.params.getUserId());
        js_result.put("deviceID", this.params.getDeviceId());
        js_result.put("deviceType", this.params.getDeviceType());
        // Fingerprint wins over the pay password, with the V2 flag choosing the prefix; unlike the
        // bind request the value is not encrypted, and if both passwords are empty clientPass is
        // omitted.
        if (!TextUtils.isEmpty(this.params.getFingerPassword())) {
            if (this.params.isV2Finger()) {
                js_result.put("clientPass", "finger printV2=" + this.params.getFingerPassword());
            } else {
                js_result.put("clientPass", "finger print=" + this.params.getFingerPassword());
            }
        } else if (!TextUtils.isEmpty(this.params.getPayPassword())) {
            js_result.put("clientPass", "pay pass=" + this.params.getPayPassword());
        }
        js_result.put("walletAppId", this.context.getPackageName());
        if (!TextUtils.isEmpty(this.params.getAccountId())) {
            js_result.put("clientID", this.params.getAccountId());
        }
        // time is taken from TimeUtil when the body is built, not from the params.
        js_result.put("time", TimeUtil.creatTimestamp());
        js_result.put("packageName", this.context.getPackageName());
        js_result.put("sdkVersion", PackageUtil.getVersionName(this.context));
        String cardInfo = buildCardInfo(this.params.getBindCardid(), this.params.getCreditCardNumber(), this.params.isRealBinded());
        JSONArray jsonarray = new JSONArray();
        jsonarray.put(cardInfo);
        js_result.put("cardList", jsonarray);
        String tmpStr = BaseWalletPayRequest.generateNoiseTamp();
        js_result.put("noisetamp", tmpStr);
        LogC.i(logTag, "begin to unbindCard, and noisetamp = " + tmpStr, false);
        js_result.put("rsaIndex", "-1");
        return js_result.toString();
    }

    /**
     * Builds six pipe-separated fields: card id or -1, the number's last four characters, three
     * fixed -1 slots, and 1 or -1 for the real-bind flag. For example, id "123", number
     * "6222001234567890" and true give "123|7890|-1|-1|-1|1"; an empty id with "12" and false
     * gives "-1|12|-1|-1|-1|-1".
     */
    private String buildCardInfo(String cardid, String creditCardNumber, boolean isRealBinded) {
        StringBuffer cardInfo = new StringBuffer();
        if (TextUtils.isEmpty(cardid)) {
            cardInfo.append("-1");
        } else {
            cardInfo.append(cardid);
        }
        cardInfo.append("|");
        // Numbers of four characters or fewer are sent whole; longer ones are cut to their last
        // four.
        if (TextUtils.isEmpty(creditCardNumber) || creditCardNumber.length() <= 4) {
            cardInfo.append(creditCardNumber);
        } else {
            cardInfo.append(creditCardNumber.substring(creditCardNumber.length() - 4, creditCardNumber.length()));
        }
        cardInfo.append("|-1").append("|-1").append("|-1").append("|");
        if (isRealBinded) {
            cardInfo.append(1);
        } else {
            cardInfo.append("-1");
        }
        return cardInfo.toString();
    }
}
