package com.caldenex.shexpress.ui.view.EditTexts;

import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * The 60 s wait before another code may be requested: the send-code button is disabled and shows
 * the seconds left, and gets its text, colour and state back at the end.
 */
final class CodeCountdownTimer extends CountDownTimer {
    private final Button button;
    private final CharSequence label;
    private final ColorStateList colors;

    CodeCountdownTimer(AuthCodeViews views) {
        super(60000, 1000);
        this.button = views.getButton();
        this.label = button.getText();
        this.colors = button.getTextColors();
        button.setEnabled(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
        button.setText(label);
        button.setTextColor(colors);
        button.setPressed(false);
        button.setEnabled(true);
    }
}
