/*
 * Binds only the cover item's small card-face URL to the cardFaceOpen image; the adapter and
 * ItemBean variables are stored but never read here. Bit 1 marks a new item and bit 8 a full
 * invalidate. executeBindings clears the flags and calls ItemAdapter.setSrc when either bit is
 * present, which is mask 9.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.ItemBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.ItemAdapter;

public class TrafficCityFastBlockBindingImpl extends TrafficCityFastBlockBinding {
    /**
     * Starts with every bit set so hasPendingBindings is true until the first pass clears it.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public TrafficCityFastBlockBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the enclosing layout and 1 is the image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private TrafficCityFastBlockBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed for field changes, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (LinearLayout) bindings[0]);
        this.cardFaceOpen.setTag(null);
        this.cardFaceOpenLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is in mask 9, so invalidating always reapplies the image.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts three variable ids and returns false for any other, so the caller knows whether
        // the id applied.
        if (BR.trafficCoverItem == variableId) {
            setTrafficCoverItem((TrafficCoverItem) variable);
        } else if (BR.itemAdapter == variableId) {
            setItemAdapter((ItemAdapter) variable);
        } else if (BR.ItemBean != variableId) {
            return false;
        } else {
            setItemBean((ItemBean) variable);
        }
        return true;
    }

    @Override
    public void setTrafficCoverItem(@Nullable TrafficCoverItem TrafficCoverItem) {
        this.mTrafficCoverItem = TrafficCoverItem;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.trafficCoverItem);
        super.requestRebind();
    }

    @Override
    public void setItemAdapter(@Nullable ItemAdapter ItemAdapter) {
        // Only stores the value; no bit is set, so changing the adapter or ItemBean does not
        // redraw anything.
        this.mItemAdapter = ItemAdapter;
    }

    @Override
    public void setItemBean(@Nullable ItemBean ItemBean) {
        this.mItemBean = ItemBean;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        String cardFaceLittleUrl;
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared together under the lock so a concurrent change is
            // kept for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        TrafficCoverItem trafficCoverItem = this.mTrafficCoverItem;
        // Example: after setTrafficCoverItem the flags are 1, and 1 & 9 is non-zero, so the URL is
        // read. With a null item, setSrc still runs with null.
        if ((dirtyFlags & 9) != 0 && trafficCoverItem != null) {
            cardFaceLittleUrl = trafficCoverItem.getCardFaceLittleUrl();
        } else {
            cardFaceLittleUrl = null;
        }
        if ((dirtyFlags & 9) != 0) {
            ItemAdapter.setSrc(this.cardFaceOpen, cardFaceLittleUrl);
        }
    }
}
