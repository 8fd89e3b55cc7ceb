/*
 * Keeps references to one grid cell's child views in the cell's tag, so a recycled cell skips
 * findViewById; IconAdapter fills imageView and titleView.
 */
package com.huawei.wallet.customview.dynamicgrid;

import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.openalliance.ad.views.PPSNativeView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;

public class IconViewHolder {
    public ImageView imageView;
    public TextView titleView;
    public TextView summaryView;

    public ImageView badgeView;

    public HwImageView logoView;

    public ImageView overlayView;

    public PPSNativeView adView;
}
