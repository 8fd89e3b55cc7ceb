package com.huawei.nfc.carrera.logic.appletcardinfo.traffic.readers;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.TransactionRecord;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the card's transaction records (record file 18, 23 bytes each): trade number (2 bytes),
 * overdraft limit (3), amount (4), trade type (1), terminal (6), date YYYYMMDD (4), time hhmmss (3).
 * Each string of a row is one record, with or without its status word.
 */
public class CardRecordInfoReader extends InfoReader<List<TransactionRecord>> {
    static final int RECORD_HEX_LENGTH = 46;

    public CardRecordInfoReader(IAPDUService apduService) {
        super(apduService);
    }

    @Override
    public List<TransactionRecord> parseRows(List<List<String>> rows) {
        List<List<String>> responses = new ArrayList<>();
        for (List<String> row : rows) {
            // only the response itself, not the fields the config takes out of it
            List<String> response = new ArrayList<>();
            response.add(row.get(0));
            responses.add(response);
        }
        return parseRecords(responses);
    }

    public List<TransactionRecord> parseRecords(List<List<String>> recordLists) {
        List<TransactionRecord> records = new ArrayList<>();
        for (List<String> recordList : recordLists) {
            for (String raw : recordList) {
                if (raw == null || raw.length() < RECORD_HEX_LENGTH) {
                    continue;
                }
                TransactionRecord record = new TransactionRecord();
                record.setTransNo(TransportNumberUtil.convertToDecimal(raw.substring(0, 4)));
                record.setTransAmount(TransportNumberUtil.convertToDecimal(raw.substring(10, 18)));
                record.setTransType(raw.substring(18, 20));
                record.setTerminal(raw.substring(20, 32));
                record.setTransTime(raw.substring(32, 46));
                records.add(record);
            }
        }
        return records;
    }
}
