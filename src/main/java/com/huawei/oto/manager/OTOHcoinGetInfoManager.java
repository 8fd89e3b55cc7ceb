/*
 * Queries the server for Hcoin entries, routes the answer to a UI Handler, and uses a response to
 * show or hide a pending-receive indicator. queryUnGetHcoinInfo builds a one-row request with
 * status 1 and gives it an OTOHcoinGetInfoCallBack. The callback posts the whole response under
 * successWhat when the result code is 0, and a code under failureWhat otherwise.
 * refreshPendingReceiveHcoinFlag accepts such a Message and acts only when msg.obj holds a
 * response.
 */
package com.huawei.oto.manager;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.huawei.oto.server.message.OTOHcoinGetInfoRequest;
import com.huawei.oto.server.message.OTOHcoinGetInfoResponse;
import com.huawei.oto.util.protocol.AbstractCallback;
import com.huawei.oto.util.protocol.failure.Failure;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.log.LogErrorConstant;

/**
 * Query hcoin get info.<br/>
 *
 */

public class OTOHcoinGetInfoManager
{
    
    private static final String logTag = OTOHcoinGetInfoManager.class.getSimpleName();
    
    /**
     * query hcoin get info success
     */
    public static final int QUERY_HCOIN_GET_INFO_SUCCESS = 8;
    
    /**
     * query hcoin get info failed
     */
    public static final int QUERY_HCOIN_GET_INFO_FAILED = 9;
    
    private OTOHcoinGetInfoManager()
    {
    }
    
    /**
     * Eagerly created singleton with no instance state, so all callers share it.
     */
    private static OTOHcoinGetInfoManager instance = new OTOHcoinGetInfoManager();
    
    public static OTOHcoinGetInfoManager getInstance()
    {
        return instance;
    }
    
    /**
     * queryUnGetHcoinInfo
     * 
     * @param mainActHandler
     *            mainActHandler
     */
    public void queryUnGetHcoinInfo(Handler mainActHandler, int successWhat, int failedWhat)
    {
        // send queues work on ThreadPoolManager, so these catch blocks cover building and queuing
        // the request; after an exception here, the handler receives no message at all.
        try
        {
            // One row with status 1 is enough for refreshPendingReceiveHcoinFlag, which only
            // checks whether the list is empty.
            new OTOHcoinGetInfoRequest(1).setRows(1)
                    .send(new OTOHcoinGetInfoCallBack(mainActHandler, successWhat, failedWhat));
        }
        catch (RuntimeException e)
        {
            LogC.e(logTag,
                    "Query hcoin get info failed ," + "queryUnGetHcoinInfo RuntimeException",
                    false);
        }
        catch (Exception e)
        {
            LogC.e(logTag, "Query hcoin get info failed ," + "queryUnGetHcoinInfo Exception", false);
        }
    }
    
    /**
     * refreshPendingReceiveHcoinFlag
     * 
     * @param msg
     *            msg
     * @param pendingReceiveHcoinFlag
     *            pendingReceiveHcoinFlag
     */
    public void refreshPendingReceiveHcoinFlag(Message msg, ImageView pendingReceiveHcoinFlag)
    {
        // Messages posted under failureWhat carry a result code or "-1" in obj rather than a
        // response, so this check ignores them and leaves the indicator as it is.
        if (msg != null && msg.obj != null && msg.obj instanceof OTOHcoinGetInfoResponse)
        {
            OTOHcoinGetInfoResponse resp = (OTOHcoinGetInfoResponse) msg.obj;
            if (pendingReceiveHcoinFlag != null)
            {
                if (resp.getHcoinGetInfoList().isEmpty())
                {//当没有未领取的hcoin时pendingReceiveHcoinFlag消失
                    // Only a VISIBLE flag is changed, so a flag that is INVISIBLE stays INVISIBLE
                    // instead of becoming GONE.
                    if (pendingReceiveHcoinFlag.getVisibility() == View.VISIBLE)
                    {
                        pendingReceiveHcoinFlag.setVisibility(View.GONE);
                    }
                    
                }
                else
                {
                    pendingReceiveHcoinFlag.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
    /**
     * Static, so it keeps no reference to the manager; it holds only the target handler and the
     * two what codes.
     */
    public static class OTOHcoinGetInfoCallBack extends AbstractCallback<OTOHcoinGetInfoResponse>
    {
        
        private Handler handler;
        
        private int successWhat;
        
        private int failureWhat;
        
        public OTOHcoinGetInfoCallBack(Handler handler, int successWhat, int failureWhat)
        {
            this.handler = handler;
            this.successWhat = successWhat;
            this.failureWhat = failureWhat;
        }
        
        @Override
        public void onSuccess(OTOHcoinGetInfoResponse resp)
        {
            if (handler == null)
            {
                LogC.w(logTag, "onRequestResponse handler is null", false);
                return;
            }
            
            // The result code is compared through its string form, so an int 0 and a string "0"
            // both count as success; the whole response travels in msg.obj.
            if ("0".equals(String.valueOf(resp.getResultCode())))
            {
                handler.sendMessage(handler.obtainMessage(successWhat, resp));
            }
            else
            {
                // On a non-zero code, only the code itself is posted, not the response.
                handler.sendMessage(handler.obtainMessage(failureWhat, resp.getResultCode()));
            }
        }
        
        @Override
        public void handleFailure(Failure failure)
        {
            if (handler == null)
            {
                LogC.w(logTag, "onRequestResponse handler is null", false);
                return;
            }
            
            // The base handling runs before the logging and the post; with a null handler it is
            // skipped entirely.
            super.handleFailure(failure);
            // failure codes -3, -4 and 10 are not reported as errors
            if (failure != null && failure.getErrorCode() != -3
                    && failure.getErrorCode() != -4
                    && failure.getErrorCode() != 10)
            {
                String msg = "code: " + failure.getErrorCode();
                LogC.e(logTag,
                        "HcoinGetInfo callback, but result is error.",
                        907125113,
                        LogErrorConstant.getLocalAndErrMap("HcoinGetInfoManager.executeFailure",
                                msg),
                        false);
            }
            // Every transport failure, logged or not, reaches the UI as the string "-1" under
            // failureWhat, so the UI cannot tell failure codes apart.
            handler.sendMessage(handler.obtainMessage(failureWhat, "-1"));
        }
    }
    
}
