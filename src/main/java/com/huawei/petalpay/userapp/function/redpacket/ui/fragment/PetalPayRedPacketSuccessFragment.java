/*
 * Shows a full-screen dialog that announces a received red packet amount and sends the user either
 * to the account balance or to binding a card, depending on the bank card count passed in the
 * arguments. In the lifecycle, onCreate stores the host activity, onCreateView inflates the
 * layout, and onActivityCreated reads the arguments before initViews fills the texts, sizes the
 * window and attaches the listeners. Clicks and the back key both end in dismissAndReport, which
 * reports the award and dismisses. onClick and DialogKeyIntercept.onKey each build a join point
 * from a static part prepared in a static initializer and pass it to ReporterAspectJ in a finally
 * block.
 */
package com.huawei.petalpay.userapp.function.redpacket.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.BindCardReportInfo;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.bindcard.WithResultPageController;
import com.huawei.petalpay.userapp.function.redpacket.common.CouponAndAwardOpsBiUtil;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.PetalPayDialogFragment;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 红包 - 成功fragment
 */
public class PetalPayRedPacketSuccessFragment extends PetalPayDialogFragment implements View.OnClickListener {
    /**
     * Shared log tag, also used by the inner key listener.
     */
    private static final String TAG = "PetalPayRedPacketSuccessFragment";

    // onClick 的切点信息，用于点击上报
    private static JoinPoint.StaticPart onClickStaticPart;

    private View rootView;

    /**
     * Amount in fen, read from the arguments and shown in yuan via cashFen2Yuan; it stays 0 when
     * the bundle is absent.
     */
    private int redPacketAmount;

    /**
     * Drives both the button label and the button's target: 0 or less means no card, so the button
     * starts card binding.
     */
    private int bankCardCount;

    private Dialog dialog;

    private Context context;

    private HwImageView closeImage;

    private TextView amountView;

    private HwButton lookButton;

    private TextView balanceView;

    static {
        // The static part must exist before any onClick call builds its join point from it.
        initJoinPoints();
    }

    /**
     * The bundle is expected to carry the int keys bundleRedPacketAmount and
     * bundleRedPacketBankCardCount, which readArguments reads.
     */
    public static PetalPayRedPacketSuccessFragment newInstance(Bundle bundle) {
        PetalPayRedPacketSuccessFragment success = new PetalPayRedPacketSuccessFragment();
        success.setArguments(bundle);
        return success;
    }

    private static void initJoinPoints() {
        // Describes onClick's public signature (View parameter v, void return) so the reporter
        // aspect can identify the click method.
        Factory factory = new Factory("PetalPayRedPacketSuccessFragment.java", PetalPayRedPacketSuccessFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick",
                "com.huawei.petalpay.userapp.function.redpacket.ui.fragment.PetalPayRedPacketSuccessFragment",
                "android.view.View", "v", "", "void"), 169);
    }

    /**
     * Installed by setDialogAttributes; it is a non-static inner class so it can reach the
     * enclosing fragment to close it.
     */
    public class DialogKeyIntercept implements DialogInterface.OnKeyListener {
        // onKey 的切点信息，用于返回键上报
        private static JoinPoint.StaticPart onKeyStaticPart;

        static {
            initJoinPoints();
        }

        private DialogKeyIntercept() {
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("PetalPayRedPacketSuccessFragment.java", DialogKeyIntercept.class);
            onKeyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onKey",
                    "com.huawei.petalpay.userapp.function.redpacket.ui.fragment.PetalPayRedPacketSuccessFragment$DialogKeyIntercept",
                    "android.content.DialogInterface:int:android.view.KeyEvent", "dialog:keyCode:event", "",
                    "boolean"),
                239);
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // The join point captures the dialog, the boxed key code and the event before
            // handling, so the finally block can report them.
            JoinPoint joinPoint = Factory.makeJP(onKeyStaticPart, this, this,
                new Object[] {dialog, Conversions.intObject(keyCode), event});
            try {
                LogPetalPay.info(TAG, "DialogKeyIntercept key event", false);
                // Closes on any back key event whatever its action, then returns false so the
                // event is left unconsumed for the dialog's own handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    LogPetalPay.info(TAG, "DialogKeyIntercept key back", false);
                    closeFragment(PetalPayRedPacketSuccessFragment.this);
                }
            } finally {
                // In a finally block, the back report still runs if closing throws.
                ReporterAspectJ.aspectOf().onDialogKeyBackEvent(joinPoint);
            }
            return false;
        }
    }

    /**
     * 关闭fragment
     *
     * @param fragment 要关闭的fragment
     */
    public static void closeFragment(PetalPayRedPacketSuccessFragment fragment) {
        // Static entry point used by DialogKeyIntercept to reach the private dismiss logic.
        fragment.dismissAndReport();
    }

    private void dismissAndReport() {
        // Reports before dismissing; dismissAllowingStateLoss avoids the exception a plain dismiss
        // throws after the activity's state is saved.
        CouponAndAwardOpsBiUtil.reportAwardSuccess();
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogPetalPay.info(TAG, "onCreateView", false);

        // The title feature must be requested before content is set, and getDialog is null when
        // the fragment is not shown as a dialog.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        rootView = inflater.inflate(R.layout.fragment_redpacket_success, container);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogPetalPay.info(TAG, "onCreate", false);

        // Taken before super.onCreate; a null host is only logged, not treated as fatal.
        context = getActivity();
        if (context == null) {
            LogPetalPay.error(TAG, "mContext is null", false);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogPetalPay.info(TAG, "onActivityCreated", false);
        // Arguments must be read before initViews, which uses the amount and card count to fill
        // the views.
        super.onActivityCreated(savedInstanceState);
        // 读取传递过来的数据
        readArguments();

        initViews();
    }

    /**
     * 读取fragment的传递参数
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            redPacketAmount = bundle.getInt("bundleRedPacketAmount");
            bankCardCount = bundle.getInt("bundleRedPacketBankCardCount");
        }
    }

    private void initViews() {
        // Null when onCreateView has not produced a view, so nothing can be looked up.
        if (rootView == null) {
            LogPetalPay.error(TAG, "mView is null", false);
            return;
        }

        closeImage = rootView.findViewById(R.id.ima_close);
        amountView = rootView.findViewById(R.id.tv_amount);
        amountView.setText(PetalPayMoneyUtil.getInstance().cashFen2Yuan(String.valueOf(redPacketAmount)));
        lookButton = rootView.findViewById(R.id.btn_look);
        balanceView = rootView.findViewById(R.id.tv_black_balance);
        // With 2 cards, the balance link is hidden and the button shows the account-balance label;
        // with 0, the link appears and the button offers withdrawal to a bank card.
        if (bankCardCount > 0) {
            balanceView.setVisibility(View.GONE);
            lookButton.setText(R.string.petalpay_redpacket_account_balance);
        } else {
            balanceView.setVisibility(View.VISIBLE);
            lookButton.setText(R.string.petalpay_redpacket_withdrawal_to_bank_card_new);
        }
        // Stored for setDialogAttributes, which bails out when it is null.
        dialog = getDialog();

        setDialogAttributes();

        closeImage.setOnClickListener(this);
        lookButton.setOnClickListener(this);
        balanceView.setOnClickListener(this);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Built first so the finally block can report the click even on an early return.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        try {
            // 连点不进行后续动作
            if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
                LogPetalPay.error(TAG, "isDoubleClick", false);
                return;
            }

            int viewId = view.getId();
            if (viewId == R.id.btn_look) {
                LogPetalPay.info(TAG, "successFragment btn", false);
                // Same threshold as initViews, so the action matches the label shown.
                if (bankCardCount <= 0) {
                    LogPetalPay.info(TAG, "successFragment btn mBankNumber is 0 ", false);
                    jumpToAddCard();
                } else {
                    LogPetalPay.info(TAG,
                        "successFragment btn mBankNumber is: " + bankCardCount,
                        false);
                    JumpPageCommonUtil.jumpToAccountBalance(getActivity());
                }
            } else if (viewId == R.id.tv_black_balance) {
                LogPetalPay.info(TAG, "balance", false);
                dismissAndReport();
                // The display report follows the dismissal report, and then the balance page
                // opens.
                CouponAndAwardOpsBiUtil.reportAwardDisplay();
                JumpPageCommonUtil.jumpToAccountBalance(getActivity());
            } else if (viewId == R.id.ima_close) {
                LogPetalPay.info(TAG, "close", false);
                dismissAndReport();
            } else {
                LogPetalPay.info(TAG, "onClick other ", false);
            }
            // Runs after every branch, including the button branch, so the dialog also closes once
            // navigation starts.
            dismissAndReport();
        } finally {
            // Click reporting and click instrumentation both run on every path, including a
            // dropped double click.
            ReporterAspectJ.aspectOf().onClickEvent(joinPoint);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    private void jumpToAddCard() {
        // The bind flow needs a live host activity, so a detached fragment only logs.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LogPetalPay.error(TAG, "jumpMergeAddCardActivity -> activity is null", false);
            return;
        }
        BindCardReportInfo bindCardReportInfo = new BindCardReportInfo();
        bindCardReportInfo.setChannel("WALLET_APP");
        // The transaction id is attached only when the host is a PetalPayBaseActivity; otherwise
        // it is left unset.
        if (activity instanceof PetalPayBaseActivity) {
            bindCardReportInfo.setTransactionId(((PetalPayBaseActivity) activity).getBusinessTransactionId());
        }
        bindCardReportInfo.setChannelPageWhere("APP_201");
        BindCardParam bindCardParam = new BindCardParam();
        bindCardParam.setReportInfo(bindCardReportInfo);
        bindCardParam.setLimitCardType("DE");
        bindCardParam.setCanGuideUpgrade(true);
        // Starts card binding with the activity as host, the report info and card-type limit set
        // above, and upgrade guidance enabled.
        BindCardHelper.startBindForResult(activity, 10111,
            bindCardParam, new WithResultPageController());
    }

    /**
     * 设置dialog的属性
     */
    private void setDialogAttributes() {
        // initViews can call this with no dialog, for example when the fragment is embedded, so it
        // returns early.
        if (dialog == null) {
            LogPetalPay.error(TAG, "setDialogAttr -> mDialog is null", false);
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            LogPetalPay.error(TAG, "setDialogAttr -> activity is null", false);
            return;
        }
        LogPetalPay.info(TAG, "setDialogAttr", false);
        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own shapes show, and MATCH_PARENT with
        // center gravity makes the dialog fill the screen.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        // Outside touches never close the dialog, while back still cancels it and also reports
        // through DialogKeyIntercept.
        dialog.setOnKeyListener(new DialogKeyIntercept());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only logs; closing work and reporting happen in dismissAndReport instead.
        LogPetalPay.info(TAG, "dismiss cancelDialog", false);
    }
}
