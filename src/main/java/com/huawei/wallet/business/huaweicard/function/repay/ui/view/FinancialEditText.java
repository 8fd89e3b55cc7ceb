/*
 * Amount input that regroups its text with thousands separators as the user types, optionally
 * behind a yuan symbol, and returns the bare number through getInputNumber. Each edit first passes
 * FinancialInputFilter, which strips the symbol, commas and spaces and checks the rest against at
 * most nine integer digits and two fraction digits. FinancialTextWatcher then rebuilds the
 * accepted text with separators and the prefix. Only after that does it forward the callbacks to
 * the watchers registered through addTextChangedListener, which are kept in this class's own list
 * rather than on the TextView.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.base.bi.widget.WalletClearEditTextWithLineWithBi;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

import java.math.BigDecimal;
import java.util.ArrayList;

public class FinancialEditText extends WalletClearEditTextWithLineWithBi {
    public static final String TAG = "FinancialEditText";

    public static final String ZERO_TYPE = "0";

    public static final String ONE_TYPE = "1";

    public static final String TWO_TYPE = "2";

    public static final String YUAN_SYMBOL = "¥";

    public static final String DOT = ".";

    public static final String COMMA = ",";

    public static final String SPACE = " ";

    public static final String EMPTY = "";

    public static final String CURRENCY_REGEX = "[¥, ]";

    public static final int MAX_LENGTH = 15;

    /**
     * 监听器
     */
    public ArrayList<TextWatcher> watchers;

    /**
     * 格式化进行中标志，格式化期间不转发文本变化
     */
    public boolean isFormatting = false;

    /**
     * 带货币符号的编辑框枚举类型（范围0～2）
     */
    public String currencySymbolType;

    /**
     * 货币符号前缀
     */
    public String currencyPrefix;

    /**
     * Every constructor runs readAttributes before initView, because initView decides whether to
     * draw the symbol from currencySymbolType.
     */
    public FinancialEditText(Context context) {
        super(context);
        readAttributes(null);
        initView();
    }

    public FinancialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initView();
    }

    public FinancialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initView();
    }

    /**
     * 设置输入处理类型
     */
    private void initView() {
        // Registered through super, so this is the only watcher the TextView calls directly; the
        // overridden addTextChangedListener only collects watchers for it to forward to.
        super.addTextChangedListener(new FinancialTextWatcher());
        // Replaces any filters already set, including ones from XML attributes, so the input
        // length is limited only by FinancialInputFilter's pattern.
        super.setFilters(new InputFilter[] {new FinancialInputFilter()});
        super.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The key listener accepts only the yuan symbol, space, digits, dot and comma; the
        // separators are stripped again before every check.
        super.setKeyListener(DigitsKeyListener.getInstance(YUAN_SYMBOL + " " + "0123456789.,"));
        super.setClearFunctionEnable(false);
        // Direction is forced to left-to-right so the symbol and digit groups keep their order; in
        // a right-to-left layout the text moves to the end edge unless the masked gravity equals
        // CENTER_HORIZONTAL.
        super.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        super.setTextDirection(View.TEXT_DIRECTION_LTR);

        if (HuaweiCardUiUtil.isRtlLayout()) {
            if ((getGravity() & 0xf) != Gravity.CENTER_HORIZONTAL) {
                super.setGravity(Gravity.END);
            }
        }

        // Type "2" draws the symbol as a left compound drawable, so the symbol is never part of
        // the editable text and cannot be deleted.
        if (TWO_TYPE.equals(currencySymbolType)) {
            int startPadding =
                getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_text_margin_fifth);
            Drawable currencyDrawable = new Drawable() {
                @Override
                public void draw(@NonNull Canvas canvas) {
                    final Paint paint = getPaint();
                    paint.setColor(getResources().getColor(R.color.emui_color_text_primary));
                    // The symbol is drawn at x 0 on the first line's baseline, offset by the
                    // canvas clip top, using the view's own paint set to the primary text color.
                    int baseLine = getLineBounds(0, null);
                    canvas.drawText(YUAN_SYMBOL, 0,
                        canvas.getClipBounds().top + baseLine, paint);
                }

                @Override
                public void setAlpha(int i) {
                }

                @Override
                public void setColorFilter(@Nullable ColorFilter colorFilter) {
                }

                @Override
                public int getOpacity() {
                    return PixelFormat.UNKNOWN;
                }
            };

            // The width is the measured symbol plus the start padding, so the text begins after
            // that gap; the height is the text size.
            currencyDrawable.setBounds(0, 0, (int) (getPaint().measureText(YUAN_SYMBOL)
                + startPadding), (int) (getTextSize()));
            setCompoundDrawables(currencyDrawable, null, null, null);
        }
    }

    /**
     * 添加文本监听
     */
    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // The list is created on first registration, and removal and forwarding both skip a null
        // list. Adding the same watcher twice makes it run twice.
        if (watchers == null) {
            watchers = new ArrayList<TextWatcher>();
        }

        watchers.add(watcher);
    }

    /**
     * 该方法是业务取输入值的接口
     */
    public String getInputNumber() {
        Editable rawTex = super.getText();
        if (rawTex == null) {
            return "0";
        }

        // Strips the yuan symbol, commas and spaces, so "¥ 1,234.50" becomes "1234.50".
        String text = rawTex.toString().replaceAll(CURRENCY_REGEX, "");

        // The input pattern allows a lone dot, so it and empty text both mean zero; BigDecimal
        // then parses the rest, turning "12." into "12", while "1.50" keeps its trailing zero.
        if (TextUtils.isEmpty(text) || DOT.equals(text)) {
            return "0";
        }

        // 去除多余的"0"
        return new BigDecimal(text).toString();
    }

    /**
     * Assigns a generated id when none is set, then reads currency_symbol_type; an absent or empty
     * value falls back to type "0".
     */
    public final void readAttributes(AttributeSet attrs) {
        if (getId() == View.NO_ID) {
            setId(View.generateViewId());
        }
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.FinancialEditText);
        for (int i = 0; i < attributes.getIndexCount(); i++) {
            int attr = attributes.getIndex(i);
            if (attr == R.styleable.FinancialEditText_currency_symbol_type) {
                currencySymbolType = attributes.getString(attr);
            } else {
                LogHuaweiCard.debug(TAG, "other case else", false);
            }
        }

        attributes.recycle();

        if (TextUtils.isEmpty(currencySymbolType)) {
            currencySymbolType = ZERO_TYPE;
        }

        // Only type "0" puts "¥ " into the text; type "2" draws the symbol instead, and any other
        // value shows no symbol.
        if (ZERO_TYPE.equals(currencySymbolType)) {
            currencyPrefix = YUAN_SYMBOL + " ";
        } else {
            currencyPrefix = EMPTY;
        }
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (watchers != null) {
            // Removes only the first equal entry, so a watcher added twice stays registered once.
            int i = watchers.indexOf(watcher);

            if (i >= 0) {
                watchers.remove(i);
            }
        }
    }

    /**
     * 文本监听类
     */
    public class FinancialTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // Nested callbacks caused by the setText in onTextChanged arrive while the flag is set
            // and end here, so registered watchers see one event per user edit.
            if (isFormatting) {
                return;
            }

            if (watchers != null) {
                for (TextWatcher w: watchers) {
                    w.afterTextChanged(s);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (isFormatting) {
                return;
            }

            if (watchers != null) {
                for (TextWatcher w: watchers) {
                    w.beforeTextChanged(s, start, count, after);
                }
            }
        }

        /**
         * 格式化文本
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (isFormatting) {
                return;
            }

            // Set before setText below, which calls back into this watcher; without the flag the
            // rewrite would recurse.
            isFormatting = true;
            StringBuilder rTex = new StringBuilder();
            int rPosi = 0;
            int rTemp;
            int rLastTemp = 1;
            // This is the index of the last character the edit inserted. For a pure deletion,
            // where count is 0, it is start - 1, which is -1 when deleting at the front.
            int lastAppendPosition = start + count - 1;
            char[] rChar = s.toString().toCharArray();

            // 反向遍历，从个位开始分组
            for (int i = rChar.length - 1; i >= 0; i--) {
                // rPosi is the number of output characters that end up to the right of the
                // inserted character, which later puts the cursor just after it.
                if (i == lastAppendPosition) {
                    rPosi = rTex.length();
                }

                // Old separators and the symbol are dropped so that the grouping is rebuilt from
                // scratch on every edit.
                if (rChar[i] == COMMA.charAt(0) || rChar[i] == YUAN_SYMBOL.charAt(0)
                    || rChar[i] == SPACE.charAt(0))  {
                    continue;
                }

                rTex.append(rChar[i]);

                // Insert "," if have 3 bits, don't insert before "."
                if (rChar[i] != DOT.charAt(0) && rLastTemp % 3 == 0) {
                    rTex.append(COMMA);
                }

                // rLastTemp counts the digits in the current group and resets to 1 after a comma
                // or at the dot. The filter allows at most two fraction digits, so no comma lands
                // in the fraction. Tracing "¥ 1234" with the 4 just typed: the reversed digits 4,
                // 3, 2 are followed by a comma, then 1, giving "432,1".
                rLastTemp = rChar[i] != DOT.charAt(0) && rLastTemp % 3 != 0 ? ++rLastTemp : 1;
            }

            // Handle unexpected ","
            if (rTex.toString().endsWith(COMMA)) {
                // A comma appended after a group that contains the leading digit, as when "123"
                // gives "321,", would otherwise lead the text.
                rTex.deleteCharAt(rTex.length() - 1);
            }

            // The prefix is appended reversed because the whole buffer is reversed next: "432,1"
            // becomes "432,1 ¥" and then "¥ 1,234".
            rTex.append(new StringBuffer(currencyPrefix).reverse().toString());
            // The cursor goes just after the inserted character, which is 7 (the end) in the
            // trace. A deletion at the front falls back to the prefix length, so the cursor never
            // lands inside "¥ ".
            rTemp = Math.max(lastAppendPosition >= 0 ? rTex.length() - rPosi : 0,
                currencyPrefix.length());
            String newText = rTex.reverse().toString();
            // setText passes through FinancialInputFilter again, and the filter strips the
            // separators before matching, so the formatted text is accepted.
            setText(newText, TextView.BufferType.EDITABLE);
            setSelection(rTemp);
            isFormatting = false;

            // Watchers receive the original s and positions, which describe the user's edit and
            // not the text now shown.
            if (watchers != null) {
                for (TextWatcher w: watchers) {
                    w.onTextChanged(s, start, before, count);
                }
            }
        }
    }

    /**
     * 输入过滤类
     */
    public static class FinancialInputFilter implements InputFilter {
        // 操作文本正则
        public static final String PATTERN = "^(([0-9]{0,9})|([0-9]{0,9}\\.\\d{0,2}))$";

        /**
         * A null or empty result from the filter keeps the edit; returning the replaced text
         * cancels a deletion, and returning "" cancels an insertion.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {
            // An empty source means a deletion. Deleting the dot from "123,456,789.5" would leave
            // ten digits, so the deleted text is returned and stays.
            if (TextUtils.isEmpty(source)) {
                String rDeleteText = new StringBuilder(dest).delete(dstart, dend)
                    .toString().replaceAll(CURRENCY_REGEX, "");

                if (!TextUtils.isEmpty(rDeleteText) && !rDeleteText.matches(PATTERN)) {
                    // 删除后不满足要求，保留原字符
                    return dest.subSequence(dstart, dend);
                } else {
                    // 通常逻辑，删除字符
                    return source;
                }
            }

            // The source replaces dest from dstart to dend and the result is checked as a whole.
            // Returning "" drops the input.
            String free = new StringBuilder(dest)
                .replace(dstart, dend, source.subSequence(start, end).toString()).toString()
                .replaceAll(CURRENCY_REGEX, "");

            // Typing "5" after "12.34" gives "12.345", which fails, so the keystroke is dropped; a
            // typed comma is stripped before the check, so it passes, and the watcher then
            // discards it.
            if (!TextUtils.isEmpty(free) && !free.matches(PATTERN)) {
                // 添加字符，不满足要求直接不接受输入
                return "";
            } else {
                return source;
            }
        }
    }
}
