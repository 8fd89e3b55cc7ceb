/*
 * Binds a TrafficCoverItem to a card cover row made of a card image, two text views and a progress
 * button. Setting the cover item, or a change reported by its DownLoadData or AppliedData
 * observables, sets bits in mDirtyFlags and requests a rebind. executeBindings then takes and
 * clears those bits under the object's lock. It reads only the values whose bits are set and
 * pushes them to the views, mostly through ItemAdapter's static binding methods. Registration
 * slots 0 and 1 tie the download and applied observables to onFieldChange, and executeBindings
 * renews them whenever the cover item changes.
 */
package com.huawei.wallet.cardart.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.cardart.BR;

public class TrafficCardCoverRight2MarginIconBindingImpl extends TrafficCardCoverRight2MarginIconBinding {

    /**
     * No included layouts and no id-only lookups: all five binding slots are filled from tagged
     * views.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Receives the in-use flag from cardFaceCategory, and its visibility follows
     * appliedData.applied.
     */
    @NonNull
    public final TextView mboundView2;
    /**
     * Receives the card face name as plain text.
     */
    @NonNull
    public final TextView mboundView3;
    // we use -1 as initial dirty flag indicating all fielddatabinding need to be rebinded
    public long mDirtyFlags = -1;

    public TrafficCardCoverRight2MarginIconBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root LinearLayout, 1 the card image, 2 and 3 the text views, 4 the
        // progress button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public TrafficCardCoverRight2MarginIconBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 gives one observer slot each to DownLoadData (0) and
        // AppliedData (1), matching the updateRegistration calls in executeBindings.
        super(bindingComponent, root, 2
            , (com.huawei.wallet.customview.CardImage) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton) bindings[4]
            );
        // The layout tags mapBindings used to find each view are cleared once the reference is
        // held.
        this.cardImage.setTag(null);
        this.cardLayout.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.progressButton.setTag(null);
        setRootTag(root);
        // Requests the first full bind, so views show the defaults even before a cover item is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is part of every mask executeBindings tests (0x104, 0x175, 0x115, 0x145,
                // 0x125, 0x186), so a full invalidation rewrites every view and renews both
                // registrations.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts as pending; only executeBindings resets the flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown variable ids leave everything unchanged and return false.
        boolean variableSet = true;
            if (BR.itemAdapter == variableId) {
                setItemAdapter((com.huawei.wallet.cardart.view.adapter.ItemAdapter) variable);
            }
            else if (BR.coverItem == variableId) {
                setCoverItem((com.huawei.wallet.cardart.bean.TrafficCoverItem) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setItemAdapter(@Nullable com.huawei.wallet.cardart.view.adapter.ItemAdapter ItemAdapter) {
        // Only stores the adapter: no dirty bit is set and no rebind is requested, because
        // executeBindings calls ItemAdapter's static methods and never reads this field.
        this.mItemAdapter = ItemAdapter;
    }
    @Override
    public void setCoverItem(@Nullable com.huawei.wallet.cardart.bean.TrafficCoverItem CoverItem) {
        this.mCoverItem = CoverItem;
        synchronized(this) {
            // 0x4 is in every mask too, so a new cover item refreshes all views and re-registers
            // both observables, even if the same object is set again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.coverItem);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for DownLoadData, 1 for
        // AppliedData; anything else is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeCoverItemDownLoadData((com.huawei.wallet.cardart.viewmodel.data.DownLoadData) object, fieldId);
            case 1 :
                return onChangeCoverItemAppliedData((com.huawei.wallet.cardart.viewmodel.data.AppliedData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCoverItemDownLoadData(com.huawei.wallet.cardart.viewmodel.data.DownLoadData CoverItemDownLoadData, int fieldId) {
        // _all sets 0x1, which matches every download mask. A single property sets only its own
        // bit: progress 0x10 matches only 0x175 and 0x115, so only the download position is
        // rebound.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.progress) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.status) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.label) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCoverItemAppliedData(com.huawei.wallet.cardart.viewmodel.data.AppliedData CoverItemAppliedData, int fieldId) {
        // _all sets 0x2. applied sets 0x80, which only mask 0x186 contains, so only mboundView2's
        // visibility is recomputed.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.applied) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Taking and clearing the flags under the lock means a change that arrives mid-bind sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String coverItemCardFaceCategory = null;
        int coverItemDownLoadDataProgress = 0;
        com.huawei.wallet.cardart.sync.bean.CardArtResource coverItemCardArtResource = null;
        int coverItemDownLoadDataStatus = 0;
        com.huawei.wallet.cardart.viewmodel.data.AppliedData coverItemAppliedData = null;
        int coverItemAppliedDataAppliedTextVisibility = 0;
        boolean coverItemAppliedDataApplied = false;
        int coverItemIsNeedShowBtnViewVISIBLEViewGONE = 0;
        boolean coverItemIsNeedShowBtn = false;
        com.huawei.wallet.cardart.bean.TrafficCoverItem coverItem = mCoverItem;
        java.lang.String coverItemDownLoadDataLable = null;
        com.huawei.wallet.cardart.viewmodel.data.DownLoadData coverItemDownLoadData = null;
        java.lang.String coverItemCardFaceName = null;

        // Runs for a new cover item (0x4) or a full invalidation (0x100).
        if ((dirtyFlags & 0x104L) != 0) {


                // With a null cover item the defaults stay: null image resource and texts, and
                // false for the button flag, which gives View.GONE.
                if (coverItem != null) {
                    // read coverItem.cardArtResource
                    coverItemCardArtResource = coverItem.getCardArtResource();
                    // read coverItem.isNeedShowBtn
                    coverItemIsNeedShowBtn = coverItem.isNeedShowBtn();
                    // read coverItem.cardFaceName
                    coverItemCardFaceName = coverItem.getCardFaceName();
                    // read coverItem.cardFaceCategory
                    coverItemCardFaceCategory = coverItem.getCardFaceCategory();
                }
            if((dirtyFlags & 0x104L) != 0) {
                if(coverItemIsNeedShowBtn) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // read coverItem.isNeedShowBtn ? View.VISIBLE : View.GONE
                coverItemIsNeedShowBtnViewVISIBLEViewGONE = ((coverItemIsNeedShowBtn) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The DownLoadData object is re-read and re-registered in slot 0 so a replaced object is
        // observed; registering null drops the old listener.
        if ((dirtyFlags & 0x175L) != 0) {
                if (coverItem != null) {
                    // read coverItem.downLoadData
                    coverItemDownLoadData = coverItem.getDownLoadData();
                }
                updateRegistration(0, coverItemDownLoadData);


                // Each sub-mask reads only the field whose bit is set. The view updates below use
                // the same masks, so a default left unread is never written to a view.
                if ((dirtyFlags & 0x115L) != 0) {

                        if (coverItemDownLoadData != null) {
                            // read coverItem.downLoadData.progress
                            coverItemDownLoadDataProgress = coverItemDownLoadData.getProgress();
                        }
                }
                if ((dirtyFlags & 0x145L) != 0) {

                        if (coverItemDownLoadData != null) {
                            // read coverItem.downLoadData.label
                            coverItemDownLoadDataLable = coverItemDownLoadData.getButtonText();
                        }
                }
                if ((dirtyFlags & 0x125L) != 0) {

                        if (coverItemDownLoadData != null) {
                            // read coverItem.downLoadData.status
                            coverItemDownLoadDataStatus = coverItemDownLoadData.getStatus();
                        }
                }
        }
        // AppliedData is re-read and re-registered in slot 1 on a new item, full invalidation, or
        // any applied change.
        if ((dirtyFlags & 0x186L) != 0) {


                if (coverItem != null) {
                    // read coverItem.appliedData
                    coverItemAppliedData = coverItem.getAppliedData();
                }
                updateRegistration(1, coverItemAppliedData);
        }
        // A null AppliedData leaves applied false, so mboundView2 is hidden with View.GONE.
        if((dirtyFlags & 0x186L) != 0) {

                if(coverItemAppliedData != null) {
                    // read coverItem.appliedData.applied
                    coverItemAppliedDataApplied = coverItemAppliedData.isApplied();
                }
            if((dirtyFlags & 0x186L) != 0) {
                if(coverItemAppliedDataApplied) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
                // read coverItem.appliedData.applied ? View.VISIBLE : View.GONE
                coverItemAppliedDataAppliedTextVisibility = ((coverItemAppliedDataApplied) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // View updates are gated by the same masks as the reads above, keeping reads and writes in
        // step.
        if ((dirtyFlags & 0x104L) != 0) {

            com.huawei.wallet.cardart.view.adapter.ItemAdapter.setImageSrc(this.cardImage, coverItemCardArtResource);
            com.huawei.wallet.cardart.view.adapter.ItemAdapter.setInUseFlag(this.mboundView2, coverItemCardFaceCategory);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, coverItemCardFaceName);
            this.progressButton.setVisibility(coverItemIsNeedShowBtnViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x186L) != 0) {

            this.mboundView2.setVisibility(coverItemAppliedDataAppliedTextVisibility);
        }
        if ((dirtyFlags & 0x115L) != 0) {

            com.huawei.wallet.cardart.view.adapter.ItemAdapter.setDownloadPosition(this.progressButton, coverItemDownLoadDataProgress);
        }
        if ((dirtyFlags & 0x125L) != 0) {

            com.huawei.wallet.cardart.view.adapter.ItemAdapter.setButtonStatus(this.progressButton, coverItemDownLoadDataStatus);
        }
        if ((dirtyFlags & 0x145L) != 0) {

            com.huawei.wallet.cardart.view.adapter.ItemAdapter.setDownloadLabel(this.progressButton, coverItemDownLoadDataLable);
            // View.setContentDescription exists only from API level 4, so the button label is
            // copied there as its accessibility text only on those builds.
            if (getBuildSdkInt() >= 4) {
                {
                    this.progressButton.setContentDescription(coverItemDownLoadDataLable);
                }
            }
        }
    }
}
