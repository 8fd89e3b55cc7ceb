/*
 * Looks up which banks a card can be opened with, and keeps a cached copy of the full list.
 * queryBanksSupported assembles the request, calls OpenCardServiceImpl on the current thread, and
 * stores a successful unfiltered result as JSON in encrypted preferences. queryBanksSupportedList
 * runs that on ThreadPoolFactory under pool type 10010. queryBanksWithCache first replays the
 * stored list when no bank id is given, then starts the fresh query, so its callback can fire
 * twice: once from the cache on the calling thread and once from the pool. queryBanks does the
 * same without extra request parameters.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.request.BanksSupportedQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BanksSupportedResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class HCardBanksSupportedServiceModel {
    /**
     * 日志TAG
     */
    public static final String logTag = "OpenCardServiceImpl";

    /**
     * channel默认值为0
     */
    public static final int defaultChannel = 0;

    private HCardBanksSupportedServiceModel() {

    }

    /**
     * 获取实例
     *
     * @return 实例对象
     */
    public static HCardBanksSupportedServiceModel getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * 可开卡银行查询的单例类
     */
    public static class Singleton {
        /**
         * Holder class: INSTANCE is built on first use of Singleton, behind the private
         * constructor.
         */
        public static final HCardBanksSupportedServiceModel INSTANCE = new HCardBanksSupportedServiceModel();
    }

    /**
     * 查询可支持开卡的银行列表
     */
    public static void queryBanksSupported(String bankId, BanksSupportedQueryRequest paramsRequest, Context context,
        String channel, ResultCall resultCall) {
        // Runs on the caller's thread and returns only after the service call completes and the
        // callback has been invoked.
        BanksSupportedQueryRequest request = new BanksSupportedQueryRequest(bankId);
        if (paramsRequest != null) {
            // The diversion bank id is copied only when it is non-empty and not the literal string
            // "undefined".
            if (!TextUtils.isEmpty(paramsRequest.getDiversionBankId())
                    && !TextUtils.equals(paramsRequest.getDiversionBankId(), "undefined")) {
                request.setDiversionBankId(paramsRequest.getDiversionBankId());
            }
            // The reward value is forwarded only if NumberUtils.isNumeric accepts it; otherwise
            // the request omits it.
            if (NumberUtils.isNumeric(paramsRequest.getRewardPackageValue())) {
                request.setRewardPackageValue(paramsRequest.getRewardPackageValue());
            }
        }
        if (!TextUtils.isEmpty(bankId)) {
            request.setBankId(bankId);
        }
        request.setVersion("2.0");
        request.setRiskInfo(new HuaweiCardRiskInfo(context, "unknow", "", "0"));
        // Channel parsing: "3" gives 3; a non-numeric value such as "abc" is logged and falls back
        // to defaultChannel (0); a null or empty string also gives 0.
        if (!TextUtils.isEmpty(channel)) {
            try {
                request.setChannel(Integer.parseInt(channel));
            }catch (NumberFormatException e){
                request.setChannel(defaultChannel);
                LogHuaweiCard.info(logTag,"channel NumberFormatException.",false);
            }
        }else{
            request.setChannel(defaultChannel);
        }
        request.setSubTerminal(PhoneDeviceUtil.getSubTerminal());
        WalletHmsLocationManager walletHmsLocationManager = WalletHmsLocationManager.getInstance();
        request.setArea(walletHmsLocationManager.getSubAdminArea2());
        request.setNeedTokenFailRetry(true);

        OpenCardServiceImpl openCardService = new OpenCardServiceImpl(context);
        CardServerBaseResponse response = openCardService.queryBanksSupported(request);
        // A null result becomes an empty list response with return code -99, so the return-code
        // check and the callback below always see an object.
        if (response == null) {
            response = new BanksSupportedResponse();
            response.returnCode = -99;
        }

        int returnCode = response.getReturnCode();
        if (returnCode == 0) {
            LogHuaweiCard.info(logTag, "queryBanksSupportedList success", false);
            // Only a successful query for all banks (empty bank id on the request) is cached, so
            // results filtered to one bank never overwrite the stored list.
            if (TextUtils.isEmpty(request.getBankId())) {
                HuaweiCardSPUtil huaweiCardSPUtil = HuaweiCardSPUtil.getInstance(context);
                huaweiCardSPUtil.putEncryptedString("huawei_card_openable_list",
                        new Gson().toJson(response));
            }
        }

        if (resultCall != null) {
            resultCall.onResult(response);
        }
    }

    public void queryBanksSupportedList(Context context, String bankId, String channel,
        BanksSupportedQueryRequest paramsRequest, ResultCall<BanksSupportedResponse> resultCall) {
        // With a null context the method returns without submitting anything, and the callback is
        // never called.
        if (context == null) {
            return;
        }

        ThreadPoolFactory.executeByType(10010, logTag, "queryBanksSupportedList",
                () -> {
                    queryBanksSupported(bankId, paramsRequest, context, channel, resultCall);
                });
    }

    public void queryBanksWithCache(Context context, String bankId, String channel,
                                    BanksSupportedQueryRequest paramsRequest, ResultCall<BanksSupportedResponse> callback) {
        // A null context or callback makes this return silently, whereas queryBanksSupportedList
        // accepts a null callback.
        if (context == null || callback == null) {
            return;
        }

        if (TextUtils.isEmpty(bankId)) {
            HuaweiCardSPUtil huaweiCardSPUtil = HuaweiCardSPUtil.getInstance(context);
            String openable_list = huaweiCardSPUtil.getDecryptedString(
                    "huawei_card_openable_list", "");
            // An empty stored string means nothing is cached, and a stored string that Gson cannot
            // parse is only logged; in both cases the fresh query below still runs.
            if (!TextUtils.isEmpty(openable_list)) {
                try {
                    Gson gson = new Gson();
                    callback.onResult(gson.fromJson(openable_list, BanksSupportedResponse.class));
                    LogHuaweiCard.info(logTag, "callback openable list", false);
                } catch (JsonSyntaxException e) {
                    LogHuaweiCard.info(logTag, "callback openable list JsonSyntaxException", false);
                }
            }
        }

        queryBanksSupportedList(context, bankId, channel, paramsRequest, callback);
    }

    /**
     * Passes a null paramsRequest, so no diversion bank id or reward value is sent.
     */
    public void queryBanks(final Context context, final String bankId, String channel, ResultCall<BanksSupportedResponse> callback) {
        queryBanksWithCache(context, bankId, channel, null, callback);
    }
}
