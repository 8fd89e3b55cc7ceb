/*
 * Serves requests from the package named in unionPayPackage. handleMessage stores the code,
 * payload and channel of the latest request, checks license and login, and dispatch maps codes
 * 10001 to 10006 either to a query run on a pool thread or to an activity launch. Queries reply at
 * once through sendMessageToHap; launched screens reply later through onAddBankCardResult or
 * replyEncrypted. Those methods read the stored fields, so a newer request replaces what an
 * earlier screen will answer to. One process-wide instance, built from the application context,
 * holds this state.
 */
package com.huawei.wallet.usercenter.hapapp;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.fastapp.messagechannel.channel.ChannelMessage;
import com.huawei.fastapp.messagechannel.channel.IHapChannel;
import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.HexUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.unionpay.function.intounion.ui.UPFastAppCheckActivity;
import com.huawei.wallet.bankcard.unionpay.function.intounion.ui.UPFastAppOcrActivity;
import com.huawei.wallet.bankcard.unionpay.util.UPFastAppConstants;
import com.huawei.wallet.bankcard.uprealname.UPRealNameManager;
import com.huawei.wallet.bankcard.uprealname.ui.activity.UPRealNameCheckActivity;
import com.huawei.wallet.bankcard.upseid.UPSeIdManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.pos.request.GetPosInfoRequest;
import com.huawei.wallet.nfc.bankcard.pos.response.GetPosInfoResponse;
import com.huawei.wallet.ui.setting.LicenseDialogFragment;
import com.huawei.wallet.utils.RSAUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.security.PublicKey;

/**
 * Not thread-confined: the pool tasks and the UI callbacks read and write the same public fields
 * without locking.
 */
public class UPFastAppManager {
    public static final String TAG = "UPFastAppManager";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile UPFastAppManager instance;
    public static final byte[] LOCK = new byte[0];

    public static final String SCHEME = "hwfastapp://";

    /**
     * 银联支付包名
     */
    public String unionPayPackage = "com.szunionpay.CreditCardPayment";

    /**
     * 银联快应用签名
     */
    public String sign = UPFastAppConstants.cfgUrlPrimary;

    /**
     * Always the application context when built through getInstance. It is also used to start
     * activities.
     */
    public Context context;

    /**
     * Payload of the latest request. onAddBankCardResult uses it as a deeplink path;
     * replyEncrypted splits it as "openId|publicKey".
     */
    public String data;

    /**
     * The last reply. dispatch clears it, so onAddBankCardResult can tell whether a reply has
     * already been sent for the current request.
     */
    public String result;

    /**
     * Channel of the latest request. sendMessageToHap does nothing until handleMessage has set it.
     */
    public IHapChannel channel;

    /**
     * Code of the latest request. Every reply is sent with this code, and the callbacks branch on
     * it.
     */
    public int channelCode;

    /**
     * 宿主app唤醒银联
     */
    public String defaultUrl = UPFastAppConstants.cfgUrlSecondary;

    public UPFastAppManager(Context context) {
        this.context = context;
    }

    /**
     * The context of the first caller decides the instance; later calls ignore their argument.
     */
    public static UPFastAppManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    // Keeping the application context rather than the caller's context keeps the
                    // long-lived singleton from holding an activity.
                    instance = new UPFastAppManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when the package equals unionPayPackage and the signature equals the
     * stored sign, both non-empty. Any other package returns false without logging.
     */
    public boolean checkPkgAndSign(String pkgName, String sign) {
        if (!TextUtils.isEmpty(unionPayPackage) && TextUtils.equals(unionPayPackage, pkgName)) {
            if (!TextUtils.isEmpty(this.sign) && TextUtils.equals(this.sign, sign)) {
                LogC.info(TAG, "pkgName and sign is OK.", false);
                return true;
            } else {
                LogC.info(TAG, "sign is not OK.", false);
                return false;
            }
        }
        return false;
    }

    /**
     * State is stored before the license and login checks, so even a license refusal replies with
     * the new request's code and channel.
     */
    public void handleMessage(String data, int channelCode, IHapChannel channel) {
        this.channelCode = channelCode;
        this.channel = channel;
        this.data = data;
        // Example: without license consent the reply is formatResultCode(2), "2|licence has not
        // agree", and nothing is dispatched.
        if (!LicenseDialogFragment.isLicenseAgreed(context)) {
            LogC.info(TAG, "checkLicense :: licence has not agree", false);
            result = formatResultCode(2);
            sendMessageToHap(result);
            return;
        }
        // When not logged in, dispatch runs from the login callback after a successful login,
        // which can be after a newer request has overwritten the stored fields.
        if (!AccountManager.getInstance().isLogin(context)) { // 判断没登录
            LogC.info(TAG, "not login", false);
            AccountManager.getInstance().loginHWAccountNeedPage(context,
                    false, new AccountLoginCallback() {
                        @Override
                        public void onLoginSuccess(AccountInfo accountInfo) {
                            LogC.info(TAG, "onLoginSuccess", false);
                            dispatch();
                        }

                        @Override
                        public void onLoginError(int errorCode) {
                            LogC.info(TAG, "onLoginError", false);
                        }
                    });
        } else {
            dispatch();
        }
    }

    /**
     * Maps both the short codes and the 1000-series codes that onAddBankCardResult receives to one
     * text. For example, 1000 and 0 give "0|success" and 1002 gives "1|cancle". Any unlisted code
     * returns "".
     */
    public final String formatResultCode(int code) {
        String result = "";
        switch (code) {
            case 1000:
            case 0:
                result = "0|success";
                break;
            case 1002:
            case 1:
                result = "1|cancle";
                break;
            case 1001:
            case -1:
                result = "-1|fail";
                break;
            case 2:
                result = code + "|licence has not agree";
        }
       return result;
    }

    /**
     * Routing uses the stored channelCode. An unknown code is only logged, and the fast app gets
     * no reply.
     */
    public final void dispatch() {
        // Clearing the result marks the new request as unanswered; the cancel branch of
        // onAddBankCardResult depends on this.
        result = "";
        if (channelCode == 10001) {
            requestOpenId();
        } else if (channelCode == 10002) {
            requestSeId();
        } else if (channelCode == 10003) {
            launchRealNameAuth();
        } else if (channelCode == 10004) {
            launchAddCard();
        } else if (channelCode == 10005) {
            requestRealNameStatus();
        } else if (channelCode == 10006) {
            launchCardNumberOcr();
        } else {
            LogC.error(TAG, "channel is undefined");
        }
    }

    /**
     * 快应用调用唤端添加银行卡功能
     */
    public final void launchAddCard() {
        // A second call within the double-click window is dropped without a reply.
        if (WalletDoubleClickUtil.isFastDoubleClick(TAG)) {
            LogC.info(TAG, "fast double", false);
            return;
        }
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(context, UPFastAppCheckActivity.class);
        SafeStartActivityUtil.startActivity(context, intent);
        reportEvent("upfastapp_click_to_add_card");
    }

    /**
     * 快应用调用唤端获取openID 功能
     */
    public final void requestOpenId() {
        LogC.info(TAG, "getOpenId", false);
        // The network request must not run on the caller's thread. fetchOpenId sends its own reply
        // when it finishes.
        ThreadPoolFactory.executeByType(10010, "UPFastAppManager",
                "getOpenId", () -> fetchOpenId());
    }

    /**
     * 快应用调用唤端获取seID功能
     */
    public final void requestSeId() {
        ThreadPoolFactory.executeByType(10010, "UPFastAppManager",
                "getSEID", () -> querySeId());
    }

    /**
     * 快应用调用唤端查询实名状态
     */
    public void requestRealNameStatus() {
        ThreadPoolFactory.executeByType(10010, "UPFastAppManager",
                "upRealNameStatusQuery", () -> queryRealNameStatus());
    }

    /**
     * 快应用调用唤端卡号识别
     */
    public final void launchCardNumberOcr() {
        if(WalletDoubleClickUtil.isFastDoubleClick(TAG)) {
            LogC.info(TAG,"fast double", false );
            return;
        }
        LogC.logInfo(TAG, "getCardNumber");
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("ocr", "bankcard");
        intent.setClass(context, UPFastAppOcrActivity.class);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * 快应用调用唤端获取OpenId
     */
    public final void fetchOpenId() {
        GetPosInfoRequest requst = new GetPosInfoRequest();
        requst.setModule("unionpay");
        requst.setIsNeedServiceTokenAuth(true);

        String url = "get.pos.info";
        BankCardServer bankCardServer = new BankCardServer(context);
        // A null response and a non-zero returnCode both produce "-1|fail".
        GetPosInfoResponse response = bankCardServer.sendCardRequest(url, requst, GetPosInfoResponse.class);
        if (null != response) {
            LogC.info(TAG, "getOpenId returnCode is  " + response.returnCode, false);
            // Success replies carry the raw code and the id, for example "0|" followed by the id.
            if (response.returnCode == 0) {
                result = response.returnCode + "|" + response.getOpenId();
            } else {
                result = formatResultCode(-1);
            }
        } else {
            result = formatResultCode(-1);
        }
        sendMessageToHap(result);
    }

    /**
     * 快应用调用唤端获取SeID
     */
    public final void querySeId() {
        LogC.logInfo(TAG, "synQuerySeId start");
        UPSeIdManager upSeIdManager = UPSeIdManager.getInstance(context);
        String seId = upSeIdManager.synQuerySeId(true);
        // An empty seId gives the literal reply "-1|null" rather than the text from
        // formatResultCode.
        if (TextUtils.isEmpty(seId)) {
            result = "-1|null";
        } else {
            result = "0|" + seId;
        }
        sendMessageToHap(result);
        LogC.logInfo(TAG, "synQuerySeId end");
    }

    /**
     * 查询实名状态
     */
    public final void queryRealNameStatus() {
        LogC.logInfo(TAG, "upRealNameStatusQuery start");
        UPRealNameManager upRealNameManager = UPRealNameManager.getInstance(context);
        // This always replies with code 0, followed by whatever synIsRealName returns, converted
        // to text.
        result = "0|" + upRealNameManager.synIsRealName();
        sendMessageToHap(result);
        LogC.logInfo(TAG, "upRealNameStatusQuery end");
    }

    /**
     * Returns RSAUtil.encrypt's output unchanged. replyEncrypted treats an empty return as an
     * encryption failure.
     */
    public final String encryptData(String data, PublicKey pulicKey) {
        String encryptData = RSAUtil.encrypt(HexUtil.c(HexUtil.a(data)), pulicKey,
                0, "RSA/NONE/OAEPWithSHA-256AndMGF1Padding");
        return encryptData;
    }

    /**
     * 快应用调用唤端实名认证功能
     */
    public final void launchRealNameAuth() {
        if (WalletDoubleClickUtil.isFastDoubleClick(TAG)) {
            LogC.info(TAG, "fast double", false);
            return;
        }
        LogC.info(TAG, "realNameAuthentication", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, UPRealNameCheckActivity.class);
        intent.setFlags(8388608);
        intent.putExtra("realname_enter_source", 48);
        SafeStartActivityUtil.startActivity(context, intent);
        // 上报实名认证启动的运维埋点
        reportEvent("upfastapp_click_to_real_name");
    }

    public final void reportEvent(String eventId) {
        NfcHianalyticsUtil.reportEvent(context, null, eventId);
    }

    /**
     * 银联回调
     */
    public void onAddBankCardResult(int resultCode, String description) {
        // Results are interpreted by the code of the latest request. For any code other than 10004
        // or 10003, nothing is sent or launched.
        LogC.info(TAG, "sendAddBankCardResult mChannelCode" + channelCode + " returnCode" + resultCode, false);
        if (channelCode == 10004) {
            // Result code 3 sends a cancel reply only if nothing has been replied since dispatch.
            // It then reopens a fast app in every case.
            if (resultCode == 3) {
                if (TextUtils.isEmpty(result)) {
                    reportEvent("upfastapp_add_card_cancle");
                    result = formatResultCode(1);
                    sendMessageToHap(result);
                }
                String url;
                if (!TextUtils.isEmpty(data)) {
                    String params = "channel=3&___PARAM_LAUNCH_FLAG___=clearTask";
                    // Example: with data "abc" the URL is SCHEME, the package, "/abc", then
                    // "?channel=3&___PARAM_LAUNCH_FLAG___=clearTask". With empty data, defaultUrl
                    // is used.
                    url = SCHEME +  unionPayPackage + "/" + data + "?" + params;
                } else {
                    url = defaultUrl;
                }
                launchDeeplink(url);
            } else {
                // Only 0 counts as success; every code other than 0 and 3 is sent as "-1|fail".
                if (resultCode == 0) {
                    result = formatResultCode(resultCode);
                    reportEvent("upfastapp_add_card_success");
                } else {
                    result =formatResultCode(-1);
                    reportEvent("upfastapp_add_card_fail");
                }
                sendMessageToHap(result);
            }
        } else if (channelCode == 10003) {
            if (resultCode == 1000) {
                reportEvent("upfastapp_click_to_real_name_success");
            } else if (resultCode == 1001) {
                reportEvent("upfastapp_click_to_real_name_fail");
            } else if (resultCode == 1002) {
                reportEvent("upfastapp_click_to_real_name_cancle");
            }
            // The real-name path expects 1000, 1001 or 1002. Any other code is sent as an empty
            // result and is not reported.
            result = formatResultCode(resultCode);
            sendMessageToHap(result);
            // After the real-name reply, the package's fast app is reopened without a path.
            String url = SCHEME +  unionPayPackage + "?" + "channel=3";
            launchDeeplink(url);
        }
    }

    /**
     * 拉起宿主app
     *
     * @param ort 加密因子
     */
    public void replyEncrypted(int resultCode, String ort) {
        // defaultUrl is used unless the payload supplies a non-empty openId.
        String deeplink = defaultUrl;
        if (data == null) {
            result = formatResultCode(-1);
            LogC.error(TAG, "mData is null");
        } else {
            // Only a payload with exactly two parts yields an openId and a key. Example: "id1|KEY"
            // gives deeplink SCHEME, the package, "/id1?channel=3", and KEY is parsed as the
            // public key.
            String params[] = data.split("\\|");
            PublicKey publicKey = null;
            String openId = "";
            if (params.length == 2) {
                openId = params[0];
                publicKey = RSAUtil.getPublicKey(params[1], 0);
            }
            if (!TextUtils.isEmpty(openId)) {
                String params1 = "channel=3";
                deeplink = SCHEME +  unionPayPackage + "/" + openId + "?" + params1;
            }

            // With no ort, the plain result code is replied. With an ort, it must be encrypted
            // with the payload's key, and a missing key or an empty cipher text turns the reply
            // into "-1|fail".
            if (TextUtils.isEmpty(ort)) {
                result = formatResultCode(resultCode);
            } else {
                String ortEncry = "";
                if (null != publicKey) {
                    ortEncry = encryptData(ort, publicKey);
                }
                if (!TextUtils.isEmpty(ortEncry)) {
                    result = resultCode + "|" + ortEncry;
                } else {
                    LogC.error(TAG, "encrypt data fail");
                    result = formatResultCode(-1);
                }
            }
        }
        // Each path, including a null payload, sends exactly one reply and then launches the
        // deeplink.
        sendMessageToHap(result);
        launchDeeplink(deeplink);
    }


    /**
     * 给快应用发消息
     */
    public final void sendMessageToHap(String result) {
        LogC.info(TAG, "sentMessageToHap : replyMsg_code = " + channelCode, false);
        // Before any handleMessage call the channel is null, and the reply is silently dropped,
        // analytics included.
        if (channel != null) {
            //创建请求回复消息
            ChannelMessage chMessage = new ChannelMessage();
            //设置消息code
            chMessage.setCode(channelCode);
            //设置消息内容
            chMessage.setData(result);
            //发送消息
            channel.send(chMessage);

            BaseHianalyticsUtil.reportDescriptionWithLog("upfastapp_yun_wei_eventid", 2,
                    "sentMessageToHap : replyMsg_code = " + channelCode + ",result = " + result);
        }
    }

    /**
     * 唤端宿主app
     */
    public final void launchDeeplink(String url) {
        // An empty URL launches nothing; the launch uses fixed options for every caller.
        if (!TextUtils.isEmpty(url)) {
            FastSDKEngine.LaunchOption option = new FastSDKEngine.LaunchOption();
            option.setShortCutStrategy(0);
            option.setLatestNeed(false);
            FastSDKEngine.launchFastAppByDeeplink(context, url, option);
        }
    }
}
