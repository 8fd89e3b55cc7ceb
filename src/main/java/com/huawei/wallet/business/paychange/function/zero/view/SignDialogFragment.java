/*
 * Shows a bottom-anchored sign-up dialog for a precharge order passed in its arguments, with a
 * product logo, price, name, period and a checkbox. onCreate reads the order and bankId from the
 * arguments and reports that the page was shown. onActivityCreated binds the views, styles the
 * dialog window, and fills in the order details, in that order. Either button first stores the
 * checkbox state in per-bank preferences under bankId and closes the dialog. The positive button
 * then also opens ZeroActivePayActivity with the order and reports the click. Repeated fast clicks
 * on the same view id are dropped.
 */
package com.huawei.wallet.business.paychange.function.zero.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.cloudres.PayChangeCloudRes;
import com.huawei.wallet.business.paychange.function.zero.model.PrechargeOrder;
import com.huawei.wallet.business.paychange.function.zero.model.ZeroBuyReportParams;
import com.huawei.wallet.business.paychange.function.zero.ui.ZeroActivePayActivity;
import com.huawei.wallet.business.paychange.function.zero.utils.ZeroReport;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.widget.AutoResizeTextView;

public class SignDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "SignDialogFragment";
    /**
     * Read from the "bankId" argument. It scopes the stored checkbox preference and is passed as
     * extra info on every report.
     */
    public String bankId;
    /**
     * Set in onActivityCreated; refreshView shows nothing while this or order is null.
     */
    public Context activity;
    public View rootView;
    public Dialog dialog;
    public ImageView productLogoView;
    public HwTextView priceView;
    public HwTextView productNameView;
    public HwTextView periodView;
    public CheckBox noticeCheckBox;
    public AutoResizeTextView negativeButton;
    public AutoResizeTextView positiveButton;
    /**
     * Stays null when the arguments hold no PrechargeOrder. In that case refreshView leaves the
     * views empty and the positive button does nothing.
     */
    public PrechargeOrder order;

    /**
     * Back dismisses with state loss allowed, so it also works after the host has saved its state.
     * onKey returns false, so the key still reaches the dialog's default handling.
     */
    public class DialogKeyIntercept implements DialogInterface.OnKeyListener {
        private DialogKeyIntercept() {
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            LogPayChange.logWarn(SignDialogFragment.TAG, "DialogKeyIntercept key event", false);
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                LogPayChange.logWarn(SignDialogFragment.TAG, "DialogKeyIntercept key back", false);
                dismissAllowingStateLoss();
            }
            return false;
        }
    }

    /**
     * Writes the order into the caller's bundle under "prechargeOrder" and uses that same bundle
     * as the arguments. Any "bankId" has to be placed in it by the caller.
     */
    public static SignDialogFragment newInstance(Bundle bundle, PrechargeOrder preChargeOrder) {
        LogPayChange.logWarn(TAG, "newInstance", false);
        SignDialogFragment dialogFragment = new SignDialogFragment();
        bundle.putParcelable("prechargeOrder", preChargeOrder);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @HAInstrumented
    public static void instrumentedPositiveClick(SignDialogFragment fragment, View view) {
        fragment.onClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public static void instrumentedNegativeClick(SignDialogFragment fragment, View view) {
        fragment.onClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The arguments are read before super.onCreate, so order and bankId are ready before any
        // later lifecycle step.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.bankId = bundle.getString("bankId");
            Parcelable parcelable = bundle.getParcelable("prechargeOrder");
            // A missing or differently typed parcelable fails this check, leaving order null and
            // skipping the show report.
            if (parcelable instanceof PrechargeOrder) {
                this.order = (PrechargeOrder) parcelable;
                LogPayChange.logWarn(TAG, "onCreate get order from bundle productName = " + this.order.getProductName(), false);
                ZeroBuyReportParams reportParams = ZeroReport.createReportParams(TAG, this.order, "", "", "");
                reportParams.setExtraInfo(this.bankId);
                // Runs on every onCreate, so a recreated fragment reports the sign page being
                // shown again.
                ZeroReport.reportSignZeroBuy(getActivity(), "balance_zeropbuy_tobecompleted_signpageshow", reportParams);
            }
        } else {
            LogPayChange.logWarn(TAG, "onCreate savedInstanceState == null", false);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        LogPayChange.logWarn(TAG, "onCreateView", false);
        if (getDialog() != null) {
            // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before the dialog's
            // content is added.
            getDialog().requestWindowFeature(1);
        }
        this.rootView = layoutInflater.inflate(R.layout.fragment_sign_dialog, viewGroup);
        return this.rootView;
    }

    @Override
    @HAInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        LogPayChange.logWarn(TAG, "onActivityCreated", false);
        super.onActivityCreated(bundle);
        // initView must run before refreshView, which writes into the views it looks up.
        this.activity = getActivity();
        initView();
        refreshView();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // A second click on the same view id within WalletDoubleClickUtil's window is only
        // reported and logged.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogPayChange.logDebugPair(TAG, "is fast click", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Negative: the checkbox choice is saved before the dialog closes, while the checkbox is
        // still readable.
        if (view.getId() == R.id.dialog_negative) {
            handleNoLongNotice();
            dismissAllowingStateLoss();
        } else if (view.getId() != R.id.dialog_positive || this.order == null) {
            LogPayChange.logWarn(TAG, "onClick to others", false);
        } else {
            handleNoLongNotice();
            dismissAllowingStateLoss();
            LogPayChange.logWarn(TAG, "onClick to ZeroActivePayActivity", false);
            // The order travels as the "prechargeOrder" extra, and "isFromDialog" marks that the
            // pay screen was opened from this dialog.
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(getActivity(), ZeroActivePayActivity.class);
            intent.putExtra("prechargeOrder", this.order);
            intent.putExtra("isFromDialog", true);
            SafeStartActivityUtil.startActivityPlain(getActivity(), intent);
            ZeroBuyReportParams reportParams = ZeroReport.createReportParams(TAG, this.order, "", "", "");
            reportParams.setExtraInfo(this.bankId);
            ZeroReport.reportSignZeroBuy(getActivity(), "balance_zeropbuy_tobecompleted_sign_click", reportParams);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    private void initView() {
        // Without a root view nothing is bound, and every view field stays null.
        if (this.rootView == null) {
            return;
        }
        LogPayChange.logWarn(TAG, "initView", false);
        this.productLogoView = (ImageView) this.rootView.findViewById(R.id.iv_product_logo);
        this.priceView = (HwTextView) this.rootView.findViewById(R.id.tv_precharge);
        this.productNameView = (HwTextView) this.rootView.findViewById(R.id.tv_name);
        this.periodView = (HwTextView) this.rootView.findViewById(R.id.tv_period);
        this.noticeCheckBox = (CheckBox) this.rootView.findViewById(R.id.check_box);
        this.positiveButton = (AutoResizeTextView) this.rootView.findViewById(R.id.dialog_positive);
        this.negativeButton = (AutoResizeTextView) this.rootView.findViewById(R.id.dialog_negative);
        this.positiveButton.setOnClickListener(view -> instrumentedPositiveClick(this, view));
        this.negativeButton.setOnClickListener(view -> instrumentedNegativeClick(this, view));
        setDialogAttr();
    }

    private void setDialogAttr() {
        // Cached in the dialog field. With no dialog the window keeps its default styling.
        this.dialog = getDialog();
        if (this.dialog == null) {
            LogPayChange.logWarn(TAG, "setDialogAttr mDialog == null", false);
            return;
        }
        Window window = this.dialog.getWindow();
        if (window != null && getActivity() != null) {
            LogPayChange.logWarn(TAG, "setDialogAttr", false);
            // Transparent window at full width and wrap height, gravity 81 (bottom,
            // centred horizontally). An outside touch does not close it, but back does.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = 81;
            window.setAttributes(attributes);
            // The key listener catches back and dismisses with state loss allowed, on top of
            // normal cancellation.
            this.dialog.setOnKeyListener(new DialogKeyIntercept());
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.setCancelable(true);
        }
    }

    private void refreshView() {
        if (this.order != null && this.activity != null) {
            LogPayChange.logWarn(TAG, "refreshView", false);
            // The logo comes from the cloud-configured PayChangeCloudRes.zeroLogo URL, whatever
            // the order holds.
            WalletImageLoader.loadImage(new WalletImageRequest("SignDialogFragment_refreshView_iv_product_logo", getActivity(), this.productLogoView).setUrl(PayChangeCloudRes.zeroLogo));
            // The order's precharge amount goes through centsToYuan and then
            // formatThousandsWithYenSign before it is shown.
            this.priceView.setText(PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(PaychangeMoneyUtil.getInstance().centsToYuan(this.order.getPrechargeAmt())));
            this.productNameView.setText(this.order.getProductName());
            // The lock period picks the plural form and is also the number put into the text, so a
            // period of 3 selects the plural for 3.
            String periodName = getResources().getQuantityString(R.plurals.paychange_zero_period, this.order.getLockPeriod(), new Object[]{Integer.valueOf(this.order.getLockPeriod())});
            this.periodView.setText(periodName);
        }
    }

    /**
     * Writes the checkbox's checked state as "isShowSignDialog" under bankId, so an unchecked box
     * stores false. Nothing is written when the checkbox was never bound.
     */
    private void handleNoLongNotice() {
        if (this.noticeCheckBox != null) {
            LogPayChange.logWarn(TAG, "handleNoLongNotice isChecked = " + this.noticeCheckBox.isChecked(), false);
            MutilPayChangeSPUtil.getInstance(getActivity()).putBoolean(this.bankId, "isShowSignDialog", this.noticeCheckBox.isChecked());
        }
    }
}
