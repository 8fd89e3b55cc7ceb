/*
 * Holds the shared state for operations on one white-card pass. The constructor gathers
 * link-device pass data, the pass type group, the resolved card id and the applet AID, and
 * subclasses supply initOperatorData and getOperatorType. Before working with the TEE, callers run
 * initTaData or initTaDataForNonPay; both create accessResponseInfo and fill it with the TA public
 * key. fetchCertificate reads the applet's certificate file and base64ToHex re-encodes data.
 * WriteCardCallBack and WriteCardResult let a caller wait on a CountDownLatch until an
 * asynchronous card write reports its outcome.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator;

import com.huawei.nfc.carrera.logic.ta.PASSPublicKey;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.callback.ModifyNFCCardCallBack;
import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.business.applet.PassCardApduUtils;
import com.huawei.wallet.passcommon.business.whitecard.model.PassAccessResponseInfo;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.Certificate;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.util.PassCardInfoUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public abstract class DataFetcher {

    public static final String TAG = "DataFetcher";
    public static final int STATE_INIT = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;

    public static final int ERROR_CODE_REQUEST_FAIL = 1101;

    public static final int MAX_RETRY_COUNT = 10;
    public String serialNumber;
    public String sessionId;
    public String requestId;
    public HianalyticsSceneInfo hianalyticsSceneInfo;
    public String token;
    public String passVersion;
    public String webServiceUrl;

    public Context context;
    public String logPrefix;
    public String passId;
    public String passType;
    public String resolvedCardId;
    public String aid;
    public String spPublicKey;
    public String authInfo;
    public String passTypeGroup;

    /**
     * Null until initTaData or initTaDataForNonPay runs.
     */
    public PassAccessResponseInfo accessResponseInfo;

    /**
     * A null linkDevicePass leaves webServiceUrl, passVersion, serialNumber, spPublicKey, token
     * and authInfo null. passTypeGroup defaults to "" and is read only from the first expand row
     * found for passId.
     */
    public DataFetcher(Context ctx, LinkDevicePass linkDevicePass, String passId, String passType) {
        this.context = ctx;
        if (linkDevicePass != null) {
            this.webServiceUrl = linkDevicePass.getWebServiceURL();
            this.passVersion = linkDevicePass.getPassVersion();
            this.serialNumber = linkDevicePass.getSerialNumber();
            this.spPublicKey = linkDevicePass.getSpPublickey();
            this.token = linkDevicePass.getToken();
            this.authInfo = linkDevicePass.getAuthInfo();
        }
        this.passId = passId;
        this.passType = passType;
        this.passTypeGroup = "";
        List<PassTableExpandDBInfo> passTableExpandDBInfos = PassOperateManager.getInstance(ctx)
                .queryPassSubTableByPassType(passId);
        if (passTableExpandDBInfos != null && passTableExpandDBInfos.size() > 0) {
            PassTableExpandDBInfo expandDBInfo = passTableExpandDBInfos.get(0);
            if (expandDBInfo != null) {
                this.passTypeGroup = expandDBInfo.getPassTypeGroup();
            }
        }
        // initOperatorData runs from this constructor, before the subclass's own field
        // initializers and before resolvedCardId and aid below are set, so it cannot rely on any
        // of them.
        initOperatorData();

        this.resolvedCardId = PassCardInfoUtil.getSrcPassTypeId(context, passId, passType);
        if (TextUtils.isEmpty(resolvedCardId)) {
            this.resolvedCardId = passId;
        }

        // The TA lookup tries the resolved id first and then the raw passId; aid stays null when
        // neither matches.
        BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(ctx).getCardByAid(resolvedCardId);
        if (cardInfo == null) {
            cardInfo = WalletTaManager.getOrInitInstance(ctx).getCardByAid(passId);
        }
        if (cardInfo != null) {
            this.aid = cardInfo.getAid();
        }
    }

    public abstract void initOperatorData();

    public abstract int getOperatorType();


    /**
     * Asks RequestAccessCardSecOperator for access to the card by aid; a non-zero status reports
     * error 4212 and returns false. A failure to read the TA public key is only logged, so the
     * method still returns true, but fillTeeAccessInfo has not run, unlike in initTaDataForNonPay.
     */
    public boolean initTaData() {
        logInfo("initTaData start");
        accessResponseInfo = new RequestAccessCardSecOperator(context, null, true)
                .requestAccessCard(null, null, aid, null);
        int resultCode = accessResponseInfo.getStatusCode();
        if (resultCode != 0) {
            logInfo("initTaData requestAccessCardSec fail result code = " + resultCode + " adi = " + aid);
            WhiteCardHianalyticsUtil.reportErrorEvent(hianalyticsSceneInfo,
                    "Wallet_242003001", 4212, "4212",
                    WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("4212"), "-1", "0");
            return false;
        }

        try {
            PASSPublicKey wipPublicKey = WalletTaManager.getOrInitInstance(context)
                    .getPassPublicKey(0);
            WhiteCardUtils.fillTeeAccessInfo(wipPublicKey, accessResponseInfo);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            logInfo("initTaData, get ta public key error.");
        }
        return true;
    }

    /**
     * Skips the access request and starts from an empty response; here a TA public key error makes
     * the result false.
     */
    public boolean initTaDataForNonPay() {
        LogC.info(TAG, "initTaDataForNonPay start");
        accessResponseInfo = new PassAccessResponseInfo();
        try {
            PASSPublicKey wipPublicKey = WalletTaManager.getOrInitInstance(context)
                    .getPassPublicKey(0);
            WhiteCardUtils.fillTeeAccessInfo(wipPublicKey, accessResponseInfo);
            return true;
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.error(TAG, "initTaDataForNonPay, get ta public key error.");
            return false;
        }
    }

    /**
     * For example, prefix "update" and message "start" log "update_start"; an empty or null prefix
     * logs the message unchanged.
     */
    public void logInfo(String log) {
        String logMsg = log;
        if (!TextUtils.isEmpty(logPrefix)) {
            logMsg = logPrefix + "_" + logMsg;
        }
        LogC.info(TAG, logMsg);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setLogPrefix(String logPrefix) {
        this.logPrefix = logPrefix;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }


    /**
     * onResult counts the latch down on every call, even with a null response, so the waiting
     * caller is always released; a null response leaves the result at its defaults.
     */
    public static class WriteCardCallBack implements ModifyNFCCardCallBack {

        public CountDownLatch latch;

        public WriteCardResult result;

        public WriteCardCallBack(CountDownLatch latch, WriteCardResult result) {
            this.latch = latch;
            this.result = result;
        }

        @Override
        public void onResult(PassAccessResponseInfo passAccessResponseInfo) {
            if (passAccessResponseInfo != null) {
                this.result.setResultCode(passAccessResponseInfo.getStatusCode());
                this.result.setResultDesc(passAccessResponseInfo.getCardId());
            }

            this.latch.countDown();
        }
    }

    public static class WriteCardResult {

        public String resultDesc;

        public int resultCode;

        /**
         * -1 remains when onResult received a null response, so the caller can tell no status was
         * copied in.
         */
        public WriteCardResult() {
            this.resultCode = -1;
        }

        public String getResultDesc() {
            return this.resultDesc;
        }

        public int getResultCode() {
            return this.resultCode;
        }

        public void setResultDesc(String resultDesc) {
            this.resultDesc = resultDesc;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }
    }

    /**
     * Reads the applet file "A0F8" for aid, hex-decodes it, reads the bytes as UTF-8 JSON and maps
     * them to a Certificate. An empty read returns null, and encoding or JSON errors are logged
     * and also return null.
     */
    public Certificate fetchCertificate() {
        Certificate cert = null;
        String a0f8Str = PassCardApduUtils.readFileData(context, aid, 0, 2048, "A0F8");
        if (TextUtils.isEmpty(a0f8Str)) {
            LogC.error(TAG, "a0f8Str is empty");
            return null;
        }
        byte[] a0f8Bytes = HexByteHelper.hexStringToBytes(a0f8Str);
        try {
            String certStr = new String(a0f8Bytes, "utf-8");
            Gson gson = new Gson();
            cert = gson.fromJson(certStr, Certificate.class);
        } catch (UnsupportedEncodingException e) {
            LogC.error(TAG, "hexStr to String failed");
        } catch (JsonSyntaxException e) {
            LogC.error(TAG, "JsonSyntaxException");
        }
        return cert;
    }

    /**
     * Decodes with NO_WRAP and writes the bytes as hex; for example "AQI=" decodes to bytes 0x01
     * 0x02 and gives "0102". Malformed input is caught and returns an empty string.
     */
    public String base64ToHex(String base64Str) {
        try {
            byte[] byteArray = Base64.decode(base64Str, Base64.NO_WRAP);
            return HexByteHelper.bytesToHexString(byteArray);
        } catch (Exception e) {
            LogC.errorWithFlagRaw(TAG, "toHexString decode error", false);
            return "";
        }
    }

    /** The applet write runs as "create" or "update". */
    public String action = "create";

    public void setAction(String action) {
        this.action = action;
    }

    /** The card key is the source pass type of the card; a non-empty one replaces the resolved id. */
    public void setCardKey(String cardKey) {
        if (!TextUtils.isEmpty(cardKey)) {
            this.resolvedCardId = cardKey;
        }
    }
}
