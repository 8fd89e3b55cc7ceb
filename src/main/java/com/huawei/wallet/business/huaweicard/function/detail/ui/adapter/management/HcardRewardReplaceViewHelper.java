/*
 * Drives the management section of a card detail page: a reward-replacement row, a
 * supplementary-card row and two car-management banners, all inside one root view that stays
 * hidden until at least one child is visible. createView must run before the refresh and
 * visibility methods, because they dereference the views it inflates. refreshData recomputes
 * hasHiddenSubCard from cached reward lists and sets item visibility from bank function flags.
 * loadRewardStatus then fills the replace row's tip and red-dot state from BenefitSwitchManager
 * and saves it through StatusManager, so refreshStatusTip can restore it later. Clicks lead to the
 * benefit-change screen through redirectToReplace, which checks a cached account status first, or
 * to a sub-card query whose result comes back through showSupplementCards or showQueryFailed.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.HcBasicListItem;
import com.huawei.wallet.business.huaweicard.function.banner.view.BannerCarManageTrialView;
import com.huawei.wallet.business.huaweicard.function.banner.view.BannerCarManageView;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.StatusManager;
import com.huawei.wallet.business.huaweicard.function.equity.BenefitSwitchManager;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardListV2Response;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardPackageReplaceQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.ui.ChangeBenefitActivity;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HuaweiCardUserQueryServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.entity.SupplementCardInfo;
import com.huawei.wallet.business.huaweicard.function.subcard.presenter.SubCardManagePresenter;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementQueryRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.util.SubCardUtil;
import com.huawei.wallet.business.huaweicard.function.subcard.view.SubCardManage;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Serves as the view for SubCardManagePresenter and as the click listener for both list rows. The
 * activity is reached through the inherited activityRef and may already be gone by the time any
 * callback runs.
 */
public class HcardRewardReplaceViewHelper extends AbsHwcBaseViewHelper implements SubCardManage.SubCardQueryView, View.OnClickListener {

    public static final String TAG = HcardRewardReplaceViewHelper.class.getSimpleName();

    /**
     * These values are compared against the benefit-switch result in loadRewardStatus and against
     * the replace type in applyReplaceStatus, and the same literal selects a different tip in each
     * switch.
     */
    public static final String REPLACE_TYPE_0 = "0";
    public static final String REPLACE_TYPE_1 = "1";
    public static final String REPLACE_TYPE_2 = "2";
    public static final String REPLACE_TYPE_3 = "3";

    /**
     * Item type codes accepted by setItemVisibility; any other value changes no item but still
     * re-evaluates the container.
     */
    public static final int TYPE_REPLACE = 1;

    public static final int TYPE_SUBCARD = 3;

    public static final int TYPE_TRIAL_MANAGE = 4;

    public static final int TYPE_CAR_MANAGE = 5;

    /**
     * 权益更换条目的状态键
     */
    public static final String ITEM_BENEFIT_REPLACE = "itemBenefitReplace";

    /**
     * Request code for ChangeBenefitActivity; onActivityResult reloads only when this code comes
     * back with RESULT_CANCELED.
     */
    public static final int REQUEST_CODE_CHANGE_BENEFIT = 2001;

    public View rootView;

    public SubCardManagePresenter subCardPresenter;

    public BannerCarManageView carManageView;

    public BannerCarManageTrialView carTrialManageView;

    public HcBasicListItem rewardReplaceItem;

    public HcBasicListItem subCardItem;

    /**
     * Created lazily by refreshStatusTip; until then updateSwitchStatus skips saving and
     * cleanRedPoint returns early.
     */
    public StatusManager statusManager;

    /**
     * 判断有没有隐藏的附属卡
     */
    public boolean hasHiddenSubCard;

    /**
     * Holds the last computed tip for the replace row, written by loadRewardStatus and
     * applyReplaceStatus and then shown on the row and saved; volatile so a write from one thread
     * is visible to the others.
     */
    @NonNull
    public volatile String replaceTip = "";

    /**
     * @param activity    宿主的activity
     * @param cardId      卡ID
     * @param cardSubId   卡子ID
     */
    public HcardRewardReplaceViewHelper(@NonNull BaseMvpActivity activity,
        String cardId, String cardSubId) {
        super(activity, cardId, cardSubId);
    }

    /**
     * Both rows share this object as their listener, and onClick tells them apart by view id.
     */
    private void bindListeners() {
        rewardReplaceItem.setOnClickListener(this);
        subCardItem.setOnClickListener(this);
    }

    /**
     * 刷新卡片的页面显示状态
     */
    private void refreshStatusTip() {
        // Created on first use so that a refresh before any status was saved still has a manager
        // to read from.
        if (statusManager == null) {
            statusManager = new StatusManager(getContext());
        }
        String status = statusManager.getStatus(ITEM_BENEFIT_REPLACE, cardId);
        CharSequence rightTip = statusManager.getRightTip(ITEM_BENEFIT_REPLACE, cardId);
        // Returns after creating the manager if createView has not run yet.
        if (rewardReplaceItem == null) {
            return;
        }
        // A saved entry is used only when both its status and its tip exist; otherwise the row
        // falls back to status "2" and keeps whatever tip it already shows.
        if (status == null || rightTip == null) {
            rewardReplaceItem.setStatus("2");
        } else {
            rewardReplaceItem.setStatus(status);
            rewardReplaceItem.setRightTip(rightTip);
        }
    }

    /**
     * Called directly from refreshData and also handed to BenefitSwitchManager.refresh as its
     * callback, so its parameters match that callback; an error response only logs and leaves the
     * row as it is.
     */
    public final void loadRewardStatus(String requestCardId,
        @Nullable BenefitSwitchManager.BenefitSwitchStatus benefitSwitchStatus,
        @Nullable HuaweiCardBaseResponse errorResponse, boolean isReLoad) {
        if (errorResponse != null) {
            LogHuaweiCard.info(TAG, "Get status error: " + errorResponse.getErrorCode(), false);
            return;
        }

        boolean shouldRedDotVisible = false;
        // With no status passed in, the manager's cache for requestCardId is tried first.
        if (benefitSwitchStatus == null) {
            benefitSwitchStatus =
                BenefitSwitchManager.getInstance().getStatus(requestCardId);
        }
        // A cache miss, a forced reload or a status without eligibility data starts a refresh that
        // reports back through this same method, and the row shows status "2" in the meantime.
        if (benefitSwitchStatus == null || isReLoad
            || benefitSwitchStatus.getEligibility() == null) {
            BenefitSwitchManager.getInstance().refresh(cardId, this::loadRewardStatus, false);
            LogHuaweiCard.info(TAG, "No Cache, reload " + isReLoad, false);
            rewardReplaceItem.setStatus("2");
            return;
        }
        LogHuaweiCard.info(TAG, "Load cache first", false);
        // A null result becomes an empty string, so the switch falls to the default branch instead
        // of throwing on a null switch value.
        String replaceType = Optional.ofNullable(benefitSwitchStatus.getResult()).orElse("");
        Context context = BaseCommonContext.getAppContext();
        switch (replaceType) {
            case REPLACE_TYPE_0:
                replaceTip = context.getString(R.string.huaweicard_reviewing);
                break;
            // Result "1" is the only branch in this switch that asks for the red dot; it first
            // clears the stored flag when this tip differs from the saved one.
            case REPLACE_TYPE_1:
                replaceTip = context.getString(R.string.huaweicard_activate_now);
                shouldRedDotVisible = true;
                cleanRedPoint(replaceTip);
                break;
            default:
                // Any other result, including an empty one, defers to the eligibility response,
                // whose replace type picks the tip and the red-dot choice.
                RewardPackageReplaceQueryResponse response = benefitSwitchStatus.getEligibility();
                if (response == null) {
                    LogHuaweiCard.error(TAG, "Null response got, so waired", false);
                    replaceTip = "";
                } else {
                    shouldRedDotVisible = applyReplaceStatus(response);
                }
                break;
        }
        // The status is computed and saved before the tip is shown on the row, so both use the
        // same replaceTip.
        updateSwitchStatus(cardId, replaceTip, shouldRedDotVisible);
        rewardReplaceItem.setRightTip(replaceTip);
    }

    /**
     * shouldRedDotVisible is passed as the fallback value of the stored flag lookup. Status "1" or
     * "0" is set on the row and, if a manager exists, saved together with the tip for
     * refreshStatusTip to restore.
     */
    public final void updateSwitchStatus(String requestCardId, CharSequence replaceTip, boolean shouldRedDotVisible) {
        if (HuaweiCardSPUtil.getInstance(getContext())
            .getBooleanMultiBank("huawei_card_reward_change_setting_status", shouldRedDotVisible, requestCardId)) {
            rewardReplaceItem.setStatus("1");
            if (statusManager != null) {
                statusManager.saveStatus(ITEM_BENEFIT_REPLACE, requestCardId, "1", replaceTip);
            }
        } else {
            rewardReplaceItem.setStatus("0");
            if (statusManager != null) {
                statusManager.saveStatus(ITEM_BENEFIT_REPLACE, requestCardId, "0", replaceTip);
            }
        }
    }

    /**
     * TYPE_SUBCARD does not set the row directly but schedules a background check, so the
     * container update at the end can run before the sub-card row changes; applyTrialVisibility
     * repeats that update afterwards.
     */
    public final void setItemVisibility(int itemType, boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        if (TYPE_REPLACE == itemType) {
            rewardReplaceItem.setVisibility(visibility);
        } else if (TYPE_SUBCARD == itemType) {
            scheduleTrialUpdate(visibility);
        } else if (TYPE_TRIAL_MANAGE == itemType){
            carTrialManageView.setVisibility(visibility);
        } else if (TYPE_CAR_MANAGE == itemType) {
            carManageView.setVisibility(visibility);
        }
        updateContainerVisibility();
    }

    /**
     * The container is hidden only when all four children are GONE. For example, if both rows are
     * GONE but the trial banner is VISIBLE, flag2 is false and the container stays shown.
     */
    public final void updateContainerVisibility() {
        boolean flag1 = rewardReplaceItem.getVisibility() == View.GONE
            && subCardItem.getVisibility() == View.GONE;
        boolean flag2 = carManageView.getVisibility() == View.GONE
            && carTrialManageView.getVisibility() == View.GONE;
        setContainerVisible(!flag1 || !flag2);
    }

    @Override
    public void setContainerVisible(boolean isVisible) {
        // rootView is null before createView, in which case this call does nothing.
        if (rootView != null) {
            rootView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void refreshIfVisible() {
        // Requires createView to have run; a GONE section skips re-reading the saved status.
        if (rootView.getVisibility() != View.GONE) {
            refreshStatusTip();
        }
    }

    /**
     * An empty card list opens the sub-card application guide with the apply tips. A non-empty
     * list opens the management page with the cards, the upper limit and the annual-fee link.
     */
    @Override
    public void showSupplementCards(HcardSupplementQueryResponse response) {
        LogHuaweiCard.info(TAG, "subCardQuerySuccess", false);
        if (response == null) {
            return;
        }

        // The activity may have been destroyed while the query ran, in which case navigation is
        // skipped.
        FragmentActivity activity = activityRef.get();
        if (activity == null) {
            LogHuaweiCard.error(TAG, "the activity is gone", false);
            return;
        }

        List<SupplementCardInfo> subCardInfos = response.getSupplementCards();
        String applyTips = response.getSupplyCardApplyTips();
        if (subCardInfos.isEmpty()) {
            LogHuaweiCard.info(TAG, "querySubCardStatus success jumpToOpenSubCardNaviPage",
                false);
            // The bank code literal here is the same one sent with the query from onClick.
            HuaweiCardPageJumpUtil.getInstance()
                .jumpToOpenSubCardNavi(activity, "CITIC",
                    applyTips);
        } else {
            LogHuaweiCard.info(TAG, "querySubCardStatus success jumpToOpenSubCardManagePage",
                false);
            HuaweiCardPageJumpUtil.getInstance()
                .jumpToSubCardManagement(activity, subCardInfos,
                    response.getSupplyCardUpperLimit(),
                    response.getSupplyCardAnnualfeeUrl(), applyTips);
        }
    }

    @Override
    public void showQueryFailed(String errorMessage) {
        // Shows the presenter's error text as a toast, but only while the activity is still alive.
        FragmentActivity activity = activityRef.get();
        if (activity == null) {
            LogHuaweiCard.error(TAG, "the activity is null", false);
            return;
        }
        ToastManager.showToastText(activity, errorMessage);
        LogHuaweiCard.error(TAG, "subCardQueryFail", false);
    }

    @Override
    public View createView(ViewGroup container) {
        // The view is inflated without being attached, and the caller adds the returned view.
        // Starting it as GONE keeps the section hidden until updateContainerVisibility finds a
        // visible child.
        rootView = LayoutInflater.from(container.getContext())
            .inflate(R.layout.layout_reward_replace, container, false);
        carManageView = rootView.findViewById(R.id.item_car_manage);
        carTrialManageView = rootView.findViewById(R.id.item_car_trial_manage);
        rewardReplaceItem = (HcBasicListItem) rootView.findViewById(R.id.item_reward_replace);
        subCardItem = (HcBasicListItem) rootView.findViewById(R.id.item_subcard_manager);
        rootView.setVisibility(View.GONE);
        bindListeners();
        // The banners report their own changes, so the container is re-evaluated whenever either
        // banner toggles.
        carManageView.setOnChangeListener((type, view) -> updateContainerVisibility());
        carTrialManageView.setOnChangeListener((type, view) -> updateContainerVisibility());
        return rootView;
    }

    @NonNull
    @Override
    public List<IBasePresenter<?>> createPresenters() {
        List<IBasePresenter<?>> presenters = new ArrayList<>();
        // One presenter is kept across calls, so repeated calls return a new list holding the same
        // instance.
        if (subCardPresenter == null) {
            subCardPresenter = new SubCardManagePresenter(getContext(), this);
        }
        presenters.add(subCardPresenter);
        return presenters;
    }

    /**
     * isUpdate allows one refresh of the cached account status. True queries the server when
     * nothing is cached, and the retry from onUserQuerySuccess passes false, so a status that is
     * still missing shows an error instead of querying again.
     */
    public final void redirectToReplace(BaseMvpActivity activity, boolean isUpdate) {
        if (isActivityGone(activity)) {
            LogHuaweiCard.warn(TAG, "Activity is gone on redirect to replace activity!", false);
            return;
        }
        // The preference read and activity start happen on the UI thread; when called off it, the
        // method re-posts itself there and returns.
        if (!UIUtil.isOnUiThread()) {
            UIUtil.runOnUiThread(() -> redirectToReplaceDelayed(activity, isUpdate));
            return;
        }
        // -1000000 is the default returned when no status is cached for this card, so it also
        // serves as the not-cached marker below.
        int status = HuaweiCardSPUtil.getInstance(activity.getApplicationContext())
            .getIntegerMultiBank("huawei_card_account_status_lost",
                -1000000, cardId);
        if (status == -1000000) {
            LogHuaweiCard.warn(TAG, "No card status was cached", false);
            if (isUpdate) {
                // A progress dialog with the loading text covers the query, and onUserQuerySuccess
                // dismisses it.
                activity.showProgress(activity.getString(R.string.loading),
                    false, null);
                HuaweiCardUserQueryServiceModel.getInstance()
                    .queryUserInfo(activity.getApplicationContext(),
                        response -> onUserQuerySuccess(activity, response),
                        new HCardUserQueryRequest(null));
            } else {
                ToastManager.showToastText(activity,
                    activity.getString(R.string.bankcard_pos_server_error));
                DevOpsBiUtil.reportBiAsync("HuaweiCard_011",
                    "HuaweiCard_011200",
                    "-3", "No card status was cached", "", "-2",
                    new BiExtendData(cardId, null));
            }
            // Returning here skips the action report at the end, which the frozen, lost and normal
            // branches all send.
            return;
        } else if (status == 1000002) {
            // Status 1000002 shows the card-locked hint instead of opening the screen.
            new FakeToastHelper(activity).showToast(
                HuaweiCardCommonUtil.getCardLockedHint(activity, cardId));
            DevOpsBiUtil.reportBiAsync("HuaweiCard_011",
                "HuaweiCard_011200",
                "0", "Card freezed", "", "0",
                new BiExtendData(cardId, null));
        } else if (status == 1000003 || status == 1000004) {
            // Statuses 1000003 and 1000004 share the same lost-card message.
            new FakeToastHelper(activity)
                .showToast(activity.getString(R.string.huaweicard_card_lost_desc3_new));
            DevOpsBiUtil.reportBiAsync("HuaweiCard_011",
                "HuaweiCard_011200",
                "0", "Card losted", "", "0",
                new BiExtendData(cardId, null));
        } else {
            // Any other cached status opens ChangeBenefitActivity with the card ids for a result,
            // then stores false as the red-dot flag for this card, which updateSwitchStatus reads
            // next time.
            Intent rewardReplaceIntent = BasicRouteUtil.createIntentFromParams(cardId, cardSubId);
            rewardReplaceIntent.setClass(activity, ChangeBenefitActivity.class);
            SafeStartActivityUtil.startActivityForResultPlain(activity, rewardReplaceIntent,
                REQUEST_CODE_CHANGE_BENEFIT);
            HuaweiCardSPUtil.getInstance(getContext()).putBooleanMultiBank(
                "huawei_card_reward_change_setting_status", Boolean.FALSE, cardId);
            DevOpsBiUtil.reportBiAsync("HuaweiCard_011",
                "HuaweiCard_011201",
                "0", "Jump to ChangeBenefitActivity", "", "0",
                new BiExtendData(cardId, null));
        }
        BusinessBiUtil.reportBiSimple(activity, "action_manage_reward_replace", cardId);
    }

    /**
     * 提示文案变化时清除小红点缓存
     */
    public final void cleanRedPoint(String replaceTip1) {
        // Compares the new tip with the one saved by updateSwitchStatus. A missing saved tip
        // counts as empty, so a first non-empty tip clears the flag, while an empty new tip
        // matches and keeps it.
        if (statusManager == null) {
            LogHuaweiCard.error(TAG, "No status manager", false);
            return;
        }
        CharSequence rightTip = statusManager.getRightTip(ITEM_BENEFIT_REPLACE, cardId);
        if (rightTip == null) {
            rightTip = "";
        }
        if (!StringUtil.isEqual(rightTip.toString(), replaceTip1)) {
            HuaweiCardSPUtil.getInstance(getContext()).removeMultiBank("huawei_card_reward_change_setting_status", cardId);
            LogHuaweiCard.info(TAG, "Clean red point sp", false);
        }
    }

    public final void scheduleTrialUpdate(int visibility) {
        // updateTrialVisibility runs on a pool thread, where hasSubCard is checked, and the result
        // is posted back to the UI thread.
        ThreadPoolFactory.executeByType(10010, TAG, "trialInstalment",
                () -> updateTrialVisibility(visibility));
    }

    /**
     * Always shows the replace row, then maps the replace type to a tip. "3" formats the effective
     * time, "1" gives the eligible text, "0" formats the first part of the next replace time, and
     * "2" gives an exception tip for one card id literal only. Only "1" returns true.
     */
    public final boolean applyReplaceStatus(@NonNull RewardPackageReplaceQueryResponse response) {
        boolean shouldRedDotVisible = true;
        String replaceTip1 = "";
        Context context = BaseCommonContext.getAppContext();
        // Showing the row also re-evaluates the container, so a loaded status can reveal the whole
        // section.
        setItemVisibility(TYPE_REPLACE, true);
        String replaceType = response.getReplaceType();
        if (replaceType == null) {
            LogHuaweiCard.error(TAG, "No replace type", false);
            replaceType = "";
        }
        switch (replaceType) {
            case REPLACE_TYPE_3:
                LogHuaweiCard.info(TAG, "replaceType is 3", false);
                Object[] objects3 = {response.getEffectiveTime()};
                replaceTip1 =
                    context.getString(R.string.huaweicard_reward_effictive_time, objects3);
                shouldRedDotVisible = false;
                break;
            case REPLACE_TYPE_2:
                LogHuaweiCard.info(TAG, "replaceType is 2", false);
                shouldRedDotVisible = false;
                if (StringUtil.isEqual(cardId, "CGB")) {
                    replaceTip1 = context.getString(
                        R.string.huaweicard_benefit_replace_eligibility_exception);
                }
                break;
            case REPLACE_TYPE_1:
                LogHuaweiCard.info(TAG, "replaceType is 1", false);
                replaceTip1 = context.getString(R.string.huaweicard_eligible_switch);
                break;
            case REPLACE_TYPE_0:
                LogHuaweiCard.info(TAG, "replaceType is 0", false);
                // Only the text before the first space is kept; for example, "A B" gives "A". An
                // all-space value splits to an empty array, which the length check skips, leaving
                // the tip empty.
                String[] objects = response.getNextReplaceTime().split(" ");
                if (objects.length > 0) {
                    replaceTip1 = context
                        .getString(R.string.huaweicard_reward_replace_type3, objects[0]);
                }
                shouldRedDotVisible = false;
                break;
            default:
                LogHuaweiCard.info(TAG, "replaceType other", false);
                shouldRedDotVisible = false;
                break;
        }
        // An empty or missing type leaves the red-dot flag untouched; any other type, even an
        // unknown one, compares the tips.
        if (!StringUtil.isEmpty(replaceType)) {
            cleanRedPoint(replaceTip1);
        }
        // The field is overwritten even with an empty tip, so a type without text, such as "2" for
        // other cards, clears the earlier tip.
        replaceTip = replaceTip1;
        return shouldRedDotVisible;
    }

    @Override
    public void onResume() {
        // Every resume reloads with useCache true, which runs the full visibility, status and
        // banner pass.
        refreshData(true, cardId, cardSubId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHuaweiCard.info(TAG, "onActivityResult : resultCode = " + resultCode
            + ",requestCode = " + requestCode, false);
        // Only a cancelled return from the benefit screen triggers a reload; other result codes
        // leave the page as it is.
        if (requestCode == REQUEST_CODE_CHANGE_BENEFIT && resultCode == Activity.RESULT_CANCELED) {
            refreshData(true, cardId, cardSubId);
        }
    }

    @Override
    public void onClick(View view) {
        // The checks run in this order: double click, then network, then a live activity. Each
        // failure returns before any query or navigation happens.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.warn(TAG, "don't handle duplicate click scene...", false);
            return;
        }
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            BaseLibUtil.showNetworkErrorToast(getContext());
            return;
        }

        BaseMvpActivity activity = activityRef.get();
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogHuaweiCard.warn(TAG, "Activity is gone!", false);
            return;
        }

        int clickId = view.getId();
        if (R.id.item_reward_replace == clickId) {
            // The replace row passes isUpdate true, so a missing cached status can be fetched
            // once.
            redirectToReplace(activity, true);
        } else if (R.id.item_subcard_manager == clickId) {
            HcardSupplementQueryRequest request = new HcardSupplementQueryRequest("CITIC");
            // The result arrives through showSupplementCards or showQueryFailed.
            subCardPresenter.querySubCardList(request);
            BusinessBiUtil.reportBiWithExtras(getContext(), "action_manage_subcard_click", cardId, null);
        } else {
            LogHuaweiCard.info(TAG, "click other case", false);
        }
    }

    public final boolean isActivityGone(Activity activity) {
        return activity == null || activity.isDestroyed() || activity.isFinishing();
    }

    public final void redirectToReplaceDelayed(BaseMvpActivity activity, boolean isUpdate) {
        // This is the target that redirectToReplace posts to the UI thread.
        redirectToReplace(activity, isUpdate);
    }

    public final void onUserQuerySuccess(BaseMvpActivity activity, HCardUserQueryResponse response) {
        if (isActivityGone(activity)) {
            LogHuaweiCard.warn(TAG, "Activity is gone after user query!", false);
            return;
        }
        // The progress dialog is dismissed on the UI thread for both outcomes; return code 0
        // re-enters redirectToReplace with isUpdate false.
        UIUtil.runOnUiThread(activity::cancelProgress);
        if (response.getReturnCode() == 0) {
            LogHuaweiCard.info(TAG, "Card status was refreshed", false);
            redirectToReplace(activity, false);
        } else {
            LogHuaweiCard.error(TAG, "Card status refresh failed", false);
            ToastManager.showToastText(activity, response.getErrorCodeMsg());
        }
    }

    public final void applyTrialVisibility(boolean shouldVisible, int visibility) {
        // A hidden sub-card from the reward lists overrides both the hasSubCard result and the
        // requested visibility.
        if (hasHiddenSubCard || !shouldVisible) {
            subCardItem.setVisibility(View.GONE);
        } else {
            subCardItem.setVisibility(visibility);
        }
        updateContainerVisibility();
    }

    public final void updateTrialVisibility(int visibility) {
        // Read on the pool thread; only the view change is posted back, and nothing happens if the
        // activity is gone.
        boolean shouldVisible = SubCardUtil.getInstance().hasSubCard(cardId);
        FragmentActivity activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(() -> applyTrialVisibility(shouldVisible, visibility));
        }
    }

    @Override
    public void refreshData(boolean useCache,
        String cardId1, String cardSubId1) {
        super.refreshData(useCache, cardId1, cardSubId1);
        // The saved status tip is re-read here only when the passed card id differs from the field
        // cardId.
        if (!StringUtil.isEqual(cardId1, cardId)) {
            refreshStatusTip();
        }

        if (rewardReplaceItem != null) {
            // Row attributes are reapplied and the row redrawn on every call, even when useCache
            // is false.
            rewardReplaceItem.setViewAttribute();
            rewardReplaceItem.invalidate();
        }

        // With useCache false the method stops here, leaving visibilities, status and banners
        // unchanged.
        if (!useCache) {
            return;
        }
        // Both reward lists must be scanned before updateVisibilities runs, because the sub-card
        // row reads hasHiddenSubCard. The flag is reset to false first, so each card starts unhidden.
        hasHiddenSubCard = false;
        // Both scans read the same cached reward list for this card; a missing cache or missing
        // list leaves the flag false.
        Optional.ofNullable(HuaweiCardSPUtil.getInstance(getContext())
            .getObjectMultiBank("huawei_card_current_exchangeable_reward",
                RewardListV2Response.class, cardId))
            .map(RewardListV2Response::getAchievedRewards)
            .ifPresent(this::markAchievedSubCardHidden);
        Optional.ofNullable(HuaweiCardSPUtil.getInstance(getContext())
            .getObjectMultiBank("huawei_card_current_exchangeable_reward",
                RewardListV2Response.class, cardId))
            .map(RewardListV2Response::getReplaceRewards)
            .ifPresent(this::markReplaceSubCardHidden);
        // Order matters: visibilities depend on the flag, refreshStatusTip shows the saved tip,
        // and loadRewardStatus then replaces it with cached or refreshed data.
        updateVisibilities();
        refreshStatusTip();
        loadRewardStatus(cardId, null, null, false);
        // Each banner is null before createView and is skipped then.
        if (carManageView != null) {
            carManageView.setTags(cardId, null);
            carManageView.requestBanner();
        }
        if (carTrialManageView != null) {
            carTrialManageView.setTags(cardId, null);
            carTrialManageView.updateTitle();
            carTrialManageView.requestBanner();
        }
    }

    public final void markAchievedSubCardHidden(List<RewardInfo> itemInfos) {
        // Stops at the first reward whose sub-card is not visible; this method only sets the flag
        // to true and never clears it.
        for (RewardInfo info : itemInfos) {
            if (!info.isSubCardVisible()) {
                hasHiddenSubCard = true;
                break;
            }
        }
    }

    public final void markReplaceSubCardHidden(List<RewardInfo> itemInfos) {
        // Applies the same rule to the replaceable rewards, so a hidden sub-card in either list
        // hides the sub-card row.
        for (RewardInfo info : itemInfos) {
            if (!info.isSubCardVisible()) {
                hasHiddenSubCard = true;
                break;
            }
        }
    }

    public final void updateVisibilities() {
        // The sub-card row also requires a cardSubId other than "2", and each setItemVisibility
        // call re-evaluates the container.
        final boolean show = BankFunctionsetUtil.getInstance(getContext())
            .hasBankFunction("1031", cardId);
        setItemVisibility(TYPE_SUBCARD, show && !TextUtils.equals(cardSubId, "2"));
        setItemVisibility(TYPE_REPLACE, BankFunctionsetUtil.getInstance(
                getContext()).hasBankFunction("1029", cardId));
    }
}
