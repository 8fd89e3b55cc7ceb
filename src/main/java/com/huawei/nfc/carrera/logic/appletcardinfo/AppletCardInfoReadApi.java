package com.huawei.nfc.carrera.logic.appletcardinfo;

import android.nfc.tech.IsoDep;

import com.huawei.nfc.carrera.logic.appletcardinfo.model.ApduCommandList;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.TransactionRecord;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.server.card.model.Transactions;

import java.util.List;

/**
 * Reads a card applet's data with the commands the applet config names. Result code 0 carries the
 * data; otherwise the code is an AppletCardException code and the message says why.
 */
public interface AppletCardInfoReadApi {
    /** Card info of the applet aid (productId is tried when the aid has no config). */
    AppletCardResult<CardInfo> readCardInfo(String aid, String productId, int queryMode);

    AppletCardResult<CardInfo> readCardInfo(String aid, String productId, int queryMode, boolean ifUpdateKey,
        boolean isNolCard);

    /** Card info read over a contactless tag instead of the secure element. */
    AppletCardResult<CardInfo> readCardInfo(String aid, int queryMode, IsoDep isoDep);

    AppletCardResult<CardInfo> queryAppletCard(String aid, String productId, int queryMode);

    /** The card's own record file. */
    AppletCardResult<List<TransactionRecord>> readTransactionRecords(String aid, String productId);

    /** Records of the item recordType ("transRecords", "timesRecords", ...) as transactions. */
    AppletCardResult<List<Transactions>> readTransactionRecords(String aid, String productId, String recordType);

    AppletCardResult<List<Transactions>> readRecords(String aid, String productId, String recordType);

    /** The MAC1 commands that a transfer out sends with its backup data; not run here. */
    AppletCardResult<ApduCommandList> readMac1Commands(String aid, String productId);

    /** The applet's commands of the issuer's item; not run here. */
    AppletCardResult<ApduCommandList> queryApduCommandList(String aid, String issuerId);
}
