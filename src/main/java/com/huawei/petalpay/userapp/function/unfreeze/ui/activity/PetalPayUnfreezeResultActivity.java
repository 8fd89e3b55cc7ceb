/*
 * Shows the outcome of an unfreeze, or of cancelling an app-lost status when the stored status
 * reason is APP_LOST, from a success flag and failure text passed in the launching Intent.
 * onCreate reads the intent before initViews, so the flag and message are set when the layout is
 * filled. On success a countdown closes the page on its own. The timer, the back key and the
 * finish button all leave through finishPage, which clears the stored status reason on success and
 * returns result code 1.
 */
package com.huawei.petalpay.userapp.function.unfreeze.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.petalpay.userapi.impl.walletwrapper.account.petal.PetalPayAccountManage;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.PetalPayTalkBackUtils;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.Locale;

/**
 * 解冻结果页面Activity
 *
 */
public class PetalPayUnfreezeResultActivity extends BaseUserAppActivity implements View.OnClickListener {
    private static final String TAG = "PetalPayUnfreezeResultActivity";

    private HwButton mFinishBtn;

    private ImageView mResultImage;

    private TextView mResultText;

    private LinearLayout resultPartLayout;

    private TextView mResultDescText;

    private TextView mAutoFinish;

    /**
     * Created on the first start and kept so that onDestroy can cancel it.
     */
    private CountDownTimer mAutoFinishTimer;

    /**
     * Filled by readIntent; it stays false when the Intent has no extras, so such a launch is
     * shown as a failure.
     */
    private boolean isSuccess;

    private String mFailedMsg;

    /**
     * Read from the account manager in onCreate; APP_LOST switches the header and result texts to
     * the cancel-app-lost wording.
     */
    private String statusReason;

    /**
     * Passed to setResult by finishPage on each way out of the page.
     */
    private static final int UNFREEZE_RESULT_ACTIVITY_RESULT_CODE = 1;

    // 结果页自动返回间隔
    private static final int AUTO_FINISH_INTERVAL = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBizReportEvent("action_unfreeze_result_enter", "action_unfreeze_result_leave");
        showHead(getString(R.string.petalpay_unfreeze_balance_step9));
        statusReason = PetalPayAccountManage.getInstance().getStatusReason();
        if (TextUtils.equals(statusReason, "APP_LOST")) {
            showHead(R.string.petalpay_cancel_app_lost);
        }
        setContentView(R.layout.activity_petalpay_unfreeze_result);
        // readIntent must run before initViews, which branches on isSuccess and shows mFailedMsg.
        readIntent();
        initViews();
    }

    private void readIntent() {
        SafeIntent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A missing unfreezeResult key reads as false, giving the failure layout.
            isSuccess = bundle.getBoolean("unfreezeResult");
            // 解冻失败的情况下获取失败文案
            if (!isSuccess) {
                mFailedMsg = bundle.getString("unfreezeFailedMsg");
                LogPetalPay.info(TAG, "isSuccess : " + isSuccess, false);
            }
        }
        // A null or empty message becomes an empty string, so on success, or with a missing key,
        // the description text is blank rather than null.
        if (TextUtils.isEmpty(mFailedMsg)) {
            mFailedMsg = "";
        }
    }

    private void initViews() {
        resultPartLayout = findViewById(R.id.petalpay_result_page_result_part_unfreeze);
        mResultImage = findViewById(R.id.petalpay_unfreeze_result_img);
        mResultText = findViewById(R.id.petalpay_unfreeze_result_text);
        mResultDescText = findViewById(R.id.petalpay_unfreeze_result_desc_text);
        mAutoFinish = findViewById(R.id.petalpay_unfreeze_result_auto_finish);
        mFinishBtn = findViewById(R.id.petalpay_result_page_finish_unfreeze);
        mFinishBtn.setOnClickListener(this);
        // Image, result text and the visibility of the countdown and description all follow
        // isSuccess; only success starts the auto-finish timer.
        mResultImage.setImageResource(isSuccess ? R.drawable.ic_petal_successful_normal
                : R.drawable.ic_failure_normal);
        if (isSuccess) {
            mAutoFinish.setVisibility(View.VISIBLE);
            mAutoFinish.setPadding(0, 8, 0, 0);
            mResultDescText.setVisibility(View.GONE);
            mResultText.setText(getString(R.string.petalpay_unfreeze_success_step9));
            if (TextUtils.equals(statusReason, "APP_LOST")) {
                mResultText.setText(getString(R.string.petalpay_cancel_app_lost_success));
            }
            startAutoFinishTimer();
        } else {
            mAutoFinish.setVisibility(View.GONE);
            mResultDescText.setVisibility(View.VISIBLE);
            mResultText.setText(getString(R.string.petalpay_unfreeze_failed_step9));
            if (TextUtils.equals(statusReason, "APP_LOST")) {
                mResultText.setText(getString(R.string.petalpay_cancel_app_lost_faild));
            }
            mResultDescText.setText(mFailedMsg);
        }
        // Clears the countdown text so it stays blank until the timer's first tick fills it; on
        // failure the view is hidden anyway.
        mAutoFinish.setText("");
        // With a screen reader on, focus is moved to the result block and passed to
        // PetalPayTalkBackUtils.
        if (PetalPayTalkBackUtils.isScreenReaderEnable(mContext)) {
            resultPartLayout.setFocusable(true);
            resultPartLayout.requestFocus();
            PetalPayTalkBackUtils.assignControlToVoice(resultPartLayout);
        }
    }

    private void startAutoFinishTimer() {
        // Guards against building a second timer; a repeated call only restarts the existing one.
        if (mAutoFinishTimer == null) {
            // Three intervals of 1000 ms give 3000 ms, raised to 5000 ms when a screen reader is
            // on, which leaves more time before the page closes.
            long countDownTimerMs = 3 * AUTO_FINISH_INTERVAL;
            if (PetalPayTalkBackUtils.isScreenReaderEnable(mContext)) {
                countDownTimerMs = 5000;
            }
            mAutoFinishTimer = new CountDownTimer(countDownTimerMs, AUTO_FINISH_INTERVAL) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left plus one: at 2400 ms left, 2400 / 1000 = 2, shown
                    // as 3; at 400 ms, 0 is shown as 1, so the text never reads 0.
                    String leftTimeText = String.format(Locale.ROOT,
                            getResources().getString(R.string.petalpay_addcard_result_automatic_return),
                            ((int) (millisUntilFinished / AUTO_FINISH_INTERVAL)) + 1);
                    mAutoFinish.setText(leftTimeText);
                    mAutoFinish.setClickable(false);
                }

                @Override
                public void onFinish() {
                    // Closes the page through the same path as the button and the back key.
                    finishPage();
                }
            };
        }

        mAutoFinishTimer.start();
    }

    private void finishPage() {
        // The reason is cleared only on success, so after a failure it is kept, along with the
        // APP_LOST wording that depends on it.
        if (isSuccess) {
            // 解冻成功后清空本地保存的冻结原因
            PetalPayAccountManage.getInstance().setStatusReason("");
        }
        setResult(UNFREEZE_RESULT_ACTIVITY_RESULT_CODE);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; it leaves through finishPage so the result code is set and the
        // status reason is cleared on success.
        finishPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks and onFinish from running after the Activity is
        // destroyed.
        if (mAutoFinishTimer != null) {
            mAutoFinishTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        // The double-click check runs before the id check, so a fast second tap is dropped
        // whichever view it lands on.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogPetalPay.info(TAG, "isFastDoubleClick", false);
            return;
        }
        if (resId == R.id.petalpay_result_page_finish_unfreeze) {
            BusinessBiUtil.report(this, getClassName(), "action_unfreeze_result_click_back_btn");
            finishPage();
        }
    }
}
