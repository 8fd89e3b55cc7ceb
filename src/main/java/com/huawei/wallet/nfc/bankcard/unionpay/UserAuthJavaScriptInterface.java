/*
 * Exposes methods that page JavaScript can call to serve a union-account web page: fetching a
 * login token, reporting the account's openId and CPLC, starting the account authorization dialog,
 * and reporting the device location. Each entry point first runs checkCallPreconditions, which
 * checks the page URL whitelist, the attached activity, the network and a channelID parameter.
 * Every reply, success or error, goes through UnionAccountAuthJsCallBack together with the request
 * tag parsed from the call's JSON, so the page can match replies to calls. The location path is:
 * location whitelist, runtime permission request, then either a dialog that opens the system
 * location settings and waits for an activity result with request code 8963, or a direct location
 * request whose callback builds the success bundle or an error code.
 */
package com.huawei.wallet.nfc.bankcard.unionpay;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.cup.common.BankCardCupUtil;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.request.GetUnionpayLoginUrlResquest;
import com.huawei.nfc.response.GetUnionpayLoginUrlResponse;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJs;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.jssdk.service.hms.ActivityResultNotifier;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.processor.UnionPayShowAuthDialogProcessor;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * 与“云闪付多功能插件”相关的js接口类
 */
public class UserAuthJavaScriptInterface extends BaseJSInterface
{
    /**
     * Used as the log tag and also as the tag handed to the thread pool and to the location
     * manager's request.
     */
    public static final String TAG = "UserAuthJavaScriptInterface";

    /**
     * Result code sent to the page when its current URL lacks location access; like the other
     * codes it is a string because replies carry string codes.
     */
    public static final String CODE_NO_ACCESS = "-1";

    public static final String CODE_ERROR_TWO = "-2";

    /**
     * Sent when location services are still off after returning from the settings screen, or when
     * the location request fails with error code 10003.
     */
    public static final String CODE_LOCATION_SERVICE_OFF = "-3";

    /**
     * Sent both when the location permission is denied and when the user cancels the dialog asking
     * to turn on location.
     */
    public static final String CODE_NO_LOCATION_PERMISSION = "-4";

    public static final String CODE_ERROR_FIVE = "-5";

    /**
     * Sent for any location request failure other than 10003; the raw error code is then put in
     * the message text.
     */
    public static final String CODE_ERROR_SIX = "-6";

    /**
     * Despite its name, this only asks the account-opening dialog singleton to close its dialog;
     * startUnionAuth posts it to the UI thread before showing the auth dialog.
     */
    public static void showOpenUpAccountDialog()
    {
        OpenUpAccountDialog.getInstance().closeDialog();
    }

    /**
     * get login token from the unionpay login url
     * @param paramString params string
     */
    @JavascriptInterface
    public void getLoginToken(String paramString)
    {
        LogC.info(TAG, "getLoginToken", false);
        // The tag is parsed before the precondition check, which parses it again itself to tag its
        // own error replies.
        final String requestTag = UnionAccountInfoUtil.parseReservedFromJson(paramString);
        if (!checkCallPreconditions("getLoginToken", paramString))
        {
            return;
        }

        // The server call runs on the thread pool under task type 10010, so it does not block the
        // calling thread; the reply is therefore sent from that worker thread.
        ThreadPoolFactory.executeByType(
                10010,
                TAG,
                // 添加任务信息
                "getLoginToken", new Runnable()
                {
                    @Override
                    public void run()
                    {
                        BankCardServer bankCardServer = new BankCardServer(BaseJs.getApplication());
                        GetUnionpayLoginUrlResquest request = new GetUnionpayLoginUrlResquest();
                        // The request asks for service token authentication and uses platform type
                        // "2" on every device.
                        request.setIsNeedServiceTokenAuth(true);
                        request.setPlatformType("2");

                        // Phones identify themselves by the secure element's CPLC with device type
                        // "1"; other devices send a device id plus its id type with device type
                        // "2".
                        if (CommonUtil.isPhone())
                        {
                            request.setDeviceId(ESEApiFactory.createESEApi(BaseJs.getApplication()).getCplc());
                            request.setDeviceType("1");
                        }
                        else
                        {
                            request.setDeviceId(PhoneDeviceUtil.getDeviceId(BaseJs.getApplication()));
                            request.setDeviceIdType(PhoneDeviceUtil.getDeviceIdType(BaseJs.getApplication()));
                            request.setDeviceType("2");
                        }
                        GetUnionpayLoginUrlResponse response = bankCardServer.sendCardRequest(
                                "get.unionPay.loginUrl", request, GetUnionpayLoginUrlResponse.class);
                        // A null response gets code 6010005 and its looked-up message, the same
                        // code getUserInfo uses when the open-info query fails.
                        if (response == null)
                        {
                            UnionAccountAuthJsCallBack.onError2("getLoginToken",
                                    "6010005",
                                    UpAccountResponseCode.getErrorMessage(6010005, BaseJs.getApplication()),
                                    requestTag,
                                    UserAuthJavaScriptInterface.this.getAttachedWebView());
                            return;
                        }

                        // A return code of 0 is success; any other value is passed to the page as
                        // the result code and used to look up the error message.
                        int result = response.returnCode;
                        if (result == 0)
                        {
                            LogC.info(TAG, "getUnionpayPlatformUrl success", false);
                            Bundle bundle = new Bundle();
                            // Only the token parsed out of the returned login URL is given to the
                            // page, not the URL itself.
                            bundle.putString("result", UnionAccountInfoUtil.parseTokenFromUrl(
                                    response.getLoginUrl()));
                            bundle.putString("resultCode",
                                    "0");

                            UnionAccountAuthJsCallBack.onSuccess3(
                                    "getLoginToken", bundle, requestTag,
                                    UserAuthJavaScriptInterface.this.getAttachedWebView());
                        }
                        else
                        {
                            LogC.info(TAG, "getUnionpayPlatformUrl fail", false);

                            UnionAccountAuthJsCallBack.onError2("getLoginToken",
                                    String.valueOf(result),
                                    UpAccountResponseCode.getErrorMessage(result, BaseJs.getApplication()),
                                    requestTag,
                                    UserAuthJavaScriptInterface.this.getAttachedWebView());
                        }
                    }
                });
    }

    /**
     * get union page open info
     * @param paramString params string
     */
    @JavascriptInterface
    public void getUserInfo(String paramString)
    {
        LogC.info(TAG, "getUserInfo", false);
        if (!checkCallPreconditions("getUserInfo", paramString))
        {
            return;
        }
        // Unlike getLoginToken, the tag is parsed only after the check passes; a failing check has
        // already replied using its own parse.
        final String requestTag = UnionAccountInfoUtil.parseReservedFromJson(paramString);
        // 1. check the unionpay account open info
        UnionAccountInfoUtil.queryUnionAccountOpenedInfo(BaseJs.getApplication(), new CommonCallBack<String, Object>()
        {
            @Override
            public void onResult3(int result, String openUpAccountStatus, Object extData)
            {
                LogC.info(TAG, "getUnionAccountOpenedInfo " + openUpAccountStatus, false);
                // Any non-zero query result is reported as 6010005 regardless of its value; the
                // actual result is only logged.
                if (result != 0)
                {
                    LogC.error(TAG, "getUnionAccountOpenedInfo failed " + result, false);
                    UnionAccountAuthJsCallBack.onError2("getUserInfo",
                            "6010005",
                            UpAccountResponseCode.getErrorMessage(6010005, BaseJs.getApplication()),
                            requestTag,
                            UserAuthJavaScriptInterface.this.getAttachedWebView());
                    return;
                }

                // 该用户已开通银联账户
                if ("0".equals(openUpAccountStatus))
                {
                    // 2. get openId
                    final JSGetOpenIdTask jsGetOpenIdTask = new JSGetOpenIdTask(
                            BaseJs.getApplication(), "3",
                            new GetOpenIdCallback()
                            {
                                @Override
                                public void onResult3(int result, String openId, ErrorInfo errorInfo)
                                {
                                    // On success the bundle holds result code "0", a fixed
                                    // manufacturer ID and the openId; the cplc entry is added
                                    // below before replying.
                                    if (result == 0)
                                    {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("resultCode",
                                                "0");
                                        bundle.putString("manufacturerID",
                                                "ACME");
                                        bundle.putString("openId", openId);

                                        // Phones read the CPLC synchronously and reply at once;
                                        // other devices query it asynchronously and reply from
                                        // that callback, which is why the shared bundle is filled
                                        // before the branch.
                                        if (CommonUtil.isPhone())
                                        {
                                            bundle.putString("cplc", ESEApiFactory.createESEApi(
                                                    BaseJs.getApplication()).getCplc());
                                            UnionAccountAuthJsCallBack.onSuccess3(
                                                    "getUserInfo",
                                                    bundle,
                                                    requestTag,
                                                    UserAuthJavaScriptInterface.this.getAttachedWebView());
                                        }
                                        else
                                        {
                                            BankCardCupUtil.queryCplc(
                                                    BaseCommonContext.getInstance().getContext(),
                                                    cplc ->
                                                    {
                                                        bundle.putString("cplc",
                                                                cplc);
                                                        UnionAccountAuthJsCallBack.onSuccess3(
                                                                "getUserInfo",
                                                                bundle,
                                                                requestTag,
                                                                UserAuthJavaScriptInterface.this.getAttachedWebView());
                                                    });
                                        }
                                    }
                                    else
                                    {
                                        // trigger js callback
                                        UnionAccountAuthJsCallBack.onError2("getUserInfo",
                                                String.valueOf(result),
                                                UpAccountResponseCode.getErrorMessage(result, BaseJs.getApplication()),
                                                requestTag, UserAuthJavaScriptInterface.this.getAttachedWebView());
                                    }
                                }
                            });
                    // Nothing reaches the page until the task's callback fires, so the reply for
                    // this call depends on that callback running.
                    jsGetOpenIdTask.startGetOpenId();
                }
                else
                {
                    UnionAccountAuthJsCallBack.onError2("getUserInfo",
                            "-7",
                            UpAccountResponseCode.getErrorMessage(-7, BaseJs.getApplication()),
                            requestTag,
                            UserAuthJavaScriptInterface.this.getAttachedWebView());
                }
            }
        });
    }

    /**
     * get location message
     * @param paramString params stirng
     */
    @JavascriptInterface
    public void queryLocationAddress(final String paramString)
    {
        LogC.info(TAG, "queryLocationAddress", false);
        if (!checkCallPreconditions("queryLocationAddress", paramString))
        {
            return;
        }

        final String requestTag = UnionAccountInfoUtil.parseReservedFromJson(paramString);
        // This is a second whitelist check, for location access, on top of the wallet-info check
        // already done in checkCallPreconditions.
        String normalizeUrl = JSWhiteListUtil.getWebViewCurrentUrl(getAttachedWebView());
        if (!JSWhiteListUtil.hasLocationAccess(normalizeUrl))
        {
            LogC.error(TAG, "no access for location", false);
            UnionAccountAuthJsCallBack.onError2(
                    "queryLocationAddress",
                    CODE_NO_ACCESS,
                    "no access for location",
                    requestTag, getAttachedWebView());
            return;
        }
        // Both fine and coarse location are requested; the result handler inspects only the first
        // entry of the returned array.
        PermissionsManager.getInstance().requestPermissions(
                results -> onLocationPermissionResult("queryLocationAddress", requestTag, results),
                getAttachedActivity(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * start union auth
     * @param paramString params string
     */
    @JavascriptInterface
    public void startUnionAuth(String paramString)
    {
        LogC.info(TAG, "startUnionAuth", false);
        if (!checkCallPreconditions("startUnionAuth", paramString))
        {
            return;
        }
        // 开通银联账户弹框若有弹出，则关闭
        UIUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                UserAuthJavaScriptInterface.showOpenUpAccountDialog();
            }
        });
        final String reservedString = UnionAccountInfoUtil.parseReservedFromJson(paramString);

        // 前往银联开通弹框
        UnionPayAuthInfo unionPayAuthInfo = new UnionPayAuthInfo();
        // The auth info carries an empty CardBiInfo and the from type "union_js_entrance" to mark
        // that the request came from the page.
        unionPayAuthInfo.setCardBiInfo(new CardBiInfo());
        unionPayAuthInfo.setFromType("union_js_entrance");

        // The processor reports its outcome through the lambda, which forwards it with the method
        // name and tag to onUnionAuthResult.
        UnionPayShowAuthDialogProcessor showAuthDialogProcessor = new UnionPayShowAuthDialogProcessor(
                getAttachedActivity(),
                (result, info, errorInfo) -> UserAuthJavaScriptInterface.this.onUnionAuthResult("startUnionAuth",
                        reservedString, result, info, errorInfo));
        showAuthDialogProcessor.startProcess(unionPayAuthInfo);
    }

    @Override
    public String getJSInterfaceName()
    {
        // Returned as the JavaScript interface name for this object; the page calls the annotated
        // methods through it.
        return "fp";
    }

    /**
     * Checks run in order and stop at the first failure: a non-whitelisted URL returns false
     * without any reply, while a missing activity, no network and a missing parameter reply with
     * 6010004, 6010001 and 6010002. For example, a whitelisted page on a device with no network
     * gets 6010001.
     */
    public final boolean checkCallPreconditions(String methodName, String paramString)
    {
        String normalizeUrl = JSWhiteListUtil.getWebViewCurrentUrl(getAttachedWebView());
        if (!JSWhiteListUtil.hasWalletInfoAccess(normalizeUrl))
        {
            LogC.error(TAG, "url is not in white list", false);
            return false;
        }
        final String requestTag = UnionAccountInfoUtil.parseReservedFromJson(paramString);
        if (getAttachedActivity() == null)
        {
            LogC.error(TAG, methodName + " mActivity is null", false);
            UnionAccountAuthJsCallBack.onError2(
                    methodName,
                    "6010004",
                    UpAccountResponseCode.getErrorMessage(6010004, BaseJs.getApplication()),
                    requestTag, getAttachedWebView());
            return false;
        }

        // 1. check network
        if (!NetworkUtil.isNetworkConnected(BaseJs.getApplication()))
        {
            LogC.error(TAG, methodName + " network error", false);
            UnionAccountAuthJsCallBack.onError2(
                    methodName,
                    "6010001",
                    UpAccountResponseCode.getErrorMessage(6010001, BaseJs.getApplication()),
                    requestTag, getAttachedWebView());
            return false;
        }
        // Only channelID must be present in the parameter JSON; other fields are not checked here.
        String[] paramsList =
        {
            "channelID"
        };

        // 2. check param
        if (!UnionAccountInfoUtil.checkParamsPresent(methodName, paramString, paramsList))
        {
            LogC.error(TAG, methodName + " paramsCheck error", false);
            UnionAccountAuthJsCallBack.onError2(
                    methodName,
                    "6010002",
                    UpAccountResponseCode.getErrorMessage(6010002, BaseJs.getApplication()),
                    requestTag, getAttachedWebView());
            return false;
        }
        return true;
    }

    /**
     * Maps the auth processor's result to a reply: 0 yields result code "0" and the fixed
     * manufacturer ID; any other value is sent as its string with the message looked up for it.
     */
    public final void onUnionAuthResult(
            final String methodName,
            final String requestTag,
            int result,
            UnionPayAuthInfo info,
            ErrorInfo errorInfo)
    {
        if (result == 0)
        {
            Bundle bundle = new Bundle();
            bundle.putString("resultCode", "0");
            bundle.putString("manufacturerID", "ACME");

            // trigger js callback
            UnionAccountAuthJsCallBack.onSuccess3(
                    methodName,
                    bundle,
                    requestTag, getAttachedWebView());
        }
        else
        {
            UnionAccountAuthJsCallBack.onError2(
                    methodName,
                    String.valueOf(result),
                    UpAccountResponseCode.getErrorMessage(result, BaseJs.getApplication()),
                    requestTag, getAttachedWebView());
        }
    }

    /**
     * A null or empty array counts as denied, and only results[0] decides; when granted, GPS state
     * picks between the settings dialog and an immediate location request.
     */
    public final void onLocationPermissionResult(
            final String methodName,
            final String requestTag,
            int[] results)
    {
        if (results != null && results.length > 0
                && results[0] == PackageManager.PERMISSION_GRANTED)
        {
            if (!WalletLocationUtil.isGpsEnabled())
            {
                LogC.error(TAG, "queryLocationAddress, no open gps", false);
                showLocationDialogAsync(methodName, requestTag);
            }
            else
            {
                requestLocationUpdate(methodName, requestTag);
            }
        }
        else
        {
            LogC.error(TAG, "queryLocationAddress, no permission for location", false);
            UnionAccountAuthJsCallBack.onError2(
                    methodName,
                    CODE_NO_LOCATION_PERMISSION,
                    "no permission for location",
                    requestTag, getAttachedWebView());
        }
    }

    /**
     * Posts to the UI thread because showLocationDialog builds and shows a dialog on the attached
     * activity.
     */
    public final void showLocationDialogAsync(final String methodName, final String requestTag)
    {
        UIUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showLocationDialog(methodName, requestTag);
            }
        });
    }

    /**
     * Cancel replies with CODE_NO_LOCATION_PERMISSION, the positive button opens location
     * settings; an outside tap cannot dismiss the dialog, so the page's reply comes from the
     * button handlers.
     */
    public final void showLocationDialog(final String methodName, final String requestTag)
    {
        HwDialogInterface dialog = WidgetBuilder.createDialog(getAttachedActivity());
        dialog.setTitle(ResourceUtil.getString17("hi_wallet_open_location_info"));
        dialog.setMessage(ResourceUtil.getString17("hi_wallet_open_location_info_explain"));
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which)
            {
                onLocationDialogCancel(methodName, requestTag, dialog, which);
            }
        });
        dialog.setPositiveButton(R.string.hi_wallet_to_open_location_service, new DialogInterface.OnClickListener()
        {
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which)
            {
                onOpenGpsClicked(methodName, requestTag, dialog, which);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @HAInstrumented
    public final void onOpenGpsClicked(
            final String methodName,
            final String requestTag,
            DialogInterface dialog,
            int which)
    {
        // The observer is registered before the settings screen is launched, so the result
        // carrying request code 8963 reaches onLocationActivityResult.
        ActivityResultNotifier.getInstance().registerObserver(new ActivityResultNotifier.ActivityResultObserver()
        {
            @Override
            public boolean onActivityResult(ActivityResultNotifier.ActivityResultMsg msg)
            {
                return onLocationActivityResult(methodName, requestTag, msg);
            }
        });
        // Request code 8963 must match the value checked in onLocationActivityResult, or the
        // return from settings is ignored.
        GPSSwitchManager.getInstance(getAttachedActivity()).startLocationSettings(
                getAttachedActivity(), 8963);

        // 添加HianalyticsSDK
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Returns false for any other request code, leaving the result unhandled here; returns false
     * as well when GPS is still off, although an error reply has already been sent then.
     */
    public final boolean onLocationActivityResult(
            String methodName,
            String requestTag,
            ActivityResultNotifier.ActivityResultMsg msg)
    {
        boolean isHandled = false;
        if (msg.getRequestCode() != 8963)
        {
            return isHandled;
        }
        // GPS is checked again on return because the user may leave the settings screen without
        // turning location on.
        if (!WalletLocationUtil.isGpsEnabled())
        {
            LogC.error(TAG, "queryLocationAddress, user no open gps", false);
            // trigger js callback
            UnionAccountAuthJsCallBack.onError2(
                    methodName,
                    CODE_LOCATION_SERVICE_OFF,
                    "no permission for location",
                    requestTag, getAttachedWebView());
        }
        else
        {
            requestLocationUpdate(methodName, requestTag);
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Starts a location request with the activity, TAG and flag true; failure is routed to
     * dealWithLocationError and success to notifyLocationResult.
     */
    public final void requestLocationUpdate(final String methodName, final String requestTag)
    {
        WalletHmsLocationManager.getInstance().requestLocation(getAttachedActivity(),
                TAG, true, new WalletLocationCallBack()
        {
            @Override
            public void onFail(int errorCode)
            {
                UserAuthJavaScriptInterface.this.dealWithLocationError(methodName, requestTag, errorCode);
            }

            @Override
            public void onSuccess()
            {
                UserAuthJavaScriptInterface.this.notifyLocationResult(methodName, requestTag);
            }
        });
    }

    /**
     * Reads the latest coordinates and admin code from the location manager singleton after its
     * success callback, and labels them with standard type "GCJ02".
     */
    public final void notifyLocationResult(String methodName, String requestTag)
    {
        LogC.info(TAG, "queryLocationAddress, dealWithLocation start", false);
        Bundle bundle = new Bundle();
        bundle.putString("resultCode", "0");
        bundle.putString("manufacturerID", "ACME");
        bundle.putString("standardType", "GCJ02");
        // Coordinates are stringified by concatenation, so a latitude of 39.9 is sent as "39.9".
        bundle.putString("lat",
                "" + WalletHmsLocationManager.getInstance().getLatitude());
        bundle.putString("lng",
                "" + WalletHmsLocationManager.getInstance().getLongitude());
        bundle.putString("adCode", WalletHmsLocationManager.getInstance().getAdminCode2());
        // isTrust is "0" on custom products and "1" otherwise.
        bundle.putString("isTrust",
                ProductConfigUtil.isCustomProduct() ? "0" : "1");

        // trigger js callback
        UnionAccountAuthJsCallBack.onSuccess3(methodName,
                bundle,
                requestTag, getAttachedWebView());
    }

    /**
     * Maps location errors to page codes: 10003 becomes CODE_LOCATION_SERVICE_OFF; any other code
     * becomes CODE_ERROR_SIX with the code in the message, for example 5 gives "error for
     * location, errorCode=5".
     */
    public final void dealWithLocationError(String methodName, String requestTag, int errorCode)
    {
        LogC.error(TAG, "queryLocationAddress, dealWithLocationError:" + errorCode, false);
        if (errorCode == 10003)
        {
            UnionAccountAuthJsCallBack.onError2(
                    methodName,
                    CODE_LOCATION_SERVICE_OFF,
                    "not open gps for location",
                    requestTag, getAttachedWebView());
        }
        else
        {
            String errorString = "error for location, errorCode=" + errorCode;
            UnionAccountAuthJsCallBack.onError2(
                    methodName,
                    CODE_ERROR_SIX,
                    errorString,
                    requestTag, getAttachedWebView());
        }
    }

    /**
     * Cancelling the GPS dialog is reported with the same code and message as a denied permission,
     * then the click is passed to the click instrumentation.
     */
    @HAInstrumented
    public final void onLocationDialogCancel(
            String methodName,
            String requestTag,
            DialogInterface dialog,
            int which)
    {
        LogC.error(TAG, "showTipDialog, cancel", false);
        UnionAccountAuthJsCallBack.onError2(
                methodName,
                CODE_NO_LOCATION_PERMISSION,
                "no permission for location",
                requestTag, getAttachedWebView());

        // 添加HianalyticsSDK
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

}
