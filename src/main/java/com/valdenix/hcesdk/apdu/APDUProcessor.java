package com.valdenix.hcesdk.apdu;

import com.valdenix.hcesdk.api.CDCVMResult;
import com.valdenix.hcesdk.api.TokenState;
import com.valdenix.hcesdk.db.DbManager;
import com.valdenix.hcesdk.exception.ApduProcessingException;
import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.exception.NoActiveCardException;
import com.valdenix.hcesdk.exception.NoMoreTokenException;
import com.valdenix.hcesdk.orm.database.CardData;

import java.sql.SQLException;

/**
 * Routes the terminal's commands: SELECT opens a transaction on the default card, GET PROCESSING
 * OPTIONS, READ RECORD and GET DATA go to their CUP_ handlers with that transaction's context.
 */
public class APDUProcessor {
    private static final int INS_SELECT = 0xA4;
    private static final int INS_GPO = 0xA8;
    private static final int INS_READ_RECORD = 0xB2;
    private static final int INS_GET_DATA = 0xCA;

    private static final byte[] SW_OK = {(byte) 0x90, (byte) 0x00};
    private static final byte[] SW_CONDITIONS_NOT_SATISFIED = {(byte) 0x69, (byte) 0x85};
    private static final byte[] SW_INS_NOT_SUPPORTED = {(byte) 0x6D, (byte) 0x00};

    private static TransactionContext context;

    public static synchronized byte[] processCommand(byte[] data, CDCVMResult cdcVmResult)
            throws DBNotInitialisedException, SQLException, ApduProcessingException, NoMoreTokenException,
            NoActiveCardException {
        if (data == null || data.length < 4) {
            throw new ApduProcessingException();
        }
        int ins = data[1] & 0xFF;
        if (ins == INS_SELECT) {
            CardData card = DbManager.getInstance().getDefaultCard();
            if (card == null || card.getTokenState() != TokenState.ACTIVE) {
                throw new NoActiveCardException();
            }
            TransactionContext next = new TransactionContext(card);
            if (next.getTokenData() == null) {
                throw new NoMoreTokenException();
            }
            context = next;
            return SW_OK.clone();
        }
        if (context == null) {
            return SW_CONDITIONS_NOT_SATISFIED.clone();
        }
        switch (ins) {
            case INS_GPO:
                return CUP_GPO.process(context, data, cdcVmResult);
            case INS_READ_RECORD:
                return CUP_ReadRecord.process(context, data);
            case INS_GET_DATA:
                return CUP_GetData.process(context, data);
            default:
                return SW_INS_NOT_SUPPORTED.clone();
        }
    }

    /** The terminal left the field: the open transaction ends. */
    public static synchronized void deactivate(int panIndex) {
        context = null;
    }
}
