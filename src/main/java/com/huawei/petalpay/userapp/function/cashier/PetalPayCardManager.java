/*
 * Runs an environment check and, when it passes, queries the user's bound bank cards, turns each
 * account into an IAPCardBean, serializes the list to JSON and hands it to ResultCallBack with
 * code 1; a failed check or query yields other codes. A second path, startCardEntranceActivity,
 * registers this object on the default EventBus, launches CashierCardEntranceActivity and forwards
 * the first matching CashierCardEvent to the same callback before unregistering. busiType is
 * shared state: both entry points set it, onEvent filters on it and logs include it. Every outcome
 * of the card-list path passes through notifyResult, which also sends a BI report.
 */
package com.huawei.petalpay.userapp.function.cashier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.petalpay.userapi.api.callback.ResultCallBack;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.base.eventbus.CashierCardEvent;
import com.huawei.petalpay.userapp.function.cardmanager.callback.LoadBankCardCallback;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryBindCardListResponse;
import com.huawei.petalpay.userapp.function.cardmanager.manager.BankCardManager;
import com.huawei.petalpay.userapp.function.cashier.model.bean.IAPCardBean;
import com.huawei.petalpay.userapp.function.cashier.ui.CashierCardEntranceActivity;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.function.account.EnvInspector;
import com.huawei.petalpay.usercommon.walletapi.util.PetalUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * iap 查询绑卡卡列表管理类
 *
 */
public class PetalPayCardManager {
    private static final String TAG = "PetalPayCardManager";

    private static final String BUSI_TYPE = "busiType";

    private static final String GET_CARD_LIST = "getCardList";

    /**
     * Cancellation result from the inspector, forwarded to the callback with the same value.
     */
    private static final int USER_CANCEL_REQUEST = 4;

    /**
     * Receives every result; when null, results are still logged and reported but reach no caller.
     */
    private ResultCallBack resultCallBack;

    /**
     * Filter used by onEvent; while null or empty, any CashierCardEvent is accepted.
     */
    private String busiType;

    private Context context;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param resultCallBack 回调基类
     */
    public PetalPayCardManager(Context context, ResultCallBack resultCallBack) {
        this.context = new WeakReference<>(context).get();
        this.resultCallBack = resultCallBack;
    }

    /**
     * 获取绑卡列表的具体实现
     *
     */
    public void startGetCardList(Bundle options) {
        // Set before the check so the logs in notifyResult show the card-list business type.
        busiType = GET_CARD_LIST;
        EnvInspector inspector = new EnvInspector();
        inspector.setFlags(78, 26);
        // result: 1 passed, 4 cancelled, -1 not supported, 3 and others mapped to result codes 3 / 2
        inspector.start(context, (result, errorType, errorCode, errorDesc) -> {
            if (result == 1) {
                loadBindCardList(options);
            } else if (result == USER_CANCEL_REQUEST) {
                LogPetalPay.info(TAG, "checkEnv result: cancel");
                notifyResult(USER_CANCEL_REQUEST, null);
            } else if (result == -1) {
                LogPetalPay.info(TAG, "Not support petal pay", false);
                notifyResult(-1, null);
            } else {
                // Example: a result of 3 reaches the callback as 3, while 0 or 5 reach it as 2.
                notifyResult(result != 3 ? 2 : 3, null);
            }
        });
    }

    private void loadBindCardList(@NonNull Bundle mBundle) {
        // A missing key gives an empty string, so the query never receives null here; a null
        // options Bundle would fail on this call.
        String appendInfo = mBundle.getString("appendInfo", "");

        BankCardManager.getInstance().queryBindCardsWithAppendInfo(context, appendInfo, new LoadBankCardCallback() {
            @Override
            public void onBindCardListLoaded(QueryBindCardListResponse response) {
                // Reached when the query returns a result code instead of accounts; the code and
                // display message go into errorInfo JSON and the callback receives 2.
                String resCode = response.getResultCode();
                LogPetalPay.info(TAG, "load bank card failed." + resCode, false);
                notifyErrorOf(PetalPayCardManager.this, resCode, response.getDisplayMsg());
            }

            @Override
            public void onAccountsLoaded(List<AccountDetail> accountDetails) {
                LogPetalPay.info(TAG, "getBindCardList:onSuccess", false);
                List<IAPCardBean> cardBeans = new ArrayList<>();
                // Beans keep the order of the accounts; an empty list still succeeds and is sent
                // as "[]".
                for (AccountDetail accountDetail : accountDetails) {
                    IAPCardBean cardBean = new IAPCardBean();
                    cardBean.setCardNum(accountDetail.getAccountNoMask());
                    cardBean.setCardHash(accountDetail.getAccountNoHash());
                    cardBean.setCardType(accountDetail.getAccountType());
                    // Logo URL and card name stay unset when an account has no bank info.
                    if (accountDetail.getBankInfo() != null) {
                        cardBean.setLogoUrl(accountDetail.getBankInfo().getLogoUrl());
                        cardBean.setCardName(accountDetail.getBankInfo().getBankName());
                    }
                    cardBean.setBankCode(accountDetail.getBankCode());
                    cardBean.setCardTag(accountDetail.getCardTag());
                    cardBean.setBrand(accountDetail.getBrand());
                    cardBean.setExtInfo(accountDetail.getExtInfo());
                    cardBeans.add(cardBean);
                }
                notifyCardListOf(PetalPayCardManager.this, cardBeans);
            }

            @Override
            public void onDisabledAccountsLoaded(List<AccountDetail> accountDetails) {
                // Disabled accounts are only logged, so no result reaches the callback from this
                // branch.
                LogPetalPay.info(TAG, "getBindCardList:onLocal", false);
            }
        });
    }

    /**
     * Static forwarder that the anonymous LoadBankCardCallback uses to reach the private
     * sendCardList.
     */
    public static void notifyCardListOf(PetalPayCardManager self, List<IAPCardBean> cardBeans) {
        self.sendCardList(cardBeans);
    }

    public static void notifyErrorOf(PetalPayCardManager self, String errorCode, String errorMsg) {
        self.notifyError(errorCode, errorMsg);
    }

    /**
     * 获取绑卡列表需要单独启动界面， 监听回调
     *
     * @param busType 业务类型
     */
    public void startCardEntranceActivity(String busType, String event, @NonNull Bundle options) {
        LogPetalPay.info(TAG, "startCashierCardEntranceActivity ");
        // Registering before the launch means a reply posted while the activity finishes is
        // already delivered here.
        EventBus.getDefault().register(this);
        busiType = busType;
        SafeIntent mIntent = new SafeIntent(new Intent());
        mIntent.putExtra(BUSI_TYPE, busType);
        mIntent.putExtra("eventType", event);
        // Extras from options are copied last, so a key in options named busiType or eventType
        // replaces the values set above.
        mIntent.putExtras(options);
        // Outside the wallet entrance the activity opens in a new, cleared task hidden from
        // recents; the new-task flag also lets a non-Activity context start it.
        if (!PetalUtil.isWalletEntrance()) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        mIntent.setClass(context, CashierCardEntranceActivity.class);
        SafeStartActivityUtil.startActivity(context, mIntent);
    }

    /**
     * Delivered on an EventBus background thread, so resultCallBack runs off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(CashierCardEvent event) {
        if (event == null) {
            return;
        }
        LogPetalPay.info(TAG, "onEvent code is " + event.getCode() + ", busiType is " + event.getData()
                + ", mBusiType is " + busiType);
        // Events for another business type are ignored and the subscription stays; with busiType
        // "a", an event whose data is "b" returns here.
        if (!TextUtils.isEmpty(busiType) && !TextUtils.equals(busiType, event.getData())) {
            return;
        }
        // Only the first accepted event is forwarded, because the subscription ends here.
        EventBus.getDefault().unregister(this);
        if (resultCallBack != null) {
            LogPetalPay.info(TAG, "successCallback ");
            resultCallBack.onResult(event.getCode(), event.getExtras());
        }
    }

    private void sendCardList(List<IAPCardBean> cardBeans) {
        LogPetalPay.info(TAG, "getCardListSuccess ", false);
        Bundle bundle = new Bundle();
        // If serialization throws, the callback gets 2 with an empty bundle that has no cardList
        // key.
        String cardList = "";
        try {
            cardList = new Gson().toJson(cardBeans);
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            LogPetalPay.error(TAG, "cardList json Exception", false);
            notifyResult(2, bundle);
            return;
        }
        bundle.putString("cardList", cardList);
        // A successful result always carries the JSON list and isSupportUnBindCard set to true.
        bundle.putBoolean("isSupportUnBindCard", true);
        notifyResult(1, bundle);
    }

    /**
     * Produces errorInfo such as {"errorCode":"X","errorMsg":"Y"}; org.json drops a key whose
     * value is null, and a JSONException leaves the bundle without errorInfo.
     */
    public static Bundle buildErrorBundle(String errorCode, String errorMsg) {
        LogPetalPay.info(TAG, "buildErrBundle." + errorCode, false);
        Bundle bundle = new Bundle();
        JSONObject json = new JSONObject();
        try {
            json.put("errorCode", errorCode);
            json.put("errorMsg", errorMsg);
            bundle.putString("errorInfo", json.toString());
        } catch (JSONException e) {
            LogPetalPay.error(TAG, "buildErrBundle JSONException", false);
        }
        return bundle;
    }

    private void notifyError(String errorCode, String errorMsg) {
        notifyResult(2, buildErrorBundle(errorCode, errorMsg));
    }

    private void notifyResult(int resultCode, Bundle bundle) {
        LogPetalPay.info(TAG, "eventCallBack resultCode is " + resultCode
                + ", mBusiType is " + busiType);
        // The code is also sent to BI as text, so 1 is reported as "1".
        String hiAnalyticInfo = "eventCallBack resultCode is " + resultCode + "," + BUSI_TYPE + ":" + GET_CARD_LIST;
        DevOpsBiUtil.report("Wallet_PetalPay_039", "Wallet_PetalPay_039001",
                resultCode + "", hiAnalyticInfo, true);
        if (resultCallBack != null) {
            resultCallBack.onResult(resultCode, bundle);
        }
    }
}
