/*
 * Concrete binding for the authentication layout. It finds 28 views by id in one pass, gives 27 of
 * them to the abstract parent and keeps the root FrameLayout in its own field. A single dirty flag
 * records whether a rebind is pending. There are no variables or observable fields, so the bind
 * cycle only switches that flag between 1 (pending) and 0 (done).
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.widget.SlideBackScrollView;
import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.transportationridecode.view.widget.CommonLoadingView;
import com.huawei.wallet.transportationridecode.view.widget.RideCodeSmsView;

public class RideCodeAuthBindingImpl extends RideCodeAuthBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Every bit is set at construction, so the binding reports pending work until the first
     * executeBindings.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final FrameLayout rootFrame;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // The id named layout feeds slot 1, which becomes contentLayout, so the field name does
        // not match the id.
        sparseIntArray.put(R.id.layout, 1);
        sViewsWithIds.put(R.id.bottom_layout, 2);
        sViewsWithIds.put(R.id.agree_layout, 3);
        sViewsWithIds.put(R.id.check_box, 4);
        // The id tv_argeement feeds slot 5, which becomes tvAgreement.
        sViewsWithIds.put(R.id.tv_argeement, 5);
        sViewsWithIds.put(R.id.btn_auth_layout, 6);
        sViewsWithIds.put(R.id.btn_auth, 7);
        sViewsWithIds.put(R.id.tv_real_name, 8);
        sViewsWithIds.put(R.id.regist_layout, 9);
        sViewsWithIds.put(R.id.tv_auth, 10);
        sViewsWithIds.put(R.id.input_layout, 11);
        sViewsWithIds.put(R.id.tv_name, 12);
        sViewsWithIds.put(R.id.name_edit_tip, 13);
        sViewsWithIds.put(R.id.name_input_edit, 14);
        sViewsWithIds.put(R.id.tv_id_num, 15);
        sViewsWithIds.put(R.id.id_edit_tip, 16);
        sViewsWithIds.put(R.id.id_input_edit, 17);
        sViewsWithIds.put(R.id.tv_mobile, 18);
        sViewsWithIds.put(R.id.tel_edit_tip, 19);
        sViewsWithIds.put(R.id.tel_input_edit, 20);
        sViewsWithIds.put(R.id.sms_view, 21);
        sViewsWithIds.put(R.id.payment_layout, 22);
        sViewsWithIds.put(R.id.bank_card_layout, 23);
        sViewsWithIds.put(R.id.bank_card_tip, 24);
        sViewsWithIds.put(R.id.bank_card_name, 25);
        sViewsWithIds.put(R.id.payment_tip, 26);
        sViewsWithIds.put(R.id.loading_layout, 27);
    }

    public RideCodeAuthBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root's view tree once and places each view whose id appears in
        // sViewsWithIds into the matching slot of a 28-element array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }

    public RideCodeAuthBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's parameter order, not slot order. Slot 3 goes first as
        // agreeLayout, slot 23 as bankCardLayout, slot 1 as contentLayout and slot 8 last as
        // tvRealName.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[3], (RelativeLayout) bindings[23], (HwTextView) bindings[25], (HwTextView) bindings[24], (LinearLayout) bindings[2], (HwButton) bindings[7], (HwColumnLinearLayout) bindings[6], (HwCheckBox) bindings[4], (HwErrorTipTextLayout) bindings[16], (ClearEditTextWithLine) bindings[17], (HwAdvancedCardView) bindings[11], (RelativeLayout) bindings[1], (CommonLoadingView) bindings[27], (HwErrorTipTextLayout) bindings[13], (ClearEditTextWithLine) bindings[14], (HwAdvancedCardView) bindings[22], (HwTextView) bindings[26], (SlideBackScrollView) bindings[9], (RideCodeSmsView) bindings[21], (HwErrorTipTextLayout) bindings[19], (ClearEditTextWithLine) bindings[20], (HwTextView) bindings[5], (HwTextView) bindings[10], (HwTextView) bindings[15], (HwTextView) bindings[18], (HwTextView) bindings[12], (HwTextView) bindings[8]);
        // rootFrame can only be assigned after super returns, because the parent has no field for
        // it. Its tag is then cleared before setRootTag links the binding to root and
        // invalidateAll schedules the first pass.
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only one flag bit is used, so assigning 1 outright marks the whole binding dirty.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings use to write
        // it, so a check from another thread sees a consistent value.
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id without storing anything.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
