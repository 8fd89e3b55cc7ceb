/*
 * Keeps one RecyclerView in step with two bound variables: the list read from data's liveData, and
 * the item click handler from itemPresent. Setters and observable callbacks only set bits in
 * mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits in one
 * locked step, then applies only the updates whose bits are set. data is observed in local field
 * slot 0, so its notifications reach onFieldChange; itemPresent is stored without being observed.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmData;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmItemPresent;

import java.util.List;

public class FragmentCoverHotKeyBindingImpl extends FragmentCoverHotKeyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flag bits: 0x1 data, 0x2 itemPresent, 0x4 data.liveData, 0x8 invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentCoverHotKeyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns two views: index 0 is the root LinearLayout and index 1 is the
        // RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentCoverHotKeyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because the 0x8 bit alone matches every mask in
                // executeBindings, so any other pending bits add nothing.
                mDirtyFlags = 0x8L;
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
        if (BR.itemPresent == variableId) {
            setItemPresent((BaseMvvmItemPresent) variable);
        }
        else if (BR.data == variableId) {
            setData((BaseMvvmData) variable);
        }
        else {
            // Unknown ids return false, so the caller can tell that this layout has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemPresent(@Nullable BaseMvvmItemPresent ItemPresent) {
        this.mItemPresent = ItemPresent;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemPresent);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable BaseMvvmData Data) {
        // Moves the slot 0 observer from the previous data object to this one, so later liveData
        // changes arrive through onFieldChange.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onDataChanged((BaseMvvmData) object, fieldId);
        }
        return false;
    }
    private boolean onDataChanged(BaseMvvmData Data, int fieldId) {
        switch (fieldId) {
            // _all means the whole object changed, and is handled like replacing data (bit 0x1).
            // Any other field id returns false and triggers no rebind.
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.liveData: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a change made while bindings run
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmItemPresent itemPresent = mItemPresent;
        com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmData data = mData;

        List dataLiveData = null;

        // 0xd covers data replaced, liveData changed and invalidate all. Example: after
        // setItemPresent alone the flags are 0x2, and 0x2 & 0xd is 0, so the list is neither
        // reread nor reset.
        if ((dirtyFlags & 0xdL) != 0) {
                if (data != null) {
                    // read data.liveData
                    dataLiveData = data.getLiveData();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.ItemAdapter.setItems(this.recyclerView, dataLiveData);
        }
        // 0xa is itemPresent plus invalidate all, so a liveData change alone (0x4) leaves the
        // click handler as it was.
        if ((dirtyFlags & 0xaL) != 0) {
            com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmRecyclerViewAdapter.setOnItemClickLitener(this.recyclerView, itemPresent);
        }
    }
}
