package com.huawei.wallet.customview.recharge.product.layouttemplate;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.customview.recharge.RechargeCallFeeAdapter;
import com.huawei.wallet.customview.recharge.RechargeCenterItemBean;

/**
 * Renderer for one template inside a shared item view. layoutTemplate values must be unique,
 * because the holder keys layouts by them and a collision would drop one. The holder calls
 * setClickListener, draw, show, then setItemLayoutEnable.
 */
public interface ProductItemLayout {

    /**
     * draw the UI component
     *
     * @param itemBean hoderdata
     * @param ivBackground set background image
     */
    void draw(RechargeCenterItemBean itemBean, HwImageView ivBackground);

    /**
     * for adaptable data and layout,set layout template
     *
     * @return view template
     */
    String layoutTemplate();

    /**
     * set the item click listener of the drawn view
     *
     * @param listener item click listener
     */
    void setClickListener(RechargeCallFeeAdapter.OnItemClickListener listener);

    /**
     * enable or disable the item layout according to the item bean
     * @param itemBean hoderdata
     */
    void setItemLayoutEnable(RechargeCenterItemBean itemBean);

    /**
     * show and not show current view
     * @param isShow is show
     */
    void show(boolean isShow);
}
