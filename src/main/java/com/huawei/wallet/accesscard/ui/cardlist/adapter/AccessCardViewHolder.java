/*
 * Plain holder for the views of one access-card item: a card image, several text views, a logo,
 * two divider images and a picture layout. It holds no logic: each getter returns exactly what its
 * setter last stored, or null if nothing was stored, and nothing checks the values.
 */
package com.huawei.wallet.accesscard.ui.cardlist.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.wallet.customview.CardImage;

/**
 * Not a RecyclerView.ViewHolder, so it tracks no position or item; it only groups view references
 * for whoever fills and reads it.
 */
public class AccessCardViewHolder {
    private CardImage cardImage;
    private TextView mainInfo;
    private TextView minorInfo;
    private TextView terminalInfo;
    private ImageView logoImage;
    private ImageView itemDividerList;
    private TextView statusTV;
    private ImageView itemDividerGrid;
    private TextView rightStatusTV;
    private RelativeLayout layoutPicture;

    public CardImage getCardImage() {
        return this.cardImage;
    }

    public void setCardImage(CardImage cardImage) {
        this.cardImage = cardImage;
    }

    public TextView getMainInfo() {
        return this.mainInfo;
    }

    public void setMainInfo(TextView textView) {
        this.mainInfo = textView;
    }

    public TextView getMinorInfo() {
        return this.minorInfo;
    }

    public void setMinorInfo(TextView textView) {
        this.minorInfo = textView;
    }

    public TextView getTerminalInfo() {
        return this.terminalInfo;
    }

    public void setTerminalInfo(TextView textView) {
        this.terminalInfo = textView;
    }

    public ImageView getLogoImage() {
        return this.logoImage;
    }

    public void setLogoImage(ImageView imageView) {
        this.logoImage = imageView;
    }

    public TextView getStatusTV() {
        return this.statusTV;
    }

    public void setStatusTV(TextView textView) {
        this.statusTV = textView;
    }

    public ImageView getItemDividerList() {
        return this.itemDividerList;
    }

    public void setItemDividerList(ImageView imageView) {
        this.itemDividerList = imageView;
    }

    public ImageView getItemDividerGrid() {
        return this.itemDividerGrid;
    }

    public void setItemDividerGrid(ImageView imageView) {
        this.itemDividerGrid = imageView;
    }

    public TextView getRightStatusTV() {
        return this.rightStatusTV;
    }

    public void setRightStatusTV(TextView textView) {
        this.rightStatusTV = textView;
    }

    public RelativeLayout getLayoutPicture() {
        return this.layoutPicture;
    }

    public void setLayoutPicture(RelativeLayout relativeLayout) {
        this.layoutPicture = relativeLayout;
    }
}
