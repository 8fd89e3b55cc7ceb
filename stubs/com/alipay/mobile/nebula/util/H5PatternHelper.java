// Stand-in for com.alipay.mobile.nebula.util.H5PatternHelper (the Nebula H5 container of the Alipay
// SDK, an engine that is not rebuilt): matches urls against configured patterns.
package com.alipay.mobile.nebula.util;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class H5PatternHelper {
    private H5PatternHelper() {
    }

    public static boolean matchRegex(String regex, String input) {
        if (regex == null || input == null) {
            return false;
        }
        try {
            return Pattern.compile(regex).matcher(input).find();
        } catch (PatternSyntaxException e) {
            return false;
        }
    }
}
