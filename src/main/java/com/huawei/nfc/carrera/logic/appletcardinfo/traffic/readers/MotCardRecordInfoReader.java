package com.huawei.nfc.carrera.logic.appletcardinfo.traffic.readers;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.TransMotCardRecord;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the composite records of an interconnect card (record file 1E): trade type (1 byte),
 * terminal (8), trade code (1), line (2), site (2), reserved (3), amount (4), balance (4),
 * time YYYYMMDDhhmmss (7), city code (2). Each string of a row is one record.
 */
public class MotCardRecordInfoReader extends InfoReader<List<TransMotCardRecord>> {
    static final int RECORD_HEX_LENGTH = 68;

    public MotCardRecordInfoReader(IAPDUService apduService) {
        super(apduService);
    }

    @Override
    public List<TransMotCardRecord> parseRows(List<List<String>> rows) {
        List<List<String>> responses = new ArrayList<>();
        for (List<String> row : rows) {
            List<String> response = new ArrayList<>();
            response.add(row.get(0));
            responses.add(response);
        }
        return parseRecords(responses);
    }

    public List<TransMotCardRecord> parseRecords(List<List<String>> recordLists) {
        List<TransMotCardRecord> records = new ArrayList<>();
        for (List<String> recordList : recordLists) {
            for (String raw : recordList) {
                if (raw == null || raw.length() < RECORD_HEX_LENGTH) {
                    continue;
                }
                TransMotCardRecord record = new TransMotCardRecord();
                record.setRecord1e(raw.substring(0, RECORD_HEX_LENGTH));
                record.setTransType(raw.substring(0, 2));
                record.setTerminal(raw.substring(2, 18));
                record.setTradeCode(raw.substring(18, 20));
                record.setLine(raw.substring(20, 24));
                record.setSite(raw.substring(24, 28));
                record.setTransAmount(TransportNumberUtil.convertToDecimal(raw.substring(34, 42)));
                record.setBalance(TransportNumberUtil.convertToDecimal(raw.substring(42, 50)));
                record.setTransTime(raw.substring(50, 64));
                record.setCityCode(raw.substring(64, 68));
                records.add(record);
            }
        }
        return records;
    }
}
