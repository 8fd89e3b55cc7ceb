/*
 * Keeps references to the child views of the event ticket card built for view type 6, all found
 * once by id, so rebinding a reused view needs no further searches.
 */
package com.huawei.wallet.customview.cardpackage.adapter.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.wallet.customview.widget.RoundCornersImageView;

public class KitEventTicketViewHolder {
    public RelativeLayout root;
    public RoundCornersImageView background;
    public ImageView logo;
    public ImageView nfcTag;
    public TextView name;
    public TextView rightTime;
    public TextView title;
    public LinearLayout addressLocation;
    public TextView addressName;
    public TextView bottomTime;
    public TextView disabledIcon;
    public RoundCornersImageView disableCover;
    /**
     * Set to INVISIBLE right after the card is built.
     */
    public ImageView bottomShadow;
}
