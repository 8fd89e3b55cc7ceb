/*
 * Supplies the bookkeeping ViewDataBinding expects for the closing row but updates no text. The
 * item setter only stores its argument, and executeBindings just clears the dirty flags. The text
 * view is found by id and the container by its binding tag.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationridecode.BR;
import com.huawei.wallet.transportationridecode.R;

public class BuscodeItemEndBindingImpl extends BuscodeItemEndBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, so the binding reports pending work until the first pass clears it.
     */
    public long mDirtyFlags = -1;

    static {
        // Slot 1 holds the more-city text; slot 0, the container, is found by tag.
        sViewsWithIds.put(R.id.tv_more_city, 1);
    }

    public BuscodeItemEndBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots, 0 and 1, for the container and the text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public BuscodeItemEndBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (HwTextView) bindings[1]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 only makes hasPendingBindings true and schedules one pass, and that pass
            // writes nothing.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for other ids, so a caller can tell this binding lacks that variable.
        if (BR.rideCodeInfoItem != variableId) {
            return false;
        }
        setRideCodeInfoItem((RideCodeInfoItem) variable);
        return true;
    }

    @Override
    public void setRideCodeInfoItem(@Nullable RideCodeInfoItem RideCodeInfoItem) {
        // Only stores the item: no dirty bit, property notice or rebind follows, because this
        // layout reads nothing from it.
        this.rideCodeInfoItem = RideCodeInfoItem;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Clears the flags so hasPendingBindings turns false; there are no views to update.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
