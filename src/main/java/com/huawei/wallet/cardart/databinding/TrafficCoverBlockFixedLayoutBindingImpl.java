/*
 * Binds the fixed cover block so that an ItemBean's children fill the HorizontalRecyclerView and
 * the item's cover presenter handles clicks on list items. setItem sets bit 0x2 and requests a
 * rebind, while invalidateAll sets 0x4. executeBindings snapshots and clears the bits, then
 * refreshes both the list and the click binding when either bit is present. The presenter setter
 * stores its value without touching the flags.
 */
package com.huawei.wallet.cardart.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.bean.ItemBean;
import com.huawei.wallet.cardart.mvvm.BaseCoverItemPresent;
import com.huawei.wallet.cardart.mvvm.BaseMvvmItemPresent;
import com.huawei.wallet.cardart.mvvm.BaseMvvmRecyclerViewAdapter;
import com.huawei.wallet.cardart.view.adapter.ItemAdapter;
import com.huawei.wallet.cardart.view.widget.HorizontalRecyclerView;

import java.util.List;

public class TrafficCoverBlockFixedLayoutBindingImpl extends TrafficCoverBlockFixedLayoutBinding {
    public static final IncludedLayouts includedLayouts = null;

    public static final SparseIntArray sparseIndexes = null;

    /**
     * 0x2 marks a changed item and 0x4 a full rebind. All bits are set until the constructor's
     * invalidateAll replaces them with 0x4.
     */
    public long dirtyFlags = -1L;

    public TrafficCoverBlockFixedLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One view is mapped, the recycler view at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includedLayouts, sparseIndexes));
    }
    public TrafficCoverBlockFixedLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (HorizontalRecyclerView) bindings[0]
        );
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment rather than OR drops a pending 0x2, but 0x4 & 0x6 is still nonzero, so
            // everything rebinds.
            dirtyFlags = 0x4L;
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
        if (BR.item == variableId) {
            setItem((ItemBean) variable);
        }
        else if (BR.presenter == variableId) {
            setPresenter((BaseMvvmItemPresent) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable ItemBean item) {
        this.item = item;
        synchronized(this) {
            // From 0 this gives 0x2, and 0x2 & 0x6 is 2, so the next pass rebinds the list.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setPresenter(@Nullable BaseMvvmItemPresent presenter) {
        // Sets no dirty bit and requests no rebind; executeBindings takes the click handler from
        // the item, not from this field.
        this.presenter = presenter;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and reset happen under the lock, so a setter running concurrently keeps its
        // bit for the following pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ItemBean item = this.item;
        List<ItemBean> itemChildren = null;
        BaseCoverItemPresent itemCoverPresent = null;
        if ((dirtyFlags & 0x6L) != 0) {
                // With a null item both values stay null and are still passed on, so the list and
                // the click binding receive null.
                if (item != null) {
                itemChildren = item.getChildren();
                    itemCoverPresent = item.getCoverPresent();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ItemAdapter.setItems(
                    this.recyclerView, itemChildren);
            // Runs after setItems and uses the presenter of the same item.
            BaseMvvmRecyclerViewAdapter.bindOnItemClick(
                    this.recyclerView, itemCoverPresent);
        }
    }
}
