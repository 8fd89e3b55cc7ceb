/*
 * Builds a JSON report of a payment result and posts it to the trade server's
 * "/client/report.action" endpoint. excuteBiz only calls postReport, which resolves the "TRADE"
 * base URL, gets the body from buildRequestJson and sends it with the inherited default-timeout
 * executor. buildRequestJson copies fields from params, embeds a sorted sign string made by
 * buildDevelopSignContent, and hashes the object into "sign". It adds noisetamp and signType only
 * after the hash is taken. The constructor sets context and params once, and every later step
 * reads them.
 */
package com.huawei.pay.server.payapi.impl.pay;

import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.pay.server.payapi.iface.pay.ReportPayResultParams;
import com.huawei.pay.server.payapi.util.CryptoUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.utils.crypto.SHA_256;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报支付结果的http请求类
 */
public class ReportPayResultBiz extends HttpsBaseBiz {

    private static final String logTag = ReportPayResultBiz.class.getSimpleName();
    
    /**
     * Holds the application context of the caller's context, or stays null when the constructor
     * gets null. It is used for the server URL, the sdkVersion lookup and request execution.
     */
    private Context context = null;
    
    /**
     * Read by both JSON builders with no null check, so a null params fails with a
     * NullPointerException when the body is built.
     */
    private ReportPayResultParams params = null;
    
    /**
     * 构造函数
     * @param context 上下文环境
     * @param params 上报支付结果的请求参数
     */
    public ReportPayResultBiz(Context context, ReportPayResultParams params) {
        // Keeping the application context means the queued request does not hold on to a
        // short-lived caller such as an Activity.
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        this.params = params;
    }
    
    /**
     * httpPost请求
     * @return Json格式的返回字符串
     * @throws JSONException json异常
     * @throws ClientProtocolException client协议异常
     * @throws IOException io异常
     * @throws TimeoutException TimeoutException异常
     * @see com.huawei.pay.server.payapi.base.HttpsBaseBiz#excuteBiz()
     */
    @Override
    public String excuteBiz() throws JSONException, ClientProtocolException,
            IOException, TimeoutException {
        return postReport();
    }
    
    /**
     * httpPost请求
     * @return Json格式的返回字符串
     * @throws JSONException json异常
     * @throws SocketTimeoutException 超时异常
     * @throws ClientProtocolException 协议异常
     * @throws IOException IO异常
     */
    private String postReport() throws JSONException,
            SocketTimeoutException, ClientProtocolException, IOException {
        String serverUrl = new StringBuilder(
                OverSeasManager.getInstance(context)
                        .getGrsUrlSync("TRADE"))
                .append("/client/report.action")
                .toString();
        HttpPost mHttpPost = new HttpPost(serverUrl);
        String jsonStr = buildRequestJson();
        // The body is encoded as UTF-8, so non-ASCII product names and descriptions are sent
        // unchanged.
        mHttpPost.setEntity(new StringEntity(jsonStr, "UTF-8"));
        return executeWithDefaultTimeout(mHttpPost, context);
    }
    
    /**
     * 生成不同签名时的jsonstr串
     * @return 请求的json字符串
     * @throws JSONException json异常
     */
    private String buildRequestJson() throws JSONException {
        JSONObject mJsonObject = new JSONObject();
        // Exactly one of devuserID and autherID is sent. The account name is used only when the
        // developer user id is empty.
        String devUserId = params.getUserId();
        if (!TextUtils.isEmpty(devUserId)) {
            mJsonObject.put("devuserID", devUserId);
        } else {
            mJsonObject.put("autherID", params.getUserName());
        }
        String referenceID = params.getApplicationID();
        if (!TextUtils.isEmpty(referenceID)) {
            mJsonObject.put("applicationID", referenceID);
        }
        mJsonObject.put("channel", params.getChannel());
        String paytype = params.getPayType();
        if (!TextUtils.isEmpty(paytype)) {
            mJsonObject.put("payType", paytype);
        }
        mJsonObject.put("orderNo", params.getOrderNo());
        String tradeNo = params.getTradeNo();
        if (!TextUtils.isEmpty(tradeNo)) {
            mJsonObject.put("tradeNo", tradeNo);
        }
        mJsonObject.put("amount", params.getAmount());
        if (!TextUtils.isEmpty(params.getAccountId())) {
            mJsonObject.put("userId", params.getAccountId());
        }
        // deviceID comes from the device UUID first and falls back to the device id. The key is
        // left out when both are empty.
        if (!TextUtils.isEmpty(params.getDeviceuuID())) {
            mJsonObject.put("deviceID", params.getDeviceuuID());
        } else if (!TextUtils.isEmpty(params.getDeviceId())) {
            mJsonObject.put("deviceID", params.getDeviceId());
        }
        mJsonObject.put("pkgName", params.getPackageName());
        mJsonObject.put("sdkVersion",
                PackageUtil.getVersionName(context));
        mJsonObject.put("product", params.getProductName());
        String productDesc = params.getProductDesc() ;
        if (!TextUtils.isEmpty(productDesc)) {
            mJsonObject.put("productDesc", productDesc);
        }
        // The serial number is the numeric UUID from CryptoUtil directly followed by the current
        // timestamp string, with no separator.
        mJsonObject.put("serialNo",
                CryptoUtil.getNumUUID() + TimeUtil.creatTimestamp());
        mJsonObject.put("yeeOrAliPaySignContent",
                params.getYeeOrAliPaySignContent());
        mJsonObject.put("yeeOrAliPaySign",
                params.getYeeOrAliPaySign());
        mJsonObject.put("developSignContent",
                buildDevelopSignContent());
        mJsonObject.put("requestId", params.getReportPayRequestID());
        // Before signing, partnerIDs holds the Util.getPartnerIds form of the raw string. The
        // signature covers that form, not the array.
        String partnerIDs = params.getPartnerIDs();
        if(partnerIDs != null) {
            mJsonObject.put("partnerIDs",
                    Util.getPartnerIds(partnerIDs));
        }
        // The sign data covers every field put so far, including the text form of partnerIDs. It
        // does not cover the fields added afterwards: the partnerIDs array, sign, noisetamp and
        // signType.
        String signdata = IdSignUtil.getSignData(mJsonObject);
        if(partnerIDs != null) {
            // The raw partnerIDs string must itself be a JSON array text, because new JSONArray
            // throws JSONException otherwise and the whole report fails.
            mJsonObject.put("partnerIDs", new JSONArray(partnerIDs));
        }
        mJsonObject.put("sign", SHA_256.encrypt(signdata, null));
        // noisetamp is added after signing, so it is sent but is not part of the signed content.
        String noisetamp = BaseWalletPayRequest.generateNoiseTamp();
        mJsonObject.put("noisetamp", noisetamp);
        LogC.i(logTag,
                new StringBuilder()
                        .append("begin to report pay result, and noisetamp = ")
                        .append(noisetamp).toString(),
                false);
        // With org.json, putting a null value removes the key, so signType is omitted when params
        // has none.
        mJsonObject.put("signType", params.getSignType());
        return mJsonObject.toString();
    }
    
    /** 拼接developSignContent */
    private String buildDevelopSignContent() {
        // Builds the developer sign string. userName, amount and requestId are always added, and
        // orderID, errMsg, time and returnCode only when non-empty. IdSignUtil turns the map into
        // the ranked string, so HashMap iteration order does not matter to the caller.
        Map<String, String> developSignMap = new HashMap<String, String>();
        developSignMap.put("userName",
                params.getUserName());
        String orderNo = params.getOrderNo();
        if (!TextUtils.isEmpty(orderNo)) {
            developSignMap.put("orderID", orderNo);
        }
        String errMsg = params.getErrMsg();
        if (!TextUtils.isEmpty(errMsg)) {
            developSignMap.put("errMsg", errMsg);
        }
        String tradeTime = params.getTradeTime();
        if (!TextUtils.isEmpty(tradeTime)) {
            // The trade time is converted with TimeUtil.getLongTime before signing, rather than
            // sent as the raw string.
            developSignMap.put("time",
                    TimeUtil.getLongTime(tradeTime));
        }
        String returnCode = params.getReturnCode();
        if (!TextUtils.isEmpty(returnCode)) {
            developSignMap.put("returnCode", returnCode);
        }
        // When the in-gift amount is positive, the signed amount is the parsed amount plus the
        // gift, re-formatted. A gift of 0 or less leaves the original amount string as is. The
        // top-level "amount" field above always stays the plain amount.
        String fAmount = params.getAmount();
        long inGiftAmount = params.getInGftAmt();
        if(inGiftAmount > 0) {
	        long amount = com.huawei.pay.server.payapi.util.Util.parseLongAmount(fAmount);
	        amount += inGiftAmount;
	        fAmount = com.huawei.pay.server.payapi.util.Util.formatAmount(amount);
        }
        developSignMap.put("amount", fAmount);
        developSignMap.put("requestId", params.getReportPayRequestID());
        return IdSignUtil.getDataRankStrForSign(developSignMap);
    }

}
