/*
 * Shows the detail page for one bank-card transaction record passed in the launching intent,
 * together with an optional card name and card reference id. onCreate reads the intent, inflates
 * the standard or elder-mode layout and looks up every view. bindTransInfo then fills the amounts,
 * status text, card name, order number, barcode, currency-conversion rows, comments and invoice
 * entry in a fixed order, where later steps overwrite or hide what earlier ones set. The card name
 * may be resolved on a pool thread from the card and issuer caches and then posted back to the UI
 * thread. The order number can be copied or opened as an enlarged barcode dialog, and the barcode
 * and order-number width are rebuilt when the configuration changes.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.ui.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.carddetail.model.TransInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.beswept.util.BeSweptUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.BarCodeImageDialog;
import com.huawei.wallet.nfc.bankcard.transactionhistory.util.RecordUtils;
import com.huawei.wallet.nfc.bankcard.transactionhistory.util.TransactionTypeUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CurrencyUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.DisplayUtils;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps every bound view in a field so the binding helpers and the background card-name lookups
 * can reach them; the view fields stay null until initView runs inside onCreate.
 */
public class UnCardTransRecordDetailActivity extends BaseWalletActivity {
    /**
     * Serves as both the group size and the loop bound in formatCardNumber, so changing it moves
     * the spacing positions and changes how many separators are inserted.
     */
    public static final int CARD_NUMBER_GROUP_LENGTH = 4;
    /**
     * Width in dp kept free beside the order number when the barcode and the second copy button
     * are shown; adjustOrderNoWidth converts it with UiUtil.dpToPx.
     */
    public static final int ORDER_NO_RESERVED_DP = 90;
    public static final String LOG_TAG = "UnCardTransRecordDetailActivity";
    /**
     * Event name that reportCopyEvent sends each time the order number is copied.
     */
    public static final String ORDER_COPY_EVENT = "bankcard_transDetailPage_order_copy";

    /**
     * Set only in elder mode; holds the exchange-rate row that bindEmvAmounts shows or hides.
     */
    public LinearLayout emvRateLayoutElder;

    /**
     * Set only in elder mode; bindBarcodeAndComments shows it when the record has payee comments.
     */
    public LinearLayout transDesLayoutElder;

    /**
     * Hidden when the record has no usable order number, but bindEmvAmounts forces it visible for
     * records whose emvCodeFlag is "true".
     */
    public LinearLayout orderNoLayout;

    public TextView transactionTypeView;

    public TextView currencyView;

    public TextView amountView;

    public TextView emvAmountView;

    public TextView productNameView;

    public TextView cardNameView;

    public TextView orderNoView;

    /**
     * Copy button used when the barcode image is not visible; orderNoCopy2View is used when it is.
     */
    public TextView orderNoCopyView;
    public TextView orderNoCopy2View;

    public TextView transDesView;

    /**
     * Set only outside elder mode; the row holding payee comments.
     */
    public TableRow transDesRow;

    /**
     * Set only outside elder mode; it holds the tv_emv_rate_layout row, which bindEmvAmounts
     * toggles.
     */
    public TableRow transTypeRow;

    public TextView sellerNameView;

    /**
     * original amount view object
     */
    public TextView originAmountView;

    /**
     * refund amount view object
     */
    public TextView refundAmountView;

    /**
     * origin amount layout object
     */
    public View originAmountLayout;

    /**
     * discount info view object
     */
    public TextView discountAmountView;

    /**
     * discount info layout object
     */
    public View discountAmountLayout;
    /**
     * Shown together with refundAmountLayout only for PAY01 records, while the discount and origin
     * layouts are hidden; bindTypeVisibility makes the switch.
     */
    public View transTypeLayout;
    public TextView discountAmountTitleView;
    public View refundAmountLayout;

    public TextView refundAmountTitleView;

    public TextView transTypeTitleView;

    /**
     * trans type view object
     */
    public TextView transTypeView;

    /**
     * discount activity name view object
     */
    public TextView discountActivityView;

    /**
     * the layout of discount activity name.
     */
    public View discountActivityLayout;

    public TextView originAmountTitleView;

    public TextView barcodeNoView;

    public TextView dateView;

    public ImageView barcodeImageView;

    public TextView emvRateView;

    /**
     * bitmap of the order number barcode
     */
    public Bitmap barcodeBitmap;
    /**
     * Card reference id from the intent; when present, loadCardName uses it to look up the card so
     * the shown name can be built from issuer and product data.
     */
    public String refId;

    public RelativeLayout barcodeLayout;

    public RelativeLayout invoiceInfoLayout;

    /**
     * Record read from the bank_card_tran_record extra; bindTransInfo binds nothing when it is
     * null, and the bind helpers it calls read it directly, so they rely on that check.
     */
    public TransInfo transInfo;

    /**
     * Card name from the card_name extra; it is the fallback text for cardNameView and, when
     * non-empty, selects the issuer-based naming path in loadCardInfoAsync.
     */
    public String cardName;

    /**
     * screenWidth and actionBarHeight are captured once in initIntent and passed as a sum to
     * BarCodeImageDialog in showBarcodeDialog.
     */
    public int screenWidth;

    public int actionBarHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initIntent supplies transInfo and the card fields, and initView must
        // look up the views before bindTransInfo writes into them.
        initIntent();
        initView();
        bindTransInfo();
        NfcHianalyticsUtil.reportUserAction(this, "click_to_bankcard_transaction_detail");
    }

    private void bindTransInfo() {
        if (transInfo == null) {
            return;
        }
        // The headline defaults to the type name; for the petal channel a status text may replace
        // it.
        String transName = TransactionTypeUtil.getTransactionTypeName(mContext, transInfo.getTransType());
        if (TextUtils.equals("petal", transInfo.getTransChannel())) {
            // Status "0" picks the failure text, "2" picks the closed text, and any other value
            // keeps the type name.
            transName = "0".equals(transInfo.getTransStatus())
                ? ResourceUtil.r(this, "petalpay_bill_transaction_failure")
                : "2".equals(transInfo.getTransStatus())
                ? ResourceUtil.r(this, "petalpay_bill_transaction_close")
                : TransactionTypeUtil.getTransactionTypeName(mContext, transInfo.getTransType());
            productNameView.setText(transInfo.getTransTypeName());
            // The product-name line appears only for petal records that carry a non-empty trans
            // type name.
            productNameView.setVisibility(TextUtils.isEmpty(transInfo.getTransTypeName()) ? View.GONE : View.VISIBLE);
        }


        transactionTypeView.setText(transName);
        // The prefix comes from getTransAmountWithSign with an empty base, followed by the symbol
        // for the record's currency code; bindEmvAmounts may replace it with the account currency.
        currencyView.setText(TransactionTypeUtil.getTransAmountWithSign("", transInfo.getTransType())
            + CurrencyUtil.getCurrencySymbol(mContext, transInfo.getCurrencyCode()));
        // The amount goes through BeSweptUtil.convertAmount with the record's conversion rate; EMV
        // records overwrite it later with cdhdAmt.
        amountView.setText(BeSweptUtil.convertAmount(transInfo.getAmount(), transInfo.getConvRt()));
        sellerNameView.setText(transInfo.getMerchantName());
        // bindAmounts fills both the discount pair and the refund pair of rows, and
        // bindTypeVisibility then decides which pair is visible.
        bindAmounts();
        bindTypeVisibility(transInfo.getTransType());

        // The discount activity row shows only when the record names an activity.
        if (TextUtils.isEmpty(transInfo.getActivityNm())) {
            discountActivityLayout.setVisibility(View.GONE);
        } else {
            discountActivityLayout.setVisibility(View.VISIBLE);
            discountActivityView.setText(transInfo.getActivityNm());
        }

        // With no card info on the record, no card name and no reference id there is nothing to
        // show, so the row and its container are hidden; loadCardName then returns without setting
        // any text.
        if (TextUtils.isEmpty(transInfo.getTransCardInfo()) && TextUtils.isEmpty(cardName)
            && TextUtils.isEmpty(refId)) {
            cardNameView.setVisibility(View.GONE);
            findViewById(R.id.tr_card_name).setVisibility(View.GONE);
        }

        // Card info on the record takes precedence; otherwise the name comes from the intent or
        // from the asynchronous lookup in loadCardName.
        if (TextUtils.isEmpty(transInfo.getTransCardInfo())) {
            loadCardName();
        } else {
            cardNameView.setText(transInfo.getTransCardInfo());
        }
        // bindOrderNo must run before bindEmvAmounts, which may force the order row visible and
        // hide the barcode. Both must run before bindBarcodeAndComments, which picks the copy
        // button from the barcode image's final visibility.
        bindOrderNo();
        bindEmvAmounts();

        bindBarcodeAndComments();

        dateView.setText(transInfo.getTransDate());
        // invoice info
        if (!RecordUtils.bindInvoiceClick(invoiceInfoLayout, transInfo.getInvoiceInfo(), LOG_TAG)
            || TextUtils.equals(transInfo.getTransType(), "PAY01")) {
            invoiceInfoLayout.setVisibility(View.GONE);
        }
    }

    public final void bindBarcodeAndComments() {
        // The comments row is only ever made visible here, through whichever elder or standard
        // field initView filled.
        if (!StringUtil.isEmpty(transInfo.getPayeeComments())) {
            if (ElderModeUtil.isElderModeActive()) {
                transDesLayoutElder.setVisibility(View.VISIBLE);
            } else {
                transDesRow.setVisibility(View.VISIBLE);
            }
            transDesView.setText(transInfo.getPayeeComments());
        }
        // When the barcode image is visible, the order-number width is capped first and the copy
        // button beside the barcode is used; otherwise the standalone copy button is used. Each
        // click listener also passes the view to the analytics click instrumentation.
        if (barcodeImageView.getVisibility() == View.VISIBLE) {
            adjustOrderNoWidth();
            orderNoCopy2View.setVisibility(View.VISIBLE);
            orderNoCopy2View.setOnClickListener(view -> {
                copyOrderNo(view);
                ViewClickInstrumentation.clickOnView(view);
            });
        } else {
            orderNoCopyView.setVisibility(View.VISIBLE);
            orderNoCopyView.setOnClickListener(view -> {
                copyOrderNo(view);
                ViewClickInstrumentation.clickOnView(view);
            });
        }
    }

    private void initIntent() {
        // If this yields no record, transInfo stays null and bindTransInfo binds nothing, leaving
        // the layout's default content.
        SafeIntent optIntent = new SafeIntent(getIntent());
        transInfo = (TransInfo) optIntent.getSerializableExtra("bank_card_tran_record");
        cardName = optIntent.getStringExtra("card_name");
        refId = optIntent.getStringExtra("key_refId");
        // Both values are read once here and used only by showBarcodeDialog.
        screenWidth = DisplayUtils.a(this);
        actionBarHeight = getActionBar().getHeight();
    }

    private void initView() {
        showHead(getString(R.string.bankcard_trans_detail_title));
        if (ElderModeUtil.isElderModeActive()) {
            setContentView(R.layout.activity_trans_history_detail_elder);
        } else {
            setContentView(R.layout.activity_trans_history_detail);
        }
        UiUtil.b(findViewById(R.id.root));
        transactionTypeView = findViewById(R.id.tv_transaction_type);
        currencyView = findViewById(R.id.tv_currency);
        amountView = findViewById(R.id.tv_amount);
        emvAmountView = findViewById(R.id.tv_emv_amount);
        productNameView = findViewById(R.id.tv_transaction_product_name);
        cardNameView = findViewById(R.id.tv_card_name);
        orderNoLayout = findViewById(R.id.rl_order_no);
        orderNoView = findViewById(R.id.tv_orderno_detaile);
        sellerNameView = findViewById(R.id.tv_seller_name);

        bindDiscountViews();

        discountActivityView = findViewById(R.id.tv_discount_activity);
        discountActivityLayout = findViewById(R.id.discount_activity_layout);
        barcodeNoView = findViewById(R.id.tv_barcode_no);
        dateView = findViewById(R.id.tv_data);
        barcodeImageView = findViewById(R.id.iv_bar_code);
        emvRateView = findViewById(R.id.tv_emv_rate);
        orderNoCopyView = findViewById(R.id.tv_orderno_copy);
        orderNoCopy2View = findViewById(R.id.tv_orderno_copy2);
        transDesView = findViewById(R.id.tv_trans_des);
        barcodeLayout = findViewById(R.id.iv_bar_code_layout);
        invoiceInfoLayout = findViewById(R.id.invoiceInfo);
        // Both layouts use the ids tv_emv_rate_layout and tv_trans_des_layout, but they go into
        // different fields, so only the elder pair or only the TableRow pair is non-null; every
        // later use must test ElderModeUtil.isElderModeActive() the same way.
        if (ElderModeUtil.isElderModeActive()) {
            emvRateLayoutElder = findViewById(R.id.tv_emv_rate_layout);
            transDesLayoutElder = findViewById(R.id.tv_trans_des_layout);
        } else {
            transDesRow = findViewById(R.id.tv_trans_des_layout);
            transTypeRow = findViewById(R.id.tv_emv_rate_layout);
        }
        if (ElderModeUtil.isExtremeElderMode()) {
            // setTextSize unit 1 is TypedValue.COMPLEX_UNIT_DIP, so in extreme elder mode the main
            // amount becomes 72 dp.
            amountView.setTextSize(1, 72);
        }

        // Every value column gets the same absolute alignment, so the text lines up with the RTL
        // or LTR reading order.
        applyTextGravity(cardNameView);
        applyTextGravity(sellerNameView);
        applyTextGravity(originAmountView);
        applyTextGravity(discountAmountView);
        applyTextGravity(discountActivityView);
        applyTextGravity(transTypeView);
        applyTextGravity(refundAmountView);
        applyTextGravity(transDesView);
        applyTextGravity(emvRateView);
        applyTextGravity(dateView);
        applyTextGravity(orderNoView);
    }

    private void bindDiscountViews() {
        // Looks up the four label and value pairs that bindAmounts fills and bindTypeVisibility
        // toggles, so it must run before either of them.
        originAmountTitleView = findViewById(R.id.tv_origin_amount_name_title);
        originAmountView = findViewById(R.id.tv_origin_amount);
        discountAmountTitleView = findViewById(R.id.tv_discount_amount_name_title);
        discountAmountView = findViewById(R.id.tv_discount_amount);
        transTypeTitleView = findViewById(R.id.tv_trans_type_title);
        transTypeView = findViewById(R.id.tv_trans_type);
        refundAmountTitleView = findViewById(R.id.tv_refund_amount_title);
        refundAmountView = findViewById(R.id.tv_refund_amount);
        originAmountLayout = findViewById(R.id.tv_origin_amount_layout);
        discountAmountLayout = findViewById(R.id.tv_discount_amount_layout);
        transTypeLayout = findViewById(R.id.tv_trans_type_layout);
        refundAmountLayout = findViewById(R.id.tv_refund_amount_layout);
    }

    /**
     * Absolute RIGHT and LEFT are used here, chosen by RtlUtil.isRtlLayout() rather than by START and END.
     */
    private void applyTextGravity(TextView paramTextView) {
        if (RtlUtil.isRtlLayout()) {
            paramTextView.setGravity(Gravity.RIGHT);
        } else {
            paramTextView.setGravity(Gravity.LEFT);
        }
    }

    public final void copyOrderNo(View paramView) {
        // A repeated click on the same view id is ignored, so one tap copies and reports only
        // once.
        if (WalletDoubleClickUtil.isRepeatIntClick(paramView.getId())) {
            LogC.e(LOG_TAG, "copyTxt click too fast");
            return;
        }
        // Copying is skipped once the activity is finishing or destroyed, so no toast appears on a
        // closing page.
        if (isFinishing() || isDestroyed()) {
            LogC.e(LOG_TAG, "Activity isFinishing");
            return;
        }
        // Copies transInfo's order number, then reports the copy and confirms it with a toast.
        BankCardUtil.copyToClipboard(this, transInfo.getOrderNo());
        reportCopyEvent();
        ToastManager.showToast(this, R.string.common_copy_data_success_tips);
    }

    /**
     * Called from a pool thread, so the text is set inside runOnUiThread. When both names are
     * non-empty: equal names show the product name, a card that passes isBankCard also shows the
     * product name, and otherwise the text is issuer plus product, so issuer "A" and product "B"
     * give "AB". A missing issuer shows the product name, a missing product shows the issuer name,
     * and with both missing the text is left unchanged.
     */
    public final void updateCardNameWithProduct(final IssuerInfoItem issuer, final CardProductInfoItem product,
        final BaseCardInfo baseCardInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (product != null && !TextUtils.isEmpty(product.getProductName())) {
                    if (issuer != null && !TextUtils.isEmpty(issuer.getName())) {
                        if (TextUtils.equals(product.getProductName(), issuer.getName())) {
                            cardNameView.setText(product.getProductName());
                        } else if (isBankCard(baseCardInfo, product.getProductName())) {
                            cardNameView.setText(product.getProductName());
                        } else {
                            cardNameView.setText(issuer.getName() + product.getProductName());
                        }
                    } else {
                        cardNameView.setText(product.getProductName());
                    }
                } else if (issuer != null && !TextUtils.isEmpty(issuer.getName())) {
                    cardNameView.setText(issuer.getName());
                }
            }
        });
    }

    /**
     * Runs its body on the UI thread and needs a non-empty cardName, which loadCardInfoAsync
     * checks before calling, because isBankCard calls contains on it. When the issuer name differs
     * from cardName, a bank card gets the composed name from setCardNameByInfo and any other card
     * gets issuer plus cardName; a matching or missing issuer name shows cardName alone.
     */
    public final void updateCardNameWithIssuer(final IssuerInfoItem issuerInfoItem, final BaseCardInfo cardInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (issuerInfoItem != null && !TextUtils.isEmpty(issuerInfoItem.getName())) {
                    if (!TextUtils.equals(cardName, issuerInfoItem.getName())) {
                        if (isBankCard(cardInfo, cardName)) {
                            setCardNameByInfo(cardInfo);
                        } else {
                            cardNameView.setText(issuerInfoItem.getName() + cardName);
                        }
                    } else {
                        cardNameView.setText(cardName);
                    }
                } else {
                    cardNameView.setText(cardName);
                }
            }
        });
    }

    // Inserts two spaces after each of the first three groups of four characters.
    public final String formatCardNumber(String stringBuilder) {
        StringBuilder sb = null;

        try {
            // A null argument throws NullPointerException from the StringBuilder constructor,
            // which the catch block below does not cover.
            sb = new StringBuilder(stringBuilder);

            for (int loop = 1; loop < CARD_NUMBER_GROUP_LENGTH; loop++) {
                // The insert positions are 4, 10 and 16 because each earlier insertion adds two
                // characters, so "1234567890123456" becomes "1234  5678  9012  3456".
                sb.insert(CARD_NUMBER_GROUP_LENGTH * loop + 2 * (loop - 1), "  ");
            }
        } catch (StringIndexOutOfBoundsException exception) {
            LogC.c(LOG_TAG, "Exception is getContainSpaceNumber", false);
        }
        return sb != null ? sb.toString() : null;
    }

    public final String getOriginalAmountText() {
        // calculate amount plus the discount to get original amount.
        float amount = StringUtil.parseFloat(transInfo.getAmount(), 0.0F)
            + StringUtil.parseFloat(transInfo.getDiscount(), 0.0F);
        // Both values are parsed with 0.0F as the fallback argument; amount "10.00" and discount
        // "2.50" sum to 12.5, which becomes "12.5" before BeSweptUtil.formatTransAmount formats it
        // for the record.
        String originAmountValue = String.valueOf(amount);
        return BeSweptUtil.formatTransAmount(transInfo, originAmountValue);
    }

    /**
     * Hides the barcode number, image and container together. It is used for records with no order
     * number, for order numbers shown as text, and for EMV records.
     */
    public final void hideBarcodeViews() {
        barcodeNoView.setVisibility(View.GONE);
        barcodeImageView.setVisibility(View.GONE);
        barcodeLayout.setVisibility(View.GONE);
    }

    public final void reportCopyEvent() {
        // The same event name goes through both WalletHiAnalytics calls, each with its own empty
        // map.
        WalletHiAnalytics.t(0, ORDER_COPY_EVENT, new LinkedHashMap<>());
        WalletHiAnalytics.y(0, ORDER_COPY_EVENT, new LinkedHashMap<>());
    }

    public final void adjustOrderNoWidth() {
        // Returns early unless all three views exist, the barcode image is visible and elder mode
        // is off, so the width cap applies only to the standard layout with a barcode.
        if (orderNoCopy2View == null || barcodeNoView == null || barcodeImageView == null) {
            return;
        }
        if (barcodeImageView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (ElderModeUtil.isElderModeActive()) {
            return;
        }
        // The label is set before measuring so the measured width matches the text actually shown.
        orderNoCopy2View.setText(R.string.qrcode_result_text_copy);
        // UNSPECIFIED specs let the button report its natural, unconstrained size.
        int spec1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int spec2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        orderNoCopy2View.measure(spec1, spec2);
        int width = orderNoCopy2View.getMeasuredWidth();
        // The cap is screen width minus button width minus the UiUtil.dpToPx value for
        // ORDER_NO_RESERVED_DP; with a 1080 px screen, a 120 px button and 270 px reserved, the
        // limit is 690 px.
        barcodeNoView.setMaxWidth(ScreenUtil.f(getApplication()) - width
            - UiUtil.dpToPx(getApplication(), ORDER_NO_RESERVED_DP));
    }

    public final void bindOrderNo() {
        // An empty order number, "_" and "null" all count as absent, which hides the order row and
        // every barcode view.
        if (transInfo == null || TextUtils.isEmpty(transInfo.getOrderNo())
            || transInfo.getOrderNo().equals("_") || transInfo.getOrderNo().equals("null")) {
            orderNoLayout.setVisibility(View.GONE);
            hideBarcodeViews();
        } else {
            // generateBarcode draws only while the image view is visible, so here it depends on
            // the view's state before the sub-channel check below may hide it.
            generateBarcode();
            // In dark theme the barcode gets a fixed qr_union_bg background; otherwise any
            // background is cleared.
            if (BaseActionBarUtil.isDarkTheme(this)) {
                barcodeImageView.setBackground(new ColorDrawable(getResources().getColor(R.color.qr_union_bg)));
            } else {
                barcodeImageView.setBackground(null);
            }
            // Tapping the barcode opens an enlarged dialog for the same order number.
            barcodeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View paramView) {
                    showBarcodeDialog(transInfo.getOrderNo());
                    ViewClickInstrumentation.clickOnView(paramView);
                }
            });

            barcodeNoView.setText(transInfo.getOrderNo());
            // The content description wraps the number in parentheses, so "123" is read as
            // "(123)".
            barcodeNoView.setContentDescription("(" + transInfo.getOrderNo() + ")");
            // Only sub-channel "02" records that are not PAY01 keep the barcode; every other
            // record shows the number as plain text in orderNoView and hides the barcode views.
            if (TextUtils.isEmpty(transInfo.getSubChannel()) || !TextUtils
                .equals(transInfo.getSubChannel(), "02")
                || TextUtils.equals(transInfo.getTransType(), "PAY01")) {
                orderNoView.setText(transInfo.getOrderNo());
                hideBarcodeViews();
            } else {
                barcodeLayout.setVisibility(View.VISIBLE);
            }
            // The row itself is visible in both branches.
            orderNoLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void generateBarcode() {
        // Nothing is drawn while the image view is hidden, so a later onConfigurationChanged call
        // rebuilds only a visible barcode.
        if (barcodeImageView == null || barcodeImageView.getVisibility() != View.VISIBLE) {
            return;
        }
        HwColumnSystem hwColumnSystem = new HwColumnSystem(this);
        hwColumnSystem.F(3);
        int width;
        // The height always comes from the dimension resource. When UiUtil.E returns 1, the width
        // comes from HwColumnSystem, using r(8) when z() is 12 and r(6) otherwise; in every other
        // case it comes from a fixed dimension.
        int height = getResources().getDimensionPixelSize(R.dimen.barcode_trans_detail_height);
        if (1 == UiUtil.E(this)) {
            if (hwColumnSystem.z() == 12) {
                width = (int) hwColumnSystem.r(8);
            } else {
                width = (int) hwColumnSystem.r(6);
            }
        } else {
            width = getResources().getDimensionPixelSize(R.dimen.barcode_trans_detail_width);
        }
        // Each call replaces barcodeBitmap with a new bitmap for the current order number.
        barcodeBitmap = QrCodeUtils.createOneDCode(transInfo.getOrderNo(), width, height);
        barcodeImageView.setImageBitmap(barcodeBitmap);
    }

    /**
     * Only cards whose nickname is "2" get the composed name, built from the bank name, an optional
     * English name and o() inside full-width parentheses; all other cards fall back to cardName.
     */
    public final void setCardNameByInfo(BaseCardInfo baseCardInfo) {
        if ("2".equals(baseCardInfo.getCardNickname())) {
            String enBankname = Router.getBaseHuaweiCardManager(mContext).getCardSignature(mContext,
                baseCardInfo.getBankIssuerId(), baseCardInfo.getCardNickname());
            String bankName = ConvergenceUtil.getHuaweiCard(baseCardInfo.getBankIssuerId());
            if (!TextUtils.isEmpty(enBankname)) {
                // With bank name B, signature E and description D the text is "B E（D）"; without a
                // signature it is "B（D）".
                bankName = bankName + " " + enBankname + "（" + baseCardInfo.getCardDesc() + "）";
            } else {
                bankName = bankName + "（" + baseCardInfo.getCardDesc() + "）";
            }
            cardNameView.setText(bankName);
        } else {
            cardNameView.setText(cardName);
        }
    }

    public final void loadCardName() {
        // Without a reference id there is no card to look up, so only the intent's name is used,
        // and nothing is set when that name is empty too.
        if (TextUtils.isEmpty(refId)) {
            if (!TextUtils.isEmpty(cardName)) {
                cardNameView.setText(cardName);
            }

            return;
        }

        // This lookup runs on the calling thread, the UI thread when reached from onCreate; only
        // the issuer and product lookups below move to a pool thread.
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(mContext)
            .getCardInfoByRefId(refId);
        if (baseCardInfo == null) {
            if (!TextUtils.isEmpty(cardName)) {
                cardNameView.setText(cardName);
            }

            return;
        }
        // A card with an issuer id takes the issuer-based path; otherwise only the product name is
        // looked up.
        if (!TextUtils.isEmpty(baseCardInfo.getIssuerId())) {
            loadCardInfoAsync(baseCardInfo);
        } else {
            loadProductNameAsync(baseCardInfo);
        }
    }

    public final boolean isBankCard(BaseCardInfo baseCardInfo, String str) {
        // Counts a card as a bank card when the name contains the literal 银行 or the nickname is
        // "2"; str must be non-null because contains is called on it.
        return (str.contains("银行")) || ("2".equals(baseCardInfo.getCardNickname()));
    }

    public final void bindAmounts() {
        // Both row pairs are filled here whatever the type; bindTypeVisibility hides the pair that
        // does not apply.
        String handledDiscount = BeSweptUtil.formatTransAmount(transInfo, transInfo.getDiscount());
        discountAmountView.setText(handledDiscount);
        originAmountView.setText(getOriginalAmountText());
        transTypeTitleView.setText(getString(R.string.bankcard_receive_code_trans_type));
        transTypeView.setText(ResourceUtil.getString17("huaweicard_bill_refund"));
        refundAmountTitleView.setText(ResourceUtil.getString17("transportation_refund_money_des"));
        // The refund value reuses getOriginalAmountText, so a refund shows amount plus discount.
        refundAmountView.setText(getOriginalAmountText());
    }

    public final void bindEmvAmounts() {
        // Only records whose emvCodeFlag is exactly "true" switch to the account-currency view;
        // all others hide the rate row.
        if (TextUtils.equals(transInfo.getEmvCodeFlag(), "true")) {
            Currency accCurrency = CurrencyUtil.getCurrencyByCode(transInfo.getCdhdCurrCd());
            Currency originCurrency = CurrencyUtil.getCurrencyByCode(transInfo.getCurrencyCode());
            // If either currency code does not resolve, every view keeps what earlier binding set,
            // and the rate row is neither shown nor hidden.
            if (accCurrency != null && originCurrency != null) {
                String currencyStr =
                    TransactionTypeUtil.getTransAmountWithSign("", transInfo.getTransType())
                        + CurrencyUtil.getCurrencySymbol(mContext,
                        accCurrency.getCurrencyCode());
                // The headline now shows the account currency and cdhdAmt, while the record's own
                // converted amount moves into parentheses in emvAmountView.
                currencyView.setText(currencyStr);
                amountView.setText(MoneyUtils.formatAmount(transInfo.getCdhdAmt()));
                String emvAmount = "(" + CurrencyUtil.formatAmountWithSymbol(mContext,
                    BeSweptUtil.convertAmount(transInfo.getAmount(), transInfo.getConvRt()),
                    transInfo.getCurrencyCode(), false) + ")";
                emvAmountView.setText(emvAmount);
                emvAmountView.setVisibility(View.VISIBLE);
                String originAmount;
                // When StringUtil.isEmpty accepts origTxnAmt, the transaction amount is shown as the
                // original amount.
                if (StringUtil.isEmpty(transInfo.getOrigTxnAmt(), true)) {
                    originAmount = CurrencyUtil.formatAmountWithSymbol(mContext,
                        BeSweptUtil.convertAmount(transInfo.getAmount(),
                            transInfo.getConvRt()),
                        transInfo.getCurrencyCode(), false);
                } else {
                    originAmount = CurrencyUtil.formatAmountWithSymbol(mContext,
                        BeSweptUtil.convertAmount(transInfo.getOrigTxnAmt(),
                            transInfo.getConvRt()),
                        transInfo.getCurrencyCode(), false);
                }

                originAmountView.setText(originAmount);
                // With an English default locale, a USD origin, a EUR account and a changeRate
                // result R, the text reads "1US Dollar=" then R then "Euro", with no spaces.
                String emvRate = "1" + originCurrency.getDisplayName(Locale.getDefault()) + "="
                    + BeSweptUtil.changeRate(transInfo
                    .getCdhdConvRt()) + accCurrency.getDisplayName(Locale.getDefault());
                emvRateView.setText(emvRate);
                // The discount is reformatted in the record's currency, replacing the text that
                // bindAmounts set.
                String discount = CurrencyUtil.formatAmountWithSymbol(mContext,
                    BeSweptUtil.convertAmount(transInfo.getDiscount(),
                        transInfo.getConvRt()),
                    transInfo.getCurrencyCode(), false);
                discountAmountView.setText(discount);
                // The order number is shown as plain text here even when bindOrderNo chose the
                // barcode, because the barcode views are hidden next and the row is forced
                // visible.
                if (!StringUtil.isEmpty(transInfo.getOrderNo(), true)) {
                    orderNoView.setText(transInfo.getOrderNo());
                }
                orderNoLayout.setVisibility(View.VISIBLE);
                hideBarcodeViews();
                if (ElderModeUtil.isElderModeActive()) {
                    emvRateLayoutElder.setVisibility(View.VISIBLE);
                } else {
                    transTypeRow.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (ElderModeUtil.isElderModeActive()) {
                emvRateLayoutElder.setVisibility(View.GONE);
            } else {
                transTypeRow.setVisibility(View.GONE);
            }
        }
    }

    public final void loadCardInfoAsync(final BaseCardInfo baseCardInfo) {
        WalletRunnable runnable = new WalletRunnable() {
            @Override
            public void run() {
                // Runs on a pool thread; the issuer is looked up by getIssuerId, while the product
                // lookup below uses getBankIssuerId.
                IssuerInfoItem issuer = Router.getCardAndIssuerInfoCache(mContext)
                    .getIssuerInfo(baseCardInfo.getIssuerId());

                // A non-empty cardName selects the issuer path, which requires it; otherwise the
                // issuer and product names are combined.
                if (!TextUtils.isEmpty(cardName)) {
                    updateCardNameWithIssuer(issuer, baseCardInfo);
                } else {
                    CardProductInfoItem product =
                        Router.getCardAndIssuerInfoCache(mContext).getCardProductInfo(baseCardInfo.getBankIssuerId());
                    updateCardNameWithProduct(issuer, product, baseCardInfo);
                }
            }
        };
        // Both update methods post back to the UI thread, so the lookups here never touch views
        // directly.
        ThreadPoolFactory.executeByType(10010, LOG_TAG,
            "dealWithQuickCard", runnable);
    }

    public final void loadProductNameAsync(final BaseCardInfo baseCardInfo) {
        // A card name from the intent takes precedence; otherwise a product lookup needs a bank
        // issuer id, and with neither the text stays as it was.
        if (!TextUtils.isEmpty(cardName)) {
            cardNameView.setText(cardName);
        } else if (!TextUtils.isEmpty(baseCardInfo.getBankIssuerId())) {
            WalletRunnable runnable = new WalletRunnable() {
                private void showProductName(CardProductInfoItem cardProductInfoItem) {
                    if (cardProductInfoItem != null) {
                        if (!TextUtils.isEmpty(cardProductInfoItem.getProductName())) {
                            cardNameView.setText(cardProductInfoItem.getProductName());
                        }
                    }
                }

                @Override
                public void run() {
                    final CardProductInfoItem item = Router.getCardAndIssuerInfoCache(mContext)
                        .getCardProductInfo(baseCardInfo.getBankIssuerId());
                    // The cache read happens on the pool thread and only the view update is posted
                    // to the UI thread; a null item or an empty product name leaves the text
                    // unchanged.
                    runOnUiThread(() -> showProductName(item));
                }
            };
            ThreadPoolFactory.executeByType(10010, LOG_TAG,
                "cacheCardProductInfoItem", runnable);
        }
    }

    public final void bindTypeVisibility(String transType) {
        // PAY01 shows the trans type and refund rows and hides the discount and origin rows; every
        // other type, including null, shows the reverse.
        boolean isRefund = TextUtils.equals(transType, "PAY01");
        discountAmountLayout.setVisibility(isRefund ? View.GONE : View.VISIBLE);
        originAmountLayout.setVisibility(isRefund ? View.GONE : View.VISIBLE);
        transTypeLayout.setVisibility(isRefund ? View.VISIBLE : View.GONE);
        refundAmountLayout.setVisibility(isRefund ? View.VISIBLE : View.GONE);
    }

    public void showBarcodeDialog(String paramString) {
        // The dialog is placed using the image's current x and y and the sum of actionBarHeight
        // and screenWidth captured in initIntent.
        if (barcodeImageView == null) {
            return;
        }
        BarCodeImageDialog barCodeImageDialog =
            new BarCodeImageDialog(this, 1);
        barCodeImageDialog.onPositionReceived(barcodeImageView.getX(),
            barcodeImageView.getY(), actionBarHeight + screenWidth, paramString);
        barCodeImageDialog.showDialog();
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);
        // Rebuilds the barcode for the new size before the width cap is recomputed from the new
        // screen width.
        generateBarcode();
        adjustOrderNoWidth();
    }

    @Override
    public void setReportData(Map<String, String> paramMap) {
        super.setReportData(paramMap);
        // Adds the cardType and issue_id keys only when a record was loaded, after the base class
        // has filled the map.
        if (transInfo != null) {
            paramMap.put("cardType", "");
            paramMap.put("issue_id", "");
        }
    }
}
