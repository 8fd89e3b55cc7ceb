/*
 * Card-number input that regroups digits into blocks of four separated by spaces as the user
 * types. The TextWatcher copies each change into sbTemple and uses flag to decide whether to
 * reformat. afterTextChanged then calls formatCardNum, which rebuilds the grouping, writes it back
 * with setText and places the cursor through updateLocation. The listener is asked to clear its
 * error hint on every change and is told whether the digit count has reached cardNumLength.
 */
package com.huawei.wallet.business.financialcommon.api.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.wallet.commonbase.log.LogC;

public class InputCardNumEditText extends ClearEditTextWithLine {
    public static final int CARD_NUM_TYPE_2 = 2;
    public static final int CARD_NUM_TYPE_3 = 3;
    public static final int CARD_NUM_TYPE_4 = 4;
    public static final int CARD_NUM_TYPE_5 = 5;
    public static final int DEFAULT_CARD_NUM_LENGTH = 13;
    public static final String SPACE = " ";
    public static final String TAG = "InputCardNumEditText";
    public int afterLength;
    public int beforeLength;
    public CardNumTextChangeListener listener;
    /**
     * Working copy of the text: cleared before each change, filled with the new text, then
     * stripped and regrouped by formatCardNum.
     */
    public final StringBuffer sbTemple;
    public int cardNumLength = DEFAULT_CARD_NUM_LENGTH;
    public int location = 0;
    /**
     * Number of spaces in the text before the change.
     */
    public int selectionLength = 0;
    public boolean flag = false;

    public interface CardNumTextChangeListener {
        void clearErrorInfoHint();

        void onLengthReached(boolean z);
    }

    public InputCardNumEditText(Context context) {
        super(context);
        this.sbTemple = new StringBuffer(0);
        this.beforeLength = 0;
        this.afterLength = 0;
        init();
    }

    public InputCardNumEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.sbTemple = new StringBuffer(0);
        this.beforeLength = 0;
        this.afterLength = 0;
        init();
    }

    public InputCardNumEditText(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.sbTemple = new StringBuffer(0);
        this.beforeLength = 0;
        this.afterLength = 0;
        init();
    }

    private void init() {
        setClearFunctionEnable(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                InputCardNumEditText.this.formatCardNum();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                InputCardNumEditText.this.beforeLength = charSequence.length();
                if (InputCardNumEditText.this.sbTemple.length() > 0) {
                    InputCardNumEditText.this.sbTemple.delete(0, InputCardNumEditText.this.sbTemple.length());
                }
                InputCardNumEditText.this.selectionLength = 0;
                for (int i4 = 0; i4 < charSequence.length(); i4++) {
                    if (' ' == charSequence.charAt(i4)) {
                        InputCardNumEditText.this.selectionLength++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (InputCardNumEditText.this.listener != null) {
                    InputCardNumEditText.this.listener.clearErrorInfoHint();
                }
                InputCardNumEditText.this.afterLength = charSequence.length();
                InputCardNumEditText.this.sbTemple.append(charSequence.toString());
                // Reformats only when the length changed and is more than three characters.
                // setText inside formatCardNum fires this watcher again while flag is still true,
                // so that nested pass clears flag instead of reformatting its own output. For
                // example, typing a fifth digit turns 12345 into 1234 5, and the nested change
                // then clears flag.
                if (InputCardNumEditText.this.afterLength != InputCardNumEditText.this.beforeLength && InputCardNumEditText.this.afterLength > 3 && !InputCardNumEditText.this.flag) {
                    InputCardNumEditText.this.flag = true;
                } else {
                    InputCardNumEditText.this.flag = false;
                }
            }
        });
        setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Key code 67 is KEYCODE_DEL. On delete, text containing an asterisk is wiped
                // whole; returning false lets the key still be handled normally.
                if (i == 67) {
                    String obj2 = InputCardNumEditText.this.getText().toString();
                    if (!TextUtils.isEmpty(obj2) && obj2.indexOf("*") > -1) {
                        InputCardNumEditText.this.setText("");
                    }
                    InputCardNumEditText.this.requestFocus();
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Removes only plain spaces, while formatCardNum's length check strips every whitespace
     * character.
     */
    public String getCardNum() {
        return getText().toString().replaceAll(" ", "");
    }

    /**
     * The index advances only when nothing was deleted, so runs of adjacent spaces are all
     * removed.
     */
    public final void removeSpace() {
        int i = 0;
        while (i < this.sbTemple.length()) {
            if (this.sbTemple.charAt(i) == SPACE.charAt(0)) {
                this.sbTemple.deleteCharAt(i);
            } else {
                i++;
            }
        }
    }

    public void setCardNumLength(int cardNumLength) {
        this.cardNumLength = cardNumLength;
    }

    public void setCardNumLengthChangeListener(CardNumTextChangeListener cardNumTextChangeListener) {
        this.listener = cardNumTextChangeListener;
    }

    public boolean shouldCheckNum() {
        // Counts the digits only, with the group spaces removed.
        return getCardNum().length() > this.cardNumLength;
    }

    // regroups the digits in blocks of four separated by spaces and restores the cursor
    public final void formatCardNum() {
        // flag is false either for a change that needs no regrouping or for the nested call caused
        // by setText below; both cases only notify the listener.
        if (this.flag) {
            this.location = getSelectionEnd();
            LogC.debug("InputCardNumEditText", "EditTextUtil  afterTextChanged  location : " + this.location);
            removeSpace();
            int i = 0;
            int i2 = 0;
            while (i < this.sbTemple.length()) {
                // Spaces go at index 4, 9, 14 of the growing buffer, so 12345678 becomes 1234
                // 5678. The loop reads the new length on each pass, and a full final block gets no
                // trailing space.
                if (i % 5 == 4) {
                    StringBuffer stringBuffer = this.sbTemple;
                    stringBuffer.insert(i, SPACE);
                    i2++;
                }
                i++;
            }
            LogC.debug("InputCardNumEditText", "before space num : " + this.selectionLength + " --- after space num : " + i2);
            String updateLocation = updateLocation(i2, i);
            LogC.debug("InputCardNumEditText", "EditTextUtil afterTextChanged  location : " + this.location);
            setText(updateLocation);
            Editable text = getText();
            LogC.debug("InputCardNumEditText", "EditTextUtil afterTextChanged  location : " + this.location);
            // The text actually set may be shorter than the position computed, so the cursor is
            // clamped again before placing it.
            if (this.location > getText().toString().length()) {
                LogC.debug("InputCardNumEditText", "EditTextUtil afterTextChanged location: " + this.location + "EditTextLength: " + getText().toString().length());
                this.location = getText().toString().length();
            }
            Selection.setSelection(text, this.location);
            this.flag = false;
        }
        String replaceAll = getText().toString().replaceAll("\\s", "");
        CardNumTextChangeListener cardNumTextChangeListener = this.listener;
        if (cardNumTextChangeListener != null) {
            cardNumTextChangeListener.onLengthReached(replaceAll.length() >= this.cardNumLength);
        }
    }

    /**
     * i is the count of inserted spaces and i2 the regrouped length. Positions 5, 10 and 15 lie
     * just after a space. A deletion there steps the cursor back over the space. An insertion
     * there moves it one past the new space, so typing 5 after 1234 moves the cursor from 5 to 6
     * in 1234 5. When the old text had three characters or fewer, the shift is the change in space
     * count instead. Other growth of more than two characters sends the cursor to the end through
     * the clamp below.
     */
    public final String updateLocation(int i, int i2) {
        int i3 = this.afterLength;
        int i4 = this.beforeLength;
        if (i3 < i4 && this.location % 5 == 0) {
            this.location--;
        } else if (i3 > i4 && this.location % 5 == 0) {
            if (3 >= i4) {
                this.location += i - this.selectionLength;
            } else {
                this.location++;
            }
        } else if (i3 - i4 > 2) {
            this.location = i2 + i;
        } else {
            LogC.debug("InputCardNumEditText", "EditTextUtil updateLocation   : " + this.location);
        }
        LogC.debug("InputCardNumEditText", "EditTextUtil afterTextChanged   : " + this.location);
        char[] cArr = new char[this.sbTemple.length()];
        StringBuffer stringBuffer = this.sbTemple;
        stringBuffer.getChars(0, stringBuffer.length(), cArr, 0);
        String stringBuffer2 = this.sbTemple.toString();
        int i5 = this.location;
        if (i5 > stringBuffer2.length()) {
            this.location = stringBuffer2.length();
        } else if (i5 < 0) {
            this.location = 0;
        } else {
            LogC.debug("InputCardNumEditText", "EditTextUtil afterTextChanged   : " + this.location);
        }
        return stringBuffer2;
    }
}
