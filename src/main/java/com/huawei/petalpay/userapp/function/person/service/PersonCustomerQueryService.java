/*
 * Declares no methods; the implementation adds requestQuery itself.
 */
package com.huawei.petalpay.userapp.function.person.service;

public interface PersonCustomerQueryService {
}
