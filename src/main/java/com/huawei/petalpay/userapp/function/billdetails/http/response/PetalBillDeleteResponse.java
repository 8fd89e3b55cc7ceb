package com.huawei.petalpay.userapp.function.billdetails.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 花瓣交易流水列表删除流水回复
 */
@KeepNotProguard
public class PetalBillDeleteResponse extends BaseResponse {

}
