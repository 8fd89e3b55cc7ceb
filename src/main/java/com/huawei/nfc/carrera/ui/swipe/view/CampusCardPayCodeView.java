/*
 * Shows a campus card's offline payment code as a QR code and a barcode, with a loading indicator
 * and a tappable retry layout when fetching fails. fetchPayCode asks a CampusPayCodeManager for a
 * code. On success it keeps the code in a 100-slot ring of recent codes, renders both bitmaps, and
 * ends in onPayCodeLoaded. That call shows the code views and the selected pay method's name.
 * Every failure path goes through showGetCodeFailed. View updates from callbacks are posted to the
 * UI thread, and initViews must run before any show or hide method touches the layout fields.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.ui.swipe.listener.OnRequestCampusCodeListener;
import com.huawei.wallet.bankcard.utils.QuickPayUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.campuscardpay.bean.PayTypeBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.business.campuspayment.CampusCardNotifyCallback;
import com.huawei.wallet.passcommon.business.campuspayment.CampusCardPayCodeCallback;
import com.huawei.wallet.passcommon.business.campuspayment.CampusPayCodeManager;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.storage.sp.CampusPayCodePreferences;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.ui.widget.LoadingView;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;

public class CampusCardPayCodeView extends SwipeCardPaymentCodeView {

    public static final String TAG = "CampusCardPayCodeView";

    /**
     * Capacity of the ring of recent codes; addLocalCode wraps its write index back to 0 at this
     * count.
     */
    public static final int MAX_LOCAL_CODE_COUNT = 100;

    /**
     * Recent payment codes in arrival order until full, after which new codes overwrite the oldest
     * slots. Released by clearLocalCodeList and recreated lazily by getLocalCodeList.
     */
    public ArrayList<String> localCodeList;

    /**
     * Next slot addLocalCode writes; it equals the list size until the ring first fills.
     */
    public int localCodeIndex = 0;

    public CampusPayCodeManager payCodeManager;

    public Context context;

    public LinearLayout paymentContainLayout;

    public LoadingView loadingLayout;

    public OnRequestCampusCodeListener requestCampusCodeListener;

    public OnClickListener failedLayoutClickListener;

    public ImageView failedImage;

    public TextView failedInfoText;

    public TextView cardNameAndBalance;

    /**
     * Reserve info cached by setPayMethod after the first non-null lookup, so later loads reuse
     * it.
     */
    public ReserveInfo reserveInfo;

    public CampusCardPayCodeView(@NonNull Activity activity) {
        super(activity);

        // Uses the shared application context, not the activity, for the manager and for string
        // lookups.
        this.context = BaseCommonContext.getContext();
        this.payCodeManager = new CampusPayCodeManager(this.context);
        this.localCodeList = new ArrayList(MAX_LOCAL_CODE_COUNT);
    }

    private void hideFailedLayout() {
        // Despite the name, this posts showGetCodeFailed, which shows the retry layout; every
        // fetch failure path uses it.
        UIUtil.runOnUiThread(() -> showGetCodeFailed());
    }

    public final void showGetCodeFailed() {
        postShowRetryRequestView();
        setLoadingVisible(View.GONE);
        setFailedInfoText(this.context.getString(R.string.payment_code_get_failed_please_retry));
        setFailedInfoImg();
        setTopTvBottomIvVisible(false);
    }

    /**
     * Writes a new code into the ring, skipping duplicates without moving the index. Example:
     * after 100 distinct codes the index is 100, so the next new code resets it to 0, overwrites
     * slot 0 and leaves the index at 1.
     */
    private void addLocalCode(String codeStr) {

        // Also recovers from an out-of-range index, such as one set from outside, before the slot
        // is used.
        if (this.localCodeIndex < 0 || this.localCodeIndex >= MAX_LOCAL_CODE_COUNT) {
            this.localCodeIndex = 0;
        }

        if (this.localCodeList != null && !this.localCodeList.contains(codeStr)) {
            if (this.localCodeIndex < this.localCodeList.size()) {
                this.localCodeList.set(this.localCodeIndex, codeStr);
            } else {
                this.localCodeList.add(codeStr);
            }
            this.localCodeIndex++;
        }
    }

    /**
     * Hides the failed layout initially and routes its taps through FailedLayoutClickListener,
     * which forwards to whatever listener is set at tap time.
     */
    private void setFailedLayoutVisibleAndClickInfo(LinearLayout layout) {
        layout.setVisibility(View.GONE);
        layout.setOnClickListener(new FailedLayoutClickListener());
    }

    public void postShowCodeView() {
        UIUtil.runOnUiThread(() -> showCodeView());
    }

    public void postShowRetryRequestView() {
        UIUtil.runOnUiThread(() -> showRetryRequestView());
    }

    private void setPayMethod(CardListItem cardListItem) {
        // The stored pay type is keyed by the card's product id; it is compared below against each
        // entry's pay type.
        String payType = CampusPayCodePreferences.getInstance(this.context).getPayType(cardListItem.getProductId());
        if (reserveInfo == null) {
            reserveInfo = WhiteCardUtils.getReserveInfo(this.context, cardListItem.getWhitePassTypeID());
        }

        ArrayList<PayTypeBean> payTypeBeanList = reserveInfo == null ? null : reserveInfo.getCampusPayTypeList();
        if (reserveInfo != null && !ListUtils.isEmpty(payTypeBeanList)) {
            for (int i = 0; i < payTypeBeanList.size(); i++) {
                // If several entries match, the last match's name is the one left displayed.
                if (TextUtils.equals(payTypeBeanList.get(i).getPayType(), payType)) {
                    cardNameAndBalance.setText(payTypeBeanList.get(i).getPayName());
                }
            }
            // Made visible whenever the list is non-empty, even with no match, in which case the
            // label keeps its earlier text.
            cardNameAndBalance.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initViews() {
        LogC.info(TAG, "initView");
        super.initViews();
        this.paymentContainLayout = (LinearLayout) inflatedView.findViewById(R.id.payment_contain);
        this.failedContain = (LinearLayout) inflatedView.findViewById(R.id.swipe_card_payment_code_failed_contain);
        setFailedLayoutVisibleAndClickInfo(this.failedContain);
        this.failedImage = inflatedView.findViewById(R.id.iv_swipe_card_payment_code_failed);
        this.failedInfoText = inflatedView.findViewById(R.id.get_code_failed_tip);
        this.loadingLayout = (LoadingView) inflatedView.findViewById(R.id.swipe_card_payment_code_progress_layout);
        this.cardNameAndBalance = inflatedView.findViewById(R.id.card_name_and_number);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the label is 13dp.
        this.cardNameAndBalance.setTextSize(1, 13.0f);
        hideProgressBarContent();
    }

    /** Drops the codes shown and the code manager; the next fetch creates a new manager. */
    public void release() {
        clearLocalCodeList();
        this.payCodeManager = null;
    }

    public void clearLocalCodeList() {
        // Null check guards against a list that has not yet been created through getLocalCodeList.
        if (this.localCodeList == null) {
            return;
        }

        this.localCodeList.clear();
        this.localCodeIndex = 0;
    }

    /**
     * Starts an offline code request; results arrive through the callback below and end in either
     * onPayCodeLoaded or the failed layout. Recreates the manager if release dropped it.
     */
    public void fetchPayCode(final CardListItem card) {
        if (this.payCodeManager == null) {
            this.payCodeManager = new CampusPayCodeManager(this.context);
        }

        this.payCodeManager.getOfflinePaymentCode(card, new CampusCardPayCodeCallback() {
            @Override
            public void onRequestStart() {
                // setLoadingVisible posts to the UI thread itself, so this is safe to call from
                // whatever thread the manager uses.
                CampusCardPayCodeView.this.setLoadingVisible(View.VISIBLE);
            }

            @Override
            public void onRequestFailed(String errorInfo, CardListItem mCard) {
                CampusCardPayCodeView.this.hideFailedLayout();
            }

            @Override
            public void onPayCodeResult(int errCode, String codeString, final CardListItem mCard) {
                if (0 == errCode) {
                    // The result is expected as "code&rest"; only the part before the first "&" is
                    // displayed. For example, "ABC&xyz" yields "ABC", while a string with no "&"
                    // is treated as a failure.
                    String[] errorStr = codeString.split("&");
                    if (errorStr.length < 2) {
                        LogC.errorWithFlagRaw(CampusCardPayCodeView.TAG,
                                "CampusCardPayCodeCallback deal codeString error", false);

                        CampusCardPayCodeView.this.hideFailedLayout();
                        return;
                    }

                    final String codeStr = errorStr[0];
                    // The same string feeds both the QR and bar code fields inherited from the
                    // base view.
                    CampusCardPayCodeView.this.codeStr = codeStr;
                    CampusCardPayCodeView.this.barCodeStr = codeStr;

                    CampusCardPayCodeView.this.addLocalCode(codeStr);
                    int smallCardWidth = QuickPayUtil.getSmallCardWidth();
                    // QR side is 2.88 times the small card width, truncated; a width of 100 gives
                    // a 288×288 QR bitmap. The second bitmap below is 5 widths wide and 1 width
                    // tall, here 500×100.
                    int qrcodeSize = (int) (smallCardWidth * 2.88d);
                    final Bitmap qrcodeImage = QrCodeUtils.createQrBitmapWithRatio(codeStr, qrcodeSize, qrcodeSize);
                    final Bitmap barcodeImage = QrCodeUtils.createQrBitmap(codeStr, smallCardWidth * 5,
                            smallCardWidth);
                    // Bitmaps are built on the callback's thread, and only the view updates are
                    // posted to the UI thread.
                    UIUtil.runOnUiThread(() -> showPayCodeImages(qrcodeImage, barcodeImage, mCard));
                } else {

                    CampusCardPayCodeView.this.hideFailedLayout();
                }
            }

            // Runs on the UI thread. It sets both images, reports result 0 to the optional
            // listener, then lets onPayCodeLoaded switch the visible layouts.
            public final void showPayCodeImages(Bitmap qrcodeImage, Bitmap barcodeImage, CardListItem mCard) {
                CampusCardPayCodeView.this.qrCodeImage.setImageBitmap(qrcodeImage);
                CampusCardPayCodeView.this.barCodeImage.setImageBitmap(barcodeImage);

                if (requestCampusCodeListener != null) {
                    requestCampusCodeListener.onCampusCodeResult(0);
                }

                CampusCardPayCodeView.this.setLoadingVisible(View.GONE);
                onPayCodeLoaded(mCard);
            }
        });
    }

    /**
     * Passes the caller's callback straight to the manager's async scan-result query; this view
     * does not observe the outcome.
     */
    public void fetchPayCodeWithCallback(final CardListItem card, final CampusCardNotifyCallback campusCardNotifyCallback) {
        if (payCodeManager == null) {
            payCodeManager = new CampusPayCodeManager(this.context);
        }

        payCodeManager.queryScanResultAsync(card, campusCardNotifyCallback);
    }

    public void hideFailedLayoutVisible() {

        if (this.failedContain == null) {
            LogC.error(TAG, "hideFailLayout failedLayout == null");
            return;
        }
        LogC.info(TAG, "hideFailLayout failedLayout set invisible");
        // INVISIBLE rather than GONE, so the failed layout keeps its space in the layout.
        this.failedContain.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_swipe_card_campus_payment_code;
    }

    /**
     * Returns the live list, creating it with the ring capacity if release or clearing left it
     * null.
     */
    public ArrayList<String> getLocalCodeList() {
        if (this.localCodeList == null) {
            this.localCodeList = new ArrayList(MAX_LOCAL_CODE_COUNT);
        }

        return this.localCodeList;
    }

    @Override
    public Bitmap getLogoBitmap() {
        return null;
    }

    @Override
    public int getQrcodeWidth() {
        // QR width comes from a dimension resource in pixels, not from the width computed in
        // fetchPayCode.
        return getResources().getDimensionPixelSize(R.dimen.bind_card_text_total_height);
    }

    /**
     * Applies the visibility to both the loading container and its inner progress bar; call it on
     * the UI thread, as setLoadingVisible does.
     */
    public final void applyLoadingVisible(int mVisible) {

        if (this.loadingLayout != null) {
            LogC.info(TAG, "setLoadingVisible loadingLayout set visibleInfo");
            this.loadingLayout.setVisibility(mVisible);

            ProgressBar progressBar = (ProgressBar) this.loadingLayout.findViewById(R.id.progress_bar);
            if (progressBar != null) {
                LogC.info(TAG, "setLoadingVisible loadingLayout progressBar set visibleInfo");
                progressBar.setVisibility(mVisible);
            }
        } else {
            LogC.error(TAG, "setLoadingVisible loadingLayout == null");
        }
    }

    /**
     * Requires initViews to have run: paymentContainLayout is used without a null check.
     */
    public final void showCodeView() {
        this.paymentContainLayout.setVisibility(View.VISIBLE);

        if (this.qrCodeImage != null) {
            LogC.info(TAG, "showCodeView qrcodeImage set visible");
            this.qrCodeImage.setVisibility(View.VISIBLE);
        } else {
            LogC.error(TAG, "showCodeView qrcodeImage == null");
        }

        if (this.barCodeImage != null) {
            LogC.info(TAG, "showCodeView barcodeImage set visible");
            this.barCodeImage.setVisibility(View.VISIBLE);
        } else {
            LogC.error(TAG, "showCodeView barcodeImage == null");
        }

        if (this.cardNameAndBalance != null) {
            LogC.info(TAG, "showCodeView cardNameAndBalance set visible");
            this.cardNameAndBalance.setVisibility(View.VISIBLE);
        } else {
            LogC.error(TAG, "showCodeView cardNameAndBalance == null");
        }
    }

    /**
     * Swaps the payment container for the failed layout and hides the code images and label. It
     * also relies on paymentContainLayout from initViews.
     */
    public final void showRetryRequestView() {
        if (this.failedContain != null) {
            LogC.info(TAG, "showReTryRequestView failedLayout set visible");
            this.paymentContainLayout.setVisibility(View.GONE);
            this.failedContain.setVisibility(View.VISIBLE);
        } else {
            LogC.error(TAG, "showReTryRequestView failedLayout == null");
        }

        if (this.qrCodeImage != null) {
            LogC.info(TAG, "showReTryRequestView qrcodeImage set invisible");
            this.qrCodeImage.setVisibility(View.INVISIBLE);
        } else {
            LogC.error(TAG, "showReTryRequestView qrcodeImage == null");
        }

        if (this.barCodeImage != null) {
            LogC.info(TAG, "showReTryRequestView barcodeImage set invisible");
            this.barCodeImage.setVisibility(View.INVISIBLE);
        } else {
            LogC.error(TAG, "showReTryRequestView barcodeImage == null");
        }

        if (this.cardNameAndBalance != null) {
            LogC.info(TAG, "showReTryRequestView cardNameAndBalance set invisible");
            this.cardNameAndBalance.setVisibility(View.INVISIBLE);
        } else {
            LogC.error(TAG, "showReTryRequestView cardNameAndBalance == null");
        }
    }

    public final void hideProgressBarContent() {
        // Called once from initViews; throws if the layout lacks this id.
        this.inflatedView.findViewById(R.id.progress_bar_content).setVisibility(View.INVISIBLE);
    }

    /**
     * The failed layout is hidden and loading cleared directly, the code views are shown via a
     * post, and then the pay method label is filled.
     */
    public void onPayCodeLoaded(CardListItem card) {
        hideFailedLayoutVisible();
        setLoadingVisible(View.GONE);
        postShowCodeView();
        setPayMethod(card);
    }

    public void setFailedInfoImg() {
        LogC.info(TAG, "setFailedInfoImg begin");
        // The drawable is resolved by name at runtime through ResourceUtil rather than through a
        // generated R id.
        this.failedImage.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(getContext(), "ic_pay_code_fail")));
    }

    public void setFailedInfoText(String infoStr) {
        LogC.info(TAG, "setFailedInfoText set infoStr");
        this.failedInfoText.setText(infoStr);
    }

    public void setFailedLayoutClickListener(OnClickListener listener) {
        this.failedLayoutClickListener = listener;
    }

    public void setLoadingVisible(int visible) {
        LogC.info(TAG, "setLoadingVisible visible=" + visible);

        // Accepts only View.VISIBLE (0), INVISIBLE (4) and GONE (8); any other value is logged and
        // ignored.
        if (visible != 0 && visible != 4 && visible != 8) {
            LogC.error(TAG, "setLoadingVisible invalid value");
            return;
        }

        // Posted so that network callbacks on background threads can call this directly.
        UIUtil.runOnUiThread(() -> applyLoadingVisible(visible));
    }

    public void setOnRequestCampusCodeListener(OnRequestCampusCodeListener listener) {
        this.requestCampusCodeListener = listener;
    }

    public void setTopTvBottomIvVisible(boolean visible) {
        // 如果设置为visible
        if (visible) {
            LogC.info(TAG, "setTopTvBottomIvVisible closeIv visible#");
            this.closeIv.setVisibility(View.VISIBLE);
        } else {
            LogC.info(TAG, "setTopTvBottomIvVisible closeIv invisible");
            this.closeIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Wraps the externally set listener so it can be replaced after initViews, then reports every
     * click to analytics whether or not a listener is set.
     */
    public class FailedLayoutClickListener implements OnClickListener {
        private FailedLayoutClickListener() {
        }

        @Override
        @HAInstrumented
        public void onClick(View view) {
            if (failedLayoutClickListener != null) {
                failedLayoutClickListener.onClick(view);
            } else {
                LogC.error(CampusCardPayCodeView.TAG, "failedLayoutClickListener == null");
            }
            ViewClickInstrumentation.clickOnView(view);
        }
    }
}
