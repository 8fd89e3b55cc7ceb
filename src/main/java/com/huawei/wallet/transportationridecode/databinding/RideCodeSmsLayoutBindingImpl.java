/*
 * Concrete binding for ride_code_sms_layout, a layout with no variables or observed fields. The
 * view constructor has mapBindings fill a 4-slot array, with the root in slot 0 and the three
 * views that have ids in slots 1 to 3. The array constructor passes those views to the parent,
 * clears and retags the root, and calls invalidateAll. That call schedules a pass which only
 * clears the dirty flag.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.transportationridecode.R;

public class RideCodeSmsLayoutBindingImpl extends RideCodeSmsLayoutBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Nonzero means a binding pass is pending. Every access is guarded by synchronized(this).
     */
    public long mDirtyFlags;
    @NonNull
    public final RelativeLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.sms_input_tip, 1);
        sViewsWithIds.put(R.id.sms_input_edit, 2);
        sViewsWithIds.put(R.id.btn_get_verify_code, 3);
    }

    public RideCodeSmsLayoutBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so a pass only marks the binding clean.
            this.mDirtyFlags = 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i2, Object obj, int i3) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i2, @Nullable Object obj) {
        // Returns true for every id and stores nothing, because there are no variables.
        return true;
    }

    public RideCodeSmsLayoutBindingImpl(DataBindingComponent component, View view, Object[] objArr) {
        // Slots are passed in reverse order: slot 3 is the button, slot 2 the input and slot 1 the
        // tip layout, matching the parent's parameter order.
        super(component, view, 0, (HwButton) objArr[3], (ClearEditTextWithLine) objArr[2], (HwErrorTipTextLayout) objArr[1]);
        // -1 marks every bit dirty until invalidateAll below sets the flags to 1.
        this.mDirtyFlags = -1;
        this.mboundView0 = (RelativeLayout) objArr[0];
        // Clears the layout tag that mapBindings used to find the root.
        this.mboundView0.setTag((Object) null);
        // Stores this binding on the root view so later lookups on that view return it.
        setRootTag(view);
        invalidateAll();
    }
}
