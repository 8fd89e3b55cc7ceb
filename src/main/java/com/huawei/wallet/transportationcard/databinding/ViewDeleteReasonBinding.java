/*
 * Exposes the six reason radio buttons and the refund tips views of the delete-reason layout as
 * final fields. It also provides factories that inflate view_delete_reason or bind an
 * already-inflated view of it. Overloads without a component fall back to the library's default.
 * Every path ends in ViewDataBinding, which returns the concrete subclass cast to this type.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationcard.R;

public abstract class ViewDeleteReasonBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton reason1Radio;

  @NonNull
  public final RadioButton reason2Radio;

  @NonNull
  public final RadioButton reason3Radio;

  @NonNull
  public final RadioButton reason4Radio;

  @NonNull
  public final RadioButton reason5Radio;

  @NonNull
  public final RadioButton reason6Radio;

  @NonNull
  public final LinearLayout refundTipsLayout;

  @NonNull
  public final HwTextView refundTipsDesc;

  /**
   * Parameters named checkboxReasonN are stored in the matching reasonNRadio fields. The order
   * here must match the order in which the subclass passes its cast slots, since all six share the
   * RadioButton type and a swap would still compile.
   */
  public ViewDeleteReasonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton reason1Radio, RadioButton checkboxReason2Radio,
      RadioButton checkboxReason3Radio, RadioButton checkboxReason4Radio,
      RadioButton checkboxReason5Radio, RadioButton checkboxReason6Radio,
      LinearLayout refundTipsLayout, HwTextView refundTipsDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.reason1Radio = reason1Radio;
    this.reason2Radio = checkboxReason2Radio;
    this.reason3Radio = checkboxReason3Radio;
    this.reason4Radio = checkboxReason4Radio;
    this.reason5Radio = checkboxReason5Radio;
    this.reason6Radio = checkboxReason6Radio;
    this.refundTipsLayout = refundTipsLayout;
    this.refundTipsDesc = refundTipsDesc;
  }

  @NonNull
  public static ViewDeleteReasonBinding inflate(@NonNull LayoutInflater inflater) {
    // Falls back to the default component, null unless one is registered with DataBindingUtil.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewDeleteReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passing a null parent and false yields a root outside any hierarchy, which the caller must
    // attach.
    return (ViewDeleteReasonBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.view_delete_reason, null, false, bindingComponent);
  }

  @NonNull
  public static ViewDeleteReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the root is added to root; the binding is returned either way.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewDeleteReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ViewDeleteReasonBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.view_delete_reason, root, attachToRoot, bindingComponent);
  }

  public static ViewDeleteReasonBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewDeleteReasonBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Wraps a view already inflated from view_delete_reason, so no new views are created.
    return (ViewDeleteReasonBinding)androidx.databinding.ViewDataBinding.bind(bindingComponent, view, R.layout.view_delete_reason);
  }
}
