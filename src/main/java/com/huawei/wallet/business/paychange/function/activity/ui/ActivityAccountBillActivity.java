/*
 * Shows the activity account's bills on two swipeable pages, a withdraw list and a red packet
 * list, with the account total above them. onCreate reads accountStatus from the intent, finds the
 * views, builds the two ActivityAccountBillFragment pages, links the tab widget and the ViewPager
 * in both directions, then fills in the total. The call order matters: views must exist before
 * tabs and listeners use them, and accountStatus must be read before createFragment copies it into
 * fragment arguments. The withdraw button opens ActivityWithdrawActivity for a result; when that
 * request returns, the total and the withdraw list are reloaded.
 */
package com.huawei.wallet.business.paychange.function.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.business.paychange.function.activity.ui.fragment.ActivityAccountBillFragment;
import com.huawei.wallet.business.paychange.function.finance.ui.adapter.MyPagerAdapter;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityAccountBillActivity extends CommonBaseActivity {
    public static final String TAG = "ActivityAccountBillActivity";
    /**
     * Tab indices double as page positions in fragments: withdraw is added first at 0, red packet
     * second at 1.
     */
    public static final int TAB_INDEX_RED_PACKET = 1;
    public static final int TAB_INDEX_WITHDRAW = 0;
    /**
     * Passed when starting the withdraw screen and matched in onActivityResult to trigger the
     * refresh.
     */
    public static final int REQUEST_CODE_WITHDRAW = 1001;

    /**
     * Pages in ViewPager order; initTabs replaces this list, so its order must match the tab index
     * constants.
     */
    public List<Fragment> fragments = new ArrayList();
    public ActivityAccountBillFragment redPacketFragment;
    public ActivityAccountBillFragment withdrawFragment;
    public String accountStatus;
    public HwSubTab withdrawTab = null;
    public HwSubTab redPacketTab = null;

    public MyPagerAdapter pagerAdapter;
    public HwSubTabWidget subTabWidget;
    public HwButton withdrawButton;
    public ViewPager viewPager;
    public TextView totalNumText;
    public TextView periodText;
    public LinearLayout mainLayout;
    public View dividerView;
    /**
     * Amount in cents as a string; it falls back to "0" when the lookup gives nothing.
     */
    public String totalAmount = "0";

    /**
     * Tab to page direction of the sync; the pager listener in setListeners handles page to tab,
     * so a tap and a swipe both keep the two aligned.
     */
    public HwSubTabListener subTabListener = new HwSubTabListener() {
        @Override
        public void onSubTabSelected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
            // Guards against a tab event arriving before initView has assigned viewPager.
            if (getViewPager(ActivityAccountBillActivity.this) != null) {
                getViewPager(ActivityAccountBillActivity.this).setCurrentItem(hwSubTab.c());
            }
        }

        @Override
        public void onSubTabReselected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {

        }

        @Override
        public void onSubTabUnselected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {

        }
    };

    /**
     * Static accessors used by the anonymous listeners to reach the fields of the enclosing
     * activity.
     */
    public static ViewPager getViewPager(ActivityAccountBillActivity activity) {
        return activity.viewPager;
    }

    public static HwSubTabWidget getSubTabWidget(ActivityAccountBillActivity activity) {
        return activity.subTabWidget;
    }

    public static String getLogTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_redpacket);
        // Must run before initTabs, because createFragment reads accountStatus; initView must run
        // before initTabs and setListeners, which dereference the views.
        initIntentData();
        initView();
        initTabs();
        setListeners();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setListeners() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page to tab direction: a swipe to another page selects the tab at the same
                // position.
                getSubTabWidget(ActivityAccountBillActivity.this).setSubTabSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
                // Forwards the live scroll fraction so the tab widget can follow the finger during
                // a swipe rather than jump when the swipe ends.
                getSubTabWidget(ActivityAccountBillActivity.this).setSubTabScrollingOffsets(position,
                    positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // A repeated fast click on the same view id is ignored, but the click is still
                // recorded with the instrumentation before returning.
                if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                    LogPayChange.logDebugPair(getLogTag(), "is fast click", false);
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                // An empty bundle is attached, so the withdraw screen starts with no extras.
                Intent intent = new SafeIntent(new Intent());
                Bundle mbBundle = new Bundle();
                intent.putExtras(mbBundle);
                intent.setClass(ActivityAccountBillActivity.this, ActivityWithdrawActivity.class);
                SafeStartActivityUtil.startActivityForResultPlain(ActivityAccountBillActivity.this,
                    intent, REQUEST_CODE_WITHDRAW);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    private void initTabs() {
        // Query type "2" selects the withdraw list and "1" the red packet list; they are added in
        // that order to match TAB_INDEX_WITHDRAW and TAB_INDEX_RED_PACKET.
        withdrawFragment = createFragment("2");
        redPacketFragment = createFragment("1");
        fragments = new ArrayList();
        fragments.add(withdrawFragment);
        fragments.add(redPacketFragment);

        String tabNameWithdraw = getResources().getString(R.string.paychange_withdraw_head);
        String tabNameRedPacket = getResources().getString(R.string.paychange_red_packet_arrive);
        withdrawTab = subTabWidget.d0(tabNameWithdraw, subTabListener, TAB_INDEX_WITHDRAW);
        redPacketTab = subTabWidget.d0(tabNameRedPacket, subTabListener, TAB_INDEX_RED_PACKET);
        subTabWidget.g0();
        subTabWidget.r(withdrawTab, TAB_INDEX_WITHDRAW, true);
        subTabWidget.r(redPacketTab, TAB_INDEX_RED_PACKET, false);

        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        // The screen opens on the red packet page at index 1, not on the first tab; the pager and
        // the tab widget are both set so they agree from the start.
        try {
            viewPager.setCurrentItem(TAB_INDEX_RED_PACKET);
            subTabWidget.setSubTabSelected(TAB_INDEX_RED_PACKET);
        } catch (NumberFormatException e) {
            LogPayChange.logWarn(TAG, "initView NumberFormatException", false);
        }
    }

    private void initData() {
        refreshTotalAmount();
    }

    private void initIntentData() {
        SafeIntent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();
        // With no extras, accountStatus stays null, and createFragment then stores null in each
        // fragment's arguments.
        if (null != bundle) {
            accountStatus = bundle.getString("accountStatus", "");
        }
    }

    private void initView() {
        // The header title embeds the bank name looked up for the same fixed bank id that
        // refreshTotalAmount uses.
        String tempTitle = getResources().getString(R.string.paychange_merge_redpackage_bank_title,
            AccountManageUtil.getBankName(this, "CMBC"));

        showHead(tempTitle);
        dividerView = findViewById(R.id.view);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        subTabWidget = (HwSubTabWidget) findViewById(R.id.sub_tab);
        totalNumText = (TextView) findViewById(R.id.tv_totalNum);
        periodText = (TextView) findViewById(R.id.tv_period);
        mainLayout = (LinearLayout) findViewById(R.id.linear_main);
        // The period line is hidden, while the divider and the withdraw button are shown.
        periodText.setVisibility(View.GONE);
        dividerView.setVisibility(View.VISIBLE);
        withdrawButton = (HwButton) findViewById(R.id.btn_withdraw);
        withdrawButton.setVisibility(View.VISIBLE);
    }

    /**
     * Each fragment gets its query type plus the accountStatus value held at call time, so a later
     * change to the field does not reach fragments already created.
     */
    public final ActivityAccountBillFragment createFragment(String queryType) {
        Bundle bundle = new Bundle();
        bundle.putString("queryType", queryType);
        bundle.putString("accountStatus", accountStatus);
        ActivityAccountBillFragment billFragment = new ActivityAccountBillFragment();
        billFragment.setArguments(bundle);
        return billFragment;
    }

    /**
     * The total is read fresh each time, converted from cents to yuan, and shown without the "¥"
     * sign; an empty or null lookup shows the conversion of "0".
     */
    public final void refreshTotalAmount() {
        totalAmount = BankAccountUtil.getInstance().getMergePackage(this, "", "CMBC");
        if (TextUtils.isEmpty(totalAmount)) {
            totalAmount = "0";
        }
        totalNumText.setText(PaychangeMoneyUtil.getInstance().centsToYuan(totalAmount).replace("¥", ""));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogPayChange.logWarn(TAG,
            "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode, false);
        // 1001 equals REQUEST_CODE_WITHDRAW, and any result code, including a cancel, triggers the
        // refresh.
        if (requestCode == 1001) {
            LogPayChange.logWarn(TAG, "onActivityResult REQUEST_CODE_TRADE", false);
            refreshTotalAmount();
            // Only the withdraw list is reloaded after a withdrawal; the red packet list keeps its
            // current data.
            withdrawFragment.refreshList();
        } else {
            LogPayChange.logWarn(TAG, "onActivityResult other", false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
