/*
 * Shows the card face and a grid of replacement rewards after a benefit package change, and offers
 * activation choices. init shows progress and fires two independent requests, the user query and
 * the reward list, whose callbacks can arrive in either order. cardReady lets the reward path
 * dismiss progress only once the card face is configured. Failures from either request go through
 * showErrorAndFinish, which shows a toast and closes once. Activation buttons open a page for
 * result, and this page closes when that page returns anything but cancelled.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardListQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardListV2Response;
import com.huawei.wallet.business.huaweicard.function.equity.view.RewardList;
import com.huawei.wallet.business.huaweicard.function.opencard.model.AccountUseInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.HcardUserQueryServicePresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.PackageRewardRecyclerAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.view.HcardUserQueryView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.util.CustomRvDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

/**
 * Benefit change success page
 */
public class ChangeBenefitSuccessActivity extends BaseMvpActivity
    implements HcardUserQueryView, RewardList.RewardListQueryView {
    public static final String logTag = ChangeBenefitSuccessActivity.class.getSimpleName();

    /**
     * Applied to the card view in showCardFace and again after configuration changes.
     */
    public static final int CORNER_RADIUS = 20;

    /**
     * Upper bound on rewards in the grid, applied after hidden rewards are removed.
     */
    public static final int MAX_REPLACE_REWARDS = 6;

    /**
     * Request code for the activation page; onActivityResult reacts only to this code.
     */
    public static final int REQUEST_CODE_ACTIVATE = 1000;

    /**
     * Set once showCardFace has configured the card view; showReplaceRewards reads it to decide
     * whether it may dismiss progress.
     */
    public final AtomicBoolean cardReady = new AtomicBoolean(false);

    /**
     * Set when the reward grid has been filled.
     */
    public final AtomicBoolean rewardsLoaded = new AtomicBoolean(false);

    /**
     * Both presenters are created in addPresenters and called from init, so addPresenters must
     * have run before init.
     */
    public HcardUserQueryServicePresenter userQueryPresenter;

    public RewardListQueryPresenter rewardListPresenter;

    public LinearLayout cardViewContainer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_benefit_success;
    }

    @Override
    public void init() {
        setTitle(R.string.huaweicard_reward_replace);
        // Progress stays up until one of three paths cancels it: the activation branch of
        // showUserInfo, a filled reward grid once the card face is ready, or an error.
        showProgress(getString(R.string.loading));
        // request user info
        userQueryPresenter.queryUserInfo(getIntentBankId());
        // request benefit
        rewardListPresenter.queryRewardList(getIntentBankId());
        findViewById(R.id.active_and_link).setOnClickListener(this);
        findViewById(R.id.active_only).setOnClickListener(this);
        findViewById(R.id.active_immediately).setOnClickListener(this);
    }

    @Override
    public void addPresenters() {
        userQueryPresenter = new HcardUserQueryServicePresenter(getApplicationContext(), this);
        rewardListPresenter = new RewardListQueryPresenter();
        presenters.add(userQueryPresenter);
        presenters.add(rewardListPresenter);
    }

    @Override
    public void showUserInfo(@NonNull final HCardUserQueryResponse userQueryResponse) {
        // Three lookups must each succeed, or the page shows a server error and closes: a
        // non-empty detail list, a detail whose bank id matches the intent's, and that detail's
        // account use info.
        final List<HCardBasicDetail> cardInfos = userQueryResponse.getHcardBasicDetails();
        if (ListUtils.isEmpty(cardInfos)) {
            LogHuaweiCard.error(logTag, "Null of bastic detials", false);
            showErrorAndFinish("updateUserQuerySuccess", R.string.bankcard_pos_server_error);
            return;
        }
        // When several details share the bank id, the first one in list order is used.
        final HCardBasicDetail cardInfo =
            cardInfos.stream().filter(this::isSameBank).findFirst().orElse(null);
        if (cardInfo == null) {
            LogHuaweiCard.error(logTag, "Bastic detials not found", false);
            showErrorAndFinish("updateUserQuerySuccess", R.string.bankcard_pos_server_error);
            return;
        }

        AccountUseInfo accountUseInfo =
            Optional.of(cardInfo)
                .map(HCardBasicDetail::getAccountUseInfo)
                .orElse(null);
        if (accountUseInfo == null) {
            LogHuaweiCard.error(logTag, "Account use info is null", false);
            showErrorAndFinish("updateUserQuerySuccess", R.string.bankcard_pos_server_error);
            return;
        }
        // Only status "1" enables activation; then progress is dismissed here and the card face is
        // drawn on the UI thread. Any other value, including null, shows the card without the
        // activation path and returns to the card home after 500 ms.
        boolean isNeedToActive =
            "1".equals(accountUseInfo.getRewardPackageReplaceStatus());
        if (isNeedToActive) {
            cancelProgress();
            runOnUiThread(() -> showCardFace(cardInfo));
        } else {
            LogHuaweiCard.error(logTag,
                "Replace status not support active: "
                    + accountUseInfo.getRewardPackageReplaceStatus(), false);
            runOnUiThread(() -> showCardFaceOnly(cardInfo));
            // The delay is posted to the main looper, so backToHomepage runs on the UI thread
            // after the card-face work started just above.
            new Handler(Looper.getMainLooper()).postDelayed(this::backToHomepage, 500);
        }
    }

    public final boolean isSameBank(HCardBasicDetail cardInfo) {
        return cardInfo.getBankId().equals(getIntentBankId());
    }

    @Override
    public void showQueryError(final String msg) {
        LogHuaweiCard.error(logTag, "User query failed: " + msg, false);
        showErrorAndFinish("updateUserQueryFailed", R.string.bankcard_pos_server_error);
    }

    @Override
    public void onRewardListLoaded(final RewardListV2Response rewardResponse) {
        // Hands grid building to the UI thread, which showReplaceRewards requires.
        runOnUiThread(() -> handleRewardList(rewardResponse));
    }

    /**
     * Shared failure path for both requests: it dismisses progress, logs the caller's tag, then
     * posts the toast-and-finish step to the UI thread.
     */
    public final void showErrorAndFinish(final String tag, @StringRes int msgId) {
        cancelProgress();
        LogHuaweiCard.error(logTag, "Called finish activity from " + tag, false);
        runOnUiThread(() -> finishWithToast(msgId));
    }

    @Override
    public void onRewardListCleared() {
        LogHuaweiCard.error(logTag, "Request failed", false);
        showErrorAndFinish("showRequestFail", R.string.bankcard_pos_server_error);
    }

    @Override
    public void onRewardListFailed(final String msg) {
        LogHuaweiCard.error(logTag, "Query benefit failed: " + msg, false);
        showErrorAndFinish("queryListV2Failed", R.string.bankcard_pos_server_error);
    }

    /**
     * This callback is handled as a network failure and closes the page with the network error
     * message.
     */
    @Override
    public void onRewardListLoading() {
        LogHuaweiCard.error(logTag, "Net error", false);
        showErrorAndFinish("showNetErrorView", R.string.wb_error_network_error);
    }

    public final void finishWithToast(int msgId) {
        // If both requests fail, the second call finds the activity already finishing and returns,
        // so only one toast is shown.
        if (isFinishing()) {
            return;
        }
        showToast(msgId);
        finish();
    }

    public final void handleRewardList(final RewardListV2Response rewardResponse) {
        // Only the replace rewards from the response are used.
        this.showReplaceRewards(rewardResponse.getReplaceRewards());
    }

    @UiThread
    public final void showReplaceRewards(final List<RewardInfo> rewardData) {
        // An empty list leaves the grid unset and rewardsLoaded false, and progress is not
        // dismissed from here.
        if (ListUtils.isEmpty(rewardData)) {
            LogHuaweiCard.error(logTag, "No replace rewards from response", false);
            return;
        }
        // Hide ids are gathered from every reward first, so a reward is dropped when any reward in
        // the list hides it. Example: A (id 1, hides 2), B (id 2) and C (id 3) give the hide list
        // [2], so only A and C are kept.
        List<Long> hideRewardList = new ArrayList<>();
        for (RewardInfo rewardInfo : rewardData) {
            hideRewardList.addAll(rewardInfo.getHideReward());
        }
        // Filtering runs before the limit, so up to six visible rewards are shown even when hidden
        // ones come first; eight rewards with two hidden give six.
        List<RewardInfo> replaceRewardDisplayData =
            rewardData
                .stream()
                .filter(rewardInfo -> isNotHiddenReward(hideRewardList, rewardInfo))
                .collect(Collectors.toList())
                .stream()
                .limit(MAX_REPLACE_REWARDS)
                .collect(Collectors.toList());
        PackageRewardRecyclerAdapter rewardAdapter =
            new PackageRewardRecyclerAdapter(replaceRewardDisplayData);
        RecyclerView replaceRewardsView = findViewById(R.id.new_benefits);
        replaceRewardsView.setAdapter(rewardAdapter);
        // Two columns, vertical orientation (1), not reversed; six rewards fill three rows.
        replaceRewardsView.setLayoutManager(new GridLayoutManager(this, 2, 1, false));
        CustomRvDecoration customRvDecoration =
            new CustomRvDecoration(this, 0, R.color.huaweicard_financial_diver, 0);
        replaceRewardsView.addItemDecoration(customRvDecoration);
        rewardsLoaded.set(true);
        // If the card face is not ready yet, progress is left for the user-query path to dismiss.
        if (cardReady.get()) {
            cancelProgress();
        }
    }

    @UiThread
    public final void showCardFace(final HCardBasicDetail cardData) {
        LogHuaweiCard.info(logTag, "Init card face", false);
        // The container is kept in a field so that onResume and onConfigurationChanged can resize
        // it later.
        cardViewContainer = findViewById(R.id.card_view_container);
        CardGlView cardView = findViewById(R.id.card_view);

        CardSettings cardSettings = new CardSettings();
        cardSettings.setBankId(getIntentBankId());
        // The product id is derived from the card type together with the bank id from the intent.
        cardSettings.setProductId(HuaweiCardUiUtil.getProductId(cardData.getCardType(), getIntentBankId()));
        cardSettings.setCardImageUrl(CardGlManger.getCardImageUrl(getContext(), getIntentBankId()));

        cardView.setCornerRadius(CORNER_RADIUS);
        cardView.setCardSettings(cardSettings);

        HuaweiCardUiUtil.resizeCardContainer(this, cardViewContainer);
        // Set last, after the view is configured, so the reward path cancels progress only once
        // the card face is complete.
        cardReady.set(true);
    }

    public final void backToHomepage() {
        LogHuaweiCard.info(logTag, "back to homepage", false);
        // Opens the card home page and closes this one.
        HuaweiCardPageJumpUtil.getInstance().jumpToHuaweiCardHome(this);
        finish();
    }

    public final void showCardFaceOnly(HCardBasicDetail cardInfo) {
        // Used by the non-activation branch; it draws the same card face as the activation path.
        showCardFace(cardInfo);
    }

    @Override
    public void onClickView(final View view) {
        if (view == null) {
            LogHuaweiCard.error(logTag, "Null view", false);
            return;
        }
        // Both activation choices need the network; without it a toast is shown and nothing is
        // launched.
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            showToast(R.string.wb_error_network_error);
            LogHuaweiCard.error(logTag, "network error", false);
            return;
        }
        // Both choices open the same activation page under REQUEST_CODE_ACTIVATE. The flag is true
        // for active_and_link and false for active_only and active_immediately, and each choice is
        // reported as its own analytics event.
        if (view.getId() == R.id.active_and_link) {
            LogHuaweiCard.info(logTag, "Active and link clicked", false);
            BusinessBiUtil.reportEvent(getApplicationContext(), "huaweicard_benefit_change_active_pay",
                getIntentBankId());
            HuaweiCardPageJumpUtil.getInstance().jumpToCardLostActiveWithPetal(this, REQUEST_CODE_ACTIVATE, true);
        } else if (view.getId() == R.id.active_only || view.getId() == R.id.active_immediately) {
            LogHuaweiCard.info(logTag, "Active only clicked", false);
            BusinessBiUtil.reportEvent(getApplicationContext(), "huaweicard_benefit_change_active_only",
                getIntentBankId());
            HuaweiCardPageJumpUtil.getInstance().jumpToCardLostActiveWithPetal(this, REQUEST_CODE_ACTIVATE, false);
        } else {
            LogHuaweiCard.warn(logTag, "Unkown view clicked", false);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHuaweiCard.info(logTag, "onActivityResult of " + requestCode + " result " + resultCode, false);
        // Any activation result other than RESULT_CANCELED closes this page. For example,
        // RESULT_OK (-1) finishes it, while cancelled (0) leaves the user here to choose again.
        if (requestCode == REQUEST_CODE_ACTIVATE && resultCode != Activity.RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CardGlView cardView = findViewById(R.id.card_view);
        if (cardView == null) {
            LogHuaweiCard.warn(logTag, "Card view is null", false);
            return;
        }
        // Reapplies the corner radius and the card's current settings after the change, then
        // resizes the container to fit the new configuration.
        CardSettings cardSettings = cardView.getCardSettings();
        cardView.setCornerRadius(CORNER_RADIUS);
        cardView.setCardSettings(cardSettings);
        HuaweiCardUiUtil.resizeCardContainer(this, cardViewContainer);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The container is assigned only in showCardFace, so resizing is skipped until the card
        // face exists.
        if (cardViewContainer != null) {
            HuaweiCardUiUtil.resizeCardContainer(this, cardViewContainer);
        }
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return logTag;
    }

    /**
     * A reward is visible when its id is absent from the merged hide list built in
     * showReplaceRewards.
     */
    public static boolean isNotHiddenReward(List<Long> hideRewardList, RewardInfo reward) {
        return !hideRewardList.contains(reward.getRewardId());
    }
}
