package com.huawei.dcep.function.trade.recharge.model.reuqest;

/**
 * Asks the wallet service about a wallet under the parent (hard) wallet; the subclass names what.
 */
public class WalletInfoRequest extends SignedRequest {
    private final String requestId;
    private String parentWalletId;

    public WalletInfoRequest(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getParentWalletId() {
        return parentWalletId;
    }

    public void setParentWalletId(String parentWalletId) {
        this.parentWalletId = parentWalletId;
    }

    /** The hard wallet's information and balance, request 2002. */
    public static class HardWalletInfoRequest extends WalletInfoRequest {
        public HardWalletInfoRequest() {
            super("2002");
        }
    }
}
