/*
 * Checks whether an exhibition-ticket card has expired or been revoked and, if so, marks it in the
 * TA store and deletes it; it also has helpers that create CPU and MIFARE cards for such tickets.
 * It extends WhiteCardOperator, so setCardBean must be called first: startTicketCheck and
 * handleInvalidTicket read the AID from cardBean, and createCpuCard relies on the serialNumber and
 * passId copied from it. startTicketCheck reads the card from the TA store and runs
 * checkTicketValid on a pool thread. That method combines isTicketExpired (TA status, or server
 * time against the pass end time) with isInvalidReason, and on either hit handleInvalidTicket
 * chooses CPU or MIFARE deletion from the pass's nfcCardType.
 */
package com.huawei.wallet.accesscard.business.whitecard.logic;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.impl.ServerAccessServiceImpl;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.ServerAccessGetSystemTimeResponse;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.accesscard.logic.AccessCardOperateLogic;
import com.huawei.wallet.accesscard.logic.model.AccessCardInfo;
import com.huawei.wallet.accesscard.logic.task.opencard.AccessCardHandle;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassReportExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.passcommon.business.accesscard.entity.ResultInfo;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.NullifyCardResultCallback;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.DeleteWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Processing logic of ticket exhibition card
 */
public class TicketExhibitionOperator extends WhiteCardOperator {
    public static final String TICKET_TAG = "TicketExhibitionOperator";

    public static final String REASON_CODE_EXPIRED = "2000";

    public static final String REASON_CODE_INVALID = "1000";

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile TicketExhibitionOperator instance;

    /**
     * A zero-length array used only as the monitor in getInstance.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Card data handed to writeCard through getCardData; a blank value is sent as "".
     */
    public String cardData;

    public TicketExhibitionOperator(Context context) {
        super(context);
    }

    /**
     * get instance of TicketExhibitionOperator
     * @return TicketExhibitionOperator
     */
    public static TicketExhibitionOperator getInstance(Context context) {
        // The context is used only on the call that builds the instance; later calls return the
        // existing one whatever context they pass.
        if (instance == null) {
            synchronized (LOCK) {
                // The second check stops two threads that both passed the first check from each
                // building an instance.
                if (instance == null) {
                    instance = new TicketExhibitionOperator(context);
                }
            }
        }
        return instance;
    }

    /**
     * get server time
     * @param context context
     * @return time
     */
    public static long getServerTime(Context context) {
        // Returns the server clock in epoch milliseconds, or -1 when the response, its time
        // string, or its parse with "yyyy-MM-dd HH:mm:ss" is missing; callers read -1 as unknown.
        ServerAccessGetSystemTimeResponse serverResponse =
                ServerAccessServiceImpl.getOmaService(context, "TransportationCard").getServerSystemTime();
        if (serverResponse == null) {
            LogC.e(TICKET_TAG, "query server time fail=====", false);
            return -1;
        }
        String systemTime = serverResponse.getSystemTime();
        if (StringUtil.isEmpty(systemTime, true)) {
            LogC.e(TICKET_TAG, "query server time fail=====", false);
            return -1;
        }
        LogC.i(TICKET_TAG, "systemTime is " + systemTime, false);
        Date systemTimeDate = TimeUtil.parseDate(systemTime, "yyyy-MM-dd HH:mm:ss");
        if (systemTimeDate == null) {
            return -1;
        }
        return systemTimeDate.getTime();
    }

    /**
     * Judging the reasonCode field value of the ticket. 1000/2000 is unable to open the card
     *
     * @param context     context
     * @param passTypeId  passTypeId
     * @param organizePId organizePId
     * @return true means reasonCode is invalid reason code, false is not
     */
    public static boolean isInvalidReason(Context context, String passTypeId, String organizePId) {
        if (context == null) {
            LogC.i(TICKET_TAG, "passTypeId==null", false);
            return false;
        }

        // Only the pass's "reasonCode" field matters: "1000" or "2000" gives true, and any other
        // value, including null, gives false because equals is called on the constants.
        String reasonCode = WhiteCardUtils.getCommonFieldValueByPassType(passTypeId, organizePId,
                "reasonCode");
        LogC.i(TICKET_TAG, "reasonCode is: " + reasonCode, false);
        return REASON_CODE_EXPIRED.equals(reasonCode) || REASON_CODE_INVALID.equals(reasonCode);
    }

    /**
     * get ticket is expired
     *
     * @param context context
     * @param aid     aid
     * @return true: the ticket was expired, false not
     */
    public static boolean isTicketExpired(Context context, String aid) {
        // Returns false whenever expiry cannot be decided (no TA entry, no server time, no or
        // unparsable end time), so a failed lookup never leads to deletion.
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(aid);
        if (taCardInfo == null) {
            LogC.i(TICKET_TAG, "taCardInfo==null", false);
            return false;
        }

        // TA status 101 counts as expired at once, without a server call; handleInvalidTicket
        // writes this same status.
        if (101 == taCardInfo.getCardStatus()) {
            LogC.i(TICKET_TAG, "CardStatus is expired", false);
            return true;
        }

        //Query server time
        long systemTimeTime = getServerTime(context);
        if (systemTimeTime == -1) {
            return false;
        }

        String passId = taCardInfo.getPassId();
        String passTypeId = taCardInfo.getPassTypeId();

        String endTime = WhiteCardUtils.getCommonFieldValueByPassType(passTypeId, passId,
                "endtime");
        if (StringUtil.isEmpty(endTime, true)) {
            return false;
        }

        LogC.i(TICKET_TAG, "endTime is " + endTime, false);
        Date endTimeDate = TimeUtil.parseDate(endTime, "yyyyMMddHHmmss");
        if (endTimeDate == null) {
            return false;
        }

        // end time shifted back by 8 hours (in milliseconds)
        long endTimeLong = endTimeDate.getTime() - 28800000L;

        // Worked example: with endTimeDate.getTime() = 100,000,000 the threshold is 71,200,000, so
        // a server time of 71,200,001 is expired and 71,200,000 is not.
        if (systemTimeTime > endTimeLong) {
            LogC.i(TICKET_TAG, "Expired=====", false);
            return true;
        }
        return false;
    }

    /**
     * ticket checks, whether the ticket expired
     */
    public void startTicketCheck() {
        // cardBean must already be set through setCardBean; its card number is used as the AID.
        String aid = cardBean.getCardNumber();
        TACardInfo cardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(aid);
        if (cardInfo == null) {
            LogC.i(TICKET_TAG, "taCardInfo==null", false);
            return;
        }
        String passTypeId = cardInfo.getPassTypeId();
        String organizePId = cardInfo.getPassId();

        // Only cards in the "ticket_exhibition" group are checked; others return before any work
        // is queued.
        if (!"ticket_exhibition".equals(cardInfo.getPassGroup())) {
            LogC.i(TICKET_TAG, "passGroup not correct", false);
            return;
        }

        // passTypeId and organizePId come from the TA entry on the calling thread, while the
        // server time query and the field lookups run on the pool thread.
        WalletRunnable runnable = () -> checkTicketValid(aid, passTypeId, organizePId);
        ThreadPoolFactory.executeByType(10010,
                TICKET_TAG, "checkTicketValid", runnable);
    }

    /**
     * check ticket is valid
     *
     * @param aid aid
     * @param passTypeId  passTypeId
     * @param organizePId organizePId
     */
    public final void checkTicketValid(String aid, String passTypeId, String organizePId) {
        // Both checks always run, so the server time is fetched even when the reason code alone
        // would mark the ticket invalid.
        boolean isExpired = isTicketExpired(context, aid);
        boolean isInvalidReason = isInvalidReason(context, passTypeId, organizePId);

        if (isExpired || isInvalidReason) {
            handleInvalidTicket();
        }
    }

    /**
     * Processing invalid tickets, including deleting invalid tickets
     */
    public void handleInvalidTicket() {
        LogC.i(TICKET_TAG, "processInvalidTicket begin", false);
        // The AID is read again from cardBean, not passed in, so cardBean must still refer to the
        // card that was checked.
        String aid = cardBean.getCardNumber();
        if (StringUtil.isEmpty(aid, true)) {
            LogC.e(TICKET_TAG, "processInvalidTicket, aid is empty", false);
            return;
        }
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(aid);
        if (taCardInfo == null) {
            LogC.i(TICKET_TAG, "processInvalidTicket TA info is empty", false);
            return;
        }

        // The TA entry is marked with status 101 before deletion starts and saved only when the
        // status changes, so a repeat call writes nothing; later isTicketExpired calls then return
        // true at once.
        if (101 != taCardInfo.getCardStatus()) {
            LogC.i(TICKET_TAG, "processInvalidTicket modify card status", false);
            taCardInfo.setCardStatus(101);
            WalletTaManager.getOrInitInstance(context).saveCardInfo(taCardInfo);
        }

        String passTypeId = taCardInfo.getPassTypeId();
        String organizePId = taCardInfo.getPassId();

        // nfcCardType comes from the pass data stored for this type and id; only "CPU" and
        // "MIFARE" lead to deletion, and any other value leaves the card marked but not deleted.
        String nfcCardType = WhiteCardUtils.getCommonFieldByInfoKey(
                WhiteCardUtils.queryPassDataInfo(passTypeId, organizePId), "nfcCardType");

        //Delete information based on the processing logic of CPU or M1
        if ("CPU".equals(nfcCardType)) {
            deleteCpuCardInfo(passTypeId, organizePId, aid);
        } else if ("MIFARE".equals(nfcCardType)) {
            deleteMifareCardInfo(taCardInfo, aid);
        } else {
            LogC.i(TICKET_TAG, "NFC card type error", false);
        }
    }

    /**
     * Create CPU card
     *
     * @param serialNumber serialNumber
     * @return true means success, false is not
     */
    public boolean createCpuCard(String serialNumber) {
        // Steps run in order and stop at the first failure: claim on the server, build the
        // parameters, write the card; true only when the write itself succeeds.
        LogC.i(TICKET_TAG, "createCPUCard begin", false);

        if (StringUtil.isEmpty(this.serialNumber, true) || StringUtil.isEmpty(this.passId, true)) {
            LogC.i(TICKET_TAG, "createCPUCard params invalid", false);
            return false;
        }

        // 1.Claim the white card
        PassResponseInfo response = claimWhiteCard();
        int result = response.getPassReturnCode();
        LogC.i(TICKET_TAG, "createCPUCard claimWhiteCard result=" + result, false);
        // Any non-zero pass return code from the claim ends creation before parameters are built.
        if (result != 0) {
            return false;
        }

        // 2.Request to create parameters
        String parameter = prepareCardParams(serialNumber);
        if (StringUtil.isEmpty(parameter, true)) {
            LogC.i(TICKET_TAG, "createCPUCard fail, parameter is null" + result, false);
            return false;
        }
        // 3.Call writeCard Write card parameters
        boolean writeResult = writeCard(parameter, getCardData());
        LogC.i(TICKET_TAG, "createCPUCard writeCard result=" + writeResult, false);
        return writeResult;
    }

    /**
     * prepare Card Params
     *
     * @param aid aid
     * @return card params
     */
    public final String prepareCardParams(String aid) {
        LogC.i(TICKET_TAG, "createCPUCard prepareCardParams begin", false);
        // Assemble parameters according to the realization of different cards
        return "";
    }

    /**
     * get Card Data
     * @return card data
     */
    public String getCardData() {
        // Null or blank cardData is returned as "", so writeCard never receives null for this
        // argument.
        if (StringUtil.isEmpty(cardData, true)) {
            return "";
        } else {
            return cardData;
        }
    }

    /**
     * delete Cpu Card Info
     *
     * @param passTypeId  passTypeId
     * @param organizePId organizePId
     * @param aid         aid
     */
    public final void deleteCpuCardInfo(String passTypeId, String organizePId, String aid) {
        LogC.i(TICKET_TAG, "deleteCpuNfcInfo begin", false);
        // Applet and TA removal runs on the pool thread; the caller returns at once and sees no
        // result.
        WalletRunnable runnable = () -> deleteInvalidTicketApplet(passTypeId, organizePId, aid);
        ThreadPoolFactory.executeByType(10010,
                TICKET_TAG, "deleteCpuNfcInfo", runnable);
    }

    /**
     * Deletes the ticket's applet and TA entry through DeleteWhiteCardOperator and only logs the
     * outcome.
     */
    public final void deleteInvalidTicketApplet(String passTypeId, String organizePId, String aid) {
        LogC.i(TICKET_TAG, "processInvalidTicket delete applet and ta begin", false);
        DeleteWhiteCardOperator deleteWhiteCardOperator = new DeleteWhiteCardOperator(context, null);
        int whiteCardNum = deleteWhiteCardOperator.getWhiteCardNum();
        // "DeleteCap" is passed only when exactly one white card is counted; with zero, two or
        // more, the detail code is empty.
        String detailCode = whiteCardNum == 1 ?
                "DeleteCap" : "";
        String deleteType = "USER_OPERATION_DELETE_CARD";
        // The deletion call sits inside this log message, so removing or changing the log line
        // would also remove the deletion.
        LogC.i(TICKET_TAG, "processInvalidTicket deleteWhiteCardAppletAndTA result is "
                + deleteWhiteCardOperator.isWhiteCardAppletAndTaDeleted(passTypeId, organizePId, aid, detailCode, deleteType),
                false);
    }

    public final void deleteMifareCardInfo(TACardInfo tacardInfo, String aid) {
        //delete applet information of M1 card
        LogC.i(TICKET_TAG, "deleteM1NfcInfo begin", false);
        tacardInfo.setNfcInfo("");

        // Deletion goes through AccessCardOperateLogic under the "t_huawei_mjk_m1" key with the
        // application context; the outcome arrives in DeleteCardCallBack, which only logs it.
        AccessCardOperateLogic.getInstance(context.getApplicationContext()).deleteAccessCard(
                "t_huawei_mjk_m1", aid, new DeleteCardCallBack());
    }

    public static class DeleteCardCallBack implements NullifyCardResultCallback {
        /**
         * Private, so only TicketExhibitionOperator creates these callbacks.
         */
        private DeleteCardCallBack() {
        }

        @Override
        public void onNullifyResult(int result) {
            LogC.i(TICKET_TAG, "deleteM1NfcInfo result is " + result, false);
        }
    }

    /**
     * report pass message
     *
     * @param notifyCode notifyCode
     */
    public void reportPassMessage(String passTypeId, String organizePId, int notifyCode) {
        LogC.i(TICKET_TAG, "reportImMsg : ", false);
        List<PassDBInfo> reportDbInfoList = new ArrayList<>();
        // The report covers exactly one pass, named by type and organisation pass id; notifyCode
        // is forwarded with 0 and extra params built on an empty list.
        PassDBInfo dbInfo = new PassDBInfo();
        dbInfo.setPassTypeIdentifier(passTypeId);
        dbInfo.setOrganizationPassId(organizePId);
        reportDbInfoList.add(dbInfo);
        PassReportManager reportManager = new PassReportManager(context);

        PassReportExtraParams extreParams = new PassReportExtraParams(new ArrayList<>());
        reportManager.reportPassByDb(reportDbInfoList, notifyCode, 0, extreParams);
    }

    /**
     * Apply M1 logical cards
     *
     * @param passId passId
     * @param tag    pass type id
     */
    public ResultInfo openMifareCard(String tag, String passId) {
        // The pass's "NfcInfo" JSON supplies the sector data and a fresh random 4-byte UID
        // identifies the card; both are packed into the sector TLV below.
        String nfcInfo = WhiteCardUtils.getCommonFieldByInfoKey(WhiteCardUtils.queryPassDataInfo(tag, passId),
                "NfcInfo");
        Map<Integer, String> logicData = prepareMifareParams(nfcInfo);
        // A new UID is drawn on each call, so opening the same pass twice gives different UIDs.
        String org = generateRandomHexId();

        AccessCardInfo cardInfo = new AccessCardInfo();
        cardInfo.setUid(TlvUtil.hexToBytes(org));
        cardInfo.setSak(TlvUtil.hexToBytes("08"));
        cardInfo.setAtqa(TlvUtil.hexToBytes("0400"));
        cardInfo.setUidLength(4L);
        cardInfo.setCopyCardType((byte) 14);

        cardInfo.setSectorTlv(AccessCardUtils.buildTlv16WithMap(org, logicData));
        LogC.logInfo(TICKET_TAG, "openingBlackCard type: MIFARE card");

        ClaimAccessCardEntity claimCardEntity = new ClaimAccessCardEntity();
        claimCardEntity.setDeviceId(passId);
        claimCardEntity.setApplyId(tag);
        claimCardEntity.setSessionId("ticket_exhibition");
        claimCardEntity.setCardAlias(cardInfo.getCardName() + "|" + cardInfo.getCardId());
        claimCardEntity.setServiceUrl("t_huawei_mjk_m1");
        claimCardEntity.setImageUrl(cardInfo.encodeEfFile(true));
        claimCardEntity.setPassId(passId);
        // Formatting (byte) 14 with "%02X" gives "0E", matching the copy-card type set on cardInfo
        // above.
        claimCardEntity.setStatusText(String.format(Locale.ROOT, "%02X", (byte) 14));

        // claimCardSync returns its result directly, and it is passed back to the caller
        // unchanged.
        ResultInfo claimResultInfo = AccessCardHandle.getInstance().claimCardSync(context, claimCardEntity);
        LogC.logInfo(TICKET_TAG, "openingBlackCard type: MIFARE card,result=" + claimResultInfo.getResultCode());
        return claimResultInfo;
    }

    /**
     * update the TA status of the card of a pass
     *
     * @param passTypeId pass type id
     * @param passId     pass id
     * @param cardStatus new status
     */
    public void updateCardStatus(String passTypeId, String passId, int cardStatus) {
        // The TA entry is found by pass type and pass id but updated by its AID; a missing entry
        // or any exception is only logged, so callers get no failure signal.
        TACardInfo cardInfo = com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy
                .getCardInfo(context, passTypeId, passId);
        if (cardInfo == null) {
            LogC.i(TICKET_TAG, "updateCardStatus, card not in TA", false);
            return;
        }
        try {
            WalletTaManager.getOrInitInstance(context).updateCardStatus(cardInfo.getAid(), cardStatus);
        } catch (Exception e) {
            LogC.e(TICKET_TAG, "updateCardStatus failed", false);
        }
    }

    /**
     * getHexId
     *
     * @return hexId
     */
    public final String generateRandomHexId() {
        SecureRandom random = SecureCommonUtil.getSecureRandom();
        // Four random bytes give eight uppercase hex digits.
        byte[] bytesArray = new byte[4];
        random.nextBytes(bytesArray);
        String hexId = TlvUtil.bytesToHex(bytesArray).toUpperCase(Locale.US);
        // Ids starting with "08" or "88" are redrawn until neither prefix appears; for example
        // bytes 0x88 0x12 0x34 0x56 give "88123456", which is rejected and replaced.
        while ((hexId.startsWith("08")) || ((hexId.startsWith("88")))) {
            random.nextBytes(bytesArray);
            hexId = TlvUtil.bytesToHex(bytesArray).toUpperCase(Locale.US);
        }
        return hexId;
    }

    /**
     * Mifare card assembly parameters
     *
     * @param nfcInfo nfcInfo
     * @return map Data
     */
    public final Map<Integer, String> prepareMifareParams(String nfcInfo) {
        LogC.logInfo(TICKET_TAG, "prepareMifareParams begin");
        Map<Integer, String> paramsMap = new HashMap<>();
        try {
            // nfcInfo must be a JSON array of objects, each with an int "sectorIndex" and a string
            // "sectorInfo".
            JSONArray jsonArray = new JSONArray(nfcInfo);
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                int sectorIndex = jsonObject.getInt("sectorIndex");
                String sectorInfo = jsonObject.getString("sectorInfo");
                String sectInfoTlv = AccessCardUtils.createSectorInfo(sectorIndex, sectorInfo);

                // Keyed by sector index, so a repeated index keeps only its last entry.
                paramsMap.put(sectorIndex, sectInfoTlv);
            }
        } catch (JSONException exp) {
            // Any failure, JSON or otherwise, stops the loop, but the sectors parsed before it are
            // still returned, so a broken string yields a partial or empty map instead of an
            // exception.
            LogC.i(TICKET_TAG, "JSONException", false);
        } catch (Exception exp) {
            LogC.i(TICKET_TAG, "Exception", false);
        }
        return paramsMap;
    }
}
