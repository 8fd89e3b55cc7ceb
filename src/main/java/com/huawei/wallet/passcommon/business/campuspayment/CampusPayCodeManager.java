/*
 * Keeps a per-card cache of campus payment QR codes, stored encrypted in preferences under the
 * prefix plus the card's product id, and hands the codes out one at a time. getOfflinePaymentCode
 * reads the cache, gives one entry to the listener, writes the rest back, and starts a background
 * server request when the cache is empty or running low. requestQrCode builds a request on a
 * pooled thread, puts the body's signature into the headers, saves the returned codes with their
 * expiry times, then rereads them through the same expiry filter before delivering one. Each
 * cached entry has the form code&expiryMillis, and entries are joined by "|". queryScanResultAsync
 * is a separate blocking query, run on a pooled thread, that fetches the result after a code has
 * been scanned.
 */
package com.huawei.wallet.passcommon.business.campuspayment;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask.HmsSpServerCreatePayCodeTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask.base.HmsBaseHttpConnTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerCreateAuthCodeRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerCreateAuthCodeBody;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.QRCodeInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.util.UrlUtil;
import com.huawei.wallet.passcommon.business.interaction.server.CmdServer;
import com.huawei.wallet.passcommon.business.whitecard.server.request.RequestScanResultRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.CreateAuthCodeResultResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.RequestScanResultResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.task.RequestScanResultTask;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.storage.sp.CampusPayCodePreferences;
import com.huawei.wallet.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no cache in memory: every read and write goes through preferences and the AES manager, so
 * separate instances for the same context share the same codes.
 */
public class CampusPayCodeManager {
    /**
     * 请求成功，或者有支付码
     */
    public final static int RESULT_SUCCESS = 0;

    /**
     * 其他异常情况
     */
    public final static int RESULT_NO_CODE = 1;

    /**
     * 无网络
     */
    public final static int RESULT_NO_NETWORK = -1;
    /**
     * 最小的二维码有效时间
     */
    public static final long MIN_VALID_DURATION_MS = 60 * 1000;

    /**
     * 最小的二维码次数
     */
    public static final int MIN_REMAINING_COUNT = 3;

    /**
     * 支付码请求类型
     */
    public static final int PAY_CODE_REQUEST_TYPE = 2;
    public static final String TAG = "CampusPayCodeManager";
    public static final String QR_CODE_KEY_PREFIX = "campusQrCodeStr_";
    /**
     * Used for preferences, the network check and building requests; the static queryScanResult
     * cannot reach it and uses BaseCommonContext instead.
     */
    public Context context;

    public CampusPayCodeManager(Context context) {
        this.context = context;
    }

    /**
     * The product id serves both as the request's serial number and as the suffix of the cache
     * key; when it is empty this returns null, which requestQrCode reports through
     * onRequestFailed.
     */
    public final HmsSpServerCreateAuthCodeRequest buildAuthCodeRequest(Context context, String paymentType, CardListItem cardItem) {
        if (TextUtils.isEmpty(cardItem.getProductId())) {
            LogC.info(TAG, "getCreateAuthCodeRequest serialNumber is null");
            return null;
        } else {
            HmsSpServerCreateAuthCodeBody hmsSpServerCreateAuthCodeBody = new HmsSpServerCreateAuthCodeBody(context);
            hmsSpServerCreateAuthCodeBody.setApiKey("HuaweiWallet");
            hmsSpServerCreateAuthCodeBody.setPassTypeIdentifier(cardItem.getWhitePassTypeID());
            hmsSpServerCreateAuthCodeBody.setSerialNumber(cardItem.getProductId());
            hmsSpServerCreateAuthCodeBody.setTimestamp("" + System.currentTimeMillis());
            hmsSpServerCreateAuthCodeBody.setTransId(WhiteCardUtils.generateRequestId());
            hmsSpServerCreateAuthCodeBody.setQrCodeNumber("1");
            // An empty or null type falls back to the payment type stored in preferences for this
            // product.
            if (TextUtils.isEmpty(paymentType)) {
                hmsSpServerCreateAuthCodeBody.setPaymentType(CampusPayCodePreferences.getInstance(context).getPaymentType(cardItem.getProductId()));
            } else {
                hmsSpServerCreateAuthCodeBody.setPaymentType(paymentType);
            }
            HmsSpServerCreateAuthCodeRequest hmsSpServerCreateAuthCodeRequest =
                    new HmsSpServerCreateAuthCodeRequest(context, cardItem.getAid());
            hmsSpServerCreateAuthCodeRequest.setRequestBody(hmsSpServerCreateAuthCodeBody);
            return hmsSpServerCreateAuthCodeRequest;
        }
    }

    /**
     * The shared head parameters are filled in first and the signature fields are appended after
     * them; LinkedHashMap keeps that insertion order.
     */
    public final LinkedHashMap<String, String> buildSignedHeaders(String signature) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap();
        HmsBaseHttpConnTask.setHeadParams(linkedHashMap);
        linkedHashMap.put("sign", signature);
        linkedHashMap.put("signType", "SHA256WithRSA/PSS");
        linkedHashMap.put("signVersion", "0");
        linkedHashMap.put("version", "1");
        return linkedHashMap;
    }

    /**
     * 获取离线码，取到之后返回，并异步请求离线码
     */
    public void getOfflinePaymentCode(CardListItem cardItem, final CampusCardPayCodeCallback listener) {
        if (cardItem == null) {
            return;
        }
        Map<String, Long> data = getLocalPaymentCodes(cardItem.getProductId());
        // A null map (nothing stored, or decryption gave nothing) and an empty map (every code
        // expires within a minute) are treated the same: fetch from the server, or report
        // RESULT_NO_NETWORK when offline.
        if (data == null || data.isEmpty()) {
            if (NetworkUtil.isNetworkConnected(context)) {
                requestQrCode(cardItem, null, listener);
            } else {
                if (listener != null) {
                    listener.onPayCodeResult(RESULT_NO_NETWORK, null, cardItem);
                }
            }
        } else {
            // countNum ends equal to data.size().
            List<String> priorityList = new ArrayList<>();
            int countNum = 0;
            for (Map.Entry<String, Long> entry : data.entrySet()) {
                priorityList.add(entry.getKey());
                countNum++;
            }
            // With no listener, no code is taken from the cache; the server request only refreshes
            // it.
            if (listener == null) {
                requestQrCode(cardItem, null, null);
                return;
            }
            // The key handed out is the first in HashMap iteration order, so no order by expiry is
            // implied. It is the whole stored entry, including the "&expiry" part, because
            // getLocalPaymentCodes keys the map by full entries.
            listener.onPayCodeResult(RESULT_SUCCESS, priorityList.get(0), cardItem);
            LogC.debug(TAG, "OffLinePaymentCodeManager getOffLinePaymentCode code size : " + priorityList.size(), false);
            priorityList.remove(0);
            List<String> list = new ArrayList<>();
            list.addAll(priorityList);
            // Writing back the remaining keys also drops entries the filter excluded, such as
            // unparsable ones or those expiring within a minute. If nothing remains, an empty
            // joined string is written.
            saveOfflineQrCodes(cardItem.getProductId(), list);
            // The count is taken before one code is handed out. With 3 valid codes, 2 stay cached
            // and no refill starts; with 2, 1 stays cached and a refill starts. The refill has no
            // listener, so it only updates the cache.
            if (countNum < MIN_REMAINING_COUNT) {
                requestQrCode(cardItem, null, null);
            }
        }
    }

    /**
     * 扫码后调用接口获取业务数据
     */
    public void queryScanResultAsync(final CardListItem cardInfo, final CampusCardNotifyCallback listener) {
        if (cardInfo == null) {
            LogC.info(TAG, "queryPayNotifyData invalid param");
            return;
        }
        // Both checks happen here because queryScanResult calls the listener without a null check.
        if (listener == null) {
            LogC.info(TAG, "queryPayNotifyData callback is null");
            return;
        }

        ThreadPoolFactory.executeByType(10010, TAG, "queryPayNotifyData", new WalletRunnable() {
            @Override
            public void run() {
                queryScanResult(cardInfo, listener);
            }
        });
    }

    /**
     * 封装为同步方法
     */
    public static void queryScanResult(CardListItem cardInfo, CampusCardNotifyCallback listener) {
        // queryScanResult does not check cardInfo or listener for null, so a caller must pass
        // non-null values.
        String serialNumber = cardInfo.getProductId();
        if (TextUtils.isEmpty(serialNumber)) {
            LogC.info(TAG, "queryPayNotifyData serialNumber is null");
            return;
        }
        String url = CmdServer.buildServerUrl(BaseCommonContext.getContext(), "/api/v1/client/queryScanResult",
                "WALLETPASSTRUST", "/app/gateway", true);
        HttpConnTask<RequestScanResultResponse, RequestScanResultRequest> task =
                new RequestScanResultTask(BaseCommonContext.getContext(), url);
        RequestScanResultRequest request = new RequestScanResultRequest();
        request.setPassTypeIdentifier(cardInfo.getWhitePassTypeID());
        request.setSerialNumber(serialNumber);
        RequestScanResultResponse response = task.processTask(request);
        // A null response produces no callback at all, so the listener hears nothing on that path.
        if (response != null) {
            listener.notifyScanResult(response.getReturnCode(), response.getScanResult());
        }
    }

    /**
     * 获取离线码
     */
    public Map<String, Long> getLocalPaymentCodes(String productId) {
        Map<String, Long> data = new HashMap<>();
        try {
            // A missing or empty stored value returns null before any decryption is attempted.
            String code = CampusPayCodePreferences.getInstance(context).getString(QR_CODE_KEY_PREFIX + productId, "");
            if (TextUtils.isEmpty(code)) {
                return null;
            }
            String QrCodeStr = NFCAesManager.getInstance().decrypt(code);
            if (TextUtils.isEmpty(QrCodeStr)) {
                return null;
            }
            // Each entry is "code&expiryMillis". Entries with fewer than two parts after splitting
            // on "&" are skipped.
            String[] qrCodeArray = QrCodeStr.split("\\|");
            for (int index = 0; index < qrCodeArray.length; ++index) {
                String[] pair = qrCodeArray[index].split("&");
                if (pair.length >= 2) {
                    try {
                        // duration is the number of milliseconds left. For example, an expiry of
                        // 500000 at a current time of 400000 gives 100000, which is at least
                        // 60000, so the entry is kept. An expiry of 450000 gives 50000 and the
                        // entry is dropped.
                        long duration = Long.parseLong(pair[1]) - System.currentTimeMillis();
                        if (duration >= MIN_VALID_DURATION_MS) {
                            data.put(qrCodeArray[index], duration);
                        }
                    } catch (NumberFormatException exception) {
                        LogC.debug(TAG, "getLocalPaymentCodeData NumberFormatException", false);
                    }
                }
            }
            return data;
        } catch (NumberFormatException exception) {
            LogC.error(TAG, "OffLinePaymentCodeManager getLocalPaymentCodeData NumberFormatException", false);
        }
        return null;
    }

    /**
     * 支付码获取方法
     */
    public void requestQrCode(final CardListItem cardInfo, final String type,
                              final CampusCardPayCodeCallback listener) {
        if (cardInfo == null) {
            return;
        }
        // onRequestStart fires on the caller's thread, before the work is queued.
        if (listener != null) {
            listener.onRequestStart();
        }
        ThreadPoolFactory.executeByType(10010,
                "CampusPayCodeManager", "requestQrCodeForService", new Runnable() {
                    @Override
                    public void run() {
                        HmsSpServerCreateAuthCodeRequest request = buildAuthCodeRequest(context, type, cardInfo);
                        if (request == null) {
                            LogC.info(TAG, "requestQrCodeForService param error");
                            if (listener != null) {
                                listener.onRequestFailed(null, cardInfo);
                            }
                            return;
                        }
                        String signature = request.getRequestBody().getSignature();
                        LinkedHashMap<String, String> headMap = buildSignedHeaders(signature);
                        // The auth-code path is built on the WALLETPASSCOMMON gateway URL with
                        // version "v1", while queryScanResult uses the WALLETPASSTRUST service.
                        String baseUrl = UrlUtil.getCreateAuthCode(CmdServer.buildServerUrl(context,
                                "/api/agent", "WALLETPASSCOMMON", "/app/gateway", false), "v1");
                        HmsSpServerCreatePayCodeTask httpConnTask = new HmsSpServerCreatePayCodeTask(context, baseUrl,
                                PAY_CODE_REQUEST_TYPE, headMap, null);
                        CreateAuthCodeResultResponse response = httpConnTask.processTask(request);
                        LogC.info(TAG, "requestQrCodeForService return code:" + response.getResultCode());
                        // A non-empty type empties this card's cache whatever the result code. On
                        // failure paths the cache therefore stays empty, and on success
                        // saveOnlineQrCodes writes the new codes afterwards.
                        if (!TextUtils.isEmpty(type)) {
                            // success or fail, clear the cached codes
                            CampusPayCodePreferences.getInstance(context).remove(QR_CODE_KEY_PREFIX + cardInfo.getProductId());
                        }
                        // A result code of 0 with a non-empty code list leads to saving the codes.
                        // A result code of 0 with an empty or null list gives RESULT_NO_CODE. Any
                        // other result code gives onRequestFailed with a null error.
                        if (response.getResultCode() == 0) {
                            if (response.getQrCodeInfoList() != null && response.getQrCodeInfoList().size() > 0) {
                                saveOnlineQrCodes(cardInfo.getProductId(), response);
                                if (listener != null) {
                                    // The codes are read back from the cache instead of being
                                    // taken from the response, so the listener gets the same entry
                                    // format and the same one-minute expiry filter as on the
                                    // offline path. If every new code expires within a minute, the
                                    // listener gets RESULT_NO_CODE.
                                    Map<String, Long> data = getLocalPaymentCodes(cardInfo.getProductId());
                                    if (data != null && !data.isEmpty()) {
                                        List<String> codeList = new ArrayList<>();
                                        for (Map.Entry<String, Long> entry : data.entrySet()) {
                                            codeList.add(entry.getKey());
                                        }
                                        listener.onPayCodeResult(RESULT_SUCCESS, codeList.get(0), cardInfo);
                                        codeList.remove(0);
                                        List<String> feedList = new ArrayList<>();
                                        feedList.addAll(codeList);
                                        // As on the offline path, the code handed out is removed
                                        // from the cache and the others stay for later calls.
                                        saveOfflineQrCodes(cardInfo.getProductId(), feedList);
                                    } else {
                                        listener.onPayCodeResult(RESULT_NO_CODE, null, cardInfo);
                                    }
                                }
                            } else if (listener != null) {
                                listener.onPayCodeResult(RESULT_NO_CODE, null, cardInfo);
                            }
                        } else if (listener != null) {
                            listener.onRequestFailed(null, cardInfo);
                        }
                    }
                });
    }

    /**
     * Overwrites the whole cache entry for this serial number, replacing any codes that were there
     * before.
     */
    public final void saveOnlineQrCodes(String serialNumber, CreateAuthCodeResultResponse response) {
        try {
            List<QRCodeInfo> qrCodeInfoList = response.getQrCodeInfoList();
            StringBuilder codeStr = new StringBuilder();
            for (int index = 0; index < qrCodeInfoList.size(); index++) {
                long expireTime;
                // validTime is read with the pattern yyyyMMddHHmmss and converted to epoch
                // milliseconds, the value later compared with currentTimeMillis. A
                // NumberFormatException raised inside the loop means nothing is written and the
                // previous cache stays.
                expireTime = TimeUtil.parseTimeMillis(qrCodeInfoList.get(index).getValidTime(),
                        "yyyyMMddHHmmss");
                // For codes X and Y with expiries e1 and e2, this builds "X&e1|Y&e2", with no
                // trailing separator.
                codeStr.append(qrCodeInfoList.get(index).getQrCode()).append("&").append(expireTime);
                if (index < qrCodeInfoList.size() - 1) {
                    codeStr.append('|');
                }
            }
            String encData = NFCAesManager.getInstance().encrypt(codeStr.toString());
            CampusPayCodePreferences.getInstance(context).putString(QR_CODE_KEY_PREFIX + serialNumber, encData);
            LogC.debug(TAG, "OnLineCampusPayCodeManager saveCampusPayCodeData success", false);
        } catch (NumberFormatException e) {
            LogC.error(TAG, "OnLineCampusPayCodeManager saveCampusPayCodeData error NumberFormatException", false);
        }
    }

    /**
     * The list items are written unchanged. They come from getLocalPaymentCodes keys and so
     * already carry their "&expiry" suffix, which lets a later read filter them again.
     */
    public final void saveOfflineQrCodes(String serialNumber, List<String> paymentCodeList) {
        StringBuilder validQrCodeStr = new StringBuilder();
        for (int index = 0; index < paymentCodeList.size(); ++index) {
            validQrCodeStr.append(paymentCodeList.get(index));
            if (index < paymentCodeList.size() - 1) {
                validQrCodeStr.append('|');
            }
        }
        String encData = NFCAesManager.getInstance().encrypt(validQrCodeStr.toString());
        CampusPayCodePreferences.getInstance(context).putString(QR_CODE_KEY_PREFIX + serialNumber, encData);
        LogC.debug(TAG, "OffLinePaymentCodeManager updateOffLinePaymentCodeData code size : " + paymentCodeList.size(),
                false);
    }
}
