package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmData;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmItemPresent;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.widget.HorizontalRecyclerView;

/**
 * Binding for fragment_buscard_cover_market: a banner container, a card banner and a horizontal
 * list, bound to a BaseMvvmData source and an item-click presenter.
 */
public abstract class FragmentBuscardCoverMarketBinding extends ViewDataBinding {

  /**
   * Has an id but no bound expression. It is only exposed for callers to use directly.
   */
  @NonNull
  public final LinearLayout bannerLayout;

  /**
   * Has an id but no bound expression. It is only exposed for callers to use directly.
   */
  @NonNull
  public final CardBanner cardBanner;

  /**
   * Both its items and its item-click handler are rewritten from data and itemPresent on bind.
   */
  @NonNull
  public final HorizontalRecyclerView mRecyclerview;

  /**
   * Observed once set, so its liveData changes trigger rebinds without calling setData again.
   */
  @Bindable
  protected BaseMvvmData mData;

  /**
   * Not observed. Only calling setItemPresent updates the list's click handler.
   */
  @Bindable
  protected BaseMvvmItemPresent mItemPresent;

  protected FragmentBuscardCoverMarketBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bannerLayout, CardBanner cardBanner,
      HorizontalRecyclerView mRecyclerview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerLayout = bannerLayout;
    this.cardBanner = cardBanner;
    this.mRecyclerview = mRecyclerview;
  }

  /**
    * @return The data
    */
  @Nullable
  public BaseMvvmData getData() {
    return mData;
  }

  /**
   * Implementations must register the new object for change tracking as well as storing it.
   */
  public abstract void setData(@Nullable BaseMvvmData data);

  /**
    * @return The data
    */
  @Nullable
  public BaseMvvmItemPresent getItemPresent() {
    return mItemPresent;
  }

  /**
   * Implementations store the presenter used for item clicks and flag a rebind.
   */
  public abstract void setItemPresent(@Nullable BaseMvvmItemPresent itemPresent);

  /**
    * @param inflater The LayoutInflater used to inflate the binding layout
    * @param root The parent {@link ViewGroup} into which the binding
    *             layout is inserted
    * @param attachToRoot true to insert the inflated layout into
    *                     the root ViewGroup; if this is false, the root
    *                     parameter is only used to create a LayoutParams
    *                     for the root View
    * @return The inflated binding instance
    */
  @NonNull
  public static FragmentBuscardCoverMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
    * @param inflater The LayoutInflater used to inflate the binding layout
    * @param root The parent {@link ViewGroup} into which the binding
    *             layout is inserted
    * @param attachToRoot true to insert the inflated layout into
    *                     the root ViewGroup; if this is false, the root
    *                     parameter is only used to create a LayoutParams
    *                     for the root View
    * @param bindingComponent The binding component to use, or null
    * @return The inflated binding instance
    */
  @Deprecated
  @NonNull
  public static FragmentBuscardCoverMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is false, root is only used to build LayoutParams.
    return ViewDataBinding.<FragmentBuscardCoverMarketBinding>inflateInternal(inflater, R.layout.fragment_buscard_cover_market, root, attachToRoot, bindingComponent);
  }

  /**
    * @param inflater The LayoutInflater used to inflate the binding layout
    * @return The inflated binding instance
    */
  @NonNull
  public static FragmentBuscardCoverMarketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
    * @param inflater The LayoutInflater used to inflate the binding layout
    * @param bindingComponent The binding component to use, or null
    * @return The inflated binding instance
    */
  @Deprecated
  @NonNull
  public static FragmentBuscardCoverMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // There is no parent, so the root view gets no LayoutParams from a container and the caller
    // must attach it.
    return ViewDataBinding.<FragmentBuscardCoverMarketBinding>inflateInternal(inflater, R.layout.fragment_buscard_cover_market, null, false, bindingComponent);
  }

  /**
    * @param view The root view of the inflated binding layout
    * @return The bound binding instance
    */
  public static FragmentBuscardCoverMarketBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
    * @param view The root view of the inflated binding layout
    * @param bindingComponent The binding component to use, or null
    * @return The bound binding instance
    */
  @Deprecated
  public static FragmentBuscardCoverMarketBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id selects which binding is built, so view must be the root of
    // fragment_buscard_cover_market.
    return (FragmentBuscardCoverMarketBinding)bind(bindingComponent, view, R.layout.fragment_buscard_cover_market);
  }
}
