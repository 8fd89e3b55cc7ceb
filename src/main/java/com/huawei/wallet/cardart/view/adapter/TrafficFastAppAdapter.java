/*
 * Lays out a traffic card fast app row. setItemWidth is used to set the margins of the open icon
 * rather than to size the row. Binding only attaches a click listener, which sends the position
 * and the data item at that position to the item presenter.
 */
package com.huawei.wallet.cardart.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.mvvm.BaseDataBindingViewHolder;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;

/**
 * traffic card fast app adapter
 */
class TrafficFastAppAdapter extends TrafficCardCoverAdapter {
    public static final String logTag = "TrafficFastAppAdapter";

    public TrafficFastAppAdapter(Context context, int variable, int cardType) {
        super(context, variable, cardType);
    }

    @Override
    public void setItemWidth(View view) {
        ImageView openIcon = (ImageView) view.findViewById(R.id.card_face_open);
        // Rows without the open icon are left untouched.
        if (openIcon == null) {
            return;
        }
        // The cast needs the icon's parent to be a LinearLayout; the margins are then written
        // straight into the icon's existing layout params.
        LinearLayout.LayoutParams openIconLayoutParams = (LinearLayout.LayoutParams) openIcon.getLayoutParams();
        // The start and end margins are equal: wallet_dimens_max_start plus the safe side
        // distance, with a bottom margin of wallet_dimens_text_margin_tertiary.
        int margin = (int) openIcon.getContext().getResources().
                getDimension(com.huawei.cp3.R.dimen.wallet_dimens_max_start)
                + UiUtil.getSafeSideDistance();
        openIconLayoutParams
            .setMargins(margin, 0, margin, (int) openIcon.getContext().getResources().
                getDimension(com.huawei.cp3.R.dimen.wallet_dimens_text_margin_tertiary));
    }

    @HAInstrumented
    public final void handleItemClick(int position, View view) {
        // The click does nothing until a presenter is set, but it is always passed to the
        // analytics instrumentation.
        if (itemPresenter != null) {
            LogC.info(logTag, "onClick ");
            itemPresenter.onItemClick(view, position, data.get(position));
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void bindItemView(BaseDataBindingViewHolder holder, final int position) {
        // Sets only the row click listener, with the position captured at bind time; no data is
        // bound here.
        holder.itemView.setOnClickListener(view -> handleItemClick(position,view));
    }
}
