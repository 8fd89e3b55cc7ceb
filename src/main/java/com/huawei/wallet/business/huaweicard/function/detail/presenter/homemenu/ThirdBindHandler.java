/*
 * Third-party binding menu entry. launch opens BindThirdServiceActivity with the base route
 * intent, unless CardManager.dealUnifiedWithDialog returns true for this bank, which is the same
 * check the pay-code entry uses. No filterInfo override appears here, so the entry's visibility
 * follows the inherited base handler.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.ui.BindThirdServiceActivity;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ThirdBindHandler extends AbsHomeMenuBaseHandler {
    public final String cardId;

    @Override // com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.AbsHomeMenuBaseHandler
    public String getFunctionSetId() {
        return TerminalFunctionSetId.THIRD_BIND.getValue();
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.AbsHomeMenuBaseHandler
    public void launch(@NonNull FragmentActivity fragmentActivity, TerminalFunctionSetInfo terminalFunctionSetInfo) {
        // A true result ends the click before any activity starts.
        if (CardManager.dealUnifiedWithDialog(fragmentActivity, true, this.bankId)) {
            return;
        }
        // The base route intent keeps its extras and only gets the binding activity set as its
        // target.
        Intent intent = createRouteIntent();
        intent.setClass(fragmentActivity, BindThirdServiceActivity.class);
        SafeStartActivityUtil.startActivityPlain(fragmentActivity, intent);
    }

    public ThirdBindHandler(@NonNull Activity activity, @NonNull String cardId, String cardFlag) {
        super(activity, cardId, cardFlag);
        this.cardId = cardId;
    }
}
