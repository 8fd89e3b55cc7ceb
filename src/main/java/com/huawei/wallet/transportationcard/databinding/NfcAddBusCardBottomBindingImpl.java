/*
 * Concrete binding for the bus-card bottom layout with no data variables. It finds 31 views, the
 * root plus 30 looked up by id, and passes them to the parent constructor so they become typed
 * fields. Its flag and rebind methods follow the library's protocol but bind nothing:
 * executeBindings only resets the flags.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.R;

public class NfcAddBusCardBottomBindingImpl extends NfcAddBusCardBottomBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, so hasPendingBindings is true until the first executeBindings clears it.
     */
    public long mDirtyFlags = -1;

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    static {
        // Slots 1 to 30 are given out here, and slot 0 is kept for the root. A view added to the
        // layout with a new id needs its own unique slot and a larger count in mapBindings.
        sViewsWithIds.put(R.id.ll_opening_charge_container, 1);
        sViewsWithIds.put(R.id.ll_opening_charge, 2);
        sViewsWithIds.put(R.id.tv_left, 3);
        sViewsWithIds.put(R.id.tv_opening_charge, 4);
        sViewsWithIds.put(R.id.ll_opening_deposit, 5);
        sViewsWithIds.put(R.id.ll_opening_deposit_amount, 6);
        sViewsWithIds.put(R.id.ll_recharge_amount, 7);
        sViewsWithIds.put(R.id.tv_recharge_amount_title, 8);
        sViewsWithIds.put(R.id.tv_recharge_amount, 9);
        sViewsWithIds.put(R.id.ll_service_fee, 10);
        sViewsWithIds.put(R.id.tv_service_fee_label, 11);
        sViewsWithIds.put(R.id.ll_service_fee_amount, 12);
        sViewsWithIds.put(R.id.ll_coupon, 13);
        sViewsWithIds.put(R.id.tv_coupon, 14);
        sViewsWithIds.put(R.id.lineDetail, 15);
        sViewsWithIds.put(R.id.add_buscard_activity_pay_amount_layout, 16);
        sViewsWithIds.put(R.id.divide_line, 17);
        sViewsWithIds.put(R.id.tvNoPayAmount, 18);
        sViewsWithIds.put(R.id.llHasPayAmount, 19);
        sViewsWithIds.put(R.id.llPayMethond, 20);
        sViewsWithIds.put(R.id.iv_pay_method_arrow, 21);
        sViewsWithIds.put(R.id.pay_method_text, 22);
        sViewsWithIds.put(R.id.iv_pay_method2_arrow, 23);
        sViewsWithIds.put(R.id.pay_type_divide_line, 24);
        sViewsWithIds.put(R.id.ll_pay_amount_detail, 25);
        sViewsWithIds.put(R.id.add_buscard_activity_pay_amount, 26);
        sViewsWithIds.put(R.id.pay_amount_detail_text, 27);
        sViewsWithIds.put(R.id.iv_detail_arrow, 28);
        sViewsWithIds.put(R.id.pay_amount_card_service_fee_desc, 29);
        sViewsWithIds.put(R.id.add_buscard_activity_open_card_btn, 30);
    }

    public NfcAddBusCardBottomBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 31 is one root slot plus the 30 id slots above. A smaller count would leave no room for
        // the highest slot index, 30.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 31, sIncludes, sViewsWithIds));
    }

    public NfcAddBusCardBottomBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] boundViews) {
        // Each cast picks a slot by index to match a parameter position. For example, slot 30 (the
        // open card button id) goes first and slot 0, the root, fills the ConstraintLayout
        // parameter.
        super(dataBindingComponent, view, 0, (Button) boundViews[30], (TextView) boundViews[26], (RelativeLayout) boundViews[16], (View) boundViews[17], (ImageView) boundViews[28], (ImageView) boundViews[23], (ImageView) boundViews[21], (ImageView) boundViews[15], (LinearLayout) boundViews[13], (LinearLayout) boundViews[19], (ConstraintLayout) boundViews[0], (LinearLayout) boundViews[2], (LinearLayout) boundViews[1], (LinearLayout) boundViews[5], (TextView) boundViews[6], (LinearLayout) boundViews[25], (LinearLayout) boundViews[20], (LinearLayout) boundViews[7], (LinearLayout) boundViews[10], (TextView) boundViews[12], (TextView) boundViews[29], (TextView) boundViews[27], (TextView) boundViews[22], (View) boundViews[24], (TextView) boundViews[14], (TextView) boundViews[3], (TextView) boundViews[18], (TextView) boundViews[4], (TextView) boundViews[9], (TextView) boundViews[8], (TextView) boundViews[11]);
        // Only the root had a binding tag to clear. Every other view was found by id.
        this.llMainContent.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks pending work. Here 1 just makes hasPendingBindings true
            // until the next pass.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every id without storing anything, since this binding has no variables to hold.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        // No views are updated. The pass only resets the flags so hasPendingBindings becomes
        // false.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (local field count 0), so nothing here triggers a rebind.
        return false;
    }
}
