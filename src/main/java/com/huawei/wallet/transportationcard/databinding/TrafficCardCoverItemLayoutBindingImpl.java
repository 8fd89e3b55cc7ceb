/*
 * Binds one traffic card cover entry to its row views with androidx data binding. The cover item
 * supplies the image URL, name, description and button visibility. Its download data and applied
 * data are observed, so progress, status and the applied label refresh by themselves. Setters and
 * field-change callbacks only OR bits into mDirtyFlags and ask for a rebind. executeBindings later
 * takes and clears those bits under the same lock and pushes just the affected values to the views
 * through ItemAdapter's static helpers. Observable slot 0 holds the download data and slot 1 the
 * applied data.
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

public class TrafficCardCoverItemLayoutBindingImpl extends TrafficCardCoverItemLayoutBinding {

    // Fields
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the delete_icon id to binding slot 6, so mapBindings puts that view at bindings[6],
     * which the constructor hands to the superclass.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit meanings: 0x1 download data replaced, 0x2 applied data replaced, 0x4 cover item set,
     * 0x10 download position, 0x20 download status, 0x40 applied flag, 0x80 full invalidation. The
     * starting -1 is overwritten with 0x80 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final TextView mbObsAppliedView;
    @NonNull
    private final TextView mbObsNameView;
    @NonNull
    private final TextView mbObsDescView;

    static {
        sViewsWithIds.put(R.id.delete_icon, 6);
    }

    public TrafficCardCoverItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                                 @NonNull View root) {
        // Seven slots: indexes 0 to 5 are the views cast in the private constructor, and index 6
        // is the delete_icon view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private TrafficCardCoverItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
                                                  Object[] bindings) {
        // The 2 is the number of observable fields this binding tracks, matching slots 0 and 1
        // used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 2, (LinearLayout) bindings[6],
                (CardImage) bindings[1], (LinearLayout) bindings[0],
                (HwDownLoadWidget) bindings[5]);

        CardImage obsCardImage = (CardImage) bindings[1];
        obsCardImage.setTag(null);
        LinearLayout obsLinearLayout0 = (LinearLayout) bindings[0];
        obsLinearLayout0.setTag(null);

        mbObsAppliedView = (TextView) bindings[2];
        mbObsAppliedView.setTag(null);

        mbObsNameView = (TextView) bindings[3];
        mbObsNameView.setTag(null);

        mbObsDescView = (TextView) bindings[4];
        mbObsDescView.setTag(null);

        HwDownLoadWidget obsProgressButton = (HwDownLoadWidget) bindings[5];
        obsProgressButton.setTag(null);

        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills every view even before any
        // variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x80 is in every mask executeBindings tests, so other
            // pending bits add nothing.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any setter or field change until executeBindings zeroes the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object obj) {
        // Returns false for ids this layout does not declare, so the caller can tell the variable
        // was not accepted.
        if (BR.trafficCoverItem == variableId) {
            setTrafficCoverItem((TrafficCoverItem) obj);
        } else if (BR.itemAdapter == variableId) {
            setItemAdapter((ItemAdapter) obj);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setTrafficCoverItem(@Nullable TrafficCoverItem trafficCoverItem) {
        this.mTrafficCoverItem = trafficCoverItem;
        synchronized (this) {
            // 0x4 is in every mask in executeBindings, so a new item rereads all item, download
            // and applied values and re-registers both observables.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.trafficCoverItem);
        super.requestRebind();
    }

    @Override
    public void setItemAdapter(@Nullable ItemAdapter itemAdapter) {
        // Only stores the reference: no dirty bit is set, no rebind is requested, and
        // executeBindings here never reads mItemAdapter.
        this.mItemAdapter = itemAdapter;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // Local field ids match the updateRegistration slots: 0 is the download data and 1 the
        // applied data. Returning true makes the binding schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onDownLoadDataChanged((DownLoadData) obj, fieldId);

            case 1:
                return onAppliedDataChanged((AppliedData) obj, fieldId);
        }

        return false;
    }

    private boolean onDownLoadDataChanged(DownLoadData downLoadData, int fieldId) {
        // A whole-object change sets 0x1, which every download mask (0xb5, 0x95, 0xa5) includes,
        // so both position and status are reread.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.position) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == BR.status) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onAppliedDataChanged(AppliedData appliedData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == BR.isApplied) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing inside one lock means a change that arrives mid-pass sets fresh
            // bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        TrafficCoverItem trafficCoverItem = mTrafficCoverItem;
        String cardFaceName = null;
        String cardFaceDesc = null;
        String cardFaceUrl = null;
        int btnVisibility = 0;
        int progressPosition = 0;
        int downloadStatus = 0;
        int appliedVisibility = 0;

        // 0xf7 covers every bit up to 0x80 except 0x8, which nothing in this class sets.
        if ((dirtyFlags & 0xf7L) != 0L) {
            if ((dirtyFlags & 0x84L) != 0L) {
                // A null item leaves isShowBtn false, so the button becomes GONE and the image
                // URL, name and description are passed on as null.
                boolean isShowBtn = false;
                if (trafficCoverItem != null) {
                    cardFaceUrl = trafficCoverItem.getCardFaceLittleUrl();
                    cardFaceDesc = trafficCoverItem.getCardFaceDesc();
                    isShowBtn = trafficCoverItem.isNeedShowBtn();
                    cardFaceName = trafficCoverItem.getCardFaceName();
                }

                dirtyFlags |= isShowBtn ? 0x200L : 0x100L;
                btnVisibility = isShowBtn ? View.VISIBLE : View.GONE;
            }

            // 0xb5 means download data, position, status, item or invalidation changed.
            // Re-registering slot 0 stops observing a replaced download object and starts watching
            // the new one, or clears the slot when it is null.
            if ((dirtyFlags & 0xb5L) != 0L) {
                DownLoadData downLoadData = null;
                if (trafficCoverItem != null) {
                    downLoadData = trafficCoverItem.getDownLoadData();
                }
                updateRegistration(0, downLoadData);

                // Example: a position change sets only 0x10. 0x10 & 0x95 is nonzero but 0x10 &
                // 0xa5 is zero, so only the position is read and only setProgress runs below. Null
                // download data leaves position and status at 0.
                if ((dirtyFlags & 0x95L) != 0L && downLoadData != null) {
                    progressPosition = downLoadData.getPosition();
                }

                if ((dirtyFlags & 0xa5L) != 0L && downLoadData != null) {
                    downloadStatus = downLoadData.getStatus();
                }
            }

            // 0xc6 means the applied flag, applied data, item or invalidation changed. Null
            // applied data yields isApplied false and a GONE label.
            if ((dirtyFlags & 0xc6L) != 0L) {
                AppliedData appliedData = null;
                if (trafficCoverItem != null) {
                    appliedData = trafficCoverItem.getAppliedData();
                }
                updateRegistration(1, appliedData);

                boolean isApplied = false;
                if (appliedData != null) {
                    isApplied = appliedData.getIsApplied();
                }

                dirtyFlags |= isApplied ? 0x800L : 0x400L;
                appliedVisibility = isApplied ? View.VISIBLE : View.GONE;
            }
        }

        // Each view update uses the same mask as the read that feeds it, so a widget is touched
        // only when its source changed.
        if ((dirtyFlags & 0x84L) != 0L) {
            ItemAdapter.setSrc(faceView, cardFaceUrl);
            TextViewBindingAdapter.setText(mbObsNameView, cardFaceName);
            TextViewBindingAdapter.setText(mbObsDescView, cardFaceDesc);
            progressButton.setVisibility(btnVisibility);
        }

        if ((dirtyFlags & 0xc6L) != 0L) {
            mbObsAppliedView.setVisibility(appliedVisibility);
        }

        if ((dirtyFlags & 0x95L) != 0L) {
            ItemAdapter.setProgress(progressButton, progressPosition);
        }

        // The status value drives both the button state and its label, so both helpers get the
        // same number.
        if ((dirtyFlags & 0xa5L) != 0L) {
            ItemAdapter.setDownloadStatus(progressButton, downloadStatus);
            ItemAdapter.setButtonText(progressButton, downloadStatus);
        }
    }
}
