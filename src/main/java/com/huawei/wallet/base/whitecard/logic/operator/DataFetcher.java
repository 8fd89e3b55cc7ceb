/*
 * Abstract base for fetching personal data for a pass. Subclasses supply getPersonalData and
 * createHianalyticsSceneInfo. The constructor copies server URL, version, serial number, SP public
 * key and token from LinkDevicePass and reads the group from the first pass subtable row. It then
 * calls createHianalyticsSceneInfo and resolves the source pass type and its AID. initTaData uses
 * that AID to request access-card security info and attach a TEE public key. WriteCardCallBack and
 * WriteCardResult let a caller block on a CountDownLatch until an asynchronous card write reports
 * back.
 */
package com.huawei.wallet.base.whitecard.logic.operator;

import com.huawei.nfc.carrera.logic.ta.PASSPublicKey;
import android.content.Context;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.wallet.base.pass.ModifyNFCCardCallBack;
import com.huawei.wallet.base.pass.model.LinkDevicePass;
import com.huawei.wallet.base.pass.model.PassAccessResponseInfo;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.base.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public abstract class DataFetcher {
    private static final String logTag = DataFetcher.class.getSimpleName();

    /**
     * Result codes for subclasses; initTaData compares the access return code against
     * RESULT_CODE_SUCCESS.
     */
    public static final int RESULT_CODE_SUCCESS = 0;
    public static final int RESULT_CODE_INVALID_PARAMS = 1;
    public static final int RESULT_CODE_INTERNAL_ERROR = 2;
    public static final int RESULT_CODE_OTHER_ERROR = 10;

    protected String webServerUrl;

    protected String srcPassType;
    protected String passType;
    protected String passId;
    protected String aid;
    protected Context mContext;
    protected String passGroup;
    protected String serialNumber;
    protected String passVersion;
    protected String token;
    protected String spPublicKey;
    protected PassAccessResponseInfo passResponseInfo;
    /**
     * Set by the subclass's createHianalyticsSceneInfo and passed to the analytics report when
     * initTaData fails.
     */
    HianalyticsSceneInfo hianalyticsSceneInfo;

    public abstract int getPersonalData();
    protected abstract void createHianalyticsSceneInfo();


    public DataFetcher(Context context, LinkDevicePass linkDevicePass,
            String passType, String passId) {
        mContext = context;
        // With a null linkDevicePass, the five fields read here stay null.
        if (linkDevicePass != null) {
            webServerUrl = linkDevicePass.getWebServiceURL();
            passVersion = linkDevicePass.getPassVersion();
            serialNumber = linkDevicePass.getSerialNumber();
            spPublicKey = linkDevicePass.getSpPublickey();
            token = linkDevicePass.getToken();
        }
        this.passType = passType;
        this.passId = passId;
        // passGroup stays empty unless the subtable query returns rows and the first row is
        // non-null; only the first row is used.
        passGroup = "";
        List<PassTableExpandDBInfo> tmpList = PassOperateManager.getInstance(mContext)
                .queryPassSubTableData(passType);
        if ((tmpList != null) && (0 < tmpList.size())) {
            PassTableExpandDBInfo subTableInfo = tmpList.get(0);
            if (null != subTableInfo) {
                passGroup = subTableInfo.getPassTypeGroup();
            }
        }

        // Runs from this constructor, before subclass field initializers and before srcPassType
        // and aid are set, so an override must not rely on those values.
        createHianalyticsSceneInfo();

        srcPassType = OverseaWhiteCardUtils.getSrcPassType(mContext, passType, passId);
        // aid stays null when no TA card is registered for the source pass type.
        TACardInfo ta = WalletTaManager.getInstance(context).getCardInfoByPassTypeId(srcPassType);
        if (null != ta) {
            aid = ta.getAid();
        }
    }

    /**
     * Returns false only when the access request gives a non-zero code, which also reports event
     * 4212. For example, code 5 is logged and gives false. Failing to get the TEE public key is
     * only logged and still returns true. The response is kept in passResponseInfo for subclasses.
     */
    protected boolean initTaData() {
        RequestAccessCardSecOperator requestAccessCardSecOperator =
                new RequestAccessCardSecOperator(mContext, null, true);
        // Only the AID is passed; the operator itself gets a null handler.
        passResponseInfo = requestAccessCardSecOperator.requestAccessCardSec(null, null, aid, null);
        int returnCode = passResponseInfo.getPassAccessReturnCode();
        if (RESULT_CODE_SUCCESS != returnCode) {
            LogC.e(logTag, "[WhiteCard] Cannot get pass access info, returnCode="
                    + returnCode + ",aid=" + aid, false);
            WhiteCardHianalyticsUtil.reportEventInfo(hianalyticsSceneInfo,
                    "Wallet_242003001",
                    4212,
                    "4212",
                    WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap()
                            .get("4212"),
                    "-1",
                    "0");
            return false;
        }

        try {
            PASSPublicKey publicKey =
                    WalletTaManager.getInstance(mContext).genPassPublicKey(0);
            WhiteCardUtils.createTeeNEtoPublicKey(publicKey, passResponseInfo);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            // donot handle this exception
            LogC.i(logTag, "initTaData, get ta public key error.", false);
        }

        return true;
    }

    /**
     * Turns Base64 text into hex, so "AQI=" decodes to bytes 1 and 2 and returns "0102". Any
     * exception during decoding or conversion gives an empty string instead of an error.
     */
    protected String toHexString(String src) {
        try {
            byte[] srcArray = Base64.decode(src, Base64.NO_WRAP);
            String hexStr = HexByteHelper.byteArrayToHexString(srcArray);
            return hexStr;
        } catch(Exception e) {
            LogC.e(logTag, "toHexString decode error", false);
        }
        return "";
    }

    public static class WriteCardCallBack implements ModifyNFCCardCallBack {
        private CountDownLatch latch;
        private WriteCardResult result;

        public WriteCardCallBack(CountDownLatch latch, WriteCardResult result) {
            this.latch = latch;
            this.result = result;
        }

        @Override
        public void modifyNFCCardCallBack(PassAccessResponseInfo info) {
            // The latch is counted down even when info is null, so a waiting thread is released
            // and then sees the result's default code of -1.
            if (info != null) {
                result.setReturnCode(info.getPassAccessReturnCode());
                result.setMsg(info.getPassAccessReturnRes());
            }

            latch.countDown();
        }
    }

    public static class WriteCardResult {
        private String msg;
        private int returnCode;

        public WriteCardResult() {
            // -1 marks that no callback has set a code, so it can be told apart from any code the
            // card write returns.
            returnCode = -1;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getReturnCode() {
            return returnCode;
        }

        public void setReturnCode(int returnCode) {
            this.returnCode = returnCode;
        }
    }
}
