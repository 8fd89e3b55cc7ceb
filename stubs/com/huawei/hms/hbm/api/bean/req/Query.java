/*
 * Stand-in for the service message kit's message query.
 */
package com.huawei.hms.hbm.api.bean.req;

public class Query {
}
