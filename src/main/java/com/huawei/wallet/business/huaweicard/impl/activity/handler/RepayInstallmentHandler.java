/*
 * Sends a usable-status entrance event to the bank installment flow. It builds a deep link to the
 * installment result page for the event's bank and hands it, with the bank id, to the installment
 * URL helper. Tips are shown in the entrance activity's dialog, and other hosts decline.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;

import com.huawei.wallet.business.huaweicard.base.service.deeplink.HuaweiCardDeepLinkBuilder;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.utils.InstalmentBankUrlUtil;
import com.huawei.wallet.business.huaweicard.impl.activity.EntranceActivity;
import com.huawei.wallet.business.huaweicard.impl.activity.model.TipsInfo;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;

/**
 * 跳往还款信用卡分期页面
 *
 */
public class RepayInstallmentHandler extends ErrorDialogBaseHandler {
    public static final String TAG = RepayInstallmentHandler.class.getSimpleName();

    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent event, String status) {
        if (!EntrancePageUtil.isUsableStatus(status)) {
            return false;
        }
        LogHuaweiCard.info(TAG, "start to jump to bankInstalment", false);
        // The deep link combines the installment result action with the bank id and is handed on
        // as the result target.
        String acction = HuaweiCardDeepLinkBuilder.buildDeepLink("com.huawei.huaweicard.intent.action.INSTALMENT_BANK_RESULT_PAGE", event.getBankId());
        // Unlike most handlers here, the current activity is not finished, and true is returned as
        // soon as the helper has been called.
        InstalmentBankUrlUtil.jumpToDistributeInstalment(event.getBankId(), activity, false, acction);
        return true;
    }

    @Override
    public boolean handleTips(Activity activity, TipsInfo tipsInfo) {
        if (!(activity instanceof EntranceActivity)) {
            return false;
        }
        showTipsDialog((EntranceActivity) activity, tipsInfo);
        return true;
    }
}
