/*
 * Provides an amount field whose "¥" prefix is drawn by a drawable rather than typed, with
 * long-press and the text selection menu turned off. The constructor reads the prefix size
 * attribute, disables long click and attaches a watcher that removes the last character whenever
 * the parsed amount reaches MAX_CASH_AMOUNT. A static helper, formatAmountInput, normalizes an
 * Editable's leading zeros, decimal point and decimal places for callers that run it from their
 * own listeners.
 */
package com.huawei.wallet.business.huaweicard.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.huawei.wallet.base.bi.widget.WalletClearEditTextWithLineWithBi;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;

import java.util.Locale;

/**
 * 带人民币符号前缀的金额输入框
 */
public class CashInputEditText extends WalletClearEditTextWithLineWithBi {
    /**
     * 表示输出部分的最大现金总数，实际金额小于此值
     */
    public static final int MAX_CASH_AMOUNT = 1000000000;

    /**
     * Defaults to the paint's text size, read when field initializers run after the superclass
     * constructor; the left_icon_size attribute overrides it in the three-argument constructor.
     */
    public float leftIconSize = getPaint().getTextSize();

    /**
     * @param context 活动文本
     */
    public CashInputEditText(Context context) {
        this(context, null);
    }

    /**
     * @param context 活动文本
     * @param attrs 属性集
     */
    public CashInputEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context 活动文本
     * @param attrs 属性集
     * @param defStyleAttr 风格属性
     */
    public CashInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The typed array is recycled at the end of the constructor, once the dimension has been
        // read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.CashInputEditText);
        leftIconSize = typedArray.getDimension(R.styleable.CashInputEditText_left_icon_size,
            leftIconSize);
        setLongClickFalse();
        addTextChangedListener(new CashInputTextWatcher());
        typedArray.recycle();
    }

    /**
     * Returns the currency symbol that the prefix drawable paints.
     */
    public final String setFixedText() {
        return "¥";
    }

    /**
     * Gap in pixels, taken from the margin_s dimension, that the prefix drawable reserves next to
     * the symbol.
     */
    public final int setPrefixOffset() {
        return getResources().getDimensionPixelOffset(R.dimen.margin_s);
    }

    /**
     * 生成显示货币符号的前缀图形
     *
     * @return 前缀图形
     */
    @Override
    public Drawable setPrefixDrawable() {
        return new TextDrawable(setFixedText());
    }

    /**
     * 禁用长按及文本选择菜单
     */
    public final void setLongClickFalse() {
        setLongClickable(false);
        setCustomSelectionActionModeCallback(new CustCallback());
    }

    /**
     * 输入金额超出上限时删除最后输入的字符
     */
    public static class CashInputTextWatcher implements TextWatcher {
        private CashInputTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Compares the value from yuanToFenLong with MAX_CASH_AMOUNT and drops the final character
         * once it is reached; the deletion changes the text again, so the watcher rechecks the
         * shortened value.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String amount = s.toString();
            if (HuaweiCardMoneyUtil.getInstance().yuanToFenLong(amount) >= MAX_CASH_AMOUNT) {
                s.delete(s.length() - 1, s.length());
            }
        }
    }

    /**
     * 绘制前缀文本的图形
     */
    public class TextDrawable extends Drawable {
        public String text;

        /**
         * @param text 文本
         */
        public TextDrawable(String text) {
            this.text = text;
            // The bounds are the symbol's measured width plus the prefix offset wide and one text
            // size high, which is the room the prefix takes up.
            setBounds(0, 0,
                (int) (getPaint().measureText(this.text) + (setPrefixOffset())),
                (int) (getTextSize()));
        }

        @Override
        public void draw(Canvas canvas) {
            Paint strPaint = getPaint();
            strPaint.setColor(getResources().getColor(R.color.emui_color_text_primary));
            Rect frame = null;
            int baseLine = getLineBounds(0, frame);
            // In right-to-left locales the symbol is drawn after the offset gap, which puts the
            // gap on its left; otherwise it starts at 0 with the gap on its right.
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
                == View.LAYOUT_DIRECTION_RTL) {
                canvas.drawText(this.text, setPrefixOffset(),
                    (canvas.getClipBounds().top) + baseLine, strPaint);
            } else {
                canvas.drawText(this.text, 0.0f,
                    (canvas.getClipBounds().top) + baseLine, strPaint);
            }
        }

        @Override
        public int getOpacity() {
            return 0;
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public void setAlpha(int alpha) {
        }
    }

    /**
     * 获取前缀符号的偏移量
     *
     * @param editText 金额输入框
     * @return 偏移量
     */
    public static int getPrefixOffset(CashInputEditText editText) {
        return editText.setPrefixOffset();
    }

    /**
     * 规整金额输入：去掉多余的前导零，小数点前补零，只保留一个小数点及两位小数
     *
     * @param editable 输入内容
     */
    public static void formatAmountInput(Editable editable) {
        if (editable == null) {
            return;
        }
        // A leading zero is removed unless a decimal point follows it, so "012" becomes "12" while
        // "0.5" is kept.
        if (editable.toString().length() > 1 && String.valueOf(editable.toString().charAt(0))
            .equals("0")) {
            if (!String.valueOf(editable.toString().charAt(1)).equals(".")) {
                editable = editable.delete(0, 1);
            }
        }
        // A bare leading point gets a zero in front, so ".5" becomes "0.5".
        if (editable.toString().startsWith(".")) {
            editable.insert(0, "0");
        }
        // A second decimal point shows up as differing first and last indexes; the final character
        // is dropped, so "1.2." becomes "1.2".
        if (editable.toString().contains(".")) {
            if (editable.toString().lastIndexOf(".")
                != editable.toString().indexOf(".")) {
                editable.delete(editable.toString().length() - 1, editable.toString().length());
            }
        }
        // Returns when there is no point (index -1); after the insert above, a point can no longer
        // sit at index 0.
        if (editable.toString().indexOf(".") <= 0) {
            return;
        }
        // With more than two digits after the point, the one at the third decimal place is
        // removed, so "1.234" becomes "1.23"; each call removes only one character.
        if (editable.toString().length() - editable.toString().indexOf(".") - 1 > 2) {
            editable.delete(editable.toString().indexOf(".") + 3,
                editable.toString().indexOf(".") + 4);
        }
    }

    /**
     * 不创建文本选择菜单的回调
     */
    public static class CustCallback implements ActionMode.Callback {
        private CustCallback() {
        }

        /**
         * Returning false cancels the action mode, so no cut, copy or paste menu appears on
         * selection.
         */
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
        }
    }
}
