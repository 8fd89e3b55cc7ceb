/*
 * Decides whether a bank account may go ahead with cancelling the zero-buy service and reports the
 * answer through a ResultCall, where true means no blocking bond. checkPreCancelAccount first
 * checks support through isSupportZero, then reads the bond cached in encrypted preferences. A
 * cached non-zero bond answers false at once. Otherwise queryCoinPreChargeAccount asks the server,
 * and handleQueryResult stores the fresh bond and answers from it. bankId is fixed at construction
 * and serves both as the preference scope and as the request field.
 */
package com.huawei.wallet.business.paychange.function.zero.utils;

import android.text.TextUtils;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSignEdUtil;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSupportUtil;
import com.huawei.wallet.business.paychange.function.zero.model.ZeroModel;
import com.huawei.wallet.business.paychange.function.zero.request.CoinPrechargeAccountQueryRequest;
import com.huawei.wallet.business.paychange.function.zero.response.CoinPrechargeAccountQueryResponse;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * 解约前预检查：判断是否支持零钱通以及保证金金额是否为0
 */
public class ZeroBuyCheckCancelAccount {
    public static final String TAG = "ZeroBuyCheckCancelAccount";


    public String bankId;

    public ZeroBuyCheckCancelAccount(String bankId) {
        this.bankId = bankId;
    }

    /**
     * With a null callback or an empty bankId the method returns without calling back at all. A
     * missing cached bond defaults to 0.00, which counts as zero and leads to the server query.
     */
    public void checkPreCancelAccount(ResultCall<Boolean> resultCall) {
        if (resultCall == null || TextUtils.isEmpty(bankId)) {
            LogPayChange.logDebug(TAG, "checkPreCancelAccount params null", false);
            return;
        }
        if (!isSupportZero(bankId)) {
            LogPayChange.logDebug(TAG, "checkPreCancelAccount no support", false);
            resultCall.onResult(true);
            return;
        }
        String bond = MutilPayChangeSPUtil.getInstance(BaseCommonContext.getAppContext())
            .getDecryptedString(bankId, "payChange_zerobuy_bond", "0.00");
        if (!PaychangeMoneyUtil.getInstance().isZeroAmount(bond)) {
            LogPayChange.logInfo(TAG, "checkPreCancelAccount isHasBond = true", false);
            resultCall.onResult(false);
            // After answering false, the server is still queried with no callback, so the cached
            // bond is refreshed for the next check.
            queryCoinPreChargeAccount(null);
            return;
        }
        queryCoinPreChargeAccount(resultCall);
    }

    public final boolean isSupportZero(String bankId) {
        boolean isSupportPrecharge = IsSupportUtil.isPrechargeSupported(bankId);
        LogPayChange.logInfo(TAG, "checkSupportZero isSupportPrecharge " + isSupportPrecharge, false);
        boolean isSignZeroBuy = IsSignEdUtil.isZeroBuySigned(BaseCommonContext.getAppContext(), bankId);
        // Either precharge support or an existing signing is enough, but isOtherPhone being true
        // always gives false. For example, unsupported, signed and not another phone gives true.
        boolean result = (isSupportPrecharge || isSignZeroBuy) && !PhoneDeviceUtil.isOtherPhone();
        LogPayChange.logInfo(TAG, "checkSupportZero isSignZeroBuy " + isSignZeroBuy, false);
        return result;
    }

    public final void queryCoinPreChargeAccount(final ResultCall<Boolean> resultCall) {
        CoinPrechargeAccountQueryRequest request = new CoinPrechargeAccountQueryRequest();
        request.setBankId(bankId);
        ZeroModel.getInstance().queryAccount(BaseCommonContext.getAppContext(), request, response -> handleQueryResult(resultCall, response));
    }

    /**
     * Only returnCode 0 updates the cache: the total margins in cents are converted to yuan before
     * being stored and compared with zero. Any other code answers false without touching the
     * cache. With a null resultCall, as in the refresh from checkPreCancelAccount, the method only
     * updates the cache.
     */
    public final void handleQueryResult(ResultCall resultCall, CoinPrechargeAccountQueryResponse response) {
        if (response.returnCode == 0) {
            String bond = PaychangeMoneyUtil.getInstance().centsToYuan(response.getTotalMargins());
            MutilPayChangeSPUtil.getInstance(BaseCommonContext.getAppContext())
                .putEncryptedString(bankId, "payChange_zerobuy_bond", bond);
            if (resultCall != null) {
                resultCall.onResult(PaychangeMoneyUtil.getInstance().isZeroAmount(bond));
            }
        } else {
            LogPayChange.logInfo(TAG, "queryCoinPreChargeAccount fail.", false);
            if (resultCall != null) {
                resultCall.onResult(false);
            }
        }
    }

}
