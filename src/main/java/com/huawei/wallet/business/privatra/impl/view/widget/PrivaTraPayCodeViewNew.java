/*
 * Shows one of three exclusive states, driven by PrivaTraPayCodePresenter through the
 * IPrivaTraPayCodeView callbacks: a loading view, a network-error panel with a retry button, or
 * the QR pay-code layout. requestPayCode stores the card and hands the request to a pool thread,
 * where applyPayCode waits for the SDK and asks the presenter for a code. Each shown code arms a
 * single 60-second timer that finishes the hosting Activity. Detaching from the window detaches
 * the presenter and cancels that timer. The full short code stays in the number view's tag until a
 * tap reveals it.
 */
package com.huawei.wallet.business.privatra.impl.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.pay.ui.setting.QueryFailedLayout;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.business.privatra.R;
import com.huawei.wallet.business.privatra.impl.PrivaTraSdkOperator;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraBarcode;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraPayResponse;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraPayResult;
import com.huawei.wallet.business.privatra.impl.preseneter.impl.PrivaTraPayCodePresenter;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraReportUtil;
import com.huawei.wallet.business.privatra.impl.util.PrivaTraUtil;
import com.huawei.wallet.business.privatra.impl.view.inter.IPrivaTraPayCodeView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.ui.widget.LoadingView;

import java.lang.ref.WeakReference;

public class PrivaTraPayCodeViewNew extends FrameLayout implements IPrivaTraPayCodeView {
    public static final int QR_COLOR = -16758631;
    public static final String TAG = "PrivaTraPayCodeViewNew";
    public static final long REFRESH_INTERVAL_MS = 60000;

    public ImageView barcodeImageView;
    public View payCodeLayout;
    public LoadingView loadingView;
    public QueryFailedLayout netErrorView;
    public TextView barcodeNumberView;
    /**
     * Once true, later codes go straight into the number view's text instead of only its tag.
     */
    public boolean isBarcodeNumberShown;
    public PrivaTraCardInfo cardInfo;
    /**
     * Bound to the Looper of the thread that constructs the view; posted tasks run on that thread.
     */
    public Handler handler = new Handler();
    public PrivaTraPayCodePresenter presenter = new PrivaTraPayCodePresenter();

    public PrivaTraPayCodeViewNew(Context context) {
        super(context);
        initView();
    }

    public PrivaTraPayCodeViewNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.privatra_pay_code_view_new_layout, this);
        this.barcodeImageView = (ImageView) findViewById(R.id.payment_barcode_image);
        this.payCodeLayout = findViewById(R.id.paycode_layout);
        this.loadingView = (LoadingView) findViewById(R.id.loading_view);
        this.netErrorView = (QueryFailedLayout) findViewById(R.id.net_error_view);
        this.barcodeNumberView = (TextView) findViewById(R.id.barcode_number);
        // The presenter holds this view from construction until onDetachedFromWindow calls
        // detachView.
        this.presenter.attachView(this);
        setBackgroundResource(R.drawable.privatra_paycode_card_bottom_bg);
        initListeners();
    }

    private void initListeners() {
        this.barcodeNumberView.setOnClickListener(
                view -> {
                    PrivaTraPayCodeViewNew.this.onBarcodeNumberClick(view);
                });
        this.netErrorView.setRetryButtonOnClickListener(
                view -> {
                    PrivaTraPayCodeViewNew.this.onRetryClick(view);
                });
    }

    /**
     * Does nothing until showMessage or showBarcode has stored a code in the tag.
     */
    @HAInstrumented
    private void onBarcodeNumberClick(View view) {
        if (this.barcodeNumberView.getTag() instanceof CharSequence) {
            this.barcodeNumberView.setText((CharSequence) this.barcodeNumberView.getTag());
            this.isBarcodeNumberShown = true;
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Reuses the last card given to requestPayCode.
     */
    @HAInstrumented
    private void onRetryClick(View view) {
        showLoadingView();
        requestPayCode(this.cardInfo);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Loading state: the loading view is visible, and the code layout and error panel are hidden.
     */
    private void showLoadingView() {
        this.netErrorView.setVisibility(View.GONE);
        this.payCodeLayout.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only when the view's context is itself an Activity; it navigates according to the
     * result, then closes that Activity.
     */
    @Override
    public void onPayResult(PrivaTraPayResult result, PrivaTraPayResponse response) {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            PrivaTraUtil.navigateByResult(activity, result, response);
            activity.finish();
        }
    }

    @Override
    public void hideLoading() {
        showErrorView();
    }

    /**
     * Treats the message as the pay-code content: it is drawn as a QR image and stored as the
     * number text, then the timer is rearmed as in showBarcode. An empty message changes nothing.
     */
    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            Bitmap bitmap = createBarcodeBitmap(message);
            this.barcodeImageView.setImageBitmap(bitmap);
            this.barcodeNumberView.setTag(message);
            if (this.isBarcodeNumberShown) {
                this.barcodeNumberView.setText(message);
            }
            this.payCodeLayout.setVisibility(View.VISIBLE);
            this.loadingView.setVisibility(View.GONE);
            this.netErrorView.setVisibility(View.GONE);
            // Passing null removes every pending callback, so at most one finish task is queued at
            // a time.
            this.handler.removeCallbacksAndMessages(null);
            this.handler.postDelayed(new FinishPayCodeActivityTask(this), REFRESH_INTERVAL_MS);
        }
    }

    @Override
    public void showLoading() {
        showErrorView();
    }

    /**
     * Requests a pay code for the given card on a worker thread.
     *
     * @param payCardInfo card to request the pay code for
     */
    public void requestPayCode(BaseCardInfo payCardInfo) {
        // Cards of any other type are ignored, and cardInfo keeps its previous value.
        if (payCardInfo != null && payCardInfo instanceof PrivaTraCardInfo) {
            this.cardInfo = (PrivaTraCardInfo) payCardInfo;
            // applyPayCode may sleep for seconds, which is why it runs as a pool task rather than
            // inline.
            ThreadPoolFactory.execute(
                    10010,
                    "PrivaTraPayCodeViewNew",
                    "applyPayCode",
                    () -> {
                        this.applyPayCode(payCardInfo);
                    });
        }
    }

    /**
     * Uses the same QR-plus-logo construction as PrivaTraPayCodeView: the size comes from the
     * shared pay_barcode dimensions, then the logo drawable is overlaid with 0.3f and true.
     */
    public final Bitmap createBarcodeBitmap(String str) {
        Bitmap qrBitmap =
                QrCodeUtils.createQrCodeBitmap(
                        str,
                        getResources().getDimensionPixelSize(com.huawei.wallet.old.R.dimen.pay_barcode_width),
                        getResources().getDimensionPixelSize(com.huawei.wallet.old.R.dimen.pay_barcode_height),
                        QR_COLOR);
        return QrCodeUtils.addLogo(
                qrBitmap,
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_privatra_logo_blue),
                0.3f,
                true);
    }

    @Override
    public void showBarcode(PrivaTraBarcode privatraBarcode) {
        // Only a long code switches to the code layout. A short code just updates the hidden tag.
        // The timer restarts even when both codes are empty. privatraBarcode must be non-null.
        if (!TextUtils.isEmpty(privatraBarcode.getLongCode())) {
            Bitmap bitmap = createBarcodeBitmap(privatraBarcode.getLongCode());
            this.barcodeImageView.setImageBitmap(bitmap);
            this.payCodeLayout.setVisibility(View.VISIBLE);
            this.loadingView.setVisibility(View.GONE);
            this.netErrorView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(privatraBarcode.getShortCode())) {
            this.barcodeNumberView.setTag(privatraBarcode.getShortCode());
            if (this.isBarcodeNumberShown) {
                this.barcodeNumberView.setText(privatraBarcode.getShortCode());
            }
        }
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(new FinishPayCodeActivityTask(this), REFRESH_INTERVAL_MS);
    }

    /**
     * Blocks for up to about 3 s, so it must stay off the UI thread. The request is made even if
     * the SDK is still locked after the last try. The cast relies on requestPayCode passing only
     * PrivaTraCardInfo.
     */
    public final void applyPayCode(BaseCardInfo baseCardInfo) {
        // Waits up to ten times 300 ms for the SDK before requesting the code.
        for (int i = 0; !PrivaTraSdkOperator.getInstance(getContext()).isUnlocked() && i < 10; i++) {
            SystemClock.sleep(300);
        }
        // The presenter receives only the card's getReferenceId4 value, and this call still runs
        // on the pool thread.
        this.presenter.updatePayCode(((PrivaTraCardInfo) baseCardInfo).getReferenceId4());
    }

    @Override
    public void setAccountAndPayChannel(PrivaTraCardInfo cardInfo) {
    }

    /**
     * A refresh request only surfaces the error panel, whose retry button starts a new
     * requestPayCode.
     */
    @Override
    public void refreshCode() {
        showErrorView();
    }

    /**
     * Shows the error panel and hides the other two states. The retry button on this panel leads
     * back to showLoadingView and requestPayCode.
     */
    public void showErrorView() {
        this.netErrorView.setVisibility(View.VISIBLE);
        this.payCodeLayout.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
    }

    /**
     * Cancels the pending finish task so a detached view cannot close its Activity later. The
     * detach is also reported through PrivaTraReportUtil.
     */
    @Override
    public void onDetachedFromWindow() {
        this.presenter.detachView();
        PrivaTraReportUtil.report(TAG, "PrivaTraPayCodeViewNew onDetachedFromWindow");
        this.handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * The class is static and holds the view only weakly, so a queued task keeps neither the view
     * nor its Activity alive.
     */
    public static class FinishPayCodeActivityTask implements Runnable {

        public WeakReference<View> viewReference;

        private FinishPayCodeActivityTask(View view) {
            this.viewReference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            // If the view has been collected or its context is not an Activity, the task does
            // nothing. Otherwise it finishes the Activity and shows the returnCode900006des toast
            // through BaseCommonContext's context rather than through the closing Activity.
            if (this.viewReference != null && this.viewReference.get() != null) {
                View view = this.viewReference.get();
                if (view.getContext() instanceof Activity) {
                    ((Activity) view.getContext()).finish();
                    ToastManager.showToast(BaseCommonContext.getContext(),
                            com.huawei.pay.R.string.returnCode900006des);
                }
            }
        }
    }
}
