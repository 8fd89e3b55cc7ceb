/*
 * Builds and shows a non-cancelable dialog for a failed authorization in one of two modes, error
 * info (type 0) or exceed quantity (type 1). A static factory fills the fields, calls initView to
 * inflate the layout and wire every button to this instance, picks which button row is visible,
 * then shows the dialog. onClick maps the tapped button to a result code and reports an event. It
 * then hands the code to the caller's callback; some buttons first open a web page or dismiss the
 * dialog. dialogType, the two URLs, fromType and description must be set before initView and any
 * click, because both read them.
 */
package com.huawei.wallet.nfc.bankcard.unionpay;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.oobe.OOBEOpenCardHelper;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.LinkedHashMap;

public class AuthFailedViewDialog implements DialogInterface, View.OnClickListener {
    /**
     * Codes passed to the callback by onClick, which assigns the matching literals 1 to 5 rather
     * than these names.
     */
    public static final int RESULT_APPEAL = 4;
    public static final int RESULT_BACK = 2;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_EDIT_PHONE = 3;
    public static final int RESULT_HANDLE_RIGHT = 5;
    public static final String TAG = "AuthFailedViewDialog";
    /**
     * Values of dialogType; the factories assign the literals 0 and 1 directly.
     */
    public static final int TYPE_ERROR_INFO = 0;
    public static final int TYPE_EXCEED_QUANTITY = 1;
    public View btnAppeal;
    public View btnBack;
    public HwButton btnCancel;
    public HwButton btnEditPhone;
    public HwButton btnHandleRight;
    public Context context;
    public HwDialogInterface dialog;
    public View dialogBottomLine;
    /**
     * Decides what the right-hand button does and which event name the cancel button reports.
     */
    public int dialogType;
    public String fromType;

    public LinearLayout threeButtonLayout;

    public String appealUrl;

    public String exceedQuantityUrl;

    public LinearLayout twoButtonLayout;

    public String description;

    public CommOneCallback<Integer> callback;

    /**
     * Returns the dialog so the caller can dismiss it later. The three-button row appears only
     * when appealUrl is non-empty and fromType is not an OOBE type. Otherwise the two-button row
     * shows, and its right button is relabelled to modify the phone, which onClick treats as
     * result 3 for type 0. For example, an empty appealUrl always gives two buttons, whatever
     * fromType is.
     */
    public static AuthFailedViewDialog showErrorInfoDialog(Context context2, String errorText, String appealUrl, String fromType2, CommOneCallback<Integer> callback) {
        LogC.info(TAG, "showErrorInfoDialog, fromType:" + fromType2);
        AuthFailedViewDialog dialog2 = new AuthFailedViewDialog();
        dialog2.context = context2;
        dialog2.dialogType = 0;
        dialog2.appealUrl = appealUrl;
        dialog2.description = errorText;
        dialog2.fromType = fromType2;
        dialog2.callback = callback;
        dialog2.initView(context2);
        if (!TextUtils.isEmpty(dialog2.appealUrl) && !OOBEOpenCardHelper.isOobeFromType(fromType2)) {
            dialog2.threeButtonLayout.setVisibility(View.VISIBLE);
        } else {
            dialog2.twoButtonLayout.setVisibility(View.VISIBLE);
            dialog2.btnHandleRight.setText(context2.getString(R.string.bankcard_unionpay_auth_modify_phone));
        }
        // The dialog was just created, so this normally shows it exactly once.
        if (!dialog2.dialog.isShowing()) {
            dialog2.dialog.show();
        }
        return dialog2;
    }

    /**
     * Returns nothing, so the caller can close this dialog only through its buttons. The title is
     * shown as the body text. Only the two-button row is made visible, and its right button opens
     * exceedQuantityUrl (result 5).
     */
    public static void showExceedQuantityDialog(Context context2, String title, String exceedQuantityUrl, String fromType2, CommOneCallback<Integer> callback) {
        AuthFailedViewDialog dialog2 = new AuthFailedViewDialog();
        dialog2.context = context2;
        dialog2.dialogType = 1;
        dialog2.description = title;
        dialog2.exceedQuantityUrl = exceedQuantityUrl;
        dialog2.fromType = fromType2;
        dialog2.callback = callback;
        dialog2.initView(context2);
        dialog2.twoButtonLayout.setVisibility(View.VISIBLE);
        if (!dialog2.dialog.isShowing()) {
            dialog2.dialog.show();
        }
        LogC.info("AuthFailedViewDialog", "showExceedQuantityDialog");
    }

    /**
     * In elder mode, each button's height becomes -2 (LayoutParams.WRAP_CONTENT) so it can grow
     * with its text. The casts require the buttons to sit directly in LinearLayouts. The appeal
     * button keeps its background. This must run after initView has bound every button field, or
     * the fields are still null.
     */
    public final void adaptElderMode() {
        if (ElderModeUtil.isElderMode()) {
            LinearLayout.LayoutParams paramsAppeal = (LinearLayout.LayoutParams) this.btnAppeal.getLayoutParams();
            paramsAppeal.height = -2;
            this.btnAppeal.setLayoutParams(paramsAppeal);
            LinearLayout.LayoutParams paramsBack = (LinearLayout.LayoutParams) this.btnBack.getLayoutParams();
            paramsBack.height = -2;
            this.btnBack.setLayoutParams(paramsBack);
            this.btnBack.setBackground(this.context.getDrawable(R.drawable.text_click_link_selector_elder));
            LinearLayout.LayoutParams paramsEdit = (LinearLayout.LayoutParams) this.btnEditPhone.getLayoutParams();
            paramsEdit.height = -2;
            this.btnEditPhone.setLayoutParams(paramsEdit);
            this.btnEditPhone.setBackground(this.context.getDrawable(R.drawable.text_click_link_selector_elder));
            LinearLayout.LayoutParams paramCancel = (LinearLayout.LayoutParams) this.btnCancel.getLayoutParams();
            paramCancel.height = -2;
            this.btnCancel.setLayoutParams(paramCancel);
            this.btnCancel.setBackground(this.context.getDrawable(R.drawable.text_click_link_selector_elder));
            LinearLayout.LayoutParams paramsRight = (LinearLayout.LayoutParams) this.btnHandleRight.getLayoutParams();
            paramsRight.height = -2;
            this.btnHandleRight.setLayoutParams(paramsRight);
            this.btnHandleRight.setBackground(this.context.getDrawable(R.drawable.text_click_link_selector_elder));
        }
    }

    public final void initView(Context context2) {
        // The layout is inflated with no parent and handed to the dialog as its list content.
        View view = LayoutInflater.from(context2).inflate(R.layout.open_card_failed_dialog, (ViewGroup) null, false);
        this.dialog = WidgetBuilder.createDialog(context2);
        this.dialog.setListContentView(view);
        this.dialog.setTitle("");
        // Neither back nor an outside touch closes the dialog, so it closes only through a button
        // or dismiss().
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
        TextView mDescriptionTV = (TextView) view.findViewById(R.id.description_tv);
        this.btnEditPhone = (HwButton) view.findViewById(R.id.btn_edit_phonenumber);
        this.btnEditPhone.setText(context2.getString(R.string.bankcard_unionpay_auth_modify_phone));
        this.btnEditPhone.setOnClickListener(this);
        this.btnAppeal = view.findViewById(R.id.btn_appeal);
        this.btnAppeal.setOnClickListener(this);
        this.btnBack = view.findViewById(R.id.btn_back);
        this.btnBack.setOnClickListener(this);
        this.btnCancel = (HwButton) view.findViewById(R.id.btn_cancel);
        this.btnCancel.setOnClickListener(this);
        this.btnHandleRight = (HwButton) view.findViewById(R.id.btn_handle_right);
        this.btnHandleRight.setOnClickListener(this);
        this.dialogBottomLine = view.findViewById(R.id.dialog_bottom_line);
        // Reads description, so the factory has to store it before calling initView.
        mDescriptionTV.setText(this.description);
        this.twoButtonLayout = (LinearLayout) view.findViewById(R.id.layout_two_btn);
        this.threeButtonLayout = (LinearLayout) view.findViewById(R.id.layout_third_btn);
        adaptElderMode();
    }

    @Override
    public void cancel() {
    }

    /**
     * The null check lets dismissal run even if initView never created the dialog.
     */
    public final void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Posting to the UI thread lets dismiss() be called from any thread.
        UIUtil.runOnUiThread(new WalletRunnable() {
            public void run() {
                AuthFailedViewDialog.this.dismissDialog();
            }
        });
    }

    /**
     * Opens the URL in the in-app web view with back navigation and the JS interfaces from
     * UnionAccountInfoUtil, then closes this dialog. The appeal and exceed-quantity buttons both
     * go through here.
     */
    public final void openWebView(String url) {
        WalletWebViewIntentData webViewIntent = new WalletWebViewIntentData();
        webViewIntent.setUrl(url);
        webViewIntent.setCanGoBack(true);
        webViewIntent.setTitle("");
        webViewIntent.setBizName("BankCard_NfcTag");
        webViewIntent.addJsInterfaces(UnionAccountInfoUtil.getJsInterfaces());
        WalletWebViewActivity.startWebView(this.context, webViewIntent);
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        LogC.info("AuthFailedViewDialog", "click menu");
        int resId = view.getId();
        int buttonType = 0;
        String methodName = "";
        // A repeated tap on the same button is dropped with no report and no callback.
        if (WalletDoubleClickUtil.isDoubleClick(resId)) {
            LogC.info("AuthFailedViewDialog", "click double");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Without a network, every button only shows a toast; the dialog stays open and no event
        // or callback fires.
        if (NetworkUtil.isNetworkAvailable(this.context)) {
            // Modify phone gives result 3 but leaves the dialog open; closing it is up to the
            // callback.
            if (resId == R.id.btn_edit_phonenumber) {
                methodName = UpAccountReportEvent.EVENT_MODIFY_PHONE;
                buttonType = 3;
            } else if (resId == R.id.btn_appeal) {
                methodName = UpAccountReportEvent.EVENT_APPEAL;
                openWebView(this.appealUrl);
                buttonType = 4;
            } else if (resId == R.id.btn_handle_right) {
                if (this.dialogType == 1) {
                    methodName = UpAccountReportEvent.EVENT_EXCEED_QUANTITY_HANDLE;
                    openWebView(this.exceedQuantityUrl);
                    buttonType = 5;
                } else if (this.dialogType == 0) {
                    methodName = UpAccountReportEvent.EVENT_MODIFY_PHONE;
                    buttonType = 3;
                }
            } else if (resId == R.id.btn_back) {
                methodName = UpAccountReportEvent.EVENT_BACK;
                if (this.dialog != null) {
                    this.dialog.dismiss();
                }
                buttonType = 2;
            } else if (resId == R.id.btn_cancel) {
                // Cancel always closes the dialog with result 1; only the reported event name
                // varies by mode.
                if (this.dialogType == 1) {
                    methodName = UpAccountReportEvent.EVENT_EXCEED_QUANTITY_CANCEL;
                } else if (this.dialogType == 0) {
                    methodName = UpAccountReportEvent.EVENT_BACK;
                }
                if (this.dialog != null) {
                    this.dialog.dismiss();
                }
                buttonType = 1;
            } else {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // The event is reported with an empty property map before the callback runs; the
            // callback is optional.
            UpAccountReportEvent.report(methodName, TAG, new LinkedHashMap(), this.fromType);
            if (this.callback != null) {
                this.callback.callback(Integer.valueOf(buttonType));
            }
        } else {
            ToastManager.showToastText(this.context, this.context.getString(R.string.no_network));
        }
        // Each exit path of onClick passes through clickOnView exactly once.
        ViewClickInstrumentation.clickOnView(view);
    }
}
