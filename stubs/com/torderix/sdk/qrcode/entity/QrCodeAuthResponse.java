// Stand-in for com.torderix.sdk.qrcode.entity.QrCodeAuthResponse (the partner's ride-code SDK): a
// server response.
package com.torderix.sdk.qrcode.entity;

public class QrCodeAuthResponse extends BaseResponse {
}
