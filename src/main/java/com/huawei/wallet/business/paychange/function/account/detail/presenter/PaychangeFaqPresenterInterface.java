package com.huawei.wallet.business.paychange.function.account.detail.presenter;

/**
 * Looks up the configured URL for one FAQ entry by its ID.
 */
public interface PaychangeFaqPresenterInterface {
    /**
     * 查询指定查询的应用问题配置Url
     *
     * @param faqId -应用问题ID Faq ID
     */
    void getPayChangeFaqUrl(String faqId);
}
