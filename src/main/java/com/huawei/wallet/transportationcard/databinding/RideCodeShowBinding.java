/*
 * Holds twelve views of the ride_code_show layout as final fields, in four groups. The success
 * header holds the logo, name and city. A separate failed header is a relative layout. The QR area
 * holds success and failure views. The other two are a loading layout and a traffic entrance
 * layout. An inflate overload builds the tree from the layout, and a bind overload wraps an
 * existing root. Both end in a library call keyed by R.layout.ride_code_show. The subclass that
 * call returns finds all twelve views and passes them to the constructor in field order.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.RideQRCodeFailedView;
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.RideQRCodeSuccessView;
import com.huawei.wallet.widget.AutoResizeTextView;

public abstract class RideCodeShowBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout buscodeQrLayout;

  @NonNull
  public final TextView headCity;

  @NonNull
  public final LinearLayout headCityLayout;

  @NonNull
  public final RelativeLayout headFailedLayout;

  @NonNull
  public final ImageView headIcon;

  @NonNull
  public final ImageView headLogo;

  /**
   * headName is the only field typed as AutoResizeTextView; the subclass's cast for its slot must
   * match that type.
   */
  @NonNull
  public final AutoResizeTextView headName;

  @NonNull
  public final LinearLayout headSuccessLayout;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final RideQRCodeFailedView qrFailedView;

  @NonNull
  public final RideQRCodeSuccessView qrSuccessView;

  @NonNull
  public final LinearLayout trafficEntranceLayout;

  /**
   * The constructor does nothing but assign the references; the caller has already found each view
   * and must pass them in the alphabetical order the fields use.
   */
  protected RideCodeShowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout buscodeQrLayout, TextView headCity, LinearLayout headCityLayout,
      RelativeLayout headFailedLayout, ImageView headIcon, ImageView headLogo,
      AutoResizeTextView headName, LinearLayout headSuccessLayout, LinearLayout loadingLayout,
      RideQRCodeFailedView qrFailedView, RideQRCodeSuccessView qrSuccessView,
      LinearLayout trafficEntranceLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buscodeQrLayout = buscodeQrLayout;
    this.headCity = headCity;
    this.headCityLayout = headCityLayout;
    this.headFailedLayout = headFailedLayout;
    this.headIcon = headIcon;
    this.headLogo = headLogo;
    this.headName = headName;
    this.headSuccessLayout = headSuccessLayout;
    this.loadingLayout = loadingLayout;
    this.qrFailedView = qrFailedView;
    this.qrSuccessView = qrSuccessView;
    this.trafficEntranceLayout = trafficEntranceLayout;
  }

  @NonNull
  public static RideCodeShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default binding component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RideCodeShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal is keyed by the ride_code_show layout id, which is why its result can be
    // typed as this class.
    return ViewDataBinding.<RideCodeShowBinding>inflateInternal(inflater, R.layout.ride_code_show, root, attachToRoot, component);
  }

  @NonNull
  public static RideCodeShowBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent and the default component; the root that comes back is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RideCodeShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false leaves the root attached nowhere, with its layout_
    // attributes unresolved, so the caller must add it to a container.
    return ViewDataBinding.<RideCodeShowBinding>inflateInternal(inflater, R.layout.ride_code_show, null, false, component);
  }

  public static RideCodeShowBinding bind(@NonNull View view) {
    // Fills in the default component so callers who hold only a view get the same lookup as the
    // two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RideCodeShowBinding bind(@NonNull View view, @Nullable Object component) {
    // The view given must be the root of a ride_code_show tree, since the binding is looked up by
    // that layout id and then cast.
    return (RideCodeShowBinding)bind(component, view, R.layout.ride_code_show);
  }
}
