/*
 * Shows the outcome of adding a credit card, then closes itself after a three-second countdown or
 * when the user leaves. onCreate reads the boolean "success" extra, picks the success or failure
 * icon, text and button label, and starts the timer. The countdown is kept in countdown and driven
 * by timerHandler: updateTip shows the remaining seconds and posts message 0 one second later, and
 * each handled message decrements the count until stopTimer finishes the activity. stopTimer sets
 * RESULT_OK only on success, so a failed add returns the default result to the caller.
 */
package com.huawei.wallet.bankcard.creditrepay.function.cardmanager.add.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

public class CreditCardAddResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 添加结果参数标识
     */
    public static final String EXTRA_KEY_SUCCESS = "success";

    private ImageView resultImage;

    private TextView resultText;

    private Button completeButton;

    private TextView tipText;

    /**
     * 是否添加成功
     */
    private boolean success;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.credit_card_add_result_layout);

        UiUtil.adapterRing(findViewById(R.id.progress_bar_layout));

        readIntentExtras();

        initViews();
    }

    private void readIntentExtras() {
        SafeIntent intent = new SafeIntent(getIntent());

        Bundle extras = intent.getExtras();
        // With no extras, success stays false and the failure screen is shown.
        if (extras != null) {
            // 是否添加成功
            success = extras.getBoolean(EXTRA_KEY_SUCCESS);
        }
    }

    private void initViews() {
        this.showHead(getString(R.string.bankcard_creditcard_add_card_title));
        resultText = findViewById(R.id.tv_add_result);
        completeButton = findViewById(R.id.btn_complete);
        tipText = findViewById(R.id.tv_result_tip);
        resultImage = findViewById(R.id.iv_add_result);

        completeButton.setOnClickListener(this);

        if (success) {
            resultImage.setImageResource(R.drawable.ic_successful_normal);
            resultText.setText(R.string.bankcard_creditcard_add_sucess);
            completeButton.setText(R.string.bankcard_creditcard_add_complete);
        } else {
            resultImage.setImageResource(R.drawable.ic_failure_normal);
            resultText.setText(R.string.bankcard_creditcard_add_fail);
            completeButton.setText(R.string.bankcard_creditcard_add_retry);
        }

        startTimer();
    }

    /**
     * 秒数倒计时变量
     */
    private int countdown = 3;

    /**
     * Resets the count to 3 and shows the first tip at once, so the activity closes about three
     * seconds after this call unless stopped sooner.
     */
    public void startTimer() {
        countdown = 3;
        updateTip();
    }

    public void stopTimer() {
        // Dropping the pending tick first keeps the handler from calling updateTip or stopTimer
        // again after finish.
        timerHandler.removeMessages(0);
        if (success) {
            // 添加成功时返回RESULT_OK
            this.setResult(RESULT_OK);
        }
        finish();
    }

    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countdown--;

            // Trace: the start shows 3; two ticks bring it to 2 and then 1, each re-posting a
            // tick; the third tick makes it 0, so stopTimer runs instead of scheduling another.
            if (countdown < 1) {
                stopTimer();
            } else {
                updateTip();
            }
        }
    };

    private void updateTip() {
        // countdown both picks the plural form and fills the placeholder, so a count of 2 shows
        // the plural text with the number 2.
        String content = getResources().getQuantityString(R.plurals.bankcard_creditcard_add_result_tip, countdown,
            countdown);
        tipText.setText(content);
        timerHandler.sendEmptyMessageDelayed(0, 1000L);
    }

    @Override
    public void onClick(View view) {
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        int i = view.getId();
        if (R.id.btn_complete == i) {
            // 点击完成之后，停止Activity计时，直接结束该Activity
            stopTimer();
        }
    }

    @Override
    public void onDestroy() {
        // Removes any queued tick so it cannot reach this activity's views after destruction.
        timerHandler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // stopTimer runs first so the result is recorded and the timer stopped before the base
        // class handles the navigation.
        stopTimer();
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void onBackPressed() {
        stopTimer();
        super.onBackPressed();
    }
}
