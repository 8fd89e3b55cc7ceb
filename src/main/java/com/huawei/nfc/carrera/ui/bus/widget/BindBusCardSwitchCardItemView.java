/*
 * Binds one supported transit-card row in the card-switch list and reuses the same holder as rows
 * scroll. bindItem is the entry point. It resets the operate button, updates the tag and layout
 * through updateTagView and updateCardLayout, picks a background from the first/last flags, loads
 * the card picture, and fills the name, description and status or button text. Group-head rows
 * also show how many non-head cards share their issuer group, with an arrow drawable. Image loads
 * stamp the icon's view tag so that a late result is dropped once the holder shows another card.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchOperator;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.TransportationCardManager;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportUIUtil;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.ui.view.imageview.RoundedImageView;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views of one card row, found once in the constructor and reused each time the row is
 * rebound.
 */
public class BindBusCardSwitchCardItemView extends RecyclerView.ViewHolder {
   /**
    * Same resource name that formatBalance looks up by its literal value.
    */
   public static final String BALANCE_RES_NAME = "swipe_bali_traffic_balance";
   public final View rootView;
   public final RoundedImageView cardIcon;
   public final TextView cardTypeText;
   public final TextView cardDescriptionText;
   public final TextView cardSubtitleText;
   public final TextView cardStatusText;
   public final HwButton operateButton;
   public final LinearLayout cardInfoLayout;
   public final AddTransportCardListTagView tagView;
   public final TextView cardNumText;
   public final ImageView nextStepIcon;
   public final View footline;
   public final RelativeLayout parentLayout;
   public RelativeLayout nextStepLayout;
   public RelativeLayout.LayoutParams nextStepLayoutParams;

   /**
    * Every view is looked up from the inflated row here, and the divider gets its fixed color once
    * rather than on each bind.
    */
   public BindBusCardSwitchCardItemView(View view) {
      super(view);
      this.rootView = view;
      this.cardIcon = (RoundedImageView)view.findViewById(R.id.bus_card_icon);
      this.cardTypeText = (TextView)view.findViewById(R.id.bus_card_type);
      this.cardDescriptionText = (TextView)view.findViewById(R.id.bus_card_description);
      this.cardSubtitleText = (TextView)view.findViewById(R.id.bus_card_subtitle);
      this.cardStatusText = (TextView)view.findViewById(R.id.bus_card_status);
      this.operateButton = (HwButton)view.findViewById(R.id.bt_operate);
      this.cardInfoLayout = (LinearLayout)view.findViewById(R.id.card_info_ll);
      this.tagView = (AddTransportCardListTagView)view.findViewById(R.id.tag_ll);
      this.cardNumText = (TextView)view.findViewById(R.id.bus_card_num);
      this.nextStepIcon = (ImageView)view.findViewById(R.id.next_step);
      this.footline = view.findViewById(R.id.bus_card_info_footline);
      this.footline.setBackgroundColor(BaseCommonContext.getContext().getColor(R.color.traffic_switchcard_divider_color));
      this.parentLayout = (RelativeLayout)view.findViewById(R.id.rl_parent);
      // The next-step layout and its params are only assigned in elder mode, so they stay null
      // otherwise, and every later use of them is guarded by the same isElderMode check.
      if (ElderModeUtil.isElderMode()) {
         this.nextStepLayout = (RelativeLayout)view.findViewById(R.id.next_step_rl);
         this.nextStepLayoutParams = (RelativeLayout.LayoutParams)this.nextStepLayout.getLayoutParams();
      }

   }

   /**
    * Switches between the icon-hidden and icon-shown layouts, then refreshes the group count. Both
    * branches set padding and visibility explicitly, because a recycled holder keeps whatever the
    * previous row left.
    */
   public final void updateCardLayout(SupportedTrafficCardListItem item, Map<String, List<SupportedTrafficCardListItem>> textByGroupHead) {
      if (CardControlUtil.isCardHidden(item)) {
         this.cardIcon.setVisibility(View.GONE);
         if (ElderModeUtil.isElderMode()) {
            // In elder mode a hidden icon leaves room for text, so the info block gets 12dp left
            // and 52dp right padding instead of none.
            this.cardInfoLayout.setPadding(UiUtil.dpToPx(this.rootView.getContext(), 12.0F), 0, UiUtil.dpToPx(this.rootView.getContext(), 52.0F), 0);
            // Center the next-step area in its parent while the icon is hidden
            this.nextStepLayoutParams.addRule(13);
            this.nextStepLayout.setLayoutParams(this.nextStepLayoutParams);
            // Caps the status width at one text-size in pixels, so longer status text wraps in
            // this layout.
            this.cardStatusText.setMaxWidth((int)this.cardStatusText.getTextSize());
         } else {
            this.cardInfoLayout.setPadding(0, 0, 0, 0);
         }
      } else {
         if (ElderModeUtil.isElderMode()) {
            // Passing 0 as the anchor removes the centering rule that the hidden-icon branch may
            // have added to this recycled holder.
            this.nextStepLayoutParams.addRule(13, 0);
            this.nextStepLayout.setLayoutParams(this.nextStepLayoutParams);
            // Lifts the width cap set by the hidden-icon branch.
            this.cardStatusText.setMaxWidth(Integer.MAX_VALUE);
         }

         this.cardInfoLayout.setPadding(0, 0, 0, 0);
         this.cardIcon.setVisibility(View.VISIBLE);
      }

      this.updateGroupHeader(textByGroupHead, item);
   }

   /**
    * Only a group-head row with a non-null map shows the count line; every other row hides it. For
    * example, a head whose group maps to [head, A, B] counts 2 and shows the plural text for 2
    * with an arrow at its end.
    */
   public final void updateGroupHeader(Map<String, List<SupportedTrafficCardListItem>> textByGroupHead, SupportedTrafficCardListItem item) {
      if (textByGroupHead != null && item != null && item.isGroupHead()) {
         // The iterator comes from the same map that is passed as the third argument, so
         // collectSameGroup can look up the matching key.
         ArrayList groupList = this.collectSameGroup(textByGroupHead.entrySet().iterator(), item, textByGroupHead);
         if (ListUtils.isEmpty(groupList)) {
            this.cardNumText.setVisibility(View.GONE);
            return;
         }

         if (this.rootView == null) {
            return;
         }

         this.cardNumText.setVisibility(View.VISIBLE);
         int total = groupList.size();
         this.cardNumText.setText(this.rootView.getResources().getQuantityString(R.plurals.card_unit_total, total, new Object[]{Integer.valueOf(total)}));
         // setCompoundDrawables draws nothing unless the drawable has bounds, so the arrow is
         // given a fixed 21dp by 12dp box first.
         int height = UiUtil.dpToPx(this.rootView.getContext(), 12.0F);
         int width = UiUtil.dpToPx(this.rootView.getContext(), 21.0F);
         Drawable arrow;
         // An issue-entrance state of -1 selects the up arrow; every other state shows the down
         // arrow.
         if (-1 == item.getIssueEntranceState()) {
            arrow = AppCompatResources.getDrawable(BaseCommonContext.getContext(), R.drawable.ic_public_up);
            arrow.setBounds(0, 0, width, height);
            this.cardNumText.setCompoundDrawables((Drawable)null, (Drawable)null, arrow, (Drawable)null);
         } else {
            arrow = AppCompatResources.getDrawable(BaseCommonContext.getContext(), R.drawable.ic_public_down);
            arrow.setBounds(0, 0, width, height);
            this.cardNumText.setCompoundDrawables((Drawable)null, (Drawable)null, arrow, (Drawable)null);
         }
      } else {
         this.cardNumText.setVisibility(View.GONE);
      }
   }

   /**
    * Walks all map entries but only reads the list under the key equal to the item's issuer group.
    * It keeps members of that group that are not heads, and skips any member already added. A null
    * list is skipped, and a group with no match gives an empty list, which hides the count.
    */
   public final ArrayList<SupportedTrafficCardListItem> collectSameGroup(Iterator<Map.Entry<String, List<SupportedTrafficCardListItem>>> iterator, SupportedTrafficCardListItem item, Map<String, List<SupportedTrafficCardListItem>> textByGroupHead) {
      ArrayList groupList = new ArrayList();

      while(iterator.hasNext()) {
         String groupKey = (String)((Map.Entry)iterator.next()).getKey();
         if (groupKey.equals(item.getIssuerGroup())) {
            List tempList = (List)textByGroupHead.get(groupKey);
            if (tempList == null) {
               continue;
            }

            Iterator itemIterator = tempList.iterator();

            while(itemIterator.hasNext()) {
               SupportedTrafficCardListItem tempItem = (SupportedTrafficCardListItem)itemIterator.next();
               if (!groupList.contains(tempItem) && item.getIssuerGroup().equals(tempItem.getIssuerGroup()) && !tempItem.isGroupHead()) {
                  groupList.add(tempItem);
               }
            }
         }
      }

      return groupList;
   }

   public HwButton getOperateButton() {
      return this.operateButton;
   }

   public RoundedImageView getCardIcon() {
      return this.cardIcon;
   }

   /**
    * Every per-row view state is set on each call, starting with hiding the button, because
    * holders are recycled between rows of different kinds.
    */
   public void bindItem(SupportedTrafficCardListItem item, int position, boolean isFirst, boolean isLast, Map<String, List<SupportedTrafficCardListItem>> textByGroupHead) {
      this.operateButton.setVisibility(View.GONE);
      this.updateTagView(item, textByGroupHead);
      // The last row hides its divider.
      this.setFootlineVisibility(this.footline, isLast);
      this.bindProductImage(item);
      this.updateTagView(item, textByGroupHead);
      if (BaseActionBarUtil.isDarkTheme(this.itemView.getContext())) {
         TransportUIUtil.setSelectItemClickDarkBackground(this.parentLayout, isFirst, isLast);
      } else {
         TransportUIUtil.setSelectItemClickBackground(this.parentLayout, isFirst, isLast);
      }

      this.cardTypeText.setText(MultiLangOperate.getInstance(this.itemView.getContext()).getCardDisplayName(item));
      this.updateDescriptionText(item);
      // Search-result rows swap the status text and arrow for an operate button whose label
      // depends on the card status.
      if (item.isSearchForMot()) {
         this.nextStepIcon.setVisibility(View.INVISIBLE);
         this.cardStatusText.setVisibility(View.INVISIBLE);
         this.operateButton.setVisibility(View.VISIBLE);
         this.updateOperateText(item);
      } else {
         this.cardStatusText.setText(BindBusCardSwitchOperator.getCardStatusText(this.itemView.getContext(), item));
         this.cardStatusText.setVisibility(View.VISIBLE);
         // The arrow is hidden for entrance state 1, for the swipe-global case, and for group
         // heads. Group heads show the count line instead.
         if (item.getIssueEntranceState() == 1 || this.isSwipeGlobalStatus(item, position)) {
            this.nextStepIcon.setVisibility(View.INVISIBLE);
         } else if (item.isGroupHead()) {
            this.updateGroupHeader(textByGroupHead, item);
            this.nextStepIcon.setVisibility(View.INVISIBLE);
         } else {
            this.nextStepIcon.setVisibility(View.VISIBLE);
         }
      }

   }

   /**
    * True only for status 2 at adapter position 18; bindItem uses it to hide the arrow.
    */
   public final boolean isSwipeGlobalStatus(SupportedTrafficCardListItem item, int position) {
      return 2 == item.getStatus() && position == 18;
   }

   public final void setFootlineVisibility(View view, boolean hide) {
      if (hide) {
         view.setVisibility(View.GONE);
      } else {
         view.setVisibility(View.VISIBLE);
      }

   }

   /**
    * Uses the product group id as the image key when present, otherwise the product id. The key is
    * stamped on the icon before loading so that loadCardImage and the async callback can check it.
    */
   public final void bindProductImage(SupportedTrafficCardListItem item) {
      String tag;
      if (TextUtils.isEmpty(item.getProductGroupid())) {
         tag = item.getProductId();
      } else {
         tag = item.getProductGroupid();
      }

      this.cardIcon.setTag(tag);
      this.loadCardImage(tag);
   }

   public final void loadCardImage(String tag) {
      // The load proceeds only while the icon's tag still matches the requested key.
      if (this.cardIcon.getTag().equals(tag)) {
         // Checks the in-memory picture cache first and goes to the database only on a miss.
         Bitmap bitmap = CardPicRescManager.getInstance(this.cardIcon.getContext()).getCachedCardBitmap(tag, "BusCardSwitch");
         if (bitmap == null) {
            CardProductInfoItem card = WalletCardInfoDBManager.getInstance(this.cardIcon.getContext()).getCardProductInfo(tag);
            if (card == null || card.getPictureUrl() == null) {
               // Without a stored picture URL, the bitmap comes synchronously from the picture
               // manager using mode 2.
               this.cardIcon.setImageBitmap(CardPicRescManager.getInstance(this.cardIcon.getContext()).getCardBitmap(tag, 2, "BusCardSwitch"));
               return;
            }

            // No cached bitmap: load the product picture URL, applying it only if the icon still shows this card
            RoundedCorners rounds = new RoundedCorners(UiUtil.dpToPx(this.cardIcon.getContext(), 8.0F));
            // The tag changes from the product key to the URL, which is the value the callback
            // compares against.
            this.cardIcon.setTag(card.getPictureUrl());
            ((RequestBuilder)((RequestBuilder)((RequestBuilder)Glide.with(this.cardIcon.getContext()).asBitmap().load(Uri.parse(card.getPictureUrl())).placeholder(R.drawable.bus_card_default)).fallback(R.drawable.bus_card_default)).apply(RequestOptions.bitmapTransform(rounds).error(R.drawable.bus_card_default)).error(R.drawable.bus_card_default)).into(new SimpleTarget<Bitmap>() {
               @Override
               public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                  // If the holder was rebound meanwhile, its tag holds a different key and the
                  // late bitmap is discarded.
                  if (BindBusCardSwitchCardItemView.this.getCardIcon().getTag().equals(card.getPictureUrl())) {
                     BindBusCardSwitchCardItemView.this.getCardIcon().setImageBitmap(resource);
                  }

               }
            });
         } else {
            this.cardIcon.setImageBitmap((new WeakReference<>(bitmap)).get());
         }

      }
   }

   /**
    * Builds the card-number-and-balance line, or returns an empty string when there is no view
    * context. A blank balance is formatted as "0". The format arguments are swapped in
    * right-to-left locales, so the balance comes first there and the card number comes first
    * otherwise.
    */
   public final String formatBalance(SupportedTrafficCardListItem item) {
      if (this.rootView != null && this.rootView.getContext() != null) {
         String cardNumber = TransportationCardManager.getInstance().getCardNumber(this.rootView.getContext(), item.getIssuerId());
         String balance = item.getBalance();
         String cardBalance;
         if (StringUtil.isEmpty(balance, true)) {
            cardBalance = "0";
         } else {
            cardBalance = balance;
         }

         String formattedBalance = TransportMoneyUtil.getInstance().formatMoney(cardBalance);
         return RtlUtil.isRtl() ? this.rootView.getContext().getString(ResourceUtil.getStringId(this.rootView.getContext(), "swipe_bali_traffic_balance"), new Object[]{formattedBalance, cardNumber}) : this.rootView.getContext().getString(ResourceUtil.getStringId(this.rootView.getContext(), "swipe_bali_traffic_balance"), new Object[]{cardNumber, formattedBalance});
      } else {
         return "";
      }
   }

   /**
    * Status 2 shows the swipe-global label and 16 the move-in label; any other status shows the
    * open-card label.
    */
   public final void updateOperateText(SupportedTrafficCardListItem item) {
      if (this.operateButton != null && item != null) {
         int status = item.getStatus();
         switch(status) {
         case 2:
            this.operateButton.setText(R.string.transportation_card_to_swipe_global);
            break;
         case 16:
            this.operateButton.setText(R.string.wallet_move_in_current_device);
            break;
         default:
            this.operateButton.setText(R.string.transportation_home_guide_opencard);
         }

      }
   }

   /**
    * Forced search results take their description and subtitle from the issuer's JSON, using the
    * keys linkText and linkSubTitle. Missing keys give empty text. If the JSON text is empty or
    * fails to parse, both views are left as they were, and a parse failure is only logged.
    */
   public final void updateDescriptionText(SupportedTrafficCardListItem item) {
      if (item.isForceShowInSearch()) {
         String searchInfo = IssuerInfoUtils.getForceShowInSearchResult(this.itemView.getContext(), item.getIssuerId());
         if (!TextUtils.isEmpty(searchInfo)) {
            try {
               JSONObject searchInfoObj = new JSONObject(searchInfo);
               this.cardDescriptionText.setVisibility(View.VISIBLE);
               this.cardDescriptionText.setText(searchInfoObj.optString("linkText"));
               this.cardSubtitleText.setVisibility(View.VISIBLE);
               this.cardSubtitleText.setText(searchInfoObj.optString("linkSubTitle"));
            } catch (JSONException e) {
               LogC.error("BindBusCardSwitchCardItem", "JSONException");
            }
         }

      } else {
         // Search rows with status 16 show the formatted balance instead of the product
         // description.
         this.cardSubtitleText.setVisibility(View.GONE);
         String cardDescription;
         if (item.isSearchForMot() && item.getStatus() == 16) {
            cardDescription = this.formatBalance(item);
            this.cardDescriptionText.setText(cardDescription);
            this.cardDescriptionText.setVisibility(View.VISIBLE);
         } else {
            cardDescription = this.getCardDescription(item);
            // An empty description hides its view rather than leaving an empty line.
            if (TextUtils.isEmpty(cardDescription)) {
               this.cardDescriptionText.setVisibility(View.GONE);
            } else {
               this.cardDescriptionText.setText(cardDescription);
               this.cardDescriptionText.setVisibility(View.VISIBLE);
            }

         }
      }
   }

   /**
    * Search rows with status 16 hide the tag and skip updateCardLayout entirely. All others store
    * the item as the tag view's tag and refresh the icon layout and group count.
    */
   public final void updateTagView(SupportedTrafficCardListItem item, Map<String, List<SupportedTrafficCardListItem>> textByGroup) {
      if (item.isSearchForMot() && item.getStatus() == 16) {
         this.tagView.setVisibility(View.GONE);
      } else {
         this.tagView.setVisibility(View.VISIBLE);
         this.tagView.setTag(item);
         this.updateCardLayout(item, textByGroup);
      }
   }

   /**
    * Falls back to the sub-description when there is no multi-language text, or when the resolver
    * returns its input unchanged.
    */
   public final String getCardDescription(SupportedTrafficCardListItem item) {
      if (TextUtils.isEmpty(item.getMultilangCardDesc())) {
         return item.getSubCardDescription();
      } else {
         String multiResult = MultiLangOperate.getInstance(this.itemView.getContext()).resolveMultiLangName(item.getMultilangCardDesc());
         return TextUtils.equals(multiResult, item.getMultilangCardDesc()) ? item.getSubCardDescription() : multiResult;
      }
   }
}
