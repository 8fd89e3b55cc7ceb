/*
 * Concrete binding for the real-name dialog: mapBindings gathers the root RelativeLayout and nine
 * id-tagged views into a ten-slot array, and the constructor casts each slot onto a parent field.
 * A single dirty flag is the only state. Because the layout has no variables or observed fields,
 * executeBindings clears that flag and leaves the views untouched.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.customview.widget.ScrollToTopNestedScrollView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.gtrain.view.customview.PhoneView;

public class TransportationDialogRealNameBindingImpl extends TransportationDialogRealNameBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1 sets every bit, so the binding counts as pending from the moment it is created.
     */
    public long mDirtyFlags = -1;
    @NonNull
    public final RelativeLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.loadingLayout, 1);
        sViewsWithIds.put(R.id.scrollRealName, 2);
        sViewsWithIds.put(R.id.tv_dialog_title, 3);
        sViewsWithIds.put(R.id.realNameTip, 4);
        sViewsWithIds.put(R.id.nameError, 5);
        sViewsWithIds.put(R.id.et_Name, 6);
        sViewsWithIds.put(R.id.cftCodeError, 7);
        sViewsWithIds.put(R.id.et_cftCode, 8);
        sViewsWithIds.put(R.id.phoneView, 9);
    }

    public TransportationDialogRealNameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 sizes the array for the root at slot 0 and the nine mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public TransportationDialogRealNameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Every cast must agree with the slot table. For example, R.id.et_cftCode maps to 8, so
        // bindings[8] becomes cftCodeInput, and R.id.loadingLayout at 1 is passed as a plain View.
        // A type mismatch throws ClassCastException. 0 means no observed local fields.
        super(bindingComponent, root, 0, (HwErrorTipTextLayout) bindings[7], (ClearEditTextWithLine) bindings[8], (ClearEditTextWithLine) bindings[6], (View) bindings[1], (HwErrorTipTextLayout) bindings[5], (PhoneView) bindings[9], (TextView) bindings[4], (ScrollToTopNestedScrollView) bindings[2], (TextView) bindings[3]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root's tag is cleared and then replaced through setRootTag with this binding, so the
        // root view can later be resolved back to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The same lock guards every read and write of mDirtyFlags in this class.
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
        // The layout declares no variables, so every id is claimed and the value is discarded.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, this always reports that nothing changed.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Resetting the flag is the entire rebind. hasPendingBindings stays false afterwards
            // until invalidateAll sets the flag again.
            this.mDirtyFlags = 0;
        }
    }
}
