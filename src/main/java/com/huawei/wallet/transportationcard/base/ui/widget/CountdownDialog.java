/*
 * Builds a dialog in which one chosen button is disabled for a countdown, with the remaining
 * seconds appended to its label. Texts and the countdown target must be set before show, which
 * starts CountDownHandler only when both a button id and a nonzero length are configured. Each
 * tick reaches onRefresh, which posts refreshButtonText to the UI thread. At zero the button is
 * re-enabled and its stored label restored. Ticks arriving while the dialog is not showing are
 * dropped.
 */
package com.huawei.wallet.transportationcard.base.ui.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.wallet.transportationcard.base.common.CountDownHandler;
import com.huawei.wallet.utils.UIUtil;

/**
 * Dialog whose chosen button stays disabled during a countdown and shows the remaining time.
 */
public class CountdownDialog implements CountDownHandler.RefreshCallback {

    public final HwDialogInterface dialog;

    /**
     * Zero means no countdown is started by show.
     */
    public int countdownSeconds = 0;

    /**
     * Stored so the countdown can append seconds to it and later restore it.
     */
    public String positiveText;

    public String negativeText;

    /**
     * Zero is not a dialog button id, so it means no button has been chosen.
     */
    public int buttonId = 0;

    public boolean secondsSuffix = false;

    public CountdownDialog(Activity activity) {
        this.dialog = WidgetBuilder.createDialog(activity, 2);
        this.dialog.setCanceledOnTouchOutside(false);
    }

    private void refreshButtonText(int seconds) {
        // After dismissal, ticks change nothing.
        if (this.dialog == null || !this.dialog.isShowing()) {
            return;
        }
        // Any id other than BUTTON_POSITIVE (-1) takes the negative text, so BUTTON_NEGATIVE (-2)
        // works as well.
        String text = (this.buttonId == DialogInterface.BUTTON_POSITIVE) ? this.positiveText : this.negativeText;
        // Example: with label "OK", a tick of 5 shows a disabled "OK(5)", or "OK(5s)" with
        // secondsSuffix set, and a tick of 0 shows an enabled "OK".
        if (seconds == 0) {
            HwDialogUtil.setButtonEnabled(this.dialog, this.buttonId, true);
            HwDialogUtil.setButtonText(this.dialog, this.buttonId, text);
        } else {
            HwDialogUtil.setButtonEnabled(this.dialog, this.buttonId, false);
            if (this.secondsSuffix) {
                HwDialogUtil.setButtonText(this.dialog, this.buttonId, text + "(" + seconds + "s)");
            } else {
                HwDialogUtil.setButtonText(this.dialog, this.buttonId, text + "(" + seconds + ")");
            }
        }
    }

    @Override
    public void onRefresh(final int seconds) {
        // Button changes are posted through UIUtil.runOnUiThread, whatever thread the countdown
        // calls from.
        UIUtil.runOnUiThread(() -> this.refreshButtonText(seconds));
    }

    public void setSecondsSuffix(boolean secondsSuffix) {
        this.secondsSuffix = secondsSuffix;
    }

    public CountdownDialog setMessage(String message) {
        this.dialog.setMessage(message);
        return this;
    }

    public CountdownDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.dialog.setNegativeButton(text, listener);
        return this;
    }

    public CountdownDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.dialog.setPositiveButton(text, listener);
        return this;
    }

    public CountdownDialog setTitle(String title) {
        this.dialog.setTitle(title);
        return this;
    }

    /**
     * Sets the button controlled by the countdown and the countdown length.
     * @param buttonId The button that needs to be controlled by the countdown.The value range is -2 or -1
     * @param countdownSeconds Countdown time, in seconds
     */
    public CountdownDialog setButtonStyle(int buttonId, int countdownSeconds) {
        this.buttonId = buttonId;
        this.countdownSeconds = countdownSeconds;
        // The button can be null before the dialog is shown, and styling is then skipped while the
        // id and length are still stored.
        TextView theButton = dialog.getButton(buttonId);
        if (theButton != null) {
            theButton.setMaxLines(1);
            theButton.setEllipsize(TextUtils.TruncateAt.END);
            ViewGroup.LayoutParams params = theButton.getLayoutParams();
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                theButton.setLayoutParams(params);
            }
            // Text shrinks uniformly from 16sp to 9sp in 1sp steps, so the longer countdown label
            // fits one ellipsized line.
            theButton.setAutoSizeTextTypeUniformWithConfiguration(9, 16, 1, TypedValue.COMPLEX_UNIT_SP);
        }
        return this;
    }

    /**
     * Shows the dialog and starts the countdown if one is configured.
     */
    public void show() {
        this.dialog.setShowingOnClick(true);
        // Shown before the countdown starts so the first refresh finds the dialog showing and
        // updates the button.
        this.dialog.show();
        if (countdownSeconds != 0 && buttonId != 0) {
            CountDownHandler.startCountDown(countdownSeconds, this);
        }
    }
}
