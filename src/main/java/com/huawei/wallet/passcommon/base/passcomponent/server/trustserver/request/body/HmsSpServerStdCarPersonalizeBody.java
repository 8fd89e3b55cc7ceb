/*
 * Personalize body that adds a cardSEId value. The parent's full sign string follows it, while the
 * inherited non-pay string leaves it out.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body;

/**
 * HmsSpServerStdCarPersonalizeBody class
 *
 */
public class HmsSpServerStdCarPersonalizeBody extends HmsSpServerPersonalizeBody {
    private String cardSEId;

    public String getCardSEId() {
        return this.cardSEId;
    }

    @Override // com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerPersonalizeBody
    public String prepareSignStr() {
        StringBuilder builder = new StringBuilder();
        builder.append("cardSEId");
        builder.append('=');
        builder.append(this.cardSEId);
        builder.append('&');
        builder.append(super.prepareSignStr());
        return builder.toString();
    }

    public void setCardSEId(String cardSEId) {
        this.cardSEId = cardSEId;
    }
}
