package com.caldenex.shexpress.ui.view.EditTexts;

import android.text.Editable;
import android.text.TextWatcher;

import com.caldenex.shexpress.util.AccountFormatter;

/** Shows the account number in groups of four digits as it is typed. */
final class AcctNoTextWatcher implements TextWatcher {
    private final AcctNoViews view;
    private boolean formatting;

    AcctNoTextWatcher(AcctNoViews view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String formatted = AccountFormatter.format(s.toString());
        if (formatted != null && !formatted.equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
            view.setSelection(s.length());
        }
    }
}
