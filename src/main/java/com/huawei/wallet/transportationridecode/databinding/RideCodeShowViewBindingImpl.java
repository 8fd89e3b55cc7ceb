/*
 * Concrete binding for ride_code_show_view, a layout with no variables. A static table gives each
 * view that has an id a slot, and the view constructor asks mapBindings to fill a 26-entry array
 * from that table. The array constructor then hands the slots to the abstract parent in the
 * parent's parameter order. A binding pass only clears the dirty flag and, once the error stub has
 * been inflated with a binding of its own, runs that nested binding. The constructor ends with
 * invalidateAll, which schedules the first pass.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.transportationridecode.view.widget.CommonLoadingView;

public class RideCodeShowViewBindingImpl extends RideCodeShowViewBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Nonzero means a binding pass is pending. Every read and write happens inside
     * synchronized(this).
     */
    public long mDirtyFlags;
    @NonNull
    public final FrameLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.qr_code_layout, 1);
        sViewsWithIds.put(R.id.img_qr_code, 2);
        sViewsWithIds.put(R.id.refresh_layout, 3);
        sViewsWithIds.put(R.id.refresh_icon, 4);
        sViewsWithIds.put(R.id.refresh_text, 5);
        sViewsWithIds.put(R.id.error_layout, 6);
        sViewsWithIds.put(R.id.guide_layout, 7);
        sViewsWithIds.put(R.id.guide_icon, 8);
        sViewsWithIds.put(R.id.guide_name, 9);
        sViewsWithIds.put(R.id.guide_desc, 10);
        sViewsWithIds.put(R.id.btn_open, 11);
        sViewsWithIds.put(R.id.apply_success_layout, 12);
        sViewsWithIds.put(R.id.img_layout, 13);
        sViewsWithIds.put(R.id.check_layout, 14);
        sViewsWithIds.put(R.id.check_box, 15);
        sViewsWithIds.put(R.id.tv_tip, 16);
        sViewsWithIds.put(R.id.tv_success_tip, 17);
        sViewsWithIds.put(R.id.btn_know, 18);
        sViewsWithIds.put(R.id.failed_layout, 19);
        sViewsWithIds.put(R.id.img_qr_fail, 20);
        sViewsWithIds.put(R.id.fail_tip_view_more, 21);
        sViewsWithIds.put(R.id.fail_tip, 22);
        sViewsWithIds.put(R.id.fail_desc, 23);
        sViewsWithIds.put(R.id.btn_operate, 24);
        sViewsWithIds.put(R.id.loadView, 25);
    }

    public RideCodeShowViewBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 26, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // getBinding stays null until the ViewStub in slot 6 is inflated, and also when the
        // inflated layout has no binding, so the nested pass is skipped until then.
        if (this.errorLayout.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.errorLayout.getBinding());
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single dirty bit; requestRebind then schedules executeBindings rather than
            // running it here.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i2, Object obj, int i3) {
        // No observable fields are watched, so a change never marks this binding dirty.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i2, @Nullable Object obj) {
        // Returns true for every id and stores nothing, because the layout declares no variables.
        return true;
    }

    public RideCodeShowViewBindingImpl(DataBindingComponent component, View view, Object[] objArr) {
        // Each slot is cast to the type the parent expects at that position, which is not slot
        // order. For example, slot 12 becomes applySuccessLayout and slot 18 becomes btnKnow. Slot
        // 6 holds the raw ViewStub, which is wrapped in a ViewStubProxy here.
        super(component, view, 0, (RelativeLayout) objArr[12], (HwButton) objArr[18], (HwButton) objArr[11], (HwButton) objArr[24], (HwCheckBox) objArr[15], (RelativeLayout) objArr[14], new ViewStubProxy((ViewStub) objArr[6]), (HwTextView) objArr[23], (HwTextView) objArr[22], (HwTextView) objArr[21], (RelativeLayout) objArr[19], (HwTextView) objArr[10], (ImageView) objArr[8], (RelativeLayout) objArr[7], (HwTextView) objArr[9], (LinearLayout) objArr[13], (ImageView) objArr[2], (ImageView) objArr[20], (CommonLoadingView) objArr[25], (LinearLayout) objArr[1], (ImageView) objArr[4], (LinearLayout) objArr[3], (HwTextView) objArr[5], (HwTextView) objArr[17], (HwTextView) objArr[16]);
        // -1 sets every bit until invalidateAll below narrows the flags to 1 and schedules the
        // first pass.
        this.mDirtyFlags = -1;
        // Links the proxy to this binding so that the layout it inflates later is bound with this
        // binding's component.
        this.errorLayout.setContainingBinding(this);
        this.mboundView0 = (FrameLayout) objArr[0];
        // Clears the layout tag that mapBindings read to find the root.
        this.mboundView0.setTag((Object) null);
        // Stores this binding on the root view so that later lookups on that view return it.
        setRootTag(view);
        invalidateAll();
    }
}
