package com.huawei.wallet.accesscard.logic;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;
import android.text.TextUtils;

import com.huawei.wallet.accesscard.logic.model.AccessCardInfo;
import com.huawei.wallet.accesscard.ui.entity.CommunityWishBean;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.tlv.TlvUtil;

import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads an access card held to the phone: UID, ATQA, SAK and ATS, then the Mifare Classic
 * sectors with the known keys. Detect results: 0 unread, 1 card read, 2 encrypted card that the
 * super access service can open.
 */
public class CardReaderLogic {
    public static final String TAG = "CardReaderLogic";
    public static final int DETECT_FAILED = 0;
    public static final int DETECT_CARD = 1;
    public static final int DETECT_SUPER_ACCESS = 2;
    // The publicly known Mifare Classic transport keys.
    public static final String[] DEFAULT_KEYS = {"FFFFFFFFFFFF", "A0A1A2A3A4A5", "D3F7D3F7D3F7", "000000000000"};
    public static volatile CardReaderLogic instance;
    public final List<String> keyHexList = new ArrayList<>();
    public boolean keyPublicFlag = false;
    public String communityPublicKey;
    public boolean pendingRetry = false;
    public boolean m1Issuer = false;
    public boolean superAccessCard = false;

    public static CardReaderLogic getInstance() {
        if (instance == null) {
            synchronized (CardReaderLogic.class) {
                if (instance == null) {
                    instance = new CardReaderLogic();
                }
            }
        }
        return instance;
    }

    // The default keys, and the community key when its use is allowed.
    public synchronized void initKeys() {
        this.keyHexList.clear();
        for (String key : DEFAULT_KEYS) {
            this.keyHexList.add(key);
        }
        if (this.keyPublicFlag && !TextUtils.isEmpty(this.communityPublicKey)) {
            addKeys(this.communityPublicKey);
        }
    }

    public synchronized List<String> getKeyHexList() {
        return new ArrayList<>(this.keyHexList);
    }

    public void setKeyPublicFlag(boolean keyPublicFlag) {
        this.keyPublicFlag = keyPublicFlag;
    }

    public void setCommunityPublicKey(String communityPublicKey) {
        if (!TextUtils.isEmpty(communityPublicKey)) {
            this.communityPublicKey = communityPublicKey;
        }
    }

    public void setPendingRetry(boolean pendingRetry) {
        this.pendingRetry = pendingRetry;
    }

    public boolean isM1Issuer() {
        return this.m1Issuer;
    }

    public boolean isSuperAccessCard() {
        return this.superAccessCard;
    }

    public void resetReader() {
        this.m1Issuer = false;
        this.superAccessCard = false;
        this.pendingRetry = false;
    }

    public int readCard(Tag tag, AccessCardInfo cardInfo, String authKey, boolean isShareTokenValid,
        boolean isFromSearchLocation, CommunityWishBean communityWish, String shareToken, boolean isMifareBlankCard) {
        resetReader();
        if (tag == null || cardInfo == null) {
            LogC.info(TAG, "readCard tag or cardInfo is null", false);
            return DETECT_FAILED;
        }
        cardInfo.setUid(tag.getId());
        NfcA nfcA = NfcA.get(tag);
        if (nfcA != null) {
            cardInfo.setAtqa(nfcA.getAtqa());
            cardInfo.setSak(new byte[]{(byte) nfcA.getSak()});
        }
        IsoDep isoDep = IsoDep.get(tag);
        if (isoDep != null) {
            cardInfo.setAts(isoDep.getHistoricalBytes());
        }
        MifareClassic mifare = MifareClassic.get(tag);
        if (mifare == null) {
            return nfcA != null || isoDep != null ? DETECT_CARD : DETECT_FAILED;
        }
        cardInfo.setCopyCardType(classicCopyType(mifare.getSize()));
        List<byte[]> authSuccKeys = new ArrayList<>();
        if (!TextUtils.isEmpty(authKey)) {
            CardReaderLogicUtils.getInstance().parseAndSaveKeys(authKey, authSuccKeys);
        }
        int encrypted = readSectors(mifare, cardInfo, authSuccKeys);
        if (encrypted < 0) {
            return DETECT_FAILED;
        }
        cardInfo.setAuthSuccKeys(authSuccKeys);
        cardInfo.setEncrypted(encrypted > 0);
        if (encrypted == 0) {
            this.m1Issuer = !isMifareBlankCard;
            return DETECT_CARD;
        }
        this.superAccessCard = true;
        if (CardReaderLogicUtils.getInstance().canOpenSuperAccessCard(true, isShareTokenValid, mifare, cardInfo, communityWish)) {
            return DETECT_SUPER_ACCESS;
        }
        return DETECT_CARD;
    }

    // The Mifare Classic copy types (AccessCardInfo.isClassicCard): 6 Mini, 7 1K, 8 2K, 9 4K.
    public static byte classicCopyType(int size) {
        switch (size) {
            case MifareClassic.SIZE_MINI:
                return 6;
            case MifareClassic.SIZE_1K:
                return 7;
            case MifareClassic.SIZE_2K:
                return 8;
            default:
                return 9;
        }
    }

    // Reads every sector it can authenticate; returns how many stayed locked, or -1 on a lost card.
    public int readSectors(MifareClassic mifare, AccessCardInfo cardInfo, List<byte[]> authSuccKeys) {
        List<byte[]> keys = new ArrayList<>(authSuccKeys);
        for (String hex : getKeyHexList()) {
            keys.add(TlvUtil.hexStringToBytes(hex));
        }
        ByteArrayOutputStream sectorData = new ByteArrayOutputStream();
        int locked = 0;
        int read = 0;
        try {
            mifare.connect();
            for (int sector = 0; sector < mifare.getSectorCount(); sector++) {
                byte[] key = authenticate(mifare, sector, keys);
                cardInfo.addAuthCount(1);
                if (key == null) {
                    locked++;
                    continue;
                }
                CardReaderLogicUtils.getInstance().saveAuthSuccKey(key, authSuccKeys);
                int first = mifare.sectorToBlock(sector);
                for (int block = 0; block < mifare.getBlockCountInSector(sector); block++) {
                    sectorData.write(mifare.readBlock(first + block));
                }
                read++;
            }
        } catch (IOException e) {
            LogC.error(TAG, "readSectors IOException", false);
            return -1;
        } finally {
            try {
                mifare.close();
            } catch (IOException e) {
                LogC.error(TAG, "readSectors close IOException", false);
            }
        }
        cardInfo.setReadSectorCount(read);
        cardInfo.setSectorData(sectorData.toByteArray());
        return locked;
    }

    public byte[] authenticate(MifareClassic mifare, int sector, List<byte[]> keys) throws IOException {
        for (byte[] key : keys) {
            if (key.length == 6 && mifare.authenticateSectorWithKeyA(sector, key)) {
                return key;
            }
        }
        return null;
    }

    public void addKeys(String keys) {
        for (String key : keys.split("\\|")) {
            String hex = key.trim().toUpperCase(Locale.ROOT);
            if (hex.length() == 12 && !this.keyHexList.contains(hex)) {
                this.keyHexList.add(hex);
            }
        }
    }
}
