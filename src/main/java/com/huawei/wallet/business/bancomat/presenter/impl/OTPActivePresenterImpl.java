/*
 * Drives the OTP step of card activation. requestOtp asks IDVerifyManager to send a code, and on
 * success starts a countdown that keeps resend disabled until it runs out. verifyOtp passes the
 * typed code to CardActiveManager with the session, reference and digital card ids given at
 * construction. onDestroy saves the countdown's end time per digital card id as JSON in NFC
 * preferences, and startCountdown reads it back, so a reopened screen resumes the remaining wait.
 * startCountdown must run before any timer starts, because the timer writes into the TextView it
 * stores.
 */
package com.huawei.wallet.business.bancomat.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.nfc.R;
import com.huawei.wallet.business.bancomat.manager.CardActiveManager;
import com.huawei.wallet.business.bancomat.manager.IDVerifyManager;
import com.huawei.wallet.business.bancomat.model.bean.App2app;
import com.huawei.wallet.business.bancomat.presenter.inter.IOTPActivePresenter;
import com.huawei.wallet.business.bancomat.util.IDVAndActiveCardUtil;
import com.huawei.wallet.business.bancomat.view.inter.IOTPActiveView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.UIUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPActivePresenterImpl implements IOTPActivePresenter {
    private static final String LOG_TAG = "OTPActivePresenterImpl";

    /**
     * Preference key whose value is a JSON object mapping each digital card id to its countdown
     * end time, in epoch milliseconds.
     */
    private static final String REMAIN_TIME_KEY = "verify_remain_time";

    private IOTPActiveView view;

    /**
     * Seconds left, computed by startCountdown. It stays 0 when nothing was saved for this card.
     */
    private int remainTime = 0;

    /**
     * When true at onDestroy, the saved entry is cleared instead of storing the remaining seconds.
     * onDestroy then sets it back to false.
     */
    private boolean isVerifyPassed = false;

    private VerifyCodeTimer verifyCodeTimer;

    private String cardRefId;

    private String digitalCardId;

    private String cardSessionId;

    private TextView timerTextView;

    public OTPActivePresenterImpl(IOTPActiveView view, String cardRefId, String digitalCardId,
        String cardSessionId) {
        this.view = view;
        this.cardRefId = cardRefId;
        this.digitalCardId = digitalCardId;
        this.cardSessionId = cardSessionId;
    }

    @Override
    public void onBackClick() {
        // Marks verification as passed, so a later onDestroy removes this card's saved countdown.
        // The view must be an Activity, since it is cast here.
        isVerifyPassed = true;
        IDVAndActiveCardUtil.jumpToBindCardSuccessActivity((Activity) view, digitalCardId);
        ((Activity) view).finish();
    }

    @Override
    public void requestOtp() {
        LogC.infoWithFlag(LOG_TAG, "onPassVerify", false);
        view.showProgress();
        // onVerifyResult posts every view update to the UI thread, so this callback needs no
        // thread of its own.
        IDVerifyManager.selectIdVerifyAsync(cardSessionId, cardRefId, digitalCardId,
            (code, message, app2App) -> onVerifyResult(code, message, app2App));
    }

    @Override
    public void verifyOtp(String otpCode) {
        LogC.infoWithFlag(LOG_TAG, "verifySmsCode", false);
        CardActiveManager.getInstance()
            .activateCard(view, cardSessionId, cardRefId, otpCode, "", digitalCardId);
    }

    @Override
    public void startCountdown(TextView textView) {
        LogC.infoWithFlag(LOG_TAG, "init", false);
        this.timerTextView = textView;
        long remainTimeInMills = getRemainTime(digitalCardId);
        if (remainTimeInMills != 0) {
            // Converts the stored end time into whole seconds left. For example, an end 45500 ms
            // from now gives 45. An end already passed gives zero or less, which enables resend
            // instead.
            remainTime = (int) ((remainTimeInMills - System.currentTimeMillis()) / 1000);
            LogC.infoWithFlag(LOG_TAG, "remainTime " + remainTime, false);
        }
        if (remainTime > 0) {
            startTimerCountDown(remainTime);
        } else {
            view.setResendEnabled(true);
        }
    }

    @Override
    public void resendOtp() {
        LogC.infoWithFlag(LOG_TAG, "onConfigChange", false);
    }

    private long getRemainTime(String digitalCardId) {
        NFCPreferences preferences = NFCPreferences.getInstance(BaseCommonContext.getContext());
        // An empty or missing value makes the JSONObject constructor throw. That exception is
        // caught and yields 0, the same as no entry for this card.
        String reamingCards = preferences.getString(REMAIN_TIME_KEY, "");
        LogC.infoWithFlag(LOG_TAG, "getRemainTime ;reamingCards=" + reamingCards, false);
        long result = 0;
        try {
            JSONObject jsonObject = new JSONObject(reamingCards);
            result = jsonObject.getLong(digitalCardId);
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "JSONException", false);
        }
        return result;
    }

    private void onOtpError(int result, String desc) {
        view.showOtpError("get otp error;result=" + result + " ;desc:" + desc);
    }

    private void onOtpSuccess() {
        view.hideProgress();
        // A newly sent code restarts the full 120-second wait.
        startTimerCountDown(VerifyCodeTimer.DEFAULT_COUNT_DOWN_SECONDS);
    }

    private void onVerifyResult(int result, String desc, App2app app2App) {
        if (result != 0) {
            UIUtil.runOnUiThread(() -> onOtpError(result, desc));
        } else {
            UIUtil.runOnUiThread(() -> onOtpSuccess());
        }
    }

    private void saveRemainTime(String digitalCardId, int remainSeconds) {
        LogC.infoWithFlag(LOG_TAG,
            "saveRemainTime ;digitalCardId=" + IDVAndActiveCardUtil.parseDigitalCardId(digitalCardId)
                + " ;remainTime="
                + remainSeconds, false);
        NFCPreferences preferences = NFCPreferences.getInstance(BaseCommonContext.getContext());
        String reamingCards = preferences.getString(REMAIN_TIME_KEY, "");
        try {
            JSONObject json;
            // Starts an empty map when nothing is stored yet. Otherwise it loads the existing map,
            // so other cards' entries are kept.
            if (TextUtils.isEmpty(reamingCards)) {
                json = new JSONObject();
            } else {
                json = new JSONObject(reamingCards);
            }
            // Zero or negative seconds remove the card's entry rather than storing a time in the
            // past.
            if (remainSeconds <= 0) {
                json.remove(digitalCardId);
            } else {
                // Stores an absolute end time so the time spent with the screen closed still
                // counts. For example, 30 s left saved at time T is read back as T + 30000.
                long endTime = System.currentTimeMillis() + remainSeconds * 1000L;
                json.put(digitalCardId, endTime);
            }
            preferences.putString(REMAIN_TIME_KEY, json.toString());
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "JSONException", false);
        }
    }

    private void startTimerCountDown(int countDownSeconds) {
        LogC.infoWithFlag(LOG_TAG, "startTimerCountDown", false);
        // Replaces the previous timer object, and onDestroy sees only this latest one.
        verifyCodeTimer = new VerifyCodeTimer(BaseCommonContext.getContext(), timerTextView);
        verifyCodeTimer.startCountDown(countDownSeconds);
    }

    @Override
    public void onDestroy() {
        LogC.infoWithFlag(LOG_TAG, "onDestroy", false);
        // Stops the tick loop and restores the get-code label before the remaining seconds are
        // read.
        if (verifyCodeTimer != null) {
            verifyCodeTimer.resetToGetCodeState();
        }
        if (verifyCodeTimer != null) {
            // resetToGetCodeState leaves remainSeconds unchanged, so what is saved is the count
            // left at destroy.
            saveRemainTime(digitalCardId, isVerifyPassed ? 0 : verifyCodeTimer.getRemainSeconds());
        }
        isVerifyPassed = false;
    }

    /**
     * Handler that ticks once per second by posting a delayed message to itself. Each tick lowers
     * remainSeconds and redraws the label until the count drops below 1.
     */
    private class VerifyCodeTimer extends Handler {
        static final int DEFAULT_COUNT_DOWN_SECONDS = 120;

        private static final int MSG_COUNT_DOWN = 0;

        private final TextView textView;

        private final Context context;

        private int remainSeconds = DEFAULT_COUNT_DOWN_SECONDS;

        VerifyCodeTimer(Context context, TextView textView) {
            this.context = context;
            this.textView = textView;
        }

        private void updateCountDownText() {
            textView.setText(
                context.getResources().getQuantityString(R.plurals.nfc_count_down_seconds, remainSeconds, remainSeconds));
            if (BaseActionBarUtil.isDarkTheme(context)) {
                textView.setTextColor(Color.WHITE);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.wallet_color_secondary));
            }
            // Schedules the next tick, so each redraw queues one more message.
            sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
        }

        int getRemainSeconds() {
            return remainSeconds;
        }

        private void startCountDown(int resetedTime) {
            textView.setClickable(false);
            // Zero means a full default wait of 120 seconds.
            if (resetedTime == 0) {
                remainSeconds = DEFAULT_COUNT_DOWN_SECONDS;
            } else {
                remainSeconds = resetedTime;
            }
            view.setResendEnabled(false);
            updateCountDownText();
        }

        private void resetToGetCodeState() {
            textView.setTextColor(context.getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color));
            textView.setText(R.string.nfc_get_verify_code);
            textView.setClickable(true);
            view.setResendEnabled(true);
            removeMessages(MSG_COUNT_DOWN);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            remainSeconds--;
            // With 1 second left, the next tick reaches 0 and switches back to the get-code state
            // without queuing another message.
            if (remainSeconds < 1) {
                resetToGetCodeState();
            } else {
                updateCountDownText();
            }
        }
    }
}
