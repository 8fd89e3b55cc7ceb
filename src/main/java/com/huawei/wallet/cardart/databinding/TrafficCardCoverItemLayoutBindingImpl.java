/*
 * Binds a TrafficCoverItem to a card row with an image, three text views and a progress button,
 * and updates only what a change affects. Two observable parts of the item are watched:
 * downLoadData as local field 0 and appliedData as local field 1. Setters and those observers set
 * bits in mDirtyFlags under the lock and request a rebind. executeBindings then takes and clears
 * the bits, reads again only the getters a set bit calls for, and pushes the values through
 * ItemAdapter's static methods and TextViewBindingAdapter. isNeedShowBtn decides whether the
 * button shows, download progress and status drive its position, state and label, and applied sets
 * the visibility of the in-use label.
 */
package com.huawei.wallet.cardart.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.view.adapter.ItemAdapter;

public class TrafficCardCoverItemLayoutBindingImpl extends TrafficCardCoverItemLayoutBinding {

    // Constants
    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These two views are found by id rather than by binding tag, and mapBindings puts ll_card
        // at bindings[6] and delete_icon at bindings[7].
        sViewsWithIds.put(R.id.ll_card, 6);
        sViewsWithIds.put(R.id.delete_icon, 7);
    }

    // Unbound Fields
    @NonNull
    public final TextView mboundView2;
    @NonNull
    public final TextView mboundView3;
    @NonNull
    public final TextView mboundView4;

    // Property Fields
    /* flag mapping
        flag 0 (0x1L): coverItem.downLoadData
        flag 1 (0x2L): coverItem.appliedData
        flag 2 (0x4L): coverItem
        flag 3 (0x8L): itemAdapter
        flag 4 (0x10L): coverItem.downLoadData.progress
        flag 5 (0x20L): coverItem.downLoadData.status
        flag 6 (0x40L): coverItem.appliedData.applied
        flag 7 (0x80L): null
        flag 8 (0x100L): (coverItem.isNeedShowBtn) ? View.VISIBLE : View.GONE
        flag 9 (0x200L): (coverItem.isNeedShowBtn) ? View.VISIBLE : View.GONE
        flag 10 (0x400L): (coverItem.appliedData.applied) ? View.VISIBLE : View.GONE
        flag 11 (0x800L): (coverItem.appliedData.applied) ? View.VISIBLE : View.GONE
    flag mapping end*/
    public long mDirtyFlags = -1;

    public TrafficCardCoverItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 view slots, indices 0 to 7: slots 0 to 5 come from binding tags and slots 6 and 7 from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    /**
     * Constructor for binding with mapped bindings.
     * @param bindingComponent The binding component to use.
     * @param root The root view.
     * @param bindings The mapped bindings array.
     */
    public TrafficCardCoverItemLayoutBindingImpl(DataBindingComponent bindingComponent,
                                                  View root,
                                                  Object[] bindings) {
        // 2 observer slots: 0 for downLoadData and 1 for appliedData, matching onFieldChange and
        // the updateRegistration calls.
        super(bindingComponent, root, 2
                , (android.widget.LinearLayout) bindings[7] // deleteIconLayout
                , (com.huawei.wallet.customview.CardImage) bindings[1] // cardImage
                , (android.widget.LinearLayout) bindings[0] // rootLayout
                , (android.widget.LinearLayout) bindings[6] // cardLayout
                , (com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton) bindings[5] // progressButton
                );
        // Only the views found by tag have their tags cleared; deleteIconLayout and cardLayout,
        // found by id, keep theirs.
        cardImage.setTag(null);
        rootLayout.setTag(null);
        mboundView2 = (TextView) bindings[2];
        mboundView2.setTag(null);
        mboundView3 = (TextView) bindings[3];
        mboundView3.setTag(null);
        mboundView4 = (TextView) bindings[4];
        mboundView4.setTag(null);
        progressButton.setTag(null);
        setRootTag(root);
        // Queues a first full bind so all views get values before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x80 is the full-invalidate bit and appears in every mask used in executeBindings,
            // so the next pass rebinds all views.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still due; the initial -1 counts until invalidateAll
            // replaces it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false so the caller can tell the variable belongs to another layout.
        if (BR.coverItem == variableId) {
            setCoverItem((TrafficCoverItem) variable);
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
    public void setCoverItem(@Nullable TrafficCoverItem CoverItem) {
        this.mCoverItem = CoverItem;
        synchronized(this) {
            // 0x4 marks a new item and appears in every mask (0x84, 0xb5, 0x95, 0xa5, 0xc6), so
            // every getter is read again and both observers move to the new item's parts.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.coverItem);
        super.requestRebind();
    }
    @Override
    public void setItemAdapter(@Nullable ItemAdapter ItemAdapter) {
        // Stored only, with no dirty bit or rebind, because the views are written through static
        // adapter methods.
        this.mItemAdapter = ItemAdapter;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot ids follow the order of updateRegistration in executeBindings: 0 is
                // downLoadData and 1 is appliedData.
                return onChangeCoverItemDownLoadData((com.huawei.wallet.cardart.viewmodel.data.DownLoadData) object, fieldId);
            case 1 :
                return onChangeCoverItemAppliedData((com.huawei.wallet.cardart.viewmodel.data.AppliedData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCoverItemDownLoadData(com.huawei.wallet.cardart.viewmodel.data.DownLoadData CoverItemDownLoadData, int fieldId) {
        // A whole-object change sets 0x1, which falls in both the progress mask 0x95 and the
        // status mask 0xa5; a single property sets only 0x10 or only 0x20.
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
        return false;
    }
    private boolean onChangeCoverItemAppliedData(com.huawei.wallet.cardart.viewmodel.data.AppliedData CoverItemAppliedData, int fieldId) {
        // A whole-object change sets 0x2 and an applied change sets 0x40; both fall in 0xc6, and
        // any other property returns false with no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.applied) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        int coverItemDownLoadDataProgress = 0;
        int coverItemDownLoadDataStatus = 0;
        int coverItemAppliedDataIsAppliedViewVISIBLEViewGONE = 0;
        int coverItemIsNeedShowBtnViewVISIBLEViewGONE = 0;
        synchronized (this) {
            // Taking and clearing under the lock means a change flagged mid-pass sets new bits and
            // gets a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so the whole pass uses one item even if setCoverItem runs meanwhile.
        com.huawei.wallet.cardart.bean.TrafficCoverItem coverItem = mCoverItem;
        java.lang.String coverItemCardFaceDesc = null;
        boolean coverItemAppliedDataIsApplied = false;
        com.huawei.wallet.cardart.sync.bean.CardArtResource coverItemCardArtResource = null;
        java.lang.String coverItemCardFaceName = null;
        java.lang.String coverItemCardFaceCategory = null;
        boolean coverItemIsNeedShowBtn = false;
        com.huawei.wallet.cardart.viewmodel.data.DownLoadData coverItemDownLoadData = null;
        com.huawei.wallet.cardart.viewmodel.data.AppliedData coverItemAppliedData = null;

        // 0xf7 holds every input bit except 0x8, the adapter bit, so a change of only the adapter
        // reads and writes nothing.
        if ((dirtyFlags & 0xf7L) != 0) {


            // 0x84 is item replaced or full invalidate; a null item leaves the strings and card
            // art null and isNeedShowBtn false, which hides the button.
            if ((dirtyFlags & 0x84L) != 0) {

                    if (coverItem != null) {
                        // read coverItem.cardArtResource
                        coverItemCardArtResource = coverItem.getCardArtResource();
                        // read coverItem.cardFaceDesc
                        coverItemCardFaceDesc = coverItem.getCardFaceDesc();
                        // read coverItem.isNeedShowBtn
                        coverItemIsNeedShowBtn = coverItem.isNeedShowBtn();
                        // read coverItem.cardFaceName
                        coverItemCardFaceName = coverItem.getCardFaceName();
                        // read coverItem.cardFaceCategory
                        coverItemCardFaceCategory = coverItem.getCardFaceCategory();
                    }
                if((dirtyFlags & 0x84L) != 0) {
                    if(coverItemIsNeedShowBtn) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read coverItem.isNeedShowBtn ? View.VISIBLE : View.GONE
                    coverItemIsNeedShowBtnViewVISIBLEViewGONE = ((coverItemIsNeedShowBtn) ? (View.VISIBLE) : (View.GONE));
            }
            // 0xb5 is any bit that can change progress or status. Example: a progress update gives
            // 0x10; 0x10 & 0x95 is nonzero, so progress is read again, 0x10 & 0xa5 is 0, so status
            // is neither read nor written, and only setDownloadPosition runs at the end.
            if ((dirtyFlags & 0xb5L) != 0) {

                    if (coverItem != null) {
                        // read coverItem.downLoadData
                        coverItemDownLoadData = coverItem.getDownLoadData();
                    }
                    // Points observer slot 0 at the current downLoadData, or clears it for null,
                    // so updates from an old item's download data stop arriving.
                    updateRegistration(0, coverItemDownLoadData);
                if ((dirtyFlags & 0x95L) != 0) {

                        // Without download data, progress stays 0 and status stays 0.
                        if (coverItemDownLoadData != null) {
                            // read coverItem.downLoadData.progress
                            coverItemDownLoadDataProgress = coverItemDownLoadData.getProgress();
                        }
                }
                if ((dirtyFlags & 0xa5L) != 0) {

                        if (coverItemDownLoadData != null) {
                            // read coverItem.downLoadData.status
                            coverItemDownLoadDataStatus = coverItemDownLoadData.getStatus();
                        }
                }
            }
            // 0xc6 covers item replaced, appliedData, applied and full invalidate.
            if ((dirtyFlags & 0xc6L) != 0) {

                    if (coverItem != null) {
                        // read coverItem.appliedData
                        coverItemAppliedData = coverItem.getAppliedData();
                    }
                    // Points observer slot 1 at the current appliedData, or clears it for null.
                    updateRegistration(1, coverItemAppliedData);


                    // With a null item or appliedData, applied stays false and the in-use label
                    // becomes GONE.
                    if (coverItemAppliedData != null) {
                        // read coverItem.appliedData.applied
                        coverItemAppliedDataIsApplied = coverItemAppliedData.isApplied();
                    }
                if((dirtyFlags & 0xc6L) != 0) {
                    if(coverItemAppliedDataIsApplied) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read coverItem.appliedData.applied ? View.VISIBLE : View.GONE
                    coverItemAppliedDataIsAppliedViewVISIBLEViewGONE = ((coverItemAppliedDataIsApplied) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // batch finished

        if ((dirtyFlags & 0x84L) != 0) {
            // api target 1

            com.huawei.wallet.cardart.view.adapter.ItemAdapter.setImageSrc(this.cardImage, coverItemCardArtResource);
            // mboundView2 gets its category here and its visibility in the 0xc6 block below, which
            // runs later, so when both run the visibility from applied is written last.
            com.huawei.wallet.cardart.view.adapter.ItemAdapter.setInUseFlag(this.mboundView2, coverItemCardFaceCategory);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, coverItemCardFaceName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, coverItemCardFaceDesc);
            // The visibility value is computed only inside the 0x84 branch, the same condition
            // guarding this write, so its default 0 is never applied here.
            this.progressButton.setVisibility(coverItemIsNeedShowBtnViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc6L) != 0) {
            // api target 1

            this.mboundView2.setVisibility(coverItemAppliedDataIsAppliedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x95L) != 0) {
            // api target 1

            com.huawei.wallet.cardart.view.adapter.ItemAdapter.setDownloadPosition(this.progressButton, coverItemDownLoadDataProgress);
        }
        // A status update (0x20) refreshes both the button state and its label from the same
        // status value, while progress is not rewritten.
        if ((dirtyFlags & 0xa5L) != 0) {
            // api target 1

            com.huawei.wallet.cardart.view.adapter.ItemAdapter.setDownloadStatus(this.progressButton, coverItemDownLoadDataStatus);
            com.huawei.wallet.cardart.view.adapter.ItemAdapter.setDownloadText(this.progressButton, coverItemDownLoadDataStatus);
        }
    }
}
