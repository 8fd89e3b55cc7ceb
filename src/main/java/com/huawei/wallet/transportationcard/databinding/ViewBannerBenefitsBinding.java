/*
 * Keeps typed references to the three views of the benefits banner layout and offers static
 * factories that either inflate that layout or wrap a view already inflated from it. Each overload
 * without a component argument forwards to its sibling with the library's default component. The
 * sibling hands the layout id to ViewDataBinding, which creates the concrete binding and returns
 * it cast to this type. The final fields are assigned once, by the constructor that the subclass
 * calls after it has located the views.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.customview.servicecard.cardbanner.SingleBannerViewPager;
import com.huawei.wallet.transportationcard.R;

public abstract class ViewBannerBenefitsBinding extends ViewDataBinding {
  @NonNull
  public final HwDotsPageIndicator dotsIndicator;

  @NonNull
  public final SingleBannerViewPager bannerPager;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * The view arguments arrive already cast from the subclass's mapped array; _localFieldCount is
   * the number of observable fields to track, and the subclass passes 0.
   */
  public ViewBannerBenefitsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HwDotsPageIndicator dotsIndicator, SingleBannerViewPager bannerPager,
      LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dotsIndicator = dotsIndicator;
    this.bannerPager = bannerPager;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static ViewBannerBenefitsBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component stays null unless the app has registered one through DataBindingUtil.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewBannerBenefitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false returns a detached root, so the caller must add
    // getRoot() to a hierarchy itself.
    return (ViewBannerBenefitsBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.view_banner_benefits, null, false, bindingComponent);
  }

  @NonNull
  public static ViewBannerBenefitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewBannerBenefitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is true the inflated view is added to root; otherwise root, if given, only
    // supplies layout parameters.
    return (ViewBannerBenefitsBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.view_banner_benefits, root, attachToRoot, bindingComponent);
  }

  public static ViewBannerBenefitsBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewBannerBenefitsBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Wraps a view already inflated from view_banner_benefits instead of inflating new views.
    return (ViewBannerBenefitsBinding)androidx.databinding.ViewDataBinding.bind(bindingComponent, view, R.layout.view_banner_benefits);
  }
}
