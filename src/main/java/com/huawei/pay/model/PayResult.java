/*
 * Carries the outcome of a payment back to the caller, using fixed string return codes.
 * normalizeReturnCode sets errMsg from the raw code and maps foreign codes onto the known set.
 * toJsonString calls it before building the JSON reply, so serializing also changes returnCode and
 * errMsg on the object. The isSuccess, isProcessing and isFailed flags and errorCode are separate
 * from returnCode, and none of these methods touch them.
 */
package com.huawei.pay.model;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResult implements Serializable {

    /**
     * CODE_SUCCESS 交易成功
     */
    public static final String CODE_SUCCESS = "0";

    /**
     * CODE_FAILED 交易失败
     */
    public static final String CODE_FAILED = "-1";

    public static final String CODE_PARAM_INVALID = "30000";

    public static final String CODE_NOT_LOGIN = "30001";

    public static final String CODE_CANCEL = "30002";

    public static final String CODE_NETWORK_ERROR = "30004";

    public static final String CODE_DATA_ERROR = "30005";

    public static final String CODE_SIGN_ERROR = "30006";

    public static final String CODE_SERVICE_ERROR = "30008";

    public static final String CODE_ORDER_ERROR = "30010";

    public static final String CODE_PAY_PARAM_ERROR = "30031";

    public static final String CODE_PAY_RESULT_ERROR = "30032";

    public static final String CODE_PAY_NOT_FOUND = "30033";

    public static final String CODE_PAY_TIMEOUT = "30034";

    public static final String CODE_ACCOUNT_ERROR = "30007";

    public static final String CODE_UNKNOWN_ERROR = "30099";

    /**
     * Codes that normalizeReturnCode leaves unchanged. The set is filled by an instance
     * initializer in an anonymous HashSet subclass, which is why it declares its own
     * serialVersionUID.
     */
    public static final Set<String> VALID_CODES = new HashSet<String>() {
        private static final long serialVersionUID = 8994399135672391515L;

        {
            add(CODE_SUCCESS);
            add(CODE_FAILED);
            add(CODE_PARAM_INVALID);
            add(CODE_NOT_LOGIN);
            add(CODE_CANCEL);
            add(CODE_NETWORK_ERROR);
            add(CODE_DATA_ERROR);
            add(CODE_SIGN_ERROR);
            add(CODE_UNKNOWN_ERROR);
            add(CODE_ACCOUNT_ERROR);
            add(CODE_ORDER_ERROR);
            add(CODE_SERVICE_ERROR);
            add(CODE_PAY_PARAM_ERROR);
            add(CODE_PAY_RESULT_ERROR);
            add(CODE_PAY_NOT_FOUND);
            add(CODE_PAY_TIMEOUT);
        }
    };
    private static final long serialVersionUID = 1L;
    public static final String TAG = "PayResult";
    /**
     * pid
     */
    public String pid;

    /**
     * 返回码
     */
    public String returnCode = "";

    /**
     * userName
     */
    public String userName = "";

    /**
     * orderID
     */
    public String orderId = "";

    /**
     * requestId
     */
    public String requestId = "";

    /**
     * 金额
     */
    public String amount = "";

    /**
     * 错误信息
     */
    public String errMsg = "";

    /**
     * time
     */
    public String time = "";

    /**
     * 支付结果签名
     */
    public String sign = "";

    /** How a pay or query reply read (PayHelper.parsePayResult): done, still processing, or failed with errorCode. */
    public boolean isSuccess;

    public boolean isProcessing;

    public boolean isFailed;

    public String errorCode;

    public PayResult(String pid, String userName, String requestId, String amount, String time) {
        this.pid = pid;
        this.userName = userName;
        this.requestId = requestId;
        this.amount = amount;
        this.time = time;
    }

    public PayResult() {
    }

    /**
     * 获取对应的错误码
     */
    public final void normalizeReturnCode() {
        // errMsg is decided from the raw code before any mapping, so only exactly "0" gives
        // success, and any mapped code gets failed.
        if (CODE_SUCCESS.equals(returnCode)) {
            errMsg = "success";
        } else {
            errMsg = "failed";
        }
        // Known codes pass through unchanged, three foreign codes map to cancel, network and
        // unknown error, and anything else becomes -1. For example, "client10008" becomes 30002
        // and "abc" becomes -1.
        if (VALID_CODES.contains(returnCode)) {
            return;
        } else if ("client10008".equals(returnCode)) {
            // 用户取消
            returnCode = CODE_CANCEL;
        } else if ("600000".equals(returnCode)) {
            // 网络错误
            returnCode = CODE_NETWORK_ERROR;
        } else if ("600010".equals(returnCode)) {
            // 其它错误
            returnCode = CODE_UNKNOWN_ERROR;
        } else {
            // 默认错误
            returnCode = CODE_FAILED;
        }

    }

    /**
     * @return String
     */
    public String getAmount() {
        return amount;
    }

    /**
     * @return String
     */
    public String getErrMsg() {
        return errMsg;
    }

    /**
     * @return String
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * @return String
     */
    public String getPid() {
        return pid;
    }

    /**
     * @return String
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * @return String
     */
    public String getReturnCode() {
        return returnCode;
    }

    /**
     * @return String
     */
    public String getSign() {
        return sign;
    }

    /**
     * @return String
     */
    public String getTime() {
        return time;
    }

    /**
     * @return String
     */
    public String getUserName() {
        return userName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @return String
     */
    public String toJsonString() {
        String json;
        try {
            // Runs first so the JSON always carries a normalized code and a matching errMsg.
            normalizeReturnCode();

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("returnCode", returnCode);
            jsonObj.put("userName", userName == null ? "" : userName);
            jsonObj.put("orderID", orderId == null ? "" : orderId);
            // requestId and amount are written without a null fallback, so a null value in either
            // leaves its key out of the JSON.
            jsonObj.put("requestId", requestId);
            jsonObj.put("amount", amount);
            jsonObj.put("errMsg", errMsg == null ? "" : errMsg);
            jsonObj.put("time", time == null ? "" : time);
            jsonObj.put("sign", sign == null ? "" : sign);
            json = jsonObj.toString();
        } catch (JSONException jsonExp) {
            LogC.error(TAG, "json error.", false);
            // On a JSON failure, falls back to a hand-built object that holds only returnCode, set
            // to the unknown-error code.
            StringBuffer sb = new StringBuffer();
            sb.append("{\"");
            sb.append("returnCode");
            sb.append("\":\"");
            sb.append("30099");
            sb.append("\"}");
            json = sb.toString();
        }

        return json;
    }
}
