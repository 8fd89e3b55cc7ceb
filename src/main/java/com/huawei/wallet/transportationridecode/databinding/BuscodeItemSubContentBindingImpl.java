/*
 * Concrete binding that finds the views of buscode_item_sub_content, holds one RideCodeInfoItem
 * and copies two of its strings into the title and subtitle text views. The constructor collects
 * views into an 11-slot array through mapBindings, hands them to the base class by index, then
 * calls invalidateAll so the first pass fills the texts. setRideCodeInfoItem and invalidateAll
 * both set bits in mDirtyFlags under this object's lock and request a rebind. executeBindings
 * later reads and clears those bits in one locked step. Only two bits are used: 1 means the item
 * changed and 2 means everything is stale.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.transportationridecode.BR;
import com.huawei.wallet.transportationridecode.R;

public class BuscodeItemSubContentBindingImpl extends BuscodeItemSubContentBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slots 3 to 10 in the bindings array; slots 0 to 2 (root, subtitle,
     * title) are found through layout tags instead of ids.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Pending-work bits: 1 for an item change, 2 for a full refresh; zero means the views already
     * match the item.
     */
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.sub_layout, 3);
        sViewsWithIds.put(R.id.img_logo, 4);
        sViewsWithIds.put(R.id.subtitle_info_layout, 5);
        sViewsWithIds.put(R.id.bus_card_tag_one, 6);
        sViewsWithIds.put(R.id.bus_card_tag_two, 7);
        sViewsWithIds.put(R.id.btn, 8);
        sViewsWithIds.put(R.id.arrow, 9);
        sViewsWithIds.put(R.id.sub_content_bottom_div, 10);
    }

    public BuscodeItemSubContentBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // The 11 slots cover indices 0 to 10, the highest index in sViewsWithIds being 10.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 11, sIncludes, sViewsWithIds));
    }

    public BuscodeItemSubContentBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 0, (ImageView) bindings[9], (HwButton) bindings[8], (TextView) bindings[6], (TextView) bindings[7], (HwTextView) bindings[2], (RoundCornersImageView) bindings[4], (View) bindings[10], (LinearLayout) bindings[3], (HwTextView) bindings[1], (LinearLayout) bindings[5], (LinearLayout) bindings[0]);
        // Marks every bit dirty before any binding pass; invalidateAll then narrows it to the
        // full-refresh bit 2.
        this.mDirtyFlags = -1L;
        // Clears the binding tags on the three tagged views once mapBindings has located them.
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.rootLayout.setTag(null);
        // Records this binding on the root view so bind can find it again later.
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending item bit is folded into the full refresh; 2
            // & 3 is 2, non-zero, so the next pass rewrites both texts.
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
        // Any other variable id is refused with false and leaves the item and flags untouched.
        if (BR.rideCodeInfoItem != i) {
            return false;
        }
        setRideCodeInfoItem((RideCodeInfoItem) obj);
        return true;
    }

    @Override // com.huawei.wallet.transportationridecode.databinding.BuscodeItemSubContentBinding
    public void setRideCodeInfoItem(@Nullable RideCodeInfoItem rideCodeInfoItem) {
        this.mRideCodeInfoItem = rideCodeInfoItem;
        synchronized (this) {
            // Sets bit 1 without touching bit 2; for example 0 | 1 gives 1, and 1 & 3 is non-zero,
            // so the next pass updates the texts.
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
            // Reading and clearing inside one lock means a setter call arriving mid-pass sets
            // fresh bits that schedule another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        RideCodeInfoItem rideCodeInfoItem = this.mRideCodeInfoItem;
        long itemDirtyFlags = dirtyFlags & 3;
        // A null item while dirty leaves both strings null, so the texts are cleared rather than
        // left showing the previous card.
        if (itemDirtyFlags == 0 || rideCodeInfoItem == null) {
            cardName = null;
            cardDesc = null;
        } else {
            // The title receives the card description and the subtitle the card name.
            cardDesc = rideCodeInfoItem.getCardDesc();
            cardName = rideCodeInfoItem.getCardName();
        }
        // With no dirty bit (for example, flags 0 give 0 & 3 = 0) the views are left alone.
        if (itemDirtyFlags != 0) {
            TextViewBindingAdapter.setText(this.title, cardDesc);
            TextViewBindingAdapter.setText(this.subtitle, cardName);
        }
    }
}
