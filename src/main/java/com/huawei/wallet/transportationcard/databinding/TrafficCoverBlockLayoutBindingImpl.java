/*
 * Binds an ItemBean to a layout whose only view is a HorizontalRecyclerView, passing the bean's
 * sub-item list and its item presenter to static adapter helpers. Setters record changes as bits
 * in mDirtyFlags and ask for a rebind. executeBindings then takes and clears those bits under the
 * object's lock, and it pushes values to the list only when the ItemBean bit (0x2) or the
 * full-refresh bit (0x4) is set.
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
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.widget.HorizontalRecyclerView;

public class TrafficCoverBlockLayoutBindingImpl extends TrafficCoverBlockLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set, and the constructor's invalidateAll call narrows it to 0x4 before
     * any binding runs. Every read and write happens inside synchronized(this), so a setter's
     * update cannot interleave with the take-and-clear in executeBindings.
     */
    private long mDirtyFlags = -1L;

    public TrafficCoverBlockLayoutBindingImpl(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Maps the hierarchy into a one-slot array. There is no include table and no id table, so
        // slot 0 is the root view, which the next constructor casts to HorizontalRecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private TrafficCoverBlockLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings  ) {

        super(bindingComponent, root, 0
                , (HorizontalRecyclerView) bindings[0]
        );
        // Clears the tag that was used to find this view, now that the recyclerview field holds
        // it.
        this.recyclerview.setTag(null);
        setRootTag(root);
        // Schedules a first pass with bit 0x4. That pass reaches the adapter helpers even if no
        // ItemBean is ever set, and in that case they get null values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of OR-ing, because 0x4 alone already matches the 0x6 mask that
            // executeBindings checks.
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
        // Returns false for an id this layout does not declare, which tells the caller the value
        // was not applied.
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
        // Only stores the presenter. It sets no dirty bit and asks for no rebind, and
        // executeBindings never reads this field; the click target comes from the ItemBean
        // instead.
        this.mItemPresent = ItemPresent;
    }

    @Override
    public void setItemBean(@Nullable ItemBean ItemBean) {
        this.mItemBean = ItemBean;
        synchronized(this) {
            // Example: after a finished pass mDirtyFlags is 0, and this makes it 0x2. Since 0x2 &
            // 0x6 is non-zero, the next executeBindings refreshes the list.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.ItemBean);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing inside one lock means that a setter running during this
            // pass leaves its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ItemBean itemBean = mItemBean;
        java.util.List<ItemBean> itemBeanSubItemBeanList = null;
        BaseCoverItemPresent itemBeanItemPresent = null;

        if ((dirtyFlags & 0x6L) != 0) {



                // With a null ItemBean both locals stay null, and they are still passed to the
                // helpers below.
                if (itemBean != null) {
                    // read ItemBean.subItemBeanList
                    itemBeanSubItemBeanList = itemBean.getSubItemBeanList();
                    // read ItemBean.itemPresent
                    itemBeanItemPresent = itemBean.getItemPresent();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Hands over the list first and the click target second. Each goes through a static
            // helper that takes the recycler view as its first argument.
            com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.ItemAdapter.setItems(this.recyclerview, itemBeanSubItemBeanList);
            com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmRecyclerViewAdapter.setOnItemClickLitener(this.recyclerview, itemBeanItemPresent);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because this binding registers no observable fields, so there is nothing
        // to react to.
        return false;
    }
}
