/*
 * Fetches a wallet token over the AIDL manager on a pool thread, and on success stores it with the
 * fetch date in shared preferences before notifying the callback. The constructor reads the stored
 * nonce and decrypts the stored wallet id once. getDcepToken signs these with a fixed request id
 * and sends them, and handleTokenResponse parses the reply. Failures and empty replies are only
 * logged, so the callback hears about success alone.
 */
package com.huawei.dcep.base.presenter.walletinfo.aidldceptoken;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.huawei.dcep.base.aidl.DcepAidlManager;
import com.huawei.dcep.base.presenter.DcepBasePresenter;
import com.huawei.dcep.base.presenter.sign.DcepSignManger;
import com.huawei.dcep.base.util.date.DateUtils;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.function.trade.recharge.RechangeException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DcepAidlGetTokenPresenter extends DcepBasePresenter {
    private static final String TAG = "tag-" + DcepAidlGetTokenPresenter.class.getSimpleName();
    private final String softWalletId;
    private final String userId;
    private DcepAidlGetTokenInterface callback;
    private DcepAidlManager aidlManger;
    private Context context;

    /**
     * DcepAidlGetTokenPresenter
     *
     * @param context  context
     * @param callback callback
     */
    public DcepAidlGetTokenPresenter(Context context, DcepAidlGetTokenInterface callback) {
        this.context = context;
        this.callback = callback;
        // The wallet id is stored encrypted and is decrypted once here, so later changes to the
        // stored value are not seen by this instance.
        String walletId = DcepSpUtil.getInstance(context).getString("soft_wallet_id", "");
        softWalletId = CommonAegisAESManager.getInstance().descryptAegisPersistent(walletId);
        userId = DcepSpUtil.getInstance(context).getString("nonceValue", "");
        aidlManger = DcepAidlManager.getInstance();
    }

    /**
     * getDcepToken
     */
    public void getDcepToken() {
        // Runs the request off the calling thread; the response comes back through
        // handleTokenResponse.
        ThreadPoolManager.getInstance().execute(this::doRequestToken);
    }

    private void doRequestToken() {
        LogC.i(TAG, "start to get dcep token");
        List<String> signList = new ArrayList<>();
        // Each signed entry carries the same value as a field sent below, with userId signed under
        // the name nonce. Changing one side without the other alters what the sign covers.
        signList.add("requestId=2021");
        signList.add("nonce=" + userId);
        signList.add("walletId=" + softWalletId);
        String sign = DcepSignManger.getInstance().getSign(context, signList);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("requestId", "2021");
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("walletId", softWalletId);
        jsonObject.addProperty("sign", sign);
        LogC.d(TAG, "get token request:" + jsonObject.toString());
        aidlManger.request(context, jsonObject.toString(), this::handleTokenResponse);
    }

    private void handleTokenResponse(String responseJson) throws RechangeException {
        LogC.d(TAG, "get token result received, empty:" + TextUtils.isEmpty(responseJson));
        // An empty reply ends the call with no error log and no callback.
        if (TextUtils.isEmpty(responseJson)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(responseJson);
            int status = json.getInt("status");
            if (status == 0) {
                String token = json.getString("widToken");
                // Token and date are written before the callback, so a listener that reads
                // preferences sees the new token; wid_tk is reset to empty at the same time.
                DcepSpUtil.getInstance(context).putString("wid_token", token);
                DcepSpUtil.getInstance(context).putString("token_got_date", DateUtils.getNewDateStringTwo());
                DcepSpUtil.getInstance(context).putString("wid_tk", "");
                callback.walletGetTokenSuccess();
            } else {
                // getString throws when a key is missing, which jumps to the catch and skips the
                // second log line.
                LogC.e(TAG, "get token request errcode:" + json.getString("errorCode"));
                LogC.e(TAG, "get token errInfo:" + json.getString("errorMsg"));
            }
        } catch (JsonSyntaxException | JSONException e) {
            LogC.e(TAG, "JsonSyntaxException | JSONException");
        }
    }

    @Override
    public void destroy() {
        if (aidlManger != null) {
            aidlManger.onDestroy();
        }
        context = null;
    }
}
