/*
 * Reuses TrafficCardCoverAdapter's binding for the fast app card view, but sets the card face
 * margins itself and turns a tap on the whole row into an item click. setItemWidth changes the
 * margins of the card_face_open image rather than the row width. handleBindViewHolder replaces the
 * base bind hook and passes each tap to mOnItemClickLitener, with the bound position and the item
 * currently at that index.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseDataBindingViewHolder;

/**
 * 快应用专用的adapter
 *
 */
public class TrafficFastAppAdapter extends TrafficCardCoverAdapter {

    private final static String TAG = TrafficFastAppAdapter.class.getSimpleName();

    public TrafficFastAppAdapter(Context context, int layoutId, int variableId) {
        super(context, layoutId, variableId);
    }

    /**
     * 重写该方法，单独设置快应用卡面的边距
     */
    @Override
    public void setItemWidth(View view) {
        ImageView fastAppFaceOpen = view.findViewById(R.id.card_face_open);
        // Layouts without this image keep their margins unchanged.
        if (fastAppFaceOpen == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams
                = (LinearLayout.LayoutParams) fastAppFaceOpen.getLayoutParams();
        float itemMaxMarginStart
                = fastAppFaceOpen.getContext().getResources().getDimension(R.dimen.emui_dimens_max_start);
        int start = (int) itemMaxMarginStart + UiUtil.getSafeSideDistance();
        // Start and end margins both equal start, and the bottom margin uses the tertiary text
        // margin dimension.
        layoutParams.setMargins(start, 0, start, (int) fastAppFaceOpen.getContext().getResources()
                .getDimension(R.dimen.emui_dimens_text_margin_tertiary));
    }

    @Override
    public void handleBindViewHolder(BaseDataBindingViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                handleItemClick(position, v);
            }
        });
    }

    private void handleItemClick(int position, View v) {
        // A tap that arrives before any listener is set is ignored.
        if (mOnItemClickLitener != null) {
            LogC.i(TAG, "onClick ");
            mOnItemClickLitener.onItemClick(v, position, mDatas.get(position));
        }
    }

}
