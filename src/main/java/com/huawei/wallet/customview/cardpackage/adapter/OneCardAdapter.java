/*
 * Binds a list of CardViewBean items to card rows, one inflated default_card_listview_item layout
 * per row, with a ViewHolder cached in the row's tag. getView reuses recycled rows, picks the
 * status or activation label from the bean's status, and sets the number and corner icon. It then
 * hands sizing and image loading to setViewParams, which takes the width from getCardWidth and the
 * height from the base class's getHeightForWidth. updateCards replaces the whole list and redraws.
 * The listener from setImageListener is attached only when a row is first inflated, so it must be
 * set before rows are created.
 */
package com.huawei.wallet.customview.cardpackage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.ShadowEngineView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.ArrayList;
import java.util.List;

public class OneCardAdapter extends CardBaseAdapter {
    public static final int CORNER_RADIUS_DP = 12;
    public static final int PADDING_SMALL = 2;
    public static final int STATE_NONE = 0;
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;
    public static final int STATUS_DISABLED = 3;
    public static final String TAG = "OneCardAdapter";
    /**
     * The adapter's own list: the constructor and updateCards copy the caller's items into it, so
     * later edits to the caller's list are not seen until updateCards is called again.
     */
    public List<CardViewBean> cardList = new ArrayList();
    public Context context;
    public boolean editMode = false;
    public View.OnClickListener imageListener;
    public Drawable placeholderDrawable;

    @Override
    public int getCardWidth() {
        return UiUtil.getCardItemWidth(this.context, this.mConfiguration);
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById; it is stored as the row
     * view's tag.
     */
    public static class ViewHolder {
        public RelativeLayout bottomView;
        public ImageView cardImage;
        public ImageView cardShape;
        public TextView cardNumber;
        public ImageView angleImage;
        public TextView statusText;
        public ShadowEngineView shadowView;
        public TextView activateText;
    }

    public OneCardAdapter(Context context, List<CardViewBean> list, Drawable drawable) {
        this.context = context;
        this.cardList.clear();
        this.cardList.addAll(list);
        this.placeholderDrawable = drawable;
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    public final void loadCardImage(CardViewBean cardViewBean, ImageView cardImage) {
        UiUtil.setCardIconVisibility(cardViewBean, cardImage);
    }

    /**
     * Clears and refills the list in place rather than swapping the reference, then asks the list
     * to redraw every row.
     */
    public void updateCards(List<CardViewBean> list) {
        this.cardList.clear();
        this.cardList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void setImageListener(View.OnClickListener imageListener2) {
        this.imageListener = imageListener2;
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
        // Ids are plain positions, so they shift whenever updateCards reorders or removes cards.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        CardViewBean cardViewBean = this.cardList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.default_card_listview_item, (ViewGroup) null);
            RelativeLayout imageRl = (RelativeLayout) view.findViewById(R.id.card_image_rl);
            viewHolder.cardImage = (ImageView) view.findViewById(R.id.default_card_image);
            viewHolder.cardShape = (ImageView) view.findViewById(R.id.default_card_image_shape);
            viewHolder.angleImage = (ImageView) view.findViewById(R.id.angle_default_image);
            viewHolder.cardNumber = (TextView) view.findViewById(R.id.default_card_number);
            viewHolder.statusText = (TextView) view.findViewById(R.id.invalid_status_tv);
            viewHolder.activateText = (TextView) view.findViewById(R.id.pending_activation_card);
            // The card area carries its bean as tag, so the shared imageListener can tell which
            // card was tapped from the clicked view.
            imageRl.setTag(cardViewBean);
            viewHolder.bottomView = (RelativeLayout) view.findViewById(R.id.viewBottom);
            viewHolder.shadowView = (ShadowEngineView) view.findViewById(R.id.shadow_view);
            imageRl.setOnClickListener(this.imageListener);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            ((RelativeLayout) convertView.findViewById(R.id.card_image_rl)).setTag(cardViewBean);
            view = convertView;
        }
        int status = cardViewBean.getStatus();
        // Both labels are reset before the status switch because a recycled row may still show the
        // labels of the card it held before.
        viewHolder.statusText.setVisibility(View.VISIBLE);
        viewHolder.statusText.setText(cardViewBean.getCardStatus());
        viewHolder.activateText.setVisibility(View.GONE);
        // Status 1 shows the status text in white (-1 is opaque white as an Android color int) on
        // a background picked by the right-to-left check. Status 0 and 3 hide it and show the
        // activation label instead. Any other status shows neither label.
        if (status == 1) {
            viewHolder.statusText.setTextColor(-1);
            viewHolder.statusText.setBackgroundResource(UiUtil.isRtlLayout() ? R.drawable.shape_disabled_bg_rtl : R.drawable.shape_disabled_bg);
            alignStatusLabel(viewHolder.statusText);
        } else if (status == 0 || status == 3) {
            viewHolder.statusText.setVisibility(View.GONE);
            bindActivateLabel(viewHolder, cardViewBean);
        } else {
            viewHolder.statusText.setVisibility(View.GONE);
        }
        viewHolder.cardNumber.setText(cardViewBean.getCardNumber());
        // Picks the corner icon artwork by region; UiUtil then decides from the bean whether the
        // icon is shown at all.
        if (!AccountComonUtil.isChina2()) {
            viewHolder.angleImage.setImageResource(R.drawable.ic_overseas_default_angel);
        } else {
            viewHolder.angleImage.setImageResource(R.drawable.img_angle_default);
        }
        loadCardImage(cardViewBean, viewHolder.angleImage);
        // This adapter keeps the bottom strip hidden for every row.
        viewHolder.bottomView.setVisibility(View.GONE);
        setViewParams(position, viewHolder.cardImage, viewHolder.cardShape, viewHolder.shadowView, cardViewBean);
        viewHolder.cardImage.setContentDescription(cardViewBean.getCardName());
        return view;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Moves the label onto the card image's top-end corner. One earlier rule is removed and the
     * margins are zeroed, so only the two new anchors decide where it sits. Then dim_margin_8
     * padding is applied horizontally and dim_margin_2 vertically.
     */
    public final void alignStatusLabel(View pending_activation) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pending_activation.getLayoutParams();
        params.removeRule(11);
        params.setMargins(0, 0, 0, 0);
        // Align the label's end and top edges with the card image
        params.addRule(19, R.id.default_card_image);
        params.addRule(6, R.id.default_card_image);
        pending_activation.setLayoutParams(params);
        int pxPaddingL = this.context.getResources().getDimensionPixelSize(R.dimen.dim_margin_8);
        int pxPaddingM = this.context.getResources().getDimensionPixelSize(R.dimen.dim_margin_2);
        pending_activation.setPadding(pxPaddingL, pxPaddingM, pxPaddingL, pxPaddingM);
    }

    /**
     * Used for status 0 and 3 rows. Campus passes show their right status and all other cards
     * their card status, with a background and layout direction that follow the right-to-left
     * check. A null holder, bean or label leaves the row unchanged.
     */
    public final void bindActivateLabel(ViewHolder viewHolder, CardViewBean cardViewBean) {
        if (viewHolder != null && cardViewBean != null) {
            TextView activateText = viewHolder.activateText;
            if (activateText != null) {
                activateText.setVisibility(View.VISIBLE);
                if (CampusPassTypeUtil.isCampusPackage(cardViewBean.getCardPassType())) {
                    viewHolder.activateText.setText(cardViewBean.getCardRightStatus());
                } else {
                    viewHolder.activateText.setText(cardViewBean.getCardStatus());
                }
                viewHolder.activateText.setBackgroundResource(UiUtil.isRtlLayout() ? R.drawable.shape_activate_bg_rtl : R.drawable.shape_activate_bg);
                viewHolder.activateText.setLayoutDirection(UiUtil.isRtlLayout() ? 1 : 0);
                int paddingH = this.context.getResources().getDimensionPixelSize(R.dimen.dim_margin_8);
                int paddingV = this.context.getResources().getDimensionPixelSize(R.dimen.dim_margin_2);
                viewHolder.activateText.setPadding(paddingH, paddingV, paddingH, paddingV);
            }
        }
    }

    /**
     * Sizes the shadow view, card image and separator shape from getCardWidth, then loads the card
     * picture with 12dp rounded corners and sets its frame. The shadow is padding_l taller than
     * the card and horizontally centered. Nothing is done if the image has no layout params.
     */
    public final void setViewParams(int position, ImageView ivCard, ImageView ivCardShadow, ShadowEngineView shadowView, CardViewBean cardViewBean) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivCard.getLayoutParams();
        if (params == null) {
            return;
        }
        int pxBottomSpaceHeightL = (int) this.context.getResources().getDimension(R.dimen.padding_l);
        int cardItemWidth = getCardWidth();
        RelativeLayout.LayoutParams phantomLayoutParams = (RelativeLayout.LayoutParams) shadowView.getLayoutParams();
        phantomLayoutParams.width = cardItemWidth;
        phantomLayoutParams.height = getHeightForWidth(cardItemWidth) + pxBottomSpaceHeightL;
        phantomLayoutParams.addRule(14);
        shadowView.setLayoutParams(phantomLayoutParams);
        params.width = cardItemWidth;
        params.height = getHeightForWidth(cardItemWidth);
        ivCard.setLayoutParams(params);
        // The separator shape reuses the image's params so it covers the card exactly. It shows
        // only when separators are on, there are at least two cards and this row is not the last;
        // with three cards, rows 0 and 1 get it and row 2 does not.
        if (this.mSeparatorVisible && this.cardList.size() > 1 && position != this.cardList.size() - 1) {
            ivCardShadow.setLayoutParams(params);
            ivCardShadow.setImageResource(R.drawable.card_package_item_bg);
            ivCardShadow.setVisibility(View.VISIBLE);
        } else {
            ivCardShadow.setVisibility(View.GONE);
        }
        RoundedCorners bitmapTransformation = new RoundedCorners(UiUtil.dpToPx(this.context, 12.0f));
        RequestOptions  placeholderOptions = new RequestOptions()
                .placeholder(this.placeholderDrawable);
        // The placeholder drawable serves while loading, when the source is null (fallback) and
        // when loading fails (error), so the row shows it in each of those cases.
        RequestOptions  imageOptions = RequestOptions.bitmapTransform(bitmapTransformation)
                .fallback(this.placeholderDrawable)
                .error(this.placeholderDrawable)
                .apply(placeholderOptions);
        // Status 0 rows, and campus passes without an image URL, show the bundled campus preview;
        // every other card loads getCardImageUrl with the same options.
        if (cardViewBean.getStatus() == 0 || (TextUtils.isEmpty(cardViewBean.getCardImageUrl()) && CampusPassTypeUtil.isCampusPackage(cardViewBean.getCardPassType()))) {
            WalletImageLoader.loadImage(new WalletImageRequest(false, "OneCardAdapter_setViewParams_default_card_image", this.context, ivCard).setResId(R.drawable.ps_campus_preview).setRequestOptions(imageOptions));
        } else {
            WalletImageLoader.loadImage(new WalletImageRequest(false, "OneCardAdapter_setViewParams_default_card_image", this.context, ivCard).setUrl(cardViewBean.getCardImageUrl()).setRequestOptions(imageOptions));
        }
        // Status 3 cards and campus passes get no frame. Other cards get the item_onecard_bg frame
        // with 2 pixels of padding on each side, passed as raw pixels rather than dp.
        if (3 == cardViewBean.getStatus() || CampusPassTypeUtil.isCampusPackage(cardViewBean.getCardPassType())) {
            ivCard.setBackgroundResource(0);
            ivCard.setPadding(0, 0, 0, 0);
            return;
        }
        ivCard.setBackgroundResource(R.drawable.item_onecard_bg);
        ivCard.setPadding(PADDING_SMALL, PADDING_SMALL, PADDING_SMALL, PADDING_SMALL);
    }
}
