package util.internal.core.session;

import android.content.Context;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardAdditionalPaymentData;
import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardState;
import com.welrotec.mfs.mwsdk.dcm.PaymentType;
import com.welrotec.mfs.mwsdk.exception.InternalComponentException;
import com.welrotec.mfs.mwsdk.utils.async.AsyncResult;

import java.util.List;

import util.async.AsyncOutcome;
import util.card2.CardActionType;
import util.card2.CardConfig;
import util.card2.CardInfo2;
import util.card2.CardService;
import util.card2.CardSession;
import util.card2.ComponentGroup;

// Stand-in for the SDK's card service (its digital card manager runs in the payment engine and
// talks to the provisioning server, neither of which is part of this build): every card call
// answers not available; only the app key the caller hands in is kept.
public final class CardSessionFactory {
    private static final String UNAVAILABLE = "card service not available";

    private CardSessionFactory() {
    }

    public static CardService create(Context context) {
        return new UnavailableCardService();
    }

    private static final class UnavailableCardService implements CardService {
        private byte[] appKey;

        private static <T> AsyncResult<T> unavailable() {
            return new AsyncOutcome<>(null, false, UNAVAILABLE);
        }

        @Override
        public void initialize() {
        }

        @Override
        public synchronized void reset() {
            appKey = null;
        }

        @Override
        public AsyncResult<byte[][]> readCertificates(String cardId) {
            return unavailable();
        }

        @Override
        public AsyncResult<Void> updateCardInfo(String cardId, CardInfo2 info, boolean isUpdate) {
            return unavailable();
        }

        @Override
        public AsyncResult<String> requestActivation(String cardId, CardActionType actionType) {
            return unavailable();
        }

        @Override
        public synchronized void loadAppKey(byte[] keyData) {
            appKey = keyData == null ? null : keyData.clone();
        }

        @Override
        public void shutdown() {
        }

        @Override
        public AsyncResult<Void> registerPaymentType(String cardId, PaymentType paymentType) {
            return unavailable();
        }

        @Override
        public AsyncResult<Boolean> verifySignature(String cardId, byte[] signature, byte[] publicKey) {
            return unavailable();
        }

        @Override
        public void saveAppKey(byte[] keyData) {
            loadAppKey(keyData);
        }

        @Override
        public synchronized byte[] getAppKey() {
            return appKey == null ? null : appKey.clone();
        }

        @Override
        public AsyncResult<String> resolveTokenFor(PaymentType paymentType) {
            return unavailable();
        }

        @Override
        public AsyncResult<CardConfig> loadCardConfig(String cardId) {
            return unavailable();
        }

        @Override
        public AsyncResult<Void> updateCardMetadata(String cardId, String key, String value) {
            return unavailable();
        }

        @Override
        public AsyncResult<Boolean> verifyCardData(String cardId, byte[] data) {
            return unavailable();
        }

        @Override
        public AsyncResult<Boolean> isCardActive(String cardId) {
            return unavailable();
        }

        @Override
        public AsyncResult<CardSession> openCardSession(String cardId, PaymentType paymentType, boolean force) {
            return unavailable();
        }

        @Override
        public AsyncResult<Void> storeCardData(String cardId, PaymentType paymentType, String label, byte[] body) {
            return unavailable();
        }

        @Override
        public AsyncResult<Void> updateCardState(String cardId, DigitalizedCardState state) {
            return unavailable();
        }

        @Override
        public List<String> listPaymentTokens(String cardId) throws InternalComponentException {
            throw new InternalComponentException(UNAVAILABLE);
        }

        @Override
        public AsyncResult<String> fetchCardStatus(String cardId) {
            return unavailable();
        }

        @Override
        public AsyncResult<Void> clearPaymentType(PaymentType paymentType) {
            return unavailable();
        }

        // No card secret exists without the payment engine.
        @Override
        public byte[] getSecret() {
            return null;
        }

        @Override
        public AsyncResult<Void> applyConfiguration(String cardId, CardConfig config, ComponentGroup components) {
            return unavailable();
        }

        @Override
        public void deleteCard(String cardId) throws InternalComponentException {
            throw new InternalComponentException(UNAVAILABLE);
        }

        @Override
        public AsyncResult<String[]> listCardIds() {
            return unavailable();
        }

        @Override
        public AsyncResult<String> fetchTokenInfo(String tokenId) {
            return unavailable();
        }

        @Override
        public AsyncResult<DigitalizedCardAdditionalPaymentData> fetchAdditionalData(String cardId,
                PaymentType paymentType) {
            return unavailable();
        }

        @Override
        public AsyncResult<Void> syncCardState(String cardId, DigitalizedCardState state) {
            return unavailable();
        }

        @Override
        public AsyncResult<Void> removePaymentType(String cardId, PaymentType paymentType) {
            return unavailable();
        }
    }
}
