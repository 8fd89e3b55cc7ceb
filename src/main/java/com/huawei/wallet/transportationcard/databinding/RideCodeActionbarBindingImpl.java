/*
 * Links the ride_code_actionbar layout to RideCodeActionbarBinding. Views are located through a
 * static id-to-index map and handed to the base constructor. There are no variables and no
 * observed fields, so each rebind only clears the dirty flag. Unlike layouts with a separate root
 * field, the root here is the exposed actionBarLayout.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.support.widget.HwSearchView;
import com.huawei.wallet.transportationcard.R;

public class RideCodeActionbarBindingImpl extends RideCodeActionbarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Values are slots in the bindings array. Slot 0 is left for the root, so six ids plus the
        // root give the size 7 used by mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_button, 1);
        sViewsWithIds.put(R.id.guide_layout, 2);
        sViewsWithIds.put(R.id.guide_title, 3);
        sViewsWithIds.put(R.id.guide_location_layout, 4);
        sViewsWithIds.put(R.id.guid_city, 5);
        sViewsWithIds.put(R.id.head_search, 6);
    }

    private long mDirtyFlags = -1;

    public RideCodeActionbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private RideCodeActionbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0], the root, becomes actionBarLayout. The other slots follow the id map; for
        // example, guidCity takes bindings[5] (R.id.guid_city), and headSearch takes bindings[6].
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (ImageView) bindings[1]
                , (TextView) bindings[5]
                , (RelativeLayout) bindings[2]
                , (LinearLayout) bindings[4]
                , (TextView) bindings[3]
                , (HwSearchView) bindings[6]
        );
        // Clears the root's tag, which was used to identify it during mapping.
        this.actionBarLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit marks a pending pass, so hasPendingBindings is true until
            // executeBindings runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered (count 0), so field changes never request a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // With nothing bound, the pass only clears the flags.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
