/*
 * Shows the member payment code on top of the swipe-card payment-code view, reusing the views the
 * parent inflates. At setup it hides the failure and progress areas, shows the card name line,
 * attaches click handlers, and resizes the name text and QR image. Public methods that may be
 * called from any thread post to the UI thread and then call the final methods that change
 * visibility and text. The failure state chooses its message and icon from the current network
 * state. A tap on the failure area calls the parent's getPaymentInfo again.
 */
package com.huawei.wallet.member.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.swipe.view.SwipeCardPaymentCodeView;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

public class MemberPaymentCodeView extends SwipeCardPaymentCodeView {
    public static final String TAG = "MemberPaymentCodeView";

    /**
     * Stays null until initViews looks it up, and both setFailedText and getFailedImageView
     * dereference it, so the failure state must not be shown before initViews has run.
     */
    public ImageView failedImageView;

    public MemberPaymentCodeView(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void initViews() {
        LogC.info(TAG, "initView");
        super.initViews();
        // Setup must follow super.initViews, because the inherited views such as failedContain and
        // cardNameAndNumber are resolved there.
        this.failedContain.setVisibility(View.INVISIBLE);
        this.cardNameAndNumber.setVisibility(View.VISIBLE);
        this.inflatedView.findViewById(com.huawei.wallet.swipecard.R.id.progress_bar_content).setVisibility(View.INVISIBLE);
        // A tap on the failure area retries through FailedLayoutClickListener, which checks the
        // network first. A tap on the card name line is the channel click: the listener's
        // onPayment opens the pay-mode (or gift) window, with no check.
        this.failedContain.setOnClickListener(new FailedLayoutClickListener());
        this.cardNameAndNumber.setOnClickListener(view -> onFailedContainClick(view));
        // The failure icon is swapped between the no-network and error drawables by setFailedText
        // and by the retry listener.
        this.failedImageView = this.inflatedView.findViewById(com.huawei.wallet.swipecard.R.id.iv_swipe_card_payment_code_failed);
        // The three adjustments cast layout params to LinearLayout.LayoutParams, so each view must
        // sit directly inside a LinearLayout in the parent's layout.
        adjustCardNameMargin();
        adjustSubInfoMargin();
        adjustQrcodeSize();
    }

    @HAInstrumented
    private void onFailedContainClick(View view) {
        // Hands the tap to the listener the parent holds, then reports the click for analytics.
        getSwipCardPaymentListener().onPayment();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Safe to call off the UI thread. Only the payment area is made visible here; the failure and
     * loading areas keep their current state.
     */
    public void showContentViewAsync() {
        UIUtil.runOnUiThread(() -> {
            showContentView();
        });
    }

    public void showPaymentCodeFailed(@Nullable String errorMessage) {
        LogC.errorDefault(TAG, "handleGetPaymentCodeFailed");
        UIUtil.runOnUiThread(() -> {
            showFailedState(errorMessage);
        });
    }

    public void setCardNameAndNumber(String cardNameAndBalance) {
        LogC.info(TAG, "setCardNameAndNumber");
        UIUtil.runOnUiThread(() -> {
            setCardNameAndBalance(cardNameAndBalance);
        });
    }

    public void setLoadingVisible(boolean visible) {
        LogC.info(TAG, "setLoadingVisible visible:" + visible);
        UIUtil.runOnUiThread(() -> {
            updateLoadingVisibility(visible);
        });
    }

    /**
     * Runs on the UI thread through showPaymentCodeFailed. It hides the code, switches off loading
     * through the posting wrapper, and then fills the failure text and icon.
     */
    public final void showFailedState(String failedMessage) {
        this.paymentContain.setVisibility(View.INVISIBLE);
        setLoadingVisible(false);
        this.failedContain.setVisibility(View.VISIBLE);
        setFailedText(failedMessage);
    }

    public final void setCardNameAndBalance(String cardNameAndBalance) {
        // Null or empty text is ignored, so the previous card name stays on screen.
        if (TextUtils.isEmpty(cardNameAndBalance)) {
            LogC.error(TAG, "cardNameAndBalance number isEmpty");
            return;
        }
        this.cardNameAndNumber.setText(cardNameAndBalance);
    }

    public final void updateLoadingVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so the progress layout gives up its space. The inner bar is
        // switched the same way when the layout contains one.
        this.progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        ProgressBar progressBar = this.progressLayout.findViewById(
                com.huawei.wallet.swipecard.R.id.progress_bar);
        if (progressBar != null) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void showContentView() {
        this.paymentContain.setVisibility(View.VISIBLE);
    }

    public class FailedLayoutClickListener implements View.OnClickListener {
        private FailedLayoutClickListener() {
        }

        @Override
        @HAInstrumented
        public void onClick(View view) {
            // Without a network it turns loading off and shows the no-network text and icon. It
            // still goes on to call getPaymentInfo.
            if (!Util.isNetworkAvailable(BaseCommonContext.getContext())) {
                MemberPaymentCodeView.this.setLoadingVisible(false);
                getFailedTextView(MemberPaymentCodeView.this).setText(R.string.no_network);
                getFailedImageView(MemberPaymentCodeView.this).setImageResource(
                        com.huawei.wallet.swipecard.R.drawable.hwpay_emptypage_icon_internet_no_dark);
            }
            MemberPaymentCodeView.this.getPaymentInfo();
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    /**
     * Static accessors let the inner listener reach getCodeFailedTip and failedImageView on its
     * outer view.
     */
    public static TextView getFailedTextView(MemberPaymentCodeView memberPaymentCodeView) {
        return memberPaymentCodeView.getCodeFailedTip;
    }

    public static ImageView getFailedImageView(MemberPaymentCodeView memberPaymentCodeView) {
        return memberPaymentCodeView.failedImageView;
    }

    private void setFailedText(String failedMessage) {
        // The network check comes first, so an error message passed in is not shown while the
        // device is offline.
        if (!Util.isNetworkAvailable(BaseCommonContext.getContext())) {
            this.getCodeFailedTip.setText(R.string.no_network);
            this.failedImageView.setImageResource(
                    com.huawei.wallet.swipecard.R.drawable.hwpay_emptypage_icon_internet_no_dark);
        } else {
            // A message that StringUtil.isEmpty reports as empty is replaced by the default error
            // string, so the tip is never left blank.
            if (StringUtil.isEmpty(failedMessage, true)) {
                this.getCodeFailedTip.setText(com.huawei.wallet.swipecard.R.string.umps_retrun_error_22_message);
            } else {
                this.getCodeFailedTip.setText(failedMessage);
            }
            this.failedImageView.setImageResource(com.huawei.wallet.swipecard.R.drawable.ic_swipe_card_system_error);
        }
    }

    @Override
    public int getQrcodeWidth() {
        // Width comes from a fixed dimension resource. adjustQrcodeSize also uses it as the
        // height.
        return getResources().getDimensionPixelSize(com.huawei.wallet.swipecard.R.dimen.bind_card_text_total_height);
    }

    public final void adjustCardNameMargin() {
        // The size is in dp, so the text keeps the same physical size across screen densities.
        this.cardNameAndNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.cardNameAndNumber.getLayoutParams();
        layoutParams.topMargin = getResources().getDimensionPixelSize(
                com.huawei.wallet.swipecard.R.dimen.common_margin_6dp);
        this.cardNameAndNumber.setLayoutParams(layoutParams);
    }

    public final void adjustSubInfoMargin() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.closeLayout.getLayoutParams();
        layoutParams.topMargin = getResources().getDimensionPixelSize(com.huawei.wallet.bankcard.R.dimen.dim_margin_8);
        this.closeLayout.setLayoutParams(layoutParams);
    }

    public final void adjustQrcodeSize() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.qrCodeImage.getLayoutParams();
        // Height is copied from width, which keeps the QR image square whatever getQrcodeWidth
        // returns.
        layoutParams.width = getQrcodeWidth();
        layoutParams.height = layoutParams.width;
        this.qrCodeImage.setLayoutParams(layoutParams);
    }

    @Override
    public Bitmap getLogoBitmap() {
        // Always returns null in place of the parent's logo bitmap.
        return null;
    }
}
