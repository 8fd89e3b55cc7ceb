/*
 * Declares the typed binding for cover_search_result_title. It is an abstract ViewDataBinding that
 * exposes the title HwTextView and the ConstraintLayout container and holds one bindable ItemBean.
 * Its inflate and bind overloads all end in ViewDataBinding.inflateInternal or bind with that
 * layout id. When no component is given, the overloads use DataBindingUtil's default component.
 * The concrete subclass implements setItemBean, and getItemBean reads back the field that setter
 * writes.
 */
package com.huawei.wallet.cardart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.ItemBean;

public abstract class CoverSearchResultTitleBinding extends ViewDataBinding {
  @NonNull
  public final HwTextView titleText;

  @NonNull
  public final ConstraintLayout container;

  @Bindable
  public ItemBean mItemBean;

  public CoverSearchResultTitleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, HwTextView titleText, ConstraintLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.container = container;
  }

  @Deprecated
  @NonNull
  public static CoverSearchResultTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CoverSearchResultTitleBinding>inflateInternal(inflater, R.layout.cover_search_result_title, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static CoverSearchResultTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller adds the root view itself.
    return ViewDataBinding.<CoverSearchResultTitleBinding>inflateInternal(inflater, R.layout.cover_search_result_title, null, false, component);
  }

  @NonNull
  public static CoverSearchResultTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Falls back to the component registered as default with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CoverSearchResultTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static CoverSearchResultTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CoverSearchResultTitleBinding bind(@NonNull View view, @Nullable Object component) {
    return (CoverSearchResultTitleBinding)bind(component, view, R.layout.cover_search_result_title);
  }

  /**
   * Stores the bean, marks it dirty and schedules a rebind rather than updating the title at once.
   */
  public abstract void setItemBean(@Nullable ItemBean itemBean);

  @Nullable
  public ItemBean getItemBean() {
    return mItemBean;
  }
}
