/*
 * Fills the twelve ride_code_show views for the abstract binding from the array that mapBindings
 * builds in one walk of the inflated tree. Slot 0 holds the root, a ScrollToTopScrollView, and
 * slots 1 to 12 hold the views with ids. The layout binds no data. The dirty flag is set by
 * invalidateAll and read by hasPendingBindings. executeBindings clears it and changes no view.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.R;

public class RideCodeShowBindingImpl extends RideCodeShowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots are numbered in the order the views are listed, starting from 1. Twelve ids plus the
     * root slot give the count of 13 passed to mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.head_success_layout, 1);
        sViewsWithIds.put(R.id.head_logo, 2);
        sViewsWithIds.put(R.id.head_name, 3);
        sViewsWithIds.put(R.id.head_city_layout, 4);
        sViewsWithIds.put(R.id.head_city, 5);
        sViewsWithIds.put(R.id.head_icon, 6);
        sViewsWithIds.put(R.id.head_failed_layout, 7);
        sViewsWithIds.put(R.id.buscode_qr_layout, 8);
        sViewsWithIds.put(R.id.qr_success_view, 9);
        sViewsWithIds.put(R.id.qr_failed_view, 10);
        sViewsWithIds.put(R.id.loading_layout, 11);
        sViewsWithIds.put(R.id.traffic_entrance_layout, 12);
    }
    // views
    @NonNull
    private final com.huawei.wallet.customview.widget.ScrollToTopScrollView mboundView0;

    public RideCodeShowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings must finish before the private constructor runs, because Java allows no code
        // ahead of this(...).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private RideCodeShowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's alphabetical field order, so slots are taken out of
        // sequence. buscode_qr_layout is slot 8 but comes first, and qr_success_view is slot 9 but
        // is the eleventh view passed.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (com.huawei.wallet.widget.AutoResizeTextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[11]
            , (com.huawei.wallet.transportationcard.function.ridecode.view.widget.RideQRCodeFailedView) bindings[10]
            , (com.huawei.wallet.transportationcard.function.ridecode.view.widget.RideQRCodeSuccessView) bindings[9]
            , (android.widget.LinearLayout) bindings[12]
            );
        this.mboundView0 = (com.huawei.wallet.customview.widget.ScrollToTopScrollView) bindings[0];
        // Clears the root's tag; setRootTag then stores this binding on the root so it can be
        // retrieved from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind once the fields are all assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the only flag set; hasPendingBindings treats any non-zero word as
                // pending.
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
        // The layout declares no variables, so every id is reported as set and nothing is stored.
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
            // Takes and clears the flags under the lock that invalidateAll also uses; the local
            // copy is then left unused.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
