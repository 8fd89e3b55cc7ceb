/*
 * Bundle key constants shared so writers and readers of these entries use identical names.
 */
package com.huawei.wallet.business.financialcommon.api.util;

public class OpenCardBundleKey {
    public static final String BUNDLE_KEY_BANK_CAMERA = "bundle_key_bank_camera";
    public static final String BUNDLE_KEY_BANK_NUMBER = "bundle_key_bank_number";
}
