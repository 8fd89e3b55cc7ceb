package com.huawei.nfc.carrera.logic.appletcardinfo.traffic.readers;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.appletcardinfo.exception.AppletCardException;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.ApduCommandInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.operation.Operation;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Runs an item's APDU commands on the applet and hands the responses to the reader's parsing.
 * Each accepted response gives a row: the response data, then one value for each operation of the
 * command; and a map: the command's param names to those values. A plain reader fails on the first
 * refused status word and parses the rows (handleResult); a record reader goes on past missing
 * records (readRecords names the next command) and parses the maps (handleResultHashMap).
 */
public abstract class InfoReader<T> {
    protected final IAPDUService apduService;
    protected final boolean recordReader;

    protected InfoReader(IAPDUService apduService) {
        this(apduService, false);
    }

    protected InfoReader(IAPDUService apduService, boolean recordReader) {
        this.apduService = apduService;
        this.recordReader = recordReader;
    }

    /** Runs commands on channel (a new default channel when null) and parses what they answer. */
    public T readInfo(List<ApduCommandInfo> commands, ChannelID channel) throws AppletCardException {
        ChannelID channelId = channel == null ? new ChannelID() : channel;
        List<List<String>> rows = new ArrayList<>();
        List<HashMap<String, String>> records = new ArrayList<>();
        synchronized (IAPDUService.LOCK) {
            try {
                apduService.openChannel(channelId);
                int index = 0;
                while (index < commands.size()) {
                    ApduCommandInfo command = commands.get(index);
                    command.setRapdu(HexByteHelper.byteArrayToHexString(
                        apduService.transmit(channelId, HexByteHelper.hexStringToBytes(command.getApdu()))));
                    if (command.isStatusAccepted()) {
                        rows.add(buildRow(command));
                        records.add(buildRecord(command));
                    } else if (!recordReader) {
                        throw new AppletCardException(AppletCardException.ERROR_APDU_STATUS,
                            "apdu " + command.getIndex() + " refused, sw " + command.getSw());
                    }
                    index = recordReader ? Math.max(index + 1, readRecords(command, index, commands.size())) : index + 1;
                }
            } catch (IOException | RuntimeException e) {
                LogC.info(getClass().getSimpleName(), "readInfo, apdu failed: " + e.getMessage());
                throw new AppletCardException(AppletCardException.ERROR_APDU_TRANSMIT, "apdu failed: " + e.getMessage());
            } finally {
                apduService.closeChannel(channelId);
            }
        }
        return recordReader ? handleResultHashMap(records) : handleResult(rows);
    }

    private static List<String> buildRow(ApduCommandInfo command) throws AppletCardException {
        List<String> row = new ArrayList<>();
        row.add(command.getResponseData());
        if (command.getOperations() != null) {
            for (Operation operation : command.getOperations()) {
                row.add(operation.operate(command.getResponseData()));
            }
        }
        return row;
    }

    private static HashMap<String, String> buildRecord(ApduCommandInfo command) throws AppletCardException {
        HashMap<String, String> record = new HashMap<>();
        List<String> params = command.getParamList();
        List<Operation> operations = command.getOperations();
        for (int i = 0; params != null && operations != null && i < params.size() && i < operations.size(); i++) {
            record.put(params.get(i), operations.get(i).operate(command.getResponseData()));
        }
        return record;
    }

    /** The index of the command to run after the record command at index rspListSize. */
    public int readRecords(ApduCommandInfo apduCommandInfo, int rspListSize, int totalPages) {
        return rspListSize + 1;
    }

    protected T handleResult(List<List<String>> apduResult) throws AppletCardException {
        return parseRows(apduResult);
    }

    protected T handleResultHashMap(List<HashMap<String, String>> apduResult) throws AppletCardException {
        return buildTransactions(apduResult);
    }

    /** The result of a plain reader's rows; readers that read rows override it. */
    public T parseRows(List<List<String>> rows) throws AppletCardException {
        throw new AppletCardException(AppletCardException.ERROR_NO_CONFIG, getClass().getSimpleName() + " reads no rows");
    }

    /** The result of a record reader's maps; record readers override it. */
    public T buildTransactions(List<HashMap<String, String>> records) throws AppletCardException {
        throw new AppletCardException(AppletCardException.ERROR_NO_CONFIG, getClass().getSimpleName() + " reads no records");
    }

    /** A row must hold the response and at least one field. */
    protected void checkData(String readerName, List<String> contents) throws AppletCardException {
        if (contents == null || contents.size() < 2) {
            throw new AppletCardException(AppletCardException.ERROR_DATA, readerName + " response row is incomplete");
        }
    }
}
