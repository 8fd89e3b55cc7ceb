/*
 * Exposes typed references to the views of the view_railway_record layout: a title bar with two
 * texts, a card view, a list, an empty-state text and the root RelativeLayout itself. The static
 * factories either inflate the view_railway_record layout, attached or detached, or bind an
 * existing root through ViewDataBinding, and they cast the result to this type. The subclass
 * passes every view once through the constructor, so callers read them from final fields without
 * looking them up.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.nfc.carrera.ui.bus.widget.NoSrollListView;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationcard.R;

public abstract class ViewRailwayRecordBinding extends ViewDataBinding {
    @NonNull
    public final HwAdvancedCardView acvLight;

    @NonNull
    public final HwTextView moreTv;

    @NonNull
    public final TextView noDataTv;

    @NonNull
    public final RelativeLayout transaRecordTitleLayout;

    @NonNull
    public final HwTextView transaRecordTitleTv;

    @NonNull
    public final NoSrollListView transactionRecordLV;

    /**
     * Unlike the other fields, this one receives slot 0 of the subclass's mapped array, which is
     * the root of the layout rather than a child.
     */
    @NonNull
    public final RelativeLayout recordRootLayout;

    /**
     * Two RelativeLayout and two HwTextView arguments share a type. The first RelativeLayout is
     * the title layout and the last is the root, so swapping them would compile but would mislabel
     * the views.
     */
    public ViewRailwayRecordBinding(Object obj, View view, int i, HwAdvancedCardView hwAdvancedCardView, HwTextView hwTextView, TextView textView, RelativeLayout relativeLayout, HwTextView hwTextView2, NoSrollListView noSrollListView, RelativeLayout relativeLayout2) {
        super(obj, view, i);
        this.acvLight = hwAdvancedCardView;
        this.moreTv = hwTextView;
        this.noDataTv = textView;
        this.transaRecordTitleLayout = relativeLayout;
        this.transaRecordTitleTv = hwTextView2;
        this.transactionRecordLV = noSrollListView;
        this.recordRootLayout = relativeLayout2;
    }

    /**
     * Uses the default component. When z is true and viewGroup is non-null, the new root is added
     * to viewGroup.
     */
    @NonNull
    public static ViewRailwayRecordBinding inflateWithParent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflateWithComponent(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Forwards the layout id, parent, attach flag and component to inflateInternal and casts the
     * binding it returns.
     */
    @Deprecated
    @NonNull
    public static ViewRailwayRecordBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (ViewRailwayRecordBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.view_railway_record, viewGroup, z, obj);
    }

    /**
     * Inflates with no parent, so the caller must place the returned root into a hierarchy.
     */
    @NonNull
    public static ViewRailwayRecordBinding inflateView(@NonNull LayoutInflater layoutInflater) {
        return inflateDetached(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Always inflates detached, using the given component, which may be null.
     */
    @Deprecated
    @NonNull
    public static ViewRailwayRecordBinding inflateDetached(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (ViewRailwayRecordBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.view_railway_record, null, false, obj);
    }

    /**
     * The view must be the root of a view_railway_record layout, because bind is given that layout
     * id.
     */
    public static ViewRailwayRecordBinding bindView(@NonNull View view) {
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewRailwayRecordBinding bindViewWithComponent(@NonNull View view, @Nullable Object obj) {
        return (ViewRailwayRecordBinding) ViewDataBinding.bind(obj, view, R.layout.view_railway_record);
    }
}
