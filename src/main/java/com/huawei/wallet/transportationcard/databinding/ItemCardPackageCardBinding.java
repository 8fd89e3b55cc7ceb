/*
 * Declares the typed views of item_card_package_card, one bindable TrafficCardListItem, and static
 * factories that inflate or bind that layout. ItemCardPackageCardBindingImpl passes the views into
 * the constructor and implements setTrafficCardItem. That setter stores the item and schedules the
 * rebind that fills the title, card image, subtitle and status views. Callers create the binding
 * through inflate or bind and then set an item; getTrafficCardItem returns the last one set.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.customview.widget.WithIconTextView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;

public abstract class ItemCardPackageCardBinding extends ViewDataBinding {
    @Bindable
    public TrafficCardListItem mTrafficCardItem;
    @NonNull
    public final HwImageView angleDefaultImage;
    @NonNull
    public final HwTextView titleText;
    @NonNull
    public final TextView cardDivider;
    @NonNull
    public final ImageView rightArrowImage;
    @NonNull
    public final RoundCornersImageView cardImage;
    @NonNull
    public final HwTextView subtitleText;
    /**
     * The only ConstraintLayout in the row. The other containers are three LinearLayout fields.
     */
    @NonNull
    public final ConstraintLayout cardLayout;
    @NonNull
    public final LinearLayout itemLayout;
    @NonNull
    public final LinearLayout cardLinearLayout;
    @NonNull
    public final LinearLayout cardRelativeLayout;
    @NonNull
    public final TextView markText;
    @NonNull
    public final HwImageView deleteImage;
    @NonNull
    public final HwButton operateButton;
    @NonNull
    public final HwTextView secondaryText;
    @NonNull
    public final WithIconTextView iconTextView;
    @NonNull
    public final HwTextView cloudTypeText;
    @NonNull
    public final TextView statusText;
    /**
     * Parameter order must match the casts in ItemCardPackageCardBindingImpl. Four HwTextView,
     * three LinearLayout, three TextView and two HwImageView parameters share types, so swapping
     * two still compiles but wires the wrong view.
     */
    public ItemCardPackageCardBinding(Object _bindingComponent, View _root, int _localFieldCount, HwImageView angleDefaultImage, HwTextView titleText, TextView cardDivider, ImageView rightArrowImage, RoundCornersImageView cardImage, HwTextView subtitleText, ConstraintLayout cardLayout, LinearLayout itemLayout, LinearLayout cardLinearLayout, LinearLayout cardRelativeLayout, TextView markText, HwImageView deleteImage, HwButton operateButton, HwTextView secondaryText, WithIconTextView iconTextView, HwTextView cloudTypeText, TextView statusText) {
        // The subclass passes 0 observed fields, so only explicit setter calls trigger rebinds.
        super(_bindingComponent, _root, _localFieldCount);
        this.angleDefaultImage = angleDefaultImage;
        this.titleText = titleText;
        this.cardDivider = cardDivider;
        this.rightArrowImage = rightArrowImage;
        this.cardImage = cardImage;
        this.subtitleText = subtitleText;
        this.cardLayout = cardLayout;
        this.itemLayout = itemLayout;
        this.cardLinearLayout = cardLinearLayout;
        this.cardRelativeLayout = cardRelativeLayout;
        this.markText = markText;
        this.deleteImage = deleteImage;
        this.operateButton = operateButton;
        this.secondaryText = secondaryText;
        this.iconTextView = iconTextView;
        this.cloudTypeText = cloudTypeText;
        this.statusText = statusText;
    }
    /**
     * Implemented in ItemCardPackageCardBindingImpl, where setting the item also flags it dirty,
     * notifies listeners and requests a rebind. Writing mTrafficCardItem directly skips all three.
     */
    public abstract void setTrafficCardItem(@Nullable TrafficCardListItem TrafficCardItem);
    @Nullable
    public TrafficCardListItem getTrafficCardItem() {
        return mTrafficCardItem;
    }

    /**
     * Inflates item_card_package_card into root when attachToRoot is true; otherwise root only
     * supplies layout parameters. An adapter would usually pass false and let the list attach the
     * row.
     */
    @Deprecated
    @NonNull
    public static ItemCardPackageCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemCardPackageCardBinding>inflateInternal(inflater, R.layout.item_card_package_card, root, attachToRoot, component);
    }

    /**
     * Goes through the two-argument overload, so the row is inflated with no parent and the
     * default component.
     */
    @NonNull
    public static ItemCardPackageCardBinding inflate(@NonNull LayoutInflater inflater) {
        return ItemCardPackageCardBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Fills in DataBindingUtil's default component for the four-argument form.
     */
    @NonNull
    public static ItemCardPackageCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * A null parent and false for attachToRoot give a detached root with no parent layout
     * parameters.
     */
    @Deprecated
    @NonNull
    public static ItemCardPackageCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemCardPackageCardBinding>inflateInternal(inflater, R.layout.item_card_package_card, null, false, component);
    }

    /**
     * The layout id lets the runtime pick the binding class, and the result is cast to this type.
     */
    @Deprecated
    public static ItemCardPackageCardBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemCardPackageCardBinding)ViewDataBinding.bind(component, view, R.layout.item_card_package_card);
    }

    /**
     * For a view inflated elsewhere, using the default component.
     */
    public static ItemCardPackageCardBinding bind(@NonNull View view) {
        return ItemCardPackageCardBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }
}
