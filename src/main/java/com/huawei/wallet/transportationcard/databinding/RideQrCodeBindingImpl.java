/*
 * Concrete binding for ride_qr_code. mapBindings fills a three-slot array, with slot 0 holding the
 * root FrameLayout and slots 1 and 2 holding the ids from the static table, and the constructor
 * passes them to the parent. With no variables or observable fields, invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear mDirtyFlags.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.CommonLoadingView;
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.RideQRCodeShowView;

public class RideQrCodeBindingImpl extends RideQrCodeBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @NonNull
    private final FrameLayout rootLayout;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, so a binding pass counts as pending even before invalidateAll
     * runs.
     */
    private long mDirtyFlags = -1;

    @Override
    public boolean onFieldChange(int fieldIndex, Object obj, int fieldId) {
        return false;
    }

    static {
        // qrCodeView takes slot 1 and loading_view takes slot 2; the array size of 3 counts these
        // two plus the root.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.qrCodeView, 1);
        sViewsWithIds.put(R.id.loading_view, 2);
    }

    public RideQrCodeBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, includedLayouts, sViewsWithIds));
    }

    private RideQrCodeBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] boundViews) {
        // The parent takes the loading view first, so slot 2 is passed before slot 1 here.
        super(dataBindingComponent, view, 0, (CommonLoadingView) boundViews[2], (RideQRCodeShowView) boundViews[1]);
        this.rootLayout = (FrameLayout) boundViews[0];
        // Clears the root's mapping tag, and setRootTag then links this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(view);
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
