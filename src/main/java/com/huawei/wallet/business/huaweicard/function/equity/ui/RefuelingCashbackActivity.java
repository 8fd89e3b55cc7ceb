/*
 * Shows a refuelling cashback benefit for one bank card: it reads the icon, name, bookkeeping time
 * and reward status from the launching intent, then asks RefuelingCashbackPresenter for the
 * cashback data of the intent's bank id. The query callback stores the response, fills the total
 * amount and reward list, and reveals the use button and hotline. Signing up from a list item goes
 * back through the presenter, and both sign-up outcomes query cashback again to refresh the list.
 * The history link fetches a URL through HCardGetUrlPresenterImpl and opens it as a web page. Both
 * presenters are created in addPresenters and must exist before init reaches initData or any click
 * handler.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.PhoneNumberUtils;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardGetUrlPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.response.UrlFetchResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardGetUrlView;
import com.huawei.wallet.business.huaweicard.function.equity.common.RefuelCashbackRewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RefuelingCashbackPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.response.RefuelingCashbackResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.RefuelingCashbackSignUpResponse;
import com.huawei.wallet.business.huaweicard.function.equity.ui.adapter.RefuelingCashbackAdapter;
import com.huawei.wallet.business.huaweicard.function.equity.view.RefuelingCashbackView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class RefuelingCashbackActivity extends BaseMvpActivity implements RefuelingCashbackView,
    View.OnClickListener, HuaweiCardGetUrlView {
    public static final String TAG = "RefuelingCashbackActivity";

    /**
     * Passed as the service type when fetching the cashback history URL.
     */
    public static final String SERVICE_TYPE = "1";

    /**
     * Passed twice to fetchUrlWithCategory, as both the service code and the category.
     */
    public static final String SERVICE_CODE = "106";

    public static final String MAX_DISPLAY_ITEMS = "5";

    public static final String DEFAULT_ITEM_LIMIT = "10";

    public HwImageView mIconIv;

    public HwTextView mNameTv;

    public HwTextView mCashBackAmountTv;

    public HwTextView mcustomerServiceHotlineTv;

    public HwTextView mCashBackHistoryTv;

    public HwButton mEquityToUseButton;

    public RefuelingCashbackAdapter adapter;

    public String mEquityName;

    public RefuelingCashbackPresenter mPresenter;

    public HCardGetUrlPresenterImpl urlPresenter;

    /**
     * latest cashback query result, source of the activity detail url
     */
    public RefuelingCashbackResponse redirectResponse;

    public String iconUrl;

    /**
     * Set from the "time" extra and handed to the adapter, together with rewardStatus, each time a
     * reward list is bound.
     */
    public String bookkeepingTime = "";

    public String rewardStatus = "";

    /**
     * get prefix tag
     *
     * @return String
     */
    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refueling_cashback;
    }

    /**
     * The order matters: initView creates the adapter that initListener registers on, and
     * initIntent fills iconUrl and mEquityName before initData reads them.
     */
    @Override
    public void init() {
        initView();
        initIntent();
        initListener();
        initData();
    }

    /**
     * The recycler view is only wired to the adapter here and is not kept as a field; the
     * bookkeeping-time note is fixed text.
     */
    private void initView() {
        mIconIv = findViewById(R.id.iv_equity_icon);
        mNameTv = findViewById(R.id.tv_equity_name);
        mCashBackAmountTv = findViewById(R.id.tv_rc_cash_return_amount);
        HwRecyclerView rcCashBackRv = findViewById(R.id.rv_rc_refueling_rights);
        mcustomerServiceHotlineTv = findViewById(R.id.tv_rc_customer_service_hotline);
        mCashBackHistoryTv = findViewById(R.id.tv_rc_cashback_history);
        TextView cashBackBookkeepingTimeTv = findViewById(R.id.tv_rc_cashback_bookkeeping_time);
        mEquityToUseButton = findViewById(R.id.btn_rc_equity_to_use);
        adapter = new RefuelingCashbackAdapter(this);
        rcCashBackRv.setLayoutManager(new LinearLayoutManager(this));
        rcCashBackRv.setAdapter(adapter);
        cashBackBookkeepingTimeTv.setText(
            getString(R.string.huaweicard_cash_back_refuel_depend_the_time_of_bank));
    }

    private void initIntent() {
        SafeIntent intent = new SafeIntent(getIntent());
        iconUrl = intent.getStringExtra("icon_url");
        mEquityName = intent.getStringExtra("name");
        bookkeepingTime= intent.getStringExtra("time");
        rewardStatus = intent.getStringExtra("rewardStatus");
    }

    private void initListener() {
        mCashBackHistoryTv.setOnClickListener(this);
        mEquityToUseButton.setOnClickListener(this);
        // Sign-up taps on adapter items are routed to onSignUpClick with the tapped reward.
        adapter.setOnItemSignUpClickListener(this::onSignUpClick);
    }

    /**
     * Drops fast repeat taps, shows progress, and starts sign-up with the bank id, the reward's
     * sub type and its activity code. The progress is dismissed later in refreshAfterSignUp or
     * showSignUpFailDialog. The BI event name depends on the sub type.
     */
    public final void onSignUpClick(RefuelCashbackRewardInfo refuelCashbackRewardInfo) {
        LogHuaweiCard.info(TAG, "click sign up", false);
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.info(TAG, "onClick isFastDoubleClick", false);
            return;
        }
        showProgress(getString(R.string.loading));
        mPresenter.signUpCashback(getIntentBankId(), refuelCashbackRewardInfo.getSubType(),
            refuelCashbackRewardInfo.getActivityCode());
        BusinessBiUtil.reportClickEvent(RefuelingCashbackActivity.this,
            getSignUpClickEvent(refuelCashbackRewardInfo.getSubType()), getIntentBankId(), null);
    }

    /**
     * Maps a reward sub type to a click event name. For example, "02" gives the Friday cashback
     * event, while null or any unlisted code gives the "other" event.
     */
    public final String getSignUpClickEvent(String subType) {
        if (TextUtils.equals(subType, "01")) {
            return "huaweicard_equity_refuel_cashback_signup_click";
        } else if (TextUtils.equals(subType, "02")) {
            return "huaweicard_equity_friday_cashback_signup_click";
        } else if (TextUtils.equals(subType, "03")) {
            return "huaweicard_equity_fulfillment_cashback_signup_click";
        } else {
            return "huaweicard_equity_other_signup_click";
        }
    }

    /**
     * The amount shows a formatted "0.00" until bindCashbackData replaces it with the queried
     * total.
     */
    private void initData() {
        GlideUtils.loadImage(this, iconUrl, mIconIv);
        mNameTv.setText(mEquityName);
        setTitle(mEquityName);
        showProgress(getString(R.string.loading));
        mPresenter.queryCashback(getIntentBankId());
        mCashBackAmountTv.setText(HuaweiCardMoneyUtil.getInstance().formatAmount("0.00"));

        setupHotlineText();
    }

    /**
     * Builds the hotline sentence around the bank's phone number and makes only the number
     * clickable, drawn in the theme colour.
     */
    private void setupHotlineText() {
        String serviceHotLinePhoneNumber = PhoneNumberUtils.getHotLine(this, getIntentBankId());
        String str = getString(R.string.huaweicard_health_customer_service_hotline,
            serviceHotLinePhoneNumber);
        int hotlineColor = getResources().getColor(R.color.wallet_theme_color, getTheme());
        SpannableString ss = new SpannableString(str);
        SpanUtil.setClickableSpans(ss, hotlineColor,
            text -> onProtocolClick(serviceHotLinePhoneNumber, text), serviceHotLinePhoneNumber);
        // Without a link movement method, the clickable span would not receive taps.
        mcustomerServiceHotlineTv.setMovementMethod(LocalLinkMovementMethod.getInstance());
        mcustomerServiceHotlineTv.setText(ss);
    }

    /**
     * Dials the bank only when the tapped span text equals the hotline number and that number is
     * not empty by StringUtil.isEmpty; any other tapped text is only logged.
     */
    public final void onProtocolClick(String serviceHotLinePhoneNumber, String protocol) {
        if (TextUtils.equals(serviceHotLinePhoneNumber, protocol)) {
            if (!StringUtil.isEmpty(serviceHotLinePhoneNumber, true)) {
                PhoneNumberUtils.callBankPhone(this, getIntentBankId());
            }
        } else {
            LogHuaweiCard.debug(TAG, "nothing click the protocol", false);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // A repeated tap on the same view id is dropped, but it is still passed to the click
        // instrumentation before returning.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogHuaweiCard.info(TAG, "onClick isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (view.getId() == R.id.tv_rc_cashback_history) {
            LogHuaweiCard.info(TAG, "click cashback history", false);
            showProgress(getString(R.string.loading));
            // The progress shown here is dismissed by whichever URL callback arrives.
            urlPresenter.fetchUrlWithCategory(getIntentBankId(), SERVICE_TYPE,
                SERVICE_CODE, SERVICE_CODE);
            BusinessBiUtil.reportClickEvent(RefuelingCashbackActivity.this,
                "huaweicard_equity_refueling_cashback_history_click",
                getIntentBankId(), null);
        } else if (view.getId() == R.id.btn_rc_equity_to_use) {
            LogHuaweiCard.info(TAG, "click equity to use", false);
            // Before the first successful query redirectResponse is null, so the tap opens nothing
            // and only the BI event is reported.
            if (redirectResponse != null) {
                HuaweiCardPageJumpUtil.getInstance().openDarkThemeH5Page(this, mEquityName,
                    redirectResponse.getDetailUrl(), getIntentBankId(), false);
            }
            BusinessBiUtil.reportClickEvent(RefuelingCashbackActivity.this,
                "huaweicard_equity_refueling_cashback_activity_details_click",
                getIntentBankId(), null);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * An existing cashback presenter is reused, but the URL presenter is rebuilt on each call,
     * with this activity as both its context and its view.
     */
    @Override
    public void addPresenters() {
        if (mPresenter == null) {
            mPresenter = new RefuelingCashbackPresenter();
        }
        addPresenter(mPresenter);
        urlPresenter = new HCardGetUrlPresenterImpl(this, this);
    }

    /**
     * The response is saved before binding, so the use button always opens the detail URL from the
     * latest successful query. Binding is posted to the UI thread.
     */
    @Override
    public void onCashbackSuccess(RefuelingCashbackResponse refuelingCashbackResponse) {
        LogHuaweiCard.info(TAG, "refuel cash back Success", false);
        redirectResponse = refuelingCashbackResponse;
        cancelProgress();
        runOnUiThread(() -> bindCashbackData(refuelingCashbackResponse));
        DevOpsBiUtil.reportResult("HuaweiCard_011", "HuaweiCard_011007", "0",
            "success", "",
            "1", new BiExtendData(getIntentBankId(), null));
    }

    /**
     * Reads the description and error code from the response for the DevOps report, so the
     * response must not be null. redirectResponse keeps the previous successful result.
     */
    @Override
    public void onCashbackFailed(RefuelingCashbackResponse refuelingCashbackResponse,
        String message) {
        LogHuaweiCard.info(TAG, "refuel cash back Failed", false);
        runOnUiThread(() -> showErrorToast(message));
        DevOpsBiUtil.reportResult("HuaweiCard_011", "HuaweiCard_011007", "-1",
            refuelingCashbackResponse.getResultDesc(), refuelingCashbackResponse.getErrorCode(),
            "-1", new BiExtendData(getIntentBankId(), null));
    }

    /**
     * After success, the data is queried again so the list shows the new sign-up state.
     */
    @Override
    public void onSignUpSuccess(
        RefuelingCashbackSignUpResponse refuelingCashbackSignUpResponse) {
        LogHuaweiCard.info(TAG, "refuel cash back SignUp Success", false);
        runOnUiThread(this::refreshAfterSignUp);
        DevOpsBiUtil.reportResult("HuaweiCard_011", "HuaweiCard_011008", "0",
            "success", "",
            "1", new BiExtendData(getIntentBankId(), null));
    }

    @Override
    public void onSignUpFailed(
        RefuelingCashbackSignUpResponse refuelingCashbackSignUpResponse, String message) {
        LogHuaweiCard.info(TAG, "refuel cash back SignUp Failed", false);
        runOnUiThread(() -> showSignUpFailDialog(message));
        DevOpsBiUtil.reportResult("HuaweiCard_011", "HuaweiCard_011008", "-1",
            refuelingCashbackSignUpResponse.getResultDesc(),
            refuelingCashbackSignUpResponse.getErrorCode(),
            "-1", new BiExtendData(getIntentBankId(), null));
    }

    /**
     * Always dismisses the progress, but shows a toast only when the message is not empty.
     */
    public final void showErrorToast(String errorMessage) {
        cancelProgress();
        if (!StringUtil.isEmpty(errorMessage, true)) {
            showToast(errorMessage);
        }
    }

    /**
     * The dialog appears only for a non-empty message, yet cashback is queried again in every case
     * so the list reflects the server state. No progress is shown for that refresh.
     */
    public final void showSignUpFailDialog(String errorMessage) {
        cancelProgress();
        if (!StringUtil.isEmpty(errorMessage, true)) {
            showDialogTip(0, "", errorMessage, getResources().getString(R.string.huaweicard_common_know),
                null, false);
        }
        mPresenter.queryCashback(getIntentBankId());
    }

    public final void refreshAfterSignUp() {
        cancelProgress();
        mPresenter.queryCashback(getIntentBankId());
    }

    /**
     * A null response leaves the screen unchanged.
     */
    public final void bindCashbackData(RefuelingCashbackResponse refuelingCashbackResponse) {
        if (refuelingCashbackResponse == null) {
            return;
        }
        // The total is turned into a string by concatenation before formatting, so
        // formatCashBackAmount receives whatever text that value prints as.
        mCashBackAmountTv.setText(HuaweiCardMoneyUtil.getInstance()
            .formatCashBackAmount(refuelingCashbackResponse.getTotalCashBack() + ""));
        List<RefuelCashbackRewardInfo> refuelCashbackRewardInfoList = refuelingCashbackResponse
            .getRefuelCashbackRewardItems();
        // A null or empty list is not passed on, so the adapter keeps any rows from an earlier
        // bind.
        if (refuelCashbackRewardInfoList != null && !refuelCashbackRewardInfoList.isEmpty()) {
            adapter.setRewardData(refuelCashbackRewardInfoList, bookkeepingTime, rewardStatus);
        }
        // The use button and hotline stay hidden until the first successful bind.
        mEquityToUseButton.setVisibility(View.VISIBLE);
        mcustomerServiceHotlineTv.setVisibility(View.VISIBLE);
    }

    /**
     * Only dismisses the progress and does not navigate; opening the history page happens in
     * onUrlFetchedWithMessage.
     */
    @Override
    public void onUrlFetched(UrlFetchResponse urlFetchResponse) {
        LogHuaweiCard.info(TAG, "get Url Fetch Fail", false);
        runOnUiThread(this::cancelProgress);
    }

    @Override
    public void onUrlFetchedWithMessage(UrlFetchResponse response, String errorMessage) {
        LogHuaweiCard.info(TAG, "get Url Fetch Success", false);
        runOnUiThread(() -> jumpToRedirectUrl(response));
    }

    /**
     * Opens the redirect URL as a web page titled with the cashback records string. If the URL is
     * empty, the tap ends with the progress dismissed and no page opened.
     */
    public final void jumpToRedirectUrl(UrlFetchResponse response) {
        cancelProgress();
        String tempPageUrl = response.getRedirectUrl();
        if (!TextUtils.isEmpty(tempPageUrl)) {
            HuaweiCardPageJumpUtil.getInstance().openWebPage(this, tempPageUrl,
                getString(R.string.huaweicard_cashback_records), getIntentBankId());
        }
    }
}
