/*
 * Binds one TrafficCoverItem to a search-result cover row: a cover image, a category label shown
 * only while the item is applied, name and description texts, an image shown only while the
 * display rule is not enabled, and a download action button. setTrafficCoverItem and the change
 * callbacks for the item's DisplayRuleData, DownLoadData and AppliedData only OR bits into
 * mDirtyFlags, and a rebind is then scheduled. executeBindings later takes and clears those bits
 * and re-reads only the parts of the item whose bits are set. It moves the three nested listeners
 * to the item's current objects and writes only the views those bits cover.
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
import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.sync.bean.CardArtResource;
import com.huawei.wallet.cardart.view.adapter.ItemAdapter;
import com.huawei.wallet.cardart.viewmodel.data.AppliedData;
import com.huawei.wallet.cardart.viewmodel.data.DisplayRuleData;
import com.huawei.wallet.cardart.viewmodel.data.DownLoadData;
import com.huawei.wallet.customview.CardImage;

public class SearchResultCoverItemLayoutBindingImpl extends SearchResultCoverItemLayoutBinding  {

    /**
     * No included layouts need mapping for this row.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views that carry an id but no bound expression get the slots after the seven bound views
        // (0 to 6), so the mapped array needs nine entries in all.
        sViewsWithIds.put(R.id.ll_card, 7);
        sViewsWithIds.put(R.id.delete_icon, 8);
    }
    // Bit set of pending binding updates; every bit is set until the first rebind
    public long mDirtyFlags = -1L;
    /**
     * Receives the card face category through ItemAdapter.setInUseFlag. Its visibility is written
     * by a separate group that follows the AppliedData state.
     */
    @NonNull
    public final TextView mboundView2;
    /**
     * Shown (VISIBLE) only while the display rule is not enabled, otherwise GONE.
     */
    @NonNull
    public final HwImageView mboundView3;
    /**
     * Name text, and the description text below it, are rewritten only when the item is replaced
     * or everything is invalidated.
     */
    @NonNull
    public final TextView mboundView4;
    @NonNull
    public final TextView mboundView5;

    /**
     * mapBindings walks the inflated tree once and fills a nine-slot array, indexed as described
     * for sViewsWithIds.
     */
    public SearchResultCoverItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public SearchResultCoverItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots used by updateRegistration and onFieldChange: 0
        // DisplayRuleData, 1 DownLoadData, 2 AppliedData. Views are handed to the base class by
        // slot: 8, 1 (coverImage), 0 (contentLayout), 7, 6 (actionButton).
        super(bindingComponent, root, 3
            , (LinearLayout) bindings[8]
            , (CardImage) bindings[1]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[7]
            , (HwProgressButton) bindings[6]
            );
        // The tags used to find each view during mapping are cleared once the view is captured.
        this.coverImage.setTag(null);
        this.contentLayout.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (HwImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.actionButton.setTag(null);
        // Links this binding to the root view so the data-binding utilities can find it again from
        // that view.
        setRootTag(root);
        // Guarantees that the first executeBindings pass writes every view, even if no variable is
        // ever set, using the null-item defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is the full-refresh bit, and each view-update mask in executeBindings
                // includes it. Assigning it, rather than OR-ing it in, loses nothing, because it
                // already covers every other bit.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit means executeBindings still has views to write.
        synchronized(this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for variable ids this layout does not declare, so the caller can tell the
        // value was not taken.
        boolean variableSet = true;
        if (BR.trafficCoverItem == variableId) {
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
            // 0x8 is part of every view-update mask, so a new item refreshes all views and
            // re-registers all three nested listeners.
            mDirtyFlags |= 0x8L;
        }
        // Notifies observers of the binding itself that its trafficCoverItem property changed.
        notifyPropertyChanged(BR.trafficCoverItem);
        super.requestRebind();
    }
    @Override
    public void setItemAdapter(@Nullable ItemAdapter ItemAdapter) {
        // Only stored: no dirty bit is set and no rebind is requested. executeBindings never reads
        // mItemAdapter and calls ItemAdapter's static methods instead.
        this.mItemAdapter = ItemAdapter;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Returning true tells the base
        // class that a rebind is needed; an unknown slot returns false and changes nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeTrafficCoverItemDisplayRuleData((DisplayRuleData) object, fieldId);
            case 1 :
                return onChangeTrafficCoverItemDownLoadData((DownLoadData) object, fieldId);
            case 2 :
                return onChangeTrafficCoverItemAppliedData((AppliedData) object, fieldId);
        }
        return false;
    }
    /**
     * Both bits fall in mask 0x229, so either one refreshes alpha, clickability, the disabled
     * image and the action button; any other field id is ignored.
     */
    private boolean onChangeTrafficCoverItemDisplayRuleData(DisplayRuleData TrafficCoverItemDisplayRuleData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.enable) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Example: a progress change sets 0x40, which matches mask 0x24a but not 0x28a. Only
     * setDownloadPosition runs, and the button's status and text stay as they are.
     */
    public final boolean onChangeTrafficCoverItemDownLoadData(DownLoadData TrafficCoverItemDownLoadData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.progress) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.status) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Both bits fall only in mask 0x30c, so an applied change touches nothing but the category
     * label's visibility.
     */
    public final boolean onChangeTrafficCoverItemAppliedData(AppliedData TrafficCoverItemAppliedData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.applied) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the bits under the lock means a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // The whole pass works from this one local reference, even if the field is replaced while
        // it runs.
        TrafficCoverItem trafficCoverItem = mTrafficCoverItem;
        float trafficCoverItemDisplayRuleDataIsEnableAlpha = 0.0F;
        CardArtResource trafficCoverItemCardArtResource;
        boolean trafficCoverItemNeedShowBtn;
        boolean trafficCoverItemDisplayRuleDataIsEnable;
        int trafficCoverItemDownLoadDataProgress;
        int trafficCoverItemDownLoadDataStatus;
        int trafficCoverItemAppliedDataIsAppliedVisibility;
        String trafficCoverItemCardFaceCategory;
        String trafficCoverItemCardFaceDesc;
        String trafficCoverItemCardFaceName;
        int trafficCoverItemDisplayRuleDataIsDisabledVisibility;

        // 0x3ef covers every bit a setter, callback or invalidateAll can set. When none is set,
        // the else branch fills in defaults and no view is written, because every write below is
        // guarded by a subset of these bits.
        if ((dirtyFlags & 0x3efL) != 0L) {
            // Image and texts are read only on item replacement or full refresh. A null item
            // yields nulls, which are then written and clear those views.
            if ((dirtyFlags & 0x208L) != 0L && trafficCoverItem != null) {
                trafficCoverItemCardArtResource = trafficCoverItem.getCardArtResource();
                trafficCoverItemCardFaceCategory = trafficCoverItem.getCardFaceCategory();
                trafficCoverItemCardFaceDesc = trafficCoverItem.getCardFaceDesc();
                trafficCoverItemCardFaceName = trafficCoverItem.getCardFaceName();
            } else {
                trafficCoverItemCardArtResource = null;
                trafficCoverItemCardFaceCategory = null;
                trafficCoverItemCardFaceDesc = null;
                trafficCoverItemCardFaceName = null;
            }
            // 0x229 combines full refresh, enable, item replacement and a whole-object
            // DisplayRuleData change.
            long displayRuleFlags = dirtyFlags & 0x229L;
            if (displayRuleFlags != 0L) {
                DisplayRuleData trafficCoverItemDisplayRuleData;
                if (trafficCoverItem != null) {
                    trafficCoverItemDisplayRuleData = trafficCoverItem.getDisplayRuleData();
                    trafficCoverItemNeedShowBtn = trafficCoverItem.isNeedShowBtn();
                } else {
                    trafficCoverItemNeedShowBtn = false;
                    trafficCoverItemDisplayRuleData = null;
                }
                // Moves listener slot 0 to the item's current DisplayRuleData, so that later
                // enable changes arrive via onFieldChange case 0. A null value leaves the slot
                // without a source.
                updateRegistration(0, trafficCoverItemDisplayRuleData);
                if (displayRuleFlags != 0L) {
                    // This bit, like those OR-ed at the two similar steps below, is set only in
                    // the local copy and never carries over to mDirtyFlags.
                    dirtyFlags |= trafficCoverItemNeedShowBtn ? 0x20000L : 0x10000L;
                }
                if (trafficCoverItemDisplayRuleData != null) {
                    trafficCoverItemDisplayRuleDataIsEnable = trafficCoverItemDisplayRuleData.isEnabled();
                } else {
                    trafficCoverItemDisplayRuleDataIsEnable = false;
                }
                if ((dirtyFlags & 0x229L) != 0L) {
                    dirtyFlags |= trafficCoverItemDisplayRuleDataIsEnable ? 0x80000L : 0x40000L;
                }
                // Example: isEnabled() true gives alpha 1.0. A false value, a missing
                // DisplayRuleData or a null item gives 0.38.
                if (trafficCoverItemDisplayRuleDataIsEnable) {
                    trafficCoverItemDisplayRuleDataIsEnableAlpha = 1.0F;
                } else {
                    trafficCoverItemDisplayRuleDataIsEnableAlpha = 0.38F;
                }
                boolean trafficCoverItemDisplayRuleDataIsDisabled = !trafficCoverItemDisplayRuleDataIsEnable;
                if ((dirtyFlags & 0x229L) != 0L) {
                    dirtyFlags |= trafficCoverItemDisplayRuleDataIsDisabled ? 0x2000L : 0x1000L;
                }
                if (trafficCoverItemDisplayRuleDataIsDisabled) {
                    trafficCoverItemDisplayRuleDataIsDisabledVisibility = View.VISIBLE;
                } else {
                    trafficCoverItemDisplayRuleDataIsDisabledVisibility = View.GONE;
                }
            } else {
                // These placeholder values are never written, because the view writes that use
                // them are guarded by the same 0x229 mask.
                trafficCoverItemDisplayRuleDataIsEnable = false;
                trafficCoverItemNeedShowBtn = false;
                trafficCoverItemDisplayRuleDataIsDisabledVisibility = 0;
            }
            // 0x2ca combines full refresh, item replacement, a whole DownLoadData change, progress
            // and status.
            if ((dirtyFlags & 0x2caL) != 0L) {
                DownLoadData trafficCoverItemDownLoadData;
                if (trafficCoverItem != null) {
                    trafficCoverItemDownLoadData = trafficCoverItem.getDownLoadData();
                } else {
                    trafficCoverItemDownLoadData = null;
                }
                // Listener slot 1 follows the item's current DownLoadData.
                updateRegistration(1, trafficCoverItemDownLoadData);
                // Progress is read only under mask 0x24a. A status-only change leaves it at 0
                // here, but it is then not written, because the write at the end uses the same
                // mask.
                trafficCoverItemDownLoadDataProgress = (dirtyFlags & 0x24aL) != 0L && trafficCoverItemDownLoadData != null
                        ? trafficCoverItemDownLoadData.getProgress() : 0;
                if ((dirtyFlags & 0x28aL) != 0L && trafficCoverItemDownLoadData != null) {
                    trafficCoverItemDownLoadDataStatus = trafficCoverItemDownLoadData.getStatus();
                } else {
                    trafficCoverItemDownLoadDataStatus = 0;
                }
            } else {
                trafficCoverItemDownLoadDataProgress = 0;
                trafficCoverItemDownLoadDataStatus = 0;
            }
            // 0x30c combines full refresh, item replacement, a whole AppliedData change and the
            // applied field.
            long appliedFlags = dirtyFlags & 0x30cL;
            if (appliedFlags != 0L) {
                AppliedData trafficCoverItemAppliedData = trafficCoverItem != null ? trafficCoverItem.getAppliedData() : null;
                // Listener slot 2 follows the item's current AppliedData.
                updateRegistration(2, trafficCoverItemAppliedData);
                boolean trafficCoverItemAppliedDataIsApplied;
                if (trafficCoverItemAppliedData != null) {
                    trafficCoverItemAppliedDataIsApplied = trafficCoverItemAppliedData.isApplied();
                } else {
                    trafficCoverItemAppliedDataIsApplied = false;
                }
                if (appliedFlags != 0L) {
                    dirtyFlags |= trafficCoverItemAppliedDataIsApplied ? 0x8000L : 0x4000L;
                }
                // A missing AppliedData counts as not applied, so the category label becomes GONE.
                trafficCoverItemAppliedDataIsAppliedVisibility = trafficCoverItemAppliedDataIsApplied ? View.VISIBLE : View.GONE;
            } else {
                trafficCoverItemAppliedDataIsAppliedVisibility = 0;
            }
        } else {
            trafficCoverItemCardArtResource = null;
            trafficCoverItemCardFaceCategory = null;
            trafficCoverItemCardFaceDesc = null;
            trafficCoverItemCardFaceName = null;
            trafficCoverItemDisplayRuleDataIsEnableAlpha = 0.0F;
            trafficCoverItemAppliedDataIsAppliedVisibility = 0;
            trafficCoverItemDownLoadDataProgress = 0;
            trafficCoverItemDownLoadDataStatus = 0;
            trafficCoverItemDisplayRuleDataIsDisabledVisibility = 0;
            trafficCoverItemDisplayRuleDataIsEnable = false;
            trafficCoverItemNeedShowBtn = false;
        }
        // Uses the display-rule mask because the button depends on needShowBtn and isEnabled, both
        // read in that group.
        long buttonFlags = dirtyFlags & 0x229L;
        int actionButtonVisibility;
        if (buttonFlags != 0L) {
            // the button is shown only when it is wanted and the cover is enabled
            boolean showActionButton;
            // Example: needShowBtn true and enabled gives VISIBLE. needShowBtn true and disabled
            // gives GONE. needShowBtn false gives GONE whatever the enable state.
            if (trafficCoverItemNeedShowBtn) {
                showActionButton = trafficCoverItemDisplayRuleDataIsEnable;
            } else {
                showActionButton = false;
            }
            if (buttonFlags != 0L) {
                dirtyFlags |= showActionButton ? 0x800L : 0x400L;
            }
            actionButtonVisibility = showActionButton ? View.VISIBLE : View.GONE;
        } else {
            actionButtonVisibility = 0;
        }
        if ((dirtyFlags & 0x229L) != 0L) {
            // View.setAlpha exists only from API level 11, so older builds skip the dimming.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.coverImage.setAlpha(trafficCoverItemDisplayRuleDataIsEnableAlpha);
            }
            // Taps on the row are accepted only while the display rule is enabled.
            this.contentLayout.setClickable(trafficCoverItemDisplayRuleDataIsEnable);
            this.mboundView3.setVisibility(trafficCoverItemDisplayRuleDataIsDisabledVisibility);
            this.actionButton.setVisibility(actionButtonVisibility);
        }
        if ((dirtyFlags & 0x208L) != 0L) {
            ItemAdapter.setImageSrc(this.coverImage, trafficCoverItemCardArtResource);
            // The same label view gets its text here and its visibility at the applied step below;
            // each step runs under its own mask.
            ItemAdapter.setInUseFlag(this.mboundView2, trafficCoverItemCardFaceCategory);
            TextViewBindingAdapter.setText(this.mboundView4, trafficCoverItemCardFaceName);
            TextViewBindingAdapter.setText(this.mboundView5, trafficCoverItemCardFaceDesc);
        }
        if ((dirtyFlags & 0x30cL) != 0L) {
            this.mboundView2.setVisibility(trafficCoverItemAppliedDataIsAppliedVisibility);
        }
        if ((dirtyFlags & 0x24aL) != 0L) {
            ItemAdapter.setDownloadPosition(this.actionButton, trafficCoverItemDownLoadDataProgress);
        }
        if ((dirtyFlags & 0x28aL) != 0L) {
            // A status value drives both the button state and its text, in that order.
            ItemAdapter.setDownloadStatus(this.actionButton, trafficCoverItemDownLoadDataStatus);
            ItemAdapter.setDownloadText(this.actionButton, trafficCoverItemDownLoadDataStatus);
        }
    }
}
