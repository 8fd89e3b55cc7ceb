/*
 * Builds rows for transport cards, with title rows and card rows mixed in one list of CardViewBean
 * items. getView ignores recycled views and calls createItemView, which inflates a new row each
 * time. Title beans get a group title row; card beans get the card image, corner icon, info texts,
 * optional button and bottom strip, sized from getCardWidth. Card width depends on the screen
 * width and padding captured in the constructor. setCardList, updateCards and updateCard change
 * the data and redraw all rows.
 */
package com.huawei.wallet.customview.cardpackage.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.ShadowEngineView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.TrafficCardViewBean;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.IntelligentSwipeUtil;

import java.util.ArrayList;
import java.util.List;

public class TransportationCardAdapter extends CardBaseAdapter {
    public static final String TAG = "TransportationCardAdapter";
    /**
     * setCardList stores the caller's list itself, while the constructor and updateCards copy
     * items into the current list. Which list the adapter shares with a caller therefore depends
     * on which of these ran last.
     */
    public List<CardViewBean> cardList = new ArrayList();
    public Context context;
    public int horizontalPadding = 0;
    public View.OnClickListener mImageListener;
    public Drawable placeholderDrawable;
    public int screenWidth;

    public TransportationCardAdapter(Context context2, List<CardViewBean> list, Drawable drawable) {
        this.context = context2;
        this.cardList.clear();
        this.cardList.addAll(list);
        this.placeholderDrawable = drawable;
        // Screen width and the margin_l padding are read once here, so a later configuration
        // change does not alter card width unless these public fields are updated.
        this.screenWidth = UiUtil.getScreenWidthByConfig(context2, this.mConfiguration);
        this.horizontalPadding = (int) this.context.getResources().getDimension(R.dimen.margin_l);
    }

    @Override
    public int getCardWidth() {
        // Card width is the screen width minus horizontalPadding and the safe side distance on
        // both sides, e.g. 1080 - 2×48 - 2×0 = 984 pixels.
        return this.screenWidth - (this.horizontalPadding * 2) - (UiUtil.getSafeSideDistance() * 2);
    }

    public void updateCards(List<CardViewBean> list) {
        this.cardList.clear();
        this.cardList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void setImageListener(View.OnClickListener onClickListener) {
        this.mImageListener = onClickListener;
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
        // A new row is inflated on every call, so convertView is not reused and each bind starts
        // from the layout's defaults.
        return createItemView(position);
    }

    public final View createItemView(int position) {
        View listItemView = View.inflate(this.context, R.layout.transportation_card_listview_item, null);
        TrafficCardViewBean cardViewBean = null;
        // Beans of any other type get the plain card layout with nothing bound.
        if (this.cardList.get(position) instanceof TrafficCardViewBean) {
            cardViewBean = (TrafficCardViewBean) this.cardList.get(position);
        }
        if (cardViewBean == null) {
            return listItemView;
        }
        // Title beans use a separate title layout that shows the card name with horizontalPadding
        // on both sides, and skip all card binding.
        if (cardViewBean.isTitle()) {
            View groupView = View.inflate(this.context, R.layout.transportation_title_item, null);
            TextView mTitleName = (TextView) groupView.findViewById(R.id.group_title);
            setTextIfNotEmpty(mTitleName, cardViewBean.getCardName());
            int i = this.horizontalPadding;
            mTitleName.setPadding(i, 0, i, 0);
            return groupView;
        }
        ShadowEngineView rlCardLayout = (ShadowEngineView) listItemView.findViewById(R.id.card_image_rl);
        ImageView ivCard = (ImageView) listItemView.findViewById(R.id.default_card_image);
        if (cardViewBean.getShouldRemoveColor()) {
            ImageUtil.setGrayscale(ivCard);
        }
        ImageView ivCardShadow = (ImageView) listItemView.findViewById(R.id.default_card_image_shape);
        ImageView ivAngel = (ImageView) listItemView.findViewById(R.id.angle_default_image);
        setOverseasAngleIcon(ivAngel);
        RelativeLayout viewBottom = (RelativeLayout) listItemView.findViewById(R.id.viewBottom);
        TextView txtName = (TextView) listItemView.findViewById(R.id.txtName);
        TextView txtDes01 = (TextView) listItemView.findViewById(R.id.txtDes01);
        TextView txtDes02 = (TextView) listItemView.findViewById(R.id.txtDes02);
        Button btnClick = (Button) listItemView.findViewById(R.id.btnClick);
        viewBottom.setVisibility(View.VISIBLE);
        rlCardLayout.setTag(cardViewBean);
        rlCardLayout.setOnClickListener(this.mImageListener);
        // Texts are set only when present, so fields missing from the bean keep the layout's own
        // text and visibility.
        if (cardViewBean.getMinorInfo() != null) {
            setTextColorIfSet(txtDes01, cardViewBean.getMinorInfo().getTextColor());
            setTextIfNotEmpty(txtDes01, cardViewBean.getMinorInfo().getContent());
        }
        setDefaultIconVisibility(cardViewBean.isDefault(), ivAngel);
        setTextIfNotEmpty(txtName, cardViewBean.getMainInfo());
        setTextIfNotEmpty(txtDes02, cardViewBean.getTerminalInfo());
        // The right button shows only if it exists with non-empty content. It is tagged with the
        // bean and uses the button's own listener, not the adapter's.
        if (!(cardViewBean.getRightButton() == null || TextUtils.isEmpty(cardViewBean.getRightButton().getContent()))) {
            btnClick.setVisibility(View.VISIBLE);
            btnClick.setText(cardViewBean.getRightButton().getContent());
            btnClick.setTag(cardViewBean);
            btnClick.setOnClickListener(cardViewBean.getRightButton().getClickListener());
        }
        // Without image params the row is returned with its texts bound but without sizing or
        // image loading.
        RelativeLayout.LayoutParams imageLp = (RelativeLayout.LayoutParams) ivCard.getLayoutParams();
        if (imageLp == null) {
            return listItemView;
        }
        Resources resources = this.context.getResources();
        int spaceHeight = (int) resources.getDimension(R.dimen.padding_m);
        int itemWidth = getCardWidth();
        int cardHeight = getHeightForWidth(itemWidth);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With a shadow the spacing lives in the card's bottom padding, otherwise in the bottom view's top margin
        if (rlCardLayout.isShadowShown()) {
            int i2 = this.horizontalPadding;
            rlCardLayout.setPadding(i2, 0, i2, spaceHeight);
            bottomParams.topMargin = 0;
        } else {
            int i3 = this.horizontalPadding;
            rlCardLayout.setPadding(i3, 0, i3, 0);
            bottomParams.topMargin = (int) this.context.getResources().getDimension(R.dimen.padding_m);
        }
        imageLp.width = itemWidth;
        imageLp.height = cardHeight;
        ivCard.setLayoutParams(imageLp);
        // Anchors the bottom strip to the card layout by its id, using the new params whose top
        // margin was chosen above.
        bottomParams.addRule(3, rlCardLayout.getId());
        viewBottom.setLayoutParams(bottomParams);
        // The separator shows only with separators on, more than one card and a row that is not
        // the last; it reuses the image's params to match the card size.
        if (!this.mSeparatorVisible || this.cardList.size() <= 1 || position == this.cardList.size() - 1) {
            ivCardShadow.setVisibility(View.GONE);
        } else {
            ivCardShadow.setLayoutParams(imageLp);
            ivCardShadow.setImageResource(R.drawable.card_package_item_bg);
            ivCardShadow.setVisibility(View.VISIBLE);
        }
        // The placeholder covers loading, a null URL and a failed load; no corner rounding is
        // applied to these cards.
        RequestOptions placeholderOptions = new RequestOptions()
                .placeholder(this.placeholderDrawable)
                .fallback(this.placeholderDrawable)
                .error(this.placeholderDrawable);
        WalletImageLoader.loadImage(new WalletImageRequest(
            false, "TransportationCardAdapter_createView", this.context, ivCard).setUrl(cardViewBean.getCardImageUrl()).setRequestOptions(placeholderOptions));
        return listItemView;
    }

    /**
     * When AccountComonUtil.isTouristChina is false, the overseas icon replaces the layout's
     * artwork; otherwise the layout's own image stays.
     */
    public final void setOverseasAngleIcon(ImageView ivAngel) {
        if (!AccountComonUtil.isTouristChina(this.context)) {
            ivAngel.setImageResource(R.drawable.ic_overseas_default_angel);
        }
    }

    /**
     * A null view or empty text is logged and leaves the view as inflated; only non-empty text
     * makes the view visible.
     */
    public final void setTextIfNotEmpty(TextView txtView, String text) {
        if (txtView == null) {
            LogC.errorWithFlagRaw(TAG, "Failed to setTextView for view is null", false);
        } else if (TextUtils.isEmpty(text)) {
            LogC.errorWithFlagRaw(TAG, "Failed to setTextView for text is null", false);
        } else {
            txtView.setVisibility(View.VISIBLE);
            txtView.setText(text);
        }
    }

    /**
     * A color of 0 counts as unset, so fully transparent text (color int 0) cannot be applied
     * through this method.
     */
    public final void setTextColorIfSet(TextView txtView, Integer color) {
        if (txtView != null && color != null && color.intValue() != 0) {
            txtView.setTextColor(color.intValue());
        }
    }

    /**
     * The corner icon shows only for the default card and only while IntelligentSwipeUtil reports
     * it disabled; every other case hides it.
     */
    public final void setDefaultIconVisibility(boolean isDefault, ImageView ivAngel) {
        if (isDefault) {
            if (IntelligentSwipeUtil.isEnabled()) {
                ivAngel.setVisibility(View.GONE);
            } else {
                ivAngel.setVisibility(View.VISIBLE);
            }
        } else {
            ivAngel.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps a reference to the caller's list rather than copying it; a null list is ignored and
     * the current data stays.
     */
    public void setCardList(List<CardViewBean> list) {
        if (list == null) {
            return;
        }
        this.cardList = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so a caller's edits change what the adapter shows on the next redraw.
     */
    public List<CardViewBean> getCardList() {
        List<CardViewBean> list = this.cardList;
        return list == null ? new ArrayList() : list;
    }

    /**
     * Copies the listed fields from card into the bean already at position, keeping that object,
     * so tags set on existing rows still point to it. The item must be a TrafficCardViewBean or
     * the cast throws ClassCastException.
     */
    public void updateCard(int position, TrafficCardViewBean card) {
        TrafficCardViewBean cardViewBean = (TrafficCardViewBean) this.cardList.get(position);
        cardViewBean.setTitle(card.isTitle());
        cardViewBean.setCardName(card.getCardName());
        cardViewBean.setMinorInfo(card.getMinorInfo());
        cardViewBean.setMainInfo(card.getMainInfo());
        cardViewBean.setTerminalInfo(card.getTerminalInfo());
        cardViewBean.setDefault(card.isDefault());
        cardViewBean.setRightButton(card.getRightButton());
        cardViewBean.setCardImageUrl(card.getCardImageUrl());
        cardViewBean.setOrgData(card.getOrgData());
        notifyDataSetChanged();
    }
}
