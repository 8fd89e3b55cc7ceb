/*
 * Gives typed access to the nine named views of the ride_code_auth layout. These are an auth
 * button and label, name and ID-card text views, a mobile input field with its error-tip wrapper,
 * a loading view, a scroll container and a relative layout. Static inflate and bind methods all go
 * through ViewDataBinding.inflateInternal or bind with R.layout.ride_code_auth. The deprecated
 * overloads take an explicit component; the others pass DataBindingUtil.getDefaultComponent(). The
 * subclass supplies the views once through the protected constructor, and they stay fixed
 * afterward.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.support.widget.HwButton;
import com.huawei.support.widget.HwErrorTipTextLayout;
import com.huawei.wallet.customview.widget.SlideBackScrollView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.CommonLoadingView;

public abstract class RideCodeAuthBinding extends ViewDataBinding {
    @NonNull
    public final HwButton btnAuth;
    @NonNull
    public final RelativeLayout layout_2;
    @NonNull
    public final CommonLoadingView loadingLayout;
    @NonNull
    public final ClearEditTextWithLine mobileInputEdit;
    @NonNull
    public final HwErrorTipTextLayout mobileTipLayout;
    @NonNull
    public final SlideBackScrollView registLayout;
    @NonNull
    public final TextView tvAuth;
    @NonNull
    public final TextView tvIdCard;
    @NonNull
    public final TextView tvName;

    /**
     * The subclass passes the view for each field in this order, plus its count of observed local
     * fields. Passing arguments in the wrong order would give the fields the wrong views, or make
     * the casts in the subclass fail.
     */
    protected RideCodeAuthBinding(Object _bindingComponent, View _root, int _localFieldCount
            , HwButton btnAuth
            , RelativeLayout layout_2
            , CommonLoadingView loadingLayout
            , ClearEditTextWithLine mobileInputEdit
            , HwErrorTipTextLayout mobileTipLayout
            , SlideBackScrollView registLayout
            , TextView tvAuth
            , TextView tvIdCard
            , TextView tvName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAuth = btnAuth;
        this.layout_2 = layout_2;
        this.loadingLayout = loadingLayout;
        this.mobileInputEdit = mobileInputEdit;
        this.mobileTipLayout = mobileTipLayout;
        this.registLayout = registLayout;
        this.tvAuth = tvAuth;
        this.tvIdCard = tvIdCard;
        this.tvName = tvName;
    }

    @NonNull
    public static RideCodeAuthBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the inflated root joins the given parent or only uses it
        // for layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RideCodeAuthBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot,
                                              @Nullable Object component) {
        // The cast assumes the binding built for R.layout.ride_code_auth is this type.
        return (RideCodeAuthBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ride_code_auth, root, attachToRoot, component);
    }

    @NonNull
    public static RideCodeAuthBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the root to a view
        // hierarchy.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RideCodeAuthBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable Object component) {
        return (RideCodeAuthBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ride_code_auth, null, false, component);
    }

    public static RideCodeAuthBinding bind(@NonNull View view) {
        // Returns the binding for a view already inflated from R.layout.ride_code_auth, using the
        // default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RideCodeAuthBinding bind(@NonNull View view,
                                           @Nullable Object component) {
        // The cast holds only if the view's binding belongs to this layout.
        return (RideCodeAuthBinding) bind(component, view, R.layout.ride_code_auth);
    }
}
