/*
 * Empty base type that bounds the view model parameter of TransportBaseViewInteraction.
 */
package com.huawei.wallet.transportationcard.base.mvvm;

public class TransportBaseViewModel {

}
