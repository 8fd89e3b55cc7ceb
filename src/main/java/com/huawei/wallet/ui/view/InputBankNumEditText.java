/*
 * Formats a bank card number as it is typed, grouping digits in fours with single spaces and
 * keeping the cursor in a matching place. A TextWatcher drives it in order. beforeTextChanged
 * saves the old length and space count and empties cardNumBuffer. onTextChanged copies the new
 * text into the buffer and decides needFormat. afterTextChanged calls formatCardNum, which
 * regroups the buffer, moves the cursor through updateLocation, writes the text back, and tells
 * the listener whether the digit count reached cardNumLength. Setting normalInput turns grouping
 * off but keeps that report.
 */
package com.huawei.wallet.ui.view;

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
import com.huawei.wallet.util.RtlUtil;

public class InputBankNumEditText extends ClearEditTextWithLine {
    /**
     * Initial minimum digit count for the validity callback; setCardNumLength replaces it.
     */
    public static final int DEFAULT_CARD_NUM_LENGTH = 13;
    /**
     * Compared against the text length including spaces. Sixteen digits grouped in fours also take
     * 19 characters.
     */
    public static final int MAX_CARD_NUM_LENGTH = 19;
    public static final String SPACE = " ";
    public static final String TAG = "InputBankNumEditText";
    /**
     * Shared by the watcher callbacks and formatCardNum. It is filled by onTextChanged and
     * regrouped in place by formatCardNum.
     */
    public final StringBuffer cardNumBuffer = new StringBuffer();
    public int beforeLength = 0;
    public boolean normalInput;
    public BankCardNumTextChangeListener cardNumLengthChangeListener;
    public int spaceCountBefore = 0;
    public int afterLength = 0;
    /**
     * Set by onTextChanged and cleared by formatCardNum after it writes the text back.
     */
    public boolean needFormat = false;
    public int selectionLocation = 0;
    public int cardNumLength = DEFAULT_CARD_NUM_LENGTH;

    public InputBankNumEditText(Context context) {
        super(context);
        init();
    }

    public InputBankNumEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    public InputBankNumEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        if (RtlUtil.isRtl()) {
            setTextAlignment(5);
            setTextDirection(3);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                InputBankNumEditText.this.formatCardNum();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                InputBankNumEditText.this.beforeLength = charSequence.length();
                if (InputBankNumEditText.this.cardNumBuffer.length() > 0) {
                    InputBankNumEditText.this.cardNumBuffer.delete(0, InputBankNumEditText.this.cardNumBuffer.length());
                }
                InputBankNumEditText.this.spaceCountBefore = 0;
                for (int index = 0; index < charSequence.length(); index++) {
                    if (' ' == charSequence.charAt(index)) {
                        InputBankNumEditText.this.spaceCountBefore = InputBankNumEditText.this.spaceCountBefore + 1;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                InputBankNumEditText.this.afterLength = charSequence.length();
                InputBankNumEditText.this.cardNumBuffer.append(charSequence.toString());
                // An edit that keeps the length is not regrouped, except at length 19, where
                // replacing a character in a full 16-digit number still gets regrouped.
                if (InputBankNumEditText.this.afterLength == InputBankNumEditText.this.beforeLength && InputBankNumEditText.this.afterLength != InputBankNumEditText.MAX_CARD_NUM_LENGTH) {
                    InputBankNumEditText.this.needFormat = false;
                } else if (InputBankNumEditText.this.afterLength <= 3 || InputBankNumEditText.this.needFormat) {
                    InputBankNumEditText.this.needFormat = false;
                } else {
                    InputBankNumEditText.this.needFormat = true;
                    if (InputBankNumEditText.this.cardNumLengthChangeListener != null) {
                        InputBankNumEditText.this.cardNumLengthChangeListener.clearErrorInfoHint();
                    }
                }
            }
        });
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (KeyEvent.KEYCODE_DEL == keyCode) {
                    // A masked card number is cleared completely on delete
                    String text = InputBankNumEditText.this.getText().toString();
                    int indexOf = text.indexOf("*");
                    if (!TextUtils.isEmpty(text) && indexOf > -1) {
                        InputBankNumEditText.this.setText("");
                    }
                    InputBankNumEditText.this.requestFocus();
                }
                // Returning false lets the view still perform the delete itself.
                return false;
            }
        });
    }

    private void removeSpace() {
        int i = 0;
        // The index only advances when nothing was deleted, so runs of adjacent spaces are all
        // removed.
        while (i < this.cardNumBuffer.length()) {
            if (this.cardNumBuffer.charAt(i) == SPACE.charAt(0)) {
                this.cardNumBuffer.deleteCharAt(i);
            } else {
                i++;
            }
        }
    }

    private void formatCardNum() {
        if (this.needFormat && !this.normalInput) {
            this.selectionLocation = getSelectionEnd();
            LogC.debugWithFlag(TAG, "EditTextUtil  afterTextChanged  location : " + this.selectionLocation, false);
            removeSpace();
            // Insert a space after every group of four digits
            int spaceCount = 0;
            int index = 0;
            // The bound is re-read as spaces are inserted, so no space is added after a last full
            // group. For example, 12345678 becomes 1234 5678, with index ending at 9 and
            // spaceCount at 1.
            while (index < this.cardNumBuffer.length()) {
                if (index % 5 == 4) {
                    this.cardNumBuffer.insert(index, SPACE);
                    spaceCount++;
                }
                index++;
            }
            LogC.debugWithFlag(TAG, "before space num : " + this.spaceCountBefore + " --- after space num : " + spaceCount, false);
            // Passes the final buffer length as index. updateLocation only moves the cursor and
            // returns the buffer text unchanged.
            String cardNum = updateLocation(spaceCount, index);
            LogC.debugWithFlag(TAG, "EditTextUtil afterTextChanged  location : " + this.selectionLocation, false);
            setText(cardNum);
            LogC.debugWithFlag(TAG, "EditTextUtil afterTextChanged  location : " + this.selectionLocation, false);
            Editable text = getText();
            // The text read back may be shorter than the saved cursor, so the cursor is clamped to
            // its length before being placed.
            if (this.selectionLocation > getText().toString().length()) {
                LogC.debugWithFlag(TAG, "EditTextUtil afterTextChanged location: " + this.selectionLocation + "EditTextLength: " + getText().toString().length(), false);
                int length = getText().toString().length();
                Selection.setSelection(text, length);
                this.selectionLocation = length;
            } else {
                Selection.setSelection(text, this.selectionLocation);
            }
            this.needFormat = false;
        }
        // Runs for every change, formatted or not, and counts only non-whitespace characters. For
        // example, 1234 5678 9012 3 counts 13 and is valid at the default length.
        String replaceAll = getText().toString().replaceAll("\\s", "");
        if (this.cardNumLengthChangeListener != null) {
            boolean z;
            BankCardNumTextChangeListener bankCardNumTextChangeListener = this.cardNumLengthChangeListener;
            if (replaceAll.length() >= this.cardNumLength) {
                z = true;
            } else {
                z = false;
            }
            bankCardNumTextChangeListener.onCardNumValidChanged(z);
        }
    }

    private String updateLocation(int spaceCount, int formattedLength) {
        // A deletion that leaves the cursor at a multiple of five moves it back one. For example,
        // deleting 5 from 1234 5678 leaves the cursor at 5, which becomes 4.
        if (this.afterLength < this.beforeLength && this.selectionLocation % 5 == 0) {
            this.selectionLocation--;
        } else if (this.afterLength > this.beforeLength && this.selectionLocation % 5 == 0) {
            if (3 < this.beforeLength) {
                this.selectionLocation++;
            } else {
                this.selectionLocation += spaceCount - this.spaceCountBefore;
            }
        } else if (this.afterLength - this.beforeLength > 2) {
            this.selectionLocation = formattedLength + spaceCount;
        }
        LogC.debugWithFlag(TAG, "EditTextUtil afterTextChanged   : " + this.selectionLocation, false);
        char[] chars = new char[this.cardNumBuffer.length()];
        this.cardNumBuffer.getChars(0, this.cardNumBuffer.length(), chars, 0);
        String stringBuffer = this.cardNumBuffer.toString();
        // The cursor is clamped into the range 0 to the buffer length; the returned string is
        // always the buffer itself.
        if (this.selectionLocation > stringBuffer.length()) {
            this.selectionLocation = stringBuffer.length();
            return stringBuffer;
        } else if (this.selectionLocation >= 0) {
            return stringBuffer;
        } else {
            this.selectionLocation = 0;
            return stringBuffer;
        }
    }

    public String getCardNum() {
        return getText().toString().replaceAll(" ", "");
    }

    public boolean isNormalInput() {
        return this.normalInput;
    }

    public void setCardNumLength(int length) {
        this.cardNumLength = length;
    }

    public void setCardNumLengthChangeListener(BankCardNumTextChangeListener bankCardNumTextChangeListener) {
        this.cardNumLengthChangeListener = bankCardNumTextChangeListener;
    }

    public void setClearVisible(boolean visible) {
        setClearFunctionEnable(visible);
    }

    public void setNormalInput(boolean normalInput) {
        this.normalInput = normalInput;
    }

    public void setRightImageAndListener(int resId, OnClickListener onClickListener) {
        setStaticRightEndImg(resId, onClickListener);
    }

    /**
     * Counts digits only, like the validity callback.
     */
    public boolean shouldCheckNum() {
        return getCardNum().length() >= this.cardNumLength;
    }
}
