/*
 * Returns the locale helper extension class name for reflective loading: com.huawei or
 * com.hihonor, by RomVersionUtil.isNewHonorApi().
 */
package com.huawei.wallet.platform;

public class LocaleHelperExUtil {

    /**
     * getLocaleHelperExName
     *
     * @return LocaleHelperEx name
     */
    public static String getLocaleHelperExName() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return "com.huawei.android.app.LocaleHelperEx";
        } else {
            return "com.hihonor.android.app.LocaleHelperEx";
        }
    }
}
