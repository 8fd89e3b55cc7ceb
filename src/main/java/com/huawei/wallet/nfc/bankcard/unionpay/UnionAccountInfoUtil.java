/*
 * Static helpers drive the UnionPay account flow: they query whether the user and this device are
 * opened, request verify codes and the bound phone number, authorize or cancel the account, fetch
 * the platform login URL, and open the related H5 pages and dialogs. Server calls go through
 * BankCardServer or WiseCloudVirtualCardServer. They identify the device by CPLC when an eSE is
 * supported and by device ID otherwise, and answer through CommonCallBack.onResult3, with -99 when
 * there is no usable response. Shared static fields carry state between calls: openStatus holds
 * the last account query or platform start, and fromType holds the entrance of the latest dialog
 * and tags every report event. Some methods post their work to the thread pool, while
 * getAuthPhoneNo, requestVerifyCode, requestCancelAuth and getCloudFlashPayOpenInfo block the
 * calling thread; dialogs raised from pool work are posted with UIUtil.runOnUiThread.
 */
package com.huawei.wallet.nfc.bankcard.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.request.CancelAuthUpAccountRequest;
import com.huawei.nfc.request.GetAuthPhoneNoRequest;
import com.huawei.nfc.request.GetCloudFlashPayOpenInfoRequest;
import com.huawei.nfc.request.GetUnionpayLoginUrlResquest;
import com.huawei.nfc.request.IndependentAuthUpAccountRequest;
import com.huawei.nfc.response.CancelAuthUpAccountResponse;
import com.huawei.nfc.response.GetAuthPhoneNoResponse;
import com.huawei.nfc.response.GetCloudFlashPayOpenInfoResponse;
import com.huawei.nfc.response.GetUnionpayLoginUrlResponse;
import com.huawei.nfc.response.IndependentAuthUpAccountResponse;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.FingerUtil;
import com.huawei.server.uniwallet.base.CommTwoCallback;
import com.huawei.server.uniwallet.request.GetVertifyCodeRequest;
import com.huawei.server.uniwallet.response.GetVertifyCodeResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.receivecode.code.util.ReceiveCodeReportUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.token2onecard.ui.UnionCardSelectDialog;
import com.huawei.wallet.bankcard.uprealname.model.bean.RealNameParams;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.business.financialcommon.api.bean.WalletCloneCardsBaseEntity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.PaymentCodeActivity;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static members, so every caller shares the same openStatus, fromType, resultDetail,
 * channelId and cloneCards values, and a later write replaces what an earlier flow stored.
 */
public class UnionAccountInfoUtil {
    public static final String CHANNEL_CODE = "nchwpb";
    public static final String TAG = UnionAccountInfoUtil.class.getSimpleName();
    /**
     * Read and written only through isLoginDialogShown and setLoginDialogShown in the shown code;
     * nothing here sets it on its own.
     */
    public static boolean loginDialogShown = false;
    public static String channelId = "";
    /**
     * Written by queryUnionAccountOpenedInfo on a pool thread, by startUnionpayPlatform and by
     * setOpenStatus; openUnionpayPlatformLogin reads it, so a stale value reaches the dialog if no
     * query ran first.
     */
    public static String openStatus = "";
    public static final String ENTRANCE_AUTH_INPUT_MAINPAGE = "auth_input_mainpage_entrance";
    public static final String ENTRANCE_AUTH_INPUT_DEEPLINK = "auth_input_deeplink_entrance";
    public static final String ENTRANCE_AUTH_MIGRATE = "auth_migrate_entrance";
    public static final String ENTRANCE_AUTH_MANAGE = "auth_manage_entrance";
    public static final String ENTRANCE_CARD_LIST_DETAIL = "card_list_detail_entrance";
    public static final String ENTRANCE_SWIPE_CARD = "swipe_card_entrance";
    public static final String ENTRANCE_EMV_PAY_CODE = "emv_pay_code_entrance";
    public static final String ENTRANCE_PAYMENT_CODE = "payment_code_entrance";
    public static final String ENTRANCE_AUTH_INPUT_CARDNUMBER = "auth_input_cardnumber_entrance";
    public static final String ENTRANCE_BATCH_ADD = "batch_add_entrance";
    public static final String ENTRANCE_CREDIT_REPAY = "credit_repay_entrance";
    public static final String ENTRANCE_AUTH_NO_CARDNUMBER = "auth_no_cardnumber_entrance";
    public static final String ENTRANCE_RIGHTS_PLATFORM = "rights_platform_entrance";
    public static final String ENTRANCE_RECEIVE_CODE = "receive_code_entrance";
    public static final String ENTRANCE_UNION_JS = "union_js_entrance";
    public static final String ENTRANCE_PUSH_CARD = "pushcard_entrance";
    public static final String ENTRANCE_AUTH_OOBE = "auth_oobe_entrance";
    public static final String ENTRANCE_CLONE_MIX_CARDS = "clone_mix_cards";
    public static final String ENTRANCE_CLONE_TOKEN2_CARDS = "clone_token2_cards";
    public static final String ENTRANCE_USER_CENTER = "usercenter";
    /**
     * Entrance strings handed to the dialog as entranceType; openUnionpayPlatformLogin uses
     * ENTRANCE_AUTH_2, and jumpToUnionpayPlatform passes platformType ("1" or "2"), which is the
     * same string as ENTRANCE_AUTH_1 or ENTRANCE_AUTH_2.
     */
    public static final String ENTRANCE_AUTH_1 = "1";
    public static final String ENTRANCE_AUTH_2 = "2";
    public static final String ENTRANCE_AUTH_3 = "3";
    public static final String ENTRANCE_AUTH_4 = "4";
    public static final String ENTRANCE_AUTH_5 = "5";
    /**
     * The values queryUnionAccountOpenedInfo stores: "0" when both user and device flags are "0",
     * "1" when the background device auth fails, "2" otherwise.
     */
    public static final String OPEN_STATUS_UNOPENED = "2";
    public static final String OPEN_STATUS_OPENED = "0";
    public static final String OPEN_STATUS_OPENED_CPLC = "0";
    public static final String OPEN_STATUS_FAILED = "1";
    public static final String SOURCE_CODE_3 = "3";
    public static final String SOURCE_CODE_3_ALT = "3";
    public static final String SOURCE_CODE_4 = "4";
    public static final String SOURCE_CODE_5 = "5";
    public static final String SOURCE_CODE_6 = "6";
    public static final int OPEN_TYPE_LEVEL_4 = 4;
    public static final int OPEN_TYPE_LEVEL_5 = 5;
    public static final int OPEN_TYPE_LEVEL_6 = 6;
    public static final int OPEN_TYPE_LEVEL_7 = 7;
    public static final String DEFAULT_SCENE_CODE = "01";
    /**
     * Matches the platformType branches of jumpToUnionpayPlatform: "2" hands the login URL to the
     * callback, "1" opens it in the web view.
     */
    public static final String PLATFORM_TYPE_WEBVIEW = "1";
    public static final String PLATFORM_TYPE_CALLBACK = "2";
    /**
     * Set by each openUpAccountDialog* method before the dialog starts, and read by
     * reportUpAccountEvent, so each report carries the entrance of the most recently opened
     * dialog; null until the first one opens.
     */
    public static String fromType = null;
    /**
     * Filled by extractResultDetail just before the failed-account dialog opens for result 6002,
     * and reset to "" on each extraction.
     */
    public static String resultDetail = "";
    /**
     * The same strings jumpToUnionpayPlatform writes as deviceType: "1" when the CPLC is sent in
     * the deviceId field, "2" when the phone's device ID is sent.
     */
    public static final String DEVICE_TYPE_CPLC = "1";
    public static final String DEVICE_TYPE_DEVICE_ID = "2";
    /**
     * Replaced, not merged, by setCloneCards and setSelectedCards; the getter returns this list
     * object itself, so the card-tail text always reflects the last list set.
     */
    public static ArrayList<WalletCloneCardsEntity> cloneCards = new ArrayList();
    /**
     * The UnionPay open id (coopInsUid) cached after a successful account query.
     */
    public static volatile String openID = "";

    /**
     * Answers through commonCallBack: -99 with "" when the query fails, otherwise 0 with the
     * resulting openStatus string; a null callback or no network returns without any answer.
     */
    public static void queryUnionAccountOpenedInfo(final Context context, final CommonCallBack commonCallBack) {
        if (commonCallBack == null) {
            LogC.infoWithFlag(TAG, "getUnionAccountOpenedInfo info fail.commonCallBack is null", false);
            return;
        }
        // The no-network path shows a toast and returns without calling commonCallBack, so the
        // caller gets no answer at all.
        if (!checkNetworkAvailable(context)) {
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "getUnionAccountOpenedInfo", new WalletRunnable() {
            @Override
            public void run() {
                GetCloudFlashPayOpenInfoResponse cloudFlashPayOpenInfoResponse = UnionAccountInfoUtil.getCloudFlashPayOpenInfo(context, false, "");
                // A null response covers both a missing CPLC or device ID and a failed request;
                // the failure report is only sent from the payment code page and only when a
                // response exists.
                if (cloudFlashPayOpenInfoResponse == null || cloudFlashPayOpenInfoResponse.returnCode != 0) {
                    commonCallBack.onResult3(-99, "", null);
                    if (context instanceof PaymentCodeActivity && cloudFlashPayOpenInfoResponse != null) {
                        ReceiveCodeReportUtil.reportQueryFail("" + cloudFlashPayOpenInfoResponse.getOriginResultCode(), "getUnionAccountOpenedInfo fail:" + cloudFlashPayOpenInfoResponse.getResultDesc());
                    }
                    return;
                }
                String userOpenFlag = cloudFlashPayOpenInfoResponse.getUserOpenFlag();
                String cplcOpenFlag = cloudFlashPayOpenInfoResponse.getCplcOpenFlag();
                if (userOpenFlag == null || cplcOpenFlag == null) {
                    LogC.infoWithFlag(UnionAccountInfoUtil.TAG, "getUnionAccountOpenedInfo info fail.", false);
                    commonCallBack.onResult3(-99, "", null);
                    return;
                }
                LogC.info(UnionAccountInfoUtil.TAG, "getCloudFlashPayOpenInfo userOpenFlag is :" + userOpenFlag + ";cplcOpenFlag is :" + cplcOpenFlag);
                // The latch lets the background device auth finish before the answer; the other
                // two branches count it down at once, so await returns immediately for them.
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                if (TextUtils.equals(userOpenFlag, "0") && TextUtils.equals(cplcOpenFlag, "0")) {
                    UnionAccountInfoUtil.setOpenStatus("0");
                    countDownLatch.countDown();
                } else {
                    // Example: userOpenFlag "0" with cplcOpenFlag "1" takes this branch;
                    // userOpenFlag "1" with any cplcOpenFlag falls through to status "2".
                    if (TextUtils.equals(userOpenFlag, "0") && !TextUtils.equals(cplcOpenFlag, "0")) {
                        // The user is opened but this device is not: authorize the device in the background.
                        UnionAccountInfoUtil.authAccount("", "", "", new CommonCallBack() {
                            @Override
                            public void onResult3(int returnCode, Object returnObj, Object errorInfo) {
                                if (returnCode == 0) {
                                    UnionAccountInfoUtil.setOpenStatus("0");
                                    reportAuthEvent(returnCode, "device auth success in the background", UpAccountReportEvent.EVENT_BACKGROUND_DEVICE_AUTH);
                                } else {
                                    UnionAccountInfoUtil.setOpenStatus("1");
                                    LogC.errorWithFlagRaw(UnionAccountInfoUtil.TAG, "device auth fail in the background", false);
                                    reportAuthEvent(returnCode, "device auth fail in the background", UpAccountReportEvent.EVENT_BACKGROUND_DEVICE_AUTH);
                                }
                                countDownLatch.countDown();
                            }
                        });
                    } else {
                        UnionAccountInfoUtil.setOpenStatus("2");
                        countDownLatch.countDown();
                    }
                }
                try {
                    // If 5 seconds pass before the background auth answers, await returns false
                    // and the callback below gets whatever openStatus holds then; the auth
                    // callback may still change it afterwards.
                    LogC.info(UnionAccountInfoUtil.TAG, "getUnionAccountOpenedInfo await result is " + countDownLatch.await(5L, TimeUnit.SECONDS) + ",openStatus is " + UnionAccountInfoUtil.getOpenStatus());
                } catch (InterruptedException e) {
                    LogC.errorWithFlagRaw(UnionAccountInfoUtil.TAG, "getUnionAccountOpenedInfo countDownLatch await exception", false);
                }
                // The returnCode is always 0 here, because any non-zero code already returned with
                // -99.
                commonCallBack.onResult3(cloudFlashPayOpenInfoResponse.returnCode, UnionAccountInfoUtil.getOpenStatus(), null);
            }
        });
    }

    /**
     * Runs requestVerifyCode on the pool thread, so its answer comes back on that thread, not the
     * caller's.
     */
    public static void getVerifyCode(final String phoneNo, final CommonCallBack commonCallBack) {
        ThreadPoolFactory.executeByType(10010, TAG, "getVerifyCode", new WalletRunnable() {
            @Override
            public void run() {
                UnionAccountInfoUtil.requestVerifyCode(phoneNo, commonCallBack);
            }
        });
    }

    /**
     * Blocks the calling thread for the request; the request is sent even when commonCallBack is
     * null, but then nothing is reported.
     */
    public static void requestVerifyCode(String phoneNo, CommonCallBack commonCallBack) {
        GetVertifyCodeRequest getVertifyCodeRequest = new GetVertifyCodeRequest();
        getVertifyCodeRequest.setTransId(getVertifyCodeRequest.getSrcTransactionID());
        getVertifyCodeRequest.setPhoneNo(phoneNo);
        getVertifyCodeRequest.setIsNeedServiceTokenAuth(true);
        GetVertifyCodeResponse vertifyCode = new WiseCloudVirtualCardServer(BaseCommonContext.getContext(), "VirtualCard").getVertifyCode(getVertifyCodeRequest);
        if (commonCallBack == null) {
            return;
        }
        if (vertifyCode != null) {
            String srcTranID = "";
            // The second callback argument is the response header's srcTranID, or "" when there is
            // no header.
            if (vertifyCode.getHeader() != null) {
                srcTranID = vertifyCode.getHeader().getSrcTranID();
            }
            commonCallBack.onResult3(vertifyCode.returnCode, srcTranID, "");
            // The report is sent after the callback returns, tagged with the current fromType.
            reportUpAccountEvent(vertifyCode.getReturnCode(), vertifyCode.getReturnDesc(), UpAccountReportEvent.EVENT_GET_VERIFY_CODE);
            return;
        }
        commonCallBack.onResult3(-99, "", "");
    }

    /**
     * Runs on the calling thread; queryAuthPhone is only a wrapper for it. eSE devices are
     * identified by CPLC, others by device ID and its type.
     */
    public static void getAuthPhoneNo(String serviceType, CommonCallBack commonCallBack) {
        GetAuthPhoneNoRequest getAuthPhoneNoRequest = new GetAuthPhoneNoRequest();
        if (CommonUtil.isSupportEse()) {
            getAuthPhoneNoRequest.setCplc(ESEApiFactory.createESEApi(BaseCommonContext.getContext()).queryCplc());
        } else {
            getAuthPhoneNoRequest.setDeviceId(PhoneDeviceUtil.getDeviceId(BaseCommonContext.getContext()));
            getAuthPhoneNoRequest.setDeviceType(PhoneDeviceUtil.getDeviceIdType(BaseCommonContext.getContext()));
        }
        getAuthPhoneNoRequest.setServiceType(serviceType);
        getAuthPhoneNoRequest.setIsNeedServiceTokenAuth(true);
        getAuthPhoneNoRequest.setNeedAccessTokenAuth(true);
        GetAuthPhoneNoResponse getAuthPhoneNoResponse = new BankCardServer(BaseCommonContext.getContext()).sendCardRequest("get.phoneNo", getAuthPhoneNoRequest, GetAuthPhoneNoResponse.class);
        if (commonCallBack == null) {
            return;
        }
        if (getAuthPhoneNoResponse != null) {
            // Passes the phone number and the server's ErrorInfo; on a null response the error
            // slot gets "" instead of an ErrorInfo object.
            commonCallBack.onResult3(getAuthPhoneNoResponse.returnCode, getAuthPhoneNoResponse.getPhoneNo(), getAuthPhoneNoResponse.getErrorInfo());
            reportUpAccountEvent(getAuthPhoneNoResponse.getReturnCode(), getAuthPhoneNoResponse.getResultDesc(), UpAccountReportEvent.EVENT_GET_PHONE_NO);
            return;
        }
        commonCallBack.onResult3(-99, "", "");
    }

    /**
     * Posts the auth to the pool; with a null callback the request is still sent, but neither an
     * answer nor a report follows.
     */
    public static void authAccount(final String phoneNo, final String verifyCode, final String transId, final CommonCallBack commonCallBack) {
        ThreadPoolFactory.executeByType(10010, TAG, "authAccount", new WalletRunnable() {
            @Override
            public void run() {
                IndependentAuthUpAccountRequest independentAuthUpAccountRequest = new IndependentAuthUpAccountRequest();
                independentAuthUpAccountRequest.setIsNeedServiceTokenAuth(true);
                if (CommonUtil.isSupportEse()) {
                    independentAuthUpAccountRequest.setCplc(ESEApiFactory.createESEApi(BaseCommonContext.getContext()).queryCplc());
                } else {
                    independentAuthUpAccountRequest.setDeviceId(PhoneDeviceUtil.getDeviceId(BaseCommonContext.getContext()));
                    independentAuthUpAccountRequest.setDeviceType(PhoneDeviceUtil.getDeviceIdType(BaseCommonContext.getContext()));
                }
                independentAuthUpAccountRequest.setVerifyCode(verifyCode);
                independentAuthUpAccountRequest.setTransId(transId);
                independentAuthUpAccountRequest.setPhoneNo(phoneNo);
                BankCardServer bankCardServer = new BankCardServer(BaseCommonContext.getContext());
                independentAuthUpAccountRequest.setIsNeedServiceTokenAuth(true);
                IndependentAuthUpAccountResponse independentAuthUpAccountResponse = bankCardServer.sendCardRequest("nfc.independent.auth", independentAuthUpAccountRequest, IndependentAuthUpAccountResponse.class);
                if (commonCallBack != null) {
                    if (independentAuthUpAccountResponse != null) {
                        // A failed response without ErrorInfo gets one built from its code and
                        // description, so callers can rely on errorInfo being set whenever
                        // returnCode is non-zero.
                        if (independentAuthUpAccountResponse.returnCode != 0 && independentAuthUpAccountResponse.getErrorInfo() == null) {
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(String.valueOf(independentAuthUpAccountResponse.returnCode));
                            errorInfo.setErrorMessage(independentAuthUpAccountResponse.getResultDesc());
                            independentAuthUpAccountResponse.setErrorInfo(errorInfo);
                        }
                        // The whole response object goes in the returnObj slot, so callers can
                        // read more fields from it than the code.
                        commonCallBack.onResult3(independentAuthUpAccountResponse.returnCode, independentAuthUpAccountResponse, independentAuthUpAccountResponse.getErrorInfo());
                        LogC.infoWithFlag(UnionAccountInfoUtil.TAG, "auth result: " + independentAuthUpAccountResponse.returnCode, false);
                        reportAuthEvent(independentAuthUpAccountResponse.getReturnCode(), independentAuthUpAccountResponse.getResultDesc(), UpAccountReportEvent.EVENT_AUTH_ACCOUNT);
                        return;
                    }
                    // A null response yields -99 with "" in both object slots, not an ErrorInfo.
                    commonCallBack.onResult3(-99, "", "");
                }
            }
        });
    }

    /**
     * Returns a new, empty response for a null context and null when the CPLC or device ID is
     * empty, so callers must handle both a null result and a response no server filled in.
     */
    public static GetCloudFlashPayOpenInfoResponse getCloudFlashPayOpenInfo(Context context, boolean realnameStatusJudge, String authScene) {
        if (context == null) {
            return new GetCloudFlashPayOpenInfoResponse();
        }
        GetCloudFlashPayOpenInfoRequest getCloudFlashPayOpenInfoRequest = new GetCloudFlashPayOpenInfoRequest();
        getCloudFlashPayOpenInfoRequest.setIsNeedServiceTokenAuth(true);
        getCloudFlashPayOpenInfoRequest.setRealnameStatusJudge(realnameStatusJudge);
        if (CommonUtil.isSupportEse()) {
            String cplc = ESEApiFactory.createESEApi(context).queryCplc();
            // An empty CPLC is logged and reported at once before giving up, as is an empty device
            // ID on the non-eSE path.
            if (TextUtils.isEmpty(cplc)) {
                LogC.error(TAG, "GetCloudFlashPayOpenInfo end cplc is null");
                BaseHianalyticsUtil.reportLogImmediately(TAG, "GetCloudFlashPayOpenInfo end cplc is null");
                return null;
            }
            getCloudFlashPayOpenInfoRequest.setCplc(cplc);
        } else {
            String deviceId = PhoneDeviceUtil.getDeviceId(context);
            if (TextUtils.isEmpty(deviceId)) {
                BaseHianalyticsUtil.reportLogImmediately(TAG, "GetCloudFlashPayOpenInfo end deviceId is null");
                LogC.error(TAG, "GetCloudFlashPayOpenInfo end deviceId is null");
                return null;
            }
            getCloudFlashPayOpenInfoRequest.setDeviceId(deviceId);
            getCloudFlashPayOpenInfoRequest.setDeviceType(PhoneDeviceUtil.getDeviceIdType(context));
        }
        BankCardServer bankCardServer = new BankCardServer(context);
        getCloudFlashPayOpenInfoRequest.setIsNeedServiceTokenAuth(true);
        // authScene is only sent when non-empty; queryUnionAccountOpenedInfo passes "" so its
        // request carries no scene.
        if (!TextUtils.isEmpty(authScene)) {
            getCloudFlashPayOpenInfoRequest.setAuthScene(authScene);
        }
        return bankCardServer.sendCardRequest("get.cloudflashpay.info", getCloudFlashPayOpenInfoRequest, GetCloudFlashPayOpenInfoResponse.class);
    }

    /**
     * Returns false for a null context without a toast, and shows the no-network toast only when a
     * context exists but is offline.
     */
    public static boolean checkNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        if (!NetworkUtil.isNetworkConnected(context)) {
            SecureKeyboardUtil.showToast(context, context.getString(R.string.nfc_bindcard_error_no_network_failed));
            LogC.infoWithFlag(TAG, "network error", false);
            return false;
        }
        return true;
    }

    /**
     * Every key must be present with a non-empty value: a missing key makes getString throw, which
     * the catch turns into false, as it does for invalid JSON. Example: params {"a":"x","b":""}
     * with keys ["a","b"] passes "a" and returns false at "b"; null keys return true once the JSON
     * parses.
     */
    public static boolean checkParamsPresent(String methodName, String params, String[] keys) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (keys != null) {
                for (int i = 0; i < keys.length; i++) {
                    if (TextUtils.isEmpty(jsonObject.getString(keys[i]))) {
                        LogC.errorWithFlag(TAG, methodName + " paramsCheck params error " + keys[i], false);
                        return false;
                    }
                }
            }
            return true;
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, methodName + " paramsCheck JSONException", false);
            return false;
        }
    }

    /**
     * A new list on each call, holding both the user-auth and UnionPay JS interfaces;
     * getUserAuthJsInterfaces holds only the first.
     */
    public static List<BaseJSInterface> getUnionJsInterfaces() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new UserAuthJavaScriptInterface());
        arrayList.add(new UnionpayPlusJavaScriptInterface());
        return arrayList;
    }

    public static List<BaseJSInterface> getUserAuthJsInterfaces() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new UserAuthJavaScriptInterface());
        return arrayList;
    }

    /**
     * Opens the "url" entry of map in the wallet web view with back navigation, a blank title and
     * the UnionPay JS interfaces; a null map or empty url only logs an error.
     */
    public static void jumpUnionPayH5(Context context, Map<String, String> map) {
        LogC.info(TAG, "jumpUnionPayH5");
        if (map != null) {
            String url = map.get("url");
            if (!TextUtils.isEmpty(url)) {
                WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
                walletWebViewIntentData.setUrl(url);
                walletWebViewIntentData.setCanGoBack(true);
                walletWebViewIntentData.setShowHintWhenOpenThirdH5(true);
                walletWebViewIntentData.setTitle(" ");
                walletWebViewIntentData.setShowBackArrow(true);
                walletWebViewIntentData.setDicName("BankCard_NfcTag");
                walletWebViewIntentData.addJsInterfaces(getUnionJsInterfaces());
                WalletWebViewActivity.startWebViewWithOption(context, walletWebViewIntentData, true);
                return;
            }
            LogC.error(TAG, "jumpUnionPayH5 url is invalid.");
            return;
        }
        LogC.error(TAG, "jumpUnionPayH5 paramMap is invalid.");
    }

    /**
     * GetLoginTokenCallback is passed where a CommonCallBack is expected; the dialog opens with
     * the current openStatus and entrance ENTRANCE_AUTH_2.
     */
    public static void openUnionpayPlatformLogin(Context context, GetLoginTokenCallback getLoginTokenCallback) {
        openUpAccountDialogByType(context, openStatus, ENTRANCE_AUTH_2, getLoginTokenCallback);
    }

    public static void openUpAccountDialogByType(Context context, String accountStatus, String entranceType, CommonCallBack commonCallBack) {
        // A fresh RealNameParams stands in because these callers have none.
        openUpAccountDialogWithParams(context, accountStatus, entranceType, new RealNameParams(), commonCallBack);
    }

    public static void openUpAccountDialogWithGuide(Context context, UnionPayAuthInfo unionPayAuthInfo, GuideBindCardInfo guideBindCardInfo, RealNameParams realNameParams, CommonCallBack commonCallBack) {
        // A null auth info returns without opening the dialog or calling the callback.
        if (unionPayAuthInfo == null) {
            return;
        }
        // fromType is set before the dialog starts, so report events sent during the dialog carry
        // this entrance.
        fromType = unionPayAuthInfo.getFromType();
        OpenUpAccountDialog.getInstance().startWithGuide(context, unionPayAuthInfo, guideBindCardInfo, realNameParams, commonCallBack);
    }

    public static void openUpAccountDialogByAuthInfo(Context context, UnionPayAuthInfo unionPayAuthInfo, RealNameParams realNameParams, CommonCallBack commonCallBack) {
        if (unionPayAuthInfo == null) {
            return;
        }
        fromType = unionPayAuthInfo.getFromType();
        OpenUpAccountDialog.getInstance().startWithoutGuide(context, unionPayAuthInfo, realNameParams, commonCallBack);
    }

    /**
     * Same as the auth-info variants, except the dialog starts from an account status and an
     * entrance string.
     */
    public static void openUpAccountDialogWithParams(Context context, String accountStatus, String entranceType, RealNameParams realNameParams, CommonCallBack commonCallBack) {
        fromType = entranceType;
        OpenUpAccountDialog.getInstance().startWithScene(context, accountStatus, entranceType, realNameParams, commonCallBack);
    }

    /**
     * While a dialog is active the call only logs and returns, without changing openStatus.
     */
    public static void startUnionpayPlatform(Context context, String status, GetLoginTokenCallback getLoginTokenCallback) {
        if (OpenUpAccountDialog.getInstance().isDialogActive()) {
            LogC.errorWithFlag(TAG, "isShowingLoginTokenDialog openStatus:" + openStatus, false);
            return;
        }
        openStatus = status;
        LogC.info(TAG, "startUnionpayPlatform openStatus:" + openStatus);
        // The first test adds nothing, so the login dialog opens only for status "2"; any other
        // status is just stored.
        if (!TextUtils.equals(openStatus, "0") && TextUtils.equals(openStatus, "2")) {
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UnionAccountInfoUtil.openUnionpayPlatformLogin(context, getLoginTokenCallback);
                }
            });
        }
    }

    /**
     * Result code then description go in insertion order, and fromType names the entrance, so
     * reports sent before any dialog opens carry a null fromType.
     */
    public static void reportUpAccountEvent(int resultCode, String resultDesc, String eventId) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put(UpAccountReportEvent.KEY_RESULT_CODE, String.valueOf(resultCode));
        linkedHashMap.put(UpAccountReportEvent.KEY_RESULT_DESC, resultDesc);
        UpAccountReportEvent.report(eventId, "", linkedHashMap, fromType);
    }

    public static void reportAuthEvent(int resultCode, String resultDesc, String eventId) {
        reportUpAccountEvent(resultCode, resultDesc, eventId);
    }

    /**
     * A null callback returns before any request; otherwise requestCancelAuth runs on the pool
     * thread.
     */
    public static void cancelAuth(final Context context, final String verifyData, final int verifyType, final CommonCallBack commonCallBack) {
        if (commonCallBack == null) {
            LogC.infoWithFlag(TAG, "cancelAuth commonCallBack is null", false);
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "cancelAuth", new WalletRunnable() {
            @Override
            public void run() {
                UnionAccountInfoUtil.requestCancelAuth(verifyData, verifyType, context, commonCallBack);
            }
        });
    }

    /**
     * Blocks the calling thread; clientPass and its type are built by FingerUtil from the
     * verification data and verifyType.
     */
    public static void requestCancelAuth(String verifyData, int verifyType, Context context, CommonCallBack commonCallBack) {
        CancelAuthUpAccountRequest cancelAuthUpAccountRequest = new CancelAuthUpAccountRequest();
        String clientPass = FingerUtil.buildSignDataByCode(verifyData, verifyType);
        String clientPassType = FingerUtil.getTypeByCode(verifyType);
        cancelAuthUpAccountRequest.setIsNeedServiceTokenAuth(true);
        cancelAuthUpAccountRequest.setClientPass(clientPass);
        cancelAuthUpAccountRequest.setClientPassType(clientPassType);
        BankCardServer bankCardServer = new BankCardServer(context);
        cancelAuthUpAccountRequest.setIsNeedServiceTokenAuth(true);
        CancelAuthUpAccountResponse cancelAuthUpAccountResponse = bankCardServer.sendCardRequest("cloudflashpay.auth.cancel", cancelAuthUpAccountRequest, CancelAuthUpAccountResponse.class);
        if (cancelAuthUpAccountResponse != null) {
            // The caller hears the result before the auth info re-query starts; that re-query
            // passes a null callback and runs even when the cancel failed.
            commonCallBack.onResult3(cancelAuthUpAccountResponse.getReturnCode(), "", cancelAuthUpAccountResponse.getErrorInfo());
            UnionPayQuickPassAuthUtil.queryUnionPayAuthInfo(null);
            reportUpAccountEvent(cancelAuthUpAccountResponse.getReturnCode(), cancelAuthUpAccountResponse.getResultDesc(), UpAccountReportEvent.EVENT_CANCEL_AUTH);
            return;
        }
        commonCallBack.onResult3(-99, "", "");
    }

    /**
     * platformType "2" returns the login URL through the callback, "1" opens it in a web view, and
     * failures show a dialog on the UI thread; for result 6002 with a known message the
     * failed-account dialog opens and the callback is not called.
     */
    public static void jumpToUnionpayPlatform(final Context context, final String platformType, final GetLoginTokenCallback getLoginTokenCallback) {
        ThreadPoolFactory.executeByType(10010, TAG, "jumpToUnionpayPlatform", new WalletRunnable() {
            private static void showDefaultErrorDialog(Context context) {
                UnionAccountInfoUtil.showErrorDialog(context, context.getResources().getString(R.string.umps_retrun_error_22_message));
            }

            // Opens the account dialog with status "5", the platform type as entrance and no
            // callback, so its outcome is not returned to the caller.
            private static void openFailedAccountDialog(Context context, String entranceType) {
                UnionAccountInfoUtil.openUpAccountDialogByType(context, "5", entranceType, null);
            }

            private static void showErrorMessageDialog(Context context, String message) {
                UnionAccountInfoUtil.showErrorDialog(context, message);
            }

            @Override
            public void run() {
                GetUnionpayLoginUrlResquest getUnionpayLoginUrlResquest = new GetUnionpayLoginUrlResquest();
                getUnionpayLoginUrlResquest.setIsNeedServiceTokenAuth(true);
                getUnionpayLoginUrlResquest.setPlatformType(platformType);
                // With an eSE the CPLC goes in the deviceId field and deviceType is "1"; without
                // one the device ID, its ID type and deviceType "2" are sent.
                if (CommonUtil.isSupportEse()) {
                    getUnionpayLoginUrlResquest.setDeviceId(ESEApiFactory.createESEApi(context).queryCplc());
                    getUnionpayLoginUrlResquest.setDeviceType("1");
                } else {
                    getUnionpayLoginUrlResquest.setDeviceId(PhoneDeviceUtil.getDeviceId(context));
                    getUnionpayLoginUrlResquest.setDeviceIdType(PhoneDeviceUtil.getDeviceIdType(context));
                    getUnionpayLoginUrlResquest.setDeviceType("2");
                }
                GetUnionpayLoginUrlResponse getUnionpayLoginUrlResponse = new BankCardServer(context).sendCardRequest("get.unionPay.loginUrl", getUnionpayLoginUrlResquest, GetUnionpayLoginUrlResponse.class);
                // A null response shows the default error dialog and answers with 6010004 and the
                // same default message.
                if (getUnionpayLoginUrlResponse == null) {
                    UIUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDefaultErrorDialog(context);
                        }
                    });
                    if (getLoginTokenCallback != null) {
                        getLoginTokenCallback.onResult3(6010004, context.getResources().getString(R.string.umps_retrun_error_22_message), null);
                        return;
                    }
                    return;
                }
                int returnCode = getUnionpayLoginUrlResponse.returnCode;
                if (returnCode == 0) {
                    LogC.infoWithFlag(UnionAccountInfoUtil.TAG, "getUnionpayPlatformUrl success", false);
                    // Only the "2" branch calls the callback on success; the "1" branch opens the
                    // platform page without answering, and any other type does nothing.
                    if (TextUtils.equals(platformType, "2")) {
                        if (getLoginTokenCallback != null) {
                            getLoginTokenCallback.onResult3(getUnionpayLoginUrlResponse.returnCode, getUnionpayLoginUrlResponse.getLoginUrl(), null);
                        }
                    } else if (TextUtils.equals(platformType, "1")) {
                        // The toast and web view start run on the pool thread, unlike the dialogs,
                        // which are posted to the UI thread.
                        ToastManager.showToastText(context, context.getResources().getString(R.string.bankcard_jump_to_platform_tips));
                        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
                        walletWebViewIntentData.setUrl(getUnionpayLoginUrlResponse.getLoginUrl());
                        walletWebViewIntentData.setCanGoBack(true);
                        walletWebViewIntentData.setTitle(context.getResources().getString(R.string.bankcard_union_dis_platform));
                        walletWebViewIntentData.setUseWideViewPort(false);
                        walletWebViewIntentData.setFlagComeFrom("start_from_rights_platform");
                        WalletWebViewActivity.startWebView(context, walletWebViewIntentData);
                        return;
                    } else {
                        return;
                    }
                } else {
                    String errorMessage = UpAccountResponseCode.getErrorMessage(returnCode, context);
                    // Result 6002 with a known message first keeps the text in brackets of its
                    // description for the dialog, then opens the failed-account dialog.
                    if ((!TextUtils.isEmpty(errorMessage)) && 6002 == getUnionpayLoginUrlResponse.returnCode) {
                        UnionAccountInfoUtil.updateResultDetail(getUnionpayLoginUrlResponse);
                        UIUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                openFailedAccountDialog(context, platformType);
                            }
                        });
                        return;
                    }
                    // Codes UpAccountResponseCode has no message for fall back to the default
                    // error text, so the dialog and callback always get a non-empty message.
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = context.getResources().getString(R.string.umps_retrun_error_22_message);
                    }
                    final String finalErrorMessage = errorMessage;
                    UIUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorMessageDialog(context, finalErrorMessage);
                        }
                    });
                    if (getLoginTokenCallback != null) {
                        getLoginTokenCallback.onResult3(getUnionpayLoginUrlResponse.returnCode, finalErrorMessage, null);
                    }
                    LogC.infoWithFlag(UnionAccountInfoUtil.TAG, "getUnionpayPlatformUrl failed: " + getUnionpayLoginUrlResponse.returnCode, false);
                }
            }
        });
    }

    /**
     * Must run on the UI thread; every caller in the shown code posts it through
     * UIUtil.runOnUiThread.
     */
    public static void showErrorDialog(Context context, String message) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        Resources resources = context.getResources();
        dialog.setTitle(context.getResources().getString(R.string.huaweipay_note));
        dialog.setMessage(message);
        dialog.setNegativeButton(resources.getString(R.string.know_the_policy), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                // The dialog is neither cancelable nor closed by an outside touch, so this button
                // is the only way to dismiss it.
                dialogInterface.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void showUnionCardSelectDialog(Activity activity, GuideBindCardInfo guideBindCardInfo, CardBiInfo cardBiInfo, CommTwoCallback<Integer, String> commTwoCallback) {
        // A null guide info shows nothing and never calls commTwoCallback.
        if (guideBindCardInfo == null) {
            return;
        }
        UnionCardSelectDialog.getInstance().show(activity, guideBindCardInfo, cardBiInfo, commTwoCallback);
    }

    public static void updateResultDetail(GetUnionpayLoginUrlResponse getUnionpayLoginUrlResponse) {
        extractResultDetail(getUnionpayLoginUrlResponse);
    }

    // Keeps the text between the first '(' and the last ')' of the result description.
    public static void extractResultDetail(GetUnionpayLoginUrlResponse getUnionpayLoginUrlResponse) {
        // Reset first, so a missing response or a description without a bracket pair clears the
        // detail left by an earlier call.
        resultDetail = "";
        if (getUnionpayLoginUrlResponse == null) {
            return;
        }
        String resultDesc = getUnionpayLoginUrlResponse.getResultDesc();
        if (resultDesc.contains("(") && resultDesc.contains(")")) {
            // Example: "Failed (code 12)" gives start 8 and end 15, so resultDetail is "code 12";
            // "Err)x(" has its ")" before its "(", so the test below fails and resultDetail stays
            // "".
            int indexOf = resultDesc.indexOf("(") + 1;
            int lastIndexOf = resultDesc.lastIndexOf(")");
            if (indexOf < lastIndexOf && resultDesc.length() > lastIndexOf) {
                resultDetail = resultDesc.substring(indexOf, lastIndexOf);
            }
        }
    }

    /**
     * Takes the text after the first "?", splits it on "&", and for each parameter containing
     * "Token=" keeps what follows its first "=". Example: "p?a=1&accessToken=abc&x=2" gives "abc".
     * The match is case-sensitive, the last match wins, and with no match or no "?" the result is
     * "".
     */
    public static String parseTokenFromUrl(String url) {
        String token = "";
        if (!StringUtil.isEmpty(url, true) && url.contains("?")) {
            String query = url.substring(url.indexOf("?") + 1);
            if (!StringUtil.isEmpty(query, true)) {
                String[] params = query.split("&");
                for (int i = 0; i < params.length; i++) {
                    if (params[i].contains("Token=")) {
                        String param = params[i];
                        token = param.substring(param.indexOf("=") + 1);
                    }
                }
            }
        }
        return token;
    }

    /**
     * Returns "" when the channelID key is missing or the string is not valid JSON.
     */
    public static String parseChannelIdFromJson(String json) {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.has(JSParamKey.CHANNEL_ID) ? jsonObject.getString(JSParamKey.CHANNEL_ID) : result;
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "JSONException", false);
            return result;
        }
    }

    /**
     * Like parseChannelIdFromJson, but for the reserved key.
     */
    public static String parseReservedFromJson(String json) {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.has(JSParamKey.RESERVED) ? jsonObject.getString(JSParamKey.RESERVED) : result;
        } catch (JSONException e) {
            LogC.infoWithFlag(TAG, "JSONException", false);
            return result;
        }
    }

    public static boolean isLoginDialogShown() {
        return loginDialogShown;
    }

    public static void setLoginDialogShown(boolean shown) {
        loginDialogShown = shown;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static String getResultDetail() {
        return resultDetail;
    }

    public static String getOpenStatus() {
        return openStatus;
    }

    /**
     * Returns the status it stored, so a caller can store and use the value in one expression.
     */
    public static String setOpenStatus(String status) {
        openStatus = status;
        return status;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static void setChannelId(String id) {
        channelId = id;
    }

    public static void setResultDetail(String detail) {
        resultDetail = detail;
    }

    public static void setCloneCards(ArrayList<WalletCloneCardsEntity> cards) {
        cloneCards = cards;
    }

    public static ArrayList<WalletCloneCardsEntity> getCloneCards() {
        return cloneCards;
    }

    /**
     * Joins the tails of cards with a non-empty number using "、"; example: numbers "1234", "" and
     * "5678" give the formatted tail of 1234, then "、", then that of 5678. With no cards the
     * result is "".
     */
    public static String getCloneCardNumbersText() {
        if (ListUtils.isEmpty(getCloneCards())) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (WalletCloneCardsBaseEntity walletCloneCardsBaseEntity : getCloneCards()) {
            if (!TextUtils.isEmpty(walletCloneCardsBaseEntity.getNFCCardsInfoEntity().getCardNumber())) {
                // The builder's emptiness decides whether a separator is needed, so a skipped
                // leading card adds no stray "、".
                if (TextUtils.isEmpty(sb)) {
                    sb.append(BaseCommonContext.getContext().getString(R.string.bankcard_bankcard_tail, walletCloneCardsBaseEntity.getNFCCardsInfoEntity().getCardNumber()));
                } else {
                    sb.append("、" + BaseCommonContext.getContext().getString(R.string.bankcard_bankcard_tail, walletCloneCardsBaseEntity.getNFCCardsInfoEntity().getCardNumber()));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Key names for the JSON exchanged through the JS interfaces; parseChannelIdFromJson and
     * parseReservedFromJson read CHANNEL_ID and RESERVED.
     */
    public interface JSParamKey {
        String RESERVED = "reserved";
        String CHANNEL_ID = "channelID";
        String RESULT = "result";
        String RESULT_CODE = "resultCode";
        String OPEN_ID = "openId";
        String CPLC = "cplc";
        String MANUFACTURER_ID = "manufacturerID";
        String CLIENT_VERSION = "clientVersion";
        String UNION_STATUS = "unionStatus";

        /**
         * Location keys; IS_TRUST takes TRUSTED "1" or NOT_TRUSTED "0".
         */
        interface LocationKey {
            String STANDARD_TYPE = "standardType";
            String STANDARD_TYPE_GCJ02 = "GCJ02";
            String LAT = "lat";
            String LNG = "lng";
            String AD_CODE = "adCode";
            String IS_TRUST = "isTrust";
            String TRUSTED = "1";
            String NOT_TRUSTED = "0";
        }
    }

    /** The tails of the cards that wait for real-name verification, as shown in its dialog. */
    public static String getNeedRealNameCards() {
        // Shares the card list with getCloneCardNumbersText, so it shows the cards last set by
        // setSelectedCards or setCloneCards.
        return getCloneCardNumbersText();
    }

    /**
     * A new list on each call, the same as getUnionJsInterfaces.
     */
    public static List<BaseJSInterface> getJsInterfaces() {
        return getUnionJsInterfaces();
    }

    /**
     * Replaces the shared clone card list that the card-tail text is built from.
     */
    public static void setSelectedCards(ArrayList<WalletCloneCardsEntity> cards) {
        setCloneCards(cards);
    }

    /**
     * Stores the UnionPay (YSF) auth status an auth flow ended with, e.g. "1" once authorized, so
     * the auth checks see it without a new query. authInfo is the finished flow; it may be null.
     */
    public static void saveUnionAuthResult(Context context, String authStatus, UnionPayAuthInfo authInfo) {
        // A null context or empty status writes nothing, leaving any stored status unchanged.
        if (context == null || TextUtils.isEmpty(authStatus)) {
            return;
        }
        LogC.info(TAG, "saveUnionAuthResult status: " + authStatus + ", from: "
                + (authInfo == null ? "" : authInfo.getFromType()));
        // Overwrites the value under the key UnionPayQuickPassAuthUtil defines; authInfo is only
        // logged.
        UserCenterPreferences.getInstance(context).saveString(UnionPayQuickPassAuthUtil.AUTH_STATUS_KEY, authStatus);
    }

    /**
     * Same behaviour as queryUnionAccountOpenedInfo, pool thread and 5-second wait included.
     */
    public static void queryUnionAccountInfo(Context context, CommonCallBack commonCallBack) {
        queryUnionAccountOpenedInfo(context, commonCallBack);
    }

    /**
     * Runs getAuthPhoneNo on the calling thread, so the caller must not need that thread to stay
     * free.
     */
    public static void queryAuthPhone(String serviceType, CommonCallBack commonCallBack) {
        getAuthPhoneNo(serviceType, commonCallBack);
    }

    public static void openUnionPay(Context context, Map<String, String> map) {
        jumpUnionPayH5(context, map);
    }

    public static String getOpenID() {
        return openID;
    }

    public static void setOpenID(String id) {
        openID = id;
    }

    /** Whether a card is being opened; the delete page clears it once the open succeeded. */
    public static volatile boolean openingCard = false;

    /**
     * Writes the volatile flag, so a change made on one thread is seen by readers on any other.
     */
    public static void setOpeningCard(boolean isOpening) {
        openingCard = isOpening;
    }

    /** A third-party "bankcard" call opens the UnionPay bank card page its "url" names. */
    public static void startBankCard(Activity activity, Map<String, String> map) {
        // The activity is used as the context; without a non-empty "url" entry nothing opens.
        jumpUnionPayH5(activity, map);
    }

    /**
     * Opens the UnionPay account auth dialog for an auth entered at fromType. sourceType is the
     * real-name check's source ("3", "4" or null), logged with it.
     */
    public static void startAccountAuth(Activity activity, String fromType, String sourceType, CommonCallBack callBack) {
        // The fromType parameter hides the static field; the field is set later, inside
        // openUpAccountDialogByAuthInfo, from authInfo. sourceType is only logged.
        LogC.info(TAG, "startAccountAuth fromType: " + fromType + ", sourceType: " + sourceType);
        UnionPayAuthInfo authInfo = new UnionPayAuthInfo();
        authInfo.setFromType(fromType);
        // The auth info carries only the entrance, with a fresh RealNameParams; the callback
        // receives the dialog's result.
        openUpAccountDialogByAuthInfo(activity, authInfo, new RealNameParams(), callBack);
    }
}
