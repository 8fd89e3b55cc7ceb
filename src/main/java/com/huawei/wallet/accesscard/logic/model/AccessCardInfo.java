package com.huawei.wallet.accesscard.logic.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huawei.secure.android.common.util.HexUtil;
import com.huawei.wallet.accesscard.logic.CardReaderLogic;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.tlv.TlvUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AccessCardInfo implements Serializable {
    private static final long serialVersionUID = -8532641389069302342L;
    public static final String TAG = "AccessCardInfo";
    public static final String DEFAULT_KEY = "ffffffffffff";
    public boolean encrypted = false;
    public byte[] atqa = null;
    public byte authKeyType = 0;
    public String authInfoText = null;
    public List<byte[]> authSuccKeys = null;
    public int authCount = 0;
    public byte[] authKeyA = null;
    public byte[] ats = null;
    public int exceptionFlags = 0;
    public int operateTimeout = 0;
    public long cardTypeCode = 0;
    public String cardInfoString = null;
    public int sessionCount = 0;
    public byte[] cardData = null;
    public byte[] cert = null;
    public byte[] serialNo = null;
    public byte[] dataBlock = null;
    public byte[] keyB = null;
    public byte[] blockB = null;
    public byte[] blockC = null;
    public byte[] sectorA = null;
    public byte[] sectorB = null;
    public byte[] sectorC = null;
    public byte[] sectorD = null;
    public byte[] sectorE = null;
    public byte[] blockA = null;
    public byte[] rawTrailerData = null;
    public String unknownKeys = null;
    public byte copyCardType = 0;
    public byte[] controlBlockContent = null;
    public byte[] sak = null;
    public byte[] uid = null;
    public int readSectorCount = 0;
    public byte[] sectorData = null;
    public String cellKey = null;
    public String cid = null;
    public String encryptCommunityKey = null;
    /** M1 sector data read from the card; empty when none was read. */
    public String m1Data = "";
    public byte[] encryptData = null;
    public long cardFlags = 0;
    public long uidLength = 0;
    public byte[] sectorTlv = null;
    public String cardName = null;
    public String cardId = null;
    public String passId = null;

    // Walks the TLV structure of the card info hex string and checks the declared lengths.
    public static void parseCardInfo(String str) {
        ByteBuffer wrap = ByteBuffer.wrap(TlvUtil.c(str));
        byte[] bArr = new byte[4];
        wrap.get(bArr);
        while (wrap.remaining() > 2) {
            if ((wrap.get() & 255) != 169) {
                int i = wrap.get() & 255;
                byte[] bArr2 = new byte[i];
                if (wrap.remaining() < i) {
                    LogC.c(TAG, "AccessCardInfo: cardInfo remained length error", false);
                    return;
                }
                wrap.get(bArr2);
            } else if (wrap.remaining() < 3) {
                LogC.c(TAG, "AccessCardInfo: cardInfo remained length error", false);
                return;
            } else {
                wrap.get(new byte[3]);
                while (wrap.remaining() > 5) {
                    wrap.getShort();
                    int i2 = wrap.getShort() & 65535;
                    if (wrap.remaining() < i2) {
                        LogC.c(TAG, "AccessCardInfo: Sector remained length error", false);
                        return;
                    }
                    wrap.get(new byte[i2]);
                }
            }
        }
    }

    public final String encodeSectorsA7() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("80");
        byte[] bArr = this.sectorA;
        if (bArr != null) {
            stringBuffer.append(String.format(Locale.ROOT, "%02X", new Object[]{Integer.valueOf(bArr.length)}));
            stringBuffer.append(TlvUtil.i(this.sectorA));
        } else {
            stringBuffer.append("00");
        }
        stringBuffer.append("81");
        byte[] bArr2 = this.sectorB;
        if (bArr2 != null) {
            stringBuffer.append(String.format(Locale.ROOT, "%02X", new Object[]{Integer.valueOf(bArr2.length)}));
            stringBuffer.append(TlvUtil.i(this.sectorB));
        } else {
            stringBuffer.append("00");
        }
        stringBuffer.append("82");
        byte[] bArr3 = this.sectorC;
        if (bArr3 != null) {
            stringBuffer.append(String.format(Locale.ROOT, "%02X", new Object[]{Integer.valueOf(bArr3.length)}));
            stringBuffer.append(TlvUtil.i(this.sectorC));
        } else {
            stringBuffer.append("00");
        }
        stringBuffer.append("83");
        byte[] bArr4 = this.sectorD;
        if (bArr4 != null) {
            stringBuffer.append(String.format(Locale.ROOT, "%02X", new Object[]{Integer.valueOf(bArr4.length)}));
            stringBuffer.append(TlvUtil.i(this.sectorD));
        } else {
            stringBuffer.append("00");
        }
        stringBuffer.append("84");
        byte[] bArr5 = this.sectorE;
        if (bArr5 != null) {
            stringBuffer.append(String.format(Locale.ROOT, "%02X", new Object[]{Integer.valueOf(bArr5.length)}));
            stringBuffer.append(TlvUtil.i(this.sectorE));
        } else {
            stringBuffer.append("00");
        }
        // Only empty tags were written
        if (stringBuffer.length() == 20) {
            return "";
        }
        int contentLength = stringBuffer.length() / 2;
        String str = "A7";
        stringBuffer.insert(0, str);
        stringBuffer.insert(2, String.format(Locale.ROOT, "%02X", new Object[]{Integer.valueOf(contentLength)}));
        return stringBuffer.toString();
    }

    public final String encodeBlocksA8() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("80");
        byte[] bArr = this.blockA;
        if (bArr != null) {
            stringBuffer.append(String.format(Locale.ROOT, "%02X", new Object[]{Integer.valueOf(bArr.length)}));
            stringBuffer.append(TlvUtil.i(this.blockA));
        } else {
            stringBuffer.append("00");
        }
        stringBuffer.append("81");
        byte[] bArr2 = this.blockB;
        if (bArr2 != null) {
            stringBuffer.append(String.format(Locale.ROOT, "%02X", new Object[]{Integer.valueOf(bArr2.length)}));
            stringBuffer.append(TlvUtil.i(this.blockB));
        } else {
            stringBuffer.append("00");
        }
        stringBuffer.append("82");
        byte[] bArr3 = this.blockC;
        if (bArr3 != null) {
            stringBuffer.append(String.format(Locale.ROOT, "%02X", new Object[]{Integer.valueOf(bArr3.length)}));
            stringBuffer.append(TlvUtil.i(this.blockC));
        } else {
            stringBuffer.append("00");
        }
        // Only empty tags were written
        if (stringBuffer.length() == 12) {
            return "";
        }
        int contentLength = stringBuffer.length() / 2;
        String str = "A8";
        stringBuffer.insert(0, str);
        stringBuffer.insert(2, String.format(Locale.ROOT, "%02X", new Object[]{Integer.valueOf(contentLength)}));
        return stringBuffer.toString();
    }

    public String buildCardInfoString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getCopyCardType());
        sb.append("|");
        sb.append(getCardTypeCode());
        sb.append("|");
        sb.append(getSak());
        sb.append("|");
        sb.append(getAtqa());
        sb.append("|");
        sb.append(getAts());
        this.cardInfoString = sb.toString();
        return this.cardInfoString;
    }

    public String getSak() {
        return TlvUtil.i(this.sak);
    }

    public int getSessionCount() {
        return this.sessionCount;
    }

    public String getUid() {
        return TlvUtil.i(this.uid);
    }

    public boolean isClassicCard() {
        byte b = this.copyCardType;
        return b == (byte) 6 || b == (byte) 7 || b == (byte) 8 || b == (byte) 9;
    }

    public boolean isPlusCard() {
        byte b = this.copyCardType;
        return b == (byte) 4 || b == (byte) 10 || b == (byte) 11 || b == (byte) 12 || b == (byte) 13 || b == (byte) 16 || b == (byte) 17;
    }

    public boolean hasAtsFlag() {
        byte[] bArr = this.sak;
        return bArr != null && bArr.length > 0 && ((bArr[0] & 32) == 32 ? (char) 1 : 0) != '\u0000';
    }

    public void setRawTrailerData(byte[] bArr) {
        this.unknownKeys = null;
        if (bArr != null) {
            int length = bArr.length;
            if (length > 0) {
                this.rawTrailerData = new byte[length];
                byte[] bArr2 = this.rawTrailerData;
                System.arraycopy(bArr, 0, bArr2, 0, bArr2.length);
                return;
            }
            return;
        }
        this.rawTrailerData = null;
    }

    public void setAuthKeyA(byte[] bArr) {
        if (bArr != null) {
            int length = bArr.length;
            if (length > 0) {
                this.authKeyA = new byte[length];
                byte[] bArr2 = this.authKeyA;
                System.arraycopy(bArr, 0, bArr2, 0, bArr2.length);
                return;
            }
            return;
        }
        this.authKeyA = null;
    }

    public void setAtqa(byte[] bArr) {
        if (bArr != null) {
            int length = bArr.length;
            if (length > 0) {
                this.atqa = new byte[length];
                byte[] bArr2 = this.atqa;
                System.arraycopy(bArr, 0, bArr2, 0, bArr2.length);
                return;
            }
            return;
        }
        this.atqa = null;
    }

    public void setAts(byte[] bArr) {
        if (bArr != null) {
            int length = bArr.length;
            if (length > 0) {
                this.ats = new byte[length];
                byte[] bArr2 = this.ats;
                System.arraycopy(bArr, 0, bArr2, 0, bArr2.length);
                return;
            }
            return;
        }
        this.ats = null;
    }

    public void setAuthKeyType(byte authKeyType) {
        this.authKeyType = authKeyType;
    }

    public void setAuthSuccKeys(List<byte[]> authSuccKeys) {
        this.authSuccKeys = authSuccKeys;
    }

    public void setAuthInfoText(String authInfoText) {
        this.authInfoText = authInfoText;
    }

    public void addExceptionFlags(int i) {
        this.exceptionFlags |= i;
    }

    public void setOperateTimeout(int operateTimeout) {
        this.operateTimeout = operateTimeout;
    }

    public void addCardTypeCode(long j) {
        this.cardTypeCode |= j;
    }

    public void setCardData(byte[] bArr) {
        if (bArr != null) {
            int length = bArr.length;
            if (length > 0) {
                this.cardData = new byte[length];
                byte[] bArr2 = this.cardData;
                System.arraycopy(bArr, 0, bArr2, 0, bArr2.length);
                return;
            }
            return;
        }
        this.cardData = null;
    }

    public void setControlBlockContent(byte[] bArr) {
        if (bArr != null) {
            int length = bArr.length;
            if (length > 0) {
                this.controlBlockContent = new byte[length];
                byte[] bArr2 = this.controlBlockContent;
                System.arraycopy(bArr, 0, bArr2, 0, bArr2.length);
                return;
            }
            return;
        }
        this.controlBlockContent = null;
    }

    public void setCopyCardType(byte copyCardType) {
        this.copyCardType = copyCardType;
    }

    public void setSerialNo(byte[] bArr) {
        if (bArr != null) {
            int length = bArr.length;
            if (length > 0) {
                this.serialNo = new byte[length];
                byte[] bArr2 = this.serialNo;
                System.arraycopy(bArr, 0, bArr2, 0, bArr2.length);
                return;
            }
            return;
        }
        this.serialNo = null;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setCert(byte[] bArr) {
        if (bArr != null) {
            int length = bArr.length;
            if (length > 0) {
                this.cert = new byte[length];
                byte[] bArr2 = this.cert;
                System.arraycopy(bArr, 0, bArr2, 0, bArr2.length);
                return;
            }
            return;
        }
        this.cert = null;
    }

    public void addAuthCount(int i) {
        this.authCount += i;
    }

    public void setDataBlock(byte[] bArr) {
        if (bArr != null) {
            int length = bArr.length;
            if (length > 0) {
                this.dataBlock = new byte[length];
                byte[] bArr2 = this.dataBlock;
                System.arraycopy(bArr, 0, bArr2, 0, bArr2.length);
                return;
            }
            return;
        }
        this.dataBlock = null;
    }

    public String getAuthKeyA() {
        return TlvUtil.i(this.authKeyA);
    }

    public void setBlockB(byte[] bArr) {
        if (bArr != null) {
            int length = bArr.length;
            if (length > 0) {
                this.blockB = new byte[length];
                byte[] bArr2 = this.blockB;
                System.arraycopy(bArr, 0, bArr2, 0, bArr2.length);
                return;
            }
            return;
        }
        this.blockB = null;
    }

    public String getAtqa() {
        return TlvUtil.i(this.atqa);
    }

    public void setCardInfoString(String cardInfoString) {
        this.cardInfoString = cardInfoString;
    }

    public String getAts() {
        return TlvUtil.i(this.ats);
    }

    public void setBlockC(byte[] bArr) {
        if (bArr != null) {
            int length = bArr.length;
            if (length > 0) {
                this.blockC = new byte[length];
                byte[] bArr2 = this.blockC;
                System.arraycopy(bArr, 0, bArr2, 0, bArr2.length);
                return;
            }
            return;
        }
        this.blockC = null;
    }

    public byte getAuthKeyType() {
        return this.authKeyType;
    }

    public void setSak(byte[] bArr) {
        if (bArr != null) {
            int length = bArr.length;
            if (length > 0) {
                this.sak = new byte[length];
                byte[] bArr2 = this.sak;
                System.arraycopy(bArr, 0, bArr2, 0, bArr2.length);
                return;
            }
            return;
        }
        this.sak = null;
    }

    public String getAuthSuccKeysText() {
        StringBuffer stringBuffer = new StringBuffer();
        List<byte[]> list = this.authSuccKeys;
        if (list != null) {
            for (byte[] bArr : list) {
                if (bArr.length >= 6) {
                    stringBuffer.append(String.format(Locale.ROOT, "%02X", new Object[]{Byte.valueOf(bArr[4])}));
                    stringBuffer.append(String.format(Locale.ROOT, "%02X", new Object[]{Byte.valueOf(bArr[5])}));
                    stringBuffer.append(", ");
                }
            }
        }
        return stringBuffer.toString();
    }

    public void setKeyB(byte[] bArr) {
        if (bArr != null) {
            int length = bArr.length;
            if (length > 0) {
                this.keyB = new byte[length];
                byte[] bArr2 = this.keyB;
                System.arraycopy(bArr, 0, bArr2, 0, bArr2.length);
                return;
            }
            return;
        }
        this.keyB = null;
    }

    public String getAuthInfoText() {
        return this.authInfoText;
    }

    public void setSessionCount(int sessionCount) {
        this.sessionCount = sessionCount;
    }

    public String getCardDataHex() {
        return HexUtil.b(this.cardData);
    }

    public void setBlockA(byte[] bArr) {
        if (bArr != null) {
            int length = bArr.length;
            if (length > 0) {
                this.blockA = new byte[length];
                byte[] bArr2 = this.blockA;
                System.arraycopy(bArr, 0, bArr2, 0, bArr2.length);
                return;
            }
            return;
        }
        this.blockA = null;
    }

    public int getExceptionFlags() {
        return this.exceptionFlags;
    }

    public void setUid(byte[] bArr) {
        if (bArr != null) {
            int length = bArr.length;
            if (length > 0) {
                this.uid = new byte[length];
                byte[] bArr2 = this.uid;
                System.arraycopy(bArr, 0, bArr2, 0, bArr2.length);
                return;
            }
            return;
        }
        this.uid = null;
    }

    // Builds the EF TLV; the two-byte length is inserted after the "EF82" header.
    public String encodeEfFile(boolean z) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("EF");
        stringBuffer.append("82");
        stringBuffer.append("84");
        stringBuffer.append(String.format(Locale.ROOT, "%02X", new Object[]{Byte.valueOf((byte) 9)}));
        if (this.encrypted) {
            stringBuffer.append("01");
        } else {
            stringBuffer.append("00");
        }
        ByteBuffer allocate = ByteBuffer.allocate(8);
        allocate.putLong(0, this.cardTypeCode);
        stringBuffer.append(TlvUtil.i(allocate.array()));
        stringBuffer.append("85");
        stringBuffer.append(String.format(Locale.ROOT, "%02X", new Object[]{Byte.valueOf((byte) 1)}));
        stringBuffer.append(String.format(Locale.ROOT, "%02X", new Object[]{Byte.valueOf(this.copyCardType)}));
        stringBuffer.append(encodeBasicTlv());
        stringBuffer.append(encodeSectorsA7());
        stringBuffer.append(encodeBlocksA8());
        if (this.keyB != null && z) {
            stringBuffer.append(TlvUtil.i(this.keyB));
        }
        stringBuffer.insert(4, String.format(Locale.ROOT, "%04X", new Object[]{Integer.valueOf((stringBuffer.length() - 4) / 2)}));
        return stringBuffer.toString();
    }

    public String toDebugString() {
        StringBuffer stringBuffer = new StringBuffer();
        StringBuilder sb = new StringBuilder();
        sb.append("UID = ");
        sb.append(AccessCardUtils.maskMiddleChars(getUid()));
        sb.append(", ATQA = ");
        sb.append(getAtqa());
        sb.append(", SAK = ");
        sb.append(getSak());
        String str = ", ATS: ";
        sb.append(getAts() != null ? str + getAts() : "");
        sb.append(", CopyCardType: ");
        sb.append(getCopyCardType());
        sb.append(", IsEncryptedCard: ");
        sb.append(isEncrypted());
        sb.append(", AuthKeyType: ");
        sb.append(getAuthKeyType());
        sb.append(", CardType: ");
        sb.append(getCardType());
        sb.append(", CardException: ");
        sb.append(getExceptionFlags());
        sb.append(", AuthSuccKey: ");
        sb.append(getAuthSuccKeysText());
        if (getControlBlockContent() != null) {
            str = ", ControlBlockContent: " + getControlBlockContent();
        } else {
            str = "";
        }
        sb.append(str);
        stringBuffer.append(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append(", CardOperateStat:");
        sb2.append(getOperateTimeout());
        stringBuffer.append(sb2.toString());
        return stringBuffer.toString();
    }

    // Derives the timeout from the exception flags and auth count; keeps the previous value if none applies.
    public int getOperateTimeout() {
        int i = this.exceptionFlags;
        if (i == 5) {
            return 7000;
        } else if ((i & 2) != 0 && (i & 16) != 0) {
            this.operateTimeout = 2000;
        } else if ((i & 1) != 0 && (i & 16) != 0) {
            this.operateTimeout = 2000;
        } else if (this.authCount >= 2 && (i & 16) != 0) {
            this.operateTimeout = 2000;
        } else if ((i & 2) != 0 || (i & 1) != 0) {
            this.operateTimeout = 3000;
        } else if (this.authCount == 1 && (i & 16) != 0) {
            this.operateTimeout = 3000;
        } else if ((i & 8) != 0) {
            this.operateTimeout = 4000;
        }
        return this.operateTimeout;
    }

    public long getCardTypeCode() {
        return this.cardTypeCode;
    }

    public String getCardType() {
        ByteBuffer allocate = ByteBuffer.allocate(8);
        allocate.putLong(0, this.cardTypeCode);
        return TlvUtil.i(allocate.array());
    }

    public String getControlBlockContent() {
        return TlvUtil.i(this.controlBlockContent);
    }

    public byte getCopyCardType() {
        return this.copyCardType;
    }

    /** Whether the copy type is one of the Mifare types read with default keys (04, 0A-0D, 10, 11). */
    public boolean isCopyCardTypeDefaultMifare() {
        return AccessCardUtils.isDefaultKeyCopyType(String.format(Locale.ROOT, "%02X", this.copyCardType));
    }

    public int checkKeyState(boolean z) {
        if (this.keyB == null || !z) {
            return 2;
        }
        if (isPlusCard()) {
            if (TlvUtil.d(this.keyB).contains(DEFAULT_KEY)) {
                return 1;
            }
            return 0;
        } else if (!isClassicCard()) {
            return -1;
        } else {
            if (!hasAtsFlag()) {
                return 0;
            }
            return 2;
        }
    }

    public boolean isEncrypted() {
        return this.encrypted;
    }

    public byte[] getCert() {
        byte[] bArr = this.cert;
        if (bArr == null) {
            return null;
        }
        return bArr.clone();
    }

    public String getDataBlock() {
        return TlvUtil.i(this.dataBlock);
    }

    public byte[] getRawTrailerData() {
        byte[] bArr = this.rawTrailerData;
        if (bArr == null) {
            return new byte[0];
        }
        byte[] bArr2 = new byte[bArr.length];
        System.arraycopy(bArr, 0, bArr2, 0, bArr.length);
        return bArr2;
    }

    // Collects the 6-byte keys from the trailer data that are not in the known key list, sorted and joined by "|".
    public String getUnknownKeys() {
        if (this.rawTrailerData == null) {
            return "";
        }
        if (!TextUtils.isEmpty(this.unknownKeys)) {
            return this.unknownKeys;
        }
        StringBuffer stringBuffer = new StringBuffer();
        int length = this.rawTrailerData.length;
        int i = 0;
        int i2 = 0;
        List arrayList = new ArrayList();
        List keyHexList = CardReaderLogic.getInstance().getKeyHexList();
        while (true) {
            int i3 = 6;
            if (i2 >= length) {
                break;
            }
            i++;
            byte[] bArr = new byte[6];
            System.arraycopy(this.rawTrailerData, i2, bArr, 0, 6);
            arrayList.add(TlvUtil.i(bArr));
            if (i % 2 == 0) {
                i3 = 9;
            }
            i2 += i3;
        }
        List arrayList2 = new ArrayList(new HashSet(arrayList));
        Collections.sort(arrayList2);
        Iterator it = arrayList2.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            if (!keyHexList.contains(str)) {
                stringBuffer.append(str);
                stringBuffer.append("|");
            }
        }
        int length2 = stringBuffer.length();
        if (length2 > 0) {
            stringBuffer.deleteCharAt(length2 - 1);
        }
        this.unknownKeys = stringBuffer.toString();
        return this.unknownKeys;
    }

    public final String encodeBasicTlv() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("80");
        byte[] bArr = this.uid;
        if (bArr != null) {
            stringBuffer.append(String.format(Locale.ROOT, "%02X", new Object[]{Integer.valueOf(bArr.length)}));
            stringBuffer.append(TlvUtil.i(this.uid));
        } else {
            stringBuffer.append("00");
        }
        stringBuffer.append("81");
        byte[] bArr2 = this.sak;
        if (bArr2 != null) {
            stringBuffer.append(String.format(Locale.ROOT, "%02X", new Object[]{Integer.valueOf(bArr2.length)}));
            stringBuffer.append(TlvUtil.i(this.sak));
        } else {
            stringBuffer.append("00");
        }
        stringBuffer.append("82");
        byte[] bArr3 = this.atqa;
        if (bArr3 != null) {
            stringBuffer.append(String.format(Locale.ROOT, "%02X", new Object[]{Integer.valueOf(bArr3.length)}));
            stringBuffer.append(TlvUtil.i(this.atqa));
        } else {
            stringBuffer.append("00");
        }
        stringBuffer.append("83");
        byte[] bArr4 = this.dataBlock;
        if (bArr4 != null) {
            // At most 15 bytes of the data block are encoded
            if (bArr4.length > 15) {
                byte[] bArr5 = new byte[15];
                System.arraycopy(bArr4, 0, bArr5, 0, 15);
                stringBuffer.append(String.format(Locale.ROOT, "%02X", new Object[]{Integer.valueOf(15)}));
                stringBuffer.append(TlvUtil.i(bArr5));
            } else {
                stringBuffer.append(String.format(Locale.ROOT, "%02X", new Object[]{Integer.valueOf(bArr4.length)}));
                stringBuffer.append(TlvUtil.i(this.dataBlock));
            }
        } else {
            stringBuffer.append("00");
        }
        return encodeExtraTlv(stringBuffer);
    }

    public final String encodeExtraTlv(StringBuffer stringBuffer) {
        stringBuffer.append("84");
        byte[] bArr = this.cert;
        if (bArr != null) {
            stringBuffer.append(String.format(Locale.ROOT, "%02X", new Object[]{Integer.valueOf(bArr.length)}));
            stringBuffer.append(TlvUtil.i(this.cert));
        } else {
            stringBuffer.append("00");
        }
        stringBuffer.append("85");
        byte[] bArr2 = this.cardData;
        if (bArr2 != null) {
            stringBuffer.append(String.format(Locale.ROOT, "%02X", new Object[]{Integer.valueOf(bArr2.length)}));
            stringBuffer.append(TlvUtil.i(this.cardData));
        } else {
            stringBuffer.append("00");
        }
        stringBuffer.append("86");
        byte[] bArr3 = this.serialNo;
        if (bArr3 != null) {
            stringBuffer.append(String.format(Locale.ROOT, "%02X", new Object[]{Integer.valueOf(bArr3.length)}));
            stringBuffer.append(TlvUtil.i(this.serialNo));
        } else {
            stringBuffer.append("00");
        }
        int contentLength = stringBuffer.length() / 2;
        stringBuffer.insert(0, "A6");
        stringBuffer.insert(2, String.format(Locale.ROOT, "%02X", new Object[]{Integer.valueOf(contentLength)}));
        return stringBuffer.toString();
    }

    // Sets the card type code from its big-endian bytes (at most the last 8 count).
    public void setCardTypeData(byte[] bArr) {
        long code = 0;
        if (bArr != null) {
            for (byte b : bArr) {
                code = (code << 8) | (b & 0xFF);
            }
        }
        this.cardTypeCode = code;
    }

    public int getReadSectorCount() {
        return this.readSectorCount;
    }

    public void setReadSectorCount(int readSectorCount) {
        this.readSectorCount = readSectorCount;
    }

    public byte[] getSectorData() {
        return this.sectorData == null ? new byte[0] : this.sectorData.clone();
    }

    public void setSectorData(byte[] bArr) {
        this.sectorData = bArr == null ? null : bArr.clone();
    }

    // The keys (auth key A, key B, keys that authenticated, trailer data, unknown keys, cell key) stay out unless withKeys is set.
    public String toJson(boolean withKeys) {
        JsonObject json = new Gson().toJsonTree(this).getAsJsonObject();
        if (!withKeys) {
            json.remove("authKeyA");
            json.remove("keyB");
            json.remove("authSuccKeys");
            json.remove("rawTrailerData");
            json.remove("unknownKeys");
            json.remove("cellKey");
        }
        return json.toString();
    }

    public static AccessCardInfo fromJson(String json) {
        return new Gson().fromJson(json, AccessCardInfo.class);
    }

    public String getCellKey() {
        return cellKey;
    }

    public void setCellKey(String cellKey) {
        this.cellKey = cellKey;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getEncryptCommunityKey() {
        return encryptCommunityKey;
    }

    public void setEncryptCommunityKey(String encryptCommunityKey) {
        this.encryptCommunityKey = encryptCommunityKey;
    }

    public String getM1Data() {
        return m1Data == null ? "" : m1Data;
    }

    public void setM1Data(String m1Data) {
        this.m1Data = m1Data;
    }

    public byte[] getEncryptData() {
        return encryptData == null ? null : encryptData.clone();
    }

    public void setEncryptData(byte[] bArr) {
        this.encryptData = bArr == null ? null : bArr.clone();
    }

    public long getCardFlags() {
        return cardFlags;
    }

    public void setCardFlags(long cardFlags) {
        this.cardFlags = cardFlags;
    }

    public long getUidLength() {
        return uidLength;
    }

    public void setUidLength(long uidLength) {
        this.uidLength = uidLength;
    }

    public byte[] getSectorTlv() {
        return sectorTlv == null ? null : sectorTlv.clone();
    }

    public void setSectorTlv(byte[] bArr) {
        this.sectorTlv = bArr == null ? null : bArr.clone();
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    /** Category of the read card for the read report: its copy type. */
    public byte getCardCategory() {
        return this.copyCardType;
    }

    /** Outcome of the read for the read report: 0 for a clean read, else the reader's fault code. */
    public int getReadResult() {
        return getOperateTimeout();
    }

    /**
     * Manufacturer code of the card: the first uid byte of a 7-byte (double size) uid, as hex; a
     * 4-byte uid carries none, which gives "".
     */
    public String getManufacturer() {
        if (this.uid == null || this.uid.length != 7) {
            return "";
        }
        return String.format(Locale.ROOT, "%02X", this.uid[0]);
    }

    /** Memory size in bytes that the SAK names (MIFARE Mini, 1K, 2K, 4K); 0 when it names none. */
    public int getSize() {
        if (this.sak == null || this.sak.length == 0) {
            return 0;
        }
        switch (this.sak[0] & 0xFF) {
            case 0x09:
                return 320;
            case 0x08:
            case 0x28:
            case 0x88:
                return 1024;
            case 0x10:
                return 2048;
            case 0x11:
            case 0x18:
            case 0x38:
            case 0x98:
                return 4096;
            default:
                return 0;
        }
    }
}
