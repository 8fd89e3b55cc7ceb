/*
 * Row holder for the delete-card hint: setData formats the broken-device delete tip with the
 * card's name and puts it into the hint text.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;

/**
 * View holder showing the delete-card hint
 */
public class DeleteCardApplyHintItemView extends RecyclerView.ViewHolder {

    public TextView hintText;

    /**
     * Constructor
     *
     * @param view view of itemView
     */
    public DeleteCardApplyHintItemView(@NonNull View view) {
        super(view);
        hintText = view.findViewById(R.id.tv_hint);
    }

    /**
     * set data to view item
     *
     * @param supportedTrafficCardItem card info
     * @param activity activity object
     */
    public void setData(SupportedTrafficCardListItem supportedTrafficCardItem, Activity activity) {
        // Returns without touching the text when the activity, the item or its card name is null,
        // so the view keeps whatever text it had.
        if (activity == null || supportedTrafficCardItem == null || supportedTrafficCardItem.getCardName() == null) {
            LogC.info("DeleteCardApplyHintItemView", "setData activity is null");
            return;
        }
        String deleteCardHint = activity.getString(
            R.string.transportation_device_broken_delete_card_tips,
            supportedTrafficCardItem.getCardName());
        hintText.setText(deleteCardHint);
    }
}
