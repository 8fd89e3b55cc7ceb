/*
 * Links the ride_code_auth layout to RideCodeAuthBinding. A static map from view id to array slot
 * tells mapBindings where to store each view, and the constructor passes the slots to the base
 * class in its field order. The FrameLayout root is kept privately as mboundView0. There are no
 * variables and no observed fields, so the rebind cycle only sets and clears one flag.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.support.widget.HwButton;
import com.huawei.support.widget.HwErrorTipTextLayout;
import com.huawei.wallet.customview.widget.SlideBackScrollView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.CommonLoadingView;

public class RideCodeAuthBindingImpl extends RideCodeAuthBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root, so nine ids plus the root give the size 10 passed to mapBindings.
        // R.id.layout goes to slot 1, which the constructor passes as layout_2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout, 1);
        sViewsWithIds.put(R.id.btn_auth, 2);
        sViewsWithIds.put(R.id.regist_layout, 3);
        sViewsWithIds.put(R.id.tv_auth, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.tv_id_card, 6);
        sViewsWithIds.put(R.id.mobile_tip_layout, 7);
        sViewsWithIds.put(R.id.mobile_input_edit, 8);
        sViewsWithIds.put(R.id.loading_layout, 9);
    }

    @NonNull
    private final FrameLayout mboundView0;
    private long mDirtyFlags = -1;

    public RideCodeAuthBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private RideCodeAuthBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields. The argument order follows the base constructor, not the slot
        // numbers; for example, tvIdCard takes bindings[6] and tvName takes bindings[5].
        super(bindingComponent, root, 0
                , (HwButton) bindings[2]
                , (RelativeLayout) bindings[1]
                , (CommonLoadingView) bindings[9]
                , (ClearEditTextWithLine) bindings[8]
                , (HwErrorTipTextLayout) bindings[7]
                , (SlideBackScrollView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[6]
                , (TextView) bindings[5]
        );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the tag that marked the root for mapping.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with one pending pass, so hasPendingBindings is true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // No observable is registered, so this never asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // There are no expressions to apply, so the pass just zeroes the flags under the lock.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
