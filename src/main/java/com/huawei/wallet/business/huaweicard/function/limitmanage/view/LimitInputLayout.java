/*
 * Combines an amount text field and an arc seek bar into one input, inflating one of two layouts
 * by the cardType attribute: "1" gives the sub-card layout, and anything else, including unset,
 * gives the main one. Amounts are kept in cents. Typing converts the text to cents, updates
 * customAmtCent and moves the bar, while dragging the bar writes a rounded amount back into the
 * text. The notifyOnChange and animateSeekBar flags are shared by both listeners so that a change
 * made by one side does not bounce back or get reported as typed by the user. Progress and
 * rounding read the range and adjustment unit on each change, so the Long.MAX_VALUE and 10000
 * defaults apply until setRange and setAdjustmentUnit are called.
 */
package com.huawei.wallet.business.huaweicard.function.limitmanage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.FinancialEditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class LimitInputLayout extends ConstraintLayout {

    private static final String LOG_TAG = "LimitInputLayout";

    /**
     * Accepts up to nine integer digits, optionally followed by a point and up to two decimals;
     * afterTextChanged ignores non-empty text that fails it.
     */
    private static final String AMOUNT_PATTERN = "^(([0-9]{0,9})|([0-9]{0,9}\\.\\d{0,2}))$";

    private static final String MAIN_CARD_TYPE = "0";

    private static final String SUB_CARD_TYPE = "1";

    private static final String DECIMAL_POINT = ".";

    private static final BigDecimal ONE_HUNDRED = BigDecimal.valueOf(100L);

    private FinancialEditText amountEditText;

    private ArcSeekBar amountSeekBar;

    private OnAmountChangeListener onAmountChangeListener;

    /**
     * False while the bar is being dragged, so text written from the bar triggers onAmountChanged
     * but not onAmountChangedByUser.
     */
    private boolean notifyOnChange = true;

    /**
     * One-shot flag: when false, the next afterTextChanged skips animating the bar and sets it
     * back to true.
     */
    private boolean animateSeekBar = true;

    /**
     * Bounds and range are in cents; amountRange is max minus min, cached by setRange.
     */
    private BigDecimal minAmount = BigDecimal.ZERO;

    private BigDecimal maxAmount = BigDecimal.valueOf(Long.MAX_VALUE);

    private BigDecimal amountRange = BigDecimal.valueOf(Long.MAX_VALUE);

    /**
     * Step in cents to which dragged amounts are rounded down and typed amounts are scaled; the
     * default 10000 gives getBitness() of 2.
     */
    private BigDecimal adjustmentUnit = BigDecimal.valueOf(10000L);

    private TextView titleTv;

    private TextView adjustmentUnitTv;

    private TextView subtitleTv;

    private long customAmtCent = 0;

    private String cardType;

    public LimitInputLayout(Context context) {
        this(context, null);
    }

    public LimitInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Runs from the constructor and ends by inflating, so every view field is set before the
     * constructor returns.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LimitInputLayout);
        cardType = ta.getString(R.styleable.LimitInputLayout_cardType);
        ta.recycle();

        if (TextUtils.isEmpty(cardType)) {
            cardType = MAIN_CARD_TYPE;
        }
        inflateView();
    }

    private void inflateView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view;
        if (SUB_CARD_TYPE.equals(cardType)) {
            view = inflater.inflate(R.layout.layout_sub_card_limit_input, null);
        } else {
            view = inflater.inflate(R.layout.layout_limit_input, null);
        }
        amountSeekBar = view.findViewById(R.id.asb_input_amount);
        amountEditText = view.findViewById(R.id.edit_input_amount);
        titleTv = view.findViewById(R.id.tv_input_amount_title);
        if (SUB_CARD_TYPE.equals(cardType)) {
            amountEditText.setText(HuaweiCardMoneyUtil.getInstance().fenToYuanPlain("0"));
        } else {
            adjustmentUnitTv = view.findViewById(R.id.tv_input_amount_title_sub);
            subtitleTv = view.findViewById(R.id.tv_input_amount_subtitle);
            subtitleTv.setMovementMethod(LinkMovementMethod.getInstance());
            amountEditText.setText(HuaweiCardMoneyUtil.getInstance().fenToYuan("0"));
        }
        // The controls start disabled until a caller passes true to setEnable.
        setEnable(false);
        addView(view);
        bindListeners();
    }

    private void bindListeners() {
        amountEditText.addTextChangedListener(new AmtTextWatcher(cardType));
        amountSeekBar.setOnChangeListener(new AmtChangeListener(cardType));
    }

    public void setDisplayLimitText(boolean displayLimitText) {
        amountSeekBar.setDisplayLimitText(displayLimitText);
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        this.onAmountChangeListener = onAmountChangeListener;
    }

    /**
     * onTextChanged does nothing while maxAmount is not greater than minAmount, so both must be
     * set in cents with max above min for input rules to apply.
     */
    public void setRange(BigDecimal minAmount, BigDecimal maxAmount) {
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
        amountRange = maxAmount.subtract(minAmount);
    }

    public void setCustomAmtCent(long amtCent) {
        setCustomAmtCent(amtCent, true);
    }

    /**
     * Writing the text runs AmtTextWatcher, which parses it back into customAmtCent and moves the
     * bar. Sub-card text is formatted with fenToYuanWithSymbol instead of fenToYuan.
     */
    public void setCustomAmtCent(long amtCent, boolean autoCloseSoftInput) {
        customAmtCent = amtCent;
        String amountStr;
        if (SUB_CARD_TYPE.equals(cardType)) {
            amountStr = HuaweiCardMoneyUtil.getInstance().fenToYuanWithSymbol(String.valueOf(customAmtCent));
        } else {
            amountStr = HuaweiCardMoneyUtil.getInstance().fenToYuan(String.valueOf(customAmtCent));
        }
        amountEditText.setText(amountStr);
        if (autoCloseSoftInput) {
            hideSoftInput();
        }
    }

    public void setMaxValue(String maxValue) {
        amountSeekBar.setMaxValue(maxValue);
    }

    public void setMinValue(String minValue) {
        amountSeekBar.setMinValue(minValue);
    }

    public long getCustomAmtCent() {
        return customAmtCent;
    }

    public void setAdjustmentUnit(long adjustmentUnit) {
        this.adjustmentUnit = BigDecimal.valueOf(adjustmentUnit);
    }

    /**
     * Only the main layout has the unit view, so this returns at once for sub cards; the unit is
     * shown divided by 100.
     */
    public void updateUnitText(boolean isShowUnit) {
        if (adjustmentUnitTv == null) {
            return;
        }
        if (isShowUnit) {
            adjustmentUnitTv.setText(
                    getContext().getString(R.string.huaweicard_limit_adjustment_unit,
                            String.valueOf(adjustmentUnit.divide(ONE_HUNDRED))));
        } else {
            adjustmentUnitTv.setText("");
        }
    }

    private void hideSoftInput() {
        if (getContext() == null) {
            return;
        }
        Object inputMethodManager = getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && inputMethodManager instanceof InputMethodManager) {
            ((InputMethodManager) inputMethodManager).hideSoftInputFromWindow(
                    amountEditText.getWindowToken(), 0);
        }

    }

    /**
     * Maps cents to a 0-100 percentage of the range, rounding the fraction up to two places.
     * Example: min 0, range 50000, amount 12345 gives 0.2469, rounded to 0.25, so 25. Amounts
     * below min give 0, a zero range returns 0 instead of dividing, and the result is capped at
     * 100.
     */
    private int amountToProgress(long amount) {
        BigDecimal subtractMin = BigDecimal.valueOf(amount).subtract(minAmount);
        if (subtractMin.compareTo(BigDecimal.ZERO) < 0) {
            subtractMin = BigDecimal.ZERO;
        }
        if (amountRange.compareTo(BigDecimal.ZERO) == 0) {
            return 0;
        }
        BigDecimal divide = subtractMin.divide(amountRange, 2, BigDecimal.ROUND_UP)
                .multiply(ONE_HUNDRED);
        int progress = divide.intValue();
        return progress > 100 ? 100 : progress;
    }

    /**
     * Number of trailing digits of the unit in whole units: 10000 cents is 100, whose log10 is 2.
     * Used as the rounding place for dragged amounts and as the cursor offset.
     */
    private int getBitness() {
        double lg = Math.log10(adjustmentUnit.divide(ONE_HUNDRED).longValue());
        return (int) lg;
    }

    private class AmtChangeListener implements ArcSeekBar.OnChangeListener {
        private DecimalFormat decimalFormat;

        AmtChangeListener(String cardType) {
            if (SUB_CARD_TYPE.equals(cardType)) {
                decimalFormat = new DecimalFormat("0");
            } else {
                decimalFormat = new DecimalFormat("0.00");
            }
        }

        /**
         * Only drag events write text. Clearing both flags keeps the resulting text change from
         * being reported as user input or animating the bar back. currentMin is used as the
         * progress.
         */
        @Override
        public void onProgressChanged(float currentMin, float currentMax, boolean onDrag) {
            if (!onDrag) {
                return;
            }
            notifyOnChange = false;
            animateSeekBar = false;
            updateAmountText(currentMin);
        }

        /**
         * Returns when notifyOnChange is already true, meaning no drag happened since the last
         * stop. Otherwise it restores the flag first, so the final amount written from the bar is
         * reported through onAmountChangedByUser.
         */
        @Override
        public void onStopTrackingTouch(boolean show) {
            if (notifyOnChange) {
                return;
            }
            notifyOnChange = true;
            animateSeekBar = false;
            updateAmountText(amountSeekBar.getProgress());
        }

        @Override
        public void onStartTrackingTouch(boolean dragFinished) {
            if (dragFinished) {
                hideSoftInput();
            }
        }

        /**
         * Converts progress to cents, rounding down to a whole cent, then adds min. Example: min
         * 0, range 100000 and progress 37.5 give 37500 cents, or 375 whole units. With
         * getBitness() 2, the scale of -2 rounds this down to 300, shown as 300.00 on the main
         * card or 300 on the sub card.
         */
        private void updateAmountText(float currentProgress) {
            BigDecimal progressAmount = amountRange.multiply(new BigDecimal(currentProgress))
                    .divide(ONE_HUNDRED, 0, BigDecimal.ROUND_DOWN).add(minAmount);

            // the minimum amount is shown as is, other amounts are cut to the adjustment unit
            BigDecimal displayAmt;
            if (progressAmount.compareTo(minAmount) == 0) {
                displayAmt = progressAmount.divide(ONE_HUNDRED);
            } else {
                int bitness = getBitness() * -1;
                displayAmt = progressAmount.divide(ONE_HUNDRED, bitness, BigDecimal.ROUND_DOWN);
            }
            amountEditText.setText(decimalFormat.format(displayAmt));
        }
    }

    private class AmtTextWatcher implements TextWatcher {
        private BigDecimal previousAmount = BigDecimal.valueOf(0);
        private String cardType;
        private String previousText = "";

        AmtTextWatcher(String cardType) {
            this.cardType = cardType;
        }

        /**
         * Text that fails AMOUNT_PATTERN is left untouched and unreported, while an empty input
         * number still passes to yuanToFenLong.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String amount = amountEditText.getInputNumber();
            if (!TextUtils.isEmpty(amount) && !amount.matches(AMOUNT_PATTERN)) {
                return;
            }
            customAmtCent = HuaweiCardMoneyUtil.getInstance().yuanToFenLong(amount);

            int pro = amountToProgress(customAmtCent);
            // The bar animates only when the flag is set and the progress differs; otherwise the
            // flag is reset to true for the next change.
            if (animateSeekBar && amountSeekBar.getProgress() != pro) {
                amountSeekBar.animateProgress(0, pro, 10);
            } else {
                animateSeekBar = true;
            }
            if (onAmountChangeListener != null) {
                onAmountChangeListener.onAmountChanged(customAmtCent);
                if (notifyOnChange) {
                    onAmountChangeListener.onAmountChangedByUser(customAmtCent);
                }
            }
        }

        /**
         * Saves the text and its amount in cents before the edit, for onTextChanged and resetInput
         * to judge and undo the change.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (s != null) {
                previousText = s.toString();
                previousAmount = new BigDecimal(amountEditText.getInputNumber())
                        .multiply(ONE_HUNDRED);
            }
        }

        /**
         * Skipped while the bounds are invalid. Amounts at or above the unit, and edits that bring
         * an amount down from at or above it, go to clampAmount, and a zero amount is left alone.
         * Any other small amount is scaled up so that its leading digit lands on the unit's place.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            boolean doNothing = s == null || start < 0 || minAmount.compareTo(BigDecimal.ZERO) < 0
                    || maxAmount.compareTo(minAmount) <= 0;
            if (doNothing) {
                LogHuaweiCard.info(LOG_TAG, "not thing need do", false);
                return;
            }
            BigDecimal currentAmount = new BigDecimal(amountEditText.getInputNumber())
                    .multiply(ONE_HUNDRED);
            // Digit position of the unit in cents, for example 4 for 10000.
            int maxBitnessAmount = (int) Math.log10(adjustmentUnit.longValue());

            // True when the edit inserts more characters than it removes; it widens the length
            // allowed by getMaxInputLength.
            boolean deleteAction = before < count;

            if (currentAmount.compareTo(adjustmentUnit) >= 0) {
                clampAmount(currentAmount, s, start, deleteAction);
            } else if (currentAmount.compareTo(BigDecimal.ZERO) <= 0) {
                LogHuaweiCard.info(LOG_TAG, "onTextChanged do no", false);
            } else if (previousAmount.compareTo(adjustmentUnit) >= 0) {
                clampAmount(currentAmount, s, start, deleteAction);
            } else {
                // Example with unit 10000: typing 5 gives 500 cents, whose log10 truncates to 2,
                // so the factor is 10^2 times 100. That turns 500 into 5000000, and dividing by
                // 100 gives 50000 cents, shown as 500. If the digit count already reaches the
                // unit's, the amount is multiplied by the unit instead.
                BigDecimal multiAmount;
                int currentBitAmount = (int) Math.log10(currentAmount.longValue());

                if (maxBitnessAmount - currentBitAmount > 0) {
                    BigDecimal bigDecimal = (new BigDecimal((int) Math.pow(10.0D,
                            (maxBitnessAmount - currentBitAmount)))).multiply(ONE_HUNDRED);
                    multiAmount = currentAmount.multiply(bigDecimal);
                } else {
                    multiAmount = currentAmount.multiply(adjustmentUnit);
                }
                currentAmount = multiAmount.divide(ONE_HUNDRED);

                // Writing the scaled text re-enters this watcher, where the new amount is at or
                // above the unit and goes through clampAmount.
                setCustomAmtCent(currentAmount.longValue(), false);
                setCursorPosition(amountEditText.getText().toString());
            }
        }

        /**
         * Lets the filters undo edits first. If the change stands and exceeds maxAmount, the text
         * is replaced with maxAmount and the cursor is repositioned.
         */
        private void clampAmount(BigDecimal currentAmount, CharSequence s, int start,
                                 boolean deleteAction) {
            if (!SUB_CARD_TYPE.equals(cardType) && filterDecimalInput(s, start, deleteAction)) {
                return;
            }
            if (SUB_CARD_TYPE.equals(cardType) && filterSubCardInput(s)) {
                return;
            }
            if (currentAmount.compareTo(maxAmount) > 0) {
                setCustomAmtCent(maxAmount.longValue(), false);
                setCursorPosition(amountEditText.getText().toString());
            }
        }

        /**
         * Main-card rule, returning true when it reset the input. With a point present, an edit
         * that starts within the last getMaxInputLength characters is undone, and removing a point
         * that was there before is also undone. Example: with unit 10000, an edit stands only when
         * at least 5 characters, or 6 for an insertion, follow start.
         */
        private boolean filterDecimalInput(CharSequence s, int start, boolean deleteAction) {
            if (s.toString().contains(DECIMAL_POINT)) {
                if (s.length() - start < getMaxInputLength(deleteAction)) {
                    resetInput();
                    return true;
                }
                return false;
            }
            if (previousText != null && previousText.contains(DECIMAL_POINT)) {
                resetInput();
                return true;
            }
            LogHuaweiCard.info(LOG_TAG, "mainCardFilter do no", false);
            return false;
        }

        /**
         * Sub-card text may not contain a point, so any point undoes the edit.
         */
        private boolean filterSubCardInput(CharSequence s) {
            if (s.toString().contains(DECIMAL_POINT)) {
                resetInput();
                return true;
            }
            LogHuaweiCard.info(LOG_TAG, "subCardFilter do no", false);
            return false;
        }

        /**
         * Suppresses the bar animation for the text it writes. Previous text with a point is
         * cleared. Otherwise it is stripped to digits, converted to cents, and then cleared when
         * below min, set to max in whole units with the default locale's grouping when above max,
         * or restored with the cursor repositioned.
         */
        private void resetInput() {
            animateSeekBar = false;
            if (previousText.contains(DECIMAL_POINT)) {
                amountEditText.setText("");
            } else {
                String pat = previousText.replaceAll("[^\\d.]", "");
                BigDecimal amount = new BigDecimal(pat).multiply(ONE_HUNDRED);
                if (minAmount.compareTo(amount) > 0) {
                    amountEditText.setText("");
                } else if (maxAmount.compareTo(amount) < 0) {
                    NumberFormat numberFormat = NumberFormat.getInstance();
                    amountEditText.setText(numberFormat.format(maxAmount.divide(ONE_HUNDRED, 0,
                            RoundingMode.DOWN)));
                } else {
                    amountEditText.setText(previousText);
                    setCursorPosition(previousText);
                }
            }
        }

        /**
         * Digits in the unit, plus one for an insertion: 5 or 6 for 10000.
         */
        private int getMaxInputLength(boolean deleteAction) {
            int maxLength = (int) Math.log10(adjustmentUnit.longValue()) + 1;
            if (deleteAction) {
                maxLength += 1;
            }
            return maxLength;
        }

        /**
         * Sub cards put the cursor at the end. Main cards put it getBitness() characters before
         * the point, ahead of the rounded digits, so "1500.00" with bitness 2 gives index 2. With
         * no point, or an index at or below 0, it goes to the end.
         */
        private void setCursorPosition(String editTextString) {
            int index;
            if (SUB_CARD_TYPE.equals(cardType)) {
                index = editTextString.length();
            } else {
                index = editTextString.indexOf(DECIMAL_POINT) - getBitness();
                if (index <= 0) {
                    index = editTextString.length();
                }
            }
            amountEditText.setSelection(index);
        }
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public void setTitleTv(TextView titleTv) {
        this.titleTv = titleTv;
    }

    public interface OnAmountChangeListener {
        void onAmountChanged(long amountCent);

        void onAmountChangedByUser(long amountCent);
    }

    /**
     * Drag on the bar and editing and focus on the text field are switched together.
     */
    public void setEnable(boolean enable) {
        amountSeekBar.setEnabledDrag(enable);
        amountEditText.setEnabled(enable);
        amountEditText.setFocusable(enable);
        amountEditText.setFocusableInTouchMode(enable);
    }
}
