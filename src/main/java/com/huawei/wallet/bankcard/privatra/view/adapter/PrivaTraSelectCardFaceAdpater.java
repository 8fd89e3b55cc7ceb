/*
 * Shows selectable card faces in a RecyclerView and keeps at most one of them checked. setData
 * wraps each CardProductInfoItem in an unchecked wrapper. Binding sizes the image, loads its
 * picture and puts the wrapper in the item view's tag. A click, or dispatchItemClick, reads that
 * tag, checks only that wrapper, refreshes every item and tells the listener.
 * getSelectedCardProductInfoItem then returns the checked product.
 */
package com.huawei.wallet.bankcard.privatra.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PrivaTraSelectCardFaceAdpater extends RecyclerView.Adapter<PrivaTraSelectCardFaceAdpater.ViewHolder> {

    /**
     * Its measured width, read at bind time, sets each item's size in adjustItemSize.
     */
    private RecyclerView recyclerView;
    private CardFaceClickListener clickListener;

    public PrivaTraSelectCardFaceAdpater(RecyclerView recyclerView, CardFaceClickListener listener) {
        this.recyclerView = recyclerView;
        this.clickListener = listener;
    }

    public interface CardFaceClickListener {
        void onClick();
    }

    /**
     * Pairs a product with the selection flag that onItemClick sets and
     * getSelectedCardProductInfoItem reads.
     */
    static class CardProductInfoItemWrapper{
        CardProductInfoItem item;

        boolean checked = false;

        public CardProductInfoItemWrapper(CardProductInfoItem item) {
            this.item = item;
        }
    }

    private List<CardProductInfoItemWrapper> wrappers = new ArrayList<>();

    public void setData(List<CardProductInfoItem> items) {
        // Replacing the data drops any earlier selection.
        wrappers.clear();
        for (CardProductInfoItem item : items) {
            wrappers.add(new CardProductInfoItemWrapper(item));
        }

        notifyDataSetChanged();
    }

    @Override
    public PrivaTraSelectCardFaceAdpater.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.blue_code_card_face_select_list_item, viewGroup, false);
        PrivaTraSelectCardFaceAdpater.ViewHolder holder = new PrivaTraSelectCardFaceAdpater.ViewHolder(view);
        // The handler reads the wrapper from the view's tag, which onBindViewHolder sets, so a row
        // that hasn't been bound ignores clicks.
        view.setOnClickListener(v -> onItemClick(v));
        return holder;
    }

    private void onItemClick(View v) {
        // Views whose tag isn't a wrapper are ignored, including any passed to dispatchItemClick.
        if (!(v.getTag() instanceof CardProductInfoItemWrapper)) {
            return;
        }

        CardProductInfoItemWrapper wrapper = (CardProductInfoItemWrapper) v.getTag();
        Iterator<CardProductInfoItemWrapper> i = wrappers.iterator();
        while (i.hasNext()) {
            i.next().checked = false;
        }
        wrapper.checked = true;
        // A full refresh is needed because the previously checked row, wherever it is, must hide
        // its check box.
        notifyDataSetChanged();

        if (clickListener != null) {
            clickListener.onClick();
        }
    }

    @Override
    public void onBindViewHolder(PrivaTraSelectCardFaceAdpater.ViewHolder holder, int i) {
        if (holder == null) {
            return;
        }

        adjustItemSize(holder);
        CardProductInfoItemWrapper item = wrappers.get(i);

        // The tag ties a recycled view to its current wrapper, so a click acts on the item bound
        // last.
        holder.itemView.setTag(item);

        HwGlideUtil.loadImage(
                holder.cardFaceImage,
                R.drawable.default_privatra_card_face,
                item.item.getPictureUrl(),
                BaseCommonContext.getApplication().getResources().getDimensionPixelSize(com.huawei.base.R.dimen.card_round_corner_radius));
                holder.checkBox.setChecked(item.checked);
                // The check box shows only on the checked face; other rows collapse it with GONE.
                holder.checkBox.setVisibility(item.checked ? View.VISIBLE : View.GONE);

    }

    private void adjustItemSize(ViewHolder holder) {
        // Width is half of the RecyclerView width minus 8dp, and height is width / 1.77. At 1080
        // px wide, with 8dp as 24 px, width = (1080 - 24) / 2 = 528 and height = 298.
        int width = (recyclerView.getMeasuredWidth() - UiUtil.dp2px(getContext(), 8.0f)) / 2;
        int height = (int) (width / 1.77f);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        holder.cardFaceImage.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return wrappers.size();
    }

    public CardProductInfoItem getSelectedCardProductInfoItem() {
        Iterator<CardProductInfoItemWrapper> i = wrappers.iterator();
        while (i.hasNext()) {
            CardProductInfoItemWrapper item = i.next();
            if (item.checked) {
                return item.item;
            }
        }
        // Null when nothing has been clicked since the last setData.
        return null;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView cardFaceImage;
        private CheckBox checkBox;

        public ViewHolder(View view) {
            super(view);

            cardFaceImage = view.findViewById(R.id.cardface_img);
            checkBox = view.findViewById(R.id.check_box);
        }
    }

    private Context getContext() {
        return BaseCommonContext.getApplication();
    }

    /**
     * Lets outside code run the same selection path as a tap on the given view.
     */
    public static void dispatchItemClick(PrivaTraSelectCardFaceAdpater adpater, View view) {
        adpater.onItemClick(view);
    }

}
