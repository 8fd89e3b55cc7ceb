/*
 * Builds hex-encoded APDU command strings for a digital-key applet and sends them through the
 * inherited executeApduList. The operations create, view, hide or show and delete endpoints,
 * create and delete CAs, read encryption keys, and read or write a per-key private mailbox. Most
 * public operations follow one order: externalAuthenticateAccount (which reaches
 * authenticateWithUserId, reopens the channel, selects the applet and answers a challenge
 * encrypted by WalletTaManager), then the commands, then releaseChannel on each exit path. Long
 * results are read back in chunks of at most 239 bytes, using a hex length returned by a first
 * command; long writes go out in 232-byte chunks closed by an end-of-data command. Helpers such as
 * justDeleteEndpoint, createEndpointCA and readBinaryData expect an already authenticated channel
 * and leave it open.
 */
package com.huawei.wallet.digitalkey.logic;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.util.OmaUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.DERUtil;
import com.huawei.wallet.commonbase.utils.HEXUtils;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.tlv.TlvParserUtil;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.CCCInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.DigitalKeyReportManager;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.common.APDUHelper;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERUTCTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on APDUHelper, as used here, for executeApduList, releaseChannel, the context field and
 * getAegisValue. Called with true, executeApduList's result is treated as response data; called
 * with false, it is compared against "success".
 */
public class DigitalKeyAPDUOperator extends APDUHelper {
    /**
     * assembleCreateEndpointData writes the literal "7F27" rather than this constant, so changing
     * the constant alone does not change the assembled template.
     */
    public static final String ENDPOINT_TEMPLATE_TAG = "7F27";

    /**
     * Appended by buildApduCommands as the last command, after every data chunk, with the next
     * free command number.
     */
    public static final String END_OF_DATA_COMMAND = "8070000000";

    /**
     * readEndpointData steps its read offset by this value. Other methods use the literal 239, or
     * its hex form "EF" in toLeHex, so all of them must change together.
     */
    public static final int MAX_APDU_DATA_LENGTH = 239;

    public static final int MAX_RETRY_COUNT = 4;

    public static final String LOG_TAG = "DigitalKeyAPDUOperator";

    /**
     * Volatile is needed for the double-checked locking in getInstance, so another thread cannot
     * see a reference to a partly constructed instance.
     */
    public static volatile DigitalKeyAPDUOperator digitalKeyAPDUOperator;

    public static final byte[] LOCK = new byte[0];

    /**
     * The order of this list is the order in which tags are copied out of the 7F4A value into the
     * 7F27 template. It is a shared, mutable static list, so editing it changes the output for
     * every later call.
     */
    public static List<String> tlvList = new ArrayList(Arrays.asList(new String[] {"4D", "5F20", "42", "46", "47", "5C", "5B", "51", "52", "49", "4A", "4B", "4E", "57"}));

    /**
     * Computed once per instance. Because getInstance hands out a single instance, every
     * authenticateWithUserId writes this same value to the applet and passes it to encryptData.
     */
    public String randomHex = getAegisValue(8);

    /**
     * Must be set through setDigitalKeyId before calling signAndGetX509, createAndReadEndPoint or
     * deleteAndCreateAndReadEndPoint, which all read it. Otherwise they work with null or with a
     * value left over from an earlier caller.
     */
    public String digitalKeyId;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two racing threads from each creating an instance.
     */
    public static DigitalKeyAPDUOperator getInstance() {
        LogC.infoWithFlag("DigitalKeyAPDUOperator", "DigitalKeyAPDUOperator.getInstance executed", false);
        if (digitalKeyAPDUOperator == null) {
            synchronized (LOCK) {
                if (digitalKeyAPDUOperator == null)
                    digitalKeyAPDUOperator = new DigitalKeyAPDUOperator();
            }
        }
        return digitalKeyAPDUOperator;
    }

    /**
     * Sends one visibility command for each matching key card on the device, all in a single
     * executeApduList batch. Returns true only if the batch reports success.
     */
    public boolean setEndpointVisible(String keyIdentifier, Context context, boolean visible, boolean isMutiable, boolean isSkipIdentifyOwner) {
        String keyId;
        boolean isVisible;
        String resultData;
        LogC.infoWithFlag("DigitalKeyAPDUOperator", "setEndpointVisible enter: " + visible, false);
        // An empty identifier counts as success: nothing is authenticated and the channel is not
        // touched.
        if (TextUtils.isEmpty(keyIdentifier)) {
            LogC.info("DigitalKeyAPDUOperator", "");
            return true;
        }
        if (!externalAuthenticateAccount()) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "ExternalAuthentication failed", false);
            releaseChannel();
            return false;
        }
        int number = 0;
        String reportKey = "";
        List<ApduCommand> apduCommandList = new ArrayList();
        // Only cards with status 2, product type "key_ccccar" and an AID beginning with "SUB" are
        // considered. Every other card is skipped.
        for (TACardInfo tACardInfo : WalletTaManager.getOrInitInstance(context).getCardList()) {
            if (tACardInfo == null || 2 != tACardInfo.getCardStatus() || !"key_ccccar".equals(tACardInfo.getProductType()) || TextUtils.isEmpty(tACardInfo.getAid()) || !tACardInfo.getAid().startsWith("SUB"))
                continue;
            number++;
            LogC.infoWithFlag("DigitalKeyAPDUOperator", "find key", false);
            keyId = tACardInfo.getKeyIdentifier();
            reportKey = tACardInfo.getReportKey();
            // With isSkipIdentifyOwner true, every card is hidden. Otherwise a card is visible if
            // it is the named key or if visible is true. For example, visible=false shows only the
            // card whose key id equals keyIdentifier and hides the rest.
            isVisible = (!isSkipIdentifyOwner && (keyIdentifier.equals(keyId) || visible)) ? true : false;
            String str = generateSetVisibleApdu(isVisible, keyId, isMutiable);
            // Commands are numbered 1, 2, 3 and so on, in the order the matching cards appear in
            // the TA card list.
            apduCommandList.add(new ApduCommand(number, str, "9000"));
            DigitalKeyReportManager.getInstance().reportKeyEvent(reportKey, "setEndpointVisible: " + str + " ,AID: " + tACardInfo.getAid() + " ,keyId: " + keyId);
        }
        resultData = executeApduList(apduCommandList, false);
        releaseChannel();
        LogC.infoWithFlag("DigitalKeyAPDUOperator", "setEndpointVisible end", false);
        // reportKey holds the report key of the last matching card, or "" if no card matched.
        DigitalKeyReportManager.getInstance().reportKeyEvent(reportKey, "setEndpointVisible response" + resultData);
        return "success".equals(resultData);
    }

    /**
     * Produces an instance CA on the applet and hands it to DigitalKeyClaimOperator.getX509CA. The
     * steps must run in order: authenticate, fetch the OEM CAs, load the CCC settings, create and
     * read the CA. Each failure releases the channel and returns false.
     */
    public boolean signAndGetX509(String transId) {
        LogC.debugWithFlag("DigitalKeyAPDUOperator", "signAndGetX509 start: " + this.digitalKeyId, false);
        // Non-CCC keys need no certificate, so this returns true without authenticating.
        if (!CCCDigitalKeyUtil.isCccPackage(this.digitalKeyId)) {
            LogC.infoWithFlag("DigitalKeyAPDUOperator", "this is not ccc", false);
            return true;
        }
        if (TextUtils.isEmpty(transId)) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "transId is empty", false);
            return false;
        }
        if (!externalAuthenticateAccount()) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "ExternalAuthentication failed", false);
            releaseChannel();
            return false;
        }
        if (!DigitalKeyClaimOperator.getDeviceAndVehicleOEMCA(this.digitalKeyId, this.context)) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "getDeviceAndVehicleOEMCA failed", false);
            releaseChannel();
            return false;
        }
        // The CCC settings come from a dictionary entry keyed by digitalKeyId plus
        // "CCCDigitalKey". That entry supplies the CA identifier and the CA type.
        CCCInfo cCCInfo = PassUtil.jsonToObject(GetDicUtil.getDicDataSync("WalletWalletBase", this.digitalKeyId + "CCCDigitalKey"), CCCInfo.class);
        if (cCCInfo == null) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "get cccInfo failed", false);
            releaseChannel();
            return false;
        }
        String instanceCa = readInstanceCA(cCCInfo.getInstanceCaIdentifier(), this.digitalKeyId);
        if (TextUtils.isEmpty(instanceCa)) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "readInstanceCA failed", false);
            releaseChannel();
            return false;
        }
        // The channel is released before getX509CA, so that final step runs without the
        // secure-element session.
        releaseChannel();
        LogC.infoWithFlag("DigitalKeyAPDUOperator", "signAndGetX509 end", false);
        return DigitalKeyClaimOperator.getX509CA(instanceCa, transId, this.context, this.digitalKeyId, cCCInfo.getCaType());
    }

    /**
     * Builds and sends a single 80720000 command for the key and returns its response data.
     * Returns "" on any precondition or authentication failure.
     */
    public String terminateEndPoint(String keyIdentifier, String userId) {
        AccountInfo accountInfo;
        LogC.infoWithFlag("DigitalKeyAPDUOperator", "terminateEndPoint begin", false);
        if (TextUtils.isEmpty(keyIdentifier)) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "terminateEndPoint params is invalid", false);
            return "";
        }
        // Without an explicit userId, the current account's user id is used, just as in
        // externalAuthenticateAccount.
        if (TextUtils.isEmpty(userId)) {
            accountInfo = AccountManager.getInstance().getAccountInfo2();
            if (accountInfo == null) {
                LogC.infoWithFlag("DigitalKeyAPDUOperator", "accountInfo is empty", false);
                return "";
            }
            userId = accountInfo.getUserId();
            if (TextUtils.isEmpty(userId)) {
                LogC.infoWithFlag("DigitalKeyAPDUOperator", "userId is empty", false);
                return "";
            }
        }
        if (!authenticateWithUserId(userId)) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "ExternalAuthentication failed", false);
            releaseChannel();
            return "";
        }
        // The 16 random bytes become 32 hex characters. For a 40-hex-character key identifier, the
        // inner string is 4+40+4+32 = 80 characters, so its length field encodes 40 bytes.
        SecureRandom secureRandom = SecureCommonUtil.getSecureRandom();
        byte[] randomBuffer = new byte[16];
        secureRandom.nextBytes(randomBuffer);
        String str3 = "5014" + keyIdentifier + "9110" + HEXUtils.bytesToHex(randomBuffer);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("7F2E");
        // The outer 7F2E wrapper adds its tag, a length, the inner data and a trailing "00". With
        // the 80-character inner string, that wrapper is 88 characters, or 44 bytes, which becomes
        // the command's length byte below.
        stringBuilder.append(HEXUtils.intToHex(str3.length() / 2));
        stringBuilder.append(str3);
        stringBuilder.append("00");
        String str2 = stringBuilder.toString();
        StringBuilder sb = new StringBuilder();
        sb.append("80720000");
        sb.append(HEXUtils.intToHex(str2.length() / 2));
        sb.append(str2);
        String str = sb.toString();
        List<ApduCommand> list = new ArrayList();
        list.add(new ApduCommand(1, str, "9000"));
        // userId is reused to hold the command's response, which is returned after the channel is
        // released.
        userId = executeApduList(list, true);
        LogC.infoWithFlag("DigitalKeyAPDUOperator", "terminateEndPoint is empty? " + TextUtils.isEmpty(userId), false);
        releaseChannel();
        return userId;
    }

    /**
     * Rebuilds endpoint-creation data from the "7F4A" entry as a 7F27 template whose tags follow
     * tlvList order. Returns "" when parseData has no 7F4A value.
     */
    public final String assembleCreateEndpointData(HashMap<String, String> parseData, String str5f20, String str42) {
        String endpointSettings7F4A = parseData.get("7F4A");
        StringBuilder tlvContainer = new StringBuilder();
        if (!TextUtils.isEmpty(endpointSettings7F4A)) {
            StringBuilder addContainer = new StringBuilder();
            for (String tag : tlvList) {
                String tagValue = TlvParserUtil.getValueByTag(endpointSettings7F4A, tag);
                LogC.debug("DigitalKeyAPDUOperator", "assemblingCreateEndpointData tag1 = "+ tag +" hexValueByTag = "+ tagValue);
                // A tag found in 7F4A is copied as is. A missing 5F20 or 42 is filled from str5f20
                // or str42. Any other missing tag is left out entirely.
                if (!TextUtils.isEmpty(tagValue)) {
                    addContainer.append(tag);
                    CCCDigitalKeyUtil.appendTl(tagValue, addContainer);
                } else if ("5F20".equalsIgnoreCase(tag)) {
                    addContainer.append(tag);
                    CCCDigitalKeyUtil.appendTl(str5f20, addContainer);
                } else if ("42".equalsIgnoreCase(tag)) {
                    addContainer.append(tag);
                    CCCDigitalKeyUtil.appendTl(str42, addContainer);
                }
            }
            tlvContainer.append("7F27");
            CCCDigitalKeyUtil.appendTl(addContainer.toString(), tlvContainer);
        }
        return tlvContainer.toString();
    }

    /**
     * Turns a hex start offset plus valueIn chunks of 239 bytes into a 4-digit hex offset. For
     * example, "0000" with valueIn 2 gives 478, which is 0x1DE, padded to "01DE".
     */
    public final String calculateIndexHex(String indexHex, int valueIn) {
        String result = indexHex;
        try {
            int indexNum = Integer.parseInt(result, 16);
            result = HEXUtils.intToHex(indexNum + 239 * valueIn);
        } catch (NumberFormatException e) {
            LogC.error("DigitalKeyAPDUOperator", "calculateIndexHex number error");
        }
        int indexHexLen = result.length();
        if (!TextUtils.isEmpty(result) && indexHexLen < 4) {
            for (int i = 0; i < 4 - indexHexLen; i++)
                result = "0" + result;
        }
        return result;
    }

    /**
     * Starts a fresh session with releaseChannel, selects the applet, writes randomHex to it, and
     * takes the third command's response as resultData. WalletTaManager encrypts that response
     * with userId and randomHex, and the result is sent in a 0082 command. The channel stays open
     * when this returns true, so callers must release it.
     */
    public boolean authenticateWithUserId(String userId) {
        LogC.infoWithFlag("DigitalKeyAPDUOperator", "getRandomOne start", false);
        releaseChannel();
        List<ApduCommand> list = new ArrayList();
        list.add(new ApduCommand(1, OmaUtil.buildSelectApdu("A000000809434343444B417631"), "9000"));
        list.add(new ApduCommand(2, "00D600001110" + HEXUtils.stringToHex(this.randomHex), "9000"));
        list.add(new ApduCommand(3, "0084000010", "9000"));
        String resultData = executeApduList(list, true);
        // An empty batch result means one of the three setup commands failed; the encryption step
        // is never attempted.
        if (TextUtils.isEmpty(resultData)) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "getRandomOne failed", false);
            return false;
        }
        List<ApduCommand> commandList = new ArrayList();
        try {
            String re = WalletTaManager.getOrInitInstance(this.context).encryptData(userId, resultData, this.randomHex, 1, 0);
            commandList.add(new ApduCommand(1, "0082000210" + re, "9000"));
            return "success".equals(executeApduList(commandList, false));
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "externalAuthentication meet WalletTaSystemErrorException", false);
            return false;
        }
    }

    /**
     * Builds an 80380000 command carrying three fields: the CA identifier under tag 42, and a
     * not-before and a not-after time under tags 51 and 52. The not-after time is 50 years after
     * the not-before time. Returns "" if an encoding is too short or the date cannot be parsed.
     */
    public final String generateCreateCAApdu(String caIndentifier, String keyIdentifier) {
        try {
            String notBeforeHex;
            String tlvTag;
            String derCaIndentifierHex = DERUtil.encodeDer(new DERPrintableString(caIndentifier));
            String notBeforeHex2 = DERUtil.encodeDer(new DERUTCTime(new Date()));
            // Formatting the current time and parsing it back gives a whole-second Date, which the
            // Calendar then moves forward 50 years.
            Date notBeforeDate = (new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)).parse(TimeUtil.formatNowWithPattern("yyyyMMddHHmmss"));
            Calendar notAfterCalendar = Calendar.getInstance();
            notAfterCalendar.setTime(notBeforeDate);
            notAfterCalendar.add(Calendar.YEAR, 50);
            Date notAfterDate = notAfterCalendar.getTime();
            String notAfterHex = DERUtil.encodeDer(new DERUTCTime(notAfterDate));
            // Each DER encoding must be longer than its 4-hex-character header; otherwise the
            // substring(4) calls below would leave nothing or fail.
            if (derCaIndentifierHex.length() <= 4 || notBeforeHex2.length() <= 4 || notAfterHex.length() <= 4) {
                LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "CaIndentifier NotBeforeHex NotAfterHex length is invalid", false);
                return "";
            }
            // The character count is used as the length because each PrintableString character is
            // a single byte in DER, so it equals the content length that remains after the header
            // is removed.
            int caIndentifierLength = caIndentifier.length();
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("42");
            stringBuilder2.append(HEXUtils.intToHex(caIndentifierLength));
            stringBuilder2.append(derCaIndentifierHex.substring(4));
            String derCaIndentifierHexWithTLV2 = stringBuilder2.toString();
            StringBuilder sb1 = new StringBuilder();
            // The fixed 0D length matches the 13-character form that DERUTCTime produces from a
            // Date (YYMMDDHHMMSSZ). Each time field therefore adds 4+26 = 30 hex characters.
            sb1.append("510D");
            sb1.append(notBeforeHex2.substring(4));
            notBeforeHex = sb1.toString();
            StringBuilder sb2 = new StringBuilder();
            sb2.append("520D");
            sb2.append(notAfterHex.substring(4));
            tlvTag = sb2.toString();
            // For a 4-character identifier, the sum is 12+30+30 = 72 hex characters, so the length
            // byte encodes 36 bytes.
            String tlvString = HEXUtils.intToHex((derCaIndentifierHexWithTLV2.length() + notBeforeHex.length() + tlvTag.length()) / 2);
            LogC.infoWithFlag("DigitalKeyAPDUOperator", "generateCreateCAApdu success", false);
            StringBuilder sb = new StringBuilder();
            sb.append("80380000");
            sb.append(tlvString);
            sb.append(derCaIndentifierHexWithTLV2);
            sb.append(notBeforeHex);
            sb.append(tlvTag);
            return sb.toString();
        } catch (ParseException parseException) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "generateCreateCAApdu meet some exception", false);
            return "";
        }
    }

    /**
     * Builds an 807E0000 command: key id, then a 2-byte marker (8201 for multiple presentation,
     * 8301 otherwise), then 01 for visible or 00 for hidden. With a 40-character key id, the data
     * is 4+40+4+2 = 50 characters, so the length encodes 25 bytes.
     */
    public final String generateSetVisibleApdu(boolean visible, String keyId, boolean isMultiplePresentation) {
        StringBuilder endpointVisibleBuilder = new StringBuilder();
        endpointVisibleBuilder.append("5014");
        endpointVisibleBuilder.append(keyId);
        if (isMultiplePresentation) {
            endpointVisibleBuilder.append("8201");
        } else {
            endpointVisibleBuilder.append("8301");
        }
        if (visible) {
            endpointVisibleBuilder.append("01");
        } else {
            endpointVisibleBuilder.append("00");
        }
        String endpointVisibleStr = endpointVisibleBuilder.toString();
        StringBuilder cmdBuilder = new StringBuilder();
        cmdBuilder.append("807E0000");
        cmdBuilder.append(HEXUtils.intToHex(endpointVisibleStr.length() / 2));
        cmdBuilder.append(endpointVisibleStr);
        return cmdBuilder.toString();
    }

    /**
     * Builds an 808A0000 command from the key id and a trailing 00. A 40-character key id gives 46
     * hex characters, so the length encodes 23 bytes. An empty key id returns "".
     */
    public final String generateCreateEncryptionKeyApdu(String keyIdentifier) {
        if (TextUtils.isEmpty(keyIdentifier)) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "keyIdentifier length is invalid", false);
            return "";
        }
        StringBuilder encryptionKeyBuilder = new StringBuilder();
        encryptionKeyBuilder.append("5014");
        encryptionKeyBuilder.append(keyIdentifier);
        encryptionKeyBuilder.append("00");
        String encryptionKeyStr = encryptionKeyBuilder.toString();
        String encryptionKeyStrTlv = HEXUtils.intToHex(encryptionKeyStr.length() / 2);
        LogC.infoWithFlag("DigitalKeyAPDUOperator", "generateCreateEncryptionKeyApdu success", false);
        StringBuilder cmdBuilder = new StringBuilder();
        cmdBuilder.append("808A0000");
        cmdBuilder.append(encryptionKeyStrTlv);
        cmdBuilder.append(encryptionKeyStr);
        return cmdBuilder.toString();
    }

    /**
     * Builds an 803A0000 command whose data is the CA identifier under tag 42, encoded the same
     * way as in generateCreateCAApdu.
     */
    public final String generateDeleteCAApdu(String caIndentifier) {
        String derCaIndentifierHex = DERUtil.encodeDer(new DERPrintableString(caIndentifier));
        if (derCaIndentifierHex.length() <= 4) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "CaIndentifier derCaIndentifierHexWithTLV length is invalid", false);
            return "";
        }
        StringBuilder cmdBuilder = new StringBuilder();
        cmdBuilder.append("42");
        cmdBuilder.append(HEXUtils.intToHex(caIndentifier.length()));
        cmdBuilder.append(derCaIndentifierHex.substring(4));
        String derCaIndentifierHexWithTLV = cmdBuilder.toString();
        String derCaIndentifierTlv = HEXUtils.intToHex(derCaIndentifierHexWithTLV.length() / 2);
        LogC.infoWithFlag("DigitalKeyAPDUOperator", "generateDeleteCAApdu success", false);
        StringBuilder commandApdu = new StringBuilder();
        commandApdu.append("803A0000");
        commandApdu.append(derCaIndentifierTlv);
        commandApdu.append(derCaIndentifierHexWithTLV);
        return commandApdu.toString();
    }

    /**
     * Builds an 80740000 command whose only data is the 5014 prefix and the key id. An empty key
     * id returns "".
     */
    public final String generateDeleteEndpointApdu(String keyIdentifier) {
        if (TextUtils.isEmpty(keyIdentifier)) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "generateDeleteEndpointApdu keyIdentifier length is invalid", false);
            return "";
        }
        StringBuilder endpointDeleteBuilder = new StringBuilder();
        endpointDeleteBuilder.append("5014");
        endpointDeleteBuilder.append(keyIdentifier);
        String endpointDeleteStr = endpointDeleteBuilder.toString();
        String endpointDeleteTlv = HEXUtils.intToHex(endpointDeleteStr.length() / 2);
        LogC.infoWithFlag("DigitalKeyAPDUOperator", "generateDeleteEndpointApdu success", false);
        StringBuilder cmdBuilder = new StringBuilder();
        cmdBuilder.append("80740000");
        cmdBuilder.append(endpointDeleteTlv);
        cmdBuilder.append(endpointDeleteStr);
        return cmdBuilder.toString();
    }

    /**
     * Copies only the top-level JSON fields whose values are strings into container, with trimmed
     * keys. Fields holding numbers, objects and other values are ignored. On a JSON error,
     * whatever was copied before the error stays in container.
     */
    public void parseWriteData(String objectField, Map<String, String> container) {
        try {
            JSONObject jsonObject = new JSONObject(objectField);
            String fieldKey;
            for (Iterator<String> fieldIterator = jsonObject.keys(); fieldIterator.hasNext();) {
                fieldKey = fieldIterator.next().trim();
                if (jsonObject.get(fieldKey) instanceof String)
                    container.put(fieldKey, (String)jsonObject.get(fieldKey));
            }
        } catch (JSONException e) {
            LogC.error("DigitalKeyAPDUOperator", "prasesWriteData JSONException");
        }
    }

    /**
     * Reads tlvLength bytes, given as a hex string, with one 80B0 command per 239-byte chunk and
     * concatenates the responses. For 500 bytes that is three reads: offsets 0000, 00EF and 01DE,
     * with lengths EF, EF and 16.
     */
    public final String readBinaryData(String tlvLength) {
        int tlvLengthNum = 0;
        try {
            tlvLengthNum = Integer.parseInt(tlvLength, 16);
        } catch (NumberFormatException e) {
            // A non-hex length leaves the count at 0, so no read is sent and "" is returned.
            LogC.error("DigitalKeyAPDUOperator", "readBinary number error");
        }
        int loopNum = tlvLengthNum / 239;
        if (tlvLengthNum % 239 != 0)
            loopNum++;
        String bufferData = "";
        String indexHex = "0000";
        for (int i = 0; i < loopNum; i++) {
            // The remaining count is capped at 239 per read by toLeHex. An exact multiple such as
            // 239 needs just one read of EF.
            String encryptedLengthHex = toLeHex(tlvLengthNum - i * 239);
            indexHex = calculateIndexHex("0000", i);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("80B0");
            stringBuilder.append(indexHex);
            stringBuilder.append("038001");
            stringBuilder.append(encryptedLengthHex);
            String cmd = stringBuilder.toString();
            List<ApduCommand> list = new ArrayList();
            list.add(new ApduCommand(1, cmd, "9000"));
            bufferData = bufferData + executeApduList(list, true);
            LogC.debugWithFlag("DigitalKeyAPDUOperator", "readBinary bufferData length: " + bufferData.length(), false);
        }
        return bufferData;
    }

    /**
     * Reads an endpoint of the given hex byte length in 239-byte chunks, using the same command
     * layout as readBinaryData but a separate offset helper. For 0x01F4 (500 bytes), the reads
     * start at offsets 0, 239 and 478, with lengths ef, ef and 16.
     */
    public final String readEndpointData(String endpoint) {
        // Input that is not hex returns "" before any command is sent.
        if (!HEXUtils.isHexString(endpoint)) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "getEndpoint format verification failed", false);
            return "";
        }
        int length = 0;
        try {
            length = Integer.parseInt(endpoint, 16);
        } catch (NumberFormatException e) {
            LogC.error("DigitalKeyAPDUOperator", "getEndpoint number error");
        }
        StringBuilder sb = new StringBuilder();
        int index = 0;
        while (length > index) {
            boolean lessThenOneHundred;
            StringBuilder cmdBuilder;
            int readLengthLessThenOneHundred = length - index;
            // A remaining count of exactly 239 takes the else branch, which also produces ef, so
            // both branches read full chunks the same way.
            if (readLengthLessThenOneHundred < 239) {
                lessThenOneHundred = true;
            } else {
                lessThenOneHundred = false;
            }
            cmdBuilder = new StringBuilder();
            cmdBuilder.append("80B0");
            CCCDigitalKeyUtil.appendLength4(Integer.toHexString(index), cmdBuilder);
            cmdBuilder.append("038001");
            String readLengthHex;
            if (lessThenOneHundred) {
                // The hex here is lowercase, which is why the command is upper-cased
                // before it is sent.
                readLengthHex = String.format(Locale.US, "%02x", readLengthLessThenOneHundred);
            } else {
                readLengthHex = Integer.toHexString(239);
            }

            cmdBuilder.append(readLengthHex);

            List<ApduCommand> commandList = new ArrayList<ApduCommand>();

            ApduCommand command = new ApduCommand(1, cmdBuilder.toString().toUpperCase(Locale.US), "9000");

            commandList.add(command);

            String endpointData = executeApduList(commandList, true);

            sb.append(endpointData);

            index =  index + MAX_APDU_DATA_LENGTH;

            LogC.debug("DigitalKeyAPDUOperator", "encryptedEndpoint end");
        }
        return sb.toString();
    }

    /**
     * The create-CA command answers with the CA's length as hex, and readBinaryData then reads
     * that many bytes. An empty answer returns "" without reading.
     */
    public final String readInstanceCA(String atomicIdentifier, String digitalKeyId) {
        List<ApduCommand> list = new ArrayList();
        list.add(new ApduCommand(1, generateCreateCAApdu(atomicIdentifier, digitalKeyId), "9000"));
        String encryptedInstanceCALenHex = executeApduList(list, true);
        if (TextUtils.isEmpty(encryptedInstanceCALenHex)) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "readInstanceCA but encryptedInstanceCALenHex is invalid", false);
            return "";
        }
        return readBinaryData(encryptedInstanceCALenHex);
    }

    /**
     * Same two-step pattern as readInstanceCA: the create command returns a hex length, and
     * readBinaryData fetches that many bytes.
     */
    public final String readInstanceEncryptionKey(String keyIdentifier) {
        List<ApduCommand> list = new ArrayList();
        ApduCommand apduCommand = new ApduCommand(1, generateCreateEncryptionKeyApdu(keyIdentifier), "9000");
        list.add(apduCommand);
        String instanceEncryptionKeyLenHex = executeApduList(list, true);
        if (TextUtils.isEmpty(instanceEncryptionKeyLenHex)) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "readInstanceEncryptionKey but instanceEncryptionKeyLenHex is invalid", false);
            return "";
        }
        return readBinaryData(instanceEncryptionKeyLenHex);
    }

    /**
     * Gives the length for one read: the remaining count in hex when under 239, otherwise "EF",
     * which is 239. For example, 22 gives 0x16 and 300 gives EF.
     */
    public final String toLeHex(int number) {
        if (number < 239)
            return HEXUtils.intToHex(number);
        return "EF";
    }

    /**
     * Writes the token and signature-bitmap positions into the key's endpoint with one 807E0000
     * command. The four hex strings are concatenated exactly as given after the fixed 4A03 and
     * 4B03 prefixes, and their widths are not checked here. Returns true only on success.
     */
    public boolean setupEndPoint(String keyIdentifier, String sigBmpOffset, String sigBmpLen, String tokenOffset, String tokenLen) {
        StringBuilder stringBuilder;
        LogC.infoWithFlag("DigitalKeyAPDUOperator", "setupEndPoint begin", false);
        if (StringUtil.isAnyEmpty(false, sigBmpOffset, sigBmpLen, tokenOffset, tokenLen, keyIdentifier)) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "setupEndPoint params is invalid", false);
            return false;
        }
        if (!externalAuthenticateAccount()) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "ExternalAuthentication failed", false);
            releaseChannel();
            return false;
        }
        String keyIdentifierValueA = tokenOffset + tokenLen;
        String keyIdentifierValueB = sigBmpOffset + sigBmpLen;
        stringBuilder = new StringBuilder();
        stringBuilder.append("5014");
        stringBuilder.append(keyIdentifier);
        stringBuilder.append("4A03");
        stringBuilder.append(keyIdentifierValueA);
        stringBuilder.append("4B03");
        stringBuilder.append(keyIdentifierValueB);
        // keyIdentifier is overwritten first with the command data and then with the full command,
        // so its original value is no longer available below this point.
        keyIdentifier = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append("807E0000");
        stringBuilder.append(HEXUtils.intToHex(keyIdentifier.length() / 2));
        stringBuilder.append(keyIdentifier);
        keyIdentifier = stringBuilder.toString();
        List<ApduCommand> apduCommandList = new ArrayList();
        apduCommandList.add(new ApduCommand(1, keyIdentifier, "9000"));
        String resultData = executeApduList(apduCommandList, false);
        LogC.infoWithFlag("DigitalKeyAPDUOperator", "setupEndPoint end", false);
        releaseChannel();
        return "success".equals(resultData);
    }

    public void setDigitalKeyId(String digitalKeyId) {
        this.digitalKeyId = digitalKeyId;
    }

    public String getDigitalKeyId() {
        return this.digitalKeyId;
    }

    /**
     * Sends "8076" followed by p1, p2, a length and data, and returns the response. The length is
     * half of data's hex length; for example, 40 hex characters give 20 bytes.
     */
    public String viewCommand(String p1, String p2, String data) {
        StringBuilder stringBuilder;
        LogC.infoWithFlag("DigitalKeyAPDUOperator", "viewCommand begin", false);
        if (TextUtils.isEmpty(p1) || TextUtils.isEmpty(p2)) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "viewCommand params is invalid", false);
            return "";
        }
        if (!externalAuthenticateAccount()) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "ExternalAuthentication failed", false);
            releaseChannel();
            return "";
        }
        stringBuilder = new StringBuilder();
        stringBuilder.append(p1);
        stringBuilder.append(p2);
        stringBuilder.append(HEXUtils.intToHex(data.length() / 2));
        stringBuilder.append(data);
        String str = stringBuilder.toString();
        stringBuilder = new StringBuilder();
        stringBuilder.append("8076");
        stringBuilder.append(str);
        str = stringBuilder.toString();
        List<ApduCommand> apduCommandList = new ArrayList();
        apduCommandList.add(new ApduCommand(1, str, "9000"));
        p1 = executeApduList(apduCommandList, true);
        releaseChannel();
        LogC.infoWithFlag("DigitalKeyAPDUOperator", "viewCommand is empty? " + TextUtils.isEmpty(p1), false);
        return p1;
    }

    /**
     * Splits hex data into 80D0 write commands of 464 hex characters (232 bytes) each. Every
     * command carries its 2-byte offset in bytes and its own byte count, and an end-of-data
     * command follows. Empty input returns null rather than an empty list.
     */
    public final List<ApduCommand> buildApduCommands(String endpointSetDataString) {

        if (TextUtils.isEmpty(endpointSetDataString)) {

            return null;

        }

        int dataLength = endpointSetDataString.length();

        List<ApduCommand> apduCommandList = new ArrayList<ApduCommand>();

        int slot = 1;

        int remainLength = 0;

        int index = 0;

        boolean isLastApdu = false;

        // data is sent in chunks of 232 bytes (464 hex chars)
        while (dataLength > index) {

            remainLength = dataLength - index;

            // When exactly 464 characters remain, the else branch is taken; it writes the same
            // 232-byte chunk and the loop then ends.
            if (remainLength < 464) {

                isLastApdu = true;

            }

            String content;

            if (isLastApdu) {

                content = endpointSetDataString.substring(index, index + remainLength);

            } else {

                content = endpointSetDataString.substring(index, index + 464);

            }

            StringBuilder builder = new StringBuilder();

            builder.append("80D0");

            CCCDigitalKeyUtil.appendLength4(Integer.toHexString(index / 2),
                    builder);

            if (isLastApdu) {

                CCCDigitalKeyUtil.appendHexByte(Integer.toHexString(remainLength / 2), builder);

            } else{

                CCCDigitalKeyUtil.appendHexByte(Integer.toHexString(232), builder);

            }

            builder.append(content);

            ApduCommand command = new ApduCommand(slot++, builder.toString().toUpperCase(Locale.US), "9000");

            apduCommandList.add(command);

            index = index + 464;

        }

        ApduCommand command = new ApduCommand(slot, END_OF_DATA_COMMAND, "9000");

        apduCommandList.add(command);

        return apduCommandList;

    }

    /**
     * Authenticates, reads the key's encryption key with readInstanceEncryptionKey, and releases
     * the channel whether or not the read succeeded. Returns "" on any failure.
     */
    public String createAndReadEncryptionKey(String keyIdentifier) {
        if (TextUtils.isEmpty(keyIdentifier)) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "createAndReadEncryptionKey params is invalid", false);
            return "";
        }
        if (!externalAuthenticateAccount()) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "ExternalAuthentication failed", false);
            releaseChannel();
            return "";
        }
        String encryptionKey = readInstanceEncryptionKey(keyIdentifier);
        if (TextUtils.isEmpty(encryptionKey)) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "encryptionKey is empty", false);
            releaseChannel();
            return "";
        }
        releaseChannel();
        return encryptionKey;
    }

    /**
     * Wraps justDeleteEndpoint in authentication and channel release. Also returns true when the
     * endpoint did not exist.
     */
    public boolean deleteEndpointApdu(String keyIdentifier) {
        LogC.infoWithFlag("DigitalKeyAPDUOperator", "deleteEndpointApdu enter", false);
        if (TextUtils.isEmpty(keyIdentifier)) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "deleteEndpointApdu params is invalid", false);
            return false;
        }
        if (!externalAuthenticateAccount()) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "ExternalAuthentication failed", false);
            releaseChannel();
            return false;
        }
        String resultData = justDeleteEndpoint(keyIdentifier);
        releaseChannel();
        return "success".equals(resultData);
    }

    /**
     * First views the endpoint with an 8076 0400 command. An empty response is taken to mean the
     * endpoint is absent and is reported as "success" without deleting anything. Otherwise the
     * delete command's result is returned. Neither authenticates nor releases the channel; the
     * caller must do both.
     */
    public String justDeleteEndpoint(String keyIdentifier) {
        LogC.infoWithFlag("DigitalKeyAPDUOperator", "justDeletEndPoint enter", false);
        List<ApduCommand> commandList = new ArrayList<ApduCommand>();
        StringBuilder builder = new StringBuilder();
        builder.append("04");
        builder.append("00");

        builder.append(HEXUtils.intToHex(keyIdentifier.length() / 2));

        builder.append(keyIdentifier);

        String viewCommand = builder.toString();

        StringBuilder builder1 = new StringBuilder();

        builder1.append("8076");

        builder1.append(viewCommand);

        ApduCommand command = new ApduCommand(1, builder1.toString(), "9000");

        commandList.add(command);

        String endpoint = executeApduList(commandList, true);

        if (TextUtils.isEmpty(endpoint)) {

            LogC.infoWithFlag("DigitalKeyAPDUOperator", "justDeletEndPoint keyIdentifier is not exist, no need to delete", false);

            return "success";

        }

        List<ApduCommand> commandList1 = new ArrayList<ApduCommand>();

        String deleteEndPoint = generateDeleteEndpointApdu(keyIdentifier);

        ApduCommand command1 = new ApduCommand(1, deleteEndPoint, "9000");

        commandList1.add(command1);

        return executeApduList(commandList1, false);

    }

    /**
     * Verifies the vehicle OEM CA, authenticates, and creates and reads the endpoint. It then
     * writes the token length and signature-bitmap position into it. The endpoint is returned even
     * if that last write fails, since its result is not checked.
     */
    public String createAndReadEndPoint(HashMap<String, String> parseWriteData, String str5f20, String str42, HashMap<String, String> parseData) {

        if (parseWriteData == null || TextUtils.isEmpty(str5f20) || TextUtils.isEmpty(str42)) {

            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "createAndReadEndPoint params is invalid", false);

            return "";

        }

        if (!CCCDigitalKeyUtil.verifyVehicleOemCa(this.context, parseWriteData, this.digitalKeyId)) {

            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "createAndReadEndPoint signatureVerificationProcess fail", false);

            return "";

        }

        if (!externalAuthenticateAccount()) {

            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "createAndReadEndPoint ExternalAuthentication failed", false);

            releaseChannel();

            return "";

        }

        String endpoint = createEndpointCA(parseWriteData, str5f20, str42);

        if (TextUtils.isEmpty(endpoint)) {

            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "createAndReadEndPoint endPoint is empty", false);

            releaseChannel();

            return "";

        }

        // The endpoint's public key, taken from the created endpoint, is what identifies it in the
        // follow-up 807E0000 command.
        String endpointPublicKey = CCCDigitalKeyUtil.getEndpointPublicKey(endpoint);

        // A missing immobilizer token length is written as "00" after a fixed "0000".
        String tokenLen = parseData.get("immobilizer_token_len");

        if (tokenLen == null) {
            tokenLen = "00";
        }

        String sig_bmp_off_set = parseData.get("sig_bmp_off_set");
        String sig_bmp_len = parseData.get("sig_bmp_len");

        StringBuilder builder = new StringBuilder();

        builder.append("5014");
        builder.append(endpointPublicKey);
        builder.append("4A03");
        builder.append("0000");
        builder.append(tokenLen);
        builder.append("4B03");
        builder.append(sig_bmp_off_set);
        builder.append(sig_bmp_len);

        String viewCommand = builder.toString();

        StringBuilder builder1 = new StringBuilder();

        builder1.append("807E0000");

        builder1.append(HEXUtils.intToHex(viewCommand.length()/2));

        builder1.append(viewCommand);

        ApduCommand command = new ApduCommand(1, builder1.toString(), "9000");

        List<ApduCommand> commandList = new ArrayList<>();
        commandList.add(command);
        // set endpoint write sig_bmp_off_set and sig_bmp_len
        executeApduList(commandList, false);
        releaseChannel();
        return endpoint;

    }

    /**
     * Same flow as createAndReadEndPoint, except that any existing endpoint for the card with AID
     * "SUB" plus fpanDigest is deleted before the new one is created. The card's card-art field
     * provides that endpoint's key identifier.
     */
    public String deleteAndCreateAndReadEndPoint(HashMap<String, String> parseWriteData, String str5f20, String str42, HashMap<String, String> parseData, String fpanDigest) {
        LogC.info("DigitalKeyAPDUOperator", "deleteAndcreateAndReadEndPoint start");
        if (parseWriteData == null) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "deleteAndcreateAndReadEndPoint params parseData null", false);
            return "";
        }
        if (TextUtils.isEmpty(str5f20)) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "deleteAndcreateAndReadEndPoint params str5f20 null", false);
            return "";
        }
        if (TextUtils.isEmpty(str42)) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "deleteAndcreateAndReadEndPoint params str42 null", false);
            return "";
        }
        if (!CCCDigitalKeyUtil.verifyVehicleOemCa(this.context, parseWriteData, this.digitalKeyId)) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "deleteAndcreateAndReadEndPoint signatureVerificationProcess fail", false);
            return "";
        }
        if (!externalAuthenticateAccount()) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "deleteAndcreateAndReadEndPoint ExternalAuthentication failed", false);
            releaseChannel();
            return "";
        }
        String endPoint;
        String subId = "SUB" + fpanDigest;
        BaseCardInfo baseCardInfo = WalletTaManager.getOrInitInstance(this.context).getCardByAid(subId);
        String keyIdentifier = "";
        if (baseCardInfo != null) {
            keyIdentifier = baseCardInfo.getCardArt();
        }
        // A missing card or empty card art stops the flow before anything is deleted or created.
        if (TextUtils.isEmpty(keyIdentifier)) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "deleteAndcreateAndReadEndPoint getFpanDigest is empty", false);
            releaseChannel();
            return "";
        }
        // Deletion must succeed, or find no endpoint, before creation, so the new endpoint never
        // coexists with the old one.
        String result = justDeleteEndpoint(keyIdentifier);
        if (!"success".equals(result)) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "deleteAndcreateAndReadEndPoint deleteFail", false);
            releaseChannel();
            return "";
        }
        endPoint = createEndpointCA(parseWriteData, str5f20, str42);
        if (TextUtils.isEmpty(endPoint)) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "deleteAndcreateAndReadEndPoint endPoint is empty", false);
            releaseChannel();
            return "";
        }
        String endpointPublicKey = CCCDigitalKeyUtil.getEndpointPublicKey(endPoint);
        String tokenLen = parseData.get("immobilizer_token_len");
        if (tokenLen == null) {
            tokenLen = "00";
        }
        String sigBmpOffSet = parseData.get("sig_bmp_off_set");
        String sigBmpLen = parseData.get("sig_bmp_len");
        StringBuilder builder = new StringBuilder();
        builder.append("5014");
        builder.append(endpointPublicKey);
        builder.append("4A03");
        builder.append("0000");
        builder.append(tokenLen);
        builder.append("4B03");
        builder.append(sigBmpOffSet);
        builder.append(sigBmpLen);
        String viewCommand = builder.toString();
        StringBuilder builder1 = new StringBuilder();
        builder1.append("807E0000");
        builder1.append(HEXUtils.intToHex(viewCommand.length() / 2));
        builder1.append(viewCommand);
        ApduCommand command = new ApduCommand(1, builder1.toString(), "9000");
        List<ApduCommand> commandList = new ArrayList<>();
        commandList.add(command);
        executeApduList(commandList, false);
        releaseChannel();
        LogC.infoWithFlag("DigitalKeyAPDUOperator", "deleteAndcreateAndReadEndPoint end", false);
        return endPoint;
    }

    /**
     * Assembles the 7F27 template, writes it in chunks, and takes the final response as the
     * endpoint length in hex. readEndpointData then reads the endpoint back. An empty length
     * returns "".
     */
    public final String createEndpointCA(HashMap<String, String> parseWriteData, String str5f20, String str42) {
        String createEndpointData = assembleCreateEndpointData(parseWriteData, str5f20, str42);
        LogC.debug("DigitalKeyAPDUOperator", "CccHceInterfaceImpl createEndpointData = " + createEndpointData);
        List<ApduCommand> apduList = buildApduCommands(createEndpointData);
        String length = executeApduList(apduList, true);
        if (TextUtils.isEmpty(length)) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "createEndpointCA failed", false);
            return "";
        }
        LogC.debug("DigitalKeyAPDUOperator", "CccHceInterfaceImpl length  ==  " + length);
        String endPointResult = readEndpointData(length);
        return endPointResult;
    }

    /**
     * Sends an 8076 0200 view command for the given CA data and treats the response as a hex
     * length for readEndpointData. Authenticates first and releases the channel afterwards.
     */
    public String viewEndpointCa(String endpointCa) {
        LogC.infoWithFlag("DigitalKeyAPDUOperator", "viewEndpointCa begin", false);
        if (!externalAuthenticateAccount()) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "ExternalAuthentication failed", false);
            releaseChannel();
            return "";
        }
        StringBuilder builder1 = new StringBuilder();
        builder1.append("0200");
        builder1.append(HEXUtils.intToHex(endpointCa.length() / 2));
        builder1.append(endpointCa);
        StringBuilder builder = new StringBuilder();
        builder.append("8076");
        String viewCommand = builder1.toString();
        builder.append(viewCommand);
        ApduCommand command = new ApduCommand(1, builder.toString(), "9000");
        List<ApduCommand> commandList = new ArrayList<>();
        commandList.add(command);
        String viewEndpointResult = readEndpointData(executeApduList(commandList, true));
        releaseChannel();
        LogC.infoWithFlag("DigitalKeyAPDUOperator", "viewEndpointCa is empty? " + TextUtils.isEmpty(viewEndpointResult), false);
        return viewEndpointResult;
    }

    /**
     * Writes mailBox data for a key with an 807A command at the given offset. offset is inserted
     * verbatim where the command's parameter bytes go.
     */
    public boolean setPrivateMailBox(String mailBox, String offset, String keyIdentifier) {
        LogC.infoWithFlag("DigitalKeyAPDUOperator", "setPrivateMailBox begin", false);
        if (TextUtils.isEmpty(mailBox) || TextUtils.isEmpty(offset) || TextUtils.isEmpty(keyIdentifier)) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "setPrivateMailBox params is invalid", false);
            return false;
        }
        if (!externalAuthenticateAccount()) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "ExternalAuthentication failed", false);
            releaseChannel();
            return false;
        }
        String mailBoxStr;
        StringBuilder builder2 = new StringBuilder();
        // Data over 254 hex characters (127 bytes) gets the 81 long-form length prefix. For
        // example, 300 characters give 4B 81 96, while 200 characters give 4B 64.
        if (mailBox.length() > 254) {
            builder2.append("4B81");
        } else {
            builder2.append("4B");
        }
        builder2.append(HEXUtils.intToHex(mailBox.length() / 2));
        builder2.append(mailBox);
        mailBoxStr = builder2.toString();
        StringBuilder builder = new StringBuilder();
        builder.append("5014");
        builder.append(keyIdentifier);
        builder.append(mailBoxStr);
        String viewCommand = builder.toString();
        StringBuilder builder1 = new StringBuilder();
        builder1.append("807A");
        builder1.append(offset);
        builder1.append(HEXUtils.intToHex(viewCommand.length()/2));
        builder1.append(viewCommand);
        ApduCommand command = new ApduCommand(1, builder1.toString(), "9000");
        List<ApduCommand> commandList = new ArrayList<>();
        commandList.add(command);
        String resultData = executeApduList(commandList, false);
        LogC.infoWithFlag("DigitalKeyAPDUOperator", "setPrivateMailBox end", false);
        releaseChannel();
        return "success".equals(resultData);
    }

    /**
     * Reads tag (a hex byte count) bytes from a key's mailbox starting at offset, in 239-byte
     * rounds. Each round sends an 8078 command and treats its response as a hex length, which
     * readBinaryData then fetches. All rounds are concatenated.
     */
    public String getPrivateMailBox(String keyIdentifier, String tag, String offset) {
        LogC.infoWithFlag("DigitalKeyAPDUOperator", "getPrivateMailBox begin", false);
        if (TextUtils.isEmpty(keyIdentifier) || TextUtils.isEmpty(tag)) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "getPrivateMailBox params is invalid", false);
            return "";
        }
        if (!externalAuthenticateAccount()) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "ExternalAuthentication failed", false);
            releaseChannel();
            return "";
        }
        String viewCommand;
        String totalKeyMailbox = "";
        try {
            int totalTagLengthNumber = Integer.parseInt(tag, 16);

            int loopNum = totalTagLengthNumber / 239;
            if (totalTagLengthNumber % 239 != 0) {
                loopNum++;
            }
            // The offset moves forward by each round's length. For example, tag 01F4 with offset
            // 0010 reads at 0010, 00FF and 01EE, with lengths EF, EF and 16.
            String newOffset = offset;
            for (int i = 0; i < loopNum; i++) {

                String hexTagLen = toLeHex(totalTagLengthNumber - 239 * i);

                StringBuilder viewCommandBuilder = new StringBuilder();

                viewCommandBuilder.append("5014");
                viewCommandBuilder.append(keyIdentifier);
                viewCommandBuilder.append("8001");
                viewCommandBuilder.append(hexTagLen);
                viewCommandBuilder.append("00");

                viewCommand = viewCommandBuilder.toString();

                StringBuilder viewCommandBuilder2 = new StringBuilder();

                viewCommandBuilder2.append("8078");
                viewCommandBuilder2.append(newOffset);
                viewCommandBuilder2.append(HEXUtils.intToHex(viewCommand.length() / 2));
                viewCommandBuilder2.append(viewCommand);

                ApduCommand apduCommand = new ApduCommand(1,
                        viewCommandBuilder2.toString(),
                        "9000");
                List<ApduCommand> apduCommandList = new ArrayList<ApduCommand>();
                apduCommandList.add(apduCommand);

                String privateMailBoxData = executeApduList(apduCommandList, true);

                totalKeyMailbox = totalKeyMailbox + readBinaryData(privateMailBoxData);

                LogC.debugWithFlag("DigitalKeyAPDUOperator", "getPrivateMailBox bufferData length: " + totalKeyMailbox.length() + " for " + newOffset, false);

                int offsetLength = Integer.parseInt(hexTagLen, 16);

                // modify offset
                newOffset = String.format(Locale.US, "%04X", Integer.parseInt(newOffset, 16) + offsetLength);

            }
        } catch (NumberFormatException e) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "NumberFormatException", false);
        }

        releaseChannel();

        LogC.infoWithFlag("DigitalKeyAPDUOperator", "getPrivateMailBox end", false);

        return totalKeyMailbox;

    }

    /**
     * Authenticates with the user id of the current account. Returns false, without opening a
     * channel, when there is no account or the user id is empty.
     */
    public boolean externalAuthenticateAccount() {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        if (accountInfo == null) {
            LogC.infoWithFlag("DigitalKeyAPDUOperator", "accountInfo is empty", false);
            return false;
        }
        String userId = accountInfo.getUserId();
        if (TextUtils.isEmpty(userId)) {
            LogC.infoWithFlag("DigitalKeyAPDUOperator", "userId is empty", false);
            return false;
        }
        return authenticateWithUserId(userId);
    }

    /**
     * Reads one mailbox byte at sig_bmp_off_set and tests bit 0x08. For example, "0C" gives 12 & 8
     * = 8, which is true, while "04" or an empty result (which parses to the fallback 0) is false.
     * getPrivateMailBox handles its own authentication and release.
     */
    public boolean isKeyAttrWritten(HashMap<String, String> parseData, String keyIdentifier) {
        String mailBoxFlag = getPrivateMailBox(keyIdentifier, "01", parseData.get("sig_bmp_off_set"));
        LogC.debug("DigitalKeyAPDUOperator", "isKeyAttrWritten data is " + mailBoxFlag);
        return (StringUtil.parseInt(mailBoxFlag, 16, 0) & 8) == 8;
    }

    /**
     * Authenticates, sends the delete-CA command for the identifier, and releases the channel.
     * Returns true only when the command reports success.
     */
    public boolean deleteCAApdu(String atomicIdentifier) {

        boolean deleteCAResult = false;

        if (TextUtils.isEmpty(atomicIdentifier)) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "deleteCAApdu params is invalid", false);
            return deleteCAResult;

        }

        if (!externalAuthenticateAccount()) {
            LogC.errorWithFlagRaw("DigitalKeyAPDUOperator", "ExternalAuthentication failed", false);
            releaseChannel();
            return deleteCAResult;
        }

        List<ApduCommand> deleteCAApduList = new ArrayList<ApduCommand>();

        ApduCommand command = new ApduCommand(1, generateDeleteCAApdu(atomicIdentifier), "9000");

        deleteCAApduList.add(command);

        String resultData = executeApduList(deleteCAApduList, false);

        releaseChannel();

        deleteCAResult = "success".equals(resultData);

        return deleteCAResult;
    }
}
