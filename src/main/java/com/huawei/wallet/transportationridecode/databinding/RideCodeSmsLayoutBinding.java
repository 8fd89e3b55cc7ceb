/*
 * Holds the three views of ride_code_sms_layout as public final fields, set once by the
 * constructor: an HwButton, a ClearEditTextWithLine input and an HwErrorTipTextLayout. The plain
 * bind and inflate factories take DataBindingUtil's default component and forward to the
 * deprecated component variants. Those variants call ViewDataBinding.bind or inflateInternal with
 * the layout id and cast the result to this type.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.transportationridecode.R;

public abstract class RideCodeSmsLayoutBinding extends ViewDataBinding {
    @NonNull
    public final HwButton btnGetVerifyCode;
    @NonNull
    public final ClearEditTextWithLine smsInputEdit;
    @NonNull
    public final HwErrorTipTextLayout smsInputTip;

    /**
     * Fields are assigned by position: the button first, then the input, then the tip layout. The
     * subclass must pass its views in that order.
     */
    public RideCodeSmsLayoutBinding(Object obj, View view, int i2, HwButton hwButton, ClearEditTextWithLine clearEditTextWithLine, HwErrorTipTextLayout hwErrorTipTextLayout) {
        super(obj, view, i2);
        this.btnGetVerifyCode = hwButton;
        this.smsInputEdit = clearEditTextWithLine;
        this.smsInputTip = hwErrorTipTextLayout;
    }

    public static RideCodeSmsLayoutBinding bind(@NonNull View view) {
        // The default component is null unless the app has set one through
        // DataBindingUtil.setDefaultComponent.
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RideCodeSmsLayoutBinding bindWithComponent(@NonNull View view, @Nullable Object obj) {
        // The layout id makes the library create the binding generated for ride_code_sms_layout
        // around the given view.
        return (RideCodeSmsLayoutBinding) ViewDataBinding.bind(obj, view, R.layout.ride_code_sms_layout);
    }

    @NonNull
    public static RideCodeSmsLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RideCodeSmsLayoutBinding inflateWithGroup(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // z is attachToParent: when it is true the root is added to viewGroup, which also supplies
        // the root's layout params when it is non-null.
        return inflateWithGroupAndComponent(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RideCodeSmsLayoutBinding inflateWithGroupAndComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (RideCodeSmsLayoutBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_code_sms_layout, viewGroup, z, obj);
    }

    @Deprecated
    @NonNull
    public static RideCodeSmsLayoutBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // Inflates with no parent and without attaching, so the root has no parent layout params
        // until the caller adds it somewhere.
        return (RideCodeSmsLayoutBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_code_sms_layout, (ViewGroup) null, false, obj);
    }
}
