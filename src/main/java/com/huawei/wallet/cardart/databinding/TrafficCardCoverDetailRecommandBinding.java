/*
 * Declares the view handle for the recommended cover detail layout. It holds final references to
 * the card image, two LinearLayouts, the progress button and the tag view, plus bindable adapter
 * and cover item fields that subclasses assign through the abstract setters. The static factories
 * come in pairs: the short form supplies DataBindingUtil's default component, and the long form
 * calls inflateInternal or bind with the recommand layout id and casts the result. The getters
 * return the stored fields unchanged, which are null until a setter runs.
 */
package com.huawei.wallet.cardart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.view.adapter.ItemAdapter;
import com.huawei.wallet.cardart.view.widget.CardTagView;
import com.huawei.wallet.customview.CardImage;

public abstract class TrafficCardCoverDetailRecommandBinding extends ViewDataBinding {
    @Bindable
    public ItemAdapter mAdapter;
    @NonNull
    public final CardImage mCardImage;
    @Bindable
    public TrafficCoverItem mCoverItem;
    @NonNull
    public final LinearLayout mLlCard;
    @NonNull
    public final LinearLayout mLlContent;
    @NonNull
    public final HwProgressButton mProgressButton;
    @NonNull
    public final CardTagView mTagView;

    public abstract void setAdapter(@Nullable ItemAdapter itemAdapter);

    public abstract void setCoverItem(@Nullable TrafficCoverItem trafficCoverItem);

    /**
     * Argument order matters: the first LinearLayout becomes mLlContent and the second mLlCard, so
     * the content container must be passed before the card container. The int goes to
     * ViewDataBinding as its count of observed fields.
     */
    public TrafficCardCoverDetailRecommandBinding(Object obj, View view, int i, CardImage cardImage, LinearLayout linearLayout, LinearLayout linearLayout2, HwProgressButton hwProgressButton, CardTagView cardTagView) {
        super(obj, view, i);
        this.mCardImage = cardImage;
        this.mLlContent = linearLayout;
        this.mLlCard = linearLayout2;
        this.mProgressButton = hwProgressButton;
        this.mTagView = cardTagView;
    }

    @NonNull
    public static TrafficCardCoverDetailRecommandBinding inflateLayout(@NonNull LayoutInflater layoutInflater) {
        return inflateLayout(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCardCoverDetailRecommandBinding inflateLayout(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // No parent and no attach, so the root comes back detached and the caller must place it in
        // a container.
        return (TrafficCardCoverDetailRecommandBinding) inflateInternal(layoutInflater, R.layout.traffic_card_cover_detail_recommand, null, false, obj);
    }

    @NonNull
    public static TrafficCardCoverDetailRecommandBinding inflateLayoutInGroup(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflateLayoutInGroup(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCardCoverDetailRecommandBinding inflateLayoutInGroup(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        // With a non-null group and attach true, the root is added to the group. With false, the
        // group only provides layout parameters.
        return (TrafficCardCoverDetailRecommandBinding) inflateInternal(layoutInflater, R.layout.traffic_card_cover_detail_recommand, viewGroup, z, obj);
    }

    public static TrafficCardCoverDetailRecommandBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrafficCardCoverDetailRecommandBinding bindView(@NonNull View view, @Nullable Object obj) {
        // Binds a view already inflated from the recommand layout instead of inflating a new one,
        // then casts to this type.
        return (TrafficCardCoverDetailRecommandBinding) bind(obj, view, R.layout.traffic_card_cover_detail_recommand);
    }

    @Nullable
    public TrafficCoverItem getCoverItem() {
        return this.mCoverItem;
    }

    @Nullable
    public ItemAdapter getAdapter() {
        return this.mAdapter;
    }
}
