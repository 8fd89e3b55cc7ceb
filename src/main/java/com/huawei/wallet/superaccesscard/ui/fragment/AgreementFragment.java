/*
 * Shows an agreement web page and keeps the next button disabled until a reading countdown runs
 * out and the agreement box is checked. onCreateView finds the views, loads step data from the
 * host activity, attaches the page and checkbox listeners and starts an overall step timer, in
 * that order because each step uses the views found first. A page load without errors posts the
 * first countdown tick to LocalHandler, which takes one off time each second and relabels the
 * button. Stopping the screen pauses the ticks, saved state keeps the check and the remaining
 * seconds, and when the step timer expires the flow goes back.
 */
package com.huawei.wallet.superaccesscard.ui.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutListener;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutTimer;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.accesscard.util.Utils;
import com.huawei.wallet.base.module.webview.adapter.SafeWebViewListenerAdapter;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.superaccesscard.R;
import com.huawei.wallet.superaccesscard.beanmodel.StepServiceBean;
import com.huawei.wallet.superaccesscard.impl.AgreementSwitchFragmentCallBack;

import java.util.Locale;

public class AgreementFragment extends BaseSuperAccessFragment implements View.OnClickListener, TimeoutListener {
    public static final int MSG_COUNTDOWN = 0;

    public static final String KEY_AGREEMENT_CHECK = "agreement_check";

    public static final String KEY_AGREEMENT_READ_TIME = "agreement_read_time";

    public static final String TAG = "AgreementFragment";

    public H5ContainerView h5Container;

    public CheckBox checkBox;

    public HwButton btnNext;

    public String whiteListDicName = "";

    public String agreementName = "";

    public String agreementUrl = "";

    /**
     * Remaining reading seconds, taken from the step data or from saved state; the button stays
     * locked while this is above zero.
     */
    public int time = 10;

    /**
     * Set once the fragment has stopped, so onResume restarts the countdown only on a return; on
     * first display the page load starts it.
     */
    public boolean resultResume;

    public LocalHandler localHandler = new LocalHandler();

    /**
     * Limit for the whole step in seconds, read from the step data; zero or less means no timer is
     * started.
     */
    public int timeOutTime = 60;

    public TimeoutTimer timeoutTimer;

    /**
     * Draws the agreement name inside the checkbox label as bold, theme-coloured text without an
     * underline; its click only reports to analytics.
     */
    public static class ClickSpan extends ClickableSpan {
        public final Context mContext;

        private ClickSpan(Context context)
        {
            this.mContext = context;
        }

        @Override
        @HAInstrumented
        public void onClick(View view)
        {
            ViewClickInstrumentation.clickOnView(view);
        }

        @Override
        public void updateDrawState(TextPaint textPaint)
        {
            super.updateDrawState(textPaint);
            textPaint.setColor(mContext.getResources().getColor(R.color.wallet_revision_theme_color));
            textPaint.setUnderlineText(false);
            textPaint.setFakeBoldText(true);
        }
    }

    private void initAgreementData(Bundle bundle) {
        StepServiceBean curStep = this.hostActivity.getStepByTag("agreement");
        if (curStep == null) {
            return;
        }
        this.agreementName = curStep.getAgreementName();
        this.agreementUrl = curStep.getAgreementUrl();
        // A fresh start takes the configured reading time. A restore takes the saved remainder,
        // which defaults to 0, so a missing value leaves the countdown already finished.
        if (bundle == null) {
            this.time = curStep.getReadAgreementTime();
        } else {
            this.time = bundle.getInt(KEY_AGREEMENT_READ_TIME, 0);
            this.checkBox.setChecked(bundle.getBoolean(KEY_AGREEMENT_CHECK, false));
        }
        this.h5Container.setUrlWhiteListDicName(this.whiteListDicName);
        this.h5Container.setUrl(this.agreementUrl);
        this.h5Container.load();
        String agreementText = String.format(Locale.ROOT, getString(R.string.super_access_agreement),
                new Object[] { this.agreementName });
        SpannableString spannableStr = new SpannableString(agreementText);
        // The span covers only the agreement name inside the formatted label, located by its first
        // occurrence.
        int beginIndex = spannableStr.toString().indexOf(this.agreementName);
        spannableStr.setSpan(new ClickSpan(getActivity()), beginIndex, beginIndex +
                this.agreementName.length(), 33);
        this.checkBox.setText(spannableStr);
        this.timeOutTime = curStep.getStepTimeOut();
    }

    @HAInstrumented
    private void onAgreementCheckChanged(CompoundButton compoundButton, boolean isChecked) {
        // While the countdown runs, a change of check leaves the button untouched; the handler
        // applies the check state when time reaches zero.
        if (this.time > 0) {
            ViewClickInstrumentation.clickOnView(compoundButton);
        } else {
            updateButtonState(this.btnNext, isChecked);
            ViewClickInstrumentation.clickOnView(compoundButton);
        }
    }

    private void onPageFailure() {
    }

    private void postCountdownTick() {
        // Skips posting when a tick is already queued, so a repeated page-finished callback cannot
        // run two countdowns at double speed.
        if (this.localHandler.hasMessages(0)) {
            return;
        }
        this.localHandler.sendEmptyMessage(0);
    }

    private void initListener() {
        this.h5Container.setSafeWebViewListener(new SafeWebViewListenerAdapter() {
            // Tracks errors for the current load. It is reset when a page starts, set by either
            // error callback and read on finish, so only a load without errors begins the
            // countdown.
            public boolean hasError = false;

            @Override
            public void onReceivedNetworkError(int errorCode, String errorInfo, String failingUrl) {
                this.hasError = true;
                onPageFailure();
            }

            @Override
            public void onReceivedOtherError(int errorCode, String shortMsg) {
                this.hasError = true;
                onPageFailure();
            }

            @Override
            public void onPageStarted(String pageUrl, Bitmap favicon) {
                this.hasError = false;
            }

            @Override
            public void onPageFinished(String pageUrl) {
                LogC.info(AgreementFragment.TAG, "onPageFinished.");
                if (this.hasError) {
                    onPageFailure();
                } else {
                    postCountdownTick();
                }
            }
        });
        this.checkBox.setOnCheckedChangeListener(
                (compoundButton, isChecked) -> onAgreementCheckChanged(compoundButton, isChecked));
    }

    private void initView(View rootView) {
        this.h5Container = (H5ContainerView)rootView.findViewById(R.id.h5_container_view);
        this.checkBox = (CheckBox)rootView.findViewById(R.id.check_box);
        this.btnNext = (HwButton)rootView.findViewById(R.id.btn_next);
        this.btnNext.setOnClickListener(this);
        updateButtonState(this.btnNext, false);
    }

    private void startTimeoutTimer() {
        LogC.logInfo(TAG, "[SuperAccessCard] agreement timer start", false);
        if (this.timeOutTime > 0) {
            // Converts seconds to milliseconds, for example 60 becomes 60000.
            this.timeoutTimer = new TimeoutTimer(this.timeOutTime * 1000, this);
            this.timeoutTimer.startTimer();
        }
    }

    /**
     * Disabled buttons are dimmed to 70 percent opacity.
     */
    public final void updateButtonState(HwButton buttonState, boolean isEnabled) {
        buttonState.setEnabled(isEnabled);
        buttonState.setAlpha(isEnabled ? 1.0F : 0.7F);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        // Every exit path reports the click to analytics before returning.
        if (!Utils.shouldHandleClick()) {
            LogC.logInfo(TAG, "whetherResponseClick is false", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (viewId == R.id.btn_next) {
            // Proceeds only when the agreement is checked and a host is attached. It cancels the
            // step timer first so that it cannot send the user back after they move on.
            if (!this.checkBox.isChecked() || this.hostActivity == null) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (this.timeoutTimer != null) {
                this.timeoutTimer.cancelTimer();
            }
            this.hostActivity.switchToNextFragment(new AgreementSwitchFragmentCallBack(this.hostActivity));
        } else {
            LogC.info(TAG, "click other.");
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_agreement, container, false);
        initView(rootView);
        // Must follow initView because it sets the checkbox text and loads the page into the
        // container found there.
        initAgreementData(savedInstanceState);
        initListener();
        startTimeoutTimer();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued tick so the handler does not run for a destroyed fragment.
        if (this.localHandler != null) {
            this.localHandler.removeMessages(0);
        }
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancelTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes a countdown that onStop interrupted, with the first tick one second later.
        if (this.resultResume && this.time > 0) {
            this.localHandler.sendEmptyMessageDelayed(0, 1000L);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending ticks are removed here, so the countdown freezes at its current value until
        // onResume.
        this.resultResume = true;
        this.localHandler.removeMessages(0);
    }

    @Override
    public void timeout() {
        LogC.logInfo(TAG, "[SuperAccessCard] agreement timeout.", false);
        // When the timer expires, the flow leaves through the host's back handling.
        this.hostActivity.onBackPressed();
    }

    @Override
    public void onFragmentConfigChanged(Configuration configuration) {
    }

    @Override
    public void saveFragmentState(Bundle outState) {
        // Stops ticking before saving, so the stored remainder is the value the restored fragment
        // will count down from.
        this.localHandler.removeMessages(0);
        outState.putBoolean(KEY_AGREEMENT_CHECK, this.checkBox.isChecked());
        outState.putInt(KEY_AGREEMENT_READ_TIME, this.time);
    }

    // Counts down the reading time once a second; the next button unlocks when it reaches zero.
    public class LocalHandler extends Handler {
        private LocalHandler() {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Ticks that arrive after the fragment has lost its host or been detached are ignored
            // and not rescheduled, which ends the countdown.
            if (hostActivity == null || !isAdded()) {
                LogC.logError(AgreementFragment.TAG, "AgreementFragment is null", false);
                return;
            }
            switch (msg.what) {
                case 0:
                    // With time 10, the first tick is sent at once after the page load and shows
                    // 9s. The tenth tick, about nine seconds later, reaches 0, restores the plain
                    // label and enables the button only if the box is checked.
                    time--;
                    updateButtonState(btnNext, time <= 0);
                    if (time <= 0) {
                        updateButtonState(btnNext, checkBox.isChecked());
                        btnNext.setText(getActivity().getString(R.string.ac_match_next_step));
                        removeMessages(0);
                    } else {
                        btnNext.setText(getActivity().getString(R.string.ac_match_next_step) + " (" + time + "s)");
                        sendEmptyMessageDelayed(0, 1000L);
                    }
                    break;
                default:
                    LogC.info(AgreementFragment.TAG, "handleMessage default.");
                    break;
            }
        }
    }
}
