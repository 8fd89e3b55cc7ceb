/*
 * Client side of the account switch flow: each of the four service methods looks up the server URL
 * for its own command key, wraps the request in an HCardRestClientRequest with the inherited
 * context, and returns the reply parsed into the matching response class. The only state is two
 * prefix strings, which setProcessPrefix fills and resetProcessPrefix clears; each method's end
 * log line reads logPrefix at that moment.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.request.AccountSwitchApplyRequest;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.request.AccountSwitchConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.request.AccountSwitchNumCheckRequest;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.request.AccountSwitchNumRecommendRequest;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.AccountSwitchApplyResponse;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.AccountSwitchConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.AccountSwitchNumCheckResponse;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.AccountSwitchNumRecommendResponse;

public class CardCustomizationServiceImpl extends CommonCardServer implements CardCustomizationService {
    /**
     * Fixed tag passed to every LogHuaweiCard call here; it also forms the tail of logPrefix.
     */
    public static final String logTag = "OpenCardServiceImpl";

    /**
     * Public, mutable and shared by all calls on this instance; starts empty, so log lines carry
     * no prefix until setProcessPrefix runs.
     */
    public String processPrefix = "";

    public String logPrefix = "";

    public CardCustomizationServiceImpl(Context context) {
        super(context);
    }

    /**
     * The command key is used twice, for the URL lookup and inside the request, and both must
     * match; the reply is whatever doRestClientRequest parses into AccountSwitchConfirmResponse.
     */
    @Override
    public AccountSwitchConfirmResponse accountSwitchConfirm(AccountSwitchConfirmRequest request) {
        LogHuaweiCard.info(logTag, "accountSwitchNumCheck start.", false);
        String url = getServerAddress("hcard.account.switch.confirm", "HuaweiCard");
        HCardRestClientRequest handler = new HCardRestClientRequest(request,
                "hcard.account.switch.confirm", this.mContext, url);
        AccountSwitchConfirmResponse response = handler.doRestClientRequest(AccountSwitchConfirmResponse.class);
        LogHuaweiCard.info(logTag, this.logPrefix + "accountSwitchNumCheck end.", false);
        return response;
    }

    /**
     * Same steps with the recommend key; its reply carries the number groups and switch counters.
     */
    @Override
    public AccountSwitchNumRecommendResponse accountSwitchNumRecommend(AccountSwitchNumRecommendRequest request) {
        LogHuaweiCard.info(logTag, "accountSwitchNumRecommend start.", false);
        String url = getServerAddress("hcard.account.switch.num.recommend", "HuaweiCard");
        HCardRestClientRequest handler = new HCardRestClientRequest(request,
                "hcard.account.switch.num.recommend", this.mContext, url);
        AccountSwitchNumRecommendResponse response = handler.doRestClientRequest(
                AccountSwitchNumRecommendResponse.class);
        LogHuaweiCard.info(logTag, this.logPrefix + "accountSwitchNumRecommend end.", false);
        return response;
    }

    /**
     * Same steps with the apply key; the parsed reply is returned unchecked.
     */
    @Override
    public AccountSwitchApplyResponse accountSwitchApply(AccountSwitchApplyRequest request) {
        LogHuaweiCard.info(logTag, "accountSwitchNumCheck start.", false);
        String url = getServerAddress("hcard.account.switch.apply", "HuaweiCard");
        HCardRestClientRequest handler = new HCardRestClientRequest(request,
                "hcard.account.switch.apply", this.mContext, url);
        AccountSwitchApplyResponse response = handler.doRestClientRequest(AccountSwitchApplyResponse.class);
        LogHuaweiCard.info(logTag, this.logPrefix + "accountSwitchNumCheck end.", false);
        return response;
    }

    /**
     * Empties both prefixes, so later end log lines look as they did before any setProcessPrefix
     * call.
     */
    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "";
        this.logPrefix = "";
    }

    /**
     * Builds logPrefix from the given prefix, the fixed tag and a colon, e.g. prefix "P1-" gives
     * "P1-OpenCardServiceImpl:"; calls made after it log with that prefix until
     * resetProcessPrefix.
     */
    @Override
    public void setProcessPrefix(String prefix, String accountId) {
        this.processPrefix = prefix;
        this.logPrefix = this.processPrefix + "OpenCardServiceImpl:";
    }

    /**
     * Same steps with the check key; whatever doRestClientRequest returns is passed straight back.
     */
    @Override
    public AccountSwitchNumCheckResponse accountSwitchNumCheck(AccountSwitchNumCheckRequest request) {
        LogHuaweiCard.info(logTag, "accountSwitchNumCheck start.", false);
        String url = getServerAddress("hcard.account.switch.num.check", "HuaweiCard");
        HCardRestClientRequest handler = new HCardRestClientRequest(request,
                "hcard.account.switch.num.check", this.mContext, url);
        AccountSwitchNumCheckResponse response = handler.doRestClientRequest(AccountSwitchNumCheckResponse.class);
        LogHuaweiCard.info(logTag, this.logPrefix + "accountSwitchNumCheck end.", false);
        return response;
    }
}
