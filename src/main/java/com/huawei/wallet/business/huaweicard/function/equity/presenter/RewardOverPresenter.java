/*
 * Backs the valid-rewards page: it loads a rewards overview and a reward package list on the
 * shared thread pool, caches a successful package list per pid through HuaweiCardSPUtil, and turns
 * that cache into a short list of retention rewards. The context and view are fixed at
 * construction and used directly, not through getView(), so results are sent without any detached
 * check. fetchRewardPackageList writes the cache that getCachedRewards reads, both under the same
 * key and pid, and filterRetentionRewards with limitRewards pick and cap the entries shown.
 */
package com.huawei.wallet.business.huaweicard.function.equity.presenter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.location.lite.common.util.StringUtil;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardOverviewResponse;
import com.huawei.wallet.business.huaweicard.function.equity.service.RewardListServiceImpl;
import com.huawei.wallet.business.huaweicard.function.equity.view.RewardOver;
import com.huawei.wallet.business.huaweicard.function.opencard.request.RewardPackageListRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.RewardPackageListResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class RewardOverPresenter extends BasePresenter<RewardOver> {
    public static final String TAG = "RewardOverPresenter";
    public static final String APPLY_RETENTION_SHOWED_IN_LIST = "1";
    public static final String APPLY_RETENTION_ORDER_DEFAULT = "0";
    public final Context context;
    public final RewardOver view;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param view    有效权益页面实体
     */
    public RewardOverPresenter(Context context, RewardOver view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onAttached() {
        // No need to do sth
    }

    /**
     * get cached rewards
     *
     * @param pid pid
     * @return cached rewards
     */
    public List<RewardInfo> getCachedRewards(String pid) {
        // Reads the package list cached by cacheRewardPackageList for this pid; returns null when
        // nothing is cached, otherwise the filtered retention rewards, which may be an empty list.
        RewardPackageListResponse response =
                HuaweiCardSPUtil.getInstance(context)
                        .getObjectMultiBank("huawei_card_apply_retention_cache",
                                RewardPackageListResponse.class, pid);
        if (response == null) {
            return null;
        }
        return filterRetentionRewards(response.getBasicRewards());
    }

    /**
     * query reward over data
     *
     * @param pid pid
     */
    public void queryRewardOver(String pid) {
        final HuaweiCardBaseRequest request = new HuaweiCardBaseRequest(pid);
        // The request is built on the caller's thread and only the service call runs inside the
        // pooled runnable.
        Runnable runnable = () -> fetchRewardOver(request);
        ThreadPoolFactory.executeByType(10010, TAG, "queryRewardOver", runnable);
    }

    public final void fetchRewardOver(HuaweiCardBaseRequest request) {
        RewardListServiceImpl rewardListService = new RewardListServiceImpl(context);
        RewardOverviewResponse response = rewardListService.queryOverview(request);
        if (response.getReturnCode() == 0) {
            view.onRewardOverviewLoaded(response);
        } else {
            view.onRewardOverviewFailed(response);
        }
    }

    /**
     * 查询奖励包列表
     *
     * @param pid    pid
     * @param source source
     */
    public void queryRewardPackageList(String pid, int source, String retentionRewardPackageId, String queryScene,
                                       String cardType) {
        RewardPackageListRequest request = new RewardPackageListRequest(pid);
        request.setChannel(source);
        // The sub-terminal is filled in two steps: the hardware model when
        // PhoneDeviceUtil.isHuawei() holds, then Build.MODEL if the field still passes the same
        // StringUtil.c check after the first step.
        if (StringUtil.c(request.getSubTerminal()) && PhoneDeviceUtil.isHuawei()) {
            request.setSubTerminal(PhoneDeviceUtil.getHardwareModel());
        }
        if (StringUtil.c(request.getSubTerminal())) {
            request.setSubTerminal(Build.MODEL);
        }

        // Query type and card type are only set when non-null and non-empty, so blank arguments
        // leave the request's defaults.
        if (!TextUtils.isEmpty(queryScene)) {
            request.setQueryType(queryScene);
        }
        if (!TextUtils.isEmpty(cardType)) {
            request.setCardType(cardType);
        }
        // The retention package id is passed on only when NumberUtils.isNumeric accepts it; other
        // values are dropped.
        if (NumberUtils.isNumeric(retentionRewardPackageId)) {
            request.setRewardPackageValue(retentionRewardPackageId);
        }
        ThreadPoolFactory.executeByType(10010, TAG, "queryRewardPackageList",
                (WalletRunnable) () -> fetchRewardPackageList(request, pid));
    }

    public final void fetchRewardPackageList(RewardPackageListRequest request, String pid) {
        OpenCardServiceImpl openCardService = new OpenCardServiceImpl(context);

        RewardPackageListResponse response = openCardService.queryRewardPackageList(request);
        // A null answer is replaced by a response with return code -99, so it takes the failure
        // path and is still reported.
        if (null == response) {
            response = new RewardPackageListResponse();
            response.setReturnCode(-99);
        }
        if (response.getReturnCode() == 0) {
            view.onRewardPackageLoaded(response);
            // Only a successful list is written, so a failed query leaves any earlier cached entry
            // for this pid in place.
            cacheRewardPackageList(pid, response);
        } else {
            view.onRewardPackageFailed(response);
        }

        // The report is sent for both outcomes with status "0" on success and "-2" otherwise, and
        // the pid as extend data.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_001",
                "HuaweiCard_0010001",
                response.getReturnCode() + "",
                response.getErrorCodeMsg(""),
                response.getErrorCode(),
                response.getReturnCode() == 0 ? "0" : "-2",
                new BiExtendData(pid, null));
    }

    public final void cacheRewardPackageList(String pid, RewardPackageListResponse response) {
        HuaweiCardSPUtil.getInstance(context)
                .putObjectMultiBank("huawei_card_apply_retention_cache", response, pid);
    }

    /**
     * Keeps the rewards whose showApplyRetention equals "1", giving an empty retentionOrder the
     * default "0", sorts them by RewardInfo's own ordering, drops any kept reward whose id is in
     * the hideReward list of any kept reward, and caps the result at 6. For example, kept rewards
     * A (id 1, hides [2]) and B (id 2) give [A]; an empty input gives an empty list.
     */
    public static List<RewardInfo> filterRetentionRewards(List<RewardInfo> rawRewards) {
        List<RewardInfo> rewards = new ArrayList<>();
        List<Long> hidedRewardIds = new ArrayList<>();
        if (HuaweiCardCommonUtil.isCollectionNotEmpty(rawRewards)) {
            for (RewardInfo rawReward : rawRewards) {
                if (TextUtils.equals(rawReward.getShowApplyRetention(), APPLY_RETENTION_SHOWED_IN_LIST)) {
                    if (TextUtils.isEmpty(rawReward.getRetentionOrder())) {
                        rawReward.setRetentionOrder(APPLY_RETENTION_ORDER_DEFAULT);
                    }
                    rewards.add(rawReward);
                    // Hide ids come only from rewards that passed the showApplyRetention check;
                    // ids listed by rewards left out have no effect.
                    hidedRewardIds.addAll(rawReward.getHideReward());
                }
            }
            Collections.sort(rewards);
            rewards = rewards.stream()
                    .filter(reward -> isNotHidden(hidedRewardIds, reward))
                    .collect(Collectors.toList());
        }
        return limitRewards(rewards, 6);
    }

    public static boolean isNotHidden(List<Long> hidedRewardIds, RewardInfo reward) {
        return !hidedRewardIds.contains(reward.getRewardId());
    }

    // Returns the first limit entries as a new list, or the given list itself when it is not longer than limit
    public static List<RewardInfo> limitRewards(List<RewardInfo> rewards, int limit) {
        List<RewardInfo> limitedRewards = new ArrayList<>();
        // An empty input yields a new empty list rather than the input itself.
        if (HuaweiCardCommonUtil.isCollectionEmpty(rewards)) {
            return limitedRewards;
        }

        int size = rewards.size();
        // The two tests amount to limit < size: with 8 rewards and limit 6 the first 6 are copied,
        // while with exactly 6 the input list is returned as is.
        if ((limit <= size) && (limit != size)) {
            for (int i = 0; i < limit; i++) {
                limitedRewards.add(rewards.get(i));
            }
            return limitedRewards;
        }
        return rewards;
    }

}
