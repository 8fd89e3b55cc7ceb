/*
 * Stand-in for the service message kit's notification management request.
 */
package com.huawei.hms.hbm.api.bean.req;

public class NotifyManagerReq {
}
