/*
 * Runs a camera screen that scans a bank card number with a CustomView scanner and returns it to
 * the calling activity. onCreate sets up the window, reads the bank id from the launch intent and
 * builds the scanner into the preview frame. Each lifecycle callback is then forwarded to that
 * scanner. When the scanner reports a card, bcrResultCallback pauses it, vibrates and hands the
 * number and its image to returnCardResult, which sets RESULT_SUCCESS with the encrypted number
 * and finishes. The toolbar and text links let the user toggle the light, switch to manual input
 * or open the supported-banks page.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.mlplugin.card.bcr.CustomView;
import com.huawei.hms.mlplugin.card.bcr.MLBcrCaptureResult;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bi.BusinessTrackAnnotation;
import com.huawei.wallet.base.utils.HwVibratorUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.BasicRouteData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.ui.idencard.camera.base.BaseCaptureActivity;
import com.huawei.wallet.ui.idencard.camera.base.CameraConfigurationManager;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.io.Serializable;
import java.util.Optional;

public class BankCardOcrActivity extends BaseCaptureActivity implements View.OnClickListener {
    /**
     * Intent extra key for an optional IJumpSupportBankPageHandler; when the caller supplies one,
     * it replaces the default supported-banks web page.
     */
    public static final String KEY_JUMP_SUPPORT_BANK_PAGE_HANDLER = "key_jump_support_bank_page_handler";

    /**
     * Intent extra key for the toolbar title; a missing or empty value gives an empty title.
     */
    public static final String KEY_BANK_OCR_TITLE = "key_bank_ocr_title";

    public static final String TAG = "BankCardOcrActivity";

    /**
     * Result code set together with an intent holding the encrypted card number and the number
     * image.
     */
    public static final int RESULT_SUCCESS = 200;

    /**
     * Result code set with no data when the scanner reports error code 10101.
     */
    public static final int RESULT_CAMERA_FAILED = 500;

    /**
     * Android vibration pattern of alternating off/on millisecond durations: wait 0, vibrate 70,
     * pause 10, vibrate 40; it plays once because vibrate is given repeat index -1.
     */
    public static final long[] VIBRATE_PATTERN = new long[]{0, 70, 10, 40};

    public View cardFrameView;

    public TextView lightTextView;

    public TextView supportBankView;

    public TextView inputByUserView;

    public String bankId;

    public Toolbar toolbar;

    /**
     * Kept from onCreate so onConfigurationChanged can pass the same bundle when it rebuilds the
     * scanner.
     */
    public Bundle savedInstanceState;

    /**
     * Replaced by a new instance on every configuration change, so lifecycle calls always reach
     * the scanner that is currently attached to the preview frame.
     */
    public CustomView bcrView;

    public Activity activity = this;

    public CameraConfigurationManager cameraConfigManager;

    public CustomView.OnBcrResultCallback bcrResultCallback = new CustomView.OnBcrResultCallback() {
        @Override
        public void onBcrResult(MLBcrCaptureResult result) {
            // The scanner reports failures through the same callback as successes, so the error
            // code is checked first; the log labels 10101 as a camera initialisation failure.
            if (10101 == result.getErrorCode()) {
                LogC.error(TAG, "MLBcrCaptureCallBack INIT_CAMERA_FAILED: " + result.getErrorCode(), false);
                setResult(RESULT_CAMERA_FAILED);
            } else {
                // The scanner is paused first so it stops delivering results while the deferred
                // result is built and the activity finishes.
                bcrView.onPause();
                vibrateOnCardDetected();
                returnCardResult(result.getNumber(), result.getNumberBitmap());
            }
        }
    };

    @Override
    public void onCaptureStart() {
        captureStarted = true;
        super.onCaptureStart();
    }

    @Override
    public void onCaptureStop() {
        // do nothing
    }

    @Override
    public void onCaptureReset() {
        super.onCaptureReset();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogHuaweiCard.info(TAG, "Quit ActiveCardActivity on backPressed.", false);
    }

    @Override
    public void onHomeArrowClick() {
        super.onHomeArrowClick();
        LogHuaweiCard.info(TAG, "Quit ActiveCardActivity on HomeRetrunArrowClick.", false);
    }

    @Override
    public void setLightOn(boolean isOn) {
        // switchLight flips the current state rather than setting it, so it is called only when
        // the states differ: with the light off, isOn true toggles it on, and with the light
        // already on, isOn true changes nothing.
        if (bcrView != null && bcrView.getLightStatus() != isOn) {
            bcrView.switchLight();
        }
    }

    @Override
    public void bindLightViews() {
        if (findViewById(R.id.btn_light) instanceof CheckBox) {
            lightCheckBox = (CheckBox) findViewById(R.id.btn_light);
        }
        PackageManager pm = getPackageManager();
        // On devices without a camera flash the checkbox is hidden but is still reset to unchecked
        // below.
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            lightCheckBox.setVisibility(View.GONE);
        }
        lightCheckBox.setChecked(false);

        if (findViewById(R.id.btn_light_tv) instanceof TextView) {
            lightLabelView = (TextView) findViewById(R.id.btn_light_tv);
        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_relation_bank_card_ocr);
        cardFrameView = findViewById(R.id.card_frame_view);
        lightTextView = findViewById(R.id.btn_light_tv);
        overlayView = findViewById(R.id.overlayview);
        inputByUserView = findViewById(R.id.input_by_user);
        supportBankView = findViewById(R.id.support_bank);
        inputByUserView.setOnClickListener(this);
        supportBankView.setOnClickListener(this);
        lightTextView.setOnClickListener(this);
        overlayView.setCardFrameView(cardFrameView);

        // The action bar overlays the content, so the toolbar is pushed down by the status bar
        // height to stay below the transparent status bar.
        toolbar = (Toolbar) findViewById(R.id.bank_hwtoolbar);
        int statusBarHeight = UiUtil.getStatusBarHeight(this);
        FrameLayout.LayoutParams toolbarLayoutParams = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        toolbarLayoutParams.setMargins(0, statusBarHeight, 0, 0);
        toolbar.setLayoutParams(toolbarLayoutParams);

        String title = new SafeIntent(getIntent()).getStringExtra(KEY_BANK_OCR_TITLE);
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        setActionBar(toolbar);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(title);
        // Colour 0 is fully transparent, so the camera preview shows through the action bar.
        getActionBar().setBackgroundDrawable(new ColorDrawable(0));
    }

    @HAInstrumented
    @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.CLICKABLE_VIEW)
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.btn_light_tv == id) {
            LogHuaweiCard.debug(TAG, "BankCardCaptureActivity.onClick.btn_light_tv", false);
            if (lightCheckBox != null) {
                // Clicking the text label flips the checkbox, so the label and the checkbox act as
                // one control.
                lightCheckBox.setChecked(!lightCheckBox.isChecked());
            }
        } else if (R.id.input_by_user == id) {
            LogHuaweiCard.debug(TAG, "BankCardCaptureActivity.onClick.input_by_user", false);
            switchToManualInput();
        } else if (R.id.support_bank == id) {
            LogHuaweiCard.debug(TAG, "BankCardCaptureActivity.onClick.support_bank", false);
            SafeIntent safeIntent = new SafeIntent(getIntent());
            IJumpSupportBankPageHandler jumpSupportBankPageHandler = safeIntent.getSerializableExtra(KEY_JUMP_SUPPORT_BANK_PAGE_HANDLER, IJumpSupportBankPageHandler.class);
            // Without a handler from the caller, the default web page is opened for the bank id
            // read in onCreate, which may be an empty string.
            if (jumpSupportBankPageHandler == null) {
                HuaweiCardPageJumpUtil.getInstance().jumpToBindCardWebPage(this, bankId);
            } else {
                jumpSupportBankPageHandler.jumpToSupportBank(this);
            }
        } else {
            LogHuaweiCard.debug(TAG, "BankCardCaptureActivity.onClick. other", false);
        }
        // Reports the click for analytics after every branch, including clicks on unknown views.
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // An in-place configuration change gets no new onResume, so the rebuilt scanner (new
        // screen size, new scan rect) is started and resumed here. The previous scanner is
        // shut down and removed first so it releases the camera.
        bcrView.onPause();
        bcrView.onStop();
        bcrView.onDestroy();
        ((FrameLayout) findViewById(R.id.bank_card_preview)).removeView(bcrView);
        // The scan rectangle is recomputed from the current screen resolution, so the new scanner
        // matches the new layout.
        initBcrView(savedInstanceState);
        bcrView.onStart();
        bcrView.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved before super.onCreate so the bundle is available to initBcrView both here and
        // later in onConfigurationChanged.
        this.savedInstanceState = savedInstanceState;
        // Window features can only be requested before a content view exists, so window setup runs
        // ahead of super.onCreate.
        configureWindow();
        SecureKeyboardUtil.setSecureFlags(this);
        super.onCreate(savedInstanceState);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        BasicRouteData basicRouteData = (BasicRouteData) safeIntent.getParcelableExtra(BaseReportFragmentActivity.INTENT_KEY_GLOBAL_PARAMETERS);
        // Empty string when the route data extra is absent or holds no bank id, because
        // Optional.map turns a null getBankId result into an empty Optional.
        this.bankId = Optional.ofNullable(basicRouteData)
                .map(BasicRouteData::getBankId)
                .orElse("");
        // initBcrView reads overlayView and the preview frame, so the scanner is built only after
        // super.onCreate.
        initBcrView(savedInstanceState);
        LogHuaweiCard.info(TAG, "Start BankCardCaptureActivity...|bankId: " + this.bankId, false);

        // Wakelock

        KeyguardUtil.beginWakeLock(this);
        UIUtil.setFullScreenCompat(getWindow(), true);
    }

    @Override
    public void onDestroy() {
        LogC.info(TAG, "onDestroy()", false);
        super.onDestroy();
        bcrView.onDestroy();
    }

    @Override
    public void onPause() {
        LogC.info(TAG, "onPause()", false);
        super.onPause();

        // Pausing the scanner here with the activity means the camera is not used while the screen
        // is in the background; full-screen mode is also dropped so system bars reappear.
        bcrView.onPause();
        UIUtil.setFullScreenCompat(getWindow(), false);
    }

    @Override
    public void onResume() {
        LogC.info(TAG, "onResume()", false);
        super.onResume();

        // Full-screen mode is turned back on each time the screen returns to the foreground,
        // matching the call at the end of onCreate.
        bcrView.onResume();
        UIUtil.setFullScreenCompat(getWindow(), true);
    }

    @Override
    public void onStart() {
        LogC.info(TAG, "onStart()", false);
        super.onStart();
        bcrView.onStart();
    }

    @Override
    public void onStop() {
        LogC.info(TAG, "onStop()", false);
        super.onStop();
        bcrView.onStop();
    }

    @Override
    public boolean isFlashSupported() {
        return false;
    }

    /**
     * Builds a scanner whose bounding box is the overlay's scan rectangle for the current screen
     * size, calls its onCreate and adds it to fill the preview frame; callers must drive its later
     * lifecycle calls themselves.
     */
    private void initBcrView(Bundle savedInstanceState) {
        // The configuration manager is created once and reused across rebuilds.
        if (this.cameraConfigManager == null) {
            this.cameraConfigManager = new CameraConfigurationManager(activity);
        }
        Point screenResolution = this.cameraConfigManager.getScreenResolution();
        Rect rect = overlayView.getScanRect(screenResolution.x, screenResolution.y);
        // Logs the rectangle with its width and height, computed as right minus left and bottom
        // minus top.
        LogC.debug(TAG, "BCR mScanRect ----" + rect + " width " + (rect.right - rect.left) + " height " + (rect.bottom - rect.top));
        this.bcrView = new CustomView.Builder()
                .setContext(activity)
                .setBoundingBox(rect)
                .setRecMode(1)
                .setResultType(0)
                .setOnBcrResultCallback(this.bcrResultCallback)
                .build();
        bcrView.onCreate(savedInstanceState);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((FrameLayout) findViewById(R.id.bank_card_preview)).addView(bcrView, layoutParams);
    }

    private void returnCardResult(String number, Bitmap numberBitmap) {
        LogC.info(TAG, "BankCardOcrActivity.nextActivity()", false);
        // A Handler created with no arguments uses the current thread's looper, so setting the
        // result and finishing run in a later message, after the scanner callback has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                LogC.info(TAG, "BankCardOcrActivity.nextActivity().post(Runnable)", false);
                Bundle resultBundle = new Bundle();
                // Only the encrypted form of the card number is placed in the result; the number
                // image is passed as a parcelable Bitmap.
                resultBundle.putString("bundle_key_bank_number", CommonAegisAESManager.getInstance().encryptAegisPersistentString(number));
                resultBundle.putParcelable("bundle_key_bank_camera", numberBitmap);
                Intent resultIntent = new SafeIntent(new Intent());
                resultIntent.putExtras(resultBundle);
                setResult(RESULT_SUCCESS, resultIntent);
                finish();
            }
        });
    }

    private void configureWindow() {
        // Small screens are locked to portrait, while large screens may rotate, which reaches the
        // rebuild in onConfigurationChanged.
        if (!WalletPhoneStateUtil.isLargeScreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Translucent navigation together with the layout flags set below lets the preview draw
        // behind both system bars.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setStatusBarTransparent();
    }

    private void setStatusBarTransparent() {
        LogHuaweiCard.log(" setStatusBarColor", false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(0x00000000);
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lays content out under the status bar while keeping
        // the bar visible.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private void vibrateOnCardDetected() {
        // When HwVibratorUtil.isNotEmui11Rom() returns true the utility's haptic effect is used
        // and the pattern below is skipped.
        if (HwVibratorUtil.isNotEmui11Rom()) {
            HwVibratorUtil.startVibrate(HwVibratorUtil.DEFAULT_HAPTIC_TYPE);
            return;
        }
        // Each caught error is only logged, so a failure to vibrate never blocks the result from
        // being returned afterwards.
        try {
            Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_PATTERN, -1);
        } catch (IllegalStateException ex) {
            LogHuaweiCard.warn(TAG, "System services not available to Activities before onCreate() ", false);
        } catch (ClassCastException ex) {
            LogHuaweiCard.warn(TAG, "Exception while cast to vibrate: ", false);
        } catch (SecurityException ex) {
            LogHuaweiCard.error(TAG, "Could not activate vibration feedback. Please add <uses-permission android:name=\"android.permission.VIBRATE\" /> to your application's manifest.", false);
        } catch (NoClassDefFoundError ex) {
            LogHuaweiCard.error(TAG, "onCardDetected() error: no class def found error", false);
        }
    }

    /**
     * Extends Serializable so a caller can pass an implementation as an intent extra under
     * KEY_JUMP_SUPPORT_BANK_PAGE_HANDLER; it is read back when the support-bank link is clicked.
     */
    @FunctionalInterface
    public interface IJumpSupportBankPageHandler extends Serializable {
        void jumpToSupportBank(Context context);
    }
}
