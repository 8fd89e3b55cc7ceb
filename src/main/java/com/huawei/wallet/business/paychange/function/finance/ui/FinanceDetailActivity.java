/*
 * Shows a finance account's details as two pages, a deposit/withdrawal list and an income list, in
 * a ViewPager kept in step with a sub-tab bar. onCreate inflates the layout, finds both views,
 * sets up the tabs and fragments, and then attaches the pager listener. Tab selection moves the
 * pager through tabListener, and pager changes update the tab bar. Both fragments receive the
 * intent extras as arguments, and the "index" extra picks the starting page. The screen closes
 * itself when password verification fails, when request 3737 returns without RESULT_OK, or on the
 * negative button of the dialog with request 101122.
 */
package com.huawei.wallet.business.paychange.function.finance.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.finance.ui.adapter.MyPagerAdapter;
import com.huawei.wallet.business.paychange.function.finance.ui.fragment.FinanceInOutFragment;
import com.huawei.wallet.business.paychange.function.finance.ui.fragment.FinanceIncomeFragment;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 理财子类详情的Tab切换界面
 **/
public class FinanceDetailActivity extends CommonBaseActivity {
    public static final String TAG = "PayChangeMonthlyTradeActivity";

    public HwSubTabWidget subTabWidget;

    public ViewPager viewPager;

    public MyPagerAdapter pagerAdapter;

    /**
     * 收益
     */
    public FinanceIncomeFragment incomeFragment;

    /**
     * 存取
     */
    public FinanceInOutFragment inOutFragment;

    /**
     * setupTabs replaces this LinkedList with an ArrayList. Only that new list is handed to the
     * adapter.
     */
    public List<Fragment> fragments = new LinkedList<>();

    public HwSubTab firstTab = null;

    public HwSubTab secondTab = null;

    /**
     * Page positions. The fragments list must be filled in the same order: in-out at 0 and income
     * at 1.
     */
    public static final int TAB_INOUT = 0;

    public static final int TAB_INCOME = 1;

    /**
     * Read from the "index" extra and parsed as an int. A non-numeric value leaves the pager on
     * its first page.
     */
    public String initialIndex = "0";

    /**
     * Selecting a tab moves the pager to that tab's position. Reselecting or unselecting a tab
     * needs no action.
     */
    public HwSubTabListener tabListener = new HwSubTabListener() {
        @Override
        public void onSubTabReselected(HwSubTab arg0, FragmentTransaction arg1) {
        }

        @Override
        public void onSubTabSelected(HwSubTab tab, FragmentTransaction ft) {
            if (viewPager != null) {
                viewPager.setCurrentItem(tab.c());
            }
        }

        @Override
        public void onSubTabUnselected(HwSubTab arg0, FragmentTransaction arg1) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ElderModeUtil.isElderModeActive() ? R.layout.activity_finance_detail_elder
                : R.layout.activity_finance_detail);
        showHead(R.string.paychange_finance_detail_title);
        initView();
        setupTabs();
        addPageChangeListener();
    }

    private void initView() {
        subTabWidget = findViewById(R.id.finance_bill_detail_sub_tab_view);
        viewPager = findViewById(R.id.paychange_finance_detail_viewpager);
    }

    private void setupTabs() {
        // The tab with the nav title is tied to TAB_INOUT and the other tab to TAB_INCOME,
        // matching the fragment order added below.
        secondTab = subTabWidget.d0(getResources().getString(R.string.paychange_finance_detail_nav_title), tabListener,
                TAB_INOUT);
        firstTab = subTabWidget.d0(getResources().getString(R.string.paychange_finance_detail_title_two), tabListener,
                TAB_INCOME);
        subTabWidget.g0();
        subTabWidget.r(secondTab, TAB_INOUT, true);
        subTabWidget.r(firstTab, TAB_INCOME, false);
        incomeFragment = new FinanceIncomeFragment();
        inOutFragment = new FinanceInOutFragment();
        // The order of insertion sets the page positions, so it must match TAB_INOUT and
        // TAB_INCOME.
        fragments = new ArrayList<>();
        fragments.add(inOutFragment);
        fragments.add(incomeFragment);
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        SafeIntent repaymentIntent = new SafeIntent(getIntent());
        Bundle bundle = repaymentIntent.getExtras();
        // Both fragments receive the same extras Bundle as their arguments. Without extras they
        // get no arguments, and the start index stays "0".
        if (bundle != null) {
            initialIndex = bundle.getString("index", "0");
            incomeFragment.setArguments(bundle);
            inOutFragment.setArguments(bundle);
        }
        try {
            // The parsed index drives both the pager and the tab bar so the two start in
            // agreement. A NumberFormatException only logs and skips both calls.
            viewPager.setCurrentItem(Integer.parseInt(initialIndex));
            subTabWidget.setSubTabSelected(Integer.parseInt(initialIndex));
        } catch (NumberFormatException e) {
            LogPayChange.logDebug(TAG, "showTable NumberFormatException", false);
        }
    }

    private void addPageChangeListener() {
        // Forwards the scroll offsets and the newly selected page to the tab bar, so it follows
        // swipes as well as taps.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                subTabWidget.setSubTabScrollingOffsets(arg0, arg1);
            }

            @Override
            public void onPageSelected(int arg0) {
                subTabWidget.setSubTabSelected(arg0);
            }
        });
    }

    @Override
    public void onPayPassVerifySuccess(String type, int pp) {
        LogPayChange.logWarnMessage("FinanceDetailActivity passWd verify success.", false);
        // A successful verification stores false for paychange_first_enter through
        // MutilPayChangeSPUtil.
        MutilPayChangeSPUtil.getInstance(this).putBoolean("", "paychange_first_enter", false);
    }

    @Override
    public void onPayPassVerifyFail(String type, VerifyPwdOrQuizResponse verifyResponse) {
        LogPayChange.logWarnMessage("FinanceDetailActivity onPayPassVerifyFail errorCode = " + type, false);
        // Any failed verification closes the screen, whatever the error type.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPayChange.logWarn(TAG, "onActivityResult resultCode:" + resultCode + " requestCode: " + requestCode, false);
        // Only request 3737 is handled. Any result other than RESULT_OK, including a cancel,
        // finishes the activity.
        if (requestCode == 3737 && resultCode != RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int requestCode) {
        // The base class handles the click first. Only the negative button of the dialog with
        // request code 101122 then closes the screen.
        super.onAlertDialogNegativeClick(requestCode);
        if (requestCode == 101122) {
            finish();
        }
    }
}
