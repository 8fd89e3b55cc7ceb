/*
 * Concrete binding for the benefits card layout: mapBindings walks the root's tree and places each
 * view found by id into an eight-slot array. The constructor casts the slots into the parent's
 * fields and keeps the root card separately. A dirty-flag word tracks whether a binding pass is
 * pending, and the pass only resets it.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.transportationcard.R;

public class ViewBenefitsBindingImpl extends ViewBenefitsBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers are not in the parent's parameter order. For example, card_welfare sits in
        // slot 7 and becomes benefitList, while benefit_banner in slot 6 becomes benefitBanner.
        sViewsWithIds.put(R.id.layout_benefits, 1);
        sViewsWithIds.put(R.id.layout_title, 2);
        sViewsWithIds.put(R.id.tv_card_welfare, 3);
        sViewsWithIds.put(R.id.tag_1, 4);
        sViewsWithIds.put(R.id.tag_2, 5);
        sViewsWithIds.put(R.id.benefit_banner, 6);
        sViewsWithIds.put(R.id.card_welfare, 7);
    }
    /**
     * The layout's root card, taken from slot 0; it has no entry in the id table, so the parent
     * class exposes no field for it.
     */
    @NonNull
    public final com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView mboundView0;

    public ViewBenefitsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the slot count: the root plus the seven ids above.
        this(bindingComponent, root, ViewBenefitsBindingImpl.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ViewBenefitsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.huawei.nfc.carrera.ui.bus.widget.BenefitsBannerView) bindings[6]
            , (com.huawei.nfc.carrera.ui.bus.widget.MyListView) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (com.huawei.wallet.multilang.MultiLanguageTextView) bindings[4]
            , (com.huawei.wallet.multilang.MultiLanguageTextView) bindings[5]
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[3]
            );
        this.mboundView0 = (com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView) bindings[0];
        // Clears the root card's tag before setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resets the flag that invalidateAll set, so hasPendingBindings returns false until
            // the next invalidation.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
