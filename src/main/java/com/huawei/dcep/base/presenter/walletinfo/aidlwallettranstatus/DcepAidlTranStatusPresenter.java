/*
 * Queries the status of one transaction over the AIDL channel and reports the outcome to a view.
 * getTransStatus checks the network, tells the view the query started and submits a
 * TransStatusTask to the thread pool. sendTransStatusRequest signs the parameters and sends a JSON
 * request through DcepAidlManager with a TransStatusCallback, and onQueryResult posts the reply to
 * the handler, which parses it and calls the view. The static methods at the end give the task and
 * callback classes access to these private steps. Identifiers are read once in the constructor,
 * and destroy clears the view so later replies are dropped.
 */
package com.huawei.dcep.base.presenter.walletinfo.aidlwallettranstatus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.huawei.dcep.base.aidl.DcepAidlManager;
import com.huawei.dcep.base.presenter.DcepBasePresenter;
import com.huawei.dcep.base.presenter.sign.DcepSignManger;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.function.trade.recharge.RechangeException;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TransStatusCallback;
import unnamed.TransStatusTask;

public class DcepAidlTranStatusPresenter extends DcepBasePresenter {

    private static final String TAG = "tag-" + DcepAidlTranStatusPresenter.class.getSimpleName();
    private Context context;
    private DcepAidlTranStatusInterface view;
    private DcepAidlManager aidlManger;
    private final String userId;
    private final String softWalletId;
    private final String hardWalletId;
    private final String widTk;


    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the presenter; replies posted from worker threads reach the view on that thread.
     * what 0 carries a reply string; any other what, such as -1 from a failed signature, becomes a
     * failure with empty code and message.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (view == null) {
                LogC.e(TAG, "view == null");
                return;
            }
            if (msg.what == 0) {
                String result = (String) msg.obj;
                if (TextUtils.isEmpty(result)) {
                    view.walletInfoFailed("", "");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    // status 0 means success and the whole raw JSON goes to the view; if status,
                    // errorCode or errorMsg is absent, getInt or getString throws and the catch
                    // below reports an empty failure.
                    if (json.getInt("status") == 0) {
                        LogC.i(TAG, "查询成功");
                        view.walletQueryInfoSuccess(result);
                    } else {
                        LogC.e(TAG, "bind query bank card request errcode:" + json.getString("errorCode"));
                        LogC.e(TAG, "bind query bank card request errInfo:" + json.getString("errorMsg"));
                        view.walletInfoFailed(json.getString("errorCode"), json.getString("errorMsg"));
                    }
                } catch (JsonSyntaxException | JSONException e) {
                    LogC.e(TAG, "JsonSyntaxException :" + e);
                    view.walletInfoFailed("", "");
                }
            } else {
                view.walletInfoFailed("", "");
            }
        }
    };

    public DcepAidlTranStatusPresenter(Context context, DcepAidlTranStatusInterface view) {
        this.context = context;
        this.view = view;
        // Both wallet IDs are stored encrypted and decrypted here; all identifiers are read once,
        // so preference changes after construction are not seen by this presenter.
        String tempSoftWalletId = DcepSpUtil.getInstance(context).getString("soft_wallet_id", "");
        softWalletId = CommonAegisAESManager.getInstance().descryptAegisPersistent(tempSoftWalletId);
        String tempHardWalletId = DcepSpUtil.getInstance(context).getString("hard_wallet_id", "");
        hardWalletId = CommonAegisAESManager.getInstance().descryptAegisPersistent(tempHardWalletId);
        userId = DcepSpUtil.getInstance(context).getString("nonceValue", "");
        widTk = DcepSpUtil.getInstance(context).getWidTk();
        aidlManger = DcepAidlManager.getInstance();
    }

    /**
     * 获取交易状态
     *
     * @param transactionNo transactionNo
     * @param time          time
     * @param walletTdRType walletTdRType
     */
    public void getTransStatus(String transactionNo, String time, String walletTdRType) {
        // Checked before walletInfoStart, so an offline call reports only netWorkUnConnected and
        // no start.
        if (!NetworkUtil.isNetworkConnected(context)) {
            view.netWorkUnConnected();
            return;
        }
        view.walletInfoStart();
        TransStatusTask transStatusTask = new TransStatusTask(this, transactionNo, time, walletTdRType);
        ThreadPoolManager.getInstance().execute(transStatusTask);
    }

    /**
     * Runs on a pool thread. Each parameter is a key=value string given to the signer; the JSON
     * body repeats the same values plus the sign, except that the user ID appears as nonce in the
     * signed list but as userId in the body.
     */
    private void sendTransStatusRequest(String transactionNo, String time, String walletTdRType) {
        LogC.i(TAG, "start to query transaction status");
        List<String> paramList = new ArrayList<>();
        paramList.add("requestId=2019");
        paramList.add("nonce=" + userId);
        paramList.add("parentWalletId=" + softWalletId);
        paramList.add("walletId=" + hardWalletId);
        paramList.add("transactionNo=" + transactionNo);
        paramList.add("time=" + time);
        paramList.add("walletTdRType=" + walletTdRType);
        paramList.add("widTk=" + widTk);
        String sign = DcepSignManger.getInstance().getSign(context, paramList);
        if (TextUtils.isEmpty(sign)) {
            // An empty signature stops the send; what -1 makes the handler report a failure with
            // empty code and message.
            handler.sendEmptyMessage(-1);
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("requestId", "2019");
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("parentWalletId", softWalletId);
        jsonObject.addProperty("walletId", hardWalletId);
        jsonObject.addProperty("transactionNo", transactionNo);
        jsonObject.addProperty("time", time);
        jsonObject.addProperty("walletTdRType", walletTdRType);
        jsonObject.addProperty("widTk", widTk);
        jsonObject.addProperty("sign", sign);
        LogC.d(TAG, "query status request");
        aidlManger.request(context, jsonObject.toString(), new TransStatusCallback(this));
    }

    private void onQueryResult(String result) throws RechangeException {
        LogC.d(TAG, "query status result:" + result);
        // Called from the callback's thread; wrapping the reply as what 0 lets the handler decide
        // success or failure on its own thread.
        Message message = new Message();
        message.what = 0;
        message.obj = result;
        handler.sendMessage(message);
    }

    @Override
    public void destroy() {
        // After this the view is null, so any reply still in flight is logged and discarded by the
        // handler.
        if (null != aidlManger) {
            aidlManger.onDestroy();
        }
        context = null;
        view = null;
    }

    // Entry points for the callback and task classes
    public static void notifyQueryResult(DcepAidlTranStatusPresenter presenter, String result) {
        presenter.onQueryResult(result);
    }

    public static void runTransStatusRequest(DcepAidlTranStatusPresenter presenter, String transactionNo, String time,
            String walletTdRType) {
        presenter.sendTransStatusRequest(transactionNo, time, walletTdRType);
    }
}
