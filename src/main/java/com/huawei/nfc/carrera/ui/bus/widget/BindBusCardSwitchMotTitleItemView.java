/*
 * Fills the title row of the not-supported section from an item whose card name starts with an
 * 8-character type prefix. That prefix picks one of three subtitle templates. A placeholder in the
 * subtitle is replaced by a logo image span, while the content description gets literal text so
 * screen readers have words to read.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;

public class BindBusCardSwitchMotTitleItemView extends RecyclerView.ViewHolder {
   /**
    * Marks where the logo image is drawn inside the subtitle.
    */
   public static final String LOGO_PLACEHOLDER = "$$$";
   public static final String MAX_COUNT_TEXT = "330+";
   public TextView titleText;
   public TextView subtitleText;

   public BindBusCardSwitchMotTitleItemView(@NonNull View itemView) {
      super(itemView);
      this.titleText = (TextView)itemView.findViewById(R.id.nfc_notsupport_title);
      this.subtitleText = (TextView)itemView.findViewById(R.id.nfc_notsupport_subtitle);
   }

   /**
    * Does nothing except log when the activity, the item or its card name is null. Otherwise it
    * needs a name of at least 8 characters.
    */
   public void bindData(SupportedTrafficCardListItem itemData, Activity activity) {
      if (activity != null && itemData != null && itemData.getCardName() != null) {
         // The first 8 characters of the card name carry the entry type
         String cardName = itemData.getCardName().substring(8);
         this.titleText.setText(activity.getString(R.string.transportation_notsupport_title, new Object[]{cardName}));
         this.titleText.setContentDescription(activity.getString(R.string.transportation_notsupport_title, new Object[]{cardName}));
         // Both subtitle forms use the same arguments, except that the spoken one has a literal
         // name in place of the logo placeholder.
         String subTitle = activity.getString(R.string.transportation_notsupport_subtitle, new Object[]{"$$$", cardName, "330+"});
         String contentDesc = activity.getString(R.string.transportation_notsupport_subtitle, new Object[]{"交通联合", cardName, "330+"});
         // The prefix picks the template. For example, "MOT_MOVEXYZ" gives the name "XYZ" with the
         // move-in subtitle, and any prefix other than MOT_MOVE or MOT_USED keeps the default.
         if (itemData.getCardName().startsWith("MOT_MOVE")) {
            subTitle = activity.getString(R.string.transportation_notsupport_movein_subtitle, new Object[]{"$$$", cardName, "330+"});
            contentDesc = activity.getString(R.string.transportation_notsupport_movein_subtitle, new Object[]{"交通联合", cardName, "330+"});
         } else if (itemData.getCardName().startsWith("MOT_USED")) {
            subTitle = activity.getString(R.string.transportation_notsupport_can_use_subtitle, new Object[]{"$$$", cardName, "330+"});
            contentDesc = activity.getString(R.string.transportation_notsupport_can_use_subtitle, new Object[]{"交通联合", cardName, "330+"});
         }

         // The placeholder in the subtitle is replaced by the logo image
         int imageStart = subTitle.indexOf("$$$");
         int imageEnd = imageStart + "$$$".length();
         LogC.info("BindBusCardSwitchMotTitleItemView", "logo at (" + imageStart + ", " + imageEnd + ")");
         SpannableString stringBuilder = new SpannableString(subTitle);
         Drawable logo = ContextCompat.getDrawable(activity, R.drawable.mot_card_logo);
         if (logo != null) {
            // The logo is drawn at 24dp by 16dp in place of the three placeholder characters.
            logo.setBounds(0, 0, UiUtil.dpToPx(activity, 24.0F), UiUtil.dpToPx(activity, 16.0F));
            ImageSpan span = new ImageSpan(logo);
            // Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE, and the span covers the placeholder range. If
            // the logo drawable is missing, the placeholder text itself stays visible.
            stringBuilder.setSpan(span, imageStart, imageEnd, 17);
         }

         this.subtitleText.setText(stringBuilder);
         this.subtitleText.setContentDescription(contentDesc);
      } else {
         LogC.info("BindBusCardSwitchMotTitleItemView", "setData activity is null");
      }
   }
}
