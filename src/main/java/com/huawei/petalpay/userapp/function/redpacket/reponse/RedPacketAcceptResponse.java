package com.huawei.petalpay.userapp.function.redpacket.reponse;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * result of accepting a red packet
 */
@KeepNotProguard
public class RedPacketAcceptResponse extends BaseResponse {
}
