/*
 * HTTP codes 200, 401 and 403, plus -1 for an unknown error.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface HttpStatusCodes {
    int httpOk = 200;
    int httpUnauthorized = 401;
    int httpForbidden = 403;
    int unknownError = -1;
}
