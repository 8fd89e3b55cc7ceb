/*
 * Hosts the access-card screen: a view pager with a card-choosing page and a my-cards page, and a
 * sub-tab strip kept in step with it, plus an options menu and a FAQ entry. onCreate reads the
 * launch intent into fields and registers a local card-face receiver. It then builds the views,
 * and after a short delayed post the fragments and tabs, while an async dictionary query reports
 * back through LocalHandler to set smartCardEnabled. Child accounts must pass a verification
 * dialog first; onActivityResult gets its result, sets isValidated and resumes the action that
 * asked for it. verifyFlag, set from outside, picks what onPayPassVerifySuccess does next on the
 * my-cards page.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.business.access.click.AccessCardClickManager;
import com.huawei.wallet.accesscard.ui.AccessCardNoSlidingViewPager;
import com.huawei.wallet.accesscard.ui.cardlist.CardOpeningEntranceActivity;
import com.huawei.wallet.accesscard.ui.cardlist.ChooseAccessCardFragment;
import com.huawei.wallet.accesscard.ui.cardlist.adapter.MyPagerAdapter;
import com.huawei.wallet.accesscard.util.Constants;
import com.huawei.wallet.accesscard.util.HotelCardUtils;
import com.huawei.wallet.accesscard.util.OneCardClickListenerUtil;
import com.huawei.wallet.base.bundle.phoneservice.SdkListener;
import com.huawei.wallet.cardart.sync.WalletCardArt;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.util.PassPermissionDialogUtill;
import com.huawei.wallet.usercenter.walletcard.accesscard.manager.AccessCardBleCarKeyManager;
import com.huawei.wallet.usercenter.walletcard.util.FlowControlUtil;
import com.huawei.wallet.util.ChildAccountAuthBiUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.faq.FAQUtil;
import com.huawei.wallet.util.faq.FaqStart;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class OneCardPassActivity extends BaseActivity {
    public static final String KEY_IS_SUPPORT_KEYS = "is_support_keys";

    public static final String KEY_IS_ONLINE_OPENING = "isOnlineOpening";

    public static final int POSITION_ZERO = 0;

    /**
     * Default for cardFlag when the launch intent has no "flag" extra; when cardFlag equals it,
     * addFragmentsToList leaves out the card-choosing page.
     */
    public static final int FLAG_ONE = 1;

    /**
     * A successful result for this request code is only logged here; the my-cards fragment still
     * receives it through the forwarding at the end of onActivityResult.
     */
    public static final int REQUEST_CODE_ADD_CARD = 17;

    /**
     * Child verification started from the add-card menu item; on success onActivityResult opens
     * CardOpeningEntranceActivity unless the my-cards page has a pending usage record.
     */
    public static final int REQUEST_CODE_CHILD_ACCOUNT = 101;

    public static final String TAG = "OneCardPassActivity";

    public static final int DEFAULT_FLAG = 0;

    /**
     * Value of the "dispalyInfo" extra that sets displayCardList, which makes
     * updateViewPagerPosition open the my-cards page.
     */
    public static final String DISPLAY_CARD_LIST = "cardList";

    /**
     * Copied into Constants.setCloseFlag while parsing the intent; onDestroy resets that flag to
     * false.
     */
    public boolean fromSmartLife;

    public String autoEntrancePassTypeId;

    public String aid;

    public String passGroup;

    public String autoEntrancePassTypeGroup;

    /**
     * True when the AID extra is non-empty and the entrance type is the QR-scan type, or whenever
     * auto_entrance_flag is set.
     */
    public boolean isAutoEntranceQrScan = false;

    public boolean autoEntranceFlag = false;

    public String autoEntranceType;

    public HwSubTabWidget subTabWidget;

    public AccessCardNoSlidingViewPager viewPager;

    /**
     * Set to true once a child-verification result comes back OK; nothing in this class sets it
     * back, so later child actions skip the dialog.
     */
    public boolean isValidated = false;

    public ChooseAccessCardFragment chooseCardFragment;

    public MyAccessCardFragment myCardFragment;

    public LocalBroadcastManager localBroadcastManager;

    public CardFaceChangeReceiver cardFaceChangeReceiver;

    public FaqStart.Builder faqBuilder;

    public OneCardPassFaqSdkListener faqSdkListener;

    public CardBean cardBean;

    public boolean isChildAccount = false;

    public String targetCardPassId;

    /**
     * Only holds until onCreate overwrites it from the "flag" extra, which defaults to FLAG_ONE.
     */
    public int cardFlag = 2;

    public boolean displayCardList;

    /**
     * Page list shared with the pager adapter: the card-choosing page comes first when it is
     * added, and the my-cards page is always last. A single entry hides the tab strip. onDestroy
     * sets it to null.
     */
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Starts true and is lowered only when the dictionary query answers with a value other than
     * "1"; updateViewPagerPosition reads it to decide whether the my-cards page may open first.
     */
    public boolean smartCardEnabled = true;

    /**
     * Receives the dictionary query result and runs the delayed fragment setup; onDestroy clears
     * its pending work.
     */
    public final LocalHandler localHandler = new LocalHandler(this);

    public String passTypeId = "";

    // Set while the FAQ is being opened so that it is not started twice
    public boolean faqShowing = false;

    /**
     * Tab clicks drive the pager; the pager's own page listener then moves the tab strip, so both
     * stay in step whichever side starts the change.
     */
    public HwSubTabListener subTabListener = new HwSubTabListener() {
        @Override
        public void onSubTabReselected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
        }

        @Override
        public void onSubTabSelected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
            LogC.debug(TAG, "onSubTabSelected position: " + hwSubTab.c(), false);
            // A value of 0 or 1 selects the matching pager page, and only the choice of 1 is
            // reported as a click; any other value is just logged.
            if (hwSubTab.c() == 0) {
                viewPager.setCurrentItem(0);
            } else if (hwSubTab.c() == 1) {
                viewPager.setCurrentItem(1);
                AccessNfcHianalyticsUtil.reportClickEvent(mContext, OneCardPassActivity.this.getClass().getName(), "3",
                        "AccessCard ViewPager, click my keys");
            } else {
                LogC.info(TAG, "onSubTabSelected none", false);
            }
        }

        @Override
        public void onSubTabUnselected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
        }
    };

    /**
     * Chooses the follow-up in onPayPassVerifySuccess: 1 only logs, 2 queries the room number, 3
     * starts swipe optimization, 4 refreshes the car-key views; any other value is logged as
     * invalid.
     */
    public int verifyFlag = 0;

    /**
     * Child verification started from the FAQ menu item; on success onActivityResult opens the FAQ
     * unless a usage record is pending.
     */
    public static final int REQUEST_CODE_CHILD_ACCOUNT_FAQ = 102;

    /**
     * Only acts on TAH devices: a screen status of 2 from getScreenStatusByConfig2 locks the
     * activity to portrait, and any other status hands rotation back to the user's setting. Other
     * devices keep whatever orientation they had. It runs on every configuration change.
     */
    private void dealTahCloseOrientation() {
        LogC.info(TAG, " dealTAHCloseOrientation deviceType: " + PhoneDeviceUtil.getDefaultPhoneModel());
        if (WalletPhoneStateUtil.isTahDevice()) {
            LogC.info(TAG, " dealTAHCloseOrientation is TAH");
            int screenStatus = UiUtil.getScreenStatusByConfig2(this, null);
            if (screenStatus == 2) {
                LogC.info(TAG, " dealTAHCloseOrientation is TAH & close, keep orientation portrait");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                LogC.info(TAG, " dealTAHCloseOrientation is TAH & open, can rotation");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
    }

    /**
     * Starts a flow-control query for the "key_household" item; this class does not read its
     * result.
     */
    private void queryHouseholdFlow() {
        FlowControlUtil flowControlUtil = new FlowControlUtil(this);
        flowControlUtil.queryFlowControl("key_household");
    }

    // Selects the initial tab: "my keys" when a card is targeted and the tab is enabled
    private void updateViewPagerPosition() {
        LogC.info(TAG, "isChildAccount:" + isChildAccount, false);
        // Child accounts and a closed extended service always land on page 0. Otherwise page 1 is
        // chosen when smartCardEnabled holds and a card bean, the card-list request or a target
        // pass id is present. Example: not a child, service open, smartCardEnabled true,
        // targetCardPassId "p1" gives page 1; with smartCardEnabled false it gives page 0.
        if (isChildAccount || !ExtendServiceUtil.getInstance(this).isExtendServiceOpen()) {
            viewPager.setCurrentItem(0);
        } else if (smartCardEnabled && (cardBean != null || displayCardList
                || !TextUtils.isEmpty(targetCardPassId))) {
            LogC.info(TAG, "smart card POSITION_1", false);
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Does nothing for non-child accounts; the dialog result comes back to onActivityResult under
     * REQUEST_CODE_CHILD_ACCOUNT.
     */
    private void verifyChildAccount() {
        if (isChildAccount) {
            LogC.info(TAG, "is child account", false);
            AccountComonUtil.startVerifyChildAuthDialog(this, null, REQUEST_CODE_CHILD_ACCOUNT);
        }
    }

    /**
     * Syncs the user's card art for the "key" type unless the flag is "cardPackage" or
     * "userCardList"; a missing (null) flag also triggers the sync.
     */
    public final void handleEnterDetailFlag(String enterDetailFlag) {
        if (!TextUtils.equals(enterDetailFlag, "cardPackage") && !TextUtils.equals(
                enterDetailFlag, "userCardList")) {
            WalletCardArt.getInstance().syncUserCardArt(mContext, "key", null);
        }
    }

    /**
     * Copies the launch extras into fields and applies their side effects on shared state. These
     * are the close flag, the new-card switch and BLE auto-pair handling. It returns true after
     * reading them.
     */
    private boolean parseIntent() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        setTitle(R.string.wallet_access_title);
        // The instanceof check guards the cast; a missing extra or one of another type leaves
        // cardBean as it was.
        if (safeIntent.getSerializableExtra("cardBean") instanceof CardBean) {
            cardBean = (CardBean) safeIntent.getSerializableExtra("cardBean");
        }

        aid = safeIntent.getStringExtra("AID");
        autoEntrancePassTypeId = safeIntent.getStringExtra("auto_entrance_passTypeId");
        autoEntrancePassTypeGroup = safeIntent.getStringExtra("auto_entrance_passTypeGroup");
        autoEntranceType = safeIntent.getStringExtra("auto_entrance_type");
        isAutoEntranceQrScan = !StringUtil.isEmpty(aid, true) && TextUtils.equals(autoEntranceType, "auto_entrance_type_scan_qrcode");
        passGroup = safeIntent.getStringExtra("passGroup");
        passTypeId = safeIntent.getStringExtra("passTypeId");
        fromSmartLife = safeIntent.getBooleanExtra("is_from_smart_life", false);
        targetCardPassId = safeIntent.getStringExtra("targetCardPassId");
        Constants.setCloseFlag(fromSmartLife);
        autoEntranceFlag = safeIntent.getBooleanExtra("auto_entrance_flag", false);
        if (autoEntranceFlag) {
            isAutoEntranceQrScan = true;
        }
        // An online-opening launch turns on the hotel new-card switch; a false or missing extra
        // leaves the switch untouched.
        if (safeIntent.getBooleanExtra("isOnlineOpening", false)) {
            HotelCardUtils.setNewCardSwitch(true);
            LogC.info(TAG, "isOnlineOpening", false);
        }

        AccessCardBleCarKeyManager.handleAutoPairIntent(safeIntent);

        LogC.info(TAG,
                autoEntrancePassTypeId + aid + autoEntrancePassTypeGroup + isAutoEntranceQrScan + autoEntranceType + passGroup + passTypeId + autoEntranceFlag
                        + fromSmartLife);
        return true;
    }

    /**
     * Must run after setupFragments, because updateSubTabVisibility decides on fragments.size()
     * and updateViewPagerPosition needs the adapter set. The offset sync is posted so it runs
     * after the tab strip has been laid out.
     */
    private void setupSubTabs() {
        updateSubTabVisibility(subTabWidget.d0(getResources().getString(R.string.wallet_access_title_choose),
                subTabListener, 0), subTabWidget.d0(getResources().getString(R.string.wallet_access_title_my_key),
                subTabListener, 1));
        updateViewPagerPosition();
        subTabWidget.post(this::syncSubTabOffset);
    }

    /**
     * The offscreen limit equals the page count, so with two pages neither fragment is torn down
     * when the user switches tabs.
     */
    private void setupFragments() {
        FragmentManager manager = getSupportFragmentManager();
        chooseCardFragment = new ChooseAccessCardFragment();
        myCardFragment = new MyAccessCardFragment();
        addFragmentsToList();

        MyPagerAdapter adapter = new MyPagerAdapter(manager, fragments);
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);

        setupPageChangeListener();
    }

    /**
     * An unvalidated child account gets the verification dialog first, and onActivityResult opens
     * the FAQ once it succeeds. Otherwise the faqShowing guard blocks a second start until the SDK
     * listener reports back. The type code depends on whether the my-cards page shows a real card
     * whose group is not 4.
     */
    private void handleCustomAction() {
        if (isChildAccount && !isValidated) {
            AccountComonUtil.startVerifyChildAuthDialog(this, null,
                    REQUEST_CODE_CHILD_ACCOUNT_FAQ);
            return;
        }
        if (!faqShowing) {
            BaseCardInfo myCardInfo = myCardFragment.getTaCardInfo();
            if (!myCardFragment.isEmptyCardShown && myCardInfo != null && myCardInfo.getCardGroup() != 4) {
                faqBuilder.setTypeCode("SF-10044870-13");
            } else {
                faqBuilder.setTypeCode("SF-10044870-8");
            }
            FAQUtil.toFaq(this, faqBuilder, faqSdkListener, Boolean.FALSE);
            faqShowing = true;
        }
    }

    /**
     * Order matters: the tabs read the page list that setupFragments fills.
     */
    private void initFragmentsAndTabs() {
        setupFragments();
        setupSubTabs();
    }


    /**
     * Returns early when both the manager and the receiver already exist, so repeated calls never
     * register a second receiver.
     */
    private void registerCardFaceReceiver() {
        if (localBroadcastManager != null && cardFaceChangeReceiver != null) {
            LogC.info(TAG, "registLocalBroadCast broadcast is not null ");
            return;
        }
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        cardFaceChangeReceiver = new CardFaceChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("card_face_change");
        localBroadcastManager.registerReceiver(cardFaceChangeReceiver, filter);
    }

    /**
     * Makes screen readers announce the menu view as a clickable button; a view that is not found
     * yet is only logged.
     */
    private void setAccessibilityButton(View view) {
        if (view == null) {
            LogC.error(TAG, "setAccessibility.view is null");
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view,
                                                          AccessibilityNodeInfo accessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                accessibilityNodeInfo.setClassName(Button.class.getName());
                accessibilityNodeInfo.addAction(AccessibilityNodeInfo.ACTION_CLICK);
            }
        });
    }

    /**
     * Scrolling mirrors the pager offset into the tab strip. A selection marks the tab and reports
     * the selected page's fragment name with the other page's name. Page 0 resumes the banner of
     * the choosing page and clears the pager's current fragment; any other page stops the banner
     * and sets the my-cards page as current.
     */
    private void setupPageChangeListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                subTabWidget.setSubTabScrollingOffsets(i, v);
            }

            @Override
            public void onPageSelected(int i) {
                String tab1Name = null;
                String tab2Name = null;
                LogC.debug(TAG, "onPageSelected i: " + i, false);
                subTabWidget.setSubTabSelected(i);
                // With a single page the names stay null and the report is sent with nulls.
                if (fragments != null
                        && OneCardPassActivity.this.fragments.size() > 1) {
                    if (i == 0) {
                        if (OneCardPassActivity.this.fragments.get(0) == null) {
                            tab1Name = "";
                        } else {
                            tab1Name =
                                    OneCardPassActivity.this.fragments.get(0).getClass().getSimpleName();
                        }

                        if (OneCardPassActivity.this.fragments.get(1) == null) {
                            tab2Name = "";
                        } else {
                            tab2Name =
                                    OneCardPassActivity.this.fragments.get(1).getClass().getSimpleName();
                        }
                        if (chooseCardFragment != null) {
                            chooseCardFragment.resumeBanner();
                        }
                        viewPager.setCurFragment(null);
                    } else {
                        if (OneCardPassActivity.this.fragments.get(1) == null) {
                            tab1Name = "";
                        } else {
                            tab1Name =
                                    OneCardPassActivity.this.fragments.get(1).getClass().getSimpleName();
                        }
                        if (OneCardPassActivity.this.fragments.get(0) == null) {
                            tab2Name = "";
                        } else {
                            tab2Name =
                                    OneCardPassActivity.this.fragments.get(0).getClass().getSimpleName();
                        }

                        if (chooseCardFragment != null) {
                            chooseCardFragment.stopBanner();
                        }
                        viewPager.setCurFragment(getMyCardFragment());
                    }
                }
                AccessNfcHianalyticsUtil.reportPageAndAction(mContext, tab1Name, tab2Name);
            }
        });
    }

    /**
     * The child-account flag is read here, before the 10 ms delayed post builds the fragments and
     * tabs, so addFragmentsToList and the tab logic see it. The delay is posted on localHandler,
     * so onDestroy drops it if the activity closes first.
     */
    private void initView() {
        subTabWidget = findViewById(R.id.sub_tab_view);
        subTabWidget.setBackgroundColor(getResources().getColor(R.color.emui_color_subbg));
        subTabWidget.setSubTabItemPadding(24);
        viewPager = findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new TopOnPageChangeListener());
        isChildAccount = AccountComonUtil.isChildAccount();
        setTitle(R.string.wallet_access_title);
        localHandler.postDelayed(this::initFragmentsAndTabs, 10);
        queryHouseholdFlow();
    }

    /**
     * Only messages with what 0 are handled, and each resets smartCardEnabled to true first. arg1
     * 0 means a string value arrived, and only "1" keeps the tab enabled; arg1 1 (query error or
     * failure) leaves it true. Example: a value of "2" gives false, and a failed query gives true.
     */
    private void handleDicsMessage(Message message) {
        if (message.what == 0) {
            smartCardEnabled = true;
            if (message.arg1 == 0) {
                String dicValue = "";
                if (message.obj instanceof String) {
                    dicValue = (String) message.obj;
                }
                LogC.info(TAG, "asyncQueryDics datas success");
                if (!"1".equals(dicValue)) {
                    smartCardEnabled = false;
                }
            }
        }
    }

    /**
     * The choosing page is added first, and only when cardFlag is not FLAG_ONE, the account is not
     * a child, the extended service is open and elder mode is off. The my-cards page is always
     * added, carrying the card bean, the flag and the target pass id. Example: cardFlag 1 gives a
     * single page.
     */
    public final void addFragmentsToList() {
        if (cardFlag != FLAG_ONE
                && !isChildAccount
                && ExtendServiceUtil.getInstance(this).isExtendServiceOpen()
                && !ElderModeUtil.isElderModeActive()) {
            fragments.add(chooseCardFragment);
        }
        if (cardBean != null) {
            myCardFragment.setShowCardBean(cardBean);
        }
        myCardFragment.setFromFlag(cardFlag);
        myCardFragment.setTargetPassId(targetCardPassId);
        fragments.add(myCardFragment);
    }

    /**
     * The strip shows only with more than one page, a non-child account and an open extended
     * service; the elder-mode check comes last and hides it regardless.
     */
    public final void updateSubTabVisibility(HwSubTab tab1, HwSubTab tab2) {
        if (fragments != null && fragments.size() > 1) {
            if (!isChildAccount && ExtendServiceUtil.getInstance(this).isExtendServiceOpen()) {
                subTabWidget.setVisibility(View.VISIBLE);
                subTabWidget.r(tab1, 0,
                        true);
                subTabWidget.r(tab2, 1,
                        false);
            } else {
                subTabWidget.setVisibility(View.GONE);
            }
        } else {
            subTabWidget.setVisibility(View.GONE);
        }
        if (ElderModeUtil.isElderModeActive()) {
            subTabWidget.setVisibility(View.GONE);
        }
    }

    /**
     * The card-list item opens the user's access list. The add-card item needs an already verified
     * child account, or a non-child account, before the card-opening screen starts.
     */
    public final void handleMenuItem(MenuItem item) {
        if (item.getItemId() == R.id.show_card_list) {
            new AccessCardClickManager(this).openUserAccessList();
        }
        if (item.getItemId() == R.id.add_new_card) {
            if (isChildAccount && !isValidated) {
                verifyChildAccount();
            } else {
                Intent intent = new Intent(mContext, CardOpeningEntranceActivity.class);
                SafeStartActivityUtil.startContextActivity(mContext, intent);
            }
        }
    }

    public AccessCardNoSlidingViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Reloads the card tab after a card changed elsewhere; a non-empty passId becomes the card to
     * show.
     */
    public void refreshCardList(String passId) {
        // Does nothing when no my-cards fragment can be found; an empty passId keeps whatever
        // target the fragment already had.
        MyAccessCardFragment fragment = getMyCardFragment();
        if (fragment == null) {
            return;
        }
        if (!TextUtils.isEmpty(passId)) {
            fragment.setTargetPassId(passId);
        }
        fragment.reloadCards();
    }

    /**
     * Prefers the field when that fragment is attached. Otherwise it searches the fragment manager
     * for the first MyAccessCardFragment, for example an instance the system recreated. If none is
     * found it falls back to the field, which may be unattached.
     */
    public final MyAccessCardFragment getMyCardFragment() {
        if (myCardFragment != null && myCardFragment.isAdded()) {
            return myCardFragment;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (ListUtils.isEmpty(fragments)) {
            return myCardFragment;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof MyAccessCardFragment) {
                return (MyAccessCardFragment) fragment;
            }
        }
        return myCardFragment;
    }

    public final void syncSubTabOffset() {
        // Skipped once onDestroy has nulled the pager or tab strip, so a late post does nothing.
        if (viewPager != null && subTabWidget != null) {
            subTabWidget.setSubTabScrollingOffsets(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Runs from a delayed post because the menu item views only exist after the menu is laid out.
     */
    public final void setupMenuAccessibility() {
        setAccessibilityButton(findViewById(R.id.action_custom));
        setAccessibilityButton(findViewById(R.id.show_card_list));
        setAccessibilityButton(findViewById(R.id.add_new_card));
    }

    /**
     * Every outcome is posted to localHandler with what 0, so handleDicsMessage runs on the
     * handler's thread rather than in the callback. A string result goes out with arg1 0 and the
     * value; a non-string or null result, or a failure, goes out with arg1 1.
     */
    public final void queryTabDisplayDics() {
        LogC.info(TAG, "asyncQueryDics datas begin", false);
        DefaultQueryDicsRequest queryDicsRequest = new DefaultQueryDicsRequest();
        queryDicsRequest.setDicName("AcTabDisplay");
        queryDicsRequest.setItemName("TabDisplayOrder");
        PortDicsManager.getInstance(mContext).asyncQueryDics(queryDicsRequest, new QueryDicsResponseCallback() {
            @Override
            public void onSuccess(Object datas, int dataGeugFrom) {
                Message message = new Message();
                String dicValue;
                if (datas != null && datas instanceof String) {
                    dicValue = (String) datas;
                    message.what = 0;
                    message.arg1 = 0;
                    message.obj = dicValue;
                    LogC.info(TAG, "asyncQueryDics datas success", false);

                } else {
                    message.what = 0;
                    message.arg1 = 1;
                    LogC.info(TAG, "asyncQueryDics datas is error", false);
                }
                localHandler.sendMessage(message);
            }

            @Override
            public void onFail(int status) {
                Message message = new Message();
                message.what = 0;
                message.arg1 = 1;
                localHandler.sendMessage(message);
                LogC.info(TAG, "asyncQueryDics onFail Status is " + status, false);
            }
        });
    }

    /**
     * Requires faqBuilder, which onCreate creates; called with "2" for logged-out users and with
     * "" after a successful login.
     */
    public void setFaqType(String faqType) {
        faqBuilder.setType(faqType);
    }

    public void setVerifyFlag(int flag) {
        this.verifyFlag = flag;
    }

    /**
     * @param requestCode Activity Requested Code
     * @param resultCode  Activity return result
     * @param intent      the activity of the returned intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // super receives the wrapped intent, while the my-cards fragment below is given the raw
        // one.
        SafeIntent safeIntent = new SafeIntent(intent);
        getResources();
        super.onActivityResult(requestCode, resultCode, safeIntent);
        LogC.info(TAG, "[WhiteCard]," + "requestCode=" + requestCode + ",resultCode=" + resultCode, false);
        if (requestCode == REQUEST_CODE_ADD_CARD && resultCode == Activity.RESULT_OK) {
            LogC.info(TAG, "onActivityResult success", false);
        }
        // On success the usage record is opened first if the my-cards page had data loaded, and
        // the flag is then cleared. Otherwise the request code decides whether the FAQ or the
        // card-opening screen continues. On failure the pager returns to page 0 and the loaded
        // flag is cleared.
        if (requestCode == REQUEST_CODE_CHILD_ACCOUNT || requestCode == REQUEST_CODE_CHILD_ACCOUNT_FAQ) {
            if (resultCode == Activity.RESULT_OK) {
                isValidated = true;
                ChildAccountAuthBiUtil.reportChildAccountAuthDialog(
                        "SUCCESS", getClass().getName(), null,
                        "child_add_access");
                if (myCardFragment != null && myCardFragment.isDataLoaded) {
                    myCardFragment.openUsageRecord();
                    myCardFragment.isDataLoaded = false;
                } else {
                    if (requestCode == REQUEST_CODE_CHILD_ACCOUNT_FAQ) {
                        FAQUtil.toFaq(this, faqBuilder, faqSdkListener, Boolean.FALSE);
                    } else {
                        Intent cardOpeningIntent = new Intent(mContext,
                                CardOpeningEntranceActivity.class);
                        SafeStartActivityUtil.startContextActivity(mContext, cardOpeningIntent);
                    }
                }
            } else {
                ChildAccountAuthBiUtil.reportChildAccountAuthDialog(
                        "FAIL", getClass().getName(), null,
                        "child_add_access");
                viewPager.setCurrentItem(0);
                myCardFragment.isDataLoaded = false;
            }
        }
        // Every result, including the child-verification ones, is also passed on to the my-cards
        // fragment.
        if (myCardFragment != null) {
            myCardFragment.onActivityResult(requestCode, resultCode, intent);
        }
        // For request 1007, the bubble on the choosing page is hidden only when exeResult is 0; a
        // missing extra counts as 1 and keeps it.
        if (requestCode == 1007 && intent != null && chooseCardFragment != null) {
            if (intent.getIntExtra("exeResult", 1) == 0) {
                chooseCardFragment.hideBubble();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-evaluates the orientation lock whenever the configuration changes.
        dealTahCloseOrientation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Dropping the saved fragment state keeps the support library from restoring old pages;
        // the pages are always built fresh in setupFragments.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        // On API level 29 the bundle gets the app class loader before super reads it.
        if (savedInstanceState != null && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            savedInstanceState.setClassLoader(getClassLoader());
        }
        super.onCreate(savedInstanceState);

        LogC.info(TAG, "onCreate: ");
        setContentView(R.layout.activity_access_car_key);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // A QR-scan launch while the keys service is disabled only shows the enable dialog and
        // returns: no intent parsing, receiver or views beyond the layout.
        if (TextUtils.equals(safeIntent.getStringExtra("auto_entrance_type"),
                "auto_entrance_type_scan_qrcode")
                && !BasicServiceEnableControlUtil.getInstance().isKeysEnabled()) {
            BasicServiceEnableControlUtil.getInstance().showOpenDialog(this,
                    "basic_service_keys");
            return;
        }
        if (!parseIntent()) {
            LogC.info(TAG, "onCreate: finish---");
            finish();
            return;
        }
        handleEnterDetailFlag(safeIntent.getStringExtra("enterDetailFlag"));
        registerCardFaceReceiver();

        // Missing preference counts as 999, so anything but an explicit 0 finishes any open
        // AccessAddActivity.
        int carKeyFlag = UserCenterPreferences.getInstance(this).getInt("is_support_carkey", 999);
        LogC.info(TAG, "carEnteranceFlag:" + carKeyFlag);
        UserCenterPreferences.getInstance(this).putBoolean("addNfcCard", false);

        if (carKeyFlag != 0) {
            WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.accesscard.ui.AccessAddActivity");
        }
        KeyguardUtil.beginWakeLock(this);

        // Must be set before initView, whose delayed fragment setup reads cardFlag.
        cardFlag = safeIntent.getIntExtra("flag", FLAG_ONE);
        if (TextUtils.equals(safeIntent.getStringExtra("dispalyInfo"), DISPLAY_CARD_LIST)) {
            displayCardList = true;
        }
        initView();
        queryTabDisplayDics();
        KeyguardUtil.beginWakeLock(this);
        // The FAQ listener and builder are created after initView; the menu that uses them through
        // handleCustomAction only exists later.
        faqSdkListener = new OneCardPassFaqSdkListener(this);
        faqBuilder = new FaqStart.Builder(mContext);
        faqBuilder.setTypeCode("SF-10044870-8");
        // Logged-out users get FAQ type "2"; after a login from the menu, onOptionsItemSelected
        // clears it to "".
        if (!AccountManager.getInstance().isAccountLogin(mContext)) {
            setFaqType("2");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.access_common_menu, menu);
        if (subTabWidget != null) {
            // Delayed 500 ms so the menu views exist when setupMenuAccessibility looks them up.
            subTabWidget.postDelayed(this::setupMenuAccessibility, 500);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        LogC.info(TAG, "onDestroy", false);
        // Drops the pending delayed setup and any queued dictionary message so they cannot run on
        // a destroyed activity.
        if (localHandler != null) {
            localHandler.removeCallbacksAndMessages(null);
        }
        if (localBroadcastManager != null && cardFaceChangeReceiver != null) {
            // An IllegalArgumentException from a receiver that is no longer registered is caught
            // and only logged.
            try {
                localBroadcastManager.unregisterReceiver(cardFaceChangeReceiver);
            } catch (IllegalArgumentException illegalArgumentException) {
                LogC.info(TAG, "IllegalArgumentException:cardFaceChangeReceiver already unregistered", false);
            }
        }
        // Every attached fragment is removed with commitAllowingStateLoss, since the state may
        // already have been saved at this point.
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (!ListUtils.isEmpty(fragments)) {
            for (Fragment fragment : fragments) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        Constants.setCloseFlag(false);
        this.fragments = null;
        subTabWidget = null;
        viewPager = null;
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogC.info(TAG, "onNewIntent", false);
        super.onNewIntent(intent);
        SafeIntent safeIntent = new SafeIntent(intent);
        // Only a CardBean extra replaces the field; otherwise the earlier bean stays, and that
        // earlier bean alone can still trigger the page switch below.
        if (safeIntent.getSerializableExtra("cardBean") instanceof CardBean) {
            cardBean = (CardBean) safeIntent.getSerializableExtra("cardBean");
        }

        AccessCardBleCarKeyManager.handleAutoPairIntent(safeIntent);

        // 切换页面
        if (cardBean != null) {
            updateViewPagerPosition();
        }
        if (myCardFragment != null) {
            // The my-cards fragment re-registers its pass listener with the current bean, which
            // may be null.
            myCardFragment.registerPassListener(cardBean);
        }
    }

    @HAInstrumented
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // 连续点击问题
        if (WalletDoubleClickUtil.isRepeatIntClick(item.getItemId()) || android.R.id.home == item.getItemId()) {
            LogC.info(TAG, "isDoubleClick is true", false);
            boolean result = OneCardPassActivity.super.onOptionsItemSelected(item);
            ViewClickInstrumentation.clickOnMenuItem(this, item);
            return result;
        }
        // The FAQ item works without a login.
        if (item.getItemId() == R.id.action_custom) {
            handleCustomAction();
            boolean result = OneCardPassActivity.super.onOptionsItemSelected(item);
            ViewClickInstrumentation.clickOnMenuItem(this, item);
            return result;
        }
        // Logged-out users are sent to login and false is returned. After a successful login the
        // main page and access card list are refreshed, the FAQ type is cleared, and the tapped
        // item is then run. A login error does nothing.
        if (!AccountManager.getInstance().isAccountLogin(mContext)) {
            LoginAccountUtil.loginWithCallback(mContext, TAG, new AccountLoginCallback() {
                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    Intent intent = new Intent();
                    intent.setPackage(mContext.getPackageName());
                    intent.setAction("com.wallet.tourst.refresh_mainpage_data");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    Router.getCardInfoManager(mContext).refreshCardList("accessCard");
                    setFaqType("");
                    handleMenuItem(item);
                }

                @Override
                public void onLoginError(int errorCode) {

                }
            });
            ViewClickInstrumentation.clickOnMenuItem(this, item);
            return false;
        }
        // A logged-in user's item runs immediately, before the default handling.
        handleMenuItem(item);
        boolean result = OneCardPassActivity.super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return result;
    }

    @Override
    public void onPayPassVerifySuccess(String appObjectId, int passWdType) {
        super.onPayPassVerifySuccess(appObjectId, passWdType);
        LogC.info(TAG, "onPayPassVerifySuccess passWdType: " + passWdType);
        // A null my-cards field stops all follow-ups. Case 2 looks the fragment up again through
        // getMyCardFragment, while cases 3 and 4 use the field directly.
        if (myCardFragment == null) {
            return;
        }
        LogC.info(TAG, "onPayPassVerifySuccess flag: " + verifyFlag);
        if (1 == verifyFlag) {
            LogC.info(TAG, "hasAuthSuccess");
        } else if (2 == verifyFlag) {
            MyAccessCardFragment myCardFragment = getMyCardFragment();
            myCardFragment.queryRoomNumber();
        } else if (3 == verifyFlag) {
            LogC.info(TAG, "onPayPassVerifySuccess goSwipeOptimization()");
            myCardFragment.goSwipeOptimization();
        } else if (4 == verifyFlag) {
            LogC.info(TAG, "onPayPassVerifySuccess setCarCtrAuth()");
            myCardFragment.refreshCarKeyViews();
        } else {
            LogC.info(TAG, "onPayPassVerifySuccess flag invalid");
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRestart() {
        LogC.info(TAG, "onRestart", false);
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the entry keyed by this class's canonical name from PassPermissionDialogUtill
        // once the screen is no longer visible.
        PassPermissionDialogUtill.removeRequestedActivity(getClass().getCanonicalName());
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive; a message arriving after
     * the activity is gone is logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<OneCardPassActivity> activityRef;

        public LocalHandler(OneCardPassActivity acc) {
            activityRef = new WeakReference<>(acc);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                LogC.warn(TAG, "activity is null", false);
                return;
            }
            activityRef.get().handleDicsMessage(msg);
        }
    }

    /**
     * Holds the activity weakly. Init and error callbacks both clear faqShowing so the FAQ can be
     * started again. A successful init (status 0) reports and fetches the FAQ key, unless another
     * FAQ start came within the last 1000 ms.
     */
    public static class OneCardPassFaqSdkListener implements SdkListener {
        public final WeakReference<OneCardPassActivity> activityRef;

        private OneCardPassFaqSdkListener(OneCardPassActivity oneCardPassActivity) {
            activityRef = new WeakReference<>(oneCardPassActivity);
        }

        @Override
        public boolean haveSdkErr(String errorCode) {
            // Always answers false, so no error code is treated as an SDK error here.
            return false;
        }

        @Override
        public void onSdkInit(int sdkStatus, int errorCode, String errorMessage) {
            OneCardPassActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.faqShowing = false;
            if (sdkStatus == 0) {
                LogC.info(TAG, "init faq success");
                // The repeat check is keyed on the activity's simple class name with a 1000 ms
                // window.
                boolean flag = WalletDoubleClickUtil.isRepeatStringClickWithin(activity.getClass().getSimpleName(), 1000L);
                if (flag) {
                    LogC.info(TAG, "faq  isDoubleClick is true", false);
                    return;
                }
                OneCardClickListenerUtil.reportAnalysisDataAsync("card_group_faq", errorMessage);
                activity.faqBuilder.build().fetchInitKey();
            }
        }

        @Override
        public void onSdkErr(String errorCode, String errorMessage) {
            OneCardPassActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.faqShowing = false;
            OneCardClickListenerUtil.reportAnalysisDataAsync("card_group_faq", errorCode);
            LogC.info(TAG, "init faq err " + errorCode);
        }
    }

    /**
     * Static and registered only with the local broadcast manager, so it holds no activity
     * reference. On the card-face action it refreshes notify data for the "hwpass.ac.common" pass
     * type.
     */
    public static class CardFaceChangeReceiver extends BroadcastReceiver {
        @HAInstrumented
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            if ("card_face_change".equals(intent.getAction())) {
                PassQueryManager.getInstance().updateNotifyData(context, "hwpass.ac.common");
            }
        }
    }

    /**
     * Inner class, so it reads this activity's isChildAccount and isValidated. Because the pager
     * only has pages 0 and 1, every page selection by an unvalidated child account opens the
     * verification dialog again.
     */
    public class TopOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            LogC.info(TAG, "isValidated:" + isValidated);
            if (isChildAccount && !isValidated && (index == 0 || index == 1)) {
                verifyChildAccount();
            }
        }
    }
}
