/*
 * Names the region-service module key and the two /v1 API paths that DcepServer appends to its
 * base address.
 */
package com.huawei.dcep.base.server.constant;

public class DcepServerConstant {

    public static final String DCEP_MODULE = "DCEP";

    public static final String DCEP_ENTRANCE_CONTROL_API = "/app/dcep/rule/query";

    public static final String DCEP_VERFIY_SIGN = "/app/dcep/sign/verify";
}
