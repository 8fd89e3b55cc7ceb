/*
 * Concrete binding for the metro station selection layout that maps seven view ids into an 8-slot
 * array via mapBindings and passes the cast views to the abstract parent. The root LinearLayout
 * sits in slot 0 and is stored in this class. With no variables or observed fields, the dirty-flag
 * methods only record whether a rebind is pending, and executeBindings just clears that record.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;
import com.huawei.wallet.transportationcard.R;

public class ActivitySelectMetroStationBindingImpl extends ActivitySelectMetroStationBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    @NonNull
    public final LinearLayout rootLayout;
    public long dirtyFlags;

    static {
        // The slot numbers here are what the constructor below reads; renumbering one means
        // changing the cast at the matching constructor position.
        viewsWithIds.put(R.id.frameLayout, 1);
        viewsWithIds.put(R.id.metro_station_searchView, 2);
        viewsWithIds.put(R.id.metro_station_clickView, 3);
        viewsWithIds.put(R.id.rc_metro_line_name_parent, 4);
        viewsWithIds.put(R.id.rc_metro_line_name, 5);
        viewsWithIds.put(R.id.rc_metro_line_name_fill, 6);
        viewsWithIds.put(R.id.rc_metro_line_station, 7);
    }

    public ActivitySelectMetroStationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 covers the root at slot 0 plus the seven ids at slots 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds));
    }

    public ActivitySelectMetroStationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, slot 5 (rc_metro_line_name) becomes lineNameList and slot 7
        // (rc_metro_line_station) becomes lineStationList; swapping them would still compile.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[1], (View) bindings[3], (HwSearchView) bindings[2], (HwRecyclerView) bindings[5], (ImageView) bindings[6], (LinearLayout) bindings[4], (HwRecyclerView) bindings[7]);
        this.dirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's tag; setRootTag then records this binding on the root view.
        this.rootLayout.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, whether it is -1 from construction or 1 from
            // invalidateAll.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // Schedules executeBindings, which resets the flag.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, changes are never reported.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There is nothing to evaluate; only the flag is reset.
            this.dirtyFlags = 0;
        }
    }
}
