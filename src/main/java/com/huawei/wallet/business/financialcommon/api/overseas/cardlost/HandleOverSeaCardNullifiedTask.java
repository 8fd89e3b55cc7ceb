/*
 * Nullifies one oversea card from a string map of identifiers and reports whether the server
 * accepted it. modifyCard holds the BankCardCommonConstant.EMPTY_BYTES monitor, which
 * OverSeaDeleteCard.run also takes, so nullifications from both paths run one at a time. It copies
 * the map values into a DeleteCardParam and passes it to OverSeaDeleteCardUtil.nullifyCard with
 * needNotify set, so a successful nullify also removes the stored card record.
 */
package com.huawei.wallet.business.financialcommon.api.overseas.cardlost;

import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.business.financialcommon.api.constant.BankCardCommonConstant;
import com.huawei.wallet.business.financialcommon.api.http.bean.DeleteCardParam;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.OverSeaDeleteCardUtil;
import com.huawei.wallet.business.financialcommon.api.util.VISACardCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;

/**
 * Task that nullifies an oversea card.
 */
public class HandleOverSeaCardNullifiedTask extends WalletProcessTrace {
    /**
     * The constant KEY_REF_ID.
     */
    public static final String KEY_REF_ID = "refId";

    /**
     * The constant KEY_ISSUER_ID.
     */
    public static final String KEY_ISSUER_ID = "issuerId";

    /**
     * The constant KEY_AID.
     */
    public static final String KEY_AID = "aid";

    /**
     * The constant KEY_ONLY_APPLET.
     */
    public static final String KEY_ONLY_APPLET = "only_applet";

    public static final String TAG = HandleOverSeaCardNullifiedTask.class.getSimpleName();

    /**
     * Read through the KEY_ constants; when null, modifyCard returns false and sends nothing.
     */
    public Map<String, String> params;

    /**
     * Instantiates a new Handle oversea card nullified task.
     *
     * @param params the params
     */
    public HandleOverSeaCardNullifiedTask(Map<String, String> params) {
        this.params = params;
    }

    /**
     * modify card
     *
     * @param source source
     * @return true or false
     */
    public boolean modifyCard(String source) {
        LogC.info(TAG, getSubProcessPrefix() + " wait lock ", false);
        boolean result = false;
        synchronized (BankCardCommonConstant.EMPTY_BYTES) {
            LogC.info(TAG, getSubProcessPrefix() + " get lock ", false);
            LogC.debug(TAG, getSubProcessPrefix() + "modifyCard ,source is :" + source);
            if (params != null) {
                DeleteCardParam deleteCardParam = new DeleteCardParam();
                deleteCardParam.setCardRefId(params.get(KEY_REF_ID));
                // The caller's source goes in the aid slot, which buildDeleteRequest sends to the
                // server as the request source.
                deleteCardParam.setAid(source);
                // The aid entry becomes the token id; the only_applet entry goes in the device id
                // slot, and buildDeleteRequest turns it into onlyDeleteApplet "true" only when it
                // is exactly "1".
                deleteCardParam.setTokenId(params.get(KEY_AID));
                deleteCardParam.setDeviceId(params.get(KEY_ONLY_APPLET));
                deleteCardParam.setCardType(VISACardCommonUtil.getVisaIssuerId(params.get(KEY_ISSUER_ID)));
                deleteCardParam.setNeedNotify(true);
                OverSeaDeleteCardUtil overSeaDeleteCardUtil = new OverSeaDeleteCardUtil();
                // Only code 0 counts as success; nullifyCard has already turned server code 12014
                // into 0.
                int resultCode = overSeaDeleteCardUtil.nullifyCard(deleteCardParam).getReturnCode();
                if (resultCode == 0) {
                    result = true;
                }
                // Returning here leaves the synchronized block, so the release log below is
                // written only when params is null.
                return result;
            } else {
                LogC.warn(TAG, getSubProcessPrefix() + " modifyCard ,params is null ", false);
            }
            LogC.info(TAG, getSubProcessPrefix() + " release lock ", false);
            return result;
        }
    }
}
