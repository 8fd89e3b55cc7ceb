package com.huawei.wallet.business.bancomat.manager.inter;

/**
 * Activates a digitized card from its number, CVV, expiry and ids, with the result reported to the
 * observer.
 */
public interface ICardActive {
    void activateCard(ICardActive.Observer observer, String cardNo, String cvv,
             String expirationDate, String digitalCardId, String walletId);

    /**
     * Exactly one of these callbacks signals how activation ended.
     */
    interface Observer {
        void onActiveSuccess();

        void onActiveFailure(String errorType);

        void onActiveTimeout();

        /**
         * Activation has been sent and the push result is awaited; views showing no progress for it
         * ignore it.
         */
        default void onActivating() {
        }

        enum ErrorType {
            VERIFY_FAIL_ERROR,
            WAIT_PUSH_MESSAGE_TIMEOUT_ERROR,
            ACTIVE_CONFLICT_ERROR,
            SDK_PROCESS_ERROR;
        }
    }
}
