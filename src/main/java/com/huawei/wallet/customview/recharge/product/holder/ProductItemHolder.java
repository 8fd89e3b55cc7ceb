/*
 * ViewHolder for a recharge product item that owns three layout templates, all built on the same
 * item view and keyed by the name each returns from layoutTemplate. draw picks one template for
 * the bean and hands it the click listener. That template then binds the data and the shared
 * background image, is shown while the others are hidden, and finally applies the enabled state.
 */
package com.huawei.wallet.customview.recharge.product.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.recharge.RechargeCallFeeAdapter;
import com.huawei.wallet.customview.recharge.RechargeCenterItemBean;
import com.huawei.wallet.customview.recharge.product.layouttemplate.ActiveItemLayout;
import com.huawei.wallet.customview.recharge.product.layouttemplate.CommonItemLayout;
import com.huawei.wallet.customview.recharge.product.layouttemplate.FlowActiveItemLayout;
import com.huawei.wallet.customview.recharge.product.layouttemplate.ProductItemLayout;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ProductItemHolder extends RecyclerView.ViewHolder {
    private static final String TAG = ProductItemHolder.class.getSimpleName();

    private final HwImageView ivBackground;

    private final Map<String, ProductItemLayout> layoutMap = new HashMap<>();

    public ProductItemHolder(View itemView) {
        super(itemView);
        ivBackground = itemView.findViewById(R.id.iv_background);
        initLayoutTemplate(itemView);
    }

    /**
     * An explicit layout template on the bean wins. Otherwise an active bean with product type 2
     * uses the flow active layout, any other active bean uses the active card, and an inactive
     * bean uses the common item.
     */
    private String getTemplateKey(RechargeCenterItemBean itemBean) {
        if (!StringUtil.isEmpty(itemBean.getLayoutTemplate())) {
            return itemBean.getLayoutTemplate();
        }
        if (itemBean.isActive() && itemBean.getProductType() == 2) {
            return FlowActiveItemLayout.FLOW_ACTIVE_LAYOUT;
        }
        return itemBean.isActive() ? ActiveItemLayout.ACTIVE_CARD : CommonItemLayout.COMMON_ITEM_PRODUCT;
    }

    private void initLayoutTemplate(View view) {
        ProductItemLayout commonItem = new CommonItemLayout(view);
        layoutMap.put(commonItem.layoutTemplate(), commonItem);

        ProductItemLayout flowActive = new FlowActiveItemLayout(view);
        layoutMap.put(flowActive.layoutTemplate(), flowActive);

        ProductItemLayout active = new ActiveItemLayout(view);
        layoutMap.put(active.layoutTemplate(), active);
    }

    public void draw(RechargeCenterItemBean itemBean, RechargeCallFeeAdapter.OnItemClickListener listener) {
        // A template name from the bean that matches none of the three keys yields null.
        ProductItemLayout layout = layoutMap.get(getTemplateKey(itemBean));
        if (layout == null) {
            LogC.error(TAG, "no valid product template.");
            // Returns before any visibility change, so the views keep what the previous bind
            // showed.
            return;
        }
        layout.setClickListener(listener);
        layout.draw(itemBean, ivBackground);
        // Because holders are recycled, each bind must hide the templates that were not chosen.
        layoutMap.forEach((k, v) -> v.show(layout.layoutTemplate().equals(k)));
        // Runs after draw, so the enabled styling overrides colours and alpha set while drawing.
        layout.setItemLayoutEnable(itemBean);
    }
}
