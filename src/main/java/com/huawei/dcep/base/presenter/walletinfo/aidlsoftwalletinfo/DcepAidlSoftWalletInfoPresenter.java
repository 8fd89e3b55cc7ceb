/*
 * Fetches the soft wallet's account information (request 1009) over the AIDL channel and hands the
 * view either a parsed AidlSoftWalletInfo or a localized error text. getDcepWalletInfo checks
 * connectivity, signals the start, reads widTk on the calling thread and passes it to
 * queryWalletInfo on a pool thread. That method builds a signed request, falling back to the
 * stored wid_token when widTk is empty. onWalletInfoResult posts the reply to a main-looper
 * handler. Each failure path maps to its own error code key, with the same default
 * wallet-info-failed string.
 */
package com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.huawei.dcep.R;
import com.huawei.dcep.base.aidl.DcepAidlManager;
import com.huawei.dcep.base.presenter.DcepBasePresenter;
import com.huawei.dcep.base.presenter.sign.DcepSignManger;
import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo.model.AidlSoftWalletInfo;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.base.util.ui.ErrorCodeUtils;
import com.huawei.dcep.function.trade.recharge.RechangeException;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.List;

public class DcepAidlSoftWalletInfoPresenter extends DcepBasePresenter {
    private static final String TAG = "tag-" + DcepAidlSoftWalletInfoPresenter.class.getSimpleName();
    /**
     * Bound to the main looper, so view callbacks run on the UI thread whichever thread posts. A
     * what of 0 carries the response; anything else, such as the -1 from a failed signature, is
     * reported under dcep_request_error_code.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // destroy nulls view, so replies that arrive after teardown are dropped here before
            // context is read.
            if (view == null) {
                LogC.e(TAG, "view == null");
                return;
            }
            if (msg.what == 0) {
                String result = (String) msg.obj;
                if (TextUtils.isEmpty(result)) {
                    // An empty response is reported under dcep_result_is_null_code, with the
                    // localized default text passed as the fallback.
                    String errorText = ErrorCodeUtils.getErrorString("dcep_result_is_null_code",
                            context.getString(R.string.dcep_get_walletinfo_failed));
                    view.walletInfoFailed(errorText);
                } else {
                    try {
                        Gson gson = new Gson();
                        AidlSoftWalletInfo softWalletInfo = gson.fromJson(result, AidlSoftWalletInfo.class);
                        // isStatusSuccess on the parsed model decides the branch; on failure the
                        // server's own errorCode is used as the lookup key.
                        if (softWalletInfo.isStatusSuccess()) {
                            view.walletInfoSuccess(softWalletInfo);
                        } else {
                            String errorText = ErrorCodeUtils.getErrorString(softWalletInfo.getErrorCode(),
                                    context.getString(R.string.dcep_get_walletinfo_failed));
                            view.walletInfoFailed(errorText);
                        }
                    } catch (JsonSyntaxException e) {
                        LogC.i(TAG, "JsonSyntaxException :");
                        String errorText = ErrorCodeUtils.getErrorString("dcep_jsonexception_error_code",
                                context.getString(R.string.dcep_get_walletinfo_failed));
                        view.walletInfoFailed(errorText);
                    }
                }
            } else {
                String errorText = ErrorCodeUtils.getErrorString("dcep_request_error_code",
                        context.getString(R.string.dcep_get_walletinfo_failed));
                view.walletInfoFailed(errorText);
            }
        }
    };
    private final String softWalletId;
    private final String userId;
    private Context context;
    private DcepAidlSoftWalletInfoInterface view;
    private DcepAidlManager aidlManger;
    private final String token;

    public DcepAidlSoftWalletInfoPresenter(Context context, DcepAidlSoftWalletInfoInterface view) {
        this.context = context;
        this.view = view;
        String walletId = DcepSpUtil.getInstance(context).getString("soft_wallet_id", "");
        // The stored id is encrypted; it is decrypted once here and sent as parentWalletId.
        this.softWalletId = CommonAegisAESManager.getInstance().descryptAegisPersistent(walletId);
        this.userId = DcepSpUtil.getInstance(context).getString("nonceValue", "");
        this.aidlManger = DcepAidlManager.getInstance();
        // wid_token is the fallback credential used when widTk is empty at query time.
        this.token = DcepSpUtil.getInstance(context).getString("wid_token", "");
    }

    public void getDcepWalletInfo() {
        if (!NetworkUtil.isNetworkConnected(context)) {
            view.netWorkUnConnected();
            return;
        }
        view.walletInfoStart();
        // Read at call time rather than in the constructor, so each query uses the current widTk.
        String widTk = DcepSpUtil.getInstance(context).getWidTk();
        Runnable queryRunnable = () -> queryWalletInfo(widTk);
        ThreadPoolManager.getInstance().execute(queryRunnable);
    }

    private void queryWalletInfo(String widTk) {
        LogC.i(TAG, "start to query dcep account info");

        List<String> params = new ArrayList<>();
        params.add("requestId=1009");
        params.add("nonce=" + userId);
        // 无 widTk 时改用已保存的 widToken
        if (TextUtils.isEmpty(widTk)) {
            params.add("widToken=" + token);
            params.add("widTk=0");
        } else {
            params.add("widTk=" + widTk);
        }
        params.add("parentWalletId=" + softWalletId);
        String sign = DcepSignManger.getInstance().getSign(context, params);
        // With an empty signature nothing is sent, and -1 reaches the handler's generic
        // request-error branch.
        if (TextUtils.isEmpty(sign)) {
            handler.sendEmptyMessage(-1);
            return;
        }

        JsonObject requestJsonObject = new JsonObject();
        requestJsonObject.addProperty("requestId", "1009");
        requestJsonObject.addProperty("userId", userId);
        // The body repeats the signed list's branch: with an empty widTk both carry widToken set
        // to the stored token and widTk "0"; otherwise both carry only the real widTk.
        if (TextUtils.isEmpty(widTk)) {
            requestJsonObject.addProperty("widToken", token);
            requestJsonObject.addProperty("widTk", "0");
        } else {
            requestJsonObject.addProperty("widTk", widTk);
        }

        requestJsonObject.addProperty("parentWalletId", softWalletId);
        requestJsonObject.addProperty("sign", sign);
        LogC.d(TAG, "get AidlSoftWalletInfo request");

        aidlManger.request(context, requestJsonObject.toString(), response -> onWalletInfoResult(response));
    }

    /**
     * Invoked from the AIDL callback; the what=0 message carries the raw reply to the main-looper
     * handler for parsing.
     */
    private void onWalletInfoResult(String response) throws RechangeException {
        LogC.d(TAG, "get AidlSoftWalletInfo result:" + response);
        Message msg = new Message();
        msg.what = 0;
        msg.obj = response;
        handler.sendMessage(msg);
    }

    @Override
    public void destroy() {
        // Releases the manager and nulls context and view; the handler's view check then stops
        // late replies.
        if (aidlManger != null) {
            aidlManger.onDestroy();
        }
        this.context = null;
        this.view = null;
    }
}
