/*
 * Declares the server calls for reading and changing a card's detail-related settings: secret-free
 * settings, banners, card details, merchant filters and lists, bill push configuration, bill
 * address, point-exchange categories, terminal function settings and dynamic URLs. Each method
 * takes one request object and returns one response object. In CardDetailQueryServiceImpl, each
 * call is sent under the command string that the method's Javadoc names. Because the interface
 * extends WalletProcessTraceBase, every implementation also provides setProcessPrefix and
 * resetProcessPrefix, which CardDetailQueryServiceImpl uses to tag its log lines with the current
 * process. The interface itself sets no rule for null results or error codes, so callers depend on
 * the implementation for these.
 */
package com.huawei.wallet.business.huaweicard.function.detail.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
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

/**
 * Of the twelve operations, setBillConfig, setBillAddress and updateSecretFreeSetting change
 * settings on the server, and the other nine only read. querySecretFreeSetting takes the shared
 * base request type rather than a dedicated request class. updateSecretFreeSetting returns the
 * shared base response type, so its callers see only the common response fields. Adding a method
 * here forces every implementing class, including CardDetailQueryServiceImpl, to implement it
 * before it compiles.
 */
public interface CardDetailQueryService
        extends WalletProcessTraceBase {

    /**
     * 查询卡片的免密设置: hcard.security.secretfreesetting.query
     */
    SecretFreeSettingQueryResponse querySecretFreeSetting(HuaweiCardBaseRequest request);

    /**
     * 查询banner: 	hcard.banner.query
     */
    BannerQueryResponse queryBanner(BannerQueryRequest request);

    /**
     * 向服务器查询卡片详情: hcard.card.detail.query
     */
    CardDetailQueryResponse queryCardDetail(CardDetailQueryRequest request);

    /**
     * 查询商户列表筛选条件: hcard.meal.ticket.filters.query
     */
    MerchantFiltersResponse queryMerchantFilters(MerchantFiltersRequest request);

    /**
     * 查询优惠商户列表: hcard.discount.merchant.list
     */
    HCardMerchantListQueryResponse queryMerchantList(HCardMerchantListQueryRequest request);

    /**
     * 账单推送配置查询: 	hcard.bill.push.config.query
     */
    HCardBillConfigQueryResponse queryBillConfig(HCardBillConfigQueryRequest request);

    /**
     * 查询积分兑换区: hcard.category.query
     */
    CategoryQueryResponse queryCategory(CategoryQueryRequest request);

    /**
     * 账单推送设置: 	hcard.bill.push.config.set
     */
    HCardBillConfigSetResponse setBillConfig(HCardBillConfigSetRequest request);

    /**
     * 查询卡片的硬件设置: hcard.terminal.functionset.query
     */
    TerminalFunctionSetQueryResponse queryTerminalFunctionSet(TerminalSetQueryRequest request);

    /**
     * 查询url 	hcard.dynamic.url.fetch
     */
    UrlFetchResponse fetchUrl(UrlFetchRequest request);

    /**
     * 设置免密设置: hcard.security.secretfreesetting.update
     */
    HuaweiCardBaseResponse updateSecretFreeSetting(SecretFreeSettingUpdateRequest request);

    /**
     * 账单地址设置: 	hcard.bill.address.set
     */
    HCardBillAddressSetResponse setBillAddress(HCardBillAddressSetRequest request);
}
