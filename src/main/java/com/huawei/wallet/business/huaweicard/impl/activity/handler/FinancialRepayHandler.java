/*
 * Opens the financial-repayment page for the event's bank when the status is usable. The bank must
 * either list function "1024" in its function set or have the stored per-bank flag
 * "huawei_card_financial_is_opened" equal to "1". On success it starts FinancialRepaymentActivity,
 * reports a BI event and finishes the entrance.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.financing.ui.FinancialRepaymentActivity;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class FinancialRepayHandler extends DefaultHandler {
    public static final String TAG = "FinancialRepayHandler";

    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent event, String status) {
        if (!EntrancePageUtil.isUsableStatus(status)) {
            return false;
        }

        boolean isfunctionSupport = BankFunctionsetUtil.getInstance(activity).hasBankFunction(
                "1024", event.getBankId());
        String isFinancialPayed = HuaweiCardSPUtil.getInstance(activity).getStringMultiBank(
                "huawei_card_financial_is_opened", "",
                event.getBankId());
        // Either condition is enough. For example, a missing function with a stored flag of "1"
        // proceeds, while a missing function with the default "" returns false and starts nothing.
        if (!isfunctionSupport && !TextUtils.equals(isFinancialPayed, "1")) {
            LogHuaweiCard.warn(TAG, "this financial pay function is not support and user not open the financial pay", false);
            return false;
        }

        // No card flag is passed, only the bank ID.
        Intent intent = BasicRouteUtil.createIntentFromParams(event.getBankId(), null);
        intent.setClass(activity, FinancialRepaymentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        // The BI event is reported after the start and before the finish, so it is sent only on
        // the path that opened the page.
        BusinessBiUtil.reportBiWithExtras(activity, "huaweicard_financial_outside_entrance", event.getBankId(), null);
        activity.finish();
        return true;
    }
}
