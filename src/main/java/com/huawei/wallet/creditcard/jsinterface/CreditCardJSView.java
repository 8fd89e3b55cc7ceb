package com.huawei.wallet.creditcard.jsinterface;

public interface CreditCardJSView {
    interface AuthCode {
        /**
         * Callback when authCode query failed.
         *
         * @param errorMsg the error message
         */
        void onAuthCodeFailed(String errorMsg);

        /**
         * Callback when authCode is received
         *
         * @param authCode the authCode
         */
        void onAuthCodeReceived(String authCode);
    }
}
