/*
 * Carries one PrivaTra card through code written against BaseCardInfo. Apart from the stored
 * identifiers, its picture URL is read from preferences on each call, and every other display or
 * state getter returns a fixed value.
 */
package com.huawei.wallet.bankcard.privatra.model.bean;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.bankcard.privatra.util.PrivaTraCardFaceSpUtil;

/**
 * Only refId, productId and aliasName are stored. They match the refId, product_id and card_alias
 * columns written by PrivaTraAccountInfoOperator.
 */
public class PrivaTraCardInfo extends BaseCardInfo {
    private String refId;
    private String productId;
    private String aliasName;

    public PrivaTraCardInfo(){}

    /**
     * Used where a record is built from identifiers alone; aliasName stays null until it is set.
     */
    public PrivaTraCardInfo(String refId, String productId){
        this.refId = refId;
        this.productId = productId;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    @Override
    public String getProductId() {
        return productId;
    }

    @Override
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getBcCardDisplayName() {
        return "";
    }

    public String getBcCardName() {
        return "";
    }

    public String getLogoHeaderUrl() {
        return "";
    }

    public String getLogoUrl() {
        return "";
    }

    /**
     * Not cached: each call asks PrivaTraCardFaceSpUtil for the URL stored under productId, so the
     * result changes once that store is updated.
     */
    public String getPictureUrl(){
        return PrivaTraCardFaceSpUtil.getCardFaceUrl(productId);
    }

    public String getOnBoardingPortalUrl() {
        return "";
    }

    public String getBcCardStateStr() {
        return "";
    }

    public int getStatus() {
        return -1;
    }

    @Override
    public boolean isAvailable() {
        // Only status 0 counts as available, so with getStatus returning -1 this yields false.
        return getStatus() == 0;
    }

    public boolean isOnBoardingState() {
        return false;
    }

    public boolean isSuspendState() {
        return false;
    }
}
