/*
 * Stand-in for the service message kit's switch answer.
 */
package com.huawei.hms.hbm.api.bean.rsp;

public class SwitchRsp extends BaseKitResponse {
}
