/*
 * Runs a pass detail screen that reads a pass id and type from the launching intent and turns its
 * edit and remove menu items into card operations on the card at mCurrentCardIndex. Edit turns the
 * card into a PassDataInfo, finds its type group on a pool thread, then opens the matching editor
 * on the UI thread. Remove checks the network and storage permission, asks for confirmation, and
 * then deletes on a pool thread. For two ticket pass types it first clears the NFC card and the
 * trusteeship record, and every other type is deleted on the server directly. Progress and toasts
 * are posted back to the UI thread, and query loading events go through PassLoadCallback into
 * LocalHandler as messages 1, 2 and 3. The public static *From methods give helper task classes a
 * way into the private steps.
 */
package com.huawei.wallet.pass.oversea.view.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.callback.QueryPassLoadCallback;
import com.huawei.wallet.base.pass.logic.OverseaPassCardReportManager;
import com.huawei.wallet.base.pass.logic.PassDataManager;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.base.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.oversea.common.CardTypeGroup;
import com.huawei.wallet.pass.oversea.common.ui.JumpUtils;
import com.huawei.wallet.pass.oversea.operator.PassCardDeleteDialog;
import com.huawei.wallet.pass.oversea.operator.PassCardDeleteManager;
import com.huawei.wallet.pass.oversea.ticket.ui.EditTicketCardActivity;
import com.huawei.wallet.pass.oversea.util.PassUtils;
import com.huawei.wallet.pass.ticket.ui.DeveloperTicketOperator;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.DeleteConfirmCallback;
import unnamed.EditPassTask;
import unnamed.DismissProgressTask;
import unnamed.DeleteNfcCardTask;
import unnamed.ShowMessageTask;
import unnamed.EditPassUiTask;

/**
 * 卡详情基类,用于管理卡操作
 */
public class OverseaPassDetailBaseActivity extends BaseActivity {
    /**
     * Log tag for every log call here, and also the prefix of the text sent by reportLog.
     */
    private static final String TAG = "OVS_LTC_TAG_OverseaPassDetailBaseActivity";

    /**
     * Intent extra key read by initData, which defaults to false when the extra is absent.
     */
    public static final String FROM_CROSS_DEVICE = "fromCrossDevice";

    /**
     * Starts as the "PassId" extra. editCard overwrites it, and a successful server delete sets it
     * to the previous card's id. containsCurrentPass and handler message 3 read it.
     */
    public String mPassId;

    protected String mPassType;

    /**
     * Set from the FROM_CROSS_DEVICE extra on each initData call.
     */
    protected boolean fromCrossDevice = false;

    // 详情页展示的卡片数据
    public List<CardViewBean> mCardViewBeans = new ArrayList<>();

    /**
     * Index into mCardViewBeans of the card the menu acts on. editCard and deleteCard only read it
     * after checking that it is below the list size.
     */
    public int mCurrentCardIndex = 0;

    /**
     * Stored by onPrepareOptionsMenu. Until then checkOptionsEditMenu returns without doing
     * anything.
     */
    private Menu menu;

    /**
     * Created once, on the first initData call, and reused for every server delete.
     */
    private PassCardDeleteManager passCardDeleteManager;

    /**
     * Rebuilt on every initData call, so a new intent gets a fresh operator.
     */
    private DeveloperTicketOperator developerTicketOperator;

    /**
     * Created only when null, so onNewIntent reuses the handler built in onCreate on the UI
     * thread.
     */
    private LocalHandler localHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHead(R.string.upsdk_detail);
        // Extras are read after the header is set. Subclasses can rely on mPassId and mPassType
        // being filled once super.onCreate returns.
        initData(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the extras so a reused instance switches to the pass named in the new intent.
        initData(intent);
    }

    /**
     * Loads the pass id, type and cross-device flag, and reports an analytics event when the
     * intent comes from a notification.
     */
    private void initData(Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        mPassId = safeIntent.getStringExtra("PassId");
        mPassType = safeIntent.getStringExtra("PassType");
        fromCrossDevice = safeIntent.getBooleanExtra(FROM_CROSS_DEVICE, false);
        developerTicketOperator = new DeveloperTicketOperator(this);
        LogC.d(TAG, "initData passType # passId : " + mPassType + " # " + mPassId, false);
        // Reads "source" from the raw intent, not from safeIntent.
        if ("from_notification".equals(intent.getStringExtra("source"))) {
            BaseHianalyticsUtil.reportLog("WalletKitApp_081003",
                    "passTypeId:" + mPassType + ", passId:" + mPassId);
        }
        if (localHandler == null) {
            localHandler = new LocalHandler(this);
        }
        if (passCardDeleteManager == null) {
            passCardDeleteManager = new PassCardDeleteManager(this);
        }
    }

    /**
     * Shows the edit item only when JumpUtils.isEditable accepts the given pass. Call it after the
     * menu has been prepared, or it is a no-op.
     */
    protected void checkOptionsEditMenu(PassDataInfo passInfo) {
        if (menu == null) {
            return;
        }
        boolean canEdit = JumpUtils.isEditable(passInfo);
        MenuItem mEditItem = menu.findItem(R.id.oversea_card_menu_item_edit);
        mEditItem.setVisible(canEdit);

        // Calls the superclass method directly, skipping this class's override, so the menu field
        // is not reassigned and the help item is not hidden again.
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LogC.i(TAG, "onPrepareOptionsMenu", false);
        this.menu = menu;
        MenuItem mMenuItemHelp = menu.findItem(R.id.oversea_card_menu_item_help);
        // The help item is hidden on every prepare, so it never shows on this screen.
        mMenuItemHelp.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogC.i(TAG, "onCreateOptionsMenu", false);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.oversea_card_menu_item, menu);
        // Adjusts icons and titles of the inflated items for older platform versions before the
        // superclass sees the menu.
        OverSeaCardDetialMenuUtil.setIconTitleForLowVersion(this, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        LogC.i(TAG, "onMenuItemSelected", false);
        int id = item.getItemId();

        if (id == R.id.oversea_card_menu_item_edit) {

            editCard();

        } else if (id == R.id.oversea_card_menu_item_remove) {

            // With no network the remove action stops here. deleteCard checks the network again
            // because the permission callback can arrive later.
            if (!MemberShipUtils.checkNetworkAvailable(this)) {
                return super.onMenuItemSelected(featureId, item);
            }

            LogC.i(TAG, "Boarding onMenuItemSelected : click delete boarding pass", false);

            // Deletion only starts once storage permission is granted. A refusal is only logged,
            // and the raw results callback is ignored.
            PermissionsManager.getInstance().requestStoragePermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
                @Override
                public void onRequestPermissionsSucess() {
                    OverseaPassDetailBaseActivity.this.deleteCard();
                }

                @Override
                public void onRequestPermissionsFail() {
                    LogC.i(TAG, "delete card onRequestPermissionsFail", false);
                }

                @Override
                public void onRequestPermissionsResult(int[] grantResults) {

                }
            }, null);

            // Reported when the permission request is made, whatever its outcome.
            reportLog("Boarding onMenuItemSelected : click delete boarding pass");

        } else {
            LogC.i(TAG, "No correct menu item selected.");
        }
        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * Returns silently when the index is out of range, the bean is null, or its original data is
     * not a PassInfo.
     */
    private void editCard() {
        if (mCardViewBeans == null || mCurrentCardIndex >= mCardViewBeans.size()) {
            return;
        }

        final CardViewBean cardViewBean = mCardViewBeans.get(mCurrentCardIndex);
        if (cardViewBean == null) {
            return;
        }

        Object cardInfo = cardViewBean.getOrgData();
        if (!(cardInfo instanceof PassInfo)) {
            return;
        }
        final PassInfo passInfo = (PassInfo) cardInfo;

        //get cardInfo
        final PassDataInfo passDataInfo = PassUtils.getPassDataInfo(passInfo);
        // The type and id are updated to the edited card so that later handler messages and logs
        // refer to it.
        mPassType = passDataInfo.getPassTypeIdentifier();
        mPassId = passDataInfo.getOrganizationPassId();

        // Runs off the UI thread. startEditFromUi below forwards the same PassDataInfo and
        // PassInfo into startEditOnUiThread.
        ThreadPoolManager.getInstance().execute(new EditPassTask(this, passDataInfo, passInfo));

    }

    /**
     * Looks up the type group on the calling thread, then posts EditPassUiTask to the UI thread.
     * dispatchEditFrom is the matching way back into dispatchEdit.
     */
    private void startEditOnUiThread(PassDataInfo passDataInfo, PassInfo passInfo) {
        String passTypeGroup = PassUtil.getPassTypeGroup(this, passDataInfo.getPassTypeIdentifier());
        LogC.i(TAG, "edit passType # Group : " + mPassType + " # " + passTypeGroup);
        this.runOnUiThread(new EditPassUiTask(this, passTypeGroup, passInfo));
    }

    private void dispatchEdit(final String passTypeGroup, final PassInfo passInfo) {
        jumpToTicketEdit(passTypeGroup, passInfo);
    }

    // 卡编辑
    private void jumpToTicketEdit(final String passTypeGroup, final PassInfo passInfo) {
        // Maps the group string to an editor. For example, "ticket_transit_oversea" opens
        // EditTicketCardActivity for request code 1000, while the coupon, boarding and event
        // groups go through JumpUtils. An unknown group is only logged.
        if ("coupon_offers_oversea".equals(passTypeGroup)) {
            LogC.i(TAG, "jumToTicketEditActivity coupon");
            JumpUtils.jumpToEdit(this, CardTypeGroup.COUPON, passInfo.getPassDataInfo());
        } else if ("ticket_boardingpass_oversea".equals(passTypeGroup)) {
            LogC.i(TAG, "jumToTicketEditActivity boarding");
            JumpUtils.jumpToEdit(this, CardTypeGroup.AIRTICKET, passInfo.getPassDataInfo());
        } else if ("ticket_transit_oversea".equals(passTypeGroup)) {
            LogC.i(TAG, "jumToTicketEditActivity transit");
            Intent intent = new Intent();
            intent.setClassName(this, EditTicketCardActivity.class.getName());
            intent.putExtra("passdata", passInfo.getPassDataInfo());
            intent.putExtra("showRetryScan", false);
            // Single-top plus new-task flags on an activity-for-result launch.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivityForResult(this, intent, 1000);
        } else if ("ticket_event_oversea".equals(passTypeGroup)) {
            LogC.i(TAG, "jumToTicketEditActivity evenTicket");
            JumpUtils.jumpToEdit(this, CardTypeGroup.EVENT_TICKET, passInfo.getPassDataInfo());
        } else {
            LogC.e(TAG, "jumToTicketEditActivity no activity to jump");
        }
    }


    /**
     * Does nothing when the index is not below the list size. Otherwise it captures the bean's
     * type and id before the dialog opens, so a later change of index does not affect what is
     * deleted.
     */
    private void deleteCard() {
        if (mCardViewBeans != null && mCardViewBeans.size() > mCurrentCardIndex) {
            CardViewBean cardViewBean = mCardViewBeans.get(mCurrentCardIndex);
            final String passType = cardViewBean.getCardPassType();
            final String passId = cardViewBean.getCardPassId();
            LogC.i(TAG, "Ticket pass delete , passType : " + passType, false);

            if (!MemberShipUtils.checkNetworkAvailable(this)) {
                LogC.i(TAG, "Ticket pass delete No Network", false);
                return;
            }

            final CardViewBean deleteCardBean = cardViewBean;
            // Only the confirm callback carries the values forward. deletePassInBackgroundFrom is
            // how it reaches deletePassInBackground.
            PassCardDeleteDialog passCardDeleteDialog = new PassCardDeleteDialog(this,
                    new DeleteConfirmCallback(this, passType, deleteCardBean, passId));
            passCardDeleteDialog.showDialog();
            LogC.i(TAG, "Ticket pass delete , passType=" + passType, false);
        }
    }

    /**
     * Shows the progress dialog on the calling thread, then chooses the delete path on a pool
     * thread.
     */
    private void deletePassInBackground(final String passType, final CardViewBean cardViewBean, final String passId) {
        showProgress(getResources().getString(R.string.ps_removing));
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean deleteTrust = false;
                // Only these two pass types take the NFC and trusteeship path. Every other type is
                // deleted on the server straight away.
                if ("hwpass.huawei.alliance.ticket".equals(passType)
                        || "hwpass.huawei.ticket.pass.developersticket".equals(passType)) {
                    deleteTrust = true;
                }

                if (deleteTrust) {
                    // Submits another pool task, so the trust path runs as a nested background
                    // job.
                    OverseaPassDetailBaseActivity.this.deleteNfcCardInBackground(cardViewBean, passType, passId);
                } else {
                    OverseaPassDetailBaseActivity.this.deletePassCardOnServer(passType, passId);
                }
            }
        });
    }

    /**
     * Both callback branches dismiss the progress dialog and post a toast through the UI thread
     * helpers, so they can be called from any thread.
     */
    private void deletePassCardOnServer(final String passType, final String passId) {
        passCardDeleteManager.deletePassCard(passType, passId, new com.huawei.wallet.pass.oversea.operator.Callback() {
            @Override
            public void success() {
                LogC.i(TAG, "Ticket pass delete , success", false);
                // For example, deleting the card at index 2 makes mPassId and mPassType those of
                // the card at index 1. At index 0 they stay unchanged. The list itself is not
                // modified here.
                if (mCurrentCardIndex > 0) {
                    CardViewBean cardViewBean = mCardViewBeans.get(mCurrentCardIndex - 1);
                    if (cardViewBean != null) {
                        mPassId = cardViewBean.getCardPassId();
                        mPassType = cardViewBean.getCardPassType();
                    }
                }
                dismissProgressOnUiThread();
                showMessageOnUiThread(R.string.ps_successfully_removed);
                OverseaPassCardReportManager.getInstance(OverseaPassDetailBaseActivity.this).reportOverseaPassCardBi(OverseaPassDetailBaseActivity.class.getName(), passType, "DELETE", "SUCCESS", "App");
            }

            @Override
            public void failed(int errorCode) {
                LogC.i(TAG, "Ticket pass delete , error code : " + errorCode, false);
                dismissProgressOnUiThread();
                showMessageOnUiThread(R.string.pass_card_delete_failed);
                OverseaPassCardReportManager.getInstance(OverseaPassDetailBaseActivity.this).reportOverseaPassCardBi(OverseaPassDetailBaseActivity.class.getName(), mPassType, "DELETE", "FAIL", "App");
            }
        });
    }

    private void deleteNfcCardInBackground(final CardViewBean cardViewBean, final String passType, final String passId) {
        // deleteTrustInfoFrom gives DeleteNfcCardTask its way into deleteTrustInfo.
        ThreadPoolManager.getInstance().execute(new DeleteNfcCardTask(this, passId, cardViewBean, passType));
    }

    /**
     * Runs on a pool thread in this order: the optional NFC card removal, then the trusteeship
     * record, then the server copy.
     */
    private void deleteTrustInfo(final String passId, final CardViewBean cardViewBean, final String passType) {
        //判断是否需要删除数字卡
        boolean isNeedDeleteNfc = developerTicketOperator.isOpenNfcCard(passId, true);

        LogC.i(TAG, "Ticket pass deleteTrustInfo isNeedDeleteNfc : " + isNeedDeleteNfc, false);
        // The NFC removal's outcome does not gate the next step. Its failures only post a toast,
        // and trusteeship deletion still runs afterwards.
        if (isNeedDeleteNfc) {
            deleteNfcCard(cardViewBean, passType, passId);
        }
        // Returns a boolean that decides between the server delete and the failure toast. The last
        // argument is passed as the literal "1".
        boolean deleteTrust = BackupRecoveryUtil.deleteTrusteeshipSuccess(mContext,
                passType, passId, "1");
        if (deleteTrust) {
            // The server copy is removed only after the trusteeship record is gone. If that fails,
            // the progress is dismissed and a failure message is posted.
            deletePassCardOnServer(passType, passId);
        } else {
            dismissProgressOnUiThread();
            showMessageOnUiThread(R.string.pass_card_delete_failed);
        }

        LogC.i(TAG, "Ticket pass deleteTrustInfo deleteTrust : " + deleteTrust, false);
    }


    /**
     * Removes the card from the secure element, using the AID looked up by passId and the
     * "nfcCardType" field of the pass data JSON.
     */
    public void deleteNfcCard(final CardViewBean cardViewBean, final String cardType, final String passId) {
        WalletTaManager mTaManager = WalletTaManager.getInstance(this);
        String AID = mTaManager.getCardInfoByPassId(passId).getAid();
        if (cardViewBean == null) {
            LogC.e(TAG, "deleteNfcCard cardViewBean == null", false);
            return;
        }
        PassInfo passInfo = null;
        Object cardInfo = cardViewBean.getOrgData();
        if (cardInfo instanceof PassInfo) {
            passInfo = (PassInfo) cardInfo;
        }

        if (passInfo == null) {
            LogC.e(TAG, "deleteNfcCard passInfo == null", false);
            return;
        }
        PassDataInfo passDataInfo;
        // The stored pass data is a JSON string that is parsed into PassDataInfo, which is needed
        // to read its common fields.
        passDataInfo = PassUtil.jsonToObject(passInfo.getPassDataInfo(),
                PassDataInfo.class);
        String nfcCardType = WhiteCardUtils.getCommonFields(passDataInfo, "nfcCardType");
        LogC.i(TAG, "deleteNfcCard nfcCardType : " + nfcCardType, false);
        // Success is only logged. Failure posts a delete-error toast through the UI thread helper.
        BaseCallback callback = new BaseCallback() {

            @Override
            public void onSuccess(int arg0) {
                LogC.i(TAG, "deleteNfcCard nfcCardType onSuccess ", false);
            }

            @Override
            public void onFail(int arg0, ErrorInfo arg1) {
                LogC.e(TAG, "deleteNfcCard nfcCardType onFail ", false);
                showMessageOnUiThread(R.string.ps_movie_delete_error);
            }
        };

        // With NFC off, the user gets a toast and no card removal is attempted.
        if (!NfcUtil.isEnabledNFC(this)) {
            LogC.e(TAG, "deleteNfcCard isEnabledNFC: false ", false);
            showMessageOnUiThread(com.huawei.nfc.R.string.nfc_nfc_not_open);
            return;
        }

        // "MIFARE" cards go through the access-card API with a fixed issuer id, "CPU" cards go
        // through WhiteCardOperateLogic, and any other value only shows an error toast.
        if ("MIFARE".equals(nfcCardType)) {
            LogC.i(TAG, "deleteNfcCard type: MIFARE", false);
            ClaimAccessCardEntity mifareCard = new ClaimAccessCardEntity();
            mifareCard.setPassId(passId);
            mifareCard.setPassTypeId(cardType);
            mifareCard.setIssuerId("t_huawei_mjk_m1");
            mifareCard.setAid(AID);
            Router.getAccessCardHandleApi(this).deleteAccessCrad(this, mifareCard, callback);
        } else if ("CPU".equals(nfcCardType)) {
            LogC.i(TAG, "deleteNfcCard type: CPU", false);
            WhiteCardOperateLogic.getInstance(getApplicationContext()).deleteWhiteCard(
                    cardType, passId, AID, "USER_OPERATION_DELETE_CARD", callback);
        } else {
            LogC.e(TAG, "deleteNfcCard nfcCardType illegal", false);
            showMessageOnUiThread(R.string.ps_movie_delete_error);
        }
    }

    /**
     * Must run on the UI thread. showMessageFrom forwards here.
     */
    public void showToast(int messageId) {
        ToastManager.show(this, messageId);
    }

    /**
     * Called from pool threads, so the toast is wrapped in ShowMessageTask and posted with
     * runOnUiThread.
     */
    private void showMessageOnUiThread(int messageId) {
        runOnUiThread(new ShowMessageTask(this, messageId));
    }

    private void dismissProgressOnUiThread() {
        runOnUiThread(new DismissProgressTask(this));
    }

    /**
     * Linear scan that compares each card's pass id with mPassId. An empty list gives false.
     */
    private boolean containsCurrentPass() {
        for (CardViewBean cardViewBeanTmp : mCardViewBeans) {
            if (cardViewBeanTmp.getCardPassId().equals(mPassId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every entry is sent under one fixed analytics key, and the text is prefixed with TAG.
     */
    public void reportLog(String log) {
        BaseHianalyticsUtil.reportLog("key_report_oversea_detail_info", TAG + "Boarding" + " : "
                + "reportLog : " + log);
    }

    /**
     * Builds a new IPassManagerImpl on every call and returns whatever getPassData gives,
     * including null.
     */
    private IPassData loadPassData(String passType, String passId) {
        IPassManagerImpl passManagerImpl = new IPassManagerImpl();
        IPassData iPassData = passManagerImpl.getPassData(passType, passId);
        return iPassData;
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created it, here the UI thread in initData.
     */
    class LocalHandler extends Handler {

        // 使用弱引用，防止handler引起的内存泄漏
        private WeakReference<OverseaPassDetailBaseActivity> activityRef;

        public LocalHandler(OverseaPassDetailBaseActivity activity) {
            activityRef = new WeakReference<OverseaPassDetailBaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Holding only a weak reference means a collected activity drops the message instead
            // of handling it.
            OverseaPassDetailBaseActivity mContext = activityRef.get();
            if (mContext == null) {
                LogC.i(TAG, "OverseaPassDetailBaseActivity is null", false);
                return;
            }
            switch (msg.what) {
                case 1:
                    // Message 1, sent by onLoad, shows a loading progress dialog.
                    showProgress(getResources().getString(R.string.wallet_main_loading));
                    break;
                case 2:
                    if (containsCurrentPass()) {
                        cancelProgress();
                    } else {
                        // Message 2 re-posts itself every 50 ms until mCardViewBeans contains
                        // mPassId, and only then cancels the progress dialog.
                        localHandler.sendEmptyMessageDelayed(2, 50);
                    }
                    break;
                case 3:
                    IPassData iPassData = loadPassData(mPassType, mPassId);
                    // Message 3, sent by onFinish, closes the screen when no pass data, or only
                    // empty data, is stored for the current type and id.
                    if (iPassData == null || TextUtils.isEmpty(iPassData.getPassData())) {
                        LogC.i(TAG, "iPassData is null", false);
                        finish();

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Turns each query stage into a handler message, so the callback can fire on any thread while
     * the handling runs on the handler's thread.
     */
    class PassLoadCallback implements QueryPassLoadCallback {
        private PassLoadCallback() {
        }

        @Override
        public void onLoad() {
            LogC.i(TAG, " " + "PassLoadCallback" + " is onLoad", false);

            // obtainMessage takes a pooled Message already targeted at localHandler, so
            // sendMessage routes it back to handleMessage.
            Message msg = localHandler.obtainMessage();
            msg.what = 1;
            localHandler.sendMessage(msg);

        }

        @Override
        public void onSuccess() {
            LogC.i(TAG, " " + "PassLoadCallback" + " is onSuccess", false);

            Message msg = localHandler.obtainMessage();
            msg.what = 2;
            localHandler.sendMessage(msg);
        }

        @Override
        public void onFinish() {
            LogC.i(TAG, " " + "PassLoadCallback" + " is onFinish", false);

            Message msg = localHandler.obtainMessage();
            msg.what = 3;
            localHandler.sendMessage(msg);
        }
    }

    /**
     * 查询卡数据，加载状态通过PassLoadCallback通知
     *
     * @param organizationId 组织id
     * @param organizationPassId 组织下卡id
     */
    protected void queryAllPassInfo(String organizationId, String organizationPassId) {
        // Uses a new PassDataManager on each call. Progress and closing depend entirely on the
        // three PassLoadCallback stages.
        PassDataManager passDataManager = new PassDataManager(this);
        passDataManager.queryPassDataByPassId(organizationId, organizationPassId,
                new PassLoadCallback());
    }

    /**
     * Static forwarders like this one let the helper task classes call private methods on a given
     * activity instance.
     */
    public static void startEditFromUi(OverseaPassDetailBaseActivity activity, PassDataInfo passDataInfo, PassInfo passInfo) {
        activity.startEditOnUiThread(passDataInfo, passInfo);
    }

    public static void deletePassInBackgroundFrom(OverseaPassDetailBaseActivity activity, String passType, CardViewBean cardViewBean, String passId) {
        activity.deletePassInBackground(passType, cardViewBean, passId);
    }

    public static void dispatchEditFrom(OverseaPassDetailBaseActivity activity, String passTypeGroup, PassInfo passInfo) {
        activity.dispatchEdit(passTypeGroup, passInfo);
    }

    public static void showMessageFrom(OverseaPassDetailBaseActivity activity, int messageId) {
        activity.showToast(messageId);
    }

    public static void deleteTrustInfoFrom(OverseaPassDetailBaseActivity activity, String passId, CardViewBean cardViewBean, String passType) {
        activity.deleteTrustInfo(passId, cardViewBean, passType);
    }
}
