/*
 * Loads the user's card and then that card's rewards for the open-result screen, as two steps that
 * share the cardDetail value. queryUserInfo asks the user-query service, and its callback
 * onUserInfoQueried posts the first card matching the bank id (and the flag, if one is given), or
 * null. queryUserReward reads that card back and runs queryRewardPackages on a pool thread, which
 * fetches the reward package list and posts the filtered rewards of its first package, or null at
 * any failed step. Because postValue is applied later on the main thread, getValue in
 * queryUserReward sees a card only after that dispatch, so the reward step must follow a delivered
 * card.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.vm;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardOverPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HuaweiCardUserQueryServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.RewardPackageListRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.RewardPackageListResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;

public class ZeroQuotaCardOpenResultViewModel extends ViewModel {
    public static final String TAG = "ZeroQuotaCardOpenResultViewModel";
    public final MutableLiveData<HCardBasicDetail> cardDetail = new MutableLiveData<>();
    /**
     * Holds the rewards to show, or null when the card is missing, the server call fails, or no
     * package or reward comes back.
     */
    public final MutableLiveData<List<RewardInfo>> rewardInfos = new MediatorLiveData<>();

    // Matches the bank id and, when a flag is given, the card flag as well.
    public static boolean isTargetCard(String secondPay, String bankID, HCardBasicDetail one) {
        // TextUtils.isEmpty treats null and "" alike, so either one means "match on bank only".
        // TextUtils.equals is null-safe, so a null bankID matches a card whose bank id is also
        // null. Example: with secondPay "" and bankID "B1", any card with bank "B1" matches
        // whatever its flag is.
        if (!TextUtils.isEmpty(secondPay)) {
            return TextUtils.equals(one.getBankId(), bankID) && TextUtils.equals(one.getCardFlag(), secondPay);
        }
        return TextUtils.equals(one.getBankId(), bankID);
    }

    public LiveData<HCardBasicDetail> getCardDetail() {
        return this.cardDetail;
    }

    public LiveData<List<RewardInfo>> getRewardInfos() {
        return this.rewardInfos;
    }

    /**
     * Runs as the service callback. A bad return code, an empty card list and no matching card all
     * post null, so observers cannot tell these cases apart.
     */
    public final void onUserInfoQueried(String secondPay, String bankID, HCardUserQueryResponse response) {
        LogHuaweiCard.info(TAG, "query user info done... | code = " + response.getErrorCode(), false);
        if (response.getReturnCode() != 0) {
            LogHuaweiCard.warn(TAG, "return code is wrong... | code = " + response.getReturnCode(), false);
            this.cardDetail.postValue(null);
        } else if (ListUtils.isEmpty(response.getHcardBasicDetails())) {
            LogHuaweiCard.warn(TAG, "user has no card...", false);
            this.cardDetail.postValue(null);
        } else {
            // When several cards match, the first one in response order wins.
            this.cardDetail.postValue(response.getHcardBasicDetails().stream()
                    .filter(one -> isTargetCard(secondPay, bankID, one)).findFirst().orElse(null));
        }
    }

    /**
     * This is a blocking network call, so it runs only on the pool thread started by
     * queryUserReward; value must be non-null.
     */
    public final void queryRewardPackages(HCardBasicDetail value) {
        RewardPackageListRequest request = new RewardPackageListRequest(value.getBankId());
        request.setQueryType("1");
        request.setCardType(value.getCardType());
        request.setRewardPackageValue(value.getRewardPackageValue());
        RewardPackageListResponse response = new OpenCardServiceImpl(BaseCommonContext.getContext()).queryRewardPackageList(request);
        // The report is sent before the return code is checked, so failures are recorded too, with
        // result "0" on success and "-2" otherwise.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_001", "HuaweiCard_0010001", response.getReturnCode() + "", response.getErrorCodeMsg(""), response.getErrorCode(), response.getReturnCode() == 0 ? "0" : "-2", new BiExtendData(null, null));
        if (response.getReturnCode() != 0) {
            LogHuaweiCard.warn(TAG, "return code is wrong... | code = " + response.getReturnCode(), false);
            this.rewardInfos.postValue(null);
            return;
        }
        List<RewardPackage> rewardPackages = response.getRewardPackages();
        if (ListUtils.isEmpty(rewardPackages)) {
            LogHuaweiCard.warn(TAG, "all packages of reward is empty...", false);
            this.rewardInfos.postValue(null);
            return;
        }
        // Only the first package is used; any later packages in the response are ignored.
        List<RewardInfo> allRewardInfos = rewardPackages.get(0).getAllRewardInfos();
        if (ListUtils.isEmpty(allRewardInfos)) {
            LogHuaweiCard.warn(TAG, "all reward is empty...", false);
            this.rewardInfos.postValue(null);
            return;
        }
        // What gets posted is the list returned by RewardOverPresenter.filterRetentionRewards, not
        // the raw reward list.
        this.rewardInfos.postValue(RewardOverPresenter.filterRetentionRewards(allRewardInfos));
    }

    /**
     * The parameters arrive as (bankID, secondPay), the reverse of onUserInfoQueried, and the
     * lambda swaps them back; keep the two orders in step when editing either method.
     */
    public void queryUserInfo(final String bankID, final String secondPay) {
        LogHuaweiCard.debug(TAG, "try to query user info... | bank = " + bankID + "flag = " + secondPay, false);
        HuaweiCardUserQueryServiceModel.getInstance().queryUserInfo(BaseCommonContext.getContext(),
                response -> onUserInfoQueried(secondPay, bankID, response), new HCardUserQueryRequest(null, null));
    }

    public void queryUserReward() {
        // The card is read on the calling thread and captured as final, so the pool task keeps
        // querying this card even if cardDetail changes meanwhile. A null card posts null rewards
        // right away and starts no query.
        final HCardBasicDetail value = this.cardDetail.getValue();
        if (value == null) {
            LogHuaweiCard.warn(TAG, "user info is null...", false);
            this.rewardInfos.postValue(null);
            return;
        }
        LogHuaweiCard.debug(TAG, "try to query user reward... | bank = " + value.getBankId(), false);
        ThreadPoolFactory.executeByType(10010, TAG, "query_reward_package_list", () -> queryRewardPackages(value));
    }
}
