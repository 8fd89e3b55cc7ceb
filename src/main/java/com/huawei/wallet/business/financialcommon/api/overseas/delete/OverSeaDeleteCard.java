/*
 * Runnable that nullifies one oversea card in the background and reports the outcome through a
 * NullifyCardResultCallback. The constructor takes refID and source from a map, with shouldDelete,
 * aid and issuerID optional. run locks the shared EMPTY_BYTES monitor. It takes the token id and
 * issuer type from the stored card record, or else from the passed aid and issuerID. It then calls
 * OverSeaDeleteCardUtil.nullifyCard and hands the return code and error info to the callback.
 * setProcessPrefix swaps the flow id for this class's tag so trace logs name it.
 */
package com.huawei.wallet.business.financialcommon.api.overseas.delete;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.business.financialcommon.api.constant.BankCardCommonConstant;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.business.financialcommon.api.http.bean.DeleteCardParam;
import com.huawei.wallet.business.financialcommon.api.util.VISACardCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.Map;

/**
 * OverSeaDeleteCard
 */
public class OverSeaDeleteCard extends WalletProcessTrace implements Runnable {
    /**
     * The Tag.
     */
    public static final String TAG = OverSeaDeleteCard.class.getSimpleName();

    /**
     * The constant KEY_REF_ID.
     */
    public static final String KEY_REF_ID = "refID";

    /**
     * The constant KEY_SOURCE.
     */
    public static final String KEY_SOURCE = "source";

    /**
     * The constant KEY_SHOULD_DELETE.
     */
    public static final String KEY_SHOULD_DELETE = "shouldDelete";

    /**
     * The constant KEY_ISSUER_ID.
     */
    public static final String KEY_ISSUER_ID = "issuerID";

    /**
     * The constant KEY_AID.
     */
    public static final String KEY_AID = "aid";

    public final Context context;

    public final String refId;

    public final NullifyCardResultCallback callback;

    /**
     * Sent as the param's card index, which buildDeleteRequest passes to the server as the
     * request's card type.
     */
    public int mode;

    /**
     * Becomes needNotify: when true and the nullify succeeds, nullifyCard removes the card record
     * for refId.
     */
    public boolean shouldDelete;

    public String source;

    public String aid;

    public String issuerId;

    /**
     * Instantiates a new Over sea delete card.
     *
     * @param context  the context
     * @param mode     the mode
     * @param callback the callback
     * @param data     the data
     */
    public OverSeaDeleteCard(Context context, int mode, NullifyCardResultCallback callback, Map<String, Object> data) {
        this.context = context;
        // refID and source are required, because a missing key makes toString throw
        // NullPointerException; the other keys are optional.
        this.refId = data.get(KEY_REF_ID).toString();
        this.callback = callback;
        this.source = data.get(KEY_SOURCE).toString();
        this.mode = mode;
        // instanceof rejects both null and non-Boolean values, so shouldDelete stays false unless
        // a real Boolean is given.
        if (data.get(KEY_SHOULD_DELETE) instanceof Boolean) {
            this.shouldDelete = (Boolean) data.get(KEY_SHOULD_DELETE);
        }
        if (data.get(KEY_AID) != null) {
            this.aid = data.get(KEY_AID).toString();
        }
        if (data.get(KEY_ISSUER_ID) != null) {
            this.issuerId = data.get(KEY_ISSUER_ID).toString();
        }
    }

    @Override
    public void setProcessPrefix(String processID, String flowID) {
        // The given flowID is discarded and this class's tag is used in its place.
        super.setProcessPrefix(processID, TAG + "|");
    }

    @Override
    public void run() {
        LogC.info(TAG, getSubProcessPrefix() + " wait sync lock ", false);
        synchronized (BankCardCommonConstant.EMPTY_BYTES) {
            LogC.info(TAG, getSubProcessPrefix() + " get sync lock ,nullify oversea card, start to get card db info",
                false);
            DeleteCardParam deleteCardParam = new DeleteCardParam();
            // A stored DBBankCardInfo takes precedence over the aid and issuerId from the map; the
            // lookup is repeated to get the record for the cast.
            if (WalletCardInfoManagerUtil.getInstance(context).getCardByRefId(refId) instanceof DBBankCardInfo) {
                // db card info
                DBBankCardInfo dbCardInfo
                    = (DBBankCardInfo) WalletCardInfoManagerUtil.getInstance(context).getCardByRefId(refId);
                deleteCardParam.setTokenId(dbCardInfo.getAid());
                deleteCardParam.setCardType(VISACardCommonUtil.getVisaIssuerId(dbCardInfo.getBankIssuerId()));
                LogC.info(TAG, getSubProcessPrefix() + " get card info success, db card info is not null", false);
            } else if (!StringUtil.isEmpty(aid, true) && !StringUtil.isEmpty(issuerId, true)) {
                deleteCardParam.setTokenId(aid);
                deleteCardParam.setCardType(VISACardCommonUtil.getVisaIssuerId(issuerId));
                LogC.info(TAG, getSubProcessPrefix()
                        + " nullify oversea card failed, db card info is null but param is not null",
                    false);
            } else {
                // With neither source, token id and card type stay unset, but the request below is
                // still sent.
                LogC.info(TAG, " no branch", false);
            }
            deleteCardParam.setCardRefId(refId);
            deleteCardParam.setAid(source);
            deleteCardParam.setCardIndex(mode);
            deleteCardParam.setNeedNotify(shouldDelete);
            OverSeaDeleteCardUtil overSeaDeleteCardUtil = new OverSeaDeleteCardUtil();
            BaseResponse response = overSeaDeleteCardUtil.nullifyCard(deleteCardParam);
            // The callback may be null; the nullify still runs and its code is only logged.
            if (callback != null) {
                callback.onResult2(response.getReturnCode(), response.getErrorInfo());
            }
            LogC.info(TAG, getSubProcessPrefix() + " nullify oversea card end,result code : "
                    + response.getReturnCode(),
                false);
        }
        LogC.info(TAG, getSubProcessPrefix() + " release sync lock ", false);
    }
}
