/*
 * Pushes a TrafficCoverItem onto the detail card view: the card image, the name and category text,
 * an applied marker, a disabled-status icon and a progress button. Setters and field-change
 * callbacks only set bits in dirtyFlags and ask for a rebind. executeBindings later snapshots and
 * clears those bits, reads the item's DisplayRuleData, DownLoadData and AppliedData, and rewrites
 * only the views whose bits are set. Each of those three objects is re-registered under local
 * field ids 0, 1 and 2 when its group runs, so its later changes come back through onFieldChange.
 * The bit 1024 set by invalidateAll selects every group at once.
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

public class TrafficCardCoverDetailRecommandSolidBindingImpl extends TrafficCardCoverDetailRecommandSolidBinding {
    /**
     * No included layouts, so mapBindings receives null here.
     */
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    /**
     * Places views that are reached by id rather than by tag into the bindings array; it is filled
     * in the static block below.
     */
    @Nullable
    public static final SparseIntArray viewIndexMap;
    /**
     * Pending-change bits: 1, 2 and 4 mark a whole DisplayRuleData, DownLoadData or AppliedData as
     * changed, 8 the cover item, 32 enabled, 64 progress, 128 status, 256 button text, 512
     * applied, and 1024 a full refresh. It starts at -1, but the constructor's invalidateAll
     * replaces that with 1024; each method reads or writes it under synchronized(this).
     */
    public long dirtyFlags = -1;
    @NonNull
    public final TextView appliedText;
    @NonNull
    public final HwImageView statusImage;
    @NonNull
    public final TextView cardFaceNameText;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIndexMap = sparseIntArray;
        // R.id.ll_card lands in slot 6, the last of the seven slots passed to mapBindings, and
        // reaches the base class as its third LinearLayout.
        sparseIntArray.put(R.id.ll_card, 6);
    }

    public TrafficCardCoverDetailRecommandSolidBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the root's views into a seven-element array (slots 0 to 6) and hands it to the
        // array constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIndexMap));
    }

    public TrafficCardCoverDetailRecommandSolidBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the local field count, which matches the observable ids 0 to 2 used by
        // onFieldChange and updateRegistration; slots 1, 0, 6 and 5 become the base class's card
        // image, content layout, ll_card layout and progress button.
        super(bindingComponent, root, 3, (CardImage) bindings[1], (LinearLayout) bindings[0], (LinearLayout) bindings[6], (HwProgressButton) bindings[5]);
        // Tags used to locate the views are cleared once each view is held in a field.
        this.mCardImage.setTag(null);
        this.mLlContent.setTag(null);
        this.appliedText = (TextView) bindings[2];
        this.appliedText.setTag(null);
        this.statusImage = (HwImageView) bindings[3];
        this.statusImage.setTag(null);
        this.cardFaceNameText = (TextView) bindings[4];
        this.cardFaceNameText.setTag(null);
        this.mProgressButton.setTag(null);
        // invalidateAll sets the full-refresh bit, so the first pending pass binds every view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags rather than ORing them: 1024 alone satisfies every mask tested
            // in executeBindings.
            this.dirtyFlags = 1024;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit, including a full refresh, means executeBindings still has work to
            // do.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any id other than the two this layout declares, so a caller can tell
        // that the variable was not taken.
        boolean variableSet = true;
        if (BR.trafficCoverItem == variableId) {
            setCoverItem((TrafficCoverItem) variable);
        } else if (BR.itemAdapter == variableId) {
            setAdapter((ItemAdapter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCoverItem(@Nullable TrafficCoverItem CoverItem) {
        // Bit 8 is in every group mask, so a new item, or null, refreshes all views on the next
        // pass; with null, every getter result falls back to null, false or 0.
        this.mCoverItem = CoverItem;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.trafficCoverItem);
        super.requestRebind();
    }

    @Override
    public void setAdapter(@Nullable ItemAdapter Adapter) {
        // Only stores the adapter: no bit is set and no rebind is requested, because
        // executeBindings calls ItemAdapter's static methods and never reads this field.
        this.mAdapter = Adapter;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is DisplayRuleData, 1
        // DownLoadData and 2 AppliedData; any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onDisplayRuleChanged((DisplayRuleData) object, fieldId);
            case 1:
                return onDownLoadChanged((DownLoadData) object, fieldId);
            case 2:
                return onAppliedDataChanged((AppliedData) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * A whole-object change sets bit 1 and an enabled change sets bit 32. Both fall inside mask
     * 1065, so only the display-rule views are redone; other properties return false and cause no
     * rebind.
     */
    private boolean onDisplayRuleChanged(DisplayRuleData DisplayRuleData, int fieldId) {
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

    /**
     * Whole-object change sets 2, progress 64, status 128, button text 256. Bit 2 reaches all
     * three button setters, while 64, 128 and 256 each reach only the progress, status or label
     * setter; other properties are ignored.
     */
    private boolean onDownLoadChanged(DownLoadData DownLoadData, int fieldId) {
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

    /**
     * A whole-object change sets 4 and an applied change sets 512; both are in mask 1548, which
     * redoes only the applied-text visibility.
     */
    private boolean onAppliedDataChanged(AppliedData AppliedData, int fieldId) {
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
        // Snapshot and clear under the lock, so changes arriving during this pass set fresh bits
        // for the next pass instead of being wiped by this one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TrafficCoverItem coverItem = this.mCoverItem;
        boolean needShowBtn;
        boolean enabled;
        int progress;
        int btnStatus;
        int appliedVisibility;
        CardArtResource cardArtResource;
        String btnText;
        String cardFaceCategory;
        String cardFaceName;
        float contentAlpha;
        int statusVisibility;
        // 2031 is the OR of every change bit (1, 2, 4, 8, 32, 64, 128, 256, 512, 1024); when none
        // is set, the else branch supplies defaults and no view is touched.
        if ((2031 & dirtyFlags) != 0) {
            // 1032 is 1024 | 8: the image, category and name are read only on a full refresh or
            // when a new cover item is set.
            if ((dirtyFlags & 1032) != 0 && coverItem != null) {
                cardArtResource = coverItem.getCardArtResource();
                cardFaceCategory = coverItem.getCardFaceCategory();
                cardFaceName = coverItem.getCardFaceName();
            } else {
                cardArtResource = null;
                cardFaceCategory = null;
                cardFaceName = null;
            }
            // 1065 is 1024 | 32 | 8 | 1: a full refresh, a new item, an enabled change or a
            // replaced DisplayRuleData.
            if ((dirtyFlags & 1065) != 0) {
                DisplayRuleData displayRuleData;
                if (coverItem != null) {
                    displayRuleData = coverItem.getDisplayRuleData();
                    needShowBtn = coverItem.isNeedShowBtn();
                } else {
                    needShowBtn = false;
                    displayRuleData = null;
                }
                // Points slot 0 at the current item's DisplayRuleData, so that its later changes
                // reach onDisplayRuleChanged.
                updateRegistration(0, displayRuleData);
                if ((dirtyFlags & 1065) != 0) {
                    dirtyFlags |= needShowBtn ? 262144 : 131072;
                }
                if (displayRuleData != null) {
                    enabled = displayRuleData.isEnabled();
                } else {
                    enabled = false;
                }
                if ((dirtyFlags & 1065) != 0) {
                    dirtyFlags |= enabled ? 1048576 : 524288;
                }
                // Disabled content is dimmed and its status icon is shown. For example, enabled
                // false gives alpha 0.38 and statusVisibility 0 (VISIBLE), while enabled true
                // gives 1.0 and 8 (GONE).
                if (enabled) {
                    contentAlpha = 1.0f;
                } else {
                    contentAlpha = 0.38f;
                }
                boolean disabled = !enabled;
                if ((dirtyFlags & 1065) != 0) {
                    dirtyFlags |= disabled ? 16384 : 8192;
                }
                if (disabled) {
                    statusVisibility = 0;
                } else {
                    statusVisibility = 8;
                }
            } else {
                // These defaults are never applied, because the view updates that would use them
                // are guarded by the same 1065 mask.
                needShowBtn = false;
                statusVisibility = 0;
                contentAlpha = 0.0f;
                enabled = false;
            }
            // 1482 = 1024 | 256 | 128 | 64 | 8 | 2. Each button value is read only when its own
            // mask matches (1098 for progress, 1290 for label, 1162 for status), and it falls back
            // to 0 or null when DownLoadData is null.
            if ((dirtyFlags & 1482) != 0) {
                DownLoadData downLoadData = coverItem != null ? coverItem.getDownLoadData() : null;
                updateRegistration(1, downLoadData);
                progress = (dirtyFlags & 1098) != 0 && downLoadData != null ? downLoadData.getProgress() : 0;
                if ((dirtyFlags & 1290) != 0 && downLoadData != null) {
                    btnText = downLoadData.getButtonText();
                } else {
                    btnText = null;
                }
                btnStatus = (dirtyFlags & 1162) != 0 && downLoadData != null ? downLoadData.getStatus() : 0;
            } else {
                btnText = null;
                btnStatus = 0;
                progress = 0;
            }
            // 1548 = 1024 | 512 | 8 | 4; a null AppliedData counts as not applied, which hides the
            // applied text.
            if ((dirtyFlags & 1548) != 0) {
                AppliedData appliedData = coverItem != null ? coverItem.getAppliedData() : null;
                updateRegistration(2, appliedData);
                boolean addTag;
                if (appliedData != null) {
                    addTag = appliedData.isApplied();
                } else {
                    addTag = false;
                }
                if ((dirtyFlags & 1548) != 0) {
                    dirtyFlags |= addTag ? 65536 : 32768;
                }
                appliedVisibility = addTag ? 0 : 8;
            } else {
                appliedVisibility = 0;
            }
        } else {
            contentAlpha = 0.0f;
            cardFaceCategory = null;
            btnText = null;
            cardArtResource = null;
            cardFaceName = null;
            appliedVisibility = 0;
            btnStatus = 0;
            enabled = false;
            statusVisibility = 0;
            progress = 0;
            needShowBtn = false;
        }
        int progressVisibility;
        // The progress button shows only when the item needs a button and its display rule is
        // enabled: needShowBtn true with enabled false gives 8 (GONE).
        if ((dirtyFlags & 1065) != 0) {
            boolean showButton;
            if (needShowBtn) {
                showButton = enabled;
            } else {
                showButton = false;
            }
            if ((dirtyFlags & 1065) != 0) {
                dirtyFlags |= showButton ? 4096 : 2048;
            }
            progressVisibility = showButton ? 0 : 8;
        } else {
            progressVisibility = 0;
        }
        if ((dirtyFlags & 1032) != 0) {
            // ItemAdapter's static helpers apply the image, the in-use flag and the name; the
            // nulls produced by a null cover item are passed straight through.
            ItemAdapter.setImageSrc(this.mCardImage, cardArtResource);
            ItemAdapter.setInUseFlag(this.appliedText, cardFaceCategory);
            TextViewBindingAdapter.setText(this.cardFaceNameText, cardFaceName);
        }
        if ((dirtyFlags & 1065) != 0) {
            // setAlpha is called only on SDK 11 or later.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.mCardImage.setAlpha(contentAlpha);
            }
            // Clicks on the content layout follow enabled, so a disabled or missing display rule
            // makes the layout unclickable.
            this.mLlContent.setClickable(enabled);
            this.statusImage.setVisibility(statusVisibility);
            this.mProgressButton.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 1548) != 0) {
            // Runs after setInUseFlag has written appliedText on a pass where both groups are
            // dirty.
            this.appliedText.setVisibility(appliedVisibility);
        }
        if ((dirtyFlags & 1098) != 0) {
            ItemAdapter.setDownloadPosition(this.mProgressButton, progress);
        }
        if ((dirtyFlags & 1162) != 0) {
            ItemAdapter.setButtonStatus(this.mProgressButton, btnStatus);
        }
        if ((dirtyFlags & 1290) != 0) {
            ItemAdapter.setDownloadLabel(this.mProgressButton, btnText);
            // The label also becomes the button's content description, on SDK 4 or later.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.mProgressButton.setContentDescription(btnText);
            }
        }
    }
}
