/*
 * Declares typed handles for the views of the ride_code_head layout (a spinner, several text views
 * and the layouts around them), plus static factories. The inflate and bind overloads that lack a
 * component argument delegate to the ones that use DataBindingUtil's default component. Those in
 * turn hand R.layout.ride_code_head to inflateInternal, or to bind for an existing view. The
 * constructor only stores the views a subclass has found, in a parameter order that the subclass
 * must match.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwspinner.widget.HwSpinner;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationridecode.R;

public abstract class RideCodeHeadBinding extends ViewDataBinding {
  @NonNull
  public final HwTextView guidCity;

  /**
   * The subclass fills this from id guide_iv_location_hint, whose name differs from the field's.
   */
  @NonNull
  public final HwImageView guideLocationHintIcon;

  @NonNull
  public final RelativeLayout guideLayout;

  @NonNull
  public final LinearLayout guideLocationFailLayout;

  @NonNull
  public final LinearLayout guideLocationLayout;

  @NonNull
  public final HwTextView guideTitle;

  @NonNull
  public final HwTextView refreshClick;

  @NonNull
  public final HwTextView refreshLocation;

  /**
   * The subclass fills this from id spinner.
   */
  @NonNull
  public final HwSpinner citySpinner;

  /**
   * Four parameters are HwTextView and two are LinearLayout, so swapping any two of the same type
   * still compiles but binds the wrong view. The subclass passes 0 observable local fields.
   */
  public RideCodeHeadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HwTextView guidCity, HwImageView guideLocationHintIcon, RelativeLayout guideLayout,
      LinearLayout guideLocationFailLayout, LinearLayout guideLocationLayout,
      HwTextView guideTitle, HwTextView refreshClick, HwTextView refreshLocation,
      HwSpinner citySpinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guidCity = guidCity;
    this.guideLocationHintIcon = guideLocationHintIcon;
    this.guideLayout = guideLayout;
    this.guideLocationFailLayout = guideLocationFailLayout;
    this.guideLocationLayout = guideLocationLayout;
    this.guideTitle = guideTitle;
    this.refreshClick = refreshClick;
    this.refreshLocation = refreshLocation;
    this.citySpinner = citySpinner;
  }

  @NonNull
  public static RideCodeHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // Reaches inflateInternal through the overload below, with a null parent and attachToRoot
    // false.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RideCodeHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root provides layout parameters; the new tree is added to root only when attachToRoot is
    // true.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RideCodeHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Produces the concrete binding for this layout, so callers never construct the subclass
    // themselves.
    return ViewDataBinding.<RideCodeHeadBinding>inflateInternal(inflater, R.layout.ride_code_head
                , root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RideCodeHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RideCodeHeadBinding>inflateInternal(inflater, R.layout.ride_code_head
                , null, false, component);
  }

  public static RideCodeHeadBinding bind(@NonNull View view) {
    // Wraps a view that already exists instead of inflating a new one.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RideCodeHeadBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from ride_code_head.
    return (RideCodeHeadBinding)bind(component, view, R.layout.ride_code_head);
  }
}
