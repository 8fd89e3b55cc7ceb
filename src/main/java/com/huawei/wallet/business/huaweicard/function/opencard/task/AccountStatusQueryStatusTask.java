/*
 * Queries the account status as a Runnable, caches a successful answer in the card preferences,
 * and hands the answer to a ResultCall. run fills in a default request, resolves the weakly held
 * context and calls OpenCardServiceImpl.queryAccountStatus. A null result is replaced by a -99
 * response. Only when the return code is 0 does run stamp the receive time and call
 * cacheQueryResult. That method writes basic info, hotline and stop-service info through
 * HuaweiCardSPUtil, some values encrypted and some plain. The basic-info writes are split between
 * saveBasicInfo and saveNewAccountInfo; the second also updates the lost status through
 * CardManager.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.HCardBasicInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.request.AccountStatusQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.AccountStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

/**
 * AccountStatusQueryStatusTask
 */
public class AccountStatusQueryStatusTask implements Runnable {
    /**
     * Held weakly so a queued task does not keep a Context alive; if it has been collected by the
     * time run starts, the task ends without calling resultCall.
     */
    private WeakReference<Context> contextRef;

    private ResultCall<AccountStatusQueryResponse> resultCall;

    private AccountStatusQueryRequest request;

    /**
     * AccountStatusQueryStatusTask
     *
     * @param context Context
     * @param call ResultCall
     * @param request AccountStatusQueryRequest
     */
    public AccountStatusQueryStatusTask(Context context, ResultCall<AccountStatusQueryResponse> call,
        AccountStatusQueryRequest request) {
        contextRef = new WeakReference<>(context);
        resultCall = call;
        this.request = request;
    }

    @Override
    public void run() {
        // A null request is replaced by a default AccountStatusQueryRequest, so the query still
        // runs.
        if (request == null) {
            request = new AccountStatusQueryRequest();
        }

        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        OpenCardServiceImpl serviceImpl = new OpenCardServiceImpl(context);
        AccountStatusQueryResponse response = serviceImpl.queryAccountStatus(request);
        if (response == null) {
            response = new AccountStatusQueryResponse();
            // A null service result becomes a response with return code -99, so resultCall always
            // gets a non-null response, and its non-zero code skips caching.
            response.returnCode = -99;
        }
        // Only return code 0 is stamped and cached; on failure no cache write happens, so values
        // stored earlier stay as they were.
        if (response.getReturnCode() == 0) {
            // The stamp is set before caching and before resultCall, so the receiver sees it; it
            // is the device clock, not the header system time saved for stop-service info.
            response.setResponseTime(System.currentTimeMillis());
            cacheQueryResult(context, response);
        }
        // resultCall is optional; with null the query still runs and a success is still cached.
        if (resultCall != null) {
            resultCall.onResult(response);
        }
    }

    private void cacheQueryResult(Context context, AccountStatusQueryResponse response) {
        HCardBasicInfo hCardBasicInfo = response.getBasicInfo();
        if (hCardBasicInfo != null) {
            saveBasicInfo(context, hCardBasicInfo);
        }

        // The hotline is written only when non-empty, so an empty value leaves the earlier cached
        // hotline in place.
        if (!StringUtil.isEmpty(response.getCustomHotLine(), true)) {
            HuaweiCardSPUtil.getInstance(context).putStringEncrypted("huawei_custom_hot_line",
                response.getCustomHotLine());
        }
        // Needs both stop-service info and the header; the header's system time becomes a compact
        // date-time string, saved with the Gson JSON of the stop-service info.
        if ((response.getStopServiceInfo() != null) && (response.getHeaderInfo() != null)) {
            String serverTime = HuaweiCardDateUtil.millisToCompactDateTime(response.getHeaderInfo().getSystemTime());
            String stopService = new Gson().toJson(response.getStopServiceInfo());
            // The two keys are written together or not at all, so this method never stores
            // stop-service info without its server time.
            if (!StringUtil.isEmpty(stopService, true) && !StringUtil.isEmpty(serverTime, true)) {
                HuaweiCardSPUtil.getInstance(context).putStringEncrypted("stop_service_info",
                    stopService);
                HuaweiCardSPUtil.getInstance(context).putStringEncrypted("header_sysytem_time",
                    serverTime);
            }
        }
    }

    private void saveBasicInfo(Context context, HCardBasicInfo hCardBasicInfo) {
        // The card picture is saved from the card type first. Name, card number, mobile, bank,
        // limits and network URL then go through putStringEncrypted; mode, type, icon and
        // agreement URLs, and status go through putString.
        HuaweiCardUiUtil.saveCardPic(context, hCardBasicInfo.getCardType());

        // 存储持卡人姓名
        HuaweiCardSPUtil.getInstance(context)
            .putStringEncrypted("huawei_spell_name", hCardBasicInfo.getSpellName());
        // 存储账户卡号
        HuaweiCardSPUtil.getInstance(context)
            .putStringEncrypted("huawei_card_no", hCardBasicInfo.getAccountNo());
        // 存储手机号
        HuaweiCardSPUtil.getInstance(context)
            .putStringEncrypted("huawei_mobile_no", hCardBasicInfo.getMobileNo());
        // 存储开卡方式
        HuaweiCardSPUtil.getInstance(context)
            .putString("huawei_active_mode", hCardBasicInfo.getActiveMode());
        // 存储卡类型
        HuaweiCardSPUtil.getInstance(context)
            .putString("huawei_card_type", hCardBasicInfo.getCardType());
        // 存储发卡银行
        HuaweiCardSPUtil.getInstance(context)
            .putStringEncrypted("huawei_card_bank", hCardBasicInfo.getBankId());
        // 存储发卡银行图标
        HuaweiCardSPUtil.getInstance(context)
            .putString("huawei_card_bank_url", hCardBasicInfo.getBankIconUrl());
        // 存储信用卡协议
        HuaweiCardSPUtil.getInstance(context)
            .putString("huawei_card_credit_agreement", hCardBasicInfo.getCreditInquiryLicenseUrl());
        // The bank licence URL is stored plain, next to the credit agreement URL.
        HuaweiCardSPUtil.getInstance(context)
            .putString("huawei_card_bank_agreement", hCardBasicInfo.getBankLicenseUrl());
        // 存储信用额度
        HuaweiCardSPUtil.getInstance(context).putStringEncrypted("huawei_card_total_limit",
            String.valueOf(hCardBasicInfo.getCreditLimit()));
        // 存储在线消费额度
        HuaweiCardSPUtil.getInstance(context).putStringEncrypted("huawei_credit_online_limit",
            String.valueOf(hCardBasicInfo.getOnlineActiveLimit()));
        // 存储在线还款接口
        HuaweiCardSPUtil.getInstance(context)
            .putStringEncrypted("huawei_credit_url", hCardBasicInfo.getNetworkUrl());
        // 存储账户状态
        HuaweiCardSPUtil.getInstance(context)
            .putString("huawei_card_account_status", hCardBasicInfo.getStatus());

        // 换卡后的新账号等信息
        saveNewAccountInfo(context, hCardBasicInfo);

        // A non-null lock-reason array is stored as a list; when it is null, null is written under
        // the same key rather than the write being skipped.
        if (hCardBasicInfo.getLockReason() != null) {
            HuaweiCardSPUtil.getInstance(context)
                .putDataList("huawei_lock_reason", Arrays.asList(hCardBasicInfo.getLockReason()));
        } else {
            HuaweiCardSPUtil.getInstance(context)
                .putDataList("huawei_lock_reason", null);
        }

        // When getActiveTime() is null or empty, getApplyTime() is stored under the same key
        // instead.
        if (!TextUtils.isEmpty(hCardBasicInfo.getActiveTime())) {
            HuaweiCardSPUtil.getInstance(context)
                .putString("huawei_active_time", hCardBasicInfo.getActiveTime());
        } else {
            HuaweiCardSPUtil.getInstance(context)
                .putString("huawei_active_time", hCardBasicInfo.getApplyTime());
        }
    }

    /**
     * Stores the new account number and card mode encrypted, then the have-new-card flag. It then
     * passes status, lock reasons (an empty list when none), new account number and bank id to
     * CardManager.updateLostStatus.
     */
    private void saveNewAccountInfo(Context context, HCardBasicInfo hCardBasicInfo) {
        // 存储换卡后的新账号
        HuaweiCardSPUtil.getInstance(context)
            .putStringEncrypted("new_account_no", hCardBasicInfo.getNewAccountNo());
        // 换卡方式
        HuaweiCardSPUtil.getInstance(context)
            .putStringEncrypted("new_card_mode", hCardBasicInfo.getNewCardMode());
        // Appending "" turns any value into text, even null: null becomes "null" and maps to
        // false, while "true" or "TRUE" maps to true.
        String haveNewCard = hCardBasicInfo.getHaveNewAccount() + "";
        // Locale.ENGLISH keeps the lowercasing the same whatever the device locale is.
        HuaweiCardSPUtil.getInstance(context).putBoolean("have_new_card",
            "true".equals(haveNewCard.toLowerCase(Locale.ENGLISH)));
        // 更新一卡通挂失状态
        CardManager.updateLostStatus(context, hCardBasicInfo.getStatus(),
            hCardBasicInfo.getLockReason() != null ? Arrays.asList(hCardBasicInfo.getLockReason())
                : Collections.emptyList(), hCardBasicInfo.getNewAccountNo(),
            hCardBasicInfo.getBankId());
    }
}
