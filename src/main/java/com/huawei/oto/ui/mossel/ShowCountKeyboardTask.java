package com.huawei.oto.ui.mossel;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/** Brings up the keyboard for the count dialog's input once the dialog shows. */
class ShowCountKeyboardTask extends TimerTask {
    private final ShoppingCartActivity activity;

    ShowCountKeyboardTask(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.countEdit == null || activity.isFinishing()) {
                    return;
                }
                activity.countEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(activity.countEdit, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }
}
