package com.welrotec.mfs.mwsdk.mobilegateway;

import android.content.Context;

import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.MGErrorCode;
import com.welrotec.mfs.mwsdk.mobilegateway.exception.MGConfigurationException;
import com.welrotec.mfs.mwsdk.mobilegateway.listener.MGCardLifecycleEventListener;
import com.welrotec.mfs.mwsdk.mobilegateway.listener.TransactionHistoryListener;

import java.util.Locale;
import java.util.UUID;

/**
 * Entry to the mobile gateway (the card issuer's digitization server). Configuring it gives the
 * wallet its id on this phone; the server is not reachable from here: every call that needs it
 * answers EXTERNAL_SYSTEM_UNAVAILABLE.
 */
public enum MobileGatewayManager {
    INSTANCE;

    private static final String NOT_AVAILABLE = "mobile gateway not available";

    private volatile MGSDKConfigurationState configurationState = MGSDKConfigurationState.NOT_CONFIGURED;
    private MGWalletConfiguration walletConfiguration;
    private MGConnectionConfiguration connectionConfiguration;
    private MGTransactionHistoryConfiguration historyConfiguration;
    private volatile String walletId;

    private final CardEnrollmentService cardEnrollmentService = new CardEnrollmentService();
    private final CardLifeCycleManager cardLifeCycleManager = new CardLifeCycleManager();
    private final TransactionHistoryService transactionHistoryService = new TransactionHistoryService();

    public synchronized void configure(Context context, MGWalletConfiguration wallet,
        MGConnectionConfiguration connection, MGTransactionHistoryConfiguration history)
        throws MGConfigurationException {
        if (context == null || wallet == null || connection == null) {
            throw new MGConfigurationException("missing configuration");
        }
        this.walletConfiguration = wallet;
        this.connectionConfiguration = connection;
        this.historyConfiguration = history;
        this.walletId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
        this.configurationState = MGSDKConfigurationState.CONFIGURED;
    }

    public MGSDKConfigurationState getConfigurationState() {
        return configurationState;
    }

    public CardEnrollmentService getCardEnrollmentService() {
        return cardEnrollmentService;
    }

    public CardLifeCycleManager getCardLifeCycleManager() {
        return cardLifeCycleManager;
    }

    public TransactionHistoryService getTransactionHistoryService() {
        return transactionHistoryService;
    }

    static MobileGatewayError notAvailable() {
        return new MobileGatewayError(MGErrorCode.EXTERNAL_SYSTEM_UNAVAILABLE, NOT_AVAILABLE);
    }

    /** Enrollment with the gateway: the wallet's id, none before the gateway is configured. */
    public static final class CardEnrollmentService {
        public String getWalletId() {
            return INSTANCE.walletId;
        }
    }

    /** Suspends and resumes digitized cards on the gateway. */
    public static final class CardLifeCycleManager {
        public void suspendCard(String digitalCardId, MGCardLifecycleEventListener listener) {
            listener.onError(digitalCardId, notAvailable());
        }

        public void resumeCard(String digitalCardId, MGCardLifecycleEventListener listener) {
            listener.onError(digitalCardId, notAvailable());
        }
    }

    /** Fetches a card's transaction history from the gateway. */
    public static final class TransactionHistoryService {
        public void refreshHistory(String accessToken, String digitalCardId, String timeStamp,
            TransactionHistoryListener listener) {
            listener.onError(digitalCardId, notAvailable());
        }
    }
}
