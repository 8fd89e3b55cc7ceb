/*
 * Declares the binding for one row of the card picker list: the card image and radio button views,
 * the selectCardItem variable, and static helpers that inflate the traffic_cover_select_card_item
 * layout or bind an existing view to it. The helpers without a component argument pass
 * DataBindingUtil's default component on to their component-taking variants. Each result is cast
 * to this type, so the layout must be generated with this binding.
 */
package com.huawei.wallet.cardart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.viewmodel.data.SelectCardItem;
import com.huawei.wallet.customview.CardImage;

/**
 * 选卡列表项布局的数据绑定类
 */
public abstract class TrafficCoverSelectCardItemBinding extends ViewDataBinding {
    @NonNull
    public final CardImage cardImage;

    @Bindable
    public SelectCardItem selectCardItem;

    @NonNull
    public final RadioButton radioButton;

    /**
     * i is the number of observable slots the base class reserves, passed straight through.
     */
    public TrafficCoverSelectCardItemBinding(Object obj, View view, int i, CardImage cardImage, RadioButton radioButton) {
        super(obj, view, i);
        this.cardImage = cardImage;
        this.radioButton = radioButton;
    }

    public abstract void setSelectCardItem(@Nullable SelectCardItem selectCardItem);

    @Nullable
    public SelectCardItem getSelectCardItem() {
        return this.selectCardItem;
    }

    @Deprecated
    @NonNull
    public static TrafficCoverSelectCardItemBinding inflateWithParentAndComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object obj) {
        // viewGroup supplies layout parameters for the inflated root, and with attachToParent true
        // the root is also added to it.
        return (TrafficCoverSelectCardItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.traffic_cover_select_card_item, viewGroup, attachToParent, obj);
    }

    @NonNull
    public static TrafficCoverSelectCardItemBinding inflateWithParent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflateWithParentAndComponent(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCoverSelectCardItemBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // No parent is given, so the root view is not attached anywhere and gets no layout
        // parameters from a container.
        return (TrafficCoverSelectCardItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.traffic_cover_select_card_item, null, false, obj);
    }

    @NonNull
    public static TrafficCoverSelectCardItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrafficCoverSelectCardItemBinding bindWithComponent(@NonNull View view, @Nullable Object obj) {
        // Builds the binding over a view already inflated from this layout instead of inflating a
        // new one.
        return (TrafficCoverSelectCardItemBinding) ViewDataBinding.bind(obj, view, R.layout.traffic_cover_select_card_item);
    }

    public static TrafficCoverSelectCardItemBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }
}
