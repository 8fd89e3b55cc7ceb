/*
 * Locates nine child views of the ride_code_head layout by id, passes them to RideCodeHeadBinding,
 * and keeps the LinearLayout root. setVariable stores nothing and onFieldChange watches nothing,
 * so rebinding reduces to one dirty bit that invalidateAll sets and executeBindings clears.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.transportationridecode.R;

public class RideCodeHeadBindingImpl extends RideCodeHeadBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    static {
        // Slot 0 is the root and these ids take slots 1 to 9, which is why mapBindings is given 10
        // slots below.
        sViewsWithIds.put(R.id.guide_layout, 1);
        sViewsWithIds.put(R.id.guide_title, 2);
        sViewsWithIds.put(R.id.guide_location_layout, 3);
        sViewsWithIds.put(R.id.guide_iv_location_hint, 4);
        sViewsWithIds.put(R.id.guid_city, 5);
        sViewsWithIds.put(R.id.guide_location_fail_layou, 6);
        sViewsWithIds.put(R.id.refresh_location, 7);
        sViewsWithIds.put(R.id.refresh_click, 8);
        sViewsWithIds.put(R.id.spinner, 9);
    }

    public RideCodeHeadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public RideCodeHeadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent constructor rather than the slots: guidCity comes first from
        // slot 5, and the spinner comes last from slot 9.
        super(bindingComponent, root, 0
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[5]
            , (com.huawei.uikit.phone.hwimageview.widget.HwImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[2]
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[8]
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[7]
            , (com.huawei.uikit.phone.hwspinner.widget.HwSpinner) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag read during mapping. setRootTag then stores this binding on the
        // root so that bind can find it again.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and schedules the first rebind. The field initializer ran before this
        // body, so the all-ones start value becomes 1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings runs, because only invalidateAll and
            // executeBindings write the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No view expressions exist, so clearing the bit is the whole rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
