/*
 * Key strings for the bundle entries that carry the bank number and the camera value.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.utils;

public class OpenCardBundleKey {
    public static final String BANK_NUMBER_KEY = "bundle_key_bank_number";

    public static final String BANK_CAMERA_KEY = "bundle_key_bank_camera";

}
