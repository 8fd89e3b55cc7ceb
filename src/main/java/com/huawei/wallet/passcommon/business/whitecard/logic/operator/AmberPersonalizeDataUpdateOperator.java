/*
 * Keeps the personalized data on an Amber hotel NFC card in step with the server by overriding
 * hooks of `JwtNfcCardUpdateOperator`. `beforeTaCheck` queries the linked device pass's web
 * service and stores the reply in `personalizedDataResponse`, which `onUpdateRequired` and
 * `onCheckPassed` then read. From it they decide to write fresh data, write empty data, or leave
 * the card alone. Writes go through `IPassManager.modifyNfcCard` and block on a latch. The local
 * TA record's status and timestamp are then updated and notify data is refreshed.
 * `writeCardOnline` writes a card under the inherited lock and records the written serial number
 * in the static `lastSerialNumber`, letting `onUpdateRequired` skip a rewrite of that pass.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.WhiteCardActivator;
import com.huawei.wallet.passcommon.business.whitecard.model.AmberHousePersonalizeData;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.server.request.QueryPersonalizedDataRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.QueryPersonalizedDateResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.task.QueryPersonalizedDataTask;

import java.util.concurrent.CountDownLatch;

public class AmberPersonalizeDataUpdateOperator extends JwtNfcCardUpdateOperator {
    public static final String LOG_TAG = "AmberPersonalizeDataUpdateOperator";

    /**
     * Static and shared by all instances. It is set only by a successful `writeCardOnline` and
     * compared case-insensitively against the pass's serial number.
     */
    public static String lastSerialNumber = "";

    /**
     * Null when there is no linked device pass or its parameters are incomplete; both cases are
     * later read as "no data".
     */
    public QueryPersonalizedDateResponse personalizedDataResponse;

    public AmberPersonalizeDataUpdateOperator(Context context, PassDBInfo passDBInfo, String passTypeId) {
        super(context, passDBInfo, passTypeId);
    }

    /**
     * Returns true only when `writeCard` returns 0. The serial number is recorded only in that
     * case and only if the pass record is found.
     */
    public static boolean writeCardOnline(Context context, String passTypeId, String organizationPassId) {
        boolean result = false;
        WhiteCardActivator whiteCardActivator = new WhiteCardActivator(context);
        LogC.infoWithFlag(LOG_TAG, "amberOnlineWriteCard beg", false);
        synchronized (lock) {
            TACardInfo cardInfo = WalletTAProxy.getTaInfo(context, passTypeId, organizationPassId);
            LogC.infoWithFlag(LOG_TAG, "amberOnlineWriteCard writeCardLock beg： "
                    + (cardInfo == null ? "null" : String.valueOf(cardInfo.getCardStatus()))
                    + " passtype： " + passTypeId, false);
            int writeCard = whiteCardActivator.writeCard(passTypeId, organizationPassId, "");
            PassDBInfo passInfo = whiteCardActivator.getPassDBInfo(passTypeId, organizationPassId);
            if (!(passInfo == null || writeCard != 0)) {
                lastSerialNumber = passInfo.serialNumber;
            }
            LogC.infoWithFlag(LOG_TAG, "amberOnlineWriteCard writeCardLock end", false);
            if (writeCard == 0) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void handleCardStatus() {
    }

    @Override
    public void beforeTaCheck() {
        LogC.info(LOG_TAG, "getPersonalData enter");
        // Resets the response so that a reply from an earlier run is never reused.
        if (this.linkDevicePass == null) {
            LogC.info(LOG_TAG, "getPersonalData no new linkDevicePass");
            this.personalizedDataResponse = null;
            return;
        }
        String webServiceURL = this.linkDevicePass.getWebServiceURL();
        String sourcePassType = OverseaWhiteCardUtils.getSourcePassType(this.context, this.passTypeId,
                this.organizationPassId);
        String serialNumber = this.linkDevicePass.getSerialNumber();
        String spPublicKey = this.linkDevicePass.getSpPublickey();
        String token = this.linkDevicePass.getToken();
        // The token is not checked and may be empty when sent.
        if (TextUtils.isEmpty(webServiceURL) || TextUtils.isEmpty(sourcePassType)
                || TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(spPublicKey)) {
            LogC.infoWithFlag(LOG_TAG, "Params invalid.", false);
            this.personalizedDataResponse = null;
            return;
        }
        LogC.infoWithFlag(LOG_TAG, "getPersonalData begin", false);
        this.personalizedDataResponse =
                new QueryPersonalizedDataTask(this.context, webServiceURL).processTask(
                        new QueryPersonalizedDataRequest(
                                "amber_house",
                                serialNumber, token));
    }

    @Override
    public void onUpdateRequired() {
        LogC.infoWithFlag(LOG_TAG, "hasPersonallizedAdnCheckIfNeedUpdateOrClear", false);
        int dateResult;
        // A missing response is mapped to 3, the same code that triggers a clear. So a pass with
        // no linked device pass has its card data emptied.
        CardServerBaseResponse response = this.personalizedDataResponse;
        if (response == null) {
            LogC.infoWithFlag(LOG_TAG, "no linkdeviepass set result as no data", false);
            dateResult = 3;
        } else {
            dateResult = response.getReturnCode();
        }
        LogC.infoWithFlag(LOG_TAG, "personalizedDateResponse result = " + dateResult, false);
        // Codes other than 0 and 3 leave the card unchanged.
        if (dateResult == 0) {
            if (this.operateType == 2) {
                LogC.infoWithFlag(LOG_TAG, "check expire, data exists, no need clear", false);
            } else if (!TextUtils.isEmpty(lastSerialNumber) && lastSerialNumber.equalsIgnoreCase(this.passDBInfo.serialNumber)) {
                LogC.infoWithFlag(LOG_TAG, "check serialNumber, data updated, no need clear", false);
            } else if (isSerialChanged()) {
                LogC.infoWithFlag(LOG_TAG, "check update, data exists, update", false);
                updateCardData();
            }
        } else if (dateResult == 3) {
            LogC.infoWithFlag(LOG_TAG, "hasPersonallizedAdnCheckIfNeedUpdateOrClear", false);
            clearCardData();
        }
    }

    @Override
    public void onCheckPassed() {
        LogC.infoWithFlag(LOG_TAG, "hasPrePersonalizedAndCheckIfNeedPersonalize", false);
        // Unlike `onUpdateRequired`, this path never clears. It writes only when the code is 0 and
        // `operateType` is 1.
        if (this.personalizedDataResponse == null) {
            LogC.infoWithFlag(LOG_TAG, "no linkdeviepass set result as no data, just return", false);
        } else if (this.personalizedDataResponse.getReturnCode() == 0) {
            if (this.operateType == 1) {
                LogC.infoWithFlag(LOG_TAG, "check update, data exists, update", false);
                updateCardData();
                return;
            }
            LogC.infoWithFlag(LOG_TAG, "check expire, data exists, no need clear", false);
        }
    }

    /**
     * Passes the empty personalized data with the clear flag set, which selects the clear branch
     * of `writeCardData`.
     */
    public final void clearCardData() {
        writeCardData(new AmberHousePersonalizeData().getEmptyData(), true);
    }

    public final void updateCardData() {
        if (this.personalizedDataResponse == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "personalizedDateResponse  is null", false);
        } else {
            writeCardData(this.personalizedDataResponse.getPersonalizedState(), false);
        }
    }

    /**
     * Blocks until the write callback fires. On interrupt it restores the interrupt flag and
     * continues with whatever the result object holds.
     */
    public final void writeCardData(String writeData, boolean isClear) {
        IPassManager iPassManager = new IPassManagerImpl();
        CountDownLatch latch = new CountDownLatch(1);
        DataFetcher.WriteCardResult writeCardResult = new DataFetcher.WriteCardResult();
        iPassManager.modifyNfcCard(this.passTypeId, this.organizationPassId, writeData, "", "",
                new DataFetcher.WriteCardCallBack(latch, writeCardResult));
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogC.infoWithFlag(LOG_TAG, "InterruptedException", false);
            Thread.currentThread().interrupt();
        }
        BaseCardInfo cardInfo = this.taCardInfo;
        // With no TA entry, nothing is updated locally and no report is sent.
        if (cardInfo == null) {
            return;
        }
        // A clear sets status 0 and drops the default flag only on result 0. An update sets
        // status 2 only on result 0, but it reports on every attempt.
        if (isClear) {
            if (writeCardResult.getResultCode() == 0) {
                cardInfo.updateCardStatus(0);
                this.taCardInfo.setDefault(false);
                LogC.info(LOG_TAG, "amber clear success");
            }
        } else {
            if (writeCardResult.getResultCode() == 0) {
                LogC.info(LOG_TAG, "amber update success");
                this.taCardInfo.updateCardStatus(2);
            }
            new PassReportManager(this.context).reportByPass(this.passTypeId, this.organizationPassId, 3, 0);
        }
        // The timestamp is refreshed and the record persisted after every attempt, including
        // failed writes.
        this.taCardInfo.setLastTimestamp(System.currentTimeMillis());
        WalletTaManager.getOrInitInstance(this.context).updateCardInfo(this.taCardInfo);
        PassQueryManager.getInstance().updateNotifyData(this.context, this.passTypeId);
    }
}
