/*
 * Draws an active flow product as a tile with a main title, a subtitle and price text. These are
 * filled directly from the bean's face value, package name and user sell price, with no
 * formatting. Like the other templates, it routes clicks to the listener set through
 * setClickListener, and setItemLayoutEnable swaps the background and text colours. It ignores the
 * shared background image view passed to draw.
 */
package com.huawei.wallet.customview.recharge.product.layouttemplate;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.recharge.RechargeCallFeeAdapter;
import com.huawei.wallet.customview.recharge.RechargeCenterItemBean;
import com.huawei.wallet.logic.down.BaseCommonContext;

import org.jetbrains.annotations.NotNull;

public class FlowActiveItemLayout implements ProductItemLayout {
    public static final String FLOW_ACTIVE_LAYOUT = "FLOW_ACTIVE_LAYOUT";

    private final HwTextView flowMainTitle;
    private final HwTextView flowSubTitle;
    private final HwTextView sellPriceDesc;

    private final ConstraintLayout flowActiveItem;

    private RechargeCallFeeAdapter.OnItemClickListener listener;

    /**
     * All four views are looked up in the holder's item view, which also contains the other
     * templates' views.
     */
    public FlowActiveItemLayout(@NotNull View view) {
        this.flowActiveItem = view.findViewById(R.id.flow_active_item);
        this.flowMainTitle = view.findViewById(R.id.tv_main_title);
        this.flowSubTitle = view.findViewById(R.id.tv_subtitle);
        this.sellPriceDesc = view.findViewById(R.id.tv_active_price_desc);
    }

    @Override
    public void draw(RechargeCenterItemBean itemBean, HwImageView ivBackground) {
        flowMainTitle.setText(itemBean.getFaceValue());
        flowSubTitle.setText(itemBean.getPackageName());
        // Uses getUserSellPrice, whereas the common template formats getRealUserSellPrice through
        // string resources.
        sellPriceDesc.setText(itemBean.getUserSellPrice());
        // Reinstalled on each draw so the lambda holds the bean of the current bind. The listener
        // field is read only when the click happens.
        flowActiveItem.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(itemBean);
            }
            ViewClickInstrumentation.clickOnView(view);
        });
    }

    @Override
    public String layoutTemplate() {
        return FLOW_ACTIVE_LAYOUT;
    }

    @Override
    public void setClickListener(RechargeCallFeeAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setItemLayoutEnable(RechargeCenterItemBean itemBean) {
        // Unlike the common template, this one does not check the replenish status; only the
        // bean's enabled flag decides the state and colours.
        flowActiveItem.setEnabled(itemBean.isEnabled());
        Context context = BaseCommonContext.getContext();
        if (itemBean.isEnabled()) {
            flowActiveItem.setBackgroundResource(R.drawable.selector_recharge_center_item_bg);
            flowMainTitle.setTextColor(context.getColor(R.color.text_color_primary));
            flowSubTitle.setTextColor(context.getColor(R.color.text_color_primary));
            sellPriceDesc.setTextColor(context.getColor(R.color.text_color_tertiary));
        } else {
            flowActiveItem.setBackgroundResource(R.drawable.shape_recharge_center_item_bg);
            flowMainTitle.setTextColor(context.getColor(R.color.black_29));
            flowSubTitle.setTextColor(context.getColor(R.color.black_29));
            sellPriceDesc.setTextColor(context.getColor(R.color.black_29));
        }
    }

    @Override
    public void show(boolean isShow) {
        flowActiveItem.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
