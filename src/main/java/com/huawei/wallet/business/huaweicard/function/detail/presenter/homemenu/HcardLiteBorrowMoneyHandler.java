/*
 * Starts the borrow-money flow through the pay-change manager from FinancialRouter when its menu
 * entry is clicked; the function set info is ignored.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;

public class HcardLiteBorrowMoneyHandler extends AbsHomeMenuBaseHandler {
    public static final String TAG = "HcardLiteBorrowMoneyHandler";

    public HcardLiteBorrowMoneyHandler(@NonNull Activity activity, @NonNull String cardId, String cardType) {
        super(activity, cardId, cardType);
    }

    @Override
    public String getFunctionSetId() {
        return TerminalFunctionSetId.HCARD_LITE_EQUITY.getValue();
    }

    @Override
    public void launch(@NonNull FragmentActivity activity, TerminalFunctionSetInfo terminalFunctionSetInfo) {
        // Fixed string arguments are passed as given; neither cardId nor cardType reaches the
        // flow.
        FinancialRouter.getPayChangeManager(activity).startBorrowMoney(activity, "CGB", "");
    }
}
