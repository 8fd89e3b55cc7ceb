// Stand-in for com.torderix.sdk.qrcode.entity.SdkAuthResponse (the partner's ride-code SDK): a
// server response.
package com.torderix.sdk.qrcode.entity;

public class SdkAuthResponse extends BaseResponse {
}
