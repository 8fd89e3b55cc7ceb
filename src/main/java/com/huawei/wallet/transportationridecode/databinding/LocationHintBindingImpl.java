/*
 * Concrete binding for location_hint that locates five views by id, passes them to the base class
 * by index and keeps the root layout. With no variables in the layout, the only state is a one-bit
 * pending flag, set by invalidateAll and cleared by executeBindings without touching any view. The
 * constructor maps six slots, clears the root tag, records itself on the root and then requests a
 * first pass.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationridecode.R;

public class LocationHintBindingImpl extends LocationHintBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 marks a pending pass; zero means none.
     */
    public long mDirtyFlags;
    @NonNull
    public final LinearLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.ll_refresh_layout, 1);
        sViewsWithIds.put(R.id.refresh_location, 2);
        sViewsWithIds.put(R.id.refresh_click, 3);
        sViewsWithIds.put(R.id.ll_current_city_layout, 4);
        sViewsWithIds.put(R.id.current_city, 5);
    }

    public LocationHintBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Six slots: the root at 0 and the id-mapped views at 1 to 5.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    public LocationHintBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 0, (HwTextView) bindings[5], (LinearLayout) bindings[4], (LinearLayout) bindings[1], (HwTextView) bindings[3], (HwTextView) bindings[2]);
        this.mDirtyFlags = -1L;
        // The base class has no root field, so this subclass keeps it.
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag mapBindings used to locate the root.
        this.rootLayout.setTag(null);
        // Records this binding on the root for later lookups through bind.
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Marks a pass as pending; hasPendingBindings returns true until the pass runs.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, @Nullable Object obj) {
        // No variables exist; every id is answered with true and the value is ignored.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int fieldId) {
        // No observable fields, so this never requests a rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // No view depends on data, so the pass only resets the flag to zero.
            this.mDirtyFlags = 0;
        }
    }
}
