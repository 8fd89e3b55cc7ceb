/*
 * Adds header and body signature strings to the common authentication fields inherited from
 * PayCommonAuth.
 */
package com.huawei.petalpay.checkout.request.header;

public class PayCustAuth extends PayCommonAuth {
    /// <summary>
    /// Header签名串
    /// </summary>
    private String headerSign;

    /// <summary>
    /// Body签名串
    /// </summary>
    private String bodySign;

    /**
     * Both signatures are only stored here; nothing in this class computes or verifies them.
     */
    public String getBodySign() {
        return bodySign;
    }

    public String getHeaderSign() {
        return headerSign;
    }

    public void setBodySign(String bodySign) {
        this.bodySign = bodySign;
    }

    public void setHeaderSign(String headerSign) {
        this.headerSign = headerSign;
    }
}
