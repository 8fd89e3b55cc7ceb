/*
 * Finds the common_loading views by id and keeps the dirty-flag bookkeeping that ViewDataBinding
 * expects, but binds no data. executeBindings only clears the flags, so a rebind never changes a
 * view. All of its state lives in mDirtyFlags, which invalidateAll sets and hasPendingBindings
 * reads.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.support.widget.HwButton;
import com.huawei.wallet.transportationcard.R;

public class CommonLoadingBindingImpl extends CommonLoadingBinding {
    /**
     * Only bit 1 is used, set by invalidateAll; the all-ones start value is replaced during
     * construction.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // All four tracked views are found by id and placed in slots 1 to 4; slot 0 holds the
        // root.
        sViewsWithIds.put(R.id.loadingLayout, 1);
        sViewsWithIds.put(R.id.loadFailLayout, 2);
        sViewsWithIds.put(R.id.tv_net_error, 3);
        sViewsWithIds.put(R.id.refresh_btn_layout, 4);
    }

    public CommonLoadingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private CommonLoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RelativeLayout) bindings[2], (LinearLayout) bindings[1], (HwButton) bindings[4], (TextView) bindings[3]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void executeBindings() {
        // Clearing the flags is the whole pass; afterwards hasPendingBindings returns false until
        // invalidateAll runs again.
        synchronized (this) {
            long j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Returns true for every id and stores nothing, because there is no variable field to receive
     * the value.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
