/*
 * Declares the binding for a subtitle row made of a type text, a subtitle text and a tappable
 * "more" area with an arrow, plus spacing and guide views used for layout. It exposes two
 * variables: itemBean supplies the texts, and morePresent handles taps on the more area. Each
 * variable has an abstract setter implemented by the generated subclass. Static helpers inflate
 * the traffic_cover_sub_title_layout layout or bind an existing view to it, routing through
 * DataBindingUtil's default component when none is passed.
 */
package com.huawei.wallet.cardart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.ItemBean;
import com.huawei.wallet.cardart.viewmodel.present.MorePresent;

/**
 * 交通卡凌卡子标题布局相关属性
 */
public abstract class TrafficCoverSubTitleLayoutBinding extends ViewDataBinding {
    @NonNull
    public final Guideline guideHorizontal;

    @NonNull
    public final ImageView moreArrow;

    @NonNull
    public final ConstraintLayout moreContainer;

    @NonNull
    public final HwTextView typeText;

    @NonNull
    public final FrameLayout moreFrame;

    @NonNull
    public final Space space;

    @NonNull
    public final Space spaceBefore;

    @NonNull
    public final HwTextView subtitleText;

    @Bindable
    public ItemBean itemBean;

    @Bindable
    public MorePresent morePresent;

    @NonNull
    public final View guideView;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Every view argument is stored as given; the subclass passes them in from the array built for
     * the layout, and i is the count of observable slots, which the subclass sets to zero.
     */
    public TrafficCoverSubTitleLayoutBinding(Object obj, View view, int i, Guideline guideHorizontal, ImageView moreArrow, ConstraintLayout moreContainer, HwTextView typeText, FrameLayout moreFrame, Space space, Space spaceBefore, HwTextView subtitleText, View guideView, ConstraintLayout rootLayout) {
        super(obj, view, i);
        this.guideHorizontal = guideHorizontal;
        this.moreArrow = moreArrow;
        this.moreContainer = moreContainer;
        this.typeText = typeText;
        this.moreFrame = moreFrame;
        this.space = space;
        this.spaceBefore = spaceBefore;
        this.subtitleText = subtitleText;
        this.guideView = guideView;
        this.rootLayout = rootLayout;
    }

    /**
     * The subclass's implementation stores the bean and schedules a rebind rather than updating
     * the views at once.
     */
    public abstract void setItemBean(@Nullable ItemBean itemBean);

    @Nullable
    public ItemBean getItemBean() {
        return this.itemBean;
    }

    public abstract void setMorePresent(@Nullable MorePresent morePresent);

    @Nullable
    public MorePresent getMorePresent() {
        return this.morePresent;
    }

    @Deprecated
    @NonNull
    public static TrafficCoverSubTitleLayoutBinding inflateWithParentAndComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object obj) {
        // Root layout parameters come from viewGroup when one is given, and the root is attached
        // to it only if attachToParent is true.
        return (TrafficCoverSubTitleLayoutBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.traffic_cover_sub_title_layout, viewGroup, attachToParent, obj);
    }

    @NonNull
    public static TrafficCoverSubTitleLayoutBinding inflateWithParent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflateWithParentAndComponent(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCoverSubTitleLayoutBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // Inflates without a parent, so the root is neither attached nor given layout parameters
        // from a container.
        return (TrafficCoverSubTitleLayoutBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.traffic_cover_sub_title_layout, null, false, obj);
    }

    @NonNull
    public static TrafficCoverSubTitleLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrafficCoverSubTitleLayoutBinding bindWithComponent(@NonNull View view, @Nullable Object obj) {
        // Builds the binding over a view already inflated from this layout instead of inflating a
        // new one.
        return (TrafficCoverSubTitleLayoutBinding) ViewDataBinding.bind(obj, view, R.layout.traffic_cover_sub_title_layout);
    }

    public static TrafficCoverSubTitleLayoutBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }
}
