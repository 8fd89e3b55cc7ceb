/*
 * Routes a pass handed over by an intent to the right screen and then finishes. onCreate requests
 * permissions and, once they are granted, reloads stored pass data, downloads missing passes whose
 * type CarKeyUtil.isIcceCarKeyType accepts, and then calls handleData, which picks one branch from
 * the extras: a signed jwt, an encrypted jwe that is first exchanged for a jws, a pass type with
 * an instance id, or an issuer id with an instance id. Each branch resolves the pass through the
 * pass-operation manager or a server query and mostly leads to a preview, a detail screen, the
 * gift-card receive flow or the home screen. Asynchronous callbacks share state through fields
 * such as previewFlag, insideAppFlag, cardPassId, firstCardSucceeded and the download logs.
 * uiHandler reveals the root layout as a loading view and runs delayed exits, while localHandler
 * turns the first pass's download result into navigation.
 */
package com.huawei.wallet.pass.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBeanCon;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.base.BasePassByJwtActivity;
import com.huawei.wallet.pass.common.logic.PassOperateManager;
import com.huawei.wallet.pass.common.logic.callback.AddPassCallBack;
import com.huawei.wallet.pass.common.logic.callback.GetPassJwtDataCallBack;
import com.huawei.wallet.pass.common.server.request.QueryHmsCardRequest;
import com.huawei.wallet.pass.common.server.response.QueryHmsCardResponse;
import com.huawei.wallet.pass.common.server.task.QueryHmsCardTask;
import com.huawei.wallet.pass.common.util.ThirdInvokeUtil;
import com.huawei.wallet.pass.giftcard.ui.AddGiftPassSuccessActivity;
import com.huawei.wallet.pass.other.ui.OtherPassDetailActivity;
import com.huawei.wallet.pass.oversea.view.preview.AccessCardDetailClickListener;
import com.huawei.wallet.pass.oversea.view.preview.AccessCardsCallBack;
import com.huawei.wallet.pass.oversea.view.preview.AccessCardsDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.backup.PassFactoryManager;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.callback.PassDataLoadCallback;
import com.huawei.wallet.passcommon.base.passcomponent.callback.QueryPassLoadCallback;
import com.huawei.wallet.passcommon.base.passcomponent.logic.OverseaPassCardReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.AddPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.DownLoadPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.InvoiceResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.GetPosInfoRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPosInfoResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassAllHmsCardsResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.ConnPassServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.BindRebatePassCardRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.BindRebatePassCardResponse;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.PassServerTrusteeshipOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.TrusteeshipOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.StopServiceDialog;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.passsupport.PassIssueControl;
import com.huawei.wallet.passcommon.common.share.model.RebatePassDetailBean;
import com.huawei.wallet.passcommon.common.share.utils.PassRebateReportManager;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Also serves as the AccessCardsCallBack for preloadAccessData, so the card list loaded there
 * comes back through onCardsLoaded, which picks the card matching cardPassId.
 */
public class OverseaPassAdapterActivity extends BaseActivity implements AccessCardsCallBack {

    public static final String LOG_TAG = "LOG_OverseaPassAdapterActivity";

    /**
     * Names of intent extras read by handleData; a pass type or an issuer id is only acted on
     * together with an instance id.
     */
    public static final String KEY_ISSUER_ID = "issuerId";

    public static final String KEY_PASS_TYPE = "passType";

    public static final String KEY_INSTANCE_ID = "instanceId";

    /**
     * Class name of the wallet main screen that jumpToHome starts when the activity was not opened
     * from inside the app; INTENT_ACTION_OTO_HOME is set as its action.
     */
    public static final String TARGET_JUMP_INTENT = "com.huawei.wallet.view.MainActivity";

    public static final int CHECK_IO_TIME = 3000;

    public static final String INTENT_ACTION_OTO_HOME = "com.huawei.oto.intent.action.OTO_HOME";

    /**
     * Extra keys that jumpToOneCardPass puts on the intent for the one-card pass screen.
     */
    public static final String KEY_FLAG = "flag";

    public static final String KEY_DISPLAYINFO = "dispalyInfo";

    public static final String KEY_CARD_BEAN = "cardBean";

    public static final String KEY_IS_ONLINE_OPENING = "isOnlineOpening";

    /**
     * Card type stored on the CardBean that jumpToOneCardPass hands to the one-card pass screen.
     */
    public static final int ONE_CARD_TYPE = 14;

    /**
     * Boolean extra set to true on the home intent in jumpToHome.
     */
    public static final String KEY_THIRD_INVOKE_FLAG = "key_third_invoke";

    /**
     * Values of Message.what sent to localHandler by downloadPassAt; only the first pass of a
     * download batch sends them.
     */
    public static final int MESSAGE_DOWNLOAD_CARD_SUCCESS = 0;

    public static final int MESSAGE_DOWNLOAD_CARD_FAILED = -1;

    /**
     * saveFlag values returned by addPass in preview mode: 1 and 2 send the passes straight to
     * download, 0 leads to a preview or a direct bind depending on previewFlag.
     */
    public static final int PREVIEW_FLAG_CARD_SAVED = 1;

    public static final int PREVIEW_FLAG_CARD_ADDED = 2;

    public static final int PREVIEW_FLAG_CARD_NOT_SAVED = 0;

    /**
     * Action codes passed to PassOperateManager.addPass: requestToShowCard uses ACTION_PREVIEW,
     * bindJwtCards uses ACTION_TO_BIND.
     */
    public static final int ACTION_PREVIEW = 0;

    public static final int ACTION_TO_BIND = 1;

    /**
     * Value of the preview extra that makes requestToShowCard skip the preview and bind the pass
     * directly; any other value, including none, keeps the preview.
     */
    public static final String CARD_NOT_PREVIEW = "0";

    public static final String CARD_NEED_PREVIEW = "1";

    public static final String GIFT_CARD_TYPE = "0";

    /**
     * Error codes mapped to toasts by showAddCardErrorToast. ERROR_SIGHN_CHECK_FAILURE and the
     * three obtained or expired codes share one message, while RETRUEN_CODE_SIGN_CHK_FAIL gets its
     * own authentication message.
     */
    public static final int ERROR_SIGHN_CHECK_FAILURE = 4;

    //error code
    public static final int RETRUEN_CODE_SIGN_CHK_FAIL = 101;

    //加卡失败，该券已经被领取
    public static final int RETRUEN_CODE_HAS_BE_OBTAINED = 1001;

    //加卡失败，该券已经被领取
    public static final int RETURN_CODE_HAS_BE_OBTAINED_AGAIN = 1002;

    //加卡失败，分享已过期
    public static final int RETURN_CODE_SHARE_HAS_EXPIRED = 1003;

    /**
     * Error codes with their own toast text in showAddCardErrorToast; ERR_ISSUEID shows the wallet
     * update tip instead of an add failure.
     */
    public static final int ERR_ISSUEID = 1005;

    public static final int ERR_PLEASE_TRY_AGAIN_LATER = 100001;

    public static final int ERR_STATUS_INVALID = 100002;

    /**
     * Package name passed as the first argument of downLoadPassDataSucceeded in downloadPassAt.
     */
    public static final String PACKAGE_NAME_HUAWEI_WALLET = "com.huawei.wallet";

    /**
     * Message.what handled by OverseaPassAdapterActivityHandler to make the root layout visible;
     * onCreate schedules it after 1000 ms and requestToShowCard resends it at once before a direct
     * bind.
     */
    public static final int MESSAGE_SHOW_LOADING = 100;

    /**
     * Organization pass id of the card to open, set by handlePassTypeIntent and jumpToCardDetail
     * before preloadAccessData so that onCardsLoaded can pick the matching bean.
     */
    public String cardPassId;

    /**
     * Bean whose pass id matched cardPassId in onCardsLoaded; it becomes the tag of the view
     * handed to the detail click listener.
     */
    public CardViewBean cardViewBean;

    public AccessCardDetailClickListener detailClickListener;

    public View rootLayout;

    /**
     * Value of the preview extra read in onCreate; compared with CARD_NOT_PREVIEW to choose
     * between preview and direct bind, and sent along with the no-preview report event.
     */
    public String previewFlag;

    /**
     * Toast created by showErrorAndJumpHome, kept so the delayed home jump and onStop can cancel
     * it. Toasts shown through ToastManager are not stored here.
     */
    public Toast toast;

    /**
     * Runs the delayed loading message and the delayed exits; onDestroy clears all its messages
     * and callbacks so none run after the activity is gone.
     */
    public final OverseaPassAdapterActivityHandler uiHandler
            = new OverseaPassAdapterActivityHandler(this);

    /**
     * Created with the default Handler constructor while the activity is constructed, so it
     * handles messages on that thread's looper; downloadPassAt posts the first pass's result here
     * from whatever thread the query callbacks use.
     */
    public Handler localHandler = new LocalHandler(this);

    /**
     * Value of the isInsideApp extra; non-zero makes jumpToHome only finish, lets
     * handleSrcClassRedirect act, and is forwarded to the preview screens.
     */
    public int insideAppFlag;

    /**
     * Set to true by downloadCardsInBackground before a batch and cleared by downloadPassAt when
     * any pass fails; read at the end of the batch to choose the report event.
     */
    public boolean downloadSucceeded;

    /**
     * Per-pass result text with masked pass ids for the batch report; both buffers are recreated
     * at the start of each downloadCardsInBackground run, and StringBuffer's methods are
     * synchronized.
     */
    public StringBuffer successLog;

    public StringBuffer failLog;

    /**
     * Whether the first pass of handleCardsDownloadAll was found; onLoad clears it unless that
     * pass is the park card type, onSuccess sets it, and onFinish shows the add error while it is
     * still false.
     */
    public boolean firstCardSucceeded;

    /**
     * Subscriptions returned by queryPassDataByPassId in handleCardsDownloadAll, unsubscribed in
     * onDestroy. A copy-on-write list lets onDestroy iterate on the main thread while a
     * registration can still be added from the pool thread used by queryMembershipInfo.
     */
    public final List<IPassDataCallback> downloadCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Loads all access cards with this activity as the callback; the result arrives in
     * onCardsLoaded, which matches on cardPassId, so cardPassId has to be set before this is
     * called.
     */
    private void preloadAccessData() {
        LogC.info(LOG_TAG, "preloadAccessData start", false);
        // 获取拿卡卡片数据
        AccessCardsDataManager accessCardsDataManager = new AccessCardsDataManager(this, this);
        accessCardsDataManager.loadAllCards();
    }

    /**
     * Maps an add or preview error code to a toast without leaving the screen. For example 1003
     * shows the obtained-or-expired text, 101 the authentication text, 100002 the status-invalid
     * text, and an unlisted code such as 500 falls through to the generic ps_addcard_error.
     */
    private void showAddCardErrorToast(int errorCode) {
        if ((RETRUEN_CODE_HAS_BE_OBTAINED == errorCode)
                || (RETURN_CODE_HAS_BE_OBTAINED_AGAIN == errorCode)
                || (RETURN_CODE_SHARE_HAS_EXPIRED == errorCode)
                || (ERROR_SIGHN_CHECK_FAILURE == errorCode)) {
            ToastManager.showText(mContext,
                    getResources().getString(R.string.ps_addcard_failed_has_be_obtained_global));
        } else if (RETRUEN_CODE_SIGN_CHK_FAIL == errorCode) {
            ToastManager.showText(mContext,
                    getResources()
                            .getString(R.string.ps_addcard_failed_authentication_failed_global));
        } else if (ERR_PLEASE_TRY_AGAIN_LATER == errorCode) {
            ToastManager.showText(mContext,
                    getResources().getString(R.string.ps_addcard_failed_global));
        } else if (ERR_STATUS_INVALID == errorCode) {
            ToastManager.showText(mContext,
                    getResources().getString(R.string.ps_addcard_failed_status_invalid_global));
        } else if (ERR_ISSUEID == errorCode) {
            ToastManager.showText(mContext,
                    getResources().getString(R.string.issueid_control_wallet_update_generial_tip));
        } else {
            ToastManager.showText(mContext, getResources().getString(R.string.ps_addcard_error));
        }
    }

    /**
     * set visibility of root layout.
     *
     * @param visible visible
     */
    private void setRootLayoutVisible(boolean visible) {
        // Does nothing when findViewById found no root layout.
        if (null != rootLayout) {
            rootLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Queries one pass of a bound batch and, when the query finishes, downloads its full data
     * through DownLoadPassManager. Only index 0 drives navigation: its success or failure is
     * posted to localHandler, which opens the detail screen or exits with a toast. Other indices
     * only add to the success and fail logs and clear downloadSucceeded on failure.
     */
    private void downloadPassAt(PassDataInfo passInfo, int index, PassDataManager manager) {

        manager.queryPassDataByPassId(
                passInfo.getPassTypeIdentifier(), passInfo.getOrganizationPassId(),
                new QueryPassLoadCallback() {
                    @Override
                    public void onLoad() {
                        LogC.info(LOG_TAG, "onLoad", false);
                    }

                    @Override
                    public void onFinish() {
                        cancelProgress();
                        DownLoadPassManager downLoadPassManager = new DownLoadPassManager(mContext);
                        // Stays empty when the pass has no fields, so the download then carries no
                        // source class id.
                        String srcPassType = "";
                        if (null != passInfo.getFields()) {
                            srcPassType = passInfo.getFields().getSrcClassId();
                        }
                        boolean downloadFlag = downLoadPassManager
                                .downLoadPassDataSucceeded(PACKAGE_NAME_HUAWEI_WALLET, "",
                                        passInfo.getWebServiceURL(),
                                        passInfo.getPassTypeIdentifier(),
                                        passInfo.getSerialNumber(),
                                        passInfo.getAuthorizationToken(),
                                        "0",
                                        srcPassType);
                        LogC.info(LOG_TAG, "onFinish ," + "finalI:" + index + ",downloadFlag:" + downloadFlag, false);
                        // A failed download of the first pass is sent as
                        // MESSAGE_DOWNLOAD_CARD_FAILED with the pass as obj, so the handler can
                        // toast, exit and report its type; failures of later passes do not
                        // navigate.
                        if (index == 0 && !downloadFlag) {
                            Message msg = new Message();
                            msg.what = MESSAGE_DOWNLOAD_CARD_FAILED;
                            msg.obj = passInfo;
                            localHandler.sendMessage(msg);
                            LogC.warn(LOG_TAG, "first card download failed!", false);
                        }
                        if (downloadFlag) {
                            successLog.append("PassType " + (index + 1) + ":" + passInfo.getPassTypeIdentifier() + " ,PassId " + (index + 1) + ":" + PassUtil.maskPassId(passInfo.getOrganizationPassId()) + " ");
                        } else {
                            // One failed pass marks the whole batch as failed, which makes
                            // downloadCardsInBackground send the failure event with both logs.
                            downloadSucceeded = false;
                            LogC.warn(LOG_TAG, "No. " + (index + 1) + " card download fail", false);
                            failLog.append("PassType " + (index + 1) + ":" + passInfo.getPassTypeIdentifier() + " ,PassId " + (index + 1) + ":" + PassUtil.maskPassId(passInfo.getOrganizationPassId()) + " ");
                        }
                    }

                    @Override
                    public void onSuccess() {
                        LogC.info(LOG_TAG, "onSuccess," + "finalI:" + index, false);
                        // Only the first pass's success leads to navigation: localHandler receives
                        // the pass and calls jumpToCardDetail on its own thread.
                        if (index == 0) {
                            LogC.info(LOG_TAG, "download cards success!", false);
                            Message msg = new Message();
                            msg.obj = passInfo;
                            msg.what = MESSAGE_DOWNLOAD_CARD_SUCCESS;
                            localHandler.sendMessage(msg);
                        }
                        successLog.append("PassType " + (index + 1) + ":" + passInfo.getPassTypeIdentifier() + " ,PassId " + (index + 1) + ":" + PassUtil.maskPassId(passInfo.getOrganizationPassId()) + " ");
                    }
                });
    }

    /**
     * Handles passes that are already saved or added: only the first pass of the list is queried,
     * and its outcome goes through onDownloadCallback, which opens its detail on success or exits
     * with an error when the query finishes without success. A null or empty list only logs and
     * leaves the activity open. The subscription returned by the query is kept in
     * downloadCallbacks for onDestroy.
     */
    private void handleCardsDownloadAll(List<PassDataInfo> passInfoByJwtList) {
        LogC.info(LOG_TAG, "handleCardsDownloadAll begin!", false);
        if (passInfoByJwtList == null || passInfoByJwtList.isEmpty()) {
            LogC.warn(LOG_TAG, "handleCardsDownloadAll, pass list is empty.", false);
            return;
        }
        PassDataInfo passInfo = passInfoByJwtList.get(0);
        PassDataManager manager = new PassDataManager(mContext);
        IPassDataCallback download = manager.queryPassDataByPassId(
                passInfo.getPassTypeIdentifier(), passInfo.getOrganizationPassId(),
                new QueryPassLoadCallback() {
                    @Override
                    public void onLoad() {
                        // Resets the success flag for every type except the park card type, so a
                        // park card keeps whatever value firstCardSucceeded already had. For
                        // example a ticket pass starts at false here and needs onSuccess before
                        // onFinish to avoid the error.
                        if (passInfoByJwtList.get(0) == null || !"hwpass.type.parkcard.hmspublic".equals(
                                passInfoByJwtList.get(0).getPassTypeIdentifier())) {
                            firstCardSucceeded = false;
                        }
                    }

                    @Override
                    public void onFinish() {
                        onDownloadCallback("onFinish", passInfoByJwtList);
                    }

                    @Override
                    public void onSuccess() {
                        onDownloadCallback("onSuccess", passInfoByJwtList);
                    }
                });

        // A null return means nothing was subscribed, so there is nothing to unsubscribe later.
        if (null != download) {
            downloadCallbacks.add(download);
        }
    }

    /**
     * Decides what the launch intent asks for, once permissions and pass loading are done.
     * mContext is set first because every branch below uses it.
     */
    private void handleData() {
        mContext = this;
        // check network
        if (!Util.isNetworkAvailable(this)) {
            // Without a network the no-network toast is shown unless isChina2() returns true, and
            // in both cases the activity goes home after 2000 ms.
            if (!AccountComonUtil.isChina2()) {
                ToastManager.showText(mContext, getResources().getString(R.string.error_no_network_failed));
            }
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != toast) {
                        toast.cancel();
                    }
                    jumpToHome();
                }
            }, 2000);
            return;
        }

        // check parameter
        Intent intent = new SafeIntent(getIntent());
        //传递的jws数据
        String jwt = IntentUtils.F(intent, "jwt_data");
        //传递的jwe数据
        String jwe = IntentUtils.F(intent, "token_data");
        insideAppFlag = intent.getIntExtra("isInsideApp", 0); //1:从一卡通内部页面唤回

        // The extras are tried in a fixed order: jwt_data, then token_data, then passType with
        // instanceId, then issuerId with instanceId. An intent carrying both jwt_data and
        // token_data uses only the jwt; one carrying only issuerId or only instanceId matches no
        // branch and the activity finishes.
        String issuerId = IntentUtils.F(intent, KEY_ISSUER_ID);
        String instanceId = IntentUtils.F(intent, KEY_INSTANCE_ID);
        String passType = IntentUtils.F(intent, KEY_PASS_TYPE);

        // handle jwt
        if (!TextUtils.isEmpty(jwt)) {
            LogC.debug(LOG_TAG, "handleData, jwt is not null.");
            requestToShowCard(jwt);
        } else if (!TextUtils.isEmpty(jwe)) {
            requestToJwe(jwe);
        } else if (!TextUtils.isEmpty(passType) && !TextUtils.isEmpty(instanceId)) {
            // The instance id serves as the organization pass id for the local record lookup.
            handlePassTypeIntent(passType, instanceId);
        } else if (!TextUtils.isEmpty(issuerId) && !TextUtils.isEmpty(instanceId)) {
            // Runs the server lookup on a pool thread; this call returns at once.
            queryMembershipInfo(this, issuerId, instanceId);
        } else {
            LogC.debug(LOG_TAG, "handleData, intent params is invalid.");
            finish();
        }
    }

    /**
     * Leaves the flow. When the activity was opened from inside the app it just finishes so the
     * caller's screen shows again; otherwise it starts the main screen with the home action and
     * the third-invoke flag. FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the
     * application context, which has no task of its own, and CLEAR_TOP clears activities above an
     * existing main screen instance.
     */
    private void jumpToHome() {
        //如果intent中标记了是一卡通详情页面唤回，返回一卡通详情页面
        if (insideAppFlag != 0) {
            finish();
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName(mContext, TARGET_JUMP_INTENT);
        intent.setAction(INTENT_ACTION_OTO_HOME);
        intent.putExtra(KEY_THIRD_INVOKE_FLAG, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivityWithContext(getApplicationContext(), intent);
        finish();
    }

    /**
     * Also used from the pool thread of queryMembershipInfo, so the toast goes through
     * runOnUiThread and the home jump is posted to uiHandler 300 ms later.
     */
    private void showDownloadingAndExit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastManager.showTextById(OverseaPassAdapterActivity.this, R.string.hw_oversea_card_downloading);
            }
        });
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jumpToHome();
            }
        }, 300);
    }

    /**
     * Reports that a pass is added without a preview, with the source class id and the raw
     * previewFlag, using the application context held by BaseCommonContext.
     */
    public final void notPreviewReportBI(String srcPassType) {
        LogC.debug(LOG_TAG, "notPreviewReportBI enter, srcPassType:" + srcPassType);
        Context context = BaseCommonContext.getInstance().getContext();
        ReportUtil.event("walletKit_card_add_not_preview").setBiType()
                .addCommonInfo(context).addParam("srcPassType", srcPassType)
                .addParam("needPreview", previewFlag).report();
    }

    public final void handleSrcClassRedirect(PassDataInfo passInfo) {
        // Only when preview is disabled ("0"), the launch came from inside the app, and a
        // srcClassId is present, the web views opened under that srcClassId are told to finish
        // (the rule the jwt preview's cancel and add follow).
        if (TextUtils.equals(previewFlag, CARD_NOT_PREVIEW)
                && insideAppFlag != 0 && passInfo.getFields() != null
                && !TextUtils.isEmpty(passInfo.getFields().getSrcClassId())) {
            WalletWebViewActivity.postFinishEvent(passInfo.getFields().getSrcClassId());
        }
    }

    /**
     * Adds the card-group extra only for OtherPassDetailActivity and only when the pass's
     * cardClipType field is vaccinationRecord; every other detail class or clip type leaves the
     * intent unchanged.
     */
    public final void putCardGroupExtra(SafeIntent intent, Class<?> detailActivityClass, PassDataInfo passDataInfo) {
        if (detailActivityClass.equals(OtherPassDetailActivity.class)
                && TextUtils.equals(WhiteCardUtils.getPassInfoField(passDataInfo, "cardClipType"), "vaccinationRecord")) {
            intent.putExtra("cardGroupType", 20);
        }
    }

    /**
     * Receives the access cards loaded by preloadAccessData. The list is converted to card beans
     * before switching to the UI thread, then the bean whose pass id equals cardPassId is chosen;
     * if several match, the last one wins. A park-card main record goes to the one-card pass
     * screen; otherwise a detail click listener is built from the whole list and fed a dummy view
     * tagged with the chosen bean.
     */
    @Override
    public void onCardsLoaded(final List<CardViewBean> beans) {
        LogC.debug(LOG_TAG, " call beans.size = " + (beans == null ? null : beans.size()));
        final List cardList = PassCommonRouter.getAccessCardHandleApi(mContext).toCardBeans(beans);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IPassData tmpPassData = null;
                // Beans whose original data is not an IPassData are skipped.
                for (CardViewBean cardViewBean: beans) {
                    Object orgData = cardViewBean.getOrgData();
                    if (!(orgData instanceof IPassData)) {
                        continue;
                    }
                    IPassData data = (IPassData) orgData;
                    if (null != cardPassId && cardPassId.equals(data.getPassId())) {
                        OverseaPassAdapterActivity.this.cardViewBean = cardViewBean;
                        tmpPassData = data;
                    }
                }
                // The pass data and its database record must both exist before isParkCardDb is
                // asked; otherwise the detail click path below runs.
                if (tmpPassData != null && tmpPassData.getPassDBInfo() != null && OverseaWhiteCardUtils.isParkCardDb(tmpPassData.getPassDBInfo().getMainInfo())) {
                    jumpToOneCardPass(tmpPassData);
                    return;
                }
                LogC.info(LOG_TAG, "get accessCardDetailClickListener", false);
                // The dummy view carries cardViewBean as its tag; if no bean matched in this call,
                // the tag is whatever cardViewBean held before, possibly null.
                detailClickListener = new AccessCardDetailClickListener(OverseaPassAdapterActivity.this, cardList);
                View view = new View(mContext);
                view.setTag(cardViewBean);
                detailClickListener.onClick(view);
            }
        });
    }

    /**
     * preload data of access card before jump to card detail.
     * */
    public final void preloadAccessDataBeforeJumpDetail() {
        LogC.info(LOG_TAG, "preloadAccessDataBeforeJumpDetail start", false);
        // 获取拿卡卡片数据
        AccessCardsDataManager accessCardsDataManager =
                new AccessCardsDataManager(this, new AccessCardsCallBack() {
                    @Override
                    public void onCardsLoaded(List<CardViewBean> beans) {
                        if (null == beans) {
                            LogC.info(LOG_TAG, "preloadAccessDataBeforeJumpDetail beans is null", false);
                            return;
                        }
                        LogC.debug(LOG_TAG, " call beans.size = " + beans.size());
                        for (CardViewBean cardViewBean: beans) {
                            Object orgData = cardViewBean.getOrgData();
                            if (!(orgData instanceof IPassData)) {
                                continue;
                            }
                            IPassData data = (IPassData) orgData;
                            // The first bean in list order that is a campus pass or the inner
                            // recharge-card type wins and ends the loop; if none qualifies, no
                            // navigation happens and the activity stays open.
                            if (PassIssueControl
                                    .isCampusPass(data.getPassType()) && beans.size() > 0) {
                                toAccessCardDetail(data, cardViewBean.getCardType());
                                break;
                            }
                            if ("hwpass.rechargecard.inner.potevio".equals(data.getPassType())) {
                                openOneCardDetail(data);
                                break;
                            }
                        }
                    }
                });
        accessCardsDataManager.loadAllCards();
    }

    /**
     * Binds the passes in the jwt directly, without a preview. On saveFlag 1 it reports the bind
     * and downloads the passes in the returned list through handleCardsDownload. Any other
     * saveFlag, or an error, cancels the progress dialog and leaves the activity open; errors also
     * show the mapped toast.
     */
    public final void bindJwtCards(final PassDataInfo passInfo, final String jwe,
            final List<PassDataInfo> passInfoByJwtList) {
        PassOperateManager passOperateManager = PassOperateManager.getInstance(mContext);
        passOperateManager.addPass(ACTION_TO_BIND, jwe,
                new AddPassCallBack<PassDataInfo>() {
                    @Override
                    public void onSuccess(List<PassDataInfo> list, int saveFlag) {
                        LogC.info(LOG_TAG,
                                "addPassByJwt bind card success, saveFlag=" + saveFlag, false);
                        BaseHianalyticsUtil.reportEvent("WalletKitApp_011002", "Cards bind success .");
                        if (saveFlag == 1) {
                            LogC.info(LOG_TAG, "[bind] cards has saved", false);
                            Context context = BaseCommonContext.getInstance().getContext();
                            // passInfo must have fields here, since its srcClassId is read for the
                            // report.
                            ReportUtil.event("wallet_add_success_without_preview").setBiType()
                                    .addCommonInfo(context).addParam("srcPassType", passInfo.getFields().getSrcClassId())
                                    .addParam("bindResult", "success").report();
                            handleCardsDownload(list);
                        } else {
                            cancelProgress();
                            LogC.warn(LOG_TAG, "[bind] cards has not saved", false);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorInfo) {
                        BaseHianalyticsUtil.reportEvent("WalletKitApp_011002001",
                                "Cards bind fail, errorCode:" + errorCode);
                        cancelProgress();
                        LogC.warn(LOG_TAG,
                                "addPassByJwt bind card fail,errorCode=" + errorCode
                                        + ",returnDesc:" + errorInfo, false);
                        showAddCardErrorToast(errorCode);
                    }
                });
    }

    /**
     * Exchanges the encrypted token for a jws and continues exactly like a jwt launch through
     * requestToShowCard. On error only the mapped toast is shown and the activity stays.
     */
    public final void requestToJwe(String jwe) {
        LogC.info(LOG_TAG, "requestToJwe begin.", false);
        PassOperateManager passOperateManager = PassOperateManager.getInstance(this);
        passOperateManager.getPassJwtData(jwe, new GetPassJwtDataCallBack() {
            @Override
            public void success(String jws) {
                requestToShowCard(jws);
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                LogC.info(LOG_TAG,
                        "requestToJwe fail. errorCode =" + errorCode + "returnDesc" + errorInfo,
                        false);
                showAddCardErrorToast(errorCode);
            }
        });
    }

    /**
     * request the preview of the pass described by the jws.
     *
     * @param jws jws
     */
    public final void requestToShowCard(String jws) {
        // 调用卡包的接口
        PassOperateManager passOperateManager = PassOperateManager.getInstance(this);

        // Preview mode returns the parsed passes and a saveFlag telling whether they are already
        // stored; only the first pass of the list decides the route.
        passOperateManager
                .addPass(ACTION_PREVIEW, jws, new AddPassCallBack<PassDataInfo>() {
                    @Override
                    public void onSuccess(List<PassDataInfo> list, int saveFlag) {
                        // An empty result returns quietly and the activity remains on its loading
                        // view.
                        if (null == list || list.isEmpty()) {
                            LogC.info(LOG_TAG, "Pass list is empty.", false);
                            return;
                        }
                        PassDataInfo passDataInfo = list.get(0);
                        if (null == passDataInfo) {
                            LogC.info(LOG_TAG, "passDataInfo is empty.", false);
                            return;
                        }
                        // Runs before the saveFlag branches, so the web views tied to the source
                        // class are told to finish whichever route follows.
                        handleSrcClassRedirect(passDataInfo);
                        // getFields() must be non-null here, since srcClassId is read without a
                        // check.
                        String srcPassType = passDataInfo.getFields().getSrcClassId();
                        // Already saved or added passes skip the preview and go straight to the
                        // download-and-open path.
                        if (saveFlag == PREVIEW_FLAG_CARD_SAVED
                                || saveFlag == PREVIEW_FLAG_CARD_ADDED) {
                            LogC.info(LOG_TAG,
                                    "requestToShowCard PREVIEW_FLAG_CARD_SAVED " + saveFlag
                                            + ", download begin", false);
                            handleCardsDownloadAll(list);
                        } else if (saveFlag == PREVIEW_FLAG_CARD_NOT_SAVED) {
                            LogC.info(LOG_TAG,
                                    "requestToShowCard PREVIEW_FLAG_CARD_NOT_SAVED " + saveFlag + ", preview = " + previewFlag, false);
                            //判断是否需要预览，不需要预览时直接入库
                            if (StringUtil.isEmpty(previewFlag, true)
                                    || !CARD_NOT_PREVIEW.equals(previewFlag)) {
                                // Here previewFlag is absent, empty or anything but "0", so the
                                // pass is previewed; for example preview="1" lands here while
                                // preview="0" goes to the direct bind below.
                                PassDataField fields = passDataInfo.getFields();
                                // A pass with giveFlag "1" and cardType "0" is received as a gift
                                // instead of previewed; the gift flow needs the extended service,
                                // so when it is off only the enable dialog is shown and the flow
                                // stops.
                                if (fields != null
                                        && "1".equals(WhiteCardUtils.getFieldValue(fields, "giveFlag"))
                                        && "0".equals(WhiteCardUtils.getFieldValue(fields, "cardType"))){

                                    if (!ExtendServiceUtil.getInstance(OverseaPassAdapterActivity.this).isExtendServiceOpen()) {
                                        runOnUiThread(this::enableGiftCardService);
                                        return;
                                    }
                                    // addGiftCard makes its server calls synchronously on the
                                    // thread running this callback.
                                    addGiftCard(passDataInfo);
                                    LogC.info(LOG_TAG, "requestToShowCard adding gift card", false);
                                } else {
                                    LogC.info(LOG_TAG, "requestToShowCard jump to preview", false);
                                    jumpToCardPreview(jws, passDataInfo, srcPassType, true);
                                }
                            } else {
                                // Removing any pending loading message drops the one scheduled
                                // 1000 ms after onCreate, and the fresh message shows the root
                                // layout right away, together with the progress dialog, while the
                                // bind runs.
                                uiHandler.removeMessages(MESSAGE_SHOW_LOADING);
                                uiHandler.sendEmptyMessage(MESSAGE_SHOW_LOADING);
                                runOnUiThread(this::showLoadingProgress);

                                //上报
                                notPreviewReportBI(srcPassType);

                                //入库
                                bindJwtCards(passDataInfo, jws, list);
                            }
                        } else {
                            LogC.info(LOG_TAG, "requestToShowCard flag invalid.", false);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorInfo) {
                        BaseHianalyticsUtil.reportEvent("WalletKitApp_011001001",
                                "Cards preview fail, errorCode:" + errorCode);
                        LogC.warn(LOG_TAG,
                                "requestToShowCard addPassByJwt get card fail, errorCode="
                                        + errorCode, false);
                        // Error 1006 shows the stop-service dialog and keeps the activity open;
                        // every other code shows its toast and goes home after 2000 ms.
                        if (errorCode == 1006) {
                            UIUtil.runOnUiThread(this::showStopServiceDialog);
                        } else {
                            showAddCardErrorToast(errorCode);
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Only a toast created by showErrorAndJumpHome is stored in
                                    // toast, so the ToastManager toast shown above is not
                                    // cancelled here.
                                    if (null != toast) {
                                        toast.cancel();
                                    }
                                    jumpToHome();
                                }
                            }, 2000);
                        }
                    }

                    private void showStopServiceDialog() {
                        new StopServiceDialog().show(OverseaPassAdapterActivity.this);
                    }

                    private void showLoadingProgress() {
                        showProgress(
                                getResources().getString(R.string.wallet_main_loading));
                    }

                    private void enableGiftCardService() {
                        BasicServiceEnableControlUtil.getInstance()
                                .showOpenDialog(OverseaPassAdapterActivity.this,
                                        "basic_service_gift_card");
                    }
                });
    }

    /**
     * Opens a campus access card that preloadAccessDataBeforeJumpDetail found. The card's TA
     * record decides the screen: status 2 opens the white-card detail screen with the pass, its
     * type, id and the given card type; a missing record or any other status opens the add-manager
     * screen. Either way the activity finishes, unless passData is null, in which case it only
     * logs.
     */
    public void toAccessCardDetail(IPassData passData, int cardType) {
        LogC.warn(LOG_TAG, "toAccessCardDetail begin", false);
        if (null == passData) {
            LogC.warn(LOG_TAG, "accessCardDetail,the clicked card info is illegal.", false);
            return;
        }
        BaseCardInfo baseCardInfo =
                WalletTAProxy.getTaInfo(mContext, passData.getPassType(), passData.getPassId());
        if (baseCardInfo != null && baseCardInfo.getCardStatus() == 2) {
            Intent intent = new Intent();
            intent.setClassName(mContext,
                    "com.huawei.wallet.accesscard.ui.WhiteCardInfoDetailActivity");
            intent.setAction("com.huawei.wallet.accesscard.action.CARD_DETAIL");
            intent.putExtra("uniCardInfo", passData);
            intent.putExtra("oneCardTitle", R.string.ps_movie_detail);
            intent.putExtra("cardType", cardType);
            intent.putExtra("passTypeId", passData.getPassType());
            intent.putExtra("passId", passData.getPassId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(this, intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClassName(mContext,
                    "com.huawei.wallet.usercenter.walletcard.accesscard.OneCardAddManagerActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(this, intent);
            finish();
        }
    }

    /**
     * Final step of the gift flow. It looks up the trusteeship records for a fixed primary card id
     * and vendor type; if any record has status "0", adding is skipped, otherwise the server
     * trusteeship pass is added. Both ways lead to startRebateReceive. A null list or any
     * exception from the lookup shows the generic error and goes home.
     */
    public void startToAddPass(PassDataInfo passInfo) {
        String primcardId = "hwpass.huawei.smkt.pass.walmart";
        String vendorPassType = "sp-card";
        try {
            TrusteeshipOperator operator = new TrusteeshipOperator(mContext);
            List<PassTrusteeshipInfo> datas =
                    operator.queryTrusteeshipList(primcardId, vendorPassType);
            if (datas == null) {
                LogC.info(LOG_TAG, "startToAddPass datas == null", false);
                showErrorAndJumpHome(R.string.ps_addcard_error);
                return;
            }
            LogC.info(LOG_TAG, "startToAddPass datas size : " + datas.size(), false);
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i) != null && "0".equals(datas.get(i).getStatus())) {
                    LogC.warn(LOG_TAG, "startToAddPass failure:: card has got of in server", false);
                    PassRebateReportManager.reportHianalytics("WalletPassShare_Operation",
                            "startToAddPass failure:: card has got of in server");
                    startRebateReceive(passInfo);
                    return;
                }
            }

        } catch (RuntimeException e) {
            LogC.info(LOG_TAG, "startToAddPass RuntimeException", false);
            showErrorAndJumpHome(R.string.ps_addcard_error);
            return;
        } catch (Exception e) {
            LogC.info(LOG_TAG, "startToAddPass Exception", false);
            showErrorAndJumpHome(R.string.ps_addcard_error);
            return;
        }
        PassServerTrusteeshipOperator passTtrsuteeshipOperator =
                new PassServerTrusteeshipOperator(this);
        // The result is only logged and reported; the receive screen opens whatever it is.
        boolean isSuccess = passTtrsuteeshipOperator
                .addServerTrusteeshipPass(primcardId, "");

        LogC.warn(LOG_TAG,
                "startToAddPass isSuccess:: " + isSuccess, false);
        PassRebateReportManager.reportHianalytics("WalletPassShare_Operation",
                "startToAddPass isSuccess:: " + isSuccess);
        startRebateReceive(passInfo);
    }

    /**
     * Receives a gifted pass: it gets the user's open id for the pass type, binds the card on the
     * pass's web service, checks the bind status and shield-card support, calls
     * deleteWhiteCardLegacy on the received pass, hands the updated passes to getInvoiceInfo and
     * then continues with startToAddPass. Each failed check shows an error toast and goes home
     * after 2000 ms. All calls run on the caller's thread, and any RuntimeException, including a
     * dereference of a null response, ends in the generic add error.
     */
    public void addGiftCard(PassDataInfo passInfo) {
        try {
            PassDataField fields = passInfo.getFields();
            String passTypeIdentifier = WhiteCardUtils.getFieldValue(fields, "nJwtPassTypeIdentifier");
            String serialNumber = WhiteCardUtils.getFieldValue(fields, "cardNo");
            String authorizationToken = WhiteCardUtils.getFieldValue(fields, "authorizationToken");
            PassTaskServer passTaskServer = new PassTaskServer(mContext);

            GetPosInfoRequest posinfoRequest = new GetPosInfoRequest();
            posinfoRequest.setModule(passTypeIdentifier);

            GetPosInfoResponse posinfoResponse = passTaskServer.getPosInfo(posinfoRequest);
            String openUserId = "";
            // The open id is taken only when the pos-info call returned code 0; otherwise it stays
            // empty and the flow stops below.
            if (posinfoResponse.returnCode == 0) {
                openUserId = posinfoResponse.getOpenId();
            }
            if (TextUtils.isEmpty(openUserId)) {
                LogC.info(LOG_TAG, "bindRebatePassCard response.getOpenId():null", false);
                PassRebateReportManager.reportHianalytics("WalletPassShare_Operation",
                        "bindRebatePassCard response.getOpenId():null");
                showErrorAndJumpHome(R.string.ps_addcard_error);
                return;
            }
            BindRebatePassCardRequest bindRebatePassCardRequest = new BindRebatePassCardRequest();
            bindRebatePassCardRequest.setPassTypeIdentifier(passTypeIdentifier);
            bindRebatePassCardRequest.setSerialNumber(serialNumber);
            bindRebatePassCardRequest.setOpenUserId(openUserId);
            // The bind request carries the pass type and card number from the pass fields, the
            // open id and the push token from AddPassManager, and is sent to the pass's web
            // service URL with its authorization token.
            bindRebatePassCardRequest.setPushToken(AddPassManager.getInstance().getPushToken());
            String getServerURL = WhiteCardUtils.getFieldValue(fields, "webServiceURL");
            ConnPassServer connServer = new ConnPassServer(mContext);

            BindRebatePassCardResponse bindRebatePassCardResponse
                    = connServer.bindPassCardPassData(getServerURL,
                    authorizationToken, bindRebatePassCardRequest);
            // A null bind response shows the add error and goes home.
            if (bindRebatePassCardResponse != null) {
                if (bindRebatePassCardResponse.getReturnCode() == 0) {
                    IPassManager iPassManager = new IPassManagerImpl();
                    String updatePass = bindRebatePassCardResponse.getUpdatedPass();
                    String updatePass2 = bindRebatePassCardResponse.getChildUpdatePass();
                    String updatePass3 = bindRebatePassCardResponse.getBingStatus();
                    LogC.info(LOG_TAG, "iPassManager.addPass bindStatus:" + updatePass3, false);
                    PassRebateReportManager.reportHianalytics("WalletPassShare_Operation",
                            "iPassManager.addPass bindStatus:" + updatePass3);
                    // Bind status "1" and "2" each stop the flow with their own message before the
                    // shield-card check; any other status goes on.
                    if ("1".equals(updatePass3)) {
                        showErrorAndJumpHome(R.string.ps_member_gift_card_for_rebate_have_receive);
                        return;
                    }
                    if ("2".equals(updatePass3)) {
                        showErrorAndJumpHome(R.string.ps_member_gift_card_for_rebate_same_user);
                        return;
                    }
                    if (!ShieldCardManager
                            .getInstance(PayCommonContext.getInstance().getContext())
                            .isShieldCardEnabled()) {
                        showErrorAndJumpHome(R.string.ps_membership_not_support_function);
                        return;
                    }
                    // Checked after the shield-card check, so a disabled shield card reports
                    // not-supported even when the updated pass is missing.
                    if (updatePass == null) {
                        LogC.info(LOG_TAG, "iPassManager.addPass updatePass:null", false);
                        PassRebateReportManager.reportHianalytics("WalletPassShare_Operation",
                                "iPassManager.addPass updatePass:null");
                        showErrorAndJumpHome(R.string.ps_addcard_error);
                        return;
                    }
                    // A non-zero delete result is only logged and the flow continues; a
                    // RuntimeException from the delete stops it with the generic error.
                    try {
                        int ret = iPassManager.deleteWhiteCardLegacy(passInfo.getPassTypeIdentifier(),
                                passInfo.getOrganizationPassId(),
                                new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"));
                        if (ret != 0) {
                            LogC.info(LOG_TAG, "iPassManager.deletePass click save ,deleteResult is fail", false);
                        }
                    } catch (RuntimeException e) {
                        LogC.info(LOG_TAG, "iPassManager.deletePass RuntimeException", false);
                        showErrorAndJumpHome(R.string.ps_addcard_error);
                        PassRebateReportManager.reportHianalytics("WalletPassShare_Operation",
                                "iPassManager.deletePass RuntimeException");
                        return;
                    }
                    // Both the main and the child updated pass are handed to getInvoiceInfo, but
                    // only the main result's return code decides whether the flow continues.
                    InvoiceResponseInfo invoiceResponseInfo1 = iPassManager.getInvoiceInfo("", updatePass);
                    iPassManager.getInvoiceInfo("", updatePass2);
                    if (invoiceResponseInfo1.getInvoiceReturnCode() != 0) {
                        LogC.info(LOG_TAG, "iPassManager.addPass getPassReturnCode:"
                                + invoiceResponseInfo1.getInvoiceReturnCode(), false);
                        PassRebateReportManager.reportHianalytics("WalletPassShare_Operation",
                                "iPassManager.addPass getPassReturnCode:"
                                        + invoiceResponseInfo1.getInvoiceReturnCode());
                        showErrorAndJumpHome(R.string.ps_addcard_error);
                        return;
                    }

                    startToAddPass(passInfo);

                } else {
                    showErrorAndJumpHome(R.string.ps_addcard_error);
                    LogC.info(LOG_TAG, "bindRebatePassCardResponse.getReturnCode:"
                            + bindRebatePassCardResponse.getReturnCode(), false);
                    //失败上报
                    PassRebateReportManager.reportHianalytics("WalletPassShare_Operation",
                            "bindRebatePassCardResponse.getReturnCode:"
                                    + bindRebatePassCardResponse.getReturnCode());
                }
            } else {
                showErrorAndJumpHome(R.string.ps_addcard_error);
            }
        } catch (RuntimeException e) {
            LogC.info(LOG_TAG, "bindRebatePassCard RuntimeException", false);
            showErrorAndJumpHome(R.string.ps_addcard_error);
        }


    }

    /**
     * Downloads passes from the server's full card list that are missing locally, limited to types
     * CarKeyUtil.isIcceCarKeyType accepts and skipping entries with no type or number. A pass
     * counts as present when the main table has a row with its type and serial number, and the
     * download result is only logged. Every return is true, so onCreate goes on to handleData; the
     * server call runs synchronously on the thread of the loadPassDataByDir callback.
     */
    public final boolean downloadIccePasses() {
        PassAllHmsCardsResponse passAllHmsCardsResponse;
        PassTaskServer passTaskServer = new PassTaskServer(mContext);
        passAllHmsCardsResponse = passTaskServer.queryAllHmsCards();
        if (passAllHmsCardsResponse == null || passAllHmsCardsResponse.returnCode != 0) {
            LogC.debug(LOG_TAG, "[downICCEPass][queryAllHmsCards fail]");
            return true;
        }
        LogC.debug(LOG_TAG, "[downICCEPass]returnCode = " + passAllHmsCardsResponse.returnCode
                + ", count = " + passAllHmsCardsResponse.getCount());
        if (passAllHmsCardsResponse.getData() == null) {
            LogC.debug(LOG_TAG, "[downICCEPass][queryAllHmsCards getData() == null]");
            return true;
        }
        List<PassCardInfo> passCardInfos = passAllHmsCardsResponse.getData();
        LogC.debug(LOG_TAG, "[downICCEPass] passCardInfos size = " + passCardInfos.size());
        for (int i = 0; i < passCardInfos.size(); i++) {
            PassCardInfo passCardInfo = passCardInfos.get(i);
            if (null == passCardInfo || TextUtils.isEmpty(passCardInfo.getPassType()) || TextUtils
                    .isEmpty(passCardInfo.getPassNumber())) {
                continue;
            }
            if (CarKeyUtil.isIcceCarKeyType(passCardInfo.getPassType())) {
                LogC.debug(LOG_TAG,
                        "[downICCEPass][PassType]" + passCardInfo.getPassType() + ",[PassNumber]"
                                + PassUtil.getSerialNumberTail(passCardInfo.getPassNumber()));
                if (com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager
                        .getInstance(mContext)
                        .queryPassMainTableByPassTypeAndSerialNumber(passCardInfo.getPassType(),
                                passCardInfo.getPassNumber()) == null) {
                    LogC.debug(LOG_TAG, "[downICCEPass] passDBInfos = null");
                    boolean isDownLoad = new DownLoadPassManager(mContext)
                            .downloadPass("", "", passCardInfo.getPassDownLoadURL(),
                                    passCardInfo.getPassType(), passCardInfo.getPassNumber(),
                                    passCardInfo.getPassToken());
                    LogC.debug(LOG_TAG,
                            "[downICCEPass] is downLoad,passType is " + passCardInfo.getPassType()
                                    + ";passNum is " + PassUtil
                                    .getSerialNumberTail(passCardInfo.getPassNumber())
                                    + ";download result is " + isDownLoad);
                }
            }
        }
        return true;
    }

    /**
     * 通过issuerId和instanceId获取证件信息
     *
     * @param instanceId 证件在发卡平台系统中唯一标识
     * @param issuerId   证件类型标识
     */
    public final void queryMembershipInfo(Context context, final String issuerId,
            final String instanceId) {
        ThreadPoolFactory.executeByType(10010,
                LOG_TAG, "getMembershipInfo", new Runnable() {
            @Override
            public void run() {
                // Empty ids end the flow with the downloading toast and a home jump, like the
                // failures below.
                if (TextUtils.isEmpty(issuerId) || TextUtils.isEmpty(instanceId)) {
                    LogC.warn(LOG_TAG, "jumpMemberShipIntent OverSeaLoyaltyCardDetailActivity for empty info", false);
                    showDownloadingAndExit();
                    return;
                }
                // The issuer id goes in as the card code and the instance id as the card source.
                QueryHmsCardRequest request = new QueryHmsCardRequest();
                request.setCardCode(issuerId);
                request.setCardSource(instanceId);
                try {
                    // 发起网络请求
                    String quertyHmsCardUrl = AddressNameMgr.getInstance()
                            .getAddressWithAccount(
                                    "query.hms.card",
                                    "WalletTrusteeship",
                                    null, mContext);
                    // The service address is looked up by name through AddressNameMgr with account
                    // context, and the query runs synchronously on this pool thread.
                    QueryHmsCardTask query = new QueryHmsCardTask(context, quertyHmsCardUrl);
                    QueryHmsCardResponse response = query.processTask(request);

                    // A null response, a non-zero return code and any exception all end the same
                    // way, with the downloading toast and a home jump after 300 ms; only the
                    // non-zero code is also reported.
                    if (response != null) {
                        if (response.getReturnCode() == 0) {
                            String passTypeIdentifier = response.getPassTypeIdentifier();
                            String organizationPassId = response.getOrganizationPassId();

                            BaseHianalyticsUtil.reportEvent("WalletKitApp_012001",
                                    "pass queryhmscard return, returnDesc: " + response
                                            .getReturnDesc() + " , passType:" + passTypeIdentifier
                                            + ", passId: " + PassUtil.maskPassId(organizationPassId));
                            // Both ids in the response must be present before its pass data is
                            // opened; jumpMemberShip then checks the ids of that pass data again.
                            if (!TextUtils.isEmpty(passTypeIdentifier) && !TextUtils
                                    .isEmpty(organizationPassId)) {
                                jumpMemberShip(response.getPassDataInfo());
                            } else {
                                LogC.warn(LOG_TAG,
                                        "jumpMemberShipIntent QueryHmsCardResponse for empty info",
                                        false);
                                showDownloadingAndExit();
                            }
                        } else {
                            LogC.warn(LOG_TAG,
                                    "QueryHmsCardResponse pass queryhmscard return fail",
                                    false);
                            showDownloadingAndExit();
                            BaseHianalyticsUtil.reportEvent("WalletKitApp_012001001",
                                    "pass queryhmscard return fail, returnCode: " + response
                                            .getReturnCode());
                        }
                    } else {
                        showDownloadingAndExit();
                    }
                } catch (RuntimeException e) {
                    LogC.warn(LOG_TAG, "getMembershipInfo RuntimeException ", false);
                    showDownloadingAndExit();
                } catch (Exception e) {
                    LogC.warn(LOG_TAG, "getMembershipInfo Exception ", false);
                    showDownloadingAndExit();
                }
            }
        });
    }

    /**
     * Opens a membership pass found by queryMembershipInfo. With a local record it goes to
     * jumpToCardDetail; otherwise the single pass goes through handleCardsDownloadAll, whose
     * first-pass callbacks open the detail or exit. It is called on the pool thread, so the
     * navigation it triggers starts from there.
     */
    public final void jumpMemberShip(PassDataInfo passData) {
        String passType = passData.getPassTypeIdentifier();
        String passId = passData.getOrganizationPassId();
        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(passId)) {
            LogC.warn(LOG_TAG, "passType is null", false);
            showDownloadingAndExit();
        }else {
            IPassManagerImpl passManager = new IPassManagerImpl();
            // hasPassRecord takes the pass id before the type.
            if (passManager.hasPassRecord(passId, passType)) {
                LogC.info(LOG_TAG, "jumpMemberShipIntent CardDetailActivity for passType and passId", false);
                jumpToCardDetail(passData);
                //打开详情页
                BaseHianalyticsUtil.reportEvent("WalletKitApp_012003", "pass view jump detail, passType: " + passType + " , passId: " + PassUtil.maskPassId(passId));
            } else {
                List<PassDataInfo> passDataInfoList = new ArrayList<>();
                passDataInfoList.add(passData);
                handleCardsDownloadAll(passDataInfoList);
                //下载
                BaseHianalyticsUtil.reportEvent("WalletKitApp_012002", "pass view download, passType: " + passType + " , passId: " + PassUtil.maskPassId(passId));
            }
        }
    }

    /**
     * Picks the type used in reports: the source class id when the pass has one, else its pass
     * type. For example a pass with srcClassId "abc" reports "abc", while one with no fields or an
     * empty srcClassId reports its pass type identifier.
     */
    public final String getReportPassType(PassDataInfo passData) {
        String srcClassId = "";
        if (passData.getFields() != null) {
            srcClassId = passData.getFields().getSrcClassId();
        }
        LogC.debug(LOG_TAG, "getReportPassTypeIdentifier: is come on");
        if (!TextUtils.isEmpty(srcClassId)) {
            LogC.info(LOG_TAG, "getReportPassTypeIdentifier return src", false);
            return srcClassId;
        } else {
            return passData.getPassTypeIdentifier();
        }
    }

    /**
     * Starts the download of bound passes after a direct bind. A null or empty list only cancels
     * the progress dialog; otherwise downloadCardsInBackground runs on a pool thread.
     */
    public final void handleCardsDownload(final List<PassDataInfo> passInfoByJwtList) {
        LogC.info(LOG_TAG, "handleCardsDownload begin!", false);
        if (null == passInfoByJwtList || passInfoByJwtList.isEmpty()) {
            cancelProgress();
            LogC.warn(LOG_TAG, "passInfoByJwtList is empty.", false);
            return;
        }

        ThreadPoolFactory.executeByType(10010,
                LOG_TAG, "handleAddCardsDownload", () -> downloadCardsInBackground(passInfoByJwtList));
    }

    /**
     * Handles a launch naming a pass type and instance id. Only the park card type is acted on:
     * its id becomes cardPassId and the access cards are loaded so onCardsLoaded can open it. Any
     * other type with a local record leaves the activity open without navigating.
     */
    public final void handlePassTypeIntent(String passTypeIdentifier, String organizationPassId) {
        IPassManagerImpl passManager = new IPassManagerImpl();
        boolean hasPassRecord = passManager.hasPassRecord(organizationPassId, passTypeIdentifier);
        // Without a local record the screen closes and nothing is preloaded.
        if (!hasPassRecord) {
            finish();
            return;
        }

        if ("hwpass.type.parkcard.hmspublic".equals(passTypeIdentifier)) {
            LogC.info(LOG_TAG, "jumpToCardDetailActivity passtype = " + passTypeIdentifier, false);
            cardPassId = organizationPassId;
            preloadAccessData();
        }
    }

    /**
     * Opens the gift-receive success screen. The detail bean is filled from the pass fields, with
     * cardNo serving both as card number and serial number, and the receive event is reported for
     * the type in nJwtPassTypeIdentifier. The activity then finishes.
     */
    public void startRebateReceive(PassDataInfo passInfo) {
        PassDataField fields = passInfo.getFields();
        String getServerURL = WhiteCardUtils.getFieldValue(fields, "webServiceURL");
        String serialNumber = WhiteCardUtils.getFieldValue(fields, "cardNo");
        String authorizationToken = WhiteCardUtils.getFieldValue(fields, "authorizationToken");
        String passTypeIdentifier = WhiteCardUtils.getFieldValue(fields, "nJwtPassTypeIdentifier");

        PassRebateReportManager.reportPassRebate(mContext, "", passTypeIdentifier, "WalletPassShare_receive");

        SafeIntent safeIntent = new SafeIntent(new Intent());
        RebatePassDetailBean rebatePassDetailBean = new RebatePassDetailBean();
        rebatePassDetailBean.setTitle(WhiteCardUtils.getFieldValue(fields, "title"));
        rebatePassDetailBean.setName(WhiteCardUtils.getFieldValue(fields, "name"));
        rebatePassDetailBean.setHeadImg(WhiteCardUtils.getFieldValue(fields, "headImg"));
        rebatePassDetailBean.setAttachPassId(WhiteCardUtils.getFieldValue(fields, "attachPassID"));
        rebatePassDetailBean.setEventContent(WhiteCardUtils.getFieldValue(fields, "eventContent"));
        rebatePassDetailBean.setCardNo(WhiteCardUtils.getFieldValue(fields, "cardNo"));

        rebatePassDetailBean.setWebServiceUrl(getServerURL);
        rebatePassDetailBean.setPassTypeIdentifier(passTypeIdentifier);
        rebatePassDetailBean.setSerialNumber(serialNumber);
        rebatePassDetailBean.setAuthorizationToken(authorizationToken);
        safeIntent.setClass(this, AddGiftPassSuccessActivity.class);
        safeIntent.putExtra("rebatePassDetailBean", rebatePassDetailBean);
        SafeStartActivityUtil.startActivityWithContext(mContext, safeIntent);
        finish();

    }

    /**
     * Entry point. The window feature is requested before super.onCreate and setContentView
     * because a feature must be set before content is added. previewFlag is read here so it is
     * known before handleData runs. Routing starts only after permissions are granted: expired
     * state is refreshed on a pool thread, stored passes are loaded, and their onFinish runs
     * downloadIccePasses and then handleData. If permissions are refused the activity just
     * finishes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oversea_pass_adapter);

        rootLayout = findViewById(R.id.root_layout);
        Intent intent = new SafeIntent(getIntent());

        previewFlag = IntentUtils.F(intent, "preview");
        hideHead();

        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                //更新本地卡片状态
                LogC.info(LOG_TAG, "onRequestPermissionsSucess", false);
                ThreadPoolFactory.executeByType(
                        10010, LOG_TAG, "updateExpiredState",
                        () -> updateExpiredState());
                final PassDataQueryManager passDataQueryManager = new PassDataQueryManager(mContext);
                passDataQueryManager.loadPassDataByDir(new PassDataLoadCallback() {
                    @Override
                    public void onFinish() {
                        LogC.info(LOG_TAG, "onRequestPermissionsSucess  onFinish", false);
                        if (downloadIccePasses()) {
                            handleData();
                        }
                    }
                });
                PassFactoryManager passFactoryManager = new PassFactoryManager();
                // Runs right after loadPassDataByDir is called, not from its onFinish.
                passFactoryManager.backUpAccount(mContext, true);

            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.info(LOG_TAG, "onRequestPermissionsFail", false);
                finish();
            }

            private void updateExpiredState() {
                new IPassManagerImpl().updateExpiredState();
            }
        }, null);

        // The loading view appears only if the activity is still around after 1000 ms; onDestroy
        // removes the message, and requestToShowCard replaces it to show the layout at once.
        uiHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_LOADING, 1000L);
    }

    /**
     * Clears uiHandler so delayed exit runnables and the loading message cannot touch a destroyed
     * activity, then unsubscribes every download query kept by handleCardsDownloadAll and empties
     * the list.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
        for (IPassDataCallback downloadCallback : downloadCallbacks) {
            if (null != downloadCallback) {
                PassQueryManager.getInstance().unsubscribePassData(downloadCallback);
            }
        }
        downloadCallbacks.clear();
    }

    /**
     * Cancels the toast from showErrorAndJumpHome once the screen is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (null != toast) {
            toast.cancel();
        }
    }

    /**
     * Opens the inner recharge-card pass detail through the pass-card manager by pass id; unlike
     * toAccessCardDetail it does not finish this activity.
     */
    public void openOneCardDetail(IPassData passData) {
        LogC.warn(LOG_TAG, "toAccessCardDetail begin", false);
        if (null == passData) {
            LogC.warn(LOG_TAG, "accessCardDetail,the clicked card info is illegal.", false);
            return;
        }
        Router.getPassCardManager(this).openPassCardDetail(
                this, passData.getPassId());
    }

    /**
     * Opens the one-card pass screen for a park card within this app's package, clearing
     * activities above an existing instance. The card bean wraps the pass with ONE_CARD_TYPE; with
     * null data the intent carries no card bean. The activity finishes afterwards.
     */
    public final void jumpToOneCardPass(IPassData passData) {
        Intent intent = new Intent();
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.setClassName(this, "com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity");
        ActivityUtil.setIntentPackage(safeIntent, this.getPackageName());
        safeIntent.putExtra(KEY_FLAG, 0);
        safeIntent.putExtra(KEY_DISPLAYINFO, "cardList");
        safeIntent.putExtra(KEY_IS_ONLINE_OPENING, true);

        CardBeanCon cardBean = new CardBean(-1);

        if (null != passData) {
            cardBean.setOrgData(passData);
            cardBean.setCardType(ONE_CARD_TYPE);
            safeIntent.putExtra(KEY_CARD_BEAN, cardBean);
        }

        safeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivity(this, safeIntent);
        finish();
    }

    /**
     * Opens the right detail screen for a stored pass. Park card and standard car key passes load
     * the access cards and open through onCardsLoaded, except a park card with no TA card under
     * its pass id, which goes to the preview without a jwt and without adding. Campus packages and
     * the inner recharge-card type use preloadAccessDataBeforeJumpDetail. Every other type opens
     * the detail activity from ThirdInvokeUtil with the type and id. A null type or id returns
     * without navigating or reporting.
     */
    public final void jumpToCardDetail(PassDataInfo passInfo) {
        LogC.info(LOG_TAG, "jumpToCardDetailActivity begin", false);
        String passType = passInfo.getPassTypeIdentifier();
        String passId = passInfo.getOrganizationPassId();
        if (passType == null || passId == null) {
            LogC.warn(LOG_TAG, "PassType or PassId is null", false);
            return;
        }

        Class<?> detailActivityClass = null;
        if ("hwpass.type.parkcard.hmspublic".equals(passType)
                || "hwpass.stdcarkey.std".equals(passType)) {
            LogC.info(LOG_TAG, "jumpToCardDetailActivity passtype = " + passType, false);
            cardPassId = passId;
            TACardInfo cardInfo = WalletTaManager.getOrInitInstance(mContext).getCardByName(passId);
            if ("hwpass.type.parkcard.hmspublic".equals(passType) && cardInfo == null) {
                jumpToCardPreview(null, passInfo, "", false);
                return;
            }
            preloadAccessData();
        } else if (CampusPassTypeUtil.isCampusPackage(passType)
                || "hwpass.rechargecard.inner.potevio".equals(passType)) {
            preloadAccessDataBeforeJumpDetail();
        } else {
            // A type without a registered detail activity returns before the detail event is
            // reported, leaving the activity open.
            detailActivityClass = ThirdInvokeUtil.getDetailActivity(passType);
            if (detailActivityClass == null) {
                LogC.warn(LOG_TAG, "No target detail activity found, passType=" + passType, false);
                return;
            }
            Intent intent = new Intent(this, detailActivityClass);
            SafeIntent safeIntent = new SafeIntent(intent);
            safeIntent.putExtra("PassType", passType);
            safeIntent.putExtra("PassId", passId);
            // 标识页面来源
            safeIntent.putExtra("source", "from_add_page");
            putCardGroupExtra(safeIntent, detailActivityClass, passInfo);
            safeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            SafeStartActivityUtil.startActivity(this, safeIntent);
            finish();
        }

        // Reached by the two preload branches right after starting their card load, and after
        // starting an explicit detail activity.
        BaseHianalyticsUtil
                .reportEvent("WalletKitApp_011006", "PassType:" + passType
                        + " ,PassId:" + PassUtil.maskPassId(passId));

    }

    /**
     * Opens the add preview for a pass. Ticket, boarding and loyalty passes first need the
     * extended service, and campus packages need keys enabled; a missing service shows its enable
     * dialog and stops. Campus packages for which isDeviceUnsupported returns true go through the
     * standard-card manager with the source type; every other case starts the add activity from
     * ThirdInvokeUtil. Both routes pass the jwt (null when called from jumpToCardDetail), the add
     * flag, the pass as JSON and insideAppFlag, then finish.
     */
    public final void jumpToCardPreview(String jwe, PassDataInfo passInfo, String srcPassType,
            boolean needAddPass) {
        String passType = passInfo.getPassTypeIdentifier();
        LogC.info(LOG_TAG, "jumpToCardPreviewActivity_passType = " + passType + " srcPassType = " + srcPassType, false);

        // ticket, boarding and loyalty passes need the extended service
        if (!ExtendServiceUtil.getInstance(this).isExtendServiceOpen()) {
            if ("hwpass.type.ticket.hmspublic".equals(passType) || "hwpass.type.boardingpass.hmspublic".equals(passType)
                    || "hwpass.type.loyalty.hmspublic".equals(passType)) {
                runOnUiThread(this::openTicketDetailBasicService);
                return;
            }
        }

        // check key is open
        if (CampusPassTypeUtil.isCampusPackage(passType)
                && !BasicServiceEnableControlUtil.getInstance().isKeysEnabled()) {
            runOnUiThread(this::openKeysBasicService);
            LogC.debug(LOG_TAG, "jumpToCardPreviewActivity, key is disabled by portal");
            return;
        }

        // Holds the result of CommonUtil.isDeviceUnsupported(); when it is true, campus packages
        // take the standard-card route below.
        boolean supportHuaweiPay = CommonUtil.isDeviceUnsupported();
        LogC.debug(LOG_TAG, "jumpToCardPreviewActivity supportHuaweiPay: " + supportHuaweiPay);
        if (CampusPassTypeUtil.isCampusPackage(passType) && supportHuaweiPay) {
            Intent addCardPreviewIntent = new Intent();
            addCardPreviewIntent.putExtra("jwt", jwe);
            addCardPreviewIntent.putExtra("srcPassType", srcPassType);
            addCardPreviewIntent.putExtra("is_need_add_pass", needAddPass);
            addCardPreviewIntent.putExtra("pass", new Gson().toJson(passInfo));
            addCardPreviewIntent.putExtra("isInsideApp", insideAppFlag);
            addCardPreviewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            LogC.debug(LOG_TAG, "StandardcardOpenCard startOpencard to standardcard");
            Router.getStandardCardManager(mContext).handleStandardCard(mContext, addCardPreviewIntent, passType);
            finish();
        } else {
            Class<?> addActivityClass = ThirdInvokeUtil.getAddActivity(passType);
            // Without a registered add activity the method returns and the activity stays open.
            if (addActivityClass == null) {
                LogC.warn(LOG_TAG, "No target preview activity found, passType=" + passType, false);
                return;
            }

            Intent addCardPreviewIntent = new Intent(this, addActivityClass);
            addCardPreviewIntent.putExtra("jwt", jwe);
            addCardPreviewIntent.putExtra("is_need_add_pass", needAddPass);
            addCardPreviewIntent.putExtra("pass", new Gson().toJson(passInfo));
            addCardPreviewIntent.putExtra("isInsideApp", insideAppFlag);
            addCardPreviewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            SafeStartActivityUtil.startActivity(this, addCardPreviewIntent);
            finish();
        }

    }

    /**
     * Shows a short toast with the given text and leaves after 2000 ms, cancelling the toast
     * first. It can be called from any thread, since both steps are handed to the main thread
     * through runOnUiThread and uiHandler.
     */
    public final void showErrorAndJumpHome(final int stringId) {
        LogC.warn(LOG_TAG, "jumpToHomeWithToast stringId", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast = Toast.makeText(getApplicationContext(), getResources().getString(stringId),
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        });
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != toast) {
                    toast.cancel();
                }
                jumpToHome();
            }
        }, 2000);
    }

    /**
     * Dispatches the first-pass query result by callback name. onSuccess marks success and opens
     * the first pass's detail; onFinish exits with the add error only while success has not been
     * marked. For example onLoad, onSuccess, onFinish in that order opens the detail and shows no
     * error, whereas onLoad then onFinish alone shows the error and goes home after 500 ms.
     */
    public void onDownloadCallback(String callbackName, List<PassDataInfo> passInfoByJwtList) {
        if ("onSuccess".equals(callbackName)) {
            LogC.info(LOG_TAG, "queryPassDataByPassId success", false);
            firstCardSucceeded = true;
            jumpToCardDetail(passInfoByJwtList.get(0));
        }

        if ("onFinish".equals(callbackName)) {
            if (!firstCardSucceeded) {
                LogC.warn(LOG_TAG, "download first card fail!", false);
                showAddCardErrorAndExit(R.string.ps_addcard_error);
            }
        }
    }

    /**
     * Shows the toast through ToastManager on the UI thread and goes home after 500 ms; this toast
     * is not stored in the toast field.
     */
    public final void showAddCardErrorAndExit(final int stringId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastManager.showTextById(OverseaPassAdapterActivity.this, stringId);
            }
        });
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jumpToHome();
            }
        }, 500);
    }

    /**
     * Downloads every pass of a bound batch on a pool thread; the raw list must hold PassDataInfo
     * elements. It resets the success flag and both logs, waits 500 ms, then runs downloadPassAt
     * for each pass with its own PassDataManager, so index 0 alone decides navigation. An
     * interrupt during the wait skips all downloads but still sends a report. The report reads
     * downloadSucceeded when the loop returns: the success event with the success log, or the
     * failure event with both logs.
     */
    public final void downloadCardsInBackground(List list) {
        final List<PassDataInfo> passInfoByJwtList = list;
        downloadSucceeded = true;
        successLog = new StringBuffer().append("PassDownloadSuccess :: ");
        failLog = new StringBuffer().append("PassDownloadFail :: ");
        try {
            LogC.info(LOG_TAG, "start waiting", false);
            Thread.sleep(500);
            LogC.info(LOG_TAG, "end waiting", false);

            for (int i = 0; i < passInfoByJwtList.size(); i++) {
                downloadPassAt(passInfoByJwtList.get(i), i, new PassDataManager(mContext));
            }
        } catch (InterruptedException e) {
            LogC.info(LOG_TAG, "handleAddCardsDownload InterruptedException", false);
        }

        if (downloadSucceeded) {
            BaseHianalyticsUtil.reportEvent("WalletKitApp_011003", successLog.toString());
        } else {
            BaseHianalyticsUtil.reportEvent("WalletKitApp_011003001", successLog.toString() + failLog.toString());
        }
    }

    public final void openTicketDetailBasicService() {
        BasicServiceEnableControlUtil.getInstance()
                .showOpenDialog(OverseaPassAdapterActivity.this, "basic_service_ticket_pass_detail");
    }

    public final void openKeysBasicService() {
        BasicServiceEnableControlUtil.getInstance()
                .showOpenDialog(OverseaPassAdapterActivity.this, "basic_service_keys");
    }

    /**
     * Handler that shows the root layout as loading view.
     */
    public static class OverseaPassAdapterActivityHandler extends Handler {
        /**
         * Weak so a pending delayed message does not keep a finished activity alive; a cleared
         * reference turns the message into a no-op.
         */
        public final WeakReference<OverseaPassAdapterActivity> activityRef;

        public OverseaPassAdapterActivityHandler(OverseaPassAdapterActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }

            OverseaPassAdapterActivity act = activityRef.get();
            switch (msg.what) {
                case MESSAGE_SHOW_LOADING:
                    LogC.info(LOG_TAG, "handleMessage MSG_SHOW_LOADING", false);
                    act.setRootLayoutVisible(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives the first pass's download result from downloadPassAt. As an inner class it calls
     * jumpToCardDetail, getResources and the toast on the enclosing activity; activityRef only
     * decides whether the message is handled at all.
     */
    public class LocalHandler extends Handler {
        public WeakReference<OverseaPassAdapterActivity> activityRef;

        public LocalHandler(OverseaPassAdapterActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OverseaPassAdapterActivity activity = activityRef.get();
            if (null == activity) {
                LogC.info(LOG_TAG, "AddPassByJwtActivity is null", false);
                return;
            }
            switch (msg.what) {
                case MESSAGE_DOWNLOAD_CARD_SUCCESS:
                    if (msg.obj instanceof PassDataInfo) {
                        LogC.info(LOG_TAG, "handle download card success", false);
                        PassDataInfo passDataInfo = (PassDataInfo) msg.obj;
                        // Runs on the handler's thread, so the detail screen is opened from there
                        // even when the query callback came from another thread.
                        jumpToCardDetail(passDataInfo);
                    }
                    break;
                case MESSAGE_DOWNLOAD_CARD_FAILED:
                    LogC.warn(LOG_TAG, "handle download card fail", false);
                    // Failure shows the returnCode30099des text, then the downloading toast with a
                    // home jump after 300 ms, and reports an ADD operate event under
                    // BasePassByJwtActivity's class name with the type from getReportPassType.
                    ToastManager.showText(OverseaPassAdapterActivity.this,
                            getResources().getString(R.string.returnCode30099des));
                    showDownloadingAndExit();
                    PassDataInfo passDataInfo = (PassDataInfo) msg.obj;
                    OverseaPassCardReportManager.getInstance(activity)
                            .reportOperateEvent(BasePassByJwtActivity.class.getName(),
                                    getReportPassType(passDataInfo), "ADD",
                                    "SUCCESS", "H5");
                    break;
                default:
                    break;
            }
        }
    }
}
