/*
 * Binds a TrafficCoverItem to a cover row showing the card art, an in-use marker, the face name,
 * the validity text, and an action button whose visibility, status, position and text follow the
 * item. It uses the same dirty-bit scheme: setters and observed-field callbacks OR bits into
 * mDirtyFlags, and executeBindings applies a snapshot to the views whose masks match. DownLoadData
 * and AppliedData are registered again on each pass as observed slots 0 and 1. The button text is
 * derived from the progress value, not from a text property.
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

import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;
import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.sync.bean.CardArtResource;
import com.huawei.wallet.cardart.util.TransportDateUtil;
import com.huawei.wallet.cardart.view.adapter.ItemAdapter;
import com.huawei.wallet.cardart.viewmodel.data.AppliedData;
import com.huawei.wallet.cardart.viewmodel.data.DownLoadData;
import com.huawei.wallet.customview.CardImage;

public class TrafficCardCoverRight3MarginBindingImpl extends TrafficCardCoverRight3MarginBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // ll_card and delete_icon map to slots 6 and 7, so these two views are found by id while
        // slots 0 to 5 are found by tag. That is why mapBindings is asked for 8 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_card, 6);
        sViewsWithIds.put(R.id.delete_icon, 7);
    }
    /**
     * mboundView2 receives both the in-use marker from the face category and the applied
     * visibility. mboundView3 and mboundView4 carry the name and the validity text.
     */
    @NonNull
    public final TextView mboundView2;
    @NonNull
    public final TextView mboundView3;
    @NonNull
    public final TextView mboundView4;

    public TrafficCardCoverRight3MarginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public TrafficCardCoverRight3MarginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order: slot 7 is deleteIcon, slot 0 the root
        // bottomLayout, slot 6 llCard. Only the tagged views have their tags cleared below.
        super(bindingComponent, root, 2
            , (LinearLayout) bindings[7]
            , (CardImage) bindings[1]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[6]
            , (HwProgressButton) bindings[5]
            );
        this.cardImage.setTag(null);
        this.bottomLayout.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x80 is included in every mask of executeBindings, so a full invalidate
                // refreshes every view.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // The BR.trafficCoverItem id routes to setCoverItem, so generic callers use that id for
        // this layout.
        if (BR.trafficCoverItem == variableId) {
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
            // Bit 0x4 is present in every mask, so a new item, or null, refreshes every view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.trafficCoverItem);
        super.requestRebind();
    }
    @Override
    public void setItemAdapter(@Nullable ItemAdapter adapter) {
        // Assigning the adapter sets no dirty bit and requests no rebind.
        this.mItemAdapter = adapter;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the DownLoadData and slot 1 the AppliedData, both registered in
        // executeBindings. Returning true schedules a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeCoverItemDownLoadData((DownLoadData) object, fieldId);
            case 1 :
                return onChangeCoverItemAppliedData((AppliedData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCoverItemDownLoadData(DownLoadData CoverItemDownLoadData, int fieldId) {
        // Bits: 0x1 for a whole-object change, 0x10 status, 0x20 progress. Any other property id
        // returns false. Example: a progress change sets 0x20, which matches masks 0xb5 and 0xa5
        // but not 0x95, so only the position and text calls on the button run.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.downLoadImage) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.downLoadProgress) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCoverItemAppliedData(AppliedData CoverItemAppliedData, int fieldId) {
        // Bit 0x2 marks a whole-object change and 0x40 the applied flag. Both fall within mask
        // 0xc6, which controls only mboundView2's visibility.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.appliedCard) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Takes a snapshot of the flags and clears them under the lock. Locally added bits record
        // branch outcomes: 0x100/0x200 for an end date that is non-zero/zero, 0x400/0x800 for not
        // forever/forever, 0x1000/0x2000 for not applied/applied, and 0x4000/0x8000 for button
        // hidden/shown.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TrafficCoverItem coverItem = mCoverItem;
        String validDataText = null;
        long coverItemEndDate;
        boolean coverItemEndDatePermanent;
        int coverItemDownLoadImage;
        int coverItemDownLoadProgress;
        int appliedCardVisibility;
        CardArtResource coverItemCardArtResource;
        String coverItemCardFaceCategory;
        int needShowBtnVisibility;
        String coverItemCardFaceName;

        // 0xf7 covers every change bit. With none set, all locals keep their defaults and every
        // view write below is skipped.
        if ((dirtyFlags & 0xf7L) != 0) {
            // Runs for a new item or a full invalidate. A null item gives an end date of 0, a
            // hidden button and null texts and art.
            if ((dirtyFlags & 0x84L) != 0) {
                boolean coverItemIsNeedShowBtn;
                if (coverItem != null) {
                    coverItemCardArtResource = coverItem.getCardArtResource();
                    coverItemCardFaceCategory = coverItem.getCardFaceCategory();
                    coverItemEndDate = coverItem.getEndDate();
                    coverItemIsNeedShowBtn = coverItem.isNeedShowBtn();
                    coverItemCardFaceName = coverItem.getCardFaceName();
                } else {
                    coverItemEndDate = 0L;
                    coverItemIsNeedShowBtn = false;
                    coverItemCardArtResource = null;
                    coverItemCardFaceCategory = null;
                    coverItemCardFaceName = null;
                }
                if ((dirtyFlags & 0x84L) != 0) {
                    if (coverItemIsNeedShowBtn) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }

                // an end date of 0 means the card never expires
                coverItemEndDatePermanent = coverItemEndDate == 0L;

                // The action button shows only when the item asks for it. A null item hides it.
                needShowBtnVisibility = coverItemIsNeedShowBtn ? View.VISIBLE : View.GONE;

                if ((dirtyFlags & 0x84L) != 0) {
                    if (coverItemEndDatePermanent) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
            } else {
                coverItemEndDate = 0L;
                coverItemEndDatePermanent = false;
                needShowBtnVisibility = 0;
                coverItemCardArtResource = null;
                coverItemCardFaceCategory = null;
                coverItemCardFaceName = null;
            }
            if ((dirtyFlags & 0xb5L) != 0) {
                DownLoadData coverItemDownLoadData;
                if (coverItem != null) {
                    coverItemDownLoadData = coverItem.getDownLoadData();
                } else {
                    coverItemDownLoadData = null;
                }
                // Moves the slot-0 listener to the item's current DownLoadData, or removes it when
                // that is null.
                updateRegistration(0, coverItemDownLoadData);

                // A null DownLoadData gives status 0 and progress 0.
                if ((dirtyFlags & 0x95L) != 0 && coverItemDownLoadData != null) {
                    coverItemDownLoadImage = coverItemDownLoadData.getStatus();
                } else {
                    coverItemDownLoadImage = 0;
                }
                if ((dirtyFlags & 0xa5L) != 0 && coverItemDownLoadData != null) {
                    coverItemDownLoadProgress = coverItemDownLoadData.getProgress();
                } else {
                    coverItemDownLoadProgress = 0;
                }
            } else {
                coverItemDownLoadProgress = 0;
                coverItemDownLoadImage = 0;
            }
            if ((dirtyFlags & 0xc6L) != 0) {
                AppliedData coverItemAppliedData;
                if (coverItem != null) {
                    coverItemAppliedData = coverItem.getAppliedData();
                } else {
                    coverItemAppliedData = null;
                }
                // Moves the slot-1 listener to the current AppliedData. Without it, later changes
                // to the applied flag would not reach onFieldChange.
                updateRegistration(1, coverItemAppliedData);

                boolean coverItemAppliedDataAppliedCard;
                if (coverItemAppliedData != null) {
                    coverItemAppliedDataAppliedCard = coverItemAppliedData.isApplied();
                } else {
                    coverItemAppliedDataAppliedCard = false;
                }
                if ((dirtyFlags & 0xc6L) != 0) {
                    if (coverItemAppliedDataAppliedCard) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }

                // A missing AppliedData counts as not applied, which gives GONE.
                appliedCardVisibility = coverItemAppliedDataAppliedCard ? View.VISIBLE : View.GONE;
            } else {
                appliedCardVisibility = 0;
            }
        } else {
            coverItemEndDate = 0L;
            coverItemCardFaceCategory = null;
            coverItemCardFaceName = null;
            coverItemCardArtResource = null;
            coverItemEndDatePermanent = false;
            appliedCardVisibility = 0;
            needShowBtnVisibility = 0;
            coverItemDownLoadProgress = 0;
            coverItemDownLoadImage = 0;
        }

        // Trace: an end date of 0 sets 0x200, skips isFarFuture, forces validForever and sets
        // 0x800, so the text uses the valid-forever string. A non-zero date sets 0x100; if
        // isFarFuture returns false, 0x400 makes getEndDateStr supply the period.
        boolean validForever = (dirtyFlags & 0x100L) != 0 ? TransportDateUtil.isFarFuture(coverItemEndDate) : false;
        if ((dirtyFlags & 0x84L) != 0) {
            if (coverItemEndDatePermanent) {
                validForever = true;
            }
            if ((dirtyFlags & 0x84L) != 0) {
                if (validForever) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        } else {
            validForever = false;
        }

        String coverItemEndDateStr = (dirtyFlags & 0x400L) != 0 && coverItem != null ? coverItem.getEndDateStr() : null;
        if ((dirtyFlags & 0x84L) != 0) {
            String validPeriod = validForever ? mboundView4.getResources().getString(R.string.transportation_cover_valid_forever) : coverItemEndDateStr;
            // The valid-data resource serves as a format pattern with the period as its only
            // argument.
            validDataText = String.format(mboundView4.getResources().getString(R.string.transportation_cover_valid_data), validPeriod);
        }

        // Everything read directly from the item is applied together under the item mask.
        if ((dirtyFlags & 0x84L) != 0) {
            ItemAdapter.setImageSrc(this.cardImage, coverItemCardArtResource);
            ItemAdapter.setInUseFlag(this.mboundView2, coverItemCardFaceCategory);
            TextViewBindingAdapter.setText(this.mboundView3, coverItemCardFaceName);
            TextViewBindingAdapter.setText(this.mboundView4, validDataText);
            this.actionButton.setVisibility(needShowBtnVisibility);
        }
        if ((dirtyFlags & 0xc6L) != 0) {
            // When the item mask and this mask match in the same pass, this runs after
            // setInUseFlag, so any visibility it sets is the last one applied to mboundView2 in
            // that pass.
            this.mboundView2.setVisibility(appliedCardVisibility);
        }
        if ((dirtyFlags & 0x95L) != 0) {
            ItemAdapter.setButtonStatus(this.actionButton, coverItemDownLoadImage);
        }
        if ((dirtyFlags & 0xa5L) != 0) {
            // The same progress value drives both the button's position and its text.
            ItemAdapter.setDownloadPosition(this.actionButton, coverItemDownLoadProgress);
            ItemAdapter.setDownloadText(this.actionButton, coverItemDownLoadProgress);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
