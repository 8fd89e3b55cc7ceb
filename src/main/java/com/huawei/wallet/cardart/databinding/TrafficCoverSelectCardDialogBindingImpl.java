/*
 * Keeps a dialog's RecyclerView in step with the item list of a BaseMvvmData variable. setData, or
 * an observed change on that object, sets bits in dirtyFlags and schedules a rebind.
 * executeBindings later takes and clears those bits under the lock and hands the current list to
 * ItemAdapter.setItems. Bit 1 marks a replaced variable or an all-fields change, bit 2 an items
 * change, and bit 4 a full invalidation from the constructor or invalidateAll.
 */
package com.huawei.wallet.cardart.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.mvvm.BaseMvvmData;
import com.huawei.wallet.cardart.view.adapter.ItemAdapter;

import java.util.List;

/**
 * 选卡对话框中recyclerView的属性生成
 */
public class TrafficCoverSelectCardDialogBindingImpl extends TrafficCoverSelectCardDialogBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray includedViews = null;
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Starts with every bit set, but the constructor's invalidateAll call overwrites it with 4
     * before any binding runs.
     */
    public long dirtyFlags = -1;

    public TrafficCoverSelectCardDialogBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // mapBindings collects two views: index 0 is the root LinearLayout and index 1 the
        // RecyclerView, matching the casts in the other constructor.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 2, includedLayouts, includedViews));
    }

    public TrafficCoverSelectCardDialogBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The 1 tells the base class there is one observable slot, slot 0, which setData fills.
        super(dataBindingComponent, view, 1, (RecyclerView) bindings[1]);
        this.recyclerView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void setData(@Nullable BaseMvvmData baseMvvmData) {
        // Registers the new object in slot 0 so its property changes reach onFieldChange in place
        // of the previously registered object.
        updateRegistration(0, baseMvvmData);
        this.data = baseMvvmData;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        List list;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BaseMvvmData baseMvvmData = this.data;
        // Mask 7 covers all three dirty bits; with a null data object the adapter is still called,
        // with a null list.
        if ((flags & 7) == 0 || baseMvvmData == null) {
            list = null;
        } else {
            list = baseMvvmData.getItems();
        }
        if ((flags & 7) != 0) {
            ItemAdapter.setItems(this.recyclerView, list);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.data != variableId) {
            return false;
        }
        setData((BaseMvvmData) variable);
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        // Returning true makes the framework schedule a rebind for the bits just set; false leaves
        // the bindings alone.
        return handleFieldChange((BaseMvvmData) object, fieldId);
    }

    private boolean handleFieldChange(BaseMvvmData baseMvvmData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId != BR.items) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
    }
}
