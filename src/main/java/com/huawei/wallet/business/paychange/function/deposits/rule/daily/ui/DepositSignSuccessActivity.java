/*
 * Shows the result screen after a deposit product is signed. It reads the bank id, product name,
 * source, minimum limit and promotion from the launching intent's extras. A settlement-rule value
 * stored for the bank decides whether a three-second countdown closes the screen on its own or a
 * notice shows a date two days ahead. The return button, back key, home arrow, end of the
 * countdown and return from the promotion web page all leave through returnWithBankId with result
 * code 11001. Returning from the recharge page finishes with RESULT_CODE_RECHARGE_DONE instead.
 * The countdown is cancelled before the recharge or promotion page opens and in onDestroy, so it
 * cannot finish this screen later.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.function.account.create.entity.Promotion;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.ChartDataFormat;
import com.huawei.wallet.business.paychange.function.trade.ui.RechargeActivity;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Date;
import java.util.Locale;

public class DepositSignSuccessActivity extends BaseActivity {
    public static final String LOG_TAG = "DepositSignSuccessActivity";
    /**
     * Request code for the recharge page. onActivityResult turns any result for it into
     * RESULT_CODE_RECHARGE_DONE.
     */
    public static final int REQUEST_CODE_RECHARGE = 20001;
    /**
     * Despite its name, this value is used as the result code that returnWithBankId hands back to
     * the caller.
     */
    public static final int REQUEST_CODE_PROMOTION_WEB = 11001;
    public static final int RESULT_CODE_RECHARGE_DONE = 11002;
    public static final int REQUEST_CODE_WEB = 11003;
    public static final String PROMOTION_NAME_KEY = "PromotionName";
    public static final String PROMOTION_BUY_AMOUNT_KEY = "PromotionBuyAmount";
    public static final String TOTAL_RATE_KEY = "TotalRate";
    public static final String BASE_RATE_KEY = "BaseRate";
    public static final String PROFIT_DATE_KEY = "ProfitDate";
    public static final String ENTRANCE_PRODUCT_SOURCE = "entrance_product";
    public static final String MIN_LIMIT_KEY = "minlimit";
    public static final String DEPOSIT_PROMOTION_TAG = "DepositPromotion";
    public TextView mProductNameView;
    public TextView mProductReturnView;
    public Button mReturnButton;
    public Button mRechargeButton;

    public CountDownTimerUtils mCountDownTimer;

    public String source;

    public String bankId;

    public String minLimit;

    public Promotion promotion;

    /**
     * With the 1000 ms interval, 3000 ms gives a countdown that starts at 3 seconds.
     */
    public static final long COUNTDOWN_MILLIS = 3000L;
    public static final long COUNTDOWN_INTERVAL = 1000L;
    public static final int STATE_IDLE = 1;
    public static final int STATE_FINISHED = 2;

    /**
     * Stays 0 until the return button sets STATE_IDLE. The timer's onFinish checks it so the
     * screen is not closed a second time.
     */
    public int finishState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogPayChange.info(LOG_TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coindeposit_sign_success);
        initView();
        // Runs after setContentView and initView, because the root view must already be inflated.
        com.huawei.wallet.customview.util.UiUtil.applyCurrentPadding(findViewById(R.id.root));
    }

    private void initView() {
        mProductNameView = findViewById(R.id.tv_product_name);
        mProductReturnView = findViewById(R.id.tv_product_return);
        mReturnButton = findViewById(R.id.successfull_result_return);
        mReturnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                LogPayChange.info(LOG_TAG, "finish result page", false);
                PayChangeBiReportUtil.reportOpenBi(mContext, LOG_TAG, bankId, "success",
                        "action_paychange_deposit_sign_success_click");
                // Marks the exit as handled, so a countdown still running skips returnWithBankId
                // in onFinish.
                finishState = STATE_IDLE;
                returnWithBankId();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        int width = UiUtil.getScreenWidth(this);
        // Each button is at least half the screen width.
        mReturnButton.setMinWidth(width / 2);
        SafeIntent intent = new SafeIntent(getIntent());
        Bundle data = intent.getExtras();
        // Without extras, no text is set on the product name view, and bankId, source, minLimit
        // and promotion stay null.
        if (data != null) {
            bankId = data.getString("bankId", "");
            String productName = data.getString("payChangeBundleKeyProductName", "");
            // An empty or missing product name falls back to the generic signed-again message.
            if (!TextUtils.isEmpty(productName)) {
                mProductNameView.setText(getResources().getString(R.string.paychange_deposit_sign_successfull_new, productName));
            } else {
                mProductNameView.setText(getResources().getString(R.string.paychange_deposit_sign_again_successful));
            }

            source = data.getString("source");
            minLimit = data.getString(MIN_LIMIT_KEY);
            promotion = data.getParcelable("promotion");
        }
        // The settlement rule is stored per bank id, with an empty string when nothing is saved.
        String settlementRuleType = MutilPayChangeSPUtil.getInstance(this)
                .getString(bankId, "paychange_deposit_settlement_rule", "");
        // Only the value "2" starts the auto-return countdown. Any other value, including the
        // empty default, shows the date notice.
        if (TextUtils.equals(settlementRuleType, "2")) {
            // Shows the starting value 3000 / 1000 = 3 seconds before the first tick rewrites the
            // text.
            mProductReturnView.setText(String.format(Locale.ROOT, getResources().getString(R.string.paychange_deposit_sign_automatic_return), (int) (COUNTDOWN_MILLIS / 1000)));
            mCountDownTimer = new CountDownTimerUtils(mProductReturnView, COUNTDOWN_MILLIS, COUNTDOWN_INTERVAL);
            mCountDownTimer.start();
        } else {
            // The notice date is today plus two days, formatted as month/day.
            String time = ChartDataFormat.formatTime(ChartDataFormat.addDays(new Date(), 2), "MM/dd");
            mProductReturnView.setText(getResources().getString(R.string.paychange_deposit_sign_success_notice, time));
        }

        LogPayChange.info(LOG_TAG, "source is " + source, false);
        // The recharge button is offered only when opened from the product entrance with no
        // promotion. With a promotion, showPromotionInfo shows the banner instead.
        if (ENTRANCE_PRODUCT_SOURCE.equals(source) && promotion == null) {
            LogPayChange.info(LOG_TAG, "show recharge", false);
            mRechargeButton = findViewById(R.id.paychange_recharge_rusult_end);
            mRechargeButton.setVisibility(View.VISIBLE);
            mRechargeButton.setMinWidth(width / 2);
            mRechargeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    SafeIntent intent = new SafeIntent(new Intent());
                    intent.setClass(DepositSignSuccessActivity.this, RechargeActivity.class);
                    intent.putExtra("bankId", bankId);
                    intent.putExtra("source_page", "CoinDeposit");
                    // Stops the auto-return so this screen stays open to receive the recharge
                    // result in onActivityResult.
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                    }
                    SafeStartActivityUtil.startActivityForResultPlain(DepositSignSuccessActivity.this, intent, REQUEST_CODE_RECHARGE);
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            //add min limit recharge info
            if (!TextUtils.isEmpty(minLimit)) {
                TextView minLimitView = findViewById(R.id.tv_notify_recharge);
                minLimitView.setVisibility(View.VISIBLE);
                minLimitView.setText(getString(R.string.paychange_deposit_benefit_recharge, minLimit));
            }
        }
        showPromotionInfo();
    }

    /**
     * Does nothing when no promotion was passed. Otherwise it loads the promotion image and makes
     * it open the promotion's configured page in a web view, titled with the promotion extra text,
     * under REQUEST_CODE_WEB.
     */
    public final void showPromotionInfo() {
        if (promotion != null) {
            ImageView imageView = findViewById(R.id.benefit_img);
            imageView.setVisibility(View.VISIBLE);
            WalletImageRequest request = new WalletImageRequest(LOG_TAG + "_showPromotionInfo_benefit_img",
                    DepositSignSuccessActivity.this, imageView);
            request.setUrl(promotion.getUploadObsPath());
            WalletImageLoader.loadImage(request);

            imageView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    WalletWebViewIntentData intentData = new WalletWebViewIntentData();
                    intentData.setGoBackWalletMainActivity(true);
                    intentData.setTitle(promotion.getPromotionExtra());
                    intentData.setShareEnable(false);
                    intentData.setUrl(promotion.getUploadConfigPath());
                    intentData.setCanGoBack(true);
                    intentData.setDicName("paychange_operation_url");
                    // The JavaScript interfaces offered to the page are built from the promotion
                    // id.
                    intentData.setJsObjList(WalletWebViewActivityUtil.createJsInterfacesForUrl(promotion.getPromotionId()));
                    // Without this cancel, the countdown could finish the screen while the web
                    // page is open, and the web result would never be handled.
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                    }
                    WalletWebViewActivity.startWalletWebViewForResult(DepositSignSuccessActivity.this, intentData, REQUEST_CODE_WEB);
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat count 0 reacts only to the first press of a held key. Returning true stops the
        // default back handling, so the screen never closes without the bank id result.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            returnWithBankId();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        returnWithBankId();
    }

    @Override
    public void onDestroy() {
        // Cancelling here prevents onTick from updating the view, or onFinish from calling finish,
        // after the activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogPayChange.info(LOG_TAG, "onActivityResult requestCode " + requestCode + " resultCode " + resultCode, false);
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the recharge page, cancel included, is passed on as
        // RESULT_CODE_RECHARGE_DONE with the bank id.
        if (requestCode == REQUEST_CODE_RECHARGE) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.putExtra("bankId", bankId);
            this.setResult(RESULT_CODE_RECHARGE_DONE, intent);
            finish();
        } else if (requestCode == REQUEST_CODE_WEB) {
            returnWithBankId();
        } else {
            LogPayChange.info(LOG_TAG, " default branch", false);
        }
    }

    /**
     * Common exit used by most paths: sets REQUEST_CODE_PROMOTION_WEB as the result code with the
     * bank id (possibly null), then finishes.
     */
    public void returnWithBankId() {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("bankId", bankId);
        this.setResult(REQUEST_CODE_PROMOTION_WEB, intent);
        finish();
    }

    /**
     * Inner countdown that rewrites the return notice every second and closes the screen when time
     * runs out, unless the return button already did.
     */
    public class CountDownTimerUtils extends CountDownTimer {
        public TextView textView;

        public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.textView = textView;
        }

        @Override
        public void onTick(long l) {
            String buttonText = String.format(Locale.ROOT,
                    getResources().getString(R.string.paychange_deposit_sign_automatic_return),
                    (int) (Math.round((double) l / 1000) - 1));
            textView.setText(buttonText);
            textView.setClickable(false);
        }

        @Override
        public void onFinish() {
            // The return button already called returnWithBankId, so finishing again is skipped.
            if (STATE_IDLE == finishState) {
                return;
            }
            returnWithBankId();
        }
    }
}
