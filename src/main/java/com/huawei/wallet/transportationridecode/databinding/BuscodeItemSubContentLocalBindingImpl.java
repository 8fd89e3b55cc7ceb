/*
 * Concrete binding for buscode_item_sub_content_local that locates its views, keeps one
 * RideCodeInfoItem and writes that item's description and name into the title and subtitle.
 * Construction maps the views into an 8-slot array, passes them to the base class by index and
 * requests a first full pass. The setter and invalidateAll set bits in mDirtyFlags under this
 * object's lock and ask for a rebind. executeBindings takes and clears the bits atomically before
 * touching the views. Bit 1 marks a new item and bit 2 a full refresh; either one causes both
 * texts to be rewritten.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.transportationridecode.BR;
import com.huawei.wallet.transportationridecode.R;

public class BuscodeItemSubContentLocalBindingImpl extends BuscodeItemSubContentLocalBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the id-based views slots 3 to 7; the root, subtitle and title occupy slots 0 to 2
     * through layout tags.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 means the item changed, bit 2 means refresh everything; 0 means nothing is pending.
     */
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.empty_layout, 3);
        sViewsWithIds.put(R.id.sub_content_local_layout, 4);
        sViewsWithIds.put(R.id.img_logo, 5);
        sViewsWithIds.put(R.id.sub_content_local_info_layout, 6);
        sViewsWithIds.put(R.id.arrow, 7);
    }

    public BuscodeItemSubContentLocalBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Eight slots because the highest index used, the arrow at 7, must fit.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    public BuscodeItemSubContentLocalBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 0, (ImageView) bindings[7], (HwTextView) bindings[2], (LinearLayout) bindings[3], (RoundCornersImageView) bindings[5], (LinearLayout) bindings[6], (LinearLayout) bindings[4], (HwTextView) bindings[1], (LinearLayout) bindings[0]);
        // Starts fully dirty; the invalidateAll call below replaces this with the single
        // full-refresh bit.
        this.mDirtyFlags = -1L;
        // Clears the tags the title, subtitle and root carried for mapBindings to find them.
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.rootLayout.setTag(null);
        // Stores this binding on the root so a later bind on the same view finds it again.
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with 2; since 2 & 3 is 2, the next pass rewrites both texts
            // whatever was pending before.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, @Nullable Object obj) {
        // Unknown variable ids return false without changing the stored item.
        if (BR.rideCodeInfoItem != i) {
            return false;
        }
        setRideCodeInfoItem((RideCodeInfoItem) obj);
        return true;
    }

    @Override // com.huawei.wallet.transportationridecode.databinding.BuscodeItemSubContentLocalBinding
    public void setRideCodeInfoItem(@Nullable RideCodeInfoItem rideCodeInfoItem) {
        this.mRideCodeInfoItem = rideCodeInfoItem;
        synchronized (this) {
            // ORs in bit 1 so a pending full refresh (2) survives: 2 | 1 gives 3, and 3 & 3 is
            // still non-zero.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.rideCodeInfoItem);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long dirtyFlags;
        String cardName;
        String cardDesc;
        synchronized (this) {
            // Taking and zeroing the flags in one lock lets a concurrent setter mark new work that
            // triggers another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        RideCodeInfoItem rideCodeInfoItem = this.mRideCodeInfoItem;
        long itemDirtyFlags = dirtyFlags & 3;
        // A dirty pass with a null item writes null to both views, clearing the old card's text.
        if (itemDirtyFlags == 0 || rideCodeInfoItem == null) {
            cardName = null;
            cardDesc = null;
        } else {
            // Title is filled from the description and subtitle from the name.
            cardDesc = rideCodeInfoItem.getCardDesc();
            cardName = rideCodeInfoItem.getCardName();
        }
        // If neither bit was set the views keep their current text.
        if (itemDirtyFlags != 0) {
            TextViewBindingAdapter.setText(this.title, cardDesc);
            TextViewBindingAdapter.setText(this.subtitle, cardName);
        }
    }
}
