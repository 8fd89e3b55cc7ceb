/*
 * Holds view references for one card row, set through setters and read back through getters, with
 * no logic of its own. In the shown adapter only cardImage and statusTV are filled, and the holder
 * is tied to its row through setTag. The other fields stay null unless some caller sets them, and
 * their getters then return null.
 */
package com.huawei.wallet.accesscard.ui.cardlist.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.wallet.customview.CardImage;

public class WhiteCardViewHolder {
    private TextView mainInfo;
    private ImageView itemDividerList;
    private ImageView itemDividerGrid;
    private ImageView cardLogo;
    private View maskView;
    private TextView minorInfo;
    private TextView rightStatusTV;
    /**
     * The adapter clears this image's Glide request and rescales it on every bind, so it is always
     * reset before reuse.
     */
    private CardImage cardImage;
    private RelativeLayout layoutPicture;
    /**
     * Its visibility, text and background are all set again on every bind, so reused rows never
     * keep a stale label.
     */
    private TextView statusTV;

    public TextView getStatusTV() {
        return this.statusTV;
    }

    public void setStatusTV(TextView statusTV) {
        this.statusTV = statusTV;
    }

    public CardImage getCardImage() {
        return this.cardImage;
    }

    public void setCardImage(CardImage cardImage) {
        this.cardImage = cardImage;
    }

    public ImageView getCardLogo() {
        return this.cardLogo;
    }

    public void setCardLogo(ImageView cardLogo) {
        this.cardLogo = cardLogo;
    }

    public TextView getMainInfo() {
        return this.mainInfo;
    }

    public void setMainInfo(TextView mainInfo) {
        this.mainInfo = mainInfo;
    }

    public View getMaskView() {
        return this.maskView;
    }

    public void setMaskView(View maskView) {
        this.maskView = maskView;
    }

    public TextView getMinorInfo() {
        return this.minorInfo;
    }

    public void setMinorInfo(TextView minorInfo) {
        this.minorInfo = minorInfo;
    }

    public ImageView getItemDividerList() {
        return this.itemDividerList;
    }

    public void setItemDividerList(ImageView itemDividerList) {
        this.itemDividerList = itemDividerList;
    }

    public ImageView getItemDividerGrid() {
        return this.itemDividerGrid;
    }

    public void setItemDividerGrid(ImageView itemDividerGrid) {
        this.itemDividerGrid = itemDividerGrid;
    }

    public TextView getRightStatusTV() {
        return this.rightStatusTV;
    }

    public void setRightStatusTV(TextView rightStatusTV) {
        this.rightStatusTV = rightStatusTV;
    }

    public RelativeLayout getLayoutPicture() {
        return this.layoutPicture;
    }

    public void setLayoutPicture(RelativeLayout layoutPicture) {
        this.layoutPicture = layoutPicture;
    }
}
