/*
 * Implements the digital search result binding on top of the abstract class. The constructor
 * collects the layout's four views into an array, keeps the root and the recycler view, and calls
 * invalidateAll so the first pass of executeBindings runs every binding. mDirtyFlags records what
 * changed: bit 1 for a whole-object change on the data field, bit 2 for a new presenter and bit 4
 * for invalidateAll. executeBindings takes and clears the flags under the lock and then only
 * rebinds item clicks on the recycler view from the presenter. setVariable sends the presenter and
 * data ids to their setters and rejects any other id.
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
 * Provide class FragmentBusCardSearchResultDigitalBindingImpl.
 */
public class FragmentBusCardSearchResultDigitalBindingImpl
    extends FragmentBusCardSearchResultDigitalBinding {
    /**
     * The layout includes no other layouts, so null is passed to mapBindings.
     */
    @Nullable public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views without binding expressions to their slot in the view array; slots 0 and 1
     * (root and recycler view) are found through their binding tags instead.
     */
    @Nullable public static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set; invalidateAll in the constructor replaces it with 4.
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

    public FragmentBusCardSearchResultDigitalBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 4 is the size of the view array: index 0 root, 1 recycler view, 2 no-data layout, 3
        // image.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    public FragmentBusCardSearchResultDigitalBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // 1 makes the base class reserve one observed local field, id 0, the only id onFieldChange
        // accepts.
        super(dataBindingComponent, view, 1, (HwRecyclerView) objArr[1], (LinearLayout) objArr[2], (HwImageView) objArr[3]);
        // Removes the tag data binding placed on the view so mapBindings could find it.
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
            // Reading and clearing within one lock means a flag set by another thread afterwards
            // triggers a later pass instead of being dropped.
            this.mDirtyFlags = 0;
        }
        BaseMvvmItemPresent baseMvvmItemPresent = this.mPresenter;
        // 6 covers bits 2 and 4, a new presenter or invalidateAll. Example: after setPresenter j
        // is 2, 2 & 6 = 2, so clicks are rebound; after a whole-object data change j is 1, 1 & 6 =
        // 0, and nothing runs.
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
        // requestRebind schedules executeBindings rather than running it at once.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Field 0 is the only observed field; any other id reports no change.
        if (i != 0) {
            return false;
        }
        return onDataChanged((BaseMvvmData) obj, i2);
    }

    public final boolean onDataChanged(BaseMvvmData baseMvvmData, int i) {
        // Only whole-object notifications set bit 1; any specific property id is ignored.
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override // com.huawei.wallet.cardart.databinding.FragmentBusCardSearchResultDigitalBinding
    public void setPresenter(@Nullable BaseMvvmItemPresent baseMvvmItemPresent) {
        this.mPresenter = baseMvvmItemPresent;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Tells listeners on this binding that the presenter property changed before the rebind is
        // scheduled.
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override // com.huawei.wallet.cardart.databinding.FragmentBusCardSearchResultDigitalBinding
    public void setData(@Nullable BaseMvvmData baseMvvmData) {
        // Only stores the reference: it sets no dirty bit, registers no observer and requests no
        // rebind, and executeBindings never reads mData.
        this.mData = baseMvvmData;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, @Nullable Object obj) {
        // Returns true only when the id is one of this layout's two variables; an object of the
        // wrong type fails the cast.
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
