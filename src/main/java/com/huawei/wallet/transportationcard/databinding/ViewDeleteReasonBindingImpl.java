/*
 * Concrete binding for the delete-reason layout: mapBindings fills a nine-slot array with the root
 * scroll view and the eight views listed by id. The constructor casts them into the parent's
 * fields, and a dirty-flag word records whether a binding pass is still due. That pass binds no
 * values and only clears the flag.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.transportationcard.R;

public class ViewDeleteReasonBindingImpl extends ViewDeleteReasonBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The refund views take slots 1 and 2 and the reasons take 3 to 8. So checkbox_reason1 in
        // slot 3 becomes reason1Radio, and checkbox_reason6 in slot 8 becomes reason6Radio.
        sViewsWithIds.put(R.id.refund_tips, 1);
        sViewsWithIds.put(R.id.refund_tips_desc, 2);
        sViewsWithIds.put(R.id.checkbox_reason1, 3);
        sViewsWithIds.put(R.id.checkbox_reason2, 4);
        sViewsWithIds.put(R.id.checkbox_reason3, 5);
        sViewsWithIds.put(R.id.checkbox_reason4, 6);
        sViewsWithIds.put(R.id.checkbox_reason5, 7);
        sViewsWithIds.put(R.id.checkbox_reason6, 8);
    }
    /**
     * Root scroll view from slot 0, kept here because it has no entry in the id table.
     */
    @NonNull
    public final android.widget.ScrollView mboundView0;

    public ViewDeleteReasonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root plus the eight ids.
        this(bindingComponent, root, ViewDeleteReasonBindingImpl.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public ViewDeleteReasonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        // Raises the dirty flag and schedules the first pass, so hasPendingBindings is true right
        // after construction.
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
            // Any nonzero value, including the initial all-bits value, counts as pending.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
