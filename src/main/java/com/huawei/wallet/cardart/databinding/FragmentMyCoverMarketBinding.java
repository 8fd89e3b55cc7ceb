/*
 * Declares the view handles and the two bindable variables of the fragment_my_cover_market layout,
 * plus static factories that inflate or bind it. Callers set itemPresent and data through the
 * abstract setters, which the concrete subclass implements; the getters only return the stored
 * fields. Every factory path ends in a ViewDataBinding call with this layout id, and the default
 * component is used when none is passed.
 */
package com.huawei.wallet.cardart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.mvvm.BaseMvvmData;
import com.huawei.wallet.cardart.mvvm.BaseMvvmItemPresent;

public abstract class FragmentMyCoverMarketBinding extends ViewDataBinding {
  @NonNull
  public final HwRecyclerView recyclerView;

  @NonNull
  public final AppCompatImageView onekeyRecoveryImage;

  @Bindable
  public BaseMvvmItemPresent itemPresent;

  @Bindable
  public BaseMvvmData data;

  public FragmentMyCoverMarketBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HwRecyclerView recyclerView, AppCompatImageView onekeyRecoveryImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.onekeyRecoveryImage = onekeyRecoveryImage;
  }

  /**
   * Subclasses implement how the presenter is stored and when views refresh.
   */
  public abstract void setItemPresent(@Nullable BaseMvvmItemPresent itemPresent);

  @Nullable
  public BaseMvvmItemPresent getItemPresent() {
    return itemPresent;
  }

  /**
   * Same contract as setItemPresent, for the data object that the list and the empty state are
   * built from.
   */
  public abstract void setData(@Nullable BaseMvvmData data);

  @Nullable
  public BaseMvvmData getData() {
    return data;
  }

  @NonNull
  public static FragmentMyCoverMarketBinding inflateView(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMyCoverMarketBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is given it supplies layout params; the view is added to it only if attachToRoot
    // is true.
    return inflateWithParentAndComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

  @Deprecated
  @NonNull
  public static FragmentMyCoverMarketBinding inflateWithParentAndComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMyCoverMarketBinding>inflateInternal(inflater, R.layout.fragment_my_cover_market, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentMyCoverMarketBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the inflated root is neither attached nor given parent layout
    // params.
    return ViewDataBinding.<FragmentMyCoverMarketBinding>inflateInternal(inflater, R.layout.fragment_my_cover_market, null, false, component);
  }

  public static FragmentMyCoverMarketBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMyCoverMarketBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    // Binds an already inflated view for this layout id and casts the result to this type.
    return (FragmentMyCoverMarketBinding)bind(component, view, R.layout.fragment_my_cover_market);
  }
}
