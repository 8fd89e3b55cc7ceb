/*
 * Settings screen where the user picks one of three automatic-NFC modes: 0 (always on), 1 (only in
 * the wallet) or 2 (cancel automatic opening). onCreate reads the starting mode, and each card
 * click only changes nfcMode and redraws through updateView. The confirm button runs clickSure,
 * which saves the auto-enable flags and the rejected preference, posts an event, and then shows a
 * dialog, finishes, or starts follow-up activities. Results from those activities come back
 * through onActivityResult and either open the NFC entrance or finish this screen. Every redraw
 * and every confirmation is reported through reportAutoNfcMode.
 */
package com.huawei.wallet;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.NFCEntranceActivity;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.constant.HiWalletCloudResConstants;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.customview.widget.GifVideoView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.ui.swipe.DoubleClickPowerBtnIntroductionActivity;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class AutoOpenNfcSettingActivity extends BaseWalletActivity implements View.OnClickListener {

    public static final String TAG = "AutoOpenNfcSettingActivity";

    public static final String STATUS_NFC_EXTRA = "status_nfc";

    /**
     * Selected mode: 0 always on, 1 only in the wallet, 2 cancel. updateView draws any other value
     * as always on, but clickSure only logs it.
     */
    public int nfcMode;

    public GifVideoView nfcStatusImg;

    public HwRadioButton alwaysOnRadioBtn;

    public HwRadioButton onlyWalletRadioBtn;

    public HwRadioButton cancelRadioBtn;

    public TextView cancelAutoDesText;

    public TextView statusTipsText;

    /**
     * Taken from the "isFromMinimalActivity" extra in onCreate; only applyRadioButtonStyle reads
     * it.
     */
    public boolean fromMinimalActivity = false;

    public FlexboxLayout autoAlwaysFlexbox;

    /**
     * onActivityResult answers this code by opening the NFC entrance, so the introduction screen
     * always leads on to it.
     */
    public static final int REQUEST_CODE_DOUBLE_CLICK_POWER = 1001;

    /**
     * onActivityResult answers this code by finishing this screen.
     */
    public static final int REQUEST_CODE_DEFAULT_PAY_APP = 1002;

    /**
     * Default for the "status_nfc" extra; onCreate treats it as "extra absent" and uses the stored
     * status instead.
     */
    public static final int DEFAULT_NFC_STATUS = -1;

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // A repeated click on the same view id is dropped. The instrumentation call still runs
        // before the early return, so each click is recorded exactly once.
        if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            LogC.infoWithFlag(TAG, "double click", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.select_always_on) {
            // Selecting a card only changes what the screen shows; nothing is saved until the
            // confirm button reaches clickSure.
            nfcMode = 0;
            updateView();
        } else if (viewId == R.id.select_only_wallet_on) {
            nfcMode = 1;
            updateView();
        } else if (viewId == R.id.select_cancel) {
            nfcMode = 2;
            updateView();
        } else if (viewId == R.id.nfc_back) {
            // The nfc_back button acts as the confirm action.
            clickSure();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Applies nfcMode and reports it first. For mode 1 the report is "The selected autoNFC mode is
     * 1 from AutoSettingActivity clickSureButton", sent with status "1".
     */
    private void clickSure() {
        reportAutoNfcMode("The selected autoNFC mode is " + nfcMode + " from AutoSettingActivity "
            + "clickSureButton");
        // Mode 0 sets the general flag and clears the wallet-only flag, so the two flags never
        // stay set together.
        if (nfcMode == 0) {
            AutoNfcOpenUtil.setAutoEnableNfc(true);
            AutoNfcOpenUtil.setAutoEnableNfcWallet(false);
            saveNfcRejected(false);
            // Called only when NFC is not already open; its return value is ignored.
            if (!NfcUtil.isNfcOpened(this)) {
                NfcUtil.isNfcSwitchOn(this);
            }
            // Started for result REQUEST_CODE_DEFAULT_PAY_APP, so this screen finishes only when
            // the entrance returns.
            openNfcEntrance();
        } else if (nfcMode == 1) {
            // Mode 1 saves nothing here; the flags are written only by the positive button of that
            // dialog.
            showAutoNfcMessageDialog();
        } else if (nfcMode == 2) {
            // Mode 2 clears both flags and records the refusal, then decides whether to offer
            // closing NFC.
            AutoNfcOpenUtil.setAutoEnableNfc(false);
            AutoNfcOpenUtil.setAutoEnableNfcWallet(false);
            saveNfcRejected(true);
            // If NFC is on, the dialog asks whether to close it and both of its buttons finish the
            // screen. Otherwise the screen closes at once.
            if (NfcUtil.isNfcOpened(this)) {
                showCloseNfcDialog();
            } else {
                finish();
            }
        } else {
            LogC.info(TAG, "click else");
        }
    }

    /**
     * The views must be found before updateView runs, because updateView uses the radio buttons,
     * tip text and video view without null checks.
     */
    private void initView() {
        nfcStatusImg = findViewById(R.id.nfc_status_img);
        autoAlwaysFlexbox = findViewById(R.id.auto_always_flexbox);
        statusTipsText = findViewById(R.id.auto_nfc_status_tips);
        HwAdvancedCardView alwaysOnLayout = findViewById(R.id.select_always_on);
        alwaysOnRadioBtn = findViewById(R.id.always_on_radiobtn);
        HwAdvancedCardView onlyWalletOnLayout = findViewById(R.id.select_only_wallet_on);
        onlyWalletRadioBtn = findViewById(R.id.only_wallet_radiobtn);
        HwAdvancedCardView cancelLayout = findViewById(R.id.select_cancel);
        cancelRadioBtn = findViewById(R.id.cancel_btn);
        HwButton nfcTopbackBtn = findViewById(R.id.nfc_back);
        cancelAutoDesText = findViewById(R.id.txt_cancel_auto_des);
        alwaysOnLayout.setOnClickListener(this);
        onlyWalletOnLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        nfcTopbackBtn.setOnClickListener(this);
        // When the top package is the system settings app, the confirm button gets the emphasized
        // background.
        if (TextUtils.equals("com.android.settings", SafeStartActivityUtil.getTopPackageName(
                BaseCommonContext.getContext()))) {
            nfcTopbackBtn.setBackground(getResources().getDrawable(R.drawable.hwbutton_emphasize_emui));
        }
        updateView();
        addAlwaysOnTitleViews();
        applyRadioButtonStyle();
    }

    /**
     * Writes the "is_auto_enable_nfc_rejected" preference and posts the matching
     * "nfc_open_rejected" or "nfc_open_agreed" event to the BindCardActivity.IEvent channel. The
     * preference value and the event always agree.
     */
    public final void saveNfcRejected(boolean setNfcRejected) {
        if (setNfcRejected) {
            NFCPreferences.getInstance(this).putBoolean("is_auto_enable_nfc_rejected", true);
            EventDispatchManager.getInstance().postEvent("BindCardActivity.IEvent",
                    IEventType.TYPE_SETNFC_ACTIVITY, "nfc_open_rejected");
        } else {
            NFCPreferences.getInstance(this).putBoolean("is_auto_enable_nfc_rejected", false);
            EventDispatchManager.getInstance().postEvent("BindCardActivity.IEvent",
                    IEventType.TYPE_SETNFC_ACTIVITY, "nfc_open_agreed");
        }
    }

    /**
     * Has an effect only when the screen was opened from the minimal activity. It then adds 12 dp
     * side margins, converted to pixels, and swaps in the alternate radio drawable.
     */
    public final void applyRadioButtonStyle() {
        if (!fromMinimalActivity) {
            return;
        }

        int margin = UiUtil.dipToPx(this, 12.0f);
        ViewUtil.setMargins(findViewById(R.id.rl_auto_open_nfc_layout), margin, 0, margin, 0);
        ViewUtil.setHorizontalMargins(statusTipsText, margin, margin);

        // Each button is null-checked on its own because findViewById may not find it in every
        // layout variant.
        if (alwaysOnRadioBtn != null) {
            alwaysOnRadioBtn.setButtonDrawable(R.drawable.hwradiobutton_selector_emui);
        }

        if (onlyWalletRadioBtn != null) {
            onlyWalletRadioBtn.setButtonDrawable(R.drawable.hwradiobutton_selector_emui);
        }

        if (cancelRadioBtn != null) {
            cancelRadioBtn.setButtonDrawable(R.drawable.hwradiobutton_selector_emui);
        }
    }

    /**
     * Rebuilds the flexbox children as one title view followed by one tips view.
     */
    public final void addAlwaysOnTitleViews() {
        if (autoAlwaysFlexbox == null) {
            LogC.error(TAG, "flexboxLayout is null");
            return;
        }
        // Existing children are cleared first, so repeated calls never stack duplicate titles.
        autoAlwaysFlexbox.removeAllViewsInLayout();
        // Inflated with no parent, so the flexbox gives each view its own default layout params
        // when addView runs.
        View autoTitleView = LayoutInflater.from(this).inflate(R.layout.auto_always_title_layout, null);
        autoAlwaysFlexbox.addView(autoTitleView);
        View autoTipsView = LayoutInflater.from(this).inflate(R.layout.auto_always_title_tips_layout, null);
        autoAlwaysFlexbox.addView(autoTipsView);
    }

    /**
     * Passes the current power-button state and the jump source "setting_only_wallet_nfc". The
     * result under REQUEST_CODE_DOUBLE_CLICK_POWER then leads to openNfcEntrance.
     */
    public final void startIntroductionActivity(boolean isEnabled) {
        LogC.infoWithFlag(TAG, "start IntroductionActivity, status: " + isEnabled, false);
        Intent intent = new Intent(this, DoubleClickPowerBtnIntroductionActivity.class);
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.putExtra("status_double_click_power_btn", isEnabled);
        safeIntent.putExtra("jump_src", "setting_only_wallet_nfc");
        SafeStartActivityUtil.startActivityForResultPlain(this, safeIntent, REQUEST_CODE_DOUBLE_CLICK_POWER);
    }

    /**
     * Positive action of the close-NFC dialog: calls isNfcAvailable with the application context,
     * ignoring the result, then finishes.
     */
    @HAInstrumented
    public final void onCloseNfcConfirmed(DialogInterface arg0, int arg1) {
        NfcUtil.isNfcAvailable(getApplicationContext());
        finish();
        ViewClickInstrumentation.clickOnDialog(arg0, arg1);
    }

    /**
     * Negative action of the close-NFC dialog: leaves NFC as it is and just finishes, because the
     * mode 2 settings were already saved in clickSure.
     */
    @HAInstrumented
    public final void onCloseNfcCancelled(DialogInterface dialog, int which) {
        finish();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Elder mode gets a plain text message; otherwise a custom content layout is used.
     */
    public final void showCloseNfcDialog() {
        final String positiveValue = getResources().getString(R.string.wb_operation_close_now_global);
        final String negativeValue = getResources().getString(R.string.hw_dont_close_temporarily);
        LogC.info(TAG, "showCloseNfcDialog");
        HwDialogInterface builder = WidgetBuilder.createDialog(this);
        if (ElderModeUtil.isElderModeActive()) {
            builder.setMessage(R.string.hw_close_nfc_dialog_desc);
        } else {
            View contentView = LayoutInflater.from(this).inflate(R.layout.close_nfc_dialog_view, null);
            builder.setCustomContentView(contentView);
        }

        // Not cancelable, so the user must choose a button, and both buttons finish the screen.
        builder.setCancelable(false);
        builder.setPositiveButton(positiveValue, (dialog, which) -> onCloseNfcConfirmed(dialog, which));
        builder.setNegativeButton(negativeValue, (dialog, which) -> onCloseNfcCancelled(dialog, which));
        builder.show();
    }

    /**
     * Explicit intent to NFCEntranceActivity with the default-pay-app check action, limited to
     * this app's package.
     */
    public final void openNfcEntrance() {
        Intent intent = new Intent(this, NFCEntranceActivity.class);
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.setAction("com.huawei.wallet.check.default.pay.app");
        safeIntent.setPackage(getPackageName());
        SafeStartActivityUtil.startActivityForResultPlain(this, safeIntent, REQUEST_CODE_DEFAULT_PAY_APP);
    }

    /**
     * Sets the three radio buttons so exactly one is checked, the tip text, and a light or dark
     * video for nfcMode. Any mode other than 1 or 2 falls into the always-on branch, so a stored 5
     * shows as always on. It runs from initView too, so the starting mode is also reported.
     */
    public final void updateView() {
        LogC.infoWithFlag(TAG, "updateView", false);
        String fileName;
        String toastString;

        boolean isDarkTheme = BaseActionBarUtil.isDarkTheme(mContext);
        if (nfcMode == 2) {
            cancelRadioBtn.setChecked(true);
            onlyWalletRadioBtn.setChecked(false);
            alwaysOnRadioBtn.setChecked(false);
            if (isDarkTheme) {
                fileName = HiWalletCloudResConstants.swipeCancelAutoNfcDarkVideo;
            } else {
                fileName = HiWalletCloudResConstants.swipeCancelAutoNfcVideo;
            }
            statusTipsText.setText(R.string.hw_cancel_auto_open_desc_new);
            toastString = "The selected autoNFC mode is cancelAutoOpen,from AutoSettingActivity checkBox";
        } else if (nfcMode == 1) {
            onlyWalletRadioBtn.setChecked(true);
            alwaysOnRadioBtn.setChecked(false);
            cancelRadioBtn.setChecked(false);
            if (isDarkTheme) {
                fileName = HiWalletCloudResConstants.swipeAutoNfcUsedDarkVideo;
            } else {
                fileName = HiWalletCloudResConstants.swipeAutoNfcUsedVideo;
            }
            statusTipsText.setText(R.string.hw_turned_off_swipe_not_suppor_new);
            toastString = "The selected autoNFC mode is onlyWalletOn,from AutoSettingActivity checkBox";
        } else {
            alwaysOnRadioBtn.setChecked(true);
            onlyWalletRadioBtn.setChecked(false);
            cancelRadioBtn.setChecked(false);
            if (isDarkTheme) {
                fileName = HiWalletCloudResConstants.swipeAlwaysAutoNfcDarkVideo;
            } else {
                fileName = HiWalletCloudResConstants.swipeAlwaysAutoNfcVideo;
            }
            statusTipsText.setText(R.string.hw_turned_off_swipe_suppor_new);
            toastString = "The selected autoNFC mode is alwaysOn,from AutoSettingActivity checkBox";
        }

        reportAutoNfcMode(toastString);
        // The placeholder drawable is set before the video URI, so something is shown while the
        // video loads.
        nfcStatusImg.setImageDrawable(getResources().getDrawable(
                R.drawable.wallet_double_click_power_default));
        nfcStatusImg.setVideoURI(Uri.parse(fileName));
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_auto_open_nfc_setting);
        setTitle(R.string.hw_open_nfc_setting);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Without the extra, getIntExtra returns DEFAULT_NFC_STATUS (-1).
        nfcMode = safeIntent.getIntExtra(STATUS_NFC_EXTRA, DEFAULT_NFC_STATUS);
        if (nfcMode == DEFAULT_NFC_STATUS) {
            // Falls back to the stored automatic-NFC status when the caller gave no mode.
            nfcMode = AutoNfcOpenUtil.getAutoNfcStatus();
        }
        // Must be read before initView, because applyRadioButtonStyle checks it there.
        fromMinimalActivity = safeIntent.getBooleanExtra("isFromMinimalActivity", false);
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two request codes lead to the two possible endings of the confirm flow: an
        // introduction result opens the entrance, and an entrance result closes this screen.
        if (requestCode == REQUEST_CODE_DOUBLE_CLICK_POWER) {
            openNfcEntrance();
        } else if (requestCode == REQUEST_CODE_DEFAULT_PAY_APP) {
            finish();
        }
    }

    /**
     * Sends the same text twice: as a description log, and as a BI event with the current nfcMode
     * and the fixed source "2".
     */
    public final void reportAutoNfcMode(String resultInfo) {
        BaseHianalyticsUtil.reportDescriptionWithLog("auto_nfc_mode", 2, resultInfo);
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("result_info", resultInfo);
        paramMap.put("check_auto_nfc_status", String.valueOf(nfcMode));
        paramMap.put("check_auto_nfc_from", "2");
        WalletReportUtil.reportBIEvent("auto_nfc_mode", paramMap);
    }

    /*
    设置只在钱包打开NFC时需要弹框提醒
    * */
    public void showAutoNfcMessageDialog() {
        // Confirming mode 1 is delayed until this dialog's positive button is pressed.
        LogC.infoWithFlag(TAG, "showAutoNfcMessageDialog ", false);
        final HwDialogInterface builder = WidgetBuilder.createDialog(this);
        builder.setCancelable(false);
        // The bold-message string is substituted into the description template.
        String message = getString(R.string.hw_only_wallet_on_desc,
            getString(R.string.hw_only_wallet_on_bold_msg));
        builder.setMessage(message);
        builder.setPositiveButton(R.string.nfc_ok, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(final DialogInterface dialog, int which) {
                LogC.infoWithFlag(TAG, "showAutoNfcMessageDialog positive", false);
                // Wallet-only mode: the general flag is cleared, the wallet flag is set, and
                // agreement is recorded.
                AutoNfcOpenUtil.setAutoEnableNfc(false);
                AutoNfcOpenUtil.setAutoEnableNfcWallet(true);
                saveNfcRejected(false);
                if (!NfcUtil.isNfcOpened(getApplicationContext())) {
                    NfcUtil.isNfcSwitchOn(getApplicationContext());
                }
                // Without double-click power button support, the flow goes straight to the
                // entrance. Otherwise the introduction screen runs first, and its result opens the
                // entrance.
                if (!PhoneFeatureUtil.isSupportDoubleClickPowerBtn()) {
                    LogC.infoWithFlag(TAG, "not support double click power btn", false);
                    openNfcEntrance();
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                    return;
                }
                boolean isEnable = DoubleClickPowerBtnUtil.isUiPowerBtnEnabled(getApplicationContext());
                startIntroductionActivity(isEnable);
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        // No listener is attached, so cancelling saves nothing and this screen stays open.
        builder.setNegativeButton(R.string.nfc_cancel, null);
        builder.show();
    }
}
