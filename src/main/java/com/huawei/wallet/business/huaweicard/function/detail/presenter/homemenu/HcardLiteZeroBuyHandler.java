/*
 * Starts the zero-buy flow through the pay-change manager when its menu entry is clicked, after
 * the base class's checks pass.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;

public class HcardLiteZeroBuyHandler extends AbsHomeMenuBaseHandler {
    public static final String RECHARGE = "recharge";

    public HcardLiteZeroBuyHandler(@NonNull Activity activity, @NonNull String cardId, String cardType) {
        super(activity, cardId, cardType);
    }

    @Override
    public String getFunctionSetId() {
        return TerminalFunctionSetId.HCARD_LITE_EQUITY.getValue();
    }

    @Override
    public void launch(@NonNull FragmentActivity activity, TerminalFunctionSetInfo terminalFunctionSetInfo) {
        // Passes a fixed string and an empty string; nothing from this card or the function set
        // info reaches the flow.
        FinancialRouter.getPayChangeManager(activity).startZeroBuy(activity, "CGB", "");
    }
}
