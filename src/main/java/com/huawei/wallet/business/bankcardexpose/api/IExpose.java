/*
 * Empty interface that ExposeImpl registers itself against through ApiDefine.
 */
package com.huawei.wallet.business.bankcardexpose.api;

public interface IExpose {
}
