/*
 * Binds an ItemBean to a layout whose only view is a CoverSlideRecyclerView, sending the bean's
 * sub-item list and its item presenter to the same static adapter helpers. Only setItemBean and
 * invalidateAll mark work: they put bits 0x2 and 0x4 in mDirtyFlags and ask for a rebind.
 * executeBindings takes and clears the flags under the lock, and it updates the recycler view only
 * when one of those two bits is present.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.ItemBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseCoverItemPresent;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmItemPresent;
import com.huawei.wallet.cardart.view.widget.CoverSlideRecyclerView;

public class TrafficCoverBlockSlideLayoutBindingImpl extends TrafficCoverBlockSlideLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Begins with all bits set until the constructor's invalidateAll replaces the value with 0x4.
     * It is guarded by synchronized(this) wherever it is touched.
     */
    private long mDirtyFlags = -1L;

    public TrafficCoverBlockSlideLayoutBindingImpl(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // One slot is enough because the root itself is the only bound view, so index 0 is later
        // cast to CoverSlideRecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private TrafficCoverBlockSlideLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings  ) {

        super(bindingComponent, root, 0
                , (CoverSlideRecyclerView) bindings[0]
        );
        // Drops the lookup tag from the view now that the field holds the reference.
        this.recyclerview.setTag(null);
        setRootTag(root);
        // Queues the initial pass, so the helpers run once even when no ItemBean has been
        // supplied, and they then get nulls.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any earlier bits are replaced, because 0x4 on its own satisfies the 0x6 test in
            // executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ends as false only when the id matches neither itemPresent nor ItemBean.
        boolean variableSet = true;
        if (BR.itemPresent == variableId) {
            setItemPresent((BaseMvvmItemPresent) variable);
        }
        else if (BR.ItemBean == variableId) {
            setItemBean((ItemBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemPresent(@Nullable BaseMvvmItemPresent ItemPresent) {
        // Stores the presenter without marking a bit or asking for a rebind. Binding uses the
        // presenter held inside the ItemBean, not this field.
        this.mItemPresent = ItemPresent;
    }

    @Override
    public void setItemBean(@Nullable ItemBean ItemBean) {
        this.mItemBean = ItemBean;
        synchronized(this) {
            // Example: with flags at 0, this gives 0x2, and 0x2 & 0x6 = 0x2, so the following pass
            // pushes the new list and click target.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.ItemBean);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots the flags and resets them in one locked step. A setter that runs mid-pass
            // sets a fresh bit that survives for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ItemBean itemBean = mItemBean;
        java.util.List<ItemBean> itemBeanSubItemBeanList = null;
        BaseCoverItemPresent itemBeanItemPresent = null;

        if ((dirtyFlags & 0x6L) != 0) {



                // A null bean leaves both values null, and they are still handed to the helpers.
                if (itemBean != null) {
                    // read ItemBean.subItemBeanList
                    itemBeanSubItemBeanList = itemBean.getSubItemBeanList();
                    // read ItemBean.itemPresent
                    itemBeanItemPresent = itemBean.getItemPresent();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The same helpers as the horizontal variant, called here with a
            // CoverSlideRecyclerView: the sub-item list first, then the bean's presenter as the
            // click target.
            com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.ItemAdapter.setItems(this.recyclerview, itemBeanSubItemBeanList);
            com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmRecyclerViewAdapter.setOnItemClickLitener(this.recyclerview, itemBeanItemPresent);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever needs a rebind.
        return false;
    }
}
