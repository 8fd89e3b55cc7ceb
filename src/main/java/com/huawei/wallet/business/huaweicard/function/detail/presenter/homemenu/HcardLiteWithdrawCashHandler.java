/*
 * Starts the cash-withdrawal flow through the pay-change manager from FinancialRouter when its
 * menu entry is clicked.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;

public class HcardLiteWithdrawCashHandler extends AbsHomeMenuBaseHandler {
    public HcardLiteWithdrawCashHandler(@NonNull Activity activity, @NonNull String cardId, String cardType) {
        super(activity, cardId, cardType);
    }

    @Override
    public String getFunctionSetId() {
        return TerminalFunctionSetId.HCARD_LITE_EQUITY.getValue();
    }

    @Override
    public void launch(@NonNull FragmentActivity activity, TerminalFunctionSetInfo terminalFunctionSetInfo) {
        // Only the activity and a fixed string are passed; the card fields and function set info
        // are not used, so every card gets the same flow.
        FinancialRouter.getPayChangeManager(activity).startWithdrawCash(activity, "CGB");
    }
}
