/*
 * Claims a red packet offered by the server for the current wallet and records it locally once the
 * claim succeeds. The constructor caches the nonce and the decrypted soft and hard wallet ids from
 * preferences. getRedpacket then moves the work onto the shared thread pool. There the request
 * fields are signed and sent as JSON through DcepAidlManager, and a reply callback reports
 * getSuccess or getFail to the view. Values read at construction are reused for every later call.
 */
package com.huawei.dcep.function.trade.redpacket.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.huawei.dcep.base.aidl.DcepAidlManager;
import com.huawei.dcep.base.presenter.sign.DcepSignManger;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.function.trade.recharge.RechangeException;
import com.huawei.dcep.function.trade.redpacket.model.LocalRedPacketRecord;
import com.huawei.dcep.function.trade.redpacket.model.ServerRedpacketRecord;
import com.huawei.dcep.function.trade.redpacket.util.RedpacketUtil;
import com.huawei.dcep.function.trade.redpacket.viewinterface.DcepRedpacketGetViewInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.List;

public class DcepRedpacketGetPresenter {
    private static final String TAG = DcepRedpacketGetPresenter.class.getSimpleName();

    private DcepRedpacketGetViewInterface view;

    private Context context;

    /**
     * Preference value sent both as the signed nonce and as the request's userId; it is an empty
     * string when the preference is absent.
     */
    private String nonce;

    private String softWalletId;

    /**
     * Decrypted hard wallet id, sent as walletId, while softWalletId goes out as parentWalletId.
     */
    private String hardWalletId;

    public DcepRedpacketGetPresenter(Context context, DcepRedpacketGetViewInterface view) {
        this.context = context;
        this.view = view;

        // Runs only once, so preference changes made after construction are not seen by this
        // instance.
        initParams();
    }

    private void initParams() {
        nonce = DcepSpUtil.getInstance(context).getString("nonceValue", "");

        String softWalletIdCipher = DcepSpUtil.getInstance(context).getString("soft_wallet_id", "");
        softWalletId = CommonAegisAESManager.getInstance().descryptAegisPersistent(softWalletIdCipher);

        String hardWalletIdCipher = DcepSpUtil.getInstance(context).getString("hard_wallet_id", "");
        hardWalletId = CommonAegisAESManager.getInstance().descryptAegisPersistent(hardWalletIdCipher);
    }

    /**
     * Returns at once; signing, the request and the view callback all happen later, off the
     * caller's thread.
     */
    public void getRedpacket(ServerRedpacketRecord record) {

        Runnable task = () -> signAndRequestGetRedpacket(record);
        ThreadPoolManager.getInstance().execute(task);
    }

    private void signAndRequestGetRedpacket(ServerRedpacketRecord record) {
        LogC.i(TAG, "start get getRedpacket sign");

        // Key=value strings handed to the signer; each pair carries the same value as the matching
        // JSON field below, though the nonce is signed under the key nonce and sent under userId.
        List<String> signList = new ArrayList<>();

        signList.add("requestId=2013");
        signList.add("nonce=" + nonce);
        signList.add("parentWalletId=" + softWalletId);
        signList.add("walletId=" + hardWalletId);
        signList.add("amount=" + record.getAmount());
        signList.add("passwordFree=1");
        signList.add("activityCode=" + record.getActivityCode());

        String sign = DcepSignManger.getInstance().getSign(context, signList);
        // With no signature nothing is sent and the view is told of failure; the null check covers
        // a presenter built without a view.
        if (TextUtils.isEmpty(sign)) {
            if (view != null) {
                view.getFail();
            }
            return;
        }

        JsonObject queryJsonObj = new JsonObject();
        queryJsonObj.addProperty("requestId", "2013");
        queryJsonObj.addProperty("userId", nonce);
        queryJsonObj.addProperty("parentWalletId", softWalletId);
        queryJsonObj.addProperty("walletId", hardWalletId);
        queryJsonObj.addProperty("amount", record.getAmount());
        queryJsonObj.addProperty("passwordFree", "1");
        queryJsonObj.addProperty("activityCode", record.getActivityCode());
        queryJsonObj.addProperty("sign", sign);

        // The reply arrives in a callback that carries the same record, so a successful claim can
        // be stored with its activity details.
        DcepAidlManager.getInstance().request(context, queryJsonObj.toString(),
            responseJson -> handleGetRedpacketResponse(record, responseJson));
    }

    private void handleGetRedpacketResponse(ServerRedpacketRecord record, String responseJson) throws RechangeException {
        LogC.i(TAG, "getRedpacket response is: " + responseJson);
        // Without a view the handler returns before storing anything, so the local record is
        // written only when a view is present.
        if (view == null) {
            LogC.e(TAG, "view is null");
            return;
        }
        if (TextUtils.isEmpty(responseJson)) {
            LogC.i(TAG, "getRedpacket responseJson is empty");
            view.getFail();
            return;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(responseJson);
            // A status of 0 marks success; any other status is logged with the server's errorCode
            // and reported as failure.
            if (jsonObject.getIntValue("status") == 0) {
                LogC.i(TAG, "getRedpacket success");
                // The receive time is the current epoch milliseconds as a string, and the full
                // claimed amount is passed as the current amount, so a new packet starts unspent.
                LocalRedPacketRecord log = RedpacketUtil.convertServerRedpacketToLocal(
                    System.currentTimeMillis() + "", record.getAmount(), record);
                // The record is persisted before the view is told, so a screen that refreshes on
                // getSuccess already sees the new record.
                RedpacketUtil.addLocalRedpacket(log);
                view.getSuccess();
            } else {
                LogC.e(TAG, "getRedpacket error, error code is " + jsonObject.getString("errorCode"));
                view.getFail();
            }
        } catch (JSONException e) {
            LogC.e(TAG, "getRedpacket JSONException");
            view.getFail();
        }
    }
}
