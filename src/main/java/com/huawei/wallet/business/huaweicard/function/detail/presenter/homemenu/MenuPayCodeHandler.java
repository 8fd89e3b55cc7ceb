/*
 * Handles the QR-code pay menu entry. filterInfo hides the entry by returning null on devices that
 * CommonUtil reports as unsupported. launch first lets CardManager.dealUnifiedWithDialog check the
 * card for this bank, then opens MenuInterimActivity with extras naming the function to route to.
 * isAllowedWithoutCard returns false, so this entry declares that it needs a card.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetType;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.app.MenuInterimActivity;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class MenuPayCodeHandler extends AbsHomeMenuBaseHandler {
    public static final String LOG_TAG = "MenuPayCodeClickListenerImpl";

    @Override // com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.AbsHomeMenuBaseHandler
    public boolean isAllowedWithoutCard() {
        return false;
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.AbsHomeMenuBaseHandler
    public String getFunctionSetId() {
        return TerminalFunctionSetId.QR_CODE.getValue();
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.AbsHomeMenuBaseHandler
    public void launch(@NonNull FragmentActivity fragmentActivity, TerminalFunctionSetInfo terminalFunctionSetInfo) {
        LogHuaweiCard.info(LOG_TAG, "on menu paycode click...", false);
        // A true result ends the click here, so no activity is started for this bank.
        if (CardManager.dealUnifiedWithDialog(fragmentActivity, true, this.bankId)) {
            return;
        }
        SafeIntent intent = createRouteIntent();
        intent.setClass(fragmentActivity, MenuInterimActivity.class);
        // The interim activity learns where to route from these two extras: the QR_CODE id from
        // getFunctionSetId and the FUNCTION_FIXED type.
        intent.putExtra("intent_key_factory_id", getFunctionSetId());
        intent.putExtra("intent_key_factory_type", TerminalFunctionSetType.FUNCTION_FIXED.getValue());
        SafeStartActivityUtil.startActivityPlain(fragmentActivity, intent);
    }

    public MenuPayCodeHandler(@NonNull Activity activity, @NonNull String cardId, String cardFlag) {
        super(activity, cardId, cardFlag);
    }

    @Override // com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.AbsHomeMenuBaseHandler
    @Nullable
    public TerminalFunctionSetInfo filterInfo(TerminalFunctionSetInfo terminalFunctionSetInfo) {
        // Returning null drops the entry from the menu. Otherwise the given info passes through
        // unchanged, and a null input stays null.
        if (CommonUtil.isDeviceUnsupported()) {
            return null;
        }
        return terminalFunctionSetInfo;
    }
}
