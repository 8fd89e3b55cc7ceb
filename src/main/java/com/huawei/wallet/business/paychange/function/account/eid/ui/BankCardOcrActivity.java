/*
 * Runs a portrait, full-screen camera screen for scanning a bank card, built on
 * BaseCaptureActivity hooks. onCreate sets up the window before the base setup, setSelfContentView
 * inflates the layout and picks the toolbar title from an intent extra, and instanceHandler
 * supplies a BankCardCaptureActivityHandler. When onCardDetected gets an ExBaseCardInfo holding
 * characters, it vibrates, returns the number passed through encryptAegisPersistent with result
 * 200, and finishes. The secure flag is on only between onResume and onPause. The light tip
 * toggles the inherited btn_light, and configuration changes re-sync it from isLight.
 */
package com.huawei.wallet.business.paychange.function.account.eid.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.utils.HwVibratorUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.ui.idencard.camera.bankcard.BankCardCaptureActivityHandler;
import com.huawei.wallet.ui.idencard.camera.bankcard.BankCardOverlayView;
import com.huawei.wallet.ui.idencard.camera.base.BaseCaptureActivity;
import com.huawei.wallet.ui.idencard.camera.base.BaseCaptureActivityHandler;
import com.huawei.wallet.ui.idencard.camera.base.BaseOverlayView;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.UIUtil;

import dalravex.base.ExBaseCardInfo;

public class BankCardOcrActivity extends BaseCaptureActivity implements View.OnClickListener {
    public static final int BANK_CARD_OCR_FAILED = 500;
    public static final int BANK_CARD_OCR_SUCCESS = 200;
    public static final String CARD_TYPE_KEY = "add_card_type_key";
    /**
     * Android reads this as alternating off/on times in ms: no wait, 70 on, 10 off, 40 on. Repeat
     * index -1 plays it once.
     */
    private static final long[] vibratePattern = {0, 70, 10, 40};
    private View cardFrameView;
    private TextView lightTipView;
    private Toolbar toolbar;

    /**
     * configureWindow must run before super.onCreate because Window.requestFeature has to be
     * called before any content is set, or Android throws.
     */
    public void onCreate(Bundle args) {
        configureWindow();
        super.onCreate(args);
        LogPayChange.debug("BankCardOcrActivity", "Start BankCardCaptureActivity.", false);
        KeyguardUtil.unlock(this);
    }

    private void configureWindow() {
        // 1 is SCREEN_ORIENTATION_PORTRAIT and 9 below is FEATURE_ACTION_BAR_OVERLAY, so the
        // action bar floats over the camera preview.
        setRequestedOrientation(1);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.requestFeature(9);
        applyStatusBarStyle();
    }

    private void applyStatusBarStyle() {
        LogPayChange.info(" setStatusBarColor", false);
        // Below API 19 the status bar is left untouched. On API 21 and above the window draws the
        // bar background itself with color 0, which makes it transparent.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(0);
            } else if (Build.VERSION.SDK_INT >= 19) {
                getWindow().setFlags(134217728, 134217728);
            } else {
                LogPayChange.info("BankCardOcrActivity", "do nothing", false);
            }
            // 1280 is SYSTEM_UI_FLAG_LAYOUT_STABLE (256) plus SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // (1024), so content is laid out under the status bar.
            getWindow().getDecorView().setSystemUiVisibility(1280);
        }
    }

    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        LogPayChange.debug("BankCardOcrActivity", "Quit ActiveCardActivity on HomeRetrunArrowClick.", false);
    }

    public void onBackPressed() {
        super.onBackPressed();
        LogPayChange.debug("BankCardOcrActivity", "Quit ActiveCardActivity on backPressed.", false);
    }

    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    public void initDataView() {
        // Set before super.initDataView so the base initialization already sees full-screen style.
        this.isFullScreenStyle = true;
        super.initDataView();
    }

    public void onResume() {
        super.onResume();
        // Turned on only while in the foreground; onPause turns it off again.
        UIUtil.setHwSecureFlag(getWindow(), true);
    }

    public void onPause() {
        super.onPause();
        UIUtil.setHwSecureFlag(getWindow(), false);
    }

    @TargetApi(21)
    public void setSelfContentView() {
        setContentView(R.layout.activity_bank_card_ocr);
        this.cardFrameView = findViewById(R.id.card_frame_view);
        this.lightTipView = (TextView) findViewById(R.id.btn_light_tv);
        this.overlayView = (BaseOverlayView) findViewById(R.id.overlayview);
        this.lightTipView.setOnClickListener(this);
        ((BankCardOverlayView) this.overlayView).setCardFrameView(this.cardFrameView);
        this.toolbar = (Toolbar) findViewById(R.id.bank_hwtoolbar);
        // The layout extends under the status bar (see applyStatusBarStyle), so a top margin of
        // the status bar height keeps the toolbar visible below it.
        int statusHeight = UiUtil.getStatusBarHeight(this);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.toolbar.getLayoutParams();
        layoutParams.setMargins(0, statusHeight, 0, 0);
        this.toolbar.setLayoutParams(layoutParams);
        String cardType = new SafeIntent(getIntent()).getStringExtra(CARD_TYPE_KEY);
        String title = null;
        // Only "cardType_credit" gets the credit title. Every other value, including null, empty
        // or "cardType_debit", gets the debit title, and only the log line differs.
        if (!TextUtils.isEmpty(cardType) && "cardType_credit".equals(cardType)) {
            title = getString(R.string.paychange_addcard_title_new_credit);
            LogPayChange.info("BankCardOcrActivity", "addtype is credit!", false);
        } else if (TextUtils.isEmpty(cardType) || !"cardType_debit".equals(cardType)) {
            title = getString(R.string.paychange_addcard_title_new_debit);
            LogPayChange.info("BankCardOcrActivity", "addtype is others!", false);
        } else {
            title = getString(R.string.paychange_addcard_title_new_debit);
            LogPayChange.info("BankCardOcrActivity", "addtype is debit!", false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setActionBar(this.toolbar);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle(title);
            // Color 0 makes the bar background transparent, so the preview shows through the
            // overlaid action bar.
            getActionBar().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public void invalidateOverlapView() {
        super.invalidateOverlapView();
    }

    public Handler getHandler() {
        return this.handler;
    }

    /**
     * Builds a new BankCardCaptureActivityHandler for the given activity on each call.
     */
    public BaseCaptureActivityHandler instanceHandler(BaseCaptureActivity activity) {
        return new BankCardCaptureActivityHandler(activity);
    }

    /**
     * A null or non-ExBaseCardInfo result is ignored. Any ExBaseCardInfo triggers vibration, even
     * one with zero characters. With characters, the number is stored in mCardInfo, passed through
     * encryptAegisPersistent and returned under "accountEidBankCardNumber" with code 200
     * (BANK_CARD_OCR_SUCCESS) before finishing. With zero characters, the result becomes 500
     * (BANK_CARD_OCR_FAILED) but the activity stays open.
     */
    public void onCardDetected(Object cardInfo, long timeElapsed) {
        if (cardInfo != null && (cardInfo instanceof ExBaseCardInfo)) {
            ExBaseCardInfo result = (ExBaseCardInfo) cardInfo;
            vibrateFeedback(timeElapsed);
            if (result.getCharCount() > 0) {
                this.mCardInfo = result;
                Bundle bankCardOcrBundle = new Bundle();
                bankCardOcrBundle.putString("accountEidBankCardNumber", CommonAegisAESManager.getInstance().encryptAegisPersistent(result.getStrNumbers()));
                SafeIntent safeIntent = new SafeIntent(new Intent());
                safeIntent.putExtras(bankCardOcrBundle);
                setResult(200, safeIntent);
                finish();
                return;
            }
            setResult(500);
        }
    }

    /**
     * On EMUI 11 it plays the named haptic effect and returns. Otherwise it runs vibratePattern
     * once on the system vibrator. Each listed failure is only logged, so onCardDetected still
     * goes on to set the result.
     */
    private void vibrateFeedback(long elapsedMs) {
        if (HwVibratorUtil.isEMUI11()) {
            HwVibratorUtil.startVibrate("haptic.common.success");
            return;
        }
        try {
            ((Vibrator) getSystemService("vibrator")).vibrate(vibratePattern, -1);
        } catch (IllegalStateException e) {
            LogPayChange.warn("BankCardOcrActivity", "System services not available to Activities before onCreate() ", e, false);
        } catch (ClassCastException e1) {
            LogPayChange.warn("BankCardOcrActivity", "Exception while cast to vibrate: ", e1, false);
        } catch (SecurityException e2) {
            LogPayChange.error("BankCardOcrActivity", "Could not activate vibration feedback. Please add <uses-permission android:name=\"android.permission.VIBRATE\" /> to your application's manifest.", false);
        } catch (NoClassDefFoundError e3) {
            LogPayChange.error("BankCardOcrActivity", "onCardDetected() error: no class def found error", e3, false);
        }
    }

    /**
     * Tapping the tip text flips the inherited btn_light checked state. btn_light can be null, so
     * the flip is guarded.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.btn_light_tv == id) {
            LogPayChange.debug("BankCardOcrActivity", "BankCardCaptureActivity.onClick.btn_light_tv", false);
            if (btn_light != null) {
                btn_light.setChecked(!btn_light.isChecked());
            }
        }
    }

    public boolean isNeedInitVerHorSwitchByParent() {
        return false;
    }

    /**
     * Restores the light toggle from isLight after the base handling. For example, with isLight
     * true the toggle is checked and the tip reads bank_card_scan_off; otherwise it is unchecked
     * and shows bank_card_scan_light_tips.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogPayChange.info("BankCardOcrActivity", "onConfigurationChanged", false);
        if (btn_light != null) {
            if (isLight) {
                btn_light.setChecked(true);
                this.lightTipView.setText(getResources().getString(R.string.bank_card_scan_off));
                return;
            }
            btn_light.setChecked(false);
            this.lightTipView.setText(getResources().getString(R.string.bank_card_scan_light_tips));
        }
    }

    /**
     * Has no body; the toolbar is set up in setSelfContentView instead.
     */
    public void initActionBar() {
    }

    public void initNovaThemeActionBarAndStatusBar() {
    }
}
