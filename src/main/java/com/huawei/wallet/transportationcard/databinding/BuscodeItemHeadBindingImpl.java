/*
 * Concrete binding that puts the letters of the bound RideCodeInfoItem into tvTag. setBusCode sets
 * bit 1 and requests a rebind, and invalidateAll sets bit 2. executeBindings takes and clears the
 * flags under the lock and updates the text only when either bit is set. Nothing is observed, so
 * onFieldChange returns false.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;

public class BuscodeItemHeadBindingImpl extends BuscodeItemHeadBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.head_div, 2);
    }

    public BuscodeItemHeadBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Three views are mapped: 0 is the root, 1 is the tag text and 2 is the divider.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private BuscodeItemHeadBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Index 0, the root, is itself the layTag container, so this binding keeps no separate
        // root field.
        super(dataBindingComponent, view, 0, (ImageView) objArr[2], (LinearLayout) objArr[0], (TextView) objArr[1]);
        this.layTag.setTag((Object) null);
        this.tvTag.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 means a full rebind, and bit 1 means the item was replaced.
            this.mDirtyFlags = 2;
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
    public boolean setVariable(int i, @Nullable Object obj) {
        if (BR.busCode != i) {
            return false;
        }
        setBusCode((RideCodeInfoItem) obj);
        return true;
    }

    @Override
    public void setBusCode(@Nullable RideCodeInfoItem rideCodeInfoItem) {
        this.mBusCode = rideCodeInfoItem;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.busCode);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        String str;
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        RideCodeInfoItem rideCodeInfoItem = this.mBusCode;
        // Mask 3 covers both bits; for example, after setBusCode the flags are 1, and 1 & 3 is
        // nonzero, so the text is rewritten.
        long j2 = j & 3;
        // A null item clears the tag text.
        if (j2 == 0 || rideCodeInfoItem == null) {
            str = null;
        } else {
            str = rideCodeInfoItem.getLetters();
        }
        if (j2 != 0) {
            TextViewBindingAdapter.setText(this.tvTag, str);
        }
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }
}
