/*
 * Starts the recharge flow through the pay-change manager when its menu entry is clicked; the
 * function set info and card fields are not used.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;

public class HcardLiteTopUpHandler extends AbsHomeMenuBaseHandler {
    public static final String RECHARGE = "recharge";

    public HcardLiteTopUpHandler(@NonNull Activity activity, @NonNull String cardId, String cardType) {
        super(activity, cardId, cardType);
    }

    @Override
    public String getFunctionSetId() {
        return TerminalFunctionSetId.HCARD_LITE_EQUITY.getValue();
    }

    @Override
    public void launch(@NonNull FragmentActivity activity, TerminalFunctionSetInfo terminalFunctionSetInfo) {
        // Passes a fixed string, the LITE sign source value from CoinConstants and a fixed source
        // tag, so every card starts the same recharge flow.
        FinancialRouter.getPayChangeManager(activity).startRecharge(activity, "CGB", CoinConstants.SignSource.LITE.value, "account_open_recharge");
    }
}
