/*
 * Turns a transit card's raw transaction records, read through APDU commands, into Transactions.
 * readRecords cuts the read sequence short when a record is reported missing (status word 6A83) or
 * holds only zeros. buildTransactions sends each parsed record map through dispatchRecord into one
 * of three lists, chosen by which raw record key holds a non-zero value. It hands those lists to
 * the SwipeRecordReport singleton before ReadRecordsUtil.queryAllTransactions merges them into the
 * result.
 */
package com.huawei.nfc.carrera.logic.appletcardinfo.traffic.readers;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.ApduCommandInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.TransMotCardRecord;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.TransactionRecord;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.function.record.ReadRecordsUtil;
import com.huawei.wallet.transportationcard.function.record.SwipeRecordReport;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TransRecordInfoReader extends InfoReader<List<Transactions>> {
    /**
     * Fallback for both the end of the record range in getRecordCount and the start index in
     * getStartRecordIndex.
     */
    public static final int DEFAULT_RECORD_COUNT = 10;

    public static final String RECORD_NOT_FOUND_SW = "6A83";

    public static final String TAG = "TransRecordInfoReader";

    /**
     * Keys of the per-record maps that buildTransactions receives; the three raw-record keys below
     * decide which list a record joins.
     */
    public static final String C_RECORD_18_KEY = "cRecord18";

    public static final String T_RECORD_18_KEY = "tRecord18";

    public static final String TRANS_NO_KEY = "transNo";

    public static final String TRANS_AMOUNT_KEY = "transAmount";

    public static final String TRANS_TIME_KEY = "transTime";

    public static final String TERMINAL_KEY = "terminal";

    public static final String TRANS_TYPE_KEY = "transType";

    public static final String RECORD_1E_KEY = "record1e";

    public static final String LINE_KEY = "line";

    public static final String SITE_KEY = "site";

    public static final String TRADE_CODE_KEY = "tradeCode";

    public static final String BALANCE_KEY = "balance";

    public static final String CITY_CODE_KEY = "cityCode";

    public TransRecordInfoReader(IAPDUService ottService) {
        super(ottService, true);
    }

    @Override
    public List<Transactions> parseRows(List<List<String>> rsp) {
        return new ArrayList<>();
    }

    /**
     * Maps "06" or "09" to "2" and every other code, null included (TextUtils.equals is false
     * there), to "1".
     */
    public final String parseTransType(String typeName) {
        return (TextUtils.equals(typeName, "06"))
                || (TextUtils.equals(typeName, "09")) ? "2" : "1";
    }

    /**
     * Uses a different mapping from parseTransType: "0A" or "09" gives "1" and anything else gives
     * "2", so "09" yields "2" there but "1" here.
     */
    public final String parseMotTransType(String typeName) {
        return (TextUtils.equals(typeName, "0A"))
                || (TextUtils.equals(typeName, "09")) ? "1" : "2";
    }

    @Override
    public int readRecords(ApduCommandInfo apduCommandInfo, int rspListSize, int totalPages) {
        // The status word and data come from the command just sent; together they decide whether
        // later reads in the range are skipped.
        String sw = apduCommandInfo.getSw();

        String responseData = apduCommandInfo.getResponseData();

        // No record or an empty record: skip the remaining record reads
        if ((RECORD_NOT_FOUND_SW.equals(sw))
                || (StringUtil.isEmpty(responseData, true))
                || (responseData.matches("^0*$"))) {
            // Example: range "1-10" gives recordCount 10, an APDU starting "00B203" gives start
            // index 3, and with rspListSize 5 the result is 5 + 10 - 3 + 1 = 13. When the start
            // index is not below the count, the base class handles the command.
            int recordCount = getRecordCount(apduCommandInfo);

            int startRecordIndex = getStartRecordIndex(apduCommandInfo);
            if (startRecordIndex < recordCount) {
                int numOfSkipSteps = rspListSize + recordCount - startRecordIndex;

                LogC.info("TransRecordInfoReader", "readRecords for 6A83, skip steps(" + rspListSize + " - " + numOfSkipSteps + ", total steps : " + totalPages);

                return numOfSkipSteps + 1;
            }
        }

        return super.readRecords(apduCommandInfo, rspListSize, totalPages);
    }

    /**
     * Number and amount go through TransportNumberUtil.convertToDecimal, while time and terminal
     * are copied as read.
     */
    public final void addTransactionRecord(HashMap<String, String> record,
                                           List<TransactionRecord> transactionRecords) {
        TransactionRecord transactionRecord = new TransactionRecord();

        transactionRecord.setTransNo(TransportNumberUtil.convertToDecimal(record.get(TRANS_NO_KEY)));

        transactionRecord.setTransAmount(TransportNumberUtil.convertToDecimal(record.get(TRANS_AMOUNT_KEY)));

        transactionRecord.setTransTime(record.get(TRANS_TIME_KEY));

        transactionRecord.setTerminal(record.get(TERMINAL_KEY));

        transactionRecord.setTransType(parseTransType(record.get(TRANS_TYPE_KEY)));

        transactionRecords.add(transactionRecord);
    }

    /**
     * Keeps both the raw type code and its parseMotTransType mapping, plus line, site, balance and
     * city fields that addTransactionRecord does not use.
     */
    public final void addTransMotCardRecord(HashMap<String, String> record,
                                            List<TransMotCardRecord> mottTransactionRecords) {
        TransMotCardRecord motRecord = new TransMotCardRecord();

        motRecord.setRecord1e(record.get(RECORD_1E_KEY));

        motRecord.setTransType(record.get(TRANS_TYPE_KEY));

        motRecord.setMotTransType(parseMotTransType(record.get(TRANS_TYPE_KEY)));

        motRecord.setTerminal(record.get(TERMINAL_KEY));

        motRecord.setTradeCode(record.get(TRADE_CODE_KEY));

        motRecord.setLine(record.get(LINE_KEY));

        motRecord.setSite(record.get(SITE_KEY));

        motRecord.setTransAmount(TransportNumberUtil.convertToDecimal(record.get(TRANS_AMOUNT_KEY)));

        motRecord.setBalance(TransportNumberUtil.convertToDecimal(record.get(BALANCE_KEY)));

        motRecord.setTransTime(record.get(TRANS_TIME_KEY));

        motRecord.setCityCode(record.get(CITY_CODE_KEY));

        mottTransactionRecords.add(motRecord);
    }

    public final void dispatchRecord(HashMap<String, String> record,
                                     List<TransactionRecord> transactionRecords,
                                     List<TransactionRecord> transactionRecordAlts,
                                     List<TransMotCardRecord> mottRecords) {
        // The checks run in priority order, so a record with several non-zero keys joins only the
        // first matching list: cRecord18, then tRecord18, then record1e. Records with none are
        // logged and dropped.
        if (hasNonZeroValue(record, C_RECORD_18_KEY)) {
            addTransactionRecord(record, transactionRecords);
        } else if (hasNonZeroValue(record, T_RECORD_18_KEY)) {
            addTransactionRecord(record, transactionRecordAlts);
        } else if (hasNonZeroValue(record, RECORD_1E_KEY)) {
            addTransMotCardRecord(record, mottRecords);
        } else {
            LogC.info("TransRecordInfoReader", "Unknown type name OR All zero record");
        }
    }

    public final boolean hasNonZeroValue(HashMap<String, String> record,
                                         String keyWord) {
        // A value made only of '0' characters, such as "0000", counts as zero, which matches the
        // all-zero test in readRecords.
        return (record.containsKey(keyWord)) && ((!record.get(keyWord).matches("^0*$")));
    }

    @Override
    public List<Transactions> buildTransactions(List<HashMap<String, String>> records) {
        List<Transactions> transactionsList = new ArrayList<>();
        // With no records, the report singleton is left untouched and an empty list is returned.
        if (ListUtils.isEmpty(records)) {
            return transactionsList;
        }
        List<TransactionRecord> transactionRecords = new ArrayList<>();
        List<TransactionRecord> transactionRecordAlts = new ArrayList<>();
        List<TransMotCardRecord> mottRecords = new ArrayList<>();

        // Input order is kept inside each of the three lists.
        for (int i = 0; i < records.size(); i++) {
            dispatchRecord(records.get(i), transactionRecords, transactionRecordAlts, mottRecords);
        }

        // The latest split lists are stored on the shared report before merging, so this runs on
        // every non-empty build.
        SwipeRecordReport.getInstance()
                .setLatestRecord(transactionRecords)
                .setLatestRecordAlt(transactionRecordAlts)
                .setLatestMotRecord(mottRecords);

        transactionsList = ReadRecordsUtil.queryAllTransactions(
                transactionRecords, transactionRecordAlts, mottRecords);

        return transactionsList;
    }

    /**
     * Reads the end of a range like "1-10" (10 here). With no range, no dash or an unparsable end,
     * it stays DEFAULT_RECORD_COUNT, which parseInt also receives as its fallback.
     */
    public final int getRecordCount(ApduCommandInfo apduCmd) {
        int recordCount = DEFAULT_RECORD_COUNT;

        String record = apduCmd.getRecordRange();
        if (!(StringUtil.isEmpty(record, true))) {
            String[] splitRecord = record.split("-");
            if (splitRecord.length < 2) {
                return recordCount;
            }

            recordCount = TransportNumberUtil.parseInt(splitRecord[1], recordCount);
        }

        return recordCount;
    }

    public final int getStartRecordIndex(ApduCommandInfo apduCmd) {
        int startIndex = DEFAULT_RECORD_COUNT;
        String apdu = apduCmd.getApdu();
        if (!(StringUtil.isEmpty(apdu, true))) {
            // Characters 4 and 5 of the hex command form its third byte (P1 in an ISO 7816
            // command, the record number for READ RECORD), and that byte is taken as the start
            // index.
            startIndex = TransportNumberUtil.parseInt(apdu.substring(4, 6), startIndex);
        }

        return startIndex;
    }
}
