/*
 * Turns bank card transaction records into JSON strings and sends them to the card server. Details
 * that fail to send are kept in an encrypted preference so they can be sent later. Records from
 * the card database or from local storage keys pass through parseTransDetails and
 * convertRecordToJson, which add card and issuer details through putCardInfo; such batches then go
 * to a TransDetailsTask on the thread pool. A single new record is instead sent by
 * reportNewTransDetail on a pool thread, which encrypts the batch itself, records a
 * personal-information collection entry with the result, and caches the batch through
 * cacheFailedTransDetails unless the server answers with code 0. The shared instance also sends
 * analytics events about record deletion.
 */
package com.huawei.nfc.carrera.ui.carddetail.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.nfc.carrera.logic.dbmanager.BankCardTransRecord;
import com.huawei.nfc.carrera.logic.dbmanager.CollectedPersonalInfoOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalContent;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalExtra;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalJumpContent;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.request.TransDetailsRequest;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.Util;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.server.task.TransDetailsTask;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.transactionhistory.ui.activity.UnCardTransRecordFilterActivity;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransReportUtil
{
    public static final String TAG = "TransReportUtil";

    public static final String DETAIL_TYPE_REPORT = "00";

    public static final String DETAIL_TYPE_UPLOAD = "01";

    public static final String CLICK_DELETE_TRANS_RECORD_EVENT = "clickDeleteTransRecord";

    public static final String DELETE_TRANS_RECORD_EVENT = "deleteTransRecord";

    /**
     * Volatile so that, with the double-checked locking in getInstance, another thread reading
     * this field sees a fully constructed object.
     */
    public static volatile TransReportUtil instance = null;

    public static final String WALLET_CARD_PREFIX = "零钱卡";

    public static final String RECORD_REPORT_KEY = "record_report_key";

    /**
     * Zero-length array used in this class only as the monitor that guards creation of the
     * instance.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Volatile so a flag written by setNewTransFlag on one thread is visible to readers on other
     * threads.
     */
    public volatile boolean hasNewTrans;

    public static TransReportUtil getInstance()
    {
        // The outer null check skips locking once the instance exists; the inner check under LOCK
        // stops two threads that both saw null from each creating an instance.
        if (null == instance)
        {
            synchronized (LOCK)
            {
                if (null == instance)
                {
                    instance = new TransReportUtil();
                    return instance;
                }
            }
        }
        return instance;
    }

    /**
     * Subclassing keeps List<String> in the generic signature, so Gson can recover the element
     * type that erasure would otherwise lose when the pending cache is read.
     */
    public static class StringToken extends TypeToken<List<String>>
    {

    }

    /**
     * Sends the given records together with every detail still pending in the preference cache as
     * one report-type batch. Newly parsed details come first, then the cached ones; when both are
     * empty nothing is submitted. The cache itself is not cleared here.
     */
    public void reportTransRecords(List<BankCardTransRecord> bankCardTransRecords) {
        List<String> localRecords = loadPendingTransDetails();
        List<String> transDetailList = parseTransDetails(bankCardTransRecords);
        transDetailList.addAll(localRecords);
        if (!Util.isEmpty(transDetailList)) {
            // The task runs on the pool, so the network work stays off the caller's thread.
            ThreadPoolFactory.execute(10010, "TransReportUtil", "TransDetailsTask", new TransDetailsTask(getContext(), transDetailList, DETAIL_TYPE_REPORT));
            return;
        }
    }

    /**
     * Serialises the list to a JSON array, encrypts it and overwrites the whole cached value, so
     * the caller must pass the full list that should remain pending.
     */
    public void savePendingTransDetails(List<String> transRecords) {
        String json = new GsonBuilder().create().toJson(transRecords);
        String encryptData = NFCAesManager.getInstance().encrypt(json);
        UserCenterPreferences.getInstance(getContext()).putString(RECORD_REPORT_KEY, encryptData);
    }

    /**
     * Clears each transaction number from LocalSPTransUtil's store one at a time; a null or empty
     * list does nothing.
     */
    public void removeLocalTransRecords(List<String> transRecords) {
        if (transRecords == null || transRecords.size() == 0) {
            return;
        }
        LogC.printInfo("TransReportUtil", "removeLocalTransRecord data");
        for (String transNo : transRecords) {
            LocalSPTransUtil.getInstance().clearLocalTransRecords(getContext(), transNo);
        }
    }

    /**
     * Deletes the entire pending-detail entry at once, not only the details that were just sent.
     */
    public void clearReportedRecords() {
        UserCenterPreferences.getInstance(getContext()).remove(RECORD_REPORT_KEY);
    }

    /**
     * Synchronized because it reads, appends and rewrites the cache; without it, two failures
     * saving at the same moment through this instance could each overwrite the other's additions.
     * With an empty cache the new list is stored as is; otherwise it is appended after the cached
     * details.
     */
    public synchronized void cacheFailedTransDetails(List<String> transDetailList) {
        List<String> localRecords = loadPendingTransDetails();
        if (Util.isEmpty(localRecords)) {
            savePendingTransDetails(transDetailList);
        } else {
            localRecords.addAll(transDetailList);
            savePendingTransDetails(localRecords);
        }
    }

    /**
     * Reads the encrypted cache, with an empty string when nothing is stored, then decrypts it and
     * parses the JSON array. When decryption yields null, an empty mutable list is returned.
     */
    public final List<String> loadPendingTransDetails() {
        String transList = UserCenterPreferences.getInstance(getContext()).getString(RECORD_REPORT_KEY, "");
        String pendingTransDetails = NFCAesManager.getInstance().decrypt(transList);
        List<String> transRecords = new ArrayList<>();
        if (pendingTransDetails != null) {
            transRecords = new Gson().fromJson(pendingTransDetails, new StringToken().getType());
        }
        return transRecords;
    }

    /**
     * Looks up every key in LocalSPTransUtil, gathers all matching records and converts them to
     * JSON details. A null or empty key list gives an immutable empty list, so callers must not
     * add to that result.
     */
    public List<String> getLocalTransDetails(List<String> transKeys) {
        if (transKeys != null && transKeys.size() != 0) {
            List<BankCardTransRecord> localRecords = new ArrayList<>();
            for (String transKey : transKeys) {
                localRecords.addAll(LocalSPTransUtil.getInstance().getLocalSPTrans(transKey, "", false));
            }
            LogC.printInfo("TransReportUtil", "TransLocalSave" + localRecords.size());
            return parseTransDetails(localRecords);
        }
        return Collections.emptyList();
    }

    public void reportNewTransRecord(final BankCardTransRecord bankCardTransRecord) {
        // convertRecordToJson returns an empty list only for a null record, so a null record is
        // the case that stops here.
        final List<String> detailList = convertRecordToJson(bankCardTransRecord);
        if (Util.isEmpty(detailList)) {
            return;
        }
        ThreadPoolFactory.execute(10020, "TransReportUtil", "reportNewTransDetail", new WalletRunnable() {
            public void run() {
                TransReportUtil.reportNewTransDetail(detailList);
            }
        });
    }

    /**
     * Builds and sends the request synchronously, which is why reportNewTransRecord runs it on a
     * pool thread. A fresh AES key and IV are made for each call. The pair is wrapped by
     * EncryptionUtil as "0-AES-key:iv" and sent beside the AES/CBC ciphertext of the list's
     * toString form, which joins the JSON strings inside square brackets, separated by a comma and
     * a space.
     */
    public static void reportNewTransDetail(List<String> transDetailList) {
        TransDetailsRequest request = new TransDetailsRequest();
        request.setTerminal(Build.MODEL);
        String aesKey = AES.generateKey();
        String aesIV = AES.generateIv();
        String encodeKeys = EncryptionUtil.encrypt("0-AES-" + aesKey + ":" + aesIV);
        request.setAesKey(encodeKeys);
        request.setHuaweiRsaIndex("0");
        String transReport = AES.encrypt(transDetailList.toString(), aesKey, aesIV, "AES/CBC/PKCS5Padding");
        request.setTransDetails(transReport);
        // Detail type "01" here is the same value as DETAIL_TYPE_UPLOAD.
        request.setTransDetailType("01");
        BankCardServer server = new BankCardServer(BaseCommonContext.getAppContext());
        CardServerBaseResponse response = server.sendCardRequest("report.nfc.transdetails", request, CardServerBaseResponse.class);
        // A missing response is given code -99, so the failure path below both logs it and caches
        // the batch.
        if (response == null) {
            response = new CardServerBaseResponse();
            response.returnCode = -99;
        }
        // The collection entry is written on success and on failure alike, and it carries the
        // result flag.
        getInstance().sendCollectedPersonalInfo(response.returnCode == 0);
        if (response.returnCode != 0) {
            LogC.printInfo("TransReportUtil", "reportNewTransDetail returnCode = " + response.getReturnCode());
            getInstance().cacheFailedTransDetails(transDetailList);
        }
    }

    /**
     * Does nothing without a network connection; otherwise it hands the default executor a
     * TransDetailsTask with no detail list and type "01".
     */
    public void uploadLocalTransDetails() {
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            return;
        }
        LogC.printInfo("TransReportUtil", "start upload local data");
        TransDetailsTask transDetailsTask = new TransDetailsTask(getContext(), null, "01");
        ThreadPoolFactory.executeWith(ThreadPoolFactory.getDefaultExecutor(), 10010, "TransReportUtil", "TransDetailsTask", transDetailsTask);
    }

    /**
     * Concatenates the one-element lists that convertRecordToJson gives, so the result holds one
     * JSON string per non-null record; null records add nothing.
     */
    public final List<String> parseTransDetails(List<BankCardTransRecord> transRecordList)
    {
        List<String> transDetailList = new ArrayList<>();
        if (transRecordList == null || transRecordList.size() == 0) {
            LogC.logError("TransReportUtil", "parseTransDetail", false);
            return transDetailList;
        }
        LogC.logInfo("TransReportUtil", "parseTransDetail size = " + transRecordList.size(), false);

        for (BankCardTransRecord bankCardTransRecord : transRecordList) {
            List<String> detailList = convertRecordToJson(bankCardTransRecord);
            transDetailList.addAll(detailList);
        }
        return transDetailList;
    }

    /**
     * Maps one record to a JSON string holding the amount, discount, numeric currency, merchant,
     * reformatted payment time, token, identifiers, type, order number, push channel, card kind
     * and card info.
     */
    public final List<String> convertRecordToJson(BankCardTransRecord bankCardTransRecord)
    {
        List<String> transDetailList = new ArrayList<>();
        if (bankCardTransRecord == null) {
            return transDetailList;
        }
        String transAmount = bankCardTransRecord.getOriginalAmount();
        String merchantFee = bankCardTransRecord.getAmount();
        String currencyCode = getCurrencyNumber(bankCardTransRecord.getCurrencyCode());
        String merchantName = bankCardTransRecord.getMerchantName();
        // The discount is the original amount minus the charged amount, and unparseable values
        // count as 0. Example: an original of "12.5" and an amount of "10" give 12.5 − 10.0, so
        // the discount is "2.5".
        BigDecimal temp = BigDecimal.valueOf(StringUtil.parseDouble(transAmount, 0.0D))
                .subtract(BigDecimal.valueOf(StringUtil.parseDouble(merchantFee, 0.0D)));
        String discount = null;
        // With no original amount the discount stays null, and org.json's put with a null value
        // leaves the key out of the object.
        if (!StringUtil.isEmptyTrimmed(transAmount, true)) {
            discount = temp.toPlainString();
        }
        String transDate = bankCardTransRecord.getTransDate();
        // The pushed ISO-style time is reparsed and written as local wall time with no zone; a
        // time that cannot be parsed becomes the current time.
        SimpleDateFormat formatParaseDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = formatParaseDate.format(parseDate(transDate));
        String sessionId = bankCardTransRecord.getTransactionIdentifier();
        String cardProdId = bankCardTransRecord.getTokenId();
        JSONObject transJson = new JSONObject();
        try {
            transJson.put("amount", merchantFee);
            transJson.put("discount", discount);
            transJson.put("currencyCode", currencyCode);
            transJson.put("merName", merchantName);
            transJson.put("paymentTime", date);
            transJson.put("tokenId", cardProdId);
            transJson.put("transactionIdentifier", sessionId);
            transJson.put("transactionType", bankCardTransRecord.getTransType());
            transJson.put("orderNo", bankCardTransRecord.getOrderNo());
            transJson.put("pushChnl", bankCardTransRecord.getPushChannel());
            // Card kind is "00" for the device's default card kind and "01" otherwise.
            if (PhoneDeviceUtil.isDefaultCardKind()) {
                transJson.put("cardKind", "00");
            } else {
                transJson.put("cardKind", "01");
            }
            putCardInfo(bankCardTransRecord, transJson);
        } catch (RuntimeException e) {
            LogC.logError("TransReportUtil", "RuntimeException JSONObject error.", false);
        } catch (JSONException e) {
            LogC.logError("TransReportUtil", " JSONException JSONObject error.", false);
        }
        transDetailList.add(transJson.toString());
        return transDetailList;
    }

    /**
     * Adds transCardInfo and cardId only when the record's card reference is found in the card
     * database; otherwise the JSON is left as it was.
     */
    public final void putCardInfo(BankCardTransRecord bankCardTransRecord, JSONObject transJson)
            throws JSONException
    {
        BaseCardInfo info = DBCombinationBankCardManager.getInstance(getContext()).queryCardInfo(bankCardTransRecord.getCardRefId());
        if (info != null)
        {
            String issuerName = "";
            IssuerInfoItem issuerInfo = Router.getInstance(getContext()).getIssuerInfo(info.getIssuerId());
            boolean showWalletCard = false;
            // Naming needs an issuer with a non-empty name; without one, issuerName stays empty
            // and transCardInfo is skipped below.
            if ((issuerInfo != null) && (!TextUtils.isEmpty(issuerInfo.getName())))
            {
                UniCardInfo uniCardInfo = new UniCardInfo();
                uniCardInfo.setBankProductID(info.getBankProductId());
                uniCardInfo.setCardCategory(String.valueOf(info.getCardCategory()));
                uniCardInfo.setName(issuerInfo.getName());
                // The checks run in order, so a card that is both a wallet card and a Huawei card
                // gets the WALLET_CARD_PREFIX form.
                showWalletCard = ConvergenceUtil.isWalletCard(uniCardInfo.getCardCategory(), uniCardInfo.getBankProductID(), uniCardInfo.getType());
                if (showWalletCard) {
                    issuerName = "零钱卡" + " " + issuerInfo.getName();
                } else if (CardGlUtil.isHuaweiCard(uniCardInfo)) {
                    issuerName = getContext().getString(R.string.huaweicard_title) + " " + issuerInfo.getName();
                } else if (UnionPayUtil.isUnionPayCard(info.getCardCategory())) {
                    // A UnionPay name that already begins with the prefix gets a space inserted
                    // after it, so both branches give prefix, space, then name. For example, a
                    // name "XBank" becomes the prefix followed by " XBank".
                    if (issuerInfo.getName().startsWith("零钱卡")) {
                        issuerName = issuerInfo.getName().replace("零钱卡", "零钱卡 ");
                    } else {
                        issuerName = "零钱卡" + " " + issuerInfo.getName();
                    }
                } else {
                    issuerName = issuerInfo.getName();
                }
            }
            String cardTypeName;
            // Card type 3 gets the first label, and every other type gets the second.
            if(info.getCardType() == 3){
                cardTypeName = "信用卡";
            }else {
                cardTypeName = "储蓄卡";
            }
            if ((!TextUtils.isEmpty(info.getLastDigits())) && (!TextUtils.isEmpty(issuerName)))
            {
                // Built as issuer name, then type label, then the last digits inside full-width
                // parentheses.
                String cardInfo = issuerName + cardTypeName + "（" + info.getLastDigits() + "）";
                transJson.put("transCardInfo", cardInfo);
            }
            if (!TextUtils.isEmpty(info.getCardId())) {
                transJson.put("cardId", info.getCardId());
            }
        }
    }

    /**
     * Turns an alphabetic ISO 4217 code into its numeric code, so "USD" becomes "840". Empty,
     * already numeric or unknown codes are returned unchanged.
     */
    public final String getCurrencyNumber(String currencyCode) {
        String currencyNumber = currencyCode;
        if ((!StringUtil.isEmptyTrimmed(currencyCode, true)) && (!StringUtil.isNumeric(currencyCode))) {
            try {
                Currency currency = Currency.getInstance(currencyCode);
                if (currency != null) {
                    currencyNumber = currency.getNumericCode() + "";
                }
            } catch (IllegalArgumentException e) {
                LogC.logError("TransReportUtil", "getCurrencyNumber IllegalArgumentException", false);
            }
        }
        return currencyNumber;
    }

    /**
     * The Z pattern needs a zone like +0800, so the last colon is removed.
     * A time ending "10:20:30+08:00" becomes "10:20:30+0800". A parse failure returns the current
     * time.
     */
    public final Date parseDate(String dateString) {
        Date result = new Date();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        try {
            String dateValue = dateString.replaceAll(":([^:]*)$", "$1");
            result = format.parse(dateValue);
        } catch (ParseException e) {
            LogC.logInfo("TransReportUtil", "getDate Exception.", false);
        }
        return result;
    }

    /**
     * Preference access, card database lookups and string resources in this class go through this
     * shared context.
     */
    public static Context getContext() {
        return BaseCommonContext.getInstance().getContext();
    }

    /**
     * Writes one personal-information collection entry for trading records. Its content links to
     * the transaction filter screen by that screen's canonical class name, and its extra marks the
     * data as sent to the server together with the call's result.
     */
    public void sendCollectedPersonalInfo(boolean isSuccess) {
        Context context = BaseCommonContext.getAppContext().getApplicationContext();
        CollectedPersonalInfoBean infoBean = new CollectedPersonalInfoBean().group(CollectedPersonalInfoConstant.Group.TRADING_INFO.getValue());
        infoBean.type(CollectedPersonalInfoConstant.Type.TRADING_RECORD.getValue()).scene(context.getString(R.string.personal_info_collect_scene_show_trans_record)).purpose(context.getString(R.string.personal_info_collect_purpose_query_trans_record)).content(new CollectedPersonalContent().contentType(2).data(new CollectedPersonalJumpContent().linkName(context.getString(R.string.personal_info_collect_linkname_trans_record_bankcard)).linkType(1).linkUrl(UnCardTransRecordFilterActivity.class.getCanonicalName())));
        infoBean.extra(new CollectedPersonalExtra().transferToServer(true).resultOfServerInterface(isSuccess));
        CollectedPersonalInfoOperator.getInstance().insertData(infoBean);
    }

    /**
     * Report trans record event
     */
    public void recordReportResult(boolean isSuccess) {
        // Delegates to sendCollectedPersonalInfo with the same flag.
        sendCollectedPersonalInfo(isSuccess);
    }

    /** Set when a pushed transaction is new to this device. */
    public void setNewTransFlag(boolean hasNewTrans) {
        this.hasNewTrans = hasNewTrans;
    }

    public void reportTransRecordEvent(String eventName, String orderType) {
        // LinkedHashMap keeps event_id ahead of order_type in the reported map.
        LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
        eventMap.put("event_id", eventName);
        eventMap.put("order_type", orderType);
        WalletHiAnalytics.reportEvent(0, eventName, eventMap);
    }

    /**
     * Report delete trans record with hi analytics
     */
    public void reportDeleteTransRecord(String result, String resultDesc, String orderType) {
        // The event name is always DELETE_TRANS_RECORD_EVENT; the result, description and order
        // type are passed through unchanged.
        LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
        eventMap.put("event_id", DELETE_TRANS_RECORD_EVENT);
        eventMap.put("event_result", result);
        eventMap.put("event_result_des", resultDesc);
        eventMap.put("order_type", orderType);
        WalletHiAnalytics.reportEventResult(0, DELETE_TRANS_RECORD_EVENT, eventMap);
    }

    /**
     * saveFailedTrans, removeUploadedTrans, clearTrans and buildReportTrans are thin aliases over
     * the cache and local-record methods above, so their behaviour follows those methods exactly.
     */
    public void saveFailedTrans(List<String> transDetailList) {
        cacheFailedTransDetails(transDetailList);
    }

    public void removeUploadedTrans(List<String> transRecords) {
        removeLocalTransRecords(transRecords);
    }

    public void clearTrans() {
        clearReportedRecords();
    }

    public List<String> buildReportTrans(List<String> transKeys) {
        return getLocalTransDetails(transKeys);
    }
}
