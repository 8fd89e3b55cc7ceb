/*
 * Shows the sports-and-health equity screen for the card whose bank id came in the intent. The
 * header is filled from intent extras. A presenter is then asked to query the equity status, and
 * the screen stays in a loading layout until one of the presenter callbacks arrives. Each callback
 * posts its view changes through runOnUiThread, then picks one screen state from the status string
 * in applyStatus. The scheme used to open the health app starts from a cached preference and is
 * refreshed from a dictionary on a pool thread. The pickup button starts a claim, and the claim's
 * outcome comes back through the same callback interface.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.jumpclick.JumpClickBean;
import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.PhoneNumberUtils;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.SportsAndHealthPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.response.SportsAndHealthResponse;
import com.huawei.wallet.business.huaweicard.function.equity.view.SportsAndHealthView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;

public class SportsAndHealthActivity extends BaseMvpActivity implements SportsAndHealthView, View.OnClickListener {
    public static final String TAG = "SportsAndHealthActivity";

    public static final String DATE_FORMAT_DISPLAY = "yyyy.MM.dd";

    public static final String DATE_FORMAT_RAW = "yyyyMMdd";

    /**
     * Filled from the "icon_url" extra in initIntent and loaded into iconImage by initData; the
     * name and description fields below are filled and shown the same way.
     */
    public String iconUrl;

    public String activityName;

    public String description;

    /**
     * Starts as an empty response in initData and is replaced by each non-null query result.
     * showEligibleState reads its expire time, so it must hold the latest result before
     * applyStatus runs.
     */
    public SportsAndHealthResponse sportsAndHealthResponse;

    public ConstraintLayout iconLayout;

    public HwTextView detailedRulesText;

    public HwButton pickupButton;

    public HwTextView detailedContentText;

    public HwTextView nameText;

    public HwButton viewBenefitsButton;

    public HwTextView pickUpTypeText;

    public HwImageView iconImage;

    public HwImageView shIconImage;

    public SportsAndHealthPresenter presenter;

    public LinearLayout progressBarLayout;

    public NestedScrollView mainScrollView;

    public HwImageView pickUpTypeIcon;

    /**
     * Scheme handed to the jump when the view-benefits button is pressed. It starts as the cached
     * preference value, "" when nothing is cached, and fetchSchemeUri may overwrite it from its
     * pool thread.
     */
    public String schemeUri;

    public static final String HEALTH_SCHEME_DEFAULT = "health";

    public static final String HEALTH_PACKAGE_NAME = "com.huawei.health";

    @Override
    public void addPresenters() {
        // The presenter is created only once, so a repeated addPresenters call registers the same
        // instance again.
        if (this.presenter == null) {
            this.presenter = new SportsAndHealthPresenter();
        }
        addPresenter(this.presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sports_and_health;
    }

    @Override
    public String getPrefixTag() {
        return null;
    }

    @Override
    public void init() {
        initView();
        initIntent();
        initListener();
        initData();
    }

    private void initView() {
        this.iconLayout = (ConstraintLayout) findViewById(R.id.cl_sh_icon);
        this.iconImage = (HwImageView) findViewById(R.id.iv_sh_equity_icon);
        this.nameText = (HwTextView) findViewById(R.id.tv_equity_name);
        this.shIconImage = (HwImageView) findViewById(R.id.img_sh_icon);
        this.pickUpTypeIcon = (HwImageView) findViewById(R.id.img_sh_pick_up_type_icon);
        this.pickUpTypeText = (HwTextView) findViewById(R.id.tv_sh_pick_up_type);
        this.detailedRulesText = (HwTextView) findViewById(R.id.tv_sh_detailed_rules);
        this.pickupButton = (HwButton) findViewById(R.id.btn_sports_and_health_pickup);
        this.detailedContentText = (HwTextView) findViewById(R.id.tv_sh_detailed_content);
        this.viewBenefitsButton = (HwButton) findViewById(R.id.btn_view_benefits_details);
        this.progressBarLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
        this.mainScrollView = (NestedScrollView) findViewById(R.id.sv_health_main_view);
        // Starts in the loading layout, with progress visible and the scroll view gone, until a
        // query callback calls setContentVisible(true).
        setContentVisible(false);
    }

    private void initIntent() {
        SafeIntent intent = new SafeIntent(getIntent());
        this.iconUrl = intent.getStringExtra("icon_url");
        this.activityName = intent.getStringExtra("name");
        this.description = intent.getStringExtra("description");
    }

    private void initListener() {
        this.pickupButton.setOnClickListener(this);
        this.viewBenefitsButton.setOnClickListener(this);
    }

    private void initData() {
        GlideUtils.loadImage(this, this.iconUrl, this.iconImage);
        this.nameText.setText(this.activityName);
        setTitle(this.activityName);
        this.detailedContentText.setText(this.description);
        // Gives the field a non-null value before the presenter answers.
        this.sportsAndHealthResponse = new SportsAndHealthResponse();
        // Read before loadHealthUri runs, so a view-benefits tap made before the background
        // refresh finishes still jumps with the last stored scheme.
        this.schemeUri = HuaweiCardSPUtil.getInstance(this).getString("reward_sports_and_health_uri", "");
        loadHealthUri();
        // The status query is started last, after the header and scheme are in place.
        this.presenter.queryHealthCard(getIntentBankId());
    }

    public final void loadHealthUri() {
        // Runs the dictionary lookup on a pool thread instead of the UI thread.
        ThreadPoolFactory.execute(10010, "SportsAndHealthActivity", "HealthUriQuery", () -> fetchSchemeUri());
    }

    public final void fetchSchemeUri() {
        // Reads "scheme_uri" from the "huaweicard.dic" dictionary, passing "health" as the
        // fallback argument. A non-empty result is both cached in preferences and applied to the
        // field. An empty result leaves both as they were.
        String schemeUri = HuaweiCardCommonUtil.getDicValue("huaweicard.dic", "scheme_uri", "health");
        if (!TextUtils.isEmpty(schemeUri)) {
            HuaweiCardSPUtil.getInstance(this).putString("reward_sports_and_health_uri", schemeUri);
            this.schemeUri = schemeUri;
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.btn_sports_and_health_pickup) {
            LogHuaweiCard.info("SportsAndHealthActivity", "btn sports and health pickup", false);
            // The progress opened here is closed by showClaimFailedDialog or onClaimSuccess,
            // whichever callback the claim produces.
            showProgress(getString(R.string.loading));
            this.presenter.receiveHealthCard(getIntentBankId());
            BusinessBiUtil.onEvent(this, "huaweicard_equity_sports_health_pickup_click", getIntentBankId(), null);
        } else if (viewId == R.id.btn_view_benefits_details) {
            LogHuaweiCard.info("SportsAndHealthActivity", "view benefits details", false);
            // Opens the health package with the current schemeUri, so the scheme is whatever
            // initData or fetchSchemeUri last set.
            JumpClickBean jumpClickBean = new JumpClickBean();
            jumpClickBean.setAppName(getString(R.string.huaweicard_sports_health));
            jumpClickBean.setPackageName("com.huawei.health");
            jumpClickBean.setScheme(this.schemeUri);
            new JumpClickManager().jump(this, jumpClickBean);
            BusinessBiUtil.onEvent(this, "huaweicard_equity_sports_health_details_click", getIntentBankId(), null);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onSportsBindFailed(String resCode, String resDescription) {
        LogHuaweiCard.info("SportsAndHealthActivity", "health Seaoncard Receive Failed", false);
        // Shows the claim-failed dialog, which also cancels the progress opened by the pickup
        // click.
        runOnUiThread(() -> showClaimFailedDialog());
        // Reported under the same event pair that onSportsDataRefreshing uses for success, with
        // "-1" as result and the presenter's code and description.
        DevOpsBiUtil.reportEvent("HuaweiCard_011", "HuaweiCard_011010", "-1", resDescription,
                resCode, "-1", new BiExtendData(getIntentBankId(), null));
    }

    @Override
    public void onSportsDataLoaded(SportsAndHealthResponse response) {
        LogHuaweiCard.info("SportsAndHealthActivity", "healthsea Soncard Query Success", false);
        // A null response replaces the loading layout with the content and sends no BI event.
        if (response == null) {
            LogHuaweiCard.info("SportsAndHealthActivity", "healthsea Soncard Query Success response is null", false);
            runOnUiThread(() -> showQueryFailure(null));
            return;
        }
        // Stored before handleQueryResponse is posted, so showEligibleState reads this result's
        // expire time, not the placeholder's.
        this.sportsAndHealthResponse = response;
        runOnUiThread(() -> handleQueryResponse(response));
        LinkedHashMap<String, String> linkedMap = new LinkedHashMap<>();
        // Sends the raw status string as extended BI data.
        linkedMap.put("card_status", response.getStatus());
        DevOpsBiUtil.reportEvent("HuaweiCard_011", "HuaweiCard_011009", "0", "success", "",
                "1", new BiExtendData(getIntentBankId(), linkedMap));
    }

    @Override
    public void onSportsUnbindFailed(String queryErrorCode, String queryErrorDesc) {
        LogHuaweiCard.info("SportsAndHealthActivity", "healthsea Soncard Query Failed", false);
        // Shows the content and, when the description is present, a toast with it.
        runOnUiThread(() -> showQueryFailure(queryErrorDesc));
        // Reported under the same event pair as a successful query in onSportsDataLoaded, but with
        // "-1" as result.
        DevOpsBiUtil.reportEvent("HuaweiCard_011", "HuaweiCard_011009", "-1", queryErrorDesc,
                queryErrorCode, "-1", new BiExtendData(getIntentBankId(), null));
    }

    @Override
    public void onSportsDataRefreshing() {
        LogHuaweiCard.info("SportsAndHealthActivity", "health Seaoncard Receive Success", false);
        // Switches straight to the claimed state without querying the status again.
        runOnUiThread(() -> onClaimSuccess());
        DevOpsBiUtil.reportEvent("HuaweiCard_011", "HuaweiCard_011010", "0", "success", "",
                "1", new BiExtendData(getIntentBankId(), null));
    }

    public final void showQueryFailure(String errorDesc) {
        setContentVisible(true);
        // The null-response path passes null here, so it reveals the content with no toast.
        if (!StringUtil.isEmpty(errorDesc, true)) {
            showToast(errorDesc);
        }
    }

    public final void handleQueryResponse(SportsAndHealthResponse resp) {
        setContentVisible(true);
        String status = resp.getStatus();
        // An empty status reveals the content but changes no view, so the layout stays as
        // inflated.
        if (!TextUtils.isEmpty(status)) {
            applyStatus(status);
        }
    }

    public final void showClaimFailedDialog() {
        // Closes the loading progress before the dialog appears.
        cancelProgress();
        showDialogTip(1, getString(R.string.huaweicard_repay_auto_tips),
                getString(R.string.huaweicard_equity_claiming_failed, "950800"),
                getResources().getString(R.string.huaweicard_common_know), null, false);
    }

    public final void onClaimSuccess() {
        cancelProgress();
        // Uses status "5", so the screen takes the same claimed state that a query returning "5"
        // would give.
        applyStatus("5");
    }

    // Maps the equity status code to the matching screen state.
    public final void applyStatus(String status) {
        // Codes with no branch here, for example "0", leave every view unchanged.
        if (TextUtils.equals("1", status)) {
            showNonChannelState();
        } else if (TextUtils.equals("2", status)) {
            showNotParticipatingState();
        } else if (TextUtils.equals("3", status) || TextUtils.equals("7", status)) {
            showEligibleState(false);
        } else if (TextUtils.equals("4", status)) {
            showActivityEnded();
        } else if (TextUtils.equals("6", status)) {
            showEligibleState(true);
        } else if (TextUtils.equals("5", status)) {
            showClaimedState();
        }
    }

    /**
     * This state and the next one hide the icon block and both buttons, show the cancel icon and
     * share the same heading. They differ only in the rules text.
     */
    public final void showNonChannelState() {
        this.iconLayout.setVisibility(View.GONE);
        this.detailedRulesText.setVisibility(View.VISIBLE);
        this.pickupButton.setVisibility(View.GONE);
        this.viewBenefitsButton.setVisibility(View.GONE);
        updateCancelIcon();
        this.pickUpTypeText.setText(getString(R.string.huaweicard_equity_not_participate_activity));
        this.detailedRulesText.setText(getString(R.string.huaweicard_equity_non_sports_health_channel));
    }

    public final void showNotParticipatingState() {
        this.iconLayout.setVisibility(View.GONE);
        this.detailedRulesText.setVisibility(View.VISIBLE);
        this.pickupButton.setVisibility(View.GONE);
        this.viewBenefitsButton.setVisibility(View.GONE);
        updateCancelIcon();
        this.pickUpTypeText.setText(getString(R.string.huaweicard_equity_not_participate_activity));
        // Fills the rules text with the card name and hotline for this bank id.
        this.detailedRulesText.setText(getString(R.string.huaweicard_equity_activity_detailed_rules,
                HuaweiCardUiUtil.getCardName(this, getIntentBankId()),
                PhoneNumberUtils.getHotLine(this, getIntentBankId())));
    }

    /**
     * Of the two buttons, only view-benefits stays visible here, and the rules text is hidden.
     */
    public final void showClaimedState() {
        this.iconLayout.setVisibility(View.VISIBLE);
        this.detailedRulesText.setVisibility(View.GONE);
        this.pickupButton.setVisibility(View.GONE);
        this.viewBenefitsButton.setVisibility(View.VISIBLE);
        this.pickUpTypeIcon.setImageResource(R.drawable.ic_success);
        this.pickUpTypeText.setText(getString(R.string.huaweicard_equity_claimed_success));
    }

    public final void showEligibleState(boolean isClaiming) {
        this.iconLayout.setVisibility(View.VISIBLE);
        this.detailedRulesText.setVisibility(View.VISIBLE);
        this.pickupButton.setVisibility(View.VISIBLE);
        this.viewBenefitsButton.setVisibility(View.GONE);
        // Enabled is set again because showActivityEnded or an earlier claiming state may have
        // disabled the same button.
        this.pickupButton.setEnabled(true);
        this.pickUpTypeIcon.setImageResource(R.drawable.ic_success);
        this.pickUpTypeText.setText(getString(R.string.huaweicard_equity_eligible_to_receive));
        String formattedExpireTime = "";
        // The raw expire time is expected in yyyyMMdd form and is shown as yyyy.MM.dd.
        if (!TextUtils.isEmpty(this.sportsAndHealthResponse.getExpireTime())) {
            SimpleDateFormat rawFormat = new SimpleDateFormat(DATE_FORMAT_RAW, Locale.getDefault());
            SimpleDateFormat displayFormat = new SimpleDateFormat(DATE_FORMAT_DISPLAY, Locale.getDefault());
            formattedExpireTime = HuaweiCardDateUtil.reformatDate(this.sportsAndHealthResponse.getExpireTime(), rawFormat, displayFormat);
        }
        // If there is no expire time, or reformatDate returns empty, the rules line is hidden
        // instead of showing an empty pickup-time text.
        if (TextUtils.isEmpty(formattedExpireTime)) {
            this.detailedRulesText.setVisibility(View.GONE);
        } else {
            this.detailedRulesText.setText(getString(R.string.huaweicard_equity_pickup_time, formattedExpireTime));
        }
        if (!isClaiming) {
            if (!TextUtils.isEmpty(this.sportsAndHealthResponse.getExpireTime())) {
                // The button shows the remaining days as a plural string, with getDaysBetween's
                // count from today to the expire time used as both quantity and argument. Without
                // an expire time, a generic receive label is used.
                int daysLeft = HuaweiCardDateUtil.getDaysBetween(HuaweiCardDateUtil.getCurrentDate(),
                        this.sportsAndHealthResponse.getExpireTime());
                TextView button = this.pickupButton;
                Resources resources = getResources();
                int huaweicard_equity_remaining_days = R.plurals.huaweicard_equity_remaining_days;
                button.setText(resources.getQuantityString(huaweicard_equity_remaining_days, daysLeft, new Object[]{
                            Integer.valueOf(daysLeft)
                        }));
            } else {
                this.pickupButton.setText(getString(R.string.huaweipay_hcoin_receive));
            }
        } else {
            // In the claiming state, status "6", the button shows the collecting text and is
            // disabled so the claim cannot be sent twice.
            this.pickupButton.setText(getString(R.string.huaweicard_equity_collecting));
            this.pickupButton.setEnabled(false);
        }
    }

    public final void showActivityEnded() {
        this.iconLayout.setVisibility(View.VISIBLE);
        this.detailedRulesText.setVisibility(View.GONE);
        this.pickupButton.setVisibility(View.VISIBLE);
        this.viewBenefitsButton.setVisibility(View.GONE);
        // The button stays visible but disabled, and only shows the end-of-activity text.
        this.pickupButton.setEnabled(false);
        updateCancelIcon();
        this.pickUpTypeText.setText(getString(R.string.huaweicard_equity_claim_timeout));
        this.pickupButton.setText(getString(R.string.huaweicard_equity_end_of_activity));
    }

    public final void updateCancelIcon() {
        // In dark mode, the cancel icon is tinted with the primary dark color; otherwise the
        // drawable is used as is.
        if (BaseActionBarUtil.isDarkMode(this)) {
            this.pickUpTypeIcon.setImageDrawable(UiUtil.getTintedDrawable(this, R.drawable.ic_card_cancellation,
                    getResources().getColor(R.color.emui_color_primary_dark)));
        } else {
            this.pickUpTypeIcon.setImageResource(R.drawable.ic_card_cancellation);
        }
    }

    public final void setContentVisible(boolean visible) {
        // The two layouts are always switched together, so one of them is shown and the other is
        // gone.
        if (visible) {
            this.progressBarLayout.setVisibility(View.GONE);
            this.mainScrollView.setVisibility(View.VISIBLE);
        } else {
            this.progressBarLayout.setVisibility(View.VISIBLE);
            this.mainScrollView.setVisibility(View.GONE);
        }
    }
}
