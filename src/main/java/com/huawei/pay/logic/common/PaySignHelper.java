/*
 * Builds pay-sign request parameters from an order's InitParams, sends them to the signing call
 * for the order's channel, and reports the outcome to a caller's Handler.
 * createRequestPaySignParams is static and returns the params object, or null on bad input.
 * requestPaySign takes that object and picks the WeChat or Alipay signing call from the channel
 * string "TenPay" or "AliPay". It then relays the response as a Message whose obj is the response.
 * The scheme helpers build a callback URI from the running app's package name.
 */
package com.huawei.pay.logic.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.pay.model.MyPayType;
import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.iface.paysign.AliPaySignResponse;
import com.huawei.pay.server.payapi.iface.paysign.IPaySignAllChannel;
import com.huawei.pay.server.payapi.iface.paysign.PaySignRequestParams;
import com.huawei.pay.server.payapi.iface.paysign.WechatPaySignResponse;
import com.huawei.pay.server.payapi.impl.paysign.CommonPaySignImpl;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.common.RiskControlUtil;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.log.LogErrorConstant;

public class PaySignHelper
{
    private static final String LOG_TAG = PaySignHelper.class.getSimpleName();
    
    public static final String SCHEME_PATH_ALIPAY_SIGN_RESULT = "/alipaysignresult";

    /**
     * Returns "hwpay" only when the app runs under the first package name checked; every other
     * package, including the second one, keeps "hwwallet".
     */
    public static String getScheme()
    {
        String scheme = "hwwallet";
        Context context = PayCommonContext.getInstance().getApplicationContext();
        String packageName = context.getPackageName();
        if ("com.huawei.android.hwpay".equals(packageName))
        {
            scheme = "hwpay";
        }
        else if ("com.huawei.wallet".equals(packageName))
        {
        	// do nothing
        }
        return scheme;
    }
    
    public static String getHost()
    {
        return (new StringBuffer(getScheme())).append("://platformapi").toString();
    }

	public static String getSchemeAlipaySignResult()
	{
		StringBuffer stringBuffer = new StringBuffer(getHost());
		stringBuffer.append(SCHEME_PATH_ALIPAY_SIGN_RESULT);
		return stringBuffer.toString();
	}
    
    // These return codes are not reported as errors
    private static boolean shouldLogReturnCode(String paramString) {

        // Any other code, including null, returns true, so an unknown or missing return code is
        // still logged as an error.
        return !"client10005".equals(paramString) &&
                !"900000".equals(paramString) &&
                !"900001".equals(paramString) &&
                !"900002".equals(paramString);
    }

    /**
     * Returns null when initParams is null, or when a TenPay ledger order has no ledger info;
     * requestPaySign turns a null into a failure message with obj "1". Combination pay types take
     * order data from CombinationPayInfo and all others take it straight from initParams. The sign
     * type, the risk-control string and the TenPay reserved value are then added in both cases.
     */
    public static PaySignRequestParams createRequestPaySignParams(InitParams initParams)
	{
		if (initParams == null)
		{
			LogC.e(LOG_TAG, "createBaseRequestPaySignParams params is null", false);
			return null;
		}
		Context context = PayCommonContext.getInstance().getApplicationContext();
		PaySignRequestParams requestParams = new PaySignRequestParams();
		String ts = TimeUtil.creatTimestamp();
		requestParams.setClientID(initParams.getAccountId());
		requestParams.setTime(ts);
		// The device ID is only filled when an account is loaded; otherwise it is left unset.
		AccountInfo accountInfoTemp = PayAccountManager.getInstance().getAccountInfo();
		if(accountInfoTemp != null){
			requestParams.setPaySignParamDeviceID(accountInfoTemp.getDeviceId());
		}
		requestParams.setDeviceType(SystemUtil.getDeviceType());
		requestParams.setPhoneNo("");
		requestParams.setSdkVersion(PackageUtil.getVersionName(context));
		// Coordinates are read at build time and turned into text with String.valueOf, so the
		// request carries whatever the location manager holds at that moment.
		requestParams.setLongitude(String.valueOf(WalletLocationManager.getInstance().getLongitude()));
		requestParams.setLatitude(String.valueOf(WalletLocationManager.getInstance().getLatitude()));
		MyPayType myPayType = initParams.getMyPayType();
		// In the combination branch the product name fills both description and name, and the
		// merchant name fills both user name and merchant name. Ext reserved, partner IDs, URL
		// version, notify URL, gift amount and ledger fields are not set here.
		if (MyPayType.isCombinationPayType(myPayType)) {
			MyPayType.CombinationPayInfo combinationPayInfo = myPayType.getCombinationPayInfo();
			requestParams.setAmount(combinationPayInfo.getAmountText());
			requestParams.setApplicationID(combinationPayInfo.getApplicationId());
			requestParams.setPackageName(combinationPayInfo.getPackageName());
			requestParams.setProductDesc(combinationPayInfo.getProductName());
			requestParams.setProductName(combinationPayInfo.getProductName());
			requestParams.setUserId(combinationPayInfo.getUserId());
			requestParams.setUserName(combinationPayInfo.getMerName());
			requestParams.setMerName(combinationPayInfo.getMerName());
			// The order's own channel, request id, catalog and app pid: the combination info
			// holds none of them.
			requestParams.setSdkChannel("" + initParams.getSdkChannel());
			requestParams.setPaySignParamRequestId(initParams.getPayParamsRequestID());
			requestParams.setServiceCatalog(initParams.getServiceCatalog());
			requestParams.setAppPid(initParams.appPid);
			// The channel comes from the combination info, so the TenPay check after the branch
			// applies to combination orders too.
			requestParams.setChannel(String.valueOf(combinationPayInfo.getChannel()));

		} else {
			requestParams.setAmount(initParams.getAmount());
			requestParams.setApplicationID(initParams.getApplicationID());
			requestParams.setExtReserved(initParams.getExtReserved());
			requestParams.setPackageName(initParams.getPackageName());
			requestParams.setPartnerIDs(initParams.getPartnerIDs());
			requestParams.setProductDesc(initParams.getProductDesc());
			requestParams.setProductName(initParams.getPayParamsProductName());
			requestParams.setUrlVer(initParams.getUrlVer());
			requestParams.setUserId(initParams.getUserId());
			requestParams.setUserName(initParams.getUserName());
			// In this branch the merchant name reuses the order's user name.
			requestParams.setMerName(initParams.getUserName());
			requestParams.setSdkChannel("" + initParams.getSdkChannel());
			requestParams.setPaySignParamRequestId(initParams.getPayParamsRequestID());
			requestParams.setUrl(initParams.getNotifyUrl());
			requestParams.setServiceCatalog(initParams.getServiceCatalog());
			requestParams.setAppPid(initParams.appPid);
			requestParams.setGftAmt(initParams.getInGftAmt());
			requestParams.setChannel(initParams.getChannel());
			requestParams.setWxLedger(initParams.isWxLedger());
			// A ledger order on the TenPay channel needs ledger info; without it the whole build
			// returns null rather than sending an order without ledger data.
			if ("TenPay".equals(requestParams.getChannel()) && initParams.isWxLedger()) {

				LogC.i(LOG_TAG, "PaySignHelper createRequestPaySignParams:support wx", false);
				RequestLedgerInfo requestLedger = initParams.getLedgerInfo();
				if (requestLedger == null) {
					LogC.e(LOG_TAG, "PaySignHelper createRequestPaySignParams:requestLedger is null", false);
					return null;
				}
				requestParams.setRequestLedgerInfo(requestLedger);

			}
		}
		requestParams.setSignType(initParams.getSignType());
		String riskControl = RiskControlUtil.generateRiskControlString(context);
		requestParams.setRiskControl(riskControl);
		// Only the TenPay channel gets the fixed reserved value "17"; the channel set by either
		// branch is checked.
		if ("TenPay".equals(requestParams.getChannel())) {
			requestParams.setReservedInfor("17");
		}
		return requestParams;
	}

    /**
     * Returns silently when handler is null, since there is nowhere to report. A null params
     * object yields failWhat with obj "1". The TenPay and AliPay channels each start an
     * asynchronous signing call. Any other channel value sends no message at all, so the caller
     * gets no result.
     */
    public void requestPaySign(final Handler handler, final int successWhat, final int failWhat,
			final PaySignRequestParams payParamsRequest) {
		if (handler == null) {
			LogC.e(LOG_TAG, "requestPaySign error handler is null", false);
			return;
		}
		if (payParamsRequest == null) {
			LogC.e(LOG_TAG, "requestPaySign error paySignParams is null", false);
			sendResultMessage(handler, failWhat, "1");
			return;
		}

		IPaySignAllChannel paySignImpl = new CommonPaySignImpl();
		Context context = PayCommonContext.getInstance().getApplicationContext();

		if ("TenPay".equals(payParamsRequest.getChannel())) {

			paySignImpl.payWechatSign(context, payParamsRequest, new IRequestCallback() {
                @Override
                public void onResult(RequestResponseBase record) {
                    // The cast relies on the signing call passing a WechatPaySignResponse; any
                    // other type throws ClassCastException here.
                    handleWechatSignResponse((WechatPaySignResponse) record);
                }

                public void handleWechatSignResponse(WechatPaySignResponse response) {
                    if (response != null) {
                        String returnCode = response.getReturnCode();

                        // Only return code "0" is success, and the response itself becomes msg.obj
                        // so the caller can read the sign data from it.
                        if ("0".equals(returnCode)) {
                            sendResultMessage(handler, successWhat, response);
                        } else {
                            // A failure still passes the response so the caller can read its code
                            // and description; only the error log is skipped for the codes
                            // shouldLogReturnCode excludes.
                            if (shouldLogReturnCode(returnCode)) {
                                String log = "code:" + returnCode;
                                String detail = log + " des: " + response.getReturnDesc();
                                LogC.e(LOG_TAG, "requestpaySign fail wechat. " + log,
                                        null, 907118147, LogErrorConstant
                                                .getLocalAndErrMap("PaySignHelper.onRequestResponse.we",
                                                        detail), true, false);
                            }
                            sendResultMessage(handler, failWhat, response);
                        }
                    } else {
                        // No response at all is reported as failWhat with a null obj, so a caller
                        // must null-check msg.obj on failure.
                        sendResultMessage(handler, failWhat, null);
                    }
                }
            });

		} else if ("AliPay".equals(payParamsRequest.getChannel())) {

			// Same handling as the TenPay branch; only the response type and the log keys differ.
			paySignImpl.payAliPaySign(context, payParamsRequest, new IRequestCallback() {
                @Override
                public void onResult(RequestResponseBase record) {
                    handleAliPaySignResponse((AliPaySignResponse) record);
                }

                public void handleAliPaySignResponse(AliPaySignResponse response) {
                    if (response != null) {
                        String returnCode = response.getReturnCode();
                        if ("0".equals(returnCode)) {
                            sendResultMessage(handler, successWhat, response);
                        } else {
                            if (shouldLogReturnCode(returnCode)) {
                                String log = "code:" + returnCode;
                                String detail = log + " des: " + response.getReturnDesc();
                                LogC.e(LOG_TAG, "requestpaySign alipay fail. " + log,
                                        null, 907118147, LogErrorConstant
                                                .getLocalAndErrMap("PaySignHelper.onRequestResponse.ali",
                                                        detail), true, false);
                            }
                            sendResultMessage(handler, failWhat, response);
                        }
                    } else {
                        sendResultMessage(handler, failWhat, null);
                    }
                }
            });

		}
	}

    /**
     * Takes a pooled Message and posts it to the handler, so the caller receives results on that
     * handler's thread whichever thread ran the callback.
     */
    private void sendResultMessage(Handler handler, int what, Object result) {
		if (handler != null) {
			Message msg = Message.obtain();
			msg.what = what;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}
}
