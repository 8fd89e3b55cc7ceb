/*
 * Registers the fixed DE and EN language list with the SDK operator for the given context.
 */
package com.huawei.wallet.business.privatra.impl.util;

import android.content.Context;

import at.privatra.sdk.token.hms.BCLanguage;

import com.huawei.wallet.business.privatra.impl.PrivaTraSdkOperator;

import java.util.Arrays;
import java.util.List;

public class PrivaTraLanguageUtil {
    /**
     * Arrays.asList gives a fixed-size list, so adding or removing entries throws.
     */
    public static List<BCLanguage> SUPPORTED_LANGUAGES = Arrays.asList(new BCLanguage[]{BCLanguage.DE, BCLanguage.EN});

    public static void init(Context context) {
        PrivaTraSdkOperator.getInstance(context).setLanguages(SUPPORTED_LANGUAGES);
    }
}
