/*
 * Holds the views of ride_code_station_update so that callers can read them as public fields. Most
 * of them arrive through the constructor in a fixed order and are final. layoutServiceTip and
 * tvErrorTipExtra are instead plain mutable fields that the subclass assigns after super returns.
 * Those two are therefore null while the constructor runs and hold views only once the subclass
 * constructor has finished. The static factories take DataBindingUtil's default component and
 * forward to the deprecated component variants, which call ViewDataBinding.bind or inflateInternal
 * with the layout id.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.nfc.carrera.ui.bus.widget.AutoScrollTextView;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationridecode.R;

public abstract class RideCodeStationUpdateBinding extends ViewDataBinding {
    @NonNull
    public final HwButton btnOperate;
    @NonNull
    public final HwAdvancedCardView cardView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final LinearLayout failedLayout;
    @NonNull
    public final HwTextView inSiteLineTv;
    @NonNull
    public final HwTextView inSiteNameTv;
    @NonNull
    public final HwTextView inSiteTimeTv;
    /**
     * The subclass fills this field from slot 0 of its mapped array, so it holds the layout's root
     * view rather than a child found by id.
     */
    @NonNull
    public final LinearLayout noticeBg;
    /**
     * Typed as AutoScrollTextView rather than HwTextView, so it is cast to that class when mapped.
     */
    @NonNull
    public final AutoScrollTextView noticeContent;
    @NonNull
    public final HwTextView outSiteLineTv;
    @NonNull
    public final HwTextView outSiteNameTv;
    @NonNull
    public final HwTextView outSiteTimeTv;
    @NonNull
    public final HwTextView paymentTipTv;
    @NonNull
    public final LinearLayout scanLessLayout;
    @NonNull
    public final LinearLayout successLayout;
    @NonNull
    public final HwTextView successTv;
    @NonNull
    public final LinearLayout timeoutLayout;
    @NonNull
    public final LinearLayout tripLayout;
    @NonNull
    public final HwTextView tvDetail;
    @NonNull
    public final HwTextView tvDetailTip;
    @NonNull
    public final HwTextView tvFailedTip;
    @NonNull
    public final HwTextView tvLess;
    @NonNull
    public final HwTextView tvLessTip1;
    @NonNull
    public final HwTextView tvLessTip2;
    @NonNull
    public final HwTextView tvMoneyTip;
    @NonNull
    public final HwTextView tvProblem;
    @NonNull
    public final HwTextView tvProblemTip;
    @NonNull
    public final HwTextView tvScanTip;
    @NonNull
    public final HwTextView tvSolution;
    @NonNull
    public final HwTextView tvSolutionTip;
    @NonNull
    public final HwTextView tvTimeout;
    @NonNull
    public final HwTextView tvTimeoutTip;

    /** Service-desk help block; set by the Impl after the positional fields. */
    public LinearLayout layoutServiceTip;

    /**
     * Like layoutServiceTip, this field is assigned only by the subclass after the constructor. It
     * stays null if the inflated layout has no view with its id.
     */
    public HwTextView tvErrorTipExtra;

    /**
     * Parameters fill fields by position, and the numbered HwTextView arguments follow declaration
     * order: hwTextView9 goes to tvDetail and hwTextView22 to tvTimeoutTip. Because most
     * parameters share a type, a misplaced argument still compiles and binds the wrong view. i2
     * goes to ViewDataBinding as its count of locally observed fields.
     */
    public RideCodeStationUpdateBinding(Object obj, View view, int i2, HwButton hwButton, HwAdvancedCardView hwAdvancedCardView, LinearLayout linearLayout, LinearLayout linearLayout2, HwTextView hwTextView, HwTextView hwTextView2, HwTextView hwTextView3, LinearLayout linearLayout3, AutoScrollTextView autoScrollTextView, HwTextView hwTextView4, HwTextView hwTextView5, HwTextView hwTextView6, HwTextView hwTextView7, LinearLayout linearLayout4, LinearLayout linearLayout5, HwTextView hwTextView8, LinearLayout linearLayout6, LinearLayout linearLayout7, HwTextView hwTextView9, HwTextView hwTextView10, HwTextView hwTextView11, HwTextView hwTextView12, HwTextView hwTextView13, HwTextView hwTextView14, HwTextView hwTextView15, HwTextView hwTextView16, HwTextView hwTextView17, HwTextView hwTextView18, HwTextView hwTextView19, HwTextView hwTextView20, HwTextView hwTextView21, HwTextView hwTextView22) {
        super(obj, view, i2);
        this.btnOperate = hwButton;
        this.cardView = hwAdvancedCardView;
        this.contentLayout = linearLayout;
        this.failedLayout = linearLayout2;
        this.inSiteLineTv = hwTextView;
        this.inSiteNameTv = hwTextView2;
        this.inSiteTimeTv = hwTextView3;
        this.noticeBg = linearLayout3;
        this.noticeContent = autoScrollTextView;
        this.outSiteLineTv = hwTextView4;
        this.outSiteNameTv = hwTextView5;
        this.outSiteTimeTv = hwTextView6;
        this.paymentTipTv = hwTextView7;
        this.scanLessLayout = linearLayout4;
        this.successLayout = linearLayout5;
        this.successTv = hwTextView8;
        this.timeoutLayout = linearLayout6;
        this.tripLayout = linearLayout7;
        this.tvDetail = hwTextView9;
        this.tvDetailTip = hwTextView10;
        this.tvFailedTip = hwTextView11;
        this.tvLess = hwTextView12;
        this.tvLessTip1 = hwTextView13;
        this.tvLessTip2 = hwTextView14;
        this.tvMoneyTip = hwTextView15;
        this.tvProblem = hwTextView16;
        this.tvProblemTip = hwTextView17;
        this.tvScanTip = hwTextView18;
        this.tvSolution = hwTextView19;
        this.tvSolutionTip = hwTextView20;
        this.tvTimeout = hwTextView21;
        this.tvTimeoutTip = hwTextView22;
    }

    public static RideCodeStationUpdateBinding bind(@NonNull View view) {
        // The default component is null unless the app has set one through
        // DataBindingUtil.setDefaultComponent.
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RideCodeStationUpdateBinding bindWithComponent(@NonNull View view, @Nullable Object obj) {
        // The layout id makes the library create the binding generated for
        // ride_code_station_update around the given view, which is then cast to this type.
        return (RideCodeStationUpdateBinding) ViewDataBinding.bind(obj, view, R.layout.ride_code_station_update);
    }

    @NonNull
    public static RideCodeStationUpdateBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent and without attaching.
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RideCodeStationUpdateBinding inflateWithGroup(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // z is attachToParent: when it is true the root is added to viewGroup, which also supplies
        // the root's layout params when it is non-null.
        return inflateWithGroupAndComponent(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RideCodeStationUpdateBinding inflateWithGroupAndComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (RideCodeStationUpdateBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_code_station_update, viewGroup, z, obj);
    }

    @Deprecated
    @NonNull
    public static RideCodeStationUpdateBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // With a null parent and false, the root is detached and has no parent layout params until
        // the caller adds it somewhere.
        return (RideCodeStationUpdateBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_code_station_update, (ViewGroup) null, false, obj);
    }
}
