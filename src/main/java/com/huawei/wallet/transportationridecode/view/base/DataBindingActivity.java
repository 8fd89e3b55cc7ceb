/*
 * Base for ride-code screens that use Android data binding. onCreate inflates the subclass layout
 * into a binding, hands it to onBindingCreated, fetches the shared RideCodeOperateLogic and then
 * calls initData. It also carries two flows shared by those screens. The first checks that a pay
 * password is set, loading wallet info asynchronously through WalletInfoHandle when it is not
 * cached. The second handles a ride-code apply result through ApplyRideCodeListener, which either
 * routes to the result screen on error or reports success and opens the traffic main page. Both
 * callbacks hold the activity weakly and return early once it is gone or finishing.
 */
package com.huawei.wallet.transportationridecode.view.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.setting.security.GuideSetPayPasswordActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.ridecode.callback.ApplyRideCodeCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationridecode.logic.RideCodeOperateLogic;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.util.RideCodeApplyBiReportManager;
import com.huawei.wallet.transportationridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationridecode.util.SafeStartRideActivityUtil;
import com.huawei.wallet.transportationridecode.view.RideCodeApplyActivity;
import com.huawei.wallet.transportationridecode.view.RideCodeAuthActivity;
import com.huawei.wallet.transportationridecode.view.RideCodeShowResultActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.UiViewUtils;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public abstract class DataBindingActivity<B extends ViewDataBinding> extends BaseActivity {
    /**
     * Id given to the window's real content view while the binding inflates into the body layout;
     * setupContentView gives android.R.id.content back afterwards.
     */
    public static final int TEMP_CONTENT_ID = 111111111;

    /**
     * Class name of the screen popActivitiesToName returns to when no other target is given.
     */
    public static final String SWIPE_ACTIVITY = "com.huawei.nfc.carrera.ui.swipe.SwipeActivity";

    /**
     * Assigned in onCreate only after the binding is set up, so it is still null inside
     * onBindingCreated on first creation; ApplyRideCodeListener uses it on success.
     */
    public RideCodeOperateLogic operateLogic;

    public B binding;

    /**
     * Prefix for this screen's logs and report descriptions; subclasses change it through
     * setLogTag.
     */
    public String logTag = "DataBindingActivity";

    /**
     * Receives the result of a ride-code application. The weak reference lets the activity be
     * collected while the request is pending. The card id and target screen are fixed when the
     * listener is created.
     */
    public static class ApplyRideCodeListener implements ApplyRideCodeCallback {
        public WeakReference<DataBindingActivity> activityRef;

        public String targetActivityName;

        public String cardId;

        public ApplyRideCodeListener(DataBindingActivity activity, String cardId, String targetActivityName) {
            this.activityRef = new WeakReference<>(activity);
            this.cardId = cardId;
            this.targetActivityName = targetActivityName;
        }

        @Override
        public void onApplyResult(int errorCode, String message, String resultCardId, String subOrderId) {
            if (this.activityRef == null || this.activityRef.get() == null) {
                return;
            }
            DataBindingActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Progress is dismissed before either branch, so neither the error path nor the
            // success path leaves it showing.
            activity.cancelProgress();
            if (activity instanceof RideCodeAuthActivity) {
                ((RideCodeAuthActivity) activity).reportApplyResult(errorCode, message);
            }
            LogC.info(DataBindingActivity.getLogTag(activity), "applyRideCode: " + errorCode);
            // A non-zero code makes showRegisterError open the result screen, finish this activity
            // and report the failure; the stack is then unwound to the target and nothing else
            // runs.
            if (activity.showRegisterError(errorCode, cardId, true)) {
                popActivitiesTo(activity, targetActivityName);
                return;
            }
            // Success path, example errorCode 0: reports code "0" with status "0" to event and BI
            // reporting, unwinds to the target, clears the stored registration bean for the card,
            // then opens the traffic main page with the apply flag set.
            String resultCode = errorCode + "";
            String desc = DataBindingActivity.getLogTag(activity) + " register ridecode success";
            RideCommonUtil.reportEventResult("RideCode_001", "RideCode_001004",
                    cardId, resultCode, desc, "0");
            new RideCodeApplyBiReportManager().report(activity, cardId, resultCode, desc, "ride_code_regist_result_event_id");
            popActivitiesTo(activity, targetActivityName);
            activity.operateLogic.putRegistBean(cardId, null);
            RideCodeUtil.openTrafficMainWithApply(activity, cardId, true);
        }
    }

    public static void popActivitiesTo(DataBindingActivity activity, String targetActivityName) {
        activity.popActivitiesToName(targetActivityName);
    }

    public final void popActivitiesToName(String targetActivityName) {
        // An empty target, or a target that is already the swipe screen, both lead back to
        // SWIPE_ACTIVITY.
        if (!TextUtils.isEmpty(targetActivityName) && !SWIPE_ACTIVITY.equals(targetActivityName)) {
            WalletActivityManager.backToActivity(targetActivityName);
        } else {
            WalletActivityManager.backToActivity(SWIPE_ACTIVITY);
        }
    }

    public static String getLogTag(DataBindingActivity activity) {
        return activity.logTag;
    }

    /**
     * Starts the async wallet-info query; WalletInfoHandle receives 10001 on success and 10002 on
     * failure, the two codes it switches on.
     */
    private void queryWalletInfo() {
        String userId = NFCAccountManager.getInstance().getUserId();
        WalletInfoManager.getInstance()
                .queryWalletInfoAsync(userId, 17408, new WalletInfoHandle(this),
                        10001, 10002, true);
    }

    /**
     * Without a pay password, shows dialog 110119, whose positive button is handled in
     * onAlertDialogPositiveClick. With one, refreshes fingerprints first and asks for password
     * verification only from that callback; a cancel is just logged.
     */
    private void checkPayPassword() {
        final String account = NFCAccountManager.getInstance().getUserId();
        if (!SecureUtil.isPayPasswordSet(account)) {
            BaseHianalyticsUtil.reportTrackLog("ridecode_track", 2, logTag + " show not set password dialog");
            showDialogTip(110119, this.getResources().getString(R.string.pay_pass_set_title),
                    this.getResources().getString(R.string.pay_pass_set_tip),
                    this.getResources().getString(com.huawei.pay.R.string.go_settings),
                    this.getResources().getString(com.huawei.pay.R.string.cancel), false);
        } else {
            this.getMserver().updateAllFinger(new OriginalMethodCallback() {
                @Override
                public void call() {
                    DataBindingActivity.this.showVerifyPayPass(account, "", true, true, 0);
                }

                @Override
                public void cancel() {
                    LogC.infoWithFlag(DataBindingActivity.getLogTag(DataBindingActivity.this), "updateAllFinger cancel.", false);
                }
            });
        }

    }

    /**
     * Static entry that lets WalletInfoHandle reach the private checkPayPassword.
     */
    public static void onWalletInfoLoaded(DataBindingActivity activity) {
        activity.checkPayPassword();
    }

    /**
     * Only foldable screens change orientation: screen state 2 requests orientation 1, and any
     * other state requests 2. Other devices keep their setting. Runs on every configuration
     * change.
     */
    private void adaptOrientation() {
        if (WalletPhoneStateUtil.isFoldableScreen()) {
            if (2 == UiUtil.getScreenState(this, null)) {
                this.setRequestedOrientation(1);
                return;
            }

            this.setRequestedOrientation(2);
        }
    }

    /**
     * Handler for the wallet-info query; the weak reference and the finishing and destroyed checks
     * keep a late reply from touching a dead activity.
     */
    public static class WalletInfoHandle extends Handler {
        public WeakReference<DataBindingActivity> activityRef;

        public WalletInfoHandle(DataBindingActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull @NotNull Message msg) {
            super.handleMessage(msg);
            if (this.activityRef == null || this.activityRef.get() == null) {
                return;
            }
            DataBindingActivity activity = this.activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 10001:
                    // Both branches close the progress opened by loadPayInfoAndCheckPassword
                    // before going on.
                    activity.cancelProgress();
                    onWalletInfoLoaded(activity);
                    break;
                case 10002:
                    activity.cancelProgress();
                    // A connected network means the server could not be reached, so the toast
                    // differs from the no-network case.
                    if (NetworkUtil.isNetworkConnected(activity)) {
                        SecureKeyboardUtil.showToast(activity, com.huawei.pay.R.string.unconnect_server);
                    } else {
                        SecureKeyboardUtil.showToast(activity, com.huawei.pay.R.string.no_network);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called with the newly inflated binding before its lifecycle owner is set and before
     * operateLogic and initData.
     */
    public abstract void onBindingCreated(B binding);

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    /**
     * Returning -1 skips layout inflation in onCreate, leaving binding null and onBindingCreated
     * uncalled.
     */
    public abstract int getLayoutId();

    public abstract void initData();

    /**
     * Uses cached wallet info when present and checks the password at once; otherwise shows a
     * loading progress and leaves the check to WalletInfoHandle's success message.
     */
    public void loadPayInfoAndCheckPassword() {
        String userId = NFCAccountManager.getInstance().getUserId();
        if (WalletInfoManager.getInstance().getWalletInfo(userId) != null) {
            this.checkPayPassword();
        } else {
            this.showProgress(this.getString(com.huawei.nfc.R.string.nfc_loading));
            this.queryWalletInfo();
        }

    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        super.onAlertDialogPositiveClick(dialogId);
        switch (dialogId) {
            // Dialog from checkPayPassword: opens the set-password guide with encrypted init
            // params for the current user, and an apply screen then finishes itself without a
            // transition animation.
            case 110119:
                this.hideDialogFragment();
                InitParams params = InitParams.createForPackage(this.getApplicationContext().getPackageName());
                params.setUserId(AccountManager.getInstance().getAccountInfo2().getUserId());
                SafeIntent intent = new SafeIntent(new Intent());
                intent.setClassName("com.huawei.wallet", GuideSetPayPasswordActivity.class.getName());
                ParamsEncryptUtil.putEncryptedInitParams(intent, params);
                SafeStartRideActivityUtil.startActivity(this.mContext, intent);
                if (this instanceof RideCodeApplyActivity) {
                    this.finish();
                    this.overridePendingTransition(0, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false only for code 0. Any other code opens the result screen with the code, card id
     * and apply flag, finishes this activity and reports the failure with status "-1". Example:
     * hasApply true reports RideCode_001/RideCode_001004 and also sends the BI report; false
     * reports RideCode_005/RideCode_005003 with no BI report.
     */
    public boolean showRegisterError(int retCode, String cardId, boolean hasApply) {
        if (retCode == 0) {
            return false;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName("com.huawei.wallet", RideCodeShowResultActivity.class.getName());
        intent.putExtra("error_code", retCode);
        intent.putExtra("card_id", cardId);
        intent.putExtra("is_apply_code", hasApply);
        SafeStartRideActivityUtil.startActivity(this, intent);
        this.finish();
        String resultCode = retCode + "";
        String desc = logTag + " register ridecode failed errorCode: " + retCode;
        RideCommonUtil.reportEventResult((hasApply ? "RideCode_001" : "RideCode_005"),
                (hasApply ? "RideCode_001004" : "RideCode_005003"),
                cardId, resultCode, desc, "-1");

        if (hasApply) {
            new RideCodeApplyBiReportManager().report(this, cardId, resultCode, desc, "ride_code_regist_result_event_id");
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-adapts the content to multi-window mode, then re-applies the foldable orientation
        // rule.
        UiViewUtils.adaptMultiWindowMode(this, this.findViewById(android.R.id.content), newConfig);
        this.adaptOrientation();
    }

    @Override
    public void onDestroy() {
        // Dismisses any open progress before the activity is torn down.
        this.cancelProgress();
        super.onDestroy();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // HarmonyOS uses separate light and dark back icons; elsewhere the single ic_back icon is
        // tinted with the dark app bar title colour when the theme is dark. Auto-mirroring flips
        // the icon for right-to-left layouts.
        if (this.mActionBar != null) {
            Drawable drawable = null;
            boolean isDarkMode = BaseActionBarUtil.isDarkTheme(this);
            if (SystemUtil.isHarmonyOs()) {
                if (isDarkMode) {
                    drawable = getResources().getDrawable(com.huawei.wallet.transportationcard.R.drawable.ic_public_back_new_dark);
                } else {
                    drawable = getResources().getDrawable(com.huawei.wallet.transportationcard.R.drawable.ic_public_back_new);
                }
            } else {
                drawable = getResources().getDrawable(com.huawei.wallet.transportationcard.R.drawable.ic_back);
                // manual modification for dark mode
                if (isDarkMode) {
                    int color = getResources()
                        .getColor(com.huawei.wallet.transportationcard.R.color.emui_11_appbar_title_dark);
                    drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
                }
            }
            drawable.setAutoMirrored(true);
            this.mActionBar.setHomeAsUpIndicator(drawable);
            this.mActionBar.setDisplayHomeAsUpEnabled(true);

        }
    }

    /**
     * Order matters: the binding is created and passed to onBindingCreated before operateLogic is
     * fetched, and initData runs last so it can use both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind layout
        int layoutId = this.getLayoutId();
        if (layoutId != -1) {
            this.setContentView(layoutId);
            this.setupContentView();
            this.onBindingCreated(this.binding);
            // Lets LiveData-backed expressions in the binding follow this activity's lifecycle.
            this.binding.setLifecycleOwner(this);
        }
        operateLogic = RideCodeOperateLogic.getInstance(this);
        this.initData();
    }

    /**
     * When the base layout provides a body container, the binding is inflated into that container
     * instead of replacing the whole window content; otherwise it becomes the window content
     * directly.
     */
    private void setupContentView() {
        if (parentBodyLinearLayout != null) {
            // temporarily swap the content id so the binding inflates into the body layout
            getWindow().getDecorView().findViewById(android.R.id.content).setId(TEMP_CONTENT_ID);
            parentBodyLinearLayout.setId(android.R.id.content);
            this.binding = DataBindingUtil.setContentView(this, this.getLayoutId());
            // Gives the window's content view its original id back once inflation is done.
            getWindow().getDecorView().findViewById(TEMP_CONTENT_ID).setId(android.R.id.content);
        } else {
            this.binding = DataBindingUtil.setContentView(this, this.getLayoutId());
        }

    }
}
