/*
 * Empty interface that AuthServiceImp implements; it declares no methods, so callers use the
 * implementation type.
 */
package com.huawei.petalpay.userapp.function.auth.http.service;

public interface AuthService {
}
