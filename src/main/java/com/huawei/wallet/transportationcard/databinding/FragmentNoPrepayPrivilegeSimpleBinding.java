/*
 * Holds a "more" text view and a recycler view of the simplified no-prepay privilege layout and
 * offers static bind and inflate factories for R.layout.fragment_no_prepay_privilege_simple. The
 * overloads without a component pass DataBindingUtil's default component. All of them end in
 * ViewDataBinding.bind or inflateInternal. The two fields are fixed by the constructor a concrete
 * subclass calls.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationcard.R;

public abstract class FragmentNoPrepayPrivilegeSimpleBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final HwTextView moreTv;

  /**
   * Typed as the plain RecyclerView, so the layout may place any RecyclerView subclass under
   * privilege_rv.
   */
  @NonNull
  public final RecyclerView privilegeRv;

  /**
   * _localFieldCount goes to ViewDataBinding. moreTv and privilegeRv are stored as given and must
   * be non-null per their annotations.
   */
  public FragmentNoPrepayPrivilegeSimpleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, HwTextView moreTv, RecyclerView privilegeRv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.moreTv = moreTv;
    this.privilegeRv = privilegeRv;
  }

  /**
   * Binds an already inflated view; the layout id lets the library match the view's tag.
   */
  public static FragmentNoPrepayPrivilegeSimpleBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNoPrepayPrivilegeSimpleBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentNoPrepayPrivilegeSimpleBinding)bind(component, view, R.layout.fragment_no_prepay_privilege_simple);
  }

  @NonNull
  public static FragmentNoPrepayPrivilegeSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends in inflateInternal with a null parent and attachToRoot false, so the returned root is
    // unattached.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNoPrepayPrivilegeSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params and gets the view as a child only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentNoPrepayPrivilegeSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds since the binding created for this layout id extends this class.
    return (FragmentNoPrepayPrivilegeSimpleBinding)inflateInternal(inflater, R.layout.fragment_no_prepay_privilege_simple, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentNoPrepayPrivilegeSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentNoPrepayPrivilegeSimpleBinding)inflateInternal(inflater, R.layout.fragment_no_prepay_privilege_simple, null, false, component);
  }
}
