/*
 * Opens LimitManageActivity from the home menu for the handler's bank. Unlike the card and equity
 * handlers, it launches without the lost-card check.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.huaweicard.function.limitmanage.ui.LimitManageActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 额度处理器
 *
 */
public class MenuLimitHandler extends AbsHomeMenuBaseHandler {

    public MenuLimitHandler(@NonNull Activity activity, @NonNull String bankId, String customerNumber) {
        super(activity, bankId, customerNumber);
    }

    @Override
    public String getFunctionSetId() {
        return TerminalFunctionSetId.LIMIT.getValue();
    }

    @Override
    public void launch(@NonNull FragmentActivity fragment, TerminalFunctionSetInfo info) {
        Intent intent = newIntent();
        intent.setClass(fragment, LimitManageActivity.class);
        // setFlags replaces whatever flags newIntent set. SINGLE_TOP reuses the limit screen only
        // when it is already at the top, so repeated taps do not stack copies.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SafeStartActivityUtil.startActivityPlain(fragment, intent);
    }
}
