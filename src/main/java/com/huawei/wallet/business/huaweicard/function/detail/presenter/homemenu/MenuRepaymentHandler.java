/*
 * Repayment menu entry that adds no filtering of its own. On click it passes the base route intent
 * to the page jump utility's jumpToRepay with two null arguments and an empty string, so that
 * utility chooses the repayment page.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;

public class MenuRepaymentHandler extends AbsHomeMenuBaseHandler {
    @Override // com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.AbsHomeMenuBaseHandler
    public String getFunctionSetId() {
        return TerminalFunctionSetId.REPAYMENT.getValue();
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.AbsHomeMenuBaseHandler
    public void launch(@NonNull FragmentActivity fragmentActivity, TerminalFunctionSetInfo terminalFunctionSetInfo) {
        // The menu info is ignored here, so every click makes the same repayment jump for the
        // route intent.
        HuaweiCardPageJumpUtil.getInstance().jumpToRepay(fragmentActivity, createRouteIntent(), null, null, "");
    }

    public MenuRepaymentHandler(@NonNull Activity activity, @NonNull String cardId, String cardFlag) {
        super(activity, cardId, cardFlag);
    }
}
