/*
 * Holds the data for the cover_search_flexbox_layout layout, a list of strings and a
 * KeyWordPresent, together with the FlexboxLayout that shows them. The static inflate overloads
 * create the layout and bind wraps an existing tree; both resolve through the same layout id. Both
 * setters are abstract, so a subclass stores the values in the protected fields and decides how
 * they reach the flexbox. The getters return whatever is stored at the moment.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.KeyWordPresent;

import java.util.List;

public abstract class CoverSearchFlexboxLayoutBinding extends ViewDataBinding {
    /**
     * The only view exposed, fixed at construction.
     */
    @NonNull
    public final FlexboxLayout historyKeyFlexbox;
    /**
     * Set through setKeywordPresent; null until then.
     */
    @Bindable
    protected KeyWordPresent mKeywordPresent;
    /**
     * Strings meant for the flexbox, set through setList; null until then.
     */
    @Bindable
    protected List<String> mList;

    /**
     * Nullable and independent of setList, so either value may be set first.
     */
    public abstract void setKeywordPresent(@Nullable KeyWordPresent keyWordPresent);

    public abstract void setList(@Nullable List<String> list);

    @Nullable
    public List<String> getList() {
        return this.mList;
    }

    @Nullable
    public KeyWordPresent getKeywordPresent() {
        return this.mKeywordPresent;
    }

    /**
     * Keeps the flexbox reference in a final field for the life of the binding.
     */
    protected CoverSearchFlexboxLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, FlexboxLayout historyKeyFlexbox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.historyKeyFlexbox = historyKeyFlexbox;
    }

    @NonNull
    public static CoverSearchFlexboxLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CoverSearchFlexboxLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (CoverSearchFlexboxLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.cover_search_flexbox_layout, root, attachToRoot, component);
    }

    @NonNull
    public static CoverSearchFlexboxLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CoverSearchFlexboxLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (CoverSearchFlexboxLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.cover_search_flexbox_layout, null, false, component);
    }

    /**
     * Wraps a view already inflated from this layout.
     */
    public static CoverSearchFlexboxLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CoverSearchFlexboxLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (CoverSearchFlexboxLayoutBinding) bind(component, view, R.layout.cover_search_flexbox_layout);
    }
}
