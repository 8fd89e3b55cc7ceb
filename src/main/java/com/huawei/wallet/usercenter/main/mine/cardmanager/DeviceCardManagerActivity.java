/*
 * Shows the user's cards grouped by device, with one sub-tab and one pager page per device. The
 * device list comes from two asynchronous sources: the cloud query, delivered through
 * CardManageControl's notifyDataChange callback, and the connected-wearable query, delivered
 * through CrossDeviceWearManager's onCardListReady callback. dealAllDevices merges them once
 * shouldWaitWhenDealDevices allows it, and a two-second timeout message can force the merge.
 * Refreshes go through MSG_REFRESH_CARD_LIST on LocalHandler, which resets the merge flags and
 * queries again. Results of card operations arrive through UICallBackListener and are shown as
 * dialogs on the UI thread.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.oto.ui.widget.OTOProgressBar;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.bankcard.devicemanager.view.impl.MigrateBankCardBaseActivity;
import com.huawei.wallet.base.crossdevice.api.CardManageUICallBack;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.network.NoNetworkView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.idcard.util.ProgressHelper;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.usercenter.main.cardpackage.utils.CardPackageSharedPreferences;
import com.huawei.wallet.usercenter.main.mine.cardmanager.adapter.DeviceCardAdapter;
import com.huawei.wallet.usercenter.main.mine.cardmanager.adapter.DeviceListAdapter;
import com.huawei.wallet.usercenter.main.mine.cardmanager.adapter.DeviceManageFragmentStatePagerAdapter;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.crossdevice.CrossDeviceWearManager;
import com.huawei.wallet.usercenter.main.mine.cardmanager.crossdevice.WearWalletBusinessApi;
import com.huawei.wallet.usercenter.main.mine.cardmanager.manager.DeviceCardManager;
import com.huawei.wallet.usercenter.main.mine.cardmanager.operator.MoveCardUiHandler;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageCommonUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageHandler;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.GetSupportShow;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.WearDeviceUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.view.CardManageDeviceListView;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Hosts the per-device card pages and owns the flags that decide when a merged device list is
 * rebuilt. Nearly all of that state is read and written from main-thread callbacks: handler
 * messages, the Bluetooth receiver and runOnUiThread posts.
 */
public class DeviceCardManagerActivity extends MigrateBankCardBaseActivity {
    public static final String LOG_TAG = "DeviceCardManagerActivity";

    /**
     * Bundle key that carries curPosition across activity recreation, so the same device tab is
     * selected again.
     */
    public static final String KEY_CUR_POSITION = "key_cur_position";

    /**
     * Message that starts a full re-query of wearable and cloud data. handleActivityMessage
     * removes any other queued copies when it runs, so bursts of triggers collapse into one
     * refresh.
     */
    public static final int MSG_REFRESH_CARD_LIST = 100;

    // Whether the wear device supports bank cards, which shows the add bank card entry.
    public boolean downloadSucceeded;

    /**
     * Guard so that queryConnectWearDevice starts the wearable version query only once per refresh
     * cycle. It is cleared by each MSG_REFRESH_CARD_LIST and by onCardsUpdated when the wearable
     * reports changed cards.
     */
    public boolean successLog;

    /**
     * Sent once from initData, DELEY_MS_QUERY_TIMEOUT ms after start. Its handler sets
     * queryDeviceTimeout, so the merge stops waiting for a wearable that may never answer.
     */
    public static final int MSG_QUERY_TIMEOUT = 101;

    /**
     * Delay in milliseconds before the refresh on resume, used when DeviceCardManager has not
     * asked for an immediate refresh.
     */
    public static final long RESUME_REFRESH_DELAT_TIME = 10000L;

    public static final int DELEY_MS_QUERY_TIMEOUT = 2000;

    /**
     * The SOURCE_ values tell dealAllDevices who called it. Inside shouldWaitWhenDealDevices only
     * SOURCE_REFRESH changes the outcome, and the other three values are only logged.
     */
    public static final int SOURCE_REFRESH = 100;

    public static final int SOURCE_CLOUD_QUERY = 101;

    public static final int SOURCE_WEAR_CONNECTED = 102;

    public static final int SOURCE_BLUETOOTH_OFF = 103;

    public HwSubTabWidget subTabWidget;

    public HwViewPager viewPager;

    public NoNetworkView noNetworkView;

    public OTOProgressBar progressBar;

    public FragmentManager fragmentManager;

    public DeviceManageFragmentStatePagerAdapter pagerAdapter;

    /**
     * The connected wearable, as reported in onCardListReady. It is kept only if it has a
     * non-empty name and CPLC, it is cleared when Bluetooth turns off, and it is always placed
     * first in the merged list.
     */
    public Device connectWearDevice;

    /**
     * Whether the adapter was enabled at the last queryConnectWearDevice call.
     */
    public boolean bluetoothEnabled;

    /**
     * False while the activity is paused. notifyDataChange still updates view visibility but skips
     * the device merge until this is true again.
     */
    public boolean canNotify = true;

    /**
     * Set on the first cloud notification and never reset in this class, so every later merge
     * treats cloud data as available.
     */
    public boolean queryCloudDeviceFinished;

    /**
     * Reset by every refresh message and set again when onCardListReady delivers wearable data.
     */
    public boolean queryConnectWearFinished;

    // allDevices 是否已经融合下了
    public boolean allDevicesCombined;

    // connectWearDevice是否已经添加到设备列表里
    public boolean connectWearDeviceAdded;

    /**
     * Set by each refresh message. dealAllDevices clears it only when a connected wearable was
     * added, so the first shortcut in shouldWaitWhenDealDevices stays blocked while no wearable is
     * connected.
     */
    public boolean refreshWearDevice;

    /**
     * Set by each refresh message and cleared after any completed merge.
     */
    public boolean refreshCloudDevice;

    /**
     * Set once by MSG_QUERY_TIMEOUT and never reset, so after the first two seconds a merge
     * proceeds as soon as cloud data exists.
     */
    public boolean queryDeviceTimeout;

    /**
     * The result dialog currently shown. Any new result, or a successful operation, dismisses it
     * first.
     */
    public CardManageDialog cardManageDialog;

    public BluetoothAdapter bluetoothAdapter;

    public OnCrossDeviceWearDataCallBackImp wearDataCallBack;

    public CrossDeviceWearManager crossDeviceWearManager;

    /**
     * Declared before cardManageHandler because field initializers run in order, so the listener
     * is already non-null when it is passed to the handler.
     */
    public final UICallBackListener uiCallBackListener = new UICallBackListener();

    public final CardManageHandler cardManageHandler = new CardManageHandler(this,
        uiCallBackListener);

    /**
     * Created in onCreate, before any message is sent.
     */
    public LocalHandler localHandler;

    public CardManageControl cardManageControl;

    public List<Fragment> fragments = new ArrayList<>();

    /**
     * The latest cloud device list, minus its first entry whose id is "CLOUD".
     */
    public List<Device> cloudDevices = new ArrayList<>();

    /**
     * The merged, sorted device list that is currently shown: index i is tab i and pager page i.
     * It is refilled in place, never reassigned, so the presenter's reference stays valid.
     */
    public List<Device> allDevices = new ArrayList<>();

    /**
     * Index of the selected tab and page. It is updated by tab taps, page swipes and popup
     * selections, and restored from saved state.
     */
    public int curPosition = 0;

    /**
     * Set when the account verification started in onResume returns RESULT_OK, so later resumes do
     * not ask again.
     */
    public boolean childActivitySucceeded = false;

    public final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            // Routed to dealBroadcastStatus, which reacts to the three actions registered in
            // registerBluetoothReceiver.
            dealBroadcastStatus(intent);
        }
    };

    public HwSubTabListener subTabListener = new HwSubTabListener() {
        @Override
        public void onSubTabSelected(HwSubTab subTab, FragmentTransaction fragmentTransaction) {
            // The tab index is checked against the adapter count before the pager moves. This
            // ignores taps made before the pager has an adapter, or while there are more tabs than
            // pages.
            int subTabPosition = subTab.c();
            if (viewPager.getAdapter() == null) {
                return;
            }
            if (subTabPosition >= viewPager.getAdapter().getCount()) {
                LogC.info(LOG_TAG, "position err");
                return;
            }
            curPosition = subTab.c();
            viewPager.setCurrentItem(subTabPosition);
        }

        @Override
        public void onSubTabUnselected(HwSubTab subTab, FragmentTransaction fragmentTransaction) {
        }

        @Override
        public void onSubTabReselected(HwSubTab subTab, FragmentTransaction fragmentTransaction) {
        }
    };

    // 是否首次收到 notifyDataChange 通知
    public boolean firstNotify = true;

    /**
     * Cards from the connected wearable, without the leading "head" row, handed to callers through
     * the presenter.
     */
    public ArrayList<CardManageBean> cardBeans = new ArrayList<>();

    // 是否显示popup menu
    public boolean subTabMenuShown = false;

    /**
     * Set from the support-condition query, and used to show or hide the traffic entry in the
     * add-card dialog.
     */
    public boolean trafficAddable = false;

    /**
     * Set from the support-condition query, and used to show or hide the key entry in the add-card
     * dialog.
     */
    public boolean keyAddable = false;

    // 最近一次刷新时间，3秒内不重复刷新
    public volatile long lastRefreshTime = 0L;

    /**
     * Gives callers the activity's live lists and helpers directly, not copies, so they see every
     * later refill of allDevices and cardBeans.
     */
    public ICardManagerPresent presenter =
        new ICardManagerPresent() {
            @Override
            public List<Device> getDevices() {
                return allDevices;
            }

            @Override
            public List<CardManageBean> getCardManageBeans() {
                return cardBeans;
            }

            @Override
            public CardManageHandler getCardManageHandler() {
                return cardManageHandler;
            }

            @Override
            public void showAddCardDialog() {
                showAddCardTypeDialog();
            }

            @Override
            public CardManageControl getCardManageControl() {
                return cardManageControl;
            }
        };

    /**
     * curPosition is restored before initView and initData, so the first tab rebuild selects the
     * saved page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(LOG_TAG, "onCreate start");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_card_manager);
        setTitle(R.string.hw_card_manage);
        if (savedInstanceState != null) {
            LogC.info(LOG_TAG, "savedInstanceState != null curPosition is " + curPosition);
            curPosition = savedInstanceState.getInt(KEY_CUR_POSITION, 0);
        }
        // Set before initView and initData, because both use mContext.
        mContext = this;
        localHandler = new LocalHandler(this);
        initView();
        initData();
        CardPackageSharedPreferences.getInstance(this)
            .putBoolean("hasReloadBankTrafficData",
                true);
        // If data is still loading after three seconds, the progress text changes to a waiting
        // message.
        localHandler.postDelayed(this::changeProgressText, 3000L);
    }

    /**
     * Starts in the loading state. A tap on the no-network view reloads data only when the network
     * is back; see setNetErrorClickListener.
     */
    private void initView() {
        subTabWidget = findViewById(R.id.sub_tab_manager);
        subTabWidget.getSubTabViewContainer()
            .setFadingMargin(getResources().getDimensionPixelOffset(R.dimen.comm_margin_24dp));
        viewPager = findViewById(R.id.viewPager);
        initPageChangeListener();
        progressBar = findViewById(R.id.rl_progress_bar);
        noNetworkView = findViewById(R.id.rl_no_net_work_view);
        showLoading();
        setNetErrorClickListener(view -> {
            reloadData(view);
            ViewClickInstrumentation.clickOnView(view);
        });
    }

    /**
     * The order of setup matters. The card control is created and its periodic query started, then
     * the wearable manager gets its router and callback, and only then are the Bluetooth receiver
     * registered and the wearable queried, so no result arrives before its callback is set. The
     * timeout and the support-condition query are started last.
     */
    private void initData() {
        LogC.info(LOG_TAG, "initData enter");
        fragmentManager = getSupportFragmentManager();
        // Every cloud result comes back through notifyDataChange.
        cardManageControl = new CardManageControl(this, this::notifyDataChange);
        cardManageControl.setRefreshEnabled(false);
        cardManageControl.setUseCache(false);
        ThreadPoolFactory.execute(10010, LOG_TAG, "downloadAllKitPass",
            () -> CrossDeviceUtil.downloadAllKitPass(mContext));
        cardManageControl.startPeriodicQuery();
        crossDeviceWearManager = new CrossDeviceWearManager(mContext.getApplicationContext());
        crossDeviceWearManager.setNeedQueryBankCard(true);
        // Drops any wearable kept from an earlier session, so connectWearDevice is filled only by
        // this activity's own query.
        crossDeviceWearManager.clearConnectWearDevice();
        wearDataCallBack = new OnCrossDeviceWearDataCallBackImp();
        crossDeviceWearManager.setRouterManagerInstance(cardManageControl, wearDataCallBack);
        registerBluetoothReceiver();
        queryConnectWearDevice();
        LogC.info(LOG_TAG, "Send MSG_QUERY_TIMEOUT");
        // Guarantees a merge attempt after two seconds, even if the wearable never answers.
        localHandler.sendEmptyMessageDelayed(MSG_QUERY_TIMEOUT, DELEY_MS_QUERY_TIMEOUT);
        // The result sets which add-card entries are offered; see onSupportConditionResult.
        QuerySupportCondition.getInstance(mContext)
            .query((queryType, status, responseCode) -> onSupportConditionResult(queryType, status,
                responseCode));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_CUR_POSITION, curPosition);
        super.onSaveInstanceState(outState);
    }

    /**
     * Releases the card control and wearable manager, then drops every pending message and
     * runnable, including delayed refreshes and the progress-text change, so none runs after
     * destruction. The receiver registered in initData is unregistered here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cardManageControl.release();
        if (crossDeviceWearManager != null) {
            crossDeviceWearManager.releaseResource(true);
        }
        localHandler.removeCallbacksAndMessages(null);
        fragmentManager = null;
        unregisterReceiver(bluetoothReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogC.info(LOG_TAG, "Set canNotify false path one");
        // Stops merges and queued refreshes while the activity is in the background.
        canNotify = false;
        localHandler.removeMessages(MSG_REFRESH_CARD_LIST);
        cardManageControl.onPause();
    }

    /**
     * Refreshes at once if DeviceCardManager flagged a change, otherwise after ten seconds, and
     * restarts the periodic query that onPause stopped. Account verification uses request code
     * 100, whose result onActivityResult handles.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogC.info(LOG_TAG, "Set canNotify true path two");
        canNotify = true;
        if (DeviceCardManager.getInstance().isNeedRefresh()) {
            DeviceCardManager.getInstance().setNeedRefresh(false);
            localHandler.sendEmptyMessage(MSG_REFRESH_CARD_LIST);
        } else {
            localHandler.sendEmptyMessageDelayed(MSG_REFRESH_CARD_LIST, RESUME_REFRESH_DELAT_TIME);
        }
        cardManageControl.startPeriodicQuery();
        if (AccountComonUtil.isNeedAccountVerify() && !childActivitySucceeded) {
            AccountComonUtil.startAccountVerify(this, null, 100);
        }
    }

    /**
     * Runs three seconds after onCreate, and changes the text only if the progress bar is still
     * showing.
     */
    private void changeProgressText() {
        LogC.info(LOG_TAG, "Loading will changed progress text" + (progressBar.getVisibility() ==
            View.VISIBLE));
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setProgressTxt(R.string.wb_card_manage_wait_data);
        }
    }

    /**
     * Keeps the tab strip in step with swipes, and reloads the card data of each page as it
     * becomes selected.
     */
    public final void initPageChangeListener() {
        viewPager.addOnPageChangeListener(new com.huawei.uikit.hwviewpager.widget.HwViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                subTabWidget.setSubTabScrollingOffsets(i, v);
            }

            @Override
            public void onPageSelected(int i) {
                LogC.info(LOG_TAG, "onPageSelected i = " + i);
                curPosition = i;
                subTabWidget.P(i).setBackgroundColor(0);
                subTabWidget.setSubTabSelected(i);
                Fragment fragment = pagerAdapter.getItem(i);
                if (fragment != null && fragment instanceof SingleDeviceCardFragment) {
                    ((SingleDeviceCardFragment) fragment).loadCardDataAsync(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Asks every SingleDeviceCardFragment attached to the fragment manager, not only the visible
     * one, to reload its cards. While the progress bar is visible, every call goes through. Once
     * content shows, calls are throttled: after a reload at t=0 s, a call at 2 s returns early and
     * a call at 3.5 s goes through.
     */
    public final void submitList() {
        // activity 销毁不再刷新数据
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // 批量的数据在3秒只调一次
        if (progressBar != null && progressBar.getVisibility() != View.VISIBLE
            && System.currentTimeMillis() - lastRefreshTime < TimeUnit.SECONDS.toMillis(3L)) {
            LogC.info(LOG_TAG, "submitList.Last refresh time is in 3s");
            return;
        }
        lastRefreshTime = System.currentTimeMillis();
        if (fragmentManager != null) {
            List<Fragment> allFragments = fragmentManager.getFragments();
            for (Fragment fragment : allFragments) {
                if (fragment instanceof SingleDeviceCardFragment) {
                    ((SingleDeviceCardFragment) fragment)
                        .loadCardDataAsync(1);
                }
            }
        }
    }

    /**
     * Does nothing when a refresh is already queued. Otherwise it re-enables notifications and
     * queues an immediate refresh.
     */
    @Override
    public void startTask() {
        if (!isFinishing() && !isDestroyed()) {
            if (localHandler.hasMessages(MSG_REFRESH_CARD_LIST)) {
                LogC.info(LOG_TAG, "startTask has send the messages");
                return;
            }
            LogC.info(LOG_TAG, "startTask");
            canNotify = true;
            localHandler.sendEmptyMessage(MSG_REFRESH_CARD_LIST);
        } else {
            LogC.error(LOG_TAG, "startTask the activity is finishing or destroyed");
        }
    }

    public ICardManagerPresent getPresenter() {
        return presenter;
    }

    /**
     * Builds the add-card chooser. Each entry's visibility comes from a flag set by
     * onSupportConditionResult, so before that result arrives all three entries are hidden. One
     * DialogClickListener serves all three rows and tells them apart by view id.
     */
    public final void showAddCardTypeDialog() {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setTitle(R.string.wt_select_add_card_type_tip);
        View view = LayoutInflater.from(mContext)
            .inflate(R.layout.managet_select_add_card, null, false);
        DialogClickListener dialogClickListener =
            new DialogClickListener(dialog, this);
        LinearLayout addBankCard = view.findViewById(R.id.ll_manager_add_bank);
        addBankCard.setOnClickListener(dialogClickListener);
        addBankCard.setVisibility(downloadSucceeded ? View.VISIBLE : View.GONE);
        LinearLayout addTraficCard = view.findViewById(R.id.ll_manager_add_traffic);
        addTraficCard.setOnClickListener(dialogClickListener);
        addTraficCard.setVisibility(trafficAddable ? View.VISIBLE : View.GONE);

        LinearLayout addKeyCard = view.findViewById(R.id.ll_manager_add_key);
        addKeyCard.setOnClickListener(dialogClickListener);
        addKeyCard.setVisibility(keyAddable ? View.VISIBLE : View.GONE);

        dialog.setCustomContentView(view);
        dialog.setPositiveButton(R.string.hwpay_dialog_no, null);
        dialog.show();
    }

    /**
     * Request 100 is the account verification from onResume: success is remembered, failure closes
     * the activity. For request 104 with result 1004, the data is offered to each page's fragment
     * in order, and the loop stops at the first one whose onFragmentResult returns true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.info(LOG_TAG,
            "onActivityResult, requestCode:" + requestCode
                + ", resultCode:" + resultCode);
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                LogC.info(LOG_TAG, "onActivityResult child success");
                CardManageCommonUtil.reportChildAccountAuthDialog(mContext,
                    getClass().getSimpleName(), "success");
                childActivitySucceeded = true;
            } else {
                LogC.error(LOG_TAG, "onActivityResult child fail");
                CardManageCommonUtil.reportChildAccountAuthDialog(mContext, getClass().getSimpleName(),
                    "fail");
                finish();
            }
        } else if (requestCode == 104
            && resultCode == 1004) {
            if (pagerAdapter == null) {
                return;
            }
            int count = pagerAdapter.getCount();
            for (int i = 0; i < count; i++) {
                Fragment fragment = pagerAdapter.getItem(i);
                if (fragment != null && fragment instanceof SingleDeviceCardFragment) {
                    if (((SingleDeviceCardFragment) fragment).onFragmentResult(data)) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * bluetoothAdapter is null on hardware without Bluetooth, and isBluetoothEnable treats that as
     * disabled.
     */
    public void registerBluetoothReceiver() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        registerReceiver(bluetoothReceiver, intentFilter);
    }

    /**
     * An ACL connect queues a refresh 4.5 seconds later. A state change to STATE_OFF, or an ACL
     * disconnect, goes to dealBlueToothOff, which ignores the event if the adapter is still
     * enabled. Other state values, including the -1 default for a missing extra, are ignored.
     */
    public final void dealBroadcastStatus(Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        final String action = safeIntent.getAction();
        LogC.info(LOG_TAG, "dealBroadcastStatus action = " + action);
        switch (action) {
            case "android.bluetooth.device.action.ACL_CONNECTED":
                LogC.info(LOG_TAG, "dealBroadcastStatus bluetooth connect");
                // A delayed send does not check for a queued refresh, but handleActivityMessage
                // removes any other queued copies when one runs.
                localHandler.sendEmptyMessageDelayed(MSG_REFRESH_CARD_LIST,
                    4500L);
                break;
            case "android.bluetooth.adapter.action.STATE_CHANGED":
                int bluetoothState = safeIntent.getIntExtra(
                    BluetoothAdapter.EXTRA_STATE, -1);
                if (bluetoothState == BluetoothAdapter.STATE_OFF) {
                    LogC.info(LOG_TAG,
                        "dealBroadcastStatus bluetooth ACTION_STATE_CHANGED state off");
                    dealBlueToothOff();
                }
                break;
            case "android.bluetooth.device.action.ACL_DISCONNECTED":
                LogC.info(LOG_TAG,
                    "dealBroadcastStatus bluetooth ACTION_ACL_DISCONNECTED");
                dealBlueToothOff();
                break;
            default:
                // 无操作
        }
    }

    /**
     * Restores the tabs and pager only when showNetError hid them.
     */
    public void showContent() {
        if (subTabWidget.getVisibility() == View.GONE) {
            subTabWidget.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops the wearable only when the adapter is really off. An ACL disconnect of some device
     * while Bluetooth stays on keeps the current list. The merge then runs under the normal
     * waiting rules.
     */
    public final void dealBlueToothOff() {
        boolean isBluetoothConnected = isBluetoothEnable();
        if (isBluetoothConnected) {
            LogC.info(LOG_TAG,
                "dealBlueToothOff return as isBluetoothEnable");
            return;
        } else {
            LogC.info(LOG_TAG, "dealBlueToothOff enter");
            connectWearDevice = null;
            crossDeviceWearManager.clearConnectWearDevice();
            dealAllDevices(SOURCE_BLUETOOTH_OFF);
        }
    }

    /**
     * A missing adapter counts as disabled.
     */
    public final boolean isBluetoothEnable() {
        // 判断蓝牙是否开启
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            return true;
        }
        LogC.info(LOG_TAG,
            "queryConnectWearDevice fail as bluetooth not connect");
        return false;
    }

    /**
     * Copies the incoming list, then removes only the first device whose id is "CLOUD". For
     * example, [A, CLOUD, B] becomes [A, B]. dealAllDevices also skips any later "CLOUD" entries.
     */
    public final void dealDeviceData(ArrayList<Device> list) {
        LogC.info(LOG_TAG, "dealDeviceData start with devices size = " + list.size());
        cloudDevices.clear();
        cloudDevices.addAll(list);
        // 去掉第一个 CLOUD 设备
        for (int i = 0; i < cloudDevices.size(); i++) {
            if ("CLOUD".equals(cloudDevices.get(i).getDeviceId())) {
                cloudDevices.remove(i);
                break;
            }
        }
        dealAllDevices(SOURCE_CLOUD_QUERY);
    }

    /**
     * Callback from CardManageControl for each cloud result. Without network it shows the error
     * view and pauses periodic queries, which reloadData restarts later. With network the content
     * views are restored even while paused, but the merge runs only when canNotify is true.
     */
    public void notifyDataChange(List<CardManageBean> list) {
        LogC.info(LOG_TAG, "notifyDataChange canNotify is " + canNotify);
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            showNetError();
            cardManageControl.onPause();
            return;
        }
        showContent();
        if (!canNotify) {
            return;
        }
        dealAllDeviceData();
    }

    /**
     * Marks cloud data as received even when the list is empty and the method returns early. Only
     * the first notification always rebuilds the device list. Later ones rebuild only if
     * needRefreshWearDeviceWhenCardChange finds a reason, and otherwise just reload the pages'
     * cards.
     */
    public final void dealAllDeviceData() {
        queryCloudDeviceFinished = true;
        // Copied so that the list handled here does not change if the control later updates its
        // own devices.
        ArrayList<Device> devices = new ArrayList<>(cardManageControl.getDevices());
        if (ListUtils.isEmpty(devices)) {
            LogC.error(LOG_TAG, "dealAllDeviceData.devices is empty");
            return;
        }
        if (!firstNotify && !needRefreshWearDeviceWhenCardChange(devices)) {
            LogC.error(LOG_TAG, "dealAllDeviceData.firstNotify is " + firstNotify);
            submitList();
            return;
        }
        firstNotify = false;
        dealDeviceData(devices);
    }

    /**
     * Returns true when the new data has an unconnected wearable with no copied cards that is
     * still in allDevices. dealAllDevices would drop such a device, so the tabs have to be rebuilt
     * to remove it. Matching uses Device.equals.
     */
    public final boolean needRefreshWearDeviceWhenCardChange(List<Device> devices) {
        for (Device device : devices) {
            // 未连接且没有补贴卡的手表，若已在设备列表中则需刷新
            if (device.isWearDevice() && !device.isConnecting()
                && ListUtils.isEmpty(device.getCopyedCardList())) {
                for (Device existDevice : allDevices) {
                    if (device.equals(existDevice)) {
                        LogC.info(LOG_TAG, "needRefreshWearDeviceWhenCardChange true");
                        return true;
                    }
                }
            }
        }
        LogC.info(LOG_TAG, "needRefreshWearDeviceWhenCardChange false");
        return false;
    }

    /**
     * Returns true to postpone the merge until enough data has arrived. For example, at startup
     * cloud data arrives first as SOURCE_CLOUD_QUERY while the wearable query is pending and no
     * timeout has fired: no rule matches, so it waits. The timeout then calls with SOURCE_REFRESH,
     * and rule two lets the merge proceed. If the wearable answers first, rule three lets it
     * proceed instead.
     */
    public final boolean shouldWaitWhenDealDevices(int source) {
        LogC.info(LOG_TAG,
            "shouldWaitWhenDealDevices source = " + source
                + " queryConnectWearDeviceFinish = " + queryConnectWearFinished
                + " queryDeviceFromCloudFinish = " + queryCloudDeviceFinished
                + " queryDeviceTimeout = " + queryDeviceTimeout
                + " isRefreshCloudDevice = " + refreshCloudDevice
                + " isRefreshWearDevice = " + refreshWearDevice);
        // 已融合过且手表设备已加入，且没有待刷新的设备
        if (allDevicesCombined && connectWearDeviceAdded && !refreshCloudDevice && !refreshWearDevice) {
            LogC.info(LOG_TAG,
                "shouldWaitWhenDealDevices return false one");
            return false;
        }
        // 云设备查询完成且超时
        if (queryCloudDeviceFinished && queryDeviceTimeout) {
            LogC.info(LOG_TAG,
                "shouldWaitWhenDealDevices return false two");
            return false;
        }
        // 手表和云设备都查询完成，且不是刷新触发
        if (queryCloudDeviceFinished && queryConnectWearFinished && source != SOURCE_REFRESH) {
            LogC.info(LOG_TAG,
                "shouldWaitWhenDealDevices return false three");
            return false;
        }
        // 刷新触发，云设备查询完成但手表未查询完成
        if (source == SOURCE_REFRESH && queryCloudDeviceFinished
            && !queryConnectWearFinished) {
            LogC.info(LOG_TAG,
                "shouldWaitWhenDealDevices return false four");
            return false;
        }
        return true;
    }

    /**
     * Builds the merged list: the connected wearable first, then cloud devices, skipping nulls,
     * the cloud copy of the connected wearable, unconnected wearables without copied cards,
     * devices without a name, duplicates and "CLOUD" entries. The list is then sorted and compared
     * with allDevices. If nothing changed, only the pages reload. Otherwise allDevices is replaced
     * and the tabs and pages are rebuilt.
     */
    public final void dealAllDevices(int source) {
        if (shouldWaitWhenDealDevices(source)) {
            return;
        }

        LogC.info(LOG_TAG, "dealAllDevices start for source " + source);
        List<Device> combinedDeviceList = new ArrayList<>();
        if (connectWearDevice != null) {
            LogC.info(LOG_TAG,
                "dealAllDevices connectWearDevice not null");
            combinedDeviceList.add(connectWearDevice);
            connectWearDeviceAdded = true;
            if (refreshWearDevice) {
                refreshWearDevice = false;
            }
        }
        for (Device deviceTemp : cloudDevices) {
            if (deviceTemp == null) {
                continue;
            }
            if (connectWearDevice != null && connectWearDevice.equals(deviceTemp)) {
                LogC.info(LOG_TAG,
                    "dealAllDevices cloudDevicesList contain connectWearDevice");
                // The cloud copy of the connected wearable is marked not connecting and skipped,
                // because the wearable's own record was already added.
                deviceTemp.setConnecting(false);
                continue;
            }
            // 未连接的手表没有补贴卡也不显示
            if (!deviceTemp.isConnecting() && deviceTemp.isWearDevice()) {
                if (ListUtils.isEmpty(deviceTemp.getCopyedCardList())) {
                    LogC.info(LOG_TAG,
                        "dealAllDevices wear device dont have cards");
                    continue;
                }
            }
            if (TextUtils.isEmpty(deviceTemp.getDeviceName())) {
                LogC.info(LOG_TAG,
                    "dealAllDevices devicename is empty");
                continue;
            }
            if (combinedDeviceList.contains(deviceTemp)) {
                continue;
            }
            if ("CLOUD".equals(deviceTemp.getDeviceId())) {
                LogC.info(LOG_TAG,
                    "dealAllDevices deviceId is CLOUD_DEVICE_NAME");
                continue;
            }

            combinedDeviceList.add(deviceTemp);
        }
        // Set even when the merged list is empty, so rule one of shouldWaitWhenDealDevices can
        // apply once the wearable has been added too.
        allDevicesCombined = true;
        if (refreshCloudDevice) {
            refreshCloudDevice = false;
        }
        LogC.info(LOG_TAG,
            "dealAllDevices combinedDeviceList before sort size = " + combinedDeviceList.size());
        // The result of sortDevices is what later gets compared, stored and shown, so tab order
        // follows its order.
        combinedDeviceList = CardManageUtil.sortDevices(combinedDeviceList);
        LogC.info(LOG_TAG,
            "dealAllDevices allDeviceList size = " + allDevices.size()
                + " combinedDeviceList size = " + combinedDeviceList.size()
                + " cloudDevicesList size = " + cloudDevices.size()
                + " start for source " + source);
        boolean isDeviceListChange = isDeviceListChange(combinedDeviceList);
        if (!isDeviceListChange) {
            LogC.info(LOG_TAG,
                "dealAllDevices isDeviceListChange is false");
            submitList();
            return;
        }
        // allDevices must be refilled before countWearDeviceNames runs, because the counting walks
        // allDevices.
        allDevices.clear();
        allDevices.addAll(combinedDeviceList);
        Map<String, Integer> nameCountMap = new HashMap<>();
        Map<String, Integer> nameCountCurMap = new HashMap<>();
        countWearDeviceNames(nameCountMap, nameCountCurMap);
        generateDeviceFragmentAndShowDevice(nameCountMap, nameCountCurMap,
            combinedDeviceList);
    }

    /**
     * Labels each tab from the device name. Wearables that share a name get numbered, and the
     * current device's label is wrapped in a localized string. Tabs are added while the strip has
     * fewer than i + 1 tabs, and existing tabs are relabelled. For example, two wearables named W
     * become "W" and "W(1)".
     */
    public final void generateDeviceFragmentAndShowDevice(Map<String, Integer> nameCountMap,
                                              Map<String, Integer> nameCountCurMap, List<Device> subAllDevices) {
        LogC.info(LOG_TAG,
            "dealAllDevices generateDeviceFragmentAndShowDevice start");
        for (int i = 0; i < subAllDevices.size(); i++) {
            Device currentDevice = subAllDevices.get(i);
            LogC.info(LOG_TAG, "Device type = " + currentDevice.getDeviceType());
            String deviceNameStr = currentDevice.getDeviceName();
            if (currentDevice.isWearDevice() && nameCountMap.containsKey(deviceNameStr)
                && nameCountMap.get(deviceNameStr) > 1) {
                // Safe to unbox, because countWearDeviceNames puts every wearable name into both
                // maps.
                int currentNameCount = nameCountCurMap.get(deviceNameStr);
                nameCountCurMap.put(deviceNameStr, currentNameCount + 1);
                // 第一个同名设备不加序号
                if (currentNameCount != 0) {
                    deviceNameStr =
                        deviceNameStr + "(" + currentNameCount + ")";
                    currentDevice.setTermiCommuName(deviceNameStr);
                }
            }
            if (currentDevice.isCurrentDevice()) {
                deviceNameStr = getString(R.string.wb_card_manage_cur_device,
                    deviceNameStr);
            }
            if (subTabWidget.getSubTabCount() < i + 1) {
                HwSubTab tempSubTab =
                    subTabWidget.d0(deviceNameStr, subTabListener, i);
                subTabWidget.r(tempSubTab, i, i == curPosition);
            } else {
                subTabWidget.N(i).n(deviceNameStr);
            }
        }

        // When the strip holds more tabs than there are devices, the loop walks from the last tab
        // index down to the device count, so earlier indices are not shifted during the loop.
        if (subTabWidget.getSubTabCount() > subAllDevices.size()) {
            for (int i = subTabWidget.getSubTabCount() - 1; i >= subAllDevices.size(); i--) {
                subTabWidget.i0(i);
            }
        }
        // The adapter is created once, and later lists reach it through setDevices. The offscreen
        // page limit is computed from the device count at creation and is not updated afterwards.
        if (pagerAdapter == null) {
            pagerAdapter =
                new DeviceManageFragmentStatePagerAdapter(fragmentManager, subAllDevices);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(allDevices.size() + 1);
        } else {
            pagerAdapter.setDevices(subAllDevices);
        }
        viewPager.setCurrentItem(curPosition);
        initSubTabMenu();
        subTabWidget.setSubTabSelected(curPosition);
    }

    /**
     * Sets up the more-devices icon once. It is posted to run after the current UI work, and
     * setupSubTabMenuIcon sets subTabMenuShown only when the container's z() check is true, so a
     * false result is tried again at the next rebuild.
     */
    public final void initSubTabMenu() {
        if (subTabMenuShown) {
            return;
        }
        subTabWidget.post(this::setupSubTabMenuIcon);
    }

    /**
     * Shows the function icon at the end of the tab strip, restyles it and sets its margin and
     * padding. The rotation sign flips for right-to-left layouts, and a tap opens the device
     * popup.
     */
    public final void setupSubTabMenuIcon() {
        boolean hwSubTabContainer = subTabWidget.getSubTabViewContainer().z();
        if (hwSubTabContainer) {
            subTabMenuShown = true;
        } else {
            return;
        }
        int margin = getResources().getDimensionPixelOffset(R.dimen.margin_m);
        ImageView ivFuncMenu =
            subTabWidget.findViewById(R.id.hwsubtab_function_icon);
        if (ivFuncMenu == null) {
            LogC.error(LOG_TAG, "hwSubTabView ivFuncMenu is null");
            return;
        }
        if (ivFuncMenu.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) ivFuncMenu.getLayoutParams();
            layoutParams.rightMargin =
                getResources().getDimensionPixelOffset(R.dimen.margin_m);
            ivFuncMenu.setPadding(margin, 0, margin, 0);
            ivFuncMenu.setLayoutParams(layoutParams);
        }
        ivFuncMenu.setVisibility(View.VISIBLE);
        ivFuncMenu.setContentDescription(getString(R.string.hw_home_check_more));
        ivFuncMenu.setImageResource(R.drawable.ic_public_arrow_right);
        if (UiUtil.isRtl()) {
            ivFuncMenu.setRotation(-90F);
        } else {
            ivFuncMenu.setRotation(90F);
        }
        ivFuncMenu.setBackgroundResource(R.drawable.hwsubtab_selector_item_bg);
        ivFuncMenu.setOnClickListener(view -> {
            showPopSelectDialog(view);
            ViewClickInstrumentation.clickOnView(view);
        });
    }

    /**
     * Counts the shown wearables by name. For example, wearable names [W, W, X] give nameCountMap
     * {W=2, X=1} and nameCountCurMap {W=0, X=0}. Non-wear devices are not counted, so a phone with
     * the same name as a watch does not cause numbering.
     */
    public final void countWearDeviceNames(Map<String, Integer> nameCountMap,
                                      Map<String, Integer> nameCountCurMap) {
        nameCountMap.clear();
        nameCountCurMap.clear();
        for (Device device : allDevices) {
            if (!device.isWearDevice()) {
                continue;
            }
            String deviceName = device.getDeviceName();
            if (nameCountMap.containsKey(deviceName)) {
                nameCountMap.put(deviceName,
                    nameCountMap.get(deviceName) + 1);
            } else {
                nameCountMap.put(deviceName, 1);
                nameCountCurMap.put(deviceName, 0);
            }
        }
    }

    /**
     * Compares position by position, so the same devices in a new order count as a change. For
     * wearables, a change in connecting state also counts, even when equals holds.
     */
    public final boolean isDeviceListChange(List<Device> list) {
        // 数量不同说明设备列表有变化
        if (allDevices.size() != list.size()) {
            return true;

        }
        // 判断具体设备相同吗？
        for (int i = 0; i < allDevices.size(); i++) {
            Device deviceAll = allDevices.get(i);
            Device device = list.get(i);
            if (!deviceAll.equals(device)) {
                return true;
            }
            if (deviceAll.isWearDevice() && deviceAll.isConnecting() != device.isConnecting()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps only a weak reference, so pending delayed messages (up to ten seconds) do not keep a
     * closed activity alive. Messages that arrive while the activity is finishing are dropped. It
     * is built on the thread that runs onCreate, so messages are handled on the main thread.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<DeviceCardManagerActivity> activityRef;

        private LocalHandler(DeviceCardManagerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceCardManagerActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            activity.handleActivityMessage(msg);
        }
    }

    /**
     * A refresh removes duplicate queued refreshes, then resets the merge flags so the next merge
     * waits for fresh wearable data, and queries the wearable and cloud data again.
     * queryCloudDeviceFinished is not reset, so rule four of shouldWaitWhenDealDevices can merge
     * as soon as a refresh-sourced call comes. The timeout forces a merge attempt and then reloads
     * every page.
     */
    private void handleActivityMessage(android.os.Message msg) {
        LogC.info(LOG_TAG,
            "handleMessage msg：" + msg.what);
        switch (msg.what) {
            case MSG_REFRESH_CARD_LIST:
                localHandler.removeMessages(MSG_REFRESH_CARD_LIST);
                LogC.info(LOG_TAG,
                    "handleMessage MSG_REFRESH_CARD_LIST");
                queryConnectWearFinished = false;
                allDevicesCombined = false;
                connectWearDeviceAdded = false;
                refreshCloudDevice = true;
                refreshWearDevice = true;
                // Cleared so that queryConnectWearDevice below starts the wearable query again.
                successLog = false;
                LogC.info(LOG_TAG, "handleMessage MSG_REFRESH_CARD_LIST isBluthEnable is " + bluetoothEnabled);
                crossDeviceWearManager.getWearDevice();
                queryConnectWearDevice();
                if (cardManageControl != null) {
                    cardManageControl.refreshCardData();
                }
                break;
            case MSG_QUERY_TIMEOUT:
                queryDeviceTimeout = true;
                dealAllDevices(SOURCE_REFRESH);
                submitList();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing while Bluetooth is off, which leaves queryConnectWearFinished false. Otherwise
     * it starts the wearable version query only when successLog is false, and the wearable's
     * answer comes back through wearDataCallBack.
     */
    public final void queryConnectWearDevice() {
        LogC.info(LOG_TAG, "queryConnectWearDevice start");
        if (!isBluetoothEnable()) {
            LogC.info(LOG_TAG, "queryConnectWearDevice return as bluetooth not connected");
            bluetoothEnabled = false;
            return;
        }
        bluetoothEnabled = true;
        if (!successLog) {
            LogC.info(LOG_TAG, "queryConnectWearDevice queryWalletMinVersion start");
            successLog = true;
            crossDeviceWearManager.getWearDevice();
            crossDeviceWearManager.setNeedQueryBankCard(true);
            crossDeviceWearManager.queryWalletMinVersion();
        }
    }

    /**
     * Receives card-operation callbacks from CardManageHandler. Each callback that touches views
     * or dialogs is moved to the UI thread with runOnUiThread, and onRemoteTaskUpdated only logs.
     */
    public class UICallBackListener implements CardManageUICallBack {
        private UICallBackListener() {
        }

        @Override
        public void onCardError(String msg, int resultCode, String secondFactor) {
            postShowDialogOnUi(msg, resultCode, secondFactor);
        }

        @Override
        public void onCardOperationResult(String msg, boolean canContinue, boolean isOverTime) {
            LogC.info(LOG_TAG, "msg" + msg + " canContinue " + canContinue + " isOverTime " + isOverTime);
            DeviceCardManagerActivity.this.showOperationResult(msg, canContinue, isOverTime);
        }

        /**
         * A pre-deal DelCard success only hides the progress and leaves the dialog open. Any other
         * success re-enables notifications, queues an immediate refresh and closes the dialog.
         */
        private void onOperationSuccess(boolean ispreDeal, String operType) {
            DeviceCardManagerActivity.this.cancelProgress();
            LogC.info(LOG_TAG, "onSuccess isPreDeal:" + ispreDeal + " operType:" + operType);
            if (ispreDeal && "DelCard".equals(operType)) {
                return;
            }
            LogC.info(LOG_TAG, "Set canNotify true path one");
            canNotify = true;
            localHandler.sendEmptyMessage(MSG_REFRESH_CARD_LIST);
            dismissCardManageDialog();
        }

        @Override
        public void onCardStateChanged(String operType, boolean isPreDeal) {
            DeviceCardManagerActivity.this.runOnUiThread(
                () -> onOperationSuccess(isPreDeal, operType));
        }

        @Override
        public void onSyncFinished(boolean success) {
            DeviceCardManagerActivity.this.runOnUiThread(
                () -> onDeleteResult(success));
        }

        @Override
        public void onRemoteTaskUpdated(RemoteTaskData taskData) {
            LogC.info(LOG_TAG, "notifyTaskChange");
        }

        /**
         * Hides the progress and the dialog before showing a toast for success or failure.
         */
        private void onDeleteResult(boolean success) {
            DeviceCardManagerActivity.this.cancelProgress();
            dismissCardManageDialog();
            if (success) {
                ToastManager.show(mContext, R.string.pass_card_delete_success);
            } else {
                ToastManager.show(mContext, R.string.pass_card_delete_failed);
            }
        }
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        noNetworkView.setVisibility(View.GONE);
    }

    /**
     * Keeps the spinner while the network is down, or until the first notification has been
     * processed.
     */
    public void hideLoading() {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            LogC.info(LOG_TAG, "hideLoading.Network is not available");
            return;
        }
        if (firstNotify) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);
    }

    /**
     * Hides the tabs, pager and spinner; showContent later brings back the tabs and pager.
     */
    public void showNetError() {
        subTabWidget.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.VISIBLE);
    }

    public void setCanNotify(boolean enable) {
        LogC.info(LOG_TAG, "Set canNotify = " + enable);
        canNotify = enable;
    }

    /**
     * Only taps on the error reason text or image run the listener, and only when the network is
     * available; otherwise the error view is shown again. The early return makes sure each tap is
     * recorded by the instrumentation only once.
     */
    public void setNetErrorClickListener(View.OnClickListener listener) {
        noNetworkView.setRefreshListener(view -> {
            if (view.getId() == R.id.wallet_main_hwpay_net_error_reason || view.getId()
                == R.id.wallet_main_hwpay_net_error_image) {
                if (NetworkUtil.isNetworkAvailable(mContext)) {
                    listener.onClick(view);
                } else {
                    showNetError();
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
            }
            ViewClickInstrumentation.clickOnView(view);
        });
    }

    /**
     * Shows the spinner and restarts the uncached periodic query, whose results come back through
     * notifyDataChange.
     */
    public final void reloadData(View view) {
        showLoading();
        cardManageControl.setUseCache(false);
        cardManageControl.startPeriodicQuery();
    }

    /**
     * Lists a copy of allDevices, so a rebuild while the popup is open does not change what the
     * rows refer to. A selected row moves the pager, and onPageSelected then updates the tab.
     * Double clicks are ignored.
     */
    public final void showPopSelectDialog(View view) {
        LogC.info(LOG_TAG, "showPopSelectDialog start");
        if (WalletDoubleClickUtil.isDoubleClick(LOG_TAG)) {
            return;
        }
        PopupWindow popupWindow = new PopupWindow(mContext);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.cross_device_manage_list_layout, null, false);
        CardManageDeviceListView cardManageDeviceListView =
                contentView.findViewById(R.id.devices_listview);
        List<Device> devices = new ArrayList<>(allDevices);
        DeviceListAdapter deviceListAdapter =
                new DeviceListAdapter(mContext, devices);
        cardManageDeviceListView.setAdapter(deviceListAdapter);
        cardManageDeviceListView.setOnItemClickListener((adapterView, view1, i, l) -> {
            if (i < devices.size()) {
                curPosition = i;
                viewPager.setCurrentItem(curPosition);
            }
            popupWindow.dismiss();
            CrossDeviceUtil.reportEventWithKey("cross_device_manage_click", "ClickDeviceItem",
                "Click device item");
            ViewClickInstrumentation.clickOnListView(adapterView, view1, i);
        });
        // Measured with unspecified size, so the list's width is known before the popup is placed.
        cardManageDeviceListView.measure(0, 0);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
            R.drawable.bg_cross_device_list));
        popupWindow.setElevation(UiUtil.dp2px(mContext, 16.0F));
        // Mirrored layouts pin the popup at margin_l from the start edge, at the anchor's vertical
        // position.
        if (UiUtil.isMirrorLayout()) {
            int[] locations = new int[2];
            view.getLocationInWindow(locations);
            LogC.info(LOG_TAG, "showPopSelectDialog locationX = " + locations[0] + " locationY = " + locations[1]);
            popupWindow
                    .showAtLocation(view, Gravity.TOP | Gravity.START,
                        getResources().getDimensionPixelOffset(R.dimen.margin_l), locations[1]);
        } else {
            int viewWidth = view.getWidth();
            int contentViewWidth = cardManageDeviceListView.getViewWidth();
            int marginWidth = getResources().getDimensionPixelOffset(R.dimen.margin_l) * 2
                + getResources().getDimensionPixelOffset(R.dimen.comm_margin_24dp);
            // Aligns the popup's end with the anchor's end, less the margins. For example, a 1080
            // px anchor, a 600 px list, margin_l of 48 px and 24dp of 72 px give 1080 - 600 - (96
            // + 72) = 312 px.
            int offsetX = viewWidth - contentViewWidth - marginWidth;
            LogC.info(LOG_TAG,
                "showPopSelectDialog offsetX = " + offsetX
                    + " view.getWidt=" + viewWidth
                    + " contentView width = " + contentViewWidth
                    + " marginWidth="
                    + marginWidth);
            popupWindow.showAsDropDown(view, offsetX, 0, Gravity.START);
        }
        CrossDeviceUtil.reportEventWithKey("cross_device_manage_click", "ClickShowAllDevice",
            "Click show device list");
    }

    /**
     * Dialogs must be built on the UI thread, but this may be called from a handler callback.
     */
    public void showOperationResult(String msg, boolean canContinue, boolean isOverTime) {
        runOnUiThread(() -> showOperationResultDialog(canContinue, msg, isOverTime));
    }

    private void postShowDialogOnUi(String msg, int resultCode, String secondFactor) {
        runOnUiThread(() -> showDialogWithH5(resultCode, msg, secondFactor));
    }

    /**
     * Returns null when the current page is not a SingleDeviceCardFragment or no card is selected
     * on it. pagerAdapter must already exist.
     */
    @Nullable
    public final NFCCardsInfoEntity getCurrentCardInfo() {
        Fragment fragment = pagerAdapter.getItem(curPosition);
        if (fragment instanceof SingleDeviceCardFragment) {
            DeviceCardAdapter deviceCardAdapter =
                    ((SingleDeviceCardFragment) fragment).getAdapter();
            if (deviceCardAdapter != null && deviceCardAdapter.getCurrentCardBean() != null) {
                return deviceCardAdapter.getCurrentCardBean().getCardInfo();
            }
        }
        return null;
    }

    private void dismissCardManageDialog() {
        if (cardManageDialog != null) {
            cardManageDialog.dismissDialog();
        }
    }

    /**
     * Only which == 1 restarts the pre-deal; any other value does nothing.
     */
    public final void onCardManageDialogClick(int which, int extra) {
        if (1 == which) {
            LogC.info(LOG_TAG, "reStartPreDeal");
            cardManageHandler.restartPreDeal(mContext);
        }
    }

    /**
     * There are three outcomes. A result that can continue shows a confirm dialog that can restart
     * the pre-deal. A failure that did not time out shows a plain message. A timeout either starts
     * the special delete flow for a traffic card, or offers a page explaining why.
     */
    public final void showOperationResultDialog(boolean canContinue, String msg, boolean isOverTime) {
        cancelProgress();
        dismissCardManageDialog();
        if (canContinue) {
            cardManageDialog = new CardManageDialog(mContext, "", msg, 1);
            cardManageDialog.setButtonText(getString(R.string.cancel), getString(R.string.huaweipay_sure));
            cardManageDialog.setDialogClickListener(this::onCardManageDialogClick);
            cardManageDialog.showDialog();
            return;
        }
        if (!isOverTime) {
            HwDialogUtil.showDialogWithParams(this,
                new HwDialogUtil.DialogParams().setMessage(msg).setPositiveText(getString(R.string.wb_ok))
                    .setPositiveListener(new HwDialogUtil.DialogDismiss()));
            return;
        }
        NFCCardsInfoEntity nfcCardsInfoEntity =
            getCurrentCardInfo();
        if (nfcCardsInfoEntity != null && nfcCardsInfoEntity.isTraffic()
            && cardManageHandler != null) {
            MoveCardUiHandler.deleteSpecialCardWithReason(mContext, msg, nfcCardsInfoEntity,
                cardManageHandler.getOperType());
            return;
        }
        HwDialogUtil.showTwoButtonDialog(mContext, msg,
            getString(R.string.wb_ok),
            (dialog, which) -> {
                dialog.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            },
            getString(R.string.hw_card_manage_see_why),
            (dialog, which) -> {
                ProgressHelper.getInstance().showProgress(mContext.getString(
                    com.huawei.wallet.idcard.R.string.eid_add_loading), DeviceCardManagerActivity.this);
                CardManageHandler.showSeeWhyPage(mContext);
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            });
    }

    /**
     * Acts only on the two result codes below; for any other code it just hides the progress and
     * the open dialog. The first code opens the issuer page of the current card, if there is one.
     * The second shows a dialog whose second button loads a configuration page using secondFactor.
     */
    public final void showDialogWithH5(int resultCode, String msg, String secondFactor) {
        cancelProgress();
        dismissCardManageDialog();
        LogC.info(LOG_TAG, "showDialogWithH5, resultCode is " + resultCode);
        if (resultCode == 24013001) {
            NFCCardsInfoEntity nfcCardsInfoEntity = getCurrentCardInfo();
            if (nfcCardsInfoEntity != null) {
                BusCardCommonUtil.jumpToIssuerPage(this, nfcCardsInfoEntity.getIssuerId());
            }
            return;
        }
        if (resultCode != 24013002) {
            return;
        }
        HwDialogUtil.showTwoButtonDialog(this, msg,
            getString(R.string.wb_ok),
            (dialog, which) -> ViewClickInstrumentation.clickOnDialog(dialog, which),
            getString(R.string.hw_card_manage_see_why),
            (dialog, which) -> {
                ProgressHelper.getInstance().showProgress(getString(
                    com.huawei.wallet.idcard.R.string.eid_add_loading), DeviceCardManagerActivity.this);
                CardManageHandler.queryDicsAndShowPage(mContext, "transport_cross_device_config",
                    "open_card_conflict", secondFactor);
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            });
    }

    /**
     * A failed payment-password check ends the operation's progress and its dialog.
     */
    @Override
    public void onPayPassVerifyFail(String requestUUID, VerifyPwdOrQuizResponse rsp) {
        super.onPayPassVerifyFail(requestUUID, rsp);
        cancelProgress();
        dismissCardManageDialog();
    }

    /**
     * Resumes the action on the current page that was waiting for password verification.
     */
    @Override
    public void onPayPassVerifySuccess(String requestId, int passWdType) {
        super.onPayPassVerifySuccess(requestId, passWdType);
        LogC.infoWithFlag(LOG_TAG, "onPayPassVerifySuccess passWdType: " + passWdType, false);
        Fragment fragment = pagerAdapter.getItem(curPosition);
        if (fragment instanceof SingleDeviceCardFragment) {
            ((SingleDeviceCardFragment) fragment).runPendingVerify();
        }
    }

    /**
     * Shared by the three add-card rows. Fast repeat taps on the same view id are dropped. The
     * wearable is read at tap time, and the jump happens only after the notification dialog
     * reports the user's choice.
     */
    public static class DialogClickListener implements View.OnClickListener {
        public HwDialogInterface dialog;

        public Activity activity;

        public DialogClickListener(HwDialogInterface dialog, Activity activity) {
            this.dialog = dialog;
            this.activity = activity;
        }

        @HAInstrumented
        @Override
        public void onClick(View v) {
            if (WalletDoubleClickUtil.isFastClick(v.getId())) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            Device device = WearDeviceUtil.getWearDevice();
            String appLabel = ActivityUtil.getAppName(activity.getApplicationContext(), "com.huawei.health");
            ActivityUtil.judgeAndShowNotifyDialog(activity,
                    "com.huawei.health",
                    appLabel, false,
                    userAgree -> onDialogJump(v, device, userAgree));
            ViewClickInstrumentation.clickOnView(v);
        }

        /**
         * Does nothing unless the user agreed. Each row sends its own command code with the
         * wearable's name, or an empty name if there is no wearable, and the traffic row also
         * needs basic service to be enabled. The chooser dialog is dismissed only on this path.
         */
        public final void onDialogJump(View v, Device device, boolean isServiceAvailable) {
            LogC.info(LOG_TAG, "Click finish userAgree = " + isServiceAvailable);
            if (!isServiceAvailable) {
                return;
            }
            LogC.info(LOG_TAG, "Click finish start jump");
            if (v.getId() == R.id.ll_manager_add_traffic) {
                LogC.info(LOG_TAG, "Click finish start jump add_traffic");
                if (BasicServiceEnableControlUtil.getInstance().isBasicServiceEnabled()) {
                    WearWalletBusinessApi.getInstance(activity)
                        .sendCommondWithNetCheck(this.activity,
                                4098,
                            null, null, device == null ? "" : device.getDeviceName());
                }
            } else if (v.getId() == R.id.ll_manager_add_key) {
                LogC.info(LOG_TAG, "Click finish start jump add_key");
                WearWalletBusinessApi.getInstance(activity)
                    .sendCommondWithNetCheck(this.activity,
                            4101,
                        null, null, device == null ? "" : device.getDeviceName());
            } else if (v.getId() == R.id.ll_manager_add_bank) {
                LogC.info(LOG_TAG, "Click finish start jump add_bank");
                WearWalletBusinessApi.getInstance(activity)
                    .sendCommondWithNetCheck(this.activity,
                            4116,
                        null, null, device == null ? "" : device.getDeviceName());
            }
            if (dialog != null) {
                this.dialog.dismiss();
            }
        }
    }

    /**
     * Updates the flags only when responseCode is null or empty. Otherwise the flags keep their
     * earlier values, which start as false, so the matching add-card entries stay hidden.
     */
    private void onSupportConditionResult(String queryType, boolean status, String responseCode) {
        if (TextUtils.isEmpty(responseCode)) {
            downloadSucceeded = crossDeviceWearManager.isSupportWearBank();
            if (downloadSucceeded) {
                LogC.info(LOG_TAG, "getSupportWearBank invoke");
                crossDeviceWearManager.sendSupportWearBank();
            }
            trafficAddable = GetSupportShow.updateTrafficCardShow(this, status, queryType);
            keyAddable = GetSupportShow.updateAccessCardShow(this, status, queryType);
        }
    }

    /**
     * Receives the connected wearable's cards, decides whether that wearable can be shown, and
     * posts the merge to the UI thread.
     */
    public class OnCrossDeviceWearDataCallBackImp implements CrossDeviceWearManager.OnCrossDeviceWearDataCallBack {
        @Override
        public void onCardListReady(List<CardManageBean> cardList) {
            LogC.info(LOG_TAG, "onCrossDeviceWearDataCallBack start card size " + cardList.size()
                    + " allDevicesList size = " + cloudDevices.size());
            cardBeans.clear();
            cardBeans.addAll(cardList);
            // Only the first row is checked: a leading "head" row is dropped, so cardBeans holds
            // only card rows.
            if (cardBeans.size() > 0 && TextUtils.equals("head",
                    cardBeans.get(0).getItemType())) {
                cardBeans.remove(0);
            }
            // Set before the device checks, so the merge can proceed even when the wearable below
            // is rejected.
            queryConnectWearFinished = true;
            connectWearDevice = crossDeviceWearManager.getWearDevice();
            connectWearDevice.setConnecting(true);
            // A wearable without a name, or without a CPLC, is not shown.
            if (TextUtils.isEmpty(connectWearDevice.getDeviceName())) {
                LogC.info(LOG_TAG, "onCrossDeviceWearDataCallBack wear device name is null");
                connectWearDevice = null;
            }

            if (connectWearDevice != null && TextUtils.isEmpty(connectWearDevice.getCplc())) {
                LogC.info(LOG_TAG, "onCrossDeviceWearDataCallBack wear device cplc is null");
                connectWearDevice = null;
            }

            // When the device has no issuer, its issuer control is filled from
            // WearDeviceUtil.getDeviceId().
            if (connectWearDevice != null && !connectWearDevice.isIssuerExist()) {
                LogC.info(LOG_TAG, "onCrossDeviceWearDataCallBack wear device isIssuerExist false");
                connectWearDevice.setIssuerControl(WearDeviceUtil.getDeviceId());
            }
            runOnUiThread(this::refreshDeviceList);
        }

        public final void refreshDeviceList() {
            dealAllDevices(SOURCE_WEAR_CONNECTED);
        }

        /**
         * When the wearable reports changed cards, successLog is cleared so the next
         * queryConnectWearDevice runs the full query again.
         */
        @Override
        public void onCardsUpdated(boolean isChanged) {
            LogC.info(LOG_TAG, "setRefreshWearData refreshFlag " + isChanged);
            if (successLog && isChanged) {
                successLog = false;
            }
        }
    }
}
