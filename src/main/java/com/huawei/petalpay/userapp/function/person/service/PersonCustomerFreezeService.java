/*
 * Declares no methods; the implementation adds requestFreeze itself.
 */
package com.huawei.petalpay.userapp.function.person.service;

public interface PersonCustomerFreezeService {
}
