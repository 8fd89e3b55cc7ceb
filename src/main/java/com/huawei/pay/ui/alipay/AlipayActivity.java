/*
 * Runs one Alipay payment: when the intent carries order info, onCreate shows a loading spinner,
 * tags the params with the AliPay channel and trade type 5, and builds an AlipayRequest wired to
 * the callback made in the constructor. onOrderResponse turns a successful order into a quoted,
 * signed pay string and starts AlipayPayTask on a new thread. onAlipayResult reads the SDK answer:
 * status 9000 either starts a result query (product type 5) or builds a PayResponse and opens a
 * result screen. Every other status goes through handleAlipayStatus, which notifies a return code
 * or cancels. The activity finishes on its own in onPayEvent when event 1 or 2 arrives for its
 * appPid.
 */
package com.huawei.pay.ui.alipay;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.pay.PayStringIds;
import com.huawei.pay.logic.request.PayServiceFactory;
import com.huawei.pay.logic.request.alipay.AlipayRequest;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.logic.request.event.PayEventListener;
import com.huawei.pay.logic.common.MerchantManager;
import com.huawei.pay.model.AlipayOrderResponse;
import com.huawei.pay.model.PayResponse;
import com.huawei.pay.model.PaySession;
import com.huawei.pay.ui.CloseListener;
import com.huawei.pay.ui.CommonBaseActivity;
import com.huawei.pay.ui.PayAlertDialogFragment;
import com.huawei.pay.ui.recharge.PayResultActivity;
import com.huawei.pay.ui.recharge.PayResultDialogActivity;
import com.huawei.pay.util.AmountFormatter;
import com.huawei.pay.util.AppEnvironment;
import com.huawei.pay.util.DensityUtils;
import com.huawei.pay.util.PayLog;
import com.huawei.pay.util.PayNotifier;
import com.huawei.pay.util.ResponseParser;
import com.huawei.wallet.util.DateUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AlipayActivity extends CommonBaseActivity implements PayEventListener,
    CloseListener
{
    /**
     * Also used with appPid as the registry key in onCreate, e.g. appPid "p1" registers as
     * "AlipayActivityp1".
     */
    private static final String TAG = AlipayActivity.class.getSimpleName();
    
    private PayAlertDialogFragment dialog;
    
    /**
     * Created in the constructor with this activity and handed to payRequest in onCreate.
     */
    AlipayCallback callback;
    
    void onBalancePayError()
    {
        PayLog.log("balance pay request error when alipay related.", false);
        // The spinner is cleared first so it does not stay over the alert.
        cancelProgress();
        showAlertDialog(2014062031, null);
    }
    
    /**
     * 处理下单结果，成功则拼装支付宝订单信息并发起支付
     * 
     * @param response 下单接口的返回
     */
    void onOrderResponse(String response)
    {
        cancelProgress();
        // The parsed order takes one of three paths: success, a server return code, or no usable
        // answer, which is then split by network state.
        AlipayOrderResponse order = ResponseParser.parseOrderResponse(response);
        if (order.success)
        {
            PayResponse payResponse = new PayResponse();
            payResponse.payType = "5";
            payResponse.channel = "AliPay";
            payResponse.orderNo = order.orderNo;
            // Stored early so handleAlipayStatus can reuse this object and keep the order number
            // if the SDK later fails.
            mInitParams.payResponse = payResponse;
            
            // Every value is wrapped in literal double quotes, e.g. order number 123 becomes "123"
            // with the quotes, because the pay string carries quoted values.
            Map<String, String> params = new HashMap<String, String>();
            params.put("partner", "\"" + order.partner + "\"");
            params.put("seller", "\"" + order.partner + "\"");
            params.put("out_trade_no", "\"" + order.orderNo + "\"");
            // 自营商品使用固定的商品名称和描述
            if (mInitParams.productInfo != null && 5 == mInitParams.productInfo.productType)
            {
                params.put("subject", "\"" + getString(PayStringIds.self_product_name) + "\"");
                // Price is held in hundredths, so 1999 becomes 19.99F before AmountFormatter
                // formats it.
                params.put("total_fee", "\""
                    + AmountFormatter.format(mInitParams.productInfo.price.intValue() / 100.0F) + "\"");
                params.put("body", "\"" + getString(PayStringIds.self_product_desc) + "\"");
            }
            else
            {
                params.put("subject", "\"" + mInitParams.productName + "\"");
                params.put("total_fee", "\"" + mInitParams.amount + "\"");
                params.put("body", "\"" + mInitParams.productDesc + "\"");
            }
            params.put("notify_url", "\"" + order.notifyUrl + "\"");
            // The signed content comes from the map, and then the URL-encoded server signature and
            // the RSA sign type are appended after it.
            String payInfo = DensityUtils.getSignData(params) + "&sign=\"" + URLEncoder.encode(order.sign)
                + "\"&sign_type=\"RSA\"";
            AlipayPayTask payTask = new AlipayPayTask(this, payInfo);
            // The pay task runs on a plain new thread, not on the UI thread.
            new Thread(payTask).start();
        }
        else if (order.hasReturnCode)
        {
            // Return code "900009" selects dialog 1481110 and any other code selects 1481109, each
            // with the text getErrorMessage gives for that code.
            showAlertDialog("900009".equals(order.returnCode) ? 1481110 : 1481109,
                DensityUtils.getErrorMessage(this, order.returnCode));
        }
        else if (DensityUtils.isNetworkAvailable(this))
        {
            // No return code but the network is up, so the server-unavailable dialog is shown;
            // with no network, dialog 1481109 is shown without a message.
            onRequestError(false);
        }
        else
        {
            showAlertDialog(1481109, null);
        }
    }
    
    /**
     * 处理支付宝SDK返回的支付结果
     * 
     * @param result 支付宝SDK的返回
     */
    void onAlipayResult(String result)
    {
        PayLog.logInfo("hwpaysdk", "alipay result -->" + result, true);
        if (DensityUtils.isBlank(result))
        {
            // A blank SDK result is treated as status "4000", which handleAlipayStatus maps to
            // return code "-1" and notifies.
            handleAlipayStatus("4000");
        }
        else
        {
            JSONObject resultJson = DensityUtils.parseToJson(result, ";");
            String resultStatus = resultJson.optString("resultStatus");
            PayLog.logDebug("hwpaysdk", "AliPay back resultStatus ->" + resultStatus, false);
            if (resultStatus != null)
            {
                // Strips braces from the status, e.g. "{9000}" becomes "9000".
                resultStatus = resultStatus.replace("{", "").replace("}", "");
            }
            // For product type 5, status 9000 builds no response here; it shows the querying
            // spinner and retries the pay query.
            if (mInitParams.productInfo != null && 5 == mInitParams.productInfo.productType)
            {
                cancelProgress();
                if ("9000".equals(resultStatus))
                {
                    showProgress(getString(PayStringIds.hwpay_querying_pay_result));
                    retryPayQuery(true);
                }
                else
                {
                    handleAlipayStatus(resultStatus);
                }
            }
            else if ("9000".equals(resultStatus))
            {
                // signContent is everything before "&sign_type=", e.g. "a=1&sign_type=RSA" gives
                // "a=1"; it is empty when the marker is missing or sits at index 0.
                String resultContent = resultJson.optString("result").replace("{", "").replace("}", "");
                int signTypeIndex = resultContent.indexOf("&sign_type=");
                String signContent = signTypeIndex > 0 ? resultContent.substring(0, signTypeIndex) : "";
                // The same braceless text is split on '&', and the quotes around sign and
                // out_trade_no are removed.
                JSONObject contentJson = DensityUtils.parseToJson(resultContent, "&");
                String sign = contentJson.optString("sign").replace("\"", "");
                String orderNo = contentJson.optString("out_trade_no").replace("\"", "");
                
                PayResponse payResponse = new PayResponse();
                payResponse.returnCode = "0";
                payResponse.returnDesc = "success";
                payResponse.status = "1";
                payResponse.statusDesc = "success";
                payResponse.amount = mInitParams.amount;
                payResponse.orderNo = orderNo;
                payResponse.remark = null;
                // Trade time and pay time share one timestamp taken on the device.
                payResponse.tradeTime = payResponse.payTime = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
                payResponse.sign = sign;
                payResponse.signContent = signContent;
                mInitParams.payResponse = payResponse;
                mInitParams.channel = "AliPay";
                mInitParams.tradeType = 5;
                
                PayResponse finalResponse = mInitParams.payResponse;
                if (finalResponse == null)
                {
                    finalResponse = new PayResponse();
                }
                finalResponse.channel = "AliPay";
                finalResponse.payType = Integer.valueOf(5).toString();
                mInitParams.payResponse = finalResponse;
                
                // Session type 1 opens the dialog-style result screen with a fresh type-1 session
                // and stores channel 5 as the last one used; any other session type opens the full
                // result screen.
                if (mInitParams.session.type == 1)
                {
                    if ("0".equals(finalResponse.returnCode))
                    {
                        MerchantManager.getInstance().saveLastPayChannel(mContext, 5, "");
                    }
                    mInitParams.session = new PaySession(mInitParams.appPid, 1);
                    Intent intent = new Intent(this, PayResultDialogActivity.class);
                    setInitParamsToIntent(intent, mInitParams);
                    startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(this, PayResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("initParams", mInitParams);
                    // Type 2 is passed along with the serialized params so that PayResultActivity
                    // receives both.
                    bundle.putInt("type", 2);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
            else
            {
                handleAlipayStatus(resultStatus);
            }
        }
    }
    
    /**
     * 处理支付宝支付结果
     * 
     * @param alipayStatus 支付宝的返回码
     */
    final void handleAlipayStatus(String alipayStatus)
    {
        // Mapping: 6002 gives 30005 and 8000 gives 30002; 6001 cancels without notifying; any
        // other status, null included, notifies "-1".
        boolean isAliExit = true;
        String returnCode = "-1";
        
        if ("6002".equals(alipayStatus))
        {
            returnCode = "30005";
        }
        else if ("8000".equals(alipayStatus))
        {
            returnCode = "30002";
        }
        else if ("6001".equals(alipayStatus))
        {
            isAliExit = false;
        }
        
        if (isAliExit)
        {
            // Reuses the response set in onOrderResponse so its order number survives.
            PayResponse payResponse = mInitParams.payResponse;
            if (payResponse == null)
            {
                payResponse = new PayResponse();
            }
            payResponse.returnCode = returnCode;
            payResponse.payType = "5";
            payResponse.channel = "AliPay";
            
            mInitParams.payResponse = payResponse;
            
            // This does not finish the activity; onPayEvent does that when event 1 or 2 arrives
            // for this appPid.
            PayNotifier.notifyResult(mInitParams.session, mInitParams.payResponse);
        }
        else
        {
            exitPay2();
        }
    }
    
    /**
     * The order request failed with the network up: the user may send the pay request again
     * (dialog 2014062030).
     */
    final void onRequestError(boolean isCancelable)
    {
        showAlertDialog(2014062030, getString(PayStringIds.hwpay_net_server_unavailable));
    }

    private void exitPay2()
    {
        // Shared exit for status 6001 and dialog request 1000; the caller gets RESULT_CANCELED.
        PayLog.log("exitAliPay, isOver::false", false);
        setResult(RESULT_CANCELED);
        finish();
    }
    
    @Override
    public final void onDialogButtonClick(int requestCode)
    {
        super.onDialogButtonClick(requestCode);
        // Request 1000 dismisses the dialog when one is held, then cancels the payment.
        if (requestCode == 1000)
        {
            if (dialog != null)
            {
                dialog.dismiss();
            }
            exitPay2();
        }
    }
    
    @Override
    public final void onPayEvent(PayEvent event, PayResponse result)
    {
        // appPid is checked for null before equals; events for other pids are ignored.
        if ((mInitParams.appPid != null) && (mInitParams.appPid.equals(event.getPid())))
        {
            if (1 == event.getEventCode()
                || 2 == event.getEventCode())
            {
                // Event codes 1 and 2 both end with RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        }
    }
    
    /**
     * Assigned only in onCreate, and only when order info is present.
     */
    AlipayRequest payRequest;
    
    public AlipayActivity()
    {
        callback = new AlipayCallback(this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // With no intent or empty orderInfo the activity finishes at once, and no request or
        // registry entry is created.
        boolean noData =
            ((getIntent() == null) || TextUtils.isEmpty(mInitParams.orderInfo));
        if (!noData)
        {
            Resources resource = getResources();
            String msg = resource.getString(PayStringIds.loading);
            showProgress(msg);
            
            mInitParams.channel = "AliPay";
            mInitParams.tradeType = 5;
            
            // Factory type 3 is cast to AlipayRequest, and the callback is attached right after
            // creation.
            payRequest =
                (AlipayRequest) PayServiceFactory
                    .create(3,
                        this, mInitParams);
            payRequest.setCallback(callback);
            
            AppEnvironment.activityRegistry.register(TAG + mInitParams.appPid, this);
        }
        else
        {
            finish();
        }
    }
}
