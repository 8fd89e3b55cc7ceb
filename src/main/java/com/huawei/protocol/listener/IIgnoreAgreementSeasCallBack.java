/*
 * Empty subinterface of IOverSeasCallBack that adds no methods, only a distinct type.
 */
package com.huawei.protocol.listener;

import com.huawei.wallet.logic.overseas.IOverSeasCallBack;

public interface IIgnoreAgreementSeasCallBack extends IOverSeasCallBack {
}
