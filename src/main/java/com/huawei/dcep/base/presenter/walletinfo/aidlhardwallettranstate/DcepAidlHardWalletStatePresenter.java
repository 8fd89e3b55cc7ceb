/*
 * Queries hard-wallet state over the AIDL manager and reports start, success or failure to a view
 * interface. queryHardWallet notifies the view and sends the request from a pool thread. The reply
 * is posted to a main-looper handler, which parses it and maps a zero status onto HardWalletState
 * with Gson. Empty, unparsable or non-zero replies all end in queryHardWalletFailed. destroy and
 * destory both release the AIDL manager, but only destroy also clears the context and the view.
 */
package com.huawei.dcep.base.presenter.walletinfo.aidlhardwallettranstate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huawei.dcep.base.aidl.DcepAidlManager;
import com.huawei.dcep.base.model.HardWalletState;
import com.huawei.dcep.base.presenter.DcepBasePresenter;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.function.trade.recharge.RechangeException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.CommonAegisAESManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 硬钱包状态获取
 */
public class DcepAidlHardWalletStatePresenter extends DcepBasePresenter {
    private static final String TAG = "tag-" + DcepAidlHardWalletStatePresenter.class.getSimpleName();
    private DcepHardWalletStateInterface dcepMainViewInterface;
    private Context context;
    private DcepAidlManager dcepAidlManager;
    private String nonce;
    private String softWalletId;

    /**
     * 硬钱包状态
     *
     * @param context               context
     * @param dcepMainViewInterface dcepMainViewInterface
     */
    public DcepAidlHardWalletStatePresenter(Context context, DcepHardWalletStateInterface dcepMainViewInterface) {
        this.dcepMainViewInterface = dcepMainViewInterface;
        this.context = context;
        this.dcepAidlManager = DcepAidlManager.getInstance();
        initData();
    }

    /**
     * The nonce and decrypted wallet id are read once here and reused by every request from this
     * instance.
     */
    private void initData() {
        nonce = DcepSpUtil.getInstance(context).getString("nonceValue", "");
        String walletId = DcepSpUtil.getInstance(context).getString("soft_wallet_id", "");
        softWalletId = CommonAegisAESManager.getInstance().descryptAegisPersistent(walletId);
    }

    /**
     * queryHardWallet state
     */
    public void queryHardWallet() {
        // Start reaches the view on the caller's thread, before the pool thread sends anything.
        dcepMainViewInterface.queryHardWalletStart();
        ThreadPoolManager.getInstance().execute(this::doQueryHardWallet);
    }

    private void doQueryHardWallet() {
        JsonObject jsonObject = new JsonObject();
        // Same body as the hard-wallet info query apart from the request id; no sign is attached.
        jsonObject.addProperty("requestId", "2020");
        jsonObject.addProperty("userId", nonce);
        jsonObject.addProperty("parentWalletId", softWalletId);
        LogC.d(TAG, "queryHardWallet request is " + jsonObject.toString());
        dcepAidlManager.request(context, jsonObject.toString(), this::handleHardWalletStateResponse);
    }

    private void handleHardWalletStateResponse(String responseJson) throws RechangeException {
        LogC.d(TAG, "queryHardWallet response is " + responseJson);
        // Posting through the handler moves parsing and view calls onto the main thread, whatever
        // thread the manager replies on.
        Message message = new Message();
        message.what = 0;
        message.obj = responseJson;
        handler.sendMessage(message);
    }

    /**
     * destory
     */
    public void destory() {
        // Leaves the context and view in place, so the handler will still call the view if a reply
        // is delivered.
        if (dcepAidlManager != null) {
            dcepAidlManager.onDestroy();
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            LogC.i(TAG, "------handleMessage-------");
            // The view is null only after destroy; a late reply is then logged and dropped.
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
                        // The full reply object is mapped onto HardWalletState, status field
                        // included.
                        HardWalletState loginBean = gson.fromJson(json.toString(), HardWalletState.class);
                        dcepMainViewInterface.queryHardWalletSuccess(loginBean);

                    } else {
                        // If errorCode or errorMsg is missing, getString throws and the catch
                        // reports empty failure values instead.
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
