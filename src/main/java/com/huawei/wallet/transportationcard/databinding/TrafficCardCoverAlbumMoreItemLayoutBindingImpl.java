/*
 * Keeps the album item views in step with a TrafficCoverItem and the observable DownLoadData and
 * AppliedData it holds. Setting the item, or a change reported by either registered observable,
 * ORs a bit into mDirtyFlags and asks for a rebind. executeBindings later takes and clears those
 * bits under the lock and refreshes only the views whose masks they hit. Both observables are
 * re-registered whenever a new item is bound, so slots 0 and 1 follow that item's current data
 * objects.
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

import com.huawei.support.widget.HwDownLoadWidget;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.ItemAdapter;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data.AppliedData;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data.DownLoadData;

import huawei.widget.HwTextView;

public class TrafficCardCoverAlbumMoreItemLayoutBindingImpl extends TrafficCardCoverAlbumMoreItemLayoutBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Bits: 1 download data, 2 applied data, 4 cover item, 16 position, 32 status, 64 isApplied, 128 all
    private long mDirtyFlags = -1;
    @NonNull
    private final HwTextView appliedText;
    @NonNull
    private final TextView descText;
    @NonNull
    private final TextView nameText;

    static {
        // The delete icon is found by its view id rather than by a binding tag, so its id is
        // mapped to slot 6 of the bindings array.
        sViewsWithIds.put(R.id.delete_icon, 6);
    }

    public TrafficCardCoverAlbumMoreItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the layout into a seven-slot array: slots 0 to 5 hold the tagged views
        // and slot 6 holds the delete icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private TrafficCardCoverAlbumMoreItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 gives one observable slot to the download data and one to the
        // applied data.
        super(bindingComponent, root, 2, (LinearLayout) bindings[6], (CardImage) bindings[1], (LinearLayout) bindings[0], (HwDownLoadWidget) bindings[5]);
        // Once each view is captured, its binding tag is cleared so the tag is free for other
        // code.
        this.faceView.setTag(null);
        this.linCardRoot.setTag(null);
        this.appliedText = (HwTextView) bindings[2];
        this.appliedText.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        this.descText = (TextView) bindings[4];
        this.descText.setTag(null);
        this.progressButton.setTag(null);
        // Stores this binding on the root so that a later bind call on the same view returns it.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 128 alone is enough, because every mask tested in executeBindings includes
            // it.
            this.mDirtyFlags = 128;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining bit means a pass is still owed, including a bit set while an earlier
            // pass was running.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true only for the two variables this layout declares, so a caller that sets
        // variables generically can tell whether the id applied.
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
            // Bit 4 is in every mask in executeBindings. A new item therefore refreshes all views
            // and re-registers both data objects.
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.trafficCoverItem);
        super.requestRebind();
    }

    @Override
    public void setItemAdapter(@Nullable ItemAdapter itemAdapter) {
        // Only stores the adapter: it sets no flag and requests no rebind. executeBindings reaches
        // ItemAdapter through its static methods, not through this field.
        this.mItemAdapter = itemAdapter;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids match the updateRegistration calls in executeBindings: 0 is the download data
        // and 1 is the applied data. A true result makes the binding schedule a rebind.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            return onAppliedDataChanged((AppliedData) object, fieldId);
        }
        return onDownLoadDataChanged((DownLoadData) object, fieldId);
    }

    private boolean onDownLoadDataChanged(DownLoadData downLoadData, int fieldId) {
        // A whole-object change sets bit 1. That bit is in the download masks 181, 149 and 165 but
        // not in 132, so the texts and the image are left alone.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == BR.position) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId != BR.status) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        }
    }

    private boolean onAppliedDataChanged(AppliedData appliedData, int fieldId) {
        // Both branches set bits (2 or 64) that appear only in mask 198, so they refresh just the
        // applied label's visibility.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId != BR.isApplied) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        }
    }

    @Override
    public void executeBindings() {
        long j;
        synchronized (this) {
            // Takes and clears the flags in one locked step. A change that arrives while the views
            // are being updated sets a fresh bit and leads to another pass.
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        TrafficCoverItem trafficCoverItem = this.mTrafficCoverItem;
        String cardFaceLittleUrl;
        String cardFaceDesc;
        String cardFaceName;
        int progressButtonVisibility;
        int progressText;
        int downloadStatus;
        int appliedTextVisibility;
        // 247 is the union of every input bit. When none of them is set, every value keeps its
        // default and no view is touched, because each later mask is a subset of 247.
        if ((247 & j) != 0) {
            if ((j & 132) != 0) {
                boolean needShowBtn;
                if (trafficCoverItem != null) {
                    cardFaceLittleUrl = trafficCoverItem.getCardFaceLittleUrl();
                    cardFaceDesc = trafficCoverItem.getCardFaceDesc();
                    needShowBtn = trafficCoverItem.isNeedShowBtn();
                    cardFaceName = trafficCoverItem.getCardFaceName();
                } else {
                    cardFaceLittleUrl = null;
                    cardFaceDesc = null;
                    cardFaceName = null;
                    needShowBtn = false;
                }
                if ((j & 132) != 0) {
                    j |= needShowBtn ? 512 : 256;
                }
                // 8 is View.GONE and 0 is View.VISIBLE, so the download button shows only when the
                // item asks for it; a null item hides it.
                progressButtonVisibility = needShowBtn ? 0 : 8;
            } else {
                cardFaceLittleUrl = null;
                cardFaceDesc = null;
                cardFaceName = null;
                // This default is never applied, because the button's visibility is set only when
                // mask 132 is hit.
                progressButtonVisibility = 0;
            }
            // Example: a status-only change gives j = 32. Mask 132 misses, 181 hits, 149 misses
            // and 165 hits, so only the three status calls on the button run.
            if ((j & 181) != 0) {
                DownLoadData downLoadData = trafficCoverItem != null ? trafficCoverItem.getDownLoadData() : null;
                // Re-registering slot 0 moves the listener to the item's current download data, or
                // drops it when there is none.
                updateRegistration(0, downLoadData);
                // Position and status are each read only when their own mask is hit. Otherwise 0
                // is left in place and never applied.
                progressText = ((j & 149) != 0 && downLoadData != null) ? downLoadData.getPosition() : 0;
                downloadStatus = ((j & 165) != 0 && downLoadData != null) ? downLoadData.getStatus() : 0;
            } else {
                downloadStatus = 0;
                progressText = 0;
            }
            if ((198 & j) != 0) {
                AppliedData appliedData = trafficCoverItem != null ? trafficCoverItem.getAppliedData() : null;
                updateRegistration(1, appliedData);
                // A null item or null applied data counts as not applied, which hides the label.
                boolean isApplied = appliedData != null ? appliedData.getIsApplied() : false;
                if ((j & 198) != 0) {
                    j |= isApplied ? 2048 : 1024;
                }
                appliedTextVisibility = isApplied ? 0 : 8;
            } else {
                appliedTextVisibility = 0;
            }
        } else {
            cardFaceLittleUrl = null;
            cardFaceName = null;
            cardFaceDesc = null;
            progressText = 0;
            downloadStatus = 0;
            progressButtonVisibility = 0;
            appliedTextVisibility = 0;
        }
        if ((132 & j) != 0) {
            ItemAdapter.setSrc(this.faceView, cardFaceLittleUrl);
            TextViewBindingAdapter.setText(this.nameText, cardFaceName);
            TextViewBindingAdapter.setText(this.descText, cardFaceDesc);
            this.progressButton.setVisibility(progressButtonVisibility);
        }
        if ((198 & j) != 0) {
            this.appliedText.setVisibility(appliedTextVisibility);
        }
        if ((j & 149) != 0) {
            ItemAdapter.setProgress(this.progressButton, progressText);
        }
        if ((j & 165) != 0) {
            // The same status value drives three separate helpers on the button. All three run
            // together when status, the whole download data, the item, or a full refresh is dirty.
            ItemAdapter.setDownloadStatus(this.progressButton, downloadStatus);
            ItemAdapter.setButtonStatus(this.progressButton, downloadStatus);
            ItemAdapter.setButtonText(this.progressButton, downloadStatus);
        }
    }
}
