package com.huawei.pay.server.payapi.impl.pay;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.pay.server.payapi.iface.pay.PayRequestParams;
import com.huawei.pay.server.payapi.model.BankPayEntity;
import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.overseas.OverSeasManager;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and posts the signed pay order to the TRADE host, in the form of its neighbours
 * PayResultQueryBiz and ReportPayResultBiz. PayManager has already put the "pay pass=" /
 * "finger print=" prefix on the password it hands over.
 */
public class PayBiz extends HttpsBaseBiz {
    private static final String tag = PayBiz.class.getSimpleName();

    private final Context context;

    private final PayRequestParams params;

    public PayBiz(Context context, PayRequestParams params) {
        this.context = context;
        this.params = params;
    }

    @Override
    public String excuteBiz() throws JSONException, ClientProtocolException, IOException, TimeoutException {
        String url = OverSeasManager.getInstance(context).getGrsUrlSync("TRADE") + "/client/auth/pay.action";
        HttpPost post = new HttpPost(url);
        post.setEntity(new StringEntity(buildPayJson(), "UTF-8"));
        return executeWithDefaultTimeout(post, context);
    }

    private String buildPayJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("userID", params.getPayRequestUserId());
        json.put("applicationID", params.getPayRequestApplicationId());
        json.put("requestId", params.getPayRequestId());
        json.put("userName", params.getUserName());
        json.put("amount", params.getAmount());
        json.put("currency", params.getCurrency());
        json.put("country", params.getCountry());
        json.put("productName", params.getProductName());
        json.put("productDesc", params.getProductDesc());
        json.put("serviceCatalog", params.getServiceCatalog());
        json.put("payType", params.getPayType());
        json.put("sdkChannel", params.getSdkChannel());
        putIfPresent(json, "url", params.getReturnUrl());
        putIfPresent(json, "extReserved", params.getExtReserved());
        putIfPresent(json, "partnerIDs", params.getPartnerIDs());
        putIfPresent(json, "reservedInfor", params.getReservedInfor());
        putIfPresent(json, "cardInfo", params.getCardInfo());
        putIfPresent(json, "expireTime", params.getExpireTime());
        putIfPresent(json, "relatedOrderid", params.getRelatedOrderid());
        if (params.getInGftAmt() > 0) {
            json.put("inGftAmt", params.getInGftAmt());
        }
        BankPayEntity card = params.getBankPayEntity() != null ? params.getBankPayEntity()
                : params.getPayEntityOfCombination();
        if (card != null) {
            putIfPresent(json, "bindID", card.getBindId());
        }
        // The fingerprint password wins over the pay password; a no-password payment sends neither.
        if (!TextUtils.isEmpty(params.getFingerPassword())) {
            json.put("clientPass", params.getFingerPassword());
        } else if (!TextUtils.isEmpty(params.getPayPassword())) {
            json.put("clientPass", params.getPayPassword());
        }
        putIfPresent(json, "st", params.getServiceToken());
        json.put("stSite", params.getSiteId());
        json.put("deviceID", params.getDeviceId());
        json.put("deviceType", params.getDeviceType());
        json.put("userIP", params.getUserIP());
        putIfPresent(json, "latitude", params.getLatitude());
        putIfPresent(json, "longitude", params.getLongitude());
        putIfPresent(json, "riskControl", params.getRiskControl());
        json.put("packageName", context.getPackageName());
        json.put("sdkVersion", params.getSdkVersion());
        json.put("time", TimeUtil.creatTimestamp());
        String noisetamp = BaseWalletPayRequest.generateNoiseTamp();
        json.put("noisetamp", noisetamp);
        LogC.i(tag, "begin to pay, and noisetamp = " + noisetamp, false);

        // As in the query: the signature covers the fields above, signed with the app pid's key.
        String sign = signParams(params.getAppPid(), IdSignUtil.getSignData(json));
        json.put("sign", sign);
        json.put("signType", TextUtils.isEmpty(params.getSignType()) ? "RSA256" : params.getSignType());
        return json.toString();
    }

    private static void putIfPresent(JSONObject json, String key, String value) throws JSONException {
        if (!TextUtils.isEmpty(value)) {
            json.put(key, value);
        }
    }
}
