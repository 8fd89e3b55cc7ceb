/*
 * Declares the two horizontal list views and the two bindable variables of the
 * fragment_solid_buscard_cover_market layout, plus static factories that inflate or bind it. The
 * presenter is typed as BaseMvvmItemPresent and the data as SolidCoverData. Values go in through
 * abstract setters and are read back by plain getters. Each factory path ends in a ViewDataBinding
 * call with this layout id, using DataBindingUtil.getDefaultComponent() when no component is
 * given.
 */
package com.huawei.wallet.cardart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.mvvm.BaseMvvmItemPresent;
import com.huawei.wallet.cardart.view.widget.HorizontalRecyclerView;
import com.huawei.wallet.cardart.viewmodel.data.SolidCoverData;

/**
 * Both recycler views are final and assigned only by the constructor, so they cannot be replaced
 * once the binding exists.
 */
public abstract class FragmentSolidBuscardCoverMarketBinding extends ViewDataBinding {
  @NonNull
  public final HorizontalRecyclerView firstRecyclerView;

  @NonNull
  public final HorizontalRecyclerView secondRecyclerView;

  @Bindable
  public BaseMvvmItemPresent itemPresent;

  @Bindable
  public SolidCoverData data;

  public FragmentSolidBuscardCoverMarketBinding(Object _bindingComponent, View _root,
      int _localFieldCount, HorizontalRecyclerView firstRecyclerView,
      HorizontalRecyclerView secondRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstRecyclerView = firstRecyclerView;
    this.secondRecyclerView = secondRecyclerView;
  }

  /**
   * Concrete subclasses decide how the presenter is stored and when the two lists are refreshed.
   */
  public abstract void setItemPresent(@Nullable BaseMvvmItemPresent itemPresent);

  @Nullable
  public BaseMvvmItemPresent getItemPresent() {
    return itemPresent;
  }

  /**
   * Same contract as setItemPresent; getData only returns whatever the field currently holds.
   */
  public abstract void setData(@Nullable SolidCoverData data);

  @Nullable
  public SolidCoverData getData() {
    return data;
  }

  @NonNull
  public static FragmentSolidBuscardCoverMarketBinding inflateView(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSolidBuscardCoverMarketBinding inflateWithParent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing root with attachToRoot false lets root supply layout params without adding the view
    // to it.
    return inflateWithParentAndComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

  @Deprecated
  @NonNull
  public static FragmentSolidBuscardCoverMarketBinding inflateWithParentAndComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSolidBuscardCoverMarketBinding>inflateInternal(inflater, R.layout.fragment_solid_buscard_cover_market, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentSolidBuscardCoverMarketBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false mean the inflated root is neither attached nor given parent layout
    // params.
    return ViewDataBinding.<FragmentSolidBuscardCoverMarketBinding>inflateInternal(inflater, R.layout.fragment_solid_buscard_cover_market, null, false, component);
  }

  public static FragmentSolidBuscardCoverMarketBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSolidBuscardCoverMarketBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    // Binds an already inflated view for this layout id and casts the result to this type.
    return (FragmentSolidBuscardCoverMarketBinding)bind(component, view, R.layout.fragment_solid_buscard_cover_market);
  }
}
