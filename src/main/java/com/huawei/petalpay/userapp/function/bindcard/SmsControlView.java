/*
 * Runs the SMS verification-code part of a form: the send button, the code input, a resend
 * countdown, and optional reading of incoming SMS. The constructor attaches a click wrapper and a
 * text watcher. Tapping send requests READ_SMS permission when needed and then calls
 * onResendRequested. Once permission is granted, a DefaultSmsReceiver writes the received code
 * into the input, and the watcher passes it to onCodeInput when it is six characters long.
 * startCountDown reports the remaining seconds and a tip string each second until it finishes, and
 * reset stops the timer and unregisters the receiver.
 */
package com.huawei.petalpay.userapp.function.bindcard;

import android.Manifest;
import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.api.callback.SmsReceiver;
import com.huawei.petalpay.userapi.impl.common.util.SingleClickWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.usercommon.base.otp.smscode.DefaultSmsReceiver;
import com.huawei.petalpay.usercommon.base.permission.PetalPayPermissionsManager;

/**
 * SMS view.
 */
public class SmsControlView {
    private static final String TAG = "SmsControlView";

    /**
     * Null until permission is granted, and set back to null after a code arrives or on reset;
     * while it is null and permission has not been denied, requestSmsPermission goes through the
     * permission request again.
     */
    private SmsReceiver smsReceiver;

    /**
     * Once true, this instance never asks for permission again, and requestSmsPermission runs the
     * success caller directly.
     */
    private boolean permissionDenied = false;

    private Activity activity;

    private TextView codeInput;

    private View sendButton;

    private Listener listener;

    private CountDownTimer countDownTimer;

    /**
     * True from startCountDown until onFinish or reset; volatile so that isCounting sees the
     * latest value.
     */
    private volatile boolean counting = false;

    /**
     * Init SmsControlView.
     *
     * @param activity activity
     * @param codeInput codeInput
     * @param sendButton sendButton
     * @param listener listener
     */
    public SmsControlView(@NonNull Activity activity, @NonNull TextView codeInput, @NonNull View sendButton,
        @Nullable Listener listener) {
        this.activity = activity;
        this.codeInput = codeInput;
        this.sendButton = sendButton;
        this.listener = listener;
        initSendClickListener();
        initCodeWatcher();
    }

    public void initCodeWatcher() {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = codeInput.getText().toString();
                final int maxlength = 6;
                // Fires only at exactly six characters, so 5 or 7 characters do nothing, and every
                // edit that leaves six characters fires again.
                if (text.length() == maxlength && listener != null) {
                    listener.onCodeInput(text);
                }
            }
        });
    }

    public void initSendClickListener() {
        sendButton.setOnClickListener(new SingleClickWrapper(this::onSendClick));
    }

    public boolean isCounting() {
        return counting;
    }

    /**
     * Reset this view and remove listener, send sms timer, sms receiver.
     */
    public void reset() {
        // Clears the flag and cancels the timer, so onFinish never runs and the listener gets no
        // finished call.
        counting = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (smsReceiver != null) {
            smsReceiver.unregister();
            smsReceiver = null;
        }
    }

    public void startDefaultCountDown() {
        final int defaultSeconds = 60;
        startCountDown(defaultSeconds);
    }

    public void startCountDown(long seconds) {
        // start read sms
        if (null != smsReceiver) {
            smsReceiver.register();
        }

        // Total and interval are in milliseconds, so 60 seconds gives 60000 ms with a tick every
        // 1000 ms.
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                counting = true;
                // Integer division truncates, so 59400 ms left is reported as 59.
                final int second = (int) (millisUntilFinished / 1000);
                Object[] args = {second};
                // The same number picks the plural form and fills the format argument.
                String tipString = activity.getResources().getQuantityString(R.plurals.petalpay_otp_canretry_lefttime,
                    second, args);
                if (null != listener) {
                    listener.onCountDownTick(second, tipString);
                }
            }

            @Override
            public void onFinish() {
                counting = false;
                if (null != listener) {
                    listener.onCountDownFinished();
                }
            }
        };
        countDownTimer.start();
        // Set right away so that isCounting is true before the first tick arrives.
        counting = true;
    }

    public void readLastSms(long timeStamp) {
        if (null != smsReceiver) {
            smsReceiver.readLastSmsAfterTime(timeStamp);
        }
    }

    private void onSendClick(View view) {
        // Passing notifyResendRequest as the success caller means the resend request goes out
        // after the permission flow, whether permission was granted or denied.
        requestSmsPermission(this::notifyResendRequest, null);
    }

    /**
     * Request sms permission if needed. The prepare caller is called once the permission is granted,
     * the success caller after the permission request ends or when no request is needed.
     *
     * @param successCaller success caller
     * @param prepareCaller prepare caller
     */
    public void requestSmsPermission(@Nullable Caller.None successCaller, @Nullable Caller.None prepareCaller) {
        // Asks only when there is no receiver and the user has not refused. When granted, the
        // order is: register the receiver, run the prepare caller, then run the success caller.
        // When refused, only the success caller runs.
        if (smsReceiver == null && !permissionDenied) {
            PetalPayPermissionsManager.getInstance().simpleRequestPermission(activity,
                Manifest.permission.READ_SMS, (b) -> {
                    if (b) {
                        LogPetalPay.info(TAG, "start listen sms code");
                        smsReceiver = new DefaultSmsReceiver(activity, (s) -> onSmsCodeReceived(s));
                        smsReceiver.register();
                        if (prepareCaller != null) {
                            prepareCaller.onCall();
                        }
                    } else {
                        permissionDenied = true;
                        LogPetalPay.warn(TAG, "user reject sms permission request");
                    }
                    if (successCaller != null) {
                        successCaller.onCall();
                    }
                });
        } else {
            if (successCaller != null) {
                successCaller.onCall();
            }
        }
    }

    private void onSmsCodeReceived(String code) {
        codeInput.setText(code);
        // Listening is one-shot: the receiver is unregistered after the first code, so later SMS
        // messages do not overwrite the input.
        if (smsReceiver != null) {
            smsReceiver.unregister();
            smsReceiver = null;
        }
    }

    private void notifyResendRequest() {
        if (listener != null) {
            listener.onResendRequested();
        }
    }

    /**
     * Listener interface for SmsControlView.
     */
    public interface Listener {
        /**
         * Resend otp request.
         */
        public void onResendRequested();

        /**
         * Otp code input.
         *
         * @param code code received
         */
        public void onCodeInput(String code);

        /**
         * Call when count down tick.
         *
         * @param seconds seconds left
         * @param destString destString
         */
        public void onCountDownTick(int seconds, String destString);

        /**
         * Call when count down finished.
         */
        public void onCountDownFinished();
    }
}
