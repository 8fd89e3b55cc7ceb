/*
 * Shows whether cancelling a withhold sign succeeded, using the intent extras read in onCreate.
 * The extras pick the icon, the title string (with a separate variant for the "PAY_SCORE_BNPL"
 * sign type), and on failure an error description. On success a countdown updates a seconds label
 * each second. When it finishes, it returns to the sign query page with the stack cleared above
 * it. The finish button and back key take the same path.
 */
package com.huawei.petalpay.userapp.function.withhold.view.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.PetalPayTalkBackUtils;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.Locale;

/**
 * Shows the result of cancelling a withhold sign.
 */
public class PetalPayWithholdResultActivity extends BaseUserAppActivity {
    private static final String TAG = "PetalPayWithholdResultActivity";

    private boolean isSuccess = false;

    private LinearLayout resultLayout;

    private ImageView resultImage;

    private TextView titleText;

    private TextView descText;

    private TextView autoFinishText;

    private HwButton finishButton;

    private CountDownTimer countDownTimer;

    private String errorMsg;

    private String signType;

    private String mercShortName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_petal_pay_withhold_result2);
        // Must run before initViews, which reads isSuccess, signType and errorMsg.
        readIntentExtras();
        initViews();
    }

    private void finishPage(boolean isNeedJump) {
        if (isNeedJump) {
            JumpPageCommonUtil.jumpToSignQueryClearTop(this);
        }
        finish();
    }

    private void readIntentExtras() {
        SafeIntent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            isSuccess = bundle.getBoolean("isSuccess");
            mercShortName = bundle.getString("mercShortName");
            signType = bundle.getString("withholdSignType");
            // The title bar shows the merchant name only when one is present.
            if (!TextUtils.isEmpty(mercShortName)) {
                showHead(mercShortName);
            }
            LogPetalPay.info(TAG, "isSuccess : " + isSuccess, false);
            // The error text is read only on failure, so a success intent's errorMsg extra is
            // ignored.
            if (!isSuccess) {
                errorMsg = bundle.getString("errorMsg");
            }
        }
        // Normalizing to an empty string keeps the failure description from ever receiving null.
        errorMsg = TextUtils.isEmpty(errorMsg) ? "" : errorMsg;
    }

    private void initViews() {
        resultLayout = findViewById(R.id.petalpay_withhold_result_li);
        resultImage = findViewById(R.id.petalpay_withhold_result_img);
        titleText = findViewById(R.id.petalpay_withhold_result_text);
        descText = findViewById(R.id.petalpay_withhold_result_desc);
        autoFinishText = findViewById(R.id.petalpay_withhold_result_auto_finish);
        finishButton = findViewById(R.id.petalpay_withhold_result_page_finish);

        resultImage.setImageResource(isSuccess
            ? R.drawable.ic_petal_successful_normal : R.drawable.ic_failure_normal);
        if (isSuccess) {
            autoFinishText.setVisibility(View.VISIBLE);
            if ("PAY_SCORE_BNPL".equals(signType)) {
                titleText.setText(getString(R.string.petalpay_bnpl_withhold_cancel_success));
            } else {
                titleText.setText(getString(R.string.petalpay_withhold_cancel_success));
            }
            startCountDown();
        } else {
            autoFinishText.setVisibility(View.GONE);
            if ("PAY_SCORE_BNPL".equals(signType)) {
                titleText.setText(getString(R.string.petalpay_bnpl_withhold_cancel_fail));
            } else {
                titleText.setText(getString(R.string.petalpay_withhold_cancel_fail));
            }
            descText.setText(errorMsg);
        }
        // Cleared after the branches so the label stays blank until the first tick; on failure it
        // is hidden anyway.
        autoFinishText.setText("");

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Success jumps to the sign query page with clear-top before finishing; failure
                // only closes this page.
                if (isSuccess) {
                    finishPage(true);
                } else {
                    finishPage(false);
                }
            }
        });

        // With a screen reader on, focus moves to the result block so it is announced first.
        if (PetalPayTalkBackUtils.isScreenReaderEnable(mContext)) {
            resultLayout.setFocusable(true);
            resultLayout.requestFocus();
            PetalPayTalkBackUtils.assignControlToVoice(resultLayout);
        }
    }

    private void startCountDown() {
        // An existing timer is reused rather than recreated.
        if (countDownTimer == null) {
            // Users with a screen reader get 5 seconds instead of 3, ticking every second.
            countDownTimer = new CountDownTimer(PetalPayTalkBackUtils.isScreenReaderEnable(mContext)
                    ? 5000L
                    : 3000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Seconds are cut down by integer division, so 2500 ms left shows 2.
                    // Locale.ROOT keeps the digits locale-independent.
                    String text = String.format(Locale.ROOT, getResources().getString(R.string.petalpay_addcard_result_automatic_return),
                        (int) (millisUntilFinished / 1000));
                    autoFinishText.setText(text);
                    autoFinishText.setClickable(false);
                }

                @Override
                public void onFinish() {
                    // On timeout the page takes the success path of jumping to the sign query
                    // page.
                    finishPage(true);
                }
            };
        }
        countDownTimer.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back behaves like the finish button, jumping to the sign query page only on success.
        finishPage(isSuccess);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from calling finishPage after the page is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
