/*
 * Entry contract for Zapper: setup with or without a context, card support checks, keyed
 * third-invoke requests with a string map, account-removal handling, and opening Zapper or card
 * detail by card reference id.
 */
package com.huawei.wallet.business.financialoversea.api;

import android.content.Context;

import com.huawei.wallet.business.financialcommon.api.ZapperManagerApi;

import java.util.Map;

public interface IZapperEntrance extends ZapperManagerApi {
    void dealWithAccountRemove();

    boolean dealWithThirdInvoke(Context context, String key, Map<String, String> map);

    void init();

    void initWithContext(Context context);

    boolean isCardSupported(Context context, String str);

    @Override
    void openZapper(Context context, String cardRefId);

    String dealWithZapper(Context context, String cardNo);
    void openCardDetail(Context context, String cardRefId);
}
