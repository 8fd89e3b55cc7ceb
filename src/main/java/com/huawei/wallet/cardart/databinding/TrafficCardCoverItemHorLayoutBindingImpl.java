/*
 * Binds a TrafficCoverItem to a horizontal list item: the card image, a category label and the
 * face name, with the category label shown only while the item's AppliedData reports applied.
 * setTrafficCoverItem and onFieldChange set bits in dirtyFlags. executeBindings snapshots and
 * clears those bits, re-registers the AppliedData under local field id 0 and updates only the
 * views the set bits reach. The bit 16 set by invalidateAll forces every view on the first pass.
 */
package com.huawei.wallet.cardart.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.sync.bean.CardArtResource;
import com.huawei.wallet.cardart.view.adapter.ItemAdapter;
import com.huawei.wallet.cardart.viewmodel.data.AppliedData;
import com.huawei.wallet.customview.CardImage;

public class TrafficCardCoverItemHorLayoutBindingImpl extends TrafficCardCoverItemHorLayoutBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    /**
     * Null, so all four bound views are found by their tags.
     */
    @Nullable
    public static final SparseIntArray viewIndexMap = null;
    /**
     * Bits: 1 is a whole AppliedData change, 2 the cover item, 8 applied, 16 a full refresh. The
     * initial -1 is replaced by 16 through invalidateAll in the constructor; each method touches
     * it under synchronized(this).
     */
    public long dirtyFlags = -1;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView categoryText;
    @NonNull
    public final TextView nameText;

    public TrafficCardCoverItemHorLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the root into a four-slot array: 0 is the container, 1 the card image, 2 the
        // category text and 3 the name text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIndexMap));
    }

    public TrafficCardCoverItemHorLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: only the AppliedData is observed.
        super(bindingComponent, root, 1, (CardImage) bindings[1]);
        this.cardImage.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.categoryText = (TextView) bindings[2];
        this.categoryText.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 alone meets both masks, 27 and 18, so the next pass redoes everything.
            this.dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unknown ids return false and leave the binding unchanged.
        boolean variableSet = true;
        if (BR.trafficCoverItem == variableId) {
            setTrafficCoverItem((TrafficCoverItem) variable);
        } else if (BR.itemAdapter == variableId) {
            setItemAdapter((ItemAdapter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTrafficCoverItem(@Nullable TrafficCoverItem TrafficCoverItem) {
        // Bit 2 is in both masks, so a new item, or null, redraws the image, the texts and the
        // label visibility.
        this.mTrafficCoverItem = TrafficCoverItem;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.trafficCoverItem);
        super.requestRebind();
    }

    @Override
    public void setItemAdapter(@Nullable ItemAdapter ItemAdapter) {
        // Stores the adapter only and sets no bit; executeBindings uses ItemAdapter's static
        // methods instead of this field.
        this.mItemAdapter = ItemAdapter;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 (AppliedData) is registered, so any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onAppliedDataChanged((AppliedData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onAppliedDataChanged(AppliedData AppliedData, int fieldId) {
        // A whole-object change sets 1 and an applied change sets 8. Both are in mask 27 but not
        // in 18, so only the label visibility is redone.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId != BR.applied) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TrafficCoverItem coverItem = this.mTrafficCoverItem;
        CardArtResource cardArtResource = null;
        int appliedVisibility = 0;
        String cardFaceName = null;
        String cardFaceCategory = null;
        // 27 = 16 | 8 | 2 | 1, covering any pending change. Unlike the image and text reads, the
        // AppliedData is fetched and re-registered on every such pass.
        if ((dirtyFlags & 27) != 0) {
            boolean applied = false;
            // 18 = 16 | 2: the image and texts are read only on a full refresh or when a new cover
            // item is set; otherwise they stay null and are not applied.
            if ((dirtyFlags & 18) != 0) {
                if (coverItem != null) {
                    cardArtResource = coverItem.getCardArtResource();
                }
                if (coverItem != null) {
                    cardFaceName = coverItem.getCardFaceName();
                }
                if (coverItem != null) {
                    cardFaceCategory = coverItem.getCardFaceCategory();
                }
            }
            AppliedData appliedData = coverItem != null ? coverItem.getAppliedData() : null;
            // Keeps slot 0 listening to the current item's AppliedData, so applied changes reach
            // onAppliedDataChanged.
            updateRegistration(0, appliedData);
            if (appliedData != null) {
                applied = appliedData.isApplied();
            }
            dirtyFlags |= applied ? 64 : 32;
            // For example, applied true gives 0 (VISIBLE), while false or a null AppliedData gives
            // 8 (GONE).
            if (applied) {
                appliedVisibility = 0;
            } else {
                appliedVisibility = 8;
            }
        }
        if ((dirtyFlags & 18) != 0) {
            ItemAdapter.setImageSrc(this.cardImage, cardArtResource);
            // setInUseFlag writes categoryText before its visibility is set below on the same
            // pass.
            ItemAdapter.setInUseFlag(this.categoryText, cardFaceCategory);
            TextViewBindingAdapter.setText(this.nameText, cardFaceName);
        }
        if ((dirtyFlags & 27) != 0) {
            // categoryText doubles as the applied marker: its visibility follows the applied
            // value.
            this.categoryText.setVisibility(appliedVisibility);
        }
    }
}
