package util.payment2;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardState;
import com.welrotec.mfs.mwsdk.dcm.PaymentType;
import com.welrotec.mfs.mwsdk.exception.InternalComponentException;
import com.welrotec.mfs.mwsdk.payment.PaymentServiceErrorCode;
import com.welrotec.mfs.mwsdk.payment.engine.ContactlessPaymentServiceListener;
import com.welrotec.mfs.mwsdk.sdkconfig.SDKError;

import util.core.codec.state.CipherState2;
import util.core.codec.state.DecodeState2;
import util.bytes.ByteUtils;
import util.card2.CardConfig;
import util.app.core.config.CardRegistry;
import util.app.core.config.ChannelConfigStore;
import util.h.xy.enums.ChannelFlag;
import util.holder.CacheKey;
import util.holder.DefaultHolder;
import util.holder.ResultCleaner;
import util.holder.ValueHolder;
import util.crypto3.SignedKeyHolder;
import util.constants.ByteConstants;
import util.constants.ListenerRegistry;
import util.constants.ListenerState;
import util.constants.PaymentListenerDispatcher;
import util.logging.SecureLogger;
import util.card.init.CardDataHelper;
import util.codec2.CryptoUtils;
import util.core.auth.biometric.CardResultCode;

import java.util.ArrayList;
import java.util.List;

public class ContactlessPaymentHandler implements Processor {

    private static final String TAG = ContactlessPaymentHandler.class.getSimpleName();

    @Override
    public Object process(Object data) {
        return buildByteList(data);
    }

    public List<Byte> buildByteList(Object data) {
        long timer = System.currentTimeMillis();
        byte[] payload = fetchPayload();
        char seed = (char) (-1 - MotionEvent.axisFromString(""));
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        CryptoUtils.record(decodeString(seed, Long.compare(zoomControlsTimeout, 0L) - 1, "\0\0\0\0", "", "").intern(), timer);
        List<Byte> byteList = new ArrayList<>();
        if (payload != null && payload.length != 0) {
            for (byte b : payload) byteList.add(b);
            return byteList;
        }
        return null;
    }

    private byte[] fetchPayload() {
        long timer = System.currentTimeMillis();
        ContactlessPaymentServiceListener listener = ListenerRegistry.INSTANCE.getListener();

        byte[] earlyReturn = fetchFallbackPayload();
        if (earlyReturn != null) return earlyReturn;

        CryptoUtils.record(decodeString((char) (64890 - (byte) KeyEvent.getModifierMetaStateMask()),
                (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 400539803, "\0\0\0\0", "", "").intern(), timer);

        long timer2 = System.currentTimeMillis();

        byte[] result = resolveCachedPayload();
        if (result != null) {
            if (result.length > 0) {
                ByteUtils.wipe(result);
            }
            return result;
        }

        CryptoUtils.record(decodeString((char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 37080),
                android.os.Process.myTid() >> 22, "\0\0\0\0", "", "").intern(), timer2);

        long timer3 = System.currentTimeMillis();
        ValueHolder errHolder = DefaultHolder.getDefault().get(CacheKey.ERROR_RESULT);
        if (errHolder != null && errHolder.getValue() != null) {
            PaymentServiceErrorCode errCode = (PaymentServiceErrorCode) ((SDKError) errHolder.getValue()).getErrorCode();
            switch (errCode) {
                case NO_DEFAULT_CARD:
                    if (ListenerState.instance.getState().isActive()) {
                        PaymentListenerDispatcher.notifyTransactionStarted(ListenerRegistry.INSTANCE.getListener());
                    }
                    PaymentListenerDispatcher.notifyNoDefaultCard(listener);
                    break;
                case CARD_ALREADY_ACTIVATED:
                case CARD_ACTIVATION_FAILED:
                case OPERATION_NOT_ALLOWED:
                case UNSUPPORTED_CARD_TYPE:
                case KEY_STORE_INACCESSIBLE:
                    ((SDKError) errHolder.getValue()).getErrorCode();
                    notifyError(listener, (PaymentServiceErrorCode) ((SDKError) errHolder.getValue()).getErrorCode(), ((SDKError) errHolder.getValue()).getErrorMessage());
                    break;
                case CARD_NOT_EXISTING:
                    ValueHolder keyHolder = DefaultHolder.getDefault().get(CacheKey.SIGNED_KEY);
                    if (keyHolder != null && keyHolder.getValue() != null &&
                            (((SignedKeyHolder) keyHolder.getValue()).getKeyInfo() == CardResultCode.PENDING ||
                                    ((SignedKeyHolder) keyHolder.getValue()).getKeyInfo() == CardResultCode.FAILED)) {
                        resetState();
                    }
                    ((SDKError) errHolder.getValue()).getErrorCode();
                    notifyError(listener, (PaymentServiceErrorCode) ((SDKError) errHolder.getValue()).getErrorCode(), ((SDKError) errHolder.getValue()).getErrorMessage());
                    break;
                default:
                    ((SDKError) errHolder.getValue()).getErrorCode();
                    notifyError(listener, PaymentServiceErrorCode.BIOFP_CONDITION_NOT_SATISFIED,
                            ((SDKError) errHolder.getValue()).getErrorMessage());
                    break;
            }
            ResultCleaner.instance.clean();
            return ByteConstants.EMPTY_BYTES;
        }

        CryptoUtils.record(decodeString((char) (TextUtils.getCapsMode("", 0, 0) + 23613),
                View.getDefaultSize(0, 0), "\0\0\0\0", "", "").intern(), timer3);
        return null;
    }

    private byte[] resolveCachedPayload() {
        ContactlessPaymentServiceListener listener = ListenerRegistry.INSTANCE.getListener();
        ValueHolder procHolder = DefaultHolder.getDefault().get(CacheKey.PROCESSING);
        if (procHolder != null && !(Boolean) procHolder.getValue()) {
            if (processPayment(listener)) {
                return ByteConstants.EMPTY_BYTES;
            }
        }
        return null;
    }

    // Returns true when the request was answered here (error or nothing to do),
    // false once the card passed all checks and processing was marked as started.
    private boolean processPayment(ContactlessPaymentServiceListener listener) {
        try {
            String cardId = getCardId();
            if (cardId == null) {
                notifyError(listener, PaymentServiceErrorCode.NO_DEFAULT_CARD,
                        decodeString((char) (android.os.Process.myTid() >> 22),
                                ViewConfiguration.getMaximumDrawingCacheSize() >> 24, "\0\0\0\0", "", "").intern());
                return true;
            }

            CardConfig config = CardRegistry.registry.get(cardId);
            if (config == null) {
                notifyError(listener, PaymentServiceErrorCode.CARD_OUT_OF_PAYMENT_KEYS,
                        decodeChars(View.resolveSizeAndState(0, 0, 0) + 26, 28 - KeyEvent.getDeadChar(0, 0),
                                (char) (ViewConfiguration.getJumpTapTimeout() >> 16)).intern());
                return true;
            }
            if (config.getState() == DigitalizedCardState.SUSPENDED) {
                notifyStatus(listener, PaymentServiceErrorCode.CARD_SUSPENDED);
                return true;
            }
            if (config.getHeight() > 0) {
                config.getHeight();
                ChannelConfigStore cfg = ChannelConfigStore.instance;
                // every payment channel is blocked: nothing to check
                if (cfg.hasFlag(ChannelFlag.CONTACTLESS_BLOCKED)
                        && cfg.hasFlag(ChannelFlag.QR_BLOCKED)
                        && cfg.hasFlag(ChannelFlag.DSRP_BLOCKED)) {
                    return true;
                }
                if (!checkPaymentTypes(cardId)) {
                    notifyError(listener, PaymentServiceErrorCode.PAYMENT_WRONG_STATE,
                            decodeChars((ViewConfiguration.getFadingEdgeLength() >> 16) + 26,
                                    54 - KeyEvent.normalizeMetaState(0), (char) KeyEvent.getDeadChar(0, 0)).intern());
                    return true;
                }
                DefaultHolder.getDefault().put(CacheKey.PROCESSING, new ValueHolder<>(Boolean.TRUE));
                return false;
            }
            if (config.getHeight() > 0) {
                config.getState();
                config.getHeight();
                return true;
            }
            notifyError(listener, PaymentServiceErrorCode.CARD_OUT_OF_PAYMENT_KEYS,
                    decodeChars(26 - TextUtils.getOffsetBefore("", 0),
                            27 - ExpandableListView.getPackedPositionChild(0L),
                            (char) View.MeasureSpec.getMode(0)).intern());
            return true;
        } catch (InternalComponentException e) {
            e.getMessage();
            notifyError(listener, PaymentServiceErrorCode.STORAGE_COMPONENT_ERROR, e.getMessage());
            return true;
        }
    }

    private byte[] fetchFallbackPayload() {
        ContactlessPaymentServiceListener listener = ListenerRegistry.INSTANCE.getListener();
        ValueHolder preCheck = DefaultHolder.getDefault().get(CacheKey.PRE_CHECK);
        if (preCheck != null && !(Boolean) preCheck.getValue()) {
            resetState();
            PaymentListenerDispatcher.notifyError(listener,
                    PaymentServiceErrorCode.BIOFP_CONDITION_NOT_SATISFIED,
                    decodeChars((ViewConfiguration.getJumpTapTimeout() >> 16) + 28, ImageFormat.getBitsPerPixel(0) + 1,
                            (char) (22606 - TextUtils.indexOf("", '0', 0))).intern());
            return ByteConstants.EMPTY_BYTES;
        }
        return null;
    }

    private void resetState() {
        new StateResetter().reset(null);
    }

    private static String decodeString(char seed, int keyOffset, String workData, String encData, String keyData) {
        char[] keyArr = keyData != null ? keyData.toCharArray() : null;
        char[] dataChars = encData != null ? encData.toCharArray() : null;
        char[] workArr = workData != null ? workData.toCharArray() : null;
        synchronized (CipherState2.lock) {
            char[] k = keyArr.clone();
            char[] w = workArr.clone();
            int len = dataChars.length;
            int i = 0;
            k[i] ^= seed;
            w[2] += (char) keyOffset;
            char[] out = new char[len];
            CipherState2.index = i;
            while (CipherState2.index < len) {
                int prev = (CipherState2.index + 2) % 4;
                int next = (CipherState2.index + 3) % 4;
                char b = (char) ((k[CipherState2.index % 4] * 32718 + w[prev]) % 65535);
                CipherState2.lastChar = b;
                int nbVal = (k[next] * 32718 + w[prev]) / 65535;
                w[next] = (char) nbVal;
                k[next] = b;
                out[CipherState2.index] = (char) (dataChars[CipherState2.index] ^ CipherState2.lastChar ^ keyCounter ^ keySeed ^ keyChar);
                CipherState2.index++;
            }
            return new String(out);
        }
    }

    private static String decodeChars(int length, int offset, char seed) {
        synchronized (DecodeState2.lock) {
            char[] result = new char[length];
            DecodeState2.index = 0;
            while (DecodeState2.index < length) {
                result[DecodeState2.index] = (char) (keyChars[offset + DecodeState2.index] ^ DecodeState2.index * xorKey ^ seed);
                DecodeState2.index++;
            }
            return new String(result);
        }
    }

    private static long keyCounter;
    private static int keySeed;
    private static char keyChar;
    private static long xorKey;
    private static char[] keyChars;
    static { initStatics(); }

    public static void initStatics() {
        keyCounter = 0L;
        keySeed = -893113595;
        keyChar = '\0';
        xorKey = 1240521233879923439L;
        keyChars = new char[]{};
    }

    private final void notifyError(ContactlessPaymentServiceListener listener, PaymentServiceErrorCode code, String msg) {
        if (ListenerState.instance.getState().isActive()) {
            PaymentListenerDispatcher.notifyTransactionStarted(ListenerRegistry.INSTANCE.getListener());
        }
        PaymentListenerDispatcher.notifyError(listener, code, msg);
    }

    private final void notifyStatus(ContactlessPaymentServiceListener listener, PaymentServiceErrorCode code) {
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        String tag = decodeString((char) (36946 - Long.signum(elapsedRealtimeNanos)),
                Color.red(0), "\0\0\0\0", "", "").intern();
        float complexToFloat = TypedValue.complexToFloat(0);
        SecureLogger.logDebug(tag,
            decodeString((char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                    TextUtils.lastIndexOf("", '0') + 1, "\0\0\0\0", "", "").intern());
        notifyError(listener, code, "");
    }

    private boolean checkPaymentTypes(String cardId) throws InternalComponentException {
        ChannelConfigStore cfg = ChannelConfigStore.instance;
        if (cfg.hasFlag(ChannelFlag.CONTACTLESS_ACTIVE)
                && !cfg.hasFlag(ChannelFlag.CONTACTLESS_BLOCKED)
                && !cfg.checkPayment(cardId, PaymentType.CONTACTLESS, true)) {
            return false;
        }
        if (cfg.hasFlag(ChannelFlag.QR_ACTIVE)
                && !cfg.hasFlag(ChannelFlag.QR_BLOCKED)
                && !cfg.checkPayment(cardId, PaymentType.QR, true)) {
            return false;
        }
        if (!cfg.hasFlag(ChannelFlag.DSRP_ACTIVE)
                || cfg.hasFlag(ChannelFlag.DSRP_BLOCKED)) {
            return true;
        }
        return cfg.checkPayment(cardId, PaymentType.DSRP, true);
    }

    private String getCardId() {
        try {
            return CardDataHelper.getDefaultCardId(PaymentType.CONTACTLESS);
        } catch (InternalComponentException e) {
            e.getMessage();
            return null;
        }
    }
}
