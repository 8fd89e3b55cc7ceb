/*
 * Opens EquityActivity from the home menu after the lost-card check, then replaces the default
 * transition with a slide in from the right.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.equity.ui.EquityActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 权益处理器
 *
 */
public class MenuEquityHandler extends AbsHomeMenuBaseHandler {

    public MenuEquityHandler(@NonNull Activity activity, @NonNull String bankId, String customerNumber) {
        super(activity, bankId, customerNumber);
    }

    @Override
    public String getFunctionSetId() {
        return TerminalFunctionSetId.EQUITY.getValue();
    }

    @Override
    public void launch(@NonNull FragmentActivity fragment, TerminalFunctionSetInfo info) {
        if (CardManager.dealLostWithDialog(fragment, bankId)) {
            return;
        }
        Intent intent = newIntent();
        intent.setClass(fragment, EquityActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP reuses the activity only if it is already at the top of the
        // task. Otherwise a new instance is created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SafeStartActivityUtil.startActivityPlain(fragment, intent);

        // overridePendingTransition applies to the transition just requested, so it must follow
        // the start call. Moving it earlier would leave the default animation.
        fragment.overridePendingTransition(R.anim.slide_in_from_right,
            R.anim.slide_out_from_left);
    }
}
