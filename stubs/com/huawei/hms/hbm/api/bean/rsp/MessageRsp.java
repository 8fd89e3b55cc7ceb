/*
 * Stand-in for the service message kit's message answer.
 */
package com.huawei.hms.hbm.api.bean.rsp;

public class MessageRsp extends BaseKitResponse {
}
