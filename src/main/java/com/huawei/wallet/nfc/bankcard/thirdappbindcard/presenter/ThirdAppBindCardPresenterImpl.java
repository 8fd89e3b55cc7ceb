/*
 * Drives a screen that lists third-party bank apps and carries a card bind from the user's choice
 * of app to the wallet's own bind screen. Each step is posted as a message to a Handler: fetch the
 * supported apps from the server, launch the chosen app by scheme URI or by action once its intent
 * resolves and its signature matches, take the intent it returns, fetch the card number and phone
 * with the returned token, identify the card, and then open BindCardActivity or the card detail
 * screen. The static authingAppInfoMap records each launched app by package name, and only returns
 * from recorded apps are acted on. If an app is missing, the user is sent to the app market, and
 * an install receiver launches the app once it is installed.
 */
package com.huawei.wallet.nfc.bankcard.thirdappbindcard.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.ThirdAppInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.ui.bindcard.BindCardActivity;
import com.huawei.nfc.carrera.ui.carddetail.CardInfoDetailChinaActivity;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.callback.CardTypeIdentifyCallback;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.AppDownManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.cupaidl.AidlErrorDeal;
import com.huawei.wallet.nfc.bankcard.thirdappbindcard.activity.IThirdAppListActivityView;
import com.huawei.wallet.nfc.bankcard.thirdappbindcard.activity.ThirdAppListActivity;
import com.huawei.wallet.nfc.bankcard.thirdappbindcard.response.GetBindCardElementsResponse;
import com.huawei.wallet.nfc.bankcard.thirdappbindcard.response.QuerySupportThirdAppResponse;
import com.huawei.wallet.nfc.bankcard.thirdappbindcard.server.ThirdAppBindCardServerApi;
import com.huawei.wallet.nfc.bankcard.thirdappbindcard.server.ThirdAppBindCardServerApiImpl;
import com.huawei.wallet.nfc.bankcard.thirdappbindcard.util.ThirdAppBindCardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instance fields cardNum and phoneNumber carry state from checkCardNum to buildBindCardIntent, so
 * a bind intent holds real data only after a bind-elements response has been checked on this
 * presenter.
 */
public class ThirdAppBindCardPresenterImpl implements IThirdAppBindCardPresenter {

    public static final String TAG = "ThirdAppBindCardPresenterImpl";

    /**
     * Mode value for which buildThirdAppIntent makes an ACTION_VIEW intent on the item's load URL;
     * the code compares the literal "1" rather than this constant.
     */
    public static final String JUMP_SCHEME_MODE = "1";

    /**
     * Mode value for which the load URL becomes the intent action and the app is started for a
     * result; the code compares the literal "2".
     */
    public static final String JUMP_ACTION_MODE = "2";

    public static final String ACTION_FOR_DIRECT_CARD_BIND = "ACTION_FOR_DIRECT_CARD_BIND";

    public static final String ACTION_FOR_AUTH_CARD_BIND = "ACTION_FOR_AUTH_CARD_BIND";

    /**
     * Request code used when an action-mode app is started for a result.
     */
    public static final int REQUUEST_CODE_DOWNLOAD_FINISH = 10111;

    public static final String RESULT_TOKEN = "RESULT_TOKEN";

    public static final String DIRECT_BIND_CARD = "1";

    /**
     * Item type for which ThirdAppIntentCallBack takes the returned string as a token and fetches
     * bind elements; any other type goes straight to the card detail screen.
     */
    public static final String AUTH_BIND_CARD = "2";

    public static final String THIRD_APP_BIND_CARD_FLAG = "THIRD_APP_BIND_CARD_FLAG";

    public static final String DISAPPEAR_FLAG = "0";

    /**
     * Most recent app list from a successful query; getThirdAppList shows it at once when it is
     * not empty, and onSuccess replaces it whole.
     */
    public List<ThirdAppInfoItem> appInfoItems = new ArrayList();

    // Apps that were launched and are waiting to return an authorization result, keyed by package name
    public static Map<String, ThirdAppInfoItem> authingAppInfoMap = new HashMap();

    public IThirdAppListActivityView thirdAppListActivityView;

    public ThirdAppBindCardServerApi thirdAppBindCardServerApi;

    /**
     * Every step of the flow is posted here, so the steps run in order on the looper of the thread
     * that built the presenter.
     */
    public ThirdAppBindCardHandler thirdAppBindCardHandler;

    /**
     * Set by checkCardNum from the bind-elements response, then encrypted into the bind intent by
     * buildBindCardIntent.
     */
    public String cardNum;

    /**
     * Set together with cardNum and passed to the bind screen without encryption.
     */
    public String phoneNumber;

    public static final int RETURN_CODE_SUCCESS = 0;

    /**
     * Message codes matching the cases in handleMessage: 0 queries the app list, 1 launches an
     * app, 2 fetches bind elements, 3 checks the card number and 4 opens the bind screen; the
     * senders use the plain numbers.
     */
    public static final int QUERY_THIRD_APP_LIST = 0;

    public static final int JUMP_THIRD_APP = 1;

    public static final int GET_BIND_CARD_INFO = 2;

    /**
     * GetBindCardElementsCallBack.onSuccess sends this code, and handleMessage routes it to
     * checkCardNum, which then starts card identification.
     */
    public static final int IDENTIFY_CLASSIFY_RESULT_AND_REQUEST_ENROLLMENT_ID = 3;

    public static final int EXECUTE_BIND_CARD = 4;

    /**
     * Static, and holds the presenter only weakly, so queued messages do not keep the presenter or
     * its activity alive; once the presenter is collected, messages are logged and dropped.
     */
    public static class ThirdAppBindCardHandler extends Handler {
        public WeakReference<ThirdAppBindCardPresenterImpl> presenterRef;

        public ThirdAppBindCardHandler(ThirdAppBindCardPresenterImpl thirdAppBindCardPresenter) {
            this.presenterRef = new WeakReference(thirdAppBindCardPresenter);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            ThirdAppBindCardPresenterImpl thirdAppBindCardPresenter = this.presenterRef.get();
            if (thirdAppBindCardPresenter == null) {
                LogC.info("ThirdAppBindCardPresenterImpl", "thirdAppBindCardPresenter is null", false);
            } else {
                thirdAppBindCardPresenter.handleMessage(msg);
            }

        }
    }

    /**
     * Called by the download helper after the app chosen in jumpToVmallDownloadApp is installed,
     * and launches that app through message 1.
     */
    public class ThirdAppInstallCallBack implements ThirdAppBindCardUtil.ThirdAppDownload.InstallCallBack {
        @Override
        public void onInstalled(ThirdAppInfoItem itemInfo) {
            LogC.info("ThirdAppBindCardPresenterImpl", "onInstallFinish", false);
            ThirdAppBindCardPresenterImpl.this.jumpToThirdAppBindCard(itemInfo);
        }
    }

    /**
     * Bound to one launched app. Both outcomes remove that app from authingAppInfoMap, so a launch
     * is answered at most once.
     */
    public class ThirdAppIntentCallBack implements ThirdAppBindCardUtil.ParseIntent.ParseIntentCallBack {
        public ThirdAppInfoItem itemInfo;

        public ThirdAppIntentCallBack(ThirdAppInfoItem itemInfo) {
            this.itemInfo = itemInfo;
        }

        @Override
        public void onSuccess(String orderInfo) {
            LogC.info("ThirdAppBindCardPresenterImpl", "authorSuccess,packageName=" + this.itemInfo.getPackageName() + " ;type= " + this.itemInfo.getType(), false);
            // Removed before branching, so a second return from the same package finds no entry
            // and is ignored by dealWithActionIntent and dealWithSchemeIntent.
            ThirdAppBindCardPresenterImpl.authingAppInfoMap.remove(this.itemInfo.getPackageName());
            // "2" matches AUTH_BIND_CARD; the returned orderInfo becomes the token for
            // getBindCardElements.
            if (TextUtils.equals(this.itemInfo.getType(), "2")) {
                ThirdAppBindCardPresenterImpl.this.getBindCardElements(this.itemInfo.getAppId(), orderInfo);
            } else {
                ThirdAppBindCardPresenterImpl.this.toCardInfoActivity();
            }

        }

        @Override
        public void onFailure(String errorMsg) {
            LogC.info("ThirdAppBindCardPresenterImpl", "authorFailed,packageName=" + this.itemInfo.getPackageName(), false);
            ThirdAppBindCardPresenterImpl.authingAppInfoMap.remove(this.itemInfo.getPackageName());
            // An empty error still clears the entry but shows nothing to the user.
            if (!TextUtils.isEmpty(errorMsg)) {
                ThirdAppBindCardPresenterImpl.this.thirdAppListActivityView.showErrorDescription(errorMsg);
            }

        }
    }

    /**
     * Receives the outcome of identifyCardTypeByMode started in checkCardNum.
     */
    public class CardTypeIdentifyCallbackImpl implements CardTypeIdentifyCallback {
        @Override
        public void onIdentifyResult(int errCode, IdentifyCardResult result, int serviceId) {
            LogC.info("ThirdAppBindCardPresenterImpl", "identify card result: " + errCode, false);
            // A null result is reported with a fixed message, whatever errCode is.
            if (result == null) {
                ThirdAppBindCardPresenterImpl.this.thirdAppListActivityView.showErrorDescription(BaseCommonContext.getContext().getString(R.string.returnCode701105des));
            } else {
                String cardIssuer = result.getIssuerId();
                // Only errCode 10000 continues to the bind step; any other code is turned into a
                // message by AidlErrorDeal.
                if (10000 != errCode) {
                    ThirdAppBindCardPresenterImpl.this.thirdAppListActivityView.showErrorDescription(AidlErrorDeal.getIdentifyErrorMessage(BaseCommonContext.getContext(), errCode));
                } else {
                    ThirdAppBindCardPresenterImpl.this.parseResultAndSendMessageToActivity(errCode, serviceId, cardIssuer, result);
                }

            }
        }
    }

    /**
     * Callback for the bind-elements request made in getBindCardElements(Message).
     */
    public class GetBindCardElementsCallBack implements ThirdAppBindCardServerApi.CallBack<GetBindCardElementsResponse> {
        @Override
        public void onFailure(GetBindCardElementsResponse response) {
            // A null response gets a generic message; otherwise the server's own description is
            // shown.
            if (null == response) {
                ThirdAppBindCardPresenterImpl.this.thirdAppListActivityView.showErrorDescription(BaseCommonContext.getContext().getString(R.string.umps_retrun_error_22_message));
            } else {
                LogC.info("ThirdAppBindCardPresenterImpl", "getBindCardElements onFailed,returncode=" + response.getReturnCode(), false);
                ThirdAppBindCardPresenterImpl.this.thirdAppListActivityView.showErrorDescription(response.getReturnDesc());
            }

        }

        @Override
        public void onSuccess(GetBindCardElementsResponse obj) {
            LogC.info("ThirdAppBindCardPresenterImpl", "getBindCardElements onSuccess", false);
            // Posting through the handler makes checkCardNum run on the handler's looper, and only
            // after handleMessage has checked that the activity is not finishing.
            Message msg = new Message();
            msg.obj = obj;
            msg.what = 3;
            ThirdAppBindCardPresenterImpl.this.thirdAppBindCardHandler.sendMessage(msg);
        }
    }

    /**
     * Callback for the supported-app query sent by message 0.
     */
    public class QuerySupportThirdAppCallBack implements ThirdAppBindCardServerApi.CallBack<QuerySupportThirdAppResponse> {
        @Override
        public void onFailure(QuerySupportThirdAppResponse response) {
            LogC.info("ThirdAppBindCardPresenterImpl", "QuerySupportThirdApp ,onFailed", false);
            if (null == response) {
                ThirdAppBindCardPresenterImpl.this.thirdAppListActivityView.showErrorDescription(BaseCommonContext.getContext().getString(R.string.umps_retrun_error_22_message));
            } else {
                // The error view appears only when no list is cached; a failed refresh behind a
                // cached list is silent.
                if (ThirdAppBindCardPresenterImpl.this.appInfoItems == null || ThirdAppBindCardPresenterImpl.this.appInfoItems.isEmpty()) {
                    ThirdAppBindCardPresenterImpl.this.thirdAppListActivityView.showNetworkErrorView();
                    // An extra toast is shown only when the device is offline.
                    if (!Util.isNetworkConnected(BaseCommonContext.getContext())) {
                        ThirdAppBindCardPresenterImpl.this.thirdAppListActivityView.showTipsToast(R.string.bankcard_visa_invalid_parameter);
                    }
                }

            }
        }

        @Override
        public void onSuccess(QuerySupportThirdAppResponse resp) {
            LogC.info("ThirdAppBindCardPresenterImpl", "QuerySupportThirdApp ,onSuccess", false);
            ThirdAppBindCardPresenterImpl.this.appInfoItems = resp.getBankAppInfos();
            ThirdAppBindCardPresenterImpl.this.thirdAppListActivityView.refreshThirdAppList(ThirdAppBindCardPresenterImpl.this.appInfoItems);
        }
    }

    /**
     * The Handler is created with the no-argument constructor, so the presenter must be built on a
     * thread that has a Looper, such as the main thread.
     */
    public ThirdAppBindCardPresenterImpl(IThirdAppListActivityView view) {
        this.thirdAppListActivityView = view;
        this.thirdAppBindCardServerApi = new ThirdAppBindCardServerApiImpl();
        this.thirdAppBindCardHandler = new ThirdAppBindCardHandler(this);
    }

    @Override
    public void init() {
        LogC.info("ThirdAppBindCardPresenterImpl", "init", false);
        ThirdAppBindCardUtil.initBankCardOperate();
        if (this.thirdAppListActivityView instanceof Activity) {
            Activity activity = (Activity)this.thirdAppListActivityView;
            Intent intent = activity.getIntent();
            this.dealWithSchemeIntent(intent);
        }

    }

    @Override
    public void getThirdAppList() {
        LogC.info("ThirdAppBindCardPresenterImpl", "getThirdAppLlist", false);
        if (this.appInfoItems != null && !this.appInfoItems.isEmpty()) {
            this.thirdAppListActivityView.refreshThirdAppList(this.appInfoItems);
            this.thirdAppBindCardHandler.sendEmptyMessage(0);
        } else {
            boolean isNetWorkConnected = Util.isNetworkConnected(BaseCommonContext.getContext());
            if (!isNetWorkConnected) {
                this.thirdAppListActivityView.showNetworkErrorView();
            } else {
                this.thirdAppListActivityView.showLoadingView();
                this.thirdAppBindCardHandler.sendEmptyMessage(0);
            }

        }
    }

    @Override
    public void dealWithActionIntent(int requestCode, Intent data) {
        LogC.info("ThirdAppBindCardPresenterImpl", "dealWithActionIntent", false);
        String packageName = ThirdAppBindCardUtil.ParseIntent.getIntentSchemeSource(data);
        ThirdAppInfoItem itemInfo = authingAppInfoMap.get(packageName);
        if (itemInfo != null) {
            ThirdAppBindCardUtil.ParseIntent.parseActionIntent(requestCode, data, new ThirdAppIntentCallBack(itemInfo));
        }

    }

    @Override
    public void dealWithSchemeIntent(Intent intent) {
        LogC.info("ThirdAppBindCardPresenterImpl", "dealWithSchemeIntent", false);
        String packageName = ThirdAppBindCardUtil.ParseIntent.getIntentSchemeSource(intent);
        ThirdAppInfoItem itemInfo = authingAppInfoMap.get(packageName);
        if (null != itemInfo) {
            ThirdAppBindCardUtil.ParseIntent.parseSchemeIntent(intent, new ThirdAppIntentCallBack(itemInfo));
        }

    }

    @Override
    public void jumpToThirdAppBindCard(ThirdAppInfoItem itemInfo) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = itemInfo;
        this.thirdAppBindCardHandler.sendMessage(msg);
    }

    @Override
    public void jumpToVmallDownloadApp(ThirdAppInfoItem itemInfo) {
        LogC.info("ThirdAppBindCardPresenterImpl", "jumpToVmallDownLoadApp", false);
        boolean isHasMarket = AppDownManager.getInstance(BaseCommonContext.getContext()).isAppMarketInstalled();
        LogC.info("ThirdAppBindCardPresenterImpl", "isHasMarket=" + isHasMarket, false);
        if (isHasMarket) {
            Intent dowLoadIntent = new Intent();
            dowLoadIntent.setAction("com.huawei.appmarket.intent.action.AppDetail");
            dowLoadIntent.putExtra("APP_PACKAGENAME", itemInfo.getPackageName());

            // setPackage failures are logged and the intent is kept without a package.
            try {
                dowLoadIntent.setPackage("com.huawei.appmarket");
            } catch (IllegalArgumentException e) {
                LogC.error("ThirdAppBindCardPresenterImpl", "jumpToVmallDownloadOrUpgrade setPackage exception");
            }

            if (this.thirdAppListActivityView != null && this.thirdAppListActivityView instanceof Activity && ThirdAppBindCardUtil.hasActivityForIntent(dowLoadIntent)) {
                SafeStartActivityUtil.startActivity((Activity)this.thirdAppListActivityView, dowLoadIntent);
                ThirdAppBindCardUtil.Hianalytics.biReportDownloadApp(itemInfo.getPackageName(), itemInfo.getBankName());
                // The receiver calls ThirdAppInstallCallBack, which launches the app once it is
                // installed.
                ThirdAppBindCardUtil.ThirdAppDownload.getInstance().registReceiver(itemInfo, new ThirdAppInstallCallBack());
            }
        } else {
            AppOpenOrDownHelper appOpenOrDownHelper = new AppOpenOrDownHelper(BaseCommonContext.getContext());
            appOpenOrDownHelper.downloadAppMarket();
        }

    }

    /**
     * Runs only when the view is a ThirdAppListActivity that is not finishing, so no step starts
     * activities or shows dialogs on a closing screen.
     */
    public final void handleMessage(Message msg) {
        LogC.info("ThirdAppBindCardPresenterImpl", "handleMessage", false);
        if (this.thirdAppListActivityView != null && this.thirdAppListActivityView instanceof ThirdAppListActivity) {
            ThirdAppListActivity activity = (ThirdAppListActivity)this.thirdAppListActivityView;
            if (activity.isFinishing()) {
                LogC.info("ThirdAppBindCardPresenterImpl", "thirdAppListActivity is finish", false);
                return;
            }

            LogC.info("ThirdAppBindCardPresenterImpl", "msg.what=" + msg.what, false);
            // Unknown codes fall through without action.
            switch(msg.what) {
                case 0:
                    this.querySupportThirdApp();
                    break;
                case 1:
                    this.toThirdAppBindBindCard(msg);
                    break;
                case 2:
                    this.getBindCardElements(msg);
                    break;
                case 3:
                    this.checkCardNum(msg);
                    break;
                case 4:
                    this.toBindCard(msg);
            }
        } else {
            LogC.info("ThirdAppBindCardPresenterImpl", "weakReference has no thirdAppListActivity", false);
        }

    }

    public final void querySupportThirdApp() {
        LogC.info("ThirdAppBindCardPresenterImpl", "querySupportThirdApp", false);
        this.thirdAppBindCardServerApi.querySupportThirdApp(new QuerySupportThirdAppCallBack());
    }

    public final void toThirdAppBindBindCard(Message msg) {
        LogC.info("ThirdAppBindCardPresenterImpl", "toThirdAppBindBindCard", false);
        Object obj = msg.obj;
        // Messages whose obj is not a ThirdAppInfoItem are ignored.
        if (obj != null && obj instanceof ThirdAppInfoItem) {
            this.jumpToThirdAppBindBindCard((ThirdAppInfoItem)obj);
        }
    }

    /**
     * Checks in order that the intent resolves to an activity, that the package's signature
     * matches the item's appKey, and that the view can start activities; each failure shows its
     * own message. Only then is the app launched by mode.
     */
    public final void jumpToThirdAppBindBindCard(ThirdAppInfoItem itemInfo) {
        Intent intent = this.buildThirdAppIntent(itemInfo);
        if (!ThirdAppBindCardUtil.hasActivityForIntent(intent)) {
            this.thirdAppListActivityView.showErrorDescription(BaseCommonContext.getContext().getString(R.string.umps_retrun_other_error));
        } else {
            boolean isSameSign = ThirdAppBindCardUtil.checkSign(intent.getPackage(), itemInfo.getAppKey());
            if (!isSameSign) {
                this.thirdAppListActivityView.showErrorDescription(BaseCommonContext.getContext().getString(R.string.visa_retrun_sign_error));
            } else if (this.thirdAppListActivityView != null && !(this.thirdAppListActivityView instanceof Activity)) {
                this.thirdAppListActivityView.showErrorDescription(BaseCommonContext.getContext().getString(R.string.umps_retrun_error_22_message));
            } else {
                if (TextUtils.equals(itemInfo.getMode(), "2")) {
                    // Action mode waits for a result under request code 10111, and the returned
                    // intent is matched by package name in dealWithActionIntent against the entry
                    // this branch adds to authingAppInfoMap.
                    SafeStartActivityUtil.startActivityForResult((Activity)this.thirdAppListActivityView, intent, 10111);
                    ThirdAppBindCardUtil.Hianalytics.biReportClickToThirdAppBind();
                    authingAppInfoMap.put(itemInfo.getPackageName(), itemInfo);
                } else {
                    // Any mode other than "1" or "2" is logged and nothing is launched or
                    // recorded.
                    if (!TextUtils.equals(itemInfo.getMode(), "1")) {
                        LogC.info("ThirdAppBindCardPresenterImpl", "unknow mode", false);
                        return;
                    }

                    SafeStartActivityUtil.startActivity((Activity)this.thirdAppListActivityView, intent);
                    ThirdAppBindCardUtil.Hianalytics.biReportClickToThirdAppBind();
                    // Scheme-mode launches are recorded here; a later scheme intent is
                    // matched to this entry by the package name parsed in dealWithSchemeIntent,
                    // and without the entry that callback is ignored.
                    authingAppInfoMap.put(itemInfo.getPackageName(), itemInfo);
                }

            }
        }
    }

    /**
     * Mode "1" gives an ACTION_VIEW intent whose data is the load URL; mode "2" gives an intent
     * whose action is the load URL. Both are pinned to the item's package. Any other mode returns
     * null.
     */
    public final Intent buildThirdAppIntent(ThirdAppInfoItem itemInfo) {
        Intent intent = null;
        String loardUrl = itemInfo.getLoadUrl();
        String packageName = itemInfo.getPackageName();
        String mode = itemInfo.getMode();
        LogC.debug("ThirdAppBindCardPresenterImpl", "loardUrl=" + loardUrl + " ,packageName=" + packageName + " mode=" + mode, false);
        if (TextUtils.equals(mode, "1")) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(loardUrl));

            try {
                intent.setPackage(packageName);
            } catch (IllegalArgumentException e) {
                LogC.error("ThirdAppBindCardPresenterImpl", "buildThirdAppIntent JUMP_SCHEME_MODE setPackage exception");
            }
        } else if (TextUtils.equals(itemInfo.getMode(), "2")) {
            intent = new Intent();
            intent.setAction(loardUrl);

            try {
                intent.setPackage(packageName);
            } catch (IllegalArgumentException e) {
                LogC.error("ThirdAppBindCardPresenterImpl", "buildThirdAppIntent JUMP_ACTION_MODE setPackage exception");
            }
        } else {
            LogC.warn("ThirdAppBindCardPresenterImpl", "unkowon mode");
        }

        return intent;
    }

    /**
     * Packs appID and token into the message bundle under those keys for
     * getBindCardElements(Message) on the handler's looper.
     */
    public final void getBindCardElements(String appID, String token) {
        Message msg = new Message();
        msg.what = 2;
        Bundle bundle = new Bundle();
        bundle.putString("appID", appID);
        bundle.putString("token", token);
        msg.setData(bundle);
        this.thirdAppBindCardHandler.sendMessage(msg);
    }

    /**
     * Shows a progress indicator first. A missing bundle leaves appId and token empty, and an
     * empty token shows an error instead of a request.
     */
    public final void getBindCardElements(Message msg) {
        LogC.info("ThirdAppBindCardPresenterImpl", "getBindCardElements", false);
        this.thirdAppListActivityView.showLoadingProgress();
        BaseBundle bundle = msg.getData();
        String appId = "";
        String token = "";
        if (null != bundle) {
            appId = bundle.getString("appID", "");
            token = bundle.getString("token", "");
        }

        if (!TextUtils.isEmpty(token)) {
            this.thirdAppBindCardServerApi.getBindCardElements(appId, token, "0", new GetBindCardElementsCallBack());
        } else {
            this.thirdAppListActivityView.showErrorDescription(BaseCommonContext.getContext().getString(R.string.umps_retrun_other_error));
        }

    }

    /**
     * Requires a GetBindCardElementsResponse with returnCode 0 and a non-empty card number and
     * phone before card identification starts. Both fields are stored even when the check fails.
     */
    public final void checkCardNum(Message msg) {
        LogC.info("ThirdAppBindCardPresenterImpl", "checkCardNum", false);
        Object obj = msg.obj;
        if (null != obj && obj instanceof GetBindCardElementsResponse) {
            GetBindCardElementsResponse response = (GetBindCardElementsResponse)obj;
            this.cardNum = response.getCardNumber();
            this.phoneNumber = response.getPhone();
            LogC.debug("ThirdAppBindCardPresenterImpl", "returnCode=" + response.getReturnCode(), false);
            if (response.getReturnCode() == 0 && !TextUtils.isEmpty(this.cardNum) && !TextUtils.isEmpty(this.phoneNumber)) {
                // The mode value 13 passed here is also written as issuer_mode in
                // buildBindCardIntent.
                BankCardOperateLogic.getInstance(BaseCommonContext.getContext()).identifyCardTypeByMode(this.cardNum, 13, true, new CardTypeIdentifyCallbackImpl());
            } else {
                LogC.info("ThirdAppBindCardPresenterImpl", "returndesc=" + response.getReturnDesc(), false);
                this.thirdAppListActivityView.showErrorDescription(BaseCommonContext.getContext().getString(R.string.bankcard_visa_invalid_parameter));
            }

        } else {
            this.thirdAppListActivityView.showErrorDescription(BaseCommonContext.getContext().getString(R.string.umps_retrun_error_22_message));
        }
    }

    /**
     * When the issuer is known to the local database, its card picture download is started with a
     * null callback and is not waited on. Then the result is posted as message 4.
     */
    public final void parseResultAndSendMessageToActivity(int errCode, int requestType, String cardIssuer, IdentifyCardResult result) {
        if (!TextUtils.isEmpty(cardIssuer)) {
            WalletCardInfoDBManager walletCardInfoDBManager = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext());
            IssuerInfoItem issuerInfoItem = walletCardInfoDBManager.queryIssuerInfoById(cardIssuer);
            if (issuerInfoItem != null) {
                CardPicRescManager.getInstance(BaseCommonContext.getContext()).downloadCardPic(issuerInfoItem.getCardPicUrl(), issuerInfoItem.getCardPicVersion(), issuerInfoItem.getIssuerId(), null);
            }
        }

        // result is non-null here because CardTypeIdentifyCallbackImpl returns early on null.
        LogC.info("ThirdAppBindCardPresenterImpl", "isSupportQr=" + result.isSupportQr(), false);
        Message msg = new Message();
        msg.what = 4;
        msg.obj = result;
        this.thirdAppBindCardHandler.sendMessage(msg);
    }

    /**
     * Starts the bind screen and finishes this activity, so going back from binding does not
     * return to the app list.
     */
    public final void toBindCard(Message msg) {
        LogC.info("ThirdAppBindCardPresenterImpl", "toBindCard", false);
        Object obj = msg.obj;
        if (null == obj || obj instanceof IdentifyCardResult) {
            Intent bindCardIntent = this.buildBindCardIntent((IdentifyCardResult)obj);
            if (this.thirdAppListActivityView != null && this.thirdAppListActivityView instanceof Activity) {
                Activity activity = (Activity)this.thirdAppListActivityView;
                SafeStartActivityUtil.startActivity(activity, bindCardIntent);
                activity.finish();
            }

        } else {
            this.thirdAppListActivityView.showErrorDescription(BaseCommonContext.getContext().getString(R.string.umps_retrun_error_22_message));
        }
    }

    /**
     * Returns null when CommonUtil.isHuaweiPay() is false. Otherwise it targets BindCardActivity
     * with the identified card's fields, the stored number and phone, and the third-app flag.
     */
    public final Intent buildBindCardIntent(IdentifyCardResult result) {
        SafeIntent intent = new SafeIntent(new Intent());
        boolean isHuaweiPay = CommonUtil.isHuaweiPay();
        if (!isHuaweiPay) {
            LogC.info("ThirdAppBindCardPresenterImpl", "not huaweipay", false);
            return null;
        } else {
            intent.setClass(BaseCommonContext.getContext(), BindCardActivity.class);
            intent.putExtra("card_aid", result.getCardAid());
            intent.putExtra("enrollmentId", result.getEnrollmentId());
            intent.putExtra("cvm", result.getCvm());
            LogC.info("ThirdAppBindCardPresenterImpl", "isSupportQr=" + result.isSupportQr(), false);
            intent.putExtra("isSupportQr", result.isSupportQr());
            intent.putExtra("issuer_id", result.getIssuerId());
            intent.putExtra("card_type", result.getCardType());
            intent.putExtra("issuer_mode", 13);
            intent.putExtra("key_bi_info", new CardBiInfo());
            // The card number is encrypted with CommonAegisAESManager before it is placed in the
            // intent.
            intent.putExtra("card_num", CommonAegisAESManager.getInstance().encrypt(this.cardNum));
            intent.putExtra("phone_number", this.phoneNumber);
            // Uses the same key string as THIRD_APP_BIND_CARD_FLAG, telling BindCardActivity that
            // the bind came from a third-party app.
            intent.putExtra("THIRD_APP_BIND_CARD_FLAG", true);
            return intent;
        }
    }

    /**
     * Used when a returning app's type is not "2"; it opens card detail and closes the list
     * activity.
     */
    public final void toCardInfoActivity() {
        LogC.info("ThirdAppBindCardPresenterImpl", "toCardInfoActivity", false);
        Intent intent = new Intent(BaseCommonContext.getContext(), CardInfoDetailChinaActivity.class);
        if (this.thirdAppListActivityView != null && this.thirdAppListActivityView instanceof Activity) {
            Activity activity = (Activity)this.thirdAppListActivityView;
            SafeStartActivityUtil.startActivity(activity, intent);
            activity.finish();
        }

    }

    @Override
    public void onActivityDestroy() {
        LogC.info("ThirdAppBindCardPresenterImpl", "onActivityDestory", false);
        ThirdAppBindCardUtil.ThirdAppDownload.getInstance().unRegistReceiver();
    }
}
