/*
 * Binds a TrafficCoverItem to one card-cover row: the card image, a face-name label, a validity
 * label, an applied-state icon, and a progress button showing download status, progress and label.
 * Setters and observed-field callbacks only OR bits into mDirtyFlags and request a rebind.
 * executeBindings later takes a snapshot of those bits, clears them, and refreshes just the views
 * whose bit groups are set. On each pass the item's DownLoadData and AppliedData are registered
 * again as observed slots 0 and 1, so their property changes come back through onFieldChange.
 */
package com.huawei.wallet.cardart.databinding;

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

public class TrafficCardCoverRight2MarginIconInvalidBindingImpl extends TrafficCardCoverRight2MarginIconInvalidBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, and no id map, so every bound view of this layout is found through
        // its binding tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Views that have binding expressions but no id: slot 2 is the applied-state icon, slot 3 the
     * face name and slot 4 the validity text.
     */
    @NonNull
    public final ImageView mboundView2;
    @NonNull
    public final TextView mboundView3;
    @NonNull
    public final TextView mboundView4;

    public TrafficCardCoverRight2MarginIconInvalidBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a six-slot array indexed by each view's
        // tag number, then passes it to the main constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public TrafficCardCoverRight2MarginIconInvalidBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 2 reserves observed-field slots 0 and 1, which updateRegistration uses for
        // DownLoadData and AppliedData. Array slot 0 is the root LinearLayout, slot 1 the card
        // image and slot 5 the progress button.
        super(bindingComponent, root, 2
            , (CardImage) bindings[1]
            , (LinearLayout) bindings[0]
            , (HwProgressButton) bindings[5]
            );
        // The tags were only needed to find the views, so each one is cleared once its view is
        // captured.
        this.cardImage.setTag(null);
        this.cardLayout.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.progressButton.setTag(null);
        // setRootTag links this binding to the root view so it can be looked up from that view.
        // invalidateAll then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs bit 0x100. That bit is part of every mask tested in
                // executeBindings, so the next pass refreshes every view. During construction this
                // also replaces the all-ones starting value of mDirtyFlags.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means a change has not yet been applied. executeBindings zeroes
            // the flags, so this stays true until that pass runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Generic entry point keyed by BR ids. It returns false for an id this layout does not
        // declare, so the caller knows the variable was not accepted.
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
            // Bit 0x4 is contained in every mask of executeBindings, so assigning a new item, or
            // null, refreshes all views on the next pass.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.trafficCoverItem);
        super.requestRebind();
    }
    @Override
    public void setItemAdapter(@Nullable ItemAdapter adapter) {
        // Stores the adapter without touching mDirtyFlags, so assigning it on its own schedules no
        // rebind.
        this.mItemAdapter = adapter;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when an object registered by updateRegistration reports a change. A true result
        // tells the framework to schedule a rebind; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeTrafficCoverItemDownLoadData((DownLoadData) object, fieldId);
            case 1 :
                return onChangeTrafficCoverItemAppliedData((AppliedData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTrafficCoverItemDownLoadData(DownLoadData TrafficCoverItemDownLoadData, int fieldId) {
        // Each DownLoadData property gets its own bit so that only the matching button call runs
        // again: 0x1 for a whole-object change, 0x10 status, 0x20 progress, 0x40 label. Example: a
        // progress change sets 0x20, which hits masks 0x175 and 0x125 but not 0x115 or 0x145, so
        // only setDownloadPosition runs. Other property ids return false.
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
        else if (fieldId == BR.downLoadText) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTrafficCoverItemAppliedData(AppliedData TrafficCoverItemAppliedData, int fieldId) {
        // Bit 0x2 marks a whole-object change and 0x80 a change of the applied flag. Both fall
        // inside mask 0x186, which drives only the applied icon's visibility.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.appliedCard) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The flags are copied and zeroed under the lock, so a change that arrives during this
        // pass stays pending for the next one. Everything below works on the copy.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TrafficCoverItem trafficCoverItem = mTrafficCoverItem;
        long trafficCoverItemEndDate;
        int trafficCoverItemDownLoadProgress;
        int appliedCardVisibility;
        CardArtResource trafficCoverItemCardArtResource;
        String trafficCoverItemCardFaceName;
        boolean trafficCoverItemEndDatePermanent;
        int trafficCoverItemDownLoadImage;
        String trafficCoverItemDownLoadText;

        // 0x1f7 covers every change bit. When none of them is set, all locals keep their defaults,
        // and every view write below is skipped by its own mask.
        if ((dirtyFlags & 0x1f7L) != 0) {
            // 0x104 means a new item or a full invalidate. A null item gives an end date of 0, so
            // its row is treated as permanent.
            if ((dirtyFlags & 0x104L) != 0) {
                if (trafficCoverItem != null) {
                    trafficCoverItemCardArtResource = trafficCoverItem.getCardArtResource();
                    trafficCoverItemEndDate = trafficCoverItem.getEndDate();
                    trafficCoverItemCardFaceName = trafficCoverItem.getCardFaceName();
                } else {
                    trafficCoverItemEndDate = 0L;
                    trafficCoverItemCardArtResource = null;
                    trafficCoverItemCardFaceName = null;
                }

                // an end date of 0 means the card never expires
                trafficCoverItemEndDatePermanent = trafficCoverItemEndDate == 0L;
                // Records whether the date was zero, so the far-future check further down runs
                // only for a non-zero date, that is, under bit 0x200.
                if ((dirtyFlags & 0x104L) != 0) {
                    if (trafficCoverItemEndDatePermanent) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            } else {
                trafficCoverItemEndDate = 0L;
                trafficCoverItemEndDatePermanent = false;
                trafficCoverItemCardArtResource = null;
                trafficCoverItemCardFaceName = null;
            }
            // DownLoadData is read again whenever the item or any download bit changed.
            // updateRegistration(0, ...) moves the listener to the current object, or drops it
            // when the object is null.
            if ((dirtyFlags & 0x175L) != 0) {
                DownLoadData trafficCoverItemDownLoadData;
                if (trafficCoverItem != null) {
                    trafficCoverItemDownLoadData = trafficCoverItem.getDownLoadData();
                } else {
                    trafficCoverItemDownLoadData = null;
                }
                updateRegistration(0, trafficCoverItemDownLoadData);

                // Each getter runs only when its own bit group is dirty. A null DownLoadData
                // yields status 0, progress 0 and a null label.
                if ((dirtyFlags & 0x115L) != 0 && trafficCoverItemDownLoadData != null) {
                    trafficCoverItemDownLoadImage = trafficCoverItemDownLoadData.getStatus();
                } else {
                    trafficCoverItemDownLoadImage = 0;
                }
                if ((dirtyFlags & 0x145L) != 0 && trafficCoverItemDownLoadData != null) {
                    trafficCoverItemDownLoadText = trafficCoverItemDownLoadData.getButtonText();
                } else {
                    trafficCoverItemDownLoadText = null;
                }
                if ((dirtyFlags & 0x125L) != 0 && trafficCoverItemDownLoadData != null) {
                    trafficCoverItemDownLoadProgress = trafficCoverItemDownLoadData.getProgress();
                } else {
                    trafficCoverItemDownLoadProgress = 0;
                }
            } else {
                trafficCoverItemDownLoadProgress = 0;
                trafficCoverItemDownLoadImage = 0;
                trafficCoverItemDownLoadText = null;
            }
            if ((dirtyFlags & 0x186L) != 0) {
                AppliedData trafficCoverItemAppliedData;
                if (trafficCoverItem != null) {
                    trafficCoverItemAppliedData = trafficCoverItem.getAppliedData();
                } else {
                    trafficCoverItemAppliedData = null;
                }
                // Slot 1 follows the item's current AppliedData, so a change to its applied flag
                // arrives as bit 0x80.
                updateRegistration(1, trafficCoverItemAppliedData);

                boolean trafficCoverItemAppliedDataAppliedCard;
                if (trafficCoverItemAppliedData != null) {
                    trafficCoverItemAppliedDataAppliedCard = trafficCoverItemAppliedData.isApplied();
                } else {
                    trafficCoverItemAppliedDataAppliedCard = false;
                }
                if ((dirtyFlags & 0x186L) != 0) {
                    if (trafficCoverItemAppliedDataAppliedCard) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }

                // A null item or null AppliedData counts as not applied, so the icon is GONE.
                appliedCardVisibility = trafficCoverItemAppliedDataAppliedCard ? View.VISIBLE : View.GONE;
            } else {
                appliedCardVisibility = 0;
            }
        } else {
            trafficCoverItemEndDate = 0L;
            trafficCoverItemDownLoadProgress = 0;
            trafficCoverItemCardArtResource = null;
            appliedCardVisibility = 0;
            trafficCoverItemDownLoadImage = 0;
            trafficCoverItemDownLoadText = null;
            trafficCoverItemCardFaceName = null;
            trafficCoverItemEndDatePermanent = false;
        }

        boolean validForever;
        // Trace: an end date of 0 sets 0x400, skips isFarFuture, forces validForever to true and
        // sets 0x1000, so getEndDateStr is never called and the label uses the valid-forever
        // string. A non-zero date sets 0x200; if isFarFuture then returns false, bit 0x800 puts
        // the end-date string into the label.
        if ((dirtyFlags & 0x200L) != 0) {
            validForever = TransportDateUtil.isFarFuture(trafficCoverItemEndDate);
        } else {
            validForever = false;
        }
        if ((dirtyFlags & 0x104L) != 0) {
            if (trafficCoverItemEndDatePermanent) {
                validForever = true;
            }
            if ((dirtyFlags & 0x104L) != 0) {
                if (validForever) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
        } else {
            validForever = false;
        }

        // The end-date string is fetched only when the date is neither zero nor far in the future.
        String trafficCoverItemEndDateStr = (dirtyFlags & 0x800L) != 0 && trafficCoverItem != null ? trafficCoverItem.getEndDateStr() : null;
        String validDataText;
        if ((dirtyFlags & 0x104L) != 0) {
            String validPeriod = validForever ? mboundView4.getResources().getString(R.string.transportation_cover_valid_forever) : trafficCoverItemEndDateStr;
            // The valid-data resource is used as a format pattern with the period as its single
            // argument; both strings come from mboundView4's resources.
            validDataText = String.format(mboundView4.getResources().getString(R.string.transportation_cover_valid_data), validPeriod);
        } else {
            validDataText = null;
        }

        // The image, name and validity text all derive from the item itself, so they refresh
        // together under the item mask.
        if ((dirtyFlags & 0x104L) != 0) {
            ItemAdapter.setImageSrc(this.cardImage, trafficCoverItemCardArtResource);
            TextViewBindingAdapter.setText(this.mboundView3, trafficCoverItemCardFaceName);
            TextViewBindingAdapter.setText(this.mboundView4, validDataText);
        }
        if ((dirtyFlags & 0x186L) != 0) {
            this.mboundView2.setVisibility(appliedCardVisibility);
        }
        // Status, progress and label use separate ItemAdapter calls, so each one runs again only
        // on its own DownLoadData property.
        if ((dirtyFlags & 0x115L) != 0) {
            ItemAdapter.setButtonStatus(this.progressButton, trafficCoverItemDownLoadImage);
        }
        if ((dirtyFlags & 0x125L) != 0) {
            ItemAdapter.setDownloadPosition(this.progressButton, trafficCoverItemDownLoadProgress);
        }
        if ((dirtyFlags & 0x145L) != 0) {
            ItemAdapter.setDownloadLabel(this.progressButton, trafficCoverItemDownLoadText);
            // The content description copies the button label, so accessibility services read the
            // same text. The build SDK check gates this call.
            if(getBuildSdkInt() >= 4) {
                    this.progressButton.setContentDescription(trafficCoverItemDownLoadText);
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
