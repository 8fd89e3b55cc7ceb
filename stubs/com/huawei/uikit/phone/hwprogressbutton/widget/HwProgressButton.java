// Stand-in for the UI kit's HwProgressButton: a button whose background fills with a progress.
// A click moves idle (0) to running (1), running to paused (2), paused back to running.
package com.huawei.uikit.phone.hwprogressbutton.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class HwProgressButton extends FrameLayout {
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_PAUSED = 2;

    private final ProgressBar progressBar;
    private final TextView textView;
    private int state = STATE_IDLE;
    private CharSequence idleText;

    public HwProgressButton(Context context) {
        this(context, null);
    }

    public HwProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setClickable(true);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public int getState() {
        return state;
    }

    public void setIdleText(CharSequence text) {
        idleText = text;
        if (state == STATE_IDLE) {
            textView.setText(text);
        }
    }

    public void setProgressButtonBackgroundDrawable(Drawable drawable) {
        progressBar.setProgressDrawable(drawable);
    }

    public void incrementProgressBy(int diff) {
        progressBar.incrementProgressBy(diff);
        showProgress();
    }

    /** Back to idle: no progress, the idle text shown. */
    public void resetUpdate() {
        state = STATE_IDLE;
        progressBar.setProgress(0);
        textView.setText(idleText);
    }

    @Override
    public boolean performClick() {
        state = state == STATE_RUNNING ? STATE_PAUSED : STATE_RUNNING;
        showProgress();
        return super.performClick();
    }

    private void showProgress() {
        if (state != STATE_IDLE) {
            textView.setText(progressBar.getProgress() * 100 / Math.max(1, progressBar.getMax()) + "%");
        }
    }
}
