/*
 * Gives typed access to the nine views of the ride_qr_code_success layout and supplies the static
 * inflate and bind factories for it. The views are the QR image, a refresh area with an icon and
 * two tip texts, and a bottom area holding a bank-card row with text and an arrow. All inflate
 * overloads end in ViewDataBinding.inflateInternal, and all bind overloads end in
 * ViewDataBinding.bind, each with R.layout.ride_qr_code_success. The shorter forms add
 * DataBindingUtil.getDefaultComponent().
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.R;

public abstract class RideQrCodeSuccessBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout bankCardLayout;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final TextView buscodeBankcard;
    @NonNull
    public final ImageView buscodeBankcardArrow;
    @NonNull
    public final ImageView buscodeQr;
    @NonNull
    public final ImageView refreshIcon;
    @NonNull
    public final LinearLayout refreshLayout;
    @NonNull
    public final TextView refreshTip1;
    @NonNull
    public final TextView refreshTip2;

    /**
     * Views are stored once, by parameter position. The subclass must match this order exactly,
     * because a view in the wrong slot would fail its cast or land in the wrong field.
     */
    protected RideQrCodeSuccessBinding(Object object, View view, int localFieldCount, LinearLayout bankCardLayout, LinearLayout bottomLayout, TextView buscodeBankcard, ImageView buscodeBankcardArrow, ImageView buscodeQr, ImageView refreshIcon, LinearLayout refreshLayout, TextView refreshTip1, TextView refreshTip2) {
        super(object, view, localFieldCount);
        this.bankCardLayout = bankCardLayout;
        this.bottomLayout = bottomLayout;
        this.buscodeBankcard = buscodeBankcard;
        this.buscodeBankcardArrow = buscodeBankcardArrow;
        this.buscodeQr = buscodeQr;
        this.refreshIcon = refreshIcon;
        this.refreshLayout = refreshLayout;
        this.refreshTip1 = refreshTip1;
        this.refreshTip2 = refreshTip2;
    }

    /**
     * Creates an unattached tree with the default component, ending in inflateInternal with a null
     * parent.
     */
    @NonNull
    public static RideQrCodeSuccessBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of a ride_qr_code_success tree, since the result is cast to this
     * type.
     */
    @Deprecated
    public static RideQrCodeSuccessBinding bind(@NonNull View view, @Nullable Object obj) {
        return (RideQrCodeSuccessBinding) ViewDataBinding.bind(obj, view, R.layout.ride_qr_code_success);
    }

    @Deprecated
    @NonNull
    public static RideQrCodeSuccessBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (RideQrCodeSuccessBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_qr_code_success, null, false, obj);
    }

    public static RideQrCodeSuccessBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When attachToParent is true, the tree is added to viewGroup. When it is false, viewGroup is
     * used only for layout parameters.
     */
    @NonNull
    public static RideQrCodeSuccessBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RideQrCodeSuccessBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object obj) {
        return (RideQrCodeSuccessBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_qr_code_success, viewGroup, attachToParent, obj);
    }
}
