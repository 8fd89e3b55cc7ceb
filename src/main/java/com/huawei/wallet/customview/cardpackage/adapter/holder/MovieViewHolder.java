/*
 * Keeps references to the child views of the default movie card; on large screens its companyName
 * margins are recomputed when the card is built.
 */
package com.huawei.wallet.customview.cardpackage.adapter.holder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.wallet.customview.ShadowEngineView;

public class MovieViewHolder {
    public ImageView cardImage;
    public ImageView cardImageShape;
    public RelativeLayout imageRoot;
    public TextView companyName;
    public TextView name;
    public TextView time;
    public ShadowEngineView shadowView;
}
