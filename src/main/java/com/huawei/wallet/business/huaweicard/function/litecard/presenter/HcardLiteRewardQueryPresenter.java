/*
 * Fetches reward records for a "LITE" account on a pool thread and splits them for display.
 * Newcomer rewards are grouped by supported month, and all other rewards form one flat list.
 * queryRewardsAsync submits queryRewards, which calls the model synchronously, reports the outcome
 * to BI and passes successful replies to handleRewardResponse. That method buckets the rewards by
 * category value into a map, and groupNewcomerRewards and flattenGroups each read their own part
 * of that map. The view receives both lists together with the response.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.litecard.model.HCardLiteRewardQueryModel;
import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardLiteRewardQueryRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardLiteRewardQueryResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.LiteRewardInfo;
import com.huawei.wallet.business.huaweicard.function.litecard.view.LiteRewardQueryView;
import com.huawei.wallet.business.huaweicard.function.repay.utils.RepayUtils;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@SuppressLint("NewApi")
public class HcardLiteRewardQueryPresenter extends BasePresenter<LiteRewardQueryView> {
    public static final String TAG = "HcardLiteRewardQueryPresenter";

    public HcardLiteRewardQueryPresenter() {
    }

    @Override
    public void onAttached() {

    }

    /**
     * Sorts the "newcomer" list in place by parsed month, which also reorders the list held in the
     * map. It then starts a new group whenever the month text differs from the previous entry's.
     * For example, months 3, 1, 3 sort to 1, 3, 3 and give [[1], [3, 3]]. When the key is absent,
     * the result is an empty outer list.
     */
    public final ArrayList<ArrayList<LiteRewardInfo>> groupNewcomerRewards(HashMap<String, ArrayList<LiteRewardInfo>> rewardAllMap) {
        ArrayList<ArrayList<LiteRewardInfo>> supportMonthRewardes = new ArrayList<>();
        if (rewardAllMap.containsKey("newcomer")) {
            List<LiteRewardInfo> newcomerRewards = rewardAllMap.get("newcomer");

            Collections.sort(newcomerRewards, (x, y) -> {
                return RepayUtils.parseIntSafe(x.getSupportMonth()) - RepayUtils.parseIntSafe(y.getSupportMonth());
            });

            // Holds the previous entry's month, because the lambda cannot reassign a local
            // variable.
            AtomicReference<String> count = new AtomicReference<>("");
            newcomerRewards.forEach(info -> {
                if (!TextUtils.equals(count.get(), info.getSupportMonth())) {
                    ArrayList<LiteRewardInfo> weeks = new ArrayList<>();
                    weeks.add(info);
                    supportMonthRewardes.add(weeks);
                } else {
                    ArrayList<LiteRewardInfo> week = supportMonthRewardes.get(supportMonthRewardes.size() - 1);
                    week.add(info);
                    supportMonthRewardes.set(supportMonthRewardes.size() - 1, week);
                }
                count.set(info.getSupportMonth());
            });
        }
        return supportMonthRewardes;
    }

    /**
     * Joins every category list except "newcomer". Category order follows HashMap iteration and so
     * is not fixed, while each category keeps its entries in response order.
     */
    public final ArrayList<LiteRewardInfo> flattenGroups(HashMap<String, ArrayList<LiteRewardInfo>> rewardAllMap){
        ArrayList<LiteRewardInfo> list = new ArrayList<>();
        rewardAllMap.entrySet().stream().forEach(action -> {
            if (!TextUtils.equals(action.getKey(), "newcomer")) {
                list.addAll(action.getValue());
            }
        });
        return list;
    }

    /**
     * 查询权益奖励
     */
    public void queryRewardsAsync() {
        // Runs queryRewards on the thread pool so that the model's blocking call stays off the
        // caller's thread.
        ThreadPoolFactory.executeByType(10010, TAG, "hcardLiteRewardQuery", (WalletRunnable)(() -> queryRewards()));
    }

    public final void queryRewards() {
        HcardLiteRewardQueryRequest request = new HcardLiteRewardQueryRequest("LITE");
        // This call blocks; the detach check runs only after it returns.
        HcardLiteRewardQueryResponse response = HCardLiteRewardQueryModel.getInstance().queryReward(request);
        if (isDetached() || getView() == null) {
            return;
        }
        // Return code 0 goes on to grouping; any other code shows the error message on the view.
        if (response.getReturnCode() == 0) {
            LogHuaweiCard.info(TAG, "hcardLiteRewardQuery response success", false);
            handleRewardResponse(response);
        } else {
            LogHuaweiCard.warn(TAG, "hcardLiteRewardQuery response fail", false);
            getView().showRewardError(response.getErrorCodeMsg(""));
        }
        DevOpsBiUtil.reportBiAsync("HuaweiCard_032", "HuaweiCard_032001", response.getReturnCode() + "", response.getErrorCodeMsg(""), response.getErrorCode(), "0", new BiExtendData("LITE", null));
    }

    public final void handleRewardResponse(HcardLiteRewardQueryResponse response) {
        List<LiteRewardInfo> rewards = response.getLiteRewards();
        // A successful reply with no rewards is shown as an error, using the response's message.
        if (ListUtils.isEmpty(rewards)) {
            getView().showRewardError(response.getErrorCodeMsg(""));
            return;
        }
        HashMap<String, ArrayList<LiteRewardInfo>> rewardAllMap = new HashMap<>();
        // Buckets rewards by getCategoryValue, keeping response order within each bucket.
        rewards.stream().forEach(x -> {
            if (rewardAllMap.containsKey(x.getCategoryValue())) {
                ArrayList<LiteRewardInfo> liteRewardInfoList = rewardAllMap.get(x.getCategoryValue());
                liteRewardInfoList.add(x);
                rewardAllMap.put(x.getCategoryValue(), liteRewardInfoList);
            } else {
                ArrayList<LiteRewardInfo> liteRewardInfoList = new ArrayList<>();
                liteRewardInfoList.add(x);
                rewardAllMap.put(x.getCategoryValue(), liteRewardInfoList);
            }
        });

        ArrayList<ArrayList<LiteRewardInfo>> listOfNewcomerRewards = groupNewcomerRewards(rewardAllMap);
        ArrayList<LiteRewardInfo> rewardsWithoutNewcomer = flattenGroups(rewardAllMap);

        getView().showRewardList(listOfNewcomerRewards, rewardsWithoutNewcomer, response);
    }
}
