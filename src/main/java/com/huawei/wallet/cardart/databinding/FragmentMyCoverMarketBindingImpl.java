/*
 * Concrete binding for fragment_my_cover_market. It shows either the recycler view or the empty
 * view mboundView1, fills the list from data.getItems(), and attaches the item presenter as the
 * click handler. Setters and observed changes on data OR bits into mDirtyFlags. executeBindings
 * copies and clears those bits under the lock, then tests masks so each view is touched only for
 * the bits that concern it.
 */
package com.huawei.wallet.cardart.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;

public class FragmentMyCoverMarketBindingImpl extends FragmentMyCoverMarketBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the recovery image is mapped by id, into slot 3; slots 0 to 2 are filled without
        // this table.
        sViewsWithIds.put(R.id.onekey_recovery_img, 3);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.LinearLayout mboundView1;

    public FragmentMyCoverMarketBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public FragmentMyCoverMarketBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the recycler view and slot 3 the image. The 1 is the count of observed local
        // fields, and data uses local slot 0.
        super(bindingComponent, root, 1
            , (com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind bit. It is part of every mask tested in executeBindings
                // (0x1d, 0x15, 0x19 and 0x12), so every view is refreshed.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id leaves variableSet false; BR.g and BR.h are the only ids accepted.
        if (BR.g == variableId) {
            setItemPresent((com.huawei.wallet.cardart.mvvm.BaseMvvmItemPresent) variable);
        }
        else if (BR.h == variableId) {
            setData((com.huawei.wallet.cardart.mvvm.BaseMvvmData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemPresent(@Nullable com.huawei.wallet.cardart.mvvm.BaseMvvmItemPresent ItemPresent) {
        this.itemPresent = ItemPresent;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.g);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.huawei.wallet.cardart.mvvm.BaseMvvmData Data) {
        // Moves the observer to the new data object in local slot 0, so its field changes are
        // routed to onFieldChange.
        updateRegistration(0, Data);
        this.data = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.h);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((com.huawei.wallet.cardart.mvvm.BaseMvvmData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(com.huawei.wallet.cardart.mvvm.BaseMvvmData Data, int fieldId) {
        // BR.b sets 0x1, which refreshes both visibility and items. BR.m sets 0x4, which only the
        // visibility mask 0x15 contains. BR.v sets 0x8, which only the items mask 0x19 contains.
        if (fieldId == BR.b) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.m) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.v) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.huawei.wallet.cardart.mvvm.BaseMvvmItemPresent itemPresent = this.itemPresent;
        int emptyViewVisibility = 0;
        int recyclerViewVisibility = 0;
        com.huawei.wallet.cardart.mvvm.BaseMvvmData data = this.data;
        boolean dataEmpty = false;

        // 0x1d covers 0x1, 0x4, 0x8 and 0x10, which are all the bits that can touch data.
        if ((dirtyFlags & 0x1dL) != 0) {



                // For example, if data.isEmpty() is true after setData, the flags are 0x1 and 0x1
                // & 0x15 is nonzero, so the recycler view becomes GONE and mboundView1 VISIBLE.
                // With null data, dataEmpty stays false, so the list shows and the empty view
                // hides.
                if ((dirtyFlags & 0x15L) != 0) {

                        if (data != null) {
                            // read data.empty
                            dataEmpty = data.isEmpty();
                        }
                    if((dirtyFlags & 0x15L) != 0) {
                        if(dataEmpty) {
                                // Records the branch taken in bits above 0x10: 0x40 and 0x100 when
                                // empty, 0x20 and 0x80 otherwise.
                                dirtyFlags |= 0x140L;
                        }
                        else {
                                dirtyFlags |= 0xa0L;
                        }
                    }


                        // read data.empty ? View.GONE : View.VISIBLE
                        recyclerViewVisibility = ((dataEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                        // read data.empty ? View.VISIBLE : View.GONE
                        emptyViewVisibility = ((dataEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        java.util.List dataItems = null;
        if ((dirtyFlags & 0x1dL) != 0) {


                // Items are read only for 0x1, 0x8 or 0x10; with null data, null reaches setItems.
                if ((dirtyFlags & 0x19L) != 0) {

                        if (data != null) {
                            // read data.items
                            dataItems = data.getItems();
                        }
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {
            this.recyclerView.setVisibility(recyclerViewVisibility);
            this.mboundView1.setVisibility(emptyViewVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            com.huawei.wallet.cardart.view.adapter.ItemAdapter.setItems(this.recyclerView, dataItems);
        }
        // 0x12 is 0x2 or 0x10, so a change on data alone never rebinds the click handler.
        if ((dirtyFlags & 0x12L) != 0) {
            com.huawei.wallet.cardart.mvvm.BaseMvvmRecyclerViewAdapter.bindOnItemClick(this.recyclerView, itemPresent);
        }
    }
    // Pending rebind bits: 0x1 data, 0x2 item presenter, 0x4 and 0x8 data field changes, 0x10 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
