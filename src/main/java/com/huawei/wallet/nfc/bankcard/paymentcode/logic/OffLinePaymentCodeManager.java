/*
 * Keeps a per-card cache of offline payment codes in encrypted preferences, hands out one code per
 * request and refills the cache from the server when it runs low. The cache is stored under
 * "qrCodeOffLineStr_" plus the card's referenceId. Each record is
 * "code&identifier&expiryMillis&cityCode", and records are joined with "|".
 * saveOffLinePaymentCodeData writes a fresh batch. getLocalPaymentCodeData filters records by
 * remaining time and city. getOffLinePaymentCode, or the apply callback, delivers one code and
 * writes the rest back, so each delivered code is taken out of the cache.
 * checkAndUpdateOfflinePaymentCode runs this refill in the background for the configured pay
 * cards.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.openapi.impl.openservice.util.HwBankOpenServiceUtils;
import com.huawei.pay.model.PayTypeInfo;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.report.QrCodeReportUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.OffLinePaymentCodeCallback;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.CUPPayCodeControlUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.OnlinePaymentCodeUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.PayChangePayTypeInfoManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionpayCodeHianalyticsUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.nfc.bankcard.qrcode.model.QrcodeOpenDataTaskBean;
import com.huawei.wallet.nfc.bankcard.qrcode.reponse.QrcodeOpenResponse;
import com.huawei.wallet.nfc.bankcard.qrcode.task.QrcodeOpenDataTask;
import com.huawei.wallet.nfc.bankcard.qrcode.task.callback.QrCodeApplyCallBack;
import com.huawei.wallet.nonpay.operate.NonPayOperate;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class OffLinePaymentCodeManager {
    public static final String TAG = "OffLinePaymentCodeManager";

    /**
     * These results are passed as the first argument of onPaymentCodeError; RESULT_SUCCESS comes
     * with a code, the others with a null code.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_NO_CODE = 1;
    public static final int RESULT_FAILED = -1;
    /**
     * Used as the threshold when no value has been stored under "offlineQrCodeValidTime". A cached
     * code counts as plentiful only if it has more remaining time than this.
     */
    public static final long DEFAULT_VALID_TIME = 75600000L; //21个小时
    /**
     * This flag is static, so it is shared by every instance. It turns true only after a
     * successful dictionary query, so until then each getOffLinePaymentCode call starts another
     * query.
     */
    public static boolean isValidTimeQueried = false;

    public Context context;

    public OffLinePaymentCodeManager(Context context) {
        this.context = context;
    }

    /**
     * save the remaining offline payment codes
     *
     * @param referenceId referenceId
     * @param qrCodeList  qrCodeList
     */
    public final void updateOffLinePaymentCodeData(String referenceId, List<String> qrCodeList) {
        // The entries are the full stored records, taken from the map keys of
        // getLocalPaymentCodeData, so writing them back keeps the record format intact. The new
        // list replaces the stored string completely.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < qrCodeList.size(); i++) {
            stringBuilder.append(qrCodeList.get(i));
            if (i < qrCodeList.size() - 1) {
                stringBuilder.append('|');
            }
        }
        PaymentCodePreferences.getInstance(context).putString("qrCodeOffLineStr_" + referenceId, NFCAesManager.getInstance()
                .encrypt(stringBuilder.toString()));
        LogC.i(TAG, "OffLinePaymentCodeManager updateOffLinePaymentCodeData code size : " + qrCodeList.size(), false);
    }

    /**
     * get cached offline payment codes
     *
     * @param referenceId referenceId
     * @return code mapped to its remaining valid time in millisecond
     */
    public Map<String, Long> getLocalPaymentCodeMap(String referenceId) {
        return getLocalPaymentCodeData(referenceId, "");
    }

    /**
     * get cached offline payment codes
     *
     * @param referenceId referenceId
     * @return Map<String, Long>
     */
    public Map<String, Long> getLocalPaymentCodeData(String referenceId, String cardList) {
        // There are three kinds of result: null when nothing is stored, decryption gives empty
        // text or an exception escapes; an empty map when records exist but none qualify;
        // otherwise each qualifying record mapped to its remaining milliseconds. HashMap does not
        // keep order, so the "first" code callers take is whichever entry iteration yields first.
        Map<String, Long> map = new HashMap<String, Long>();
        try {
            String localOfflinePaymentCode = PaymentCodePreferences.getInstance(context)
                    .getString("qrCodeOffLineStr_" + referenceId, "");
            if (TextUtils.isEmpty(localOfflinePaymentCode)) {
                return null;
            }
            localOfflinePaymentCode = NFCAesManager.getInstance().decrypt(localOfflinePaymentCode);
            if (TextUtils.isEmpty(localOfflinePaymentCode)) {
                return null;
            }

            String[] paymentCodeDataArray = localOfflinePaymentCode.split("\\|");
            for (int i = 0; i < paymentCodeDataArray.length; i++) {
                String[] paymentCode = paymentCodeDataArray[i].split("&");
                // Records need at least code, identifier and expiry. The city code is the optional
                // fourth field, and a record without it is treated as having city "".
                if (paymentCode.length < 3) {
                    continue;
                }
                try {
                    long validTime = Long.parseLong(paymentCode[2]);
                    String localCityCode = "";
                    if (paymentCode.length >= 4) {
                        localCityCode = paymentCode[3];
                    }
                    long remainTime = validTime - System.currentTimeMillis();
                    // The cardList argument is compared with the stored city code. An empty
                    // cardList keeps every city. Otherwise only an exact match is kept: with
                    // cardList "X", a record stored with "Y" is dropped.
                    boolean isCityCodeSame = !TextUtils.isEmpty(cardList)
                            && !TextUtils.equals(cardList, localCityCode) ? false : true;
                    // A code must have at least 10 minutes (600000 ms) left. Example: an expiry 15
                    // minutes away is kept with remainTime 900000, while one 9 minutes away is
                    // dropped.
                    if (remainTime >= 600000L && isCityCodeSame) {
                        map.put(paymentCodeDataArray[i], remainTime);
                    }
                } catch (NumberFormatException exception) {
                    LogC.i(TAG, "getLocalPaymentCodeData NumberFormatException", false);
                }
            }
            return map;
        } catch (NumberFormatException exception) {
            LogC.e(TAG, "OffLinePaymentCodeManager getLocalPaymentCodeData NumberFormatException", false);
        } catch (Exception e) {
            LogC.e(TAG, "OffLinePaymentCodeManager getLocalPaymentCodeData error", false);
        }
        return null;
    }

    /**
     * get oflineaymentCode
     *
     * @param cardInfo BaseCardInfo
     * @param callback OffLinePaymentCodeCallback
     */
    public void getOffLinePaymentCode(final BaseCardInfo cardInfo, final OffLinePaymentCodeCallback callback) {
        // The valid-time query runs on a background pool and is not awaited, so this call still
        // uses the stored threshold or the default.
        if (!isValidTimeQueried) {
            LogC.i(TAG, "Start to query offlineQrCodeValidTime", false);
            queryOfflineQrCodeValidTime();
        }
        if (cardInfo == null) {
            return;
        }
        Map<String, Long> qrCodeMaps = getLocalPaymentCodeMap(cardInfo.getReferenceId());

        // With no usable cached code, a connected device fetches codes with the caller's callback.
        // An offline device reports RESULT_FAILED with a null code instead.
        if (qrCodeMaps == null || qrCodeMaps.isEmpty()) {
            if (NetworkUtil.isNetworkConnected(context)) {
                applyQrCode(cardInfo, callback);
            } else if (callback != null) {
                callback.onPaymentCodeError(RESULT_FAILED, null, cardInfo);
            }
            return;
        }
        List<String> cachePaymentCodeList = new ArrayList<String>();

        long offlineQrCodeValidTime = NFCPreferences.getInstance(
                context).getLong("offlineQrCodeValidTime", -1L);
        // A stored value of -1 or less, including the missing-key default, falls back to
        // DEFAULT_VALID_TIME.
        if (offlineQrCodeValidTime <= -1L) {
            offlineQrCodeValidTime = DEFAULT_VALID_TIME;
        }
        LogC.i(TAG, "offlineQrCodeValidTime is " + offlineQrCodeValidTime, false);

        int availCodeNum = 0;
        for (Map.Entry<String, Long> entry : qrCodeMaps.entrySet()) {
            cachePaymentCodeList.add(entry.getKey());
            if (entry.getValue() > offlineQrCodeValidTime) {
                availCodeNum++;
            }
        }

        // The refill starts before a cached code is handed out. It uses a null callback, so it
        // runs as a "background" task and does not call back. Example: with the 21 h threshold and
        // codes having 22 h, 20 h and 5 h left, only one counts as available, so a refill starts.
        if (availCodeNum < 3) {
            applyQrCode(cardInfo, null);
        }

        // Without a callback, nothing is taken from the cache and the call only reports the cache
        // size. With a callback, the first code is delivered through onPaymentCodeError with
        // RESULT_SUCCESS.
        if (callback == null) {
            QrCodeReportUtil.reportCardEventSuccess(cardInfo, "get code success, callback is null " + cachePaymentCodeList.size(), false);
        } else {
            UnionpayCodeHianalyticsUtil.addFirstFlag(cardInfo.getReferenceId(), "3");
            callback.onPaymentCodeError(RESULT_SUCCESS, cachePaymentCodeList.get(0), cardInfo);
            LogC.i(TAG, "OffLinePaymentCodeManager getOffLinePaymentCode code size : " + cachePaymentCodeList.size(), false);
            QrCodeReportUtil.reportCardEventSuccess(cardInfo, "get code success, cache code size : " + cachePaymentCodeList.size(), true);

            // Writing back every code except the delivered one makes sure the same code is not
            // handed out again. Records dropped by the time or city filter are also removed from
            // storage here.
            cachePaymentCodeList.remove(0);
            List<String> updateData = new ArrayList<>();
            updateData.addAll(cachePaymentCodeList);
            updateOffLinePaymentCodeData(cardInfo.getReferenceId(), updateData);
        }
    }

    /**
     * get paymentCode
     *
     * @param cardInfo BaseCardInfo
     * @param callback OffLinePaymentCodeCallback
     */
    public final void applyQrCode(final BaseCardInfo cardInfo, final OffLinePaymentCodeCallback callback) {
        if (cardInfo == null) {
            return;
        }

        // Each request asks the server for 10 codes for this card.
        QrcodeOpenDataTaskBean bean = new QrcodeOpenDataTaskBean();
        bean.setCardInfo(cardInfo);
        bean.setTaskId("2");
        bean.setAuthCode("2");
        bean.setCodeNumber(10);

        // A null callback marks the task as a "background" refresh; a caller waiting for a code
        // marks it as "user".
        String taskRefreshType = "user";
        if (callback == null) {
            taskRefreshType = "background";
        }

        QrcodeOpenDataTask task = new QrcodeOpenDataTask(context, bean, taskRefreshType, new QrCodeApplyCallBack() {
            @Override
            public void onResult(int returnCode, QrcodeOpenResponse response) {
                LogC.i(TAG, "OffLinePaymentCodeManager applyUnionPayQrCode returnCode : " + returnCode, false);
                if (returnCode == RESULT_SUCCESS && response != null) {
                    // A successful reply with no codes leaves the cache as it was and reports
                    // RESULT_NO_CODE to a waiting callback.
                    if (response.getQrcodeList() == null || response.getQrcodeList().size() <= 0) {
                        if (callback != null) {
                            callback.onPaymentCodeError(RESULT_NO_CODE, null, cardInfo);
                        }
                        return;
                    }

                    // Saving replaces the card's whole cache with the new batch. The batch is then
                    // read back through the same 10-minute filter, so a batch that is already near
                    // expiry can still end in RESULT_NO_CODE.
                    saveOffLinePaymentCodeData(cardInfo.getReferenceId(), response);
                    if (callback != null) {
                        // getLocalPaymentCodeMap passes an empty city, so codes just saved with
                        // the current city code are not filtered by city here.
                        Map<String, Long> qrCodeMaps = getLocalPaymentCodeMap(cardInfo.getReferenceId());
                        if (qrCodeMaps == null || qrCodeMaps.isEmpty()) {
                            callback.onPaymentCodeError(RESULT_NO_CODE, null, cardInfo);
                            return;
                        }

                        List<String> cachePaymentCodeList = new ArrayList<String>();
                        for (Map.Entry<String, Long> entry : qrCodeMaps.entrySet()) {
                            cachePaymentCodeList.add(entry.getKey());
                        }

                        UnionpayCodeHianalyticsUtil.addFirstFlag(cardInfo.getReferenceId(), "4");
                        callback.onPaymentCodeError(RESULT_SUCCESS, cachePaymentCodeList.get(0), cardInfo);
                        QrCodeReportUtil.reportCardEventSuccess(cardInfo, "get code success, cache code size : " + cachePaymentCodeList.size(), true);
                        cachePaymentCodeList.remove(0);
                        List<String> updateData = new ArrayList<>();
                        updateData.addAll(cachePaymentCodeList);
                        updateOffLinePaymentCodeData(cardInfo.getReferenceId(), updateData);
                    } else {
                        QrCodeReportUtil.reportCardEventSuccess(cardInfo, "get code success, callback is null", false);
                    }
                } else {
                    // A non-success return code, or a null response, goes to onCodeRefreshed with
                    // a null AID. onError passes the failing AID instead.
                    if (callback != null) {
                        callback.onCodeRefreshed(null, cardInfo);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorCodeString, String failAid) {
                LogC.i(TAG, "OffLinePaymentCodeManager qrCodeApplyFailed returnCode:"
                        + errorCode + " value:" + errorCodeString + " failAid:" + failAid, false);
                if (callback != null) {
                    callback.onCodeRefreshed(failAid, cardInfo);
                }
            }
        });
        // The task runs on the shared thread pool, so the QrCodeApplyCallBack methods run only
        // after this method has returned.
        ThreadPoolFactory.executeByType(10010, TAG, "applyUnionPayQrCode", task);
    }

    /**
     * check one update offline qr code
     *
     * @param transName TransName
     */
    public void updateOfflineCodeIfUsing(final String transName) {
        // A refresh runs only while a QR code is in use. On phones that are not Huawei Pay phones,
        // the non-pay card list is refreshed first, and the code update starts from its callback
        // whatever error code that callback gets.
        boolean isUsingQrCode = UsingQrCodeUtil.isUsingQrCode();
        LogC.i(TAG, "OffLinePaymentCodeManager isUsingQrCode " + isUsingQrCode, false);
        if (!isUsingQrCode) {
            return;
        }
        boolean isOEM = CommonUtil.isHuaweiPayPhone();
        if (!isOEM) {
            NonPayOperate.updateNonPayCardList(context, errorCode -> updateOfflineCodeAsync(transName));
        } else {
            updateOfflineCodeAsync(transName);
        }
    }

    /**
     * updateOfflineCodeAsync
     *
     * @param transName TransName
     */
    public final void updateOfflineCodeAsync(final String transName) {
        ThreadPoolFactory.executeByType(10010, TAG, "updateOfflinePaymentCode", new Runnable() {
            @Override
            public void run() {
                checkAndUpdateOfflinePaymentCode(transName);
            }
        });
    }

    /**
     * check app pay card, update offline qr code
     *
     * @param transName TransName
     */
    public final void checkAndUpdateOfflinePaymentCode(String transName) {
        LogC.i(TAG, "OffLinePaymentCodeManager start checkAndUpdateOfflinePaymentCode", false);

        // Devices that report no NFC support level skip the refresh and send no seed-time report.
        boolean supportNfc = com.huawei.nfc.carrera.util.nfc.NfcUtil.getNfcSupportLevel(context) > 0;
        if (!supportNfc) {
            return;
        }

        // Two pay-card codes are read from FinancialRouter and resolved to cards. A code that is
        // missing or not in an accepted status resolves to null and is skipped.
        String defaultCardCode = FinancialRouter.getInstance(context).getPayCardCode(context, 0);
        String payChangeCardCode = FinancialRouter.getInstance(context).getPayCardCode(context, 1);

        BaseCardInfo defaultcard = getCardInfoById(defaultCardCode);

        BaseCardInfo payChangeCard = getCardInfoById(payChangeCardCode);
        if (defaultcard != null) {
            // A null callback refills this card's cache if needed but does not take a code from
            // it.
            getOffLinePaymentCode(defaultcard, null);
            PaymentQrCodeManager.addReportSeedTimeForCard(context, defaultcard, false, transName, System.currentTimeMillis());
        }
        if (payChangeCard != null) {
            getOffLinePaymentCode(payChangeCard, null);
            PayChangePayTypeInfoManager.getInstance().setCardInfo(payChangeCard);
            List<PayTypeInfo> payTypeInfoList = PayChangePayTypeInfoManager.getInstance().getCachedPayTypeInfoList();
            // Pay type info is refreshed only when nothing is cached for the pay-change card.
            if (payTypeInfoList == null || payTypeInfoList.isEmpty()) {
                PayChangePayTypeInfoManager.getInstance().refreshPayTypeInfo();
            }
            PaymentQrCodeManager.addReportSeedTimeForCard(context, payChangeCard, false, transName, System.currentTimeMillis());
        }
        boolean isOEM = CommonUtil.isHuaweiPayPhone();
        if (isOEM) {
            BaseCardInfo openQrcodeCard = getDefaultOpenUpCard();
            if (openQrcodeCard != null) {
                // When the TA default card is the same card as the default pay card, it is not
                // refilled twice. Seed times are still reported before the early return.
                if (defaultcard != null && defaultcard.getReferenceId().equals(openQrcodeCard.getReferenceId())) {
                    PaymentQrCodeManager.reportSeedTimes();
                    return;
                }
                getOffLinePaymentCode(openQrcodeCard, null);
                PaymentQrCodeManager.addReportSeedTimeForCard(context, openQrcodeCard, false, transName, System.currentTimeMillis());
            }
        }
        PaymentQrCodeManager.reportSeedTimes();
    }

    /**
     * get default open up card
     *
     * @return return default card or null
     */
    public final BaseCardInfo getDefaultOpenUpCard() {
        BaseCardInfo defaultCard = WalletTaManager.getOrInitInstance(context).getDefaultCard();
        if (defaultCard == null) {
            LogC.i(TAG, "offLinePaymentCodeManager defaultCard is null or is not support open qrCode card", false);
        } else {
            LogC.i(TAG, "offLinePaymentCodeManager DefaultCard cardGroupType:" + defaultCard.getCardGroup() + ",isOpenUpCode:"
                    + defaultCard.isSwipeable(), false);
            // The TA default card is accepted only with card group 1, card status 2 and approval
            // from CUPPayCodeControlUtil. Otherwise the method returns null.
            if (1 == defaultCard.getCardGroup()
                    && defaultCard.getCardStatus() == 2
                    && CUPPayCodeControlUtil.isCardSupportedForQrCode(defaultCard)) {
                return defaultCard;
            }
        }
        return null;
    }

    /**
     * get card by CardCode
     *
     * @param cardCode card code
     * @return card info
     */
    public final BaseCardInfo getCardInfoById(String cardCode) {
        if (!TextUtils.isEmpty(cardCode)) {
            BaseCardInfo card = null;
            // The lookup and the accepted states depend on the phone type. The TA lookup requires
            // card status 2, while the bank-card lookup requires card group 1 and status 0. An
            // empty card code returns null.
            if (CommonUtil.isHuaweiPayPhone()) {
                card = WalletTaManager.getOrInitInstance(context).queryCardByAid(cardCode);
                if (card != null && card.getCardStatus() == 2) {
                    return card;
                }
            } else {
                card = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).queryCardByAid(cardCode);
                if (card != null && (1 == card.getCardGroup()
                        && card.getCardStatus() == 0)) {
                    return card;
                }
            }
        }
        return null;
    }

    /**
     * get saveOffLinePaymentCodeData
     *
     * @param referenceId referenceId
     * @param response    QrcodeOpenResponse
     */
    public void saveOffLinePaymentCodeData(String referenceId, QrcodeOpenResponse response) {
        try {
            List<String> codeList = response.getQrcodeList();
            // The identifiers are read from a JSON array by the same index as the codes. If the
            // array is shorter, JSONException is thrown and nothing is written.
            JSONArray identifierJsonArray = new JSONArray(response.getTransactionIdentifier());
            StringBuilder stringBuilder = new StringBuilder();

            // qrValidTime is read as seconds, and every code in the batch shares one expiry.
            // Example: "86400" gives now + 86,400,000 ms, which is 24 hours.
            long validTime = System.currentTimeMillis() + Long.parseLong(response.getQrValidTime()) * 1000L;
            for (int i = 0; i < codeList.size(); i++) {
                // The current city code is stored as the fourth field and is later compared with
                // the cardList argument when the cache is read.
                stringBuilder.append(codeList.get(i) + "&" + ((String) identifierJsonArray.get(i)) + "&" + validTime + "&"
                        + OnlinePaymentCodeUtil.getCurrentCityCode());
                if (i < codeList.size() - 1) {
                    stringBuilder.append('|');
                }
            }
            // The write happens only after every record has been built, so any caught failure
            // leaves the previous cache unchanged.
            PaymentCodePreferences.getInstance(context).putString("qrCodeOffLineStr_" + referenceId, NFCAesManager.getInstance()
                    .encrypt(stringBuilder.toString()));
            LogC.i(TAG, "OffLinePaymentCodeManager saveOffLinePaymentCodeData success", false);
        } catch (JSONException JSONE) {
            LogC.e(TAG, "OffLinePaymentCodeManager saveOffLinePaymentCodeData error JSONException", false);
        } catch (NumberFormatException exception) {
            LogC.e(TAG, "OffLinePaymentCodeManager saveOffLinePaymentCodeData error NumberFormatException", false);
        } catch (Exception e) {
            LogC.e(TAG, "OffLinePaymentCodeManager saveOffLinePaymentCodeData error", false);
        }
    }

    public final void queryOfflineQrCodeValidTime() {
        ThreadPoolFactory.executeByType(10010, TAG, "updateOffLineToken", new Runnable() {
            @Override
            public void run() {
                QueryDicsRequset request = new QueryDicsRequset();
                request.setDicName("QrCodeDics");
                request.setItemName("offlineQrCodeValidTime");
                BankCardServer server = new BankCardServer(context);
                QueryDicsResponse queryDicsResponse = server.queryDics(request);
                // A successful reply sets the shared flag even if no item matches, and that stops
                // further queries. Matching values are parsed as longs and stored; they are
                // compared with remaining time in milliseconds.
                if (queryDicsResponse != null && queryDicsResponse.returnCode == 0) {
                    LogC.i(TAG, "Query offlineQrCodeValidTime successfully.", false);
                    isValidTimeQueried = true;
                    if (queryDicsResponse.dicItems.size() > 0) {
                        for (DicItem dicItem : queryDicsResponse.dicItems) {
                            if ("offlineQrCodeValidTime".equals(dicItem.getParent())) {
                                try {
                                    NFCPreferences.getInstance(context).putLong("offlineQrCodeValidTime", Long.valueOf(dicItem.getValue()));
                                } catch (NumberFormatException numberFormatException) {
                                    // A value that is not a number is logged and the existing
                                    // stored value stays as it is.
                                    LogC.i(TAG, "Illegal value.", false);
                                }
                            }
                        }
                    }
                } else {
                    LogC.i(TAG, "Query offlineQrCodeValidTime failed.", false);
                }
            }
        });
    }
}
