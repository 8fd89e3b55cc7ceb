/*
 * Drives an offline collection from amount to result. The amount first passes an NFC check. It is
 * then packed with stored account values into a JSON request, which is sent through the AIDL
 * manager on a pool thread. The JSON reply is posted to a Handler that maps its status and error
 * code onto one callback of the view interface. The Handler runs on the looper of the thread that
 * built the presenter, so the reply is parsed there and not on the callback thread. destroy clears
 * the view reference, after which the Handler drops any reply that still arrives.
 */
package com.huawei.dcep.function.trade.collection.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.dcep.base.aidl.DcepAidlManager;
import com.huawei.dcep.base.presenter.DcepBasePresenter;
import com.huawei.dcep.base.util.log.DcepFileUtils;
import com.huawei.dcep.base.util.nfc.DcepOpenNFCDialogUtil;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.function.trade.collection.model.CollectinOfflineRequest;
import com.huawei.dcep.function.trade.collection.view.DcepCollectionProcessViewInterface;
import com.huawei.dcep.function.trade.recharge.RechangeException;
import com.huawei.dcep.function.trade.recharge.view.FormatUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.CommonAegisAESManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线收款presenter
 */
public class DcepCollectionPresenter extends DcepBasePresenter {
    private static final String TAG = "tag-" + DcepCollectionPresenter.class.getSimpleName();
    /**
     * Status values read from the reply JSON. Any other status, and -1 without one of the two
     * limit suffixes, ends in the general failure branch.
     */
    private static final int COLLECTION_STATUS_SUCCESS = 0;
    private static final int COLLECTION_STATUS_NFCACT_FINISH = 2;
    private static final int COLLECTION_STATUS_ERROR = -1;
    private static final int COLLECTION_STATUS_PROGRESS = 3;
    private static final int HANDLER_COLLECTION_RESPONSE = 0;
    /**
     * Both codes are matched with endsWith, so an error code with any prefix before these suffixes
     * still selects a limit branch.
     */
    private static final String COLLECTION_ERROR_QUANTITATIVE_RESTRICTIONS = "HDM0015";
    private static final String PAY_ERROR_QUANTITATIVE_RESTRICTIONS = "HDM0014";
    private final String requestId = "3001";
    /**
     * Used for NFC checks, dialogs, preferences and the AIDL request. destroy sets it to null.
     */
    private Activity context;
    private DcepCollectionProcessViewInterface collectionProcessViewInterface;
    private DcepAidlManager dcepAidlManager;
    /**
     * Raw response currently being handled. It is taken from the message that carries it and is
     * both written and read on the handler's thread.
     */
    private String collectionResult;

    // 在主线程中解析收款结果并回调界面
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // destroy nulls the view, so a reply arriving after that is logged and dropped instead
            // of being dispatched to a null reference.
            if (collectionProcessViewInterface == null) {
                LogC.e(TAG, "collectionProcessViewInterface is null !");
                return;
            }

            switch (msg.what) {
                case HANDLER_COLLECTION_RESPONSE:
                    collectionResult = (String) msg.obj;
                    // A null or empty response reports failure with the code
                    // dcep_result_is_null_code and an empty message.
                    if (TextUtils.isEmpty(collectionResult)) {
                        LogC.e(TAG, "collectionOffline responseJson is null !");
                        collectionProcessViewInterface.collectionCallBackFailed("dcep_result_is_null_code", "");
                        return;
                    }

                    try {
                        JSONObject json = new JSONObject(collectionResult);

                        // Branches are tried in order, and each one re-reads status. For example,
                        // {"status":-1,"errorCode":"X_HDM0015"} reaches the collection-limit
                        // branch, while status -1 with a code ending in HDM0014 reaches the
                        // payment-limit branch. A missing status throws JSONException, and so does
                        // a missing errorCode in the -1 checks; both go to the catch.
                        if (json.getInt("status") == COLLECTION_STATUS_SUCCESS) {
                            // 收款成功
                            collectionProcessViewInterface.collectionCallBackSuccess();
                        } else if (json.getInt("status") == COLLECTION_STATUS_NFCACT_FINISH) {
                            // 结束NFC界面
                            collectionProcessViewInterface.finishAct();
                        } else if (json.getInt("status") == COLLECTION_STATUS_ERROR
                                && json.getString("errorCode")
                                .endsWith(COLLECTION_ERROR_QUANTITATIVE_RESTRICTIONS)) {
                            // 收款限额
                            collectionProcessViewInterface.collectionQuantitativeRestrictions();
                            // 查日志需要
                            DcepFileUtils.writeTxtToFile("collectionCallBackFailed--errCode:" + collectionResult
                                    , "collection.txt");
                        } else if (json.getInt("status") == COLLECTION_STATUS_ERROR
                                && json.getString("errorCode")
                                .endsWith(PAY_ERROR_QUANTITATIVE_RESTRICTIONS)) {
                            // 付款限额
                            collectionProcessViewInterface.payQuantitativeRestrictions();
                            // 查日志需要
                            DcepFileUtils.writeTxtToFile("collectionCallBackFailed--errCode:" + collectionResult
                                    , "collection.txt");
                        } else if (json.getInt("status") == COLLECTION_STATUS_PROGRESS) {
                            // 收款进度
                            collectionProcessViewInterface.collectionProgress(json.getInt("progress"));
                        } else {
                            // 收款失败
                            if (json.getString("errorCode").endsWith("0025")) {
                                // Reached for an error code ending in 0025, for example status 1
                                // with errorCode "E0025". errorMsg is not read on this path, while
                                // the general path below needs both errorCode and errorMsg or
                                // throws.
                                collectionProcessViewInterface.collectionCallBackError();
                            } else {
                                // 一般错误
                                collectionProcessViewInterface.collectionCallBackFailed(
                                        json.getString("errorCode"),
                                        json.getString("errorMsg"));
                            }
                            // 查日志需要
                            DcepFileUtils.writeTxtToFile("collectionCallBackFailed--errCode:" + collectionResult
                                    , "collection.txt");
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or any missing key lands here, including a status 3 reply
                        // without progress. The view then gets one failure callback with a fixed
                        // code.
                        LogC.e(TAG, "collectionOffline json parse is failed !");
                        collectionProcessViewInterface.collectionCallBackFailed("dcep_jsonexception_error_code", "");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Field initialisers run on the same thread as this body, so the thread running the
     * constructor fixes the handler's looper. The AIDL manager is the shared instance.
     */
    public DcepCollectionPresenter(Activity context, DcepCollectionProcessViewInterface collectionProcessViewInterface) {
        this.collectionProcessViewInterface = collectionProcessViewInterface;
        this.context = context;
        dcepAidlManager = DcepAidlManager.getInstance();
    }

    /**
     * 离线收款接口
     *
     * @param amount 交易金额
     */
    public void collectionOffline(String amount) {
        // 若NFC未开启,则提示开启NFC
        checkNfc(amount);
    }

    // 检测NFC是否打开
    private void checkNfc(final String amount) {
        // When NFC is off, the request only goes out if the user confirms the dialog. The negative
        // button does nothing, so neither a request nor a view callback follows.
        if (!NfcUtil.isEnabledNFC(context)) {
            LogC.i(TAG, "isEnabledNFC false");
            DcepOpenNFCDialogUtil.getInstance().showOpenNFCDialog(context,
                    new DcepOpenNFCDialogUtil.OpenNfcDialogCallback() {
                        @Override
                        public void positiveCallBack() {
                            // NFC is enabled and collection starts at once, without re-checking
                            // the NFC state.
                            NfcUtil.enableNFC(context);
                            LogC.i(TAG, "set-EnabledNFC true");
                            collection(amount);
                        }

                        @Override
                        public void negativeCallBack() {

                        }
                    });
        } else {
            LogC.i(TAG, "isEnabledNFC true");
            collection(amount);
        }
    }

    // 异步发起NFC收款
    private void collection(String amount) {
        // Runs on a pool thread so that preference reads, decryption and the AIDL call stay off
        // the caller's thread.
        Runnable startCollectionTask = () -> doSendCollectionRequest(amount);
        ThreadPoolManager.getInstance().execute(startCollectionTask);
    }

    private void doSendCollectionRequest(String amount) {
        CollectinOfflineRequest collectinOfflineRequest = new CollectinOfflineRequest();
        collectinOfflineRequest.setRequestId(requestId);
        // The amount string is converted by FormatUtil before it is stored. userId comes from the
        // nonceValue preference, with an empty default.
        collectinOfflineRequest.setAmount(FormatUtil.convertAmount(amount));
        collectinOfflineRequest.setUserId(DcepSpUtil.getInstance(context).getString("nonceValue", ""));
        // 钱包主账号需要解密
        final String softWalletId = DcepSpUtil.getInstance(context).getString(
                "soft_wallet_id", "");
        // soft_wallet_id is stored encrypted and is decrypted here before it goes into the
        // request.
        collectinOfflineRequest.setParentWalletId(
                CommonAegisAESManager.getInstance().descryptAegisPersistent(softWalletId));
        String request = collectinOfflineRequest.toJsonString();
        LogC.d(TAG, "collectinOfflineRequest request is sent");
        // The reply may arrive on another thread, so the callback only forwards the raw response
        // to the handler.
        dcepAidlManager.request(context, request, response -> doHandleCollectionResponse(response));
    }

    /**
     * Attaches the response to the posted message, so the handler parses it on its own thread
     * rather than on the callback thread.
     */
    private void doHandleCollectionResponse(String response) throws RechangeException {
        LogC.d(TAG, "collection response is " + response);
        // The message has what set to HANDLER_COLLECTION_RESPONSE and obj set to the response,
        // which handleMessage casts back to String.
        handler.obtainMessage(HANDLER_COLLECTION_RESPONSE, response).sendToTarget();
    }

    @Override
    public void destroy() {
        // Releases the AIDL manager and clears the references. Because the view is nulled, later
        // replies are ignored by the handler.
        LogC.i(TAG, "destroy");
        context = null;
        if (dcepAidlManager != null) {
            dcepAidlManager.onDestroy();
        }
        collectionProcessViewInterface = null;
    }
}
