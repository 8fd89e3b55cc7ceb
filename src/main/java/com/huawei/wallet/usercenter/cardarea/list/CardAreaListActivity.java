/*
 * Shows the card-area page: a grid of function entries built from fetched icon configuration, with
 * the help entry moved out of the grid into the action-bar menu. onCreate inflates the layout,
 * creates the grid adapter and the data managers, registers this activity with CardAreaQueryUtil,
 * and starts backup and recovery. Each onResume reloads access-card, one-card, NFC and
 * electronic-card data and asks CardAreaQueryUtil to refresh. Results come in through the
 * implemented callbacks. onSuccess turns configuration items into FunItems and posts them to the
 * grid, onCardTypeCount updates per-type counts, and onPassDataLoaded keeps one-card beans for
 * later clicks. The shared nfcOpened flag feeds both item building and the adapter's enabled
 * state.
 */
package com.huawei.wallet.usercenter.cardarea.list;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.uniwallet.response.FunIconConfigItem;
import com.huawei.wallet.accesscard.business.access.click.AccessCardAddClickListener;
import com.huawei.wallet.accesscard.business.access.data.AccessCardsDataAdapter;
import com.huawei.wallet.accesscard.business.onecard.click.OneCardPassDetailClickListener;
import com.huawei.wallet.accesscard.business.onecard.data.OneCardPassDataManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.funentry.FunItem;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.electroniccard.ElectronicCardListDataManager;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.pass.PassAndCardBackupRecoverManager;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.route.AccessCardsCallBack;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.usercenter.cardarea.adapter.CardAreaDataAdapter;
import com.huawei.wallet.usercenter.cardarea.adapter.CardAreaGridView;
import com.huawei.wallet.usercenter.cardarea.adapter.CardAreaGridViewAdapter;
import com.huawei.wallet.usercenter.cardarea.callback.CardAreaCallback;
import com.huawei.wallet.usercenter.cardarea.main.CardAreaOnClickListener;
import com.huawei.wallet.usercenter.cardarea.main.CardAreaViewManager;
import com.huawei.wallet.usercenter.cardarea.query.CardAreaConfigManager;
import com.huawei.wallet.usercenter.cardarea.query.CardAreaQueryUtil;
import com.huawei.wallet.usercenter.cards.access.data.AccessCardsDataManager;
import com.huawei.wallet.usercenter.funicon.click.FunIconClickManager;
import com.huawei.wallet.usercenter.funicon.query.QueryFunIconConfigCallback;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.WalletBusinessActivityJumpUtil;
import com.huawei.wallet.util.WalletHiAnalyticsUtil;
import com.huawei.wallet.util.WalletHomeBtnReportManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡包页面
 */
public class CardAreaListActivity extends BaseWalletActivity
    implements QueryFunIconConfigCallback, AccessCardsCallBack, View.OnClickListener, IPassDataCallback,
    CardAreaCallback {
    /**
     * Compared with FunIconConfigItem.getAction() in onFunItemClick. Only an action of exactly "1"
     * opens the item's page; any other action stops once the click has been reported.
     */
    public static final String CHECKED_FLAG = "1";

    public static final String TAG = "CardAreaListActivity";

    /**
     * ARGB: alpha 0xE6 is 230 of 255, about 90% opaque black. It is applied only when
     * BaseActionBarUtil.isDarkTheme(mContext) is true.
     */
    public static final int STATUS_BAR_COLOR = 0xE6000000;

    /**
     * Created in onCreate with this activity for both constructor arguments. loadCards runs on
     * each onResume unless PhoneDeviceUtil.isOtherPhone() is true.
     */
    public AccessCardsDataManager accessCardsDataManager;

    public List<CardBean> cardBeans;

    public CardAreaConfigManager cardAreaConfigManager;

    public CardAreaGridView cardGridView;

    public CardAreaGridViewAdapter cardAreaGridViewAdapter;

    public CardAreaQueryUtil cardAreaQueryUtil;

    public List<CardViewBean> cardViewBeans;

    /**
     * Built by onSuccess and stripped of the help entry. onConfigurationChanged lays it out again,
     * so until onSuccess has run it is null and that re-layout hides the grid.
     */
    public List<FunItem> funItems;

    /**
     * The entry whose title matched one of the three help literals in onSuccess. It is opened from
     * the menu, not the grid. While it is null, refreshFunItems hides the header's right image.
     */
    public FunItem helpFunItem;

    /**
     * The position the help entry had in funItems before it was removed; for example, titles [A,
     * Help, B] give 1. onMenuItemSelected passes it as tabIndex, so it feeds both the repeat-click
     * check and the reported event name.
     */
    public int helpItemIndex = 0;

    public OneCardPassDataManager oneCardPassDataManager;

    /**
     * Filled by onPassDataLoaded from the "local_data" group. onClick uses only its first element,
     * and creates a fresh bean instead when this list is null or empty.
     */
    public List<CardViewBean> oneCardViewBeans;

    // 进度条
    public View progressBarLayout;

    public PassAndCardBackupRecoverManager passAndCardBackupRecoverManager;

    // 标记Nfc在本机的开启状态。
    public boolean nfcOpened;

    // 电子证件列表数据管理类
    public ElectronicCardListDataManager electronicCardListDataManager;

    private void hideLoadingBar() {
        // 8 is View.GONE, so the progress layout stops taking space instead of merely turning
        // invisible. hideProgressBar does the same thing.
        setProgressBarVisible(8);
    }

    private void loadCardData() {
        // The access card and one-card managers are triggered only when PhoneDeviceUtil.isOtherPhone() is
        // false. NFC state and electronic card data are requested every time. This runs on each
        // onResume without null checks, so the managers must already exist from onCreate.
        if (!PhoneDeviceUtil.isOtherPhone()) {
            accessCardsDataManager.loadCards();
            oneCardPassDataManager.loadData();
        }
        // onNfcStateChanged stores the flag before it requests card data, so items built after
        // that request see the current NFC state.
        onNfcStateChanged(com.huawei.nfc.carrera.util.nfc.NfcUtil.isNfcOpen(mContext));
        electronicCardListDataManager.registerListener();
        electronicCardListDataManager.loadElectronicCardData();
    }

    private void initView() {
        setTitle(R.string.hw_home_page_card_area);
        progressBarLayout = findViewById(R.id.fun_icon_progressBar_layout);
        cardGridView = findViewById(R.id.card_grid_view_more);
    }

    public final void onNfcStateChanged(boolean isOpened) {
        nfcOpened = isOpened;
        // Skipped when the manager does not exist yet; it is only assigned in onCreate.
        if (cardAreaConfigManager != null) {
            cardAreaConfigManager.getCardData(this);
        }
    }

    public final void hideProgressBar() {
        setProgressBarVisible(8);
    }

    /**
     * The raw List holds FunItems from which onSuccess has already removed the help entry.
     */
    public final void refreshFunItems(List items) {
        loadDataToWindow(items, cardGridView, null);
        // With no help entry found, the header's right image is hidden. The overflow icon id is
        // passed for both image arguments.
        if (helpFunItem == null) {
            int img = R.drawable.ic_action_bar_overflow_btn;
            hideHeadImgViewRight(img, img, null);
        }
    }

    @Override
    public void onCardsLoaded(List<CardViewBean> cardViewBeans1) {
        // The previous list is emptied in place before the reference is replaced. Any other holder
        // of that old list object therefore sees it empty, and the log below always prints size 0.
        if (cardViewBeans != null && cardViewBeans.size() > 0) {
            cardViewBeans.clear();
            LogC.m(TAG, "call cardViewBeansss size is " + cardViewBeans.size(), false);
        }
        cardViewBeans = cardViewBeans1;
        // runOnUiThread keeps the visibility change on the UI thread, whichever thread delivers
        // this callback.
        runOnUiThread(this::hideLoadingBar);
        cardBeans = AccessCardsDataAdapter.toCardBeans(cardViewBeans1);
        LogC.m(TAG, "call mCardBeans size is " + cardBeans.size(), false);

        // Only entries whose original data is an IPassData get their status view set.
        for (CardViewBean cardViewBean : cardViewBeans1) {
            if (cardViewBean.getOrgData() instanceof IPassData) {
                AccessCardsDataAdapter.setStatusViewDefault(mContext, cardViewBean);
            }
        }
    }

    public final void loadDataToWindow(List<FunItem> items, CardAreaGridView cardGridView1,
        @Nullable Configuration newConfig) {
        // Without a grid view nothing is bound, for example when the layout held no view with that
        // id.
        if (cardGridView1 == null) {
            return;
        }
        if (items != null && items.size() > 0) {
            cardGridView1.setVisibility(View.VISIBLE);
            boolean isPadOrFoldPhone = WalletPhoneStateUtil.k(this, newConfig);
            LogC.k(TAG, "loadDataToWindow, phoneState isOpen=" + isPadOrFoldPhone);
            // A true result gives 4 columns and false gives 2. For example, 6 items fill 2 rows at
            // 4 columns, or 3 rows at 2.
            cardGridView1.setNumColumns(isPadOrFoldPhone ? 4 : 2);
            // Without an adapter the grid is made visible but left unbound.
            if (cardAreaGridViewAdapter != null) {
                cardAreaGridViewAdapter.setCardItems(items);
                cardAreaGridViewAdapter.setConfiguration(newConfig);
                cardAreaGridViewAdapter.setListener(new CardAreaOnClickListener(this, cardGridView,
                    this, null));
                // 设置本机Nfc开启状态
                cardAreaGridViewAdapter.setEnabled(nfcOpened);
                cardGridView1.setAdapter(cardAreaGridViewAdapter);
            }
        } else {
            LogC.k(TAG, "loadDataToWindow, showServiceItems FunView is gone");
            // A null or empty list takes this branch.
            cardGridView1.setVisibility(View.GONE);
        }
    }

    /**
     * 功能菜单点击埋点
     *
     * @param tabIndex item id position
     * @param funItem  item
     */
    public void onFunItemClick(int tabIndex, FunItem funItem) {
        if (funItem == null) {
            return;
        }
        // A repeated click on the same tabIndex is dropped before anything is reported.
        if (WalletDoubleClickUtil.isRepeatIntClick(tabIndex)) {
            return;
        }
        // Reporting happens before the orgData check, so an item without a FunIconConfigItem is
        // still reported but opens nothing.
        reportHomeBtnClick(tabIndex, funItem.getTitle());
        FunIconClickManager funIconClickManager = new FunIconClickManager(CardAreaListActivity.this);

        Object object = funItem.getOrgData();
        FunIconConfigItem funIconConfigItem = null;
        if (object instanceof FunIconConfigItem) {
            funIconConfigItem = (FunIconConfigItem) object;
        }
        if (funIconConfigItem == null) {
            LogC.m(TAG, "FunIconConfigItem is null", false);
            return;
        }
        if (funIconConfigItem.getAction().equals(CHECKED_FLAG)) {
            funIconClickManager.openItemPage(funIconConfigItem);
        }
    }

    public final void reportHomeBtnClick(int postion, String name) {
        LogC.m(TAG, " reportWalletHomeBtnClick info = " + postion + " # " + name,
            false);
        // For example, position 3 gives "wallet_funiocn_position_3_event". The spelling is part of
        // the event name, so it must stay as written.
        String event = "wallet_funiocn_position_" + postion + "_event";
        WalletHomeBtnReportManager.getInstance(this.mContext)
            .reportHomeBtnClick(event, name, getClass().getName());
        // A fixed class-name string identifies the click source for the jump report; it is not
        // this activity's class name.
        String clickTarget = "com.huawei.wallet.usercenter.funicon.click.FunIconClickListener";
        WalletBusinessActivityJumpUtil.reportJumpWithExtra(clickTarget, name);
    }

    public final void setProgressBarVisible(int visible) {
        LogC.m(TAG, "setProgressBar isVisible is " + visible, false);
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(visible);
        }
    }

    @Override
    public void onCardTypeCount(String cardType, int relSize) {
        LogC.m(TAG, "cardType is: " + cardType + " ,realsize is " + relSize, false);
        // Counts that arrive before onCreate has built the adapter, or before initView has found
        // the grid, are logged and dropped rather than stored.
        if (cardAreaGridViewAdapter == null || cardGridView == null) {
            LogC.j(TAG, "cardAreaGridViewAdapter or cardAreaGridView is null", false);
            return;
        }
        // The adapter updates the count shown for this card type, using the grid it is given.
        cardAreaGridViewAdapter.refreshCardNum(cardType, relSize, cardGridView);
    }

    @Override
    public void onBackPressed() {
        // The event is reported before super.onBackPressed, so it is sent before the activity
        // finishes. onHomeRetrunArrowClick also routes through here.
        WalletHiAnalyticsUtil.reportHeartEvent(this, getClass().getName(),
            null, 0x02, "cardArea click backPressed", 0x00,
            "Wallet Home, cardArea click backPressed", "wallet_card_area");
        super.onBackPressed();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // When CtidUtil.whetherResponseClick(1000) returns false the click is ignored, but clickOnView is still
        // called on every path.
        if (!CtidUtil.whetherResponseClick(1000)) {
            LogC.m(TAG, "onClick whetherResponseClick false.", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // A view without a String tag falls back to the key text, so it takes the access-card add
        // branch.
        String tag = "ic_card_package_key";
        if (view.getTag() instanceof String) {
            tag = (String) view.getTag();
        }
        // contains() matches substrings, and the key test comes first. A tag holding both the key
        // text and the one-card text therefore goes to the add listener.
        if (tag.contains("ic_card_package_key")) {
            // The count is read from preference "accesscard_key" with a default of 0, and is only
            // logged.
            LogC.m(TAG, "handleItemClick activeCardNum ---" + UserCenterPreferences.getInstance(mContext)
                .getInt("accesscard_key", 0x00), false);
            new AccessCardAddClickListener(mContext).onClick(null);
        } else if (tag.contains("ic_card_package_one_card")) {
            LogC.m(TAG, "handleItemClick AccessCardDetailClickListener click  onecard", false);
            View.OnClickListener onClickListener = new OneCardPassDetailClickListener(this);
            // A throwaway view only carries the tag to the listener. The first one-card bean is
            // used if there is one, otherwise CardAreaViewManager.createYktCardBean().
            View temporaryData = new View(this);
            if (oneCardViewBeans != null && oneCardViewBeans.size() > 0) {
                temporaryData.setTag(oneCardViewBeans.get(0));
            } else {
                temporaryData.setTag(CardAreaViewManager.createYktCardBean());
            }
            onClickListener.onClick(temporaryData);
        } else {
            LogC.m(TAG, "handleItemClick AccessCardDetailClickListener other", false);
            new AccessCardAddClickListener(this).onClick(null);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 处理横竖屏
        loadDataToWindow(funItems, cardGridView, newConfig);
        if (cardAreaQueryUtil == null) {
            return;
        }
        cardAreaQueryUtil.refreshCardAreaData(CommonUtil.isHuaweiPayPhone());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.m(CardAreaListActivity.TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        // The layout is inflated with a null parent and then set as the content view. Its margins
        // are zeroed and it receives the theme background below.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_card_area_list, null);
        setContentView(view);
        UiUtil.setMargins(view, 0, 0, 0, 0);
        initView();
        // The adapter and all managers are created before setCardAreaCallback(this) and restoreBackupData. onResume
        // and loadCardData use them without null checks.
        cardAreaGridViewAdapter = new CardAreaGridViewAdapter(this);
        cardAreaConfigManager = CardAreaConfigManager.getInstance(CardAreaListActivity.this);
        passAndCardBackupRecoverManager = new PassAndCardBackupRecoverManager(this);
        accessCardsDataManager = new AccessCardsDataManager(this, this);
        oneCardPassDataManager = new OneCardPassDataManager(this);
        cardAreaQueryUtil = new CardAreaQueryUtil(this);
        electronicCardListDataManager = new ElectronicCardListDataManager(this, this);
        // This activity is registered before any refresh; the first refresh happens in onResume,
        // after onCreate returns.
        cardAreaQueryUtil.setCardAreaCallback(this);
        // 设置状态栏颜色
        if (BaseActionBarUtil.isDarkTheme(mContext)) {
            // In dark theme the status bar gets STATUS_BAR_COLOR and the page a black background.
            // Otherwise only the background is set, and the status bar is left unchanged.
            getWindow().setStatusBarColor(STATUS_BAR_COLOR);
            view.setBackgroundColor(getResources().getColor(R.color.black_color));
        } else {
            view.setBackgroundColor(getResources().getColor(R.color.emui_color_subbg));
        }

        // Runs last, once passAndCardBackupRecoverManager exists; onDestroy stops it.
        restoreBackupData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu holding the help entry is inflated only when CommonUtil.isHuaweiPayPhone() is false.
        if (!CommonUtil.isHuaweiPayPhone()) {
            getMenuInflater().inflate(R.menu.cardarea_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup mirrors the setup: it stops the backup started by restoreBackupData, drops the
        // query callbacks, and unregisters the electronic-card listener. Each step is
        // null-checked.
        if (passAndCardBackupRecoverManager != null) {
            passAndCardBackupRecoverManager.stopBackupAndRecover();
        }
        if (cardAreaQueryUtil != null) {
            cardAreaQueryUtil.unregisterCallbacks();
        }
        if (electronicCardListDataManager != null) {
            electronicCardListDataManager.unregisterListener();
        }
    }

    @Override
    public void onFail(int errCode) {
        LogC.m(TAG, "onFail", false);
        // Only the progress bar is hidden. The grid and funItems are left as they were.
        runOnUiThread(this::hideProgressBar);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // Going through onBackPressed gives the header arrow the same back-press analytics report.
        CardAreaListActivity.this.onBackPressed();
    }

    @Override
    @HAInstrumented
    public boolean onMenuItemSelected(int featureId, @NonNull MenuItem item) {
        LogC.m(TAG, "onMenuItemSelected", false);
        if (item.getItemId() == R.id.card_area_help) {
            // When helpFunItem is null, onFunItemClick returns at once. The super call and the
            // menu instrumentation still run.
            onFunItemClick(helpItemIndex, helpFunItem);
        }
        boolean result = super.onMenuItemSelected(featureId, item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadCardData uses managers without null checks, so it depends on onCreate having created
        // them.
        loadCardData();
        if (cardAreaQueryUtil == null) {
            return;
        }
        cardAreaQueryUtil.refreshCardAreaData(CommonUtil.isHuaweiPayPhone());
    }

    @Override
    public void onSuccess(List<FunIconConfigItem> funIconConfigItems) {
        LogC.m(TAG, "onSuccess", false);
        // nfcOpened is passed in, so the items are built with the NFC state recorded at this
        // moment.
        funItems = CardAreaDataAdapter.buildFunItems(this, funIconConfigItems, nfcOpened);
        List funIconConfigItemList = new ArrayList();
        // Splits the items. A title equal to one of the three help literals becomes helpFunItem,
        // and the last match wins if there are several. The rest go to the list shown in the grid.
        // For example, [A, Help, B] gives helpFunItem Help, helpItemIndex 1 and grid [A, B].
        for (int index = 0; index < funItems.size(); index++) {
            if ("帮助".equals(funItems.get(index).getTitle()) ||
                "Help".equals(funItems.get(index).getTitle()) ||
                "ياردەم".equals(funItems.get(index).getTitle())) {
                helpFunItem = funItems.get(index);
                helpItemIndex = index;
            } else {
                funIconConfigItemList.add(funItems.get(index));
            }
        }

        // contains() covers a helpFunItem left over from an earlier call that is not in this list.
        // Removing the help entry keeps funItems equal to what the grid shows, which
        // onConfigurationChanged re-lays out.
        if (helpFunItem != null && funItems.contains(helpFunItem)) {
            boolean isRemoveHelp = funItems.remove(helpFunItem);
            LogC.m(TAG, "onSuccess isRemoveHelp:" + isRemoveHelp, false);
        }

        // The grid update is posted to the UI thread.
        runOnUiThread(() -> refreshFunItems(funIconConfigItemList));
    }

    @Override
    public void onPassDataLoaded(List<IPassData> builder) {
        LogC.m(TAG, "notifyResult", false);
        if (builder != null && builder.size() > 0) {
            // Only the first element's pass type is checked. Any other list leaves
            // oneCardViewBeans as it was.
            if (TextUtils.equals("hwpass.huawei.welink.pass.ecard", builder.get(0).getPassType())) {
                // The "local_data" entry of the returned groups is cast to the bean list without a
                // check.
                oneCardViewBeans = (List) oneCardPassDataManager.getCardDataGroups(mContext, builder).get("local_data");
                LogC.m(TAG, "notifyResult mOneCardViewBeans size is " + oneCardViewBeans.size(),
                    false);
            }
        }
        if (cardAreaQueryUtil == null) {
            return;
        }
        // refreshCardAreaData is also called from onResume and onConfigurationChanged, with the current
        // CommonUtil.isHuaweiPayPhone() value each time.
        cardAreaQueryUtil.refreshCardAreaData(CommonUtil.isHuaweiPayPhone());
    }

    public final void restoreBackupData() {
        // Null-checked because the method is public. In onCreate it runs only after the manager
        // has been created.
        if (passAndCardBackupRecoverManager != null) {
            passAndCardBackupRecoverManager.backupAndRecover();
        }
    }
}
