/*
 * Holds typed references to the eleven views of the ride_code_show_result layout and offers static
 * ways to create a binding for it. Each inflate overload ends in ViewDataBinding.inflateInternal
 * with R.layout.ride_code_show_result. Each bind overload ends in ViewDataBinding.bind with that
 * same layout id. The shorter overloads only add DataBindingUtil.getDefaultComponent() as the
 * component argument. The view fields are filled once in the protected constructor, which a
 * concrete subclass calls after locating the views, and they never change afterwards.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.support.widget.HwButton;
import com.huawei.wallet.transportationcard.R;

/**
 * Success views (layoutSuccess, imgSuccess, imgDoubleSuccess, btnOpenSuccess) and failure views
 * (layoutFailed with its reason, detail and suggestion texts, plus the layoutFailedBtn row) sit
 * side by side in one layout; nothing here shows or hides either group.
 */
public abstract class RideCodeShowResultBinding extends ViewDataBinding {
    @NonNull
    public final Button btnDoneFailed;
    @NonNull
    public final HwButton btnOpenSuccess;
    @NonNull
    public final Button btnReopenFailed;
    @NonNull
    public final LottieAnimationView imgDoubleSuccess;
    @NonNull
    public final ImageView imgSuccess;
    @NonNull
    public final LinearLayout layoutFailed;
    @NonNull
    public final LinearLayout layoutFailedBtn;
    @NonNull
    public final LinearLayout layoutSuccess;
    @NonNull
    public final TextView tvFailedDetail;
    @NonNull
    public final TextView tvFailedReason;
    @NonNull
    public final TextView tvFailedSuggestion;

    /**
     * localFieldCount is the number of observable fields the subclass tracks, and the subclass
     * passes 0. Views are assigned by parameter position, so a caller must pass them in exactly
     * this order, which differs from the layout's slot order.
     */
    protected RideCodeShowResultBinding(Object object, View view, int localFieldCount, Button btnDoneFailed, HwButton btnOpenSuccess, Button btnReopenFailed, LottieAnimationView imgDoubleSuccess, ImageView imgSuccess, LinearLayout layoutFailed, LinearLayout layoutFailedBtn, LinearLayout layoutSuccess, TextView tvFailedDetail, TextView tvFailedReason, TextView tvFailedSuggestion) {
        super(object, view, localFieldCount);
        this.btnDoneFailed = btnDoneFailed;
        this.btnOpenSuccess = btnOpenSuccess;
        this.btnReopenFailed = btnReopenFailed;
        this.imgDoubleSuccess = imgDoubleSuccess;
        this.imgSuccess = imgSuccess;
        this.layoutFailed = layoutFailed;
        this.layoutFailedBtn = layoutFailedBtn;
        this.layoutSuccess = layoutSuccess;
        this.tvFailedDetail = tvFailedDetail;
        this.tvFailedReason = tvFailedReason;
        this.tvFailedSuggestion = tvFailedSuggestion;
    }

    /**
     * Creates a new, unattached tree with the default component; it ends in the same
     * inflateInternal call as inflate(inflater, null, false).
     */
    @NonNull
    public static RideCodeShowResultBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of a tree inflated from ride_code_show_result, because the result
     * is cast to this type.
     */
    @Deprecated
    public static RideCodeShowResultBinding bind(@NonNull View view, @Nullable Object obj) {
        return (RideCodeShowResultBinding) ViewDataBinding.bind(obj, view, R.layout.ride_code_show_result);
    }

    @Deprecated
    @NonNull
    public static RideCodeShowResultBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (RideCodeShowResultBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_code_show_result, null, false, obj);
    }

    /**
     * Non-deprecated form of bind, which supplies the default component.
     */
    public static RideCodeShowResultBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When attachToParent is true, the new tree is added to viewGroup. When it is false, viewGroup
     * only supplies layout parameters and may be null.
     */
    @NonNull
    public static RideCodeShowResultBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RideCodeShowResultBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object obj) {
        return (RideCodeShowResultBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_code_show_result, viewGroup, attachToParent, obj);
    }
}
