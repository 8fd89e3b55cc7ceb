/*
 * Concrete binding for ride_code_choose that finds four id-bearing views once, at construction,
 * and passes them to the parent's fields. The layout has no variables, so rebinding only sets and
 * clears a dirty flag. invalidateAll marks the binding dirty and requests a rebind,
 * executeBindings clears the flag, and hasPendingBindings reports it.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.ui.bus.area.AZSideBarView;
import com.huawei.support.widget.HwSearchView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.LocationHintView;

public class RideCodeChooseBindingImpl extends RideCodeChooseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        // Slot numbers follow layout order (search 1, location 2, recycler 3, side bar 4), while
        // slot 0 holds the root.
        sViewsWithIds.put(R.id.hw_search, 1);
        sViewsWithIds.put(R.id.location_view, 2);
        sViewsWithIds.put(R.id.recycler, 3);
        sViewsWithIds.put(R.id.az_side_bar, 4);
    }

    public RideCodeChooseBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Asks for 5 slots: the root LinearLayout plus the four views found anywhere in the tree
        // by id.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private RideCodeChooseBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Reorders slots into the parent's parameter order: the side bar is in slot 4 but is the
        // first view argument, and the search view in slot 1 comes second.
        super(dataBindingComponent, view, 0, (AZSideBarView) objArr[4], (HwSearchView) objArr[1], (LocationHintView) objArr[2], (RecyclerView) objArr[3]);
        this.mboundView0 = (LinearLayout) objArr[0];
        this.mboundView0.setTag((Object) null);
        // Stores this binding on the root view so DataBindingUtil can find it from that view.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the flag to 1 under the lock before requestRebind, so a pending rebind sees the
            // binding as dirty.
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
            // There are no expressions to evaluate, so only the flag is reset, and
            // hasPendingBindings then returns false.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // Keeps no value and reports every variable id as accepted.
        return true;
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Nothing is observed, so no field change triggers a rebind.
        return false;
    }
}
