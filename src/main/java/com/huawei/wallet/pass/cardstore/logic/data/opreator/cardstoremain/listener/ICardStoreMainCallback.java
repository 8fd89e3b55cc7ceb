/*
 * Declares no methods, so implementing it adds no behavior.
 */
package com.huawei.wallet.pass.cardstore.logic.data.opreator.cardstoremain.listener;

public interface ICardStoreMainCallback {
}
