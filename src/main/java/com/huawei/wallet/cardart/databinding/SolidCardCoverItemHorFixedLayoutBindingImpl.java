/*
 * Binds a TrafficCoverItem to a horizontal fixed-width cover row: the card image, a category label
 * shown only while applied, a display name, a price text, and a mid-line price text.
 * setTrafficCoverItem and the change callbacks for the item's DisplayRuleData and AppliedData OR
 * bits into mDirtyFlags. executeBindings then takes and clears those bits, re-reads only the
 * affected item parts, moves both nested listeners to the item's current objects, and writes only
 * the views whose mask matches. setItemAdapter stores its value without scheduling any rebind.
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
import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.sync.bean.CardArtResource;
import com.huawei.wallet.cardart.view.adapter.ItemAdapter;
import com.huawei.wallet.cardart.viewmodel.data.AppliedData;
import com.huawei.wallet.cardart.viewmodel.data.DisplayRuleData;
import com.huawei.wallet.customview.CardImage;

public class SolidCardCoverItemHorFixedLayoutBindingImpl extends SolidCardCoverItemHorFixedLayoutBinding  {

    /**
     * No included layouts and no id-only views, so all seven mapped slots hold views with bound
     * expressions.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // Bit set of pending binding updates; every bit is set until the first rebind
    public long mDirtyFlags = -1L;
    /**
     * The root row, made clickable only while the display rule is enabled.
     */
    @NonNull
    public final LinearLayout mboundView0;
    /**
     * Gets the category text and, through a separate step, visibility that follows the AppliedData
     * state.
     */
    @NonNull
    public final TextView mboundView2;
    /**
     * Shown only while the display rule is not enabled.
     */
    @NonNull
    public final HwImageView mboundView3;
    @NonNull
    public final TextView mboundView4;
    @NonNull
    public final TextView mboundView5;
    /**
     * Mid-line price text, whose visibility depends on priceVisible and on the card face price.
     */
    @NonNull
    public final TextView mboundView6;

    public SolidCardCoverItemHorFixedLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills one slot per bound view, 0 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public SolidCardCoverItemHorFixedLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for DisplayRuleData and 1 for AppliedData, matching
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (CardImage) bindings[1]
            );
        this.cardImage.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (HwImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Guarantees a first full pass, so every view gets written even before a variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the full-refresh bit, and each view-update mask below includes it.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids this layout does not declare.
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
            // 0x4 appears in every view-update mask, so replacing the item rewrites all views and
            // re-registers both listeners.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.trafficCoverItem);
        super.requestRebind();
    }
    @Override
    public void setItemAdapter(@Nullable ItemAdapter ItemAdapter) {
        // Only stored; no dirty bit is set, and executeBindings calls ItemAdapter's static methods
        // instead of reading this field.
        this.mItemAdapter = ItemAdapter;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids match the updateRegistration calls; true asks the base class to rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeTrafficCoverItemDisplayRuleData((DisplayRuleData) object, fieldId);
            case 1 :
                return onChangeTrafficCoverItemAppliedData((AppliedData) object, fieldId);
        }
        return false;
    }
    /**
     * Example: a priceVisible change sets 0x20, which matches mask 0xa5 but not 0x95, so only the
     * mid-line price visibility is recomputed and alpha and clickability stay untouched.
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
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.priceVisible) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Both bits fall only in mask 0xc6, which drives the category label's visibility.
     */
    private boolean onChangeTrafficCoverItemAppliedData(AppliedData TrafficCoverItemAppliedData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.applied) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the bits under the lock lets changes made during this pass wait for
        // the next one instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        TrafficCoverItem trafficCoverItem = mTrafficCoverItem;
        CardArtResource trafficCoverItemCardArtResource;
        boolean trafficCoverItemDisplayRuleDataIsPriceVisible;
        int trafficCoverItemAppliedDataIsAppliedVisibility;
        float trafficCoverItemDisplayRuleDataIsEnableAlpha;
        boolean trafficCoverItemDisplayRuleDataIsEnable;
        String trafficCoverItemCardFaceDisplayName;
        String trafficCoverItemCardFaceCategory;
        String trafficCoverItemDisplayPrice;
        int trafficCoverItemDisplayRuleDataIsDisabledVisibility;

        // 0xf7 covers every bit that can be set; with none set, only defaults are filled and
        // nothing is written.
        if ((dirtyFlags & 0xf7L) != 0L) {
            // Image, name, category and display price are re-read only on item replacement or full
            // refresh; a null item yields nulls, which clear those views.
            if ((dirtyFlags & 0x84L) != 0L && trafficCoverItem != null) {
                trafficCoverItemCardArtResource = trafficCoverItem.getCardArtResource();
                trafficCoverItemCardFaceDisplayName = trafficCoverItem.getCardFaceDisplayName();
                trafficCoverItemCardFaceCategory = trafficCoverItem.getCardFaceCategory();
                trafficCoverItemDisplayPrice = trafficCoverItem.getDisplayPrice();
            } else {
                trafficCoverItemCardArtResource = null;
                trafficCoverItemCardFaceDisplayName = null;
                trafficCoverItemCardFaceCategory = null;
                trafficCoverItemDisplayPrice = null;
            }
            // 0xb5 is the union of the enable mask 0x95 and the priceVisible mask 0xa5, so the
            // DisplayRuleData is fetched once for both.
            if ((dirtyFlags & 0xb5L) != 0L) {
                DisplayRuleData trafficCoverItemDisplayRuleData;
                if (trafficCoverItem != null) {
                    trafficCoverItemDisplayRuleData = trafficCoverItem.getDisplayRuleData();
                } else {
                    trafficCoverItemDisplayRuleData = null;
                }
                // Listener slot 0 follows the item's current DisplayRuleData.
                updateRegistration(0, trafficCoverItemDisplayRuleData);
                long enableFlags = dirtyFlags & 0x95L;
                if (enableFlags != 0L) {
                    if (trafficCoverItemDisplayRuleData != null) {
                        trafficCoverItemDisplayRuleDataIsEnable = trafficCoverItemDisplayRuleData.isEnabled();
                    } else {
                        trafficCoverItemDisplayRuleDataIsEnable = false;
                    }
                    if (enableFlags != 0L) {
                        // This bit and the next few branch bits are set only in the local copy,
                        // but 0x1000, set when priceVisible is read as false, is tested by the
                        // mid-line price step below.
                        dirtyFlags |= trafficCoverItemDisplayRuleDataIsEnable ? 0x8000L : 0x4000L;
                    }
                    // Example: enabled gives alpha 1.0; disabled, or no DisplayRuleData, gives
                    // 0.38.
                    if (trafficCoverItemDisplayRuleDataIsEnable) {
                        trafficCoverItemDisplayRuleDataIsEnableAlpha = 1.0F;
                    } else {
                        trafficCoverItemDisplayRuleDataIsEnableAlpha = 0.38F;
                    }
                    boolean trafficCoverItemDisplayRuleDataIsDisabled = !trafficCoverItemDisplayRuleDataIsEnable;
                    if ((dirtyFlags & 0x95L) != 0L) {
                        dirtyFlags |= trafficCoverItemDisplayRuleDataIsDisabled ? 0x200L : 0x100L;
                    }
                    if (trafficCoverItemDisplayRuleDataIsDisabled) {
                        trafficCoverItemDisplayRuleDataIsDisabledVisibility = View.VISIBLE;
                    } else {
                        trafficCoverItemDisplayRuleDataIsDisabledVisibility = View.GONE;
                    }
                } else {
                    // Placeholders only; the writes that would use them are guarded by the same
                    // 0x95 mask.
                    trafficCoverItemDisplayRuleDataIsDisabledVisibility = 0;
                    trafficCoverItemDisplayRuleDataIsEnableAlpha = 0.0F;
                    trafficCoverItemDisplayRuleDataIsEnable = false;
                }
                long priceVisibleFlags = dirtyFlags & 0xa5L;
                if (priceVisibleFlags != 0L) {
                    if (trafficCoverItemDisplayRuleData != null) {
                        trafficCoverItemDisplayRuleDataIsPriceVisible = trafficCoverItemDisplayRuleData.isPriceVisible();
                    } else {
                        trafficCoverItemDisplayRuleDataIsPriceVisible = false;
                    }
                    if (priceVisibleFlags != 0L) {
                        if (trafficCoverItemDisplayRuleDataIsPriceVisible) {
                            dirtyFlags |= 0x2000L;
                        } else {
                            dirtyFlags |= 0x1000L;
                        }
                    }
                } else {
                    trafficCoverItemDisplayRuleDataIsPriceVisible = false;
                }
            } else {
                trafficCoverItemDisplayRuleDataIsPriceVisible = false;
                trafficCoverItemDisplayRuleDataIsDisabledVisibility = 0;
                trafficCoverItemDisplayRuleDataIsEnableAlpha = 0.0F;
                trafficCoverItemDisplayRuleDataIsEnable = false;
            }
            long appliedFlags = dirtyFlags & 0xc6L;
            if (appliedFlags != 0L) {
                AppliedData trafficCoverItemAppliedData = trafficCoverItem != null ? trafficCoverItem.getAppliedData() : null;
                // Listener slot 1 follows the item's current AppliedData.
                updateRegistration(1, trafficCoverItemAppliedData);
                boolean trafficCoverItemAppliedDataIsApplied;
                if (trafficCoverItemAppliedData != null) {
                    trafficCoverItemAppliedDataIsApplied = trafficCoverItemAppliedData.isApplied();
                } else {
                    trafficCoverItemAppliedDataIsApplied = false;
                }
                if (appliedFlags != 0L) {
                    dirtyFlags |= trafficCoverItemAppliedDataIsApplied ? 0x800L : 0x400L;
                }
                // A missing AppliedData or a null item counts as not applied, so the label becomes
                // GONE.
                trafficCoverItemAppliedDataIsAppliedVisibility = trafficCoverItemAppliedDataIsApplied ? View.VISIBLE : View.GONE;
            } else {
                trafficCoverItemAppliedDataIsAppliedVisibility = 0;
            }
        } else {
            trafficCoverItemCardArtResource = null;
            trafficCoverItemDisplayPrice = null;
            trafficCoverItemCardFaceDisplayName = null;
            trafficCoverItemCardFaceCategory = null;
            trafficCoverItemDisplayRuleDataIsEnableAlpha = 0.0F;
            trafficCoverItemAppliedDataIsAppliedVisibility = 0;
            trafficCoverItemDisplayRuleDataIsPriceVisible = false;
            trafficCoverItemDisplayRuleDataIsEnable = false;
            trafficCoverItemDisplayRuleDataIsDisabledVisibility = 0;
        }
        // the mid-line price is hidden when the rule says so or when the cover has no price
        boolean hideMidLinePrice = (dirtyFlags & 0x1000L) != 0L
                && (trafficCoverItem == null || trafficCoverItem.getCardFacePrice() == 0);
        // getCardFacePrice is called only when 0x1000 is set and the item is non-null. Example:
        // priceVisible true gives GONE. priceVisible false with a price of 0, or a null item,
        // gives GONE. priceVisible false with a nonzero price gives VISIBLE.
        long midLinePriceFlags = dirtyFlags & 0xa5L;
        int midLinePriceVisibility;
        if (midLinePriceFlags != 0L) {
            if (trafficCoverItemDisplayRuleDataIsPriceVisible) {
                hideMidLinePrice = true;
            }
            if (midLinePriceFlags != 0L) {
                dirtyFlags |= hideMidLinePrice ? 0x20000L : 0x10000L;
            }
            midLinePriceVisibility = hideMidLinePrice ? View.GONE : View.VISIBLE;
        } else {
            midLinePriceVisibility = 0;
        }
        if ((dirtyFlags & 0x95L) != 0L) {
            // View.setAlpha needs API level 11, so older builds keep full opacity.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.cardImage.setAlpha(trafficCoverItemDisplayRuleDataIsEnableAlpha);
            }
            this.mboundView0.setClickable(trafficCoverItemDisplayRuleDataIsEnable);
            this.mboundView3.setVisibility(trafficCoverItemDisplayRuleDataIsDisabledVisibility);
        }
        if ((dirtyFlags & 0x84L) != 0L) {
            ItemAdapter.setImageSrc(this.cardImage, trafficCoverItemCardArtResource);
            ItemAdapter.setInUseFlag(this.mboundView2, trafficCoverItemCardFaceCategory);
            TextViewBindingAdapter.setText(this.mboundView4, trafficCoverItemCardFaceDisplayName);
            // setPrice receives the whole item, possibly null, rather than a single field.
            ItemAdapter.setPrice(this.mboundView5, trafficCoverItem);
            ItemAdapter.setMidLineText(this.mboundView6, trafficCoverItemDisplayPrice);
        }
        if ((dirtyFlags & 0xc6L) != 0L) {
            this.mboundView2.setVisibility(trafficCoverItemAppliedDataIsAppliedVisibility);
        }
        if ((dirtyFlags & 0xa5L) != 0L) {
            // Runs under the same 0xa5 mask that computed midLinePriceVisibility, so the value
            // written is always a fresh one.
            this.mboundView6.setVisibility(midLinePriceVisibility);
        }
    }
}
