/*
 * Binds a TrafficCoverItem to a card cover row: card face image, face name, validity text, an
 * ImageView shown while the item is applied, and the progress, status and text of a download
 * button. setTrafficCoverItem marks bit 0x4 and requests a rebind. executeBindings then reads the
 * item, its DownLoadData and its AppliedData, and writes only the views whose dirty bits are set.
 * DownLoadData and AppliedData are observed as fields 0 and 1, so their changes come back through
 * onFieldChange as narrower bits. Nothing here changes the download button's visibility.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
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

public class TrafficCardCoverRight2MarginIconInvalidBindingImpl extends TrafficCardCoverRight2MarginIconInvalidBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is located by id; every bound view, root included, is found through its binding
        // tag.
        sViewsWithIds = null;
    }

    /**
     * Pending work as bits, matching the change handlers below: 0x1 and 0x2 mean a whole
     * DownLoadData or AppliedData, 0x4 a new item, 0x10, 0x20 and 0x40 position, status and text,
     * 0x80 isApplied, and 0x100 a full refresh. Bits from 0x200 up exist only in the local copy
     * inside executeBindings.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;

    public TrafficCardCoverRight2MarginIconInvalidBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Collects 6 views by binding slot; slot 0 is the root LinearLayout, kept here as
        // mboundView0 rather than passed to the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private TrafficCardCoverRight2MarginIconInvalidBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Two observed objects; slots 1 and 5 become faceView and progressButton.
        super(bindingComponent, root, 2, (CardImage) bindings[1],

                (HwDownLoadWidget) bindings[5]);

        this.faceView.setTag(null);

        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);

        this.mboundView2 = (ImageView) bindings[2];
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
            // 0x100 belongs to every input mask in executeBindings, so after this every view is
            // recomputed on the next pass, including the first pass scheduled by the constructor.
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
            // A new item matches every input mask, so all its values are re-read and both nested
            // objects are re-registered.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.trafficCoverItem);

        super.requestRebind();

    }

    @Override
    public void setItemAdapter(@Nullable ItemAdapter ItemAdapter) {

        // Only stored: no dirty bit is set and no rebind is requested, so the views are not
        // refreshed by this call.
        mItemAdapter = ItemAdapter;

    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The index matches the one given to updateRegistration; true asks for a rebind, false
        // means the change is ignored.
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
        // A text change, for instance, sets 0x40. Among the inner masks in executeBindings that
        // matches only 0x175 and 0x145, so the DownLoadData is re-read and just the button text
        // and content description are rewritten.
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
        // Both bits reach only mask 0x186 among the view-writing masks, and that mask controls
        // only the visibility of mboundView2.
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
            // Swapping the bits out under the lock means changes made while binding are kept for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        int mDataPosition = 0;
        long trafficCoverItemEndDate = 0;
        boolean trafficCoverItemEndDateLong0 = false;
        String mDataText = null;
        int mAppliedData1IsAppliedViewVISIBLEViewGONE = 0;
        String tvTimeContent = null;
        boolean isDateForever = false;

        TrafficCoverItem mTrafficCoverItem = this.mTrafficCoverItem;
        String trafficCoverItemCardFaceLittleUrl = null;

        int mDataStatus = 0;

        String trafficCoverItemCardFaceName = null;
        String trafficCoverItemEndDateStr = null;

        if ((dirtyFlags & 0x1f7L) != 0) {

            if ((dirtyFlags & 0x175L) != 0) {

                DownLoadData mData = null;
                if (mTrafficCoverItem != null) {
                    mData = mTrafficCoverItem.getDownLoadData();
                }
                // Observes the item's current DownLoadData as field 0, replacing any earlier one;
                // a null item registers null.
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
            // With a null item, the url and name stay null and the end date stays 0, which is
            // shown as valid forever.
            if ((dirtyFlags & 0x104L) != 0) {

                if (mTrafficCoverItem != null) {
                    trafficCoverItemCardFaceLittleUrl = mTrafficCoverItem.getCardFaceLittleUrl();
                    trafficCoverItemEndDate = mTrafficCoverItem.getEndDate();
                    trafficCoverItemCardFaceName = mTrafficCoverItem.getCardFaceName();
                }

                // Zero takes the 0x400 path and skips TransportDateUtil; a nonzero date sets
                // 0x200, which gates the call below.
                trafficCoverItemEndDateLong0 = (trafficCoverItemEndDate) == (0);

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
                // Observes the AppliedData as field 1; a null item or null AppliedData counts as
                // not applied, so mboundView2 is GONE.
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

        // The end date string is fetched only on the 0x800 path, meaning the date is not forever;
        // otherwise it stays null and the forever wording takes its place.
        if ((dirtyFlags & 0x800L) != 0) {
            if (mTrafficCoverItem != null) {
                trafficCoverItemEndDateStr = mTrafficCoverItem.getEndDateStr();
            }
        }

        if ((dirtyFlags & 0x104L) != 0) {

            // Example: an end date of 0 yields valid_data formatted with the forever string; a
            // nonzero date that TransportDateUtil does not treat as forever yields it formatted
            // with getEndDateStr().
            String validDate = isDateForever
                    ? mboundView4.getResources().getString(R.string.transportation_cover_valid_forever)
                    : trafficCoverItemEndDateStr;
            tvTimeContent = String.format(mboundView4.getResources().getString(R.string.transportation_cover_valid_data),
                    validDate);
        }

        if ((dirtyFlags & 0x104L) != 0) {

            ItemAdapter.setSrc(this.faceView, trafficCoverItemCardFaceLittleUrl);

            TextViewBindingAdapter.setText(this.mboundView3, trafficCoverItemCardFaceName);

            TextViewBindingAdapter.setText(this.mboundView4, tvTimeContent);
        }
        if ((dirtyFlags & 0x186L) != 0) {

            this.mboundView2.setVisibility(mAppliedData1IsAppliedViewVISIBLEViewGONE);
        }
        // Each DownLoadData property has its own mask, so one change leaves the other two button
        // settings untouched.
        if ((dirtyFlags & 0x115L) != 0) {

            ItemAdapter.setProgress(this.progressButton, mDataPosition);
        }
        if ((dirtyFlags & 0x125L) != 0) {

            ItemAdapter.setButtonStatus(this.progressButton, mDataStatus);
        }
        if ((dirtyFlags & 0x145L) != 0) {

            ItemAdapter.setButtonText(this.progressButton, mDataText);

            // The content description follows the button text and is set only from API level 4,
            // where View.setContentDescription appeared.
            if (getBuildSdkInt() >= 4) {
                this.progressButton.setContentDescription(mDataText);
            }
        }
    }

}
