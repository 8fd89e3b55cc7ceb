/*
 * Formats a phone field as the user types: it groups digits 2-3-4 with spaces and drops spaces
 * typed elsewhere. It then checks the nine digits against a pattern and sets or clears the
 * layout's error. onTextChanged rebuilds the text and places the cursor, and lastText stops the
 * setText call it triggers from reformatting again. afterTextChanged validates the result.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.huawei.uikit.hwedittext.widget.HwEditText;
import com.huawei.uikit.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.transportationcard.R;

import java.util.regex.Pattern;

public class PhoneEditorWatcher implements TextWatcher {
    public static final int FIRST_SPACE_POSITION = 2;
    public static final int FOURTH_SPACE_POSITION = 7;
    public static final int SECOND_SPACE_POSITION = 3;
    public static final int THIRD_SPACE_POSITION = 6;
    public HwEditText editText;
    public HwErrorTipTextLayout errorTipLayout;
    public String lastText;

    public PhoneEditorWatcher(HwEditText editText, HwErrorTipTextLayout errorTipLayout) {
        this.editText = editText;
        this.errorTipLayout = errorTipLayout;
    }

    /**
     * Only spaces at indexes 2 and 6 survive the rebuild; any other space is dropped.
     */
    public final boolean isSpaceToDrop(int positionIndex, CharSequence charSequence) {
        return positionIndex != 2 && positionIndex != 6 && charSequence.charAt(positionIndex) == ' ';
    }

    /**
     * When the rebuilt text reaches length 3 or 7, a space goes before the newest character, so
     * 501234567 becomes 50 123 4567.
     */
    public final boolean needsSpaceBeforeLast(StringBuilder stringBuilder) {
        return (stringBuilder.length() == 3 || stringBuilder.length() == 7) && stringBuilder.charAt(stringBuilder.length() - 1) != ' ';
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (TextUtils.equals(this.lastText, charSequence)) {
            return;
        }
        if (!TextUtils.isEmpty(charSequence)) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < charSequence.length(); i++) {
                if (!isSpaceToDrop(i, charSequence)) {
                    stringBuilder.append(charSequence.charAt(i));
                    if (needsSpaceBeforeLast(stringBuilder)) {
                        stringBuilder.insert(stringBuilder.length() - 1, ' ');
                    }
                }
            }
            if (!stringBuilder.toString().equals(charSequence.toString())) {
                int index = start;
                // Typing 1 after 50 gives start 2, before 0 and text 50 1; the space at index 2
                // moves the cursor to 4, past the digit. A one-character deletion keeps the cursor
                // at start.
                if (start < stringBuilder.length() && stringBuilder.charAt(start) == ' ') {
                    if (before == 0) {
                        index += 2;
                    }
                } else if (before != 1) {
                    index++;
                }
                this.lastText = stringBuilder.toString();
                this.editText.setText(stringBuilder.toString());
                try {
                    this.editText.setSelection(index);
                } catch (IndexOutOfBoundsException e) {
                    this.editText.setText(this.lastText);
                    this.editText.setSelection(this.lastText.length());
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Spaces are stripped before the check. Any other length only clears an error already
        // shown.
        String string = editable.toString().replace(" ", "");
        if (string.length() == 9) {
            if (Pattern.matches("^5[0|2|4|5|6|8]\\d{7}$", string)) {
                this.errorTipLayout.setError("");
            } else {
                this.errorTipLayout.setError(this.editText.getContext().getString(R.string.transportation_dubai_refund_invalid_global));
            }
        } else if (!TextUtils.isEmpty(this.errorTipLayout.getError())) {
            this.errorTipLayout.setError("");
        }
    }
}
