/*
 * Fills the ride_code_prioritizing_payment views for the abstract binding from one array.
 * mapBindings builds that array by walking the inflated tree once: the root goes in slot 0 and
 * each of the six views with an id gets a fixed slot. Nothing in this layout is bound to data.
 * invalidateAll, hasPendingBindings and executeBindings only set, read and clear one flag word.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.R;

public class RideCodePrioritizingPaymentBindingImpl extends RideCodePrioritizingPaymentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers follow the order the views are listed here, not the order of the constructor
     * arguments; six ids plus the root make the array length 7.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layout_container, 1);
        sViewsWithIds.put(R.id.top_tip, 2);
        sViewsWithIds.put(R.id.bankcard_listview, 3);
        sViewsWithIds.put(R.id.add_bankcard_tv, 4);
        sViewsWithIds.put(R.id.tip_layout, 5);
        sViewsWithIds.put(R.id.btn_confirm, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public RideCodePrioritizingPaymentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * The casts pick slots by field, not in order. addBankcardTv is the first argument but comes
     * from slot 4, and btn_confirm maps to slot 6, so bindings[6] becomes btnConfirm.
     */
    private RideCodePrioritizingPaymentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (huawei.widget.HwTextView) bindings[4]
            , (android.widget.ListView) bindings[3]
            , (huawei.widget.HwButton) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (huawei.widget.HwTextView) bindings[2]
            );
        // The root from slot 0 is a RelativeLayout stored under the name mboundView1. Its tag is
        // cleared, and setRootTag then stores this binding on the root view.
        this.mboundView1 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting bit 1 and calling requestRebind queues an executeBindings pass.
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
        // No variables are declared, so every id returns true and nothing is kept.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy and the reset happen under the lock used by invalidateAll; the copied flags
            // are not used afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
