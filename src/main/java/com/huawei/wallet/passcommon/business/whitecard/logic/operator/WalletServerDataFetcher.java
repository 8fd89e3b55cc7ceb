/*
 * Fetches a pass's personalisation data from the wallet server and installs it on the device.
 * getOperatorType checks the inherited fields, calls initTaData and then requestPersonalize, which
 * sends a signed request through spServer, checks the response's RSA-PSS signature, and hands it
 * to handlePersonalizeResponse. That method unwraps the session key through WalletTaManager and
 * splits it into an AES key and IV. It then AES-CBC decrypts the device pass, which saveDevicePass
 * stores, and the applet fields, which writeNfcCard writes. Analytics events go to the scene that
 * initOperatorData starts.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardReportBean;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.RSAUtils;
import com.huawei.secure.android.common.encrypt.aes.AesCbc;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.HmsSpServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsHotelPersonalizeRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsHotelPersonalizeBody;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsHotelPersonalizeResponse;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.RSAControlUtil;
import com.huawei.wallet.util.CommonUtil;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.CountDownLatch;

import org.jetbrains.annotations.NotNull;

public class WalletServerDataFetcher extends DataFetcher {
    public static final String TAG = "WalletServerDataFetcher";

    public static final int RESULT_PARAMS_INVALID = 1;
    public static final int RESULT_SUCCESS = 0;
    /**
     * Instance field initialisers run only after the super constructor returns, so this reads the
     * webServiceUrl and context values that DataFetcher's constructor leaves in place.
     */
    public HmsSpServer spServer = new HmsSpServer(webServiceUrl, context);

    public WalletServerDataFetcher(Context context, LinkDevicePass linkDevicePass, String str, String str2) {
        super(context, linkDevicePass, str, str2);
    }

    /**
     * Key and IV are hex strings and the ciphertext is Base64, which is converted to hex before
     * decryption. Empty ciphertext counts as success, so a response holding only a device pass
     * still passes.
     */
    private boolean writePersonalizeFields(String str, String str2, String str3) {
        if (TextUtils.isEmpty(str3)) {
            LogC.info(TAG, "[WhiteCard] encryptPersonalizeFields is empty, no need to process");
            return true;
        }
        return writeNfcCard(AesCbc.n(base64ToHex(str3), TlvUtil.hexToBytes(str), TlvUtil.hexToBytes(str2)));
    }

    /**
     * Turns the asynchronous modifyNfcCard call into a blocking one. The callback fills
     * writeCardResult and counts the latch down, and this thread waits on the latch before reading
     * the result code. An interrupt restores the thread's interrupt flag.
     */
    private boolean writeNfcCard(String str) {
        IPassManager iPassManager = new IPassManagerImpl();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        DataFetcher.WriteCardResult writeCardResult = new DataFetcher.WriteCardResult();
        iPassManager.modifyNfcCard(passId, passType, str, aid, "", new DataFetcher.WriteCardCallBack(countDownLatch, writeCardResult));
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogC.e(TAG, "[WhiteCard] wait for modifyNFCCard failed");
            Thread.currentThread().interrupt();
        }
        if (writeCardResult.getResultCode() == 0) {
            LogC.info(TAG, "[WhiteCard] write nfc card success");
            return true;
        }
        LogC.e(TAG, "[WhiteCard] write nfc card failed, returnCode:" + writeCardResult.getResultCode() + ", msg:" + writeCardResult.getResultDesc());
        return false;
    }

    @Override
    public int getOperatorType() {
        LogC.info(TAG, "[WhiteCard] getPersonalData enter");
        if (TextUtils.isEmpty(webServiceUrl) || TextUtils.isEmpty(resolvedCardId) || TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(spPublicKey)) {
            LogC.logMessage(TAG, "Params invalid.", false);
            return 1;
        } else if (!initTaData()) {
            return 2;
        } else {
            LogC.logMessage(TAG, "getPersonalData begin", false);
            if (requestPersonalize()) {
                LogC.info(TAG, "[WhiteCard] write nfc card success");
            } else {
                LogC.e(TAG, "[WhiteCard] write nfc card failed");
                return 2;
            }
        }
        return 0;
    }

    private boolean processDevicePass(String str, String str2, String str3) {
        // Both an empty value and the literal text "null" are treated as "no device pass" and
        // count as success.
        if (!TextUtils.isEmpty(str3) && !"null".equals(str3)) {
            return saveDevicePass(AesCbc.n(base64ToHex(str3), TlvUtil.hexToBytes(str), TlvUtil.hexToBytes(str2)));
        }
        LogC.info(TAG, "[WhiteCard] encryptDeviceFields is empty, no need to process");
        return true;
    }

    private boolean saveDevicePass(String str) {
        // The decrypted device pass is checked against spPublicKey by ClaimWhiteCardOperator, and
        // its boolean result becomes this step's result.
        boolean isPassUpdated = new ClaimWhiteCardOperator(context, null).isPassUpdated(str, spPublicKey);
        LogC.info(TAG, "[WhiteCard] save devicePass result:" + isPassUpdated);
        return isPassUpdated;
    }

    public final void reportEvent(String str, int i, String str2, String str3) {
        // The numeric code is sent both as an int and as its decimal string, and the description
        // gets a masked suffix appended before sending.
        WhiteCardReportBean whiteCardReportBean = new WhiteCardReportBean(str, i, String.valueOf(i), str2 + ", passId=" + PassUtil.maskMiddle(passType), str3, "0", PassUtil.resolveOverseaPassType(context, passId, passType));
        WhiteCardHianalyticsUtil.report(hianalyticsSceneInfo, whiteCardReportBean);
    }

    @Override
    public void initOperatorData() {
        // Creates the analytics scene that every later reportEvent call attaches its events to.
        hianalyticsSceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_242003", passTypeGroup, 10);
        WhiteCardHianalyticsUtil.startScene(hianalyticsSceneInfo);
    }

    @NotNull
    public final HmsHotelPersonalizeRequest buildPersonalizeRequest() {
        HmsHotelPersonalizeRequest hmsHotelPersonalizeRequest = new HmsHotelPersonalizeRequest(context, aid);
        hmsHotelPersonalizeRequest.setToken(token);
        HmsHotelPersonalizeBody hmsHotelPersonalizeBody = new HmsHotelPersonalizeBody();
        hmsHotelPersonalizeBody.setPassTypeIdentifier(resolvedCardId);
        hmsHotelPersonalizeBody.setSerialNumber(serialNumber);
        hmsHotelPersonalizeBody.setPassVersion(passVersion);
        hmsHotelPersonalizeBody.setUserDeviceId(new IPassManagerImpl().openPassAccess(passId).getDeviceId());
        hmsHotelPersonalizeBody.setTransPublicKey(accessResponseInfo.getKeyData());
        hmsHotelPersonalizeBody.setTransId(accessResponseInfo.getSignature());
        hmsHotelPersonalizeBody.setTimestamp("" + System.currentTimeMillis());
        LogC.info(TAG, "requestPersonalize, transId:" + PassUtil.getSerialNumberTail(hmsHotelPersonalizeBody.getTransId()));
        hmsHotelPersonalizeRequest.setRequestBody(hmsHotelPersonalizeBody);
        hmsHotelPersonalizeRequest.signReqBodyFromWalletServer(hmsHotelPersonalizeBody.getPassTypeIdentifier(), hmsHotelPersonalizeBody.getSerialNumber(), false);
        return hmsHotelPersonalizeRequest;
    }

    public final boolean handlePersonalizeResponse(HmsHotelPersonalizeResponse hmsHotelPersonalizeResponse) {
        LogC.info(TAG, "[WhiteCard] dealWithPassDataFromServer");
        if (hmsHotelPersonalizeResponse == null) {
            LogC.info(TAG, "[WhiteCard] HmsHotelPersonalizeResponse is empty.");
            return false;
        }
        String encryptSessionKey = hmsHotelPersonalizeResponse.getEncryptSessionKey();
        String encryptDevicePass = hmsHotelPersonalizeResponse.getEncryptDevicePass();
        String encryptAppletPersonalizeFields = hmsHotelPersonalizeResponse.getEncryptAppletPersonalizeFields();
        // At least one of the two encrypted payloads must be present. A response carrying neither
        // is a failure, even though each step on its own would accept an empty value.
        if (TextUtils.isEmpty(encryptDevicePass) && TextUtils.isEmpty(encryptAppletPersonalizeFields)) {
            LogC.info(TAG, "[WhiteCard] dealWithPassDataFromServer, data is empty.");
            return false;
        }
        String decryptSessionKey = decryptSessionKey(encryptSessionKey);
        if (TextUtils.isEmpty(decryptSessionKey)) {
            LogC.logMessage(TAG, "[WhiteCard] dealWithPassDataFromServer, aesKeyIv is empty.", false);
            return false;
        }
        int length = decryptSessionKey.length();
        // The key text is hex, and anything under 32 characters is rejected. For example, a
        // 64-character key splits at 32, giving a 32-character key and a 32-character IV, and
        // hexToBytes turns each into 16 bytes. With an odd length such as 33, the split is at 16
        // and the IV gets the extra character.
        if (length < 32) {
            LogC.logMessage(TAG, "[WhiteCard] dealWithPassDataFromServer, aes key length error, length=" + length, false);
            return false;
        }
        // The decrypted session key holds the AES key in its first half and the IV in its second half.
        int i = length / 2;
        String substring = decryptSessionKey.substring(0, i);
        String substring2 = decryptSessionKey.substring(i, length);
        // Both steps run before the results are combined, so the applet fields are written even
        // when saving the device pass fails, and the failure report records both results.
        boolean processDevicePass = processDevicePass(substring, substring2, encryptDevicePass);
        boolean writePersonalizeFields = writePersonalizeFields(substring, substring2, encryptAppletPersonalizeFields);
        if (processDevicePass && writePersonalizeFields) {
            reportEvent("0", 4230, WhiteCardHianalyticsConstant.CodeDescribe.getDescriptionMap().get("4230"), "0");
            return true;
        }
        reportEvent("Wallet_242003001", 4221, WhiteCardHianalyticsConstant.CodeDescribe.getDescriptionMap().get("4221") + ". processDevicePassRslt = " + processDevicePass + ", writePersonalizeDataRslt = " + writePersonalizeFields, "-1");
        return false;
    }

    public final boolean requestPersonalize() {
        // A null response means the call itself failed. Otherwise the result code picks the path:
        // 0 goes to signature check and processing, 1 shows a not-checked-in toast and counts as
        // success with nothing written, and any other code is reported as an error and fails.
        HmsHotelPersonalizeResponse requestHotelPersonalize = spServer.requestHotelPersonalize(buildPersonalizeRequest());
        if (requestHotelPersonalize == null) {
            LogC.info(TAG, "[WhiteCard] requestPersonalize fail.");
            return false;
        }
        LogC.info(TAG, "[WhiteCard] requestPersonalize success, return code:" + requestHotelPersonalize.getResultCode());
        if (requestHotelPersonalize.getResultCode() == 0) {
            reportEvent("0", 4219, WhiteCardHianalyticsConstant.CodeDescribe.getDescriptionMap().get("4219"), "0");
            // The signature is checked before any decryption or card write, so unsigned or altered
            // data never reaches the TA or the NFC card.
            if (!verifyResponseSignature(requestHotelPersonalize, resolvedCardId)) {
                return false;
            }
            return handlePersonalizeResponse(requestHotelPersonalize);
        } else if (requestHotelPersonalize.getResultCode() != 1) {
            reportEvent("Wallet_242003001", 4213, WhiteCardHianalyticsConstant.CodeDescribe.getDescriptionMap().get("4213") + ", returnCode=" + requestHotelPersonalize.getResultCode(), "-1");
            return false;
        } else {
            reportEvent("0", 4219, WhiteCardHianalyticsConstant.CodeDescribe.getDescriptionMap().get("4219"), "0");
            ToastManager.showToastText(context, context.getString(R.string.organization_card_not_check_in));
            return true;
        }
    }

    public final boolean verifyResponseSignature(HmsHotelPersonalizeResponse hmsHotelPersonalizeResponse, String str) {
        LogC.logMessage(TAG, "verifyResponseSignature enter", false);
        // The hashed text must match the server's format exactly: the three fields in this fixed
        // order, joined with "&". A null field becomes the text "null" through Java string
        // concatenation. The hash is verified with spPublicKey, and isPassTypeAllowed for the pass
        // type supplies the last argument.
        return RSAUtils.verifyRsaPssSignature(CommonUtil.sha256Hex("encryptAppletPersonalizeFields=" + hmsHotelPersonalizeResponse.getEncryptAppletPersonalizeFields() + "&encryptDevicePass=" + hmsHotelPersonalizeResponse.getEncryptDevicePass() + "&encryptSessionKey=" + hmsHotelPersonalizeResponse.getEncryptSessionKey()), hmsHotelPersonalizeResponse.getSignature(), spPublicKey, RSAControlUtil.isPassTypeAllowed(context, str));
    }

    /**
     * Base64-decodes the wrapped key, passes it as hex to the TA's getCardField to unwrap it, and
     * reads the returned hex bytes as UTF-8 text. Empty input, bad Base64, a TA error or an
     * encoding failure all return null, which the caller treats as a failure.
     */
    public final String decryptSessionKey(String str) {
        if (TextUtils.isEmpty(str)) {
            LogC.logMessage(TAG, "[WhiteCard] dealWithPassDataFromServer, session key is empty.", false);
            return null;
        }
        String str2 = null;
        try {
            byte[] decode = Base64.decode(str, Base64.NO_WRAP);
            if (decode == null) {
                LogC.e(TAG, "[WhiteCard] decodedBytes is null");
                return null;
            }
            str2 = new String(TlvUtil.hexToBytes(WalletTaManager.getOrInitInstance(context).getCardField(HexByteHelper.bytesToHex(decode))), "utf-8");
            return str2;
        } catch (IllegalArgumentException e) {
            LogC.e(TAG, "[WhiteCard] decode encryptSessionKey error");
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.e(TAG, "[WhiteCard] decrypt encryptSessionKey failed");
        } catch (UnsupportedEncodingException e) {
            LogC.e(TAG, "[WhiteCard] decode aesKeyIv failed");
        }
        return str2;
    }
}
