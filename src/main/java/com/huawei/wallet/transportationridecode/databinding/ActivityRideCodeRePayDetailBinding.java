/*
 * Abstract data binding for the repay-detail layout. It holds the layout's views and five nullable
 * texts (primary, status, time, amount, info), and its static factories inflate or bind that
 * layout and cast the result to this type. Each text is set through an abstract setter, which the
 * subclass implements to store the value, mark it dirty and schedule a rebind; the getters return
 * the last stored value. The trans* and exception setters route descriptions onto these five
 * texts.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.transportationridecode.R;

public abstract class ActivityRideCodeRePayDetailBinding extends ViewDataBinding {

    @NonNull
    public final HwAdvancedCardView cardView;

    @NonNull
    public final LinearLayout infoLayout;

    @Bindable
    public String infoText;

    @NonNull
    public final HwTextView infoTextView;

    @Bindable
    public String primaryText;

    @NonNull
    public final HwTextView primaryTextView;

    @Bindable
    public String timeText;

    @Bindable
    public String amountText;

    @NonNull
    public final LinearLayout moneyLayout;

    @NonNull
    public final TextView moneySymbolView;

    @NonNull
    public final TextView moneyTextView;

    @Bindable
    public String statusText;

    @NonNull
    public final HwTextView newBankUsedView;

    @NonNull
    public final Button rechargeButton;

    @NonNull
    public final HwTextView statusTextView;

    @NonNull
    public final HwTextView timeTextView;

    @NonNull
    public final HwTextView titleTextView;

    /**
     * Views arrive in a fixed order that differs from the field order.
     * ActivityRideCodeRePayDetailBindingImpl passes them from its mapped view array in exactly
     * this order, so reordering these parameters breaks that call. The int goes to ViewDataBinding
     * as the count of observed fields.
     */
    public ActivityRideCodeRePayDetailBinding(Object obj, View view, int i,
            HwAdvancedCardView hwAdvancedCardView, HwTextView hwTextView,
            HwTextView hwTextView2, TextView textView, LinearLayout linearLayout,
            TextView textView2, HwTextView hwTextView3, Button button, HwTextView hwTextView4,
            HwTextView hwTextView5, HwTextView hwTextView6,
            LinearLayout linearLayout2) {
        super(obj, view, i);
        this.cardView = hwAdvancedCardView;
        this.primaryTextView = hwTextView;
        this.infoTextView = hwTextView2;
        this.moneyTextView = textView;
        this.moneyLayout = linearLayout;
        this.moneySymbolView = textView2;
        this.newBankUsedView = hwTextView3;
        this.rechargeButton = button;
        this.statusTextView = hwTextView4;
        this.timeTextView = hwTextView5;
        this.titleTextView = hwTextView6;
        this.infoLayout = linearLayout2;
    }

    @NonNull
    public static ActivityRideCodeRePayDetailBinding inflate(
            @NonNull LayoutInflater layoutInflater) {
        // Uses the app-wide default DataBindingComponent.
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityRideCodeRePayDetailBinding inflateWithComponent(
            @NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // Inflates with no parent and without attaching, so the root gets no layout params from a
        // parent.
        return (ActivityRideCodeRePayDetailBinding) ViewDataBinding.inflateInternal(layoutInflater,
                R.layout.activity_ride_code_re_pay_detail, null, false, obj);
    }

    public static ActivityRideCodeRePayDetailBinding bind(@NonNull View view) {
        // Binds an already inflated view with the default component, passing this layout id so the
        // matching binding class is built for it.
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRideCodeRePayDetailBinding inflate(
            @NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // With a non-null parent, z decides whether the inflated root is attached to it.
        return inflateWithGroupAndComponent(layoutInflater, viewGroup, z,
                DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityRideCodeRePayDetailBinding inflateWithGroupAndComponent(
            @NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z,
            @Nullable Object obj) {
        return (ActivityRideCodeRePayDetailBinding) ViewDataBinding.inflateInternal(layoutInflater,
                R.layout.activity_ride_code_re_pay_detail, viewGroup, z, obj);
    }

    @Deprecated
    public static ActivityRideCodeRePayDetailBinding bindWithComponent(@NonNull View view,
            @Nullable Object obj) {
        return (ActivityRideCodeRePayDetailBinding) ViewDataBinding.bind(obj, view,
                R.layout.activity_ride_code_re_pay_detail);
    }

    @Nullable
    public String getInfoText() {
        return this.infoText;
    }

    @Nullable
    public String getPrimaryText() {
        return this.primaryText;
    }

    @Nullable
    public String getTimeText() {
        return this.timeText;
    }

    @Nullable
    public String getAmountText() {
        return this.amountText;
    }

    @Nullable
    public String getStatusText() {
        return this.statusText;
    }

    /**
     * Implementations store the text, mark it changed and request a rebind. The view changes on
     * the next binding pass, not inside the call.
     */
    public abstract void setAmountText(@Nullable String str);

    public abstract void setInfoText(@Nullable String str);

    public abstract void setPrimaryText(@Nullable String str);

    public abstract void setStatusText(@Nullable String str);

    public abstract void setTimeText(@Nullable String str);

    /**
     * The page's texts by what they say: the trip ("subway A - B") heads the card, its type and
     * stations fill the status and amount rows, and the exception note the info block.
     */
    public void setTransDescription(@Nullable String str) {
        setPrimaryText(str);
    }

    public void setTransTypeDescription(@Nullable String str) {
        setStatusText(str);
    }

    public void setTransStation(@Nullable String str) {
        setAmountText(str);
    }

    public void setExceptionDesc(@Nullable String str) {
        setInfoText(str);
    }
}
