/*
 * Keeps references to the child views of the view-type-2 Vmall coupon layout and is stored as the
 * inflated view's tag.
 */
package com.huawei.wallet.customview.cardpackage.adapter.holder;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.customview.widget.RoundCornersImageView;

public class VmallCouponViewHolder {
    public TextView balance;
    public TextView button;
    public TextView expire;
    public TextView name;
    public RoundCornersImageView background;
    public LinearLayout rootView;
}
