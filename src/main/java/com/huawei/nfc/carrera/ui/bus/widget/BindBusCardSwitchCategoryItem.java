/*
 * Holds a category subheader row in the card-switch list and shows the item's card name as its
 * title.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.wallet.transportationcard.base.util.BarrierfreeUtils;

public class BindBusCardSwitchCategoryItem extends RecyclerView.ViewHolder {
   public TextView titleText;

   public BindBusCardSwitchCategoryItem(View itemView) {
      super(itemView);
      // The subheader background is set to the sub-background color when the holder is created,
      // not on each bind.
      itemView.findViewById(R.id.hwsubheader_layout_background).setBackgroundColor(itemView.getResources().getColor(R.color.emui_color_subbg));
      this.titleText = (TextView)itemView.findViewById(R.id.hwsubheader_title_left);
      // The right-hand action view is marked not important for accessibility, so screen readers
      // skip it.
      BarrierfreeUtils.setAccessibilityImportant(itemView.findViewById(R.id.hwsubheader_action_right), false);
   }

   public void bind(SupportedTrafficCardListItem item, int position) {
      this.titleText.setText(item.getCardName());
   }
}
