/*
 * Gson model of a digitization reply: BaseResponse plus a decision string, a list of
 * authentication methods, two reference strings and three nested beans for card data, product
 * configuration and token info. Callers compare getDecision() with the three String constants
 * declared here, and nothing in the class checks that the value is one of them. The accessors pass
 * stored references straight through, so the list returned by getAuthenticationMethods is the same
 * object the response holds.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.AuthenticateMethod;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.McCardMetaData;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.McProductConfig;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.McTokenInfo;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

import java.util.List;

public class DigitizeResponse extends BaseResponse {
    /**
     * Matched with equals against REQUIRE_ADDITIONAL_AUTHENTICATION, APPROVED or DECLINED; any
     * other text, or null from a missing key, matches none of them.
     */
    @SerializedName(value = "decision")
    private String decision;

    /**
     * Null when the key is absent, so callers must check for null before iterating it.
     */
    @SerializedName(value = "authenticationMethods")
    private List<AuthenticateMethod> authenticationMethods;

    /**
     * Both reference strings are stored exactly as received; nothing here checks their format or
     * presence.
     */
    @SerializedName(value = "tokenUniqueReference")
    private String tokenUniqueReference;

    @SerializedName(value = "panUniqueReference")
    private String panUniqueReference;

    @SerializedName(value = "cardData")
    private McCardMetaData cardData;

    @SerializedName("productConfig")
    private McProductConfig productConfig;

    @SerializedName(value = "tokenInfo")
    private McTokenInfo tokenInfo;

    /**
     * These are the decision values. Because they are Strings, compare them with equals, for
     * example APPROVED.equals(getDecision()), which also copes with a null decision.
     */
    public static final String REQUIRE_ADDITIONAL_AUTHENTICATION = "REQUIRE_ADDITIONAL_AUTHENTICATION";

    public static final String APPROVED = "APPROVED";

    public static final String DECLINED = "DECLINED";

    public String getDecision() {
        return decision;
    }

    public void setDecision(String decision) {
        this.decision = decision;
    }

    public List<AuthenticateMethod> getAuthenticationMethods() {
        return authenticationMethods;
    }

    public void setAuthenticationMethods(List<AuthenticateMethod> authenticationMethods) {
        this.authenticationMethods = authenticationMethods;
    }

    public String getTokenUniqueReference() {
        return tokenUniqueReference;
    }

    public void setTokenUniqueReference(String tokenUniqueReference) {
        this.tokenUniqueReference = tokenUniqueReference;
    }

    public String getPanUniqueReference() {
        return panUniqueReference;
    }

    public void setPanUniqueReference(String panUniqueReference) {
        this.panUniqueReference = panUniqueReference;
    }

    public McCardMetaData getCardData() {
        return cardData;
    }

    public void setCardData(McCardMetaData cardData) {
        this.cardData = cardData;
    }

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
}
