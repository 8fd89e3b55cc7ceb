/*
 * Displays the SwipeCardResultPictureBean entries of the items list, one
 * SwipeCardResultPictureItem per row. createItemViewHolder always creates a new picture item and
 * wraps it in the nested holder; bindItemViewHolder then fills it by calling setCardData followed
 * by bindPicture. A row is bound only when both the bean and the holder have the expected types;
 * otherwise the mismatch is logged and the view keeps whatever it showed before.
 */
package com.huawei.wallet.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.nfc.carrera.ui.swipe.view.SwipeCardResultPictureItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.ServiceCardViewHolder;
import com.huawei.wallet.model.SwipeCardResultPictureBean;

public class SwipeCardResultPictureAdapter extends BaseServiceCardAdapter {
    public static final String TAG = "SwipeCardResultPictureAdapter";

    public SwipeCardResultPictureAdapter(Context context) {
        super(context);
    }

    @Override // com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter
    public ServiceCardViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        // The view type argument is not used, so all rows share one layout.
        return new ViewHolder(new SwipeCardResultPictureItem(this.context), this);
    }

    @Override // com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter
    public void bindItemViewHolder(ServiceCardViewHolder serviceCardViewHolder, int i) {
        BaseServiceCardBean baseServiceCardBean = this.items.get(i);
        // Type checks guard the casts below, so items of another bean type are logged rather than
        // crashing the bind.
        if (!(baseServiceCardBean instanceof SwipeCardResultPictureBean)) {
            LogC.error(TAG, "onBindViewHolder bean is not instanceof SwipeCardResultPictureBean", false);
        } else if (!(serviceCardViewHolder instanceof ViewHolder)) {
            LogC.error(TAG, "onBindViewHolder holder is not instanceof SwipeCardResultPictureAdapter", false);
        } else {
            SwipeCardResultPictureBean swipeCardResultPictureBean = (SwipeCardResultPictureBean) baseServiceCardBean;
            ((ViewHolder) serviceCardViewHolder).pictureItem.setCardData(swipeCardResultPictureBean);
            ((ViewHolder) serviceCardViewHolder).pictureItem.bindPicture(swipeCardResultPictureBean);
        }
    }

    /**
     * Holds the item view with its concrete type, letting bindItemViewHolder call picture-specific
     * methods directly.
     */
    public static class ViewHolder extends ServiceCardViewHolder {
        public SwipeCardResultPictureItem pictureItem;

        public ViewHolder(SwipeCardResultPictureItem swipeCardResultPictureItem, BaseServiceCardAdapter baseServiceCardAdapter) {
            super(swipeCardResultPictureItem, baseServiceCardAdapter);
            this.pictureItem = swipeCardResultPictureItem;
        }
    }

    @Override
    public int getItemCount() {
        // Reports every item, including rows bindItemViewHolder leaves unbound.
        return this.items.size();
    }
}
