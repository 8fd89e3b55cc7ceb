/*
 * Shows a success page after cross-device cards are deleted. It closes itself after a short
 * countdown or when the user taps the button. onCreate sets the layout, binds the tip view and
 * button, then starts a countdown driven by what-0 messages on timerHandler. Each tick redraws the
 * tip and queues the next one. stopTimer clears the queue and finishes the activity.
 */
package com.huawei.wallet.bankcard.devicemanager.view.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.NoDoubleClickUtils;

public class DeleteCrossDeviceCardsSuccessActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "DeleteCrossDeviceCardsSuccessActivity";

    private TextView tipView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cross_device_delete_success_layout);
        initViews();
        startTimer();
    }

    private void initViews() {
        showHead(R.string.bankcard_cross_device_delete_card);
        this.tipView = (TextView) findViewById(R.id.sec_tip);
        findViewById(R.id.btn_kow).setOnClickListener(this);
    }

    /**
     * Seconds left on the countdown. startTimer sets it to 3 and only handleMessage lowers it.
     */
    private int countdown;

    // Ticks once per second; closes the page when the countdown runs out
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks take countdown from 3 to 2 and then 1, refreshing the tip each time. The next
            // tick takes it to 0 and calls stopTimer, so the page closes about three seconds after
            // creation.
            countdown--;
            if (countdown < 1) {
                stopTimer();
            } else {
                refreshTip();
            }
        }
    };

    private void startTimer() {
        countdown = 3;
        refreshTip();
    }

    @Override
    public void onClick(View v) {
        LogC.i("DeleteCrossDeviceCardsSuccessActivity", "btn_kow click", false);
        // A fast repeated tap is ignored and the countdown keeps running.
        if (NoDoubleClickUtils.isFastDoubleClick())
            return;
        stopTimer();
    }

    private void refreshTip() {
        // countdown picks the plural form and also fills the format argument.
        String tips = getResources().getQuantityString(R.plurals.bankcard_creditcard_add_result_tip, this.countdown, new Object[] { Integer.valueOf(this.countdown) });
        this.tipView.setText(tips);
        // Each refresh queues exactly one next tick, so removing message 0 ends the chain.
        this.timerHandler.sendEmptyMessageDelayed(0, 1000L);
    }

    private void stopTimer() {
        LogC.i("DeleteCrossDeviceCardsSuccessActivity", "stopTimer", false);
        this.timerHandler.removeMessages(0);
        finish();
    }

    @Override
    public void onDestroy() {
        // Drops any pending tick so handleMessage cannot run after the activity is destroyed
        // before the countdown ends.
        this.timerHandler.removeMessages(0);
        super.onDestroy();
    }
}
