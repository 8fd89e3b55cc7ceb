package com.huawei.wallet.customview.cardpackage.adapter.holder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.wallet.customview.widget.RoundCornersImageView;

/**
 * Filled for type 5 (transit pass); cached view lookups kept as the view tag.
 */
public class KitTransitViewHolder {
    public RelativeLayout root;
    public RoundCornersImageView background;
    public TextView railwayNumber;
    public ImageView programLogo;
    public TextView issuerName;
    public TextView originStation;
    public TextView departureTime;
    public TextView departureDate;
    public TextView arrivalTime;
    public TextView destinationStation;
    public TextView disabledIcon;
    public RoundCornersImageView disableCover;
    public ImageView bottomShadow;
}
