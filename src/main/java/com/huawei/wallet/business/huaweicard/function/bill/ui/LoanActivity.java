/*
 * Shows up to two cash-loan products for the bank named in the launching intent, and opens the
 * matching web page when the user taps one. On start, initView binds and styles the views, fills
 * the cards from an encrypted per-bank cache, and asks the qualification presenter for fresh data.
 * That reply is cached and rebound through bindProducts. The bind methods also set
 * isWonderfulLoan, which the click handlers read to choose the product code sent to the URL
 * presenter. A single requestInFlight flag allows one URL request at a time; either URL callback
 * clears it and then opens the redirect page, a scheme or an error dialog.
 */
package com.huawei.wallet.business.huaweicard.function.bill.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.jumpclick.JumpClickBean;
import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.bill.utils.BankCashAndLoanHelper;
import com.huawei.wallet.business.huaweicard.function.bill.utils.DisplayDisCountUtil;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardGetUrlPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.response.UrlFetchResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardGetUrlView;
import com.huawei.wallet.business.huaweicard.function.repay.model.CashInstallmentInfo;
import com.huawei.wallet.business.huaweicard.function.repay.model.CashInstallmentQueryResult;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.CashQualificationQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.CashQualificationQueryView;
import com.huawei.wallet.business.huaweicard.function.repay.request.CashInstallmentQualificationRequset;
import com.huawei.wallet.business.huaweicard.function.repay.response.CashInstallmentQualificationResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

/**
 * Acts as the view for both presenters. URL results arrive through the HuaweiCardGetUrlView
 * callbacks and qualification results through the CashQualificationQueryView callbacks.
 */
public class LoanActivity extends BaseMvpActivity implements HuaweiCardGetUrlView, CashQualificationQueryView {
    /**
     * Fallback deep links passed to the URL presenter. The CITIC link goes only with the two CITIC
     * codes, and the CGB link with every other product code.
     */
    public static final String CGB_LOAN_URL = "wallet://app.example/openwallet?action=com.huawei.huaweicard.intent.action.Loan&bankId=CGB";
    public static final String CITIC_LOAN_URL = "wallet://app.example/openwallet?action=com.huawei.huaweicard.intent.action.Loan&bankId=CITIC";
    /**
     * Value loadSchemeUri keeps when the dictionary has no scheme_uri entry; until that background
     * load finishes, scheme stays empty.
     */
    public static final String DEFAULT_SCHEME = "wonderful";
    /**
     * Scale for formatDiscount; the bind methods pass the literal 10, which is the same value.
     */
    public static final int DISCOUNT_SCALE = 10;
    /**
     * Request code of the URL error dialog; showUrlError passes the same value, 1000, as a
     * literal.
     */
    public static final int ERROR_DIALOG_CODE = 1000;
    public static final String FUNCTION_NAME_EXTRA = "function_name";
    /**
     * Flag strings for isAllowInstalment and instalmentRecord; bindProducts and the bind methods
     * compare against the literals "0" and "1" that these constants hold.
     */
    public static final String INSTALMENT_NO = "0";
    public static final String INSTALMENT_YES = "1";
    public static final String RECORD_NO = "0";
    public static final String RECORD_YES = "1";
    public static final String ZERO_INTEREST_RATE = "0";
    /**
     * productType value that selects the wonderful-loan branch in the bind methods; any other
     * value takes the non-wonderful branch.
     */
    public static final String PRODUCT_TYPE_WONDERFUL_LOAN = "1";
    /**
     * Service type sent with every URL request, passed there as the literal "9".
     */
    public static final String SERVICE_TYPE_LOAN = "9";
    public static final String TAG;
    /**
     * Horizontal margin in dp subtracted from the screen width in adjustProductLayouts, where the
     * literal 70.0f has the same value.
     */
    public static final int TITLE_MARGIN_DP = 70;
    public ImageView firstProductBackground;
    public HwButton firstProductButton;
    public TextView firstProductDiscount;
    public TextView firstProductDetails;
    public TextView firstProductAmount;
    public TextView firstProductBenefit;
    public LinearLayout firstProductAmountLayout;
    public LinearLayout firstProductAmountSonLayout;
    public ImageView firstProductLeftIcon;
    public View firstProductLine;
    public TextView firstProductName;
    public ImageView firstProductPerfectIcon;
    public ImageView firstProductRightIcon;
    public HwButton firstProductRecordButton;
    public TextView firstProductIntroduction;
    /**
     * Decides which product code each button requests, and is overwritten by whichever bind method
     * ran last. First-card binds set it when the first card's product is type "1"; second-card
     * binds set it when the second card's product is not type "1". In both cases true makes the
     * first card send the wonderful-loan codes and the second card the fund codes. Defaults to
     * true before any data arrives.
     */
    public boolean isWonderfulLoan = true;
    /**
     * Product list from the most recent qualification response, set in onQualificationSuccess.
     */
    public List<CashInstallmentInfo> installmentInfos;
    public HCardGetUrlPresenterImpl urlPresenter;
    public LinearLayout secondProductAmountLayout;
    public LinearLayout secondProductAmountSonLayout;
    public ImageView secondProductLeftIcon;
    public View secondProductLine;
    public ImageView secondProductRightIcon;
    public TextView secondProductAmount;
    public TextView secondProductBenefit;
    public HwButton secondProductButton;
    public TextView secondProductDiscount;
    public TextView secondProductDetails;
    public HwButton secondProductRecordButton;
    public LinearLayout secondProductLayout;
    public TextView secondProductName;
    public TextView secondProductIntroduction;
    /**
     * Jump scheme written on a pool thread by loadSchemeUri and read by openJumpScheme; empty
     * until that load completes.
     */
    public String scheme = "";
    /**
     * Page title from the intent or the cash-advance string; getWebTitle also returns it for
     * product codes it does not recognise.
     */
    public String title;
    public CashQualificationQueryPresenter qualificationPresenter;
    public ImageView secondProductBackground;
    /**
     * Cached result read in initData, which reads the cache only while this is null.
     */
    public CashInstallmentQueryResult queryResult;
    public ImageView secondProductPerfectIcon;
    /**
     * Product codes sent to the URL presenter and matched again in getWebTitle when the callback's
     * service type comes back. The *_RECORD_CODE values are sent from the record buttons, the
     * others from the apply buttons.
     */
    public static final String WONDERFUL_LOAN_CODE = "108";
    public static final String FUND_CODE = "109";
    public static final String CITIC_PRODUCT_CODE = "11";
    public static final String WONDERFUL_RECORD_CODE = "110";
    public static final String FUND_RECORD_CODE = "111";
    public static final String CITIC_RECORD_CODE = "12";
    /**
     * True from the moment a URL request is sent until a URL callback arrives, so taps on any
     * product or record button are ignored meanwhile. Cleared at once when an unknown bank means
     * no request is sent.
     */
    public boolean requestInFlight = false;

    static {
        TAG = "LoanActivity";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_loan;
    }

    @Override
    public void addPresenters() {
        // Each presenter is created only once, so a repeated call passes the same instances to
        // addPresenter again.
        if (this.urlPresenter == null) {
            this.urlPresenter = new HCardGetUrlPresenterImpl(this, this);
        }
        addPresenter(this.urlPresenter);
        if (this.qualificationPresenter == null) {
            this.qualificationPresenter = new CashQualificationQueryPresenter();
        }
        addPresenter(this.qualificationPresenter);
    }

    @Override
    @NonNull
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        initView();
    }

    private void initView() {
        SafeIntent intent = new SafeIntent(getIntent());
        // A missing or empty function_name extra falls back to the cash-advance string as the
        // title.
        this.title = intent.getStringExtra("function_name");
        if (TextUtils.isEmpty(this.title)) {
            this.title = getString(R.string.huaweicard_loan_cash_advance);
        }
        setTitle(this.title);
        this.firstProductBackground = (ImageView) findViewById(R.id.first_product_background);
        this.secondProductBackground = (ImageView) findViewById(R.id.second_product_background);
        this.firstProductName = (TextView) findViewById(R.id.first_product_name);
        this.firstProductBenefit = (TextView) findViewById(R.id.first_product_benefit);
        this.firstProductAmount = (TextView) findViewById(R.id.first_product_amount);
        this.firstProductDetails = (TextView) findViewById(R.id.first_product_details);
        this.firstProductRecordButton = (HwButton) findViewById(R.id.first_product_record);
        this.firstProductButton = (HwButton) findViewById(R.id.tv_first_product_button);
        this.firstProductDiscount = (TextView) findViewById(R.id.loan_one_discount);
        this.firstProductPerfectIcon = (ImageView) findViewById(R.id.first_product_icon_perfect);
        this.firstProductLine = findViewById(R.id.first_product_line);
        // Apply and record buttons on both cards all route to onClick on this activity.
        this.firstProductRecordButton.setOnClickListener(this);
        this.firstProductButton.setOnClickListener(this);
        this.firstProductLeftIcon = (ImageView) findViewById(R.id.ic_first_product_left);
        this.firstProductRightIcon = (ImageView) findViewById(R.id.ic_first_product_right);
        this.firstProductAmountLayout = (LinearLayout) findViewById(R.id.first_product_amount_edged);
        this.firstProductAmountSonLayout = (LinearLayout) findViewById(R.id.first_product_amount_son_edged);
        this.firstProductIntroduction = (TextView) findViewById(R.id.first_product_introduction);
        this.secondProductName = (TextView) findViewById(R.id.second_product_name);
        this.secondProductBenefit = (TextView) findViewById(R.id.second_product_benefit);
        this.secondProductAmount = (TextView) findViewById(R.id.second_product_amount);
        this.secondProductDetails = (TextView) findViewById(R.id.second_product_details);
        this.secondProductRecordButton = (HwButton) findViewById(R.id.second_product_record);
        this.secondProductButton = (HwButton) findViewById(R.id.tv_second_product_button);
        this.secondProductDiscount = (TextView) findViewById(R.id.second_product_discount);
        this.secondProductPerfectIcon = (ImageView) findViewById(R.id.second_product_icon_perfect);
        this.secondProductLayout = (LinearLayout) findViewById(R.id.second_product);
        this.secondProductLine = findViewById(R.id.second_product_line);
        this.secondProductRecordButton.setOnClickListener(this);
        this.secondProductButton.setOnClickListener(this);
        this.secondProductLeftIcon = (ImageView) findViewById(R.id.ic_second_product_left);
        this.secondProductRightIcon = (ImageView) findViewById(R.id.ic_second_product_right);
        this.secondProductAmountLayout = (LinearLayout) findViewById(R.id.second_product_amount_edged);
        this.secondProductAmountSonLayout = (LinearLayout) findViewById(R.id.second_product_amount_son_edged);
        this.secondProductIntroduction = (TextView) findViewById(R.id.second_product_introduction);
        ((TextView) findViewById(R.id.copyright)).setText(getString(getResources().getIdentifier("paychange_bottom_service_desc", "string", this.mContext.getPackageName()), new Object[]{HuaweiCardUiUtil.getBankName(getContext(), getIntentBankId())}));
        // Order matters here. initData binds any cached product text before adjustProductLayouts
        // measures the rows, so the measured widths include that text. Data bound later by
        // onQualificationSuccess does not trigger a new measurement.
        applyProductStyles();
        initData();
        startSchemeQuery();
        adjustProductLayouts();
        bindBankActions();
    }

    private void applyProductStyles() {
        // Background images are fetched from cloud resource URLs, with the fetched data cached on
        // disk and a transparent placeholder shown while loading.
        WalletImageLoader.loadImage(new WalletImageRequest("LoanActivity_loadImage_firstProductBackground", getContext(), this.firstProductBackground).setUrl(HuaweiCardCloudRes.loanBackgroundOneImage).setRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.color.transpaent)));
        WalletImageLoader.loadImage(new WalletImageRequest("LoanActivity_loadImage_secondProductBackground", getContext(), this.secondProductBackground).setUrl(HuaweiCardCloudRes.loanBackgroundTwoImage).setRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.color.transpaent)));
        // In RTL layouts the decorative images are mirrored by a 180-degree rotation about the Y
        // axis, and the discount badges get a mirrored background.
        if (RtlUtil.isRtlLayout()) {
            this.firstProductDiscount.setBackgroundResource(R.drawable.discount_mirror_bg);
            this.firstProductRightIcon.setRotationY(180.0f);
            this.firstProductLeftIcon.setRotationY(180.0f);
            this.firstProductBackground.setRotationY(180.0f);
            this.secondProductDiscount.setBackgroundResource(R.drawable.discount_mirror_bg);
            this.secondProductRightIcon.setRotationY(180.0f);
            this.secondProductLeftIcon.setRotationY(180.0f);
            this.secondProductBackground.setRotationY(180.0f);
        }
        // Dark theme hides both background images and swaps the corner icons, record-button
        // backgrounds, perfect-icon tint and divider colour for dark variants.
        if (BaseActionBarUtil.isDarkTheme(getContext())) {
            this.firstProductBackground.setVisibility(View.GONE);
            this.secondProductBackground.setVisibility(View.GONE);
            this.firstProductLeftIcon.setImageResource(R.drawable.ic_radius_left_dark);
            this.firstProductRightIcon.setImageResource(R.drawable.ic_radius_right_dark);
            this.secondProductLeftIcon.setImageResource(R.drawable.ic_radius_left_dark);
            this.secondProductRightIcon.setImageResource(R.drawable.ic_radius_right_dark);
            this.firstProductRecordButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.detail_loan_function_bg_dark));
            this.secondProductRecordButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.detail_loan_function_bg_dark));
            this.firstProductPerfectIcon.setImageDrawable(UiUtil.getTintedDrawable(this, R.drawable.perfect, getResources().getColor(R.color.emui_color_primary_dark)));
            this.secondProductPerfectIcon.setImageDrawable(UiUtil.getTintedDrawable(this, R.drawable.perfect, getResources().getColor(R.color.emui_color_primary_dark)));
            this.firstProductLine.setBackgroundColor(getResources().getColor(R.color.huaweicard_financing_divider_dark));
            this.secondProductLine.setBackgroundColor(getResources().getColor(R.color.huaweicard_financing_divider_dark));
        }
    }

    // Stacks the amount and record button vertically when they do not fit side by side.
    private void adjustProductLayouts() {
        // Available width is the screen width minus 70 dp. Example: on a 1080 px screen at density
        // 3, 70 dp is 210 px, so maxWidth is 870; an amount block of 600 px plus a 300 px record
        // button totals 900, and that row is stacked vertically.
        int maxWidth = HuaweiCardUiUtil.getScreenWidth(getContext()) - UiUtil.dp2px(getContext(), 70.0f);
        // WRAP_CONTENT (-2) width and height with weight 1, so the amount block takes the
        // remaining row width when it stays horizontal; one instance is given to both cards.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2, 1.0f);
        // measure(0, 0) passes UNSPECIFIED specs, so each view reports its natural width
        // regardless of its parent.
        this.firstProductRecordButton.measure(0, 0);
        this.firstProductAmountLayout.measure(0, 0);
        this.firstProductAmountSonLayout.measure(0, 0);
        if (this.firstProductAmountSonLayout.getMeasuredWidth() + this.firstProductRecordButton.getMeasuredWidth() > maxWidth) {
            // Orientation 1 is LinearLayout.VERTICAL.
            this.firstProductAmountLayout.setOrientation(1);
        } else {
            this.firstProductAmountSonLayout.setLayoutParams(layoutParams);
        }
        this.secondProductRecordButton.measure(0, 0);
        this.secondProductAmountLayout.measure(0, 0);
        this.secondProductAmountSonLayout.measure(0, 0);
        if (this.secondProductAmountSonLayout.getMeasuredWidth() + this.secondProductRecordButton.getMeasuredWidth() > maxWidth) {
            this.secondProductAmountLayout.setOrientation(1);
        } else {
            this.secondProductAmountSonLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Passes each apply button, together with the view next to it, to the helper's margin
     * adjustment: the discount badge for the first card and the details text for the second.
     */
    public final void bindBankActions() {
        BankCashAndLoanHelper.getInstance().adjustButtonMargin(this.firstProductButton, this.firstProductDiscount, getContext());
        BankCashAndLoanHelper.getInstance().adjustButtonMargin(this.secondProductButton, this.secondProductDetails, getContext());
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        // Offline taps only show the no-network toast, and rapid repeat taps are dropped before
        // any request method runs.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            BaseLibUtil.showNoNetworkToast(getContext());
            ViewClickInstrumentation.clickOnView(v);
        } else if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.info(TAG, "Loan setOnItemClickListener, too fast", false);
            ViewClickInstrumentation.clickOnView(v);
        } else {
            int id = v.getId();
            if (id == R.id.tv_first_product_button) {
                requestFirstProductUrl();
            } else if (id == R.id.first_product_record) {
                requestFirstRecordUrl();
            } else if (id == R.id.tv_second_product_button) {
                requestSecondProductUrl();
            } else if (id != R.id.second_product_record) {
                LogHuaweiCard.warn(TAG, "Unknown click Id", false);
            } else {
                requestSecondRecordUrl();
            }
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    /**
     * Apply button of the first card. With isWonderfulLoan true it requests the wonderful-loan
     * code. Otherwise the code depends on the bank: FUND_CODE for CGB, CITIC_PRODUCT_CODE for
     * CITIC. Each request is paired with a BI click event.
     */
    public final void requestFirstProductUrl() {
        if (this.requestInFlight) {
            return;
        }
        this.requestInFlight = true;
        if (this.isWonderfulLoan) {
            this.urlPresenter.fetchUrlByParams(getIntentBankId(), "9", WONDERFUL_LOAN_CODE, "", CGB_LOAN_URL, WONDERFUL_LOAN_CODE);
            BusinessBiUtil.reportBiWithExtras(this, "action_wonderful_loan_click", getIntentBankId(), null);
            return;
        }
        String bankId = getIntentBankId();
        switch (bankId) {
            case "CGB":
                this.urlPresenter.fetchUrlByParams(getIntentBankId(), "9", FUND_CODE, "", CGB_LOAN_URL, FUND_CODE);
                BusinessBiUtil.reportBiWithExtras(this, "action_financial_intelligence_fund_click", getIntentBankId(), null);
                break;
            case "CITIC":
                this.urlPresenter.fetchUrlByParams(getIntentBankId(), "9", CITIC_PRODUCT_CODE, "", CITIC_LOAN_URL, CITIC_PRODUCT_CODE);
                BusinessBiUtil.reportBiWithExtras(this, "action_financial_intelligence_fund_click", getIntentBankId(), null);
                break;
            // Unknown banks send nothing, so the flag is cleared here; without this, no callback
            // would ever reset it and every later tap would be ignored.
            default:
                LogC.e(TAG, "Unknown BankID:" + getIntentBankId());
                this.requestInFlight = false;
                break;
        }
    }

    /**
     * Record button of the first card. It makes the same choice as requestFirstProductUrl but with
     * the record codes 110, 111 or 12.
     */
    public final void requestFirstRecordUrl() {
        if (this.requestInFlight) {
            return;
        }
        this.requestInFlight = true;
        if (this.isWonderfulLoan) {
            this.urlPresenter.fetchUrlByParams(getIntentBankId(), "9", WONDERFUL_RECORD_CODE, "", CGB_LOAN_URL, WONDERFUL_RECORD_CODE);
            BusinessBiUtil.reportBiWithExtras(this, "action_wonderful_loan_record_click", getIntentBankId(), null);
            return;
        }
        String bankId = getIntentBankId();
        switch (bankId) {
            case "CGB":
                this.urlPresenter.fetchUrlByParams(getIntentBankId(), "9", FUND_RECORD_CODE, "", CGB_LOAN_URL, FUND_RECORD_CODE);
                BusinessBiUtil.reportBiWithExtras(this, "action_financial_intelligence_fund_record_click", getIntentBankId(), null);
                break;
            case "CITIC":
                this.urlPresenter.fetchUrlByParams(getIntentBankId(), "9", CITIC_RECORD_CODE, "", CITIC_LOAN_URL, CITIC_RECORD_CODE);
                BusinessBiUtil.reportBiWithExtras(this, "action_financial_intelligence_fund_record_click", getIntentBankId(), null);
                break;
            // As in requestFirstProductUrl, the flag is cleared because no request was sent.
            default:
                LogC.e(TAG, "Unknown BankID:" + getIntentBankId());
                this.requestInFlight = false;
                break;
        }
    }

    /**
     * Apply button of the second card. It has no bank switch and always uses the CGB link: the
     * fund code when isWonderfulLoan is true, otherwise the wonderful-loan code, the reverse of
     * the first card.
     */
    public final void requestSecondProductUrl() {
        if (this.requestInFlight) {
            return;
        }
        this.requestInFlight = true;
        if (this.isWonderfulLoan) {
            this.urlPresenter.fetchUrlByParams(getIntentBankId(), "9", FUND_CODE, "", CGB_LOAN_URL, FUND_CODE);
            BusinessBiUtil.reportBiWithExtras(this, "action_financial_intelligence_fund_click", getIntentBankId(), null);
            return;
        }
        this.urlPresenter.fetchUrlByParams(getIntentBankId(), "9", WONDERFUL_LOAN_CODE, "", CGB_LOAN_URL, WONDERFUL_LOAN_CODE);
        BusinessBiUtil.reportBiWithExtras(this, "action_wonderful_loan_click", getIntentBankId(), null);
    }

    /**
     * Record counterpart of requestSecondProductUrl, choosing FUND_RECORD_CODE or
     * WONDERFUL_RECORD_CODE by the same flag.
     */
    public final void requestSecondRecordUrl() {
        if (this.requestInFlight) {
            return;
        }
        this.requestInFlight = true;
        if (this.isWonderfulLoan) {
            this.urlPresenter.fetchUrlByParams(getIntentBankId(), "9", FUND_RECORD_CODE, "", CGB_LOAN_URL, FUND_RECORD_CODE);
            BusinessBiUtil.reportBiWithExtras(this, "action_financial_intelligence_fund_record_click", getIntentBankId(), null);
            return;
        }
        this.urlPresenter.fetchUrlByParams(getIntentBankId(), "9", WONDERFUL_RECORD_CODE, "", CGB_LOAN_URL, WONDERFUL_RECORD_CODE);
        BusinessBiUtil.reportBiWithExtras(this, "action_wonderful_loan_record_click", getIntentBankId(), null);
    }

    @Override
    public void onUrlFetchedWithMessage(final UrlFetchResponse urlFetchResponse, final String serviceType) {
        this.requestInFlight = false;
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                LoanActivity.this.jumpToRedirectUrl(urlFetchResponse, serviceType);
            }
        });
    }

    @Override
    public void onUrlFetched(final UrlFetchResponse urlFetchResponse) {
        this.requestInFlight = false;
        LogHuaweiCard.info(TAG, "get url of loan failed.", false);
        // openJumpScheme uses whatever scheme holds now: the dictionary value, the default, or
        // empty if loadSchemeUri has not finished.
        if (TextUtils.equals(urlFetchResponse.getServiceType(), WONDERFUL_RECORD_CODE)) {
            openJumpScheme();
        }
        if (!StringUtil.isEmpty(urlFetchResponse.getErrorCodeMsg())) {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    LoanActivity.this.showUrlError(urlFetchResponse);
                }
            });
        }
    }

    /**
     * Two-stage load. It first shows the product list cached for this bank, if any, then always
     * asks the server for fresh qualification data; that reply arrives through
     * onQualificationUpdated.
     */
    private void initData() {
        if (this.queryResult == null) {
            // An empty default means nothing is cached. Gson returns null for empty input, so
            // bindProducts is skipped in that case. Malformed JSON is logged, and the cards wait
            // for the network result.
            String decryptedStringMultiBank = HuaweiCardSPUtil.getInstance(getContext()).getDecryptedStringMultiBank("loan_information", "", getIntentBankId());
            try {
                this.queryResult = new Gson().fromJson(decryptedStringMultiBank, CashInstallmentQueryResult.class);
                CashInstallmentQueryResult cashInstallmentQueryResult = this.queryResult;
                if (cashInstallmentQueryResult != null) {
                    bindProducts(cashInstallmentQueryResult.getCashInstalmentInfos());
                }
            } catch (JsonSyntaxException unused) {
                LogHuaweiCard.error(TAG, "cashInstallmentQueryResult jsonSyntaxException", false);
            }
        }
        CashInstallmentQualificationRequset cashInstallmentQualificationRequset = new CashInstallmentQualificationRequset(getIntentBankId());
        cashInstallmentQualificationRequset.setMainPage(false);
        CashQualificationQueryPresenter cashQualificationQueryPresenter = this.qualificationPresenter;
        if (cashQualificationQueryPresenter != null) {
            cashQualificationQueryPresenter.queryQualification(cashInstallmentQualificationRequset);
        }
    }

    @Override
    public void onQualificationUpdated(final CashInstallmentQualificationResponse cashInstallmentQualificationResponse) {
        LogHuaweiCard.info(TAG, "Cash qualification query success.", false);
        if (cashInstallmentQualificationResponse == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                LoanActivity.this.onQualificationSuccess(cashInstallmentQualificationResponse);
            }
        });
    }

    @Override
    public void onQualificationLoaded(CashInstallmentQualificationResponse cashInstallmentQualificationResponse) {
        LogHuaweiCard.info(TAG, "Cash qualification query failed.", false);
    }

    /**
     * Loads the scheme on a pool thread, so the dictionary read does not block initView; scheme is
     * then written from that thread.
     */
    public final void startSchemeQuery() {
        ThreadPoolFactory.executeByType(10010, TAG, "StoreUriQuery", new Runnable() {
            @Override
            public final void run() {
                LoanActivity.this.loadSchemeUri();
            }
        });
    }

    /**
     * Hands the current scheme to JumpClickManager, which starts the target activity.
     */
    public final void openJumpScheme() {
        JumpClickBean jumpClickBean = new JumpClickBean();
        jumpClickBean.setScheme(this.scheme);
        new JumpClickManager().startJumpActivity(this, jumpClickBean);
    }

    /**
     * Stores the list and writes the whole response as JSON under the encrypted per-bank key that
     * initData reads, so the next launch shows this data first. Then it rebinds the cards.
     */
    public final void onQualificationSuccess(CashInstallmentQualificationResponse cashInstallmentQualificationResponse) {
        this.installmentInfos = cashInstallmentQualificationResponse.getCashInstalmentInfo();
        HuaweiCardSPUtil.getInstance(getContext()).putEncryptedStringMultiBank("loan_information", new Gson().toJson(cashInstallmentQualificationResponse), getIntentBankId());
        bindProducts(this.installmentInfos);
    }

    /**
     * Passes the generic error string as the default to getErrorCodeMsg and shows the result in
     * dialog 1000 with the OK label.
     */
    public final void showUrlError(UrlFetchResponse urlFetchResponse) {
        showErrorMessage(1000, urlFetchResponse.getErrorCodeMsg(getString(R.string.error_other_error)), "", getString(R.string.nfc_ok), true);
    }

    /**
     * Opens the redirect URL in the in-app web page, titled by product code. Nothing happens when
     * the URL is empty or the activity is finishing, so a late callback does not open a page from
     * a closing screen.
     */
    public final void jumpToRedirectUrl(UrlFetchResponse urlFetchResponse, String str) {
        LogHuaweiCard.info(TAG, "get url of loan success.", false);
        if (!TextUtils.isEmpty(urlFetchResponse.getRedirectUrl()) && !isFinishing()) {
            HuaweiCardPageJumpUtil.getInstance().openCarPaymentPage(this, urlFetchResponse.getRedirectUrl(), getWebTitle(str), getIntentBankId());
        }
    }

    // Picks the web page title from the service type, falling back to the page title.
    public final String getWebTitle(String str) {
        // Example: "109" or "111" gives the fund title, "108" or "110" the wonderful-loan title,
        // and a CITIC code such as "11" falls through to the page title.
        String str2 = this.title;
        if (!WONDERFUL_LOAN_CODE.equals(str) && !WONDERFUL_RECORD_CODE.equals(str)) {
            if (FUND_CODE.equals(str) || FUND_RECORD_CODE.equals(str)) {
                LogHuaweiCard.info(TAG, "getWebTitle is FINANCIAL_INTELLIGENCE_FUND", false);
                return getResources().getString(R.string.huaweicard_financial_intelligence_fund);
            }
            return str2;
        }
        LogHuaweiCard.info(TAG, "getWebTitle is WONDERFUL_LOAN", false);
        return getResources().getString(R.string.huaweicard_wonderful_loan);
    }

    public final void loadSchemeUri() {
        // Reads scheme_uri from the huaweicard.dic dictionary, using DEFAULT_SCHEME when the entry
        // is absent.
        this.scheme = HuaweiCardCommonUtil.getJsonDictInfoDefault("huaweicard.dic", "scheme_uri", DEFAULT_SCHEME);
    }

    /**
     * Lays out the product list on the two cards. A list the helper reports as empty leaves the
     * cards unchanged. One item fills only the first card and hides the second, and two items are
     * ordered by the rules below. A list of three or more binds nothing.
     */
    public final void bindProducts(List<CashInstallmentInfo> list) {
        if (HuaweiCardCommonUtil.isCollectionEmpty(list)) {
            return;
        }
        if (list.size() == 1) {
            bindFirstProductInfo(list);
            this.secondProductLayout.setVisibility(View.GONE);
        } else if (list.size() == 2) {
            // Flags are compared as strings, so null or any value other than "0" or "1" matches
            // neither and falls through to the later branches.
            String isAllowInstalment = list.get(0).getIsAllowInstalment();
            String isAllowInstalment2 = list.get(1).getIsAllowInstalment();
            String instalmentRecord = list.get(0).getInstalmentRecord();
            String instalmentRecord2 = list.get(1).getInstalmentRecord();
            // A product with no instalment permission and no record is dropped when the other one
            // has either. Its partner is shown alone in the first slot, and the second slot is
            // hidden.
            if (TextUtils.equals(isAllowInstalment, "0") && TextUtils.equals(instalmentRecord, "0") && (TextUtils.equals(isAllowInstalment2, "1") || TextUtils.equals(instalmentRecord2, "1"))) {
                bindFirstProductFallback(list);
                this.secondProductLayout.setVisibility(View.GONE);
            } else if (TextUtils.equals(isAllowInstalment2, "0") && TextUtils.equals(instalmentRecord2, "0") && (TextUtils.equals(isAllowInstalment, "1") || TextUtils.equals(instalmentRecord, "1"))) {
                bindFirstProductInfo(list);
                this.secondProductLayout.setVisibility(View.GONE);
            } else if (TextUtils.equals(isAllowInstalment, "1") && TextUtils.equals(isAllowInstalment2, "0")) {
                bindFirstProductInfo(list);
                bindSecondProductFallback(list);
            } else if (TextUtils.equals(isAllowInstalment, "0") && TextUtils.equals(isAllowInstalment2, "1")) {
                bindFirstProductFallback(list);
                bindSecondProductInfo(list);
            } else if (TextUtils.equals(list.get(0).getProductType(), "1")) {
                bindFirstProductInfo(list);
                bindSecondProductFallback(list);
            } else {
                bindFirstProductFallback(list);
                bindSecondProductInfo(list);
            }
        }
    }

    /**
     * Fills the first card from item 0 and sets isWonderfulLoan from its productType. The
     * introduction shows only for non-wonderful products, and never for CITIC.
     */
    public final void bindFirstProductInfo(List<CashInstallmentInfo> list) {
        this.firstProductName.setText(list.get(0).getProductName());
        this.firstProductBenefit.setText(list.get(0).getAdvantages());
        String valueOf = String.valueOf(list.get(0).getMaxLimit());
        this.firstProductAmount.setText(HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(valueOf));
        this.firstProductDetails.setText(list.get(0).getIntroduction());
        this.isWonderfulLoan = TextUtils.equals(list.get(0).getProductType(), "1");
        this.firstProductIntroduction.setVisibility(this.isWonderfulLoan ? View.GONE : View.VISIBLE);
        if (StringUtil.isEqual(getIntentBankId(), "CITIC")) {
            this.firstProductIntroduction.setVisibility(View.GONE);
        }
        // A product without instalment permission gets a disabled "unable to apply" button and no
        // discount badge, and the rate is not read.
        if (TextUtils.equals(list.get(0).getIsAllowInstalment(), "0")) {
            this.firstProductDiscount.setVisibility(View.GONE);
            this.firstProductButton.setText(R.string.huaweicard_loan_unable_apply);
            this.firstProductButton.setEnabled(false);
            this.firstProductButton.setBackgroundResource(R.drawable.loan_button_false_bg_green);
            return;
        }
        String minMonthRate = list.get(0).getMinMonthRate();
        // For rate "0" only the text changes, and the badge keeps its current visibility.
        // Otherwise the wonderful loan shows the raw minimum rate and other products show a
        // discount formatted at scale 10.
        if (TextUtils.equals(minMonthRate, "0")) {
            this.firstProductDiscount.setText(getResources().getString(R.string.huaweicard_loan_minimum_zero_interest));
        } else if (this.isWonderfulLoan) {
            this.firstProductDiscount.setText(getResources().getString(R.string.huaweicard_loan_min_interest, minMonthRate));
            this.firstProductDiscount.setVisibility(TextUtils.isEmpty(minMonthRate) ? View.GONE : View.VISIBLE);
        } else {
            // An empty formatted value hides the badge instead of showing an empty discount.
            String formatDiscount = DisplayDisCountUtil.formatDiscount(minMonthRate, 10);
            this.firstProductDiscount.setText(getResources().getString(R.string.huaweicard_loan_discount, formatDiscount));
            this.firstProductDiscount.setVisibility(TextUtils.isEmpty(formatDiscount) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Same steps as bindFirstProductInfo but reading item 1, for when the second list item must
     * appear in the first card.
     */
    public final void bindFirstProductFallback(List<CashInstallmentInfo> list) {
        this.firstProductName.setText(list.get(1).getProductName());
        this.firstProductBenefit.setText(list.get(1).getAdvantages());
        String valueOf = String.valueOf(list.get(1).getMaxLimit());
        this.firstProductAmount.setText(HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(valueOf));
        this.firstProductDetails.setText(list.get(1).getIntroduction());
        this.isWonderfulLoan = TextUtils.equals(list.get(1).getProductType(), "1");
        this.firstProductIntroduction.setVisibility(this.isWonderfulLoan ? View.GONE : View.VISIBLE);
        if (StringUtil.isEqual(getIntentBankId(), "CITIC")) {
            this.firstProductIntroduction.setVisibility(View.GONE);
        }
        if (TextUtils.equals(list.get(1).getIsAllowInstalment(), "0")) {
            this.firstProductDiscount.setVisibility(View.GONE);
            this.firstProductButton.setText(R.string.huaweicard_loan_unable_apply);
            this.firstProductButton.setEnabled(false);
            this.firstProductButton.setBackgroundResource(R.drawable.loan_button_false_bg_green);
            return;
        }
        String minMonthRate = list.get(1).getMinMonthRate();
        if (TextUtils.equals(minMonthRate, "0")) {
            this.firstProductDiscount.setText(getResources().getString(R.string.huaweicard_loan_minimum_zero_interest));
        } else if (this.isWonderfulLoan) {
            this.firstProductDiscount.setText(getResources().getString(R.string.huaweicard_loan_min_interest, minMonthRate));
            this.secondProductIntroduction.setVisibility(View.VISIBLE);
            this.firstProductDiscount.setVisibility(TextUtils.isEmpty(minMonthRate) ? View.GONE : View.VISIBLE);
        } else {
            String formatDiscount = DisplayDisCountUtil.formatDiscount(minMonthRate, 10);
            this.firstProductDiscount.setText(getResources().getString(R.string.huaweicard_loan_discount, formatDiscount));
            this.firstProductDiscount.setVisibility(TextUtils.isEmpty(formatDiscount) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Fills the second card from item 0 and makes it visible again if an earlier bind had hidden
     * it. isWonderfulLoan is set when item 0 is not type "1", which keeps the click handlers'
     * meaning: true sends fund codes from this card.
     */
    public final void bindSecondProductInfo(List<CashInstallmentInfo> list) {
        this.secondProductLayout.setVisibility(View.VISIBLE);
        this.secondProductName.setText(list.get(0).getProductName());
        this.secondProductBenefit.setText(list.get(0).getAdvantages());
        String valueOf = String.valueOf(list.get(0).getMaxLimit());
        this.secondProductAmount.setText(HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(valueOf));
        this.secondProductDetails.setText(list.get(0).getIntroduction());
        this.isWonderfulLoan = !TextUtils.equals(list.get(0).getProductType(), "1");
        this.secondProductIntroduction.setVisibility(this.isWonderfulLoan ? View.VISIBLE : View.GONE);
        if (TextUtils.equals(list.get(0).getIsAllowInstalment(), "0")) {
            this.secondProductDiscount.setVisibility(View.GONE);
            this.secondProductButton.setText(R.string.huaweicard_loan_unable_apply);
            this.secondProductButton.setEnabled(false);
            // The disabled second button uses the plain disabled background, while the first card
            // uses the green one.
            this.secondProductButton.setBackgroundResource(R.drawable.loan_button_false_bg);
            return;
        }
        // When the flag is true (a non-"1" product here), the badge shows the scale-10 discount;
        // otherwise it shows the raw minimum rate, matching the first card's formats per product
        // type.
        String minMonthRate = list.get(0).getMinMonthRate();
        if (TextUtils.equals(minMonthRate, "0")) {
            this.secondProductDiscount.setText(getResources().getString(R.string.huaweicard_loan_minimum_zero_interest));
        } else if (this.isWonderfulLoan) {
            String formatDiscount = DisplayDisCountUtil.formatDiscount(minMonthRate, 10);
            this.secondProductDiscount.setText(getResources().getString(R.string.huaweicard_loan_discount, formatDiscount));
            this.secondProductIntroduction.setVisibility(View.VISIBLE);
            this.secondProductDiscount.setVisibility(TextUtils.isEmpty(formatDiscount) ? View.GONE : View.VISIBLE);
        } else {
            this.secondProductDiscount.setText(getResources().getString(R.string.huaweicard_loan_min_interest, minMonthRate));
            this.secondProductDiscount.setVisibility(TextUtils.isEmpty(minMonthRate) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Item-1 counterpart of bindSecondProductInfo, used when item 0 sits in the first card; it
     * sets the same flag and badge formats.
     */
    public final void bindSecondProductFallback(List<CashInstallmentInfo> list) {
        this.secondProductLayout.setVisibility(View.VISIBLE);
        this.secondProductName.setText(list.get(1).getProductName());
        this.secondProductBenefit.setText(list.get(1).getAdvantages());
        String valueOf = String.valueOf(list.get(1).getMaxLimit());
        this.secondProductAmount.setText(HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(valueOf));
        this.secondProductDetails.setText(list.get(1).getIntroduction());
        this.isWonderfulLoan = !TextUtils.equals(list.get(1).getProductType(), "1");
        this.secondProductIntroduction.setVisibility(this.isWonderfulLoan ? View.VISIBLE : View.GONE);
        if (TextUtils.equals(list.get(1).getIsAllowInstalment(), "0")) {
            this.secondProductDiscount.setVisibility(View.GONE);
            this.secondProductButton.setText(R.string.huaweicard_loan_unable_apply);
            this.secondProductButton.setEnabled(false);
            this.secondProductButton.setBackgroundResource(R.drawable.loan_button_false_bg);
            return;
        }
        String minMonthRate = list.get(1).getMinMonthRate();
        if (TextUtils.equals(minMonthRate, "0")) {
            this.secondProductDiscount.setText(getResources().getString(R.string.huaweicard_loan_minimum_zero_interest));
        } else if (this.isWonderfulLoan) {
            String formatDiscount = DisplayDisCountUtil.formatDiscount(minMonthRate, 10);
            this.secondProductDiscount.setText(getResources().getString(R.string.huaweicard_loan_discount, formatDiscount));
            this.secondProductDiscount.setVisibility(TextUtils.isEmpty(formatDiscount) ? View.GONE : View.VISIBLE);
        } else {
            this.secondProductDiscount.setText(getResources().getString(R.string.huaweicard_loan_min_interest, minMonthRate));
            this.secondProductDiscount.setVisibility(TextUtils.isEmpty(minMonthRate) ? View.GONE : View.VISIBLE);
        }
    }
}
