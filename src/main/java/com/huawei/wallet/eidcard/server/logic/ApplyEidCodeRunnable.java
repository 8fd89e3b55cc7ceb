/*
 * Applies for an eID code at the server and reports the outcome to an ApplyEidCodeCallback. run
 * does the whole exchange on the calling thread. sendRequest builds the request and sends it
 * synchronously, recordElapsed measures the round trip, and handleResult maps the return code to
 * onSuccess or onFail. sendRequest writes the request and response fields and handleResult reads
 * them, so the steps must run in that order.
 */
package com.huawei.wallet.eidcard.server.logic;

import android.content.Context;
import android.os.Build;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.server.EIdCardServer;
import com.huawei.wallet.eidcard.server.request.ServerAccessApplyEidCodeRequest;
import com.huawei.wallet.eidcard.server.response.ServerAccessApplyEidCodeResponse;
import com.huawei.wallet.logic.account.AccountManager;

import java.util.HashMap;
import java.util.Map;

public class ApplyEidCodeRunnable implements Runnable
{
    private Context context;

    private ServerAccessApplyEidCodeRequest request;

    private ServerAccessApplyEidCodeResponse response;

    private ApplyEidCodeCallback callback;

    private String userIdInfo;

    private String infoIsChecked;

    /**
     * Whole seconds spent in sendRequest. Integer division truncates, so a round trip of 1999 ms
     * reaches the callback as 1.
     */
    private long elapsedSeconds;

    public ApplyEidCodeRunnable(Context context, String userIdInfo, ApplyEidCodeCallback c)
    {
        this.context = context;
        this.userIdInfo = userIdInfo;
        // Always sent as "1", since no constructor or setter changes it.
        this.infoIsChecked = "1";
        callback = c;

    }

    @Override
    public void run()
    {
        long start = System.currentTimeMillis();
        sendRequest();
        // The time is taken before handleResult, so work done in the callback is not counted.
        recordElapsed(start);
        handleResult();
    }
    
    private void recordElapsed( long start)
    {
        elapsedSeconds =  (System.currentTimeMillis() - start)/1000L;
    }

    private void sendRequest()
    {
        request = new ServerAccessApplyEidCodeRequest();
        request.setIsNeedServiceTokenAuth(true);
        request.setTerminal(Build.MODEL);
        request.setDeviceType(AccountManager.getInstance().getAccountInfo().getDeviceType());
        request.setUserIdInfo(userIdInfo);
        request.setInfoIsChecked(infoIsChecked);
        EIdCardServer server = new EIdCardServer(context);
        response = server.applyEidCode(request);
    }
    
    /**
     * 处理申请处理结果
     */
    private void handleResult()
    {
        // Only 0 counts as success, and it reaches onSuccess as the string "0".
        if (response.returnCode == 0)
        {
            callback.onSuccess(response.returnCode + "",response.getUserInfo(), response.getExtension(), elapsedSeconds);
        }
        else if (response.returnCode == -4)
        {
            // -4 is logged as a server overload, with its own event id and a fail_reason map,
            // before onFail gets the raw code.
            String msg = "applyEidCode server overload 503";
            Map<String, String> map = new HashMap<String, String>();
            map.put("fail_reason", msg);
            LogC.e("IDCard:ApplyEidCodeRunnable", msg, null, 907125826,
                    map, false, false);
            callback.onFail(response.returnCode, elapsedSeconds);
        }
        else
        {
            String msg = "applyEidCode fail, returnCode : " + response.returnCode;
            // -1 and -2 are only logged locally, without the event id and fail_reason map that
            // other failures carry. Every failure still passes its raw code to onFail.
            if (response.returnCode == -1
                    || response.returnCode == -2)
            {
                LogC.e("IDCard:ApplyEidCodeRunnable", msg, false);
            }
            else
            {
                Map<String, String> map = new HashMap<String, String>();
                map.put("fail_reason", msg);
                LogC.e("IDCard:ApplyEidCodeRunnable", msg, null,
                        907125827, map, false, false);
            }
            callback.onFail(response.returnCode, elapsedSeconds);
        }
    }

}
