package com.huawei.wallet.accesscard.logic;

import android.content.Context;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcF;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.accesscard.logic.model.AccessCardInfo;
import com.huawei.wallet.accesscard.route.AccessCardRouter;
import com.huawei.wallet.accesscard.route.SuperAccessCardApi;
import com.huawei.wallet.accesscard.ui.entity.CommunityWishBean;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CardReaderLogicUtils {
    /**
     * Zero-length arrays used only as monitors for synchronized blocks.
     */
    public static final byte[] INSTANCE_LOCK = new byte[0];
    public static final int MIFARE_STATE_ERROR = 100;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final byte[] READER_MODE_LOCK = new byte[0];
    public static final byte[] REPORT_LOCK = new byte[0];
    /**
     * Entries above 127 are written as negative bytes: -120 is 136, -104 is 152 and -72 is 184.
     * isSupportedSak masks them back to unsigned.
     */
    public static final byte[] SUPPORTED_SAK_VALUES = {1, 8, 9, 16, 17, 24, 25, 40, 56, -120, -104, -72};
    public static final String TAG = "CardReaderLogicUtils";
    public static volatile CardReaderLogicUtils instance;
    public static final String[] mHockMagicModels = {"LGE-AN00", "LGE-AN10", "LGE-AN20"};
    public Context context = PayCommonContext.getInstance().getContext();
    public Handler handler;
    public HianalyticsSceneInfo hianalyticsSceneInfo;
    public MultiCondition mifareCondition;
    public boolean mifareReaderEnabled;
    /** Step of the current card read (0 before reading starts). */
    public volatile int readStep;
    /** Reader mode in use: MODE_ONE, MODE_TWO, or 0 when none was set. */
    public volatile int readerMode;

    public void setReadStep(int readStep) {
        this.readStep = readStep;
    }

    public void setReaderMode(int readerMode) {
        this.readerMode = readerMode;
    }

    /**
     * Back to the state before a read: no step taken, no reader mode chosen.
     */
    public void resetState() {
        this.readStep = 0;
        this.readerMode = 0;
    }

    public static CardReaderLogicUtils getInstance() {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances. Because the field is volatile, other threads see a fully
                // built object.
                if (instance == null) {
                    instance = new CardReaderLogicUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Both arrays need at least two bytes. Only their first two are compared, 01 FF and FF FF, and
     * anything after is ignored.
     */
    public boolean isSectorPattern(byte[] cardKeyData, byte[] cardKeyData2) {
        return cardKeyData != null && cardKeyData2 != null && cardKeyData.length >= 2 && cardKeyData2.length >= 2 && cardKeyData[0] == 1 && cardKeyData[1] == (byte) -1 && cardKeyData2[0] == (byte) -1 && cardKeyData2[1] == (byte) -1;
    }

    /**
     * The method opens its own connection and closes it on every path. An IOException yields null,
     * and any other throwable is rethrown after closing. sendGetVersionCmd follows the same
     * pattern.
     */
    public byte[] sendDeselectVcCmd(IsoDep isodep, AccessCardInfo cardInfo, StringBuffer cardInfoLog) {
        int timeout = getTransceiveTimeout(cardInfo);
        byte[] response = null;
        try {
            isodep.connect();
            if (timeout != 0) {
                isodep.setTimeout(timeout);
            }
            response = isodep.transceive(TlvUtil.hexToBytes("48"));
            // A close failure here is only logged, and the response already received is still
            // returned.
            try {
                isodep.close();
            } catch (IOException e) {
                LogC.error("CardReaderLogicUtils", "sendDeselectVcCmd isodep Close Exception", false);
                cardInfoLog.append("sendDeselectVcCmd isodep Close Exception\n");
            }
        } catch (IOException e2) {
            LogC.error("CardReaderLogicUtils", "sendDeselectVcCmd isodep Exception", false);
            cardInfoLog.append("sendDeselectVcCmd isodep Exception\n");
            if (isodep != null) {
                try {
                    isodep.close();
                } catch (IOException e3) {
                    LogC.error("CardReaderLogicUtils", "sendDeselectVcCmd isodep Close Exception", false);
                    cardInfoLog.append("sendDeselectVcCmd isodep Close Exception\n");
                }
            }
        } catch (Throwable th) {
            if (isodep != null) {
                try {
                    isodep.close();
                } catch (IOException e22) {
                    LogC.error("CardReaderLogicUtils", "sendDeselectVcCmd isodep Close Exception", false);
                    cardInfoLog.append("sendDeselectVcCmd isodep Close Exception\n");
                }
            }
            throw th;
        }
        return response;
    }

    public final byte[] sendGetVersionCmd(IsoDep isodep, AccessCardInfo cardInfo, StringBuffer cardInfoLog) {
        int timeout = getTransceiveTimeout(cardInfo);
        byte[] response = null;
        try {
            isodep.connect();
            if (timeout != 0) {
                isodep.setTimeout(timeout);
            }
            response = isodep.transceive(TlvUtil.hexToBytes("60"));
            try {
                isodep.close();
            } catch (IOException e) {
                LogC.error("CardReaderLogicUtils", "sendGetVersionCmd isodep Close Exception", false);
                cardInfoLog.append("sendGetVersionCmd isodep Close Exception\n");
            }
        } catch (IOException e2) {
            LogC.error("CardReaderLogicUtils", "sendGetVersionCmd isodep Exception", false);
            cardInfoLog.append("sendGetVersionCmd isodep Exception\n");
            if (isodep != null) {
                try {
                    isodep.close();
                } catch (IOException e3) {
                    LogC.error("CardReaderLogicUtils", "sendGetVersionCmd isodep Close Exception", false);
                    cardInfoLog.append("sendGetVersionCmd isodep Close Exception\n");
                }
            }
        } catch (Throwable th) {
            if (isodep != null) {
                try {
                    isodep.close();
                } catch (IOException e22) {
                    LogC.error("CardReaderLogicUtils", "sendGetVersionCmd isodep Close Exception", false);
                    cardInfoLog.append("sendGetVersionCmd isodep Close Exception\n");
                }
            }
            throw th;
        }
        return response;
    }

    public boolean detectMifarePlusEv1(IsoDep isodep, AccessCardInfo cardInfo, StringBuffer cardInfoLog) {
        byte[] response = sendGetVersionCmd(isodep, cardInfo, cardInfoLog);
        String cardVersion = null;
        if (response != null) {
            cardVersion = TlvUtil.bytesToHex(response);
        }
        cardInfoLog.append("getVersionCmdRspSL3: " + cardVersion + "\n");
        // A version response shorter than 16 hex characters (8 bytes), or containing AF anywhere
        // in its hex text, is not taken as this card type.
        if (cardVersion == null || cardVersion.length() < 16 || cardVersion.indexOf("AF") != -1) {
            return false;
        }
        cardInfo.setCopyCardType((byte) 2);
        cardInfoLog.append("CardType: Mifare plus EV1 2/4K inSL3\n");
        LogC.info("CardReaderLogicUtils", "CardType: Mifare plus EV1 2/4K inSL3", false);
        // The card type codes in this class are single bits: 16384 is 1L << 14, 4294967296 is 1L
        // << 32, 4398046511104 is 1L << 42 and 8796093022208 is 1L << 43.
        cardInfo.addCardTypeCode(16384L);
        return true;
    }

    public boolean detectMifarePlusSe(IsoDep isodep, AccessCardInfo cardInfo, StringBuffer cardInfoLog) {
        byte[] response = sendDeselectVcCmd(isodep, cardInfo, cardInfoLog);
        String selVcResponse = null;
        if (response != null) {
            selVcResponse = TlvUtil.bytesToHex(response);
        }
        cardInfoLog.append("deselectVcRspS: " + selVcResponse + "\n");
        // Any non-null response marks the card as Mifare Plus SE. A response containing 0B in its
        // hex text means SL0, and any other response means SL3. Only a null response, from a
        // failed command, returns false.
        if (selVcResponse != null && selVcResponse.indexOf("0B") != -1) {
            cardInfo.setCopyCardType((byte) 2);
            cardInfoLog.append("CardType: Mifare plus SE inSL0\n");
            LogC.info("CardReaderLogicUtils", "CardType: Mifare plus SE inSL0", false);
            cardInfo.addCardTypeCode(4398046511104L);
            return true;
        } else if (selVcResponse == null) {
            return false;
        } else {
            cardInfo.setCopyCardType((byte) 2);
            cardInfoLog.append("CardType: Mifare plus SE inSL3\n");
            LogC.info("CardReaderLogicUtils", "CardType: Mifare plus SE inSL3", false);
            cardInfo.addCardTypeCode(8796093022208L);
            return true;
        }
    }

    public boolean detectIso14443_4Card(AccessCardInfo cardInfo, StringBuffer cardInfoLog, int apduSupport, boolean hasDetectedType, int isoDepSupport) {
        // The method only acts when isoDepSupport equals apduSupport and no earlier detector has
        // matched. Otherwise the incoming flag is returned unchanged, so a prior result is kept.
        if (isoDepSupport != apduSupport || hasDetectedType) {
            return hasDetectedType;
        }
        cardInfo.setCopyCardType((byte) 2);
        cardInfoLog.append("CardType: ISO14443_4_CARD\n");
        LogC.info("CardReaderLogicUtils", "CardType: ISO14443_4_CARD", false);
        cardInfo.addCardTypeCode(4294967296L);
        return true;
    }

    public void enableMifareReaderMode() {
        LogC.info("CardReaderLogicUtils", "[SuperAccessCard] enableMifareReaderMode start conditions.", false);
        synchronized (READER_MODE_LOCK) {
            // Each call replaces the condition object, so notifications given to an earlier one no
            // longer count toward the callback.
            this.mifareCondition = new MultiCondition(3, new MultiCondition.Callback() {
                @Override
                public void onComplete() {
                    LogC.info("CardReaderLogicUtils", "[SuperAccessCard] enableMifareReaderMode meet the conditions.", false);
                    SuperAccessCardApi superApi = AccessCardRouter.getSuperAccessCardApi(CardReaderLogicUtils.this.context);
                    if (superApi != null) {
                        superApi.clearState();
                    }
                }
            }, true);
        }
    }

    public void onTaiInstalled(int state) {
        LogC.info("CardReaderLogicUtils", "[SuperAccessCard] taiInstalledNotifyCondition: " + state, false);
        // A notification that arrives before enableMifareReaderMode creates the condition first,
        // so the state is not dropped.
        if (this.mifareCondition == null) {
            enableMifareReaderMode();
        }
        this.mifareCondition.notifyCondition(state);
    }

    public void closeIsoDep(IsoDep isodep) {
        if (isodep != null) {
            try {
                isodep.close();
            } catch (IOException e) {
                LogC.error("CardReaderLogicUtils", "confirmMifareDesfire Close Exception", false);
            }
        }
    }

    public void logCardInfo(AccessCardInfo cardInfo) {
        LogC.info("CardReaderLogicUtils", "\nCARD_SN=" + AccessCardUtils.maskMiddleChars(cardInfo.getUid()) + "\n", false);
        LogC.info("CardReaderLogicUtils", "\nCopy card type: " + (int) cardInfo.getCopyCardType() + "\n", false);
        LogC.info("CardReaderLogicUtils", "\nIs encrypted card: " + cardInfo.isEncrypted() + "\n", false);
        LogC.info("CardReaderLogicUtils", "\nAuthKeyType: " + (int) cardInfo.getAuthKeyType() + "\n", false);
        LogC.info("CardReaderLogicUtils", "CardType: " + cardInfo.getCardType() + "\n", false);
        String cardInfoJsonStr = cardInfo.toJson(true);
        LogC.debug("CardReaderLogicUtils", "AccessCardInfo size: " + cardInfoJsonStr.length() + "\n", false);
        AccessCardInfo.fromJson(cardInfoJsonStr);
    }

    public int getTransceiveTimeout(AccessCardInfo cardInfo) {
        int timeout;
        byte[] historicalBytes = cardInfo.ats;
        if (historicalBytes != null) {
            // FWI is the upper nibble of the first historical byte, so it is always 0–15. The
            // shift below therefore stays within an int: 4096 * 32768 is about 134 million.
            int fwi = (historicalBytes[0] & 0xf0) >>> 4;
            LogC.info("CardReaderLogicUtils", "fwi:" + fwi, false);
            // Frame waiting time in ms from the FWI (ISO 14443-4, fc = 13.56 MHz)
            timeout = (4096 * (1 << fwi)) / 13560;
            LogC.info("CardReaderLogicUtils", "timeout:" + timeout, false);
        } else {
            timeout = 0;
        }
        // The result is floored at 300 ms. FWI 4 gives 4096 * 16 / 13560 = 4 ms and FWI 9 gives
        // 154 ms, and both are raised to 300. FWI 10 gives 309 ms and FWI 15 gives 9898 ms, and
        // these are kept. A card with no historical bytes also gets 300.
        if (timeout < 300) {
            return 300;
        }
        return timeout;
    }

    public boolean isSupportedSak(Tag tag) {
        NfcA nfca = NfcA.get(tag);
        if (nfca != null) {
            for (byte sak : SUPPORTED_SAK_VALUES) {
                // SUPPORTED_SAK_VALUES holds signed bytes while getSak() returns 0–255, so each
                // entry is masked before comparing. For example, -120 & 255 = 136.
                if ((sak & 255) == nfca.getSak()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean containsString(String[] keyList, String key) {
        if (keyList == null || keyList.length <= 0) {
            return false;
        }
        for (String str : keyList) {
            // An entry matches when key is a substring of it, not only when the two are equal. A
            // null or empty list returns false.
            if (str.contains(key)) {
                return true;
            }
        }
        return false;
    }

    public final byte[] hexStringToBytes(String hexString) {
        byte[] tempByte = null;
        try {
            // Only exactly 12 hex characters, one 6-byte key, are accepted. Any other length, or a
            // blank string, gives an empty array, which callers treat as no key. For example,
            // "0102030405FF" gives {1, 2, 3, 4, 5, -1}.
            if (StringUtil.isEmpty(hexString, true) || hexString.length() != 12) {
                return new byte[0];
            }
            int length = hexString.length() / 2;
            tempByte = new byte[length];
            for (int i = 0; i < length; i++) {
                int i2 = i * 2;
                tempByte[i] = (byte) Integer.parseInt(hexString.substring(i2, i2 + 2), 16);
            }
        } catch (NumberFormatException e) {
            LogC.error("CardReaderLogicUtils", "NumberFormatException", false);
        }
        return tempByte;
    }

    public static String bytesToHexString(byte[] bytes, int start, int length) {
        // An empty string is returned for null input, a start past the end, or zero length. Digits
        // are lowercase: {0x0A, 0xFF} with start 0 and length 2 gives "0aff".
        if (bytes == null || start >= bytes.length || length == 0) {
            return "";
        }
        int i;
        char[] hexArray = "0123456789abcdef".toCharArray();
        char[] hexChars = new char[(length * 2)];
        for (i = start; i < start + length; i++) {
            int v = bytes[i] & 255;
            int j = (i - start) * 2;
            hexChars[j] = hexArray[v >>> 4];
            hexChars[j + 1] = hexArray[v & 15];
        }
        return new String(hexChars);
    }

    public String getBitAt(byte src, int pos) {
        try {
            // The binary digits are parsed as a decimal number so that %08d can pad them to eight
            // characters. For example, 0x05 becomes "00000101".
            int binaryValue = Integer.parseInt(Integer.toBinaryString(src & 255));
            String binaryStr = String.format(Locale.ROOT, "%08d", Integer.valueOf(binaryValue));
            // pos counts from 1 for the lowest bit to 8 for the highest. For 0x05, pos 1 gives "1"
            // and pos 2 gives "0". Values outside 1–8 throw StringIndexOutOfBoundsException, which
            // is not caught here.
            return String.valueOf(binaryStr.charAt(binaryStr.length() - pos));
        } catch (NumberFormatException e) {
            LogC.error("CardReaderLogicUtils", "NumberFormatException", false);
            return "";
        }
    }

    public int countDiffKeys(byte[] sectorInfo, int secCnt) {
        // The record count is length / 15 rounded down, so up to 14 trailing bytes are tolerated;
        // 31 bytes with secCnt 2 passes. Any mismatch returns 0 instead of a partial count.
        if (sectorInfo == null || sectorInfo.length < 15 || sectorInfo.length / 15 != secCnt) {
            LogC.error("CardReaderLogicUtils", "diffKeyCounter: MifareReaderMode sectorInfo format error", false);
            return 0;
        }
        // A set is used, so a key flagged in several sectors, or used as both key A and key B,
        // counts once. Two sectors sharing one flagged key A give 1.
        Set<String> keySet = new HashSet<>();
        int i = 0;
        // Each 15-byte sector record holds key A and key B (6 bytes each) followed by their flag bytes
        while (i < secCnt) {
            int sector = i * 15;
            String key_a = bytesToHexString(sectorInfo, sector, 6);
            String key_b = bytesToHexString(sectorInfo, sector + 6, 6);
            // Only a flag byte starting with 02 puts its key in the set. The 15th byte of each
            // record is never read.
            String ctrl0_b0 = bytesToHexString(sectorInfo, sector + 12, 1);
            String ctrl1_b1 = bytesToHexString(sectorInfo, sector + 13, 1);
            if (ctrl0_b0.startsWith("02")) {
                keySet.add(key_a);
            }
            if (ctrl1_b1.startsWith("02")) {
                keySet.add(key_b);
            }
            i++;
        }
        LogC.info("CardReaderLogicUtils", "[SuperAccessCard]: getDiffKeySize: " + keySet.size(), false);
        return keySet.size();
    }

    public void reportReadCardInfo(AccessCardInfo cardInfo, String errorCode, boolean createCondition, String diffKeys) {
        // The scene info is created and initialised only on first use. This happens before the
        // null cardInfo check, so even a rejected call sets it up.
        if (this.hianalyticsSceneInfo == null) {
            synchronized (REPORT_LOCK) {
                this.hianalyticsSceneInfo = AccessHianalyticsUtil.createSceneInfo("Wallet_041001", "super_accesscard", 10);
                AccessHianalyticsUtil.setStartTime(this.hianalyticsSceneInfo);
            }
        }
        if (cardInfo == null) {
            LogC.error("CardReaderLogicUtils", "[SuperAccessCard] reportReadCardInfo card info is null: ", false);
            return;
        }
        // Every caller in this class passes true, so the result code is 0 and the case is told
        // apart by errorCode.
        String resultCode = createCondition ? "0" : "001";
        int errorCodeLong = 0;
        try {
            // A non-numeric errorCode is reported as -1, while the string itself is still passed
            // on.
            errorCodeLong = Integer.parseInt(errorCode, 10);
        } catch (NumberFormatException e1) {
            LogC.e("CardReaderLogicUtils", "reportReadCardInfo NumberFormatException");
            errorCodeLong = -1;
        }
        AccessHianalyticsUtil.reportEventWithDetail(this.hianalyticsSceneInfo, resultCode, errorCodeLong, errorCode, AccessHianalyticsConstant.CodeDescribe.getDescriptions().get(errorCode) + diffKeys, null, AccessCardUtils.maskMiddleChars(cardInfo.getUid()));
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each reporting its own code.
     * Exception gives 1027, no support 1028, canReadType false 1029, child account 1030, no Mifare
     * tag 1023, all sectors encrypted 1022, reader state error 1045, no API 1039 and server
     * timeout 1040. The method returns true only when processMifareCard succeeds.
     */
    public boolean canOpenSuperAccessCard(boolean canReadType, boolean needExecute, MifareClassic mifare, AccessCardInfo cardInfo, CommunityWishBean cardModel) {
        String str2;
        // A null cardInfo passes this check and is treated like one with no exception. Only a
        // non-zero exception code goes straight to 1027.
        if (cardInfo == null || cardInfo.getExceptionFlags() == 0) {
            String str3;
            String str4 = "[SuperAccessCard] super access card is not supported.";
            if (!AccessCardUtil.isSupportSuperAccessCard(this.context)) {
                str3 = "CardReaderLogicUtils";
                LogC.info(str3, str4, false);
                reportReadCardInfo(cardInfo, "1028", true, "");
                return false;
            } else if (canReadType) {
                if (AccountComonUtil.isChildAccount()) {
                    LogC.info("CardReaderLogicUtils", "[SuperAccessCard] isChildAccount = true.", false);
                    reportReadCardInfo(cardInfo, "1030", true, "");
                    return false;
                } else if (mifare == null) {
                    str3 = "CardReaderLogicUtils";
                    str4 = "[SuperAccessCard] mifareCard is null.";
                    StringBuilder stringBuilder = new StringBuilder();
                    str2 = "mifare card is null: ";
                    stringBuilder.append(str2);
                    stringBuilder.append(mifare == null);
                    LogC.info(str3, str4, false);
                    reportReadCardInfo(cardInfo, "1023", true, stringBuilder.toString());
                    return false;
                } else {
                    String str5;
                    // Sector data is present but no sector was read. This is reported as 1022, and
                    // a retry is marked pending on CardReaderLogic.
                    if (!(cardInfo == null || cardInfo.getExceptionFlags() != 0 || cardInfo.getReadSectorCount() != 0 || cardInfo.getSectorData().length <= 0)) {
                        LogC.info("CardReaderLogicUtils", "[SuperAccessCard] all sectors encrypted card.", false);
                        reportReadCardInfo(cardInfo, "1022", true, "");
                        CardReaderLogic.getInstance().setPendingRetry(true);
                        return false;
                    }
                    int mifareReaderState = AccessCardUtils.getMifareReaderState(this.context);
                    String str6 = "[SuperAccessCard] getMifareReaderState = ";
                    // 100 is MIFARE_STATE_ERROR.
                    if (mifareReaderState == 100) {
                        str5 = str6 + mifareReaderState;
                        LogC.info("CardReaderLogicUtils", str5, false);
                        reportReadCardInfo(cardInfo, "1045", true, ", mifareState = " + mifareReaderState);
                        return false;
                    } else {
                        SuperAccessCardApi superApi = AccessCardRouter.getSuperAccessCardApi(this.context);
                        if (superApi == null) {
                            LogC.info("CardReaderLogicUtils", "[SuperAccessCard] superApi is null.", false);
                            reportReadCardInfo(cardInfo, "1039", true, "");
                            return false;
                        } else if (superApi.processMifareCard(mifare, cardInfo, needExecute, cardModel, this.handler)) {
                            LogC.info("CardReaderLogicUtils", "[SuperAccessCard] can open super access card.", false);
                            return true;
                        } else if (!this.handler.hasMessages(18)) {
                            return false;
                        } else {
                            LogC.info("CardReaderLogicUtils", "[SuperAccessCard] connect server timeout.", false);
                            reportReadCardInfo(cardInfo, "1040", true, "");
                            setMifareReaderEnabled(true);
                            return false;
                        }
                    }
                }
            } else {
                str3 = "CardReaderLogicUtils";
                LogC.info(str3, "[SuperAccessCard] isEncCard = false.", false);
                reportReadCardInfo(cardInfo, "1029", true, "");
                return false;
            }
        }
        LogC.info("CardReaderLogicUtils", "[SuperAccessCard] cardInfo exception.", false);
        reportReadCardInfo(cardInfo, "1027", true, "exception = " + cardInfo.getExceptionFlags());
        return false;
    }

    public boolean isHonorMagic4() {
        String model = PhoneDeviceUtil.getDeviceModel();
        int i = 0;
        while (true) {
            String[] strArr = mHockMagicModels;
            if (i >= strArr.length) {
                return false;
            }
            // The device model must match exactly, case-sensitive, and a null model never matches.
            if (TextUtils.equals(model, strArr[i])) {
                LogC.info("CardReaderLogicUtils", "[AccessCard] is Honor Magic4", false);
                return true;
            }
            i++;
        }
    }

    public void saveAuthSuccKey(byte[] key, List<byte[]> keyList) {
        if (keyList != null) {
            for (byte[] keyData : keyList) {
                // byte[] equality is by identity, so Arrays.equals compares contents and the same
                // key bytes are never added twice. The caller's array itself is stored, so later
                // changes to it show in the list.
                if (Arrays.equals(keyData, key)) {
                    LogC.debug("CardReaderLogicUtils", "saveAuthSuccKeyListkey already in list", false);
                    return;
                }
            }
            keyList.add(key);
            LogC.debug("CardReaderLogicUtils", "saveAuthSuccKeyList key in list", false);
        }
    }

    public void parseAndSaveKeys(String sectorInfo, List<byte[]> authSuccKeyList) {
        if (!StringUtil.isEmpty(sectorInfo, true)) {
            int index = 0;
            // Several keys are joined by |. Pieces that are not exactly 12 characters are skipped,
            // including empty ones between two separators.
            if (sectorInfo.lastIndexOf("|") != -1) {
                String[] sectors = sectorInfo.split("\\|");
                String[] strArr = sectors;
                int length = strArr.length;
                while (index < length) {
                    String sectorKeyData = strArr[index];
                    byte[] keyData = hexStringToBytes(sectorKeyData);
                    if (keyData.length > 0) {
                        saveAuthSuccKey(keyData, authSuccKeyList);
                    }
                    index++;
                }
                return;
            }
            // Without a separator, the whole string is treated as a single key.
            byte[] keyData = hexStringToBytes(sectorInfo);
            if (keyData.length > 0) {
                saveAuthSuccKey(keyData, authSuccKeyList);
            }
        }
    }

    public boolean isMifareReaderEnabled() {
        return this.mifareReaderEnabled;
    }

    public void setMifareReaderEnabled(boolean mifareReaderEnabled) {
        this.mifareReaderEnabled = mifareReaderEnabled;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public byte[] toLowByteArray(short value) {
        // Only the low 8 bits are kept, so 0x1234 becomes {0x34}.
        return new byte[]{(byte) (value & 255)};
    }

    public void closeNfcF(NfcF nfcF) {
        if (nfcF != null) {
            try {
                nfcF.close();
            } catch (IOException e) {
                LogC.error(TAG, "confirmNfcFCard Close Exception", false);
            }
        }
    }
}
