/*
 * Shows card product faces in a two-column grid where one face can be picked. setCardProducts
 * wraps each product with a selected flag set to false. onBindViewHolder loads the face image,
 * sizes it from the list width and shows a check box only on the selected card. A click on a row
 * finds its wrapper through the view tag, moves the selection there, rebinds all rows and tells
 * the listener. getSelectedItem reads the pick back, and subclasses supply only the placeholder
 * image.
 */
package com.huawei.wallet.business.financialoversea.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.FinancialOversea.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SelectedCardFaceListAdapter extends RecyclerView.Adapter<SelectedCardFaceListAdapter.ViewHolder> {
    /**
     * Width-to-height ratio of a card face: height = width / 1.77.
     */
    public static final float ASPECT_RATIO = 1.77f;
    public static final int MARGIN_DP = 8;
    /**
     * Wrappers in display order. After onCardFaceClick exactly one has selected set, and after
     * setCardProducts none does.
     */
    public List<CardProductInfoItemWrapper> items = new ArrayList();
    public CardFaceClickListener mClickListener;
    public RecyclerView recyclerView;

    public abstract int getPlaceholderResId();

    public interface CardFaceClickListener {
        void onClick();
    }

    public static class CardProductInfoItemWrapper {
        public CardProductInfoItem item;
        public boolean selected = false;

        public CardProductInfoItemWrapper(CardProductInfoItem cardProductInfoItem) {
            this.item = cardProductInfoItem;
        }
    }

    public SelectedCardFaceListAdapter(RecyclerView recyclerView2, CardFaceClickListener cardFaceClickListener) {
        this.recyclerView = recyclerView2;
        this.mClickListener = cardFaceClickListener;
    }

    /**
     * Returns the product of the first wrapper flagged selected, or null when no card has been
     * picked since the last setCardProducts.
     */
    public CardProductInfoItem getSelectedItem() {
        Iterator<CardProductInfoItemWrapper> it = this.items.iterator();
        while (it.hasNext()) {
            CardProductInfoItemWrapper next = it.next();
            if (next.selected) {
                return next.item;
            }
        }
        return null;
    }

    private Context getContext() {
        return BaseCommonContext.getContext();
    }

    /**
     * 4 dp on each inner side of a cell, so two neighbouring cells add up to an 8 dp gap between
     * the columns.
     */
    private int getItemPadding() {
        return UiUtil.dipToPx(getContext(), 4.0f);
    }

    // Marks the clicked card face as the only selected one.
    @HAInstrumented
    private void onCardFaceClick(View view) {
        // Only rows bound by onBindViewHolder carry a wrapper tag; any other view is ignored apart
        // from the analytics report.
        if (!(view.getTag() instanceof CardProductInfoItemWrapper)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        CardProductInfoItemWrapper cardProductInfoItemWrapper = (CardProductInfoItemWrapper) view.getTag();
        // Clear every flag before setting the clicked one, so exactly one card stays selected.
        Iterator<CardProductInfoItemWrapper> it = this.items.iterator();
        while (it.hasNext()) {
            it.next().selected = false;
        }
        cardProductInfoItemWrapper.selected = true;
        // Rebinds all rows so the old card's check box hides and the new one's shows.
        notifyDataSetChanged();
        if (this.mClickListener != null) {
            this.mClickListener.onClick();
        }
        // Reported on both paths so the analytics instrumentation sees each click.
        ViewClickInstrumentation.clickOnView(view);
    }

    // Two cards per row, each sized to half of the list width.
    public final void updateItemLayout(ViewHolder viewHolder) {
        // Example: a measured width of 1080 px with 8 dp = 24 px gives (1080 - 24) / 2 = 528 px
        // wide and (int)(528 / 1.77) = 298 px high. Needs the list to have been measured already.
        int width = (this.recyclerView.getMeasuredWidth() - UiUtil.dipToPx(getContext(), 8.0f)) / 2;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, (int) (width / ASPECT_RATIO));
        ViewHolder.getCardFaceImage(viewHolder).setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        if (viewHolder != null) {
            updateItemLayout(viewHolder);
            CardProductInfoItemWrapper cardProductInfoItemWrapper = this.items.get(i);
            // The tag is how onCardFaceClick later finds the wrapper of the clicked row.
            viewHolder.itemView.setTag(cardProductInfoItemWrapper);
            WalletImageRequest walletImageRequest = new WalletImageRequest("ZapperSelectedCardFaceListAdapter_onBindViewHolder_cardFace", getContext(), ViewHolder.getCardFaceImage(viewHolder));
            // Rounds the image corners by 12 dp; the subclass placeholder shows until the URL
            // loads.
            RoundedCorners roundedCorners = new RoundedCorners(com.huawei.wallet.customview.util.UiUtil.dip2px(BaseCommonContext.getContext(), 12.0f));
            walletImageRequest.setRequestOptions(RequestOptions.placeholderOf(getPlaceholderResId()).transform(roundedCorners));
            walletImageRequest.setUrl(cardProductInfoItemWrapper.item.getCardPictureUrl());
            WalletImageLoader.load(walletImageRequest);
            ViewHolder.getCheckBox(viewHolder).setChecked(cardProductInfoItemWrapper.selected);
            // On unselected cards the check box is hidden rather than shown unchecked.
            ViewHolder.getCheckBox(viewHolder).setVisibility(cardProductInfoItemWrapper.selected ? View.VISIBLE : View.GONE);
            // Even positions are the start column, so they get padding only on the end side toward
            // their odd neighbour, and odd positions the reverse; the outer edges get none.
            if (i % 2 == 0) {
                ViewHolder.getLayout(viewHolder).setPaddingRelative(0, getItemPadding(), getItemPadding(), getItemPadding());
            } else {
                ViewHolder.getLayout(viewHolder).setPaddingRelative(getItemPadding(), getItemPadding(), 0, getItemPadding());
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View findViewById = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_face_select_list_item, viewGroup, false);
        final ViewHolder viewHolder = new ViewHolder(findViewById);
        // The clicked view is the row root, whose tag holds the wrapper set at bind time.
        findViewById.setOnClickListener(view -> onCardFaceClick(view));
        return viewHolder;
    }

    /**
     * Every new wrapper starts unselected, so any previous pick is lost.
     */
    public void setCardProducts(List<CardProductInfoItem> list) {
        this.items.clear();
        for (CardProductInfoItem cardProductInfoItem : list) {
            this.items.add(new CardProductInfoItemWrapper(cardProductInfoItem));
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the image, check box and padded layout of a row, looked up once per created view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView cardFaceImage;
        public CheckBox mCheckBox;
        public View mLayout;

        public ViewHolder(View view) {
            super(view);
            this.cardFaceImage = (ImageView) view.findViewById(R.id.cardface_img);
            this.mCheckBox = (CheckBox) view.findViewById(R.id.check_box);
            this.mLayout = view.findViewById(R.id.card_face_select_layout);
        }

        public static ImageView getCardFaceImage(ViewHolder viewHolder) {
            return viewHolder.cardFaceImage;
        }

        public static CheckBox getCheckBox(ViewHolder viewHolder) {
            return viewHolder.mCheckBox;
        }

        public static View getLayout(ViewHolder viewHolder) {
            return viewHolder.mLayout;
        }
    }
}
