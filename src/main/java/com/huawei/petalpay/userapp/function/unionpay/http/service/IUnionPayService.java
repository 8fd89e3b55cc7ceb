/*
 * Empty interface that UnionPayServiceImp implements, declaring no methods of its own.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.service;

public interface IUnionPayService {
}
