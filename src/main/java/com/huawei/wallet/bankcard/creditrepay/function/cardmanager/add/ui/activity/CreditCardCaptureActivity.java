/*
 * Camera screen that scans a bank card number for the credit-card binding flow and returns it to
 * the caller. The capture pipeline is in BaseCaptureActivity; this class sets up a portrait,
 * full-screen window, supplies the layout, the overlay and a BankCardCaptureActivityHandler, and
 * receives results in onCardDetected. A detection with at least one character returns the number
 * as the "cardNum" extra with RESULT_OK and finishes; the user can instead tap the input label to
 * switch to manual entry. Lifecycle callbacks log with a prefix built from the flow's start
 * timestamp and send track events through HiReportServerUtil.
 */
package com.huawei.wallet.bankcard.creditrepay.function.cardmanager.add.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toolbar;

import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.utils.HwVibratorUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.ui.idencard.camera.bankcard.BankCardCaptureActivityHandler;
import com.huawei.wallet.ui.idencard.camera.bankcard.BankCardOverlayView;
import com.huawei.wallet.ui.idencard.camera.base.BaseCaptureActivity;
import com.huawei.wallet.ui.idencard.camera.base.BaseCaptureActivityHandler;
import com.huawei.wallet.ui.idencard.camera.base.BaseOverlayView;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.UIUtil;

import dalravex.base.ExBaseCardInfo;

import java.util.Locale;

/**
 * Credit Card Capture
 */
public class CreditCardCaptureActivity extends BaseCaptureActivity implements View.OnClickListener {
    /**
     * Vibrator pattern in milliseconds, alternating off and on: no initial delay, buzz 70, pause
     * 10, buzz 40, about 120 ms in all. It plays once because vibrateOnDetect passes repeat index
     * -1.
     */
    static final long[] vibratePattern = {0L, 70L, 10L, 40L};

    private static final String TAG = "CreditCardCapture";

    private View cardFrameView;

    private Toolbar toolbar;

    private TextView inputByUserView;

    private String eventId;

    private String logPrefix = "";

    private String startTimestamp = "";

    private int enterKey = 0;

    /**
     * Returns true only when the account's service country code is exactly "CN"; a null, empty or
     * any other code gives false.
     */
    public static boolean isInternal() {
        String svrCountry = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        if (TextUtils.isEmpty(svrCountry)) {
            LogC.i(TAG, "svrCountry  is null ", false);
            return false;
        } else if ("CN".equals(svrCountry)) {
            LogC.d(TAG, "CodeStandardUtil isInternal", false);
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window is set up before super.onCreate because Window.requestFeature must be called
        // before any content view is set.
        setupWindow();
        // Extras are read before super.onCreate so eventId, enterKey and the log prefix are ready
        // for any setup that runs during it.
        SafeIntent intent = new SafeIntent(getIntent());
        mEventCallBackId = intent.getStringExtra("event_callback_id");
        eventId = intent.getStringExtra("event_id");

        // Defaults to 0 when the extra is missing; onResume sends it as a string with the start
        // event.
        enterKey = SecureCommonUtil.getIntExtra(intent, "key_enterance", 0);

        startTimestamp = intent.getStringExtra("wallet_process_start_timestamp");
        // Without a caller timestamp the current time in milliseconds is used, so the prefix
        // always has a value, e.g. timestamp 123 gives
        // "BindCreditCardProcess|123|CreditCardCapture|".
        startTimestamp = TextUtils.isEmpty(startTimestamp) ? String.valueOf(System.currentTimeMillis()) : startTimestamp;
        logPrefix = "BindCreditCardProcess|" + startTimestamp + "|CreditCardCapture|";

        super.onCreate(savedInstanceState);
        LogC.i(TAG, logPrefix + "Start CreditCardCaptureActivity.", false);

        KeyguardUtil.unlock(this);
    }

    private void setupWindow() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

        setupStatusBar();
    }

    private void setupStatusBar() {
        LogC.i(TAG, " setStatusBarColor", false);
        // Below KitKat the status bar is left as the system draws it. From Lollipop the bar is
        // made transparent, which needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS; on KitKat only
        // translucent navigation is set. In both cases the layout flags let content extend under
        // the status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void initDataView() {
        // Set before super.initDataView so the base class sees the full-screen style while it
        // initialises.
        isFullScreenStyle = true;
        super.initDataView();
    }

    @Override
    public boolean isNeedInitVerHorSwitchByParent() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turned on here and off in onPause, so the flag is held only while the screen is in the
        // foreground.
        UIUtil.setHwSecureFlag(getWindow(), true);
        HiReportServerUtil.reportTrackEvent(this, "CreditCardCaptureActivity",
                "CreditCardCaptureActivity_start", null, enterKey + "", null, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        UIUtil.setHwSecureFlag(getWindow(), false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogC.i(TAG, logPrefix + "Quit ActiveCardActivity on backPressed.", false);
        HiReportServerUtil.reportTrackEvent(this, "CreditCardCaptureActivity", "back_Key", null, null, null, null);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        LogC.i(TAG, logPrefix + "Quit ActiveCardActivity on HomeRetrunArrowClick.", false);
        HiReportServerUtil.reportTrackEvent(this, "CreditCardCaptureActivity", "back_Key", null, null, null, null);
    }

    @Override
    public void setSelfContentView() {
        setContentView(R.layout.card_reco_bank_activity);
        UiUtil.adapterRing(findViewById(R.id.root));
        inputByUserView = findViewById(R.id.input_by_user);
        cardFrameView = findViewById(R.id.card_frame_view);
        // The overlay must be a BankCardOverlayView, since it is cast to that type below to
        // receive the card frame view.
        overlayView = (BaseOverlayView) findViewById(R.id.overlayview);
        if (!TextUtils.isEmpty(eventId) && eventId.equals("event_id_nfc")) {
            if (isInternal()) {
                inputByUserView.setText(getResources().getString(R.string.wallet_camera_input_by_user_nfc).toUpperCase(
                        Locale.getDefault()));
            } else {
                inputByUserView.setText(getResources()
                        .getString(R.string.wallet_camera_input_by_user_nfc_external)
                        .toUpperCase(Locale.getDefault()));
            }
        }

        // Phones that are not Huawei Pay phones get the generic manual-input label, the others the
        // NFC label; labels are upper-cased in the default locale.
        if (!CommonUtil.isHuaweiPayPhone()) {
            inputByUserView.setText(getResources().getString(R.string.wallet_camera_input_by_user).toUpperCase(
                    Locale.getDefault()));
        } else {
            inputByUserView.setText(getResources().getString(R.string.wallet_camera_input_by_user_nfc).toUpperCase(
                    Locale.getDefault()));
        }

        inputByUserView.setOnClickListener(this);
        ((BankCardOverlayView) overlayView).setCardFrameView(cardFrameView);
        toolbar = findViewById(R.id.bank_hwtoolbar);
        // setActionBar with a Toolbar exists only from Lollipop, so on older versions the toolbar
        // gets no title, back arrow or transparent background here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setActionBar(toolbar);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle(R.string.bankcard_creditcard_add_card_title);
            getActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void invalidateOverlapView() {
        super.invalidateOverlapView();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public BaseCaptureActivityHandler instanceHandler(BaseCaptureActivity baseCaptureActivity) {
        // Supplies the bank-card specific handler to the base capture flow.
        return new BankCardCaptureActivityHandler(baseCaptureActivity);
    }

    @Override
    public void onCardDetected(Object cardInfo, long startTime) {
        LogC.i(TAG, logPrefix + "card detected.", false);
        // Results that are null or not ExBaseCardInfo are ignored without vibrating or changing
        // the result.
        if (cardInfo == null || !(cardInfo instanceof ExBaseCardInfo)) {
            return;
        }

        ExBaseCardInfo info = (ExBaseCardInfo) cardInfo;
        vibrateOnDetect(startTime);

        // With at least one recognised character the number is returned and the screen closes.
        // Otherwise result code 4 is recorded but the activity stays open, so a later detection
        // with characters overwrites it with RESULT_OK.
        if (info.getCharCount() > 0) {
            mCardInfo = info;

            Bundle bundle = new Bundle();
            bundle.putString("cardNum", info.getStrNumbers());

            SafeIntent resultIntent = new SafeIntent(new Intent());
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);

            finish();
        } else {
            setResult(4);
        }
    }

    private void vibrateOnDetect(long startTime) {
        // When HwVibratorUtil.isEMUI11() is true the named haptic effect replaces the pattern and
        // the method returns early.
        if (HwVibratorUtil.isEMUI11()) {
            HwVibratorUtil.startVibrate("haptic.common.success");
            return;
        }
        // Service not ready, wrong service type, missing permission and missing class are each
        // caught and only logged, so these vibration failures do not stop the card result from
        // being returned.
        try {
            // 从系统服务获取一个震动器对象，并使用它
            Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

            // 第一个参数是一个long型的数组，用来设置pattern（震动类型）,第二个是个int参数，用来设置pattern的开始索引
            vibrator.vibrate(vibratePattern, -1);
            // Logs the milliseconds between the detection's startTime and the start of vibration.
            LogC.i(TAG, logPrefix + "onPreviewFrame Time : 10==" + (System.currentTimeMillis() - startTime), false);

        } catch (IllegalStateException e) {
            LogC.w(TAG, logPrefix + "System services not available to Activities before onCreate() ", e, false);

        } catch (ClassCastException e) {
            LogC.w(TAG, logPrefix + "Exception while cast to vibrate: ", e, false);

        } catch (SecurityException e) {
            LogC.e(TAG,
                    logPrefix + "Could not activate vibration feedback."
                            + " Please add relative permission to your application's manifest.",
                    false);
        } catch (NoClassDefFoundError e) {
            LogC.e(TAG, logPrefix + "onCardDetected() error: no class def found error", e, false);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.input_by_user == i) {
            // switchInputByUser comes from the base class; the track event is sent after the
            // switch.
            switchInputByUser();
            HiReportServerUtil.reportTrackEvent(this, "CreditCardCaptureActivity",
                    "start_input_by_user", null, null, null, null);
        }
    }

    /**
     * Left empty so the base class's action bar and status bar setup does not run; this screen
     * does its own in setupStatusBar and setSelfContentView.
     */
    @Override
    public void initNovaThemeActionBarAndStatusBar() {

    }

    /**
     * Empty for the same reason; the toolbar is installed as the action bar in setSelfContentView.
     */
    @Override
    public void initActionBar() {
    }
}
