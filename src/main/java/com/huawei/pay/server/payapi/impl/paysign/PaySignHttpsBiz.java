/*
 * Builds and posts the signed request to the trade server's "/client/auth/paySign.action"
 * endpoint. excuteBiz calls requestPaySign, which fills one JSONObject through addUserInfo,
 * addTransactionInfo and addRiskAndChannelInfo, then adds the AES key tag, partner ids, noisetamp,
 * gift amount, location, wallet app id and, for WeChat ledger payments, a ledger from
 * getLedgerParam. The object is then signed. partnerIDs is sent as concatenated text while signing
 * and swapped for the parsed JSON array before sending. getLedgerParam queries the ledger through
 * the querier in params and retries once on an empty result.
 */
package com.huawei.pay.server.payapi.impl.paysign;

import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayRequest;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.logic.common.RequestLedgerInfo;
import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.pay.server.payapi.iface.paysign.PaySignRequestParams;
import com.huawei.pay.server.payapi.util.CryptoUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.utils.crypto.AES;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共信息签名的http请求类
 */

public class PaySignHttpsBiz extends HttpsBaseBiz {

    private static final String logTag = PaySignHttpsBiz.class.getSimpleName();
    
    private PaySignRequestParams params = null;
    
    /**
     * Used as given, without converting to the application context, for the server URL, the
     * package name, request execution and the ledger query. context.getPackageName requires it to
     * be non-null.
     */
    private Context context = null;

    /**
     * 构造函数
     * @param context 上下文环境
     * @param params 请求的参数
     */
    public PaySignHttpsBiz(Context context, PaySignRequestParams params) {
        this.context = context;
        this.params = params;
    }

    /**
     * Parses the raw partnerIDs string as a JSON array. Malformed text is logged and gives null
     * instead of throwing.
     */
    private static JSONArray parsePartnerIdList(final String partnerID) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(partnerID);
        } catch (JSONException e) {
            LogC.e(logTag, "getListPartnerIDs: ",e,false);
        }

        return jsonArray;
    }

    /**
     * Joins each element's channel and partnerID with no separator, so
     * [{"channel":"A","partnerID":"1"},{"channel":"B","partnerID":"2"}] gives "A1B2". An empty
     * array gives "". A null array, a non-object element or a missing key gives null.
     */
    private static String concatPartnerIds(final JSONArray jsonArray) {

        if (null == jsonArray) {
            LogC.i(logTag, "getPartnersIdNoSignText but jsonArray is null",false);
            return null;
        }

        int length = jsonArray.length();
        JSONObject jsonObject = null;
        StringBuilder partnerIdNoSign = new StringBuilder();

        for (int i = 0; i < length; i++) {
            try {
                jsonObject = jsonArray.getJSONObject(i);
                partnerIdNoSign.append(jsonObject.get("channel"));
                partnerIdNoSign.append(jsonObject.get("partnerID"));
            } catch (JSONException e) {
                return null;
            }
        }
        return partnerIdNoSign.toString();
    }

    /** 生成不同签名时的jsonstr串 */
    private String requestPaySign() throws JSONException,
            ClientProtocolException, IOException, TimeoutException,
            IllegalArgumentException {

        // The URL is the "TRADE" base URL with "/client/auth/paySign.action" appended.
        String serverUrl = new StringBuilder(OverSeasManager.getInstance(context).getGrsUrlSync("TRADE"))
                .append("/client/auth/paySign.action")
                .toString();
        HttpPost mHttpPost = new HttpPost(serverUrl);
        JSONObject mJsonObject = null;
        // A new AES key and IV are taken per request. Only the wrapped form from
        // buildAesKeyTag is sent.
        String aesKey = AES.getaeskey();
        String aesIV = AES.getAesIV();
        mJsonObject = new JSONObject();
        addUserInfo(mJsonObject);
        addTransactionInfo(mJsonObject);
        addRiskAndChannelInfo(mJsonObject);

        // rsaIndex is always the fixed text "-1".
        mJsonObject.put("rsaIndex", "-1");
        String serverIndexAesKey = CryptoUtil.buildAesKeyTag(
                aesKey, aesIV);
        mJsonObject.put("aesKey", serverIndexAesKey);
        if (!TextUtils.isEmpty(params.getPartnerIDs())) {

            String noPartnerIds = concatPartnerIds(parsePartnerIdList(params.getPartnerIDs()));

             /* 签名前先放入拼接后的partnerIDs文本，签名后再换成数组 */
            mJsonObject.put("partnerIDs", noPartnerIds);
        }
        String noisetamp = BaseWalletPayRequest.generateNoiseTamp();
        mJsonObject.put("noisetamp", noisetamp);
        LogC.i(logTag, "paySign noisetamp::"+noisetamp, false);

        // gftAmt is sent only when positive, as its decimal string, for example 500 becomes "500".
        if (params.getGftAmt() > 0) {
            mJsonObject.put("gftAmt",
                    params.getGftAmt() + "");
        }
        
        // 上送当前位置的经纬度
        if(!TextUtils.isEmpty(params.getLatitude())) {
            mJsonObject.put("latitude", params.getLatitude());
        }
        
        if(!TextUtils.isEmpty(params.getLongitude())) {
            mJsonObject.put("longitude", params.getLongitude());
        }
        // The wallet's own package name is sent, as opposed to the merchant packageName set in
        // addTransactionInfo.
        mJsonObject.put("walletAppId", context.getPackageName());
        // The ledger is added only for the "TenPay" channel with the WeChat ledger flag set.
        // specialSrvFlag is always "TransportCard" here, while a null ledger drops the "ledger"
        // key.
        if ("TenPay".equals(params.getChannel()) && params.isWxLedger()) {
            LogC.e(logTag, "paySign: wechat channel", false);
            String ledger = getLedgerParam();
            mJsonObject.put("specialSrvFlag", "TransportCard");
            mJsonObject.put("ledger",ledger);
        }

        // The signature covers everything put so far. signParams from the base class uses the app
        // pid and sign type from params, and the signType field itself is added only after
        // signing.
        String signdata = IdSignUtil.getSignData(mJsonObject);
        String mSign = signParams(params.getAppPid(), signdata, params.getSignType());
        mJsonObject.put("sign", mSign);
        if(!TextUtils.isEmpty(params.getSignType())) {
            mJsonObject.put("signType", params.getSignType());
        }
       

        // The signed text form is replaced by the parsed array. If parsing fails, putting null
        // removes partnerIDs from the sent body entirely.
        if (!TextUtils.isEmpty(params.getPartnerIDs())) {
            JSONArray partnerIDsList = parsePartnerIdList(params.getPartnerIDs());
            mJsonObject.put("partnerIDs", partnerIDsList);
        }
       
        mHttpPost.setEntity(new StringEntity(mJsonObject.toString(), "UTF-8"));
        return executeWithDefaultTimeout(mHttpPost, context);
    }

    /**
     * Exactly one of userID and userName is sent, and the account name is used only when the
     * developer user id is empty. All other user fields are added only when non-empty.
     */
    private void addUserInfo(JSONObject obj) throws JSONException {
        String devUserId = this.params.getUserId();
        if (!TextUtils.isEmpty(devUserId)) {
            // merchant userId (开发者账号的userId)
            obj.put("userID", devUserId);
        } else {
            // merchant account name
            obj.put("userName", this.params.getUserName());
        }
        if (!TextUtils.isEmpty(this.params.getMerName())) {
            obj.put("merName", this.params.getMerName());
        }
        if (!TextUtils.isEmpty(this.params.getApplicationID())) {
            obj.put("applicationID", this.params.getApplicationID());
        }
        if (!TextUtils.isEmpty(this.params.getServiceCatalog())) {
            obj.put("serviceCatalog", this.params.getServiceCatalog());
        }
        if (!TextUtils.isEmpty(this.params.getUrlVer())) {
            obj.put("urlver", this.params.getUrlVer());
        }
        if (!TextUtils.isEmpty(this.params.getWeburl())) {
            obj.put("weburl", this.params.getWeburl());
        }

        if (!TextUtils.isEmpty(this.params.getPaySignParamDeviceID())) {
            obj.put("deviceID", this.params
                    .getPaySignParamDeviceID());
        }
        if (!TextUtils.isEmpty(this.params.getChannel())) {
            obj.put("channel", this.params.getChannel());
        }
    }

    /**
     * Adds the transaction fields. The serial number is the numeric UUID, the time, "_" and the
     * request id, so uuid U, time T and request id R give "UT_R". accessMode is always "0".
     */
    private void addTransactionInfo(JSONObject obj) throws JSONException {
        StringBuilder serialNo = new StringBuilder();
        serialNo.append(CryptoUtil.getNumUUID()).append(this.params.getTime())
                .append("_").append(params.getPaySignParamRequestId());
        obj.put("serialNo", serialNo.toString());
        obj.put("accessMode", 0 + "");
        if (!TextUtils.isEmpty(this.params.getAmount())) {
            obj.put("amount", this.params.getAmount());
        }
        if (!TextUtils.isEmpty(this.params.getProductName())) {
            obj.put("productName", this.params
                    .getProductName());
        }
        if (!TextUtils.isEmpty(this.params.getTime())) {
            obj.put("time", this.params.getTime());
        }
        if (!TextUtils.isEmpty(this.params.getProductDesc())) {
            obj.put("productDesc", this.params
                    .getProductDesc());
        }
        if (!TextUtils.isEmpty(this.params.getPackageName())) {
            obj.put("packageName", this.params.getPackageName());
        }
        if (!TextUtils.isEmpty(this.params.getClientID())) {
            obj.put("clientID", this.params.getClientID());
        }
    }
    /** 增加的风控及渠道参数 */
    private void addRiskAndChannelInfo(JSONObject obj)
            throws JSONException {
        // riskControl is put unconditionally. With org.json a null value leaves the key out.
        obj.put("riskControl", this.params.getRiskControl());
        if (!TextUtils.isEmpty(this.params.getTradeType())) {
            obj.put("tradeType", this.params.getTradeType());
        }
        if (!TextUtils.isEmpty(this.params.getHalturl())) {
            obj.put("halturl", this.params.getHalturl());
        }
        if (!TextUtils.isEmpty(this.params.getUrl())) {
            obj.put("url", this.params.getUrl());
        }
        if (!TextUtils.isEmpty(this.params.getSdkChannel())) {
            obj.put("sdkChannel", this.params.getSdkChannel());
        }
        if (!TextUtils.isEmpty(this.params.getSdkVersion())) {
            obj.put("sdkVersion", this.params.getSdkVersion());
        }
        if (!TextUtils.isEmpty(this.params.getDeviceType())) {
            obj.put("deviceType", this.params.getDeviceType());
        }
        if (!TextUtils.isEmpty(this.params.getPhoneNo())) {
            obj.put("phoneNo", this.params.getPhoneNo());
        }
        
        if (!TextUtils.isEmpty(this.params.getExtReserved())) {
            obj.put("extReserved", this.params.getExtReserved());
        }
        if (!TextUtils.isEmpty(this.params.getReservedInfor())) {
            obj.put("reservedInfor", this.params.getReservedInfor());
        }
    }

    /**
     * 组织调起支付用的ledger字段，返回null时不传递ledger
     */
    public String getLedgerParam() {
        Boolean forLedger = false;
        Boolean hasLedgerBean = false;
        String ledger = null;
        if(params.getRequestLedgerInfo() != null && params.getRequestLedgerInfo().getQuerier() != null) {
            hasLedgerBean = true;
        }
        if (!hasLedgerBean) {
            LogC.e(logTag, "paySign: hasLedgerBean is illegal", false);
            return null;
        }

        RequestLedgerInfo ledgerInfo = params.getRequestLedgerInfo();
        // A ledger is fetched only when issuer id, channel, ledger type and request id are all non-empty.
        // Otherwise null is returned.
        if (!TextUtils.isEmpty(ledgerInfo.getIssuerId())
                && !TextUtils.isEmpty(ledgerInfo.getChannel())
                && !TextUtils.isEmpty(ledgerInfo.getLedgerType())
                && !TextUtils.isEmpty(params.getPaySignParamRequestId())) {
            forLedger = true;
        }
        LogC.i(logTag, "paySign forledger:" + (forLedger ? "true" : "false"), false);
        if (forLedger) {
        	// The amount is passed as the string form of MoneyUtils.yuanToCentsLong applied to
        	// params' amount.
        	ledger = ledgerInfo.getQuerier().queryLedger(context, ledgerInfo.getIssuerId(), ledgerInfo.getLedgerType(), ledgerInfo.getChannel(), "" + MoneyUtils.yuanToCentsLong(params.getAmount()), params.getPaySignParamRequestId());
        	LogC.i(logTag, "paySign: get ledgerparam is" + ledger, true);
        	
        	// 如果数据为空，再取一次
        	if(TextUtils.isEmpty(ledger)) {
        		ledger = ledgerInfo.getQuerier().queryLedger(context, ledgerInfo.getIssuerId(), ledgerInfo.getLedgerType(), ledgerInfo.getChannel(), "" + MoneyUtils.yuanToCentsLong(params.getAmount()), params.getPaySignParamRequestId());
                LogC.i(logTag, "paySign: ledgerparam is null must for second:" + ledger, true);
        	}
        }
        return ledger;
    }
    
    /**
     * httpPost请求
     * @return Json格式的返回字符串
     * @throws JSONException json异常
     * @throws ClientProtocolException client协议异常
     * @throws IOException io异常
     * @throws TimeoutException TimeoutException异常
     * @throws IllegalArgumentException 参数非法异常
     * @see com.huawei.pay.server.payapi.base.HttpsBaseBiz#excuteBiz()
     */
    @Override
    public String excuteBiz() throws JSONException, ClientProtocolException,
            IOException, TimeoutException, IllegalArgumentException {
        // Runs the whole build, sign and post sequence in requestPaySign and returns the raw reply
        // text that CommonPaySignImpl parses.
        return requestPaySign();
    }
}
