/*
 * Declares the typed binding for the service_manager_card_item layout. It holds the bindable card
 * from a service manage query response and six views reached by field: the managerLine view, a
 * service button, two device layouts and two text views. Every static inflate and bind method ends
 * in ViewDataBinding.inflateInternal or bind with R.layout.service_manager_card_item, and the cast
 * to this type relies on the runtime returning the subclass for that layout. Data enters through
 * setCard, which the subclass implements to store the card and schedule a rebind.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.ServiceManageQueryResponse;

public abstract class ServiceManagerCardItemBinding extends ViewDataBinding {

    @Bindable
    public ServiceManageQueryResponse.Card card;

    @NonNull
    public final View managerLine;

    @NonNull
    public final HwButton serviceButton;

    @NonNull
    public final LinearLayout currentDeviceLayout;

    @NonNull
    public final LinearLayout deviceLayout;

    @NonNull
    public final HwTextView serviceStatusText;

    @NonNull
    public final HwTextView terminalNameText;

    /**
     * Views are assigned in parameter order, so a subclass must pass them in this exact order. The
     * subclass in this package fills them from array slots 5, 6, 3, 2, 4 and 1.
     */
    public ServiceManagerCardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         View managerLine, HwButton serviceButton, LinearLayout currentDeviceLayout,
                                         LinearLayout deviceLayout, HwTextView serviceStatusText, HwTextView terminalNameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.managerLine = managerLine;
        this.serviceButton = serviceButton;
        this.currentDeviceLayout = currentDeviceLayout;
        this.deviceLayout = deviceLayout;
        this.serviceStatusText = serviceStatusText;
        this.terminalNameText = terminalNameText;
    }

    public abstract void setCard(@Nullable ServiceManageQueryResponse.Card card);

    @Nullable
    public ServiceManageQueryResponse.Card getCard() {
        return card;
    }

    @NonNull
    public static ServiceManagerCardItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses DataBindingUtil's default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ServiceManagerCardItemBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable Object bindingComponent) {
        // Inflates detached with no parent, so the caller adds the returned root view itself.
        return (ServiceManagerCardItemBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.service_manager_card_item, null, false, bindingComponent);
    }

    @NonNull
    public static ServiceManagerCardItemBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ServiceManagerCardItemBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When given, root supplies layout parameters for the new root view, and attachToRoot
        // decides whether the view is added to root immediately.
        return (ServiceManagerCardItemBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.service_manager_card_item, root, attachToRoot, bindingComponent);
    }

    public static ServiceManagerCardItemBinding bind(@NonNull View view) {
        // Wraps a view already inflated from service_manager_card_item without inflating again,
        // using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ServiceManagerCardItemBinding bind(@NonNull View view,
                                                     @Nullable Object bindingComponent) {
        // The view must come from service_manager_card_item so that the runtime returns this
        // binding type for the cast.
        return (ServiceManagerCardItemBinding) bind(bindingComponent, view,
                R.layout.service_manager_card_item);
    }
}
