/*
 * Holds typed references to the views of the transportation_dialog_collect_alipay_account layout:
 * three ClearEditTextWithLine inputs, one HwErrorTipTextLayout and three text views, so callers
 * never look them up by id. Every static bind and inflate overload ends in ViewDataBinding.bind or
 * ViewDataBinding.inflateInternal with that layout id. The concrete subclass that the data binding
 * library creates there passes the views into the constructor. Overloads without a component
 * argument fill it in from DataBindingUtil.getDefaultComponent().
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

import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.transportationcard.R;

public abstract class TransportationDialogCollectAlipayAccountBinding extends ViewDataBinding {
    @NonNull
    public final ClearEditTextWithLine accountInput;
    @NonNull
    public final ClearEditTextWithLine accountNameInput;
    @NonNull
    public final HwErrorTipTextLayout cancelVerifyErrorLayout;
    @NonNull
    public final ClearEditTextWithLine confirmAccountInput;
    @NonNull
    public final TextView dialogTitleText;
    @NonNull
    public final TextView tipContent1Text;
    @NonNull
    public final TextView tipContent2Text;

    /**
     * Every field is final and set only here, so the view references stay fixed for the life of
     * the binding. The parameter order is not the field order, so a subclass must pass the views
     * exactly in this sequence: the error layout first and the dialog title last.
     */
    public TransportationDialogCollectAlipayAccountBinding(Object _bindingComponent, View _root, int _localFieldCount, HwErrorTipTextLayout cancelVerifyErrorLayout2, ClearEditTextWithLine accountInput2, ClearEditTextWithLine accountNameInput2, ClearEditTextWithLine confirmAccountInput2, TextView tipContent1Text2, TextView tipContent2Text2, TextView dialogTitleText2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelVerifyErrorLayout = cancelVerifyErrorLayout2;
        this.accountInput = accountInput2;
        this.accountNameInput = accountNameInput2;
        this.confirmAccountInput = confirmAccountInput2;
        this.tipContent1Text = tipContent1Text2;
        this.tipContent2Text = tipContent2Text2;
        this.dialogTitleText = dialogTitleText2;
    }

    /**
     * The view must be the root of a transportation_dialog_collect_alipay_account inflation,
     * because the two-argument form binds against that layout id.
     */
    public static TransportationDialogCollectAlipayAccountBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TransportationDialogCollectAlipayAccountBinding bind(@NonNull View view, @Nullable Object obj) {
        // The cast relies on the library returning the binding class registered for this layout
        // id.
        return (TransportationDialogCollectAlipayAccountBinding) ViewDataBinding.bind(obj, view, R.layout.transportation_dialog_collect_alipay_account);
    }

    @NonNull
    public static TransportationDialogCollectAlipayAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TransportationDialogCollectAlipayAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TransportationDialogCollectAlipayAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (TransportationDialogCollectAlipayAccountBinding) ViewDataBinding.inflateInternal(inflater, R.layout.transportation_dialog_collect_alipay_account, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static TransportationDialogCollectAlipayAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false, the root's layout parameters from the XML are
        // not applied until the caller adds the view to a container.
        return (TransportationDialogCollectAlipayAccountBinding) ViewDataBinding.inflateInternal(inflater, R.layout.transportation_dialog_collect_alipay_account, null, false, component);
    }
}
