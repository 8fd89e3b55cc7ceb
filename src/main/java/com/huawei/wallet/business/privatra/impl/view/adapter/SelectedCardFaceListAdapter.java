/*
 * Grid adapter for picking one card face. setCardItems wraps each CardProductInfoItem with a
 * selected flag. onBindViewHolder sizes each image from the RecyclerView's width, loads the face
 * picture, and shows a checkbox only on the selected wrapper. Clicking a row clears every flag,
 * marks the clicked wrapper, redraws all rows and then calls the listener, which can read the
 * choice through getSelectedItem. Subclasses only choose the placeholder image.
 */
package com.huawei.wallet.business.privatra.impl.view.adapter;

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
import com.huawei.wallet.business.privatra.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SelectedCardFaceListAdapter extends RecyclerView.Adapter<SelectedCardFaceListAdapter.ViewHolder> {
    public static final int GRID_SPACING_DP = 8;
    public static final float ASPECT_RATIO = 1.77f;
    public List<CardProductInfoItemWrapper> wrappers = new ArrayList<CardProductInfoItemWrapper>();
    public RecyclerView recyclerView;
    public CardFaceClickListener clickListener;

    /**
     * A view without a wrapper tag changes no selection. Every path ends in
     * ViewClickInstrumentation.clickOnView, so the click is reported whether or not a card was
     * chosen.
     */
    @HAInstrumented
    private void handleItemClick(View view) {
        if (!(view.getTag() instanceof CardProductInfoItemWrapper)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        CardProductInfoItemWrapper item = (CardProductInfoItemWrapper) view.getTag();

        //取消所有选中
        Iterator<CardProductInfoItemWrapper> iterator = wrappers.iterator();
        while (iterator.hasNext()) {
            CardProductInfoItemWrapper curItem = iterator.next();
            curItem.selected = false;
        }

        //确保目前只有一个选中
        item.selected = true;

        //通知复选框更新
        notifyDataSetChanged();

        // The listener runs after the flags change, so getSelectedItem called inside it already
        // returns the clicked card.
        if (clickListener != null){clickListener.onClick();};
     ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Pairs a product item with its selection flag. A new wrapper starts unselected.
     */
    public static class CardProductInfoItemWrapper {
        public boolean selected = false;
        public CardProductInfoItem item;

        public CardProductInfoItemWrapper(CardProductInfoItem item) {
            this.item = item;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView cardFaceImage;
        public CheckBox checkBox;
        public View selectLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            cardFaceImage = itemView.findViewById(R.id.cardface_img);
            checkBox = itemView.findViewById(R.id.check_box);
            selectLayout = itemView.findViewById(R.id.card_face_select_layout);
        }
    }

    public SelectedCardFaceListAdapter(RecyclerView recyclerView, CardFaceClickListener listener) {
        this.recyclerView = recyclerView;
        this.clickListener = listener;
    }

    /**
     * Width is half of the RecyclerView's measured width minus 8 dp of spacing, and height is
     * width / 1.77. For example, 1088 px with 8 dp = 24 px gives (1088 - 24) / 2 = 532, and height
     * (int)(532 / 1.77) = 300.
     */
    public final void resizeCard(ViewHolder viewHolder) {
        int MeasuredWidth = recyclerView.getMeasuredWidth();
        int itemWidth = (MeasuredWidth - UiUtil.dpToPx(getAppContext(), GRID_SPACING_DP)) / 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, (int) (itemWidth / ASPECT_RATIO));
        viewHolder.cardFaceImage.setLayoutParams(params);
    }

    /**
     * Returns 4 dp, half of GRID_SPACING_DP. The end padding of one item plus the start padding of
     * the next adds up to the full 8 dp gap.
     */
    public final int getItemSpacing() {
        return UiUtil.dpToPx(getAppContext(), 4);
    }

    @Override
    public int getItemCount() {
        return wrappers.size();
    }

    /**
     * Returns the first selected wrapper's item, or null before any click or after setCardItems.
     */
    public CardProductInfoItem getSelectedItem() {
        for (CardProductInfoItemWrapper itemWrapper : wrappers) {
            if (itemWrapper.selected) {
                return itemWrapper.item;
            }
        }
        return null;
    }

    public abstract int getPlaceholderResId();

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (null == holder) {
            return;
        }
        resizeCard(holder);
        CardProductInfoItemWrapper itemWrapper = wrappers.get(position);
        // handleItemClick reads this tag back to find the row's wrapper. It must be set on every
        // bind, since holders are reused for other positions.
        holder.itemView.setTag(itemWrapper);

        WalletImageRequest walletImageRequest = new WalletImageRequest(
                "PrivaTraSelectedCardFaceListAdapter_onBindViewHolder_cardFaceList",
                BaseCommonContext.getContext(), holder.cardFaceImage);
        walletImageRequest.setUrl(itemWrapper.item.getPictureUrl());
        walletImageRequest.setRequestOptions(
                RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dpToPx(BaseCommonContext.getContext(), 12))).placeholder(getPlaceholderResId()));
        WalletImageLoader.loadImage(walletImageRequest);
        holder.checkBox.setChecked(itemWrapper.selected);
        holder.checkBox.setVisibility(itemWrapper.selected ? View.VISIBLE : View.GONE);

        // Even positions get end padding and odd positions get start padding. Relative padding
        // mirrors this under RTL, and it assumes two items per row, matching the half width set in
        // resizeCard.
        if (position % 2 == 0){
            holder.selectLayout.setPaddingRelative(0,getItemSpacing(),getItemSpacing(),getItemSpacing());
        }else {
            holder.selectLayout.setPaddingRelative(getItemSpacing(),getItemSpacing(),0,getItemSpacing());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item itself. The click
        // listener is set once per holder and finds the current item through the tag.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.privatra_card_face_select_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        itemView.setOnClickListener(v -> handleItemClick(v));
        return viewHolder;
    }

    private Context getAppContext() {
        return BaseCommonContext.getContext();
    }

    public interface CardFaceClickListener {
        void onClick();
    }

    /**
     * Every item is wrapped fresh, so an earlier selection is lost and getSelectedItem returns
     * null until the next click.
     */
    public void setCardItems(List<CardProductInfoItem> items){
        wrappers.clear();
        for (CardProductInfoItem item : items){
            wrappers.add(new CardProductInfoItemWrapper(item));
        }
        notifyDataSetChanged();
    }
}
