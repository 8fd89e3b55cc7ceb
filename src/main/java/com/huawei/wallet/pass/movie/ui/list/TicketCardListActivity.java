/*
 * Shows ticket cards on two pages, normal and expired, in a ViewPager that is kept in step with a
 * two-tab HwSubTabWidget. onCreate reads the starting tab from the intent, reuses or creates the
 * two fragments and adds both tabs with a count of "0". It then builds the pager and hands loading
 * to TicketCardListListViewManager, which later calls setSubTab with real counts to rebuild a
 * tab's title. selectedPosition is shared by the page listener, the tab rebuilding and the first
 * setup. An intent flag can also schedule a delayed push refresh.
 */
package com.huawei.wallet.pass.movie.ui.list;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwSubTabWidget;
import com.huawei.wallet.base.pass.logic.PassDataManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.cardstore.logic.data.opreator.cardstoremain.listener.SubTabListener;
import com.huawei.wallet.pass.movie.ui.list.adapter.TicketCardListPageAdapter;
import com.huawei.wallet.pass.movie.ui.list.fragment.PassTicketExpiredFragment;
import com.huawei.wallet.pass.movie.ui.list.fragment.PassTicketNormalFragment;
import com.huawei.wallet.pass.movie.ui.list.interfaces.IFragment;
import com.huawei.wallet.ui.BaseWalletActivity;

import java.util.ArrayList;
import java.util.List;

public class TicketCardListActivity extends BaseWalletActivity implements SubTabListener.ICurrentPostionCallback {

    public static final int SUBTAB_POSITION_LEFT = 0;
    public static final int SUBTAB_POSITION_RIGHT = 1;
    private static final String TAG = "TicketCardListActivity";
    private HwSubTabWidget subTabWidget;
    /**
     * Index of the shown page, 0 for normal or 1 for expired; it comes from the intent extra
     * "position" (default 0) and decides which tab is marked selected whenever tabs are added or
     * rebuilt.
     */
    private int selectedPosition;
    private TicketCardListPageAdapter pagerAdapter;
    private ViewPager viewPager;
    private HwSubTabWidget.SubTabListener subTabListener;
    private List<Fragment> fragments;
    private PassTicketNormalFragment normalFragment;
    private PassTicketExpiredFragment expiredFragment;
    private TicketCardListListViewManager listViewManager;
    private String cardType;
    private FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.i(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_card_list_new);
        showHead(R.string.wallet_ticket_title);
        initViews();
        initData();
    }

    /**
     * fragmentManager must be set before initFragments reads it, and the listener and widget must
     * exist before initSubTabs adds tabs.
     */
    private void initViews() {
        fragmentManager = getSupportFragmentManager();
        SafeIntent newIntent = new SafeIntent(getIntent());
        cardType = newIntent.getStringExtra("cardType");
        selectedPosition = newIntent.getIntExtra("position", 0);
        subTabWidget = (HwSubTabWidget) findViewById(R.id.subtab_ticket);
        subTabListener = new SubTabListener(this);
        viewPager = (ViewPager) findViewById(R.id.ticket_viewpager);
        initFragments();
        initSubTabs();
    }

    /**
     * When the activity is recreated from saved state, the FragmentManager already holds the
     * restored fragments, so they are picked up by type instead of creating a second pair; only a
     * missing one is made new.
     */
    private void initFragments() {
        int fragmentSize = fragmentManager.getFragments().size();
        LogC.i(TAG, "initView getFragmentSize : " + fragmentSize, false);
        if (fragmentSize > 0) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof PassTicketNormalFragment) {
                    normalFragment = (PassTicketNormalFragment) fragment;
                } else if (fragment instanceof PassTicketExpiredFragment) {
                    expiredFragment = (PassTicketExpiredFragment) fragment;
                }
            }
        }
        if (normalFragment == null) {
            LogC.i(TAG, "initView new PassTicketNormalFragment", false);
            normalFragment = PassTicketNormalFragment.newInstance();
        }
        if (expiredFragment == null) {
            LogC.i(TAG, "initView new PassTicketExpiredFragment", false);
            expiredFragment = PassTicketExpiredFragment.newInstance();
        }
    }

    private void initSubTabs() {
        if (subTabWidget == null) {
            subTabWidget = (HwSubTabWidget) findViewById(R.id.subtab_ticket);
        }
        if (subTabListener == null) {
            subTabListener = new SubTabListener(this);
        }
        String normalTitle = getResources().getString(R.string.ps_normal_ticket, "0");
        // The tab tag matches its position, 0 here and 1 for the expired tab.
        HwSubTabWidget.SubTab subTab = subTabWidget.newSubTab(normalTitle, subTabListener, Integer.valueOf(0));
        subTabWidget.addSubTab(subTab, SUBTAB_POSITION_LEFT, selectedPosition == SUBTAB_POSITION_LEFT);

        String expiredTitle = getResources().getString(R.string.ps_expired_ticket, "0");
        subTab = subTabWidget.newSubTab(expiredTitle, subTabListener, Integer.valueOf(1));
        subTabWidget.addSubTab(subTab, SUBTAB_POSITION_RIGHT, selectedPosition == SUBTAB_POSITION_RIGHT);
    }

    /**
     * A tab title cannot be changed in place here, so the tab at the left position is removed and
     * a new one with the count is added at the same index; its selected flag is derived again from
     * selectedPosition so the current selection survives the rebuild.
     */
    private void updateNormalSubTab(final String countStr) {
        if (subTabWidget == null) {
            subTabWidget = (HwSubTabWidget) findViewById(R.id.subtab_ticket);
        }
        if (subTabListener == null) {
            subTabListener = new SubTabListener(this);
        }
        String normalTitle = getResources().getString(R.string.ps_normal_ticket, countStr);
        HwSubTabWidget.SubTab subTab = subTabWidget.newSubTab(normalTitle, subTabListener, Integer.valueOf(0));
        subTabWidget.removeSubTabAt(SUBTAB_POSITION_LEFT);
        subTabWidget.addSubTab(subTab, SUBTAB_POSITION_LEFT, selectedPosition == SUBTAB_POSITION_LEFT);
    }

    private void updateExpiredSubTab(final String countStr) {
        if (subTabWidget == null) {
            subTabWidget = (HwSubTabWidget) findViewById(R.id.subtab_ticket);
        }
        if (subTabListener == null) {
            subTabListener = new SubTabListener(this);
        }
        String expiredTitle = getResources().getString(R.string.ps_expired_ticket, countStr);
        HwSubTabWidget.SubTab subTab = subTabWidget.newSubTab(expiredTitle, subTabListener, Integer.valueOf(1));
        subTabWidget.removeSubTabAt(SUBTAB_POSITION_RIGHT);
        subTabWidget.addSubTab(subTab, SUBTAB_POSITION_RIGHT, selectedPosition == SUBTAB_POSITION_RIGHT);
    }

    /**
     * fromWhere picks the tab to relabel, for example setSubTab("99+", 0) changes the normal tab;
     * any value other than 0 or 1 does nothing.
     */
    public void setSubTab(String countStr, int fromWhere) {
        if (fromWhere == SUBTAB_POSITION_LEFT) {
            updateNormalSubTab(countStr);
        } else if (SUBTAB_POSITION_RIGHT == fromWhere) {
            updateExpiredSubTab(countStr);
        }
    }

    private void initData() {
        refreshTicketsFromPush();
        // Loading starts here, before the pager exists; the results are routed to the fragments
        // only after setFragments runs at the end of this method.
        listViewManager = new TicketCardListListViewManager(TicketCardListActivity.this);
        listViewManager.loadData();

        LogC.i(TAG, "initData", false);
        if (fragments != null) {
            fragments.clear();
        }
        fragments = new ArrayList<>();
        fragments.add(normalFragment);
        fragments.add(expiredFragment);

        pagerAdapter = new TicketCardListPageAdapter(fragments, fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        // The page listener is added after this call, so this first jump does not reach it; the
        // tabs already reflect selectedPosition from initSubTabs.
        viewPager.setCurrentItem(selectedPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (subTabWidget != null) {
                    // Moves the tab indicator along with a partial drag between pages.
                    subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (subTabWidget != null) {
                    subTabWidget.setSubTabSelected(position);
                    // Records the page so that later tab rebuilds keep it selected; this happens
                    // only when the widget exists.
                    selectedPosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // This must come after the adapter is set, because getFragment returns null while
        // pagerAdapter is null.
        this.listViewManager.setFragments();
    }

    @Override
    public void onDestroy() {
        LogC.i(TAG, "onDestroy", false);
        // Ends the data subscription through the manager so no more results are delivered for this
        // activity.
        super.onDestroy();
        if (listViewManager != null) {
            listViewManager.onDestroyView();
        }
    }

    @Override
    public void currentPosition(int currentPosition) {
        if (viewPager != null) {
            viewPager.setCurrentItem(currentPosition);
        }
    }

    /**
     * Returns null when the adapter is not yet built or when the page does not implement
     * IFragment.
     */
    public IFragment getFragment(int position) {
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getItem(position);
            if (fragment instanceof IFragment) {
                return (IFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Try to refresh tickets from push
     */
    private void refreshTicketsFromPush() {
        // Only an intent carrying jumpTicketList set to true starts a refresh; otherwise nothing
        // is scheduled.
        boolean isPush = getIntent().getBooleanExtra("jumpTicketList", false);
        if (!isPush) {
            return;
        }
        // The handler uses the main looper, so the runnable runs on the main thread 1500 ms after
        // onCreate.
        Handler handler = new Handler(mContext.getMainLooper());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // With an empty user id, pushUpdatePull is called directly on the main thread;
                // otherwise updatePushList runs on a pool thread.
                if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getUserId())) {
                    LogC.i(TAG, "initData pushUpdatePull");
                    new PassDataManager(mContext).pushUpdatePull("", null);
                } else {
                    LogC.i(TAG, "initData updatePushList");
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            new PassDataManager(mContext).updatePushList("", null);
                        }
                    });
                }
            }
        };
        handler.postDelayed(runnable, 1500L);
    }
}
