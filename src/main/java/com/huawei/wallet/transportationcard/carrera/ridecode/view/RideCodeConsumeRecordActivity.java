/*
 * Trade record screen for the card issuer ID given in "traffic_card_issuerId". At startup two
 * QueryDicsItemTask jobs run on ThreadPoolManager to fetch a hotline text and a feedback URL
 * config. A successful result from each callback sets its own bit of the MultiCondition.
 * onConditionsReady posts message 41, and the handler then reveals the button row and each button
 * whose value is present. Tapping a button dials the parsed number or opens the feedback URL in
 * WalletWebViewActivity.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.huawei.nfc.carrera.logic.dics.QueryDicsItemCallback;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemTask;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.ui.bus.widget.XListView;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwButton;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.adapter.RideCodeConsumeRecordAdapter;
import com.huawei.wallet.utils.JumpToUtil;
import com.huawei.wallet.utils.MultiCondition;

import java.util.ArrayList;
import java.util.List;

import callback.ConsumeRecordReadyCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class RideCodeConsumeRecordActivity extends NFCBaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = RideCodeConsumeRecordActivity.class.getSimpleName();

    private String issuerId;
    /**
     * Starts empty, so the handler and openFeedback see no URL until the config query supplies
     * one; hotlineNumber stays null until a hotline string parses.
     */
    private String feedbackUrl = "";
    private String hotlineNumber;
    private List<RideCodeConsumeRecordItem> records = new ArrayList<RideCodeConsumeRecordItem>();
    private View loadingLayout;
    private View loadFailLayout;
    private XListView consumeListView;
    private RideCodeConsumeRecordAdapter adapter;
    private LinearLayout noRecordLayout;
    private LinearLayout buttonLayout;
    private HwButton hotlineButton;
    private HwButton feedbackButton;

    /**
     * Created during construction on the main thread, so messages posted from query callbacks run
     * their view changes there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 41, sent by notifyDataReady, is handled.
            if (msg.what != 41) {
                return;
            }
            // The row appears when at least one value exists; each button is then shown only if
            // its own value is non-blank.
            if (!StringUtil.isEmpty(feedbackUrl, true) || !StringUtil.isEmpty(hotlineNumber, true)) {
                buttonLayout.setVisibility(View.VISIBLE);
            }

            if (!StringUtil.isEmpty(feedbackUrl, true)) {
                feedbackButton.setVisibility(View.VISIBLE);
            }

            if (!StringUtil.isEmpty(hotlineNumber, true)) {
                hotlineButton.setVisibility(View.VISIBLE);
            }
        }
    };
    // both the hotline (bit 2) and the feedback URL (bit 1) queries must finish
    private MultiCondition condition = new MultiCondition(3, new ConsumeRecordReadyCallback(this));

    private void notifyDataReady() {
        handler.sendEmptyMessage(41);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ridecode_consume_records_activity);
        if (!initParams()) {
            LogC.e(TAG, "init params failed");
            finish();
        } else {
            initViews();
        }
    }

    private void initViews() {
        this.setTitle(R.string.nfc_trade_record);
        this.loadingLayout = this.findViewById(R.id.loadingLayout);
        this.loadFailLayout = this.findViewById(R.id.loadFailLayout);
        this.consumeListView = (XListView)this.findViewById(R.id.consume_lv);
        this.adapter = new RideCodeConsumeRecordAdapter(this, this.records);
        this.noRecordLayout = (LinearLayout)this.findViewById(R.id.no_consume_record_ll);
        this.buttonLayout = (LinearLayout)this.findViewById(R.id.btn_layout);
        this.hotlineButton = (HwButton)this.findViewById(R.id.hotline_btn);
        this.hotlineButton.setOnClickListener(this);
        this.feedbackButton = (HwButton)this.findViewById(R.id.feedback_btn);
        this.feedbackButton.setOnClickListener(this);
    }

    private boolean initParams() {
        Intent intent = this.getIntent();
        this.issuerId = (new SafeIntent(intent)).getStringExtra("traffic_card_issuerId");
        // A blank issuer ID ends setup before any query starts; onCreate then finishes the
        // activity.
        if (StringUtil.isEmpty(this.issuerId, true)) {
            LogC.i(TAG, "init params, cardId is null");
            return false;
        } else {
            QueryHotLineConfig hotLineConfig = new QueryHotLineConfig();
            // The hotline lookup is keyed by the issuer ID, while the feedback URL lookup below
            // uses fixed keys; both run on the shared pool.
            QueryDicsItemTask task = new QueryDicsItemTask(this, "TRANSFER_CARD_TRADE_HOT_LINE", this.issuerId, hotLineConfig);
            ThreadPoolManager.getInstance().execute(task);
            QueryURLConfig urlConfig = new QueryURLConfig();
            QueryDicsItemTask urlTask = new QueryDicsItemTask(this, "TransportationCard", "TransportationCard_new_abnormal_trade_feedback_URL", urlConfig);
            ThreadPoolManager.getInstance().execute(urlTask);
            return true;
        }
    }

    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending message 41 so the handler does not touch views after destroy.
        if (null != this.handler) {
            this.handler.removeCallbacksAndMessages(null);
        }

    }

    private void openFeedback() {
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setUrl(this.feedbackUrl);
        data.setTitle(getString(R.string.transportation_nfc_problem_feedback));
        data.setShowTitle(true);
        data.setShowMenu(false);
        WalletWebViewActivity.start(this, data);
    }

    @Override
    public void onClick(View v) {

        int cmd = v.getId();
        // Repeated taps are logged and ignored.
        if (WalletDoubleClickUtil.isDoubleClick(cmd)) {
            LogC.i(TAG, "double click");
        } else if (cmd == R.id.hotline_btn) {
            JumpToUtil.callPhone(this, this.hotlineNumber);
        } else if (cmd == R.id.feedback_btn) {
            this.openFeedback();
        }
    }

    /**
     * Static entry point for the ready callback; it only forwards to notifyDataReady, which moves
     * the work onto the handler.
     */
    public static void onConditionsReady(RideCodeConsumeRecordActivity activity) {
        activity.notifyDataReady();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onLoadMore() {
    }

    class QueryHotLineConfig implements QueryDicsItemCallback {
        @Override
        public void onResult(int result, String hotlineInfo) {
            // A non-zero result leaves bit 2 unset, so the condition is not met and the buttons
            // stay hidden.
            if (result == 0) {
                if (!StringUtil.isEmpty(hotlineInfo, false)) {
                    // Splits on a full-width colon and the first space: "Hotline：12345 daily"
                    // gives start 7 and end 13, substring(0, 13) is "Hotline：12345", and
                    // substring(8) yields "12345".
                    int start = hotlineInfo.indexOf("："); // :
                    int end = hotlineInfo.indexOf(" ");
                    // With no space, end is -1 and nothing is taken. With no colon, start is -1,
                    // so everything before the first space is taken; a colon after the first space
                    // also yields nothing.
                    if (start < end) {
                        String str = hotlineInfo.substring(0, end);
                        hotlineNumber = str.substring(start + 1);
                    }
                }

                // Bit 2 is set even when the text is empty or fails to parse, so only the query
                // result code gates readiness.
                condition.satisfy(2);
            }
        }
    }

    class QueryURLConfig implements QueryDicsItemCallback {
        @Override
        public void onResult(int result, String urlInfo) {
            if (result == 0) {
                if (!StringUtil.isEmpty(urlInfo, true)) {
                    try {
                        JSONObject jsonObject = new JSONObject(urlInfo);
                        // getString throws if "url" is absent, leaving feedbackUrl empty; the
                        // catch still lets bit 1 be set below.
                        feedbackUrl = jsonObject.getString("url");
                        if (!TextUtils.isEmpty(feedbackUrl)) {
                            // The issuer ID is appended as a query parameter, so for issuer 12 the
                            // stored url becomes url?issuerid=12.
                            feedbackUrl = feedbackUrl + "?issuerid=" + issuerId;
                        }
                    } catch (JSONException e) {
                        LogC.w(TAG, "JSON parse failed", false);
                    }
                }

                condition.satisfy(1);
            }
        }
    }
}
