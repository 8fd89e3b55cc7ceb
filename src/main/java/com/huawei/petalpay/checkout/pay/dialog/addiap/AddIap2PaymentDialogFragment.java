/*
 * Shows a non-cancelable dialog that asks the user to agree to a withholding contract, sends the
 * confirm request, then lets the result state close the dialog. onCreate runs before
 * onCreateDialog, so cacheData and contractInfos are read from the arguments before initView and
 * showContracts use them. The int field state drives onBottomButtonClick: 0 starts the withhold
 * confirm through CheckoutRepository with a WithholdConfirmCallback, and the success and fail
 * states close the dialog through guideListener. showFailState and showCountDown are public, and
 * showCountDown sets up a one-second Handler loop that ends by closing the dialog.
 */
package com.huawei.petalpay.checkout.pay.dialog.addiap;

import com.huawei.petalpay.ViewUtil2;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.fragment.app.FragmentActivity;

import com.huawei.petalpay.InnerParamsUtil;
import com.huawei.petalpay.DialogFactory;
import com.huawei.petalpay.AccessibilityHelper;
import com.huawei.petalpay.DataDicManager;
import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.bi.LifeCycleReporter;
import com.huawei.petalpay.checkout.request.base.CheckoutRepository;
import com.huawei.petalpay.checkout.request.common.PayAuth;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.withholdconfirm.req.WithholdConfirmRequest;
import com.huawei.petalpay.checkout.request.withholdcreate.resp.ContractInfo;
import com.huawei.petalpay.checkout.request.withholdcreate.resp.WithholdCreateResponse;
import com.huawei.petalpay.InterceptorListener;
import com.huawei.petalpay.WithholdConfirmCallback;
import com.huawei.petalpay.GuideMarker;
import com.huawei.petalpay.WithholdTypeManager;
import com.huawei.petalpay.AddIap2PaymentGuideInterceptor;
import com.huawei.petalpay.StringBuilderUtil;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.ListUtil;
import com.huawei.petalpay.SpManager2;
import com.huawei.petalpay.BaseDialogFragment2;
import com.huawei.petalpay.PayTypeManager;
import com.huawei.petalpay.ContractPageParams;
import com.huawei.petalpay.CustomAlertDialog;
import com.huawei.petalpay.ContractSpanHelper;
import com.huawei.petalpay.PayDialog;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

public class AddIap2PaymentDialogFragment extends BaseDialogFragment2 implements DialogInterface.OnKeyListener, InterceptorListener {
    private final static String TAG = "AddIap2PaymentDialogFragment";

    /**
     * Non-zero values of state; the initial value 0 has no constant and appears as a literal case
     * in onBottomButtonClick.
     */
    private static final int STATE_CONFIRM = 1;

    private static final int STATE_SUCCESS = 2;

    private static final int STATE_FAIL = 4;

    // 页面的埋点信息
    public String cacheData;

    /**
     * Set in onCreate, before onShowDialog needs it for SpManager2, and cleared in onDestroy.
     */
    public Context context;

    // 默认为0，确认签约中为1，确认签约成功为2，扣款失败为4
    public int state = 0;

    // 倒计时的秒数
    public int remainingSeconds = 0;

    /**
     * Every use casts this to AddIap2PaymentGuideInterceptor, so any other GuideMarker assigned
     * here makes those calls throw ClassCastException.
     */
    public GuideMarker guideListener;

    // 底部的延时控件
    public Handler handler;

    // 弹窗
    public Dialog dialog;

    /**
     * Parsed from the "contractListStr" argument in onShowDialog and handed to ContractSpanHelper;
     * stays null when the fragment has no arguments.
     */
    public List<ContractInfo> contractInfos;

    /**
     * hwDialog and dialog point to the same object returned by DialogFactory, held under two
     * types: one for the custom view API and one for the Dialog return.
     */
    public CustomAlertDialog hwDialog;

    public View titleView;

    public View contentView;

    public View bottomView;

    public ImageView skipView;

    public LinearLayout normalLayout;

    public TextView guideHint;

    public LinearLayout failLayout;

    public TextView failHint;

    public TextView failReason;

    public TextView contractTips;

    public HwTextView bottomText;

    public HwProgressBar progressBar;

    public LinearLayout bottomLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        onShowDialog();
    }

    private void onShowDialog() {
        // 获取传过来的参数
        Bundle bundle = getArguments();
        // Without arguments, cacheData and contractInfos stay null and neither the show time nor
        // the show event is recorded.
        if (bundle == null) {
            return;
        }
        SafeBundle safeBundle = new SafeBundle(bundle);
        cacheData = safeBundle.getString("key_cache_data");
        String contractListStr = safeBundle.getString("contractListStr");
        contractInfos = ContractInfo.fromJsonList(contractListStr);
        // Stores the current time in milliseconds so that the last time this guide was shown can
        // be read back under this key.
        SpManager2.getInstance(context).putLong("last_time_guide_add_iap_to_payment", System.currentTimeMillis());
        reportClick("PetalPay_add_iap_to_payment_dialog_show", "show", "addIap2Payment dialog show");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The views must exist before the dialog is built, because they are attached right after
        // creation.
        initView();
        PayDialog payDialog = DialogFactory.createDialog(getActivity());
        hwDialog = (CustomAlertDialog) payDialog;
        dialog = (Dialog) payDialog;
        hwDialog.setContentView(contentView);
        hwDialog.setHeaderView(titleView);
        hwDialog.setBottomView(bottomView);
        initDialog();
        return dialog;
    }

    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Besides taking a background colour, dialogView serves as the parent when bottomView is
        // inflated (attachToRoot is false), so the bottom layout's params are resolved against a
        // LinearLayout.
        LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.petalpay_cp3_custom_dialog_layout, null);
        dialogView.setBackgroundColor(context.getResources().getColor(R.color.petalpay_checkout_cardview_bg_color));

        titleView = inflater.inflate(R.layout.petalpay_cp3_custom_dialog_add_iap_to_payment_title, null);
        // 跳过按钮
        skipView = titleView.findViewById(R.id.add_iap_to_payment_title_skip_tv);
        // The skip icon closes through the interceptor; it is disabled while a confirm is in
        // progress.
        skipView.setOnClickListener(this::onCloseClick);

        contentView = inflater.inflate(R.layout.add_iap_to_payment_dialog_content, null);
        normalLayout = contentView.findViewById(R.id.ll_normal_view);
        // 引导文言
        guideHint = contentView.findViewById(R.id.guide_hint);
        failLayout = contentView.findViewById(R.id.ll_fail_view);
        // 扣款失败标题
        TextView failTitle = contentView.findViewById(R.id.fail_title);
        // 扣款失败引导文言
        failHint = contentView.findViewById(R.id.fail_hint);
        // 扣款失败原因
        failReason = contentView.findViewById(R.id.fail_reason);

        // 条款文本
        bottomView = inflater.inflate(R.layout.add_iap_to_payment_dialog_bottom, dialogView, false);
        contractTips = bottomView.findViewById(R.id.contract_tips);
        AccessibilityHelper.removeDoubleClickAction(contractTips);
        // Must run after contractTips is assigned, since the span helper renders into it; it reads
        // contractInfos and cacheData set earlier in onCreate.
        showContracts();

        // 底部大按钮标题
        bottomText = bottomView.findViewById(R.id.add_iap_to_payment_bottom_tv);
        // 进度条
        progressBar = bottomView.findViewById(R.id.add_iap_to_payment_progress_bar);
        // 整个按钮
        bottomLayout = bottomView.findViewById(R.id.bottom_linear_layout);
        bottomLayout.setOnClickListener(this::onBottomLayoutClick);

        // In large-font mode the main texts get a fixed 3.2 adjustment, while the fail reason and
        // contract tips are scaled by font.
        if (ViewUtil2.isLargeFontMode()) {
            ViewUtil2.adjustTextSize(guideHint, 3.2F);
            ViewUtil2.adjustTextSize(failTitle, 3.2F);
            ViewUtil2.adjustTextSize(failHint, 3.2F);
            ViewUtil2.adjustTextSizeByFont(failReason);
            ViewUtil2.adjustTextSizeByFont(contractTips);
            ViewUtil2.adjustTextSize(bottomText, 3.2F);
        }
    }

    public void showContracts() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LogUtil3.logError(TAG, "context is null, not show contracts", false);
            return;
        }
        // The orderId is a fixed scene marker rather than a real order, and contractNos holds only
        // the "SOURCE_WITHHOLD" type.
        ContractPageParams viewHolder = new ContractPageParams();
        viewHolder.context = activity;
        viewHolder.sceneTag = cacheData;
        viewHolder.orderId = "from_add_iap_to_payment";
        viewHolder.titleView = contractTips;
        ArrayList<String> withholdTypes = new ArrayList<>();
        withholdTypes.add("SOURCE_WITHHOLD");
        viewHolder.contractInfos = contractInfos;
        viewHolder.contractNos = withholdTypes;
        // Tapping a contract link only logs and reports the click.
        viewHolder.agreementCallback = this::clickContract;
        new ContractSpanHelper(viewHolder).showContract();
    }

    private void clickContract() {
        PetalPayLogger.logWithTag(TAG, "onClickContract", false);
        // The reported value ends with the contract count, or with nothing when contractInfos is
        // null.
        reportClick("PetalPay_add_iap_to_payment_click_contract", "click", "click contract and size: " + (contractInfos == null ? "" : contractInfos.size()));
    }

    public void initDialog() {
        if (hwDialog == null) {
            LogUtil3.logError(TAG, "initDialog but mHwDialog is null", false);
            return;
        }
        // Padding is 24dp left and right and 16dp top and bottom.
        int marginTopBottom = getResources().getDimensionPixelSize(R.dimen.common_margin_16dp);
        int marginLeftRight = getResources().getDimensionPixelSize(R.dimen.common_margin_24dp);
        hwDialog.setContentPadding(marginLeftRight, marginTopBottom);
        // Together with the key listener set below, this means the dialog can be closed only by
        // the skip icon, the bottom button or the countdown.
        hwDialog.setCancelable(false);
        hwDialog.setCanceledOnTouchOutside(false);
        hwDialog.show();
        hwDialog.setOnKeyListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the dialog reference once the view is destroyed; hwDialog is left as is.
        if (dialog != null) {
            dialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (context != null) {
            context = null;
        }
    }

    @Override
    public void resetContentViewOnUiModeChange() {
        if (hwDialog != null) {
            initView();
            hwDialog.setViews(contentView, titleView);
            ViewGroup bottomContainer = hwDialog.bottomContainer;
            if (bottomContainer != null) {
                // The old bottom view is removed first so that the container holds only the new
                // one.
                bottomContainer.removeAllViews();
                hwDialog.bottomContainer.addView(bottomView);
                hwDialog.bottomContainer.setVisibility(View.VISIBLE);
            }
            initDialog();
        }
    }

    @Override
    public void specifyReportEntity(LifeCycleReporter.ReportEntity2 reportEntity) {
        super.specifyReportEntity(reportEntity);
        reportEntity.pageId = "page_add_iap_to_payment";
        reportEntity.eventName = "PetalPay_add_iap_to_payment_event";
    }

    /**
     * 拦截弹窗的按键事件，按键不会取消弹窗
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        PetalPayLogger.logWithTag(TAG, "in onKey(), the cancel not consumed", false);
        // Returning true consumes every key event, Back included, so keys never dismiss the
        // dialog.
        return true;
    }

    private void onCloseClick(View view) {
        PetalPayLogger.logWithTag(TAG, "click close add iap to payment", false);
        // With no listener set the click does nothing and is not reported.
        if (guideListener != null) {
            ((AddIap2PaymentGuideInterceptor) guideListener).onClose();
            reportClick("PetalPay_add_iap_to_payment_dialog_close", "click", "add iap to payment close click");
        }
    }

    private void onBottomLayoutClick(View view) {
        // Repeated fast taps are dropped, so only the first tap advances the state.
        if (ViewUtil2.isFastClick(view)) {
            LogUtil3.logError(TAG, "click addIap2PaymentDialog bottom layout, fast double click", false);
        } else {
            onBottomButtonClick();
        }
    }

    public void onBottomButtonClick() {
        if (guideListener == null) {
            LogUtil3.logError(TAG, "onBottomButtonClick but mAddIap2PaymentGuideListener is null", false);
            return;
        }
        PetalPayLogger.logWithTag(TAG, "click addIap2Payment bottom layout", false);
        switch (state) {
            case 0:
                // 确认签约：禁用按钮并发起代扣确认
                AddIap2PaymentGuideInterceptor interceptor = (AddIap2PaymentGuideInterceptor) guideListener;
                PetalPayLogger.logWithTag("AddIap2PaymentGuideInterceptor", "guideAddIap2Payment onConfirm", false);
                // state changes to STATE_CONFIRM before the request, and the bottom layout is made
                // unclickable, so a later tap in this state falls into the default branch and is
                // only logged.
                state = STATE_CONFIRM;
                skipView.setEnabled(false);
                skipView.setClickable(false);
                contractTips.setClickable(false);
                contractTips.setEnabled(false);
                bottomLayout.setClickable(false);
                progressBar.setVisibility(View.VISIBLE);
                bottomText.setText(getResources().getString(R.string.petalpay_add_iap_to_payment_adding));
                PaymentType paymentType = WithholdTypeManager.Holder.instance.getDefaultPaymentType(interceptor.orderId);
                List<PayAuth> payAuthList = InnerParamsUtil.getPayAuthList2(interceptor.orderId);
                // The request needs both a default payment type and at least one pay auth for this
                // order; otherwise only an error is logged. The click report below is sent in
                // either case.
                if (paymentType != null && !ListUtil.isNullOrEmpty(payAuthList)) {
                    WithholdCreateResponse createResponse = WithholdTypeManager.Holder.instance.getWithholdOrderResp2(interceptor.orderId);
                    // When no withhold create response is cached for the order, an empty request
                    // id is sent.
                    String requestId = createResponse != null ? createResponse.getRequestId() : "";
                    WithholdConfirmRequest confirmParam = interceptor.presenter.getConfirmParam(interceptor.orderId,
                            payAuthList.get(0).getAuthInfo(), paymentType, requestId);
                    // The result is handled by WithholdConfirmCallback, which is given both the
                    // interceptor and this fragment.
                    CheckoutRepository.withholdConfirm(interceptor.activity, confirmParam, interceptor.orderId,
                            new WithholdConfirmCallback(interceptor, this));
                } else {
                    LogUtil3.logError("AddIap2PaymentGuideInterceptor",
                            "in addIap2Payment(), withholdPaymentType or payAuthList illegal", false);
                }
                reportClick("PetalPay_add_iap_to_payment_click_bottom_button", "click", "add iap to payment click to agree");
                break;
            case STATE_SUCCESS:
                // Pending countdown ticks are removed so that onCountDown does not fire again
                // after this close.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                ((AddIap2PaymentGuideInterceptor) guideListener).onClose();
                reportClick("PetalPay_add_iap_to_payment_click_bottom_button", "click", "add iap to payment click when success");
                break;
            case STATE_FAIL:
                // Same as the success case: stop the countdown, close, and report with the fail
                // label.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                ((AddIap2PaymentGuideInterceptor) guideListener).onClose();
                reportClick("PetalPay_add_iap_to_payment_click_bottom_button", "click", "add iap to payment click when fail");
                break;
            default:
                LogUtil3.logError(TAG, StringBuilderUtil.newBuilder("onBottomButtonClick but illegal state: ").append(state).toString(), false);
                break;
        }
    }

    /**
     * Switches to the fail layout, re-enables the skip icon and the bottom button, and hides the
     * progress bar; it does not change state itself.
     */
    public void showFailState(String errorMsg) {
        skipView.setEnabled(true);
        skipView.setClickable(true);

        normalLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);

        // 扣款失败引导文言
        failHint.setText(DataDicManager.InstanceHolder.INSTANCE.getGuideAddIap2PaymentTips());
        // errorMsg is inserted into the localized fail-reason format string.
        failReason.setText(String.format(getResources().getString(R.string.petalpay_add_iap_to_payment_fail_reason), errorMsg));

        contractTips.setEnabled(false);
        contractTips.setClickable(false);
        // INVISIBLE rather than GONE keeps the space of the contract tips, so the bottom area
        // keeps its height.
        contractTips.setVisibility(View.INVISIBLE);

        bottomLayout.setClickable(true);

        progressBar.setVisibility(View.GONE);
    }

    public void showCountDown(int seconds, @PluralsRes int resource) {
        // seconds is passed both as the plural quantity and as the format argument, e.g. 3 selects
        // the plural form for 3 and prints 3.
        bottomText.setText(getResources().getQuantityString(resource, seconds, seconds));

        // 通过handler来实现在一段时间后，让弹框消失
        if (handler == null) {
            // Created once, on first use, and bound to the looper of the calling thread; later
            // ticks reuse it so that removeCallbacksAndMessages can clear them all.
            handler = new Handler();
        }
        // Each call posts exactly one tick, so the loop advances once per second.
        handler.postDelayed(() -> onCountDown(resource), 1000L);
    }

    private void onCountDown(int resource) {
        // The remainingSeconds field, not the seconds argument, is counted down, so a caller must
        // set it before the first showCountDown. Example: with remainingSeconds 3, the ticks show
        // 2, 1 and 0, and the fourth tick reaches -1 and closes.
        remainingSeconds = remainingSeconds - 1;
        if (remainingSeconds < 0) {
            handler.removeCallbacksAndMessages(null);
            if (guideListener != null) {
                ((AddIap2PaymentGuideInterceptor) guideListener).onClose();
                reportClick("PetalPay_add_iap_to_payment_dialog_close", "exit", "add iap to payment onCountDownEnd");
            }
        } else {
            // Re-entering showCountDown updates the text and posts the next tick.
            showCountDown(remainingSeconds, resource);
        }
    }

    /**
     * Sends two reports for each event: a named event with label and value, and a click on this
     * page's id carrying cacheData.
     */
    public void reportClick(String name, String label, String value) {
        ReportUtil2.reportEventWithParams(name, label, value, null);
        ReportUtil2.reportClick("page_add_iap_to_payment", name, cacheData);
    }
}
