/*
 * Concrete binding for the metro station search layout that maps five view ids into a 6-slot array
 * and hands the cast views to the abstract parent. The root LinearLayout is taken from slot 0 and
 * kept in this class, not in the parent. There are no variables or observed fields, so
 * invalidateAll, executeBindings and hasPendingBindings only set, clear and report dirtyFlags.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;
import com.huawei.uikit.phone.hwsubheader.widget.HwSubHeader;
import com.huawei.wallet.transportationcard.R;

public class ActivitySearchMetroStationBindingImpl extends ActivitySearchMetroStationBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * Slot 0 of the bindings array; if the root is not a LinearLayout, the constructor's cast
     * throws.
     */
    @NonNull
    public final LinearLayout rootLayout;
    public long dirtyFlags;

    static {
        viewsWithIds.put(R.id.metro_station_searchView, 1);
        viewsWithIds.put(R.id.metro_station_hwsubheader, 2);
        viewsWithIds.put(R.id.metro_station_nodata, 3);
        viewsWithIds.put(R.id.search_none_img, 4);
        viewsWithIds.put(R.id.guideline4, 5);
    }

    public ActivitySearchMetroStationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the highest slot index, 5 (guideline4), plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds));
    }

    public ActivitySearchMetroStationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order does not follow parameter order: slot 5 feeds guideline, slot 2 feeds
        // subHeader and slot 1 feeds searchView.
        super(bindingComponent, root, 0, (Guideline) bindings[5], (HwSubHeader) bindings[2], (ConstraintLayout) bindings[3], (HwSearchView) bindings[1], (HwImageView) bindings[4]);
        // Nonzero marks the binding dirty until invalidateAll sets the flag to 1.
        this.dirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's tag; setRootTag then records this binding on the root view for later
        // lookup.
        this.rootLayout.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
        // Schedules executeBindings, which resets the flag to 0.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, a change never triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and keeps nothing, because the layout declares no variables.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
