/*
 * Queries hard-wallet information over the AIDL manager and reports start, success or failure to a
 * view interface. queryHardWallet notifies the view, then builds and sends the request on a pool
 * thread. The reply is posted as a message to the handler, which parses it and calls the view on
 * the handler's looper. A zero status is mapped with Gson to DcepHardWalletInfo; anything else,
 * including empty or unparsable replies, becomes queryHardWalletFailed. destroy clears the view so
 * late replies are dropped.
 */
package com.huawei.dcep.base.presenter.walletinfo.aidlhardwalletinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huawei.dcep.base.aidl.DcepAidlManager;
import com.huawei.dcep.base.model.DcepHardWalletInfo;
import com.huawei.dcep.base.presenter.DcepBasePresenter;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.function.trade.recharge.RechangeException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.CommonAegisAESManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * hardwallet info
 */
public class DcepAidlHardWalletInfoPresenter extends DcepBasePresenter {
    private static final String TAG = "tag-" + DcepAidlHardWalletInfoPresenter.class.getSimpleName();
    private DcepHardWalletInfoInterface dcepMainViewInterface;
    private Context context;
    private DcepAidlManager dcepAidlManager;
    private String softWalletId;
    private String nonce;

    /**
     * DcepAidlHardWalletInfoPresenter
     *
     * @param context  context
     * @param dcepMainViewInterface dcepMainViewInterface
     */
    public DcepAidlHardWalletInfoPresenter(Context context, DcepHardWalletInfoInterface dcepMainViewInterface) {
        this.dcepMainViewInterface = dcepMainViewInterface;
        this.context = context;
        this.dcepAidlManager = DcepAidlManager.getInstance();
        initData();
    }

    /**
     * Reads the stored nonce and decrypts the stored wallet id once, so each request reuses these
     * values.
     */
    private void initData() {
        nonce = DcepSpUtil.getInstance(context).getString("nonceValue", "");
        String walletId = DcepSpUtil.getInstance(context).getString("soft_wallet_id", "");
        softWalletId = CommonAegisAESManager.getInstance().descryptAegisPersistent(walletId);
    }

    /**
     * queryHardWallet info
     */
    public void queryHardWallet() {
        // Start is reported on the caller's thread before the request is queued.
        dcepMainViewInterface.queryHardWalletStart();
        ThreadPoolManager.getInstance().execute(this::doQueryHardWallet);
    }

    private void doQueryHardWallet() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("requestId", "2002");
        jsonObject.addProperty("userId", nonce);
        // The decrypted wallet id is sent as parentWalletId; unlike the token request, no sign is
        // attached.
        jsonObject.addProperty("parentWalletId", softWalletId);
        LogC.d(TAG, "queryHardWallet request is " + jsonObject.toString());
        dcepAidlManager.request(context, jsonObject.toString(), this::handleHardWalletInfoResponse);
    }

    private void handleHardWalletInfoResponse(String responseJson) throws RechangeException {
        LogC.d(TAG, "queryHardWallet response is " + responseJson);
        // The reply is handed to the handler so the view is called on its looper rather than on
        // the thread the manager replies on; what is always 0 here.
        Message message = new Message();
        message.what = 0;
        message.obj = responseJson;
        handler.sendMessage(message);
    }

    /**
     * Created with no looper argument, so it binds to the looper of the thread that builds the
     * presenter. As a field initializer, it exists before the constructor body runs.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // After destroy the view is null, so a reply that arrives late is logged and dropped.
            if (dcepMainViewInterface == null) {
                LogC.e(TAG, "dcepMainViewInterface==null");
                return;
            }
            if (msg.what == 0) {
                String data = (String) msg.obj;
                if (TextUtils.isEmpty(data)) {
                    dcepMainViewInterface.queryHardWalletFailed("", null);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(data);
                    int status = json.getInt("status");
                    if (status == 0) {
                        Gson gson = new Gson();
                        // The whole reply object, status included, is mapped onto
                        // DcepHardWalletInfo.
                        DcepHardWalletInfo loginBean = gson.fromJson(json.toString(), DcepHardWalletInfo.class);
                        dcepMainViewInterface.queryHardWalletSuccess(loginBean);
                    } else {
                        // A missing errorCode or errorMsg makes getString throw, which lands in
                        // the catch and reports empty values instead.
                        dcepMainViewInterface.queryHardWalletFailed(json.getString("errorCode"),
                                json.getString("errorMsg"));
                    }
                } catch (JSONException e) {
                    LogC.e(TAG, "queryHardWallet json parse is failed !");
                    dcepMainViewInterface.queryHardWalletFailed("", null);
                }
            } else {
                dcepMainViewInterface.queryHardWalletFailed("", null);
            }
        }
    };

    @Override
    public void destroy() {
        context = null;
        if (dcepAidlManager != null) {
            dcepAidlManager.onDestroy();
        }
        dcepMainViewInterface = null;
    }
}
