/*
 * Declares opening a Zapper URL and fetching a Zapper token per card number.
 */
package com.huawei.wallet.business.financialcommon.api;

import android.content.Context;

public interface ZapperManagerApi {


    void openZapper(Context context, String url);

    String getZapperToken(Context context, String cardNo);

}
