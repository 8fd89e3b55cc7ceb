/*
 * Runnable that nullifies one overseas card and reports the outcome through a
 * NullifyCardResultCallback. The constructor copies the ref id, source, force flag, aid and issuer
 * id out of a generic map. run then holds the shared BankCardCommonConstant.EMPTY_BYTES monitor
 * and fills a DeleteCardParam from the stored card record when one exists, or from the map values
 * otherwise. It hands the parameter to OverSeaDeleteCardUtil.nullifyCard.
 */
package com.huawei.wallet.business.bankcardcommon.api.overseas.delete;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.business.bankcardcommon.api.constant.BankCardCommonConstant;
import com.huawei.wallet.business.bankcardcommon.api.http.bean.DeleteCardParam;
import com.huawei.wallet.business.bankcardcommon.api.http.response.NullifyCardResponse;
import com.huawei.wallet.business.bankcardcommon.api.util.VISACardCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;

public class OverSeaDeleteCard extends WalletProcessTrace implements Runnable {
    private static final String logTag = OverSeaDeleteCard.class.getSimpleName();

    private final Context context;

    /**
     * ref id
     */
    private final String refId;

    /**
     * deletion result callback
     */
    private final NullifyCardResultCallback callback;

    /**
     * deletion source
     */
    private String source;

    private int deleteType;

    /**
     * the flag for card deletion
     */
    private boolean shouldDelete;

    private String aid;
    private String issuerId;

    /**
     * "refID" and "source" must be present, because a missing key makes toString throw a
     * NullPointerException. shouldDelete stays false unless the map holds a Boolean under that
     * key; aid and issuerID are optional and stay null when absent.
     */
    public OverSeaDeleteCard(Context context, int deleteType, NullifyCardResultCallback callback,
            Map<String, Object> map) {
        this.context = context;
        this.refId = map.get("refID").toString();
        this.callback = callback;
        this.source = map.get("source").toString();
        this.deleteType = deleteType;

        if (map.get("shouldDelete") instanceof Boolean) {
            this.shouldDelete = (Boolean) map.get("shouldDelete");
        }

        if (map.get("aid") != null) {
            this.aid = map.get("aid").toString();
        }

        if (map.get("issuerID") != null) {
            this.issuerId = map.get("issuerID").toString();
        }
    }

    @Override
    public void run() {
        LogC.info(logTag, getSubProcessPrefix() + " wait sync lock ", false);
        synchronized (BankCardCommonConstant.EMPTY_BYTES) {
            LogC.info(logTag, getSubProcessPrefix() + " get sync lock ,nullify oversea card, start to get card db info",
                    false);
            DeleteCardParam deleteCardParam = new DeleteCardParam();
            // A stored DBBankCardInfo takes priority over the map values: its aid becomes the
            // applet token, and the prefix of its issuer id becomes pan.
            if (WalletCardInfoManagerUtil.getInstance(context).getCardInfo(refId) instanceof DBBankCardInfo) {
                DBBankCardInfo dbBankCardInfo = (DBBankCardInfo) WalletCardInfoManagerUtil.getInstance(context)
                        .getCardInfo(refId);
                deleteCardParam.setToken(dbBankCardInfo.getAid());
                deleteCardParam.setPan(VISACardCommonUtil.extractPrefix(dbBankCardInfo.getIssuerId()));
                LogC.info(logTag, getSubProcessPrefix() + " get card info success, db card info is not null", false);
            } else if (!StringUtil.isEmpty(aid, true) && !StringUtil.isEmpty(issuerId, true)) {
                deleteCardParam.setToken(aid);
                deleteCardParam.setPan(VISACardCommonUtil.extractPrefix(issuerId));
                LogC.info(logTag,
                        getSubProcessPrefix() + " nullify oversea card failed, db card info is null but param is not null",
                        false);
            } else {
                // When neither source is available, token and pan stay unset, and the request is
                // still sent with only card id, source, delete type and force flag.
                LogC.info(logTag, " no branch", false);
            }
            deleteCardParam.setCardNo(refId);
            deleteCardParam.setTokenId(source);
            deleteCardParam.setDeleteType(deleteType);
            // shouldDelete decides whether nullifyCard also removes the local card record after
            // the server succeeds.
            deleteCardParam.setForceDelete(shouldDelete);
            NullifyCardResponse nullifyCardResponse = new OverSeaDeleteCardUtil().nullifyCard(deleteCardParam);
            // The callback receives the return code, which nullifyCard has already rewritten from
            // 12014 to 0. It also receives the error info, which nullifyCard fills from the error
            // table when the delete failed or was not forced and none was set.
            if (callback != null) {
                callback.nullifyResultCallback(nullifyCardResponse.getReturnCode(), nullifyCardResponse.getErrorInfo());
            }
            LogC.info(logTag, getSubProcessPrefix() + " nullify oversea card end,result code : "
                    + nullifyCardResponse.getReturnCode(), false);
        }
        LogC.info(logTag, getSubProcessPrefix() + " release sync lock ", false);
    }

    /**
     * Ignores the caller's second argument, so the sub-process part of the prefix is always this
     * class name followed by "|".
     */
    @Override
    public void setProcessPrefix(String str, String str2) {
        super.setProcessPrefix(str, logTag + "|");
    }
}
