/*
 * Specializes the base swipe-card payment-code view. It adds a card-name label, a close row, a
 * loading layout and a failed panel with a click-to-retry action. initView must run first: it lets
 * the base class inflate the layout, then looks up and styles the extra views. Methods that other
 * threads may call post their work with activity.runOnUiThread, and the rest switch view
 * visibility directly. Clicks on the failed panel reach a listener set through
 * setFailedLayoutClickListener and then the base getPaymentInfo. After destory, the methods that
 * touch the loading or failed layout only log an error.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.swipecardpayment.SwipeCardPaymentCodeView;
import com.huawei.wallet.swipecard.R;

import unnamed.CardNameClickListener;
import unnamed.HideLoadingRunnable2;
import unnamed.SetCardNameRunnable;
import unnamed.ShowRetryRunnable;
import unnamed.ShowCodeRunnable2;

public class SwipeCardMarketPaymentCodeView extends SwipeCardPaymentCodeView {
    private static final String TAG = "SwipeCardMarketPaymentCodeView";
    /**
     * The Activity passed to either constructor; it is kept so that UI work can be posted with
     * runOnUiThread.
     */
    private Activity activity;
    private TextView cardNameAndNumber;
    private LinearLayout closeLayout;
    private ImageView closeImageView;
    private TextView failedTipText;
    private LinearLayout failedLayout;
    private LinearLayout loadingLayout;
    /**
     * Listener supplied from outside through setFailedLayoutClickListener; while it is null,
     * clicks on the failed panel do nothing but log.
     */
    private View.OnClickListener failedLayoutClickListener;
    private TextView showNumberText;

    public SwipeCardMarketPaymentCodeView(@NonNull Activity context) {
        super(context);
        this.activity = context;
    }

    public SwipeCardMarketPaymentCodeView(@NonNull Activity context, String cardNumber) {
        super(context, cardNumber);
        this.activity = context;
    }

    @Override
    public void initView() {
        LogC.i(TAG, "initView");
        // Must run first: every findViewById below reads inflatedView, which the base layout inflates.
        super.initView();

        this.showNumberText = (TextView) this.inflatedView.findViewById(R.id.click_to_see_payment_number);
        this.closeLayout = (LinearLayout) this.inflatedView.findViewById(R.id.llClose);
        this.closeImageView = (ImageView) this.inflatedView.findViewById(R.id.closeIv);
        this.failedLayout = (LinearLayout) this.inflatedView.findViewById(R.id.swipe_card_payment_code_failed_contain);
        // The failed panel starts GONE and gets its click handler before any fetch outcome is
        // known.
        setFailedLayoutVisibleAndClickInfo(this.failedLayout);
        this.failedTipText = (TextView) this.inflatedView.findViewById(R.id.get_code_failed_tip);
        this.loadingLayout = (LinearLayout) this.inflatedView.findViewById(R.id.swipe_card_payment_code_progress_layout);
        this.cardNameAndNumber = (TextView) this.inflatedView.findViewById(R.id.card_name_and_number);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the label uses 13dp text and scales with
        // screen density.
        this.cardNameAndNumber.setTextSize(1, 13.0f);
        // These three steps read views looked up above or set up by the base class, so they must
        // stay after the lookups.
        showOpenQrCodeLayout();
        showQrCodeLayout();
        showQrcodeDialog();
    }

    private void showOpenQrCodeLayout() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.cardNameAndNumber.getLayoutParams();
        // A 6dp top margin is converted to pixels for the current density and written back; the
        // layout only takes the change through setLayoutParams.
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.common_margin_6dp);
        this.cardNameAndNumber.setLayoutParams(layoutParams);
        this.cardNameAndNumber.setVisibility(View.VISIBLE);
        this.cardNameAndNumber.setOnClickListener(new CardNameClickListener(this));
        LinearLayout.LayoutParams layoutParam1 = (LinearLayout.LayoutParams) this.closeLayout.getLayoutParams();
        layoutParam1.topMargin = getResources().getDimensionPixelSize(com.huawei.wallet.bankcard.R.dimen.dim_margin_8);
        this.closeLayout.setLayoutParams(layoutParam1);
    }

    public void onCardNameClicked(View v) {
        LogC.i(TAG, "initView name ane balance onClick");
        // The base class listener is used without a null check, so it must be set before the label
        // can be clicked.
        getSwipCardPaymentListener().onChannelClick();
    }

    private void showQrcodeDialog() {
        // INVISIBLE hides the progress bar content but keeps its space, so the surrounding layout
        // does not shift.
        this.inflatedView.findViewById(R.id.progress_bar_content).setVisibility(View.INVISIBLE);
    }

    private void showQrCodeLayout() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.qrcodeImage.getLayoutParams();
        // The chained assignment makes the QR image square, with each side equal to
        // getQrcodeWidth().
        layoutParams.height = layoutParams.width = getQrcodeWidth();
        this.qrcodeImage.setLayoutParams(layoutParams);
    }

    @Override
    public Bitmap getLogoBitmap() {
        // Returning null means this variant supplies no logo bitmap.
        return null;
    }

    @Override
    public int getQrcodeWidth() {
        // The side length comes from a dimension resource, rounded to whole pixels; for example,
        // 100dp at density 3.0 gives 300.
        int qrCodeWidth = getResources().getDimensionPixelSize(R.dimen.bind_card_text_total_height);
        LogC.i(TAG, "getQrcodeWidth market qrCodeWidth : " + qrCodeWidth);
        return qrCodeWidth;
    }

    public void setCardNameAndNumber(String str) {
        // The runnable carries this view and the string, so callers off the UI thread can ask for
        // the label change.
        this.activity.runOnUiThread(new SetCardNameRunnable(this, str));
    }

    public void setCardNameText(String str) {
        if (this.cardNameAndNumber == null) {
            LogC.e(TAG, "cardNameAndBalance == null");
            return;
        }
        // A null or empty string leaves the label text as it was.
        if (TextUtils.isEmpty(str)) {
            LogC.e(TAG, "cardNameAndBalance number isEmpty");
            return;
        }
        LogC.i(TAG, "cardNameAndBalance setText");
        this.cardNameAndNumber.setText(str);
    }

    @Override
    public void destory() {
        LogC.i(TAG, "destory");
        // These two views are cleared before the base teardown. Later calls to hideFailLayout,
        // showAccountInvalidTips and enableQrCodeMode then find null, log and return.
        this.loadingLayout = null;
        this.failedLayout = null;
        super.destory();
    }

    public void hideFailLayout() {
        if (this.failedLayout == null) {
            LogC.e(TAG, "hideFailLayout failedLayout == null");
            return;
        }
        LogC.i(TAG, "hideFailLayout failedLayout set invisible");
        // INVISIBLE, unlike the GONE used at setup, keeps the panel's space in the layout.
        this.failedLayout.setVisibility(View.INVISIBLE);
    }

    public void setFailedInfoText(String string) {
        LogC.i(TAG, "setFailedInfoText set infoStr");
        // There is no null check: failedTipText is set only in initView, so this must not be
        // called before it.
        this.failedTipText.setText(string);
    }

    public void showCodeView() {
        this.activity.runOnUiThread(new ShowCodeRunnable2(this));
    }

    public void showFailedLayout() {
        // Makes the QR image, barcode and card label visible. Each view that is null is logged and
        // skipped, and the others are still handled.
        if (this.qrcodeImage != null) {
            LogC.i(TAG, "showCodeView qrcodeImage set visible");
            this.qrcodeImage.setVisibility(View.VISIBLE);
        } else {
            LogC.e(TAG, "showCodeView qrcodeImage == null");
        }

        if (this.barcodeImage != null) {
            LogC.i(TAG, "showCodeView barcodeImage set visible");
            this.barcodeImage.setVisibility(View.VISIBLE);
        } else {
            LogC.e(TAG, "showCodeView barcodeImage == null");
        }

        if (this.cardNameAndNumber != null) {
            LogC.i(TAG, "showCodeView cardNameAndBalance set visible");
            this.cardNameAndNumber.setVisibility(View.VISIBLE);
            // The return only ends the method once the label is shown; the error log below runs
            // only when the label is null.
            return;
        }
        LogC.e(TAG, "showCodeView cardNameAndBalance == null");
    }

    public void hideLoadingView() {
        this.activity.runOnUiThread(new HideLoadingRunnable2(this));
    }

    public void showAccountInvalidTips() {
        // Only the loading layout is hidden here; the code and failed views are left as they are.
        if (this.loadingLayout != null) {
            LogC.i(TAG, "hideLoadingView loadingLayout set invisible");
            this.loadingLayout.setVisibility(View.INVISIBLE);
            return;
        }
        LogC.e(TAG, "hideLoadingView loadingLayout == null");
    }

    public void showReTryRequestView() {
        this.activity.runOnUiThread(new ShowRetryRunnable(this));
    }

    public void enableQrCodeMode() {
        // Reverses showFailedLayout: the failed panel becomes visible while the QR image, barcode
        // and card label turn invisible. Each is null-checked on its own.
        if (this.failedLayout != null) {
            LogC.i(TAG, "showReTryRequestView failedLayout set visible");
            this.failedLayout.setVisibility(View.VISIBLE);
        } else {
            LogC.e(TAG, "showReTryRequestView failedLayout == null");
        }

        if (this.qrcodeImage != null) {
            LogC.i(TAG, "showReTryRequestView qrcodeImage set invisible");
            this.qrcodeImage.setVisibility(View.INVISIBLE);
        } else {
            LogC.e(TAG, "showReTryRequestView qrcodeImage == null");
        }
        if (this.barcodeImage != null) {
            LogC.i(TAG, "showReTryRequestView barcodeImage set invisible");
            this.barcodeImage.setVisibility(View.INVISIBLE);
        } else {
            LogC.e(TAG, "showReTryRequestView barcodeImage == null");
        }

        if (this.cardNameAndNumber != null) {
            LogC.i(TAG, "showReTryRequestView cardNameAndBalance set invisible");
            this.cardNameAndNumber.setVisibility(View.INVISIBLE);
            return;
        }
        LogC.e(TAG, "showReTryRequestView cardNameAndBalance == null");
    }

    public void setTopTvBottomIvVisible(boolean isVisible) {
        // The 12dp text size is applied on every call, whichever way isVisible goes. Both views
        // are used without null checks, so initView must have run.
        this.showNumberText.setTextSize(1, 12.0f);
        if (isVisible) {
            LogC.i(TAG, "setTopTvBottomIvVisible clickShowNumber & closeIv visible#");
            this.showNumberText.setVisibility(View.VISIBLE);
            this.closeImageView.setVisibility(View.VISIBLE);
            return;
        }
        LogC.i(TAG, "setTopTvBottomIvVisible clickShowNumber & closeIv invisible");
        this.showNumberText.setVisibility(View.INVISIBLE);
        this.closeImageView.setVisibility(View.INVISIBLE);
    }

    private void setFailedLayoutVisibleAndClickInfo(LinearLayout linearLayout) {
        // GONE removes the panel from layout measurement until enableQrCodeMode makes it visible.
        linearLayout.setVisibility(View.GONE);
        linearLayout.setOnClickListener(new FailedLayoutClickListener());
    }

    public void setFailedLayoutClickListener(View.OnClickListener failedLayoutClickListener) {
        this.failedLayoutClickListener = failedLayoutClickListener;
    }

    // Entry points used by the click listener and UI-thread runnables.
    public static void invokeShowAccountInvalidTips(SwipeCardMarketPaymentCodeView view) {
        view.showAccountInvalidTips();
    }

    public static void invokeSetCardNameText(SwipeCardMarketPaymentCodeView view, String str) {
        view.setCardNameText(str);
    }

    public static void invokeOnCardNameClicked(SwipeCardMarketPaymentCodeView view, View clickedView) {
        view.onCardNameClicked(clickedView);
    }

    public static void invokeEnableQrCodeMode(SwipeCardMarketPaymentCodeView view) {
        view.enableQrCodeMode();
    }

    public static void invokeShowFailedLayout(SwipeCardMarketPaymentCodeView view) {
        view.showFailedLayout();
    }

    class FailedLayoutClickListener implements View.OnClickListener {
        /**
         * The constructor is private, so only the enclosing view creates this listener, inside
         * setFailedLayoutVisibleAndClickInfo.
         */
        private FailedLayoutClickListener() {
        }

        @Override
        public void onClick(View view) {
            if (SwipeCardMarketPaymentCodeView.this.failedLayoutClickListener != null) {
                // The outside listener runs first, and base getPaymentInfo is called after it
                // returns. Using super skips any override of getPaymentInfo in the enclosing
                // class.
                SwipeCardMarketPaymentCodeView.this.failedLayoutClickListener.onClick(view);
                SwipeCardMarketPaymentCodeView.super.getPaymentInfo();
                return;
            }
            LogC.e(SwipeCardMarketPaymentCodeView.TAG, "failedLayoutClickListener == null");
        }
    }

}
