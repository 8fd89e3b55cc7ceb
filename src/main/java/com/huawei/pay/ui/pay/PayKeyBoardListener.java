package com.huawei.pay.ui.pay;

import android.widget.TextView;

import com.huawei.pay.ui.widget.HwPayKeyBoardView;

/**
 * The pay-password keyboard of PayPwdDialogActivity: digits fill the six cells (shown masked in
 * both the dialog row and the full-screen row), the sixth digit submits the password, delete
 * removes one digit (a long press all), hide folds the keyboard away.
 */
class PayKeyBoardListener implements HwPayKeyBoardView.KeyBoardOnClickListener {
    private static final int PASSWORD_LENGTH = 6;

    private final PayPwdDialogActivity activity;

    PayKeyBoardListener(PayPwdDialogActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onNumKeyClick(int num) {
        StringBuilder password = activity.passwordBuilder;
        if (password.length() >= PASSWORD_LENGTH) {
            return;
        }
        password.append(num);
        showCells();
        if (password.length() == PASSWORD_LENGTH) {
            activity.submitPassword(password.toString());
        }
    }

    @Override
    public void onDelKeyClick() {
        StringBuilder password = activity.passwordBuilder;
        if (password.length() > 0) {
            password.deleteCharAt(password.length() - 1);
            showCells();
        }
    }

    @Override
    public void onDelKeyLongClick() {
        activity.passwordBuilder.setLength(0);
        showCells();
    }

    @Override
    public void onHideKeyClick() {
        activity.updateLayout(false);
    }

    private void showCells() {
        fill(activity.passwordViews);
        fill(activity.allScreenInputViews);
    }

    private void fill(TextView[] cells) {
        if (cells == null) {
            return;
        }
        int typed = activity.passwordBuilder.length();
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] != null) {
                cells[i].setText(i < typed ? "\u25CF" : "");
            }
        }
    }
}
