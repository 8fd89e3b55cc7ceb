package com.huawei.wallet.business.huaweicard.base.common;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.InputInformManage;

/**
 * Base text watcher that hands the formatted input text on to subclasses
 *
 */
public abstract class TaFriendTextWatcher implements TextWatcher {
    /**
     * Both fields are public and are read on every afterTextChanged, so a change takes effect with
     * the next edit.
     */
    public FormatType formatType;
    public ClearEditTextWithLine editText;

    public TaFriendTextWatcher(ClearEditTextWithLine editText) {
        this(editText, FormatType.NO_NEED);
    }

    /**
     * TaFriendTextWatcher constructor, which is used to obtain the formatted text.
     *
     * @param editText EditText
     * @param formatType how the text is formatted
     */
    public TaFriendTextWatcher(ClearEditTextWithLine editText, FormatType formatType) {
        this.editText = editText;
        this.formatType = formatType;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With no field to read, subclasses are still notified, with empty text.
        if (editText == null) {
            onFormattedTextChanged(s, "");
            return;
        }

        String text = "";
        // The text is read back from editText, not taken from s.
        if (formatType == FormatType.NO_NEED) {
            text = editText.getText().toString().trim();
        } else if (formatType == FormatType.NORMAL) {
            text = InputInformManage.getFormattedText(editText);
        } else if (formatType == FormatType.NORMAL_PLUS) {
            text = InputInformManage.getTrimmedText(editText);
        } else {
            text = editText.getText().toString().trim();
        }

        // Subclasses never receive null text; any null result becomes an empty string.
        text = TextUtils.isEmpty(text) ? "" : text;
        onFormattedTextChanged(s, text);
    }

    /**
     * Called after the text changed, with the text formatted by the format type.
     *
     * @param s Editable
     * @param text formatted text, empty if there is none
     */
    public abstract void onFormattedTextChanged(Editable s, String text);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * How the input text is formatted
     *
     */
    public enum FormatType {
        /**
         * The text is only trimmed
         */
        NO_NEED,

        /**
         * The text is taken from InputInformManage.getFormattedText
         */
        NORMAL,

        /**
         * The text is taken from InputInformManage.getTrimmedText
         */
        NORMAL_PLUS
    }
}
