/*
 * Binds a TrafficCoverItem to a deletable cover row: card image, in-use flag, face name, a
 * formatted validity line and a progress button. Setters and observable callbacks set bits in
 * mDirtyFlags and request a rebind. executeBindings snapshots those bits, reads only the affected
 * values and updates only the matching views. On top of the input bits, executeBindings sets
 * derived bits in its local copy (0x200, 0x400, 0x800, 0x1000) to decide which validity-date work
 * to do. The far-future check runs only for a nonzero end date, and the end date string is read
 * only when the card is not valid forever.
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
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.util.TransportDateUtil;
import com.huawei.wallet.cardart.viewmodel.data.AppliedData;
import com.huawei.wallet.cardart.viewmodel.data.DownLoadData;

public class TrafficCardCoverRight2MarginIconDeleteBindingImpl extends TrafficCardCoverRight2MarginIconDeleteBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * ll_card and delete_icon carry no binding expressions, so mapBindings finds them by id and
     * puts them in slots 6 and 7; slots 0 to 5 come from tagged views.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_card, 6);
        sViewsWithIds.put(R.id.delete_icon, 7);
    }
    // views
    @NonNull
    public final TextView mboundView2;
    /**
     * Receives the card face name.
     */
    @NonNull
    public final TextView mboundView3;
    /**
     * Receives the validity line built from the transportation_cover_valid_data format.
     */
    @NonNull
    public final TextView mboundView4;

    public TrafficCardCoverRight2MarginIconDeleteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: six tagged views plus the two id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public TrafficCardCoverRight2MarginIconDeleteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Constructor order is deleteIcon (7), cardImage (1), rootLayout (0), llCard (6),
        // progressButton (5). Swapping indices would bind the wrong views or fail the casts.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[7]
            , (com.huawei.wallet.customview.CardImage) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[6]
            , (com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton) bindings[5]
            );
        // Only the tagged views have a layout tag to clear; llCard and deleteIcon were found by
        // id.
        this.cardImage.setTag(null);
        this.rootLayout.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.progressButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Same bit layout as the download handler's sibling: _all sets 0x2, and applied sets 0x80,
     * which only mask 0x186 contains.
     */
    private boolean onAppliedDataChanged(AppliedData appliedData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.applied) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * _all sets 0x1; progress, status and label set 0x10, 0x20 and 0x40, each matching one
     * view-update mask besides the combined 0x175.
     */
    private boolean onDownLoadDataChanged(DownLoadData downLoadData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.progress) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.status) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.label) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }



    @Override
    public void executeBindings() {
        // The snapshot and reset happen under the lock so changes made while binding set fresh
        // bits for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String traffiCoverWithZeroValidDate = null;
        java.lang.String coverItemCardFaceCategory = null;
        int coverItemDownLoadDataProgress = 0;
        com.huawei.wallet.cardart.sync.bean.CardArtResource coverItemCardArtResource = null;
        int coverItemDownLoadDataStatus = 0;
        com.huawei.wallet.cardart.viewmodel.data.AppliedData coverItemAppliedData = null;
        int coverItemAppliedDataAppliedTextVisibility = 0;
        boolean coverItemAppliedDataApplied = false;
        int coverItemIsNeedShowBtnViewVISIBLEViewGONE = 0;
        boolean coverItemIsNeedShowBtn = false;
        long coverItemEndDate = 0;
        boolean coverItemEndDateEqualsZero = false;
        boolean transportDateUtilIsFarFutureCoverItemEndDate = false;
        boolean coverItemValidForever = false;
        java.lang.String coverItemEndDateStr = null;
        java.lang.String coverItemDownLoadDataLable = null;
        com.huawei.wallet.cardart.viewmodel.data.DownLoadData coverItemDownLoadData = null;
        java.lang.String coverItemCardFaceName = null;
        com.huawei.wallet.cardart.bean.TrafficCoverItem coverItem = mTrafficCoverItem;

        // A null cover item leaves endDate at 0 and the other values at their defaults.
        if ((dirtyFlags & 0x104L) != 0) {

                if (coverItem != null) {
                    // read coverItem.cardArtResource
                    coverItemCardArtResource = coverItem.getCardArtResource();
                    // read coverItem.cardFaceCategory
                    coverItemCardFaceCategory = coverItem.getCardFaceCategory();
                    // read coverItem.endDate
                    coverItemEndDate = coverItem.getEndDate();
                    // read coverItem.isNeedShowBtn
                    coverItemIsNeedShowBtn = coverItem.isNeedShowBtn();
                    // read coverItem.cardFaceName
                    coverItemCardFaceName = coverItem.getCardFaceName();
                }
            if((dirtyFlags & 0x104L) != 0) {
                if(coverItemIsNeedShowBtn) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
                // read coverItem.endDate == 0
                coverItemEndDateEqualsZero = (coverItemEndDate) == (0L);
                // read coverItem.isNeedShowBtn ? View.VISIBLE : View.GONE
                coverItemIsNeedShowBtnViewVISIBLEViewGONE = ((coverItemIsNeedShowBtn) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // A zero end date sets 0x400, otherwise 0x200. Only 0x200 triggers the isFarFuture
            // call below, so a zero date never reaches TransportDateUtil.
            if((dirtyFlags & 0x104L) != 0) {
                if(coverItemEndDateEqualsZero) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
        }
        // DownLoadData is re-read and re-registered in slot 0, so a replaced object is observed
        // and the old listener is dropped.
        if ((dirtyFlags & 0x175L) != 0) {
                if (coverItem != null) {
                    // read coverItem.downLoadData
                    coverItemDownLoadData = coverItem.getDownLoadData();
                }
                updateRegistration(0, coverItemDownLoadData);

                // Each field is read only when its own bit is set, and its view update below is
                // gated by the same mask.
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
        // AppliedData is re-registered in slot 1. When it is null, applied stays false and
        // mboundView2 is hidden with View.GONE.
        if ((dirtyFlags & 0x186L) != 0) {

                if (coverItem != null) {
                    // read coverItem.appliedData
                    coverItemAppliedData = coverItem.getAppliedData();
                }
                updateRegistration(1, coverItemAppliedData);

                if(coverItemAppliedData != null) {
                    // read coverItem.appliedData.applied
                    coverItemAppliedDataApplied = coverItemAppliedData.isApplied();
                }
            if((dirtyFlags & 0x186L) != 0) {
                if(coverItemAppliedDataApplied) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
                // read coverItem.appliedData.applied ? View.VISIBLE : View.GONE
                coverItemAppliedDataAppliedTextVisibility = ((coverItemAppliedDataApplied) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Reached only for a nonzero end date; otherwise
        // transportDateUtilIsFarFutureCoverItemEndDate keeps its false default, but is then unused
        // because a zero date already counts as valid forever.
        if ((dirtyFlags & 0x200L) != 0) {

                // read TransportDateUtil.isFarFuture(coverItem.endDate)
                transportDateUtilIsFarFutureCoverItemEndDate = TransportDateUtil.isFarFuture(coverItemEndDate);
        }
        if ((dirtyFlags & 0x104L) != 0) {

                // an end date of zero also counts as valid forever
                coverItemValidForever = ((coverItemEndDateEqualsZero) ? (true) : (transportDateUtilIsFarFutureCoverItemEndDate));
            // Valid forever sets 0x1000, otherwise 0x800; only 0x800 causes the end date string to
            // be read.
            if((dirtyFlags & 0x104L) != 0) {
                if(coverItemValidForever) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
        }
        if ((dirtyFlags & 0x800L) != 0) {

                if (coverItem != null) {
                    // read coverItem.endDateStr
                    coverItemEndDateStr = coverItem.getEndDateStr();
                }
        }
        // Example: endDate 0 sets 0x400, so the item is valid forever, and the forever string
        // fills the format. A nonzero, not far-future date sets 0x200 then 0x800, and endDateStr
        // fills it instead. A null cover item also has endDate 0, so it shows the forever text.
        if ((dirtyFlags & 0x104L) != 0) {

                java.lang.String coverItemValidDateValue = ((coverItemValidForever) ? (mboundView4.getResources().getString(R.string.transportation_cover_valid_forever)) : (coverItemEndDateStr));
                traffiCoverWithZeroValidDate = java.lang.String.format(mboundView4.getResources().getString(R.string.transportation_cover_valid_data), coverItemValidDateValue);
        }
        // Texts, image and button visibility change only for a new item or a full invalidation;
        // observable changes never touch them.
        if ((dirtyFlags & 0x104L) != 0) {

            com.huawei.wallet.cardart.view.adapter.ItemAdapter.setImageSrc(this.cardImage, coverItemCardArtResource);
            com.huawei.wallet.cardart.view.adapter.ItemAdapter.setInUseFlag(this.mboundView2, coverItemCardFaceCategory);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, coverItemCardFaceName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, traffiCoverWithZeroValidDate);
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
            // setContentDescription is available only from API level 4, so the label is mirrored
            // as accessibility text only there.
            if (getBuildSdkInt() >= 4) {
                {
                    this.progressButton.setContentDescription(coverItemDownLoadDataLable);
                }
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Called from the constructor, this replaces the all-ones initial value of mDirtyFlags with
     * 0x100, which every mask in executeBindings includes.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending while any input bit is set; the derived bits live only in executeBindings' local
        // copy.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // The coverItem variable id is routed to setTrafficCoverItem; unknown ids return
            // false.
            if (BR.coverItem == variableId) {
                setTrafficCoverItem((com.huawei.wallet.cardart.bean.TrafficCoverItem) variable);
            }
            else if (BR.itemAdapter == variableId) {
                setItemAdapter((com.huawei.wallet.cardart.view.adapter.ItemAdapter) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setTrafficCoverItem(@Nullable com.huawei.wallet.cardart.bean.TrafficCoverItem TrafficCoverItem) {
        this.mTrafficCoverItem = TrafficCoverItem;
        synchronized(this) {
            // 0x4 is in every mask, so setting an item, even the same one, refreshes every view
            // and re-registers both observables.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.coverItem);
        super.requestRebind();
    }

    @Override
    public void setItemAdapter(@Nullable com.huawei.wallet.cardart.view.adapter.ItemAdapter ItemAdapter) {
        // Only stores the adapter; no rebind follows, since binding uses ItemAdapter's static
        // methods.
        this.mItemAdapter = ItemAdapter;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the updateRegistration slot: 0 for DownLoadData, 1 for AppliedData.
        switch (localFieldId) {
            case 0 :
                return onDownLoadDataChanged((com.huawei.wallet.cardart.viewmodel.data.DownLoadData) object, fieldId);
            case 1 :
                return onAppliedDataChanged((com.huawei.wallet.cardart.viewmodel.data.AppliedData) object, fieldId);
        }
        return false;
    }
}
