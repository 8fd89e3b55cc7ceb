/*
 * Supports the zero-quota card page through several independent flows, each ending in its own
 * LiveData. An apply config is read from a dictionary and posted when found. An account-status
 * query goes through the pay-change manager, and its callback maps the outcome to accountStatus or
 * message. A reward lookup first posts a reward cached per bank in preferences, then refreshes it
 * from the server and caches the result again. A repay-activity check starts that reward lookup
 * only when the activity is available. The blocking steps are queued onto a pool thread by the
 * fetch, query and async wrappers, and results arrive through postValue.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.vm;

import android.app.Activity;

import androidx.annotation.WorkerThread;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeAccountQueryReq;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeActionResp;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeCreateAvailAccountReq;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.PayChangeOutActionReq;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.model.HCardRewardQueryModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.RewardPackageListRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.RewardPackageListResponse;
import com.huawei.wallet.business.huaweicard.function.zeroquota.bean.ZeroQuotaCardApplyConfig;
import com.huawei.wallet.business.huaweicard.function.zeroquota.model.ZeroQuotaRepaymentGiveQueryModel;
import com.huawei.wallet.business.huaweicard.function.zeroquota.response.HCardZerolimitRepayActivityCheckRsp;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;

public class ZeroQuotaCardSupportViewModel extends ViewModel {
    public static final String TAG = "ZeroQuotaCardSupportViewModel";
    public static final String APPLY_CONFIG_KEY = "zero_quota_card_apply_config";
    public static final String UNKNOWN_MESSAGE = "unKnow";
    /**
     * When a failed status query carries this original code, onCallBackResult posts status 1
     * instead of an error message.
     */
    public static final String ACCOUNT_ERROR_CODE = "1016107";
    /**
     * Holds the first returned record's error code, or 1 for a failure with ACCOUNT_ERROR_CODE.
     */
    public final MutableLiveData<Integer> accountStatus = new MutableLiveData<>();
    /**
     * Holds the error message of a failed or empty status query, or UNKNOWN_MESSAGE when no
     * ErrorInfo came back.
     */
    public final MutableLiveData<String> message = new MutableLiveData<>();
    public final MutableLiveData<RewardInfo> rewardInfo = new MutableLiveData<>();
    public final MutableLiveData<ZeroQuotaCardApplyConfig> applyConfig = new MutableLiveData<>();

    public static boolean isZeroQuotaReward(RewardInfo rewardInfo2) {
        // The flag "4" is the same one queryRewardPackage sends. The string-first equals tolerates
        // a null flag, but the RewardInfo itself must be non-null.
        return "4".equals(rewardInfo2.getCardFlag());
    }

    public static Optional<RewardInfo> findZeroQuotaReward(List<RewardInfo> rewardInfos) {
        return rewardInfos.stream().filter(ZeroQuotaCardSupportViewModel::isZeroQuotaReward).findFirst();
    }

    /**
     * Fire-and-forget: the null callback means the outcome of the request never reaches this view
     * model. type is passed through unchanged.
     */
    public static void createAvailAccount(Activity activity, String bankId, int type) {
        PayChangeOutActionReq request = new PayChangeOutActionReq();
        request.setAction("getAvailAccount");
        request.setBankId(bankId);
        request.setSource("HuaweiCard_zero_quota_use");
        PayChangeCreateAvailAccountReq createRequest = new PayChangeCreateAvailAccountReq();
        createRequest.setType(type);
        request.setRequest(createRequest);
        FinancialRouter.getPayChangeManager(activity).commitPayChange(activity, request, null);
    }

    public final RewardInfo pickZeroQuotaReward(List<RewardInfo> rewardInfos) {
        // A null list and a list without a matching reward both yield null, so callers only need
        // one null check.
        return Optional.ofNullable(rewardInfos).flatMap(ZeroQuotaCardSupportViewModel::findZeroQuotaReward).orElse(null);
    }

    public MutableLiveData<Integer> getAccountStatus() {
        return this.accountStatus;
    }

    public MutableLiveData<ZeroQuotaCardApplyConfig> getApplyConfig() {
        return this.applyConfig;
    }

    public MutableLiveData<RewardInfo> getRewardInfo() {
        return this.rewardInfo;
    }

    public MutableLiveData<String> getMessage() {
        return this.message;
    }

    /**
     * Blocking dictionary read. A missing config posts nothing, so observers keep any earlier
     * value; the report result is "-1" when missing and "0" when found.
     */
    public final void loadApplyConfig() {
        ZeroQuotaCardApplyConfig config = HuaweiCardCommonUtil.getDictObject("huaweicard.dic", APPLY_CONFIG_KEY,
                ZeroQuotaCardApplyConfig.class);
        LogHuaweiCard.info(TAG, "queryZeroQuotaCardApplyConfig end\uff0cconfig is empty?" + (config == null), false);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_031", "HuaweiCard_031013", config == null ? "-1" : "0", "get dic", config == null ? "-1" : "0", "0", new BiExtendData(null, null));
        if (config != null) {
            this.applyConfig.postValue(config);
        }
    }

    /**
     * Blocking. Only the exact string "1" starts loadCachedRewardInfo, on this same thread; any
     * other value, null included, does nothing. The response itself must be non-null.
     */
    public final void checkRepayActivity(String bankId, Activity activity) {
        HCardZerolimitRepayActivityCheckRsp checkRsp = ZeroQuotaRepaymentGiveQueryModel.getInstance().queryRepayActivityCheck(bankId);
        LogHuaweiCard.info(TAG, "queryZeroQuotaRepayActivityCheck, available is " + checkRsp.getIsAvailable(), false);
        if ("1".equals(checkRsp.getIsAvailable())) {
            loadCachedRewardInfo(activity, bankId);
        }
    }

    public final void onCallBackResult(Activity activity, int ret, ErrorInfo errorInfo, List<PayChangeCreateAvailAccountReq> reqs) {
        // The status logged here and sent in the extras is "-1" for a null or empty list,
        // otherwise the first record's error code.
        LogHuaweiCard.info(TAG, "onCallBackResult, status:" + (HuaweiCardCommonUtil.isCollectionEmpty(reqs).booleanValue() ? "-1" : String.valueOf(reqs.get(0).getErrorCode())), false);
        LinkedHashMap<String, String> ext = new LinkedHashMap<>();
        ext.put("accountStatus", HuaweiCardCommonUtil.isCollectionEmpty(reqs).booleanValue() ? "-1" : String.valueOf(reqs.get(0).getErrorCode()));
        // A missing ErrorInfo is reported with an empty original code.
        ext.put("originalCode", errorInfo == null ? "" : errorInfo.getOriginalCode());
        // The report's result is "0" only when ret is 0; any other ret reports "-1".
        DevOpsBiUtil.reportBiAsync("HuaweiCard_031", "HuaweiCard_031006", String.valueOf(ret), "click open zero quota card" + (errorInfo == null ? "" : errorInfo.getErrorMessage()), errorInfo != null ? String.valueOf(errorInfo.getErrorCode()) : "", ret == 0 ? "0" : "-1", new BiExtendData(null, ext));
        BusinessBiUtil.reportBiWithExtras(activity, "action_zero_quota_card_account_state", null, ext);
        // Decision order: a failure with ACCOUNT_ERROR_CODE posts status 1; any other failure
        // posts a message. Success with an empty list also posts a message; otherwise the first
        // record's code is posted. Example: ret 5 with original code "1016107" gives accountStatus
        // 1, and ret 0 with an empty list and no ErrorInfo gives "unKnow".
        String str = UNKNOWN_MESSAGE;
        if (ret != 0) {
            if (errorInfo == null || !ACCOUNT_ERROR_CODE.equals(errorInfo.getOriginalCode())) {
                this.message.postValue(errorInfo != null ? errorInfo.getErrorMessage() : str);
            } else {
                this.accountStatus.postValue(1);
            }
        } else if (HuaweiCardCommonUtil.isCollectionEmpty(reqs)) {
            LogHuaweiCard.info(TAG, "get list is empty", false);
            this.message.postValue(errorInfo != null ? errorInfo.getErrorMessage() : str);
        } else {
            this.accountStatus.postValue(reqs.get(0).getErrorCode());
        }
    }

    public final void onRewardPackageQueried(Activity activity, String bankId, RewardPackageListResponse response) {
        LogHuaweiCard.info(TAG, "getRewardPackage response success", false);
        // getBasicRewards returning null is tolerated here and ends as a null reward.
        RewardInfo rewardInfo2 = pickZeroQuotaReward(response.getBasicRewards());
        if (rewardInfo2 == null) {
            LogHuaweiCard.warn(TAG, "getZeroQuataRewardInfo is null", false);
        }
        // A null reward is still written, since Gson serialises it as "null". This overwrites the
        // cache for this bank, and loadCachedRewardInfo later parses it back to null and posts
        // nothing.
        HuaweiCardSPUtil.getInstance(activity).putEncryptedStringMultiBank("zero_quata_reward_info", new Gson().toJson(rewardInfo2), bankId);
        this.rewardInfo.postValue(rewardInfo2);
    }

    /**
     * The callback only forwards to onCallBackResult, which uses postValue, so it works whichever
     * thread the manager replies on.
     */
    public void queryAccountStatus(final Activity activity, String bankId) {
        PayChangeOutActionReq request = new PayChangeOutActionReq();
        request.setAction("queryAccountStatus");
        request.setBankId(bankId);
        request.setSource("HuaweiCard_zero_quota_use");
        request.setRequest(new PayChangeAccountQueryReq());
        FinancialRouter.getPayChangeManager(activity).commitPayChange(activity, request, new PayChangeActionResp<PayChangeCreateAvailAccountReq>() {
            @Override
            public void onListResult(int status, ErrorInfo errorInfo, List<PayChangeCreateAvailAccountReq> changeCreateAvailAccountReqs) {
                onCallBackResult(activity, status, errorInfo, changeCreateAvailAccountReqs);
            }
        });
    }

    /**
     * Blocking. On a non-zero return code nothing is posted or cached, so a cached reward already
     * shown stays visible.
     */
    public final void queryRewardPackage(Activity activity, String bankId) {
        RewardPackageListRequest request = new RewardPackageListRequest(bankId);
        request.setCardFlag("4");
        RewardPackageListResponse response = HCardRewardQueryModel.getInstance().queryRewardPackageList(request);
        if (response.getReturnCode() != 0) {
            LogHuaweiCard.warn(TAG, "getZeroQuataRewardInfo response fail", false);
            return;
        }
        onRewardPackageQueried(activity, bankId, response);
    }

    @WorkerThread
    public void loadCachedRewardInfo(Activity activity, String bankID) {
        // "" is returned when nothing is stored for this bank; Gson parses an empty string to
        // null, so nothing is posted in that case.
        String savedJson = HuaweiCardSPUtil.getInstance(activity).getDecryptedStringMultiBank("zero_quata_reward_info", "", bankID);
        RewardInfo cachedRewardInfo = null;
        try {
            cachedRewardInfo = new Gson().fromJson(savedJson, RewardInfo.class);
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.warn(TAG, "rewardInfo JsonSyntaxException", false);
        }
        if (cachedRewardInfo != null) {
            this.rewardInfo.postValue(cachedRewardInfo);
        }
        // The refresh always follows the cache read, so an observer can get two values: the cached
        // one first, then the fresh one.
        queryRewardPackage(activity, bankID);
    }

    public void fetchApplyConfig() {
        LogHuaweiCard.info(TAG, "queryZeroQuotaCardApplyConfig start", false);
        // The dictionary read blocks, so it is moved off the calling thread; the config arrives
        // through getApplyConfig.
        ThreadPoolFactory.executeByType(10010, TAG, "get_apply_config", () -> loadApplyConfig());
    }

    /**
     * Runs loadCachedRewardInfo on a pool thread; the reward arrives through getRewardInfo.
     */
    public void queryRewardInfo(Activity activity, String bankID) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryZeroQuotaRewardInfo",
                (WalletRunnable) () -> loadCachedRewardInfo(activity, bankID));
    }

    /**
     * The arguments arrive as (activity, bankID) and are swapped into checkRepayActivity's
     * (bankId, activity) order.
     */
    public void checkRepayActivityAsync(Activity activity, String bankID) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryZeroQuotaRepayActivityCheck",
                (WalletRunnable) () -> checkRepayActivity(bankID, activity));
    }
}
