/*
 * Gives typed access to twelve views of the ride_code_guide layout: a scrolling guide area with a
 * background image, tip texts and an icon row, and a bottom area with an agreement check box,
 * agreement text and a button. The abstract class keeps the view fields, and a concrete subclass
 * finds the views in the inflated tree and fills them. Every inflate and bind overload resolves
 * through ViewDataBinding with R.layout.ride_code_guide, which selects that concrete class. The
 * overloads without a component use DataBindingUtil's default component and delegate to the
 * deprecated overloads that take one.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.support.widget.HwButton;
import com.huawei.wallet.customview.widget.ScrollToTopScrollView;
import com.huawei.wallet.transportationcard.R;

public abstract class RideCodeGuideBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout agreeLayout;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final ImageView guideBg;
    @NonNull
    public final RelativeLayout guideContainer;
    @NonNull
    public final HwButton guideGo;
    @NonNull
    public final LinearLayout iconLayout;
    @NonNull
    public final ScrollToTopScrollView scrollView;
    @NonNull
    public final LinearLayout tipLayout;
    @NonNull
    public final TextView tvArgeement;
    @NonNull
    public final TextView tvGuideTip1;
    @NonNull
    public final TextView tvGuideTip2;

    /**
     * Parameters follow field order rather than layout order, so the subclass reorders its found
     * views to match. The int is the number of observable fields tracked, and the subclass passes
     * 0.
     */
    protected RideCodeGuideBinding(Object obj, View view, int i, RelativeLayout agreeLayout, LinearLayout bottomLayout, CheckBox checkBox, ImageView guideBg, RelativeLayout guideContainer, HwButton guideGo, LinearLayout iconLayout, ScrollToTopScrollView scrollView, LinearLayout tipLayout, TextView tvArgeement, TextView tvGuideTip1, TextView tvGuideTip2) {
        super(obj, view, i);
        this.agreeLayout = agreeLayout;
        this.bottomLayout = bottomLayout;
        this.checkBox = checkBox;
        this.guideBg = guideBg;
        this.guideContainer = guideContainer;
        this.guideGo = guideGo;
        this.iconLayout = iconLayout;
        this.scrollView = scrollView;
        this.tipLayout = tipLayout;
        this.tvArgeement = tvArgeement;
        this.tvGuideTip1 = tvGuideTip1;
        this.tvGuideTip2 = tvGuideTip2;
    }

    @NonNull
    public static RideCodeGuideBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RideCodeGuideBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (RideCodeGuideBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_code_guide, viewGroup, z, obj);
    }

    @NonNull
    public static RideCodeGuideBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RideCodeGuideBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (RideCodeGuideBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_code_guide, null, false, obj);
    }

    /**
     * Wraps an already inflated ride_code_guide view tree using the default component.
     */
    public static RideCodeGuideBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RideCodeGuideBinding bind(@NonNull View view, @Nullable Object obj) {
        return (RideCodeGuideBinding) bind(obj, view, R.layout.ride_code_guide);
    }
}
