/*
 * Stand-in for the service message kit's pubinfo answer.
 */
package com.huawei.hms.hbm.api.bean.rsp;

public class PubInfoRsp extends BaseKitResponse {
}
