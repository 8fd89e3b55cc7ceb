/*
 * Holds the views of the ride_code_show_view layout as public final fields, each set once by the
 * constructor and then read directly by callers. The static factories either inflate the layout or
 * wrap a view that is already inflated. The plain variants fetch DataBindingUtil's default
 * component and forward to the deprecated component variants, which call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's id. The object
 * returned at runtime is a subclass that locates the views and passes them to the constructor, so
 * callers never build this class themselves.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.transportationridecode.view.widget.CommonLoadingView;

public abstract class RideCodeShowViewBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout applySuccessLayout;
    @NonNull
    public final HwButton btnKnow;
    @NonNull
    public final HwButton btnOpen;
    @NonNull
    public final HwButton btnOperate;
    @NonNull
    public final HwCheckBox checkBox;
    @NonNull
    public final RelativeLayout checkLayout;
    /**
     * A ViewStubProxy rather than a view, so the error views do not exist until the stub is
     * inflated. Before that, only the stub itself can be reached through the proxy, and code that
     * touches the error views must inflate it first.
     */
    @NonNull
    public final ViewStubProxy errorLayout;
    @NonNull
    public final HwTextView failDesc;
    @NonNull
    public final HwTextView failTip;
    @NonNull
    public final HwTextView failTipViewMore;
    @NonNull
    public final RelativeLayout failedLayout;
    @NonNull
    public final HwTextView guideDesc;
    @NonNull
    public final ImageView guideIcon;
    @NonNull
    public final RelativeLayout guideLayout;
    @NonNull
    public final HwTextView guideName;
    @NonNull
    public final LinearLayout imgLayout;
    @NonNull
    public final ImageView imgQrCode;
    @NonNull
    public final ImageView imgQrFail;
    @NonNull
    public final CommonLoadingView loadView;
    @NonNull
    public final LinearLayout qrCodeLayout;
    @NonNull
    public final ImageView refreshIcon;
    @NonNull
    public final LinearLayout refreshLayout;
    @NonNull
    public final HwTextView refreshText;
    @NonNull
    public final HwTextView tvSuccessTip;
    @NonNull
    public final HwTextView tvTip;

    /**
     * Each argument fills the field at the same position in the list, so a caller must pass views
     * in exactly this order. Because several parameters share a type, a swapped pair still
     * compiles: exchanging hwButton and hwButton2 would make btnKnow hold the open button. i2 goes
     * to ViewDataBinding as its count of locally observed fields.
     */
    public RideCodeShowViewBinding(Object obj, View view, int i2, RelativeLayout relativeLayout, HwButton hwButton, HwButton hwButton2, HwButton hwButton3, HwCheckBox hwCheckBox, RelativeLayout relativeLayout2, ViewStubProxy viewStubProxy, HwTextView hwTextView, HwTextView hwTextView2, HwTextView hwTextView3, RelativeLayout relativeLayout3, HwTextView hwTextView4, ImageView imageView, RelativeLayout relativeLayout4, HwTextView hwTextView5, LinearLayout linearLayout, ImageView imageView2, ImageView imageView3, CommonLoadingView commonLoadingView, LinearLayout linearLayout2, ImageView imageView4, LinearLayout linearLayout3, HwTextView hwTextView6, HwTextView hwTextView7, HwTextView hwTextView8) {
        super(obj, view, i2);
        this.applySuccessLayout = relativeLayout;
        this.btnKnow = hwButton;
        this.btnOpen = hwButton2;
        this.btnOperate = hwButton3;
        this.checkBox = hwCheckBox;
        this.checkLayout = relativeLayout2;
        this.errorLayout = viewStubProxy;
        this.failDesc = hwTextView;
        this.failTip = hwTextView2;
        this.failTipViewMore = hwTextView3;
        this.failedLayout = relativeLayout3;
        this.guideDesc = hwTextView4;
        this.guideIcon = imageView;
        this.guideLayout = relativeLayout4;
        this.guideName = hwTextView5;
        this.imgLayout = linearLayout;
        this.imgQrCode = imageView2;
        this.imgQrFail = imageView3;
        this.loadView = commonLoadingView;
        this.qrCodeLayout = linearLayout2;
        this.refreshIcon = imageView4;
        this.refreshLayout = linearLayout3;
        this.refreshText = hwTextView6;
        this.tvSuccessTip = hwTextView7;
        this.tvTip = hwTextView8;
    }

    /**
     * Uses the default component, which is null unless the app has set one through
     * DataBindingUtil.setDefaultComponent.
     */
    public static RideCodeShowViewBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RideCodeShowViewBinding bindWithComponent(@NonNull View view, @Nullable Object obj) {
        // The layout id tells the library which generated binding to create for the view, and the
        // result is cast to this type. obj is kept as the binding's DataBindingComponent.
        return (RideCodeShowViewBinding) ViewDataBinding.bind(obj, view, R.layout.ride_code_show_view);
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no layout params from a
     * parent until the caller adds it to one.
     */
    @NonNull
    public static RideCodeShowViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RideCodeShowViewBinding inflateWithGroup(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflateWithGroupAndComponent(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RideCodeShowViewBinding inflateWithGroupAndComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (RideCodeShowViewBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_code_show_view, viewGroup, z, obj);
    }

    @Deprecated
    @NonNull
    public static RideCodeShowViewBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // Passing a null parent and false reproduces inflate's behaviour with a caller-chosen
        // component.
        return (RideCodeShowViewBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_code_show_view, (ViewGroup) null, false, obj);
    }
}
