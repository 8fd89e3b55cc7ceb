package com.unionpay.tsmservice.request;

/**
 * 获取手机CPLC或者TEEID卡参数
 */
public class GetCPLCOrTeeIdRequestParams extends RequestParams {

}
