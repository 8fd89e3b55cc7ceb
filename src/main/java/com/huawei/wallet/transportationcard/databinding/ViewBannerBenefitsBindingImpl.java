/*
 * Builds the concrete binding for the banner layout: mapBindings collects the views into an array,
 * and each slot is cast to its field type. A flag records whether a rebind is pending, and
 * executeBindings binds no values and only clears that flag.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.transportationcard.R;

public class ViewBannerBenefitsBindingImpl extends ViewBannerBenefitsBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are array slots, with slot 0 reserved for the root. Here
        // benefits_rv fills slot 1 and becomes bannerPager, and benefits_dots fills slot 2 and
        // becomes dotsIndicator.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.benefits_rv, 1);
        sViewsWithIds.put(R.id.benefits_dots, 2);
    }

    public ViewBannerBenefitsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array size: the root plus the two ids in sViewsWithIds.
        this(bindingComponent, root, ViewBannerBenefitsBindingImpl.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ViewBannerBenefitsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator) bindings[2]
            , (com.huawei.wallet.customview.servicecard.cardbanner.SingleBannerViewPager) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clears the root's tag before setRootTag stores this binding on the root view.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The flag is raised before the rebind is scheduled, so hasPendingBindings reports true
        // until executeBindings clears it.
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
            // Zero is the only no-pending state. The field starts with every bit set, but the
            // constructor's invalidateAll lowers it to 1 before any pass runs.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
