/*
 * ViewHolder for a product group header. The constructor looks up the title and subtitle text
 * views once, and draw copies the item's group title and group description into them on each bind.
 */
package com.huawei.wallet.customview.recharge.product.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.recharge.RechargeCenterItemBean;

/**
 * 头部view控制类
 */
public class ProductHeaderHolder extends RecyclerView.ViewHolder {
    HwTextView tvTitle;

    HwTextView tvSubTitle;

    public ProductHeaderHolder(View view) {
        super(view);
        tvTitle = view.findViewById(R.id.tv_title);
        tvSubTitle = view.findViewById(R.id.tv_sub_title);
    }

    public void draw(RechargeCenterItemBean itemBean) {
        tvTitle.setText(itemBean.getGroupTitle());
        tvSubTitle.setText(itemBean.getGroupDesc());
    }
}
