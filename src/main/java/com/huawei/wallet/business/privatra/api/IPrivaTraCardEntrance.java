package com.huawei.wallet.business.privatra.api;

import com.huawei.wallet.base.bundle.privatra.PrivaTraManagerApi;

/**
 * Adds no members; it exposes PrivaTraManagerApi under this package's name.
 */
public interface IPrivaTraCardEntrance extends PrivaTraManagerApi {
}
