/*
 * Concrete binding for the guide layout with nothing to bind. Its binding pass only clears the
 * dirty flags, and its constructor only maps the three views and schedules that empty pass.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.transportationridecode.R;

public class BusCodeItemGuideBindingImpl extends BusCodeItemGuideBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;

    static {
        // The image and the not-supported text are found by id into slots 1 and 2; the root takes
        // slot 0.
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.ride_code_gif, 1);
        viewsWithIds.put(R.id.tv_not_support, 2);
    }

    public BusCodeItemGuideBindingImpl(@Nullable DataBindingComponent dataBindingComponent,
            @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, includedLayouts,
                viewsWithIds));
    }

    @Override
    public void executeBindings() {
        // There are no texts or variables, so clearing the flags under the lock is the whole pass.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i2, Object obj, int i3) {
        return false;
    }

    @Override
    public boolean setVariable(int i2, @Nullable Object obj) {
        // Reports every variable id as accepted without storing anything.
        return true;
    }

    public BusCodeItemGuideBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (LinearLayout) objArr[0], (RoundCornersImageView)
                objArr[1], (HwTextView) objArr[2]);
        // Starts with all bits set; invalidateAll then sets 1, so hasPendingBindings is true until
        // the first pass clears it.
        this.dirtyFlags = -1;
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
