/*
 * Keeps a bank card number grouped in blocks of four digits separated by spaces while the user
 * types, deletes or pastes. A text watcher rebuilds the full text in cardNumBuffer on each change,
 * formatCardNumber strips and re-inserts spaces, computeFormattedText moves the cursor to match,
 * and the result is written back with setText. The isFormatting flag spans the three watcher
 * callbacks and stops that setText from being reformatted again. After each change the listener
 * learns whether the digit count has reached cardNumLength, and a delete key press clears the
 * whole field when it holds a masked number containing '*'.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.view;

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
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.util.RtlUtil;

/**
 * 带输入变化回调和清除按钮的EditText
 */
public class InputBankNumEditText extends ClearEditTextWithLine {
    private static final String TAG = "InputBankNumEditText";

    /**
     * Holds the whole text as of the latest change; it is emptied in beforeTextChanged and
     * refilled in onTextChanged, so it never mixes two edits.
     */
    private final StringBuffer cardNumBuffer = new StringBuffer();

    // 粘贴字段之前的长度
    private int previousLength = 0;

    // 输入之后的长度
    private int currentLength = 0;

    // 是否在变化输入中
    private boolean isFormatting = false;

    /**
     * Cursor position carried from the selection end through the space adjustment to the final
     * setSelection call.
     */
    private int cursorLocation = 0;

    /**
     * Number of spaces in the text before the change, compared with the spaces inserted afterwards
     * to shift the cursor.
     */
    private int spaceCount = 0;

    /**
     * Minimum digit count, spaces excluded, reported as a legal length; defaults to 13 until
     * setCardNumLength changes it.
     */
    private int cardNumLength = 13;

    private BankCardNumTextChangeListener listener;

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

    private void init() {
        // In right-to-left layouts the digits still run left to right; the text direction setters
        // need API level 17.
        if (RtlUtil.isRtlLayout() && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
            setTextDirection(TEXT_DIRECTION_LTR);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                // 粘贴字段之前的长度
                previousLength = sequence.length();
                if (cardNumBuffer.length() > 0) {
                    cardNumBuffer.delete(0, cardNumBuffer.length());
                }
                spaceCount = 0;
                for (int i = 0; i < sequence.length(); i++) {
                    if (' ' == sequence.charAt(i)) {
                        spaceCount++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // 输入之后的长度
                currentLength = sequence.length();

                cardNumBuffer.append(sequence.toString());
                // A same-length edit is skipped unless the text is 19 long (16 digits plus 3
                // spaces), so replacing one character of a full number is still regrouped. Text of
                // 3 or fewer characters needs no space. When the guard hits during our own
                // setText, the flag is reset and recursion stops.
                if (((previousLength == currentLength) && (currentLength != 19)) || (currentLength <= 3)
                        || isFormatting) {
                    isFormatting = false;
                    return;
                }
                isFormatting = true;
                if (listener != null) {
                    listener.clearErrorInfoHint();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                formatCardNumber();
            }
        });
        setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    String noReadStr = getText().toString();
                    // A masked number cannot be edited digit by digit, so one delete clears it
                    // entirely; returning false still lets the key event through.
                    if (!TextUtils.isEmpty(noReadStr) && noReadStr.indexOf("*") > -1) {
                        setText("");
                    }
                    requestFocus();
                }
                return false;
            }
        });
    }

    private void formatCardNumber() {
        if (isFormatting) {
            cursorLocation = getSelectionEnd();
            LogHuaweiCard.debug(TAG, "EditTextUtil  afterTextChanged  location : " + cursorLocation, false);
            removeSpaces();
            int i;
            int charNumAfterAddSpaceNum = 0;
            // The loop bound grows as spaces are inserted, so i ends as the spaced length.
            // Example: "12345" becomes "1234 5", with i = 6 and one space added.
            for (i = 0; i < cardNumBuffer.length(); i++) {
                // 每四位数字后插入一个空格
                if ((i % 5) == 4) {
                    charNumAfterAddSpaceNum++;
                    cardNumBuffer.insert(i, " ");
                }
            }
            LogHuaweiCard.debug(TAG, "before space num : " + spaceCount
                    + " --- after space num : " + charNumAfterAddSpaceNum, false);
            // setText below fires the watcher again; because isFormatting is still true, the
            // nested onTextChanged only clears the flag, and the nested formatCardNumber merely
            // reports the length.
            String bankCard = computeFormattedText(charNumAfterAddSpaceNum, i);
            LogHuaweiCard.debug(TAG, "EditTextUtil afterTextChanged  location : " + cursorLocation, false);
            setText(bankCard);

            // 恢复光标位置
            Editable text = getText();
            LogHuaweiCard.debug(TAG, "EditTextUtil afterTextChanged  location : " + cursorLocation, false);
            // 逢位先补空，再定位置
            if ((cursorLocation > getText().toString().length())) {
                LogHuaweiCard.debug(TAG, "EditTextUtil afterTextChanged location: " + cursorLocation
                        + "EditTextLength: " + getText().toString().length(), false);
                cursorLocation = getText().toString().length();
            }
            Selection.setSelection(text, cursorLocation);
            isFormatting = false;
        }
        String rawNum = getText().toString();
        // All whitespace is removed before counting digits for the listener.
        rawNum = rawNum.replaceAll("\\s", "");
        if (listener == null) {
            return;
        }
        listener.isLegalCardLength(rawNum.length() >= cardNumLength);
    }

    /**
     * 去掉空格
     */
    private void removeSpaces() {
        int i = 0;
        while (i < cardNumBuffer.length()) {
            if (cardNumBuffer.charAt(i) == " ".charAt(0)) {
                cardNumBuffer.deleteCharAt(i);
                continue;
            }
            i++;
        }
    }

    /**
     * 改变光标位置
     *
     * @param charNumAfterAddSpaceNum 插入的空格数
     * @param i 插入空格后的文本长度
     * @return 格式化后的卡号
     */
    private String computeFormattedText(int charNumAfterAddSpaceNum, int i) {
        // 如果退格不包含空格的
        if (currentLength < previousLength && (cursorLocation % 5) == 0) {
            // Deleting the last digit of "1234 5" leaves the cursor at 5 and the text "1234", so
            // the cursor moves back to 4 over the dropped space.
            cursorLocation -= 1;
        } else if (currentLength > previousLength && (cursorLocation % 5) == 0) {
            // 输入前不超过3位时，按新增的空格数调整光标
            if (3 >= previousLength) {
                int afterAddSpaceNum = charNumAfterAddSpaceNum - spaceCount;
                // From an almost empty field, a paste of "1234567890" puts the cursor at 10 and
                // adds 2 spaces, giving 12, the end of "1234 5678 90".
                cursorLocation = cursorLocation + afterAddSpaceNum;
            } else {
                // Typing a fifth digit into "1234" puts the cursor at 5, and it moves to 6, past
                // the new space in "1234 5".
                cursorLocation += 1;
            }
        } else if ((currentLength - previousLength) > 2) {
            // 一次输入多个字符（如粘贴）的情况
            cursorLocation = charNumAfterAddSpaceNum + i;
        } else {
            LogHuaweiCard.debug(TAG, "other updateLocation", false);
        }
        LogHuaweiCard.debug(TAG, "EditTextUtil afterTextChanged   : " + cursorLocation, false);

        char[] chars = new char[cardNumBuffer.length()];
        cardNumBuffer.getChars(0, cardNumBuffer.length(), chars, 0);
        String bankCard = cardNumBuffer.toString();
        if ((cursorLocation > bankCard.length())) {
            cursorLocation = bankCard.length();
        } else if (cursorLocation < 0) {
            cursorLocation = 0;
        } else {
            LogHuaweiCard.debug(TAG, "other location", false);
        }
        return bankCard;
    }

    /**
     * 设置变化状态回调
     */
    public void setCardNumLengthChangeListener(BankCardNumTextChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 是否合规卡号长度
     *
     * @return 合法卡号长度
     */
    public boolean shouldCheckNum() {
        // This length counts digits only, like the count passed to the listener.
        return getCardNum().length() >= cardNumLength;
    }

    /**
     * 获取卡号
     *
     * @return 卡号
     */
    public String getCardNum() {
        // Only the space character is removed here, while the listener count strips every
        // whitespace character.
        return getText().toString().replaceAll(" ", "");
    }

    /**
     * 设置卡号长度
     *
     * @param cardNumLength 卡号长度
     */
    public void setCardNumLength(int cardNumLength) {
        this.cardNumLength = cardNumLength;
    }

    /**
     * 设置清除按钮可见性
     *
     * @param isVisible 是否可见
     */
    public void setClearVisible(boolean isVisible) {
        // Passes the flag straight to the parent widget's clear-function toggle.
        setClearFunctionEnable(isVisible);
    }

    /**
     * 设置右边的图片显示与icon点击事件
     *
     * @param resImg 图片资源
     * @param listener 点击事件
     */
    public void setRightImageAndListener(int resImg, View.OnClickListener listener) {
        setStaticRightEndImg(resImg, listener);
    }
}
