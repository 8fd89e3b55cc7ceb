/*
 * Opens the card customization screen for one bank from the home menu, unless the lost-card check
 * in CardManager stops it first. launch asks BankFunctionsetUtil about two function codes for the
 * handler's bankId, hands both answers to the target activity as boolean extras, then starts it
 * through SafeStartActivityUtil.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.ui.HuaweiCardCustomActivity;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 卡自定义处理器
 *
 */
public class MenuCardCustomHandler extends AbsHomeMenuBaseHandler {

    public MenuCardCustomHandler(@NonNull Activity activity, @NonNull String bankId, String customerNumber) {
        super(activity, bankId, customerNumber);
    }

    @Override
    public String getFunctionSetId() {
        return TerminalFunctionSetId.CARD_CUSTOM.getValue();
    }

    @Override
    public void launch(@NonNull FragmentActivity fragment, TerminalFunctionSetInfo info) {
        // A true result from dealLostWithDialog ends launch here, before any intent is built or
        // started.
        if (CardManager.dealLostWithDialog(fragment, bankId)) {
            return;
        }

        Intent intent = newIntent();
        intent.setClass(fragment, HuaweiCardCustomActivity.class);
        // Each extra is the boolean hasBankFunction result for its code and this bankId, and the
        // two codes are looked up separately on the same singleton.
        intent.putExtra("support_num", BankFunctionsetUtil.getInstance(fragment)
            .hasBankFunction("1004", bankId));
        intent.putExtra("support_face", BankFunctionsetUtil.getInstance(fragment)
            .hasBankFunction("1007", bankId));

        SafeStartActivityUtil.startActivityPlain(fragment, intent);
    }
}
