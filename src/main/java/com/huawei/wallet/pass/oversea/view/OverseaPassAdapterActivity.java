/*
 * Takes an incoming intent that asks to add or show a pass and, once storage permission is
 * granted, routes it to one of three paths chosen by which extras are present. A JWT is resolved
 * into passes, which are then downloaded, previewed, bound through a second JWT call, or bound as
 * a gift card through two server requests. A pass type with an instance id opens an already stored
 * access card. An issuer with an instance id is looked up on the server first. The lookup and the
 * downloads run on the shared thread pool, and toasts and the access-card click are moved to the
 * UI thread through runOnUiThread. Most paths end by starting a detail, preview or gift page, or
 * by showing a toast and returning to the home screen after a delay posted on the handler, with
 * the toast, passId and mContext fields shared between the steps.
 */
package com.huawei.wallet.pass.oversea.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassManager;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.downloadpass.DownLoadPassManager;
import com.huawei.wallet.base.pass.logic.trusteeship.TrusteeshipOperator;
import com.huawei.wallet.base.pass.manager.AddPassManager;
import com.huawei.wallet.base.pass.model.InvoiceResponseInfo;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.base.pass.server.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.GetPosInfoRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPosInfoResponse;
import com.huawei.wallet.base.pass.third.server.ConnPassServer;
import com.huawei.wallet.base.pass.third.server.request.BindRebatePassCardRequest;
import com.huawei.wallet.base.pass.third.server.response.BindRebatePassCardResponse;
import com.huawei.wallet.base.pass.util.PassServerTrusteeshipOperator;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.logic.PassOperateManager;
import com.huawei.wallet.pass.common.logic.callback.AddPassCallBack;
import com.huawei.wallet.pass.common.server.request.QueryHmsCardRequest;
import com.huawei.wallet.pass.common.server.response.QueryHmsCardResponse;
import com.huawei.wallet.pass.common.server.task.QueryHmsCardTask;
import com.huawei.wallet.pass.oversea.util.PassUtils;
import com.huawei.wallet.pass.oversea.util.ThirdInvokeUtil;
import com.huawei.wallet.pass.oversea.view.preview.AccessCardDetailClickListener;
import com.huawei.wallet.pass.oversea.view.preview.AccessCardsCallBack;
import com.huawei.wallet.pass.oversea.view.preview.AccessCardsDataManager;
import com.huawei.wallet.pass.share.model.RebatePassDetailBean;
import com.huawei.wallet.pass.share.utils.PassRebateReportManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AccessCardsCallBack so the access-card loader started in preloadAccessData can hand
 * its card list back through onCardsLoaded.
 */
public class OverseaPassAdapterActivity extends BaseActivity implements AccessCardsCallBack {

    private static final String TAG = "LOG_OverseaPassAdapterActivity";

    /**
     * Used only to post the delayed runnables that return home; the handler class keeps nothing of
     * the activity, and the posted anonymous runnables are what reach back into it.
     */
    private final OverseaPassAdapterActivityHandler messageHandler = new OverseaPassAdapterActivityHandler(this);

    /**
     * Holds the last toast made by showToastAndGoHome so the delayed return and onStop can cancel
     * it; toasts shown through ToastManager are never stored here.
     */
    private Toast toast;

    /**
     * The loaded card whose pass id matches passId, picked in onCardsLoaded and handed to the
     * click listener as the tag of a view.
     */
    private CardViewBean cardViewBean;

    /**
     * Built in onCardsLoaded from the converted card list and used for one programmatic click.
     */
    private AccessCardDetailClickListener cardDetailClickListener;

    /**
     * Organization pass id of the access card to open; it is set by openParkCardDetail or
     * openCardDetailActivity before preloadAccessData runs, and read when the loaded cards come
     * back.
     */
    private String passId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oversea_pass_adapter);
        setTitle(R.string.upsdk_detail);

        // Intent handling waits for the storage permission result; a refusal finishes the activity
        // without reading the intent at all.
        checkStoragePermission();
    }

    private void checkStoragePermission() {
        PermissionsManager.getInstance().requestStoragePermissions(
                new PermissionsManager.PermissionsResultsCallbackEx() {

                    @Override
                    public void onRequestPermissionsSucess() {
                        LogC.i(TAG, "onRequestPermissionsSucess", false);
                        handleIntentData();
                    }

                    @Override
                    public void onRequestPermissionsFail() {
                        LogC.i(TAG, "onRequestPermissionsFail", false);
                        finish();
                    }

                    @Override
                    public void onRequestPermissionsResult(int[] grantResults) {
                    }
                },
                null);
    }

    private void handleIntentData() {
        // mContext is assigned before any branch because the later steps, including the toasts,
        // the server requests and the return home, use it instead of this.
        mContext = this;
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String jwt = safeIntent.getStringExtra("jwt_data");
        String preview = safeIntent.getStringExtra("preview");
        String issuerId = safeIntent.getStringExtra("issuerId");
        String instanceId = safeIntent.getStringExtra("instanceId");
        String passType = safeIntent.getStringExtra("passType");

        // Extras are checked in a fixed priority: a non-empty jwt wins, then passType with
        // instanceId, then issuerId with instanceId. For example, an intent carrying jwt_data
        // together with issuerId and instanceId takes only the JWT path, and one carrying only
        // issuerId finishes at once.
        if (!TextUtils.isEmpty(jwt)) {
            LogC.i(TAG, "handleData, jwt is not null.");
            addPassFromJwt(jwt, preview);
        } else if (!TextUtils.isEmpty(passType) && !TextUtils.isEmpty(instanceId)) {
            // Here instanceId is treated as the organization pass id of a stored pass, while in
            // the issuer branch it becomes the card source of a server query.
            openParkCardDetail(passType, instanceId);
        } else if (!TextUtils.isEmpty(issuerId) && !TextUtils.isEmpty(instanceId)) {
            queryHmsCard(this, issuerId, instanceId);
        } else {
            LogC.i(TAG, "handleData, intent params is invalid.");
            finish();
        }
    }

    /**
     * A pass missing from local storage finishes the activity at once; only the park-card type
     * string goes on, with passId set first so onCardsLoaded can find the matching card.
     */
    private void openParkCardDetail(String passType, String passId) {
        IPassManager iPassManager = new IPassManagerImpl();
        if (!iPassManager.isExistPassId(passId, passType)) {
            finish();
            return;
        }
        if ("hwpass.type.parkcard.hmspublic".equals(passType)) {
            LogC.i(TAG, "jumpToCardDetailActivity passtype = " + passType, false);
            this.passId = passId;
            preloadAccessData();
        }
    }

    /**
     * Loads all access cards with this activity as both context and callback; the result arrives
     * in onCardsLoaded, not as a return value.
     */
    private void preloadAccessData() {
        LogC.i(TAG, "preloadAccessData start", false);
        AccessCardsDataManager accessCardsDataManager = new AccessCardsDataManager(this, this);
        accessCardsDataManager.loadAllCards();
    }

    @Override
    public void onCardsLoaded(List<CardViewBean> beans) {
        LogC.i(TAG, " call beans.size = " + (beans != null ? beans.size() : null));
        // The conversion runs on the calling thread, before the UI-thread work, and its list is
        // captured by the runnable below.
        List cardBeanList =
                Router.getAccessCardHandleApi(mContext).changeCardViewBeanToCardBean(beans);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (CardViewBean bean : beans) {
                    // The cast expects each loaded bean's original data to be an IPassData.
                    IPassData iPassData = (IPassData) bean.getOrgData();
                    if (passId.equals(iPassData.getPassId())) {
                        cardViewBean = bean;
                    }
                }
                LogC.i(TAG, "get accessCardDetailClickListener", false);
                cardDetailClickListener = new AccessCardDetailClickListener(OverseaPassAdapterActivity.this, cardBeanList);
                View view = new View(mContext);
                view.setTag(cardViewBean);
                cardDetailClickListener.onClick(view);
            }
        });
    }

    /**
     * First asks the pass operation manager, in mode 0, to resolve the JWT into passes. The
     * callback's invokeType then decides the next step: 1 downloads the passes straight away; 0
     * binds through a second call when preview is "1", otherwise binds a gift card or opens a
     * preview; any other value only logs. A failure shows a toast and returns home after two
     * seconds.
     */
    private void addPassFromJwt(final String jwt, final String preview) {
        PassOperateManager.getInstance(this).addPass(0, jwt,
                new AddPassCallBack<com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo>() {
            @Override
            public void onSuccess(List<com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo> fetchedList,
                    int invokeType) {
                List<PassDataInfo> list = PassUtils.toPassDataInfos(fetchedList);
                // An empty conversion and a null first pass both stop here with only a log, and
                // the activity stays open.
                if (list == null || list.isEmpty()) {
                    LogC.i(TAG, "Pass list is empty.", false);
                    return;
                }
                // Only the first pass drives the bind, gift and preview decisions; the whole list
                // is kept for downloading.
                PassDataInfo passDataInfo = list.get(0);
                if (passDataInfo == null) {
                    LogC.i(TAG, "passDataInfo is empty.", false);
                    return;
                }
                if (invokeType == 1) {
                    downloadCardsInBackground(list);
                } else if (invokeType == 0) {
                    LogC.i(TAG, " preview = " + preview, false);
                    // With preview "1" the same JWT is sent again in mode 1, and the result of
                    // that second call takes the place of the gift-card and preview steps below,
                    // which is why this branch returns.
                    if (!StringUtil.isEmpty(preview, true) && "1".equals(preview)) {
                        PassOperateManager.getInstance(mContext).addPass(1, jwt, new AddPassCallBack() {

                            @Override
                            public void onSuccess(List boundList, int saveFlag) {
                                LogC.i(TAG, "addPassByJwt bind card success, saveFlag="
                                        + saveFlag, false);
                                BaseHianalyticsUtil.reportLog("WalletKitApp_011002",
                                        "Cards bind success .");
                                cancelProgress();
                                if (saveFlag == 1) {
                                    LogC.i(TAG, "[bind] cards has saved", false);
                                    downloadCardsInBackground(list);
                                } else {
                                    LogC.e(TAG, "[bind] cards has not saved", false);
                                }

                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                BaseHianalyticsUtil.reportLog("WalletKitApp_011002001",
                                    "Cards bind fail, errorCode:" + errorCode + ",returnDesc:" + errorMsg);
                                cancelProgress();
                                LogC.e(TAG, "addPassByJwt bind card fail,errorCode=" + errorCode +
                                    ",returnDesc:" + errorMsg, false);
                                // Bind failures use the same code-to-message mapping as the fetch
                                // failure below.
                                showAddCardError(errorCode);

                            }
                        });
                        return;
                    }
                    PassDataField fields = passDataInfo.getFields();
                    // A pass counts as a gift card only when both common fields match, giveFlag
                    // "1" and cardType "0"; for example giveFlag "1" with cardType "2" still goes
                    // to the preview page.
                    if (fields != null && "1".equals(WhiteCardUtils.getValueFromPassCommonFields(fields, "giveFlag"))
                        && "0".equals(WhiteCardUtils.getValueFromPassCommonFields(fields, "cardType"))) {
                        bindRebatePassCard(passDataInfo);
                        LogC.i(TAG, "requestToShowCard adding gift card", false);
                    } else {
                        LogC.i(TAG, "requestToShowCard jump to preview", false);
                        openPreviewActivity(jwt, passDataInfo);
                    }
                } else {
                    LogC.i(TAG, "requestToShowCard flag invalid.", false);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                BaseHianalyticsUtil.reportLog("WalletKitApp_011001001",
                    "Cards preview fail, errorCode:" + errorCode + ", returnDesc:" + errorMsg);
                LogC.e(TAG, "requestToShowCard addPassByJwt get card fail, errorCode="
                    + errorCode + ", returnDesc:" + errorMsg, false);
                showAddCardError(errorCode);
                // The message above goes through ToastManager, so the toast field cancelled two
                // seconds later is non-null only if showToastAndGoHome ran earlier.
                messageHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (toast != null) {
                            toast.cancel();
                        }
                        goToHomeActivity();
                    }
                }, 2000L);
            }
        });
    }

    /**
     * Maps the error code to one of three messages and shows it without leaving the page: 1001,
     * 1002, 1003 and 4 share one message, 101 has its own, and every other code, for example 500,
     * gets the generic add-card error.
     */
    private void showAddCardError(int errorCode) {
        String stringErrorMessage;
        switch (errorCode) {
            case 1001:
            case 1002:
            case 1003:
            case 4:
                stringErrorMessage =
                        this.getResources().getString(R.string.ps_addcard_failed_has_be_obtained_global);
                ToastManager.show(mContext, stringErrorMessage);
                break;
            case 101:
                stringErrorMessage =
                    this.getResources().getString(R.string.ps_addcard_failed_authentication_failed_global);
                ToastManager.show(mContext, stringErrorMessage);
                break;
            default:
                stringErrorMessage = this.getResources().getString(R.string.ps_addcard_error);
                ToastManager.show(mContext, stringErrorMessage);
                break;
        }
    }

    /**
     * Binds a received gift card to the current user and stores the updated pass.
     *
     * @param passDataInfo the gift card pass
     */
    public void bindRebatePassCard(PassDataInfo passDataInfo) {
        try {
            PassDataField passDataFields = passDataInfo.getFields();
            String passTypeIdentifier =
                    WhiteCardUtils.getValueFromPassCommonFields(passDataFields, "nJwtPassTypeIdentifier");
            String serialNumber = WhiteCardUtils.getValueFromPassCommonFields(passDataFields, "cardNo");
            String authorizationToken =
                    WhiteCardUtils.getValueFromPassCommonFields(passDataFields, "authorizationToken");
            PassTaskServer passTaskServer = new PassTaskServer(mContext);
            GetPosInfoRequest request = new GetPosInfoRequest();
            request.setModule(passTypeIdentifier);

            // The open id comes from a position-info request keyed by the pass type; a non-zero
            // return code leaves it empty, which ends in the error toast below.
            GetPosInfoResponse response = passTaskServer.getPosInfo(request);
            String openUserId = "";
            if (response.returnCode == 0) {
                openUserId = response.getOpenId();
            }
            if (openUserId == null || TextUtils.isEmpty(openUserId)) {
                LogC.i(TAG, "bindRebatePassCard response.getOpenId():null", false);
                PassRebateReportManager.reportPassRebateLog("WalletPassShare_Operation",
                        "bindRebatePassCard response.getOpenId():null");
                showToastAndGoHome(R.string.ps_addcard_error);
            } else {
                // The bind request combines the pass type and card number from the pass fields,
                // the open id just fetched and the push token; it is sent to the pass's own
                // webServiceURL with its authorizationToken.
                BindRebatePassCardRequest bindRebatePassCardRequest = new BindRebatePassCardRequest();
                bindRebatePassCardRequest.setPassTypeIdentifier(passTypeIdentifier);
                bindRebatePassCardRequest.setSerialNumber(serialNumber);
                bindRebatePassCardRequest.setOpenUserId(openUserId);
                bindRebatePassCardRequest.setPushToken(AddPassManager.getInstance().getPushToken());
                String webServiceURL =
                        WhiteCardUtils.getValueFromPassCommonFields(passDataFields, "webServiceURL");
                ConnPassServer passServer = new ConnPassServer(mContext);
                BindRebatePassCardResponse bindRebatePassCardResponse =
                        passServer.bindPassCardPassData(webServiceURL, authorizationToken, bindRebatePassCardRequest);
                // A null response or a non-zero return code each end in the generic error toast
                // and the two-second return home, the same as a RuntimeException caught at the end
                // of the method.
                if (bindRebatePassCardResponse != null) {

                    if (bindRebatePassCardResponse.getReturnCode() == 0) {
                        IPassManager iPassManager = new IPassManagerImpl();
                        final String updatePass = bindRebatePassCardResponse.getUpdatedPass();
                        final String childUpdatePass = bindRebatePassCardResponse.getChildUpdatePass();
                        final String bindStatus = bindRebatePassCardResponse.getBingStatus();
                        LogC.i(TAG, "iPassManager.addPass bindStatus:" + bindStatus,
                                false);
                        PassRebateReportManager.reportPassRebateLog("WalletPassShare_Operation",
                                "iPassManager.addPass bindStatus:" + bindStatus);
                        // Status "1" and "2" each get their own toast and store nothing; any other
                        // value, null included, goes on to store the updated pass.
                        if ("1".equals(bindStatus)) {
                            showToastAndGoHome(R.string.ps_member_gift_card_for_rebate_have_receive);
                        } else if ("2".equals(bindStatus)) {
                            showToastAndGoHome(R.string.ps_member_gift_card_for_rebate_same_user);
                        } else {
                            if (updatePass != null) {
                                // udpate之前做删除操作
                                try {
                                    // A non-zero delete result is only logged; only an exception
                                    // stops the flow here.
                                    int deleteResult =
                                            iPassManager.deletePass(passDataInfo.getPassTypeIdentifier(),
                                                    passDataInfo.getOrganizationPassId(), "NO_REPORT_TYPE");
                                    if (deleteResult != 0) {
                                        LogC.i(TAG,
                                                "iPassManager.deletePass click save ,deleteResult is fail", false);
                                    }
                                } catch (RuntimeException e) {
                                    LogC.i(TAG, "iPassManager.deletePass RuntimeException", false);
                                    showToastAndGoHome(R.string.ps_addcard_error);
                                    PassRebateReportManager.reportPassRebateLog("WalletPassShare_Operation",
                                            "iPassManager.deletePass RuntimeException");
                                    return;
                                }

                                // Both the updated pass and the child pass are stored, but only
                                // the parent's return code decides between the server step and the
                                // error toast; the child's code appears only in the failure log.
                                InvoiceResponseInfo responseInfo = iPassManager.addAndUpdateByPass("", updatePass);
                                InvoiceResponseInfo childResponse =
                                        iPassManager.addAndUpdateByPass("", childUpdatePass);
                                if (responseInfo.getInvoiceReturnCode() == 0) {
                                    addServerPass(passDataInfo);
                                } else {
                                    LogC.i(TAG, "iPassManager.addPass getPassReturnCode:"
                                            + responseInfo.getInvoiceReturnCode(), false);
                                    LogC.i(TAG, "iPassManager.childAddPass getPassReturnCode:"
                                            + childResponse.getInvoiceReturnCode(), false);
                                    PassRebateReportManager.reportPassRebateLog("WalletPassShare_Operation",
                                            "iPassManager.addPass getPassReturnCode:"
                                                    + responseInfo.getInvoiceReturnCode());
                                    showToastAndGoHome(R.string.ps_addcard_error);
                                }
                            } else {
                                LogC.i(TAG, "iPassManager.addPass updatePass:null", false);
                                PassRebateReportManager.reportPassRebateLog("WalletPassShare_Operation",
                                        "iPassManager.addPass updatePass:null");
                                showToastAndGoHome(R.string.ps_addcard_error);
                            }
                        }
                    } else {
                        showToastAndGoHome(R.string.ps_addcard_error);
                        LogC.i(TAG, "bindRebatePassCardResponse.getReturnCode:"
                                + bindRebatePassCardResponse.getReturnCode(), false);
                        PassRebateReportManager.reportPassRebateLog("WalletPassShare_Operation",
                                "bindRebatePassCardResponse.getReturnCode:"
                                        + bindRebatePassCardResponse.getReturnCode());
                    }
                } else {
                    showToastAndGoHome(R.string.ps_addcard_error);
                }
            }
        } catch (RuntimeException e) {
            LogC.i(TAG, "bindRebatePassCard RuntimeException", false);
            showToastAndGoHome(R.string.ps_addcard_error);
        }

    }

    /**
     * Adds the trusteeship pass on the server unless it already exists there, then opens the gift pass page.
     *
     * @param passDataInfo the gift card pass
     */
    public void addServerPass(final PassDataInfo passDataInfo) {
        // The try covers only the existence check; the add step below runs outside it.
        try {
            TrusteeshipOperator trusteeshipOperator = new TrusteeshipOperator(mContext);
            // Queries the trusteeship entries for one fixed pass type and card kind; a null list
            // is treated as an error, while an empty list falls through to adding the pass.
            List<PassTrusteeshipInfo> datas = trusteeshipOperator.queryTrusteeshipList("hwpass.huawei.smkt.pass.walmart",
                    "sp-card");
            if (datas == null) {
                LogC.i(TAG, "startToAddPass datas == null", false);
                showToastAndGoHome(R.string.ps_addcard_error);
                return;
            }

            LogC.i(TAG, "startToAddPass datas size : " + datas.size(), false);
            for (int i = 0; i < datas.size(); i++) {
                // The first entry with status "0" skips the add step and opens the gift page
                // directly; null entries are passed over.
                if (datas.get(i) != null && "0".equals(datas.get(i).getStatus())) {
                    LogC.e(TAG, "startToAddPass failure:: card has got of in server", false);
                    PassRebateReportManager.reportPassRebateLog("WalletPassShare_Operation",
                            "startToAddPass failure:: card has got of in server");
                    jumpGiftPassActivity(passDataInfo);
                    return;
                }
            }
        } catch (RuntimeException e) {
            LogC.i(TAG, "startToAddPass RuntimeException", false);
            showToastAndGoHome(R.string.ps_addcard_error);
            return;
        } catch (Exception e) {
            LogC.i(TAG, "startToAddPass Exception", false);
            showToastAndGoHome(R.string.ps_addcard_error);
            return;
        }

        // The add result is only logged and reported; the gift page opens whether it succeeded or
        // not.
        boolean isSuccess = new PassServerTrusteeshipOperator(this).addServerTrusteeshipPass(
                "hwpass.huawei.smkt.pass.walmart", "");
        LogC.e(TAG, "startToAddPass isSuccess:: " + isSuccess, false);
        PassRebateReportManager.reportPassRebateLog("WalletPassShare_Operation",
                "startToAddPass isSuccess:: " + isSuccess);
        jumpGiftPassActivity(passDataInfo);

    }

    /**
     * Copies the gift pass's common fields into a RebatePassDetailBean, reports the receive event,
     * starts AddGiftPassSuccessActivity with the bean in the rebatePassDetailBean extra, and
     * finishes this activity.
     */
    public void jumpGiftPassActivity(PassDataInfo passDataInfo) {
        PassDataField fields = passDataInfo.getFields();
        String webServiceURL =
                WhiteCardUtils.getValueFromPassCommonFields(fields, "webServiceURL");
        // serialNumber reads the same cardNo field as setCardNo below, so the bean carries that
        // value twice.
        String serialNumber =
                WhiteCardUtils.getValueFromPassCommonFields(fields, "cardNo");
        String authorizationToken =
                WhiteCardUtils.getValueFromPassCommonFields(fields, "authorizationToken");
        String passType =
                WhiteCardUtils.getValueFromPassCommonFields(fields, "nJwtPassTypeIdentifier");
        PassRebateReportManager.reportPassRebateBi(mContext, "", passType,
                "WalletPassShare_receive");
        SafeIntent intent = new SafeIntent(new Intent());
        RebatePassDetailBean rebatePassDetailBean = new RebatePassDetailBean();
        rebatePassDetailBean.setTitle(WhiteCardUtils.getValueFromPassCommonFields(fields, "title"));
        rebatePassDetailBean.setName(WhiteCardUtils.getValueFromPassCommonFields(fields, "name"));
        rebatePassDetailBean.setImgUrl(WhiteCardUtils.getValueFromPassCommonFields(fields, "headImg"));
        rebatePassDetailBean.setAttachPassID(
                WhiteCardUtils.getValueFromPassCommonFields(fields, "attachPassID"));
        rebatePassDetailBean.setLeaveMessage(
                WhiteCardUtils.getValueFromPassCommonFields(fields, "eventContent"));
        rebatePassDetailBean.setCardNo(WhiteCardUtils.getValueFromPassCommonFields(fields, "cardNo"));
        rebatePassDetailBean.setWebServiceURL(webServiceURL);
        rebatePassDetailBean.setPassType(passType);
        rebatePassDetailBean.setSerialNumber(serialNumber);
        rebatePassDetailBean.setAuthorizationToken(authorizationToken);
        intent.setClass(this, AddGiftPassSuccessActivity.class);
        intent.putExtra("rebatePassDetailBean", rebatePassDetailBean);

        SafeStartActivityUtil.startActivity(mContext, intent);
        finish();
    }

    /**
     * The lookup runs on the shared thread pool, so the result handling below, handleHmsCardResult
     * included, runs on a pool thread; the toast helpers move their toasts back with
     * runOnUiThread.
     */
    private void queryHmsCard(final Context context, final String issuerId, final String instanceId) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Repeats the caller's check; an empty value here ends in the downloading toast
                // rather than a plain finish.
                if (TextUtils.isEmpty(issuerId) || TextUtils.isEmpty(instanceId)) {
                    LogC.e(TAG, "jumpMemberShipIntent OverSeaLoyaltyCardDetailActivity for empty info", false);
                    showDownloadingToastAndGoHome();
                    return;
                }

                QueryHmsCardRequest queryRequest = new QueryHmsCardRequest();
                // issuerId is sent as the card code and instanceId as the card source.
                queryRequest.setCardCode(issuerId);
                queryRequest.setCardSource(instanceId);
                // Exceptions from the query also end in the downloading toast and the way home.
                try {

                    // The query URL is looked up by name from the address manager on each call
                    // rather than kept.
                    String url = AddressNameMgr.getInstance().getAddress("query.hms.card",
                        "WalletTrusteeship", null, mContext);
                    QueryHmsCardTask task = new QueryHmsCardTask(context, url);
                    QueryHmsCardResponse response = task.processTask(queryRequest);
                    // A null response, a non-zero return code, and a success without a type or id
                    // all end the same way: the downloading toast and a return home after 300 ms.
                    if (response == null) {
                        showDownloadingToastAndGoHome();
                    } else if (response.getReturnCode() != 0) {
                        LogC.e(TAG, "QueryHmsCardResponse pass queryhmscard return fail", false);
                        showDownloadingToastAndGoHome();
                        BaseHianalyticsUtil.reportLog("WalletKitApp_012001001",
                                "pass queryhmscard return fail, returnDesc: " + response.getReturnDesc());
                    } else {
                        String passType = response.getPassTypeIdentifier();
                        String passId = response.getOrganizationPassId();
                        BaseHianalyticsUtil.reportLog("WalletKitApp_012001",
                                "pass queryhmscard return, returnDesc: " + response.getReturnDesc() + " , passType:"
                                        + passType + ", passId: " + passId);
                        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(passId)) {
                            LogC.e(TAG, "jumpMemberShipIntent QueryHmsCardResponse for empty info", false);
                            showDownloadingToastAndGoHome();
                        } else {
                            // The response's pass data is converted and handed on; the next step
                            // checks the converted pass's own type and id, not the ones just
                            // tested.
                            handleHmsCardResult(PassUtils.toPassDataInfo(response.getPassDataInfo()));
                        }
                    }
                } catch (RuntimeException e) {
                    LogC.e(TAG, "getMembershipInfo RuntimeException ", false);
                    showDownloadingToastAndGoHome();
                } catch (Exception e) {
                    LogC.e(TAG, "getMembershipInfo Exception ", false);
                    showDownloadingToastAndGoHome();
                }
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);
    }

    /**
     * Opens the detail page when the pass is already stored, and otherwise downloads it as a
     * one-item list, which opens the same page once the download succeeds; a missing type or id
     * ends in the downloading toast.
     */
    private void handleHmsCardResult(PassDataInfo passDataInfo) {
        String passType = passDataInfo.getPassTypeIdentifier();
        String passId = passDataInfo.getOrganizationPassId();
        if (!TextUtils.isEmpty(passType) && !TextUtils.isEmpty(passId)) {
            IPassManager iPassManager = new IPassManagerImpl();
            if (iPassManager.isExistPassId(passId, passType)) {
                LogC.i(TAG, "jumpMemberShipIntent CardDetailActivity for passType and passId", false);
                openCardDetailActivity(passDataInfo);
                BaseHianalyticsUtil.reportLog("WalletKitApp_012003",
                        "pass view jump detail, passType: " + passType + " , passId: " + passId);
            } else {
                List<PassDataInfo> passDataInfoList = new ArrayList<>();
                passDataInfoList.add(passDataInfo);
                downloadCardsInBackground(passDataInfoList);
                BaseHianalyticsUtil.reportLog("WalletKitApp_012002",
                        "pass view download, passType: " + passType + " , passId: " + passId);
            }
        } else {
            LogC.e(TAG, "passType is null", false);
            showDownloadingToastAndGoHome();
        }
    }

    /**
     * Empty input returns after a log, with no toast and no navigation. The download runs on a
     * pool thread; on success the first pass in the list is opened, even if it was already stored,
     * and on failure the generic error toast shows and home opens after 500 ms.
     */
    private void downloadCardsInBackground(final List<PassDataInfo> list) {
        LogC.i(TAG, "handleCardsDownload begin!", false);
        if (list == null || list.isEmpty()) {
            LogC.e(TAG, "handleCardsDownload, pass list is empty.", false);
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (downloadPassList(list)) {
                    LogC.i(TAG, "first card download success or has existed!", false);
                    openCardDetailActivity(list.get(0));
                } else {
                    LogC.e(TAG, "download first card fail!", false);
                    showErrorToastAndGoHome(R.string.ps_addcard_error);
                }
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);
    }

    /**
     * The toast is made on the UI thread and kept in the field; the return home is posted
     * separately for 2000 ms later and cancels that toast first, so it does not outlast the page.
     */
    private void showToastAndGoHome(final int stringId) {
        LogC.e(TAG, "jumpToHomeWithToast stringId", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast = Toast.makeText(getApplicationContext(), getResources().getString(stringId), Toast.LENGTH_SHORT);
                toast.show();
            }
        });
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                goToHomeActivity();
            }
        }, 2000L);

    }

    @Override
    public void onStop() {
        super.onStop();
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Same pattern as showToastAndGoHome, but with a ToastManager message that is not kept for
     * cancelling and a shorter 500 ms delay.
     */
    private void showErrorToastAndGoHome(final int id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastManager.show(OverseaPassAdapterActivity.this, id);
            }
        });
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goToHomeActivity();
            }
        }, 500);
    }

    /**
     * Shows the downloading message and returns home after 300 ms, the shortest of the three
     * delays.
     */
    private void showDownloadingToastAndGoHome() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastManager.show(OverseaPassAdapterActivity.this, R.string.hw_oversea_card_downloading);
            }
        });
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goToHomeActivity();
            }
        }, 300);
    }

    /**
     * Opens the main activity by class name with the home action and key_third_invoke set to true,
     * using the application context, then finishes this activity so it does not stay behind.
     */
    private void goToHomeActivity() {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClassName(mContext, "com.huawei.wallet.view.MainActivity");
        safeIntent.setAction("com.huawei.oto.intent.action.OTO_HOME");
        safeIntent.putExtra("key_third_invoke", true);
        SafeStartActivityUtil.startActivity(getApplicationContext(), safeIntent);
        finish();
    }

    /**
     * When the pass has the park-card type and its linked device pass has the NFC type
     * "amber_house", the preview lookup uses the longer ".amber" type string instead. If no
     * preview page matches, the method returns without finishing. The pass travels as Gson JSON in
     * the pass extra, next to the raw JWT in jwt.
     */
    private void openPreviewActivity(String jwtData, PassDataInfo passDataInfo) {
        String passType = passDataInfo.getPassTypeIdentifier();
        if ("hwpass.type.parkcard.hmspublic".equals(passType) && passDataInfo.getLinkDevicePass() != null
                && "amber_house".equals(passDataInfo.getLinkDevicePass().getNfcType())) {
            passType = "hwpass.type.parkcard.hmspublic.amber";
        }

        Class<?> target = ThirdInvokeUtil.getPreviewActivity(passType);
        if (target == null) {
            LogC.e(TAG, "No target preview activity found, passType=" + passType, false);
            return;
        }
        Intent targetIntent = new Intent(this, target);
        targetIntent.putExtra("jwt", jwtData);
        targetIntent.putExtra("pass", new Gson().toJson(passDataInfo));
        // Together CLEAR_TOP and SINGLE_TOP bring an existing instance of the target forward and
        // remove the activities above it, instead of creating a second copy.
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SafeStartActivityUtil.startActivity(this, targetIntent);
        finish();

    }

    /**
     * Takes one of two routes. The park-card type sets passId and reloads the access cards,
     * leaving this activity open until onCardsLoaded fires the detail click. Any other type starts
     * the page from ThirdInvokeUtil with PassType, PassId and source extras, then finishes. A null
     * type or id returns before either route.
     */
    private void openCardDetailActivity(PassDataInfo passDataInfo) {
        LogC.i(TAG, "jumpToCardDetailActivity begin", false);
        String passTypeIdentifier = passDataInfo.getPassTypeIdentifier();
        String orgPassTypeIndentifier = passDataInfo.getOrganizationPassId();
        if (passTypeIdentifier == null || orgPassTypeIndentifier == null) {
            LogC.e(TAG, "PassType or PassId is null", false);
            return;
        }

        if ("hwpass.type.parkcard.hmspublic".equals(passTypeIdentifier)) {
            LogC.i(TAG, "jumpToCardDetailActivity passtype = " + passTypeIdentifier, false);
            passId = orgPassTypeIndentifier;
            preloadAccessData();
        } else {
            Class<?> cardDetailsCls = ThirdInvokeUtil.getDetailsActivity(passTypeIdentifier);
            if (cardDetailsCls == null) {
                LogC.e(TAG, "No target detail activity found, passType=" + passTypeIdentifier, false);
                return;
            }
            Intent targetIntent = new Intent(this, cardDetailsCls);
            targetIntent.putExtra("PassType", passTypeIdentifier);
            targetIntent.putExtra("PassId", orgPassTypeIndentifier);
            targetIntent.putExtra("source", "from_add_page");
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            SafeStartActivityUtil.startActivity(this, targetIntent);
            finish();
        }
        // The analytics event is sent after both routes, even after finish, but not after the
        // early returns.
        String passData = "PassType:" + passTypeIdentifier + " ,PassId:" + orgPassTypeIndentifier;
        BaseHianalyticsUtil.reportLog("WalletKitApp_011006", passData);
    }

    /**
     * Downloads each pass not already stored and reports the outcome, and only the first pass
     * decides the return value. For a list of three where the first is already stored and the
     * second fails, it returns true, while the failed download still switches the report to the
     * failure event carrying both the success and the failure lists.
     */
    private boolean downloadPassList(List<PassDataInfo> passDataInfoList) {
        LogC.i(TAG, "downloadCards begin");

        DownLoadPassManager downloadPassManager = new DownLoadPassManager(this);

        // allSuccess follows only the first pass, while allDown follows every download that is
        // attempted.
        boolean allSuccess = true;
        boolean allDown = true;
        StringBuffer passSuccessInfo = new StringBuffer();
        passSuccessInfo.append("PassDownloadSuccess :: ");
        StringBuffer passFailInfo = new StringBuffer();
        passFailInfo.append("PassDownloadFail :: ");

        for (int i = 0; i < passDataInfoList.size(); i++) {
            PassDataInfo passDataInfo = passDataInfoList.get(i);
            IPassManager iPassManager = new IPassManagerImpl();
            if (!iPassManager.isExistPassId(passDataInfo.getOrganizationPassId(), passDataInfo.getPassTypeIdentifier())
            ) {
                // Each pass is fetched from its own web service URL with its serial number and
                // authorization token.
                boolean downloaded = downloadPassManager.downUpdatePassData("com.huawei.wallet",
                    "", passDataInfo.getWebServiceURL(), passDataInfo.getPassTypeIdentifier(),
                    passDataInfo.getSerialNumber(), passDataInfo.getAuthorizationToken());

                // A first pass that is already stored is skipped by the check above, so it leaves
                // allSuccess true.
                if (i == 0 && !downloaded) {
                    LogC.i(TAG, "first card download failed!", false);
                    allSuccess = false;
                }

                if (downloaded) {
                    passSuccessInfo.append("PassType " + (i + 1) + ":" + passDataInfo.getPassTypeIdentifier() + " ," +
                            "PassId " + (i + 1) + ":" + passDataInfo.getOrganizationPassId() + " ");
                } else {
                    LogC.e(TAG, "No. " + (i + 1) + " card download fail", false);
                    passFailInfo.append("PassType " + (i + 1) + ":" + passDataInfo.getPassTypeIdentifier() + " ," +
                            "PassId " + (i + 1) + ":" + passDataInfo.getOrganizationPassId() + " ");
                    allDown = false;
                }
            }
        }
        // Sends the success event only when every attempted download worked; otherwise the failure
        // event gets both lists joined.
        if (allDown) {
            BaseHianalyticsUtil.reportLog("WalletKitApp_011003", passSuccessInfo.toString());
        } else {
            BaseHianalyticsUtil.reportLog("WalletKitApp_011003001", passSuccessInfo.toString() +
                    passFailInfo.toString());
        }
        return allSuccess;
    }

    /**
     * A Handler with no state and default message handling; only its postDelayed queue is used,
     * and the constructor ignores the activity it receives.
     */
    static class OverseaPassAdapterActivityHandler extends Handler {
        public OverseaPassAdapterActivityHandler(OverseaPassAdapterActivity activity) {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
