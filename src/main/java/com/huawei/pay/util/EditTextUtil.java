/*
 * Static helpers for payment-form EditTexts. They provide watchers that group bank card and phone
 * digits with spaces as the user types, a plain after-change callback hook, regex checks that
 * answer with the strings "YES", "NO" or "NULL", and a hook that sets the wallet's selection
 * action-mode callback. Most later public methods are aliases that forward to one of these. Each
 * watcher keeps state across the beforeTextChanged, onTextChanged and afterTextChanged calls of
 * one edit, and it rewrites the text from inside those calls, so one watcher instance belongs to
 * one field.
 */
package com.huawei.pay.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.pay.logic.iface.callback.IEditTextChanged;
import com.huawei.wallet.base.utils.WalletActionModeCallback;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Arrays;
import java.util.List;

public class EditTextUtil {
    // 银行卡号最大长度27位
    public static final int MAX_CARD_TEXT_LENGTH = 27;

    // 手机号不带空格时的长度
    public static final int PHONE_NUMBER_LENGTH = 11;

    // 手机号带空格时的最大长度13位
    public static final int MAX_PHONE_LENGTH = 13;

    /**
     * Separator that both formatters insert, and that PhoneNumFormatTextWatcher compares against
     * when it drops a trailing space.
     */
    public static final String SPACE = " ";

    public static final String LOG_TAG = "EditTextUtil";

    /**
     * Alias of clearBuffer, used by the card watcher at the start of every edit.
     */
    public static StringBuffer resetBuffer(StringBuffer sb) {
        // 清空StringBuffer
        return clearBuffer(sb);
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * 给银行卡号 EditText 添加字符变更监听实例，将监听的对象直接封装在此方法
     *
     * @param editText   EditText
     * @param editChange 字符变更回调接口
     */
    public static void addBankCardSpaceWatcher(EditText editText, IEditTextChanged editChange) {
        // Each call registers another watcher, and the watcher owns the field's formatting state,
        // so register it only once per field.
        editText.addTextChangedListener(new BankCardNumAddSpaceTextWatcher(editText, editChange));
    }

    /**
     * 清空StringBuffer
     *
     * @param stringBuffer stringBuffer
     * @return StringBuffer
     */
    public static StringBuffer clearBuffer(StringBuffer stringBuffer) {
        StringBuffer data = stringBuffer;
        // Deleting from 0 to the length empties the buffer in place, and delete returns the same
        // object, so the caller's own reference is cleared too. The buffer must not be null.
        if (data.length() > 0) {
            data = data.delete(0, data.length());
        }
        return data;
    }

    public static String formatPhoneNumber(String phoneStr) {
        String phoneStrFormatted = phoneStr;
        if (TextUtils.isEmpty(phoneStrFormatted)) {
            return phoneStrFormatted;
        }
        // Only an 11-character number without the '*' mask gets spaces; masked numbers, other
        // lengths, null and empty input come back unchanged. The space after index 7 goes in first
        // so that index 3 still points into the original digits: "13812345678" becomes "1381234
        // 5678", then "138 1234 5678".
        if (phoneStrFormatted.trim().length() == 11 && !phoneStrFormatted.contains("*")) {
            phoneStrFormatted = phoneStrFormatted.substring(0, 7) + " " +
                    phoneStrFormatted.substring(7);
            phoneStrFormatted = phoneStrFormatted.substring(0, 3) + " " +
                    phoneStrFormatted.substring(3);
        }

        return phoneStrFormatted;
    }

    /**
     * editText添加手机格式化监听实例
     *
     * @param editText   EditText
     * @param editChange 字符变更回调接口
     */
    public static void addPhoneNumFormatWatcher(EditText editText, IEditTextChanged editChange) {
        PhoneNumFormatTextWatcher addPhoneNumWatcher = new PhoneNumFormatTextWatcher(editText,
                editChange);
        editText.addTextChangedListener(addPhoneNumWatcher);
    }

    /**
     * EditText添加字符变更监听
     *
     * @param editText     EditText
     * @param textCallBack 字符变更回调接口
     */
    public static void addTextChangedCallback(final EditText editText,
                                              final IEditTextChanged textCallBack) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires once per edit, after the change, with both arguments null, so the callback
                // must re-read the field itself; textCallBack is called without a null check.
                textCallBack.onTextChanged(null, null);
            }
        });
    }

    public static void getEditTextChanged(EditText editText, IEditTextChanged textCallBack) {
        addTextChangedCallback(editText, textCallBack);
    }

    /**
     * 判断TextView文本内容是否符合正则表达式
     *
     * @param tv     指定TextView
     * @param regExp 正则表达式
     * @return matchRegex
     */
    public static String matchViewText(TextView tv, String regExp) {
        String str = tv.getText().toString();
        // Returns "NULL" when Util.isEmptyString judges the text empty; otherwise String.matches
        // must match the whole text, not just a part of it, to give "YES".
        if (Util.isEmptyString(str)) {
            return "NULL";
        }
        if (str.matches(regExp)) {
            return "YES";
        }
        return "NO";
    }

    /**
     * 判断字符串是否符合正则表达式
     *
     * @param str    指定字符串
     * @param regExp 正则表达式
     * @return matchRegex
     */
    public static String matchRegex(String str, String regExp) {
        // Unlike matchViewText, an empty pattern also yields "NULL" instead of being matched.
        boolean emptyInput = Util.isEmptyString(str) || Util.isEmptyString(regExp);
        if (emptyInput) {
            return "NULL";
        }

        if (str.matches(regExp)) {
            return "YES";
        } else {
            return "NO";
        }
    }

    public static void rejectCopy(EditText et) {
        // A null field is logged and otherwise ignored.
        if (et == null) {
            LogC.info(LOG_TAG,"rejectCopy fail,editText is null");
            return;
        }
        // Replaces any selection action-mode callback the field already had.
        et.setCustomSelectionActionModeCallback(new WalletActionModeCallback());
    }

    /**
     * 银行卡号添加空格 - 字符变更监听实现
     */
    public static class BankCardNumAddSpaceTextWatcher implements TextWatcher {
        public static final String SPACE = " ";

        /**
         * Indexes in the rebuilt text that hold spaces: four digits, a space, four digits and so
         * on, with at most five spaces.
         */
        public static final List<Integer> GROUP_POSITIONS = Arrays.asList(4, 9, 14, 19, 24);

        public int beforeTextLength = 0;

        public int onTextLength = 0;

        /**
         * Set by onTextChanged when the edit needs reformatting; afterTextChanged acts on it and
         * then clears it.
         */
        public boolean isChanged = false;

        public int location = 0; // 记录光标的位置

        public char[] tempChar;

        /**
         * Counted over the text before the edit, so the cursor shifts only by spaces that are new.
         */
        public int spaceNumA = 0; // 空格数

        public EditText mEditText;
        public IEditTextChanged textCallBack;

        /**
         * StringBuffer 数字字符集
         */
        public StringBuffer numBuffer = new StringBuffer();

        public BankCardNumAddSpaceTextWatcher(EditText editText, IEditTextChanged editChange) {
            mEditText = editText;
            textCallBack = editChange;
        }

        /**
         * Clamps location to the range 0 to the text length and then to MAX_CARD_TEXT_LENGTH
         * before placing the cursor; a setSelection that still fails is logged, not thrown.
         */
        public final void clampSelection(Editable editable) {
            // 防止光标越过字符串界限
            if (location > editable.length()) {
                location = editable.length();
            }
            if (location < 0) {
                location = 0;
            }

            if (location > MAX_CARD_TEXT_LENGTH) {
                location = MAX_CARD_TEXT_LENGTH;
            }

            // 设置光标在新的位置
            try {
                Selection.setSelection(editable, location);
            } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                LogC.errorWithThrowableFlag(getLogTag(), "IndexOutOfBoundsException.",
                        indexOutOfBoundsException, false);
            }
        }

        /**
         * Runs the rewrite only when onTextChanged flagged the edit. The callback fires on every
         * pass, including the nested pass caused by the setText below.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            // 判断是否需要添加或删除空格
            if (isChanged) {
                // 获取当前光标的位置
                location = mEditText.getSelectionEnd();

                // All old spaces are stripped so the groups are recomputed from the digits alone,
                // whatever the edit did to them.
                int index = 0;
                while (index < numBuffer.length()) {
                    if (numBuffer.charAt(index) == ' ') { // 如果当前是空格
                        numBuffer.deleteCharAt(index);
                    } else {
                        index++;
                    }
                }

                int insertCount = 0;

                // 在号码中添加空格
                for (int i = 0; i < numBuffer.length(); i++) {
                    // numBuffer grows as spaces go in, so each later index lands after the spaces
                    // already inserted: "123456789" becomes "1234 5678 9".
                    if (GROUP_POSITIONS.contains(i)) {
                        numBuffer.insert(i, SPACE);
                        insertCount++;
                    }
                }

                // 增加空格后光标后移(spaceNumA = 原有的空格个数(因为光标不能在原有的空格上动参与定位))
                if (insertCount > spaceNumA) {
                    // Example: typing a fifth digit into "1234" finds no old spaces and inserts
                    // one, so the cursor moves from 5 to 6, just after "1234 5".
                    location += insertCount - spaceNumA;
                }

                tempChar = new char[numBuffer.length()];
                numBuffer.getChars(0, numBuffer.length(), tempChar, 0);
                String str = numBuffer.toString();

                // setText re-enters this watcher while isChanged is still true. The nested
                // onTextChanged therefore clears the flag and returns, and the nested
                // afterTextChanged skips the rewrite instead of looping.
                mEditText.setText(str);
                clampSelection(mEditText.getText());
                isChanged = false;
            }
            if (textCallBack != null) {
                textCallBack.onTextChanged(null, null);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeTextLength = s.length(); // 输入改变之前,用于判断时是删除还是添加(判断两者的长度即可)
            // Emptied here so that, after onTextChanged, the buffer holds only the new text.
            numBuffer = resetBuffer(numBuffer);

            // 统计字符串中空格的个数
            spaceNumA = 0;
            // Spaces are counted before the edit has touched the text.
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    spaceNumA++;
                }
            }

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onTextLength = s.length();

            numBuffer.append(s.toString()); // 拷贝内容

            // Skips edits that keep the length, such as a one-for-one replacement, and texts of
            // three characters or fewer, which need no space. It also skips the re-entrant call
            // from setText, where isChanged is already true.
            if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                isChanged = false;
                return;
            }
            isChanged = true;
        }
    }

    /**
     * 手机号格式化 - 字符变更监听实现
     */
    public static class PhoneNumFormatTextWatcher implements TextWatcher {
        public EditText editText;

        public IEditTextChanged callback;

        public PhoneNumFormatTextWatcher(EditText editTxt, IEditTextChanged callback) {
            this.editText = editTxt;
            this.callback = callback;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // 控制输入手机格式的位数
            if (start == 0) {
                // A change at the start caps the field at 13 characters: eleven digits plus two
                // spaces.
                editText.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(EditTextUtil.MAX_PHONE_LENGTH)});
            }

            // 判断是退格时，输入框获焦
            if (after == 0 && count > 0) {
                // Deletion re-applies the same 13-character cap and takes focus if the field lacks
                // it.
                if (!editText.hasFocus()) {
                    editText.requestFocus();
                }

                editText.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(EditTextUtil.MAX_PHONE_LENGTH)});
            }

            // 判断手机号是否经过了脱敏，是则清空
            if (s.toString().contains("*")) {
                // 13 minus two spaces gives 11, so an edit at index 10 of a text containing '*'
                // clears the field.
                int beforeLength = MAX_PHONE_LENGTH -
                        EditTextUtil.SPACE.length() * 2;
                if (start == beforeLength - 1) {
                    editText.setText("");
                }
            }

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int length;
            String str = s.toString();
            length = str.length();

            // Only edits that insert, or that end at the end of the text, are reshaped. Typing a
            // fourth character, as in "1381", gives "138 1". Deleting back from "138 1" leaves
            // "138 ", and the trailing space is dropped to give "138". The re-entrant call then
            // sees length 5 or 3, so it does not loop.
            if (length == 4 && (before == 0 || start + count == length)) {
                if (str.substring(3).equals(SPACE)) {
                    str = str.substring(0, 3);
                    editText.setText(str);
                    editText.setSelection(str.length());
                } else {
                    str = str.substring(0, 3) + " " + str.substring(3);
                    editText.setText(str);
                    editText.setSelection(str.length());
                }
            }

            // Same rule for the second gap at index 8: "138 12345" becomes "138 1234 5".
            if (length == 9 && (before == 0 || start + count == length)) {
                if (str.substring(8).equals(SPACE)) {
                    str = str.substring(0, 8);
                    editText.setText(str);
                    editText.setSelection(str.length());
                } else {
                    str = str.substring(0, 8) + " " + str.substring(8);
                    editText.setText(str);
                    editText.setSelection(str.length());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (callback != null) {
                // Unlike the other watchers, this one passes the current text as the callback's
                // second argument.
                callback.onTextChanged(null, s.toString());
            }
        }
    }

    /** The field offers no copy action (rejectCopy). */
    public static void initEditText(EditText et) {
        rejectCopy(et);
    }

    public static String checkByRegex(TextView tv, String regExp) {
        return matchViewText(tv, regExp);
    }

    public static String verifyInput(TextView tv, String regExp) {
        return matchViewText(tv, regExp);
    }

    public static boolean isMatchReg(TextView tv, String regExp) {
        return "YES".equals(matchViewText(tv, regExp));
    }

    public static void setInputListener(EditText editText, IEditTextChanged textCallBack) {
        addTextChangedCallback(editText, textCallBack);
    }

    public static void setTextChangedListener(EditText editText, IEditTextChanged textCallBack) {
        addTextChangedCallback(editText, textCallBack);
    }

    public static void addTextChangeCallback(EditText editText, IEditTextChanged textCallBack) {
        addTextChangedCallback(editText, textCallBack);
    }

    public static void addFormatTextWatcher(EditText editText, IEditTextChanged editChange) {
        addPhoneNumFormatWatcher(editText, editChange);
    }
}
