/*
 * Binds a CoverFastAppIntroBean to the intro layout: the bean's URL goes to the web container, and
 * its button text, or a string resource when the text is empty, goes to the open button. The open
 * button's clicks are sent through an OnClickListener, tagged with id 1, back to
 * _internalCallbackOnClick. That method hands the click, with the current bean, to the presenter
 * stored at that moment. mDirtyFlags uses bit 0x1 for present, 0x2 for data and 0x4 for a full
 * refresh. Only 0x2 and 0x4 cause view updates, and only 0x4 attaches the listener.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.CoverFastAppIntroBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmItemPresent;
import com.huawei.wallet.transportationcard.generated.callback.OnClickListener;

public class TrafficCoverIntroLayoutBindingImpl extends TrafficCoverIntroLayoutBinding implements com.huawei.wallet.transportationcard.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Views that have ids but no binding expressions get fixed array slots, 3 and 4, after the
     * tagged views in slots 0 to 2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.network_fail_layout, 3);
        sViewsWithIds.put(R.id.content_layout, 4);
    }

    /**
     * Holds all bits set until the constructor's invalidateAll sets it to 0x4. Every access is
     * under synchronized(this).
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final LinearLayout rootLayout;

    @Nullable
    private final android.view.View.OnClickListener openButtonClickListener;

    public TrafficCoverIntroLayoutBindingImpl(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Five slots: 0 is the root LinearLayout, 1 is the web container, 2 is the button, and 3
        // and 4 come from the id table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private TrafficCoverIntroLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings  ) {

        super(bindingComponent, root, 0
                , (H5ContainerView) bindings[1]
                , (LinearLayout) bindings[4]
                , (View) bindings[3]
                , (Button) bindings[2]
        );
        this.buscardGuideWebview.setTag(null);
        // The root layout is kept privately, since it is not one of the views the parent exposes.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.openButton.setTag(null);
        setRootTag(root);
        // listeners
        this.openButtonClickListener = new OnClickListener(this, 1);
        // The listener is created before this call, so the first pass, which carries bit 0x4, has
        // it ready to attach.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces any bits, because 0x4 drives both the text and URL update (mask 0x6) and
            // the listener attachment (mask 0x4).
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than present or data.
        boolean variableSet = true;
        if (BR.present == variableId) {
            setPresent((BaseMvvmItemPresent) variable);
        }
        else if (BR.data == variableId) {
            setData((CoverFastAppIntroBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresent(@Nullable BaseMvvmItemPresent Present) {
        this.mPresent = Present;
        synchronized(this) {
            // Example: from 0 this gives 0x1. Both 0x1 & 0x6 and 0x1 & 0x4 are 0, so the pass
            // changes no view; the new presenter is seen on the next click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.present);
        super.requestRebind();
    }

    @Override
    public void setData(@Nullable CoverFastAppIntroBean Data) {
        this.mData = Data;
        synchronized(this) {
            // Example: from 0 this gives 0x2, which passes the 0x6 test, so the next pass resets
            // the URL and the button text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under one lock, so a bit set by a setter during this
            // pass is kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BaseMvvmItemPresent present = mPresent;
        CoverFastAppIntroBean data = mData;
        java.lang.String dataButtonText = null;
        boolean dataButtonTextIsEmpty = false;
        java.lang.String dataIntroUrl = null;
        java.lang.String openButtonText = null;

        if ((dirtyFlags & 0x6L) != 0) {



                // A null bean leaves both the text and the URL null.
                if (data != null) {
                    // read data.buttonText
                    dataButtonText = data.getButtonText();
                    // read data.introUrl
                    dataIntroUrl = data.getIntroUrl();
                }


                // read TextUtils.isEmpty(data.buttonText)
                dataButtonTextIsEmpty = android.text.TextUtils.isEmpty(dataButtonText);
            // Marks 0x10 for the resource branch or 0x8 for the bean-text branch in the local copy
            // only.
            if((dirtyFlags & 0x6L) != 0) {
                if(dataButtonTextIsEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read TextUtils.isEmpty(data.buttonText) ? @string/transportation_cover_fast_app_jump : data.buttonText
                openButtonText = ((dataButtonTextIsEmpty) ? (openButton.getResources().getString(R.string.transportation_cover_fast_app_jump)) : (dataButtonText));
        }

        if ((dirtyFlags & 0x6L) != 0) {

            // The URL is passed on even when null, because a null bean still reaches this point on
            // bit 0x6.
            com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.ItemAdapter.setSourceUrl(this.buscardGuideWebview, dataIntroUrl);
            TextViewBindingAdapter.setText(this.openButton, openButtonText);
        }
        // Only the full-refresh bit gets here, so the listener is attached on the first pass and
        // after each invalidateAll, and never on data-only passes.
        if ((dirtyFlags & 0x4L) != 0) {

            this.openButton.setOnClickListener(openButtonClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Reads both fields at click time, so the presenter and bean current at that moment are
        // used, not those of the last binding pass.
        BaseMvvmItemPresent present = mPresent;
        CoverFastAppIntroBean data = mData;
        // present != null
        boolean presentJavaLangObjectNull = false;



        presentJavaLangObjectNull = (present) != (null);
        if (presentJavaLangObjectNull) {



            // sourceId is not checked, and the click is reported at position 0 with the current
            // bean, which may be null.
            present.onItemClick(callbackArg_0, 0, data);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never leads to a rebind.
        return false;
    }
}
