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
 * Binding for R.layout.fragment_my_cover_market. It exposes one recycler view and two bindable
 * variables, data and cityItemPresent.
 */
public abstract class FragmentMyCoverMarketBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView mRecyclerview;

  @Bindable
  protected BaseMvvmItemPresent mCityItemPresent;

  @Bindable
  protected BaseMvvmData mData;

  /**
   * mRecyclerview is already resolved from the inflated layout when this runs. _localFieldCount is
   * the number of observable slots the subclass may register.
   */
  protected FragmentMyCoverMarketBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView mRecyclerview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mRecyclerview = mRecyclerview;
  }

  /**
   * The setters are abstract; whether a change schedules a rebind depends on the subclass.
   */
  public abstract void setData(@Nullable BaseMvvmData data);

  @Nullable
  public BaseMvvmData getData() {
    return mData;
  }

  public abstract void setCityItemPresent(@Nullable BaseMvvmItemPresent cityItemPresent);

  @Nullable
  public BaseMvvmItemPresent getCityItemPresent() {
    return mCityItemPresent;
  }

  /**
   * Uses the default binding component. When attachToRoot is false, root only supplies layout
   * params.
   */
  @NonNull
  public static FragmentMyCoverMarketBinding inflate(@NonNull LayoutInflater inflater,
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
  public static FragmentMyCoverMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMyCoverMarketBinding>inflateInternal(inflater, R.layout.fragment_my_cover_market, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no container layout params are applied to the root view.
   */
  @NonNull
  public static FragmentMyCoverMarketBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static FragmentMyCoverMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMyCoverMarketBinding>inflateInternal(inflater, R.layout.fragment_my_cover_market, null, false, component);
  }

  /**
   * The view must be the root of a fragment_my_cover_market inflation. The result is not marked
   * non-null.
   */
  public static FragmentMyCoverMarketBinding bind(@NonNull View view) {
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
  public static FragmentMyCoverMarketBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentMyCoverMarketBinding)bind(component, view, R.layout.fragment_my_cover_market);
  }
}
