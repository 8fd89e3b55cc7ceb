/*
 * Binds a title row to an ItemBean. The item's subtitle fills titleText, and moreText shows either
 * the item's type or a default string, hidden when the item is disabled. Setters raise bits in
 * mDirtyFlags (1 for item, 2 for morePresent, 4 for a full refresh) and request a rebind.
 * executeBindings clears the bits and writes only the views whose inputs changed. Clicks on
 * moreText go through one reusable listener to _internalCallbackOnClick, which reads morePresent
 * and item at click time rather than at bind time.
 */
package com.huawei.wallet.cardart.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.ItemBean;
import com.huawei.wallet.cardart.generated.callback.OnClickListener;
import com.huawei.wallet.cardart.viewmodel.present.MorePresent;

public class TrafficCoverInvalidTitleLayoutBindingImpl extends TrafficCoverInvalidTitleLayoutBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Id-only views and their slots. Slots 0 to 2 are the root, titleText and moreText, which
        // are found by their layout tags, and the constructor clears those tags.
        sViewsWithIds.put(R.id.hwsubheader_guide_horizontal, 3);
        sViewsWithIds.put(R.id.hwsubheader_view_guide, 4);
        sViewsWithIds.put(R.id.hwsubheader_space, 5);
        sViewsWithIds.put(R.id.hwsubheader_right_container, 6);
        sViewsWithIds.put(R.id.hwsubheader_more_container, 7);
        sViewsWithIds.put(R.id.hwsubheader_space_before, 8);
    }

    @Nullable
    public final View.OnClickListener mCallback1;
    public long mDirtyFlags;

    public TrafficCoverInvalidTitleLayoutBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Nine slots: the three tagged views plus the six listed above.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    public TrafficCoverInvalidTitleLayoutBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (Guideline) objArr[3], (ConstraintLayout) objArr[7], (HwTextView) objArr[2], (FrameLayout) objArr[6], (Space) objArr[5], (Space) objArr[8], (HwTextView) objArr[1], (View) objArr[4], (ConstraintLayout) objArr[0]);
        this.mDirtyFlags = -1;
        this.moreText.setTag((Object) null);
        this.titleText.setTag((Object) null);
        this.rootLayout.setTag((Object) null);
        setRootTag(view);
        // Listener id 1 is the value handed back to _internalCallbackOnClick. The listener is
        // created before invalidateAll, so the first pass has a listener to attach.
        this.mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override // com.huawei.wallet.cardart.databinding.TrafficCoverInvalidTitleLayoutBinding
    public void setItem(@Nullable ItemBean itemBean) {
        this.item = itemBean;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override // com.huawei.wallet.cardart.databinding.TrafficCoverInvalidTitleLayoutBinding
    public void setMorePresent(@Nullable MorePresent morePresent) {
        this.morePresent = morePresent;
        synchronized (this) {
            // Bit 2 triggers a pass that writes no view, since neither check in executeBindings
            // covers it. The new presenter still takes effect because the click handler reads the
            // field on each click.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.morePresent);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, @Nullable Object obj) {
        if (BR.item == i) {
            setItem((ItemBean) obj);
        } else if (BR.morePresent != i) {
            return false;
        } else {
            setMorePresent((MorePresent) obj);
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
        int i;
        int i2;
        boolean z;
        String subtitle;
        String type;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ItemBean itemBean = this.item;
        // 5 is bits 1 and 4, meaning an item change or a full refresh. A null item is read as
        // disabled with no type or subtitle, so moreText is hidden and labelled with the default
        // string, and titleText is cleared.
        if ((j & 5) != 0) {
            if (itemBean != null) {
                subtitle = itemBean.getSubtitle();
                type = itemBean.getType();
                z = itemBean.isEnabled();
            } else {
                z = false;
                type = null;
                subtitle = null;
            }
            if ((j & 5) != 0) {
                j |= z ? 16 : 8;
            }
            // 1 when no type text is present, so the default "more" label is shown instead
            i2 = type == null ? 1 : 0;
            // 0 and 8 are View.VISIBLE and View.GONE, so a disabled item removes moreText from the
            // row's layout entirely.
            i = z ? 0 : 8;
            if ((j & 5) != 0) {
                j |= i2 != 0 ? 64 : 32;
            }
        } else {
            i2 = 0;
            i = 0;
            subtitle = null;
            type = null;
        }
        // For example, type "Bus" gives the label "Bus", while a null type gives the R.string.more
        // text.
        String moreLabel = (j & 5) != 0 ? i2 != 0 ? this.moreText.getResources().getString(R.string.more) : type : null;
        if ((j & 4) != 0) {
            // Only bit 4 attaches the listener: mCallback1 never changes, so attaching it once per
            // full refresh is enough.
            this.moreText.setOnClickListener(this.mCallback1);
        }
        if ((5 & j) != 0) {
            TextViewBindingAdapter.setText(this.moreText, moreLabel);
            this.moreText.setVisibility(i);
            TextViewBindingAdapter.setText(this.titleText, subtitle);
        }
    }

    @Override // com.huawei.wallet.cardart.generated.callback.OnClickListener.Listener
    public final void _internalCallbackOnClick(int i, View view) {
        MorePresent morePresent = this.morePresent;
        // The callback id is ignored because only one listener exists. A null presenter drops the
        // click, while a null item is passed on as it is.
        ItemBean itemBean = this.item;
        if (morePresent != null) {
            morePresent.onMoreItemClick(itemBean);
        }
    }
}
