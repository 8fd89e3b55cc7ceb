/*
 * Runs an overseas online card payment through the UPHuaweiPayIntl SDK and reports each outcome to
 * an IViewOnlinePay view. The steps run in a fixed order: setTransactionNo fetches an order
 * signature, setCardInfo uses it to init the SDK, and handleOrderSuccess shows the parsed order.
 * queryPayResult then asks the getPin endpoint whether a PIN step applies; if not, startPayment
 * runs doPaySign. doPaySign builds card data from the secure element or a remote token, encrypts
 * it, gets it signed and passes it to handleArguments for the SDK pay call. One payIntl instance
 * is shared by init, pay and clear.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.pay.util.FingerUtil;
import com.huawei.secure.android.common.encrypt.aes.AesCbc;
import com.huawei.secure.android.common.encrypt.rsa.RSAEncrypt;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.util.HexUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.OnlinePayServer;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean.OnlinePayARQCItem;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean.OnlinePayKeyName;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean.OnlinePayOrderInfo;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean.OnlinePaySEData;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.request.OnlinePayGetPinRequest;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.request.OnlinePayOrderSignatureRequest;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.request.OnlinePaySignatureRequest;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.response.OnlinePayGetPinResponse;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.response.OnlinePayNonpayTokenResponse;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.response.OnlinePayOrderSignatureResponse;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.response.OnlinePaySignatureResponse;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.presenter.inter.IPresenterOnlinePay;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.ui.activity.OnlinePayOverSeaActivity;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.ui.inter.IViewOnlinePay;
import com.huawei.wallet.bankcard.onlinepay.util.LogOnlinePay;
import com.huawei.wallet.bankcard.onlinepay.util.OnlinePayKeyDicsUtil;
import com.huawei.wallet.bankcard.onlinepay.util.OnlinePayNonpayTokenUtil;
import com.huawei.wallet.bankcard.onlinepay.util.OnlinePayReportUtil;
import com.huawei.wallet.bankcard.onlinepay.util.OnlinePaySEDataParser;
import com.huawei.wallet.bankcard.onlinepay.util.OnlinePayUtil;
import com.huawei.wallet.base.utils.TLV;
import com.huawei.wallet.base.utils.TlvUtils;
import com.huawei.wallet.business.financialcommon.api.FinancialApiManager;
import com.huawei.wallet.business.financialcommon.api.UmpsManagerApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.CurrencyUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.unionpay.huaweipayintl.UPHuaweiPayIntl;

import java.nio.charset.Charset;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The public entry points that call the server or the card post their work to ThreadPoolFactory
 * with type 10010, and each posted step calls the next step directly on that same thread. The one
 * exception is checkNeedPin, which starts a new task through startPayment.
 */
public class OnlinePayImpl implements IPresenterOnlinePay {

    public static final String TAG = "OnlinePayImpl";

    /**
     * Used for SDK calls, card lookups by aid, ESE access, key dictionary loading, server objects
     * and string resources.
     */
    public Context context;

    public IViewOnlinePay view;

    /**
     * Launch extras, merged into the SDK init bundle after signature and sign_cert_id.
     */
    public Bundle extras;

    /**
     * Created in the constructor; init, pay and clear all act on this one instance.
     */
    public UPHuaweiPayIntl payIntl;

    /**
     * Passed unchanged to each OnlinePayReportUtil event, so the init success and failure reports
     * carry the same start time.
     */
    public long timestamp;

    public static final String WALLET_ID_KEY = "walletId";

    public static final String TOKEN_TYPE_KEY = "tokenTp";

    /**
     * Written under tokenTp by buildPayData: "1" when card data came from buildSeData, "2" when
     * the token came from OnlinePayNonpayTokenUtil.
     */
    public static final String TOKEN_TYPE_LOCAL = "1";

    public static final String TOKEN_TYPE_REMOTE = "2";


    public OnlinePayImpl(Context context, IViewOnlinePay view, Bundle extras, long timestamp) {
        this.context = context;
        this.view = view;
        this.extras = extras;
        this.timestamp = timestamp;
        this.payIntl = new UPHuaweiPayIntl();
    }

    /**
     * Starts the flow by posting requestOrderSignature(tn) to the pool, so the network call does
     * not run on the caller's thread.
     */
    @Override
    public void setTransactionNo(final String tn) {
        LogOnlinePay.logVerbose(TAG, "getOrderSignature");
        ThreadPoolFactory.executeByType(10010, TAG, "getOrderSignature", new Runnable() {
            @Override
            public void run() {
                requestOrderSignature(tn);
            }
        });

    }

    /**
     * Reached from requestOrderSignature on a pool thread with the server's order signature; the
     * SDK's onResult goes to handleOrderSuccess together with that same signature.
     */
    @Override
    public void setCardInfo(final String signature, final String signCertId) {
        LogOnlinePay.logVerbose(TAG, "getOrderInfo");
        Bundle bundle = new Bundle();
        bundle.putString("signature", signature);
        // A null or empty sign index falls back to the fixed id that buildEncryptedSignData also
        // writes as sign_cert_id.
        bundle.putString("sign_cert_id", TextUtils.isEmpty(signCertId) ?
                "73301166470" : signCertId);
        // putAll runs last, so a signature or sign_cert_id key already present in extras replaces
        // the two values above.
        bundle.putAll(extras);
        payIntl.init(context, bundle, new UPHuaweiPayIntl.UPRequestCallback() {
            @Override
            public void onError(Bundle bundle) {
                LogOnlinePay.logVerbose(TAG, "getOrderInfo onError");
                SafeBundle error = new SafeBundle(bundle);
                String errorCode = error.i0("error_code");
                String errorMsg = error.i0("error_msg");
                // The report joins code and message with one space, e.g. "E1" and "bad" give "E1
                // bad".
                OnlinePayReportUtil.reportEvent(timestamp, OnlinePayOverSeaActivity.class.getSimpleName(),
                        "online_pay_init_order_fail", "", errorCode + " " + errorMsg);
                view.showPayStatus(errorCode, errorMsg, true);
            }

            @Override
            public void onResult(Bundle bundle) {
                handleOrderSuccess(bundle, signature);
            }
        });
    }

    /**
     * Last step of the doPaySign chain: sendSignRequest passes a bundle whose "data" holds the
     * signed envelope in Base64. The SDK result goes whole to view.onPayResult, and errors go to
     * showPayStatus.
     */
    @Override
    public void handleArguments(Bundle bundle) {
        LogOnlinePay.logVerbose(TAG, "startPay");
        payIntl.pay(context, bundle, new UPHuaweiPayIntl.UPRequestCallback() {

            @Override
            public void onError(Bundle bundle) {
                LogOnlinePay.logVerbose(TAG, "pay error");
                SafeBundle error = new SafeBundle(bundle);
                view.showPayStatus(error.i0("error_code"), error.i0("error_msg"),
                        true);
            }

            @Override
            public void onResult(Bundle bundle) {
                LogOnlinePay.logVerbose(TAG, "pay success");
                view.onPayResult(bundle);
            }
        });
    }

    /**
     * Posts payIntl.clear to the pool, so this returns before the clear has run.
     */
    @Override
    public void clear() {
        LogOnlinePay.logVerbose(TAG, "clear");
        ThreadPoolFactory.executeByType(10010, TAG, "clear", new Runnable() {
            @Override
            public void run() {
                clearPayIntl();
            }
        });
    }

    /**
     * Posts checkNeedPin, which reads the pay amount and the orderDetail currency that
     * handleOrderSuccess left in orderInfo.
     */
    @Override
    public void queryPayResult(final String cardInfoJson, final int cardInfoType, final String aid,
                               final OnlinePayOrderInfo orderInfo) {
        LogOnlinePay.logVerbose(TAG, "needPinCheck");
        ThreadPoolFactory.executeByType(10010, TAG, "needPinCheck", new Runnable() {
            @Override
            public void run() {
                checkNeedPin(aid, orderInfo, cardInfoJson, cardInfoType);
            }
        });
    }

    /**
     * Posts doPaySign with the same values in its own parameter order; checkNeedPin calls this
     * with an empty pinBlocks list.
     */
    @Override
    public void startPayment(final String aid, final String cardInfoJson, final int cardInfoType,
                             final OnlinePayOrderInfo orderInfo, final List<String> pinBlocks) {
        LogOnlinePay.logVerbose(TAG, "paySign");
        ThreadPoolFactory.executeByType(10010, TAG, "paySign", new Runnable() {
            @Override
            public void run() {
                doPaySign(orderInfo, aid, pinBlocks, cardInfoJson, cardInfoType);
            }
        });
    }

    /**
     * Reads card data for one transaction and returns it as OnlinePaySEData, with seId holding the
     * card token and seData the upper-cased string from appendIccData. Neither is set when no
     * token is found or the collected tags fail isIccDataValid. buildPayData passes the order's
     * amount, payerInfo (the trimmed currency) and extInfo (the transaction type) as amount,
     * currencyCode and terminalType.
     */
    @Override
    public OnlinePaySEData buildSeData(String aid, String amount, String currencyCode, String terminalType) {

        LogOnlinePay.logVerbose(TAG, "getSECardInfo start");

        // 记录交易相关的tlv元素
        Map<String, String> tagList = new HashMap<String, String>();

        // 下面两个不同，用哪个根据环境判断
        OnlinePayARQCItem arqcItem = null;
        // Stays empty on the UMPS path, so the tag checks below only decide between ESE reply
        // formats.
        Map<String, TLV> tlvMap = new HashMap<String, TLV>();

        String cardipResponse;

        // There are two card back-ends. When isNfcFragmentSupportedExt is true, UmpsManagerApi
        // signs the request with tagList. Otherwise the local ESE path builds an ARQC item and
        // data string and sends them through encryptData for this aid.
        if (CommonUtil.isNfcFragmentSupportedExt()) {
            cardipResponse = FinancialApiManager.getApi(UmpsManagerApi.class).signUmpsRequest(amount,
                    currencyCode, terminalType, tagList, aid);
        } else {
            // buildArqcItem copies its fields into tagList before the ESE call, so the parsing
            // below adds to a map that is already filled.
            arqcItem = buildArqcItem(amount, currencyCode, terminalType, tagList);
            // The card info stored for this aid is combined with arqcItem into the string that
            // encryptData sends.
            String pdolTlv = ESEInfoManager.getInstance(context).getCardInfo(aid);
            String pdolDataStr = OnlinePaySEDataParser.buildPdolData(pdolTlv, arqcItem);
            cardipResponse = ESEInfoManager.getInstance(context).encryptData(aid, pdolDataStr);
            // The ESE reply is parsed into tag-keyed TLVs only to choose which reply format to
            // parse below.
            tlvMap = TlvUtils.parseTlvMap(cardipResponse);
        }

        OnlinePaySEData paySeData = new OnlinePaySEData();
        String cardToken;


        // The token is chosen in this order: UMPS first, then a reply with tag "80" (which adds
        // tag "82" from getAipData and walks the AFL commands with arqcItem), then tag "77", and
        // otherwise an empty token that leads to an empty result.
        if (CommonUtil.isNfcFragmentSupportedExt()) {
            cardToken = FinancialApiManager.getApi(UmpsManagerApi.class)
                    .buildUmpsSign(tagList, cardipResponse);
        } else if (tlvMap.containsKey("80")) {
            tagList.put("82", OnlinePaySEDataParser.getAipData(cardipResponse));
            cardToken = OnlinePaySEDataParser.parseCommandList(tagList, aid,
                    OnlinePaySEDataParser.getAflCommands(cardipResponse), arqcItem);
        } else if (tlvMap.containsKey("77")) {
            cardToken = OnlinePaySEDataParser.parse77Data(tagList, cardipResponse);
        } else {
            cardToken = "";
            LogOnlinePay.logDebug(TAG, "getSECardInfo fail . validate response");
        }

        StringBuffer iccBuffer = new StringBuffer();

        // Serializes the tags gathered in tagList into iccBuffer; this runs even when the token is
        // empty, but the buffer is then dropped.
        OnlinePaySEDataParser.appendIccData(tagList, iccBuffer);

        // The ESE is re-initialised after each ESE read and before the validity check, so this
        // also runs on the failure return.
        if (!CommonUtil.isNfcFragmentSupportedExt()) {
            ESEInfoManager.getInstance(context).initEse();
        }
        // An empty token or invalid tags give a bare OnlinePaySEData. buildPayData then finds no
        // token and returns an empty JSON, which doPaySign reports as a card-info error.
        if (TextUtils.isEmpty(cardToken)
                || !OnlinePaySEDataParser.isIccDataValid(tagList)) {
            LogOnlinePay.logDebug(TAG, "cardToken is empty or iccData is validate");
            LogOnlinePay.logVerbose(TAG, "getSECardInfo end");
            return paySeData;
        }
        paySeData.setSeData(iccBuffer.toString().toUpperCase(Locale.ENGLISH));
        paySeData.setSeId(cardToken);

        LogOnlinePay.logVerbose(TAG, "getSECardInfo end");
        return paySeData;
    }

    /**
     * Runs on a pool thread, in this order: the key dictionary is checked, plain pay data is
     * built, the card fields are checked, and the data is encrypted with the second key and index
     * and sent for signing. A JSONException from any step, including a missing index key or finger
     * field, ends in "UNKNOWN ERROR".
     */
    public final void doPaySign(OnlinePayOrderInfo orderInfo, String aid,
                           List<String> pinBlocks, final String cardInfoJson, final int cardInfoType) {
        try {
            JSONObject publicKeyDic = OnlinePayKeyDicsUtil.getPublicKeyDic(context);

            // checkKeyJson has already shown the error to the view, so only a log is needed here.
            if (!checkKeyJson(publicKeyDic)) {
                LogC.infoWithFlag(TAG, "key json error", false);
                return;
            }

            // getString on the index keys can throw here, because checkKeyJson checks only
            // public_key_first and public_key_second.
            JSONObject needSignData = buildPayData(orderInfo, aid, pinBlocks,
                    publicKeyDic.getString("public_key_first"),
                    publicKeyDic.getString("public_key_first_index"));
            // buildPayData returns an empty object when it has no token or ICC data. In the nonpay
            // case icc_data is present as "", so only a missing token leads here.
            if (!needSignData.has("pan") || !needSignData.has("icc_data")) {
                view.showPayStatus("", context.getString(R.string.bankcard_online_pay_error_card_info), false);
                return;
            }
            // The second index becomes encrypt_cert_id in the envelope.
            JSONObject dataJsonObject = buildEncryptedSignData(needSignData,
                    publicKeyDic.getString("public_key_second"),
                    publicKeyDic.getString("public_key_second_index"));
            sendSignRequest(dataJsonObject, cardInfoJson, cardInfoType);
        } catch (JSONException e) {
            LogOnlinePay.logDebug(TAG, "paySign JSONException");
            view.showPayStatus("", "UNKNOWN ERROR", false);
        }

    }


    /**
     * True only when the dictionary exists and has both key fields; on false it shows "UNKNOWN
     * ERROR" itself, so callers just stop.
     */
    public final boolean checkKeyJson(JSONObject publicKeyDic) {
        if (publicKeyDic != null && publicKeyDic.has("public_key_first")
                && publicKeyDic.has("public_key_second")) {
            return true;
        }
        LogOnlinePay.logDebug(TAG, "paySign keyJson error ");
        view.showPayStatus("", "UNKNOWN ERROR", false);
        return false;
    }

    /**
     * Sends the envelope for signing on the current thread and, on success, adds the server's
     * fields to that same object before handing it to the SDK. A null response keeps -99 and shows
     * "-99" with "UNKNOWN ERROR". Code 0 with an empty signature also ends at "-99". Code 7 shows
     * "7" with the server's resultDesc.
     */
    public final void sendSignRequest(JSONObject dataJsonObject, String cardInfoJson, int cardInfoType) throws JSONException {
        LogC.infoWithFlag(TAG, "dataRequest", false);
        OnlinePaySignatureRequest request = buildSignRequest(cardInfoJson, cardInfoType);
        request.setSignData(dataJsonObject.toString());
        OnlinePayKeyName onlinePayKeyName = buildKeyName();
        request.setKeyName(onlinePayKeyName);

        OnlinePayServer onlinePayServer = new OnlinePayServer(context);
        OnlinePaySignatureResponse onlinePaySignatureResponse = onlinePayServer.getSignature(request);
        // These defaults remain when the response is null or succeeds without a signature.
        int errorCode = -99;
        String errorDesc = "UNKNOWN ERROR";
        int returnCode = -99;
        String resultDesc = "UNKNOWN ERROR";
        if (onlinePaySignatureResponse != null) {
            returnCode = onlinePaySignatureResponse.returnCode;
            resultDesc = onlinePaySignatureResponse.getResultDesc();
        }
        LogOnlinePay.logVerbose(TAG, "paySign returnCode is " + returnCode);
        // returnCode can be 0 only when the response was non-null, so the getters below are called
        // on a real response.
        if (returnCode == 0) {
            if (!TextUtils.isEmpty(onlinePaySignatureResponse.getSignature())) {
                // Replaces the fixed sign_cert_id from buildEncryptedSignData only when the server
                // sends an index.
                if (!TextUtils.isEmpty(onlinePaySignatureResponse.getSignIndex())) {
                    dataJsonObject.put("sign_cert_id",
                            onlinePaySignatureResponse.getSignIndex());
                }
                dataJsonObject.put("signature",
                        onlinePaySignatureResponse.getSignature());
                dataJsonObject.put("verify_data",
                        onlinePaySignatureResponse.getVerifyInfo());
                // The whole envelope is encoded as UTF-8 and then Base64 without line breaks under
                // "data"; handleArguments then starts the SDK pay.
                Bundle bundle = new Bundle();
                bundle.putString("data", Base64.encodeToString(dataJsonObject.toString().
                        getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
                handleArguments(bundle);
                return;
            }
        } else {
            errorCode = returnCode;
            errorDesc = resultDesc;
        }
        view.showPayStatus(String.valueOf(errorCode), errorDesc, false);
    }

    /**
     * Tells the server the field names in use, matching sign_cert_id and verify_data in the
     * envelope and walletId and tokenTp in buildPayData.
     */
    public final OnlinePayKeyName buildKeyName() {
        OnlinePayKeyName onlinePayKeyName = new OnlinePayKeyName();
        onlinePayKeyName.setIndexName("sign_cert_id");
        onlinePayKeyName.setVerifyDataName("verify_data");
        onlinePayKeyName.setVerifyModeName("vrf_mode");
        onlinePayKeyName.setVerifyResultName("vrf_result");
        onlinePayKeyName.setWalletIdName(WALLET_ID_KEY);
        onlinePayKeyName.setTokenTypeName(TOKEN_TYPE_KEY);
        return onlinePayKeyName;
    }


    /**
     * Encrypts the JSON with AesCbc.u under two EncryptUtil.e(16) values. Those two values are
     * then encrypted with RSAEncrypt.e under the second public key and stored as wrapped_key. The
     * third argument is the second key's index, stored as encrypt_cert_id.
     */
    public final JSONObject buildEncryptedSignData(JSONObject data, String publicSecondKey, String signCertId)
            throws JSONException {
        LogC.infoWithFlag(TAG, "buildNeedSignData", false);
        JSONObject paySignData = new JSONObject();
        String aesKey = EncryptUtil.e(16);
        String ivKey = EncryptUtil.e(16);
        // The AesCbc.u output goes through HexUtil.c and then Base64 NO_WRAP into pay_data.
        String payData = AesCbc.u(data.toString(), aesKey, ivKey);
        paySignData.put("version", "1.0.0");
        // This fixed id and the empty verify_data are replaced by sendSignRequest when the server
        // returns a signature.
        paySignData.put("sign_cert_id", "73301166470");
        paySignData.put("verify_data", "");
        paySignData.put("pay_data",
                Base64.encodeToString(HexUtil.c(payData), Base64.NO_WRAP));

        // The hex key string from the dictionary goes through HexUtil.c and Base64 before
        // EncryptUtil.g returns the PublicKey.
        PublicKey publicKey = EncryptUtil.g(Base64.encodeToString(
                HexUtil.c(publicSecondKey), Base64.NO_WRAP));
        // The two values are joined with a colon, e.g. "A" and "B" give "A:B".
        String mixKey = aesKey + ":" + ivKey;
        String aesKeyData = RSAEncrypt.e(mixKey, publicKey);
        // Decoding and re-encoding removes any line breaks from the RSA output; if that output is
        // not valid Base64, the exception is logged and the raw output is kept.
        try {
            aesKeyData = Base64.encodeToString(Base64.decode(aesKeyData, Base64.DEFAULT), Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            LogC.infoWithFlag(TAG, "dataRequest IllegalArgumentException", false);
        }
        paySignData.put("encrypt_cert_id", signCertId);
        paySignData.put("wrapped_key", aesKeyData);
        return paySignData;
    }

    /**
     * Sets the client pass and its type from FingerUtil; for type "finger_v2" it also adds the
     * signed content and its signature, read from cardInfoJson.
     */
    public final OnlinePaySignatureRequest buildSignRequest(String cardInfoJson, int cardInfoType) throws JSONException {
        LogC.infoWithFlag(TAG, "buildSignRequest", false);
        OnlinePaySignatureRequest request = new OnlinePaySignatureRequest();
        String cardInfoCode = FingerUtil.buildSignDataByCode(cardInfoJson, cardInfoType);
        String currentCardinfoType = FingerUtil.getTypeByCode(cardInfoType);
        if (TextUtils.equals(currentCardinfoType, "finger_v2")) {

            JSONObject fingerJsonObject = new JSONObject(cardInfoJson);
            // The five fields are joined with no separator in this fixed order, e.g. "u", "a",
            // "f", "n" and "p" give "uafnp". A missing field throws JSONException up to doPaySign.
            String fingerSignContent = new StringBuffer().append(fingerJsonObject.getString("userID")).
                    append(fingerJsonObject.getString("appID")).
                    append(fingerJsonObject.getString("flashid")).
                    append(fingerJsonObject.getString("nonce")).
                    append(fingerJsonObject.getString("fpID")).toString();
            request.setFingerSignContent(fingerSignContent);
            request.setFingerSign(fingerJsonObject.getString("signature"));
        }
        request.setClientPass(cardInfoCode);
        request.setClientPassType(currentCardinfoType);
        return request;
    }

    /**
     * Builds the plain pay data that buildEncryptedSignData encrypts. The card token comes either
     * from the nonpay token service (walletId filled, icc_data "") or from buildSeData (walletId
     * ""). An empty object is returned when the token, or on the local path the ICC data, is
     * empty.
     */
    public final JSONObject buildPayData(OnlinePayOrderInfo orderInfo, String aid,
                                    List<String> pinBlocks, String publicFirstKey, String publicFirstIndexKey)
            throws JSONException {
        LogOnlinePay.logVerbose(TAG, "buildPayData");
        JSONObject payJsonObject = new JSONObject();
        boolean isNonpay = OnlinePayUtil.isNonpay();
        String cardToken = "";
        String iccData = "";
        String walleId = "";

        if (isNonpay) {
            String fpanSuffix = "";
            BaseCardInfo bankCardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(context, aid);
            // Only a DBBankCardInfo supplies an fpan suffix; any other result for the aid sends
            // "".
            if (bankCardInfo instanceof DBBankCardInfo) {
                fpanSuffix = ((DBBankCardInfo) bankCardInfo).getFpanSuffix();
            }
            OnlinePayNonpayTokenResponse nonpayTokenResponse = OnlinePayNonpayTokenUtil.requestNonpayToken(fpanSuffix);
            cardToken = nonpayTokenResponse.getQrToken();
            walleId = nonpayTokenResponse.getWalletId();
        } else {
            // payerInfo and extInfo hold the trimmed currency code and the transaction type set by
            // handleOrderSuccess.
            OnlinePaySEData seData = buildSeData(aid, orderInfo.getPayAmount(),
                    orderInfo.getPayerInfo(), orderInfo.getExtInfo());
            cardToken = seData.getSeId();
            iccData = seData.getSeData();
        }

        if (TextUtils.isEmpty(cardToken) || (!isNonpay && TextUtils.isEmpty(iccData))) {
            LogOnlinePay.logVerbose(TAG, "cardtoken or iccData is empty");
            return payJsonObject;
        }

        payJsonObject.put("application_data", orderInfo.getApplicationData());
        payJsonObject.put("pan", cardToken);
        // The key is sent with exactly this spelling, so the payload depends on it as written.
        payJsonObject.put("divice_id", PhoneDeviceUtil.getUdidValue(context));
        payJsonObject.put("trans_at", orderInfo.getPayAmount());
        payJsonObject.put("icc_data", isNonpay ? "" : iccData);
        payJsonObject.put(TOKEN_TYPE_KEY, isNonpay ? TOKEN_TYPE_REMOTE : TOKEN_TYPE_LOCAL);
        payJsonObject.put(WALLET_ID_KEY, walleId);

        return payJsonObject;
    }

    /**
     * Runs on a pool thread, posted by clear().
     */
    public final void clearPayIntl() {
        payIntl.clear();
    }

    /**
     * Runs on a pool thread via setTransactionNo and handles the result like sendSignRequest. Code
     * 0 with a non-empty signature continues to setCardInfo on this thread. Anything else shows
     * the code and message, using -99 and "UNKNOWN ERROR" for a null response or a missing
     * signature.
     */
    public final void requestOrderSignature(String tn) {
        OnlinePayOrderSignatureRequest onlinePayOrderSignatureRequest = new OnlinePayOrderSignatureRequest();
        onlinePayOrderSignatureRequest.setTn(tn);
        OnlinePayServer onlinePayServer = new OnlinePayServer(context);
        OnlinePayOrderSignatureResponse orderSignatureResponse =
                onlinePayServer.getOrderSignature(onlinePayOrderSignatureRequest);
        int errorCode = -99;
        String errorDesc = "UNKNOWN ERROR";
        int returnCode = -99;
        String resultDesc = "UNKNOWN ERROR";
        if (orderSignatureResponse != null) {
            returnCode = orderSignatureResponse.returnCode;
            resultDesc = orderSignatureResponse.getResultDesc();
        }
        LogOnlinePay.logVerbose(TAG, "getOrderSignature returnCode is " + returnCode);
        if (returnCode == 0) {
            if (!TextUtils.isEmpty(orderSignatureResponse.getSignature())) {
                setCardInfo(orderSignatureResponse.getSignature(),
                        orderSignatureResponse.getSignIndex());
                return;
            }
        } else {
            errorCode = returnCode;
            errorDesc = resultDesc;
        }
        view.showPayStatus(String.valueOf(errorCode), errorDesc, false);
    }

    /**
     * Runs on a pool thread via queryPayResult. It looks up the card by aid and sends its type,
     * issuer id, the pay amount and the orderDetail currency to getPin.
     */
    public final void checkNeedPin(String aid, OnlinePayOrderInfo orderInfo, final String cardInfoJson, final int cardInfoType) {
        BaseCardInfo bankCardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(context, aid);
        int cardType = bankCardInfo.getCardType();
        String issuerId = bankCardInfo.getIssuerId();
        OnlinePayGetPinRequest onlinePayGetPinRequest = new OnlinePayGetPinRequest();
        onlinePayGetPinRequest.setCardType(String.valueOf(cardType));
        onlinePayGetPinRequest.setIssuerId(issuerId);
        onlinePayGetPinRequest.setAmount(orderInfo.getPayAmount());
        onlinePayGetPinRequest.setCurrencyType(orderInfo.getOrderDetail());

        OnlinePayServer onlinePayServer = new OnlinePayServer(context);
        OnlinePayGetPinResponse onlinePayGetPinResponse = onlinePayServer.getPin(onlinePayGetPinRequest);

        int returnCode = onlinePayGetPinResponse != null ? onlinePayGetPinResponse.returnCode :
                -99;

        // Only a non-null response with returnCode 0 and result "1" skips the PIN step; any other
        // outcome, e.g. result "0" or a null response, calls showLoading.
        boolean isPinNeeded = !(onlinePayGetPinResponse != null &&
                onlinePayGetPinResponse.returnCode == 0 && TextUtils.equals(onlinePayGetPinResponse.getResult(),
                "1"));

        LogOnlinePay.logVerbose(TAG, "needPinCheck returnCode is " + returnCode +
                " and result is " + isPinNeeded);
        if (isPinNeeded) {
            view.showLoading();
        } else {
            // Posts a new pool task with an empty PIN block list instead of signing on this
            // thread.
            startPayment(aid, cardInfoJson, cardInfoType, orderInfo, new ArrayList<String>());
        }
    }

    /**
     * Handles the SDK init result: it builds OnlinePayOrderInfo from the bundle and normalises the
     * currency and transaction type before showing the order. Example: order_currency "0056" with
     * no trans_type gives payerInfo "056" and extInfo "00", and orderDetail is set from
     * CurrencyUtil for "56" if a Currency comes back.
     */
    public final void handleOrderSuccess(Bundle bundle, String signature) {
        OnlinePayReportUtil.reportEventNoResult(timestamp, OnlinePayOverSeaActivity.class.getSimpleName(),
                "online_pay_init_order_success", "mchnt_nm");
        LogOnlinePay.logVerbose(TAG, "getOrderInfo onResult success ");
        OnlinePayOrderInfo orderInfo = OnlinePayOrderInfo.fromBundle(signature, bundle);
        String currencyCode = "";
        String amount = "";
        String transType = "";
        if (bundle != null) {
            amount = bundle.getString("pay_amt");
            currencyCode = bundle.getString("order_currency");
            transType = bundle.getString("trans_type");
        }
        // The amount and currency are required; without them the order is not shown and the flow
        // stops here.
        if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(currencyCode)) {
            LogOnlinePay.logDebug(TAG, "getOrderInfo amount is empty or currencyCode is empty.");
            view.showPayStatus("", "amount is empty or currencyCode is empty", false);
            return;
        }
        // A missing transaction type defaults to "00"; buildArqcItem later pads it as the terminal
        // value.
        if (TextUtils.isEmpty(transType)) {
            LogOnlinePay.logNotice(TAG, "getOrderInfo transType is empty.");
            transType = "00";
        }
        // Codes longer than three characters keep their last three. Shorter codes are used as they
        // are, and orderDetail keeps the value fromBundle gave it.
        if (currencyCode.length() > 3) {
            currencyCode = currencyCode.substring(currencyCode.length() - 3);
            Currency currency = null;
            try {
                // parseInt drops leading zeros, e.g. "056" becomes "56". A non-numeric code is
                // logged and leaves orderDetail unchanged.
                currency = CurrencyUtil.getCurrencyByCode(String.valueOf(Integer.parseInt(currencyCode)));
            } catch (NumberFormatException e) {
                LogC.errorWithFlagRaw(TAG, "orderSuccess NumberFormatException", false);
            }
            if (currency != null) {
                orderInfo.setOrderDetail(currency.getCurrencyCode());
            }
        }
        // The trimmed code is stored even when no Currency was found; buildSeData later receives
        // it as currencyCode.
        orderInfo.setPayerInfo(currencyCode);
        orderInfo.setExtInfo(transType);
        view.showOrderInfo(orderInfo);
    }

    /**
     * Fills an OnlinePayARQCItem from the order values and the current time, then copies its
     * fields into tagList under tag keys for buildSeData and the ESE parser. Go by the value each
     * setter receives here, not by its name.
     */
    public final OnlinePayARQCItem buildArqcItem(String amount, final String currencyCode,
                                            String terminalType, Map<String, String> tagList) {
        OnlinePayARQCItem arqcItem = new OnlinePayARQCItem();
        arqcItem.setTransactionDate(EncryptUtil.e(4));
        // The amount is padded by padLeftZero with 6, the currency with 2 (into two fields) and
        // the terminal type with 1.
        arqcItem.setUnpredictableNumber(OnlinePaySEDataParser.padLeftZero(amount, 6));
        arqcItem.setAtc(OnlinePaySEDataParser.padLeftZero(currencyCode, 2));
        arqcItem.setIssuerAppData(OnlinePaySEDataParser.padLeftZero(currencyCode, 2));
        // The current date as yyMMdd goes into the cryptogram-info field.
        arqcItem.setCryptogramInfo(DateUtil.formatMillis(System.currentTimeMillis(),
                "yyMMdd"));
        arqcItem.setTerminalVerification(OnlinePaySEDataParser.padLeftZero(terminalType, 1));
        // The current time with its colons removed, e.g. "14:05:09" becomes "140509", goes into
        // the transaction-type field.
        String transType = DateUtil.formatMillis(System.currentTimeMillis(),
                "HH:mm:ss");
        String transType2 = transType.replaceAll(":", "");
        arqcItem.setTransactionType(transType2);
        // The tag values are read back through the item's getters, so this block must stay after
        // the setters above.
        tagList.put("9F02", arqcItem.getUnpredictableNumber());
        tagList.put("9F03", arqcItem.getAmount());
        tagList.put("5F2A", arqcItem.getIssuerAppData());
        tagList.put("9F1A", arqcItem.getAtc());
        tagList.put("9C", arqcItem.getTerminalVerification());
        tagList.put("9A", arqcItem.getCryptogramInfo());
        tagList.put("95", arqcItem.getCurrencyCode());
        tagList.put("9F37", arqcItem.getTransactionDate());
        return arqcItem;
    }
}
