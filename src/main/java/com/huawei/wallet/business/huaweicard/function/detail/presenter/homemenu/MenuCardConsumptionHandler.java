/*
 * Opens AnalysisNavActivity for the current card when the card-consumption menu entry is clicked,
 * guarded by CardManager.dealLostWithDialog in the same way as the bill-detail entry.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.consumption.ui.AnalysisNavActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class MenuCardConsumptionHandler extends AbsHomeMenuBaseHandler {
    public MenuCardConsumptionHandler(@NonNull Activity activity, @NonNull String cardId, String cardType) {
        super(activity, cardId, cardType);
    }

    @Override
    public String getFunctionSetId() {
        return TerminalFunctionSetId.CARD_CONSUMPTION.getValue();
    }

    @Override
    public void launch(@NonNull FragmentActivity activity, TerminalFunctionSetInfo terminalFunctionSetInfo) {
        // When dealLostWithDialog returns true, nothing opens and the consumption BI event is
        // skipped; the base callback's generic click event is still sent.
        if (!CardManager.dealLostWithDialog(activity, this.cardId)) {
            Intent intent = createRouteIntent();
            intent.setClass(activity, AnalysisNavActivity.class);
            SafeStartActivityUtil.startActivityPlain(activity, intent);
            // Reported only after the screen has been started, so an entry that opens produces two
            // events: this one and the base class's click event.
            BusinessBiUtil.reportBiWithExtras(activity, "action_huaweicard_click_consumption", this.cardId, null);
        }
    }
}
