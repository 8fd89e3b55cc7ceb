/*
 * Text field for a bank card number that groups the digits into blocks of four separated by spaces
 * as the user types and keeps the cursor beside the same character. A TextWatcher records the old
 * length and space count before each change, copies the new text into cardNumBuffer during it, and
 * through hintShown decides whether afterTextChanged must reformat. Reformatting calls setText,
 * which runs the watcher again; that nested pass finds hintShown set, clears it and only reports
 * the length. After every change the listener learns whether the digit count reaches
 * minCardNumLength, which is 13 unless setCardNumLength changes it.
 */
package com.huawei.wallet.business.paychange.function.account.create.view;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.util.RtlUtil;

public class InputBankNumEditText extends ClearEditTextWithLine {

    /**
     * Scratch copy of the text, emptied before each change, refilled during it, and then regrouped
     * in reformatAndNotify.
     */
    private final StringBuffer cardNumBuffer = new StringBuffer();

    private int lastLength = 0;

    private int currentLength = 0;

    /**
     * True while a regroup is pending, from onTextChanged to the end of reformatAndNotify; it also
     * stops the nested setText pass from reformatting again.
     */
    private boolean hintShown = false;

    private BankCardNumTextChangeListener changeListener;

    private int cursorPosition = 0;
    /**
     * Spaces in the text before the current change, used to shift the cursor when the text grows
     * from three or fewer characters.
     */
    private int spaceCount = 0;
    private int minCardNumLength = 13;

    public InputBankNumEditText(Context context) {
        super(context);
        setupListeners();
    }

    public InputBankNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }

    public InputBankNumEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupListeners();
    }

    private void setupListeners() {
        // In right-to-left layouts the field aligns to its start edge but keeps the digits in
        // left-to-right order; both calls need API 17.
        if (RtlUtil.isRtlLayout() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
            this.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                lastLength = charSequence.length();

                // Emptying the buffer here makes the append in onTextChanged hold exactly the new
                // text.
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
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                currentLength = charSequence.length();
                cardNumBuffer.append(charSequence.toString());

                // No regroup happens when the length is unchanged (except at 19 characters), when
                // there are at most 3 characters, or in the nested pass from setText, which resets
                // the flag instead.
                if (((currentLength == lastLength) && currentLength != 19) || currentLength <= 3
                    || hintShown) {
                    hintShown = false;
                } else {
                    hintShown = true;
                    if (changeListener != null) {
                        // A change that will be regrouped also asks the listener to clear any
                        // error hint.
                        changeListener.clearErrorInfoHint();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                reformatAndNotify();

            }
        });

        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    String text = getText().toString();
                    // Delete on text that contains an asterisk empties the whole field; returning
                    // false lets the key be handled normally as well.
                    if (!TextUtils.isEmpty(text) && text.indexOf("*") > -1) {
                        setText("");
                    }
                    requestFocus();
                }
                return false;
            }
        });
    }

    private void reformatAndNotify() {
        if (hintShown) {

            // Cursor position in the text as typed, before the spaces are redistributed.
            cursorPosition = getSelectionEnd();
            LogPayChange.debug("InputBankNumEditText",
                "EditTextUtil  afterTextChanged  location : " + cursorPosition,
                false);

            removeSpaces();
            int spaceInserted = 0;

            // Insert a space after every group of four digits
            int i = 0;
            // Spaces go in at indices 4, 9, 14 and so on, and the loop bound is read again as the
            // buffer grows. "12345678" becomes "1234 5678" with one space, four digits get no
            // trailing space, and i ends equal to the new buffer length.
            for (; i < cardNumBuffer.length(); i++) {
                if (i % 5 == 4) {
                    cardNumBuffer.insert(i, " ");
                    spaceInserted++;
                }
            }
            LogPayChange.debug("InputBankNumEditText",
                "before space num : " + spaceCount + " --- after space num : " + spaceInserted,
                false);

            String x = adjustCursorAndGetText(spaceInserted, i);

            LogPayChange.debug("InputBankNumEditText",
                "EditTextUtil afterTextChanged  location : " + cursorPosition,
                false);
            // setText runs the watcher again; that pass only reports the length, because hintShown
            // is still set.
            this.setText(x);
            Editable e = this.getText();
            LogPayChange.debug("InputBankNumEditText",
                "EditTextUtil afterTextChanged  location : " + cursorPosition,
                false);
            // If the adjusted cursor is past the end, it is placed at the end instead.
            if (cursorPosition <= getText().toString().length()) {
                Selection.setSelection(e, cursorPosition);
            } else {
                LogPayChange.debug("InputBankNumEditText",
                    "EditTextUtil afterTextChanged location: " + cursorPosition
                        + "EditTextLength: " + getText().toString().length(), false);
                cursorPosition = getText().toString().length();
                Selection.setSelection(e, cursorPosition);
            }
            hintShown = false;
        }

        // Counts digits by removing all whitespace; this runs on every change, including the
        // nested pass.
        String str = this.getText().toString().replaceAll("\\s", "");

        if (changeListener == null) {
            return;
        }

        boolean flag = str.length() >= minCardNumLength;
        changeListener.isLegalCardLength(flag);
    }

    /**
     * The index advances only when nothing was deleted, so adjacent spaces are all removed.
     */
    private void removeSpaces() {
        int i = 0;
        while (i < cardNumBuffer.length()) {
            if (cardNumBuffer.charAt(i) == " ".charAt(0)) {
                cardNumBuffer.deleteCharAt(i);
            } else {
                i++;
            }
        }
    }

    private String adjustCursorAndGetText(int spaceInserted, int bufferLength) {
        // Deleting with the cursor just after a space (positions 5, 10 and so on) moves it back
        // over that space.
        if (currentLength < lastLength && cursorPosition % 5 == 0) {
            cursorPosition -= 1;
        } else if (currentLength > lastLength && cursorPosition % 5 == 0) {
            if (3 >= lastLength) {
                // When the text grows from three or fewer characters, the shift is the net change
                // in the number of spaces.
                cursorPosition += (spaceInserted - spaceCount);
            } else {
                cursorPosition += 1;
            }
        } else if (currentLength - lastLength > 2) {
            // A jump of more than two characters puts the cursor past the end; since bufferLength
            // already equals the text length, the clamp below sets it to the end.
            cursorPosition = bufferLength + spaceInserted;
        }

        LogPayChange.debug("InputBankNumEditText",
            "EditTextUtil afterTextChanged   : " + cursorPosition, false);

        char[] tempCards = new char[cardNumBuffer.length()];
        cardNumBuffer.getChars(0, cardNumBuffer.length(), tempCards, 0);
        String x = cardNumBuffer.toString();
        // Clamps the cursor to the range 0 to length so that setSelection gets a valid index.
        if (cursorPosition > x.length()) {
            cursorPosition = x.length();
        } else if (cursorPosition < 0) {
            cursorPosition = 0;
        }
        return x;
    }

    public void setCardNumLengthChangeListener(BankCardNumTextChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Counts digits only, like the listener. "1234 5678 9012 3" has 13 digits, so it is true.
     */
    public boolean shouldCheckNum() {
        if (getCardNum().length() < minCardNumLength) {
            return false;
        }
        return true;
    }

    /**
     * Removes only plain spaces, while reformatAndNotify removes all whitespace.
     */
    public String getCardNum() {
        return getText().toString().replaceAll(" ", "");
    }

    /**
     * Lower bound used both by shouldCheckNum and by the length check reported to the listener.
     */
    public void setCardNumLength(int minCardNumLength) {
        this.minCardNumLength = minCardNumLength;
    }

    public void setClearVisible(boolean isVisible) {
        this.setClearFunctionEnable(isVisible);
    }

    public void setRightImageAndListener(int resid, OnClickListener listener) {
        this.setStaticRightEndImg(resid, listener);
    }
}
