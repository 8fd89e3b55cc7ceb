/*
 * Implements the solid search result binding over the abstract class. Construction fills a
 * four-slot view array, keeps the root and recycler view, and calls invalidateAll so every binding
 * runs on the first pass. mDirtyFlags holds bit 1 for a whole-object change on the data field, bit
 * 2 for a new presenter and bit 4 for invalidateAll. executeBindings swaps the flags to zero under
 * the lock and, when the presenter or a full invalidation is pending, rebinds item clicks on the
 * recycler view. setVariable forwards the presenter and data ids to their setters and returns
 * false for others.
 */
package com.huawei.wallet.cardart.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.mvvm.BaseMvvmData;
import com.huawei.wallet.cardart.mvvm.BaseMvvmItemPresent;
import com.huawei.wallet.cardart.mvvm.BaseMvvmRecyclerViewAdapter;

/**
 * Provide class FragmentBusCardSearchResultSolidBindingImpl.
 */
public class FragmentBusCardSearchResultSolidBindingImpl
    extends FragmentBusCardSearchResultSolidBinding {
    /**
     * No included layouts, so mapBindings receives null here.
     */
    @Nullable public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot table for views that have ids but no binding expressions; slots 0 and 1 come from
     * binding tags on the root and recycler view.
     */
    @Nullable public static final SparseIntArray sViewsWithIds;
    /**
     * All bits set at creation; the constructor's invalidateAll narrows it to 4.
     */
    public long mDirtyFlags = -1L;
    @NonNull public final RelativeLayout mboundView0;

    static {
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.noDataView, 2);
        sViewsWithIds.put(R.id.search_none_img, 3);
    }

    public FragmentBusCardSearchResultSolidBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // The array has 4 slots: 0 root, 1 recycler view, 2 no-data layout, 3 image.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    public FragmentBusCardSearchResultSolidBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // 1 reserves a single observed local field, id 0, matching the check in onFieldChange.
        super(dataBindingComponent, view, 1, (HwRecyclerView) objArr[1], (LinearLayout) objArr[2], (HwImageView) objArr[3]);
        // Clears the binding tag that let mapBindings locate this view.
        this.recyclerView.setTag(null);
        this.mboundView0 = (RelativeLayout) objArr[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            // Taking and resetting the flags in one lock keeps a change made during the pass for
            // the next pass.
            this.mDirtyFlags = 0;
        }
        BaseMvvmItemPresent baseMvvmItemPresent = this.mPresenter;
        // 6 is bits 2 and 4. Example: invalidateAll gives j = 4, 4 & 6 = 4, so clicks are rebound;
        // a data change alone gives j = 1, 1 & 6 = 0, and the method does nothing.
        if ((j & 6) != 0) {
            BaseMvvmRecyclerViewAdapter.bindOnItemClick(this.recyclerView, baseMvvmItemPresent);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        // Only schedules executeBindings; the bindings run later.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Any id other than the single observed field 0 is reported as unchanged.
        if (i != 0) {
            return false;
        }
        return onDataChanged((BaseMvvmData) obj, i2);
    }

    private boolean onDataChanged(BaseMvvmData baseMvvmData, int i) {
        // Property-specific notifications return false; only a whole-object change sets bit 1.
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override // com.huawei.wallet.cardart.databinding.FragmentBusCardSearchResultSolidBinding
    public void setPresenter(@Nullable BaseMvvmItemPresent baseMvvmItemPresent) {
        this.mPresenter = baseMvvmItemPresent;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Property listeners on this binding hear about the presenter before the rebind is queued.
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override // com.huawei.wallet.cardart.databinding.FragmentBusCardSearchResultSolidBinding
    public void setData(@Nullable BaseMvvmData baseMvvmData) {
        // Stores the reference without setting a dirty bit, registering an observer or requesting
        // a rebind; executeBindings does not read mData.
        this.mData = baseMvvmData;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, @Nullable Object obj) {
        // True means the id was one of the two variables and was applied; an object of the wrong
        // type fails the cast.
        if (BR.presenter == i) {
            setPresenter((BaseMvvmItemPresent) obj);
        } else if (BR.data != i) {
            return false;
        } else {
            setData((BaseMvvmData) obj);
        }
        return true;
    }
}
