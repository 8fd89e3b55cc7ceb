/*
 * Concrete binding for ride_code_guide_activity that finds three id-bearing views once, at
 * construction, and hands them to the parent's fields. The layout defines no variables, so
 * rebinding only tracks a dirty flag: invalidateAll sets it and requests a rebind, executeBindings
 * clears it, and hasPendingBindings reports whether it is still set.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.CommonLoadingView;
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.RideCodeActionbarView;
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.RideCodeGuideView;

public class RideCodeGuideActivityBindingImpl extends RideCodeGuideActivityBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, with all bits set, so the binding reads as dirty until the first
     * executeBindings; it is accessed only while holding this instance's lock.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.actionbar_view, 1);
        sViewsWithIds.put(R.id.guideView, 2);
        sViewsWithIds.put(R.id.loading_view, 3);
    }

    public RideCodeGuideActivityBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Asks mapBindings for 4 slots, one for the root LinearLayout and one for each mapped id
        // found in the tree.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private RideCodeGuideActivityBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Slot order matches the parent's parameter order here: objArr[1] becomes actionbarView
        // and objArr[3] becomes loadingView.
        super(dataBindingComponent, view, 0, (RideCodeActionbarView) objArr[1], (RideCodeGuideView) objArr[2], (CommonLoadingView) objArr[3]);
        this.mboundView0 = (LinearLayout) objArr[0];
        this.mboundView0.setTag((Object) null);
        // Stores this binding on the root view so DataBindingUtil can later return it from that
        // view.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void executeBindings() {
        // No expressions exist to evaluate, so binding only clears the flag.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // Keeps nothing and reports every variable id as accepted.
        return true;
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // No fields are observed, so changes never request a rebind.
        return false;
    }
}
