/*
 * Concrete binding for the result title: it maps the container and the title view, then writes
 * ItemBean.getSubtitle() into the title on each rebind. Bit 0x1 records a new bean and bit 0x2
 * records invalidateAll. executeBindings copies and zeroes the bits under the lock, then rebinds
 * if either bit is set. Setting the bean also fires a property-change notification for BR.itemBean
 * before the rebind request.
 */
package com.huawei.wallet.cardart.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.bean.ItemBean;

public class CoverSearchResultTitleBindingImpl extends CoverSearchResultTitleBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  public CoverSearchResultTitleBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
      // Slot 0 is the ConstraintLayout container and slot 1 the title view; no included layouts or
      // ID map are used.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  public CoverSearchResultTitleBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
      super(bindingComponent, root, 0
      , (HwTextView) bindings[1]
      , (ConstraintLayout) bindings[0]
      );
    this.titleText.setTag(null);
    this.container.setTag(null);
    setRootTag(root);
    // Forces a first pass, so the title is set even before any bean is assigned, to null in that
    // case.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces the all-ones start value from the field initializer with the single invalidate
      // bit.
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
    // Returns false for ids this layout does not declare, so the caller can tell the value was not
    // taken.
    if (BR.itemBean == variableId) {
      setItemBean((ItemBean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItemBean(@Nullable ItemBean ItemBean) {
    this.mItemBean = ItemBean;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.itemBean);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With zero local fields nothing is observed, so this always answers false.
    switch (localFieldId) {}
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String androidDatabindingAdaptersTextViewBindingAdapter = null;
    ItemBean itemBean = mItemBean;

    // Example: after invalidateAll the flags are 0x2, and 0x2 & 0x3 is non-zero; with no bean the
    // value stays null.
    if ((dirtyFlags & 0x3L) != 0) {
                    if(itemBean != null) {
                        androidDatabindingAdaptersTextViewBindingAdapter = itemBean.getSubtitle();
                }

      // Runs whenever the mask matches, so a null bean actively sets null text instead of keeping
      // the old title.
      TextViewBindingAdapter.setText(this.titleText, androidDatabindingAdaptersTextViewBindingAdapter);
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): itemBean
      flag 1 (0x2L): null
    flag mapping end*/
}
