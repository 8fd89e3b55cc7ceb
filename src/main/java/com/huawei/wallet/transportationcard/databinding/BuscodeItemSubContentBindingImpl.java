/*
 * Fills in the RideCodeInfoItem binding by copying the item's card description and card name into
 * two text views. setBusCode and invalidateAll each raise a bit in mDirtyFlags and ask for a
 * rebind. executeBindings later reads and clears those bits under the instance lock, and it writes
 * the texts only when a relevant bit was set. The constructor resolves the views from the inflated
 * tree, then calls invalidateAll so that the first pass writes both texts.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.support.widget.HwButton;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;

public class BuscodeItemSubContentBindingImpl extends BuscodeItemSubContentBinding {
    /**
     * Bit 1 marks a new bus code and bit 2 a full invalidation; the all-ones start value is
     * replaced with 2 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only views with ids are listed here, mapped to their slots in the bindings array; slots
        // 0 to 2 hold the root and the two text views, which are located through their layout tags
        // instead.
        sViewsWithIds.put(R.id.sub_layout, 3);
        sViewsWithIds.put(R.id.icon, 4);
        sViewsWithIds.put(R.id.btn, 5);
        sViewsWithIds.put(R.id.div_sub_content, 6);
        sViewsWithIds.put(R.id.div_sub_content_line, 7);
    }

    public BuscodeItemSubContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 8 slots, one per tracked view, indexed as in sViewsWithIds for slots 3 to
        // 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private BuscodeItemSubContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (HwButton) bindings[5], (TextView) bindings[2], (View) bindings[6], (View) bindings[7], (RoundCornersImageView) bindings[4], (LinearLayout) bindings[3], (TextView) bindings[1]);
        // Tags on the text-bound views and on the root are reset to null once those views have
        // been found.
        this.description.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subTitle.setTag(null);
        setRootTag(root);
        // Makes sure the first executeBindings pass writes both texts even if no item is ever set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns true only for the busCode variable id. Any other object type fails the cast with
        // ClassCastException, while null passes and clears the item.
        if (BR.busCode == variableId) {
            setBusCode((RideCodeInfoItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setBusCode(@Nullable RideCodeInfoItem BusCode) {
        // The field is written before the dirty bit is raised, so the rebind that follows reads
        // the new item.
        this.mBusCode = BusCode;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.busCode);
        super.requestRebind();
    }

    public void executeBindings() {
        long dirtyFlags;
        String busCodeDescription;
        String busCodeCardName;
        synchronized (this) {
            // The snapshot and the reset happen together under the lock, so a setter that runs
            // during the pass leaves its bit for the next pass instead of losing it.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        RideCodeInfoItem busCode = this.mBusCode;
        // Example: after setBusCode(null) the flags are 1, so this branch runs and both text views
        // are set to null and show nothing. With neither bit set, the views are not touched at
        // all.
        if ((dirtyFlags & 3) == 0 || busCode == null) {
            busCodeDescription = null;
            busCodeCardName = null;
        } else {
            busCodeDescription = busCode.getCardDesc();
            busCodeCardName = busCode.getCardName();
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.description, busCodeDescription);
            TextViewBindingAdapter.setText(this.subTitle, busCodeCardName);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
