/*
 * Binds a TrafficCoverItem to a horizontal card-cover row made of a card image, category, name,
 * info and price text, and an icon. Setters and observable-field callbacks only OR bits into
 * dirtyFlags and request a rebind. executeBindings later takes a snapshot of those bits, clears
 * them, and refreshes only the views whose masks intersect the snapshot. During each pass it
 * re-registers the item's DisplayRuleData and AppliedData as observed local fields 0 and 1, so
 * their later property changes come back through onFieldChange. Bit meanings: 1 and 2 mark
 * DisplayRuleData or AppliedData wholly changed, 4 the item set, 16 enabled, 32 priceVisible, 64
 * applied, and 128 full invalidation.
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

public class SolidCardCoverItemHorLayoutBindingImpl extends SolidCardCoverItemHorLayoutBinding {
    /**
     * Null here, so this layout has no included sub-layouts to map.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    /**
     * Null, so every bound view is located by its binding tag rather than by resource id.
     */
    @Nullable
    public static final SparseIntArray VIEW_IDS = null;
    @NonNull
    public final TextView categoryView;
    /**
     * The -1 lasts only until the constructor's invalidateAll replaces it with bit 128; every read
     * and write goes through synchronized(this).
     */
    public long dirtyFlags = -1;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final HwImageView iconView;
    @NonNull
    public final TextView infoView;
    @NonNull
    public final TextView priceView;

    public SolidCardCoverItemHorLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: indices 0 to 6 receive the root layout, card image, category, icon, name,
        // info and price views, matching the casts in the three-argument constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDED_LAYOUTS, VIEW_IDS));
    }

    public SolidCardCoverItemHorLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable local fields that updateRegistration fills: slot 0 for
        // DisplayRuleData and slot 1 for AppliedData.
        super(bindingComponent, root, 2, (CardImage) bindings[1]);
        // Clearing each view's tag removes the marker that mapBindings used to find it.
        this.cardImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.categoryView = (TextView) bindings[2];
        this.categoryView.setTag(null);
        this.iconView = (HwImageView) bindings[3];
        this.iconView.setTag(null);
        this.nameView = (TextView) bindings[4];
        this.nameView.setTag(null);
        this.infoView = (TextView) bindings[5];
        this.infoView.setTag(null);
        this.priceView = (TextView) bindings[6];
        this.priceView.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills every view even before any
        // variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only invalidation sets bit 128, and 128 is part of every mask tested in
            // executeBindings (132, 149, 165, 198, 247), so the next pass refreshes all views.
            this.dirtyFlags = 128;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true only for the two variables this layout declares; any other id is rejected
        // with false.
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
    public void setTrafficCoverItem(@Nullable TrafficCoverItem trafficCoverItem) {
        // Setting the item marks bit 4, which is in masks 132, 149, 165 and 198, so a new item
        // refreshes text, image, enabled state, price visibility and category visibility together.
        this.mTrafficCoverItem = trafficCoverItem;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.trafficCoverItem);
        super.requestRebind();
    }

    @Override
    public void setItemAdapter(@Nullable ItemAdapter itemAdapter) {
        // Only stores the adapter. It sets no dirty bit and requests no rebind, and
        // executeBindings calls ItemAdapter's static methods instead of reading this field.
        this.mItemAdapter = itemAdapter;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId follows the slot numbers passed to updateRegistration in executeBindings;
        // returning true makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onDisplayRuleDataChange((DisplayRuleData) object, fieldId);
            case 1:
                return onAppliedDataChange((AppliedData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onDisplayRuleDataChange(DisplayRuleData object, int fieldId) {
        // A whole-object change sets bit 1, which is in both the enabled mask 149 and the price
        // mask 165. The enabled and priceVisible properties get the narrower bits 16 and 32, so
        // only their own dependent views refresh.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == BR.enabled) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        } else if (fieldId != BR.priceVisible) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        }
    }

    private boolean onAppliedDataChange(AppliedData object, int fieldId) {
        // Bit 2 (whole AppliedData) and bit 64 (applied property) appear only in masks 198 and
        // 247, so they refresh just the category view's visibility.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (fieldId != BR.applied) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a change that arrives mid-pass sets fresh
            // bits and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TrafficCoverItem trafficCoverItem = this.mTrafficCoverItem;
        CardArtResource cardArtResource;
        String categoryName;
        String cardName;
        String displayPrice;
        boolean isEnabled;
        boolean isDisplayPrice;
        float enabledImageAlpha;
        int iconViewVisibility;
        int categoryViewVisibility;
        // 247 is the union of every input bit; if none is set, no getter is called and the locals
        // keep neutral defaults.
        if ((247 & dirtyFlags) != 0) {
            // Text and image inputs come only from the item, so they are re-read only on bit 4 or
            // 128; a null item leaves them null.
            if ((dirtyFlags & 132) != 0 && trafficCoverItem != null) {
                cardArtResource = trafficCoverItem.getCardArtResource();
                cardName = trafficCoverItem.getCardFaceDisplayName();
                categoryName = trafficCoverItem.getCardFaceCategory();
                displayPrice = trafficCoverItem.getDisplayPrice();
            } else {
                cardArtResource = null;
                cardName = null;
                categoryName = null;
                displayPrice = null;
            }
            if ((dirtyFlags & 181) != 0) {
                DisplayRuleData displayRuleData = trafficCoverItem != null ? trafficCoverItem.getDisplayRuleData() : null;
                // Re-registering on every pass moves observation to the current item's
                // DisplayRuleData, or drops it when that is null.
                updateRegistration(0, displayRuleData);
                if ((dirtyFlags & 149) != 0) {
                    // Missing rule data counts as disabled. Example: enabled false gives alpha
                    // 0.38, a non-clickable row and the icon at 0 (VISIBLE); enabled true gives
                    // alpha 1.0 and the icon at 8 (GONE).
                    isEnabled = displayRuleData != null ? displayRuleData.isEnabled() : false;
                    if ((dirtyFlags & 149) != 0) {
                        // The high bits OR'd into this local copy mark which branch was taken; the
                        // field itself is not touched.
                        dirtyFlags |= isEnabled ? 32768 : 16384;
                    }
                    enabledImageAlpha = isEnabled ? 1.0f : 0.38f;
                    boolean isDisabled = !isEnabled;
                    if ((dirtyFlags & 149) != 0) {
                        dirtyFlags |= isDisabled ? 512 : 256;
                    }
                    iconViewVisibility = isDisabled ? 0 : 8;
                } else {
                    iconViewVisibility = 0;
                    enabledImageAlpha = 0.0f;
                    isEnabled = false;
                }
                if ((dirtyFlags & 165) != 0) {
                    isDisplayPrice = displayRuleData != null ? displayRuleData.isPriceVisible() : false;
                    if ((dirtyFlags & 165) != 0) {
                        // Of these branch bits, only 4096 (isPriceVisible false in this pass) is
                        // read again, when hidePrice is computed below.
                        dirtyFlags |= isDisplayPrice ? 8192 : 4096;
                    }
                } else {
                    isDisplayPrice = false;
                }
            } else {
                isDisplayPrice = false;
                iconViewVisibility = 0;
                enabledImageAlpha = 0.0f;
                isEnabled = false;
            }
            if ((dirtyFlags & 198) != 0) {
                AppliedData appliedData = trafficCoverItem != null ? trafficCoverItem.getAppliedData() : null;
                // Slot 1 tracks the current item's AppliedData, so a later applied change reaches
                // onAppliedDataChange.
                updateRegistration(1, appliedData);
                boolean isApplied = appliedData != null ? appliedData.isApplied() : false;
                if ((dirtyFlags & 198) != 0) {
                    dirtyFlags |= isApplied ? 2048 : 1024;
                }
                // The category view is VISIBLE (0) only while the cover is applied, and GONE (8)
                // otherwise.
                categoryViewVisibility = isApplied ? 0 : 8;
            } else {
                categoryViewVisibility = 0;
            }
        } else {
            cardArtResource = null;
            displayPrice = null;
            cardName = null;
            categoryName = null;
            enabledImageAlpha = 0.0f;
            categoryViewVisibility = 0;
            isDisplayPrice = false;
            isEnabled = false;
            iconViewVisibility = 0;
        }
        // Together with the override below, priceView is GONE when isPriceVisible is true, or when
        // it is false and the item is null or its card-face price is 0. Example: price 0 with
        // priceVisible false sets bit 4096, so hidePrice is true and the visibility is 8.
        boolean hidePrice = (4096 & dirtyFlags) != 0
                && (trafficCoverItem == null || trafficCoverItem.getCardFacePrice() == 0);
        int priceViewVisibility;
        if ((dirtyFlags & 165) != 0) {
            if (isDisplayPrice) {
                hidePrice = true;
            }
            if ((dirtyFlags & 165) != 0) {
                dirtyFlags |= hidePrice ? 131072 : 65536;
            }
            priceViewVisibility = hidePrice ? 8 : 0;
        } else {
            priceViewVisibility = 0;
        }
        if ((dirtyFlags & 149) != 0) {
            // View.setAlpha exists only from API 11, so older builds skip the dimming.
            if (getBuildSdkInt() >= 11) {
                this.cardImage.setAlpha(enabledImageAlpha);
            }
            this.rootLayout.setClickable(isEnabled);
            this.iconView.setVisibility(iconViewVisibility);
        }
        // A change to enabled alone (dirty 16) fails mask 132, so these text and image setters are
        // skipped and only the 149 block above runs.
        if ((dirtyFlags & 132) != 0) {
            ItemAdapter.setImageSrc(this.cardImage, cardArtResource);
            ItemAdapter.setInUseFlag(this.categoryView, categoryName);
            TextViewBindingAdapter.setText(this.nameView, cardName);
            // The info view receives the whole item rather than one of its fields.
            ItemAdapter.setPrice(this.infoView, trafficCoverItem);
            ItemAdapter.setMidLineText(this.priceView, displayPrice);
        }
        if ((dirtyFlags & 198) != 0) {
            this.categoryView.setVisibility(categoryViewVisibility);
        }
        if ((dirtyFlags & 165) != 0) {
            // Runs only when bit 1, 4, 32 or 128 was set, the same condition under which
            // priceViewVisibility was computed.
            this.priceView.setVisibility(priceViewVisibility);
        }
    }
}
