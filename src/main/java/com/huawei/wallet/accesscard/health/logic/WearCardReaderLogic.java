package com.huawei.wallet.accesscard.health.logic;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.accesscard.health.constants.CardReaderConstants;
import com.huawei.wallet.accesscard.health.model.BlockData;
import com.huawei.wallet.accesscard.health.model.MifareInfo;
import com.huawei.wallet.accesscard.health.model.NfcTagInfo;
import com.huawei.wallet.accesscard.logic.CardReaderLogic;
import com.huawei.wallet.accesscard.logic.model.AccessCardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.tlv.TlvUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads an access card held to a paired wearable, through AccessTaManager (the wearable's
 * WearAccessAdapter), the way CardReaderLogic reads one held to the phone. Without an adapter no
 * card is ever detected. A low battery or a delayed device sets exception flag 32 or 64.
 */
public class WearCardReaderLogic {
    public static final String TAG = "WearCardReaderLogic";

    public static final int EXCEPTION_LOW_BATTERY = 32;

    public static final int EXCEPTION_DELAYED = 64;

    public static volatile WearCardReaderLogic instance;

    public final Context context;

    public NfcTagInfo tagInfo;

    public WearCardReaderLogic(Context context) {
        this.context = context.getApplicationContext();
    }

    public static WearCardReaderLogic getInstance(Context context) {
        if (instance == null) {
            synchronized (WearCardReaderLogic.class) {
                if (instance == null) {
                    instance = new WearCardReaderLogic(context);
                }
            }
        }
        return instance;
    }

    /** Asks the wearable for the tag in its field and copies UID, ATQA, SAK and ATS into cardInfo. */
    public boolean isDetectedCard(Context context, AccessCardInfo cardInfo) {
        this.tagInfo = AccessTaManager.getInstance(context).getNfcInfo();
        if (this.tagInfo == null) {
            LogC.i(TAG, "isDetectedCard no wear adapter", false);
            return false;
        }
        int errCode = this.tagInfo.getErrCode();
        if (errCode == CardReaderConstants.CARD_NFC_LOW_BATTERY) {
            cardInfo.addExceptionFlags(EXCEPTION_LOW_BATTERY);
        } else if (errCode == CardReaderConstants.CARD_RETRY_DELAYED) {
            cardInfo.addExceptionFlags(EXCEPTION_DELAYED);
        }
        if (errCode != CardReaderConstants.READ_SUCCESS || !this.tagInfo.validateLegal()) {
            LogC.i(TAG, "isDetectedCard failed, errCode: " + errCode, false);
            return false;
        }
        cardInfo.setUid(TlvUtil.hexStringToBytes(this.tagInfo.getUid()));
        cardInfo.setAtqa(TlvUtil.hexStringToBytes(this.tagInfo.getAtqa()));
        cardInfo.setSak(new byte[]{(byte) this.tagInfo.getSak()});
        if (!TextUtils.isEmpty(this.tagInfo.getAts())) {
            cardInfo.setAts(TlvUtil.hexStringToBytes(this.tagInfo.getAts()));
        }
        return true;
    }

    /**
     * Reads every Mifare Classic sector of the detected card that one of CardReaderLogic's keys
     * opens (key A). The adapter takes the key first, then the sector or block number and the key
     * type. True when the card was read; a card that is not Mifare Classic is read by its ids alone.
     */
    public boolean doReadCard(AccessCardInfo cardInfo) {
        if (this.tagInfo == null) {
            return false;
        }
        if (this.tagInfo.getSupportMifareClassic() != CardReaderConstants.SUPPORT_VALUE) {
            return true;
        }
        int sectorCount = new MifareInfo(this.tagInfo.getSak()).getSectorCount();
        AccessTaManager taManager = AccessTaManager.getInstance(this.context);
        List<byte[]> authSuccKeys = new ArrayList<>();
        ByteArrayOutputStream sectorData = new ByteArrayOutputStream();
        int read = 0;
        for (int sector = 0; sector < sectorCount; sector++) {
            byte[] key = authenticate(taManager, sector);
            cardInfo.addAuthCount(1);
            if (key == null) {
                continue;
            }
            if (!containsKey(authSuccKeys, key)) {
                authSuccKeys.add(key);
            }
            // Sectors 0-31 hold 4 blocks; on a 4K card sectors 32-39 hold 16 from block 128 on.
            int blockCount = sector < 32 ? 4 : 16;
            int firstBlock = sector < 32 ? sector * 4 : 128 + (sector - 32) * 16;
            for (int block = firstBlock; block < firstBlock + blockCount; block++) {
                BlockData data = taManager.getBlockData(key, block, CardReaderConstants.KEY_A_TYPE);
                if (data == null || data.getErrCode() != CardReaderConstants.READ_SUCCESS) {
                    LogC.i(TAG, "doReadCard block read failed: " + block, false);
                    return false;
                }
                byte[] bytes = TlvUtil.hexStringToBytes(data.getBlockData());
                sectorData.write(bytes, 0, bytes.length);
            }
            read++;
        }
        cardInfo.setReadSectorCount(read);
        cardInfo.setSectorData(sectorData.toByteArray());
        cardInfo.setAuthSuccKeys(authSuccKeys);
        cardInfo.setEncrypted(read < sectorCount);
        return true;
    }

    private static boolean containsKey(List<byte[]> keys, byte[] key) {
        for (byte[] item : keys) {
            if (Arrays.equals(item, key)) {
                return true;
            }
        }
        return false;
    }

    // The reader's keys (the default keys, plus the community key once allowed).
    private byte[] authenticate(AccessTaManager taManager, int sector) {
        List<String> keys = CardReaderLogic.getInstance().getKeyHexList();
        if (keys.isEmpty()) {
            keys = Arrays.asList(CardReaderLogic.DEFAULT_KEYS);
        }
        for (String hex : keys) {
            byte[] key = TlvUtil.hexStringToBytes(hex);
            if (taManager.authenticSectorWithKey(sector, key, CardReaderConstants.KEY_A_TYPE)
                    == CardReaderConstants.READ_SUCCESS) {
                return key;
            }
        }
        return null;
    }
}
