/*
 * Holds typed references to the seven views of the benefits card layout: a banner, a list, two
 * containers, two tag labels and a title text. Overloads without a component use the library's
 * default one and reach ViewDataBinding with the view_benefits layout id. ViewDataBinding builds
 * the subclass and returns it cast to this type. The subclass constructor supplies the views once
 * they have been mapped.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.huawei.nfc.carrera.ui.bus.widget.BenefitsBannerView;
import com.huawei.nfc.carrera.ui.bus.widget.MyListView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.multilang.MultiLanguageTextView;
import com.huawei.wallet.transportationcard.R;

public abstract class ViewBenefitsBinding extends ViewDataBinding {
  @NonNull
  public final BenefitsBannerView benefitBanner;

  @NonNull
  public final MyListView benefitList;

  @NonNull
  public final LinearLayout layoutBenefits;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final MultiLanguageTextView tag1Text;

  @NonNull
  public final MultiLanguageTextView tag2Text;

  @NonNull
  public final HwTextView tvCardWelfare;

  /**
   * The banner argument is stored as benefitBanner and the rest go to fields of the same name; all
   * fields are final, so none is reassigned later.
   */
  public ViewBenefitsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BenefitsBannerView banner, MyListView benefitList, LinearLayout layoutBenefits,
      LinearLayout layoutTitle, MultiLanguageTextView tag1Text, MultiLanguageTextView tag2Text,
      HwTextView tvCardWelfare) {
    super(_bindingComponent, _root, _localFieldCount);
    this.benefitBanner = banner;
    this.benefitList = benefitList;
    this.layoutBenefits = layoutBenefits;
    this.layoutTitle = layoutTitle;
    this.tag1Text = tag1Text;
    this.tag2Text = tag2Text;
    this.tvCardWelfare = tvCardWelfare;
  }

  @NonNull
  public static ViewBenefitsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, which is null until the app registers one with DataBindingUtil.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewBenefitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and without attaching, so no parent layout parameters apply and the
    // caller must insert the root.
    return (ViewBenefitsBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.view_benefits, null, false, bindingComponent);
  }

  @NonNull
  public static ViewBenefitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the root is added to the given parent; the returned binding is the
    // same either way.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewBenefitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ViewBenefitsBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.view_benefits, root, attachToRoot, bindingComponent);
  }

  public static ViewBenefitsBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewBenefitsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Binds to a view already inflated from view_benefits rather than creating new views.
    return (ViewBenefitsBinding)androidx.databinding.ViewDataBinding.bind(bindingComponent, view, R.layout.view_benefits);
  }
}
