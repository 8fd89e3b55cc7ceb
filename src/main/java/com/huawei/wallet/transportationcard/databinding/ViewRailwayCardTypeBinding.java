/*
 * Exposes typed references to five views of the view_railway_card_type layout: two card-type
 * buttons, a help icon, a description text and the two-column wrapper. The static factories either
 * inflate the layout, with or without a parent, or bind a root that is already inflated. They do
 * this through ViewDataBinding with the view_railway_card_type layout id and cast the result to
 * this type. The subclass supplies each view once through the constructor, and the views are then
 * read from the final fields.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.customview.commonview.TwoColumnLinearLayout;
import com.huawei.wallet.transportationcard.R;

public abstract class ViewRailwayCardTypeBinding extends ViewDataBinding {
    @NonNull
    public final Button btnGoldCard;

    @NonNull
    public final Button btnSilverCard;

    @NonNull
    public final ImageView ivCardTypeHelp;

    @NonNull
    public final TextView openCardTypeDes;

    @NonNull
    public final TwoColumnLinearLayout openCardTypeWrapper;

    /**
     * btnGoldCard and btnSilverCard are both Button, so exchanging the first two arguments would
     * compile but would attach each name to the other button.
     */
    public ViewRailwayCardTypeBinding(Object obj, View view, int i, Button button, Button button2, ImageView imageView, TextView textView, TwoColumnLinearLayout twoColumnLinearLayout) {
        super(obj, view, i);
        this.btnGoldCard = button;
        this.btnSilverCard = button2;
        this.ivCardTypeHelp = imageView;
        this.openCardTypeDes = textView;
        this.openCardTypeWrapper = twoColumnLinearLayout;
    }

    /**
     * Uses the default component. When z is true and viewGroup is non-null, the inflated root is
     * added to viewGroup.
     */
    @NonNull
    public static ViewRailwayCardTypeBinding inflateWithParent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflateWithComponent(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Forwards the layout id, parent, attach flag and component to inflateInternal and casts the
     * binding it returns.
     */
    @Deprecated
    @NonNull
    public static ViewRailwayCardTypeBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (ViewRailwayCardTypeBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.view_railway_card_type, viewGroup, z, obj);
    }

    /**
     * Inflates with no parent, so the caller must add the returned root to a hierarchy.
     */
    @NonNull
    public static ViewRailwayCardTypeBinding inflateView(@NonNull LayoutInflater layoutInflater) {
        return inflateDetached(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Always inflates detached with the given component, which may be null.
     */
    @Deprecated
    @NonNull
    public static ViewRailwayCardTypeBinding inflateDetached(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (ViewRailwayCardTypeBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.view_railway_card_type, null, false, obj);
    }

    /**
     * The view must be the root of a view_railway_card_type layout, since bind is given that
     * layout id.
     */
    public static ViewRailwayCardTypeBinding bindView(@NonNull View view) {
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewRailwayCardTypeBinding bindViewWithComponent(@NonNull View view, @Nullable Object obj) {
        return (ViewRailwayCardTypeBinding) ViewDataBinding.bind(obj, view, R.layout.view_railway_card_type);
    }
}
