/*
 * Queries the soft wallet's bank card list over the AIDL channel and reports the outcome to a view
 * callback. getBankList checks connectivity and tells the view the search started. It then runs
 * queryBankList on a pool thread, which signs request 1027 and sends it through DcepAidlManager.
 * The reply comes back through onBankListResult, which posts it to the handler so that parsing and
 * view callbacks run on the handler's looper. Credentials are read once in the constructor and
 * shared by every request.
 */
package com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletbanklist;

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

public class DcepAidlSoftWalletBankListPresenter extends DcepBasePresenter {
    private static final String TAG = "tag-" + DcepAidlSoftWalletBankListPresenter.class.getSimpleName();
    /**
     * Built with no explicit looper, so it delivers on the looper of the thread that constructs
     * the presenter. A what of 1 carries a response string; any other value, such as the -1 sent
     * when signing fails, becomes a failure with empty text.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // destroy nulls view, so results that arrive after teardown are logged and dropped
            // here.
            if (view == null) {
                LogC.e(TAG, "view == null");
                return;
            }
            if (msg.what == 1) {
                String result = (String) msg.obj;
                if (TextUtils.isEmpty(result)) {
                    view.searchBankListFailed("");
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only status 0 counts as success, e.g. {"status":0,...} passes the whole
                        // raw string to the view; any other status forwards errorMsg. A missing
                        // status, errorCode or errorMsg throws JSONException and ends in the
                        // empty-text failure below.
                        if (jsonObject.getInt("status") == 0) {
                            LogC.i(TAG, "查询成功");
                            view.walletQueryBankListInfoSuccess(result);
                        } else {
                            LogC.e(TAG, "bind query bank card request errcode:" + jsonObject.getString("errorCode"));
                            LogC.e(TAG, "bind query bank card request errInfo:" + jsonObject.getString("errorMsg"));
                            view.searchBankListFailed(jsonObject.getString("errorMsg"));
                        }
                    } catch (JsonSyntaxException | JSONException e) {
                        LogC.e(TAG, "JsonSyntaxException :" + e);
                        view.searchBankListFailed("");
                    }
                }
            } else {
                view.searchBankListFailed("");
            }
        }
    };
    private final String softWalletId;
    private final String widTk;
    private final String userId;
    private Context context;
    private DcepAidlSoftWalletBankListInterface view;
    private DcepAidlManager aidlManger;

    public DcepAidlSoftWalletBankListPresenter(Context context, DcepAidlSoftWalletBankListInterface view) {
        this.context = context;
        this.view = view;
        String walletId = DcepSpUtil.getInstance(context).getString("soft_wallet_id", "");
        // The stored wallet id is persisted encrypted and is decrypted once here.
        this.softWalletId = CommonAegisAESManager.getInstance().descryptAegisPersistent(walletId);
        this.widTk = DcepSpUtil.getInstance(context).getWidTk();
        // The value stored under nonceValue is signed as nonce and sent in the body as userId.
        this.userId = DcepSpUtil.getInstance(context).getString("nonceValue", "");
        this.aidlManger = DcepAidlManager.getInstance();
    }

    public void getBankList() {
        if (!NetworkUtil.isNetworkConnected(context)) {
            view.netWorkUnConnected();
            return;
        }
        view.searchBankListStart();
        // Signing and the AIDL request run on a pool thread, off the caller's thread.
        Runnable queryRunnable = this::queryBankList;
        ThreadPoolManager.getInstance().execute(queryRunnable);
    }

    private void queryBankList() {
        LogC.i(TAG, "start to query bank card info");

        // The signed key=value list carries the same values as the JSON body built below.
        List<String> params = new ArrayList<>();
        params.add("requestId=1027");
        params.add("nonce=" + userId);
        params.add("widTk=" + widTk);
        params.add("walletId=" + softWalletId);
        String sign = DcepSignManger.getInstance().getSign(context, params);
        // With an empty signature no request is sent, and the -1 message reports failure with
        // empty text.
        if (TextUtils.isEmpty(sign)) {
            handler.sendEmptyMessage(-1);
            return;
        }

        JsonObject requestJsonObject = new JsonObject();
        requestJsonObject.addProperty("requestId", "1027");
        requestJsonObject.addProperty("userId", userId);
        requestJsonObject.addProperty("widTk", widTk);
        requestJsonObject.addProperty("walletId", softWalletId);
        requestJsonObject.addProperty("sign", sign);
        LogC.d(TAG, "get bank card request");

        aidlManger.request(context, requestJsonObject.toString(), response -> onBankListResult(response));
    }

    /**
     * Invoked from the AIDL callback; wrapping the reply in a what=1 message moves parsing onto
     * the handler's looper.
     */
    private void onBankListResult(String response) throws RechangeException {
        LogC.d(TAG, "get bank card result:" + response);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = response;
        handler.sendMessage(msg);
    }

    @Override
    public void destroy() {
        // Releases the manager, then nulls view so that pending handler messages are ignored.
        if (aidlManger != null) {
            aidlManger.onDestroy();
        }
        this.context = null;
        this.view = null;
    }
}
