/*
 * Concrete binding for the collect-account dialog: it collects the seven id-tagged views plus the
 * root ScrollView into one array, hands them to the parent's final fields and tracks a single
 * dirty flag. The layout declares no variables and no observed fields, so a rebind only clears
 * that flag and never writes to any view.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.transportationcard.R;

public class TransportationDialogCollectAlipayAccountBindingImpl extends TransportationDialogCollectAlipayAccountBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, with every bit set, so hasPendingBindings already reports true before the
     * constructor's invalidateAll runs.
     */
    public long mDirtyFlags = -1;
    @NonNull
    public final ScrollView mboundView0;

    static {
        sViewsWithIds.put(R.id.tv_dialog_title, 1);
        sViewsWithIds.put(R.id.tipContent1Tv, 2);
        sViewsWithIds.put(R.id.tipContent2Tv, 3);
        sViewsWithIds.put(R.id.et_account_name, 4);
        sViewsWithIds.put(R.id.et_account, 5);
        sViewsWithIds.put(R.id.cancel_verify_error_text, 6);
        sViewsWithIds.put(R.id.et_confirm_account, 7);
    }

    public TransportationDialogCollectAlipayAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array length: slot 0 for the root plus slots 1 to 7 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public TransportationDialogCollectAlipayAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers must agree with sViewsWithIds. For example, R.id.cancel_verify_error_text
        // maps to 6, so bindings[6] becomes cancelVerifyErrorLayout. A view of another type in a
        // slot fails the cast with ClassCastException. The 0 says no local fields are observed.
        super(bindingComponent, root, 0, (HwErrorTipTextLayout) bindings[6], (ClearEditTextWithLine) bindings[5], (ClearEditTextWithLine) bindings[4], (ClearEditTextWithLine) bindings[7], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[1]);
        this.mboundView0 = (ScrollView) bindings[0];
        // Clears the root's own tag before setRootTag stores this binding on the root, so later
        // lookups on that view return this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Written under the instance lock that hasPendingBindings and executeBindings also
            // take, so the flag is never read half-updated.
            this.mDirtyFlags = 1;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist in this layout, so any id is reported as accepted and the value is
        // dropped.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can ever schedule a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With no variables there is nothing to push to the views. Clearing the flag is the
            // whole rebind, and hasPendingBindings returns false until the next invalidateAll.
            this.mDirtyFlags = 0;
        }
    }
}
