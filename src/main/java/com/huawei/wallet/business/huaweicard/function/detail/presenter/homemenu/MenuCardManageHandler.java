/*
 * Opens the card management screen from the home menu for the handler's bank, after the same
 * lost-card check that can end the launch early. getFunctionSetId ties this handler to the
 * CARD_MANAGE function set.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardManageActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 卡管理处理器
 *
 */
public class MenuCardManageHandler extends AbsHomeMenuBaseHandler {

    public MenuCardManageHandler(@NonNull Activity activity, @NonNull String bankId, String customerNumber) {
        super(activity, bankId, customerNumber);
    }

    @Override
    public String getFunctionSetId() {
        return TerminalFunctionSetId.CARD_MANAGE.getValue();
    }

    @Override
    public void launch(@NonNull FragmentActivity fragment, TerminalFunctionSetInfo info) {
        if (CardManager.dealLostWithDialog(fragment, bankId)) {
            return;
        }
        Intent intent = newIntent();
        intent.setClass(fragment, HuaweiCardManageActivity.class);
        // setFlags replaces any flags newIntent put on the intent. SINGLE_TOP with CLEAR_TOP
        // brings an existing card management instance in the task to the top and finishes the
        // activities above it, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivityPlain(fragment, intent);
    }
}
