/*
 * Shows the introduction page for applying for a sub card and forwards the user to the apply form.
 * On creation it checks the reward list for this bank: it reads the cached copy, or fetches one on
 * a worker thread behind a progress dialog. If any reward forbids a sub card, a dialog blocks the
 * page and closes it. init then reads the tips text from the intent, asks the license presenter
 * for agreement URLs, and builds the views. showLicenses later fills the URL fields that the apply
 * button and the tips link pass on. An OpenSubCardEvent posted by the result page closes this
 * page.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.base.entity.LicenseConstant;
import com.huawei.wallet.business.huaweicard.base.request.GetLicenseRequest;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.card.presenter.LicenseQueryPresenterBase;
import com.huawei.wallet.business.huaweicard.function.card.view.LicenseView;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.model.RewardListQueryModel;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardListV2Response;
import com.huawei.wallet.business.huaweicard.function.opencard.common.BenefitUtils;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;
import com.huawei.wallet.business.huaweicard.function.subcard.event.OpenSubCardEvent;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpenSubCardNaviActivity extends BaseMvpActivity implements View.OnClickListener,
        PopupMenu.OnMenuItemClickListener, LicenseView {
    public static final String TAG = "OpenSubCardNaviActivity";
    public static final int ALERT_DIALOG_ID = 2;
    public static final int MIN_APPLY_AGE = 16;
    public static final int MAX_APPLY_AGE = 75;
    /**
     * Created lazily in addPresenters; initData only requests licenses when it is non-null.
     */
    public LicenseQueryPresenterBase licenseQueryPresenter;
    /**
     * The four URL fields stay null until showLicenses finds a matching license key. A tap that
     * comes before the response passes null along.
     */
    public String applyLicenseUrl;
    public String riskLicenseUrl;
    public String antiFraudUrl;
    public String personInfoUrl;
    public TextView niceSuggestionView;
    public ImageView homeBgView;
    /**
     * Raw tips text from the launching intent; it may hold one "${...}" marker that becomes the
     * clickable link in setupApplyTips.
     */
    public String subCardTips;

    @Override
    public void addPresenters() {
        if (licenseQueryPresenter == null) {
            licenseQueryPresenter = new LicenseQueryPresenterBase();
        }
        addPresenter(licenseQueryPresenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_subcard_navi;
    }

    @Override
    @NonNull
    public String getPrefixTag() {
        return TAG;
    }

    // Keeps this page at the default font scale and the stable device density.
    @Override
    public Resources getResources() {
        Configuration configuration = new Configuration();
        Resources resources = super.getResources();
        // setToDefaults sets fontScale back to 1, so large system fonts do not reflow this layout.
        if (null != resources && resources.getConfiguration().fontScale != 1) {
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        int defaultDensity = DisplayMetrics.DENSITY_DEVICE_STABLE;
        int densityDpi = resources.getDisplayMetrics().densityDpi;
        // The same Configuration object is reused here, so once the font reset has run, this
        // second update also carries the default font scale.
        if (densityDpi != defaultDensity) {
            configuration.densityDpi = defaultDensity;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void init() {
        setTitle(R.string.huaweicard_detail_subcard);
        initData();
        initView();
        EventBus.getDefault().register(this);
    }

    /**
     * The three dialog callbacks treat ALERT_DIALOG_ID the same way. Back, negative or positive on
     * the "not allowed" dialog all close the page, so the user cannot go on to apply.
     */
    @Override
    public void onAlertDialogKeyBack(int dialogId) {
        if (dialogId == ALERT_DIALOG_ID) {
            finish();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        if (dialogId == ALERT_DIALOG_ID) {
            finish();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogID) {
        if (dialogID == ALERT_DIALOG_ID) {
            finish();
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int containerId = view.getId();
        // Repeat taps within the debounce window are logged and dropped, but the analytics hook
        // still gets the click before returning.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.info(TAG, "click too fast", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (containerId == R.id.btn_apply_subcard) {
            LogC.infoWithFlag(TAG, "onClick subcard_apply_button", false);
            // The apply form receives the bank id and three of the four license URLs; the risk URL
            // is used only by this page's tips link.
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClass(OpenSubCardNaviActivity.this, SubCardApplyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("subcard_bankid", getIntentBankId());
            bundle.putString("subcard_licenseUrl", applyLicenseUrl);
            bundle.putString("subcard_infomanceUrl", antiFraudUrl);
            bundle.putString("subcard_personinfoUrl", personInfoUrl);
            safeIntent.putExtras(bundle);
            SafeStartActivityUtil.startActivityPlain(this, safeIntent);
            BusinessBiUtil.reportBiWithExtras(this, "action_click_apply_subcard", getIntentBankId(), null);
        } else {
            LogC.infoWithFlag(TAG, "onClick else", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cached reward list is keyed per bank. On a cache miss, queryRewardList runs on a
        // pool thread and the progress dialog stays until handleRewardList cancels it.
        RewardListV2Response rewardListV2Response =
                HuaweiCardSPUtil.getInstance(this).getObjectMultiBank("huawei_card_current_exchangeable_reward", RewardListV2Response.class, getIntentBankId());
        if (null == rewardListV2Response) {
            ThreadPoolFactory.executeByType(10010, TAG, "queryRewardList", this::queryRewardList);
            showProgress(getString(R.string.loading));
            return;
        }
        handleRewardList(rewardListV2Response);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Puts the application context's configuration back onto these resources, undoing the font
        // and density overrides applied in getResources.
        Configuration configuration = BaseCommonContext.getContext().getResources().getConfiguration();
        this.getResources().updateConfiguration(configuration, this.getResources().getDisplayMetrics());
        super.onDestroy();
    }

    @Override
    @HAInstrumented
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.huaweicard_subcard_menu) {
            LogHuaweiCard.info(TAG, "click the menu btn about subcard", false);
        } else {
            LogHuaweiCard.info(TAG, "menu item no this id", false);
        }
        ViewClickInstrumentation.clickOnMenuItem(menuItem);
        // Returning false reports the item as not consumed; the click is only logged.
        return false;
    }

    /**
     * Delivered on the main thread when SubCardApplyStatusActivity confirms or goes back, so this
     * intro page leaves the back stack once the application flow ends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveOpenSubCardResult(OpenSubCardEvent event) {
        LogHuaweiCard.info(TAG, "onReceiveOpenSubCardResult close", false);
        finish();
    }

    private void initData() {
        // If there are no extras, subCardTips stays null and setupApplyTips skips building the
        // link.
        BaseBundle extras = new SafeIntent(getIntent()).getExtras();
        if (null != extras) {
            subCardTips = extras.getString("subcard_tips", "");
        }
        if (null != licenseQueryPresenter) {
            GetLicenseRequest getLicenseRequest = new GetLicenseRequest(getIntentBankId());
            licenseQueryPresenter.getLicense(getLicenseRequest);
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void initView() {
        initStatusBarColor();
        homeBgView = this.findViewById(R.id.hcard_subcard_home_bg);
        TextView cardAge = this.findViewById(R.id.subcard_apply_age);
        // The age range text is formatted from the MIN_APPLY_AGE and MAX_APPLY_AGE constants,
        // giving 16 and 75.
        cardAge.setText(this.getString(R.string.subcard_apply_age_range, MIN_APPLY_AGE, MAX_APPLY_AGE));
        niceSuggestionView = this.findViewById(R.id.subcard_detail_nice_suggestion);

        HwButton applySubCardView = this.findViewById(R.id.btn_apply_subcard);
        applySubCardView.setOnClickListener(this);
        // Both calls need the views found above: homeBgView for the image target and
        // niceSuggestionView for the tips text.
        loadHomeBackground();
        setupApplyTips();
    }

    /**
     * Runs on the UI thread through handleRewardList. The localized reward package name goes into
     * the message, and there is only a positive button.
     */
    public final void showNotAllowTips(RewardListV2Response rewardListV2Response) {
        String title = getResources().getString(R.string.huaweicard_repay_auto_tips);
        String rewardName = BenefitUtils.localizeRewardPkgName(rewardListV2Response.getRewardPackageName());
        String msg = getResources().getString(R.string.huaweicard_subcard_not_allow_tips, rewardName);

        String positiveStr = getResources().getString(R.string.huaweicard_common_know);
        showDialogTip(ALERT_DIALOG_ID, title, msg, positiveStr, null, false);
    }

    /**
     * Blocking network query that is called only from the worker thread started in onCreate.
     */
    private void queryRewardList() {
        RewardListV2Response rewardListV2Response = RewardListQueryModel.getInstance()
                .queryRewardList(this, this.getIntentBankId());
        handleRewardList(rewardListV2Response);
    }

    /**
     * Can be called from onCreate on the main thread or from the worker thread, so every UI change
     * goes through runOnUiThread.
     */
    public final void handleRewardList(@NonNull RewardListV2Response rewardListV2Response) {
        // Replace and achieved rewards are merged; an empty or null list adds nothing.
        ArrayList<RewardInfo> rewards = new ArrayList<>();
        if (!ListUtils.isEmpty(rewardListV2Response.getReplaceRewards())) {
            rewards.addAll(rewardListV2Response.getReplaceRewards());
        }
        if (!ListUtils.isEmpty(rewardListV2Response.getAchievedRewards())) {
            rewards.addAll(rewardListV2Response.getAchievedRewards());
        }
        // Example: with two achieved rewards where one has isSubCardVisible false, anyMatch is
        // true and the blocking dialog appears. With no rewards at all, only the progress dialog
        // is cancelled.
        if (rewards.stream().anyMatch(rewardInfo -> !rewardInfo.isSubCardVisible())) {
            runOnUiThread(this::cancelProgress);
            runOnUiThread(() -> showNotAllowTips(rewardListV2Response));
        } else {
            runOnUiThread(this::cancelProgress);
        }
    }

    public final void loadHomeBackground() {
        // Loads the cloud-configured background into homeBgView; onLoadCleared does nothing, so
        // the last image stays.
        Glide.with(homeBgView.getContext()).load(HuaweiCardCloudRes.subCardBgImage).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                homeBgView.setImageDrawable(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private void initStatusBarColor() {
        // The status bar and action bar share one colour so the top of the page reads as one
        // block.
        int subCardBgColor = getResources().getColor(R.color.huaweicard_subcard_top_bg, getTheme());
        getWindow().setStatusBarColor(subCardBgColor);
        // On API 28 and later the framework action bar view is looked up by its internal id
        // through reflection and recoloured directly. Older versions use
        // ActionBar.setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            View view = this.findViewById(HuaweiCardUiUtil.getReflectIntField(
                    "com.android.internal.R$id", "action_bar"));
            if (view != null) {
                view.setBackground(new ColorDrawable(subCardBgColor));
            }
        } else {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(new ColorDrawable(subCardBgColor));
            }
        }
    }

    @Override
    public void showLicenses(List<License> licenses) {
        LogHuaweiCard.info(TAG, "getLicenseSuccess, save data to cache", false);
        for (License license : licenses) {
            if (TextUtils.equals(LicenseConstant.LicenseConfig.CITIC_AGREEMENT_LING_YONG.getKey(),
                    license.getLicenseKey())) {
                applyLicenseUrl = license.getLicenseUrl();
            } else if (TextUtils.equals(LicenseConstant.LicenseConfig.CITIC_SUB_CARD_AGREEMENT_FENG_XIAN.getKey(),
                    license.getLicenseKey())) {
                riskLicenseUrl = license.getLicenseUrl();
            } else if (TextUtils.equals(LicenseConstant.LicenseConfig.CITIC_SUB_CARD_AGREEMENT_FANG_FAN.getKey(),
                    license.getLicenseKey())) {
                antiFraudUrl = license.getLicenseUrl();
            } else if (TextUtils.equals(LicenseConstant.LicenseConfig.CITIC_AGREEMENT_SHOU_QUAN.getKey(),
                    license.getLicenseKey())) {
                personInfoUrl = license.getLicenseUrl();
            }
        }
    }

    @Override
    public void showErrorMessage(String errorMsg) {
        // A failure only logs, so the URL fields stay null.
        LogHuaweiCard.error(TAG, "getLicenseFail", false);
    }

    public final void setupApplyTips() {
        if (TextUtils.isEmpty(subCardTips)) {
            LogHuaweiCard.info(TAG, "subCardApplyTips is null, maybe service is error", false);
            return;
        }
        // Strip the "${...}" placeholder markers from the server-provided tips.
        int markStart = subCardTips.indexOf("${");
        int markEnd = subCardTips.indexOf("}", markStart);
        // With no complete marker, the whole tips text is the link text, hrefIndex becomes 0 and
        // the entire sentence is clickable. Every $, { and } is removed, not only those of the
        // first marker.
        String sCleanApplyTip = (markStart >= 0 && markEnd > markStart
                ? subCardTips.substring(markStart, markEnd + 1) : subCardTips).replaceAll("\\$|\\{|\\}", "");
        String tips = subCardTips.replaceAll("\\$|\\{|\\}", "");
        int hrefIndex = tips.indexOf(sCleanApplyTip);

        SpannableString ss = new SpannableString(tips);
        // The clickable span opens the risk agreement through onLicenseLinkClick.
        EmuiClickableSpan accountQueryClickableSpan = new EmuiClickableSpan(this, this::onLicenseLinkClick);
        ss.setSpan(accountQueryClickableSpan, hrefIndex, hrefIndex + sCleanApplyTip.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Despite being an UnderlineSpan, it turns the underline off and only applies the theme
        // colour without a shadow, so the link looks like coloured text.
        CharacterStyle underlineSpanLink = new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.wallet_theme_color, getTheme()));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        ss.setSpan(underlineSpanLink, hrefIndex, hrefIndex + sCleanApplyTip.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        niceSuggestionView.setText(ss);
        // LinkMovementMethod is needed for the TextView to pass taps to the clickable span.
        niceSuggestionView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @HAInstrumented
    public final void onLicenseLinkClick(View view) {
        // Opens riskLicenseUrl, which stays null if the license response has not arrived or lacked
        // that key.
        HuaweiCardPageJumpUtil.getInstance().openWebPageWithOptions(this, riskLicenseUrl,
                "", true, getIntentBankId());
        ViewClickInstrumentation.clickOnView(view);
    }
}
