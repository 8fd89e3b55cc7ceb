/*
 * Shows the result of a ride-code scan, chosen by the "type" extra. Types "1" and "2" show a
 * single station, a time and a notice. Type "3" shows a payment result with an amount, a route and
 * a success or failure state. onCreate binds the views first, then parseIntent copies the Intent
 * extras into fields, and refreshResultView reads those fields to set visibility and text. The
 * single button only closes the screen.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.ridecode.util.RideCodeUtil;

import huawei.widget.HwButton;

public class RideCodeScanResultActivity extends NFCBaseActivity implements View.OnClickListener {
    private static final String logTag = RideCodeScanResultActivity.class.getSimpleName();

    /**
     * Any non-empty value is accepted. Values other than "1", "2" and "3" leave the route, time
     * and notice null, so both rows end up hidden and the status text stays as in the layout.
     */
    private String type;
    private String routeText;
    private String time;
    private String notice;
    private String transAmount;
    private String status;
    private String unionCode;

    private RelativeLayout lineLayout;
    private TextView busLine;
    private RelativeLayout timeLayout;
    private TextView scanTime;
    private LinearLayout scanResultLayout;
    private LinearLayout scanFailedLayout;
    private TextView statusTv;
    private TextView amountTv;
    private TextView scanTimeTip;
    private CardBanner cardBanner;
    private HwButton finishBtn;

    private TextView lineTipTv;
    private ImageView statusIv;

    private TextView failedDetail;
    private TextView failedReason;
    private TextView failedSuggestion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before parsing so that refreshResultView can use them. If parsing fails,
        // the activity finishes with the bare layout.
        setContentView(R.layout.ridecode_scan_result_activity);
        initViews();
        if (!parseIntent()) {
            LogC.i(logTag, "initParams is null");
            finish();
            return;
        }
        refreshResultView();
    }

    private void initViews() {
        statusTv = (TextView) findViewById(R.id.status_tv);
        busLine = (TextView) findViewById(R.id.bus_line_tv);
        lineTipTv = (TextView) findViewById(R.id.tv_line_tip);
        scanTime = (TextView) findViewById(R.id.scan_time_tv);
        scanTimeTip = (TextView) findViewById(R.id.tv_scan_time_tip);
        timeLayout = (RelativeLayout) findViewById(R.id.time_layout);
        lineLayout = (RelativeLayout) findViewById(R.id.line_layout);
        scanResultLayout = (LinearLayout) findViewById(R.id.scan_result_ll);
        scanFailedLayout = (LinearLayout) findViewById(R.id.scan_failed_layout);
        failedDetail = (TextView) findViewById(R.id.tv_failed_detail);
        failedReason = (TextView) findViewById(R.id.tv_failed_reason);
        failedSuggestion = (TextView) findViewById(R.id.tv_failed_suggestion);
        cardBanner = (CardBanner) findViewById(R.id.scan_result_banner);
        finishBtn = (HwButton) findViewById(R.id.finish_btn);
        finishBtn.setMinWidth(UiUtil.getScreenWith(this) / 2);
        statusIv = (ImageView) findViewById(R.id.status_iv);
        amountTv = (TextView) findViewById(R.id.tv_amount);
        finishBtn.setOnClickListener(this);
    }

    private boolean parseIntent() {
        Intent intent = new SafeIntent(getIntent());
        type = intent.getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        if ("1".equals(type)) {
            routeText = intent.getStringExtra("inStationName");
            time = intent.getStringExtra("inTime");
            notice = getString(R.string.swipe_card_notice_in);
        } else if ("2".equals(type)) {
            routeText = intent.getStringExtra("outStationName");
            time = intent.getStringExtra("outTime");
            notice = getString(R.string.swipe_card_notice_out);
        } else if ("3".equals(type)) {
            // The out time is preferred, and the in time is used only when the out time is missing
            // or empty.
            time = intent.getStringExtra("outTime");
            if (TextUtils.isEmpty(time)) {
                time = intent.getStringExtra("inTime");
            }

            transAmount = intent.getStringExtra("transAmount");
            status = intent.getStringExtra("status");
            unionCode = intent.getStringExtra("unionCode");
            String inStation = intent.getStringExtra("inStationName");
            String outStation = intent.getStringExtra("outStationName");
            // The route is built only when both stations are present; if either is missing,
            // routeText stays null and the line row is hidden.
            if (!TextUtils.isEmpty(inStation) && !TextUtils.isEmpty(outStation)) {
                routeText = inStation + " - " + outStation;
            }
        }
        return true;
    }

    private void refreshResultView() {
        if ("3".equals(type)) {
            showHead(R.string.transportation_ridecode_pay_result_title);
            // Only the exact status "02" counts as success. A null or any other status shows the
            // failure layout and returns early, so the route, time and notice code below never
            // runs for a failed payment.
            if (!"02".equals(status)) {
                statusIv.setImageResource(R.drawable.ic_wrong);
                amountTv.setVisibility(View.GONE);
                notice = getString(R.string.pay_fail);
                // On failure, the status text is set here because the early return skips the
                // notice update at the end.
                statusTv.setText(notice);
                scanFailedLayout.setVisibility(View.VISIBLE);
                scanResultLayout.setVisibility(View.GONE);
                return;
            }
            statusIv.setImageResource(R.drawable.ic_right);
            amountTv.setVisibility(View.VISIBLE);
            // transAmount is shown exactly as received, with only a "¥ " prefix. A null value
            // would display as "¥ null".
            amountTv.setText("¥ " + transAmount);
            notice = getString(R.string.pay_success);
            scanFailedLayout.setVisibility(View.GONE);
            scanResultLayout.setVisibility(View.VISIBLE);
        } else {
            showHead(R.string.transportation_ridecode_title);
            amountTv.setVisibility(View.GONE);
            scanFailedLayout.setVisibility(View.GONE);
            scanResultLayout.setVisibility(View.VISIBLE);
        }

        // Clearing the texts when hiding keeps the rows from showing values left over from the
        // layout.
        if (!TextUtils.isEmpty(routeText)) {
            busLine.setText(routeText);
            lineLayout.setVisibility(View.VISIBLE);
            RideCodeUtil.setEndViewWidth(this, lineTipTv, busLine, routeText, " - ");
        } else {
            busLine.setText("");
            lineLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(time)) {
            timeLayout.setVisibility(View.VISIBLE);
            scanTime.setText(time);
            RideCodeUtil.setEndViewWidth(this, scanTimeTip, scanTime, time, " ");
        } else {
            timeLayout.setVisibility(View.GONE);
            scanTime.setText("");
        }
        // An empty notice leaves statusTv unchanged rather than blanking it.
        if (!TextUtils.isEmpty(notice)) {
            statusTv.setText(notice);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // The double-click check runs before the id test, so even a fast second tap on the finish
        // button is dropped.
        if(WalletDoubleClickUtil.isDoubleClick(v.getId())){
            LogC.i(logTag, "double click");
            return;
        }

        int id = v.getId();
        if (id == R.id.finish_btn) {
            finish();
        }
    }
}
