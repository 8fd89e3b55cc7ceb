/*
 * Binds a TrafficCoverItem to a card cover row with a delete icon: card face image, face name,
 * validity text, an applied marker and a download button. setTrafficCoverItem marks a dirty bit
 * and requests a rebind. executeBindings then reads the item, its DownLoadData and its
 * AppliedData, and writes only the views whose bits are set. DownLoadData and AppliedData are
 * observed as fields 0 and 1, so their property changes come back through onFieldChange, set
 * narrower bits and refresh only the matching views. The setters, change handlers and
 * executeBindings share mDirtyFlags, guarded by synchronizing on this.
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

public class TrafficCardCoverRight2MarginIconDeleteBindingImpl extends TrafficCardCoverRight2MarginIconDeleteBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The delete_icon view is located by its id rather than by a binding tag, and it lands in
        // slot 6 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.delete_icon, 6);
    }

    /**
     * Pending work as bits: 0x1 and 0x2 mean a whole DownLoadData or AppliedData changed, 0x4 a
     * new item, 0x10, 0x20 and 0x40 DownLoadData position, status and text, 0x80 isApplied, and
     * 0x100 a full refresh. Bits from 0x200 up appear only on the local copy inside
     * executeBindings, where they record which way a condition went. The -1 start is replaced with
     * 0x100 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;

    public TrafficCardCoverRight2MarginIconDeleteBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private TrafficCardCoverRight2MarginIconDeleteBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // 2 is the number of observed objects (DownLoadData at index 0, AppliedData at 1); slots
        // 6, 1, 0 and 5 go to the base class fields in that order.
        super(bindingComponent, root, 2, (LinearLayout) bindings[6], (CardImage) bindings[1], (LinearLayout) bindings[0],

                (HwDownLoadWidget) bindings[5]);

        this.faceView.setTag(null);

        this.linCardRoot.setTag(null);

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

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the bits: 0x100 is part of every input mask tested in
            // executeBindings, so the next pass recomputes and writes every view.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.trafficCoverItem == variableId) {
            setTrafficCoverItem((TrafficCoverItem) variable);
        } else if (BR.itemAdapter == variableId) {
            setItemAdapter((ItemAdapter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTrafficCoverItem(@Nullable TrafficCoverItem TrafficCoverItem) {

        mTrafficCoverItem = TrafficCoverItem;

        synchronized (this) {
            // 0x4 is part of every input mask in executeBindings, so a new item re-reads all its
            // values and re-registers its DownLoadData and AppliedData.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.trafficCoverItem);

        super.requestRebind();

    }

    @Override
    public void setItemAdapter(@Nullable ItemAdapter ItemAdapter) {

        // Only stored: no dirty bit is set and no rebind is requested, so this call by itself
        // refreshes no view.
        mItemAdapter = ItemAdapter;

    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index passed to updateRegistration in executeBindings; true means a
        // bit was set and a rebind is needed, false that the change is ignored.
        switch (localFieldId) {
            case 0: {
                return onDownLoadDataChange((DownLoadData) object, fieldId);
            }
            case 1: {
                return onAppliedDataChange((AppliedData) object, fieldId);
            }
        }
        return false;
    }

    private boolean onDownLoadDataChange(DownLoadData mData, int fieldId) {
        // A whole-object change sets 0x1, which is present in every DownLoadData mask, while each
        // property sets only its own bit. For example, a status change sets 0x20, which among the
        // view-writing masks matches only 0x125 and so refreshes only the button status. Other
        // properties return false.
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
        }
        return false;
    }

    private boolean onAppliedDataChange(AppliedData mData, int fieldId) {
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
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the pending bits under the lock, so a change arriving during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        String tvTimeContent = null;
        String trafficCoverItemCardFaceName = null;
        long trafficCoverItemEndDate = 0;
        int mDataPosition = 0;
        int mAppliedData1IsAppliedViewVISIBLEViewGONE = 0;
        String mDataText = null;
        String trafficCoverItemCardFaceLittleUrl = null;
        String trafficCoverItemEndDateStr = null;
        boolean isDateForever = false;
        int trafficCoverItemIsNeedShowBtnViewVISIBLEViewGONE = 0;
        boolean trafficCoverItemEndDateLong0 = false;
        TrafficCoverItem mTrafficCoverItem = this.mTrafficCoverItem;
        int mDataStatus = 0;

        if ((dirtyFlags & 0x1f7L) != 0) {

            // Worked case: only position changed, so the bits are 0x10. Mask 0x175 matches, so the
            // DownLoadData is fetched and re-registered. Then 0x115 matches and position is read,
            // while text and status keep their defaults and, since their masks miss, are not
            // written.
            if ((dirtyFlags & 0x175L) != 0) {

                DownLoadData mData = null;
                if (mTrafficCoverItem != null) {
                    mData = mTrafficCoverItem.getDownLoadData();
                }
                // Observes the item's current DownLoadData as field 0, replacing any earlier
                // registration; a null item registers null.
                updateRegistration(0, mData);

                if ((dirtyFlags & 0x115L) != 0 && mData != null) {
                    mDataPosition = mData.getPosition();
                }
                if ((dirtyFlags & 0x145L) != 0 && mData != null) {
                    mDataText = mData.getText();
                }
                if ((dirtyFlags & 0x125L) != 0 && mData != null) {
                    mDataStatus = mData.getStatus();
                }
            }
            // Item values are read only for a new item or a full refresh. With a null item they
            // keep their defaults: the image and name get null, the end date 0 counts as forever,
            // and the button is GONE.
            if ((dirtyFlags & 0x104L) != 0) {

                boolean trafficCoverItemIsNeedShowBtn = false;
                if (mTrafficCoverItem != null) {
                    trafficCoverItemCardFaceLittleUrl = mTrafficCoverItem.getCardFaceLittleUrl();
                    trafficCoverItemEndDate = mTrafficCoverItem.getEndDate();
                    trafficCoverItemIsNeedShowBtn = mTrafficCoverItem.isNeedShowBtn();
                    trafficCoverItemCardFaceName = mTrafficCoverItem.getCardFaceName();
                }

                if ((dirtyFlags & 0x104L) != 0) {
                    if (trafficCoverItemIsNeedShowBtn) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }

                // An end date of exactly 0 takes the 0x400 path and never reaches
                // TransportDateUtil; any other value sets 0x200, so it is checked below.
                trafficCoverItemEndDateLong0 = (trafficCoverItemEndDate) == (0);

                trafficCoverItemIsNeedShowBtnViewVISIBLEViewGONE = (trafficCoverItemIsNeedShowBtn) ? View.VISIBLE
                        : View.GONE;

                if ((dirtyFlags & 0x104L) != 0) {
                    if (trafficCoverItemEndDateLong0) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
            }

            if ((dirtyFlags & 0x186L) != 0) {

                AppliedData mAppliedData = null;
                if (mTrafficCoverItem != null) {
                    mAppliedData = mTrafficCoverItem.getAppliedData();
                }
                updateRegistration(1, mAppliedData);

                boolean mAppliedData1IsApplied = false;
                if (mAppliedData != null) {
                    mAppliedData1IsApplied = mAppliedData.getIsApplied();
                }

                if ((dirtyFlags & 0x186L) != 0) {
                    if (mAppliedData1IsApplied) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }

                mAppliedData1IsAppliedViewVISIBLEViewGONE = (mAppliedData1IsApplied) ? View.VISIBLE
                        : View.GONE;
            }
        }

        if ((dirtyFlags & 0x200L) != 0) {
            // Asked only for a nonzero end date; an end date of 0 sets 0x400 instead, skips this
            // call and is forced to forever just below.
            isDateForever = TransportDateUtil.isDateForever(trafficCoverItemEndDate);
        }

        if ((dirtyFlags & 0x104L) != 0) {
            // an end date of 0 always counts as valid forever
            if (trafficCoverItemEndDateLong0) {
                isDateForever = true;
            }
            if (isDateForever) {
                dirtyFlags |= 0x1000L;
            } else {
                dirtyFlags |= 0x800L;
            }
        } else {
            isDateForever = false;
        }

        if ((dirtyFlags & 0x800L) != 0) {
            if (mTrafficCoverItem != null) {
                trafficCoverItemEndDateStr = mTrafficCoverItem.getEndDateStr();
            }
        }

        if ((dirtyFlags & 0x104L) != 0) {

            // Formats the valid_data string with either the forever string or the item's end date
            // string. An end date of 0 gives the forever wording; a nonzero date that
            // TransportDateUtil does not treat as forever gives getEndDateStr().
            String validDate = isDateForever
                    ? mboundView4.getResources().getString(R.string.transportation_cover_valid_forever)
                    : trafficCoverItemEndDateStr;
            tvTimeContent = String.format(mboundView4.getResources().getString(R.string.transportation_cover_valid_data),
                    validDate);
        }

        // Item-driven views, written together: face image through ItemAdapter.setSrc, name,
        // validity text, and whether the download button shows at all, from isNeedShowBtn.
        if ((dirtyFlags & 0x104L) != 0) {

            ItemAdapter.setSrc(this.faceView, trafficCoverItemCardFaceLittleUrl);

            TextViewBindingAdapter.setText(this.mboundView3, trafficCoverItemCardFaceName);

            TextViewBindingAdapter.setText(this.mboundView4, tvTimeContent);

            this.progressButton.setVisibility(trafficCoverItemIsNeedShowBtnViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x186L) != 0) {

            this.mboundView2.setVisibility(mAppliedData1IsAppliedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x115L) != 0) {

            ItemAdapter.setProgress(this.progressButton, mDataPosition);
        }
        if ((dirtyFlags & 0x125L) != 0) {

            ItemAdapter.setButtonStatus(this.progressButton, mDataStatus);
        }
        if ((dirtyFlags & 0x145L) != 0) {

            ItemAdapter.setButtonText(this.progressButton, mDataText);

            // The content description mirrors the button text and is set only on API level 4 or
            // newer, where View.setContentDescription exists.
            if (getBuildSdkInt() >= 4) {
                this.progressButton.setContentDescription(mDataText);
            }
        }
    }

}
