/*
 * Runs the flow for adding or retrying a digital key on the wallet. checkPairingState calls
 * checkOtherUserCards, which looks for cards that belong to other users. If any of them is a CCC
 * card, a confirm dialog offers to delete them. A successful delete re-runs the same check, so the
 * flow moves on only once no such card remains. fetchParameters then runs
 * dispatchDigitalKeyOperate on a pool thread, which checks the stop-service status and calls
 * DigitalKeyRouteApi with the main-looper handler. The handler turns the reply into either the
 * pairing screen or the failure screen. The progress dialog, the confirm dialog, passId,
 * friendlyName and otherCards are fields shared by these steps.
 */
package com.huawei.wallet.digitalkey.logic;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.adapter.WhiteDetachableClickListener;
import com.huawei.wallet.accesscard.util.WhiteCardAddLogic;
import com.huawei.wallet.base.stopservice.model.StopServiceBean;
import com.huawei.wallet.base.stopservice.ui.StopServiceActivity;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.digitalkey.R;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.digitalkey.api.DigitalKeyRouteApi;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.backup.PassFactoryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.DigitalKeyErrorInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileOperation;
import com.huawei.wallet.passcommon.base.passcomponent.util.IPassManagerCache;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.utils.StopServiceDialog;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The activity is held only through a WeakReference, so this manager does not stop it from being
 * garbage collected; each dialog needs the activity, while intents and strings use the application
 * context.
 */
public class DigitalKeyPairingManager {

    public static final String logTag = "DigitalKeyPairingManager";

    /**
     * Application-level context from BaseCommonContext, so any activity started with it needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public Context context;

    public WeakReference<Activity> weakActivity;

    public String passType;

    /**
     * Can be replaced in handleSuccess by the passId from the result bundle, unless the scene is
     * one of the two retry scenes.
     */
    public String passId;

    /**
     * Chooses the branch in operateDigitalKey: "digital_key_retry", "digital_key_kts_retry", or
     * any other value, which only closes the progress dialog.
     */
    public String claimCardScenes;

    public HwProgressDialogInterface progressDialog;

    public HwDialogInterface dialog;

    public String jumpSource;

    /**
     * Set from field "text[0]" of the "hwpass.ccccarkey.ccc" pass in both retry branches, then
     * forwarded to the pairing activity.
     */
    public String friendlyName;

    /**
     * Passed to the route API and reported through notifyResult on success; it starts at 0 and no
     * shown method changes it.
     */
    public int operationType = 0;

    public IPassManagerImpl passManager;

    /**
     * Forwarded to the pairing and failure activities and to DigitalKeyErrorInfo.handleMessage;
     * when it is null, the intents carry no "digital_key_handler" extra.
     */
    public Messenger messenger;

    public static final int msgSuccess = 0;

    public static final int msgFailure = 1;

    public static final String passTypeIdKey = "passTypeId";

    public static final String capitalizedPassTypeIdKey = "PassTypeId";

    public static final String passIdKey = "passId";

    public static final String capitalizedPassIdKey = "PassId";

    public static final String issuerIdKey = "issureId";

    public static final String claimCardScenesKey = "claimCardScenes";

    /**
     * Bound to the main looper, so replies posted by the route API close dialogs and start
     * activities on the UI thread. Both message types dismiss the progress dialog first.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NotNull Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case msgSuccess:
                    // success case
                    dismissProgress();
                    handleSuccess(msg);
                    break;
                case msgFailure:
                    dismissProgress();
                    // A msgFailure message must carry an Integer in obj; unboxing a null or a
                    // non-Integer value throws here.
                    int resultCode = (int) msg.obj;
                    handleFailure(resultCode, msg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Cancelling the delete-confirm dialog reports 91004 to the pass manager and ends the flow
     * without deleting anything.
     */
    public DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (passManager != null) {
                passManager.notifyResult(91004);
            }
            LogC.log(logTag, "user cancelListener", false);
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    };

    /**
     * Filled by checkOtherUserCards and passed whole to deleteCards, so every card of the other
     * users is deleted, not only the CCC ones.
     */
    public List<TACardInfo> otherCards;

    /**
     * Resets the region response code to 0 before deleting, so a 1001 left by an earlier attempt
     * cannot trigger the region dialog in handleClearCardResult.
     */
    public WhiteDetachableClickListener deleteCardListener = WhiteDetachableClickListener.create(
            new DialogInterface.OnClickListener() {

                @Override
                @HAInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    UserCenterPreferences
                            .getInstance(context).putInt("RESPONSE_MESSAGE_AC_ADD_NOT_SAME_REGION", 0);
                    deleteAllWhiteCards();
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            });

    /**
     * passManager comes from the cache under id 0 and may be null; each use below checks it first.
     */
    public DigitalKeyPairingManager(Activity activity, String passType, String passId,
            String jumpSource, Messenger messenger, String claimCardScenes) {
        this.weakActivity = new WeakReference<>(activity);
        this.context = BaseCommonContext.getInstance().getContext();
        this.passType = passType;
        this.passId = passId;
        this.jumpSource = jumpSource;
        this.messenger = messenger;
        this.claimCardScenes = claimCardScenes;
        this.passManager = IPassManagerCache.getPassManagerById(0);
    }

    /**
     * Reuses one progress dialog and only updates its text, which lets later steps change the
     * message without flicker. It cannot be cancelled, so the user cannot close it mid-operation.
     * If the activity is gone, the call returns without showing anything.
     */
    public final void showProgress(String msg) {
        if (weakActivity.get() == null) {
            LogC.log(logTag, "showProgress,mWeakActivity.get() is null.", false);
            return;
        }
        if (progressDialog == null) {
            progressDialog = WidgetBuilder.createProgressDialog(weakActivity.get());
        }
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Opens the pairing screen by explicit class name in this app's package, passing the current
     * pass identifiers, the scene and the friendly name under lowercase keys.
     */
    public final void startPairingActivity() {
        LogC.log(logTag, "startDigitalKeyPairingActivity", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName(context.getPackageName(),
                "com.huawei.wallet.digitalkey.keypairing.DigitalKeyPairingActivity");
        intent.putExtra(passTypeIdKey, this.passType);
        intent.putExtra(issuerIdKey, "key_ccccar");
        intent.putExtra(passIdKey, this.passId);
        intent.putExtra(claimCardScenesKey, this.claimCardScenes);
        intent.putExtra("jump_source", jumpSource);
        intent.putExtra("friendly_name_key", this.friendlyName);
        if (null != messenger) {
            LogC.log(logTag, "messenger is not null", false);
            intent.putExtra("digital_key_handler", messenger);
        }
        // Required because the activity is started from the application context rather than from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * Reports the error through the messenger, then opens the failure screen. The "errorCode"
     * extra is read from the bundle's "OperationCode" entry, and this screen uses the capitalised
     * PassId/PassTypeId keys.
     */
    public final void handleFailure(int resultCode, Message msg) {
        LogC.log(logTag, "afterFail,resultCode=" + resultCode, false);
        Bundle detailMsg = msg.getData();
        if (null == detailMsg) {
            // Builds the error bundle from resultCode alone when the message carries no data.
            detailMsg = DigitalKeyErrorInfo.convertErrorBundle(resultCode);
        }
        DigitalKeyErrorInfo.handleMessage(detailMsg, this.messenger);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName(context,
                "com.huawei.wallet.digitalkey.keypairing.AddDigitalKeyFailActivity");
        intent.putExtra("errorCode", detailMsg.getString("OperationCode"));
        intent.putExtra(capitalizedPassIdKey, passId);
        intent.putExtra(capitalizedPassTypeIdKey, passType);
        intent.putExtra("jump_source", jumpSource);
        if (null != messenger) {
            intent.putExtra("digital_key_handler", messenger);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * Reports operationType as the result, updates passId when allowed, then opens the pairing
     * screen with the updated fields.
     */
    public final void handleSuccess(Message msg) {
        LogC.log(logTag, "afterSuccess.", false);
        if (passManager != null) {
            passManager.notifyResult(operationType);
        }
        Bundle detailMsg = msg.getData();
        if (null != detailMsg) {
            // In the retry scenes the passId already points at the card being retried, so the one
            // in the reply is ignored.
            if (!"digital_key_retry".equals(claimCardScenes)
                    && !"digital_key_kts_retry".equals(claimCardScenes)) {
                passId = detailMsg.getString(passIdKey);
            }
        }
        startPairingActivity();
    }

    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Cleared so the next showProgress builds a fresh dialog on whatever activity is then
            // current.
            progressDialog = null;
        }
    }

    /**
     * Runs on the pool thread started by fetchParameters. A stop-service status of 1 ends the flow
     * with a dialog posted to the UI thread. In the plain retry branch the progress dialog closes
     * before retryOperation is called. In the KTS retry branch it stays open until the handler
     * receives a reply.
     */
    public final void operateDigitalKey(WhiteCardAddLogic whiteCardAddLogic,
            DigitalKeyRouteApi digitalKeyRouteApi) {
        if (whiteCardAddLogic.queryStopServiceStatus(this.passType).getStatus() == 1) {
            dismissProgress();
            LogC.log(logTag, "checkAutoStopService,passType is " + this.passType, false);
            UIUtil.runOnUiThread(() -> DigitalKeyPairingManager.this.showStopServiceDialog());
            return;
        }
        if ("digital_key_retry".equals(claimCardScenes)) {
            LogC.log(logTag, "handleDigitalKeyOperate,claimCardScenes=" + claimCardScenes,
                    false);
            this.friendlyName = WhiteCardUtils.getPassFieldValue("hwpass.ccccarkey.ccc", passId,
                    "text[0]");
            dismissProgress();
            digitalKeyRouteApi.retryOperation(this.passType, this.passId, context, handler,
                    operationType);
        } else if ("digital_key_kts_retry".equals(claimCardScenes)) {
            LogC.log(logTag, "handleDigitalKeyOperate,claimCardScenes=" + claimCardScenes,
                    false);
            friendlyName = WhiteCardUtils.getPassFieldValue("hwpass.ccccarkey.ccc", passId, "text[0]");
            digitalKeyRouteApi.handleKtsRetry(passType, passId, handler, friendlyName,
                    operationType, weakActivity.get());
        } else {
            LogC.log(logTag, "error occurred.claimCardScenes=" + claimCardScenes, false);
            dismissProgress();
        }
    }

    /**
     * The user id comes from the NFC account, with AccountManager as a fallback. If both are
     * empty, 90099 is reported and the flow stops. Example: other users hold one card whose AID
     * starts with "SUB", so the confirm dialog opens; if none of their cards match,
     * fetchParameters runs instead.
     */
    public final void checkOtherUserCards() {
        String userId = NFCAccountManager.getInstance(context).getUserId();
        if (StringUtil.isEmpty(userId, true)) {
            userId = AccountManager.getInstance().getUserId(context);
        }
        if (StringUtil.isEmpty(userId, true)) {
            LogC.log(logTag, "checkHasOther,userId is null", false);
            if (passManager != null) {
                passManager.notifyResult(90099);
            }
            return;
        }
        otherCards = WalletTaManager.getInstance(context).getCardListExceptUserid(userId);
        if (otherCards != null && otherCards.size() > 0) {
            if (hasCccCard(otherCards)) {
                LogC.log(logTag, "checkHasOther,other user cards: " + otherCards.size(), false);
                showConfirmDialog(false);
                return;
            }
        }
        // Also reached when other users have cards but none of them is a CCC card.
        LogC.log(logTag, "checkHasOther,other user cards is null.", false);
        fetchParameters();
    }

    /**
     * check the state of process.
     */
    public void checkPairingState() {
        // Runs before the other-user check; checkOtherUserCards then decides whether to delete
        // cards or fetch parameters.
        IntelligentSwitchCardUtil.checkSwitchCardState(context);
        //check if other user has card
        checkOtherUserCards();
    }

    /**
     * Starts two jobs that are not ordered against each other. A pool task deletes the pass files
     * for the two hongqi pass types, located through the owner of the card with that pass type,
     * and does nothing when there is no such card. deleteCards removes otherCards and reports the
     * outcome through the callback.
     */
    public final void deleteAllWhiteCards() {
        LogC.log(logTag, "deleteAllWhiteCard", false);
        showProgress(context.getString(R.string.CS_waiting_progress_message));
        ThreadPoolFactory.execute(10010, logTag,
                "deleteAllWhiteCard", new WalletRunnable() {
                    @Override
                    public void run() {
                        BaseCardInfo cardInfo = WalletTaManager.getInstance(context)
                                .getCardInfoByPassTypeId("hwpass.carkey.hongqi");
                        if (cardInfo == null) {
                            return;
                        }
                        int version = new PassFactoryManager().getMode();
                        String userId = cardInfo.getUserId();
                        // The encrypted directory depends on both the card owner's user id and the
                        // storage mode from PassFactoryManager.
                        String baseFilePath = PassUtil.getEncryptDirByUserId(userId, version);
                        List<String> passTypeList = Arrays.asList("hwpass.carkey.hongqi",
                                "hwpass.carkey.hongqibleawake");
                        PassFileOperation.deletePassFiles(passTypeList, baseFilePath,
                                null);
                    }
                });
        WhiteCardOperateLogic.getInstance(context).deleteCards(otherCards, "USER_OPERATION_DELETE_CARD"
                , new BaseCallback() {

                    @Override
                    public void onStateChanged(int state) {
                        // A successful delete re-runs checkOtherUserCards; if CCC cards are still
                        // found, the confirm dialog opens again, otherwise the flow moves on to
                        // fetchParameters.
                        handleClearCardResult(true);

                        // The delete is then reported to analytics as event 5195 for the current
                        // pass type.
                        HianalyticsSceneInfo info = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_143001",
                                "t_huawei_bk", 10);
                        WhiteCardHianalyticsUtil.initSceneInfo(info);
                        ReportUtil.setPassType(info, passType);
                        WhiteCardHianalyticsUtil.reportEvent(info, "0",
                                5195,
                                "5195",
                                WhiteCardHianalyticsConstant.CodeDescribe.getDescriptionMap().get("5195"),
                                "0", "0");
                    }

                    @Override
                    public void onError(int code, ErrorInfo errorInfo) {
                        handleClearCardResult(false);
                    }
                });
    }

    /**
     * On failure, a stored response of 1001 shows the region dialog and stops. Otherwise the
     * confirm dialog reopens with the retry text. Example: the delete fails and the preference
     * still holds the 0 written by deleteCardListener, so the retry dialog opens.
     */
    public final void handleClearCardResult(boolean isSuccess) {
        LogC.info(logTag, "getClearCardResult,isSuccess=" + isSuccess);
        dismissProgress();
        if (isSuccess) {
            ToastManager.show(context, com.huawei.nfc.R.string.nfc_clean_done);
            checkOtherUserCards();
        } else {
            int resultCode = UserCenterPreferences.getInstance(context)
                    .getInt("RESPONSE_MESSAGE_AC_ADD_NOT_SAME_REGION", 0);
            if (resultCode == 1001) {
                showNotSameRegionDialog();
                return;
            }
            showConfirmDialog(true);
        }
    }

    /**
     * The progress dialog opens on the calling thread, and the routing work runs on pool 10010, so
     * this method returns before any result arrives.
     */
    public final void fetchParameters() {
        LogC.log(logTag, "getParameters: start.", false);
        showProgress(context.getString(R.string.ccc_get_data_tip));
        ThreadPoolFactory.execute(10010, logTag, "getParameters", () -> {
            dispatchDigitalKeyOperate();
        });
        LogC.log(logTag, "getParameters: end.", false);
    }

    /**
     * If the route API or the activity is missing, it closes the progress dialog and stops. If a
     * stop-service bean exists for the pass type, it opens StopServiceActivity with that bean and
     * stops. Only otherwise does it move on to operateDigitalKey, which makes a second
     * stop-service status check.
     */
    public final void dispatchDigitalKeyOperate() {
        DigitalKeyRouteApi digitalKeyRouteApi = PassCommonRouter.getDigitalKeyRouteApi(context);
        if (digitalKeyRouteApi == null || weakActivity.get() == null) {
            LogC.log(logTag, "DigitalKeyRouteApi is null or mWeakActivity.get() is null.",
                    false);
            dismissProgress();
            return;
        }

        WhiteCardAddLogic whiteCardAddLogic = new WhiteCardAddLogic(weakActivity.get());
        StopServiceBean stopServiceBean = whiteCardAddLogic.getStopServiceBean(this.passType);
        if (stopServiceBean != null) {
            dismissProgress();
            LogC.log(logTag, "handleDigitalKeyOperate topServiceBean,passType is "
                    + this.passType, false);
            SafeIntent intent = new SafeIntent(new Intent(context, StopServiceActivity.class));
            intent.putExtra("stop_service", stopServiceBean);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(context, intent);
            return;
        }
        operateDigitalKey(whiteCardAddLogic, digitalKeyRouteApi);
    }

    /**
     * Returns true on the first card whose AID equals the fixed AID or starts with "SUB", and
     * skips cards with an empty AID. Example: AIDs "" and "SUB01" give true at the second card.
     */
    public final boolean hasCccCard(List<TACardInfo> otherCards) {
        LogC.log(logTag, "checkHasOther haveCCCCard enter", false);
        for (TACardInfo item : otherCards) {
            if (!TextUtils.isEmpty(item.getAid())) {
                if (TextUtils.equals(item.getAid(), "A000000809434343444B417631")
                        || item.getAid().startsWith("SUB")) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void showStopServiceDialog() {
        new StopServiceDialog().show(weakActivity.get());
    }

    /**
     * The dialog is built once and reused; each call sets its message and rebinds both buttons.
     * bRetry chooses the "retry clean" text over the first-time removal tip. It cannot be
     * cancelled, so only the buttons close it.
     */
    public final void showConfirmDialog(boolean bRetry) {
        if (dialog == null) {
            dialog = WidgetBuilder.createDialog(weakActivity.get());
        }
        if (bRetry) {
            dialog.setMessage(R.string.nfc_retry_clean);
        } else {
            dialog.setMessage(R.string.whitecard_nfc_remove_all_tip2);
        }
        dialog.setNegativeButton(R.string.huaweipay_hcoin_use_flow_cancel, cancelListener);
        dialog.setPositiveButton(R.string.huaweipay_hcoin_use_flow_sure, deleteCardListener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shared click handler that dismisses the dialog and still records the click for analytics.
     */
    @HAInstrumented
    public static void dismissDialogOnClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Shows the region message with one OK button that only closes the dialog; this path sends no
     * result to passManager.
     */
    public final void showNotSameRegionDialog() {
        LogC.log(logTag, "showNotSameRegion.", false);
        if (weakActivity.get() == null) {
            LogC.log(logTag, "showNotSameRegion,mWeakActivity.get() is null.", false);
            return;
        }
        HwDialogCustom dialogCustom = new HwDialogCustom(weakActivity.get());
        dialogCustom.setMessage(context.getString(R.string.ac_add_not_same_region));
        dialogCustom.setNegativeButton(context.getString(R.string.nfc_ok),
                (dialog, which) -> dismissDialogOnClick(dialog, which));
        dialogCustom.show();
    }
}
