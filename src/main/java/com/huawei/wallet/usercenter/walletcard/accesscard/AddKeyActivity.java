/*
 * Hosts the access-card screen: a view pager of fragments with a sub-tab strip above it, set up
 * from launch-intent extras and stored preferences. onCreate reads the extras, preloads
 * configuration and calls initView, which builds the pager (reusing an AddDoorKeyFragment the
 * fragment manager already holds), adds the tab and picks the starting page. Tab selections and
 * page changes go through requireLogin, which starts an account login when nobody is logged in.
 * The login callback refreshes the fragment, returns to page 0 unless a tab choice is pending, and
 * broadcasts a main-page refresh. needRefresh and refreshPosition carry a pending tab choice
 * across login, and isValidated records whether child-account verification passed.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.logic.model.AccessCardInfo;
import com.huawei.wallet.accesscard.ui.AccessCardNoSlidingViewPager;
import com.huawei.wallet.accesscard.ui.AddKeyServiceCardGroup;
import com.huawei.wallet.accesscard.ui.cardlist.AddDoorKeyFragment;
import com.huawei.wallet.accesscard.ui.cardlist.adapter.MyPagerAdapter;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.Constants;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.usercenter.walletcard.util.FlowControlUtil;
import com.huawei.wallet.util.ChildAccountAuthBiUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.ArrayList;
import java.util.List;

public class AddKeyActivity extends BaseActivity {
    /**
     * Request code for the child-account check; the same value appears as the literal 101 in
     * startChildAccountVerification and onActivityResult, so those must be kept in step with it.
     */
    public static final int REQUEST_CODE_CHILD_ACCOUNT = 101;

    /**
     * onActivityResult compares the literal 17 with the request code; a RESULT_OK there is only
     * logged.
     */
    public static final int REQUEST_CODE_WHITE_CARD = 17;

    /**
     * Pager index of the second page; selectInitialTab, onResume and the failed child-account path
     * move the pager here.
     */
    public static final int TAB_MY_KEYS = 1;

    /**
     * Pager index of the first page, to which login errors, login success and any keysSupportFlag
     * other than 0 return.
     */
    public static final int TAB_MY_ACCESS_CARD = 0;

    public static final String TAG = "AddKeyActivity";

    public static final String AUTO_ENTRANCE_TYPE_SUPER_ACCESS_ENTER_COMMUNITY = "auto_entrance_type_super_access_enter_community";

    public static final String AUTO_ENTRANCE_TYPE_CREATE_BLANK_CARD = "auto_entrance_type_create_blank_card";

    /**
     * Preference key read in onCreate into keysSupportFlag; only a stored 0 lets popupCardDoorFlag
     * open page 1.
     */
    public static final String IS_SUPPORT_KEYS = "is_support_keys";

    /**
     * Read from the launch intent with default 0 and forwarded to a newly created
     * AddDoorKeyFragment as mAccessCardRequestId.
     */
    public long accessCardRequestId;

    public String aid;

    public String autoEntrancePassTypeId;

    public String autoEntranceType;

    public String autoEntrancePassTypeGroup;

    public boolean isFromSmartLife;

    public String passGroup;

    public AddDoorKeyFragment addDoorKeyFragment;

    public List<Fragment> fragmentList;

    public HwSubTabWidget subTabWidget;

    public AccessCardNoSlidingViewPager viewPager;

    public Menu menu;

    /**
     * Serializable extra passed unchanged into the fragment arguments; null when the caller sends
     * none.
     */
    public AccessCardInfo cardInfo;

    /**
     * Set when child-account verification succeeds or when selectInitialTab opens a page directly.
     * While it is false, a child account landing on page 0 or 1 is sent to verification again, and
     * onResume clears it after a blank-card return.
     */
    public boolean isValidated = false;

    /**
     * Stays -1 until onCreate reads the stored value; selectInitialTab compares it with 0.
     */
    public int keysSupportFlag = -1;

    /**
     * True only when an AID is present and the entrance type is the scan-qrcode type, or when
     * auto_entrance_flag is set; passed to the fragment under the key auto_entrance_flag.
     */
    public boolean isAutoEntranceScanQrcode = false;

    public boolean isAutoEntranceFlag = false;

    public boolean popupCardDoorFlag = false;

    public boolean popupAccessCardFlag = false;

    public boolean isChildAccount = false;

    /**
     * onCreate replaces this default of 2 with the intent's flag extra, whose default is 1;
     * saveRedPointAccount acts only when the value is 2.
     */
    public int entryFlag = 2;

    public int currentPosition = 0;

    /**
     * -1 means no pending tab; set together with needRefresh when a tab selection started a login.
     */
    public int refreshPosition = -1;

    public String passTypeId = "";

    public volatile boolean isDataLoading = false;

    /**
     * Written by the tab listener and the login callback, read in onRestart, so a pending choice
     * survives the trip to the login screen.
     */
    public volatile boolean needRefresh = false;

    /**
     * Handed to LoginAccountUtil.login by requireLogin.
     */
    public AccountLoginCallback accountLoginCallback = new AccountLoginCallback() {
        @Override
        public void onLoginError(int errorCode) {
            // The null check covers a callback that arrives after onDestroy has cleared these
            // views.
            if (AddKeyActivity.this.viewPager != null && AddKeyActivity.this.subTabWidget != null) {
                AddKeyActivity.this.viewPager.setCurrentItem(0);
                AddKeyActivity.this.subTabWidget.setSubTabSelected(0);
                AddKeyActivity.this.subTabWidget.setSubTabScrollingOffsets(0, 0.0F);
            }
            LogC.info("AddKeyActivity", "login error, errorCode = " + errorCode, false);
        }

        @Override
        public void onLoginSuccess(AccountInfo accountInfoBean) {
            LogC.info("AddKeyActivity", "login success, and send broadcast to refresh homepage data.", false);
            // The fragment is told about the login before the page is reset.
            AddKeyActivity.this.onRefreshData();
            // A pending tab choice is consumed and the current page is kept; otherwise pager and
            // tab strip go back to page 0. Clearing the pair here means a later onRestart skips
            // its own reset.
            if (needRefresh && refreshPosition != -1) {
                needRefresh = false;
                refreshPosition = -1;
            } else if (AddKeyActivity.this.viewPager != null && AddKeyActivity.this.subTabWidget != null) {
                AddKeyActivity.this.viewPager.setCurrentItem(0);
                AddKeyActivity.this.subTabWidget.setSubTabSelected(0);
                AddKeyActivity.this.subTabWidget.setSubTabScrollingOffsets(0, 0.0F);
            }
            // The package-scoped local broadcast asks the main page to reload its data.
            Intent intent = new Intent();
            intent.setPackage(AddKeyActivity.this.mContext.getPackageName());
            intent.setAction("com.wallet.tourst.refresh_mainpage_data");
            LocalBroadcastManager.getInstance(AddKeyActivity.this.mContext).sendBroadcast(intent);
        }
    };

    public HwSubTabListener subTabListener = new HwSubTabListener() {
        @Override
        public void onSubTabReselected(HwSubTab subTab, FragmentTransaction transaction) {
        }

        @Override
        public void onSubTabSelected(HwSubTab subTab, FragmentTransaction transaction) {
            // A tab picked while logged out starts login and is remembered instead of switching
            // pages. Otherwise 0 and 1 move the pager and report an event, and any other value is
            // only logged.
            if (AddKeyActivity.this.requireLogin(subTab.c())) {
                needRefresh = true;
                refreshPosition = subTab.c();
            } else {
                LogC.info("AddKeyActivity", "onSubTabSelected position is:" + subTab.c(), false);
                if (subTab.c() == 0) {
                    AddKeyActivity.this.viewPager.setCurrentItem(0);
                    AccessNfcHianalyticsUtil.reportEvent(AddKeyActivity.this.mContext,
                            AddKeyActivity.this.getClass().getName(), "3", "AccessCard ViewPager, click my acccessCard");
                } else if (subTab.c() == 1) {
                    AddKeyActivity.this.viewPager.setCurrentItem(1);
                    AccessNfcHianalyticsUtil.reportEvent(AddKeyActivity.this.mContext,
                            AddKeyActivity.this.getClass().getName(), "3", "AccessCard ViewPager, click my keys");
                } else {
                    LogC.info("AddKeyActivity", "onSubTabSelected none", false);
                }
            }
        }

        @Override
        public void onSubTabUnselected(HwSubTab subTab, FragmentTransaction transaction) {
        }
    };

    private void applyFlowControl() {
        // FlowControlUtil is given this activity and queried for the key_household service.
        FlowControlUtil flowControlUtil = new FlowControlUtil(this);
        flowControlUtil.queryFlowControl("key_household");
    }

    private boolean parseIntentExtras() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        setTitle(getResources().getString(R.string.ac_user_interactive_access_cards_tab));
        // Missing request id falls back to 0.
        this.accessCardRequestId = SecureCommonUtil.getLongExtra(safeIntent, "access_card_issue_request_id", 0L);
        this.aid = safeIntent.getStringExtra("AID");
        this.autoEntrancePassTypeId = safeIntent.getStringExtra("auto_entrance_passTypeId");
        this.autoEntrancePassTypeGroup = safeIntent.getStringExtra("auto_entrance_passTypeGroup");
        this.autoEntranceType = safeIntent.getStringExtra("auto_entrance_type");
        // Example: aid "A1" with type auto_entrance_type_scan_qrcode gives true; an aid that
        // StringUtil.isEmpty reports empty gives false whatever the type.
        this.isAutoEntranceScanQrcode = !StringUtil.isEmpty(this.aid, true)
                ? (TextUtils.equals(this.autoEntranceType, "auto_entrance_type_scan_qrcode"))
                : false;
        this.passGroup = safeIntent.getStringExtra("passGroup");
        this.passTypeId = safeIntent.getStringExtra("passTypeId");
        this.isFromSmartLife = safeIntent.getBooleanExtra("is_from_smart_life", false);
        // Kept in the static Constants holder for code outside this activity; onDestroy resets it
        // to false.
        Constants.setFromSmartLife(this.isFromSmartLife);
        this.popupCardDoorFlag = safeIntent.getBooleanExtra("popupCardDoorFlag", false);
        this.popupAccessCardFlag = safeIntent.getBooleanExtra("popupAccessCardFlag", false);
        this.isAutoEntranceFlag = safeIntent.getBooleanExtra("auto_entrance_flag", false);
        // The auto-entrance flag forces both scan mode and the door-key popup, overriding the
        // values derived above.
        if (this.isAutoEntranceFlag) {
            this.isAutoEntranceScanQrcode = true;
            this.popupCardDoorFlag = true;
        }
        this.cardInfo = (AccessCardInfo) safeIntent.getSerializableExtra("cardInfo");
        LogC.debug("AddKeyActivity", this.autoEntrancePassTypeId + this.aid + this.autoEntrancePassTypeGroup + this.isAutoEntranceScanQrcode + this.autoEntranceType + this.passGroup + this.passTypeId + this.isAutoEntranceFlag + this.isFromSmartLife);
        return true;
    }

    private void setupViewPager() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        this.fragmentList = new ArrayList<>();
        // A fragment the manager already holds, such as one restored after recreation, is reused
        // instead of creating a second instance. The bundle below is attached only to a new
        // fragment, so a reused one keeps its earlier arguments.
        findExistingAddDoorKeyFragment(fragmentManager);
        Bundle bundle = new Bundle();
        bundle.putLong("mAccessCardRequestId", this.accessCardRequestId);
        bundle.putString("auto_entrance_aid", this.aid);
        bundle.putString("auto_entrance_passTypeGroup", this.autoEntrancePassTypeGroup);
        bundle.putString("auto_entrance_passTypeId", this.autoEntrancePassTypeId);
        bundle.putString("auto_entrance_type", this.autoEntranceType);
        bundle.putString("passGroup", this.passGroup);
        // The key auto_entrance_flag carries isAutoEntranceScanQrcode, not isAutoEntranceFlag.
        bundle.putBoolean("auto_entrance_flag", this.isAutoEntranceScanQrcode);
        bundle.putString("passTypeId", this.passTypeId);
        bundle.putSerializable("cardInfo", this.cardInfo);
        if (this.addDoorKeyFragment == null) {
            LogC.info("AddKeyActivity", " no ReceiptMineFragment ,creating one", false);
            this.addDoorKeyFragment = new AddDoorKeyFragment();
            this.addDoorKeyFragment.setArguments(bundle);
        }
        this.fragmentList.add(this.addDoorKeyFragment);
        MyPagerAdapter adapter = new MyPagerAdapter(fragmentManager, this.fragmentList);
        // The offscreen limit equals the page count, so every page stays alive while not shown.
        this.viewPager.setOffscreenPageLimit(this.fragmentList.size());
        this.viewPager.setAdapter(adapter);
        // setOnPageChangeListener sets ViewPager's single listener, separate from the
        // TopOnPageChangeListener added in initView, so both run on each page change.
        setupPageChangeListener();
    }

    private void setupPageChangeListener() {
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps the tab indicator following the drag.
                AddKeyActivity.this.subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                AddKeyActivity.this.subTabWidget.setSubTabSelected(position);
                if (position == 1) {
                    AccessNfcHianalyticsUtil.reportEvent(AddKeyActivity.this,
                            AddKeyActivity.this.getClass().getName(), "3", "AccessCard ViewPager, click my keys");
                }
                String currentTabName = null;
                String lastTabName = null;
                // Tab names are reported only when there are two or more pages; with one page both
                // stay null.
                if (fragmentList != null && fragmentList.size() > 1) {
                    if (position == 1) {
                        currentTabName = fragmentList.get(1).getClass().getSimpleName();
                        lastTabName = fragmentList.get(0).getClass().getSimpleName();
                    } else {
                        currentTabName = fragmentList.get(0).getClass().getSimpleName();
                        lastTabName = fragmentList.get(1).getClass().getSimpleName();
                    }
                }
                AccessNfcHianalyticsUtil.reportPageAndAction(AddKeyActivity.this, currentTabName, lastTabName);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initView() {
        // Order matters: the views must exist before setupViewPager, and isChildAccount must be
        // read before initSubTabs, because selectInitialTab and the page listener depend on it.
        this.subTabWidget = (HwSubTabWidget) findViewById(R.id.sub_tab_view);
        this.subTabWidget.setBackgroundColor(getResources().getColor(R.color.emui_color_subbg));
        this.subTabWidget.setSubTabItemPadding(24);
        this.viewPager = (AccessCardNoSlidingViewPager) findViewById(R.id.viewpager);
        this.viewPager.addOnPageChangeListener(new TopOnPageChangeListener());
        this.isChildAccount = AccountComonUtil.isChildAccount();
        setupViewPager();
        initSubTabs();
        applyFlowControl();
    }

    /**
     * Adds the hashed account id once to a comma-separated preference list, only when entryFlag is
     * 2. Example: stored "h1" and new hash "h2" gives "h1,h2"; if "h2" is already a substring of
     * the stored text, nothing is written. An empty account id returns early.
     */
    public final void saveRedPointAccount() {
        if (this.entryFlag == 2) {
            String showRedPointValue = UserCenterPreferences.getInstance(this).getString("ac_support_show_red_point_sp", "");
            String accountId = AccountManager.getInstance().getAccountId();
            if (TextUtils.isEmpty(accountId)) {
                LogC.info("AddKeyActivity", "onResume accountId is Empty", false);
                return;
            }
            // only a hash of the account id is stored
            accountId = SHA.b(accountId);
            if ("".equals(showRedPointValue)) {
                UserCenterPreferences.getInstance(this).putString("ac_support_show_red_point_sp", accountId);
            } else if (!showRedPointValue.contains(accountId)) {
                UserCenterPreferences.getInstance(this).putString("ac_support_show_red_point_sp", showRedPointValue + "," + accountId);
            } else {
                LogC.info("AddKeyActivity", "onResume showRedPointValue is contains", false);
            }
        }
    }

    /**
     * With more than one page the strip is shown and subTab is passed to subTabWidget.r; otherwise
     * the strip is hidden.
     */
    public final void updateSubTabVisibility(final HwSubTab subTab) {
        if (this.fragmentList != null && this.fragmentList.size() > 1) {
            this.subTabWidget.setVisibility(View.VISIBLE);
            subTabWidget.r(subTab, 0, true);
        } else {
            this.subTabWidget.setVisibility(View.GONE);
        }
    }

    /**
     * For a child account or a disabled extended service, an explicit popup flag picks a page and
     * sets isValidated so the page listener skips verification; with neither flag the method
     * returns without choosing. Otherwise, and after that branch, keysSupportFlag other than 0
     * forces page 0, else popupCardDoorFlag gives page 1, else page 0. Example: keysSupportFlag 0
     * with popupCardDoorFlag true ends on page 1 in both branches.
     */
    public final void selectInitialTab() {
        LogC.info("AddKeyActivity", "isChildAccount:" + this.isChildAccount, false);
        if (this.isChildAccount || !ExtendServiceUtil.getInstance(this).isEnabled()) {
            if (this.keysSupportFlag == 0 && this.popupCardDoorFlag) {
                this.isValidated = true;
                this.viewPager.setCurrentItem(1);
            } else if (!this.popupAccessCardFlag) {
                return;
            } else {
                this.isValidated = true;
                this.viewPager.setCurrentItem(0);
            }
        }
        if (this.keysSupportFlag != 0) {
            LogC.info("AddKeyActivity", "showKeysFlag:" + this.keysSupportFlag, false);
            this.viewPager.setCurrentItem(0);
        } else if (this.popupCardDoorFlag) {
            this.viewPager.setCurrentItem(1);
            AccessNfcHianalyticsUtil.reportEvent(this, getClass().getName(), "3", "AccessCard ViewPager, click my keys");
        } else {
            AccessNfcHianalyticsUtil.reportEvent(this, getClass().getName(), "3", "AccessCard ViewPager, click my accessCard");
            this.viewPager.setCurrentItem(0);
        }
    }

    public final void initSubTabs() {
        // The tab's label comes from resources and its listener is subTabListener; the returned
        // HwSubTab goes to updateSubTabVisibility.
        HwSubTab myKeys = this.subTabWidget.d0(getResources().getString(R.string.wt_default_card_tips_accesscard), this.subTabListener, 0);
        updateSubTabVisibility(myKeys);
        selectInitialTab();
        // Posted so the offset is applied on a later main-thread pass, after the page chosen by
        // selectInitialTab is set.
        this.subTabWidget.post(() -> restoreSubTabScrollOffset());
    }

    /**
     * Guards page changes. A logged-out user is sent to login and returned to page 0, and an
     * unverified child account on page 0 or 1 is sent to verification; currentPosition records the
     * page that was allowed.
     */
    public class TopOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private TopOnPageChangeListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            LogC.debug("AddKeyActivity", "isValidated:" + AddKeyActivity.this.isValidated);
            if (AddKeyActivity.this.requireLogin(position)) {
                AddKeyActivity.this.viewPager.setCurrentItem(0);
                return;
            }
            if (AddKeyActivity.this.isChildAccount && !AddKeyActivity.this.isValidated && (position == 0 || position == 1)) {
                AddKeyActivity.this.startChildAccountVerification();
            }
            AddKeyActivity.this.currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public final void startChildAccountVerification() {
        // Launches the check only for child accounts; the result comes back in onActivityResult
        // under 101.
        if (this.isChildAccount) {
            LogC.info("AddKeyActivity", "is child account", false);
            AccountComonUtil.startChildAccountAuth(this, null, 101);
        }
    }

    public final void restoreSubTabScrollOffset() {
        // Aligns the tab indicator with the pager's current page, with no partial offset.
        subTabWidget.setSubTabScrollingOffsets(viewPager.getCurrentItem(), 0.0F);
    }

    public AccessCardNoSlidingViewPager getViewPager() {
        return this.viewPager;
    }

    /**
     * Starts the account login when no account is logged in and a tab is chosen.
     *
     * @return true if the login flow was started
     */
    public boolean requireLogin(int checkedId) {
        if (!AccountManager.getInstance().isLoggedIn(getApplicationContext())) {
            // Logged-out selections other than 0 and 1 return false without starting a login.
            if ((checkedId == 0) || (checkedId == 1)) {
                LoginAccountUtil.login(getApplicationContext(), "AddKeyActivity", this.accountLoginCallback);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * If several AddDoorKeyFragment instances are present, the last one in the list is kept.
     */
    public final void findExistingAddDoorKeyFragment(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            if (fragments.size() > 0) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof AddDoorKeyFragment) {
                        LogC.info("AddKeyActivity", " get DoorKeyAddFragment from FragmentManager ", false);
                        this.addDoorKeyFragment = (AddDoorKeyFragment) fragment;
                    } else {
                        LogC.info("AddKeyActivity", "get none Fragment", false);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result intent is wrapped in SafeIntent before being passed to the superclass or the
        // fragment.
        SafeIntent safeIntent = new SafeIntent(data);
        super.onActivityResult(requestCode, resultCode, safeIntent);
        LogC.info("AddKeyActivity", "[WhiteCard],requestCode=" + requestCode + ",resultCode=" + resultCode, false);
        if ((requestCode == 17) && (resultCode == Activity.RESULT_OK)) {
            LogC.info("AddKeyActivity", "onActivityResult success", false);
        }
        // Success marks the child account as validated; failure is reported and moves the pager to
        // page 1.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                this.isValidated = true;
                ChildAccountAuthBiUtil.reportChildAccountAuthDialog("SUCCESS", getClass().getName(), null, "child_add_access");
            } else {
                ChildAccountAuthBiUtil.reportChildAccountAuthDialog("FAIL", getClass().getName(), null, "child_add_access");
                this.viewPager.setCurrentItem(1);
            }
        }
        // Only a successful 1001 result is forwarded to the fragment.
        if ((requestCode == 1001) && (resultCode == Activity.RESULT_OK)) {
            addDoorKeyFragment.onActivityResult(requestCode, resultCode, safeIntent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes this activity directly instead of using the default back handling.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.debug("AddKeyActivity", "onCreate: ");
        setContentView(R.layout.activity_access_car_key);
        SafeIntent intent = new SafeIntent(getIntent());
        String entranceScanQrcode = intent.getStringExtra("auto_entrance_type");
        // Scan-qrcode entry with the basic service disabled shows a dialog and returns before any
        // views are built, so viewPager stays null; onResume checks viewPager for that case.
        if (TextUtils.equals(entranceScanQrcode, "auto_entrance_type_scan_qrcode") && !BasicServiceEnableControlUtil.getInstance().isBasicServiceEnabled()) {
            BasicServiceEnableControlUtil.getInstance().showBasicServiceDialog(this, "basic_service_keys");
            return;
        }
        if (!parseIntentExtras()) {
            LogC.debug("AddKeyActivity", "onCreate: finish---");
            finish();
            return;
        }
        // A missing value reads as 999, which counts as not 0 and finishes AccessAddActivity.
        int carEntranceFlag = UserCenterPreferences.getInstance(this).getInt("is_support_carkey", 999);
        // Read before initView so selectInitialTab sees the stored value.
        this.keysSupportFlag = UserCenterPreferences.getInstance(mContext).getInt("is_support_keys", -1);
        LogC.debug("AddKeyActivity", "carEnteranceFlag:" + carEntranceFlag);
        // Clears the addNfcCard flag at the start of each creation.
        UserCenterPreferences.getInstance(this).putBoolean("addNfcCard", false);
        if (carEntranceFlag != 0) {
            WalletActivityManager.finishActivity("com.huawei.wallet.accesscard.ui.AccessAddActivity");
        }
        // The four dictionary configurations are requested up front, before the fragment is built.
        AccessCardUtils.preloadDicConfig(this, "accesscard_readermode_rom");
        AccessCardUtils.preloadDicConfig(this, "mifare_encrypt_card");
        AccessCardUtils.preloadDicConfig(this, "accesscard_share_thirdpartners_config");
        AccessCardUtils.preloadDicConfig(this, "community_tip_word_config");
        KeyguardUtil.applyKeyguardFlags(this);
        String groupId = this.passGroup;
        // The key_parkcard pass group triggers AddKeyServiceCardGroup.requestJumpToAmberHotel.
        if ("key_parkcard".equals(groupId)) {
            AddKeyServiceCardGroup.requestJumpToAmberHotel();
        }
        // Read after parseIntentExtras; a caller that sends no flag gets 1, so saveRedPointAccount
        // does nothing unless the caller passes 2.
        this.entryFlag = intent.getIntExtra("flag", 1);
        initView();
        KeyguardUtil.applyKeyguardFlags(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // If a tab-triggered login is still pending and the user is now logged in, the screen is
        // reset to page 0; the pending flags are not cleared here.
        if (this.needRefresh && this.refreshPosition != -1) {
            if (AccountManager.getInstance().isLoggedIn(getApplicationContext())) {
                LogC.info("AddKeyActivity",
                        "isNeedRefresh=" + this.needRefresh + ", refreshPosition=" + this.refreshPosition, false);
                this.viewPager.setCurrentItem(0);
                this.subTabWidget.setSubTabSelected(0);
                this.subTabWidget.setSubTabScrollingOffsets(0, 0.0F);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A set addNfcCard flag is cleared when the screen resumes.
        boolean isAddNfcCard = UserCenterPreferences.getInstance(this).getBoolean("addNfcCard", false);
        if (isAddNfcCard) {
            UserCenterPreferences.getInstance(this).putBoolean("addNfcCard", false);
        }
        // Returning from blank-card creation or white-card editing clears both flags so this runs
        // once, shows page 1, and clears isValidated so a child account is verified again on the
        // next page change.
        if (this.viewPager != null && (UserCenterPreferences.getInstance(this).getBoolean("isFromBlankCard", false) || UserCenterPreferences.getInstance(this).getBoolean("isFromWhiteCardEdit", false))) {
            UserCenterPreferences.getInstance(this).putBoolean("isFromBlankCard", false);
            UserCenterPreferences.getInstance(this).putBoolean("isFromWhiteCardEdit", false);
            this.viewPager.setCurrentItem(1);
            isValidated = false;
        }
        saveRedPointAccount();
    }

    @Override
    public void onDestroy() {
        // Resets the static flag set in parseIntentExtras and drops the view and fragment
        // references before the superclass teardown.
        Constants.setFromSmartLife(false);
        this.addDoorKeyFragment = null;
        if (this.fragmentList != null) {
            this.fragmentList.clear();
        }
        this.fragmentList = null;
        this.subTabWidget = null;
        this.viewPager = null;
        super.onDestroy();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; it is routed to the back handler and consumed.
        if (4 == keyCode) {
            onHomeRetrunArrowClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called from the login callback; does nothing while no fragment is held, including after
     * onDestroy.
     */
    public void onRefreshData(){
        if(this.addDoorKeyFragment != null){
            this.addDoorKeyFragment.onLoginSuccess();
        }
    }
}
