/*
 * Shows Zapper card faces, each sized to half the list width, and lets the user pick one. Each
 * product item is wrapped with a selected flag, and onBindViewHolder stores that wrapper as the
 * row view's tag. A click reaches selectItem through SelectCardItemClickListener and the static
 * onItemClick, and selectItem reads the tag. Selecting clears every flag, sets the tapped one and
 * redraws all rows; getSelectedCardProductInfoItem then reports the choice.
 */
package com.huawei.wallet.bankcard.zapper.view.adapter;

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
import java.util.List;

import unnamed.SelectCardItemClickListener;

public class SelectCardFaceAdpater extends RecyclerView.Adapter<SelectCardFaceAdpater.ViewHolder> {
    private List<CardProductInfoItemWrapper> cardWrappers = new ArrayList();
    /**
     * Kept only so its measured width can be read when sizing items.
     */
    private RecyclerView recyclerView;

    static class CardProductInfoItemWrapper {
        CardProductInfoItem item;
        /**
         * False for each new wrapper, so setData clears any earlier selection.
         */
        boolean selected = false;

        public CardProductInfoItemWrapper(CardProductInfoItem item) {
            this.item = item;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView cardFaceImage;
        private CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            this.cardFaceImage = (ImageView) itemView.findViewById(R.id.cardface_img);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
        }
    }

    public SelectCardFaceAdpater(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setData(List<CardProductInfoItem> items) {
        this.cardWrappers.clear();
        // A null list throws here; an empty list just empties the grid.
        for (CardProductInfoItem item : items) {
            this.cardWrappers.add(new CardProductInfoItemWrapper(item));
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zapper_card_face_select_list_item, parent, false);
        ViewHolder vh = new ViewHolder(itemView);
        // The listener is attached once per created view; which item it refers to is decided at
        // click time from the tag set during binding.
        itemView.setOnClickListener(new SelectCardItemClickListener(this));
        return vh;
    }

    private void selectItem(View itemView) {
        // Views without a wrapper tag, such as rows not yet bound, are ignored, and the selection
        // stays unchanged.
        if (itemView.getTag() instanceof CardProductInfoItemWrapper) {
            CardProductInfoItemWrapper selectedWrapper = (CardProductInfoItemWrapper) itemView.getTag();
            for (CardProductInfoItemWrapper wrapper : this.cardWrappers) {
                wrapper.selected = false;
            }
            selectedWrapper.selected = true;
            // A full refresh is needed because the previously selected row, wherever it is, must
            // hide its checkbox.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder != null) {
            adjustItemSize(holder);
            CardProductInfoItemWrapper wrapper = this.cardWrappers.get(position);
            holder.itemView.setTag(wrapper);
            HwGlideUtil.loadImage(holder.cardFaceImage, R.drawable.default_zapper_card, wrapper.item.getPictureUrl(), BaseCommonContext.getApplication().getResources().getDimensionPixelSize(com.huawei.base.R.dimen.card_round_corner_radius));
            holder.checkBox.setChecked(wrapper.selected);
            // The checkbox shows only on the selected item and is removed from layout otherwise.
            holder.checkBox.setVisibility(wrapper.selected ? View.VISIBLE : View.GONE);
        }
    }

    private void adjustItemSize(ViewHolder holder) {
        // Relies on the list already being measured. The item width is half of (list width minus 8
        // dp), and the height is width / 1.77. Example: a list 1080 px wide at 3x density gives a
        // margin of 24, a width of 528 and a height of 298 after truncation.
        int imageWidth = this.recyclerView.getMeasuredWidth();
        int margin = UiUtil.dp2px(getContext(), 8.0f);
        int itemWidth = (imageWidth - margin) / 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, (int) (((float) itemWidth) / 1.77f));
        holder.cardFaceImage.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return this.cardWrappers.size();
    }

    public CardProductInfoItem getSelectedCardProductInfoItem() {
        // Returns the first selected item, or null when nothing has been tapped since the last
        // setData.
        for (CardProductInfoItemWrapper wrapper : this.cardWrappers) {
            if (wrapper.selected) {
                return wrapper.item;
            }
        }
        return null;
    }

    private Context getContext() {
        return BaseCommonContext.getApplication();
    }

    // Entry point for the item click listener
    public static void onItemClick(SelectCardFaceAdpater adpater, View view) {
        adpater.selectItem(view);
    }
}
