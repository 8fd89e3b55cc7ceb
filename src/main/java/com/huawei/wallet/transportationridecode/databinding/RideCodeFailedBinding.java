/*
 * Declares typed handles for the views of the ride_code_failed layout, along with the static entry
 * points that produce them. Each inflate or bind overload without a component argument forwards to
 * one that uses DataBindingUtil's default component. The component overloads pass
 * R.layout.ride_code_failed to inflateInternal, which inflates the layout and returns its binding,
 * or to bind, which wraps a view inflated earlier. The constructor only stores views that a
 * subclass has already located, in a fixed parameter order that the subclass must follow.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.transportationridecode.view.widget.CommonLoadingView;

public abstract class RideCodeFailedBinding extends ViewDataBinding {
  @NonNull
  public final HwButton btnChoose;

  @NonNull
  public final HwButton btnFailed;

  @NonNull
  public final HwTextView tvFailedDesc;

  @NonNull
  public final RelativeLayout failedLayout;

  @NonNull
  public final HwTextView tvFailedTip;

  @NonNull
  public final ImageView imgNotSupport;

  @NonNull
  public final ImageView imgQrFail;

  @NonNull
  public final RelativeLayout lineLayout;

  @NonNull
  public final CommonLoadingView loadingView;

  @NonNull
  public final RelativeLayout notSupportLayout;

  @NonNull
  public final LinearLayout repayLayout;

  @NonNull
  public final HwTextView tvLineDetail;

  @NonNull
  public final HwTextView tvLineTip;

  @NonNull
  public final HwTextView tvNotSupportTip;

  @NonNull
  public final HwTextView tvRepayMoney;

  @NonNull
  public final HwTextView tvRepayMoneyTip;

  /**
   * This is a proxy rather than a view: the stubbed layout is inflated only on demand, so its view
   * and binding are absent until then.
   */
  @NonNull
  public final ViewStubProxy repayDetailStub;

  /**
   * Five HwTextView, three RelativeLayout and two each of HwButton and ImageView appear as
   * parameters, so a swapped argument still compiles and binds the wrong view. _localFieldCount is
   * the number of observable fields watched; the subclass in this document passes 0.
   */
  public RideCodeFailedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HwButton btnChoose, HwButton btnFailed, HwTextView tvFailedDesc,
      RelativeLayout failedLayout, HwTextView tvFailedTip, ImageView imgNotSupport,
      ImageView imgQrFail, RelativeLayout lineLayout, CommonLoadingView loadingView,
      RelativeLayout notSupportLayout, LinearLayout repayLayout, HwTextView tvLineDetail,
      HwTextView tvLineTip, HwTextView tvNotSupportTip, HwTextView tvRepayMoney,
      HwTextView tvRepayMoneyTip, ViewStubProxy repayDetailStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnChoose = btnChoose;
    this.btnFailed = btnFailed;
    this.tvFailedDesc = tvFailedDesc;
    this.failedLayout = failedLayout;
    this.tvFailedTip = tvFailedTip;
    this.imgNotSupport = imgNotSupport;
    this.imgQrFail = imgQrFail;
    this.lineLayout = lineLayout;
    this.loadingView = loadingView;
    this.notSupportLayout = notSupportLayout;
    this.repayLayout = repayLayout;
    this.tvLineDetail = tvLineDetail;
    this.tvLineTip = tvLineTip;
    this.tvNotSupportTip = tvNotSupportTip;
    this.tvRepayMoney = tvRepayMoney;
    this.tvRepayMoneyTip = tvRepayMoneyTip;
    this.repayDetailStub = repayDetailStub;
  }

  @NonNull
  public static RideCodeFailedBinding inflate(@NonNull LayoutInflater inflater) {
    // Reaches inflateInternal through the two-argument overload below, which uses a null parent
    // and attachToRoot false.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RideCodeFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters for the inflated root. With
    // true, the inflated tree is also added to root.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RideCodeFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Creates the concrete binding for this layout, so callers never construct the subclass
    // directly.
    return ViewDataBinding.<RideCodeFailedBinding>inflateInternal(inflater, R.layout.ride_code_failed
                , root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RideCodeFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout parameters declared on the XML root are not turned into
    // LayoutParams until the view is added somewhere.
    return ViewDataBinding.<RideCodeFailedBinding>inflateInternal(inflater, R.layout.ride_code_failed
                , null, false, component);
  }

  public static RideCodeFailedBinding bind(@NonNull View view) {
    // Wraps a view that was inflated earlier, for example by a plain LayoutInflater call, instead
    // of inflating a new one.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RideCodeFailedBinding bind(@NonNull View view, @Nullable Object component) {
    // The returned binding matches the layout the view came from, so the cast holds only for views
    // of ride_code_failed.
    return (RideCodeFailedBinding)bind(component, view, R.layout.ride_code_failed);
  }
}
