/*
 * Shows the result of repaying a ride-code trip fare. Error code, card and order data are read
 * from the launching intent, and the screen then shows either a success panel (amount, time,
 * station range and a service banner) or a failure panel. The failure panel's details arrive later
 * from an asynchronous error-info query, delivered to ErrorInfoHandler. The errorCode field is
 * shared state: 0 makes the main button, back key and home arrow go to the traffic main page, and
 * any other value makes the main button retry the repay. A retry first activates the ride code
 * when a refId is present, then asks the presenter to repay, and the presenter reports back
 * through the RepayView methods.
 */
package com.huawei.wallet.transportationridecode.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.ridecode.callback.ApplyRideCodeCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.mvp.TransportBaseMvpActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.ResultButtonManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TransportServiceCard;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TwoStageUtil;
import com.huawei.wallet.transportationridecode.logic.RideCodeOperateLogic;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.presenter.RideCodeRepayContract;
import com.huawei.wallet.transportationridecode.presenter.RideCodeRepayPresenter;
import com.huawei.wallet.transportationridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationridecode.util.SafeStartRideActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.lang.ref.WeakReference;

/**
 * The presenter calls back through showRepaySuccess, showRepayFailure and dismissProgress. Each of
 * these routes its view work through runOnUiThread, which runs at once on the UI thread or posts
 * to it otherwise, so they may be called from any thread.
 */
public class RideCodeRePayResultActivity extends TransportBaseMvpActivity implements RideCodeRepayContract.RepayView, View.OnClickListener {
    public static final String TAG = RideCodeRePayResultActivity.class.getSimpleName();

    /**
     * Passed to the banner together with its 312 by 125 image size.
     */
    public static final float cornerRadius = 16;

    public RideCodeRepayPresenter repayPresenter;

    /**
     * Created lazily by retryRepay, or replaced by ErrorInfoHandler with a fresh instance on every
     * error-info result. Both paths pass the same arguments, 22 and false.
     */
    public ResultButtonManager resultButtonManager;

    /**
     * order info
     */
    public int errorCode;

    /**
     * Selects the success text: "02" means repaid, "03" means bank card error, and anything else,
     * including null or "", means submitted. It is cleared before a retry, so a later success
     * shows the submitted wording.
     */
    public String status;

    public String orderNo;

    public String cardNo;

    public String cardId;

    public String consumeAmount;

    public String outStation;

    public String inStation;

    /**
     * Set only on a successful result when both stations are non-empty, for example "A" and "B"
     * give "A - B". While it is null, the line row stays hidden.
     */
    public String stationRange;

    public String swipeTime;

    /**
     * When non-empty, a retry activates the ride code with this id before repaying. When empty,
     * the retry goes straight to the presenter.
     */
    public String refId;

    /**
     * activity which need finish
     */
    public String fromPaymentCode;

    /**
     * pay success view
     */
    public LinearLayout paySuccessLayout;

    public HwTextView repayAmountView;

    public HwTextView busLineView;

    public HwTextView repayTimeView;

    public HwTextView lineView;

    public HwTextView timeView;

    public HwTextView repaySuccessView;

    public HwTextView repayTipView;

    /**
     * pay failed view
     */
    public LinearLayout payFailedLayout;

    public HwTextView repayFailedTipView;

    public HwTextView failedReasonView;

    public HwTextView failedReasonNameView;

    public HwTextView analyzeView;

    public HwTextView analyzeNameView;

    public HwTextView solutionView;

    public HwTextView solutionNameView;

    public HwTextView tipsNameView;

    public HwTextView tipsView;

    public CardBanner bannerView;

    public TransportServiceCard bannerCard;

    public LinearLayout buttonLayout;

    public HwButton finishButton;

    public HwButton addBankCardButton;

    public RelativeLayout lineLayout;

    public int lastErrorCode = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run after parseIntent, because the views are filled from the parsed fields. The handler
     * is created before handleInitialResult, since a failure result hands errorInfoHandler to the
     * error query straight away.
     */
    private void initView() {
        showHead(R.string.transportation_ride_code_repay_title);
        errorInfoHandler = new ErrorInfoHandler(this);
        paySuccessLayout = findViewById(com.huawei.wallet.transportationridecode.R.id.pay_success_ll);
        repayAmountView = findViewById(com.huawei.wallet.transportationridecode.R.id.repay_amount_tv);
        busLineView = findViewById(com.huawei.wallet.transportationridecode.R.id.bus_line_tv);
        lineView = findViewById(com.huawei.wallet.transportationridecode.R.id.tv_line);
        lineLayout = findViewById(com.huawei.wallet.transportationridecode.R.id.line_layout);
        repayTimeView = findViewById(com.huawei.wallet.transportationridecode.R.id.repay_time_tv);
        timeView = findViewById(com.huawei.wallet.transportationridecode.R.id.tv_time);
        repaySuccessView = findViewById(com.huawei.wallet.transportationridecode.R.id.tv_repay_success);
        repayTipView = findViewById(com.huawei.wallet.transportationridecode.R.id.tv_repay_tip);
        bannerView = findViewById(com.huawei.wallet.transportationridecode.R.id.repay_banner);

        payFailedLayout = findViewById(com.huawei.wallet.transportationridecode.R.id.pay_failed_ll);
        repayFailedTipView = findViewById(com.huawei.wallet.transportationridecode.R.id.repay_failed_tip);
        failedReasonView = findViewById(com.huawei.wallet.transportationridecode.R.id.failed_reason_tv);
        failedReasonNameView = findViewById(com.huawei.wallet.transportationridecode.R.id.failed_reason_name_tv);
        analyzeView = findViewById(com.huawei.wallet.transportationridecode.R.id.analyze_tv);
        analyzeNameView = findViewById(com.huawei.wallet.transportationridecode.R.id.analyze_name_tv);
        solutionView = findViewById(com.huawei.wallet.transportationridecode.R.id.solution_tv);
        solutionNameView = findViewById(com.huawei.wallet.transportationridecode.R.id.solution_name_tv);
        tipsNameView = findViewById(com.huawei.wallet.transportationridecode.R.id.tips_name_tv);
        tipsView = findViewById(com.huawei.wallet.transportationridecode.R.id.tips_tv);

        buttonLayout = findViewById(com.huawei.wallet.transportationridecode.R.id.button_ll);
        finishButton = findViewById(com.huawei.wallet.transportationridecode.R.id.finish_btn);
        addBankCardButton = findViewById(com.huawei.wallet.transportationridecode.R.id.add_bank_card_btn);
        setHwButtonWidth(finishButton);
        setHwButtonWidth(addBankCardButton);
        finishButton.setOnClickListener(this);
        addBankCardButton.setOnClickListener(this);

        handleInitialResult();
    }

    /**
     * A zero code shows the success panel with the swipe time from the intent. It also finishes
     * any activities whose class name the caller passed in fromPaymentCode. Any other code shows
     * the failure panel, and its details are looked up from the code alone, so the three strings
     * stay empty.
     */
    public final void handleInitialResult() {
        if (errorCode == 0) {
            showRepaySuccess(swipeTime);
            if (!TextUtils.isEmpty(fromPaymentCode)) {
                // finish payment code activity
                WalletActivityManager.finishActivitiesByClassName(fromPaymentCode);
            }
        } else {
            showRepayFailure(errorCode, "", "", "");
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // A repeated click on the same view id is swallowed, but it is still reported to the click
        // instrumentation, as every other exit below is.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(TAG, "double click");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        // Opens the payment activity in repay mode, carrying this order's number, stations,
        // amount, card id and refId, so the user can pay with a bank card.
        if (view.getId() == com.huawei.wallet.transportationridecode.R.id.add_bank_card_btn) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClassName("com.huawei.wallet", RideCodePaymentActivity.class.getName());
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("in_station", inStation);
            intent.putExtra("out_station", outStation);
            intent.putExtra("consume_amount", consumeAmount);
            intent.putExtra("card_id", cardId);
            intent.putExtra("refId", refId);
            intent.putExtra("is_repay", true);
            SafeStartRideActivityUtil.startActivity(this, intent);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        // After a success, the main button leaves for the traffic main page instead of retrying.
        if (errorCode == 0) {
            RideCodeUtil.openTrafficMain(this, cardId);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Reports the retry start, then clears status so that a later success falls into the
        // submitted branch of showRepayResult.
        RideCommonUtil.reportEventResult("RideCode_002", "RideCode_006001", cardId, "0", TAG + " retry repay start", "0");
        status = "";
        retryRepay();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Shows a progress dialog before starting. The dialog is closed later by dismissProgress from
     * the presenter, or by ErrorInfoHandler once failure details arrive. Without a refId the
     * presenter repays directly; otherwise activation must succeed, with resultCode 0, before
     * startRepay is called.
     */
    public final void retryRepay() {
        if (resultButtonManager == null) {
            resultButtonManager = new ResultButtonManager(this, finishButton, cardNo, 22, false);
        }
        resultButtonManager.reportClickedEvent("2", errorCode, true);
        showProgress(getString(com.huawei.nfc.R.string.nfc_loading));
        if (TextUtils.isEmpty(refId)) {
            repayPresenter.startRepay(orderNo, cardId);
            return;
        }
        RideCodeOperateLogic.getInstance(this).activateRideCode(cardId, refId, new ApplyRideCodeCallback() {
            @Override
            public void onApplyResult(int resultCode, String errorCode, String errorMsg, String qrCode) {
                // The activation callback can arrive after the user has left, so it does nothing
                // once the activity is finishing.
                if (isFinishing()) {
                    return;
                }

                if (resultCode == 0) {
                    repayPresenter.startRepay(orderNo, cardId);
                } else {
                    // On activation failure, the int resultCode is what drives the error-info
                    // lookup in showRepayFailure. The three strings are handed on positionally, as
                    // errorCode, errorSuggest and errorReason.
                    RideCommonUtil.reportEventResult("RideCode_002", "RideCode_006001", cardId, resultCode + ""
                            , TAG + " retry repay activate: " + resultCode, "-1");
                    showRepayFailure(resultCode, errorCode, errorMsg, qrCode);
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return com.huawei.wallet.transportationridecode.R.layout.ridecode_repay_result_activity;
    }

    @Override
    public void addPresenters() {
        // Reuses an existing presenter rather than creating a second one, then registers it with
        // the base MVP activity.
        if (repayPresenter == null) {
            repayPresenter = new RideCodeRepayPresenter();
        }
        addPresenter(repayPresenter);
    }

    @Override
    public String getPrefixTag() {
        return RideCodeRePayResultActivity.class.getSimpleName();
    }

    @Override
    public void init() {
        // Without a valid error code and card id there is nothing to show, so the screen closes
        // before any view is bound.
        if (!parseIntent()) {
            LogC.info(TAG, "init params is null");
            finish();
            return;
        }
        initView();
    }

    /**
     * Returns false when error_code is absent, which the -1000 default detects, or when card_id is
     * empty. Reading cardNo needs repayPresenter to exist already, so addPresenters must have run.
     */
    private boolean parseIntent() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        errorCode = safeIntent.getIntExtra("error_code", -1000);
        cardId = safeIntent.getStringExtra("card_id");
        refId = safeIntent.getStringExtra("refId");
        status = safeIntent.getStringExtra("status");
        fromPaymentCode = safeIntent.getStringExtra("is_from_payment_code");
        if (errorCode == -1000 || TextUtils.isEmpty(cardId)) {
            return false;
        }

        RideCodeInfoItem item = repayPresenter.queryRideCodeInfo(cardId);
        if (item != null) {
            // The stored ride-code entry's issuer id becomes cardNo, which is used for the banner
            // and the button manager. It stays null when no entry exists.
            cardNo = item.getIssuerId();
        }

        orderNo = safeIntent.getStringExtra("orderNo");
        consumeAmount = safeIntent.getStringExtra("consume_amount");

        // The swipe time and stations are read only for a successful result; a failure result
        // never shows them.
        if (errorCode == 0) {
            swipeTime = safeIntent.getStringExtra("swipe_time");
            inStation = safeIntent.getStringExtra("in_station");
            outStation = safeIntent.getStringExtra("out_station");
            if (!TextUtils.isEmpty(inStation) && !TextUtils.isEmpty(outStation)) {
                stationRange = inStation + " - " + outStation;
            }
        }
        return true;
    }

    @Override
    public void showRepaySuccess(String repayTime) {
        // The banner is refreshed before the success panel is filled, and both steps run on the UI
        // thread.
        refreshBanner();
        runOnUiThread(() -> showRepayResult(repayTime));
    }


    @Override
    public void showRepayFailure(int error, String errorCode, String errorSuggest, String errorReason) {
        runOnUiThread(this::showRepayFailedView);
        // Only the int code is used. The query result is processed in ErrorInfoHandler, which
        // fills in the failure details and closes the progress dialog.
        QueryErrorUtil.queryErrorInfo(this, error, errorInfoHandler);
    }

    public final void showRepayResult(String repayTime) {
        // Forcing errorCode to 0 here is what makes the main button, back key and home arrow treat
        // the screen as successful, even after an earlier failure.
        errorCode = 0;
        // A bank card error returns before the success layout is shown, so the failure layout with
        // the add-bank-card button stays in view.
        if ("03".equals(status)) { // bank card error
            showBankCardErrorView();
            return;
        } else if ("02".equals(status)) { // repay success
            repaySuccessView.setText(R.string.transportation_ridecode_repay_success);
            repayTipView.setVisibility(View.GONE);
        } else { // repay submit
            repaySuccessView.setText(R.string.transportation_ride_code_repay_submit_success);
            repayTipView.setVisibility(View.VISIBLE);
        }
        paySuccessLayout.setVisibility(View.VISIBLE);
        payFailedLayout.setVisibility(View.GONE);

        // Prefixes a yuan sign and a space to the formatted consumeAmount.
        String money = "\u00a5 " + TransportMoneyUtil.getInstance().formatAmount(consumeAmount);
        repayAmountView.setText(money);
        if (!TextUtils.isEmpty(repayTime)) {
            repayTimeView.setText(repayTime);
        }
        RideCodeUtil.adjustEndViewWidth(this, timeView, repayTimeView, repayTime, " ");

        // With no station range, the line row is hidden and its text cleared, so text from an
        // earlier result cannot linger.
        if (TextUtils.isEmpty(stationRange)) {
            lineLayout.setVisibility(View.GONE);
            busLineView.setText("");
        } else {
            lineLayout.setVisibility(View.VISIBLE);
            busLineView.setText(stationRange);
            RideCodeUtil.adjustEndViewWidth(this, lineView, busLineView, stationRange, " - ");
        }

        buttonLayout.setVisibility(View.VISIBLE);
        finishButton.setText(getString(R.string.nfc_remove_card_complete));
        addBankCardButton.setVisibility(View.GONE);
    }

    /**
     * Shows only the failure frame and the retry label. The reason, analysis and tips rows are
     * filled in later by ErrorInfoHandler.
     */
    public final void showRepayFailedView() {
        paySuccessLayout.setVisibility(View.GONE);
        payFailedLayout.setVisibility(View.VISIBLE);

        buttonLayout.setVisibility(View.VISIBLE);
        repayFailedTipView.setText(R.string.transportation_ridecode_start_repay_failed);
        finishButton.setText(com.huawei.nfc.R.string.nfc_retry);
        addBankCardButton.setVisibility(View.GONE);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // After a success, the home arrow goes to the traffic main page instead of the default
        // behaviour, in the same way as onBackPressed.
        if (errorCode == 0) {
            RideCodeUtil.openTrafficMain(this, cardId);
        } else {
            super.onHomeRetrunArrowClick();
        }
    }

    @Override
    public void onBackPressed() {
        if (errorCode == 0) {
            RideCodeUtil.openTrafficMain(this, cardId);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void dismissProgress() {
        runOnUiThread(this::hideProgress);
    }

    public final void hideProgress() {
        cancelProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Closes any progress dialog that is still showing before the activity is destroyed.
        cancelProgress();
        super.onDestroy();
    }

    public void refreshBanner() {
        runOnUiThread(this::showBanner);
    }

    /**
     * A new TransportServiceCard is built on each call, keyed by cardNo and the banner key. The
     * banner view is hidden here, and its content comes from loadData.
     */
    public final void showBanner() {
        bannerView.setVisibility(View.GONE);
        bannerView.setCornerImgWidthAndHeight(cornerRadius, 312, 125);
        bannerCard = new TransportServiceCard(this, bannerView, cardNo, "ride_code_repay_result_banner");
        bannerCard.loadData();
    }

    /**
     * The reason, analysis and tips rows are hidden first. setResultViews makes the solution rows
     * visible, so they are hidden again at the end, and only the centred tips label remains with
     * the retry and add-bank-card buttons.
     */
    public final void showBankCardErrorView() {
        paySuccessLayout.setVisibility(View.GONE);
        payFailedLayout.setVisibility(View.VISIBLE);

        setResultViews(View.GONE, View.GONE, View.GONE);
        // set text on tips view, and wrap this view in center.
        repayFailedTipView.setText(R.string.transportation_ridecode_repay_failed);
        String tips = getString(R.string.transportation_ride_code_repay_failed_bankcard_error);
        tipsNameView.setText(tips);
        // Measures the label text width in pixels from its paint, without waiting for layout.
        int textWidth = (int) tipsNameView.getPaint().measureText(tips);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tipsNameView.getLayoutParams();

        // The parent's measured width is only known after a layout pass, so the centring is posted
        // to run afterwards.
        tipsNameView.post(() -> adjustTipsLayout(textWidth, params));

        solutionNameView.setVisibility(View.GONE);
        solutionView.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        finishButton.setText(getString(com.huawei.nfc.R.string.nfc_retry));
        addBankCardButton.setVisibility(View.VISIBLE);
    }

    /**
     * Centres the label by hand through its left margin. For example, a parent 1000 px wide and
     * text 400 px wide give 600 px of free space and a 300 px margin. Text wider than the parent
     * gives a negative value, which is clamped to 0.
     */
    public final void adjustTipsLayout(int textWidth, LinearLayout.LayoutParams params) {
        int spaceWidth = ((ViewGroup) tipsNameView.getParent()).getMeasuredWidth() - textWidth;
        int leftMargin = spaceWidth / 2;
        params.leftMargin = leftMargin <= 0 ? 0 : leftMargin;
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.dp5);
        tipsNameView.setLayoutParams(params);
        tipsNameView.setVisibility(View.VISIBLE);
    }

    /**
     * The solution rows are always made visible here; callers that don't want them hide them
     * afterwards.
     */
    public final void setResultViews(int failedVisibility, int analyzeVisibility, int tipsVisibility) {
        failedReasonView.setVisibility(failedVisibility);
        failedReasonNameView.setVisibility(failedVisibility);
        analyzeView.setVisibility(analyzeVisibility);
        analyzeNameView.setVisibility(analyzeVisibility);

        solutionView.setVisibility(View.VISIBLE);
        solutionNameView.setVisibility(View.VISIBLE);

        tipsNameView.setVisibility(tipsVisibility);
        tipsView.setVisibility(tipsVisibility);
    }

    /**
     * Created in initView and passed to QueryErrorUtil, which delivers the error-info result to
     * it.
     */
    public ErrorInfoHandler errorInfoHandler;

    /**
     * Static and holding only a weak reference, so a pending query result does not keep a
     * destroyed activity alive.
     */
    public static class ErrorInfoHandler extends Handler {
        public WeakReference<RideCodeRePayResultActivity> activityRef;

        public ErrorInfoHandler(RideCodeRePayResultActivity repayResultActivity) {
            activityRef = new WeakReference<>(repayResultActivity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (activityRef == null) {
                return;
            }
            RideCodeRePayResultActivity activity = activityRef.get();
            // Messages are ignored once the activity has been collected or is finishing.
            if (activity != null && !activity.isFinishing()) {
                // error info query result
                if (msg.what == 1005) {
                    activity.cancelProgress();
                    TrafficErrorInfo trafficErrorInfo = (TrafficErrorInfo) msg.obj;
                    activity.getPayFailedLayout().setVisibility(View.VISIBLE);
                    // A missing result is replaced by a generic try-later tip shown in two-stage
                    // form, with an acknowledge button. It returns before any ResultButtonManager
                    // is attached.
                    if (trafficErrorInfo == null) {
                        LogC.info(TAG, "handleMessage trafficErrorInfo is null");
                        trafficErrorInfo = new TrafficErrorInfo();
                        trafficErrorInfo.setTips(activity.getString(R.string.transportation_unknown_error_later_retry1_global));
                        trafficErrorInfo.setTwoStage(true);
                        activity.setResultVisibility(View.GONE, View.GONE, View.VISIBLE);
                        new TwoStageUtil(activity.getSolutionNameView(), activity.getSolutionView(), activity.getTipsView(), activity.getTipsNameView()).setTwoStageView(trafficErrorInfo, activity);
                        activity.getFinishButton().setText(R.string.transportation_know_notice);
                        activity.getFinishButton().setVisibility(View.VISIBLE);
                        return;
                    }
                    LogC.info(TAG, "handleMessage trafficErrorInfo is two stage: " + trafficErrorInfo.isTwoStage());
                    // A two-stage result shows only the solution and tips rows through
                    // TwoStageUtil. Any other result shows the reason, analysis and suggestion
                    // texts.
                    if (trafficErrorInfo.isTwoStage()) {
                        activity.setResultVisibility(View.GONE, View.GONE, View.VISIBLE);
                        new TwoStageUtil(activity.getSolutionNameView(), activity.getSolutionView(), activity.getTipsView(), activity.getTipsNameView()).setTwoStageView(trafficErrorInfo, activity);
                    } else {
                        activity.setResultVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
                        activity.getSolutionView().setText(trafficErrorInfo.getErrorSuggest());
                        activity.getFailedReasonView().setText(trafficErrorInfo.getErrorReason());
                        activity.getAnalyzeView().setText(trafficErrorInfo.getErrorDetail());
                    }
                    // A fresh ResultButtonManager replaces any earlier one and sets the main
                    // button from this error info.
                    activity.setResultButtonManager(new ResultButtonManager(activity, activity.getFinishButton(), activity.getCardNo(), 22, false));
                    activity.getResultButtonManager().setTrafficButton(trafficErrorInfo);
                }
            }
        }
    }

    public HwButton getFinishButton() {
        return finishButton;
    }

    public HwTextView getFailedReasonView() {
        return failedReasonView;
    }

    public HwTextView getAnalyzeView() {
        return analyzeView;
    }

    public String getCardNo() {
        return cardNo;
    }

    public LinearLayout getPayFailedLayout() {
        return payFailedLayout;
    }

    public HwTextView getSolutionNameView() {
        return solutionNameView;
    }

    public HwTextView getSolutionView() {
        return solutionView;
    }

    public HwTextView getTipsView() {
        return tipsView;
    }

    public HwTextView getTipsNameView() {
        return tipsNameView;
    }

    public ResultButtonManager getResultButtonManager() {
        return resultButtonManager;
    }

    public void setResultButtonManager(ResultButtonManager resultButtonManager) {
        this.resultButtonManager = resultButtonManager;
    }

    /**
     * Used by ErrorInfoHandler; it forwards the three visibilities unchanged to setResultViews.
     */
    public void setResultVisibility(int failedVisibility, int analyzeVisibility, int tipsVisibility) {
        setResultViews(failedVisibility, analyzeVisibility, tipsVisibility);
    }
}
