/*
 * Binds a traffic card cover entry to the right-margin icon row. The image and name come from the
 * cover item, and the applied label follows the item's applied data. The download button's
 * progress, status, label and content description follow its download data. The setter and the
 * field-change callbacks record changes as bits in mDirtyFlags and ask for a rebind.
 * executeBindings swaps the flags to zero under lock, rereads only what the set bits need,
 * re-registers the two observables (slot 0 download data, slot 1 applied data) and updates only
 * the affected views.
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
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.ItemAdapter;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data.AppliedData;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data.DownLoadData;

public class TrafficCardCoverRight2MarginIconBindingImpl extends TrafficCardCoverRight2MarginIconBinding {

    // Fields
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Bit meanings: 0x1 download data replaced, 0x2 applied data replaced, 0x4 item set, 0x10
     * position, 0x20 status, 0x40 download text, 0x80 applied flag, 0x100 full invalidation. The
     * starting -1 is overwritten by invalidateAll during construction.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mBuilding0;
    /**
     * Slot 2: its visibility follows the applied flag.
     */
    @NonNull
    private final TextView mBinding1;
    /**
     * Slot 3: shows the cover name.
     */
    @NonNull
    private final TextView mBinding2;

    public TrafficCardCoverRight2MarginIconBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                                       @NonNull View root) {
        // Five slots: 0 row root, 1 face image, 2 and 3 text views, 4 download button. With no id
        // map or includes, every view comes from mapBindings' own lookup.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private TrafficCardCoverRight2MarginIconBindingImpl(DataBindingComponent bindingComponent, View root,
                                                        Object[] bindings) {
        // 2 observable fields: the download data in slot 0 and the applied data in slot 1.
        super(bindingComponent, root, 2, (CardImage) bindings[1],
                (HwDownLoadWidget) bindings[4]);
        CardImage obsCardImage = (CardImage) bindings[1];
        obsCardImage.setTag(null);
        this.mBuilding0 = (LinearLayout) bindings[0];
        this.mBuilding0.setTag(null);
        this.mBinding1 = (TextView) bindings[2];
        this.mBinding1.setTag(null);
        this.mBinding2 = (TextView) bindings[3];
        this.mBinding2.setTag(null);
        HwDownLoadWidget obsProgressButton = (HwDownLoadWidget) bindings[4];
        obsProgressButton.setTag(null);
        setRootTag(root);
        // Sets 0x100, so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 appears in every mask executeBindings checks, so assigning it covers any other
            // pending bits.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object obj) {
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
            // 0x4 is in every mask below, so a new item refreshes all views and re-registers both
            // observables.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.trafficCoverItem);
        super.requestRebind();
    }

    @Override
    public void setItemAdapter(@Nullable ItemAdapter itemAdapter) {
        // Stores the adapter only: no dirty bit is set and no rebind is requested.
        this.mItemAdapter = itemAdapter;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // Slot ids match updateRegistration calls. Returning true schedules a rebind, while
        // unknown slots return false and change nothing.
        switch (localFieldId) {
            case 0:
                return onDownLoadDataChanged((DownLoadData) obj, fieldId);

            case 1:
                return onAppliedDataChanged((AppliedData) obj, fieldId);
        }

        return false;
    }

    private boolean onDownLoadDataChanged(DownLoadData downLoadData, int fieldId) {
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
        } else if (fieldId == BR.text) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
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
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Swapping under the lock lets a change that arrives during the pass set bits for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        int btnVisibility = 0;
        int progressPosition = 0;
        int appliedVisibility = 0;
        String cardFaceUrl = null;
        String cardFaceName = null;
        int btnStatus = 0;
        String btnDescText = null;
        TrafficCoverItem trafficCoverItem = mTrafficCoverItem;

        // 0x1f7 is every bit from 0x1 to 0x100 except 0x8, which nothing here sets.
        if ((dirtyFlags & 0x1f7L) != 0) {

            if ((dirtyFlags & 0x104L) != 0) {
                // A null item leaves isShowBtn false, so the button becomes GONE and the URL and
                // name are passed on as null.
                boolean isShowBtn = false;

                if (trafficCoverItem != null) {
                    // read trafficCoverItem.cardFaceLittleUrl
                    cardFaceUrl = trafficCoverItem.getCardFaceLittleUrl();
                    // read trafficCoverItem.needShowBtn
                    isShowBtn = trafficCoverItem.isNeedShowBtn();
                    // read trafficCoverItem.cardFaceName
                    cardFaceName = trafficCoverItem.getCardFaceName();
                }

                dirtyFlags |= isShowBtn ? 0x400L : 0x200L;
                btnVisibility = isShowBtn ? View.VISIBLE
                        : View.GONE;
            }

            // 0x175 means the download data, position, status, text, item or invalidation changed.
            // Re-registering slot 0 moves observation to the current download object, or clears it
            // when that object is null.
            if ((dirtyFlags & 0x175L) != 0) {
                DownLoadData downLoadData = null;
                if (trafficCoverItem != null) {
                    // read trafficCoverItem.downLoadData
                    downLoadData = trafficCoverItem.getDownLoadData();
                }
                updateRegistration(0, downLoadData);

                // Example: a status change sets 0x20. 0x20 & 0x115 and 0x20 & 0x145 are zero, but
                // 0x20 & 0x125 is not, so only the status is read and only the two status helpers
                // run.
                if ((dirtyFlags & 0x115L) != 0) {
                    if (downLoadData != null) {
                        // read downLoadData.position
                        progressPosition = downLoadData.getPosition();
                    }
                }
                if ((dirtyFlags & 0x145L) != 0) {
                    if (downLoadData != null) {
                        // read downLoadData.text
                        btnDescText = downLoadData.getText();
                    }
                }
                if ((dirtyFlags & 0x125L) != 0) {
                    if (downLoadData != null) {
                        // read downLoadData.status
                        btnStatus = downLoadData.getStatus();
                    }
                }
            }

            // 0x186 means the applied flag, applied data, item or invalidation changed. Null
            // applied data gives isApplied false and a GONE label.
            if ((dirtyFlags & 0x186L) != 0) {
                AppliedData appliedData = null;
                if (trafficCoverItem != null) {
                    // read trafficCoverItem.appliedData
                    appliedData = trafficCoverItem.getAppliedData();
                }
                updateRegistration(1, appliedData);

                boolean isApplied = false;
                if (appliedData != null) {
                    // read appliedData.isApplied
                    isApplied = appliedData.getIsApplied();
                }
                dirtyFlags |= isApplied ? 0x1000L : 0x800L;
                appliedVisibility = isApplied ? View.VISIBLE
                        : View.GONE;
            }
        }

        // Each view write uses the same mask as the read that feeds it.
        if ((dirtyFlags & 0x104L) != 0) {
            ItemAdapter.setSrc(faceView, cardFaceUrl);
            TextViewBindingAdapter.setText(this.mBinding2, cardFaceName);
            progressButton.setVisibility(btnVisibility);
        }

        if ((dirtyFlags & 0x186L) != 0) {
            this.mBinding1.setVisibility(appliedVisibility);
        }

        if ((dirtyFlags & 0x115L) != 0) {
            ItemAdapter.setProgress(progressButton, progressPosition);
        }

        if ((dirtyFlags & 0x125L) != 0) {
            ItemAdapter.setButtonStatus(progressButton, btnStatus);
            // The same status value sets both the button state and its text.
            ItemAdapter.setButtonText(progressButton, btnStatus);
        }

        // Applied only when getBuildSdkInt() is 4 or more. With null download data, btnDescText
        // stays null and the description is set to null.
        if ((dirtyFlags & 0x145L) != 0 && getBuildSdkInt() >= 4) {
            progressButton.setContentDescription(btnDescText);
        }
    }
}
