/*
 * Pushes local wallet changes to the account record on the server with a read-modify-write round
 * trip. Each public method hands its arguments to a task on the shared ThreadPoolManager and
 * returns. The matching private run method then queries the whole account record with query type
 * "1", changes one part of it, copies the other parts back and sends the full record in an update
 * request. runUpdateWallet sets the soft wallet cancel state or blanks the record,
 * runUpdateSyncState rewrites the status record inside the first hard wallet entry, and
 * runUpdateIdentity replaces the real-name info. Only the sync-state path reports back, through
 * UpOperationRecordInter.
 */
package com.huawei.dcep.base.presenter.updatawallet;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huawei.dcep.base.constant.enums.CancelWalletState;
import com.huawei.dcep.base.model.DcepHardWalletInfo;
import com.huawei.dcep.base.model.DcepSoftWalletInfo;
import com.huawei.dcep.base.model.HardWalletInfo;
import com.huawei.dcep.base.model.HardWalletState;
import com.huawei.dcep.base.model.UserInfo;
import com.huawei.dcep.base.presenter.DcepBasePresenter;
import com.huawei.dcep.base.server.DcepServer;
import com.huawei.dcep.base.server.request.DcepAccountQueryRequest;
import com.huawei.dcep.base.server.request.DcepAccountUpdateRequest;
import com.huawei.dcep.base.server.response.DcepAccountQueryResponse;
import com.huawei.dcep.base.server.response.DcepAccountUpdateResponse;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.IdentityUpdateTask;
import unnamed.SyncStateUpdateTask;
import unnamed.WalletUpdateTask;

/**
 * Updates wallet information on the server
 */
public class UpdataWalletInfoPresenter extends DcepBasePresenter {
    /**
     * 当前类的类名
     */
    private static final String TAG = "tag-" + UpdataWalletInfoPresenter.class.getSimpleName();

    /**
     * Used to reach the DcepSpUtil preferences for the issuer id and stored flags; DcepServer also
     * receives it in the constructor.
     */
    private Context context;

    private final DcepServer server;

    private final String userId;

    /**
     * Instance state shared across runs: it starts as "0" and is overwritten only when a query
     * returns at least one hard wallet entry. A run that finds an empty list therefore reuses the
     * value from an earlier run on the same presenter, or "0".
     */
    private String cplc = "0";

    @Override
    public void destroy() {

    }

    /**
     * The "nonceValue" preference is read once here, so a later change to it is not seen by this
     * instance.
     */
    public UpdataWalletInfoPresenter(Context context) {
        this.context = context;
        this.server = new DcepServer(context);
        userId = DcepSpUtil.getInstance(context).getString("nonceValue", "");
    }

    /**
     * Returns at once after handing the state to a WalletUpdateTask on the shared thread pool.
     * runUpdateWallet reports its outcome only in the log, so callers get no result.
     */
    public void updateWalletToServer(String walletCancelState) {
        WalletUpdateTask walletUpdateTask = new WalletUpdateTask(this, walletCancelState);

        ThreadPoolManager.getInstance().execute(walletUpdateTask);
    }

    /**
     * Makes the query call and then the update call in sequence, each returning its response
     * directly; a failed query ends the run before any update is sent.
     */
    private void runUpdateWallet(String walletCancelState) {
        LogC.i(TAG, "updateWalletToServer");
        DcepAccountQueryRequest accountQueryRequest = new DcepAccountQueryRequest();
        accountQueryRequest.setIssuerId(DcepSpUtil.getInstance(context).getDcepCreateBankNo());
        accountQueryRequest.setQueryType("1");

        DcepAccountQueryResponse accountQueryResponse = server.dcepAccountQuery(accountQueryRequest);
        // A missing response or any non-zero returnCode aborts without sending an update, so the
        // server record is left as it was.
        if (accountQueryResponse == null || accountQueryResponse.returnCode != 0) {
            LogC.e(TAG, "updateWalletToServer, account Query error ");
            return;
        } else {
            LogC.i(TAG,
                "updateWalletToServer, account Query success, start to update hardWalletInfo to server");
        }

        // Gson returns null for a null or empty soft wallet string; that case is replaced by an
        // empty DcepSoftWalletInfo so the cancel state can still be set.
        DcepSoftWalletInfo softWalletInfo = new Gson().fromJson(accountQueryResponse.getSoftWalletInfo(),
            DcepSoftWalletInfo.class);
        if (softWalletInfo == null) {
            softWalletInfo = new DcepSoftWalletInfo();
        }

        DcepAccountUpdateRequest accountUpdateRequest = new DcepAccountUpdateRequest();
        accountUpdateRequest.setIssuerId(DcepSpUtil.getInstance(context).getDcepCreateBankNo());
        List<HardWalletInfo> hardWalletInfoList = accountQueryResponse.getHardWalletInfoList();
        if (hardWalletInfoList != null && hardWalletInfoList.size() > 0) {
            // Keeps the cplc of the first hard wallet entry; the cancel branch below writes it
            // into the replacement entry.
            cplc = accountQueryResponse.getHardWalletInfoList().get(0).getCplc();
        }
        // The soft wallet keeps walletCancelState only when it equals
        // HARD_WALLET_IS_DELETE_SUCCESS. Any other value, including HARD_WALLET_IS_CANCEL_SUCCESS
        // or null, clears it to an empty string.
        if (TextUtils.equals(walletCancelState, CancelWalletState.HARD_WALLET_IS_DELETE_SUCCESS.toString())) {
            softWalletInfo.setWalletCancelState(walletCancelState);
        } else {
            softWalletInfo.setWalletCancelState("");
        }
        String softWallet = new Gson().toJson(softWalletInfo);
        // 硬件钱包注销成功，需将服务器上实名信息、优先绑定卡和硬件钱包信息都清空
        if (TextUtils.equals(walletCancelState, CancelWalletState.HARD_WALLET_IS_CANCEL_SUCCESS.toString())) {
            // In the cancel case every section is blanked: real-name and soft wallet info become
            // "{}", bind cards become "[]", and the hard wallet list shrinks to one entry holding
            // only cplc and "{}". The softWallet JSON built above is not sent on this path.
            JsonObject object = new JsonObject();
            JsonArray cardInfoArray = new JsonArray();
            accountUpdateRequest.setRealNameInfo(object.toString());
            accountUpdateRequest.setBindCardInfo(cardInfoArray.toString());
            HardWalletInfo hardWalletInfo = new HardWalletInfo();
            hardWalletInfo.setCplc(cplc);
            hardWalletInfo.setHardWalletInfo(object.toString());
            if (hardWalletInfoList == null) {
                hardWalletInfoList = new ArrayList<>();
            }
            // Reuses the list from the query response, so clearing it and adding the single entry
            // changes that response object in place.
            hardWalletInfoList.clear();
            hardWalletInfoList.add(hardWalletInfo);
            accountUpdateRequest.setHardWalletInfoList(hardWalletInfoList);
            accountUpdateRequest.setSoftWalletInfo(object.toString());
        } else {
            // Any other state sends the query's hard wallet list, bind card info and real-name
            // info back as received, so only the soft wallet cancel state differs from what the
            // server returned.
            accountUpdateRequest.setHardWalletInfoList(accountQueryResponse.getHardWalletInfoList());
            accountUpdateRequest.setSoftWalletInfo(softWallet);
            accountUpdateRequest.setBindCardInfo(accountQueryResponse.getBindCardInfo());
            accountUpdateRequest.setRealNameInfo(accountQueryResponse.getRealNameInfo());
        }
        LogC.d(TAG, "accountUpdateRequest:" + accountUpdateRequest.toString());
        DcepAccountUpdateResponse accountUpdateResponse = server.dcepAccountUpdate(accountUpdateRequest);
        // A null update response and a non-zero returnCode are both only logged, and no retry is
        // made.
        if (accountUpdateResponse == null) {
            LogC.e(TAG, "accountUpdateResponse is null ");
            return;
        }
        LogC.d(TAG, "accountUpdateResponse:" + accountUpdateResponse.toString());
        if (accountUpdateResponse.returnCode != 0) {
            LogC.e(TAG, "updateWalletToServer error " + accountUpdateResponse.returnCode);
        } else {
            LogC.i(TAG, "updateWalletToServer Response is success");
        }
    }

    /**
     * onStart runs on the caller's thread before the task is queued; onSuccess or onError come
     * later from runUpdateSyncState.
     */
    public void updateSyncStateToServer(String recordStatus, UpOperationRecordInter upOperationRecordInter) {
        if (upOperationRecordInter != null) {
            upOperationRecordInter.onStart();
        }
        SyncStateUpdateTask task = new SyncStateUpdateTask(this, recordStatus, upOperationRecordInter);
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * With a non-null listener, each return path ends in exactly one onError or onSuccess call, so
     * callers can pair it with the earlier onStart.
     */
    private void runUpdateSyncState(String recordStatus, UpOperationRecordInter upOperationRecordInter) {
        LogC.i(TAG, "updateSyncStateToServer start!");
        DcepAccountQueryRequest accountQueryRequest = new DcepAccountQueryRequest();
        accountQueryRequest.setIssuerId(DcepSpUtil.getInstance(context).getDcepCreateBankNo());
        accountQueryRequest.setQueryType("1");

        DcepAccountQueryResponse accountQueryResponse = server.dcepAccountQuery(accountQueryRequest);
        if (accountQueryResponse == null || accountQueryResponse.returnCode != 0) {
            LogC.e(TAG, "updateSyncStateToServer, account Query error ");
            if (upOperationRecordInter != null) {
                upOperationRecordInter.onError();
            }
            return;
        } else {
            LogC.i(TAG,
                "updateSyncStateToServer, account Query success, start to update hardWalletInfo to server");
        }
        HardWalletState tradeState = new HardWalletState();
        tradeState.setTranStatus(recordStatus);
        // An empty recordStatus gives an empty tranType, and any other value gives "0001". For
        // example, "" writes tranStatus "" and tranType "", while "1" writes tranStatus "1" and
        // tranType "0001".
        if (TextUtils.equals(recordStatus, "")) {
            tradeState.setTranType("");
        } else {
            tradeState.setTranType("0001");
        }
        DcepAccountUpdateRequest accountUpdateRequest = new DcepAccountUpdateRequest();
        accountUpdateRequest.setIssuerId(DcepSpUtil.getInstance(context).getDcepCreateBankNo());
        // Unlike runUpdateWallet, a missing or empty hard wallet list is an error here, because
        // the status record is stored inside the first entry.
        if (accountQueryResponse.getHardWalletInfoList() == null
            || accountQueryResponse.getHardWalletInfoList().isEmpty()) {
            LogC.e(TAG, "updateSyncStateToServer, hard wallet list is empty");
            if (upOperationRecordInter != null) {
                upOperationRecordInter.onError();
            }
            return;
        }
        HardWalletInfo hardwallets = accountQueryResponse.getHardWalletInfoList().get(0);

        // Only the first hard wallet entry changes: its JSON is parsed, statusRecord is replaced
        // with the tradeState JSON, and the result is serialized back into the same HardWalletInfo
        // object.
        DcepHardWalletInfo hardWalletInfo = new Gson()
            .fromJson(hardwallets.getHardWalletInfo(), DcepHardWalletInfo.class);
        if (hardWalletInfo != null) {
            hardWalletInfo.setStatusRecord(tradeState.toJson());
        }
        hardwallets.setHardWalletInfo(new Gson().toJson(hardWalletInfo));
        List<HardWalletInfo> hardWalletInfoList = accountQueryResponse.getHardWalletInfoList();
        // Puts back the object already at index 0, so the list sent is the response's own list
        // with that one entry edited.
        hardWalletInfoList.set(0, hardwallets);
        LogC.d(TAG, "hardWalletInfoList：" + hardWalletInfoList.size() + "--" + hardWalletInfoList.get(0)
            .getHardWalletInfo()
            .toString());
        accountUpdateRequest.setHardWalletInfoList(hardWalletInfoList);
        // The soft wallet, bind card and real-name sections are copied from the query unchanged,
        // so this update alters only the status record.
        accountUpdateRequest.setSoftWalletInfo(accountQueryResponse.getSoftWalletInfo());
        accountUpdateRequest.setBindCardInfo(accountQueryResponse.getBindCardInfo());
        accountUpdateRequest.setRealNameInfo(accountQueryResponse.getRealNameInfo());
        LogC.d(TAG, "accountUpdateRequest:" + accountUpdateRequest.toString());
        DcepAccountUpdateResponse accountUpdateResponse = server.dcepAccountUpdate(accountUpdateRequest);
        if (accountUpdateResponse == null) {
            LogC.e(TAG, "accountUpdateResponse is null ");
            if (upOperationRecordInter != null) {
                upOperationRecordInter.onError();
            }
            return;
        }
        LogC.d(TAG, "accountUpdateResponse:" + accountUpdateResponse.toString());
        if (accountUpdateResponse.returnCode != 0) {
            LogC.e(TAG, "updateSyncStateToServer error " + accountUpdateResponse.returnCode);
            if (upOperationRecordInter != null) {
                upOperationRecordInter.onError();
            }
        } else {
            LogC.i(TAG, "updateSyncStateToServer Response is success");
            // OPERATION_CODE follows the same rule as tranType above, and trans_index and
            // trans_amount are cleared. These preferences are written only after the server
            // accepts the update, so a failed run leaves them as they were.
            if (TextUtils.equals(recordStatus, "")) {
                DcepSpUtil.getInstance(context).putString("OPERATION_CODE", "");
            } else {
                DcepSpUtil.getInstance(context).putString("OPERATION_CODE", "0001");
            }
            DcepSpUtil.getInstance(context).putString("recode_status", recordStatus);
            DcepSpUtil.getInstance(context).putString("trans_index", "");
            DcepSpUtil.getInstance(context).putString("trans_amount", "");
            if (upOperationRecordInter != null) {
                upOperationRecordInter.onSuccess();
            }

        }
    }

    /**
     * Queues an IdentityUpdateTask and returns at once; the result is not reported to the caller,
     * but a successful run sets the stored identity flag.
     */
    public void updateIndentityToServer(String userName, String identiNo) {
        IdentityUpdateTask task = new IdentityUpdateTask(this, userName, identiNo);
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Only the real-name info is replaced; the hard wallet list, soft wallet and bind card
     * sections are copied from the query so the update keeps them.
     */
    private void runUpdateIdentity(String userName, String identiNo) {
        LogC.i(TAG, "updateIndentityToServer");
        DcepAccountQueryRequest accountQueryRequest = new DcepAccountQueryRequest();
        accountQueryRequest.setIssuerId(DcepSpUtil.getInstance(context).getDcepCreateBankNo());
        accountQueryRequest.setQueryType("1");
        DcepAccountQueryResponse accountQueryResponse = server.dcepAccountQuery(accountQueryRequest);
        if (accountQueryResponse == null || accountQueryResponse.returnCode != 0) {
            LogC.e(TAG, "updateIndentityToServer, account Query error ");
            return;
        } else {
            LogC.i(TAG,
                "updateIndentityToServer, account Query success, start to update hardWalletInfo to server");
        }

        // Real-name info is always written with id type "IT01" and realNameStatus true.
        UserInfo userInfo = new UserInfo();
        userInfo.setIdName(userName);
        userInfo.setIdNo(identiNo);
        userInfo.setIdType("IT01");
        userInfo.setRealNameStatus(true);
        String realNameInfo = new Gson().toJson(userInfo);

        DcepAccountUpdateRequest accountUpdateRequest = new DcepAccountUpdateRequest();
        accountUpdateRequest.setIssuerId(DcepSpUtil.getInstance(context).getDcepCreateBankNo());
        accountUpdateRequest.setHardWalletInfoList(accountQueryResponse.getHardWalletInfoList());
        accountUpdateRequest.setSoftWalletInfo(accountQueryResponse.getSoftWalletInfo());
        accountUpdateRequest.setBindCardInfo(accountQueryResponse.getBindCardInfo());
        accountUpdateRequest.setRealNameInfo(realNameInfo);

        LogC.d(TAG, "accountUpdateRequest:" + accountUpdateRequest.toString());
        DcepAccountUpdateResponse accountUpdateResponse = server.dcepAccountUpdate(accountUpdateRequest);
        if (accountUpdateResponse == null) {
            LogC.e(TAG, "accountUpdateResponse is null ");
            return;
        }
        LogC.d(TAG, "accountUpdateResponse:" + accountUpdateResponse.toString());
        if (accountUpdateResponse.returnCode != 0) {
            LogC.e(TAG, "updateIndentityToServer error " + accountUpdateResponse.returnCode);
        } else {
            LogC.i(TAG, "updateIndentityToServer Response is success");
            // DcepVerifyFacePresenter reads this flag to decide between reading stored identity
            // and uploading identity after a face check.
            DcepSpUtil.getInstance(context).putBoolean("sp_dcep_is_identity_information", true);
        }
    }

    /**
     * These static methods let outside code run the private work methods on a given presenter;
     * they run the work on the calling thread and queue nothing themselves.
     */
    public static void invokeUpdateWalletToServer(UpdataWalletInfoPresenter presenter, String walletCancelState) {
        presenter.runUpdateWallet(walletCancelState);
    }

    public static void invokeUpdateIndentityToServer(UpdataWalletInfoPresenter presenter, String userName,
        String identiNo) {
        presenter.runUpdateIdentity(userName, identiNo);
    }

    public static void invokeUpdateSyncStateToServer(UpdataWalletInfoPresenter presenter, String recordStatus,
        UpOperationRecordInter upOperationRecordInter) {

        presenter.runUpdateSyncState(recordStatus, upOperationRecordInter);
    }
}
