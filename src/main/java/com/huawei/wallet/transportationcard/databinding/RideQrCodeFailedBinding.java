/*
 * Holds typed references to the views of the ride_qr_code_failed layout, whose root is the
 * failedLayout LinearLayout itself, and offers static factories for that layout. The views cover a
 * failure image and tip, a repayment block (repayLayout with amount and label texts), a line block
 * (lineLayout with tip and detail texts), an action button and an activation tip. Each inflate
 * overload ends in ViewDataBinding.inflateInternal with R.layout.ride_qr_code_failed, and each
 * bind overload ends in ViewDataBinding.bind with the same id.
 * DataBindingUtil.getDefaultComponent() is used when no component is given.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.support.widget.HwButton;
import com.huawei.wallet.transportationcard.R;

public abstract class RideQrCodeFailedBinding extends ViewDataBinding {
    @NonNull
    public final HwButton buscodeQrFailBtn;
    @NonNull
    public final TextView buscodeQrFailTip1;
    /**
     * Unlike the other fields, this one is the layout's root view rather than a child view.
     */
    @NonNull
    public final LinearLayout failedLayout;
    @NonNull
    public final ImageView imgQrFail;
    @NonNull
    public final RelativeLayout lineLayout;
    @NonNull
    public final LinearLayout repayLayout;
    @NonNull
    public final TextView tvActivatedTip;
    @NonNull
    public final TextView tvLineDetail;
    @NonNull
    public final TextView tvLineTip;
    @NonNull
    public final TextView tvRepayMoney;
    @NonNull
    public final TextView tvRepayMoneyTip;

    /**
     * Views are assigned by parameter position, so the subclass must pass them in this order,
     * which is not the layout's slot order.
     */
    protected RideQrCodeFailedBinding(Object object, View view, int localFieldCount, HwButton buscodeQrFailBtn, TextView buscodeQrFailTip1, LinearLayout failedLayout, ImageView imgQrFail, RelativeLayout lineLayout, LinearLayout repayLayout, TextView tvActivatedTip, TextView tvLineDetail, TextView tvLineTip, TextView tvRepayMoney, TextView tvRepayMoneyTip) {
        super(object, view, localFieldCount);
        this.buscodeQrFailBtn = buscodeQrFailBtn;
        this.buscodeQrFailTip1 = buscodeQrFailTip1;
        this.failedLayout = failedLayout;
        this.imgQrFail = imgQrFail;
        this.lineLayout = lineLayout;
        this.repayLayout = repayLayout;
        this.tvActivatedTip = tvActivatedTip;
        this.tvLineDetail = tvLineDetail;
        this.tvLineTip = tvLineTip;
        this.tvRepayMoney = tvRepayMoney;
        this.tvRepayMoneyTip = tvRepayMoneyTip;
    }

    /**
     * Creates the tree without attaching it, using the default component; this matches
     * inflate(inflater, null, false).
     */
    @NonNull
    public static RideQrCodeFailedBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must come from ride_qr_code_failed, because the result is cast to this type.
     */
    @Deprecated
    public static RideQrCodeFailedBinding bind(@NonNull View view, @Nullable Object obj) {
        return (RideQrCodeFailedBinding) ViewDataBinding.bind(obj, view, R.layout.ride_qr_code_failed);
    }

    @Deprecated
    @NonNull
    public static RideQrCodeFailedBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (RideQrCodeFailedBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_qr_code_failed, null, false, obj);
    }

    public static RideQrCodeFailedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When attachToParent is true, the tree is added to viewGroup. When it is false, viewGroup
     * only supplies layout parameters and may be null.
     */
    @NonNull
    public static RideQrCodeFailedBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RideQrCodeFailedBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object obj) {
        return (RideQrCodeFailedBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_qr_code_failed, viewGroup, attachToParent, obj);
    }
}
