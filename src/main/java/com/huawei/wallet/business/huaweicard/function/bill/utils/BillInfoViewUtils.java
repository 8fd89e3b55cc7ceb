/*
 * Builds the four click handlers used by a card's bill view and the shared gate they pass before
 * navigating. Each handler is a DoubleClickListener whose onSingleClick runs checkCanJump, except
 * the instalment handler's bank branch. After the check, the handler builds an intent from the
 * bind id with BasicRouteUtil, opens a page and reports a BI event keyed by the same bind id. The
 * bill and bill-tip handlers open BillOptimizedActivity, while repay and instalment go through
 * HuaweiCardPageJumpUtil. All handlers capture the activity and bind id given to
 * buildClickListener.
 */
package com.huawei.wallet.business.huaweicard.function.bill.utils;

import com.huawei.secure.android.common.intent.SafeIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfoViewOnClickListener;
import com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.HuaweiCardDeepLinkBuilder;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.ui.BillOptimizedActivity;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.repay.utils.InstalmentBankUrlUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.NoDoubleClickUtils;

public class BillInfoViewUtils {
    public static final String TAG = "BillInfoViewUtils";

    /**
     * 提供统一的 ClickListener
     *
     * @param activity 当前页面
     * @param bindId 卡绑定 id
     * @return 账单、还款、查看账单、分期的点击监听集合
     */
    public static BillInfoViewOnClickListener buildClickListener(FragmentActivity activity, String bindId) {
        // Bill entry: runs the lost-card check and clears the bill-checked flag before opening the
        // bill page.
        DoubleClickListener billListener = new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                LogHuaweiCard.info(TAG, "click billLayout", false);
                if (!checkCanJump(activity, bindId, true)) {
                    return;
                }
                // reset bill status
                HuaweiCardSPUtil.getInstance(activity)
                        .putStringMultiBank("huawei_card_bill_fragment_checked", String.valueOf(0), bindId);
                Intent intent = BasicRouteUtil.createIntentFromParams(bindId, null);
                intent.setClass(activity, BillOptimizedActivity.class);
                // A missing activity is only logged, and the BI event below is still reported.
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    LogHuaweiCard.error(TAG, "click billLayout 1 no activity found", false);
                }
                BusinessBiUtil.reportBiWithExtras(activity, "action_main_detail_bill_tip", bindId, null);
            }
        };

        // 还款
        DoubleClickListener repayListener = new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                LogHuaweiCard.info(TAG, "click mBillRepay", false);
                // Repay passes checkLost as false, so a lost card is not blocked here; only the
                // network and fast-click checks apply.
                if (!checkCanJump(activity, bindId, false)) {
                    return;
                }

                Intent intent = BasicRouteUtil.createIntentFromParams(bindId, null);

                HuaweiCardPageJumpUtil.getInstance()
                        .jumpToRepay(activity, new SafeIntent(intent), null, null, "");
                BusinessBiUtil.reportBiWithExtras(activity, "action_main_detail_repayment", bindId, null);
            }
        };

        // 查看账单
        DoubleClickListener billTipListener = new DoubleClickListener() {
            // Same flow as the bill listener, differing only in its log messages; both report
            // action_main_detail_bill_tip.
            @Override
            public void onSingleClick() {
                LogHuaweiCard.info(TAG, "click billLayout", false);
                if (!checkCanJump(activity, bindId, true)) {
                    return;
                }
                // reset bill status
                HuaweiCardSPUtil.getInstance(activity)
                        .putStringMultiBank("huawei_card_bill_fragment_checked", String.valueOf(0), bindId);
                Intent intent = BasicRouteUtil.createIntentFromParams(bindId, null);
                intent.setClass(activity, BillOptimizedActivity.class);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    LogHuaweiCard.error(TAG, "click billLayout 3 no activity found", false);
                }
                BusinessBiUtil.reportBiWithExtras(activity, "action_main_detail_bill_tip", bindId, null);
            }
        };

        // 分期
        DoubleClickListener instalmentListener = new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                BankFunctionsetUtil bankFunctionsetUtil = BankFunctionsetUtil.getInstance(BaseCommonContext.getContext());
                // When the bank supports function code "1050" for this bind id, the bank
                // instalment page opens with a deep link to the instalment result page. In that
                // branch the network, fast-click and lost-card checks are all skipped, and so is
                // the BI report.
                if (bankFunctionsetUtil.hasBankFunction("1050", bindId)) {
                    LogHuaweiCard.info(TAG, "start to bank instalment page", false);
                    InstalmentBankUrlUtil.jumpToDistributeInstalment(bindId, activity, true,
                            HuaweiCardDeepLinkBuilder.buildDeepLink("com.huawei.huaweicard.intent.action.INSTALMENT_BANK_RESULT_PAGE", bindId));
                    return;
                }
                if (!checkCanJump(activity, bindId, true)) {
                    LogHuaweiCard.info(TAG, "can not use", false);
                    return;
                }

                Intent intent = BasicRouteUtil.createIntentFromParams(bindId, null);

                // Falls back to the app's own instalment page, passing "1" as the last argument
                // where repay passes "".
                HuaweiCardPageJumpUtil.getInstance()
                        .jumpToRepayInstalment(activity, new SafeIntent(intent), null, null, "1");
                BusinessBiUtil.reportBiWithExtras(activity, "action_main_installments", bindId, null);
            }
        };

        // Slot mapping: positive is bill, negative is repay, neutral is bill tip, close is
        // instalment.
        return new BillInfoViewOnClickListener()
                .setPositiveListener(billListener)
                .setNegativeListener(repayListener)
                .setNeutralListener(billTipListener)
                .setCloseListener(instalmentListener);
    }

    /**
     * 校验网络、快速点击，以及按需校验卡片挂失状态
     *
     * @param activity 当前页面
     * @param bindId 卡绑定 id
     * @param checkLost 是否校验挂失状态
     * @return 是否可以跳转
     */
    public static boolean checkCanJump(FragmentActivity activity, String bindId, boolean checkLost) {
        // Checks run in order and stop at the first failure: no network shows a toast, a fast
        // repeat click is only logged, and a lost card is handed to CardManager's dialog.
        if (!NetworkUtil.isNetworkConnected(activity)) {
            ToastManager.showToast(activity, R.string.nfc_bindcard_error_no_network_failed);
            return false;
        }
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.info(TAG, "click too fast", false);
            return false;
        }
        // Short-circuit: dealLostWithDialog is called only when checkLost is true, and a true
        // result from it blocks the jump.
        if (checkLost && CardManager.dealLostWithDialog(activity, bindId)) {
            return false;
        }
        return true;
    }
}
