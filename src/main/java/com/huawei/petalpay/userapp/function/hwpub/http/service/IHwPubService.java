/*
 * Empty interface that HwPubServiceImpl implements; it declares no methods.
 */
package com.huawei.petalpay.userapp.function.hwpub.http.service;

public interface IHwPubService {
}
