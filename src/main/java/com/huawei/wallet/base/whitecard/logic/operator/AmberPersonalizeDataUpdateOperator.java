/*
 * Compares a linked pass's personalized data with the server and rewrites or clears the copy held
 * on the card. Either entry point validates the pass record, resolves its pass group and records
 * the operation, 1 for update or 2 for expiry. It may then ask WhiteCardOperateLogic whether
 * opening a card is allowed before it reads the card's TA info. Card status 0 only fills in data
 * on an update, while status 2 updates, leaves the card alone or clears it depending on the server
 * return code. Writes go through IPassManager.modifyNFCCard and block on a latch, after which the
 * TA record is time-stamped and saved and PassQueryManager refreshes its notify data.
 */
package com.huawei.wallet.base.whitecard.logic.operator;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.base.pass.IPassManager;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.PassQueryManager;
import com.huawei.wallet.base.pass.logic.FetchPassTypeIdManager;
import com.huawei.wallet.base.pass.model.LinkDevicePass;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.report.PassReportManager;
import com.huawei.wallet.base.pass.server.AmberHousePersonalizeData;
import com.huawei.wallet.base.pass.server.request.QueryPersonalizedDataRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.QueryPersonalizedDateResponse;
import com.huawei.wallet.base.pass.server.task.QueryPersonalizedDataTask;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.whitecard.WalletTAProxy;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.base.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.base.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class AmberPersonalizeDataUpdateOperator {
    private static final String TAG = "AmberPersonalizeDataUpdateOperator";
    private TACardInfo cardInfo;
    private Context context;
    private LinkDevicePass linkDevicePass;
    /**
     * Set only by the second constructor. When it is null or empty, an update at status 2 always
     * rewrites the card.
     */
    private String localSerialNumber;
    /**
     * 1 means update and 2 means expiry check; the entry point sets it and both status handlers
     * read it.
     */
    private int operation;
    private String organizationPassId;
    /**
     * Stays null unless the pass type has a non-blank group, and a null value makes
     * preInitAndCheck fail.
     */
    private String passGroup;
    private PassDBInfo passDBInfo;
    private String passTypeId;
    /**
     * Null when there is no link device pass or its parameters are incomplete; otherwise it holds
     * whatever the query task returned.
     */
    private QueryPersonalizedDateResponse personalizedDateResponse;

    public AmberPersonalizeDataUpdateOperator(Context mContext, PassDBInfo dbInfo) {
        this.context = mContext;
        this.passDBInfo = dbInfo;
    }

    public AmberPersonalizeDataUpdateOperator(Context mContext, String localSerialNumberTmp, PassDBInfo dbInfo) {
        this.context = mContext;
        this.localSerialNumber = localSerialNumberTmp;
        this.passDBInfo = dbInfo;
    }

    /**
     * Runs synchronously up to the open-card check, after which the work may continue on a pool
     * thread.
     */
    public void startProcessAmberExpire() {
        if (preInitAndCheck()) {
            this.operation = 2;
            checkOpenCardAndProceed();
        }
    }

    public void startProcessAmberPersonalizedDataUpdate() {
        if (preInitAndCheck()) {
            this.operation = 1;
            checkOpenCardAndProceed();
        }
    }

    /**
     * Fails on a missing record, an empty pass type or pass id, pass data that does not parse, or
     * no pass group. A missing link device pass is allowed and only means no server data is
     * fetched later.
     */
    private boolean preInitAndCheck() {
        if (this.passDBInfo == null) {
            LogC.i(TAG, "preInitAndCheck curPassDBInfo is null", false);
            return false;
        }
        this.passTypeId = this.passDBInfo.getPassTypeIdentifier();
        this.organizationPassId = this.passDBInfo.getOrganizationPassId();
        if (TextUtils.isEmpty(this.passTypeId) || TextUtils.isEmpty(this.organizationPassId)) {
            LogC.i(TAG, "preInitAndCheck invalid passtype or passid", false);
            return false;
        }
        PassDataInfo passDataInfo = PassUtil.jsonToObject(this.passDBInfo.getPassData(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.i(TAG, "preInitAndCheck invalid passDataInfo", false);
            return false;
        }
        this.linkDevicePass = passDataInfo.getLinkDevicePass();
        PassTableExpandDBInfo passTypeExpandDB = new FetchPassTypeIdManager(this.context).getPassTypeIdInfo(this.passTypeId);
        if (!(passTypeExpandDB == null || StringUtil.isEmpty(passTypeExpandDB.getPassTypeGroup(), true))) {
            this.passGroup = passTypeExpandDB.getPassTypeGroup();
            LogC.i(TAG, "preInitAndCheck passgroup = " + this.passGroup, false);
        }
        if (this.passGroup != null) {
            return true;
        }
        return false;
    }

    /**
     * When the TA list returned for the current account id is null or empty, an open-card check
     * with the pass group and 14 decides whether to go on. Otherwise the TA info is read directly
     * on this thread.
     */
    private void checkOpenCardAndProceed() {
        String userId = NFCAccountManager.getAccountUserId();
        ArrayList<TACardInfo> tempList = WalletTaManager.getInstance(this.context).getWhiteCardListExceptUserid(userId);
        if (tempList == null || tempList.size() <= 0) {
            LogC.i(TAG, "checkOpenCardAvailable need check ", false);
            WhiteCardOperateLogic.getInstance(this.context).isOpenCardAvailable(this.passGroup, 14, new BaseCallback() {
                @Override
                public void onSuccess(int methodTag) {
                    LogC.i(AmberPersonalizeDataUpdateOperator.TAG, "checkOpenCardAvailable onSuccess", false);
                    AmberPersonalizeDataUpdateOperator.this.scheduleCheckTaInfo();
                }

                @Override
                public void onFail(int methodTag, ErrorInfo error) {
                    // Only tag 13 stops the flow; every other failure still goes on to the TA
                    // check.
                    if (methodTag == 13) {
                        LogC.i(AmberPersonalizeDataUpdateOperator.TAG, "checkOpenCardAvailable forbid", false);
                    } else {
                        AmberPersonalizeDataUpdateOperator.this.scheduleCheckTaInfo();
                    }
                }
            });
            return;
        }
        checkTaInfo();
    }

    /**
     * Moves the blocking TA read, server query and card write off the callback's thread.
     */
    private void scheduleCheckTaInfo() {
        ThreadPoolManager.getInstance().execute(this::runCheckTaInfo);
    }

    private void runCheckTaInfo() {
        checkTaInfo();
    }

    /**
     * Without TA info for this pass nothing is fetched or written.
     */
    private void checkTaInfo() {
        LogC.i(TAG, "checkTaInfo", false);
        this.cardInfo = WalletTAProxy.getTAInfo(this.context, this.passTypeId, this.organizationPassId);
        if (this.cardInfo != null) {
            dispatchByCardStatus();
        } else {
            LogC.i(TAG, "checkTaInfo null return", false);
        }
    }

    private void dispatchByCardStatus() {
        // The server query runs before the status is read, so it also runs for statuses that are
        // then ignored; only statuses 0 and 2 lead to any action.
        fetchPersonalData();
        switch (this.cardInfo.getCardStatus()) {
            case 0:
                handlePrePersonalized();
                return;
            case 2:
                handlePersonalizedResult();
                return;
            default:
                return;
        }
    }

    private void handlePrePersonalized() {
        LogC.i(TAG, "hasPrePersonalizedAndCheckIfNeedPersonalize", false);
        // At status 0 only an update with return code 0 writes data. An expiry check, a missing
        // response or any other code leaves the card unchanged.
        if (this.personalizedDateResponse == null) {
            LogC.i(TAG, "no linkdeviepass set result as no data, just return", false);
        } else if (this.personalizedDateResponse.getReturnCode() == 0) {
            if (this.operation == 1) {
                LogC.i(TAG, "check update, data exists, update", false);
                updatePersonalizedData();
                return;
            }
            LogC.i(TAG, "check expire, data exists, no need clear", false);
        }
    }

    private void handlePersonalizedResult() {
        LogC.i(TAG, "hasPersonallizedAdnCheckIfNeedUpdateOrClear", false);
        // A missing response counts as code 3, so a pass with no link device pass at status 2, for
        // example, gets cleared.
        int result = 3;
        if (this.personalizedDateResponse == null) {
            LogC.i(TAG, "no linkdeviepass set result as no data", false);
        } else {
            result = this.personalizedDateResponse.getReturnCode();
        }
        LogC.i(TAG, "personalizedDateResponse result = " + result, false);
        if (result == 0) {
            if (this.operation == 2) {
                LogC.i(TAG, "check expire, data exists, no need clear", false);
            } else if (TextUtils.isEmpty(this.localSerialNumber) || !this.localSerialNumber.equals(this.linkDevicePass.getSerialNumber())) {
                LogC.i(TAG, "check update, data exists, update", false);
                updatePersonalizedData();
            }
        } else if (result == 3) {
            LogC.i(TAG, "hasPersonallizedAdnCheckIfNeedUpdateOrClear", false);
            clearPersonalizedData();
        }
    }

    private void fetchPersonalData() {
        LogC.i(TAG, "getPersonalData enter");
        if (this.linkDevicePass == null) {
            LogC.i(TAG, "getPersonalData no new linkDevicePass");
            this.personalizedDateResponse = null;
            return;
        }
        String webServiceURL = this.linkDevicePass.getWebServiceURL();
        String passType = OverseaWhiteCardUtils.getSrcPassType(this.context, this.passTypeId, this.organizationPassId);
        String serialNumber = this.linkDevicePass.getSerialNumber();
        String spPublickey = this.linkDevicePass.getSpPublickey();
        String dynamicCert = this.linkDevicePass.getToken();
        // The token is not checked and may be empty, but the other four values must all be present
        // or no request is made.
        if (TextUtils.isEmpty(webServiceURL) || TextUtils.isEmpty(passType) || TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(spPublickey)) {
            LogC.i(TAG, "Params invalid.", false);
            this.personalizedDateResponse = null;
            return;
        }
        LogC.i(TAG, "getPersonalData begin", false);
        // Sends the fixed type "amber_house" with the serial number and token to the pass's web
        // service URL, and stores whatever the task returns.
        this.personalizedDateResponse = new QueryPersonalizedDataTask(this.context, webServiceURL).processTask(new QueryPersonalizedDataRequest("amber_house", serialNumber, dynamicCert));
    }

    private void updatePersonalizedData() {
        writeDataToCard(this.personalizedDateResponse.getPersonalizedData(), false);
    }

    private void clearPersonalizedData() {
        // Clearing writes the empty template from AmberHousePersonalizeData in place of server
        // data.
        writeDataToCard(new AmberHousePersonalizeData().getEmptyData(), true);
    }

    /**
     * Blocks until the write callback counts the latch down and fills in the result; the two empty
     * strings fill the remaining modifyNFCCard arguments.
     */
    private void writeDataToCard(String data, boolean clear) {
        IPassManager iPassManager = new IPassManagerImpl();
        CountDownLatch latch = new CountDownLatch(1);
        DataFetcher.WriteCardResult result = new DataFetcher.WriteCardResult();
        iPassManager.modifyNFCCard(this.passTypeId, this.organizationPassId, data, "", "", new DataFetcher.WriteCardCallBack(latch, result));
        try {
            latch.await();
        } catch (InterruptedException e) {
            LogC.i(TAG, "InterruptedException", false);
            // Restores the interrupt flag and carries on, reading whatever the result object holds
            // at that point.
            Thread.currentThread().interrupt();
        }
        if (this.cardInfo != null) {
            // Clearing resets status to 0 and drops the default flag only on code 0.
            // Updating sets status 2 only on code 0 but always reports.
            if (clear) {
                if (result.getReturnCode() == 0) {
                    this.cardInfo.setCardStatus(0);
                    this.cardInfo.setDefaultCard(false);
                    LogC.i(TAG, "amber clear success");
                }
            } else {
                if (result.getReturnCode() == 0) {
                    LogC.i(TAG, "amber update success");
                    this.cardInfo.setCardStatus(2);
                }
                reportPassInfo();
            }
            // The time stamp, save and notify happen whatever the return code, so a failed write
            // still refreshes the stored TA record.
            this.cardInfo.setStatusUpdateTime(System.currentTimeMillis());
            WalletTaManager.getInstance(this.context).updateCardInfo(this.cardInfo);
            PassQueryManager.getInstance().updateNotifyData(this.context, this.passTypeId);
        }
    }

    private void reportPassInfo() {
        // Reports a record holding only the pass type and organization pass id, with the fixed
        // arguments 3 and 0.
        PassDBInfo reportInfo = new PassDBInfo();
        reportInfo.setPassTypeIdentifier(this.passTypeId);
        reportInfo.setOrganizationPassId(this.organizationPassId);
        List<PassDBInfo> passDBInfoList = new ArrayList<>();
        passDBInfoList.add(reportInfo);
        new PassReportManager(this.context).passReportInfoByPass(passDBInfoList, 3, 0);
    }
}
