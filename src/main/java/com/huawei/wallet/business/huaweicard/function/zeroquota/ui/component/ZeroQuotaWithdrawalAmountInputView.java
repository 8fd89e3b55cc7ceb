/*
 * Compound input view for a withdrawal amount that checks every edit against the limits set
 * through updateAmountInfo or setInputBoxTips and reports whether the amount may be confirmed. Its
 * constructor inflates the layout and then registers the view as the edit box's own TextWatcher,
 * so each change runs through afterTextChanged. That method strips a leading zero, compares the
 * whole-unit amount with the available limit divided by 100 and requires a nonzero multiple of
 * 1000. It then updates the tip text and colours and passes the result to the listener's
 * onConfirmStateChanged. The listener must be set before the user types, since it is called
 * without a null check.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.ui.component;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.utils.StringUtil;

public class ZeroQuotaWithdrawalAmountInputView extends LinearLayout implements TextWatcher {
    public static final int DEFAULT_VALUE = 1;
    public static final String TAG = "ZeroQuotaWithdrawalAmountInputView";
    public static final int THOUSAND_STEP = 1000;
    public static final String ZERO_DIGIT = "0";
    public String availableLimit;
    public HwEditText amountEdit;
    public OnWithdrawalAmountChangeListener changeListener;
    public HwTextView wholeThousandTip;
    public HwTextView inputAmountTips;
    public HwTextView moneyTips;
    public String maxAmount;
    public String formattedMaxAmount;
    public String formattedUsedAmount;
    public String formattedAvailableLimit;
    public String pendingAmount;
    public View reduceLimitLine;

    /**
     * 构造器
     */
    public ZeroQuotaWithdrawalAmountInputView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 构造器
     */
    public ZeroQuotaWithdrawalAmountInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造器
     */
    public ZeroQuotaWithdrawalAmountInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews must run first, because registerTextWatcher uses amountEdit, which is only
        // assigned once the layout is inflated.
        initViews();
        registerTextWatcher();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // With no text object, the tip falls back to the full available limit, the neutral colours
        // are restored and confirming is allowed.
        if (editable == null) {
            this.wholeThousandTip.setText(getContext().getString(R.string.huaweicard_quotacard_input_amount_bottom_tips, this.formattedAvailableLimit));
            this.wholeThousandTip.setTextColor(getContext().getResources().getColor(R.color.hcard_zero_withdraw_confirm_card_color_white));
            this.reduceLimitLine.setBackgroundColor(getContext().getResources().getColor(R.color.hcard_zero_card_color_white));
            this.changeListener.onConfirmStateChanged(getId(), true);
            return;
        }
        LogHuaweiCard.info(TAG, "afterTextChanged str is " + editable.toString(), false);
        String str = editable.toString();
        // An empty box hides the tip and underline and shrinks the edit text to 24sp (unit 2 is
        // TypedValue.COMPLEX_UNIT_SP), while the money label stays at 32sp.
        if (StringUtil.isEmpty(str)) {
            this.wholeThousandTip.setVisibility(View.GONE);
            this.reduceLimitLine.setVisibility(View.GONE);
            this.amountEdit.setTextSize(2, 24.0f);
            this.moneyTips.setTextSize(2, 32.0f);
            return;
        }
        this.wholeThousandTip.setVisibility(View.VISIBLE);
        this.reduceLimitLine.setVisibility(View.VISIBLE);
        this.amountEdit.setTextSize(2, 32.0f);
        this.moneyTips.setTextSize(2, 32.0f);
        int length = editable.toString().length();
        if (length <= 0) {
            return;
        }
        String string = String.valueOf(editable.toString().charAt(0));
        // A lone "0" is cleared, and Android calls afterTextChanged again with the empty text,
        // which takes the empty branch above.
        if (length == 1 && string.equals("0")) {
            editable.clear();
            return;
        }
        // For "05" the leading zero is deleted, which calls this watcher again with "5"; "0." is
        // kept so decimals can still be typed.
        if (length > 1 && string.equals("0")) {
            String string2 = String.valueOf(editable.toString().charAt(1));
            if (!string2.equals(".")) {
                editable.delete(0, 1);
            }
        }
        long amount = StringUtil.parseLong(str);
        // Both limits are divided by 100 with integer division before comparing, e.g.
        // availableLimit "500000" gives 5000, so typing 6000 is over the limit and disables
        // confirming.
        long ava = StringUtil.parseLong(this.availableLimit) / 100;
        long max = StringUtil.parseLong(this.maxAmount) / 100;
        if (ava - amount < 0) {
            this.wholeThousandTip.setText(getContext().getString(R.string.huaweicard_zero_quota_input_box_error_tips));
            this.wholeThousandTip.setTextColor(getContext().getResources().getColor(R.color.wallet_revision_theme_color));
            this.reduceLimitLine.setBackgroundColor(getContext().getResources().getColor(R.color.wallet_revision_theme_color));
            this.changeListener.onConfirmStateChanged(getId(), false);
        } else {
            // Zero is excluded even though 0 % 1000 is 0. With max 5000, typing 3000 shows 2000 as
            // the remainder and enables confirming, while typing 2500 falls through to the error
            // tip below.
            if (amount % THOUSAND_STEP == 0 && amount != 0) {
                // The remainder shown is taken from the maximum amount, not from the available
                // limit used in the check above.
                this.wholeThousandTip.setText(getContext().getString(
                    R.string.huaweicard_quotacard_input_amount_bottom_tips, HuaweiCardMoneyUtil.getInstance().formatCashCurrencyGrouped(String.valueOf(max - amount))));
                this.wholeThousandTip.setTextColor(getContext().getResources().getColor(R.color.hcard_zero_withdraw_confirm_card_color_white));
                this.reduceLimitLine.setBackgroundColor(getContext().getResources().getColor(R.color.hcard_zero_card_color_white));
                this.changeListener.onConfirmStateChanged(getId(), true);
                return;
            }
            this.wholeThousandTip.setText(getContext().getString(R.string.huaweicard_zero_quota_input_box_tips));
            this.wholeThousandTip.setTextColor(getContext().getResources().getColor(R.color.wallet_revision_theme_color));
            this.reduceLimitLine.setBackgroundColor(getContext().getResources().getColor(R.color.wallet_revision_theme_color));
            this.changeListener.onConfirmStateChanged(getId(), false);
        }
    }

    /**
     * Required by TextWatcher; all handling happens in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void initAttributes(AttributeSet attributeSet) {
    }

    public final void registerTextWatcher() {
        this.amountEdit.addTextChangedListener(this);
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_zero_quota_withdraw_input, this, true);
        this.amountEdit = findViewById(R.id.edit_repay_amount);
        this.wholeThousandTip = findViewById(R.id.whole_thousand_amount_tip);
        this.reduceLimitLine = findViewById(R.id.zero_quota_reduce_limit_line);
        this.inputAmountTips = findViewById(R.id.zero_quota_input_amount_tips);
        this.moneyTips = findViewById(R.id.edit_money_tips);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Keeps the raw limit strings for the checks in afterTextChanged and fills the top tip with
     * the maximum, used and available amounts in that order.
     */
    public final void updateAmountInfo(String ava, String max, String used) {
        this.availableLimit = ava;
        this.maxAmount = max;
        this.formattedMaxAmount = HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(max);
        this.formattedUsedAmount = HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(used);
        this.formattedAvailableLimit = HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(ava);
        this.inputAmountTips.setText(getContext().getString(R.string.huaweicard_quotacard_input_amount_top_tips,
            HuaweiCardMoneyUtil.getInstance().formatCashWithSymbol(max), HuaweiCardMoneyUtil.getInstance().formatCashWithSymbol(used), HuaweiCardMoneyUtil.getInstance().formatCashWithSymbol(ava)));
    }

    /**
     * 设置输入框提示
     */
    public void setInputBoxTips(Activity context, String max, String used, String ava) {
        // Posts to the UI thread so it can be called from a background thread; note that the
        // argument order differs from updateAmountInfo, which takes ava first.
        context.runOnUiThread(() -> updateAmountInfo(ava, max, used));
    }

    /**
     * 设置金额变化监听器
     */
    public void setOnWithdrawalAmountChangeListener(OnWithdrawalAmountChangeListener listener) {
        // Must be set before any text change reaches afterTextChanged, since every branch there
        // that reports a result calls changeListener directly.
        this.changeListener = listener;
    }

    /**
     * 金额变化监听器接口
     */
    public interface OnWithdrawalAmountChangeListener {
        /**
         * 金额变化
         */
        void onAmountChanged(int viewId, long amount);

        /**
         * 确认状态变化
         */
        void onConfirmStateChanged(int viewId, boolean canConfirm);
    }
}
