/*
 * Declares the view references and two bindable variables of the bus-card cover detail layout,
 * plus static factories that inflate or bind that layout and return its binding. Each reference is
 * fixed once in the constructor from views a subclass has already located. The setters for the
 * adapter and cover item are abstract, so the subclass decides what each assignment marks dirty,
 * while the getters return the stored fields. Every factory without a component argument passes
 * DataBindingUtil's default component to the overload that takes one.
 */
package com.huawei.wallet.cardart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.view.adapter.ItemAdapter;
import com.huawei.wallet.cardart.view.widget.CardTagView;
import com.huawei.wallet.cardart.view.widget.MyListView;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.commonview.ShadowImgView;

public abstract class NfcActivityBuscardDetailCoverBinding extends ViewDataBinding {
  @NonNull
  public final TextView authorDesc;

  @NonNull
  public final ImageView authorIcon;

  @NonNull
  public final LinearLayout authorLayout;

  @NonNull
  public final TextView authorName;

  @Bindable
  public ItemAdapter mItemAdapter;

  @Bindable
  public TrafficCoverItem mTrafficCoverItem;

  @NonNull
  public final HwRecyclerView cardList;

  @NonNull
  public final CardImage cardImage;

  @NonNull
  public final LinearLayout recommendList;

  @NonNull
  public final HwProgressButton useButton;

  @NonNull
  public final ConstraintLayout useParent;

  @NonNull
  public final HwTextView changeNotice;

  @NonNull
  public final View coverDetailDivider;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final ShadowImgView shadowImage;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final LinearLayout faceNameLayout;

  @NonNull
  public final MyListView cardDescList;

  @NonNull
  public final HwButton solidButton;

  @NonNull
  public final CardTagView tagView;

  @NonNull
  public final TextView cardNameText;

  @NonNull
  public final TextView titleText;

  /**
   * The subclass passes views in this parameter order after mapping them, and _localFieldCount
   * sets how many observable objects the binding can watch through updateRegistration.
   */
  public NfcActivityBuscardDetailCoverBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView authorDesc, ImageView authorIcon, LinearLayout authorLayout,
      TextView authorName, HwRecyclerView cardList, CardImage cardImage,
      LinearLayout recommendList, HwProgressButton useButton, ConstraintLayout useParent,
      HwTextView changeNotice, View coverDetailDivider, ImageView arrowRight,
      ShadowImgView shadowImage, LinearLayout priceLayout, LinearLayout faceNameLayout,
      MyListView cardDescList, HwButton solidButton, CardTagView tagView, TextView cardNameText,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorDesc = authorDesc;
    this.authorIcon = authorIcon;
    this.authorLayout = authorLayout;
    this.authorName = authorName;
    this.cardList = cardList;
    this.cardImage = cardImage;
    this.recommendList = recommendList;
    this.useButton = useButton;
    this.useParent = useParent;
    this.changeNotice = changeNotice;
    this.coverDetailDivider = coverDetailDivider;
    this.arrowRight = arrowRight;
    this.shadowImage = shadowImage;
    this.priceLayout = priceLayout;
    this.faceNameLayout = faceNameLayout;
    this.cardDescList = cardDescList;
    this.solidButton = solidButton;
    this.tagView = tagView;
    this.cardNameText = cardNameText;
    this.titleText = titleText;
  }

  /**
   * This is abstract so that the subclass decides whether setting the adapter marks anything dirty
   * or schedules a rebind.
   */
  public abstract void setItemAdapter(@Nullable ItemAdapter itemAdapter);

  @Nullable
  public ItemAdapter getItemAdapter() {
    return mItemAdapter;
  }

  /**
   * In the subclass this setter marks the item dirty and requests a rebind, which the adapter's
   * setter does not.
   */
  public abstract void setTrafficCoverItem(@Nullable TrafficCoverItem trafficCoverItem);

  @Nullable
  public TrafficCoverItem getTrafficCoverItem() {
    return mTrafficCoverItem;
  }

  /**
   * This uses the default component, which is null unless one was set through DataBindingUtil.
   */
  @NonNull
  public static NfcActivityBuscardDetailCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NfcActivityBuscardDetailCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NfcActivityBuscardDetailCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and a false attach flag create the tree detached, so its root takes no layout
    // parameters from any container.
    return ViewDataBinding.<NfcActivityBuscardDetailCoverBinding>inflateInternal(inflater, R.layout.nfc_activity_buscard_detail_cover, null, false, component);
  }

  @Deprecated
  @NonNull
  public static NfcActivityBuscardDetailCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given it supplies layout parameters, and attachToRoot decides whether the new
    // tree is also added to it.
    return ViewDataBinding.<NfcActivityBuscardDetailCoverBinding>inflateInternal(inflater, R.layout.nfc_activity_buscard_detail_cover, root, attachToRoot, component);
  }

  /**
   * Expects the root view of the cover detail layout, because the binding is looked up by that
   * layout's id and cast to this type.
   */
  public static NfcActivityBuscardDetailCoverBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NfcActivityBuscardDetailCoverBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (NfcActivityBuscardDetailCoverBinding)bind(component, view, R.layout.nfc_activity_buscard_detail_cover);
  }
}
