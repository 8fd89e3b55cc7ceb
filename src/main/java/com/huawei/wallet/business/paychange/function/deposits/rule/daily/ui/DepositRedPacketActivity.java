/*
 * Shows the red-packet balance for one bank, with two swipeable tabs, consume and arrive, each
 * backed by a fragment. init reads bankId from the intent, finds the views and ties the
 * HwSubTabWidget and ViewPager together in both directions. It queries RedPackageQueryPresenter
 * only when IsSupportUtil reports that the bank supports red packets. showRedPackage turns the
 * response into a period line, saves the lapsed-amount data per bank and then updates the balance
 * text on the UI thread.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSupportUtil;
import com.huawei.wallet.business.paychange.function.deposits.reponse.CoinRedPackageQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.RedPackage;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl.RedPackageQueryPresenter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.fragment.ArriveFragment;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.fragment.ConsumeFragment;
import com.huawei.wallet.business.paychange.function.finance.ui.adapter.MyPagerAdapter;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.business.paychange.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 活期存款查询红包
 */
public class DepositRedPacketActivity extends BaseMvpActivity implements RedPackage.RedpackageView {

    public static final String TAG = DepositRedPacketActivity.class.getSimpleName();

    /**
     * Compared as a string, so only the exact text "0" counts as zero; "0.00" does not.
     */
    public static final String ZERO_AMOUNT = "0";

    /**
     * 消费tab页面
     */
    public static final int TAB_CONSUME = 0;

    /**
     * 到账tab页面
     */
    public static final int TAB_ARRIVE = 1;

    public ViewPager viewPager;

    public View emptyView;

    public HwSubTabWidget subTabWidget;

    public TextView totalNumText;

    public TextView periodText;

    public RedPackageQueryPresenter presenter;

    public ConsumeFragment consumeFragment;

    public ArriveFragment arriveFragment;

    public MyPagerAdapter pagerAdapter;

    public List<Fragment> fragments;

    /**
     * Set in initData; false means no query is sent and the balance keeps its layout text.
     */
    public boolean isSupportRedPacket;

    /**
     * Null when the launch intent has no bankId extra; also passed as the first argument to every
     * preference write here.
     */
    public String bankId;

    public HwSubTab consumeTab = null;

    public HwSubTab arriveTab = null;

    /**
     * Selecting a tab moves the pager to the tab's index; reselect and unselect do nothing.
     */
    public HwSubTabListener tabListener = new HwSubTabListener() {
        @Override
        public void onSubTabReselected(HwSubTab tab, FragmentTransaction transaction) {

        }

        @Override
        public void onSubTabSelected(HwSubTab tab, FragmentTransaction transaction) {
            if (viewPager != null) {
                viewPager.setCurrentItem(tab.c());
            }
        }

        @Override
        public void onSubTabUnselected(HwSubTab tab, FragmentTransaction transaction) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looks up linear_main right after super, so the layout from getLayoutId must already be
        // in place.
        View content = findViewById(R.id.linear_main);
        UiUtil.applyCurrentPadding(content);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_deposit_redpacket;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        // The order matters: bankId is read before initData uses it, views are found before the
        // tabs and listeners attach, and the query comes last.
        showHead(R.string.paychange_red_packet_consume);
        initCommonIntentParams();
        fragments = new ArrayList<>();
        initView();
        initTabsAndPager();
        initPageListener();
        initData();
    }

    @Override
    public void addPresenters() {
        // Creates the presenter once and registers it; initData calls it, so it must be set before
        // init runs.
        if (null == presenter) {
            presenter = new RedPackageQueryPresenter();
        }
        addPresenter(presenter);
    }

    @Override
    public void showRedPackage(CoinRedPackageQueryResponse coinRedPackageQueryResponse) {
        LogPayChange.info(TAG, "queryRedPackageSuccess", false);

        // Formatted first because both branches put it into the period template.
        final String invalidDate = formatInvalidDate(coinRedPackageQueryResponse.getInvalidDate());
        String periodCharacter = "";
        if (!TextUtils.isEmpty(coinRedPackageQueryResponse.getLapsedAmount())) {
            // The lapsed amount is in cents; centsToYuan converts it before it is formatted for
            // display.
            String lapsedAmount = coinRedPackageQueryResponse.getLapsedAmount() + "";
            String lapsedStr = PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(
                PaychangeMoneyUtil.getInstance().centsToYuan(lapsedAmount));

            // The raw cents value is saved per bank. The expiry date is stored under
            // payChange_invalidDate only for a non-zero lapsed amount and is cleared when the
            // amount is exactly "0".
            BankAccountUtil.getInstance().saveMergePackageConsume(this, lapsedAmount, bankId);
            if (!ZERO_AMOUNT.equals(lapsedAmount)) {
                MutilPayChangeSPUtil.getInstance(this)
                    .putString(bankId, "payChange_invalidDate", invalidDate);
            } else {
                MutilPayChangeSPUtil.getInstance(this)
                    .putString(bankId, "payChange_invalidDate", "");
            }
            // The template's %1$s is replaced by the date, so the line reads as the amount, a
            // space, then the period sentence.
            periodCharacter =
                lapsedStr + " " + getResources().getString(R.string.paychange_red_packet_period).replace("%1$s",
                    invalidDate);
        } else {
            // With no lapsed amount the line starts with 0.00, and nothing is saved to
            // preferences.
            periodCharacter =
                "0.00" + " " + getResources().getString(R.string.paychange_red_packet_period).replace("%1$s",
                    invalidDate);
        }

        // The views change only when a balance is present, and the change is posted with
        // runOnUiThread; with no balance the period line is built but never shown.
        if (!TextUtils.isEmpty(coinRedPackageQueryResponse.getBalance())) {
            final String packageBalance = coinRedPackageQueryResponse.getBalance() + "";
            final String replacePeriod = periodCharacter;
            runOnUiThread(() -> updateRedPacketView(packageBalance, replacePeriod));
        }
    }

    @Override
    public void showRedPackageError() {
        LogPayChange.info(TAG, "queryRedPackageFail", false);
    }

    @Override
    public String getBankId6() {
        return bankId;
    }

    private void initData() {
        // Without support the presenter is never called and the screen keeps its layout defaults.
        isSupportRedPacket = IsSupportUtil.isPackageSupported(bankId);
        LogPayChange.info(TAG, "isSupportRedpackage" + isSupportRedPacket, false);
        if (isSupportRedPacket) {
            presenter.queryRedPackage();
        }
    }

    public final void initCommonIntentParams() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        if (safeIntent.hasExtra("bankId")) {
            this.bankId = safeIntent.getStringExtra("bankId");
            LogPayChange.info(TAG, "initCommonIntentParams has bankId", false);
        } else {
            // Without the extra, bankId stays null and only a warning is logged.
            LogPayChange.warn(TAG, "initCommonIntentParams no bankId", false);
        }
    }

    private void initView() {
        emptyView = findViewById(R.id.view);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        subTabWidget = (HwSubTabWidget) findViewById(R.id.sub_tab);
        totalNumText = (TextView) findViewById(R.id.tv_totalNum);
        periodText = (TextView) findViewById(R.id.tv_period);
    }

    private void initPageListener() {
        // Page swipes are mirrored back into the sub tabs: selection when a page is selected,
        // scroll offsets while dragging.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                subTabWidget.setSubTabSelected(position);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Rewrites a dash-separated date with slashes and a two-digit month and day. With month 3 and
     * day 5 the result ends in /03/05, and the year part is kept as written. Empty input or an
     * empty part gives an empty string.
     */
    public final String formatInvalidDate(String invalidDate) {
        String formatInvalidDate = "";
        if (!TextUtils.isEmpty(invalidDate) && !TextUtils.isEmpty(invalidDate.split("-")[0]) && !TextUtils.isEmpty(
            invalidDate.split("-")[1]) && !TextUtils.isEmpty(invalidDate.split("-")[2])) {
            String year = invalidDate.split("-")[0];
            Integer month = Integer.valueOf(invalidDate.split("-")[1]);
            Integer day = Integer.valueOf(invalidDate.split("-")[2]);
            formatInvalidDate =
                year + "/" + (month < 10 ? "0" + month : month + "") + "/" + (day < 10 ? "0" + day : day + "");
        }
        return formatInvalidDate;
    }

    public final void updateRedPacketView(String redPacketBalance, String periodCharacter) {
        // The balance arrives in cents; any yen sign is stripped from the converted text.
        this.totalNumText.setText(PaychangeMoneyUtil.getInstance().centsToYuan(redPacketBalance)
            .replace("\u00a5", ""));

        // An exact "0" hides the period line and shows the empty view; any other value shows the
        // period text.
        if (ZERO_AMOUNT.equals(redPacketBalance)) {
            this.periodText.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            this.periodText.setVisibility(View.VISIBLE);
            this.periodText.setText(periodCharacter);
            emptyView.setVisibility(View.GONE);
        }
    }

    public final void initTabsAndPager() {
        // Tabs are created with positions TAB_CONSUME and TAB_ARRIVE, which match the order the
        // fragments are added below.
        consumeTab = subTabWidget.d0(
            getResources().getString(R.string.paychange_red_packetconsume), tabListener, TAB_CONSUME);
        arriveTab = subTabWidget.d0(
            getResources().getString(R.string.paychange_red_packet_arrive), tabListener, TAB_ARRIVE);

        subTabWidget.g0();

        // set selected tab index
        subTabWidget.r(consumeTab, 0, true);
        subTabWidget.r(arriveTab, 1, false);

        //Add fragment to fragment list
        consumeFragment = new ConsumeFragment();
        arriveFragment = new ArriveFragment();
        fragments = new ArrayList<Fragment>();
        // Consume then arrive must stay in this order so that page indexes match the tab
        // positions.
        fragments.add(consumeFragment);
        fragments.add(arriveFragment);
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }
}
