package com.huawei.nfc.carrera.logic.appletcardinfo.impl;

import android.content.Context;
import android.nfc.tech.IsoDep;

import com.huawei.nfc.carrera.logic.apdu.IAPDUService;
import com.huawei.nfc.carrera.logic.apdu.contactless.ContactlessApduManager;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.appletcardinfo.AppletCardInfoReadApi;
import com.huawei.nfc.carrera.logic.appletcardinfo.configdata.ConfigData;
import com.huawei.nfc.carrera.logic.appletcardinfo.configdata.ConfigDataManager;
import com.huawei.nfc.carrera.logic.appletcardinfo.exception.AppletCardException;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.ApduCommandInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.ApduCommandList;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.TransactionRecord;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.appletcardinfo.traffic.readers.CardRecordInfoReader;
import com.huawei.nfc.carrera.logic.appletcardinfo.traffic.readers.InfoReader;
import com.huawei.nfc.carrera.logic.appletcardinfo.traffic.readers.TransRecordInfoReader;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads applet data over the secure element (or a contactless tag) with the config's commands.
 * Card info params are named "section.field" and fill CardInfo's sections, such as "amount.amount"
 * or "num.faceCardNo".
 */
public class AppletCardInfoReader implements AppletCardInfoReadApi {
    public static final String KEY_CARD_INFO = "cardInfo";
    public static final String KEY_RECORDS = "records";
    public static final String KEY_MAC1 = "mac1";
    private static final String TAG = "AppletCardInfoReader";

    private final Context context;
    private final ConfigData configData;

    public AppletCardInfoReader(Context context) {
        this.context = context;
        this.configData = ConfigDataManager.getConfigData(context);
    }

    /** The commands of the item under the first id that has them. */
    private List<ApduCommandInfo> commands(String key, String aid, String productId) throws AppletCardException {
        try {
            return configData.getCommandInfos(aid, key);
        } catch (AppletCardException e) {
            if (productId == null || productId.equals(aid)) {
                throw e;
            }
            return configData.getCommandInfos(productId, key);
        }
    }

    private <T> AppletCardResult<T> run(String what, ReadStep<T> step) {
        AppletCardResult<T> result = new AppletCardResult<>();
        try {
            result.setData(step.read());
            result.setResultCode(0);
        } catch (AppletCardException e) {
            LogC.info(TAG, what + " failed, code " + e.getCode() + ": " + e.getMessage());
            result.setResultCode(e.getCode());
            result.setMessage(e.getMessage());
        }
        return result;
    }

    private interface ReadStep<T> {
        T read() throws AppletCardException;
    }

    private CardInfo readCardInfo(List<ApduCommandInfo> commands, IAPDUService service, ChannelID channel)
        throws AppletCardException {
        InfoReader<CardInfo> reader = new InfoReader<CardInfo>(service, true) {
            @Override
            public CardInfo buildTransactions(List<HashMap<String, String>> records) {
                HashMap<String, HashMap<String, String>> cardData = new HashMap<>();
                for (HashMap<String, String> record : records) {
                    for (String name : record.keySet()) {
                        int dot = name.indexOf('.');
                        String section = dot < 0 ? name : name.substring(0, dot);
                        HashMap<String, String> fields = cardData.get(section);
                        if (fields == null) {
                            fields = new HashMap<>();
                            cardData.put(section, fields);
                        }
                        fields.put(name.substring(dot + 1), record.get(name));
                    }
                }
                CardInfo cardInfo = new CardInfo();
                cardInfo.setCardData(cardData);
                return cardInfo;
            }
        };
        return reader.readInfo(commands, channel);
    }

    @Override
    public AppletCardResult<CardInfo> readCardInfo(String aid, String productId, int queryMode) {
        return run("readCardInfo", () -> readCardInfo(commands(KEY_CARD_INFO, aid, productId),
            OmaApduManager.getInstance(context), null));
    }

    @Override
    public AppletCardResult<CardInfo> readCardInfo(String aid, String productId, int queryMode, boolean ifUpdateKey,
        boolean isNolCard) {
        return readCardInfo(aid, productId, queryMode);
    }

    @Override
    public AppletCardResult<CardInfo> readCardInfo(String aid, int queryMode, IsoDep isoDep) {
        return run("readCardInfo contactless", () -> {
            ChannelID channel = new ChannelID();
            channel.setIsoDep(isoDep);
            return readCardInfo(commands(KEY_CARD_INFO, aid, null), ContactlessApduManager.getInstance(), channel);
        });
    }

    @Override
    public AppletCardResult<CardInfo> queryAppletCard(String aid, String productId, int queryMode) {
        return readCardInfo(aid, productId, queryMode);
    }

    @Override
    public AppletCardResult<List<TransactionRecord>> readTransactionRecords(String aid, String productId) {
        return run("readTransactionRecords", () -> new CardRecordInfoReader(OmaApduManager.getInstance(context))
            .readInfo(commands(KEY_RECORDS, aid, productId), null));
    }

    @Override
    public AppletCardResult<List<Transactions>> readTransactionRecords(String aid, String productId,
        String recordType) {
        return run("readTransactionRecords " + recordType, () -> new TransRecordInfoReader(
            OmaApduManager.getInstance(context)).readInfo(commands(recordType, aid, productId), null));
    }

    @Override
    public AppletCardResult<List<Transactions>> readRecords(String aid, String productId, String recordType) {
        return readTransactionRecords(aid, productId, recordType);
    }

    private AppletCardResult<ApduCommandList> commandList(String key, String aid, String productId) {
        return run("commandList " + key, () -> {
            ApduCommandList list = new ApduCommandList();
            list.setCommands(new ArrayList<ApduCommand>(commands(key, aid, productId)));
            return list;
        });
    }

    @Override
    public AppletCardResult<ApduCommandList> readMac1Commands(String aid, String productId) {
        return commandList(KEY_MAC1, aid, productId);
    }

    @Override
    public AppletCardResult<ApduCommandList> queryApduCommandList(String aid, String issuerId) {
        return commandList(issuerId, aid, null);
    }
}
