/*
 * Declares the card operations offered as a BusinessService. Most take a card id and return an
 * AsyncResult whose value arrives later, covering certificates, activation, payment types, tokens,
 * card state, metadata, sessions and configuration. Some members are synchronous: the app key and
 * secret accessors, loadAppKey, deleteCard, listPaymentTokens and shutdown.
 */
package util.card2;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardAdditionalPaymentData;
import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardState;
import com.welrotec.mfs.mwsdk.dcm.PaymentType;
import com.welrotec.mfs.mwsdk.exception.InternalComponentException;
import com.welrotec.mfs.mwsdk.sdkconfig.BusinessService;
import com.welrotec.mfs.mwsdk.utils.async.AsyncResult;

import java.util.List;

public interface CardService extends BusinessService {
   AsyncResult<byte[][]> readCertificates(String cardId);

   AsyncResult<Void> updateCardInfo(String cardId, CardInfo2 info, boolean isUpdate);

   AsyncResult<String> requestActivation(String cardId, CardActionType actionType);

   void loadAppKey(byte[] keyData);

   void shutdown() throws InternalComponentException;

   AsyncResult<Void> registerPaymentType(String cardId, PaymentType paymentType);

   AsyncResult<Boolean> verifySignature(String cardId, byte[] signature, byte[] publicKey);

   void saveAppKey(byte[] keyData);

   byte[] getAppKey();

   AsyncResult<String> resolveTokenFor(PaymentType paymentType);

   AsyncResult<CardConfig> loadCardConfig(String cardId);

   AsyncResult<Void> updateCardMetadata(String cardId, String key, String value);

   AsyncResult<Boolean> verifyCardData(String cardId, byte[] data);

   AsyncResult<Boolean> isCardActive(String cardId);

   AsyncResult<CardSession> openCardSession(String cardId, PaymentType paymentType, boolean force);

   /**
    * Declares InternalComponentException on the method itself, so it can fail at call time before
    * any AsyncResult is returned; fetchAdditionalData and removePaymentType do the same.
    */
   AsyncResult<Void> storeCardData(String cardId, PaymentType paymentType, String label, byte[] body) throws InternalComponentException;

   AsyncResult<Void> updateCardState(String cardId, DigitalizedCardState state);

   List<String> listPaymentTokens(String cardId) throws InternalComponentException;

   AsyncResult<String> fetchCardStatus(String cardId);

   AsyncResult<Void> clearPaymentType(PaymentType paymentType);

   byte[] getSecret();

   /**
    * Takes both a CardConfig and a ComponentGroup for the given card.
    */
   AsyncResult<Void> applyConfiguration(String cardId, CardConfig config, ComponentGroup components);

   void deleteCard(String cardId) throws InternalComponentException;

   AsyncResult<String[]> listCardIds();

   AsyncResult<String> fetchTokenInfo(String tokenId);

   AsyncResult<DigitalizedCardAdditionalPaymentData> fetchAdditionalData(String cardId, PaymentType paymentType) throws InternalComponentException;

   AsyncResult<Void> syncCardState(String cardId, DigitalizedCardState state);

   AsyncResult<Void> removePaymentType(String cardId, PaymentType paymentType) throws InternalComponentException;
}
