package com.huawei.nfc.carrera.logic.appletcardinfo.traffic.readers;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;

/**
 * The record reader for an item key: "transRecords" reads the config's record commands into
 * transactions, any other key the card's own record file.
 */
public final class CardRecordReaderFactory {
    public static final String KEY_TRANS_RECORDS = "transRecords";
    public static final String KEY_RECORDS = "records";

    private CardRecordReaderFactory() {
    }

    public static InfoReader<?> createRecordReader(IAPDUService apduService, String recordType) {
        if (KEY_TRANS_RECORDS.equals(recordType)) {
            return new TransRecordInfoReader(apduService);
        }
        return new CardRecordInfoReader(apduService);
    }

    public static InfoReader<?> createMotRecordReader(IAPDUService apduService) {
        return new MotCardRecordInfoReader(apduService);
    }
}
