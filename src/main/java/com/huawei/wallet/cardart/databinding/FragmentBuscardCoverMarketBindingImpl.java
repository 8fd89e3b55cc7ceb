/*
 * Implements the cover market binding, feeding the data's item list and the presenter's click
 * handling into the horizontal recycler view. setData registers the data object as observed field
 * 0, so its property changes come back through onFieldChange and onDataChanged as dirty flags.
 * Flag bits: 1 for a new data object or a whole-object change, 2 for a new presenter, 4 for a
 * change of the items property, 8 for invalidateAll. executeBindings clears the flags under the
 * lock, then masks them so only the affected bindings run: item list, click binding, or both.
 * setVariable accepts the itemPresent and data ids.
 */
package com.huawei.wallet.cardart.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.mvvm.BaseMvvmData;
import com.huawei.wallet.cardart.mvvm.BaseMvvmItemPresent;
import com.huawei.wallet.cardart.mvvm.BaseMvvmRecyclerViewAdapter;
import com.huawei.wallet.cardart.view.adapter.ItemAdapter;
import com.huawei.wallet.cardart.view.widget.HorizontalRecyclerView;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.ui.carddisplay.HwScrollView;

import java.util.List;

/**
 * Provide class FragmentBuscardCoverMarketBindingImpl.
 */
public class FragmentBuscardCoverMarketBindingImpl extends FragmentBuscardCoverMarketBinding {
    /**
     * No included layouts; mapBindings receives null.
     */
    @Nullable public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots for views with ids but no expressions; slots 0 and 1 (scroll view root and recycler
     * view) are found by binding tag.
     */
    @Nullable public static final SparseIntArray sViewsWithIds;
    /**
     * Every bit set until the constructor's invalidateAll replaces it with 8.
     */
    public long mDirtyFlags = -1L;
    @NonNull public final HwScrollView mboundView0;

    static {
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.banner_layout, 2);
        sViewsWithIds.put(R.id.card_banner, 3);
    }

    public FragmentBuscardCoverMarketBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Four slots: 0 root scroll view, 1 recycler view, 2 banner layout, 3 card banner.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    public FragmentBuscardCoverMarketBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // 1 reserves observed field 0, which setData fills through updateRegistration.
        super(dataBindingComponent, view, 1, (LinearLayout) objArr[2], (CardBanner) objArr[3], (HorizontalRecyclerView) objArr[1]);
        // Clears the tag data binding set so mapBindings could locate the view.
        this.recyclerView.setTag(null);
        this.mboundView0 = (HwScrollView) objArr[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long j;
        List list;
        synchronized (this) {
            j = this.mDirtyFlags;
            // Reading and resetting under one lock keeps a flag set during the pass for the next
            // pass.
            this.mDirtyFlags = 0;
        }
        BaseMvvmItemPresent baseMvvmItemPresent = this.mPresenter;
        BaseMvvmData baseMvvmData = this.mData;
        // 10 is bits 2 and 8: a new presenter or invalidateAll.
        long j2 = j & 10;
        // 13 is bits 1, 4 and 8: new data, changed items, or invalidateAll. Example: an items
        // change gives j = 4, so j3 = 4 and j2 = 4 & 10 = 0; only the list is rebound.
        long j3 = j & 13;
        // With no data set, list stays null and setItems is still called with null whenever j3 is
        // nonzero.
        list = (j3 == 0 || baseMvvmData == null) ? null : baseMvvmData.getItems();
        if (j3 != 0) {
            ItemAdapter.setItems(this.recyclerView, list);
        }
        if (j2 != 0) {
            // Example: setPresenter alone gives j = 2, so j2 = 2 and j3 = 2 & 13 = 0; the list is
            // left as it is.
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
            // Bit 8 is in both masks, so both bindings run on the next pass.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Only field 0, the data object registered in setData, is observed.
        if (i != 0) {
            return false;
        }
        return onDataChanged((BaseMvvmData) obj, i2);
    }

    private boolean onDataChanged(BaseMvvmData baseMvvmData, int i) {
        // A whole-object change sets bit 1; a change of items sets bit 4; other property ids
        // return false and cause no rebind.
        if (i == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (i != BR.items) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
    }

    @Override // com.huawei.wallet.cardart.databinding.FragmentBuscardCoverMarketBinding
    public void setData(@Nullable BaseMvvmData baseMvvmData) {
        // Swaps the observer from the previous data object to this one under field id 0, so later
        // change events reach onFieldChange.
        updateRegistration(0, baseMvvmData);
        this.mData = baseMvvmData;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override // com.huawei.wallet.cardart.databinding.FragmentBuscardCoverMarketBinding
    public void setPresenter(@Nullable BaseMvvmItemPresent baseMvvmItemPresent) {
        this.mPresenter = baseMvvmItemPresent;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Announces the change under the itemPresent id, the same id setVariable accepts for the
        // presenter.
        notifyPropertyChanged(BR.itemPresent);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, @Nullable Object obj) {
        // The presenter is matched by the itemPresent id; other ids except data return false, and
        // a wrong object type fails the cast.
        if (BR.itemPresent == i) {
            setPresenter((BaseMvvmItemPresent) obj);
        } else if (BR.data != i) {
            return false;
        } else {
            setData((BaseMvvmData) obj);
        }
        return true;
    }
}
