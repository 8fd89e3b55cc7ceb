/*
 * Handles taps on a card-status button on a wallet card detail page. The tapped view's tag carries
 * a CardBean, and initCardData unpacks it into the shared fields (pass ids, pass data, TA card
 * info, card AID) that the later steps read. onClick then routes on the bean's function type to
 * authorization, activation, pairing, super-card copy, blank-card writing or deletion; a source
 * type of 2 sends the click to the one-card flow instead. Slow checks run on the thread pool and
 * post their results back to the UI thread, and one progress-dialog field is shown and dismissed
 * across those hops. Successful deletes post message 99 to a local handler, which closes the page
 * three seconds later.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard.listener;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutListener;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutTimer;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.protocol.SuperAccessCardManagerApi;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.accesscard.business.access.click.AccessCardClickManager;
import com.huawei.wallet.accesscard.logic.AccessCardOperateLogic;
import com.huawei.wallet.accesscard.logic.task.opencard.AccessCardHandle;
import com.huawei.wallet.accesscard.route.AccessCardRouter;
import com.huawei.wallet.accesscard.route.SuperAccessCardApi;
import com.huawei.wallet.accesscard.ui.AccessCardAllDetailUtil;
import com.huawei.wallet.accesscard.ui.KitParkCardDetailManager;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccessDetailUtil;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.accesscard.util.HotelCardUtils;
import com.huawei.wallet.accesscard.util.OneCardClickListenerUtil;
import com.huawei.wallet.accesscard.util.WhiteCardAddLogic;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.base.stopservice.model.StopServiceBean;
import com.huawei.wallet.base.stopservice.ui.StopServiceActivity;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.opencarkey.OpenCarItem;
import com.huawei.wallet.customview.servicecard.opencarkey.OpenCarKeyJsonAdapter;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.digitalkey.api.DigitalKeyRouteApi;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ThirdAppUrlInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.remotevehicle.data.RemoteVehicleInfo;
import com.huawei.wallet.passcommon.business.remotevehicle.operator.RemoteCarKeyControlCallback;
import com.huawei.wallet.passcommon.business.remotevehicle.operator.RemoteControlOperator;
import com.huawei.wallet.passcommon.business.whitecard.ActiveCardManger;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.ui.IsSupportVersionPassGroupInfo;
import com.huawei.wallet.passcommon.business.whitecard.ui.NFCCardActiveStatusLayout;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.StopServiceDialog;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.passcommon.util.PassCardInfoUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * State lives in public fields rather than being passed between steps, so each flow, including
 * work that finishes later on a pool thread, reads the card most recently set by initCardData.
 */
public class CardStatusButtonClick implements View.OnClickListener {
    public static final String TAG = "CardStatusButtonClick";

    /**
     * Map key under which dealOneCardEvent stores the bean it activates; that method writes the
     * same text as a literal, so the two must stay equal.
     */
    public static final String KEY_ACTIVE_ONECARD_BEAN = "key_active_onecard_bean";

    /**
     * Host page used for dialogs, for starting other activities and for the delayed finish after a
     * delete.
     */
    public Activity activity;

    /**
     * A ClickLocalHandler made in the constructor; only message 99 has an effect.
     */
    public Handler handler;

    /**
     * Set from the pass data in initCardData, or set to an empty string when the bean's data is
     * neither a UniCardInfo nor pass data.
     */
    public String passTypeId;

    public String passTypeGroup;

    public String passId;

    public String srcPassType;

    /**
     * Assigned only when the bean's data is an IPassDataImpl; deletePassOnly does nothing while it
     * is null.
     */
    public IPassDataImpl passData;

    /**
     * Filled either by an AID lookup for UniCardInfo beans or by initTaCardInfo for pass data;
     * when it is null, deleteAccessCard removes only the pass record.
     */
    public TACardInfo taCardInfo;

    /**
     * Copied from taCardInfo at the end of initCardData, and only when taCardInfo is non-null.
     */
    public String cardAid;

    /**
     * The one-argument constructor uses 3; a value of 2 makes onClick call dealOneCardEvent and
     * skip the function-type routing.
     */
    public int sourceType;

    /**
     * The weak reference keeps a delayed message from holding the page alive; a message that
     * arrives after the page is gone or finishing is dropped.
     */
    public class ClickLocalHandler extends Handler {

        public final WeakReference<Activity> activityRef;

        public ClickLocalHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            // The check uses the weak reference, but the toast and finish below go through the
            // outer activity field, which refers to the same page.
            Activity activity = this.activityRef.get();
            if (activity == null || activity.isFinishing()) {
                LogC.w(TAG, "activity is null", false);
                return;
            }
            // 99 is posted after a successful delete: close the detail page
            if (message.what == 99) {
                LogC.i(TAG, "delay then finish flag99", false);
                ToastManager.show(CardStatusButtonClick.this.activity,
                        com.huawei.wallet.accesscard.R.string.ac_remove_key_car_success);
                CardStatusButtonClick.this.activity.finish();
            }
        }
    }

    /**
     * The single progress dialog shared by every flow: showProgress creates it only when none is
     * showing, and dismissProgress clears it so the next call builds a fresh one.
     */
    public HwProgressDialogInterface progressDialog;

    /**
     * Created and started by doDeleteWhiteCard; both the success and the failure callbacks cancel
     * it so that the timeout recovery dialog does not also appear.
     */
    public TimeoutTimer deleteTimeoutTimer;

    /**
     * The application context, used for strings, toasts, preferences and manager singletons so
     * that those calls do not hold the page.
     */
    public Context context;

    /**
     * Nothing here assigns it beyond the initial 0; it is passed to the issue-process reports and
     * to the add-card intent.
     */
    public long requestId = 0;

    /**
     * Cleared before each insert in dealOneCardEvent, so it holds at most one bean, under
     * KEY_ACTIVE_ONECARD_BEAN.
     */
    public HashMap<String, CardViewBean> cardViewBeanMap = new HashMap<>();

    /**
     * Set the first time a delete succeeds; onDeleteSuccess checks it so that a repeated 0 result
     * does not post a second finish or delete the pass again.
     */
    public boolean isDeleted = false;

    /**
     * Passed to clearOtherAccountCard by amberOnlineActive and activeOrClearCard; once the other
     * account's card is cleared, it continues with the open-card check using card type 14.
     */
    public BaseCallback clearCardCallback = new BaseCallback() {
        @Override
        public void onStateChanged(int state) {
            LogC.i(TAG, "[WhiteCard] onSuccess", false);
            // Card type 14 selects the group-based branch of allowOpenCard; passTypeGroup goes in
            // as the group and passTypeId as the pass type.
            judgeCanAddCard(passTypeGroup, 14, passTypeId);
        }

        @Override
        public void onError(int i, ErrorInfo errorInfo) {
            LogC.i(TAG, "[WhiteCard] onFail", false);
        }
    };


    /**
     * Uses source type 3, the non-one-card path through onClick.
     */
    public CardStatusButtonClick(@NonNull Activity activity) {
        this(activity, 3);
    }

    public CardStatusButtonClick(@NonNull Activity activity, int sourceType) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        // The no-argument Handler constructor binds to the looper of the calling thread, so this
        // constructor must run on a thread that has one, normally the main thread that delivers
        // the finish message.
        this.handler = new ClickLocalHandler(this.activity);
        this.sourceType = sourceType;
    }

    /**
     * Deletes an access card: after the NFC and network check it shows progress, then either
     * removes only the pass record (no TA card) or, once no pending cross-device task blocks the
     * card, asks AccessCardOperateLogic to nullify it. The outcome reaches handleDeleteResult
     * through nullifyResultCallback.
     */
    public void deleteAccessCard(final BaseActivity baseActivity) {
        LogC.i(TAG, "deleteAccessCard", false);
        // The check handles its own user feedback; returning here leaves no progress dialog to
        // clean up because none was shown yet.
        if (!AccessCardAllDetailUtil.checkNfcAndNetwork(baseActivity, this.context, this.passTypeId)) {
            return;
        }
        showProgress(this.context.getString(com.huawei.wallet.accesscard.R.string.ac_car_delete_progress));
        LogC.i(TAG, "deleteAccessCard AccessCardOperateLogic start", false);
        BaseCardInfo baseCardInfo = this.taCardInfo;
        if (baseCardInfo == null) {
            deleteOnlyHasPass();
            return;
        }
        // The card id is read now, because the nullify step runs later on the UI thread after the
        // background remote-task check.
        final String cardId = baseCardInfo.getCardId();
        checkCardExistTask(() -> nullifyAccessCard(cardId));
    }

    /**
     * Each exit path reports the click to the analytics instrumentation before it returns,
     * including the ignored and unknown-type cases.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Clicks within 800 ms of the previous one under this key are ignored.
        if (WalletDoubleClickUtil.isDoubleClick("CardStatusButtonClick", 800L)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Only views tagged with a CardBean are handled; any other tag, or none, is reported and
        // dropped.
        if (view.getTag() == null || !(view.getTag() instanceof CardBean)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        CardBean cardBean = (CardBean) view.getTag();
        // Must run before any branch, since every handler below reads the fields this fills.
        initCardData(cardBean);
        if (this.sourceType == 2) {
            dealOneCardEvent(cardBean);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int funcType = cardBean.getFuncType();
        LogC.d(TAG, "click type is :" + funcType);
        // These four function types share the authorization flow, which may first require login.
        if (23 == funcType || 20 == funcType || 19 == funcType || 27 == funcType) {
            onAuthorizeClick();
        } else if (10 == funcType) {
            toWriteMifareBlankCard();
        } else if (24 == funcType || 29 == funcType) {
            toPromptlyActive();
        } else if (22 == funcType) {
            toPairCard();
        } else if (12 == funcType || 26 == funcType) {
            toSuperAccessCard();
        } else if (11 == funcType) {
            // Card type 14 selects white-card deletion; any other card type goes through the
            // access-card nullify path. Both run only after the permission request succeeds.
            checkPermissionsAndDelete(14 == cardBean.getCardType());
        } else if (21 == funcType) {
            amberOnlineActive();
        } else if (28 == funcType) {
            AccessCardUtils.dealJumpToWriteCard(this.activity, this.passTypeId, this.passId);
        } else if (funcType == 30) {
            AccessCardUtils.jumpToCardOperation(this.activity, this.cardAid, 23);
        } else if (funcType == 31) {
            AccessCardUtils.openCardEditPage(this.activity, this.cardAid, -1);
        } else if (funcType == 1 && HotelCardUtils.isHotelCard(this.passTypeGroup)) {
            AccessCardHandle.getInstance().activateCard(this.activity, cardBean);
        } else {
            LogC.d(TAG, "err type");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Works on a fresh CardViewBean that wraps only the tapped bean's original data. Type 2
     * activates a campus card and does nothing for other pass types; type 1 opens card management
     * with mode 2; every other type stores the wrapper in cardViewBeanMap before starting
     * activation, so callers can fetch it later through getCardViewBeanMap.
     */
    public final void dealOneCardEvent(CardBean cardBean) {
        LogC.d(TAG, "dealOneCardEvent");
        int funcType = cardBean.getFuncType();
        CardViewBean cardViewBean = new CardViewBean();
        cardViewBean.setOrgData(cardBean.getOrgData());
        if (funcType == 2) {
            if (CampusPassTypeUtil.isCampusPassType(this.passTypeId)) {
                OneCardClickListenerUtil.activateCampusCard(this.activity, cardViewBean);
            }
        } else if (funcType == 1) {
            OneCardClickListenerUtil.openCardManagement(this.activity, cardViewBean, 2);
        } else {
            this.cardViewBeanMap.clear();
            this.cardViewBeanMap.put("key_active_onecard_bean", cardViewBean);
            OneCardClickListenerUtil.toActiveOneCard(this.activity, cardViewBean);
        }
    }

    /**
     * Does nothing without the API. The prepared intent is held by the result callback and started
     * only when the API reports result 2.
     */
    public final void activeSuperAccessCard(Intent intent, SuperAccessCardApi superAccessCardApi, String str) {
        if (superAccessCardApi == null) {
            return;
        }
        superAccessCardApi.startActivityForAid(false, str, (i, str2) -> onActiveSuperCardResult(intent, str, i, str2));
    }

    public final void toSuperAccessCard() {
        SuperAccessCardManagerApi superAccessCardManagerApi = Router.getSuperAccessCardManagerApi(this.context);
        // without the certify step, or with a real-name account, copy the card directly
        if (superAccessCardManagerApi != null && !superAccessCardManagerApi.hasStep("super_access_step_certify")
                || UserCenterPreferences.getInstance(this.context).getInt("is_account_real_name", -1) == 1) {
            AccessCardUtils.startCopySuperCard(this.activity, this.cardAid);
            return;
        }
        // Otherwise an explicit intent for the copy-progress page inside this app is built and
        // handed to activeSuperAccessCard, which starts it only after the AID activation reports
        // success.
        Intent intent = new Intent();
        intent.setPackage(this.context.getPackageName());
        intent.setClassName(this.context.getPackageName(),
                "com.huawei.wallet.superaccesscard.ui.activity.CopyEncryptionCardProgressActivity");
        intent.putExtra("target_super_access_card_aid", this.cardAid);
        intent.putExtra("start_activity_from", "from_super_access_detail");
        activeSuperAccessCard(intent, AccessCardRouter.getSuperAccessCardApi(this.context), this.cardAid);
    }

    /**
     * str is the pass type id (allowOpenCard passes its pass-type argument here); the car-key
     * helper maps it to an app package and a download URL. An installed app is started from its
     * launch intent, limited to that package; otherwise the helper opens or downloads it.
     */
    public final void openCarApp(String str) {
        if (this.context == null) {
            return;
        }
        String packageName = BydCarKeyUtils.getAppPackageName(str);
        if (PackageUtil.isAppInstalled(this.context, packageName)) {
            Intent launchIntentForPackage = this.context.getPackageManager().getLaunchIntentForPackage(packageName);
            SafeIntent safeIntent = new SafeIntent(launchIntentForPackage);
            safeIntent.setPackage(packageName);
            SafeStartActivityUtil.startActivity(this.activity, safeIntent);
            return;
        }
        new AppOpenOrDownHelper(this.context, packageName, BydCarKeyUtils.getAppDownloadUrl(str)).openOrDownload();
    }

    /**
     * The cancel button only closes the dialog; continue re-enters allowOpenCard with the same
     * group, card type and pass type that judgeCanAddCard received.
     */
    public final void showOpenCardWarnDialog(final String str, final int i, final String str2) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this.activity);
        dialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel,
                (DialogInterface.OnClickListener) null);
        dialog.setMessage(com.huawei.wallet.accesscard.R.string.ac_opencard_warn);
        dialog.setPositiveButton(com.huawei.wallet.accesscard.R.string.nfc_bind_access_card_continue,
                (dialogInterface, i2) -> onOpenCardWarnConfirm(str, i, str2, dialogInterface, i2));
        dialog.show();
    }

    /**
     * Callers run on pool threads or inside service callbacks, while the dialog and toast in
     * showNetworkFailed need the UI thread.
     */
    public final void postNetworkFailed() {
        UIUtil.runOnUiThread(() -> showNetworkFailed());
    }

    /**
     * "DelCard" and "CopyCard" get their own messages; any other operation type, including unknown
     * ones, is shown as a move. The dialog can't be cancelled, so the user must press OK.
     */
    public final void showRemoteTaskDialog(final String str) {
        final HwDialogInterface dialog = WidgetBuilder.createDialog(this.activity);
        dialog.setCancelable(false);
        if ("DelCard".equals(str)) {
            dialog.setMessage(this.context.getString(com.huawei.wallet.accesscard.R.string.wb_card_manage_is_deleting));
        } else if ("CopyCard".equals(str)) {
            dialog.setMessage(this.context.getString(com.huawei.wallet.accesscard.R.string.wb_card_manage_is_copying));
        } else {
            dialog.setMessage(this.context.getString(com.huawei.wallet.accesscard.R.string.wb_card_manage_is_moving));
        }
        dialog.setPositiveButton(com.huawei.wallet.accesscard.R.string.wb_ok,
                (dialogInterface, i) -> dismissDialog(dialogInterface, i));
        dialog.show();
    }

    /**
     * When a dialog is already showing it is kept as is, and str is not applied to it. A new
     * dialog is also stored on a BaseActivity host so that the page can see the same instance.
     */
    public final void showProgress(String str) {
        HwProgressDialogInterface hwProgressDialogInterface = this.progressDialog;
        if (hwProgressDialogInterface == null || !hwProgressDialogInterface.isShowing()) {
            this.progressDialog = WidgetBuilder.createProgressDialog(this.activity);
            Activity activity = this.activity;
            if ((activity instanceof BaseActivity) && activity != null) {
                ((BaseActivity) activity).progressDialog = this.progressDialog;
            }
            this.progressDialog.setProgressStyle(0);
            this.progressDialog.setMessage(str);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
        }
    }

    /**
     * Hides the loading dialog that AccessCardUtils keeps for the page as well as this class's own
     * dialog. The field is cleared only when the dialog was showing.
     */
    public final void dismissProgress() {
        AccessCardUtils.hideLoadingDialog(this.activity);
        HwProgressDialogInterface hwProgressDialogInterface = this.progressDialog;
        if (hwProgressDialogInterface != null && hwProgressDialogInterface.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Called from the service-card callback. An empty response, or one from which the adapter
     * parses no beans, is reported as a network failure; parsed beans are matched against the
     * current pass type on the UI thread.
     */
    public final void handleOpenCarData(List<String> list) {
        if (ListUtils.isEmpty(list)) {
            postNetworkFailed();
            return;
        }
        OpenCarKeyJsonAdapter openCarKeyJsonAdapter = new OpenCarKeyJsonAdapter();
        final List<BaseServiceCardBean> dataFromJson = openCarKeyJsonAdapter.getDataFromJson(list);
        if (ListUtils.isEmpty(dataFromJson)) {
            postNetworkFailed();
        } else {
            UIUtil.runOnUiThread(() -> onOpenCarDataLoaded(dataFromJson));
        }
    }

    /**
     * z is true for white-card deletion; the callback chooses between deleteWhiteCard and
     * deleteAccessCard and needs a BaseActivity host.
     */
    public void checkPermissionsAndDelete(boolean z) {
        PermissionsManager.getInstance().requestPermissions(new DeletePermissionsCallback(z), null);
    }

    /**
     * Progress is shown first; the request runs on the pool, and its callbacks dismiss the dialog
     * on the UI thread.
     */
    public final void remoteCarApplyCertificate() {
        LogC.d(TAG, "remoteCarApplyCertificate.");
        showProgress(this.context.getString(R.string.CS_waiting_progress_message));
        ThreadPoolFactory.submit(10010, TAG, "remoteApplyCertificate", () -> remoteApplyCertificate());
    }

    /**
     * Progress is shown before the network check so that postNetworkFailed always has a dialog to
     * dismiss. The service-card component is looked up each time; its error callback and an empty
     * or unparsable success both end in the network-failure toast.
     */
    public final void initOpenCardData() {
        showProgress(this.context.getString(R.string.CS_waiting_progress_message));
        if (!NetworkUtil.isNetworkConnected(this.context)) {
            postNetworkFailed();
        } else {
            IServiceCard iServiceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
            iServiceCard.getServiceCardData(this.context, "key_car_byd_open", null, new IServiceCardCallBack<List<String>>() {
                @Override
                public void onError(String str) {
                    LogC.w(TAG, "initOpenCardData call fail errorCode = " + str, false);
                    postNetworkFailed();
                }

                @Override
                public void onSuccess(List<String> list) {
                    handleOpenCarData(list);
                }
            });
        }
    }

    /**
     * checkCardExist runs on the pool; runnable reaches the UI thread only when no blocking
     * cross-device task is found.
     */
    public final void checkCardExistTask(final Runnable runnable) {
        ThreadPoolFactory.submit(10010, TAG, "checkCardExistTask", () -> checkCardExist(runnable));
    }

    public final void showNetworkFailed() {
        dismissProgress();
        ToastManager.show(this.context, com.huawei.wallet.accesscard.R.string.ac_net_failed);
    }

    /**
     * Dismisses progress first because this opens a new page. With a network it reports the add,
     * then starts the NFC add-card activity in the NFC package with request code 17; the outcome
     * arrives in the page's onActivityResult.
     */
    public final void addNfcCard(int type, String issuerId, String existPassId) {
        dismissProgress();
        LogC.i(TAG, "[AccessCard]addNfcCard type = " + type, false);
        if (!NetworkUtil.isNetworkConnected(this.context)) {
            ToastManager.show(this.context, com.huawei.wallet.accesscard.R.string.no_network);
            return;
        }
        AccessNfcHianalyticsUtil.reportAddCard(this.context, existPassId, issuerId, 3, "go nfcAddCard");
        Intent intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        intent.putExtra("access_card_issue_request_id", this.requestId);
        intent.putExtra("key_nfc_add_card_type", type);
        intent.putExtra("issuer_id", issuerId);
        intent.setPackage(AccessCardUtils.getNfcPackageName());
        intent.putExtra("existPassId", existPassId);
        SafeStartActivityUtil.startActivityForResult(this.activity, intent, 17);
    }

    /**
     * str is the pass group, i the card type and str2 the pass type id, which is used both for the
     * click report and as the card parameter. A new add-logic object is made per call and given
     * addType; passId is read from the field.
     */
    public final void startAddWhiteCard(String str, int i, String str2, int addType) {
        WhiteCardAddLogic whiteCardAddLogic = new WhiteCardAddLogic(this.activity);
        AccessNfcHianalyticsUtil.reportClickEvent(this.context, getClass().getName(), String.valueOf(i), str, str2, 0,
                "Access Card, click open access card", "accesscard_open");
        LogC.i(TAG, "[WhiteCard],issuerId = " + str, false);
        whiteCardAddLogic.setOpenCardParams(addType, str2, null, this.passId, null);
    }

    /**
     * Maps the availability result to the next step: success continues to allowOpenCard; error 13
     * dismisses progress and shows the capacity dialog; error 12 asks the user to confirm first;
     * any other error code still continues.
     */
    public final void judgeCanAddCard(final String str, final int i, final String str2) {
        WhiteCardOperateLogic.getInstance(this.context).isOpenCardAvailable(str, i, new BaseCallback() {
            @Override
            public void onStateChanged(int i2) {
                LogC.i(TAG, "[WhiteCard]judgCanAddCard isOpenCardAvailable onSuccess", false);
                allowOpenCard(str, i, str2);
            }

            @Override
            public void onError(int i2, ErrorInfo errorInfo) {
                LogC.i(TAG, "[WhiteCard]judgCanAddCard isOpenCardAvailable onFail", false);
                if (i2 == 13) {
                    dismissProgress();
                    showForbidOpenCardDialog();
                } else if (i2 == 12) {
                    showOpenCardWarnDialog(str, i, str2);
                } else {
                    LogC.i(TAG, "[WhiteCard]judgCanAddCard onFail other and continue", false);
                    allowOpenCard(str, i, str2);
                }
            }
        });
    }

    /**
     * A running white-card task blocks activation unless this pass is configured to open in a
     * third-party app. Otherwise progress is shown and the stop-service check runs on the pool,
     * leading through checkICCEAutoStopService to activeOrClearCard.
     */
    public final void toPromptlyActive() {
        LogC.d(TAG, "toPromptlyActive: passTypeId " + this.passTypeId);
        if (WhiteCardUtils.isTaskRunning() && !isJumpToThird()) {
            ToastManager.show(this.context, com.huawei.wallet.accesscard.R.string.wb_task_running);
            return;
        }
        showProgress(this.context.getString(com.huawei.wallet.accesscard.R.string.oto_pull_to_fresh_hint_loading));
        ThreadPoolFactory.submit(10010, TAG, "toPromptlyActive", () -> checkICCEStopService());
    }

    /**
     * Reports the click, then chooses the add flow. Car-key groups load open-car data. The
     * issuer-id match is tested before the household, organization and device groups, so a pass
     * with that issuer uses add type 5 whatever its group. Unmatched groups fall back to the
     * default pair-write flow.
     */
    public void toAuthorize() {
        NfcHianalyticsUtil.reportCardIssueProcess(this.context, this.requestId, "view_id_whitecard_detail_activity",
                "Click_authorization_button", "", this.cardAid, this.passTypeId, "t_huawei_bk", 6);
        AccessNfcHianalyticsUtil.reportAuthEvent(this.context, getClass().getName(), "6", "t_huawei_bk", this.passTypeId,
                2, "WhiteCard, to auth", 0, "WhiteCard, click to auth", "accesscard_pair_write");
        if ("key_car".equals(this.passTypeGroup) || "CarKey_HQ".equals(this.passTypeGroup)) {
            initOpenCardData();
        } else if (TextUtils.equals(OverseaWhiteCardUtils.getIssuerId(this.context, this.passTypeId, this.passId),
                "hwpass.organization.amber")) {
            new AccessCardClickManager(this.activity).startNfcAddCard(5, this.cardAid);
        } else if ("key_household".equals(this.passTypeGroup)) {
            new AccessCardClickManager(this.activity).startNfcAddCard(3, this.cardAid);
        } else if ("key_organization".equals(this.passTypeGroup)) {
            new AccessCardClickManager(this.activity).startNfcAddCard(5, this.cardAid);
        } else if ("key_device".equals(this.passTypeGroup)) {
            new AccessCardClickManager(this.activity).startNfcAddCard(11, this.cardAid);
        } else if ("key_hwhousehold".equals(this.passTypeGroup)) {
            new AccessCardClickManager(this.activity).startNfcAddCard(13, this.cardAid);
        } else {
            new AccessCardClickManager(this.activity).startDefaultPairWrite(this.cardAid);
        }
    }

    /**
     * pairCard runs on the pool, but its account-router and pairing calls start pages from there.
     */
    public final void toPairCard() {
        ThreadPoolFactory.submit(10010, TAG, "toPairCard", () -> pairCard());
    }

    /**
     * Requires a non-empty passId. Card type 13 starts the NFC add activity with type 3 and, for
     * the "t_huawei_mjk_m1" group, also sets white-card parameters. Card type 14 picks an add type
     * by group: for example group "key_device" with type 14 calls startAddWhiteCard with 11. Car
     * keys open the car app instead. Any other card type stops here.
     */
    public final void allowOpenCard(String str, int i, String str2) {
        if (StringUtil.isEmpty(this.passId, true)) {
            LogC.i(TAG, "[WhiteCard]allowOpenCard passId isEmpty and return", false);
            return;
        }
        if (i == 13) {
            LogC.i(TAG, "[WhiteCard],cardType=13.", false);
            addNfcCard(3, str2, this.passId);
            // Both steps run for this group: the NFC add page has already been started, and the
            // white-card parameters are set as well.
            if (TextUtils.equals(str, "t_huawei_mjk_m1")) {
                startAddWhiteCard(str, i, str2, 3);
            }
            return;
        }
        if (i != 14) {
            LogC.i(TAG, "[WhiteCard],cardType!=13 and cardType!=14.", false);
            return;
        }
        LogC.i(TAG, "[WhiteCard],cardType=14.", false);
        if ("key_household".equals(str)) {
            startAddWhiteCard(str, i, str2, 3);
        } else if ("key_device".equals(str)) {
            startAddWhiteCard(str, i, str2, 11);
        } else if ("key_hwhousehold".equals(str) || TextUtils.equals(str2, "hwpass.type.loyalty.hotel.m1")) {
            IPassDataImpl iPassDataImpl = this.passData;
            if (iPassDataImpl != null && iPassDataImpl.getPassDBInfo() != null
                    && this.passData.getPassDBInfo().getPassInfo() != null
                    && !TextUtils.isEmpty(this.passData.getPassDBInfo().getPassInfo().getSrcPassTypeIdentifier())) {
                str2 = this.passData.getPassDBInfo().getPassInfo().getSrcPassTypeIdentifier();
            }
            startAddWhiteCard(str, i, str2, 13);
        } else if ("key_organization".equals(str) || "key_parkcard".equals(str)) {
            startAddWhiteCard(str, i, str2, 5);
        } else if ("key_car".equals(str)) {
            openCarApp(str2);
        } else {
            LogC.i(TAG, "[WhiteCard],issuerId is not household or company or device", false);
        }
    }

    /**
     * Shown when the availability check returns 13; it only informs and has no follow-up action.
     */
    public final void showForbidOpenCardDialog() {
        LogC.i(TAG, "showForbidOpenCardDialog: ", false);
        HwDialogInterface dialog = WidgetBuilder.createDialog(this.activity);
        dialog.setMessage(com.huawei.wallet.accesscard.R.string.addcard_reach_nxp_max_size);
        dialog.setPositiveButton(com.huawei.wallet.accesscard.R.string.nfc_quick_pass_button_text,
                (DialogInterface.OnClickListener) null);
        dialog.show();
    }

    /**
     * Result 2 starts the prepared copy-progress intent. Any other result just logs when the TA
     * store holds no card for the AID.
     */
    public final void onActiveSuperCardResult(Intent intent, String str, int i, String str2) {
        if (i == 2) {
            com.huawei.secure.android.common.intent.SafeIntent safeIntent = new com.huawei.secure.android.common.intent.SafeIntent(intent);
            SafeStartActivityUtil.startActivity(this.activity, safeIntent);
        } else if (WalletTaManager.getInstance(this.context).getCardByAid(str) == null) {
            LogC.i(TAG, "[SuperAccessCard] detail activeCard taInfo is null.", false);
        }
    }

    /**
     * Runs on the pool thread started by toPromptlyActive. Stop-service status 1 dismisses
     * progress and shows the stop-service dialog; any other status loads the reserve config here,
     * off the UI thread, and continues with activeOrClearCard on the UI thread.
     */
    public final void checkICCEAutoStopService(WhiteCardAddLogic whiteCardAddLogic, String str) {
        if (whiteCardAddLogic.queryStopServiceStatus(str).getStatus() != 1) {
            final String str2 = str;
            final ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(this.context, str);
            final WhiteCardAddLogic whiteCardAddLogic2 = whiteCardAddLogic;
            UIUtil.runOnUiThread(() -> activeOrClearCard(str2, reserveInfo, whiteCardAddLogic2));
            return;
        }
        LogC.i(TAG, "checkICCEAutoStopService,passType is " + str, false);
        dismissProgress();
        UIUtil.runOnUiThread(() -> showStopServiceDialog());
    }

    /**
     * Both callback outcomes are posted to the UI thread, and both dismiss progress there before
     * showing anything.
     */
    public final void remoteApplyCertificate() {
        RemoteControlOperator.getInstance().remoteApplyCertificate(this.passTypeId, this.passId, new RemoteCarKeyControlCallback() {
            @Override
            public void onFail() {
                LogC.e(TAG, "apply car Certificate fail.");
                UIUtil.runOnUiThread(() -> showApplyFailDialog());
            }

            // With no network only a toast is shown; with a network, a non-cancellable failure
            // dialog offers a single dismiss button.
            public final void showApplyFailDialog() {
                dismissProgress();
                if (!NetworkUtil.isNetworkAvailable(CardStatusButtonClick.this.context)) {
                    LogC.e(TAG, "applyFail not network");
                    BaseLibUtil.showNoNetworkToast(CardStatusButtonClick.this.context);
                } else {
                    HwDialogInterface dialog = WidgetBuilder.createDialog(CardStatusButtonClick.this.context, true);
                    dialog.setCancelable(false);
                    String string = CardStatusButtonClick.this.activity.getResources().getString(R.string.add_lantu_car_key_fail);
                    dialog.setMessage(string);
                    dialog.setNegativeButton(com.huawei.wallet.accesscard.R.string.gotit,
                            (DialogInterface.OnClickListener) null);
                    dialog.show();
                }
            }

            @Override
            public void onSuccess(RemoteVehicleInfo remoteVehicleInfo) {
                LogC.d(TAG, "apply car Certificate success.");
                UIUtil.runOnUiThread(() -> navigateToCarKey());
            }

            // Opens the car-key detail page for the current passId once the certificate exists.
            public final void navigateToCarKey() {
                dismissProgress();
                Router.getCarKeyApi(CardStatusButtonClick.this.context)
                        .openCarKeyDetail(CardStatusButtonClick.this.activity, CardStatusButtonClick.this.passId);
            }
        });
    }

    /**
     * An overseas NFC link shows the activation status view in place. Any other pass clears
     * another account's card first, and clearCardCallback then checks whether the card can be
     * added.
     */
    public final void amberOnlineActive() {
        LinkDevicePass linkDevicePass = OverseaWhiteCardUtils.getLinkDevicePass(this.context, this.passTypeId, this.passId);
        if (linkDevicePass != null && OverseaWhiteCardUtils.isOverseaNfcType(linkDevicePass.getNfcType())) {
            NFCCardActiveStatusLayout nFCCardActiveStatusLayout = new NFCCardActiveStatusLayout(this.activity);
            nFCCardActiveStatusLayout.setPassTypeInfo(this.passTypeId, this.passId, this.passTypeGroup);
            nFCCardActiveStatusLayout.setTips(R.string.ps_oversea_nfc_details_activing_tips);
            nFCCardActiveStatusLayout.show();
            return;
        }
        WhiteCardAddLogic whiteCardAddLogic = new WhiteCardAddLogic(this.activity);
        LogC.i(TAG, "[WhiteCard]amberOnlineActiveListener cardAddLogic.clearOtherAccountCard", false);
        whiteCardAddLogic.clearOtherAccountCard(this.clearCardCallback);
    }

    /**
     * The dialog is dismissed before the open flow continues; the click report runs last.
     */
    @HAInstrumented
    public final void onOpenCardWarnConfirm(String str, int i, String str2, DialogInterface dialogInterface, int i2) {
        dialogInterface.dismiss();
        allowOpenCard(str, i, str2);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i2);
    }

    /**
     * Pass info is refreshed before the version check. An unsupported version stops here, and that
     * check handles its own user feedback. Otherwise activation starts with the link's NFC type,
     * and the result goes to checkActiveCardResult with that same type.
     */
    public void activeCard(LinkDevicePass linkDevicePass) {
        ActiveCardManger activeCardManger = new ActiveCardManger(this.activity);
        activeCardManger.refreshPassInfo(this.passTypeId, this.passId, this.passTypeGroup);
        if (!new IsSupportVersionPassGroupInfo(this.activity).isSupportVersion(this.passTypeId, this.passId)) {
            return;
        }
        final String nfcType = linkDevicePass.getNfcType();
        activeCardManger.setNfcType(nfcType);
        activeCardManger.setResultCallback(i -> checkActiveCardResult(nfcType, i));
        activeCardManger.startActivation();
    }

    /**
     * Progress is dismissed because the operation will not continue; the dialog explains which
     * remote operation holds the card.
     */
    public final void onRemoteTaskFound(RemoteTaskData remoteTaskData) {
        dismissProgress();
        showRemoteTaskDialog(remoteTaskData.getOperType());
    }

    /**
     * Three cases: a UniCardInfo gives only the TA card, looked up by its AID; pass data fills all
     * pass fields and then the TA card; anything else blanks the pass ids.
     */
    public final void initCardData(CardBean cardBean) {
        if (cardBean.getOrgData() instanceof UniCardInfo) {
            this.taCardInfo = WalletTaManager.getInstance(this.context).getCardByAid(((UniCardInfo) cardBean.getOrgData()).getAid());
        } else if (cardBean.getOrgData() instanceof IPassDataImpl) {
            this.passData = (IPassDataImpl) cardBean.getOrgData();
            this.passTypeGroup = this.passData.getPassTypeGroup();
            this.passTypeId = this.passData.getPassType();
            this.passId = this.passData.getPassId();
            this.srcPassType = this.passData.getSrcPassType();
            initTaCardInfo(cardBean);
        } else {
            this.passTypeId = "";
            this.passTypeGroup = "";
            this.passId = "";
        }
        // cardAid changes only when a TA card was found, so without one it keeps its previous
        // value.
        if (this.taCardInfo != null) {
            this.cardAid = this.taCardInfo.getAid();
        }
    }

    /**
     * The bean's own TA info wins. When there is none and the field is still null, a non-empty
     * issuer id is looked up in the TA manager; an empty issuer id falls back to the TA proxy
     * lookup by pass type and pass id.
     */
    public final void initTaCardInfo(CardBean cardBean) {
        if (cardBean.getmTACardInfo() != null && (cardBean.getmTACardInfo() instanceof TACardInfo)) {
            this.taCardInfo = (TACardInfo) cardBean.getmTACardInfo();
        }
        if (this.taCardInfo == null) {
            String issuerId = OverseaWhiteCardUtils.getIssuerId(this.context, this.passTypeId, this.passId);
            this.taCardInfo = TextUtils.isEmpty(issuerId)
                    ? WalletTAProxy.getCardInfo(this.context, this.passTypeId, this.passId)
                    : WalletTaManager.getInstance(this.context).getCardByIssuerId(issuerId);
        }
    }

    /**
     * Runs on the UI thread, posted from handleOpenCarData.
     */
    public final void onOpenCarDataLoaded(List<BaseServiceCardBean> list) {
        openMatchedCarItem(list);
    }

    /**
     * Runs on the pool. The card is described by AID and type, plus a formatted card number for
     * card types 13 and 17, and matched against this device's remote tasks. With no TA card the
     * entity stays empty. Both outcomes are posted to the UI thread.
     */
    public final void checkCardExist(final Runnable runnable) {
        List<RemoteTaskData> remoteTaskList = CrossDeviceUtil.getRemoteTasks(this.context, 0);
        NFCCardsInfoEntity nFCCardsInfoEntity = new NFCCardsInfoEntity();
        TACardInfo cardInfo = this.taCardInfo;
        if (cardInfo != null) {
            nFCCardsInfoEntity.setAid(cardInfo.getAid());
            if (13 == cardInfo.getCardType() || 17 == cardInfo.getCardType()) {
                nFCCardsInfoEntity.setCardNumber(AccessCardUtils.formatCardNumber(AccessCardUtils.getCardNumber(cardInfo)));
            }
            nFCCardsInfoEntity.setCardType(cardInfo.getCardType());
        }
        // a pending cross-device task on this card blocks the operation
        RemoteTaskData remoteTaskData = CrossDeviceUtil.findRemoteTask(PhoneDeviceUtil.getDeviceId(this.context),
                nFCCardsInfoEntity, remoteTaskList);
        // A match with an empty operation type or "Pretreatment" does not block, so the requested
        // operation proceeds.
        if (remoteTaskData == null || TextUtils.isEmpty(remoteTaskData.getOperType())
                || "Pretreatment".equals(remoteTaskData.getOperType())) {
            this.activity.runOnUiThread(runnable);
        } else {
            this.activity.runOnUiThread(() -> onRemoteTaskFound(remoteTaskData));
        }
    }

    /**
     * Shown for stop-service status 1, after progress has been dismissed.
     */
    public final void showStopServiceDialog() {
        StopServiceDialog stopServiceDialog = new StopServiceDialog();
        stopServiceDialog.show(this.activity);
    }

    /**
     * Overseas NFC links, outside the special groups and the hotel pass type, activate directly.
     * Remote car keys skip the third-party checks. Otherwise the first match wins: a car-key
     * third-party URL, then the reserve flag, then the newer reserve flag, each opening the
     * third-party app; when none match, the card is activated in-app. Every other pass clears
     * another account's card and continues through clearCardCallback.
     */
    public final void activeOrClearCard(String str, ReserveInfo reserveInfo, WhiteCardAddLogic whiteCardAddLogic) {
        LinkDevicePass linkDevicePass = OverseaWhiteCardUtils.getLinkDevicePass(this.context, this.passTypeId, this.passId);
        if (linkDevicePass != null && OverseaWhiteCardUtils.isOverseaNfcType(linkDevicePass.getNfcType())
                && !AccessCardUtil.isSpecialPassGroup(this.passTypeGroup)
                && !TextUtils.equals(this.passTypeId, "hwpass.type.loyalty.hotel.m1")) {
            dismissProgress();
            if (!new IsSupportVersionPassGroupInfo(this.activity).isSupportVersion(this.passTypeId, this.passId)) {
                return;
            }
            LogC.i(TAG, "checkICCEAutoStopService, srcPassType is " + str, false);
            if (CarKeyUtil.isRemoteCarKey(this.passData)) {
                LogC.d(TAG, "checkICCEAutoStopService is remote car key");
                activeCard(linkDevicePass);
                return;
            }
            ThirdAppUrlInfo thirdAppUrlInfo = null;
            // Only car-key source pass types look up a third-party URL; for other types
            // thirdAppUrlInfo stays null.
            if (CarKeyUtil.isCarKeyPassType(str)) {
                String carKeyInfo = BydCarKeyUtils.getCarKeyInfo(this.passTypeId, this.passId);
                thirdAppUrlInfo = PassCardInfoUtil.getThirdAppUrlInfo(this.context, str, carKeyInfo,
                        "isJumpToThirdAppForMigrateCard");
            }
            if (thirdAppUrlInfo != null) {
                LogC.d(TAG, "jump with thirdAppUrlInfo");
                AccesscardManager.jumpToThirdApp(thirdAppUrlInfo.toString(), this.activity);
                return;
            } else if (reserveInfo != null && "true".equals(reserveInfo.getIsJumpToThirdAppOpenCard())) {
                LogC.d(TAG, "checkICCEAutoStopService");
                AccesscardManager.jumpToThirdApp(reserveInfo.getJumpToThirdAppOpenCardUrl(), this.activity);
                return;
            } else if (reserveInfo != null && "true".equals(reserveInfo.getIsJumpToThirdAppOpenCardNew())) {
                LogC.d(TAG, "checkICCEAutoStopService new config");
                AccesscardManager.jumpToThirdApp(reserveInfo.getJumpToThirdAppOpenCardUrl(), this.activity);
                return;
            } else {
                activeCard(linkDevicePass);
                return;
            }
        }
        whiteCardAddLogic.clearOtherAccountCard(this.clearCardCallback);
        LogC.i(TAG, "[WhiteCard]whiteCardPromptlyActiveListener cardAddLogic.clearOtherAccountCard", false);
    }

    /**
     * Runs on the pool. A configured stop-service notice for the source pass type opens
     * StopServiceActivity, with the new-task flag, and ends the flow; without a notice the flow
     * moves on to checkICCEAutoStopService.
     */
    public final void checkICCEStopService() {
        final String passType = OverseaWhiteCardUtils.getSrcPassType(this.context, this.passTypeId, this.passId);
        LogC.i(TAG, "checkICCEStopService begin,passType is " + passType, false);
        final WhiteCardAddLogic whiteCardAddLogic = new WhiteCardAddLogic(this.activity);
        StopServiceBean stopServiceBean = whiteCardAddLogic.getStopServiceBean(passType);
        if (stopServiceBean != null) {
            dismissProgress();
            LogC.i(TAG, "checkICCEStopService stopServiceBean,passType is " + passType, false);
            com.huawei.secure.android.common.intent.SafeIntent safeIntent = new com.huawei.secure.android.common.intent.SafeIntent(new Intent(this.activity, StopServiceActivity.class));
            safeIntent.putExtra("stop_service", stopServiceBean);
            safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(this.activity, safeIntent);
            return;
        }
        checkICCEAutoStopService(whiteCardAddLogic, passType);
    }

    /**
     * Opens the first open-car item whose pass type equals passTypeId. With an empty passTypeId,
     * or no match, progress is dismissed and nothing opens.
     */
    public final void openMatchedCarItem(List<BaseServiceCardBean> list) {
        dismissProgress();
        for (BaseServiceCardBean baseServiceCardBean : list) {
            if (baseServiceCardBean instanceof OpenCarItem) {
                OpenCarItem openCarItem = (OpenCarItem) baseServiceCardBean;
                openCarItem.getTargetUrl();
                if (!TextUtils.isEmpty(this.passTypeId) && this.passTypeId.equals(openCarItem.getPassType())) {
                    AccessCardAllDetailUtil.openCarItemUrl(openCarItem, this.activity);
                    return;
                }
            }
        }
    }

    /**
     * Only results 100 and 200 continue. A remote car key then applies for a certificate; any
     * other pass opens this app's NFC add-card page with type 8, request code 17 and the
     * activation result, NFC type and source pass type as extras. The NFC check is skipped for
     * car-key pass types.
     */
    public final void checkActiveCardResult(String str, int i) {
        LogC.d(TAG, "checkActiveCardResult result is:" + i);
        if (i == 100 || i == 200) {
            if (CarKeyUtil.isRemoteCarKey(this.passData)) {
                remoteCarApplyCertificate();
                return;
            }
            Intent intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
            intent.setPackage(this.context.getPackageName());
            intent.putExtra("key_nfc_add_card_type", 8);
            intent.putExtra("fromFlag", 15);
            intent.putExtra("existPassId", this.passId);
            intent.putExtra("activeCardType", i);
            intent.putExtra("issuer_id", this.passTypeId);
            intent.putExtra("ignore_check_nfc", CarKeyUtil.isCarKeyPassType(this.passTypeId));
            intent.putExtra("nfcType", str);
            intent.putExtra("srcPassType", this.srcPassType);
            intent.putExtra("key_enterance", 8);
            SafeStartActivityUtil.startActivityForResult(this.activity, intent, 17);
        }
    }

    /**
     * str is the TA card id captured in deleteAccessCard; the result code is handled and then
     * reported under that id.
     */
    public final void nullifyAccessCard(String str) {
        AccessCardOperateLogic.getInstance(this.context).nullifyCard(str, this.cardAid, i -> nullifyResultCallback(str, i));
    }

    /**
     * Cancelling the timer first stops the timeout from also showing the recovery dialog. Codes -1
     * and -2 show a network toast, -4 and -401 offer one-key recovery, and any other code shows a
     * generic failure; progress is dismissed in every case.
     */
    public final void onDeleteWhiteCardFail(int i) {
        LogC.i(TAG, "[WhiteCard]delete WhiteCard fail", false);
        TimeoutTimer timeoutTimer = this.deleteTimeoutTimer;
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        if (i == -1 || i == -2) {
            ToastManager.show(this.context, com.huawei.wallet.accesscard.R.string.ac_net_failed);
        } else if (i == -4 || i == -401) {
            AccessCardUtils.showOneKeyRecoveryDialog(this.activity);
        } else {
            ToastManager.show(this.context, com.huawei.wallet.accesscard.R.string.access_detail_delete_fail);
        }
        dismissProgress();
        NfcHianalyticsUtil.reportCardIssueProcess(this.context, this.requestId,
                "view_id_whitecard_detail_activity,cardstatus:" + AccessDetailUtil.getCardStatus(this.taCardInfo),
                "delete_whitecard_fail", "", this.cardAid, this.passTypeId, "t_huawei_bk", 6);
    }

    /**
     * 0 is success. -1 and 2 are network errors and 1 and 3 are plain failures, both shown as
     * toasts; any other code, such as 5, opens the one-key recovery dialog.
     */
    public final void handleDeleteResult(int i) {
        if (i == 0) {
            onDeleteSuccess();
            return;
        }
        dismissProgress();
        if (i == -1 || i == 2) {
            LogC.i(TAG, "AccessCard Delete Network Error", false);
            ToastManager.show(this.context, com.huawei.wallet.accesscard.R.string.ac_net_failed);
        } else if (i == 1 || i == 3) {
            LogC.i(TAG, "AccessCard Delete failed", false);
            ToastManager.show(this.context, com.huawei.wallet.accesscard.R.string.access_detail_delete_fail);
        } else {
            LogC.i(TAG, "AccessCard Delete System Error", false);
            AccessCardUtils.showOneKeyRecoveryDialog(this.activity);
        }
    }

    /**
     * Runs once per instance because of isDeleted. Unless the pass is a park card or has an M1 NFC
     * type, the page closes three seconds after the success toast; park cards and M1 passes also
     * have their pass record removed, and that step posts the same close message itself.
     */
    public final void onDeleteSuccess() {
        if (!this.isDeleted) {
            LogC.i(TAG, "delete AccessCard success", false);
            this.isDeleted = true;
            PassDataInfo passDataInfo = AccessDetailUtil.getPassDataInfo(this.passTypeId, this.passId);
            if (!TextUtils.equals(this.passTypeGroup, "key_parkcard")
                    && (passDataInfo == null || !TextUtils.equals(passDataInfo.getLinkDevicePass().getNfcType(), "M1"))) {
                this.handler.sendEmptyMessageDelayed(99, 3000L);
                dismissProgress();
            } else {
                deleteOnlyHasPass();
            }
        }
    }

    /**
     * The cast picks the WalletRunnable form of submit for the lambda.
     */
    public final void deleteOnlyHasPass() {
        ThreadPoolFactory.submit(10010, TAG, "deleteOnlyHasPass", (WalletRunnable) () -> deletePassOnly());
    }

    /**
     * Runs on the pool. The trusteeship record is removed first; if that fails, the pass is kept.
     * A deletePass result of 0 counts as success and schedules the page close. Progress is
     * dismissed on every path except a null passData, where nothing happens.
     */
    public final void deletePassOnly() {
        if (this.passData != null) {
            if (!BackupRecoveryUtil.deleteTrusteeship(this.context, this.passTypeId, this.passId, "2")) {
                LogC.i(TAG, "[AccessCard]DeletePass: ------------deleteTrusteeship failed", false);
                ToastManager.show(this.context, com.huawei.wallet.accesscard.R.string.access_detail_delete_fail);
                dismissProgress();
                return;
            }
            if (new IPassManagerImpl().deletePass(this.passTypeId, this.passId,
                    new DeleteWhiteCardExtraParams("NO_REPORT_TYPE")) == 0) {
                LogC.i(TAG, "No taInfo delete AccessCard success", false);
                this.isDeleted = true;
                this.handler.sendEmptyMessageDelayed(99, 3000L);
            } else {
                LogC.i(TAG, "AccessCard Delete failed", false);
                ToastManager.show(this.context, com.huawei.wallet.accesscard.R.string.wb_card_manage_delete_failed);
            }
            dismissProgress();
        }
    }

    public final void nullifyResultCallback(String str, int i) {
        LogC.i(TAG, "nullifyResultCallback resultCode: " + i, false);
        handleDeleteResult(i);
        AccessNfcHianalyticsUtil.onReportForCardDeleteAction(this.context, str, 13);
    }

    /**
     * Progress is shown before the branch so that either path can reuse it. Kit park cards, except
     * the "key_stdcar" group and special groups, are deleted by KitParkCardDetailManager using
     * this dialog, and only when a page was given. Every other card goes through the remote-task
     * check before doDeleteWhiteCard.
     */
    public void deleteWhiteCard(BaseActivity baseActivity) {
        if (!AccessCardAllDetailUtil.checkNfcAndNetwork(baseActivity, this.context, this.passTypeId)) {
            return;
        }
        showProgress(this.context.getString(com.huawei.wallet.accesscard.R.string.ac_car_delete_progress));
        IPassDataImpl iPassDataImpl = this.passData;
        if (iPassDataImpl != null && KitParkCardDetailManager.isKitParkCard(iPassDataImpl)
                && !TextUtils.equals(this.passTypeGroup, "key_stdcar")
                && !AccessCardUtil.isSpecialPassGroup(this.passTypeGroup)) {
            LogC.i(TAG, "WhiteCard delete kitPark card", false);
            if (baseActivity != null) {
                KitParkCardDetailManager.deleteKitParkCard(this.context, this.passData, this.progressDialog, baseActivity);
            }
            return;
        }
        checkCardExistTask(() -> doDeleteWhiteCard());
    }

    /**
     * The AID is sent only when a TA card exists and its status is not 1; otherwise null is sent
     * and the deletion works from the pass ids alone.
     */
    public final void doDeleteWhiteCard() {
        String aid = this.taCardInfo != null && 1 != AccessDetailUtil.getCardStatus(this.taCardInfo)
                ? this.taCardInfo.getAid() : null;
        // 30000 ms: if neither callback arrives within 30 seconds, the recovery dialog is shown
        // and progress dismissed.
        this.deleteTimeoutTimer = new TimeoutTimer(30000, new TimeoutListener() {
            @Override
            public void timeout() {
                LogC.i(TAG, "WhiteCard delete timeout", false);
                AccessCardUtils.showOneKeyRecoveryDialog(CardStatusButtonClick.this.activity);
                dismissProgress();
            }
        });
        this.deleteTimeoutTimer.start();
        String passAid = AccessCardAllDetailUtil.getRealPassId(this.passTypeId, this.passId);
        // Car-key passes are reported under the real pass type resolved from the pass id; other
        // passes use passTypeId.
        final String reportPassType = CarKeyUtil.isCarKeyPassType(this.passTypeId)
                ? CarKeyUtil.getRealPassType(this.passTypeId, this.passId) : this.passTypeId;
        WhiteCardOperateLogic.getInstance(this.context).deleteWhiteCard(this.passTypeId, passAid, aid,
                new DeleteWhiteCardExtraParams("USER_OPERATION_DELETE_CARD"), new BaseCallback() {
            @Override
            public void onError(int i, ErrorInfo errorInfo) {
                onDeleteWhiteCardFail(i);
            }

            @Override
            public void onStateChanged(int i) {
                onDeleteWhiteCardSuccess(reportPassType);
            }
        });
    }

    /**
     * Needs both context and activity. A missing route API stops the flow silently apart from a
     * log. When login is needed, the account page opens with codes 36 and 1004; otherwise pairing
     * starts with the pass's issuer id.
     */
    public final void pairCard() {
        Context context = this.context;
        if (context != null && this.activity != null) {
            DigitalKeyRouteApi digitalKeyRouteApi = PassCommonRouter.getDigitalKeyRouteApi(context);
            if (digitalKeyRouteApi == null) {
                LogC.i(TAG, "DigitalKeyRouteApi is null", false);
                return;
            }
            if (AccessDetailUtil.needLogin(this.context)) {
                Router.getAccountRouter(this.context).launch(this.activity, 36, 1004);
            } else {
                digitalKeyRouteApi.toPairing(OverseaWhiteCardUtils.getIssuerId(this.context, this.passTypeId, this.passId),
                        this.passId, this.activity);
            }
            return;
        }
        LogC.i(TAG, "toPairCard but context is null", false);
    }

    /**
     * Static because it touches only the dialog: it closes the remote-task dialog and reports the
     * button press.
     */
    @HAInstrumented
    public static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    /**
     * Remembers which delete to run once permissions are granted; nothing happens when they are
     * refused or when the host is not a BaseActivity.
     */
    class DeletePermissionsCallback implements PermissionsManager.PermissionsResultsCallbackEx {

        final boolean isDeleteWhiteCard;

        DeletePermissionsCallback(final boolean isDeleteWhiteCard) {
            this.isDeleteWhiteCard = isDeleteWhiteCard;
        }

        @Override
        public void onRequestPermissionsSucess() {
            LogC.i(TAG, "onRequestPermissionsSuccess", false);
            if (!(CardStatusButtonClick.this.activity instanceof BaseActivity)) {
                return;
            }
            BaseActivity baseActivity = (BaseActivity) CardStatusButtonClick.this.activity;
            if (isDeleteWhiteCard) {
                CardStatusButtonClick.this.deleteWhiteCard(baseActivity);
            } else {
                CardStatusButtonClick.this.deleteAccessCard(baseActivity);
            }
        }

        @Override
        public void onRequestPermissionsFail() {
            LogC.i(TAG, "onRequestPermissionsFail", false);
        }
    }

    /**
     * True only when the reserve config for the source pass type sets the first jump flag to
     * "true"; a missing config, or any other value, gives false.
     */
    public final boolean isJumpToThird() {
        LogC.d(TAG, "isJumpToThird in.");
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(this.context,
                OverseaWhiteCardUtils.getSrcPassType(this.context, this.passTypeId, this.passId));
        if (reserveInfo != null && TextUtils.equals("true", reserveInfo.getIsJumpToThirdAppOpenCard())) {
            LogC.d(TAG, "isJumpToThird,return true");
            return true;
        }
        LogC.d(TAG, "isJumpToThird,return false.");
        return false;
    }

    /**
     * Groups that need login open the account page with codes 36 and 1004 instead of authorizing.
     * passData must be set, which initCardData does for pass-data beans.
     */
    public final void onAuthorizeClick() {
        if (AccessDetailUtil.needLoginForGroup(this.context, this.passData.getPassTypeGroup())) {
            Router.getAccountRouter(this.context).launch(this.activity, 36, 1004);
        } else {
            toAuthorize();
        }
    }

    /**
     * Notifies listeners that the card list changed and cancels the timeout, then reports the
     * delete under scene code 5197 with its mapped description and the report pass type, logs the
     * issue step, and closes the page after three seconds.
     */
    public final void onDeleteWhiteCardSuccess(String str) {
        AccessCardUtils.notifyCardChanged(this.context);
        LogC.i(TAG, "[WhiteCard]delete WhiteCard success", false);
        TimeoutTimer timeoutTimer = this.deleteTimeoutTimer;
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_143001", "t_huawei_bk", 10,
                PassUtil.getReportGroup(this.context, this.passTypeId));
        WhiteCardHianalyticsUtil.startScene(sceneInfo);
        ReportUtil.setPassType(sceneInfo, str);
        WhiteCardHianalyticsUtil.endScene(sceneInfo, "0", 5197, "5197",
                WhiteCardHianalyticsConstant.CodeDescribe.getMap().get("5197") + ". passTypeId=" + str, null,
                this.cardAid);
        NfcHianalyticsUtil.reportCardIssueProcess(this.context, this.requestId,
                "view_id_whitecard_detail_activity,cardstatus:" + AccessDetailUtil.getCardStatus(this.taCardInfo),
                "delete_whitecard_success", "", this.cardAid, this.passTypeId, "t_huawei_bk", 6);
        this.handler.sendEmptyMessageDelayed(99, 3000L);
        dismissProgress();
    }

    /**
     * Returns the live map, not a copy, so the caller sees the bean stored by dealOneCardEvent.
     */
    public HashMap<String, CardViewBean> getCardViewBeanMap() {
        return this.cardViewBeanMap;
    }

    /**
     * Reports the write click with code 9004, tagged with the TA card's report type, and then
     * hands the AID to the NFC default-payment check before writing continues.
     */
    public final void toWriteMifareBlankCard() {
        String cardTypeString = AccessDetailUtil.getCardTypeString(this.taCardInfo);
        HianalyticsSceneInfo sceneInfo = AccessHianalyticsUtil.createSceneInfo("Wallet_041005", "t_huawei_mjk_m1", 10);
        AccessHianalyticsUtil.startScene(sceneInfo);
        AccessHianalyticsUtil.endScene(sceneInfo, "0", 9004, "9004",
                AccessHianalyticsConstant.CodeDescribe.DESCRIPTIONS.get("9004"), null,
                AccessCardUtils.getReportCardType(cardTypeString));
        NfcHianalyticsUtil.reportCardIssueProcess(this.context, this.requestId, "view_id_whitecard_detail_activity",
                "Click_MiFareBlankCard_to_write_button", "", this.cardAid, this.passTypeId, "t_huawei_mjk_m1", 17);
        AccessCardUtils.checkNfcSetDefaultPay(this.activity, this.cardAid, -1, false);
    }
}
