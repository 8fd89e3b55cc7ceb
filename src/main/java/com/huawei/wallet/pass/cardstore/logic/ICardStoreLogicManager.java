/*
 * Adds no members; it only ties the card store manager to the monitor callback type.
 */
package com.huawei.wallet.pass.cardstore.logic;

import com.huawei.wallet.pass.cardstore.logic.monitor.ICardStoreBaseMonitorCallback;

public interface ICardStoreLogicManager extends ICardStoreBaseMonitorCallback
{
}
