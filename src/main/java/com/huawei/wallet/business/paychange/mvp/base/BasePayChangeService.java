package com.huawei.wallet.business.paychange.mvp.base;

/**
 * mvp service 层抽象父类。
 *
 */
public abstract class BasePayChangeService {

}
