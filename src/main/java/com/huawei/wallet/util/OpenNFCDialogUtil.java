/*
 * Shows the dialogs through which the user turns on NFC and picks an automatic-NFC mode, stores
 * the choice through AutoNfcOpenUtil, and can then offer the double-click power button
 * introduction. One shared instance from getInstance keeps the dialog it is showing in the dialog
 * field, so each show call first dismisses any showing dialog and dismissDialog clears the field.
 * showThreeOpenNFCDialog either falls back to the plain two-button dialog of showOpenNFCDialog or
 * builds the three-option view. In that view, tapping a row stores mode 0, 1 or 2 in an
 * AtomicInteger and redraws the radio buttons and animation through bindRadioState. The dialog
 * buttons pass that mode to handleThreeCheckBoxResult, which writes the preferences, calls back
 * and dismisses, and for mode 1 first asks for confirmation in a second message dialog.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class OpenNFCDialogUtil {
    /**
     * Paths of the mode animations; bindRadioState appends one of them to
     * ServerConstant.getBaseUrl() to form the image URL.
     */
    public static final String ALWAYS_ON_GIF = "/SwipeCard/cloudRes/swipe_always_auto_nfc.gif";
    public static final String ONLY_WALLET_GIF = "/SwipeCard/cloudRes/swipe_auto_nfc_used.gif";
    public static final String CANCEL_AUTO_NFC_GIF = "/SwipeCard/cloudRes/swipe_cancel_auto_nfc.gif";
    public static final String TAG = "OpenNFCDialogUtil";
    /**
     * When non-empty, replaces the default message of the plain dialog and stops its OK button
     * from writing the always-on preferences; it stays set on the shared instance until changed.
     */
    public String customMessage;
    /**
     * Dialog owned by the instance; set by both show methods, read by the show listener, and
     * cleared by dismissDialog and by the plain dialog's buttons. The message dialog of
     * showAutoNfcMessageDialog is never stored here.
     */
    public HwDialogInterface dialog;
    /**
     * Chooses the three-option layout in showThreeOpenNFCDialog; while false the plain two-button
     * dialog is shown instead.
     */
    public boolean isNeedShowNewUi = false;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile OpenNFCDialogUtil instance = null;
    /**
     * Used only as the monitor while instance is created.
     */
    public static final byte[] LOCK = new byte[0];

    public interface OpenNfcDialogCallback {
        void onNegative();

        void onPositive();
    }

    public interface OpenNfcDialogThreeCheckBoxCallback {
        void onAutoOpenUsed();

        void onCancel(boolean isClickCancel);

        void onSure();
    }

    /**
     * Adapts the plain dialog to the three-option callback: OK maps to onSure and Cancel to
     * onCancel(false), so onAutoOpenUsed is never reached on this path. A null callback is ignored
     * by both.
     */
    public static class MyOpenNfcDialogCallback implements OpenNfcDialogCallback {
        public OpenNfcDialogThreeCheckBoxCallback threeCheckBoxCallback;

        public MyOpenNfcDialogCallback(OpenNfcDialogThreeCheckBoxCallback openNfcDialogThreeCheckBoxCallback) {
            this.threeCheckBoxCallback = openNfcDialogThreeCheckBoxCallback;
        }

        @Override
        public void onPositive() {
            OpenNfcDialogThreeCheckBoxCallback openNfcDialogThreeCheckBoxCallback = this.threeCheckBoxCallback;
            if (openNfcDialogThreeCheckBoxCallback == null) {
                return;
            }
            openNfcDialogThreeCheckBoxCallback.onSure();
        }

        @Override
        public void onNegative() {
            OpenNfcDialogThreeCheckBoxCallback openNfcDialogThreeCheckBoxCallback = this.threeCheckBoxCallback;
            if (openNfcDialogThreeCheckBoxCallback == null) {
                return;
            }
            openNfcDialogThreeCheckBoxCallback.onCancel(false);
        }
    }

    /**
     * Dismiss listener set by bindDialogListeners; it only logs.
     */
    public static void logDialogDismiss(DialogInterface dialogInterface) {
        LogC.info(TAG, " showDialogWidthAndHeight listener dismiss");
    }

    /**
     * The context is not kept; the instance holds no state tied to it.
     */
    public OpenNFCDialogUtil(Context context) {
    }

    /**
     * Lazily creates the one shared instance under LOCK; the second null check stops two threads
     * that both passed the first check from each creating one. Calls after the first ignore their
     * context.
     */
    public static OpenNFCDialogUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new OpenNFCDialogUtil(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Button handler of the message dialog: the callback runs first, then the click is recorded
     * for analytics. The callback must not be null, since it is not checked.
     */
    @HAInstrumented
    public static void onAutoNfcMessagePositive(OpenNfcDialogCallback openNfcDialogCallback, DialogInterface dialogInterface, int i) {
        openNfcDialogCallback.onPositive();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    @HAInstrumented
    public static void onAutoNfcMessageNegative(OpenNfcDialogCallback openNfcDialogCallback, DialogInterface dialogInterface, int i) {
        openNfcDialogCallback.onNegative();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    /**
     * Fills the always-on row: title, a recommendation tag with its own text color and background,
     * and subtitle.
     */
    public final void bindAlwaysOnTexts(Context context, TextView textView, TextView textView2, TextView textView3) {
        textView.setText(ResourceUtil.getString17("hw_always_on_NFC"));
        textView2.setText(ResourceUtil.getString17("hw_life_recommend"));
        textView2.setTextColor(context.getResources().getColor(ResourceUtil.getColorId(context, "guide_text_color")));
        textView2.setBackgroundResource(ResourceUtil.getDrawableId(context, "recommend_text_bg"));
        textView3.setText(ResourceUtil.getString17("hw_turned_off_swipe_suppor_new"));
    }

    public final void bindOnlyWalletTexts(TextView textView, TextView textView2) {
        textView.setText(ResourceUtil.getString17("hw_when_used_auto_open_nfc"));
        textView2.setText(ResourceUtil.getString17("hw_turned_off_swipe_not_suppor_new"));
    }

    public final void bindCancelTexts(TextView textView, TextView textView2) {
        textView.setText(ResourceUtil.getString17("hw_cancel_auto_open_nfc_new"));
        textView2.setText(ResourceUtil.getString17("hw_cancel_auto_open_desc_new"));
    }

    /**
     * Click handler of the always-on row: stores mode 0 in the shared holder, then redraws the
     * radio buttons and image from it. The click arrives on the row layout, not on the radio
     * button.
     */
    @HAInstrumented
    public final void selectAlwaysOnMode(AtomicInteger atomicInteger, Context context, HwImageView hwImageView, HwRadioButton hwRadioButton, HwRadioButton hwRadioButton2, HwRadioButton hwRadioButton3, View view) {
        atomicInteger.set(0);
        bindRadioState(context, atomicInteger.get(), hwImageView, hwRadioButton, hwRadioButton2, hwRadioButton3);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Same as selectAlwaysOnMode for the only-wallet row, storing mode 1.
     */
    @HAInstrumented
    public final void selectOnlyWalletMode(AtomicInteger atomicInteger, Context context, HwImageView hwImageView, HwRadioButton hwRadioButton, HwRadioButton hwRadioButton2, HwRadioButton hwRadioButton3, View view) {
        atomicInteger.set(1);
        bindRadioState(context, atomicInteger.get(), hwImageView, hwRadioButton, hwRadioButton2, hwRadioButton3);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Same as selectAlwaysOnMode for the cancel row, storing mode 2.
     */
    @HAInstrumented
    public final void selectCancelMode(AtomicInteger atomicInteger, Context context, HwImageView hwImageView, HwRadioButton hwRadioButton, HwRadioButton hwRadioButton2, HwRadioButton hwRadioButton3, View view) {
        atomicInteger.set(2);
        bindRadioState(context, atomicInteger.get(), hwImageView, hwRadioButton, hwRadioButton2, hwRadioButton3);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Cancel button of the three-option dialog. With a null callback only the click is recorded,
     * and dismissDialog is not reached.
     */
    @HAInstrumented
    public final void onThreeCheckBoxNegative(OpenNfcDialogThreeCheckBoxCallback openNfcDialogThreeCheckBoxCallback, Context context, AtomicInteger atomicInteger, DialogInterface dialogInterface, int i) {
        if (openNfcDialogThreeCheckBoxCallback != null) {
            handleThreeCheckBoxResult(context, false, atomicInteger.get(), openNfcDialogThreeCheckBoxCallback);
        }
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    /**
     * OK button: hands the mode held at the moment of the press to handleThreeCheckBoxResult as a
     * confirmed choice.
     */
    @HAInstrumented
    public final void onThreeCheckBoxPositive(OpenNfcDialogThreeCheckBoxCallback openNfcDialogThreeCheckBoxCallback, Context context, AtomicInteger atomicInteger, DialogInterface dialogInterface, int i) {
        if (openNfcDialogThreeCheckBoxCallback != null) {
            handleThreeCheckBoxResult(context, true, atomicInteger.get(), openNfcDialogThreeCheckBoxCallback);
        }
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    /**
     * Checks exactly one radio button for the mode and loads its animation; any mode other than 0
     * or 1 is drawn as cancel. For mode 1, only the second button is checked and the image URL is
     * the base URL plus ONLY_WALLET_GIF. Each call also reports the selection both to analytics
     * and as an event.
     */
    public final void bindRadioState(Context context, int mode, ImageView img, HwRadioButton radioButton, HwRadioButton radioButton2, HwRadioButton radioButton3) {
        String gifUrl;
        String descriptionInfo;
        if (mode == 0) {
            radioButton.setChecked(true);
            radioButton2.setChecked(false);
            radioButton3.setChecked(false);
            gifUrl = ALWAYS_ON_GIF;
            descriptionInfo = "The selected autoNFC mode is alwaysOn, from OpenNFCDialogUtil";
        } else if (mode == 1) {
            radioButton.setChecked(false);
            radioButton2.setChecked(true);
            radioButton3.setChecked(false);
            gifUrl = ONLY_WALLET_GIF;
            descriptionInfo = "The selected autoNFC mode is onlyWalletOn, from OpenNFCDialogUtil";
        } else {
            radioButton.setChecked(false);
            radioButton2.setChecked(false);
            radioButton3.setChecked(true);
            gifUrl = CANCEL_AUTO_NFC_GIF;
            descriptionInfo = "The selected autoNFC mode is cancelAutoOpen, from OpenNFCDialogUtil";
        }
        // The same default drawable is shown while loading, on load error and for a null URL.
        int resId = ResourceUtil.getDrawableId(context, "wallet_dual_click_power_guide_default");
        RequestOptions requestOptions = new RequestOptions().error(resId).fallback(resId).placeholder(resId);
        WalletImageLoader.loadImage(new WalletImageRequest(false, TAG, context, img).setUrl(ServerConstant.getBaseUrl() + gifUrl).setRequestOptions(requestOptions));
        BaseHianalyticsUtil.reportDescriptionWithLog("auto_nfc_mode", 2, descriptionInfo);
        logAutoNfcStatus(descriptionInfo, mode);
    }

    /**
     * Reports one auto_nfc_mode event. LinkedHashMap keeps the fields in insertion order, and
     * check_auto_nfc_from is always 1 from this class.
     */
    public final void logAutoNfcStatus(String msg, int mode) {
        LinkedHashMap<String, String> logMap = new LinkedHashMap<>();
        logMap.put("result_info", msg);
        logMap.put("check_auto_nfc_status", String.valueOf(mode));
        logMap.put("check_auto_nfc_from", "1");
        WalletReportUtil.reportEvent("auto_nfc_mode", logMap);
    }

    /**
     * Closes the stored dialog if there is one and clears the field, so isDialogShowing returns
     * false afterwards.
     */
    public final void dismissDialog() {
        HwDialogInterface hwDialogInterface = this.dialog;
        if (hwDialogInterface != null) {
            hwDialogInterface.dismiss();
        }
        this.dialog = null;
    }

    public void setCustomMessage(String msg) {
        this.customMessage = msg;
    }

    /**
     * Non-cancelable confirmation for the only-wallet mode: String.format inserts the bold string
     * into the description, and that substring is then given a bold span. The dialog is kept only
     * in a local, so dismissDialog and isDialogShowing do not see it.
     */
    public final void showAutoNfcMessageDialog(Context context, final OpenNfcDialogCallback dialogCallback) {
        LogC.infoWithFlag(TAG, "showAutoNfcMessageDialog ", false);
        HwDialogInterface auoNfcDialog = WidgetBuilder.createDialog(context);
        auoNfcDialog.setCancelable(false);
        String strBoldMsg = ResourceUtil.getString17("hw_only_wallet_on_bold_msg");
        String strMsg = String.format(ResourceUtil.getString17("hw_only_wallet_on_desc"), strBoldMsg);
        SpannableString spannableString = new SpannableString(strMsg);
        SpanUtil.setBoldSpan(spannableString, strBoldMsg);
        auoNfcDialog.setMessage(spannableString);
        auoNfcDialog.setPositiveButton(R.string.nfc_ok, (dialogInterface, i) -> onAutoNfcMessagePositive(dialogCallback, dialogInterface, i));
        auoNfcDialog.setNegativeButton(R.string.nfc_cancel, (dialogInterface, i) -> onAutoNfcMessageNegative(dialogCallback, dialogInterface, i));
        auoNfcDialog.show();
    }

    /**
     * Plain two-button dialog. Any dialog already showing is dismissed before the null check, so a
     * null context still closes it but shows nothing new.
     */
    public void showOpenNFCDialog(final Context context, final OpenNfcDialogCallback listener) {
        LogC.info(TAG, "OpenNFCDialogUtil: showOpenNFCDialog");
        HwDialogInterface hwDialogInterface = this.dialog;
        if (hwDialogInterface != null && hwDialogInterface.isShowing()) {
            LogC.info(TAG, "OpenNFCDialogUtil: alertDialog isShowing,dismiss it");
            this.dialog.dismiss();
        }
        if (context == null) {
            LogC.info(TAG, "OpenNFCDialogUtil, context is null.");
            return;
        }
        this.dialog = WidgetBuilder.createDialog(context);
        // Listeners are bound right after the field is assigned, because the show listener
        // measures the dialog through this field.
        bindDialogListeners(context);
        this.dialog.setCancelable(false);
        // A null or empty customMessage falls back to the default tip string.
        if (TextUtils.isEmpty(this.customMessage)) {
            this.dialog.setMessage(context.getString(R.string.nfc_open_swipe_setting_dialogTip_new));
        } else {
            this.dialog.setMessage(this.customMessage);
        }
        this.dialog.setPositiveButton(R.string.nfc_ok, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int btnId) {
                // Dismisses through the field, then notifies the listener, then clears the field.
                if (OpenNFCDialogUtil.this.dialog != null) {
                    OpenNFCDialogUtil.this.dialog.dismiss();
                }
                OpenNfcDialogCallback openNfcDialogCallback = listener;
                if (openNfcDialogCallback != null) {
                    openNfcDialogCallback.onPositive();
                }
                OpenNFCDialogUtil.this.dialog = null;
                // Only the default-message dialog stores always-on mode; with a custom message the
                // listener alone decides what follows.
                if (TextUtils.isEmpty(OpenNFCDialogUtil.this.customMessage)) {
                    AutoNfcOpenUtil.setAlwaysOpenNfc(true);
                    AutoNfcOpenUtil.setOnlyWalletOpenNfc(false);
                }
                ViewClickInstrumentation.clickOnDialog(dialog, btnId);
            }
        }).setNegativeButton(R.string.nfc_cancel, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int btnId) {
                if (OpenNFCDialogUtil.this.dialog != null) {
                    OpenNFCDialogUtil.this.dialog.dismiss();
                }
                OpenNfcDialogCallback openNfcDialogCallback = listener;
                if (openNfcDialogCallback != null) {
                    openNfcDialogCallback.onNegative();
                }
                OpenNFCDialogUtil.this.dialog = null;
                ViewClickInstrumentation.clickOnDialog(dialog, btnId);
            }
        });
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
    }

    /**
     * Three-option mode dialog, or the plain dialog when isNeedShowNewUi is false, with the
     * callback adapted by MyOpenNfcDialogCallback.
     */
    public void showThreeOpenNFCDialog(final Context context, final OpenNfcDialogThreeCheckBoxCallback callback) {
        LogC.info(TAG, "OpenNFCDialogUtil: showThreeOpenNFCDialog isNeedShowNewUi = " + this.isNeedShowNewUi);
        if (!this.isNeedShowNewUi) {
            showOpenNFCDialog(context, new MyOpenNfcDialogCallback(callback));
            return;
        }
        HwDialogInterface hwDialogInterface = this.dialog;
        if (hwDialogInterface != null && hwDialogInterface.isShowing()) {
            LogC.info(TAG, "OpenNFCDialogUtil: alertDialog isShowing,dismiss it");
            this.dialog.dismiss();
        }
        if (context == null) {
            LogC.info(TAG, "OpenNFCDialogUtil, context is null.");
            return;
        }
        this.dialog = WidgetBuilder.createDialog(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_open_nfc_select, null, false);
        this.dialog.setCancelable(false);
        // Called once this.dialog holds the new dialog, as bindDialogListeners requires.
        bindDialogListeners(context);
        this.dialog.setCustomContentView(contentView);
        HwImageView autoNfcStatusImg = (HwImageView) contentView.findViewById(R.id.auto_nfc_status_img);
        TextView alwaysOnNfcTitle = (TextView) contentView.findViewById(R.id.always_on_nfc_title);
        TextView alwaysOnNfcTip = (TextView) contentView.findViewById(R.id.always_on_nfc_tip);
        TextView alwaysOnNfcSubtitle = (TextView) contentView.findViewById(R.id.always_on_nfc_subtitle);
        LinearLayout alwaysOnNfc = (LinearLayout) contentView.findViewById(R.id.always_on_nfc);
        bindAlwaysOnTexts(context, alwaysOnNfcTitle, alwaysOnNfcTip, alwaysOnNfcSubtitle);
        // Starts from the stored mode. The AtomicInteger is a mutable holder shared by the row and
        // button lambdas, since a captured local int could not be changed.
        final AtomicInteger mode = new AtomicInteger(AutoNfcOpenUtil.getAutoNfcMode());
        HwRadioButton alwaysOnNfcRadiobtn = (HwRadioButton) contentView.findViewById(R.id.always_on_radiobtn);
        HwRadioButton onlyWalletNfcRadiobtn = (HwRadioButton) contentView.findViewById(R.id.only_wallet_radiobtn);
        HwRadioButton cancelNfcRadiobtn = (HwRadioButton) contentView.findViewById(R.id.cancel_radiobtn);
        // Draws the initial state before any row is tapped.
        bindRadioState(context, mode.get(), autoNfcStatusImg, alwaysOnNfcRadiobtn, onlyWalletNfcRadiobtn, cancelNfcRadiobtn);
        alwaysOnNfc.setOnClickListener(view -> selectAlwaysOnMode(mode, context, autoNfcStatusImg, alwaysOnNfcRadiobtn, onlyWalletNfcRadiobtn, cancelNfcRadiobtn, view));
        TextView onlyWalletNfcTitle = (TextView) contentView.findViewById(R.id.used_auto_open_nfc_title);
        TextView onlyWalletNfcSubtitle = (TextView) contentView.findViewById(R.id.used_auto_open_nfc_subtitle);
        LinearLayout onlyWalletNfc = (LinearLayout) contentView.findViewById(R.id.only_wallet_on_nfc);
        bindOnlyWalletTexts(onlyWalletNfcTitle, onlyWalletNfcSubtitle);
        onlyWalletNfc.setOnClickListener(view -> selectOnlyWalletMode(mode, context, autoNfcStatusImg, alwaysOnNfcRadiobtn, onlyWalletNfcRadiobtn, cancelNfcRadiobtn, view));
        TextView cancelNfcTitle = (TextView) contentView.findViewById(R.id.cancel_auto_open_nfc_title);
        TextView cancelNfcSubtitle = (TextView) contentView.findViewById(R.id.cancel_auto_open_nfc_subtitle);
        LinearLayout cancelNfc = (LinearLayout) contentView.findViewById(R.id.cancel_select_nfc);
        bindCancelTexts(cancelNfcTitle, cancelNfcSubtitle);
        cancelNfc.setOnClickListener(view -> selectCancelMode(mode, context, autoNfcStatusImg, alwaysOnNfcRadiobtn, onlyWalletNfcRadiobtn, cancelNfcRadiobtn, view));
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setShowingOnClick(true);
        // Closing after a button press is left to handleThreeCheckBoxResult, which calls
        // dismissDialog except when mode 1 is waiting for confirmation.
        this.dialog.setNegativeButton(context.getString(R.string.cancel), (dialogInterface, i) -> onThreeCheckBoxNegative(callback, context, mode, dialogInterface, i))
                .setPositiveButton(context.getString(R.string.huaweipay_sure), (dialogInterface, i) -> onThreeCheckBoxPositive(callback, context, mode, dialogInterface, i));
        this.dialog.show();
    }

    /**
     * Offers the double-click power introduction unless the context is null, the device lacks the
     * feature, or the noReminder_nfc_to_double preference is set (false when unset).
     */
    public final void checkDoubleClickPower(Context context) {
        if (context == null) {
            return;
        }
        if (!PhoneFeatureUtil.isDoubleClickPowerSupported()) {
            LogC.infoWithFlag(TAG, "not support double click power btn", false);
            return;
        }
        boolean isNoNeedDoubleClickPower = NFCPreferences.getInstance(context).getBoolean("noReminder_nfc_to_double", false);
        if (isNoNeedDoubleClickPower) {
            LogC.infoWithFlag(TAG, "double click power btn noReminder selected", false);
            return;
        }
        // The current switch state is passed on to the introduction.
        boolean status = DoubleClickPowerBtnUtil.isUiPowerBtnEnabled(context);
        startDoubleClickPowerIntroduction(context, status);
    }

    /**
     * Starts the introduction activity by explicit class name and marks it as coming from the
     * only-wallet NFC setting.
     */
    public final void startDoubleClickPowerIntroduction(Context context, boolean status) {
        LogC.infoWithFlag(TAG, "start IntroductionActivity, status: " + status, false);
        Intent intent = new Intent();
        intent.setClassName(context, "com.huawei.nfc.carrera.ui.swipe.DoubleClickPowerBtnIntroductionActivity");
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.putExtra("status_double_click_power_btn", status);
        safeIntent.putExtra("jump_src", "setting_only_wallet_nfc");
        // With the wallet's main screen on top its task is kept (CLEAR_TOP); otherwise a fresh task.
        if (CommonUtil.isMainActivityOnTop(context)) {
            safeIntent.addFlags(335544320);
        } else {
            safeIntent.addFlags(268468224);
        }
        SafeStartActivityUtil.startContextActivity(context, safeIntent);
    }

    /**
     * Applies the choice of the three-option dialog. Cancel calls onCancel(true). Confirming mode
     * 0 stores always-on and calls onSure. Confirming mode 2, or any other value, clears both
     * preferences and calls onCancel(false). All of these dismiss the dialog, while mode 1 only
     * opens the message dialog and returns, leaving the selection dialog open.
     */
    public final void handleThreeCheckBoxResult(Context context, boolean isOk, int mode, OpenNfcDialogThreeCheckBoxCallback callBack) {
        if (!isOk) {
            callBack.onCancel(true);
            logAutoNfcStatus("click cancel nfc button", mode);
            dismissDialog();
            return;
        }
        logAutoNfcStatus("click sure nfc button", mode);
        if (mode == 0) {
            AutoNfcOpenUtil.setAlwaysOpenNfc(true);
            AutoNfcOpenUtil.setOnlyWalletOpenNfc(false);
            callBack.onSure();
        } else if (mode == 1) {
            // The selection dialog stays open until the message dialog is confirmed
            showAutoNfcMessageDialog(context, new OpenNfcDialogCallback() {
                @Override
                public void onPositive() {
                    LogC.info(OpenNFCDialogUtil.TAG, "sure auto open nfc used");
                    AutoNfcOpenUtil.setAlwaysOpenNfc(false);
                    AutoNfcOpenUtil.setOnlyWalletOpenNfc(true);
                    // Switches NFC on only when it is off.
                    if (!NfcUtil.isNfcOpen(context)) {
                        NfcUtil.openNfc(context);
                    }
                    callBack.onAutoOpenUsed();
                    // The double-click power introduction follows only this confirmation, not
                    // modes 0 or 2.
                    OpenNFCDialogUtil.this.checkDoubleClickPower(context);
                    OpenNFCDialogUtil.this.logAutoNfcStatus("click sure button", mode);
                    OpenNFCDialogUtil.this.dismissDialog();
                }

                @Override
                public void onNegative() {
                    // Declining leaves the selection dialog open, so another mode can be picked.
                    OpenNFCDialogUtil.this.logAutoNfcStatus("click cancel button", mode);
                    LogC.info(OpenNFCDialogUtil.TAG, "cancel auto open nfc used");
                }
            });
            return;
        } else {
            AutoNfcOpenUtil.setAlwaysOpenNfc(false);
            AutoNfcOpenUtil.setOnlyWalletOpenNfc(false);
            callBack.onCancel(false);
        }
        dismissDialog();
    }

    /**
     * Delegates to showOpenNFCDialog.
     */
    public void showOpenNfcDialog(Context context, OpenNfcDialogCallback listener) {
        showOpenNFCDialog(context, listener);
    }

    /**
     * Both showThreeCheckBoxDialog and showOpenNfcThreeCheckBoxDialog delegate to
     * showThreeOpenNFCDialog.
     */
    public void showThreeCheckBoxDialog(Context context, OpenNfcDialogThreeCheckBoxCallback callback) {
        showThreeOpenNFCDialog(context, callback);
    }

    public void showOpenNfcThreeCheckBoxDialog(Context context, OpenNfcDialogThreeCheckBoxCallback callback) {
        showThreeOpenNFCDialog(context, callback);
    }

    /**
     * Closes the stored dialog but keeps the field, so isDialogShowing then asks that dismissed
     * dialog, and the next show call finds it there.
     */
    public void dismissAlertDialog() {
        HwDialogInterface hwDialogInterface = this.dialog;
        if (hwDialogInterface != null) {
            LogC.info(TAG, "dismissDialog, alertDialog.dismiss");
            this.dialog.dismiss();
        }
    }

    /**
     * False when no dialog is stored, otherwise the stored dialog's own isShowing.
     */
    public boolean isDialogShowing() {
        HwDialogInterface hwDialogInterface = this.dialog;
        if (hwDialogInterface == null) {
            return false;
        }
        return hwDialogInterface.isShowing();
    }

    /**
     * The show listener logs the measured size and the dismiss listener only logs; this.dialog
     * must be set before this call.
     */
    public final void bindDialogListeners(final Context context) {
        this.dialog.setOnShowListener(dialogInterface -> logDialogShowSize(context, dialogInterface));
        this.dialog.setOnDismissListener(dialogInterface -> logDialogDismiss(dialogInterface));
    }

    /**
     * Diagnostic only. It measures the decor view of the stored dialog, not of the dialogInterface
     * passed in, using UNSPECIFIED specs so that the unconstrained wanted size is reported. It
     * then logs that size with the context height and the view position.
     */
    public final void logDialogShowSize(Context context, DialogInterface dialogInterface) {
        LogC.info(TAG, "showDialogWidthAndHeight OpenNFCDialog listener show");
        if (this.dialog == null) {
            LogC.error(TAG, "showDialogWidthAndHeight OpenNFCDialog listener alertDialog == null");
            return;
        }
        Window dialogWindow = this.dialog.getWindow();
        if (dialogWindow == null) {
            LogC.error(TAG, "showDialogWidthAndHeight OpenNFCDialog listener window == null");
            return;
        }
        View dialogView = dialogWindow.getDecorView();
        dialogView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredWidth = dialogView.getMeasuredWidth();
        int measuredHeight = dialogView.getMeasuredHeight();
        int requestHeight = UiUtil.getContextHeight(context);
        float Y = dialogView.getY();
        float X = dialogView.getX();
        LogC.info(TAG, "showDialogWidthAndHeight OpenNFCDialog listener witdth # height : " + measuredWidth + " # " + measuredHeight + ", screenH" + requestHeight + ", Y : " + Y + ", X : " + X);
    }

    /**
     * NFC was just switched on from the dialog: the double click power introduction is offered
     * next (see checkDoubleClickPower).
     */
    public void handleOpenNfc(String source) {
        LogC.infoWithFlag(TAG, "handleOpenNfc, source: " + source, false);
        // Uses the context from BaseCommonContext rather than one passed in by the caller.
        checkDoubleClickPower(com.huawei.wallet.logic.down.BaseCommonContext.getContext());
    }
}
