/*
 * Holds the fragment tag that OfflineUpdateFragment uses to find and remove its fragment.
 */
package com.huawei.nfc.carrera.ui.verifypassword.fragment;

public class VerifpasswordConstants {
    public static final String OFFLINE_UPDATE_FIN_TAG = "offline_update_fin_fragment";
}
