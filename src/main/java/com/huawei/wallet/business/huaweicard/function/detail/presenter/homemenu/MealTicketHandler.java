/*
 * Opens MerchantListActivity for the current card when the meal-ticket menu entry is clicked, then
 * reports its own BI event in addition to the base class's generic click event.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.function.detail.ui.MerchantListActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class MealTicketHandler extends AbsHomeMenuBaseHandler {
    public MealTicketHandler(@NonNull Activity activity, @NonNull String cardId, String cardType) {
        super(activity, cardId, cardType);
    }

    @Override
    public String getFunctionSetId() {
        return TerminalFunctionSetId.MEAL_TICKET.getValue();
    }

    @Override
    public void launch(@NonNull FragmentActivity activity, TerminalFunctionSetInfo terminalFunctionSetInfo) {
        Intent intent = createRouteIntent();
        intent.setClass(activity, MerchantListActivity.class);
        // setFlags replaces any flags the route intent already had. With FLAG_ACTIVITY_CLEAR_TOP,
        // if the merchant list is already in the task, the activities above it are finished rather
        // than another copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        BusinessBiUtil.reportBiWithExtras(activity, "action_main_merchant_list_icon", this.cardId, null);
    }
}
