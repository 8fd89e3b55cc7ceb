/*
 * Confirms a successful card binding, then closes itself three seconds later or as soon as the
 * bottom button is tapped. initView builds the tip text and the button listener and starts the
 * countdown. onDestroy cancels the countdown.
 */
package com.huawei.dcep.function.account.bankcard.setting.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;

import java.util.Locale;

/**
 * 绑定成功
 */
public class DcepBindCardSuccessActivity extends DcepBaseActivity {
    /**
     * Countdown length in milliseconds.
     */
    public static final int DOWN_TIME = 3000;

    private MyCountDownTimer downTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }

    @Override
    public int setLayoutId() {
        return R.layout.dcep_bindcard_success;
    }

    @Override
    public int titleId() {
        return R.string.dcep_title_bind_card_success;
    }

    private void initView() {
        TextView tvTip = (TextView) findViewById(R.id.dcep_bind_success_tip);
        // The literal 3 matches DOWN_TIME / 1000, but changing one does not change the other.
        tvTip.setText(String.format(Locale.ROOT, getString(R.string.dcep_res_bindcard_success_3s_finish), 3));

        Button mDcepPublicBottomButton = (Button) findViewById(R.id.dcep_public_bottom_button);
        mDcepPublicBottomButton.setOnClickListener(this::closeActivity);

        // Ticks each second, but onTick is empty, so the tip text never changes during the
        // countdown.
        downTimer = new MyCountDownTimer(DOWN_TIME, 1000);

        downTimer.start();
    }

    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            finish();
        }
    }

    private void closeActivity(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        // Cancelled before super.onDestroy so a pending onFinish cannot call finish after
        // teardown.
        downTimer.cancel();
        super.onDestroy();
    }
}
