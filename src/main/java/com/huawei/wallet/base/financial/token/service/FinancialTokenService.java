package com.huawei.wallet.base.financial.token.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.base.financial.token.request.FinancialTokenRequest;
import com.huawei.wallet.base.financial.token.response.FinancialTokenResponse;

/**
 * Checks a card BIN for a QR code payment against the server ("verify.identity").
 */
public interface FinancialTokenService extends WalletProcessTraceBase {
    FinancialTokenResponse checkBinForQRCode(FinancialTokenRequest param);
}
