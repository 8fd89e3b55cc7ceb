/*
 * Opens BillOptimizedActivity for the current card when the bill-detail menu entry is clicked,
 * unless CardManager.dealLostWithDialog takes the click first.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.huaweicard.function.bill.ui.BillOptimizedActivity;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class MenuBillDetailHandler extends AbsHomeMenuBaseHandler {
    public MenuBillDetailHandler(@NonNull Activity activity, @NonNull String cardId, String cardType) {
        super(activity, cardId, cardType);
    }

    @Override
    public String getFunctionSetId() {
        return TerminalFunctionSetId.BILL_DETAIL.getValue();
    }

    @Override
    public void launch(@NonNull FragmentActivity activity, TerminalFunctionSetInfo terminalFunctionSetInfo) {
        // A true result from dealLostWithDialog for this cardId ends the click with nothing
        // opened; the base callback still reports its click BI event afterwards.
        if (!CardManager.dealLostWithDialog(activity, this.cardId)) {
            Intent intent = createRouteIntent();
            intent.setClass(activity, BillOptimizedActivity.class);
            SafeStartActivityUtil.startActivityPlain(activity, intent);
        }
    }
}
