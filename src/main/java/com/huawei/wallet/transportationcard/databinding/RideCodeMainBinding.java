/*
 * Holds the views of the ride_code_main layout: an action bar, a frame container, a guide view and
 * a loading view, each kept as a final field. Callers get an instance in one of two ways: an
 * inflate overload builds the view tree from the layout, and a bind overload wraps a root view
 * that was already inflated. Every overload ends in a library call keyed by
 * R.layout.ride_code_main. The subclass object that call returns finds the four views and passes
 * them to the constructor below.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.CommonLoadingView;
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.RideCodeActionbarView;
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.RideCodeGuideView;

public abstract class RideCodeMainBinding extends ViewDataBinding {

  @NonNull
  public final RideCodeActionbarView actionbarView;

  @NonNull
  public final FrameLayout contanier;

  @NonNull
  public final RideCodeGuideView guideView;

  @NonNull
  public final CommonLoadingView loadingView;

  /**
   * The constructor finds nothing itself; it stores the references it is given, in the same order
   * as the fields, after the base class has recorded the root.
   */
  protected RideCodeMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RideCodeActionbarView actionbarView, FrameLayout contanier, RideCodeGuideView guideView,
      CommonLoadingView loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionbarView = actionbarView;
    this.contanier = contanier;
    this.guideView = guideView;
    this.loadingView = loadingView;
  }

  @NonNull
  public static RideCodeMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component, so this overload and the four-argument one build the
    // same kind of object when the default is wanted.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RideCodeMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which concrete binding inflateInternal creates, so the cast to this type
    // holds.
    return ViewDataBinding.<RideCodeMainBinding>inflateInternal(inflater, R.layout.ride_code_main, root, attachToRoot, component);
  }

  @NonNull
  public static RideCodeMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RideCodeMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false means the new root is not attached to anything and its
    // layout_ attributes are not resolved against a parent, so the caller must add it to a
    // container.
    return ViewDataBinding.<RideCodeMainBinding>inflateInternal(inflater, R.layout.ride_code_main, null, false, component);
  }

  public static RideCodeMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RideCodeMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a ride_code_main tree, because bind looks up the binding for
    // that layout id before the result is narrowed to this type.
    return (RideCodeMainBinding)bind(component, view, R.layout.ride_code_main);
  }
}
