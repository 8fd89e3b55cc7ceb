/*
 * Implements the intro-card binding, pushing only the cover picture URL into the web container. It
 * tracks which inputs changed in the mDirtyFlags bit set. Each setter records a bit and calls
 * requestRebind, and executeBindings later takes and clears the bits under the instance lock and
 * reads coverIntro once. Bit 2 marks coverIntro and bit 4 marks a full refresh. presenter is
 * stored with no bit, because no binding reads it.
 */
package com.huawei.wallet.cardart.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.CoverFastAppIntroBean;
import com.huawei.wallet.cardart.mvvm.BaseMvvmItemPresent;
import com.huawei.wallet.cardart.view.adapter.ItemAdapter;

public class TrafficCoverIntroLayoutBindingImpl extends TrafficCoverIntroLayoutBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views known only by id, mapped to their slots in the array that mapBindings fills. Slot
        // 0 is the root and slot 1 the web container, which carries a layout tag instead of being
        // listed here.
        sViewsWithIds.put(R.id.network_fail_layout, 2);
        sViewsWithIds.put(R.id.content_layout, 3);
    }

    @NonNull
    public final LinearLayout mboundView0;
    public long mDirtyFlags;

    public TrafficCoverIntroLayoutBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    public TrafficCoverIntroLayoutBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (H5ContainerView) objArr[1], (LinearLayout) objArr[3], (View) objArr[2]);
        this.mDirtyFlags = -1;
        this.webContainer.setTag((Object) null);
        this.mboundView0 = (LinearLayout) objArr[0];
        this.mboundView0.setTag((Object) null);
        setRootTag(view);
        // invalidateAll replaces the -1 with 4 and queues the first pass, so the picture URL is
        // applied even before any setter runs.
        invalidateAll();
    }

    @Override // com.huawei.wallet.cardart.databinding.TrafficCoverIntroLayoutBinding
    public void setCoverIntro(@Nullable CoverFastAppIntroBean coverFastAppIntroBean) {
        this.coverIntro = coverFastAppIntroBean;
        synchronized (this) {
            // Setting bit 2 under the lock keeps a concurrent executeBindings from clearing it
            // before the pass that must read the new bean.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.coverIntro);
        super.requestRebind();
    }

    @Override // com.huawei.wallet.cardart.databinding.TrafficCoverIntroLayoutBinding
    public void setPresenter(@Nullable BaseMvvmItemPresent baseMvvmItemPresent) {
        this.presenter = baseMvvmItemPresent;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, @Nullable Object obj) {
        if (BR.presenter == i) {
            setPresenter((BaseMvvmItemPresent) obj);
        } else if (BR.coverIntro != i) {
            return false;
        } else {
            setCoverIntro((CoverFastAppIntroBean) obj);
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long j;
        String picUrl;
        synchronized (this) {
            j = this.mDirtyFlags;
            // Snapshot, then clear: a setter that runs after this block sets fresh bits for the
            // next pass instead of losing them.
            this.mDirtyFlags = 0;
        }
        CoverFastAppIntroBean coverFastAppIntroBean = this.coverIntro;
        // 6 is bits 2 and 4, so a coverIntro change or a full refresh reads the URL; for example,
        // j = 2 gives 2 & 6 = 2. A null bean yields a null URL, which is still passed to
        // setSourceUrl below.
        if ((j & 6) == 0 || coverFastAppIntroBean == null) {
            picUrl = null;
        } else {
            picUrl = coverFastAppIntroBean.getPicUrl();
        }
        if ((j & 6) != 0) {
            ItemAdapter.setSourceUrl(this.webContainer, picUrl);
        }
    }
}
