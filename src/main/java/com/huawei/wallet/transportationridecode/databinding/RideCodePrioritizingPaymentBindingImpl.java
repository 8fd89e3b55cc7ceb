/*
 * Connects the prioritizing payment layout's views to the fields of
 * RideCodePrioritizingPaymentBinding. mapBindings fills a 10-slot array from sViewsWithIds, which
 * holds nine ids plus the root at slot 0. The array constructor casts each slot into the parent's
 * constructor arguments. Because no variables or fields are bound, the rebind cycle only sets and
 * clears mDirtyFlags under the instance lock.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationridecode.R;

public class RideCodePrioritizingPaymentBindingImpl extends RideCodePrioritizingPaymentBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // 默认状态
    public long mDirtyFlags = -1L;

    static {
        // The slot numbers here must match the indices cast in the array constructor; for example
        // bank_card_layout at slot 5 becomes bankCardLayout.
        sViewsWithIds.put(R.id.layout_container, 1);
        sViewsWithIds.put(R.id.top_tip, 2);
        sViewsWithIds.put(R.id.bankcard_listview, 3);
        sViewsWithIds.put(R.id.card_view, 4);
        sViewsWithIds.put(R.id.bank_card_layout, 5);
        sViewsWithIds.put(R.id.bank_card_tips_tv, 6);
        sViewsWithIds.put(R.id.tip_layout, 7);
        sViewsWithIds.put(R.id.btn_confirm_layout, 8);
        sViewsWithIds.put(R.id.btn_confirm, 9);
    }

    /**
     * 10 is the nine ids above plus the root in slot 0.
     */
    public RideCodePrioritizingPaymentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings
                        (bindingComponent,
                                root, 10, INCLUDES, sViewsWithIds));
    }

    public RideCodePrioritizingPaymentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed fields; bindings[0], the root, becomes rootLayout.
        super(bindingComponent, root,

                0

                , (android.widget.LinearLayout) bindings[5],
                (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[6], (android.widget.ListView) bindings[3],
                (com.huawei.uikit.phone.hwbutton.widget.HwButton) bindings[9], (com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout) bindings[8],
                (com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView) bindings[4],
                (android.widget.RelativeLayout) bindings[0],
                (android.widget.LinearLayout) bindings[1], (android.widget.LinearLayout) bindings[7],
                (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[2]);

        // rootLayout is the root view, so this clears its plain tag before setRootTag records the
        // binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);

        // Marks the binding dirty and schedules the first rebind pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Both the initial -1 and the 1 set by invalidateAll count as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only resets the flag, because no view values depend on variables.
            mDirtyFlags = 0;
        }
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and keeps nothing, since the layout has no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this returns false.
        return false;
    }
}
