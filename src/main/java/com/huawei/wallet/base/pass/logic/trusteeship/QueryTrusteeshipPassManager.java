package com.huawei.wallet.base.pass.logic.trusteeship;

/**
 * The trusteeship pass query manager, under the name this module's callers use.
 */
public class QueryTrusteeshipPassManager extends com.huawei.wallet.passcommon.base.passtrusteeship.QueryTrusteeshipPassManager {
}
