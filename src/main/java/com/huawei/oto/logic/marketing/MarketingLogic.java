package com.huawei.oto.logic.marketing;

import android.app.Activity;
import android.os.Handler;

import com.huawei.oto.common.net.client.core.NetClient;
import com.huawei.oto.common.net.request.NetRequest;
import com.huawei.oto.ui.OTOMyRightErrorActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The marketing calls of the life-service pages, sent to the shop server: a user's rights
 * (queryMyRight; the rights screen gets the answer's result code, "-1" without an answer) and a
 * recharge (startRecharge; the page's handler gets RECHARGE_DONE or RECHARGE_FAILED).
 */
public class MarketingLogic {
    public static final int RECHARGE_FAILED = -1;

    public static final int RECHARGE_DONE = 3;

    private static final int MSG_MY_RIGHT_RESULT = 2;

    private static final int CODE_OK = 0;

    public final Activity mActivity;

    public MarketingLogic(Activity activity) {
        this.mActivity = activity;
    }

    public void queryMyRight() {
        NetRequest request = new NetRequest("queryMyRight");
        request.requestBody = new JSONObject();
        request.callback = (req, code, reply) -> {
            if (mActivity instanceof OTOMyRightErrorActivity) {
                Handler handler = ((OTOMyRightErrorActivity) mActivity).handler;
                handler.sendMessage(handler.obtainMessage(MSG_MY_RIGHT_RESULT, String.valueOf(code)));
            }
        };
        NetClient.send(request);
    }

    public void startRecharge(String rechargeType, String rechargeAccount, String rechargeAmount, Handler handler) {
        JSONObject body = new JSONObject();
        try {
            body.put("rechargeType", rechargeType);
            body.put("rechargeAccount", rechargeAccount);
            body.put("rechargeAmount", rechargeAmount);
        } catch (JSONException e) {
            // put only fails on a null key
        }
        NetRequest request = new NetRequest("recharge");
        request.requestBody = body;
        request.callback = (req, code, reply) -> {
            if (handler != null) {
                handler.sendEmptyMessage(code == CODE_OK ? RECHARGE_DONE : RECHARGE_FAILED);
            }
        };
        NetClient.send(request);
    }
}
