/*
 * Runs the card management screen, which lists cards grouped by device. A card can be slid open to
 * show a menu, or long-pressed and dragged onto a row of another device to move or copy it there.
 * On creation the activity builds its views, asks which card kinds may be added, loads eID and
 * electronic cards, and starts querying once the window has focus. Window focus drives a periodic
 * query in CardManageControl: postFocusTask debounces focus changes by 100 ms and then starts or
 * stops that task, and canNotifyData decides whether arriving lists reach the screen. Results from
 * background work come back through UICallBackListener, the wear data callback and LocalHandler,
 * and each is moved to the UI thread before any view is touched.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardMigrateUtil;
import com.huawei.wallet.bankcard.devicemanager.view.impl.MigrateBankCardBaseActivity;
import com.huawei.wallet.base.crossdevice.api.CardManageUICallBack;
import com.huawei.wallet.base.crossdevice.entity.AidPassRelationship;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.network.NoNetworkView;
import com.huawei.wallet.eidcard.logic.EIDCardManager;
import com.huawei.wallet.eidcard.logic.EidCardRepository;
import com.huawei.wallet.eidcard.logic.EidDeleteLogic;
import com.huawei.wallet.eidcard.model.SupportCardBean;
import com.huawei.wallet.eidcard.server.logic.EIDRemoteDeleteCallback;
import com.huawei.wallet.eidcard.server.logic.EIDRemoteDeleteRunnable;
import com.huawei.wallet.electroniccard.ElectronicCardOperateManager;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.util.ProgressHelper;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.pass.ticket.movie.hianalyticsutil.MovieHiAnalyticsManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.QueryTrusteeshipPassManager;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.KaiYuanBackupRecoverOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.DealTaskUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.usercenter.cards.idcard.EidCardViewManager;
import com.huawei.wallet.usercenter.main.card.CardPopupMenuClickListener;
import com.huawei.wallet.usercenter.main.cardpackage.utils.CardPackageSharedPreferences;
import com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage;
import com.huawei.wallet.usercenter.main.mine.cardmanager.adapter.CardManageAdapter;
import com.huawei.wallet.usercenter.main.mine.cardmanager.adapter.CardManageDialogAdapter;
import com.huawei.wallet.usercenter.main.mine.cardmanager.adapter.CommonAdapter;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.crossdevice.CrossDeviceWearManager;
import com.huawei.wallet.usercenter.main.mine.cardmanager.crossdevice.WearWalletBusinessApi;
import com.huawei.wallet.usercenter.main.mine.cardmanager.expand.ParentViewLayout;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageCommonUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageHandler;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.GetSupportShow;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.RequestUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.VersionHolder;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.walletmain.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class CardManageActivity extends MigrateBankCardBaseActivity implements CardManageAdapter.VerifyPayPassForEidInterface {
    public static final String LOG_TAG = "[crossDevice]CardManageActivity";

    /**
     * Preference key in NFCPreferences. Its default is true, so the update tip keeps appearing in
     * checkAndShowVersionTip until the user picks the no-remind button, which stores false.
     */
    public static final String REMIND_UPDATE_OTHER_KEY = "NEED_REMIND_UPDATE_OTHER";

    /**
     * Shown while the first query runs or after a retry tap. onCardListChanged and the offline
     * retry path hide it again.
     */
    public LinearLayout loadingLayout;

    // Set from the wear manager when the list loads; shows the wear bank card add entry.
    public boolean isSupportWearBank;

    /**
     * Guards showWearView so that onCardListChanged starts a wear query only once. onPause clears
     * it, and so does onCardsUpdated after a successful update, which lets the next list result
     * query wear cards again.
     */
    public boolean hasShowWearView;

    /**
     * Read at long-press time to save the first visible row and its offset, and used by
     * restoreScrollPosition to return to that spot.
     */
    public LinearLayoutManager layoutManager;

    /**
     * Kept in a field so onDestroy can detach the same instance from the recycler view.
     */
    public RecyclerView.OnScrollListener scrollListener;

    /**
     * Kept in a field so onDestroy can remove it. It keeps cardItemSet in step with the rows that
     * are on screen.
     */
    public RecyclerView.OnChildAttachStateChangeListener attachStateListener;

    /**
     * Row whose slide menu is open, or null when none is open. Any tap on the list, an item click,
     * onResume or a detach closes it and sets it back to null.
     */
    public RecyclerItemView selectedItemView;

    /**
     * Created in initView on the main thread, so its messages run there. The eID delete paths send
     * codes 1001, 1002, 2001 and 2002 through it from pool threads.
     */
    public LocalHandler localHandler;

    /**
     * Created in initData. It runs the card queries and hands each list back through
     * onCardListChanged. Most later steps assume initData has already run.
     */
    public CardManageControl cardManageControl;

    public TextView emptyText;

    /**
     * Set when the verification started from onResume returns RESULT_OK under request code 100.
     * While it is false, each onResume for a child account starts that verification again, and a
     * failed result finishes the screen.
     */
    public boolean childActivitySucceeded = false;

    /**
     * Created lazily in initTrusteeshipManager. onDestroy marks it stopped and drops its
     * callbacks.
     */
    public QueryTrusteeshipPassManager trusteeshipPassManager;

    public KaiYuanBackupRecoverOperator backupRecoverOperator;
    
    /**
     * The adapter and CardManageHandler share this one instance, so card operation results from
     * either source reach the same dialog and toast handling.
     */
    public final UICallBackListener uiCallBackListener = new UICallBackListener();
    
    /**
     * Unbinds the remote health service on a pool thread. It uses the application context from
     * BaseCommonContext rather than the activity, and unbindHealthService starts it from
     * onDestroy.
     */
    public static class UnBindServiceRunnable implements WalletRunnable {
        private UnBindServiceRunnable() {
        }

        @Override
        public void run() {
            // Runs on the worker, so the unbind does not hold up onDestroy on the main thread.
            WearWalletBusinessApi.getInstance(BaseCommonContext.getContext()).unBindRemoteHealthService();
        }
    }

    /**
     * Forwards messages to dispatchMessage only while the activity can still be reached through
     * the weak reference. A destroyed activity can therefore be collected while messages are still
     * queued, and those messages are then dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<CardManageActivity> activityRef;

        public LocalHandler(CardManageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            CardManageActivity activity = activityRef.get();
            if (activity != null) {
                activity.dispatchMessage(msg);
            }
        }
    }

    /**
     * Request code shared by the runtime permission request and by one activity result. In both
     * cases the flow goes on to electronic card password verification, or reports failure with -1.
     */
    private static final int PERMISSION_REQUEST = 10001;

    /**
     * Passed in DeleteWhiteCardExtraParams when a pass is deleted from the confirm dialog.
     */
    private static final String REMOTE_DELETE = "REMOTE_DELETE_CARD";

    /**
     * Click source reported with the card add event from the main add menu. CLICK_WEAR_CARD_ADD
     * marks the wear add menu instead.
     */
    private static final String CLICK_CARD_ADD = "1";

    private static final String CLICK_WEAR_CARD_ADD = "2";

    /**
     * Dictionary key used together with "open_card_conflict" when result code 24013002 opens the
     * see-why page.
     */
    private static final String CROSS_DEVICE_CONFIG_KEY = "transport_cross_device_config";

    /**
     * Rows with this issuer id take their displayed name from the matching pass, in fillCardNames.
     */
    private static final String ISSUERID_SUPER_ACCESS = "super_accesscard";

    /**
     * Request code checked in onActivityResult. onResume passes the same value, 100, when it
     * starts child account verification.
     */
    private static final int LOAD_EID_ELECT = 100;

    /**
     * Rows currently attached to the list, kept up to date by the attach listener and by
     * onSlideStarted. The slide callbacks walk this set to close every row menu other than the one
     * being touched.
     */
    public final Set<RecyclerItemView> cardItemSet = new HashSet<>();

    /**
     * Also the Handler on which the focus runnables are posted and removed, so focus timing and
     * card tasks share one queue.
     */
    public final CardManageHandler cardManageHandler = new CardManageHandler(this, uiCallBackListener);

    /**
     * True from the moment onFocusGained starts the periodic query until stopTask runs. Both
     * methods check it, so repeated focus events neither start the query twice nor stop it twice.
     */
    public boolean taskRunning = false;

    /**
     * When false, onCardListChanged drops whatever list arrives. stopTask clears it and
     * onFocusGained sets it, so results that land after focus was lost are ignored.
     */
    public boolean canNotifyData = true;

    /**
     * This flag and the four support flags that follow it are filled by showSupportView and read
     * only when an add menu is built. All of them stay false until the support query succeeds.
     */
    public boolean isSupportBankAdd = false;

    public boolean isSupportBankExtAdd = false;

    public boolean isSupportTrafficAdd = false;

    public boolean isSupportMembershipAdd = false;

    public boolean isSupportAccessAdd = false;

    /**
     * Root layout that draws the floating image of a dragged card and reports pointer moves and
     * drag end through MoveCallBack.
     */
    public ParentViewLayout parentViewLayout;

    /**
     * Saved together with firstVisibleOffset on long press. restoreScrollPosition later passes
     * both to scrollToPositionWithOffset.
     */
    public int firstVisiblePosition = 0;

    public int firstVisibleOffset = 0;

    /**
     * Latest card list. It starts as the empty list handed to the adapter and is replaced by each
     * result that onCardListChanged accepts.
     */
    public List<CardManageBean> cardBeans;

    public EidCardViewManager eidCardViewManager;

    public PopupMenu popupMenu;
    
    public CardManageAdapter cardAdapter;
    
    /**
     * Chooses the action that runs after a successful pay password check: deleting
     * pendingDeleteBean when true, otherwise the pending drag runnable.
     */
    public boolean isLeftSlideDelete = false;

    public RecyclerView cardRecyclerView;

    public NoNetworkView noNetView;

    /**
     * Set by onFocusLost and cleared by onFocusGained. startDragCard shows the bottom delete bar
     * only while this is false.
     */
    public boolean focusLost = false;

    /**
     * Adapter position of the row that receives the next remote task update. -1 means none. It is
     * set by an item click or a drag start and reset by applyItemTaskChange.
     */
    public int pendingItemPosition = -1;

    /**
     * Set together with remoteTaskData by onRemoteTaskUpdated. applyItemTaskChange consumes both
     * when focus returns or a refresh finishes.
     */
    public boolean itemTaskChanged = false;

    public RemoteTaskData remoteTaskData = null;

    /**
     * Combined with accessUserInteractiveState to decide whether the access card add item is
     * shown. The state reads -1 when no value is stored.
     */
    public boolean isSupportAccessUser = false;

    public int accessUserInteractiveState = -1;
    
    /**
     * True while the update tip dialog is open. postFocusTask then treats a focus loss as a focus
     * gain, so the focus loss caused by the dialog does not stop the query.
     */
    public boolean versionTipShowing = false;
    
    /**
     * Set by verifyPayPass and cleared by deleteIdCard. It tells onPayPassVerifySuccess to run
     * pendingVerifyRunnable.
     */
    public boolean verifyForDragPending = false;
    
    public OnCrossDeviceWearDataCallBackImp wearDataCallBack;
    
    /**
     * Makes onSlideStarted act only on the first move event of a slide. It is cleared when a menu
     * settles open or closed.
     */
    public boolean slidingInProgress = false;
    
    /**
     * Card picked up by the long press. targetCardBean follows the row under the pointer during
     * the drag, and clearDragCards empties both.
     */
    public CardManageBean sourceCardBean;

    public CardManageBean targetCardBean;
    
    public CardManageBean pendingDeleteBean;
    
    /**
     * Makes dealMoveOrDelete act only once per drag, even if the drag end is reported more than
     * once. startDragCard resets it.
     */
    public boolean dragDealed = false;

    public CardManageDialog cardManageDialog;

    /**
     * Set to this in initView. Most dialogs, preferences and utilities take it as their context,
     * so it is null until initView has run.
     */
    public Activity hostActivity;

    public Runnable pendingVerifyRunnable;

    public LinearLayout bottomDeleteLayout;

    public View bottomView;

    /**
     * Fixed runnable instances, so that removeCallbacks in postFocusTask can cancel a post that is
     * still pending. A new method reference on every call would not match the one already queued.
     */
    public final Runnable focusLostRunnable = this::onFocusLost;

    public final Runnable focusGainedRunnable = this::onFocusGained;
    
    /**
     * Replaced with a new instance on each showWearView call.
     */
    public VersionHolder versionHolder;
    
    /**
     * Receives card operation callbacks, which may arrive off the UI thread. Each dialog or toast
     * is moved to the UI thread through runOnUiThread or the post helpers.
     */
    public class UICallBackListener implements CardManageUICallBack {
        private UICallBackListener() {
        }

        @Override
        public void onRemoteTaskUpdated(@NonNull RemoteTaskData data) {
            itemTaskChanged = true;
            remoteTaskData = data;
        }

        @Override
        public void onCardOperationResult(String operType, boolean isPreDeal, boolean errorTip) {
            postOperateDialog(operType, isPreDeal, errorTip);
        }
        
        /**
         * A pre-deal step for "DelCard" returns without closing anything, so progress and open
         * dialogs stay as they are. Any other success re-queries wear cards when the adapter
         * exists, then clears progress and every dialog.
         */
        public final void onSuccess(boolean isPreDeal, String operType) {
            LogC.info(LOG_TAG, "onSuccess isPreDeal:" + isPreDeal + " operType:" + operType);
            if (isPreDeal && "DelCard".equals(operType)) {
                return;
            }
            if (cardAdapter != null) {
                showWearView();
            }
            cancelProgress();
            dismissDialogs();
        }
        
        /**
         * Closes dialogs before the toast, so the outcome of a sync is the only thing left on
         * screen.
         */
        public final void onDeleteResult(boolean success) {
            dismissDialogs();
            if (success) {
                showToast(R.string.pass_card_delete_success);
            } else {
                showToast(R.string.pass_card_delete_failed);
            }
        }

        @Override
        public void onCardStateChanged(String operType, boolean isPreDeal) {
            runOnUiThread(() -> onSuccess(isPreDeal, operType));
        }

        @Override
        public void onCardError(String operType, int errorCode, String resultInfo) {
            postResultDialog(operType, errorCode, resultInfo);
        }

        @Override
        public void onSyncFinished(boolean success) {
            LogC.info(LOG_TAG, "showToast:" + success);
            runOnUiThread(() -> onDeleteResult(success));
        }
    }

    /**
     * Closes progress and any open dialog first, so only this one is left showing. In pre-deal
     * mode the dialog offers a retry: button index 1, which matches the second text "sure",
     * restarts the pre-deal through CardManageHandler. Otherwise operType is used as the message
     * text. Without errorTip the dialog has a single OK button; with errorTip it gets a second
     * button that shows a loading spinner and opens the see-why page.
     */
    public final void showDialog(String operType, boolean isPreDeal, boolean errorTip) {
        cancelProgress();
        dismissDialogs();
        if (isPreDeal) {
            cardManageDialog = new CardManageDialog(hostActivity, "",
                    operType, 1);
            cardManageDialog.setButtonText(getString(R.string.cancel), getString(R.string.huaweipay_sure));
            cardManageDialog.setDialogClickListener((buttonIndex, buttonNumbers) -> {
                if (1 == buttonIndex) {
                    LogC.info(LOG_TAG, "reStartPreDeal");
                    cardManageHandler.restartPreDeal(hostActivity);
                }
            });
            cardManageDialog.showDialog();
        } else {
            if (!errorTip) {
                HwDialogUtil.showConfirmDialog(hostActivity, operType, getString(R.string.wb_ok),
                        (dialog, which) -> {
                            dialog.dismiss();
                            ViewClickInstrumentation.clickOnDialog(dialog, which);
                        });
            } else {
                HwDialogUtil.showTwoButtonDialog(hostActivity, operType, getString(R.string.wb_ok), (dialog, which) -> {
                            dialog.dismiss();
                            ViewClickInstrumentation.clickOnDialog(dialog, which);
                        },
                        getString(R.string.hw_card_manage_see_why), ((dialog, which) -> {
                            ProgressHelper.getInstance().showProgress(
                                    hostActivity.getString(com.huawei.wallet.idcard.R.string.eid_add_loading),
                                    hostActivity);
                            CardManageHandler.showSeeWhyPage(hostActivity);
                            ViewClickInstrumentation.clickOnDialog(dialog, which);
                        }));
            }
        }
    }
    
    /**
     * Field initializer, so it runs during construction, before onCreate. initData later gives it
     * the control and the wear data callback, and onDestroy releases it.
     */
    public CrossDeviceWearManager crossDeviceWearManager =
            (CrossDeviceWearManager) Router.getCrossDeviceWear(this);
    
    /**
     * Gets wear card lists and update results from CrossDeviceWearManager and applies them to the
     * adapter on the UI thread.
     */
    public class OnCrossDeviceWearDataCallBackImp implements CrossDeviceWearManager.OnCrossDeviceWearDataCallBack {
        /**
         * Fills in trusteeship status first, so the wear rows are shown with it. Nothing happens
         * when the adapter does not exist yet.
         */
        public final void updateWearCards(List<CardManageBean> list) {
            if (cardAdapter != null) {
                updateCardPassStatus(list);
                cardAdapter.setBottomItems(hostActivity, list);
            }
        }
        
        @Override
        public void onCardListReady(List<CardManageBean> list) {
            LogC.info(LOG_TAG, "onCrossDeviceWearDataCallBack mCardList " + list.size());

            runOnUiThread(() -> updateWearCards(list));
        }
    
        @Override
        public void onCardsUpdated(boolean result) {
            if (hasShowWearView && result) {
                hasShowWearView = false;
            }
        }
    }
    
    /**
     * Only touches rows titled "content" that have both a device and card info and whose card is
     * an AI pass. Status is looked up in the control's card title map under a serial followed by
     * "passTrusteeship_status". For type 14 the serial is the aid followed by the issuer id, so
     * aid "A1" and issuer "B2" give "A1B2passTrusteeship_status". For types 13 and 17 the serial
     * is the card serial number from the aid-pass relationship, and a card with no relationship or
     * an empty serial keeps its status. Other card types are skipped.
     */
    public final void updateCardPassStatus(List<CardManageBean> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        for (CardManageBean manageBean : list) {
            if (!"content".equals(manageBean.getTitle())) {
                continue;
            }
            Device device = manageBean.getDevice();
            NFCCardsInfoEntity cardInfo = manageBean.getCardInfo();
            if (device == null || cardInfo == null) {
                continue;
            }
            if (!cardInfo.isAIPass()) {
                continue;
            }
            Map<String, String> extraConfig = cardManageControl.getCardTitleMap();
            if (14 == cardInfo.getCardType()) {
                String cardNumber = cardInfo.getAid() + cardInfo.getIssuerId();
                String trusteeshipStatus = extraConfig.get(cardNumber + "passTrusteeship_status");
                cardInfo.setPassTrusteeshipStatus(trusteeshipStatus);
            } else if (13 == cardInfo.getCardType()
                    || 17 ==  cardInfo.getCardType()) {
                Optional<AidPassRelationship> passRelationshipOptional =
                        DeviceCardLoadManager.getInstance()
                                .getAidPassRelationship(device, cardInfo,
                                        cardManageControl.getConfigPairMap());
                AidPassRelationship relationship = passRelationshipOptional.orElse(null);
                if (relationship == null || TextUtils.isEmpty(relationship.getCardSerialNumber())) {
                    continue;
                }
                String trusteeshipStatus = extraConfig.get(relationship.getCardSerialNumber() + "passTrusteeship_status");
                cardInfo.setPassTrusteeshipStatus(trusteeshipStatus);
            }
        }
    }

    /**
     * Recomputes every add-menu flag from major and from the second flag, which onSeparateCallback
     * fills with the support query's success value. When wear bank cards are supported it also
     * calls getWearDevice. The access user state comes from the stored preference, -1 when absent.
     * Finally it asks the eID view manager to show its card views with the same inputs, or only
     * logs when that manager is null.
     */
    public final void showSupportView(String major, boolean isSupportTrafficTwoDotNine) {
        LogC.info(LOG_TAG, "showView begin");
        isSupportBankAdd = GetSupportShow.updatePayBankCardShow(hostActivity,
                isSupportTrafficTwoDotNine, major);
        isSupportBankExtAdd = GetSupportShow.updateNoPayBankCardShow(
                hostActivity, isSupportTrafficTwoDotNine, major);
        isSupportTrafficAdd = GetSupportShow.updateTrafficCardShow(hostActivity, isSupportTrafficTwoDotNine, major);
        isSupportMembershipAdd = GetSupportShow.updateMembershipCardShow(hostActivity, major);
        isSupportAccessAdd = GetSupportShow.updateAccessCardShow(hostActivity,
                isSupportTrafficTwoDotNine, major);
        isSupportWearBank = crossDeviceWearManager.isSupportWearBank();
        if (isSupportWearBank) {
            crossDeviceWearManager.getWearDevice();
        }

        UserCenterPreferences preferences = UserCenterPreferences.getInstance(hostActivity);
        accessUserInteractiveState = preferences.getInt("is_support_access_user_interactive", -1);
        isSupportAccessUser = SupportConditionManage.getInstance().isSupportSmartAccess(hostActivity)
                || SupportConditionManage.getInstance().isSupportAccessUserInteractive(hostActivity);
        if (eidCardViewManager != null) {
            LogC.info(LOG_TAG, "showView showCardView");
            eidCardViewManager.showCardView(isSupportTrafficTwoDotNine, major);
        } else {
            LogC.error(LOG_TAG, "showView idCardViewManager == null");
        }
    }
    
    /**
     * Starts a new wear card query. The rows come back through
     * OnCrossDeviceWearDataCallBackImp.onCardListReady.
     */
    public final void showWearView() {
        LogC.info(LOG_TAG, "showWearView begin");
        versionHolder = new VersionHolder();
        if (crossDeviceWearManager != null) {
            crossDeviceWearManager.queryCardInfo();
        }
    }

    /**
     * Callback registered with QuerySupportCondition in onCreate. A non-empty error code drops the
     * result, so the add flags keep their last values, which are false at the start.
     */
    public void onSupportConditionResult(String serviceName, boolean isCallSuccess, String errorCode) {
        LogC.infoWithFlag(LOG_TAG, "support call supportBusinessErrorCode is " + errorCode, false);
        if (TextUtils.isEmpty(errorCode)) {
            LogC.infoWithFlag(LOG_TAG, "support call supportBusiness supportBusiness is "
                    + serviceName + ",isSupportHuaweiPay is " + isCallSuccess, false);
            runOnUiThread(() -> onSeparateCallback(serviceName, isCallSuccess));
        }
    }
    
    public final void onSeparateCallback(String major, boolean isCallSuccess) {
        LogC.info(LOG_TAG, "QuerySupportCallBack has invoke");
        showSupportView(major, isCallSuccess);
    }
    
    public void setCanNotifyData(boolean canNotify) {
        canNotifyData = canNotify;
    }

    /**
     * Receives lists from CardManageControl and ignores them while canNotifyData is false. It
     * first resets the loading, progress, bottom bar and no-network views. Without network only
     * the no-network view is shown, the list is hidden and the result is not stored. With network,
     * the first result since hasShowWearView was cleared also starts a wear query. The list is
     * then stored, super-access names are filled in, and the list is pushed to the adapter on the
     * UI thread.
     */
    public void onCardListChanged(List<CardManageBean> result) {
        LogC.info(LOG_TAG, "notifyDataChange start");
        if (!canNotifyData) {
            return;
        }
        loadingLayout.setVisibility(View.GONE);
        cancelProgress();
        hideBottomBar();
        noNetView.setVisibility(View.GONE);
        if (!Util.isNetworkAvailable(hostActivity)) {
            noNetView.setVisibility(View.VISIBLE);
            cardRecyclerView.setVisibility(View.GONE);
        } else {
            if (!hasShowWearView) {
                LogC.info(LOG_TAG, "notifyDataChange showWearView");
                hasShowWearView = true;
                showWearView();
            }
            cardBeans = result;
            fillCardNames();
            refreshCardListOnUi();
        }
        LogC.info(LOG_TAG, "notifyDataChange end");
    }

    /**
     * For rows with issuer super_accesscard whose aid has a TA record, both the card info and the
     * row name become the pass field "text[0]". Rows without such a record keep their names. It
     * walks cardBeans, so that list must already be assigned.
     */
    public final void fillCardNames() {
        for (CardManageBean cardManageBean : cardBeans) {
            NFCCardsInfoEntity cardInfo = cardManageBean.getCardInfo();
            if (cardInfo == null) {
                continue;
            }
            if (TextUtils.equals(cardInfo.getIssuerId(), ISSUERID_SUPER_ACCESS)) {
                TACardInfo item = WalletTaManager.getInstance(hostActivity).getCardByAid(cardInfo.getAid());
                if (item != null) {
                    String cardName = WhiteCardUtils.getPassFieldValue(item.getPassTypeId(),
                            item.getPassId(), "text[0]");
                    cardInfo.setCardName(cardName);
                    cardManageBean.setName(cardName);
                }
            }
        }
    }
    
    private void refreshCardListOnUi() {
        runOnUiThread(this::refreshCardList);
    }
    
    /**
     * On a null or empty list only the empty text is made visible, and the adapter is not updated.
     * Otherwise the list is handed to the adapter, and the handler gets the current device so that
     * tasks started later use it.
     */
    public final void refreshCardList() {
        if (cardBeans == null || cardBeans.size() <= 0) {
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        cardRecyclerView.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        cardAdapter.setMainItems(cardBeans);
        if (cardManageHandler != null) {
            cardManageHandler.setCurrentDevice(cardManageControl.getCurrentDevice());
        }
    }

    /**
     * Set as the adapter's refresh-done action in onFocusGained. It returns to the row and offset
     * saved at long press, then applies any pending task change now that the rows are bound.
     */
    public final void restoreScrollPosition() {
        layoutManager.scrollToPositionWithOffset(firstVisiblePosition, firstVisibleOffset);
        applyItemTaskChange();
    }

    /**
     * Codes 1001 and 1002 come from a local eID delete and 2001 and 2002 from a remote one. Only a
     * local success also clears the cached eID state. Unknown codes are logged and ignored.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                onDeleteEidSuccess();
                break;
            case 1002:
                showDeleteFailToast();
                break;
            case 2001:
                showToast(R.string.eid_detail_delete_success);
                break;
            case 2002:
                showToast(R.string.eid_detail_delete_fail_info);
                break;
            default:
                LogC.infoWithFlag(LOG_TAG, "cardManager receive not support message, msg.what is " + msg.what, false);
                break;
        }
    }

    public final void showTransportStopHint() {
        String stopHint = getString(R.string.transportation_deleting_or_tranfering_card_stop_serving_hint);
        HwDialogUtil.showTipDialog(hostActivity, stopHint, getString(R.string.wb_ok));
    }

    /**
     * A card on the current device is deleted in place on a pool thread. A card on another device
     * goes through EIDRemoteDeleteRunnable. Both paths report through localHandler, so their
     * toasts show on the main thread, and both call cancelProgress from the worker thread.
     */
    public final void deleteEidCard(CardManageBean info) {
        showProgress(getString(R.string.eid_detail_delete_tip));
        if (info.getDevice().isCurrentDevice()) {
            ThreadPoolFactory.executeByType(10010, LOG_TAG,
                    "dealWithCardDeleteContinueOfEid", () -> deleteEidCardLogic(info));
            return;
        }
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "dealWithCardDeleteContinueOfEid",
                new EIDRemoteDeleteRunnable(
                getBaseContext(), new EIDRemoteDeleteCallback() {
            @Override
            public void onSuccess(long requestIdentity) {
                LogC.infoWithFlag(LOG_TAG, "cardmanager remoteDeleteEID success", false);
                localHandler.sendEmptyMessage(2001);
                CardManageActivity.this.cancelProgress();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, long requestIdentity) {
                LogC.errorWithFlagRaw(LOG_TAG, "cardmanager remoteDeleteEID failed", false);
                localHandler.sendEmptyMessage(2002);
                CardManageActivity.this.cancelProgress();
            }
        }, ""));
    }

    /**
     * Runs on a pool thread. It deletes with the fixed eID issuer id and the card's aid, then
     * posts 1001 or 1002 according to the boolean result.
     */
    public final void deleteEidCardLogic(CardManageBean info) {
        boolean deleteEidResult = EidDeleteLogic.deleteEid(hostActivity, Constant.EID_ISSUER_ID, info.getCardInfo()
                .getAid());
        LogC.infoWithFlag(LOG_TAG, "deleteEidResult = " + deleteEidResult, false);
        if (deleteEidResult) {
            localHandler.sendEmptyMessage(1001);
        } else {
            localHandler.sendEmptyMessage(1002);
        }
        cancelProgress();
    }

    public final void showDeleteFailToast() {
        showToast(R.string.eid_detail_delete_fail_info);
    }

    /**
     * Resets the saved QR code to an empty string and its time to 0, marks the eID card absent and
     * clears both card caches, so that other screens load fresh state.
     */
    public final void onDeleteEidSuccess() {
        showToast(R.string.eid_detail_delete_success);
        UserCenterPreferences.getInstance(this).putString("save_qrcode", "");
        UserCenterPreferences.getInstance(this).putLong("get_qrcode_time", 0L);
        EidCardRepository.getInstance(this).setEidCardExist(false);
        ElectronicCardOperateManager.getInstance(this).clearCache();
        EIDCardManager.getInstance().clearCache();
    }

    /**
     * Hands the results to the control first, whatever the request code. For PERMISSION_REQUEST,
     * only a result where every permission was granted goes on to password verification. An empty
     * result, or one with any denial, reports failure with -1.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogC.info(LOG_TAG, "onRequestPermissionsResult start");
        cardManageControl.handlePermissionResult(permissions, true);
        if (PERMISSION_REQUEST == requestCode) {
            if (isAllPermissionsGranted(grantResults)) {
                LogC.info(LOG_TAG, "onRequestPermissionsResult showVerifyPaPayPassword");
                cardManageControl.verifyElectCardPw();
            } else {
                LogC.info(LOG_TAG, "onRequestPermissionsResult onPayPassVerifyFail");
                cardManageControl.onPayPassVerifyFail(-1);
            }
        } else {
            LogC.error(LOG_TAG, "onRequestPermissionsResult other requestCode : " + requestCode);
        }
    }

    /**
     * 0 is PackageManager.PERMISSION_GRANTED. A null or empty array counts as not granted. For
     * example {0, -1} returns false at the second entry, and {0, 0} returns true.
     */
    public static boolean isAllPermissionsGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length <= 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.info(LOG_TAG, "onActivityResult start requestCode=" + requestCode + ", resultCode=" + resultCode);
        if (PERMISSION_REQUEST == requestCode) {
            if (BaseLibUtil.hasPermission(this, "android.permission.CAMERA")) {
                LogC.info(LOG_TAG, "onActivityResult elect has camera permission");
                cardManageControl.verifyElectCardPw();
            } else {
                LogC.error(LOG_TAG, "onActivityResult elect no camera permission");
                cardManageControl.onPayPassVerifyFail(-1);
            }
        } else if (LOAD_EID_ELECT == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                LogC.info(LOG_TAG, "onActivityResult child success");
                CardManageCommonUtil.reportChildAccountAuthDialog(hostActivity, getClass().getSimpleName(), "success");
                childActivitySucceeded = true;
            } else {
                LogC.error(LOG_TAG, "onActivityResult child fail");
                CardManageCommonUtil.reportChildAccountAuthDialog(hostActivity, getClass().getSimpleName(), "fail");
                finish();
            }
        } else if (101 == requestCode) {
            if (data == null) {
                LogC.error(LOG_TAG, "onActivityResult data is null.");
                return;
            }
            String reportReason = data.getStringExtra("reportReason");
            Serializable getInfoEntity = data.getSerializableExtra("nfcCardsInfoEntity");
            if (getInfoEntity instanceof NFCCardsInfoEntity) {
                NFCCardsInfoEntity cardsInfoEntity = (NFCCardsInfoEntity) getInfoEntity;
                ((MigrateBankCardBaseActivity) hostActivity).handleRetentionFail(cardsInfoEntity);
                BankCardPackageReportUtil.report("package_bank_card_retention_fail", LOG_TAG,
                        "bank is " + cardsInfoEntity.getIssuerId() + "，"
                                + " reason is :" + reportReason, this);
            }
        } else {
            LogC.error(LOG_TAG, "onActivityResult other requestCode : " + requestCode);
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isInMultiWindowMode()) {
            if (cardAdapter != null) {
                cardAdapter.updateItemWidth();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.info(LOG_TAG, "onCreate start");
        initView();
        QuerySupportCondition.getInstance(hostActivity).query(this::onSupportConditionResult);
        initData();
        initRecyclerViewListeners();
        initMoveListener();
        loadEidAndElectData();
        checkAndShowVersionTip();
        checkNetWorkAndControl();
        initTrusteeshipManager();
        CardPackageSharedPreferences.getInstance(this).putBoolean("hasReloadBankTrafficData", true);
        LogC.info(LOG_TAG, "onCreate end");
    }
    
    /**
     * The first button only closes the dialog. The second also stores false under
     * REMIND_UPDATE_OTHER_KEY, so the tip does not come back. Both clear versionTipShowing, which
     * keeps postFocusTask from treating the dialog's focus loss as a pause.
     */
    public final void checkAndShowVersionTip() {
        boolean needShow = NFCPreferences.getInstance(this)
                .getBoolean(REMIND_UPDATE_OTHER_KEY, true);
        if (needShow) {
            LogC.info(LOG_TAG, "checkAndShowVersionTipDialog show");
            versionTipShowing = true;
            HwDialogUtil.showTwoButtonDialog(this, getString(R.string.wallet_card_manage_remind_update),
                    getString(R.string.wb_ok), (dlgInt, which) -> {
                versionTipShowing = false;
                dlgInt.dismiss();
                ViewClickInstrumentation.clickOnDialog(dlgInt, which);
            }, getString(R.string.huaweipay_hcoin_recharge_bank_card_no_remind), (dlgInt, which) -> {
                NFCPreferences.getInstance(this).putBoolean(REMIND_UPDATE_OTHER_KEY, false);
                versionTipShowing = false;
                dlgInt.dismiss();
                ViewClickInstrumentation.clickOnDialog(dlgInt, which);
            });
        } else {
            LogC.info(LOG_TAG, "checkAndShowVersionTipDialog no need show");
        }
    }

    /**
     * Reuses existing instances but adds the operator as a callback on every call. The query uses
     * the application context, so it does not hold the activity.
     */
    public final void initTrusteeshipManager() {
        if (trusteeshipPassManager == null) {
            trusteeshipPassManager = new QueryTrusteeshipPassManager();
        }
        if (backupRecoverOperator == null) {
            backupRecoverOperator = new KaiYuanBackupRecoverOperator(getApplicationContext());
        }
        trusteeshipPassManager.addCallback(backupRecoverOperator);
        trusteeshipPassManager.queryTrusteeshipPass(getApplicationContext());
    }

    /**
     * Builds the eID manager on the card group view, loads eID and electronic cards and registers
     * its listeners. showSupportView and the add menus depend on this manager afterwards.
     */
    public final void loadEidAndElectData() {
        LogC.info(LOG_TAG, "loadEidAndElectCardData start");
        eidCardViewManager = new EidCardViewManager(hostActivity, parentViewLayout,
                R.id.card_group_id, null);
        eidCardViewManager.initCardViews();
        eidCardViewManager.loadEidCard();
        eidCardViewManager.loadElectronicCard();
        eidCardViewManager.registerListeners();
    }

    /**
     * With network it shows loading, turns the cache off so the first query is fresh, and posts a
     * focus-gained task that starts the periodic query 100 ms later. Without network it shows only
     * the no-network view.
     */
    public final void checkNetWorkAndControl() {
        LogC.info(LOG_TAG, "checkNetWorkAndControlData start");
        if (!Util.isNetworkAvailable(hostActivity)) {
            noNetView.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            cardManageControl.setUseCache(false);
            postFocusTask(true);
        }
    }

    /**
     * The empty cardBeans list is given to the adapter so the list is valid before any result
     * arrives. The adapter is wired to the shared UI callback, the handler, pay-pass verification,
     * both add buttons, long press and item clicks. The wear manager gets the same control.
     */
    private void initData() {
        LogC.info(LOG_TAG, "initData start");
        cardBeans = new ArrayList<>();
        showHead(getString(R.string.hw_card_manage));
        cardManageControl = new CardManageControl(this, this::onCardListChanged);
        wearDataCallBack = new OnCrossDeviceWearDataCallBackImp();
        crossDeviceWearManager.setRouterManagerInstance(cardManageControl, wearDataCallBack);
        cardAdapter = new CardManageAdapter(new CardManageAdapter.CardManageMultipleSupport(), cardBeans,
                this, cardManageControl);
        cardAdapter.setUiCallBack(uiCallBackListener);
        cardAdapter.setHandler(cardManageHandler);
        cardAdapter.setVerifyPayPassListener(this);
        cardAdapter.setAddCard(this::onAddPopComplete);
        cardAdapter.setWearAddCard(this::onWearSupportComplete);
        cardAdapter.setOnCardLongClick(this::onCardLongPress);
        cardRecyclerView.setAdapter(cardAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_item_decoration_card_manage));
        cardRecyclerView.addItemDecoration(dividerItemDecoration);
        cardAdapter.setOnItemClick(this::onCardItemSelected);
        setSlideListener();
    }

    /**
     * Remembers the clicked position for the next remote task update and closes an open slide menu
     * if one exists.
     */
    public final void onCardItemSelected(int position) {
        pendingItemPosition = position;
        if (selectedItemView != null && selectedItemView.getMenuOpen()) {
            selectedItemView.closeMenu();
            selectedItemView = null;
        }
    }

    /**
     * Ties sliding to the focus task: an open menu pauses the periodic query and a closed one
     * resumes it, so the list is not refreshed under an open menu.
     */
    public final void setSlideListener() {
        cardAdapter.setSlideListener(new RecyclerItemView.OnSlidingButtonListener() {
            @Override
            public void onMenuStateChanged(RecyclerItemView touchView, boolean isOpen) {
                LogC.info(LOG_TAG, "onMenuIsOpen +itemSet.size() = " + cardItemSet.size());
                slidingInProgress = false;
                for (RecyclerItemView recyclerItemView : cardItemSet) {
                    recyclerItemView.setOtherMove(false);
                    if (recyclerItemView != touchView) {
                        recyclerItemView.closeMenu();
                    }
                }
                if (!isOpen) {
                    touchView.closeMenu();
                    postFocusTask(true);
                    selectedItemView = null;
                } else {
                    selectedItemView = touchView;
                    touchView.openMenu();
                    postFocusTask(false);
                }
            }

            @Override
            public void onSlideStarted(RecyclerItemView slidView) {
                boolean exit = slidingInProgress;
                if (exit) {
                    return;
                }
                LogC.info(LOG_TAG, "onDownOrMove itemSet.size() = "
                        + cardItemSet.size());
                slidingInProgress = true;
                postFocusTask(false);
                boolean isTouchOnOpenItem = false;
                for (RecyclerItemView recyclerItemView : cardItemSet) {
                    if (recyclerItemView != slidView) {
                        recyclerItemView.setOtherMove(true);
                        recyclerItemView.closeMenu();
                    } else {
                        recyclerItemView.setOtherMove(false);
                        isTouchOnOpenItem = true;
                    }
                }
                if (!isTouchOnOpenItem) {
                    cardItemSet.add(slidView);
                    slidView.setOtherMove(false);
                }
            }
        });
    }

    /**
     * Locks the screen to portrait and sets hostActivity before anything reads it. The dark mode
     * branch sets colors, and afterwards the bottom bar and its spacer are hidden in both modes
     * until a drag shows them.
     */
    private void initView() {
        LogC.info(LOG_TAG, "initView start");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_card_manage);
        hostActivity = this;
        localHandler = new LocalHandler(this);
        parentViewLayout = findViewById(R.id.fra_card_manage_root);
        cardRecyclerView = findViewById(R.id.rv_card_manage);
        noNetView = findViewById(R.id.no_net_card_manage);
        emptyText = findViewById(R.id.tv_card_manage_empty);
        bottomDeleteLayout = findViewById(R.id.lin_bottom_del);
        bottomView = findViewById(R.id.view_bottom);
        // Both the no-network refresh and a tap on the empty text go through onClick, which
        // dispatches on the view id.
        noNetView.setRefreshListener(view -> {
            onClick(view);
            ViewClickInstrumentation.clickOnView(view);
        });
        emptyText.setOnClickListener(view -> {
            onClick(view);
            ViewClickInstrumentation.clickOnView(view);
        });
        loadingLayout = findViewById(R.id.load_card_manage);
        layoutManager = new LinearLayoutManager(this);
        cardRecyclerView.setLayoutManager(layoutManager);
        if (BaseActionBarUtil.isDarkMode(hostActivity)) {
            bottomDeleteLayout.setBackgroundColor(hostActivity.getResources().getColor(R.color.card_manage_dark));
            bottomView.setVisibility(View.GONE);
        } else {
            bottomDeleteLayout.setBackgroundColor(hostActivity.getResources().getColor(R.color.card_manage_bottom));
            bottomView.setBackgroundColor(hostActivity.getResources().getColor(R.color.card_manage_bottom));
        }
        if (bottomDeleteLayout != null && bottomView != null) {
            bottomDeleteLayout.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Closes progress and dialogs, then routes by code. 24013008 opens move-out tips for the
     * source card's issuer. 24013001 shows the issuer tip. 24013002 shows a two-button dialog
     * whose see-why button looks up "open_card_conflict" with resultInfo. Any other code shows
     * nothing further. The first two need sourceCardBean and its card info, and only log when
     * either is missing.
     */
    public final void showResultDialog(String operType, int resultCode, String resultInfo) {
        cancelProgress();
        dismissDialogs();
        LogC.info(LOG_TAG, "showDialogWithH5, resultCode is " + resultCode);
        if (resultCode == 24013008) {
            showIssuerH5Page();
        } else if (resultCode == 24013001) {
            if (sourceCardBean != null && sourceCardBean.getCardInfo() != null) {
                BusCardCommonUtil.showIssuerTip(this, sourceCardBean.getCardInfo().getIssuerId());
            } else {
                LogC.error(LOG_TAG, "showDialogWithH5 info is empty.");
            }
        } else if (resultCode == 24013002) {
            HwDialogUtil.showTwoButtonDialog(this, operType, getString(R.string.wb_ok),
                    (dialog, which) -> ViewClickInstrumentation.clickOnDialog(dialog, which),
                    getString(R.string.hw_card_manage_see_why), (dialog, which) -> {
                        ProgressHelper.getInstance().showProgress(
                                hostActivity.getString(com.huawei.wallet.idcard.R.string.eid_add_loading), hostActivity);
                        CardManageHandler.queryDicsAndShowPage(hostActivity, CROSS_DEVICE_CONFIG_KEY,
                                "open_card_conflict", resultInfo);
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    });

        }
    }

    private void showIssuerH5Page() {
        if (sourceCardBean == null || sourceCardBean.getCardInfo() == null) {
            LogC.error(LOG_TAG, "showDialogWithH5 info is empty.");
            return;
        }
        BusCardCommonUtil.showMoveOutTips(this, sourceCardBean.getCardInfo().getIssuerId());
    }

    /**
     * Touches on the list close an open slide menu. The attach listener tracks rows in
     * cardItemSet. A cache of 20 views keeps more rows around before they are rebound. Image
     * loading through Glide is paused while the list scrolls and resumed when it goes idle.
     */
    public final void initRecyclerViewListeners() {
        LogC.info(LOG_TAG, "initRecyclerListener start");
        cardRecyclerView.setOnTouchListener(this::onRecyclerTouch);
        attachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                if (view instanceof RecyclerItemView) {
                    cardItemSet.add((RecyclerItemView) view);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                if (view instanceof RecyclerItemView) {
                    cardItemSet.remove(view);
                    if (isDestroyed()) {
                        return;
                    }
                    RecyclerItemView itemView = (RecyclerItemView) view;
                    if (itemView.getMenuOpen()) {
                        itemView.closeMenu();
                        selectedItemView = null;
                        LogC.info(LOG_TAG, "start task ");
                        if (cardAdapter.isRefreshDone()) {
                            postFocusTask(true);
                        }
                        
                    }
                }
            }
        };
        cardRecyclerView.addOnChildAttachStateChangeListener(attachStateListener);
        cardRecyclerView.setItemViewCacheSize(20);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isDestroyed()) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(CardManageActivity.this).resumeRequests();
                } else {
                    Glide.with(CardManageActivity.this).pauseRequests();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        cardRecyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Returns false so the recycler view still handles the touch normally. The touch only closes
     * an open slide menu first.
     */
    public final boolean onRecyclerTouch(View v, MotionEvent ev) {
        if (isDestroyed()) {
            return false;
        }
        closeSlidingItem();
        return false;
    }

    /**
     * Resumes the periodic query only when a menu was actually open, because opening the menu had
     * paused it.
     */
    private void closeSlidingItem() {
        if (selectedItemView != null && selectedItemView.getMenuOpen()) {
            selectedItemView.closeMenu();
            selectedItemView = null;
            LogC.info(LOG_TAG, "start task ");
            postFocusTask(true);
        }
    }

    /**
     * Connects the drag overlay: moves scroll the list and update the target, the end of a drag
     * resolves the move, and the scale animation plays only over a target the card can move to.
     */
    public final void initMoveListener() {
        LogC.info(LOG_TAG, "initRecyclerListener start");
        parentViewLayout.setMoveCallBack(new ParentViewLayout.MoveCallBack() {
            @Override
            public void onMove(float x, float y) {
                handleDragScroll(x, y);
            }
            
            @Override
            public void onMoveReset() {
                dealMoveOrDelete();
            }

            @Override
            public boolean shouldPlayScaleAnim() {
                if (isDestroyed()) {
                    return false;
                }
                if (sourceCardBean != null
                        && targetCardBean != null
                        && sourceCardBean.getDevice() != null
                        && targetCardBean.getDevice() != null) {
                    String targetDeviceId = targetCardBean.getDevice().getDeviceId();
                    if (isSameDevicePair(
                            sourceCardBean.getDevice(), targetDeviceId)) {
                        return false;
                    }
                    return CardManageUtil.canMoveBean(sourceCardBean, targetCardBean);
                }
                return false;
            }
        });
    }

    /**
     * Collapses any expanded row, records the drag position and source, and resets dragDealed for
     * this drag. The bottom delete bar is shown only for cards that support deletion while focus
     * is held; in dark mode its spacer stays hidden. The periodic query stops for the length of
     * the drag.
     */
    public final void startDragCard(int position, CardManageBean info) {
        cardAdapter.setExpandedPosition(-1);
        pendingItemPosition = position;
        dragDealed = false;
        sourceCardBean = info;
        if (bottomDeleteLayout != null && bottomView != null) {
            bottomDeleteLayout.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }
        if (sourceCardBean.getSupport().isSupportDelete() && !focusLost) {
            bottomDeleteLayout.setVisibility(View.VISIBLE);
            if (BaseActionBarUtil.isDarkMode(hostActivity)) {
                bottomView.setVisibility(View.GONE);
            } else {
                bottomView.setVisibility(View.VISIBLE);
            }
        }
        stopTask();
    }

    /**
     * Starts the floating image from the card's picture and saves the scroll spot. For example,
     * with the list top at y 200 on screen and the first visible row's top at y 160, the offset is
     * -40, so restoreScrollPosition brings back the partly hidden row exactly as it was.
     */
    public final void onCardLongPress(int pos, CardManageBean info, View view) {
        LogC.info(LOG_TAG, "onCardLongClick");
        ImageView moveView = view.findViewById(R.id.iv_card_img);

        parentViewLayout.showMoveView(moveView.getDrawable(),
                info);
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        View itemView =  layoutManager.findViewByPosition(firstVisiblePosition);
        int[] recyclerLocationOnWindow = new int[2];
        int[] itemLocationOnWindow = new int[2];
        cardRecyclerView.getLocationOnScreen(recyclerLocationOnWindow);
        if (itemView ==  null) {
            firstVisibleOffset = 0;
        } else {
            itemView.getLocationOnScreen(itemLocationOnWindow);
            firstVisibleOffset = itemLocationOnWindow[1] - recyclerLocationOnWindow[1];
        }
        startDragCard(pos, info);
        selectedItemView = null;
    }

    /**
     * Scrolls 10 pixels for each move event while the pointer is within 89dp of the top or bottom,
     * then resolves the row under the pointer.
     */
    public final void handleDragScroll(float x, float y) {
        if (isDestroyed()) {
            return;
        }
        // Scroll the list while the dragged card is near the top or bottom edge
        if (y < getResources().getDimension(R.dimen.common_89dp)) {
            cardRecyclerView.scrollBy(0, -10);
        } else if (y > parentViewLayout.getHeight() - getResources().getDimension(R.dimen.common_89dp)) {
            cardRecyclerView.scrollBy(0, 10);
        }
        updateTargetCardByPosition(x, y);
    }
    
    /**
     * Takes the first child whose visible rectangle on screen contains the point. A child with no
     * adapter position (-1) leaves the target unchanged. When no row contains the point, the
     * expanded row collapses and the target is cleared.
     */
    public final void updateTargetCardByPosition(float x, float y) {
        View view = null;
        for (int i = 0; i < cardRecyclerView.getChildCount(); ++i) {
            View child = cardRecyclerView.getChildAt(i);
            if (child != null) {
                Rect rect = new Rect();
                child.getGlobalVisibleRect(rect);
                if (rect.contains((int) x, (int) y)) {
                    view = child;
                    break;
                }
            }
        }
        if (view != null) {
            int position = cardRecyclerView.getChildAdapterPosition(view);
            LogC.info(LOG_TAG, "targetCardPosition = " + position);
            if (position == -1) {
                return;
            }
            cardAdapter.setExpandedPosition(position);
            targetCardBean = cardAdapter.getItem(position);
        } else {
            cardAdapter.setExpandedPosition(-1);
            targetCardBean = null;
        }
    }

    /**
     * Closes both the adapter's dialog and this activity's dialog, each when present.
     */
    public final void dismissDialogs() {
        if (cardAdapter != null) {
            CardManageDialog adapterDialog = cardAdapter.dialog;
            if (adapterDialog != null) {
                adapterDialog.dismissDialog();
            }
        }
        if (cardManageDialog != null) {
            cardManageDialog.dismissDialog();
        }
    }

    /**
     * Acts only when the bar is visible and both views exist.
     */
    public final void hideBottomBar() {
        if (bottomDeleteLayout != null && bottomDeleteLayout.getVisibility() == View.VISIBLE && bottomView != null) {
            bottomDeleteLayout.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs when the drag overlay resets, and only once per drag. Without a source card it just
     * resumes the query. When dealMove returns false, a permission check is still pending, so the
     * source and target are kept for showMoveDialog.
     */
    public final void dealMoveOrDelete() {
        LogC.info(LOG_TAG, "dealMoveOrDelete isDestroyed = "
                + isDestroyed() + "  dragDealed = " + dragDealed);
        if (isDestroyed()) {
            return;
        }
        if (dragDealed) {
            return;
        }
        dragDealed = true;
        LogC.info(LOG_TAG, "dealMoveOrDelete");
        hideBottomBar();
        CardManageBean source = sourceCardBean;
        if (source == null) {
            postFocusTask(true);
            return;
        }
        boolean isDeal = dealMove(source.getDevice(),
                source.getCardInfo());
        LogC.info(LOG_TAG, "dealMoveOrDelete dealMove");
        if (isDeal) {
            clearDragCards();
        }
    }

    /**
     * Returns whether the drag state may be cleared right away. A missing target, a missing device
     * or the same device pair resume the query and return true. The dialog name falls back to the
     * subtitle when the name is empty. The drop is allowed when move is supported, or copy is
     * supported for a bank card, and canMoveCard agrees. Bank cards then go to bank migration with
     * the unique list devices. Other cards pass a storage permission check before the dialog
     * opens, and the method returns false. A refused drop shows the cannot-move tip.
     */
    public final boolean dealMove(Device currentDevice, NFCCardsInfoEntity cardInfo) {
        CardManageBean targetOld = targetCardBean;
        if (targetOld == null) {
            postFocusTask(true);
            return true;
        }
        if (sourceCardBean.getDevice() == null || targetOld.getDevice() == null) {
            postFocusTask(true);
            return true;
        }
        String targetDeviceId = targetOld.getDevice()
                .getDeviceId();
        if (isSameDevicePair(currentDevice, targetDeviceId)) {
            postFocusTask(true);
            return true;
        }
        String sourceName;
        if (TextUtils.isEmpty(sourceCardBean.getName())) {
            sourceName = sourceCardBean.getSubtitle();
        } else {
            sourceName = sourceCardBean.getName();
        }
        boolean supportMove = sourceCardBean.getSupport().isSupportMove();
        boolean supportCopy = sourceCardBean.getSupport().isSupportCopy();
        boolean canMove = canMoveCard(currentDevice, targetOld.getDevice(), cardInfo);
        LogC.info(LOG_TAG, "dealMove cardType=" + cardInfo.getCardType()
                + ", supportMove=" + supportMove + ", supportCopy=" + supportCopy
                + ", canMove=" + canMove);
        if ((supportMove || (cardInfo.isBankCard() && supportCopy)) && canMove) {
            if (cardInfo.isBankCard()) {
                dealWithBankCardDrag(cardInfo, targetOld.getDevice(),
                        CardManageUtil.getUniqueDevices(cardAdapter.getItems()));
                return true;
            }
            boolean isAIPass = sourceCardBean.getCardInfo() != null
                    && sourceCardBean.getCardInfo().isAIPass();
            CardManageUtil.checkStoragePermission(this, () -> showMoveDialog(sourceName),
                    this::clearDragCards, isAIPass);
            return false;
        } else {
            showCannotMoveTip(sourceName);
            return true;
        }
    }

    /**
     * ID cards move only from another device to the current one. Bank cards going to a watch are
     * decided by BankCardMigrateUtil. Otherwise, only traffic and MJK cards may go to wear
     * devices. From the current device, a cloud target accepts only traffic cards, a wear target
     * accepts the card, and any other target must not be a no-pay device. From "CLOUD", the target
     * must be pay-capable or a wear device. From another device, the current device accepts, and
     * so does "CLOUD" for traffic cards. For example, a non-traffic card moving from the current
     * device to a cloud device returns false.
     */
    public final boolean canMoveCard(Device sourceDevice, Device targetDevice, NFCCardsInfoEntity cardInfo) {
        if (cardInfo == null || sourceDevice == null || targetDevice == null) {
            LogC.debug(LOG_TAG, "canMoveIsError");
            return false;
        }
        if (cardInfo.isIDCard()) {
            return !sourceDevice.isCurrentDevice() && targetDevice.isCurrentDevice();
        }
        if (cardInfo.isBankCard() && targetDevice.isWatch()) {
            return BankCardMigrateUtil.canMigrateToWatch(cardInfo,
                    crossDeviceWearManager.getWearDevice(),
                    targetDevice);
        } else {
            if (!cardInfo.isTraffic() && !CardManageUtil.isMjkCard(cardInfo) && targetDevice.isWearDevice()) {
                return false;
            }
            if (sourceDevice.isCurrentDevice()) {
                if (targetDevice.isCloudDevice()) {
                    return cardInfo.isTraffic();
                }
                if (targetDevice.isWearDevice()) {
                    return true;
                }
                return !targetDevice.isNoPayDevice();
            }
            if ("CLOUD".equals(sourceDevice.getDeviceId())) {
                return !targetDevice.isNoPayDevice() || targetDevice.isWearDevice();

            }
            if (targetDevice.isCurrentDevice()) {
                return true;
            }
            if (cardInfo.isTraffic() && "CLOUD".equals(targetDevice.getDeviceId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the devices of both sourceCardBean and targetCardBean, so both fields and their
     * devices must be set. The method returns true for matching ids when neither side is a wear
     * device, or whenever both sides are wear devices. For example, two different wear devices
     * count as one pair, so a drop from one onto the other is ignored.
     */
    public final boolean isSameDevicePair(Device currentDevice,
                                     String targetDeviceId) {
        return (TextUtils.equals(currentDevice.getDeviceId(), targetDeviceId)
                && !sourceCardBean.getDevice().isWearDevice()
                && !targetCardBean.getDevice().isWearDevice())
                || (sourceCardBean.getDevice().isWearDevice()
                && targetCardBean.getDevice().isWearDevice());
    }

    /**
     * Lists only the target device. The dialog starts in mode 4 with move and copy wording, and
     * setDialogButtons may then change the mode and texts to match what the card supports.
     */
    public final void showMoveAndCopyDialog(String message, Device currentDevice,
                                       Device targetDevice, CardManageBean cardInfo) {
        List<Device> devices = new ArrayList<>();
        devices.add(targetDevice);
        cardManageDialog =
                new CardManageDialog(hostActivity, "",
                        getString(R.string.wb_card_manage_move_and_copy),
                        4);
        cardManageDialog.setModes(true, false);
        NFCCardsInfoEntity info = cardInfo.getCardInfo();
        cardManageDialog.setCardInfo(message, info, cardManageControl);
        CardManageDialogAdapter dialogAdapter = new CardManageDialogAdapter(0);
        CommonAdapter<Device> adapter = dialogAdapter.createAdapter(devices);
        cardManageDialog.setAdapter(adapter);
        setDialogButtons(currentDevice, targetDevice, cardInfo);
        cardManageDialog.showDialog();
    }
    
    /**
     * With copy and move, the main button copies, an extra button migrates, and the mode is 4.
     * With copy only the mode is 3, and with move only it is 1. When neither is supported, no
     * buttons are set. In the copy listener the trusteeship check runs before the button index is
     * checked, so any button press can show that dialog and close this one.
     */
    public final void setDialogButtons(Device currentDevice, Device targetDevice, CardManageBean cardInfo) {
        CardSupportBean support = cardInfo.getSupport();
        NFCCardsInfoEntity info = cardInfo.getCardInfo();
        if (support.isSupportCopy()) {
            cardManageDialog.setButtonText(getString(R.string.cancel),
                    getString(R.string.wb_start_copy));
            cardManageDialog.setDialogClickListener((buttonIndex, buttonNumbers) -> {
                if (CardManageAdapter.showTrusteeshipDialogIfNeeded(hostActivity, info, currentDevice, "CopyCard")) {
                    if (cardManageDialog != null) {
                        cardManageDialog.dismissDialog();
                    }
                    return;
                }
                if (1 == buttonIndex) {
                    DealTaskUtil.setReportExtra("drag");
                    if (cardManageHandler != null) {
                        cardManageHandler.setCurrentDevice(cardManageControl.getCurrentDevice());
                        cardManageHandler.setTaskInfo("CopyCard",
                                currentDevice, targetDevice, info);
                    }
                    String detailsAidDeivceId = CrossDeviceUtil.buildWearExtInfo(currentDevice, targetDevice);
                    new RequestUtil(cardManageHandler).copyCard(currentDevice.getDeviceId(),
                            targetDevice.getDeviceId(), info, detailsAidDeivceId);
                }
            });
            if (support.isSupportMove()) {
                cardManageDialog.setButtonText(getString(R.string.cancel),
                        getString(R.string.wb_card_manage_copy));
                cardManageDialog.setExtraButton(getString(R.string.wb_migrate), view -> {
                    startMoveCard(currentDevice, targetDevice, info);
                    ViewClickInstrumentation.clickOnView(view);
                });
                cardManageDialog.setMode(4);
            } else {
                cardManageDialog.setContentText(getString(R.string.wb_card_manage_copy_to));
                cardManageDialog.setMode(3);
            }
        } else if (support.isSupportMove()) {
            cardManageDialog.setMode(1);
            cardManageDialog.setContentText(getString(R.string.wb_card_manage_move_to));
            cardManageDialog.setButtonText(getString(R.string.cancel), getString(R.string.nfc_transfer_start));
            cardManageDialog.setDialogClickListener((buttonIndex, buttonNumbers) -> {
                if (1 == buttonIndex) {
                    startMoveCard(currentDevice, targetDevice, info);
                }
            });
        } else {
            LogC.infoWithFlag(LOG_TAG, "setDialogButton other action", false);
        }
    }

    /**
     * The dialog is built only when the card is in control. The drag beans are cleared after the
     * dialog has been given the devices and the card, and left in place when the check fails.
     */
    public final void showMoveDialog(String info) {
        if (CardManageUtil.checkCardInControl(sourceCardBean.getCardInfo(), hostActivity)) {
            showMoveAndCopyDialog(info, sourceCardBean.getDevice(), targetCardBean.getDevice(), sourceCardBean);
            clearDragCards();
        }
    }

    public final void clearDragCards() {
        sourceCardBean = null;
        targetCardBean = null;
    }
    
    public final void startMoveCard(Device currentDevice, Device targetDevice, NFCCardsInfoEntity info) {
        doMoveCard(currentDevice, targetDevice, info, false);
    }
    
    /**
     * Gates run in order: a trusteeship dialog, a stopped traffic service, and then wear online
     * status. hasCheckDeviceStatus is true on re-entry from onCanMoveResult, which stops the wear
     * check from looping. ID cards open the add flow and card_allpowerful cards use one-card
     * migration. Everything else sends a move request, behind pay password verification when
     * fingerprint verification is enabled for the card.
     */
    public final void doMoveCard(Device currentDevice, Device targetDevice,
                            NFCCardsInfoEntity cardInfo, boolean hasCheckDeviceStatus) {
        if (CardManageAdapter.showTrusteeshipDialogIfNeeded(hostActivity, cardInfo, currentDevice, "MoveCard")) {
            if (cardManageDialog != null) {
                cardManageDialog.dismissDialog();
            }
            return;
        }
        LogC.info(LOG_TAG, "onMoveClick start hasCheckDeviceStatus=" + hasCheckDeviceStatus);
        if (cardInfo.isTraffic() && !CardManageUtil.canOperateWithFlags(currentDevice, targetDevice,
                CheckVersionAndModelUtil.getStopServiceValue(BaseCommonContext.getContext(), cardInfo.getIssuerId()))) {
            cardManageDialog.dismissDialog();
            showTransportStopHint();
            return;
        }

        // Wear devices must be online before the move starts
        if ((currentDevice.isWearDevice() || targetDevice.isWearDevice()) && !hasCheckDeviceStatus) {
            checkDeviceStatusAndMove(currentDevice, targetDevice, cardInfo);
            return;
        }
        if (cardInfo.isIDCard()) {
            LogC.info(LOG_TAG, "onMoveClick migrationIDCard has support");
            cardManageDialog.dismissDialog();
            CardManageUtil.openNfcAddCard(hostActivity);
        } else if ("card_allpowerful".equals(cardInfo.getIssuerId())) {
            LogC.info(LOG_TAG, "onMoveClick migrationOneCard has support");
            cardManageDialog.dismissDialog();
            CardManageUtil.migrationOneCard(hostActivity, cardInfo.getAid(), 
                    uiCallBackListener, targetDevice);
        } else {
            if (cardManageHandler != null) {
                cardManageHandler.setCurrentDevice(cardManageControl.getCurrentDevice());
            }
            Runnable runnable = () -> dealDragTask(currentDevice, targetDevice, cardInfo);
            if (CardManageUtil.isFingerprintVerifyEnabled(this, cardInfo)) {
                verifyPayPass(runnable);
            } else {
                runnable.run();
            }
        }
    }
    
    /**
     * The observer reports whether the wear side can take part, and the move continues in
     * onCanMoveResult.
     */
    public final void checkDeviceStatusAndMove(Device currentDevice, Device targetDevice,
                                          NFCCardsInfoEntity cardInfo) {
        CardManageUtil.registerWearDeviceObserver(this,
                canMove -> onCanMoveResult(currentDevice, targetDevice, cardInfo, canMove));
    }
    
    public final void onCanMoveResult(Device currentDevice, Device targetDevice,
                                 NFCCardsInfoEntity cardInfo, boolean canMove) {
        if (canMove) {
            doMoveCard(currentDevice, targetDevice, cardInfo, true);
        } else {
            postWearOfflineDialog(currentDevice, targetDevice);
        }
    }

    public final void postWearOfflineDialog(Device currentDevice, Device targetDevice) {
        runOnUiThread(() -> showWearOfflineDialog(currentDevice, targetDevice));
    }
    
    /**
     * Names the wear side in the message, preferring the current device when both are wear
     * devices.
     */
    public final void showWearOfflineDialog(Device currentDevice, Device targetDevice) {
        cardManageDialog.dismissDialog();
        String deviceName = null;
        if (currentDevice.isWearDevice()) {
            deviceName = currentDevice.getDeviceName();
        } else {
            deviceName = targetDevice.getDeviceName();
        }
        postOperateDialog(getString(R.string.wallet_wear_device_offline, deviceName),
                false, false);
    }
    
    /**
     * Marks the request as coming from a drag for reporting, then sends the move through the
     * shared handler.
     */
    public final void dealDragTask(Device currentDevice, Device targetDevice,
                              NFCCardsInfoEntity cardInfo) {
        DealTaskUtil.setReportExtra("drag");
        CardManageUtil.sendMoveRequest(cardManageHandler, currentDevice, targetDevice, cardInfo);
    }

    /**
     * A card with a card view bean gets the no-need-to-move message. Otherwise the message names
     * the card, the source device and the target device, with a cloud target shown under the cloud
     * label instead of its device name.
     */
    public final void showCannotMoveTip(String info) {
        if (sourceCardBean.getCardInfo().getCardViewBean() != null) {
            postOperateDialog(getString(R.string.wb_do_not_need_move), false, false);
        } else {
            String deviceName = targetCardBean.getDevice().getDeviceName();
            if (targetCardBean.getDevice().isCloudDevice()) {
                deviceName = getString(R.string.transportation_nfc_cardmange_cloud);
            }
            postOperateDialog(getString(R.string.wb_can_not_move,
                    info, sourceCardBean.getDevice().getDeviceName(), deviceName), false, false);
        }
    }
    
    private void postResultDialog(String info, int resultCode, String resultInfo) {
        runOnUiThread(() -> showResultDialog(info, resultCode, resultInfo));
    }
    
    /**
     * Runs on a pool thread so unbinding does not block onDestroy.
     */
    public final void unbindHealthService() {
        ThreadPoolFactory.executeByType(10010, LOG_TAG,
                "unBindRemoteHealthService", new UnBindServiceRunnable());
    }
    
    /**
     * Debounces focus changes by cancelling both pending runnables and posting one after 100 ms.
     * For example, a loss followed by a gain 50 ms later runs only the gain, so a brief dialog or
     * menu does not restart the query.
     */
    public final void postFocusTask(boolean focused) {
        LogC.info(LOG_TAG, "activity hasFocus = " + focused);
        cardManageHandler.removeCallbacks(focusLostRunnable);
        cardManageHandler.removeCallbacks(focusGainedRunnable);
        // While the version tip dialog is shown the task keeps running as if focused
        if (versionTipShowing || focused) {
            cardManageHandler.postDelayed(focusGainedRunnable, 100L);
        } else {
            cardManageHandler.postDelayed(focusLostRunnable, 100L);
        }
    }

    /**
     * Hides the bar and clears focusLost even while the query is already running. A pending task
     * change is applied now if the adapter's refresh is done, otherwise after it via
     * restoreScrollPosition. The query then starts and list results are let through again.
     */
    public final void onFocusGained() {
        LogC.info(LOG_TAG, "has focus");
        hideBottomBar();
        focusLost = false;
        if (taskRunning) {
            LogC.info(LOG_TAG, "task is stated, ignore it");
            return;
        }
        if (cardAdapter.isRefreshDone()) {
            applyItemTaskChange();
        } else {
            cardAdapter.setOnRefreshDoneAction(this::restoreScrollPosition);
        }

        if (cardManageControl != null) {
            LogC.info(LOG_TAG, "startTask");
            taskRunning = true;
            setCanNotifyData(true);
            cardManageControl.startPeriodicQuery();
        } else {
            LogC.info(LOG_TAG, "cardManageControl == null");
        }
    }

    /**
     * Stops the query and blocks list results through stopTask, so the screen stays as it is while
     * focus is elsewhere.
     */
    public final void onFocusLost() {
        LogC.info(LOG_TAG, "lost focus");
        focusLost = true;
        hideBottomBar();
        stopTask();
    }

    /**
     * Consumes the flag only when a row position is pending. The stored task and a status derived
     * from it are written into that row, and only that row is redrawn. The pending position is
     * reset even when the row or the task is missing, so a later task update needs a new click or
     * drag to target a row.
     */
    public final void applyItemTaskChange() {
        if (itemTaskChanged && pendingItemPosition != -1) {
            LogC.info(LOG_TAG, "item task change");
            itemTaskChanged = false;
            CardManageBean bean = cardAdapter.getItem(pendingItemPosition);
            if (bean != null) {
                RemoteTaskData taskData = remoteTaskData;
                if (taskData != null) {
                    bean.setRemoteTask(taskData);
                    int taskStatus = CardManageCommonUtil.getTaskStatusCode(remoteTaskData, bean.getCardInfo(),
                            bean.getDevice());
                    bean.setCardStatus(taskStatus);
                    // These task states keep the card from being dragged or slid
                    if (taskStatus != 49 && taskStatus != 17 && taskStatus != 33 && taskStatus != 50) {
                        bean.setEnableDrag(true);
                        bean.setEnableSlide(true);
                    } else {
                        bean.setEnableSlide(false);
                        bean.setEnableDrag(false);
                    }
                    cardAdapter.notifyItemChanged(pendingItemPosition);
                }
            }
            pendingItemPosition = -1;
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        postFocusTask(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK != keyCode && KeyEvent.KEYCODE_HOME != keyCode
                && KeyEvent.KEYCODE_MENU != keyCode) {
            return super.onKeyDown(keyCode, event);
        }
        if (parentViewLayout != null) {
            if (parentViewLayout.isMoving()) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTask();
        hasShowWearView = false;
        Glide.with(this).pauseRequests();
    }
    
    /**
     * Does nothing if the query is not running. Otherwise it blocks list results first, then
     * pauses the control.
     */
    public final void stopTask() {
        if (!taskRunning) {
            LogC.info(LOG_TAG, "task is stop ,ignore it");
            return;
        }
        setCanNotifyData(false);
        taskRunning = false;
        if (cardManageControl != null) {
            LogC.info(LOG_TAG, "stopTask");
            cardManageControl.onPause();
        }
    }
    
    @Override
    public void onPayPassVerifySuccess(String verifyPayPasswork, int verifyType) {
        super.onPayPassVerifySuccess(verifyPayPasswork, verifyType);
        LogC.infoWithFlag(LOG_TAG, "onPayPassVerifySuccess passWdType: " + verifyType,
                false);
        LogC.infoWithFlag(LOG_TAG, "onPayPassVerifySuccess isLeftSlideAndClickDeleteButton: "
                + isLeftSlideDelete,
                false);
        if (isLeftSlideDelete) {
            deleteEidCard(pendingDeleteBean);
        } else if (verifyForDragPending) {
            if (pendingVerifyRunnable != null) {
                pendingVerifyRunnable.run();
            } else {
                LogC.infoWithFlag(LOG_TAG, "onPayPassVerifySuccess other action", false);
            }
        } else {
            LogC.infoWithFlag(LOG_TAG,
                    "onPayPassVerifySuccess other action", false);
        }
    }

    @Override
    public void onPayPassVerifyFail(String verifyPayPasswork, VerifyPwdOrQuizResponse errorRsp) {
        super.onPayPassVerifyFail(verifyPayPasswork, errorRsp);
        dismissDialogs();
    }
    
    @Override
    public void deleteIdCard(boolean isLeftSlide, CardManageBean deleteBean) {
        isLeftSlideDelete = isLeftSlide;
        pendingDeleteBean = deleteBean;
        verifyForDragPending = false;
        verifyPayPassForEid();
    }

    /**
     * Without a pay password the user only sees a toast, and the deletion does not go ahead.
     */
    public final void verifyPayPassForEid() {
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        if (SecureUtil.isPayPasswordSet(userId)) {
            showVerifyPayPass(userId, "", false, true);
        } else {
            LogC.infoWithFlag(LOG_TAG, "verifyPayPassForEid not set pay pass", false);
            ToastManager.showToast(this, R.string.eid_cancel_no_pay_password);
        }
    }

    @Override
    public void verifyPayPass(Runnable runnable) {
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        if (SecureUtil.isPayPasswordSet(userId)) {
            verifyForDragPending = true;
            isLeftSlideDelete = false;
            pendingVerifyRunnable = runnable;
            showVerifyPayPass(userId, "", true, true, 0);
        } else {
            runnable.run();
        }
    }
    
    @Override
    @Deprecated
    public void loadMigrateCards() {
    }

    @Override
    public void verifyCardView(CardViewBean bean) {
        LogC.infoWithFlag(LOG_TAG, "showDeleteCardDialog start", false);
        CardManageUtil.showConfirmDialog(this,
                this.getString(R.string.nfc_card_list_dialog_title),
                this.getResources().getString(R.string.ps_dialog_ticket_sure_delete),
                this.getResources().getString(R.string.nfc_cancel), new DialogClick(),
                this.getResources().getString(R.string.nfc_quick_pass_button_text),
                new DeletePositiveDialogInterface(bean));
    }

    @Override
    @Deprecated
    public void loadMigrateDevices() {
    }

    @Override
    public Device getCurrentMigrateDevice() {
        return BankCardMigrateUtil.getMigrateDevice(CardManageUtil.getUniqueDevices(cardAdapter.getItems()));
    }

    public void postOperateDialog(String operType, boolean isPreDeal, boolean errorTip) {
        runOnUiThread(() -> showDialog(operType, isPreDeal, errorTip));
    }

    /**
     * Removes pending handler message 5 first. The no-network retry hides that view and shows
     * loading, then checks the network again: still offline brings the view back and pauses the
     * control, online starts an uncached query. A tap on the empty text starts an uncached
     * refresh.
     */
    private void onClick(View v) {
        if (cardManageHandler != null) {
            cardManageHandler.removeMessages(5);
        }
        int id = v.getId();

        if (id == R.id.wallet_main_hwpay_net_error_reason
                || id == R.id.wallet_main_hwpay_net_error_image) {
            noNetView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            if (!Util.isNetworkAvailable(hostActivity)) {
                loadingLayout.setVisibility(View.GONE);
                cancelProgress();
                noNetView.setVisibility(View.VISIBLE);
                cardManageControl.onPause();
            } else {
                if (cardManageControl != null) {
                    cardManageControl.setUseCache(false);
                    cardManageControl.startPeriodicQuery();
                }
            }
        }
        if (id == R.id.tv_card_manage_empty) {
            emptyText.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            if (cardManageControl != null) {
                cardManageControl.setUseCache(false);
                cardManageControl.refreshCardData();
            }
        }

    }

    /**
     * Ignored unless the adapter reports the click as valid. The bank item shows if either bank
     * flag is set. When the stored access state is 0, the access item also needs the access user
     * flag. For child accounts the membership and ID items keep their inflated visibility. The
     * listener gets the eID support set only when the eID manager exists.
     */
    public void onAddPopComplete(View view, boolean valid) {
        if (!valid) {
            return;
        }
        LogC.infoWithFlag(LOG_TAG, "add is clicked", false);
        closeSlidingItem();
        popupMenu = new PopupMenu(hostActivity, view);
        popupMenu.getMenuInflater().inflate(R.menu.card_wallet_menu,
                popupMenu.getMenu());
        setMenuItemVisible(R.id.card_bank_add, isSupportBankAdd || isSupportBankExtAdd);
        setMenuItemVisible(R.id.card_transportation_add, isSupportTrafficAdd);
        if (accessUserInteractiveState == 0) {
            setMenuItemVisible(R.id.card_access_add, isSupportAccessAdd
                    && isSupportAccessUser);
        } else {
            setMenuItemVisible(R.id.card_access_add, isSupportAccessAdd);
        }
        if (!AccountComonUtil.isChildAccount()) {
            if (ExtendServiceUtil.getInstance(this).isSupportMembership()) {
                setMenuItemVisible(R.id.card_membership_add, isSupportMembershipAdd);
            } else {
                setMenuItemVisible(R.id.card_membership_add, false);
            }
            setMenuItemVisible(R.id.card_id_add, eidCardViewManager != null && eidCardViewManager.canAddIdCard());
        }
        CardPopupMenuClickListener listener = new CardPopupMenuClickListener(hostActivity);
        SupportCardBean.Builder builder = new SupportCardBean.Builder();
        if (eidCardViewManager != null) {
            builder.setSupportSocialCard(eidCardViewManager.isSupportSocialCard());
            builder.setSupportDriverLicense(eidCardViewManager.isSupportDriverLicense());
            builder.setSupportElectronicCard(eidCardViewManager.isSupportElectronicCard());
            builder.setSupportIdCard(eidCardViewManager.isSupportIdCard());
            builder.setSupportEidCard(eidCardViewManager.isSupportEidCard());
            builder.setSupportVehicleLicense(eidCardViewManager.isSupportVehicleLicense());
            builder.setSupportStudentCard(eidCardViewManager.isSupportStudentCard());
            builder.setSupportHealthCard(eidCardViewManager.isSupportHealthCard());
            listener.setIdCardAddInfo(eidCardViewManager.getIdCardAddInfo());
            listener.setSupportCardBean(builder.build());
        }
        popupMenu.setOnMenuItemClickListener(listener);
        popupMenu.show();
        NfcHianalyticsUtil.reportEvent(hostActivity,
                "Transportation_Function_Bind_Card_Card_Add");
        CardManageCommonUtil.reportCardAddSuccess(hostActivity, getClass().getSimpleName()
                , CLICK_CARD_ADD, "Wallet_Card_Package click card add");
    }
    
    public void onWearSupportComplete(View view, boolean valid) {
        if (!valid) {
            return;
        }
        showWearAddMenu(view);
    }
    
    /**
     * Uses the same menu resource as the main add menu but shows the wear items and hides the ID
     * item. It is reported with the wear click source.
     */
    public final void showWearAddMenu(View view) {
        LogC.info(LOG_TAG, "add is clicked isSupportWearBank = " + isSupportWearBank);
        popupMenu = new PopupMenu(hostActivity, view);
        popupMenu.getMenuInflater().inflate(R.menu.card_wallet_menu,
                popupMenu.getMenu());
        setMenuItemVisible(R.id.card_wear_bank_add, isSupportWearBank);
        setMenuItemVisible(R.id.card_wear_transportation_add, isSupportTrafficAdd);
        setMenuItemVisible(R.id.card_wear_access_add, isSupportAccessAdd);
        setMenuItemVisible(R.id.card_id_add, false);
        CardPopupMenuClickListener listener = new CardPopupMenuClickListener(hostActivity);
        SupportCardBean.Builder builder = new SupportCardBean.Builder();
        if (eidCardViewManager != null) {
            builder.setSupportSocialCard(eidCardViewManager.isSupportSocialCard());
            builder.setSupportDriverLicense(eidCardViewManager.isSupportDriverLicense());
            builder.setSupportElectronicCard(eidCardViewManager.isSupportElectronicCard());
            builder.setSupportIdCard(eidCardViewManager.isSupportIdCard());
            builder.setSupportEidCard(eidCardViewManager.isSupportEidCard());
            builder.setSupportVehicleLicense(eidCardViewManager.isSupportVehicleLicense());
            builder.setSupportStudentCard(eidCardViewManager.isSupportStudentCard());
            builder.setSupportHealthCard(eidCardViewManager.isSupportHealthCard());
            listener.setIdCardAddInfo(eidCardViewManager.getIdCardAddInfo());
            listener.setSupportCardBean(builder.build());
        }
        popupMenu.setOnMenuItemClickListener(listener);
        popupMenu.show();
        NfcHianalyticsUtil.reportEvent(hostActivity,
                "Transportation_Function_Bind_Card_Card_Add");
        CardManageCommonUtil.reportCardAddSuccess(hostActivity, getClass().getSimpleName(),
                CLICK_WEAR_CARD_ADD, "Wallet_Card_Package_Wear click card add");
    }
    
    /**
     * Acts on the most recently created popupMenu, so it must be called after that menu is
     * inflated.
     */
    public final void setMenuItemVisible(int itemId, boolean visible) {
        popupMenu.getMenu().findItem(itemId).setVisible(visible);
    }

    /**
     * Shows progress and deletes the chosen pass on a pool thread. A null bean reports failure at
     * once.
     */
    public class DeletePositiveDialogInterface implements DialogInterface.OnClickListener {
        public CardViewBean cardViewBean;

        public DeletePositiveDialogInterface(CardViewBean bean) {
            this.cardViewBean = bean;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            LogC.error(LOG_TAG, "click delete start ");
            showProgress(getResources().getString(R.string.deleting));
            if (cardViewBean != null) {
                String cardPassType = cardViewBean.getCardPassType();
                String cardPassId = cardViewBean.getCardPassId();

                ThreadPoolFactory.executeByType(10010, LOG_TAG, "excuteDelete",
                        (WalletRunnable) () -> deletePassCard(cardPassType, cardPassId));
            } else {
                LogC.error(LOG_TAG, "click delete passData == null");
                onMovieDeleteFailed();
            }
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }

        /**
         * Runs on a pool thread. The trusteeship record is deleted first with flag "1", and if
         * that fails the pass is kept and failure is reported. Result code 0 from deletePass
         * counts as success; any other code is a failure.
         */
        public final void deletePassCard(String passType, String passId) {
            LogC.info(LOG_TAG, "click delete start run ");
            if (!BackupRecoveryUtil.deleteTrusteeship(hostActivity, passType,
                    passId, "1")) {
                LogC.info(LOG_TAG, "click delete deleteTrusteeship failed");
                onMovieDeleteFailed();
                return;
            }
            IPassManagerImpl ipassManage = new IPassManagerImpl();
            int resultCode = ipassManage.deletePass(passType,
                    passId,
                    new DeleteWhiteCardExtraParams(REMOTE_DELETE));
            LogC.info(LOG_TAG, "click delete resultCode : " + resultCode);
            if (resultCode == 0) {
                onMovieDeleteSuccess();
            } else {
                onMovieDeleteFailed();
            }
        }
    }
    
    /**
     * Closes the dialog and records the click for analytics, with no other action.
     */
    public static class DialogClick implements DialogInterface.OnClickListener {
        private DialogClick() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Records the end time for the success scene, reports it, then clears progress and shows the
     * success toast.
     */
    public final void onMovieDeleteSuccess() {
        HianalyticsSceneInfo sceneInfo = MovieHiAnalyticsManager.createSceneInfo("Wallet_072008",
                null, 10);
        MovieHiAnalyticsManager.markEndTime(sceneInfo);
        MovieHiAnalyticsManager.reportEventInfo(sceneInfo, "0",
                2000, null,
                "delete movieCard success", null);
        cancelProgress();
        showToast(R.string.pass_card_delete_success);
    }

    /**
     * Same steps as the success path, but under the failure scene and codes, followed by the movie
     * delete error toast.
     */
    public final void onMovieDeleteFailed() {
        HianalyticsSceneInfo scene = MovieHiAnalyticsManager.createSceneInfo("Wallet_072009", null,
                10);
        MovieHiAnalyticsManager.markEndTime(scene);
        MovieHiAnalyticsManager.reportEventInfo(scene, "001", 4006, null,
                "delete movieCard failed", "-1");
        cancelProgress();
        showToast(R.string.ps_movie_delete_error);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.info(LOG_TAG, "onResume begin");
        if (eidCardViewManager != null) {
            eidCardViewManager.onResume();
        }
        if (parentViewLayout != null) {
            parentViewLayout.removeMoveView();
        }
        if (selectedItemView != null && selectedItemView.getMenuOpen()) {
            selectedItemView.closeMenu();
            selectedItemView = null;
        }
        Glide.with(this).resumeRequests();
        if (AccountComonUtil.isChildAccount() && !childActivitySucceeded) {
            AccountComonUtil.startChildAccountVerify(this, null, 100);
        }
    }

    @Override
    public void onDestroy() {
        if (cardManageControl != null) {
            cardManageControl.release();
        }
        EidCardViewManager idCardViewManager = this.eidCardViewManager;
        if (idCardViewManager != null) {
            idCardViewManager.onDestroy();
        }
        unbindHealthService();
        if (trusteeshipPassManager != null) {
            trusteeshipPassManager.setTrusteeshipStopped(true);
            trusteeshipPassManager.clearCallbacks();
        }
        if (cardRecyclerView != null) {
            if (scrollListener != null) {
                cardRecyclerView.removeOnScrollListener(scrollListener);
            }
            if (attachStateListener != null) {
                cardRecyclerView.removeOnChildAttachStateChangeListener(attachStateListener);
            }
        }
        if (parentViewLayout != null) {
            parentViewLayout.setMoveCallBack(null);
        }
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        if (wearDataCallBack != null) {
            wearDataCallBack = null;
        }
        if (crossDeviceWearManager != null) {
            crossDeviceWearManager.releaseResource(true);
        }
        setResult(Activity.RESULT_OK);
        super.onDestroy();
    }
}
