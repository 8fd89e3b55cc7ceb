/*
 * Exposes the two views of the ride_qr_code layout, a CommonLoadingView and a RideQRCodeShowView,
 * as typed fields, and provides the static inflate and bind entry points for that layout. Every
 * inflate path reaches ViewDataBinding.inflateInternal, and every bind path reaches
 * ViewDataBinding.bind, both with R.layout.ride_qr_code. Overloads without a component argument
 * supply DataBindingUtil.getDefaultComponent().
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.CommonLoadingView;
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.RideQRCodeShowView;

public abstract class RideQrCodeBinding extends ViewDataBinding {
    @NonNull
    public final CommonLoadingView loadingView;
    @NonNull
    public final RideQRCodeShowView qrCodeView;

    /**
     * Fields are set once here from views the subclass has already found. The loading view is
     * passed first, then the QR view.
     */
    protected RideQrCodeBinding(Object object, View view, int localFieldCount, CommonLoadingView loadingView, RideQRCodeShowView qrCodeView) {
        super(object, view, localFieldCount);
        this.loadingView = loadingView;
        this.qrCodeView = qrCodeView;
    }

    @NonNull
    public static RideQrCodeBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The passed view must be the root of a ride_qr_code tree, since the result is cast to this
     * type.
     */
    @Deprecated
    public static RideQrCodeBinding bind(@NonNull View view, @Nullable Object obj) {
        return (RideQrCodeBinding) ViewDataBinding.bind(obj, view, R.layout.ride_qr_code);
    }

    @Deprecated
    @NonNull
    public static RideQrCodeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (RideQrCodeBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_qr_code, null, false, obj);
    }

    public static RideQrCodeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When attachToParent is true, the tree is added to viewGroup. When it is false, viewGroup, if
     * given, is used only for layout parameters.
     */
    @NonNull
    public static RideQrCodeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RideQrCodeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object obj) {
        return (RideQrCodeBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_qr_code, viewGroup, attachToParent, obj);
    }
}
