package com.huawei.wallet.business.financialoversea.zapper.presenter.inter;

/**
 * apply zapper card presenter
 *
 */
public interface IApplyZapperCardPresenter {

    /**
     * apply zapper card
     * @param cardAlias the card name
     * @param productType the product type
     * @param productId the product id
     * @param issuerId the issuer id
     * @param cardDesc the card description
     */
    void applyCard(String cardAlias, String productType, String productId, String issuerId,
                   String cardDesc);
}
