/*
 * Routes a tapped service notice, or a wallet deep link carrying an action, to the matching wallet
 * screen or operation. handleOpenWalletUri turns the link's action query parameter into a notice
 * and passes it to handleNoticeClick. That method drops repeated and offline taps, then tries
 * handleSpecialAction. Only when that returns false does handleAction run: it lets CardManager
 * stop the flow by bank ID, then maps the action string to an activity and passes unmatched
 * strings on to handleOtherAction. Unknown actions end without effect, and the class keeps no
 * per-instance state.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.redirection;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.ui.BillOptimizedActivity;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.ui.HuaweiCardCustomActivity;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.PhoneNumberUtils;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.CashBackMainActivity;
import com.huawei.wallet.business.huaweicard.function.consumption.ui.AnalysisNavActivity;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardInfoActivity;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardManageActivity;
import com.huawei.wallet.business.huaweicard.function.detail.ui.MerchantListActivity;
import com.huawei.wallet.business.huaweicard.function.equity.ui.EquityActivity;
import com.huawei.wallet.business.huaweicard.function.financing.ui.FinancialRepaymentActivity;
import com.huawei.wallet.business.huaweicard.function.limitmanage.ui.LimitManageActivity;
import com.huawei.wallet.business.huaweicard.function.repay.ui.AutoRepaymentUpgradeActivity;
import com.huawei.wallet.business.huaweicard.function.repay.ui.RepayAutoRepaymentActivity;
import com.huawei.wallet.business.huaweicard.function.servicenotice.model.NotificationVo;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Locale;

public class InternalRedirectionFactory {
    public static final String TAG = "InternalRedirectionFactory";
    /**
     * The match is exact and case-sensitive; URIs without this prefix are ignored without any log
     * or message.
     */
    public static final String OPEN_WALLET_PREFIX = "wallet://com.huawei.wallet/openwallet";

    public void handleNoticeClick(FragmentActivity activity, NotificationVo notificationVo) {
        // A finishing activity should not start new screens, so taps that arrive during teardown
        // are dropped along with null input.
        if (activity == null || activity.isFinishing() || notificationVo == null) {
            return;
        }
        // The double-tap check comes before the network check, so a fast second tap is only
        // logged, with no toast, even when offline.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.info(TAG, "onClick isFastDoubleClick", false);
        } else if (!NetworkUtil.isNetworkConnected(activity)) {
            BaseLibUtil.showNetworkErrorToast(activity);
        } else if (!handleSpecialAction(activity, notificationVo)) {
            handleAction(activity, notificationVo.getBankId(), notificationVo.getAction());
        }
    }

    public void handleOpenWalletUri(FragmentActivity activity, String openWalletUri) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(openWalletUri)) {
            return;
        }
        if (openWalletUri.startsWith(OPEN_WALLET_PREFIX)) {
            NotificationVo notificationVo = new NotificationVo();
            try {
                // Uri.getQueryParameter throws UnsupportedOperationException for opaque URIs. In
                // that case the notice keeps no action and reaches handleAction, which returns
                // after the CardManager check.
                Uri parse = Uri.parse(openWalletUri);
                String action = parse.getQueryParameter("action");
                notificationVo.setAction(action);
            } catch (UnsupportedOperationException e) {
                LogHuaweiCard.error(TAG, "notice UnsupportedOperationException", false);
            }
            handleNoticeClick(activity, notificationVo);
        }
    }

    /**
     * The CardManager check runs before the empty-action test, so it can end the flow even for
     * actions that would otherwise be ignored. The empty test also matters because switching on a
     * null String throws NullPointerException.
     */
    public final void handleAction(FragmentActivity fragmentActivity, String bankId, String action) {
        if (CardManager.dealLostWithDialog(fragmentActivity, bankId)) {
            return;
        }
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Some targets are shared: this word action and the Thirdpay action both open
        // HuaweiCardManageActivity, and the Email and CardDetail actions both open
        // HuaweiCardInfoActivity.
        switch (action) {
            case RedirectionConstant.ACTION_WORD:
                startActivityWithLog("card manage", fragmentActivity, HuaweiCardManageActivity.class);
                break;
            case "com.huawei.huaweicard.intent.action.BillActivity":
                startActivityWithLog("bill", fragmentActivity, BillOptimizedActivity.class);
                break;
            case "com.huawei.huaweicard.intent.action.CARD_REPAYMENT_UPGRADE":
                startActivityWithLog("auto repay upgrade", fragmentActivity, AutoRepaymentUpgradeActivity.class);
                break;
            case "com.huawei.huaweicard.intent.action.AUTO_REPAYMENT_SETTING":
                startActivityWithLog("auto repay", fragmentActivity, RepayAutoRepaymentActivity.class);
                break;
            case "com.huawei.huaweicard.intent.action.CARD_FINANCIAL_REPAYMENT":
                startActivityWithLog("financial repayment", fragmentActivity, FinancialRepaymentActivity.class);
                break;
            case RedirectionConstant.ACTION_EMAIL:
                startActivityWithLog("email", fragmentActivity, HuaweiCardInfoActivity.class);
                break;
            case "com.huawei.huaweicard.intent.action.Equity":
                startActivityWithLog("equity", fragmentActivity, EquityActivity.class);
                break;
            default:
                handleOtherAction(fragmentActivity, bankId, action);
                break;
        }
    }

    /**
     * The action must be non-null, since a String switch on null throws; handleAction calls this
     * only after its empty check. Unmatched actions reach the empty default and do nothing.
     */
    public final void handleOtherAction(FragmentActivity fragmentActivity, String bankId, String action) {
        switch (action) {
            case "com.huawei.huaweicard.intent.action.ChangeNum": {
                // Built by hand rather than through startActivityWithLog because this screen needs
                // support_num set to true; this branch writes no log line.
                Intent intent = new SafeIntent(new Intent(fragmentActivity, HuaweiCardCustomActivity.class));
                intent.putExtra("support_num", true);
                SafeStartActivityUtil.startActivityPlain(fragmentActivity, intent);
                break;
            }
            case RedirectionConstant.ACTION_CASH_BACK:
                startActivityWithLog("cash back", fragmentActivity, CashBackMainActivity.class);
                break;
            case "com.huawei.huaweicard.intent.action.MerchantList":
                startActivityWithLog("merchant list", fragmentActivity, MerchantListActivity.class);
                break;
            case RedirectionConstant.ACTION_CARD_DETAIL:
                startActivityWithLog("card detail", fragmentActivity, HuaweiCardInfoActivity.class);
                break;
            case RedirectionConstant.ACTION_THIRDPAY:
                startActivityWithLog("thirdpay", fragmentActivity, HuaweiCardManageActivity.class);
                break;
            case RedirectionConstant.ACTION_LIMIT:
                startActivityWithLog("limit", fragmentActivity, LimitManageActivity.class);
                break;
            case "com.huawei.huaweicard.intent.action.ChangeFace":
                // This is the only branch that uses the bank ID. ChangeFace and EntityCard hand
                // off to other utilities instead of starting an activity here.
                CardGlManger.createCardArtFromBank(fragmentActivity, bankId);
                break;
            case RedirectionConstant.ACTION_ENTITY_CARD:
                HuaweiCardPageJumpUtil.getInstance().jumpToEntityManagement(fragmentActivity);
                break;
            case RedirectionConstant.ACTION_ANALYSIS:
                startActivityWithLog("analysis", fragmentActivity, AnalysisNavActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Logs the label after "notice click ", then starts cls with no extras, wrapping the intent in
     * SafeIntent before handing it to SafeStartActivityUtil.
     */
    public final void startActivityWithLog(String str1, FragmentActivity fragmentActivity, Class<?> cls) {
        LogHuaweiCard.info(TAG, "notice click " + str1, false);
        SafeStartActivityUtil.startActivityPlain(fragmentActivity, new SafeIntent(new Intent(fragmentActivity, cls)));
    }

    public final boolean jumpToH5IfHttp(FragmentActivity fragmentActivity, String str, String str2) {
        if (str != null && str.toLowerCase(Locale.ENGLISH).startsWith(RedirectionConstant.HTTP)) {
            LogHuaweiCard.info(TAG, "notice click jump to H5", false);
            return true;
        }
        return false;
    }

    /**
     * Returns true when the action is consumed here and false for a null or empty action or any
     * other string, letting handleAction take over. Repayment opens the repayment page, BankCall
     * dials the phone for the notice's bank ID, and http(s) actions are decided by jumpToH5IfHttp.
     */
    public final boolean handleSpecialAction(FragmentActivity fragmentActivity, NotificationVo notificationVo) {
        String action = notificationVo.getAction();
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        if (action.equals("com.huawei.huaweicard.intent.action.Repayment")) {
            LogHuaweiCard.info(TAG, "notice click repayPage", false);
            HuaweiCardPageJumpUtil.getInstance().jumpToRepayWithBills(fragmentActivity, null, null, "1");
        } else if (!action.equals(RedirectionConstant.ACTION_BANK_CALL)) {
            return jumpToH5IfHttp(fragmentActivity, action, notificationVo.getTitle());
        } else {
            LogHuaweiCard.info(TAG, "notice click bank call", false);
            PhoneNumberUtils.callBankPhone(fragmentActivity, notificationVo.getBankId());
        }
        return true;
    }
}
