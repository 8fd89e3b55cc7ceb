/*
 * Keeps references to a coupon card's child views for view type 3. The list variant fills every
 * field, while the detail variant sets only root, program, name and expire.
 */
package com.huawei.wallet.customview.cardpackage.adapter.holder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.wallet.customview.widget.RoundCornersImageView;

public class KitCouponViewHolder {
    public RelativeLayout root;
    public ImageView bottomShadow;
    public RoundCornersImageView background;
    public RoundCornersImageView disableCover;
    public ImageView logo;
    public TextView mainInfo;
    public TextView expirePeriod;
    public TextView disabledIcon;
    public TextView name;
    public TextView program;
    public TextView expire;
}
