/*
 * Implements the MasterCard API. Most methods log their entry, then either build a task or
 * presenter and run it, or handle a pushed JSON message directly. Deletion and provisioning are
 * queued on the shared thread pool and return before the work finishes. The nullify, modify,
 * token-check and metadata calls run their task on the caller's thread and return its boolean.
 * Token-status pushes update the stored card by aid, and the activation jump packs card references
 * into a Bundle for MCCardActivateMethodsActivity.
 */
package com.huawei.wallet.business.bankcardmastercard.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bankcardmastercard.api.IMasterCard;
import com.huawei.wallet.business.bankcardmastercard.constant.MasterCardConstant.IntentBundleKey;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.McProvisionPushMessage;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.McTokenStatusPushMessage;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.task.HandleMasterCardNullifiedTask;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.task.MasterCardDeleteCardTask;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.task.MasterCardModifier;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.task.McGetMetaDataTask;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.task.McGetTokenStatusTask;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.task.McProvisionTask;
import com.huawei.wallet.business.bankcardmastercard.nfc.presenter.impl.McInputCardNumPresenter;
import com.huawei.wallet.business.bankcardmastercard.nfc.view.activity.MCCardActivateMethodsActivity;
import com.huawei.wallet.business.bankcardmastercard.nfc.view.fragment.MasterCardCardInfoFragment;
import com.huawei.wallet.business.bankcardmastercard.util.LogMasterCard;
import com.huawei.wallet.business.financialcommon.api.base.inter.IInputCardNumView;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.NullifyCardResultCallback;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Marked as the singleton implementation of IMasterCard. Because one instance serves every caller,
 * each method creates its own objects and the class keeps no fields.
 */
@Singleton
@ApiDefine(uri = IMasterCard.class)
public class MasterCardImpl implements IMasterCard {
    /**
     * Prefixes the argument by string concatenation: "1234" gives "from MasterCard 1234", and null
     * gives "from MasterCard null".
     */
    @Override
    public String doSomeThing(String card) {
        return "from MasterCard " + card;
    }

    /**
     * A new fragment is created on every call, so two calls never return the same instance.
     */
    @Override
    public Fragment getMasterCardInfoFragment() {
        LogMasterCard.info("MasterCardImpl", "getMasterCardInfoFragment", false);
        return new MasterCardCardInfoFragment();
    }

    /**
     * The third argument, documented as card source in the interface, is passed to
     * downLoadAndInstallApp as terminalSignature. The presenter is given the view for its
     * callbacks.
     */
    @Override
    public void checkEligibility(IInputCardNumView view, String cardNum, String terminalSignature) {
        LogMasterCard.info("MasterCardImpl", "checkEligibility", false);
        McInputCardNumPresenter mcInputCardNumPresenter = new McInputCardNumPresenter(view, cardNum);
        mcInputCardNumPresenter.downLoadAndInstallApp(terminalSignature);
    }

    @Override
    public void deleteCard(String aid, String refId, NullifyCardResultCallback listener, String userId, boolean isDelete) {
        LogMasterCard.info("MasterCardImpl", "deleteCard", false);
        // Packs the inputs under fixed keys: aid as refID, userId as source, refId (the issuer id)
        // as issuerID, and the boolean as shouldDelete. The initial capacity of 16 easily holds
        // these four entries.
        Map<String, Object> refInfos = new HashMap<>(16);
        refInfos.put("refID", aid);
        refInfos.put("source", userId);
        refInfos.put("issuerID", refId);
        refInfos.put("shouldDelete", isDelete);
        // Uses the application context rather than a caller's context because the task runs later
        // on the thread pool.
        MasterCardDeleteCardTask mTask = new MasterCardDeleteCardTask(BaseCommonContext.getApplication(), listener, refInfos);
        // Returns at once without waiting, so the caller learns the outcome only through the
        // listener handed to the task.
        ThreadPoolManager.getInstance().execute(mTask);
    }

    @Override
    public boolean masterCardNullifiedCard(Map<String, String> tokenInfo, String data) {
        LogMasterCard.info("MasterCardImpl", "masterCardNullifiedCard", false);
        HandleMasterCardNullifiedTask handleMasterCardNullifiedTask = new HandleMasterCardNullifiedTask(tokenInfo);
        // Runs on the caller's thread and returns whatever modifyMasterCard reports for data.
        return handleMasterCardNullifiedTask.modifyMasterCard(data);
    }

    @Override
    public boolean masterCardModifier(Context context, String aid, String userId, String dataJson) {
        LogMasterCard.info("MasterCardImpl", "masterCardModifier", false);
        MasterCardModifier modifier = new MasterCardModifier(context, aid, userId);
        return modifier.modify(dataJson);
    }

    @Override
    public boolean masterCardTokenCheck(Context context, String aid, String tokenCheck) {
        LogMasterCard.info("MasterCardImpl", "masterCardTokenCheck", false);
        McGetTokenStatusTask tokenStatusTask = new McGetTokenStatusTask(context, aid, tokenCheck);
        return tokenStatusTask.getTokenStatus();
    }

    @Override
    public boolean masterCardSysMetaData(Context context, String qryParams, String sysInfo, String userInfo,
        String requestInfo) {
        LogMasterCard.info("MasterCardImpl", "masterCardSysMetaData", false);
        // Only qryParams and sysInfo go to the constructor. requestInfo and userInfo are passed to
        // sysMetaData instead, in that order, which differs from the parameter order of this
        // method.
        McGetMetaDataTask getMetaDataTask = new McGetMetaDataTask(context, qryParams, sysInfo);
        return getMetaDataTask.sysMetaData(requestInfo, userInfo);
    }

    @Override
    public boolean masterCardTokenStatusPush(Context context, String statusJson) {
        LogMasterCard.info("MasterCardImpl", "masterCardTokenStatusPush start", false);
        boolean result = false;
        if (!TextUtils.isEmpty(statusJson)) {
            // Gson returns null for a JSON null literal, hence the null check below. Malformed
            // JSON throws JsonSyntaxException, which this method does not catch.
            McTokenStatusPushMessage message = new Gson().fromJson(statusJson, McTokenStatusPushMessage.class);
            // status "2": the token was deleted, so the card is marked as deleted
            if (message != null && TextUtils.equals(message.getStatus(), "2")) {
                try {
                    // Updates the stored card found by the message's aid, passing the fixed value
                    // 10000.
                    WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).
                        updateCardTheme(message.getAid(), 10000);
                    result = true;
                } catch (WalletException e) {
                    result = false;
                    LogMasterCard.warn("MasterCardImpl", "masterCardTokenStatusPush updateCardStatusByAid WalletException", false);
                }
            } else {
                LogMasterCard.info("MasterCardImpl", "masterCardTokenStatusPush other token status", false);
            }
        }
        LogMasterCard.info("MasterCardImpl", "masterCardTokenStatusPush end result is " + result, false);
        return result;
    }

    @Override
    public boolean masterCardProvisionApduPush(Context context, String dataJson) {
        LogMasterCard.info("MasterCardImpl", "masterCardProvisionApduPush start", false);
        boolean result = false;
        if (!TextUtils.isEmpty(dataJson)) {
            McProvisionPushMessage message = new Gson().fromJson(dataJson, McProvisionPushMessage.class);
            if (message == null || Util.isListNullOrEmpty(message.getApduCommands())) {
                LogMasterCard.info("MasterCardImpl", "masterCardProvisionApduPush getApduCommands isListNullOrEmpty", false);
            } else {
                // isRedigitization arrives as a string and TextUtils.equals is case-sensitive, so
                // only the exact text "true" sets the flag. "TRUE" or null becomes false.
                McProvisionTask mcProvisionTask = new McProvisionTask(context, message.getApduCommands(),
                    message.getAid(), message.getTokenUniqueReference(), TextUtils.equals(message.getIsRedigitization(), "true"));
                ThreadPoolManager.getInstance().execute(mcProvisionTask);
                result = true;
            }
        }
        LogMasterCard.info("MasterCardImpl", "masterCardProvisionApduPush end result is " + result, false);
        return result;
    }

    @Override
    public void jumpToActiveActivity(Context context, String aid, String userInfo,
        String fidoInfo, String cardStatus) {
        LogMasterCard.info("MasterCardImpl", "jumpToActiveActivity", false);
        Bundle bundle = new Bundle();
        // Values are stored as the interface documents them: userInfo under PAN_UNIQUEREFERENCE,
        // cardStatus under TOKEN_UNIQUEREFERENCE and fidoInfo under ISSUER_ID, so the bundle keys
        // do not follow the parameter names here.
        bundle.putString(IntentBundleKey.AID, aid);
        bundle.putString(IntentBundleKey.PAN_UNIQUEREFERENCE, userInfo);
        bundle.putString(IntentBundleKey.TOKEN_UNIQUEREFERENCE, cardStatus);
        bundle.putString(IntentBundleKey.ISSUER_ID, fidoInfo);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, MCCardActivateMethodsActivity.class);
        intent.putExtras(bundle);
        // Android refuses to start an activity from a non-Activity context, such as the
        // application, unless FLAG_ACTIVITY_NEW_TASK is set. When started from an Activity, the
        // screen joins the current task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        SafeStartActivityUtil.startActivity(context, intent);
    }
}
