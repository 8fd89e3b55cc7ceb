/*
 * Concrete binding for ride_qr_code_success. The static table gives each of nine view ids a slot
 * from 1 to 9, and mapBindings fills a ten-slot array with slot 0 for the root RelativeLayout. The
 * private constructor hands the typed slots to the parent. No variables or observable fields
 * exist, so the dirty-flag cycle only drives what hasPendingBindings reports.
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

import com.huawei.wallet.transportationcard.R;

public class RideQrCodeSuccessBindingImpl extends RideQrCodeSuccessBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @NonNull
    private final RelativeLayout rootLayout;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;

    @Override
    public boolean onFieldChange(int fieldIndex, Object obj, int fieldId) {
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Example: R.id.bank_card_layout maps to 7, and the constructor passes boundViews[7] on as
        // bankCardLayout.
        sparseIntArray.put(R.id.buscode_qr, 1);
        sViewsWithIds.put(R.id.refresh_layout, 2);
        sViewsWithIds.put(R.id.refresh_icon, 3);
        sViewsWithIds.put(R.id.refresh_tip1, 4);
        sViewsWithIds.put(R.id.refresh_tip2, 5);
        sViewsWithIds.put(R.id.bottom_layout, 6);
        sViewsWithIds.put(R.id.bank_card_layout, 7);
        sViewsWithIds.put(R.id.buscode_bankcard, 8);
        sViewsWithIds.put(R.id.buscode_bankcard_arrow, 9);
    }

    public RideQrCodeSuccessBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 10, includedLayouts, sViewsWithIds));
    }

    private RideQrCodeSuccessBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] boundViews) {
        // The parent's parameter order differs from slot order: bankCardLayout (slot 7) and
        // bottomLayout (slot 6) come first, and buscodeQr (slot 1) is fifth.
        super(dataBindingComponent, view, 0, (LinearLayout) boundViews[7], (LinearLayout) boundViews[6], (TextView) boundViews[8], (ImageView) boundViews[9], (ImageView) boundViews[1], (ImageView) boundViews[3], (LinearLayout) boundViews[2], (TextView) boundViews[4], (TextView) boundViews[5]);
        this.rootLayout = (RelativeLayout) boundViews[0];
        // Clears the root's mapping tag, and setRootTag then attaches this binding to the root
        // view.
        this.rootLayout.setTag(null);
        setRootTag(view);
        // This is the last step, after all fields are set, so the scheduled pass sees a complete
        // binding.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object obj) {
        return true;
    }

    /**
     * Returns true from construction until executeBindings resets the flag to 0.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
