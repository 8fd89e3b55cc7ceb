/*
 * Keeps two horizontal recycler views in step with a SolidCoverData object and an item presenter,
 * using a mask of dirty bits so that only the work that changed is redone. Setters and
 * property-change callbacks set bits under the object lock and ask for a rebind. executeBindings
 * then takes and clears the mask and reads the data once. It then sends items to one list, options
 * to the other and the click presenter to the first, and hides the second list when the data is
 * single-option.
 */
package com.huawei.wallet.cardart.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.cardart.BR;

public class FragmentSolidBuscardCoverMarketBindingImpl extends FragmentSolidBuscardCoverMarketBinding  {

    /**
     * Both are null, so there are no included layouts and no views found only by id, and
     * mapBindings fills its three slots from bound views alone.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public FragmentSolidBuscardCoverMarketBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public FragmentSolidBuscardCoverMarketBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.huawei.wallet.cardart.view.widget.HorizontalRecyclerView) bindings[2]
            , (com.huawei.wallet.cardart.view.widget.HorizontalRecyclerView) bindings[1]
            );
        this.firstRecyclerView.setTag(null);
        this.secondRecyclerView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This replaces the all-ones initial mask with only the invalidate bit 0x20, which matches
        // every mask executeBindings tests, so the first pass sets all four view properties.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
            setItemPresent((com.huawei.wallet.cardart.mvvm.BaseMvvmItemPresent) variable);
        }
        else if (BR.data == variableId) {
            setData((com.huawei.wallet.cardart.viewmodel.data.SolidCoverData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemPresent(@Nullable com.huawei.wallet.cardart.mvvm.BaseMvvmItemPresent ItemPresent) {
        // There is no updateRegistration here, so changes inside the presenter never trigger a
        // rebind, and a new presenter must be set for a change to show.
        this.itemPresent = ItemPresent;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemPresent);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable com.huawei.wallet.cardart.viewmodel.data.SolidCoverData Data) {
        // This registers slot 0 so that property changes on the new data object arrive at
        // onFieldChange, and passing a replacement moves observation off the previous object.
        updateRegistration(0, Data);
        this.data = Data;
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
                return onDataChanged((com.huawei.wallet.cardart.viewmodel.data.SolidCoverData) object, fieldId);
        }
        return false;
    }
    public final boolean onDataChanged(com.huawei.wallet.cardart.viewmodel.data.SolidCoverData Data, int fieldId) {
        // BR._all means any property may have changed, so it is treated like a newly set data
        // object with bit 0x1.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.singleOption) {
            synchronized(this) {
                    // Only singleOption's bit is set here, and mask 0x4 matches 0x25 but not 0x29,
                    // 0x31 or 0x22, so the next pass updates just the second list's visibility.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.options) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.items) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The mask is taken and cleared under the lock, so a setter running during the pass sets
        // fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List dataItems = null;
        java.util.List dataOptions = null;
        com.huawei.wallet.cardart.mvvm.BaseMvvmItemPresent itemPresent = this.itemPresent;
        com.huawei.wallet.cardart.viewmodel.data.SolidCoverData data = this.data;
        int dataSingleOptionViewGONEViewVISIBLE = 0;

        // The value 0x3d covers every bit except the presenter's 0x2, so a change to the presenter
        // alone skips all reads of data.
        if ((dirtyFlags & 0x3dL) != 0) {


            if ((dirtyFlags & 0x25L) != 0) {
                    // read data.singleOption
                    boolean dataSingleOption = false;
                    if (data != null) {
                        // read data.singleOption
                        dataSingleOption = data.isSingleOption();
                    }
                if((dirtyFlags & 0x25L) != 0) {
                    if(dataSingleOption) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                    // read data.singleOption ? View.GONE : View.VISIBLE
                    dataSingleOptionViewGONEViewVISIBLE = ((dataSingleOption) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }


                // read data.options
                dataOptions = ((dirtyFlags & 0x29L) != 0) ? ((data != null) ? data.getOptions() : null) : null;


                // read data.items
                dataItems = ((dirtyFlags & 0x31L) != 0) ? ((data != null) ? data.getItems() : null) : null;
        }
        // Items and options are read only when their own mask matched above, so the null they
        // otherwise hold never reaches a list; for example, mask 0x8 leaves dataItems null and
        // skips this branch.
        if ((dirtyFlags & 0x31L) != 0) {

            com.huawei.wallet.cardart.view.adapter.ItemAdapter.setItems(this.firstRecyclerView, dataItems);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            com.huawei.wallet.cardart.mvvm.BaseMvvmRecyclerViewAdapter.bindOnItemClick(this.firstRecyclerView, itemPresent);
        }
        // A true singleOption hides the second list with GONE, removing its space, while false or
        // missing data leaves it VISIBLE.
        if ((dirtyFlags & 0x25L) != 0) {

            this.secondRecyclerView.setVisibility(dataSingleOptionViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            com.huawei.wallet.cardart.view.adapter.ItemAdapter.setItems(this.secondRecyclerView, dataOptions);
        }
    }
    /**
     * All bits start set, so a binding is pending even before the constructor's invalidateAll
     * narrows the mask to 0x20, and every change to it is made under this object's lock.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): itemPresent
        flag 2 (0x4L): data.singleOption
        flag 3 (0x8L): data.options
        flag 4 (0x10L): data.items
        flag 5 (0x20L): invalidate all
        flag 6 (0x40L): data.singleOption is false
        flag 7 (0x80L): data.singleOption is true
    flag mapping end*/
}
