/*
 * Concrete binding for item_no_prepay_privilege that copies a TransPrivilegeBean's title,
 * subtitle, content, icon and background URL into six views. setPrivilegeItem sets bit 0x1 and
 * invalidateAll sets bit 0x2. Either bit makes executeBindings read the bean and push every value
 * through NoPrepayPrivilegeSimpleAdapter's loaders and TextViewBindingAdapter.setText.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.nfc.carrera.logic.cardinfo.model.TransPrivilegeBean;
import com.huawei.nfc.carrera.ui.bus.adapter.NoPrepayPrivilegeSimpleAdapter;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationcard.BR;

public class ItemNoPrepayPrivilegeBindingImpl extends ItemNoPrepayPrivilegeBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id table: all six views carry binding tags, so mapBindings finds each one that way.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    /**
     * The card root, subtitle and content views live only on this subclass, so code holding the
     * abstract type cannot reach them.
     */
    @NonNull
    public final HwAdvancedCardView cardView;
    @NonNull
    public final HwTextView subTitleText;
    @NonNull
    public final HwTextView contentText;

    public ItemNoPrepayPrivilegeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root card at 0 and the five bound views at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ItemNoPrepayPrivilegeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1] becomes backgroundImage, bindings[2] iconImage and bindings[3] titleText;
        // slots 0, 4 and 5 are kept below.
        super(bindingComponent, root, 0
            , (HwImageView) bindings[1]
            , (HwImageView) bindings[2]
            , (HwTextView) bindings[3]
            );
        // Every view's binding tag is cleared, since all six were found by tag.
        this.backgroundImage.setTag(null);
        this.iconImage.setTag(null);
        this.cardView = (HwAdvancedCardView) bindings[0];
        this.cardView.setTag(null);
        this.subTitleText = (HwTextView) bindings[4];
        this.subTitleText.setTag(null);
        this.contentText = (HwTextView) bindings[5];
        this.contentText.setTag(null);
        this.titleText.setTag(null);
        // Stores this binding on the root and schedules the first full rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 drops a pending 0x1 harmlessly, because both checks in
                // executeBindings test 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.privilegeItem is accepted; any other id returns false. A value of another type
        // for that id throws ClassCastException.
        if (BR.privilegeItem == variableId) {
            setPrivilegeItem((TransPrivilegeBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPrivilegeItem(@Nullable TransPrivilegeBean PrivilegeItem) {
        this.mPrivilegeItem = PrivilegeItem;
        synchronized(this) {
            // ORs in 0x1, so a pending full invalidation is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.privilegeItem);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a setter racing this pass sets bits for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String backgroundUrl = null;
        String content = null;
        // The bean is read once into a local, so a concurrent setter cannot change it halfway
        // through.
        TransPrivilegeBean privilegeItem = mPrivilegeItem;
        String icon = null;
        String subTitle = null;
        String title = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null bean, all five values stay null and are still passed on below, so
                // the views are updated with nulls rather than left as they were.
                if (privilegeItem != null) {
                    title = privilegeItem.getTitle();
                    backgroundUrl = privilegeItem.getBackgroundUrl();
                    content = privilegeItem.getContent();
                    subTitle = privilegeItem.getSubTitle();
                    icon = privilegeItem.getIcon();
                }
        }
        // All five views are updated together on any set bit; no view is updated on its own.
        if ((dirtyFlags & 0x3L) != 0) {
            NoPrepayPrivilegeSimpleAdapter.loadBackgroundImage(this.backgroundImage, backgroundUrl);
            NoPrepayPrivilegeSimpleAdapter.loadIconImage(this.iconImage, icon);
            TextViewBindingAdapter.setText(this.subTitleText, subTitle);
            TextViewBindingAdapter.setText(this.contentText, content);
            TextViewBindingAdapter.setText(this.titleText, title);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
