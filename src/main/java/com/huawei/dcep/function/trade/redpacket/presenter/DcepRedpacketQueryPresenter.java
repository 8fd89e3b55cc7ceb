/*
 * Asks the server which red packet the current wallet can claim and hands a valid offer to the
 * view. The constructor caches the nonce, the decrypted soft wallet id and the widTk token from
 * preferences. queryRedpacket runs signing and the request on the shared thread pool, and the
 * reply callback parses the response into a ServerRedpacketRecord. Only a successful status with a
 * non-empty, non-zero amount reaches querySuccess. That record is the type
 * DcepRedpacketGetPresenter.getRedpacket takes.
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
import com.huawei.dcep.function.trade.redpacket.model.ServerRedpacketRecord;
import com.huawei.dcep.function.trade.redpacket.util.RedpacketUtil;
import com.huawei.dcep.function.trade.redpacket.viewinterface.DcepRedpacketQueryViewInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.List;

public class DcepRedpacketQueryPresenter {
    private static final String TAG = DcepRedpacketQueryPresenter.class.getSimpleName();

    private DcepRedpacketQueryViewInterface view;

    private Context context;

    /**
     * Token used as read from preferences, without the decryption applied to the wallet id.
     */
    private String widTk;

    private String nonce;

    /**
     * Here the soft wallet id is sent as walletId, whereas the claim request sends it as
     * parentWalletId.
     */
    private String softWalletId;

    public DcepRedpacketQueryPresenter(Context context, DcepRedpacketQueryViewInterface view){
        this.context = context;
        this.view = view;
        initParams();
    }

    private void initParams()
    {
        nonce = DcepSpUtil.getInstance(context).getString("nonceValue", "");

        String softWalletIdCipher = DcepSpUtil.getInstance(context).getString("soft_wallet_id", "");
        softWalletId = CommonAegisAESManager.getInstance().descryptAegisPersistent(softWalletIdCipher);

        widTk = DcepSpUtil.getInstance(context).getWidTk();
    }

    public void queryRedpacket() {
        // The work moves to the thread pool, so this returns before any view callback.
        Runnable task = () -> signAndRequestQueryRedpacket();
        ThreadPoolManager.getInstance().execute(task);
    }

    private void signAndRequestQueryRedpacket() {
        LogC.i(TAG, "start get queryRedpacket sign");

        // The signed pairs mirror the JSON fields below; the nonce value is signed as nonce and
        // sent as userId.
        List<String> signList = new ArrayList<>();

        signList.add("requestId=1022");
        signList.add("nonce=" + nonce);
        signList.add("widTk=" + widTk);
        signList.add("walletId=" + softWalletId);

        String sign = DcepSignManger.getInstance().getSign(context, signList);
        // With no signature the request is not sent and the view gets queryFail.
        if (TextUtils.isEmpty(sign)) {
            if (view != null) {
                view.queryFail();
            }
            return;
        }

        JsonObject queryJsonObj = new JsonObject();
        queryJsonObj.addProperty("requestId", "1022");
        queryJsonObj.addProperty("userId", nonce);
        queryJsonObj.addProperty("widTk", widTk);
        queryJsonObj.addProperty("walletId", softWalletId);
        queryJsonObj.addProperty("sign", sign);

        // The reply is handled in a callback from DcepAidlManager rather than returned here.
        DcepAidlManager.getInstance().request(context, queryJsonObj.toString(),
            responseJson -> handleQueryRedpacketResponse(responseJson));
    }

    private void handleQueryRedpacketResponse(String responseJson) throws RechangeException {
        LogC.i(TAG, "queryRedpacket response is: " + responseJson);
        if (view == null) {
            LogC.e(TAG, "view is null");
            return;
        }
        if (TextUtils.isEmpty(responseJson)) {
            LogC.i(TAG, "queryRedpacket responseJson is empty");
            view.queryFail();
            return;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(responseJson);
            // Status 0 means success; the same text is then parsed a second time, into the record
            // type.
            if (jsonObject.getIntValue("status") == 0) {
                LogC.i(TAG, "queryRedpacket success");
                ServerRedpacketRecord record = JSON.parseObject(responseJson, ServerRedpacketRecord.class);
                // This check and the two after it return with no view callback, so a missing
                // record or an empty or zero amount leaves the view with neither querySuccess nor
                // queryFail.
                if (record == null) {
                    LogC.e(TAG, "DcepRedpacket record is null");
                    return;
                }
                if (TextUtils.isEmpty(record.getAmount())) {
                    LogC.e(TAG, "DcepRedpacket amount is empty");
                    return;
                }
                // The amount may carry a CNY marker, which dcepString2FenInt strips before
                // converting; a value that converts to 0 fen is dropped.
                if (RedpacketUtil.dcepString2FenInt(record.getAmount()) == 0) {
                    LogC.e(TAG, "DcepRedpacket amount is 0");
                    return;
                }
                view.querySuccess(record);
            } else {
                LogC.e(TAG, "queryRedpacket error, error code is " + jsonObject.getString("errorCode"));
                view.queryFail();
            }
        } catch (JSONException e) {
            LogC.e(TAG, "queryRedpacket JSONException");
            view.queryFail();
        }
    }
}
