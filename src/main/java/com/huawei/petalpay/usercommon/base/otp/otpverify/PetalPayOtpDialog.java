/*
 * Shows a dialog fragment that collects a six-digit SMS one-time code, requests that code through
 * a verifier chosen by a factory, and hands the finished code to a CollectOTPCallBack. Request
 * callbacks post messages to OtpHandler, whose handleMessage updates the views on the main thread.
 * A Runnable posted again and again to the same handler drives the resend countdown. The remaining
 * wait survives recreation through the saved-state bundle, and carries across instances through a
 * shared-preference timestamp of the last successful send. An SMS receiver can fill the input
 * automatically, and EventBus events report failed verification, close the host activity or relay
 * face-verification results.
 */
package com.huawei.petalpay.usercommon.base.otp.otpverify;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.api.callback.SmsReceiver;
import com.huawei.petalpay.userapi.api.util.CommonUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.PetalPayTalkBackUtils;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.eventbus.SmsCodeEvent;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.otp.otpverify.callback.CollectOTPCallBack;
import com.huawei.petalpay.usercommon.base.otp.otpverify.callback.RequestSmsCodeCallback;
import com.huawei.petalpay.usercommon.base.otp.otpverify.factory.SmsCodeVerifyFactory;
import com.huawei.petalpay.usercommon.base.otp.otpverify.inter.SmsVerifyInterface;
import com.huawei.petalpay.usercommon.base.otp.response.GetSMSCodeResponse;
import com.huawei.petalpay.usercommon.base.otp.smscode.DefaultSmsReceiver;
import com.huawei.petalpay.usercommon.base.otp.util.DialogDismissCallback;
import com.huawei.petalpay.usercommon.base.otp.view.activity.SmsVerifyRequestActivity;
import com.huawei.petalpay.usercommon.base.permission.PetalPayPermissionsManager;
import com.huawei.petalpay.usercommon.base.util.KeyBoardUtils;
import com.huawei.petalpay.usercommon.base.util.PetalPayTimeUtil;
import com.huawei.petalpay.usercommon.ui.widget.WidgetBuilder;
import com.huawei.petalpay.usercommon.ui.widget.custom.AfterTextChangeWatcher;
import com.huawei.petalpay.usercommon.ui.widget.custom.dialog.HwDialogCustomUtil;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwDialogInterface;
import com.huawei.petalpay.usercommon.walletapi.PetalPayDialogFragment;
import com.huawei.petalpay.usercommon.walletapi.util.EMUIBuildUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Build instances through newInstance so that onCreate finds REQUEST_TYPE, MOBILE_NO, msg and
 * VERIFY_FAIL_TIP in the arguments. Without setOtpCodeInputCompleteCallback, a completed code is
 * not passed anywhere.
 */
public class PetalPayOtpDialog extends PetalPayDialogFragment implements View.OnClickListener {
    private static final String CHAR = "*";

    private static final int CMBC_RETRY_TIME = 10;

    /**
     * Delay in milliseconds between the receiver filling a code that did not reach six characters
     * and submitting it anyway.
     */
    private static final int DELAY_TIME = 1500;

    private static final String EMPTY_STR = "";

    /**
     * The what codes from here through HANDLER_SHOW_LIVE_DETECT_DIALOG are the only ones
     * handleMessage acts on; any other value is ignored.
     */
    private static final int HANDLER_MSG_DELAY_TIME = 1004;

    private static final int HANDLER_OBTAIN_OTPCODE_FAIL = 1003;

    private static final int HANDLER_OBTAIN_OTPCODE_SUCCESS = 1002;

    private static final int HANDLER_SHOW_LIVE_DETECT_DIALOG = 1005;

    /**
     * Always written as true by onSaveInstanceState, so any instance restored from saved state
     * dismisses itself in onCreate.
     */
    private static final String IS_RESTART = "is_restart";

    /**
     * Countdown length in ticks of OTP_COUNT_DOWN_INTERVAL. otpRetryTime equal to this value also
     * marks the idle state in which enableOTPAginBtn enables resend.
     */
    private static final int MAX_RETRY_TIME = 60;

    private static final int OTP_COUNT_DOWN_INTERVAL = 1000;

    /**
     * The text watcher submits only when the input length equals this exactly.
     */
    private static final int OTP_VALUE_LEN = 6;

    private static final int SHOW_KEYBOARD_DELAY_TIME = 200;

    private static final int SHOW_LIVE_DETECT_DIALOG_DELAY_TIME = 80;

    private static final String TAG = "petalpayOtpDialog";

    /**
     * Static join-point descriptor passed to the click reporter in onClick; the static block at
     * the end of the class fills it.
     */
    private static JoinPoint.StaticPart joinPointOnClick;

    /**
     * Shared by all instances. Each newInstance call replaces it, and obtainOtpCode sends
     * whichever map was set last.
     */
    private static Map<String, Object> requestParams = new HashMap<>();

    private Context context;

    private CollectOTPCallBack mCollectOTPCallBack;

    private DefaultSmsReceiver mDefaultSmsReceiver;

    private Dialog mDialog;

    private DialogDismissCallback mDialogDismissCallback;

    private DialogVerifyFaceCallback mFaceCallback;

    private RelativeLayout mOptNotifyContent;

    private HwTextView mOtpFaceTv;

    private HwEditText mSmsCodeInputViews;

    // 发送验证码的时间
    private long mSmsCodeSendTime;

    private String mVerifyFailTip;

    private String mobileNo;

    private HwTextView otpAginBtn;

    private HwTextView otpCancel;

    private View otpContent;

    private HwTextView otpCountDownText;

    private HwTextView otpVerifyContext;

    private HwTextView otpVerifyNotify;

    /**
     * Seconds left before resend is allowed; MAX_RETRY_TIME means no countdown is in progress.
     */
    private int otpRetryTime = 60;

    // 重试时间
    private int otpRetryTimeSave = 0;

    private LinearLayout otpVerifyProcessing;

    private HwTextView otpVerifyProcessingTv;

    private View otpView;

    private String strMsg;

    private String verifyRequestType;

    private boolean mCanDismissByClick = true;

    /**
     * Created with the dialog, so its pending messages and countdown runnables can be cleared
     * together in onDismiss.
     */
    private OtpHandler mHandler = new OtpHandler(this);

    /**
     * Receipt from the last successful request, sent along with the entered code. initView
     * requests a new code only while this is empty and nothing is being resumed.
     */
    private String receiptNo = EMPTY_STR;

    /**
     * Gate for the text watcher. Cleared once six characters trigger submission, so later edits
     * are ignored until clearOtpInputView or the SMS receiver reopens it.
     */
    private boolean keyBoardClickable = true;

    private boolean isClickDismiss = true;

    /**
     * Set when the receiver filled the code, so a success message that arrives later can submit
     * it.
     */
    private boolean haveReadSmsCode = false;

    // 验证码是否点击获取
    private boolean isHasGetCode = true;

    /**
     * When false, obtainOtpCode sends nothing itself and asks the caller through getSmsCodeClick;
     * the caller then reports the send via optCodeSendSuccess.
     */
    private boolean isNeedGetSms = true;

    /**
     * Builds the onClick descriptor; it runs from the static initializer at the end of the class.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("PetalPayOtpDialog.java", PetalPayOtpDialog.class);
        joinPointOnClick = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
            "com.huawei.petalpay.usercommon.base.otp.otpverify.PetalPayOtpDialog", "android.view.View", "view", "",
            "void"), 508);
    }

    /**
     * setText fires the watcher before the gate is reopened, so clearing never submits. Resend
     * state is then recomputed from otpRetryTime.
     */
    private void clearOtpInputView() {
        LogPetalPay.info("petalpayOtpDialog", "Clear otpinputviews", false);
        mSmsCodeInputViews.setText(EMPTY_STR);
        keyBoardClickable = true;
        enableOTPAginBtn();
    }

    /**
     * Enables resend only in the idle state. Otherwise it dims and disables it, and shows the
     * countdown text unless the processing hint is on screen. Example: a run starting at 60
     * reaches 0 after 60 ticks; the next tick resets to 60 and this enables the button.
     */
    private void enableOTPAginBtn() {
        if (otpRetryTime == MAX_RETRY_TIME) {
            otpCountDownText.setVisibility(View.GONE);
            otpAginBtn.setTextColor(getResources().getColor(R.color.wallet_revision_theme_color));
            otpAginBtn.setEnabled(true);
            otpAginBtn.setVisibility(View.VISIBLE);
        } else {
            if (!otpVerifyProcessingTv.isShown()) {
                otpCountDownText.setVisibility(View.VISIBLE);
            }
            otpAginBtn.setTextColor(getResources().getColor(R.color.wallet_revision_theme_color_40));
            otpAginBtn.setEnabled(false);
        }
    }

    /**
     * afterTextChanged runs on every edit. Below six characters the gate stays open. At exactly
     * six it closes before submitting, so the text changes caused by submission cannot send the
     * same code twice. Longer input changes nothing.
     */
    private void initOtpInputView() {
        mSmsCodeInputViews.addTextChangedListener((AfterTextChangeWatcher) s -> {
                if (!keyBoardClickable) {
                    return;
                }

                if (mSmsCodeInputViews.length() < OTP_VALUE_LEN) {
                    keyBoardClickable = true;
                } else if (mSmsCodeInputViews.length() == OTP_VALUE_LEN) {
                    keyBoardClickable = false;
                    otpCodeInputComplete(mSmsCodeInputViews.getText().toString());
                }
            });
        mSmsCodeInputViews.requestFocus();
    }

    /**
     * Runs from the READ_SMS permission callback. A send made before registration is picked up by
     * reading messages newer than mSmsCodeSendTime. The keyboard opens after
     * SHOW_KEYBOARD_DELAY_TIME so the dialog window exists first.
     */
    private void initSmsObserver() {
        mDefaultSmsReceiver = new DefaultSmsReceiver(getActivity(), new SmsReceiver.SmsListener() {

            @Override
            public void onReceiver(String mobileAddress, String smsContent) {
            }

            @Override
            public void onReceiverSmsCode(String smsCode) {
                // The gate is reopened before setText, so the synchronous watcher sees the code. A
                // six-character code is submitted right away and closes the gate, which skips the
                // delayed message below. A shorter code leaves the gate open and is submitted
                // after DELAY_TIME.
                haveReadSmsCode = true;
                keyBoardClickable = true;
                mSmsCodeSendTime = 0;
                // Unregisters after the first code read; the HANDLER_OBTAIN_OTPCODE_SUCCESS case
                // registers it again for the next send.
                mDefaultSmsReceiver.unregister();
                mSmsCodeInputViews.setText(smsCode);
                Message mes = new Message();
                otpAginBtn.setEnabled(!isHasGetCode);
                mes.what = HANDLER_MSG_DELAY_TIME;
                if (keyBoardClickable) {
                    mHandler.sendMessageDelayed(mes, DELAY_TIME);
                }
            }
        });
        mDefaultSmsReceiver.register();
        if (mSmsCodeSendTime > 0) {
            mDefaultSmsReceiver.readLastSmsAfterTime(mSmsCodeSendTime);
        }

        UIUtil.runOnUIThread(
            () -> KeyBoardUtils.showSoftKeyboard(mSmsCodeInputViews, getActivity()), SHOW_KEYBOARD_DELAY_TIME);
    }

    /**
     * Must run before any call to setCanDismissByClick or setPadDialogCenter, since it binds the
     * views and mDialog that those use.
     */
    private void initView() {
        mOptNotifyContent = otpView.findViewById(R.id.dialog_head_part);
        mSmsCodeInputViews = otpView.findViewById(R.id.sms_verification_code);
        otpCountDownText = otpView.findViewById(R.id.sms_countdown_hint);
        otpVerifyContext = otpView.findViewById(R.id.petalpay_otp_verify_context);
        otpVerifyContext.setOnClickListener(this);
        otpVerifyContext.setText(strMsg);
        otpVerifyNotify = otpView.findViewById(R.id.petalpay_otp_notify);
        otpVerifyProcessing = otpView.findViewById(R.id.processing);
        otpVerifyProcessingTv = otpView.findViewById(R.id.processing_hint);
        otpCancel = otpView.findViewById(R.id.petalpay_otp_verify_cancel);
        otpCancel.setOnClickListener(this);
        otpAginBtn = otpView.findViewById(R.id.sms_resend);
        mOtpFaceTv = otpView.findViewById(R.id.verifybyface);
        int faceVisable = View.GONE;

        // The face option appears only for request types "1" and "2", and only when the account is
        // not a special certificate.
        if (TextUtils.equals(verifyRequestType, "1") || TextUtils.equals(verifyRequestType, "2")) {
            if (!PetalPayAccountManager.getInstance(context).isSpecialCert()) {
                faceVisable = View.VISIBLE;
            }
        }

        mOtpFaceTv.setVisibility(faceVisable);
        otpAginBtn.setOnClickListener(this);
        mOtpFaceTv.setOnClickListener(this);
        // Example: a send 20 seconds earlier gives otpRetryTimeSave 40. The countdown resumes from
        // 40 and no new code is requested. A saved value of exactly MAX_RETRY_TIME requests a
        // fresh code instead.
        if (otpRetryTimeSave != 0) {
            if (otpRetryTimeSave != MAX_RETRY_TIME) {
                otpVerifyProcessing.setVisibility(View.GONE);
                otpRetryTime = otpRetryTimeSave;
                showCountDownView(otpRetryTime);
                startCountDown(0);
            } else {
                otpCountDownText.setVisibility(View.GONE);
                otpRetryTime = MAX_RETRY_TIME;
                obtainOtpCode();
            }
        } else if (TextUtils.isEmpty(receiptNo)) {
            obtainOtpCode();
        }

        // The phone line is masked before display. A configured failure tip then replaces it, in
        // the theme colour.
        if (StringUtil.isEmpty(mobileNo, true)) {
            otpVerifyNotify.setVisibility(View.GONE);
        } else {
            otpVerifyNotify.setVisibility(View.VISIBLE);
            otpVerifyNotify.setText(getString(R.string.petalpay_code_has_sent, otpMobilePhone(mobileNo)));

            otpVerifyNotify.setTextColor(getResources().getColor(R.color.petal_color_gray_5));
        }

        if (!TextUtils.isEmpty(mVerifyFailTip)) {
            otpVerifyNotify.setVisibility(View.VISIBLE);
            otpVerifyNotify.setText(mVerifyFailTip);
            otpVerifyNotify.setTextColor(getResources().getColor(R.color.wallet_revision_theme_color));
        }

        initOtpInputView();

        if (UITool.isElderMode()) {
            otpVerifyContext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            otpVerifyNotify.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            otpVerifyProcessingTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }

        // Captured here because setCanDismissByClick calls setCancelable on it.
        mDialog = getDialog();
        setAsteriskContentDescription();
        PetalPayTalkBackUtils.setAccessibilityLiveRegion(otpVerifyNotify, 2, 1500);
    }

    /**
     * Each value is stored as its toString in the arguments bundle. A null value makes this return
     * null, but only after the static requestParams has already been replaced, so callers must
     * check the result.
     */
    public static PetalPayOtpDialog newInstance(Map<String, Object> requestData) {
        LogPetalPay.info(TAG, "petalpayOtpDialog by default instance.", false);

        requestParams = requestData;

        PetalPayOtpDialog fragment = null;

        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
            if (entry.getValue() == null) {
                return null;
            } else {
                bundle.putString(entry.getKey(), entry.getValue().toString());
            }
        }

        fragment = new PetalPayOtpDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Swaps the countdown, notice and resend button for the processing view, then submits the code
     * together with the current receipt.
     */
    private void otpCodeInputComplete(String input) {
        if (StringUtil.isEmpty(input, true)) {
            return;
        }
        otpCountDownText.setVisibility(View.GONE);
        otpVerifyNotify.setVisibility(View.GONE);
        otpAginBtn.setVisibility(View.GONE);
        otpVerifyProcessing.setVisibility(View.VISIBLE);
        setCanDismissByClick(true);
        dealOtpInputComplete(input, receiptNo);
    }

    /**
     * Only 11-character all-digit strings without '*' are masked, keeping the first three and last
     * four characters. For example, 12345678901 becomes 123****8901. Anything else is returned
     * unchanged.
     */
    private String otpMobilePhone(String mobilePhone) {
        if (TextUtils.isEmpty(mobilePhone)) {
            return mobilePhone;
        } else if (mobilePhone == null || mobilePhone.length() != 11 || mobilePhone.contains(CHAR)) {
            return mobilePhone;
        }
        String reg = "(\\d{3})\\d{4}(\\d{4})";
        String repl = "$1****$2";
        return mobilePhone.replaceAll(reg, repl);
    }

    /**
     * Gives the masked sent-to message to PetalPayTalkBackUtils, which sets it as the notice
     * view's accessibility description.
     */
    private void setAsteriskContentDescription() {
        String text = getString(R.string.petalpay_code_has_sent, "(" + otpMobilePhone(mobileNo));
        PetalPayTalkBackUtils.setAsteriskContentDescription(otpVerifyNotify, text, context);
    }

    /**
     * Besides cancelability and the cancel button, this flag controls how OtpDialogKeyIntercept
     * answers key events.
     */
    private void setCanDismissByClick(boolean canDismiss) {
        LogPetalPay.info(TAG, "setCanDismissByClick" + canDismiss, false);
        mCanDismissByClick = canDismiss;
        mDialog.setCancelable(canDismiss);
        otpCancel.setEnabled(canDismiss);
    }

    /*
     * 平板居中展示
     */
    private void setPadDialogCenter() {
        // Relies on mOptNotifyContent, so onCreateView calls this only after initView.
        if (null != mContext && EMUIBuildUtil.isPadDevice(mContext) && !UIUtil.isHuaWeiMateX()) {
            mOptNotifyContent.setGravity(Gravity.CENTER);
        }
    }

    private void showCountDownView(int countDown) {
        // Picks the plural form for countDown and also inserts the number into the text.
        String retry = getResources().getQuantityString(R.plurals.petalpay_otp_canretry_lefttime, countDown, countDown);
        otpCountDownText.setText(retry);
        otpCountDownText.setEnabled(false);
        otpCountDownText.setVisibility(View.VISIBLE);
    }

    /**
     * Each run either shows the seconds left, decrements them and posts itself again after
     * OTP_COUNT_DOWN_INTERVAL, or, once at zero or below, resets to the idle state. Posting
     * through mHandler lets onDismiss cancel the chain.
     */
    private void startCountDown(int interval) {
        if (mHandler == null) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (otpRetryTime <= 0) {
                    otpRetryTime = MAX_RETRY_TIME;
                    otpRetryTimeSave = 0;
                    otpCountDownText.setVisibility(View.GONE);
                    otpAginBtn.setVisibility(View.VISIBLE);
                    otpAginBtn.setText(R.string.petalpay_otp_send_again);
                    otpVerifyContext.setVisibility(View.VISIBLE);
                } else {
                    String retry = getResources().getQuantityString(
                        R.plurals.petalpay_otp_canretry_lefttime, otpRetryTime, otpRetryTime);
                    otpCountDownText.setText(retry);
                    otpRetryTime--;
                    startCountDown(OTP_COUNT_DOWN_INTERVAL);
                }
                enableOTPAginBtn();
            }
        }, interval);
    }

    /**
     * For any request type except "2", this clears the stored send timestamp so a later dialog
     * will not resume a countdown. Without a CollectOTPCallBack it only does that.
     */
    public void dealOtpInputComplete(String otpInput, String otpReceiptNo) {
        LogPetalPay.info(TAG, "Verify otpcode by default.", false);

        if (!TextUtils.equals(verifyRequestType, "2")) {
            PetalPaySharePreference.getInstance(context).putInt("send_login_sms_time_key", 0);
        }

        if (mCollectOTPCallBack != null) {
            otpAginBtn.setEnabled(false);
            mCollectOTPCallBack.onOtpCodeInputComplete(otpInput, otpReceiptNo);
        }
    }

    /**
     * Reached only through OtpHandler on the handler's thread. Messages are dropped once the
     * fragment is detached, because getResources and getString need an attached fragment.
     */
    public void handleMessage(Message msg) {
        LogPetalPay.info(TAG, "handleMessage", false);
        if (msg == null) {
            return;
        }
        if (!isAdded()) {
            LogPetalPay.info(TAG, "handleMessage view is not added", false);
            return;
        }
        switch (msg.what) {
            case HANDLER_MSG_DELAY_TIME:
                dealOtpInputComplete(mSmsCodeInputViews.getText().toString(), receiptNo);
                break;
            case HANDLER_OBTAIN_OTPCODE_SUCCESS:
                // Stores the send time so that onCreate and obtainOtpCodeFail in later instances
                // can work out how much wait is left.
                PetalPaySharePreference.getInstance(context)
                    .putInt("send_login_sms_time_key", PetalPayTimeUtil.getDateToTimestamp());
                isHasGetCode = true;
                if (mDefaultSmsReceiver != null) {
                    mDefaultSmsReceiver.register();
                }
                setCanDismissByClick(true);
                otpVerifyProcessing.setVisibility(View.GONE);
                otpRetryTime = otpRetryTimeSave == 0 ? MAX_RETRY_TIME : otpRetryTimeSave;
                showCountDownView(otpRetryTime);
                otpVerifyNotify.setText(getString(R.string.petalpay_code_has_sent, otpMobilePhone(mobileNo)));
                otpVerifyNotify.setTextColor(getResources().getColor(R.color.petal_color_gray_5));
                setAsteriskContentDescription();
                otpVerifyNotify.setVisibility(View.VISIBLE);
                // Starts a full countdown after every successful send.
                otpRetryTime = MAX_RETRY_TIME;
                startCountDown(0);

                // If the receiver filled a six-digit code while this request was outstanding, that
                // code is submitted now.
                if (mSmsCodeInputViews.length() == OTP_VALUE_LEN && haveReadSmsCode) {
                    LogPetalPay.info(TAG, "The verification code has been entered.", false);
                    otpCodeInputComplete(mSmsCodeInputViews.getText().toString());
                }
                haveReadSmsCode = false;
                break;
            case HANDLER_OBTAIN_OTPCODE_FAIL:
                // The sender must supply a GetSMSCodeResponse as obj; both failure paths of
                // obtainOtpCode do.
                GetSMSCodeResponse response = (GetSMSCodeResponse) msg.obj;
                obtainOtpCodeFail(response.getResultCode(), response.getDisplayMsg());
                break;
            case HANDLER_SHOW_LIVE_DETECT_DIALOG:
                if (mFaceCallback != null) {
                    mFaceCallback.onDialogVerifyFace(verifyRequestType);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A single Message is obtained up front, and whichever callback fires fills and sends it.
     * Success stores the receipt before posting, so the handler and later submissions see it.
     * Nothing is posted when verifyRequestType is blank.
     */
    public void obtainOtpCode() {
        LogPetalPay.info(TAG, "obtainOtpCode And isNeedGetSms = " + isNeedGetSms, false);

        isHasGetCode = false;
        if (!isNeedGetSms) {
            if (mCollectOTPCallBack != null) {
                mCollectOTPCallBack.getSmsCodeClick();
            }
            return;
        }
        if (StringUtil.isEmpty(verifyRequestType, true)) {
            LogPetalPay.info(TAG, "verifyRequestType is null  ", false);
            return;
        }
        final Message msg = Message.obtain();
        SmsVerifyInterface customerSmsCodeVerify
            = new SmsCodeVerifyFactory().getCustomerSmsCodeVerify(getActivity(), verifyRequestType);
        if (customerSmsCodeVerify != null) {
            new SmsVerifyRequestActivity(customerSmsCodeVerify, requestParams, new RequestSmsCodeCallback() {
                @Override
                public void failed(GetSMSCodeResponse response) {
                    LogPetalPay.info(TAG, "getSMSCode failed. ", false);
                    msg.what = HANDLER_OBTAIN_OTPCODE_FAIL;
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void success(GetSMSCodeResponse response) {
                    LogPetalPay.info(TAG, "getSMSCode success. ", false);
                    msg.what = HANDLER_OBTAIN_OTPCODE_SUCCESS;
                    receiptNo = response.getReceiptNo();
                    mHandler.sendMessage(msg);
                }
            }).requestSmsVerifyCode();
            // Recorded right after the request starts, so initSmsObserver reads only messages
            // newer than this send.
            mSmsCodeSendTime = System.currentTimeMillis();
        } else {
            LogPetalPay.info(TAG, "customerSmsCodeVerify null. ", false);
            msg.what = HANDLER_OBTAIN_OTPCODE_FAIL;
            // With no verifier for the request type, a failure response with result code and
            // description "-99" goes through the normal failure path.
            BaseResponse response = new GetSMSCodeResponse();
            response.setResultCode("-99");
            response.setResultDesc("-99");
            msg.obj = response;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Resets input and processing state, then adapts the countdown to the result code. The error
     * text is shown in the theme colour and used as the accessibility description, and the
     * keyboard is reopened if it is hidden.
     */
    public void obtainOtpCodeFail(String errorCode, String errorMsg) {
        clearOtpInputView();
        LogPetalPay.info(TAG, "obtainOtpCodeFail " + errorCode, false);
        otpVerifyProcessing.setVisibility(View.GONE);
        setCanDismissByClick(true);
        otpVerifyNotify.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(errorCode)) {
            if ("210005".equals(errorCode)) {
                // Remaining wait is MAX_RETRY_TIME minus the time since the stored send. For
                // example, timestamps 25 apart give 35. With nothing stored, the default equals
                // now and the full 60 is used.
                int retryTime = MAX_RETRY_TIME - (PetalPayTimeUtil.getDateToTimestamp()
                    - PetalPaySharePreference.getInstance(context)
                    .getInt("send_login_sms_time_key", PetalPayTimeUtil.getDateToTimestamp()));
                otpRetryTime = retryTime;
                showCountDownView(retryTime);
                startCountDown(0);
            } else if (TextUtils.equals(errorCode, "400001")) {
                // This code hides both the countdown and the resend button, so a new request is
                // not offered.
                otpCountDownText.setVisibility(View.GONE);
                otpAginBtn.setVisibility(View.GONE);
            }
        } else {
            LogPetalPay.info(TAG, "errorCode is null", false);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            otpVerifyNotify.setText(errorMsg);
        } else {
            LogPetalPay.info(TAG, "errorMsg uis null", false);
            otpVerifyNotify.setText(getString(R.string.petalpay_common_system_error));
        }

        otpVerifyNotify.setTextColor(getResources().getColor(R.color.wallet_revision_theme_color));
        otpVerifyNotify.setContentDescription(otpVerifyNotify.getText());

        if (!KeyBoardUtils.isSoftShowing(getActivity())) {
            UIUtil.runOnUIThread(() -> KeyBoardUtils.showSoftKeyboard(mSmsCodeInputViews, getActivity()),
                SHOW_KEYBOARD_DELAY_TIME);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initSmsObserver is passed as the permission manager's callback.
        PetalPayPermissionsManager.getInstance().simpleRequestPermission(getActivity(),
            Manifest.permission.READ_SMS, () -> initSmsObserver());
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // The join point is built before the body runs, so the finally block can report every
        // click, including filtered double clicks.
        JoinPoint makeJP = Factory.makeJP(joinPointOnClick, this, this, view);
        try {
            int viewId = view.getId();
            if (PetalPayDoubleClickUtil.isDoubleClick(viewId)) {
                LogPetalPay.info(TAG, "isFastDoubleClick", false);
            } else if (viewId == R.id.petalpay_otp_verify_cancel) {
                LogPetalPay.info(TAG, "click cancel", false);
                dismissAllowingStateLoss();
            } else if (viewId == R.id.sms_resend) {
                LogPetalPay.info(TAG, "click funcbtn", false);
                otpVerifyProcessing.setVisibility(View.VISIBLE);
                otpCountDownText.setVisibility(View.GONE);
                clearOtpInputView();
                setCanDismissByClick(true);
                otpAginBtn.setVisibility(View.GONE);
                obtainOtpCode();
                // The notice is cleared after obtainOtpCode because its results are posted to the
                // handler and arrive later, so a failure message is not wiped.
                otpVerifyNotify.setText(EMPTY_STR);
            } else if (viewId == R.id.verifybyface) {
                // The keyboard is hidden first, and the face message is delayed by
                // SHOW_LIVE_DETECT_DIALOG_DELAY_TIME before the callback runs.
                UIUtil.runOnUIThread(() -> KeyBoardUtils.hideSoftKeyboard(getActivity(), mSmsCodeInputViews));
                Message msg = Message.obtain();
                msg.what = HANDLER_SHOW_LIVE_DETECT_DIALOG;
                mHandler.sendMessageDelayed(msg, SHOW_LIVE_DETECT_DIALOG_DELAY_TIME);
            } else {
                LogPetalPay.info(TAG, "donothing", false);
            }
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(makeJP);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogPetalPay.info(TAG, "onConfigurationChanged", false);
        // Reapplies the dialog size for the new configuration.
        HwDialogCustomUtil.setDialogWidthAndHeight(getDialog(), false, false, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogPetalPay.info(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        // Any saved state carries IS_RESTART true, so a restored instance keeps the saved seconds
        // but dismisses itself.
        if (savedInstanceState != null) {
            otpRetryTimeSave = savedInstanceState.getInt("otpRetryTime");
            boolean isRestart = savedInstanceState.getBoolean(IS_RESTART);
            if (isRestart) {
                LogPetalPay.info(TAG, "restart", false);
                dismiss();
            }
        }
        context = getActivity();
        if (getArguments() != null) {
            verifyRequestType = getArguments().getString("REQUEST_TYPE");
            mobileNo = getArguments().getString("MOBILE_NO");
            strMsg = getArguments().getString("msg");
            mVerifyFailTip = getArguments().getString("VERIFY_FAIL_TIP");
        }
        if (otpRetryTimeSave == 0) {
            int lastSendTimestamp = PetalPaySharePreference.getInstance(context).getInt("send_login_sms_time_key", 0);
            // Example: a stored timestamp of 1000 and a current one of 1015 give 60 - 15 = 45. A
            // current timestamp of 1100 gives -40, which the next line clamps to 0. A stored 0
            // means no send is recorded.
            otpRetryTimeSave = lastSendTimestamp == 0 ? 0 : MAX_RETRY_TIME - (PetalPayTimeUtil.getDateToTimestamp() - lastSendTimestamp);

            otpRetryTimeSave = otpRetryTimeSave > 0 ? otpRetryTimeSave : 0;
            otpRetryTimeSave = otpRetryTimeSave < MAX_RETRY_TIME ? otpRetryTimeSave : MAX_RETRY_TIME;
            // Only a wait strictly between 0 and MAX_RETRY_TIME reuses the stored receipt, so
            // initView resumes without requesting again.
            if (otpRetryTimeSave > 0 && otpRetryTimeSave < MAX_RETRY_TIME) {
                receiptNo = PetalPaySharePreference.getInstance(context).getString("send_sms_receipt_key", EMPTY_STR);
            }
        }
        setStyle(STYLE_NORMAL, R.style.petal_dialog_full_screen_v21);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // Without an activity, the fragment dismisses itself but still returns a default dialog,
        // because this method must not return null.
        if (activity == null) {
            LogPetalPay.error(TAG, "onCreateDialog, activity is null");
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        } else {
            HwDialogInterface dialog = WidgetBuilder.createDialog(activity, TAG);
            // Outside touches never cancel. ADJUST_RESIZE keeps the input above the soft keyboard.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            return (Dialog) dialog;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events only arrive while the views
        // that onEvent updates exist.
        EventBus.getDefault().register(this);
        otpView = inflater.inflate(R.layout.petalpay_otp_verify, container);

        initView();

        setPadDialogCenter();

        return otpView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogPetalPay.info(TAG, "dialog dismiss", false);
        super.onDismiss(dialog);
        // isClickDismiss is never changed in this class, so the callback runs on every dismissal
        // once set.
        if (isClickDismiss && mDialogDismissCallback != null) {
            mDialogDismissCallback.onDialogDismiss();
        }

        // Drops queued handler messages and pending countdown runnables, so none of them touch
        // views after dismissal.
        mHandler.removeCallbacksAndMessages(null);
        if (mDefaultSmsReceiver != null) {
            mDefaultSmsReceiver.unregister();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SmsCodeEvent event) {
        if (event != null) {
            String eventType = event.getMessageType();
            LogPetalPay.info(TAG, "SmsCodeEvent type is " + eventType, false);
            if (TextUtils.equals(eventType, "type_cancel_sms_activity")) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else if (TextUtils.equals(eventType, "type_verify_sms_again")) {
                otpVerifyProcessing.setVisibility(View.GONE);
                clearOtpInputView();
                setCanDismissByClick(true);
                otpVerifyNotify.setVisibility(View.VISIBLE);
                otpVerifyNotify.setTextColor(getResources().getColor(R.color.wallet_revision_theme_color));
                if (!TextUtils.isEmpty(event.getResult())) {
                    otpVerifyNotify.setText(event.getResult());
                    otpVerifyNotify.setContentDescription(event.getResult());
                }
                enableOTPAginBtn();
            } else if (TextUtils.equals(eventType, "type_verify_FACE_UPPER_LIMIT") &&
                mFaceCallback != null) {
                mFaceCallback.onVerifyFaceCompleted(event.getResult());
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        LogPetalPay.info(TAG, "onSaveInstanceState", false);
        // Saves the seconds left for onCreate to resume; IS_RESTART makes that restored instance
        // dismiss itself.
        outState.putInt("otpRetryTime", otpRetryTime);
        outState.putBoolean(IS_RESTART, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        // In elder mode the dialog spans the full width and wraps its height.
        if (CommonUtil.isElderMode() && getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogPetalPay.info(TAG, "lifecycle onStop", false);
    }

    /**
     * For the isNeedGetSms false flow: the caller sends the code itself and calls this to run the
     * same success handling. receiptNo keeps its current value.
     */
    public void optCodeSendSuccess() {
        mHandler.sendEmptyMessage(HANDLER_OBTAIN_OTPCODE_SUCCESS);
    }

    public void setDismissCallback(DialogDismissCallback dismissAction) {
        mDialogDismissCallback = dismissAction;
    }

    public void setNeedGetSms(boolean isNeedGetSms) {
        this.isNeedGetSms = isNeedGetSms;
    }

    public void setOnVerifyFaceCallback(DialogVerifyFaceCallback callback) {
        mFaceCallback = callback;
    }

    public void setOtpCodeInputCompleteCallback(CollectOTPCallBack callback) {
        mCollectOTPCallBack = callback;
    }

    /**
     * Holds the dialog weakly, so queued messages do not keep a dismissed dialog alive. Messages
     * are forwarded only while it still exists. The no-argument Handler constructor binds it to
     * the looper of the thread that builds the dialog.
     */
    public static class OtpHandler extends Handler {
        private final WeakReference<PetalPayOtpDialog> otpUtil;

        public OtpHandler(PetalPayOtpDialog otpDialog) {
            otpUtil = new WeakReference<>(otpDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            PetalPayOtpDialog instance = otpUtil.get();
            if (instance != null) {
                instance.handleMessage(msg);
            }
        }
    }

    /**
     * onDialogVerifyFace is called with the request type when the face option is tapped.
     * onVerifyFaceCompleted receives the result carried by a face-limit SmsCodeEvent.
     */
    public interface DialogVerifyFaceCallback {
        void onDialogVerifyFace(String verifyRequestType);
        void onVerifyFaceCompleted(String resultCode);
    }

    /**
     * Key listener driven by mCanDismissByClick. For back, it returns true, consuming the key,
     * while dismissal is blocked. For other keys it returns the flag itself.
     */
    public class OtpDialogKeyIntercept implements DialogInterface.OnKeyListener {
        private static JoinPoint.StaticPart joinPointOnKey;

        static {
            initJoinPoints();
        }

        private OtpDialogKeyIntercept() {
        }

        /**
         * Builds the descriptor that onKey passes to the back-key reporter.
         */
        private static void initJoinPoints() {
            Factory factory = new Factory("PetalPayOtpDialog.java", OtpDialogKeyIntercept.class);
            joinPointOnKey = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onKey",
                "com.huawei.petalpay.usercommon.base.otp.otpverify.PetalPayOtpDialog$OtpDialogKeyIntercept",
                "android.content.DialogInterface:int:android.view.KeyEvent", "dialog:keyCode:event", "", "boolean"),
                947);
        }

        @Override
        public boolean onKey(DialogInterface otpDialog, int keyCode, KeyEvent event) {
            // The key code is boxed into the argument array of the join point, which is reported
            // in finally whichever branch returns.
            JoinPoint joinPoint = Factory.makeJP(joinPointOnKey, this, this,
                new Object[]{otpDialog, Conversions.intObject(keyCode), event});
            try {
                LogPetalPay.info(TAG, "intercept key event", false);
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    LogPetalPay.info(TAG, "key back", false);
                    return !mCanDismissByClick;
                }
                return mCanDismissByClick;
            } finally {
                ReporterAspectJ.aspectOf().onDialogKeyBackEvent(joinPoint);
            }
        }
    }

    static {
        // Fills joinPointOnClick when the class loads, before any onClick can build a join point
        // from it.
        initJoinPoints();
    }
}
