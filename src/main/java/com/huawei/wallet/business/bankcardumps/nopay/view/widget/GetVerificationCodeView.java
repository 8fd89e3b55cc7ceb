/*
 * A text view that, once started, replaces its text with a 120-second countdown ending in "s" and
 * then restores the text it had when it was built. A main-thread Handler drives the ticks, and the
 * counting flag is shared by the start guard, the click wrapper and the attach hook. While
 * counting, clicks reach only the analytics recorder and never the listener. Detaching from the
 * window drops the pending tick, and attaching again posts a new one. The remaining count is kept
 * between the two, so the countdown pauses while the view is detached.
 */
package com.huawei.wallet.business.bankcardumps.nopay.view.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.widget.AutoResizeTextView;

public class GetVerificationCodeView extends AutoResizeTextView {
    /**
     * startCountdown uses this value. Traced: the text first shows "120s", each tick shows one
     * less, and the tick that reaches 0 writes "0s" and then at once puts the original text back.
     */
    public static final int countdownSeconds = 120;
    public static final String secondSuffix = "s";
    public static final int tickIntervalMillis = 1000;
    /**
     * True from beginCountdown until the last tick or stopCountdown. It stops a second start and
     * keeps clicks from reaching the listener.
     */
    public boolean counting = false;
    public Handler handler = new Handler();
    public int remainingSeconds;
    // Counts down once per second and restores the original text when finished
    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            setText(remainingSeconds + secondSuffix);
            if (remainingSeconds > 0) {
                handler.postDelayed(this, 1000);
                return;
            }
            counting = false;
            setAllCaps(true);
            setText(originalText);
        }
    };
    public String originalText;

    public GetVerificationCodeView(Context context) {
        super(context);
        init();
    }

    public GetVerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // This captures the text the constructor left, such as an XML text attribute. Later
        // setText calls from outside do not update it, so the countdown end restores this first
        // value.
        originalText = getText().toString();
    }

    private void beginCountdown(int seconds) {
        // Returning here keeps a second start from resetting the count or posting a second
        // runnable, which would make the text tick twice per second.
        if (counting) {
            return;
        }
        counting = true;
        remainingSeconds = seconds;
        // All-caps is dropped during the countdown so the suffix stays as written; its end and
        // stopCountdown turn it back on.
        setAllCaps(false);
        setText(remainingSeconds + secondSuffix);
        handler.postDelayed(tickRunnable, 1000L);
    }

    @HAInstrumented
    public final void dispatchClick(android.view.View.OnClickListener onClickListener, View view) {
        // While counting, the wrapped listener is skipped and the click is only recorded.
        if (counting) {
            ViewClickInstrumentation.clickOnView(view);
        } else if (onClickListener == null) {
            ViewClickInstrumentation.clickOnView(view);
        } else {
            onClickListener.onClick(view);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    public void startCountdown() {
        beginCountdown(countdownSeconds);
    }

    public void stopCountdown() {
        // Passing null removes every pending post on this handler, including the tick, so no later
        // tick can overwrite the restored text.
        handler.removeCallbacksAndMessages(null);
        counting = false;
        setAllCaps(true);
        setText(originalText);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (counting) {
            // Removing first keeps at most one tick pending if attach happens without a matching
            // detach.
            handler.removeCallbacks(tickRunnable);
            handler.postDelayed(tickRunnable, 1000L);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void setOnClickListener(android.view.View.OnClickListener onClickListener) {
        // Every listener is wrapped, so each click passes through dispatchClick and obeys the
        // counting check.
        super.setOnClickListener(view -> dispatchClick(onClickListener, view));
    }
}
