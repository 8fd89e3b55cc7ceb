/*
 * Declares the views and two bindable variables of a search-result cover item layout, plus static
 * factories that inflate or bind that layout and return its binding. View references are fixed in
 * the constructor. The setters for the adapter and cover item are abstract for an implementing
 * class, while the getters return the stored fields. Factories without a component argument pass
 * DataBindingUtil's default component on.
 */
package com.huawei.wallet.cardart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.view.adapter.ItemAdapter;
import com.huawei.wallet.customview.CardImage;

public abstract class SearchResultCoverItemLayoutBinding extends ViewDataBinding {
  @Bindable
  public ItemAdapter mItemAdapter;

  @Bindable
  public TrafficCoverItem mTrafficCoverItem;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final CardImage coverImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final HwProgressButton actionButton;

  /**
   * A subclass supplies the located views in this order, and _localFieldCount sizes the slots for
   * observed objects.
   */
  public SearchResultCoverItemLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout rootLayout, CardImage coverImage,
      LinearLayout contentLayout, LinearLayout actionLayout, HwProgressButton actionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.coverImage = coverImage;
    this.contentLayout = contentLayout;
    this.actionLayout = actionLayout;
    this.actionButton = actionButton;
  }

  /**
   * This is abstract, so the implementing class decides what an assignment marks dirty or rebinds.
   */
  public abstract void setItemAdapter(@Nullable ItemAdapter itemAdapter);

  @Nullable
  public ItemAdapter getItemAdapter() {
    return mItemAdapter;
  }

  public abstract void setTrafficCoverItem(@Nullable TrafficCoverItem trafficCoverItem);

  @Nullable
  public TrafficCoverItem getTrafficCoverItem() {
    return mTrafficCoverItem;
  }

  @NonNull
  public static SearchResultCoverItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SearchResultCoverItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchResultCoverItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The tree is created with no parent and without attaching it, so its root takes no layout
    // parameters from a container.
    return ViewDataBinding.<SearchResultCoverItemLayoutBinding>inflateInternal(inflater, R.layout.search_result_cover_item_layout, null, false, component);
  }

  @Deprecated
  @NonNull
  public static SearchResultCoverItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given it supplies layout parameters, and attachToRoot decides whether the new
    // tree is also added to it.
    return ViewDataBinding.<SearchResultCoverItemLayoutBinding>inflateInternal(inflater, R.layout.search_result_cover_item_layout, root, attachToRoot, component);
  }

  /**
   * Expects the root view of search_result_cover_item_layout, because the binding is looked up by
   * that layout's id and cast to this type.
   */
  public static SearchResultCoverItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchResultCoverItemLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (SearchResultCoverItemLayoutBinding)bind(component, view, R.layout.search_result_cover_item_layout);
  }
}
