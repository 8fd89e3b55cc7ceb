/*
 * Card-number field that regroups digits into blocks of four separated by spaces as the user
 * types, pastes or deletes. A TextWatcher records the old text in beforeTextChanged and copies the
 * new text into cardNumBuffer in onTextChanged, where it decides whether regrouping is due.
 * afterTextChanged then calls formatCardNumber, which rebuilds the spaced text, places the cursor
 * and reports whether the digit count has reached cardNumLength. The private fields are state
 * shared between these three callbacks and are refreshed on every edit cycle.
 */
package com.huawei.wallet.business.bankcardcommon.api.widget;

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
    /**
     * Working copy of the text. It is cleared in beforeTextChanged, refilled in onTextChanged, and
     * then edited in place by formatting.
     */
    private final StringBuffer cardNumBuffer = new StringBuffer(0);
    /**
     * Digit count, spaces excluded, at which onCardNumLengthReached(true) is reported; it is 13
     * until setCardNumLength changes it.
     */
    private int cardNumLength = 13;
    private int cursorLocation = 0;
    private int currentLength = 0;
    private CardNumTextChangeListener lengthChangeListener;
    private int lastLength = 0;
    /**
     * Set when the latest edit needs regrouping. It also stops recursion: formatCardNumber's own
     * setText re-enters the watcher while this is true, so the nested onTextChanged clears it and
     * the nested afterTextChanged skips regrouping.
     */
    private boolean reformatPending = false;
    /**
     * Number of spaces before the edit, used to correct the cursor after a paste into short text.
     */
    private int spaceCount = 0;

    public interface CardNumTextChangeListener {
        void onCardNumLengthReached(boolean isReached);

        void onCardNumTextChanged();
    }

    public InputCardNumEditText(Context context) {
        super(context);
        initListeners();
    }

    public InputCardNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public InputCardNumEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    private void initListeners() {
        setClearFunctionEnable(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                lastLength = charSequence.length();
                if (cardNumBuffer.length() > 0) {
                    cardNumBuffer.delete(0, cardNumBuffer.length());
                }
                spaceCount = 0;
                for (int i = 0; i < charSequence.length(); i++) {
                    if (' ' == charSequence.charAt(i)) {
                        spaceCount++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (lengthChangeListener != null) {
                    lengthChangeListener.onCardNumTextChanged();
                }
                currentLength = s.length();
                cardNumBuffer.append(s.toString());
                // No regrouping when the length is unchanged, as in a same-length replacement, or
                // when the text has at most 3 characters, since no separator is needed yet. A
                // pending flag seen here means this is the nested call from formatCardNumber's
                // setText.
                if (currentLength == lastLength || currentLength <= 3 || reformatPending) {
                    reformatPending = false;
                } else {
                    reformatPending = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                formatCardNumber();
            }
        });
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only one key code is handled, and returning false in every case lets normal key
                // handling still run. Text containing an asterisk is cleared entirely rather than
                // edited character by character.
                if (keyCode != 67) {
                    return false;
                }
                String content = InputCardNumEditText.this.getText().toString();
                if (!TextUtils.isEmpty(content) && content.indexOf("*") > -1) {
                    InputCardNumEditText.this.setText("");
                }
                InputCardNumEditText.this.requestFocus();
                return false;
            }
        });
    }

    private void formatCardNumber() {
        if (reformatPending) {
            int spaceNum = 0;
            cursorLocation = getSelectionEnd();
            LogC.d("InputCardNumEditText", "EditTextUtil  afterTextChanged  location : " + cursorLocation);
            removeSpaces();
            // Insert a space after every group of four digits
            int i = 0;
            // Each insertion lengthens the buffer, so the loop also visits the shifted positions,
            // and i ends equal to the final length. Example: "123456789" becomes "1234 5678 9"
            // with spaceNum 2 and i 11, while 8 digits give "1234 5678" with no trailing space.
            for (; i < cardNumBuffer.length(); i++) {
                if (i % 5 == 4) {
                    cardNumBuffer.insert(i, " ");
                    spaceNum++;
                }
            }
            LogC.d("InputCardNumEditText", "before space num : " + this.spaceCount + " --- after space num : " + spaceNum);
            String str = updateCursorAndText(spaceNum, i);
            LogC.d("InputCardNumEditText", "EditTextUtil afterTextChanged  location : " + cursorLocation);
            setText(str);
            Editable editable = getText();
            LogC.d("InputCardNumEditText", "EditTextUtil afterTextChanged  location : " + cursorLocation);
            // The cursor is clamped again against the text actually set, so setSelection never
            // receives a position past the end.
            if (cursorLocation > getText().toString().length()) {
                LogC.d("InputCardNumEditText", "EditTextUtil afterTextChanged location: " + cursorLocation + "EditTextLength: " + getText().toString().length());
                cursorLocation = getText().toString().length();
            }
            Selection.setSelection(editable, cursorLocation);
            reformatPending = false;
        }
        // This length check runs after every edit, including edits that were not regrouped, and
        // counts digits only.
        String cardNumStr = getText().toString().replaceAll("\\s", "");
        if (lengthChangeListener == null) {
            return;
        }
        if (cardNumStr.length() >= this.cardNumLength) {
            lengthChangeListener.onCardNumLengthReached(true);
        } else {
            lengthChangeListener.onCardNumLengthReached(false);
        }
    }

    /**
     * Chooses the new cursor position from the kind of edit, clamps it to 0..text length and
     * returns the formatted text. Typing '5' after "1234" changes the length from 4 to 5; cursor 5
     * is a multiple of 5 on growth with lastLength over 3, so it moves to 6, after the space in
     * "1234 5". Pasting ten digits into an empty field gives cursor 10 and lastLength 0, so it
     * gains spaceNum minus spaceCount, which is 2, and lands at 12, the end of "1234 5678 90".
     */
    private String updateCursorAndText(int formtCurSize, int formtBeforeSize) {
        if (currentLength < lastLength && cursorLocation % 5 == 0) {
            cursorLocation--;
        } else if (currentLength <= lastLength || cursorLocation % 5 != 0) {
            // Growth by more than 2 characters, as in a paste, sends the cursor to the formatted
            // length plus the spaces, and the clamp below reduces that to the text end. Nine
            // pasted digits give 11 + 2 = 13, clamped to 11.
            if (currentLength - lastLength > 2) {
                cursorLocation = formtBeforeSize + formtCurSize;
            } else {
                LogC.d("InputCardNumEditText", "EditTextUtil updateLocation   : " + cursorLocation);
            }
        } else if (3 >= lastLength) {
            cursorLocation += formtCurSize - this.spaceCount;
        } else {
            cursorLocation++;
        }
        LogC.d("InputCardNumEditText", "EditTextUtil afterTextChanged   : " + cursorLocation);
        char[] cardNumArray = new char[cardNumBuffer.length()];
        cardNumBuffer.getChars(0, cardNumBuffer.length(), cardNumArray, 0);
        String text = cardNumBuffer.toString();
        if (cursorLocation > text.length()) {
            cursorLocation = text.length();
        } else if (cursorLocation < 0) {
            cursorLocation = 0;
        } else {
            LogC.d("InputCardNumEditText", "EditTextUtil afterTextChanged   : " + cursorLocation);
        }
        return text;
    }

    /**
     * The index does not advance after a removal, so runs of adjacent spaces are all deleted.
     */
    private void removeSpaces() {
        int index = 0;
        while (index < cardNumBuffer.length()) {
            if (cardNumBuffer.charAt(index) == ' ') {
                cardNumBuffer.deleteCharAt(index);
            } else {
                index++;
            }
        }
    }

    public void setCardNumLength(int cardNumLength) {
        this.cardNumLength = cardNumLength;
    }

    public void setCardNumLengthChangeListener(CardNumTextChangeListener lengthChangeListener) {
        this.lengthChangeListener = lengthChangeListener;
    }

    /**
     * Strips plain spaces, the only separator this field inserts.
     */
    public String getCardNum() {
        return getText().toString().replaceAll(" ", "");
    }
}
