/*
 * Runs a two-stage wallet data sync and reports the outcome to a DcepSyncViewInterface. In the
 * first stage, records fetched through DcepAidlManager with request id 2011 are parsed, encrypted
 * and stored in the local database. Only when that reply has status 0 does the second stage sign a
 * request with id 2005 and send it through the same manager. Both stages run on ThreadPoolManager,
 * and the private steps are reachable from the tasks and callbacks only through the static on...
 * methods. The view is called only from the handler, and the final server reply reaches the
 * handler through the shared syncResponseResult field rather than inside the message.
 */
package com.huawei.dcep.function.trade.synchronize.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.huawei.dcep.R;
import com.huawei.dcep.base.aidl.DcepAidlManager;
import com.huawei.dcep.base.aidl.IDcepWalletService;
import com.huawei.dcep.base.db.AppDatabase;
import com.huawei.dcep.base.db.transrecord.DcepTransRecord;
import com.huawei.dcep.base.presenter.DcepBasePresenter;
import com.huawei.dcep.base.presenter.sign.DcepSignManger;
import com.huawei.dcep.base.presenter.updatawallet.UpdataWalletInfoPresenter;
import com.huawei.dcep.base.util.log.DcepFileUtils;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.function.trade.recharge.RechangeException;
import com.huawei.dcep.function.trade.synchronize.model.SynchRequest;
import com.huawei.dcep.function.trade.synchronize.view.DcepSyncViewInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.QueryTransRecordsRequestCallback;
import unnamed.QueryTransRecordsTask;
import unnamed.DcepSyncTask;
import unnamed.SyncRequestCallback;

/**
 * 数据同步
 *
 */
public class DcepSyncPresenter extends DcepBasePresenter {
    private static final String TAG = "tag-" + DcepSyncPresenter.class.getSimpleName();
    /**
     * Value of the reply's status field that the handler counts as a successful sync.
     */
    private static final int SYNC_SUCCESS = 0; // 同步成功标识
    private static final int HANDLER_SYNC_RESPONSE = 0; // 收到同步响应
    private static final int HANDLER_REQUEST_ERROR = -1; // 网络请求错误
    /**
     * Sent as requestId in the sync request and also signed as "requestId=2005", so the signed
     * text and the sent field always agree.
     */
    private final String requestId = "2005";

    private Context context;
    private DcepSyncViewInterface syncViewInterface;
    private DcepAidlManager dcepAidlManager; // 钱包aidl管理类

    /**
     * Written by storeSyncResponse just before HANDLER_SYNC_RESPONSE is posted; the message itself
     * carries no data, so the handler reads whatever this field holds when it runs.
     */
    private String syncResponseResult; // 同步服务器返回数据
    /**
     * Echoed back in every view callback; it stays -1 unless syncType(int) is called before
     * sync().
     */
    private int syncType = -1; // 同步类型

    /**
     * 同步处理
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // The handler is built with the no-argument constructor, so messages run on the looper of
        // the thread that created the presenter; this moves results from pool threads into view
        // calls on that thread.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message 0 carries the final server reply, which is a success only when status equals
            // 0; otherwise errorCode and errorMsg are passed on. For example,
            // {"status":1,"errorCode":"E1"} has no errorMsg, so getString throws and the view gets
            // ("", "Exception", syncType).
            if (msg.what == HANDLER_SYNC_RESPONSE) {
                LogC.d(TAG, "sync response is " + syncResponseResult);
                DcepFileUtils.writeTxtToFile("sync response is " + syncResponseResult, "sync.txt");
                // With no view attached, the reply is only logged.
                if (null == syncViewInterface){
                    return;
                }
                // A null or empty reply fails with the generic empty-result text and no error
                // code.
                if (TextUtils.isEmpty(syncResponseResult)) {
                    LogC.e(TAG, "collectionOffline responseJson is null !");
                    syncViewInterface.syncCallBackFailed("",
                        context.getString(R.string.dcep_request_result_is_null), syncType);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(syncResponseResult);
                    if (jsonObject.getInt("status") == SYNC_SUCCESS) {
                        syncViewInterface.syncCallBackSuccess(syncType);
                    } else {
                        String errorCode = jsonObject.getString("errorCode");
                        String errorMsg = jsonObject.getString("errorMsg");
                        syncViewInterface.syncCallBackFailed(errorCode, errorMsg, syncType);
                    }
                } catch (JSONException e) {
                    LogC.e(TAG, "sync json parse is failed !");
                    syncViewInterface.syncCallBackFailed("", "Exception", syncType);
                }
            } else if (msg.what == HANDLER_REQUEST_ERROR) {
                syncViewInterface.syncCallBackFailed("", context.getString(R.string.dcep_request_exception), syncType);
            } else if (msg.what == -3) {
                syncViewInterface.syncCallBackFailed("http_sign_error_code", context.getString(R.string.dcep_server_error),
                    syncType);
            }
        }
    };

    /**
     * constructor
     * 
     * @param context Context
     * @param dcepSyncViewInterface DcepSyncViewInterface
     */
    public DcepSyncPresenter(Context context, DcepSyncViewInterface dcepSyncViewInterface) {
        this.context = context;
        this.syncViewInterface = dcepSyncViewInterface;
        // The instance comes from getInstance; destroy later clears its listener and calls its
        // onDestroy.
        dcepAidlManager = DcepAidlManager.getInstance();
    }

    /**
     * 指定同步类型
     * 
     * @param syncType syncType
     * @return DcepSyncPresenter
     */
    public DcepSyncPresenter syncType(int syncType) {
        // Returns this, so the type can be chained before sync().
        this.syncType = syncType;
        return this;
    }

    public void sync() {
        // Starts only stage one, and stage two starts from parseTransRecords after the records are
        // stored, so sync() returns before any network work is done.
        queryTransRecords();
    }

    private void queryTransRecords() {
        LogC.i(TAG, "query Record From Se To DB");
        // The task receives this presenter and runs on the pool, which keeps the AIDL request off
        // the calling thread.
        QueryTransRecordsTask runnable = new QueryTransRecordsTask(this);
        ThreadPoolManager.getInstance().execute(runnable);
    }

    private void queryTransRecordsFromPboc() {
        LogC.i(TAG, "query from pboc");
        try {
            JsonObject requestJsonObject = new JsonObject();
            requestJsonObject.addProperty("requestId", "2011");

            // The stored wallet id is encrypted and is decrypted before use. Both it and the user
            // id, read from the nonceValue key, must be non-empty, or the view gets the
            // request-error message.
            String encryHardWalletId = DcepSpUtil.getInstance(context).getString("soft_wallet_id", "");
            String hardWalletId = CommonAegisAESManager.getInstance().descryptAegisPersistent(encryHardWalletId);
            String userId = DcepSpUtil.getInstance(context).getString("nonceValue", "");
            if (TextUtils.isEmpty(hardWalletId)) {
                LogC.i(TAG, "hardWalletId is empty");
                handler.sendEmptyMessage(HANDLER_REQUEST_ERROR);
                DcepFileUtils.writeTxtToFile("hardWalletId is empty", "sync.txt");
                return;
            }
            if (TextUtils.isEmpty(userId)) {
                LogC.i(TAG, "userId is empty");
                handler.sendEmptyMessage(HANDLER_REQUEST_ERROR);
                DcepFileUtils.writeTxtToFile("userId is empty", "sync.txt");
                return;
            }
            requestJsonObject.addProperty("userId", userId);
            requestJsonObject.addProperty("parentWalletId", hardWalletId);
            LogC.d(TAG, "requestJson is " + requestJsonObject.toString());
            // The reply goes to the callback, which is given this presenter; parseTransRecords can
            // be reached from it only through onQueryTransRecordsResponse.
            dcepAidlManager.request(context, requestJsonObject.toString(),
                new QueryTransRecordsRequestCallback(this));
        } catch (Exception e) {
            // Any failure while building or sending the request, including decryption, ends the
            // sync with the request-error message.
            handler.sendEmptyMessage(HANDLER_REQUEST_ERROR);
            LogC.e(TAG, "RemoteException");
            DcepFileUtils.writeTxtToFile("RemoteException", "sync.txt");
        }
    }

    private void parseTransRecords(String responseJson) throws RechangeException {
        if (TextUtils.isEmpty(responseJson)) {
            LogC.i(TAG, "responseJson is empty");
            handler.sendEmptyMessage(HANDLER_REQUEST_ERROR);
            return;
        }
        LogC.d(TAG, "get dcep transRecord response is " + responseJson);
        try {
            JSONObject jsonObject = new JSONObject(responseJson);
            int status = jsonObject.getInt("status");
            // Only status 0 continues; any other status posts the request error, and stage two
            // never starts.
            if (status == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("records");
                // Each record is parsed with Gson, encrypted in place by toEncrypt, and inserted
                // one at a time; an empty array inserts nothing but still moves on to dcepSync.
                for (int i = 0; i < jsonArray.length(); i++) {
                    DcepTransRecord transRecord = new Gson().fromJson(jsonArray.getString(i), DcepTransRecord.class);
                    transRecord.toEncrypt();
                    AppDatabase.getInstance(context).transRecordDao().insertAll(transRecord);
                }
                // Runs only after every record in the array has been inserted, so the server sync
                // starts with the local database already updated.
                dcepSync();
            } else {
                handler.sendEmptyMessage(HANDLER_REQUEST_ERROR);
                String errorCode = jsonObject.optString("errorCode");
                LogC.e(TAG, "dcep query transRecord error, error code is " + errorCode);
                DcepFileUtils.writeTxtToFile("dcep query transRecord error, error code is " + errorCode,
                    "sync.txt");
            }
        } catch (JSONException e) {
            // A missing status or records field, or a malformed record, stops the loop; any
            // records inserted before the failure stay in the database.
            LogC.e(TAG, "JSONException");
            handler.sendEmptyMessage(HANDLER_REQUEST_ERROR);
            DcepFileUtils.writeTxtToFile("JSONException" + e.toString(), "sync.txt");
        } catch (JsonSyntaxException e) {
            LogC.e(TAG, "JsonSyntaxException");
            handler.sendEmptyMessage(HANDLER_REQUEST_ERROR);
            DcepFileUtils.writeTxtToFile("JsonSyntaxException" + e.toString(), "sync.txt");
        }
    }

    private void dcepSync() {
        // Stage two also runs on the pool; the task can reach the private syncWithServer only
        // through onDcepSyncTask.
        DcepSyncTask runnable = new DcepSyncTask(this);
        ThreadPoolManager.getInstance().execute(runnable);
    }

    private void syncWithServer() {
        try {
            String encryHardWalletId = DcepSpUtil.getInstance(context).getString("soft_wallet_id", "");
            String hardWalletId = CommonAegisAESManager.getInstance().descryptAegisPersistent(encryHardWalletId);
            String nonceStr = DcepSpUtil.getInstance(context).getString("nonceValue", "");
            // The sign covers nonce, requestId and parentWalletId in that order. The same nonce
            // value is sent as userId below, so the signed fields and the sent fields come from
            // the same reads.
            List<String> baseStringList = new ArrayList<>();
            baseStringList.add("nonce=" + nonceStr);
            baseStringList.add("requestId=" + requestId);
            baseStringList.add("parentWalletId=" + hardWalletId);
            String signValue = DcepSignManger.getInstance().getSign(context, baseStringList);
            // An empty sign posts message -3, which the handler reports with the code
            // http_sign_error_code.
            if (TextUtils.isEmpty(signValue)) {
                handler.sendEmptyMessage(-3);
                LogC.e(TAG, "sign request is failed !");
                DcepFileUtils.writeTxtToFile("sign request is failed !", "sync.txt");
                return;
            }
            SynchRequest request = new SynchRequest();
            request.setRequestId(requestId);
            request.setUserId(nonceStr);
            request.setParentWalletId(hardWalletId);
            request.setSign(signValue);
            LogC.d(TAG, "sync request is " + request.toJsonString());
            // The listener is set before the request so that it receives that request's events;
            // onSuccess and onError clear it, so it lasts for a single request.
            dcepAidlManager.setAidlInter(new IDcepWalletService() {
                @Override
                public void onStart() {
                    UpdataWalletInfoPresenter updataWalletInfoPresenter = new UpdataWalletInfoPresenter(context);
                    // Reports state "00" to the server when the request starts, while onSuccess
                    // reports "".
                    updataWalletInfoPresenter.updateSyncStateToServer("00", null);
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    dcepAidlManager.setAidlInter(null);
                    UpdataWalletInfoPresenter updataWalletInfoPresenter = new UpdataWalletInfoPresenter(context);
                    updataWalletInfoPresenter.updateSyncStateToServer("", null);
                }

                @Override
                public void onError(String errorCode, String errorMsg, JSONObject errorObj) {
                    dcepAidlManager.setAidlInter(null);
                    // An error whose code ends with SEM0024 also reports state "", which matches
                    // the activity treating that code as a successful sync.
                    if (!TextUtils.isEmpty(errorCode) && errorCode.endsWith("SEM0024")){
                        UpdataWalletInfoPresenter updataWalletInfoPresenter = new UpdataWalletInfoPresenter(context);
                        updataWalletInfoPresenter.updateSyncStateToServer("", null);
                    }
                }
            });
            // SyncRequestCallback is given this presenter; the private storeSyncResponse can be
            // reached from it only through onSyncResponse.
            dcepAidlManager.request(context, request.toJsonString(), new SyncRequestCallback(this));
        } catch (Exception e) {
            LogC.e(TAG, "sync iWalletService.request is failed !");
            handler.sendEmptyMessage(HANDLER_REQUEST_ERROR);
            DcepFileUtils.writeTxtToFile("sync iWalletService.request is failed !", "sync.txt");
        }
    }

    private void storeSyncResponse(String response) throws RechangeException {
        // The field must be set before the message is posted, because the handler reads this field
        // rather than the message.
        syncResponseResult = response;
        handler.sendEmptyMessage(HANDLER_SYNC_RESPONSE);
    }

    /**
     * 解除绑定
     */
    @Override
    public void destroy() {
        LogC.i(TAG, "unBindService");
        // Without a context nothing is released; otherwise the listener is cleared before the
        // manager's onDestroy runs.
        if (context == null) {
            return;
        }
        dcepAidlManager.setAidlInter(null);
        dcepAidlManager.onDestroy();
    }

    /**
     * These static entry points let the tasks and callbacks, which live in another package, drive
     * the private steps of this presenter.
     */
    public static void onDcepSyncTask(DcepSyncPresenter presenter) {
        presenter.syncWithServer();
    }

    public static void onSyncResponse(DcepSyncPresenter presenter, String response) throws RechangeException {
        presenter.storeSyncResponse(response);
    }

    public static void onQueryTransRecordsTask(DcepSyncPresenter presenter) {
        presenter.queryTransRecordsFromPboc();
    }

    public static void onQueryTransRecordsResponse(DcepSyncPresenter presenter, String responseJson)
        throws RechangeException {
        presenter.parseTransRecords(responseJson);
    }
}
