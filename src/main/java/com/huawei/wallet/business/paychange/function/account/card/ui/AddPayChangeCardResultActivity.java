/*
 * Shows the result of adding a pay-change card and, on success, closes itself after a short
 * countdown. onCreate calls initData to read the result, type and description extras, then
 * initView. initView picks credit or debit texts and a success or failure icon, wires the finish
 * button, and starts the timer only on success. The timer and its text view are shared fields.
 * onTick writes the remaining seconds into autoFinishText, onFinish closes the page, and onDestroy
 * cancels the timer.
 */
package com.huawei.wallet.business.paychange.function.account.card.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.util.TalkBackUtils;

import java.util.Locale;

public class AddPayChangeCardResultActivity extends CommonBaseActivity {
    public static final long AUTO_FINISH_DELAY_MS = 3000;
    public static final long AUTO_FINISH_DELAY_TALKBACK_MS = 5000;
    public static final long COUNT_DOWN_INTERVAL_MS = 1000;
    /**
     * initData reads these keys as literal strings rather than through the constants, so renaming
     * a key means changing both places.
     */
    public static final String EXTRA_ADD_CARD_RESULT = "add_card_result";
    public static final String EXTRA_ADD_CARD_RESULT_DES = "add_card_result_des";
    public static final String EXTRA_ADD_CARD_TYPE = "add_card_type";
    public static final String TAG = "AddPayChangeCardResultActivity";
    public String addType;
    public TextView autoFinishText;
    public CountDownTimer countDownTimer;
    public HwButton finishButton;
    public boolean isSuccess;
    public TextView resultDescText;
    public ImageView resultImage;
    public LinearLayout resultPartLayout;
    public String resultDesc;
    public TextView resultText;

    /**
     * Lets the anonymous timer class reach autoFinishText from outside the field's own scope.
     */
    public static TextView getAutoFinishText(AddPayChangeCardResultActivity addPayChangeCardResultActivity) {
        return addPayChangeCardResultActivity.autoFinishText;
    }

    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        addType = intent.getStringExtra("add_card_type");
        // A missing result extra defaults to false, so the page then shows the failure state.
        isSuccess = intent.getBooleanExtra("add_card_result", false);
        resultDesc = intent.getStringExtra("add_card_result_des");
        LogPayChange.logWarn(TAG, "is Success:" + isSuccess + ";addType:" + addType + ";desTv:" + resultDesc, false);
        // Null or empty extras become "", so resultDescText gets an empty string instead of null
        // and later checks see a defined value.
        if (TextUtils.isEmpty(addType)) {
            addType = "";
        }
        if (TextUtils.isEmpty(resultDesc)) {
            resultDesc = "";
        }
    }

    private void initView() {
        resultPartLayout = (LinearLayout) findViewById(R.id.paychange_result_page_result_part);
        resultImage = (ImageView) findViewById(R.id.paychange_addcard_result_img);
        resultText = (TextView) findViewById(R.id.paychange_addcard_result_text);
        resultDescText = (TextView) findViewById(R.id.paychange_addcard_result_desc_text);
        autoFinishText = (TextView) findViewById(R.id.paychange_addcard_result_auto_finish);
        finishButton = (HwButton) findViewById(R.id.paychange_result_page_finish);
        // Only the exact value "cardType_credit" selects the credit texts. Any other type,
        // including the empty default, falls through to the debit texts.
        boolean isCreditCard = !TextUtils.isEmpty(addType) && "cardType_credit".equals(addType);
        resultImage.setImageResource(isSuccess ? R.drawable.ic_successful_normal : R.drawable.ic_failure_normal);
        if (isCreditCard) {
            setTitle(getString(R.string.bankcard_creditcard_add_card_title));
            resultText.setText(isSuccess ? getString(R.string.paychange_addcard_success_credit) : getString(R.string.paychange_addcard_failed_credit));
        } else {
            setTitle(getString(R.string.paychange_addcard_title_new_debit));
            resultText.setText(isSuccess ? getString(R.string.paychange_addcard_success_debit) : getString(R.string.paychange_addcard_failed_debit));
        }
        // Only a successful result shows the countdown line and starts the timer. A failed result
        // leaves countDownTimer null and waits for the finish button.
        if (isSuccess) {
            autoFinishText.setVisibility(View.VISIBLE);
            startCountDown();
        } else {
            autoFinishText.setVisibility(View.GONE);
        }
        resultDescText.setText(resultDesc);
        autoFinishText.setText("");
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                AddPayChangeCardResultActivity.this.finish();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        // With a screen reader on, the result section takes focus and gets a delayed accessibility
        // event, so the outcome is announced when the page opens.
        if (TalkBackUtils.isScreenReaderEnabled(mContext)) {
            resultPartLayout.setFocusable(true);
            resultPartLayout.requestFocus();
            TalkBackUtils.sendAccessibilityEventDelayed(resultPartLayout);
        }
    }

    public final void startCountDown() {
        // The timer is built only once. A second call restarts the existing timer instead of
        // stacking a new one.
        if (countDownTimer == null) {
            // Screen reader users get a longer delay before the page closes itself
            countDownTimer = new CountDownTimer(TalkBackUtils.isScreenReaderEnabled(mContext) ? AUTO_FINISH_DELAY_TALKBACK_MS : AUTO_FINISH_DELAY_MS, 1000) {
                @Override
                public void onFinish() {
                    LogPayChange.logWarn("AddPayChangeCardResultActivity", "Called on finish", false);
                    AddPayChangeCardResultActivity.this.finish();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds minus one. For a 3000 ms timer, ticks near 3000, 2000
                    // and 1000 ms show 2, 1 and 0. A tick below 500 ms rounds to 0 and gives -1,
                    // which the clamp turns into 0.
                    long round = ((long) Math.round(((float) millisUntilFinished) / 1000.0f)) - 1;
                    if (round < 0) {
                        round = 0;
                    }
                    if (round == 0) {
                        LogPayChange.logWarn("AddPayChangeCardResultActivity", "Count down to 0", false);
                    }
                    // Locale.ROOT keeps the number formatting independent of the device locale.
                    // The format string itself comes from resources, so its wording still follows
                    // the app language.
                    AddPayChangeCardResultActivity.getAutoFinishText(AddPayChangeCardResultActivity.this).setText(String.format(Locale.ROOT, AddPayChangeCardResultActivity.this.getResources().getString(R.string.paychange_deposit_sign_automatic_return), Long.valueOf(round)));
                    AddPayChangeCardResultActivity.getAutoFinishText(AddPayChangeCardResultActivity.this).setClickable(false);
                }
            };
        }
        countDownTimer.start();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_card_result);
        initData();
        initView();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops a pending onFinish from calling finish on a destroyed activity. The
        // field is null when the result failed, since no timer was ever made.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
