/*
 * Holds typed references to the views of the buscode_item_sub_content layout plus one bindable
 * RideCodeInfoItem, and offers static factories that inflate that layout or attach to a view that
 * is already inflated. The overloads without a component argument pass DataBindingUtil's default
 * component to the overloads that take one. Those call ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout resource and cast the result to this type. Pushing the
 * item into the views is left to the abstract setter, so callers set the item and the concrete
 * subclass refreshes the texts.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.transportationridecode.R;

public abstract class BuscodeItemSubContentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView arrowImage;
    @NonNull
    public final HwButton button;
    @NonNull
    public final TextView busCardTagOne;
    @NonNull
    public final TextView busCardTagTwo;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout subLayout;
    @NonNull
    public final LinearLayout subtitleInfoLayout;
    @NonNull
    public final RoundCornersImageView logoImage;
    @NonNull
    public final HwTextView subtitle;
    @NonNull
    public final HwTextView title;
    /**
     * Item whose card fields feed the title and subtitle; it starts null and only changes through
     * setRideCodeInfoItem in the subclass.
     */
    @Bindable
    public RideCodeInfoItem mRideCodeInfoItem;

    /**
     * Views arrive in a different order from the field declarations, and the subclass fills these
     * parameters by fixed indices into its bindings array, so reordering parameters here without
     * matching that call would wire views to the wrong fields or fail the casts.
     */
    public BuscodeItemSubContentBinding(Object obj, View view, int i, ImageView imageView, HwButton btn, TextView busCardTagOne, TextView busCardTagTwo, HwTextView title, RoundCornersImageView logoImage, View bottomDivider, LinearLayout subLayout, HwTextView subtitle, LinearLayout subtitleInfoLayout, LinearLayout rootLayout) {
        super(obj, view, i);
        this.arrowImage = imageView;
        this.button = btn;
        this.busCardTagOne = busCardTagOne;
        this.busCardTagTwo = busCardTagTwo;
        this.title = title;
        this.logoImage = logoImage;
        this.bottomDivider = bottomDivider;
        this.subLayout = subLayout;
        this.subtitle = subtitle;
        this.subtitleInfoLayout = subtitleInfoLayout;
        this.rootLayout = rootLayout;
    }

    /**
     * Returns the last item handed to the setter, or null before any was set.
     */
    @Nullable
    public RideCodeInfoItem getRideCodeInfoItem() {
        return this.mRideCodeInfoItem;
    }

    /**
     * Implementations store the item and schedule a rebind; the views change on the next binding
     * pass, not inside this call.
     */
    public abstract void setRideCodeInfoItem(@Nullable RideCodeInfoItem rideCodeInfoItem);

    /**
     * Passes the default component on, which then inflates with no parent and without attaching.
     */
    @NonNull
    public static BuscodeItemSubContentBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BuscodeItemSubContentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * A non-null parent with attachToParent false still lets the parent supply layout parameters
     * while the caller adds the root later.
     */
    @NonNull
    @Deprecated
    public static BuscodeItemSubContentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object obj) {
        return (BuscodeItemSubContentBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.buscode_item_sub_content, viewGroup, attachToParent, obj);
    }

    @NonNull
    @Deprecated
    public static BuscodeItemSubContentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (BuscodeItemSubContentBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.buscode_item_sub_content, null, false, obj);
    }

    /**
     * Use on a view already inflated from buscode_item_sub_content; the cast fails for a view from
     * another layout.
     */
    public static BuscodeItemSubContentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BuscodeItemSubContentBinding bind(@NonNull View view, @Nullable Object obj) {
        return (BuscodeItemSubContentBinding) ViewDataBinding.bind(obj, view, R.layout.buscode_item_sub_content);
    }
}
