/*
 * Handles taps on the home keys shortcut. It first checks login, feature support and the keys
 * service switch, then asks SwipeKeyData whether keys are supported and acts on the answer.
 * handleClick runs those checks and may hold the query back until LONG_CLICK_INTERVAL_MS after the
 * listener was built. It then hands a QueryKeySupportListener to queryKeyData, whose callback
 * opens the NFC swipe screen when keys are supported and the key guide or access card screen
 * otherwise. onKeyClick runs the same checks but opens the swipe screen directly with extra source
 * extras. All launches build package-restricted SafeIntents with NEW_TASK and CLEAR_TOP and start
 * them from the held activity.
 */
package com.huawei.wallet.usercenter.main.home.head;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.nfc.carrera.ui.swipe.listener.QueryKeySupportCallback;
import com.huawei.nfc.carrera.ui.swipe.manager.NFCStatusManager;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.SwipeKeyData;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.accesscard.ui.AccessCardAddTypeActivity;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageReportUtils;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.usercenter.main.loan.loanuitls.MainLoanUtils;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.WalletHomeAnalyticsUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;

public class KeyClickListener extends WalletClickListener {
    public static final String TAG = "KeyClickListener";
    /**
     * Minimum gap in milliseconds between construction and the key support query on a plain tap;
     * earlier taps have their query delayed to fill the gap.
     */
    public static final int LONG_CLICK_INTERVAL_MS = 300;
    /**
     * Set to the construction time in the constructor; handleClick measures against this value,
     * not against the previous click.
     */
    public long lastClickTime = 0;
    /**
     * Activity used to start screens and show dialogs, while the context field from
     * WalletClickListener supplies the package name, NFC status and key queries.
     */
    public Activity activity;
    public KeyClickListener(Activity activity) {
        super(activity);
        this.activity = activity;
        lastClickTime = System.currentTimeMillis();
    }

    @Override
    public void onViewClick(View view) {
        // When the repeat-click check for the "home_group" key reports a repeat within 1000 ms,
        // the tap is ignored before any check or query runs.
        if (WalletDoubleClickUtil.isRepeatStringClick("home_group", 1000L)) {
            LogC.info(TAG, "double click and return");
            return;
        }

        MainLoanUtils.setEnabled(true);
        // A plain tap passes false, so the start-up delay may apply and a result arriving while
        // the swipe screen is on top is dropped.
        handleClick(false);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Static entry points used by QueryKeySupportListener, which holds the listener only through a
     * weak reference.
     */
    public static void startSwipeCard(KeyClickListener keyClickListener) {
        keyClickListener.startSwipeActivity();
    }

    public static void goKeyGuide(KeyClickListener keyClickListener) {
        keyClickListener.goKeyGuideActivity();
    }

    /**
     * Opens the NFC swipe screen from home: the NFC status is saved first, the intent is limited
     * to this app's package, and SwipeCardProcessUtil picks the target class before launch.
     */
    private void startSwipeActivity() {
        UIUtil.setUiThreadMode(2000);
        NFCStatusManager.getInstance().saveNfcStatus(this.context);
        Intent cIntent = new SafeIntent(new Intent());
        ActivityUtil.setIntentPackage(cIntent, this.context.getPackageName());
        cIntent.setAction("com.huawei.nfc.intent.action.NFC_SWIPE");
        cIntent.putExtra("key_enterance", 21);
        cIntent.putExtra("come_from_home", true);
        // CLEAR_TOP closes activities above an existing instance of the target in its task rather
        // than adding another copy on top.
        cIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SwipeCardProcessUtil.setSwipeClassName(this.context, cIntent, 2);
        SafeStartActivityUtil.startActivityPlain(activity, cIntent);
    }

    public final void goKeyGuideActivity() {
        // Without a network connection only a toast is shown and nothing is launched.
        if (!NetworkUtil.isNetworkConnected(this.context.getApplicationContext())) {
            LogC.info(TAG, "goKeyGuideActivity network error");
            ToastManager.showToast(this.context, R.string.no_network);
            return;
        }
        Intent intent = new SafeIntent(new Intent());
        ActivityUtil.setIntentPackage(intent, activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Outside the isChina2 case the explicit AccessCardAddTypeActivity is opened; otherwise
        // the add-card screen is resolved by action within this package and marked as coming from
        // home.
        if (!AccountComonUtil.isChina2()) {
            intent.setClassName(activity, AccessCardAddTypeActivity.class.getName());
        } else {
            intent.setAction("com.huawei.nfc.intent.action.NFC_ADD_CARD");
            intent.putExtra("come_from_home", true);
        }
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * Receives the key support result for one query. The weak reference lets the listener and its
     * activity be collected while a query is pending; once it is gone, the result is dropped.
     */
    public static class QueryKeySupportListener implements QueryKeySupportCallback {
        public WeakReference<KeyClickListener> listenerRef = null;
        /**
         * When false, a result that arrives while the swipe screen is already in front is ignored.
         */
        public boolean needSwipeCheck;

        public QueryKeySupportListener(KeyClickListener keyClickListener, boolean needSwipeCheck) {
            this.listenerRef = new WeakReference<KeyClickListener>(keyClickListener);
            this.needSwipeCheck = needSwipeCheck;
        }

        /**
         * show Network exception toast
         */
        public static void showNetworkError() {
            ToastManager.showToast(BaseCommonContext.getContext(),
                    com.huawei.base.R.string.wb_error_network_error);
        }

        @Override
        public void onSupportResult(boolean isSupport) {
            boolean isSwipeActivityOnTop = SwipeCardUtils.getSwipeProcessDeviceFlag(
                    BaseCommonContext.getInstance().getCurrentActivity());
            LogC.info(TAG,
                    "queryKeySupportCallback: =" + isSupport
                            + ",isSwipeActivityOnTop:" + isSwipeActivityOnTop);
            // Stops a second swipe or guide screen from opening when the swipe process is already
            // on top, unless needSwipeCheck is true.
            if (isSwipeActivityOnTop && !needSwipeCheck) {
                return;
            }

            if (listenerRef != null) {
                KeyClickListener listener = listenerRef.get();

                // instanceof also rejects null, which covers a listener that has already been
                // collected.
                if (listener instanceof KeyClickListener) {
                    if (isSupport) {
                        KeyClickListener.startSwipeCard(listener);
                    } else {
                        KeyClickListener.goKeyGuide(listener);
                    }
                    // The banner click is reported only when a screen was launched for a live
                    // listener.
                    CardPackageReportUtils.reportBannerClick(BaseCommonContext.getContext(),
                            "keys");
                }
            }
        }

        @Override
        public void onError(int error) {
            LogC.info(TAG, "getKeyControl error: " + error);
            ReportUtil.newBuilder("KeyClickListener.QueryKeySupportListener")
                    .setLogDesc("getKeyControl error: " + error)
                    .report();
            // The toast is posted to the UI thread rather than shown directly from the callback.
            UIUtil.runOnUiThread(QueryKeySupportListener::showNetworkError);
        }
    }

    /**
     * Same launch as startSwipeActivity, plus extras that mark the main-page swipe button and the
     * Fa entry as the source and set a card group and an add-card type.
     */
    public final void startSwipeWithFaSource() {
        UIUtil.setUiThreadMode(2000);
        NFCStatusManager.getInstance().saveNfcStatus(this.context);
        Intent cIntent = new SafeIntent(new Intent());
        ActivityUtil.setIntentPackage(cIntent, this.context.getPackageName());
        cIntent.setAction("com.huawei.nfc.intent.action.NFC_SWIPE");
        cIntent.putExtra("key_enterance", 21);
        cIntent.putExtra("come_from_home", true);
        cIntent.putExtra("card_group", 4);
        cIntent.putExtra("jump_src", "click_swipe_btn_on_main_page");
        cIntent.putExtra("isFromFa", true);
        cIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cIntent.putExtra("key_nfc_add_card_type", 3);
        SwipeCardProcessUtil.setSwipeClassName(this.context, cIntent, 2);
        SafeStartActivityUtil.startActivityPlain(activity, cIntent);
    }

    /**
     * Runs the same three checks as handleClick, each showing its own login, owner or
     * service-closed UI and stopping. On success it opens the swipe screen directly, with no
     * support query, delay or shortcut analytics.
     */
    public void onKeyClick(){
        WalletProcessAnalysisUtil.startProcess("Wallet_030", 0, "KeyClickListener onClick");
        if (!AccountManager.getInstance().isAccountLogin(this.context)) {
            LoginAccountUtil.touristLogin(this.activity, TAG);
            return;
        }
        if (!ProductConfigUtil.isFeatureSupported()) {
            LogC.infoWithFlag(TAG, "not owner.", false);
            new CommonDialogManager().showOnlyOwnerDialog(this.activity, null);
            return;
        }
        if (!BasicServiceEnableControlUtil.getInstance().isKeysEnabled()) {
            BasicServiceEnableControlUtil.getInstance().showCloseDialog(this.activity,
                    "basic_service_keys");
            return;
        }

        startSwipeWithFaSource();
    }

    /**
     * needSwipeCheck is passed on to QueryKeySupportListener; when it is true, the start-up delay
     * is also skipped.
     */
    public void handleClick(boolean needSwipeCheck) {
        WalletProcessAnalysisUtil.startProcess("Wallet_030", 0, "KeyClickListener onClick");
        if (!AccountManager.getInstance().isAccountLogin(this.context)) {
            LoginAccountUtil.touristLogin(this.activity, TAG);
            return;
        }
        if (!ProductConfigUtil.isFeatureSupported()) {
            LogC.infoWithFlag(TAG, "not owner.", false);
            new CommonDialogManager().showOnlyOwnerDialog(this.activity, null);
            return;
        }
        if (!BasicServiceEnableControlUtil.getInstance().isKeysEnabled()) {
            BasicServiceEnableControlUtil.getInstance().showCloseDialog(this.activity,
                    "basic_service_keys");
            return;
        }
        // Example: built at t and tapped at t+120 gives an interval of 120, so the query runs
        // after 180 ms, 300 ms after construction; tapped at t+400, the query starts at once. abs
        // keeps the interval non-negative if the clock moves backwards.
        long now = System.currentTimeMillis();
        long interval = Math.abs(now - lastClickTime);
        if (interval < LONG_CLICK_INTERVAL_MS && !needSwipeCheck) {
            UIUtil.runOnUiThreadDelayed(() -> querySupport(needSwipeCheck),
                    LONG_CLICK_INTERVAL_MS - interval);
        } else {
            SwipeKeyData.getInstance(this.context).queryKeyData(
                    new QueryKeySupportListener(this, needSwipeCheck));
        }
        // Posted on both the delayed and the immediate path, but only after all three checks have
        // passed.
        WalletHomeAnalyticsUtil.postShortcutClick(this.activity, "key");
    }

    /**
     * Issues a fresh support query; handleClick uses it as its delayed action.
     */
    public final void querySupport(boolean needSwipeCheck) {
        SwipeKeyData.getInstance(this.context).queryKeyData(
                new QueryKeySupportListener(this, needSwipeCheck));
    }
}
