/*
 * Shows the result of turning on auto recharge, or of swipe recharge when the sub type is "12". It
 * then checks the card's current sign status to decide whether to offer the button that starts
 * setup again. onCreate reads the issuer id and sub type, derives one card number from the
 * issuer's AID and sets up the views. It then runs QueryAutoRechargeRunnable on the thread pool
 * with that card number. The runnable's callback posts a message to the handler, so view updates
 * happen on the handler's thread rather than the worker's. The button opens either the swipe
 * recharge or the auto recharge screen and finishes this one. onDestroy drops any message still
 * queued.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.server.card.callback.QueryAutoRechargeCallBack;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.nfc.carrera.server.card.task.QueryAutoRechargeRunnable;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.recharge.china.view.SwipeRechargeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动充值开通结果
 *
 */
public class AutoRechargeResultActivity extends BusBaseActivity
        implements View.OnClickListener, QueryAutoRechargeCallBack {
    public static final String TAG = "AutoRechargeResultActivity";

    public static final int MSG_QUERY_SUCCESS = 0x1000;

    public static final int MSG_QUERY_FAILED = 0x1001;

    public static final String SUB_TYPE_DEFAULT = "0";

    public static final float DIM_ALPHA = 0.4f;

    public String subType;

    public String issuerId;

    public Button openBtn;

    public LinearLayout rechargeFailLayout;

    public ImageView rechargeResultImage;

    public LinearLayout errorInfoLayout;

    public AutoRecharge autoRecharge;

    public static final String SUB_TYPE_SWIPE_RECHARGE = "12";

    public List<String> cardNums = new ArrayList<String>();

    /**
     * Every branch cancels the progress dialog that queryAutoRecharge showed before starting the
     * query. On failure the button stays hidden and only the error text appears.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_QUERY_SUCCESS:
                    refreshResult();
                    cancelProgress();
                    break;
                case MSG_QUERY_FAILED:
                    openBtn.setVisibility(View.INVISIBLE);
                    errorInfoLayout.setVisibility(View.VISIBLE);
                    cancelProgress();
                    break;
                default:
                    LogC.i(TAG, "handleMessage unknown what: " + msg.what);
                    cancelProgress();
                    break;
            }
        }
    };

    private void initView() {
        rechargeFailLayout = findViewById(R.id.rechargeFailLL);
        rechargeResultImage = findViewById(R.id.rechargeResultIv);
        UiUtil.setImageLayoutRatio(this, rechargeFailLayout, rechargeResultImage, DIM_ALPHA);
        TextView rechargeResultTv = findViewById(R.id.rechargeResultTv);
        TextView solutionTv = findViewById(R.id.solutionTv);
        openBtn = findViewById(R.id.openBtn);
        setButtonWidth(openBtn);
        openBtn.setOnClickListener(this);
        errorInfoLayout = findViewById(R.id.errorInfoLL);
        // For swipe recharge the title, message and button text are replaced. The issuer name
        // stays "" when no issuer id was passed.
        if (SUB_TYPE_SWIPE_RECHARGE.equals(subType)) {
            setTitle(R.string.transportation_swipe_recharge);
            rechargeResultTv.setText(getString(R.string.transportation_swipe_recharge_bankcard_invalid));
            String issuerName = "";
            if (!TextUtils.isEmpty(issuerId)) {
                issuerName = Router.getCardAndIssuerInfoCache(this).getIssuerInfo(issuerId).getName();
            }
            solutionTv.setText(getString(R.string.transportation_swipe_recharge_bankcard_invalid_tip, issuerName));
            openBtn.setText(getString(R.string.transportation_open_swipe_recharge));
        }
        // Both start hidden and are revealed only once the query result, or the lack of a card
        // number, is known.
        openBtn.setVisibility(View.INVISIBLE);
        errorInfoLayout.setVisibility(View.GONE);
    }

    private void initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            issuerId = safeIntent.getStringExtra("issuerId");
            subType = safeIntent.getStringExtra("subType");
            LogC.i(TAG, "initParams, subType is " + subType);
            // Without an issuer id no card number is added. cardNums then stays empty and
            // queryAutoRecharge shows the error layout without querying.
            if (!TextUtils.isEmpty(issuerId)) {
                String cardType = Router.getCardAndIssuerInfoCache(this).getIssuerInfo(issuerId).getAid();
                String cardNum = BusCardNumUtil.getCardNum(AutoRechargeResultActivity.this,
                        cardType, 2);
                cardNums.add(cardNum);
            }
        } else {
            LogC.e(TAG, "initParams, intent is null");
            finish();
        }
    }

    @Override
    public void onAutoRechargeResult(int obj, List<AutoRecharge> autoRecharges) {
        // A nonzero result code or a null list counts as failure. An empty list still counts as
        // success but leaves autoRecharge unset, so refreshResult keeps the button hidden and only
        // shows the error text. With several entries only the first is used.
        if (obj != 0 || autoRecharges == null) {
            handler.sendEmptyMessage(MSG_QUERY_FAILED);
            return;
        }
        if (!autoRecharges.isEmpty()) {
            autoRecharge = autoRecharges.get(0);
        }
        handler.sendEmptyMessage(MSG_QUERY_SUCCESS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_recharge_fail);
        setTitle(R.string.transportation_recharge_result);
        // initParams must run before initView, which reads subType and issuerId. initView must run
        // before the query, which touches openBtn and errorInfoLayout.
        initParams();
        initView();

        queryAutoRecharge();
    }

    public final void queryAutoRecharge() {
        QueryAutoRechargeRunnable queryAutoRechargeRunnable =
                new QueryAutoRechargeRunnable(AutoRechargeResultActivity.this,
                        this, cardNums);
        // The runnable is built either way but only run when there is a card number. The progress
        // dialog is shown only in that case, which is what the handler later cancels.
        if (cardNums.isEmpty()) {
            openBtn.setVisibility(View.INVISIBLE);
            errorInfoLayout.setVisibility(View.VISIBLE);
        } else {
            showProgress(getString(R.string.nfc_loading));
            ThreadPoolFactory.execute(10010,
                    TAG, "querySignStatus", queryAutoRechargeRunnable);
        }
    }

    public final void refreshResult() {
        LogC.i(TAG, "handleQuerySuccess autoRecharge is null: " + (null == autoRecharge));
        if (null != autoRecharge) {
            // An entrust status of "0" keeps the button hidden. Any other value, null included,
            // shows it. For example, a status of "1" makes the button visible next to the error
            // text.
            if (!SUB_TYPE_DEFAULT.equals(autoRecharge.getEntrustStatus())) {
                openBtn.setVisibility(View.VISIBLE);
            } else {
                openBtn.setVisibility(View.INVISIBLE);
            }
        }
        // The error text is shown after every successful query, whatever the status.
        errorInfoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (SUB_TYPE_SWIPE_RECHARGE.equals(subType)) {
            SwipeRechargeActivity.start(this, issuerId);
        } else {
            // The auto recharge screen is opened in open mode with no pay channel and an amount of
            // 0.
            AutoRechargeActivity.start(this, true, null, issuerId, 0);
        }
        finish();
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Clearing the queue stops a late query result from updating views after the activity
            // has been destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
