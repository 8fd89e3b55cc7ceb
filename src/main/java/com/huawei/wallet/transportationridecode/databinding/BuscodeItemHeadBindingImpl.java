/*
 * Writes the bound item's letters into the header's title view, using two dirty bits: 1 when the
 * item is set and 2 after invalidateAll. Both of these raise bits under the object lock and
 * request a rebind. executeBindings takes and clears the bits before setting the title. Both views
 * carry binding tags, so mapBindings finds them without an id table.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.server.card.response.SimpleAreaInfo;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationridecode.BR;

public class BuscodeItemHeadBindingImpl extends BuscodeItemHeadBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view here is looked up by id; slots 0 and 1 both come from tags.
     */
    public static final SparseIntArray sViewsWithIds = null;
    public long mDirtyFlags = -1;

    public BuscodeItemHeadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots, 0 and 1, for the container and the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public BuscodeItemHeadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (HwTextView) bindings[1]);
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Forces one pass, so the title is written even before setRideCodeInfoItem, as null when
        // no item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        if (BR.rideCodeInfoItem != variableId) {
            return false;
        }
        setRideCodeInfoItem((RideCodeInfoItem) variable);
        return true;
    }

    @Override
    public void setRideCodeInfoItem(@Nullable RideCodeInfoItem RideCodeInfoItem) {
        this.rideCodeInfoItem = RideCodeInfoItem;
        synchronized (this) {
            // OR keeps a pending invalidateAll bit: 2 becomes 3, and there is still only one pass.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.rideCodeInfoItem);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        String titleString;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Reading and clearing in one locked step lets a set during this pass raise a new bit
            // for a later pass.
            this.mDirtyFlags = 0;
        }
        RideCodeInfoItem rideCodeInfoItem = this.rideCodeInfoItem;
        // Worked cases: flags 0 skip everything, flags 1 with an item write its letters, and flags
        // 2 with a null item write null.
        if ((dirtyFlags & 3) == 0 || rideCodeInfoItem == null) {
            titleString = null;
        } else {
            // The item must be a SimpleAreaInfo; another RideCodeInfoItem type makes this cast
            // throw ClassCastException.
            titleString = ((SimpleAreaInfo) rideCodeInfoItem).getLetters();
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleString);
        }
    }
}
