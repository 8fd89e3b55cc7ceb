/*
 * Concrete binding for view_phone. Its constructor maps the inflated tree into an array indexed by
 * the slots in viewIds and hands those views to the parent constructor. It also keeps slot 0, the
 * root LinearLayout, in its own field. There are no variables or observed fields, so the rebind
 * cycle only sets the dirty flag to 1 and clears it back to 0. That flag is always accessed under
 * the instance lock.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationcard.R;

public class ViewPhoneBindingImpl extends ViewPhoneBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Eleven child ids take slots 1 to 11. mapBindings is asked for 12 slots so that index 11
     * exists, and slot 0 holds the root.
     */
    @Nullable
    public static final SparseIntArray viewIds;
    /**
     * 1 marks a pending full rebind and 0 marks none.
     */
    public long mDirtyFlags;
    @NonNull
    public final LinearLayout mboundView0;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        return true;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.phone_num_text, 1);
        viewIds.put(R.id.phone_num_frame_layout, 2);
        viewIds.put(R.id.phoneNumErrorTipLayout, 3);
        viewIds.put(R.id.et_phoneNumber, 4);
        viewIds.put(R.id.ll_verify_code, 5);
        viewIds.put(R.id.tv_input_verify_code_tip, 6);
        viewIds.put(R.id.tv_input_verify_code_title, 7);
        viewIds.put(R.id.errorVerifyCode, 8);
        viewIds.put(R.id.et_verifyCode, 9);
        viewIds.put(R.id.tv_verifyCodeState, 10);
        viewIds.put(R.id.show_phone_number, 11);
    }

    public ViewPhoneBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 12, includes, viewIds));
    }

    public ViewPhoneBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Each cast uses the slot from the static block. For example, errorVerifyCode maps to 8
        // and feeds the first argument, et_verifyCode maps to 9 and becomes etVerifyCode, and
        // show_phone_number maps to 11 and becomes showPhoneNumber.
        super(dataBindingComponent, view, 0, (HwErrorTipTextLayout) objArr[8], (ClearEditTextWithLine) objArr[4], (ClearEditTextWithLine) objArr[9], (LinearLayout) objArr[5], (HwErrorTipTextLayout) objArr[3], (FrameLayout) objArr[2], (TextView) objArr[1], (HwTextView) objArr[11], (TextView) objArr[6], (TextView) objArr[7], (TextView) objArr[10]);
        // All bits start set. invalidateAll then narrows this to 1 and requests a rebind, so a
        // pending binding is reported until executeBindings runs.
        this.mDirtyFlags = -1;
        LinearLayout linearLayout = (LinearLayout) objArr[0];
        this.mboundView0 = linearLayout;
        // Clears the root's plain tag after mapping, before setRootTag stores this binding on the
        // root view.
        linearLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Only resets the flag, since there are no expressions to evaluate or views to update.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
