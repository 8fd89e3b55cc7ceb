/*
 * Runs the full-screen SMS one-time-code step of binding a card for sign-and-pay: it shows a code
 * field with a resend countdown, sends the code through a presenter, and reports the outcome to a
 * SignCardOtpCallback. When the activity is created, the views are bound, SMS listening starts
 * once the READ_SMS permission is granted, a presenter is picked, and a pre-sign request either
 * goes out or an earlier countdown resumes. The presenter answers through showOtpResult and
 * showOtpResultWithPromotion, which post to the UI thread; the view changes then follow the
 * pre-sign or the sign result. The countdown, the resend link and the loading layout share the
 * otpRetryTime field. Arguments come in two ways: a string Bundle and a static map that keeps the
 * object values.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.api.bindcard.PromotionBasicInfo;
import com.huawei.petalpay.userapi.api.callback.SmsReceiver;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.PetalPayTalkBackUtils;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.cardmanager.bean.BindCardElement;
import com.huawei.petalpay.userapp.function.cardmanager.callback.SignCardOtpCallback;
import com.huawei.petalpay.userapp.function.cardmanager.view.PetalSignPayUtils;
import com.huawei.petalpay.userapp.function.cardmanager.view.presenter.SignPayBindOtpPresenterImpl;
import com.huawei.petalpay.userapp.function.cardmanager.view.presenter.SignPayPresenter;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.SignCardOtpView;
import com.huawei.petalpay.userapp.function.unionpay.http.errorcode.UnionPayCode;
import com.huawei.petalpay.userapp.function.unionpay.view.presenter.ThirdBankBindCardPresenterImpl;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.otp.smscode.DefaultSmsReceiver;
import com.huawei.petalpay.usercommon.base.otp.util.DialogDismissCallback;
import com.huawei.petalpay.usercommon.base.permission.PetalPayPermissionsManager;
import com.huawei.petalpay.usercommon.base.util.KeyBoardUtils;
import com.huawei.petalpay.usercommon.ui.widget.WidgetBuilder;
import com.huawei.petalpay.usercommon.ui.widget.custom.AfterTextChangeWatcher;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwDialogInterface;
import com.huawei.petalpay.usercommon.walletapi.PetalPayDialogFragment;
import com.huawei.petalpay.usercommon.walletapi.util.EMUIBuildUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 签约OTP页面
 */
public class PetalPaySignPayOtpDialog extends PetalPayDialogFragment implements View.OnClickListener, SignCardOtpView {
    /**
     * Delay in milliseconds between countdown ticks.
     */
    private static final int DELAY_TIMEOUT = 1000;

    /**
     * Countdown length in seconds; otpRetryTime equal to this value also marks that no countdown
     * is running.
     */
    private static final int REFRESH_TIME_OUT = 60;

    private static final String TAG = "PetalPaySignPayOtpDialog";
    /**
     * the dialog handle layout
     */
    private RelativeLayout headLayout;
    /**
     * Holds the dialog head; its gravity and layout params are set in setDialogHeadLayout.
     */
    private LinearLayout headContainer;

    /**
     * normal status dialog title
     */
    private HwTextView verifyTitle;

    private HwEditText codeInput;

    private HwTextView notifyText;

    private LinearLayout processingLayout;

    private HwTextView countdownHint;

    private HwButton cancelButton;

    private HwButton nextButton;

    private HwTextView resendText;

    private Dialog dialog;

    private View rootView;

    private View bottomLine;

    private String channel;

    private String channelPage;

    /**
     * Seconds left before a resend is allowed. It counts down to 0, is then reset to
     * REFRESH_TIME_OUT, and the resend link is enabled only at that value.
     */
    private int otpRetryTime = REFRESH_TIME_OUT;

    /**
     * Set once an SMS code has been filled in, so later SMS codes are ignored; a successful
     * pre-sign clears it again.
     */
    private boolean haveReadSmsCode = false;

    /**
     * True when the isThirdBankFlag argument equals "true", ignoring case; this selects the
     * presenter, the password handling and the set-payment-password branch.
     */
    private boolean isThirdBank;

    private DialogDismissCallback dismissCallback;

    private SignCardOtpCallback otpCallback;

    /**
     * Created in initContent; it must exist before requestProBindCard and any click that uses it.
     */
    private SignPayPresenter presenter;

    private String mobileNo;

    /**
     * Stays null until the READ_SMS permission callback runs startSmsListening, so every later use
     * checks for null.
     */
    private DefaultSmsReceiver smsReceiver;
    private BindCardElement bindCardElement;
    /**
     * Static and shared by all instances: newInstance replaces it and onCreate reads the object
     * values from it, because the Bundle only holds their toString forms.
     */
    private static Map<String, Object> pendingArguments = new HashMap<>();

    private String message;
    /**
     * Kept encrypted; it is decrypted only in requestSignCard, and only for third-bank binding.
     */
    private String bindCardPwd;

    /**
     * private String maskMobile(String mobile)
     *
     * @param mobile mobile
     * @return String
     */
    private String maskMobile(String mobile) {
        // Masks the middle four digits of an 11-character number, e.g. "12345678901" becomes
        // "123****8901". Input that is empty, of another length, or already has '*' is returned as
        // it is, and 11 characters that are not all digits fail the regex and also stay unchanged.
        String result;
        if (!TextUtils.isEmpty(mobile) && mobile.length() == 11 && !mobile.contains("*")) {
            result = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        } else {
            result = mobile;
        }
        return result;
    }

    /**
     * get Instance
     *
     * @param args Map<String, Object>
     * @return PetalPaySignPayOtpDialog
     */
    public static PetalPaySignPayOtpDialog newInstance(final Map<String, Object> args) {
        // Each argument value is turned into a string in the Bundle. If any value is null, null is
        // returned instead of a dialog, but the static map has already been replaced with args by
        // then.
        PetalPaySignPayOtpDialog instance = null;

        LogPetalPay.info(TAG, "petalpayOtpDialog by default instance.", false);
        pendingArguments = args;
        Bundle bundle = new Bundle();

        for (Map.Entry<String, Object> params : args.entrySet()) {
            if (null == params.getValue()) {
                return null;
            } else {
                bundle.putString(params.getKey(), params.getValue().toString());
            }
        }

        instance = new PetalPaySignPayOtpDialog();
        instance.setArguments(bundle);

        return instance;
    }
    /**
     * Example: while counting, otpRetryTime is 59 or less, so resend is disabled; at 60, meaning
     * idle, it is enabled.
     */
    private void updateResendEnabled() {
        resendText.setEnabled(otpRetryTime == REFRESH_TIME_OUT);
    }

    /**
     * Needs bindViews to have run first. The loading layout is shown and both buttons are disabled
     * until the first pre-sign result arrives or a countdown resumes.
     */
    private void initContent() {
        verifyTitle.setText(message);
        // A third-bank bind uses ThirdBankBindCardPresenterImpl; all other binds use
        // SignPayBindOtpPresenterImpl. Both report back through this SignCardOtpView.
        presenter = isThirdBank ? new ThirdBankBindCardPresenterImpl(mContext, this)
                : new SignPayBindOtpPresenterImpl(mContext, this);
        dialog = getDialog();
        configureWindow();
        updateHintAccessibility();
        PetalPayTalkBackUtils.setAccessibilityLiveRegion(
                notifyText,
                View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE,
                1500L
        );
        processingLayout.setVisibility(View.VISIBLE);
        cancelButton.setEnabled(false);
        nextButton.setEnabled(false);
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(this);
        resendText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * dialog back key event intercept
     * for custom dialog deal back key event
     */
    public class OtpDialogKeyIntercept implements DialogInterface.OnKeyListener {

        /**
         * Built only inside this class, in configureWindow, where it is set as the dialog's key
         * listener.
         */
        private OtpDialogKeyIntercept() {
        }

        /**
         * A Back key-down calls the outer onDismiss directly, which runs the dismiss callback and
         * unregisters the SMS receiver, and then consumes the event. Other keys and key-up events
         * return false so the dialog handles them. The join point goes to the reporter in finally,
         * so it is reported even if the handling throws.
         */
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            JoinPoint joinPoint = Factory.makeJP(keyJoinPoint, this, this,
                    new Object[]{dialog, Conversions.intObject(keyCode), event});
            boolean result = false;

            try {
                LogPetalPay.info(TAG, "intercept key event", false);
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    LogPetalPay.info(TAG, "key back", false);
                    PetalPaySignPayOtpDialog.this.onDismiss(PetalPaySignPayOtpDialog.this.dialog);
                    result = true;
                }
            } finally {
                ReporterAspectJ.aspectOf().onDialogKeyBackEvent(joinPoint);
            }

            return result;
        }
    }

    // Set dialog header layout parameters.
    private void setDialogHeadLayout() {
        LogPetalPay.info(TAG, "setDialogHeadAttr");
        if (headLayout == null) {
            LogPetalPay.warn(TAG, "rl_sign_otp_head is null", false);
            return;
        }
        // In the open screen state the head takes half the screen width. Otherwise it takes the
        // screen width minus the dialog start and end margins, e.g. a 1080-pixel screen with
        // 24-pixel margins gives 1032.
        if (UIUtil.getScreenStatus(getActivity()) == UIUtil.OPEN_STATUS) {
            LogPetalPay.info(TAG, "need set OPEN_STATUS status", false);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    UIUtil.getScreenWith(getActivity()) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearParams.weight = 1.0f;
            linearParams.gravity = Gravity.CENTER;
            headLayout.setLayoutParams(linearParams);
        } else {
            LogPetalPay.info(TAG, "need set normal status", false);
            int linearWidth = UIUtil.getScreenWith(getActivity())
                    - getResources().getDimensionPixelOffset(R.dimen.emui_dimens_dialog_start)
                    - getResources().getDimensionPixelOffset(R.dimen.emui_dimens_dialog_end);
            LinearLayout.LayoutParams linearParams =
                    new LinearLayout.LayoutParams(linearWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearParams.weight = 1.0f;
            linearParams.gravity = Gravity.CENTER;
            headLayout.setLayoutParams(linearParams);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                UIUtil.getFragmentDialogWidthPixel(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
        // When this build check passes, the container is centred horizontally and aligned to the
        // bottom. If the IsSupportOrientation resource is true, it is instead centred in the
        // parent and vertically.
        if (EMUIBuildUtil.isEmui50()) {
            LogPetalPay.info(TAG, "dialogHead isEmui50", false);
            int rule = RelativeLayout.ALIGN_PARENT_BOTTOM;
            if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
                LogPetalPay.info(TAG, "dialogHead IsSupportOrientation", false);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                rule = RelativeLayout.CENTER_VERTICAL;
            } else {
                LogPetalPay.info(TAG, "dialogHead not IsSupportOrientation", false);
            }
            params.addRule(rule);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        headContainer.setGravity(Gravity.CENTER);
        headContainer.setLayoutParams(params);
    }

    private void setupCodeInput() {
        // Every edit goes to onCodeChanged, so text typed by hand and text filled in from an SMS
        // both update the Next button.
        codeInput.addTextChangedListener((AfterTextChangeWatcher) s -> onCodeChanged(s));
        codeInput.requestFocus();
    }

    private void startSmsListening() {
        // Runs from the permission callback, which may come after the activity has started
        // finishing; in that case no receiver is created.
        if (getActivity() == null || getActivity().isFinishing()) {
            LogPetalPay.error(TAG, "getActivity is null or finish.");
            return;
        }

        smsReceiver = new DefaultSmsReceiver(getActivity(), new SmsReceiver.SmsListener() {

            @Override
            public void onReceiver(String sender, String content) {
            }

            @Override
            public void onReceiverSmsCode(final String content) {
                // Only the first code is accepted. The receiver unregisters itself and stays off
                // until handlePreSignResult registers it again after a successful resend.
                LogPetalPay.info(
                        TAG, "setSmsCodeContent mHaveReadSmsCode = " + haveReadSmsCode);
                if (!haveReadSmsCode && getActivity() != null && !getActivity().isFinishing()) {
                    LogPetalPay.info(TAG, "onSmsQuery success");
                    haveReadSmsCode = true;
                    smsReceiver.unregister();
                    codeInput.setText(content);
                    updateNextButton(content);
                }
            }
        });
        smsReceiver.register();
        // Waits 200 ms so the keyboard opens after the dialog and the field have taken focus.
        UIUtil.runOnUIThread(()-> showKeyboard(), 200L);
    }
    /**
     * A code shorter than six characters disables Next, and exactly six enables it. Longer text
     * leaves the button as it was.
     */
    private void onCodeChanged(Editable editable) {
        if (codeInput.length() < 6) {
            nextButton.setEnabled(false);
        }
        if (codeInput.length() == 6) {
            updateNextButton(codeInput.getText().toString());
        }
    }

    private void updateNextButton(String code) {
        // When StringUtil treats the code as empty, the button is left unchanged.
        if (StringUtil.isEmpty(code, true)) {
            return;
        }
        nextButton.setEnabled(true);
    }

    private void bindViews() {
        // header layout
        headLayout = rootView.findViewById(R.id.rl_sign_otp_head);
        headContainer = rootView.findViewById(R.id.ll_sign_otp_head);

        verifyTitle = rootView.findViewById(R.id.tv_sign_otp_verify_title);

        codeInput = rootView.findViewById(R.id.sms_verification_code);

        notifyText = rootView.findViewById(R.id.tv_sign_otp_notify);

        processingLayout = rootView.findViewById(R.id.processing);

        countdownHint = rootView.findViewById(R.id.sms_countdown_hint);

        cancelButton = rootView.findViewById(R.id.btn_sign_otp_verify_cancel);
        bottomLine = rootView.findViewById(R.id.dialog_bottom_line);

        resendText = rootView.findViewById(R.id.sms_resend);
        nextButton = rootView.findViewById(R.id.btn_sign_otp_verify_next);

        // 监听验证码输入并获取焦点
        setupCodeInput();
    }

    private void showKeyboard() {
        KeyBoardUtils.showSoftKeyboard(codeInput, getActivity());
    }

    /**
     * The tick is posted on headLayout, so it runs on the UI thread. A delay of 0 shows the first
     * value at once.
     */
    private void startCountDown(int delayMillis) {
        LogPetalPay.info(TAG, "startCountDown otpRetryTime = " + otpRetryTime);
        headLayout.postDelayed(() -> refreshCountDown(), delayMillis);
    }

    /**
     * Each tick shows the remaining seconds and then decrements. Example: starting at 60, the hint
     * shows 60 and the value becomes 59; sixty ticks later it is 0, so the next tick resets it to
     * 60 and offers resend. A finishing activity stops the chain, because no further tick is
     * posted.
     */
    private void refreshCountDown() {
        if (getActivity() == null || getActivity().isFinishing()) {
            LogPetalPay.warn(TAG, "getActivity() is null or finishing", false);
            return;
        }
        if (otpRetryTime <= 0) {
            otpRetryTime = REFRESH_TIME_OUT;
            resendText.setText(R.string.petalpay_otp_send_again);
            // While a sign request is in flight the loading state stays; its result shows resend.
            if (processingLayout.getVisibility() != View.VISIBLE) {
                countdownHint.setVisibility(View.GONE);
                resendText.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
                verifyTitle.setVisibility(View.VISIBLE);
            }
        } else {
            String canSendAgain = getResources()
                    .getQuantityString(R.plurals.petalpay_otp_canretry_lefttime, otpRetryTime, otpRetryTime);
            countdownHint.setText(canSendAgain);
            otpRetryTime = otpRetryTime - 1;
            startCountDown(DELAY_TIMEOUT);
        }
        updateResendEnabled();
    }

    /**
     * Switches from loading to the sent state: it hides the loading layout and the resend link,
     * shows the masked number and the remaining seconds, and starts ticking.
     */
    private void showCountDownState() {
        String otpTime =
                getResources().getQuantityString(R.plurals.petalpay_otp_canretry_lefttime, otpRetryTime, otpRetryTime);
        countdownHint.setVisibility(View.VISIBLE);
        countdownHint.setText(otpTime);

        processingLayout.setVisibility(View.GONE);
        resendText.setVisibility(View.GONE);
        notifyText.setVisibility(View.VISIBLE);
        notifyText.setText(getString(R.string.petalpay_code_has_sent, maskMobile(mobileNo)));
        notifyText.setTextColor(getResources().getColor(R.color.petal_color_gray_5));

        countdownHint.setVisibility(View.VISIBLE);
        startCountDown(0);
    }

    /**
     * Re-enables resend here, but the first countdown tick disables it again, because otpRetryTime
     * has then dropped below REFRESH_TIME_OUT.
     */
    private void resetLoadingState() {
        processingLayout.setVisibility(View.GONE);
        cancelButton.setEnabled(true);
        resendText.setEnabled(true);
    }

    /**
     * On success the encrypted mobile number and the send time are stored before the countdown
     * starts, and SMS listening is armed again for the new code. On failure the stored mobile
     * number, pre-sign number and time are cleared and the failure goes to the callback; when no
     * callback is set, nothing changes.
     */
    private void handlePreSignResult(boolean isSuccess, String returnCode, String returnMsg) {
        if (isSuccess) {
            String encryptPhoneNo = PetalPayAegisAESUtil.encryptAegisPersistent(mobileNo);
            PetalPaySharePreference.getInstance(mContext).putString("sp_otp_mobile_key", encryptPhoneNo);
            PetalPaySharePreference.getInstance(mContext)
                    .putLong("sp_otp_time_key", System.currentTimeMillis());
            resetLoadingState();
            showCountDownState();
            if (smsReceiver != null) {
                smsReceiver.register();
                haveReadSmsCode = false;
            }
        } else if (otpCallback != null) {
            PetalPaySharePreference.getInstance(mContext).putString("sp_otp_mobile_key", "");
            PetalPaySharePreference.getInstance(mContext).putString("sp_otp_pro_sing_no", "");
            PetalPaySharePreference.getInstance(mContext).putLong("sp_otp_time_key", 0L);
            otpCallback.onSignFail(returnCode, returnMsg);
        }
    }

    private void requestProBindCard() {
        // If PetalSignPayUtils reports 0 seconds for this number, a new pre-sign request goes out.
        // Otherwise the countdown resumes from the reported value without a new request.
        int downCountTime = PetalSignPayUtils.getRemainingOtpSeconds(mContext, mobileNo);
        LogPetalPay.info(TAG, "requestProBindCard downCountTime = " + downCountTime);
        if (downCountTime == 0) {
            presenter.preSign(mContext, bindCardElement);
        } else {
            otpRetryTime = downCountTime;
            resetLoadingState();
            // Hands the stored pre-sign number to the presenter in place of a new one, so signing
            // can go on with the code already sent.
            String encryptSignNo =
                    PetalPaySharePreference.getInstance(mContext).getString("sp_otp_pro_sing_no", "");
            String signNo = PetalPayAegisAESUtil.descryptAegisPersistent(encryptSignNo);
            presenter.setPreSignNo(signNo);
            showCountDownState();
        }
    }

    /**
     * Hides every hint and locks cancel and resend while the sign request runs;
     * handleSignCardResult releases them on a retryable failure.
     */
    private void requestSignCard() {
        LogPetalPay.info(TAG, "requestSignCard");
        notifyText.setText("");
        notifyText.setVisibility(View.GONE);
        countdownHint.setVisibility(View.GONE);
        resendText.setVisibility(View.GONE);
        cancelButton.setEnabled(false);
        resendText.setEnabled(false);
        processingLayout.setVisibility(View.VISIBLE);
        dialog.setCancelable(true);
        // Non-third-bank signing always sends an empty password string.
        String bindCardPwdValue = "";
        if (isThirdBank) {
            bindCardPwdValue = PetalPayAegisAESUtil.descryptAegisPersistent(bindCardPwd);
        }
        presenter.signCard(codeInput.getText().toString(), bindCardPwdValue);
    }

    /**
     * Returns early if the dialog or the activity is missing, and then no key listener or head
     * layout is set. The window is made transparent and full screen, and outside touches are
     * ignored.
     */
    private void configureWindow() {
        if (dialog == null) {
            return;
        }
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        final Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setOnKeyListener(new OtpDialogKeyIntercept());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        setDialogHeadLayout();
    }

    private void updateHintAccessibility() {
        // The number in the talk-back text is masked the same way as the visible text.
        String sendCodeHint = getString(R.string.petalpay_code_has_sent, "("+maskMobile(mobileNo));
        PetalPayTalkBackUtils.setAsteriskContentDescription(notifyText, sendCodeHint, mContext);
    }

    /**
     * 获取OTP页面需要回传的参数
     *
     * @return getOtpParams
     */
    @Override
    public LinkedHashMap<String, String> getOtpParams() {
        // The insertion order is kept: channelPage, entrance, and then the bank fields. The bank
        // fields appear only when a BindCardElement was passed in.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("channelPage", getChannelPage());
        // The entrance value is the channel, taken from getOrderNo.
        params.put("entrance", getOrderNo());
        if (bindCardElement != null) {
            params.put("bankCode", bindCardElement.getBankCode());
            params.put("bankName", bindCardElement.getBankName());
            params.put("cardType", bindCardElement.getAccountType());
        }
        return params;
    }

    /**
     * 获取发送OTP所在页面
     *
     * @return getChannelPage
     */
    @Override
    public String getChannelPage() {
        // An empty or missing channelPage argument is replaced with "APP_201_03" and kept in the
        // field.
        if (TextUtils.isEmpty(channelPage)) {
            channelPage = "APP_201_03";
        }
        LogPetalPay.info(TAG, "mChannelPage is " + channelPage);
        return channelPage;
    }

    /**
     * 获取OTP页面渠道
     *
     * @return getOrderNo
     */
    @Override
    public String getOrderNo() {
        // Returns the channel; an empty or missing one is replaced with "WALLET_APP".
        if (TextUtils.isEmpty(channel)) {
            channel = "WALLET_APP";
        }
        LogPetalPay.info(TAG, "mChannel is " + channel);
        return channel;
    }

    @Override
    public void showOtpResult(boolean isSuccess, String code, String message) {
        LogPetalPay.info(TAG, "preSignCardNotify isSuccess is " + isSuccess);

        if (getActivity() == null || getActivity().isFinishing()) {
            LogPetalPay.warn(TAG, "activity is null.", false);
            return;
        }

        UIUtil.runOnUIThread(() -> handlePreSignResult(isSuccess, code, message));
    }

    /**
     * Handles the result of the sign request that requestSignCard sends.
     */
    private void handleSignCardResult(boolean isSuccess, PromotionBasicInfo promotionBasicInfo, String action, String returnCode, String returnMsg) {
        if(isSuccess){
            // Without a callback a success has nowhere to go, so it is only logged.
            if (otpCallback == null) {
                LogPetalPay.warn(TAG, "mOtpCallback is null.", false);
                return;
            }
            otpCallback.onPromotionInfoLoaded(promotionBasicInfo);
            // A third-bank bind whose action is "setPaymentPwd" passes the presenter's bind-card
            // serial number to onOtpSent instead of finishing the sign.
            if (isThirdBank && TextUtils.equals(action, "setPaymentPwd")
                    && presenter instanceof ThirdBankBindCardPresenterImpl) {
                LogPetalPay.info(TAG, "need set payment pwd.", false);
                otpCallback.onOtpSent(((ThirdBankBindCardPresenterImpl) presenter).getBindCardSn());
            } else {
                BusinessBiUtil.report(mContext,"PetalPaySignPayOtpDialog","action_sign_pay_otp_success");
                otpCallback.onSignStart();
            }
        }else{
            // A retryable code error clears the field and shows the message in the theme colour,
            // so the user can enter the code again. If no countdown is running (otpRetryTime is at
            // REFRESH_TIME_OUT), resend is shown; otherwise the countdown hint is shown. Other
            // errors go to onSignFail.
            if(UnionPayCode.isVerifyCodeNeedRetry(returnCode, action)){
                cancelButton.setEnabled(true);
                resendText.setEnabled(true);
                processingLayout.setVisibility(View.GONE);
                codeInput.setText("");
                nextButton.setEnabled(false);
                notifyText.setVisibility(View.VISIBLE);
                notifyText.setText(returnMsg);
                notifyText.setTextColor(getResources().getColor(R.color.wallet_revision_theme_color));
                if (otpRetryTime == REFRESH_TIME_OUT) {
                    resendText.setVisibility(View.VISIBLE);
                } else {
                    countdownHint.setVisibility(View.VISIBLE);
                }
            }else{
                BusinessBiUtil.report(mContext,"PetalPaySignPayOtpDialog","action_sign_pay_otp_failed");
                if (otpCallback != null) {
                    otpCallback.onSignFail(returnCode, returnMsg);
                }
            }
        }
    }

    @Override
    public void showOtpResultWithPromotion(boolean isSuccess, String code, String message, String action,
                                           PromotionBasicInfo promotionBasicInfo) {
        LogPetalPay.info(TAG, "notifySignCardResult isSuccess is " + isSuccess);
        if (getActivity() == null || getActivity().isFinishing()) {
            LogPetalPay.warn(TAG, "signBindCardNotify activity is null.", false);
            return;
        }
        UIUtil.runOnUIThread(() -> handleSignCardResult(isSuccess, promotionBasicInfo, action, code, message));
    }

    /**
     * onActivityCreated
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: views must be bound before listeners and initContent, and initContent
        // must create the presenter before requestProBindCard uses it. SMS listening starts only
        // when the READ_SMS request succeeds, possibly later.
        super.onActivityCreated(savedInstanceState);
        // find views
        bindViews();
        // set lisenters
        bindListeners();
        PetalPayPermissionsManager.getInstance()
                .simpleRequestPermission(getActivity(), Manifest.permission.READ_SMS, () -> startSmsListening());
        initContent();
        requestProBindCard();
    }

    /**
     * onclick
     *
     * @param v View
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        // The join point is reported in finally, so double clicks that return early are also
        // reported.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        try {
            // A click that PetalPayDoubleClickUtil flags as a double click with the 1111 argument
            // is ignored.
            if (PetalPayDoubleClickUtil.isDoubleClick(1111)) {
                LogPetalPay.warn(TAG, "onClick doubleClick.", false);
                return;
            }
            int viewId = v.getId();
            if (viewId == R.id.btn_sign_otp_verify_cancel) {
                LogPetalPay.info(TAG, "click cancel", false);
                BusinessBiUtil.report(mContext,"PetalPaySignPayOtpDialog","action_sign_pay_otp_click_cancel");
                // Cancel dismisses the dialog, and through onDismiss the dismiss callback runs and
                // the SMS receiver is unregistered.
                dismissAllowingStateLoss();
            } else if (viewId == R.id.sms_resend) {
                // 验证码重发按钮，可点击状态下触发
                LogPetalPay.info(TAG, "again btn");
                BusinessBiUtil.report(mContext,"PetalPaySignPayOtpDialog","action_sign_pay_otp_click_retry");
                // Resend goes back to the loading state and sends a new pre-sign; the result comes
                // back through showOtpResult.
                resendText.setVisibility(View.GONE);
                countdownHint.setVisibility(View.GONE);
                notifyText.setText("");
                notifyText.setVisibility(View.GONE);
                processingLayout.setVisibility(View.VISIBLE);
                presenter.preSign(mContext,bindCardElement);
            } else if (viewId == R.id.btn_sign_otp_verify_next) {
                LogPetalPay.info(TAG, "next btn");
                BusinessBiUtil.report(mContext,"PetalPaySignPayOtpDialog","action_sign_pay_otp_click_next");
                requestSignCard();
            }
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(joinPoint);
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    /**
     * onCreate
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogPetalPay.info(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        // Fields read from the arguments here are used later in onActivityCreated.
        mContext = getActivity();
        if (this.getArguments() != null) {
            mobileNo = this.getArguments().getString("MOBILE_NO");
            String thirdBank = this.getArguments().getString("isThirdBankFlag");
            // Only a value of "true", in any case, turns third-bank mode on; a missing or other
            // value leaves it false.
            if(!TextUtils.isEmpty(thirdBank) && TextUtils.equals(thirdBank.toLowerCase(Locale.getDefault()), Boolean.TRUE.toString().toLowerCase(Locale.getDefault()))){
                isThirdBank = true;
            }
            channel = this.getArguments().getString("channel");
            channelPage = this.getArguments().getString("channelPage");
        }
        // The map is static, so an empty map leaves these fields null. The password is taken only
        // when it is a String.
        if (!pendingArguments.isEmpty()) {
            bindCardElement = (BindCardElement) pendingArguments.get("BIND_CARD_ELEMENT");
            message = (String) pendingArguments.get("msg");
            if(pendingArguments.get("BIND_CARD_PWD") instanceof String){
                bindCardPwd = (String) pendingArguments.get("BIND_CARD_PWD");
            }
        }
        setStyle(DialogFragment.STYLE_NORMAL, R.style.petal_dialog_full_screen_v21);
    }

    /**
     * onCreateDialog
     *
     * @param savedInstanceState Bundle
     * @return Dialog
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        // Without an activity the fragment dismisses itself and falls back to the default dialog
        // so that a non-null value is still returned.
        if (activity == null) {
            LogPetalPay.error(TAG, "onCreateDialog, activity is null");
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        HwDialogInterface hdi = WidgetBuilder.createDialog(activity, TAG);
        // With adjust-resize, the layout shrinks when the keyboard opens instead of being covered.
        hdi.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return (Dialog) hdi;
    }

    /**
     * onCreateView
     *
     * @param inflater           LayoutInflater
     * @param container          ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_sign_pro_bind, container);
        return rootView;
    }

    /**
     * onDismiss
     *
     * @param dialog DialogInterface
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Runs for cancel, for Back through OtpDialogKeyIntercept, and for any other dismissal.
        // The callback comes first, and then SMS listening stops.
        LogPetalPay.info(TAG, "onDismiss");
        if (dismissCallback != null) {
            dismissCallback.onDialogDismiss();
        }
        if (smsReceiver != null) {
            smsReceiver.unregister();
        }
        super.onDismiss(dialog);
    }

    /**
     * onSaveInstanceState
     *
     * @param outState Bundle
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        LogPetalPay.info(TAG, "onSaveInstanceState");
        // Saves the seconds left and a restart flag with the fragment state.
        outState.putInt("otpRetryTime", otpRetryTime);
        outState.putBoolean("is_restart", true);
    }

    @Override
    public void onStart() {
        // onStart runs after onActivityCreated, so this width-match, height-wrap layout replaces
        // the full-height layout from configureWindow each time the dialog starts.
        super.onStart();
        final Activity activity = getActivity();
        if (activity != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            if (getDialog() != null) {
                getDialog()
                        .getWindow()
                        .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * set SignCardOtpCallback
     *
     * @param otpCallback SignCardOtpCallback
     */
    public void setOtpCallback(SignCardOtpCallback otpCallback) {
        // Set this before results arrive; a null callback makes success results return early and
        // failures go unreported.
        this.otpCallback = otpCallback;
    }

    /**
     * setDismissCallback
     *
     * @param dismissCallback DialogDismissCallback
     */
    public void setDismissCallback(DialogDismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    private static JoinPoint.StaticPart keyJoinPoint;

    /**
     * Builds the static join-point parts for onClick and the key listener's onKey. The static
     * initializer runs this before any instance can handle a click or key.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("PetalPaySignPayOtpDialog.java", PetalPaySignPayOtpDialog.class);

        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onClick", "com.huawei.petalpay.userapp.function.cardmanager.view.dialog.PetalPaySignPayOtpDialog",
                "android.view.View", "v", "", "void"), 509);

        Factory keyFactory = new Factory("PetalPaySignPayOtpDialog.java", OtpDialogKeyIntercept.class);

        keyJoinPoint = keyFactory.makeSJP("method-execution",
                keyFactory.makeMethodSig("1", "onKey",
                        "com.huawei.petalpay.userapp.function.cardmanager.view.dialog.PetalPaySignPayOtpDialog$OtpDialogKeyIntercept",
                        "android.content.DialogInterface:int:android.view.KeyEvent", "dialog:keyCode:event", "",
                        "boolean"), 765);
    }

    static {
        initJoinPoints();
    }
}
