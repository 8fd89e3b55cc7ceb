package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmData;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmItemPresent;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.MorePresent;

/**
 * Binding for R.layout.fragment_cover_search_result. It exposes the loading view, the recycler
 * view and the no-result image, plus seven bindable variables: two data objects and five
 * presenters. Whether a setter affects the view is decided in the subclass.
 */
public abstract class FragmentCoverSearchResultBinding extends ViewDataBinding {
  @NonNull
  public final View loadingLayout;

  @NonNull
  public final RecyclerView mRecyclerview;

  @NonNull
  public final ImageView searchNoneImg;

  @Bindable
  protected BaseMvvmData mData;

  @Bindable
  protected MorePresent mCommonPresent;

  @Bindable
  protected MorePresent mCityPresent;

  @Bindable
  protected BaseMvvmItemPresent mCommonItemPresent;

  @Bindable
  protected BaseMvvmItemPresent mCityItemPresent;

  @Bindable
  protected BaseMvvmItemPresent mDefaultItemPresent;

  /**
   * The lowercase d makes the variable id BR.citydata and the accessors setCitydata and
   * getCitydata; renaming the variable renames all three.
   */
  @Bindable
  protected BaseMvvmData mCitydata;

  /**
   * The views are already resolved from the inflated layout when this runs. _localFieldCount is
   * the number of observable slots the subclass may register.
   */
  protected FragmentCoverSearchResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View loadingLayout, RecyclerView mRecyclerview,
      ImageView searchNoneImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingLayout = loadingLayout;
    this.mRecyclerview = mRecyclerview;
    this.searchNoneImg = searchNoneImg;
  }

  public abstract void setData(@Nullable BaseMvvmData data);

  @Nullable
  public BaseMvvmData getData() {
    return mData;
  }

  /**
   * commonPresent and cityPresent share the MorePresent type, so setVariable tells them apart only
   * by variable id.
   */
  public abstract void setCommonPresent(@Nullable MorePresent commonPresent);

  @Nullable
  public MorePresent getCommonPresent() {
    return mCommonPresent;
  }

  public abstract void setCityPresent(@Nullable MorePresent cityPresent);

  @Nullable
  public MorePresent getCityPresent() {
    return mCityPresent;
  }

  public abstract void setCommonItemPresent(@Nullable BaseMvvmItemPresent commonItemPresent);

  @Nullable
  public BaseMvvmItemPresent getCommonItemPresent() {
    return mCommonItemPresent;
  }

  public abstract void setCityItemPresent(@Nullable BaseMvvmItemPresent cityItemPresent);

  @Nullable
  public BaseMvvmItemPresent getCityItemPresent() {
    return mCityItemPresent;
  }

  public abstract void setDefaultItemPresent(@Nullable BaseMvvmItemPresent defaultItemPresent);

  @Nullable
  public BaseMvvmItemPresent getDefaultItemPresent() {
    return mDefaultItemPresent;
  }

  public abstract void setCitydata(@Nullable BaseMvvmData citydata);

  @Nullable
  public BaseMvvmData getCitydata() {
    return mCitydata;
  }

  /**
   * Uses the default binding component. When attachToRoot is false, root only supplies layout
   * params.
   */
  @NonNull
  public static FragmentCoverSearchResultBinding inflate(@NonNull LayoutInflater inflater,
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
  public static FragmentCoverSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCoverSearchResultBinding>inflateInternal(inflater, R.layout.fragment_cover_search_result, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no container layout params are applied to the root view.
   */
  @NonNull
  public static FragmentCoverSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static FragmentCoverSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCoverSearchResultBinding>inflateInternal(inflater, R.layout.fragment_cover_search_result, null, false, component);
  }

  /**
   * The view must be the root of a fragment_cover_search_result inflation. The result is not
   * marked non-null.
   */
  public static FragmentCoverSearchResultBinding bind(@NonNull View view) {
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
  public static FragmentCoverSearchResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentCoverSearchResultBinding)bind(component, view, R.layout.fragment_cover_search_result);
  }
}
