/*
 * Runs a portrait, full-screen bank card scanner built on a card recognition CustomView and
 * returns the recognized number to the caller. onCreate prepares the window, lets the base capture
 * activity set up the screen, then builds the recognition view sized to the overlay frame and
 * inserts it into the preview layout. Each lifecycle callback after that is forwarded to the view.
 * On a recognition the callback pauses the view, vibrates and posts a result holding the encrypted
 * card number and the number image before finishing. A configuration change rebuilds the view so
 * its bounding box matches the new screen size.
 */
package com.huawei.wallet.business.financialcommon.api.base.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.utils.HwVibratorUtil;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.idencard.camera.base.BaseCaptureActivity;
import com.huawei.wallet.ui.idencard.camera.base.CameraConfigurationManager;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.io.Serializable;

public class BankCardOcrBaseActivity extends BaseCaptureActivity implements View.OnClickListener {
    public static final String TAG = "BankCardOcrBaseActivity";
    /**
     * Result codes sent back through setResult: 200 with the card data after a recognition, and
     * 500 when the camera fails to start.
     */
    public static final int RESULT_SUCCESS_CODE = 200;
    public static final int RESULT_CAMERA_FAILED_CODE = 500;
    public static final String EXTRA_TITLE_KEY = "key_bank_ocr_title";
    public static final String EXTRA_JUMP_HANDLER_KEY = "key_jump_support_bank_page_handler";
    /**
     * Pattern for Vibrator.vibrate, which alternates off and on times in milliseconds: start at
     * once, vibrate 70 ms, pause 10 ms, then vibrate 40 ms.
     */
    public static final long[] VIBRATE_PATTERN = {0, 70, 10, 40};
    public Toolbar toolbar;
    public Activity activity;
    public View cardFrameView;
    public TextView lightTextView;
    public TextView supportBankView;
    public TextView inputByUserView;
    public CameraConfigurationManager cameraConfigManager;
    public CustomView bcrView;
    /**
     * The bundle from onCreate is kept so that onConfigurationChanged can rebuild the recognition
     * view with the same saved state.
     */
    public Bundle savedBundle;
    /**
     * Any error code other than the camera failure is treated as a recognition, and its number and
     * number image go to finishWithResult.
     */
    public CustomView.OnBcrResultCallback bcrResultCallback = result -> {
        // 10101: camera initialization failed
        if (10101 == result.getErrorCode()) {
            LogC.error(TAG, "MLBcrCaptureCallBack INIT_CAMERA_FAILED: " + result.getErrorCode(), false);
            setResult(RESULT_CAMERA_FAILED_CODE);
            return;
        }

        bcrView.onPause();
        vibrateFeedback();
        finishWithResult(result.getNumber(), result.getNumberBitmap());
    };

    public BankCardOcrBaseActivity() {
        // Keeps a reference to this instance, which is used as the Context for the camera
        // configuration manager and the recognition view builder.
        this.activity = this;
    }

    /**
     * Needs overlayView to be assigned, which initContentView does, because the crop rectangle
     * comes from the overlay frame for the current screen resolution. The configuration manager is
     * created once and reused on rebuilds. Each call builds a new view and adds it to the preview
     * layout, so any earlier view must be removed first, as onConfigurationChanged does.
     */
    public final void initBcrView(Bundle savedInstanceState) {
        if (null == cameraConfigManager) {
            cameraConfigManager = new CameraConfigurationManager(activity);
        }

        Point point = cameraConfigManager.getScreenResolution();
        Rect cropRect = overlayView.getFrameRect(point.x, point.y);
        LogC.verbose(TAG, "BCR mScanRect ----" + cropRect + " width " + (cropRect.right - cropRect.left)
                + " height " + (cropRect.bottom - cropRect.top));

        bcrView = new CustomView.Builder()
                .setContext(activity)
                .setBoundingBox(cropRect)
                .setRecMode(1)
                .setResultType(0)
                .setOnBcrResultCallback(bcrResultCallback)
                .build();
        bcrView.onCreate(savedInstanceState);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout frameLayout = findViewById(R.id.bank_card_preview);
        frameLayout.addView(bcrView, params);
    }

    @Override
    public void initCaptureView() {
        // Set before the base method runs, so the base setup already sees that the preview is
        // custom.
        useCustomPreview = true;
        super.initCaptureView();
    }

    @Override
    public void closeCamera() {
        super.closeCamera();
    }

    /**
     * Does nothing here because the recognition view drives the camera: it reports its own camera
     * start failure and switches the light. useDefaultCamera returning false matches this.
     */
    @Override
    public void openCamera() {
    }

    @Override
    public boolean useDefaultCamera() {
        return false;
    }

    @Override
    public void onHomeArrowClick() {
        super.onHomeArrowClick();
        LogC.info(TAG, "Quit ActiveCardActivity on HomeRetrunArrowClick.", false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogC.info(TAG, "Quit ActiveCardActivity on backPressed.", false);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    @TargetApi(21)
    public void initContentView() {
        setContentView(R.layout.activity_bank_card_ocr);
        cardFrameView = findViewById(R.id.card_frame_view);
        lightTextView = findViewById(R.id.btn_light_tv);
        overlayView = findViewById(R.id.overlayview);
        inputByUserView = findViewById(R.id.input_by_user);
        supportBankView = findViewById(R.id.support_bank);
        lightTextView.setOnClickListener(this);
        inputByUserView.setOnClickListener(this);
        supportBankView.setOnClickListener(this);
        overlayView.setCardFrameView(cardFrameView);
        toolbar = findViewById(R.id.bank_hwtoolbar);
        // The window is laid out behind the status bar (see applyStatusBarColor), so the toolbar
        // is pushed down by the status bar height to stay below it.
        int statusBarHeight = UiUtil.getStatusBarHeight(this);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        toolbar.setLayoutParams(layoutParams);
        String title = new SafeIntent(getIntent()).getStringExtra(EXTRA_TITLE_KEY);
        // A missing or empty title extra becomes an empty title.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        setActionBar(toolbar);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(title);
        // Color 0 is fully transparent, so the overlay and the preview show through the action
        // bar.
        getActionBar().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void initLightButton() {
        // Each view is assigned only when it has the expected type. The flash check then hides the
        // checkbox on devices without a camera flash, and the box always starts unchecked.
        if (findViewById(R.id.btn_light) instanceof CheckBox) {
            lightCheckBox = findViewById(R.id.btn_light);
        }
        if (!getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
            lightCheckBox.setVisibility(View.GONE);
        }
        lightCheckBox.setChecked(false);
        if (findViewById(R.id.btn_light_tv) instanceof TextView) {
            lightTipView = findViewById(R.id.btn_light_tv);
        }
    }

    @Override
    public void setFlashLight(boolean isFlashModeTorch) {
        // switchLight toggles, so it is called only when the current state differs from the
        // requested one; asking for on while the light is already on does nothing. Calls made
        // before the view exists are ignored.
        if (null != bcrView && bcrView.getLightStatus() != isFlashModeTorch) {
            bcrView.switchLight();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The old view is paused, destroyed and removed before initBcrView builds a new one with a
        // crop rectangle for the new screen size. The new view is then resumed directly, since the
        // activity is already running and no onResume follows.
        if (null != bcrView) {
            bcrView.onPause();
            bcrView.onDestroy();
            FrameLayout previewLayout = findViewById(R.id.bank_card_preview);
            previewLayout.removeView(bcrView);
        }
        initBcrView(savedBundle);
        bcrView.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so setupWindow runs first.
        // bcrView is created right after super.onCreate, so every later lifecycle callback can use
        // it.
        savedBundle = savedInstanceState;
        setupWindow();
        SecureKeyboardUtil.applySecureFlags(this);
        super.onCreate(savedInstanceState);
        initBcrView(savedBundle);
        LogC.info(TAG, "Start BankCardCaptureActivity.", false);
        KeyguardUtil.applyKeyguardFlags(this);
        UIUtil.setWindowProtection(getWindow(), true);
    }

    @Override
    public void onDestroy() {
        LogC.debug(TAG, "onDestroy()", false);
        super.onDestroy();
        bcrView.onDestroy();
    }

    @Override
    public void onPause() {
        LogC.debug(TAG, "onPause()", false);
        super.onPause();
        bcrView.onPause();
        // Window protection stays on while paused and is applied again in onResume.
        UIUtil.setWindowProtection(getWindow(), true);
    }

    @Override
    public void onResume() {
        LogC.debug(TAG, "onResume()", false);
        super.onResume();
        bcrView.onResume();
        UIUtil.setWindowProtection(getWindow(), true);
    }

    @Override
    public void onStart() {
        LogC.debug(TAG, "onStart()", false);
        super.onStart();
        bcrView.onStart();
    }

    @Override
    public void onStop() {
        LogC.debug(TAG, "onStop()", false);
        super.onStop();
        bcrView.onStop();
    }

    /**
     * Requests portrait, keeps the screen on while scanning and makes the navigation bar
     * translucent.
     */
    private void setupWindow() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.requestFeature(9);
        applyStatusBarColor();
    }

    private void applyStatusBarColor() {
        LogC.verbose(TAG, " setStatusBarColor");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * The result is built in a Runnable posted to a Handler on the calling thread's looper, so
     * setResult and finish run in a later message and not inside the recognition callback. The
     * card number is encrypted before it goes into the bundle; the image is added as it is.
     */
    public final void finishWithResult(final String cardNumber, final Bitmap cardImage) {
        LogC.debug(TAG, "BankCardOcrActivity.nextActivity()", false);
        Handler handler = new Handler();
        final Bitmap bitmap = cardImage;
        handler.post(new Runnable() {
            public void run() {
                LogC.debug(BankCardOcrBaseActivity.TAG, "BankCardOcrActivity.nextActivity().post(Runnable)", false);
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_bank_number", CommonAegisAESManager.getInstance().encryptAegisPersistentString(cardNumber));
                bundle.putParcelable("bundle_key_bank_camera", bitmap);
                Intent result = new SafeIntent(new Intent());
                result.putExtras(bundle);
                setResult(RESULT_SUCCESS_CODE, result);
                finish();
            }
        });
        return;
    }

    @SuppressLint({"MissingPermission"})
    private void vibrateFeedback() {
        // Uses the helper vibration when isNotEmui11Rom returns true; otherwise it plays the
        // pattern once on the system Vibrator, with -1 meaning no repeat. Each caught error is
        // only logged, so a failed vibration never stops the following finishWithResult.
        if (HwVibratorUtil.isNotEmui11Rom()) {
            HwVibratorUtil.startVibrate(HwVibratorUtil.VIBRATE_TYPE_ONE);
            return;
        }
        try {
            ((Vibrator) getSystemService("vibrator")).vibrate(VIBRATE_PATTERN, -1);
        } catch (IllegalStateException e) {
            LogC.warn(TAG, "System services not available to Activities before onCreate()  IllegalStateException", false);
        } catch (ClassCastException e2) {
            LogC.warn(TAG, "Exception while cast to vibrate: ClassCastException", false);
        } catch (SecurityException e3) {
            LogC.error(TAG, "Could not activate vibration feedback. Please add <uses-permission android:name=\"android.permission.VIBRATE\" /> to your application's manifest.", false);
        } catch (NoClassDefFoundError e4) {
            LogC.error(TAG, "onCardDetected() error: no class def found error NoClassDefFoundError", false);
        }
    }

    @FunctionalInterface
    public interface IJumpSupportBankPageHandler extends Serializable {
        void jumpToSupportBankPage(Context context);
    }
}
