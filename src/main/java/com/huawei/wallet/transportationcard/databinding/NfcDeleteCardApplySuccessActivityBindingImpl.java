/*
 * Binds an activity layout of ten views plus a root linear layout, with no data variables. The
 * constructor maps the inflated view tree into an 11-slot array, passes slots 1 to 10 to the
 * parent binding and keeps slot 0 as the root. Nothing is bound, so setVariable, onFieldChange and
 * executeBindings do no view work. dirtyFlags only tracks whether a rebind is still pending:
 * invalidateAll sets it to 0x1 and executeBindings clears it.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.R;

public class NfcDeleteCardApplySuccessActivityBindingImpl extends NfcDeleteCardApplySuccessActivityBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final android.util.SparseIntArray viewIdToIndex = new android.util.SparseIntArray();

    static {
        // Each layout id maps to its slot in the bindings array, and these slot numbers must match
        // the casts in the three-argument constructor. For example, R.id.btn_ok goes to slot 4,
        // which is passed as the ninth view argument to the parent.
        viewIdToIndex.put(R.id.card_list_frame_layout, 1);
        viewIdToIndex.put(R.id.bind_bus_card_switch_list, 2);
        viewIdToIndex.put(R.id.bottom_ok_btn_layout, 3);
        viewIdToIndex.put(R.id.btn_ok, 4);
        viewIdToIndex.put(R.id.bottom_btn_layout, 5);
        viewIdToIndex.put(R.id.btn_cancel, 6);
        viewIdToIndex.put(R.id.btn_confirm_delete, 7);
        viewIdToIndex.put(R.id.bottom_btn_layout_elder, 8);
        viewIdToIndex.put(R.id.btn_cancel_elder, 9);
        viewIdToIndex.put(R.id.btn_confirm_delete_elder, 10);
    }

    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Starts with every bit set; the constructor's call to invalidateAll then narrows it to the
     * single 0x1 bit.
     */
    public long dirtyFlags = -1;

    public NfcDeleteCardApplySuccessActivityBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                                        @NonNull View root) {
        // 11 is the slot count: slot 0 holds the root and slots 1 through 10 hold the views listed
        // in viewIdToIndex.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, viewIdToIndex));
    }

    public NfcDeleteCardApplySuccessActivityBindingImpl(DataBindingComponent bindingComponent, View root,
                                                         Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView) bindings[2]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[3]
                , (com.huawei.uikit.phone.hwbutton.widget.HwButton) bindings[6]
                , (com.huawei.uikit.phone.hwbutton.widget.HwButton) bindings[9]
                , (com.huawei.uikit.phone.hwbutton.widget.HwButton) bindings[7]
                , (com.huawei.uikit.phone.hwbutton.widget.HwButton) bindings[10]
                , (com.huawei.uikit.phone.hwbutton.widget.HwButton) bindings[4]
                , (android.widget.FrameLayout) bindings[1]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared once mapping is done, and setRootTag then links the root view
        // back to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns true for any id and stores nothing; this binding keeps no variable fields.
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so a rebind only clears the pending flag, and
            // hasPendingBindings returns false afterwards.
            this.dirtyFlags = 0;
        }
    }
}
