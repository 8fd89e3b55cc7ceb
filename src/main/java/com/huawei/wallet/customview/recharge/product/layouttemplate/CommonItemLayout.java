/*
 * Draws a standard recharge product tile: a face value with its unit, a sell price and an optional
 * mark label. draw first resets text sizes for phone or pad, then fills the value, price and
 * label, then installs the click handler; the holder afterwards calls setItemLayoutEnable for
 * background and text colours. Flow products show the face value as MB or GB with the package
 * name, and other products show the raw value with a currency unit. A replenishing product
 * replaces its price with a notice.
 */
package com.huawei.wallet.customview.recharge.product.layouttemplate;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.recharge.RechargeCallFeeAdapter;
import com.huawei.wallet.customview.recharge.RechargeCenterItemBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class CommonItemLayout implements ProductItemLayout {
    public static final String COMMON_ITEM_PRODUCT = "COMMON_PRODUCT";

    private static final String TAG = CommonItemLayout.class.getSimpleName();

    /**
     * Order method value for a one-time purchase, checked only for product type 3.
     */
    private static final int TYPE_BUY_ONCE = 0;

    /**
     * Status value for replenishing. Such an item shows a notice instead of a price and is
     * disabled.
     */
    private static final int PRODUCT_REPLENISH_STATUS = 1;

    /**
     * Megabytes per gigabyte; face values at or above this are shown in GB.
     */
    private static final int ONE_GB = 1 * 1024;

    private static final int CALL_FEE_FACE_VALUE_SIZE = 20;

    private static final int CALL_FEE_PRICE_UNIT_SIZE = 12;

    private static final int CALL_FEE_PRICE_NO_COUPON = 12;

    private final HwTextView tvValue;
    private final HwTextView tvUnit;
    private final HwTextView tvPreference;
    private final HwTextView tvPrice;

    private final ConstraintLayout layoutItem;

    private RechargeCallFeeAdapter.OnItemClickListener listener;

    public CommonItemLayout(@NotNull View view) {
        this.layoutItem = view.findViewById(R.id.layout_item);
        this.tvValue = view.findViewById(R.id.tv_value);
        this.tvUnit = view.findViewById(R.id.tv_unit);
        this.tvPreference = view.findViewById(R.id.tv_preference);
        this.tvPrice = view.findViewById(R.id.tv_price);
    }

    /**
     * Pads use dp and other devices use sp, so phone text follows the system font scale. Sizes are
     * reset on every draw because setFaceValueAndPackageName shrinks the value to 16 for flow
     * products and the view is reused.
     */
    private void adjustTextSizeByDeviceCategory() {
        int unit;
        if (UiUtil.isPad(BaseCommonContext.getContext())) {
            unit = TypedValue.COMPLEX_UNIT_DIP;
        } else {
            unit = TypedValue.COMPLEX_UNIT_SP;
        }
        this.tvValue.setTextSize(unit, CALL_FEE_FACE_VALUE_SIZE);
        this.tvUnit.setTextSize(unit, CALL_FEE_PRICE_UNIT_SIZE);
        this.tvPrice.setTextSize(unit, CALL_FEE_PRICE_UNIT_SIZE);
    }

    private void drawProductItem(RechargeCenterItemBean itemBean) {
        setFaceValueAndPackageName(itemBean);
        setSellPrice(itemBean);
        // Checked after setSellPrice so that the notice overwrites the price text for replenishing
        // items.
        if (itemBean.getStatus() == PRODUCT_REPLENISH_STATUS) {
            tvPrice.setText(BaseCommonContext.getContext().getString(R.string.recharge_product_replenish));
            tvPreference.setVisibility(View.GONE);
        } else {
            //有标签的显示标签
            showMarkInfo(itemBean);
        }
    }

    /**
     * Parses the face value as whole megabytes. Non-integer text such as "1.5" or an empty value
     * logs an error and returns "". For example, "512" gives "512MB" and "2048" gives "2GB".
     */
    private String getFaceValueText(RechargeCenterItemBean itemBean) {
        int intValue;
        try {
            intValue = Integer.parseInt(itemBean.getFaceValue());
        } catch (NumberFormatException e) {
            LogC.error(TAG, "NumberFormatException");
            return "";
        }
        if (intValue >= ONE_GB) {
            return String.format(Locale.ENGLISH, "%sGB", getFlowFaceValue(intValue));
        }
        return String.format(Locale.ENGLISH, "%dMB", intValue);
    }

    /**
     * Whole multiples print as integers. Otherwise the value is divided in float and rounded to
     * one decimal with HALF_DOWN: 1536 gives 1.5, 1100 (1.0742...) gives 1.1, and 1280 (exactly
     * 1.25) gives 1.2 because the tie rounds down.
     */
    private String getFlowFaceValue(int intValue) {
        if (intValue % ONE_GB == 0) {
            return String.valueOf(intValue / ONE_GB);
        } else {
            // 保留一位小数
            return new BigDecimal(intValue * 1.0f / ONE_GB).setScale(1, RoundingMode.HALF_DOWN).toString();
        }
    }

    private void setFaceValueAndPackageName(RechargeCenterItemBean itemBean) {
        Context context = BaseCommonContext.getContext();
        if (itemBean.isFlowProduct()) {
            this.tvValue.setText(getFaceValueText(itemBean));
            // Overrides the size of 20 set earlier in draw, using the same dp/sp choice.
            this.tvValue.setTextSize(UiUtil.isPad(context) ? TypedValue.COMPLEX_UNIT_DIP : TypedValue.COMPLEX_UNIT_SP, 16);
            if (TextUtils.isEmpty(itemBean.getPackageName())) {
                this.tvUnit.setText("");
            } else {
                this.tvUnit.setText(itemBean.getPackageName());
            }
        } else {
            this.tvValue.setText(itemBean.getFaceValue());
            // Non-flow products always get a currency unit: "元" when the default locale's language
            // is Chinese, "CNY" otherwise.
            if (TextUtils.equals("zh", Locale.getDefault().getLanguage())) {
                this.tvUnit.setText("元");
            } else {
                this.tvUnit.setText("CNY");
            }
        }
    }

    /**
     * Type 3 products always show the price, formatted through a resource only for one-time
     * purchases. External products hide the price. All other products use either the discount
     * template or the plain pay-price template.
     */
    private void setSellPrice(RechargeCenterItemBean itemBean) {
        String userSellPrice = itemBean.getRealUserSellPrice();
        Context context = BaseCommonContext.getContext();
        if (itemBean.getProductType() == 3) {
            this.tvPrice.setVisibility(View.VISIBLE);
            if (itemBean.getOrderMethod() == TYPE_BUY_ONCE) {
                this.tvPrice.setText(context.getResources().getString(R.string.wc_recharge_traffic_price, userSellPrice));
            } else {
                this.tvPrice.setText(userSellPrice);
            }
            this.tvPrice.setTextColor(context.getResources().getColor(R.color.text_color_tertiary));
        } else if (itemBean.isExternalProduct()) {
            this.tvPrice.setVisibility(View.GONE);
        } else {
            this.tvPrice.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(itemBean.getDiscountPrice())) {
                // The red font tag is used only when the item is enabled, so a disabled item shows
                // the discounted price uncoloured.
                String priceFormat = "<font color=\"#F34D4F\">" + userSellPrice + "</font>";
                this.tvPrice.setText(Html.fromHtml(context.getResources().getString(R.string.wc_recharge_post_discount_price,
                        itemBean.isEnabled() ? priceFormat : userSellPrice)));
            } else {
                this.tvPrice.setText(context.getResources().getString(R.string.wc_recharge_pay_price, userSellPrice));
            }
        }
    }

    private void showMarkInfo(RechargeCenterItemBean itemBean) {
        // The label appears only for an enabled item with non-empty mark info, and its background
        // shape is mirrored for right-to-left layouts.
        if (!TextUtils.isEmpty(itemBean.getMarkInfo()) && itemBean.isEnabled()) {
            Context context = BaseCommonContext.getContext();
            this.tvPreference.setVisibility(View.VISIBLE);
            this.tvPreference.setText(itemBean.getMarkInfo());
            if (UiUtil.isRtlLayout()) {
                this.tvPreference.setBackground(
                        ContextCompat.getDrawable(context, R.drawable.shape_recharge_left_preference_bg));
            } else {
                this.tvPreference.setBackground(
                        ContextCompat.getDrawable(context, R.drawable.shape_recharge_right_preference_bg));
            }
        } else {
            this.tvPreference.setVisibility(View.GONE);
        }
    }

    @Override
    public void draw(RechargeCenterItemBean itemBean, HwImageView ivBackground) {
        adjustTextSizeByDeviceCategory();
        drawProductItem(itemBean);
        // The lambda captures this bind's bean and is replaced on every draw, so a recycled view
        // reports the current item.
        layoutItem.setOnClickListener(view -> {
            if (listener != null) {
                this.listener.onItemClick(itemBean);
            }
            ViewClickInstrumentation.clickOnView(view);
        });
    }

    @Override
    public String layoutTemplate() {
        return COMMON_ITEM_PRODUCT;
    }

    @Override
    public void setClickListener(RechargeCallFeeAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setItemLayoutEnable(RechargeCenterItemBean itemBean) {
        // A replenishing item is disabled even when the bean itself is enabled.
        boolean isEnable = itemBean.isEnabled() && itemBean.getStatus() != PRODUCT_REPLENISH_STATUS;
        Context context = BaseCommonContext.getContext();
        layoutItem.setEnabled(isEnable);
        if (isEnable) {
            layoutItem.setBackgroundResource(R.drawable.selector_recharge_center_item_bg);
            tvValue.setTextColor(context.getColor(R.color.text_color_primary));
            tvUnit.setTextColor(context.getColor(R.color.text_color_primary));
            tvPrice.setTextColor(context.getColor(R.color.text_color_tertiary));
        } else {
            layoutItem.setBackgroundResource(R.drawable.shape_recharge_center_item_bg);
            tvValue.setTextColor(context.getColor(R.color.black_29));
            tvUnit.setTextColor(context.getColor(R.color.black_29));
            tvPrice.setTextColor(context.getColor(R.color.black_29));
        }
    }

    @Override
    public void show(boolean isShow) {
        layoutItem.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
