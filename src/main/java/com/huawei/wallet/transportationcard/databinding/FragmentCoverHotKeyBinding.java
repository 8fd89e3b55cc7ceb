package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmData;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmItemPresent;

/**
 * Binding for R.layout.fragment_cover_hot_key. It exposes the recycler view and two bindable
 * variables, data and itemPresent. The concrete setters, which schedule rebinds, are in the
 * subclass.
 */
public abstract class FragmentCoverHotKeyBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  protected BaseMvvmData mData;

  @Bindable
  protected BaseMvvmItemPresent mItemPresent;

  /**
   * recyclerView is already resolved from the inflated layout when this runs. _localFieldCount is
   * the number of observable slots the subclass may register.
   */
  protected FragmentCoverHotKeyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  public abstract void setData(@Nullable BaseMvvmData data);

  @Nullable
  public BaseMvvmData getData() {
    return mData;
  }

  public abstract void setItemPresent(@Nullable BaseMvvmItemPresent itemPresent);

  @Nullable
  public BaseMvvmItemPresent getItemPresent() {
    return mItemPresent;
  }

  /**
   * Uses the default binding component. When attachToRoot is false, root only supplies layout
   * params and the view is not added to it.
   */
  @NonNull
  public static FragmentCoverHotKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too much compilation error in case
   * DataBinding classes are not generated. If you want to use custom
   * DataBindingComponent, you need to ensure DataBinding classes are properly
   * generated first.
   */
  @Deprecated
  @NonNull
  public static FragmentCoverHotKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCoverHotKeyBinding>inflateInternal(inflater, R.layout.fragment_cover_hot_key, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no container layout params are applied to the root view.
   */
  @NonNull
  public static FragmentCoverHotKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too much compilation error in case
   * DataBinding classes are not generated. If you want to use custom
   * DataBindingComponent, you need to ensure DataBinding classes are properly
   * generated first.
   */
  @Deprecated
  @NonNull
  public static FragmentCoverHotKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCoverHotKeyBinding>inflateInternal(inflater, R.layout.fragment_cover_hot_key, null, false, component);
  }

  /**
   * The view must be the root of a fragment_cover_hot_key inflation. Unlike inflate, the result is
   * not marked non-null.
   */
  public static FragmentCoverHotKeyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too much compilation error in case
   * DataBinding classes are not generated. If you want to use custom
   * DataBindingComponent, you need to ensure DataBinding classes are properly
   * generated first.
   */
  @Deprecated
  public static FragmentCoverHotKeyBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCoverHotKeyBinding)bind(component, view, R.layout.fragment_cover_hot_key);
  }
}
