/*
 * Concrete binding for common_loading that finds the views by id, hands them to the base class and
 * keeps the root layout itself. Since the layout binds no variables, the dirty flag is only set by
 * invalidateAll and cleared by executeBindings, and no view is written. The construction order is:
 * map views into 8 slots, pass them by index, clear the root tag, record this binding on the root,
 * then request a pass.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationridecode.R;

public class CommonLoadingBindingImpl extends CommonLoadingBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Only bit 1 is used, set by invalidateAll and cleared by executeBindings.
     */
    public long mDirtyFlags;
    @NonNull
    public final LinearLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.loadingLayout, 1);
        sViewsWithIds.put(R.id.process_normal, 2);
        sViewsWithIds.put(R.id.process_white, 3);
        sViewsWithIds.put(R.id.loadFailLayout, 4);
        sViewsWithIds.put(R.id.tv_net_error, 5);
        sViewsWithIds.put(R.id.refresh_btn_layout, 6);
        sViewsWithIds.put(R.id.btn_refresh_no_dark, 7);
    }

    public CommonLoadingBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Eight slots hold the root at 0 plus the seven id-mapped views at 1 to 7.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    public CommonLoadingBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 0, (HwButton) bindings[7], (LinearLayout) bindings[4], (LinearLayout) bindings[1], (HwProgressBar) bindings[2], (HwProgressBar) bindings[3], (HwButton) bindings[6], (HwTextView) bindings[5]);
        this.mDirtyFlags = -1L;
        // The root is kept here because the base class declares no field for it.
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root.
        this.rootLayout.setTag(null);
        // Stores this binding on the root so bind on the same view can find it.
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Marks a pass as pending, which hasPendingBindings reports until executeBindings
            // runs.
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
        // The layout has no variables; the value is discarded and true returned for every id.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int fieldId) {
        // No observable fields are tracked, so no field change ever requests a rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so a pass only clears the pending flag.
            this.mDirtyFlags = 0;
        }
    }
}
