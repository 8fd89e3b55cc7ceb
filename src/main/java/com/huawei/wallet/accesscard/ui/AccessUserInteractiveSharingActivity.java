/*
 * Runs the add-access-card screen as a pager of one or two fragments: an access-card page and,
 * when the stored support flag equals 0, a keys page driven by sub-tabs. onCreate copies the
 * launch extras into fields, and initView then builds the pager from them, picks the start page
 * and sends a dictionary query whose 503 result closes the screen behind an error view.
 * Page-change listeners keep the pager, sub-tabs and title in step. currentPageIndex, kept by one
 * listener, decides whether back closes the screen or goes to the keys fragment first.
 */
package com.huawei.wallet.accesscard.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.cardlist.AccessCardUserInteractiveFragment;
import com.huawei.wallet.accesscard.ui.cardlist.AddKeysFragment;
import com.huawei.wallet.accesscard.ui.cardlist.adapter.MyPagerAdapter;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServerErrorRunnable2;

public class AccessUserInteractiveSharingActivity extends BaseActivity {
    /**
     * Extra key for how the screen was entered; the value AUTO_ENTRANCE_TYPE_SCAN_QRCODE together
     * with a non-empty AID turns on auto entrance.
     */
    public static final String AUTO_ENTRANCE_TYPE = "auto_entrance_type";
    public static final String AUTO_ENTRANCE_TYPE_SCAN_QRCODE = "auto_entrance_type_scan_qrcode";
    /**
     * Preference key for the keys-tab switch; onCreate reads it with a default of -1, and only the
     * value 0 adds the keys tab.
     */
    public static final String IS_SUPPORT_KEYS = "is_support_keys";
    private static final String TAG = AccessUserInteractiveSharingActivity.class.getSimpleName();
    private List<Fragment> fragments;
    private String entranceType;
    private long accessCardRequestId;
    private String passTypeGroup;

    private String passTypeId;

    private HwSubTabWidget subTabWidget;

    private String aid;

    private AccessCardNoSlidingViewPager viewPager;

    private String passGroup;

    /**
     * Last page reported by TopOnPageChangeListener; it stays 0 until a page is selected, and
     * initViewPager reads it when it sets the start page.
     */
    private int currentPageIndex;

    private AddKeysFragment addKeysFragment;

    private AccessCardUserInteractiveFragment accessCardFragment;

    /**
     * -1 until onCreate reads the preference; every branch tests only for 0, so any other stored
     * value gives the single-page layout.
     */
    private int showKeysFlag = -1;

    /**
     * When true, the sub-tab layout opens on the keys page; it comes from the intent and is forced
     * on by autoJumpGuideFlag or by a passGroup of key_parkcard.
     */
    private boolean popupCardDoorFlag = false;

    private String acPassTypeId = "";

    private boolean autoEntranceFlag = false;

    private boolean autoJumpGuideFlag = false;

    /**
     * Maps a tapped sub-tab onto the pager: position 0 goes to page 0 and any other position to
     * page 1, and the pager's listeners then update the title and highlight.
     */
    private HwSubTabListener subTabListener = new HwSubTabListener() {
        @Override
        public void onSubTabSelected(final HwSubTab subTab, final FragmentTransaction fragmentTransaction) {
            if (subTab.getPosition() == 0) {
                AccessUserInteractiveSharingActivity.this.viewPager.setCurrentItem(0);
            } else {
                AccessUserInteractiveSharingActivity.this.viewPager.setCurrentItem(1);
            }
        }

        @Override
        public void onSubTabUnselected(final HwSubTab subTab, final FragmentTransaction fragmentTransaction) {

        }

        @Override
        public void onSubTabReselected(final HwSubTab subTab, final FragmentTransaction fragmentTransaction) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.i(TAG, "new AccessUserInteractiveSharingActivity onCreate");
        // parseIntent must run before setContentView and initView, because the fragment arguments
        // and the start page are built from the fields it fills.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (!parseIntent()) {
            LogC.i(TAG, "onCreate: finish---");
            finish();
            return;
        }
        setContentView(R.layout.activity_access_car_key);
        // Read before initView, because initView, addFragment and both page listeners all branch
        // on this flag.
        showKeysFlag = UserCenterPreferences.getInstance(mContext).getValue(IS_SUPPORT_KEYS, -1);
        initView();
        AccessCardUtils.queryAccessCommonDic(this, "accesscard_readermode_rom");
        AccessCardUtils.queryAccessCommonDic(this, "mifare_encrypt_card");
        KeyguardUtil.unlock(this);
    }

    /**
     * Copies the extras into fields and derives two flags. Example: AID "A1" with entrance type
     * auto_entrance_type_scan_qrcode gives autoEntranceFlag true. An AID that StringUtil.isEmpty
     * treats as empty, or any other type, gives false. An auto_entrance_flag of true overrides
     * this and forces both autoEntranceFlag and popupCardDoorFlag to true.
     */
    private boolean parseIntent() {
        SafeIntent intent = new SafeIntent(getIntent());
        setTitle(R.string.add_access_card);
        this.accessCardRequestId = SecureCommonUtil.getLongExtra(intent, "access_card_issue_request_id", 0L);
        this.aid = intent.getStringExtra("AID");
        this.passTypeId = intent.getStringExtra("auto_entrance_passTypeId");
        this.passTypeGroup = intent.getStringExtra("auto_entrance_passTypeGroup");
        this.entranceType = intent.getStringExtra(AUTO_ENTRANCE_TYPE);
        this.autoEntranceFlag = (StringUtil.isEmpty(this.aid, true) || !TextUtils.equals(this.entranceType, AUTO_ENTRANCE_TYPE_SCAN_QRCODE)) ? false : true;
        this.passGroup = intent.getStringExtra("passGroup");
        this.acPassTypeId = intent.getStringExtra("passTypeId");
        this.popupCardDoorFlag = intent.getBooleanExtra("popupCardDoorFlag", false);
        this.autoJumpGuideFlag = intent.getBooleanExtra("auto_entrance_flag", false);
        if (this.autoJumpGuideFlag) {
            this.autoEntranceFlag = true;
            this.popupCardDoorFlag = true;
        }
        LogC.i(TAG, "auto_entrance_passTypeId = " + this.passTypeId, false);
        LogC.i(TAG, "auto_entrance_aid = " + this.aid, false);
        LogC.i(TAG, "auto_entrance_passTypeGroup = " + this.passTypeGroup, false);
        LogC.i(TAG, "auto_entrance_flag = " + this.autoEntranceFlag, false);
        LogC.i(TAG, "auto_entrance_type = " + this.entranceType, false);
        LogC.i(TAG, "passGroup = " + this.passGroup, false);
        LogC.i(TAG, "acPassTypeId = " + this.acPassTypeId, false);
        LogC.i(TAG, "isAutoJumpGuideFlag = " + this.autoJumpGuideFlag, false);
        return true;
    }

    /**
     * The pager gets its adapter before the tabs are set up, because initSubTabNavigator moves the
     * pager to its start page. With showKeysFlag 0 the tab strip is shown and wired; otherwise it
     * is hidden and page 0 is shown without animation.
     */
    private void initView() {
        LogC.i(TAG, "initView", false);
        this.subTabWidget = (HwSubTabWidget) findViewById(R.id.sub_tab_view);
        this.viewPager = (AccessCardNoSlidingViewPager) findViewById(R.id.viewpager);
        // Added before initViewPager adds its own listener. This one runs whatever the flag is,
        // recording currentPageIndex and updating the title on each selection.
        this.viewPager.addOnPageChangeListener(new TopOnPageChangeListener());
        initViewPager(true);
        setTitle(R.string.ac_user_interactive_access_cards_tab);
        if (this.showKeysFlag == 0) {
            LogC.i(TAG, "initView showKeysFlag = " + this.showKeysFlag, false);
            this.subTabWidget.setVisibility(View.VISIBLE);
            initSubTabNavigator();
        } else {
            LogC.i(TAG, "initView showKeysFlag = " + this.showKeysFlag, false);
            this.subTabWidget.setVisibility(View.GONE);
            this.viewPager.setCurrentItem(0, false);
        }
        queryKeyHouseholdDics();
    }
    /**
     * Asks for the key_household item of the ServiceCard dictionary and uses only the return code,
     * not the data. With no logged-in account, service-token auth is turned off so a guest can
     * still send the request.
     */
    private void queryKeyHouseholdDics() {
        DefaultQueryDicsRequest dicsRequest = new DefaultQueryDicsRequest();
        dicsRequest.setDicName("ServiceCard");
        dicsRequest.setItemName("key_household");
        if (!AccountManager.getInstance().hasLoginHWAccount(this)) {
            LogC.i(TAG, "dealingWithFlowControl current mode is tourist", false);
            dicsRequest.setIsNeedServiceTokenAuth(false);
        }
        // Success and failure both pass the code on, so a 503 is handled the same way whichever
        // callback delivers it.
        PortDicsManager.getInstance(this).asyncQueryDicsFormServer(dicsRequest, new QueryDicsResponseCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                showServerFlowControlView(i);
            }

            @Override
            public void onFail(int i) {
                LogC.i(AccessUserInteractiveSharingActivity.TAG, "dealingWithFlowControl onFail returnCode:" + i);
                showServerFlowControlView(i);
            }
        });
    }

    /**
     * Only code 503 acts: it posts ServerErrorRunnable2 through runOnUiThread. Any other code
     * leaves the screen as it is.
     */
    private void showServerFlowControlView(int returnCode) {
        LogC.i(TAG, "showServerFlowControlView returnCode = " + returnCode, false);
        if (returnCode == 503) {
            LogC.i(TAG, "showServerFlowControlView showServerResponErrView", false);
            runOnUiThread(new ServerErrorRunnable2(this));
        }
    }

    private void showServerResponseErrView() {
        LogC.i(TAG, "showServerFlowControlView showServerResponErrView", false);
        CommonUtil.showServerResponErrView(this);
        finish();
    }

    /**
     * Adds the two tabs in pager order, access at 0 (selected) and keys at 1, then picks the start
     * page. Example: passGroup key_parkcard sets popupCardDoorFlag, so the pager opens on page 1
     * with the keys title; otherwise it stays on page 0 with the access title.
     */
    private void initSubTabNavigator() {
        LogC.i(TAG, "initSubTabNavigator", false);
        applyNavigationBarColor(R.color.white_color);
        String title = getResources().getString(R.string.ac_user_interactive_access_cards_tab);
        HwSubTab accessTab = this.subTabWidget.newSubTab(title, this.subTabListener, 0);
        String title1 = getResources().getString(R.string.wallet_access_title);
        HwSubTab keysTab = this.subTabWidget.newSubTab(title1, this.subTabListener, 1);
        this.subTabWidget.addSubTab(accessTab, 0, true);
        this.subTabWidget.addSubTab(keysTab, 1, false);

        int currenPageIndex = 0;
        if ("key_parkcard".equals(this.passGroup)) {
            //if is parkcard but entry AccessUserInteractiveSharingActivity, jump to key page
            this.popupCardDoorFlag = true;
        }
        if (this.popupCardDoorFlag) {
            // jump key page
            currenPageIndex = 1;
            setTitle(R.string.card_area_list_title_keys);
        } else {
            // defalut jump to access page
            currenPageIndex = 0;
            setTitle(R.string.ac_user_interactive_access_cards_tab);
        }
        this.viewPager.setCurrentItem(currenPageIndex, false);
    }

    private void applyNavigationBarColor(int id) {
        LogC.i(TAG, "setNavigationBarColor", false);
        // Window.setNavigationBarColor exists only from API 21, so older devices keep their
        // default bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        getWindow().setNavigationBarColor(getResources().getColor(id));
    }

    /**
     * Reuses any access or keys fragment the FragmentManager already holds, as after the activity
     * is recreated, and creates only the missing ones. As a result, the argument bundle goes only
     * to newly created fragments. The page list then goes to a new adapter.
     */
    private void initViewPager(boolean isFirst) {
        LogC.i(TAG, "initViewPager", false);
        FragmentManager manager = getSupportFragmentManager();
        this.fragments = new ArrayList<>();
        List<Fragment> fragList = manager.getFragments();
        if (fragList != null && fragList.size() > 0) {
            for (Fragment item : fragList) {
                if (item instanceof AccessCardUserInteractiveFragment) {
                    LogC.i(TAG, " get AccessCardUserInteractiveFragment from FragmentManager ", false);
                    this.accessCardFragment = (AccessCardUserInteractiveFragment) item;
                } else if (item instanceof AddKeysFragment) {
                    LogC.i(TAG, " get AddKeysFragment from FragmentManager ", false);
                    this.addKeysFragment = (AddKeysFragment) item;
                } else {
                    LogC.i(TAG, " get fragment else in initViewPager", false);
                }
            }
        }

        Bundle b = new Bundle();
        b.putLong("mAccessCardRequestId", this.accessCardRequestId);
        b.putString("auto_entrance_aid", this.aid);
        b.putString("auto_entrance_passTypeGroup", this.passTypeGroup);
        b.putString("auto_entrance_passTypeId", this.passTypeId);
        b.putString(AUTO_ENTRANCE_TYPE, this.entranceType);
        b.putString("passGroup", this.passGroup);
        b.putBoolean("auto_entrance_flag", this.autoEntranceFlag);
        b.putString("passTypeId", this.acPassTypeId);
        if (this.accessCardFragment == null) {
            LogC.i(TAG, " no AddDoorAccessFragment ,creating one", false);
            this.accessCardFragment = new AccessCardUserInteractiveFragment();
            this.accessCardFragment.setArguments(b);
        }
        if (this.addKeysFragment == null) {
            LogC.i(TAG, " no keysFragment ,creating one", false);
            this.addKeysFragment = new AddKeysFragment();
            this.addKeysFragment.setArguments(b);
        }
        // Must run after both fragment fields are non-null, because addFragment adds them without
        // a check.
        addFragment();
        MyPagerAdapter viewPagerAdapter = new MyPagerAdapter(manager, this.fragments);
        this.viewPager.setAdapter(viewPagerAdapter);
        setViewPagerListener();
        // With the keys tab, the pager goes back to the last recorded page; otherwise only page 0
        // exists.
        if (this.showKeysFlag == 0) {
            this.viewPager.setCurrentItem(this.currentPageIndex);
        } else {
            this.viewPager.setCurrentItem(0);
        }
    }

    public AccessCardNoSlidingViewPager getAcViewpager() {
        return this.viewPager;
    }

    /**
     * Index 0 is always the access fragment and index 1 the keys fragment, matching the sub-tab
     * positions and updateTitle.
     */
    private void addFragment() {
        LogC.i(TAG, "addFragment", false);
        if (this.showKeysFlag == 0) {
            this.fragments.add(this.accessCardFragment);
            this.fragments.add(this.addKeysFragment);
        } else {
            this.fragments.add(this.accessCardFragment);
        }
    }

    /**
     * Keeps the tab indicator and selection following both swipes and programmatic page changes,
     * but only in the two-page layout, where the strip is visible.
     */
    private void setViewPagerListener() {
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (AccessUserInteractiveSharingActivity.this.showKeysFlag == 0) {
                    AccessUserInteractiveSharingActivity.this.subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
                }
            }

            public void onPageSelected(int position) {
                if (AccessUserInteractiveSharingActivity.this.showKeysFlag == 0) {
                    AccessUserInteractiveSharingActivity.this.subTabWidget.setSubTabSelected(position);
                    AccessUserInteractiveSharingActivity.this.updateTitle(position);
                }
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onHomeRetrunArrowClick() {
        onBackPressed();
    }

    /**
     * On page 0 the screen closes directly. On the keys page of the two-page layout, the keys
     * fragment gets the event first, and default back handling runs only if it returns false.
     */
    public void onBackPressed() {
        if (this.currentPageIndex == 0) {
            finish();
        } else if (this.showKeysFlag == 0) {
            if (!this.addKeysFragment.onBackPressed()) {
                super.onBackPressed();
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.i(TAG, "[WhiteCard],requestCode=" + requestCode + ",resultCode=" + resultCode, false);
        if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            LogC.i(TAG, "onActivityResult success", false);
        }
    }

    /**
     * The title follows the page only in the two-page layout; the single-page layout always shows
     * the access cards title.
     */
    private void updateTitle(int page) {
        if (this.showKeysFlag == 0) {
            if (page == 0) {
                setTitle(R.string.ac_user_interactive_access_cards_tab);
            } else {
                setTitle(R.string.card_area_list_title_keys);
            }
        } else {
            setTitle(R.string.ac_user_interactive_access_cards_tab);
        }
    }

    /**
     * Runs whatever showKeysFlag is and is the only writer of currentPageIndex, which
     * onBackPressed and initViewPager read.
     */
    class TopOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private TopOnPageChangeListener() {
        }

        public void onPageScrolled(int i, float v, int i1) {
        }

        public void onPageSelected(int i) {
            AccessUserInteractiveSharingActivity.this.currentPageIndex = i;
            AccessUserInteractiveSharingActivity.this.updateTitle(i);
        }

        public void onPageScrollStateChanged(int i) {
        }
    }

    /**
     * Static entry point that calls the private error handler on the given activity.
     */
    public static void showServerResponseErrViewFor(AccessUserInteractiveSharingActivity activity) {
        activity.showServerResponseErrView();
    }
}
