/*
 * Declares the tap-to-pay operations offered to callers: opening add-card, QR code and upgrade
 * pages, coin payments, account and pay type queries, and support checks. Every method returns
 * void, so results come back through the callback interfaces of this package or through an
 * Activity that the call starts.
 */
package com.huawei.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportPayChangeCallBack;

import java.util.Map;

/**
 * 碰一下对外提供的接口类
 */
public interface PayChangeManagerApi {
    void openPayChangeAddCardActivity(Activity activity, String cardId);

    /**
     * Callback form of a coin payment, with the request fields held in an untyped map keyed by
     * String.
     */
    void startCoinPay(Map<String,Object> map, CoinPayResultCallBack coinBalanceCallBack);

    /**
     * Activity-based overload of the coin payment, which takes a request code instead of a
     * callback.
     */
    void startCoinPay(Activity activity, int requestCode,
                      Map<String, Object> requestData);

    void querySupportCoinPay(Context context, boolean forceRefresh, PaychangeCoinPayInfoCallback callback);

    void getCoinStatus(CoinPayResultCallBack callBack);

    void  queryCoinPayAccount(Context context, boolean inNeedRealTime, PayChangeAccoutInfoCallBack accoutInfoCallBack);

    void jumpToSetVerifyMethod(Activity activity, int type);

    void getCoinOpenPayInfo(Map<String,Object> map, CoinPayResultCallBack coinBalanceCallBack);

    void openPayChangeQuickAddCardActivity(Activity activity, String cardId);

    void openPayChangeQrCode( Context context,  String cardId,  QRCodeBaseCallBack callBack);

    void openQRCode(QRCodeBaseCallBack callBack);

    void isSupportPayChange(Context context,  QuerySupportPayChangeCallBack supportPayChangeCallBack);

    void openPaychangePage(Activity activity, String deviceIdByFp);

    void checkHasUpgradeInfo(Activity activity);

    /**
     * forceRefresh is a boxed Boolean here, so a caller may pass null, unlike the primitive flag
     * in querySupportCoinPay.
     */
    void querySupportPayChange(Context context, Boolean forceRefresh, String cardId, SupportPayChangeCallBack callBack);

    void loginAccountAndJumpToMainActivity(Context context, String accountId);

    void queryPayChangeAccountInfo(Context context, PayChangeAccoutInfoCallBack accoutInfoCallBack);

    /**
     * Overload that narrows the account query to one card and also passes an int requestNext.
     */
    void queryPayChangeAccountInfo(Context context, String cardId, int requestNext, PayChangeAccoutInfoCallBack accoutInfoCallBack);

    void queryPayType(Context context, String cardId, String showAllFlag,  QueryPayTypeCallBack accoutInfoCallBack);

    void setPayType(Context context, String cardId, String payType, SetPayTypeCallback callBack);
    /**
     * Has the same signature as accountRemove in the card manager interface.
     */
    void accountRemove(Context context,Intent intent);

    void getPayChangeCardList(Context context, QRCodeBankListCallBack payAccountCallBack);

    void createAccountFromThirdPart(Activity activity, Map<String, String> map);

    void getQRCodeList(QRCodeBankListCallBack callback);

    void openUpgradePage(Activity activity);

}
