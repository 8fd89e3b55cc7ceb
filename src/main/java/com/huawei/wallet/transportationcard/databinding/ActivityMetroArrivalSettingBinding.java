/*
 * Holds typed references to the views of the metro arrival setting layout and offers static
 * factories that inflate that layout or wrap a view already inflated from it. Every factory ends
 * in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_metro_arrival_setting, and the overloads without a component first fetch
 * DataBindingUtil.getDefaultComponent(). The class is abstract: a subclass locates each view and
 * hands it to the constructor, which only copies the references into final fields. Callers then
 * reach views such as startStationInput and endStationInput directly, without calling
 * findViewById.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.metroarrivalreminder.view.TextWithDeleteView;

public abstract class ActivityMetroArrivalSettingBinding extends ViewDataBinding {

    @NonNull
    public final HwButton btnConfirmStart;

    @NonNull
    public final View divideLine;

    @NonNull
    public final FlexboxLayout historyStationFlexboxLayout;

    @NonNull
    public final LinearLayout historyStationLayout;

    @NonNull
    public final HwImageView ivSingleArrow;

    @NonNull
    public final HwImageView ivStartStationIcon;

    /**
     * Root of the layout; the subclass takes it from slot 0 of its bindings array instead of
     * looking it up by id.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * The subclass fills this from the view with id tv_clear_history_station and casts it to
     * HwImageView.
     */
    @NonNull
    public final HwImageView clearHistoryStation;
    @NonNull
    public final TextView currentStationTip;
    /**
     * Comes from tv_end_station and has the same type as startStationInput, which comes from
     * tv_start_station.
     */
    @NonNull
    public final TextWithDeleteView endStationInput;
    @NonNull
    public final HwTextView endStationTip;
    @NonNull
    public final TextView finalStationTip;
    @NonNull
    public final HwTextView hasStartedArrivalTip;
    @NonNull
    public final LinearLayout myTripLayout;
    @NonNull
    public final TextWithDeleteView startStationInput;
    @NonNull
    public final HwTextView startStationTip;

    /**
     * Argument order is the contract with the subclass, and it differs from field declaration
     * order because rootLayout and myTripLayout come before clearHistoryStation. Swapping two
     * views of the same type, such as the two TextWithDeleteView inputs, would still compile and
     * would silently bind the wrong views.
     */
    public ActivityMetroArrivalSettingBinding(Object bindingComponent, View root, int localFieldCount, HwButton btnConfirmStart, View divideLine, FlexboxLayout historyStationFlexboxLayout, LinearLayout historyStationLayout, HwImageView ivSingleArrow, HwImageView ivStartStationIcon, RelativeLayout rootLayout, LinearLayout myTripLayout, HwImageView clearHistoryStation, TextView currentStationTip, TextWithDeleteView endStationInput, HwTextView endStationTip, TextView finalStationTip, HwTextView hasStartedArrivalTip, TextWithDeleteView startStationInput, HwTextView startStationTip) {
        super(bindingComponent, root, localFieldCount);
        this.btnConfirmStart = btnConfirmStart;
        this.divideLine = divideLine;
        this.historyStationFlexboxLayout = historyStationFlexboxLayout;
        this.historyStationLayout = historyStationLayout;
        this.ivSingleArrow = ivSingleArrow;
        this.ivStartStationIcon = ivStartStationIcon;
        this.rootLayout = rootLayout;
        this.myTripLayout = myTripLayout;
        this.clearHistoryStation = clearHistoryStation;
        this.currentStationTip = currentStationTip;
        this.endStationInput = endStationInput;
        this.endStationTip = endStationTip;
        this.finalStationTip = finalStationTip;
        this.hasStartedArrivalTip = hasStartedArrivalTip;
        this.startStationInput = startStationInput;
        this.startStationTip = startStationTip;
    }

    @NonNull
    public static ActivityMetroArrivalSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the component overload, which inflates with a null parent and attachToRoot
        // false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMetroArrivalSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Keeps the caller's parent and attach choice and only adds the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityMetroArrivalSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on the runtime returning a binding of this class for
        // R.layout.activity_metro_arrival_setting; any other type would throw ClassCastException
        // here.
        return (ActivityMetroArrivalSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_metro_arrival_setting, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityMetroArrivalSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The parent is null and attachToRoot is false, so the returned root view is not attached
        // to any view group.
        return (ActivityMetroArrivalSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_metro_arrival_setting, (ViewGroup) null, false, component);
    }

    public static ActivityMetroArrivalSettingBinding bind(@NonNull View view) {
        // For a view already inflated from this layout; the default component is supplied.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMetroArrivalSettingBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Passes the view together with this layout's id, and the result is cast in the same way
        // as on the inflate path.
        return (ActivityMetroArrivalSettingBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.activity_metro_arrival_setting);
    }
}
