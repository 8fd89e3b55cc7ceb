// Stand-in for com.torderix.sdk.qrcode.entity.CityListResponse (the partner's ride-code SDK): a
// server response.
package com.torderix.sdk.qrcode.entity;

public class CityListResponse extends BaseResponse {
}
