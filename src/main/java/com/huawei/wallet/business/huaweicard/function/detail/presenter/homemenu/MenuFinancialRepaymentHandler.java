/*
 * Records, per bank, that the financial repayment function has been opened, then starts the
 * repayment page through HuaweiCardPageJumpUtil with a fixed request code.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;

/**
 * 金融还款处理器
 *
 */
public class MenuFinancialRepaymentHandler extends AbsHomeMenuBaseHandler {
    /**
     * The request code passed to startFinancialRepayment on every launch.
     */
    public static final int REPAYMENT_REQUEST_CODE = 1004;

    public MenuFinancialRepaymentHandler(@NonNull Activity activity, @NonNull String bankId, String customerNumber) {
        super(activity, bankId, customerNumber);
    }

    @Override
    public String getFunctionSetId() {
        return TerminalFunctionSetId.FINANCIAL_REPAYMENT.getValue();
    }

    @Override
    public void launch(@NonNull FragmentActivity fragment, TerminalFunctionSetInfo info) {
        // The flag is stored per bankId and read with a default of false, so a bank opened for the
        // first time yields false. That first launch writes true, and later launches skip the
        // write. The jump below runs in both cases.
        Boolean isFirstOpenRepayment =  HuaweiCardSPUtil.getInstance(fragment)
            .getBooleanMultiBank("huawei_card_financial_repay_setting_status", Boolean.FALSE, bankId);
        if (!isFirstOpenRepayment) {
            HuaweiCardSPUtil.getInstance(fragment)
                .putBooleanMultiBank("huawei_card_financial_repay_setting_status", Boolean.TRUE, bankId);
        }

        // A fresh intent from newIntent, the request code and bankId go to the helper, and the
        // last argument is null.
        HuaweiCardPageJumpUtil.getInstance()
            .startFinancialRepayment(fragment, newIntent(), REPAYMENT_REQUEST_CODE, bankId, null);
    }
}
