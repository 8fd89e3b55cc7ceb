/*
 * Holds the views of the ride_code_prioritizing_payment layout: two text views, a bank card list,
 * a confirm button and two linear layouts. Callers get an instance in one of two ways: inflate
 * builds the tree from the layout, and bind wraps a root that was already inflated. Every overload
 * ends in a library call keyed by R.layout.ride_code_prioritizing_payment. The subclass that call
 * returns finds the six views and hands them to the constructor.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.R;

import huawei.widget.HwButton;
import huawei.widget.HwTextView;

public abstract class RideCodePrioritizingPaymentBinding extends ViewDataBinding {

  @NonNull
  public final HwTextView addBankcardTv;

  @NonNull
  public final ListView bankcardListview;

  @NonNull
  public final HwButton btnConfirm;

  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final LinearLayout tipLayout;

  @NonNull
  public final HwTextView topTip;

  /**
   * Takes the six views already found and stores them; nothing here checks or searches the tree.
   */
  protected RideCodePrioritizingPaymentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, HwTextView addBankcardTv, ListView bankcardListview, HwButton btnConfirm,
      LinearLayout layoutContainer, LinearLayout tipLayout, HwTextView topTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addBankcardTv = addBankcardTv;
    this.bankcardListview = bankcardListview;
    this.btnConfirm = btnConfirm;
    this.layoutContainer = layoutContainer;
    this.tipLayout = tipLayout;
    this.topTip = topTip;
  }

  @NonNull
  public static RideCodePrioritizingPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default binding component and delegates, so callers who want the default need not
    // fetch it themselves.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RideCodePrioritizingPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id picks the concrete binding that inflateInternal builds, which is why the
    // result can be typed as this class.
    return ViewDataBinding.<RideCodePrioritizingPaymentBinding>inflateInternal(inflater, R.layout.ride_code_prioritizing_payment, root, attachToRoot, component);
  }

  @NonNull
  public static RideCodePrioritizingPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, through the overload below; the returned root must be added to a container
    // by the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RideCodePrioritizingPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the root is detached and its layout_ attributes are not
    // applied against any parent.
    return ViewDataBinding.<RideCodePrioritizingPaymentBinding>inflateInternal(inflater, R.layout.ride_code_prioritizing_payment, null, false, component);
  }

  public static RideCodePrioritizingPaymentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RideCodePrioritizingPaymentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Resolves the binding for ride_code_prioritizing_payment against the given view, which must
    // be that layout's root, and narrows it to this type.
    return (RideCodePrioritizingPaymentBinding)bind(component, view, R.layout.ride_code_prioritizing_payment);
  }
}
