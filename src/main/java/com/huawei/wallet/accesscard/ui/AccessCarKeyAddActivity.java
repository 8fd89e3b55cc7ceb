/*
 * Hosts a two-page screen for adding cards: a door-access page and a car-key page, each a fragment
 * in a ViewPager kept in step with an HwSubTabWidget. onCreate copies the launch intent into
 * fields and then builds the pager and the tabs. Those intent values reach the fragments only
 * through the argument bundles set when each fragment is first created. Two page listeners share
 * state: one records currentPageIndex, while the other sets addCarPageSelected and moves the tab
 * highlight. Tab taps move the pager back the other way, and back handling depends on which page
 * is showing.
 */
package com.huawei.wallet.accesscard.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.cardlist.AddCarAccessFragment;
import com.huawei.wallet.accesscard.ui.cardlist.AddDoorAccessFragment;
import com.huawei.wallet.accesscard.ui.cardlist.adapter.MyPagerAdapter;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.util.ArrayList;
import java.util.List;

public class AccessCarKeyAddActivity extends BaseActivity {

    private static final String TAG = "AccessCarKeyAddActivity";

    public static final String AUTO_ENTRANCE_TYPE = "auto_entrance_type";

    /**
     * When this value is the entrance type and the AID extra is not blank, autoEntranceFlag is set
     * in parseIntent.
     */
    public static final String AUTO_ENTRANCE_TYPE_SCAN_QRCODE = "auto_entrance_type_scan_qrcode";

    private String autoEntranceAid;

    private String autoEntrancePassTypeId;

    private String autoEntrancePassTypeGroup;

    private String autoEntranceType;

    /**
     * Passed to the door fragment as auto_entrance_flag. It is true for a QR-scan launch that
     * carries an AID, or whenever the caller sets auto_entrance_flag itself.
     */
    private boolean autoEntranceFlag = false;

    /**
     * Written by TopOnPageChangeListener and read once by initViewPager. It is 0 on a fresh start,
     * so the pager first shows the door page.
     */
    private int currentPageIndex;

    private boolean autoJumpGuideFlag = false;

    /**
     * Kept current by onPageSelected; it decides whether onBackPressed finishes at once or asks
     * the door fragment first.
     */
    private boolean addCarPageSelected = false;

    private String passGroup;

    private String passTypeId = "";

    private long accessCardRequestId;

    private ViewPager viewPager;

    private AddDoorAccessFragment addDoorAccessFragment;

    private AddCarAccessFragment addCarAccessFragment;

    private List<Fragment> fragmentList;

    private HwSubTabWidget subTabWidget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.i(TAG, "new AccessCarKeyAddActivity onCreate");
        // The value 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, so the screen is locked to
        // portrait.
        setRequestedOrientation(1);
        if (!parseIntent()) {
            LogC.i(TAG, "onCreate: finish---");
            finish();
            return;
        }
        // The layout must be set before initViews, because findViewById returns null until it is.
        setContentView(R.layout.activity_access_car_key);
        initViews();

        AccessCardUtils.queryAccessCommonDic(this, "accesscard_readermode_rom");
        AccessCardUtils.queryAccessCommonDic(this, "mifare_encrypt_card");
        KeyguardUtil.unlock(this);
    }

    private void initViews() {
        subTabWidget = (HwSubTabWidget) findViewById(R.id.sub_tab_view);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new TopOnPageChangeListener());
        // The adapter has to be in place before initSubTabs, which selects a page on it.
        initViewPager(true);
        setTitle(R.string.wallet_access_title);
        initSubTabs();
    }

    private boolean parseIntent() {
        SafeIntent intent = new SafeIntent(getIntent());
        setTitle(R.string.add_access_card);
        accessCardRequestId =
                SecureCommonUtil.getLongExtra(intent,"access_card_issue_request_id", 0L);
        this.autoEntranceAid = intent.getStringExtra("AID");
        this.autoEntrancePassTypeId = intent.getStringExtra("auto_entrance_passTypeId");
        this.autoEntrancePassTypeGroup = intent.getStringExtra("auto_entrance_passTypeGroup");
        this.autoEntranceType = intent.getStringExtra(AUTO_ENTRANCE_TYPE);
        // Both parts must hold: for example AID "X" with type auto_entrance_type_scan_qrcode gives
        // true, while an empty AID or any other type gives false.
        this.autoEntranceFlag =
                ((StringUtil.isEmpty(this.autoEntranceAid, true) ^ true) && TextUtils
                        .equals(this.autoEntranceType, AUTO_ENTRANCE_TYPE_SCAN_QRCODE));
        this.passGroup = intent.getStringExtra("passGroup");
        this.passTypeId = intent.getStringExtra("passTypeId");
        this.autoJumpGuideFlag = intent.getBooleanExtra("auto_entrance_flag", false);
        // The caller's explicit auto_entrance_flag overrides the computed result, but only toward
        // true.
        if (this.autoJumpGuideFlag) {
            this.autoEntranceFlag = true;
        }
        LogC.i(TAG, "auto_entrance_aid = " + this.autoEntranceAid, false);
        LogC.i(TAG, "auto_entrance_passTypeId = " + this.autoEntrancePassTypeId, false);
        LogC.i(TAG,
                "auto_entrance_passTypeGroup = " + this.autoEntrancePassTypeGroup, false);
        LogC.i(TAG, "auto_entrance_type = " + this.autoEntranceType, false);
        LogC.i(TAG, "auto_entrance_flag = " + this.autoEntranceFlag, false);
        LogC.i(TAG, "passGroup = " + this.passGroup, false);
        LogC.i(TAG, "acPassTypeId = " + this.passTypeId, false);
        LogC.i(TAG, "isAutoJumpGuideFlag = " + this.autoJumpGuideFlag, false);
        return true;
    }

    private void initSubTabs() {
        setNavigationBarColor2(R.color.white_color);
        String addDoorAccessFragmentString = getResources()
                .getString(R.string.wt_default_card_tips_accesscard);
        HwSubTab subTab1 =
                subTabWidget.newSubTab(addDoorAccessFragmentString, subTabListener, 0);
        HwSubTab subTab2 =
                subTabWidget.newSubTab(
                        getResources().getString(R.string.ac_wallet_access_title_carkey),
                        subTabListener, 1);
        subTabWidget.addSubTab(subTab1, 0, true);
        subTabWidget.addSubTab(subTab2, 1, false);
        // Only passGroup "key_car" opens the car page. Any other value, including null, opens the
        // door page, since equals is called on the constant.
        int position = "key_car".equals(passGroup) ? 1 : 0;
        // Even without smooth scrolling, a page change here still fires onPageSelected, which
        // highlights the matching tab and sets addCarPageSelected.
        viewPager.setCurrentItem(position, false);
    }

    private void setNavigationBarColor2(int colorResId) {
        // Window.setNavigationBarColor exists only from API 21 (LOLLIPOP), so older devices keep
        // their default colour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        Resources resources = getResources();
        window.setNavigationBarColor(resources.getColor(colorResId));
    }

    private void initViewPager(boolean isFromConnect) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentList = new ArrayList<>();
        List<Fragment> fragments = fragmentManager.getFragments();
        // When the activity is recreated, the FragmentManager already holds the earlier fragments.
        // Reusing them avoids duplicate instances, but reused fragments keep their old arguments
        // rather than this intent's values.
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fr : fragments) {
                if (fr instanceof AddDoorAccessFragment) {
                    LogC.i(TAG, " get AddDoorAccessFragment from FragmentManager ", false);
                    addDoorAccessFragment = (AddDoorAccessFragment) fr;
                } else if (fr instanceof AddCarAccessFragment) {
                    LogC.i(TAG, " get AddCarAccessFragment from FragmentManager ", false);
                    addCarAccessFragment = (AddCarAccessFragment) fr;
                } else {
                    LogC.i(TAG, " get fragment else in initViewPager", false);
                }
            }
        }
        if (addDoorAccessFragment == null) {
            LogC.i(TAG, " no AddDoorAccessFragment ,creating one", false);
            // Creating the fragment here is the only point where the parsed intent fields are
            // handed to the door page.
            addDoorAccessFragment = new AddDoorAccessFragment();
            Bundle bnd = new Bundle();
            bnd.putLong("mAccessCardRequestId", accessCardRequestId);
            bnd.putString("auto_entrance_aid", autoEntranceAid);
            bnd.putString("auto_entrance_passTypeId", autoEntrancePassTypeId);
            bnd.putString("auto_entrance_passTypeGroup", autoEntrancePassTypeGroup);
            bnd.putString("auto_entrance_type", autoEntranceType);
            bnd.putBoolean("auto_entrance_flag", autoEntranceFlag);
            bnd.putString("passGroup", passGroup);
            bnd.putString("passTypeId", passTypeId);
            addDoorAccessFragment.setArguments(bnd);
        }
        if (addCarAccessFragment == null) {
            // The car fragment receives only the passTypeId and the guide flag, under keys
            // different from the door fragment's.
            addCarAccessFragment = new AddCarAccessFragment();
            Bundle bnd2 = new Bundle();
            bnd2.putString("auto_entrance_guide_passTypeId", autoEntrancePassTypeId);
            bnd2.putBoolean("auto_entrance_guide_flag", autoJumpGuideFlag);
            addCarAccessFragment.setArguments(bnd2);
        }
        // The list order fixes the page indexes, door at 0 and car at 1, which the tab positions
        // and the position == 1 checks rely on.
        addFragmentsToList();
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(fragmentManager, fragmentList);
        viewPager.setAdapter(myPagerAdapter);
        addPageChangeListener();
        viewPager.setCurrentItem(currentPageIndex);
    }

    private void addFragmentsToList() {
        fragmentList.add(addDoorAccessFragment);
        fragmentList.add(addCarAccessFragment);
    }

    private void addPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
                // Lets the tab indicator follow a drag partway between pages instead of jumping
                // only when the drag settles.
                subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                addCarPageSelected = (position == 1);
                subTabWidget.setSubTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * Registered in initViews before the adapter is set, so every page selection updates
     * currentPageIndex.
     */
    class TopOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private TopOnPageChangeListener() {}

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPageIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    }

    private HwSubTabListener subTabListener =
            new HwSubTabListener() {
                @Override
                public void onSubTabReselected(HwSubTab subTab,
                        FragmentTransaction fragmentTransaction) {}

                @Override
                public void onSubTabSelected(HwSubTab subTab,
                        FragmentTransaction fragmentTransaction) {
                    // Tab 0 shows page 0, and any other tab shows page 1.
                    if (subTab.getPosition() == 0) {
                        viewPager.setCurrentItem(0);
                    } else {
                        viewPager.setCurrentItem(1);
                    }
                }

                @Override
                public void onSubTabUnselected(HwSubTab subTab,
                        FragmentTransaction fragmentTransaction) {}
            };

    @Override
    public void onBackPressed() {
        // On the car page the activity finishes without asking any fragment. On the door page, the
        // fragment's onBackPressed returning true means it handled the event itself.
        if (addCarPageSelected) {
            finish();
        } else if (!addDoorAccessFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // Sends the toolbar back arrow through the same page-dependent back handling.
        onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.i(TAG,
                "[WhiteCard],requestCode=" + requestCode + ",resultCode="
                        + resultCode, false);
        if (requestCode == 17) {
            // A resultCode of -1 is Activity.RESULT_OK. Even then the result is only logged and no
            // state changes.
            if (resultCode == -1) {
                LogC.i(TAG, "onActivityResult success", false);
            }
        }
    }
}
