/*
 * Holds typed references to eleven views of the view_phone layout: the phone-number input and its
 * error tip, the verify-code input, title, tip, state text and error tip, and a phone-number
 * display text. The static factories inflate the layout, attached to a parent or detached, or bind
 * an existing root by calling ViewDataBinding with the view_phone layout id. They cast the
 * returned binding to this type. The concrete subclass fills the final fields once through the
 * constructor, and callers then use them directly.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationcard.R;

public abstract class ViewPhoneBinding extends ViewDataBinding {
    @NonNull
    public final HwErrorTipTextLayout errorVerifyCode;

    @NonNull
    public final ClearEditTextWithLine etPhoneNumber;

    @NonNull
    public final ClearEditTextWithLine etVerifyCode;

    @NonNull
    public final LinearLayout llVerifyCode;

    @NonNull
    public final HwErrorTipTextLayout phoneNumErrorTipLayout;

    @NonNull
    public final FrameLayout phoneNumFrameLayout;

    @NonNull
    public final TextView phoneNumText;

    @NonNull
    public final HwTextView showPhoneNumber;

    @NonNull
    public final TextView tvInputVerifyCodeTip;

    @NonNull
    public final TextView tvInputVerifyCodeTitle;

    @NonNull
    public final TextView tvVerifyCodeState;

    /**
     * Several arguments share a type: two HwErrorTipTextLayout, two ClearEditTextWithLine and four
     * TextView. Passing them in the wrong order would still compile but would assign the wrong
     * views, for instance swapping etPhoneNumber with etVerifyCode.
     */
    public ViewPhoneBinding(Object obj, View view, int i, HwErrorTipTextLayout hwErrorTipTextLayout, ClearEditTextWithLine clearEditTextWithLine, ClearEditTextWithLine clearEditTextWithLine2, LinearLayout linearLayout, HwErrorTipTextLayout hwErrorTipTextLayout2, FrameLayout frameLayout, TextView textView, HwTextView hwTextView, TextView textView2, TextView textView3, TextView textView4) {
        super(obj, view, i);
        this.errorVerifyCode = hwErrorTipTextLayout;
        this.etPhoneNumber = clearEditTextWithLine;
        this.etVerifyCode = clearEditTextWithLine2;
        this.llVerifyCode = linearLayout;
        this.phoneNumErrorTipLayout = hwErrorTipTextLayout2;
        this.phoneNumFrameLayout = frameLayout;
        this.phoneNumText = textView;
        this.showPhoneNumber = hwTextView;
        this.tvInputVerifyCodeTip = textView2;
        this.tvInputVerifyCodeTitle = textView3;
        this.tvVerifyCodeState = textView4;
    }

    /**
     * Uses the default binding component. When z is true and viewGroup is non-null, the new root
     * is added to viewGroup.
     */
    @NonNull
    public static ViewPhoneBinding inflateWithParent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflateWithComponent(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Forwards the layout id, parent, attach flag and component to inflateInternal and casts the
     * binding it returns.
     */
    @Deprecated
    @NonNull
    public static ViewPhoneBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (ViewPhoneBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.view_phone, viewGroup, z, obj);
    }

    /**
     * Inflates without a parent or attachment, so the caller is responsible for adding the root to
     * a hierarchy.
     */
    @NonNull
    public static ViewPhoneBinding inflateView(@NonNull LayoutInflater layoutInflater) {
        return inflateDetached(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The explicit component may be null. The layout is always inflated detached here, whatever
     * the caller's hierarchy.
     */
    @Deprecated
    @NonNull
    public static ViewPhoneBinding inflateDetached(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (ViewPhoneBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.view_phone, null, false, obj);
    }

    /**
     * The view must be the root of a view_phone layout, since bind is given that layout id.
     */
    public static ViewPhoneBinding bindView(@NonNull View view) {
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns the binding that ViewDataBinding.bind creates or finds for this root, cast to this
     * type.
     */
    @Deprecated
    public static ViewPhoneBinding bindViewWithComponent(@NonNull View view, @Nullable Object obj) {
        return (ViewPhoneBinding) ViewDataBinding.bind(obj, view, R.layout.view_phone);
    }
}
