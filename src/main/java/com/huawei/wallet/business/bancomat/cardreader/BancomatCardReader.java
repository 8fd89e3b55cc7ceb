package com.huawei.wallet.business.bancomat.cardreader;

import android.content.Intent;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import com.huawei.nfc.carrera.logic.cardreader.UniversalNFCCard;
import com.huawei.nfc.carrera.logic.cardreader.UniversalNFCCardReader;
import com.huawei.nfc.carrera.logic.cardreader.UniversalNFCCardReaderException;
import com.huawei.nfc.carrera.logic.cardreader.UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a PagoBANCOMAT card over NFC: selects the application, runs GET PROCESSING OPTIONS and reads
 * the records its application file locator names, keeping their data tags (PAN 5A, track 2 57,
 * expiry 5F24). The reader's name is the application id and its description the label.
 */
public class BancomatCardReader extends UniversalNFCCardReader {
    public static final String PAGOBANCOMAT_AID = "A0000001410001";

    public static final String PAGOBANCOMAT_LABEL = "PAGOBANCOMAT";

    private static final String LOG_TAG = "BancomatCardReader";

    private static final String STATUS_OK = "9000";

    public BancomatCardReader() throws UniversalNFCCardReaderException {
        super(PAGOBANCOMAT_AID, PAGOBANCOMAT_LABEL, null, null, null, null);
    }

    @Override
    public void checkStatusWord(String statusWord) throws UniversalNFCCardReaderException {
        if (!STATUS_OK.equals(statusWord)) {
            throw new UniversalNFCCardReaderException(UniversalNFCCardReaderExceptionType.PPSE_RESPONSE_ERROR,
                "card refused the command, status " + statusWord);
        }
    }

    /**
     * FCI-level tags of the directory carry nothing this reader keeps, so the entry stays as it is.
     */
    @Override
    public UniversalNFCCard.DirectoryEntry parseEntryTag(String tag, byte[] value,
        UniversalNFCCard.DirectoryEntry entry) {
        return entry;
    }

    @Override
    public Map<String, byte[]> readTags(Intent intent, String aid) throws UniversalNFCCardReaderException {
        Tag nfcTag = (Tag) SecureCommonUtil.getParcelableExtra(intent, "android.nfc.extra.TAG");
        IsoDep isoDep = nfcTag == null ? null : IsoDep.get(nfcTag);
        if (isoDep == null) {
            throw new UniversalNFCCardReaderException(UniversalNFCCardReaderExceptionType.INTENT_EXCEPTION,
                "IsoDep is null");
        }
        try {
            isoDep.connect();
            byte[] fci = readSelectResponse(isoDep, buildSelectCommand(hexToBytes(aid)));
            byte[] afl = getProcessingOptions(isoDep, findPdol(fci));
            Map<String, byte[]> tags = new HashMap<>();
            // Each AFL entry is 4 bytes: SFI in the upper 5 bits, first and last record, and the
            // count of records used for offline authentication.
            for (int i = 0; i + 3 < afl.length; i += 4) {
                int sfi = (afl[i] >> 3) & 0x1F;
                for (int record = afl[i + 1] & 0xFF; record <= (afl[i + 2] & 0xFF); record++) {
                    byte[] data = readRecord(isoDep, (byte) record, (byte) ((sfi << 3) | 4));
                    for (Map.Entry<String, byte[]> entry : parseTlv(data, dataTagList).entrySet()) {
                        if (!tags.containsKey(entry.getKey())) {
                            tags.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
            }
            return tags;
        } catch (IOException | IllegalStateException e) {
            throw new UniversalNFCCardReaderException(UniversalNFCCardReaderExceptionType.IO_EXCEPTION, e);
        } finally {
            try {
                isoDep.close();
            } catch (IOException e) {
                LogC.error(LOG_TAG, "IsoDep close error", false);
            }
        }
    }

    /**
     * The PDOL (9F38) from the FCI proprietary template (A5), or null when the card asks for none.
     */
    private byte[] findPdol(byte[] fci) throws UniversalNFCCardReaderException {
        byte[] proprietary = parseTlv(fci, null).get("A5");
        return proprietary == null ? null : parseTlv(proprietary, null).get("9F38");
    }

    /**
     * Sends GET PROCESSING OPTIONS with zeros for every PDOL element and returns the AFL, from
     * either response format (80: AIP then AFL; 77: tag 94).
     */
    private byte[] getProcessingOptions(IsoDep isoDep, byte[] pdol) throws UniversalNFCCardReaderException {
        int dataLength = 0;
        int index = 0;
        while (pdol != null && index < pdol.length) {
            // Tag: one byte, or two when the low five bits are all set; then one length byte.
            index += ((pdol[index] & 0x1F) == 0x1F) ? 2 : 1;
            if (index < pdol.length) {
                dataLength += pdol[index] & 0xFF;
            }
            index++;
        }
        ByteArrayOutputStream command = new ByteArrayOutputStream();
        byte[] header = {(byte) 0x80, (byte) 0xA8, 0, 0, (byte) (dataLength + 2), (byte) 0x83, (byte) dataLength};
        command.write(header, 0, header.length);
        command.write(new byte[dataLength], 0, dataLength);
        command.write(0);
        byte[] response;
        try (ByteArrayInputStream bin = transceive(isoDep, command.toByteArray())) {
            response = new byte[bin.available()];
            if (bin.read(response, 0, response.length) != response.length) {
                throw new UniversalNFCCardReaderException(UniversalNFCCardReaderExceptionType.IO_EXCEPTION,
                    "Read data error");
            }
        } catch (IOException e) {
            throw new UniversalNFCCardReaderException(UniversalNFCCardReaderExceptionType.IO_EXCEPTION, e);
        }
        Map<String, byte[]> template = parseTlv(response, null);
        byte[] format1 = template.get("80");
        if (format1 != null && format1.length >= 2) {
            byte[] afl = new byte[format1.length - 2];
            System.arraycopy(format1, 2, afl, 0, afl.length);
            return afl;
        }
        byte[] format2 = template.get("77");
        byte[] afl = format2 == null ? null : parseTlv(format2, null).get("94");
        if (afl == null) {
            throw new UniversalNFCCardReaderException(UniversalNFCCardReaderExceptionType.GPO_RESPONSE_ERROR,
                "GPO response carries no AFL");
        }
        return afl;
    }
}
