/*
 * Gson model of a metadata reply that adds three nested beans to BaseResponse: product
 * configuration, card data and token info. DigitizeResponse uses the same three keys and bean
 * types, so a change to how one of these beans is parsed affects both replies. The accessors only
 * store and return references.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.McCardMetaData;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.McProductConfig;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.McTokenInfo;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

public class McGetMetaDataResponse extends BaseResponse {
    /**
     * Each of the three fields stays null when its key is missing from the reply.
     */
    @SerializedName("productConfig")
    private McProductConfig productConfig;

    @SerializedName(value = "cardData")
    private McCardMetaData cardData;

    @SerializedName(value = "tokenInfo")
    private McTokenInfo tokenInfo;

    public McProductConfig getProductConfig() {
        return productConfig;
    }

    public void setProductConfig(McProductConfig productConfig) {
        this.productConfig = productConfig;
    }

    public McTokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public void setTokenInfo(McTokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    public McCardMetaData getCardData() {
        return cardData;
    }

    public void setCardData(McCardMetaData cardData) {
        this.cardData = cardData;
    }
}
