/*
 * Binds the no-prepay privilege layout. mapBindings gives a two-slot array, with the LinearLayout
 * root in slot 0 and the recycler view in slot 1. The long constructor hands slot 1 to the
 * superclass. A single dirty-flag word, set by invalidateAll and cleared by executeBindings, is
 * the only binding state, since nothing is stored by setVariable.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.wallet.transportationcard.R;

public class FragmentNoPrepayPrivilegeBindingImpl extends FragmentNoPrepayPrivilegeBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is kept for the root, so the only id takes slot 1.
        sViewsWithIds.put(R.id.privilege_rv, 1);
    }
    // views
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout mboundView0;

    public FragmentNoPrepayPrivilegeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The size 2 is the root plus privilege_rv; sIncludes is null, so no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public FragmentNoPrepayPrivilegeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed local fields; the cast fails if privilege_rv is not an
        // HwRecyclerView.
        super(bindingComponent, root, 0
            , (com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag mapBindings used on the root before setRootTag links this binding to the
        // view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and answers true for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no bound values, clearing the flags completes the pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
