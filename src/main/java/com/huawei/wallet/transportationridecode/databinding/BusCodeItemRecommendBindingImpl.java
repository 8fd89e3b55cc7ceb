/*
 * Fills the recommended item's two text views from the bound RideCodeInfoItem, driven by dirty
 * flags. Bit 1 means the item changed and bit 2 means everything must be redrawn. The setter and
 * invalidateAll raise bits under the object lock and request a rebind. executeBindings later reads
 * and clears the bits and, if either was set, writes the card description and card name. The flags
 * start at -1, so a fresh binding reports pending work until its first pass.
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
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationridecode.BR;
import com.huawei.wallet.transportationridecode.R;

public class BusCodeItemRecommendBindingImpl extends BusCodeItemRecommendBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array: recommend_layout to 3 and btn_open to 4. Slots
     * 0 to 2 are found by the layout's binding tags instead.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1;
    @NonNull
    public final LinearLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.recommend_layout, 3);
        sViewsWithIds.put(R.id.btn_open, 4);
    }

    public BusCodeItemRecommendBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, 0 to 4, cover every index the next constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public BusCodeItemRecommendBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 feeds primaryText and slot 1 feeds secondaryText.
        super(bindingComponent, root, 0, (HwButton) bindings[4], (LinearLayout) bindings[3], (HwTextView) bindings[2], (HwTextView) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tags mapBindings used to find these views, now that the references are held.
        this.mboundView0.setTag(null);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass writes the texts even if no item is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replacing instead of OR-ing loses nothing: executeBindings acts on any bit in mask
            // 3, so 2 alone redraws both texts.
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
        // Other ids return false, so the caller can tell this binding has no such variable.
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
            // OR keeps a pending invalidateAll bit. For example, flags 2 become 3 and the next
            // pass still runs only once.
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
        String desc;
        String cardName;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Flags are copied and cleared under the lock. A setter that runs during this pass
            // then raises a new bit and gets its own pass instead of being wiped.
            this.mDirtyFlags = 0;
        }
        RideCodeInfoItem rideCodeInfoItem = this.rideCodeInfoItem;
        // Worked cases: flags 1, 2 or 3 all give a non-zero result and refresh both views, while
        // flags 0 leave the views as they are. A null item writes null to both.
        if ((dirtyFlags & 3) != 0) {
            if (rideCodeInfoItem != null) {
                desc = rideCodeInfoItem.getCardDesc();
                cardName = rideCodeInfoItem.getCardName();
            } else {
                cardName = null;
                desc = null;
            }
        } else {
            cardName = null;
            desc = null;
        }
        if ((dirtyFlags & 3) != 0) {
            // The card description goes to primaryText and the card name goes to secondaryText.
            TextViewBindingAdapter.setText(this.primaryText, desc);
            TextViewBindingAdapter.setText(this.secondaryText, cardName);
        }
    }
}
