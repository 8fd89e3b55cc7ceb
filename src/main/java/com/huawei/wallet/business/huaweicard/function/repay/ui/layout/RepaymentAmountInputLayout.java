/*
 * Repayment amount picker that keeps an edit box (in yuan) and an arc seek bar (as a percentage)
 * in step, storing the value in cents in customAmtCent. Four key amounts in cents are mapped to
 * key percentages by CommonAmountInputUtils; the second and third are drawn as key points, and the
 * second decides the bar colour. Typing moves the bar through the text watcher. Dragging writes
 * text through the seek listener, and the notifyAfterChange and userInputEnabled flags keep that
 * text from moving the bar again. The flags also hold back afterAmountChanged until the drag ends.
 * The controls start disabled until setEnable(true).
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.layout;

import android.content.Context;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AlignmentSpan;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.huawei.support.widget.HwErrorTipTextLayout;
import com.huawei.wallet.base.utils.HwVibratorUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.function.limitmanage.view.ArcSeekBar;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.FinancialEditText;
import com.huawei.wallet.business.huaweicard.function.repay.utils.CommonAmountInputUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Arrays;

public class RepaymentAmountInputLayout extends ConstraintLayout {
    /**
     * Cents per yuan, used to turn amounts in cents into yuan text.
     */
    private static final BigDecimal HUNDRED = new BigDecimal(100);

    // 输入框内容改变时是否同步更新进度条
    private boolean notifyAfterChange = true;

    // 用户输入启用
    private boolean userInputEnabled = true;

    // 是否可以触发震动（从不在刻度上，到刻度点时触发）
    private boolean canVibrate = true;

    // 关键数额
    private long[] keyAmounts = {0, 0, Long.MAX_VALUE, Long.MAX_VALUE};

    // 关键进度
    private int[] keyPercentages = {0, 0, 100, 100};

    // 用户自定义还款金额
    private long customAmtCent = 0;

    private ArcSeekBar seekBar;

    private HwErrorTipTextLayout errorTipLayout;

    private FinancialEditText amountEditText;

    private TextView titleView;

    private TextView subtitleView;

    private OnAmountChangeListener amountChangeListener;

    public RepaymentAmountInputLayout(Context context) {
        super(context);
        initView();
        bindListeners();
    }

    public RepaymentAmountInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        bindListeners();
    }

    public RepaymentAmountInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        bindListeners();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_repay_amount_input, this, true);
        seekBar = findViewById(R.id.asb_repay_amount);
        errorTipLayout = findViewById(R.id.el_repay_amount);
        amountEditText = findViewById(R.id.edit_repay_amount);
        titleView = findViewById(R.id.tv_repay_amount_title);
        subtitleView = findViewById(R.id.tv_repay_amount_subtitle);
        subtitleView.setMovementMethod(LinkMovementMethod.getInstance());
        // The initial "0" cents text is set before bindListeners, so the watcher does not fire for
        // it.
        amountEditText.setText(HuaweiCardMoneyUtil.getInstance().cashFen2Yuan("0"));
        setEnable(false);
    }

    private void bindListeners() {
        amountEditText.addTextChangedListener(new RepaymentAmtTextWatcher());
        seekBar.setOnChangeListener(new RepaymentAmtChangeListener());
    }

    /**
     * Below the second key amount the bar is red, exactly at it the bar is the warning colour, and
     * above it the bar is the accent colour.
     */
    private void updateSeekBarColor(long currentCent) {
        if (currentCent < keyAmounts[1]) {
            int red = getResources().getColor(R.color.emui_functional_red);
            seekBar.setProgressColor(red);
            seekBar.setThumbColor(red);
        } else if (currentCent == keyAmounts[1]) {
            int yellow = getResources().getColor(R.color.emui_color_warning);
            seekBar.setProgressColor(yellow);
            seekBar.setThumbColor(yellow);
        } else {
            int orange = getResources().getColor(R.color.emui_accent);
            seekBar.setProgressColor(orange);
            seekBar.setThumbColor(orange);
        }
    }

    private void vibrateOnKeyPoint() {
        if (HwVibratorUtil.isEMUI11()) {
            HwVibratorUtil.startVibrate("haptic.common.long_press");
        } else {
            // FLAG_IGNORE_VIEW_SETTING plays the feedback even if haptics are turned off on the
            // view itself.
            seekBar.performHapticFeedback(
                    HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
            );
        }
    }

    /**
     * 设置控件是否可用
     */
    public void setEnable(boolean enable) {
        seekBar.setEnabledDrag(enable);
        amountEditText.setEnabled(enable);
        amountEditText.setFocusable(enable);
        amountEditText.setFocusableInTouchMode(enable);
    }

    /**
     * 设置关键点的数额，并据此计算进度条上的关键进度
     */
    public void setKeyAmount(long[] keyAmount) {
        // keyPercentages has a fixed length of four and indices 1 and 2 are read below, so
        // keyAmount needs three or four entries; with three, the last percentage keeps its earlier
        // value.
        this.keyAmounts = Arrays.copyOf(keyAmount, keyAmount.length);
        for (int i = 0; i < this.keyAmounts.length; i++) {
            this.keyPercentages[i] = CommonAmountInputUtils.calculateProgress(this.keyAmounts[i], this.keyAmounts);
        }
        seekBar.setKeyPoints(new int[] {keyPercentages[1], keyPercentages[2]});
    }

    /**
     * 设置还款金额改变的监听器
     */
    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        this.amountChangeListener = listener;
    }

    public void setTitle(CharSequence sequence) {
        titleView.setText(sequence);
    }

    public void setSubtitle(CharSequence sequence) {
        subtitleView.setVisibility(VISIBLE);
        subtitleView.setText(sequence);
    }

    /**
     * The added view needs an id for the constraints. It is placed below the title, not the
     * subtitle, and reuses the subtitle's top margin.
     */
    public void setSubView(View view) {
        int marginTop = 0;
        ViewGroup.LayoutParams titleLayoutParams = subtitleView.getLayoutParams();
        if (titleLayoutParams instanceof LayoutParams) {
            marginTop = ((LayoutParams) titleLayoutParams).topMargin;
        }
        ConstraintLayout parentView = findViewById(R.id.cl_repay_amount);
        parentView.addView(view);
        ConstraintSet set = new ConstraintSet();
        set.clone(parentView);
        set.connect(view.getId(), ConstraintSet.TOP, titleView.getId(), ConstraintSet.BOTTOM, marginTop);
        set.connect(view.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
        set.connect(view.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        set.applyTo(parentView);
    }

    /**
     * 获取用户自定义还款金额
     *
     * @return 分
     */
    public long getCustomAmtCent() {
        return customAmtCent;
    }

    /**
     * 设置用户自定义还款金额
     *
     * @param amtCent 分
     */
    public void setCustomAmtCent(long amtCent) {
        this.customAmtCent = amtCent;
        String cent = HuaweiCardMoneyUtil.getInstance().cashFen2Yuan(String.valueOf(this.customAmtCent));
        // setText runs the text watcher, which recomputes customAmtCent from the text, moves the
        // bar and calls both listener callbacks.
        amountEditText.setText(cent);
        // The soft keyboard is hidden because the amount was set by code, not typed.
        Object systemService = getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (systemService instanceof InputMethodManager) {
            InputMethodManager manager = (InputMethodManager) systemService;
            manager.hideSoftInputFromWindow(amountEditText.getWindowToken(), 0);
        }
    }

    public void setErrorTip(String error) {
        SpannableString spannableString = new SpannableString(error);
        // The span covers the whole message so the error text is centred.
        spannableString.setSpan(
                new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        errorTipLayout.setError(spannableString);
    }

    public interface OnAmountChangeListener {
        void onAmountChanged(long amountCent);

        void afterAmountChanged(long amountCent);
    }

    // EditText内容改变监听
    class RepaymentAmtTextWatcher implements TextWatcher {
        private RepaymentAmtTextWatcher() {}

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Any change to the text clears a shown error tip.
            errorTipLayout.setError("");
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {
            final String inputYuan = amountEditText.getInputNumber();

            // Up to nine integer digits with up to two decimals, or empty; for other text the
            // method returns early, leaving customAmtCent unchanged and calling no listener.
            if (!inputYuan.matches("^(([0-9]{0,9})|([0-9]{0,9}\\.\\d{0,2}))$") && !TextUtils.isEmpty(inputYuan)) {
                return;
            }

            customAmtCent = HuaweiCardMoneyUtil.getInstance().cashYuan2FenLong(inputYuan);

            // A false value means a seek bar callback wrote this text, so the bar is not moved
            // back; the flag is then reset so the next typed change moves the bar again.
            if (notifyAfterChange) {
                updateSeekBarColor(customAmtCent);
                int progress = CommonAmountInputUtils.calculateProgress(customAmtCent, keyAmounts);
                seekBar.showAnimation(progress, 10);
            } else {
                notifyAfterChange = true;
            }

            // onAmountChanged runs for every accepted change. afterAmountChanged is held back
            // during a drag, because userInputEnabled is false, and runs once on release.
            if (amountChangeListener != null) {
                amountChangeListener.onAmountChanged(customAmtCent);
                if (userInputEnabled) {
                    amountChangeListener.afterAmountChanged(customAmtCent);
                }
            }
        }
    }

    // ArcSeekBar移动监听
    class RepaymentAmtChangeListener implements ArcSeekBar.OnChangeListener {
        final DecimalFormat decimalFormat = new DecimalFormat("0.00");

        private RepaymentAmtChangeListener() {}

        @Override
        public void onStartTrackingTouch(boolean fromUser) {
            if (fromUser) {
                Context context = getContext();
                Object systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (systemService instanceof InputMethodManager) {
                    InputMethodManager manager = (InputMethodManager) systemService;
                    manager.hideSoftInputFromWindow(amountEditText.getWindowToken(), 0);
                }
            }
        }

        @Override
        public void onProgressChanged(float progress, float secondProgress, boolean fromUser) {
            if (!fromUser) {
                return;
            }

            // Clearing userInputEnabled also marks that a drag happened, which onStopTrackingTouch
            // checks.
            notifyAfterChange = false; // 由此引起的EditText变化不再反向更新进度条
            userInputEnabled = false;

            int intProg = (int) progress;
            BigDecimal currentInFen = CommonAmountInputUtils.calculateAmount(
                    intProg, keyPercentages, keyAmounts, -3
            );
            // Dividing by 100 to scale 2 with DOWN truncates: 12345.9 cents becomes 123.45 yuan.
            BigDecimal currentInYuan = currentInFen.divide(HUNDRED, 2, RoundingMode.DOWN);// 取整

            // 到关键点的位置时震动提醒
            if (intProg == keyPercentages[1] || intProg == keyPercentages[2]) {
                // canVibrate lets the device vibrate once on arriving at a key point; it is set
                // again only after the bar leaves that point, so it does not buzz on every
                // callback while resting there.
                if (canVibrate) {
                    canVibrate = false;
                    vibrateOnKeyPoint();
                }
            } else {
                canVibrate = true;
            }

            updateSeekBarColor(currentInFen.longValue());
            // DecimalFormat "0.00" always writes two decimals, for example 5 becomes "5.00".
            amountEditText.setText(decimalFormat.format(currentInYuan));
        }

        @Override
        public void onStopTrackingTouch(boolean fromUser) {
            // 未经拖动改变进度时不处理
            if (userInputEnabled) {
                return;
            }

            userInputEnabled = true;
            // The final text written below should not move the bar, but with userInputEnabled
            // restored it does trigger afterAmountChanged.
            notifyAfterChange = false;

            // The final value comes from the bar's integer progress, not from the last float
            // reported while dragging.
            int intProg = seekBar.getProgress();
            BigDecimal currentInFen = CommonAmountInputUtils.calculateAmount(
                    intProg, keyPercentages, keyAmounts, -4
            );
            BigDecimal currentInYuan = currentInFen.divide(HUNDRED, 2, RoundingMode.DOWN);// 取整

            // On release this vibrates at a key point regardless of canVibrate.
            if (intProg == keyPercentages[1] || intProg == keyPercentages[2]) {
                vibrateOnKeyPoint();
            }

            updateSeekBarColor(currentInFen.longValue());
            amountEditText.setText(decimalFormat.format(currentInYuan));
        }
    }
}
