/*
 * Concrete binding for the choose screen. It maps the root FrameLayout and two child views into a
 * 3-slot array and passes them to the parent. A single dirty flag then tracks whether a rebind is
 * pending. The layout has no variables or observed fields, so a bind pass only resets the flag.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.transportationridecode.view.widget.CommonLoadingView;
import com.huawei.wallet.transportationridecode.view.widget.RideCodeChooseView;

public class RideCodeChooseActivityBindingImpl extends RideCodeChooseActivityBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * The int -1 widens to a long with every bit set, so the binding counts as pending before its
     * first executeBindings.
     */
    public long mDirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slot 0 belongs to the root FrameLayout, so the two mapped children take slots 1 and 2 of
        // the 3 requested.
        sparseIntArray.put(R.id.chooseView, 1);
        sViewsWithIds.put(R.id.loadView, 2);
    }

    public RideCodeChooseActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public RideCodeChooseActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 goes to chooseView, slot 0 to rootFrame and slot 2 to loadView, following the
        // parent's parameter order.
        super(bindingComponent, root, 0, (RideCodeChooseView) bindings[1], (FrameLayout) bindings[0], (CommonLoadingView) bindings[2]);
        // rootFrame is already set by super, so its tag can be cleared here before setRootTag
        // links this binding to root and invalidateAll schedules the first pass.
        this.rootFrame.setTag(null);
        setRootTag(root);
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
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id without storing it.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only resets the flag to 0; there are no variables whose values need to be applied to
            // views.
            this.mDirtyFlags = 0;
        }
    }
}
