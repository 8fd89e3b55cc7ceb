/*
 * Nullifies an overseas card by packing a string map of card attributes and a source string into a
 * DeleteCardParam and running OverSeaDeleteCardUtil.nullifyCard. The work holds the monitor of
 * BankCardCommonConstant.EMPTY_BYTES, the same object OverSeaDeleteCard.run locks, so these
 * deletions never run at the same time.
 */
package com.huawei.wallet.business.bankcardcommon.api.overseas.cardlost;

import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.business.bankcardcommon.api.constant.BankCardCommonConstant;
import com.huawei.wallet.business.bankcardcommon.api.http.bean.DeleteCardParam;
import com.huawei.wallet.business.bankcardcommon.api.overseas.delete.OverSeaDeleteCardUtil;
import com.huawei.wallet.business.bankcardcommon.api.util.VISACardCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;

public class HandleOverSeaCardNullifiedTask extends WalletProcessTrace {
    private static final String logTag = HandleOverSeaCardNullifiedTask.class.getSimpleName();

    private Map<String, String> params;

    public HandleOverSeaCardNullifiedTask(Map<String, String> map) {
        this.params = map;
    }

    /**
     * Returns false without sending anything when params is null; otherwise returns true only when
     * the nullify response's result code is 0. The argument becomes tokenId, which
     * OverSeaDeleteCardUtil sends as the request source.
     */
    public boolean modifyCard(String str) {
        LogC.info(logTag, getSubProcessPrefix() + " wait lock ", false);
        synchronized (BankCardCommonConstant.EMPTY_BYTES) {
            LogC.info(logTag, getSubProcessPrefix() + " get lock ", false);
            LogC.debug(logTag, getSubProcessPrefix() + "modifyCard ,source is :" + str);
            if (params == null) {
                LogC.warn(logTag, getSubProcessPrefix() + " modifyCard ,params is null ", false);
                LogC.info(logTag, getSubProcessPrefix() + " release lock ", false);
                return false;
            }
            DeleteCardParam deleteCardParam = new DeleteCardParam();
            deleteCardParam.setCardNo(params.get("refId"));
            deleteCardParam.setTokenId(str);
            deleteCardParam.setToken(params.get("aid"));
            // A value of "1" under "only_applet" lands in issuerId, which makes the server request
            // delete only the applet and skips the local removal in deleteCardOnServer.
            deleteCardParam.setIssuerId(params.get("only_applet"));
            deleteCardParam.setPan(VISACardCommonUtil.extractPrefix(params.get("issuerId")));
            // Forcing lets nullifyCard remove the local card record by cardNo once the server
            // reports success.
            deleteCardParam.setForceDelete(true);
            return new OverSeaDeleteCardUtil().nullifyCard(deleteCardParam).getResultCode() == 0;
        }
    }
}
