/*
 * An amount entry field built on ClearEditTextWithLine. MoneyInputFilter checks each edit against
 * a decimal pattern and a 1e9 ceiling before it is applied. CashInputTextWatcher then removes the
 * last character when PaychangeMoneyUtil.yuanToCentsInt of the text reaches MAX_CASH_AMOUNT.
 * Long-press and the selection menu are disabled, the hint is drawn at its own size, and a unit
 * string is shown as a prefix drawable.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.uiutil.PaychangeUiUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashInputEditText extends ClearEditTextWithLine {
    public static final int MAX_CASH_AMOUNT = 1000000000;
    public float hintSize;
    public float leftIconSize;
    public boolean integerOnly;

    /**
     * Accepts an edit only when the text it would produce matches amountPattern: no leading zero,
     * then at most the allowed decimals. For example, "12.3" plus "4" gives "12.34" and is
     * accepted, while "12.34" plus "5" or "0" plus "1" is refused with "".
     */
    public static class MoneyInputFilter implements InputFilter {
        public static final Pattern INVALID_CHARS_PATTERN = Pattern.compile("[^0-9.]");
        public static final Pattern NON_DIGIT_PATTERN = Pattern.compile("[^0-9]");
        public static final String AMOUNT_PATTERN_FORMAT = "^(0|[1-9]\\d*)(\\.\\d{0,%s})?$";
        public static final String ZERO_PREFIX = "0.";
        public boolean integerOnly;
        public Pattern amountPattern = Pattern.compile(String.format(Locale.ENGLISH, AMOUNT_PATTERN_FORMAT, "2"));

        // 不让外部初始化
        private MoneyInputFilter() {
        }

        /**
         * Rebuilds amountPattern with digits as the decimal limit. A value of 0 also turns on
         * integerOnly, so any non-digit character is rejected outright.
         */
        public void setDecimalDigits(int digits) {
            amountPattern = Pattern.compile(String.format(Locale.ENGLISH, AMOUNT_PATTERN_FORMAT, digits));
            if (0 == digits) {
                integerOnly = true;
            }
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning null keeps the edit as it is; deletions arrive here with an empty source.
            if (TextUtils.isEmpty(source)) {
                return null;
            }
            if (integerOnly && NON_DIGIT_PATTERN.matcher(source).find()) {
                return "";
            }
            if (INVALID_CHARS_PATTERN.matcher(source).find()) {
                return "";
            }
            // A lone "." typed into an empty field becomes "0.", so the amount never starts with a
            // bare point.
            if (TextUtils.isEmpty(dest) && String.valueOf(source).equals(".")) {
                source = ZERO_PREFIX;
            }
            // Applies the edit to a copy of the current text, so the pattern and the ceiling are
            // checked on the text as it would look afterwards.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(dest);
            stringBuilder.replace(dstart, dend, source, start, end);
            Matcher matcher = amountPattern.matcher(stringBuilder);
            if (matcher.find()) {
                // Values above 1e9 (compared as float, with 0 when parsing fails) are refused even
                // when the pattern matches.
                if (StringUtil.toFloat(matcher.group(), 0f) > 1e9f) {
                    return "";
                }
                return source;
            }
            return "";
        }
    }

    public CashInputEditText(Context context) {
        this(context, null);
    }

    public CashInputEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * integerOnly must be read before initFilters runs, because it chooses 0 or 2 decimal digits
     * there. hintSize defaults to the current text size.
     */
    public CashInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final Paint paint = getPaint();
        leftIconSize = paint.getTextSize();
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CashInputEditText);
        leftIconSize = typedArray.getDimension(R.styleable.CashInputEditText_left_icon_size, leftIconSize);
        integerOnly = typedArray.getBoolean(R.styleable.CashInputEditText_input_integer_number, false);
        hintSize = typedArray.getDimension(R.styleable.CashInputEditText_hintSize, paint.getTextSize());
        setLongClickFalse();
        addTextChangedListener(new CashInputTextWatcher());
        typedArray.recycle();
        initFilters();
        initHint();
    }

    public static class CashInputTextWatcher implements TextWatcher {
        private CashInputTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String inputResult = editable.toString();
            // Reaching the limit removes the last character. That delete fires afterTextChanged
            // again, which repeats until the value drops below the limit.
            if (PaychangeMoneyUtil.getInstance().yuanToCentsInt(inputResult) >= MAX_CASH_AMOUNT) {
                editable.delete(editable.length() - 1, editable.length());
            }
        }
    }

    private void initFilters() {
        MoneyInputFilter cashInputFilter = new MoneyInputFilter();
        if (integerOnly) {
            cashInputFilter.setDecimalDigits(0);
        } else {
            cashInputFilter.setDecimalDigits(2); //设置小数精度为2位，可以不设置，系统默认为2
        }
        setFilters(new InputFilter[]{cashInputFilter});
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reapplied on every draw, so the hint keeps hintSize whenever the field is empty.
        initHint();
    }

    private void initHint() {
        if (!TextUtils.isEmpty(this.getHint()) && TextUtils.isEmpty(getText())) {
            final SpannableString spannedHint = new SpannableString(this.getHint());
            AbsoluteSizeSpan absSpan = new AbsoluteSizeSpan((int) hintSize);
            spannedHint.setSpan(absSpan, 0, spannedHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.setHint(spannedHint);
        }
    }

    @Override
    public Drawable setPrefixDrawable() {
        return new TextDrawable(setFixedText());
    }

    private String setFixedText() {
        return getContext().getString(R.string.huaweipay_unit);
    }

    private void setLongClickFalse() {
        CashInputEditText.this.setLongClickable(false);
        CashInputEditText.this.setCustomSelectionActionModeCallback(new CustCallback());
    }

    public String getNumberText() {
        return getText().toString();
    }

    /**
     * The bounds are the unit text width plus the common_margin_12dp offset, and one text size
     * high.
     */
    public class TextDrawable extends Drawable {
        public String text;

        public TextDrawable(String text) {
            this.text = text;
            this.setBounds(0, 0, (int) (getPaint().measureText(this.text) + setPrefixOffset()), (int) getTextSize());
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getOpacity() {
            return 0;
        }

        @Override
        public void draw(Canvas canvas) {
            Paint paint = getPaint();
            paint.setColor(getResources().getColor(R.color.emui_color_text_primary));
            // getLineBounds returns the baseline of the first line, so the prefix sits on the same
            // baseline as the typed amount.
            int baseLine = getLineBounds(0, null);
            // In right-to-left layouts the text is shifted by the offset, so the gap falls between
            // the prefix and the amount on the other side.
            if (PaychangeUiUtil.isRtlLayout()) {
                canvas.drawText(text, setPrefixOffset(), canvas.getClipBounds().top + baseLine, paint);
            } else {
                canvas.drawText(text, 0, canvas.getClipBounds().top + baseLine, paint);
            }
        }
    }

    /**
     * Returning false from onCreateActionMode stops the selection action mode from starting, so no
     * copy or paste menu appears.
     */
    public static class CustCallback implements ActionMode.Callback {
        private CustCallback() {
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }

    private int setPrefixOffset() {
        return getResources().getDimensionPixelOffset(R.dimen.common_margin_12dp);
    }

}
