/*
 * Exposes the views of the ride_code_auth layout as public fields. These are name, identity-number
 * and phone inputs, each with an error-tip layout and a label, plus an SMS view and an agreement
 * checkbox with its text. The rest are an auth button and its column container, a payment card
 * area with a bank card name and tips, a scroll view and a loading view. The inflate and bind
 * statics resolve through ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout
 * id and cast the result to this type. The root view has no field here, so callers reach it
 * through getRoot().
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.widget.SlideBackScrollView;
import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.transportationridecode.view.widget.CommonLoadingView;
import com.huawei.wallet.transportationridecode.view.widget.RideCodeSmsView;

public abstract class RideCodeAuthBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout agreeLayout;
    @NonNull
    public final RelativeLayout bankCardLayout;
    @NonNull
    public final HwTextView bankCardName;
    @NonNull
    public final HwTextView bankCardTip;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final HwButton btnAuth;
    @NonNull
    public final HwColumnLinearLayout btnAuthLayout;
    @NonNull
    public final HwCheckBox checkBox;
    /**
     * Content area of the layout. Its constructor parameter sits between inputLayout2 and
     * loadingLayout2, which does not follow the field order.
     */
    @NonNull
    public final RelativeLayout contentLayout;
    /**
     * The three HwErrorTipTextLayout fields (idEditTip, nameEditTip, telEditTip) share one type.
     * Swapping any two of them would still compile, so only the constructor positions keep them
     * apart.
     */
    @NonNull
    public final HwErrorTipTextLayout idEditTip;
    /**
     * The three ClearEditTextWithLine inputs share one type in the same way, so a positional
     * mix-up between idInputEdit, nameInputEdit and telInputEdit would not be caught by the
     * compiler.
     */
    @NonNull
    public final ClearEditTextWithLine idInputEdit;
    @NonNull
    public final HwAdvancedCardView inputLayout;
    @NonNull
    public final CommonLoadingView loadingLayout;
    @NonNull
    public final HwErrorTipTextLayout nameEditTip;
    @NonNull
    public final ClearEditTextWithLine nameInputEdit;
    @NonNull
    public final HwAdvancedCardView paymentLayout;
    @NonNull
    public final HwTextView paymentTip;
    @NonNull
    public final SlideBackScrollView registLayout;
    @NonNull
    public final RideCodeSmsView smsView;
    @NonNull
    public final HwErrorTipTextLayout telEditTip;
    @NonNull
    public final ClearEditTextWithLine telInputEdit;
    @NonNull
    public final HwTextView tvAgreement;
    @NonNull
    public final HwTextView tvAuth;
    @NonNull
    public final HwTextView tvIdNum;
    @NonNull
    public final HwTextView tvMobile;
    @NonNull
    public final HwTextView tvName;
    @NonNull
    public final HwTextView tvRealName;

    /**
     * Assigns 27 views strictly by parameter position. Nine of them are HwTextView and several
     * other types repeat, so a subclass must keep its arguments aligned with this exact signature
     * or the wrong view ends up in a field without any compile error.
     */
    public RideCodeAuthBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout agreeLayout2, RelativeLayout bankCardLayout2, HwTextView bankCardName2, HwTextView bankCardTip2, LinearLayout bottomLayout2, HwButton btnAuth2, HwColumnLinearLayout btnAuthLayout2, HwCheckBox checkBox2, HwErrorTipTextLayout idEditTip2, ClearEditTextWithLine idInputEdit2, HwAdvancedCardView inputLayout2, RelativeLayout contentLayout2, CommonLoadingView loadingLayout2, HwErrorTipTextLayout nameEditTip2, ClearEditTextWithLine nameInputEdit2, HwAdvancedCardView paymentLayout2, HwTextView paymentTip2, SlideBackScrollView registLayout2, RideCodeSmsView smsView2, HwErrorTipTextLayout telEditTip2, ClearEditTextWithLine telInputEdit2, HwTextView tvAgreement2, HwTextView tvAuth2, HwTextView tvIdNum2, HwTextView tvMobile2, HwTextView tvName2, HwTextView tvRealName2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.agreeLayout = agreeLayout2;
        this.bankCardLayout = bankCardLayout2;
        this.bankCardName = bankCardName2;
        this.bankCardTip = bankCardTip2;
        this.bottomLayout = bottomLayout2;
        this.btnAuth = btnAuth2;
        this.btnAuthLayout = btnAuthLayout2;
        this.checkBox = checkBox2;
        this.idEditTip = idEditTip2;
        this.idInputEdit = idInputEdit2;
        this.inputLayout = inputLayout2;
        this.contentLayout = contentLayout2;
        this.loadingLayout = loadingLayout2;
        this.nameEditTip = nameEditTip2;
        this.nameInputEdit = nameInputEdit2;
        this.paymentLayout = paymentLayout2;
        this.paymentTip = paymentTip2;
        this.registLayout = registLayout2;
        this.smsView = smsView2;
        this.telEditTip = telEditTip2;
        this.telInputEdit = telInputEdit2;
        this.tvAgreement = tvAgreement2;
        this.tvAuth = tvAuth2;
        this.tvIdNum = tvIdNum2;
        this.tvMobile = tvMobile2;
        this.tvName = tvName2;
        this.tvRealName = tvRealName2;
    }

    @NonNull
    public static RideCodeAuthBinding inflate(@NonNull LayoutInflater inflater) {
        // Supplies the default component, then inflates with no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RideCodeAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false leaves the tree detached, and the root's layout
        // parameters are not resolved against any container. The caller adds getRoot() to a
        // hierarchy itself.
        return (RideCodeAuthBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ride_code_auth, null, false, component);
    }

    @NonNull
    public static RideCodeAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Use this when a parent is known, so root resolves the root view's layout parameters;
        // attachToRoot true also adds the tree to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RideCodeAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (RideCodeAuthBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ride_code_auth, root, attachToRoot, component);
    }

    /**
     * Binds to a view already inflated from this layout rather than inflating anew, using the
     * default component.
     */
    public static RideCodeAuthBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RideCodeAuthBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only if the view was inflated from ride_code_auth. A view from another
        // layout resolves to a different binding type.
        return (RideCodeAuthBinding) ViewDataBinding.bind(component, view, R.layout.ride_code_auth);
    }
}
