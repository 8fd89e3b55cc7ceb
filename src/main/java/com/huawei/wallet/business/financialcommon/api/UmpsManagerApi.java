/*
 * Declares the UMPS operations an implementation supplies: setup and reset, binding and unbinding
 * cards, balance, transaction and dictionary queries, request signing, PIN and token checks, and
 * LUK replenishment. FinancialApiManager.getApi reaches an implementation through a creator class
 * loaded by reflection. Queries answer through BaseCallback or other callback types, while
 * replenishLuk2, the checks and the getters answer by return value.
 */
package com.huawei.wallet.business.financialcommon.api;

import android.app.Activity;
import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.business.financialcommon.api.http.HceReplenishLukRequest;
import com.huawei.wallet.business.financialcommon.api.http.HceReplenishLukResponse;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionItem;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionsInfoCallback;

import java.util.Map;

public interface UmpsManagerApi {

    void initUmps(Context params);

    /**
     * The second parameter is a Context, whatever its name; pass arguments by declared type.
     */
    void bindUmpsCard(String from, Context callBack);

    ErrorInfo openUmpsPage(Activity activity, String params);

    void queryUmpsCard(Context context, String cardNo, String aid, BaseCallback baseCallback);

    void queryUmpsBalance(Context from, String callback, BaseCallback safeText);

    void queryUmpsTransactions(Context context, String content, UMPSTransactionsInfoCallback cardInitInfo);

    void updateUmpsCard(Context context, String cardNo, String aid);

    void queryDics(String dicsType, QueryDicsResponseCallback callback);

    String buildUmpsSign(Map<String, String> allParams, String paySign);

    void deleteUmpsCard(String appId);

    /**
     * Answers by return value, not through a callback, so the caller has the response once the
     * call returns.
     */
    HceReplenishLukResponse replenishLuk2(HceReplenishLukRequest luk);

    boolean setUmpsEnabled(boolean handled);

    boolean verifyUmpsPin(Context umpsManager, String pin, String resultCallback, String isSuccess);

    boolean isUmpsNumberValid(String umpsToken);

    /**
     * Four String parameters plus the map share positions that the compiler cannot tell apart;
     * keep to the declared order.
     */
    String signUmpsRequest(String appKey, String sign, String time, Map<String, String> params, String callBack);

    void unbindUmpsCard(String openId, Context params);

    boolean isUmpsInitialized();

    ErrorInfo getUmpsError(String cacheWorkKey);

    String getUmpsToken();

    void showUmpsTransaction(Context context, UMPSTransactionItem umpsManager);

    void resetUmps();

    void notifyUmpsStatus(Context context, int status, String localReceipt);
}
