/*
 * Binds the privilege-remain layout. mapBindings fills a nine-slot array, and the long constructor
 * reorders slots 1 to 8 into the superclass's alphabetical parameter list, keeping the scroll-view
 * root in slot 0. invalidateAll sets a single dirty-flag word, and executeBindings clears it, with
 * no variables or observed fields involved.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.wallet.transportationcard.R;

public class FragmentNoPrepayPrivilegeRemainBindingImpl extends FragmentNoPrepayPrivilegeRemainBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_img, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.sub_content, 3);
        sViewsWithIds.put(R.id.privilege_ha, 4);
        sViewsWithIds.put(R.id.privilege_rv, 5);
        sViewsWithIds.put(R.id.benefit_banner, 6);
        sViewsWithIds.put(R.id.agreement_cb, 7);
        // Slots follow layout order, so agreement_cb and agreement_tv take 7 and 8 yet come first
        // in the constructor call.
        sViewsWithIds.put(R.id.agreement_tv, 8);
    }
    // views
    @androidx.annotation.NonNull
    public final com.huawei.wallet.ui.carddisplay.HwScrollView mboundView0;

    public FragmentNoPrepayPrivilegeRemainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The size 9 is the root plus the eight ids; sIncludes is null, so no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public FragmentNoPrepayPrivilegeRemainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed local fields. As an example of the ordering, subContent is the
        // last argument but reads slot 3, and privilegeHa reads slot 4. A cast throws
        // ClassCastException if the layout declares another type under that id.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (com.huawei.nfc.carrera.ui.bus.widget.BenefitsBannerView) bindings[6]
            , (com.huawei.wallet.ui.view.imageview.RoundedImageView) bindings[1]
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[2]
            , (com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView) bindings[4]
            , (com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView) bindings[5]
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[3]
            );
        this.mboundView0 = (com.huawei.wallet.ui.carddisplay.HwScrollView) bindings[0];
        // Clears the root's tag that mapBindings read, then setRootTag links this binding to the
        // view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first pass is scheduled.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and reports true whatever the id.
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
            // Clearing the flags is the whole pass, since no view takes a bound value.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
