/*
 * Pushes a TrafficCoverItem's data into the card cover row: the name and face image, a
 * validity-date line, an applied label, and a download button with its progress and status.
 * Changes are kept as bits in mDirtyFlags. Setting the item, invalidateAll, and field callbacks
 * from the item's DownLoadData and AppliedData each set a bit. executeBindings reads and clears
 * these bits, then updates only the views whose inputs changed. Both child objects are registered
 * again on each matching pass, so replacing the item moves the listeners to the new children.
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
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.ItemAdapter;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data.AppliedData;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data.DownLoadData;

public class TrafficCardCoverRight3MarginBindingImpl extends TrafficCardCoverRight3MarginBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final TextView mBindingComponent;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    /**
     * Bits: 1 and 2 for a whole DownLoadData or AppliedData change, 4 for a new item, 16 for
     * position, 32 for status, 64 for isApplied, 128 for a full refresh. Higher bits are scratch
     * values used inside executeBindings. The field starts at -1 so hasPendingBindings is true
     * before invalidateAll narrows it.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.delete_icon, 6);
    }

    public TrafficCardCoverRight3MarginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private TrafficCardCoverRight3MarginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow mapBindings: 0 root row, 1 face image, 2 to 4 the three plain text views, 5
        // download button, 6 delete area.
        super(bindingComponent, root, 2, (LinearLayout) bindings[6], (CardImage) bindings[1], (LinearLayout) bindings[0], (HwDownLoadWidget) bindings[5]);
        this.faceView.setTag(null);
        this.linCardRoot.setTag(null);
        this.mboundView1 = (TextView) bindings[2];
        this.mboundView1.setTag(null);
        this.mBindingComponent = (TextView) bindings[3];
        this.mBindingComponent.setTag(null);
        this.mboundView2 = (TextView) bindings[4];
        this.mboundView2.setTag(null);
        this.progressButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 128 is part of every mask in executeBindings, so it forces every view to
            // refresh.
            this.mDirtyFlags = 128;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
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
    public void setTrafficCoverItem(@Nullable TrafficCoverItem TrafficCoverItem) {
        this.mTrafficCoverItem = TrafficCoverItem;
        synchronized (this) {
            // Bit 4 is also in every mask, so a new item refreshes all views, not only its text.
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.trafficCoverItem);
        super.requestRebind();
    }

    @Override
    public void setItemAdapter(@Nullable ItemAdapter ItemAdapter) {
        // Stores the adapter only, with no dirty bit and no rebind; executeBindings calls
        // ItemAdapter's static methods and never reads this field.
        this.mItemAdapter = ItemAdapter;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration: 0 for DownLoadData and 1 for
        // AppliedData. Returning true makes the base class schedule a rebind.
        if (localFieldId == 0) {
            return onDownLoadDataChanged((DownLoadData) object, fieldId);
        }
        if (localFieldId != 1) {
            return false;
        }
        return onAppliedDataChanged((AppliedData) object, fieldId);
    }

    private boolean onDownLoadDataChanged(DownLoadData downLoadData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId != BR.position) {
            if (fieldId != BR.status) {
                return false;
            }
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        }
    }

    private boolean onAppliedDataChanged(AppliedData appliedData, int fieldId) {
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
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a change that arrives during the
            // view updates sets fresh bits for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        TrafficCoverItem trafficCoverItem = this.mTrafficCoverItem;
        long endDate;
        boolean isEndDateZero;
        int progress;
        int progressButtonVisibility;
        int appliedVisibility;
        String cardFaceLittleUrl;
        String cardFaceName;
        int status;
        // 247 covers every input bit; when none is set, all values keep their defaults and no view
        // is touched.
        if ((247 & dirtyFlags) != 0) {
            if ((181 & dirtyFlags) != 0) {
                DownLoadData downLoadData;
                if (trafficCoverItem != null) {
                    downLoadData = trafficCoverItem.getDownLoadData();
                } else {
                    downLoadData = null;
                }
                updateRegistration(0, downLoadData);
                // Example: a position-only change gives flags 16. 16 & 149 is non-zero, so
                // progress is read. 16 & 165 is zero, so the status setters below are skipped.
                if ((dirtyFlags & 149) != 0 && downLoadData != null) {
                    progress = downLoadData.getPosition();
                } else {
                    progress = 0;
                }
                if ((dirtyFlags & 165) != 0 && downLoadData != null) {
                    status = downLoadData.getStatus();
                } else {
                    status = 0;
                }
            } else {
                status = 0;
                progress = 0;
            }
            // 132 is bits 4 and 128, so the item's own fields are read only after a new item or a
            // full invalidate.
            if ((dirtyFlags & 132) != 0) {
                boolean isNeedShowBtn;
                if (trafficCoverItem != null) {
                    cardFaceLittleUrl = trafficCoverItem.getCardFaceLittleUrl();
                    endDate = trafficCoverItem.getEndDate();
                    isNeedShowBtn = trafficCoverItem.isNeedShowBtn();
                    cardFaceName = trafficCoverItem.getCardFaceName();
                } else {
                    endDate = 0;
                    cardFaceLittleUrl = null;
                    isNeedShowBtn = false;
                    cardFaceName = null;
                }
                if ((dirtyFlags & 132) != 0) {
                    dirtyFlags |= isNeedShowBtn ? 32768 : 16384;
                }
                isEndDateZero = endDate == 0;
                // 0 and 8 are View.VISIBLE and View.GONE.
                if (isNeedShowBtn) {
                    progressButtonVisibility = 0;
                } else {
                    progressButtonVisibility = 8;
                }
                if ((dirtyFlags & 132) != 0) {
                    // Bit 512 marks a zero end date and bit 256 a real one; only 256 leads to the
                    // TransportDateUtil check.
                    if (isEndDateZero) {
                        dirtyFlags |= 512;
                    } else {
                        dirtyFlags |= 256;
                    }
                }
            } else {
                endDate = 0;
                isEndDateZero = false;
                progressButtonVisibility = 0;
                cardFaceLittleUrl = null;
                cardFaceName = null;
            }
            if ((dirtyFlags & 198) != 0) {
                AppliedData appliedData;
                if (trafficCoverItem != null) {
                    appliedData = trafficCoverItem.getAppliedData();
                } else {
                    appliedData = null;
                }
                updateRegistration(1, appliedData);
                boolean isApplied;
                if (appliedData != null) {
                    isApplied = appliedData.getIsApplied();
                } else {
                    isApplied = false;
                }
                if ((dirtyFlags & 198) != 0) {
                    dirtyFlags |= isApplied ? 8192 : 4096;
                }
                appliedVisibility = isApplied ? 0 : 8;
            } else {
                appliedVisibility = 0;
            }
        } else {
            endDate = 0;
            cardFaceName = null;
            progressButtonVisibility = 0;
            cardFaceLittleUrl = null;
            appliedVisibility = 0;
            isEndDateZero = false;
            progress = 0;
            status = 0;
        }
        boolean isDateForever;
        if ((dirtyFlags & 256) != 0) {
            isDateForever = TransportDateUtil.isDateForever(endDate);
        } else {
            isDateForever = false;
        }
        if ((dirtyFlags & 132) != 0) {
            // an end date of zero is shown as valid forever
            if (isEndDateZero) {
                isDateForever = true;
            }
            if ((dirtyFlags & 132) != 0) {
                if (isDateForever) {
                    // Bit 1024 (not forever) is the only case that fetches getEndDateStr; a
                    // forever date uses the valid-forever string instead.
                    dirtyFlags |= 2048;
                } else {
                    dirtyFlags |= 1024;
                }
            }
        } else {
            isDateForever = false;
        }
        String date = (dirtyFlags & 1024) != 0 && trafficCoverItem != null ? trafficCoverItem.getEndDateStr() : null;
        String validDateString;
        if ((dirtyFlags & 132) != 0) {
            String shownDate = isDateForever ? this.mboundView2.getResources().getString(R.string.transportation_cover_valid_forever) : date;
            // The chosen text fills the placeholder of the transportation_cover_valid_data
            // template, taken from mboundView2's resources.
            validDateString = String.format(this.mboundView2.getResources().getString(R.string.transportation_cover_valid_data), shownDate);
        } else {
            validDateString = null;
        }
        if ((dirtyFlags & 132) != 0) {
            ItemAdapter.setSrc(this.faceView, cardFaceLittleUrl);
            TextViewBindingAdapter.setText(this.mBindingComponent, cardFaceName);
            TextViewBindingAdapter.setText(this.mboundView2, validDateString);
            this.progressButton.setVisibility(progressButtonVisibility);
        }
        if ((dirtyFlags & 198) != 0) {
            this.mboundView1.setVisibility(appliedVisibility);
        }
        if ((dirtyFlags & 149) != 0) {
            ItemAdapter.setProgress(this.progressButton, progress);
        }
        // Status drives both the button's download state and its label.
        if ((165 & dirtyFlags) != 0) {
            ItemAdapter.setDownloadStatus(this.progressButton, status);
            ItemAdapter.setButtonText(this.progressButton, status);
        }
    }
}
