/*
 * Pushes a string list and a KeyWordPresent into the FlexboxLayout by handing both to
 * ItemAdapter.setKey. Each setter, and invalidateAll, raises its own bit in mDirtyFlags and
 * requests a rebind. executeBindings clears the bits under the lock and, if any bit was set, calls
 * setKey once with the current values of both fields. The constructor ends with invalidateAll, so
 * setKey runs at least once, possibly with a null list and presenter.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.ItemAdapter;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.KeyWordPresent;

import java.util.List;

public class CoverSearchFlexboxLayoutBindingImpl extends CoverSearchFlexboxLayoutBinding {
    /**
     * Bit 1 marks a new KeyWordPresent, bit 2 a new list and bit 4 a full invalidation.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public CoverSearchFlexboxLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root layout at 0 and the flexbox at 1, both found by their layout tags
        // because no id mapping exists.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private CoverSearchFlexboxLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FlexboxLayout) bindings[1]);
        this.historyKeyFlexbox.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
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
        // Returns false for any id other than keywordPresent or list; a value of the wrong type
        // fails its cast with ClassCastException.
        if (BR.keywordPresent == variableId) {
            setKeywordPresent((KeyWordPresent) variable);
        } else if (BR.list != variableId) {
            return false;
        } else {
            // Raw cast: the element type of the list is not checked here.
            setList((List) variable);
        }
        return true;
    }

    @Override // com.huawei.wallet.transportationcard.databinding.CoverSearchFlexboxLayoutBinding
    public void setKeywordPresent(@Nullable KeyWordPresent KeywordPresent) {
        // Stored before its bit is raised, so the pass reads the new value.
        this.mKeywordPresent = KeywordPresent;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.keywordPresent);
        super.requestRebind();
    }

    @Override // com.huawei.wallet.transportationcard.databinding.CoverSearchFlexboxLayoutBinding
    public void setList(@Nullable List<String> List) {
        this.mList = List;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.list);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        KeyWordPresent keywordPresent = this.mKeywordPresent;
        List<String> list = this.mList;
        // Mask 7 covers all three bits, so a change to either value runs setKey again with both.
        // Example: setList alone leaves the flags at 2, 2 & 7 is nonzero, and setKey receives the
        // new list together with the existing presenter.
        if ((dirtyFlags & 7) != 0) {
            ItemAdapter.setKey(this.historyKeyFlexbox, list, keywordPresent);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
