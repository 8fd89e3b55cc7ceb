/*
 * Concrete binding for ride_qr_code_failed. mapBindings fills an eleven-slot array in which slot 0
 * is the root LinearLayout and slots 1 to 10 come from the static id table, and the private
 * constructor passes the slots to the parent. Because the root is itself the failedLayout field,
 * this class keeps no separate root field. There are no variables, so the dirty flag is only set
 * by invalidateAll, tested by hasPendingBindings and cleared by executeBindings.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.support.widget.HwButton;
import com.huawei.wallet.transportationcard.R;

public class RideQrCodeFailedBindingImpl extends RideQrCodeFailedBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * -1 marks a pass as pending from creation; invalidateAll later narrows it to 1.
     */
    private long mDirtyFlags = -1;

    @Override
    public boolean onFieldChange(int fieldIndex, Object obj, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object obj) {
        return true;
    }

    static {
        // Example: R.id.buscode_qr_fail_btn maps to 9, so boundViews[9] becomes buscodeQrFailBtn.
        // The array size of 11 is these ten ids plus the root.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.img_qr_fail, 1);
        sViewsWithIds.put(R.id.buscode_qr_fail_tip1, 2);
        sViewsWithIds.put(R.id.repay_layout, 3);
        sViewsWithIds.put(R.id.tv_repay_money_tip, 4);
        sViewsWithIds.put(R.id.tv_repay_money, 5);
        sViewsWithIds.put(R.id.line_layout, 6);
        sViewsWithIds.put(R.id.tv_line_tip, 7);
        sViewsWithIds.put(R.id.tv_line_detail, 8);
        sViewsWithIds.put(R.id.buscode_qr_fail_btn, 9);
        sViewsWithIds.put(R.id.tv_activated_tip, 10);
    }

    public RideQrCodeFailedBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 11, includedLayouts, sViewsWithIds));
    }

    private RideQrCodeFailedBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] boundViews) {
        // failedLayout reads slot 0, the root, which has no entry in the id table.
        super(dataBindingComponent, view, 0, (HwButton) boundViews[9], (TextView) boundViews[2], (LinearLayout) boundViews[0], (ImageView) boundViews[1], (RelativeLayout) boundViews[6], (LinearLayout) boundViews[3], (TextView) boundViews[10], (TextView) boundViews[8], (TextView) boundViews[7], (TextView) boundViews[5], (TextView) boundViews[4]);
        // Clears the tag used to recognise the root during mapping. setRootTag then links this
        // binding to the root view.
        this.failedLayout.setTag(null);
        setRootTag(view);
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
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * Clears the flag under the lock and applies nothing, as the layout binds no expressions.
     */
    public void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
