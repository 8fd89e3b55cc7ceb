/*
 * Binds the bus-card cover detail layout to a TrafficCoverItem. It shows priceLayout only when
 * CardArtUtils treats the item as a solid cover and fills two text views from the item and its
 * display price. It hides the second text when the item's DisplayRuleData marks the price visible.
 * setTrafficCoverItem and property changes of the DisplayRuleData set bits under the object lock,
 * and executeBindings takes the mask and recomputes only the affected views. The DisplayRuleData
 * is observed through slot 0 and registered again on every pass that rereads it.
 */
package com.huawei.wallet.cardart.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.view.adapter.ItemAdapter;
import com.huawei.wallet.cardart.view.widget.CardTagView;
import com.huawei.wallet.cardart.view.widget.MyListView;
import com.huawei.wallet.cardart.viewmodel.data.DisplayRuleData;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.commonview.ShadowImgView;

public class NfcActivityBuscardDetailCoverBindingImpl extends NfcActivityBuscardDetailCoverBinding {
  @Nullable
  public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Ids of views without binding expressions map to slots 4 to 22, while slots 0 to 3 hold the
    // root, priceLayout and the two price text views, which are found by their binding tags.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.buscard_sample_pic, 4);
    sViewsWithIds.put(R.id.iv_shadow_detail, 5);
    sViewsWithIds.put(R.id.ll_tv_face_name, 6);
    sViewsWithIds.put(R.id.tv_card_name, 7);
    sViewsWithIds.put(R.id.tag_ll, 8);
    sViewsWithIds.put(R.id.lv_card_desc, 9);
    sViewsWithIds.put(R.id.cover_detail_divider, 10);
    sViewsWithIds.put(R.id.author_layout, 11);
    sViewsWithIds.put(R.id.author_icon, 12);
    sViewsWithIds.put(R.id.author_name, 13);
    sViewsWithIds.put(R.id.author_desc, 14);
    sViewsWithIds.put(R.id.icArrowRight, 15);
    sViewsWithIds.put(R.id.buscard_sample_recommendList, 16);
    sViewsWithIds.put(R.id.titleDetailRecommendLayout, 17);
    sViewsWithIds.put(R.id.buscard_sample_cardlist, 18);
    sViewsWithIds.put(R.id.buscard_sample_use_parent, 19);
    sViewsWithIds.put(R.id.buscard_sample_use, 20);
    sViewsWithIds.put(R.id.solid_btn, 21);
    sViewsWithIds.put(R.id.change_notice, 22);
  }

  @NonNull
  public final RelativeLayout mboundView0;

  @NonNull
  public final TextView mboundView2;

  @NonNull
  public final TextView mboundView3;

  /* flag mapping
      flag 0 (0x1L): trafficCoverItem.displayRuleData
      flag 1 (0x2L): trafficCoverItem
      flag 3 (0x8L): trafficCoverItem.displayRuleData.priceVisible
      flag 4 (0x10L): invalidate all
      flag 5 (0x20L) / flag 6 (0x40L): isSolidCoverItem false / true
      flag 7 (0x80L) / flag 8 (0x100L): priceVisible false / true
  flag mapping end*/
  public long mDirtyFlags = -1L;

  public NfcActivityBuscardDetailCoverBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
  }

  public NfcActivityBuscardDetailCoverBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Slot 1 becomes priceLayout through the base constructor, and one local field slot is kept
    // for observing the DisplayRuleData.
    super(bindingComponent, root, 1, (TextView) bindings[14], (ImageView) bindings[12], (LinearLayout) bindings[11], (TextView) bindings[13], (HwRecyclerView) bindings[18], (CardImage) bindings[4], (LinearLayout) bindings[16], (HwProgressButton) bindings[20], (ConstraintLayout) bindings[19], (HwTextView) bindings[22], (View) bindings[10], (ImageView) bindings[15], (ShadowImgView) bindings[5], (LinearLayout) bindings[1], (LinearLayout) bindings[6], (MyListView) bindings[9], (HwButton) bindings[21], (CardTagView) bindings[8], (TextView) bindings[17], (TextView) bindings[7]);
    this.priceLayout.setTag(null);
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (TextView) bindings[3];
    this.mboundView3.setTag(null);
    setRootTag(root);
    // This narrows the all-ones initial mask to the invalidate bit 0x10, which is in both masks
    // executeBindings tests (0x12 and 0x1b), so the first pass sets every bound view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.trafficCoverItem == variableId) {
      setTrafficCoverItem((com.huawei.wallet.cardart.bean.TrafficCoverItem) variable);
    }
    else if (BR.itemAdapter == variableId) {
      setItemAdapter((com.huawei.wallet.cardart.view.adapter.ItemAdapter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItemAdapter(@Nullable ItemAdapter ItemAdapter) {
    // This only stores the adapter: no bit is set, no rebind is requested and executeBindings
    // never reads it, so the assignment alone changes no view.
    this.mItemAdapter = ItemAdapter;
  }

  @Override
  public void setTrafficCoverItem(@Nullable TrafficCoverItem TrafficCoverItem) {
    this.mTrafficCoverItem = TrafficCoverItem;
    synchronized(this) {
      // Bit 0x2 belongs to both 0x12 and 0x1b, so a new item recomputes the solid-cover
      // visibility, both price texts and the price-visible rule.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.trafficCoverItem);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onDisplayRuleDataChanged((DisplayRuleData) object, fieldId);
    }
    return false;
  }

  /**
   * Both recognized ids return true so that a rebind is scheduled, and any other property of
   * DisplayRuleData is ignored.
   */
  public final boolean onDisplayRuleDataChanged(DisplayRuleData displayRuleData, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.priceVisible) {
      synchronized(this) {
          // Only 0x8 is set here, which matches 0x1b but not 0x12, so the next pass updates
          // mboundView3's visibility without rereading the solid-cover check or the prices.
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the mask under the lock keeps any bits set by a change during the pass
    // for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String priceStrikePrice = null;
    com.huawei.wallet.cardart.bean.TrafficCoverItem trafficCoverItem = mTrafficCoverItem;
    int trafficCoverItemPriceStrikeLayoutVISIBLEViewGONE = 0;
    boolean trafficCoverItemDisplayRuleDataPriceVisible = false;
    com.huawei.wallet.cardart.viewmodel.data.DisplayRuleData trafficCoverItemDisplayRuleData = null;
    int miswalletCardArtCardArtUtilsIsSolidCoverItemTrafficCoverItemViewVISIBLEViewGONE = 0;
    boolean miswalletCardArtCardArtUtilsIsSolidCoverItemTrafficCoverItem = false;
    int trafficCoverItemDisplayRuleDataPriceVisibleViewGONEViewVISIBLE = 0;

    if ((dirtyFlags & 0x1bL) != 0) {


      // Solid-cover state and display price are computed only for a new item or a full
      // invalidation, and they are used only under the same mask below, so their defaults never
      // reach a view.
      if ((dirtyFlags & 0x12L) != 0) {
          // read CardArtUtils.isSolidCoverItem(trafficCoverItem)
        miswalletCardArtCardArtUtilsIsSolidCoverItemTrafficCoverItem = com.huawei.wallet.cardart.util.CardArtUtils.isSolidCoverItem(trafficCoverItem);
        if((dirtyFlags & 0x12L) != 0) {
          if(miswalletCardArtCardArtUtilsIsSolidCoverItemTrafficCoverItem) {
              dirtyFlags |= 0x40L;
          }
          else {
              dirtyFlags |= 0x20L;
          }
        }
        // With no item the display price stays null and is passed to setMidLineText as null.
        if (trafficCoverItem != null) {
          // read trafficCoverItem.displayPrice
          priceStrikePrice = trafficCoverItem.getDisplayPrice();
        }

        // read CardArtUtils.isSolidCoverItem(trafficCoverItem) ? View.VISIBLE : View.GONE
        miswalletCardArtCardArtUtilsIsSolidCoverItemTrafficCoverItemViewVISIBLEViewGONE = ((miswalletCardArtCardArtUtilsIsSolidCoverItemTrafficCoverItem) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      }


        // read trafficCoverItem.displayRuleData
        trafficCoverItemDisplayRuleData = ((trafficCoverItem != null) ? trafficCoverItem.getDisplayRuleData() : null);
      // This block runs on every pass with any tracked bit, so replacing the item moves
      // observation to the new DisplayRuleData, and a null item leaves nothing observed.
      updateRegistration(0, trafficCoverItemDisplayRuleData);


        // read trafficCoverItem.displayRuleData.priceVisible
        trafficCoverItemDisplayRuleDataPriceVisible = ((trafficCoverItemDisplayRuleData != null) ? trafficCoverItemDisplayRuleData.isPriceVisible() : false);
      if((dirtyFlags & 0x1bL) != 0) {
        if(trafficCoverItemDisplayRuleDataPriceVisible) {
            dirtyFlags |= 0x100L;
        }
        else {
            dirtyFlags |= 0x80L;
        }
      }

        // read trafficCoverItem.displayRuleData.priceVisible ? View.GONE : View.VISIBLE
        trafficCoverItemDisplayRuleDataPriceVisibleViewGONEViewVISIBLE = ((trafficCoverItemDisplayRuleDataPriceVisible) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
    }
    if ((dirtyFlags & 0x12L) != 0) {

        // priceLayout is VISIBLE only when CardArtUtils.isSolidCoverItem accepts the item, and
        // otherwise GONE, which also removes its space.
        this.priceLayout.setVisibility(miswalletCardArtCardArtUtilsIsSolidCoverItemTrafficCoverItemViewVISIBLEViewGONE);
        // setPrice receives the whole item, which may be null here, rather than a single value.
        com.huawei.wallet.cardart.view.adapter.ItemAdapter.setPrice(this.mboundView2, trafficCoverItem);
        com.huawei.wallet.cardart.view.adapter.ItemAdapter.setMidLineText(this.mboundView3, priceStrikePrice);
    }
    // mboundView3 is GONE when the rules mark the price visible, and VISIBLE when they do not or
    // when the item or its rules are missing, so a null item yields VISIBLE.
    if ((dirtyFlags & 0x1bL) != 0) {

        this.mboundView3.setVisibility(trafficCoverItemDisplayRuleDataPriceVisibleViewGONEViewVISIBLE);
    }
  }
}
