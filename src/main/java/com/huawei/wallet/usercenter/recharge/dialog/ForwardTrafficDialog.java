/*
 * Shows a bottom dialog for ordering a traffic package: it displays the product details, requests
 * an SMS verification code, and on confirm submits the order and opens a processing web page.
 * showOrderingDialog must run first, because it stores the card, phone, product and carrier data
 * and the activity that the later calls use. A 60-second resend window is shared through a
 * per-phone timestamp in UserCenterPreferences. Network calls run on ThreadPoolFactory workers,
 * and their results come back to the UI thread through UIUtil.runOnUiThread. Closing the dialog
 * stops the countdown and unregisters SMS auto-fill.
 */
package com.huawei.wallet.usercenter.recharge.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.sms.iface.IReadSmsCodeCallBack;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.WalletAccountInfoJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletTokenInfoJsInterface;
import com.huawei.wallet.business.financialcommon.api.sms.AutoFillSmsCodeHelper;
import com.huawei.wallet.business.financialcommon.api.sms.SmsTemplate;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.usercenter.recharge.helper.SmsCodeTimeHelper;
import com.huawei.wallet.usercenter.recharge.jsinterface.TrafficRechargeJavaScriptInterface;
import com.huawei.wallet.usercenter.recharge.manager.RechargeServiceManager;
import com.huawei.wallet.usercenter.recharge.response.ConfirmRechargeResponse;
import com.huawei.wallet.usercenter.recharge.response.QueryProductDetailResponse;
import com.huawei.wallet.usercenter.recharge.util.RechargeCenterDataUtil;
import com.huawei.wallet.util.smscode.WalletCardSmsUtils;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 输入短信验证码并确定订购的弹窗
 */
public class ForwardTrafficDialog {

    /**
     * Used both as the log tag and as the task tag for every ThreadPoolFactory job started here.
     */
    public static final String TAG = "ForwardTrafficDialog";

    /**
     * Dictionary key under which GetDicUtil looks up the per-carrier SMS template that auto-fill
     * matches against.
     */
    public static final String SMS_CODE_TEMPLATE_KEY = "SmsCodeTemplate";

    /**
     * Minimum code length that enables the confirm button. maskPhoneNumber also uses it: input of
     * 6 characters or fewer (4 + 2) is not masked.
     */
    public static final int SMS_CODE_LENGTH = 4;

    /**
     * 短信验证码框
     */
    public HwEditText smsCodeBox;

    /**
     * Tapping it requests a new code. SmsCodeTimeHelper drives its countdown display.
     */
    public HwTextView retryView;

    public HwButton confirmButton;

    public Context context;

    public Activity activity;

    /**
     * Starts at 0. It is passed to startSmsCountdown both when a new code is sent and on retry.
     */
    public int countdownSeconds = 0;

    /**
     * Built once on the first showOrderingDialog call. It is never set back to null, so later
     * calls reuse the same view and only show it again.
     */
    public HwDialogInterface dialog;

    /**
     * Sent unchanged with every confirmRecharge request.
     */
    public final Map<String, String> extraParams;

    public String cardId;

    public String phoneNumber;

    public String productId;

    public String payChannel;

    /**
     * Set to "recharge_" plus the product's carrier code. It selects the SMS template used for
     * auto-fill.
     */
    public String carrierKey;

    public boolean autoFillEnabled = false;

    public SmsCodeTimeHelper smsCodeTimeHelper;

    public HwTextView packageNameView;

    public HwTextView subNameView;

    public HwTextView fullQuoteView;

    public HwTextView descView;

    public HwImageView closeButton;

    public WalletCardSmsUtils cardSmsUtils;

    public AutoFillSmsCodeHelper autoFillHelper;

    /**
     * Cancelling (for example by touching outside, which is enabled) goes through closeDialog, so
     * helpers are released just as with the close button.
     */
    public DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            closeDialog();
        }
    };

    /**
     * Shared by the retry view, confirm button and close button. Every exit path ends with
     * ViewClickInstrumentation.clickOnView so analytics sees each click, including the early
     * returns.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(View v) {
            if (v.getId() == R.id.retry_view) {
                dealClickRetry(v);
            } else if (v.getId() == R.id.close_button) {
                LogC.i(TAG, "onClick close_button", false);
                RechargeCenterDataUtil.reportEventWithResult(context, "event_id_click_recharge_close",
                        "click close button",
                        "click close button");
                RechargeCenterDataUtil.reportEventWithParam("event_id_click_recharge_close",
                        "click close button");
                closeDialog();
            } else if (v.getId() == R.id.confirm_button) {
                // Ignores a second rapid tap before the button is disabled, so two confirm
                // requests are not sent.
                if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
                    LogC.i(TAG, "onClick to confirm_button double click and return", false);
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }

                if (smsCodeBox.getText() == null) {
                    LogC.i(TAG, "smcCode is null", false);
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                // Blocks further taps while the request is in flight. dealConfirmRechargeFail
                // makes the button clickable again; on success the dialog closes instead.
                confirmButton.setClickable(false);
                RechargeServiceManager rechargeServiceManager = new RechargeServiceManager();

                ThreadPoolFactory.execute(10010, TAG, "queryProductDetail",
                        () -> requestConfirmRecharge(rechargeServiceManager));
            } else {
                LogC.i(TAG, "onClick other", false);
            }
            ViewClickInstrumentation.clickOnView(v);
        }
    };

    /**
     * Turns the confirm button on only once a usable code has been typed, whether typed by hand or
     * filled by auto-fill.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            RechargeCenterDataUtil.reportEventWithResult(context, "event_id_before_sms_code_text_changed",
                    "before sms code text changed", "before sms text changed");
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // no need
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String smsCode = editable.toString();
            // Example: "123" keeps the button disabled and "1234" enables it. A string that
            // StringUtil treats as empty also disables it.
            if (StringUtil.isEmpty(smsCode, true) || smsCode.length() < SMS_CODE_LENGTH) {
                setConfirmButtonEnabled(false);
            } else {
                setConfirmButtonEnabled(true);
            }
            RechargeCenterDataUtil.reportEventWithResult(context, "event_id_after_sms_code_text_changed",
                    "after sms code text changed", "after sms text changed");
        }
    };

    /**
     * 构造器
     *
     * @param extraParams extraParams
     */
    public ForwardTrafficDialog(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    /**
     * Does nothing before the view is inflated (the button is null then) or while the button is
     * not visible.
     */
    public final void setConfirmButtonEnabled(boolean isEnable) {
        if (confirmButton != null && confirmButton.getVisibility() == View.VISIBLE) {
            confirmButton.setEnabled(isEnable);
        }
    }

    /**
     * Shows the dialog only if it has been built and is not already on screen, so repeated calls
     * do not stack show() calls.
     */
    public final void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 显示输入短信验证码弹窗
     *
     * @param activity       activity
     * @param productDetail  productDetail
     * @param cardId         cardId
     * @param phoneNumber    phoneNumber
     * @param productId       productId
     * @param payChannel     payChannel
     */
    public void showOrderingDialog(Activity activity, QueryProductDetailResponse productDetail, String cardId,
                  String phoneNumber, String productId, String payChannel) {
        // The context is the application-wide one from BaseCommonContext, not the activity. The
        // activity is kept separately for building dialogs.
        context = BaseCommonContext.getInstance().getContext();
        this.activity = activity;
        this.cardId = cardId;
        this.phoneNumber = phoneNumber;
        this.productId = productId;
        this.payChannel = payChannel;
        // Example: carrier code "CM" gives carrierKey "recharge_CM".
        this.carrierKey = "recharge_" + productDetail.getCarrierCode();
        WeakReference<Activity> weakContext = new WeakReference<>(activity);
        if (weakContext.get() == null) {
            LogC.e(TAG, "showOrderingDialog,activity is null.", false);
            return;
        }
        // The product texts are set only while building. A later call with a different
        // productDetail keeps the first product's texts on screen.
        if (dialog == null) {
            LogC.i(TAG, "showOrderingDialog,dialog is null,create showViewReasonDialog.", false);
            dialog = WidgetBuilder.createDialog(weakContext.get());
            View view = LayoutInflater.from(weakContext.get()).inflate(R.layout.forward_traffic_dialog, null);
            dialog.setCustomContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentCanScroll(true);
            dialog.setOnCancelListener(cancelListener);
            // Must run after the dialog exists, because setDialogHeight reads the dialog's content
            // layout.
            setDialogHeight();
            dialog.isForbidSetHeightEqualWidth(true);

            packageNameView = view.findViewById(R.id.view_package_name);
            packageNameView.setText(productDetail.getProductName());

            subNameView = view.findViewById(R.id.view_sub_name);
            subNameView.setText(productDetail.getSubName());

            fullQuoteView = view.findViewById(R.id.view_full_quote);
            fullQuoteView.setText(productDetail.getPriceDesc());

            descView = view.findViewById(R.id.view_desc);
            String descContent = buildProductDesc(productDetail);
            descView.setText(descContent);

            smsCodeBox = view.findViewById(R.id.verification_code_box);
            initSmsCodeBox(smsCodeBox, cardId);

            retryView = view.findViewById(R.id.retry_view);
            retryView.setClickable(true);
            retryView.setOnClickListener(clickListener);

            confirmButton = view.findViewById(R.id.confirm_button);
            // Disabled until the text watcher sees at least SMS_CODE_LENGTH characters.
            confirmButton.setEnabled(false);
            confirmButton.setOnClickListener(clickListener);

            closeButton = view.findViewById(R.id.close_button);
            closeButton.setOnClickListener(clickListener);
        }
        showDialog();
        // Reads when a code was last sent to this phone (0 if never), so reopening within 60
        // seconds resumes the countdown instead of sending again.
        long lastRetryVerificationCode = UserCenterPreferences.getInstance(context)
                .getLong("Time_" + this.phoneNumber, 0L);
        long intervalTime = System.currentTimeMillis() - lastRetryVerificationCode;
        LogC.i(TAG, "IntervalTime is " + intervalTime, false);
        // Example: 25,300 ms elapsed becomes 25 s, so the countdown resumes at 35. A zero,
        // negative or 60,000+ ms interval sends a fresh code.
        if (intervalTime > 0L && intervalTime < 60000L) {
            startSmsCountdown(60 - ((int) (intervalTime / 1000L)));
        } else {
            // Sends the code in the background; only a failure comes back to the UI. The timestamp
            // is stored right away, before the result is known.
            ThreadPoolFactory.execute(10010, TAG,
                    "showOrderingDialog", () -> requestSmsCode());
            startSmsCountdown(countdownSeconds);
            UserCenterPreferences.getInstance(context).putLong("Time_" + phoneNumber, System.currentTimeMillis());
            autoFillSmsCode();
            RechargeCenterDataUtil.reportEventWithResult(context, "event_id_show_forward_traffic_dialog",
                    "show dialog",
                    "entre forward traffic dialog");
        }
    }

    /**
     * Creates the helper lazily on first use, bound to retryView. Each call restarts the countdown
     * with the given seconds.
     */
    public final void startSmsCountdown(int time) {
        if (smsCodeTimeHelper == null) {
            smsCodeTimeHelper = new SmsCodeTimeHelper(context, retryView);
        }
        smsCodeTimeHelper.startCountDown(time);
    }

    /**
     * 停止倒计时并注销短信自动填充
     */
    public void releaseHelpers() {
        if (smsCodeTimeHelper != null) {
            smsCodeTimeHelper.stop();
        }

        if (autoFillHelper != null) {
            LogC.i(TAG, "mHelper unregister", false);
            autoFillHelper.unregister();
        }
    }

    /**
     * Creates the auto-fill helper once with a callback into this dialog. The template lookup and
     * registration run on a worker thread.
     */
    public final void autoFillSmsCode() {
        WeakReference<Activity> weakContext = new WeakReference<>(activity);
        if (weakContext.get() == null) {
            LogC.e(TAG, "autoFillSmsCode,activity is null.", false);
            return;
        }
        if (autoFillHelper == null) {
            autoFillHelper = new AutoFillSmsCodeHelper(weakContext.get(), new SmsAutoMatchSuccessCallBack());
        }

        ThreadPoolFactory.execute(10010, TAG, "autoFillSmsCode", new WalletRunnable() {
            @Override
            public void run() {
                // The template is looked up per carrier. With no template for this carrierKey,
                // auto-fill is simply not registered and the code must be typed.
                String smsCodeKey = GetDicUtil.getValue(SMS_CODE_TEMPLATE_KEY, carrierKey);
                if (!StringUtil.isEmpty(smsCodeKey, true)) {
                    if (autoFillHelper != null) {
                        autoFillHelper.setVerifyRule(new SmsTemplate(smsCodeKey));
                        autoFillHelper.register();
                    }
                } else {
                    LogC.i(TAG, "autoFillSmsCode,not has smsCodeKey " + carrierKey, false);
                }
            }
        });
    }

    /**
     * Called when an incoming SMS matches the template. The code is handed to the UI thread
     * because it changes the edit text.
     */
    public class SmsAutoMatchSuccessCallBack implements IReadSmsCodeCallBack {
        @Override
        public void onSmsCodeRead(final String code) {
            UIUtil.runOnUiThread(() -> fillSmsCode(code));
        }

        private void fillSmsCode(String code) {
            LogC.i(TAG, "SmsAutoMatchSuccessCallBack.", false);
            if (code != null) {
                // Setting the text fires the text watcher, so a 4-character or longer code enables
                // confirm at once. The cursor is then moved to the end of the code.
                smsCodeBox.setText(code);
                smsCodeBox.setSelection(code.length());
            }
        }
    }

    /**
     * 关闭弹窗
     */
    public void closeDialog() {
        LogC.i(TAG, "closeDialog in.", false);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (cardSmsUtils != null) {
            cardSmsUtils.unregisterSmsObserver();
        }
        releaseHelpers();
    }

    /**
     * Restarts the countdown, refreshes the shared 60-second timestamp and re-arms auto-fill
     * before the new code request goes out.
     */
    public final void dealClickRetry(View v) {
        if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
            LogC.i(TAG, "onClick to retry_view and return", false);
            return;
        }
        RechargeCenterDataUtil.reportEventWithResult(context, "event_id_click_recharge_get_sms_code",
                "click retry",
                "click retry get smscode");
        RechargeCenterDataUtil.reportEventWithParam("event_id_click_recharge_get_sms_code",
                "click retry get smscode");
        startSmsCountdown(countdownSeconds);
        UserCenterPreferences.getInstance(context).putLong("Time_" + phoneNumber, System.currentTimeMillis());
        autoFillSmsCode();
        ThreadPoolFactory.execute(10010, TAG,
                "dealClickRetry", () -> requestSmsCode());
    }

    /**
     * Runs on the UI thread after a failed confirm. Clickability is restored first, so even an
     * early return below leaves the button usable.
     */
    public final void dealConfirmRechargeFail(int returnCode) {
        confirmButton.setClickable(true);
        if (context == null) {
            context = BaseCommonContext.getInstance().getContext();
        }
        RechargeCenterDataUtil.reportEventWithResult(context, "event_id_click_recharge_confrim_handling",
                "click confirm handing",
                "confirm handing fail,returnCode is " + returnCode);
        RechargeCenterDataUtil.reportEventWithParam("event_id_click_recharge_confrim_handling",
                "confirm handing fail,returnCode is " + returnCode);
        LogC.i(TAG, "dealConfirmRechargeFail,returnCode is " + returnCode, false);
        // Code 2006 opens a dialog that cannot be cancelled, with one OK button. Codes 2008, 2011
        // and 2012 each show their own toast. Any other code shows the generic server-exception
        // toast.
        if (returnCode == 2006) {
            // The message dialog needs the activity. If the activity is gone, nothing is shown for
            // this code.
            WeakReference<Activity> weakContext = new WeakReference<>(activity);
            if (weakContext.get() == null) {
                LogC.e(TAG, "dealConfirmRechargeFail,activity is null.",
                        false);
                return;
            }
            HwDialogInterface showViewReasonDialog = WidgetBuilder.createDialog(weakContext.get());
            showViewReasonDialog.setCancelable(false);
            showViewReasonDialog.setMessage(context.getResources().getString(
                    R.string.hw_recharge_no_product_available));
            showViewReasonDialog.setPositiveButton(R.string.nfc_cvv_code_introduction_ok, new ConfirmFailDialogListener());
            showViewReasonDialog.show();
        } else if (returnCode == 2008) {
            ToastManager.showToast(context, R.string.hw_recharge_confirm_has_handled);
        } else if (returnCode == 2011) {
            ToastManager.showToast(context, R.string.umps_retrun_error_75_message);
        } else if (returnCode == 2012) {
            ToastManager.showToast(context, R.string.umps_retrun_error_74_message);
        } else {
            ToastManager.showToast(context, R.string.nfc_virtual_server_exception);
        }
    }

    /**
     * Maps failed code requests to toasts: 6001, 6002 and 6003 each have their own message, and
     * any other code gets the generic one. Without a live activity nothing is shown.
     */
    public final void dealRetrySmsCodeFail(int returnCode) {
        LogC.i(TAG, "dealRetrySmsCodeFail fail,returnCode is " + returnCode, false);
        WeakReference<Activity> weakContext = new WeakReference<>(activity);
        if (weakContext.get() == null) {
            LogC.e(TAG, "dealRetrySmsCodeFail,activity is null.", false);
            return;
        }
        if (returnCode == 6002) {
            ToastManager.showToast(weakContext.get(), R.string.petalpay_get_otpcode_too_fast);
        } else if (returnCode == 6001) {
            ToastManager.showToast(weakContext.get(), R.string.hw_recharge_sms_cannot_send);
        } else if (returnCode == 6003) {
            ToastManager.showToast(weakContext.get(), R.string.hw_recharge_sms_code_not_support);
        } else {
            ToastManager.showToast(weakContext.get(), R.string.nfc_virtual_server_exception);
        }
    }

    /**
     * Builds the multi-line description, one labelled line per field. The renewal and unsubscribe
     * lines are added only when they have text. The product description always comes last, with no
     * trailing line separator.
     */
    public final String buildProductDesc(QueryProductDetailResponse productDetail) {
        if (context == null) {
            context = BaseCommonContext.getInstance().getContext();
        }
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append(context.getResources().getString(R.string.hw_recharge_forward_traffic_payment_method));
        // Uses the readable name from RechargeCenterDataUtil when it has one; otherwise the raw
        // pay method value is shown.
        String payMethod = RechargeCenterDataUtil.getPaymentMethod(productDetail.getPayMethod());
        if (!TextUtils.isEmpty(payMethod)) {
            infoBuilder.append(payMethod);
        } else {
            infoBuilder.append(productDetail.getPayMethod());
        }
        infoBuilder.append(System.lineSeparator());
        infoBuilder.append(context.getResources().getString(
                R.string.hw_recharge_forward_traffic_receipt_method)).append(productDetail.getArrivalMethod());
        infoBuilder.append(System.lineSeparator());
        infoBuilder.append(context.getResources().getString(
                R.string.hw_recharge_forward_traffic_effective_time)).append(productDetail.getAvailableTime());
        infoBuilder.append(System.lineSeparator());
        infoBuilder.append(context.getResources().getString(
                R.string.hw_recharge_forward_traffic_subscription_times)).append(productDetail.getOrderTimes());
        infoBuilder.append(System.lineSeparator());
        if (!StringUtil.isEmpty(productDetail.getRenewalRule(), true)) {
            infoBuilder.append(context.getResources().getString(
                    R.string.hw_recharge_forward_traffic_renewal_rules)).append(productDetail.getRenewalRule());
            infoBuilder.append(System.lineSeparator());
        }
        if (!StringUtil.isEmpty(productDetail.getUnsubscribeRule(), true)) {
            infoBuilder.append(context.getResources().getString(
                    R.string.hw_recharge_forward_traffic_unsubscription_rules))
                    .append(productDetail.getUnsubscribeRule());
            infoBuilder.append(System.lineSeparator());
        }

        infoBuilder.append(context.getResources().getString(
                R.string.hw_recharge_forward_traffic_product_description))
                .append(productDetail.getProductDesc());
        return infoBuilder.toString();
    }

    /**
     * Replaces the characters at indexes 3 to 6 with '*'. Example: "12345678901" gives
     * "123****8901". Null, empty or input of 6 characters or fewer gives "", so indexes 3 to 6
     * always exist when masking.
     */
    public final String maskPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() <= SMS_CODE_LENGTH + 2) {
            return "";
        }
        StringBuilder numberBuilder = new StringBuilder();
        for (int i = 0; i < phoneNumber.length(); i++) {
            char number = phoneNumber.charAt(i);
            if (i >= 3 && i <= 6) {
                numberBuilder.append('*');
            } else {
                numberBuilder.append(number);
            }
        }
        return numberBuilder.toString();
    }

    /**
     * Runs on a worker thread. A return code of 0 is silent; any other code is passed to the UI
     * thread for a toast.
     */
    public final void requestSmsCode() {
        RechargeServiceManager rechargeServiceManager = new RechargeServiceManager();
        int returnCode = rechargeServiceManager.applyRechargeSmsCode(cardId, phoneNumber).getReturnCode();
        if (returnCode != 0) {
            UIUtil.runOnUiThread(() -> onRequestSmsCodeFail(returnCode));
        }
    }

    /**
     * The hint text includes the masked form of cardNo. If masking returns "", the hint is still
     * set, with an empty value.
     */
    public final void initSmsCodeBox(HwEditText smsCodeEditText, String cardNo) {
        if (context == null) {
            context = BaseCommonContext.getInstance().getContext();
        }
        String phoneNumber = maskPhoneNumber(cardNo);
        smsCodeEditText.setHint(context.getString(R.string.hw_recharge_forward_traffic_send_sms_to,
                phoneNumber));
        smsCodeEditText.addTextChangedListener(textWatcher);
        smsCodeEditText.setOnFocusChangeListener(new SmsOnFocusListener());
    }

    public final void onRequestSmsCodeFail(int returnCode) {
        dealRetrySmsCodeFail(returnCode);
    }

    /**
     * 设置弹框的高度
     */
    public void setDialogHeight() {
        // Only changes the layout when its parameters are LinearLayout ones. All margins are
        // cleared so the content spans the full width.
        View view = dialog.getContentLayout();
        if (view != null) {
            if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.setMarginStart(0);
                params.setMarginEnd(0);
                params.setMargins(0, 0, 0, 0);
                int screenHeight = ScreenUtil.getScreenHeight(this.context);
                // Example: for a screen height of 2400, fold state 1 gives 1200. Any other case
                // gives 2400 * 63 / 100 = 1512. The multiplication comes first, so integer
                // division does not drop the fraction early.
                if (UiUtil.isFoldableScreen(this.context) && UiUtil.getFoldState(this.context) == 1) {
                    // 将弹窗高度设置为屏幕一半
                    params.height = screenHeight / 2;
                } else {
                    // 将弹窗高度设置为屏幕0.63
                    params.height = screenHeight * 63 / 100;
                }
            }
        }
    }

    /**
     * Runs on a worker thread and reads the entered code from the edit text. Success and failure
     * are each handled on the UI thread through UIUtil.runOnUiThread.
     */
    private void requestConfirmRecharge(RechargeServiceManager rechargeServiceManager) {
        ConfirmRechargeResponse rsp = rechargeServiceManager.confirmRecharge(cardId, phoneNumber,
                smsCodeBox.getText().toString(), extraParams);
        if (rsp.getReturnCode() == 0) {
            dealConfirmRechargeSuccess();
            String orderNo = rsp.getOrderNo();
            // The processing page address comes from the dictionary, with h5Title=false appended
            // as a query parameter.
            Uri.Builder url = Uri.parse(GetDicUtil.getValue(
                    "recharge_url",
                    "processing_url")).buildUpon()
                    .appendQueryParameter(
                            "h5Title",
                            "false");
            UIUtil.runOnUiThread(() -> openProcessingPage(url, orderNo));
        } else {
            UIUtil.runOnUiThread(() -> onConfirmRechargeFail(rsp));
        }
    }

    /**
     * Only records analytics. It runs on the worker thread, before the processing page opens.
     */
    public final void dealConfirmRechargeSuccess() {
        if (context == null) {
            context = BaseCommonContext.getInstance().getContext();
        }

        RechargeCenterDataUtil.reportEventWithResult(context, "event_id_click_recharge_confrim_handling",
                "click confirm handing",
                "confirm handing success,wait for service back");
        RechargeCenterDataUtil.reportEventWithParam("event_id_click_recharge_confrim_handling",
                "confirm handing success,wait for service back");
    }

    /**
     * Hands the order number to the page through TrafficRechargeJavaScriptInterface. It also adds
     * the account and token interfaces and the dictionary name "recharge_url_white_list", then
     * closes this dialog after launching.
     */
    private void openProcessingPage(Uri.Builder url, final String orderNo) {
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url.toString());
        intentData.setDicName("recharge_url_white_list");
        TrafficRechargeJavaScriptInterface javaScriptInterface = new TrafficRechargeJavaScriptInterface();
        javaScriptInterface.setOrderNo(orderNo);
        intentData.addJsInterface(javaScriptInterface);
        intentData.addJsInterface(new WalletAccountInfoJsInterface());
        intentData.addJsInterface(new WalletTokenInfoJsInterface());
        intentData.setCanGoBack(true);
        intentData.setShowTitle(false);
        // Launched with the application context stored in showOrderingDialog, not with the
        // activity.
        WalletWebViewActivity.launch(context, intentData);
        closeDialog();
    }

    private void onConfirmRechargeFail(ConfirmRechargeResponse rsp) {
        int returnCodeValue = rsp.getReturnCode();
        dealConfirmRechargeFail(returnCodeValue);
    }

    /**
     * The private constructor means only this class creates it, for the single button of the
     * failure dialog. It dismisses that dialog and reports the click to analytics.
     */
    public static class ConfirmFailDialogListener implements DialogInterface.OnClickListener {
        private ConfirmFailDialogListener() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            LogC.i(TAG, "confirmFailDialogListener clicked.", false);
            if (dialog != null) {
                dialog.dismiss();
            }
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Only forwards focus changes of the code box to analytics; it has no effect on input.
     */
    public static class SmsOnFocusListener implements View.OnFocusChangeListener {
        private SmsOnFocusListener() {
        }

        @Override
        @HAInstrumented
        public void onFocusChange(View view, boolean hasFocus) {
            ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
        }
    }
}
