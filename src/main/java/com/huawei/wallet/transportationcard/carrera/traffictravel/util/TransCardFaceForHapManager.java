/*
 * Builds the query string handed to a card-face page and passes the resulting redirect URL to a
 * callback. queryJumpWithUrlFromConfig parses a JSON rule and hands it to queryJumpWithUrlToHap.
 * That method shows a loading dialog on the UI thread and runs doQueryJumpWithUrlToHap on a thread
 * pool. The worker collects each key of the rule's dynamic parameter list into a map
 * (dealDynamicParams, dealParamsDataInfo) from the secure element, the card applet, the account
 * and the server. It then signs the sorted joined string through the server (applySignParam) and,
 * when the rule carries a public key, encrypts it with a fresh AES-GCM key wrapped by RSA
 * (getEncryptUrl, encryptData). The progress dialog field is shared between the UI-thread show and
 * the dismiss that follows each callback.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.wallet.base.callback.WalletResultCallBack;
import com.huawei.wallet.cardart.sync.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransCardServiceCardBean;
import com.huawei.wallet.transportationcard.function.base.appletcardinfo.TrafficAppletCardInfoReaderAdapter;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ApplySignRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetCardSourceRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetOpenIdRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ApplySignResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.GetOpenIdResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryCardSourceResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.utils.GsonUtils;
import com.huawei.wallet.utils.RSAUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.crypto.AES;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 将卡面升级为hap形式
 *
 */
public class TransCardFaceForHapManager {

    public static final String TAG = "TransCardFaceForHapManager";

    /**
     * Default RSA transformation, used when the rule's getRsaEncTransformation is empty.
     */
    public static final String RSA_TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";

    /**
     * Default signature type, used when the rule's getSignTransformation is empty. It is both sent
     * to the server and appended to the signed string.
     */
    public static final String SIGN_TRANSFORMATION = "SHA256WithRSA/PSS";

    /**
     * Replaces DATA_PARAM in the final URL, so encrypted output reaches the page under
     * encryptData.
     */
    public static final String ENCRYPT_DATA_PARAM = "&encryptData=";

    public static final String TIMESTAMP_PARAM = "&timestamp=";

    public static final String DATA_PARAM = "&data=";

    public static final String SIGN_TYPE_PARAM = "&signType=";

    public static final String SIGN_PARAM = "&sign=";

    /**
     * These constants are the names a rule's dynamic parameter list may request, and each value is
     * stored in the map under the same name. openId is fetched from the server, while openID is a
     * SHA-256 hex digest computed locally.
     */
    public static final String WALLET_VERSION_KEY = "walletVersion";

    public static final String LOGIC_CARD_NO_KEY = "logicCardNo";

    public static final String FACE_CARD_NO_KEY = "faceCardNo";

    public static final String ISSUER_DATE_KEY = "issuerDate";

    public static final String CARD_ART_ID_KEY = "cardArtId";

    public static final String ISSUER_ID_KEY = "issuerId";

    public static final String OPEN_ID_UPPER_KEY = "openID";

    public static final String BALANCE_KEY = "balance";

    public static final String OPEN_ID_KEY = "openId";

    public static final String CPLC_KEY = "cplc";

    public static final String AID_KEY = "aid";

    public final Context context;

    /**
     * Created in the constructor, shown by showLoadingDialog and dismissed by
     * dismissProgressDialog after the callback has run.
     */
    public HwProgressDialogInterface progressDialog;

    /**
     * construction with context parameters
     *
     * @param context context parameters
     */
    public TransCardFaceForHapManager(Context context) {
        this.context = context;
        progressDialog = WidgetBuilder.createProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Signs the sorted, joined params on the server. If the joined string is "a=1&b=2", success
     * gives "a=1&b=2&timestamp=T&sign=S&signType=SHA256WithRSA/PSS". A null response or a non-zero
     * code returns the unsigned string.
     */
    public final String applySignParam(Map<String, String> params, TransCardServiceCardBean serviceCardRule) {
        String splicValue = IdSignUtil.joinSortedParams(params);
        // The rule's own sign transformation wins over SIGN_TRANSFORMATION whenever it is
        // non-empty.
        String signType = (TextUtils.isEmpty(serviceCardRule.getSignTransformation())) ?
            SIGN_TRANSFORMATION : serviceCardRule.getSignTransformation();

        ApplySignRequest applySignReq = new ApplySignRequest();
        applySignReq.setKeyVersion(serviceCardRule.getSignKeyVersion());
        applySignReq.setContent(splicValue);
        applySignReq.setSignType(signType);
        ApplySignResponse applySignResponse = new TransportCommonCardServer(this.context,
            "TransportationCard").applySign(applySignReq);
        if (applySignResponse == null) {
            LogTransUtil.logError(TAG, "applySignParamToServer, response is null");
            return splicValue;
        }

        // A return code of 0 means the server signed the content. Any other code leaves the joined
        // string unsigned, and only a verbose log records the failure.
        if (applySignResponse.getReturnCode() == 0) {
            String sign = applySignResponse.getSign();
            splicValue += TIMESTAMP_PARAM + applySignResponse.getTimeStamp() + SIGN_PARAM + sign + SIGN_TYPE_PARAM
                + signType;
        } else {
            LogTransUtil.logVerbose(TAG, "applySignParamToServer, sign fail:" + applySignResponse.getReturnCode());
        }

        return splicValue;
    }

    /**
     * The first switch handles keys that need no issuer record and returns, so they never reach
     * the second switch's unknown-key log. If the record is null, every record-based key is
     * skipped without putting anything. An unrecognised key puts nothing and is only logged.
     */
    public final void dealParamsDataInfo(String issuerId, String value, IssuerInfoItem issuerInfoItem,
        Map<String, String> params) {
        switch (value) {
            case WALLET_VERSION_KEY:
                params.put(WALLET_VERSION_KEY, String.valueOf(PackageUtil.getVersionCode(context)));
                return;
            case OPEN_ID_KEY:
                params.put(OPEN_ID_KEY, getOpenId3(issuerId));
                return;
            case CPLC_KEY:
                params.put(CPLC_KEY, ESEInfoManager.getInstance(context).queryCplc());
                return;
            case ISSUER_ID_KEY:
                params.put(ISSUER_ID_KEY, issuerId);
                return;
            default:
                break;
        }

        if (issuerInfoItem == null) {
            return;
        }

        // Stays empty when there is no account, so the digest then covers only the issuer id. For
        // example, user "u1" with issuer "t9" hashes "u1t9", and with no account it hashes "t9".
        String userId = "";
        switch (value) {
            case CARD_ART_ID_KEY:
                params.put(CARD_ART_ID_KEY, getCardArtId(issuerInfoItem.getAid()));
                break;
            case BALANCE_KEY:
                // getBalance returns 0 when the applet read fails, so a failed read looks the same
                // as an empty card.
                params.put(BALANCE_KEY, String.valueOf(getBalance(issuerInfoItem.getAid(), issuerInfoItem.getCardNo())));
                break;
            case FACE_CARD_NO_KEY:
                params.put(FACE_CARD_NO_KEY, getFaceCardNo(issuerInfoItem.getAid()));
                break;
            case OPEN_ID_UPPER_KEY:
                AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
                if (accountInfo != null) {
                    userId = accountInfo.getUserId();
                } else {
                    LogTransUtil.logWarn(TAG, "dealParamsDataInfo, account info is null");
                }

                String openID = userId + issuerInfoItem.getIssuerId();
                params.put(OPEN_ID_UPPER_KEY, com.huawei.wallet.util.CommonUtil.sha256Hex(openID));
                break;
            case LOGIC_CARD_NO_KEY:
                params.put(LOGIC_CARD_NO_KEY, getLogicCardNo(issuerInfoItem.getAid()));
                break;
            case ISSUER_DATE_KEY:
                params.put(ISSUER_DATE_KEY, getIssuerDate(issuerInfoItem.getAid()));
                break;
            case AID_KEY:
                params.put(AID_KEY, issuerInfoItem.getAid());
                break;
            default:
                LogTransUtil.logVerbose(TAG, "dealParamsDataInfo, unknown key" + value);
                break;
        }
    }

    public final void dealDynamicParams(String issuerId, List<String> dynamicParamList, Map<String, String> params) {
        // If the issuer has no record, keys that read it are skipped in dealParamsDataInfo. Keys
        // that need no record, such as walletVersion, are still filled.
        IssuerInfoItem issuerInfoItem = Router.getIssuerInfoManager(this.context).getIssuerInfo(issuerId);
        if (issuerInfoItem == null) {
            LogTransUtil.logVerbose(TAG, "dealParamsDataInfo, get issuerInfoItem is null.");
        }

        // Keys are handled in list order. A duplicate key runs its lookup again and overwrites the
        // earlier map entry.
        for (String key : dynamicParamList) {
            dealParamsDataInfo(issuerId, key, issuerInfoItem, params);
        }
    }

    public final void dismissProgressDialog() {
        // Does nothing if the dialog is missing or already hidden, so both exit paths of
        // doQueryJumpWithUrlToHap can call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns "rsaWrappedKey.aesGcmCipherText" and returns "" if any step fails. The AES key
     * string is generated first, the data is encrypted with it, and then the key's UTF-8 bytes are
     * encrypted with the RSA public key parsed from pubKey.
     */
    public final String encryptData(String splicParam, String pubKey, TransCardServiceCardBean serviceCardRule) {
        LogTransUtil.logWarn(TAG, "encryptData enter");
        String paymentAesKey = AES.generateKey();
        if (paymentAesKey == null) {
            paymentAesKey = "";
            LogTransUtil.logWarn(TAG, "encryptData aes key is empty");
            return paymentAesKey;
        }
        String paymentData = AesGcm.encrypt(splicParam, paymentAesKey);
        PublicKey publicKey = RSAUtil.getPublicKey(pubKey, 2);
        if (null == publicKey) {
            paymentAesKey = "";
            LogTransUtil.logWarn(TAG, "encryptData rsa key is empty");
            return paymentAesKey;
        }

        // The rule's RSA transformation wins over RSA_TRANSFORMATION whenever it is non-empty.
        String rsaTransformation = (TextUtils.isEmpty(serviceCardRule.getRsaEncTransformation())) ?
            RSA_TRANSFORMATION : serviceCardRule.getRsaEncTransformation();
        String encryptedKey = RSAUtil.encrypt(paymentAesKey.getBytes(StandardCharsets.UTF_8), publicKey,
            2, rsaTransformation);
        // Both the cipher text and the wrapped key must be present, because the page needs each
        // half on either side of the dot.
        if (TextUtils.isEmpty(paymentData) || TextUtils.isEmpty(encryptedKey)) {
            paymentAesKey = "";
            LogTransUtil.logWarn(TAG, "encryptData data is empty");
            return paymentAesKey;
        }

        LogTransUtil.logWarn(TAG, "encryptData end");
        return encryptedKey + "." + paymentData;
    }

    /**
     * Reads the card through the applet adapter. Any non-zero result code is logged and 0 is
     * returned in place of the available amount.
     */
    public final int getBalance(String aid, String cardNo) {
        int balance = 0;
        AppletCardResult<CardInfo> appletCardResult =
            TrafficAppletCardInfoReaderAdapter.getInstance(this.context).readCardInfo(aid, cardNo, 2);
        if (appletCardResult.getResultCode() != 0) {
            LogTransUtil.logError(TAG, "serviceCard getBalance, error msg " + appletCardResult.getMsg());
        } else {
            balance = appletCardResult.getData().getAvailableAmount();
        }

        return balance;
    }

    /**
     * Looks up the card-face id by the card number read with type 2, the same type getLogicCardNo
     * uses, which is passed to the card-face database as the product batch number.
     */
    public final String getCardArtId(String aid) {
        String productBatchNum = BusCardNumUtil.getCardNum(this.context, aid, 2);
        return TrafficCardFaceDbManager.getInstance(this.context).getCardNumByProduct(productBatchNum);
    }

    /**
     * There are three outcomes. Empty input gives "". A rule with no public key gives "&" plus the
     * plain string, for example "&a=1&sign=S". Otherwise the result is "&data=" plus the output of
     * encryptData.
     */
    public final String getEncryptUrl(String splicParam, TransCardServiceCardBean serviceCardRule) {
        String splicValue = "";
        if (TextUtils.isEmpty(splicParam)) {
            LogTransUtil.logWarn(TAG, "getEncryptUrl splicParam is empty");
            return splicValue;
        }

        String pubKey = serviceCardRule.getEncryptPubkey();
        if (TextUtils.isEmpty(pubKey)) {
            LogTransUtil.logWarn(TAG, "getEncryptUrl Key is empty");
            return "&" + splicParam;
        } else {
            String encryptData = encryptData(splicParam, pubKey, serviceCardRule);
            splicValue = DATA_PARAM + encryptData;
            return splicValue;
        }
    }

    /**
     * Card number read with type 1. getLogicCardNo reads the same aid with type 2.
     */
    public final String getFaceCardNo(String aid) {
        int cardType = 1;
        String eCardNumber = BusCardNumUtil.getCardNum(this.context, aid, cardType);
        return eCardNumber;
    }

    /**
     * Asks the server for the card source using the face card number, the aid and the CPLC. It
     * returns the creation time when the return code is 0 and null otherwise.
     */
    public final String getIssuerDate(String aid) {
        GetCardSourceRequest cardSourceRequest = new GetCardSourceRequest();
        cardSourceRequest.setCardNo(getFaceCardNo(aid));
        cardSourceRequest.setAppletAid(aid);
        cardSourceRequest.setCplc(ESEInfoManager.getInstance(this.context).queryCplc());

        QueryCardSourceResponse response = new TransportCommonCardServer(this.context).getCardSource(
            cardSourceRequest);
        String dateString = null;
        if (response.getReturnCode() == 0) {
            dateString = response.getCardSourceCreateTime();
        } else {
            LogTransUtil.logError(TAG,
                "getIssuerDate request fail, reslutCode = " + response.getReturnCode());
        }

        return dateString;
    }

    public final String getLogicCardNo(String aid) {
        int cardType = 2;
        String eCardNumber = BusCardNumUtil.getCardNum(this.context, aid, cardType);
        return eCardNumber;
    }

    /**
     * Returns "" when the server returns a non-zero code or an empty open id, so the openId
     * parameter is then present but empty.
     */
    public final String getOpenId3(String issuerId) {
        GetOpenIdRequest openIdRequest = new GetOpenIdRequest(issuerId);
        GetOpenIdResponse response = new TransportCommonCardServer(this.context).getOpenId(openIdRequest);
        String openId = "";
        if (response.returnCode == 0 && !TextUtils.isEmpty(response.getOpenId())) {
            openId = response.getOpenId();
        } else {
            LogTransUtil.logError(TAG, "getOpenId error:" + response.returnCode);
        }

        return openId;
    }

    /**
     * Casts the context to Activity, so this path requires the manager to have been constructed
     * with an Activity.
     */
    public final void showLoadingDialog() {
        HwDialogUtil.showProgressDialog((Activity) this.context, progressDialog, this.context.getString(R.string.nfc_loading),
            false, null);
    }

    /**
     * Runs on the worker thread. The map starts empty and is filled only when the rule lists
     * dynamic parameters, and is then signed and encrypted. For example, a suffix of "&data=K.C"
     * becomes "&encryptData=K.C" and is appended to the redirect URL. On both paths the callback
     * runs before the dialog dismissal is posted to the UI thread.
     */
    public final void doQueryJumpWithUrlToHap(TransCardServiceCardBean serviceCardRule, String issuerId,
        WalletResultCallBack<String> callback) {
        Map<String, String> params = new HashMap<>();
        if (!ListUtils.isEmpty(serviceCardRule.getDynamicParamList())) {
            dealDynamicParams(issuerId, serviceCardRule.getDynamicParamList(), params);
        }

        String splicParam = applySignParam(params, serviceCardRule);
        String splitsUrl = getEncryptUrl(splicParam, serviceCardRule);
        String url = "";
        // An empty suffix reports "" to the callback instead of a bare redirect URL.
        if (TextUtils.isEmpty(splitsUrl)) {
            LogTransUtil.logError(TAG, "queryJumpWithUrlToHap, splitsUrl is null");
            callback.onResult(url);
            UIUtil.runOnUiThreadIfAlive(context, () -> dismissProgressDialog());
            return;
        } else {
            splitsUrl = splitsUrl.replace(DATA_PARAM, ENCRYPT_DATA_PARAM);
            url = serviceCardRule.getRedirectUrl() + splitsUrl;
        }

        LogTransUtil.logInfo(TAG, "queryJumpWithUrlToHap, hap card face redirect url is:"
            + serviceCardRule.getRedirectUrl());
        callback.onResult(url);
        UIUtil.runOnUiThreadIfAlive(context, () -> dismissProgressDialog());
    }

    /**
     * do online sign,and complete url to hap
     *
     * @param serviceCardRule define in hap, not null
     * @param issuerId issuerId
     * @param callback callback, not null
     */
    public void queryJumpWithUrlToHap(TransCardServiceCardBean serviceCardRule, String issuerId,
        WalletResultCallBack<String> callback) {
        LogTransUtil.logWarn(TAG, "queryJumpWithUrlToHap...");
        // A null callback returns before any dialog is shown, so no dismissal is needed.
        if (callback == null) {
            LogTransUtil.logError(TAG, "queryJumpWithUrlToHap, callback cannot null!");
            return;
        }

        // The dialog is shown on the UI thread while the network and secure-element work runs on
        // the pool, off the UI thread.
        UIUtil.runOnUiThreadIfAlive(context, () -> {
            showLoadingDialog();
        });

        ThreadPoolFactory.executeByType(10010, TAG, "queryJumpWithUrlToHap", () -> {
            doQueryJumpWithUrlToHap(serviceCardRule, issuerId, callback);
        });
    }

    /**
     * query cnfgFileStr and do online sign,and complete url to hap
     *
     * @param cnfgFileStr config file string, not null
     * @param issuerId issuerId
     * @param callback callback, not null
     */
    public void queryJumpWithUrlFromConfig(String cnfgFileStr, String issuerId,
        WalletResultCallBack<String> callback) {
        // If the JSON cannot be parsed into a rule, the callback (when present) receives "" and no
        // dialog is shown.
        TransCardServiceCardBean serviceCardRule =
            GsonUtils.fromJsonString(cnfgFileStr, TransCardServiceCardBean.class);
        if (serviceCardRule == null) {
            LogTransUtil.logError(TAG, "queryJumpWithUrlToHap, configStr from json error.");
            if (callback != null) {
                callback.onResult("");
            }

            return;
        }

        queryJumpWithUrlToHap(serviceCardRule, issuerId, callback);
    }
}
