/*
 * Wraps the railway services layout in one object, so callers use named view fields instead of
 * looking views up by id. The constructor assigns every field once, from views that a subclass has
 * already resolved. The static inflate and bind methods are the entry points: inflate builds the
 * view tree from R.layout.view_railway_services and returns its binding, while bind attaches to a
 * tree that already exists. The overloads that take no component argument pass
 * DataBindingUtil.getDefaultComponent() to their deprecated counterparts.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FoldTextView;

/**
 * Abstract, so callers only get instances from the static factories below, which cast the binding
 * that the library resolves for this layout id.
 */
public abstract class ViewRailwayServicesBinding extends ViewDataBinding {
    @NonNull
    public final ImageView appInfoIconIv;
    @NonNull
    public final LinearLayout appInfoLL;
    @NonNull
    public final TextView appInfoNameTv;
    @NonNull
    public final TextView appInfoSubtitle;
    @NonNull
    public final ImageView arrowRightIv;
    @NonNull
    public final Button btnCardAppInfo;
    @NonNull
    public final ImageView cardInfoImgArrow;
    @NonNull
    public final RelativeLayout cardInfoRL;
    @NonNull
    public final TextView cardInfoTv;
    @NonNull
    public final LinearLayout cardIssuerInfoWrapper;
    @NonNull
    public final View divLine;
    @NonNull
    public final View divideLine1;
    @NonNull
    public final View divideLine2;
    @NonNull
    public final ImageView emailArrow;
    @NonNull
    public final LinearLayout emailLayout;
    @NonNull
    public final TextView emailTv;
    @NonNull
    public final FoldTextView faqAnswerTv;
    @NonNull
    public final RelativeLayout faqTitleLayout;
    @NonNull
    public final TextView faqQuestionTv;
    @NonNull
    public final HwTextView faqTipTv;
    @NonNull
    public final HwAdvancedCardView hotNumAndEmailParent;
    @NonNull
    public final LinearLayout hotNumNormalCardLL;
    @NonNull
    public final RelativeLayout hotNumNormalCardRL;
    @NonNull
    public final TextView hotNumNormalCardTv;
    @NonNull
    public final TextView hotLineTipTv;
    @NonNull
    public final HwAdvancedCardView normalCardAppInfoRL;
    @NonNull
    public final RelativeLayout rlFAQ;
    @NonNull
    public final HwTextView changeNextTv;
    @NonNull
    public final TextView emailTipTv;
    @NonNull
    public final View viewLineCardInfo;

    /**
     * Parameters are matched to fields by position only, and their order differs from the field
     * order, so swapping two arguments of the same type (the eight TextViews, for example) would
     * compile but bind the wrong view. The int is passed to ViewDataBinding as its count of
     * observable local fields.
     */
    public ViewRailwayServicesBinding(Object obj, View view, int i, ImageView imageView, LinearLayout linearLayout, TextView textView, TextView textView2, ImageView imageView2, Button button, ImageView imageView3, RelativeLayout relativeLayout, TextView textView3, LinearLayout linearLayout2, View view2, View view3, View view4, ImageView imageView4, LinearLayout linearLayout3, TextView textView4, RelativeLayout relativeLayout2, HwAdvancedCardView hwAdvancedCardView, LinearLayout linearLayout4, RelativeLayout relativeLayout3, TextView textView5, HwAdvancedCardView hwAdvancedCardView2, RelativeLayout relativeLayout4, HwTextView hwTextView, TextView textView6, FoldTextView foldTextView, TextView textView7, HwTextView hwTextView2, TextView textView8, View view5) {
        super(obj, view, i);
        this.appInfoIconIv = imageView;
        this.appInfoLL = linearLayout;
        this.appInfoNameTv = textView;
        this.appInfoSubtitle = textView2;
        this.arrowRightIv = imageView2;
        this.btnCardAppInfo = button;
        this.cardInfoImgArrow = imageView3;
        this.cardInfoRL = relativeLayout;
        this.cardInfoTv = textView3;
        this.cardIssuerInfoWrapper = linearLayout2;
        this.divLine = view2;
        this.divideLine1 = view3;
        this.divideLine2 = view4;
        this.emailArrow = imageView4;
        this.emailLayout = linearLayout3;
        this.emailTv = textView4;
        // From here the assignments follow the parameter list, not the field declarations, so each
        // field must be checked against its argument's position before the list is changed.
        this.faqTitleLayout = relativeLayout2;
        this.hotNumAndEmailParent = hwAdvancedCardView;
        this.hotNumNormalCardLL = linearLayout4;
        this.hotNumNormalCardRL = relativeLayout3;
        this.hotNumNormalCardTv = textView5;
        this.normalCardAppInfoRL = hwAdvancedCardView2;
        this.rlFAQ = relativeLayout4;
        this.changeNextTv = hwTextView;
        this.emailTipTv = textView6;
        this.faqAnswerTv = foldTextView;
        this.faqQuestionTv = textView7;
        this.faqTipTv = hwTextView2;
        this.hotLineTipTv = textView8;
        this.viewLineCardInfo = view5;
    }

    @NonNull
    public static ViewRailwayServicesBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent and without attaching, so the layout_ attributes on the layout's
        // root element have no parent to resolve against.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewRailwayServicesBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // The cast holds only while the library maps R.layout.view_railway_services to a subclass
        // of this type. Otherwise it throws ClassCastException.
        return (ViewRailwayServicesBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.view_railway_services, null, false, obj);
    }

    @NonNull
    public static ViewRailwayServicesBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // When z is true, the inflated root is added to viewGroup. When z is false, viewGroup only
        // supplies layout params, and the caller must add the view itself.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewRailwayServicesBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (ViewRailwayServicesBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.view_railway_services, viewGroup, z, obj);
    }

    public static ViewRailwayServicesBinding bind(@NonNull View view) {
        // The view must be the root of an already inflated view_railway_services layout, because
        // the lookup is keyed by that layout id.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewRailwayServicesBinding bind(@NonNull View view, @Nullable Object obj) {
        // ViewDataBinding.bind takes the component first and the view second, the reverse of this
        // method's parameters.
        return (ViewRailwayServicesBinding) ViewDataBinding.bind(obj, view, R.layout.view_railway_services);
    }
}
