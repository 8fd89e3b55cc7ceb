/*
 * Personalize body that adds a personalizeType value. Its sign string is the parent's full string
 * with that key placed in front.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body;

/**
 * HmsSpServerRechargeCarPersonalizeBody class
 *
 */
public class HmsSpServerRechargeCarPersonalizeBody extends HmsSpServerPersonalizeBody {
    /**
     * Appears only in prepareSignStr. The inherited prepareSignStrForNonPay does not include it.
     */
    private String personalizeType;

    public String getPersonalizeType() {
        return this.personalizeType;
    }

    @Override // com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerPersonalizeBody
    public String prepareSignStr() {
        StringBuilder builder = new StringBuilder();
        builder.append("personalizeType");
        builder.append('=');
        builder.append(this.personalizeType);
        builder.append('&');
        builder.append(super.prepareSignStr());
        return builder.toString();
    }

    public void setPersonalizeType(String personalizeType) {
        this.personalizeType = personalizeType;
    }
}
