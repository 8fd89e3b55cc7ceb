/*
 * Hosts the overseas payment flow in a panel two thirds of the screen high. One container swaps
 * three fragments: order info (shown first), card list and password entry. showPayCardList,
 * showSelectCardInfo, showPassword and onPasswordComplete switch screens through
 * addOrShowFragment, which records currentFragment. Back presses use that record to return to the
 * order screen or, from the order screen, to ask whether to cancel. Confirming the cancel,
 * recreation from saved state, or a counted configuration change before a result is shown all
 * finish with a cancel intent, and a result for request 256 is passed straight back to the caller.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean.OnlinePayCardItem;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean.OnlinePayOrderInfo;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.ui.fragment.OnlinePayCardListFragment;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.ui.fragment.OnlinePayOrderInfoFragment;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.ui.fragment.OnlinePayPasswordFragment;
import com.huawei.wallet.bankcard.onlinepay.util.LogOnlinePay;
import com.huawei.wallet.bankcard.onlinepay.util.OnlinePayReportUtil;
import com.huawei.wallet.bankcard.onlinepay.util.OnlinePayResultCallbackUtil;
import com.huawei.wallet.bankcard.onlinepay.util.OnlinePayUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.util.List;

public class OnlinePayOverSeaActivity extends BaseActivity {
    /**
     * Written to saved state by onSaveInstanceState and read in onCreate, both as the literal
     * "is_restart", to detect that the system recreated the activity.
     */
    public static final String KEY_IS_RESTART = "is_restart";
    public static final String TAG = "OnlinePayOverSeaActivity";
    public static final String TAG_CARD_LIST = "card_list_tag";
    public static final String TAG_ORDER = "order_tag";
    public static final String TAG_PASSWORD = "password_tag";
    public ImageView closeView;
    /**
     * Fragment last shown by addOrShowFragment; it is null until initData runs, and onBackPressed
     * branches on its type.
     */
    public Fragment currentFragment;
    public OnlinePayCardListFragment cardListFragment;
    /**
     * Configuration captured in initData and compared in onConfigurationChanged.
     */
    public Configuration lastConfiguration;
    /**
     * Set through setOrderInfo; only its merchant name is read, for report events, and an empty
     * name is sent while it is null.
     */
    public OnlinePayOrderInfo orderInfo;
    public OnlinePayOrderInfoFragment orderInfoFragment;
    /**
     * Created on demand in showPassword, so it stays null until the password screen is first
     * requested.
     */
    public OnlinePayPasswordFragment passwordFragment;
    /**
     * Labels every report event; when the launch intent lacks the extra, the creation time in
     * milliseconds is used instead.
     */
    public long requestId;

    /**
     * Both fragments get the same launch extras, including "tn" and the request id set by the
     * start presenter; only the order fragment enters the container here, and the card list is
     * added later by showPayCardList.
     */
    private void initData() {
        this.lastConfiguration = getResources().getConfiguration();
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.requestId = safeIntent.getLongExtra("online_pay_request_id", System.currentTimeMillis());
        this.orderInfoFragment = new OnlinePayOrderInfoFragment();
        this.orderInfoFragment.setArguments(safeIntent.getExtras());
        this.cardListFragment = new OnlinePayCardListFragment();
        this.cardListFragment.setArguments(safeIntent.getExtras());
        addOrShowFragment(this.orderInfoFragment, this.cardListFragment, "order_tag");
    }

    private void initView() {
        View rootView = findViewById(R.id.root);
        this.closeView = (ImageView) findViewById(R.id.aol_iv_close);
        UiUtil.applyCurrentPadding(rootView);
        // Integer arithmetic multiplies before dividing, e.g. a 2400 px screen gives 4800 / 3 =
        // 1600 px.
        rootView.getLayoutParams().height = (ScreenUtil.getScreenHeight(this) * 2) / 3;
    }

    /**
     * Finishes with RESULT_OK rather than RESULT_CANCELED and a cancel intent carrying "100103",
     * so a caller must read the intent to tell a cancel from a payment result.
     */
    private void cancelPay() {
        setResult(RESULT_OK, OnlinePayResultCallbackUtil.buildCancelIntent("100103", "user cancel"));
        finish();
        OnlinePayReportUtil.reportEventNoResult(this.requestId, OnlinePayOverSeaActivity.class.getSimpleName(), "online_pay_pay_cancel", this.orderInfo != null ? this.orderInfo.getMerchantName() : "");
    }

    @HAInstrumented
    public final void onPositiveClick(DialogInterface dialogInterface, int which) {
        LogOnlinePay.logVerboseWithFlag(TAG, "dialog onClick positive", false);
        cancelPay();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    @HAInstrumented
    public static void onNegativeClick(HwDialogInterface dialog, DialogInterface dialogInterface, int which) {
        LogOnlinePay.logVerboseWithFlag(TAG, "dialog onClick negative", false);
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    /**
     * Returns to the order screen and hides the password fragment, then hands the entered
     * passwords to the order fragment for verification and reports the input event.
     */
    public void onPasswordComplete(List<String> passwordList) {
        LogOnlinePay.logVerbose(TAG, "passwordComplete");
        addOrShowFragment(this.orderInfoFragment, this.passwordFragment, "order_tag");
        this.orderInfoFragment.verifyPassword(passwordList);
        OnlinePayReportUtil.reportEventNoResult(this.requestId, OnlinePayOverSeaActivity.class.getSimpleName(), "online_pay_input_pass", this.orderInfo != null ? this.orderInfo.getMerchantName() : "");
    }

    private void initEvent() {
        // The close icon never cancels directly; it always opens the confirmation dialog first.
        this.closeView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                OnlinePayOverSeaActivity.this.onCloseClick(view);
            }
        });
    }

    @HAInstrumented
    public final void onCloseClick(View view) {
        showCancelDialog();
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void showCancelDialog() {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setMessage(getString(R.string.bankcard_online_pay_cancle_notice));
        // Together with setCanceledOnTouchOutside(false), neither the back key nor an outside
        // touch closes the dialog, so the user must choose a button.
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.huaweipay_input_cvv2_info_confirm, (dialogInterface, which) -> onPositiveClick(dialogInterface, which));
        dialog.setNegativeButton(R.string.cancel, (dialogInterface, which) -> onNegativeClick(dialog, dialogInterface, which));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void showSelectCardInfo(OnlinePayCardItem selectedItem) {
        LogOnlinePay.logVerbose(TAG, "showSelectCardInfo");
        // The order screen is updated with the chosen card before it is shown again and the card
        // list is hidden.
        this.orderInfoFragment.showSelectCardInfo(selectedItem);
        addOrShowFragment(this.orderInfoFragment, this.cardListFragment, "order_tag");
    }

    public void showPayCardList(OnlinePayOrderInfo options) {
        LogOnlinePay.logVerbose(TAG, "showPayCardList");
        // The order is handed to the list before it is shown, so the list can judge cards against
        // it on display.
        this.cardListFragment.setOrderInfo(options);
        addOrShowFragment(this.cardListFragment, this.orderInfoFragment, TAG_CARD_LIST);
    }

    public void showPassword() {
        LogOnlinePay.logVerbose(TAG, "showPassword");
        // Reuses one password fragment, so a second showPassword shows the added instance instead
        // of adding another.
        if (this.passwordFragment == null) {
            this.passwordFragment = new OnlinePayPasswordFragment();
        }
        addOrShowFragment(this.passwordFragment, this.orderInfoFragment, "password_tag");
    }

    /**
     * Shows ofr and hides nfr in one transaction. If ofr is already in the container it is only
     * shown; otherwise it is added under tag. nfr is hidden only when it was added, so a fragment
     * that was never shown is skipped. commitAllowingStateLoss lets the switch commit even after
     * state was saved, and executePendingTransactions applies it before the method returns.
     */
    public final void addOrShowFragment(Fragment ofr, Fragment nfr, String tag) {
        if (ofr.isAdded()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setTransition(4099);
            if (nfr.isAdded()) {
                ft.hide(nfr);
            }
            ft.show(ofr).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
            LogOnlinePay.logVerbose(TAG, "addOrShowFragment show fragment id is:  " + ofr.getTag());
        } else {
            FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
            ft2.setTransition(4099);
            if (nfr.isAdded()) {
                ft2.hide(nfr);
            }
            ft2.add(R.id.aol_container, ofr, tag).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
            LogOnlinePay.logVerbose(TAG, "addOrShowFragment add fragment id is:  " + ofr.getTag());
        }
        // Set in both branches, so onBackPressed always sees the fragment shown last.
        this.currentFragment = ofr;
    }

    public void setOrderInfo(OnlinePayOrderInfo info) {
        this.orderInfo = info;
    }

    @Override
    public void onBackPressed() {
        LogOnlinePay.logVerbose(TAG, "onBackPressed ");
        Fragment fragment = this.currentFragment;
        if (fragment == null || (fragment instanceof OnlinePayOrderInfoFragment)) {
            showCancelDialog();
            return;
        }
        if (fragment instanceof OnlinePayCardListFragment) {
            this.orderInfoFragment.showSelectCardInfo(((OnlinePayCardListFragment) fragment).getSelectedCardItem());
        }
        addOrShowFragment(this.orderInfoFragment, this.currentFragment, "order_tag");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogOnlinePay.logVerbose(TAG, "onConfigurationChanged");
        OnlinePayOrderInfoFragment onlinePayOrderInfoFragment = this.orderInfoFragment;
        // Cancels only while the order fragment has not moved on to a result and OnlinePayUtil
        // reports a change from the configuration captured in initData, which is not refreshed
        // afterwards.
        if (onlinePayOrderInfoFragment != null && !onlinePayOrderInfoFragment.hasJumpedToResult() && OnlinePayUtil.isConfigChanged(newConfig, this.lastConfiguration)) {
            cancelPay();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogOnlinePay.logVerbose(TAG, "onActivityResult requestCode is " + requestCode + " and resultCode is " + resultCode);
        // For request 256 the returned data is passed on unchanged with RESULT_OK and this
        // activity finishes, so the launching activity receives it under its own request code.
        if (requestCode == 256) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SecureKeyboardUtil.setBanOverLayActivity(this);
        super.onCreate(savedInstanceState);
        LogOnlinePay.logVerbose(TAG, "onCreate ");
        // A fresh start builds the screen; initView must run first because initData shows
        // fragments in its container and initEvent sets a listener on closeView.
        if (savedInstanceState == null || !savedInstanceState.getBoolean("is_restart")) {
            setContentView(R.layout.activity_onlinepay_layout);
            initView();
            initData();
            initEvent();
            return;
        }
        // Recreated by the system after saving state: abort the payment
        LogOnlinePay.logVerboseWithFlag(TAG, "restart", false);
        // Reached only when saved state carries the restart flag; the flow is not rebuilt, and the
        // payment is cancelled instead.
        cancelPay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogOnlinePay.logVerbose(TAG, "onDestroy ");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogOnlinePay.logVerbose(TAG, "onPause ");
    }

    @Override
    public void onPayPassVerifyFail(String password, VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(password, response);
        LogOnlinePay.logVerbose(TAG, "onPayPassVerifyFail");
    }

    @Override
    public void onPayPassVerifySuccess(String password, int type) {
        super.onPayPassVerifySuccess(password, type);
        // After the base class handles a successful verification, payment starts through the order
        // fragment with the verified password and its type.
        this.orderInfoFragment.startPayment(password, type);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogOnlinePay.logVerbose(TAG, "onResume ");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        LogOnlinePay.logVerboseWithFlag(TAG, "onSaveInstanceState", false);
        // Marks the saved state so that a recreated instance cancels in onCreate instead of
        // rebuilding the flow.
        outState.putBoolean("is_restart", true);
        super.onSaveInstanceState(outState);
    }
}
