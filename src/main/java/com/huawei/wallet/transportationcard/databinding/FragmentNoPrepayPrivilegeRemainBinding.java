/*
 * Holds the eight views of the no-prepay privilege-remain fragment layout as final fields: a card
 * image, two text lines, a card view, a recycler view, a banner, an agreement checkbox and its
 * text. It also offers static factories that bind an existing view or inflate
 * R.layout.fragment_no_prepay_privilege_remain. Overloads without a component pass
 * DataBindingUtil's default component, and all paths end in ViewDataBinding.bind or
 * inflateInternal. Fields are assigned once in the constructor, so callers read the same view
 * instances for the binding's life.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.ui.bus.widget.BenefitsBannerView;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.ui.view.imageview.RoundedImageView;

public abstract class FragmentNoPrepayPrivilegeRemainBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final CheckBox agreementCb;

  @NonNull
  public final TextView agreementTv;

  @NonNull
  public final BenefitsBannerView benefitBanner;

  @NonNull
  public final RoundedImageView cardImg;

  @NonNull
  public final HwTextView content;

  @NonNull
  public final HwAdvancedCardView privilegeHa;

  @NonNull
  public final HwRecyclerView privilegeRv;

  @NonNull
  public final HwTextView subContent;

  /**
   * Parameters are in alphabetical field order, not in the order the views appear in the layout; a
   * subclass must pass each view in the matching position, since several share a type (content and
   * subContent are both HwTextView).
   */
  public FragmentNoPrepayPrivilegeRemainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox agreementCb, TextView agreementTv,
      BenefitsBannerView benefitBanner, RoundedImageView cardImg, HwTextView content,
      HwAdvancedCardView privilegeHa, HwRecyclerView privilegeRv, HwTextView subContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreementCb = agreementCb;
    this.agreementTv = agreementTv;
    this.benefitBanner = benefitBanner;
    this.cardImg = cardImg;
    this.content = content;
    this.privilegeHa = privilegeHa;
    this.privilegeRv = privilegeRv;
    this.subContent = subContent;
  }

  /**
   * Binds a view that already holds this layout. The layout id lets the library match the view's
   * tag before creating the binding.
   */
  public static FragmentNoPrepayPrivilegeRemainBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNoPrepayPrivilegeRemainBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the binding returned for this layout id extends this class.
    return (FragmentNoPrepayPrivilegeRemainBinding)bind(component, view, R.layout.fragment_no_prepay_privilege_remain);
  }

  @NonNull
  public static FragmentNoPrepayPrivilegeRemainBinding inflate(@NonNull LayoutInflater inflater) {
    // Reaches inflateInternal with no parent and attachToRoot false, so the caller attaches the
    // returned root.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNoPrepayPrivilegeRemainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root gives layout params to the inflated view, and receives it as a child only when
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentNoPrepayPrivilegeRemainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates and binds in one step.
    return (FragmentNoPrepayPrivilegeRemainBinding)inflateInternal(inflater, R.layout.fragment_no_prepay_privilege_remain, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentNoPrepayPrivilegeRemainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above with a null parent, so the result is detached.
    return (FragmentNoPrepayPrivilegeRemainBinding)inflateInternal(inflater, R.layout.fragment_no_prepay_privilege_remain, null, false, component);
  }
}
