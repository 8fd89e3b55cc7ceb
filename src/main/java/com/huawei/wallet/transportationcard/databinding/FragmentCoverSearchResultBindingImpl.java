/*
 * Binds a RelativeLayout screen whose RecyclerView shows the list from data's liveData, and whose
 * two LinearLayouts swap visibility on data's isEmpty; cityItemPresent supplies the list's click
 * handler. Of the seven variables, only data and cityItemPresent set dirty bits and request a
 * rebind; the other five setters just store their value. data is observed in slot 1, so its
 * isEmpty and liveData notifications flow through onFieldChange into separate bits.
 * executeBindings then applies only the view updates whose bits are set.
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
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.MorePresent;

import java.util.List;

public class FragmentCoverSearchResultBindingImpl extends FragmentCoverSearchResultBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views are located by their id rather than by a binding tag, and get fixed slots:
        // loadingLayout at index 4 and search_none_img at index 5 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loadingLayout, 4);
        sViewsWithIds.put(R.id.search_none_img, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    // dirty flag bits: 0x2 data, 0x10 cityItemPresent, 0x80 data.isEmpty, 0x100 data.liveData, 0x200 invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentCoverSearchResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six views are collected: 0 is the root RelativeLayout, 1 and 2 are the LinearLayouts
        // toggled by isEmpty, 3 is the RecyclerView, and 4 and 5 are the views mapped by id above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentCoverSearchResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two observable slots: slot 0 is routed to onCitydataChanged, and slot 1 holds
        // data through setData.
        super(bindingComponent, root, 2
            , (android.view.View) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            );
        this.mRecyclerview.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is part of every mask in executeBindings, so a full invalidation reruns
                // every view update.
                mDirtyFlags = 0x200L;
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
        if (BR.citydata == variableId) {
            setCitydata((BaseMvvmData) variable);
        }
        else if (BR.commonPresent == variableId) {
            setCommonPresent((MorePresent) variable);
        }
        else if (BR.cityPresent == variableId) {
            setCityPresent((MorePresent) variable);
        }
        else if (BR.cityItemPresent == variableId) {
            setCityItemPresent((BaseMvvmItemPresent) variable);
        }
        else if (BR.commonItemPresent == variableId) {
            setCommonItemPresent((BaseMvvmItemPresent) variable);
        }
        else if (BR.defaultItemPresent == variableId) {
            setDefaultItemPresent((BaseMvvmItemPresent) variable);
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
    public void setCitydata(@Nullable BaseMvvmData Citydata) {
        // Only stores the value: no bit is set, no rebind is requested, and executeBindings never
        // reads this field.
        this.mCitydata = Citydata;
    }
    @Override
    public void setCommonPresent(@Nullable MorePresent CommonPresent) {
        this.mCommonPresent = CommonPresent;
    }
    @Override
    public void setCityPresent(@Nullable MorePresent CityPresent) {
        this.mCityPresent = CityPresent;
    }
    @Override
    public void setCommonItemPresent(@Nullable BaseMvvmItemPresent CommonItemPresent) {
        this.mCommonItemPresent = CommonItemPresent;
    }
    @Override
    public void setCityItemPresent(@Nullable BaseMvvmItemPresent CityItemPresent) {
        this.mCityItemPresent = CityItemPresent;
        synchronized(this) {
            // 0x10 is tested only by the 0x210 mask, so this rebind touches the click handler and
            // nothing else.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.cityItemPresent);
        super.requestRebind();
    }
    @Override
    public void setDefaultItemPresent(@Nullable BaseMvvmItemPresent DefaultItemPresent) {
        this.mDefaultItemPresent = DefaultItemPresent;
    }
    @Override
    public void setData(@Nullable BaseMvvmData Data) {
        // Slot 1 now observes this data object, dropping any earlier one.
        updateRegistration(1, Data);
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onCitydataChanged((BaseMvvmData) object, fieldId);
            case 1 :
                return onDataChanged((BaseMvvmData) object, fieldId);
        }
        return false;
    }
    private boolean onCitydataChanged(BaseMvvmData Citydata, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onDataChanged(BaseMvvmData Data, int fieldId) {
        switch (fieldId) {
            // A whole-object change is treated like a new data object (0x2), which refreshes both
            // visibility and the list. isEmpty and liveData have their own bits, so each refreshes
            // only its own part.
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.isEmpty: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case BR.liveData: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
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
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so bits set while this pass runs trigger a later
            // pass.
            mDirtyFlags = 0;
        }
        com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmItemPresent cityItemPresent = mCityItemPresent;
        com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmData data = mData;

        boolean dataIsEmpty = false;
        int dataIsEmptyViewVISIBLEViewGONE = 0;
        int dataIsEmptyViewGONEViewVISIBLE = 0;
        List dataLiveData = null;

        // 0x382 gathers every bit tied to data, so neither field is read when only cityItemPresent
        // changed.
        if ((dirtyFlags & 0x382L) != 0) {
            if ((dirtyFlags & 0x282L) != 0) {
                if (data != null) {
                    // read data.isEmpty
                    dataIsEmpty = data.getIsEmpty();
                }
                if ((dirtyFlags & 0x282L) != 0) {
                    if (dataIsEmpty) {
                        dirtyFlags |= 0x800L | 0x2000L;
                    } else {
                        dirtyFlags |= 0x400L | 0x1000L;
                    }
                }
                // Null data leaves dataIsEmpty false. Example: isEmpty true gives mboundView2 GONE
                // and mboundView1 VISIBLE; false, including null data, gives the reverse.
                dataIsEmptyViewGONEViewVISIBLE = dataIsEmpty ? View.GONE : View.VISIBLE;
                dataIsEmptyViewVISIBLEViewGONE = dataIsEmpty ? View.VISIBLE : View.GONE;
            }
            // 0x302 is data replaced, liveData changed or invalidate all, so a change of isEmpty
            // alone (0x80) does not reread the list.
            if ((dirtyFlags & 0x302L) != 0) {
                if (data != null) {
                    // read data.liveData
                    dataLiveData = data.getLiveData();
                }
            }
        }
        if ((dirtyFlags & 0x302L) != 0) {
            // Null data passes a null list.
            com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.ItemAdapter.setItems(this.mRecyclerview, dataLiveData);
        }
        if ((dirtyFlags & 0x210L) != 0) {
            // Only cityItemPresent is wired to the list; commonItemPresent and defaultItemPresent
            // take no part here.
            com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmRecyclerViewAdapter.setOnItemClickLitener(this.mRecyclerview, cityItemPresent);
        }
        if ((dirtyFlags & 0x282L) != 0) {
            // Example: a liveData change alone leaves the flags at 0x100, and 0x100 & 0x282 is 0,
            // so visibility stays as it was.
            this.mboundView1.setVisibility(dataIsEmptyViewVISIBLEViewGONE);
            this.mboundView2.setVisibility(dataIsEmptyViewGONEViewVISIBLE);
        }
    }
}
