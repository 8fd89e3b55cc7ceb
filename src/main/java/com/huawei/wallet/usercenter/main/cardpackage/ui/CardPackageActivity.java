/*
 * Hosts the card package screen: a sub-tab strip kept in step with a view pager of card fragments,
 * a tips view for cards still to be added, two wear-device rows and an options menu. onCreate
 * restores the selected tab, builds the views and presenter, and starts the support queries; when
 * they settle, initHwSubTabView builds the tabs and initViewPager builds the fragments from the
 * same conditions in the same slot order (recent, cards, ID cards, tickets), so a tab index and a
 * fragment index name the same page. Results from the presenter, support queries, the shield-card
 * query and the wear manager reach views through the main-thread handler or runOnUiThread, and
 * most of them are checked with canSendMessage first. currentTab is shared by the tab listener,
 * the page listener, menu handling and activity results, and is kept in the saved-state bundle and
 * in preferences.
 */
package com.huawei.wallet.usercenter.main.cardpackage.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.CardPackageDataUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.accesscard.util.OneCardClickListenerUtil;
import com.huawei.wallet.base.bundle.phoneservice.SdkListener;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageReportUtils;
import com.huawei.wallet.customview.cardpackage.reversion.view.IdCardsView;
import com.huawei.wallet.customview.cardpackage.reversion.view.NotAddCardTipsView;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.customview.widget.CustomBubble;
import com.huawei.wallet.eidcard.util.EidDetailUtil;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.logic.AccessKeyBackUpManager;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardCallBack;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.passcommon.util.PassPermissionDialogUtill;
import com.huawei.wallet.remind.operator.CardExpireRemindOperator;
import com.huawei.wallet.transportationcard.function.ridecode.QueryRideCodeSupportCallback;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeSupportUtil;
import com.huawei.wallet.ui.balance.minimalentrance.UnInstallContentProvider;
import com.huawei.wallet.ui.click.BubbleBtnClickListener;
import com.huawei.wallet.usercenter.main.cardnum.manager.CardNumCountManager;
import com.huawei.wallet.usercenter.main.cardpackage.adapter.CardPackageAdapter;
import com.huawei.wallet.usercenter.main.cardpackage.addcard.viewmanager.PackageAddGuidBubble;
import com.huawei.wallet.usercenter.main.cardpackage.manager.PassAndBackupManager;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.CardPackageContract;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.CardPackagePresenter;
import com.huawei.wallet.usercenter.main.cardpackage.ui.base.BaseCardPackageFragment;
import com.huawei.wallet.usercenter.main.cardpackage.utils.CardPackageConstants;
import com.huawei.wallet.usercenter.main.cardpackage.utils.CardPackageSharedPreferences;
import com.huawei.wallet.usercenter.main.cardpackage.utils.CardPackageUtils;
import com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage;
import com.huawei.wallet.usercenter.main.mine.cardmanager.MineCardManager;
import com.huawei.wallet.usercenter.main.mine.cardmanager.crossdevice.CrossDeviceWearManager;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.usercenter.main.mine.help.FaqStart.DefaultConfig;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCallBack;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.faq.FAQUtil;
import com.huawei.wallet.util.faq.FaqStart;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.model.BubbleInfo;
import com.huawei.wallet.walletmain.R;
import com.huawei.wallet.wearwallet.utils.WearKitManager;
import com.huawei.wallet.wearwallet.utils.WearWalletManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view and as the callback for two support queries: the one-argument
 * onQueryResult receives ride-code support, and the three-argument one receives the
 * supported-business string.
 */
public class CardPackageActivity extends BasePayActivity implements CardPackageContract.CardPackageView, View.OnClickListener, QuerySupportCallBack, QueryRideCodeSupportCallback {
    /**
     * These match the title slots that initHwSubTabView tests as literals. When earlier tabs are
     * hidden, a tab's displayed index can be lower than its slot, so these are slot numbers, not
     * pager positions.
     */
    public static final int TAB_INDEX_ID_CARDS = 2;
    public static final int TAB_INDEX_TICKETS = 3;
    /**
     * Same interval as the literal 1000 ms that onClick passes to the double-click check.
     */
    public static final int CLICK_INTERVAL_MS = 1000;
    public static final String FAQ_TYPE_ID = "2";
    public static final String BUBBLE_CONFIG_KEY = "BubbleConfigCardPackageAdd";
    /**
     * Bundle key for currentTab. onSaveInstanceState writes it and onCreate reads it back.
     */
    public static final String KEY_CURRENT_PAGE = "curpage_key";
    /**
     * Serves both as the preference key under which onDestroy stores currentTab and as the intent
     * extra that carries a requested tab as a decimal string.
     */
    public static final String KEY_TAB_POSITION = "tab_position";
    /**
     * Intent extra read by parseTabPositionFromIntent and checkUnInstallCards. The value
     * JUMP_FROM_THIRD makes getResources apply the system font scale.
     */
    public static final String KEY_JUMP_SOURCE = "jumpSource";
    public static final String JUMP_FROM_THIRD = "jumpFromThird";
    public static final int TAB_INDEX_RECENT = 0;
    public static final String logTag = "CARD_PACKAGE_" + CardPackageActivity.class.getSimpleName();
    /**
     * Pager position of the visible page, which is also its sub-tab index. Any code that edits the
     * fragment list must keep this value within 0..fragments.size()-1, because onTabSelected,
     * verifyPasswordAndAddCard and onActivityResult index the list with it directly.
     */
    public int currentTab = 0;
    /**
     * The adapter is built over this same list object, so the list is cleared and refilled in
     * place and then followed by notifyDataSetChanged. It is never replaced with a new list.
     */
    public ArrayList<BaseCardPackageFragment> fragments = new ArrayList<>();
    /**
     * Bound to the main looper so that posted results can touch views. onDestroy removes every
     * pending callback from it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public String helpTypeCode;
    public HwImageView honorWearIcon;
    public LinearLayout honorWearLayout;
    public TextView honorWearText;
    public HwImageView huaweiWearIcon;
    public LinearLayout huaweiWearLayout;
    public TextView huaweiWearText;
    /**
     * Blocks a second FAQ launch while one is starting. clickHelpMenu sets it, and either
     * FaqSdkListener callback clears it.
     */
    public boolean isFaqStarting = false;
    public boolean isJumpFromThird;
    /**
     * Records whether the fragment list currently begins with a RecentFragment. showRecentTab and
     * hideRecentTab compare it with the presenter's view, so refreshViewPage runs only when the
     * two disagree.
     */
    public boolean isRecentTabShown = false;
    /**
     * Set once initViewPager has run. Until then showRecentTab does nothing, because
     * refreshViewPage edits a fragment list and adapter that only exist afterwards.
     */
    public boolean isViewPagerInitialized = false;
    /**
     * Login state captured in onCreate. onResume compares it with the live state and rebuilds the
     * tabs once after a login.
     */
    public Boolean isLoggedIn;
    public PackageAddGuidBubble mAddGuidBubble;
    public FragmentManager mFragmentManager;
    public IdCardsView mIdCardsView;
    public MenuItem mMenuAddCard;
    public MenuItem cardSwipingMenuItem;
    public NotAddCardTipsView mNotAddCardTipsView;
    public CardPackageAdapter mPagerAdapter;
    /**
     * Together with mIdCardsView and mPosition, holds an ID-card open that is waiting for
     * payment-password verification. onPayPassVerifySuccess completes that open.
     */
    public CardViewBeanEx mPendingCardViewBeanEx;
    public int mPosition;
    public CardPackageContract.CardPackagePresenter mPresenter;
    public long mStartTime = 0L;
    public FaqStart.Builder m_faqStartBuilder;
    public FaqSdkListener m_faqStartListener;
    /**
     * Keeps the pager in step when the user taps a tab. The pager then raises onPageSelected,
     * which updates the tab strip and the add-card menu item.
     */
    public HwSubTabListener m_tabSelectListener = new HwSubTabListener() {
        @Override
        public void onSubTabSelected(HwSubTab tab, FragmentTransaction ft) {
            int position = tab.c();
            // Tabs can exist before initViewPager has set an adapter. For example, the strip may
            // be built first in initTabViewPager, and in that case a tap is ignored.
            if (CardPackageActivity.this.mHwViewPager.getAdapter() == null) {
                return;
            }
            // setCurrentItem runs only for positions the adapter has, but currentTab still changes
            // before the call. The report below still uses mTabTitleList at the same position.
            if (position < CardPackageActivity.this.mHwViewPager.getAdapter().getCount()) {
                CardPackageActivity.this.currentTab = position;
                try {
                    CardPackageActivity.this.mHwViewPager.setCurrentItem(CardPackageActivity.this.currentTab);
                } catch (IllegalStateException e) {
                    LogC.error(CardPackageActivity.logTag, "onSubTabSelected has IllegalStateException");
                }
            }
            CardPackageActivity cardPackageActivity = CardPackageActivity.this;
            CardPackageReportUtils.reportEvent(cardPackageActivity, "action_card_package_tab_click", cardPackageActivity.mTabTitleList.get(position));
        }

        @Override
        public void onSubTabUnselected(HwSubTab tab, FragmentTransaction ft) {
        }

        @Override
        public void onSubTabReselected(HwSubTab tab, FragmentTransaction ft) {
        }
    };
    public List<String> mTabTitleList = new ArrayList<>();
    /**
     * Tab requested by the launching intent, as a raw slot from 0 to 3, or -1 when there is none.
     * initHwSubTabView maps it to a displayed index and resets it to -1 once it has been used or
     * dropped, so a later rebuild does not jump again.
     */
    public int m_jumpTabPosition = -1;
    public HwViewPager mHwViewPager;
    public HwSubTabWidget mSubTabView;
    /**
     * menuClick and menuStartTime are stamped in onMenuItemSelected. For up to 500 ms afterwards,
     * dispatchTouchEvent swallows one touch event.
     */
    public boolean menuClick;
    public long menuStartTime;
    /**
     * Shield-card result cached in preferences. An empty value means not yet known and keeps the
     * tickets tab while a query runs, "false" removes the tickets tab, and any other value keeps
     * it.
     */
    public String shieldCardSupport;
    public WearWalletManager wearWalletManager;
    /**
     * Colour resources for the FAQ screens. Within this class only their count is used, in a log
     * line.
     */
    public int[] m_faqColorList = {R.color.faq_sdk_label_highlight_text_color_normal, R.color.faq_sdk_notice_view_pad_background, R.color.faq_sdk_notice_view_background, R.color.faq_sdk_notice_view_default_text_color, R.color.faq_sdk_section_background_color_normal, R.color.faq_sdk_section_sub_title_text_color_normal, R.color.faq_sdk_grid_divider_color, R.color.faq_sdk_list_divider_color, R.color.faq_sdk_list_item_selector_color, R.color.faq_sdk_list_item_title_text_color_normal, R.color.faq_sdk_label_text_color_normal, R.color.faq_sdk_label_assist_text_color_normal, R.color.faq_sdk_list_item_hint_text_color_normal, R.color.faq_sdk_action_bar_grey, R.color.faq_sdk_search_bg, R.color.faq_sdk_btn_blue, R.color.faq_sdk_share_bg, R.color.faq_sdk_white_bg, R.color.faq_emui_white_bg, R.color.faq_sdk_category_menu_bg, R.color.faq_sdk_online_them};

    @Override
    public boolean isNeedInitVerHorSwitchByParent() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.debug(logTag, "onCreate", false);
        setContentView(R.layout.activity_card_package);
        this.mStartTime = System.currentTimeMillis();
        // The saved bundle gives the first value. The stored preference read next overrides it
        // when present.
        if (savedInstanceState != null) {
            this.currentTab = savedInstanceState.getInt(KEY_CURRENT_PAGE, 0);
        }
        this.isLoggedIn = Boolean.valueOf(AccountManager.getInstance().isLogin(this.mContext));
        // onDestroy writes this preference, so the tab last seen in the previous session wins over
        // the bundle; -1 means nothing was stored.
        int position = CardPackageSharedPreferences.getInstance(this).getInt(KEY_TAB_POSITION, -1);
        if (position != -1) {
            this.currentTab = position;
        }
        // This is parsed after currentTab is settled, because initHwSubTabView lets a valid jump
        // request override currentTab.
        this.m_jumpTabPosition = parseTabPositionFromIntent();
        CardNumCountManager.updateSupport2();
        DisplayUtil.initScreenParams(this);
        // initView constructs the presenter and starts the support queries. It must therefore run
        // before loadNoAddCardData, which calls mPresenter.
        initView();
        PermissionsManager.getInstance().resetPermissionState();
        loadNoAddCardData();
        reportCommonInfo();
        CardPackageDataUtil.setRefreshToAddedCards(false);
        initFaq();
        initWearWallet();
        queryExpireRemind();
        // When the TA holds no cards, the pass data is loaded (only for a logged-in user).
        // Otherwise the NFC help page is opened instead.
        if (ListUtils.isEmpty(WalletTaManager.getInstance(this).getAllCards())) {
            loadCardData();
        } else {
            NFCOpenApiImpl.getInstance(this).openHelpPage(this);
        }
    }

    private void initView() {
        LogC.debug(logTag, "initView", false);
        // The presenter is not stored here. mPresenter is only assigned through setPresenter, and
        // loadSupportData at the end of this method already calls into it.
        new CardPackagePresenter(this, this);
        showHead(R.string.wb_pocket);
        // The progress indicator stays up until hideProgressAndInitTabPager runs, which happens
        // either right away from cached ID support or after the ID/eID query returns.
        showProgress(getString(R.string.nfc_loading));
        this.mNotAddCardTipsView = (NotAddCardTipsView) findViewById(R.id.notAddCardTipsView);
        this.mSubTabView = (HwSubTabWidget) findViewById(R.id.mSubTabView);
        this.mSubTabView.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Elder mode hides the whole tab strip. initViewPager also leaves out the ID-card and
        // ticket pages in elder mode, and initHwSubTabView skips the recent slot.
        if (ElderModeUtil.isElderMode()) {
            this.mSubTabView.setVisibility(View.GONE);
        } else {
            this.mSubTabView.setVisibility(View.VISIBLE);
        }
        this.huaweiWearLayout = (LinearLayout) findViewById(R.id.huawei_wear_item);
        this.huaweiWearText = (TextView) this.huaweiWearLayout.findViewById(R.id.tv_wear_kit);
        this.huaweiWearIcon = (HwImageView) this.huaweiWearLayout.findViewById(R.id.iv_wear_kit);
        this.huaweiWearLayout.setOnClickListener(this);
        this.honorWearLayout = (LinearLayout) findViewById(R.id.honor_wear_item);
        this.honorWearText = (TextView) this.honorWearLayout.findViewById(R.id.tv_wear_kit);
        this.honorWearIcon = (HwImageView) this.honorWearLayout.findViewById(R.id.iv_wear_kit);
        this.honorWearLayout.setOnClickListener(this);
        this.mHwViewPager = (HwViewPager) findViewById(R.id.hwViewPager);
        // The pager does not restore its own position. The page is restored by hand from
        // currentTab, which comes from the bundle or the preference.
        this.mHwViewPager.setSaveEnabled(false);
        // Four pages on each side covers every page this activity creates (at most recent, cards,
        // ID cards and tickets), so swiping does not destroy and recreate the fragments.
        this.mHwViewPager.setOffscreenPageLimit(4);
        AccessKeyBackUpManager.getInstance().resetBackup(1);
        AccessKeyBackUpManager.getInstance().resetBackup(2);
        AccessKeyBackUpManager.getInstance().setBackUpPending(false);
        LogC.debug(logTag, "reset access backup", false);
        // This call starts the recent-data load, the support checks and the ride-code queries that
        // eventually build the tabs and pager.
        loadSupportData();
    }

    /**
     * Only devices that WalletPhoneStateUtil reports as TAH are affected; all others keep whatever
     * orientation they had.
     */
    private void dealTahOrientation() {
        LogC.info(logTag, " dealTAHCloseOrientation deviceType: " + PhoneDeviceUtil.getDeviceType());
        if (!WalletPhoneStateUtil.isTahDevice()) {
            return;
        }
        LogC.info(logTag, " dealTAHCloseOrientation is TAH");
        // Fold state 2, which the log treats as closed, locks the screen to portrait (orientation
        // constant 1). Otherwise, constant 2 (user orientation) lets the screen rotate according
        // to the user's setting.
        if (UiUtil.getFoldState(this, null) == 2) {
            LogC.info(logTag, " dealTAHCloseOrientation is TAH & close, keep orientation portrait");
            setRequestedOrientation(1);
            return;
        }
        LogC.info(logTag, " dealTAHCloseOrientation is TAH & open, can rotation");
        setRequestedOrientation(2);
    }

    /**
     * Rebuilds the tab strip by walking every title slot and skipping those whose page is hidden.
     * Shown tabs get a running index that matches the fragment positions from initViewPager. The
     * local copy of the jump position is shifted by adjustTabIndex for each skipped slot. For
     * example, a jump to slot 3 with the recent slot hidden becomes 2; slots 1 and 2 become tabs 0
     * and 1, and slot 3 becomes tab 2, which matches and sets currentTab to 2.
     */
    private void initHwSubTabView() {
        LogC.debug(logTag, "initHwSubTabView", false);
        this.mSubTabView.g0();
        // The title list is rebuilt in step with the tabs, so a tab's index also indexes its
        // report name in the tab listener.
        this.mTabTitleList.clear();
        int index = 0;
        int position = this.m_jumpTabPosition;
        int[] tabTitles = CardPackageConstants.TAB_TITLE_RES;
        for (int i = 0; i < tabTitles.length; i++) {
            // Uses the same test as initViewPager for adding RecentFragment: presenter data, not
            // elder mode, and the extended service enabled. If the two tests drift apart, the tab
            // indexes and fragment indexes stop matching.
            if (i == 0 && !(this.mPresenter.isRecentTabShown() && !ElderModeUtil.isElderMode() && ExtendServiceUtil.getInstance(this).isExtendServiceEnabled())) {
                LogC.warn(logTag, "initHwSubTabView recent not data", false);
                position = adjustTabIndex(position, i);
                continue;
            }
            // The ID-card slot is skipped only on support here. initViewPager also drops that page
            // in elder mode, when this strip is hidden anyway.
            if (i == 2 && !SupportConditionManage.getInstance().isSupportIdCards(this)) {
                LogC.warn(logTag, "initHwSubTabView eid and idCards is not support", false);
                position = adjustTabIndex(position, i);
                continue;
            }
            if (i == 3) {
                if (!SupportConditionManage.getInstance().isSupportTickets(this)) {
                    LogC.warn(logTag, "initHwSubTabView tickets is not support", false);
                    position = adjustTabIndex(position, i);
                    continue;
                }
                // The cached shield-card answer decides whether the tickets slot stays, using
                // three cases: empty, "false", or anything else.
                this.shieldCardSupport = UserCenterPreferences.getInstance(this.mContext).getString("is_shield_card_by_rom_and_version", "");
                LogC.warn(logTag, "initHwSubTabView tickets shield card isSupport " + this.shieldCardSupport, false);
                // When the answer is unknown, the tab is still added now and an asynchronous query
                // is started. Its callback ignores isSupport and rebuilds both tabs and pager, and
                // that rebuild re-reads the preference.
                if (TextUtils.isEmpty(this.shieldCardSupport)) {
                    LogC.warn(logTag, "initHwSubTabView tickets is not support", false);
                    ShieldCardManager.getInstance(this.mContext).queryShieldCardAsync(new ShieldCardCallBack() {
                        @Override
                        public void onResult(boolean isSupport) {
                            CardPackageActivity.this.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The result can arrive after the activity has finished, so
                                    // the rebuild is skipped once the activity is finishing or
                                    // destroyed.
                                    if (!CardPackageActivity.this.canSendMessage()) {
                                        LogC.info(CardPackageActivity.logTag, "initHwSubTabView: canSendMessage false");
                                        return;
                                    }
                                    CardPackageActivity.this.hideProgressAndInitTabPager();
                                }
                            });
                        }
                    });
                } else if ("false".equals(this.shieldCardSupport)) {
                    position = adjustTabIndex(position, i);
                    continue;
                }
            }
            // The first shown tab whose index equals the adjusted jump position becomes current.
            // Both copies are then cleared so that only one rebuild honours the request.
            if (position >= 0 && position == index) {
                this.currentTab = position;
                position = -1;
                this.m_jumpTabPosition = -1;
            }
            HwSubTab tab = this.mSubTabView.d0(getString(tabTitles[i]), this.m_tabSelectListener, index);
            String[] reportNames = CardPackageConstants.TAB_TITLES;
            // The report-name index is clamped to the last entry, so a slot beyond the name table
            // reuses the final name instead of going out of bounds.
            int nameIndex = i > reportNames.length - 1 ? reportNames.length - 1 : i;
            this.mTabTitleList.add(reportNames[nameIndex]);
            // The final argument is true only for the tab whose running index equals currentTab.
            this.mSubTabView.r(tab, index, index == this.currentTab);
            index++;
        }
    }

    /**
     * Runs on a pool thread started by loadIdEidSupport. The completion lambda hands over to
     * onIdEidSupportQueried, which posts to the main handler before touching any views.
     */
    public final void queryIdEidSupport(final boolean isRefreshView) {
        SupportConditionManage.getInstance().queryIdEidSupport(this, () -> onIdEidSupportQueried(isRefreshView));
    }

    public final void onIdEidSupportQueried(boolean isRefreshView) {
        LogC.debug(logTag, "loadIdEidSupport isRefreshView " + isRefreshView, false);
        // With isRefreshView false the query only refreshes stored support data, because the
        // caller has already built the pager from the cached flag.
        if (isRefreshView) {
            this.handler.post(() -> refreshAfterIdEidSupport());
        }
    }

    /**
     * The swipe-settings menu item is null until onCreateOptionsMenu has run. Its visibility is
     * refreshed here because canShowDetailMenu can change with the new support data.
     */
    public final void refreshAfterIdEidSupport() {
        if (!canSendMessage()) {
            LogC.info(logTag, "loadIdEidSupport: canSendMessage false");
            return;
        }
        hideProgressAndInitTabPager();
        MenuItem menuItem = this.cardSwipingMenuItem;
        if (menuItem != null) {
            menuItem.setVisible(canShowDetailMenu());
        }
    }

    /**
     * Posted work calls this before touching views, because results can arrive after finish() or
     * onDestroy.
     */
    public final boolean canSendMessage() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * Starts two queries. Ride-code support arrives in onQueryResult(boolean), and business
     * support arrives in the three-argument onQueryResult. onDestroy removes this callback and
     * releases QuerySupportCondition.
     */
    public final void queryRideCodeSupport() {
        RideCodeSupportUtil.queryRideCodeSupport(getApplicationContext(), false, this);
        QuerySupportCondition.getInstance(getApplicationContext()).querySupport(this, null);
    }

    /**
     * Anchors the existing bubble to the add-card menu view. onResume calls this only after
     * checking that the bubble exists and that the view is present.
     */
    public final void showAddGuidBubble() {
        this.mAddGuidBubble.showBubble(findViewById(R.id.menu_add_card));
    }

    public final void hideProgressAndInitTabPager() {
        cancelProgress();
        initTabViewPager();
    }

    /**
     * Moves the ID/eID support query off the main thread. The boolean is passed through unchanged
     * to decide whether the views are rebuilt afterwards.
     */
    public final void loadIdEidSupport(boolean isRefreshView) {
        final boolean z = isRefreshView;
        ThreadPoolFactory.execute(10010, logTag, "loadIdEidSupport", new Runnable() {
            @Override
            public void run() {
                CardPackageActivity.this.queryIdEidSupport(z);
            }
        });
    }

    public final void loadRideCodeSupport() {
        ThreadPoolFactory.execute(10010, logTag, "queryServerRideCodeSupport", new Runnable() {
            @Override
            public void run() {
                CardPackageActivity.this.queryRideCodeSupport();
            }
        });
        // The cross-device card query is started directly on the calling thread, alongside the
        // pooled ride-code query.
        CrossDeviceWearManager.getInstance(getApplicationContext()).queryCardInfo();
    }

    /**
     * Called from initView. The recent data and ID support feed the first pager build, and the
     * ride-code and business results can trigger another refresh later.
     */
    public final void loadSupportData() {
        refreshAfterSupportCheck();
        loadRideCodeSupport();
    }

    /**
     * Adds or removes the leading RecentFragment while keeping the same page on screen. For
     * example, if the pager shows item 1 (cards) and recent becomes shown, the recent page is
     * inserted at 0 and currentTab becomes 2. If recent is hidden while item 2 is showing, item 0
     * is removed and currentTab becomes 1.
     */
    public final void refreshViewPage() {
        LogC.info(logTag, "refreshViewPage");
        long delayTime = 0L;
        // If a health code was being added and recent data is present, the rebuild is delayed by
        // 1000 ms and the flag is cleared, so only one refresh waits.
        if (UserCenterPreferences.getInstance(this).getBoolean("addingHealthCode", false) && this.mPresenter.isRecentTabShown()) {
            UserCenterPreferences.getInstance(this).putBoolean("addingHealthCode", false);
            LogC.info(logTag, "refreshShowHideViewPage: adding health code");
            delayTime = 1000L;
        }
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!CardPackageActivity.this.canSendMessage()) {
                    LogC.info(CardPackageActivity.logTag, "refreshShowHideViewPage: canSendMessage false");
                    return;
                }
                if (CardPackageActivity.this.mPresenter.isRecentTabShown()) {
                    CardPackageActivity.this.currentTab = CardPackageActivity.this.mHwViewPager.getCurrentItem() + 1;
                    CardPackageActivity.this.fragments.add(0, RecentFragment.newInstance());
                    // The result is clamped because getCurrentItem()+1 can exceed the last index
                    // when the list was shorter than expected.
                    if (CardPackageActivity.this.currentTab >= CardPackageActivity.this.fragments.size()) {
                        CardPackageActivity.this.currentTab = CardPackageActivity.this.fragments.size() - 1;
                    }
                } else {
                    CardPackageActivity.this.currentTab = CardPackageActivity.this.mHwViewPager.getCurrentItem() - 1;
                    // If the page showing was the recent page itself (item 0), the decrement gives
                    // -1, which is clamped to the first remaining page.
                    if (CardPackageActivity.this.currentTab < 0) {
                        CardPackageActivity.this.currentTab = 0;
                    }
                    if (!ListUtils.isEmpty(CardPackageActivity.this.fragments)) {
                        CardPackageActivity.this.fragments.remove(0);
                    }
                }
                // The adapter is notified before setCurrentItem so the pager knows the new page
                // count. The tabs are then rebuilt from the same presenter state.
                CardPackageActivity.this.mPagerAdapter.notifyDataSetChanged();
                CardPackageActivity.this.mHwViewPager.setCurrentItem(CardPackageActivity.this.currentTab, false);
                CardPackageActivity.this.initHwSubTabView();
            }
        }, delayTime);
    }

    /**
     * Makes accessibility services announce the view as a button and offer a click action. Action
     * 16 is AccessibilityNodeInfo.ACTION_CLICK. A null view is only logged.
     */
    public final void setAccessibilityButton(View view) {
        if (view == null) {
            LogC.error(logTag, "setAccessibility.view is null");
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
                info.addAction(16);
            }
        });
    }

    /**
     * Holds the activity weakly, so the FAQ SDK can keep this listener without keeping a finished
     * activity alive. Each callback returns early if the activity is gone.
     */
    public static class FaqSdkListener implements SdkListener {
        public final WeakReference<CardPackageActivity> activityRef;

        private FaqSdkListener(CardPackageActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean haveSdkErr(String errCode) {
            // Always reports no error, so this check never blocks anything.
            return false;
        }

        @Override
        public void onSdkErr(String errCode, String errDesc) {
            CardPackageActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            // Clears the guard so the help menu can be tapped again after a failed start.
            activity.isFaqStarting = false;
            LogC.info(CardPackageActivity.logTag, "init faq err " + errCode);
        }

        @Override
        public void onSdkInit(int errCode, int initTypeId, String version) {
            CardPackageActivity activity = this.activityRef.get();
            if (activity == null) {
                LogC.error(CardPackageActivity.logTag, "onSdkInit() activity is null");
                return;
            }
            activity.isFaqStarting = false;
            // Only error code 0 counts as success. Any other code just clears the guard, with no
            // further action.
            if (errCode == 0) {
                LogC.info(CardPackageActivity.logTag, "init faq success");
                activity.m_faqStartBuilder.build().fetchInitKey();
            }
        }
    }

    /**
     * If the dictionary has no type code, the builder and listener stay null and
     * onCreateOptionsMenu hides the help item, so clickHelpMenu is not reached through the menu.
     */
    public final void initFaq() {
        this.helpTypeCode = GetDicUtil.getDicValue("card_bag_help_typecode_dic", "card_bag_help_typecode_value", "");
        if (TextUtils.isEmpty(this.helpTypeCode)) {
            LogC.info(logTag, "typeCode is null");
            return;
        }
        boolean isLogin = AccountManager.getInstance().isLogin(this.mContext);
        this.m_faqStartBuilder = new FaqStart.Builder(this);
        this.m_faqStartBuilder.setTypeCode(this.helpTypeCode);
        // Logged-in users get their account id and access token. Anonymous users get empty strings
        // plus the fixed FAQ type id.
        if (isLogin) {
            this.m_faqStartBuilder.setCountry(DefaultConfig.getServiceCountry()).setUserId(AccountManager.getInstance().getUserId()).setAccessToken(AccountManager.getInstance().getAccountInfo().getAccessToken()).setLanguage(DefaultConfig.getLanguageTag()).setEmuiLanguage(DefaultConfig.getLanguageTag());
        } else {
            this.m_faqStartBuilder.setCountry(DefaultConfig.getServiceCountry()).setUserId("").setAccessToken("").setLanguage(DefaultConfig.getLanguageTag()).setEmuiLanguage(DefaultConfig.getLanguageTag());
            this.m_faqStartBuilder.setTypeId(FAQ_TYPE_ID);
        }
        this.m_faqStartListener = new FaqSdkListener(this);
        LogC.info(logTag, "faqColorList size is " + this.m_faqColorList.length);
    }

    @Override
    public void setPresenter(CardPackageContract.CardPackagePresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * The tips view is hidden (8 = View.GONE) when nothing is pending or the card list is empty.
     * Otherwise both buttons are wired to onClick and the view is shown (0 = View.VISIBLE).
     */
    @Override
    public void showToBeAddedCards() {
        LogC.debug(logTag, "showCloneCardTipsView", false);
        if (this.mPresenter.getToBeAddedCount() == 0 || ListUtils.isEmpty(this.mPresenter.getCardList())) {
            LogC.debug(logTag, "showCloneCardTipsView mNotAddCardTipsView hide", false);
            this.mNotAddCardTipsView.setConstraintLayoutVisibility(8);
            return;
        }
        this.mNotAddCardTipsView.showCardTips(this.mPresenter.getCardList());
        this.mNotAddCardTipsView.addOnKnownClickListener(this);
        this.mNotAddCardTipsView.addOnConfirmClickListener(this);
        this.mNotAddCardTipsView.setConstraintLayoutVisibility(0);
    }

    /**
     * Called on every scroll frame by CardPackagePageListener so the tab indicator follows the
     * finger.
     */
    public void updateSubTabOffsets(int position, float positionOffset) {
        this.mSubTabView.setSubTabScrollingOffsets(position, positionOffset);
    }

    /**
     * Indexes fragments with the pager position, which relies on tabs and fragments staying
     * aligned.
     */
    public void onTabSelected(int position) {
        this.currentTab = position;
        this.mSubTabView.setSubTabSelected(position);
        boolean isIdOrEidTab = false;
        // The ID cards page is passed as the ID/eID page. In restricted mode that hides the
        // add-card item.
        if (this.fragments.get(this.currentTab) instanceof IDCardsFragment) {
            isIdOrEidTab = true;
        }
        adjustAddCardVisibility(isIdOrEidTab);
    }

    @Override
    public void hideRecentTab() {
        LogC.debug(logTag, "hideRecentTab isInitTabViewPager", false);
        // Runs only when the presenter no longer has recent data but the pager still shows the
        // recent page.
        if (!this.mPresenter.isRecentTabShown() && this.isRecentTabShown) {
            LogC.debug(logTag, "hideRecentTab hide", false);
            this.isRecentTabShown = false;
            refreshViewPage();
        }
    }

    @Override
    public void showRecentTab() {
        LogC.debug(logTag, "showRecentTab isInitTabViewPager = " + this.isViewPagerInitialized, false);
        // Runs only after the first pager build, and only under the same elder-mode and
        // extended-service conditions used when the pager is built.
        if (!this.isRecentTabShown && this.isViewPagerInitialized && !ElderModeUtil.isElderMode() && ExtendServiceUtil.getInstance(this).isExtendServiceEnabled()) {
            LogC.debug(logTag, "showRecentTab show", false);
            this.isRecentTabShown = true;
            refreshViewPage();
        }
    }

    /**
     * If no certificate password has been entered yet, the view, bean and position are stored and
     * a password flow starts; onPayPassVerifySuccess finishes the open. Otherwise the card opens
     * immediately and the pending fields are cleared.
     */
    public void verifyPasswordAndAddCard(IdCardsView idCardsView, CardViewBeanEx cardViewBeanEx, int position) {
        this.mPosition = position;
        if (!EidDetailUtil.hasEnteredCertificatePwd()) {
            LogC.info(logTag, "verifyPassword isPassportPayVerifySuccess false");
            this.mIdCardsView = idCardsView;
            this.mPendingCardViewBeanEx = cardViewBeanEx;
            showVerifyPayDialogOrGotoSetPasswd();
            return;
        }
        CardPackageUtils.openIdCard(idCardsView, cardViewBeanEx);
        this.mIdCardsView = null;
        this.mPendingCardViewBeanEx = null;
        // The stored position is applied to the current tab's fragment after the open.
        this.fragments.get(this.currentTab).setCommonLayoutMode(this.mPosition);
    }

    /**
     * Static entry point, so onResume can post a reload without capturing state beyond the call.
     */
    public static void refreshCardData() {
        loadCardData();
    }

    public static void refreshExpireRemind() {
        CardExpireRemindOperator.getInstance().queryAndAddHistoryExpireRemind();
    }

    /**
     * Runs on a pool thread after 9000 ms, so the history query does not compete with the screen's
     * first load.
     */
    public final void queryExpireRemind() {
        LogC.info(logTag, "queryAndAddHistoryExpireRemind");
        ThreadPoolFactory.executeDelayed(9000L, 10020, logTag, "queryAndAddHistoryExpireRemind", () -> refreshExpireRemind());
    }

    /**
     * Stores the ride-code result only. No view is refreshed here.
     */
    @Override
    public void onQueryResult(boolean isSupport) {
        LogC.info(logTag, "queryRideCodeSupportCallback: " + isSupport);
        SupportConditionManage.getInstance().setSupportRideCode(isSupport);
    }

    /**
     * Swallows the first touch event that arrives within 500 ms of a menu selection and clears the
     * flag, so a second touch passes through normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isRecentClick()) {
            LogC.info(logTag, "dispatchTouchEvent: isClick " + this.menuClick);
            this.menuClick = false;
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * abs() also covers a clock that went backwards. For example, a touch 300 ms after selection
     * is swallowed, but one 600 ms after selection is not.
     */
    public final boolean isRecentClick() {
        return Math.abs(System.currentTimeMillis() - this.menuStartTime) <= 500L && this.menuClick;
    }

    /**
     * Reads the system font scale, falling back to 1.0 when the setting is absent.
     */
    public final float getFontScale() {
        return Settings.System.getFloat(getContentResolver(), "font_scale", 1.0f);
    }

    /**
     * An empty business string is ignored. Any non-empty value is stored, but the tabs are rebuilt
     * only when it or the pay-support flag differs from what SupportConditionManage already holds.
     */
    @Override
    public void onQueryResult(String supportBusiness, boolean supportHuaweiPay, String errorCode) {
        LogC.debug(logTag, "call supportBusinessErrorCode is " + errorCode, false);
        if (TextUtils.isEmpty(supportBusiness)) {
            LogC.warn(logTag, "supportBusiness is null", false);
            return;
        }
        UserCenterPreferences.getInstance(this).putString("STRING_SUPPORT_BUSINESS", supportBusiness);
        if (!supportBusiness.equals(SupportConditionManage.getInstance().getSupportBusiness()) || supportHuaweiPay != SupportConditionManage.getInstance().isSupportHuaweiPay()) {
            LogC.warn(logTag, "supportBusiness is not same", false);
            SupportConditionManage.getInstance().setSupportHuaweiPay(supportHuaweiPay);
            SupportConditionManage.getInstance().setSupportBusiness(supportBusiness);
            // The callback may run off the main thread, so the refresh is posted and skipped if
            // the activity has finished.
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CardPackageActivity.this.canSendMessage()) {
                        LogC.info(CardPackageActivity.logTag, "call: canSendMessage false");
                    } else {
                        CardPackageActivity.this.refreshAfterSupportCheck();
                    }
                }
            });
        }
    }

    /**
     * Shifts the pending jump position past a tab that is not shown; drops it when it pointed at that tab.
     */
    public final int adjustTabIndex(int index, int tab) {
        int index2 = index;
        // The check compares the slot with the original request, not the shifted value. Example: a
        // request for slot 2 when ID cards are hidden gives -1. A request for slot 3 passing a
        // hidden slot 0 gives 2. A position of 0 is never decremented.
        if (this.m_jumpTabPosition == tab) {
            index2 = -1;
            this.m_jumpTabPosition = -1;
        } else if (index2 > 0) {
            index2--;
        }
        return index2;
    }

    /**
     * When launched from a third party, every call pushes the current system font scale into this
     * activity's resource configuration before returning it.
     */
    @Override
    public Resources getResources() {
        if (!this.isJumpFromThird) {
            return super.getResources();
        }
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.fontScale = getFontScale();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * In full mode or outside the restricted region the add-card item is always shown. Otherwise
     * it is hidden on the ID/eID tab, and elsewhere it is shown only if at least one of the bank,
     * transport, door or pass card types is supported.
     */
    public final void adjustAddCardVisibility(boolean isIdOrEidFragment) {
        if (this.mMenuAddCard == null) {
            LogC.debug(logTag, "addMenu is null", false);
        } else if (AccountComonUtil.isFullMode(this) || !AccountComonUtil.isRestrictedRegion()) {
            this.mMenuAddCard.setVisible(true);
        } else {
            LogC.debug(logTag, "adjustAddCardEntranceVisibility", false);
            boolean isAddCardEntranceVisible = true;
            if (SupportConditionManage.getInstance().isSupportBankCard(this) || SupportConditionManage.getInstance().isSupportTransportCard(this) || SupportConditionManage.getInstance().isSupportDoorCard(this) || SupportConditionManage.getInstance().isSupportPassCard(this)) {
                isAddCardEntranceVisible = true;
            } else {
                isAddCardEntranceVisible = false;
            }
            if (isIdOrEidFragment) {
                this.mMenuAddCard.setVisible(false);
            } else {
                this.mMenuAddCard.setVisible(isAddCardEntranceVisible);
            }
        }
    }

    /**
     * The stored "known" flag suppresses the load. The presenter's loading flag prevents a second
     * load while one is running; the flag is set here before the load starts.
     */
    public void loadNoAddCardData() {
        if (isNoAddCardLayoutHidden()) {
            LogC.info(logTag, "LoadingNoAddCardData isClickedKnown & return");
        } else if (!this.mPresenter.isLoading()) {
            this.mPresenter.setLoading(true);
            LogC.info(logTag, "loadingNoAddCardData [is] loadToBeAddedCard");
            this.mPresenter.loadToBeAddedCards();
        } else {
            LogC.info(logTag, "loadingNoAddCardData [no] loadToBeAddedCard");
        }
    }

    /**
     * Returns true only when the stored value is 0. The default of 1, or any other value, keeps
     * the tips layout eligible.
     */
    public final boolean isNoAddCardLayoutHidden() {
        boolean z = true;
        int isClickedKnown = CardPackageSharedPreferences.getInstance(this).getInt("notAddedCardLayout", 1);
        if (isClickedKnown != 0) {
            z = false;
        }
        boolean isHideAddLayout = z;
        LogC.info(logTag, "loadingNoAddCardData isHideAddLayout isClickedKnown=" + isClickedKnown + ", isHideAddLayout=" + isHideAddLayout);
        return isHideAddLayout;
    }

    /**
     * Records the guide as shown so needShowAddCardGuide returns false from then on.
     */
    public final void jumpToAddCardsActivity(CustomBubble bubble) {
        this.mPresenter.jumpToAddCardsActivity();
        UserCenterPreferences.getInstance(this.mContext).putBoolean("WhetherShowAddCardGuid", true);
        bubble.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The bubble is a popup anchored to the menu, so it is dismissed when the activity pauses.
        // onResume can show it again after 500 ms.
        PackageAddGuidBubble packageAddGuidBubble = this.mAddGuidBubble;
        if (packageAddGuidBubble != null) {
            packageAddGuidBubble.dismissBubble();
        }
    }

    /**
     * Callers must ensure mMenuAddCard is non-null. The guide is shown only while the item is
     * visible, it has not yet been acknowledged, and the stored show count is below 5.
     */
    public final boolean needShowAddCardGuide() {
        if (!this.mMenuAddCard.isVisible()) {
            LogC.debug(logTag, "addCardMenu hide", false);
            return false;
        } else if (UserCenterPreferences.getInstance(this.mContext).getBoolean("WhetherShowAddCardGuid", false)) {
            return false;
        } else {
            if (UserCenterPreferences.getInstance(this.mContext).getInt("ShowAddCardGuidTimes", 0) < 5) {
                return true;
            }
            LogC.debug(logTag, "show times to limit", false);
            // Reaching the limit sets the acknowledged flag, so later calls stop at that first
            // preference check.
            UserCenterPreferences.getInstance(this.mContext).putBoolean("WhetherShowAddCardGuid", true);
            return false;
        }
    }

    public final void showAddCardGuide() {
        if (!needShowAddCardGuide()) {
            return;
        }
        // The bubble style comes from a JSON dictionary value. An empty value falls back to the
        // built-in defaults.
        showAddCardBubble(GetDicUtil.getDicValue("BubbleConfig", BUBBLE_CONFIG_KEY, ""));
    }

    public final void showAddCardBubble(String bubbleConfig) {
        BubbleInfo bubbleInfoTemp = null;
        // Malformed JSON is logged and treated like a missing config.
        if (!TextUtils.isEmpty(bubbleConfig)) {
            try {
                bubbleInfoTemp = new Gson().fromJson(bubbleConfig, BubbleInfo.class);
            } catch (JsonSyntaxException e) {
                LogC.warn(logTag, "BubbleInfo parse error", false);
            }
        }
        BubbleInfo bubbleInfo = bubbleInfoTemp;
        // The default bubble closes itself after 8000 ms and uses the "next" button type. Both
        // default texts are set in every case, including for a parsed config.
        if (bubbleInfo == null) {
            LogC.debug(logTag, "config is null init Default", false);
            bubbleInfo = new BubbleInfo();
            bubbleInfo.setTextDefault(getResources().getString(R.string.hw_wallet_package_add_guide));
            bubbleInfo.setButtonNameDefault(getResources().getString(R.string.hwpay_about_know));
            bubbleInfo.setSupportAutoDismiss(true);
            bubbleInfo.setDelayDismissTime(8000);
            bubbleInfo.setButtonType("next");
        } else {
            bubbleInfo.setTextDefault(getResources().getString(R.string.hw_wallet_package_add_guide));
            bubbleInfo.setButtonNameDefault(getResources().getString(R.string.hwpay_about_know));
        }
        // Posting to the tab view delays creation until after the current layout pass.
        this.mSubTabView.post(new ShowRunnable(bubbleInfo));
    }

    /**
     * Creates and anchors the add-card guide bubble once the menu view exists, and keeps it
     * attached to that view when the view moves.
     */
    public class ShowRunnable implements Runnable {
        public BubbleInfo bubbleInfo;

        public ShowRunnable(BubbleInfo bubbleInfo2) {
            this.bubbleInfo = bubbleInfo2;
        }

        public final void showBubble(View view) {
            // Every call creates a new bubble and replaces mAddGuidBubble.
            CardPackageActivity.this.mAddGuidBubble = new PackageAddGuidBubble(CardPackageActivity.this, this.bubbleInfo);
            CardPackageActivity.this.mAddGuidBubble.setClickCallBack(new BubbleBtnClickListener.CallBack() {
                @Override
                public void onLinkClick(CustomBubble bubble) {
                    bubble.dismiss();
                }

                @Override
                public void onSkip(CustomBubble customBubble) {
                    LogC.info(CardPackageActivity.logTag, "onContinue onFinish");
                    CardPackageActivity.this.jumpToAddCardsActivity(customBubble);
                }

                @Override
                public void onNext(CustomBubble bubble) {
                    LogC.info(CardPackageActivity.logTag, "onContinue jumpToAddCardsActivity");
                    CardPackageActivity.this.jumpToAddCardsActivity(bubble);
                }
            });
            CardPackageActivity.this.mAddGuidBubble.showBubble(view);
        }

        @Override
        public void run() {
            // Each run adds another layout listener to the menu view. When the view moves while
            // the bubble is showing, the bubble is dismissed and shown again at the new position.
            final View menuAddCard = CardPackageActivity.this.findViewById(R.id.menu_add_card);
            menuAddCard.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    LogC.info(CardPackageActivity.logTag, "add menu layout change");
                    if (CardPackageActivity.this.mAddGuidBubble != null && CardPackageActivity.this.mAddGuidBubble.isBubbleShowing()) {
                        CardPackageActivity.this.mAddGuidBubble.dismissBubble();
                        CardPackageActivity.this.mAddGuidBubble.showBubble(menuAddCard);
                    }
                }
            });
            // Posting to the view delays showing until it has been laid out, so the bubble anchors
            // to real bounds.
            menuAddCard.post(() -> showBubble(menuAddCard));
        }
    }

    /**
     * Handles the tips-view buttons and the two wear rows. Every path, including a rejected double
     * tap, reports the click to instrumentation.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        LogC.debug(logTag, "onClick begin", false);
        // A second tap on the same view within 1000 ms is ignored.
        if (WalletDoubleClickUtil.isDoubleClick(v.getId(), 1000L)) {
            LogC.debug(logTag, "double click", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        int i = v.getId();
        if (i == R.id.btnOk) {
            LogC.debug(logTag, "onClick btn_ok", false);
            this.mNotAddCardTipsView.setVisibility(View.GONE);
            this.mPresenter.resetNotAddedCardLayout();
            CardPackageReportUtils.reportEvent(this, "action_card_package_button_click", "I know");
        } else if (i == R.id.btnAdd) {
            LogC.debug(logTag, "onClick btn_add", false);
            this.mPresenter.requestPermissionsThenSync();
            CardPackageReportUtils.reportEvent(this, "action_card_package_button_click", "Confirm");
        } else if (i == R.id.huawei_wear_item) {
            WearWalletManager.reportShowDevice("Show_Wear_Device_003", "Jump to huawei wear wallet");
            // Opens a fixed external component with a fixed action. The start goes through
            // SafeStartActivityUtil instead of startActivity.
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.health", "com.huawei.wear.wallet.ui.ThirdInvokeActivity"));
            intent.setAction("com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity");
            SafeStartActivityUtil.startActivity(this, intent);
        } else if (i == R.id.honor_wear_item) {
            WearKitManager.checkAccountAndJump(this, false);
        } else {
            LogC.debug(logTag, "onClick default", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * After a configuration change, the orientation rule is reapplied and the pending-card tips
     * are redrawn for the new layout.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogC.debug(logTag, "onConfigurationChanged", false);
        dealTahOrientation();
        showToBeAddedCards();
    }

    /**
     * Stores the success in EidDetailUtil, then completes the ID-card open deferred by
     * verifyPasswordAndAddCard if both pending values are set.
     */
    @Override
    public void onPayPassVerifySuccess(String passStrStatu, int verifyType) {
        super.onPayPassVerifySuccess(passStrStatu, verifyType);
        LogC.info(logTag, "onPayPassVerifySuccess");
        EidDetailUtil.setPassportPayVerifySuccess(true);
        if (this.mIdCardsView != null && this.mPendingCardViewBeanEx != null) {
            CardPackageUtils.openIdCard(this.mIdCardsView, this.mPendingCardViewBeanEx);
            this.fragments.get(this.currentTab).setCommonLayoutMode(this.mPosition);
        }
    }

    @Override
    public void onPayPassVerifyFail(String errDesc, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        super.onPayPassVerifyFail(errDesc, verifyPwdOrQuizResponse);
        LogC.info(logTag, "onPayPassVerifyFail");
    }

    /**
     * Reactivates the card using the bean that the fragment stored under "key_active_bean". A null
     * fragment or map is only logged.
     */
    public final void retryCardFragment(BaseCardPackageFragment baseCardPackageFragment) {
        LogC.debug(logTag, "this fragment is CardFragment,do retry", false);
        if (baseCardPackageFragment != null && baseCardPackageFragment.activeBeanMap != null) {
            OneCardClickListenerUtil.toActiveOneCard(this, baseCardPackageFragment.activeBeanMap.get("key_active_bean"));
            return;
        }
        LogC.debug(logTag, "fragment is null or activeCacheMap is null", false);
    }

    /**
     * Only result code 1 (Activity.RESULT_FIRST_USER) triggers a retry, and only the first
     * CardFragment in the list is retried.
     */
    public final void retryCardFragmentIfNeeded(int resultCode) {
        if (resultCode == 1 && this.fragments != null) {
            Iterator<BaseCardPackageFragment> it = this.fragments.iterator();
            while (it.hasNext()) {
                BaseCardPackageFragment fragment = it.next();
                if (fragment instanceof CardFragment) {
                    retryCardFragment(fragment);
                    return;
                }
            }
        }
    }

    /**
     * Codes 1001, 2001 and 7234 are handled here. Any other code goes to the fragment at
     * currentTab, so that index must be valid when a result arrives.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.debug(logTag, "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode, false);
        if (requestCode == 1001) {
            loadCardData();
        } else if (requestCode == 2001) {
            retryCardFragmentIfNeeded(resultCode);
        } else if (requestCode == 7234) {
            // Opens the swipe screen with fixed extras, started through the stored context.
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
            intent.putExtra("jump_src", "healthCode");
            intent.putExtra("target_transaction_card_aid", "A0000003964D343D1052544141435383");
            SafeStartActivityUtil.startActivityByContext(this.mContext, intent);
        } else {
            this.fragments.get(this.currentTab).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs 500 ms after the menu is created, so findViewById on the menu ids looks for views after
     * the menu has been laid out. A null view is only logged by setAccessibilityButton.
     */
    public final void initMenuAccessibility() {
        if (this.mMenuAddCard != null) {
            adjustAddCardVisibility(false);
            showAddCardGuide();
        }
        setAccessibilityButton(findViewById(R.id.card_manage));
        setAccessibilityButton(findViewById(R.id.menu_add_card));
        setAccessibilityButton(findViewById(R.id.card_swiping_settings));
        setAccessibilityButton(findViewById(R.id.menu_help));
    }

    /**
     * Stores the add-card and swipe-settings items for later visibility updates. Card management
     * must pass both MineCardManager's rule and canShowDetailMenu to be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogC.debug(logTag, "onCreateOptionsMenu", false);
        getMenuInflater().inflate(R.menu.menu_card_package_new, menu);
        MenuItem menuDetail = menu.findItem(R.id.card_manage);
        if (menuDetail != null) {
            new MineCardManager(this, menuDetail).updateMenuItemVisibility(menuDetail);
            menuDetail.setVisible(menuDetail.isVisible() && canShowDetailMenu());
        }
        MenuItem menuHelp = menu.findItem(R.id.menu_help);
        if (menuHelp != null) {
            // Help is shown only when initFaq found a type code, which is also when the FAQ
            // builder exists.
            if (TextUtils.isEmpty(this.helpTypeCode)) {
                menuHelp.setVisible(false);
            } else {
                menuHelp.setVisible(true);
            }
        }
        this.cardSwipingMenuItem = menu.findItem(R.id.card_swiping_settings);
        MenuItem menuItem = this.cardSwipingMenuItem;
        if (menuItem != null) {
            menuItem.setVisible(canShowDetailMenu());
        }
        this.mMenuAddCard = menu.findItem(R.id.menu_add_card);
        this.mSubTabView.postDelayed(new Runnable() {
            @Override
            public void run() {
                CardPackageActivity.this.initMenuAccessibility();
            }
        }, 500L);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Outside full mode this always returns false. Otherwise the result comes from
     * CardPackageUtils.isSupportMenu.
     */
    public final boolean canShowDetailMenu() {
        if (!AccountComonUtil.isFullMode(this)) {
            return false;
        }
        LogC.info(logTag, "refreshDetailMenu");
        return CardPackageUtils.isSupportMenu(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Each branch opens a screen and reports the button name. Adding a card also marks the guide
     * as acknowledged.
     */
    @Override
    @HAInstrumented
    public boolean onMenuItemSelected(int featureId, @NonNull MenuItem item) {
        LogC.debug(logTag, "onMenuItemSelected", false);
        if (item.getItemId() == R.id.card_swiping_settings) {
            LogC.debug(logTag, "card swiping settings", false);
            this.mPresenter.jumpToMineSetting();
            CardPackageReportUtils.reportEvent(this, "action_card_package_button_click", "Card swiping settings");
        } else if (item.getItemId() == R.id.card_manage) {
            LogC.debug(logTag, "card manage", false);
            this.mPresenter.jumpToCardManageActivity();
            CardPackageReportUtils.reportEvent(this, "action_card_package_button_click", "Manage cards");
        } else if (item.getItemId() == R.id.menu_add_card) {
            this.mPresenter.jumpToAddCardsActivity();
            CardPackageReportUtils.reportEvent(this, "action_card_package_button_click", "Suspension Add Cards");
            UserCenterPreferences.getInstance(this.mContext).putBoolean("WhetherShowAddCardGuid", true);
        } else if (item.getItemId() == R.id.menu_help) {
            clickHelpMenu();
        } else {
            LogC.debug(logTag, "other menu", false);
        }
        // Stamped for every item, including unrecognised ones, so the next touch within 500 ms is
        // swallowed by dispatchTouchEvent.
        this.menuClick = true;
        this.menuStartTime = System.currentTimeMillis();
        boolean onMenuItemSelect = super.onMenuItemSelected(featureId, item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return onMenuItemSelect;
    }

    public final void clickHelpMenu() {
        // CtidUtil.canClick acts as a click throttle. isFaqStarting then stops a second launch
        // until the FAQ listener reports back.
        if (!CtidUtil.canClick()) {
            return;
        }
        if (!this.isFaqStarting) {
            LogC.info(logTag, "clickHelpMenu(): jump to FAQ");
            CardPackageReportUtils.reportEvent(this, "event_id_cardpackage_click_help", "Help and Customer Service");
            FAQUtil.toFaq(this, this.m_faqStartBuilder, this.m_faqStartListener, Boolean.FALSE);
            this.isFaqStarting = true;
            return;
        }
        LogC.info(logTag, "clickHelpMenu(): FAQ starting");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogC.debug(logTag, "onSaveInstanceState", false);
        // Stored before the super call, so the bundle holds the current page for onCreate.
        outState.putInt(KEY_CURRENT_PAGE, this.currentTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes this activity's entry from PassPermissionDialogUtill each time it stops.
        PassPermissionDialogUtill.removeRequestedActivity(getClass().getCanonicalName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.debug(logTag, "onDestroy", false);
        // Pending posted work is cancelled first, so no posted rebuild runs against the views
        // being torn down.
        this.handler.removeCallbacksAndMessages(null);
        RideCodeSupportUtil.removeCallback(this);
        // The reported duration is the time elapsed since onCreate, in milliseconds.
        long currentTime = System.currentTimeMillis() - this.mStartTime;
        CardPackageReportUtils.reportPageDuration(this.mContext, "CardPackageActivity", String.valueOf(currentTime));
        PreLoadLocalDataManager.getInstance().clearCache();
        CardPackageUtils.cardInfoVisibleMap.clear();
        this.mPresenter.onDestroy();
        if (!ListUtils.isEmpty(this.fragments)) {
            for (BaseCardPackageFragment fragment : this.fragments) {
                LogC.debug(logTag, "rowan clear" + fragment, false);
                // Each fragment clears its own data before the list is emptied.
                fragment.clearData();
            }
            this.fragments.clear();
        }
        this.mFragmentManager = null;
        // The last tab is saved here. onCreate reads it back and prefers it over the bundle value.
        CardPackageSharedPreferences.getInstance(this.mContext).putInt(KEY_TAB_POSITION, this.currentTab);
        QuerySupportCondition.getInstance(getApplicationContext()).release();
        WearWalletManager wearWalletManager = this.wearWalletManager;
        if (wearWalletManager != null) {
            // The receiver registered in initWearWallet is unregistered here, and cross-device
            // wear is stopped.
            wearWalletManager.unregisterBluetoothReceiver();
            this.wearWalletManager.stopCrossDeviceWear();
        }
    }

    /**
     * Static and based on the application context, so it can run from the static wrappers. Nothing
     * is loaded unless a user is logged in.
     */
    public static void loadCardData() {
        Context context = BaseCommonContext.getContext();
        if (!AccountManager.getInstance().isLogin(context)) {
            return;
        }
        // With storage permission every pass is loaded; without it, loadPassData3 runs instead.
        // Kit pass data and the cross-device check run in both cases.
        if (WalletPermissionsUtil.hasStoragePermission()) {
            LogC.info(logTag, "hasAllFilesAccessPermission true and loadData.");
            PassAndBackupManager.getInstance(context).loadAllPasses();
            PassAndBackupManager.getInstance(context).loadKitPassData(context, null);
            CardManageUtil.scheduleCrossDeviceCheck(context);
            return;
        }
        LogC.info(logTag, "hasAllFilesAccessPermission false.");
        PassAndBackupManager.getInstance(context).loadPassData3();
        PassAndBackupManager.getInstance(context).loadKitPassData(context, null);
        CardManageUtil.scheduleCrossDeviceCheck(context);
    }

    /**
     * After a login, fresh instances of the cards, ID cards and tickets pages are created in their
     * current order, and the tabs are rebuilt to match. Any RecentFragment is dropped, and
     * isRecentTabShown is cleared.
     */
    private void refreshIdEidCardFragment() {
        this.mSubTabView.g0();
        this.mTabTitleList.clear();
        if (this.mFragmentManager == null) {
            this.mFragmentManager = getSupportFragmentManager();
        }
        // Existing fragments are removed with commitAllowingStateLoss so the removal does not
        // throw if state has already been saved.
        for (Fragment f : this.mFragmentManager.getFragments()) {
            this.mFragmentManager.beginTransaction().remove(f).commitAllowingStateLoss();
        }
        ArrayList<BaseCardPackageFragment> temp = new ArrayList<>();
        int subTabIndex = 0;
        for (int i = 0; i < this.fragments.size(); i++) {
            if (!(this.fragments.get(i) instanceof RecentFragment)) {
                boolean z = false;
                if (this.fragments.get(i) instanceof CardFragment) {
                    temp.add(CardFragment.createInstance());
                    this.mTabTitleList.add(CardPackageConstants.TAB_TITLES[1]);
                    HwSubTab tab = this.mSubTabView.d0(getString(CardPackageConstants.TAB_TITLE_RES[1]), this.m_tabSelectListener, subTabIndex);
                    // The running index is compared with currentTab to choose which tab is marked.
                    // The unchanged currentTab is then applied to both the strip and the pager.
                    if (subTabIndex == this.currentTab) {
                        z = true;
                    }
                    this.mSubTabView.r(tab, subTabIndex, z);
                    subTabIndex++;
                } else if (this.fragments.get(i) instanceof IDCardsFragment) {
                    temp.add(IDCardsFragment.newInstance());
                    this.mTabTitleList.add(CardPackageConstants.TAB_TITLES[2]);
                    HwSubTab tab2 = this.mSubTabView.d0(getString(CardPackageConstants.TAB_TITLE_RES[2]), this.m_tabSelectListener, subTabIndex);
                    if (subTabIndex == this.currentTab) {
                        z = true;
                    }
                    this.mSubTabView.r(tab2, subTabIndex, z);
                    subTabIndex++;
                } else if (this.fragments.get(i) instanceof TicketsFragment) {
                    temp.add(TicketsFragment.newInstance());
                    this.mTabTitleList.add(CardPackageConstants.TAB_TITLES[3]);
                    HwSubTab tab3 = this.mSubTabView.d0(getString(CardPackageConstants.TAB_TITLE_RES[3]), this.m_tabSelectListener, subTabIndex);
                    if (subTabIndex == this.currentTab) {
                        z = true;
                    }
                    this.mSubTabView.r(tab3, subTabIndex, z);
                    subTabIndex++;
                } else {
                    LogC.error(logTag, "Unexpected fragment type : " + String.valueOf(this.fragments.get(i).getClass()));
                }
            }
        }
        this.fragments.clear();
        this.fragments.addAll(temp);
        this.isRecentTabShown = false;
        if (this.mPagerAdapter == null) {
            this.mPagerAdapter = new CardPackageAdapter(this.fragments, this.mFragmentManager);
            this.mHwViewPager.setAdapter(this.mPagerAdapter);
        } else {
            this.mPagerAdapter.notifyDataSetChanged();
        }
        this.mSubTabView.setSubTabSelected(this.currentTab);
        this.mHwViewPager.setCurrentItem(this.currentTab);
        // The menu is invalidated so its items are recreated and their visibility re-evaluated for
        // the logged-in state.
        invalidateOptionsMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.info(logTag, "onResume start");
        // Card data is reloaded on every resume, posted so it runs after the resume completes.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                CardPackageActivity.refreshCardData();
            }
        });
        // wearWalletManager is created in onCreate, so it is non-null here.
        this.wearWalletManager.queryWearDevices();
        boolean hasRefresh = CardPackageDataUtil.hasRefreshToAddedCards();
        LogC.info(logTag, "onResume hasRefreshToAddedCards=" + hasRefresh);
        if (hasRefresh) {
            CardPackageDataUtil.setRefreshToAddedCards(false);
            loadNoAddCardData();
        }
        // A rebuild happens only on the change from logged out to logged in. A logout is not
        // handled here.
        if (!this.isLoggedIn.booleanValue() && AccountManager.getInstance().isLogin(this.mContext)) {
            this.isLoggedIn = Boolean.TRUE;
            refreshIdEidCardFragment();
        }
        // The guide bubble is shown again only if one was created before, the anchor view exists
        // and the guide is still due.
        if (this.mAddGuidBubble != null && findViewById(R.id.menu_add_card) != null && needShowAddCardGuide()) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CardPackageActivity.this.showAddGuidBubble();
                }
            }, 500L);
        }
        if (checkUnInstallCards()) {
            BasicServiceEnableControlUtil.getInstance().showEnableDialog(this, "basic_service_thirdinvoke");
        }
    }

    /**
     * Returns true only when launched from UnInstallContentProvider with the extended service off,
     * and a matching membership-NFC card or pass type is found among the TA cards.
     */
    public boolean checkUnInstallCards() {
        if (!TextUtils.equals(new SafeIntent(getIntent()).getStringExtra(KEY_JUMP_SOURCE), UnInstallContentProvider.class.getSimpleName())) {
            return false;
        }
        if (ExtendServiceUtil.getInstance(this).isExtendServiceEnabled()) {
            return false;
        }
        ArrayList<TACardInfo> cardInfos = WalletTaManager.getInstance(this).getAllCards();
        String userId = AccountManager.getInstance().getUserId();
        // With no current user id, every card is checked. Otherwise cards with another non-empty
        // owner id are skipped, and cards with no owner id are still checked.
        boolean isNeedCompareUid = TextUtils.isEmpty(userId);
        if (ListUtils.isEmpty(cardInfos)) {
            return false;
        }
        for (TACardInfo info : cardInfos) {
            LogC.info(logTag, "checkCardsForUnInstall.Card info is: " + info.getAid() + " " + info.getProductId() + " " + info.getIssuerId() + " " + info.getPassTypeId());
            if (!isNeedCompareUid && !TextUtils.isEmpty(info.getUserId()) && !TextUtils.equals(userId, info.getUserId())) {
                LogC.info(logTag, "checkCardsForUnInstall.Card is not ower");
                continue;
            }
            if (TextUtils.equals("MembershipCard_NFC", info.getIssuerId()) || TextUtils.equals("hwpass.supermonkey.passport.pro.v1", info.getPassTypeId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets checkUnInstallCards in the following onResume read the
        // new extras.
        setIntent(intent);
    }

    public final void reportCommonInfo() {
        CardPackageReportUtils.setDeviceModel(CommonUtil.getDeviceModel());
        CardPackageReportUtils.setRomVersion(CommonUtil.getRomVersion());
    }

    /**
     * The tabs are built before the fragments, so initHwSubTabView can settle currentTab from a
     * jump request before initViewPager selects it.
     */
    public final void initTabViewPager() {
        LogC.debug(logTag, "initTabViewPager", false);
        initHwSubTabView();
        initViewPager();
    }

    public final void initViewPager() {
        LogC.debug(logTag, "initViewPager", false);
        // Marking initialisation first lets showRecentTab react to later presenter updates.
        this.isViewPagerInitialized = true;
        this.mFragmentManager = getSupportFragmentManager();
        // Old fragments are removed with commitAllowingStateLoss so the pager starts clean even if
        // state has already been saved.
        for (Fragment fragment : this.mFragmentManager.getFragments()) {
            this.mFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        this.fragments.clear();
        // Fragment order must mirror initHwSubTabView: recent, cards, ID cards, tickets. The cards
        // page is always present, so the list is never empty.
        if (this.mPresenter.isRecentTabShown() && !ElderModeUtil.isElderMode() && ExtendServiceUtil.getInstance(this).isExtendServiceEnabled()) {
            LogC.debug(logTag, "initViewPager recent has data", false);
            this.fragments.add(RecentFragment.newInstance());
            this.isRecentTabShown = true;
        }
        this.fragments.add(CardFragment.createInstance());
        if (SupportConditionManage.getInstance().isSupportIdCards(this) && !ElderModeUtil.isElderMode()) {
            LogC.debug(logTag, "initViewPager eid and idCards is support", false);
            this.fragments.add(IDCardsFragment.newInstance());
        }
        // Tickets are excluded only when the cached value is literally "false". An empty value
        // still includes the page while the shield query runs.
        if (SupportConditionManage.getInstance().isSupportTickets(this) && !"false".equals(this.shieldCardSupport) && !ElderModeUtil.isElderMode()) {
            this.fragments.add(TicketsFragment.newInstance());
        }
        if (this.mPagerAdapter == null) {
            this.mPagerAdapter = new CardPackageAdapter(this.fragments, this.mFragmentManager);
            this.mHwViewPager.setAdapter(this.mPagerAdapter);
        } else {
            this.mPagerAdapter.notifyDataSetChanged();
        }
        this.mHwViewPager.setCurrentItem(this.currentTab);
        // Each call registers a further listener that holds the activity weakly.
        this.mHwViewPager.addOnPageChangeListener(new CardPackagePageListener(this));
    }

    /**
     * Forwards pager scrolling and selection to the activity through a weak reference, so the
     * pager does not keep a destroyed activity alive.
     */
    public static class CardPackagePageListener implements com.huawei.uikit.hwviewpager.widget.HwViewPager.OnPageChangeListener {
        public WeakReference<CardPackageActivity> activityRef;

        public CardPackagePageListener(CardPackageActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            CardPackageActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.updateSubTabOffsets(position, offset);
            }
        }

        @Override
        public void onPageSelected(int position) {
            CardPackageActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.onTabSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * When ID/eID support is cached as true, the pager is built immediately and support is
     * re-queried without a refresh. Otherwise the progress indicator stays up until the query
     * returns and the pager is built.
     */
    public void refreshAfterSupportCheck() {
        LogC.debug(logTag, "dealCallResult", false);
        this.mPresenter.loadRecentData();
        SupportConditionManage.getInstance().loadSupportCondition(this.mContext);
        if (CardPackageSharedPreferences.getInstance(this).getBoolean("cardPackageIdEidCardsSupport", false)) {
            hideProgressAndInitTabPager();
            loadIdEidSupport(false);
            return;
        }
        loadIdEidSupport(true);
    }

    /**
     * The manager's callback can arrive off the main thread, so results go through runOnUiThread.
     * Each wear row is shown with a 10 dp top margin, its device value in the label and a tinted
     * icon, or hidden when its key is absent.
     */
    public final void initWearWallet() {
        this.wearWalletManager = new WearWalletManager(this, new WearWalletManager.WearManagerCallback() {
            public final void showWearDevices(Map<String, String> map) {
                LogC.info(CardPackageActivity.logTag, "initWearWallet result deviceHuawei " + map.containsKey("HUAWEI") + " honor = " + map.containsKey("HONOR"));
                if (map.containsKey("HUAWEI")) {
                    String huaweiWallet = map.get("HUAWEI");
                    LogC.info(CardPackageActivity.logTag, "initWearWallet result is huawei.");
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) CardPackageActivity.this.huaweiWearLayout.getLayoutParams();
                    layoutParams.topMargin = UiUtil.dpToPx(CardPackageActivity.this.mContext, 10.0f);
                    CardPackageActivity.this.huaweiWearLayout.setLayoutParams(layoutParams);
                    CardPackageActivity.this.huaweiWearText.setText(CardPackageActivity.this.getString(R.string.wb_common_connected, new Object[]{huaweiWallet}));
                    WearWalletManager.reportShowDevice("Show_Wear_Device_001", "Show huawei wear device");
                    CardPackageActivity.this.huaweiWearLayout.setVisibility(View.VISIBLE);
                    ImageViewCompat.setImageTintList(CardPackageActivity.this.huaweiWearIcon, ColorStateList.valueOf(CardPackageActivity.this.getResources().getColor(R.color.emui_color_text_secondary)));
                    ImageViewCompat.setImageTintMode(CardPackageActivity.this.huaweiWearIcon, PorterDuff.Mode.SRC_IN);
                } else {
                    CardPackageActivity.this.huaweiWearLayout.setVisibility(View.GONE);
                }
                if (map.containsKey("HONOR")) {
                    String honorWallet = map.get("HONOR");
                    LogC.info(CardPackageActivity.logTag, "initWearWallet result is honor.");
                    LinearLayout.LayoutParams honorWearLp = (LinearLayout.LayoutParams) CardPackageActivity.this.honorWearLayout.getLayoutParams();
                    honorWearLp.topMargin = UiUtil.dpToPx(CardPackageActivity.this.mContext, 10.0f);
                    CardPackageActivity.this.honorWearLayout.setLayoutParams(honorWearLp);
                    CardPackageActivity.this.honorWearText.setText(CardPackageActivity.this.getString(R.string.wb_common_connected, new Object[]{honorWallet}));
                    WearWalletManager.reportShowDevice("Show_Wear_Device_001", "Show honor wear device");
                    CardPackageActivity.this.honorWearLayout.setVisibility(View.VISIBLE);
                    ImageViewCompat.setImageTintList(CardPackageActivity.this.honorWearIcon, ColorStateList.valueOf(CardPackageActivity.this.getResources().getColor(R.color.emui_color_text_secondary)));
                    ImageViewCompat.setImageTintMode(CardPackageActivity.this.honorWearIcon, PorterDuff.Mode.SRC_IN);
                } else {
                    CardPackageActivity.this.honorWearLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResult(Map<String, String> deviceList) {
                CardPackageActivity.this.runOnUiThread(() -> showWearDevices(deviceList));
            }
        });
        // An initial device query runs right away, and the Bluetooth receiver is registered;
        // onDestroy unregisters it.
        this.wearWalletManager.queryWearDevices();
        this.wearWalletManager.registerBluetoothReceiver();
    }

    /**
     * Returns a slot from 0 to 3, or -1. For example, "2" gives 2, while "5", an empty extra, or
     * "abc" (the parse throws before assignment) all give -1.
     */
    public final int parseTabPositionFromIntent() {
        int i = -1;
        SafeIntent intent = new SafeIntent(getIntent());
        String tab = intent.getStringExtra(KEY_TAB_POSITION);
        if (JUMP_FROM_THIRD.equals(intent.getStringExtra(KEY_JUMP_SOURCE))) {
            this.isJumpFromThird = true;
            float fontScale = getFontScale();
            // Scales above 1.75 are also written into the application context's configuration.
            if (fontScale > 1.75f) {
                getApplicationContext().getResources().getConfiguration().fontScale = fontScale;
            }
        }
        if (TextUtils.isEmpty(tab)) {
            LogC.error(logTag, "checkOtherJumpParam, tab is empty");
            return -1;
        }
        try {
            i = Integer.parseInt(tab);
            if (i < 0 || i > 3) {
                LogC.error(logTag, "checkOtherJumpParam, tab position is illegal");
                i = -1;
            }
        } catch (Exception e) {
            LogC.error(logTag, "checkOtherJumpParam, int turn exception");
        }
        return i;
    }
}
