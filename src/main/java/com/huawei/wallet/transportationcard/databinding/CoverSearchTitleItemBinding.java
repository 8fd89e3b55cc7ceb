package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.CoverSearchTitlePresent;

import java.util.List;

/**
 * Binding for cover_search_title_item. It exposes the history subheader and its title view to
 * callers, and binds a string list and a click presenter.
 */
public abstract class CoverSearchTitleItemBinding extends ViewDataBinding {

  /**
   * Passed in through the constructor. Callers may read it, but its visibility is rewritten from
   * the list on each bind.
   */
  @NonNull
  public final RelativeLayout subHeaderHistory;

  /**
   * Shows the first list entry on each bind.
   */
  @NonNull
  public final TextView tvTitleHistory;

  /**
   * Read by index: entry 0 fills the history title and entry 1 fills the header text.
   */
  @Bindable
  protected List<String> mList;

  /**
   * Receives header clicks. It is looked up at click time, not bound into the view.
   */
  @Bindable
  protected CoverSearchTitlePresent mTitleClick;

  protected CoverSearchTitleItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout subHeaderHistory, TextView tvTitleHistory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subHeaderHistory = subHeaderHistory;
    this.tvTitleHistory = tvTitleHistory;
  }

  /**
    * @return The data
    */
  @Nullable
  public List<String> getList() {
    return mList;
  }

  /**
   * Implementations must flag a rebind so that visibility and both title texts follow the new
   * list.
   */
  public abstract void setList(@Nullable List<String> list);

  /**
    * @return The data
    */
  @Nullable
  public CoverSearchTitlePresent getTitleClick() {
    return mTitleClick;
  }

  /**
   * Implementations store the presenter that receives header clicks.
   */
  public abstract void setTitleClick(@Nullable CoverSearchTitlePresent titleClick);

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
  public static CoverSearchTitleItemBinding inflate(@NonNull LayoutInflater inflater,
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
  public static CoverSearchTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is false, root is only used to build LayoutParams.
    return ViewDataBinding.<CoverSearchTitleItemBinding>inflateInternal(inflater, R.layout.cover_search_title_item, root, attachToRoot, bindingComponent);
  }

  /**
    * @param inflater The LayoutInflater used to inflate the binding layout
    * @return The inflated binding instance
    */
  @NonNull
  public static CoverSearchTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
    * @param inflater The LayoutInflater used to inflate the binding layout
    * @param bindingComponent The binding component to use, or null
    * @return The inflated binding instance
    */
  @Deprecated
  @NonNull
  public static CoverSearchTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // There is no parent, so the root view gets no LayoutParams from a container and the caller
    // must attach it.
    return ViewDataBinding.<CoverSearchTitleItemBinding>inflateInternal(inflater, R.layout.cover_search_title_item, null, false, bindingComponent);
  }

  /**
    * @param view The root view of the inflated binding layout
    * @return The bound binding instance
    */
  public static CoverSearchTitleItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
    * @param view The root view of the inflated binding layout
    * @param bindingComponent The binding component to use, or null
    * @return The bound binding instance
    */
  @Deprecated
  public static CoverSearchTitleItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id selects which binding is built, so view must be the root of
    // cover_search_title_item.
    return (CoverSearchTitleItemBinding)bind(bindingComponent, view, R.layout.cover_search_title_item);
  }
}
