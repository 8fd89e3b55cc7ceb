/*
 * Binds the simplified privilege layout. mapBindings returns a three-slot array, with the
 * HwAdvancedCardView root in slot 0, the "more" text in slot 1 and the list in slot 2. The long
 * constructor passes slots 1 and 2 to the superclass in that order. The only binding state is a
 * dirty-flag word: invalidateAll sets it, and executeBindings clears it.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.wallet.transportationcard.R;

public class FragmentNoPrepayPrivilegeSimpleBindingImpl extends FragmentNoPrepayPrivilegeSimpleBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.moreTv, 1);
        // Slot numbers here must match the indices the long constructor casts, with slot 0
        // reserved for the root.
        sViewsWithIds.put(R.id.privilege_rv, 2);
    }
    // views
    @androidx.annotation.NonNull
    public final com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView mboundView0;

    public FragmentNoPrepayPrivilegeSimpleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The size 3 is the root plus two ids; sIncludes is null, so no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public FragmentNoPrepayPrivilegeSimpleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed local fields; bindings[2] only needs to be some RecyclerView for
        // its cast to succeed.
        super(bindingComponent, root, 0
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.mboundView0 = (com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView) bindings[0];
        // Clears the tag mapBindings used on the root, then setRootTag links this binding to the
        // view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and schedules the first bind pass.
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
        // Stores nothing and returns true for every id.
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
            // Clearing the flags completes the pass, since no view takes a bound value.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
