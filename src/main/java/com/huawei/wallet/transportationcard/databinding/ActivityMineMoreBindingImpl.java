/*
 * Concrete binding that pushes the list from BaseMvvmData into the RecyclerView through
 * ItemAdapter.setItems, and the presenter through
 * BaseMvvmRecyclerViewAdapter.setOnItemClickLitener. Setters and observed field changes set bits
 * in mDirtyFlags and request a rebind. executeBindings later takes and clears the flags under the
 * lock and updates only the parts whose bits are set. The data object is observed, so a liveData
 * change on it refreshes the items without another setMoreData call.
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
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmItemPresent;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmRecyclerViewAdapter;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.ItemAdapter;

import java.util.List;

public class ActivityMineMoreBindingImpl extends ActivityMineMoreBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bits: 1 means moreData was replaced, 2 means moreItemPresent was replaced, 4 means liveData
     * of the current data changed, and 8 means a full rebind; it starts with every bit set until
     * the constructor narrows it to 8.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout rootLayout;

    public ActivityMineMoreBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Two views are mapped: index 0 is the root LinearLayout and index 1 is the RecyclerView.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    private ActivityMineMoreBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 1, (RecyclerView) objArr[1]);
        this.rootLayout = (LinearLayout) objArr[0];
        // Drops the layout's binding tags from the views now that they are captured.
        this.rootLayout.setTag((Object) null);
        this.moreRecycler.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR, because bit 8 alone already triggers every update.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        if (BR.moreItemPresent == i) {
            setMoreItemPresent((BaseMvvmItemPresent) obj);
        } else if (BR.moreData != i) {
            return false;
        } else {
            setMoreData((BaseMvvmData) obj);
        }
        return true;
    }

    @Override
    public void setMoreItemPresent(@Nullable BaseMvvmItemPresent baseMvvmItemPresent) {
        this.mMoreItemPresent = baseMvvmItemPresent;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.moreItemPresent);
        super.requestRebind();
    }

    @Override
    public void setMoreData(@Nullable BaseMvvmData baseMvvmData) {
        // Moves the observer at local field 0 from the old data object to the new one, which is
        // how onFieldChange receives its later changes.
        updateRegistration(0, baseMvvmData);
        this.mMoreData = baseMvvmData;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.moreData);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Only local field 0, the data object, is registered.
        if (i != 0) {
            return false;
        }
        return onMoreDataFieldChange((BaseMvvmData) obj, i2);
    }

    private boolean onMoreDataFieldChange(BaseMvvmData baseMvvmData, int i) {
        // _all means the whole object changed, which is treated like replacing it.
        if (i == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (i != BR.liveData) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
    }

    @Override
    public void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        BaseMvvmItemPresent baseMvvmItemPresent = this.mMoreItemPresent;
        BaseMvvmData baseMvvmData = this.mMoreData;
        // Mask 10 is bits 2 and 8, so the click handler is reapplied when the presenter changes or
        // on a full rebind.
        long j2 = 10 & j;
        List list = null;
        // Mask 13 is bits 1, 4 and 8; for example, setMoreItemPresent alone leaves the flags at 2,
        // so j3 is 0 and the list is not reset.
        long j3 = j & 13;
        if (!(j3 == 0 || baseMvvmData == null)) {
            list = baseMvvmData.getLiveData();
        }
        if (j3 != 0) {
            // Also runs when the data is null, and then passes a null list.
            ItemAdapter.setItems(this.moreRecycler, list);
        }
        if (j2 != 0) {
            BaseMvvmRecyclerViewAdapter.setOnItemClickLitener(this.moreRecycler, baseMvvmItemPresent);
        }
    }
}
