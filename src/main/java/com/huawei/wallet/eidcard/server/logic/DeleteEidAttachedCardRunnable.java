/*
 * Deletes the card attached to the eID pass and reports the outcome through
 * DeleteEidAttachedCardCallback. run asks the pass manager for eID pass data, and the answer
 * arrives in onPassDataLoaded, which picks the eID pass and calls handleEidPassData. That method
 * checks network and NFC, then deletes either the card that WalletTaManager holds for the eID pass
 * type or, if there is none, the pass record itself. Both delete paths end in dealDeleteResult,
 * which moves the result onto a thread-pool task that calls the callback and sends an analytics
 * report. The context, callback and pass manager set in the constructor are shared by all these
 * steps.
 */
package com.huawei.wallet.eidcard.server.logic;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.Util;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;

import java.util.ArrayList;
import java.util.List;

public class DeleteEidAttachedCardRunnable implements WalletRunnable, IPassDataCallback {
    /**
     * Message codes for dispatchMessage: only MSG_SUCCESS and MSG_FAILURE reach the callback, and
     * any other value, MSG_START included, is only logged.
     */
    public static final int MSG_FAILURE = 1002;
    public static final int MSG_START = 1;
    public static final int MSG_SUCCESS = 1001;
    public static final String TAG = "IDCard:DeleteEidAttachedCardRunnable";
    public DeleteEidAttachedCardCallback callback;
    public Context context;
    public IPassManagerImpl passManager;

    /**
     * Static bridge that the anonymous BaseCallback in handleEidPassData uses to pass a delete
     * result back to the given runnable.
     */
    public static void notifyDeleteResult(DeleteEidAttachedCardRunnable runnable, boolean isSuccess, int result, String passTypeId, String cardIdentifier) {
        runnable.dealDeleteResult(isSuccess, result, passTypeId, cardIdentifier);
    }

    public DeleteEidAttachedCardRunnable(Context context, DeleteEidAttachedCardCallback callback) {
        // The application context is kept because it is used later from pool threads and delete
        // callbacks, after the caller's own context may be gone.
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.passManager = new IPassManagerImpl();
    }

    public final void dealDeleteResult(final boolean isSuccess, final int result, final String passTypeId, final String cardIdentifier) {
        // The result is handed to a pool task, so the callback and the reports run off the thread
        // that delivered the delete result.
        ThreadPoolFactory.execute(10010, TAG, "dealDeleteResult", new WalletRunnable() {
            @Override
            public void run() {
                DeleteEidAttachedCardRunnable.this.handleDeleteResult(isSuccess, passTypeId, cardIdentifier, result);
            }
        });
    }

    /**
     * Both checks must pass. The device needs a network connection, and NFC must either be enabled
     * or be open with routing enabled. Each failing check is logged and returns false.
     */
    public static boolean checkDeletePrerequisites(Context context) {
        if (!Util.isNetworkConnected(context)) {
            LogC.warn(TAG, "[WhiteCard]deleteEidAttachedCard network unavailable");
            return false;
        }
        if (!(NfcUtil.isNfcEnabled(context, false) || (Router.getInstance(context).isRouteEnabled(context) && NfcUtil.isNfcOpen(context)))) {
            LogC.warn(TAG, "[WhiteCard]deleteEidAttachedCard nfc is off");
            return false;
        }
        return true;
    }

    public void handleEidPassData(IPassDataImpl eidPassData) {
        // This failure, with code 1, goes straight to the callback on the current thread rather
        // than through dealDeleteResult, and no analytics report is sent.
        if (!checkDeletePrerequisites(this.context)) {
            this.callback.onFailure(1);
            return;
        }
        TACardInfo taCardInfo = WalletTaManager.getInstance(this.context).getCardInfoByPassType("hwpass.eid.passwordfree");
        // With neither a stored card nor pass data there is nothing to delete, and that counts as
        // success.
        if (taCardInfo == null && eidPassData == null) {
            this.callback.onSuccess();
            return;
        }
        String cardIdentifier;
        if (taCardInfo == null) {
            cardIdentifier = null;
        } else {
            cardIdentifier = taCardInfo.getCardIdentifier();
        }
        // Without a card entry the identifier stays null and the pass type is empty, so the
        // pass-data path reports with no card identifier and uses the pass record's own type id
        // instead.
        String passTypeId = taCardInfo == null ? "" : taCardInfo.getPassTypeId();
        // The card entry takes priority: when it exists, the pass data found earlier is not
        // removed on this path.
        if (taCardInfo != null) {
            List<TACardInfo> cardInfoList = new ArrayList<>();
            cardInfoList.add(taCardInfo);
            WhiteCardOperateLogic.getInstance(this.context).deleteCards(cardInfoList, "USER_OPERATION_DELETE_CARD", new BaseCallback() {
                @Override
                public void onError(int errorCode, ErrorInfo errorInfo) {
                    LogC.info(DeleteEidAttachedCardRunnable.TAG, "[WhiteCard]deleteEidAttachedCard fail", false);
                    // onError maps to a failure carrying the delete error code.
                    DeleteEidAttachedCardRunnable.notifyDeleteResult(DeleteEidAttachedCardRunnable.this, false, errorCode, passTypeId, cardIdentifier);
                }

                @Override
                public void onStateChanged(int changeType) {
                    LogC.info(DeleteEidAttachedCardRunnable.TAG, "[WhiteCard]deleteEidAttachedCard success", false);
                    // changeType is passed as the result, but handleDeleteResult ignores it on
                    // success and dispatches code 0.
                    DeleteEidAttachedCardRunnable.notifyDeleteResult(DeleteEidAttachedCardRunnable.this, true, changeType, passTypeId, cardIdentifier);
                }
            });
        } else if (eidPassData != null) {
            IPassManager manager = new IPassManagerImpl();
            PassDBInfo passDBInfo = eidPassData.getPassDBInfo().getInfo();
            String passTypeIdentifier = passDBInfo.getPassTypeIdentifier();
            String organizationPassId = passDBInfo.getOrganizationPassId();
            // A return code of 0 means success; any other value is passed on as the failure code.
            int resultCode = manager.removePassDataLegacy(passDBInfo.getUserId(), passTypeIdentifier, organizationPassId);
            dealDeleteResult(resultCode == 0, resultCode, passTypeIdentifier, cardIdentifier);
        } else {
            LogC.debug(TAG, "[WhiteCard]deleteEidAttachedCard not exist", false);
        }
    }

    // Returns the eID pass, or the last entry of the list when none matches.
    public final IPassDataImpl findEidPassData(List<IPassData> eidPassDataList) {
        // An empty list leaves passData null. Each element is cast to IPassDataImpl, so any other
        // IPassData type in the list throws ClassCastException.
        LogC.info(TAG, "getEidPassData begin", false);
        IPassDataImpl passData = null;
        for (IPassData data : eidPassDataList) {
            passData = (IPassDataImpl) data;
            if ("hwpass.eid.passwordfree".equals(passData.getPassType())) {
                break;
            }
        }
        return passData;
    }

    /**
     * MSG_SUCCESS calls onSuccess and MSG_FAILURE calls onFailure with the error code. Any other
     * code is only logged. A null callback is skipped in both cases.
     */
    public final void dispatchMessage(int messageType, int errorCode) {
        String str;
        if (messageType == MSG_SUCCESS) {
            if (this.callback != null) {
                this.callback.onSuccess();
            }
        } else if (messageType == MSG_FAILURE) {
            if (this.callback != null) {
                this.callback.onFailure(errorCode);
            }
        } else {
            str = TAG;
            StringBuilder sb = new StringBuilder();
            sb.append("handleMessage msg.what = ");
            sb.append(messageType);
            LogC.info(str, sb.toString(), false);
        }
    }

    /**
     * The callback is notified before the analytics report is built. On success the result code is
     * dropped and 0 is dispatched.
     */
    public final void handleDeleteResult(boolean isSuccess, String passTypeId, String cardIdentifier, int result) {
        if (isSuccess) {
            dispatchMessage(MSG_SUCCESS, 0);
            reportDeleteSuccess(passTypeId, cardIdentifier);
        } else {
            dispatchMessage(MSG_FAILURE, result);
            reportDeleteFailure(passTypeId, cardIdentifier);
        }
    }

    /**
     * Asks for pass data with a list holding only the eID pass id; the manager answers through
     * onPassDataLoaded on this object.
     */
    public final void queryEidPassData() {
        LogC.info(TAG, "queryEIDAttachedPassData begin", false);
        List<String> eidPassTypeIdList = new ArrayList<>();
        eidPassTypeIdList.add("eid_passwordfree");
        this.passManager.loadPassDataByIds(eidPassTypeIdList, this);
    }

    /**
     * Builds a scene with the pass type's display name, fills in pass info, and reports the
     * failure code with its looked-up description plus passTypeId. It then logs a card-issue
     * process event marked as a failed delete.
     */
    public final void reportDeleteFailure(String passTypeId, String cardIdentifier) {
        HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_143001", "t_huawei_bk", 10, PassUtil.getPassTypeName(this.context, passTypeId));
        WhiteCardHianalyticsUtil.initSceneInfo(sceneInfo);
        ReportUtil.fillPassInfo(sceneInfo, passTypeId);
        WhiteCardHianalyticsUtil.reportSceneResult(sceneInfo, "Wallet_143001002", 5202, "5202", WhiteCardHianalyticsConstant.CodeDescribe.getInstance().get("5202") + ". passTypeId=" + passTypeId, "-1", cardIdentifier);
        NfcHianalyticsUtil.reportCardIssueProcess(this.context, 0L, "", "delete_whitecard_fail", "", cardIdentifier, passTypeId, "t_huawei_bk", 6);
    }

    /**
     * Same steps as reportDeleteFailure, but with the success code, result "0" and a success
     * process event.
     */
    public final void reportDeleteSuccess(String passTypeId, String cardIdentifier) {
        HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_143001", "t_huawei_bk", 10, PassUtil.getPassTypeName(this.context, passTypeId));
        WhiteCardHianalyticsUtil.initSceneInfo(sceneInfo);
        ReportUtil.fillPassInfo(sceneInfo, passTypeId);
        WhiteCardHianalyticsUtil.reportSceneResult(sceneInfo, "0", 5201, "5201", WhiteCardHianalyticsConstant.CodeDescribe.getInstance().get("5201") + ". passTypeId=" + passTypeId, "0", cardIdentifier);
        NfcHianalyticsUtil.reportCardIssueProcess(this.context, 0L, "", "delete_whitecard_success", "", cardIdentifier, passTypeId, "t_huawei_bk", 6);
    }

    @Override
    public void run() {
        queryEidPassData();
    }

    @Override
    public void onPassDataLoaded(List<IPassData> eidPassDataList) {
        // The full pass list is also requested, with this object as listener, before the eID data
        // is handled.
        if (this.passManager != null) {
            this.passManager.loadPassList(this);
        }
        // A null list is treated like a missing eID pass: handleEidPassData still runs, so a
        // stored card can still be deleted.
        if (eidPassDataList == null) {
            LogC.info(TAG, "queryEIDAttachedPassData passDataList is null", false);
            handleEidPassData(null);
            return;
        }
        LogC.info(TAG, "queryEIDAttachedPassData passDataList is not null", false);
        handleEidPassData(findEidPassData(eidPassDataList));
    }
}
