/*
 * Deletes the current UMPS applet for a stored card and then starts a fresh applet install,
 * continuing to the token update once the install reports back. isSatisfied reads aid, refId and
 * cplc from params, and prepare checks that the aid maps to a DBBankCardInfo record. execute then
 * deletes the applet, rewrites and saves the card status, and starts the install service. The
 * install outcome arrives later as a UMPSCardEvent in onEvent, which depends on cardInfo and cplc
 * having been set in fields by the earlier steps.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.task;

import android.content.Context;

import com.huawei.nfc.carrera.lifecycle.operate.BankCardOperateServiceManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.common.task.BankCardCommonResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.operation.CardOperateListener;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.OverSeaCardOperateBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.event.UMPSCardEvent;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.lostmanager.lost.oversea.HandleUMPSCardNullifiedTask;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UMPSDeleteAppletTask extends OverSeaCardOperateBaseTask {
    /**
     * Keys looked up in the inherited params map by isSatisfied; all three must be present.
     */
    public static final String aidKey = "aid";
    public static final String cplcKey = "cplc";
    public static final String refIdKey = "refId";
    public static final String tag = "UMPSDeleteAppletTask";
    public String aid;
    /**
     * Set by prepare, execute and onExecuteFailed; onEvent reads it, so execute must have stored a
     * record before an event arrives.
     */
    public DBBankCardInfo cardInfo;
    public String cplc;
    /**
     * Starts at 0 and is only read for logging in this class.
     */
    public int failureCounter = 0;
    /**
     * Sent as the only_applet entry of the deletion parameters.
     */
    public static final String onlyAppletValue = "1";

    /**
     * Returned by getCardId; UMPSUpdateTokenTask returns the same string.
     */
    public static final String updateTokenTaskName = "UMPS_UPDATE_TOKEN_TASK";

    public UMPSDeleteAppletTask(BankCardCommonResultTask result, CardOperateListener cardOperateListener,
            Context context) {
        super(context, result, cardOperateListener);
    }

    @Override
    public boolean isSatisfied() {
        this.aid = this.params.get(aidKey);
        this.refId = this.params.get(refIdKey);
        this.cplc = this.params.get(cplcKey);
        // Any missing key fails the check, e.g. params holding aid and refId but no cplc return
        // false.
        if (this.aid == null || this.refId == null || this.cplc == null) {
            LogC.i(tag, this.logPrefix + "isOperationSatisfied return false", false);
            return false;
        }
        LogC.i(tag, this.logPrefix + "isOperationSatisfied return true", false);
        return true;
    }

    @Override
    public boolean prepare() {
        LogC.i(tag, this.logPrefix + "before updating umps token,start to check card in database", false);
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getInstance(this.context).queryCardInfo(this.aid);
        // A record of another card type also fails here, because the later steps work on
        // DBBankCardInfo.
        if (baseCardInfo == null || !(baseCardInfo instanceof DBBankCardInfo)) {
            LogC.i(tag, this.logPrefix + "prepareLocalInfo return false", false);
            return false;
        }
        this.cardInfo = (DBBankCardInfo) baseCardInfo;
        LogC.i(tag, this.logPrefix + "prepareLocalInfo return true", false);
        return true;
    }

    @Override
    public void beforeExecute() {
    }

    @Override
    public int execute() {
        LogC.i(tag, "UpdateToken process, start to update umps token ", false);
        // Reads the stored record again instead of reusing the one prepare kept.
        BaseCardInfo queryCardInfo = WalletCardInfoManagerUtil.getInstance(this.context).queryCardInfo(this.aid);
        this.cardInfo = (DBBankCardInfo) queryCardInfo;
        if (this.cardInfo == null) {
            return 0;
        }
        // Deletion parameters are taken from the stored card, not from params.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("issuerId", this.cardInfo.getIssuerId());
        hashMap.put("refId", this.cardInfo.getRefId());
        hashMap.put("aid", this.cardInfo.getAid());
        hashMap.put("only_applet", onlyAppletValue);
        LogC.i(tag,
                "UpdateToken process,start to delete old applet ,card status :" + this.cardInfo.getCardStatus(), false);
        HandleUMPSCardNullifiedTask handleUMPSCardNullifiedTask = new HandleUMPSCardNullifiedTask(hashMap);
        String str = "HandSet";
        // modifyUMPSCard gets the fixed "HandSet" argument; a false result returns 1 before any
        // status change, so the stored card is left as it was.
        if (!handleUMPSCardNullifiedTask.modifyUMPSCard(str)) {
            LogC.i(tag, "UpdateToken process,UMPSDeleteAppletTask delete applet failed", false);
            return 1;
        }
        // Status 10000 or 10100 becomes 10200; any other, e.g. 10020, becomes 10220.
        // UMPSUpdateTokenTask.updateStatus later turns 10200 into 10000 and everything else into
        // 10020.
        if (this.cardInfo.getCardStatus() != 10000 && this.cardInfo.getCardStatus() != 10100) {
            this.cardInfo.setCardStatus(10220);
            LogC.i(tag, "UpdateToken process, set card status PERSONALIZING_AND_ACTIVIING", false);
        } else {
            this.cardInfo.setCardStatus(10200);
            LogC.i(tag, "UpdateToken process, set card status PERSONALIZING_AND_ACTIVED", false);
        }
        // addCard saves the new status; an already-existing record is only logged and the flow
        // continues, while any other WalletException returns 1.
        try {
            WalletCardInfoManagerUtil.getInstance(this.context).addCard(this.cardInfo);
        } catch (WalletDBException.WalletDBDataExistedException e) {
            LogC.w(tag, "UpdateToken process,updateToken addCard fail WalletDBDataExistedException ", false);
        } catch (WalletException e) {
            LogC.e(tag, "UpdateToken process,updateToken addCard fail WalletException", false);
            return 1;
        }
        Router.getInstance(this.context).notifyCardListChanged("bankCard");
        LogC.i(tag, "UpdateToken process.add card success, umps install applet issuerId = "
                + this.cardInfo.getIssuerId() + " aid = " + this.cardInfo.getAid(), false);
        // Registering before the install service starts means a UMPSCardEvent posted by the
        // install flow cannot arrive unheard; onEvent unregisters on the first one.
        EventBus.getDefault().register(this);
        BankCardOperateServiceManager.startUmpsInstallService(this.context, this.cardInfo.getIssuerId(),
                this.cardInfo.getAid());
        return 0;
    }

    @Override
    public void release() {
    }

    @Override
    public void notifyResult(int i) {
        super.notifyResult(i);
    }

    @Override
    public String getCardId() {
        return updateTokenTaskName;
    }

    /**
     * Unregisters before anything else, so only one event is handled per execute; only resultCode
     * is checked, not the event code. On 0 the token update service starts with cplc and the
     * card's refId and aid; otherwise the card group for refId is updated with 2 and 1 and the
     * list is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(UMPSCardEvent event) {
        LogC.i(tag, "UpdateToken process,onEvent", false);
        EventBus.getDefault().unregister(this);
        if (event.getResultCode() == 0) {
            LogC.i(tag, "UpdateToken process, applet download success, startUMPSPersonalService ", false);
            BankCardOperateServiceManager
                    .startUmpsUpdateTokenService(this.context, this.cplc, this.cardInfo.getRefId(),
                            this.cardInfo.getAid());
            return;
        }
        WalletCardInfoManagerUtil.getInstance(this.context).updateCardGroup(this.refId, 2, 1);
        Router.getInstance(this.context).notifyCardListChanged("bankCard");
        LogC.i(tag, "UpdateToken process, applet download failed", false);
    }

    @Override
    public void onExecuteFailed(String result, int i) {
        String s = tag;
        LogC.i(s, this.logPrefix + "UMPS card update token failed, handleFailResult executeErrCode = " + i
                + "failureCounter = " + this.failureCounter, false);
        // Re-reads the card; status 10000 becomes 10100 and any other becomes 10120, then the
        // record is saved and bank card lists are refreshed.
        this.cardInfo = (DBBankCardInfo) WalletCardInfoManagerUtil.getInstance(this.context).queryCardInfo(this.aid);
        if (this.cardInfo.getCardStatus() == 10000) {
            this.cardInfo.setCardStatus(10100);
            LogC.i(s, "UpdateToken process, set card status PERSONALIZEDFAILED_AND_ACTIVEOK", false);
        } else {
            this.cardInfo.setCardStatus(10120);
            LogC.i(s, "UpdateToken process, set card status PERSONALIZEDFAILED_AND_NOTACTIVEOK", false);
        }
        WalletCardInfoManagerUtil.getInstance(this.context).updateCardInfo(this.cardInfo);
        Router.getInstance(this.context).notifyCardListChanged("bankCard");
    }

    @Override
    public boolean updateStatus(String result) {
        LogC.i(tag, this.logPrefix + "UMPS card update token success", false);
        return true;
    }
}
