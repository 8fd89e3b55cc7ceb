/*
 * Displays the result screen for a Privatra payment, launched through startSuccessResult or
 * startFailedResult, which pack the success flag, merchant name, amount and optional payment data
 * into the intent. onCreate inflates the layout and binds the views, then initData reads those
 * extras. The failure path only swaps layouts. The success path adds the web result fragment,
 * registers a local broadcast receiver that onDestroy unregisters, fills the card face and sizes
 * it. Card-face sizing runs at setup and again on each configuration change, and the scale step
 * waits until after layout.
 */
package com.huawei.wallet.business.privatra.impl.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import at.privatra.sdk.ui.web.business.models.BCUiWebPageTypeECommercePaymentResult;
import at.privatra.sdk.ui.web.business.models.BCUiWebPageTypePaymentResult;
import at.privatra.sdk.ui.web.business.models.BCUiWebPaymentData;
import at.privatra.sdk.ui.web.business.models.BCUiWebPaymentResultType;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.wallet.business.privatra.R;
import com.huawei.wallet.business.privatra.impl.PrivaTraSdkOperator;
import com.huawei.wallet.business.privatra.impl.model.PrivaTraCardManager;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.business.privatra.impl.view.base.PrivaTraBaseActivity;
import com.huawei.wallet.business.privatra.impl.view.webview.PrivaTraWebViewBroadcastReceiver;
import com.huawei.wallet.business.privatra.impl.view.webview.PrivaTraWebViewUtil;
import com.huawei.wallet.business.privatra.impl.view.widget.PrivaTraPaySuccessCardFaceView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Shows the outcome of a Privatra payment. On success it shows the card face and a web result
 * fragment; on failure it shows only the merchant name. Leaving through finish() always locks the
 * SDK.
 */
public class PrivaTraPayResultActivity extends PrivaTraBaseActivity {
    public static final String EXTRA_AMOUNT = "amount";
    public static final String EXTRA_IS_SUCCESS = "isSuccess";
    public static final String EXTRA_MERCHANT = "merchant";
    public PrivaTraPaySuccessCardFaceView cardFaceView;
    public TextView failedMerchantNameView;
    public TextView merchantNameView;
    public View okButton;
    public BroadcastReceiver resultReceiver;
    public TextView amountView;

    /**
     * Sets the card face width from the display mode, then scales it once the new width has been
     * measured. It returns early when the view is missing or the success layout is hidden, so the
     * failure screen never resizes anything.
     */
    private void adjustCardFaceSize() {
        if (this.cardFaceView == null) {
            return;
        }
        if (findViewById(R.id.privatra_pay_success_layout).getVisibility() != View.VISIBLE) {
            return;
        }
        int displayMode = UiUtil.getDisplayMode(getApplicationContext());
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so every display mode other than 1 gives a
        // full-width card. In mode 1 on a 1080 px wide screen the card is 540 px wide.
        int cardWidth = -1;
        if (displayMode == 1) {
            cardWidth = UiUtil.getScreenWidth(getApplicationContext(), null) / 2;
        }
        ViewGroup.LayoutParams layoutParams = this.cardFaceView.getLayoutParams();
        layoutParams.width = cardWidth;
        this.cardFaceView.setLayoutParams(layoutParams);
        // The scale is posted rather than applied at once because getMeasuredWidth only reflects
        // the new layout params after the next layout pass.
        this.cardFaceView.post(new Runnable() {
            @Override
            public final void run() {
                PrivaTraPayResultActivity.this.scaleCardFace();
            }
        });
    }

    private void showFailedLayout() {
        findViewById(R.id.privatra_pay_success_layout).setVisibility(View.GONE);
        findViewById(R.id.privatra_pay_failed_layout).setVisibility(View.VISIBLE);
    }

    /**
     * No amount extra is written here, so initData reads a null amount for the failure screen.
     */
    public static void startFailedResult(Context context, String merchantName, BCUiWebPaymentData paymentData) {
        Intent intent = new Intent(context, PrivaTraPayResultActivity.class);
        intent.putExtra(EXTRA_IS_SUCCESS, false);
        intent.putExtra(EXTRA_MERCHANT, merchantName);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    public static void startSuccessResult(Context context, String merchantName, String amount, BCUiWebPaymentData paymentData) {
        Intent intent = new Intent(context, PrivaTraPayResultActivity.class);
        intent.putExtra(EXTRA_IS_SUCCESS, true);
        intent.putExtra(EXTRA_MERCHANT, merchantName);
        intent.putExtra(EXTRA_AMOUNT, amount);
        // The "payment_data" extra is added only when paymentData is Parcelable; a null argument
        // adds nothing. createResultFragment checks for this extra to choose which web page to
        // show.
        if (paymentData instanceof Parcelable) {
            intent.putExtra("payment_data", (Serializable) paymentData);
        }
        SafeStartActivityUtil.startActivity(context, intent);
    }

    private void initView() {
        this.merchantNameView = (TextView) findViewById(R.id.blue_code_mername);
        this.failedMerchantNameView = (TextView) findViewById(R.id.privatra_pay_failed_mername);
        this.amountView = (TextView) findViewById(R.id.blue_code_pay_amount);
        this.okButton = findViewById(R.id.blue_code_pay_result_ok);
        this.cardFaceView = (PrivaTraPaySuccessCardFaceView) findViewById(R.id.privatra_pay_success_card_face);
    }

    private void initListener() {
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                PrivaTraPayResultActivity.this.finish();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // A missing flag counts as failure, so an intent without extras shows the failed layout.
        boolean isSuccess = safeIntent.getBooleanExtra(EXTRA_IS_SUCCESS, false);
        String merchantName = safeIntent.getStringExtra(EXTRA_MERCHANT);
        String amount = safeIntent.getStringExtra(EXTRA_AMOUNT);
        // The merchant name and amount are set before the branch, so both layouts hold the same
        // text whichever one is shown.
        setMerchantName(merchantName);
        this.amountView.setText(amount);
        if (!isSuccess) {
            showFailedLayout();
            return;
        }
        showSuccessLayout();
        // commitAllowingStateLoss lets the transaction go through even if the activity state has
        // already been saved, so it does not throw in that case.
        getSupportFragmentManager().beginTransaction().replace(R.id.ad_webview_container, createResultFragment()).commitAllowingStateLoss();
        // The receiver is registered only on the success path, which is why onDestroy checks it
        // for null before unregistering.
        this.resultReceiver = new PrivaTraWebViewBroadcastReceiver(this);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(this.resultReceiver, new IntentFilter(PrivaTraWebViewBroadcastReceiver.getActionName()));
        this.cardFaceView.setCardInfo(getCardInfo());
        // This must come after showSuccessLayout, because adjustCardFaceSize does nothing while
        // the success layout is hidden.
        adjustCardFaceSize();
    }

    public final PrivaTraCardInfo getCardInfo() {
        // Takes the first card returned by getCardInfos(true), and returns null when that list is
        // empty.
        List<PrivaTraCardInfo> cards = PrivaTraCardManager.getCardInfos(true);
        if (cards.isEmpty()) {
            return null;
        }
        return cards.get(0);
    }

    public final Fragment createResultFragment() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Without payment data the generic payment-result page is used. With payment data an
        // e-commerce result page is built and always marked SUCCESS, since only startSuccessResult
        // writes this extra.
        if (!safeIntent.hasExtra("payment_data")) {
            return PrivaTraWebViewUtil.createFragment(BCUiWebPageTypePaymentResult.INSTANCE);
        }
        BCUiWebPaymentData paymentData = (BCUiWebPaymentData) safeIntent.getParcelableExtra("payment_data");
        return PrivaTraWebViewUtil.createFragment(new BCUiWebPageTypeECommercePaymentResult(paymentData, BCUiWebPaymentResultType.SUCCESS));
    }

    // Scales the card face so that it is displayed 220dp wide, around its center.
    public final void scaleCardFace() {
        // The target width over the measured width gives the scale factor. At density 3, 220dp is
        // 660 px, so a 540 px wide view scales by about 1.22 and a 1320 px wide view by 0.5.
        float scale = UiUtil.dp2px(getApplicationContext(), 220.0F) * 1.0F / this.cardFaceView.getMeasuredWidth();
        this.cardFaceView.setPivotX(this.cardFaceView.getMeasuredWidth() / 2.0F);
        this.cardFaceView.setPivotY(this.cardFaceView.getMeasuredHeight() / 2.0F);
        this.cardFaceView.setScaleX(scale);
        this.cardFaceView.setScaleY(scale);
    }

    /**
     * Writes the name into both the success and failure views so that either layout can be shown
     * without setting it again.
     */
    public final void setMerchantName(String s) {
        this.merchantNameView.setText(s);
        this.failedMerchantNameView.setText(s);
    }

    public final void showSuccessLayout() {
        findViewById(R.id.privatra_pay_success_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.privatra_pay_failed_layout).setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        PrivaTraSdkOperator.getInstance(BaseCommonContext.getInstance()).lockSdk();
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The display mode and screen width can change with the configuration, so the card width
        // and scale are worked out again.
        adjustCardFaceSize();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHead(com.huawei.pay.R.string.hwpay_pay_result);
        // The layout must be set before initView, and initView must run before initData, because
        // initData writes into the bound views.
        setContentView(R.layout.activity_privatra_pay_result_layout);
        initView();
        initListener();
        initData();
        KeyguardUtil.showWhenLocked(this);
    }

    @Override
    public void onDestroy() {
        BroadcastReceiver broadcastReceiver = this.resultReceiver;
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(this.resultReceiver);
        }
        super.onDestroy();
    }
}
