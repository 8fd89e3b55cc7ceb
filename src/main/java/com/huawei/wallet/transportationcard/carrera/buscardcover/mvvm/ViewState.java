/*
 * Declares an empty view-state class with no fields or methods.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm;

public class ViewState {
}
