/*
 * Shows the outcome of a loan sign application and closes itself after a short countdown. onCreate
 * binds the views, fills the texts from the launching intent's extras, then starts a Timer whose
 * task runs once a second on the timer thread and posts messages to countdownHandler, which
 * changes views on the main thread. The countdown end, back, the button and the home arrow all
 * leave through jumpToDetail, which returns RESULT_CANCEL_CODE so the caller can close too.
 */
package com.huawei.wallet.business.paychange.function.loan.loansign.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class LoanSignApplyResultActivity extends CoinMultiCommonBaseActivity implements View.OnClickListener {

    public static final String BUNDLE_APPLY_APPLYRESULT_KEY = "bundle_apply_applyresult";

    public static final String BUNDLE_APPLY_APPLYRESULTDES_KEY = "bundle_apply_applyresultdes";

    public static final String BUNDLE_APPLY_APPLYBANKNAME_KEY = "bundle_apply_applybankname";

    /**
     * Result code set by jumpToDetail; LoanSignIntroduceActivity checks for it in
     * onActivityResult, then sets it as its own result and finishes.
     */
    public static final int RESULT_CANCEL_CODE = 65533;

    public static final String LOG_TAG = "LoanSignApplyResultActivity";

    /**
     * Message code for a tick that carries the seconds left in arg1; MIN_VALUE is the code for the
     * last tick.
     */
    public static final int MAX_VALUE = 5000;

    public static final int MIN_VALUE = 5001;

    public static final int PERIOD = 1000;

    /**
     * Start value of countdownSeconds; with a PERIOD of 1000 ms the timer text shows 4, 3 and 2,
     * and the page closes on the fourth tick, about 3 seconds after start.
     */
    public static final int COUNTDOWN_SECONDS = 4;

    public TextView resultDesc;

    public TextView resultDescText;

    public TextView timerText;

    public TextView bankService;

    public Button btnSuccess;

    public Timer applyTimer;

    public int countdownSeconds;

    @SuppressLint("HandlerLeak")
    public Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // MAX_VALUE only refreshes the text, MIN_VALUE cancels the timer before leaving so no
            // later tick is sent, and any other code just leaves.
            if (what != MAX_VALUE) {
                if (what != MIN_VALUE) {
                    jumpToDetail();
                    return;
                }
                if (applyTimer != null) {
                    applyTimer.cancel();
                }
                jumpToDetail();
                return;
            }
            setTimerText(msg.arg1);
        }
    };

    private void initView() {
        showHead(getString(R.string.paychange_loan_sign_signconfirm_title));
        resultDesc = (TextView) findViewById(R.id.loan_result_desc);
        resultDescText = (TextView) findViewById(R.id.loan_result_desc_text);
        timerText = (TextView) findViewById(R.id.loan_result_timer);
        bankService = (TextView) findViewById(R.id.loan_tv_bankservice);
        btnSuccess = (Button) findViewById(R.id.loan_success_btn);
        btnSuccess.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();
        // Without extras the texts keep their layout values and the bank service line is never
        // filled.
        if (null == bundle) {
            return;
        }
        String applyResult = bundle.getString(BUNDLE_APPLY_APPLYRESULT_KEY);
        String applyResultDes = bundle.getString(BUNDLE_APPLY_APPLYRESULTDES_KEY);
        String applyBankName = bundle.getString(BUNDLE_APPLY_APPLYBANKNAME_KEY);
        // Null or empty values become empty text.
        resultDesc.setText(TextUtils.isEmpty(applyResult) ? "" : applyResult);
        resultDescText.setText(TextUtils.isEmpty(applyResultDes) ? "" : applyResultDes);
        // With no bank name in the extras, the inherited bankId is resolved instead; either value
        // passes through returnBankName before it fills the service line.
        if (applyBankName == null) {
            applyBankName = PayChangeCommonUtil.returnBankName(this, this.bankId);
        } else {
            applyBankName = PayChangeCommonUtil.returnBankName(this, applyBankName);
        }
        bankService.setText(getString(R.string.paychange_bottom_service_desc, applyBankName));
    }

    private void startCountdown() {
        applyTimer = new Timer();
        scheduleCountdown();
    }

    private void setTimerText(int i) {
        timerText.setText(getString(R.string.paychange_loan_sign_signconfirm_timer, "" + i));
    }

    private void scheduleCountdown() {
        // Reset before scheduling so each start counts down from COUNTDOWN_SECONDS.
        countdownSeconds = COUNTDOWN_SECONDS;
        applyTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Trace: at 4, 3 and 2 a MAX_VALUE message goes out with that number; at 1 the
                // final MIN_VALUE goes out. The decrement runs after sending.
                if (countdownSeconds > 1) {
                    countdownHandler.obtainMessage(MAX_VALUE, countdownSeconds, 0).sendToTarget();
                } else {
                    countdownHandler.sendEmptyMessage(MIN_VALUE);
                }
                countdownSeconds--;
            }
        }, 0L, PERIOD);
    }

    public final void jumpToDetail() {
        LogPayChange.logWarn(LOG_TAG, "jump to  paychange detail view", false);
        // The result is set before finish so the caller receives it in onActivityResult.
        setResult(RESULT_CANCEL_CODE);
        finish();
    }

    @Override
    public void onBackPressed() {
        jumpToDetail();
        super.onBackPressed();
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        jumpToDetail();
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        jumpToDetail();
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loansignapply_result);
        initView();
        initData();
        startCountdown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks from posting to a destroyed activity; the timer is null only if
        // onCreate never reached startCountdown.
        if (applyTimer != null) {
            applyTimer.cancel();
        }
    }
}
