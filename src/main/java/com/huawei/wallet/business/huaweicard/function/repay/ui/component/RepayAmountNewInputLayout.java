/*
 * A repayment amount row built on ConstraintLayout that holds an amount field inside an error-tip
 * layout, a radio button that opens a detail area, and texts for instalment totals, rates,
 * discounts and a special-quota tip. A boolean attribute read at construction chooses the mode:
 * true gives a plain repayment row with the radio hidden and the detail area open, false gives an
 * instalment row with the radio shown. Typed input goes through afterTextChanged, which checks it
 * against AMOUNT_PATTERN, stores it in cents, refreshes the quota tip and reports it to the
 * OnAmountChangeListener. Clicks on the radio, the sub-item row and the amount-type label are
 * passed to the same listener, tagged with this view's id. The host supplies the special limit,
 * the listener and the instalment figures, and can show a tip popup anchored to the radio.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.FinancialEditText;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.TalkBackUtils;

/**
 * 还款金额输入View
 */
public class RepayAmountNewInputLayout extends ConstraintLayout implements TextWatcher {

    /**
     * 日志标识
     */
    public static final String LOG_TAG = "RepayAmountNewInputLayout";
    /**
     * 还款类型全款
     */
    public static final int AMOUNT_REPAY_TYPE_ALL = 0;
    /**
     * 还款类型最低还款
     */
    public static final int AMOUNT_REPAY_TYPE_LOW = 1;
    /**
     * 零金额
     */
    public static final long ZERO_AMOUNT = 0L;
    /**
     * 最多输入11位
     */
    public static final String AMOUNT_PATTERN = "^(([0-9]{0,9})|([0-9]{0,9}\\.\\d{0,2}))$";
    /**
     * 自定义大小因子
     */
    public static final float TEXT_SIZE_FACTOR = 1.9F;

    /**
     * 默认分期数字0
     */
    public static final String ZERO_TEXT = "0";
    /**
     * 分期费率
     */
    public static final String FEE_RATE_TEXT = "0.05%";
    /**
     * 分期年手续费
     */
    public static final String FEE_ZERO_TEXT = "0";
    /**
     * 循环息
     */
    public static final String ANNUAL_RATE_TEXT = "18.25%";
    /**
     * 一年转换
     */
    public static final String DAYS_PER_YEAR_TEXT = "365";

    /**
     * error tip view
     */
    public HwErrorTipTextLayout errorTipLayout;

    /**
     * 金额输入框
     */
    public FinancialEditText amountEditText;

    /**
     * 随借随还/分期还款（按钮文字）
     */
    public HwTextView nameView;

    /**
     * 分期金额tip
     */
    public HwTextView instalmentAmountView;

    /**
     * 分期金额
     */
    public HwTextView amountView;

    /**
     * 总分期数、每期还款金额tip
     */
    public HwTextView instalmentNumberView;

    /**
     * 优惠信息
     */
    public HwTextView discountsView;

    /**
     * 分期金额标识
     */
    public HwTextView instalmentMarkView;


    /**
     * 全款/最低还款
     */
    public HwTextView amountTypeView;

    /**
     * 全款仅还总金额
     */
    public HwTextView normalTipView;

    /**
     * 全款最低还款展示/不展示 RadioButton
     */
    public RadioButton itemChooseButton;

    /**
     * 年化利息
     */
    public HwTextView instalmentRateView;

    /**
     * 展开布局
     */
    public RelativeLayout expandLayout;

    /**
     * 全款组子布局
     */
    public RelativeLayout selectSubItemLayout;

    /**
     * 正常全款子组件
     */
    public RelativeLayout normalSubItemLayout;

    /**
     * 正常全款子组件提示
     */
    public HwTextView normalSubTipView;

    /**
     * 专项额度提示
     */
    public HwTextView specialQuotaTipView;

    /**
     * 气泡框
     */
    public PopupWindow repayTipPopup;

    /**
     * 输入框监听器
     */
    public OnAmountChangeListener amountChangeListener;

    /**
     * 专项额度
     */
    public long specialLimit = ZERO_AMOUNT;

    /**
     * 是否为分期
     */
    public boolean isInstalment = false;

    /**
     * 自输入金额（分）
     */
    public long customAmountCent = ZERO_AMOUNT;

    /**
     * 区分是否为全款组件
     */
    public boolean isRepayType = false;

    /**
     * 全款时金额类型
     */
    public int amountRepayType = AMOUNT_REPAY_TYPE_LOW;

    public RepayAmountNewInputLayout(Context context) {
        this(context, null);
    }

    public RepayAmountNewInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * RepayAmountNewInputLayout
     *
     * @param context  context
     * @param attrs    attrs
     * @param defStyle defStyle
     */
    public RepayAmountNewInputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // readAttributes must run before initViews, because updateViewsByRepayType inside
        // initViews reads isRepayType. bindListeners comes last because the fields it uses are
        // still null until initViews has found them.
        readAttributes(attrs);
        initViews();
        bindListeners();
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // The watcher is added only after initViews has set the starting text, so that first
        // setText never reaches afterTextChanged or the listener.
        amountEditText.addTextChangedListener(this);
        // Set amount repay type
        amountTypeView.setOnClickListener(this::onAmountTypeClick);
        //  Is can select
        itemChooseButton.setOnCheckedChangeListener(this::onItemChooseChanged);
        //  Expand layout
        selectSubItemLayout.setOnClickListener(this::onExpandClick);
    }

    /**
     * 初始化布局与文字内容
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_repayment_select, this, true);
        errorTipLayout = findViewById(R.id.el_repay_amount);
        // The amount field is found by scanning the error-tip layout's direct children for the
        // first FinancialEditText. The inflated layout must provide one, or amountEditText stays
        // null and the setText below fails.
        for (int i = 0; i < errorTipLayout.getChildCount(); i++) {
            View child = errorTipLayout.getChildAt(i);
            if (child instanceof FinancialEditText) {
                LogHuaweiCard.info(LOG_TAG, "create instance of amountEt...", false);
                amountEditText = (FinancialEditText) child;
                break;
            }
        }
        nameView = findViewById(R.id.tv_name);
        instalmentAmountView = findViewById(R.id.tv_instalment_amount);
        amountTypeView = findViewById(R.id.amount_type);
        normalTipView = findViewById(R.id.normal_tip);
        itemChooseButton = findViewById(R.id.item_choose_btn);
        discountsView = findViewById(R.id.tv_discounts);
        selectSubItemLayout = findViewById(R.id.select_sub_item);
        instalmentNumberView = findViewById(R.id.tv_instalment_number);
        amountView = findViewById(R.id.tv_amount);
        instalmentMarkView = findViewById(R.id.tv_instalment_mark);
        instalmentRateView = findViewById(R.id.tv_instalment_rate);
        expandLayout = findViewById(R.id.rl_expand);
        normalSubItemLayout = findViewById(R.id.normal_sub_item);
        normalSubTipView = findViewById(R.id.normal_sub_tip);
        // The sub tip is filled from the fixed constants above, passed in the order the string
        // resource expects: count, fee rate, fee, annual rate, days per year.
        String tipString = getContext().getString(
            R.string.huaweicard_repay_main_tip_partial_payment_detail_sub, ZERO_TEXT, FEE_RATE_TEXT, FEE_ZERO_TEXT,
            ANNUAL_RATE_TEXT, DAYS_PER_YEAR_TEXT);
        normalSubTipView.setText(tipString);
        specialQuotaTipView = findViewById(R.id.tv_repay_special_quota_tip);
        // This needs every view looked up above. It also runs before the checked-change listener
        // exists, so its setChecked(true) in repay mode sends no callback.
        updateViewsByRepayType();
        amountEditText.setText(HuaweiCardMoneyUtil.getInstance().fenToYuan(ZERO_TEXT));
        // Uses the override below, so the field also loses focusability. Input stays locked until
        // the host enables the view.
        setEnabled(false);
    }

    /**
     * 切换全款金额类型 0:全部还款，1:最低还款
     */
    @HAInstrumented
    private void onAmountTypeClick(View view) {
        // Toggles between the two types. Any stored value other than AMOUNT_REPAY_TYPE_ALL,
        // including one set through setAmountRepayType, switches to ALL. The listener is told only
        // after the label has been updated.
        if (amountRepayType == AMOUNT_REPAY_TYPE_ALL) {
            amountRepayType = AMOUNT_REPAY_TYPE_LOW;
            amountTypeView.setText(getContext().getString(R.string.huaweicard_repay_auto_low));
        } else {
            amountRepayType = AMOUNT_REPAY_TYPE_ALL;
            amountTypeView.setText(getContext().getString(R.string.huaweicard_repay_auto_all));
        }
        if (amountChangeListener != null) {
            amountChangeListener.onAmountRepayTypeChanged(getId(), amountRepayType);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 是否选择全款状态
     */
    @HAInstrumented
    private void onItemChooseChanged(CompoundButton buttonView, boolean isChecked) {
        // The listener runs before the expand area and isInstalment are updated, so it still sees
        // the old values. This handler also fires on programmatic setChecked calls whenever the
        // checked state actually changes.
        if (amountChangeListener != null) {
            amountChangeListener.onItemSelectChanged(getId(), isChecked);
        }
        if (isChecked) {
            expandLayout.setVisibility(VISIBLE);
        } else {
            expandLayout.setVisibility(GONE);
        }
        // In repay mode the amount subtitle is hidden. In instalment mode the quota tip is
        // recomputed with the amount last accepted, because isInstalment may have just become
        // true.
        if (isRepayType) {
            instalmentAmountView.setVisibility(GONE);
            isInstalment = false;
        } else {
            isInstalment = true;
            updateSpecialQuotaTip(customAmountCent);
        }
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    /**
     * 点击分期子布局
     */
    @HAInstrumented
    private void onExpandClick(View view) {
        if (amountChangeListener != null) {
            amountChangeListener.onSelectSubItemClick(getId());
        }
        ViewClickInstrumentation.clickOnView(view);
    }


    /**
     * 处理用户输入金额
     *
     * @param amount        amount
     */
    @Override
    public void afterTextChanged(Editable amount) {
        // The amount is read from getInputNumber, not from the Editable argument. The pattern
        // allows up to nine integer digits with an optional point and up to two decimals:
        // "123456789.99" passes, while "1234567890" and "1.234" are rejected.
        String inputStr = amountEditText.getInputNumber();
        if (!inputStr.matches(AMOUNT_PATTERN)
            && !TextUtils.isEmpty(inputStr)) {
            LogHuaweiCard.info(LOG_TAG, "custom amount is illegal", false);
            // On rejected input customAmountCent keeps its previous value and no callback is sent.
            return;
        }
        // Every accepted change hides the normal sub item; the host must call
        // updateNormalSubItemVisibility(true) to show it again.
        updateNormalSubItemVisibility(false);
        customAmountCent = HuaweiCardMoneyUtil.getInstance().yuanToFenLong(inputStr);
        updateSpecialQuotaTip(customAmountCent);
        if (amountChangeListener != null) {
            amountChangeListener.onAmountChanged(getId(), customAmountCent);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 重置状态
     */
    public void resetSelectState() {
        // setChecked(false) can fire onItemChooseChanged, which in repay mode hides
        // instalmentAmountView. The lines after it must come second so that the subtitle is shown
        // again with the current amount.
        expandLayout.setVisibility(GONE);
        itemChooseButton.setChecked(false);
        if (isRepayType) {
            instalmentAmountView.setVisibility(VISIBLE);
            instalmentAmountView.setText(
                HuaweiCardMoneyUtil.getInstance().fenToYuan(String.valueOf(customAmountCent)));
        }
    }

    /**
     * 查询单选框状态
     *
     * @return 是否选择
     */
    public boolean getItemSelectChecked() {
        if (itemChooseButton != null) {
            return itemChooseButton.isChecked();
        }
        return false;
    }

    /**
     * Whether the tip popup has been built and not dismissed since, shown or not.
     */
    public boolean hasPopup() {
        // Only dismissRepayTip clears the reference. A popup dismissed by an outside touch still
        // counts here.
        return repayTipPopup != null;
    }

    public void dismissRepayTip() {
        // Clearing the reference makes the next showRepayTip build a new popup.
        if (repayTipPopup == null) {
            return;
        }
        repayTipPopup.dismiss();
        repayTipPopup = null;
    }

    /**
     * 按输入框实际宽度计算尺寸
     *
     * @param text text
     * @return 字体尺寸
     */
    public final int measureFitTextSize(String text) {
        // Starts at the error text size and steps down by the granularity until the text's width
        // is below 1.9 times the field width, or the size no longer exceeds the minimum. If the
        // start is already at or below the minimum, it is returned without measuring. Example with
        // start 40, step 2, min 24 and text that is always too wide: 40, 38, ... 26, then 24 ends
        // the loop and 24 is returned.
        int dimensionPixelSize =
            getResources().getDimensionPixelSize(R.dimen.hwedittext_error_text_size);
        int defaultTextWidth =
            getResources().getDimensionPixelSize(R.dimen.amount_input_component_et_size);
        int granularity = getResources().getDimensionPixelSize(R.dimen.hw_auto_size_step_granularity);
        int minTextSize = getResources().getDimensionPixelSize(R.dimen.hw_auto_size_min_text_size);
        // A new Paint uses the default typeface, not the error view's own paint, so the width is
        // approximate.
        Paint paint = new Paint();
        while (dimensionPixelSize > minTextSize) {
            paint.setTextSize(dimensionPixelSize);
            // text自适应最大字体
            float textWidth = paint.measureText(text);
            if (textWidth < defaultTextWidth * TEXT_SIZE_FACTOR) {
                break;
            }
            dimensionPixelSize -= granularity;
        }
        return dimensionPixelSize;
    }

    /**
     * 读取属性集
     */
    @SuppressLint("CustomViewStyleable")
    public final void readAttributes(AttributeSet attrs) {
        // attrs is null when the one-argument constructor is used. In that case getBoolean falls
        // back to false, which gives instalment mode. The array must be recycled after reading.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.RepaymentAmountNewInputLayout);
        isRepayType = array.getBoolean(R.styleable.RepaymentAmountNewInputLayout_repayType, false);
        array.recycle();
    }

    /**
     * 提示信息气泡框
     */
    public final void createRepayTipPopup() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // A throwaway LinearLayout parent lets the root's layout params resolve without attaching
        // the content to it.
        View contentView = inflater.inflate(R.layout.popup_item_repay_tip, new LinearLayout(getContext()),
            false);
        repayTipPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-focusable popup leaves keyboard focus with the amount field. The empty
        // BitmapDrawable gives the window a background, which PopupWindow needs on older Android
        // releases for outside touches to dismiss it.
        repayTipPopup.setFocusable(false);
        repayTipPopup.setOutsideTouchable(true);
        repayTipPopup.setBackgroundDrawable(new BitmapDrawable((Resources) null, (Bitmap) null));
    }

    /**
     * 根据专向与全款决定页面布局
     */
    public final void updateViewsByRepayType() {
        // When this is called after construction in repay mode, setChecked(true) can fire
        // onItemChooseChanged and the listener. The instalment branch neither unchecks the radio
        // nor hides the expand area.
        if (isRepayType) {
            discountsView.setVisibility(GONE);
            selectSubItemLayout.setVisibility(GONE);
            normalTipView.setVisibility(GONE);
            amountTypeView.setVisibility(GONE);
            nameView.setText(R.string.huaweicard_repayment);
            itemChooseButton.setChecked(true);
            expandLayout.setVisibility(VISIBLE);
            itemChooseButton.setVisibility(GONE);
            isInstalment = false;
        } else {
            discountsView.setVisibility(View.GONE);
            selectSubItemLayout.setVisibility(View.VISIBLE);
            instalmentAmountView.setVisibility(View.VISIBLE);
            normalTipView.setVisibility(View.GONE);
            amountTypeView.setVisibility(View.GONE);
            nameView.setText(R.string.huaweicard_repay_instalment);
            itemChooseButton.setVisibility(View.VISIBLE);
            isInstalment = true;
        }
    }

    /**
     * 单选框子气泡是否可见
     *
     * @return 是否可见
     */
    public boolean isRepayTipShowing() {
        if (repayTipPopup == null) {
            return false;
        }
        return repayTipPopup.isShowing();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 单选框是否可见
     */
    public boolean isItemSelectVisible() {
        return itemChooseButton.getVisibility() == VISIBLE;
    }

    /**
     * Unlike the click toggle, this does not notify the listener. Any value other than ALL shows
     * the low-repayment label but is stored as given.
     */
    public void setAmountRepayType(int repayType) {
        amountRepayType = repayType;
        if (repayType == AMOUNT_REPAY_TYPE_ALL) {
            amountTypeView.setText(getContext().getString(R.string.huaweicard_repay_auto_all));
        } else {
            amountTypeView.setText(getContext().getString(R.string.huaweicard_repay_auto_low));
        }
    }

    /**
     * 全款最低还款提示
     */
    public void setAmtTipDetail(String content) {
        // Null and empty content both hide the tip.
        if (!TextUtils.isEmpty(content)) {
            normalTipView.setVisibility(View.VISIBLE);
            normalTipView.setText(content);
        } else {
            normalTipView.setVisibility(View.GONE);
        }
    }

    /**
     * 输入框所输入的实际金额
     *
     * @param amountCent 金额（分）
     */
    public void setCustomAmtCent(long amountCent) {
        // Negative input is clamped, for example -500 becomes 0. Because the watcher is bound, the
        // setText below runs afterTextChanged. That re-parses the text, overwrites
        // customAmountCent and calls onAmountChanged, so a programmatic set also reaches the
        // listener.
        customAmountCent = amountCent;
        if (customAmountCent < ZERO_AMOUNT) {
            customAmountCent = ZERO_AMOUNT;
        }
        amountEditText.setText(
            HuaweiCardMoneyUtil.getInstance().fenToYuan(String.valueOf(customAmountCent)));
        Object systemService = getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (systemService instanceof InputMethodManager) {
            InputMethodManager inputMethodManager =
                (InputMethodManager) systemService;
            // Hides the soft keyboard after a programmatic amount change.
            inputMethodManager.hideSoftInputFromWindow(amountEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Focusability is switched together with enabled state, so a disabled field cannot take
        // focus or open the keyboard.
        super.setEnabled(enabled);
        amountEditText.setEnabled(enabled);
        amountEditText.setFocusable(enabled);
        amountEditText.setFocusableInTouchMode(enabled);
    }

    /**
     * 设置输入框下方错误提示，居中显示并按宽度调整字号
     *
     * @param message message
     */
    public void setErrorTip(String message) {
        // Both spans cover the whole message: centred alignment and an absolute size from
        // measureFitTextSize. The same plain text is then announced for accessibility users.
        final SpannableString spannableString = new SpannableString(message);
        spannableString.setSpan(
            new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, spannableString.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int dimensionPixelSize = measureFitTextSize(message);
        spannableString.setSpan(new AbsoluteSizeSpan(dimensionPixelSize), 0,
            spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        errorTipLayout.setError(spannableString);
        TalkBackUtils.announceForAccessibility(spannableString.toString());
    }

    /**
     * 选择分期的子布局visibility
     *
     * @param visibility 可见性
     */
    public void setInsSubItemVisibility(int visibility) {
        selectSubItemLayout.setVisibility(visibility);
    }

    /**
     * 单选框是否选中
     *
     * @param checked 单选选中状态
     */
    public void setItemSelectChecked(boolean checked) {
        // A change here fires onItemChooseChanged when the state differs, including its listener
        // call and the visibility updates.
        if (itemChooseButton != null) {
            itemChooseButton.setChecked(checked);
        }
    }

    /**
     * 单选框是否可见
     *
     * @param visibility 可见性
     */
    public void setItemSelectVisible(int visibility) {
        itemChooseButton.setVisibility(visibility);
    }

    /**
     * 全款标题
     */
    public void setListSubTitle(String title) {
        // Null or empty titles are ignored, so the previous subtitle stays.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        instalmentAmountView.setText(title);
    }

    /**
     * 设置当前输入框监听器
     *
     * @param listener 金额变化监听器
     */
    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        this.amountChangeListener = listener;
    }

    /**
     * Does not refresh the tip; the new limit takes effect on the next updateSpecialQuotaTip. Zero
     * turns the tip logic off.
     */
    public void setSpecialLimit(long specialLimit) {
        this.specialLimit = specialLimit;
    }

    /**
     * Repay-total mode hides the amount and its mark, and shows one line built from the period and
     * the converted total, followed by the shared rate and discount update.
     */
    public void showRepayTotal(String repayTotal, String totalPeriod, String instalmentRate,
        String bankCode, Double discounts) {
        amountView.setVisibility(View.GONE);
        instalmentMarkView.setVisibility(View.GONE);
        instalmentNumberView.setText(
            getContext().getString(R.string.huaweicard_lite_repayment_total_amount, totalPeriod,
                HuaweiCardMoneyUtil.getInstance().fenToYuan(repayTotal)));
        updateRateAndDiscount(instalmentRate, bankCode, discounts);
    }

    /**
     * Instalment mode shows the converted amount with its mark, a period-count line, and then the
     * shared rate and discount update.
     */
    public void showInstalmentDetail(String instalmentAmount, String totalPeriod,
        String instalmentRate,
        String bankCode, Double discounts) {
        // 分期总金额
        amountView.setVisibility(View.VISIBLE);
        instalmentMarkView.setVisibility(View.VISIBLE);
        amountView.setText(
            String.valueOf(HuaweiCardMoneyUtil.getInstance().fenToYuan(instalmentAmount)));
        // 总分期数
        instalmentNumberView.setText(
            getContext().getString(R.string.huaweicard_repay_instalment_tip_amount_period,
                totalPeriod));
        updateRateAndDiscount(instalmentRate, bankCode, discounts);
    }

    /**
     * 提示信息气泡框弹出显示
     */
    public void showRepayTip() {
        if (repayTipPopup == null) {
            createRepayTipPopup();
        }
        // The content is measured with an unspecified size before showing, because the popup has
        // not been laid out yet and its height is needed for placement.
        repayTipPopup.getContentView().measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int popupHeight = repayTipPopup.getContentView().getMeasuredHeight();
        int[] itemLocation = new int[2];
        itemChooseButton.getLocationOnScreen(itemLocation);
        // x centres on the button and then moves left by 110dp; y puts the popup's bottom a third
        // of the way down the button. Example: button at (500,1000) with size 60x60, popup height
        // 120, 110dp = 330px: x = 500+30-330 = 200, y = 1000+20-120 = 900.
        repayTipPopup.showAtLocation(itemChooseButton, Gravity.NO_GRAVITY,
            itemLocation[0] + itemChooseButton.getWidth() / 2 - UiUtil.dpToPx(getContext(), 110f),
            itemLocation[1] + itemChooseButton.getHeight() / 3 - popupHeight);
    }

    /**
     * The parameter shadows the field, so callers can test any amount.
     */
    public void updateSpecialQuotaTip(long customAmountCent) {
        // With no limit set, the method returns before touching visibility, so the tip keeps
        // whatever state it had.
        if (specialLimit == ZERO_AMOUNT) {
            LogHuaweiCard.warn(LOG_TAG, "have not mSpecialLimit", false);
            return;
        }
        if (specialQuotaTipView == null) {
            LogHuaweiCard.error(LOG_TAG, "repaySpecialQuotaTip is null", false);
            return;
        }
        // If is repay, special quota tip always GONE
        if (customAmountCent != ZERO_AMOUNT && isInstalment) {
            specialQuotaTipView.setVisibility(View.VISIBLE);
            if (customAmountCent > specialLimit) {
                specialQuotaTipView.setText(getContext().getString(
                    R.string.huaweicard_user_installment_special_quota_tip,
                    HuaweiCardMoneyUtil.getInstance().fenToYuan(String.valueOf(specialLimit))));
            } else {
                specialQuotaTipView.setText(getContext().getString(
                    R.string.huaweicard_user_installment_special_quota_tip,
                    HuaweiCardMoneyUtil.getInstance().fenToYuan(String.valueOf(customAmountCent))));
            }
        } else {
            specialQuotaTipView.setVisibility(View.GONE);
        }
    }

    /**
     * In repay mode the item follows isValidAmount. In instalment mode it is always hidden.
     */
    public void updateNormalSubItemVisibility(boolean isValidAmount) {
        if (normalSubItemLayout == null || normalSubTipView == null) {
            LogHuaweiCard.error(LOG_TAG, "view find is null", false);
            return;
        }
        // for repay use
        if (isRepayType) {
            if (isValidAmount) {
                normalSubItemLayout.setVisibility(View.VISIBLE);
            } else {
                normalSubItemLayout.setVisibility(View.GONE);
            }
        } else {
            normalSubItemLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新年化利率与分期优惠
     *
     * @param instalmentRate 分期利率
     * @param bankCode       银行代码
     * @param discounts      分期优惠
     */
    public final void updateRateAndDiscount(String instalmentRate, String bankCode, Double discounts) {
        String interestRate;
        // One specific bank code literal selects the simple-interest wording; every other code,
        // null included, gets the converted annualised wording. In both cases the rate is parsed,
        // reformatted and has "%" appended.
        if (!TextUtils.equals(bankCode, "CITIC")) {
            interestRate = getContext().getString(
                R.string.huaweicard_repayment_approximate_converted_annualized_interest_rate,
                NumberUtils.formatNumber(NumberUtils.parseNumber(instalmentRate)) + "%");
        } else {
            interestRate =  getContext().getString(
                R.string.huaweicard_repayment_year_rate_simple_interest,
                NumberUtils.formatNumber(NumberUtils.parseNumber(instalmentRate)) + "%");
        }
        instalmentRateView.setText(interestRate);
        // A null discount is treated as 1.0, meaning no discount, so the range check below hides
        // the view.
        if (discounts == null) {
            LogHuaweiCard.warn(LOG_TAG, "discount is null", false);
            discounts = 1.0;
        }
        // Only values strictly between 0 and 1 are shown: 0.8 is shown, while 0, 1.0, 1.2 and NaN
        // hide the view.
        if (!(discounts > 0 && discounts < 1)) {
            discountsView.setVisibility(GONE);
            LogHuaweiCard.warn(LOG_TAG, "instalmentInfo no discount ", false);
            return;
        }
        discountsView.setVisibility(VISIBLE);
        // The resource placeholder is replaced as literal text instead of being filled through
        // format arguments.
        String discountFormat = getContext().getString(R.string.huaweicard_discount).
            replace("%1$s", HuaweiCardMoneyUtil.formatInstallmentDiscount(discounts));
        discountsView.setText(discountFormat);
    }

    /**
     * 显示子层View
     */
    public void showItemSelectViews() {
        // These views are only made visible here; nothing here hides them again.
        itemChooseButton.setVisibility(View.VISIBLE);
        amountTypeView.setVisibility(View.VISIBLE);
        normalTipView.setVisibility(View.VISIBLE);
    }

    /**
     * Each callback carries getId(), so one listener can tell several instances of this row apart.
     */
    public interface OnAmountChangeListener {

        /**
         * 选择分期之后的金额变化
         *
         * @param widgetId  widgetId
         * @param newCent   newCent
         */
        void onAmountChanged(int widgetId, long newCent);

        /**
         * 是否点击展开布局进行分期
         *
         * @param widgetId  widgetId
         */
        void onSelectSubItemClick(int widgetId);

        /**
         * 是否选择随借随还全款
         *
         * @param widgetId  widgetId
         * @param isChecked current status
         */
        void onItemSelectChanged(int widgetId, boolean isChecked);

        /**
         * calls this when repay type change,
         *
         * @param widgetId  widgetId
         * @param repayType AMOUNT_REPAY_TYPE_ALL and AMOUNT_REPAY_TYPE_LOW
         */
        void onAmountRepayTypeChanged(int widgetId, int repayType);
    }
}
