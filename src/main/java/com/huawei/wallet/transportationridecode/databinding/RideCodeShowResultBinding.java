/*
 * Declares the view fields of the ride code result layout, which is made of a failure block of
 * text views and a layout holding a done button, plus the static ways to bind or inflate
 * R.layout.ride_code_show_result. Each entry point ends in ViewDataBinding.bind or inflateInternal
 * and casts the result to this type, so the concrete subclass supplies the fields through the
 * constructor. Unlike the other bindings, this class has no field for the root view; its subclass
 * keeps that reference itself.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationridecode.R;

public abstract class RideCodeShowResultBinding extends ViewDataBinding {
    @NonNull
    public final HwButton btnDoneFailed;

    @NonNull
    public final LinearLayout layoutFailed;

    @NonNull
    public final LinearLayout layoutFailedBtn;

    @NonNull
    public final HwTextView tvFailedDetail;

    @NonNull
    public final HwTextView tvFailedDetailN;

    @NonNull
    public final HwTextView tvFailedReason;

    @NonNull
    public final HwTextView tvFailedReasonN;

    @NonNull
    public final HwTextView tvFailedSuggestion;

    @NonNull
    public final HwTextView tvFailedSuggestionN;

    @NonNull
    public final HwTextView tvFailedSuggestionNew;

    @NonNull
    public final HwTextView tvFailedSuggestionNewN;

    /**
     * A plain TextView, unlike the HwTextView fields around it.
     */
    @NonNull
    public final TextView tvFailedTip;

    @NonNull
    public final HwTextView tvFailedTips;

    @NonNull
    public final HwTextView tvFailedTipsN;

    /**
     * i is the number of observed local fields and goes to ViewDataBinding. The fourteen views are
     * stored in parameter order, and many of them share a type, such as the HwTextView pairs with
     * and without the N suffix, so a swapped argument would still compile and would point a field
     * at the wrong view.
     */
    public RideCodeShowResultBinding(Object obj, View view, int i, HwButton btnDoneFailed,
                                     LinearLayout layoutFailed, LinearLayout layoutFailedBtn,
                                     HwTextView tvFailedDetail, HwTextView tvFailedDetailN,
                                     HwTextView tvFailedReason, HwTextView tvFailedReasonN,
                                     HwTextView tvFailedSuggestion, HwTextView tvFailedSuggestionN,
                                     HwTextView tvFailedSuggestionNew, HwTextView tvFailedSuggestionNewN,
                                     TextView tvFailedTip, HwTextView tvFailedTips, HwTextView tvFailedTipsN) {
        super(obj, view, i);
        this.btnDoneFailed = btnDoneFailed;
        this.layoutFailed = layoutFailed;
        this.layoutFailedBtn = layoutFailedBtn;
        this.tvFailedDetail = tvFailedDetail;
        this.tvFailedDetailN = tvFailedDetailN;
        this.tvFailedReason = tvFailedReason;
        this.tvFailedReasonN = tvFailedReasonN;
        this.tvFailedSuggestion = tvFailedSuggestion;
        this.tvFailedSuggestionN = tvFailedSuggestionN;
        this.tvFailedSuggestionNew = tvFailedSuggestionNew;
        this.tvFailedSuggestionNewN = tvFailedSuggestionNewN;
        this.tvFailedTip = tvFailedTip;
        this.tvFailedTips = tvFailedTips;
        this.tvFailedTipsN = tvFailedTipsN;
    }

    /**
     * view must be the root of an inflated ride_code_show_result layout so the cast in
     * bindWithComponent holds.
     */
    public static RideCodeShowResultBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RideCodeShowResultBinding bindWithComponent(@NonNull View view, @Nullable Object obj) {
        // obj is the binding component and is passed through unchanged.
        return (RideCodeShowResultBinding) ViewDataBinding.bind(obj, view, R.layout.ride_code_show_result);
    }

    @NonNull
    public static RideCodeShowResultBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // The root is inflated without a parent and is left unattached.
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RideCodeShowResultBinding inflateWithRoot(@NonNull LayoutInflater layoutInflater,
                                                            @Nullable ViewGroup viewGroup, boolean z) {
        // z is attachToParent; when true the root is added to viewGroup, which also provides its
        // layout params.
        return inflateWithRootAndComponent(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RideCodeShowResultBinding inflateWithRootAndComponent(@NonNull LayoutInflater layoutInflater,
                                                                        @Nullable ViewGroup viewGroup, boolean z,
                                                                        @Nullable Object obj) {
        return (RideCodeShowResultBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_code_show_result, viewGroup, z, obj);
    }

    @Deprecated
    @NonNull
    public static RideCodeShowResultBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater,
                                                                 @Nullable Object obj) {
        // A null parent means the root's layout params are not resolved against any container.
        return (RideCodeShowResultBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_code_show_result, null, false, obj);
    }
}
