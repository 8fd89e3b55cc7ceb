/*
 * Turns the raw data read from a Nol card into a NolCardInfo, holding the balance, holder and
 * auto-reload fields, the trip history and the ticket list. parseCardInfo merges the nested maps
 * into one key-to-hex map, and buildCardInfo hands it to the parse helpers. The FAT record is
 * decoded first, because its index and pointer arrays pick the sub-record used from each
 * environment, context, log and contract block. Trip records are built from purse logs and event
 * logs; off the main thread their stations are resolved from the local database or a server query.
 * Tickets are built from contract-list units, sorted by start date and optionally filtered by
 * validity.
 */
package com.huawei.wallet.transportationcard.function.nol.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.model.NolTrafficTicketInfo;
import com.huawei.nfc.carrera.server.card.model.MetroStationInfo;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryMetroStationInfoRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryMetroStationInfoResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.nol.model.BeanApplicationContext;
import com.huawei.wallet.transportationcard.function.nol.model.BeanCardHeader;
import com.huawei.wallet.transportationcard.function.nol.model.BeanContract;
import com.huawei.wallet.transportationcard.function.nol.model.BeanContractList;
import com.huawei.wallet.transportationcard.function.nol.model.BeanCounter;
import com.huawei.wallet.transportationcard.function.nol.model.BeanEnvironment;
import com.huawei.wallet.transportationcard.function.nol.model.BeanEventLog;
import com.huawei.wallet.transportationcard.function.nol.model.BeanFat;
import com.huawei.wallet.transportationcard.function.nol.model.BeanHolder;
import com.huawei.wallet.transportationcard.function.nol.model.BeanTPurseAutoReloadData;
import com.huawei.wallet.transportationcard.function.nol.model.BeanTPurseContext;
import com.huawei.wallet.transportationcard.function.nol.model.NolCardInfo;
import com.huawei.wallet.transportationcard.function.nol.model.NolStationInfo;
import com.huawei.wallet.transportationcard.function.nol.model.NolTrafficRecordInfo;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NolParseCardInfoUtil {
    /**
     * Log tag used by every LogC call here and returned by getTag for the nested comparator.
     */
    public static final String TAG = "NolParseCardInfoUtil";

    public static String getTag() {
        return TAG;
    }

    public static NolCardInfo parseCardInfo(
            Context context,
            IssuerInfoItem issuerInfoItem,
            HashMap<String, HashMap<String, String>> dataTlvMaps,
            boolean isNeedFilter) {
        // Flattens the nested maps into one map. A key found in more than one inner map keeps the
        // value from whichever inner map HashMap iteration reaches last.
        HashMap<String, String> paramsData = new HashMap<>();
        for (Map.Entry<String, HashMap<String, String>> data : dataTlvMaps.entrySet()) {
            paramsData.putAll(data.getValue());
        }
        StringBuilder dataNames = new StringBuilder();
        // Every key and value is written to the debug log, and the comma-joined key list is logged
        // after the loop.
        for (Map.Entry<String, String> data : paramsData.entrySet()) {
            dataNames.append(data.getKey()).append(",");
            LogC.debug(TAG, "key:" + data.getKey() + "  value:" + data.getValue());
        }
        LogC.debug(TAG, "get dataNames : " + dataNames);
        return buildCardInfo(context, issuerInfoItem, paramsData, isNeedFilter);
    }

    public static NolCardInfo buildCardInfo(
            Context context,
            IssuerInfoItem issuerInfoItem,
            HashMap<String, String> paramsData,
            boolean isNeedFilterTicket) {
        // An empty NolCardInfo is returned, rather than null, when there is no data, so callers
        // always get an object.
        NolCardInfo cardInfo = new NolCardInfo();
        if (paramsData == null || paramsData.isEmpty()) {
            LogC.info(TAG, "data is null. paramsData error.");
            return cardInfo;
        }
        // balance
        String dataCard;
        String balanceStr;
        int balance;
        // The parsed balance goes to setCardState, and its yuan string from
        // MoneyUtil.fenToYuanString goes to setCardNumber.
        if (!TextUtils.isEmpty(paramsData.get("balance"))) {
            dataCard = paramsData.get("balance");
            balance = NolTransferDataUtil.parseOffsetValue(dataCard);
            cardInfo.setCardState(balance);
            balanceStr = MoneyUtil.fenToYuanString(balance);
            cardInfo.setCardNumber(balanceStr);
        }
        // fat
        BeanFat beanFat = null;
        // The FAT is parsed before anything else that needs it. When it is absent, beanFat stays
        // null, and the env, context, log and contract steps then skip their work.
        if (!TextUtils.isEmpty(paramsData.get("fat"))) {
            LogC.info(TAG, "FAT.");
            beanFat = NolTransferDataUtil.parseFat(paramsData.get("fat"));
        }
        String dataCardHeader;
        // cardHeader
        BeanCardHeader beanCardHeader;
        // The card header must be parsed before parseEnvHolder, because parseCardStatus combines
        // it with the holder. Its issue date time fills both the title and the alias.
        if (!TextUtils.isEmpty(paramsData.get("cardHeader"))) {
            LogC.info(TAG, "cardHeader.");
            dataCardHeader = paramsData.get("cardHeader");
            beanCardHeader = NolTransferDataUtil.parseCardHeader(dataCardHeader);
            cardInfo.setCardTitle(beanCardHeader.getIssueDateTime());
            cardInfo.setCardAlias(beanCardHeader.getIssueDateTime());
        } else {
            beanCardHeader = null;
        }
        // env&holder
        parseEnvHolder(paramsData, beanFat, beanCardHeader, cardInfo);
        // application context and tPurse context
        parseContextAndSn(paramsData, beanFat, cardInfo);
        // tPurseLog
        List<NolTrafficRecordInfo> records = new ArrayList<>();
        // Purse-log records are added first and event-log records after them, into the same list,
        // so the list is not in time order.
        parseTPurseLogs(beanFat, paramsData, records);
        // eventLog
        parseEventLogs(beanFat, paramsData, records);
        // station query, only off the main thread
        boolean isMain = (Looper.getMainLooper().getThread() == Thread.currentThread());
        // putStationInfo reads the database and can send a server request, so on the main thread
        // the records keep no location.
        if (!isMain) {
            putStationInfo(context, issuerInfoItem, records);
        }
        Gson gson = new Gson();
        // The records are stored twice: as a JSON string through setLastTransDate and as a list
        // through setTrafficRecords.
        cardInfo.setLastTransDate(gson.toJson(records));
        cardInfo.setTrafficRecords(records);
        LogC.info(TAG, "records size : " + records.size());
        // Products
        List<NolTrafficTicketInfo> tickets = new ArrayList<>();
        String dataContractList;
        BeanContractList beanContractList = null;
        // splitBy80 cuts the contract list into sub-records, and beanFat.getContractListIndex
        // picks one. If there is no FAT, beanContractList stays null, and addTicketInfos then adds
        // no tickets.
        if (paramsData.get("contractList") != null) {
            dataContractList = paramsData.get("contractList");
            String[] contractSubList =
                    NolTransferDataUtil.splitBy80(dataContractList);
            if (beanFat != null) {
                beanContractList =
                        NolTransferDataUtil.parseContractList(contractSubList[beanFat.getContractListIndex()]);
            }
        }
        addTicketInfos(context, beanFat, beanContractList, paramsData, tickets);
        List<NolTrafficTicketInfo> filterTickets = filterTickets(tickets, isNeedFilterTicket);
        // As with the records, the filtered tickets are stored both as JSON, through
        // setLastTransTime, and as a list.
        cardInfo.setLastTransTime(gson.toJson(filterTickets));
        cardInfo.setTicketList(filterTickets);
        LogC.info(TAG, "tickets size : " + filterTickets.size());
        return cardInfo;
    }

    /**
     * Appends one ticket for each usable contract-list unit to the given list, then stamps every
     * ticket in that list with the same service date. This requires the FAT, the parsed contract
     * list, contract1 to contract4 and counter; if any is missing, nothing is added.
     */
    public static void addTicketInfos(
            Context context,
            BeanFat beanFat,
            BeanContractList beanContractList,
            HashMap<String, String> paramsData,
            List<NolTrafficTicketInfo> tickets) {
        if (isDataIncomplete(beanFat, beanContractList, paramsData)) {
            return;
        }
        LogC.info(TAG, "ticket.");
        // The four contract strings are joined and then split by split15x112. The counter string
        // is split by split15x32. The FAT pointers index into these arrays.
        String[] contractSubList =
                NolTransferDataUtil.split15x112(joinContractStrings(paramsData));
        String[] counterSubList =
                NolTransferDataUtil.split15x32(paramsData.get("counter"));

        int tokenTicketSize = beanContractList.getUnits().length;
        for (int index = 0; index < tokenTicketSize; index++) {
            BeanContractList.BeanContractListUnit contractItemList = beanContractList.getUnits()[index];
            // 2,expired 3,discarded
            if (contractItemList.getTariff() != null
                    && (contractItemList.getTariff() == 2 || contractItemList.getTariff() == 3)) {
                LogC.info(TAG, "contractListTariff not valid.");
                continue;
            }
            // The unit index is 1-based. For example, index 3 reads slot 2 of both pointer arrays.
            // An index of 0 or one past either pointer array is logged and skipped.
            int indexPosition = contractItemList.getIndex() - 1;
            if (indexPosition < 0 || indexPosition >= beanFat.getContractPointers().length
                    || indexPosition >= beanFat.getCounterPointers().length) {
                LogC.info(TAG, "index : " + index + "; indexPosition : " + indexPosition);
                continue;
            }
            // contract
            byte contractIndex = beanFat.getContractPointers()[indexPosition];
            // A ticket needs a contract slot that exists and is not all zeros, and a counter slot
            // that exists. Otherwise the unit adds nothing.
            if (contractSubList.length > contractIndex) {
                String dataContract = contractSubList[contractIndex];
                if (NolUtil.isNotAllZeros(dataContract)) {
                    BeanContract beanContract = NolTransferDataUtil.parseContract(dataContract);
                    // counter
                    byte counterIndex = beanFat.getCounterPointers()[indexPosition];
                    if (counterSubList.length > counterIndex) {
                        BeanCounter counter =
                                NolTransferDataUtil.parseCounter(counterSubList[counterIndex]);
                        NolTrafficTicketInfo ticketInfo =
                                buildTicketInfo(contractItemList.getIsUsed(), beanContract, counter);
                        tickets.add(ticketInfo);
                    }
                }
            }
        }
        long timeBegin = System.currentTimeMillis();
        // On the main thread only the local clock is used. Elsewhere the time comes from
        // TransportDateUtil.getCurrentTime with the Context.
        boolean isMainThread = (Looper.getMainLooper().getThread() == Thread.currentThread());
        long systemTime = isMainThread ? timeBegin : TransportDateUtil.getCurrentTime(context);
        LogC.info(TAG, "is main thread :" + isMainThread);
        // service time
        String serviceTime = TransportDateUtil.formatDate(systemTime, "yyyy/MM/dd");
        for (NolTrafficTicketInfo ticketInfo : tickets) {
            ticketInfo.setServiceTime(serviceTime);
        }
    }

    /**
     * Fills holder and environment fields only when both the FAT and the env data exist.
     * splitPair96 splits env, and beanFat.getEnvIndex picks the sub-record to parse.
     */
    public static void parseEnvHolder(
            HashMap<String, String> paramsData,
            BeanFat beanFat,
            BeanCardHeader beanCardHeader,
            NolCardInfo cardInfo) {
        if (beanFat != null && !TextUtils.isEmpty(paramsData.get("env"))) {
            LogC.info(TAG, "parseEnvHolder.");
            String[] envSubList =
                    NolTransferDataUtil.splitPair96(paramsData.get("env"));
            HashMap<String, Object> env =
                    NolTransferDataUtil.parseEnvironment(envSubList[beanFat.getEnvIndex()]);
            // The parsed map is read under the keys holder, environment and tpurseAutoReloadData.
            // A missing entry comes back null, and each helper returns without change in that
            // case.
            parseCardStatus(beanCardHeader, (BeanHolder) env.get("holder"), cardInfo);
            parseHolderClass((BeanHolder) env.get("holder"), cardInfo);
            parseHolderField((BeanHolder) env.get("holder"), cardInfo);
            parseEnvironment((BeanEnvironment) env.get("environment"), cardInfo);
            parseAutoReloadAmount(
                    (BeanTPurseAutoReloadData) env.get("tpurseAutoReloadData"), cardInfo);
            parseAutoReloadDate(
                    (BeanTPurseAutoReloadData) env.get("tpurseAutoReloadData"), cardInfo);
        }
    }

    /**
     * Mirrors parseEnvHolder for contextAndSn. splitPair32 splits the data,
     * beanFat.getContextIndex picks the sub-record, and the applicationContext and tpurseContext
     * entries fill the card.
     */
    public static void parseContextAndSn(
            HashMap<String, String> paramsData, BeanFat beanFat, NolCardInfo cardInfo) {
        if (beanFat != null && !TextUtils.isEmpty(paramsData.get("contextAndSn"))) {
            LogC.info(TAG, "parsrContextAndSN.");
            String[] contextSubList =
                    NolTransferDataUtil.splitPair32(paramsData.get("contextAndSn"));
            HashMap<String, Object> contextAndSn =
                    NolTransferDataUtil.parseApplicationContext(contextSubList[beanFat.getContextIndex()]);
            parseApplicationContext(
                    (BeanApplicationContext) contextAndSn.get("applicationContext"), cardInfo);
            parseTPurseCounter((BeanTPurseContext) contextAndSn.get("tpurseContext"), cardInfo);
            parseTPurseContextBalance((BeanTPurseContext) contextAndSn.get("tpurseContext"), cardInfo);
        }
    }

    /**
     * Each entry in the FAT's tPurse log pointer array names a slot in the split3x64 result. Slots
     * that are all zeros produce no record.
     */
    public static void parseTPurseLogs(
            BeanFat beanFat, HashMap<String, String> paramsData, List<NolTrafficRecordInfo> records) {
        if (beanFat != null && !TextUtils.isEmpty(paramsData.get("tPurseLog"))) {
            LogC.info(TAG, "tPurseLog.");
            String tPurseLogTlv = paramsData.get("tPurseLog");
            String[] tPurseLogList = NolTransferDataUtil.split3x64(tPurseLogTlv);

            int eventLogSize = beanFat.getTPurseLogPointers().length;
            for (int eventLogIndex = 0; eventLogIndex < eventLogSize; eventLogIndex++) {
                String eventLog = tPurseLogList[beanFat.getTPurseLogPointers()[eventLogIndex]];
                if (NolUtil.isNotAllZeros(eventLog)) {
                    BeanEventLog beanEventLog = NolTransferDataUtil.parseEventLog(eventLog, 1, 6);
                    NolTrafficRecordInfo trafficRecordInfo = new NolTrafficRecordInfo();
                    // Type 10 marks purse-log records; both station lookup methods skip records of
                    // this type.
                    trafficRecordInfo.setTransType(10);

                    int priceAmount = 0;
                    // Without an amount extension only the low part counts. With one, high and low
                    // are added as they are, so high 2 and low 300 give 302.
                    if (beanEventLog.getAmountExtension() == null) {
                        priceAmount = intOrDefault(beanEventLog.getAmountLow(), 0);
                        trafficRecordInfo.setTransAmount(MoneyUtil.fenToYuanString(priceAmount));
                    } else {
                        priceAmount = intOrDefault(
                                beanEventLog.getAmountHigh(), 0)
                                + intOrDefault(beanEventLog.getAmountLow(), 0);
                        trafficRecordInfo.setTransAmount((MoneyUtil.fenToYuanString(priceAmount)));
                    }
                    // The amount is already set on the record, but a zero-amount entry is still
                    // dropped before it reaches the list.
                    if (priceAmount == 0) {
                        continue;
                    }
                    // The date comes from NolUtil.addDaysToDate with base 01/01/1997 and the log's
                    // day count, and the time from addMinutesToTime on 00:00:00 with the log's
                    // minute count.
                    String transDate =
                            NolUtil.addDaysToDate("01/01/1997", beanEventLog.getDate());
                    String transTime =
                            NolUtil.addMinutesToTime("00:00:00", beanEventLog.getTime());
                    trafficRecordInfo.setTransDate(transDate);
                    trafficRecordInfo.setTransTime(transTime);
                    // Purse logs carry no provider, event code or station, so all three are set to
                    // -1.
                    trafficRecordInfo.setTransSp(-1);
                    trafficRecordInfo.setEventCode(-1);
                    trafficRecordInfo.setStationId(-1);
                    records.add(trafficRecordInfo);
                }
            }
        }
    }

    /**
     * All three eventLog parts must be non-empty, or no event record is added. The joined string
     * is split by split11x96, and the FAT's event log pointers pick the slots.
     */
    public static void parseEventLogs(
            BeanFat beanFat, HashMap<String, String> paramsData, List<NolTrafficRecordInfo> records) {
        if (beanFat == null
                || TextUtils.isEmpty(paramsData.get("eventLog1"))
                || TextUtils.isEmpty(paramsData.get("eventLog2"))
                || TextUtils.isEmpty(paramsData.get("eventLog3"))) {
            return;
        }

        LogC.info(TAG, "eventLog.");
        String dataEvent =
                paramsData.get("eventLog1")
                        + paramsData.get("eventLog2")
                        + paramsData.get("eventLog3");
        String[] eventLogList = NolTransferDataUtil.split11x96(dataEvent);
        int eventLogSize = beanFat.getEventLogPointers().length;
        for (int i = 0; i < eventLogSize; i++) {
            String eventLog = eventLogList[beanFat.getEventLogPointers()[i]];
            if (NolUtil.isNotAllZeros(eventLog)) {
                BeanEventLog beanEventLog = NolTransferDataUtil.parseEventLog(eventLog, 3, 6);
                NolTrafficRecordInfo trafficRecordInfo = new NolTrafficRecordInfo();
                // Type 11 marks event records; these take part in station lookup.
                trafficRecordInfo.setTransType(11);

                // The high part is shifted by 0x10000. For example, low 500 and high 1 give 500 +
                // 65536 = 66036 fen, which is then turned into a yuan string.
                int priceAmount =
                        intOrDefault(beanEventLog.getAmountLow(), 0)
                                + intOrDefault(beanEventLog.getAmountHigh(), 0) * 0x10000;
                trafficRecordInfo.setPriceAmount(
                        MoneyUtil.fenToYuanString(priceAmount));
                trafficRecordInfo.setPurseVariationOnTravel(
                        MoneyUtil.fenToYuanString(intOrDefault(beanEventLog.getPurseVariation(), 0)));
                String transDate = NolUtil.addDaysToDate("01/01/1997", beanEventLog.getDate());
                String transTime = NolUtil.addMinutesToTime("00:00:00", beanEventLog.getTime());
                trafficRecordInfo.setTransDate(transDate);
                trafficRecordInfo.setTransTime(transTime);
                // Missing fields become -1. A station id of -1 later gives the record an empty
                // location list and no lookup.
                trafficRecordInfo.setTransSp(intOrDefault(beanEventLog.getServiceProvider(), -1));
                trafficRecordInfo.setEventCode(intOrDefault(beanEventLog.getEventCode(), -1));
                trafficRecordInfo.setStationId(intOrDefault(beanEventLog.getStationId(), -1));
                records.add(trafficRecordInfo);
            }
        }
    }

    /**
     * Unboxes a nullable Integer. The null case returns the fallback, so callers avoid an unboxing
     * exception.
     */
    public static int intOrDefault(Integer integer, int defaultValue) {
        return integer != null ? integer : defaultValue;
    }

    public static String stringOrDefault(Integer i, String defaultValue) {
        return i != null ? i.toString() : defaultValue;
    }

    public static String longStringOrDefault(Long l, String defaultValue) {
        return l != null ? String.valueOf(l) : defaultValue;
    }

    /**
     * Encodes the status as a string in the issueDate field. No header counter and no holder
     * profiles give "2"; no counter with profiles gives "4"; a counter without identity gives "0";
     * a counter with identity gives "1". Nothing is set if either input is null.
     */
    public static void parseCardStatus(
            BeanCardHeader beanCardHeader, BeanHolder beanHolder, NolCardInfo cardInfo) {
        if (beanCardHeader == null || beanHolder == null) {
            return;
        }
        if (beanCardHeader.getCounter() == null) {
            if (beanHolder.getProfiles() == null) {
                cardInfo.setIssueDate("2");
            } else {
                cardInfo.setIssueDate("4");
            }
        } else {
            if (beanHolder.getIdentity() == null) {
                cardInfo.setIssueDate("0");
            } else {
                cardInfo.setIssueDate("1");
            }
        }
    }

    public static void parseHolderClass(BeanHolder beanHolder, NolCardInfo cardInfo) {
        if (beanHolder == null) {
            return;
        }
        // Null profiles store 1. A non-empty array stores the first profile's number, and an empty
        // array leaves the field unchanged.
        if (beanHolder.getProfiles() == null) {
            cardInfo.setMaxBalance(1);
        } else if (beanHolder.getProfiles().length > 0) {
            cardInfo.setMaxBalance(beanHolder.getProfiles()[0].getProfileNumber());
        }
    }

    public static void parseHolderField(BeanHolder beanHolder, NolCardInfo cardInfo) {
        if (beanHolder == null) {
            return;
        }
        // The holder type, or -1 when absent, is stored through setMinBalance.
        cardInfo.setMinBalance(intOrDefault(beanHolder.getHolderType(), -1));
    }

    public static void parseEnvironment(BeanEnvironment beanEnvironment, NolCardInfo cardInfo) {
        if (beanEnvironment == null) {
            return;
        }
        // The environment's device id is used as a day count from 01/01/1997, and the result is
        // stored as the expiry date.
        cardInfo.setExpiryDate(
                NolUtil.addDaysToDate("01/01/1997", beanEnvironment.getDeviceId()));
    }

    public static void parseAutoReloadAmount(
            BeanTPurseAutoReloadData beanTPurseAutoReloadData, NolCardInfo cardInfo) {
        if (beanTPurseAutoReloadData == null) {
            return;
        }

        // A status of 0 stores a limit of 0 and the string "0". Any other status stores the amount
        // in fen and its yuan string. getStatus must not be null here.
        if (beanTPurseAutoReloadData.getStatus().equals(0)) {
            cardInfo.setRechargeLimit(0);
            cardInfo.setSerialNumber("0");
        } else {
            int rechargeLimit = beanTPurseAutoReloadData.getAmount();
            cardInfo.setRechargeLimit(rechargeLimit);
            cardInfo.setSerialNumber(MoneyUtil.fenToYuanString(rechargeLimit));
        }
    }

    public static void parseAutoReloadDate(
            BeanTPurseAutoReloadData beanTPurseAutoReloadData, NolCardInfo cardInfo) {
        if (beanTPurseAutoReloadData == null) {
            return;
        }
        // A status of 0 stores the base date itself, which is offset 0. Otherwise the auto-reload
        // expiry day count is added to the base date. The result goes through setIssuerName.
        if (beanTPurseAutoReloadData.getStatus().equals(0)) {
            cardInfo.setIssuerName(NolUtil.addDaysToDate("01/01/1997", 0));
        } else {
            cardInfo.setIssuerName(
                    NolUtil.addDaysToDate(
                            "01/01/1997", beanTPurseAutoReloadData.getExpiryDate()));
        }
    }

    public static void parseApplicationContext(
            BeanApplicationContext beanApplicationContext, NolCardInfo cardInfo) {
        if (beanApplicationContext == null) {
            return;
        }
        // contextCodeA, or -1 when absent, is stored as the transaction count.
        cardInfo.setTransactionCount(
                intOrDefault(beanApplicationContext.getContextCodeA(), -1));
    }

    public static void parseTPurseCounter(
            BeanTPurseContext beanTPurseContext, NolCardInfo cardInfo) {
        if (beanTPurseContext == null) {
            return;
        }
        // The tPurse counter, or -1, is stored through setPendingAmount.
        cardInfo.setPendingAmount(intOrDefault(beanTPurseContext.getCounter(), -1));
    }

    public static void parseTPurseContextBalance(
            BeanTPurseContext beanTPurseContext, NolCardInfo cardInfo) {
        if (beanTPurseContext == null) {
            return;
        }
        // The tPurse context balance, or -1, is stored through setCardVersion.
        cardInfo.setCardVersion(intOrDefault(beanTPurseContext.getBalance(), -1));
    }

    /**
     * Maps one contract and its counter onto a ticket. Every date is a day count added to
     * 01/01/1997, and every time is a minute count added to 00:00:00.
     */
    public static NolTrafficTicketInfo buildTicketInfo(
            int isUsedTication, BeanContract beanContract, BeanCounter beanCounter) {
        NolTrafficTicketInfo trafficTicketInfo = new NolTrafficTicketInfo();

        trafficTicketInfo.setIsUsed(isUsedTication);

        int productStatus = intOrDefault(beanCounter.getCounterEnd(), -1);
        trafficTicketInfo.setProductStatus(productStatus);
        int ticketProductName = intOrDefault(beanContract.getContractCount(), -1);
        trafficTicketInfo.setProductName(ticketProductName);
        int ticketProductId = intOrDefault(beanContract.getContractAmount(), -1);
        trafficTicketInfo.setTicketProductID(ticketProductId);
        String date = NolUtil.addDaysToDate("01/01/1997", beanContract.getContractSeal());
        String time = NolUtil.addMinutesToTime("00:00:00", beanContract.getContractAudit());
        trafficTicketInfo.setValidityStartDate(date);
        trafficTicketInfo.setValidityStartTime(time);
        date = NolUtil.addDaysToDate("01/01/1997", beanContract.getContractTag());
        time = NolUtil.addMinutesToTime("00:00:00", beanContract.getContractFlag());
        trafficTicketInfo.setValidityEndDate(date);
        trafficTicketInfo.setValidityEndTime(time);
        // price
        if (beanContract.getContractTicketKey() == null) {
            int price = intOrDefault(beanContract.getContractExpiry(), 0);
            trafficTicketInfo.setPriceAmount(MoneyUtil.fenToYuanString(price));
        } else {
            int price = intOrDefault(beanContract.getContractRefund() * 65536, 0)
                    + intOrDefault(beanContract.getContractExpiry(), 0);
            trafficTicketInfo.setPriceAmount(MoneyUtil.fenToYuanString(price));
        }
        date = NolUtil.addDaysToDate("01/01/1997", beanContract.getContractProduct());
        time = NolUtil.addMinutesToTime("00:00:00", beanContract.getContractDeposit());
        trafficTicketInfo.setSaleDate(date);
        trafficTicketInfo.setSaleTime(time);
        // A missing fee code gives an empty zone string rather than null.
        String zone = stringOrDefault(beanContract.getContractFeeCode(), "");
        trafficTicketInfo.setZoneValidity(zone);
        int passengerClass = intOrDefault(beanContract.getContractLevel(), 0);
        trafficTicketInfo.setPassengerClass(passengerClass);
        if (beanContract.getContractExtraB() == null) {
            trafficTicketInfo.setAutoRenewStatus(0);
        } else {
            trafficTicketInfo.setAutoRenewStatus(intOrDefault(beanContract.getContractExtraB(), 0));
        }
        if (beanContract.getContractExtraC() == null) {
            // With no contractExtraC, the auto-renew expiry is the base date itself, which is
            // offset 0.
            trafficTicketInfo.setAutoRenewExpiryDate(NolUtil.addDaysToDate("01/01/1997", 0));
        } else {
            date = NolUtil.addDaysToDate("01/01/1997", beanContract.getContractExtraC());
            trafficTicketInfo.setAutoRenewExpiryDate(date);
        }
        return trafficTicketInfo;
    }

    /**
     * Sorts the given list in place, with the latest start date first. When filtering is on, a new
     * list keeps only tickets whose service date is not after their validity end date. The two
     * dates use different formats, yyyy/MM/dd and dd/MM/yyyy, and each is passed with its own
     * pattern.
     */
    public static List<NolTrafficTicketInfo> filterTickets(
            List<NolTrafficTicketInfo> ticketList, boolean isNeedFilterTicket) {
        LogC.info(TAG, "filterTickets begin , size : " + ticketList.size() + " isNeedFilterTicket : " + isNeedFilterTicket);
        if (ListUtils.isEmpty(ticketList)) {
            return ticketList;
        }
        Collections.sort(ticketList, new TicketStartDateComparator());

        if (!isNeedFilterTicket) {
            return ticketList;
        }
        List<NolTrafficTicketInfo> returnTicketInfos = new ArrayList<>();
        for (NolTrafficTicketInfo ticketInfo : ticketList) {
            if (TransportDateUtil.isNotAfter(ticketInfo.getServiceTime(), "yyyy/MM/dd", ticketInfo.getValidityEndDate(), "dd/MM/yyyy")) {
                returnTicketInfos.add(ticketInfo);
            }
        }
        LogC.info(TAG, "filterTickets end , size : " + returnTicketInfos.size());
        return returnTicketInfos;
    }

    /**
     * Orders tickets by validity start date, latest first. An earlier lhs returns 1, a later one
     * -1, and an equal date or a parse failure 0.
     */
    public static class TicketStartDateComparator implements Comparator<NolTrafficTicketInfo>, Serializable {
        private static final long serialVersionUID = 5835061231054711189L;

        private TicketStartDateComparator() {}

        @Override
        public int compare(NolTrafficTicketInfo lhs, NolTrafficTicketInfo rhs) {
            try {
                // A new formatter is built on each call, so the comparator holds no shared
                // formatter state.
                DateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = simpleDateFormat.parse(rhs.getValidityStartDate());
                boolean isBefore = simpleDateFormat.parse(lhs.getValidityStartDate()).before(date);
                if (isBefore) {
                    return 1;
                }
                return date.before(simpleDateFormat.parse(lhs.getValidityStartDate())) ? -1 : 0;
            } catch (ParseException e) {
                LogC.error(getTag(), "TicketStartDateComparator sortSpecial error");
                return 0;
            }
        }
    }

    /**
     * Walks the event records and returns a comma-terminated list of station ids that the local
     * database cannot resolve, for example "12,34,". Records with station id -1 get an empty
     * location, and ids with two or more stored entries get their location from the database.
     */
    public static String collectStationIdsToQuery(Context context,
                                                  List<NolTrafficRecordInfo> records, String payType) {
        StringBuilder codes = new StringBuilder(); //需要查询的station id
        for (NolTrafficRecordInfo record : records) {
            if (record.getTransType() == 10) {
                continue;
            }
            if (record.getStationId() == -1) {
                record.setLocation(new ArrayList<NolStationInfo>());
                continue;
            }

            List<MetroStationInfo> dbStationInfo = WalletCardInfoDBManager.getInstance(context).getMetroStationInfoList(payType, String.valueOf(record.getStationId()));
            // A lookup with fewer than two stored entries counts as unresolved, so the id is
            // queried from the server.
            if (ListUtils.isEmpty(dbStationInfo) || dbStationInfo.size() < 2) {
                codes.append(record.getStationId());
                codes.append(",");
            } else {
                record.setLocation(toNolStationList(dbStationInfo));  //如果本地数据，赋值给location
            }
        }
        return codes.toString();
    }

    /**
     * Resolves station locations for event records. It queries the server only for ids that the
     * database lacks, saves the reply, and reloads every event record's location from the
     * database. If the list is empty or the context or issuer is missing, it returns at once.
     */
    public static void putStationInfo(Context context,
                                      IssuerInfoItem issuerInfoItem, List<NolTrafficRecordInfo> records) {
        LogC.info(TAG, "putStationInfoToRecordData start.");
        if (ListUtils.isEmpty(records) || context == null || issuerInfoItem == null) {
            LogC.info(TAG, "putStationInfoToRecordData params is zero or null.");
            return;
        }
        String payType = String.valueOf(issuerInfoItem.getPayType());
        String codes = collectStationIdsToQuery(context, records, payType);
        if (TextUtils.isEmpty(codes)) {
            LogC.info(TAG, "putStationInfoToRecordData need't query server.");
            return;
        }
        // remove the last ","
        codes = codes.substring(0, codes.lastIndexOf(","));
        ESEInfoManager eseInfoManager = ESEInfoManager.getInstance(context);
        String cplc = eseInfoManager.queryCplc();
        TransportCommonCardServer server = new TransportCommonCardServer(context);
        QueryMetroStationInfoRequest request = new QueryMetroStationInfoRequest();
        request.setIssuerId(issuerInfoItem.getIssuerId());
        request.setStationCode(codes);
        request.setCplc(cplc);
        request.setAppletAid(issuerInfoItem.getAid());
        QueryMetroStationInfoResponse response = server.queryMetroStationInfo(request);
        // Only on return code 0 are stations saved and every type-11 record refreshed from the
        // database, including records already resolved locally. On any other code, records keep
        // what collectStationIdsToQuery set.
        if (response.getReturnCode() == 0) {
            List<MetroStationInfo> metroStationInfoList = response.getMetroStations();
            WalletCardInfoDBManager.getInstance(context).saveMetroStationInfoList(metroStationInfoList);
            for (NolTrafficRecordInfo record : records) {
                if (record.getTransType() == 10) {
                    continue;
                }
                record.setLocation(toNolStationList(WalletCardInfoDBManager.getInstance(context)
                        .getMetroStationInfoList(payType, String.valueOf(record.getStationId())))
                );
            }
        }

    }


    /**
     * Converts each stored station through NolStationInfo.buildNolStationFromMetroStation. A null
     * or empty input gives an empty list, never null.
     */
    public static List<NolStationInfo> toNolStationList(List<MetroStationInfo> metrostations) {
        List<NolStationInfo> stationInfoList = new ArrayList<>();
        if (ListUtils.isEmpty(metrostations)) {
            return stationInfoList;
        }
        for (MetroStationInfo metrostation : metrostations) {
            NolStationInfo station = NolStationInfo.buildNolStationFromMetroStation(metrostation);
            stationInfoList.add(station);
        }
        return stationInfoList;
    }

    /**
     * Plain string concatenation, so a missing part would show up as "null" text. addTicketInfos
     * calls this only after isDataIncomplete has confirmed that all four parts are non-empty.
     */
    public static String joinContractStrings(HashMap<String, String> paramsData) {
        return paramsData.get("contract1")
                + paramsData.get("contract2")
                + paramsData.get("contract3")
                + paramsData.get("contract4");
    }

    /**
     * True when any input needed for tickets is absent: the FAT, the parsed contract list, any of
     * contract1 to contract4, or counter.
     */
    public static boolean isDataIncomplete(
            BeanFat beanFat,
            BeanContractList beanContractList,
            HashMap<String, String> paramsData) {
        return beanFat == null
                || beanContractList == null
                || TextUtils.isEmpty(paramsData.get("contract1"))
                || TextUtils.isEmpty(paramsData.get("contract2"))
                || TextUtils.isEmpty(paramsData.get("contract3"))
                || TextUtils.isEmpty(paramsData.get("contract4"))
                || TextUtils.isEmpty(paramsData.get("counter"));
    }
}
