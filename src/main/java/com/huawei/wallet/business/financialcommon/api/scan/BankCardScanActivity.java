/*
 * Runs a full-screen camera screen that reads a bank card number through the HMS ML bank card
 * recognition CustomView and returns the number to whoever opened it. onCreate reads the launch
 * extras, sets up the window, computes boundingBox (the scan rectangle) and builds the CustomView
 * around it. Recognition results arrive on callBack: a success goes through handleBcrSuccess to
 * postResultAndFinish, and a failure goes through dealCaptureFail. With a screen reader on, failed
 * frames feed processCroppedImage, which speaks guidance throttled by lastCaptureTime,
 * captureIntervalMs, retryCount and talkBackMode. For child accounts where isChina2 is false, a
 * guardian check runs first, and guardianAuth gates whether a recognised number is delivered.
 */
package com.huawei.wallet.business.financialcommon.api.scan;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.huawei.android.dynamicfeature.plugin.language.LanguagePlugin;
import com.huawei.drawable.scan.ScanDrawable;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.QuickSwipeUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.WalletSystemInfoDicManager;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.utils.HwVibratorUtil;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.business.financialcommon.api.base.activity.BaseScanActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.system.HomeWatchManager;
import com.huawei.wallet.system.SystemBroadcastManager;
import com.huawei.wallet.ui.idencard.camera.base.CardResultInfoManager;
import com.huawei.hms.mlplugin.card.bcr.CustomView;
import com.huawei.hms.mlplugin.card.bcr.MLBcrCaptureResult;
import com.huawei.wallet.util.ChildAccountAuthBiUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Lifecycle overrides forward to bcrCustomView, so the recognition view pauses, stops and is
 * destroyed together with the activity; bcrCustomView is null until setupBoundingBox has run
 * initCustomView.
 */
public class BankCardScanActivity extends BaseScanActivity implements View.OnClickListener {
    public static final String HUAWEI_PAY_SUPPORT_BANK_ACTION = "com.huawei.wallet.action.HUAWEI_PAY_SUPPORT_BANK";

    public static final String TAG = "BankCardScanActivity";

    public static final String UNION_PAY_SUPPORT_BANK_ACTION = "com.huawei.wallet.action.UNION_PAY_SUPPORT_BANK";

    public static final String YEE_PAY_SUPPORT_BANK_ACTION = "com.huawei.wallet.action.YEE_PAY_SUPPORT_BANK";

    public static final String ACCOUNT_EID_BANK_CARD_NUMBER_KEY = "accountEidBankCardNumber";

    /**
     * Result code set by the add-card-type branch of postResultAndFinish, where the card number is
     * stored encrypted in the result extras.
     */
    public static final int RESULT_SCAN_SUCCESS = 200;

    /**
     * Same value that dealCaptureFail passes to setResult when the recognition view reports error
     * code 10101, which its log labels INIT_CAMERA_FAILED.
     */
    public static final int RESULT_CAMERA_INIT_FAILED = 500;


    /**
     * Request code handed to the child-account verification dialog; onActivityResult matches it to
     * either finish the screen or set guardianAuth.
     */
    public static final int REQUEST_CODE_CHILD_AUTH = 900;


    // 银行卡扫描语音播报
    public static final long CAPTURE_INTERVAL_MS = 3*1000L;
    /**
     * Spoken-guidance pacing: handleDetectedBorder sets captureIntervalMs to the 5 s value after
     * speaking the general operator tip, and to the 3 s value after announcing a card-position
     * result or switching talk-back mode.
     */
    public static final long CAPTURE_INTERVAL_TIP_MS= 5*1000L;
    /**
     * Number of guidance announcements made in the current talk-back round; handleDetectedBorder
     * increments it, and switchTalkBackMode resets it to 0 once it reaches MAX_RETRY_COUNT.
     */
    public int retryCount = 0;
    public static final int MAX_RETRY_COUNT = 5;
    /**
     * Android Vibrator pattern in milliseconds, alternating off and on: no delay, 70 ms on, 10 ms
     * off, 40 ms on. It is used only on the non-HwVibratorUtil path of vibrate.
     */
    public static final long[] vibratePattern = new long[]{0, 70, 10, 40};
    /**
     * Cycles through 0..TALK_BACK_MODE_COUNT-1 after the first switch; it starts at 1, so the
     * first announced count is 2.
     */
    public int talkBackMode = 1;
    public static final int TALK_BACK_MODE_COUNT = 4;
    public static final String ADD_CARD_TYPE_KEY = "add_card_type_key";
    public static final String CARD_TYPE_CREDIT = "cardType_credit";

    /**
     * Time of the last guidance step, in milliseconds since the epoch. initViews sets it and
     * handleDetectedBorder refreshes it; processCroppedImage compares the elapsed time against
     * captureIntervalMs.
     */
    public long lastCaptureTime = 0;
    public ScanDrawable scanDrawable;
    /**
     * Kept from onCreate so that initCustomView can pass it to CustomView.onCreate each time the
     * view is rebuilt, including after a configuration change.
     */
    public Bundle savedInstanceState;

    /**
     * Derives the scan rectangle from the display metrics and then rebuilds the recognition view
     * with it. The rectangle runs vertically from 2/8 to 5/8 of the height: for 2400 px that is
     * top 600 and bottom 1500. Its horizontal insets are mirrored: with a width of 1080 px and 24
     * dp = 72 px, left is 72 and right is 1008. When getScreenStatus returns 1 with a width of
     * 2200, left is 550 - 72 = 478.
     */
    private void setupBoundingBox() {
        // If the window service is not a WindowManager, nothing is recomputed, and the previous
        // boundingBox and CustomView stay in place.
        if (getSystemService("window") instanceof WindowManager) {
            Display defaultDisplay = ((WindowManager) getSystemService("window")).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            defaultDisplay.getMetrics(metrics);
            boundingBox.top = metrics.heightPixels * 2 / 8;
            if (UiUtil.getScreenStatus(this) == 1) {
                boundingBox.left = metrics.widthPixels / 4 - dp2px(this, 24.0f);
            } else {
                boundingBox.left = dp2px(this, 24.0f);
            }
            boundingBox.right = defaultDisplay.getWidth() - boundingBox.left;
            boundingBox.bottom = metrics.heightPixels * 5 / 8;
            // Text positions depend on the new rectangle's width, so they are laid out before the
            // view that consumes the rectangle is created.
            layoutTextViews(boundingBox);
            initCustomView();
        }
    }

    /**
     * Must run before super.onCreate: Window.requestFeature only works before the content view is
     * installed, and onCreate calls this first for that reason.
     */
    private void setupWindow() {
        if (!UiUtil.isTabletDevice()) {
            // Tablets and phones get different fixed orientations; the request is made here so it
            // applies before any layout happens.
            setRequestedOrientation(1);
        } else {
            setRequestedOrientation(9);
        }
        Window win = getWindow();
        win.addFlags(128);
        win.addFlags(134217728);
        win.requestFeature(9);
        setStatusBarTransparent();
        setNavigationBarTranslucent();
    }

    private void registerHomeReceiver() {
        SystemBroadcastManager.registerHomePressedListener2(TAG, mHomePressedListener);
    }

    private void setNavigationBarTranslucent() {
        LogC.infoWithFlag(TAG, " setNavigationBarTranslucent", false);
        Window window = getWindow();
        // Clears the given flag mask, then sets system UI visibility and draws the bar background
        // with a colour of 0. The result is a transparent navigation bar with the camera preview
        // laid out beneath it.
        window.clearFlags(201326592);
        window.getDecorView().setSystemUiVisibility(1792);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(0);
    }

    private void setStatusBarTransparent() {
        LogC.infoWithFlag(TAG, " setStatusBarColor", false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(0);
        // This visibility value is replaced by setNavigationBarTranslucent, which setupWindow
        // calls right after this method.
        getWindow().getDecorView().setSystemUiVisibility(1280);
    }

    /**
     * Guardian verification is needed only for a child account where isChina2 is false,
     * guardianAuth has not been passed in, and entranceType is 21. When quick swipe is enabled and
     * the keyguard is restricted, the dialog is delayed by 1800 ms; otherwise it is posted with no
     * delay.
     */
    private void scheduleAccountAuth() {
        if (AccountComonUtil.isChildAccount() && !AccountComonUtil.isChina2() && !this.guardianAuth && 21 == this.entranceType) {
            int delayTime = 0;
            if (QuickSwipeUtil.getInstance().isEnabled() && KeyguardUtil.isKeyguardRestricted(this)) {
                LogC.info(TAG, "The screen is locked");
                delayTime = 1800;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    BankCardScanActivity.this.launchAccountAuth();
                }
            }, delayTime);
        }
    }

    /**
     * The dialog's outcome returns through onActivityResult with REQUEST_CODE_CHILD_AUTH.
     */
    public final void launchAccountAuth() {
        AccountComonUtil.startVerifyChildAuthDialog(this, null, REQUEST_CODE_CHILD_AUTH);
    }

    /**
     * Gives haptic feedback on a successful read. When isNotEmui11Rom is true, HwVibratorUtil
     * handles it; otherwise the system Vibrator plays vibratePattern once, since a repeat index of
     * -1 means no repeat.
     */
    private void vibrate() {
        if (HwVibratorUtil.isNotEmui11Rom()) {
            HwVibratorUtil.startVibrate(HwVibratorUtil.VIBRATE_TYPE_ONE);
            return;
        }
        try {
            ((Vibrator) getSystemService("vibrator")).vibrate(vibratePattern, -1);
        } catch (IllegalStateException exception) {
            LogC.errorWithFlag(TAG, this.logPrefix + "System services not available to Activities before onCreate() IllegalStateException ", false);
        } catch (ClassCastException exception2) {
            LogC.errorWithFlag(TAG, this.logPrefix + "Exception while cast to vibrate: ClassCastException", false);
        } catch (SecurityException exception3) {
            LogC.errorWithFlagRaw(TAG, this.logPrefix + "Could not activate vibration feedback. Please add <uses-permission android:name=\"android.permission.VIBRATE\" /> to your application's manifest.", false);
        } catch (NoClassDefFoundError exception4) {
            LogC.errorWithFlagRaw(TAG, this.logPrefix + "onCardDetected() error: no class def found error NoClassDefFoundError", false);
        }
    }

    /**
     * Only two error codes are acted on. 10101 sets the camera-failure result and reports it but
     * does not finish the activity. Code 1 sends the original frame to the screen-reader guidance.
     * Any other code is ignored.
     */
    public final void dealCaptureFail(MLBcrCaptureResult captureResult) {
        if (10101 == captureResult.getErrorCode()) {
            LogC.errorWithFlagRaw(TAG, "dealCaptureFail INIT_CAMERA_FAILED", false);
            setResult(500);
            reportScanEvent("identifyCard_byCamera", String.valueOf(captureResult.getErrorCode()));
        } else if (1 == captureResult.getErrorCode()) {
            LogC.infoWithFlag(TAG, "dealCaptureFail", false);
            processCroppedImage(captureResult.getOriginalBitmap());
        }
    }

    /**
     * Produces spoken guidance only when a screen reader is on, at least captureIntervalMs has
     * passed since lastCaptureTime, and the DFBusiness bundle is installed. Math.abs keeps the
     * check working if the clock moves backwards. The card border found in the frame is compared
     * with boundingBox by checkCardBias, and the resulting status drives handleDetectedBorder.
     */
    public final void processCroppedImage(Bitmap croppedBitmap) {
        if (!TalkBackUtils.isScreenReaderEnabled(this.mHostActivity)) {
            return; 
        }
        if (Math.abs(System.currentTimeMillis() - lastCaptureTime) < captureIntervalMs) {
            return; 
        }
        if (BundleDFManager.getInstance().isBundleInstalled("DFBusiness")) {
            MLFrame frame = new MLFrame.Creator().setBitmap(croppedBitmap).create();
            int borderStatus = TalkBackUtils.checkCardBias(Router.getVelteFenManager().getMLObjectBorder(frame), this.boundingBox);
            handleDetectedBorder(borderStatus); 
        }
    }

    /**
     * Pauses the recognition view first so no further results arrive while this one is handled.
     * For a child account where isChina2 is false and guardianAuth is false, it only logs, and the
     * view stays paused. Otherwise it vibrates, replaces the shared card bitmap in
     * CardResultInfoManager, posts the result, and reports error code 0.
     */
    public final void handleBcrSuccess(String scanResult, Bitmap bitmap) {
        if (this.bcrCustomView != null) {
            this.bcrCustomView.onPause();
        }
        if (AccountComonUtil.isChildAccount() && !AccountComonUtil.isChina2() && !this.guardianAuth) {
            LogC.info(TAG, "is oversea child account, guardianAuth is false");
        } else {
            vibrate();
            CardResultInfoManager cardResultInfoManager = CardResultInfoManager.getInstance();
            // Clears before setting so that a bitmap left over from an earlier scan is not paired
            // with this number.
            cardResultInfoManager.clear();
            cardResultInfoManager.setCardBitmap(bitmap);
            postResultAndFinish(scanResult);
            reportScanEvent("identifyCard_byCamera", String.valueOf(0));
        }
    }

    /**
     * Prefix for the bind-card log lines, built in onCreate from processStartTimestamp.
     */
    public String logPrefix = "";
    public String processStartTimestamp = "";
    public boolean isUnionPay = false;
    public boolean isAidl = false;
    /**
     * Analytics channel sent by addReportParams; onCreate reads it from the same key_enterance
     * extra as entranceType, so the two hold the same value.
     */
    public int channel = 0;
    /**
     * Scan rectangle in screen pixels. setupBoundingBox fills it, the CustomView and
     * layoutTextViews use it, and checkCardBias compares detected borders against it.
     */
    public Rect boundingBox = new Rect();
    /**
     * True when the launcher passed guardianAuth or when child verification succeeds in
     * onActivityResult; handleBcrSuccess delivers a result for such accounts only when this is
     * true.
     */
    public boolean guardianAuth;
    public Toolbar toolbar;
    public Activity mHostActivity = this;
    public boolean isActive = true;
    public CustomView bcrCustomView;
    /**
     * Registered in onCreate and again in every onResume, because onStop removes it; onDestroy
     * removes it too. A home press is forwarded as a camera-back event to eventCallbackId only
     * when the scan was opened with bank_aidl.
     */
    public final HomeWatchManager.OnHomePressedListener mHomePressedListener = new HomeWatchManager.OnHomePressedListener() { 
        @Override
        public void onHomePressed() {
            LogC.infoWithFlag(BankCardScanActivity.TAG, "onHomePressed mIsAidl = " + BankCardScanActivity.this.isAidl, false);
            if (BankCardScanActivity.this.isAidl) {
                EventDispatchManager.getInstance().dispatchEvent(BankCardScanActivity.this.eventCallbackId, IEventType.TYPE_CAMERA_BACK_PRESSED, null);
            }
        }

        @Override
        public void onHomeLongPressed() {
            // A long press is treated the same as a short press.
            onHomePressed();
        }
    };
    /**
     * From the add_card_type_key extra. When it is non-empty, the manual-input and support-bank
     * texts are hidden, and the result goes back as an encrypted number under RESULT_SCAN_SUCCESS
     * instead of as a dispatched event.
     */
    public String addCardType;
    /** Callback id the opener registered with EventDispatchManager for scan results. */
    public String eventCallbackId;
    /**
     * Set in onCreate-independent order by onCameraReady before the base class handles readiness.
     */
    public boolean cameraReady;
    /**
     * Error code 0 means a number was read, and its number and number bitmap go to
     * handleBcrSuccess. Any other code, and onBcrFailResult, go to dealCaptureFail.
     */
    public CustomView.OnBcrResultCallback callBack = new CustomView.OnBcrResultCallback() { 
        @Override
        public void onBcrResult(MLBcrCaptureResult result) {
            if (result.getErrorCode() == 0) {
                handleBcrSuccess(result.getNumber(), result.getNumberBitmap());
            } else {
                dealCaptureFail(result);
            }
        }
        public void onBcrFailResult(MLBcrCaptureResult result) {
            dealCaptureFail(result);
        }
    };

    public TextView inputByUserText;

    public TextView supportBankText;

    public TextView contentTipsText;

    /**
     * Flips the checkbox, then sets lightOn and the label text to match the new state. The label's
     * content description is updated so that screen readers announce the new action. The camera
     * light itself follows through onLightStatusChanged.
     */
    public final void onLightButtonClick() {
        LogC.infoWithFlag(TAG, "BankCardScanActivity.onClick.btn_light_tv", false);
        CompoundButton checkBox = this.lightCheckBox;
        if (checkBox == null) {
            return;
        }
        checkBox.setChecked(!checkBox.isChecked());
        if (this.lightCheckBox.isChecked()) {
            lightOn = true;
            this.lightCheckBox.setChecked(true);
            this.lightLabel.setText(getResources().getString(R.string.common_scan_light_off));
        }else {
            lightOn = false;
            this.lightCheckBox.setChecked(false);
            this.lightLabel.setText(getResources().getString(ResourceUtil.getStringId(this,"mlkit_bcr_turn_on_light")));
        }
        if (null != this.lightLabel) {
            this.lightLabel.setContentDescription(this.lightLabel.getText());
        }
    }

    /**
     * The support-bank page is chosen by eventId: event_id_nfc opens the wallet pay list, and
     * event_id_pay opens the UnionPay or YeePay list depending on isUnionPay. Any other or null
     * eventId does nothing.
     */
    public final void onSupportBankClick() {
        if ("event_id_nfc".equals(eventId)) {
            LogC.infoWithFlag(TAG, "BankCardScanActivity.onClick.NFC", false);
            NfcHianalyticsUtil.reportCardIssueProcessSimple(this, System.currentTimeMillis(), TAG, "action_click_support_bank", "", "", 1);
            openSupportBankPage(HUAWEI_PAY_SUPPORT_BANK_ACTION);
        } else if ("event_id_pay".equals(eventId)) {
            LogC.infoWithFlag(TAG, "BankCardScanActivity.onClick.PAY", false);
            if (isUnionPay) {
                openSupportBankPage(UNION_PAY_SUPPORT_BANK_ACTION);
            } else {
                openSupportBankPage(YEE_PAY_SUPPORT_BANK_ACTION);
            }
        }
    }

    /**
     * Only hides the text and never shows it, so earlier hiding by initViews is kept.
     */
    public final void updateSupportBankVisibility() {
        if (SupportBusinessManager.getInstance(getApplicationContext()).isZapperSupported()) {
            supportBankText.setVisibility(View.GONE);
        }
    }

    /**
     * Tears down any previous recognition view with pause, stop and destroy before building a new
     * one from the current boundingBox, because setupBoundingBox runs again on every configuration
     * change. The new view is put into bank_card_preview after its children are cleared, so only
     * one preview is ever attached; if that container is missing, only an error is logged.
     */
    public final void initCustomView() {
        if (bcrCustomView != null) {
            bcrCustomView.onPause();
            bcrCustomView.onStop();
            bcrCustomView.onDestroy();
        }
        // Results from the new view arrive on callBack, the same callback as before, so rebuilding
        // does not change how results are handled.
        bcrCustomView = new CustomView.Builder().setContext(this.mHostActivity).setBoundingBox(this.boundingBox).setRecMode(1).setResultType(0).setOnBcrResultCallback(this.callBack).build();
        bcrCustomView.onCreate(this.savedInstanceState);
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout previewFrameLayout = findViewById(R.id.bank_card_preview);
        if (previewFrameLayout != null) {
            previewFrameLayout.removeAllViews();
            previewFrameLayout.addView(bcrCustomView, layoutParam);
            return;
        }
        LogC.errorWithFlagRaw(TAG, "parentFrameLayout is null", false);
    }

    /**
     * Sizes the scan overlay's guide frame to the overlay's current measured size. It is called
     * after the first layout and on every focus change, when the size is known.
     */
    public final void updateGuideFrame() {
        if (scanView != null) {
            int width = scanView.getWidth();
            int height = scanView.getHeight();
            scanView.setGuideFrame(width, height);
            scanView.invalidate();
        }
    }

    /**
     * Builds the web page request for the given action. Only the wallet pay action shows a back
     * arrow. The UnionPay and YeePay URLs come from configuration with a default when unset, and
     * an action matching none of the three keeps the initial URL. Sharing is off, and the click is
     * reported to both analytics paths.
     */
    public final void openSupportBankPage(String action) {
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        String url = "";
        String title = getString(R.string.input_num_support_bank);
        if (HUAWEI_PAY_SUPPORT_BANK_ACTION.equals(action)) {
            url = WebViewActivityUtil.getSupportBankUrl();
            walletWebViewIntentData.setShowBackArrow(true);
        } else if (UNION_PAY_SUPPORT_BANK_ACTION.equals(action)) {
            url = WebViewActivityUtil.getConfigStringOrDefault("UnionPaySupBank_cn", "");
        } else if (YEE_PAY_SUPPORT_BANK_ACTION.equals(action)) {
            url = WebViewActivityUtil.getConfigStringOrDefault("YeePaySupBank_cn", "");
        }
        walletWebViewIntentData.setUrl(url);
        walletWebViewIntentData.setTitle(title);
        walletWebViewIntentData.setShareEnable(false);
        WalletWebViewActivity.launchWalletWebView(this, walletWebViewIntentData);
        HiReportServerUtil.reportTrackEvent(this, TAG, "support_bank", null, null, null, null);
        reportScanEvent("support_bank", "");
    }

    /**
     * Posts the work through a Handler so that it runs after the current callback returns. With no
     * addCardType, the original launch extras plus the scan result are returned with result code
     * 13274385 and also dispatched to eventCallbackId. With addCardType, only the encrypted number
     * is returned under code 200. Both paths finish the activity.
     */
    public final void postResultAndFinish(String resultStr) {
        LogC.infoWithFlag(TAG, "BankCardScanActivity.nextActivity()", false);
        new Handler().post(new Runnable() { 

            @Override
            public void run() {
                LogC.infoWithFlag(BankCardScanActivity.TAG, "BankCardScanActivity.nextActivity().post(Runnable)", false);
                SafeIntent resultIntent = new SafeIntent(new Intent());
                if (TextUtils.isEmpty(BankCardScanActivity.this.addCardType)) {
                    // Copies every extra the caller sent, so the caller receives its own
                    // parameters back alongside the scan result.
                    resultIntent.putExtras(new SafeIntent(BankCardScanActivity.this.getIntent()));
                    resultIntent.putExtra("dalravex.bankcard.scanResult", resultStr);
                    BankCardScanActivity.this.setResult(13274385, resultIntent);
                    EventDispatchManager.getInstance().dispatchEvent(BankCardScanActivity.this.eventCallbackId, IEventType.TYPE_CAMERA_IDENTIFY_CARD, resultIntent);
                } else {
                    Bundle bundle = new Bundle();
                    // The number is encrypted with CommonAegisAESManager before it is placed in
                    // the result, so the plain card number does not travel in this bundle.
                    bundle.putString(ACCOUNT_EID_BANK_CARD_NUMBER_KEY, CommonAegisAESManager.getInstance().encryptAegisPersistentString(resultStr));
                    resultIntent.putExtras(bundle);
                    BankCardScanActivity.this.setResult(200, resultIntent);
                }
                BankCardScanActivity.this.finish();
            }
        });
    }

    @Override
    public void onCameraStarted() {
    }

    @Override
    public void onCameraReady() {
        // Set before super.onCameraReady so that code running inside the base class already sees
        // the camera as ready.
        this.cameraReady = true;
        super.onCameraReady();
    }

    @Override 

    public void onCameraStopped() {

    }

    /**
     * Starts at 8 s, so the first screen-reader guidance waits 8 s after initViews.
     * handleDetectedBorder and switchTalkBackMode then switch it between 3 s and 5 s.
     */
    public long captureIntervalMs = 8 * 1000L;

    @Override
    public void addReportParams(Map<String, String> params) {
        super.addReportParams(params);
        params.put("channel", String.valueOf(this.channel));
    }

    /**
     * Sends one scan analytics event. LinkedHashMap keeps the common fields first, followed by
     * Action, ErrorCode and whether a screen reader is on.
     */
    public final void reportScanEvent(String action, String errorCode) {
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        NfcHianalyticsUtil.fillCommonFields(this.mHostActivity.getApplicationContext(), data);

        data.put("Action", action);
        data.put("ErrorCode", errorCode);
        data.put("AccessibilityMode",  TalkBackUtils.isScreenReaderEnabled(this.mHostActivity) ? "On" : "Off");
        WalletReportUtil.reportBIEvent("report_add_bankcard_scan_event", data);
    }

    /**
     * Two layouts. When both texts are visible and getScreenStatus returns 1, each text becomes 40
     * dp high and a third of the screen wide. When only the manual-input text is visible, it is
     * rebuilt in the root ConstraintSet at half the scan width, for example 468 px for a 936 px
     * box, with a 104 dp margin on its bottom-side connection.
     */
    public final void layoutTextViews(Rect boundingBox) {
        // Sets only the height on these params. That height is applied through setLayoutParams
        // only in the first branch; the ConstraintSet branch applies its own sizes.
        ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) this.inputByUserText.getLayoutParams();
        lp.height = UiUtil.dpToPx(this, 40.0f);
        if (this.inputByUserText.getVisibility() == View.VISIBLE && this.supportBankText.getVisibility() == View.VISIBLE && UiUtil.getScreenStatus(this) == 1) {
            lp.width = ScreenUtil.getScreenWidth(this) / 3;
            this.inputByUserText.setLayoutParams(lp);
            ViewGroup.MarginLayoutParams lp2 = (ConstraintLayout.LayoutParams) this.supportBankText.getLayoutParams();
            lp2.height = UiUtil.dpToPx(this, 40.0f);
            lp2.width = ScreenUtil.getScreenWidth(this) / 3;
            this.supportBankText.setLayoutParams(lp2);
        }else if (this.inputByUserText.getVisibility() == View.VISIBLE && this.supportBankText.getVisibility() == View.GONE) {
            ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.root);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraintLayout);
            constraintSet.constrainWidth(R.id.input_by_user, boundingBox.width() / 2);
            constraintSet.connect(this.inputByUserText.getId(), 6, 0, 6, 0);
            constraintSet.connect(this.inputByUserText.getId(), 7, 0, 7, 0);
            constraintSet.connect(this.inputByUserText.getId(), 4, 0, 4, dp2px(this, 104.0f));
            constraintSet.applyTo(constraintLayout);
        }
    }

    /**
     * Restores the single-window title layout: the title gets 24 dp side margins and sits 24 dp
     * below the toolbar, and the content tips sit 8 dp below the title. onMultiWindowModeChanged
     * calls it when leaving multi-window mode.
     */
    public final void adjustTitleLayout() {
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.root);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        constraintSet.constrainHeight(R.id.scan_tv_title, -2);
        constraintSet.connect(R.id.scan_tv_title, 6, 0, 6, dp2px(this, 24.0f));
        constraintSet.connect(R.id.scan_tv_title, 7, 0, 7, dp2px(this, 24.0f));
        constraintSet.connect(R.id.scan_tv_title, 3, R.id.bank_hwtoolbar, 4, dp2px(this, 24.0f));
        constraintSet.connect(R.id.content_tips, 3, R.id.scan_tv_title, 4, dp2px(this, 8.0f));
        constraintSet.applyTo(constraintLayout);
    }

    /**
     * Offsets the toolbar from the top of the screen. Outside multi-window mode, it uses a top
     * margin equal to the status bar height. In multi-window mode, freeform windows and windows
     * where getScreenStatusByRatio returns 1 get no top offset; other windows shift the toolbar,
     * the title and the tips by the system drag-bar height. The layout is skipped if there is no
     * toolbar or its params are not margin params.
     */
    public final void adjustToolbarLayout() {
        if (toolbar != null && this.toolbar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            if (UiUtil.isInMultiWindowModePrivileged(this)) {
                ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.root);
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(constraintLayout);
                int statusBarHeight = com.huawei.pay.ui.util.UiUtil.getStatusBarHeight(this);
                constraintSet.connect(R.id.bank_hwtoolbar, 6, 0, 6);
                constraintSet.connect(R.id.bank_hwtoolbar, 7, 0, 7);
                //改窗口类型手动调整
                if (UiUtil.isFreeFormWindow(this) || UiUtil.getScreenStatusByRatio(this) == 1) {
                    constraintSet.connect(R.id.bank_hwtoolbar, 3, 0, 3, 0);
                } else {
                    //宽窗口和浮动窗口手动调整对应的拖横线高度
                    constraintSet.constrainHeight(R.id.scan_tv_title, dp2px(this, 56.0f));
                    constraintSet.connect(R.id.scan_tv_title, 6, 0, 6, dp2px(this, 24.0f));
                    constraintSet.connect(R.id.scan_tv_title, 7, 0, 7, dp2px(this, 24.0f));
                    // Looks up the drag-bar height by name in the androidhwext package. If the
                    // resource is missing or its value is 0, the status bar height is used
                    // instead. For example, with a 36 px bar at 3x density, the tips sit at 144 +
                    // 36 = 180 px.
                    int resourceId = getResources().getIdentifier("hw_multiwindow_height_of_drag_bar", "dimen", "androidhwext");
                    int y =  resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
                    statusBarHeight  = y !=  0 ?  y : statusBarHeight;
                    constraintSet.connect(R.id.bank_hwtoolbar, 3, 0, 3, statusBarHeight);
                    constraintSet.connect(R.id.scan_tv_title, 3, 0, 3, statusBarHeight);
                    constraintSet.connect(R.id.content_tips, 3, 0, 3, dp2px(this, 48.0f) + statusBarHeight);
                }
                constraintSet.applyTo(constraintLayout);
            } else {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.bank_hwtoolbar).getLayoutParams();
                marginLayoutParams.setMargins(0, com.huawei.pay.ui.util.UiUtil.getStatusBarHeight(this), 0, 0);
                this.toolbar.setLayoutParams(marginLayoutParams);
            }
        }
    }

    /**
     * Each call restarts the interval from now. Within a round of MAX_RETRY_COUNT announcements,
     * status 0 speaks the general tip and waits 5 s, while other statuses announce the
     * card-position result and wait 3 s. On the sixth call of a round, the mode switch is
     * announced instead and the round restarts.
     */
    public final void handleDetectedBorder(int borderStatus) {
        String announcement;
        this.lastCaptureTime = System.currentTimeMillis();
        if (this.retryCount < MAX_RETRY_COUNT) {
            if (borderStatus == 0) {
                announcement = this.getResources().getString(com.huawei.base.R.string.wb_bankcard_operator_tip);
                TalkBackUtils.announceForAccessibility(announcement);
                captureIntervalMs = CAPTURE_INTERVAL_TIP_MS;
            } else {
                TalkBackUtils.broadcastScanResult(this.mHostActivity, borderStatus);
                captureIntervalMs = CAPTURE_INTERVAL_MS;
            }
            this.retryCount++;
        } else {
            switchTalkBackMode();
        }
    }

    /**
     * Announces the incremented mode before wrapping it. Starting from 1, the announced values are
     * 2, 3 and 4, and the stored mode goes 2, 3, 0; the next round announces 1. The retry count
     * and the 3 s interval are then reset.
     */
    public final void switchTalkBackMode() {
        TalkBackUtils.broadcastOperatorCount(this.mHostActivity, ++talkBackMode);
        talkBackMode = talkBackMode % TALK_BACK_MODE_COUNT;

        this.retryCount = 0;
        this.captureIntervalMs = CAPTURE_INTERVAL_MS;
    }

    @Override
    public boolean isTorchSupported() {
        // The light is controlled here through the bcr view's switchLight, not through this flag.
        return false;
    }

    @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.infoWithFlag(TAG, "onActivityResult requestCode " + requestCode + " resultCode " + resultCode, false);
        // Only the child-verification result is handled. A result other than RESULT_OK, or an
        // empty idToken, reports FAIL and closes the scan. Success sets guardianAuth, so later
        // reads are delivered by handleBcrSuccess.
        if (REQUEST_CODE_CHILD_AUTH == requestCode) {
            SafeIntent intent = new SafeIntent(data);
            if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(intent.getStringExtra("idToken"))) {
                ChildAccountAuthBiUtil.reportChildAccountAuthDialog("FAIL", TAG, "", entranceType + "");
                finish();
                return;
            } else {
                this.guardianAuth = true;
                ChildAccountAuthBiUtil.reportChildAccountAuthDialog("SUCCESS", TAG, "", entranceType + "");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Analytics are sent after super.onBackPressed, which may already have started finishing
        // the activity.
        super.onBackPressed();
        LogC.infoWithFlag(TAG, this.logPrefix + "Quit ActiveCardActivity on backPressed.", false);
        HiReportServerUtil.reportTrackEvent(this, TAG, "back_Key", null, null, null, null);
        NfcHianalyticsUtil.reportCardIssueProcessSimple(this, System.currentTimeMillis(), TAG, "back_key_press", "", "", 1);
        reportScanEvent("back_Key", "");
    }

    @Override 

    public void onClick(View view) {
        int id = view.getId();
        // Repeated clicks are filtered per view id, so a quick double tap opens manual input or
        // the web page only once.
        if (WalletDoubleClickUtil.isRepeatIntClick(id)) {
            LogC.infoWithFlag(TAG, "double click", false);
            return;
        }
        if (R.id.input_by_user == id) {
            startManualInput();
            HiReportServerUtil.reportTrackEvent(this, TAG, "start_input_by_user", null, null, null, null);
            NfcHianalyticsUtil.reportCardIssueProcessSimple(this, System.currentTimeMillis(), TAG, "action_click_input_by_user", "", "", 1);
            reportScanEvent("start_input_by_user", "");
        } else if (R.id.support_bank == id) {
            onSupportBankClick();
        } else if (R.id.btn_light_group == id) {
            onLightButtonClick();
        }
    }

    @Override 

    public void onConfigurationChanged(Configuration newConfig) {
               // Re-applies the language setup before the base class reacts to the new
               // configuration, so resources read below use the current language.
               new LanguagePlugin().activityInit(this);
        super.onConfigurationChanged(newConfig);
        LogC.infoWithFlag(TAG, "onConfigurationChanged", false);
        // The recognition view is about to be rebuilt, so the checkbox and label are restored from
        // lightOn. The torch state itself is not touched here.
        if (this.lightCheckBox != null) {
            if(lightOn){
                this.lightCheckBox.setChecked(true);
                this.lightLabel.setText(getResources().getString(R.string.common_scan_light_off));
            }else{
                this.lightCheckBox.setChecked(false);
                this.lightLabel.setText(getResources().getString(ResourceUtil.getStringId(this,"mlkit_bcr_turn_on_light")));
            }
            if (null != this.lightLabel) {
                this.lightLabel.setContentDescription(this.lightLabel.getText());
            }
        }
        // Recomputes the scan rectangle for the new screen size, which recreates the CustomView.
        // onResume is then called on the new view because it has only been through onCreate.
        setupBoundingBox();
        if (bcrCustomView != null) {
            bcrCustomView.onResume();
        }
    }

    public String eventId = null;

    @Override
    public void initLightButton() {
        lightCheckBox = (CheckBox) findViewById(R.id.btn_light);
        if (!getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
            lightCheckBox.setVisibility(View.INVISIBLE);
            lightLabel.setVisibility(View.INVISIBLE);
        }
        lightCheckBox.setChecked(false);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_bank_card_scan);
        UiUtil.applyCurrentPadding(findViewById(R.id.bank_hwtoolbar));
        UiUtil.applyCurrentPadding(findViewById(R.id.content_view));
        lightLabel = findViewById(R.id.btn_light_tv);
        lightLabel.setText(getResources().getString(ResourceUtil.getStringId(this,"mlkit_bcr_turn_on_light")));
        inputByUserText = findViewById(R.id.input_by_user);
        supportBankText = findViewById(R.id.support_bank);
        contentTipsText = findViewById(R.id.content_tips);
        scanView = findViewById(R.id.camera_scan_view);
        // The guide frame needs the measured size of scanView, so it is set once after the first
        // global layout, and the listener removes itself.
        scanView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
            @Override
            public void onGlobalLayout() {
                updateGuideFrame();
                scanView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        scanView.setActivity(this);
        // For NFC entry, the manual-input label depends on isChina2 and entranceType 500010 and is
        // upper-cased in the default locale. When isChina2 is false, the label is always the
        // external version and the tips text is changed as well.
        if (!TextUtils.isEmpty(eventId) && eventId.equals("event_id_nfc")) {
            int stringRes = R.string.wallet_camera_input_by_user_nfc;
            if (AccountComonUtil.isChina2()) {
                if (this.entranceType == 500010) {
                    stringRes = R.string.wallet_camera_input_by_user_nfc_external;
                }
                this.inputByUserText.setText(getResources().getString(stringRes).toUpperCase(Locale.getDefault()));
            } else {
                this.inputByUserText.setText(getResources().getString(R.string.wallet_camera_input_by_user_nfc_external).toUpperCase(Locale.getDefault()));
                this.contentTipsText.setText(getResources().getString(R.string.wallet_camera_use_tips));
            }
        }
        // Runs after the NFC block, so when it applies it overrides that label with the generic
        // one and hides the support-bank text.
        if (!CommonUtil.isDeviceUnsupported() && AccountComonUtil.isChina2()) {
            this.inputByUserText.setText(getResources().getString(R.string.wallet_camera_input_by_user).toUpperCase(Locale.getDefault()));
            this.supportBankText.setVisibility(View.GONE);
        }
        this.inputByUserText.setOnClickListener(this);
        this.supportBankText.setOnClickListener(this);
        boolean isNotch = false;
        int oriContentViewTop = this.contentViewTop;
        // On supported devices, contentViewTop is reduced by the second value of the screen-size
        // pair; for example, 300 with a pair of [x, 80] becomes 220. Any other array length leaves
        // it unchanged.
        if (PhoneDeviceUtil.isSupportedDevice()) {
            int[] notchLongNotchShortArr = PhoneDeviceUtil.getScreenSize();
            if (notchLongNotchShortArr != null && notchLongNotchShortArr.length == 2) {
                this.contentViewTop -= notchLongNotchShortArr[1];
                isNotch = true;
            }
        }
        LogC.infoWithFlag(TAG, this.logPrefix + "isNotch " + isNotch + ",contentViewTop is " + this.contentViewTop + ",oriContentViewTop " + oriContentViewTop, false);
        ImageView scanAnimationView = findViewById(R.id.scan_iv_scananimation);
        scanView.setScanAnimationView(scanAnimationView);
        this.scanDrawable = new ScanDrawable(getResources());
        scanAnimationView.setImageDrawable(this.scanDrawable);
        this.scanDrawable.start();
        this.toolbar = (Toolbar) findViewById(R.id.bank_hwtoolbar);
        // A set addCardType hides both secondary texts, and the credit type also switches the
        // title to the credit-card heading.
        if (!TextUtils.isEmpty(addCardType)) {
            this.inputByUserText.setVisibility(View.GONE);
            this.supportBankText.setVisibility(View.GONE);
            if ("cardType_credit".equals(addCardType)) {
                TextView title = (TextView) findViewById(R.id.scan_tv_title);
                title.setText(R.string.bankcard_creditcard_add_card_title);
                LogC.infoWithFlag(TAG, "addtype is credit!", false);
            }
        }
        setActionBar(this.toolbar);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setTitle("");
        getActionBar().setBackgroundDrawable(new ColorDrawable(0));
        adjustToolbarLayout();
        // Entrance types 42 and 48 hide both secondary texts.
        if (this.entranceType == 42 || this.entranceType == 48) {
            this.supportBankText.setVisibility(View.GONE);
            this.inputByUserText.setVisibility(View.GONE);
        }
        updateSupportBankVisibility();
        // The opening tip is spoken once here, and lastCaptureTime is set so that
        // processCroppedImage waits a full captureIntervalMs before its first guidance.
        String announcement = getString(R.string.wb_bankcard_operator_tip) + this.getResources().getString(R.string.wb_operator_tip1);
        TalkBackUtils.announceForAccessibility(announcement);
        lastCaptureTime = System.currentTimeMillis();
    }

    public int entranceType;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        // Stored before anything else so that initCustomView, reached through setupBoundingBox,
        // can pass it on.
        this.savedInstanceState = savedInstanceState;
        setupWindow();
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        this.eventCallbackId = safeIntent.getStringExtra("event_callback_id");
        this.eventId = safeIntent.getStringExtra("event_id");
        this.isUnionPay = safeIntent.getBooleanExtra("event_is_union_id", false);
        this.isAidl = safeIntent.getBooleanExtra("bank_aidl", false);
        // entranceType and channel both read key_enterance, so analytics channel and entry type
        // always match.
        this.entranceType = SecureCommonUtil.getIntExtra(safeIntent, "key_enterance", 0);
        this.channel = SecureCommonUtil.getIntExtra(safeIntent, "key_enterance", 0);
        this.processStartTimestamp = safeIntent.getStringExtra("wallet_process_start_timestamp");
        this.guardianAuth = safeIntent.getBooleanExtra("guardianAuth", false);
        this.addCardType = safeIntent.getStringExtra("add_card_type_key");
        // If the caller passed no start timestamp, the current time is used, so every log line
        // from this run still shares one logPrefix.
        if (TextUtils.isEmpty(this.processStartTimestamp)) {
            this.processStartTimestamp = String.valueOf(System.currentTimeMillis());
        }
        this.logPrefix = "BindBankCardProcess|" + this.processStartTimestamp + "|BankCardCapture|";
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because layoutTextViews and initCustomView need the content
        // views to exist.
        setupBoundingBox();
        registerHomeReceiver();
        LogC.infoWithFlag(TAG, this.logPrefix + "Start BankCardScanActivity entranceType is " + this.entranceType, false);
        KeyguardUtil.beginWakeLockWithTag(this, "BankCardScanActivity WakeLock Tag");
        // Verification is scheduled after the home listener and wake lock are set up, so the
        // dialog appears over a fully started scan screen.
        scheduleAccountAuth();
        WalletSystemInfoDicManager.getInstance(getApplicationContext()).loadDics(null);
    }

    @Override
    public void onDestroy() {
        LogC.infoWithFlag(TAG, "onDestroy()", false);
        super.onDestroy();
        // Removes the opener's event callback so no further events go to eventCallbackId after
        // this screen is gone.
        EventDispatchManager.getInstance().unregisterCallback(this.eventCallbackId);
        SystemBroadcastManager.unregisterHomePressedListener(TAG, mHomePressedListener);
        if (bcrCustomView != null) {
            bcrCustomView.onDestroy();
        }
    }

    @Override 

    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (!isInMultiWindowMode) {
            adjustTitleLayout();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogC.infoWithFlag(TAG, "onPause()", false);
        if (bcrCustomView != null) {
            bcrCustomView.onPause();
        }
    }

    @Override
    public void onResume() {
        LogC.infoWithFlag(TAG, "onResume()", false);
        super.onResume();
        // Restarts the scan animation that onStop stopped and re-registers the home listener that
        // onStop removed. Every resume reports a start event with the channel.
        if (bcrCustomView != null) {
            bcrCustomView.onResume();
        }
        if (scanDrawable != null) {
            scanDrawable.start();
        }
        this.registerHomeReceiver();
        HiReportServerUtil.reportTrackEvent(this, TAG, "bankCardCaptureActivity_start", null, this.channel + "", null, null);
        this.reportScanEvent("bankCardCaptureActivity_start", "");
    }

    @Override
    public void onStart() {
        LogC.infoWithFlag(TAG, "onStart()", false);
        super.onStart();
        if (bcrCustomView != null) {
            bcrCustomView.onStart();
        }
    }

    @Override
    public void onStop() {
        LogC.infoWithFlag(TAG, "onStop()", false);
        super.onStop();
        if (bcrCustomView != null) {
            bcrCustomView.onStop();
        }
        if (scanDrawable != null) {
            scanDrawable.stop();
        }
        // The home listener is dropped while the screen is not visible, so home presses in that
        // time are not forwarded as camera-back events.
        SystemBroadcastManager.unregisterHomePressedListener(TAG, mHomePressedListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        updateGuideFrame();
    }

    @Override

    public void onHomeReturnArrowClick() {
        super.onHomeReturnArrowClick();
        LogC.infoWithFlag(TAG, this.logPrefix + "Quit ActiveCardActivity on HomeRetrunArrowClick.", false);
        HiReportServerUtil.reportTrackEvent(this, TAG, "back_Key", null, null, null, null);
        this.reportScanEvent("back_Key", "");
    }

    @Override
    public void onLightStatusChanged(boolean lightOn) {
        // switchLight is called only when the view's light state differs from the one requested,
        // so repeated calls with the same value leave the torch alone.
        if (bcrCustomView != null && bcrCustomView.getLightStatus() != lightOn) {
            bcrCustomView.switchLight();
        }
    }

}
