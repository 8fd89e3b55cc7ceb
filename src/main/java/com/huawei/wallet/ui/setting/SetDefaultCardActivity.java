/*
 * Lists the user's payable cards and lets them choose which one is used by default for contactless
 * payment, including a virtual recent-card entry and an intelligent swipe entry (card group 99)
 * that turns on automatic card switching. onCreate starts an asynchronous card query. The query
 * callbacks filter the cards and post them to MyHandler, which builds the sorted adapter items on
 * the UI thread and seeds the selected and previous positions. A row click, an automatic pick or a
 * guide result sets selectedCard and calls changeDefaultCard. That method either commits the
 * recent card locally, runs the intelligent swipe setup on a pool thread, or asks
 * CardInfoManagerApi to set the card; onSetDefault then returns to the UI thread to update flags,
 * write the TA record and report the outcome. The volatile isSettingDefault flag is shared between
 * the UI and worker threads and holds back card-face refreshes while a change is running.
 */
package com.huawei.wallet.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.CardInfoManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.oversea.manager.DBBankCardManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.CardFaceUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.dialog.AddDesktopShortcutManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.buttonnavigationbar.ButtonBarLayout;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.ui.adapter.settings.CardListAdapter;
import com.huawei.wallet.ui.adapter.settings.CardListItemSort;
import com.huawei.wallet.ui.adapter.settings.DefaultCardListAdapter;
import com.huawei.wallet.usercenter.main.mine.setting.manager.ConvinceSettingManager;
import com.huawei.wallet.usercenter.setting.convincesetting.ConvinceSettingActivity;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCallBack;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.usercenter.walletcard.fragment.WalletCardViewQueryManager;
import com.huawei.wallet.util.AddCardListHelper;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.DialogClickCallback;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.DoubleClickPowerHiAnalyticsUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.LocationGeoViewSwitchUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.view.IntelligentCardGuideActivity;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own callback for the payable-card query, the set-default request, the regional
 * support query, list row clicks and the add-button click, so every asynchronous result comes back
 * to this instance.
 */
public class SetDefaultCardActivity extends BaseWalletActivity implements QueryPayableCardCallback, AdapterView.OnItemClickListener, SetCardDefaultCallback, View.OnClickListener, QuerySupportCallBack {
    public static final String TAG = "SetDefaultCardActivity";
    public static final int SHOW_TRAFFIC_MODE = 2;
    public static final int LOADING_DELAY_MS = 200;
    /**
     * Message codes handled by dealHandlerMessage. MSG_SHOW_LOADING is always posted with a delay
     * and removed when results arrive, so a fast query never shows the loading dialog.
     */
    public static final int MSG_LIST_READY = 2001;
    public static final int MSG_LIST_EMPTY = 2002;
    public static final int MSG_SET_INTELLIGENT_SWIPE = 2003;
    public static final int MSG_JUMP_INTELLIGENT_ACTIVITY = 2004;
    public static final int SWIPE_EVENT_CODE = 3003;
    public static final int MSG_CARD_FACE_REFRESH = 2005;
    public static final int MSG_SHOW_LOADING = 2006;
    public static final int MSG_JUMP_DOUBLE_CLICK_POWER = 2007;
    /**
     * Request code passed to verifyGuardian. A successful result for it sets isLoginCompleted and
     * reopens the add-card flow from onActivityResult.
     */
    public static final int REQUEST_ACCOUNT_LOGIN = 10201;
    /**
     * Static and set from outside. openDoubleClickPowerBtnSwitch notifies it before falling back
     * to the weakly held settings activity. It stays referenced by the class until another call
     * replaces it.
     */
    public static ConvinceSettingManager convinceSettingManager;
    /**
     * For logged-in, unrestricted accounts this holds the query result until onQueryResult removes
     * regionally unsupported groups and posts it. It is reused and cleared on every query
     * callback.
     */
    public List<CardListItem> payableCardList;
    public CardInfoManagerApi cardInfoManagerApi;
    /**
     * Becomes true once guardian verification succeeds, so later add-button taps by a child
     * account skip verification for the life of this instance.
     */
    public boolean isLoginCompleted;
    /**
     * Adapter index of the confirmed default card, or -1 when there is none.
     * restorePreviousSelection returns the highlight here after a failed change.
     */
    public int previousPosition;
    /**
     * Adapter index currently chosen by the user or by the automatic pick. It is copied into
     * previousPosition only when a change succeeds.
     */
    public int selectPosition;
    public LocalBroadcastManager localBroadcastManager;
    public AddCardListHelper addCardListHelper;
    public ButtonBarLayout bottomBar;
    public LinearLayout addCardLayout;
    public LinearLayout rootLayout;
    public ListView cardListView;
    public View moreButton;
    public CardFaceChangeReceiver cardFaceChangeReceiver;
    public View addButton;
    /**
     * The card being made default. onSetDefaultResult and reportSetDefaultResult read it after the
     * asynchronous call, so it must not be replaced while isSettingDefault is true.
     */
    public CardListItem selectedCard;
    /**
     * Reference id of the card recommended by the intelligent swipe setup. On success it is
     * written to the TA instead of the group-99 placeholder's own id.
     */
    public String intelligentCardReferenceId;
    public MyHandler handler;
    /**
     * Set when the add-card flow opens, so that onResume reloads the list once after the user
     * returns.
     */
    public boolean needRequery;
    public CardListAdapter cardAdapter;
    public String sessionId = "";
    /**
     * Log prefix built in onCreate from the session timestamp so that every log line of one visit
     * can be correlated.
     */
    public String processPrefix = "";
    /**
     * True when a shortcut card is in use. A successful change then shows the one-time dialog
     * instead of a toast. It is cleared after every result, whether success or failure.
     */
    public boolean needShowDefaultDialog = false;
    /**
     * From the launching intent. It limits the list to card groups 2 and 9, hides the intelligent
     * entry, skips the automatic pick, returns RESULT_OK for bus cards and selects add type 2.
     */
    public boolean showCardsInTraffic = false;

    /**
     * Guards showSetDefaultGuide so the guide opens at most once per activity instance, even
     * though card-face refreshes re-run the query callback.
     */
    public boolean isShowGuide = false;

    /**
     * Volatile because setIntelligentParaToNfcService clears it on a pool thread while the handler
     * reads it on the UI thread.
     */
    public volatile boolean isSettingDefault = false;

    public final DefaultCardListUtil.WalletCardComparator cardComparator = new DefaultCardListUtil.WalletCardComparator();
    /**
     * From the launching intent. It is passed to the adapter, the double-click setting screen and
     * the switch info screen, and selects add type 3.
     */
    public boolean isFromMinimalActivity = false;
    public ImageView noCardImage;

    public static void setConvinceSettingManager(ConvinceSettingManager manager) {
        convinceSettingManager = manager;
    }

    /**
     * The settings screen that opened the intelligent-card guide; it takes the double-click switch
     * change when no ConvinceSettingManager is registered.
     */
    public static java.lang.ref.WeakReference<ConvinceSettingActivity> convinceSettingActivityRef;

    /**
     * Wrapped in a WeakReference so the settings activity can still be collected after it
     * finishes. openDoubleClickPowerBtnSwitch checks get() for null before use.
     */
    public static void setConvinceSettingActivity(ConvinceSettingActivity activity) {
        convinceSettingActivityRef = new java.lang.ref.WeakReference<>(activity);
    }

    /**
     * Holds the activity only weakly, so delayed messages, which can be up to a second, do not
     * keep a finished activity alive. It is created in onCreate, so messages run on the UI thread.
     */
    public static class MyHandler extends Handler {
        public final WeakReference<SetDefaultCardActivity> activityRef;

        public MyHandler(SetDefaultCardActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SetDefaultCardActivity activity = this.activityRef.get();
            // The activity has been collected, so the message is dropped instead of being
            // dispatched.
            if (activity == null) {
                LogC.warn(SetDefaultCardActivity.TAG, "SetDefaultCardActivity : handlerMessage() activity is null", false);
                return;
            }
            activity.dealHandlerMessage(msg);
            super.handleMessage(msg);
        }
    }

    /**
     * Used on the logged-out path. An empty list shows the add-card layout; otherwise the pending
     * loading message is removed and the list is posted as MSG_LIST_READY.
     */
    private void sendCardListMessage(List<CardListItem> list) {
        if (list.size() == 0) {
            LogC.info(TAG, "listItems size is 0", false);
            this.handler.sendEmptyMessage(MSG_LIST_EMPTY);
        } else {
            this.handler.removeMessages(MSG_SHOW_LOADING);
            cancelProgress();
            MyHandler myHandler = this.handler;
            myHandler.sendMessage(myHandler.obtainMessage(MSG_LIST_READY, list));
        }
    }

    /**
     * The helper is created lazily with the root layout as its host, and initCardSupport runs on
     * every call so that support flags are refreshed each time the empty state is shown.
     */
    private void showAddCardLayout() {
        if (this.addCardLayout != null) {
            this.addCardLayout.setVisibility(View.VISIBLE);
        }
        if (this.addCardListHelper == null) {
            this.addCardListHelper = new AddCardListHelper(this, 0, 25, this.rootLayout);
        }
        this.addCardListHelper.initCardSupport();
    }

    /**
     * Two routes lead to the handler. Logged-in, unrestricted accounts copy the cards and wait for
     * the support query, and onQueryResult posts them. Every other account shows the guide and
     * posts the reduced default-card list at once.
     */
    @Override
    public void queryPayableCardCallback(List<CardListItem> cardList) {
        this.handler.removeMessages(MSG_SHOW_LOADING);
        if (this.payableCardList == null) {
            this.payableCardList = new ArrayList<>();
        }
        // Cleared first because card-face refreshes run this callback again, and appending would
        // otherwise duplicate every card.
        this.payableCardList.clear();
        DefaultCardListUtil.processCardList(cardList);
        cancelProgress();
        if (AccountManager.getInstance().isLogin(mContext) && !AccountComonUtil.isRestrictedAccount()) {
            this.payableCardList.addAll(cardList);
            QuerySupportCondition.getInstance(mContext).querySupport(this);
        } else if (cardList == null || this.handler == null) {
            LogC.error(TAG, this.processPrefix + "SetDefaultCardActivity : queryPayableCardCallback() listItems or handler is null", false);
        } else if (cardList.size() == 0) {
            this.handler.sendEmptyMessage(MSG_LIST_EMPTY);
        } else {
            showSetDefaultGuide();
            sendCardListMessage(DefaultCardListUtil.getDefaultCardList(cardList));
        }
    }

    public final void showSetDefaultGuide() {
        LogC.debug(TAG, "showSetDefaultGuide isShowGuide = " + this.isShowGuide);
        if (this.isShowGuide) {
            return;
        }
        if (UserCenterPreferences.getInstance(this).getBoolean("is_show_intelligent_card_guide", false)) {
            Intent intent = new Intent(this, IntelligentCardGuideActivity.class);
            intent.addFlags(131072);
            intent.putExtra("intent_shadow_type_flag", 4);
            SafeStartActivityUtil.startActivityForResult(this, intent, 10006);
            this.isShowGuide = true;
        }
    }

    /**
     * Removes cards whose group the current region does not support. For example, with
     * isGroupOneSupported false and isGroupFourSupported true, a group-1 card is removed while
     * group-4 and group-2 cards stay. The iterator's remove is used so the list can shrink while
     * it is being walked.
     */
    @Override
    public void onQueryResult(String countryCode, boolean isNfcCard, String cityCode) {
        boolean isGroupOneSupported = WalletCardViewQueryManager.querySupportWithDefault(mContext, countryCode, isNfcCard, cityCode, true);
        boolean isGroupFourSupported = WalletCardViewQueryManager.querySupport(mContext, countryCode, isNfcCard, cityCode);
        List<CardListItem> list = this.payableCardList;
        if (list == null || AccountComonUtil.isRestrictedAccount()) {
            return;
        }
        Iterator<CardListItem> iterator = list.iterator();
        while (iterator.hasNext()) {
            int cardGroupType = iterator.next().getCardGroup();
            if ((!isGroupFourSupported && 4 == cardGroupType) || (!isGroupOneSupported && 1 == cardGroupType)) {
                iterator.remove();
            }
        }
        // The field is read again because it is used below to decide between the empty layout and
        // a list post.
        List<CardListItem> list2 = this.payableCardList;
        if (list2 == null || this.handler == null) {
            return;
        }
        if (list2.size() == 0) {
            this.handler.sendEmptyMessage(MSG_LIST_EMPTY);
        } else {
            this.handler.removeMessages(MSG_SHOW_LOADING);
            cancelProgress();
            MyHandler myHandler = this.handler;
            myHandler.sendMessage(myHandler.obtainMessage(MSG_LIST_READY, this.payableCardList));
        }
    }

    @Override
    public void queryPayableError(int errorCode) {
        this.handler.removeMessages(MSG_SHOW_LOADING);
        cancelProgress();
        LogC.warn(TAG, this.processPrefix + "SetDefaultCardActivity : queryPayableError() errorCode " + errorCode, false);
    }

    /**
     * The set-default callback can arrive on a non-UI thread, so all toasts, adapter updates and
     * TA writes are posted to the UI thread.
     */
    @Override
    public void onSetDefault(final int resultCode) {
        UIUtil.runOnUiThread(() -> onSetDefaultResult(resultCode));
    }

    /**
     * A result code of 0 means success. On success the selection is committed, default flags are
     * updated, the result is reported, the user gets feedback and the choice is mirrored into the
     * TA. On failure the highlight is reverted. Both paths clear isSettingDefault and, when the
     * intelligent switch is on, continue with the geofencing check.
     */
    public final void onSetDefaultResult(int resultCode) {
        if (this.cardInfoManagerApi != null) {
            this.cardInfoManagerApi.resetProcessPrefix();
        }
        LogC.info(TAG, this.processPrefix + "Set default card end, resultCode " + resultCode, false);
        boolean isSetDefaultCardSucc = true;
        if (resultCode == 0) {
            // Commits the selection so that a later failure reverts to this card rather than to
            // the older one.
            this.previousPosition = this.selectPosition;
            updateDefaultFlags();
            reportSetDefaultResult(true);
            if (this.needShowDefaultDialog) {
                DefaultCardUtil.showSetDefaultOnceDialog(this, null);
            } else if (LocationGeoViewSwitchUtil.isLocationGeofencingEnabled(this)) {
                Toast.makeText(this, R.string.wb_set_default_card_success, Toast.LENGTH_SHORT).show();
                isSetDefaultCardSucc = false;
            }
            this.needShowDefaultDialog = false;
            if (this.selectedCard != null) {
                try {
                    // Card group 99 is the intelligent swipe entry, whose chosen card is kept separately
                    if (this.selectedCard.getCardGroup() == 99) {
                        WalletTaManager.getInstance(mContext).setDefaultCard(this.intelligentCardReferenceId);
                    } else {
                        // For this pass type the product id from the list item is copied into the
                        // TA record before it is marked default, so the stored record matches the
                        // card just chosen.
                        if ("hwpass.stdcarkey.std".equals(this.selectedCard.getWhitePassTypeID())) {
                            TACardInfo taCardInfo = WalletTaManager.getInstance(mContext).getCardByAid(this.selectedCard.getAid());
                            taCardInfo.setProductId(this.selectedCard.getProductId());
                            WalletTaManager.getInstance(mContext).updateCardInfo(taCardInfo);
                        }
                        WalletTaManager.getInstance(mContext).setDefaultCard(this.selectedCard.getReferenceId());
                    }
                } catch (WalletTaException.WalletTaCardNotExistException e2) {
                    LogC.info(TAG, "setDefaultCard ta card not exist ", false);
                } catch (WalletTaException.WalletTaSystemErrorException e3) {
                    LogC.info(TAG, "setDefaultCard systemError ", false);
                }
            }
            // A caller that opened the screen in traffic mode receives RESULT_OK only when the new
            // default is a bus card.
            if (this.selectedCard != null && this.selectedCard.isGroupTypeBus() && this.showCardsInTraffic) {
                setResult(RESULT_OK);
            }
        } else {
            // Restores both the highlighted row and selectedCard to the last confirmed default,
            // unless there was none, which is previousPosition -1.
            restorePreviousSelection();
            isSetDefaultCardSucc = false;
            Toast.makeText(this, R.string.nfc_set_default_card_fail, Toast.LENGTH_SHORT).show();
            reportSetDefaultResult(false);
            this.needShowDefaultDialog = false;
        }
        // Cleared before the geofencing step so that a deferred MSG_CARD_FACE_REFRESH can run its
        // query on its next retry.
        this.isSettingDefault = false;
        cancelProgress();
        if (IntelligentSwitchCardUtil.isIntelligentSwitchOn(mContext)) {
            checkStartLocationGeofencing(isSetDefaultCardSucc);
            IntelligentSwitchCardUtil.syncSwitchStatusToServer(mContext, true);
        }
    }

    /**
     * The NFC and TA calls below block, so the whole setup runs on the pool instead of the UI
     * thread.
     */
    public final void startSetIntelligentSwipe() {
        ThreadPoolFactory.execute(10010, TAG, "setIntelligentParaToNfcService",
                (WalletRunnable) () -> setIntelligentParaToNfcService());
    }

    /**
     * Runs on a pool thread. It enables the double-click switch, stops if the intelligent switch
     * is already on, then initialises parameters, loads the intelligent card list, enables
     * auto-activation, turns the switch status on and saves the config. Every early exit clears
     * isSettingDefault and cancels progress on the UI thread. The last step hands the recommended
     * card to setNewCardAsDefault on the UI thread.
     */
    public final void setIntelligentParaToNfcService() {
        // Called before the switch check, so the double-click switch is turned on even when
        // intelligent swipe is already active.
        openDoubleClickPowerBtnSwitch();
        if (IntelligentSwitchCardUtil.isIntelligentSwitchOn(mContext)) {
            LogC.info(TAG, "setIntelligentParaToNfcService, default card is already intelligent switch swipe, do not set again.", false);
            this.isSettingDefault = false;
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    SetDefaultCardActivity.this.cancelProgress();
                }
            });
            return;
        }
        IntelligentSwitchCardUtil.initIntelligentSwitchParams();
        IntelligentSwitchCardUtil.initIntelligentCardParams();
        final List<TACardInfo> taCardList = IntelligentSwitchCardUtil.getIntelligentCardList(mContext);
        if (taCardList == null || taCardList.isEmpty()) {
            LogC.info(TAG, "setIntelligentParaToNfcService, IntelligentSwitchCard taCardList is empty", false);
            this.isSettingDefault = false;
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    SetDefaultCardActivity.this.cancelProgress();
                }
            });
            return;
        }
        LogC.info(TAG, "setIntelligentParaToNfcService, try to setCanBeAutoActivateAids", false);
        // Only a return value of 0 continues; any other value stops the setup before the switch
        // status is changed.
        int setResult = IntelligentSwitchCardUtil.setCanBeAutoActivateAids(mContext, 1);
        if (setResult != 0) {
            LogC.info(TAG, "setIntelligentParaToNfcService, setCanBeAutoActivateAids return fail", false);
            this.isSettingDefault = false;
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    SetDefaultCardActivity.this.cancelProgress();
                }
            });
            return;
        }
        boolean setResult2 = IntelligentSwitchCardUtil.setIntelligentSwitchStatus(mContext, 1);
        if (!setResult2) {
            LogC.info(TAG, "setIntelligentParaToNfcService, setIntelligentSwitchStatus return fail", false);
            this.isSettingDefault = false;
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    SetDefaultCardActivity.this.cancelProgress();
                }
            });
            return;
        }
        IntelligentSwitchCardUtil.saveIntelligentSwitchConfig(mContext);
        // May be null. setNewCardAsDefault treats null as nothing to change and finishes without
        // an NFC call.
        final TACardInfo cardInfo = IntelligentSwitchCardUtil.getRecommendDefaultActiveCard(mContext, taCardList);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SetDefaultCardActivity.this.setNewCardAsDefault(cardInfo);
            }
        });
    }

    /**
     * With a recommended card, its id is saved for the TA write and the set-default request is
     * sent with this as callback. isSettingDefault stays true until onSetDefault arrives. Without
     * one, the default status is refreshed, the flag is cleared and geofencing starts as a
     * success.
     */
    public final void setNewCardAsDefault(TACardInfo bestCardInTa) {
        if (bestCardInTa != null) {
            LogC.info(TAG, "setIntelligentParaToNfcService, should set a new card as default active card", false);
            this.intelligentCardReferenceId = bestCardInTa.getReferenceId();
            this.cardInfoManagerApi.setCardDefault(bestCardInTa.getReferenceId(), true, this, 5);
            return;
        }
        LogC.info(TAG, "setIntelligentParaToNfcService, need not set a new card as default active card.", false);
        CardInfoManager.getInstance(mContext).refreshDefaultCardStatus();
        this.isSettingDefault = false;
        cancelProgress();
        checkStartLocationGeofencing(true);
    }

    /**
     * Acts only while the double-click power switch is off. After turning it on, it tells
     * whichever settings screen is registered, so that screen's switch matches the new state.
     */
    public final void openDoubleClickPowerBtnSwitch() {
        LogC.info(TAG, "openDoubleClickPowerBtnSwitch", false);
        if (!DoubleClickPowerBtnUtil.isSwitchOpen(mContext)) {
            DoubleClickPowerBtnUtil.setSwitch(this, true);
            ConvinceSettingManager manager = convinceSettingManager;
            if (manager != null) {
                LogC.debug(TAG, "openDoubleClickPowerBtnSwitch handleDoubleClickPowerBtnSwitchClick");
                manager.handleDoubleClickPowerBtnSwitchClick();
            } else if (convinceSettingActivityRef != null && convinceSettingActivityRef.get() != null) {
                convinceSettingActivityRef.get().handleDoubleClickPowerBtnSwitchClick();
            }
        }
    }

    /**
     * The recent-card entry is committed locally. A group-99 tap while intelligent switching is
     * already on is ignored. A group-99 tap otherwise starts the intelligent setup, and any other
     * card goes through CardInfoManagerApi unless it is already the default.
     */
    private void changeDefaultCard() {
        if (this.selectedCard == null) {
            LogC.info(TAG, this.processPrefix + "There is no effective selected card, Activity finish", false);
            return;
        }
        // The virtual recent card has no secure-element counterpart, so only the local bank-card
        // default is cleared. The selection is then committed and reported at once, with no
        // progress dialog and no callback.
        if (CommonUtil.isRecentCardEnabled()) {
            CardListItem cardInfo = this.selectedCard;
            if ("RECENT_CARD_VIRTUAL_AID".equals(cardInfo.getAid())) {
                DBBankCardManager.getInstance(mContext.getApplicationContext()).clearDefaultCard();
                this.previousPosition = this.selectPosition;
                updateDefaultFlags();
                reportSetDefaultResult(true);
                Toast.makeText(this, R.string.bankcard_carddetail_setdefault_end, Toast.LENGTH_SHORT).show();
                NfcHianalyticsUtil.reportDefaultCardSetting(mContext, "RECENT_CARD_VIRTUAL_AID", "", -1110, 2);
                return;
            }
        }
        if (this.cardInfoManagerApi == null) {
            this.cardInfoManagerApi = LogicApiFactory.getCardInfoManagerApi(this);
        }
        // Continues unless the intelligent entry was tapped while intelligent switching is already
        // on.
        if (this.selectedCard.getCardGroup() != 99 || !IntelligentSwitchCardUtil.isIntelligentSwitchOn(mContext)) {
            this.cardInfoManagerApi.setProcessPrefix(this.processPrefix, null);
            if (DefaultCardUtil.isUsedShortcutCard(this)) {
                this.needShowDefaultDialog = true;
            }
            // Set before any asynchronous work starts, so card-face refreshes are postponed until
            // a result clears it.
            this.isSettingDefault = true;
            if (this.selectedCard.getCardGroup() == 99) {
                LogC.info(TAG, "changeDefaultCard, Intelligent is clicked to set intelligent swipe card as default card.", false);
                showProgress(getResources().getString(R.string.nfc_open_swipe_setting));
                // Posting with zero delay lets the progress dialog show before the handler starts
                // the pool task.
                sendIntelligentSwipeDelayed(0);
                return;
            }
            LogC.info(TAG, "changeDefaultCard, single card is clicked, begin to set single card as default card", false);
            // Tapping the card that is already default while intelligent switching is off only
            // resets the intelligent switch state and shows a toast. No NFC request is made.
            if (!IntelligentSwitchCardUtil.isIntelligentSwitchOn(mContext) && this.selectedCard.isDefault()) {
                LogC.info(TAG, "changeDefaultCard, this item is already default active card.", false);
                IntelligentSwitchCardUtil.setIntelligentSwitchStatus(mContext, 0);
                IntelligentSwitchCardUtil.resetIntelligentSwitch(mContext);
                cancelProgress();
                Toast.makeText(this, R.string.bankcard_swipe_is_default_card, Toast.LENGTH_SHORT).show();
                this.isSettingDefault = false;
            } else {
                showProgress(getResources().getString(R.string.nfc_open_swipe_setting));
                if (!isFinishing()) {
                    final SetCardDefaultCallback callback = this;
                    // Runs on the pool. The result comes back through onSetDefault, which posts to
                    // the UI thread.
                    ThreadPoolFactory.execute(10010, TAG, "setCardDefault", () -> requestSetDefaultCard(callback));
                }
            }
        } else {
            LogC.info(TAG, "changeDefaultCard, Intelligent swipe is clicked, but intelligent switch is on, ignore it.", false);
        }
    }

    /**
     * Reads selectedCard on the worker thread. Request type 4 is used here, and 5 in
     * setNewCardAsDefault.
     */
    public final void requestSetDefaultCard(SetCardDefaultCallback callback) {
        this.cardInfoManagerApi.setCardDefault(this.selectedCard.getReferenceId(), true, callback, 4);
    }

    /**
     * Selects the first item, the intelligent swipe entry that the comparator sorts first, and
     * runs the normal change flow for it.
     */
    public final void openIntelligentCardFromGuide() {
        LogC.info(TAG, "onActivityResult guide goto open intelligentCard", false);
        // Turned on here, and again checked inside setIntelligentParaToNfcService. The second call
        // does nothing because the switch is already open.
        openDoubleClickPowerBtnSwitch();
        this.selectPosition = 0;
        this.selectedCard = ((CardListItemSort) this.cardAdapter.getItem(this.selectPosition)).getCardListItem();
        this.cardAdapter.setSelectedPosition(this.selectPosition);
        this.cardAdapter.notifyDataSetChanged();
        changeDefaultCard();
    }

    /**
     * Taps on rows that are not sort items, and on the intelligent entry when it has no cards, are
     * ignored. selectPosition is stored even when NFC is off, so a later request-1001 result can
     * reselect this row. The analytics hook runs once on every exit path.
     */
    @Override
    @HAInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
        if (this.cardAdapter != null) {
            Object cardInfo = this.cardAdapter.getItem(position);
            if ((cardInfo instanceof CardListItemSort ? (CardListItemSort) cardInfo : null) == null) {
                ViewClickInstrumentation.clickOnListView(adapterView, view, position);
                return;
            } else {
                if (((CardListItemSort) cardInfo).getCardListItem().getCardGroup() == 99 && ((CardListItemSort) cardInfo).getCardCount() == 0) {
                    ViewClickInstrumentation.clickOnListView(adapterView, view, position);
                    return;
                }
                this.selectPosition = position;
                if (NfcUtil.isNfcEnabled(this) || CommonUtil.isRecentCardEnabled()) {
                    LogC.debug(TAG, this.processPrefix + "onItemClick, Start to change default card.");
                    this.selectedCard = ((CardListItemSort) this.cardAdapter.getItem(position)).getCardListItem();
                    this.cardAdapter.setSelectedPosition(position);
                    this.cardAdapter.notifyDataSetChanged();
                    changeDefaultCard();
                } else {
                    LogC.debug(TAG, this.processPrefix + "onItemClick, Jump to NFCEntranceActivity");
                    NFCOpenApiImpl.getInstance(this).openTrafficCardGuide(this);
                }
            }
        }
        ViewClickInstrumentation.clickOnListView(adapterView, view, position);
    }

    /**
     * Builds a text summary of the outcome and selected card for the event report. Success and
     * failure use different event code pairs.
     */
    public final void reportSetDefaultResult(boolean isSuccess) {
        StringBuilder str = new StringBuilder();
        if (isSuccess) {
            str.append("set default card success");
        } else {
            str.append("set default card fail");
        }
        if (this.selectedCard != null) {
            if (this.selectedCard.getCardGroup() == 99) {
                str.append(", card referenceId is ");
                str.append(this.intelligentCardReferenceId);
                str.append(", card aid is ");
                str.append(this.intelligentCardReferenceId);
            } else {
                str.append(", card referenceId is ");
                str.append(this.selectedCard.getReferenceId());
                str.append(", card aid is ");
                str.append(this.selectedCard.getAid());
            }
        }
        if (isSuccess) {
            DoubleClickPowerHiAnalyticsUtil.reportEvent093003("0", str.toString(), "0");
        } else {
            DoubleClickPowerHiAnalyticsUtil.reportEvent093003("Wallet_093003001", str.toString(), "001");
        }
    }

    public final void sendIntelligentSwipeDelayed(int delay) {
        this.handler.sendEmptyMessageDelayed(MSG_SET_INTELLIGENT_SWIPE, (long) delay);
    }

    /**
     * With previousPosition -1, meaning no earlier default, both the adapter highlight and
     * selectedCard are left unchanged.
     */
    public final void restorePreviousSelection() {
        if (this.previousPosition != -1) {
            this.selectedCard = ((CardListItemSort) this.cardAdapter.getItem(this.previousPosition)).getCardListItem();
            this.cardAdapter.setSelectedPosition(this.previousPosition);
            this.cardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the default flag on every adapter item, including virtual ones, and then sets it on
     * selectedCard, so at most one item is flagged afterwards.
     */
    private void updateDefaultFlags() {
        int size = this.cardAdapter.getCount();
        for (int i = 0; i < size; i++) {
            CardListItem ch = ((CardListItemSort) this.cardAdapter.getItem(i)).getCardListItem();
            if (ch != null) {
                ch.setDefault(false);
            }
        }
        CardListItem cardListItem = this.selectedCard;
        if (cardListItem != null) {
            cardListItem.setDefault(true);
        }
    }

    /**
     * Add type 0 is the default, 2 applies in traffic mode and 3 when opened from the minimal
     * activity. Traffic mode wins when both are set. needRequery makes onResume reload cards the
     * user may have added.
     */
    private void openAddCardFlow() {
        int addType = 0;
        if (this.showCardsInTraffic) {
            addType = 2;
        } else if (this.isFromMinimalActivity) {
            addType = 3;
        }
        // A helper created here gets initCardSupport before its flags are reset. An existing
        // helper is only reset.
        if (this.addCardListHelper == null) {
            this.addCardListHelper = new AddCardListHelper(this, 0, 25, this.rootLayout);
            this.addCardListHelper.initCardSupport();
        }
        this.addCardListHelper.resetSupportFlags(addType);
        this.needRequery = true;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.wallet_card_list_add) {
            // A child account must pass guardian verification once; the flow then continues from
            // onActivityResult.
            if (!AccountComonUtil.isChildAccount() || this.isLoginCompleted) {
                openAddCardFlow();
            } else {
                AccountComonUtil.verifyGuardian(this, null, REQUEST_ACCOUNT_LOGIN);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation adaptation only runs when the resources declare support for it, the same
        // check as in initView.
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.adaptOrientation(this, this.rootLayout, true);
        }
    }

    /**
     * The order matters. Intent data is read before the views and the query, so the traffic and
     * minimal flags are known. The handler exists before queryPayableCards posts MSG_SHOW_LOADING
     * to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_default_card);
        CardFaceUtil.init(mContext);
        bindCardFaceChangeReceiver();
        getIntentData();
        this.handler = new MyHandler(this);
        showHead(R.string.wt_default_card_setting);
        this.needRequery = false;
        // A millisecond timestamp, used only to make the log prefix unique per visit.
        this.sessionId = String.valueOf(System.currentTimeMillis());
        this.processPrefix = "WalletProcess|SetDefaultCard|" + this.sessionId + "|SetDefaultCard|";
        initView();
        queryPayableCards();
        IntelligentSwitchCardPlanUtil.requestPlan(this);
        checkShowLocationGeoDialog();
    }

    /**
     * Schedules the loading dialog 200 ms ahead; the query callbacks remove that message if they
     * answer sooner. The process prefix is applied only around this call.
     */
    private void queryPayableCards() {
        if (this.cardInfoManagerApi == null) {
            this.cardInfoManagerApi = LogicApiFactory.getCardInfoManagerApi(this);
        }
        this.handler.sendEmptyMessageDelayed(MSG_SHOW_LOADING, 200);
        LogC.info(TAG, this.processPrefix + "Start to query HwpayCardinfos.", false);
        this.cardInfoManagerApi.setProcessPrefix(this.processPrefix, null);
        this.cardInfoManagerApi.queryPayableCards(this, 4);
        this.cardInfoManagerApi.resetProcessPrefix();
    }

    /**
     * Wraps the launching intent in SafeIntent before reading extras. Missing extras leave both
     * flags false.
     */
    private void getIntentData() {
        SafeIntent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            this.showCardsInTraffic = bundle.getBoolean("isFromTrafficTravel", false);
            LogC.debug(TAG, "SetDefaultCardActivity showTrafficCardOnly = " + this.showCardsInTraffic);
        }
        this.isFromMinimalActivity = intent.getBooleanExtra("isFromMinimalActivity", false);
    }

    /**
     * Uses local broadcasts within the app. onDestroy unregisters the receiver.
     */
    private void bindCardFaceChangeReceiver() {
        this.localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        this.cardFaceChangeReceiver = new CardFaceChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("card_face_change");
        this.localBroadcastManager.registerReceiver(this.cardFaceChangeReceiver, filter);
    }

    /**
     * Hides the bottom bar's unused buttons so that only the add button stays active, and connects
     * click handling for the add button and the list rows.
     */
    private void initView() {
        this.cardListView = (ListView) findViewById(R.id.set_default_card_list);
        this.addCardLayout = (LinearLayout) findViewById(R.id.add_card_layout);
        this.rootLayout = (LinearLayout) findViewById(R.id.set_card_rootview);
        this.bottomBar = (ButtonBarLayout) findViewById(R.id.bt_card_add);
        this.bottomBar.findViewById(R.id.wallet_card_list).setVisibility(View.INVISIBLE);
        this.bottomBar.findViewById(R.id.wallet_card_list1).setVisibility(View.INVISIBLE);
        this.bottomBar.findViewById(R.id.wallet_card_list_refund).setVisibility(View.GONE);
        this.moreButton = this.bottomBar.findViewById(R.id.wallet_card_list_more);
        this.addButton = this.bottomBar.findViewById(R.id.wallet_card_list_add);
        this.moreButton.setVisibility(View.GONE);
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.adaptOrientation(this, this.rootLayout, true);
        }
        this.bottomBar.setBackgroundColor(getResources().getColor(R.color.toolbar_bottom_bg_color));
        getWindow().setNavigationBarColor(getResources().getColor(R.color.toolbar_bottom_bg_color));
        this.noCardImage = (ImageView) findViewById(R.id.nocount_img);
        ImageUtil.setImageTint(this.noCardImage, R.color.emui_color_tertiary);
        this.addButton.setOnClickListener(this);
        this.cardListView.setOnItemClickListener(this);
    }

    /**
     * Runs on the UI thread through MyHandler. Null messages and unknown codes are ignored.
     */
    private void dealHandlerMessage(Message msg) {
        if (msg == null) {
            return;
        }
        if (msg.what == MSG_LIST_READY) {
            handleCardListMessage(msg);
        } else if (msg.what == MSG_LIST_EMPTY) {
            showAddCardLayout();
        } else if (msg.what == MSG_SET_INTELLIGENT_SWIPE) {
            LogC.info(TAG, "dealHandlerMessage, receive SET_INTELLIGENT_SWIPE, try to set intelligent swipe.", false);
            startSetIntelligentSwipe();
        } else if (msg.what == MSG_JUMP_INTELLIGENT_ACTIVITY) {
            LogC.info(TAG, "SetDefaultCardActivity dealHandlerMessage, receive JUNP_TO_INTELLIGENT_SWIPE_ACTIVITY.", false);
            cancelProgress();
            jumpToIntelligentSwitchInfo(false);
        } else if (msg.what == MSG_CARD_FACE_REFRESH) {
            LogC.debug(TAG, "SetDefaultCardActivity dealHandlerMessage, receive GET_CARDLIST_OK.");
            // While a default card change is running, postpone the refresh
            if (!this.isSettingDefault) {
                // Runs the full query again with this as callback, so the list is rebuilt through
                // queryPayableCallback and the handler.
                CardInfoManager.getInstance(getApplicationContext()).queryPayableCards(this, 4);
            } else {
                // Retries every 1000 ms until the running default change clears isSettingDefault.
                this.handler.sendEmptyMessageDelayed(MSG_CARD_FACE_REFRESH, 1000);
            }
        } else if (msg.what == MSG_SHOW_LOADING) {
            LogC.info(TAG, this.processPrefix + "show loading", false);
            showProgress(getString(R.string.wallet_main_loading));
        } else if (msg.what == MSG_JUMP_DOUBLE_CLICK_POWER) {
            LogC.debug(TAG, "SetDefaultCardActivity dealHandlerMessage, receive JUMP_TO_DOUBLE_CLICK_POWER_SETTING_ACTIVITY.");
            cancelProgress();
            DoubleClickPowerSettingUtils.jumpToDoubleClickPowerSettingActivity(this, this.isFromMinimalActivity);
        }
    }

    /**
     * Wraps each card in a sort item. In traffic mode only groups 2 and 9 are kept. The
     * intelligent entry is appended only outside traffic mode, when the ROM supports it, when the
     * cloud switch is on and when at least one card remains. For example, three bank cards with
     * every check passing give four items, the last of group 99, with a card count taken from the
     * TA list.
     */
    private List<CardListItemSort> initListItems(List<CardListItem> listItems) {
        List<CardListItemSort> newListItem = new ArrayList<>();
        for (CardListItem cardItem : listItems) {
            if (!this.showCardsInTraffic || (cardItem.getCardGroup() == 2 || cardItem.getCardGroup() == 9)) {
                newListItem.add(new CardListItemSort(cardItem));
            }
        }
        if (this.showCardsInTraffic) {
            LogC.info(TAG, "initListItems, from traffic travel, don't show intelligent swipe item.", false);
            return newListItem;
        } else if (!IntelligentSwitchCardUtil.isSupportedByRom(mContext)) {
            LogC.info(TAG, "initListItems, intelligent switch card is not support by rom.", false);
            return newListItem;
        } else if (!IntelligentSwitchCardUtil.isCloudSwitchOn(mContext)) {
            LogC.info(TAG, "initListItems, intelligent switch card is switch is off in cloud.", false);
            return newListItem;
        } else if (newListItem.isEmpty()) {
            LogC.info(TAG, "initListItems, listItems is empty, don't need to show intelligent swipe switch.", false);
            return newListItem;
        } else {
            LogC.info(TAG, "initListItems, show intelligent swipe card.", false);
            CardListItem cardInfo = new CardListItem();
            cardInfo.setCardGroup(99);
            CardListItemSort listItem = new CardListItemSort(cardInfo);
            List<TACardInfo> taCardList = IntelligentSwitchCardUtil.getIntelligentCardList(mContext);
            if (taCardList.isEmpty()) {
                LogC.info(TAG, "initListItems, intelligent ta card is empty.", false);
                // A count of 0 makes onItemClick ignore taps on the intelligent entry.
                listItem.setCardCount(0);
            } else {
                listItem.setCardCount(taCardList.size());
            }
            newListItem.add(listItem);
            return newListItem;
        }
    }

    private void unregisterCardFaceReceiver() {
        LocalBroadcastManager broadcastManager = this.localBroadcastManager;
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(this.cardFaceChangeReceiver);
            this.cardFaceChangeReceiver = null;
        }
    }

    /**
     * Pending and delayed messages are removed first so none of them runs after teardown. The
     * receiver is then unregistered and card resources are released.
     */
    @Override
    public void onDestroy() {
        MyHandler myHandler = this.handler;
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
        unregisterCardFaceReceiver();
        CardInfoManagerApi api = this.cardInfoManagerApi;
        if (api != null) {
            api.releaseCardResources();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.debug(TAG, "onResume, isFromMinimalActivity: " + this.isFromMinimalActivity);
        // Reloads the list once after the add-card flow, then clears the flag so later resumes do
        // not query again.
        if (this.needRequery) {
            queryPayableCards();
            this.needRequery = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.debug(TAG, this.processPrefix + "OnActivityResult, request is " + requestCode + " ,result is " + resultCode);
        // On a positive result the stored selectPosition is applied again and the change is
        // retried. Otherwise the last confirmed default is restored.
        if (requestCode == 1001) {
            LogC.info(TAG, this.processPrefix + "onActivityResult end, requestCode CARD_HOLDER_JUMP_TO_NFC_ENTRANCE_REQUEST_CODE, resultCode " + resultCode, false);
            if (resultCode == -1) {
                this.selectedCard = ((CardListItemSort) this.cardAdapter.getItem(this.selectPosition)).getCardListItem();
                this.cardAdapter.setSelectedPosition(this.selectPosition);
                this.cardAdapter.notifyDataSetChanged();
                changeDefaultCard();
            } else {
                restorePreviousSelection();
            }
        } else if (requestCode == 10006 && resultCode == 10007) {
            openIntelligentCardFromGuide();
        } else if (requestCode == 7234) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
            intent.putExtra("jump_src", "healthCode");
            intent.putExtra("target_transaction_card_aid", "A0000003964D343D1052544141435383");
            SafeStartActivityUtil.startActivityFromContext(mContext, intent);
        } else {
            LogC.info(TAG, this.processPrefix + " onActivityResult else", false);
        }
        // Every result is also forwarded to the add-card helper once it exists, whatever branch
        // ran above.
        AddCardListHelper helper = this.addCardListHelper;
        if (helper != null) {
            helper.handleActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == REQUEST_ACCOUNT_LOGIN && resultCode == -1) {
            LogC.debug(TAG, "onActivityResult child success");
            this.isLoginCompleted = true;
            openAddCardFlow();
        }
    }

    /**
     * Sorts the items in place with the card comparator. The adapter type is chosen once,
     * depending on phone support for the default-card list. Later calls only replace its items and
     * traffic flag.
     */
    private void showCardListAdapter(List<CardListItemSort> payInfoMapList) {
        if (this.cardListView != null) {
            Collections.sort(payInfoMapList, this.cardComparator);
            this.cardListView.setVisibility(View.VISIBLE);
            if (this.cardAdapter == null) {
                List<CardListItemSort> itemList = new ArrayList<>();
                if (PhoneFeatureUtil.isSupportDefaultCardList()) {
                    this.cardAdapter = new DefaultCardListAdapter(itemList, this);
                } else {
                    this.cardAdapter = new CardListAdapter(itemList, this);
                }
                this.cardAdapter.setFromMinimalActivity(this.isFromMinimalActivity);
                this.cardListView.setAdapter(this.cardAdapter);
            }
            this.cardAdapter.setSortItems(payInfoMapList);
            this.cardAdapter.setShowTrafficOnly(this.showCardsInTraffic);
        }
    }

    public final void handleCardListMessage(Message msg) {
        if (msg.obj != null) {
            // The recent-card entry is inserted before sorting, so its final row is decided by the
            // comparator. findDefaultPosition below works on the same list after it has been
            // sorted in place.
            List<CardListItemSort> listItems = initListItems((List) msg.obj);
            if (listItems.size() > 0 && CommonUtil.isRecentCardEnabled()) {
                listItems.add(0, createRecentCardItem());
            }
            if (listItems.size() > 0) {
                showCardListAdapter(listItems);
                // The same index seeds both positions. -1 from findDefaultPosition means no default
                // and triggers the automatic pick in checkSelectPosition.
                this.previousPosition = this.cardAdapter.findDefaultPosition(listItems);
                this.selectPosition = this.previousPosition;
                checkSelectPosition(listItems);
            } else {
                showAddCardLayout();
            }
        } else {
            LogC.warn(TAG, "SetDefaultCardActivity : dealHandlerMessage() data is null", false);
        }
        // The navigation bar colour depends on the dark theme, and is set even when the message
        // carried no data.
        if (!BaseActionBarUtil.isDarkTheme(mContext)) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.white_color));
        } else {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.mc_home_city_list_character_title_bg));
        }
    }

    /**
     * Keeps the found default when in traffic mode, when a default exists or when intelligent
     * switching is on. Otherwise the list has no default, so the last item, or the one before it
     * when the last has sort order 0, is chosen and set automatically. previousPosition then
     * becomes -1, so a failed automatic change leaves the highlight unchanged.
     */
    public final void checkSelectPosition(List<CardListItemSort> listItems) {
        LogC.debug(TAG, "checkSelectPosition, selectPosition: " + this.selectPosition);
        if (this.showCardsInTraffic || this.selectPosition != -1 || IntelligentSwitchCardUtil.isIntelligentSwitchOn(mContext)) {
            this.cardAdapter.setSelectedPosition(this.selectPosition);
            this.cardAdapter.notifyDataSetChanged();
            return;
        }
        // No default card yet: pick the last item, skipping it when its sort index is 0
        int selectIndex = listItems.size() - 1;
        // Example: three items where the last has sort order 0 gives index 1. A single item with
        // sort order 0 gives -1, and nothing is selected.
        if (listItems.get(listItems.size() - 1).getSortOrder() == 0) {
            selectIndex = listItems.size() - 2;
        }
        if (selectIndex >= 0) {
            this.previousPosition = this.selectPosition;
            this.selectPosition = selectIndex;
            this.selectedCard = ((CardListItemSort) this.cardAdapter.getItem(this.selectPosition)).getCardListItem();
            this.cardAdapter.setSelectedPosition(selectIndex);
            this.cardAdapter.notifyDataSetChanged();
            if (NfcUtil.isNfcEnabled(this) || CommonUtil.isRecentCardEnabled()) {
                LogC.debug(TAG, "checkSelectPosition, Start to change default card.");
                changeDefaultCard();
                return;
            }
            LogC.debug(TAG, "checkSelectPosition, Jump to NFCEntranceActivity");
            NFCOpenApiImpl.getInstance(this).openTrafficCardGuide(this);
        }
    }

    /**
     * A virtual entry in card group 98 whose AID and reference id both carry the marker that
     * changeDefaultCard checks, so it never reaches the NFC layer.
     */
    public final CardListItemSort createRecentCardItem() {
        CardListItem recentCard = new CardListItem();
        recentCard.setCardGroup(98);
        recentCard.setAid("RECENT_CARD_VIRTUAL_AID");
        recentCard.setReferenceId("RECENT_CARD_VIRTUAL_AID");
        recentCard.setName(getString(R.string.wallet_default_card_setting_recent_card));
        return new CardListItemSort(recentCard);
    }

    /**
     * Debounces card-face change broadcasts. Each one removes the pending refresh and schedules a
     * new one 1000 ms later, so a burst of changes causes a single re-query.
     */
    public class CardFaceChangeReceiver extends BroadcastReceiver {
        private CardFaceChangeReceiver() {
        }

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            LogC.debug(SetDefaultCardActivity.TAG, "CardFaceChangeReceiver, action:" + action);
            if ("card_face_change".equals(action)) {
                SetDefaultCardActivity.this.handler.removeMessages(SetDefaultCardActivity.MSG_CARD_FACE_REFRESH);
                SetDefaultCardActivity.this.handler.sendEmptyMessageDelayed(SetDefaultCardActivity.MSG_CARD_FACE_REFRESH, 1000);
            }
        }
    }

    /**
     * The location dialog is offered only when intelligent switching is on and location geofencing
     * is still off.
     */
    public final void checkShowLocationGeoDialog() {
        if (!IntelligentSwitchCardUtil.isIntelligentSwitchOn(this)) {
            LogC.debug(TAG, "checkShowLocationGeoDialog,is not open intelligentSwitch");
        } else if (LocationGeoViewSwitchUtil.isLocationGeofencingEnabled(this)) {
            LogC.debug(TAG, "checkShowLocationGeoDialog,is open Location Geo Switch");
        } else {
            LocationGeoViewSwitchUtil.showLocationGeoDialog(this);
        }
    }

    /**
     * With geofencing already enabled, it shows the success toast only when asked to and opens the
     * switch info screen. Otherwise it shows the geofencing dialog with the formatted TA local
     * time. Both buttons open the info screen, and only OK shows the toast.
     */
    public final void checkStartLocationGeofencing(boolean isSetSuccess) {
        LogC.debug(TAG, "checkStartLocationGeofencing");
        if (LocationGeoViewSwitchUtil.isLocationGeofencingEnabled(this)) {
            LogC.debug(TAG, "checkStartLocationGeofencing,was start");
            if (isSetSuccess) {
                Toast.makeText(this, R.string.wb_set_default_card_success, Toast.LENGTH_SHORT).show();
            }
            jumpToIntelligentSwitchInfo(true);
            return;
        }
        LogC.debug(TAG, "checkStartLocationGeofencing,is not open location geo");
        LocationGeoViewSwitchUtil.showLocationGeofencing(this, AddDesktopShortcutManager.formatDate(new Date(LocationGeoViewSwitchUtil.getTaLocalTime(this))), new DialogClickCallback() {
            @Override
            public void onClickOk() {
                Toast.makeText(SetDefaultCardActivity.this, R.string.wb_set_default_card_success, Toast.LENGTH_SHORT).show();
                SetDefaultCardActivity.this.jumpToIntelligentSwitchInfo(true);
            }

            @Override
            public void onClickCancel() {
                SetDefaultCardActivity.this.jumpToIntelligentSwitchInfo(true);
            }
        });
    }

    /**
     * When reached from a default-card change with intelligent switching on, the double-click
     * power switch is turned on before the info screen starts. The minimal-activity flag is passed
     * on.
     */
    public final void jumpToIntelligentSwitchInfo(boolean isForClickDefault) {
        LogC.info(TAG, "jumpToIntelligentSwitchCardInfoActivity.", false);
        if (isForClickDefault && IntelligentSwitchCardUtil.isIntelligentSwitchOn(mContext)) {
            openDoubleClickPowerBtnSwitch();
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, IntelligentSwitchCardInfoActivity.class);
        intent.putExtra("isFromMinimalActivity", this.isFromMinimalActivity);
        SafeStartActivityUtil.safeStartActivity(this, intent);
    }

    /**
     * Posting through the handler defers the jump; the handler cancels progress before starting
     * the info screen.
     */
    public void sendJumpToSwitchDelayed(int delay) {
        this.handler.sendEmptyMessageDelayed(MSG_JUMP_INTELLIGENT_ACTIVITY, (long) delay);
    }

    /**
     * The handler cancels progress and opens the double-click power setting screen with the
     * minimal-activity flag once the delay passes.
     */
    public void sendDoubleClickPowerDelayed(int delay) {
        this.handler.sendEmptyMessageDelayed(MSG_JUMP_DOUBLE_CLICK_POWER, (long) delay);
    }
}
