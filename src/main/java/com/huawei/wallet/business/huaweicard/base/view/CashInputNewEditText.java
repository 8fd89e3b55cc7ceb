/*
 * Provides an amount field whose text itself carries a "¥ " prefix, with the symbol shown at 24dp
 * and the digits at 40dp. onTextChanged inserts the prefix as soon as anything is typed and clears
 * the field when only the prefix is left. ModifyTextSizeFilter, placed first among the input
 * filters, sizes each insertion and rejects a symbol or space anywhere except the prefix
 * positions, while a digits key listener limits typing to digits, the symbol, the point and space.
 * afterTextChanged caps the amount and normalizes zeros, the point and decimals, and
 * onSelectionChanged keeps the cursor out of the prefix.
 */
package com.huawei.wallet.business.huaweicard.base.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.method.DigitsKeyListener;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import com.huawei.wallet.base.bi.widget.WalletClearEditTextWithLineWithBi;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

/**
 * 以“¥ ”为前缀、符号与金额字号不同的金额输入框。
 *
 */
public class CashInputNewEditText extends WalletClearEditTextWithLineWithBi {
    /**
     * 日志标签
     */
    public static final String LOG_TAG = "CashInputNewEditText";

    /**
     * 最大金额
     */
    public static final int MAX_AMOUNT = 1000000000;

    /**
     * 空格
     */
    public static final String SPACE = " ";

    /**
     * 货币符号
     */
    public static final char CURRENCY_SYMBOL = '¥';

    /**
     * 允许输入的字符
     */
    public static final String ALLOWED_CHARS = "0123456789¥. ";

    /**
     * 提示金额
     */
    public static final String HINT_TEXT = "¥ 0.00";

    /**
     * 符号文本字体大小
     */
    public static final int SYMBOL_TEXT_SIZE = 24;

    /**
     * 金额文本字体大小
     */
    public static final int AMOUNT_TEXT_SIZE = 40;

    /**
     * @param context 活动文本
     */
    public CashInputNewEditText(Context context) {
        this(context, null);
    }

    /**
     * @param context 活动文本
     * @param attrs 属性集
     */
    public CashInputNewEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context 活动文本
     * @param attrs 属性集
     * @param defStyleAttr 风格属性
     */
    public CashInputNewEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyledHint();
        addTextSizeFilter();
        setKeyListener(DigitsKeyListener.getInstance(ALLOWED_CHARS));
    }

    /**
     * 添加 filters
     */
    public final void addTextSizeFilter() {
        // The size filter goes at index 0, ahead of any filters already installed, which are
        // copied behind it in their original order.
        int count = getFilters() != null ? 1 + getFilters().length : 1;
        InputFilter[] newFilters = new InputFilter[count];
        newFilters[0] = new ModifyTextSizeFilter();
        if (getFilters() != null) {
            for (int i = 0; i < getFilters().length; i++) {
                newFilters[i + 1] = getFilters()[i];
            }
        }
        setFilters(newFilters);
    }

    /**
     * 设置符号与金额字号不同的提示文本
     */
    public final void setStyledHint() {
        // Index 0 of "¥ 0.00" gets the symbol size and the rest gets the amount size, so the hint
        // looks like real input.
        SpannableString spannalbe = new SpannableString(HINT_TEXT);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(SYMBOL_TEXT_SIZE, true);
        AbsoluteSizeSpan sizeSpanOther = new AbsoluteSizeSpan(AMOUNT_TEXT_SIZE, true);
        spannalbe.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannalbe.setSpan(sizeSpanOther, 1, spannalbe.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setHint(new SpannedString(spannalbe));
    }

    /**
     * 获取去掉符号前缀后的金额文本
     *
     * @return 字符串
     */
    public String getNumberText() {
        // Splits on the space, so "¥ 12.5" gives "12.5". Text of two characters or fewer, such as
        // "¥ ", or text that does not split into exactly two parts, yields a single space rather
        // than an empty string.
        String inputAmount = getText().toString();
        if (inputAmount.length() > 2) {
            String[] spString = inputAmount.split(SPACE);
            if (spString.length == 2) {
                return spString[1];
            }
        }
        return SPACE;
    }

    /**
     * 为符号和金额设置不同字号，并丢弃出现在错误位置的符号和空格
     */
    public static class ModifyTextSizeFilter implements InputFilter {
        private ModifyTextSizeFilter() {
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
            int dstart, int dend) {
            // Returning a spanned copy accepts the insertion with its size applied; returning an
            // empty string rejects it.
            CharSequence resultCharSequence = source;
            if (source != null) {
                SpannableString spe = new SpannableString(source.toString());
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(SYMBOL_TEXT_SIZE, true);
                AbsoluteSizeSpan sizeSpanOther = new AbsoluteSizeSpan(AMOUNT_TEXT_SIZE, true);
                if (spe.length() > 0) {
                    // A lone "¥" is accepted only at offset 0, where onTextChanged inserts it, and
                    // gets the symbol size; typed anywhere else it is dropped.
                    if (spe.toString().equals(String.valueOf(CURRENCY_SYMBOL))) {
                        if (dstart == 0) {
                            spe.setSpan(sizeSpan, 0, spe.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            return spe.toString().replace(String.valueOf(CURRENCY_SYMBOL), "");
                        }
                    } else if (SPACE.equals(spe.toString())) {
                        if (dstart != 1) {
                            return spe.toString().replace(SPACE, "");
                        }
                    } else {
                        // Any other text, including a multi-character paste, is sized as amount
                        // text, with the span covering the whole source.
                        spe.setSpan(sizeSpanOther, 0, spe.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                resultCharSequence = new SpannedString(spe);
            }
            return resultCharSequence;
        }
    }

    /**
     * 文本更改
     *
     * @param charSequence 新文本
     * @param start 子序列
     * @param before 改变前文本
     * @param count 文字改变之后的文字数量
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        super.onTextChanged(charSequence, start, before, count);
        Editable inputText = getEditableText();
        String numText = inputText.toString();
        // Typing "5" into an empty field gives "¥ 5": the symbol goes in at 0 and the space at 1,
        // each passing the filter at exactly the offset it accepts. A field holding only "¥" just
        // gets the space.
        if (numText.length() > 0 && numText.charAt(0) != CURRENCY_SYMBOL) {
            inputText.insert(0, String.valueOf(CURRENCY_SYMBOL));
            inputText.insert(1, SPACE);
        } else if (numText.length() == 1 && numText.charAt(0) == CURRENCY_SYMBOL) {
            inputText.insert(1, SPACE);
        } else {
            LogHuaweiCard.info(LOG_TAG, "input number is rmb", false);
        }
        // An edit starting at offset 2 that leaves only the symbol and whitespace, such as
        // deleting the last digit of "¥ 5", clears the field so the hint shows again.
        if (start == 2) {
            if (charSequence.toString().replaceAll("\\s", "")
                .equals(String.valueOf(CURRENCY_SYMBOL))) {
                inputText.clear();
            }
        }
    }

    /**
     * 光标不停留在符号前缀内，否则移到文本末尾
     *
     * @param selStart 选择开始
     * @param selEnd 选定的结束
     */
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        LogHuaweiCard.info(LOG_TAG, "selStart: " + selStart + "selEnd: " + selEnd, false);
        // Offsets 0 to 2 lie inside or right after the "¥ " prefix, so a cursor placed there moves
        // to the end; with two characters or fewer, the cursor always goes to the end.
        if (getEditableText().toString().length() > 2) {
            if (selStart < 3) {
                setSelection(getEditableText().toString().length());
            }
        } else {
            setSelection(getEditableText().toString().length());
        }
    }

    /**
     * 在文本更改完成（输入内容）后调用此方法。
     *
     * @param s 编辑型
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Every check below reads amount, the text as it was on entry, while the edits are made to
        // s.
        String amount = s.toString();
        if (amount.length() > 2) {
            // The number after the space is checked against MAX_AMOUNT via yuanToFenLong; once it
            // is reached, the last character is removed and processing stops.
            if (amount.split(SPACE).length == 2) {
                String inputAmount = amount.split(SPACE)[1];
                if (HuaweiCardMoneyUtil.getInstance().yuanToFenLong(inputAmount)
                    >= MAX_AMOUNT) {
                    s.delete(s.length() - 1, s.length());
                    return;
                }
            }
            // A zero right after the prefix is removed unless a point follows it, so "¥ 05"
            // becomes "¥ 5" and "¥ 0.5" stays.
            if (amount.indexOf(SPACE) == 1) {
                if (amount.length() > 3) {
                    if ((String.valueOf(amount.charAt(2)).equals("0"))) {
                        if (!String.valueOf(amount.charAt(3)).equals(".")) {
                            s = s.delete(2, 3);
                        }
                    }
                }
            }
            // A point typed right after the prefix gets a zero in front, so "¥ ." becomes "¥ 0.".
            if (amount.indexOf(SPACE) == 1) {
                if ((String.valueOf(amount.charAt(2)).equals("."))) {
                    s.insert(2, "0");
                }
            }
            // A second point removes the final character and stops, turning "¥ 1.2." into "¥ 1.2".
            if (amount.contains(".")) {
                if (amount.lastIndexOf(".") != amount.indexOf(".")) {
                    s.delete(amount.length() - 1, amount.length());
                    return;
                }
            }
            // Without a point there are no decimals to trim.
            if (amount.indexOf(".") <= 0) {
                return;
            }
            // With the point at index 3, "¥ 1.234" has 7 - 3 - 1 = 3 decimals, so the character at
            // index 6 is removed, leaving "¥ 1.23".
            if (amount.length() - amount.indexOf(".") - 1 > 2) {
                s.delete(amount.indexOf(".") + 3, amount.indexOf(".") + 4);
            }
        }
    }
}
