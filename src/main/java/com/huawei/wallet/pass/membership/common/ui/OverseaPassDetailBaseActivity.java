/*
 * Base screen for showing one overseas pass from a list of card views, with edit and delete
 * actions in its options menu. The pass id, pass type and a cross-device flag come from the
 * launching intent in onCreate and onNewIntent. Deletion runs as a chain: menu choice, network
 * check, permission request, confirm dialog, progress shown, then a worker thread picks a
 * developer-ticket, bound-card or plain delete path, and its callbacks hide progress, toast,
 * report and finish with a result. Editing maps the pass type to a group on a worker thread and
 * opens the matching editor on the UI thread. Pass loading callbacks post to a Handler so progress
 * and finish decisions run on the main thread.
 */
package com.huawei.wallet.pass.membership.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.CardTypeGroup;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.operator.PassCardDeleteDialog;
import com.huawei.wallet.pass.common.operator.PassCardDeleteManager;
import com.huawei.wallet.pass.common.util.JumpUtils;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.ticket.common.ui.activity.DeveloperTicketOperator;
import com.huawei.wallet.pass.ticket.common.ui.activity.EditTicketCardActivity;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.QueryPassLoadCallback;
import com.huawei.wallet.passcommon.base.passcomponent.logic.OverseaPassCardReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This class only reads cardViewBeans and currentIndex; the list and index must point at the shown
 * card before edit or delete, or both actions return early.
 */
public class OverseaPassDetailBaseActivity extends BaseActivity {
    /**
     * Boolean intent extra read in initData into fromCrossDevice, defaulting to false when absent.
     */
    public static final String KEY_FROM_CROSS_DEVICE = "fromCrossDevice";

    public static final String TAG = "OVS_LTC_TAG_OverseaPassDetailBaseActivity";

    /**
     * Handler message codes: MSG_LOADING shows progress, MSG_LOAD_SUCCESS waits for the card to
     * appear in the list, MSG_LOAD_FINISH closes the screen if no pass data is stored.
     */
    public static final int MSG_LOADING = 1;

    public static final int MSG_LOAD_SUCCESS = 2;

    public static final int MSG_LOAD_FINISH = 3;

    /**
     * Same prefix that deleteUPlanCoupon strips from a pass id, though that method uses the
     * literal string.
     */
    public static final String UPLAN_PREFIX = "uplan_";

    public String cardName;

    /**
     * 透传过来的passType
     */
    public String currentPassType;

    /**
     * 透传过来的passId
     */
    public String currentPassId;

    /**
     * Created once in initData and reused by deletePass for every delete request.
     */
    public PassCardDeleteManager passCardDeleteManager;

    /**
     * Created lazily in initData, which first runs from onCreate, so the handler is bound to the
     * main looper and its messages run on the UI thread.
     */
    public LocalHandler localHandler;

    /**
     * Set in onPrepareOptionsMenu; until then updateEditMenu does nothing because this is null.
     */
    public Menu optionsMenu;

    /**
     * Replaced on every initData call, so a new intent gets a fresh operator.
     */
    public DeveloperTicketOperator developerTicketOperator;

    /**
     * A copy-on-write list, so the loop in isCurrentPassInList iterates a snapshot and does not
     * throw if another thread changes the list meanwhile.
     */
    public List<CardViewBean> cardViewBeans = new CopyOnWriteArrayList<>();

    /**
     * 当前卡片索引
     */
    public int currentIndex = 0;

    /**
     * Set from the intent on each initData call and not read elsewhere in this class.
     */
    public boolean fromCrossDevice = false;

    /**
     * Turns pass-load callbacks into UI work; the weak reference lets the activity be collected
     * while messages are still queued.
     */
    public class LocalHandler extends Handler {
        public WeakReference<OverseaPassDetailBaseActivity> activityRef;

        public LocalHandler(OverseaPassDetailBaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // When the referenced activity is gone the message is dropped after logging, so no UI
            // call reaches a destroyed screen.
            OverseaPassDetailBaseActivity activity = this.activityRef.get();

            if (activity == null) {
                LogC.info(OverseaPassDetailBaseActivity.TAG, "OverseaPassDetailBaseActivity is null", false);
                return;
            }

            switch (msg.what) {
                case OverseaPassDetailBaseActivity.MSG_LOADING:
                    // 初始化进度条
                    OverseaPassDetailBaseActivity.this.showProgress(
                            OverseaPassDetailBaseActivity.this.getResources().getString(R.string.wallet_main_loading));
                    break;
                case OverseaPassDetailBaseActivity.MSG_LOAD_SUCCESS:
                    // 进度消失；卡片尚未出现在列表中时稍后重试
                    if (OverseaPassDetailBaseActivity.accessIsCurrentPassInList(OverseaPassDetailBaseActivity.this)) {
                        // The card is in the list, so loading is over and the progress dialog can
                        // go.
                        OverseaPassDetailBaseActivity.this.cancelProgress();
                    } else {
                        // The literal 2 equals MSG_LOAD_SUCCESS, so this re-posts the same check
                        // every 50 ms until currentPassId appears in cardViewBeans; onDestroy
                        // clears the queue and ends the loop.
                        OverseaPassDetailBaseActivity.accessGetLocalHandler(OverseaPassDetailBaseActivity.this).sendEmptyMessageDelayed(2, 50L);
                    }
                    break;
                case OverseaPassDetailBaseActivity.MSG_LOAD_FINISH:
                    // Reads stored pass data synchronously on the main thread; a null result or
                    // empty pass data string means nothing can be shown, so the screen closes.
                    IPassData iPassData = OverseaPassDetailBaseActivity.accessQueryPassData(OverseaPassDetailBaseActivity.this, OverseaPassDetailBaseActivity.this.currentPassType, OverseaPassDetailBaseActivity.this.currentPassId);
                    if (iPassData != null && !TextUtils.isEmpty(iPassData.getPassData())) {
                        break;
                    }
                    LogC.info(OverseaPassDetailBaseActivity.TAG, "iPassData is null", false);
                    OverseaPassDetailBaseActivity.this.finish();
                    break;
            }
        }
    }

    /**
     * These static access helpers forward to instance methods so inner classes and callbacks can
     * reach private members; each adds no logic.
     */
    public static void accessShowDeleteDialog(OverseaPassDetailBaseActivity activity) {
        activity.showDeleteDialog();
    }

    public static void accessDeletePass(OverseaPassDetailBaseActivity activity, String passType, String uPlanCouponId) {
        activity.deletePass(passType, uPlanCouponId);
    }

    public static void accessCancelProgress(OverseaPassDetailBaseActivity activity) {
        activity.cancelProgressOnUiThread();
    }

    public static void accessShowToast(OverseaPassDetailBaseActivity activity, int id) {
        activity.showToastOnUiThread(id);
    }

    public static void accessFinishWithResult(OverseaPassDetailBaseActivity activity) {
        activity.finishWithResult();
    }

    /**
     * Returns null if initData has not run yet, so callers that post messages must run after
     * onCreate.
     */
    public static LocalHandler accessGetLocalHandler(OverseaPassDetailBaseActivity activity) {
        return activity.localHandler;
    }

    public static boolean accessIsCurrentPassInList(OverseaPassDetailBaseActivity activity) {
        return activity.isCurrentPassInList();
    }

    public static IPassData accessQueryPassData(OverseaPassDetailBaseActivity activity, String passType, String passId) {
        return activity.queryPassData(passType, passId);
    }

    /**
     * Entered only after the menu handler's network check and permission grant; it checks the
     * network again because the permission step may take time.
     */
    private void showDeleteDialog() {
        if (this.cardViewBeans != null) {
            // Guards the list index: with two cards and currentIndex 2 the method returns without
            // a dialog.
            if (this.cardViewBeans.size() <= this.currentIndex) {
                return;
            }
            CardViewBean cardViewBean = this.cardViewBeans.get(this.currentIndex);
            final String passType = cardViewBean.getCardPassType();
            final String passId = cardViewBean.getCardPassId();
            LogC.info(TAG, "Ticket pass delete , passType : " + passType, false);
            // With no network only a log is written; no dialog or toast appears.
            if (!MemberShipUtils.checkNetworkAvailable(this)) {
                LogC.info(TAG, "Ticket pass delete No Network", false);
            } else {
                final CardViewBean finalCardViewBean = cardViewBean;
                // Confirming the dialog starts the delete chain through startDeleteCard with the
                // type and id read from the card at currentIndex.
                new PassCardDeleteDialog(this, () -> startDeleteCard(passType, finalCardViewBean, passId)).show();
                LogC.info(TAG, "Ticket pass delete , passType=" + passType, false);
            }
        }
    }

    /**
     * Runs for both onCreate and onNewIntent; the handler and delete manager survive a new intent,
     * while the pass id, type and operator are replaced.
     */
    private void initData(Intent data) {
        SafeIntent safeIntent = new SafeIntent(data);
        this.currentPassId = safeIntent.getStringExtra("PassId");
        this.currentPassType = safeIntent.getStringExtra("PassType");
        boolean isFromCrossDevice = safeIntent.getBooleanExtra(KEY_FROM_CROSS_DEVICE, false);
        this.fromCrossDevice = isFromCrossDevice;
        this.developerTicketOperator = new DeveloperTicketOperator(this);
        LogC.debug(TAG, "initData passType : " + this.currentPassType, false);
        // Opens from a notification are reported as an analytics event, with the pass id masked
        // before it is sent.
        if ("from_notification".equals(IntentUtils.F(data, "source"))) {
            BaseHianalyticsUtil.reportEvent("WalletKitApp_081003", "passType:" + this.currentPassType + ", passId:" + PassUtil.maskPassId(this.currentPassId));
        }
        if (this.localHandler == null) {
            this.localHandler = new LocalHandler(this);
        }
        if (this.passCardDeleteManager == null) {
            this.passCardDeleteManager = new PassCardDeleteManager(this);
        }
    }

    /**
     * Lets worker-thread delete paths hide progress; runOnUiThread runs at once when already on
     * the UI thread.
     */
    public final void cancelProgressOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OverseaPassDetailBaseActivity.this.cancelProgress();
            }
        });
    }

    /**
     * Shows the edit menu item only for passes JumpUtils.isUserDiy accepts, then calls the
     * parent's prepare directly, so this class's own onPrepareOptionsMenu is not rerun.
     */
    public void updateEditMenu(PassDataInfo passDataInfo) {
        if (this.optionsMenu != null) {
            boolean b = JumpUtils.isUserDiy(passDataInfo);
            MenuItem item_edit = this.optionsMenu.findItem(R.id.oversea_card_menu_item_edit);
            if (item_edit != null) {
                item_edit.setVisible(b);
            }
            super.onPrepareOptionsMenu(this.optionsMenu);
        }
    }

    /**
     * Final step of each delete path; the manager reports back through success or onError, and
     * only success closes the screen.
     */
    public final void deletePass(String passType, final String passId) {
        this.passCardDeleteManager.deletePassCard(passType, passId, new com.huawei.wallet.pass.common.operator.Callback() {
            @Override
            public void success() {
                LogC.info(OverseaPassDetailBaseActivity.TAG, "Ticket pass delete , success", false);
                // Moves the current pass to the card before the shown one: with currentIndex 2 and
                // three cards, the card at index 1 becomes current; with currentIndex 0 the value
                // is -1 and nothing changes.
                int passCount = OverseaPassDetailBaseActivity.this.currentIndex - 1;
                if (passCount >= 0 && passCount < OverseaPassDetailBaseActivity.this.cardViewBeans.size()) {
                    CardViewBean cardViewBean = OverseaPassDetailBaseActivity.this.cardViewBeans.get(OverseaPassDetailBaseActivity.this.currentIndex - 1);
                    if (cardViewBean != null) {
                        OverseaPassDetailBaseActivity.this.currentPassId = cardViewBean.getCardPassId();
                        OverseaPassDetailBaseActivity.this.currentPassType = cardViewBean.getCardPassType();
                    }
                }
                OverseaPassDetailBaseActivity.accessCancelProgress(OverseaPassDetailBaseActivity.this);
                OverseaPassDetailBaseActivity.accessShowToast(OverseaPassDetailBaseActivity.this, R.string.pass_card_delete_success);
                OverseaPassCardReportManager.getInstance(OverseaPassDetailBaseActivity.this).reportOperateEvent(OverseaPassDetailBaseActivity.class.getName(), passType, "DELETE", "SUCCESS", "App");
                // Closes the screen, passing the click position back when the launcher supplied
                // one.
                OverseaPassDetailBaseActivity.accessFinishWithResult(OverseaPassDetailBaseActivity.this);
            }

            @Override
            public void onError(int errorCode) {
                LogC.info(OverseaPassDetailBaseActivity.TAG, "Ticket pass delete , error code : " + errorCode, false);
                OverseaPassDetailBaseActivity.accessCancelProgress(OverseaPassDetailBaseActivity.this);
                OverseaPassDetailBaseActivity.accessShowToast(OverseaPassDetailBaseActivity.this, R.string.pass_card_delete_failed);
                // The failure report uses the field currentPassType, while the success report uses
                // the passType argument.
                OverseaPassCardReportManager.getInstance(OverseaPassDetailBaseActivity.this).reportOperateEvent(OverseaPassDetailBaseActivity.class.getName(), OverseaPassDetailBaseActivity.this.currentPassType, "DELETE", "FAIL", "App");
            }
        });
    }

    /**
     * Moves trust-info deletion off the calling thread because deleteTrustInfo performs blocking
     * work before deletePass.
     */
    public final void deleteDeveloperPass(final CardViewBean cardViewBean, final String passType, final String passId) {
        ThreadPoolFactory.execute(10010, TAG, "deleteDevelopInfo", new Runnable() {
            @Override
            public void run() {
                OverseaPassDetailBaseActivity.this.deleteTrustInfo(passId, cardViewBean, passType);
            }
        });
    }

    /**
     * Removes the NFC side of a developer ticket; the route depends on the nfcCardType field
     * stored in the pass data JSON.
     */
    public void deleteNfcCard(CardViewBean cardViewBean, String passType, String passId) {
        BaseCallback baseCallback;
        WalletTaManager taManager = WalletTaManager.getInstance(this);
        // The AID from the TA card info is passed on as the password-with-salt value for both
        // MIFARE and CPU deletion.
        String PASSWORD_WITH_SALT = taManager.getCardInfo(passId).getAid();
        if (cardViewBean == null) {
            LogC.error(TAG, "deleteNfcCard cardViewBean == null", false);
            return;
        }
        // Only PassInfo payloads carry the pass data JSON, so any other card payload ends here
        // with an error log.
        Object data = cardViewBean.getOrgData();
        PassInfo passInfo = null;
        if (data instanceof PassInfo) {
            passInfo = (PassInfo) data;
        }
        if (passInfo == null) {
            LogC.error(TAG, "deleteNfcCard passInfo == null", false);
            return;
        }
        String cardData = passInfo.getPassDataInfo();
        PassDataInfo passDataInfo = PassUtil.fromJson(cardData, PassDataInfo.class);
        String nfcCardType = WhiteCardUtils.getFieldValue(passDataInfo, "nfcCardType");
        LogC.info(TAG, "deleteNfcCard nfcCardType : " + nfcCardType, false);
        // Success only logs; the surrounding pass deletion in deleteTrustInfo goes ahead whether
        // or not this callback fires.
        baseCallback = new BaseCallback() {
            @Override
            public void onStateChanged(int reason) {
                LogC.info(OverseaPassDetailBaseActivity.TAG, "deleteNfcCard nfcCardType onSuccess ", false);
            }

            @Override
            public void onError(int reason, ErrorInfo object) {
                LogC.error(OverseaPassDetailBaseActivity.TAG, "deleteNfcCard nfcCardType onFail ", false);
                OverseaPassDetailBaseActivity.accessShowToast(OverseaPassDetailBaseActivity.this, R.string.ps_movie_delete_error);
            }
        };
        // NFC must be on for either card route; otherwise a toast asks the user about NFC and
        // nothing is deleted.
        boolean nfcEnable = NfcUtil.isNfcEnabled(this);
        if (!nfcEnable) {
            LogC.error(TAG, "deleteNfcCard isEnabledNFC: false ", false);
            showToastOnUiThread(com.huawei.nfc.R.string.nfc_nfc_not_open);
            return;
        }
        // MIFARE cards go through the access-card router with a fixed issuer id; CPU cards go
        // through the white-card logic with a user-delete reason.
        if ("MIFARE".equals(nfcCardType)) {
            LogC.info(TAG, "deleteNfcCard type: MIFARE", false);
            ClaimAccessCardEntity iClaimAccessCardEntity = new ClaimAccessCardEntity();
            iClaimAccessCardEntity.setPassId(passId);
            iClaimAccessCardEntity.setPassType(passType);
            iClaimAccessCardEntity.setIssuerId("t_huawei_mjk_m1");
            iClaimAccessCardEntity.setPasswordWithSalt(PASSWORD_WITH_SALT);
            PassCommonRouter.getInstance(this).deleteAccessCard(this, iClaimAccessCardEntity, baseCallback);
        } else if ("CPU".equals(nfcCardType)) {
            LogC.info(TAG, "deleteNfcCard type: CPU", false);
            DeleteWhiteCardExtraParams deleteWhiteCardExtraParams = new DeleteWhiteCardExtraParams("USER_OPERATION_DELETE_CARD");
            WhiteCardOperateLogic.getInstance(getApplicationContext()).deleteWhiteCard(passType, passId, PASSWORD_WITH_SALT, deleteWhiteCardExtraParams, baseCallback);
        } else {
            LogC.error(TAG, "deleteNfcCard nfcCardType illegal", false);
            showToastOnUiThread(R.string.ps_movie_delete_error);
        }
    }

    /**
     * Used for pass ids bound to a bank card; the bank-card step must report success before the
     * pass itself is deleted.
     */
    public final void deleteUPlanCoupon(final String passType, final String passId) {
        OverseaPassDetailBaseActivity oversea = this;
        // Empty id or type returns silently, leaving the progress dialog from startDeleteCard on
        // screen.
        if (TextUtils.isEmpty(passId) || TextUtils.isEmpty(passType)) {
            return;
        }

        // Ids without an underscore are not handled and return silently.
        int situationIndex = passId.indexOf("_");
        if (situationIndex == -1) {
            return;
        }

        // For id "uplan_123" this passes "123" (every "uplan_" occurrence removed) and "uplan"
        // (text before the first underscore).
        Router.getBaseBankCardManager(oversea).addWhiteCard(oversea, passId.replace("uplan_", ""), passId.substring(0, situationIndex), new BaseCallback() {
            @Override
            public void onError(int reason, ErrorInfo errorInfo) {
                LogC.info(OverseaPassDetailBaseActivity.TAG, "deleteUPlanCoupon failed ,return code " + reason, false);
                OverseaPassDetailBaseActivity.accessCancelProgress(OverseaPassDetailBaseActivity.this);
                OverseaPassDetailBaseActivity.accessShowToast(OverseaPassDetailBaseActivity.this, R.string.pass_card_delete_failed);
                OverseaPassCardReportManager.getInstance(OverseaPassDetailBaseActivity.this).reportOperateEvent(OverseaPassDetailBaseActivity.class.getName(), OverseaPassDetailBaseActivity.this.currentPassType, "DELETE", "FAIL", "App");
            }

            @Override
            public void onStateChanged(int reason) {
                LogC.info(OverseaPassDetailBaseActivity.TAG, "deleteUPlanCoupon success , start to remove coupon", false);
                // Only after the bank-card step succeeds is the pass itself removed through
                // deletePass.
                OverseaPassDetailBaseActivity.accessDeletePass(OverseaPassDetailBaseActivity.this, passType, passId);
            }
        });
    }

    /**
     * Edits the card at currentIndex; current pass id and type are reset from its parsed data
     * before the worker thread resolves the editor.
     */
    public final void editPass() {
        if (this.cardViewBeans == null || this.currentIndex >= this.cardViewBeans.size()) {
            return;
        }

        CardViewBean cardViewBean = this.cardViewBeans.get(this.currentIndex);
        if (cardViewBean != null) {
            Object data = cardViewBean.getOrgData();
            if (data instanceof PassInfo) {
                final PassInfo passInfo = (PassInfo) data;
                final PassDataInfo passDataInfo = PassUtils.parsePassDataInfo(passInfo);
                this.currentPassType = passDataInfo.getPassTypeIdentifier();
                this.currentPassId = passDataInfo.getOrganizationPassId();

                // The type-group lookup runs on the thread pool, and resolveEditGroup then returns
                // to the UI thread to start the editor.
                ThreadPoolFactory.execute(10010, TAG, "edit", new Runnable() {
                    @Override
                    public void run() {
                        OverseaPassDetailBaseActivity.this.resolveEditGroup(passDataInfo, passInfo);
                    }
                });
            }
        }
    }

    /**
     * Linear scan by pass id only; an empty list returns false, which keeps the MSG_LOAD_SUCCESS
     * retry running.
     */
    public final boolean isCurrentPassInList() {
        for (CardViewBean cardView : this.cardViewBeans) {
            if (cardView.getCardPassId().equals(this.currentPassId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The passType argument here is the type group resolved in resolveEditGroup, not the raw pass
     * type identifier.
     */
    public final void jumpToTicketEditActivity(String passType, final PassInfo passInfo) {
        if ("coupon_offers_oversea".equals(passType)) {
            LogC.infoLog(TAG, "jumToTicketEditActivity coupon");
            //目标类型是优惠券，跳转到优惠券编辑页面
            JumpUtils.startEditActivity(this, CardTypeGroup.COUPON, passInfo.getPassDataInfo());
        } else if ("ticket_boardingpass_oversea".equals(passType)) {
            //目标类型是登机牌
            LogC.infoLog(TAG, "jumToTicketEditActivity boarding");
            JumpUtils.startEditActivity(this, CardTypeGroup.AIRTICKET, passInfo.getPassDataInfo());
        } else if ("ticket_transit_oversea".equals(passType)) {
            // Transit passes open EditTicketCardActivity directly with request code 1000 and the
            // retry-scan option off, instead of going through JumpUtils.
            Intent intent = new Intent();
            intent.setClassName(this, EditTicketCardActivity.class.getName());
            intent.putExtra("passdata", passInfo.getPassDataInfo());
            intent.putExtra("showRetryScan", false);
            intent.setFlags(805306368);
            //目标类型是交通卡，跳转到交通卡编辑页面
            LogC.infoLog(TAG, "jumToTicketEditActivity transit");
            SafeStartActivityUtil.startActivityForResult(this, intent, 1000);
        } else if ("ticket_event_oversea".equals(passType)) {
            LogC.infoLog(TAG, "jumToTicketEditActivity evenTicket");
            //目标类型是活动票
            JumpUtils.startEditActivity(this, CardTypeGroup.EVENT_TICKET, passInfo.getPassDataInfo());
        } else {
            // An unknown group only logs; no editor opens and no message is shown.
            LogC.e(TAG, "jumToTicketEditActivity no activity to jump");
        }
    }

    /**
     * Runs on the thread pool. The two fixed developer-ticket types go through trust-info
     * deletion, ids bound to a bank card go through the coupon path, and all other passes are
     * deleted directly.
     */
    public final void deleteCard(String passType, CardViewBean cardViewBean, String passId) {
        if ("hwpass.huawei.alliance.ticket".equals(passType) || "hwpass.huawei.ticket.pass.developersticket".equals(passType)) {
            deleteDeveloperPass(cardViewBean, passType, passId);
        } else if (Router.getBaseBankCardManager(this).isCardBound(passId)) {
            deleteUPlanCoupon(passType, passId);
        } else {
            deletePass(passType, passId);
        }
    }

    /**
     * Call on the UI thread: the progress dialog is shown here, and each delete path is expected
     * to cancel it through cancelProgressOnUiThread.
     */
    public final void startDeleteCard(final String passType, final CardViewBean cardViewBean, final String passId) {
        showProgress(getResources().getString(ResourceUtil.getStringId(this.mContext, "id_passport_delete_progress")));
        ThreadPoolFactory.execute(10010, TAG, "deleteCard", new Runnable() {
            @Override
            public void run() {
                OverseaPassDetailBaseActivity.this.deleteCard(passType, cardViewBean, passId);
            }
        });
    }

    /**
     * Runs on the worker thread; NFC deletion is started first but not awaited before the trust
     * info and pass are removed.
     */
    public final void deleteTrustInfo(String passId, CardViewBean cardViewBean, String passType) {
        boolean isNeedDeleteNfc = this.developerTicketOperator.isOpenNfcCard(passId, true);
        LogC.info(TAG, "Ticket pass deleteTrustInfo isNeedDeleteNfc : " + isNeedDeleteNfc, false);
        if (isNeedDeleteNfc) {
            deleteNfcCard(cardViewBean, passType, passId);
        }
        boolean deleteTrust = BackupRecoveryUtil.deleteTrustInfo(this.mContext, passType, passId, "1");
        // The pass record is deleted only if trust info removal reports true; otherwise progress
        // is hidden and a failure toast is shown.
        if (deleteTrust) {
            deletePass(passType, passId);
        } else {
            cancelProgressOnUiThread();
            showToastOnUiThread(R.string.pass_card_delete_failed);
        }
        LogC.info(TAG, "Ticket pass deleteTrustInfo deleteTrust : " + deleteTrust, false);
    }

    public final void openEditPage(String passType, PassInfo passInfo) {
        jumpToTicketEditActivity(passType, passInfo);
    }

    /**
     * Called on the worker thread; the group lookup happens here and the editor is opened on the
     * UI thread.
     */
    public final void resolveEditGroup(PassDataInfo passDataInfo, final PassInfo passInfo) {
        String passTypeGroup = PassUtil.getPassTypeGroup(this, passDataInfo.getPassTypeIdentifier());
        LogC.infoLog(TAG, "edit passType # Group : " + this.currentPassType + " # " + passTypeGroup);
        final String str = passTypeGroup;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OverseaPassDetailBaseActivity.this.openEditPage(str, passInfo);
            }
        });
    }

    /**
     * Must run on the UI thread; worker threads use showToastOnUiThread instead.
     */
    public final void showToast(int messageId) {
        ToastManager.show(this, messageId);
    }

    /**
     * The click_position extra defaults to -1; a launcher that sent position 3 gets result code
     * 1004 with click_position 3, otherwise the screen closes without setting a result.
     */
    public final void finishWithResult() {
        int passCount = new SafeIntent(getIntent()).getIntExtra("click_position", -1);
        if (passCount > -1) {
            Intent intent = new Intent();
            intent.putExtra("click_position", passCount);
            setResult(1004, intent);
            LogC.infoLog(TAG, "onResultFinish, resultCode:1004");
        } else {
            LogC.infoLog(TAG, "onResultFinish...");
        }
        finish();
    }

    /**
     * Callback events arrive as messages on localHandler, so initData must have run before this is
     * called.
     */
    public void loadPassData(String cardPassType, String cardPassId) {
        new PassDataManager(this).queryPassDataByPassId(cardPassType, cardPassId, new PassLoadCallback());
    }

    /**
     * Each call builds a new manager and queries synchronously, so callers wait for the result.
     */
    public final IPassData queryPassData(String cardPassType, String cardPassId) {
        return new IPassManagerImpl().queryPassData(cardPassType, cardPassId);
    }

    /**
     * Prefixes every message with a fixed tag before sending it as an analytics event.
     */
    public void reportDetailLog(String reportLog) {
        BaseHianalyticsUtil.reportEvent("key_report_oversea_detail_info", "OVS_LTC_TAG_OverseaPassDetailBaseActivityBoarding : reportLog : " + reportLog);
    }

    /**
     * Wraps showToast so callbacks and worker threads can show a toast from any thread.
     */
    public final void showToastOnUiThread(int messageId) {
        final int i = messageId;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OverseaPassDetailBaseActivity.this.showToast(i);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header title is set before initData reads the intent.
        showHead(R.string.upsdk_detail);

        Intent intent = getIntent();
        initData(intent);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogC.info(TAG, "onCreateOptionsMenu", false);
        // The menu resource depends on the UI style, and both must contain the edit, remove and
        // help item ids used by this class.
        if (SystemUtil.isNewUiStyle()) {
            getMenuInflater().inflate(R.menu.oversea_card_menu_item_new, menu);
        } else {
            getMenuInflater().inflate(R.menu.oversea_card_menu_item, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @HAInstrumented
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        LogC.info(TAG, "onMenuItemSelected", false);
        // Edit needs no network; remove needs network and a granted permission request before the
        // confirm dialog.
        int itemId = item.getItemId();
        if (itemId == R.id.oversea_card_menu_item_edit) {
            editPass();
        } else if (itemId == R.id.oversea_card_menu_item_remove) {
            if (MemberShipUtils.checkNetworkAvailable(this)) {
                LogC.info(TAG, "Boarding onMenuItemSelected : click delete boarding pass", false);
                // The permission callback opens the delete dialog on success; a denial only logs.
                PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
                    @Override
                    public void onRequestPermissionsSucess() {
                        OverseaPassDetailBaseActivity.accessShowDeleteDialog(OverseaPassDetailBaseActivity.this);
                    }

                    @Override
                    public void onRequestPermissionsFail() {
                        LogC.info(OverseaPassDetailBaseActivity.TAG, "delete card onRequestPermissionsFail", false);
                    }
                }, null);
                // Reported as soon as the request is issued, whatever the permission result.
                reportDetailLog("Boarding onMenuItemSelected : click delete boarding pass");
            }
        } else {
            LogC.infoLog(TAG, "No correct menu item selected.");
        }
        // The parent handler and the click instrumentation run for every item, including ones
        // handled above.
        boolean b = super.onMenuItemSelected(featureId, item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return b;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance takes new pass details without being recreated.
        initData(intent);
    }

    @Override
    public void onDestroy() {
        // Drops queued handler messages, which also stops the 50 ms MSG_LOAD_SUCCESS retry.
        if (this.localHandler != null) {
            this.localHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Stores the menu for updateEditMenu and always hides the help item.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LogC.info(TAG, "onPrepareOptionsMenu", false);
        this.optionsMenu = menu;
        menu.findItem(R.id.oversea_card_menu_item_help).setVisible(false);
        return super.onPrepareOptionsMenu(this.optionsMenu);
    }

    /**
     * Bridges PassDataManager callbacks to localHandler so each event runs on the handler's thread
     * in arrival order.
     */
    public class PassLoadCallback implements QueryPassLoadCallback {
        private PassLoadCallback() {
        }

        @Override
        public void onLoad() {
            LogC.info(OverseaPassDetailBaseActivity.TAG, " PassLoadCallback is onLoad", false);
            // Each callback posts a message with a what code; onLoad shows progress.
            Message msg = OverseaPassDetailBaseActivity.accessGetLocalHandler(OverseaPassDetailBaseActivity.this).obtainMessage();
            msg.what = OverseaPassDetailBaseActivity.MSG_LOADING;
            OverseaPassDetailBaseActivity.accessGetLocalHandler(OverseaPassDetailBaseActivity.this).sendMessage(msg);
        }

        /**
         * Starts the MSG_LOAD_SUCCESS check that waits until the current pass appears in the card
         * list.
         */
        @Override
        public void onSuccess() {
            LogC.info(OverseaPassDetailBaseActivity.TAG, " PassLoadCallback is onSuccess", false);
            Message msg = OverseaPassDetailBaseActivity.accessGetLocalHandler(OverseaPassDetailBaseActivity.this).obtainMessage();
            msg.what = OverseaPassDetailBaseActivity.MSG_LOAD_SUCCESS;
            OverseaPassDetailBaseActivity.accessGetLocalHandler(OverseaPassDetailBaseActivity.this).sendMessage(msg);
        }

        /**
         * Ends loading with a stored-data check that closes the screen when the pass has no data.
         */
        @Override
        public void onFinish() {
            LogC.info(OverseaPassDetailBaseActivity.TAG, " PassLoadCallback is onFinish", false);
            Message msg = OverseaPassDetailBaseActivity.accessGetLocalHandler(OverseaPassDetailBaseActivity.this).obtainMessage();
            msg.what = OverseaPassDetailBaseActivity.MSG_LOAD_FINISH;
            OverseaPassDetailBaseActivity.accessGetLocalHandler(OverseaPassDetailBaseActivity.this).sendMessage(msg);
        }
    }
}
