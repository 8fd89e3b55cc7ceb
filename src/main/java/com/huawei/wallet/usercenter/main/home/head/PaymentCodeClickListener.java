/*
 * Handles the home page payment code button. A guest is sent to login, or shown a no-network toast
 * when offline on some phones. A logged-in user who passes the feature check reaches either the
 * NFC payment code intent or PayCodeUtil. The tap is then reported in the background together with
 * whether the badge was showing.
 */
package com.huawei.wallet.usercenter.main.home.head;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huawei.nfc.carrera.logic.apdu.util.OmaUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.utils.PayCodeUtil;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.customview.util.BadgeUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionpayCodeHianalyticsUtil;
import com.huawei.wallet.usercenter.main.loan.loanuitls.MainLoanUtils;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.WalletBusinessActivityJumpUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class PaymentCodeClickListener extends WalletClickListener {
    public static final String TAG = "PaymentCodeClickListener";

    public static final int CLICK_INTERVAL_MS = 1000;

    /**
     * Passes 1000, the value of CLICK_INTERVAL_MS, to the base listener.
     */
    public PaymentCodeClickListener(Context context) {
        super(context, 1000L);
    }

    @Override
    public String getTag() {
        return "PaymentCodeClickListener";
    }

    @Override
    public void onViewClick(View v) {
        MainLoanUtils.setEnabled(true);
        UnionpayCodeHianalyticsUtil.endProcessWithResult(true, "PaymentCodeClickListener onClick");
        if (!AccountManager.getInstance().isAccountLogin(this.context)) {
            // The toast appears only when isOtherPhone holds and the network is down; otherwise
            // the login flow starts. In both cases nothing else runs and no analytics are sent.
            if (PhoneDeviceUtil.isOtherPhone() && !NetworkUtil.isNetworkConnected(this.context)) {
                ToastManager.showToast(this.context, R.string.nfc_bindcard_error_no_network_failed);
            } else {
                LoginAccountUtil.touristLogin(this.context, "PaymentCodeClickListener");
            }
            return;
        }
        // The badge state is read before hideIfClicked is called. red is "true" only when a badge
        // view exists and was VISIBLE at the moment of the tap.
        String red = "false";
        View badgeView = BadgeUtil.getBadgeView(v);
        if (badgeView != null &&
                badgeView.getVisibility() == View.VISIBLE) {
            red = "true";
        }
        BadgeUtil.hideIfClicked(v);
        // Stops before any page starts and before reporting, so a refused tap sends no analytics
        // event.
        if (!ProductConfigUtil.isFeatureSupported()) {
            new CommonDialogManager().showOnlyOwnerDialog(this.context, null);
            LogC.infoWithFlag("PaymentCodeClickListener", "!ProductConfigUtil.isOwner()", false);
            return;
        }
        // The NFC payment code intent is used only when all three checks hold: isDeviceUnsupported
        // is true, the SE info string is empty, and bank cards are supported. Even then it is used
        // only while NFC is off. Every other combination goes to PayCodeUtil.
        if (CommonUtil.isDeviceUnsupported() && TextUtils.isEmpty(OmaUtil.getSeInfo(this.context)) && NfcUtil.isCardSupported(this.context, "BankCard")) {
            if (!NfcUtil.isNfcOpened(this.context)) {
                Intent intent = new Intent();
                intent.setAction("com.huawei.nfc.intent.action.NFC_PAYMENT_CODE");
                ActivityUtil.setIntentPackage(intent, this.context.getPackageName());
                intent.putExtra("key_enterance", 31);
                // FLAG_ACTIVITY_NEW_TASK, needed because context may be a non-Activity Context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The request id is the current time in milliseconds. The convergence state is
                // reset with "MainActivity" as the pending guide channel before the start.
                intent.putExtra("card_request_id", System.currentTimeMillis());
                ConvergenceManager.getInstance().setConvergenceSelect("");
                ConvergenceManager.getInstance().setPendingGuideChannel("MainActivity");
                SafeStartActivityUtil.startContextActivity(this.context, intent);
            } else {
                PayCodeUtil payCodeUtil = new PayCodeUtil(this.context);
                payCodeUtil.setFromWallet(true);
                payCodeUtil.startPayCode();
            }
        } else {
            PayCodeUtil payCodeUtil = new PayCodeUtil(this.context);
            payCodeUtil.setFromWallet(true);
            payCodeUtil.startPayCode();
        }
        reportPayCodeBiAsync(red);
    }

    /**
     * Queues reportPayCodeBi with the badge flag on a pool thread, so the resource lookup and
     * analytics calls run off the caller's thread.
     */
    public final void reportPayCodeBiAsync(final String red) {
        ThreadPoolFactory.executeByType(10020, "PaymentCodeClickListener", "biReport", () -> reportPayCodeBi(red));
    }

    public final void reportPayCodeBi(String red) {
        // The pay code label comes from the walletmain R class by full name, because the imported
        // R is the bankcard one. The click is reported as position 1 with the badge flag as the
        // last argument.
        String eventName = this.context.getResources().getString(com.huawei.wallet.walletmain.R.string.pay_code);
        HomeTopFunctionAnalyticsUtil.reportWalletHomeBtnClick(this.context, 1, eventName, red);
        String eventid = "eventid_sq_code";
        HomeTopFunctionAnalyticsUtil.reportEventInfo(HomeTopFunctionAnalyticsUtil.buildEvent(eventid, "", 10),
                "eventResult_" + eventName, 0, "", "eventResultDes_" + eventName, "sceneResult_" + eventName);
        WalletBusinessActivityJumpUtil.reportJump("com.huawei.wallet.usercenter.main.home.head.PaymentCodeClickListener");
        LogC.infoWithFlag("PaymentCodeClickListener", "toPayCodeActivity click position # name # eventId : 1 # " + eventName + " # " + eventid, false);
    }
}
