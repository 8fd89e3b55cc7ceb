/*
 * Shows the items of a BaseMvvmData in a HorizontalRecyclerView and hands item clicks to a
 * BaseMvvmItemPresent. Unlike a plain variable, data is observed: setData registers it as local
 * field 0, and its change notifications arrive in onFieldChange. There a whole-object change maps
 * to bit 0x1 and a liveData change to 0x4. executeBindings passes data.getLiveData() to
 * ItemAdapter.setItems when 0x1, 0x4 or 0x8 is set. It hands the presenter to
 * BaseMvvmRecyclerViewAdapter.setOnItemClickLitener when 0x2 or 0x8 is set.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmData;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmItemPresent;

public class FragmentBuscardCoverMarketBindingImpl extends FragmentBuscardCoverMarketBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The banner views carry ids but no expressions, so this map puts them at slots 2 and 3;
        // the recycler view takes slot 1 and the root scroll view slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.banner_layout, 2);
        sViewsWithIds.put(R.id.card_banner, 3);
    }
    // views
    @NonNull
    private final com.huawei.wallet.customview.widget.ScrollToTopNestedScrollView rootScrollView;

    public FragmentBuscardCoverMarketBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentBuscardCoverMarketBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, slot 0, holds the observed data object.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[2]
            , (com.huawei.wallet.customview.servicecard.cardbanner.CardBanner) bindings[3]
            , (com.huawei.wallet.transportationcard.carrera.buscardcover.view.widget.HorizontalRecyclerView) bindings[1]
            );
        this.mRecyclerview.setTag(null);
        this.rootScrollView = (com.huawei.wallet.customview.widget.ScrollToTopNestedScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in both the 0xd and 0xa masks, so the first pass sets the items and the
                // click handler.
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
        // Registering before storing moves the change listener from the old data object to the new
        // one; a null argument leaves nothing observed.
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
                // Field 0 is the only local field; any other id returns false and causes no
                // rebind.
                return dataChanged((BaseMvvmData) object, fieldId);
        }
        return false;
    }
    private boolean dataChanged(BaseMvvmData Data, int fieldId) {
        // Returning true makes the base class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.liveData) {
            // A liveData change sets only 0x4, so the item list is refreshed but the click handler
            // is not reapplied.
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
        com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmItemPresent itemPresent = mItemPresent;
        com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmData data = mData;
        java.util.List dataToInt = null;

        // Mask 0xd is 0x1|0x4|0x8. For example, a liveData notification gives 0x4, and 0x4 & 0xd
        // is nonzero, so the items refresh; 0x4 & 0xa is zero, so the listener is left alone.
        if ((dirtyFlags & 0xdL) != 0) {



                if (data != null) {
                    // read data.liveData
                    dataToInt = data.getLiveData();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            // When data is null, null is passed, so the adapter receives no list.
            com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.ItemAdapter.setItems(this.mRecyclerview, dataToInt);
        }
        // Mask 0xa is 0x2|0x8, which means a presenter change or full invalidation.
        if ((dirtyFlags & 0xaL) != 0) {

            com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmRecyclerViewAdapter.setOnItemClickLitener(this.mRecyclerview, itemPresent);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): itemPresent
        flag 2 (0x4L): data.liveData
        flag 3 (0x8L): null
    flag mapping end*/
}
