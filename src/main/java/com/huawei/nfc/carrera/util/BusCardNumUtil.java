/*
 * Finds a transit card's face number (type 1) and logic number (type 2), preferring the copy
 * stored in the wallet TA and falling back to reading the card through the FM service or the
 * traffic applet reader. The lookups by card id go through the issuer record's AID and use it as
 * the TA key. The update methods write numbers read from the card back into the TA and queue a
 * card status report on the thread pool. getAppletCardNum is the shared card read, and an empty
 * map from it means the read failed.
 */
package com.huawei.nfc.carrera.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.appletcardinfo.configdata.ConfigDataManager;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.lostmanager.report.ReportCardStatusTask;
import com.huawei.nfc.carrera.logic.spi.fm.impl.FMServiceImpl;
import com.huawei.nfc.carrera.logic.spi.fm.response.QueryCardInfoResponse;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.function.base.appletcardinfo.TrafficAppletCardInfoReaderAdapter;

import java.util.HashMap;
import java.util.Map;

public final class BusCardNumUtil {
    public static final String FACE_CARD_NO = "faceCardNo";
    public static final String LOGIC_CARD_NO = "logicCardNo";
    /**
     * Values for the type argument. Any other value gives "", but getCardNum and getCardNumForAid
     * still do the card read first.
     */
    public static final int FACE_CARD_TYPE = 1;
    public static final int LOGIC_CARD_TYPE = 2;
    public static final String TAG = "BusCardNumUtil";

    /**
     * Reads both numbers straight from the card. On success the map holds both keys; after a
     * failed read it stays empty, so get() on it returns null. For example, result code 0 with
     * data gives {faceCardNo, logicCardNo}, while result code 3 gives {}.
     */
    public static Map<String, String> getAppletCardNum(Context cxt, String cardId, String aid) {
        Map<String, String> cardNums = new HashMap<>();
        // this product is read through the FM service instead of the applet reader
        if ("P0000012".equals(aid)) {
            QueryCardInfoResponse resp = FMServiceImpl.getInstance(cxt).queryCardInfo(1);
            if (resp.getResultCode() != 0) {
                LogC.error("BusCardNumUtil", "getAppletCardNum by FMServiceImpl apdu fail, resultcode is " + resp.getResultCode(), false);
                return cardNums;
            }
            cardNums.put("faceCardNo", resp.getFaceCardNo());
            cardNums.put("logicCardNo", resp.getLogicCardNo());
        } else {
            AppletCardResult resp2 = TrafficAppletCardInfoReaderAdapter.getInstance(cxt).readCardInfo(cardId, aid, 1);
            // A zero result code is not enough here: the data must also be present before it is
            // cast to CardInfo.
            if (resp2.getResultCode() != 0 || resp2.getData() == null) {
                LogC.error("BusCardNumUtil", "getAppletCardNum by apdu fail, resultcode is " + resp2.getResultCode(), false);
                return cardNums;
            }
            cardNums.put("faceCardNo", ((CardInfo) resp2.getData()).getFaceCardNo());
            cardNums.put("logicCardNo", ((CardInfo) resp2.getData()).getLogicCardNo());
        }
        return cardNums;
    }

    /**
     * Gives only the TA logic number, found through the issuer record's AID, with no fallback to a
     * card read. It returns "" for an empty id, an unknown card or a missing TA entry.
     */
    public static String getCardNo(Context context, String cardId) {
        if (TextUtils.isEmpty(cardId)) {
            return "";
        }
        IssuerInfoItem cardInfo = Router.getCardInfoManager(context).queryIssuerInfo(cardId);
        if (cardInfo != null) {
            LogC.info("BusCardNumUtil", "ReportTransactionPresenter, getCardNo is not null");
            TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).getCard(cardInfo.getAid());
            if (taCardInfo != null) {
                return taCardInfo.getLogicCardNo();
            }
        }
        return "";
    }

    /**
     * CPLC is both the TA key and the card id passed to the card read. A non-empty TA number wins.
     * Otherwise the card is read with the TA entry's product id as the AID, so a failed read
     * returns null rather than "". Without a TA entry the result is "" and no read is done.
     */
    public static String getCardNum(Context context, String CPLC, int type) {
        if (context == null) {
            LogC.error("BusCardNumUtil", "getCardNum context is null", false);
            return "";
        }
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).getCard(CPLC);
        if (taCardInfo == null) {
            return "";
        }
        if (type == 1) {
            String faceCardNo = taCardInfo.getFaceCardNo();
            if (!TextUtils.isEmpty(faceCardNo)) {
                return faceCardNo;
            }
        } else if (type == 2) {
            String logicCardNo = taCardInfo.getLogicCardNo();
            if (!TextUtils.isEmpty(logicCardNo)) {
                return logicCardNo;
            }
        }
        // Reached when the TA entry has no number of the requested type, or when type is neither 1
        // nor 2.
        LogC.warn("BusCardNumUtil", "getCardNum cardInfo for ta card is null type = " + type, false);
        Map<String, String> appletCardNum = getAppletCardNum(context, CPLC, taCardInfo.getProductId());
        if (type == 1) {
            return appletCardNum.get("faceCardNo");
        }
        if (type == 2) {
            return appletCardNum.get("logicCardNo");
        }
        return "";
    }

    /**
     * Stores a logic number in the TA through changeCardPin. It returns false when
     * StringUtil.isEmpty(…, true) holds for either argument, or when the TA reports the card
     * missing or a system error, and true otherwise. Other exceptions propagate.
     */
    public static boolean refreshTALogicCardNumber(String cplc, String logicCardNumber, Context context) {
        boolean ret = true;
        if (com.huawei.wallet.utils.StringUtil.isEmpty(cplc, true) || com.huawei.wallet.utils.StringUtil.isEmpty(logicCardNumber, true)) {
            return false;
        }
        try {
            WalletTaManager.getOrInitInstance(context).changeCardPin(cplc, logicCardNumber);
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogC.error("BusCardNumUtil", "refreshTALogicCardNumber WalletTaException.WalletTaCardNotExistException", false);
            ret = false;
        } catch (WalletTaException.WalletTaSystemErrorException e2) {
            LogC.error("BusCardNumUtil", "refreshTALogicCardNumber WalletTaException.WalletTaSystemErrorException", false);
            ret = false;
        }
        return ret;
    }

    /**
     * Same pattern as refreshTALogicCardNumber, but the number goes to bindCardAccount;
     * updateTACard passes the face number read from the card here.
     */
    public static boolean refreshTACardInfo(String cplc, String accountCardNumber, Context context) {
        boolean ret = true;
        if (com.huawei.wallet.utils.StringUtil.isEmpty(cplc, true) || com.huawei.wallet.utils.StringUtil.isEmpty(accountCardNumber, true)) {
            return false;
        }
        try {
            WalletTaManager.getOrInitInstance(context).bindCardAccount(cplc, accountCardNumber);
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogC.error("BusCardNumUtil", "refreshTACardInfo WalletTaException.WalletTaCardNotExistException", false);
            ret = false;
        } catch (WalletTaException.WalletTaSystemErrorException e2) {
            LogC.error("BusCardNumUtil", "refreshTACardInfo WalletTaException.WalletTaSystemErrorException", false);
            ret = false;
        }
        return ret;
    }

    /**
     * Backfills whichever TA number is empty from a card read, and repairs the issuer case below.
     * It does nothing without a context or a TA entry.
     */
    public static void updateTACard(Context context, String cplc, String aid) {
        if (context == null) {
            LogC.error("BusCardNumUtil", "updateTACard context is null", false);
            return;
        }
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).getCard(cplc);
        if (taCardInfo == null) {
            return;
        }
        String faceCardNo = taCardInfo.getFaceCardNo();
        String logicCardNo = taCardInfo.getLogicCardNo();
        if (TextUtils.isEmpty(faceCardNo) || TextUtils.isEmpty(logicCardNo)) {
            ConfigDataManager.getInstance(context).initConfigData();
            Map<String, String> cardNums = getAppletCardNum(context, cplc, aid);
            String appletFaceNo = cardNums.get("faceCardNo");
            String appletLogicNo = cardNums.get("logicCardNo");
            // Each number is written only if the TA lacked it and the card supplied it, so an
            // existing TA value is never overwritten here.
            if (TextUtils.isEmpty(faceCardNo) && !TextUtils.isEmpty(appletFaceNo)) {
                refreshTACardInfo(cplc, appletFaceNo, context);
            }
            if (TextUtils.isEmpty(logicCardNo) && !TextUtils.isEmpty(appletLogicNo)) {
                refreshTALogicCardNumber(cplc, appletLogicNo, context);
            }
            // The report needs a logic number from the card and a face number already in the TA,
            // so it is queued only when the TA lacked just the logic number. For example, TA face
            // "123", TA logic "" and card logic "456" queue a report with "456" and "123"; a
            // missing TA face number reports nothing.
            if (!(TextUtils.isEmpty(appletLogicNo) || TextUtils.isEmpty(faceCardNo))) {
                ThreadPoolFactory.executeByType(10010, "BusCardNumUtil", "updateTACard", new ReportCardStatusTask(context, cplc, "0", aid, null, appletLogicNo, false, null, taCardInfo.getIssuerId(), faceCardNo));
            }
        } else if ("t_fdw_shanghai".equals(taCardInfo.getIssuerId()) && faceCardNo.equals(logicCardNo)) {
            // a Shanghai card whose logic number equals its face number was stored wrongly
            LogC.error("BusCardNumUtil", "updateTACard shanghai tacard logicNum is error", false);
            // Reached only when both TA numbers are present; the issuer id passed here is already
            // known to be t_fdw_shanghai.
            updateShanghaiCard(taCardInfo.getIssuerId(), context, cplc, aid);
        }
    }

    /**
     * Overwrites the TA logic number with the one read from the card and queues a status report
     * for it. An empty read leaves the TA unchanged and reports nothing. This report task is built
     * without the trailing face number used in updateTACard.
     */
    public static void updateShanghaiCard(String shId, Context context, String cplc, String aid) {
        ConfigDataManager.getInstance(context).initConfigData();
        String logicCardNo = getAppletCardNum(context, cplc, aid).get("logicCardNo");
        if (!TextUtils.isEmpty(logicCardNo)) {
            refreshTALogicCardNumber(cplc, logicCardNo, context);
            ThreadPoolFactory.executeByType(10010, "BusCardNumUtil", "updateSHcard", new ReportCardStatusTask(context, cplc, "0", aid, null, logicCardNo, false, null, shId));
        }
    }

    /**
     * Maps a card id to its issuer record and hands the record's AID to getCardNum as the TA key,
     * returning "" when no record exists. The context must be non-null, since it is used before
     * any check.
     */
    public static String getCardNumOfCard(Context context, String cardId, int type) {
        IssuerInfoItem infoItem = WalletCardInfoDBManager.getInstance(context.getApplicationContext()).getIssuerInfo(cardId);
        if (cardId == null || infoItem == null) {
            return "";
        }
        return getCardNum(context, infoItem.getAid(), type);
    }

    /**
     * Alias of getCardNumOfCard. Unlike the two-argument getCardNo, it goes through getCardNum and
     * can fall back to a card read.
     */
    public static String getCardNumber(Context context, String cardId, int type) {
        return getCardNumOfCard(context, cardId, type);
    }

    /**
     * Same alias as getCardNumber.
     */
    public static String getCardNo(Context context, String cardId, int type) {
        return getCardNumOfCard(context, cardId, type);
    }

    public static String getLogicCardNum(Context context, String cardId) {
        return getCardNumOfCard(context, cardId, LOGIC_CARD_TYPE);
    }

    /**
     * Writes each non-blank number into the TA entry for the card's AID, keeps the stored value
     * for a blank argument, and logs the updateCardInfo result. An unknown card or a missing TA
     * entry changes nothing. It uses the context from BaseCommonContext, not one from the caller.
     */
    public static void setTAInfoCardNumber(String cardId, String faceCardNo, String logicCardNo) {
        IssuerInfoItem issuerInfo = Router.getCardInfoManager(BaseCommonContext.getContext()).queryIssuerInfo(cardId);
        if (issuerInfo == null) {
            return;
        }
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).getCard(issuerInfo.getAid());
        if (taCardInfo != null) {
            if (!com.huawei.wallet.utils.StringUtil.isEmpty(faceCardNo, true)) {
                taCardInfo.setFaceCardNo(faceCardNo);
            }
            if (!com.huawei.wallet.utils.StringUtil.isEmpty(logicCardNo, true)) {
                taCardInfo.setLogicCardNo(logicCardNo);
            }
            LogC.info("BusCardNumUtil", "setTAInfoCardNumber isSuccess = " + WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).updateCardInfo(taCardInfo));
        }
    }

    /**
     * Like getCardNum, but the TA key is cardId and the card read uses the caller's aid, so a
     * missing TA entry still leads to a card read instead of "".
     */
    public static String getCardNumForAid(Context context, String cardId, String aid, int type) {
        if (context == null) {
            LogC.error("BusCardNumUtil", "getCardNum context is null", false);
            return "";
        }
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).getCard(cardId);
        if (taCardInfo != null) {
            if (type == 1) {
                String faceCardNo = taCardInfo.getFaceCardNo();
                if (!TextUtils.isEmpty(faceCardNo)) {
                    return faceCardNo;
                }
            } else if (type == 2) {
                String logicCardNo = taCardInfo.getLogicCardNo();
                if (!TextUtils.isEmpty(logicCardNo)) {
                    return logicCardNo;
                }
            } else {
                LogC.info("BusCardNumUtil", "do nothing");
            }
        }
        LogC.warn("BusCardNumUtil", "getCardNum cardInfo for ta card is null type = " + type, false);
        Map<String, String> appletCardNum = getAppletCardNum(context, cardId, aid);
        if (type == 1) {
            return appletCardNum.get("faceCardNo");
        }
        if (type == 2) {
            return appletCardNum.get("logicCardNo");
        }
        return "";
    }
}
