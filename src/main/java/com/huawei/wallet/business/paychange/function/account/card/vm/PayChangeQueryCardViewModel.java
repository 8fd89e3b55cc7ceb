/*
 * Queries the bank cards bound for the pay-change feature and publishes the result through
 * LiveData. queryPayChangeBindCardInBackground hands queryPayChangeBindCard to a thread pool. That
 * method builds a request from the device id and the given bank id, and calls the card service on
 * its own thread. It then fills three fields on each usable card from its parsed app info and
 * posts the whole response to bindCardResult, which observers reach through getBindCardResult.
 */
package com.huawei.wallet.business.paychange.function.account.card.vm;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.card.request.QueryPayChangeCardRequest;
import com.huawei.wallet.business.paychange.function.account.card.response.QueryPayChangeCardResponse;
import com.huawei.wallet.business.paychange.function.account.card.service.PayChangeCardServiceImp;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;

/**
 * 支持开通零钱银行卡表现层ViewModel
 *
 */
public class PayChangeQueryCardViewModel extends ViewModel {

    public static final String TAG = "PayChangeQueryCardViewModel";

    /**
     * Holds the latest query response. Each query replaces the value, and it stays unset until the
     * first query posts.
     */
    public final MutableLiveData<QueryPayChangeCardResponse> bindCardResult = new MutableLiveData<>();

    /**
     * 获取支持零钱功能的银行卡信息
     *
     * @return 查询结果
     */
    public MutableLiveData<QueryPayChangeCardResponse> getBindCardResult() {
        return bindCardResult;
    }

    /**
     * Runs the whole query on the calling thread and blocks for as long as queryBindCard takes;
     * queryPayChangeBindCardInBackground wraps it for use off the main thread.
     */
    public final void queryPayChangeBindCard(Context context, String bankId) {
        LogPayChange.logWarn(TAG, "queryPayChangeBindCard is start.", false);
        String deviceId = PhoneDeviceUtil.getUdid(context);
        QueryPayChangeCardRequest queryPayChangeCardRequest = new QueryPayChangeCardRequest();
        queryPayChangeCardRequest.setDeviceId(deviceId);
        queryPayChangeCardRequest.setBankId(bankId);
        // The flag is sent as the string "true", not as a boolean.
        queryPayChangeCardRequest.setIsNeedMaxRechargeAmount("true");
        PayChangeCardServiceImp payChangeCardServiceImp = new PayChangeCardServiceImp(context);
        QueryPayChangeCardResponse queryPayChangeCardResponse = payChangeCardServiceImp.queryBindCard(queryPayChangeCardRequest);
        List<BindCardInfo> bindCards = queryPayChangeCardResponse.getBindCards();
        // A null or empty card list skips the loop, and the response is still posted as received.
        if (!ListUtils.isEmpty(bindCards)) {
            for (BindCardInfo bindCardInfo : bindCards) {
                // Null entries, and cards whose app info does not parse, are skipped but stay in
                // the list, so observers can see cards whose fields were not filled.
                if (bindCardInfo == null) {
                    continue;
                }
                AppInfo appInfo = BindCardInfo.parseAppInfoJson(bindCardInfo.getAppInfos());
                if (appInfo == null) {
                    continue;
                }
                // Fields are copied as written: the url goes to apkName, the app id to
                // issuerAppPkg and the title to issuerAppId.
                bindCardInfo.setApkName(appInfo.getUrl());
                bindCardInfo.setIssuerAppPkg(appInfo.getAppId());
                bindCardInfo.setIssuerAppId(appInfo.getTitle());
            }
        }
        LogPayChange.logWarn(TAG, "queryPayChangeBindCard is end.", false);
        // postValue, unlike setValue, may be called from the pool thread; LiveData hands the value
        // to observers on the main thread.
        bindCardResult.postValue(queryPayChangeCardResponse);
    }

    /**
     * 异步获取银行卡信息
     *
     * @param context 上下文
     */
    public void queryPayChangeBindCardInBackground(final Context context, final String bankId) {
        // Returns at once, and the result arrives later through bindCardResult. The first argument
        // is passed to ThreadPoolFactory as given, and the two strings label the task.
        ThreadPoolFactory.executeByType(10010, TAG, "queryPayChangeBindCard", () -> queryPayChangeBindCard(context, bankId));
    }
}
