/*
 * Declares the view handles of the fragment_cover_search_result layout and the static factories
 * that inflate or bind it. Every factory path ends in a ViewDataBinding call with
 * R.layout.fragment_cover_search_result. The overloads that take no component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.huawei.wallet.cardart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.cardart.R;

/**
 * Holds final references to six views, set once by the constructor, which a concrete subclass
 * calls. No bindable variables are declared here.
 */
public abstract class FragmentCoverSearchResultBinding extends ViewDataBinding {
  @NonNull
  public final HwViewPager viewPager;

  @NonNull
  public final View loadingLayout;

  @NonNull
  public final HwSubTabWidget subTabWidget;

  @NonNull
  public final LinearLayout noDataView;

  @NonNull
  public final HwImageView noneImage;

  @NonNull
  public final LinearLayout tabLinearView;

  public FragmentCoverSearchResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, HwViewPager viewPager, View loadingLayout,
      HwSubTabWidget subTabWidget, LinearLayout noDataView, HwImageView noneImage,
      LinearLayout tabLinearView) {
    // _localFieldCount is the number of observed fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPager = viewPager;
    this.loadingLayout = loadingLayout;
    this.subTabWidget = subTabWidget;
    this.noDataView = noDataView;
    this.noneImage = noneImage;
    this.tabLinearView = tabLinearView;
  }

  @NonNull
  public static FragmentCoverSearchResultBinding inflateView(@NonNull LayoutInflater inflater) {
    // Inflates without a parent by delegating to the component overload with the default
    // component.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCoverSearchResultBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithParentAndComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

  @Deprecated
  @NonNull
  public static FragmentCoverSearchResultBinding inflateWithParentAndComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null. When it is given, root supplies layout params, and with attachToRoot true
    // the new view is also added to it.
    return ViewDataBinding.<FragmentCoverSearchResultBinding>inflateInternal(inflater, R.layout.fragment_cover_search_result, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentCoverSearchResultBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated root gets no parent layout params and is not
    // attached anywhere.
    return ViewDataBinding.<FragmentCoverSearchResultBinding>inflateInternal(inflater, R.layout.fragment_cover_search_result, null, false, component);
  }

  public static FragmentCoverSearchResultBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCoverSearchResultBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that was already inflated; the layout id tells the binding lookup which binding
    // to create, and the result is cast to this type.
    return (FragmentCoverSearchResultBinding)bind(component, view, R.layout.fragment_cover_search_result);
  }
}
