/*
 * Holds typed references to the views of the buscode_item_sub_content_local layout plus one
 * bindable RideCodeInfoItem, and supplies static factories that inflate that layout or bind to a
 * view that is already inflated. The factories without a component pass DataBindingUtil's default
 * component to the overloads that take one. Those overloads call ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with this layout resource and cast the result. The abstract setter is
 * where a concrete subclass stores the item and schedules the text update.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.transportationridecode.R;

public abstract class BuscodeItemSubContentLocalBinding extends ViewDataBinding {
    @NonNull
    public final ImageView arrowImage;
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout subContentLocalInfoLayout;
    @NonNull
    public final LinearLayout subContentLocalLayout;
    @NonNull
    public final RoundCornersImageView logoImage;
    @NonNull
    public final HwTextView subtitle;
    @NonNull
    public final HwTextView title;
    /**
     * The card whose description and name the subclass writes into title and subtitle; null until
     * the setter is called.
     */
    @Bindable
    public RideCodeInfoItem mRideCodeInfoItem;

    /**
     * The subclass fills these parameters from fixed indices of its bindings array in this exact
     * order, so the order here and the casts there must change together.
     */
    public BuscodeItemSubContentLocalBinding(Object obj, View view, int i, ImageView imageView, HwTextView title, LinearLayout emptyLayout, RoundCornersImageView logoImage, LinearLayout subContentLocalInfoLayout, LinearLayout subContentLocalLayout, HwTextView subtitle, LinearLayout rootLayout) {
        super(obj, view, i);
        this.arrowImage = imageView;
        this.title = title;
        this.emptyLayout = emptyLayout;
        this.logoImage = logoImage;
        this.subContentLocalInfoLayout = subContentLocalInfoLayout;
        this.subContentLocalLayout = subContentLocalLayout;
        this.subtitle = subtitle;
        this.rootLayout = rootLayout;
    }

    /**
     * Returns the item last passed to the setter; reading it does not trigger any view update.
     */
    @Nullable
    public RideCodeInfoItem getRideCodeInfoItem() {
        return this.mRideCodeInfoItem;
    }

    /**
     * Implementations must record the item and request a rebind; the text views change on the
     * following binding pass.
     */
    public abstract void setRideCodeInfoItem(@Nullable RideCodeInfoItem rideCodeInfoItem);

    /**
     * Inflates without a parent and without attaching, using the default component.
     */
    @NonNull
    public static BuscodeItemSubContentLocalBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BuscodeItemSubContentLocalBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When a parent is given with attachToParent false, the parent only supplies layout parameters
     * and the caller must add the root itself.
     */
    @NonNull
    @Deprecated
    public static BuscodeItemSubContentLocalBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object obj) {
        return (BuscodeItemSubContentLocalBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.buscode_item_sub_content_local, viewGroup, attachToParent, obj);
    }

    @NonNull
    @Deprecated
    public static BuscodeItemSubContentLocalBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (BuscodeItemSubContentLocalBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.buscode_item_sub_content_local, null, false, obj);
    }

    /**
     * Expects a root inflated from buscode_item_sub_content_local; a view from any other layout
     * makes the cast fail.
     */
    public static BuscodeItemSubContentLocalBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BuscodeItemSubContentLocalBinding bind(@NonNull View view, @Nullable Object obj) {
        return (BuscodeItemSubContentLocalBinding) ViewDataBinding.bind(obj, view, R.layout.buscode_item_sub_content_local);
    }
}
