package com.huawei.petalpay.userapp.function.cardmanager.http.server;

/**
 * Declares no methods, so implementing it imposes no obligations.
 */
public interface CardManagerService {
}
