/*
 * Binds the no-prepay deregister fragment layout. mapBindings fills a seven-slot array from the
 * inflated tree, and the long constructor casts slots 1 to 6 into the inherited view fields,
 * keeping the scroll-view root in slot 0. Binding state is a single dirty-flag word that
 * invalidateAll sets and executeBindings clears. No variables are stored and no fields are
 * observed.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.wallet.transportationcard.R;

public class FragmentNoPrepayDeregisterBindingImpl extends FragmentNoPrepayDeregisterBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_img, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.content1, 3);
        sViewsWithIds.put(R.id.content2, 4);
        sViewsWithIds.put(R.id.iv_content_3, 5);
        // content3 sits in slot 6 and iv_content_3 in slot 5, so the constructor passes
        // bindings[6] before bindings[5] to fit the superclass parameters content3, ivContent3.
        sViewsWithIds.put(R.id.content3, 6);
    }
    // views
    @androidx.annotation.NonNull
    public final com.huawei.wallet.ui.carddisplay.HwScrollView mboundView0;

    public FragmentNoPrepayDeregisterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The array size 7 covers the root plus six ids; sIncludes is null, so there are no
        // included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public FragmentNoPrepayDeregisterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the superclass to observe no local fields. Each cast must match the view
        // type the layout declares under that id, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.huawei.wallet.ui.view.imageview.RoundedImageView) bindings[1]
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[2]
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[3]
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[4]
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[6]
            , (com.huawei.uikit.phone.hwimageview.widget.HwImageView) bindings[5]
            );
        this.mboundView0 = (com.huawei.wallet.ui.carddisplay.HwScrollView) bindings[0];
        // Clears the root tag that mapBindings read, and setRootTag then links this binding to
        // root for later lookup.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so a first bind pass is scheduled.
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
        // Nothing is stored, and the result is true for every id.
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
            // Clearing the flags is all the pass does, since no view takes a bound value.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
