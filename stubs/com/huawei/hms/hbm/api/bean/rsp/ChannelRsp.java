/*
 * Stand-in for the service message kit's channel answer.
 */
package com.huawei.hms.hbm.api.bean.rsp;

public class ChannelRsp extends BaseKitResponse {
}
