/*
 * Shows a bank account screen with one sub-tab and one pager page for each bank that
 * BankAccountModel returns. onCreate picks a layout and runs init, which finds the views, binds
 * the listeners and then asks for the bank list. The result is posted through LocalHandler, so
 * handlerMsg either builds the tabs or shows a stop-service dialog. The tab widget and the pager
 * keep each other in step through tabListener and the page-change callbacks, and they share
 * selectedTabIndex. A network error header appears and disappears as connectivity changes.
 */
package com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.huawei.pay.util.Util;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.base.view.HeadErrorView;
import com.huawei.wallet.business.paychange.function.account.create.common.AccountDataSave;
import com.huawei.wallet.business.paychange.function.account.create.entity.BankInfo;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.model.BankAccountModel;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.adapter.PayChangeBankFragmentAdapter;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.fragment.BankAccountFragment;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MultiBaseView;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.BaseLibUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BankAccountHomeActivity extends CoinMultiCommonBaseActivity implements HeadErrorView.HeadErrorClickListener,
        HwViewPager.OnPageChangeListener {
    public static final String TAG = "BankAccountHomeActivity";

    // 视图
    public View baseLayout;

    // 提示错误信息
    public HeadErrorView headErrorView;

    // ViewPager adapter
    public PayChangeBankFragmentAdapter pagerAdapter;

    public static final int MSG_BANK_LIST = 1000;

    /**
     * Used both as a handler message code and as the dialog code, so the dialog callbacks can tell
     * that the stop-service dialog was dismissed and close the screen.
     */
    public static final int MSG_STOP_SERVICE = 531;

    /**
     * Removed from the saved state in onSaveInstanceState, so that on recreation the fragment
     * manager has no saved fragments to restore and the pages are built again from a fresh bank
     * list request.
     */
    public static final String FRAGMENTS_STATE_KEY = "android:support:fragments";

    /**
     * Created while the activity is being constructed, so its messages run on that thread's looper
     * and not on the thread that delivers the bank list callback.
     */
    public final LocalHandler handler = new LocalHandler(this);

    public HwSubTabWidget subTabWidget;

    public List<Fragment> fragments;

    /**
     * Written by tab selection, page scrolling and showBankTabs; showBankTabs passes it to the
     * pager as the page to show.
     */
    public int selectedTabIndex = 0;

    public com.huawei.uikit.phone.hwviewpager.widget.HwViewPager viewPager;

    public List<BankInfo> bankInfoList;

    /**
     * Only selection is handled: the pager is moved to match the chosen tab, and reselecting or
     * unselecting a tab does nothing.
     */
    public HwSubTabListener tabListener = new HwSubTabListener() {
        @Override
        public void onSubTabSelected(HwSubTab hwSubTab, FragmentTransaction transaction) {
            if (viewPager != null) {
                selectedTabIndex = hwSubTab.c();
                viewPager.setCurrentItem(hwSubTab.c());
            }
        }

        @Override
        public void onSubTabUnselected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
        }

        @Override
        public void onSubTabReselected(HwSubTab hwSubTab,
            FragmentTransaction fragmentTransaction) {
        }
    };

    public static class LocalHandler extends Handler {
        /**
         * A weak reference lets a finished activity be collected even while messages are still
         * queued; a message that arrives after that is logged and dropped.
         */
        public final WeakReference<BankAccountHomeActivity> activityRef;

        public LocalHandler(BankAccountHomeActivity bankAccountHomeActivity) {
            activityRef = new WeakReference<>(bankAccountHomeActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BankAccountHomeActivity activity = activityRef.get();
            if (activity == null) {
                LogPayChange.logDebug("BankAccountHomeActivity", "BankAccountHomeActivity is null.", false);
                return;
            }
            activity.handlerMsg(msg);
        }
    }

    /**
     * Order matters: the listeners need the views found by initView, and the request comes last so
     * the views exist when its result is handled.
     */
    private void init() {
        showHead(R.string.paychange_bankaccount_title);
        initView();
        bindListeners();
        requestBankList();
    }

    private void initView() {
        baseLayout = findViewById(R.id.account_home_base_layout);
        headErrorView = new HeadErrorView(baseLayout);
        viewPager = findViewById(R.id.viewPager);
        subTabWidget = findViewById(R.id.sub_tab);
    }

    private void bindListeners() {
        headErrorView.setClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onErrorClick(int code) {
        // The click is ignored while connected; it only opens the system network settings when
        // offline.
        if (!networkConnected) {
            BaseLibUtil.startNetworkSettings(this);
        }
    }

    /**
     * Each fragment receives its bank as a JSON string under the "bankInfo" argument key.
     */
    public final BankAccountFragment createBankFragment(BankInfo bankInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("bankInfo", new Gson().toJson(bankInfo));
        BankAccountFragment bankAccountFragment = new BankAccountFragment();
        bankAccountFragment.setArguments(bundle);
        return bankAccountFragment;
    }

    public final void showBankTabs() {
        // An empty or null list leaves the tabs and pages as they were.
        if (bankInfoList == null || bankInfoList.isEmpty()) {
            LogPayChange.logDebug(TAG, "mBankInfoList is null", false);
            return;
        }
        fragments = new ArrayList<>();
        for (int i = 0; i < bankInfoList.size(); i++) {
            HwSubTab subTab = subTabWidget.d0(bankInfoList.get(i).getBankName(), tabListener, i);
            // The tab whose bank id equals the inherited bankId becomes selected. If several
            // match, the last one wins. If none match, selectedTabIndex keeps its earlier value,
            // which is 0 on the first call.
            boolean isSelected = TextUtils.equals(bankInfoList.get(i).getBankId(), bankId);
            if (isSelected) {
                selectedTabIndex = i;
            }
            subTabWidget.r(subTab, i, isSelected);
            BankAccountFragment fragment = createBankFragment(bankInfoList.get(i));
            fragments.add(fragment);
        }
        // The adapter is created once, bound to the first fragments list; later calls only notify
        // the existing adapter.
        if (pagerAdapter == null) {
            pagerAdapter = new PayChangeBankFragmentAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        // Size minus one keeps every other page within the offscreen limit, e.g. 3 banks give a
        // limit of 2.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        try {
            viewPager.setCurrentItem(selectedTabIndex);
        } catch (NumberFormatException e) {
            LogPayChange.logDebug(TAG, "initView NumberFormatException", false);
        }
    }

    public final void requestBankList() {
        BankAccountModel.getInstance().queryBankList(new MultiBaseView.OnItemClickCallBack<List<BankInfo>>() {
            @Override
            public void onItemClick(List<BankInfo> obj) {
                // An empty result is turned into a stop-service message carrying the default text,
                // so handlerMsg always finds a non-null msg.obj for that case.
                if (Util.isListEmpty(obj)) {
                    LogPayChange.logWarn(TAG, "showStopServiceContent ", false);
                    Message msg = new Message();
                    msg.what = MSG_STOP_SERVICE;
                    msg.obj = getString(R.string.paychange_bank_account_main_page_stop_service_default);
                    handler.sendMessage(msg);
                } else {
                    LogPayChange.logWarn(TAG, "showBankList ", false);
                    // The list is stored before the message is sent, so showBankTabs reads it when
                    // the message is handled.
                    bankInfoList = obj;
                    Message msg = new Message();
                    msg.what = MSG_BANK_LIST;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    public final void showStopServiceDialog(String content) {
        showDialogTip(MSG_STOP_SERVICE, getString(R.string.paychange_main_page_stop_service),
                content, getString(R.string.confirm), null, false);
    }

    @Override
    public void onAlertDialogKeyBack(int dialogCode) {
        super.onAlertDialogKeyBack(dialogCode);
        // Backing out of the stop-service dialog closes the activity, as the positive button does;
        // the negative button only runs the base behaviour.
        if (dialogCode == MSG_STOP_SERVICE) {
            finish();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogCode) {
        super.onAlertDialogNegativeClick(dialogCode);
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogCode) {
        super.onAlertDialogPositiveClick(dialogCode);
        if (dialogCode == MSG_STOP_SERVICE) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The elder layout is used only when elder mode is on and the font scale is at least 2.0.
        // For example, 2.0 selects it and 1.75 falls back to the normal layout. The layout must be
        // set before init, because init looks up views in it.
        if (ElderModeUtil.isElderModeActive()
                && mContext.getResources().getConfiguration().fontScale >= 2.0F) {
            setContentView(R.layout.activity_paychange_bank_account_home_elder);
        } else {
            setContentView(R.layout.activity_paychange_bank_account_home);
        }
        LogPayChange.logWarn(TAG, "onCreate", false);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        // 8 and 0 match View.GONE and View.VISIBLE, so the header hides when connected and shows
        // with the network-failure title when disconnected.
        headErrorView.setLayoutVisibility(8);
    }

    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        headErrorView.setLayoutVisibility(0);
        headErrorView.setTitle(getResources().getString(R.string.card_network_fail));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the shared AccountDataSave singleton on every resume, including the first one
        // after onCreate.
        AccountDataSave.getInstance().clear();
        LogPayChange.logWarn(TAG, "onResume|clearDataMap", false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (subTabWidget != null) {
            // Scrolling updates the shared index and feeds the scroll offset to the tab widget, so
            // the tab indicator follows the drag.
            selectedTabIndex = position;
            subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (subTabWidget != null) {
            subTabWidget.setSubTabSelected(position);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.remove(FRAGMENTS_STATE_KEY);
    }

    private void handlerMsg(Message msg) {
        LogPayChange.logWarn(TAG, "handlerMsg what: " + msg.what, false);
        // The error header is hidden before either outcome is shown, whatever the message code.
        headErrorView.setLayoutVisibility(8);
        switch (msg.what) {
            case MSG_STOP_SERVICE:
                showStopServiceDialog(msg.obj.toString());
                break;
            case MSG_BANK_LIST:
                showBankTabs();
                break;
            default:
                LogPayChange.logWarn(TAG, "handlerMsg default", false);
                break;
        }
    }
}
