/*
 * Holds a title row's icon and text and sets them from a card item's type in bindTitle: type 2
 * gets the failure icon and tip, type 4 gets the success icon and tip. Any other type leaves both
 * views as they were, so a reused holder keeps its earlier content.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.wallet.transportationcard.R;

public class DeleteCardApplyTitleItemView extends RecyclerView.ViewHolder {
    public final TextView titleText;
    public final ImageView typeIcon;

    public DeleteCardApplyTitleItemView(@NonNull View deleteTitle) {
        super(deleteTitle);
        this.typeIcon = (ImageView) deleteTitle.findViewById(R.id.type_icon);
        this.titleText = (TextView) deleteTitle.findViewById(R.id.tv_title);
    }

    public void bindTitle(SupportedTrafficCardListItem cardListItem) {
        if (cardListItem.getType() == 2) {
            this.typeIcon.setImageResource(R.drawable.icon_digitalize_fail);
            this.titleText.setText(R.string.transportation_device_broken_delete_card_notsupport_tips);
        } else if (cardListItem.getType() == 4) {
            this.typeIcon.setImageResource(R.drawable.icon_digitalize_success);
            this.titleText.setText(R.string.transportation_device_broken_delete_card_support_tips);
        }
    }
}
