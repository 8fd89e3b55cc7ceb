/*
 * Opens the FAQ screen for the current card when the help-customer menu entry is clicked, after
 * the base class's network and fast-click checks pass; no data from the function set info is
 * needed.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.obsolete.ActionOfFaqHandler;

public class HcardHelpCustomerHandler extends AbsHomeMenuBaseHandler {
    public static final String TAG = "HcardHelpCustomerHandler";

    public HcardHelpCustomerHandler(@NonNull Activity activity, @NonNull String cardId, String cardType) {
        super(activity, cardId, cardType);
    }

    @Override
    public String getFunctionSetId() {
        return TerminalFunctionSetId.HELP_CUSTOMER.getValue();
    }

    @Override
    public void launch(@NonNull FragmentActivity activity, TerminalFunctionSetInfo terminalFunctionSetInfo) {
        // A new ActionOfFaqHandler is made per click and only cardId is passed; cardType is not
        // used.
        new ActionOfFaqHandler().openFaqActivity(activity, this.cardId);
    }
}
