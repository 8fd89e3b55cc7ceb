/*
 * Drives a card detail page that pages through access cards, white cards and pass-based cards with
 * a OneByOneViewPager, and shows buttons, menu items, function tiles, a FAQ and a BLE car-key
 * panel for the selected card. initCardParams reads the intent into the shared fields passTypeId,
 * passId, passGroup, aid, issuerId, taCardInfo and cardType. updateCurrentCard then rewrites those
 * fields for whichever page is shown, and many other methods read them, so they describe the
 * current page. Background work (TA lookups, deletes, default-card setting, room-number and
 * dictionary queries) reports back by posting numeric codes to handler, which closes the waiting
 * dialog and refreshes the views on the main thread. Deletes handled here end with message 99,
 * which shows a toast and finishes the page three seconds later.
 */
package com.huawei.wallet.accesscard.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutListener;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutTimer;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.server.payapi.impl.consumerinfo.UpdateFp2Server;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.protocol.SuperAccessCardManagerApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.adapter.AccessCardDetailPageAdapter;
import com.huawei.wallet.accesscard.business.access.data.AccessCardsDataAdapter;
import com.huawei.wallet.accesscard.logic.AccessCardOperateLogic;
import com.huawei.wallet.accesscard.route.AccessCardRouter;
import com.huawei.wallet.accesscard.ui.entity.BindCardViewPager;
import com.huawei.wallet.accesscard.ui.entity.BlankCardShareAndFeedbackInfo;
import com.huawei.wallet.accesscard.ui.optimization.QueryOptimizationCallback;
import com.huawei.wallet.accesscard.ui.optimization.QueryOptimizationRunnable;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccessDetailUtil;
import com.huawei.wallet.accesscard.util.AccessWeakDataUtils;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.accesscard.util.HotelCardUtils;
import com.huawei.wallet.accesscard.util.QuickCardUtil;
import com.huawei.wallet.accesscard.util.WhiteCardAddLogic;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.btsdk.BTSDKApi;
import com.huawei.wallet.btsdk.utils.BtSDKContext;
import com.huawei.wallet.cardart.sync.WalletCardArt;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.gridviewpager.HomeGridViewPagerAdapter;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.BleDeviceConnectionListener;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.callback.QueryPassLoadCallback;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.bluetooth.BleDeviceClient;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.ui.NFCCardActiveStatusLayout;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.constants.PassCommonConstants;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.usercenter.walletcard.accesscard.FAQView;
import com.huawei.wallet.usercenter.walletcard.accesscard.IDetailView;
import com.huawei.wallet.usercenter.walletcard.accesscard.listener.CardStatusButtonClick;
import com.huawei.wallet.usercenter.walletcard.accesscard.manager.AccessCardInfoViewManager;
import com.huawei.wallet.usercenter.walletcard.accesscard.manager.CardFuncClickManager;
import com.huawei.wallet.usercenter.walletcard.accesscard.manager.CardFuncDataManager;
import com.huawei.wallet.usercenter.walletcard.callback.IFuncQueryCallBack;
import com.huawei.wallet.usercenter.walletcard.entity.CardFunctionBean;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardArtUtil;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardBeanUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ChildAccountAuthBiUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.DialogClickCallback;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.view.LanguagePluginManager;

import java.io.Serializable;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnPageSelectedListener so that each page change runs onPageSelected and
 * updateCurrentCard. Implements IDetailView so that AccessCardInfoViewManager and the button
 * handlers can read the current bean, the pass, the TA record and the host activity through the
 * getters near the end of the class.
 */
public class AccessCardAllDetailActivity extends BaseWalletActivity implements OneByOneViewPager.OnPageSelectedListener,
    IDetailView {
    /**
     * Serial-number value that showAmberHotelButtons treats like an empty one. With it, the page
     * keeps the single hotel write button and does not switch to the two-button layout that adds
     * online writing.
     */
    public static final String INVALID_SERIAL_NUMBER = "-1";

    /**
     * Interval in milliseconds passed to WalletDoubleClickUtil.isDoubleClickWithin by the button
     * listeners. Taps that the helper reports as repeated within 1600 ms under TAG are dropped,
     * apart from the analytics call.
     */
    public static final long DOUBLE_CLICK_INTERVAL = 1600L;

    /**
     * Log tag. It is also the key for the double-click checks and the owner name given to
     * ThreadPoolFactory tasks, so all repeated-tap detection in this page shares one key.
     */
    public static final String TAG = "AccessCardAllDetailActivity";

    /**
     * Built lazily by createFp2Server and reused afterwards, so the onlyQuery value of the first
     * call stays in effect for the life of the page.
     */
    private UpdateFp2Server mServer;

    /**
     * Handler code that QueryFuncCallBack posts when function data has loaded. handleStatusMessage
     * answers it with updateFunctionView on the main thread.
     */
    public static final int MSG_UPDATE_FUNCTION_VIEW = 102;

    /**
     * Request code for the NFC add-card page started in addNfcCard. onActivityResult finishes this
     * page on RESULT_OK unless an upgrade is pending, and otherwise clears isAddingCard so another
     * add can start.
     */
    public static final int REQUEST_CODE_ADD_CARD = 17;

    /**
     * Holds activeButton for states with a single action. Most button-state methods hide it first
     * through hideAllButtons or hideFunctionViews.
     */
    public HwColumnLinearLayout oneButtonLayout;

    /**
     * Holds activeButtonBak and writeAmberButton. It is made visible only by
     * showAmberHotelButtons, for a hotel pass with a usable serial number.
     */
    public HwColumnLinearLayout twoButtonLayout;

    /**
     * Container of the function tiles. hideFunctionViews and status 5 hide it, and
     * updateFunctionView shows it again whenever message 102 arrives.
     */
    public View functionLayout;

    public BlankCardShareAndFeedbackInfo shareAndFeedbackInfo;

    /**
     * Card list restored from weak data under jump_access_detail_key by loadSavedCardList.
     * refreshCardList shows it for every cardType except 14, which builds its list from the single
     * pass instead.
     */
    public List<CardBean> savedCardList;

    /**
     * Dictionary value loaded by queryDicsSwipeOptimization. A non-empty value makes an activated
     * access card eligible for the optimization menu and is forwarded unchanged to
     * SwipeOptimizationActivity.
     */
    public String optimizationData;

    /**
     * Created by refreshAmberBtn and kept in a field so that onDestroy can unregister the same
     * instance from passManager.
     */
    public IPassDataCallback passDataCallback;

    /**
     * Rebuilt whenever queryPayableCardCallback runs. onResume, setQuickCard and
     * onSetDefaultSuccess call it directly, so refreshCardList must have built it before those
     * paths are reached.
     */
    public AccessCardDetailPageAdapter pageAdapter;

    /**
     * Built once and reused. showActiveFailDialog changes only its message, so the same dialog
     * serves both the failure and the success notices.
     */
    public HwDialogInterface activeFailDialog;

    public OneByOneViewPager viewPager;

    public HwDotsPageIndicator pointDots;

    /**
     * Bean of the page last passed to updateCurrentCard. setCardButtonTag stores it as the view
     * tag of the status buttons, and deleteWhiteCard reads its original data to detect kit park
     * cards.
     */
    public CardBean currentCardBean;

    /**
     * Multi-window state captured in onCreate, as 1 or 0. onSaveInstanceState compares it with the
     * current state, and a difference keeps the weak card data from being removed in onDestroy.
     */
    public int splitModeFlag;

    public HwProgressDialogInterface progressDialog;

    /**
     * Bound only in initBleCarKeyView, like bleStatusText and bleProgressBar.
     * bleConnectClickListener and updateBleStatusView use these views, so they work only after
     * that method has run for a BLE car key.
     */
    public TextView bleConnectButton;

    /**
     * Card kind that selects the behaviour throughout the page. 13 takes the access-card paths and
     * 14 the white-card paths. 1 and 3 are intent modes that refreshCardStatusView treats like 13
     * and 14 respectively. 15 hides the delete menu and the function views. The value comes from
     * the intent at first and is overwritten from the selected CardBean on every page change.
     */
    public int cardType;

    public TextView bleStatusText;

    /**
     * Pass of the current page. It is null for a plain UniCardInfo access card. The BLE paths,
     * getPassData and the group lookups cast it to IPassDataImpl.
     */
    public IPassData passData;

    public HwProgressBar bleProgressBar;

    /**
     * Applet id of the current card, taken from the TA record or from UniCardInfo. It is null when
     * a pass has no TA record, and doSetDefaultClick then does nothing but log.
     */
    public String aid;

    public HwAdvancedCardView bleStatusCard;

    public String passTypeId;

    public BleDeviceConnectionListener bleConnectionListener;

    /**
     * Pass type group of the current pass, such as key_parkcard or key_stdcar in the checks below.
     * selectAccessCard sets it to an empty string, which checkSupportVersion treats as no group.
     */
    public String passGroup;

    /**
     * Random UUID created together with bleConnectionListener. The same id and listener pair has
     * to be passed to unRegisterBtDeviceStateCallback to remove the registration.
     */
    public String bleListenerId;

    public String passId;

    /**
     * Built in initView with passManager, which is set only by the init paths for types 3 and 14.
     * For types 1 and 15 it is still null at that point. updateCurrentCard refreshes it after
     * every page change.
     */
    public AccessCardInfoViewManager cardInfoViewManager;

    public IPassManagerImpl passManager;

    public CardFuncClickManager funcClickManager;

    public String issuerId;

    /**
     * Created lazily by queryFunctionData with the tile pager, its dots and a weakly bound click
     * listener, then reused for every reload.
     */
    public CardFuncDataManager funcDataManager;

    public String cardName;

    /**
     * Recomputed on each access-card selection. It is true only when the TA record has card type
     * 13 and optimizationData is non-empty.
     */
    public boolean isOptimizationAvailable;

    /**
     * TA record of the current card. It is looked up again in onCreate, onResume, onNewIntent and
     * on page changes. When it is null, deleteAccessCard removes only the pass, and the FAQ is not
     * shown.
     */
    public TACardInfo taCardInfo;

    public FAQView faqView;

    public String cardIdentity;

    /**
     * Written by the pool task in queryRoomNumber. Null means the query failed (message 11), an
     * empty string means no room (12), and any other value is shown by showRoomNumber (13).
     */
    public String roomNumber;

    /**
     * One-count latch that lets initParamsFromOtherApp wait for the asynchronous pass query.
     * onFinish and onSuccess count it down, and onLoad does not.
     */
    public CountDownLatch passQueryLatch;

    /**
     * Created in onCreate after the parameters are valid. allowOpenCard for type 14, and both
     * activation listeners, skip their work when it is still null.
     */
    public WhiteCardAddLogic cardAddLogic;

    /**
     * Shared by the open-card dialogs. showContinueOpenCardDialog reuses an existing instance, and
     * showForbidOpenCardDialog always replaces it with a new one.
     */
    public HwDialogInterface openCardDialog;

    public NFCCardActiveStatusLayout nfcStatus;

    public HwButton activeButton;

    public HwButton activeButtonBak;

    public HwButton writeBlankCardButton;

    public HwButton writeAmberButton;

    public HwButton superAccessCardButton;

    /**
     * Null until onCreateOptionsMenu runs. Every path that changes its visibility checks it first,
     * directly or through its caller.
     */
    public MenuItem menuOptimization;

    public MenuItem menuDelete;

    public MenuItem menuHelp;

    public LocalBroadcastManager localBroadcastManager;

    /**
     * Registered on the local broadcast manager in onCreate and unregistered in onDestroy. Its
     * action must match between the IntentFilter and onReceive.
     */
    public CardFaceChangeReceiver cardFaceChangeReceiver;

    /**
     * Thirty-second guard started by doDeleteWhiteCard. Both delete callbacks cancel it. If
     * neither arrives in time, its timeout shows the one-key recovery dialog and closes the
     * waiting dialog.
     */
    public TimeoutTimer deleteTimeoutTimer;

    /**
     * Issue request id read from the intent, 0 when absent. It is forwarded to the add-card page
     * and included in every card issue process report from this page.
     */
    public long issueRequestId;

    /**
     * Set after a successful default-card change and cleared on every page change. While it is
     * set, onSetDefaultClick does not start another change, unless intelligent switching is on.
     */
    public boolean isDefaultCardSet = false;

    /**
     * Pages shown by the pager. queryPayableCardCallback and onResume replace the list object
     * itself, so code must read the field again rather than keep an older reference.
     */
    public List<CardBean> cardList = new ArrayList<>();

    /**
     * Action to continue after pay-password verification: 1 runs the delete flow, 2 queries the
     * room number and 3 opens swipe optimization. onPayPassVerifySuccess reads it, and any other
     * value only logs.
     */
    public int verifyFromFlag = 0;

    public boolean isCapCheckTimeout = false;

    /**
     * UniCardInfo of a plain access card. onSaveInstanceState stores it, which lets
     * initParamsForAccessCard restore it from the bundle when the activity is recreated.
     */
    public UniCardInfo uniCardInfo = null;

    public boolean isHelpMenuVisible = true;

    /**
     * Index of the page shown. onResume moves it to the rebuilt list's match or clamps it to the
     * last page, and a failed child authentication (request 900) moves it back by one.
     */
    public int currentPosition = 0;

    /**
     * Set by doSetDefaultClick when a shortcut card is in use. onSetDefaultSuccess then shows the
     * one-time dialog instead of a plain toast and clears the flag.
     */
    public boolean needShowDefaultDialog = false;

    /**
     * Makes the body of onDeleteSuccess run once. deletePassData also sets it when a pass-only
     * delete succeeds, and each of these paths posts a single finish message (99).
     */
    public boolean isDeleteHandled = false;

    /**
     * Shared task that selectAccessCard and selectWhiteCard run on the thread pool for oversea NFC
     * passes. refreshOverseaCard does its TA lookup there and reports through message 12289.
     */
    public WalletRunnable refreshOverseaCardRunnable = new WalletRunnable() {
        @Override
        public void run() {
            refreshOverseaCard();
        }
    };

    /**
     * Stops addNfcCard from opening the add page twice. It is cleared only when
     * REQUEST_CODE_ADD_CARD returns without success or while an upgrade is pending, because on
     * success the page finishes.
     */
    public boolean isAddingCard = false;

    public HianalyticsSceneInfo feedbackSceneInfo = null;

    /**
     * 0 until getResources first runs. After that it holds the font scale seen on that first call,
     * and later calls force the configuration back to it.
     */
    public float fontScale = 0.0F;

    /**
     * Set when child-account authentication (request 900) succeeds, so onPageSelected stops asking
     * again for type 15 pages.
     */
    public boolean childAuthPassed = false;

    /**
     * While true, an OK result from the add-card page keeps this page open instead of finishing
     * it. onResume and every other activity result clear it.
     */
    public boolean isCardUpgrading = false;

    /**
     * When true, onDestroy removes the weak data under jump_access_detail_key. onSaveInstanceState
     * sets it to false when the multi-window mode differs from the one at creation, so that data
     * is kept.
     */
    public boolean clearWeakDataOnDestroy = true;

    /**
     * Last BLE state known for this card's device. updateBleStatusView maps it: 10 is not bonded,
     * 2 connected, 1 connecting, 4 failed, and any other value, including the initial 3, is not
     * connected.
     */
    public int bleConnectState = 3;

    /**
     * With Bluetooth off, asks the user to turn it on. Otherwise it starts a connection and
     * switches the panel to the connecting look at once, before any state event arrives from the
     * listener.
     */
    public View.OnClickListener bleConnectClickListener = new View.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(View view) {
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                requestOpenBluetooth();
            } else {
                connectBleDevice();
                bleStatusText.setText(R.string.ble_is_connecting);
                bleConnectButton.setVisibility(View.GONE);
                bleProgressBar.setVisibility(View.VISIBLE);
            }
            ViewClickInstrumentation.clickOnView(view);
        }
    };

    public InputFilter nameInputFilter = new InputFilter() {
        // Matches any character outside the accepted set: ASCII letters and digits, the three
        // Unicode ranges listed, apostrophe, underscore and space. A single match is enough to
        // reject the input.
        public Pattern namePattern = Pattern.compile("[^a-zA-Z0-9-\\u4E00-\\u9FA5\\u0F00-\\u0FFF\\u0600-\\u06FF'_ ]");

        @Override
        public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
            if (!namePattern.matcher(charSequence).find()) {
                return null;
            }
            AccessCardAllDetailActivity.this.showToast(R.string.access_edit_input_name_verify_notice);
            return "";
        }
    };

    /**
     * Created while the activity is constructed, so it handles messages on the main thread. Pool
     * tasks and callbacks reach the UI only by posting these codes. Codes not handled here pass to
     * handleOtherMessage and then to handleStatusMessage.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            // Code 1: the CAP check on the pool has finished. The pending timeout (2) is removed
            // first, so it cannot refresh the view a second time.
            if (what == 1) {
                handler.removeMessages(2);
                dismissWaitingDialog();
                if (!isCapCheckTimeout) {
                    refreshCardStatusView();
                }
            } else if (what == 2) {
                // The flag is set before refreshing, so a late message 1 still dismisses the
                // dialog but skips a second refresh. The flag is cleared when the next check
                // starts.
                isCapCheckTimeout = true;
                dismissWaitingDialog();
                refreshCardStatusView();
            } else if (what == 99) {
                LogC.info(TAG, "delay then finish flag99", false);
                if (cardType == 13) {
                    AccessCardAllDetailActivity.this.showToast(R.string.access_detail_delete_success);
                } else {
                    AccessCardAllDetailActivity.this.showToast(R.string.access_detail_delete_success_global);
                }
                dismissWaitingDialog();
                AccessCardAllDetailActivity.this.finish();
            } else {
                switch (what) {
                    // Codes 11, 12 and 13 come from queryRoomNumber and mean failure, empty result
                    // and found room, in that order.
                    case 11:
                        dismissWaitingDialog();
                        AccessCardAllDetailActivity.this.showToast(R.string.ac_query_room_number_fail);
                        break;
                    case 12:
                        dismissWaitingDialog();
                        AccessCardAllDetailActivity.this.showToast(R.string.ac_query_room_number_empty);
                        break;
                    case 13:
                        dismissWaitingDialog();
                        showRoomNumber();
                        break;
                    default:
                        handleOtherMessage(message);
                        break;
                }
            }
        }
    };

    /**
     * Ignores repeated taps and taps while a white-card task runs. Oversea NFC passes start local
     * activation. Other passes first clear cards left by other accounts, and
     * clearOtherUserCardCallback continues the add flow when that succeeds.
     */
    public View.OnClickListener whiteCardPromptlyActiveListener = new View.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(View view) {
            LogC.info(TAG, "[WhiteCard]whiteCardPromptlyActiveListener onClick", false);
            if (WalletDoubleClickUtil.isDoubleClickWithin(TAG, DOUBLE_CLICK_INTERVAL)) {
                LogC.info(TAG, "isDoubleClick", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (WhiteCardUtils.isTaskRunning()) {
                AccessCardAllDetailActivity.this.showToast(R.string.wb_task_running);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            LinkDevicePass pass = OverseaWhiteCardUtils.getLinkDevicePass(mContext, passTypeId, passId);
            if (pass != null && OverseaWhiteCardUtils.isOverseaNfcType(pass.getNfcType())) {
                startNfcActivation();
            } else if (cardAddLogic != null) {
                LogC.info(TAG, "[WhiteCard]whiteCardPromptlyActiveListener cardAddLogic.clearOtherAccountCard", false);
                cardAddLogic.clearOtherAccountCard(clearOtherUserCardCallback);
            }
            ViewClickInstrumentation.clickOnView(view);
        }
    };

    /**
     * Has the same repeated-tap guard as the immediate-activation listener, but oversea NFC passes
     * start online activation through nfcStatus instead of startNfcActivation. Other passes take
     * the same clear-then-add route.
     */
    public View.OnClickListener amberOnlineActiveListener = new View.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(View view) {
            LogC.info(TAG, "[WhiteCard]amberOnlineActiveListener onClick", false);
            if (WalletDoubleClickUtil.isDoubleClickWithin(TAG, DOUBLE_CLICK_INTERVAL)) {
                LogC.info(TAG, "isDoubleClick", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            LinkDevicePass pass = OverseaWhiteCardUtils.getLinkDevicePass(mContext, passTypeId, passId);
            if (pass != null && OverseaWhiteCardUtils.isOverseaNfcType(pass.getNfcType())) {
                nfcStatus.setActivingTips(com.huawei.base.R.string.ps_oversea_nfc_details_activing_tips);
                nfcStatus.startOnlineActive();
            } else if (cardAddLogic != null) {
                LogC.info(TAG, "[WhiteCard]amberOnlineActiveListener cardAddLogic.clearOtherAccountCard", false);
                cardAddLogic.clearOtherAccountCard(clearOtherUserCardCallback);
            }
            ViewClickInstrumentation.clickOnView(view);
        }
    };

    /**
     * On success it continues with type 14 and passes passGroup as the issuer id, which
     * allowOpenCard maps to an add type. Example: key_device gives add type 11. On failure it only
     * logs, so the add flow stops there.
     */
    public BaseCallback clearOtherUserCardCallback = new BaseCallback() {
        @Override
        public void onFail(int i, ErrorInfo info) {
            LogC.info(TAG, "[WhiteCard]clearWhiteCardOfOtherUserCallback onFail", false);
        }

        @Override
        public void onSuccess(int i) {
            LogC.info(TAG, "[WhiteCard]clearWhiteCardOfOtherUserCallback onSuccess", false);
            judgeCanAddCard(passGroup, 14, passTypeId, null);
        }
    };

    /**
     * Retry action for access-card status 231. It runs the permission check and then
     * deleteAccessCard (isWhiteCard false), behind the same repeated-tap guard as the other
     * buttons.
     */
    public View.OnClickListener accessCardDeleteFailListener = new View.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(View view) {
            LogC.info(TAG, "[AccessCard]accessCardDeleteFailListener onClick", false);
            if (WalletDoubleClickUtil.isDoubleClickWithin(TAG, DOUBLE_CLICK_INTERVAL)) {
                LogC.info(TAG, "isDoubleClick", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            checkPermissionThenDelete(false);
            ViewClickInstrumentation.clickOnView(view);
        }
    };

    /**
     * Asks WhiteCardOperateLogic whether another card may be opened. Failure code 13 forbids it
     * with a dialog, code 12 asks the user to confirm first, and any other failure, like success,
     * goes straight on to allowOpenCard with the same arguments.
     */
    private void judgeCanAddCard(String cardIssuerId, int type, String cardPassTypeId, String extra) {
        WhiteCardOperateLogic.getInstance(this).isOpenCardAvailable(cardIssuerId, type, new BaseCallback() {
            @Override
            public void onFail(int i, ErrorInfo info) {
                LogC.info(TAG, "[WhiteCard]judgCanAddCard isOpenCardAvailable onFail", false);
                if (i == 13) {
                    dismissWaitingDialog();
                    showForbidOpenCardDialog();
                } else if (i == 12) {
                    showContinueOpenCardDialog(cardIssuerId, type, cardPassTypeId, extra);
                } else {
                    LogC.info(TAG, "[WhiteCard]judgCanAddCard onFail other and continue", false);
                    allowOpenCard(cardIssuerId, type, cardPassTypeId, extra);
                }
            }

            @Override
            public void onSuccess(int i) {
                LogC.info(TAG, "[WhiteCard]judgCanAddCard isOpenCardAvailable onSuccess", false);
                allowOpenCard(cardIssuerId, type, cardPassTypeId, extra);
            }
        });
    }

    /**
     * Maps cardType to the delete dialog. 13 asks about an access card and 14 about a white card.
     * Any other type only logs, so no delete dialog appears for it.
     */
    private void jumpToDeleteWhiteCard() {
        int type = cardType;
        boolean isWhiteCard = false;
        if (type != 13) {
            if (type != 14) {
                LogC.info(TAG, "jumpToDeleteWhiteCard cardType = " + cardType, false);
                return;
            }
            isWhiteCard = true;
        }
        showDeleteCardDialog(isWhiteCard);
    }

    /**
     * Runs checkCardExist on the pool. That method posts runnable back to the UI thread only when
     * no remote task blocks the current card.
     */
    private void runWithCardExistCheck(Runnable runnable) {
        ThreadPoolFactory.execute(10010, TAG, "checkCardExistTask", () -> checkCardExist(runnable));
    }

    /**
     * Connects using the main DB info of the current pass, so passData must be an IPassDataImpl
     * here. Connection progress arrives later through the listener installed by
     * registerBleListener.
     */
    private void connectBleDevice() {
        PassDBInfo info = ((IPassDataImpl) passData).getPassDBInfo().getMainInfo();
        LogC.info(TAG, "srcPassType=" + info.getSrcPassTypeIdentifier(), false);
        BleDeviceClient.getInstance().connectPassDeviceDefault(info, true, 0);
    }

    public static void onHelpLinkClick(String text) {
        LogC.infoRelease(TAG, "start jump to h5 help");
    }

    public static void onRetryDialogCancel(CommonBaseDialogFragment fragment) {
        LogC.infoRelease(TAG, "cancel jump to h5 help.");
        fragment.dismissAllowingStateLoss();
    }

    /**
     * Maps the deletion result code: 0 succeeds, -1 and 2 are network errors, 1 and 3 are plain
     * failures, and any other code offers one-key recovery. Example: resultCode 3 closes the
     * waiting dialog and shows the delete-failed toast. Only 0 leaves the dialog open for the
     * finish message.
     */
    private void handleDeleteResult(int resultCode) {
        if (resultCode == 0) {
            onDeleteSuccess();
            return;
        }
        dismissWaitingDialog();
        if (resultCode != -1 && resultCode != 2) {
            if (resultCode != 1 && resultCode != 3) {
                LogC.info(TAG, "AccessCard Delete System Error", false);
                AccessCardUtils.showOneKeyRecoveryDialog(this);
            } else {
                LogC.info(TAG, "AccessCard Delete failed", false);
                showToast(R.string.access_detail_delete_fail);
            }
        } else {
            LogC.info(TAG, "AccessCard Delete Network Error", false);
            showToast(R.string.ac_net_failed);
        }
    }

    @HAInstrumented
    public static void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    /**
     * Initialises the BT SDK context from the application context, then enables Bluetooth through
     * BTSDKApi, and finally closes the prompt.
     */
    public static void openSystemBluetooth(CommonBaseDialogFragment fragment) {
        LogC.infoRelease(TAG, "open system bt switch.");
        BtSDKContext.getInstance().init(BaseCommonContext.getInstance().getApplicationContext());
        BTSDKApi.getInstance().setBluetoothEnabled(true);
        fragment.dismissAllowingStateLoss();
    }

    public static void onOpenBluetoothCancel(CommonBaseDialogFragment fragment) {
        LogC.infoRelease(TAG, "cancel open system bt switch.");
        fragment.dismissAllowingStateLoss();
    }

    /**
     * Hides the dots first and shows them again only for two or more cards, so a single card has
     * no indicator.
     */
    private void changePointDotsShow() {
        pointDots.setVisibility(View.GONE);
        if (cardList.size() > 1) {
            pointDots.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delete tile. Cards that do not support deletion here open card management instead. Supported
     * cards go through verification (request 1001) when their group requires it, and an OK result
     * from that verification comes back to jumpToDeleteWhiteCard.
     */
    private void onDeleteClick() {
        if (AccessDetailUtil.isSupportDelete(passGroup, passTypeId, passId)) {
            if (AccessDetailUtil.isNeedVerify(mContext, passGroup)) {
                Router.getVerifyApi(this).startVerify(this, 34, 1001);
            } else {
                jumpToDeleteWhiteCard();
            }
        } else {
            funcClickManager.openCardManagement();
        }
    }

    /**
     * The query runs on the pool while the waiting dialog shows. The result reaches the handler as
     * 11, 12 or 13, so the dialog is closed on the main thread.
     */
    private void queryRoomNumber() {
        LogC.info(TAG, "[WhiteCard]queryRoomNumber() start", false);
        showWaitingDialog(getString(R.string.ac_query_room_number_ing));
        ThreadPoolFactory.execute(10010, TAG, "queryRoomNumber", new WalletRunnable() {
            @Override
            public void run() {
                // The field is reset before the query so a value from an earlier run cannot be
                // reported if the query returns nothing.
                roomNumber = null;
                roomNumber = WhiteCardUtils.queryRoomNumber(mContext, aid);
                if (roomNumber == null) {
                    handler.sendEmptyMessageDelayed(11, 0L);
                } else if (roomNumber.length() == 0) {
                    handler.sendEmptyMessageDelayed(12, 0L);
                } else {
                    handler.sendEmptyMessageDelayed(13, 0L);
                }
            }
        });
        LogC.info(TAG, "[WhiteCard]queryRoomNumber() end", false);
    }

    /**
     * Binds the views and creates the managers. It must run after setContentView, and it ends by
     * drawing the status buttons and, for BLE car keys, the BLE panel from the fields set by
     * initCardParams.
     */
    private void initView() {
        functionLayout = findViewById(R.id.layout_function);
        activeButton = (HwButton) findViewById(R.id.fun_do_active_btn);
        writeAmberButton = (HwButton) findViewById(R.id.fun_do_writeAmber_btn);
        activeButtonBak = (HwButton) findViewById(R.id.fun_do_active_btn_bak);
        oneButtonLayout = (HwColumnLinearLayout) findViewById(R.id.ll_one_btn);
        twoButtonLayout = (HwColumnLinearLayout) findViewById(R.id.ll_two_btn);
        writeBlankCardButton = (HwButton) findViewById(R.id.write_blank_card_btn);
        superAccessCardButton = (HwButton) findViewById(R.id.super_access_card_btn);
        viewPager = (OneByOneViewPager) findViewById(R.id.mViewPager);
        pointDots = (HwDotsPageIndicator) findViewById(R.id.mPointDots);
        nfcStatus = (NFCCardActiveStatusLayout) findViewById(R.id.nfc_status);
        bleStatusCard = (HwAdvancedCardView) findViewById(R.id.ble_status_edit);
        cardInfoViewManager = new AccessCardInfoViewManager(this, passManager, findViewById(R.id.ll_card_info_main));
        cardInfoViewManager.setDetailView(this);
        funcClickManager = new CardFuncClickManager(this);
        faqView = (FAQView) findViewById(R.id.ac_card_faq);
        refreshCardStatusView();
        initBleCarKeyView();
    }

    /**
     * Rebuilds the pager from list: AccessCardBeanUtil.getNoActiveBeans converts it into the new
     * cardList, the adapter and dots are attached, and the page matching the current card is
     * selected. Index 0 is handled by calling onPageSelected directly; other indexes go through
     * setCurrentItem and the page listener. When no page matches (-1), page 0 stays shown without
     * selection.
     */
    private void queryPayableCardCallback(List<CardBean> list) {
        if (list == null) {
            LogC.info(TAG, "[WhiteCard]queryPayableCardCallback listItems = null", false);
            return;
        }
        cardList.clear();
        cardList = new AccessCardBeanUtil(mContext).getNoActiveBeans(list);
        pageAdapter = new AccessCardDetailPageAdapter(this, cardList, viewPager);
        LogC.info(TAG, "[WhiteCard]queryPayableCardCallback accessCardListData size" + cardList.size(), false);
        viewPager.setAdapter(pageAdapter);
        pointDots.setViewPager(viewPager);
        changePointDotsShow();
        viewPager.setCurrentItem(0);
        viewPager.setOnPageSelectedListener(this);
        int index = findCurrentCardIndex(issuerId, cardList);
        if (index != -1) {
            if (index == 0) {
                onPageSelected(0);
            } else {
                viewPager.setCurrentItem(index);
            }
        }
    }

    /**
     * Forwards the dictionary value and the current aid to SwipeOptimizationActivity. It is
     * reached directly from the menu or through pay verification with flag 3.
     */
    private void goSwipeOptimization() {
        LogC.info(TAG, "[WhiteCard]goSwipeOptimization", false);
        Intent intent = new Intent(this, SwipeOptimizationActivity.class);
        intent.putExtra("dicOptimizationData", optimizationData);
        intent.putExtra("AID", aid);
        startActivity(intent);
    }

    /**
     * Each check that matches overrides the message chosen before it: cloud white cards and the
     * super access card get the cloud text, and the car-key checks then take precedence in order.
     * Example: a pass type starting with hwpass.stdcarkey.std ends with AccessDetailUtil's
     * wording. The dialog cannot be dismissed with the back key.
     */
    private void showDeleteCardDialog(boolean isWhiteCard) {
        LogC.info(TAG, "showDeleteCardDialog: isWhiteCard = " + isWhiteCard, false);
        HwDialogInterface createDialog = WidgetBuilder.createDialog(this);
        createDialog.setCancelable(false);
        String string = getResources().getString(R.string.wb_menu_dialog_delete_card_sure);
        if (OverseaWhiteCardUtils.isCloudWhiteCard(passTypeId, passId, mContext)
            || TextUtils.equals(issuerId, "super_accesscard")) {
            string = getResources().getString(R.string.ac_remove_cloud_white_card_tips);
        }
        if (BydCarKeyUtils.isBydCarKey(passTypeId)) {
            string = AccessCardAllDetailUtil.getBydDeleteMessage(this, passTypeId);
        }
        if (StandardCardOperator.isStdCarKeyPass(passTypeId)) {
            string = AccessCardAllDetailUtil.getDeleteHqCarMessage(this, aid, passTypeId);
        }
        if (passTypeId.startsWith("hwpass.stdcarkey.std")) {
            string = new AccessDetailUtil().getDeleteHqCarMessage(this, aid, passTypeId);
        }
        createDialog.setMessage(string);
        createDialog.setNegativeButton(R.string.nfc_cancel, null);
        // Confirming reports the tap for white cards and then runs the permission check and the
        // delete flow for the card kind chosen by the caller.
        createDialog.setPositiveButton(R.string.wb_menu_card_remove, new DeleteCardPositiveDialogListener(isWhiteCard));
        createDialog.show();
    }

    /**
     * Tells the user which remote operation holds the card: DelCard shows deleting, CopyCard shows
     * copying, and any other type shows moving.
     */
    private void showRemoteTaskDialog(String operType) {
        HwDialogInterface createDialog = WidgetBuilder.createDialog(this);
        createDialog.setCancelable(false);
        createDialog.setMessage("DelCard".equals(operType) ? getString(R.string.wb_card_manage_is_deleting)
            : "CopyCard".equals(operType) ? getString(R.string.wb_card_manage_is_copying)
            : getString(R.string.wb_card_manage_is_moving));
        createDialog.setPositiveButton(R.string.wb_ok, (dialogInterface, which) -> dismissDialog(dialogInterface, which));
        createDialog.show();
    }

    /**
     * Handles two sources. With isAcPassCard, the card is a pass whose ids come from the IPassData
     * extra, and a missing TA record still succeeds with aid null. Otherwise a UniCardInfo is read
     * from the saved bundle when one exists, else from the intent, and the method fails when the
     * issuer id ends up empty.
     */
    public final boolean initParamsForAccessCard(SafeIntent safeIntent, Bundle bundle) {
        if (safeIntent.getBooleanExtra("isAcPassCard", false)) {
            LogC.info(TAG, "[WhiteCard]access card with pass", false);
            Serializable serializableExtra = safeIntent.getSerializableExtra("IPassData");
            if (!(serializableExtra instanceof IPassData)) {
                LogC.info(TAG, "IPassData type is not IPassData", false);
                return false;
            }
            IPassData iPassData = (IPassData) serializableExtra;
            passId = iPassData.getPassId();
            passTypeId = iPassData.getPassType();
            passData = iPassData;
            cardName = WhiteCardUtils.getPassFieldValue(passTypeId, passId, "text[0]");
            taCardInfo = WalletTAProxy.getTaCardInfo(mContext, passTypeId, passId);
            if (taCardInfo == null) {
                aid = null;
                return true;
            }
            aid = taCardInfo.getAid();
            issuerId = taCardInfo.getIssuerId();
            return true;
        }
        Serializable serializable;
        if (bundle == null) {
            serializable = safeIntent.getSerializableExtra("uniCardInfo");
        } else {
            LogC.info(TAG, "savedInstanceState != null", false);
            serializable = bundle.getSerializable("saveInstanceState_uniCardInfo");
        }
        if (serializable == null) {
            LogC.error(TAG, "CardInfoDetailActivity serializable is null.", false);
            finish();
        } else {
            if (!(serializable instanceof UniCardInfo)) {
                LogC.error(TAG, "serializable is not uniCardInfo", false);
                return false;
            }
            uniCardInfo = (UniCardInfo) serializable;
        }
        if (uniCardInfo == null) {
            return false;
        }
        initUniCardInfo();
        if (StringUtil.isEmpty(issuerId, true)) {
            LogC.error(TAG, "params is illegal.", false);
            return false;
        }
        return true;
    }

    /**
     * Does nothing while a dialog is already showing, so nested calls keep the first message. The
     * dialog cannot be cancelled by the user, so every path that opens it must reach
     * dismissWaitingDialog.
     */
    public void showWaitingDialog(String message) {
        HwProgressDialogInterface dialog = progressDialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        progressDialog = WidgetBuilder.createProgressDialog(this);
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Blocks the calling thread on passQueryLatch until the pass query reports onFinish or
     * onSuccess, then reads the pass from passManager. It fails when the pass or its type is
     * missing, or when the group lookup throws.
     */
    public final boolean initParamsFromOtherApp(SafeIntent intent) {
        passTypeId = intent.getStringExtra("passTypeId");
        passId = intent.getStringExtra("passId");
        passManager = new IPassManagerImpl();
        passQueryLatch = new CountDownLatch(1);
        new PassDataManager(this).queryPassDataByPassId(passTypeId, passId, new QueryPassLoadCallback() {
            @Override
            public void onFinish() {
                LogC.errorRelease(TAG, "initParamsFlagOtherApp :: pass data is not exsit , passTypeId=" + passTypeId);
                passQueryLatch.countDown();
            }

            @Override
            public void onLoad() {
                LogC.debug(TAG, "initParamsFlagOtherApp :: data is initing");
            }

            @Override
            public void onSuccess() {
                passQueryLatch.countDown();
            }
        });
        try {
            passQueryLatch.await();
        } catch (InterruptedException e) {
            LogC.errorRelease(TAG, "initParamsFlagOtherApp :: InterruptedException");
            finish();
        }
        IPassData data = passManager.getPassData(passTypeId, passId);
        passData = data;
        if (data != null && data.getPassType() != null) {
            TACardInfo info = WalletTAProxy.getTaCardInfo(getApplicationContext(), passTypeId, passId);
            taCardInfo = info;
            if (info != null) {
                issuerId = info.getIssuerId();
                aid = taCardInfo.getAid();
                // A TA card of type 13 other than the super access card switches cardType to 1, so
                // refreshCardStatusView takes the access-card button path for it.
                if (13 == taCardInfo.getCardType() && !TextUtils.equals(issuerId, "super_accesscard")) {
                    cardType = 1;
                }
            } else {
                aid = null;
            }
            try {
                passGroup = ((IPassDataImpl) passData).getPassDBInfo().getSubInfo().getPassTypeGroup();
                return true;
            } catch (Exception e) {
                LogC.error(TAG, "get pass data exception", false);
                return false;
            }
        }
        return false;
    }

    /** The error dialog of AccessCardUtils.showErrorDialog was confirmed: the waiting dialog goes away. */
    public void onErrorConfirmed() {
        dismissWaitingDialog();
    }

    /**
     * Clears progressDialog after dismissing it, so the next showWaitingDialog builds a fresh
     * dialog with its own message.
     */
    public void dismissWaitingDialog() {
        HwProgressDialogInterface dialog = progressDialog;
        if (dialog != null && dialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * M1 passes use the M1 activation. Other passes start the standard activation and turn off the
     * move to the fail page when the user cancels.
     */
    public void startNfcActivation() {
        if (nfcStatus != null) {
            LinkDevicePass pass = OverseaWhiteCardUtils.getLinkDevicePass(mContext, passTypeId, passId);
            nfcStatus.setActivingTips(com.huawei.base.R.string.ps_oversea_nfc_details_activing_tips);
            if ("M1".equals(pass.getNfcType())) {
                nfcStatus.startM1Active();
            } else {
                nfcStatus.setNeedGoToFailActivityWhenCancel(false);
                nfcStatus.startActive();
            }
        } else {
            LogC.errorRelease(TAG, "nfcStatus is null");
        }
    }

    /**
     * Selects the current page again to reload its state, reloads the function tiles and stops the
     * status task. Passes of the hwpass.organization.amber issuer also get a dialog, reusing the
     * fail dialog with the success text.
     */
    public final void onActiveSuccess(int resultCode) {
        oneButtonLayout.setVisibility(View.GONE);
        onPageSelected(currentPosition);
        queryFunctionData();
        nfcStatus.stopTask();
        if (TextUtils.equals(OverseaWhiteCardUtils.getIssuerId(mContext, passTypeId, passId), "hwpass.organization.amber")) {
            showActiveFailDialog(R.string.ac_active_card_success);
        }
    }

    /**
     * For cardType 3, the uniCardInfo extra carries an IPassData, not a UniCardInfo. The TA record
     * is found by issuer id when the pass has one, and by pass type and id otherwise. Type 13
     * cards are switched to cardType 1 here as well, unless they are the super access card.
     */
    public final boolean initParamsForPassCard(@NonNull SafeIntent safeIntent) {
        Serializable serializableExtra = safeIntent.getSerializableExtra("uniCardInfo");
        if (!(serializableExtra instanceof IPassData)) {
            return false;
        }
        passData = (IPassData) serializableExtra;
        if (passData.getPassType() == null) {
            return false;
        }
        passManager = new IPassManagerImpl();
        passTypeId = passData.getPassType();
        passId = passData.getPassId();
        String cardIssuerId = OverseaWhiteCardUtils.getIssuerId(mContext, passTypeId, passId);
        TACardInfo info;
        if (TextUtils.isEmpty(cardIssuerId)) {
            info = WalletTAProxy.getTaCardInfo(getApplicationContext(), passTypeId, passId);
        } else {
            info = WalletTaManager.getInstance(mContext).getCardByIssuerId(cardIssuerId);
        }
        taCardInfo = info;
        if (info != null) {
            issuerId = info.getIssuerId();
            aid = taCardInfo.getAid();
            if (13 == taCardInfo.getCardType() && !TextUtils.equals(issuerId, "super_accesscard")) {
                cardType = 1;
            }
        } else {
            aid = null;
        }
        IPassDataImpl impl = (IPassDataImpl) passData;
        try {
            passGroup = impl.getPassDBInfo().getSubInfo().getPassTypeGroup();
            return true;
        } catch (Exception e) {
            LogC.error(TAG, "get pass data exception", false);
            return false;
        }
    }

    /**
     * Shows the function area even before funcDataManager exists. The tiles are filled in once
     * queryFunctionData has created the manager and its result has posted message 102.
     */
    public final void updateFunctionView() {
        functionLayout.setVisibility(View.VISIBLE);
        if (funcDataManager == null) {
            LogC.info(TAG, "updateHorizontalView null", false);
            return;
        }
        funcDataManager.refreshFunctionView();
    }

    /**
     * Reports the click to analytics, then hands addCardType and the current passId to
     * cardAddLogic.setOpenCardParams.
     */
    public final void openAccessCard(String cardIssuerId, int type, String cardPassTypeId, String extra,
        int addCardType) {
        AccessNfcHianalyticsUtil.reportCardEvent(this, getClass().getName(), String.valueOf(type), cardIssuerId,
            cardPassTypeId, 0, "Access Card, click open access card", "accesscard_open");
        LogC.info(TAG, "[WhiteCard],issuerId = " + cardIssuerId, false);
        cardAddLogic.setOpenCardParams(addCardType, cardPassTypeId, null, passId, null);
    }

    /**
     * Type 15 hides the function views and both menu items. Other types show the delete item: 1
     * and 13 then draw the access-card buttons for the TA status, 3 and 14 work out the oversea or
     * white-card status, and any other type leaves the buttons as they are.
     */
    public final void refreshCardStatusView() {
        if (cardType == 15) {
            hideFunctionViews();
            if (menuDelete != null) {
                menuDelete.setVisible(false);
            }
            if (menuOptimization != null) {
                menuOptimization.setVisible(false);
            }
        } else {
            if (menuDelete != null) {
                menuDelete.setVisible(true);
            }
            int type = cardType;
            if (type != 1 && type != 13) {
                if (type == 3 || type == 14) {
                    refreshOverseaCardStatus();
                }
            } else {
                showAccessCardButtons(AccessDetailUtil.getCardStatus(taCardInfo));
            }
        }
    }

    /**
     * Runs on the pool through refreshOverseaCardRunnable. It builds message 12289 with isSupport
     * and isActivated, and forces isActivated to false when there is no TA record. The bundle is
     * filled before sending, since the handler reads it later on the main thread.
     */
    public final void refreshOverseaCard() {
        nfcStatus.setPassTypeInfo(passTypeId, passId, passGroup);
        String cardIssuerId = OverseaWhiteCardUtils.getIssuerId(mContext, passTypeId, passId);
        taCardInfo = WalletTaManager.getInstance(mContext).getCardByIssuerId(cardIssuerId);
        Message message = new Message();
        message.what = 12289;
        Bundle bundle = new Bundle();
        message.setData(bundle);
        boolean isOverseaSupport = CommonUtil.isNfcSupported();
        // A hotel pass is checked against the parking pass type's support entry instead of its own
        // pass type.
        String checkPassType = OverseaWhiteCardUtils.isAmberHouseCard(passTypeId, passId, this)
            ? "hwpass.type.parkcard.hmspublic.amber" : passTypeId;
        boolean isAvailable = SupportBusinessUtil.getInstance(mContext).isSupport(checkPassType);
        if (isOverseaSupport && isAvailable) {
            bundle.putBoolean("isSupport", true);
            bundle.putBoolean("isActivated", OverseaWhiteCardUtils.isCardActivated(mContext, passTypeId, passId));
        } else {
            bundle.putBoolean("isSupport", false);
            bundle.putBoolean("isActivated", false);
        }
        if (taCardInfo == null) {
            bundle.putBoolean("isActivated", false);
            handler.sendMessage(message);
            return;
        }
        aid = taCardInfo.getAid();
        handler.sendMessage(message);
    }

    /**
     * Closes any waiting dialog first, then refuses without network or while an earlier add page
     * is still open. isAddingCard stays set until onActivityResult receives REQUEST_CODE_ADD_CARD.
     */
    public final void addNfcCard(int addCardType, String cardIssuerId, String existPassId) {
        dismissWaitingDialog();
        LogC.info(TAG, "[AccessCard]addNfcCard type = " + addCardType, false);
        if (!Util.isNetworkAvailable(this)) {
            Toast.makeText(this, com.huawei.pay.R.string.no_network, Toast.LENGTH_LONG).show();
            return;
        }
        if (isAddingCard) {
            LogC.infoRelease(TAG, "[AccessCard] allowOpenCard enter but activity is onPause");
            return;
        }
        isAddingCard = true;
        AccessNfcHianalyticsUtil.reportAddCard(mContext, existPassId, cardIssuerId, 3, "go nfcAddCard");
        Intent intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        intent.putExtra("access_card_issue_request_id", issueRequestId);
        intent.putExtra("key_nfc_add_card_type", addCardType);
        intent.putExtra("issuer_id", cardIssuerId);
        intent.setPackage(AccessCardUtils.getWalletPackageName());
        intent.putExtra("existPassId", existPassId);
        SafeStartActivityUtil.startActivityForResult(this, intent, REQUEST_CODE_ADD_CARD);
    }

    /**
     * Starts from the TA status. For oversea NFC passes, an unsupported device or pass type gives
     * 5. The hwpass.organization.amber issuer keeps the TA status but becomes 1 when the TA card
     * belongs to another user. Other issuers give 2 when activated and 4 when not. Example: an
     * activated card on an unsupported device yields 5, and the function area is hidden.
     */
    public final void refreshOverseaCardStatus() {
        int status = AccessDetailUtil.getCardStatus(taCardInfo);
        LinkDevicePass pass = OverseaWhiteCardUtils.getLinkDevicePass(mContext, passTypeId, passId);
        String cardIssuerId = OverseaWhiteCardUtils.getIssuerId(mContext, passTypeId, passId);
        if (pass != null && OverseaWhiteCardUtils.isOverseaNfcType(pass.getNfcType())) {
            boolean isOverseaSupport = CommonUtil.isNfcSupported();
            String checkPassType = "amber_house".equals(pass.getNfcType())
                ? "hwpass.type.parkcard.hmspublic.amber" : passTypeId;
            boolean isAvailable = SupportBusinessUtil.getInstance(mContext).isSupport(checkPassType);
            if (isOverseaSupport && isAvailable) {
                if (TextUtils.equals(cardIssuerId, "hwpass.organization.amber")) {
                    status = AccessDetailUtil.getCardStatus(taCardInfo);
                    String accountId = AccountManager.getInstance().getAccountId();
                    // The account id is preferred, and the context user id serves only when the
                    // account id is empty.
                    String userId = StringUtil.isEmpty(accountId, true)
                        ? AccountManager.getInstance().getUserIdFromContext(mContext) : accountId;
                    if (taCardInfo != null && !TextUtils.equals(taCardInfo.getUserId(), userId)) {
                        status = 1;
                    }
                } else {
                    status = OverseaWhiteCardUtils.isCardActivated(mContext, passTypeId, passId) ? 2 : 4;
                }
            } else {
                status = 5;
            }
        }
        showWhiteCardButtons(status);
    }

    /**
     * Reuses openCardDialog and resets its message and buttons on each call. Continue closes the
     * dialog and resumes allowOpenCard with the same arguments.
     */
    public final void showContinueOpenCardDialog(String cardIssuerId, int type, String cardPassTypeId,
        String extra) {
        if (openCardDialog == null) {
            openCardDialog = WidgetBuilder.createDialog(this);
        }
        openCardDialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel, null);
        openCardDialog.setMessage(R.string.ac_opencard_warn);
        openCardDialog.setPositiveButton(R.string.nfc_bind_access_card_continue, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                allowOpenCard(cardIssuerId, type, cardPassTypeId, extra);
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        });
        openCardDialog.show();
    }

    /**
     * With shortcut-card support, the selection dialog takes over. Otherwise nothing happens when
     * the card is already default or was just set, unless intelligent switching is on, in which
     * case a confirmation dialog comes first. Example: default card with switching off leads to no
     * action.
     */
    public final void onSetDefaultClick() {
        boolean isSupportQuickSwitch = PhoneFeatureUtil.isSupportShortcutCard();
        boolean isDefault = taCardInfo != null
            ? AccessCardUtils.checkIsDefault(taCardInfo.getAid(), this) : false;
        if (isSupportQuickSwitch) {
            AccesscardManager.showSetDefaultCardDialog(this, aid, pageAdapter);
        } else if (!isDefaultCardSet && !isDefault || IntelligentSwitchCardUtil.isIntelligentSwitchOpen(this)) {
            if (IntelligentSwitchCardUtil.isIntelligentSwitchOpen(this)) {
                showChangeDefaultCardDialog();
                return;
            }
            doSetDefaultClick();
        }
    }

    /**
     * A passId is required. Type 13 goes straight to the add page with add type 3 and passTypeId
     * as the issuer. Type 14 maps the issuer, which is a pass group here, to an add type:
     * key_household 3, key_device 11, key_organization and key_parkcard 5, key_hwhousehold 13. Any
     * other group only logs.
     */
    public final void allowOpenCard(String cardIssuerId, int type, String cardPassTypeId, String extra) {
        if (StringUtil.isEmpty(passId, true)) {
            LogC.info(TAG, "[WhiteCard]allowOpenCard passId isEmpty and return", false);
            return;
        }
        if (type == 13) {
            LogC.info(TAG, "[WhiteCard],cardType=13.", false);
            addNfcCard(3, cardPassTypeId, passId);
        } else if (type == 14) {
            if (cardAddLogic == null) {
                return;
            }
            LogC.info(TAG, "[WhiteCard],cardType=14.", false);
            if ("key_household".equals(cardIssuerId)) {
                openAccessCard(cardIssuerId, type, cardPassTypeId, extra, 3);
            } else if ("key_device".equals(cardIssuerId)) {
                openAccessCard(cardIssuerId, type, cardPassTypeId, extra, 11);
            } else if ("key_organization".equals(cardIssuerId) || "key_parkcard".equals(cardIssuerId)) {
                openAccessCard(cardIssuerId, type, cardPassTypeId, extra, 5);
            } else if ("key_hwhousehold".equals(cardIssuerId)) {
                openAccessCard(cardIssuerId, type, cardPassTypeId, extra, 13);
            } else {
                LogC.info(TAG, "[WhiteCard],issuerId is not household or company or device", false);
            }
        } else {
            LogC.info(TAG, "[WhiteCard],cardType!=13 and cardType!=14.", false);
        }
    }

    /**
     * Reads the TA record for the issuer again before recomputing the status, so the buttons and
     * the pages reflect the latest activation.
     */
    public final void refreshAmberCardData(String cardIssuerId) {
        taCardInfo = WalletTaManager.getInstance(mContext).getCardByIssuerId(cardIssuerId);
        refreshOverseaCardStatus();
        if (pageAdapter != null) {
            LogC.info(TAG, "amberNotifyData mAccessCardDetailPageAdapter", false);
            pageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies only to hotel issuers. One write button shows by default. A pass with a real serial
     * number, meaning neither empty nor "-1", switches to the two-button layout, which adds online
     * writing through amberOnlineActiveListener. Example: serial "-1" keeps the single button.
     */
    public final void showAmberHotelButtons() {
        if (!OverseaWhiteCardUtils.isAmberHotelIssuer(OverseaWhiteCardUtils.getIssuerId(mContext, passTypeId, passId))) {
            return;
        }
        CardStatusButtonClick click = new CardStatusButtonClick(getHostActivity());
        oneButtonLayout.setVisibility(View.VISIBLE);
        int hotelWriteCardText = R.string.amber_hotel_write_card_global;
        activeButton.setText(hotelWriteCardText);
        setCardButtonTag(activeButton, 20);
        activeButton.setOnClickListener(click);
        LinkDevicePass pass = OverseaWhiteCardUtils.getLinkDevicePass(mContext, passTypeId, passId);
        if (pass != null && !TextUtils.equals(pass.getSerialNumber(), INVALID_SERIAL_NUMBER)
            && !StringUtil.isEmpty(pass.getSerialNumber(), true)) {
            oneButtonLayout.setVisibility(View.GONE);
            twoButtonLayout.setVisibility(View.VISIBLE);
            activeButtonBak.setText(hotelWriteCardText);
            setCardButtonTag(activeButtonBak, 20);
            activeButtonBak.setOnClickListener(click);
            writeAmberButton.setText(R.string.amber_net_write_card_global);
            writeAmberButton.setOnClickListener(amberOnlineActiveListener);
        }
    }

    /**
     * Runs on the UI thread from checkCardExist. It closes the waiting dialog opened by the
     * blocked operation and explains which remote task holds the card.
     */
    public final void onRemoteTaskRunning(RemoteTaskData data) {
        dismissWaitingDialog();
        showRemoteTaskDialog(data.getOperType());
    }

    /**
     * aid, issuerId and taCardInfo come from uniCardInfo and the TA manager. cardIdentity keeps
     * its previous value when no TA record exists.
     */
    public final void initUniCardInfo() {
        aid = uniCardInfo.getAid();
        taCardInfo = WalletTaManager.getInstance(getApplicationContext()).getCardByAid(aid);
        issuerId = uniCardInfo.getBankIssuerID();
        if (taCardInfo != null) {
            cardIdentity = AccessDetailUtil.getFirstCardPart(taCardInfo);
        }
    }

    // Blocks the operation while another device is already working on this card.
    public final void checkCardExist(Runnable runnable) {
        // Remote tasks of this device are compared with an entity built from the current aid and
        // cardType.
        List<RemoteTaskData> list = CrossDeviceUtil.getRemoteTasks(this, 0);
        NFCCardsInfoEntity entity = new NFCCardsInfoEntity();
        entity.setAid(aid);
        if (taCardInfo != null) {
            int type = cardType;
            // The formatted card number is added to the entity only for types 13 and 17, and only
            // when TA data exists.
            if (13 == type || 17 == type) {
                entity.setCardNumber(AccessCardUtils.formatCardNumber(AccessCardUtils.getCardNumber(taCardInfo)));
            }
        }
        entity.setCardType(cardType);
        RemoteTaskData data = CrossDeviceUtil.findRemoteTask(PhoneDeviceUtil.getDeviceId(this), entity, list);
        // A remote task blocks only when its operation type is present and is not Pretreatment.
        // Otherwise the original runnable goes to the UI thread.
        if (data != null && !TextUtils.isEmpty(data.getOperType()) && !"Pretreatment".equals(data.getOperType())) {
            runOnUiThread(() -> onRemoteTaskRunning(data));
            return;
        }
        runOnUiThread(runnable);
    }

    /**
     * First resets the panel to button visible and spinner hidden, then applies the state. State 4
     * opens the failure dialog again each time it is applied.
     */
    public final void updateBleStatusView() {
        bleConnectButton.setVisibility(View.VISIBLE);
        bleProgressBar.setVisibility(View.GONE);
        int state = bleConnectState;
        if (state == 10) {
            bleStatusText.setText(R.string.ble_not_bond);
            bleConnectButton.setText(R.string.ble_click_bond);
        } else if (state == 2) {
            bleStatusText.setText(R.string.ble_is_connected);
            bleConnectButton.setVisibility(View.GONE);
        } else if (state == 1) {
            bleStatusText.setText(R.string.ble_is_connecting);
            bleConnectButton.setVisibility(View.GONE);
            bleProgressBar.setVisibility(View.VISIBLE);
        } else if (state == 4) {
            showBleConnectFailDialog();
            bleStatusText.setText(R.string.ble_connect_failed);
        } else {
            bleConnectButton.setText(getResources().getString(R.string.ble_connect));
            bleStatusText.setText(R.string.ble_not_connected);
        }
    }

    /**
     * Maps the result through handleDeleteResult, then reports the delete action for type 13
     * whatever the result was.
     */
    public final void nullifyResultCallback(int resultCode) {
        LogC.info(TAG, "nullifyResultCallback resultCode: " + resultCode, false);
        handleDeleteResult(resultCode);
        AccessNfcHianalyticsUtil.onReportForCardDeleteAction(mContext, issuerId, 13);
    }

    /**
     * The preference key holds the result, so while it is stored the status view is refreshed at
     * once. Otherwise the waiting dialog shows, a five-second timeout (message 2) is armed, and
     * the check runs on the pool, always ending with message 1.
     */
    public final void checkCapVersionOver30ForQingke() {
        if (NFCPreferences.getInstance(mContext).getAll()
            .containsKey("A0000003330101020063485750415020isCapVersionOver30")) {
            LogC.info(TAG, "[WhiteCard]checkCapVersionOver30ForQingke NFCPreferences containsKey and return", false);
            refreshCardStatusView();
            return;
        }
        showWaitingDialog(getString(com.huawei.base.R.string.CS_waiting_progress_message));
        isCapCheckTimeout = false;
        handler.sendEmptyMessageDelayed(2, 5000L);
        ThreadPoolFactory.execute(10010, TAG, "checkCapVersionOver30ForQingke", new WalletRunnable() {
            @Override
            public void run() {
                // Without the TA card for this issuer, false is stored under the key. With it, the
                // result of isCapVersionOver30 is logged.
                if (WalletTaManager.getInstance(mContext).getCardByIssuerId("hwpass.household.sekey") == null) {
                    LogC.info(TAG, "[WhiteCard]checkCapVersionOver30ForQingke taCardInfo == null and return", false);
                    NFCPreferences.getInstance(mContext)
                        .putBoolean("A0000003330101020063485750415020isCapVersionOver30", false);
                    handler.sendEmptyMessageDelayed(1, 0L);
                } else {
                    LogC.info(TAG, "[WhiteCard]checkCapVersionOver30ForQingke isCapVersionOver30: "
                        + WhiteCardUtils.isCapVersionOver30(mContext, "A0000003330101020063485750415020"), false);
                    handler.sendEmptyMessageDelayed(1, 0L);
                }
            }
        });
    }

    /**
     * The result code of the delete arrives through nullifyResultCallback.
     */
    public final void deleteAccessCardByLogic() {
        AccessCardOperateLogic.getInstance(getApplicationContext())
            .deleteAccessCard(issuerId, aid, resultCode -> nullifyResultCallback(resultCode));
    }

    /**
     * Runs on the pool from deleteOnlyPass. On success it marks the delete handled and posts 99
     * three seconds later, which closes the dialog and finishes the page. On failure it shows a
     * toast and closes the dialog.
     */
    public final void deletePassData() {
        if (passData != null) {
            // The trusteeship removal runs before the pass deletion. A failure shows the fail
            // toast and stops before the pass deletion.
            if (!BackupRecoveryUtil.deleteTrusteeship(mContext, passTypeId, passId, "2")) {
                LogC.info(TAG, "[AccessCard]DeletePass: ------------deleteTrusteeship failed", false);
                showToast(R.string.access_detail_delete_fail);
                dismissWaitingDialog();
                return;
            }
            passManager = new IPassManagerImpl();
            if (passManager.deletePass(passTypeId, passId, new DeleteWhiteCardExtraParams("NO_REPORT_TYPE")
                .deleteSource(PassCommonConstants.ReportSource.CARD_DETAIL)) == 0) {
                LogC.info(TAG, "No taInfo delete AccessCard success", false);
                isDeleteHandled = true;
                handler.sendEmptyMessageDelayed(99, 3000L);
            } else {
                LogC.info(TAG, "AccessCard Delete failed", false);
                showToast(R.string.access_detail_delete_fail);
                dismissWaitingDialog();
            }
        }
    }

    /**
     * Progress shows only when QuickCardUtil asks for it, and cancelProgress runs after every
     * result. On success the tiles and pages reload, so the new default appears.
     */
    public final void setQuickCard() {
        QuickCardUtil.getInstance().setDefaultCard(this, aid, new QuickCardUtil.SetQuickCardTask() {
            @Override
            public void onResult(boolean needProgress) {
                if (needProgress) {
                    showProgress(getString(R.string.nfc_open_swipe_setting));
                }
            }
        }, new SetCardDefaultCallback() {
            @Override
            public void onSetDefault(int resultCode) {
                if (resultCode == 0) {
                    queryFunctionData();
                    pageAdapter.notifyDataSetChanged();
                    BaseActivity activity = AccessCardAllDetailActivity.this;
                    activity.showToast(ResourceUtil.getStringByName("bankcard_carddetail_setdefault_end", activity.mContext));
                } else {
                    AccessCardAllDetailActivity.this.showToast(R.string.hw_off_screen_card_set_fail);
                }
                cancelProgress();
            }
        });
    }

    /**
     * Runs on the UI thread when no remote task blocks the card. It closes the dialog opened by
     * the edit tile, then asks for permissions.
     */
    public final void onEditCardExistChecked() {
        dismissWaitingDialog();
        checkEditPermission();
    }

    /**
     * Runs on the pool. When the router returns no super access API, nothing is initialised.
     */
    public final void initSuperAccessParams() {
        SuperAccessCardManagerApi api = Router.getSuperAccessCardManagerApi(mContext);
        if (api != null) {
            api.initParams("");
        }
    }

    /**
     * Handles OK (-1) verification results: 1001 delete, 1002 set default, 1003 white-card delete
     * dialog, 1004 consumed without action, 1005 edit name. Result 500 or 501 finishes the page
     * for any request code. Everything else returns false, so onActivityResult goes on to the
     * other handlers.
     */
    public final boolean handleVerifyResult(int requestCode, int resultCode) {
        if (requestCode == 1001 && resultCode == -1) {
            jumpToDeleteWhiteCard();
            return true;
        }
        if (requestCode == 1002 && resultCode == -1) {
            onSetDefaultClick();
            return true;
        }
        if (requestCode == 1003 && resultCode == -1) {
            showDeleteCardDialog(true);
            return true;
        }
        if (requestCode == 1004 && resultCode == -1) {
            return true;
        }
        if (requestCode == 1005 && resultCode == -1) {
            runCardFuncClick();
            return true;
        }
        if (resultCode != 500 && resultCode != 501) {
            return false;
        }
        finish();
        return true;
    }

    /**
     * Standard cards and the hwpass.organization.amber issuer go to the hotel buttons. Keys
     * recognised by isCccDigitalKey get the match button, and other passes get the empower button
     * with function type 23.
     */
    public final void showEmpowerButton() {
        String cardIssuerId = OverseaWhiteCardUtils.getIssuerId(mContext, passTypeId, passId);
        if (!StandardCardOperator.isStandardCard(passTypeId)
            && !TextUtils.equals(cardIssuerId, "hwpass.organization.amber")) {
            if (CCCDigitalKeyUtil.isCccDigitalKey(passTypeId)) {
                showMatchButton();
            } else {
                oneButtonLayout.setVisibility(View.VISIBLE);
                activeButton.setText(R.string.blank_card_empower);
                setCardButtonTag(activeButton, 23);
                activeButton.setOnClickListener(new CardStatusButtonClick(getHostActivity()));
            }
        } else {
            showAmberHotelButtons();
        }
    }

    public final void onRetryConnect(CommonBaseDialogFragment fragment) {
        LogC.infoRelease(TAG, "start retry connect device.");
        connectBleDevice();
        fragment.dismissAllowingStateLoss();
    }

    /**
     * Second stage of the handler: 8 loads swipe optimization, 14 reports an account query
     * failure, 15 means account data is ready and starts the room-number flow, and 21 and 22 are
     * the default-card results. Other codes go on.
     */
    public final void handleOtherMessage(Message message) {
        int what = message.what;
        if (what == 8) {
            LogC.info(TAG, "Constants.SWIPE_OPTIMIZATION", false);
            getSwipeOptimizationValue();
        } else if (what == 14) {
            dismissWaitingDialog();
            showToast(R.string.ac_query_account_info_fail);
        } else if (what == 15) {
            dismissWaitingDialog();
            doQueryRoomNumber();
        } else if (what == 21) {
            onSetDefaultSuccess();
        } else if (what == 22) {
            onSetDefaultFail();
        } else {
            handleStatusMessage(message);
        }
    }

    /**
     * Last stage of the handler. Message 12289 comes from refreshOverseaCard or refreshAmberBtn.
     * The hwpass.organization.amber issuer and BLE car keys recompute from TA data. Other passes
     * use the bundle: unsupported gives 5, activated gives 2, otherwise 4. Codes not listed are
     * ignored.
     */
    public final void handleStatusMessage(Message message) {
        int what = message.what;
        if (what == 17) {
            dismissWaitingDialog();
            showToast(R.string.ac_query_account_info_fail);
        } else if (what == MSG_UPDATE_FUNCTION_VIEW) {
            updateFunctionView();
        } else if (what == 12289) {
            String cardIssuerId = OverseaWhiteCardUtils.getIssuerId(mContext, passTypeId, passId);
            if (!TextUtils.equals(cardIssuerId, "hwpass.organization.amber") && !CarKeyUtil.isBleCarKey(passTypeId)) {
                if (!message.getData().getBoolean("isSupport")) {
                    showWhiteCardButtons(5);
                } else {
                    showWhiteCardButtons(message.getData().getBoolean("isActivated") ? 2 : 4);
                }
            } else {
                refreshAmberCardData(cardIssuerId);
            }
        } else if (what == 12290) {
            updateBleStatusView();
        }
    }

    /**
     * Shows the immediate-activation button, which starts the add flow through
     * whiteCardPromptlyActiveListener.
     */
    public final void showActiveButton() {
        oneButtonLayout.setVisibility(View.VISIBLE);
        activeButton.setText(R.string.wb_promptly_active);
        activeButton.setOnClickListener(whiteCardPromptlyActiveListener);
    }

    /**
     * Request 2001 is the NFC prompt, where 1 starts activation and 2 stops it. 2002 means
     * activation succeeded and 2003 that it failed. For 900, child authentication, a failure moves
     * back one page when possible and finishes otherwise. Example: failing at index 2 of three
     * cards returns to index 1 and takes that card's type.
     */
    public final void handleOtherActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 2001 && resultCode == 1) {
            startNfcActivation();
            return;
        }
        if (requestCode == 2001 && resultCode == 2) {
            nfcStatus.stopTask();
            return;
        }
        if (requestCode == 2002) {
            onActiveSuccess(resultCode);
            return;
        }
        if (requestCode == 2003) {
            showActiveFailDialog(R.string.active_card_failed_please_notice_global);
            return;
        }
        if (requestCode == 900) {
            if (resultCode == -1) {
                ChildAccountAuthBiUtil.report("SUCCESS", getClass().getName(), null, "child_access_back_up");
                childAuthPassed = true;
            } else {
                ChildAccountAuthBiUtil.report("FAIL", getClass().getName(), null, "child_access_back_up");
                if (currentPosition > 0) {
                    int size = cardList.size();
                    int position = currentPosition;
                    if (size > position && cardList.get(position) != null) {
                        int previous = --currentPosition;
                        viewPager.setCurrentItem(previous);
                        cardType = cardList.get(currentPosition).getCardType();
                        return;
                    }
                }
                finish();
            }
        }
    }

    /**
     * Runs on the pool. It shows the activate button on the UI thread when the group reports
     * version 0 or the pass is a BLE car key, except for an empty group or the super access group.
     */
    public final void checkSupportVersion() {
        int supportVersion = PassUtil.getSupportVersion(passGroup, mContext);
        LogC.info(TAG, "passGroup=" + passGroup + " supportVersion=" + supportVersion, false);
        if ((supportVersion == 0 || CarKeyUtil.isBleCarKey(passTypeId)) && !TextUtils.isEmpty(passGroup)
            && !TextUtils.equals(passGroup, "super_accesscard")) {
            runOnUiThread(() -> showActiveButton());
        }
    }

    /**
     * Stops when AccessCardAllDetailUtil reports NFC or network unavailable. With TA data, the
     * access card is deleted through AccessCardOperateLogic after the remote-task check. Without
     * it, only the pass is removed on the pool.
     */
    public void deleteAccessCard() {
        LogC.info(TAG, "deleteAccessCard", false);
        if (!AccessCardAllDetailUtil.checkNfcAndNetwork(this, mContext, passTypeId)) {
            return;
        }
        showWaitingDialog(getString(R.string.access_delete_progress));
        LogC.info(TAG, "deleteAccessCard AccessCardOperateLogic start", false);
        if (taCardInfo != null) {
            runWithCardExistCheck(() -> deleteAccessCardByLogic());
        } else {
            deleteOnlyPass();
        }
    }

    /**
     * The status "certify" shows the certify label, and any other status, null included, shows the
     * activate label.
     */
    public final void updateSuperAccessButtonText(String status) {
        if (TextUtils.equals(status, "certify")) {
            superAccessCardButton.setText(R.string.detail_to_certify);
        } else {
            superAccessCardButton.setText(R.string.detail_to_active);
        }
    }

    /**
     * The status query may report on another thread, so the label is set through runOnUiThread.
     */
    public final void onSuperAccessStatusResult(int resultCode, String status) {
        runOnUiThread(() -> updateSuperAccessButtonText(status));
    }

    /**
     * Runs once per page. Passes outside key_parkcard whose NFC type is not M1, and plain cards
     * without pass data, post the finish (99) after three seconds. Parking-group and M1 passes
     * have their pass deleted as well, and that delete posts the finish itself.
     */
    public final void onDeleteSuccess() {
        if (!isDeleteHandled) {
            LogC.info(TAG, "delete AccessCard success", false);
            isDeleteHandled = true;
            PassDataInfo info = AccessDetailUtil.getPassDataInfo(passTypeId, passId);
            if (!TextUtils.equals(passGroup, "key_parkcard")
                && (info == null || !TextUtils.equals(info.getLinkDevicePass().getNfcType(), "M1"))) {
                handler.sendEmptyMessageDelayed(99, 3000L);
            } else {
                deleteOnlyPass();
            }
        }
    }

    /**
     * A permission failure only logs, so nothing is deleted. On success, isWhiteCard chooses
     * between the white-card and access-card delete flows.
     */
    public final void checkPermissionThenDelete(boolean isWhiteCard) {
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsFail() {
                LogC.info(TAG, "onRequestPermissionsFail", false);
            }

            @Override
            public void onRequestPermissionsSucess() {
                LogC.info(TAG, "onRequestPermissionsSuccess", false);
                if (isWhiteCard) {
                    deleteWhiteCard();
                } else {
                    deleteAccessCard();
                }
            }
        }, null);
    }

    /**
     * Moves deletePassData to the pool.
     */
    public final void deleteOnlyPass() {
        ThreadPoolFactory.execute(10010, TAG, "deleteOnlyHasPass", (WalletRunnable) () -> deletePassData());
    }

    /**
     * Stops when the NFC and network checks fail. Kit park cards outside key_stdcar are deleted by
     * KitParkCardDetailManager, which receives the open progress dialog. Other white cards pass
     * the remote-task check before doDeleteWhiteCard runs.
     */
    public void deleteWhiteCard() {
        if (!AccessCardAllDetailUtil.checkNfcAndNetwork(this, mContext, passTypeId)) {
            return;
        }
        showWaitingDialog(getString(R.string.access_delete_progress));
        if (currentCardBean != null && KitParkCardDetailManager.isKitParkCard(currentCardBean.getOrgData())
            && !TextUtils.equals(passGroup, "key_stdcar")) {
            LogC.info(TAG, "WhiteCard delete kitPark card", false);
            KitParkCardDetailManager.deleteKitParkCard(mContext, currentCardBean.getOrgData(), progressDialog, this);
            return;
        }
        runWithCardExistCheck(() -> doDeleteWhiteCard());
    }

    /**
     * When the pass group requires verification, request 1005 asks for it and the OK result
     * returns to runCardFuncClick. Otherwise the name edit starts directly.
     */
    public final void onEditPermissionGranted() {
        if (AccessDetailUtil.isNeedVerify(mContext, passGroup)) {
            Router.getVerifyApi(this).startVerify(this, 35, 1005);
        } else {
            runCardFuncClick();
        }
    }

    /**
     * A TA status of 1 passes a null aid to the delete. BLE car keys report their car-key pass
     * type instead of passTypeId. The timeout timer starts before the delete call, so a delete
     * that never calls back still ends with the recovery dialog.
     */
    public final void doDeleteWhiteCard() {
        String deleteAid = 1 == AccessDetailUtil.getCardStatus(taCardInfo) ? null : aid;
        deleteTimeoutTimer = new TimeoutTimer(30000, new TimeoutListener() {
            @Override
            public void timeout() {
                LogC.info(TAG, "WhiteCard delete timeout", false);
                AccessCardUtils.showOneKeyRecoveryDialog(AccessCardAllDetailActivity.this);
                dismissWaitingDialog();
            }
        });
        deleteTimeoutTimer.start();
        String deletePassId = AccessCardAllDetailUtil.getRealPassId(passTypeId, passId);
        String reportPassType = CarKeyUtil.isBleCarKey(passTypeId)
            ? CarKeyUtil.getCarKeyPassType(passTypeId, passId) : passTypeId;
        WhiteCardOperateLogic.getInstance(this)
            .deleteWhiteCard(passTypeId, deletePassId, deleteAid,
                new DeleteWhiteCardExtraParams("USER_OPERATION_DELETE_CARD")
                    .deleteSource(PassCommonConstants.ReportSource.CARD_DETAIL), new BaseCallback() {
                    @Override
                    public void onFail(int i, ErrorInfo info) {
                        onDeleteWhiteCardFail(i);
                    }

                    @Override
                    public void onSuccess(int i) {
                        onDeleteWhiteCardSuccess(reportPassType);
                    }
                });
    }

    public final void checkEditPermission() {
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsFail() {
                LogC.info(TAG, "onHandleEditCheckPermission    fail", false);
            }

            @Override
            public void onRequestPermissionsSucess() {
                LogC.info(TAG, "onHandleEditCheckPermission    sucess", false);
                onEditPermissionGranted();
            }
        }, null);
    }

    /**
     * Stops the timeout, then maps the error: -1 and -2 are network failures, -4 and -401 offer
     * one-key recovery, and any other code shows the plain failure toast. Example: -401 opens the
     * recovery dialog. The failure is reported with the current TA status.
     */
    public final void onDeleteWhiteCardFail(int errorCode) {
        LogC.info(TAG, "[WhiteCard]delete WhiteCard fail", false);
        if (deleteTimeoutTimer != null) {
            deleteTimeoutTimer.cancel();
        }
        if (errorCode != -1 && errorCode != -2) {
            if (errorCode != -4 && errorCode != -401) {
                showToast(R.string.access_detail_delete_fail);
            } else {
                AccessCardUtils.showOneKeyRecoveryDialog(this);
            }
        } else {
            showToast(R.string.ac_net_failed);
        }
        dismissWaitingDialog();
        NfcHianalyticsUtil.reportCardIssueProcess(this, issueRequestId,
            "view_id_whitecard_detail_activity,cardstatus:" + AccessDetailUtil.getCardStatus(taCardInfo),
            "delete_whitecard_fail", "", aid, passTypeId, "t_huawei_bk", 6);
    }

    /**
     * Handles the help and delete tiles. Any other click type only logs.
     */
    public final void handleOtherFuncClick(String clickType) {
        if ("help".equals(clickType)) {
            funcClickManager.showHelp(this);
        } else if ("delete".equals(clickType)) {
            onDeleteClick();
        } else {
            LogC.infoRelease(TAG, "other click");
        }
    }

    /**
     * Notifies that cards changed, stops the timeout and reports success with code 5197 under the
     * report pass type. It then posts 99, which finishes the page three seconds later.
     */
    public final void onDeleteWhiteCardSuccess(String reportPassType) {
        AccessCardUtils.notifyCardChanged(mContext);
        LogC.info(TAG, "[WhiteCard]delete WhiteCard success", false);
        if (deleteTimeoutTimer != null) {
            deleteTimeoutTimer.cancel();
        }
        HianalyticsSceneInfo info = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_143001", "t_huawei_bk", 10,
            PassUtil.getReportPassGroup(this, passTypeId));
        WhiteCardHianalyticsUtil.initSceneInfo(info);
        ReportUtil.setPassType(info, reportPassType);
        WhiteCardHianalyticsUtil.reportResult(info, "0", 5197, "5197",
            WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("5197") + ". passTypeId="
                + reportPassType, null, aid);
        NfcHianalyticsUtil.reportCardIssueProcess(this, issueRequestId,
            "view_id_whitecard_detail_activity,cardstatus:" + AccessDetailUtil.getCardStatus(taCardInfo),
            "delete_whitecard_success", "", aid, passTypeId, "t_huawei_bk", 6);
        handler.sendEmptyMessageDelayed(99, 3000L);
    }

    /**
     * Shows the match button with function type 22, handled by CardStatusButtonClick.
     */
    public final void showMatchButton() {
        oneButtonLayout.setVisibility(View.VISIBLE);
        activeButton.setText(R.string.ac_to_match);
        setCardButtonTag(activeButton, 22);
        activeButton.setOnClickListener(new CardStatusButtonClick(getHostActivity()));
    }

    /**
     * Needs network and a non-empty account id. Missing wallet info is queried first, with codes
     * 15 and 14 given to the handler. Existing info posts 15 at once. Code 15 leads to
     * doQueryRoomNumber, and code 14 shows the account failure toast.
     */
    public final void doCheckBeforeQueryRoomNumber() {
        if (!Util.isNetworkAvailable(mContext)) {
            LogC.info(TAG, "[WhiteCard]doCheckBeforeQueryRoomNumber() no network", false);
            showToast(R.string.no_network);
            return;
        }
        String accountId = AccountManager.getInstance().getAccountId();
        if (accountId != null && !StringUtil.isEmpty(accountId, true)) {
            if (WalletInfoManager.getInstance().getWalletInfo(accountId) == null) {
                LogC.info(TAG, "[WhiteCard]doCheckBeforeQueryRoomNumber() null == walletInfo", false);
                showWaitingDialog(getString(R.string.ac_query_account_info_ing));
                WalletInfoManager.getInstance().queryWalletInfo(accountId, WalletInfoManager.buildQueryFlags(false, true),
                    handler, 15, 14);
            } else {
                LogC.info(TAG, "[WhiteCard]doCheckBeforeQueryRoomNumber() null != walletInfo", false);
                handler.sendEmptyMessageDelayed(15, 0L);
            }
            return;
        }
        LogC.info(TAG, "[WhiteCard]doCheckBeforeQueryRoomNumber() accountId is empty", false);
        handler.sendEmptyMessageDelayed(14, 0L);
    }

    /**
     * Stores the flag before refreshing fingerprints. The pay-password prompt opens only when
     * updateAllFinger calls back, and onPayPassVerifySuccess reads the flag to pick the action.
     */
    public void verifyPayPassForAction(int flag) {
        this.verifyFromFlag = flag;
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        getFp2Server().updateAllFinger(new OriginalMethodCallback() {
            @Override
            public void call() {
                showVerifyPayPass(userId, "", true, true, 0);
            }

            @Override
            public void cancel() {
                LogC.info(TAG, "SettingPayNoPassActivity doBtnClick mServer.updateAllFinger cancel", false);
            }
        });
    }

    /**
     * Reached after the existence check, permissions and optional verification (request 1005). It
     * starts the name edit through CardFuncClickManager.
     */
    public final void runCardFuncClick() {
        funcClickManager.editCardName();
    }

    /**
     * Results that are not Strings, or are empty, are ignored. A non-empty value is stored even
     * when the menu stays hidden. The menu appears only for an access card (13) with TA status 2,
     * and the change is made on the UI thread.
     */
    public final void queryDicsSwipeOptimization(DefaultQueryDicsRequest request) {
        PortDicsManager.getInstance(mContext).asyncQueryDics(request, new QueryDicsResponseCallback() {
            public final void showOptimizationMenu() {
                menuOptimization.setVisible(true);
            }

            @Override
            public void onFail(int errorCode) {
                LogC.infoRelease(TAG, "getSwipeOptimizationValue asyncQueryDics onFail");
            }

            @Override
            public void onSuccess(Object result, int code) {
                LogC.info(TAG, "getSwipeOptimizationValue asyncQueryDics onSuccess", false);
                String value;
                if (result instanceof String) {
                    value = (String) result;
                } else {
                    value = null;
                }
                if (!TextUtils.isEmpty(value)) {
                    optimizationData = value;
                    if (cardType == 13 && menuOptimization != null && taCardInfo != null
                        && taCardInfo.getCardStatus() == 2) {
                        LogC.info(TAG, "getSwipeOptimizationValue onSuccess", false);
                        AccessCardAllDetailActivity.this.runOnUiThread(() -> showOptimizationMenu());
                    }
                }
            }
        });
    }

    /**
     * Type 14 shows the one pass loaded from the intent, converted through AccessCardsDataAdapter.
     * Other types use savedCardList. When there is no saved list, no pager data is built here.
     */
    public final void refreshCardList() {
        if (cardType == 14) {
            List<IPassData> list = new ArrayList<>();
            list.add(passData);
            queryPayableCardCallback(
                AccessCardsDataAdapter.toCardBeans(AccessCardsDataAdapter.buildCardViewBeansFromPasses(this, passManager, list)));
        } else if (savedCardList != null) {
            queryPayableCardCallback(savedCardList);
        }
    }

    @Override
    public CardBean getCardBean() {
        return currentCardBean;
    }

    @Override
    public IPassDataImpl getPassData() {
        return (IPassDataImpl) passData;
    }

    // Keeps the font scale at the value first seen so later system changes do not resize the page.
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            float scale = fontScale;
            if (scale == 0.0F) {
                fontScale = configuration.fontScale;
                return resources;
            }
            // Example: the first call stores 1.0. When the system later reports 1.3, the stored
            // 1.0 is written back into the configuration, resources are rebuilt from it, and
            // scaledDensity becomes density times 1.0. The 1e-07 tolerance avoids rebuilding for
            // rounding differences.
            if (Math.abs(scale - configuration.fontScale) < 1e-07) {
                return resources;
            }
            configuration.fontScale = fontScale;
            resources = createConfigurationContext(configuration).getResources();
            displayMetrics.scaledDensity = displayMetrics.density * configuration.fontScale;
        }
        return resources;
    }

    /**
     * Dispatches a function tile by click type. edit shows the waiting dialog and checks remote
     * tasks first, default may need verification (request 1002), and art uses passTypeId followed
     * by passId as the card-art key. Unknown types go to handleOtherFuncClick.
     */
    public final void onFunctionItemClick(String clickType) {
        if ("edit".equals(clickType)) {
            showWaitingDialog(getString(com.huawei.base.R.string.CS_waiting_progress_message));
            runWithCardExistCheck(() -> onEditCardExistChecked());
        } else if ("default".equals(clickType)) {
            if (AccessDetailUtil.isNeedVerifyForDefault(mContext)) {
                Router.getVerifyApi(this).startVerify(this, 35, 1002);
            } else {
                onSetDefaultClick();
            }
        } else if ("swipe".equals(clickType)) {
            funcClickManager.startSwipeSetting(this, taCardInfo, passTypeId, passId);
        } else if ("query".equals(clickType)) {
            doCheckBeforeQueryRoomNumber();
        } else if ("usage_record".equals(clickType)) {
            funcClickManager.showUsageRecord(aid, passGroup, passId);
        } else if ("quick_card".equals(clickType)) {
            setQuickCard();
        } else if ("art".equals(clickType)) {
            String cardArtKey = passTypeId + passId;
            funcClickManager.changeCardArt(cardList, cardArtKey);
        } else {
            handleOtherFuncClick(clickType);
        }
    }

    /**
     * Needs an account id. With a password, fingerprint or face enabled, verification with flag 2
     * leads to queryRoomNumber. With none of them, SecureUtil.perfectPayPassInfo is called instead
     * and its result logged, and the room query does not start from here.
     */
    public final void doQueryRoomNumber() {
        LogC.info(TAG, "[WhiteCard]doQueryRoomNumber() start", false);
        InitParams params = InitParams.create(getApplicationContext().getPackageName());
        params.setAccountId(AccountManager.getInstance().getAccountId());
        if (StringUtil.isEmpty(params.getAccountId(), true)) {
            LogC.info(TAG,
                "[WhiteCard]doQueryRoomNumber() initParams is null or initParams.getAccountId() is empty", false);
            return;
        }
        boolean passwordEnabled = WalletInfoManager.getInstance().isPasswordEnabled(params.getAccountId());
        boolean fingerprintEnabled = FingerInfoController.isFingerprintEnabled(params.getAccountId());
        boolean faceEnabled = WalletInfoManager.isFaceEnabled(params.getAccountId());
        LogC.info(TAG, "[WhiteCard]doQueryRoomNumber() passwordEnabled = " + passwordEnabled, false);
        LogC.info(TAG, "[WhiteCard]doQueryRoomNumber() fingerprintEnabled = " + fingerprintEnabled, false);
        LogC.info(TAG, "[WhiteCard]doQueryRoomNumber() faceEnabled = " + faceEnabled, false);
        if (!passwordEnabled && !fingerprintEnabled && !faceEnabled) {
            LogC.info(TAG, "[WhiteCard]doQueryRoomNumber() isNeedPerfectPayPassInfo = "
                + SecureUtil.perfectPayPassInfo(this, params, false), false);
        } else {
            verifyPayPassForAction(2);
        }
        LogC.info(TAG, "[WhiteCard]doQueryRoomNumber() end", false);
    }

    /**
     * Queries the key_parkcard and key_stdcar groups on the pool. The callback posts 12289
     * whatever it receives, so handleStatusMessage recomputes the buttons from TA data for the
     * current pass.
     */
    public final void refreshAmberBtn() {
        LogC.info(TAG, "refreshAmberBtn begin : ", false);
        passDataCallback = new IPassDataCallback() {
            @Override
            public void onPassDataLoaded(List<IPassData> list) {
                if (list != null) {
                    LogC.info(TAG, "notifyResult white begin size : " + list.size(), false);
                } else {
                    LogC.errorRelease(TAG, "notifyResult white begin begin == null");
                }
                handler.sendEmptyMessageDelayed(12289, 0L);
            }
        };
        List<String> groups = new ArrayList<>();
        groups.add("key_parkcard");
        groups.add("key_stdcar");
        ThreadPoolFactory.execute(10010, TAG, "refreshAmberBtn", new WalletRunnable() {
            @Override
            public void run() {
                LogC.info(TAG, "refreshAmberBtn begin", false);
                passManager.queryPassByGroups(groups, passDataCallback);
            }
        });
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    /**
     * Requires a non-empty aid. needShowDefaultDialog is decided before the call. The change runs
     * on the pool: success marks the beans' default flags before posting 21, and failure posts 22.
     * Both results are handled on the main thread.
     */
    public final void doSetDefaultClick() {
        LogC.info(TAG, "[WhiteCard]doSetDefaultClick() start", false);
        if (!StringUtil.isEmpty(aid, true)) {
            showProgress(getString(R.string.nfc_open_swipe_setting));
            if (DefaultCardUtil.isUsedShortcutCard(this)) {
                needShowDefaultDialog = true;
            }
            ThreadPoolFactory.execute(10010, TAG, "doSetDefaultClick", new WalletRunnable() {
                @Override
                public void run() {
                    Router.getCardOperateApi(mContext).setCardDefault(aid, true, new SetCardDefaultCallback() {
                        @Override
                        public void onSetDefault(int resultCode) {
                            if (resultCode == 0) {
                                setDefaultCardFlags();
                                handler.sendEmptyMessageDelayed(21, 0L);
                            } else {
                                handler.sendEmptyMessageDelayed(22, 0L);
                            }
                        }
                    }, 2);
                }
            });
        } else {
            LogC.info(TAG, "aid is null", false);
        }
        LogC.info(TAG, "[WhiteCard]doSetDefaultClick() end", false);
    }

    /**
     * Replaces any earlier listener before registering, so only one stays active. Events with an
     * invalid MAC address or the address of another device are ignored. For this card's device,
     * the state is stored and 12290 redraws the panel on the main thread.
     */
    public final void registerBleListener() {
        if (bleConnectionListener != null) {
            BleDeviceClient.getInstance().unRegisterBtDeviceStateCallback(bleListenerId, bleConnectionListener);
        }
        bleConnectionListener = new BleDeviceConnectionListener.Stub() {
            @Override
            public void onEvent(String macAddress, int state, int reason) throws RemoteException {
                if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
                    LogC.infoRelease(TAG, "handleStateChange mac address is illegal");
                    return;
                }
                if (macAddress.equals(((IPassDataImpl) passData).getPassDBInfo().getMainInfo().getMacAddress())) {
                    bleConnectState = state;
                    handler.sendEmptyMessage(12290);
                }
            }
        };
        bleListenerId = UUID.randomUUID().toString();
        BleDeviceClient.getInstance().registerBtDeviceStateCallback(bleListenerId, bleConnectionListener);
    }

    /**
     * Closes the progress shown by doSetDefaultClick after the failure toast.
     */
    public final void onSetDefaultFail() {
        showToast(R.string.wb_set_default_card_fail);
        cancelProgress();
    }

    /**
     * Listens on the app-local broadcast manager for card_face_change. The receiver is
     * unregistered in onDestroy.
     */
    public final void registerCardFaceReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        cardFaceChangeReceiver = new CardFaceChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("card_face_change");
        localBroadcastManager.registerReceiver(cardFaceChangeReceiver, filter);
    }

    public final void onSetDefaultSuccess() {
        // BLE car keys return here without refreshing functions, after cancelling the progress
        // shown by doSetDefaultClick.
        if (CarKeyUtil.isBleCarKey(passTypeId)) {
            cancelProgress();
            return;
        }
        queryFunctionData();
        pageAdapter.notifyDataSetChanged();
        // With the one-time dialog, success is announced and isDefaultCardSet set only when the
        // user confirms. Cancel leaves the flag unset, so the default can be requested again.
        if (needShowDefaultDialog) {
            needShowDefaultDialog = false;
            DefaultCardUtil.showSetDefaultOnceDialog(this, new DialogClickCallback() {
                @Override
                public void onClickConfirm() {
                    AccessCardAllDetailActivity.this.showToast(R.string.wb_set_default_card_success);
                    isDefaultCardSet = true;
                }

                @Override
                public void onClickCancel() {}
            });
        } else {
            needShowDefaultDialog = false;
            showToast(R.string.wb_set_default_card_success);
            isDefaultCardSet = true;
        }
        cancelProgress();
    }

    /**
     * An out-of-range position finishes the page. Otherwise the bean's type is copied into
     * cardType, isDefaultCardSet is cleared, the per-type fields are filled for 13 or 14, and the
     * info view is refreshed last, so it reads the new fields.
     */
    public final void updateCurrentCard(int position) {
        if (position < cardList.size()) {
            currentCardBean = cardList.get(position);
        } else {
            LogC.info(TAG, "position is than list.size()", false);
            finish();
            return;
        }
        cardType = currentCardBean.getCardType();
        LogC.info(TAG, "the new cardType == " + cardType, false);
        isDefaultCardSet = false;
        int type = cardType;
        if (type == 13) {
            selectAccessCard();
        } else if (type == 14) {
            selectWhiteCard();
        }
        cardInfoViewManager.refresh();
    }

    /**
     * Picks the card-art drawable from the TA record. An empty index with a type uses the type as
     * the position. Indexes 3 to 8 with type 2 move up by 6. Example: type "2" and index "4" give
     * resources[10]; index "4" with type "1" gives resources[4]; indexes 0 to 2, indexes of 15 or
     * more, and parse errors fall back to the default image.
     */
    public final int getCardArtRes() {
        int defaultRes = R.drawable.access_home_img;
        if (StringUtil.isEmpty(aid, true)) {
            return defaultRes;
        }
        TACardInfo info = WalletTaManager.getInstance(mContext).getCardByAid(aid);
        if (info == null) {
            return defaultRes;
        }
        try {
            if (StringUtil.isEmpty(info.getCardArtIndex(), true) && !StringUtil.isEmpty(info.getCardArtType(), true)) {
                return AccessCardArtUtil.CARD_ART_RESOURCES[Integer.parseInt(info.getCardArtType())];
            }
            if (StringUtil.isEmpty(info.getCardArtIndex(), true)) {
                return defaultRes;
            }
            int index = Integer.parseInt(info.getCardArtIndex());
            if (!StringUtil.isEmpty(info.getCardArtType(), true) && Integer.parseInt(info.getCardArtType()) == 2
                && index > 2 && index < 9) {
                index += 6;
            }
            if (index > 2 && index < 9) {
                return AccessCardArtUtil.CARD_ART_RESOURCES[Integer.parseInt(info.getCardArtIndex())];
            }
            if (index >= 9 && index < 15) {
                return AccessCardArtUtil.CARD_ART_RESOURCES[index];
            }
        } catch (NumberFormatException e) {
            LogC.error(TAG, "NumberFormatException", false);
        }
        return defaultRes;
    }

    /**
     * Pass-backed access cards take their ids from the pass and clear passGroup. Oversea NFC ones
     * refresh on the pool, and the others read TA data. Plain UniCardInfo cards clear all pass
     * fields. The optimization menu is then shown only for TA type 13 with status 2 and dictionary
     * data.
     */
    public final void selectAccessCard() {
        if (AccessCardAllDetailUtil.isAcPassCard(currentCardBean)) {
            IPassData orgData = (IPassData) currentCardBean.getOrgData();
            passId = orgData.getPassId();
            passTypeId = orgData.getPassType();
            passGroup = "";
            passData = (IPassData) currentCardBean.getOrgData();
            LinkDevicePass pass = OverseaWhiteCardUtils.getLinkDevicePass(mContext, passTypeId, passId);
            if (pass != null && OverseaWhiteCardUtils.isOverseaNfcType(pass.getNfcType())) {
                LogC.info(TAG, "onPageSelected is oversea access card.", false);
                ThreadPoolFactory.execute(10010, TAG, "saveSelectedAccessCardData", refreshOverseaCardRunnable);
            } else {
                TACardInfo info = WalletTAProxy.getTaCardInfo(getApplicationContext(), orgData.getPassType(), passId);
                taCardInfo = info;
                if (info != null) {
                    aid = info.getAid();
                    issuerId = taCardInfo.getIssuerId();
                } else {
                    aid = null;
                    // With no TA record, the pages are redrawn so that this card shows without
                    // applet details.
                    pageAdapter.notifyDataSetChanged();
                }
            }
        } else {
            UniCardInfo orgData = (UniCardInfo) currentCardBean.getOrgData();
            uniCardInfo = orgData;
            if (orgData == null) {
                return;
            }
            issuerId = orgData.getBankIssuerID();
            cardName = uniCardInfo.getName();
            aid = uniCardInfo.getAid();
            taCardInfo = WalletTaManager.getInstance(getApplicationContext()).getCardByAid(aid);
            passTypeId = "";
            passId = "";
            passGroup = "";
            passData = null;
        }
        boolean available;
        if (taCardInfo != null && taCardInfo.getCardType() == 13 && !TextUtils.isEmpty(optimizationData)) {
            available = true;
        } else {
            available = false;
        }
        isOptimizationAvailable = available;
        if (available && menuOptimization != null && taCardInfo.getCardStatus() == 2) {
            LogC.info(TAG, "onPageSelected CARD_TYPE_ACCESS menuOptimization Visible", false);
            menuOptimization.setVisible(true);
        } else if (menuOptimization != null) {
            LogC.info(TAG, "onPageSelected CARD_TYPE_ACCESS menuOptimization Gone", false);
            menuOptimization.setVisible(false);
        }
    }

    /**
     * Appends to list the beans that still exist for passTypeId. The bean at currentIndex, when it
     * is a plain access card on type 13, is kept without that check, and its art and card number
     * are refreshed, using the default home name when no TA record exists.
     */
    public final void buildCardList(List<CardBean> list, int currentIndex) {
        for (int index = 0; index < cardList.size(); index++) {
            CardBean bean = cardList.get(index);
            if (index != currentIndex) {
                if (AccessCardAllDetailUtil.isCardExistByPassTypeId(mContext, bean, passTypeId)) {
                    list.add(bean);
                }
            } else if (cardType == 13 && !AccessCardAllDetailUtil.isAcPassCard(bean)) {
                bean.setImageResId(getCardArtRes());
                UniCardInfo orgData = (UniCardInfo) bean.getOrgData();
                orgData.setCardNum(taCardInfo != null ? taCardInfo.getCardNum()
                    : getApplicationContext().getResources().getString(R.string.default_home_name));
                bean.setOrgData(orgData);
                list.add(bean);
            } else if (AccessCardAllDetailUtil.isCardExistByPassTypeId(mContext, bean, passTypeId)) {
                list.add(bean);
            }
        }
    }

    /**
     * Hides the optimization menu, then takes the ids from the selected pass. A pass that is not
     * an IPassDataImpl returns early. Oversea NFC passes refresh on the pool, and the others read
     * TA data.
     */
    public final void selectWhiteCard() {
        LogC.info(TAG, "onPageSelected cardType == Constant.CARD_TYPE_WHITE", false);
        if (menuOptimization != null) {
            menuOptimization.setVisible(false);
        }
        passData = (IPassData) currentCardBean.getOrgData();
        passTypeId = passData.getPassType();
        passId = passData.getPassId();
        IPassDataImpl impl;
        if (passData instanceof IPassDataImpl) {
            impl = (IPassDataImpl) passData;
        } else {
            impl = null;
        }
        if (impl == null) {
            LogC.info(TAG, "iPassData is null", false);
            return;
        }
        passGroup = impl.getPassDBInfo().getSubInfo().getPassTypeGroup();
        LinkDevicePass pass = OverseaWhiteCardUtils.getLinkDevicePass(mContext, passTypeId, passId);
        if (pass != null && OverseaWhiteCardUtils.isOverseaNfcType(pass.getNfcType())) {
            LogC.info(TAG, "onPageSelected is oversea white card.", false);
            ThreadPoolFactory.execute(10010, TAG, "saveWhiteCardData", refreshOverseaCardRunnable);
        } else {
            TACardInfo info = WalletTAProxy.getTaCardInfo(getApplicationContext(), passTypeId, passId);
            taCardInfo = info;
            if (info != null) {
                aid = info.getAid();
            } else {
                aid = null;
                // With no TA record, the pages are redrawn only for groups that are not oversea
                // groups.
                if (!OverseaWhiteCardUtils.isOverseaPassGroup(passGroup)) {
                    pageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Pass-backed access cards match on passId. Plain access cards match on issuer and aid, with
     * all values required to be non-null. White cards match on pass type and id. Any other card
     * type never matches.
     */
    public final boolean isSameCard(String cardIssuerId, List<CardBean> list, int index) {
        CardBean bean = list.get(index);
        int type = bean.getCardType();
        if (type == 13) {
            if (AccessCardAllDetailUtil.isAcPassCard(bean)) {
                String beanPassId = ((IPassData) bean.getOrgData()).getPassId();
                if (passId != null && passId.equals(beanPassId)) {
                    return true;
                }
            } else {
                UniCardInfo orgData = (UniCardInfo) bean.getOrgData();
                String bankIssuerID = orgData.getBankIssuerID();
                String beanAid = orgData.getAid();
                if (aid != null && cardIssuerId != null && cardIssuerId.equals(bankIssuerID) && aid.equals(beanAid)) {
                    return true;
                }
            }
        } else if (type == 14) {
            IPassData orgData = (IPassData) bean.getOrgData();
            String beanPassType = orgData.getPassType();
            String beanPassId = orgData.getPassId();
            if (passTypeId != null && passTypeId.equals(beanPassType)) {
                if (passId != null && passId.equals(beanPassId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void hideFunctionViews() {
        hideAllButtons();
        functionLayout.setVisibility(View.GONE);
    }

    /**
     * Verification results are handled first, then the add-card result, then request 1011, then
     * the rest. An OK add-card result finishes the page without animation unless an upgrade is
     * pending. isCardUpgrading is cleared for every result after the add-card check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogC.info(TAG, "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode, false);
        if (handleVerifyResult(requestCode, resultCode)) {
            return;
        }
        if (requestCode == REQUEST_CODE_ADD_CARD) {
            if (resultCode == Activity.RESULT_OK && !isCardUpgrading) {
                finish();
                int noAnim = R.anim.no_anim;
                overridePendingTransition(noAnim, noAnim);
            } else {
                isAddingCard = false;
            }
            return;
        }
        isCardUpgrading = false;
        if (requestCode == 1011 && resultCode == Activity.RESULT_OK) {
            Intent blankCardIntent = new Intent();
            // An OK result for request 1011 opens the blank-card page with the current aid.
            blankCardIntent.setClassName("com.huawei.wallet", "com.huawei.wallet.accesscard.ui.MifareBlankCardActivity");
            blankCardIntent.putExtra("AID", aid);
            SafeStartActivityUtil.startActivity(this, blankCardIntent);
            return;
        }
        handleOtherActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Full-display screens allow any orientation (-1, unspecified), and others are locked to
     * portrait (1). The pages are redrawn and the function area, language and FAQ layout adjusted
     * for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogC.info(TAG, "onConfigurationChanged", false);
        if (UiUtil.isGlobalFullDisplay()) {
            LogC.info(TAG, "onConfigurationChanged gl", false);
            setRequestedOrientation(-1);
        } else {
            LogC.info(TAG, "onConfigurationChanged normal", false);
            setRequestedOrientation(1);
        }
        if (viewPager != null && pageAdapter != null) {
            viewPager.requestLayout();
            viewPager.invalidate();
            pageAdapter.notifyDataSetChanged();
        }
        updateFunctionView();
        LanguagePluginManager.getInstance().activityInit(this);
        faqView.adjustNextButtonLayout();
    }

    /**
     * The parameters are read before setContentView, so an invalid intent finishes the page
     * without inflating it. Message 8 is queued before the menu exists, and onCreateOptionsMenu
     * sends it again once the menu items are bound. The TA record is looked up by aid first, and
     * by pass type and id as a fallback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(TAG, "[AccseeCard]onCreate: begin---", false);
        super.onCreate(savedInstanceState);
        splitModeFlag = isInMultiWindowMode() ? 1 : 0;
        if (WalletPhoneStateUtil.isFoldable() && UiUtil.isGlobalFullDisplay()) {
            setRequestedOrientation(3);
            LogC.infoRelease(TAG, "onConfigurationChanged onCreate isDisplayModeGlobalFull");
        } else {
            LogC.infoRelease(TAG, "onConfigurationChanged onCreate normal");
            setRequestedOrientation(1);
        }
        if (!initCardParams(getIntent(), savedInstanceState)) {
            LogC.info(TAG, "[AccseeCard]initParams fail", false);
            finish();
            return;
        }
        setContentView(R.layout.nfc_activity_accesscard_detail);
        cardAddLogic = new WhiteCardAddLogic(this);
        WalletCardArt.getInstance().syncCardArt(mContext, "key", null);
        registerCardFaceReceiver();
        WalletActivityManager.addActivity(this);
        initView();
        handler.sendEmptyMessage(8);
        refreshCardList();
        feedbackSceneInfo = AccessHianalyticsUtil.createSceneInfo("Wallet_045001", "community_feedback", 10);
        AccessHianalyticsUtil.setStartTime(feedbackSceneInfo);
        shareAndFeedbackInfo = AccessCardUtils.queryCommunityAccessShareFeedback("community_share_feedback_config");
        taCardInfo = WalletTaManager.getInstance(mContext).getCardByAid(aid);
        if (taCardInfo == null) {
            taCardInfo = WalletTAProxy.getTaCardInfo(getApplicationContext(), passTypeId, passId);
        }
        if (TextUtils.equals(OverseaWhiteCardUtils.getIssuerId(mContext, passTypeId, passId), "hwpass.organization.amber")
            || CarKeyUtil.isBleCarKey(passTypeId)) {
            refreshAmberBtn();
        }
    }

    /**
     * Binds the three menu items and hides delete for type 15. It sends message 8 again so that
     * the optimization visibility is checked with the menu in place.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (SystemUtil.isNewMenuStyle()) {
            getMenuInflater().inflate(R.menu.access_detail_new, menu);
        } else {
            getMenuInflater().inflate(R.menu.access_detail, menu);
        }
        LogC.info(TAG, "onCreateOptionsMenu", false);
        menuOptimization = menu.findItem(R.id.access_card_optimization);
        menuDelete = menu.findItem(R.id.access_card_delete);
        menuHelp = menu.findItem(R.id.access_card_help);
        menuHelp.setVisible(isHelpMenuVisible);
        if (cardType == 15) {
            menuDelete.setVisible(false);
        }
        handler.sendEmptyMessage(8);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Clears is_add_on_stack_top, unregisters the card-face receiver and, when allowed, removes
     * the weak data. It removes the BLE listener with its stored id, unregisters passDataCallback
     * for the hwpass.organization.amber issuer, and closes any waiting dialog.
     */
    @Override
    public void onDestroy() {
        LogC.info(TAG, "[WhiteCard]onDestroy()", false);
        super.onDestroy();
        NFCPreferences.getInstance(mContext).putBoolean("is_add_on_stack_top", false);
        if (localBroadcastManager != null && cardFaceChangeReceiver != null) {
            localBroadcastManager.unregisterReceiver(cardFaceChangeReceiver);
        }
        if (HotelCardUtils.isNeedRefreshDetail()) {
            HotelCardUtils.setNeedRefreshDetail(false);
        }
        if (clearWeakDataOnDestroy) {
            AccessWeakDataUtils.getInstance().removeJsonData("jump_access_detail_key");
        }
        WalletActivityManager.removeActivity(this);
        BleDeviceClient.getInstance().unRegisterBtDeviceStateCallback(bleListenerId, bleConnectionListener);
        String cardIssuerId = OverseaWhiteCardUtils.getIssuerId(mContext, passTypeId, passId);
        if (passManager != null && TextUtils.equals(cardIssuerId, "hwpass.organization.amber")) {
            passManager.unregisterCallback(passDataCallback);
        }
        dismissWaitingDialog();
    }

    /**
     * Delete: with card management disabled, verification (request 1001) is required unless the
     * device is exempt, already verified or the pass is a standard car key. With card management
     * enabled, that page opens with the current bean. Optimization asks for the pay password (flag
     * 3) when authentication is needed.
     */
    @Override
    @HAInstrumented
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (item.getItemId() == R.id.access_card_delete) {
            if (!AccountComonUtil.isCardManagementEnabled()) {
                if (!NfcUtil.isVerifyExempt(this) && !Router.getVerifyApi(this).hasVerified(this)
                    && !StandardCardOperator.isStdCarKeyPass(passTypeId)) {
                    Router.getVerifyApi(this).startVerify(this, 34, 1001);
                } else {
                    jumpToDeleteWhiteCard();
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra("cardBean", currentCardBean);
                intent.setClassName(this,
                    "com.huawei.wallet.usercenter.walletcard.accesscard.AccessCardManagementActivity");
                SafeStartActivityUtil.startActivity(this, intent);
            }
        } else if (item.getItemId() == R.id.access_card_help) {
            funcClickManager.showHelp(this);
        } else if (item.getItemId() == R.id.access_card_optimization) {
            if (AccessAndWhiteCardAuthUtil.isNeedAuth2(mContext, taCardInfo)) {
                verifyPayPassForAction(3);
            } else {
                goSwipeOptimization();
            }
        }
        boolean result = super.onMenuItemSelected(featureId, item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return result;
    }

    /**
     * Reads the new intent's parameters into the same fields without a saved bundle, then repeats
     * the refresh steps of onCreate without inflating the layout again.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initCardParams(intent, null);
        refreshCardStatusView();
        handler.sendEmptyMessage(8);
        refreshCardList();
        taCardInfo = WalletTaManager.getInstance(mContext).getCardByAid(aid);
        if (taCardInfo == null) {
            taCardInfo = WalletTAProxy.getTaCardInfo(getApplicationContext(), passTypeId, passId);
        }
        if (TextUtils.equals(OverseaWhiteCardUtils.getIssuerId(mContext, passTypeId, passId), "hwpass.organization.amber")
            || CarKeyUtil.isBleCarKey(passTypeId)) {
            refreshAmberBtn();
        }
    }

    /**
     * Stores the index before updating the card. Type 15 asks for child authentication (request
     * 900) until it has passed once. BLE car keys ask for Bluetooth when it is off. The FAQ is
     * shown only when the card has TA data.
     */
    @Override
    public void onPageSelected(int position) {
        this.currentPosition = position;
        updateCurrentCard(position);
        refreshCardStatusView();
        if (!childAuthPassed && AccountComonUtil.isChildAccount() && cardType == 15) {
            AccountComonUtil.startChildAuth(this, null, 900);
        }
        if (CarKeyUtil.isBleCarKey(passTypeId) && !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            requestOpenBluetooth();
        }
        if (taCardInfo != null) {
            faqView.setPassInfo(passTypeId, passId, cardType);
            faqView.showFaq();
            faqView.adjustNextButtonLayout();
        }
    }

    @Override
    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(errorCode, response);
        LogC.info(TAG, "onPayPassVerifyFail errorCode:" + errorCode, false);
    }

    /**
     * Continues the action stored by verifyPayPassForAction. Unknown flags only log.
     */
    @Override
    public void onPayPassVerifySuccess(String password, int passWdType) {
        super.onPayPassVerifySuccess(password, passWdType);
        LogC.info(TAG, "onPayPassVerifySuccess passWdType: " + passWdType, false);
        LogC.info(TAG, "onPayPassVerifySuccess verifyFromFlag: " + this.verifyFromFlag, false);
        int flag = this.verifyFromFlag;
        if (flag == 1) {
            onAuthSuccess();
        } else if (flag == 2) {
            queryRoomNumber();
            LogC.info(TAG, "Constants.VERIFY_FROM_FLAG_QUERY_ROOM_NUMBER", false);
        } else if (flag == 3) {
            goSwipeOptimization();
        } else {
            LogC.info(TAG, "onPayPassVerifySuccess verifyFromFlag invalid", false);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

    /**
     * Reads the TA record again in case the card changed while the page was away, then rebuilds
     * the list and position before redrawing the pages and starting the CAP check.
     */
    @Override
    public void onResume() {
        super.onResume();
        isCardUpgrading = false;
        LogC.info(TAG, "[WhiteCard]onResume()", false);
        taCardInfo = WalletTaManager.getInstance(mContext).getCardByAid(aid);
        if (taCardInfo == null) {
            taCardInfo = WalletTAProxy.getTaCardInfo(getApplicationContext(), passTypeId, passId);
        }
        // The list is rebuilt from the current one so cards deleted elsewhere drop out. The index
        // is looked up on the old list for the rebuild, then again on the rebuilt list.
        List<CardBean> list = new ArrayList<>();
        int index = findCurrentCardIndex(issuerId, cardList);
        buildCardList(list, index);
        if (list.size() == 0 && cardList.size() == 0) {
            LogC.info(TAG, "[WhiteCard]onResume() newCardBean size is empty", false);
            finish();
            return;
        }
        cardList = list;
        index = findCurrentCardIndex(issuerId, cardList);
        changePointDotsShow();
        // Example: with pages A, B and C on B (index 1), deleting C elsewhere leaves A and B with
        // index 1. Deleting B instead leaves A and C with index -1, so currentPosition 1 is kept
        // and C is shown.
        if (cardList.size() > 0) {
            if (index != -1) {
                currentPosition = index;
            } else if (currentPosition >= cardList.size()) {
                currentPosition = cardList.size() - 1;
            }
            updateCurrentCard(currentPosition);
        }
        pageAdapter.setData(cardList);
        pageAdapter.notifyDataSetChanged();
        checkCapVersionOver30ForQingke();
    }

    /**
     * Saves uniCardInfo for recreation, and marks the weak data to be kept when the multi-window
     * state has changed since creation.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        int flag = isInMultiWindowMode() ? 1 : 0;
        if (splitModeFlag != flag) {
            clearWeakDataOnDestroy = false;
        }
        bundle.putSerializable("saveInstanceState_uniCardInfo", uniCardInfo);
    }

    /**
     * Starts a dump report: type 4 with issuerId for access cards (13), type 6 with passGroup for
     * white cards (14). Foldable devices are set to follow the activity behind (3) when stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        LogC.info(TAG, "[WhiteCard]onStop()", false);
        int type = cardType;
        if (type == 13) {
            CHRHianalyticsUtil.startDumpInfoReport(this, 4, issuerId, aid);
        } else if (type == 14) {
            CHRHianalyticsUtil.startDumpInfoReport(this, 6, passGroup, aid);
        } else {
            LogC.info(TAG, "onStop() cardType = " + cardType, false);
        }
        if (WalletPhoneStateUtil.isFoldable()) {
            setRequestedOrientation(3);
        }
    }

    /**
     * Reads the list stored under cardList in the weak data. A missing object or key leaves
     * savedCardList unchanged.
     */
    public final void loadSavedCardList() {
        JSONObject object = AccessWeakDataUtils.getInstance().getJsonData("jump_access_detail_key");
        if (object == null) {
            LogC.error(TAG, "getSaveAccessCardData is nul;", false);
            return;
        }
        try {
            if (object.has("cardList")) {
                savedCardList = (List) object.get("cardList");
            }
        } catch (JSONException e) {
            LogC.error(TAG, "getSaveAccessCardData Something wrong when get jsonData", false);
        }
    }

    /**
     * Marks the current bean as default by object identity and clears the flag on every other
     * bean. Example: three beans with the second current give false, true, false.
     */
    public final void setDefaultCardFlags() {
        if (ListUtils.isEmpty(cardList)) {
            return;
        }
        Iterator<CardBean> iterator = cardList.iterator();
        while (iterator.hasNext()) {
            CardBean bean = iterator.next();
            bean.setDefault(currentCardBean == bean);
        }
        currentCardBean.setDefault(true);
    }

    /**
     * First shows the menu from the locally cached dictionary value for this device model. It then
     * asks on the pool whether the device is supported: support queries the server dictionary, and
     * no support hides the menu on the UI thread.
     */
    public final void getSwipeOptimizationValue() {
        String value = GetDicUtil.getDicValue("AcOptimization", PhoneDeviceUtil.getDeviceModel(), "");
        if (cardType == 13 && !TextUtils.isEmpty(value) && menuOptimization != null) {
            LogC.infoRelease(TAG, "getSwipeOptimizationValue from sp");
            menuOptimization.setVisible(true);
        }
        ThreadPoolFactory.execute(10010, TAG, "getSwipeOptimizationValue",
            new QueryOptimizationRunnable(mContext, new QueryOptimizationCallback() {
                @Override
                public void onOptimizationResult(boolean isSupport) {
                    if (isSupport) {
                        LogC.info(TAG, "it is support for SwipeOptimization", false);
                        String deviceType = PhoneDeviceUtil.getDeviceModel();
                        LogC.info(TAG, "getSwipeOptimizationValue deviceType" + deviceType, false);
                        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
                        request.setDicName("AcOptimization");
                        request.setItemName(deviceType);
                        queryDicsSwipeOptimization(request);
                    } else {
                        LogC.infoRelease(TAG, "it is not support for SwipeOptimization");
                        if (menuOptimization != null) {
                            AccessCardAllDetailActivity.this.runOnUiThread(() -> hideOptimizationMenu());
                        }
                    }
                }

                public final void hideOptimizationMenu() {
                    menuOptimization.setVisible(false);
                }
            }));
    }

    /**
     * All status buttons carry the same bean object, so its funcType is whatever the latest call
     * wrote before the tap.
     */
    public final void setCardButtonTag(HwButton button, int funcType) {
        if (currentCardBean != null && button != null) {
            currentCardBean.setFuncType(funcType);
            button.setTag(currentCardBean);
        }
    }

    public UpdateFp2Server getFp2Server() {
        return createFp2Server(false);
    }

    /**
     * Stops any running NFC task, then shows the shared dialog with the given text and a single
     * button.
     */
    public final void showActiveFailDialog(int messageId) {
        if (nfcStatus != null) {
            nfcStatus.stopTask();
        }
        if (activeFailDialog == null) {
            activeFailDialog = WidgetBuilder.createDialog(this);
        }
        activeFailDialog.setMessage(messageId);
        activeFailDialog.setPositiveButton(R.string.nfc_quick_fail_button_text, null);
        activeFailDialog.show();
    }

    @Override
    public TACardInfo getTaCardInfo() {
        return taCardInfo;
    }

    /**
     * Built once. When the intent holds no InitParams, new ones with the current account id are
     * used. onlyQuery is applied only on that first build.
     */
    public UpdateFp2Server createFp2Server(boolean onlyQuery) {
        if (mServer == null) {
            InitParams initParamsFromIntent = getInitParamsFromIntent();
            if (initParamsFromIntent == null) {
                initParamsFromIntent = new InitParams();
                initParamsFromIntent.setAccountId(AccountManager.getInstance().getAccountId());
            }
            initParamsFromIntent.setOnlyQuery(onlyQuery);
            mServer = new UpdateFp2Server(this, initParamsFromIntent);
        }
        return mServer;
    }

    /**
     * The message joins the failure text and the help text, and only the help part is a clickable
     * span. Retry reconnects through onRetryConnect, and cancel only closes the dialog.
     */
    public final void showBleConnectFailDialog() {
        LogC.infoRelease(TAG, "start show ble car key connect fail dialog");
        String failText = getResources().getString(R.string.ble_connect_failed) + ", ";
        String[] clickTexts = new String[1];
        String helpText = getResources().getString(R.string.ble_carkey_help);
        SpannableString message = new SpannableString(failText + helpText);
        clickTexts[0] = helpText;
        SpanUtil.setClickableSpan(message, getResources().getColor(R.color.wallet_revision_theme_color),
            text -> onHelpLinkClick(text), clickTexts);
        showDialogFragment(new CommonBaseDialogFragment("", message,
            getResources().getString(R.string.ble_carkey_retry), fragment -> onRetryConnect(fragment),
            getResources().getString(R.string.ble_carkey_cancel), fragment -> onRetryDialogCancel(fragment), null, true));
    }

    /**
     * Type 15 always selects the last page. Other types return the first matching index, or -1 for
     * no match or a null list.
     */
    public final int findCurrentCardIndex(String cardIssuerId, List<CardBean> list) {
        if (list == null) {
            return -1;
        }
        if (cardType == 15) {
            return list.size() - 1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (isSameCard(cardIssuerId, list, i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Hides all buttons and reloads the tiles. Status 2 shows the BLE panel for car keys, or the
     * hotel write button for hotel issuers. 0 shows empower or match, 5 hides the function area,
     * and any other status checks the support version on the pool.
     */
    public final void showWhiteCardButtons(int status) {
        hideFunctionViews();
        queryFunctionData();
        if (status == 2) {
            if (CarKeyUtil.isBleCarKey(passTypeId)) {
                initBleCarKeyView();
                return;
            }
            if (OverseaWhiteCardUtils.isAmberHotelIssuer(OverseaWhiteCardUtils.getIssuerId(mContext, passTypeId, passId))) {
                oneButtonLayout.setVisibility(View.VISIBLE);
                activeButton.setText(R.string.amber_hotel_write_card_global);
                activeButton.setTag(currentCardBean);
                activeButton.setTag(Integer.valueOf(19));
                activeButton.setOnClickListener(new CardStatusButtonClick(getHostActivity()));
            }
        } else if (status == 0) {
            showEmpowerButton();
        } else if (5 == status) {
            functionLayout.setVisibility(View.GONE);
        } else {
            ThreadPoolFactory.execute(10010, TAG, "getSupportVersionService", () -> checkSupportVersion());
        }
    }

    /**
     * Status 2 shows the write-blank button only for blank cards. Status 4 on the super access
     * card shows its button and then queries the status to choose its label. 231 offers a retry of
     * the delete. Other statuses leave the single-button layout hidden.
     */
    public final void showAccessCardButtons(int status) {
        hideAllButtons();
        queryFunctionData();
        if (status == 2) {
            oneButtonLayout.setVisibility(View.GONE);
            if (AccessCardAllDetailUtil.isMifareBlankCard(taCardInfo)) {
                writeBlankCardButton.setVisibility(View.VISIBLE);
                setCardButtonTag(writeBlankCardButton, 10);
                writeBlankCardButton.setOnClickListener(new CardStatusButtonClick(getHostActivity()));
            } else {
                writeBlankCardButton.setVisibility(View.GONE);
            }
        } else if (status == 4 && TextUtils.equals(issuerId, "super_accesscard")) {
            superAccessCardButton.setVisibility(View.VISIBLE);
            setCardButtonTag(superAccessCardButton, 12);
            superAccessCardButton.setOnClickListener(new CardStatusButtonClick(getHostActivity()));
        } else if (status == 231) {
            oneButtonLayout.setVisibility(View.VISIBLE);
            activeButton.setText(R.string.wallet_access_retry);
            activeButton.setOnClickListener(accessCardDeleteFailListener);
        } else {
            oneButtonLayout.setVisibility(View.GONE);
        }
        if (superAccessCardButton.getVisibility() == View.VISIBLE && taCardInfo != null) {
            AccessCardRouter.getInstance(mContext).querySuperAccessStatus(false, aid,
                (resultCode, superAccessStatus) -> onSuperAccessStatusResult(resultCode, superAccessStatus));
        }
    }

    /**
     * Reached after pay verification with flag 1. Type 13 runs the access-card delete and type 14
     * the white-card delete. Other types only log.
     */
    public void onAuthSuccess() {
        boolean isWhiteCard = false;
        LogC.info(TAG, "hasAuthSuccess", false);
        int type = cardType;
        if (type != 13) {
            if (type != 14) {
                LogC.info(TAG, "hasAuthSuccess cardType = " + cardType, false);
                return;
            }
            isWhiteCard = true;
        }
        checkPermissionThenDelete(isWhiteCard);
    }

    /**
     * Shown when intelligent switching is on. The dialog cannot be dismissed with the back key.
     * Confirm sets the default through doSetDefaultClick, and cancel only closes the dialog.
     */
    public final void showChangeDefaultCardDialog() {
        LogC.info(TAG, "showChangeDefaultCardDialog", false);
        HwDialogInterface createDialog = WidgetBuilder.createDialog(this);
        createDialog.setCancelable(false);
        createDialog.setMessage(
            getResources().getString(com.huawei.base.R.string.wallet_base_intelligent_set_default_card_tips));
        createDialog.setNegativeButton(R.string.nfc_cancel, new ChangeDefaultCardNegativeDialogInterface());
        createDialog.setPositiveButton(getString(com.huawei.nfc.R.string.nfc_ok),
            new ChangeDefaultCardPositiveDialogInterface());
        createDialog.show();
    }

    /**
     * Hides every status button and the BLE panel, so each state method starts from an empty
     * button area.
     */
    public final void hideAllButtons() {
        writeBlankCardButton.setVisibility(View.GONE);
        oneButtonLayout.setVisibility(View.GONE);
        twoButtonLayout.setVisibility(View.GONE);
        superAccessCardButton.setVisibility(View.GONE);
        bleStatusCard.setVisibility(View.GONE);
    }

    public final void initSuperAccessParamsAsync() {
        ThreadPoolFactory.execute(10010, TAG, "iniSuperAccessParams", () -> initSuperAccessParams());
    }

    /**
     * Runs only for BLE car keys. The state is reset to 3, then set to 10 when the device is not
     * bonded or 2 when it is connected, and the panel is drawn before the listener is registered.
     * Each call replaces the previous listener.
     */
    public final void initBleCarKeyView() {
        if (!CarKeyUtil.isBleCarKey(passTypeId)) {
            return;
        }
        bleConnectState = 3;
        hideFunctionViews();
        bleConnectButton = (TextView) findViewById(R.id.ble_connect_btn);
        bleConnectButton.setOnClickListener(bleConnectClickListener);
        bleProgressBar = (HwProgressBar) findViewById(R.id.ble_connect_progressbar);
        bleStatusText = (TextView) findViewById(R.id.ble_status);
        IPassDataImpl impl = (IPassDataImpl) passData;
        if (impl != null && impl.getPassDBInfo() != null) {
            PassDBInfo info = impl.getPassDBInfo().getMainInfo();
            if (!BleDeviceClient.getInstance().isDeviceBonded(info.getMacAddress())) {
                bleConnectState = 10;
            } else if (BleDeviceClient.getInstance().isDeviceConnected(info.getMacAddress())) {
                bleConnectState = 2;
            }
        }
        updateBleStatusView();
        bleStatusCard.setVisibility(View.VISIBLE);
        registerBleListener();
    }

    /**
     * Always builds a new dialog, replacing any continue dialog held in openCardDialog.
     */
    public final void showForbidOpenCardDialog() {
        LogC.info(TAG, "showForbidOpenCardDialog: ", false);
        openCardDialog = WidgetBuilder.createDialog(this);
        openCardDialog.setMessage(R.string.addcard_reach_nxp_max_size);
        openCardDialog.setPositiveButton(R.string.nfc_quick_pass_button_text, null);
        openCardDialog.show();
    }

    /**
     * The manager is created once with a weakly bound click listener. Each call reloads the data,
     * and the result comes back through QueryFuncCallBack as message 102.
     */
    public final void queryFunctionData() {
        if (funcDataManager == null) {
            funcDataManager = new CardFuncDataManager(mContext, this,
                (BindCardViewPager) findViewById(R.id.home_grid_view_pager),
                (HwDotsPageIndicator) findViewById(R.id.home_view_pager_dots),
                new FunctionItemClickListener(new WeakReference<>(this)));
        }
        funcDataManager.loadFunctionData(new QueryFuncCallBack());
    }

    /**
     * Formats the request text with the car-key name using Locale.ENGLISH, then offers to open
     * Bluetooth or cancel.
     */
    public final void requestOpenBluetooth() {
        LogC.infoRelease(TAG, "start request open system BT switch");
        Object[] args = {getResources().getString(R.string.ble_digital_carkey)};
        String format = getResources().getString(R.string.bt_open_request_info);
        String message = String.format(Locale.ENGLISH, format, args);
        showDialogFragment(new CommonBaseDialogFragment("", message, getResources().getString(R.string.bt_right_btn_info),
            fragment -> openSystemBluetooth(fragment), getResources().getString(R.string.bt_left_btn_info),
            fragment -> onOpenBluetoothCancel(fragment), null, true));
    }

    /**
     * cardType defaults to 1. Type 3 is a pass card, 1 an access card and 14 a pass from another
     * app. 15 is accepted without parameters, and any other type fails, so onCreate finishes. The
     * FAQ dictionary, saved list and super access setup are started before the type is chosen.
     */
    public final boolean initCardParams(Intent intent, Bundle bundle) {
        SafeIntent safeIntent = new SafeIntent(intent);
        cardType = safeIntent.getIntExtra("cardType", 1);
        setTitle(R.string.detail_title);
        if (AccountComonUtil.isFaqEnabled()) {
            GetDicUtil.queryDic("pass_card_faq_config", "");
        }
        loadSavedCardList();
        initSuperAccessParamsAsync();
        LogC.info(TAG, "cardType == " + cardType, false);
        issueRequestId = SecureCommonUtil.getLongExtra(safeIntent, "access_card_issue_request_id", 0L);
        int type = cardType;
        if (type == 3) {
            return initParamsForPassCard(safeIntent);
        }
        if (type == 1) {
            // The access-card path reads the intent passed in.
            return initParamsForAccessCard(safeIntent, bundle);
        }
        if (type == 14) {
            return initParamsFromOtherApp(safeIntent);
        }
        return type == 15;
    }

    public final void showRoomNumber() {
        AccessCardUtils.showRoomNumberDialog(this, getString(R.string.ac_query_room_number_info), roomNumber);
    }

    /**
     * Refreshes the hwpass.ac.common passes when a card_face_change broadcast arrives.
     */
    public static class CardFaceChangeReceiver extends BroadcastReceiver {
        private CardFaceChangeReceiver() {}

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            if ("card_face_change".equals(intent.getAction())) {
                PassQueryManager.getInstance().refreshPass(context, "hwpass.ac.common");
            }
        }
    }

    /**
     * Holds the activity only weakly. Repeated taps, empty click types, disabled tiles and clicks
     * that arrive after the activity is finishing or destroyed are all dropped.
     */
    public static class FunctionItemClickListener implements HomeGridViewPagerAdapter.HomeItemListener<CardFunctionBean> {
        public WeakReference<AccessCardAllDetailActivity> activityRef;

        public FunctionItemClickListener(WeakReference<AccessCardAllDetailActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void onItemClick(CardFunctionBean bean) {
            String clickType = bean.getClickType();
            if (!WalletDoubleClickUtil.isDoubleClick(TAG) && !TextUtils.isEmpty(clickType) && bean.isEnabled()) {
                Reference<AccessCardAllDetailActivity> reference = activityRef;
                if (reference == null) {
                    LogC.infoRelease(TAG, "weakReference is null");
                    return;
                }
                AccessCardAllDetailActivity activity = reference.get();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.onFunctionItemClick(clickType);
                    return;
                }
                LogC.infoRelease(TAG, "tmpActivity is null or finish");
            }
        }
    }

    /**
     * The result map is not read. Unless the page is finishing, message 102 is posted so that the
     * tiles are redrawn on the main thread.
     */
    public class QueryFuncCallBack implements IFuncQueryCallBack {
        @Override
        public void onFuncQueryResult(Map<String, Boolean> map) {
            if (AccessCardAllDetailActivity.this.isFinishing()) {
                LogC.info(TAG, "updateFuncView null", false);
                return;
            }
            LogC.info(TAG, "supportFunctionData", false);
            handler.sendEmptyMessage(MSG_UPDATE_FUNCTION_VIEW);
        }
    }

    /**
     * Only closes the intelligent-switching dialog and reports the tap.
     */
    public static class ChangeDefaultCardNegativeDialogInterface implements DialogInterface.OnClickListener {
        private ChangeDefaultCardNegativeDialogInterface() {}

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int which) {
            dialogInterface.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
        }
    }

    /**
     * Starts the default-card change before closing the dialog.
     */
    public class ChangeDefaultCardPositiveDialogInterface implements DialogInterface.OnClickListener {
        private ChangeDefaultCardPositiveDialogInterface() {}

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int which) {
            LogC.info(TAG, "ChangeDefaultCardPositiveDialogInterface", false);
            doSetDefaultClick();
            dialogInterface.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
        }
    }

    /**
     * Stores the card kind chosen when the dialog was built, so the confirm tap deletes that kind
     * even if the page changed meanwhile.
     */
    public class DeleteCardPositiveDialogListener implements DialogInterface.OnClickListener {
        public boolean isWhiteCard;

        public DeleteCardPositiveDialogListener(boolean isWhiteCard) {
            this.isWhiteCard = isWhiteCard;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int which) {
            LogC.info(TAG, "DeleteCardPositiveDialogListener", false);
            if (isWhiteCard) {
                NfcHianalyticsUtil.reportCardIssueProcess(AccessCardAllDetailActivity.this, issueRequestId,
                    "view_id_whitecard_detail_activity", "Click_button_delete_whitecard", "", aid, passTypeId,
                    "t_huawei_bk", 6);
            }
            checkPermissionThenDelete(isWhiteCard);
            ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
        }
    }
}
