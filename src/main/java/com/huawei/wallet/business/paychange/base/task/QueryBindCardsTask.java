/*
 * Syncs with the server the cards bound to one bank id and the cards still waiting to be bound,
 * and stores both lists locally along with recharge limits. run calls syncBindCardsFromServer. On
 * success that method replaces the stored lists through BindCardsOperator and
 * ToBeBindCardsOperator. It then counts down an optional latch so a coordinating thread can wait
 * for the sync, and it does so on success and failure alike.
 */
package com.huawei.wallet.business.paychange.base.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.storage.BindCardsOperator;
import com.huawei.wallet.business.paychange.base.util.storage.ToBeBindCardsOperator;
import com.huawei.wallet.business.paychange.function.account.card.request.QueryPayChangeCardRequest;
import com.huawei.wallet.business.paychange.function.account.card.response.QueryPayChangeCardResponse;
import com.huawei.wallet.business.paychange.function.account.card.service.PayChangeCardServiceImp;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class QueryBindCardsTask implements WalletRunnable {

    public static final String TAG = "QueryBindCardsTask";

    public Context context;

    /**
     * Sent to the server as the string "true" or "false". It asks whether a maximum recharge
     * amount should be returned.
     */
    public boolean needMaxRechargeAmount;

    /**
     * Optional; may be null when nothing waits for this task.
     */
    public CountDownLatch latch;

    public String bankId;

    public BindCardsOperator bindCardsOperator;

    public ToBeBindCardsOperator toBeBoundCardsOperator;

    public QueryBindCardsTask(Context context, boolean needMaxRechargeAmount, CountDownLatch latch,
        String bankId) {
        super();
        this.context = context;
        this.needMaxRechargeAmount = needMaxRechargeAmount;
        this.latch = latch;
        this.bankId = bankId;
        // Both storage operators are created once here with the same context and reused by each
        // sync.
        bindCardsOperator = new BindCardsOperator(context);
        toBeBoundCardsOperator = new ToBeBindCardsOperator(context);
    }

    @Override
    public void run() {
        syncBindCardsFromServer();
    }

    /**
     * Fills each card's apk name, issuer package and issuer app id from its JSON app info,
     * changing the cards in place and returning the same list. Null or empty lists come back
     * unchanged, and a card whose app info parses to null keeps its fields.
     */
    public final List<BindCardInfo> parseBindCards(List<BindCardInfo> bindCards) {
        LogPayChange.logWarn(TAG, "parseBankCardInfo", false);
        if (bindCards != null && !bindCards.isEmpty()) {
            for (BindCardInfo bindCard : bindCards) {
                AppInfo appInfo = BindCardInfo.parseAppInfoJson(bindCard.getAppInfos());
                if (appInfo != null) {
                    // Mapping used: url to apkName, appId to issuerAppPkg, title to issuerAppId.
                    bindCard.setApkName(appInfo.getUrl());
                    bindCard.setIssuerAppPkg(appInfo.getAppId());
                    bindCard.setIssuerAppId(appInfo.getTitle());
                }
            }
        }
        return bindCards;
    }

    public final void syncBindCardsFromServer() {
        LogPayChange.logWarn(TAG, "syncBindCardsFromServer", false);
        String deviceId = PhoneDeviceUtil.getUdid(context);
        QueryPayChangeCardRequest request = new QueryPayChangeCardRequest();
        request.setDeviceId(deviceId);
        request.setBankId(bankId);
        request.setIsNeedMaxRechargeAmount(needMaxRechargeAmount ? "true" : "false");
        QueryPayChangeCardResponse response = new PayChangeCardServiceImp(context).queryBindCard(request);
        // Null becomes returnCode -99, which takes the failure branch below and leaves the stored
        // cards untouched.
        if (null == response) {
            LogPayChange.logDebug(TAG, "queryBindCardData QueryPayChangeCardResponse is null.", false);
            response = new QueryPayChangeCardResponse();
            response.returnCode = -99;
        }
        if (response.getReturnCode() == 0) {
            bindCardsOperator.updateBindCards(bankId, parseBindCards(response.getBindCards()));
            List<BindCardInfo> toBindCards = response.getUnBindCards();
            toBeBoundCardsOperator.replacePetalPayCards(bankId, toBindCards);
            // A flag recorded per bank id once a successful card query has been stored.
            MutilPayChangeSPUtil.getInstance(context).putBoolean(bankId, "hava_query_bindcards", true);

            if (response.getMaxRechargeAmount() != null) {
                int max_recharge_amount = response.getMaxRechargeAmount();
                // Only a positive maximum is stored, encrypted as a decimal string; for example,
                // 5000 is stored as the encrypted "5000". Zero or a negative value leaves the
                // previously stored value.
                if (max_recharge_amount > 0) {
                    String enMaxrecharge = CommonAegisAESManager.getInstance().encryptAegisPersistentString(String.valueOf(max_recharge_amount));
                    MutilPayChangeSPUtil.getInstance(context).putString(bankId, "max_recharge_amount",
                            enMaxrecharge);
                }

            }
            if (response.getMinRechargeAmount() != null) {
                // Unlike the maximum, the minimum is stored as it is, including zero, and without
                // encryption.
                int minRechargeFee = response.getMinRechargeAmount();
                MutilPayChangeSPUtil.getInstance(context).putInt(bankId, "min_recharge_amount",
                        minRechargeFee);
            }

        } else {
            LogPayChange.logDebug(TAG, "get bindcards from server fail" + response.getErrorCode(), false);
        }
        // The count check skips the call when the latch is already at zero. A latch shared with
        // other tasks is thus decremented once by each sync that finds it above zero.
        if (latch != null && latch.getCount() > 0) {
            latch.countDown();
        }
    }
}
