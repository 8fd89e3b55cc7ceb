/*
 * Shows the result of a ride-code repayment and lets the user act on it: open the QR code screen
 * after success, open RideCodePaymentActivity for one error code, or retry the repayment. init
 * reads the result from the launching Intent, looks up the issuer through the presenter, binds the
 * views and then renders success or failure through refreshResultView. The RepayView callbacks
 * store their data in fields and post task objects built around this activity to the UI thread.
 * The public static do* methods let such outside objects reach the private view-updating methods.
 * errorCode, shortErrorCode and orderNo are shared by rendering and the button handler, so the
 * button's action follows the last result stored.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.mvp.TransportBaseMvpActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.transportationcard.function.ridecode.presenter.RideCodeRepayContract;
import com.huawei.wallet.transportationcard.function.ridecode.presenter.RideCodeRepayPresenter;
import com.huawei.wallet.transportationcard.function.ridecode.util.RideCodeUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import huawei.widget.HwButton;

import java.util.HashMap;
import java.util.List;

import unnamed.ShowSuccessViewTask;
import unnamed.HideLoadingViewTask;
import unnamed.ShowBannerViewTask;
import unnamed.HideBannerViewTask;
import unnamed.ShowFailedViewTask;
import unnamed.BannerClickListener;

public class RideCodeRePayResultActivity extends TransportBaseMvpActivity
    implements RideCodeRepayContract.RepayView {
    private static final String logTag = RideCodeRePayResultActivity.class.getSimpleName();

    /**
     * Zero means success. It starts as the Intent value, is reset to 0 by showRepaySuccessView and
     * is replaced by setErrorInfo on failure.
     */
    private int errorCode;

    private String cardId;

    private String issuerId;

    private String errorReason;

    private String errorDetail;

    private String errorSuggest;

    private String orderNo;

    /**
     * Starts at -1 so no failure-specific branch matches before setErrorInfo runs. After that it
     * holds errorCode % 100000.
     */
    private int shortErrorCode = -1;

    private String consumeAmount;

    private String swipeTime;

    /**
     * Set only when both station names are present, as "in - out". If it stays null, the line row
     * is hidden.
     */
    private String routeText;

    private LinearLayout successLayout;

    private LinearLayout failedLayout;

    private LinearLayout buttonLayout;

    private HwButton finishBtn;

    private TextView repayAmount;

    private TextView busLine;

    private TextView lineTip;

    private RelativeLayout lineLayout;

    private TextView repayTime;

    private TextView lineTimeTip;

    private TextView failedReason;

    private TextView failedAnalyze;

    private TextView failedSolution;

    private CardBanner bannerView;

    /**
     * Created once in addPresenters. parseIntent and the click handler use it without a null
     * check, so addPresenters must run before init.
     */
    private RideCodeRepayPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addPresenters() {
        if (presenter == null) {
            presenter = new RideCodeRepayPresenter();
        }
        addPresenter(presenter);
    }

    @Override
    public void init() {
        // A missing error code or card id closes the screen before any view is bound.
        if (!parseIntent()) {
            LogC.i(logTag, "init params is null");
            finish();
            return;
        }
        initViews();
    }

    @Override
    public String getPrefixTag() {
        return RideCodeRePayResultActivity.class.getSimpleName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ridecode_repay_result_activity;
    }

    @Override
    public void showRepaySuccessView() {
        // Forces the success state so that a later button click goes to the QR code, even after an
        // earlier failure on this screen.
        errorCode = 0;
        // Only the query starts here. The banner appears or hides later, when showBannerView or
        // hideBannerView is called.
        presenter.queryBannerData();
        runOnUiThread(new ShowSuccessViewTask(this));
    }

    private void showSuccessDetails() {
        successLayout.setVisibility(View.VISIBLE);
        failedLayout.setVisibility(View.GONE);
        // consumeAmount is converted by TransportMoneyUtil and prefixed with "¥ ". It is the
        // amount from the Intent, because a retry does not refresh it.
        String amountText = "¥ " + TransportMoneyUtil.getInstance().cashFen2Yuan(consumeAmount);
        repayAmount.setText(amountText);
        repayTime.setText(swipeTime);
        RideCodeUtil.setEndViewWidth(this, lineTimeTip, repayTime, swipeTime, " ");
        // With no route, the text is also cleared so a stale line from an earlier render cannot
        // remain under the hidden row.
        if (TextUtils.isEmpty(routeText)) {
            lineLayout.setVisibility(View.GONE);
            busLine.setText("");
        } else {
            lineLayout.setVisibility(View.VISIBLE);
            busLine.setText(routeText);
            RideCodeUtil.setEndViewWidth(this, lineTip, busLine, routeText, " - ");
        }
        buttonLayout.setVisibility(View.VISIBLE);
        finishBtn.setText(getString(R.string.nfc_remove_card_complete));
    }

    @Override
    public void showRepayFailedView(int errorCode, String errorReason, String errorDetail, String errorSuggest) {
        setErrorInfo(errorCode, errorReason, errorDetail, errorSuggest);
        runOnUiThread(new ShowFailedViewTask(this));
    }

    private void showFailedDetails() {
        successLayout.setVisibility(View.GONE);
        failedLayout.setVisibility(View.VISIBLE);
        failedReason.setText(errorReason);
        failedAnalyze.setText(errorDetail);
        failedSolution.setText(errorSuggest);
        buttonLayout.setVisibility(View.VISIBLE);
        // This comparison uses shortErrorCode rather than errorCode, so any code whose last five
        // digits are 13004 matches. For example, 1013004 % 100000 = 13004. The same test in
        // onClick picks the matching action.
        if (13004 == shortErrorCode) {
            finishBtn.setText(R.string.transportation_ridecode_bind_bank_card_button);
        } else {
            finishBtn.setText(R.string.nfc_retry);
        }
    }

    @Override
    public void showBannerView() {
        runOnUiThread(new ShowBannerViewTask(this));
    }

    private void initBannerView() {
        // issuerId stays null when queryRideCodeInfo found no entry, and it is passed on as is. An
        // empty or null list hides the banner through hideBannerView.
        List<BaseServiceCardBean> bannerList = presenter.getBannerList(issuerId);
        if (!ListUtils.isEmpty(bannerList)) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setCornerImgWidthAndHeight(8.0f, 312, 125);
            bannerView.initBanner(bannerList, 5000, new BannerClickListener(this));
        } else {
            hideBannerView();
        }
    }

    private void jumpServiceCard(String url, String title, String jumpType, String packageName, String appUrl) {
        // jumpType is not put into the map. Only these four keys reach ServiceCardUtil.
        HashMap<String, String> extra = new HashMap<>();
        extra.put("url", url);
        extra.put("title", title);
        extra.put("package_name", packageName);
        extra.put("app_url", appUrl);
        ServiceCardUtil.dealServiceCardJump(getContext(), extra);
    }

    @Override
    public void hideBannerView() {
        runOnUiThread(new HideBannerViewTask(this));
    }

    private void hideBannerContainer() {
        bannerView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadingView() {
        runOnUiThread(new HideLoadingViewTask(this));
    }

    private void dismissLoading() {
        cancelProgress();
    }

    private void initViews() {
        showHead(R.string.transportation_ride_code_repay_title);
        successLayout = (LinearLayout) findViewById(R.id.pay_success_ll);
        repayAmount = (TextView) findViewById(R.id.repay_amount_tv);
        busLine = (TextView) findViewById(R.id.bus_line_tv);
        lineTip = (TextView) findViewById(R.id.tv_line);
        lineLayout = (RelativeLayout) findViewById(R.id.line_layout);
        repayTime = (TextView) findViewById(R.id.repay_time_tv);
        lineTimeTip = (TextView) findViewById(R.id.tv_time);
        bannerView = (CardBanner) findViewById(R.id.repay_banner);

        failedLayout = (LinearLayout) findViewById(R.id.pay_failed_ll);
        failedReason = (TextView) findViewById(R.id.failed_reason_tv);
        failedAnalyze = (TextView) findViewById(R.id.analyze_tv);
        failedSolution = (TextView) findViewById(R.id.solution_tv);

        buttonLayout = (LinearLayout) findViewById(R.id.button_ll);
        finishBtn = (HwButton) findViewById(R.id.finish_btn);
        // The minimum width is half of the screen width reported by UiUtil.
        finishBtn.setMinWidth(UiUtil.getScreenWith(getApplicationContext()) / 2);
        finishBtn.setOnClickListener(new OnClickListener());
        // This must come after every findViewById, because the posted show tasks touch these
        // fields. When called on the UI thread, runOnUiThread runs them at once.
        refreshResultView();
    }

    private boolean parseIntent() {
        Intent intent = new SafeIntent(getIntent());
        // -1000 is the default that marks an absent extra and makes parseIntent fail.
        errorCode = intent.getIntExtra("error_code", -1000);
        cardId = intent.getStringExtra("card_id");
        if (errorCode == -1000 || TextUtils.isEmpty(cardId)) {
            return false;
        }
        // The presenter is already needed here, before any view exists.
        RideCodeInfoItem rideCodeInfoItem = presenter.queryRideCodeInfo(cardId);
        if (rideCodeInfoItem != null) {
            issuerId = rideCodeInfoItem.getIssuerId();
        }
        orderNo = intent.getStringExtra("orderNo");
        consumeAmount = intent.getStringExtra("consume_amount");
        // Success extras and error extras are read exclusively of each other. On failure, the
        // error texts may still be null, and setErrorInfo fills them in.
        if (errorCode == 0) {
            swipeTime = intent.getStringExtra("swipe_time");
            String inStationName = intent.getStringExtra("in_station");
            String outStationName = intent.getStringExtra("out_station");
            if (!TextUtils.isEmpty(inStationName) && !TextUtils.isEmpty(outStationName)) {
                routeText = inStationName + " - " + outStationName;
            }
        } else {
            errorReason = intent.getStringExtra("error_reason");
            errorDetail = intent.getStringExtra("error_detail");
            errorSuggest = intent.getStringExtra("error_suggest");
        }
        return true;
    }

    private void refreshResultView() {
        // Rendering reuses the public view callbacks, so the first display takes the same path as
        // later presenter results.
        if (errorCode == 0) {
            showRepaySuccessView();
        } else {
            showRepayFailedView(errorCode, errorReason, errorDetail, errorSuggest);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // This dismisses any loading dialog still shown from a retry before the activity goes
        // away.
        cancelProgress();
        super.onDestroy();
    }

    private void setErrorInfo(int errorCode, String errorReason, String errorDetail, String errorSuggest) {
        this.errorCode = errorCode;
        // Keeps the last five digits for button matching. For example, 2013004 gives 13004, and
        // 13004 itself stays 13004.
        shortErrorCode = errorCode % 100000;
        // If any one of the three texts is empty, all three are replaced by the local texts looked
        // up from errorCode, so server and local texts are never mixed.
        if (TextUtils.isEmpty(errorReason) || TextUtils.isEmpty(errorDetail) || TextUtils.isEmpty(errorSuggest)) {
            TrafficErrorInfo errorInfo =
                RideCodeUtil.getLocalErrorInfo(getApplicationContext(), errorCode);
            this.errorReason = errorInfo.getErrorReason();
            this.errorDetail = errorInfo.getErrorDetail();
            this.errorSuggest = errorInfo.getErrorSuggest();
        } else {
            this.errorReason = errorReason;
            this.errorDetail = errorDetail;
            this.errorSuggest = errorSuggest;
        }
    }

    /**
     * Handles the single action button. A repeated click on the same view id within the
     * double-click window is ignored.
     */
    class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if(WalletDoubleClickUtil.isDoubleClick(v.getId())){
                LogC.i(logTag, "double click");
                return;
            }

            // Branch order matters: success is checked first, so shortErrorCode, which can be
            // stale after a later success, is consulted only while errorCode is non-zero.
            if (errorCode == 0) {
                RideCodeUtil.goShowQRCodeActivity(RideCodeRePayResultActivity.this, cardId);
            } else if (shortErrorCode == 13004) {
                Intent intent = new Intent(RideCodeRePayResultActivity.this,
                    RideCodePaymentActivity.class);
                // This flag is sent along to RideCodePaymentActivity. This screen stays open
                // underneath.
                intent.putExtra("set_payment_from_manager", true);
                SafeStartActivityUtil.startActivity(RideCodeRePayResultActivity.this, intent);
            } else {
                // The loading dialog stays until hideLoadingView dismisses it or the activity is
                // destroyed. The retry uses the orderNo taken from the launching Intent.
                showProgress(getString(R.string.nfc_loading));
                presenter.repay(orderNo);
            }
        }
    }

    /**
     * Each of these static wrappers only forwards to one private method of the given activity, and
     * none of them switches threads itself.
     */
    public static void doHideBannerContainer(RideCodeRePayResultActivity activity) {
        activity.hideBannerContainer();
    }

    public static void doInitBannerView(RideCodeRePayResultActivity activity) {
        activity.initBannerView();
    }

    public static void doDismissLoading(RideCodeRePayResultActivity activity) {
        activity.dismissLoading();
    }

    public static void doJumpServiceCard(RideCodeRePayResultActivity activity,
                                         String url, String title, String jumpType,
                                         String packageName, String appUrl) {
        activity.jumpServiceCard(url, title, jumpType, packageName, appUrl);
    }

    public static void doShowSuccessDetails(RideCodeRePayResultActivity activity) {
        activity.showSuccessDetails();
    }

    public static void doShowFailedDetails(RideCodeRePayResultActivity activity) {
        activity.showFailedDetails();
    }
}
