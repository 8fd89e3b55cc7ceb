/*
 * Singleton that assembles bank card bind and unbind requests and routes their results back to an
 * Android Handler. buildBindCardParams gathers account, device, location and card data into
 * BindCardParams, including the pipe-separated card string from buildCardInfoString.
 * requestBindCard sends it through CardRxqImpl, and BindCardCallBack reports success or failure as
 * Handler messages. The unbind path mirrors this with createUnBindCardParams, unBindCard and
 * parseUnBindResult over the shared RequestQueue. Both callbacks hold the Handler only weakly, so
 * a result that arrives after the Handler is collected is dropped.
 */
package com.huawei.pay.logic.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.iface.bankcard.BindCardParams;
import com.huawei.pay.server.payapi.iface.bankcard.BindCardResponse;
import com.huawei.pay.server.payapi.iface.bankcard.UnBindCardParams;
import com.huawei.pay.server.payapi.iface.bankcard.UnBindCardResponse;
import com.huawei.pay.server.payapi.impl.IBizResultCallBack;
import com.huawei.pay.server.payapi.impl.RequestCallBack;
import com.huawei.pay.server.payapi.impl.RequestQueue;
import com.huawei.pay.server.payapi.impl.bankcard.UnBindCardBiz;
import com.huawei.pay.server.payapi.impl.bankcard.CardRxqImpl;
import com.huawei.pay.server.payapi.model.BankPayEntity;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.common.RiskControlUtil;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.pay.util.commonpay.CommonPay;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;

/**
 * 绑卡的基类，主要处理绑卡的公共信息
 */
public class BankCardBaseManager extends WalletProcessTrace {
    public static final String TAG = BankCardBaseManager.class.getSimpleName();

    /**
     * Return code treated as success by unBindCard, and by BindCardCallBack together with 80115.
     */
    public static final String SUCCESS_CODE = "0";

    public static final String VERSION = "3.0";

    /**
     * Sent both as the bind request's realNameFlag and as a fixed field inside the card string.
     */
    public static final String SKIP_FLAG = "-2";

    /**
     * Placeholder written for every empty field of the card string.
     */
    public static final String EMPTY_VALUE = "-1";

    public static final String SEPARATOR = "|";

    /**
     * Built once with the application context and resubmitted as the same instance on each
     * readCardInfoIfNeeded call.
     */
    public ReadFileRunnable readFileRunnable;

    private BankCardBaseManager() {
        readFileRunnable = new ReadFileRunnable(PayCommonContext.getInstance().getContext());
    }

    public static BankCardBaseManager getInstance() {
        return Singletone.INSTANCE;
    }

    /**
     * Holder class: INSTANCE is created when Singletone is first initialised, which getInstance
     * triggers, and class initialisation makes that creation happen only once.
     */
    public static class Singletone {
        public static final BankCardBaseManager INSTANCE = new BankCardBaseManager();
    }

    /**
     * A null buffer is ignored, and a null or empty flag appends "-1", so each slot holds some
     * text. No separator is added here.
     */
    public final void appendOrDefault(String flag, StringBuffer cardInfoBuffer) {
        if (cardInfoBuffer == null) {
            return;
        }
        if (!TextUtils.isEmpty(flag)) {
            cardInfoBuffer.append(flag);
        } else {
            cardInfoBuffer.append(EMPTY_VALUE);
        }
    }

    /**
     * Same parameters as a real bind, marked check-only with "Y"; the result stays null if
     * building failed.
     */
    public BindCardParams buildBindCardParamsForCheck(InitParams initParams) {
        BindCardParams bindCardParams = buildBindCardParams(initParams);

        if (bindCardParams != null) {
            bindCardParams.setCheckOnly("Y");
        }
        return bindCardParams;
    }

    /**
     * buildBindCardParams 创建绑卡的参数
     */
    public BindCardParams buildBindCardParams(InitParams initParams) {
        // Returns null when initParams, the stored account or the card entity is missing, so
        // callers must handle null; requestBindCard turns a null into a failure message.
        if (initParams == null) {
            LogC.w(TAG, getSubProcessPrefix() + "initParams is null", false);
            return null;
        }
        // Looks up the account stored for this id; its name, device id, service token and site id
        // go into the request.
        AccountInfo mAccountInfo = PayAccountManager.queryAccountInfo(initParams.getAccountId());
        if (mAccountInfo == null) {
            LogC.w(TAG, getSubProcessPrefix() + "accountInfo is null", false);
            return null;
        }
        BankPayEntity bankPayEntity = initParams.getBankEntity();
        if (bankPayEntity == null) {
            LogC.w(TAG, getSubProcessPrefix() + "bankPayEntity is null", false);
            return null;
        }
        Context context = PayCommonContext.getInstance().getContext();
        BindCardParams bindCardParams = new BindCardParams();
        bindCardParams.setAccountId(initParams.getAccountId());
        bindCardParams.setAccountName(mAccountInfo.getAccountName());
        bindCardParams.setDeviceId(mAccountInfo.getDeviceId());
        bindCardParams.setSt(mAccountInfo.getServiceToken());
        bindCardParams.setStSite(String.valueOf(mAccountInfo.getSiteId()));
        bindCardParams.setBankCode(initParams.getBankEntity().getBankCode());
        bindCardParams.setCardType(initParams.getBankEntity().getCardType());
        bindCardParams.setAppVersion(PackageUtil.getAppVersion(context));
        bindCardParams.setPackageName(context.getPackageName());
        bindCardParams.setDeviceType(PhoneDeviceUtil.getDefaultPhoneModel());
        // Request time in milliseconds since the epoch, taken when the params are built, not when
        // they are sent.
        bindCardParams.setTime(String.valueOf(System.currentTimeMillis()));

        // 终端类型
        bindCardParams.setTerminalType(PhoneDeviceUtil.getTerminalType());
        // Coordinates are whatever the location manager currently holds, converted with
        // String.valueOf.
        bindCardParams.setLatitude(String.valueOf(WalletHmsLocationManager.getInstance().getLatitude()));
        bindCardParams.setLongitude(String.valueOf(WalletHmsLocationManager.getInstance().getLongitude()));

        bindCardParams.setPassword(initParams.payPassword);
        bindCardParams.setExtraData(initParams.extraData);
        // autoSelectCard is copied only when secret data is present.
        if (!TextUtils.isEmpty(initParams.secretData)) {
            bindCardParams.setSecretData(initParams.secretData);
            bindCardParams.setAutoSelectCard(initParams.autoSelectCard);
        }
        bindCardParams.setCallerPackageName(context.getPackageName());
        // Source参数
        bindCardParams.setSource("0");
        // version参数
        bindCardParams.setVersion(VERSION);

        PayEvent event = initParams.payEvent;
        // Only an event with code 11 sets the event flag; a null event or any other code leaves it
        // unset.
        if (event != null && event.getEventCode() == 11) {
            bindCardParams.setEventFlag(true);
        }
        // 组装将要传给绑卡接口的sCardInfo字段
        String cardInfo = buildCardInfoString(bankPayEntity);
        // Never null at this point, since bankPayEntity was already checked, so the card string is
        // always set.
        if (cardInfo != null) {
            bindCardParams.setCrediCardInfo(cardInfo);
        }
        bindCardParams.setRealNameFlag(SKIP_FLAG);
        // Risk control data is computed afresh for each build.
        bindCardParams.setRiskControl(RiskControlUtil.generateRiskControlString(context));
        return bindCardParams;
    }

    /**
     * buildCardInfoString 创建sCardInfo
     *
     * @return 返回需要传给绑卡接口的数据
     */
    public final String buildCardInfoString(BankPayEntity bankPayEntity) {
        if (bankPayEntity == null) {
            return null;
        }

        // Produces twelve pipe-separated fields with no trailing separator, and the valid and
        // expiry dates share one field with nothing between them. With card "1234 5678" and
        // everything else empty, the result is -1|-1|12345678|-1-1|-1|-1|-1|-2|-1|-1|-1|-1.
        StringBuffer cardInfoStringBuffer = new StringBuffer();
        cardInfoStringBuffer.append(EMPTY_VALUE);
        cardInfoStringBuffer.append(SEPARATOR);
        cardInfoStringBuffer.append(EMPTY_VALUE);
        cardInfoStringBuffer.append(SEPARATOR);

        String cardNumTail = bankPayEntity.getCardNo();
        if (!TextUtils.isEmpty(cardNumTail)) {
            // Spaces are removed from the card number; other characters pass through.
            cardInfoStringBuffer.append(cardNumTail.replace(" ", ""));
        } else {
            cardInfoStringBuffer.append(EMPTY_VALUE);
        }
        cardInfoStringBuffer.append(SEPARATOR);

        // 卡生效/过期日期
        appendOrDefault(bankPayEntity.getValidDate(), cardInfoStringBuffer);
        appendOrDefault(bankPayEntity.getExpireDate(), cardInfoStringBuffer);
        cardInfoStringBuffer.append(SEPARATOR);

        // 金额
        appendOrDefault(bankPayEntity.getAmount(), cardInfoStringBuffer);
        cardInfoStringBuffer.append(SEPARATOR);

        // 商户信息
        appendOrDefault(bankPayEntity.getMerchantInfo(), cardInfoStringBuffer);
        cardInfoStringBuffer.append(SEPARATOR);

        // 预留个人信息
        cardInfoStringBuffer.append(EMPTY_VALUE);
        cardInfoStringBuffer.append(SEPARATOR);

        // 是否需要做实名化，默认值-2
        cardInfoStringBuffer.append(SKIP_FLAG);
        cardInfoStringBuffer.append(SEPARATOR);

        // 性别
        appendOrDefault(bankPayEntity.getGender(), cardInfoStringBuffer);
        cardInfoStringBuffer.append(SEPARATOR);

        // 姓名
        appendOrDefault(bankPayEntity.getName(), cardInfoStringBuffer);
        cardInfoStringBuffer.append(SEPARATOR);

        // 证件号
        appendOrDefault(bankPayEntity.getIdNumber(), cardInfoStringBuffer);
        cardInfoStringBuffer.append(SEPARATOR);

        // 手机号
        appendOrDefault(bankPayEntity.getMobilePhone(), cardInfoStringBuffer);
        return cardInfoStringBuffer.toString();
    }

    /**
     * 卡信息为空时，启动一次读取请求
     */
    public void readCardInfoIfNeeded() {
        // Submits the read only when CommonPay.pendingObjects is empty; otherwise nothing is
        // queued.
        if (CommonPay.pendingObjects.isEmpty()) {
            ThreadPoolFactory.executeByType(10010, TAG, "readCardInfo", readFileRunnable);
        }
    }

    public void requestBindCard(BindCardParams bindCardParams, Handler callHandler, int successWhat, int faileWhat) {
        LogC.i(TAG, getSubProcessPrefix() + "begin to request bind card", false);
        // Without a handler nothing can be reported, so the request is dropped after logging.
        if (callHandler == null) {
            LogC.i(TAG, getSubProcessPrefix() + "rxqBindCard handler is null", false);
            return;
        }
        if (bindCardParams == null) {
            // Null params are reported as faileWhat with return code "1", and no network call is
            // made.
            callHandler.sendMessage(callHandler.obtainMessage(faileWhat,
                    new RequestResponseBase("1")));
            LogC.i(TAG, getSubProcessPrefix() + "bindCardParams is null", false);
            return;
        }

        Context context = PayCommonContext.getInstance().getContext();
        CardRxqImpl cardAtf = new CardRxqImpl();
        // The result arrives through BindCardCallBack, which maps it to successWhat or faileWhat.
        cardAtf.bindCard2(context, bindCardParams, new BindCardCallBack(callHandler, successWhat, faileWhat));
    }

    /**
     * The unbind request for the card in initParams, sent with the password (or fingerprint
     * password) the user has just verified. Null when there is no card.
     */
    public UnBindCardParams createUnBindCardParams(InitParams initParams) {
        if (initParams == null || initParams.getBankPayEntity() == null) {
            LogC.w(TAG, getSubProcessPrefix() + "unbind: initParams or card is null", false);
            return null;
        }
        BankPayEntity card = initParams.getBankPayEntity();
        UnBindCardParams params = new UnBindCardParams();
        params.setUserId(initParams.getUserId());
        params.setAccountId(initParams.getAccountId());
        // If no account is stored, deviceId is left unset but the params are still returned.
        AccountInfo accountInfo = PayAccountManager.queryAccountInfo(initParams.getAccountId());
        if (accountInfo != null) {
            params.setDeviceId(accountInfo.getDeviceId());
        }
        params.setDeviceType(PhoneDeviceUtil.getDefaultPhoneModel());
        // Both the pay password and the fingerprint password are copied as given; which one the
        // server uses is not decided here.
        params.setPayPassword(initParams.payPassword);
        params.setFingerPassword(initParams.fingerPassword);
        params.setV2Finger(initParams.isV2Finger);
        params.setBindCardid(card.getBindId());
        params.setCreditCardNumber(card.getCreditCardNumber());
        params.setRealBinded(card.isRealBindCard());
        return params;
    }

    /**
     * Asks the server to unbind the card. The UnBindCardResponse is posted to the handler as
     * successWhat for return code "0", else as failWhat; null params fail with "1".
     */
    public void unBindCard(UnBindCardParams params, Handler callHandler, final int successWhat, final int failWhat) {
        if (callHandler == null) {
            LogC.i(TAG, getSubProcessPrefix() + "unBindCard handler is null", false);
            return;
        }
        if (params == null) {
            callHandler.sendMessage(callHandler.obtainMessage(failWhat, new UnBindCardResponse("1")));
            return;
        }
        // Held weakly so a queued request does not keep the handler and its owner alive; post
        // drops the response if the handler has been collected.
        final WeakReference<Handler> handlerRef = new WeakReference<>(callHandler);
        Context context = PayCommonContext.getInstance().getContext();
        // Each unbind request goes through the shared RequestQueue singleton, wrapping
        // UnBindCardBiz with a callback built for this call.
        RequestQueue.getInstance().add(new RequestCallBack(new UnBindCardBiz(context, params), new IBizResultCallBack() {
            @Override
            public void onSuccess(String result) {
                // onSuccess only means the call returned a body; post still sends failWhat unless
                // the parsed return code is "0".
                post(parseUnBindResult(result));
            }

            @Override
            public void onFailure(String result) {
                post(new UnBindCardResponse(result));
            }

            // Chooses the message code from the return code alone: "0" maps to successWhat, and
            // everything else, including "-1" and "client10002", maps to failWhat.
            private void post(UnBindCardResponse response) {
                Handler handler = handlerRef.get();
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(
                            SUCCESS_CODE.equals(response.getReturnCode()) ? successWhat : failWhat, response));
                }
            }
        }));
    }

    /** returnCode is required; the optional payPass object carries the password retry state. */
    private static UnBindCardResponse parseUnBindResult(String result) {
        // An empty body gives "-1". Text that is not JSON, or that lacks returnCode, raises
        // JSONException and gives "client10002". returnDesc and enReturnDesc fall back to ""
        // through optString, and payPass is passed as null when absent.
        if (TextUtils.isEmpty(result)) {
            return new UnBindCardResponse("-1");
        }
        try {
            org.json.JSONObject json = new org.json.JSONObject(result);
            UnBindCardResponse response = new UnBindCardResponse(json.getString("returnCode"),
                    json.optString("returnDesc"), json.optString("enReturnDesc"));
            response.updateRetryStateFromJson(json.optJSONObject("payPass"));
            return response;
        } catch (org.json.JSONException e) {
            LogC.e(TAG, "unBindCard result is not JSON", false);
            return new UnBindCardResponse("client10002");
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Bind result callback that holds the handler weakly; successWhat and failWhat are the message
     * codes it posts.
     */
    public static class BindCardCallBack implements IRequestCallback<BindCardResponse> {
        public WeakReference<Handler> handlerRef;

        public int successWhat;

        public int failWhat;

        public BindCardCallBack(Handler handler, int successWhat, int faileWhat) {
            this.handlerRef = new WeakReference<>(handler);
            this.successWhat = successWhat;
            this.failWhat = faileWhat;
        }

        @Override
        public void onResult(BindCardResponse bindCardResponse) {
            // If the handler was collected before the reply arrived, the result is logged and
            // dropped.
            Handler handler = handlerRef.get();
            if (handler == null) {
                LogC.i(getTag(), "onRequestResponse handler is null", false);
                return;
            }

            // A null response is reported as failWhat with a new BindCardResponse carrying "-1".
            if (bindCardResponse != null) {
                String returnCode = bindCardResponse.getReturnCode();
                if (isSuccessCode(returnCode)) {
                    Message msg = handler.obtainMessage(successWhat, bindCardResponse);
                    handler.sendMessage(msg);
                } else {
                    LogC.e(getTag(), "bankcard fail. " + returnCode, false);
                    Message msg = handler.obtainMessage(failWhat, bindCardResponse);
                    handler.sendMessage(msg);
                }
            } else {
                Message msg = handler.obtainMessage(failWhat,
                        new BindCardResponse("-1"));
                handler.sendMessage(msg);
                LogC.e(getTag(), "the response is NULL or not instanceof rxqBindCard.", false);
            }
        }

        public final boolean isSuccessCode(String returnCode) {
            // Both 80115 and "0" count as bind success; any other code, or null, is a failure.
            return "80115".equals(returnCode) || SUCCESS_CODE.equals(returnCode);
        }
    }

    @Override
    public void setProcessPrefix(String lastProcessPrefix, String processKey) {
        // Ignores processKey and always uses this class's TAG as the key.
        super.setProcessPrefix(lastProcessPrefix, TAG);
    }

}
