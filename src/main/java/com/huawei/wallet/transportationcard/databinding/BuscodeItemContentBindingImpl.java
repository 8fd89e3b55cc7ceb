/*
 * Concrete binding that sets the title to the city name of the bound RideCodeInfoItem. setBusCode
 * sets bit 1 and requests a rebind, and invalidateAll sets bit 2. executeBindings reads and clears
 * the flags under the lock before writing the text. No object is observed, so onFieldChange always
 * declines.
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

public class BuscodeItemContentBindingImpl extends BuscodeItemContentBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.img_arrow, 2);
        sViewsWithIds.put(R.id.div_content_line, 3);
    }

    public BuscodeItemContentBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Four views are mapped, one for each index from 0 to 3.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private BuscodeItemContentBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The 0 means no observable fields are tracked.
        super(dataBindingComponent, view, 0, (View) objArr[3], (ImageView) objArr[2], (TextView) objArr[1]);
        this.rootLayout = (LinearLayout) objArr[0];
        this.rootLayout.setTag((Object) null);
        this.tvTitle.setTag((Object) null);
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
        // Mask 3 covers both bits, so either a new item or a full rebind rewrites the title.
        long j2 = j & 3;
        // A null item clears the title by setting null text.
        if (j2 == 0 || rideCodeInfoItem == null) {
            str = null;
        } else {
            str = rideCodeInfoItem.getCityName();
        }
        if (j2 != 0) {
            TextViewBindingAdapter.setText(this.tvTitle, str);
        }
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }
}
