/*
 * Requests a dynamic payment code for a market card in two stages on a pool thread: first a TA
 * sign request built from the card's fields, then, optionally, a third-server verify that uses the
 * PassDynamicBean from the first stage. The stages share three fields: the UI callback set through
 * register and unregister, the update callback made for each request, and the bean that the first
 * stage overwrites. requestPaymentCodeTaSign has to run before
 * requestPaymentCodeThirdServerVerify, which otherwise returns without doing anything. Results
 * come back through MkPassDynamicUpdateCallBack, which parses the JSON and hands a
 * MarketPaymentCodeResponse, or an error, to the registered callback.
 */
package com.huawei.wallet.pass.membership.swipe;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.wallet.base.pass.logic.passdynamic.PassDynamicBean;
import com.huawei.wallet.base.pass.logic.passdynamic.PassDynamicUpdateCallBack;
import com.huawei.wallet.base.pass.logic.passdynamic.PassDynamicUpdateManager;
import com.huawei.wallet.base.pass.logic.passdynamic.PassDynamicUpdateTimeManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.ui.carddisplay.SwipeMarketPaymentCardBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketPaymentCodeServer {
    /**
     * Null until registered and again after unregister; both result paths check it before use, so
     * late results are dropped quietly.
     */
    private MarketPaymentCodeCallback callback;
    private MkPassDynamicUpdateCallBack mkPassDynamicUpdateCallBack;
    /**
     * Starts as an empty bean and is replaced by the result of the first stage; a later verify run
     * reads whatever value the field holds when it runs.
     */
    PassDynamicBean passDynamicBean = new PassDynamicBean();

    /**
     * Reads the outer bean and update callback when it runs, not when it is created, so it uses
     * the values current on the pool thread.
     */
    class ThirdServerVerifyRunnable implements Runnable {
        private final Activity activity;

        ThirdServerVerifyRunnable(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            new PassDynamicUpdateManager().dynamicUpdatePassDataThirdServerVerify(this.activity, MarketPaymentCodeServer.this.passDynamicBean, MarketPaymentCodeServer.this.mkPassDynamicUpdateCallBack);
        }
    }

    /**
     * Bound to the activity and card number of one request; the card number is copied into the
     * response and saved after a successful delivery.
     */
    class MkPassDynamicUpdateCallBack implements PassDynamicUpdateCallBack {
        private Activity activity;
        private String cardNum;

        public MkPassDynamicUpdateCallBack(Activity activity, String cardNum) {
            this.activity = activity;
            this.cardNum = cardNum;
        }

        @Override
        public void callSuccess(String passData) {
            // Empty defaults let a response be built even when parsing fails. getString throws on
            // a missing key, so the keys after it stay empty; JSON without "msg" still keeps
            // payCode and balance, while JSON without "payCode" leaves all three empty.
            String barcodeStr = "";
            String payCodeStr = "";
            String cardBalance = "";
            String payCodeMsg = "";
            PassDynamicUpdateTimeManager.getInstance().noteMarketLogInfo("MarketPaymentCodeServer", "requestPaymentCode dynamicUpdatePassDataThread finish success");
            LogC.i("MarketPaymentCodeServer", "requestPaymentCode callSuccess ", false);
            try {
                JSONObject jObject = new JSONObject(passData);
                payCodeStr = jObject.getString("payCode");
                barcodeStr = payCodeStr;
                cardBalance = jObject.getString("balance");
                payCodeMsg = jObject.getString("msg");
            } catch (JSONException e) {
                LogC.e("MarketPaymentCodeServer", "requestPaymentCode JSONException", false);
            } catch (Exception e) {
                LogC.e("MarketPaymentCodeServer", "requestPaymentCode Exception", false);
            }
            // The response is built even after a parse error, so every success reaches the
            // callback, possibly with empty strings.
            final MarketPaymentCodeResponse response = new MarketPaymentCodeResponse();
            response.setBarCodeStr(barcodeStr);
            response.setPaymentCode(barcodeStr);
            response.setCardNum(this.cardNum);
            response.setCardBalance(cardBalance);
            response.setPaymentCodeMsg(payCodeMsg);
            PassDynamicUpdateTimeManager.getInstance().noteMarketLogInfo("MarketPaymentCodeServer", "requestPaymentCode dynamicUpdatePassDataThread finish success set bean");
            // Delivery moves to the UI thread, and the callback is checked there, at delivery
            // time, because it may have been unregistered in the meantime.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (MarketPaymentCodeServer.this.callback != null) {
                        LogC.i("MarketPaymentCodeServer", "requestPaymentCode onPaycodeRequestComplete", false);
                        MarketPaymentCodeServer.this.callback.onPaycodeRequestComplete(response);
                        PassDynamicUpdateTimeManager.getInstance().noteMarketLogInfo("MarketPaymentCodeServer", "requestPaymentCode dynamicUpdatePassDataThread finish success callback");
                        // The card number is saved, encoded, in account preferences only after the
                        // callback has received the response.
                        AccountPreferences.getInstance(MkPassDynamicUpdateCallBack.this.activity).putStringAndEncode("market_payment_card_num", MkPassDynamicUpdateCallBack.this.cardNum);
                        return;
                    }
                    LogC.e("MarketPaymentCodeServer", "requestPaymentCode callback == null", false);
                }
            });
        }

        @Override
        public void callError(String errorCode, String errorDesc) {
            PassDynamicUpdateTimeManager.getInstance().noteMarketLogInfo("MarketPaymentCodeServer", "requestPaymentCode dynamicUpdatePassDataThread finish error");
            LogC.e("MarketPaymentCodeServer", "requestPaymentCode errorCode : " + errorCode, false);
            LogC.e("MarketPaymentCodeServer", "requestPaymentCode errorDesc : " + errorDesc, false);
            if (MarketPaymentCodeServer.this.callback != null) {
                MarketPaymentCodeServer.this.callback.onPaycodeRequestError(errorCode, errorDesc);
            }
        }
    }

    public void unRegisterServerCallBack() {
        LogC.i("MarketPaymentCodeServer", "unRegisterServerCallBack", false);
        this.callback = null;
    }

    public void registerServerCallBack(MarketPaymentCodeCallback callback) {
        this.callback = callback;
        LogC.i("MarketPaymentCodeServer", "registerServerCallBack", false);
    }

    /**
     * An empty card number ends the call with no callback. Exceptions while the request is being
     * prepared, for example from a null card bean, are logged and swallowed without notifying the
     * callback; the runnable runs later on the pool, outside this try.
     */
    public void requestPaymentCodeTaSign(final Activity activity, SwipeMarketPaymentCardBean swipeMarketPaymentCardBean, final boolean requesToThirdServerAndVer) {
        LogC.i("MarketPaymentCodeServer", "requestPaymentCode_TA_Sign start", false);
        PassDynamicUpdateTimeManager.getInstance().noteMarketLogInfo("MarketPaymentCodeServer", "requestPaymentCode_TA_Sign start");
        try {
            String cardNum = swipeMarketPaymentCardBean.getCardNum();
            if (TextUtils.isEmpty(cardNum)) {
                LogC.e("MarketPaymentCodeServer", "requestPaymentCode_TA_Sign cardNum is invalid", false);
                return;
            }
            String authorizationToken = swipeMarketPaymentCardBean.getAuthorizationToken();
            String webServiceURL = swipeMarketPaymentCardBean.getWebServiceURL();
            // createPassTime is read only to be logged and is not put in the request map.
            String createPassTime = swipeMarketPaymentCardBean.getCreatePassTime();
            String organizationPassId = swipeMarketPaymentCardBean.getOrganizationPassId();
            String passTypeIdentifier = swipeMarketPaymentCardBean.getPassTypeIdentifier();
            String serialNumber = swipeMarketPaymentCardBean.getSerialNumber();
            String orderNo = swipeMarketPaymentCardBean.getOrderNo();
            LogC.i("MarketPaymentCodeServer", "requestPaymentCode_TA_Sign createPassTime : " + createPassTime, false);
            // The request JSON sends walletCardUID as an empty string, and the other values come
            // straight from the card bean, nulls included.
            Map<String, String> marketAddInfoMap = new HashMap();
            marketAddInfoMap.put("authorizationToken", authorizationToken);
            marketAddInfoMap.put("webServiceURL", webServiceURL);
            marketAddInfoMap.put("organizationPassId", organizationPassId);
            marketAddInfoMap.put("passTypeIdentifier", passTypeIdentifier);
            marketAddInfoMap.put("serialNumber", serialNumber);
            marketAddInfoMap.put("orderNo", orderNo);
            marketAddInfoMap.put("walletCardUID", "");
            final String marketAddInfo = new Gson().toJson(marketAddInfoMap);
            PassDynamicUpdateTimeManager.getInstance().noteMarketLogInfo("MarketPaymentCodeServer", "requestPaymentCode_TA_Sign dynamicUpdatePassData Thread start");
            // Replaced on each request; the runnable reads this field when it runs, so an earlier
            // request that starts late uses the newest callback.
            this.mkPassDynamicUpdateCallBack = new MkPassDynamicUpdateCallBack(activity, cardNum);
            LogC.i("MarketPaymentCodeServer", "mkPassDynamicUpdateCallBack == null ? " + (this.mkPassDynamicUpdateCallBack == null), false);
            // These tags name the three keys that callSuccess reads from the returned pass data.
            final String finalTags = "[\"payCode\",\"balance\",\"msg\"]";
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    PassDynamicUpdateManager passDynamicUpdateManager = new PassDynamicUpdateManager();
                    // The bean is stored in the shared field before the optional verify so that a
                    // later, separate requestPaymentCodeThirdServerVerify call can reuse it.
                    MarketPaymentCodeServer.this.passDynamicBean = passDynamicUpdateManager.dynamicUpdatePassDataGetTASign(activity, marketAddInfo, finalTags, false, MarketPaymentCodeServer.this.mkPassDynamicUpdateCallBack);
                    // When the flag is set, both stages run one after the other on the same pool
                    // thread with the same manager instance.
                    if (requesToThirdServerAndVer) {
                        LogC.i("MarketPaymentCodeServer", "requestPaymentCode_TA_Sign requesToThirdServerAndVerify : " + requesToThirdServerAndVer, false);
                        passDynamicUpdateManager.dynamicUpdatePassDataThirdServerVerify(activity, MarketPaymentCodeServer.this.passDynamicBean, MarketPaymentCodeServer.this.mkPassDynamicUpdateCallBack);
                    }
                }
            };
            ThreadPoolManager.getInstance().execute(runnable);
        } catch (RuntimeException e) {
            LogC.e("MarketPaymentCodeServer", "requestPaymentCode RuntimeException", false);
        } catch (Exception e) {
            LogC.e("MarketPaymentCodeServer", "requestPaymentCode Exception", false);
        }
    }

    /**
     * Depends on an earlier requestPaymentCodeTaSign on this instance; without it this logs and
     * returns with no callback. Otherwise it sends the stored bean to verification on a pool
     * thread.
     */
    public void requestPaymentCodeThirdServerVerify(Activity activity, SwipeMarketPaymentCardBean swipeMarketPaymentCardBean) {
        LogC.i("MarketPaymentCodeServer", "requestPaymentCode_Third_Server_Verify start", false);
        if (this.mkPassDynamicUpdateCallBack == null) {
            LogC.e("MarketPaymentCodeServer", "requestPaymentCode_Third_Server_Verify mkPassDynamicUpdateCallBack == null", false);
            return;
        }
        PassDynamicUpdateTimeManager.getInstance().noteMarketLogInfo("MarketPaymentCodeServer", "requestPaymentCode_Third_Server_Verify data thread start");
        Runnable runnable = new ThirdServerVerifyRunnable(activity);
        ThreadPoolManager.getInstance().execute(runnable);
    }
}
