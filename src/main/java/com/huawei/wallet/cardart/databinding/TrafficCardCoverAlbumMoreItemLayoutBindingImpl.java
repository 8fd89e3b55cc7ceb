/*
 * Binds a TrafficCoverItem to an album card row with a cover image, category, name, description, a
 * state icon and a download progress button. Two things OR a bit into dirtyFlags and request a
 * rebind: setting the item, and a change in one of three observed objects (the item's
 * DisplayRuleData, DownLoadData and AppliedData, held in local slots 0 to 2). executeBindings
 * takes a snapshot of the bits, re-reads only the values their masks call for, and pushes them
 * into the views. Bits: 1, 2 and 4 mark those objects wholly changed, 8 the item set, 32 enabled,
 * 64 progress, 128 status, 256 buttonText, 512 applied, and 1024 full invalidation.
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

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.sync.bean.CardArtResource;
import com.huawei.wallet.cardart.view.adapter.ItemAdapter;
import com.huawei.wallet.cardart.view.widget.CardTagView;
import com.huawei.wallet.cardart.viewmodel.data.AppliedData;
import com.huawei.wallet.cardart.viewmodel.data.DisplayRuleData;
import com.huawei.wallet.cardart.viewmodel.data.DownLoadData;
import com.huawei.wallet.customview.CardImage;

public class TrafficCardCoverAlbumMoreItemLayoutBindingImpl extends TrafficCardCoverAlbumMoreItemLayoutBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    /**
     * Views listed here are located by resource id rather than by tag. ll_card, tag_ll and
     * delete_icon fill slots 7 to 9; they are only handed to the base class and no binding ever
     * updates them.
     */
    @Nullable
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    @NonNull
    public final TextView categoryView;
    /**
     * Read and written only inside synchronized(this); the constructor's invalidateAll replaces
     * the initial -1 with 1024.
     */
    public long dirtyFlags = -1;
    @NonNull
    public final HwImageView imageView;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final HwTextView descView;

    static {
        VIEW_IDS.put(R.id.ll_card, 7);
        VIEW_IDS.put(R.id.tag_ll, 8);
        VIEW_IDS.put(R.id.delete_icon, 9);
    }

    public TrafficCardCoverAlbumMoreItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: 0 to 6 hold views found by tag, and 7 to 9 hold the views listed in VIEW_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, INCLUDED_LAYOUTS, VIEW_IDS));
    }

    public TrafficCardCoverAlbumMoreItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable local slots that updateRegistration uses. The base
        // constructor receives the delete icon, card image, clickable root, card container,
        // progress button and tag view from slots 9, 1, 0, 7, 6 and 8.
        super(bindingComponent, root, 3, (LinearLayout) bindings[9], (CardImage) bindings[1], (LinearLayout) bindings[0], (LinearLayout) bindings[7], (HwProgressButton) bindings[6], (CardTagView) bindings[8]);
        // Only the views found by tag are cleared here; the id-mapped views in slots 7 to 9 are
        // left unchanged.
        this.cardImage.setTag(null);
        this.llClickable.setTag(null);
        this.categoryView = (TextView) bindings[2];
        this.categoryView.setTag(null);
        this.imageView = (HwImageView) bindings[3];
        this.imageView.setTag(null);
        this.nameView = (TextView) bindings[4];
        this.nameView.setTag(null);
        this.descView = (HwTextView) bindings[5];
        this.descView.setTag(null);
        this.progressButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1024 is part of every mask tested in executeBindings, so one invalidation refreshes
            // every bound view.
            this.dirtyFlags = 1024;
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
        if (BR.trafficCoverItem == variableId) {
            setTrafficCoverItem((TrafficCoverItem) variable);
        } else if (BR.itemAdapter != variableId) {
            return false;
        } else {
            setItemAdapter((ItemAdapter) variable);
        }
        return true;
    }

    @Override
    public void setTrafficCoverItem(@Nullable TrafficCoverItem trafficCoverItem) {
        // Bit 8 is in every item-dependent mask, so a new item re-reads all its values and
        // re-registers all three observed objects.
        this.trafficCoverItem = trafficCoverItem;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.trafficCoverItem);
        super.requestRebind();
    }

    @Override
    public void setItemAdapter(@Nullable ItemAdapter itemAdapter) {
        // Only stores the adapter. It sets no dirty bit and requests no rebind, and
        // executeBindings uses ItemAdapter's static methods instead of this field.
        this.itemAdapter = itemAdapter;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case numbers match the slots given to updateRegistration: 0 for DisplayRuleData, 1
        // for DownLoadData, 2 for AppliedData.
        switch (localFieldId) {
            case 0:
                return onDisplayRuleDataChange((DisplayRuleData) object, fieldId);
            case 1:
                return onDownLoadDataChange((DownLoadData) object, fieldId);
            case 2:
                return onAppliedDataChange((AppliedData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onDisplayRuleDataChange(DisplayRuleData object, int fieldId) {
        // A whole-object change sets bit 1 (in mask 1065), which refreshes the same views as the
        // narrower enabled bit 32.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId != BR.enabled) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        }
    }

    private boolean onDownLoadDataChange(DownLoadData object, int fieldId) {
        // Each DownLoadData property has its own bit. For example, a progress tick (64) passes
        // only masks 2031, 1482 and 1098, so it updates just the button's progress and leaves its
        // label and status alone.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == BR.progress) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == BR.status) {
            synchronized (this) {
                this.dirtyFlags |= 128;
            }
            return true;
        } else if (fieldId != BR.buttonText) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 256;
            }
            return true;
        }
    }

    private boolean onAppliedDataChange(AppliedData object, int fieldId) {
        // Bits 4 and 512 appear only in masks 1548 and 2031, so applied changes touch only the
        // category view's visibility.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        } else if (fieldId != BR.applied) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 512;
            }
            return true;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the bits under the lock lets a change that arrives during this
            // pass schedule a new pass instead of being dropped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TrafficCoverItem trafficCoverItem = this.trafficCoverItem;
        boolean needShowBtn;
        boolean isEnabled;
        int downloadProgress;
        int downloadStatus;
        int categoryViewVisibility;
        CardArtResource cardArtResource;
        String buttonText;
        String categoryName;
        String desc;
        String name;
        float enabledImageAlpha;
        int imageViewVisibility;
        if ((2031 & dirtyFlags) != 0) {
            // Text and image values change only with the item itself, so they are re-read on bit 8
            // or 1024; a null item yields nulls.
            if ((dirtyFlags & 1032) != 0 && trafficCoverItem != null) {
                cardArtResource = trafficCoverItem.getCardArtResource();
                categoryName = trafficCoverItem.getCardFaceCategory();
                desc = trafficCoverItem.getCardFaceDesc();
                name = trafficCoverItem.getCardFaceName();
            } else {
                cardArtResource = null;
                categoryName = null;
                desc = null;
                name = null;
            }
            if ((dirtyFlags & 1065) != 0) {
                DisplayRuleData displayRuleData;
                if (trafficCoverItem != null) {
                    displayRuleData = trafficCoverItem.getDisplayRuleData();
                    // needShowBtn is read together with the rule data because both feed the
                    // progress-button visibility computed below.
                    needShowBtn = trafficCoverItem.isNeedShowBtn();
                } else {
                    needShowBtn = false;
                    displayRuleData = null;
                }
                // Moves slot 0's observation to the current DisplayRuleData, or clears it when the
                // item or its rule data is null.
                updateRegistration(0, displayRuleData);
                if ((dirtyFlags & 1065) != 0) {
                    // The bits OR'd into this local copy only record which branch was taken; no
                    // later mask in this method tests them.
                    dirtyFlags |= needShowBtn ? 262144 : 131072;
                }
                // Missing rule data counts as disabled: alpha 0.38, a non-clickable row and the
                // image view at 0 (VISIBLE). Enabled gives alpha 1.0 and the image view at 8
                // (GONE).
                isEnabled = displayRuleData != null ? displayRuleData.isEnabled() : false;
                if ((dirtyFlags & 1065) != 0) {
                    dirtyFlags |= isEnabled ? 1048576 : 524288;
                }
                enabledImageAlpha = isEnabled ? 1.0f : 0.38f;
                boolean isDisabled = !isEnabled;
                if ((dirtyFlags & 1065) != 0) {
                    dirtyFlags |= isDisabled ? 16384 : 8192;
                }
                imageViewVisibility = isDisabled ? 0 : 8;
            } else {
                needShowBtn = false;
                imageViewVisibility = 0;
                enabledImageAlpha = 0.0f;
                isEnabled = false;
            }
            if ((dirtyFlags & 1482) != 0) {
                DownLoadData downLoadData = trafficCoverItem != null ? trafficCoverItem.getDownLoadData() : null;
                updateRegistration(1, downLoadData);
                // Each DownLoadData value is fetched only when its own bit or a shared bit (2, 8,
                // 1024) is set. Otherwise it stays 0 or null, and its setter below is skipped by
                // the same mask.
                downloadProgress = (dirtyFlags & 1098) != 0 && downLoadData != null ? downLoadData.getProgress() : 0;
                if ((dirtyFlags & 1290) != 0 && downLoadData != null) {
                    buttonText = downLoadData.getButtonText();
                } else {
                    buttonText = null;
                }
                if ((dirtyFlags & 1162) != 0 && downLoadData != null) {
                    downloadStatus = downLoadData.getStatus();
                } else {
                    downloadStatus = 0;
                }
            } else {
                buttonText = null;
                downloadStatus = 0;
                downloadProgress = 0;
            }
            if ((dirtyFlags & 1548) != 0) {
                AppliedData appliedData = trafficCoverItem != null ? trafficCoverItem.getAppliedData() : null;
                // Slot 2 tracks the current AppliedData, so later applied changes reach
                // onAppliedDataChange.
                updateRegistration(2, appliedData);
                boolean isApplied = appliedData != null ? appliedData.isApplied() : false;
                if ((dirtyFlags & 1548) != 0) {
                    dirtyFlags |= isApplied ? 65536 : 32768;
                }
                // The category view is shown (0) only while the cover is applied, and hidden (8)
                // otherwise.
                categoryViewVisibility = isApplied ? 0 : 8;
            } else {
                categoryViewVisibility = 0;
            }
        } else {
            enabledImageAlpha = 0.0f;
            desc = null;
            name = null;
            cardArtResource = null;
            categoryName = null;
            buttonText = null;
            categoryViewVisibility = 0;
            downloadStatus = 0;
            isEnabled = false;
            imageViewVisibility = 0;
            downloadProgress = 0;
            needShowBtn = false;
        }
        int progressButtonVisibility;
        if ((dirtyFlags & 1065) != 0) {
            // The button shows only when the item asks for it and the rules enable it. Example:
            // needShowBtn true with enabled false gives false, so the visibility is 8 (GONE).
            boolean showProgressButton = needShowBtn ? isEnabled : false;
            if ((dirtyFlags & 1065) != 0) {
                dirtyFlags |= showProgressButton ? 4096 : 2048;
            }
            progressButtonVisibility = showProgressButton ? 0 : 8;
        } else {
            progressButtonVisibility = 0;
        }
        if ((dirtyFlags & 1065) != 0) {
            // View.setAlpha exists only from API 11, so older builds skip the dimming.
            if (getBuildSdkInt() >= 11) {
                this.cardImage.setAlpha(enabledImageAlpha);
            }
            this.llClickable.setClickable(isEnabled);
            this.imageView.setVisibility(imageViewVisibility);
            this.progressButton.setVisibility(progressButtonVisibility);
        }
        if ((dirtyFlags & 1032) != 0) {
            ItemAdapter.setImageSrc(this.cardImage, cardArtResource);
            ItemAdapter.setInUseFlag(this.categoryView, categoryName);
            TextViewBindingAdapter.setText(this.nameView, name);
            TextViewBindingAdapter.setText(this.descView, desc);
        }
        if ((dirtyFlags & 1548) != 0) {
            this.categoryView.setVisibility(categoryViewVisibility);
        }
        if ((dirtyFlags & 1098) != 0) {
            // Progress uses mask 1098 (bits 2, 8, 64, 1024), so a status or label change leaves
            // the progress position untouched.
            ItemAdapter.setDownloadPosition(this.progressButton, downloadProgress);
        }
        if ((dirtyFlags & 1162) != 0) {
            // The same status value is passed to two separate adapter methods on the same button.
            ItemAdapter.setDownloadStatus(this.progressButton, downloadStatus);
            ItemAdapter.setButtonStatus(this.progressButton, downloadStatus);
        }
        if ((dirtyFlags & 1290) != 0) {
            // Runs for bit 256 as well as 2, 8 and 1024, so a label change alone touches only the
            // button text.
            ItemAdapter.setDownloadLabel(this.progressButton, buttonText);
        }
    }
}
