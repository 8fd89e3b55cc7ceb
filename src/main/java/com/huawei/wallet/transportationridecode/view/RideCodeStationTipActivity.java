/*
 * Lets the user report that a ride code could not enter or leave a station. onCreate lays out the
 * page, and initData wires the two buttons, a fixed scrolling notice, and an H5 container that
 * loads the URL from the intent; its WebViewListener shows or hides the button row. A button click
 * sets the static isQuerying flag, schedules a delayed loading dialog and asks
 * RideCodeOperateLogic for station trip info with action "00" or "01". QueryStationListener clears
 * the flag, then opens RideCodeTripUpdateActivity with the returned trip info or shows a
 * status-normal dialog.
 */
package com.huawei.wallet.transportationridecode.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.ui.bus.widget.AutoScrollTextView;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.ISafeWebViewListener;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.transportationridecode.bean.RideCodeStationTripInfo;
import com.huawei.wallet.transportationridecode.callback.QueryTripStationCallback;
import com.huawei.wallet.transportationridecode.logic.RideCodeOperateLogic;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.serviceaccess.response.QueryStationTripResponse;
import com.huawei.wallet.transportationridecode.util.SafeStartRideActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 乘车码站点查询页面
 */
public class RideCodeStationTipActivity extends NFCBaseActivity implements View.OnClickListener {
    public static final String TAG = "RideCodeStationTipActivity";

    public LinearLayout btnLayout;

    public HwButton btnNotIn;

    public HwButton btnNotOut;

    public AutoScrollTextView noticeContent;

    public String cardId;

    /**
     * Static, so it is shared by all instances. It is set when a query starts and cleared in the
     * callback, and showLoading reads it so the dialog appears only if the query is still pending
     * 250 ms later.
     */
    public static boolean isQuerying;

    public HwTextView stationWarnText;

    public H5ContainerView h5Container;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ride_code_station_tip);
        setTitle(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_station_tip_title);
        UiUtil.adjustMarginForSafeSide(findViewById(R.id.layout_container));
        initData();
    }

    private void initData() {
        btnNotIn = findViewById(R.id.btn_not_in);
        btnNotOut = findViewById(R.id.btn_not_out);
        btnNotOut.setOnClickListener(this);
        btnNotIn.setOnClickListener(this);
        RideCommonUtil.setButtonMinWidth(this, btnNotIn);
        RideCommonUtil.setButtonMinWidth(this, btnNotOut);
        btnLayout = findViewById(R.id.btn_layout);
        stationWarnText = findViewById(R.id.tv_station_warn);
        h5Container = findViewById(R.id.h5_container);
        // The warning string takes the two button labels as its format arguments.
        stationWarnText.setText(
                getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_station_update_warn,
                        getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_can_not_in_station),
                        getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_can_not_out_station)));
        noticeContent = findViewById(R.id.notice_content);
        // A one-item list, so the scrolling notice always shows just the normal-station tip.
        List<CardNotice> cardNoticeList = new ArrayList<>();
        CardNotice cardNotice = new CardNotice();
        cardNotice.setContent(getString(
                com.huawei.wallet.transportationcard.R.string.transportation_ride_code_station_normal_tip));
        cardNoticeList.add(cardNotice);
        noticeContent.setData(cardNoticeList);
        noticeContent.start();
        cardId = SecureCommonUtil.getStringExtra(getIntent(), "card_id");
        String h5Url = SecureCommonUtil.getStringExtra(getIntent(), "h5Url");
        h5Container.setUrl(h5Url);
        h5Container.setUrlWhiteListDicName("awards");
        h5Container.load();
        View webView = h5Container.getWebView();
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        h5Container.setSafeWebViewListener(new WebViewListener(btnLayout));
        // Without a network connection the button row is hidden up front; the listener can show it
        // again on page finish or on a network error.
        if (!NetworkUtil.isNetworkConnected(BaseCommonContext.getContext())) {
            btnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the button row when the page finishes or hits a network error and hides it on other
     * errors. shouldOverrideUrlLoading returns false, so the WebView loads every URL itself.
     */
    public static class WebViewListener implements ISafeWebViewListener {
        public LinearLayout container;

        public WebViewListener(LinearLayout container) {
            this.container = container;
        }

        @Override
        public void onReceivedNetworkError(int errorCode, String description,
                                           String failingUrl) {
            container.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceiveTitle(String title) {
        }

        @Override
        public void onReceivedOtherError(int errorCode, String description) {
            container.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return false;
        }

        @Override
        public void onPageFinished(String url) {
            container.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(String url, Bitmap favicon) {
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // The not-in button sends action type "00" and the not-out button sends "01".
        if (view.getId() == R.id.btn_not_in) {
            queryStationStatus("00");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (view.getId() == R.id.btn_not_out) {
            queryStationStatus("01");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public static class QueryStationListener implements QueryTripStationCallback {
        public WeakReference<RideCodeStationTipActivity> activityRef;

        public QueryStationListener(RideCodeStationTipActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onTripStationResult(QueryStationTripResponse queryResponse) {
            // Cleared before any activity checks, so a pending showLoading shows no dialog even if
            // the page is gone.
            isQuerying = false;
            if (activityRef == null) {
                return;
            }
            // instanceof is false for null, which also covers an activity that has been collected.
            if (!(activityRef.get() instanceof RideCodeStationTipActivity)) {
                return;
            }
            RideCodeStationTipActivity activity = activityRef.get();
            if (activity.isFinishing()) {
                return;
            }
            // Dismisses the loading dialog if showLoading has already shown it.
            activity.cancelProgress();

            RideCodeStationTripInfo stationTripInfo = queryResponse.getStationTripInfo();
            LogC.info(TAG, "queryTripStation returnCode: " + queryResponse.returnCode
                    + ", stationInfo: " + (stationTripInfo != null));
            // The update page opens only for return code 0 with trip info whose update code is not
            // "04". Any other code, missing info or "04" leads to the dialog saying the code
            // status is normal.
            if (queryResponse.returnCode == 0 && stationTripInfo != null
                    && !"04".equals(stationTripInfo.getUpdateCode())) {
                Intent intent = new SafeIntent(new Intent());
                intent.setClassName("com.huawei.wallet", RideCodeTripUpdateActivity.class.getName());
                intent.putExtra("card_id", activity.cardId);
                intent.putExtra("station_trip_info", stationTripInfo);
                SafeStartRideActivityUtil.startActivity(activity, intent);
            } else {
                HwDialogUtil.showMessageDialog(activity,
                        activity.getString(
                                com.huawei.wallet.transportationcard.R.string.transportation_ride_code_qr_code_status_normal),
                        activity.getString(com.huawei.wallet.transportationcard.R.string.transportation_know_notice));
            }
        }
    }

    /**
     * Runs 250 ms after the query starts; if the callback has already cleared isQuerying, no
     * dialog is shown, so a fast answer causes no flicker.
     */
    public final void showLoading() {
        if (isQuerying) {
            showProgress(getString(com.huawei.base.R.string.nfc_loading));
        }
    }

    public final void queryStationStatus(String actionType) {
        isQuerying = true;
        UIUtil.runOnUiThreadDelayed(RideCodeStationTipActivity.this::showLoading, 250L);
        RideCodeOperateLogic.getInstance(this)
                .queryStationTripInfo(actionType, new QueryStationListener(RideCodeStationTipActivity.this));
    }

    @Override
    public void onDestroy() {
        // Dismisses a progress dialog that is still showing when the page is destroyed before the
        // callback arrives.
        cancelProgress();
        super.onDestroy();
    }
}
