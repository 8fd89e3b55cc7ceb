/*
 * Keeps references to the child views of the view-type-1 ticket layout;
 * ConvertFromHolderController fills them once, and they are recovered later from the view's tag.
 */
package com.huawei.wallet.customview.cardpackage.adapter.holder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.wallet.customview.ShadowEngineView;

public class MemberCenterTicketViewHolder {
    public ImageView logo;
    public ImageView cardImage;
    public RelativeLayout imageRoot;
    public TextView name;
    public TextView time;
    public TextView titleName;
    public ImageView cardImageShape;
    public ShadowEngineView shadowView;
}
