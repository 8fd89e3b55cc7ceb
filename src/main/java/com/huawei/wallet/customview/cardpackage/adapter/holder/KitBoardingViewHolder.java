package com.huawei.wallet.customview.cardpackage.adapter.holder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.wallet.customview.widget.RoundCornersImageView;

/**
 * Filled for type 4 (boarding pass); cached view lookups kept as the view tag.
 */
public class KitBoardingViewHolder {
    public RelativeLayout root;
    public RoundCornersImageView background;
    public TextView flightNumber;
    public ImageView logo;
    public TextView merchantName;
    public TextView departureCity;
    public TextView departureDate;
    public TextView departureTime;
    public TextView arrivalTime;
    public TextView arrivalCity;
    public TextView disabledIcon;
    public RoundCornersImageView disableCover;
    public ImageView bottomShadow;
    public ImageView safetyInspection;
    public ImageView transitIcon;
}
