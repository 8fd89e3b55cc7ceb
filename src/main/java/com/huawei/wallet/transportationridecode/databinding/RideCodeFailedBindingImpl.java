/*
 * Finds seventeen child views of the ride_code_failed layout by id, passes them to
 * RideCodeFailedBinding, and keeps the FrameLayout root itself. One child is a ViewStub. It is
 * wrapped in a ViewStubProxy that is told this binding contains it, so the stub's own binding is
 * nested under this one once the stub is inflated. Rebinding tracks one dirty bit: the constructor
 * sets it through invalidateAll, and executeBindings clears it and then runs the bindings of the
 * inflated stub, if there is one.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewStubProxy;

import com.huawei.wallet.transportationridecode.R;

public class RideCodeFailedBindingImpl extends RideCodeFailedBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    @NonNull
    public final android.widget.FrameLayout mboundView0;

    static {
        // Slot numbers index the array that mapBindings fills. Slot 0 is the root and the ids use
        // slots 1 through 17, so 18 is passed below.
        sViewsWithIds.put(R.id.failed_layout, 1);
        sViewsWithIds.put(R.id.img_qr_fail, 2);
        sViewsWithIds.put(R.id.failed_tip, 3);
        sViewsWithIds.put(R.id.repay_layout, 4);
        sViewsWithIds.put(R.id.tv_repay_money_tip, 5);
        sViewsWithIds.put(R.id.tv_repay_money, 6);
        sViewsWithIds.put(R.id.line_layout, 7);
        sViewsWithIds.put(R.id.tv_line_tip, 8);
        sViewsWithIds.put(R.id.tv_line_detail, 9);
        sViewsWithIds.put(R.id.failed_desc, 10);
        // Slot 11 holds a ViewStub, which is why the constructor wraps this slot in a proxy
        // instead of casting it to a widget type.
        sViewsWithIds.put(R.id.vs_repay_detail_layout, 11);
        sViewsWithIds.put(R.id.failed_btn, 12);
        sViewsWithIds.put(R.id.not_support_layout, 13);
        sViewsWithIds.put(R.id.img_not_support, 14);
        sViewsWithIds.put(R.id.tv_not_support_tip, 15);
        sViewsWithIds.put(R.id.btn_choose, 16);
        sViewsWithIds.put(R.id.loading_layout, 17);
    }

    public RideCodeFailedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    public RideCodeFailedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's parameter order. For example, btnChoose comes from slot 16
        // (btn_choose) and btnFailed from slot 12 (failed_btn). Reordering either list binds the
        // wrong button without any compile error.
        super(bindingComponent, root, 0
            , (com.huawei.uikit.phone.hwbutton.widget.HwButton) bindings[16]
            , (com.huawei.uikit.phone.hwbutton.widget.HwButton) bindings[12]
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[10]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[3]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.huawei.wallet.transportationridecode.view.widget.CommonLoadingView) bindings[17]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[4]
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[9]
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[8]
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[15]
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[6]
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[5]
            , new ViewStubProxy((android.view.ViewStub) bindings[11])
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // This must run after super, which stores the proxy in repayDetailStub. Linking it lets
        // the stub's binding, once inflated, have this binding as its parent.
        this.repayDetailStub.setContainingBinding(this);
        setRootTag(root);
        // Sets the dirty bit and schedules the first rebind. The all-ones field initializer has
        // already run, so the value becomes 1.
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
            // Only this binding's own bit is read here; the nested stub binding is not consulted.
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
        // getBinding is null until the stub is inflated, so nothing is forwarded before then.
        // After inflation, the nested binding is executed together with this one.
        if (repayDetailStub.getBinding() != null) {
            executeBindingsOn(repayDetailStub.getBinding());
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
