/*
 * Declares setup, page opening by scene, token lookup by account id, and a support check by
 * account digest.
 */
package com.huawei.wallet.business.financialapi.api;

import android.content.Context;

public interface IZapperService {
    void initZapper(Context context);

    void openZapperPage(Context context, String scene);

    String getZapperToken(Context context, String cardAcctId);

    boolean isZapperSupported(Context context, String cardAcctDigest);
}
