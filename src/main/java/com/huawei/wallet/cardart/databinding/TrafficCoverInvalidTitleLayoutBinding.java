/*
 * Declares the typed handle for the traffic_cover_invalid_title_layout resource. It holds nine
 * final view references for a title row with a trailing "more" link, plus two bindable variables,
 * item and morePresent. The factories inflate or bind the layout and return the concrete subclass
 * picked by the data binding library. That subclass's setters mark the bindings dirty, so the
 * title, the more label and its click target follow the current item. The getters return the last
 * stored values and are null before any setter call.
 */
package com.huawei.wallet.cardart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public abstract class TrafficCoverInvalidTitleLayoutBinding extends ViewDataBinding {

    @NonNull
    public final Guideline guide;

    @Bindable
    public ItemBean item;

    @Bindable
    public MorePresent morePresent;

    @NonNull
    public final ConstraintLayout moreContainer;

    @NonNull
    public final HwTextView moreText;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final FrameLayout rightContainer;

    @NonNull
    public final Space space;

    @NonNull
    public final Space spaceBefore;

    @NonNull
    public final HwTextView titleText;

    @NonNull
    public final View viewGuide;

    /**
     * Parameter order differs from field order. moreContainer, moreText and rightContainer come
     * before the two spaces, titleText and viewGuide follow them, and the root ConstraintLayout
     * comes last, so a caller passing views by position must match this list.
     */
    public TrafficCoverInvalidTitleLayoutBinding(Object obj, View view, int i, Guideline guideline, ConstraintLayout constraintLayout, HwTextView hwTextView, FrameLayout frameLayout, Space space, Space spaceBefore, HwTextView hwTextView2, View view2, ConstraintLayout constraintLayout2) {
        super(obj, view, i);
        this.guide = guideline;
        this.moreContainer = constraintLayout;
        this.moreText = hwTextView;
        this.rightContainer = frameLayout;
        this.space = space;
        this.spaceBefore = spaceBefore;
        this.titleText = hwTextView2;
        this.viewGuide = view2;
        this.rootLayout = constraintLayout2;
    }

    @NonNull
    public static TrafficCoverInvalidTitleLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TrafficCoverInvalidTitleLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCoverInvalidTitleLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        // This deprecated form takes an explicit binding component, whereas the non-deprecated
        // overloads pass DataBindingUtil's default one.
        return (TrafficCoverInvalidTitleLayoutBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.traffic_cover_invalid_title_layout, viewGroup, z, obj);
    }

    @Deprecated
    @NonNull
    public static TrafficCoverInvalidTitleLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (TrafficCoverInvalidTitleLayoutBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.traffic_cover_invalid_title_layout, (ViewGroup) null, false, obj);
    }

    public static TrafficCoverInvalidTitleLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrafficCoverInvalidTitleLayoutBinding bind(@NonNull View view, @Nullable Object obj) {
        // bind attaches to a view of this layout that is already inflated rather than creating
        // one, and the cast assumes the view came from this same layout.
        return (TrafficCoverInvalidTitleLayoutBinding) bind(obj, view, R.layout.traffic_cover_invalid_title_layout);
    }

    @Nullable
    public ItemBean getItem() {
        return this.item;
    }

    @Nullable
    public MorePresent getMorePresent() {
        return this.morePresent;
    }

    public abstract void setItem(@Nullable ItemBean itemBean);

    public abstract void setMorePresent(@Nullable MorePresent morePresent);
}
