/*
 * Shows the result text of a SearchItem in the single text view of the search association row.
 * setSearchItem and invalidateAll each raise a bit in mDirtyFlags and request a rebind.
 * executeBindings snapshots and clears the bits under the lock, reads getResult from the item and
 * sets it on the text view. No view has an id mapping, so both the root and the text view are
 * found only through their layout tags.
 */
package com.huawei.wallet.transportationcard.databinding;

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

import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.cardart.bean.SearchItem;

public class CoverSearchAssociationItemBindingImpl extends CoverSearchAssociationItemBinding {
    /**
     * Bit 1 marks a new search item and bit 2 a full invalidation.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public CoverSearchAssociationItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: index 0 for the root layout and index 1 for the text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private CoverSearchAssociationItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Makes sure a first pass writes the text view even if no item is ever set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // True only for the searchItem id. An object that is not a SearchItem fails the cast with
        // ClassCastException, and null clears the item.
        if (BR.searchItem == variableId) {
            setSearchItem((SearchItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override // com.huawei.wallet.transportationcard.databinding.CoverSearchAssociationItemBinding
    public void setSearchItem(@Nullable SearchItem SearchItem) {
        // Stored before the bit is raised, so the scheduled pass sees the new item.
        this.mSearchItem = SearchItem;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.searchItem);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long dirtyFlags;
        SpannableString searchItemResult;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SearchItem searchItem = this.mSearchItem;
        // Example: the constructor leaves flags at 2 with no item, so the result is null, and the
        // text view is set to null and shows nothing.
        if ((dirtyFlags & 3) == 0 || searchItem == null) {
            searchItemResult = null;
        } else {
            searchItemResult = searchItem.getResult();
        }
        if ((dirtyFlags & 3) != 0) {
            // The SpannableString is passed as a CharSequence, so its spans reach the text view.
            TextViewBindingAdapter.setText(this.mboundView1, searchItemResult);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
