/*
 * Binds a layout made of a LinearLayout container and an ImageView icon to a TrafficCoverItem,
 * drawing the item's card art resource into the icon. Setters record changed inputs as bits in
 * dirtyFlags and request a rebind. executeBindings later takes and clears those bits, and it
 * updates the icon only when the cover item bit or the full-rebind bit is set. The adapter and
 * item bean are stored but not read in this class.
 */
package com.huawei.wallet.cardart.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.bean.ItemBean;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.sync.bean.CardArtResource;
import com.huawei.wallet.cardart.view.adapter.ItemAdapter;

public class TrafficCityFastBlockBindingImpl extends TrafficCityFastBlockBinding {
    public static final SparseIntArray sparseIndexes = null;

    public static final IncludedLayouts includedLayouts = null;

    /**
     * Bit 0x1 marks a changed cover item and 0x8 a full rebind. The field starts with all bits set
     * until the constructor's invalidateAll narrows it to 0x8.
     */
    public long dirtyFlags = -1L;

    public TrafficCityFastBlockBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two views are mapped: the container lands at index 0 and the icon at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, sparseIndexes));
    }
    public TrafficCityFastBlockBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (LinearLayout) bindings[0]
        );
        // Clears the tags that the mapping step used to find these views.
        this.icon.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment drops any earlier bits, yet 0x8 alone still passes the 0x9 test in
            // executeBindings, so the icon is redrawn.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.coverItem == variableId) {
            setCoverItem((TrafficCoverItem) variable);
        }
        else if (BR.itemAdapter == variableId) {
            setItemAdapter((ItemAdapter) variable);
        }
        else if (BR.item == variableId) {
            setItemBean((ItemBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCoverItem(@Nullable TrafficCoverItem coverItem) {
        this.mCoverItem = coverItem;
        synchronized(this) {
            // Starting from 0 this gives 0x1, and 0x1 & 0x9 is nonzero, so the next pass redraws
            // the icon.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.coverItem);
        super.requestRebind();
    }
    @Override
    public void setItemBean(@Nullable ItemBean itemBean) {
        // Only stores the field; no dirty bit is set and no rebind is requested.
        this.mItemBean = itemBean;
    }
    @Override
    public void setItemAdapter(@Nullable ItemAdapter itemAdapter) {
        this.mItemAdapter = itemAdapter;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field is tracked and nothing reports a
        // change.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a setter that runs during binding
        // leaves its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TrafficCoverItem coverItem = this.mCoverItem;

        CardArtResource coverItemCover = null;
        if ((dirtyFlags & 0x9L) != 0) {

            // A null cover item leaves the resource null, and that null is still passed to
            // setImageSrc.
            if (coverItem != null) {
                coverItemCover = coverItem.getCardArtResource();
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            ItemAdapter.setImageSrc(
                    this.icon, coverItemCover);
        }
    }
}
