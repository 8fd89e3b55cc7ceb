/*
 * Sends the home-menu instalment entry for one bank to one of two destinations after the lost-card
 * check. If the bank has function code 1050 in BankFunctionsetUtil, InstalmentBankUrlUtil opens
 * the bank's instalment page with a deep link to an instalment result action. Otherwise
 * HuaweiCardPageJumpUtil opens the in-app repay instalment page.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetId;
import com.huawei.wallet.business.financialcommon.api.model.TerminalFunctionSetInfo;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.HuaweiCardDeepLinkBuilder;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.repay.utils.InstalmentBankUrlUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * 分期处理器
 *
 */
public class MenuInstallmentHandler extends AbsHomeMenuBaseHandler {
    public static final String TAG = "MenuInstallmentHandler";

    public MenuInstallmentHandler(@NonNull Activity activity, @NonNull String bankId, String customerNumber) {
        super(activity, bankId, customerNumber);
    }

    @Override
    public String getFunctionSetId() {
        return TerminalFunctionSetId.INSTALLMENT.getValue();
    }

    @Override
    public void launch(@NonNull FragmentActivity fragment, TerminalFunctionSetInfo info) {
        // A true result from dealLostWithDialog stops here, so neither destination is opened.
        if (CardManager.dealLostWithDialog(fragment, bankId)) {
            return;
        }
        // The function lookup uses the global context from BaseCommonContext rather than the
        // fragment activity.
        Context context = BaseCommonContext.getContext();
        if (BankFunctionsetUtil.getInstance(context).hasBankFunction("1050", bankId)) {
            LogHuaweiCard.info(TAG, "start to jump to bankInstalment H5", false);
            // The deep link combines the result-page action string with this bankId.
            InstalmentBankUrlUtil.jumpToDistributeInstalment(bankId, fragment, true,
                HuaweiCardDeepLinkBuilder.buildDeepLink(
                    "com.huawei.huaweicard.intent.action.INSTALMENT_BANK_RESULT_PAGE", bankId));
        } else {
            // This path passes two nulls and the string "1" to jumpToRepayInstalment and uses no
            // bankId.
            HuaweiCardPageJumpUtil.getInstance().jumpToRepayInstalment(fragment, newIntent(), null,
                null, "1");
        }
    }
}
