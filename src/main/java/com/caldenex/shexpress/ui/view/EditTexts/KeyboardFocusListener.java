package com.caldenex.shexpress.ui.view.EditTexts;

import android.view.View;

/** A field that loses the focus closes its input pop-up. */
final class KeyboardFocusListener implements View.OnFocusChangeListener {
    private final EditTexts editText;

    KeyboardFocusListener(EditTexts editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && editText.popup != null && editText.popup.isShowing()) {
            editText.popup.dismiss();
        }
    }
}
