/*
 * Implements the banner binding. Construction maps two views of the layout into an array: the root
 * CardView at index 0 and the view with id CardDetailView at index 1, which the base class stores
 * as mViewPager. Dirty state lives in mDirtyFlags under the instance lock. invalidateAll sets it
 * to 4 and schedules a rebind, and executeBindings only clears it. The two setters just store
 * their values, so a binding pass writes nothing to any view.
 */
package com.huawei.wallet.cardart.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.view.adapter.ItemAdapter;
import com.huawei.wallet.cardart.view.widget.CardArtBannerView;

public class TrafficCardCoverBannerItemLayoutBindingImpl extends TrafficCardCoverBannerItemLayoutBinding {
    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;
    @NonNull
    public final CardView mboundView0;

    static {
        sViewsWithIds.put(R.id.CardDetailView, 1);
    }

    public TrafficCardCoverBannerItemLayoutBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // The 2 is the array size, matching the root at slot 0 and the banner view at slot 1.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    public TrafficCardCoverBannerItemLayoutBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (CardArtBannerView) objArr[1]);
        this.mDirtyFlags = -1;
        this.mboundView0 = (CardView) objArr[0];
        // Tags were needed by mapBindings to locate views; once the array is built, the root's tag
        // is cleared.
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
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
        // Returns true only for the coverItem and adapter ids, so a caller setting variables by id
        // can tell whether this layout accepts the one it passed.
        if (BR.coverItem == i) {
            setCoverItem((TrafficCoverItem) obj);
        } else if (BR.adapter != i) {
            return false;
        } else {
            setAdapter((ItemAdapter) obj);
        }
        return true;
    }

    @Override
    public void setCoverItem(@Nullable TrafficCoverItem trafficCoverItem) {
        this.mCoverItem = trafficCoverItem;
    }

    @Override
    public void setAdapter(@Nullable ItemAdapter itemAdapter) {
        this.mAdapter = itemAdapter;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // The base was given 0 observed fields, so no field is ever registered and this never asks
        // for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
