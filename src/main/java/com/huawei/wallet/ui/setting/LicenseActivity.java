/*
 * Hosts the license dialog fragment in a full-screen activity and decides whether to show it at
 * once or only after an account login. onCreate reads the launch extras, and init builds the
 * fragment and applies the jump_swipe_type flags. Once the window is attached, the handler either
 * posts MSG_INIT_WELCOME_PAGE after 200 ms when no account is logged in, or starts the login; both
 * login outcomes swap the loading view for the logo and post that same message. initWelcomePage
 * then adds the fragment, and the fragment reports acceptance through onFinish, which returns
 * RESULT_LICENSE_ACCEPTED to the caller.
 */
package com.huawei.wallet.ui.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.utils.QuickPayUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventListener;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.WalletAgreementUtil;
import com.huawei.wallet.utils.ReflectionUtils;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

public class LicenseActivity extends BaseWalletActivity implements LicenseDialogFragment.IFinishListener, IEventListener {
    public static final int MSG_BEGIN_LOGIN_ACCOUNT = 512;
    public static final int MSG_INIT_WELCOME_PAGE = 256;
    public static final int REQUEST_CODE_AGREEMENT = 1360;
    public static final int REQUEST_CODE_LICENSE = 1233;
    public static final int REQUEST_CODE_LOGIN = 1359;
    public static final int REQUEST_CODE_PRIVACY = 1237;
    public static final int REQUEST_CODE_WELCOME = 1357;
    public static final int RESULT_LICENSE_ACCEPTED = 1235;
    public static final String TAG = "LicenseActivity";
    /**
     * Static, so it is computed once when the class loads and is shared by every instance;
     * onCreate registers under this key and onDestroy unregisters by it.
     */
    public static final String eventListenerKey = (TAG + "_" + System.currentTimeMillis());
    /**
     * Set only by jump type 13 in handleJumpType, and passed to the fragment as setFromFingerPrint
     * both there and in onAttachFragment.
     */
    public boolean agreementOnlyMode = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so both
     * messages run initWelcomePage or startAccountLogin on the UI thread. onDestroy clears all
     * pending messages, so neither runs after the activity is gone.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int i = msg.what;
            if (i == 256) {
                LicenseActivity.this.initWelcomePage();
            } else if (i == LicenseActivity.MSG_BEGIN_LOGIN_ACCOUNT) {
                LicenseActivity.this.startAccountLogin();
            }
        }
    };
    public LicenseDialogFragment mDialogFragment = null;
    public LinearLayout mLoadingLayout;
    public RelativeLayout mLogoLayout;
    public AccountLoginCallback mLoginCallback;
    /**
     * True only when the launch extras carry from_paymentcode_activity=true; it then keeps
     * onEventCallBack from finishing the activity.
     */
    public boolean shouldFinish = false;
    /**
     * Set by jump type 18 and forwarded to the fragment as setFromDoubleClickPowerBtn.
     */
    public boolean unlock = false;

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        LogC.info(TAG, "LicenseActivity onAttachFragment.", false);
        // super.onCreate runs before init, so a fragment restored from saved state attaches here
        // first, and init then reuses it instead of creating another. The flags copied at that
        // moment are still false; handleJumpType pushes them again later in init.
        if (fragment instanceof LicenseDialogFragment) {
            this.mDialogFragment = (LicenseDialogFragment) fragment;
            this.mDialogFragment.setFromDoubleClickPowerBtn(this.unlock);
            this.mDialogFragment.setFromFingerPrint(this.agreementOnlyMode);
            this.mDialogFragment.setFinishListener(this);
        }
    }

    @Override
    public void onFinish() {
        LogC.info(TAG, "LicenseActivity onFinish.", false);
        // The fragment calls this when the license is accepted; the result code lets a caller that
        // started this activity for a result tell acceptance apart from a plain close such as
        // onError.
        setResult(RESULT_LICENSE_ACCEPTED);
        finish();
    }

    @Override
    public void onAttachedToWindow() {
        try {
            super.onAttachedToWindow();
            LogC.info(TAG, "onAttachedToWindow.", false);
            // The login or welcome sequence starts only while the fragment is not yet added, so a
            // restored, already added fragment is shown as is.
            if (!this.mDialogFragment.isAdded()) {
                LogC.debug(TAG, "onAttachedToWindow, sendEmptyMessage MSG_BEGIN_LOGIN_ACCOUNT.", false);
                // With no logged-in account, the license page is shown directly after 200 ms. With
                // one, the stored service country code is emptied before the login starts.
                if (!AccountManager.getInstance().isAccountLogin(this)) {
                    this.handler.sendEmptyMessageDelayed(256, 200L);
                    return;
                }
                if (AccountManager.getInstance().getAccountInfo2() != null) {
                    AccountManager.getInstance().getAccountInfo2().setServiceCountryCode("");
                }
                this.handler.sendEmptyMessage(MSG_BEGIN_LOGIN_ACCOUNT);
            }
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "onAttachedToWindow throw IllegalArgumentException.", false);
        }
    }

    @Override
    public void onBackPressed() {
        LogC.info(TAG, "onBackPressed", false);
        LicenseDialogFragment licenseDialogFragment = this.mDialogFragment;
        if (licenseDialogFragment != null) {
            licenseDialogFragment.onCancelClick();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogC.info(TAG, "LicenseActivity onConfigurationChanged.", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(TAG, "onCreate", false);
        setNeedCancelSplit(false);
        EventDispatchManager.getInstance().registerListener(eventListenerKey, this);
        QuickPayUtil.getInstance().finishMiddleActivity();
        this.isReportUseTimeByBI = false;
        LogC.info(TAG, "on create license activity.", false);
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        // A missing bundle or a missing flag both leave shouldFinish false.
        if (bundle == null || !bundle.getBoolean("from_paymentcode_activity")) {
            this.shouldFinish = false;
        } else {
            this.shouldFinish = true;
        }
        // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before super.onCreate and
        // setContentView, because requesting a window feature after content is set throws.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.license_activity);
        init();
    }

    @Override
    public void onDestroy() {
        // Detaches the fragment's listener, drops queued handler messages and unregisters from the
        // event dispatcher, so nothing calls back into the destroyed activity.
        super.onDestroy();
        LogC.info(TAG, "LicenseActivity_act onDestroy.", false);
        LicenseDialogFragment licenseDialogFragment = this.mDialogFragment;
        if (licenseDialogFragment != null) {
            licenseDialogFragment.setFinishListener(null);
        }
        Handler handler2 = this.handler;
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
        if (this.mLoginCallback != null) {
            this.mLoginCallback = null;
        }
        EventDispatchManager.getInstance().unregisterListener(eventListenerKey);
        // When the activity is destroyed without finishing, as on recreation, a visible dialog is
        // dismissed with state loss allowed, because the state may already be saved.
        if (!isFinishing()) {
            LicenseDialogFragment licenseDialogFragment2 = this.mDialogFragment;
            if (licenseDialogFragment2 != null && licenseDialogFragment2.isVisible()) {
                try {
                    this.mDialogFragment.dismissAllowingStateLoss();
                } catch (AndroidRuntimeException e) {
                    LogC.error(TAG, "LicenseActivity onDestroy dismiss NullPointerException", false);
                }
            }
        }
    }

    @Override
    public void onEventCallBack(IEventType eventType, Object obj) {
        // A third-party finish event closes this screen without a result, unless it was opened
        // from the payment-code screen.
        if (!this.shouldFinish && eventType == IEventType.TYPE_THIRD_INVOKE_FINISH) {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogC.logInfo(TAG, "onNewIntent");
        // Replaces the stored intent so that later getIntent reads, such as the one in onRestart,
        // see the newest extras.
        setIntent(intent);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Intent intent = new SafeIntent(getIntent());
        // Both conditions must hold: the isFromMinimalActivity extra is true and every agreement
        // is already accepted.
        if (intent.getBooleanExtra("isFromMinimalActivity", false) && WalletAgreementUtil.isAllAgreementsAccepted()) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.info(TAG, "LicenseActivity onResume.", false);
        setStatusBar();
    }

    /**
     * Any fragment already registered under TAG is removed in the same transaction before
     * mDialogFragment is added. That keeps at most one license fragment in the container, and
     * commitAllowingStateLoss lets the commit go through even after the state has been saved.
     */
    private void initWelcomePage() {
        LogC.debug(TAG, "begin initWelcomePage", false);
        try {
            // Nothing is added to an activity that is already finishing.
            if (!isFinishing()) {
                FragmentManager mFm = getSupportFragmentManager();
                Fragment fragment = mFm.findFragmentByTag(TAG);
                FragmentTransaction transaction = mFm.beginTransaction();
                if (fragment != null) {
                    transaction.remove(fragment);
                }
                transaction.add(R.id.welcomepage_fragment, this.mDialogFragment, TAG);
                transaction.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            LogC.error(TAG, "IllegalStateException", false);
            onError();
        }
    }

    /**
     * The license page could not be added, so the screen closes without the license accepted.
     */
    private void onError() {
        finish();
    }

    private void init() {
        // A fragment is created only when none attached during restore. The bundle under
        // key_forwad_bundle becomes its arguments; LicenseDialogFragmentUtil reads the same key
        // from the activity intent to forward an action after acceptance.
        if (this.mDialogFragment == null) {
            this.mDialogFragment = LicenseDialogFragment.newInstance();
            this.mDialogFragment.setFinishListener(this);
            Bundle forwardBundle = new SafeIntent(getIntent()).getBundleExtra("key_forwad_bundle");
            if (forwardBundle != null) {
                this.mDialogFragment.setArguments(forwardBundle);
            }
        }
        this.mLoadingLayout = (LinearLayout) findViewById(R.id.loading_linear);
        this.mLogoLayout = (RelativeLayout) findViewById(R.id.oobe_licence_layout);
        UiUtil.setThemeByGray(this, true);
        handleJumpType();
        // Success and error both go through runOnUiThreadSafely, so the license page appears
        // whatever the login outcome.
        this.mLoginCallback = new AccountLoginCallback() {
            @Override
            public void onLoginError(int errorCode) {
                LicenseActivity.this.runOnUiThreadSafely();
                LogC.info(LicenseActivity.TAG, "Shortcut onLoginError, errorCode is " + errorCode, false);
            }

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LicenseActivity.this.runOnUiThreadSafely();
                LogC.info(LicenseActivity.TAG, "startLoginAccount serviceCountryCode success", false);
            }
        };
    }

    /**
     * True only outside China, as LicenseCommonUtil judges it, and only when the service country
     * code is null or empty. For example, a non-China device with code "" gives true, while a
     * China device gives false whatever the code. getAccountInfo2 must be non-null here because
     * its result is used directly.
     */
    public final boolean isAccountInfoInitRequired() {
        String serviceCountryCode = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
        if (!LicenseCommonUtil.isChinaCountry(this) && TextUtils.isEmpty(serviceCountryCode)) {
            LogC.info(TAG, "checkIfNeedInitAccountInfo return true", false);
            return true;
        }
        LogC.info(TAG, "checkIfNeedInitAccountInfo return false", false);
        return false;
    }

    /**
     * Reads jump_swipe_type, which defaults to 0. Value 10 wakes the screen for 10000 ms, 18
     * begins a wake lock and sets unlock, and 13 sets agreementOnlyMode; any other value,
     * including the default, only logs. init creates the fragment before calling this, so the
     * flags normally reach it directly.
     */
    public final void handleJumpType() {
        SafeIntent safeOOBEIntent = new SafeIntent(getIntent());
        int mJumpType = safeOOBEIntent.getIntExtra("jump_swipe_type", 0);
        LogC.info(TAG, "jumpType: " + mJumpType, false);
        if (mJumpType == 10) {
            KeyguardUtil.awakenScreen(this, "LicenseActivity wakeLock Tag", true, 10000L);
        } else if (mJumpType == 18) {
            LogC.info(TAG, "unlock", false);
            KeyguardUtil.beginWakeLock(this);
            this.unlock = true;
            LicenseDialogFragment licenseDialogFragment = this.mDialogFragment;
            if (licenseDialogFragment != null) {
                licenseDialogFragment.setFromDoubleClickPowerBtn(true);
            }
        } else if (mJumpType == 13) {
            this.agreementOnlyMode = true;
            LicenseDialogFragment licenseDialogFragment2 = this.mDialogFragment;
            if (licenseDialogFragment2 != null) {
                licenseDialogFragment2.setFromFingerPrint(true);
            }
        } else {
            LogC.logError(TAG, "can not reach here");
        }
    }

    @SuppressLint({"NewApi"})
    private void setStatusBar() {
        LogC.info(TAG, "setStatusBar()", false);
        Window window = getWindow();
        Object object = ReflectionUtils.getStaticFieldValue("android.view.WindowManager$LayoutParams", "FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS");
        if (object != null && (object instanceof Integer)) {
            LogC.info(TAG, "initNovaThemeActionBarAndStatusBar()  object != null", false);
            window.addFlags(((Integer) object).intValue());
        }
    }

    public final void startAccountLogin() {
        // Visibility 0 is VISIBLE and 8 is GONE: the loading view shows while the login runs, and
        // showContentHideLoading reverses this.
        this.mLoadingLayout.setVisibility(0);
        this.mLogoLayout.setVisibility(8);
        LogC.info(TAG, "start to login account", false);
        AccountManager.getInstance().loginHWAccountSkipLicense(this, this.mLoginCallback);
    }

    public final void runOnUiThreadSafely() {
        // Views may only be touched on the main thread. From another thread the same work is
        // posted through showLicensePage, which does exactly what the direct branch does.
        if (UIUtil.isMainThread()) {
            showContentHideLoading();
        } else {
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    LicenseActivity.this.showLicensePage();
                }
            });
        }
    }

    public final void showLicensePage() {
        showContentHideLoading();
    }

    public final void showContentHideLoading() {
        this.mLogoLayout.setVisibility(0);
        this.mLoadingLayout.setVisibility(8);
        // The page is added through a handler message rather than a direct initWelcomePage call,
        // so it runs after the current UI work finishes.
        this.handler.sendEmptyMessage(256);
    }
}
