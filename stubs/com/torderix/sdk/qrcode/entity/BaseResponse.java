// Stand-in for com.torderix.sdk.qrcode.entity.BaseResponse (the partner's ride-code SDK): the
// common part of a server response.
package com.torderix.sdk.qrcode.entity;

public class BaseResponse {
    private String code;
    private String msg;
}
