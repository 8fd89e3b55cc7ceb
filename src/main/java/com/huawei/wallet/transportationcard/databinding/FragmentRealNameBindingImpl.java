/*
 * Concrete binding for fragment_real_name. It maps the layout's views into a 17-slot array, casts
 * each slot into the fields of FragmentRealNameBinding, and then keeps only a dirty-flag word. No
 * variables or observed fields exist here, so a rebind only clears the flags and never changes a
 * view.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.customview.widget.ScrollToTopNestedScrollView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.gtrain.view.customview.PhoneView;

public class FragmentRealNameBindingImpl extends FragmentRealNameBinding {
    /**
     * No included layouts, so mapping looks only at this layout's own views.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. For example, R.id.btnKnow maps to 7,
     * and the constructor casts bindings[7] into knowButton. Slot 0 is reserved for the root, so
     * the ids use slots 1 to 16.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.loadingLayout, 1);
        sViewsWithIds.put(R.id.rlVerifyFail, 2);
        sViewsWithIds.put(R.id.verify_fail_icon, 3);
        sViewsWithIds.put(R.id.tv_verify_fail, 4);
        sViewsWithIds.put(R.id.tv_verify_fail_reason, 5);
        sViewsWithIds.put(R.id.btn_know_column, 6);
        sViewsWithIds.put(R.id.btnKnow, 7);
        sViewsWithIds.put(R.id.scrollRealName, 8);
        sViewsWithIds.put(R.id.realNameTip, 9);
        sViewsWithIds.put(R.id.nameError, 10);
        sViewsWithIds.put(R.id.et_Name, 11);
        sViewsWithIds.put(R.id.cftCodeError, 12);
        sViewsWithIds.put(R.id.et_cftCode, 13);
        sViewsWithIds.put(R.id.phoneView, 14);
        sViewsWithIds.put(R.id.btn_open_column, 15);
        sViewsWithIds.put(R.id.btn_open, 16);
    }
    /**
     * The root RelativeLayout from slot 0, kept only in this subclass.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    public FragmentRealNameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the slot count: the root at 0 plus the 16 listed ids. mapBindings walks the view
        // tree and stores each view with a listed id at its slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    public FragmentRealNameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (HwButton) bindings[7]
            , (HwColumnLinearLayout) bindings[6]
            , (HwButton) bindings[16]
            , (HwColumnLinearLayout) bindings[15]
            , (HwErrorTipTextLayout) bindings[12]
            , (ClearEditTextWithLine) bindings[13]
            , (ClearEditTextWithLine) bindings[11]
            , (View) bindings[1]
            , (HwErrorTipTextLayout) bindings[10]
            , (PhoneView) bindings[14]
            , (TextView) bindings[9]
            , (RelativeLayout) bindings[2]
            , (ScrollToTopNestedScrollView) bindings[8]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (ImageView) bindings[3]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the plain tag the inflated root carried for the runtime. setRootTag then stores
        // this binding on the root so it can be found from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x1 is the only bit this binding uses, and it also
                // overwrites the all-ones initial value.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
