/*
 * Concrete binding for the flexbox layout: after mapping the root LinearLayout and the
 * FlexboxLayout, it hands the current tags and KeyWordPresent to ItemAdapter.setKeywords whenever
 * any dirty bit is set. setKeyWordPresent marks bit 0x1, setTags marks 0x2 and invalidateAll marks
 * 0x4, each under the binding's own lock. executeBindings swaps the bits out and tests mask 0x7.
 * Both inputs go to one adapter call, so changing either one re-runs it with both current values.
 */
package com.huawei.wallet.cardart.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.view.adapter.ItemAdapter;
import com.huawei.wallet.cardart.viewmodel.present.KeyWordPresent;

import java.util.List;

public class CoverSearchFlexboxLayoutBindingImpl extends CoverSearchFlexboxLayoutBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  @NonNull
  public final LinearLayout mboundView0;

  public CoverSearchFlexboxLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
      // Index 0 is the root LinearLayout and index 1 the FlexboxLayout handed to the superclass
      // constructor.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  public CoverSearchFlexboxLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
      super(bindingComponent, root, 0
      , (FlexboxLayout) bindings[1]
      );
    // Clears the tag on each mapped view once it has been located.
    this.flexboxLayout.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Guarantees one adapter call on the first pass, with both inputs null if neither setter has
    // run.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Overwrites the all-ones start value left by the field initializer; 0x4 alone passes the
      // 0x7 mask.
      mDirtyFlags = 0x4L;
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
    if (BR.keyWordPresent == variableId) {
      setKeyWordPresent((KeyWordPresent) variable);
    }
    else if (BR.tags == variableId) {
      // The cast to List is checked at run time, so a non-list value throws ClassCastException;
      // the element type is not checked.
      setTags((List<String>) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setKeyWordPresent(@Nullable KeyWordPresent KeyWordPresent) {
    this.mKeyWordPresent = KeyWordPresent;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.keyWordPresent);
    super.requestRebind();
  }
  @Override
  public void setTags(@Nullable List<String> Tags) {
    this.mTags = Tags;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.tags);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no field is observed and this always returns false.
    switch (localFieldId) {}
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Reading and clearing together under the lock keeps a concurrent setter's bit for the next
      // pass.
      mDirtyFlags = 0;
    }
    KeyWordPresent keyWordPresent = mKeyWordPresent;
    List<String> tags = mTags;

    if ((dirtyFlags & 0x7L) != 0) {
      // Example: after only setTags the flags are 0x2; 0x2 & 0x7 is non-zero, so the adapter gets
      // the new tags with the current presenter, which may still be null.
      ItemAdapter.setKeywords(this.flexboxLayout, tags, keyWordPresent);
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): keyWordPresent
      flag 1 (0x2L): tags
      flag 2 (0x4L): null
    flag mapping end*/
}
