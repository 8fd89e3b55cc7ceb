/*
 * Handles transaction pushes for payment cards. It fills in a missing token id before reporting
 * pay results, reports the pay type and swipe QR code outcome to analytics and the server, and
 * fetches transaction detail through TransactionMsgDetailManager. A single, lazily created
 * instance also keeps pushes waiting to be shown or rejected, keyed by card ref id and transaction
 * identifier, with latestKeys pointing at each card's newest entry. saveMessage fills both maps,
 * clearCache prunes a card's older entries, getMessage reads the newest, and removeMessage drops a
 * message along with any latest key it leaves dangling.
 */
package com.huawei.nfc.carrera.lifecycle.push.manager;

import android.os.Build;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.huawei.nfc.carrera.lifecycle.push.data.PushTransactionMessage;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.util.HiServerUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.ReportForSwipeQrCodeResultBean;
import com.huawei.wallet.bankcard.report.QrCodeReportUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.TransactionMsgDetailManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;

public class PushTransactionMessageManager {
    public static final String TAG;
    public static final String RESULT_SUCCESS = "0";
    public static final String SWIPE_QR_CODE_TYPE = "03";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile PushTransactionMessageManager instance;
    /**
     * Empty array used only as the monitor for creating the singleton.
     */
    public static final byte[] LOCK = new byte[0];

    static {
        TAG = "PushTransactionMessageManager";
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating
     * separate instances.
     */
    public static PushTransactionMessageManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PushTransactionMessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * str is passed through unchanged as the show flag that the log line labels isShow; the shared
     * detail manager's log prefix is set before each request.
     */
    public static void getTransactionDetail(PushTransactionMessage pushTransactionMessage, String str) {
        LogC.infoWithFlag(TAG, "getTransactionDetail isShow = " + str, false);
        TransactionMsgDetailManager.getInstance().setLogPrefix(TAG);
        TransactionMsgDetailManager.getInstance().getTransactionDetail(BaseCommonContext.getContext(), pushTransactionMessage, str);
    }

    public static void reportSwipePayType(String str) {
        BaseCardInfo cardInfoByDpanDigest = WalletCardInfoManagerUtil.getCardInfoByDpanDigest(BaseCommonContext.getContext(), str);
        if (cardInfoByDpanDigest != null) {
            // A card whose nickname is exactly "1" reports the pay type stored under
            // payqrcode_paytype (empty if unset); any other card reports "BANKCARD". An unknown
            // dpan digest reports nothing.
            boolean equals = TextUtils.equals(cardInfoByDpanDigest.getCardNickname(), "1");
            String string = NFCPreferences.getInstance(BaseCommonContext.getContext()).getString("payqrcode_paytype", "");
            NfcHianalyticsUtil.reportPaychangeCardAndCodePayType(BaseCommonContext.getContext(), "PayQRCode_swipePayType", equals ? string : "BANKCARD", equals);
        }
    }

    public static void handleTransactionMessage(PushTransactionMessage pushTransactionMessage) {
        String tokenId = pushTransactionMessage.getTokenId();
        String fromSource = BankCardCommonUtil.getFromSource(pushTransactionMessage);
        String cdhdConvRt = pushTransactionMessage.getCdhdConvRt();
        // On a supported device, a push with no token id gets cdhdConvRt copied into it, and that
        // value is used for the issuer lookup, so the async report sees the filled-in token id.
        if (!CommonUtil.isDeviceUnsupported() && TextUtils.isEmpty(tokenId)) {
            pushTransactionMessage.setTokenId(cdhdConvRt);
            tokenId = cdhdConvRt;
            LogC.info(TAG, "handleTransactionMessage refId = tokenId ");
        }
        QrCodeReportUtil.reportPayResultAsync(pushTransactionMessage, "", false, BankCardCommonUtil.getIssuerId(BaseCommonContext.getContext(), tokenId), fromSource);
    }

    public static void reportSwipeQrCodeResult(String str, String str2, String str3, PushTransactionMessage pushTransactionMessage) {
        // Reports only when the swipe-activity flag is stored as true and the message type is
        // "03", the same value as SWIPE_QR_CODE_TYPE; anything else is ignored.
        if (NFCPreferences.getInstance(BaseCommonContext.getContext()).getBoolean("isFromSwipeActivity", false) && "03".equals(str)) {
            ReportForSwipeQrCodeResultBean reportForSwipeQrCodeResultBean = new ReportForSwipeQrCodeResultBean();
            reportForSwipeQrCodeResultBean.setDpanDigest(str2);
            BaseCardInfo cardInfoByDpanDigest = WalletCardInfoManagerUtil.getCardInfoByDpanDigest(BaseCommonContext.getContext(), str2);
            if (cardInfoByDpanDigest != null) {
                // The card group is turned into text by string concatenation; an unknown digest
                // sends an empty group rather than skipping the report.
                reportForSwipeQrCodeResultBean.setCardGroup(cardInfoByDpanDigest.getCardGroup() + "");
            } else {
                reportForSwipeQrCodeResultBean.setCardGroup("");
            }
            reportForSwipeQrCodeResultBean.setDeviceModel(Build.MODEL);
            reportForSwipeQrCodeResultBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
            // Result "0" is described as success; any other code sends the push's EMV QR code
            // string as the description.
            if (RESULT_SUCCESS.equals(str3)) {
                reportForSwipeQrCodeResultBean.setResultDesc("success");
            } else {
                reportForSwipeQrCodeResultBean.setResultDesc(pushTransactionMessage.getEmvQrCode());
            }
            reportForSwipeQrCodeResultBean.setResultCode(str3);
            reportForSwipeQrCodeResultBean.setUserId(AccountManager.getInstance().getUserId(BaseCommonContext.getContext()));
            HiServerUtil.reportSwipeQrCodePayResult(BaseCommonContext.getContext(), reportForSwipeQrCodeResultBean);
        }
    }

    /** Server pushes stored until they are shown or rejected, by card and transaction. */
    public final Map<String, PushTransactionMessage> waitingMessages = new ConcurrentHashMap<>();

    /** The key of the push saved last for each card. */
    public final Map<String, String> latestKeys = new ConcurrentHashMap<>();

    /**
     * Builds "cardRefId|transactionIdentifier"; clearCache relies on this prefix form to find a
     * card's entries.
     */
    public static String keyOf(String cardRefId, PushTransactionMessage message) {
        return cardRefId + "|" + message.getTransactionIdentifier();
    }

    /** Stores a server push of the card before it is checked. */
    public synchronized void saveMessage(String messageType, String cardRefId, String transStatus, PushTransactionMessage message) {
        LogC.infoWithFlag(TAG, "saveMessage type " + messageType + ", status " + transStatus, false);
        // Saving again with the same card and transaction replaces the stored push, and the card's
        // latest key always moves to this entry.
        String key = keyOf(cardRefId, message);
        waitingMessages.put(key, message);
        latestKeys.put(cardRefId, key);
    }

    /** Drops the card's earlier stored pushes; the one saved last stays. */
    public synchronized void clearCache(String cardRefId) {
        // Example: saving T1 and then T2 for card C leaves latest = "C|T2", so the loop removes
        // "C|T1" and keeps "C|T2". Removing while iterating a ConcurrentHashMap key set does not
        // throw. If the card has no latest key, every entry with its prefix is removed.
        String latest = latestKeys.get(cardRefId);
        for (String key : waitingMessages.keySet()) {
            if (key.startsWith(cardRefId + "|") && !key.equals(latest)) {
                waitingMessages.remove(key);
            }
        }
    }

    /** The push was shown or rejected: it is no longer stored. */
    public void removeMessage(PushTransactionMessage message) {
        // Removes one entry whose value equals the message, under whatever key. Any latest key
        // that now points to no stored entry is then dropped, so getMessage returns null for that
        // card until another save.
        waitingMessages.values().remove(message);
        latestKeys.values().removeIf(key -> !waitingMessages.containsKey(key));
    }

    /**
     * Returns only the card's newest push; older entries left because clearCache was not called
     * are not reachable here. Gives null when the card has none.
     */
    public PushTransactionMessage getMessage(String cardRefId) {
        String key = latestKeys.get(cardRefId);
        return key == null ? null : waitingMessages.get(key);
    }

    /** Reports the push's outcome (resultCode "0" success) as a swipe QR code result of its card. */
    public void reportResult(PushTransactionMessage message, String resultCode) {
        // The card is looked up by the message's ref id, and an empty dpan digest is passed when
        // it is not found; whether anything is sent still depends on reportSwipeQrCodeResult's
        // flag and type checks.
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getCardInfoByRefId(BaseCommonContext.getContext(), message.getRefId());
        reportSwipeQrCodeResult(message.getMessageType(), cardInfo == null ? "" : cardInfo.getDpanDigest(), resultCode, message);
    }
}
