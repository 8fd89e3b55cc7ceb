/*
 * Declares the typed binding for the cover_search_association_item layout. It is an abstract
 * ViewDataBinding that holds one bindable SearchItem, with static factories that either inflate
 * that layout or bind a view already inflated from it. The overloads without a component pass
 * DataBindingUtil's default component to the overloads that take one. Every path therefore ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.cover_search_association_item.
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

import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.SearchItem;

public abstract class CoverSearchAssociationItemBinding extends ViewDataBinding {
  @Bindable
  public SearchItem mSearchItem;

  public CoverSearchAssociationItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @Deprecated
  @NonNull
  public static CoverSearchAssociationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component lets a caller's DataBindingComponent supply binding adapters, and attachToRoot
    // decides whether the inflated tree is added to root.
    return ViewDataBinding.<CoverSearchAssociationItemBinding>inflateInternal(inflater, R.layout.cover_search_association_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static CoverSearchAssociationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must attach the returned root
    // view itself.
    return ViewDataBinding.<CoverSearchAssociationItemBinding>inflateInternal(inflater, R.layout.cover_search_association_item, null, false, component);
  }

  @NonNull
  public static CoverSearchAssociationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Falls back to whatever component is registered as default with DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CoverSearchAssociationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static CoverSearchAssociationItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CoverSearchAssociationItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from cover_search_association_item, the
    // layout id passed here.
    return (CoverSearchAssociationItemBinding)bind(component, view, R.layout.cover_search_association_item);
  }

  /**
   * Implemented by the concrete binding, which stores the item, marks it dirty and requests a
   * rebind instead of touching the view directly.
   */
  public abstract void setSearchItem(@Nullable SearchItem searchItem);

  @Nullable
  public SearchItem getSearchItem() {
    return mSearchItem;
  }
}
