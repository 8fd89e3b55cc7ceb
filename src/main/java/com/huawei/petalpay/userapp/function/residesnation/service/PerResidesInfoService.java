package com.huawei.petalpay.userapp.function.residesnation.service;

/**
 * PerResidesInfoService.
 *
 */
public interface PerResidesInfoService {

}
