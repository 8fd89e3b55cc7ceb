/*
 * Repayment amount entry that keeps an arc slider and a decimal text field in sync, with amounts
 * held in cents. A drag maps slider progress to an amount through the paired
 * keyProgress/keyAmounts points and writes it into the text field. Typed text is parsed back to
 * cents and moves the slider. setCustomAmtCent animates both from zero. The flags isDragging and
 * skipTextUpdate are shared by onProgressChanged, onStopTrackingTouch and afterTextChanged, and
 * tell afterTextChanged whether the text came from the slider and whether to report a custom
 * change. The arc is coloured by the amount's band among the key amounts, in solid colours or as
 * sweep gradients depending on the sourcesType attribute.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.base.utils.HwVibratorUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.limitmanage.view.ArcSeekBar;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.FinancialEditText;
import com.huawei.wallet.business.huaweicard.function.repay.utils.CommonAmountInputUtils;
import com.huawei.wallet.util.TalkBackUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RepaymentAmountInputLayout extends ConstraintLayout implements ArcSeekBar.OnChangeListener, TextWatcher {

    /**
     * Accepts up to 9 integer digits and at most 2 decimals, and also the empty string:
     * "123456789.12" passes, while "1234567890" and "1.234" do not.
     */
    public static final String AMOUNT_PATTERN = "^(([0-9]{0,9})|([0-9]{0,9}\\.\\d{0,2}))$";

    public static final int AMOUNT_SCALE = 2;

    public static final int ANIM_DURATION = 400;

    public static final float FULL_ANGLE = 360f;

    /**
     * Subtracted from the gradient start fraction in applyColorForAmount, so the colour fade
     * begins slightly before the top key point.
     */
    public static final float GRADIENT_OFFSET = 0.02f;

    public static final float GRADIENT_RATIO = 0.3f;

    /**
     * Passed to calculateAmount for live drag updates; onStopTrackingTouch and
     * updateAnimatedAmount pass MODE_TEXT instead.
     */
    public static final int MODE_SLIDER = -3;

    public static final int MODE_TEXT = -4;

    public static final float ONE_FLOAT = 1f;

    public static final String TAG = "RepaymentAmountInputLayout";

    /**
     * The error tip must measure narrower than the amount field's text size times this factor.
     */
    public static final float TEXT_WIDTH_FACTOR = 1.9f;

    public static final float ZERO_FLOAT = 0f;

    /**
     * Cents per yuan, used to turn calculateAmount results into yuan for display.
     */
    public static final BigDecimal ONE_HUNDRED = new BigDecimal(100);

    /**
     * The shaders are rotated by this many degrees, so arc angles have this subtracted to keep
     * gradient stops aligned with the drawn arc.
     */
    public static final float START_ANGLE_OFFSET = 90f;

    public TextView titleView;

    public FinancialEditText amountEditText;

    public HwErrorTipTextLayout errorTipLayout;

    public ArcSeekBar arcSeekBar;

    public OnAmountChangeListener amountChangeListener;

    /**
     * True when no user drag is underway. onProgressChanged clears it and onStopTrackingTouch sets
     * it again; while false, afterTextChanged reports only onAmountChanged.
     */
    public boolean isDragging = true;

    /**
     * False only between a slider-driven setText and the afterTextChanged it triggers, so that
     * text written by the slider does not push a progress back into the slider.
     */
    public boolean skipTextUpdate = true;

    /**
     * Makes a drag vibrate once on reaching keyProgress[1] or keyProgress[2]; it is re-armed as
     * soon as progress leaves those points.
     */
    public boolean hapticPending = true;

    // keyAmount和keyProgress必须一一对应，长度必须为4，且按升序排列
    public final long[] keyAmounts = new long[] {0, 0, Long.MAX_VALUE, Long.MAX_VALUE};

    /**
     * Slider progress for each key amount, rebuilt by setKeyAmount. The defaults put both lower
     * points at 0 and both upper points at 100.
     */
    public final int[] keyProgress = new int[] {0, 0, 100, 100};

    // fen为单位的用户选择还款金额
    public long customAmtCent = 0;

    /**
     * Drives the text during setCustomAmtCent. While it runs, afterTextChanged does not overwrite
     * customAmtCent.
     */
    public ValueAnimator amountAnimator;

    /**
     * Read from the sourcesType attribute and selects the gradient colouring. It stays false with
     * the single-argument constructor, which reads no attributes.
     */
    public boolean useSourcesStyle = false;

    /**
     * Listeners are bound only after initView, so the initial zero text and setEnabled(false)
     * trigger no callbacks.
     */
    public RepaymentAmountInputLayout(Context context) {
        super(context);
        initView();
        bindListeners();
    }

    public RepaymentAmountInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before initView, which passes useSourcesStyle to setShowCheckMark.
        readStyleAttributes(context, attrs);
        initView();
        bindListeners();
    }

    public RepaymentAmountInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleAttributes(context, attrs);
        initView();
        bindListeners();
    }

    private void bindListeners() {
        arcSeekBar.setOnChangeListener(this);
        amountEditText.addTextChangedListener(this);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_repay_amount_input, this, true);
        arcSeekBar = findViewById(R.id.asb_repay_amount);
        errorTipLayout = findViewById(R.id.el_repay_amount);
        amountEditText = findViewById(R.id.edit_repay_amount);
        titleView = findViewById(R.id.tv_repay_amount_title);

        amountEditText.setText(HuaweiCardMoneyUtil.getInstance().fenToYuan("0"));
        arcSeekBar.setShowCheckMark(useSourcesStyle);
        setEnabled(false);

        // Deferred through the view's message queue. When it runs, each child of the error layout
        // that has RelativeLayout params is made to fill the width.
        errorTipLayout.post(this::fixChildWidths);
    }

    private void fixChildWidths() {
        for (int i = 0; i < errorTipLayout.getChildCount(); i++) {
            View child = errorTipLayout.getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lp;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                child.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 拖动到关键点时的震动反馈
     */
    private void performVibrate() {
        // On ROMs that the utility reports as not EMUI 11, the vibrator utility is used; otherwise
        // the slider's haptic feedback is used, ignoring the view's own haptic setting.
        if (HwVibratorUtil.isNotEmui11Rom()) {
            HwVibratorUtil.startVibrate(HwVibratorUtil.VIBRATE_TYPE_TWO);
        } else {
            arcSeekBar.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
    }

    /**
     * 进度条进度改变
     *
     * @param progress 当前进度
     * @param normalizedR 进度条回调的第二个值
     * @param fromUser progress改变的方式（是否为拖动改变）
     */
    @Override
    public void onProgressChanged(float progress, float normalizedR, boolean fromUser) {
        // 非用户拖动，直接取消更新
        if (!fromUser) {
            return;
        }
        // Marks a drag as underway. Clearing skipTextUpdate makes the coming setText skip the
        // progress write-back in afterTextChanged.
        isDragging = false;
        skipTextUpdate = false;
        // 进度条拖动，获取整数type为int
        int type = (int) progress;

        BigDecimal money = CommonAmountInputUtils.calculateAmount(type, keyProgress, keyAmounts, MODE_SLIDER);
        // Cents to yuan with two decimals, truncating, e.g. 12345 becomes 123.45.
        BigDecimal moneyYuan = money.divide(ONE_HUNDRED, 2, RoundingMode.DOWN);
        if (type == keyProgress[1] || type == keyProgress[2]) {
            if (hapticPending) {
                hapticPending = false;
                performVibrate();
            }
        } else {
            hapticPending = true;
        }
        if (useSourcesStyle) {
            applyColorForSourceAmount(money.longValue());
        } else {
            applyColorForAmount(money.longValue());
        }
        // 更新到金额输入框正确显示保留2位小数的金额
        amountEditText.setText(HuaweiCardMoneyUtil.twoDecimalFormat.format(moneyYuan));
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String amountStr = amountEditText.getInputNumber();
        // Text that fails the pattern is ignored entirely, leaving customAmtCent and the slider as
        // they were.
        if (!amountStr.matches(AMOUNT_PATTERN) && !TextUtils.isEmpty(amountStr)) {
            LogHuaweiCard.info(TAG, "custom amount is illegal", false);
            return;
        }
        long putYuanNum = HuaweiCardMoneyUtil.getInstance().yuanToFenLong(amountStr);
        // During the animation, only the frame whose text parses back to customAmtCent notifies
        // the listener. That happens on the final frame, which writes the exact amount.
        if (amountAnimator != null && amountAnimator.isRunning()) {
            LogHuaweiCard.info(TAG, "animator is still running", false);
            if (putYuanNum == customAmtCent && amountChangeListener != null) {
                amountChangeListener.onAmountChanged(customAmtCent);
                if (isDragging) {
                    amountChangeListener.onCustomAmountChanged(customAmtCent);
                }
            }
            return;
        } else {
            customAmtCent = putYuanNum;
        }
        // Keyboard input: the colour and the slider position follow the parsed amount.
        if (skipTextUpdate) {
            if (useSourcesStyle) {
                applyColorForSourceAmount(customAmtCent);
            } else {
                applyColorForAmount(customAmtCent);
            }
            // 更新ArcSeekBar对应的位置
            int progress = CommonAmountInputUtils.calculateProgress(customAmtCent, keyAmounts);
            arcSeekBar.setProgress(progress);
        } else {
            // Slider-driven text: the flag is re-armed for the next edit. The gradient style is
            // recoloured here because applySweepGradient reads customAmtCent, which was only just
            // updated.
            skipTextUpdate = true;
            if (useSourcesStyle) {
                applyColorForSourceAmount(customAmtCent);
            }
        }
        if (amountChangeListener != null) {
            amountChangeListener.onAmountChanged(customAmtCent);
            if (isDragging) {
                amountChangeListener.onCustomAmountChanged(customAmtCent);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(boolean fromUser) {
        // Nothing to do unless a user drag cleared isDragging. Setting it back to true makes the
        // setText below report onCustomAmountChanged as well.
        if (isDragging) {
            return;
        }
        isDragging = true;
        skipTextUpdate = false;
        int progress = arcSeekBar.getProgress();

        BigDecimal money = CommonAmountInputUtils.calculateAmount(progress, keyProgress, keyAmounts, MODE_TEXT);
        BigDecimal moneyYuan = money.divide(ONE_HUNDRED, 2, RoundingMode.DOWN);

        // Unlike the drag path, release at a key point always vibrates, whatever hapticPending
        // holds.
        if (progress == keyProgress[1] || progress == keyProgress[2]) {
            performVibrate();
        }
        if (useSourcesStyle) {
            applyColorForSourceAmount(money.longValue());
        } else {
            applyColorForAmount(money.longValue());
        }
        amountEditText.setText(HuaweiCardMoneyUtil.twoDecimalFormat.format(moneyYuan));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onStartTrackingTouch(boolean keyBoardFirst) {
        // When the touch starts with the keyboard open, the soft keyboard is hidden first.
        if (keyBoardFirst) {
            Object systemService = getContext().getSystemService("input_method");
            if (systemService instanceof InputMethodManager) {
                ((InputMethodManager) systemService).hideSoftInputFromWindow(amountEditText.getWindowToken(), 0);
            }
        }
    }

    public long getCustomAmtCent() {
        return customAmtCent;
    }

    public final void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.RepaymentAmountInputLayout);
        useSourcesStyle = typedArray.getBoolean(R.styleable.RepaymentAmountInputLayout_sourcesType, false);
        typedArray.recycle();
    }

    public final void updateAnimatedAmount(int progress, ValueAnimator updatedAnimation) {
        int val = (int) updatedAnimation.getAnimatedValue();
        // The last frame writes the exact customAmtCent, so any rounding in the progress mapping
        // cannot leave the text off. Earlier frames map the animated progress back to an amount.
        if (val == progress) {
            amountEditText.setText(HuaweiCardMoneyUtil.getInstance().fenToYuan(String.valueOf(customAmtCent)));
        } else {
            BigDecimal money = CommonAmountInputUtils.calculateAmount(val, keyProgress, keyAmounts, MODE_TEXT);
            BigDecimal moneyYuan = money.divide(ONE_HUNDRED, 2, RoundingMode.DOWN);
            amountEditText.setText(HuaweiCardMoneyUtil.twoDecimalFormat.format(moneyYuan));
        }
    }

    /**
     * Called through post from setCustomAmtCent, after amountAnimator has been assigned. The text
     * animator and the slider's own animation run in parallel for ANIM_DURATION.
     */
    public final void startProgressAnimation(int progress) {
        if (useSourcesStyle) {
            applyColorForSourceAmount(customAmtCent);
        } else {
            applyColorForAmount(customAmtCent);
        }
        amountAnimator.start();
        arcSeekBar.animateProgress(0, progress, ANIM_DURATION);

    }

    /**
     * 调化颜色
     * @param circleColor 进度条颜色资源
     * @param thumbColor 滑块颜色资源
     */
    public final void applySweepGradient(int circleColor, int thumbColor) {
        // The gradient goes from circleColor at the arc start to thumbColor at the current amount,
        // then holds thumbColor to the arc end. For example, start 135, sweep 270, customAmtCent
        // 5000 and keyAmounts[2] 20000 give ratio 0.25 and stops 0, 0.125, 0.3125 and 0.875.
        float sweepAngle = arcSeekBar.getSweepAngle();
        float startAngle = arcSeekBar.getStartAngle();
        // Uses the stored customAmtCent, not the amount passed to the caller, as the fraction of
        // the top key amount.
        float amountTotalRatio = (float) customAmtCent / keyAmounts[2];
        float[] positions = {0f, (startAngle - START_ANGLE_OFFSET) / FULL_ANGLE,
                (startAngle - START_ANGLE_OFFSET + sweepAngle * amountTotalRatio) / FULL_ANGLE,
                (startAngle - START_ANGLE_OFFSET + sweepAngle) / FULL_ANGLE};

        int[] colors = new int[]{getResources().getColor(circleColor), getResources().getColor(circleColor),
                getResources().getColor(thumbColor), getResources().getColor(thumbColor)};

        final float circleCenterX = arcSeekBar.getCircleCenterX();
        final float circleCenterY = arcSeekBar.getCircleCenterY();
        Shader shader = new SweepGradient(circleCenterX, circleCenterY, colors, positions);

        Matrix matrix = new Matrix();
        matrix.setRotate(START_ANGLE_OFFSET, circleCenterX, circleCenterY);
        shader.setLocalMatrix(matrix);

        arcSeekBar.setProgressColor(getResources().getColor(circleColor));
        arcSeekBar.setShader(shader);
        arcSeekBar.setThumbColor(getResources().getColor(thumbColor));
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * 根据当前的金额设置当前的颜色
     *
     * @param amount 以分为单位的输入数额
     */
    public final void applyColorForAmount(long amount) {
        // Branch order matters: with the default keys, where keyAmounts[0] equals keyAmounts[1],
        // an amount equal to both is red, not warning. With keys {0, 5000, 20000, 30000}: 3000 is
        // red, 5000 is warning, 10000 and 20000 are blue, and 25000 gets the gradient.
        if (amount <= keyAmounts[0]) {
            int failedColor = getResources().getColor(R.color.wallet_functional_red);
            arcSeekBar.setProgressColor(failedColor);
            arcSeekBar.setThumbColor(failedColor);
        } else if (amount == keyAmounts[2]) {
            int successColor = getResources().getColor(R.color.wallet_functional_blue);
            arcSeekBar.setProgressColor(successColor);
            arcSeekBar.setThumbColor(successColor);
        } else if (amount > keyAmounts[2]) {
            // Angle of the top key point. For example, start 135, sweep 270 and keyProgress[2] 80
            // give 45 + 216 = 261, so the fade starts at 261/360 - 0.02 = 0.705 and reaches the
            // hint colour at 0.705 + 0.295 × 0.3 = 0.7935.
            float progress = arcSeekBar.getStartAngle() - START_ANGLE_OFFSET
                    + keyProgress[2] / 100f * arcSeekBar.getSweepAngle();
            float gradientStartPoint = progress / FULL_ANGLE - GRADIENT_OFFSET;
            float[] positions = {0f, gradientStartPoint,
                    gradientStartPoint + (1f - gradientStartPoint) * GRADIENT_RATIO};

            int[] colors = new int[]{getResources().getColor(R.color.wallet_functional_blue),
                    getResources().getColor(R.color.wallet_functional_blue),
                    getResources().getColor(R.color.huaweicard_arc_seekbar_color_hint)};

            final float customSeekCenterX = arcSeekBar.getCircleCenterX();
            final float customSeekCenterY = arcSeekBar.getCircleCenterY();
            Shader advancedShader = new SweepGradient(customSeekCenterX,
                    customSeekCenterY, colors, positions);

            Matrix matrixAdvanced = new Matrix();
            matrixAdvanced.setRotate(START_ANGLE_OFFSET, customSeekCenterX,
                    customSeekCenterY);

            advancedShader.setLocalMatrix(matrixAdvanced);

            arcSeekBar.setProgressColor(getResources().getColor(R.color.wallet_functional_blue));
            arcSeekBar.setShader(advancedShader);
            arcSeekBar.setThumbColor(getResources().getColor(R.color.huaweicard_arc_seekbar_color_hint));
        } else if (amount < keyAmounts[1]) {
            int failedColor = getResources().getColor(R.color.wallet_functional_red);
            arcSeekBar.setProgressColor(failedColor);
            arcSeekBar.setThumbColor(failedColor);
        } else if (amount == keyAmounts[1]) {
            int warningColor = getResources().getColor(R.color.wallet_color_warning);
            arcSeekBar.setProgressColor(warningColor);
            arcSeekBar.setThumbColor(warningColor);
        } else {
            int successColor = getResources().getColor(R.color.wallet_functional_blue);
            arcSeekBar.setProgressColor(successColor);
            arcSeekBar.setThumbColor(successColor);
        }
    }

    /**
     * 根据当前的金额设置渐变颜色
     *
     * @param amount 以分为单位的输入数额
     */
    public final void applyColorForSourceAmount(long amount) {
        // Below or at the lowest key amount the colour is solid. Above it, each band uses
        // applySweepGradient, so the colours also depend on customAmtCent.
        if (amount <= keyAmounts[0]) {
            int failedColor = getResources().getColor(R.color.huaweicard_arcseekbar_red);
            arcSeekBar.setProgressColor(failedColor);
            arcSeekBar.setThumbColor(failedColor);
        } else if (amount <= keyAmounts[1]) {
            // 红色-橙色
            applySweepGradient(R.color.huaweicard_arcseekbar_orange_red, R.color.huaweicard_arcseekbar_red);
        } else if (amount < keyAmounts[2]) {
            // 橙色-黄色
            applySweepGradient(R.color.huaweicard_arcseekbar_yellow, R.color.huaweicard_arcseekbar_orange);
        } else {
            // blue
            applySweepGradient(R.color.huaweicard_arcseekbar_light_blue, R.color.huaweicard_arcseekbar_blue);
        }
    }

    /**
     * 根据输入的金额刷新输入框，并以动画更新进度条
     *
     * @param moneySum 以分为单位的金额
     */
    public void setCustomAmtCent(long moneySum) {
        // Stored before the animation starts, so afterTextChanged treats it as the target and does
        // not overwrite it while the animator runs.
        customAmtCent = moneySum;
        // 更新ArcSeekBar对应的位置
        int progress = CommonAmountInputUtils.calculateProgress(customAmtCent, keyAmounts);

        // 如果上一个动画没有结束，取消该动画
        if (amountAnimator != null && amountAnimator.isRunning()) {
            // Ending a running animator jumps it to its final frame and fires its update listener
            // once more before the new animator replaces it.
            amountAnimator.end();
            LogHuaweiCard.debug(TAG, "cancel valueAnimator", false);
        }
        // Animates progress from 0, so the text counts up from zero on every call.
        amountAnimator = ValueAnimator.ofInt(0, progress);
        amountAnimator.setDuration(ANIM_DURATION);
        amountAnimator.setInterpolator(new FastOutLinearInInterpolator());
        amountAnimator.addUpdateListener(updatedAnimation -> updateAnimatedAmount(progress, updatedAnimation));

        // Posted, so the animations start after the current message rather than inside this call.
        arcSeekBar.post(() -> startProgressAnimation(progress));

        // 关闭输入法
        Object systemService = getContext().getSystemService("input_method");
        if (systemService instanceof InputMethodManager) {
            ((InputMethodManager) systemService).hideSoftInputFromWindow(amountEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Also turns off slider dragging and focus on the text field, so a disabled widget takes
        // no input.
        super.setEnabled(enabled);
        arcSeekBar.setEnabledDrag(enabled);
        amountEditText.setEnabled(enabled);
        amountEditText.setFocusable(enabled);
        amountEditText.setFocusableInTouchMode(enabled);
    }

    /**
     * 设置错误提示文案，并自适应大小
     *
     * @param errorTip 提示文案
     */
    public void setErrorTip(String errorTip) {
        SpannableString spannableString = new SpannableString(errorTip);
        spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The alignment and size spans both cover the whole text. The plain string is then
        // announced for TalkBack.
        int size = measureErrorTextSize(errorTip);
        spannableString.setSpan(new AbsoluteSizeSpan(size),
                0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        errorTipLayout.setError(spannableString);
        TalkBackUtils.announceForAccessibility(spannableString.toString());
    }

    /**
     * 计算errorTip可以显示的最大字号,不能超过恒定字号，不能小于自动最小字号
     * @param error 提示文案
     * @return 字号
     */
    private int measureErrorTextSize(String error) {
        Resources resources = getResources();
        int textSizeMax = resources.getDimensionPixelSize(R.dimen.hwedittext_error_text_size);
        int amountEtSize = resources.getDimensionPixelSize(R.dimen.amount_input_component_et_size);
        int stepGranularity = resources.getDimensionPixelSize(R.dimen.hw_auto_size_step_granularity);
        int minTextSize = resources.getDimensionPixelSize(R.dimen.hw_auto_size_min_text_size);
        Paint paint = new Paint();
        int textSize = textSizeMax;
        // Steps down from the maximum size until the text fits. For example, max 36, step 2 and
        // min 24 try 36, 34 and so on. If no size fits, the first value at or below minTextSize is
        // returned.
        while (textSize > minTextSize) {
            paint.setTextSize(textSize);
            if (paint.measureText(error) < amountEtSize * TEXT_WIDTH_FACTOR) {
                return textSize;
            }
            textSize -= stepGranularity;
        }
        return textSize;
    }

    /**
     * 设置对应的keyAmount值，必须为有序数组
     *
     * @param keys 数组
     */
    public void setKeyAmount(long[] keys) {
        // Only the first four entries are used and extra ones are ignored. A shorter or null array
        // leaves the key amounts unchanged.
        if (keys == null || keys.length < keyAmounts.length) {
            LogHuaweiCard.error(TAG, "the keys isn't correct...", false);
            return;
        }
        // The whole array is copied before the loop, because calculateProgress reads every key
        // amount for each index.
        System.arraycopy(keys, 0, keyAmounts, 0, keyAmounts.length);
        for (int i = 0; i < keyAmounts.length; i++) {
            keyProgress[i] = CommonAmountInputUtils.calculateProgress(keyAmounts[i], keyAmounts);
        }
        // The two inner key points are marked on the slider. They are the same points where drags
        // vibrate.
        arcSeekBar.setKeyPoints(new int[] {keyProgress[1], keyProgress[2]});
    }

    /**
     * 金额变更的监听器
     *
     * @param amountChangeListener 监听器
     */
    public void setOnAmountChangeListener(OnAmountChangeListener amountChangeListener) {
        this.amountChangeListener = amountChangeListener;
    }

    /**
     * 添加对应layout中的附加view
     *
     * @param view 附加的view
     */
    public void setSubView(View view) {
        FrameLayout layout = findViewById(R.id.cl_repay_amount_ext_view);
        // The container is always cleared, so passing null simply removes the previous extra view.
        layout.removeAllViews();
        if (view != null) {
            layout.addView(view);
        }
    }

    /**
     * 设置根据输入的文字刷新Title.
     *
     * @param title 要显示的副标题
     */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // The same text serves as the empty-field hint.
        amountEditText.setHint(title);
    }

    /**
     * 金额变更回调
     */
    public interface OnAmountChangeListener {
        /**
         * 金额被更改
         *
         * @param changedCent 新的金额
         */
        void onAmountChanged(long changedCent);

        /**
         * 金额被进度条或者自定义输入金额被更改
         *
         * @param changedCent 新的金额
         */
        void onCustomAmountChanged(long changedCent);
    }
}
