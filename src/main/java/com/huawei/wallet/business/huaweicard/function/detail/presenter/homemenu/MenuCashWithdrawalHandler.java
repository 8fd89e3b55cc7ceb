/*
 * Starts the cash withdrawal screen from the home menu, passing the menu entry's display name and
 * the handler's bankId as extras, with no lost-card check before launching.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.huaweicard.function.bill.ui.CashWithdrawalActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 提现处理器
 *
 */
public class MenuCashWithdrawalHandler extends AbsHomeMenuBaseHandler {

    public MenuCashWithdrawalHandler(@NonNull Activity activity, @NonNull String bankId, String customerNumber) {
        super(activity, bankId, customerNumber);
    }

    @Override
    public String getFunctionSetId() {
        return TerminalFunctionSetId.CASH_WITHDRAWAL.getValue();
    }

    @Override
    public void launch(@NonNull FragmentActivity fragment, TerminalFunctionSetInfo info) {
        SafeIntent intent = newIntent();
        // info is read without a null check, so callers must pass a non-null entry. Its function
        // name is sent under the key title.
        intent.putExtra("title", info.getFunctionName());
        // bankId is the base class field that the constructor fills.
        intent.putExtra("bankId", bankId);
        intent.setClass(fragment, CashWithdrawalActivity.class);
        SafeStartActivityUtil.startActivityPlain(fragment, intent);
    }
}
