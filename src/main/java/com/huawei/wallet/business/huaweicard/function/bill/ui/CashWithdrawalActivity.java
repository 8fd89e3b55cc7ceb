/*
 * Shows the cash-withdrawal product page for the bank id carried by the launching intent. init
 * sets the title, binds views, loads the background, then requests data and adjusts the layout.
 * initData first asks the detail presenter for the credit limit, which returns through
 * onLimitUpdated. It then binds any product info cached in shared preferences straight away and
 * asks the info presenter for fresh info, which rebinds through onWithdrawalInfoUpdated. Both
 * buttons fetch a redirect URL through the URL presenter, and onUrlFetchedWithMessage opens it as
 * a web page. Callbacks that touch views post their work with runOnUiThread.
 */
package com.huawei.wallet.business.huaweicard.function.bill.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.common.HuaweiCardProperties;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.bill.utils.BankCashAndLoanHelper;
import com.huawei.wallet.business.huaweicard.function.bill.utils.DisplayDisCountUtil;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardDetailPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardGetUrlPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.request.UrlFetchRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.UrlFetchResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardDetailView;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardGetUrlView;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.CashWithdrawalInfoQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.CashWithdrawalInfoQueryView;
import com.huawei.wallet.business.huaweicard.function.repay.request.CashWithdrawalInfoQueryRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.CashWithdrawalInfoQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

/**
 * 取现页面
 *
 */
public class CashWithdrawalActivity extends BaseMvpActivity implements HuaweiCardGetUrlView,
        CashWithdrawalInfoQueryView, HuaweiCardDetailView {
    public static final String TAG = "CashWithdrawalActivity";

    /**
     * Intent extra key for the page title; setupTitle falls back to a default string when it is
     * missing or empty.
     */
    public static final String TITLE_EXTRA = "title";

    /**
     * Sent as the withdraw type in the URL fetch when the main withdraw button is tapped.
     */
    public static final String CASH_WITHDRAWAL_CLICK_TYPE = "115";

    /**
     * Horizontal space in dp that adjustLayout subtracts from the screen width to get the width
     * the amount row may use.
     */
    public static final int HORIZONTAL_PADDING_DP = 70;

    /**
     * Sent as the withdraw type in the URL fetch when the record button is tapped.
     */
    public static final String RECORD_CLICK_TYPE = "116";

    /**
     * Created lazily in attachUrlPresenter; onClick depends on it being set before any button is
     * tapped.
     */
    public HCardGetUrlPresenterImpl mUrlPresenter;

    public CashWithdrawalInfoQueryPresenter mCashWithdrawalInfoPresenter;

    public HCardDetailPresenterImpl mHCardDetailPresenter;

    /**
     * Resolved once in setupTitle and reused as the title of the web page opened in
     * jumpToRedirectUrl.
     */
    public String title;

    public ImageView backgroundAddPicture;

    public TextView nameText;

    public TextView benefitText;

    public TextView amountText;

    public TextView detailsText;

    public HwButton recordButton;

    public HwButton withdrawButton;

    public LinearLayout layout;

    public TextView discountText;

    public ImageView perfectIcon;

    public View lineView;

    public ImageView imgViewLeft;

    public ImageView imgViewRight;

    /**
     * Appended to the configured return URL, followed by the bank id, giving for example base +
     * "&bankId=" + id.
     */
    public static final String BANK_ID_PARAM = "&bankId=";

    /**
     * onLimitUpdated shows the total limit divided by this using long division, so a total of
     * 10000 shows 5000 and 10001 also shows 5000.
     */
    public static final long LIMIT_DIVISOR = 2;

    /**
     * Outer amount container whose orientation adjustLayout switches to vertical when the record
     * button and amount do not fit side by side.
     */
    public LinearLayout amountEdgedLayout;

    /**
     * Inner amount container whose natural width adjustLayout measures, and which gets a weighted
     * layout when the row fits.
     */
    public LinearLayout amountSonEdgedLayout;

    /**
     * Reads the title through SafeIntent, falls back to the default withdrawal string when it is
     * null or empty, and shows it in the action bar.
     */
    private void setupTitle() {
        SafeIntent intent = new SafeIntent(getIntent());
        title = intent.getStringExtra(TITLE_EXTRA);
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.huaweicard_cash_withdrawal);
        }
        setTitle(title);
    }

    /**
     * Relies on addPresenters having created the detail and info presenters before init runs.
     */
    private void initData() {
        // 查询额度
        mHCardDetailPresenter.queryLimit("2", getIntentBankId());
        // The cache key is scoped by bank id; the default is an empty string, which Gson parses to
        // null, so bindInfo ignores a cache miss.
        String result = HuaweiCardSPUtil.getInstance(getContext())
                .getStringWithBankId("cash_withdrawal_information", "",
                        getIntentBankId());
        // Binding the cached copy first fills the page before the network reply; only JSON syntax
        // errors are caught, and they are only logged.
        try {
            CashWithdrawalInfoQueryResponse cashWithdrawalInfoQueryResult = new Gson().fromJson(
                    result, CashWithdrawalInfoQueryResponse.class);
            handleInfoResult(cashWithdrawalInfoQueryResult);
        } catch (JsonSyntaxException jsonSyntaxException) {
            LogHuaweiCard.error(TAG, "cashWithdrawalInfoQueryResult jsonSyntaxException", false);
        }
        // The fresh result arrives in onWithdrawalInfoUpdated and overwrites whatever the cached
        // copy displayed.
        mCashWithdrawalInfoPresenter.queryWithdrawalInfo(new CashWithdrawalInfoQueryRequest(getIntentBankId()));
    }

    /**
     * Must run before loadBackground, adjustLayout and initBankCashHelper, which all use these
     * view fields; the activity itself handles clicks on both buttons.
     */
    private void initView() {
        backgroundAddPicture = findViewById(R.id.cash_withdrawal_background);
        nameText = findViewById(R.id.cash_withdrawal_name);
        benefitText = findViewById(R.id.cash_withdrawal_benefit);
        amountText = findViewById(R.id.cash_withdrawal_amount);
        detailsText = findViewById(R.id.cash_withdrawal_details);
        recordButton = findViewById(R.id.cash_withdrawal_record);
        withdrawButton = findViewById(R.id.tv_cash_withdrawal_button);
        discountText = findViewById(R.id.cash_withdrawal_discount);
        perfectIcon = findViewById(R.id.cash_withdrawal_icon_perfect);
        layout = findViewById(R.id.cash_withdrawal_layout);
        lineView = findViewById(R.id.cash_withdrawal_line);
        imgViewLeft = findViewById(R.id.ic_cash_withdrawal_left);
        imgViewRight = findViewById(R.id.ic_cash_withdrawal_right);
        amountEdgedLayout = findViewById(R.id.cash_withdrawal_amount_edged);
        amountSonEdgedLayout = findViewById(R.id.cash_withdrawal_amount_son_edged);
        recordButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
    }

    /**
     * Reuses an existing presenter if one is set and registers it with the base activity through
     * addPresenter.
     */
    public final void attachDetailPresenter() {
        if (null == mHCardDetailPresenter) {
            mHCardDetailPresenter = new HCardDetailPresenterImpl(this, this);
        }
        addPresenter(mHCardDetailPresenter);
    }

    public final void attachUrlPresenter() {
        if (null == mUrlPresenter) {
            mUrlPresenter = new HCardGetUrlPresenterImpl(this, this);
        }
        addPresenter(mUrlPresenter);
    }

    public final void attachInfoPresenter() {
        if (null == mCashWithdrawalInfoPresenter) {
            mCashWithdrawalInfoPresenter = new CashWithdrawalInfoQueryPresenter();
        }
        addPresenter(mCashWithdrawalInfoPresenter);
    }

    /**
     * Runs last in init so that both the withdraw button and the discount text are already bound.
     */
    public final void initBankCashHelper() {
        BankCashAndLoanHelper.getInstance().adjustButtonMargin(withdrawButton, discountText, getContext());
    }

    /**
     * Builds the return URL with the bank id and passes withdrawType both as the type and as the
     * last argument of the fetch. It then reports a BI click event for the same bank id; the reply
     * comes back through onUrlFetchedWithMessage.
     */
    public final void onWithdrawClick(String withdrawType, String biEvent) {
        String returnUrl = HuaweiCardProperties.getCashWithdrawalReturnUrl(getContext()) + BANK_ID_PARAM + getIntentBankId();
        mUrlPresenter.fetchUrlByParams(getIntentBankId(), UrlFetchRequest.UrlCategory.
                CASH_WITHDRAWAL.getValue(), withdrawType, "",
                returnUrl, withdrawType);
        BusinessBiUtil.reportClickEvent(this,
                biEvent, getIntentBankId(), null);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Without a network connection it shows a toast and stops; every exit path still calls
        // clickOnView so the analytics hook records the click.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            BaseLibUtil.showNetworkErrorToast(getContext());
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // A tap that follows the previous one too closely is dropped after logging.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.info(TAG, "Cash withdrawal setOnItemClickListener, too fast", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        int viewId = v.getId();
        // Only the two buttons map to actions; any other view id just falls through to the
        // instrumentation call.
        if (viewId == R.id.cash_withdrawal_record) {
            onWithdrawClick(RECORD_CLICK_TYPE, "action_cash_withdrawal_record_click");
        } else if (viewId == R.id.tv_cash_withdrawal_button) {
            onWithdrawClick(CASH_WITHDRAWAL_CLICK_TYPE, "action_cash_withdrawal_click");
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onUrlFetched(UrlFetchResponse urlFetchResponse) {
        // Only logs; no navigation happens on this path.
        LogHuaweiCard.info(TAG, "get url of cash withdrawal failed.", false);
    }

    @Override
    public void onUrlFetchedWithMessage(final UrlFetchResponse urlFetchResponse, String messageCode) {
        // This is the only URL callback that leads to navigation; messageCode is not used, and the
        // handling is posted to the UI thread.
        runOnUiThread(() -> handleUrlResult(urlFetchResponse));
    }

    public final void jumpToRedirectUrl(UrlFetchResponse urlFetchResponse) {
        LogHuaweiCard.info(TAG, "get url of withdrawal success.", false);
        // Does nothing when the redirect URL is empty or the activity is already finishing.
        if (!TextUtils.isEmpty(urlFetchResponse.getRedirectUrl()) && !isFinishing()) {
            HuaweiCardPageJumpUtil.getInstance().openWebPage(this, urlFetchResponse.getRedirectUrl(), title,
                    getIntentBankId());
        }
    }

    @Override
    public void onLimitQueried(HCardLimitQueryResponse cardLimitQueryResponse) {
        LogHuaweiCard.info(TAG, "queryLimitFail", false);
    }

    @Override
    public void onLimitUpdated(HCardLimitQueryResponse cardLimitQueryResponse) {
        LogHuaweiCard.info(TAG, "queryLimitSuccess", false);
        String limit = String.valueOf(!TextUtils.isEmpty(cardLimitQueryResponse.getTotalLimit())
                ? (Long.parseLong(cardLimitQueryResponse.getTotalLimit()) / LIMIT_DIVISOR) : 0);
        runOnUiThread(() -> showLimit(limit));
    }

    public final void showLimit(String valueOf) {
        // formatAmount turns the plain number string into the display form before it is set on the
        // amount view.
        String highLimit = HuaweiCardMoneyUtil.getInstance().formatAmount(valueOf);
        amountText.setText(highLimit);
    }

    @Override
    public void onWithdrawalInfoUpdated(final CashWithdrawalInfoQueryResponse cashWithdrawalInfoQueryResponse) {
        LogHuaweiCard.info(TAG, "Cash withdrawal product query success.", false);
        // The view binding is posted to the UI thread; the response object is captured as final
        // for the lambda.
        runOnUiThread(() -> handleInfoResult(cashWithdrawalInfoQueryResponse));
    }

    public final void handleUrlResult(UrlFetchResponse urlFetchResponse) {
        jumpToRedirectUrl(urlFetchResponse);
    }

    public final void handleInfoResult(CashWithdrawalInfoQueryResponse cashWithdrawalInfoQueryResponse) {
        bindInfo(cashWithdrawalInfoQueryResponse);
    }

    /**
     * Both a cache miss and a null server response end here without touching the views.
     */
    public final void bindInfo(CashWithdrawalInfoQueryResponse cashWithdrawalInfoQueryResult) {
        if (null == cashWithdrawalInfoQueryResult) {
            return;
        }

        showProductInfo(cashWithdrawalInfoQueryResult);
        showDiscount(cashWithdrawalInfoQueryResult);
    }

    @Override
    public void onWithdrawalInfoLoaded(CashWithdrawalInfoQueryResponse cashWithdrawalInfoQueryResponse) {
        LogHuaweiCard.info(TAG, "Cash withdrawal product query failed.", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cash_withdrawal;
    }

    @Override
    @NonNull
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void addPresenters() {
        attachUrlPresenter();
        attachInfoPresenter();
        attachDetailPresenter();
    }

    public final void showProductInfo(CashWithdrawalInfoQueryResponse cashWithdrawalInfoQueryResult) {
        // The product layout is made visible only once some info has been bound.
        layout.setVisibility(View.VISIBLE);
        nameText.setText(cashWithdrawalInfoQueryResult.getProductName());
        benefitText.setText(cashWithdrawalInfoQueryResult.getAdvantages());
        detailsText.setText(cashWithdrawalInfoQueryResult.getIntroduction());
    }

    /**
     * The check is an exact string match, so "0" shows the zero-fee text while "0.0" takes the
     * formatted branch. The zero branch leaves the discount view's visibility unchanged. Otherwise
     * the discount is formatted with the value 10 and inserted into the handling-fee string, and
     * the view is hidden when the formatted result is empty.
     */
    public final void showDiscount(CashWithdrawalInfoQueryResponse cashWithdrawalInfoQueryResult) {
        String discount = cashWithdrawalInfoQueryResult.getMinDiscount();
        if (TextUtils.equals(discount, "0")) {
            discountText.setText(getResources().getString(R.string.huaweicard_cash_withdrawal_zero_handling_fee));
        } else {
            String displayDiscount = DisplayDisCountUtil.formatDiscount(discount, 10);
            String dispText = getResources()
                    .getString(R.string.huaweicard_loan_handling_fee, displayDiscount);
            discountText.setText(dispText);
            discountText.setVisibility(TextUtils.isEmpty(displayDiscount) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void init() {
        setupTitle();
        initView();
        loadBackground();
        initData();
        adjustLayout();
        initBankCashHelper();
    }

    /**
     * The views are not laid out yet during init, so it measures them with UNSPECIFIED specs to
     * get their natural widths. For example, a 1080px screen at density 3 leaves 1080 - 210 =
     * 870px. A 300px record button plus a 600px amount gives 900 > 870, so the row stacks
     * vertically. If they fit, the inner amount layout gets weight 1 and fills the rest of the
     * row.
     */
    public final void adjustLayout() {
        int screenWidth = HuaweiCardUiUtil.getScreenWidth(getContext());
        int backDropWidth = screenWidth - UiUtil.dp2px(getContext(), HORIZONTAL_PADDING_DP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        recordButton.measure(ViewGroup.MeasureSpec.UNSPECIFIED, ViewGroup.MeasureSpec.UNSPECIFIED);
        amountEdgedLayout.measure(ViewGroup.MeasureSpec.UNSPECIFIED, ViewGroup.MeasureSpec.UNSPECIFIED);
        amountSonEdgedLayout.measure(ViewGroup.MeasureSpec.UNSPECIFIED, ViewGroup.MeasureSpec.UNSPECIFIED);
        int recordWidth = recordButton.getMeasuredWidth();
        int amountWidth = amountSonEdgedLayout.getMeasuredWidth();
        int sumWith = recordWidth + amountWidth;
        if (sumWith > backDropWidth) {
            amountEdgedLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            amountSonEdgedLayout.setLayoutParams(params);
        }
    }

    /**
     * Loads the cloud background image into the background view, caching the source data on disk
     * and showing a transparent placeholder. It then applies RTL mirroring and dark styling; both
     * can apply together.
     */
    public final void loadBackground() {
        WalletImageRequest request = new WalletImageRequest("CashWithdrawalActivity_loadImage_"
                + "cashWithdrawalBackground", getContext(), backgroundAddPicture)
                .setUrl(HuaweiCardCloudRes.cashWithdrawalBackgroundImage).setRequestOptions(
                        new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
                                .placeholder(R.color.transpaent));
        WalletImageLoader.load(request);
        if (RtlUtil.isRtl()) {
            applyMirrorLayout();
        }
        if (BaseActionBarUtil.isDarkMode(getContext())) {
            applyDarkTheme();
        }
    }

    /**
     * Hides the background image entirely and swaps the corner images, record button background,
     * tinted icon and divider color for their dark variants.
     */
    public final void applyDarkTheme() {
        backgroundAddPicture.setVisibility(View.GONE);
        imgViewLeft.setImageResource(R.drawable.ic_radius_left_dark);
        imgViewRight.setImageResource(R.drawable.ic_radius_right_dark);
        recordButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.detail_loan_function_bg_dark));
        perfectIcon.setImageDrawable(UiUtil.getTintedDrawable(
                this, R.drawable.perfect,
                getResources().getColor(R.color.emui_color_primary_dark, getTheme())));
        lineView.setBackgroundColor(getResources().getColor(R.color.huaweicard_financing_divider_dark, getTheme()));
    }

    /**
     * rotationY of 180 flips these views horizontally; the discount label gets a separate mirrored
     * background resource instead.
     */
    public final void applyMirrorLayout() {
        discountText.setBackgroundResource(R.drawable.discount_mirror_bg);
        imgViewRight.setRotationY(180);
        imgViewLeft.setRotationY(180);
        backgroundAddPicture.setRotationY(180);
    }
}
