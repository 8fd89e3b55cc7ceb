/*
 * Sends a shift-CA-channel request for the current account and reports the server's answer to a
 * caller's Handler. buildShiftCaParams fills the request from the logged-in account, the wallet
 * merchant ID, the app version, and either a fingerprint or a pay password from InitParams.
 * shiftCaChannel sends it and maps return code "0" to successWhat. Any other code, or no response,
 * maps to failWhat, with the response as msg.obj.
 */
package com.huawei.pay.logic.common;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.iface.shiftcachannel.ShiftCaChannelParams;
import com.huawei.pay.server.payapi.iface.shiftcachannel.ShiftCaChannelResponse;
import com.huawei.pay.server.payapi.impl.shiftcachannel.ShiftCaChannelImpl;
import com.huawei.pay.server.payapi.util.Util;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.canstant.Configurations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;

public class ShiftCaChannelHelper
{
    private static final String LOG_TAG = ShiftCaChannelHelper.class.getSimpleName();

    public static final String SHIFT_CA_CHANNEL_TIP = "1";
    
    public static final String SHIFT_CA_CHANNEL_FORCE = "2";

    /**
     * The request is sent even when handler is null; the null check only runs once the response
     * arrives, which is then dropped after an error log.
     */
    public static void shiftCaChannel(final Handler handler, final int successWhat,
            final int failWhat, final InitParams initParams)
    {
        ShiftCaChannelParams  shiftCaChannelParams = buildShiftCaParams(initParams);
        ShiftCaChannelImpl shiftCaChannelImpl = new ShiftCaChannelImpl();
        Context context = PayCommonContext.getInstance().getApplicationContext();
        shiftCaChannelImpl.shiftCaChannel(context, shiftCaChannelParams, new IRequestCallback()
        {
            @Override
            public void onResult(RequestResponseBase record)
            {
                handleShiftCaResponse((ShiftCaChannelResponse) record);
            }

            public void handleShiftCaResponse(ShiftCaChannelResponse response)
            {
                if (handler == null)
                {
                    LogC.e(LOG_TAG, "ShiftCaChannelHelper error handler is null", false);
                    return;
                }
                if (response != null)
                {
                    String errorCode = response.getReturnCode();
                    if ("0".equals(errorCode))
                    {
                        LogC.i(LOG_TAG, "success to shiftCaChannel", false);
                        handler.sendMessage(handler.obtainMessage(successWhat, response));
                    }
                    else
                    {
						// fail
                        LogC.i(LOG_TAG, "fail to shiftCaChannel " + errorCode, false);
                        // On failure the caller still gets the response, so it can read the return
                        // code itself.
                        handler.sendMessage(handler.obtainMessage(failWhat, response));
                    }
                }
                else
                {
					// error
                    LogC.e(LOG_TAG,
                            "ShiftCaChannelHelper callback, but result is error.", false);
                    // A missing response still reaches the caller as failWhat, but with a null
                    // obj.
                    handler.sendMessage(handler.obtainMessage(failWhat, null));
                }
            }
        });
    }

    /**
     * Requires a logged-in account. The current user ID is looked up again through
     * PayAccountManager, and a null account info from either call throws NullPointerException
     * before any request is sent.
     */
    private static ShiftCaChannelParams buildShiftCaParams(InitParams initParams)
    {
        String accountId = AccountManager.getInstance().getAccountInfo().getUserId();
        AccountInfo accountInfo = PayAccountManager.queryAccountInfo(accountId);
        ShiftCaChannelParams shiftCaChannelParams = new ShiftCaChannelParams();
        String merchantId = Configurations.getWalletMerchantId();
        // The user ID field carries the wallet merchant ID, while the account's own user ID goes
        // into the client ID.
        shiftCaChannelParams.setUserId(merchantId);
        shiftCaChannelParams.setClientID(accountInfo.getUserId());
        // Time is System.currentTimeMillis(), and each call gets a fresh request ID.
        shiftCaChannelParams.setTime(System.currentTimeMillis());
        shiftCaChannelParams.setRequestId(Util.generateRequestID());
        Context context = PayCommonContext.getInstance().getApplicationContext();
        shiftCaChannelParams.setSdkVersion(PackageUtil.getAppVersion(context));
        shiftCaChannelParams.setCommander("shiftCaChannel");
        // The service token and site ID come from the same account info as the client ID and
        // device ID.
        shiftCaChannelParams.setSt(accountInfo.getServiceToken());
        String stSite = accountInfo.getSiteId() + "";
        if (!TextUtils.isEmpty(stSite))
        {
            shiftCaChannelParams.setStSite(stSite);
        }
        else
        {
            shiftCaChannelParams.setStSite("-1");
        }
        shiftCaChannelParams.setDeviceId(accountInfo.getDeviceId());
        String walletAppId = context.getPackageName();
        shiftCaChannelParams.setWalletAppId(walletAppId);
        shiftCaChannelParams.setOrderNo("UnionPay");

        // Fingerprint takes precedence over the pay password
        if (!TextUtils.isEmpty(initParams.fingerPassword))
        {
            shiftCaChannelParams.setFingerPrint(initParams.fingerPassword);
        }else if(!TextUtils.isEmpty(initParams.payPassword))
        {
        	shiftCaChannelParams.setPayPass(initParams.payPassword);
        }
        return shiftCaChannelParams;
    }
}
