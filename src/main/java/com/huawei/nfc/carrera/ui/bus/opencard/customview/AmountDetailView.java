/*
 * Bottom payment panel for opening a card. It has a bar with the amount to pay, a confirm button
 * and a detail arrow, plus an expandable breakdown of opening charge, recharge, coupon, deposit
 * and service fee. The constructor inflates the layout through data binding, and initView wires
 * the arrow row to toggleDetail, which shows or hides the breakdown and notifies the OnPopListener
 * when the breakdown opens. Callers fill in amounts with the setters and then call bindData, which
 * decides from the data and from text already set which rows appear; hideDetail lets a caller
 * close an open breakdown.
 */
package com.huawei.nfc.carrera.ui.bus.opencard.customview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.ui.bus.model.Commission;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.BarrierfreeUtils;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.databinding.NfcAddBusCardBottomBinding;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;

public class AmountDetailView extends LinearLayout {
    /**
     * Generated binding for nfc_add_bus_card_bottom; every setter and visibility change goes
     * through it.
     */
    public NfcAddBusCardBottomBinding binding;

    /**
     * Called each time the breakdown is opened from the arrow row. It may be null, and then
     * opening notifies no one.
     */
    public OnPopListener onPopListener;

    /**
     * 金额详情浮层
     *
     * @param context 上下文
     */
    public AmountDetailView(Context context) {
        this(context, null);
    }

    /**
     * AmountDetailView
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public AmountDetailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * AmountDetailView
     *
     * @param context      上下文
     * @param attrs        属性
     * @param defStyleAttr 默认样式
     */
    public AmountDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot false and then added explicitly, so the layout root becomes
        // this view's single child.
        binding =
                DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.nfc_add_bus_card_bottom, this, false);
        addView(binding.getRoot());
        initView(context);
    }

    @HAInstrumented
    private void toggleDetail(Context context, View v) {
        // visibile为GONE时，箭头状态为false
        boolean isExpandStatus = binding.llOpeningChargeContainer.getVisibility() == VISIBLE;

        if (isExpandStatus) {
            // The spoken description is set to match the arrow shown after this toggle. Closing
            // gets the up text; opening gets the down text and also fires onPopListener.
            binding.llPayAmountDetail.setContentDescription(context.getString(R.string.transportation_detail)
                    + context.getString(R.string.transportation_foldtextview_up));
        } else {
            binding.llPayAmountDetail.setContentDescription(context.getString(R.string.transportation_detail)
                    + context.getString(R.string.transportation_foldtextview_down));
            if (onPopListener != null) {
                onPopListener.onPop();
            }
        }
        BarrierfreeUtils.sendFocusEventDelayed(binding.llPayAmountDetail);
        // Flips the visibility, then reads it again so the arrow icon follows the new state: the
        // down icon when shown, the up icon when hidden.
        binding.llOpeningChargeContainer.setVisibility(isExpandStatus ? GONE : VISIBLE);
        isExpandStatus = binding.llOpeningChargeContainer.getVisibility() == VISIBLE;
        binding.ivDetailArrow.setImageResource(
                isExpandStatus ? R.drawable.ic_public_down : R.drawable.ic_public_up);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * 设置边距
     *
     * @param confirmLayout  内边距清零的布局
     * @param contentDetailTV 设置边距的详情内容
     */
    public void setViewMargins(View confirmLayout, View contentDetailTV) {
        int issuerAmountMarginVertical = getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_max_start);
        // Clears the padding of the first view. It then gives the second view start and end
        // padding of wallet_dimens_max_start, top padding of margin_s and no bottom padding.
        UiUtil.setPaddingWithSafeSide(confirmLayout, 0, 0, 0, 0);

        UiUtil.setPaddingWithSafeSide(contentDetailTV, issuerAmountMarginVertical,
                getResources().getDimensionPixelOffset(R.dimen.margin_s), issuerAmountMarginVertical, 0);
    }

    /**
     * Fixed sp sizes for elder mode. initView applies them only when ElderModeUtil reports that
     * mode.
     */
    public final void applyElderTextSizes() {
        binding.tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        binding.addBuscardActivityPayAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        binding.addBuscardActivityOpenCardBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }

    /**
     * Only in dark mode, greys the breakdown texts and gives both panels the dark panel
     * background; otherwise it changes nothing. bindData calls it on every bind.
     */
    public final void applyGreyTextColors() {
        if (BaseActionBarUtil.isDarkMode(getContext())) {
            binding.tvLeft.setTextColor(Color.GRAY);
            binding.payAmountDetailText.setTextColor(Color.GRAY);
            binding.tvRechargeAmount.setTextColor(Color.GRAY);
            binding.tvRechargeAmountTitle.setTextColor(Color.GRAY);
            binding.llServiceFeeAmount.setTextColor(Color.GRAY);
            binding.tvServiceFeeLabel.setTextColor(Color.GRAY);
            binding.tvOpeningCharge.setTextColor(Color.GRAY);
            binding.llOpeningChargeContainer.setBackgroundColor(
                    getResources().getColor(R.color.emui_card_panel_bg_dark));
            binding.addBuscardActivityPayAmountLayout.setBackgroundColor(
                    getResources().getColor(R.color.emui_card_panel_bg_dark));
        }
    }

    /**
     * 初始化View
     *
     * @param context 上下文
     */
    public void initView(Context context) {
        BarrierfreeUtils.sendFocusEventDelayed(binding.getRoot());
        binding.llPayAmountDetail.setOnClickListener(v -> toggleDetail(context, v));
        // Starts with the down text, the same text toggleDetail sets when it opens the breakdown.
        binding.llPayAmountDetail.setContentDescription(context.getString(R.string.transportation_detail)
                + context.getString(R.string.transportation_foldtextview_down));
        if (ElderModeUtil.isElderMode()) {
            applyElderTextSizes();
        }

        // The breakdown container is passed as the view whose padding is cleared, and the
        // pay-amount bar as the view that gets side and top padding.
        setViewMargins(binding.llOpeningChargeContainer, binding.addBuscardActivityPayAmountLayout);
        if (BaseActionBarUtil.isDarkMode(context)) {
            binding.tvLeft.setTextColor(Color.GRAY);
        }
    }

    /**
     * 收起金额详情
     *
     * @return 详情展开时收起并返回true，否则返回false
     */
    public boolean hideDetail() {
        // Acts only on an open breakdown and resets the arrow to the up icon, the same icon
        // toggleDetail shows when the breakdown is hidden. The return value tells the caller
        // whether anything was closed.
        if (binding.llOpeningChargeContainer.getVisibility() == VISIBLE) {
            binding.llOpeningChargeContainer.setVisibility(GONE);
            binding.ivDetailArrow.setImageResource(R.drawable.ic_public_up);
            return true;
        }
        return false;
    }

    /**
     * 获取箭头布局
     *
     * @return 箭头布局
     */
    public LinearLayout getArrowLayout() {
        return binding.llPayAmountDetail;
    }

    /**
     * 获取确认按钮
     *
     * @return 确认按钮
     */
    public Button getConfirmButton() {
        return binding.addBuscardActivityOpenCardBtn;
    }

    /**
     * 获取优惠文本
     *
     * @return 优惠文本
     */
    public TextView getCouponTV() {
        return binding.tvCoupon;
    }

    /**
     * Values passed to bindData, which reads title, cardIssuerId, issuerInfo, commission,
     * commissionLabel and commissionText.
     */
    public static class PopDate {
        public CharSequence title;
        public String cardIssuerId;
        public Commission commission;
        public IssuerInfoItem issuerInfo;
        public IssueMoney issueMoney;
        public CharSequence couponText;
        public CharSequence commissionLabel;
        public CharSequence commissionText;
    }

    /**
     * 设置卡服务费说明
     *
     * @param cardCompanyName 卡包供应商
     */
    public void setCardServiceFeeDesc(String cardCompanyName) {
        // A null or empty company name hides the description row instead of formatting it.
        if (TextUtils.isEmpty(cardCompanyName)) {
            LogC.info("AmountDetailView", "setCardServiceFeeDesc cardCompanyName is null");
            binding.payAmountCardServiceFeeDesc.setVisibility(GONE);
            return;
        }
        // The text is formatted with an empty second argument and then its last character is
        // dropped. For a 10-character result, endIndex is 9 and characters 0 to 8 are kept.
        String string = getResources().getString(R.string.transportation_add_buscard_activity_amount_hint,
                cardCompanyName, "");
        int endIndex = string.length() - 1;

        binding.payAmountCardServiceFeeDesc.setText(string.substring(0, endIndex));
        binding.payAmountCardServiceFeeDesc.setVisibility(VISIBLE);
    }

    /**
     * 设置优惠
     *
     * @param text 优惠券
     */
    public void setCoupon(String text) {
        binding.tvCoupon.setText(text);
    }

    /**
     * 设置押金金额
     *
     * @param text 押金金额
     */
    public void setDepositAmount(String text) {
        binding.llOpeningDepositAmount.setText(text);
    }

    /**
     * 设置金额详情展开的回调
     *
     * @param onPopListener 金额详情浮层展开的回调
     */
    public void setOnPopListener(OnPopListener onPopListener) {
        this.onPopListener = onPopListener;
    }

    /**
     * 设置开卡费用
     *
     * @param text 开卡费用
     */
    public void setOpenAmount(String text) {
        binding.tvOpeningCharge.setText(text);
    }

    /**
     * 设置实付金额
     *
     * @param text 金额
     */
    public void setRealPayMoney(String text) {
        binding.addBuscardActivityPayAmount.setText(text);
    }

    /**
     * 充值金额
     *
     * @param text 充值金额
     */
    public void setRechargeAmount(String text) {
        binding.tvRechargeAmount.setText(text);
    }

    /**
     * 金额详情点击时的回调
     */
    public interface OnPopListener {
        /**
         * pop展开时的回调
         */
        void onPop();
    }

    /**
     * 唤起界面解析数据
     *
     * @param data 数据
     */
    public void bindData(PopDate data) {
        binding.payAmountDetailText.setText(data.title);
        applyGreyTextColors();

        // Hides the opening-charge row when IssuerInfoUtils reports card type three for this
        // issuer id, and shows it otherwise.
        binding.llOpeningCharge.setVisibility(
                IssuerInfoUtils.isCardTypeThreeById(getContext(), data.cardIssuerId) ? GONE : VISIBLE);

        // The recharge and coupon rows are shown or hidden from the text their views already hold.
        // setRechargeAmount and setCoupon must therefore be called before bindData for these rows
        // to appear.
        binding.llRechargeAmount.setVisibility(TextUtils.isEmpty(binding.tvRechargeAmount.getText()) ? GONE : VISIBLE);

        binding.llCoupon.setVisibility(!TextUtils.isEmpty(binding.tvCoupon.getText()) ? VISIBLE : GONE);

        // Shows the deposit row only when issuer info is present and its card type is 3. This
        // branch and the service fee branch below only ever make their row visible.
        if (data.issuerInfo != null && 3 == data.issuerInfo.getCardType()) {
            binding.llOpeningDeposit.setVisibility(VISIBLE);
            binding.llOpeningDepositAmount.setText(binding.llOpeningDepositAmount.getText());
        }

        // Shows the service fee row only when the commission's fee is above zero, with its label
        // and amount taken from the data.
        if (data.commission != null && data.commission.getFeeAsInt() > 0) {
            binding.tvServiceFeeLabel.setText(data.commissionLabel);
            binding.llServiceFeeAmount.setText(data.commissionText);
            binding.llServiceFee.setVisibility(VISIBLE);
        }
    }
}
