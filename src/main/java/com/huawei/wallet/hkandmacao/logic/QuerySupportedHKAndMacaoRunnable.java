package com.huawei.wallet.hkandmacao.logic;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;

/**
 * Asks the pass service whether the Hong Kong and Macao pass is supported; only status 0 is.
 */
public class QuerySupportedHKAndMacaoRunnable implements Runnable {
    private final Context context;

    private final QuerySupportedHKAndMacaoCallback callback;

    public QuerySupportedHKAndMacaoRunnable(Context context, QuerySupportedHKAndMacaoCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (context == null || callback == null) {
            LogC.errorWithFlagRaw("IDCard:QuerySupportedHKAndMacao", "context or callback is null", false);
            return;
        }
        callback.onSupportResult(new IPassManagerImpl().getPassStatusLegacy(context, "license_hkandmacao") == 0);
    }
}
