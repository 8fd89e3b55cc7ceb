/*
 * Binds a layout holding one list by pushing a presenter and an observable data object into a
 * recycler view. Setters and observed field changes only OR bits into mDirtyFlags and ask for a
 * rebind. executeBindings later copies those bits, clears them under the lock, and resets the
 * items or the click handler only when a bit it depends on is set. Every read and write of
 * mDirtyFlags happens inside synchronized(this), so a change that arrives while bindings run lands
 * in the cleared flags for the next pass.
 */
package com.huawei.wallet.cardart.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.cardart.BR;

public class FragmentCoverHotKeyBindingImpl extends FragmentCoverHotKeyBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public FragmentCoverHotKeyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the layout's views into a two-slot array: slot 0 is the root LinearLayout and
        // slot 1 the recycler view. sViewsWithIds is null, so this table looks up no view by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public FragmentCoverHotKeyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; the data object is watched in local slot 0
        // through updateRegistration.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with the full-rebind bit 0x8 and schedules the first
        // binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // An unknown id leaves variableSet false, so the caller can tell the variable was not
        // taken.
        if (BR.s == variableId) {
            setPresenter((com.huawei.wallet.cardart.mvvm.BaseMvvmItemPresent) variable);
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
    public void setPresenter(@Nullable com.huawei.wallet.cardart.mvvm.BaseMvvmItemPresent Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.s);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.huawei.wallet.cardart.mvvm.BaseMvvmData Data) {
        // Moves the observer to the new data object in local slot 0, so its later field changes
        // reach onFieldChange.
        updateRegistration(0, Data);
        this.mData = Data;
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
        // BR.b marks 0x1 like a whole new data object, and BR.v marks 0x4. Both bits fall in mask
        // 0xd, so either one refreshes the items. Any other field returns false and marks nothing.
        if (fieldId == BR.b) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.v) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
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
        com.huawei.wallet.cardart.mvvm.BaseMvvmItemPresent presenter = mPresenter;

        // 0xa is 0x2 or 0x8, so the click handler is rebound only after setPresenter or a full
        // rebind.
        long dirtyFlagsForView = dirtyFlags & 0xaL;
        com.huawei.wallet.cardart.mvvm.BaseMvvmData data = mData;
        // 0xd is 0x1, 0x4 or 0x8. For example, a BR.v change sets 0x4: 0x4 & 0xd is nonzero, so
        // the items are reset, while 0x4 & 0xa is 0, so the click handler is left alone.
        long dirtyFlagsForViewData = dirtyFlags & 0xdL;
        if (dirtyFlagsForViewData != 0) {

            // With null data, null is passed on to setItems.
            java.util.List dataGetItems = null;
            if (data != null) {
                // read data.items
                dataGetItems = data.getItems();
            }

            com.huawei.wallet.cardart.view.adapter.ItemAdapter.setItems(this.recyclerView, dataGetItems);
        }
        if (dirtyFlagsForView != 0) {
            com.huawei.wallet.cardart.mvvm.BaseMvvmRecyclerViewAdapter.bindOnItemClick(this.recyclerView, presenter);
        }
    }
    // Pending rebind bits: 0x1 data, 0x2 presenter, 0x4 data field change, 0x8 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
