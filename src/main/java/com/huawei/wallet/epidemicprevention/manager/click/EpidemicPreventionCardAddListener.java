/*
 * Adds the epidemic prevention health code card when a view is clicked, or opens the card that
 * already exists. A click checks the network and permissions, then looks for the card in the local
 * pass cache or through the data manager. If no card is found, the flow makes sure the
 * FastSDKEngine is recent and initialized and downloads the JS file on a worker thread. On first
 * use it renders a FastView so the fast app clears its user token, with a Timer fallback, before
 * the card is added. The activity is held weakly, the timer, task, dialog and source are fields
 * shared across threads, and UI work is posted with UIUtil.runOnUiThread.
 */
package com.huawei.wallet.epidemicprevention.manager.click;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.fastengine.fastview.FastView;
import com.huawei.fastengine.fastview.FastViewInstance;
import com.huawei.fastengine.fastview.ICardMessage;
import com.huawei.fastengine.fastview.RenderListener;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.FileUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.epidemicprevention.callback.EpidemicPreventionCardAddedCallBack;
import com.huawei.wallet.epidemicprevention.manager.EpidemicPreventionCardDataManager;
import com.huawei.wallet.epidemicprevention.ui.EpidemicPreventionCardDetailActivity;
import com.huawei.wallet.epidemicprevention.util.EpidemicPreventionCardPassUtils;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.business.epidemicprevention.bean.CardMessage;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.JsFileLoaderUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.PropertiesUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class EpidemicPreventionCardAddListener extends WalletClickListener {
    public static final String TAG = "EpidemicPreventionCardAddListener";

    /**
     * Window, in milliseconds, that the fast app has to answer before the fallback task adds the
     * card anyway. A reply after 3000 ms cancels the task; with no reply the task fires at 5000
     * ms.
     */
    public static final int TIMEOUT_MILLIS = 5000;

    /**
     * Analytics source used by click-started adds, and restored on success when the stored source
     * is empty.
     */
    public static final String DEFAULT_SOURCE = "defaultSource";

    /**
     * Optional receiver of the final result; while null, failures only reach the log and the
     * toast.
     */
    public EpidemicPreventionCardAddedCallBack callBack;

    /**
     * Fallback task from the latest scheduleFastAppNotify call; the card message handler cancels
     * it and reads the result to learn whether the fallback already ran.
     */
    public TimerTask timerTask;

    /**
     * Timer that runs the fallback task. It is replaced on each scheduling and cancelled when a
     * failure is shown or the fast app answers.
     */
    public Timer timer;

    /**
     * Weak, so a pending download or SDK callback does not keep a finished activity alive; dialog
     * handling and the fast-app jump skip their work once it is cleared.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Null until a dialog is first shown and again after dismissProgressDialog, so a later show
     * builds a new one.
     */
    public HwProgressDialogInterface progressDialog;

    /**
     * When true, a successful add also opens the fast app, as long as the activity is still
     * referenced.
     */
    public boolean jumpToFastApp = true;

    /**
     * Set by addEpCard and reported again once the card is added.
     */
    public String source = DEFAULT_SOURCE;

    /**
     * The application context goes to the superclass, so toasts, resources and activity starts do
     * not depend on the activity, which is kept only weakly.
     */
    public EpidemicPreventionCardAddListener(Activity activity) {
        super(activity.getApplicationContext());
        this.activityRef = new WeakReference<>(activity);
    }

    public boolean isProgressDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * Shows the collecting dialog only when asked, because initFastSdk has already shown it on the
     * engine-download path. prepareAddCard then runs on a pool thread, since it downloads the JS
     * file.
     */
    public final void startDownloadJs(PassDataInfo info, boolean isShowProgress) {
        if (isShowProgress) {
            showProgressDialog(context.getResources().getString(R.string.swipecard_collecting_epidemic_prevention_card), false, null);
        }
        ThreadPoolFactory.executeByType(10010, TAG, "download_js", () -> prepareAddCard(info));
    }

    /**
     * Opens the detail screen for an existing card, keyed by its pass id and pass type.
     */
    public final void startDetailActivity(PassDataInfo passDataInfo) {
        LogC.info("EpidemicPreventionCardAddListener", "onClick startToDetailActivity");
        String p_type = passDataInfo.getPassTypeIdentifier();
        String identify = passDataInfo.getOrganizationPassId();
        LogC.debug("EpidemicPreventionCardAddListener", "onClick startToDetailActivity & normal p_type: " + p_type);

        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("PassId", identify);
        intent.putExtra("PassType", p_type);
        // Android requires NEW_TASK to start an activity from a non-activity context; SINGLE_TOP
        // stops a second detail screen from stacking on one already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this.context, EpidemicPreventionCardDetailActivity.class);
        SafeStartActivityUtil.startContextActivity(this.context, intent);
    }

    /**
     * Runs on the UI thread, posted by onAddCardSuccess. The optional fast-app jump comes first,
     * then the dialog closes and the callback gets success.
     */
    public final void finishAddCard() {
        if (jumpToFastApp && activityRef.get() != null) {
            EpHealthCodeUtils.recordEventWithExtra("epcard_001001", "Jump to fastApp", "0");
            EpHealthCodeUtils.jumpToFastApp(activityRef.get(), "hwpass.license.epcard", 7234);
        }
        dismissProgressDialog();
        if (this.callBack != null) {
            this.callBack.success();
        }
    }

    /**
     * Only result 0 moves on to initializing the SDK. Any other code only logs, so the flow stops
     * there with no toast.
     */
    public final void onEngineDownloaded(PassDataInfo info, int i) {
        LogC.debug("EpidemicPreventionCardAddListener", "addEpidemicCard, downloadEngine i = " + i);
        if (i == 0) {
            initFastSdk(info);
        }
    }

    /**
     * Runs on the UI thread with the query result and picks one of three outcomes. A null list is
     * a failure, an empty list starts the add flow, and a non-empty list opens the existing card.
     */
    public final void dealQueryCardSuccess(List<CardViewBean> iPassDataList, PassDataInfo info) {
        if (iPassDataList == null) {
            if (this.callBack != null) {
                LogC.errorWithFlagRaw("EpidemicPreventionCardAddListener", "dealQueryCardSuccess queryError list == null", false);
                this.callBack.onFailure("queryError list == null", 0);
            }
            return;
        } else {
            if (iPassDataList.size() == 0) {
                LogC.infoWithFlag("EpidemicPreventionCardAddListener", "dealQueryCardSuccess iPassDataList is null", false);
                addEpidemicCard(info);
            } else {
                LogC.infoWithFlag("EpidemicPreventionCardAddListener", "dealQueryCardSuccess iPassDataList size " + iPassDataList.size(), false);
                PassDataInfo passDataInfo = new PassDataInfo();
                // Only the first entry is used. With two cached cards, the detail screen opens for
                // the one at index 0.
                passDataInfo.setPassTypeIdentifier(iPassDataList.get(0).getCardPassType());
                passDataInfo.setOrganizationPassId(iPassDataList.get(0).getCardPassId());
                startDetailActivity(passDataInfo);
            }
        }
    }

    /**
     * On result 0 the JS download starts without showing another dialog, because initFastSdk is
     * already showing one. Any other result reports FAIL002 and passes the code to the callback.
     */
    public final void onFastSdkInitialized(PassDataInfo info, int i) {
        LogC.info(TAG, "initFastSDK, called with: i = " + i);
        if (i == 0) {
            startDownloadJs(info, false);
        } else {
            reportAddFailure("FastSDK init fail result = " + i, "FAIL002");
            // The SDK callback thread is not assumed to be the UI thread, so the callback is
            // posted there.
            UIUtil.runOnUiThread(() -> {
                if (callBack != null) {
                    callBack.onFailure("FastSDK init fail", i);
                }
            });
        }
    }

    /**
     * Used when the first-use path has to initialize the SDK itself. Only result 0 goes on to the
     * timed fast-app notification.
     */
    public final void onSdkInitResult(PassDataInfo info, int result) {
        LogC.info(TAG, "initialize sdk result = " + result);
        EpHealthCodeUtils.recordEventWithExtra("epcard_001001",
            "Need NotifyFastAppAcctChanged FastSDKEngine Initialize result = " + result, "0");
        if (result == 0) {
            scheduleFastAppNotify(info);
        } else {
            reportAddFailure("FastSDK init fail result = " + result, "FAIL002");
        }
    }

    /**
     * Runs on a pool thread and decides how to add the card. If the JS file fails to download it
     * stops with FAIL001; on first use it notifies the fast app first; otherwise it adds the card
     * directly.
     */
    public final void prepareAddCard(PassDataInfo info) {
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(context, "hwpass.license.epcard");
        // A missing reserve info or fast-app link only starts a server query for the pass type
        // info. The query is not awaited, and the flow continues either way.
        if (reserveInfo == null || TextUtils.isEmpty(reserveInfo.getApplyHealthCodeFastAppLink())) {
            LogC.info(TAG, "HealthCodeLog reserveInfo null");
            EpHealthCodeUtils.recordEventWithExtra("epcard_001001", "Start queryPassTypeIdInfoFromServer", "0");
            FetchPassTypeIdManager.queryPassTypeIdInfo("hwpass.license.epcard");
        }
        if (!EpHealthCodeUtils.downloadJsFile()) {
            reportAddFailure("Download JS fail", "FAIL001");
            return;
        }
        NFCPreferences nfcPreferences =
            NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext());
        // Defaults to true, so every add counts as first use until onAddCardSuccess stores false.
        boolean acctFirstUseFlag = nfcPreferences.getBoolean("acct_first_use_healthcode", true);
        if (acctFirstUseFlag) {
            LogC.info(TAG, "jumpEpCardAddActivity need notifyFastAppAcctChanged");
            EpHealthCodeUtils.recordEventWithExtra("epcard_001001", "Need NotifyFastAppAcctChanged", "0");
            if (!FastSDKEngine.isInitialized()) {
                EpHealthCodeUtils.recordEventWithExtra("epcard_001001",
                    "Need NotifyFastAppAcctChanged need FastSDKEngine Initialize", "0");
                // Initialization is asynchronous; onSdkInitResult continues the flow once the
                // result arrives.
                FastSDKEngine.initialize((Application) BaseCommonContext.getAppContext(),
                    result -> {
                    onSdkInitResult(info, result);
                });
            } else {
                scheduleFastAppNotify(info);
            }
        } else {
            jumpToAddCardActivity(info);
        }
    }

    /**
     * Must run on the UI thread, since it touches the dialog and the toast. Cancelling the timer
     * stops a pending fallback from adding the card after the failure is shown.
     */
    public final void showAddFailureToast(String reason) {
        LogC.info(TAG, "Fail reason = " + reason);
        dismissProgressDialog();
        ToastManager.showToastText(this.context, context.getResources().getString(R.string.wb_pass_add_error));
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Records the failure with its error code, then posts the toast because callers such as
     * prepareAddCard run off the UI thread.
     */
    public final void reportAddFailure(String reason, String errorCode) {
        EpHealthCodeUtils.recordEventWithExtra("epcard_001001", "AddCard fail reason = " + reason, errorCode);
        UIUtil.runOnUiThread(() -> {
            showAddFailureToast(reason);
        });
    }

    /**
     * Renders an off-screen FastView from the downloaded health_code_load.js. The message asks the
     * fast app to clear the user token, and its reply comes back through FastAppCardMeassageImpl.
     */
    public final void notifyFastAppAccountChanged(PassDataInfo passDataInfo) {
        FastViewInstance fastViewInstance = FastViewInstance.builder()
            .setContext(context)
            .setJSBundleLoader(
                new JsFileLoaderUtil(FileUtil.getExternalFilesDirPath() + File.separator + "downloadJs/health_code_load.js"))
            .registerCardMessage(new FastAppCardMeassageImpl(this, timer, passDataInfo))
            .setRenderListener(new CardRenderListener())
            .build();
        LogC.info(TAG, "notifyFastAppAcctChanged");
        try {
            JSONObject jsonObject = new JSONObject();
            // entryType 1 and clearUserToken "true" are the keys of the JSON message handed to
            // render.
            jsonObject.put("entryType", 1);
            jsonObject.put("clearUserToken", "true");
            LogC.info(TAG, "fastViewMsg is " + jsonObject.toString());
            FastView fastView = new FastView(context);
            fastView.render(fastViewInstance, jsonObject.toString());
            EpHealthCodeUtils.recordEventWithExtra("epcard_001001", "Need NotifyFastAppAcctChanged FastView render", "0");
        } catch (JSONException e) {
            LogC.error(TAG, "notifyFastAppAcctChanged JSONException");
        }
    }

    /**
     * Handles the fast app's reply to the token-clearing render. It adds the card only for a
     * callbackMessage event whose scene is "true", and only if the fallback has not already done
     * so.
     */
    public static class FastAppCardMeassageImpl implements ICardMessage {
        /**
         * Weak references let the timer and the listener be collected while the fast app is still
         * working; the handler then gives up or skips the cancel.
         */
        public WeakReference<Timer> timerRef;

        public WeakReference<EpidemicPreventionCardAddListener> listenerRef;

        public PassDataInfo passInfo;

        public FastAppCardMeassageImpl(EpidemicPreventionCardAddListener listener, Timer timer, PassDataInfo passDataInfo) {
            this.timerRef = new WeakReference<>(timer);
            this.listenerRef = new WeakReference<>(listener);
            this.passInfo = passDataInfo;
        }

        @Override
        public void onCardMessage(FastViewInstance fastViewInstance, String s) {
            if (TextUtils.isEmpty(s)) {
                LogC.info(TAG, "onCardMessage: registerCardMessage key is empty");
                return;
            }
            EpHealthCodeUtils.recordEventWithDefaultCode("notify_refresh_token", "cardMessage received at opencard");
            Gson gson = new Gson();
            CardMessage cardMessage = null;
            try {
                // A JsonSyntaxException leaves cardMessage null, which falls through to the "not
                // callbackMessage" branch.
                cardMessage = gson.fromJson(s, new CardMessageTypeToken().getType());
            } catch (JsonSyntaxException e) {
                LogC.error(TAG, "dealCardMessage: cardMessage parse json failed");
            }
            if (cardMessage != null && TextUtils.equals(cardMessage.getEvent(), "callbackMessage")) {
                CardMessage.DataInfo dataInfo = cardMessage.getData();
                if (dataInfo == null) {
                    LogC.error(TAG, "cardmessage dataInfo is null");
                    return;
                } else {
                    EpHealthCodeUtils.recordEventWithExtra("epcard_001001",
                        "Need NotifyFastAppAcctChanged clear cache success", "0");
                    // Any scene other than the exact string "true" returns here, without
                    // cancelling the timer.
                    if (!TextUtils.equals(dataInfo.getScene(), "true")) {
                        LogC.error(TAG, "cardmessage secne is not true");
                        return;
                    } else {
                        Timer timer = this.timerRef.get();
                        if (timer != null) {
                            LogC.error(TAG, "cardmessage receive callbackMessage releasetimer");
                            // Stops the fallback timer's thread. The separate task cancel below is
                            // what tells whether the fallback already fired.
                            timer.cancel();
                        }
                        LogC.info(TAG, "cardmessage scene is true");
                        EpidemicPreventionCardAddListener listener = this.listenerRef.get();
                        if (listener == null) {
                            LogC.error(TAG, "cardmessage listener is null");
                            return;
                        }
                        TimerTask fallbackTask = listener.timerTask;
                        // TimerTask.cancel returns false when the task already ran or was already
                        // cancelled. The handler then returns, so the card is not added a second
                        // time.
                        if (fallbackTask != null && !fallbackTask.cancel()) {
                            LogC.info(TAG, "cardmessage timeout fallback already ran");
                            return;
                        }
                        listener.jumpToAddCardActivity(passInfo);
                    }
                }
            } else {
                LogC.error(TAG, "cardmessage is not callbackMessage");
            }
        }
    }

    /**
     * Only logs and records analytics events for each render stage. No method here changes the add
     * flow.
     */
    public static class CardRenderListener implements RenderListener {
        private CardRenderListener() {
        }

        @Override
        public void onViewCreated(FastViewInstance fastViewInstance, View view) {
            String logStr = "onViewCreated: fastViewInstance = " + fastViewInstance + " view = " + view;
            LogC.debug(TAG, logStr);
            EpHealthCodeUtils.recordEventWithDefaultCode("listen_view_created_add_card", "cardRenderListener: " + logStr);

        }

        @Override
        public void onRoute(FastViewInstance fastViewInstance, String s) {
            String logStr = "onRoute: fastViewInstance = " + fastViewInstance + " s = " + s;
            LogC.debug(TAG, logStr);
            EpHealthCodeUtils.recordEventWithDefaultCode("listen_route_add_card", "cardRenderListener: " + logStr);
        }

        @Override
        public void onException(FastViewInstance fastViewInstance, String errorCode, String errorMessage) {
            String logStr = "onException: fastViewInstance = " + fastViewInstance + " s = " + errorCode + " s1 = " + errorMessage;
            LogC.debug(TAG, logStr);
            EpHealthCodeUtils.recordEventWithDefaultCode("listen_exception_add_card", "cardRenderListener: " + logStr);
        }

        @Override
        public void onRenderSuccess(FastViewInstance fastViewInstance) {
            String logStr = "onRenderSuccess: fastViewInstance = " + fastViewInstance;
            LogC.debug(TAG, logStr);
            EpHealthCodeUtils.recordEventWithDefaultCode("listen_render_success_add_card", "cardRenderListener: " + logStr);
        }

        @Override
        public void onRefreshSuccess(FastViewInstance fastViewInstance) {
            String logStr = "onRefreshSuccess: fastViewInstance = " + fastViewInstance;
            LogC.debug(TAG, logStr);
            EpHealthCodeUtils.recordEventWithDefaultCode("listen_refresh_success_add_card", "cardRenderListener: " + logStr);
        }
    }

    /**
     * A subclass keeps the CardMessage type at runtime for Gson. The private constructor limits
     * creation to this class, as in onCardMessage.
     */
    public static class CardMessageTypeToken extends TypeToken<CardMessage> {
        private CardMessageTypeToken() {
        }
    }

    /**
     * May be set before the flow starts or while it runs, because the callback is read only when a
     * result arrives.
     */
    public void setCallBack(EpidemicPreventionCardAddedCallBack callBack) {
        this.callBack = callBack;
    }

    public void setJumpToFastApp(boolean jumpToFastApp) {
        this.jumpToFastApp = jumpToFastApp;
    }

    /**
     * Does nothing once the activity is gone or no longer alive. If a dialog is already showing,
     * it is updated in place instead of opening a second one.
     */
    public final void showProgressDialog(String msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        if (activityRef.get() == null || !ActivityUtil.isActivityAlive(activityRef.get())) {
            return;
        }
        if (progressDialog != null && isProgressDialogShowing()) {
            progressDialog.setMessage(msg);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(cancelable);
            if (cancelListener != null) {
                progressDialog.setOnCancelListener(cancelListener);
            }
        } else {
            progressDialog = WidgetBuilder.createProgressDialog(activityRef.get());
            progressDialog.setMessage(msg);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(cancelable);
            if (cancelListener != null) {
                progressDialog.setOnCancelListener(cancelListener);
            }
            progressDialog.show();
        }
    }

    public final void scheduleFastAppNotify(PassDataInfo passDataInfo) {
        LogC.info(TAG, "startNotifyFastAppAcctChanged");
        // Falls back to adding the card if the fast app does not answer in time
        if (timer != null) {
            timer.cancel();
        }
        // Kept in a local so the task cancels its own timer, even if the field is replaced by a
        // later call.
        Timer fallbackTimer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer's thread, so the add starts there; onAddCardSuccess
                // posts the UI work itself.
                fallbackTimer.cancel();
                jumpToAddCardActivity(passDataInfo);
            }
        };
        timer = fallbackTimer;
        timer.schedule(timerTask, TIMEOUT_MILLIS);
        // The timer is scheduled and stored before the render, so a fast reply finds both the
        // timer and the task ready to cancel.
        notifyFastAppAccountChanged(passDataInfo);
    }

    @Override
    public void onViewClick(View view) {
        addEpCardWithDefaultSource(null);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Stores the first-use flag as false, so later adds skip the fast-app token clearing and go
     * straight to jumpToAddCardActivity. It then reports the source and posts finishAddCard to the
     * UI thread.
     */
    public final void onAddCardSuccess() {
        EpHealthCodeUtils.markHasEpCard();
        NFCPreferences nfcPreferences =
            NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext());
        nfcPreferences.putBoolean("acct_first_use_healthcode", false);
        EpHealthCodeUtils.reportEvent("add_epcard_success", "Add health code card success");
        // An empty source, for example one passed to addEpCard, is reported as the default
        // instead.
        if (TextUtils.isEmpty(source)) {
            source = DEFAULT_SOURCE;
        }
        EpHealthCodeUtils.reportEvent("add_epcard_success_source", source);
        UIUtil.runOnUiThread(() -> {
            finishAddCard();
        });
    }

    public void addEpCardWithDefaultSource(PassDataInfo passDataInfo) {
        addEpCard(DEFAULT_SOURCE, passDataInfo);
    }

    /**
     * Without an available network it returns before storing the source or asking for permissions.
     * Nothing is shown to the user then, and the callback is not called.
     */
    public void addEpCard(String source, PassDataInfo passDataInfo) {
        if (!NetworkUtil.isConnectedAndAvailable(context)) {
            LogC.errorWithFlagRaw(TAG, "addEpCard isConnectAndAvailable is false", false);
            return;
        }
        this.source = source;
        EpHealthCodeUtils.reportEvent("add_epcard_start", source);
        EpHealthCodeUtils.recordEventWithExtra("epcard_001001", "Start open health code source = " + source, "0");
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsFail() {
                LogC.infoWithFlag(TAG, "addEpCard prevention onRequestPermissionsFail", false);
            }

            @Override
            public void onRequestPermissionsSucess() {
                LogC.errorWithFlagRaw(TAG, "addEpCard prevention onRequestPermissionsSuccess", false);
                checkCardExists(passDataInfo);
            }
        }, null);
    }

    /**
     * Adds the card through the data manager; despite the name, no activity is started here. It
     * can be reached from a pool thread, the timer thread or the card message handler.
     */
    public final void jumpToAddCardActivity(PassDataInfo passDataInfo) {
        EpidemicPreventionCardDataManager.addEpCard(context, passDataInfo, new EpidemicPreventionCardDataManager.IEpidemicPreventionCardAddDataCallBack() {
            @Override
            public void onAddSuccess(PassDataInfo info) {
                LogC.info(TAG, "jumpEpCardAddActivity addEpCardData success");
                onAddCardSuccess();
            }

            @Override
            public void onAddFailed(int errorCode) {
                LogC.error(TAG, "jumpEpCardAddActivity addEpCardData fail errorCode = " + errorCode);
                // The failure may come off the UI thread, so the dialog, toast and callback are
                // posted.
                UIUtil.runOnUiThread(() -> {
                    dismissProgressDialog();
                    ToastManager.showToastText(context,
                        context.getResources().getString(R.string.wb_pass_add_error));
                    if (callBack != null) {
                        callBack.onFailure("addError", errorCode);
                    }
                });
            }
        });
    }

    /**
     * Only runs after the checks found no card. Unsupported devices get the owner-only dialog;
     * otherwise the flow takes the direct JS path or first downloads the engine from the
     * configured upgrade URL.
     */
    public final void addEpidemicCard(PassDataInfo info) {
        LogC.info(TAG, "addEpidemicCard start");
        if (!ProductConfigUtil.isFeatureSupported()) {
            LogC.infoWithFlag(TAG, "This is not owner.", false);
            new CommonDialogManager().showOnlyOwnerDialog(context, null);
            return;
        }

        LogC.infoWithFlag(TAG, "goto add epidemic prevention card.", false);
        if (EpHealthCodeUtils.isFastEngineVersionSupported()) {
            startDownloadJs(info, true);
        } else {
            EpHealthCodeUtils.recordEventWithExtra("epcard_001001", "Need update fast engine", "0");
            String url = PropertiesUtil.readAssetProperty(this.context, "cfg.properties", "url_fast_application_upgrade");
            FastSDKEngine.downloadEngine(this.context, url, i -> {
                onEngineDownloaded(info, i);
            });
        }
    }

    /**
     * Has no effect once the activity is gone, so a dialog from a destroyed activity is never
     * touched. Clearing the field lets the next show build a fresh dialog.
     */
    public void dismissProgressDialog() {
        if (activityRef.get() == null || !ActivityUtil.isActivityAlive(activityRef.get())) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Cached passes of the epidemic card type answer without a query. Otherwise the data manager
     * loads the cards, and its load is cancelled once either result arrives.
     */
    public final void checkCardExists(PassDataInfo info) {
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        List<com.huawei.wallet.passcommon.base.passcomponent.model.IPassData> cacheList = iPassManager.listPassDataByType("hwpass.license.epcard");
        if (!ListUtils.isEmpty(cacheList)) {
            // Cached passes are converted to card beans, so both branches hand
            // dealQueryCardSuccess the same list type.
            postDealQueryResult(info, new ArrayList<CardViewBean>(EpidemicPreventionCardPassUtils.createCardBeans(context, cacheList)));
            return;
        }
        EpidemicPreventionCardDataManager dataManager = new EpidemicPreventionCardDataManager();
        dataManager.loadEpCardData(new EpidemicPreventionCardDataManager.IEpidemicPreventionCardQueryDataCallBack() {
            @Override
            public void onQuerySuccess(List<CardViewBean> iPassDataList) {
                LogC.infoWithFlag(TAG, "checkEpidemicCardIsExist success "
                    + (iPassDataList == null ? "null" : iPassDataList.size()), false);
                dataManager.cancelLoad();
                postDealQueryResult(info, iPassDataList);
            }

            @Override
            public void onQueryFailed(int errorCode) {
                // A failed query only logs, so the flow ends without a toast, dialog change or
                // callback.
                dataManager.cancelLoad();
                LogC.infoWithFlag(TAG, "checkEpidemicCardIsExist fail " + errorCode, false);
            }
        });
    }

    /**
     * Moves the query result onto the UI thread, because dealQueryCardSuccess can open the detail
     * screen or a dialog.
     */
    public final void postDealQueryResult(PassDataInfo info, List<CardViewBean> iPassDataList) {
        UIUtil.runOnUiThread(() -> {
            dealQueryCardSuccess(iPassDataList, info);
        });

    }

    /**
     * Shows the progress dialog before the asynchronous SDK initialization, and
     * onFastSdkInitialized continues with the result. Because of that dialog, the JS download that
     * follows does not show one again.
     */
    public final void initFastSdk(PassDataInfo passDataInfo) {
        showProgressDialog(context.getResources().getString(R.string.swipecard_collecting_epidemic_prevention_card), false, null);
        FastSDKEngine.initialize((Application) BaseCommonContext.getAppContext(), i -> {
            onFastSdkInitialized(passDataInfo, i);
        });
    }
}
