/*
 * Links the ride code search layout's views to the fields of RideCodeSearchBinding. mapBindings
 * walks the root and fills a 7-slot array: the root goes in slot 0 and the six ids from
 * sViewsWithIds fill slots 1 to 6. The array constructor casts these slots into the parent's
 * constructor. mDirtyFlags drives the rebind cycle, but no variables or fields are bound, so a
 * pass only clears it.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationridecode.R;

public class RideCodeSearchBindingImpl extends RideCodeSearchBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // 默认状态
    public long mDirtyFlags = -1L;

    static {
        // Each slot here is the index read in the array constructor; for example gv_hot_city_view
        // at slot 4 is cast to FlexboxLayout for gvHotCityView.
        sViewsWithIds.put(R.id.actionbar_view, 1);
        sViewsWithIds.put(R.id.hot_layout, 2);
        sViewsWithIds.put(R.id.tv_hot_city_title, 3);
        sViewsWithIds.put(R.id.gv_hot_city_view, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
        sViewsWithIds.put(R.id.empty_layout, 6);
    }

    /**
     * 7 is the six ids plus the root.
     */
    public RideCodeSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings
                        (bindingComponent,
                                root, 7, INCLUDES, sViewsWithIds));
    }

    public RideCodeSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed fields; bindings[0], the root, becomes rootLayout.
        super(bindingComponent, root,

                0

                , (com.huawei.wallet.transportationcard.function.ridecode.view.widget.RideCodeActionbarView) bindings[1],
                (android.widget.RelativeLayout) bindings[0], (android.widget.LinearLayout) bindings[6],
                (com.google.android.flexbox.FlexboxLayout) bindings[4], (android.widget.LinearLayout) bindings[2],
                (com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView) bindings[5],
                (android.widget.TextView) bindings[3]);

        // rootLayout is the root, so its plain tag is cleared before setRootTag records this
        // binding.
        this.rootLayout.setTag(null);
        setRootTag(root);

        // Sets the dirty flag and asks for a first rebind pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero, whether the initial -1 or the 1 from invalidateAll, means a pass is still
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // No view values to write, so the pass just resets the flag.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // The flag is set first so the requested pass sees pending work.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
