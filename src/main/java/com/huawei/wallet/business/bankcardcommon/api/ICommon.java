/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.huawei.wallet.business.bankcardcommon.api;

public interface ICommon {}
