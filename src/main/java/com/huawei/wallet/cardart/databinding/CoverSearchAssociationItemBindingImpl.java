/*
 * Concrete binding for the association item: it maps the root RelativeLayout and one TextView,
 * then copies SearchItem.getResult() into that TextView on each rebind. Changes are tracked as
 * bits in mDirtyFlags, guarded by synchronizing on the binding: setSearchItem sets 0x1,
 * invalidateAll sets 0x2, and executeBindings takes and clears the bits before applying the text.
 * A setter call also notifies property listeners and requests a rebind, so the view changes on the
 * next binding pass rather than inside the setter.
 */
package com.huawei.wallet.cardart.databinding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.bean.SearchItem;

public class CoverSearchAssociationItemBindingImpl extends CoverSearchAssociationItemBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  @NonNull
  public final RelativeLayout mboundView0;

  @NonNull
  public final TextView mboundView1;

  public CoverSearchAssociationItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
      // Two slots: index 0 is the root layout and index 1 the text view; no included layouts or ID
      // map are involved.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  public CoverSearchAssociationItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
      super(bindingComponent, root, 0
      );
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    // Marks the binding dirty, so the first pass fills the text even when no item has been set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Field initializers run before this constructor body, so this assignment replaces the
      // all-ones start value; 0x2 alone is enough because executeBindings tests mask 0x3.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any other variable id returns false, telling the caller this layout does not declare it.
    if (BR.searchItem == variableId) {
      setSearchItem((SearchItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSearchItem(@Nullable SearchItem SearchItem) {
    this.mSearchItem = SearchItem;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.searchItem);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count passed to the superclass is 0, so nothing is observed and this always
    // returns false.
    switch (localFieldId) {}
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Clearing inside the lock means a setter running during this pass sets a fresh bit for the
      // next pass instead of being lost.
      mDirtyFlags = 0;
    }
    SpannableString androidDatabindingAdaptersTextViewBindingAdapter = null;
    SearchItem searchItem = mSearchItem;

    if ((dirtyFlags & 0x3L) != 0) {
      // A null item yields null text. Example: flags 0x1 after setSearchItem and 0x2 after
      // invalidateAll both pass the 0x3 test.
      androidDatabindingAdaptersTextViewBindingAdapter = ((searchItem) != (null)) ? (searchItem.getResult()) : (null);
    }

    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.mboundView1, androidDatabindingAdaptersTextViewBindingAdapter);
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): searchItem
      flag 1 (0x2L): null
    flag mapping end*/
}
