// Stand-in for com.alipay.android.app.logic.util.ExternalinfoUtil (the Alipay mobile cashier SDK, a
// payment app that is not rebuilt): the external (merchant) order info of trades; no trade runs
// here.
package com.alipay.android.app.logic.util;

public final class ExternalinfoUtil {
    private ExternalinfoUtil() {
    }

    public static boolean hasExternalInfo(int bizId) {
        return false;
    }
}
