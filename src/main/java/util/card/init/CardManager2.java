package util.card.init;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardState;
import com.welrotec.mfs.mwsdk.dcm.PaymentType;
import com.welrotec.mfs.mwsdk.exception.InternalComponentException;
import com.welrotec.mfs.mwsdk.utils.async.AsyncResult;

import org.json.JSONException;

import java.io.UnsupportedEncodingException;

import util.wallet.cipher.state.CipherState;
import util.async2.AsyncResults;
import util.bytes.ByteUtils;
import util.card2.CardActionType;
import util.card2.CardProfile;
import util.crypto3.ChannelChecker;
import util.crypto3.ProvisioningUtils;
import util.eligibility.TokenStore;
import util.encoding2.CharsetConstants;
import util.h.xy.enums.CardEventLogger;
import util.wallet.sdk.events.CardOperationTracker;
import util.h.xy.enums.ChannelFlag;
import util.variants.CardStorage;
import util.stream.CardRefreshController;

public final class CardManager2 {

    // Control-flow counters updated along the call paths.
    private static int flowCounter;
    private static char[] keyBuffer;
    private static final String TAG;
    private static int flowIndex;

    static {
        flowIndex = 1;
        resetKeyBuffer();
        TAG = CardManager2.class.getName();
        flowIndex = (flowCounter + 39) % 128;
    }

    public static void provisionCardIfNeeded(String str, DigitalizedCardState digitalizedCardState) throws InternalComponentException {
        flowIndex = (flowCounter + 53) % 128;
        if (CardOperations.INSTANCE.getCardRecord(str.getBytes(CharsetConstants.charset)).getStatus() == CardProfile.READY) {
            flowIndex = (flowCounter + 5) % 128;
            return;
        }
        provisionCard(str, digitalizedCardState);
    }

    public static void resetKeyBuffer() {
        keyBuffer = new char[]{};
    }

    public static void provisionCard(String str, DigitalizedCardState digitalizedCardState) throws InternalComponentException {
        int i = flowCounter + 79;
        flowIndex = i % 128;
        CardOperations.INSTANCE.updateCardState(str, digitalizedCardState, (i % 2 == 0 ? 'O' : '/') == 'O');
        ChannelChecker.onCardProvisioned(str);
        CardOperations.storeCardState(str, digitalizedCardState);
        CardOperations.INSTANCE.syncCard(str);
    }

    public static AsyncResult<Void> removeCardsOfType(PaymentType paymentType) {
        AsyncResult<Void> asyncResult;
        flowCounter = (flowIndex + 95) % 128;
        try {
            CardOperations.INSTANCE.setDefaultCard(paymentType, null);
            ChannelChecker.clearDefaultCardCache();
            ChannelChecker.clearPaymentCache();
            ChannelChecker.clearTokenCache();
            asyncResult = AsyncResults.success((Object) null);
        } catch (InternalComponentException e) {
            return AsyncResults.failure(e);
        }
        int i = flowCounter + 11;
        flowIndex = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return asyncResult;
    }

    private static void processJsonCommand(String str) throws InternalComponentException {
        if (str != null) {
            try {
                String action = CardEventLogger.INSTANCE.getPendingAction(str);
                if (action == null) {
                    return;
                }
                int i = flowIndex + 59;
                flowCounter = i % 128;
                if (i % 2 != 0 ? !action.equalsIgnoreCase(unscrambleText(true, new int[]{}, "").intern()) : !action.equalsIgnoreCase(unscrambleText(false, new int[]{}, "").intern())) {
                    return;
                }
                CardRefreshController.INSTANCE.scheduleRefresh(str);
                flowCounter = (flowIndex + 121) % 128;
            } catch (JSONException ignored) {
            }
        }
    }

    public static void personalizeCard(String str) throws InternalComponentException {
        ProvisioningUtils.checkNotEmpty(str);
        byte[] cardIdBytes = str.getBytes(CharsetConstants.charset);
        boolean wasDefault = CardOperations.INSTANCE.isDefaultCard(str);
        try {
            CardOperations.INSTANCE.prepareCard(str);
            CardOperations.INSTANCE.syncCard(str);
            String cardData = CardDataHelper.getCardData(str, CardActionType.PERSONALIZE);
            if (cardData != null) {
                String storedToken = ProvisioningUtils.findJsonValue(cardData, unscrambleText(true, new int[]{}, "").intern());
                TokenStore.INSTANCE.store(storedToken);
                CardStorage.INSTANCE.saveToken(storedToken.getBytes());
            }
            if (!ByteUtils.hasData(CardStorage.INSTANCE.loadKeyData(cardIdBytes))) {
                int i = flowIndex + 17;
                flowCounter = i % 128;
                if (i % 2 != 0) {
                    CardStorage.INSTANCE.generateKeyData(cardIdBytes);
                    throw null;
                }
                CardStorage.INSTANCE.generateKeyData(cardIdBytes);
                flowCounter = (flowIndex + 15) % 128;
            }
            CardStorage.INSTANCE.storeCredentials(cardIdBytes);
            CardStorage.INSTANCE.storeProfile(cardIdBytes);
            CardStorage.INSTANCE.storeCounters(cardIdBytes);
            CardOperations.INSTANCE.updateCardState(str, DigitalizedCardState.ACTIVE, true);
            CardStorage.INSTANCE.commit(cardIdBytes);
            CardEventLogger.INSTANCE.setChannel(ChannelFlag.ENABLED);
            CardStorage.INSTANCE.activate(cardIdBytes);
            String paymentToken = ProvisioningUtils.findJsonValue(cardData, unscrambleText(false, new int[]{}, "").intern());
            CardEventLogger.INSTANCE.recordCard(str, paymentToken, PaymentType.CONTACTLESS);
            CardOperations.INSTANCE.setDefaultCard(PaymentType.CONTACTLESS, str);
            if (wasDefault) {
                ChannelChecker.clearDefaultCardCache();
                ChannelChecker.clearPaymentCache();
                ChannelChecker.clearTokenCache();
            }
            ChannelChecker.onCardPersonalized(str);
            processJsonCommand(str);
            CardRefreshController.INSTANCE.registerCard(str);
            CardRefreshController.INSTANCE.syncCard(str);
            CardRefreshController.INSTANCE.notifyCardReady(str);
        } finally {
            CardOperationTracker.INSTANCE.finish(str);
            ByteUtils.wipe(cardIdBytes);
        }
    }

    public static void restoreAllCards() throws InternalComponentException {
        flowCounter = (flowIndex + 57) % 128;
        for (String cardId : CardDataHelper.getCardIds()) {
            provisionCardIfNeeded(cardId, ProvisioningUtils.cardStateFromBytes(CardOperations.readStateCode(cardId.getBytes(CharsetConstants.charset))));
            flowCounter = (flowIndex + 15) % 128;
        }
    }

    // Decodes a slice of keyBuffer: iArr holds offset, length, shift and rotation.
    private static String unscrambleText(boolean z, int[] iArr, String str) {
        try {
            byte[] bytes = str != null ? str.getBytes("") : null;
            char[] cArr;
            synchronized (CipherState.lock) {
                char[] cArr2 = new char[iArr[1]];
                System.arraycopy(keyBuffer, iArr[0], cArr2, 0, iArr[1]);
                if (bytes != null) {
                    char[] cArr3 = new char[iArr[1]];
                    char c = 0;
                    CipherState.index = 0;
                    while (CipherState.index < iArr[1]) {
                        if (bytes[CipherState.index] == 1) {
                            cArr3[CipherState.index] = (char) (((cArr2[CipherState.index] << 1) + 1) - c);
                        } else {
                            cArr3[CipherState.index] = (char) ((cArr2[CipherState.index] << 1) - c);
                        }
                        c = cArr3[CipherState.index];
                        CipherState.index++;
                    }
                    cArr2 = cArr3;
                }
                if (iArr[3] > 0) {
                    char[] cArr4 = new char[iArr[1]];
                    System.arraycopy(cArr2, 0, cArr4, 0, iArr[1]);
                    System.arraycopy(cArr4, 0, cArr2, iArr[1] - iArr[3], iArr[3]);
                    System.arraycopy(cArr4, iArr[3], cArr2, 0, iArr[1] - iArr[3]);
                }
                if (z) {
                    cArr = new char[iArr[1]];
                    CipherState.index = 0;
                    while (CipherState.index < iArr[1]) {
                        cArr[CipherState.index] = cArr2[(iArr[1] - CipherState.index) - 1];
                        CipherState.index++;
                    }
                } else {
                    cArr = cArr2;
                }
                if (iArr[2] > 0) {
                    CipherState.index = 0;
                    while (CipherState.index < iArr[1]) {
                        cArr[CipherState.index] = (char) (cArr[CipherState.index] - iArr[2]);
                        CipherState.index++;
                    }
                }
            }
            return new String(cArr);
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    public static void refreshCard(String str, DigitalizedCardState digitalizedCardState) throws InternalComponentException {
        flowIndex = (flowCounter + 51) % 128;
        ProvisioningUtils.checkNotEmpty(str);
        byte[] cardIdBytes = str.getBytes(CharsetConstants.charset);
        boolean z = CardOperations.INSTANCE.isDefaultCard(str);
        try {
            CardOperations.INSTANCE.syncCard(str);
            CardOperations.INSTANCE.setCardState(str, digitalizedCardState);
            CardStorage.INSTANCE.commit(cardIdBytes);
            if (z) {
                flowCounter = (flowIndex + 39) % 128;
                ChannelChecker.clearDefaultCardCache();
                ChannelChecker.clearTokenCache();
            }
        } finally {
            ByteUtils.wipe(cardIdBytes);
        }
        flowIndex = (flowCounter + 87) % 128;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
