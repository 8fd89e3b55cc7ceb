/*
 * Shows the outcome of unbinding a bank card, using the result, card type and description passed
 * in the launching intent. initData must run before initViews, because the icon, title and texts
 * are chosen from the parsed fields. On success a countdown, 5 seconds with a screen reader and 3
 * otherwise, updates a label each second and then exits automatically. The finish button, back
 * press and countdown end all leave through sendResultAndExit. It returns "unbind_result" with
 * RESULT_OK and, on success outside the "iap_card_list" entrance, also posts "unbind_success" on
 * EventBus and opens account management.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.PetalPayTalkBackUtils;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * unbind bank card result page
 */
public class PetalPayUnBindResultActivity extends BaseUserAppActivity implements View.OnClickListener {
    private static final String TAG = "PetalPayUnBindResultActivity";
    private ImageView resultImage;
    private LinearLayout resultPartLayout;
    private TextView resultTextView;
    private TextView resultDescTextView;
    private TextView autoFinishTextView;
    /**
     * From "entranceTypeKey"; the value "iap_card_list" suppresses the success event and the jump
     * to account management.
     */
    private String entranceType;
    private HwButton finishButton;
    /**
     * Defaults to false when the extra is missing or initData catches a NullPointerException.
     */
    private boolean unbindSuccess;
    private String unbindType;
    private String unbindResultDes;
    /**
     * Created lazily by startAutoFinishCountdown and reused if it already exists.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBizReportEvent("action_unbind_result_enter", "action_unbind_result_leave");
        setContentView(R.layout.activity_petal_pay_un_bind_result);
        initData();
        initViews();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onFinish from calling sendResultAndExit after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initViews() {
        resultPartLayout = findViewById(R.id.petalpay_result_page_result_part_unbind);
        resultImage = findViewById(R.id.petalpay_unbind_result_img);
        resultTextView = findViewById(R.id.petalpay_unbind_result_text);
        resultDescTextView = findViewById(R.id.petalpay_unbind_result_desc_text);
        autoFinishTextView = findViewById(R.id.petalpay_unbind_result_auto_finish);
        finishButton = findViewById(R.id.petalpay_result_page_finish_unbind);
        finishButton.setOnClickListener(this);

        // Only the exact value "CR" selects the credit-card texts; anything else, including the ""
        // default, uses the debit texts.
        boolean isCreditCard = !TextUtils.isEmpty(unbindType) && "CR".equals(unbindType);
        resultImage.setImageResource(unbindSuccess ? R.drawable.ic_petal_successful_normal : R.drawable.ic_failure_normal);
        if (isCreditCard) {
            setTitle(getString(R.string.petalpay_unbind_credit));
            resultTextView.setText(getString(unbindSuccess ? R.string.petalpay_unbind_result_success_credit : R.string.petalpay_unbind_result_failed_credit));
        } else {
            setTitle(getString(R.string.petalpay_unbind_debit));
            resultTextView.setText(getString(unbindSuccess ? R.string.petalpay_unbind_result_success_debit : R.string.petalpay_unbind_result_failed_debit));
        }
        // Only a successful unbind exits automatically; after a failure the page stays until the
        // user leaves.
        if (unbindSuccess) {
            autoFinishTextView.setVisibility(View.VISIBLE);
            startAutoFinishCountdown();
        } else {
            autoFinishTextView.setVisibility(View.GONE);
        }
        resultDescTextView.setText(unbindResultDes);
        // Starts empty; onTick fills in the remaining seconds.
        autoFinishTextView.setText("");
        // With a screen reader on, focus moves to the result block so it is announced first.
        if (PetalPayTalkBackUtils.isScreenReaderEnable(mContext)) {
            resultPartLayout.setFocusable(true);
            resultPartLayout.requestFocus();
            PetalPayTalkBackUtils.assignControlToVoice(resultPartLayout);
        }
    }


    private void sendResultAndExit(boolean unbindResult) {
        // On failure, or from the "iap_card_list" entrance, only the result extra is returned.
        if (unbindResult && !TextUtils.equals(entranceType, "iap_card_list")) {
            EventBus.getDefault().post("unbind_success");
            JumpPageCommonUtil.jumpToAccountManage(this);
        }
        Intent newIntent = new Intent();
        newIntent.putExtra("unbind_result", unbindResult);
        setResult(RESULT_OK, newIntent);
        finish();
    }

    private void startAutoFinishCountdown() {
        if (null == countDownTimer) {
            boolean isScreenReaderEnable = PetalPayTalkBackUtils.isScreenReaderEnable(mContext);
            // Ticks every 1000 ms over 5000 or 3000 ms.
            long millisInFuture = isScreenReaderEnable ? 5 * 1000L : 3 * 1000L;
            countDownTimer = new CountDownTimer(millisInFuture, 1000) {
                @Override
                public void onFinish() {
                    sendResultAndExit(unbindSuccess);
                }

                @Override
                public void onTick(long intervalMillis) {
                    // Integer division truncates, so 1 is added: 2999 ms left shows 3 and 999 ms
                    // shows 1.
                    String automaticReturnSec = String.format(Locale.ROOT, getResources().getString(R.string.petalpay_addcard_result_automatic_return), (int) (intervalMillis / 1000) + 1);
                    autoFinishTextView.setText(automaticReturnSec);
                    autoFinishTextView.setClickable(false);
                }
            };
        }
        countDownTimer.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back press goes through the same exit path, so it carries the same result extra and
        // success side effects.
        sendResultAndExit(unbindSuccess);
    }

    private void initData() {
        try {
            Intent intent = getIntent();
            SafeIntent safeIntent = new SafeIntent(intent);
            entranceType = safeIntent.getStringExtra("entranceTypeKey");
            unbindType = safeIntent.getStringExtra("unbind_type");
            unbindSuccess = safeIntent.getBooleanExtra("unbind_result", false);
            unbindResultDes = safeIntent.getStringExtra("unbind_result_des");
            // Missing values become "" so later text setting and comparisons see a non-null
            // string.
            if (TextUtils.isEmpty(unbindType)) {
                unbindType = "";
            }
            if (TextUtils.isEmpty(unbindResultDes)) {
                unbindResultDes = "";
            }
            LogPetalPay.info(TAG, "is Success:" + unbindSuccess + ";unBindCardType:" + unbindType + ";desTv:" + unbindResultDes, false);
        } catch (NullPointerException e) {
            unbindType = "";
            unbindSuccess = false;
            unbindResultDes = "";
            LogPetalPay.info(TAG, "initDate NullPointerException", false);
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        try {
            int viewId = view.getId();
            // Rapid repeat taps are dropped before the button is checked, so the result cannot be
            // sent twice.
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                LogPetalPay.info(TAG, "isFastDoubleClick", false);
                return;
            }
            //button callback
            if (viewId == R.id.petalpay_result_page_finish_unbind) {
                BusinessBiUtil.report(this, getClassName(), "action_unbind_result_click_back_btn");
                sendResultAndExit(unbindSuccess);
            }
        } finally {
            // Runs in finally so the click is recorded even when the handler returns early.
            ViewClickInstrumentation.clickOnView(view);
        }
    }
}
