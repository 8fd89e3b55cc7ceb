/*
 * Feeds the list held in a BaseMvvmData into the dialog's RecyclerView. setData registers the data
 * object in observable slot 0 and flags a rebind. When that object reports a change to all fields
 * or to liveData, onDataChange sets a flag and returns true so a rebind follows. executeBindings
 * then reads getLiveData and passes the list, together with the RecyclerView, to
 * ItemAdapter.setItems.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmData;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.ItemAdapter;

import java.util.List;

public class TrafficCoverSelectCardDialogBindingImpl extends TrafficCoverSelectCardDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public TrafficCoverSelectCardDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the 2 tagged views: index 0 is the root LinearLayout and index 1 is the
        // RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private TrafficCoverSelectCardDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, which setData uses for mData.
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[1]
            );
        this.mRecyclerview.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Bit 4 makes the first pass push the list even if setData is never called; with no data,
        // setItems receives null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (BR.data == variableId) {
            setData((BaseMvvmData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable BaseMvvmData Data) {
        // updateRegistration moves the change listener from the old data object to the new one, so
        // changes on the old object no longer mark this binding dirty.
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
                // Slot 0 is the only registered slot; any other id returns false and requests no
                // rebind.
                return onDataChange((BaseMvvmData) object, fieldId);
        }
        return false;
    }
    private boolean onDataChange(BaseMvvmData Data, int fieldId) {
        // Returning true signals that a rebind is needed; changes to any other field of the data
        // are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.liveData) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        BaseMvvmData data = mData;
        List liveDataItems = null;

        // Mask 7 covers the data object, its liveData and a full rebind, so any of them re-reads
        // the list. Example: only liveData changes, the flags become 2, 2 & 7 is nonzero, and the
        // new list is fetched.
        if ((dirtyFlags & 0x7L) != 0) {
                if (data != null) {
                    // read data.liveData
                    liveDataItems = data.getLiveData();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            ItemAdapter.setItems(this.mRecyclerview, liveDataItems);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): data.liveData
        flag 2 (0x4L): null
    flag mapping end*/
}
