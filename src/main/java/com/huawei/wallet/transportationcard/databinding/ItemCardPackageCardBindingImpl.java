/*
 * Concrete binding for item_card_package_card that turns a TrafficCardListItem into the row's
 * title, card image, subtitle, line limits and status visibility. setTrafficCardItem and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the lock and updates only the views they call for. Bit 0x1 means the
 * item changed; bit 0x2 means a full invalidation, which additionally reapplies the elder-mode
 * line limits.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.customview.widget.WithIconTextView;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.cardmanager.CardManagerUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.util.ElderModeUtil;

public class ItemCardPackageCardBindingImpl extends ItemCardPackageCardBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only views without bound values are looked up by id, at slots 7 to 16. Slots 0 to 6 hold the
     * seven bound views, which are found by their binding tags; slot 0 is the root itemLayout.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.itemCardManagerCardLL, 7);
        sViewsWithIds.put(R.id.card_rl, 8);
        sViewsWithIds.put(R.id.angle_default_image, 9);
        sViewsWithIds.put(R.id.tv_cloud_type, 10);
        sViewsWithIds.put(R.id.itemCardManagerCardRL, 11);
        sViewsWithIds.put(R.id.operateBtn, 12);
        sViewsWithIds.put(R.id.item_card_package_card_txt_mark, 13);
        sViewsWithIds.put(R.id.iv_delete, 14);
        sViewsWithIds.put(R.id.card_item_view_divider, 15);
        sViewsWithIds.put(R.id.card_item_view_right_arrow, 16);
    }

    public ItemCardPackageCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: 0 to 6 for the tag-found views and 7 to 16 from the id table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    public ItemCardPackageCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads its view's slot; for example, bindings[4] becomes titleText and
        // bindings[0] the root itemLayout.
        super(bindingComponent, root, 0
            , (HwImageView) bindings[9]
            , (HwTextView) bindings[4]
            , (TextView) bindings[15]
            , (ImageView) bindings[16]
            , (RoundCornersImageView) bindings[1]
            , (HwTextView) bindings[3]
            , (ConstraintLayout) bindings[8]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[11]
            , (TextView) bindings[13]
            , (HwImageView) bindings[14]
            , (HwButton) bindings[12]
            , (HwTextView) bindings[6]
            , (WithIconTextView) bindings[5]
            , (HwTextView) bindings[10]
            , (TextView) bindings[2]
            );
        // Clears the binding tags on the seven tag-found views, including the root.
        this.titleText.setTag(null);
        this.cardImage.setTag(null);
        this.subtitleText.setTag(null);
        this.itemLayout.setTag(null);
        this.secondaryText.setTag(null);
        this.iconTextView.setTag(null);
        this.statusText.setTag(null);
        // Stores this binding on the root, then marks everything dirty for the first rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 drops any pending 0x1, which loses nothing because every 0x3 check
                // in executeBindings also matches 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, from either setter or invalidateAll, until
            // executeBindings clears the word.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.trafficCardItem is accepted; any other id returns false so the caller knows this
        // layout lacks it. A value of another type for that id throws ClassCastException at the
        // cast.
        if (BR.trafficCardItem == variableId) {
            setTrafficCardItem((TrafficCardListItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTrafficCardItem(@Nullable TrafficCardListItem TrafficCardItem) {
        // The field is stored before flagging, so any rebind triggered by the flag reads the new
        // item.
        this.mTrafficCardItem = TrafficCardItem;
        synchronized(this) {
            // ORs in 0x1 rather than assigning, so a pending full invalidation (0x2) survives.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.trafficCardItem);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter running during this rebind sets fresh
        // bits for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The item is read once; every later step uses this local even if the setter runs
        // meanwhile.
        TrafficCardListItem tCardItem = mTrafficCardItem;
        String tCardItemBackgroundUrl = null;
        String tCardItemIssueId = null;
        String tCardItemAlias = null;
        // Stays VISIBLE only when a pending item is read below.
        int statusVisibility = View.VISIBLE;

        if ((dirtyFlags & 0x2L) != 0) {
            dirtyFlags |= ElderModeUtil.isElderMode() ? 0x10L : 0x20L;
        }
        // Either bit causes the item to be read again. Example: after only setTrafficCardItem,
        // dirtyFlags is 0x1; 0x1 & 0x3 is nonzero, so this block runs, while the 0x2 checks fail
        // and the line limits are left alone. With a null item, all strings stay null and pending
        // stays false.
        if ((dirtyFlags & 0x3L) != 0) {
            boolean tCardItemPending = false;
            if (tCardItem != null) {
                tCardItemBackgroundUrl = tCardItem.getBackgroundUrl();
                tCardItemPending = tCardItem.isPending();
                tCardItemIssueId = tCardItem.getIssueId();
                tCardItemAlias = tCardItem.getAlias();
            }
            dirtyFlags |= tCardItemPending ? 0x8L : 0x4L;
            // A null item counts as not pending, so statusText is hidden.
            if (!tCardItemPending) {
                statusVisibility = View.GONE;
            }
        }
        // elder mode allows one more line of text
        if ((dirtyFlags & 0x2L) != 0) {
            // Applied only on a full invalidation (bit 0x2), so a change of elder mode shows after
            // invalidateAll, not after setting a new item. isElderMode is queried separately for
            // each of the three views.
            this.titleText.setMaxLines(ElderModeUtil.isElderMode() ? 3 : 2);
            this.secondaryText.setMaxLines(ElderModeUtil.isElderMode() ? 3 : 2);
            this.iconTextView.setMaxLines(ElderModeUtil.isElderMode() ? 3 : 2);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The helpers may receive nulls when no item is set. setCardImage gets the whole item,
            // while the other two get single fields.
            CardManagerUtils.setIssuerCardName(this.titleText, tCardItemIssueId, tCardItemAlias);
            CardManagerUtils.setCardImage(this.cardImage, tCardItem);
            CardManagerUtils.bindCardSubtitle(this.subtitleText, tCardItemIssueId, tCardItemBackgroundUrl);
            this.statusText.setVisibility(statusVisibility);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
