/*
 * Acts as a screen with no layout of its own that routes an entry request either to a reward
 * detail page or to the card main page. It reads the launch extras and queries the reward list for
 * the bank id from getIntentBankId. onRewardListLoaded then looks for the first reward whose value
 * is "1003" or "2003", checking replaceRewards before achievedRewards. A match with a detail URL
 * opens that URL as a dark-theme H5 page; no match, a missing URL or a failed query goes through
 * jumpToHomePage to HuaweiCardMainActivity. Each exit finishes the activity and posts a
 * DrainageFinishEvent.
 */
package com.huawei.wallet.business.huaweicard.impl.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.event.DrainageFinishEvent;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardMainActivity;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardListQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardListV2Response;
import com.huawei.wallet.business.huaweicard.function.equity.view.RewardList;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class DrainageEquityActivity
    extends BaseMvpActivity
    implements RewardList.RewardListQueryView {

    public static final String TAG = DrainageEquityActivity.class.getSimpleName();

    /**
     * channel
     */
    public String channel = "99";

    /**
     * extend
     */
    public String extend = "";

    /**
     * channelExt
     */
    public String channelExt = "";

    /**
     * rewardPackageValue
     */
    public String rewardPackageValue = "";

    /**
     * bankId
     */
    public String bankId = "";

    /**
     * rewardListQueryPresenter
     */
    public RewardListQueryPresenter rewardListQueryPresenter;

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        UiUtil.setTranslucentStatus(this, true);
        UIUtil.setStatusBarColor(this, Color.TRANSPARENT);
        initData();
        BusinessBiUtil.reportEvent(this, "action_annualfee_loading", getIntentBankId(), null);
    }

    @Override
    public void addPresenters() {
        // The shared null check with initData keeps a single presenter instance, whichever of the
        // two runs first.
        if (this.rewardListQueryPresenter == null) {
            this.rewardListQueryPresenter = new RewardListQueryPresenter();
        }
        addPresenter(rewardListQueryPresenter);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    private void initData() {
        SafeIntent safeIntent = new SafeIntent(this.getIntent());
        if (getIntent() != null) {
            // Like the other extras, channel is taken only when present and non-empty, so the
            // "99" default is kept otherwise.
            if (!TextUtils.isEmpty(safeIntent.getStringExtra("channel"))) {
                channel = safeIntent.getStringExtra("channel");
            }

            if (!TextUtils.isEmpty(safeIntent.getStringExtra("extend"))) {
                extend = safeIntent.getStringExtra("extend");
            }
            if (!TextUtils.isEmpty(safeIntent.getStringExtra("channel_ext"))) {
                channelExt = safeIntent.getStringExtra("channel_ext");
            }
            if (!TextUtils.isEmpty(safeIntent.getStringExtra("rewardPackageValue"))) {
                rewardPackageValue = safeIntent.getStringExtra("rewardPackageValue");
            }
            if (!TextUtils.isEmpty(safeIntent.getStringExtra("bankId"))) {
                bankId = safeIntent.getStringExtra("bankId");
            }
        }

        if (rewardListQueryPresenter == null) {
            rewardListQueryPresenter = new RewardListQueryPresenter();
        }

        // The query uses getIntentBankId rather than the bankId field read above. Its answer
        // arrives in onRewardListLoaded or onRewardListFailed.
        this.rewardListQueryPresenter.queryRewardList(getIntentBankId());
    }

    @Override
    public void onRewardListLoading() {

    }

    @Override
    public void onRewardListLoaded(RewardListV2Response rewardListV2Response) {
        LogHuaweiCard.info(TAG, "queryListV2Success", false);

        // Replace rewards are searched first and the first matching entry wins. For example, with
        // replaceRewards holding a "2003" entry and achievedRewards a "1003" entry, the "2003" one
        // is opened and the achieved list is never read.
        if (rewardListV2Response.getReplaceRewards() != null && rewardListV2Response.getReplaceRewards().size() > 0) {
            for (RewardInfo rewardInfo : rewardListV2Response.getReplaceRewards()) {
                if (TextUtils.equals("1003", rewardInfo.getRewardValue())
                    || TextUtils.equals("2003", rewardInfo.getRewardValue())) {
                    jumpToAnnualDetail(rewardInfo);
                    return;
                }
            }
        }
        if (rewardListV2Response.getAchievedRewards() != null && rewardListV2Response.getAchievedRewards().size() > 0) {
            for (RewardInfo rewardInfo : rewardListV2Response.getAchievedRewards()) {
                if (TextUtils.equals("1003", rewardInfo.getRewardValue()) || TextUtils.equals("2003",
                    rewardInfo.getRewardValue())) {
                    jumpToAnnualDetail(rewardInfo);
                    return;
                }
            }
        }
        // Reached when neither list holds a matching value, including when both lists are null or
        // empty.
        jumpToHomePage("replaceRewards or achievedRewards is null");
    }

    @Override
    public void onRewardListCleared() {

    }

    @Override
    public void onRewardListFailed(String string) {
        // Any query failure lands on the main page, with the failure text reported as the error.
        LogHuaweiCard.info(TAG, "queryListV2Failed , jump to main page ", false);
        jumpToHomePage(string);
    }

    /**
     * jumpToAnnualDetail
     *
     * @param rewardInfo RewardInfo
     */
    public final void jumpToAnnualDetail(RewardInfo rewardInfo) {
        String url;
        LogHuaweiCard.info(TAG, "jumpAnnualCitic", false);
        // A reward without a detail URL falls back to the main page. With a URL, the page is
        // titled with the reward name and receives the reward's dark-background flag.
        if (!TextUtils.isEmpty(rewardInfo.getDetailUrl())) {
            url = rewardInfo.getDetailUrl();

            String actionTitle = rewardInfo.getName();
            HuaweiCardPageJumpUtil.getInstance()
                .openDarkThemeH5Page(DrainageEquityActivity.this, actionTitle, url, getIntentBankId(),
                    rewardInfo.isDarkBackground());
            BusinessBiUtil.reportEvent(this, "action_annualfee_loading_jump_detail_citic",
                getIntentBankId(),
                null);
            finish();
        }
        else {
            jumpToHomePage("detailUrl is null");
        }
        // Posted on both branches. On the empty-URL branch jumpToHomePage has already posted one,
        // so listeners receive the event twice.
        EventBus.getDefault().post(new DrainageFinishEvent());
    }


    /**
     * jumpToHomePage
     *
     * @param error String
     */
    private void jumpToHomePage(String error) {
        LogHuaweiCard.info(TAG, "jump2HomePage , reason", false);
        final LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("error", error);
        BusinessBiUtil.reportEvent(this, "action_annualfee_from_third_failed",
            getIntentBankId(),
            linkedHashMap);
        // The route intent is built from the intent's bank id and card flag, then pointed at
        // HuaweiCardMainActivity with CLEAR_TOP. The launch extras are forwarded, with bankId sent
        // as diversionBankId.
        SafeIntent intent = BasicRouteUtil.buildRouteIntent(getIntentBankId(), getIntentCardFlag());
        intent.setClass(this, HuaweiCardMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("channel", channel);
        intent.putExtra("extend", extend);
        intent.putExtra("channel_ext", channelExt);
        intent.putExtra("rewardPackageValue", rewardPackageValue);
        intent.putExtra("diversionBankId", bankId);
        SafeStartActivityUtil.safeStartActivity(this, intent);
        finish();
        // Posted right after finish, so listeners are told the flow ended without waiting for
        // onDestroy.
        EventBus.getDefault().post(new DrainageFinishEvent());
    }
}
