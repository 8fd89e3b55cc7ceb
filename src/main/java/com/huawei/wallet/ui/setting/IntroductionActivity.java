/*
 * Introduction screen shown to a user who is not signed in: it shows intro text and an image, and
 * its next-step button leads to installing the account service, agreeing the license, or signing
 * in. parseJumpIntent reads the launch source from intent extras and sets flags that decide where
 * the user goes after the license step or after login. Three paths notice a login: the account
 * state listener finishes the screen, checkLogin polls every 200 ms from onResume while this
 * screen is on top, and WalletAccountLoginCallback acts on the login result. The main activity
 * starts only for an intent carrying flag_allow_into_this_time, and LocalHandler then finishes
 * this screen 100 ms later.
 */
package com.huawei.wallet.ui.setting;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.ScanPayMiddleActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.utils.QuickPayUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.constant.HiWalletCloudResConstants;
import com.huawei.wallet.customview.widget.GifVideoView;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.AccountStateListener;
import com.huawei.wallet.logic.agreement.UploadLicenseVersionManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataQueryManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.swipe.pull.SwipePullUtil;
import com.huawei.wallet.swipecard.util.SwipeDialogUtil;
import com.huawei.wallet.system.gesture.GestureGuideUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.ui.swipe.DoubleClickAgreeBtnBusiness;
import com.huawei.wallet.usercenter.main.mine.setting.util.TouristDoubleClickSwitchSyncUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;

public class IntroductionActivity extends BaseWalletActivity implements View.OnClickListener {
    public static final int CHECK_LOGIN_DELAY_MS = 200;
    public static final String INTRODUCTION_COMPONENT_NAME = "{com.huawei.wallet/com.huawei.wallet.ui.setting.IntroductionActivity}";
    public static final String JUMP_FROM_DIGIKEY = "jump_digikey";
    /**
     * Extra key whose value jump_digikey makes parseJumpIntent set isForDigiKey, so beginLogin
     * finishes the screen right after starting login.
     */
    public static final String JUMP_FROM_KEY = "jump_from";
    public static final String TAG = "IntroductionActivity";
    public Configuration configuration;
    public int paddingXl;
    public LinearLayout rootLayout;
    public HwButton nextStepButton;
    public TextView loginTipView;
    public ImageView introImageView;
    /**
     * Read once in onCreate, after the first startMainActivityIfAllowed call, so that call still
     * sends the default false; later it goes to the main activity extras and is copied into the
     * login callback, where false triggers a gesture check.
     */
    public boolean hasAccountInSdk = false;
    public TextView introContentView;
    /**
     * Launch-source flags set by parseJumpIntent from the jump_src extra; at most one of the three
     * becomes true, and together they route both the license step and the post-login step.
     */
    public boolean isFromDoubleClickPowerBtn = false;
    public boolean isFromFingerPrint = false;
    public boolean isFromShortcut = false;
    /**
     * Set only when a fingerprint launch presses next step; while true, onDestroy does not count
     * this visit in the unlock counter.
     */
    public boolean isShowUnlockDialog = false;
    public boolean isForDigiKey = false;
    /**
     * Shortcut extras: card_group defaults to 0 and pass_group may be null; they are forwarded
     * only when a shortcut launch has not yet agreed the license.
     */
    public int cardGroup;
    public String passGroup;
    /**
     * Created during construction on the UI thread, so it runs on the main looper; it holds the
     * activity weakly and carries both the delayed finish message and the login poll runnables.
     */
    public LocalHandler mLocalHandler = new LocalHandler(this);
    /**
     * Registered in onCreate and removed in onDestroy; a login finishes this screen through a post
     * to the UI thread, while removal only logs.
     */
    public AccountStateListener accountStateListener = new AccountStateListener() {
        @Override
        public void onAccountRemove() {
            LogC.info("IntroductionActivity", "IntroductionActivity onAccountRemove", false);
        }

        @Override
        public void onAccountLogin(AccountInfo accountInfo) {
            LogC.info("IntroductionActivity", "IntroductionActivity onAccountLogin", false);
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    IntroductionActivity.this.finish();
                }
            });
        }
    };

    @Override
    public void initParentView() {
        super.initParentView();
        initActionBar();
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogC.info("IntroductionActivity", "IntroductionActivity onCreate begin", false);
        super.onCreate(bundle);
        // 8192 is View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; Integer.MIN_VALUE is
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which the navigation bar color set below needs to
        // take effect.
        getWindow().getDecorView().setSystemUiVisibility(8192);
        getWindow().addFlags(Integer.MIN_VALUE);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.color_introduction_bg));
        QuickPayUtil.getInstance().init();
        this.isReportUseTimeByBI = false;
        // Both layouts must provide every id looked up in initView and initDoubleClickTipView, or
        // the casts and calls there fail.
        if (ElderModeUtil.isElderMode()) {
            setContentView(R.layout.huawei_introduction_elder_mode);
        } else {
            setContentView(R.layout.huawei_introduction);
        }
        this.configuration = this.mContext.getResources().getConfiguration();
        initData();
        initView();
        // Registered before any routing so that a login completing while this screen is open
        // finishes it.
        AccountManager.getInstance().addAccountStateListener(this.accountStateListener);
        // Proceeds only when the launching intent already carries the allow flag; otherwise it
        // just logs.
        startMainActivityIfAllowed(new SafeIntent(getIntent()));
        this.hasAccountInSdk = AccountManager.getInstance().isAccountLogin(getApplicationContext());
        // Needs introImageView from initView, so it must follow initView.
        refreshIntroImage();
        // Must run before initDoubleClickTipView and the unlock dialog check, both of which read
        // the flags it sets.
        parseJumpIntent();
        initDoubleClickTipView();
        SwipeDialogUtil.checkShowUnlockDialog(this, 3, this.isFromFingerPrint, false);
    }

    /**
     * Any message finishes the activity while it is still referenced, whatever its what value.
     * Runnables posted to this handler, such as the login poll, run their own code instead and
     * never reach handleMessage.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<IntroductionActivity> mIntroductionActivityReference;

        public LocalHandler(IntroductionActivity introductionActivity) {
            this.mIntroductionActivityReference = new WeakReference<>(introductionActivity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            IntroductionActivity introductionActivity = this.mIntroductionActivityReference.get();
            if (introductionActivity == null) {
                LogC.warn("IntroductionActivity", "activity is null", false);
                return;
            }
            LogC.info("IntroductionActivity", "LocalHandler activity is finish", false);
            introductionActivity.finish();
        }
    }

    @Override
    public void onDestroy() {
        LogC.info("IntroductionActivity", "onActivityResult activity is onDestroy", false);
        if (this.isFromFingerPrint && !this.isShowUnlockDialog) {
            int unlockCount = SwipeDialogUtil.getUnlockNotForPayCount(this);
            LogC.info("IntroductionActivity", "onDestroy. unlock_not_for_pay= " + unlockCount, false);
            if (!SwipeDialogUtil.isDialogShowing() && unlockCount < 3) {
                SwipeDialogUtil.setUnlockNotForPayCount(this, unlockCount + 1);
            }
        }
        // Clears the shared showing flag, which the check above reads, once this screen is gone.
        SwipeDialogUtil.setDialogShowing(false);
        this.introImageView = null;
        AccountManager.getInstance().removeAccountStateListener(this.accountStateListener);
        this.accountStateListener = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        LogC.info("IntroductionActivity", "KeyEvent.KEYCODE_BACK", false);
        finish();
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        startMainActivityIfAllowed(new SafeIntent(intent));
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.info("IntroductionActivity", " onResume", false);
        AccountManager.getInstance().refreshAccountState();
        checkLogin();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration2) {
        super.onConfigurationChanged(configuration2);
        refreshIntroImage();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 1233 && i2 == 1235) {
            LogC.info("IntroductionActivity", "onActivityResult activity is finish", false);
            finish();
        }
    }

    /**
     * When logged in, a double-click launch goes to the swipe flow and any other launch acts as if
     * next step were pressed. Otherwise it reschedules itself every 200 ms only while this screen
     * is the top activity, so the poll stops once another screen covers it until onResume starts
     * it again.
     */
    private void checkLogin() {
        LogC.info("IntroductionActivity", "checkLogin", false);
        if (AccountManager.getInstance().isAccountLogin(this)) {
            LogC.info("IntroductionActivity", "checkLogin, invoke handlerClick", false);
            if (this.isFromDoubleClickPowerBtn) {
                jumpToDoubleClickSwipe();
            } else {
                handleNextStepClick(R.id.next_step_button);
            }
        } else {
            // Keep polling the login state while this screen is in front.
            this.mLocalHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (IntroductionActivity.this.isIntroductionOnTop(IntroductionActivity.this)) {
                        IntroductionActivity.this.checkLogin();
                    }
                }
            }, 200);
        }
    }

    private void initData() {
        this.paddingXl = (int) getResources().getDimension(R.dimen.padding_xl);
    }

    private void initView() {
        this.rootLayout = (LinearLayout) findViewById(R.id.intro_root);
        this.introImageView = (ImageView) findViewById(R.id.intro_iv);
        this.nextStepButton = (HwButton) findViewById(R.id.next_step_button);
        this.loginTipView = (TextView) findViewById(R.id.tv_please_login);
        this.introContentView = (TextView) findViewById(R.id.tv_introduction_content);
        // The text depends on whether payment is supported; initDoubleClickTipView replaces it for
        // double-click launches.
        this.introContentView.setText(CommonUtil.isPaySupported() ? getString(R.string.hw_login_page_desc_for_pay_new) : getString(R.string.hw_login_page_desc_for_nonpay_new));
        // Minimum width is half the screen width, e.g. 540 px on a 1080 px wide screen.
        this.nextStepButton.setMinWidth(UiUtil.getScreenWidth(this) / 2);
        this.nextStepButton.setOnClickListener(this);
    }

    /**
     * Static with a weak reference, so a login finishing after the activity is collected only
     * logs; mHasAccountInSdk is the snapshot taken when beginLogin ran.
     */
    public static class WalletAccountLoginCallback implements AccountLoginCallback {
        public WeakReference<IntroductionActivity> mActivity;
        public boolean mHasAccountInSdk;

        @Override
        public void onLoginError(int i) {
            LogC.info("IntroductionActivity", "main activity, login error", false);
        }

        private WalletAccountLoginCallback(boolean z, IntroductionActivity introductionActivity) {
            this.mHasAccountInSdk = z;
            this.mActivity = new WeakReference<>(introductionActivity);
        }

        @Override
        public void onLoginSuccess(final AccountInfo accountInfo) {
            LogC.info("IntroductionActivity", "main activity, onLoginSuccess hasAccountInSdk is " + this.mHasAccountInSdk, false);
            final IntroductionActivity introductionActivity = this.mActivity.get();
            if (introductionActivity == null) {
                LogC.info("IntroductionActivity", "main activity, null == mActivity", false);
                return;
            }
            ThreadPoolFactory.execute(10010, "IntroductionActivity", "onLoginSuccess_syncTouristDoubleClickSwitch", new Runnable() {
                @Override
                public void run() {
                    TouristDoubleClickSwitchSyncUtil.syncTouristDoubleClickSwitch();
                }
            });
            if (!this.mHasAccountInSdk) {
                LogC.info("IntroductionActivity", "hasAccountInSdk is false ,need query gesture", false);
                GestureGuideUtil.checkLoginAndGesture(accountInfo.getUserId(), introductionActivity, new WalletGestureCallback(), false, false);
            }
            if (introductionActivity.isFromDoubleClickPowerBtn || introductionActivity.isFromFingerPrint || introductionActivity.isFromShortcut) {
                new PassDataQueryManager(introductionActivity.getApplicationContext()).queryPassData();
                WalletCommonCheckAuthManager.getInstance(introductionActivity).getUserConfigFromServer(null, 28, 29);
                UploadLicenseVersionManager.signAgreementToServer(introductionActivity, "IntroductionActivity");
                if (introductionActivity.isFromShortcut) {
                    // -1 is RESULT_OK; the screen is not finished here, so the caller receives it
                    // only when the screen closes.
                    introductionActivity.setResult(-1);
                } else {
                    introductionActivity.jumpToScanPayMiddleActivity();
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra("flag_allow_into_this_time", true);
                introductionActivity.startMainActivityIfAllowed(intent);
            }
        }
    }

    /**
     * Each outcome only logs; the gesture result does not change this screen's flow.
     */
    public static class WalletGestureCallback implements GestureGuideUtil.GestureCallback {
        @Override
        public void onFinish() {
            LogC.info("IntroductionActivity", "main activity, check verify pwd onFinish", false);
        }

        private WalletGestureCallback() {
        }

        @Override
        public void onSuccess() {
            LogC.info("IntroductionActivity", "main activity, check verify pwd success.", false);
        }

        @Override
        public void onFail() {
            LogC.info("IntroductionActivity", "main activity, check verify pwd fail.", false);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Routes by view id; only next_step_button has an effect in handleNextStepClick.
        handleNextStepClick(view.getId());
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Shows nothing itself: for a fingerprint launch it marks the press and resets the unlock
     * counter to 0, which also stops onDestroy from counting this visit.
     */
    private void showUnlockDialog() {
        if (this.isFromFingerPrint) {
            this.isShowUnlockDialog = true;
            SwipeDialogUtil.setUnlockNotForPayCount(this, 0);
        }
    }

    /**
     * Starts login with a callback that snapshots hasAccountInSdk now; a jump_digikey launch
     * finishes right away, so that callback may run after this screen has finished.
     */
    public final void beginLogin() {
        LogC.info("IntroductionActivity", "IntroductionActivity beginLogin.", false);
        AccountManager.getInstance().loginHWAccountNeedPage(getApplicationContext(), false, new WalletAccountLoginCallback(this.hasAccountInSdk, this));
        if (this.isForDigiKey) {
            finish();
        }
    }

    /**
     * Clears every pending poll runnable and the delayed finish message first, so a click within
     * 100 ms of startMainActivityIfAllowed cancels that finish. It then checks in order: account
     * service missing (needs network, else a long toast), license not agreed, and otherwise login.
     */
    public final void handleNextStepClick(int i) {
        this.mLocalHandler.removeCallbacksAndMessages(null);
        LogC.info("IntroductionActivity", "IntroductionActivity onClick", false);
        if (i == R.id.next_step_button) {
            showUnlockDialog();
            if (!AccountManager.getInstance().isHwIdInstalled(getApplicationContext())) {
                LogC.info("IntroductionActivity", " HWID need install", false);
                if (!Util.isNetworkConnected(getApplicationContext())) {
                    Toast.makeText(this, R.string.pleaseCheckNetwork, 1).show();
                    return;
                }
                AccountManager.getInstance().installHwId(getApplicationContext());
            } else if (!LicenseDialogFragment.isLicenseAgreed(getApplicationContext())) {
                // Without an agreed license, the launch source picks the next screen: double-click
                // and fingerprint or shortcut each use their own ScanPayMiddleActivity scene, and
                // any other source opens the license screen.
                if (this.isFromDoubleClickPowerBtn) {
                    ScanPayMiddleActivity.startFromScene(this, 18);
                } else if (this.isFromFingerPrint || this.isFromShortcut) {
                    SafeIntent safeIntent = new SafeIntent(new Intent());
                    // Shortcut launches forward their source and the group values read in
                    // parseJumpIntent.
                    if (this.isFromShortcut) {
                        safeIntent.putExtra("jump_src", "launcher_shortcut");
                        safeIntent.putExtra("card_group", this.cardGroup);
                        safeIntent.putExtra("pass_group", this.passGroup);
                    }
                    ScanPayMiddleActivity.startFromSceneWithIntent(this, 13, safeIntent);
                } else {
                    LogC.info("IntroductionActivity", "handlerClick else", false);
                    LogC.info("IntroductionActivity", "jump to licence activity", false);
                    Intent intent = new Intent(this, LicenseActivity.class);
                    // Forwards the home action in a bundle only when this screen was opened with
                    // one of the three home actions.
                    if (isWalletHomeAction(this)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("key_forwad_action", getIntent().getAction());
                        intent.putExtra("key_forwad_bundle", bundle);
                    }
                    SafeStartActivityUtil.startActivityForResult(this, intent, 1233);
                }
            } else {
                LogC.info("IntroductionActivity", "IntroductionActivity has permission.", false);
                beginLogin();
            }
        }
    }

    /**
     * Reads launch extras from the original intent. jump_src must match exactly; any other value,
     * including none, only logs and leaves all three flags false, and the double-click source also
     * asks the keyguard to be dismissed.
     */
    public final void parseJumpIntent() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String stringExtra = safeIntent.getStringExtra("jump_src");
        if ("jump_digikey".equals(safeIntent.getStringExtra(JUMP_FROM_KEY))) {
            this.isForDigiKey = true;
        }
        this.cardGroup = safeIntent.getIntExtra("card_group", 0);
        this.passGroup = safeIntent.getStringExtra("pass_group");
        if ("double_click_power_btn".equals(stringExtra)) {
            LogC.info("IntroductionActivity", "isFromDoubleClickPowerBtn", false);
            this.isFromDoubleClickPowerBtn = true;
            KeyguardUtil.dismissKeyguard(this);
        } else if ("black_screen_finger_print".equals(stringExtra)) {
            LogC.info("IntroductionActivity", "isFromFingerPrint", false);
            this.isFromFingerPrint = true;
        } else if ("launcher_shortcut".equals(stringExtra)) {
            LogC.info("IntroductionActivity", "isFromShortCut", false);
            this.isFromShortcut = true;
        } else {
            LogC.info("IntroductionActivity", "jumpSrc: " + stringExtra, false);
        }
    }

    /**
     * For double-click launches, hides the static image and shows a guide video chosen by dark
     * mode with a default drawable set first. It also hides the bottom logo and text and shows a
     * tappable tip, while other launches keep the layout unchanged.
     */
    public final void initDoubleClickTipView() {
        LogC.log("IntroductionActivity", "initDoubleClickTipView, isFromDoubleClickPowerBtn: " + this.isFromDoubleClickPowerBtn);
        if (this.isFromDoubleClickPowerBtn) {
            this.introContentView.setText(R.string.hw_double_click_tip);
            this.introImageView.setVisibility(8);
            GifVideoView gifVideoView = (GifVideoView) findViewById(R.id.intro_gif);
            gifVideoView.setImageDrawable(getDrawable(R.drawable.img_doubleclick_guide_default));
            if (BaseActionBarUtil.isDarkMode(this)) {
                gifVideoView.setVideoURI(Uri.parse(HiWalletCloudResConstants.DOUBLE_CLICK_GUIDE_VIDEO_DARK));
            } else {
                gifVideoView.setVideoURI(Uri.parse(HiWalletCloudResConstants.DOUBLE_CLICK_GUIDE_VIDEO));
            }
            gifVideoView.setVisibility(0);
            findViewById(R.id.introduction_bottom_logo).setVisibility(8);
            findViewById(R.id.introduction_bottom_text).setVisibility(8);
            TextView textView = (TextView) findViewById(R.id.introduction_bottom_tip);
            textView.setVisibility(0);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    IntroductionActivity.this.onBottomTipClick(view);
                }
            });
        }
    }

    @HAInstrumented
    public final void onBottomTipClick(View view) {
        SwipePullUtil.openSwipePull(this, 1);
        finish();
        LogC.log("IntroductionActivity", "IntroductionActivity click introduction_bottom_tip");
        BaseHianalyticsUtil.reportEvent("swipe_tag", 2, "IntroductionActivity click introduction_bottom_tip");
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("view", "IntroductionActivity introduction_bottom_tip");
        linkedHashMap.put("action", "click");
        WalletHiAnalytics.onEvent(0, "SWIPE_PULL", linkedHashMap);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Must not run after onDestroy, which sets introImageView to null.
     */
    public final void refreshIntroImage() {
        this.introImageView.setImageResource(R.drawable.img_login_bankcard_oversea);
    }

    /**
     * A null intent, or one without the flag set to true, only logs. Otherwise it starts the main
     * activity and schedules the finish message 100 ms later instead of finishing at once.
     */
    public final void startMainActivityIfAllowed(Intent intent) {
        if (intent == null || !intent.getBooleanExtra("flag_allow_into_this_time", false)) {
            LogC.info("IntroductionActivity", "IntroductionActivity must agree the license first.", false);
            return;
        }
        LogC.info("IntroductionActivity", "IntroductionActivity need to start main activity.", false);
        Intent intent2 = new Intent();
        intent2.setClassName(getPackageName(), "com.huawei.wallet.view.MainActivity");
        intent2.putExtra("introduction_showed", true);
        intent2.putExtra("hasAccountInSdk", this.hasAccountInSdk);
        intent2.putExtra("start_from_wallet", true);
        SafeStartActivityUtil.startActivity(this, intent2);
        this.mLocalHandler.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    public void onBackPressed() {
        LogC.info("IntroductionActivity", "IntroductionActivity onBackPressed", false);
        if (!SwipeDialogUtil.checkShowUnlockDialog(this, 2, this.isFromFingerPrint, true)) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        LogC.info("IntroductionActivity", "IntroductionActivity dispatchKeyEvent", false);
        if (keyEvent.getKeyCode() != 4) {
            return super.dispatchKeyEvent(keyEvent);
        }
        if (keyEvent.getAction() == 1) {
            onBackPressed();
        }
        return true;
    }

    /**
     * True only for one of three exact home actions on the current intent; a null activity or
     * intent gives false.
     */
    public final boolean isWalletHomeAction(Activity activity) {
        if (activity == null || activity.getIntent() == null) {
            return false;
        }
        String action = new SafeIntent(activity.getIntent()).getAction();
        if ("com.huawei.wallet.intent.action.WALLET_HOME".equals(action) || "com.huawei.oto.intent.action.OTO_HOME".equals(action) || "com.huawei.nfc.intent.action.NFC_HOME".equals(action)) {
            return true;
        }
        return false;
    }

    /**
     * getRunningTasks(1) returns at most the most recent task, and its top activity's short
     * component string must equal this screen's. A null or empty list gives false, which ends the
     * login poll.
     */
    public final boolean isIntroductionOnTop(Context context) {
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService("activity")).getRunningTasks(1);
        return runningTasks != null && !runningTasks.isEmpty() && "{com.huawei.wallet/com.huawei.wallet.ui.setting.IntroductionActivity}".equals(runningTasks.get(0).topActivity.toShortString());
    }

    /**
     * The channel extra is added only for double-click launches, and the source tag always is.
     * 67108864 is FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an existing target
     * instance, and this screen then finishes.
     */
    public final void jumpToScanPayMiddleActivity() {
        LogC.info("IntroductionActivity", "IntroductionActivity jumpToScanPayMiddleActivity", false);
        Intent intent = new Intent(this, ScanPayMiddleActivity.class);
        if (this.isFromDoubleClickPowerBtn) {
            intent.putExtra("channel", "doubleClickPowerBtn");
        }
        intent.putExtra("jump_src", "introduction_activity");
        intent.addFlags(67108864);
        SafeStartActivityUtil.startActivity(this, intent);
        finish();
    }

    /**
     * Delegates the whole jump, and this screen is not finished here.
     */
    public final void jumpToDoubleClickSwipe() {
        LogC.log("IntroductionActivity", "double click jump to swip activity after login");
        new DoubleClickAgreeBtnBusiness().startScanPayMiddle(this);
    }

    @Override
    public void finish() {
        super.finish();
        LogC.info("IntroductionActivity", "finish", false);
    }

    @Override
    public void onMultiWindowModeChanged(boolean z) {
        super.onMultiWindowModeChanged(z);
    }
}
