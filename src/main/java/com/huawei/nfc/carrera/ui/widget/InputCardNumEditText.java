/*
 * Edit text that regroups a card number into blocks of four digits separated by single spaces as
 * the user types. A TextWatcher records the old length and space count before each change and
 * copies the new text into digitBuffer. After the change, formatText removes the spaces, inserts
 * new ones, sets the text again and moves the cursor back to a matching position. The
 * skipNextChange flag stops that inner setText from being formatted a second time. Every change
 * also reports whether the digit count reaches cardNumLength.
 */
package com.huawei.nfc.carrera.ui.widget;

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
    public static final int CARD_NUMBER_DEFAULT_LENGTH = 13;
    public static final String INPUT_SPACE_STR = " ";
    /**
     * Scratch copy of the text: emptied in beforeTextChanged, filled with the new text in
     * onTextChanged, and rebuilt in place by formatText.
     */
    private final StringBuffer digitBuffer = new StringBuffer();
    private int previousLength = 0;
    private int currentLength = 0;
    /**
     * True between an edit that needs formatting and the end of the setText call that formats it.
     */
    private boolean skipNextChange = false;
    private int cursorLocation = 0;
    private int spaceCount = 0;
    /**
     * Minimum digit count for a legal card number, 13 unless setCardNumLength changes it.
     */
    private int cardNumLength = CARD_NUMBER_DEFAULT_LENGTH;
    private CardNumTextChangeListener lengthChangeListener;

    public InputCardNumEditText(Context context) {
        super(context);
        setupListeners();
    }

    public InputCardNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }

    public InputCardNumEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupListeners();
    }

    private void setupListeners() {
        setClearFunctionEnable(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousLength = s.length();

                int bufferLength = digitBuffer.length();
                if (bufferLength > 0) {
                    digitBuffer.delete(0, digitBuffer.length());
                }

                spaceCount = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (' ' == s.charAt(i)) {
                        spaceCount++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentLength = s.length();
                digitBuffer.append(s.toString());

                // Formatting happens only when the length changed and is now above 3. When
                // formatText's own setText fires this watcher again, the flag is already true, so
                // the else branch clears it and the nested afterTextChanged only reports the
                // length.
                if (currentLength != previousLength && currentLength > 3 && !skipNextChange) {
                    skipNextChange = true;
                    if (lengthChangeListener != null) {
                        lengthChangeListener.clearErrorInfoHint();
                    }
                } else {
                    skipNextChange = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                formatText();
            }
        });
        setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    String contentTemp = getText().toString();
                    // A text containing "*" is cleared in full on delete instead of losing one
                    // character; returning false still lets the key do its default work.
                    if (!TextUtils.isEmpty(contentTemp) && contentTemp.indexOf("*") > -1) {
                        InputCardNumEditText.this.setText("");
                    }
                    requestFocus();
                }
                return false;
            }
        });
    }

    private void formatText() {
        if (skipNextChange) {
            // Cursor position in the new, unformatted text; it is remapped after spaces are
            // inserted.
            cursorLocation = this.getSelectionEnd();
            LogC.d(
                    "InputCardNumEditText", "EditTextUtil  afterTextChanged  location : "
                    + cursorLocation, false);
            removeSpaces();
            int numItems;
            int index = 0;
            // 在每个分隔之后插入空格
            StringBuffer strBuffer = digitBuffer;

            // Inserting at every index where index % 5 == 4 gives groups of four. For example,
            // "123456789012" becomes "1234 5678 9012" with numItems 2. The loop ends with index
            // equal to the formatted length, here 14.
            for (numItems = 0; index < strBuffer.length(); index++) {
                if (index % 5 == 4) {
                    strBuffer.insert(index, INPUT_SPACE_STR);
                    numItems++;
                }
            }

            LogC.d(
                    "InputCardNumEditText", "before space num : " + spaceCount + " --- after space num : " + numItems,
                    false);
            // 执行格式化并设置文本
            String formattedText = buildFormattedText(numItems, index);
            LogC.d(
                    "InputCardNumEditText", "EditTextUtil afterTextChanged  location : "
                    + cursorLocation, false);
            // setText fires the TextWatcher again and resets the selection, which is why the
            // cursor is set again afterwards.
            setText(formattedText);
            Editable editable = this.getText();
            LogC.d(
                    "InputCardNumEditText", "EditTextUtil afterTextChanged  location : "
                    + cursorLocation, false);
            if (cursorLocation > getText().toString().length()) {
                LogC.d(
                        "InputCardNumEditText",
                        "EditTextUtil afterTextChanged location: " + cursorLocation
                                + "EditTextLength: " + getText().toString().length(), false);
                cursorLocation = this.getText().toString().length();
            }
            Selection.setSelection(editable, cursorLocation);
            skipNextChange = false;
        }

        // The legality check counts characters only after all whitespace is stripped, and it runs
        // on every change, formatted or not.
        String realCardNum = getText().toString().replaceAll("\\s", "");

        if (null == lengthChangeListener) {
            return;
        }
        lengthChangeListener.isLegalCardLength(realCardNum.length() >= cardNumLength);
    }

    /**
     * Adjusts cursorLocation for the added spaces and returns the formatted buffer. For example,
     * typing a fifth digit after "1234" gives a cursor of 5; since 5 % 5 == 0 and the old length 4
     * is above 3, it becomes 6, the end of "1234 5". When the length grows by more than 2, as with
     * a paste, numItems + index is past the end and is clamped to the text length.
     */
    private String buildFormattedText(int numItems, int index) {
        if (currentLength < previousLength && cursorLocation % 5 == 0) {
            cursorLocation--;
        } else {
            if (currentLength > previousLength && cursorLocation % 5 == 0) {
                // When the old text had at most 3 characters, the cursor moves by the number of
                // spaces gained since the last change rather than by one.
                if (3 >= previousLength) {
                    cursorLocation = cursorLocation + (numItems - spaceCount);
                } else {
                    cursorLocation++;
                }
            } else if (currentLength - previousLength > 2) {
                cursorLocation = numItems + index;
            }
        }
        LogC.d("InputCardNumEditText", "EditTextUtil afterTextChanged   : " + cursorLocation,
                false);
        char destBuffer[] = new char[digitBuffer.length()];
        digitBuffer.getChars(0, digitBuffer.length(), destBuffer, 0);

        String retVal = digitBuffer.toString();

        // The cursor is kept within 0 to the formatted length so the Selection call cannot go out
        // of range.
        if (cursorLocation > retVal.length()) {
            cursorLocation = retVal.length();
        } else if (cursorLocation < 0) {
            cursorLocation = 0;
        }

        return retVal;
    }

    private void removeSpaces() {
        // counter only advances when nothing was deleted, so runs of adjacent spaces are all
        // removed.
        for (int counter = 0; counter < digitBuffer.length(); ) {
            if (digitBuffer.charAt(counter) == INPUT_SPACE_STR.charAt(0)) {
                digitBuffer.deleteCharAt(counter);
            } else {
                ++counter;
            }
        }
    }

    /**
     * 设置卡号长度
     *
     * @param length 卡号长度
     */
    public void setCardNumLength(int length) {
        this.cardNumLength = length;
    }

    public void setCardNumLengthChangeListener(CardNumTextChangeListener listener) {
        this.lengthChangeListener = listener;
    }

    /**
     * 获取没有格式化的卡号
     *
     * @return 卡号
     */
    public String getCardNum() {
        // Removes the single-space separators and returns the digits as typed.
        return getText().toString().replaceAll(INPUT_SPACE_STR, "");
    }
}
