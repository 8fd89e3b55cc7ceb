/*
 * Holds the preferences key of the load-CAP flag, which CleanCardManager sets to false once its
 * card removal ends cleanly.
 */
package com.huawei.nfc.carrera.logic.cleantrafficcard;

public class CleanCardConstant {
    public static final String IS_LOAD_CAP = "is_load_cap";
}
