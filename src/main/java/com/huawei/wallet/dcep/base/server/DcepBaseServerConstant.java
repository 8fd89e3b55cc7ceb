/*
 * DCEP_SERVICE_CODE selects the host through GRS or the local table. DcepBaseServer appends the
 * paths below to that host.
 */
package com.huawei.wallet.dcep.base.server;

public class DcepBaseServerConstant {
    public static final String DCEP_SERVICE_CODE = "DCEP";
    public static final String ISSUER_INFOS_QUERY_API = "/app/v2/issuerInfos/query";
    public static final String RULE_QUERY_API = "/app/v2/dcep/rule/query";
    public static final String SIGN_VERIFY_API = "/app/dcep/sign/verify";
}
