/*
 * Runs a user-account query on a background thread, optionally after a capped delay, then caches
 * the result and reports it. run() fills in a default request when none is given, sleeps, and
 * stops if the held Context is gone. It then calls the open-card service and substitutes a -99
 * response when the service returns nothing. Only on return code 0, and only for a request with no
 * bank id, does it store the raw response and call saveUserInfo. saveUserInfo writes each card's
 * fields per bank through saveBasicDetail and refreshes the bank list, the selected bank and the
 * stop-service entries. The callback then receives the response, and reportQueryResult sends a
 * devops event.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.StopServiceInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * 用户信息查询的异步任务
 */
public class UserInfoQueryTask implements WalletRunnable {
    public static final String TAG = "UserInfoQueryTask";

    /**
     * Upper bound on the sleep in run(), so a requested delay of 5000 ms sleeps only 2000 ms.
     */
    public static final int MAX_DELAY_MS = 2000;

    /**
     * Held weakly so a queued task does not keep its Context alive; run() returns without querying
     * once the reference is cleared.
     */
    public WeakReference<Context> contextRef;
    /**
     * Replaced by a default request in run() when null, and changed there before being sent.
     */
    public HCardUserQueryRequest request;
    /**
     * May be null, in which case run() skips the callback and only reports.
     */
    public ResultCall<HCardUserQueryResponse> resultCall;
    /**
     * Zero or a negative value means run() does not sleep at all.
     */
    public final int delayMs;


    /**
     * UserInfoQueryTask
     *
     * @param context context
     * @param resultCall resultCall
     * @param request request
     * @param delayMs delayMs
     */
    public UserInfoQueryTask(Context context,
                             ResultCall<HCardUserQueryResponse> resultCall,
                             HCardUserQueryRequest request, int delayMs) {
        this.contextRef = new WeakReference<>(context);
        this.resultCall = resultCall;
        this.request = request;
        this.delayMs = delayMs;
    }

    /**
     * 上报查询状态
     *
     * @param response 响应消息
     */
    public final void reportQueryResult(HCardUserQueryResponse response) {
        String resultCode;
        String desc;
        LinkedHashMap<String, String> extrasMap = null;

        if (response.getReturnCode() == 0) {
            resultCode = "1";
            desc = "User query SUCCESS";
        } else {
            resultCode = "2";
            extrasMap = new LinkedHashMap<>();
            String tranID = (response.getHeaderInfo() == null) ? "" : response.getHeaderInfo().getSrcTranID();
            extrasMap.put("srcTranID", tranID);
            extrasMap.put("time", String.valueOf(System.currentTimeMillis()));
            extrasMap.put("errorInfo", new Gson().toJson(response.getErrorInfo()));
            desc = "User query FAILED: " + response.getErrorCodeMsg("");
        }

        BiExtendData biExtendData = new BiExtendData(this.request.getBankId(), extrasMap);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_002",
                "HuaweiCard_002001", "" + response.getReturnCode(), desc,
                response.getErrorCode(), resultCode, biExtendData);
    }

    /**
     * Writes one card's details into per-bank storage keyed by the card's own bank id. Identity
     * and account values go through the encrypted setter; type, flag, status and reward values go
     * through the plain one. Optional fields that are null are written as empty strings or null,
     * so a value from an earlier query does not survive.
     */
    public final void saveBasicDetail(Context context, HCardBasicDetail hCardBasicDetail) {
        String bankId = hCardBasicDetail.getBankId();
        HuaweiCardSPUtil.getInstance(context)
            .putEncryptedStringMultiBank("huawei_card_account_name", hCardBasicDetail.getName(), bankId);
        HuaweiCardSPUtil.getInstance(context)
            .putEncryptedStringMultiBank("huawei_spell_name", hCardBasicDetail.getSpellName(), bankId);
        HuaweiCardSPUtil.getInstance(context)
            .putEncryptedStringMultiBank("huawei_card_account_certifId", hCardBasicDetail.getCertifId(), bankId);
        HuaweiCardSPUtil.getInstance(context)
            .putEncryptedStringMultiBank("huawei_mobile_no", hCardBasicDetail.getMobileNo(), bankId);
        HuaweiCardSPUtil.getInstance(context)
            .putEncryptedStringMultiBank("huawei_card_no", hCardBasicDetail.getAccountNo(), bankId);
        HuaweiCardSPUtil.getInstance(context)
            .putEncryptedStringMultiBank("account_no_new", hCardBasicDetail.getNewAccountNo(), bankId);
        HuaweiCardSPUtil.getInstance(context)
            .putEncryptedStringMultiBank("huawei_card_account_uniid", hCardBasicDetail.getAccountUniId(), bankId);
        HuaweiCardSPUtil.getInstance(context).putStringMultiBank("huawei_card_type", hCardBasicDetail.getCardType(), bankId);
        HuaweiCardSPUtil.getInstance(context).putStringMultiBank("huawei_card_flag", hCardBasicDetail.getCardFlag(), bankId);
        HuaweiCardSPUtil.getInstance(context).putStringMultiBank("huawei_card_account_status", hCardBasicDetail.getStatus(), bankId);
        HuaweiCardSPUtil.getInstance(context)
            .putStringMultiBank("huawei_card_account_reward_pkg_id", hCardBasicDetail.getRewardPackageValue(), bankId);

        // Lock reasons are stored as a list; null is written when there are none so earlier
        // reasons are cleared.
        if (hCardBasicDetail.getLockReason() != null) {
            HuaweiCardSPUtil.getInstance(context)
                    .putListMultiBank("huawei_lock_reason", Arrays.asList(hCardBasicDetail.getLockReason()), bankId);
        } else {
            HuaweiCardSPUtil.getInstance(context).putListMultiBank("huawei_lock_reason", null, bankId);
        }

        // The match ignores case, so "TRUE" or "True" count; null or any other text stores false.
        boolean haveNewAccount = hCardBasicDetail.getHaveNewAccount() != null
                && "true".equals(hCardBasicDetail.getHaveNewAccount().toLowerCase(Locale.ENGLISH));
        HuaweiCardSPUtil.getInstance(context).putBooleanMultiBank("have_new_card", haveNewAccount, bankId);
        if (hCardBasicDetail.getNewAccountNo() != null) {
            HuaweiCardSPUtil.getInstance(context)
                    .putEncryptedStringMultiBank("new_account_no", hCardBasicDetail.getNewAccountNo(), bankId);
        } else {
            HuaweiCardSPUtil.getInstance(context).putEncryptedStringMultiBank("new_account_no", "", bankId);
        }

        if (hCardBasicDetail.getNewCardMode() != null) {
            HuaweiCardSPUtil.getInstance(context)
                    .putStringMultiBank("new_card_mode", hCardBasicDetail.getNewCardMode(), bankId);
        } else {
            HuaweiCardSPUtil.getInstance(context).putStringMultiBank("new_card_mode", "", bankId);
        }

        HuaweiCardSPUtil.getInstance(context)
                .putStringMultiBank("huawei_card_has_switched", hCardBasicDetail.getCardNoSwitched(), bankId);

        HuaweiCardSPUtil.getInstance(context).putStringMultiBank("huawei_account_type", hCardBasicDetail.getAccountType(), bankId);

        if (hCardBasicDetail.getAccountApplyInfo() != null) {
            HuaweiCardSPUtil.getInstance(context)
                    .putEncryptedStringMultiBank("huawei_account_apply_info", new Gson().toJson(hCardBasicDetail.getAccountApplyInfo()), bankId);
        } else {
            HuaweiCardSPUtil.getInstance(context).putEncryptedStringMultiBank("huawei_account_apply_info", "", bankId);
        }

        // Only cards with a lock reason update the lost status, passing the same status, reasons
        // and new account number that were just stored.
        if (hCardBasicDetail.getLockReason() != null) {
            LogHuaweiCard.info(TAG, " lockReason", false);
            CardManager.updateLostStatus(context, hCardBasicDetail.getStatus(),
                    Arrays.asList(hCardBasicDetail.getLockReason()), hCardBasicDetail.getNewAccountNo(), bankId);
        }
        // A null or empty date stores "" so the icon date from a previous query is cleared.
        if (!TextUtils.isEmpty(hCardBasicDetail.getRewardNewIconDisappearDate())) {
            LogHuaweiCard.info(TAG, "put icon true", false);
            HuaweiCardSPUtil.getInstance(context).putStringMultiBank("huawei_card_reward_new_icon_date", hCardBasicDetail.getRewardNewIconDisappearDate(), bankId);
        } else {
            LogHuaweiCard.info(TAG, "put icon null", false);
            HuaweiCardSPUtil.getInstance(context).putStringMultiBank("huawei_card_reward_new_icon_date", "", bankId);
        }
    }

    /**
     * Cards without a bank id are logged and skipped. The bank list and selected bank are only
     * touched when the response carries a card list; an empty list still overwrites the stored
     * bank list with an empty one but leaves the selected bank unchanged.
     */
    public final void saveUserInfo(Context context, HCardUserQueryResponse response) {
        List<HCardBasicDetail> cardInfos = response.getHcardBasicDetails();
        List<String> bankIdList = new ArrayList<>();
        if (cardInfos != null) {
            for (HCardBasicDetail hCardBasicDetail : cardInfos) {
                String bankId = hCardBasicDetail.getBankId();
                if (bankId != null) {
                    bankIdList.add(bankId);
                    saveBasicDetail(context, hCardBasicDetail);
                } else {
                    LogHuaweiCard.info(TAG, " bankid is null", false);
                }
            }
            HuaweiCardSPUtil.getInstance(context).putList("huawei_card_bank_list", bankIdList);
            String spBankId = HuaweiCardSPUtil.getInstance(context).getDecryptedString("huawei_card_bank", "");
            LogHuaweiCard.info(TAG, "query bank info success | spBankId: " + spBankId, false);
            if (bankIdList.size() > 0) {
                // The stored selection is kept if it is still in the new list; otherwise the first
                // card's bank is selected. For example, list [A, B] with stored C stores A, while
                // stored B stays B.
                if (TextUtils.isEmpty(spBankId) || !bankIdList.contains(spBankId)) {
                    HuaweiCardSPUtil.getInstance(context).putEncryptedString("huawei_card_bank", bankIdList.get(0));
                }
            }
        }
        // Written on every call, even when the response has no card list.
        HuaweiCardSPUtil.getInstance(context).putInt5("huawei_card_is_vip", response.getUserType());

        // Each bank from this response first has its stop-service entry cleared, so a bank with no
        // entry in the new list ends up with "". The whole list is also kept as JSON, wrapped in a
        // fresh response object. Null entries in the list are skipped.
        if (request.isNeedStopServiceInfo()) {
            for (String bankId : bankIdList) {
                HuaweiCardSPUtil.getInstance(context).putEncryptedStringMultiBank("stop_service_info", "", bankId);
            }
            List<StopServiceInfo> stopServiceInfos = response.getStopServiceInfoList();
            if (stopServiceInfos != null) {
                HCardUserQueryResponse allStopServiceInfos = new HCardUserQueryResponse();
                allStopServiceInfos.setStopServiceInfoList(stopServiceInfos);
                HuaweiCardSPUtil.getInstance(context).putEncryptedString("all_stop_service_info", new Gson().toJson(allStopServiceInfos));
                for (StopServiceInfo stopServiceInfo : stopServiceInfos) {
                    if (stopServiceInfo != null) {
                        HuaweiCardSPUtil.getInstance(context).putEncryptedStringMultiBank("stop_service_info",
                            new Gson().toJson(stopServiceInfo), stopServiceInfo.getBankId());
                    }
                }
            }
        }
    }

    @Override
    public void run() {
        if (request == null) {
            request = new HCardUserQueryRequest(null);
        }

        if (delayMs > 0) {
            LogHuaweiCard.info(TAG, "queryUserInfo delayTime = " + delayMs, false);
            try {
                // An interruption is only logged, and the query still proceeds afterwards.
                Thread.sleep(Math.min(delayMs, MAX_DELAY_MS));
            } catch (InterruptedException e) {
                LogHuaweiCard.info(TAG, "queryUserInfo InterruptedException", false);
            }
        }

        Context context;

        // The Context may have been collected during the sleep, in which case nothing is queried,
        // called back or reported.
        if ((context = contextRef.get()) == null) {
            return;
        }

        if (!request.isNeedStopServiceInfo()) {
            request.setNeedStopServiceInfo(false);
        }
        // Reward info is requested on every query regardless of the caller's request.
        request.setQueryRewardInfo("1");
        OpenCardServiceImpl impl = new OpenCardServiceImpl(context);
        HCardUserQueryResponse response = impl.queryHCardUser(request);
        // A null service result becomes a response with code -99, so the callback and the report
        // always get an object and the failure branch of reportQueryResult runs.
        if (response == null) {
            response = new HCardUserQueryResponse();
            response.returnCode = -99;
        }
        if (response.getReturnCode() == 0) {
            LogHuaweiCard.info(TAG, "queryUserInfo success", false);
            // Queries for a specific bank reach the callback but are not cached, so stored data
            // only comes from queries made without a bank id.
            if (TextUtils.isEmpty(request.getBankId())) {
                HuaweiCardSPUtil.getInstance(context).putEncryptedString("huawei_card_user_response", new Gson().toJson(response));
                saveUserInfo(context, response);
            }
        }
        // The callback runs on this thread before the report is sent.
        if (resultCall != null) {
            resultCall.onResult(response);
        }
        reportQueryResult(response);
    }
}
