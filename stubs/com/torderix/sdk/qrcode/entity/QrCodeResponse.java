// Stand-in for com.torderix.sdk.qrcode.entity.QrCodeResponse (the partner's ride-code SDK): a
// server response.
package com.torderix.sdk.qrcode.entity;

public class QrCodeResponse extends BaseResponse {
}
