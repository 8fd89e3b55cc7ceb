/*
 * Declares the typed binding for cover_search_flexbox_layout: an abstract ViewDataBinding exposing
 * the layout's FlexboxLayout and two bindable inputs, a KeyWordPresent and a list of tag strings.
 * Every static inflate and bind overload ends in ViewDataBinding.inflateInternal or bind with that
 * layout id. The short forms fill in DataBindingUtil's default component. The concrete subclass
 * implements both setters, and the getters return what those setters last stored, or null before
 * that.
 */
package com.huawei.wallet.cardart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.viewmodel.present.KeyWordPresent;

import java.util.List;

public abstract class CoverSearchFlexboxLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FlexboxLayout flexboxLayout;

  @Bindable
  public KeyWordPresent mKeyWordPresent;

  @Bindable
  public List<String> mTags;

  public CoverSearchFlexboxLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FlexboxLayout flexboxLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flexboxLayout = flexboxLayout;
  }

  @Deprecated
  @NonNull
  public static CoverSearchFlexboxLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CoverSearchFlexboxLayoutBinding>inflateInternal(inflater, R.layout.cover_search_flexbox_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static CoverSearchFlexboxLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller attaches the root itself.
    return ViewDataBinding.<CoverSearchFlexboxLayoutBinding>inflateInternal(inflater, R.layout.cover_search_flexbox_layout, null, false, component);
  }

  @NonNull
  public static CoverSearchFlexboxLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the component registered as default with DataBindingUtil, so no component argument is
    // needed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CoverSearchFlexboxLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static CoverSearchFlexboxLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CoverSearchFlexboxLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from cover_search_flexbox_layout, the layout id
    // supplied here.
    return (CoverSearchFlexboxLayoutBinding)bind(component, view, R.layout.cover_search_flexbox_layout);
  }

  public abstract void setKeyWordPresent(@Nullable KeyWordPresent keyWordPresent);

  @Nullable
  public KeyWordPresent getKeyWordPresent() {
    return mKeyWordPresent;
  }

  public abstract void setTags(@Nullable List<String> tags);

  @Nullable
  public List<String> getTags() {
    return mTags;
  }
}
