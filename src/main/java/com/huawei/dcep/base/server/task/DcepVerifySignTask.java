/*
 * Sends a signature verification request and reduces the reply to a return code. The same
 * HttpConnTask hooks apply: build the body, map transport errors, and parse success bodies.
 */
package com.huawei.dcep.base.server.task;

import android.content.Context;

import com.huawei.dcep.base.network.HttpConnTask;
import com.huawei.dcep.base.server.request.DcepSignVerifyRequest;
import com.huawei.dcep.base.server.response.DcepSignVerifyResponse;
import com.huawei.dcep.base.util.network.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签名验证Task
 *
 */
public class DcepVerifySignTask extends HttpConnTask<DcepSignVerifyResponse, DcepSignVerifyRequest> {

    private static final String TAG = DcepVerifySignTask.class.getSimpleName();

    /**
     * 构造函数
     *
     * @param context 应用上下文
     * @param title 页面标题
     * @param headers 请求头
     */
    public DcepVerifySignTask(Context context, String title, Map<String, String> headers) {
        super(context, title, headers);
    }

    @Override
    protected String prepareRequestStr(DcepSignVerifyRequest request) {
        return request.createRequestData(mContext).toString();
    }

    @Override
    protected DcepSignVerifyResponse readErrorResponse(int errorCode) {
        DcepSignVerifyResponse errResponse = new DcepSignVerifyResponse();
        errResponse.setReturnCode(errorCode);
        return errResponse;
    }

    @Override
    protected DcepSignVerifyResponse readSuccessResponse(String responseStr) {
        DcepSignVerifyResponse response = new DcepSignVerifyResponse();
        // A null body gives -1 without parsing.
        if (responseStr == null) {
            response.setReturnCode(-1);
            return response;
        }
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            int returnCode = JSONHelper.getIntValue(jsonObj, "returnCode");
            // Only returnCode is taken from the reply; setErrorInfo is not called here, so no
            // error description is copied.
            response.setReturnCode(returnCode);

        } catch (JSONException e) {
            LogC.e(TAG, "readSuccessResponse, JSONException");
            // Malformed JSON is mapped to -99.
            response.setReturnCode(-99);
        }
        return response;
    }
}
