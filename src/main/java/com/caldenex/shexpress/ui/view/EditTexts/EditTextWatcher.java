package com.caldenex.shexpress.ui.view.EditTexts;

import android.text.Editable;
import android.text.TextWatcher;

/** Shows the clear icon while the field holds text and has focus, and hides it when empty. */
final class EditTextWatcher implements TextWatcher {
    private final EditTexts editTexts;

    EditTextWatcher(EditTexts editTexts) {
        this.editTexts = editTexts;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        editTexts.setClearAble(s.length() > 0 && editTexts.isFocused());
    }
}
