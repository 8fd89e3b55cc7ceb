/*
 * Declares the view handle for the solid variant of the recommended cover detail layout. It holds
 * the card image, two LinearLayouts and the progress button, but no tag view. The bindable adapter
 * and cover item sit in public fields that subclasses assign through the two abstract setters, and
 * the getters return them unchanged, null until set. Static factories come in pairs: the short
 * form fills in DataBindingUtil's default component, and the long form inflates or binds with the
 * solid layout id and casts the result to this type.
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
import com.huawei.wallet.customview.CardImage;

public abstract class TrafficCardCoverDetailRecommandSolidBinding extends ViewDataBinding {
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

    public abstract void setAdapter(@Nullable ItemAdapter itemAdapter);

    public abstract void setCoverItem(@Nullable TrafficCoverItem trafficCoverItem);

    /**
     * Order matters: the first LinearLayout is stored as mLlContent and the second as mLlCard. The
     * int goes to ViewDataBinding as the count of observed fields.
     */
    public TrafficCardCoverDetailRecommandSolidBinding(Object obj, View view, int i, CardImage cardImage, LinearLayout linearLayout, LinearLayout linearLayout2, HwProgressButton hwProgressButton) {
        super(obj, view, i);
        this.mCardImage = cardImage;
        this.mLlContent = linearLayout;
        this.mLlCard = linearLayout2;
        this.mProgressButton = hwProgressButton;
    }

    @NonNull
    public static TrafficCardCoverDetailRecommandSolidBinding inflateLayout(@NonNull LayoutInflater layoutInflater) {
        return inflateLayout(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCardCoverDetailRecommandSolidBinding inflateLayout(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // Inflated without a parent and not attached, so the caller must add the returned root to
        // a container itself.
        return (TrafficCardCoverDetailRecommandSolidBinding) inflateInternal(layoutInflater, R.layout.traffic_card_cover_detail_recommand_solid, null, false, obj);
    }

    @NonNull
    public static TrafficCardCoverDetailRecommandSolidBinding inflateLayoutInGroup(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflateLayoutInGroup(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCardCoverDetailRecommandSolidBinding inflateLayoutInGroup(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        // A non-null group with attach true receives the root. With false, the group only supplies
        // layout parameters to the root.
        return (TrafficCardCoverDetailRecommandSolidBinding) inflateInternal(layoutInflater, R.layout.traffic_card_cover_detail_recommand_solid, viewGroup, z, obj);
    }

    public static TrafficCardCoverDetailRecommandSolidBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrafficCardCoverDetailRecommandSolidBinding bindView(@NonNull View view, @Nullable Object obj) {
        // Expects a view inflated from the solid layout. The binding is looked up by that layout
        // id and cast to this type.
        return (TrafficCardCoverDetailRecommandSolidBinding) bind(obj, view, R.layout.traffic_card_cover_detail_recommand_solid);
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
