/*
 * Implements each card-detail call in the same three steps. It gets locationUrl from the inherited
 * getServerAddress using the call's command string, builds an HCardRestClientRequest from the
 * caller's request, that same command string, the inherited mContext and the URL, and then returns
 * the typed result of doRestClientRequest. queryCardDetail and queryCategory first ask
 * AccountManager whether an account is logged in; if none is, they return a locally built response
 * with returnCode -123321 and make no server call. queryBillConfig and setBillConfig replace a
 * null result with a response whose returnCode is -99, then copy its transaction ID into the
 * source transaction ID. The mutable logPrefix is set by setProcessPrefix, cleared by
 * resetProcessPrefix, and shared by all calls on one instance.
 */
package com.huawei.wallet.business.huaweicard.function.detail.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.request.BannerQueryRequest;
import com.huawei.wallet.business.huaweicard.function.detail.request.CardDetailQueryRequest;
import com.huawei.wallet.business.huaweicard.function.detail.request.CategoryQueryRequest;
import com.huawei.wallet.business.huaweicard.function.detail.request.HCardBillAddressSetRequest;
import com.huawei.wallet.business.huaweicard.function.detail.request.HCardBillConfigQueryRequest;
import com.huawei.wallet.business.huaweicard.function.detail.request.HCardBillConfigSetRequest;
import com.huawei.wallet.business.huaweicard.function.detail.request.HCardMerchantListQueryRequest;
import com.huawei.wallet.business.huaweicard.function.detail.request.MerchantFiltersRequest;
import com.huawei.wallet.business.huaweicard.function.detail.request.SecretFreeSettingUpdateRequest;
import com.huawei.wallet.business.huaweicard.function.detail.request.TerminalSetQueryRequest;
import com.huawei.wallet.business.huaweicard.function.detail.request.UrlFetchRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.BannerQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.CardDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.CategoryQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillAddressSetResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillConfigQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillConfigSetResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardMerchantListQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.MerchantFiltersResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.SecretFreeSettingQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.TerminalFunctionSetQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.UrlFetchResponse;
import com.huawei.wallet.logic.account.AccountManager;

/**
 * Extends CommonCardServer to get getServerAddress and the mContext field that every call here
 * reads. Each instance is bound to the Context given at construction.
 */
public class CardDetailQueryServiceImpl
        extends CommonCardServer
        implements CardDetailQueryService {

    /**
     * Fixed tag passed to every logger call in this class. Unlike logPrefix, it does not change
     * with the traced process.
     */
    public static final String logTag = "CardDetailQueryServiceImpl";

    /**
     * Holds the last value given to setProcessPrefix. It is only used to build logPrefix and goes
     * back to empty on resetProcessPrefix.
     */
    public String processPrefix = "";
    /**
     * Text placed before the start and end log messages of nine of the twelve calls;
     * queryCardDetail, queryMerchantFilters and queryMerchantList log without it. It is empty
     * until setProcessPrefix runs. Because it is a public, non-final field of the instance, a
     * prefix set for one process stays on every later call until it is reset.
     */
    public String logPrefix = "";

    /**
     * The Context goes to CommonCardServer. Later calls read it back as mContext, both for the
     * login check and for each HCardRestClientRequest.
     */
    public CardDetailQueryServiceImpl(Context context) {
        super(context);
    }

    /**
     * Sends the caller's base request under the secret-free setting query command, with no login
     * check. The command string appears twice, once for the URL lookup and once for the request,
     * so both must be changed together. The result of doRestClientRequest is returned unchecked.
     */
    @Override
    public SecretFreeSettingQueryResponse querySecretFreeSetting(HuaweiCardBaseRequest request) {
        LogHuaweiCard.info(logTag, logPrefix + "query freeSettingQuery start.", false);
        String locationUrl = getServerAddress("hcard.security.secretfreesetting.query",
                "HuaweiCard");

        SecretFreeSettingQueryResponse response = new HCardRestClientRequest(request,
                "hcard.security.secretfreesetting.query", this.mContext,
                locationUrl).doRestClientRequest(SecretFreeSettingQueryResponse.class);

        LogHuaweiCard.info(logTag, logPrefix + "query freeSettingQuery end.", false);
        return response;
    }

    /**
     * Straight pass-through under the banner query command: no login check, and the result is not
     * post-processed.
     */
    @Override
    public BannerQueryResponse queryBanner(BannerQueryRequest request) {
        LogHuaweiCard.info(logTag, logPrefix + "query queryBanner start.", false);
        String locationUrl = getServerAddress("hcard.banner.query",
                "HuaweiCard");

        BannerQueryResponse response = new HCardRestClientRequest(request, "hcard.banner.query",
                this.mContext, locationUrl).doRestClientRequest(BannerQueryResponse.class);
        LogHuaweiCard.info(logTag, logPrefix + "query queryBanner end.", false);
        return response;
    }

    /**
     * The only lookup here guarded by a login check besides queryCategory. Its log lines omit
     * logPrefix.
     */
    @Override
    public CardDetailQueryResponse queryCardDetail(CardDetailQueryRequest request) {
        LogHuaweiCard.info(logTag, "query card detail begin", false);

        // When AccountManager reports no logged-in account for mContext, the method skips both the
        // URL lookup and the network call and returns a new response with only returnCode set.
        if (!AccountManager.getInstance().isAccountLogin(this.mContext)) {
            CardDetailQueryResponse cardDetailInfoResponse = new CardDetailQueryResponse();

            // queryCategory sets this same returnCode in its not-logged-in branch, so a caller can
            // check one value on both response types.
            cardDetailInfoResponse.returnCode = -123321;
            LogHuaweiCard.error(logTag, "cardDetailQuery failed because user does not login", false);
            return cardDetailInfoResponse;
        }

        String locationUrl = getServerAddress("hcard.card.detail.query",
                "HuaweiCard");
        CardDetailQueryResponse response = new HCardRestClientRequest(request,
                "hcard.card.detail.query", this.mContext,
                locationUrl).doRestClientRequest(CardDetailQueryResponse.class);
        LogHuaweiCard.info(logTag, "query card detail end", false);

        return response;
    }

    /**
     * Sends the request under the meal-ticket filter query command with no login check. The
     * variable name is shared with queryCardDetail, but it holds a MerchantFiltersResponse.
     */
    @Override
    public MerchantFiltersResponse queryMerchantFilters(MerchantFiltersRequest request) {
        LogHuaweiCard.info(logTag, "query merchant list filters begin", false);
        String locationUrl = getServerAddress("hcard.meal.ticket.filters.query",
                "HuaweiCard");
        MerchantFiltersResponse cardDetailInfoResponse = new HCardRestClientRequest(request,
                "hcard.meal.ticket.filters.query", this.mContext,
                locationUrl).doRestClientRequest(MerchantFiltersResponse.class);
        LogHuaweiCard.info(logTag, "query merchant list filters end", false);

        return cardDetailInfoResponse;
    }

    /**
     * Pass-through under the discount merchant list command. Like queryMerchantFilters, it logs
     * without logPrefix.
     */
    @Override
    public HCardMerchantListQueryResponse queryMerchantList(HCardMerchantListQueryRequest request) {
        LogHuaweiCard.info(logTag, "query merchant list begin", false);
        String locationUrl = getServerAddress("hcard.discount.merchant.list",
                "HuaweiCard");
        HCardMerchantListQueryResponse cardDetailInfoResponse = new HCardRestClientRequest(request,
                "hcard.discount.merchant.list", this.mContext,
                locationUrl).doRestClientRequest(HCardMerchantListQueryResponse.class);
        LogHuaweiCard.info(logTag, "query merchant list end", false);
        return cardDetailInfoResponse;
    }

    /**
     * Unlike the plain pass-through methods, this one never returns null: a missing result is
     * replaced before it is returned.
     */
    @Override
    public HCardBillConfigQueryResponse queryBillConfig(HCardBillConfigQueryRequest request) {
        LogHuaweiCard.info(logTag, logPrefix + "query billConfigQuery start.", false);
        String locationUrl = getServerAddress("hcard.bill.push.config.query",
                "HuaweiCard");

        HCardBillConfigQueryResponse localDcardBillConfigNewResponse = new HCardRestClientRequest(request,
                "hcard.bill.push.config.query", this.mContext,
                locationUrl).doRestClientRequest(HCardBillConfigQueryResponse.class);

        LogHuaweiCard.info(logTag, logPrefix + "query billConfigQuery end.", false);
        // A null result becomes a new response with returnCode -99. This lets the transaction ID
        // copy below, and the caller, dereference the result without a null check.
        if (localDcardBillConfigNewResponse == null) {
            LogHuaweiCard.error(logTag, "billConfigQuery response is null.", false);
            localDcardBillConfigNewResponse = new HCardBillConfigQueryResponse();
            localDcardBillConfigNewResponse.returnCode = -99;
        }

        // Copies the response's own transaction ID into its source transaction ID. In the -99
        // fallback, no server reply set the ID, so whatever a newly built response holds is copied
        // instead.
        localDcardBillConfigNewResponse.setSrcTransactionID(localDcardBillConfigNewResponse.getTransactionId());

        return localDcardBillConfigNewResponse;
    }

    /**
     * Applies the same login guard as queryCardDetail before the category query command is sent.
     */
    @Override
    public CategoryQueryResponse queryCategory(CategoryQueryRequest request) {
        LogHuaweiCard.info(logTag, logPrefix + "query Category start.", false);

        if (!AccountManager.getInstance().isAccountLogin(this.mContext)) {
            CategoryQueryResponse response = new CategoryQueryResponse();

            // Same not-logged-in code as queryCardDetail, returned without any server call.
            response.returnCode = -123321;
            LogHuaweiCard.error(logTag, "queryCategory failed because user does not login", false);
            return response;
        }

        String locationUrl = getServerAddress("hcard.category.query",
                "HuaweiCard");
        CategoryQueryResponse response = new HCardRestClientRequest(request,
                "hcard.category.query", this.mContext,
                locationUrl).doRestClientRequest(CategoryQueryResponse.class);
        LogHuaweiCard.info(logTag, logPrefix + "query CoinCategory end.", false);
        return response;
    }

    /**
     * Follows the same null-replacement and transaction-ID copy as queryBillConfig, but for the
     * bill push set command, which changes server-side configuration.
     */
    @Override
    public HCardBillConfigSetResponse setBillConfig(HCardBillConfigSetRequest request) {
        LogHuaweiCard.info(logTag, logPrefix + "query billConfigSet start.", false);
        String locationUrl = getServerAddress("hcard.bill.push.config.set",
                "HuaweiCard");

        HCardBillConfigSetResponse localDcardBillConfigSetResponse = new HCardRestClientRequest(request,
                "hcard.bill.push.config.set", this.mContext,
                locationUrl).doRestClientRequest(HCardBillConfigSetResponse.class);

        LogHuaweiCard.info(logTag, logPrefix + "query billConfigSet end.", false);
        // A null result from the set call is turned into a -99 response, so callers always get an
        // object to inspect.
        if (localDcardBillConfigSetResponse == null) {
            LogHuaweiCard.error(logTag, "billConfigSet response is null.", false);
            localDcardBillConfigSetResponse = new HCardBillConfigSetResponse();
            localDcardBillConfigSetResponse.returnCode = -99;
        }

        // Same copy as in queryBillConfig. Here it runs on either the server reply or the -99
        // fallback.
        localDcardBillConfigSetResponse.setSrcTransactionID(localDcardBillConfigSetResponse.getTransactionId());

        return localDcardBillConfigSetResponse;
    }

    /**
     * Pass-through under the terminal function set query command; the result is returned
     * unchecked.
     */
    @Override
    public TerminalFunctionSetQueryResponse queryTerminalFunctionSet(TerminalSetQueryRequest request) {
        LogHuaweiCard.info(logTag, logPrefix + "queryTerminalFunction start.", false);
        String locationUrl = getServerAddress("hcard.terminal.functionset.query",
                "HuaweiCard");

        TerminalFunctionSetQueryResponse response = new HCardRestClientRequest(request,
                "hcard.terminal.functionset.query", this.mContext,
                locationUrl).doRestClientRequest(TerminalFunctionSetQueryResponse.class);

        LogHuaweiCard.info(logTag, logPrefix + "queryTerminalFunction end.", false);
        return response;
    }

    /**
     * Pass-through under the dynamic URL fetch command. The URL it returns comes from the response
     * body, not from locationUrl.
     */
    @Override
    public UrlFetchResponse fetchUrl(UrlFetchRequest request) {
        LogHuaweiCard.info(logTag, logPrefix + "query getUrlFetch start.", false);
        String locationUrl = getServerAddress("hcard.dynamic.url.fetch",
                "HuaweiCard");

        UrlFetchResponse response = new HCardRestClientRequest(request,
                "hcard.dynamic.url.fetch", this.mContext,
                locationUrl).doRestClientRequest(UrlFetchResponse.class);

        LogHuaweiCard.info(logTag, logPrefix + "query getUrlFetch end.", false);
        return response;
    }

    /**
     * Changes the secret-free setting on the server. The reply is read only as the base response
     * type, so just the common fields are available to the caller.
     */
    @Override
    public HuaweiCardBaseResponse updateSecretFreeSetting(SecretFreeSettingUpdateRequest request) {
        LogHuaweiCard.info(logTag, logPrefix + "query updateFreeSetting start.", false);
        String locationUrl = getServerAddress("hcard.security.secretfreesetting.update",
                "HuaweiCard");

        HuaweiCardBaseResponse response = new HCardRestClientRequest(request,
                "hcard.security.secretfreesetting.update", this.mContext,
                locationUrl).doRestClientRequest(HuaweiCardBaseResponse.class);

        LogHuaweiCard.info(logTag, logPrefix + "query updateFreeSetting end.", false);
        return response;
    }

    /**
     * Restores both prefix fields to their initial empty values, so later log lines carry no
     * process marker.
     */
    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "";
        this.logPrefix = "";
    }

    /**
     * nodeLable is ignored. logPrefix becomes processPrefix followed by the class name and a
     * colon, so processPrefix "P1|" gives "P1|CardDetailQueryServiceImpl:". A null processPrefix
     * produces a prefix that begins with the text "null", by Java string concatenation.
     */
    @Override
    public void setProcessPrefix(String processPrefix, String nodeLable) {
        this.processPrefix = processPrefix;
        this.logPrefix = (this.processPrefix + "CardDetailQueryServiceImpl:");
    }

    /**
     * Sends the bill address set command, which writes server-side data. There is no null
     * replacement, unlike setBillConfig.
     */
    @Override
    public HCardBillAddressSetResponse setBillAddress(HCardBillAddressSetRequest request) {
        LogHuaweiCard.info(logTag, logPrefix + "query billAddressSet start.", false);
        String locationUrl = getServerAddress("hcard.bill.address.set",
                "HuaweiCard");

        HCardBillAddressSetResponse response = new HCardRestClientRequest(request,
                "hcard.bill.address.set", this.mContext,
                locationUrl).doRestClientRequest(HCardBillAddressSetResponse.class);

        LogHuaweiCard.info(logTag, logPrefix + "query billAddressSet end.", false);
        return response;
    }
}
