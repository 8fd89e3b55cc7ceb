/*
 * Reformats what the user types into a bank card number split by a space after every four digits,
 * and reports the digits-only value to a listener. The three TextWatcher callbacks share the
 * buffer and length fields and must run in order: beforeTextChanged records the old length and
 * space count and empties the buffer, onTextChanged copies the new text into it, and
 * afterTextChanged strips and reinserts spaces, moves the cursor and writes the result back.
 * updateLocation decides the cursor position from the lengths and space counts saved by those
 * callbacks.
 */
package com.huawei.petalpay.usercommon.walletapi.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.huawei.petalpay.usercommon.base.listener.BankCardNumTextChangeListener;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

/**
 * EditText for inputting a bank card number, grouped in blocks of four digits
 */
public class InputBankNumEditText extends ClearEditTextWithLine {
    private static final int CARD_NUMBER_DEFAULT_LENGTH = 13;

    private static final int CARD_NUMBER_LENGTH_19 = 19;

    private static final String TAG = "InputBankNumEditText";

    private static final String INPUT_SPACE_STR = " ";

    /**
     * Refilled on every edit by the watcher, so it only holds valid text between onTextChanged and
     * afterTextChange.
     */
    private final StringBuffer buffer = new StringBuffer();

    private BankCardNumTextChangeListener listener;

    private int beforeTextLength = 0;

    private int onTextLength = 0;

    private int location = 0;

    private int beforeSpaceNum = 0;

    /**
     * The listener reports the number as complete once the digit count reaches this value, 13
     * unless setCardNumLength changes it.
     */
    private int cardNumLengthFromServer = CARD_NUMBER_DEFAULT_LENGTH;

    public InputBankNumEditText(Context context) {
        super(context);
        init();
    }

    public InputBankNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InputBankNumEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void afterTextChange(TextWatcher watcher) {
        // 记录光标位置
        location = getSelectionEnd();

        // 清空buffer中的空格
        removeSpace();

        // 每4位插入一个空格，循环结束时newLength为插入空格后的长度
        int newSpaceNum = 0;
        int newLength = 0;
        // buffer grows as spaces are inserted, so the bound is read again each pass; "12345678"
        // becomes "1234 5678" and the loop stops at 9, so no trailing space is added and "1234"
        // stays unchanged.
        for (; newLength < buffer.length(); newLength++) {
            if (newLength % 5 == 4) {
                buffer.insert(newLength, INPUT_SPACE_STR);
                newSpaceNum++;
            }
        }

        // 更新光标位置
        String finalString = updateLocation(newSpaceNum, newLength);

        // 设置编辑框，先移除监听避免setText时重复触发
        removeTextChangedListener(watcher);
        // Without detaching the watcher, setText would run afterTextChange again on its own
        // output.
        setText(finalString);
        addTextChangedListener(watcher);

        // 用于获取用户正在输入的最新文本
        Editable editable = getText();
        // Keeps the selection within the text actually set, so Selection.setSelection gets a valid
        // index.
        if (location > getText().toString().length()) {
            location = getText().toString().length();
        }
        // 设置光标位置，结合上面的条件判断防止越界
        Selection.setSelection(editable, location);
        String currentStr = getText().toString().replaceAll("\\s", ""); // "\\s"代表空白字符
        if (listener == null) {
            return;
        }
        // The completeness flag counts digits only, after all whitespace is removed.
        listener.onCardNumChange(currentStr.length() >= cardNumLengthFromServer, currentStr);
    }

    private void init() {
        // In right-to-left layouts the digits and spaces are still laid out left to right, aligned
        // to the view start.
        if (UIUtil.isRtl()) {
            setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            setTextDirection(TEXT_DIRECTION_LTR);
        }
        // 为EditText添加TextChangedListener，实现TextWatcher的三个方法
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // 记录文本改变前的长度
                beforeTextLength = charSequence.length();
                // 删除buffer原有字符串，待重新赋予新字符串
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                beforeSpaceNum = 0;
                for (int i = 0; i < charSequence.length(); i++) {
                    if (' ' == charSequence.charAt(i)) {
                        beforeSpaceNum++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // 记录文本改变后的长度
                onTextLength = charSequence.length();
                // 把当前editable中的字符串录制到buffer中
                buffer.append(charSequence.toString());
                // An edit that keeps the length returns early, so the error hint is not cleared,
                // except at length 19, which is sixteen digits plus three spaces.
                if (onTextLength == beforeTextLength) {
                    if (onTextLength != CARD_NUMBER_LENGTH_19) {
                        return;
                    }
                }

                // The error hint is cleared only once the text is longer than three characters.
                if (onTextLength > 3) {
                    if (listener != null) {
                        listener.clearErrorInfoHint();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                afterTextChange(this);
            }
        });
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On delete, text containing an asterisk is cleared in one step; returning false
                // lets the delete key still go through normal handling.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    String editTxt = getText().toString();
                    if (!TextUtils.isEmpty(editTxt) && editTxt.indexOf("*") > -1) {
                        setText("");
                    }
                    requestFocus();
                }
                return false;
            }
        });
    }

    private void removeSpace() {
        for (int i = 0; i < buffer.length(); ) {
            if (buffer.charAt(i) == " ".charAt(0)) {
                buffer.deleteCharAt(i);
            } else {
                i++;
            }
        }
    }

    private String updateLocation(int newSpaceNum, int newLength) {
        // After a deletion that leaves the cursor at a multiple of 5 it moves back one: deleting
        // "5" from "1234 5" leaves the cursor at 5, and the result "1234" needs it at 4.
        if (onTextLength < beforeTextLength) {
            if (location % 5 == 0) {
                location = location - 1;
            }
        } else if (onTextLength > beforeTextLength && location % 5 == 0) {
            // Typing the fifth digit into "1234" puts the cursor at 5 and the result is "1234 5",
            // so it moves to 6. For old text of three characters or fewer it shifts by the spaces
            // gained instead, so pasting "56789" into an empty field moves it from 5 to 6.
            if (3 >= beforeTextLength) {
                location = location + (newSpaceNum - beforeSpaceNum);
            } else {
                ++location;
            }
        } else if (onTextLength - beforeTextLength > 2) {
            // After a jump of more than two characters with the cursor not at a multiple of 5, the
            // target is past the end, and the clamp below places the cursor at the end of the
            // text.
            location = newLength + newSpaceNum;
        }

        char[] tempChar = new char[buffer.length()];
        buffer.getChars(0, buffer.length(), tempChar, 0);
        String str = buffer.toString();
        // Whichever branch ran, location ends within 0 and the formatted length.
        if (location > str.length()) {
            location = str.length();
        } else if (location < 0) {
            location = 0;
        }
        return str;
    }

    /**
     * Returns the card number without spaces
     *
     * @return String
     */
    public String getCardNum() {
        // Only space characters are removed, matching the separator this view inserts.
        return getText().toString().replaceAll(" ", "");
    }

    /**
     * Sets the card number length at which the number counts as complete
     *
     * @param cardNumLengthFromServer int
     */
    public void setCardNumLength(int cardNumLengthFromServer) {
        this.cardNumLengthFromServer = cardNumLengthFromServer;
    }

    /**
     * setCardNumLengthChangeListener
     *
     * @param listener BankCardNumTextChangeListener
     */
    public void setCardNumLengthChangeListener(BankCardNumTextChangeListener listener) {
        this.listener = listener;
    }

    /**
     * setClearVisible
     *
     * @param isVisible boolean
     */
    public void setClearVisible(boolean isVisible) {
        setClearFunctionEnable(isVisible);
    }

    /**
     * setRightImageAndListener
     *
     * @param rightImage    int
     * @param clickListener View.OnClickListener
     */
    public void setRightImageAndListener(int rightImage, View.OnClickListener clickListener) {
        setStaticRightEndImg(rightImage, clickListener);
    }

    /**
     * Whether the digits reach the expected card number length
     *
     * @return boolean
     */
    public boolean shouldCheckNum() {
        // Counts digits only, like the count passed to the listener.
        return getCardNum().length() >= cardNumLengthFromServer;
    }
}
