/*
 * Shows a full-screen dialog after a red packet is received, with the decrypted amount and one
 * action button. Its arguments come from newInstance and are read in onActivityCreated. initData
 * decrypts and stores them, then initView binds the views, picks texts by type and calls
 * setDialogAttr to size and style the window. The same type string drives onClick: "2" calls
 * BankAccountUtil.openPetalPay with fromOutSide, and any other value starts
 * ActivityWithdrawActivity. Handled clicks, the close icon and the back key all end in
 * dismissAllowingStateLoss.
 */
package com.huawei.wallet.business.paychange.function.merge.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.activity.ui.ActivityWithdrawActivity;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class MergeRedReceiveSuccessFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Argument key for the amount, which is stored encrypted; initData decrypts it with
     * CommonAegisAESManager, and initView treats the result as a cents string for centsToYuan.
     */
    public static final String KEY_AMOUNT = "amount";
    /**
     * Argument key for the type string. Only the value "2" is ever tested, in initView for the
     * texts and in onClick for the target, so any other value or a missing one gets the withdraw
     * variant.
     */
    public static final String KEY_TYPE = "type";
    public static final String TAG = "MergeRedReceiveSuccessFragment";
    public TextView amountView;
    public HwImageView closeButton;
    public String amount;
    public HwButton lookButton;
    public TextView pickTipView;
    /**
     * Captured in onCreate and used as the host for openPetalPay; it stays null if the fragment
     * had no activity at that point.
     */
    public Activity activity;
    public String type;
    public View rootView;
    public Dialog dialog;
    /**
     * Read from the "fromOutSide" argument with default false and passed unchanged to
     * openPetalPay.
     */
    public boolean fromOutSide;
    public String accountStatus;

    /**
     * The bundle should hold KEY_AMOUNT encrypted and KEY_TYPE, and may hold "accountStatus" and
     * "fromOutSide"; nothing is read from it until onActivityCreated.
     */
    public static MergeRedReceiveSuccessFragment newInstance(Bundle bundle) {
        MergeRedReceiveSuccessFragment fragment = new MergeRedReceiveSuccessFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * onCreateView has already set rootView by this point. initData must run before initView
     * because initView reads amount and type.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogPayChange.logInfo(TAG, "onActivityCreated", false);
        super.onActivityCreated(savedInstanceState);
        initData();
        initView();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // A repeated tap on the same view id is only reported to the analytics hook, so the dialog
        // stays open and no second screen is started.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int viewId = view.getId();
        if (R.id.btn_look == viewId) {
            LogPayChange.logInfo(TAG, "look", false);
            // Type "2" hands off to BankAccountUtil with the captured activity; any other type,
            // including null, opens the withdraw screen.
            if (TextUtils.equals("2", type)) {
                BankAccountUtil.getInstance().openPetalPay(activity, fromOutSide);
            } else {
                Intent oIntent = new SafeIntent(new Intent());
                oIntent.setClass(getActivity(), ActivityWithdrawActivity.class);
                SafeStartActivityUtil.startActivityPlain(getActivity(), oIntent);
            }
        } else if (R.id.ima_close == viewId) {
            LogPayChange.logInfo(TAG, "close", false);
            dismissAllowingStateLoss();
        } else {
            LogPayChange.logInfo(TAG, "onClick other ", false);
        }
        // Reached by every non-repeated click, so the dialog closes after either action and after
        // a click on any other view.
        dismissAllowingStateLoss();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The host activity is cached before super.onCreate. A null result is only logged, so later
     * uses of the activity field can see null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogPayChange.logInfo(TAG, "onCreate", false);
        activity = getActivity();
        if (activity == null) {
            LogPayChange.logInfo(TAG, "mContext is null", false);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * The title bar is removed before inflation, and the inflated root is kept in rootView for
     * initView to search.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogPayChange.logInfo(TAG, "onCreateView", false);
        Dialog currentDialog = getDialog();
        if (currentDialog != null) {
            currentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        rootView = inflater.inflate(R.layout.activity_merge_redpackage_success, container);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogPayChange.logInfo(TAG, "dismiss cancelDialog", false);
    }

    /**
     * Each instrumented lifecycle override calls super first and then forwards the same event to
     * the analytics instrumentation.
     */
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
    public void onStop() {
        super.onStop();
        LogPayChange.logInfo(TAG, "onStop", false);
    }

    @Override
    @HAInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    /**
     * Without arguments every field keeps its default (null or false), so initView shows no amount
     * and the withdraw variant.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            amount = CommonAegisAESManager.getInstance().decryptAegisPersistentString(bundle.getString(KEY_AMOUNT));
            type = bundle.getString(KEY_TYPE);
            accountStatus = bundle.getString("accountStatus");
            fromOutSide = bundle.getBoolean("fromOutSide", false);
        }
    }

    /**
     * Returns early when there is no view. The amount text is set only for a non-empty decrypted
     * string and goes through centsToYuan, so a value of "1250" stands for 12.50 yuan.
     */
    private void initView() {
        if (rootView == null) {
            return;
        }
        LogPayChange.logInfo(TAG, "initView", false);
        amountView = (TextView) rootView.findViewById(R.id.tv_amount);
        pickTipView = (TextView) rootView.findViewById(R.id.tv_pick_tip);
        lookButton = (HwButton) rootView.findViewById(R.id.btn_look);
        closeButton = (HwImageView) rootView.findViewById(R.id.ima_close);
        closeButton.setOnClickListener(this);
        lookButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(amount)) {
            amountView.setText(PaychangeMoneyUtil.getInstance().centsToYuan(amount));
        }
        // For type "2" the tip is shown, built by passing the account title string as the single
        // format argument of the save tip, and the button gets the look label. Otherwise the tip
        // is hidden and the button shows the withdraw label.
        if (TextUtils.equals(type, "2")) {
            String tip = getString(R.string.paychange_merge_redpackage_pay_account_title);
            Object[] args = {tip};
            pickTipView.setVisibility(View.VISIBLE);
            pickTipView.setText(getResources().getString(R.string.petalpay_red_packet_and_card_coupon_save_tip, args));
            lookButton.setText(getResources().getString(R.string.paychange_merge_redpackage_receive_look));
        } else {
            pickTipView.setVisibility(View.GONE);
            lookButton.setText(getResources().getString(R.string.paychange_activity_dialog_withdraw));
        }
        // getDialog returns null when the fragment is not shown as a dialog, and setDialogAttr
        // then does nothing.
        dialog = getDialog();
        setDialogAttr();
    }

    /**
     * A transparent, centred window that matches the parent in both dimensions lets the layout
     * draw the whole dialog. Outside touches do not cancel it, but the back key does, through
     * DialogKeyIntercept.
     */
    private void setDialogAttr() {
        if (dialog == null) {
            return;
        }
        LogPayChange.logInfo(TAG, "setDialogAttr", false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics dMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        dialog.setOnKeyListener(new DialogKeyIntercept());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
    }

    /**
     * Dismisses on the back key with state loss allowed. It returns false for every key, so the
     * dialog's default key handling still runs after it.
     */
    public class DialogKeyIntercept implements DialogInterface.OnKeyListener {
        private DialogKeyIntercept() {
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            LogPayChange.logInfo(MergeRedReceiveSuccessFragment.getLogTag(), "DialogKeyIntercept key event", false);
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                LogPayChange.logInfo(MergeRedReceiveSuccessFragment.getLogTag(), "DialogKeyIntercept key back", false);
                dismissAllowingStateLoss();
            }
            return false;
        }
    }

    public static String getLogTag() {
        return TAG;
    }
}
