/*
 * Holds the single recycler view of the no-prepay privilege fragment layout and offers static bind
 * and inflate factories for R.layout.fragment_no_prepay_privilege. Overloads without a component
 * pass DataBindingUtil's default component and forward to ViewDataBinding.bind or inflateInternal.
 * The field is set once by the constructor a concrete subclass calls.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.transportationcard.R;

public abstract class FragmentNoPrepayPrivilegeBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final HwRecyclerView privilegeRv;

  /**
   * _localFieldCount goes straight to ViewDataBinding, and privilegeRv must be the view found
   * under the privilege_rv id.
   */
  public FragmentNoPrepayPrivilegeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, HwRecyclerView privilegeRv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.privilegeRv = privilegeRv;
  }

  /**
   * Binds an already inflated view; the library checks it against this layout's id through the
   * view tag.
   */
  public static FragmentNoPrepayPrivilegeBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNoPrepayPrivilegeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentNoPrepayPrivilegeBinding)bind(component, view, R.layout.fragment_no_prepay_privilege);
  }

  @NonNull
  public static FragmentNoPrepayPrivilegeBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends in inflateInternal with a null parent and attachToRoot false, leaving the root
    // unattached.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNoPrepayPrivilegeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The root parent supplies layout params; the inflated view is added to it only when
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentNoPrepayPrivilegeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast is valid because the binding created for this layout id subclasses this type.
    return (FragmentNoPrepayPrivilegeBinding)inflateInternal(inflater, R.layout.fragment_no_prepay_privilege, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentNoPrepayPrivilegeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentNoPrepayPrivilegeBinding)inflateInternal(inflater, R.layout.fragment_no_prepay_privilege, null, false, component);
  }
}
