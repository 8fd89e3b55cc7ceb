/*
 * Declares the data-binding class for the view_select_privilege layout: a card view, a view pager,
 * a tab layout and a title text, each exposed as a final field. The static bind and inflate
 * overloads differ only in which data-binding component they use. The overloads without a
 * component fill in DataBindingUtil's default component, and every overload ends in
 * ViewDataBinding with this layout id, with the result cast to this type.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.postpaidcard.view.CustomTabLayout;

public abstract class ViewSelectPrivilegeBinding extends ViewDataBinding {
    @NonNull
    public final HwAdvancedCardView busCardView;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final CustomTabLayout tabLayout;

    @NonNull
    public final TextView titleView;

    /**
     * Called by the concrete binding after it has found the views; the field order here differs
     * from their order in the layout's index table.
     */
    public ViewSelectPrivilegeBinding(Object component, View view, int resId,
        HwAdvancedCardView busCardView, ViewPager viewPager, CustomTabLayout tabLayout,
        TextView titleView) {
        super(component, view, resId);
        this.busCardView = busCardView;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        this.titleView = titleView;
    }

    public static ViewSelectPrivilegeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewSelectPrivilegeBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast only works if the view was inflated from view_select_privilege.
        return (ViewSelectPrivilegeBinding) ViewDataBinding.bind(component, view, R.layout.view_select_privilege);
    }

    @NonNull
    public static ViewSelectPrivilegeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewSelectPrivilegeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // Same as the four-argument inflate, with the default component supplied.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ViewSelectPrivilegeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        return (ViewSelectPrivilegeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_select_privilege,
            root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ViewSelectPrivilegeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and without attaching, so the caller must add the root view to
        // a hierarchy itself.
        return (ViewSelectPrivilegeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_select_privilege,
            null, false, component);
    }
}
