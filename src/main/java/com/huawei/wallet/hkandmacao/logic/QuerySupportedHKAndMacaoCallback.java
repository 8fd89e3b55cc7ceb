package com.huawei.wallet.hkandmacao.logic;

/**
 * Whether this phone supports the Hong Kong and Macao pass (pass status 0).
 */
public interface QuerySupportedHKAndMacaoCallback {
    void onSupportResult(boolean isSupported);
}
