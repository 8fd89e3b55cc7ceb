/*
 * Holds the views of the no-prepay deregister fragment layout as final fields and offers static
 * factories that either bind an existing view or inflate the layout. Each overload without a
 * component forwards to one that passes DataBindingUtil's default component. Those end in
 * ViewDataBinding.bind or inflateInternal with R.layout.fragment_no_prepay_deregister. A concrete
 * subclass calls the constructor once with views it has already looked up.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.ui.view.imageview.RoundedImageView;

public abstract class FragmentNoPrepayDeregisterBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final RoundedImageView cardImg;

  @NonNull
  public final HwTextView content;

  @NonNull
  public final HwTextView content1;

  @NonNull
  public final HwTextView content2;

  @NonNull
  public final HwTextView content3;

  @NonNull
  public final HwImageView ivContent3;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The six views are
   * stored as given, and the NonNull fields mean none may be null.
   */
  public FragmentNoPrepayDeregisterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RoundedImageView cardImg, HwTextView content, HwTextView content1,
      HwTextView content2, HwTextView content3, HwImageView ivContent3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardImg = cardImg;
    this.content = content;
    this.content1 = content1;
    this.content2 = content2;
    this.content3 = content3;
    this.ivContent3 = ivContent3;
  }

  /**
   * Binds a view that already holds this layout. The layout id passed further down lets the
   * library match it against the tag on the view.
   */
  public static FragmentNoPrepayDeregisterBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNoPrepayDeregisterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the binding the library creates for this layout id extends this
    // class.
    return (FragmentNoPrepayDeregisterBinding)bind(component, view, R.layout.fragment_no_prepay_deregister);
  }

  @NonNull
  public static FragmentNoPrepayDeregisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload below, which inflates with no parent and attachToRoot
    // false, so the caller has to add the returned root to a container itself.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNoPrepayDeregisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to root; when false, root still supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentNoPrepayDeregisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and binds the result.
    return (FragmentNoPrepayDeregisterBinding)inflateInternal(inflater, R.layout.fragment_no_prepay_deregister, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentNoPrepayDeregisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentNoPrepayDeregisterBinding)inflateInternal(inflater, R.layout.fragment_no_prepay_deregister, null, false, component);
  }
}
