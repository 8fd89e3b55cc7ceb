/*
 * Holds the views of the ride_code_search layout: an action bar, a hot-city section with its title
 * and flexbox, a recycler view and an empty-state layout. An inflate overload builds the tree from
 * the layout, and a bind overload wraps an existing root. Both end in a library call keyed by
 * R.layout.ride_code_search. The subclass returned by that call locates the six views and hands
 * them to the constructor, which only stores them.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.RideCodeActionbarView;

public abstract class RideCodeSearchBinding extends ViewDataBinding {

  @NonNull
  public final RideCodeActionbarView actionbarView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final FlexboxLayout gvHotCityView;

  @NonNull
  public final LinearLayout hotLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvHotCityTitle;

  /**
   * Field order here is alphabetical by name, and the subclass must pass its casts in exactly this
   * order.
   */
  protected RideCodeSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RideCodeActionbarView actionbarView, LinearLayout emptyLayout, FlexboxLayout gvHotCityView,
      LinearLayout hotLayout, RecyclerView recyclerView, TextView tvHotCityTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionbarView = actionbarView;
    this.emptyLayout = emptyLayout;
    this.gvHotCityView = gvHotCityView;
    this.hotLayout = hotLayout;
    this.recyclerView = recyclerView;
    this.tvHotCityTitle = tvHotCityTitle;
  }

  @NonNull
  public static RideCodeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component so that callers without one get the same result as
    // the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RideCodeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Because inflateInternal is keyed by the ride_code_search layout id, the binding it returns
    // is of this type.
    return ViewDataBinding.<RideCodeSearchBinding>inflateInternal(inflater, R.layout.ride_code_search, root, attachToRoot, component);
  }

  @NonNull
  public static RideCodeSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is involved; the overload below leaves the new root detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RideCodeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false returns a root that is attached nowhere and whose layout_
    // attributes are not applied against a parent.
    return ViewDataBinding.<RideCodeSearchBinding>inflateInternal(inflater, R.layout.ride_code_search, null, false, component);
  }

  public static RideCodeSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RideCodeSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a ride_code_search tree; bind looks up the binding by that
    // layout id and the result is narrowed to this class.
    return (RideCodeSearchBinding)bind(component, view, R.layout.ride_code_search);
  }
}
