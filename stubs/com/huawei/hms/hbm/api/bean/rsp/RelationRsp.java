/*
 * Stand-in for the service message kit's relation answer.
 */
package com.huawei.hms.hbm.api.bean.rsp;

public class RelationRsp extends BaseKitResponse {
}
