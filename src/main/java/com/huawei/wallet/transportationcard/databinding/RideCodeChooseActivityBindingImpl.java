/*
 * Concrete binding for ride_code_choose_activity that finds the layout's two id-bearing child
 * views once, at construction, and hands them to the parent's fields. The layout binds no
 * variables, so the rebind cycle only tracks a dirty flag. invalidateAll marks the binding dirty
 * and asks for a rebind, executeBindings later clears the flag, and hasPendingBindings reports
 * whether that has happened yet.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.CommonLoadingView;
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.RideCodeChooseView;

public class RideCodeChooseActivityBindingImpl extends RideCodeChooseActivityBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, with every bit set, so the binding counts as dirty before the constructor's
     * invalidateAll sets it to 1; it is only touched under this instance's lock.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final FrameLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.chooseView, 1);
        sViewsWithIds.put(R.id.loadView, 2);
    }

    public RideCodeChooseActivityBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Asks for 3 slots: the root FrameLayout at 0, the view with R.id.chooseView at 1 and the
        // one with R.id.loadView at 2.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private RideCodeChooseActivityBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (RideCodeChooseView) objArr[1], (CommonLoadingView) objArr[2]);
        this.mboundView0 = (FrameLayout) objArr[0];
        this.mboundView0.setTag((Object) null);
        // Stores this binding on the root view so DataBindingUtil can return it from that view
        // later.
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
        synchronized (this) {
            // There are no expressions to evaluate, so binding only resets the flag and
            // hasPendingBindings turns false.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // Stores nothing and reports every variable id as accepted.
        return true;
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // No observable fields are registered, so a field change never asks for a rebind.
        return false;
    }
}
