/*
 * Binds a scrolling screen whose recycler view shows the list held by a BaseMvvmData, and whose
 * two linear layouts switch visibility on that data's isEmpty flag. Setters and observed field
 * changes only set bits in mDirtyFlags and ask for a rebind. executeBindings later takes and
 * clears those bits under the lock and pushes only the affected values into the views. The data
 * object is observed at local field slot 0, so its isEmpty and liveData notifications arrive
 * through onChangeData. The item presenter is applied only when it is replaced through its own
 * setter.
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

import com.huawei.wallet.customview.widget.ScrollToTopNestedScrollView;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmData;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmItemPresent;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmRecyclerViewAdapter;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.ItemAdapter;

import java.util.List;

public class FragmentMyCoverMarketBindingImpl extends FragmentMyCoverMarketBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ScrollToTopNestedScrollView mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final LinearLayout mboundView2;
    // 0x1: data, 0x2: cityItemPresent, 0x4: data.isEmpty, 0x8: data.liveData, 0x10: everything
    private long mDirtyFlags = -1;

    public FragmentMyCoverMarketBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the four tagged views, indices 0 to 3, into the array. With no
        // include table and no id map, every view is found by its binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentMyCoverMarketBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields and matches slot 0, the only slot, which is
        // used for data. bindings[3] becomes mRecyclerview in the base class.
        super(bindingComponent, root, 1
                , (RecyclerView) bindings[3]
        );
        // Clearing each bound view's tag removes the marker that mapBindings used to find it.
        this.mRecyclerview.setTag(null);
        this.mboundView0 = (ScrollToTopNestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        // setRootTag links this binding to the root so it can be looked up from the view later.
        // invalidateAll then makes sure the first pass applies every binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only 0x10 is enough for a full pass, because every mask tested in
            // executeBindings includes that bit.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.cityItemPresent == variableId) {
            setCityItemPresent((BaseMvvmItemPresent) variable);
        } else if (BR.data == variableId) {
            setData((BaseMvvmData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCityItemPresent(@Nullable BaseMvvmItemPresent CityItemPresent) {
        // The presenter is not registered for change notifications, so only a new call to this
        // setter refreshes the click listener.
        this.mCityItemPresent = CityItemPresent;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.cityItemPresent);
        super.requestRebind();
    }

    @Override
    public void setData(@Nullable BaseMvvmData Data) {
        // updateRegistration moves the slot-0 listener to the new object, so notifications from
        // the previous data no longer reach this binding.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeData((BaseMvvmData) object, fieldId);
        }
        return false;
    }
    /**
     * A true return tells the base class the change matters, and it requests a rebind; unknown
     * field ids return false and are ignored. BR._all marks the whole object dirty, which the
     * masks treat the same as a newly set data object.
     */
    private boolean onChangeData(BaseMvvmData Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.isEmpty) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.liveData) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing under the same lock means a flag set during this pass is either
            // in this snapshot or kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BaseMvvmItemPresent cityItemPresent = mCityItemPresent;
        List liveDataGet = null;
        boolean isEmpty = false;
        BaseMvvmData data = mData;
        int visibleWhenEmpty = 0;
        int goneWhenEmpty = 0;

        // 0x1d covers data, isEmpty, liveData and the full-refresh bit, so a change to
        // cityItemPresent alone reads nothing from data.
        if ((dirtyFlags & 0x1dL) != 0) {


                // 0x15 means data, isEmpty or full refresh. If data is null, isEmpty stays false,
                // so mboundView1 is hidden and mboundView2 is shown.
                if ((dirtyFlags & 0x15L) != 0) {
                        if (data != null) {
                            // read data.isEmpty
                            isEmpty = data.getIsEmpty();
                        }
                    if((dirtyFlags & 0x15L) != 0) {
                        if(isEmpty) {
                                dirtyFlags |= 0x40L;
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x80L;
                        }
                    }


                    // read data.isEmpty ? View.VISIBLE : View.GONE
                    visibleWhenEmpty = ((isEmpty) ? (View.VISIBLE) : (View.GONE));
                    // read data.isEmpty ? View.GONE : View.VISIBLE
                    goneWhenEmpty = ((isEmpty) ? (View.GONE) : (View.VISIBLE));
                }
                // 0x19 means data, liveData or full refresh. If data is null, the list passed on
                // stays null.
                if ((dirtyFlags & 0x19L) != 0) {


                        if (data != null) {
                            // read data.liveData
                            liveDataGet = data.getLiveData();
                        }
                }
        }
        // Example: a liveData notification sets only 0x8. Since 0x8 & 0x19 is nonzero, the list is
        // pushed; since 0x8 & 0x15 is zero, visibility stays as it was.
        if ((dirtyFlags & 0x19L) != 0) {

            ItemAdapter.setItems(this.mRecyclerview, liveDataGet);
        }
        // 0x12 means cityItemPresent or full refresh, so a change to data alone never sets the
        // click listener again.
        if ((dirtyFlags & 0x12L) != 0) {

            BaseMvvmRecyclerViewAdapter.setOnItemClickLitener(this.mRecyclerview, cityItemPresent);
        }
        // The two layouts always get opposite visibilities. When isEmpty is true, mboundView1 is
        // VISIBLE and mboundView2 is GONE.
        if ((dirtyFlags & 0x15L) != 0) {

            this.mboundView1.setVisibility(visibleWhenEmpty);
            this.mboundView2.setVisibility(goneWhenEmpty);
        }
    }
}
