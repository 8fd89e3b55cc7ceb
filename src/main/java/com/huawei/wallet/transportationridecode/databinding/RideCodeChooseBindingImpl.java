/*
 * Wires a view tree with a LinearLayout root to four child views found by id: an AZSideBarView, a
 * LinearLayout, an HwSearchView and an HwRecyclerView. It hands them to the parent binding.
 * setVariable stores nothing and onFieldChange watches nothing, so rebinding tracks a single dirty
 * bit. Construction calls invalidateAll, which sets that bit and schedules a rebind, and
 * executeBindings only clears it.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.transportationridecode.R;

public class RideCodeChooseBindingImpl extends RideCodeChooseBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    static {
        // Each id maps to a slot in the array that mapBindings fills. Slot 0 is the root and the
        // ids take slots 1 to 4, which is why 5 is passed as the array size below.
        sViewsWithIds.put(R.id.hw_search, 1);
        sViewsWithIds.put(R.id.recycler, 2);
        sViewsWithIds.put(R.id.az_side_bar, 3);
        sViewsWithIds.put(R.id.empty_layout, 4);
    }

    public RideCodeChooseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public RideCodeChooseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order. For example,
        // the side bar from slot 3 comes first and the search view from slot 1 comes third. The 0
        // is the count of observable local fields.
        super(bindingComponent, root, 0
            , (com.huawei.nfc.carrera.ui.bus.area.AZSideBarView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (com.huawei.uikit.phone.hwsearchview.widget.HwSearchView) bindings[1]
            , (com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag, which was read during mapping. setRootTag then attaches
        // this binding to the root, so a later bind on the same view finds it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there is nothing else to track. The field initializer
                // has already run before this constructor body, so the all-ones start value
                // becomes 1 here.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
            // There are no expressions to apply to the views, so clearing the bit completes the
            // rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
