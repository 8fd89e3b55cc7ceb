/*
 * Shows a platinum upgrade offer built from a reward package passed in the intent: price, list of
 * rewards, and a confirm button enabled only for a recommended package. A reward list fetched by
 * the presenter fills a separate pager, which is hidden when the presenter reports a message.
 * Tapping an item in either the list or the pager dims the window and opens a popup for that
 * reward, and dismissing the popup restores the window. Confirm opens
 * PlatinumUpgradeConfirmActivity with the stored package and the pager's current text.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.BenefitPopupWindow;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.equity.adapter.PlatinumUpgradeAdapter;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.PlatinumUpgradePresenter;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardListV2Response;
import com.huawei.wallet.business.huaweicard.function.equity.view.HCardPlatinumUpgradeView;
import com.huawei.wallet.business.huaweicard.function.equity.view.PlatinumViewPagerView;
import com.huawei.wallet.business.huaweicard.function.equity.view.TextLinearFontSpan;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.util.List;

public class PlatinumUpgradeActivity extends BaseMvpActivity implements HCardPlatinumUpgradeView {
    public static final String TAG = "PlatinumUpgradeActivity";

    /**
     * Used both to read the package from the incoming intent and to pass it on to the confirm
     * screen.
     */
    public static final String EXTRA_REWARD_PACKAGE = "rewardPackage";

    public static final String PLATINUM_CARD_VERSION = "5";

    /**
     * Compared with RewardPackage.getRecommend; only this value enables the confirm button.
     */
    public static final int RECOMMEND_FLAG = 1;

    public HwTextView titleText;

    public HwImageView headerImage;

    public HwTextView priceText;

    public HwTextView cardVersionText;

    /**
     * Holds the open popup; restoreWindowAlpha clears it when the popup is dismissed.
     */
    public BenefitPopupWindow benefitPopupWindow;

    public HwAdvancedCardView equityListCard;

    public HwImageView backButton;

    public HwButton confirmButton;

    public PlatinumViewPagerView equityCardPager;

    public RecyclerView equityRecyclerView;

    public PlatinumUpgradeAdapter equityAdapter;

    public PlatinumUpgradePresenter platinumUpgradePresenter;

    /**
     * Set only when a non-null package is shown, so it stays null if the intent had none.
     */
    public RewardPackage rewardPackage;

    public ConstraintLayout switchEquityLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window flags and status bar colour are applied before super.onCreate runs.
        setTransparentStatusBar();
        super.onCreate(savedInstanceState);
    }

    @Override
    @NonNull
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_platinum_upgrade;
    }

    @Override
    public void addPresenters() {
        // A new presenter is created and registered on each call.
        platinumUpgradePresenter = new PlatinumUpgradePresenter();
        addPresenter(platinumUpgradePresenter);
    }

    @Override
    public void init() {
        initView();
    }

    private void initView() {
        titleText = findViewById(R.id.platinum_header_title);
        headerImage = findViewById(R.id.platinum_header_bkg);
        priceText = findViewById(R.id.platinum_header_price);
        equityListCard = findViewById(R.id.platinum_equity_list);
        cardVersionText = findViewById(R.id.platinum_card_version);
        equityCardPager = findViewById(R.id.platinum_equity_card);
        equityRecyclerView = findViewById(R.id.platinum_equity_recycle);
        switchEquityLayout = findViewById(R.id.switch_equity_main);
        backButton = findViewById(R.id.platinum_back);
        confirmButton = findViewById(R.id.platinum_equity_card_confirm);

        initData();
    }

    private void initData() {
        backButton.setOnClickListener(this::onBackClick);
        ImageUtil.tintImageView(backButton, R.color.wallet_text_primary_dark);
        titleText.setText(new TextLinearFontSpan().createSpannable(getString(R.string.huaweicard_platinum_upgrade_title)));
        equityRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        equityAdapter = new PlatinumUpgradeAdapter(getContext());
        equityRecyclerView.setAdapter(equityAdapter);
        // The activity itself handles the click, and onClickView matches the confirm id. The
        // button starts disabled until a recommended package is bound.
        confirmButton.setOnClickListener(this);
        confirmButton.setEnabled(false);
        // Reset precedes the query; the result comes back through onRewardListLoaded or
        // showMessage.
        platinumUpgradePresenter.reset();
        platinumUpgradePresenter.queryRewardList(getIntentBankId());
        GlideUtils.loadImage(getContext(), HuaweiCardCloudRes.platinumUpgradeHeaderImage, headerImage);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // This local shadows the field; showRewardPackage copies it into the field only when it is
        // non-null.
        RewardPackage rewardPackage = safeIntent.getParcelableExtra(EXTRA_REWARD_PACKAGE);
        showRewardPackage(rewardPackage);
        // The list and the pager share one click handler, so both open the same popup flow.
        equityAdapter.setOnItemClickListener(this::onEquityItemClick);
        equityCardPager.setOnItemClickListener(this::onEquityItemClick);
    }

    @Override
    public void onRewardListLoaded(RewardListV2Response response) {
        runOnUiThread(() -> showEquityList(response));
    }

    @Override
    public void showMessage(String message) {
        // Any message hides the pager; the message text itself is not displayed.
        runOnUiThread(this::hideEquityPager);
    }

    public final void hideEquityPager() {
        equityCardPager.setVisibility(View.GONE);
    }

    public final void showEquityList(RewardListV2Response response) {
        equityCardPager.setVisibility(View.VISIBLE);
        equityCardPager.setData(response);
    }

    @Override
    public void showRewardPackage(RewardPackage rewardPackage) {
        // A null package goes through onUpgradeFailed(null), which clears the price, disables
        // confirm and hides the list card.
        if (rewardPackage != null) {
            this.rewardPackage = rewardPackage;
            runOnUiThread(() -> bindRewardPackage(rewardPackage));
        } else {
            onUpgradeFailed(null);
        }
    }

    /**
     * Shows the list card, formats the fee as a grouped amount without a currency symbol, and
     * hands the package's rewards to the adapter.
     */
    public final void bindRewardPackage(RewardPackage rewardPackage) {
        equityListCard.setVisibility(View.VISIBLE);
        priceText.setText(getString(R.string.huaweicard_platinum_upgrade_price,
                HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(String.valueOf(rewardPackage.getFee()))));
        PlatinumUpgradeAdapter equityAdapter = this.equityAdapter;
        equityAdapter.setData(rewardPackage.getRewardInfos());
        // Re-evaluated on each bind, so a package that is not recommended turns confirm off again.
        confirmButton.setEnabled(rewardPackage.getRecommend() == RECOMMEND_FLAG);
    }

    @Override
    public void onUpgradeFailed(ErrorInfo errorInfo) {
        runOnUiThread(this::showEmptyState);
    }

    public final void showEmptyState() {
        priceText.setText("");
        confirmButton.setEnabled(false);
        equityListCard.setVisibility(View.GONE);
    }

    /**
     * Reachable only while confirm is enabled, which requires a bound package with recommend equal
     * to RECOMMEND_FLAG.
     */
    @Override
    public void onClickView(View view) {
        if (view.getId() == R.id.platinum_equity_card_confirm) {
            Intent intent = new Intent(this, PlatinumUpgradeConfirmActivity.class);
            intent.putExtra(EXTRA_REWARD_PACKAGE, rewardPackage);
            intent.putExtra("currentRewardName", equityCardPager.getText());
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Both back routes play the same reverse slide animation.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.cp3_activity_slide_right_out);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.cp3_activity_slide_right_out);
    }

    /**
     * Ignores rapid repeat taps and null lists, then builds a popup for the reward's detail URL.
     */
    public final void onEquityItemClick(int position, List<RewardInfo> rewardInfos) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.info(TAG, "onClick isFastDoubleClick", false);
            return;
        }
        if (rewardInfos == null) {
            return;
        }

        String rewardUrl = rewardInfos.get(position).getDetailUrl();
        benefitPopupWindow = new BenefitPopupWindow(this, rewardUrl);
        // Dimming and showing happen only for an in-range position. The popup is anchored to
        // switchEquityLayout and also receives the bank string saved under "huawei_card_bank" for
        // this bank id.
        if (rewardInfos.size() > position) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 0.5f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(layoutParams);
            benefitPopupWindow.showRewardInfo(switchEquityLayout, HuaweiCardSPUtil.getInstance(this)
                .getStringMultiBank("huawei_card_bank", "", getIntentBankId()), rewardInfos, position);
        }
        // The dismiss listener is what undoes the dimming and clears benefitPopupWindow.
        benefitPopupWindow.setOnDismissListener(this::restoreWindowAlpha);
    }

    public final void setTransparentStatusBar() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Sets the window alpha back to 1.0, undoing the 0.5 set when the popup opened.
     */
    public final void restoreWindowAlpha() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 1.0f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams);
        benefitPopupWindow = null;
    }

    @HAInstrumented
    private void onBackClick(View view) {
        // Routed through onBackPressed so the header back icon gets the same exit animation as the
        // system back key.
        onBackPressed();
        ViewClickInstrumentation.clickOnView(view);
    }
}
