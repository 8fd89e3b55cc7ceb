/*
 * Binds a TrafficCoverItem to a horizontal row holding a card image and two text views, and
 * refreshes only the views whose inputs changed. Setters and the observer on the item's
 * appliedData raise bits in mDirtyFlags under the instance lock and ask for a rebind.
 * executeBindings later takes and clears those bits, reads the item's getters, and writes only to
 * the views whose bit masks match. The item's card art, category and name feed the image and
 * texts, and appliedData's applied flag sets the second view's visibility. Values reach the views
 * through ItemAdapter's static methods, so the stored adapter instance does not change the output.
 */
package com.huawei.wallet.cardart.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.view.adapter.ItemAdapter;

public class TrafficCardCoverItemHorLayoutFixedBindingImpl extends TrafficCardCoverItemHorLayoutFixedBinding {

    // Constants
    @Nullable
    public static final IncludedLayouts sIncludes = null;
    /**
     * Null because every view in this layout is found by its binding tag, not by id.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    // Unbound Fields
    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    public final TextView mboundView2;
    @NonNull
    public final TextView mboundView3;

    // Property Fields
    /* flag mapping
        flag 0 (0x1L): trafficCoverItem.appliedData
        flag 1 (0x2L): trafficCoverItem
        flag 2 (0x4L): itemAdapter
        flag 3 (0x8L): trafficCoverItem.appliedData.applied
        flag 4 (0x10L): null
        flag 5 (0x20L): (trafficCoverItem.appliedData.applied) ? View.VISIBLE : View.GONE
        flag 6 (0x40L): (trafficCoverItem.appliedData.applied) ? View.VISIBLE : View.GONE
    flag mapping end*/
    public long mDirtyFlags = -1;

    public TrafficCardCoverItemHorLayoutFixedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the number of view slots, so mapBindings fills bindings[0] to bindings[3] from the
        // tagged views under root, and the indices read in the other constructor must stay in that
        // range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    /**
     * Constructor for binding with mapped bindings.
     * @param bindingComponent The binding component to use.
     * @param root The root view.
     * @param bindings The mapped bindings array.
     */
    public TrafficCardCoverItemHorLayoutFixedBindingImpl(DataBindingComponent bindingComponent,
                                                          View root,
                                                          Object[] bindings) {
        // The 1 reserves one observer slot in the base class, used as local field 0 for
        // appliedData in both onFieldChange and updateRegistration.
        super(bindingComponent, root, 1
                , (com.huawei.wallet.customview.CardImage) bindings[1] // cardImage
                );
        // Clearing the tags removes the markers mapBindings used to find these views; setRootTag
        // then links this binding to root so it can be looked up from the view.
        cardImage.setTag(null);
        mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
        mboundView2 = (TextView) bindings[2];
        mboundView2.setTag(null);
        mboundView3 = (TextView) bindings[3];
        mboundView3.setTag(null);
        setRootTag(root);
        // Queues a first full bind so the views are filled even before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 is the full-invalidate bit and is part of every mask tested in executeBindings,
            // so the next pass rewrites all views; assigning instead of OR-ing drops finer bits
            // that the full pass covers anyway.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work; the initial -1 counts too until
            // invalidateAll replaces it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The cover item comes in under BR.coverItem and goes to setTrafficCoverItem; an unknown
        // id returns false so the caller can tell the variable does not belong to this layout.
        if (BR.coverItem == variableId) {
            setTrafficCoverItem((TrafficCoverItem) variable);
        }
        else if (BR.itemAdapter == variableId) {
            setItemAdapter((ItemAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTrafficCoverItem(@Nullable TrafficCoverItem TrafficCoverItem) {
        this.mTrafficCoverItem = TrafficCoverItem;
        synchronized(this) {
            // 0x2 marks the item as replaced; it matches both the 0x12 and 0x1b masks, so every
            // view is refreshed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.coverItem);
        super.requestRebind();
    }
    @Override
    public void setItemAdapter(@Nullable ItemAdapter ItemAdapter) {
        // Only stored, with no dirty bit or rebind, because the bound values never pass through
        // this instance.
        this.mItemAdapter = ItemAdapter;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the appliedData registered in executeBindings; returning true
                // makes the base class schedule a rebind.
                return onChangeTrafficCoverItemAppliedData((com.huawei.wallet.cardart.viewmodel.data.AppliedData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTrafficCoverItemAppliedData(com.huawei.wallet.cardart.viewmodel.data.AppliedData TrafficCoverItemAppliedData, int fieldId) {
        // A whole-object change (BR._all) is recorded as 0x1 and a change of only applied as 0x8;
        // any other property returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.applied) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock, so a change flagged during the pass sets fresh bits and
        // gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.huawei.wallet.cardart.viewmodel.data.AppliedData trafficCoverItemAppliedData = null;
        com.huawei.wallet.cardart.sync.bean.CardArtResource trafficCoverItemCardArtResource = null;
        java.lang.String trafficCoverItemCardFaceCategory = null;
        int trafficCoverItemAppliedDataIsAppliedViewVISIBLEViewGONE = 0;
        // Read once into a local, so the whole pass works on the same item even if the setter runs
        // meanwhile.
        com.huawei.wallet.cardart.bean.TrafficCoverItem trafficCoverItem = mTrafficCoverItem;
        java.lang.String trafficCoverItemCardFaceName = null;
        boolean trafficCoverItemAppliedDataIsApplied = false;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x12 means the item was replaced or everything was invalidated; only then are card
            // art, category and name read again, and with a null item they stay null.
            if ((dirtyFlags & 0x12L) != 0) {

                    if (trafficCoverItem != null) {
                        // read trafficCoverItem.cardArtResource
                        trafficCoverItemCardArtResource = trafficCoverItem.getCardArtResource();
                        // read trafficCoverItem.cardFaceCategory
                        trafficCoverItemCardFaceCategory = trafficCoverItem.getCardFaceCategory();
                        // read trafficCoverItem.cardFaceName
                        trafficCoverItemCardFaceName = trafficCoverItem.getCardFaceName();
                    }
            }
            // 0x1b adds the appliedData and applied bits. Example: a change of only applied gives
            // dirtyFlags 0x8, so 0x8 & 0x12 is 0 and the image and texts are left alone, while 0x8
            // & 0x1b is 0x8 and the visibility is recomputed.
            if ((dirtyFlags & 0x1bL) != 0) {

                    if (trafficCoverItem != null) {
                        // read trafficCoverItem.appliedData
                        trafficCoverItemAppliedData = trafficCoverItem.getAppliedData();
                    }
                    // Moves the observer to the current appliedData, or drops it when that is
                    // null, so a previous item's appliedData no longer reaches onFieldChange.
                    updateRegistration(0, trafficCoverItemAppliedData);


                    // With a null item or appliedData, applied stays false and the view below
                    // becomes GONE.
                    if (trafficCoverItemAppliedData != null) {
                        // read trafficCoverItem.appliedData.applied
                        trafficCoverItemAppliedDataIsApplied = trafficCoverItemAppliedData.isApplied();
                    }
                if((dirtyFlags & 0x1bL) != 0) {
                    if(trafficCoverItemAppliedDataIsApplied) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read trafficCoverItem.appliedData.applied ? View.VISIBLE : View.GONE
                    trafficCoverItemAppliedDataIsAppliedViewVISIBLEViewGONE = ((trafficCoverItemAppliedDataIsApplied) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // batch finished

        if ((dirtyFlags & 0x12L) != 0) {
            // api target 1

            com.huawei.wallet.cardart.view.adapter.ItemAdapter.setImageSrc(this.cardImage, trafficCoverItemCardArtResource);
            // mboundView2 gets the category here and its visibility in the next block.
            com.huawei.wallet.cardart.view.adapter.ItemAdapter.setInUseFlag(this.mboundView2, trafficCoverItemCardFaceCategory);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, trafficCoverItemCardFaceName);
        }
        // Runs after the block above, so when both masks match, the visibility from applied is the
        // last write to mboundView2.
        if ((dirtyFlags & 0x1bL) != 0) {
            // api target 1

            this.mboundView2.setVisibility(trafficCoverItemAppliedDataIsAppliedViewVISIBLEViewGONE);
        }
    }
}
