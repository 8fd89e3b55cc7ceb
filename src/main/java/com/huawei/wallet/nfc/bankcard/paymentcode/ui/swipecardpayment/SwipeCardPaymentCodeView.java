/*
 * Shows a payment-code panel. The panel first picks one of three containers from UsingQrCodeUtil
 * settings: the QR code area, an "open now" prompt, or an account-invalid tip. getPaymentInfo
 * shows a progress layout and asks the registered OnSwipCardPaymentListener for a code. Its
 * callback either draws the QR and optional barcode bitmaps through refreshCodeImageView or shows
 * a failed layout that can be tapped to retry. Tapping the barcode or its hint opens a TakeCardPop
 * whose button opens an enlarged barcode dialog, and tapping the QR opens a QR dialog. destory
 * recycles both bitmaps, nulls the progress, failed and payment layouts and dismisses any stored
 * dialog, so calls that toggle those layouts have to come before it.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui.swipecardpayment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.util.Util;
import com.huawei.support.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.base.util.ClickCallBack;
import com.huawei.wallet.bankcard.base.util.LicenseClickUtil;
import com.huawei.wallet.bankcard.base.util.TextClickSpan;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliPayResultResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliPaymentCodeResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.BarCodeImageDialog;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.BaseAliLayout;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.QrcodeImageDialog;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.PopChange;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.PopMonitor;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.TakeCardPop;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.Locale;

public class SwipeCardPaymentCodeView extends BaseAliLayout implements PopChange, PopMonitor, ClickCallBack {
    private static final String TAG = "SwipeCardPaymentCode";
    protected ImageView barcodeImage;
    protected ImageView qrcodeImage;

    private TextView tvQrcodeTopTip;

    private TextView tvPaymentNumberHint;

    private ImageView closeIv;

    private LinearLayout llClose;

    private OnSwipCardCloseListener closeListener;

    private OnSwipCardPaymentListener paymentListener;

    /**
     * Time in milliseconds of the previous whetherResponseClick call; starting at 0 makes the
     * first call's difference huge, so the first click always passes.
     */
    private long lastClickTime = 0L;

    /**
     * Both bitmaps are created in refreshCodeImageView and recycled in destory.
     */
    private Bitmap barcodeBitmap;

    private Bitmap qrcodeBitmap;

    private LinearLayout llProgress;

    private LinearLayout llFailedContain;

    private LinearLayout llPaymentContain;

    private TextView tvGetCodeFailedTip;

    /**
     * Last dialog handed to onDialogClick, kept so colseDialog can dismiss it later.
     */
    private HwDialogInterface hwDialog;

    /**
     * The last codes accepted by refreshCodeImageView, reused by the enlarged barcode and QR
     * dialogs.
     */
    private String barCodeStr;

    private String qrCodeString;

    /**
     * When this equals "1", the code uses the dim_margin_8 top margin for the close row and checks
     * whether the account is closed before showing the QR area.
     */
    protected String mCardCategory;

    protected LinearLayout qrCodeView;

    private LinearLayout llOpenQrCode;

    private HwButton btOpenNow;

    protected LinearLayout llAccountInvalidTips;

    protected HwButton btActiveAccount;

    /**
     * Cast to Activity in onChange, so this view must be built with an Activity context.
     */
    protected Context mConText;

    /**
     * The category is stored before initView because initView reads it to choose margins and
     * layout.
     */
    public SwipeCardPaymentCodeView(@NonNull Context context, String cardCategory) {
        super(context);
        mConText = context;
        mCardCategory = cardCategory;
        initView();
    }

    /**
     * With no category, mCardCategory stays null and initView takes every non-"1" branch.
     */
    public SwipeCardPaymentCodeView(@NonNull Context context) {
        super(context);
        mConText = context;
        initView();
    }

    /**
     * Passes this view as both PopChange and PopMonitor with type 0, which is the only type
     * onDialogClick wires up; the pop is anchored on the payment-number hint.
     */
    private OnClickListener takeCardClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            TakeCardPop taskCardPop =
                new TakeCardPop(context, SwipeCardPaymentCodeView.this, R.layout.take_num_pop,
                    SwipeCardPaymentCodeView.this, 0);
            taskCardPop.bottomwindow(tvPaymentNumberHint);
        }
    };

    /**
     * setSwipCardCloseClickListener must be called before the user can tap the close row, since
     * closeListener is used without a null check.
     */
    private OnClickListener closeClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            closeListener.onSwipCardCloseClick();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.view_swipe_card_payment_code;
    }

    /**
     * isRecycled is checked first so a bitmap is recycled at most once; the fields are nulled
     * afterward so later code cannot draw a recycled bitmap.
     */
    @Override
    public void destory() {
        LogC.i(TAG, "destory", false);
        if (barcodeBitmap != null && !barcodeBitmap.isRecycled()) {
            barcodeBitmap.recycle();
            barcodeBitmap = null;
        }
        if (qrcodeBitmap != null && !qrcodeBitmap.isRecycled()) {
            qrcodeBitmap.recycle();
            qrcodeBitmap = null;
        }
        llProgress = null;
        llFailedContain = null;
        llPaymentContain = null;
        colseDialog();
    }

    /**
     * inflatedView comes from BaseAliLayout, which inflates getLayoutId(). The containers change
     * only when the card group type is 1; otherwise none of the show methods run and the XML
     * visibilities stay. For example, category "1" with QR mode on and a closed account shows the
     * account-invalid tips.
     */
    public void initView() {
        this.barcodeImage = (ImageView) inflatedView.findViewById(R.id.barcode_image);
        this.qrcodeImage = (ImageView) inflatedView.findViewById(R.id.qrcode_image);
        this.tvQrcodeTopTip = (TextView) inflatedView.findViewById(R.id.qrcode_image_top_tip_text);
        this.tvPaymentNumberHint = (TextView) inflatedView.findViewById(R.id.click_to_see_payment_number);
        this.closeIv = (ImageView) inflatedView.findViewById(R.id.closeIv);
        this.llClose = (LinearLayout) inflatedView.findViewById(R.id.llClose);
        this.llPaymentContain = (LinearLayout) inflatedView.findViewById(R.id.payment_contain);
        this.llFailedContain = (LinearLayout) inflatedView.findViewById(R.id.swipe_card_payment_code_failed_contain);
        this.llProgress = (LinearLayout) inflatedView.findViewById(R.id.swipe_card_payment_code_progress_layout);
        this.tvGetCodeFailedTip = (TextView) inflatedView.findViewById(R.id.get_code_failed_tip);
        this.qrCodeView = (LinearLayout) inflatedView.findViewById(R.id.ll_qr_code);
        this.llOpenQrCode = (LinearLayout) inflatedView.findViewById(R.id.ll_open_qr_code);
        this.btOpenNow = (HwButton) inflatedView.findViewById(R.id.open_now);
        this.llAccountInvalidTips = (LinearLayout) inflatedView.findViewById(R.id.ll_account_invalid_tips);
        this.btActiveAccount = (HwButton) inflatedView.findViewById(R.id.bt_active_account);
        // Same margin choice as in enableQrCodeMode; showOpenQrCodeLayout may later overwrite it.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llClose.getLayoutParams();
        if (TextUtils.equals(this.mCardCategory, "1")) {
            params.topMargin = this.getResources().getDimensionPixelSize(R.dimen.dim_margin_8);
        } else {
            params.topMargin = this.getResources().getDimensionPixelSize(R.dimen.dim_margin_16);
        }
        llClose.setLayoutParams(params);
        setupEmvSwitchText();

        // The null key asks UsingQrCodeUtil about the account closure state with no specific key.
        boolean qrValue = UsingQrCodeUtil.isUsingQrCode();
        int cardGroupType = UsingQrCodeUtil.getCardGroupType();
        if (cardGroupType == 1) {
            if(TextUtils.equals(this.mCardCategory, "1")) {
                if (qrValue) {
                    if (UsingQrCodeUtil.isPayChangeAccountClosedForKey(null)) {
                        showAccountInvalidTips();
                    } else {
                        showQrCodeLayout();
                    }
                } else {
                    showOpenQrCodeLayout();
                }
            } else {
                if (qrValue) {
                    showQrCodeLayout();
                } else {
                    showOpenQrCodeLayout();
                }
            }
        }

        // Opening QR mode persists the choice and switches the layout in place, without requesting
        // a new code.
        btOpenNow.setOnClickListener(v -> onOpenNowClick(v));
        // 点击失败界面重新请求付款码
        this.llFailedContain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getPaymentInfo();
            }
        });
        // The hint text and the barcode image share one listener, so either opens the take-card
        // pop.
        this.tvPaymentNumberHint.setOnClickListener(takeCardClickListener);
        this.llClose.setOnClickListener(closeClickListener);
        this.barcodeImage.setOnClickListener(takeCardClickListener);

        this.qrcodeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showQrcodeDialog();
            }
        });
    }

    private void onOpenNowClick(View v) {
        enableQrCodeMode();
    }

    /**
     * Only topMargin is reset here, so the bottom margin of dim_margin_8 set by
     * showOpenQrCodeLayout stays in place.
     */
    private void enableQrCodeMode() {
        UsingQrCodeUtil.setUsingQrCode(true);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llClose.getLayoutParams();
        if (TextUtils.equals(this.mCardCategory, "1")) {
            params.topMargin = this.getResources().getDimensionPixelSize(R.dimen.dim_margin_8);
        } else {
            params.topMargin = this.getResources().getDimensionPixelSize(R.dimen.dim_margin_16);
        }
        llClose.setLayoutParams(params);
        if (TextUtils.equals(this.mCardCategory, "1")) {
            if (UsingQrCodeUtil.isPayChangeAccountClosedForKey(null)) {
                showAccountInvalidTips();
            } else {
                showQrCodeLayout();
            }
        } else {
            showQrCodeLayout();
        }
    }

    /**
     * Each of the three show methods makes exactly one of the three containers visible and hides
     * the other two.
     */
    private void showQrCodeLayout() {
        this.llOpenQrCode.setVisibility(GONE);
        this.qrCodeView.setVisibility(VISIBLE);
        this.llAccountInvalidTips.setVisibility(GONE);
    }

    /**
     * Uses dim_margin_8 for both top and bottom margins of the close row, whatever the card
     * category.
     */
    private void showOpenQrCodeLayout() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llClose.getLayoutParams();
        params.topMargin = this.getResources().getDimensionPixelSize(R.dimen.dim_margin_8);
        params.bottomMargin = this.getResources().getDimensionPixelSize(R.dimen.dim_margin_8);
        llClose.setLayoutParams(params);
        this.llOpenQrCode.setVisibility(VISIBLE);
        this.qrCodeView.setVisibility(GONE);
        this.llAccountInvalidTips.setVisibility(GONE);
    }

    private void showAccountInvalidTips() {
        this.llAccountInvalidTips.setVisibility(VISIBLE);
        this.qrCodeView.setVisibility(GONE);
        this.llOpenQrCode.setVisibility(GONE);
    }

    /**
     * An empty QR string returns before either string is stored, so the dialogs keep the previous
     * codes. The strings are stored before the image null check, so they update even when the
     * images are missing.
     */
    public void refreshCodeImageView(String qrCodeStr, String barCode) {
        if (TextUtils.isEmpty(qrCodeStr)) {
            LogC.i(TAG, "codeStr or barCodeStr is empty", false);
            return;
        }

        this.qrCodeString = qrCodeStr;
        this.barCodeStr = barCode;

        if (barcodeImage == null || qrcodeImage == null) {
            return;
        }
        this.llPaymentContain.setVisibility(View.VISIBLE);
        this.llFailedContain.setVisibility(View.GONE);

        int qrCodeWidth = getQrcodeWidth();
        int barCodeWidth = getResources().getDimensionPixelSize(R.dimen.swipe_card_bar_code_width);
        int barCodeHeight = getResources().getDimensionPixelSize(R.dimen.swipe_card_bar_code_height);

        // With no barcode, the hint becomes INVISIBLE rather than GONE, so it keeps its space. The
        // QR switches to the emv width resource, and the top tip, which holds the switch link, is
        // shown.
        if (StringUtil.isEmpty(barCode, true)) {
            barcodeImage.setVisibility(View.GONE);
            tvPaymentNumberHint.setVisibility(View.INVISIBLE);
            qrCodeWidth = getResources().getDimensionPixelSize(R.dimen.swipe_card_payment_code_width_emv);
            tvQrcodeTopTip.setVisibility(View.VISIBLE);

        } else {
            barcodeImage.setVisibility(View.VISIBLE);
            tvPaymentNumberHint.setVisibility(View.VISIBLE);
            barcodeBitmap = QrCodeUtils.createOneDCode(barCode, barCodeWidth, barCodeHeight);
            barcodeImage.setImageBitmap(barcodeBitmap);
            tvQrcodeTopTip.setVisibility(View.GONE);
        }

        // The QR is square, qrCodeWidth on each side, and the reference is replaced by the version
        // returned from addLogo.
        qrcodeBitmap = QrCodeUtils.createQRCode(qrCodeStr, qrCodeWidth, qrCodeWidth);
        qrcodeBitmap = QrCodeUtils.addLogo(qrcodeBitmap, getLogoBitmap());
        qrcodeImage.setImageBitmap(qrcodeBitmap);
    }

    /**
     * Protected so subclasses can change the size; showQrcodeDialog also passes this width to the
     * enlarged dialog.
     */
    protected int getQrcodeWidth() {
        return getResources().getDimensionPixelSize(R.dimen.swipe_card_payment_code_width);
    }

    /**
     * Decodes a new bitmap on every call, once for the inline QR and again for each QR dialog.
     */
    protected Bitmap getLogoBitmap() {
        return BitmapFactory.decodeResource(getResources(),
            R.drawable.ic_pament_code_union_logo);
    }

    /**
     * Changes the alpha of the whole Activity window and turns on dimming behind it; the pop calls
     * this through PopChange.
     */
    @Override
    public void onChange(float bgAlpha) {
        Window window = ((Activity) mConText).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = bgAlpha;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * The dialog is stored for every type, but only type 0 gets a handler on txt_know, which opens
     * the big barcode before dismissing.
     */
    @Override
    public void onDialogClick(View view, HwDialogInterface dialog, final int type) {
        this.hwDialog = dialog;
        if (type == 0) {
            TextView txtKnow = view.findViewById(R.id.txt_know);
            txtKnow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showBigbarcode();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Passes the barcode's current x and y in its parent, a fixed top padding and the last stored
     * barcode string.
     */
    public void showBigbarcode() {
        BarCodeImageDialog barCodeImageDialog = new BarCodeImageDialog(context);
        int topPadding = 174;

        barCodeImageDialog.onPositionReceived(barcodeImage.getX(), barcodeImage.getY(), topPadding, barCodeStr);
        barCodeImageDialog.showDialog();
    }

    /**
     * Uses the stored qrCodeString, so the dialog shows the code from the last successful refresh.
     */
    private void showQrcodeDialog() {
        QrcodeImageDialog qrcodeImageDialog = new QrcodeImageDialog(context);
        qrcodeImageDialog.setCodeInfo(qrCodeString, getLogoBitmap(), getQrcodeWidth());
        qrcodeImageDialog.showDialog();
    }

    /**
     * Leaves the payment container untouched, so a previously shown code stays visible under the
     * progress.
     */
    private void showProgress() {
        this.llProgress.setVisibility(View.VISIBLE);
        this.llFailedContain.setVisibility(View.GONE);
    }

    private void onPaymentCodeReceived(String qrCode, String barCode) {
        refreshCodeImageView(qrCode, barCode);
        this.llProgress.setVisibility(View.GONE);
    }

    private void showFailedLayout() {
        this.llProgress.setVisibility(View.GONE);
        this.llFailedContain.setVisibility(View.VISIBLE);
    }

    /**
     * With no payment listener, nothing happens at all, not even the progress layout.
     */
    public void getPaymentInfo() {
        if (null != paymentListener) {
            showProgress();
            paymentListener.onRequestStart(new OnPaymentHandleResultListener() {
                @Override
                public void onUnionPayRequestResult(int resultCode, String qrCode, String barCode) {
                    // A result code of 0 means success. On failure, the tip text changes only when
                    // there is no network; otherwise it keeps whatever text it held before,
                    // including an earlier network message.
                    if (resultCode == 0) {
                        onPaymentCodeReceived(qrCode, barCode);
                    } else {
                        showFailedLayout();
                        if (!Util.isNetworkAvailable(mConText)) {
                            tvGetCodeFailedTip.setText(R.string.bankcard_transaction_network_fail);
                        }
                    }
                }

                @Override
                public void onAliPayReuslt(AliPayResultResponse aliPayResultResponse) {

                }

                @Override
                public void onAlipayRequestResult(AliPaymentCodeResponse aliPayResultResponse) {
                    if (aliPayResultResponse.getCode() == 0) {
                        // Alipay returns a single pay code, used both for the QR and for the
                        // barcode, so the barcode is drawn whenever that code is not empty.
                        onPaymentCodeReceived(aliPayResultResponse.getPayCode(), aliPayResultResponse.getPayCode());
                    } else {
                        showFailedLayout();
                    }
                }
            });
        }
    }

    public void setSwipCardCloseClickListener(OnSwipCardCloseListener listener) {
        closeListener = listener;
    }

    protected OnSwipCardPaymentListener getSwipCardPaymentListener() {
        return paymentListener;
    }

    public void setSwipCardPaymentListener(OnSwipCardPaymentListener listener) {
        paymentListener = listener;
    }

    /**
     * lastClickTime is updated even when a click is rejected, so steady fast tapping keeps being
     * rejected. Taps at 1000, 1300 and 1700 ms give gaps of 300 and 400, both under 500, so both
     * later taps return false. abs keeps a clock moved backwards from producing a negative gap.
     */
    protected boolean whetherResponseClick() {
        boolean result = true;
        long currentClickTime = System.currentTimeMillis();
        long lastDiffTime = Math.abs(currentClickTime - lastClickTime);
        lastClickTime = currentClickTime;
        if (lastDiffTime < 500) {
            LogC.i(TAG, "onclick last= " + lastDiffTime, false);
            result = false;
        }
        return result;
    }

    /**
     * Finds the switch word inside the full message, ignoring case under English rules, and makes
     * only that range clickable. If the word starts at index 10 with length 6, the span and the
     * index pair cover 10 to 16.
     */
    private void setupEmvSwitchText() {
        String target = getResources().getString(R.string.bankcard_emv_switch);
        String fullContent = getResources().getString(R.string.bankcard_emv_page_oversea, target);
        int start = fullContent.toLowerCase(Locale.ENGLISH).indexOf(
                target.toLowerCase(Locale.ENGLISH));
        if (start >= 0) {
            int end = start + target.length();
            SpannableString spanableInfo = new SpannableString(fullContent);
            spanableInfo.setSpan(new TextClickSpan(context), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int[] licenseIndexs = new int[2];
            licenseIndexs[0] = start;
            licenseIndexs[1] = end;
            // The touch listener gets the same start and end indexes and calls back into this view
            // as the ClickCallBack.
            LicenseClickUtil.TvAgreeOnTouchListener tvOnTouchListener = new LicenseClickUtil.TvAgreeOnTouchListener(
                    tvQrcodeTopTip, context, this, spanableInfo, licenseIndexs);
            tvQrcodeTopTip.setOnTouchListener(tvOnTouchListener);
            tvQrcodeTopTip.setText(spanableInfo);
            tvQrcodeTopTip.setMovementMethod(LocalLinkMovementMethod.getInstance());
        } else {
            // When the word cannot be found, the text is plain and no click handling is attached.
            tvQrcodeTopTip.setText(fullContent);
        }
    }

    /**
     * Stores is_show_emv_code as false before requesting again, so the next request sees the new
     * preference.
     */
    @Override
    public void onProtocolClick() {
        LogC.i(TAG, "performProtocolClick switch code from emv to union", false);
        PaymentCodePreferences.getInstance(context).setValue("is_show_emv_code", false);
        getPaymentInfo();
    }

    /**
     * A dialog that is stored but no longer showing is left alone and keeps its reference.
     */
    public void colseDialog() {
        LogC.i(TAG, "colseDialog", false);
        if (hwDialog != null && hwDialog.isShowing()) {
            LogC.i(TAG, "close popupWindow", false);
            hwDialog.dismiss();
            hwDialog = null;
        }
    }

    /**
     * Hides both the close row and its icon.
     */
    public void hideCloseArrow() {
        this.llClose.setVisibility(GONE);
        this.closeIv.setVisibility(GONE);
    }

}
