/*
 * Implements the recommended detail binding by tracking what changed in a bit set and redrawing
 * only the views that depend on it. Setting the cover item, a change reported by the item's
 * DownLoadData or AppliedData, and invalidateAll each OR a bit into mDirtyFlags under the instance
 * lock. The setter and invalidateAll also schedule a rebind. executeBindings takes and clears the
 * flags, reads only the values whose bits are set, and re-registers listeners on the current
 * DownLoadData and AppliedData. It then pushes results through static ItemAdapter methods and
 * TextViewBindingAdapter.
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
import com.huawei.wallet.cardart.view.adapter.ItemAdapter;
import com.huawei.wallet.cardart.view.widget.CardTagView;
import com.huawei.wallet.cardart.viewmodel.data.AppliedData;
import com.huawei.wallet.cardart.viewmodel.data.DownLoadData;
import com.huawei.wallet.customview.CardImage;

public class TrafficCardCoverDetailRecommandBindingImpl extends TrafficCardCoverDetailRecommandBinding {
    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bits are: 0x1 DownLoadData as a whole, 0x2 AppliedData as a whole, 0x4 cover item set, 0x10
     * progress, 0x20 status, 0x40 button text, 0x80 applied, 0x100 full invalidation.
     */
    public long mDirtyFlags;
    @NonNull
    public final TextView mboundView2;
    @NonNull
    public final TextView mboundView3;

    static {
        // These views are reached only by id, so they take slots 5 and 6 after the views filled at
        // slots 0 to 4.
        sViewsWithIds.put(R.id.ll_card, 5);
        sViewsWithIds.put(R.id.tag_ll, 6);
    }

    public TrafficCardCoverDetailRecommandBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    public TrafficCardCoverDetailRecommandBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The 2 reserves two observed slots, used by updateRegistration for DownLoadData at slot 0
        // and AppliedData at slot 1.
        super(dataBindingComponent, view, 2, (CardImage) objArr[1], (LinearLayout) objArr[0], (LinearLayout) objArr[5], (HwProgressButton) objArr[4], (CardTagView) objArr[6]);
        this.mDirtyFlags = -1;
        this.mCardImage.setTag(null);
        this.mLlContent.setTag(null);
        this.mboundView2 = (TextView) objArr[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) objArr[3];
        this.mboundView3.setTag(null);
        this.mProgressButton.setTag(null);
        setRootTag(view);
        // Starting at -1 and then calling invalidateAll leaves only 0x100, which is inside every
        // mask, so the first pass fills every view.
        invalidateAll();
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
    public boolean setVariable(int i, @Nullable Object obj) {
        if (BR.coverItem == i) {
            setCoverItem((TrafficCoverItem) obj);
        } else if (BR.adapter != i) {
            return false;
        } else {
            setAdapter((ItemAdapter) obj);
        }
        return true;
    }

    @Override
    public void setCoverItem(@Nullable TrafficCoverItem trafficCoverItem) {
        this.mCoverItem = trafficCoverItem;
        synchronized (this) {
            // Bit 0x4 lies in every mask tested by executeBindings, so a new cover item refreshes
            // all views and re-reads its nested data.
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.coverItem);
        super.requestRebind();
    }

    @Override
    public void setAdapter(@Nullable ItemAdapter itemAdapter) {
        // Unlike setCoverItem, this sets no bit and requests no rebind, and executeBindings never
        // reads mAdapter.
        this.mAdapter = itemAdapter;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 256;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        switch (i) {
            case 0:
                return onChangeCoverItemDownLoadData((DownLoadData) obj, i2);
            case 1:
                return onChangeCoverItemAppliedData((AppliedData) obj, i2);
            default:
                return false;
        }
    }

    private boolean onChangeCoverItemDownLoadData(DownLoadData downLoadData, int i) {
        boolean z;
        // BR._all means the whole object reported a change. Each named property gets its own bit
        // so only its view is refreshed. Returning false for any other property leaves the flags
        // untouched.
        if (i == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
        } else if (i == BR.progress) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
        } else if (i == BR.status) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
        } else if (i != BR.buttonText) {
            z = false;
            return z;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
        }
        z = true;
        return z;
    }

    private boolean onChangeCoverItemAppliedData(AppliedData appliedData, int i) {
        boolean z;
        if (i == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
        } else if (i != BR.applied) {
            z = false;
            return z;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
        }
        z = true;
        return z;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        TrafficCoverItem coverItem = this.mCoverItem;
        int status;
        int categoryVisibility;
        CardArtResource cardArtResource;
        String cardFaceCategory;
        String cardFaceName;
        String buttonText;
        int buttonVisibility;
        int progress;
        // 0x1f7 covers every bit in use. If none is set, all locals keep their defaults and every
        // mask check below fails.
        if ((dirtyFlags & 0x1f7L) != 0) {
            long coverItemFlags = dirtyFlags & 0x104L;
            if (coverItemFlags != 0) {
                boolean needShowBtn;
                // A null cover item gives a null resource and null texts, and sets needShowBtn to
                // false, which hides the button.
                if (coverItem != null) {
                    cardArtResource = coverItem.getCardArtResource();
                    cardFaceCategory = coverItem.getCardFaceCategory();
                    needShowBtn = coverItem.isNeedShowBtn();
                    cardFaceName = coverItem.getCardFaceName();
                } else {
                    needShowBtn = false;
                    cardArtResource = null;
                    cardFaceCategory = null;
                    cardFaceName = null;
                }
                if (coverItemFlags != 0) {
                    dirtyFlags |= needShowBtn ? 0x1000L : 0x800L;
                }
                // 0 and 8 are View.VISIBLE and View.GONE.
                buttonVisibility = needShowBtn ? 0 : 8;
            } else {
                buttonVisibility = 0;
                cardArtResource = null;
                cardFaceCategory = null;
                cardFaceName = null;
            }
            // 0x175 joins the three download property bits with 0x1, 0x4 and 0x100. A
            // progress-only change (0x10) enters here but fails the 0x145 and 0x125 tests, so only
            // the progress is read.
            if ((dirtyFlags & 0x175L) != 0) {
                DownLoadData downLoadData = coverItem != null ? coverItem.getDownLoadData() : null;
                // Re-registering moves the listener to the item's current DownLoadData, so a
                // replaced object's changes stop reaching this binding. A null value just drops
                // the listener.
                updateRegistration(0, downLoadData);
                if ((dirtyFlags & 0x115L) != 0 && downLoadData != null) {
                    progress = downLoadData.getProgress();
                } else {
                    progress = 0;
                }
                if ((dirtyFlags & 0x145L) != 0 && downLoadData != null) {
                    buttonText = downLoadData.getButtonText();
                } else {
                    buttonText = null;
                }
                status = (dirtyFlags & 0x125L) != 0 && downLoadData != null ? downLoadData.getStatus() : 0;
            } else {
                status = 0;
                progress = 0;
                buttonText = null;
            }
            long appliedFlags = dirtyFlags & 0x186L;
            if (appliedFlags != 0) {
                AppliedData appliedData = coverItem != null ? coverItem.getAppliedData() : null;
                // AppliedData is registered in slot 1 the same way. A null item or null data
                // counts as not applied, which hides the category text.
                updateRegistration(1, appliedData);
                boolean applied = appliedData != null && appliedData.isApplied();
                if (appliedFlags != 0) {
                    dirtyFlags |= applied ? 0x400L : 0x200L;
                }
                categoryVisibility = applied ? 0 : 8;
            } else {
                categoryVisibility = 0;
            }
        } else {
            cardFaceName = null;
            buttonText = null;
            cardArtResource = null;
            cardFaceCategory = null;
            categoryVisibility = 0;
            progress = 0;
            buttonVisibility = 0;
            status = 0;
        }
        // The image, category text, name and button visibility change only with a new cover item
        // or full invalidation, not with download or applied updates.
        if ((dirtyFlags & 0x104L) != 0) {
            ItemAdapter.setImageSrc(this.mCardImage, cardArtResource);
            ItemAdapter.setInUseFlag(this.mboundView2, cardFaceCategory);
            TextViewBindingAdapter.setText(this.mboundView3, cardFaceName);
            this.mProgressButton.setVisibility(buttonVisibility);
        }
        if ((dirtyFlags & 0x186L) != 0) {
            this.mboundView2.setVisibility(categoryVisibility);
        }
        if ((dirtyFlags & 0x115L) != 0) {
            // Worked trace: a progress event sets 0x10. Of the masks 0x104, 0x186, 0x115, 0x125
            // and 0x145, only 0x115 contains it, so this is the only view update in that pass.
            ItemAdapter.setDownloadPosition(this.mProgressButton, progress);
        }
        if ((dirtyFlags & 0x125L) != 0) {
            ItemAdapter.setButtonStatus(this.mProgressButton, status);
        }
        if ((dirtyFlags & 0x145L) != 0) {
            ItemAdapter.setDownloadLabel(this.mProgressButton, buttonText);
            // The content description follows the button label and is written only when the build
            // SDK int is at least 4.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.mProgressButton.setContentDescription(buttonText);
            }
        }
    }
}
