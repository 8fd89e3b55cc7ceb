/*
 * An edit text for bank card numbers that reformats the digits into groups of four split by spaces
 * while the user types, keeps the cursor in the matching place, and tells a listener whether the
 * digit count has reached the required length. A TextWatcher copies the new text into buffer and
 * decides whether to reformat. afterTextChange then rebuilds the spaced text, works out the cursor
 * in updateLocation and writes the result back with setText. The isChanged flag stops that nested
 * setText from being reformatted a second time.
 */
package com.huawei.dcep.base.view;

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

/**
 * Input Bank card number edit text
 *
 */
public class InputBankNumEditText extends ClearEditTextWithLine {
    private static final String TAG = "tag-" + InputBankNumEditText.class.getSimpleName();
    private static final String INPUT_SPACE_STR = " ";
    private static final int CARD_NUMBER_DEFAULT_LENGTH = 13;
    private static final int CARD_NUMBER_LENGTH_19 = 19;
    /**
     * Holds the full new text from onTextChanged and is reused as the working copy while spaces
     * are removed and inserted.
     */
    private final StringBuffer buffer;
    private int beforeTextLength;
    private int onTextLength;
    /**
     * True between a user edit that needs formatting and the end of that formatting pass.
     */
    private boolean isChanged;
    /**
     * Cursor position to restore after the reformatted text is set.
     */
    private int location;
    private int beforeSpaceNum;
    /**
     * Minimum digit count reported as legal; 13 until setCardNumLength replaces it.
     */
    private int cardNumLengthFromServer = CARD_NUMBER_DEFAULT_LENGTH;
    private BankCardNumTextChangeListener listener;

    /**
     * constructor with Context
     *
     * @param context context
     */
    public InputBankNumEditText(Context context) {
        super(context);
        buffer = new StringBuffer();
        beforeTextLength = 0;
        onTextLength = 0;
        isChanged = false;
        location = 0;
        beforeSpaceNum = 0;
        init();
    }

    /**
     * constructor with Context and AttributeSet
     *
     * @param context context
     * @param attrs attrs
     */
    public InputBankNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        buffer = new StringBuffer();
        beforeTextLength = 0;
        onTextLength = 0;
        isChanged = false;
        location = 0;
        beforeSpaceNum = 0;
        init();
    }

    /**
     * constructor with Context, AttributeSet, defStyleAttr
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public InputBankNumEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buffer = new StringBuffer();
        beforeTextLength = 0;
        onTextLength = 0;
        isChanged = false;
        location = 0;
        beforeSpaceNum = 0;
        init();
    }

    private void init() {
        if (RtlUtil.isRtlLayout()) {
            setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
            setTextDirection(TEXT_DIRECTION_LTR);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                beforeTextLength = text.length();
                if (buffer.length() > 0) {
                    // Emptied here so that onTextChanged can append the whole new text into an
                    // empty buffer.
                    buffer.delete(0, buffer.length());
                }
                beforeSpaceNum = 0;
                for (int i = 0; i < text.length(); i++) {
                    if (INPUT_SPACE_STR.charAt(0) == text.charAt(i)) {
                        beforeSpaceNum++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                onTextLength = text.length();
                buffer.append(text.toString());
                // Java groups && before ||. The edit is skipped when the length did not change
                // (except at 19 chars), when the text has 3 or fewer chars, or when this is the
                // nested call caused by the reformatting setText. In the nested case isChanged is
                // true, so it is cleared and the following afterTextChanged does no formatting.
                if (onTextLength == beforeTextLength
                    && onTextLength != CARD_NUMBER_LENGTH_19 || onTextLength <= 3
                    || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
                if (listener != null) {
                    listener.clearErrorInfoHint();
                }
            }

            @Override
            public void afterTextChanged(Editable edt) {
                afterTextChange();
            }
        });
        setOnKeyListener(this::onBankNumKey);
    }

    private boolean onBankNumKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            String bankNumText = getText().toString();
            // Pressing delete on text that contains '*' clears the whole field instead of removing
            // one char.
            if (!TextUtils.isEmpty(bankNumText) && bankNumText.contains("*")) {
                setText("");
            }
            requestFocus();
        }
        // Returning false leaves the key unconsumed, so the normal delete still runs.
        return false;
    }

    private void afterTextChange() {
        Editable editable;
        if (isChanged) {
            location = getSelectionEnd();
            LogC.d(TAG, "EditTextUtil  afterTextChanged  location : " + location, false);
            removeSpace();
            int afterSpaceNum = 0;
            // Insert a space after every group of four digits
            for (int i = 0; i < buffer.length(); i++) {
                if (i % 5 == 4) {
                    // The buffer grows as spaces go in, so spaces land at indexes 4, 9, 14 and so
                    // on. Example: "12345678" becomes "1234 5678" with one space; four digits
                    // alone get none.
                    buffer.insert(i, INPUT_SPACE_STR);
                    afterSpaceNum++;
                }
            }
            LogC.d(TAG, "before space num : " + beforeSpaceNum + " --- after space num : " + afterSpaceNum
                , false);
            String bankText = updateLocation(afterSpaceNum, buffer.length());
            LogC.d(TAG, "EditTextUtil afterTextChanged  location : " + location, false);
            // This setText calls the watcher again while isChanged is still true; that nested pass
            // only checks the length and reports it.
            setText(bankText);
            editable = getText();
            LogC.d(TAG, "EditTextUtil afterTextChanged  location : " + location, false);
            // Guards against a cursor past the end of the new text, which setSelection would
            // reject.
            if (location > getText().toString().length()) {
                LogC.d(TAG, "EditTextUtil afterTextChanged location: " + location + "EditTextLength: "
                    + getText().toString().length(), false);
                location = getText().toString().length();
            }
            Selection.setSelection(editable, location);
            isChanged = false;
        }
        // The length check strips all whitespace and runs after every change, formatted or not.
        String noSpaceNumStr = getText().toString().replaceAll("\\s", "");
        if (listener == null) {
            return;
        }
        listener.isLegalCardLength(noSpaceNumStr.length() >= cardNumLengthFromServer);
    }

    private void removeSpace() {
        int i = 0;
        while (i < buffer.length()) {
            if (buffer.charAt(i) == INPUT_SPACE_STR.charAt(0)) {
                buffer.deleteCharAt(i);
                continue;
            }
            i++;
        }
    }

    private String updateLocation(int afterSpaceNum, int bufferLength) {
        // Moves the cursor across the group space. Example: with "1234 5" and the cursor at the
        // end, deleting "5" leaves the cursor at 5, and 5 % 5 == 0 moves it back to 4 in the new
        // "1234".
        if (onTextLength < beforeTextLength && location % 5 == 0) {
            location--;
        } else if (onTextLength > beforeTextLength && location % 5 == 0) {
            // When the old text was 3 chars or fewer, no spaces existed yet, so the cursor shifts
            // by the number of spaces just added.
            if (3 >= beforeTextLength) {
                location = location + (afterSpaceNum - beforeSpaceNum);
            } else {
                location++;
            }
        } else if (onTextLength - beforeTextLength > 2) {
            // An insert of more than 2 chars, such as a paste, sends the cursor past the text; the
            // clamp below then sets it to the end.
            location = bufferLength + afterSpaceNum;
        }
        LogC.d(TAG, "EditTextUtil afterTextChanged   : " + location, false);
        char[] bufferTempArray = new char[buffer.length()];
        buffer.getChars(0, buffer.length(), bufferTempArray, 0);
        String bankText = buffer.toString();
        // Keeps the cursor inside the rebuilt text.
        if (location > bankText.length()) {
            location = bankText.length();
        } else if (location < 0) {
            location = 0;
        }
        return bankText;
    }

    /**
     * set Card num length change listener
     *
     * @param listener listener
     */
    public void setCardNumLengthChangeListener(BankCardNumTextChangeListener listener) {
        this.listener = listener;
    }

    /**
     * check whether the entered text is longer than the expected card number length
     *
     * @return true if the text is longer than the expected length
     */
    public boolean shouldCheckNum() {
        // Counts the digits only, with the group spaces removed.
        String bankText = getCardNum();
        // Uses a strict greater-than, while the listener's legal check uses greater-or-equal.
        return bankText.length() > cardNumLengthFromServer;
    }

    /**
     * get card num
     *
     * @return return card num
     */
    public String getCardNum() {
        // Removes only space characters, which are the ones the formatter inserts.
        return getText().toString().replaceAll(" ", "");
    }

    /**
     * set card num length
     *
     * @param cardNumLengthFromServer card num length from server
     */
    public void setCardNumLength(int cardNumLengthFromServer) {
        this.cardNumLengthFromServer = cardNumLengthFromServer;
    }

    /**
     * enable or disable the clear function
     *
     * @param isClear is clear
     */
    public void setClearVisible(boolean isClear) {
        setClearFunctionEnable(isClear);
    }

    /**
     * set right image resource and icon click listener
     *
     * @param drawableRightId drawable right id
     * @param staticRightClickListener static right click click listener
     */
    public void setRightImageAndListener(int drawableRightId, OnClickListener staticRightClickListener) {
        setStaticRightEndImg(drawableRightId, staticRightClickListener);
    }
}
