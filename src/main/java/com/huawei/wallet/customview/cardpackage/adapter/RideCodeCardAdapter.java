/*
 * Shows ride-code cards as rows inflated from ridecode_card_listview_item, with a ViewHolder
 * cached in each row's tag. getView only creates or reuses the row and then calls bindItem.
 * bindItem binds the bean and calls layoutItem to size the card, its shadow and the separator.
 * Each card image shows only the placeholder drawable given at construction; no remote image is
 * requested here. Items that are not RideCodeCardViewBean are left unbound.
 */
package com.huawei.wallet.customview.cardpackage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.ShadowEngineView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.RideCodeCardViewBean;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class RideCodeCardAdapter extends CardBaseAdapter {
    public static final String TAG = "RideCodeCardAdapter";
    public List<CardViewBean> cardList = new ArrayList();
    public Context context;
    public View.OnClickListener imageListener;
    public Drawable placeholderDrawable;

    @Override
    public int getCardWidth() {
        return UiUtil.getCardItemWidth(this.context, this.mConfiguration);
    }

    /**
     * Holds a row's child views. Its constructor is private, but the enclosing adapter can still
     * call it, so holders are built only by this adapter.
     */
    public static class ViewHolder {
        public RelativeLayout cardImageLayout;
        public ImageView cardImage;
        public TextView cardName;
        public ImageView cardShape;
        public ShadowEngineView shadowView;

        private ViewHolder() {
        }
    }

    public RideCodeCardAdapter(Context context2, List<CardViewBean> list, Drawable drawable) {
        this.context = context2;
        this.cardList.clear();
        this.cardList.addAll(list);
        this.placeholderDrawable = drawable;
    }

    /**
     * Sizes the image to getCardWidth, with the height from the base class's getHeightForWidth.
     * The shadow view gets the same width, is padding_l taller and is horizontally centered. The
     * separator shape shows only when separators are on, there are at least two cards and the row
     * is not the last; with two cards, row 0 gets it and row 1 does not.
     */
    public void layoutItem(ViewHolder holderItem, int position) {
        RelativeLayout.LayoutParams imageLp = (RelativeLayout.LayoutParams) holderItem.cardImage.getLayoutParams();
        int cardItemWidth = getCardWidth();
        imageLp.width = cardItemWidth;
        imageLp.height = getHeightForWidth(cardItemWidth);
        holderItem.cardImage.setLayoutParams(imageLp);
        int spaceHeight = (int) this.context.getResources().getDimension(R.dimen.padding_l);
        RelativeLayout.LayoutParams shadowLp = (RelativeLayout.LayoutParams) holderItem.shadowView.getLayoutParams();
        shadowLp.width = cardItemWidth;
        shadowLp.height = getHeightForWidth(cardItemWidth) + spaceHeight;
        shadowLp.addRule(14);
        holderItem.shadowView.setLayoutParams(shadowLp);
        if (!this.mSeparatorVisible || this.cardList.size() <= 1 || position == this.cardList.size() - 1) {
            holderItem.cardShape.setVisibility(View.GONE);
            return;
        }
        // The separator shares the image's params object, so it matches the card's size exactly.
        holderItem.cardShape.setLayoutParams(imageLp);
        holderItem.cardShape.setImageResource(R.drawable.card_package_item_bg);
        holderItem.cardShape.setVisibility(View.VISIBLE);
    }

    public void updateCards(List<CardViewBean> list) {
        this.cardList.clear();
        this.cardList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A non-ride item returns before anything is set, so a recycled row keeps whatever the
     * previous bind left in it. Otherwise the card area is tagged with its bean for the shared
     * click listener, the name is set and the image is reset to the placeholder before layout.
     */
    public final void bindItem(ViewHolder holderItem, int position) {
        CardViewBean item = this.cardList.get(position);
        RideCodeCardViewBean rideCardItem = item instanceof RideCodeCardViewBean ? (RideCodeCardViewBean) item : null;
        if (rideCardItem == null) {
            return;
        }
        holderItem.cardImageLayout.setTag(rideCardItem);
        holderItem.cardImageLayout.setOnClickListener(this.imageListener);
        holderItem.cardName.setText(rideCardItem.getCardName());
        holderItem.cardImage.setImageDrawable(this.placeholderDrawable);
        layoutItem(holderItem, position);
    }

    @Override
    public void setImageListener(View.OnClickListener onClickListener) {
        this.imageListener = onClickListener;
    }

    @Override
    public int getCount() {
        List<CardViewBean> list = this.cardList;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        List<CardViewBean> list = this.cardList;
        if (list == null) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holderItem;
        View coreView;
        if (convertView == null) {
            holderItem = new ViewHolder();
            View coreView2 = LayoutInflater.from(this.context).inflate(R.layout.ridecode_card_listview_item, (ViewGroup) null);
            holderItem.shadowView = (ShadowEngineView) coreView2.findViewById(R.id.shadow_view);
            holderItem.cardImageLayout = (RelativeLayout) coreView2.findViewById(R.id.card_image_rl);
            holderItem.cardImage = (ImageView) coreView2.findViewById(R.id.card_image);
            holderItem.cardShape = (ImageView) coreView2.findViewById(R.id.card_image_shape);
            holderItem.cardName = (TextView) coreView2.findViewById(R.id.card_name_tv);
            coreView2.setTag(holderItem);
            coreView = coreView2;
        } else {
            holderItem = (ViewHolder) convertView.getTag();
            coreView = convertView;
        }
        bindItem(holderItem, position);
        return coreView;
    }
}
