/*
 * Contract for creating and dropping pass tables and for changing the gift card listener.
 */
package com.huawei.wallet.route.passtableoperator;

public interface PassTableOperatorRouteApi {
    void createPassTables();
    void dropPassTables();
    void changeGiftCardListener();
}
