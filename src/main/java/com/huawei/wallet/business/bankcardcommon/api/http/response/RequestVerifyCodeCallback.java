/*
 * An interface with no methods, so implementing it imposes no behavior.
 */
package com.huawei.wallet.business.bankcardcommon.api.http.response;

public interface RequestVerifyCodeCallback
{
}
