/*
 * Keeps the horizontal cover item's face image, name and applied label in step with a
 * TrafficCoverItem and its observable AppliedData. Setting the item, or a change reported by the
 * applied data, ORs a bit into mDirtyFlags and requests a rebind. executeBindings then takes and
 * clears the bits. It refreshes the image and name only on item or full changes, and the label's
 * visibility on any change. One observable slot is used, and it holds the item's current
 * AppliedData.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.ItemAdapter;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data.AppliedData;

public class TrafficCardCoverItemHorLayoutBindingImpl extends TrafficCardCoverItemHorLayoutBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is looked up by id, because all four views carry binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // Bits: 1 applied data, 2 cover item, 8 isApplied, 16 all
    private long mDirtyFlags = -1;
    @NonNull
    private final TextView appliedText;
    @NonNull
    private final LinearLayout containerLayout;
    @NonNull
    private final TextView nameText;

    public TrafficCardCoverItemHorLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the container, 1 the face image, 2 the applied label and 3 the name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private TrafficCardCoverItemHorLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (CardImage) bindings[1]);
        this.faceView.setTag(null);
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.appliedText = (TextView) bindings[2];
        this.appliedText.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 is the full-refresh bit, and it appears in both masks 18 and 27.
            this.mDirtyFlags = 16;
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
        if (BR.trafficCoverItem == variableId) {
            setTrafficCoverItem((TrafficCoverItem) variable);
            return true;
        } else if (BR.itemAdapter != variableId) {
            return false;
        } else {
            setItemAdapter((ItemAdapter) variable);
            return true;
        }
    }

    @Override
    public void setTrafficCoverItem(@Nullable TrafficCoverItem trafficCoverItem) {
        this.mTrafficCoverItem = trafficCoverItem;
        synchronized (this) {
            // Bit 2 falls in both masks, so a new item updates the image, name and label and
            // re-registers its applied data.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.trafficCoverItem);
        super.requestRebind();
    }

    @Override
    public void setItemAdapter(@Nullable ItemAdapter itemAdapter) {
        // Only stores the adapter; no view depends on it, so no rebind is requested.
        this.mItemAdapter = itemAdapter;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the AppliedData registered in executeBindings; any other slot is ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onAppliedDataChanged((AppliedData) object, fieldId);
    }

    private boolean onAppliedDataChanged(AppliedData appliedData, int fieldId) {
        // A whole-object change sets 1 and an isApplied change sets 8. Both fall only in mask 27,
        // so only the label's visibility is refreshed.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId != BR.isApplied) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 8;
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
        TrafficCoverItem trafficCoverItem = this.mTrafficCoverItem;
        String cardFaceLittleUrl = null;
        String cardFaceName;
        int appliedTextVisibility = 0;
        AppliedData appliedData = null;
        // 27 is the union of all four input bits. Example: after only isApplied changes, j = 8, so
        // 27 hits and 18 misses. Name and URL stay null but are never applied, and only the
        // label's visibility is set.
        if ((j & 27) != 0) {
            if ((j & 18) != 0 && trafficCoverItem != null) {
                cardFaceLittleUrl = trafficCoverItem.getCardFaceLittleUrl();
                cardFaceName = trafficCoverItem.getCardFaceName();
            } else {
                cardFaceLittleUrl = null;
                cardFaceName = null;
            }
            // The applied data is read and re-registered on every pass that does any work, even a
            // pass started only by the data itself.
            if (trafficCoverItem != null) {
                appliedData = trafficCoverItem.getAppliedData();
            }
            updateRegistration(0, appliedData);
            boolean isApplied = appliedData != null ? appliedData.getIsApplied() : false;
            if ((j & 27) != 0) {
                j |= isApplied ? 64 : 32;
            }
            // The default of 0 leaves the label visible. It is set to 8 (hidden) when the item or
            // its data is missing or not applied.
            if (!isApplied) {
                appliedTextVisibility = 8;
            }
        } else {
            cardFaceName = null;
        }
        if ((j & 18) != 0) {
            // The image and name are pushed only on item or full changes, so passes caused only by
            // the data leave them as they were.
            ItemAdapter.setSrc(this.faceView, cardFaceLittleUrl);
            TextViewBindingAdapter.setText(this.nameText, cardFaceName);
        }
        if ((j & 27) != 0) {
            this.appliedText.setVisibility(appliedTextVisibility);
        }
    }
}
