/*
 * Binds an ItemBean and a MorePresent to a title row. executeBindings writes the bean's title into
 * tvTitle, and its more text and visibility into a second TextView. A click on that TextView goes
 * through mCallback to _internalCallbackOnClick, which hands the bean to the presenter. Setters
 * and invalidateAll record what changed as bits in mDirtyFlags under the object's lock and request
 * a rebind, and executeBindings takes and clears those bits in one locked step. The click listener
 * is attached only on a full rebind, so invalidateAll must run before the first bind, as the
 * constructor does.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.ItemBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.MorePresent;
import com.huawei.wallet.transportationcard.generated.callback.OnClickListener;

public class TrafficCoverInvalidTitleLayoutBindingImpl extends TrafficCoverInvalidTitleLayoutBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 1 means the bean changed, bit 2 the presenter, and bit 4 a full rebind; the all-ones
     * start value is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private final View.OnClickListener mCallback;
    @NonNull
    private final TextView mboundView2;

    public TrafficCoverInvalidTitleLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the 3 tagged views of the layout into an array indexed as the
        // private constructor reads it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private TrafficCoverInvalidTitleLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (TextView) bindings[1]);
        this.mboundView2 = (TextView) bindings[2];
        // Clearing the tags removes the layout's binding markers from the views once they have
        // been mapped.
        this.mboundView2.setTag(null);
        this.subHeader.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Callback id 1 is the only source id created here, and _internalCallbackOnClick does not
        // look at it.
        this.mCallback = new OnClickListener(this, 1);
        // Sets bit 4 so the first executeBindings both attaches the click listener and fills every
        // view.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the ItemBean and morePresent ids are accepted; any other id returns false without
        // changing state.
        if (BR.ItemBean == variableId) {
            setItemBean((ItemBean) variable);
        } else if (BR.morePresent != variableId) {
            return false;
        } else {
            setMorePresent((MorePresent) variable);
        }
        return true;
    }

    public void setItemBean(@Nullable ItemBean ItemBean) {
        this.mItemBean = ItemBean;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.ItemBean);
        // Bit 1 makes the next executeBindings re-read the title, the more text and isMore.
        super.requestRebind();
    }

    public void setMorePresent(@Nullable MorePresent morePresent) {
        this.mMorePresent = morePresent;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.morePresent);
        // Bit 2 alone causes no view writes, because the click handler reads mMorePresent at the
        // moment of the click.
        super.requestRebind();
    }

    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Copying and clearing the flags together under the lock means a setter that runs
            // during binding schedules another pass instead of being lost.
            this.mDirtyFlags = 0;
        }
        ItemBean itemBean = this.mItemBean;
        MorePresent morePresent = this.mMorePresent;
        String ItemBeanMoreTextTvTitleAndroidStringTrafficCover = null;
        int isMoreInt_V = 0;
        String ItemBeanTitle;
        String itemBeanMoreText;
        boolean itemBeanMoreTextNull;
        // Mask 5 is bits 1 and 4, a new bean or a full rebind. A null bean is treated as title
        // null, no more text and isMore false.
        if ((dirtyFlags & 5) != 0) {
            boolean isMore;
            if (itemBean != null) {
                ItemBeanTitle = itemBean.getTitle();
                itemBeanMoreText = itemBean.getMoreText();
                isMore = itemBean.isMore();
            } else {
                ItemBeanTitle = null;
                itemBeanMoreText = null;
                isMore = false;
            }
            dirtyFlags |= isMore ? 64 : 32;
            itemBeanMoreTextNull = itemBeanMoreText == null;
            if (!isMore) {
                // 8 is View.GONE and the default 0 is View.VISIBLE. Example: a bean with isMore
                // true keeps the view visible, while a null bean hides it and shows the default
                // more string.
                isMoreInt_V = 8;
            }
            dirtyFlags |= itemBeanMoreTextNull ? 16 : 8;
        } else {
            ItemBeanTitle = null;
            itemBeanMoreText = null;
            itemBeanMoreTextNull = false;
        }
        if ((dirtyFlags & 5) != 0) {
            // fall back to the default "more" text when the item has none
            ItemBeanMoreTextTvTitleAndroidStringTrafficCover = itemBeanMoreTextNull
                    ? this.mboundView2.getResources().getString(R.string.traffic_cover_more) : itemBeanMoreText;
        }
        if ((dirtyFlags & 4) != 0) {
            // Only a full rebind attaches the listener; later bean or presenter changes keep using
            // the same one.
            this.mboundView2.setOnClickListener(this.mCallback);
        }
        if ((5 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, ItemBeanMoreTextTvTitleAndroidStringTrafficCover);
            this.mboundView2.setVisibility(isMoreInt_V);
            TextViewBindingAdapter.setText(this.tvTitle, ItemBeanTitle);
        }
    }

    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Both fields are read at click time, so a presenter set after binding is used without a
        // rebind. A null presenter makes the click do nothing, while a null bean is still passed
        // to onMoreClick.
        MorePresent morePresent = this.mMorePresent;
        ItemBean ItemBean = this.mItemBean;
        boolean morePresentJavaLangObjectNull = morePresent != null;
        if (morePresentJavaLangObjectNull) {
            morePresent.onMoreClick(ItemBean);
        }
    }

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registers 0 observable fields, so no field change ever requests a rebind
        // here.
        return false;
    }
}
