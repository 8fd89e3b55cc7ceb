// Stand-in for com.torderix.sdk.qrcode.entity.QrCodeRuleResponse (the partner's ride-code SDK): a
// server response.
package com.torderix.sdk.qrcode.entity;

public class QrCodeRuleResponse extends BaseResponse {
}
