package util.eligibility;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.CardStatus;
import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.MGErrorCode;
import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.PendingCardActivationState;
import com.welrotec.mfs.mwsdk.mobilegateway.listener.MGDigitizationListener;
import com.welrotec.mfs.mwsdk.payment.PaymentServiceErrorCode;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;

import util.card.meta.DigitizationClient;
import util.codec2.CryptoUtils;
import util.codec2.TaskExecutor;
import util.callback.SourceHolder;
import util.network.retry.EnrollmentRequest;
import util.network.retry.HttpResponse2;
import util.network.retry.ResponseException;
import util.network.retry.RetryManager;
import util.strings.BlockStringState;
import util.strings.XorStringState;

final class EnrollmentTask implements Runnable {

    private static char teaKey0 = '\u5864';
    private static char teaKey2 = '\ue58e';
    private static long xorMask = -6777815430985272166L;
    private static char teaKey3 = '\ufbe2';
    private static char teaKey1 = '\ua1f8';
    private static int branchCounter;
    private static int branchSeed = 1;
    final EnrollmentManager this$0;
    final MGDigitizationListener val$listener;
    final String val$appId;
    final String val$cardRef;
    final String val$deviceId;

    final String val$accountToken;
    final String val$requestId;

    final String val$checkCode;
    final byte[] val$keyBlob;
    final byte[] val$extraBlob;

    public EnrollmentTask(EnrollmentManager enrollmentManager, MGDigitizationListener listener, String appId, String cardRef, String deviceId, String accountToken, String requestId, String checkCode, byte[] keyBlob, byte[] extraBlob) {
        this.this$0 = enrollmentManager;
        this.val$listener = listener;
        this.val$appId = appId;
        this.val$cardRef = cardRef;
        this.val$deviceId = deviceId;
        this.val$accountToken = accountToken;
        this.val$requestId = requestId;
        this.val$checkCode = checkCode;
        this.val$keyBlob = keyBlob;
        this.val$extraBlob = extraBlob;
    }

    // Decodes a string masked with an index-dependent XOR.
    private static String decodeXor(String s, int key) {
        char[] source = s != null ? s.toCharArray() : null;
        synchronized (XorStringState.lock) {
            XorStringState.key = key;
            char[] result = new char[source.length];
            XorStringState.index = 0;
            while (XorStringState.index < source.length) {
                int i = XorStringState.index;
                result[i] = (char) (source[i] ^ XorStringState.key * i ^ xorMask);
                XorStringState.index++;
            }
            return new String(result);
        }
    }

    // Decodes a string enciphered in two-char blocks and keeps the first length chars.
    private static String decodeBlock(String s, int length) {
        char[] source = s != null ? s.toCharArray() : null;
        synchronized (BlockStringState.lock) {
            char[] result = new char[source.length];
            BlockStringState.index = 0;
            char[] block = new char[2];
            while (BlockStringState.index < source.length) {
                int i = BlockStringState.index;
                block[0] = source[i];
                i++;
                block[1] = source[i];
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char right = block[1];
                    char left = block[0];
                    char newRight = (char) (right - (left + sum ^ (left << 4) + teaKey0 ^ (left >>> 5) + teaKey1));
                    block[1] = newRight;
                    int mixed = newRight + sum ^ (newRight << 4) + teaKey2;
                    block[0] = (char) (left - ((newRight >>> 5) + teaKey3 ^ mixed));
                    sum -= 40503;
                }
                int pos = BlockStringState.index;
                result[pos] = block[0];
                result[pos + 1] = block[1];
                BlockStringState.index = pos + 2;
            }
            return new String(result, 0, length);
        }
    }

    @Override
    public void run() {
        branchCounter = (branchSeed + 1) % 128;
        byte[] sessionKey = null;
        byte[] payload = null;
        byte[] iv = null;
        byte[] salt = null;
        try {
            byte command = SourceHolder.getInstance().readByte();
            if (command != -91) {
                int code = PaymentServiceErrorCode.DEVICE_SUSPICIOUS.ordinal() << 8 | command;
                EnrollmentManager.reportErrorCode(this.this$0, this.val$listener, code);
                return;
            }
            if (EnrollmentManager.isOnline(this.this$0)) {
                int code = PaymentServiceErrorCode.DEVICE_SUSPICIOUS.ordinal() << 8 | 0x5c;
                EnrollmentManager.reportErrorCode(this.this$0, this.val$listener, code);
                return;
            }
            CardSession session = CardSession.getInstance(TaskExecutor.getInstance().getPending());
            String tag = EnrollmentManager.TAG;

            sessionKey = session.getSessionKey();
            payload = ((CardDataPayload) PayloadFactory.create()
                    .build(decodeBlock("", 20 - Gravity.getAbsoluteGravity(0, 0)).intern())).getPayload();

            salt = CryptoUtils.deriveKey(TaskExecutor.getInstance().getPending()).getBytes();

            iv = CryptoUtils.newIv();

            String authToken;

            if (CryptoUtils.lastBlock() != null) {
                authToken = new String(CryptoUtils.lastBlock(), StandardCharsets.UTF_8);
                branchSeed = (branchCounter + 25) % 128;
            } else {
                authToken = "";
            }
            final EnrollmentRequest req = EnrollmentManager.buildRequest(
                    this.this$0,
                    this.val$appId,
                    this.val$cardRef,
                    this.val$deviceId,
                    this.val$accountToken,
                    this.val$requestId,
                    this.val$checkCode,
                    this.val$keyBlob,
                    this.val$extraBlob,
                    new String(sessionKey, StandardCharsets.UTF_8),
                    new String(payload, StandardCharsets.UTF_8),
                    new String(iv, StandardCharsets.UTF_8),
                    new String(salt, StandardCharsets.UTF_8),
                    authToken);

            final HttpResponse2 httpResponse = RetryManager.getInstance().execute(req);
            new String(httpResponse.getBody(), StandardCharsets.UTF_8);

            String resultCode = PayloadCodec.getInstance().getResultCode(httpResponse);
            if (!HttpResponse2.matchesKey(resultCode)) {
                DigitizationResult result = new DigitizationResult();
                result.setServerErrorCode(resultCode);
                result.setMessage(PayloadCodec.getInstance().getResultMessage(httpResponse));
                EnrollmentManager.reportResult(this.this$0, this.val$listener, null, result);
                return;
            }

            branchCounter = (branchSeed + 57) % 128;

            final Map<String, String> map = PayloadCodec.getInstance().toMap(httpResponse);
            String status = map.get(decodeXor("", 61091 - ExpandableListView.getPackedPositionType(0L)).intern());

            if (!decodeBlock("", TextUtils.indexOf("", '0', 0, 0) + 6).intern().equalsIgnoreCase(status)) {
                branchSeed = (branchCounter + 85) % 128;
                if (!decodeBlock("", 6 - Color.blue(0)).intern().equalsIgnoreCase(status)) {
                    if (decodeBlock("", 3 - (ViewConfiguration.getEdgeSlop() >> 16)).intern().equalsIgnoreCase(status)) {
                        DigitizationResult result = new DigitizationResult();
                        result.setErrorCode(MGErrorCode.PROVISIONING_NOT_ALLOWED);
                        result.setMessage(decodeBlock("", TextUtils.getTrimmedLength("") + 71).intern());
                        EnrollmentManager.reportResult(this.this$0, this.val$listener, null, result);
                        return;
                    }
                    DigitizationResult result = new DigitizationResult();
                    result.setErrorCode(MGErrorCode.INTERNAL_ERROR);
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    result.setMessage(decodeBlock("", 13 - (globalActionKeyTimeout < 0L ? -1
                            : globalActionKeyTimeout == 0L ? 0 : 1)).intern());
                    EnrollmentManager.reportResult(this.this$0, this.val$listener, null, result);
                    return;
                }
            }

            String credentialField = map.get(decodeBlock("", 14 - Color.alpha(0)).intern());

            String cardId = map.get(decodeXor("", 20771 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern());

            if (credentialField != null) {
                branchSeed = (branchCounter + 39) % 128;

                if (cardId != null) {
                    byte[] codecBytes = EnrollmentManager.decodeField(this.this$0, credentialField)
                            .getBytes(decodeBlock("", 5 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)).intern());

                    TaskExecutor.getInstance().execute(new EnrollmentCredentialTask(this, cardId, codecBytes));
                }
            }

            if (decodeBlock("", (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 5).intern().equalsIgnoreCase(status)) {
                byte[] encodedCard2 = PayloadCodec.getInstance().encodeMap(map);

                CardRecords.saveCard(cardId, CardStatus.ACTIVE, encodedCard2);
                Arrays.fill(encodedCard2, (byte) 0);
                session.wipe();
                TaskExecutor.getInstance().execute(new EnrollmentActivatedTask(this, cardId));
            } else if (decodeBlock("", View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) + 6).intern().equalsIgnoreCase(status)) {
                if (TextUtils.isEmpty(this.val$checkCode)) {
                    DigitizationResult result = new DigitizationResult();
                    result.setErrorCode(MGErrorCode.INTERNAL_ERROR);
                    result.setMessage(decodeXor("", 18701 - View.MeasureSpec.getSize(0)).intern());
                    EnrollmentManager.reportResult(this.this$0, this.val$listener, null, result);
                } else {
                    EnrollmentManager.bindSession(this.this$0, session, cardId.getBytes());

                    byte[] encodedCard = PayloadCodec.getInstance().buildCard(this.val$appId,
                            map.get(decodeXor("", ImageFormat.getBitsPerPixel(0) + 20772).intern()),
                            PendingCardActivationState.IDV_METHOD_NOT_SELECTED,
                            map.get(decodeBlock("", TextUtils.indexOf("", '0', 0, 0) + 14).intern()),
                            map.get(decodeBlock("", 12 - Color.red(0)).intern()),
                            map.get(decodeXor("", 54869 - Color.blue(0)).intern()));

                    CardRecords.saveCard(cardId, CardStatus.IDV_METHOD_NOT_SELECTED, encodedCard);

                    Arrays.fill(encodedCard, (byte) 0);

                    DigitizationClient digitizationClient = new DigitizationClient();

                    digitizationClient.setCardId(cardId);
                    digitizationClient.invokeIdvSelection(this.val$listener);
                }
            } else {
                DigitizationResult result = new DigitizationResult();
                result.setErrorCode(MGErrorCode.INTERNAL_ERROR);
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                result.setMessage(decodeBlock("", 13 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)).intern());
                EnrollmentManager.reportResult(this.this$0, this.val$listener, cardId, result);
            }
        } catch (ResponseException ex) {
            DigitizationResult result = CryptoUtils.toResult(ex);
            EnrollmentManager.reportResult(this.this$0, this.val$listener, null, result);
        } catch (JSONException ex) {
            DigitizationResult digPom = new DigitizationResult();
            digPom.setErrorCode(MGErrorCode.SERVER_RESPONSE_JSON_ERROR);
            digPom.setMessage(ex.getMessage());

            EnrollmentManager.reportResult(this.this$0, this.val$listener, null, digPom);
        } catch (Exception ex) {
            DigitizationResult digPom = new DigitizationResult();

            digPom.setErrorCode(MGErrorCode.INTERNAL_ERROR);
            digPom.setMessage(ex.getMessage());

            EnrollmentManager.reportResult(this.this$0, this.val$listener, null, digPom);
        } finally {
            CryptoUtils.clearAll(payload, sessionKey, salt, iv);
        }
    }
}
