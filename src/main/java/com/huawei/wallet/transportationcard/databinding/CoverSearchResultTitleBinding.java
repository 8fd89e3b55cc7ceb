package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.ItemBean;

/**
 * Binding for the cover_search_result_title layout. It holds one bindable ItemBean, and the
 * concrete subclass decides how setting it reaches the views.
 */
public abstract class CoverSearchResultTitleBinding extends ViewDataBinding {

  /**
   * Protected so the subclass setter can assign it before it flags a rebind. getItemBean only
   * reads it back and may return null.
   */
  @Bindable
  protected ItemBean mItemBean;

  protected CoverSearchResultTitleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
    * @return The data
    */
  @Nullable
  public ItemBean getItemBean() {
    return mItemBean;
  }

  /**
   * Implementations must mark the bean dirty and request a rebind. Assigning mItemBean alone would
   * leave the title text stale.
   */
  public abstract void setItemBean(@Nullable ItemBean itemBean);

  /**
    * @param inflater The LayoutInflater used to inflate the binding layout
    * @param root The parent {@link ViewGroup} into which the binding
    *             layout is inserted
    * @param attachToRoot true to insert the inflated layout into
    *                     the root ViewGroup; if this is false, the root
    *                     parameter is only used to create a LayoutParams
    *                     for the root View
    * @return The inflated binding instance
    */
  @NonNull
  public static CoverSearchResultTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
    * @param inflater The LayoutInflater used to inflate the binding layout
    * @param root The parent {@link ViewGroup} into which the binding
    *             layout is inserted
    * @param attachToRoot true to insert the inflated layout into
    *                     the root ViewGroup; if this is false, the root
    *                     parameter is only used to create a LayoutParams
    *                     for the root View
    * @param bindingComponent The binding component to use, or null
    * @return The inflated binding instance
    */
  @Deprecated
  @NonNull
  public static CoverSearchResultTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is false, root is only used to build LayoutParams. The caller still has to
    // add the view.
    return ViewDataBinding.<CoverSearchResultTitleBinding>inflateInternal(inflater, R.layout.cover_search_result_title, root, attachToRoot, bindingComponent);
  }

  /**
    * @param inflater The LayoutInflater used to inflate the binding layout
    * @return The inflated binding instance
    */
  @NonNull
  public static CoverSearchResultTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
    * @param inflater The LayoutInflater used to inflate the binding layout
    * @param bindingComponent The binding component to use, or null
    * @return The inflated binding instance
    */
  @Deprecated
  @NonNull
  public static CoverSearchResultTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // There is no parent here, so the root view gets no LayoutParams from a container.
    return ViewDataBinding.<CoverSearchResultTitleBinding>inflateInternal(inflater, R.layout.cover_search_result_title, null, false, bindingComponent);
  }

  /**
    * @param view The root view of the inflated binding layout
    * @return The bound binding instance
    */
  public static CoverSearchResultTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
    * @param view The root view of the inflated binding layout
    * @param bindingComponent The binding component to use, or null
    * @return The bound binding instance
    */
  @Deprecated
  public static CoverSearchResultTitleBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id selects which binding is built, so view must be the root of
    // cover_search_result_title.
    return (CoverSearchResultTitleBinding)bind(bindingComponent, view, R.layout.cover_search_result_title);
  }
}
