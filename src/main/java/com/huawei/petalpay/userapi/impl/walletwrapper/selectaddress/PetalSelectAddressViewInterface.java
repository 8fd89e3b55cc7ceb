/*
 * Receives the address picked in the dialog as codes and names, without detail text.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.selectaddress;

public interface PetalSelectAddressViewInterface {

    /**
     * selectAddressCallback
     *
     * @param addressBean PetalAddressBean
     */
    void selectAddressCallback(PetalAddressBean addressBean);
}
