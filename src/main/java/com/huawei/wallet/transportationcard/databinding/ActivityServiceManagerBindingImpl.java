/*
 * Binds the service-manager activity layout. The short constructor has mapBindings walk the
 * inflated tree into a seven-slot array. The long constructor casts those slots into the six view
 * fields of ActivityServiceManagerBinding and keeps the root view itself. Rebinding is tracked by
 * one dirty-flag word: invalidateAll sets it, requestRebind schedules executeBindings, and that
 * pass only clears it, because setVariable stores nothing and onFieldChange observes nothing.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.wallet.transportationcard.R;

public class ActivityServiceManagerBindingImpl extends ActivityServiceManagerBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to a slot in the bindings array, starting at 1 because slot 0 holds the
        // root. These slot numbers must match the indices used in the casts of the long
        // constructor.
        sViewsWithIds.put(R.id.card_img, 1);
        sViewsWithIds.put(R.id.card_manager_tip, 2);
        sViewsWithIds.put(R.id.cards_layout, 3);
        sViewsWithIds.put(R.id.card_manager_recyclerview, 4);
        sViewsWithIds.put(R.id.card_manager_button_layout, 5);
        sViewsWithIds.put(R.id.card_manager_disable_all_service_btn, 6);
    }
    // views
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout mboundView0;

    public ActivityServiceManagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The size 7 is the root in slot 0 plus the six ids above; sIncludes being null means no
        // included layouts are expanded.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ActivityServiceManagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which fits onFieldChange returning false.
        // Arguments follow the superclass parameter order, not slot order: the button layout comes
        // from slot 5, the recycler view from slot 4. A cast throws ClassCastException if the
        // layout puts a different view type under that id.
        super(bindingComponent, root, 0
            , (com.huawei.wallet.customview.widget.RoundCornersImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (com.huawei.uikit.phone.hwbutton.widget.HwButton) bindings[6]
            , (com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView) bindings[4]
            , (com.huawei.uikit.hwtextview.widget.HwTextView) bindings[2]
            , (com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to recognise the root, before setRootTag attaches
        // this binding to root so it can later be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is set, which is enough to keep hasPendingBindings true until
                // executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
            // No view depends on a variable, so clearing the flags is the whole pass; afterwards
            // hasPendingBindings reports false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
