/*
 * Entry point for external calls into the fund module, held as a lazily created singleton.
 * dealWithThirdInvoke accepts only the "financial_fund" module and picks a jump strategy from the
 * "type" parameter. It then records referral traffic and runs the strategy with the same parameter
 * map. An unrecognised type shows a server error toast and returns false. The process prefix
 * methods do nothing.
 */
package com.huawei.wallet.business.fund.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.base.bundle.fund.FundManagerApi;
import com.huawei.wallet.business.financialresource.R;
import com.huawei.wallet.business.fund.bi.BusinessBiUtil;
import com.huawei.wallet.business.fund.strategy.entrancestrategy.JumpStrategy;
import com.huawei.wallet.business.fund.strategy.entrancestrategy.JumpStrategyFactory;
import com.huawei.wallet.business.fund.util.LogFund;

import java.util.Map;

public class FundEntranceImpl implements FundManagerApi {
    private static final String TAG = "FundEntranceImpl";
    private static final byte[] SYNC_LOCK = new byte[0];
    /**
     * Declared volatile so the double-checked locking in getInstance cannot hand another thread a
     * partly built instance. The empty byte array serves only as the lock object.
     */
    private static volatile FundEntranceImpl instance = null;

    public static FundEntranceImpl getInstance() {
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new FundEntranceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean dealWithThirdInvoke(Activity activity, String requestModule, Map<String, String> requestParam) {
        LogFund.debug(TAG, "dealWithThirdInvoke start.", false);
        // Any other module name, including null, returns false without a toast.
        if (!TextUtils.equals(requestModule, "financial_fund")) {
            return false;
        }
        String type = requestParam.get("type");
        JumpStrategy jumpStrategy = JumpStrategyFactory.getStrategy(type);
        // The factory returns null for a type it does not know, including a missing "type" entry.
        // In that case the user sees a toast and no referral traffic is saved.
        if (jumpStrategy == null) {
            LogFund.info(TAG, "jump to fund type error, type: " + type, false);
            ToastManager.showToast(activity, R.string.bankcard_pos_server_error);
            return false;
        }
        // Referral traffic is saved before the jump, using the same type and parameters that
        // select and drive the strategy.
        BusinessBiUtil.saveReferralTraffic(type, requestParam);
        jumpStrategy.jump(activity, requestParam);
        return true;
    }

    @Override
    public void setProcessPrefix(String processName, String pkgName) {
    }

    @Override
    public void resetProcessPrefix() {
    }
}
