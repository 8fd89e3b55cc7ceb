/*
 * Shows a set of financial sub-pages as a tab strip above a ViewPager2, with one tab and one pager
 * entry for each name in FinancialConvergenceUtil.FRAGMENT_NAMES whose support flag is set. The
 * shared field currentIndex is read and written by tab callbacks, page callbacks, query failures
 * and lifecycle hooks. switchSubTitleAndFragment and onQueryFail pass a new selection on to the
 * stored position, the pay-change card cache, the widgets and the ItemOperatorListener. A switch
 * that checkAccountBeforeSwitch intercepts waits for an account login, whose result picks the tab.
 * Support changes rebuild the tabs on the UI thread, and an incoming intent is held until the
 * current sub-fragment can take it.
 */
package com.huawei.wallet.business.financialapi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.business.financialapi.R;
import com.huawei.wallet.business.financialapi.adapter.ConvergenceStatePagerAdapter;
import com.huawei.wallet.business.financialapi.callback.ItemOperatorListener;
import com.huawei.wallet.business.financialapi.util.FinancialConvergenceUtil;
import com.huawei.wallet.business.financialcommon.api.base.fragment.FinancialConvergenceBaseFragment;
import com.huawei.wallet.business.financialcommon.api.base.inter.IConvergenceSubFragment;
import com.huawei.wallet.business.financialcommon.api.bean.PayChangeCardCache;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.BaseLibUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to its own tab widget for selection callbacks and to the no-network layout for clicks.
 */
public class FinancialConvergenceFragment extends FinancialConvergenceBaseFragment
        implements HwSubTabListener, View.OnClickListener {
    public static final String TAG = "FinancialConvergenceFragment";

    /**
     * Returned by indexOfSubTab when no entry has the name, and tested by the login callback and
     * onQueryFail.
     */
    public static final int INVALID_INDEX = -1;

    /**
     * Set in onAttach and cleared in onDetach; the login callbacks and refreshSupportState test it
     * before use.
     */
    public Activity activity = null;

    public HwSubTabWidget subTabWidget;

    public ViewPager2 viewPager;

    public FragmentManager fragmentManager;

    public ItemOperatorListener itemOperatorListener;

    /**
     * Replaced by a new list on every rebuild and shared with that build's pager adapter, so a
     * position here is both the tab index and the page index.
     */
    public List<ConvergenceSubFragment> subFragments = new ArrayList<>();

    public View footerView;

    /**
     * Not reset when the tabs are rebuilt, so readers such as onResume and dispatchPendingIntent
     * check it against the list size first.
     */
    public int currentIndex = 0;

    public String appointedFragmentName = "";

    /**
     * False until the first posted sync has run; after that scheduleSync syncs at once instead of
     * posting.
     */
    public boolean pendingSync = false;

    /**
     * Held until the current sub-fragment exists to receive it, and cleared only after a
     * successful hand-off.
     */
    public SafeIntent pendingIntent;

    /**
     * Support flags used for the last build; refreshSupportState compares against them so
     * unchanged flags cause no rebuild.
     */
    public boolean[] subTabSupportState;

    public FinancialConvergenceFragment() {
        // This log runs before the preference read, so it reports the field initial values.
        LogC.debugWithFlag(TAG, "Construct, with params, mManager = " + (fragmentManager == null ? "null" :
                System.identityHashCode(fragmentManager)) + ", mItemOprListener = " + (itemOperatorListener
                == null ? "null" : System.identityHashCode(itemOperatorListener)) + ", mAppointedFragmentName = "
                + (appointedFragmentName == null ? "null" : System.identityHashCode(appointedFragmentName)), false);
        appointedFragmentName = UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getApplicationContext())
                .getString("financial_convergence_current_position", "");
    }

    public FinancialConvergenceFragment(FragmentManager fragmentManager, ItemOperatorListener itemOperatorListener,
            String appointedFragmentName) {
        this.fragmentManager = fragmentManager;
        this.itemOperatorListener = itemOperatorListener;
        // A non-empty argument wins; null or empty falls back to the position stored under
        // "financial_convergence_current_position", or "" if none is stored.
        this.appointedFragmentName = TextUtils.isEmpty(appointedFragmentName) ? UserCenterPreferences
                .getInstance(BaseCommonContext.getInstance().getApplicationContext())
                .getString("financial_convergence_current_position", "")
                : appointedFragmentName;
        LogC.debugWithFlag(TAG, "Construct, with params, mManager = " + System.identityHashCode(this.fragmentManager)
                + ", mItemOprListener = " + System.identityHashCode(this.itemOperatorListener)
                + ", mAppointedFragmentName = " + this.appointedFragmentName, false);
    }

    @Override
    public View getFragmentView() {
        // With no tabs there is no view; otherwise the current sub-fragment supplies it.
        if (ListUtils.isEmpty(subFragments)) {
            return null;
        }
        IConvergenceSubFragment convergenceSubFragment = subFragments.get(currentIndex).getFragment();
        return convergenceSubFragment.getFragmentView();
    }

    /**
     * Returns true when the switch is handed to a login flow, so the caller must not switch; false
     * lets it switch now. Example: with tabs [HuaweiCard, PayChange] and login not enabled, target
     * 1 starts a login and returns true, while target 0 returns false.
     */
    public final boolean checkAccountBeforeSwitch(int targetIndex) {
        if (AccountManager.getInstance().isLoginEnabled(activity)) {
            return false;
        }
        int defaultFragment = indexOfSubTab("HuaweiCard");
        if (defaultFragment == targetIndex) {
            return false;
        }
        // Success moves to the target; an error moves to the "HuaweiCard" tab, found by index
        // before the login began.
        AccountManager.getInstance().loginHWAccountNeedPage(activity, false, new AccountLoginCallback() {
            private void switchToCurrentIndex() {
                switchSubTitleAndFragment(currentIndex, true);
            }

            public final void switchToIndex(int index) {
                switchSubTitleAndFragment(index, true);
            }

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                // The callback can arrive after the fragment lost its activity or the activity is
                // closing, so such calls are dropped.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    LogC.errorWithFlagRaw(TAG, "needCheckAccount error, mActivity is null", false);
                    return;
                }
                // Set before the posted switch so switchToCurrentIndex lands on the tab the user
                // asked for.
                currentIndex = targetIndex;
                try {
                    Intent intent = new Intent();
                    // Limiting the broadcast to this app's package keeps it local to the wallet
                    // pages.
                    intent.setPackage(activity.getPackageName());
                    intent.setAction("com.wallet.tourst.refresh_mainpage_data");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                } catch (IllegalArgumentException exception) {
                    LogC.errorWithFlagRaw(TAG, "error: jump IllegalArgumentException", false);
                }
                // Widget updates go through runOnUiThread so they run on the main thread whatever
                // thread delivers the login result.
                activity.runOnUiThread(this::switchToCurrentIndex);
            }

            @Override
            public void onLoginError(int errorCode) {
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    LogC.errorWithFlagRaw(TAG, "needCheckAccount error,mActivity is null", false);
                    return;
                }
                // If there is no "HuaweiCard" tab (index -1), nothing is switched.
                if (defaultFragment != INVALID_INDEX) {
                    activity.runOnUiThread(() -> switchToIndex(defaultFragment));
                }
            }
        });
        return true;
    }

    @Override
    public void initView() {
        // Sizes the footer from the system bar; refreshBottomMargin repeats the same call later.
        SystemBarUtils.setBottomFooterViewHeight(activity, footerView);
    }

    public final void onPostedSync() {
        // Set before syncing so every later scheduleSync runs syncTabAndPager directly.
        pendingSync = true;
        this.syncTabAndPager();
    }

    public final void refreshSupportState(boolean[] supportState) {
        // Arrays.equals treats two nulls as equal and null against an array as different. A
        // detached fragment ignores a change without storing it, so a later call with the same
        // flags still rebuilds.
        if (Arrays.equals(supportState, subTabSupportState)) {
            return;
        }
        if (activity != null) {
            LogC.info(TAG, "initSubTitleAndFragment");
            // Posted to the UI thread because EventBus POSTING mode delivers on the sender's
            // thread.
            activity.runOnUiThread(this::reloadSubTabs);
        }
    }

    public final void dispatchPendingIntent() {
        if (pendingIntent == null) {
            return;
        }
        LogC.infoWithFlag(TAG, "postOnNewIntent", false);
        // If the index is past the list or the sub-fragment is not yet created, the intent stays
        // pending for the next syncTabAndPager.
        if (subFragments == null || currentIndex >= subFragments.size()) {
            return;
        }
        ConvergenceSubFragment subFragment = subFragments.get(currentIndex);
        IConvergenceSubFragment fragment = subFragment.getFragment();
        if (fragment == null) {
            return;
        }
        fragment.handleSafeIntent(pendingIntent);
        pendingIntent = null;
    }

    @Override
    public void refreshBottomMargin() {
        SystemBarUtils.setBottomFooterViewHeight(activity, footerView);
    }

    @Override
    public void onSubFragmentShow() {
        if (ListUtils.isEmpty(subFragments)) {
            return;
        }
        // Every sub-fragment is notified, not only the current one.
        for (ConvergenceSubFragment subFragment : subFragments) {
            IConvergenceSubFragment f = subFragment.getFragment();
            if (f != null) {
                f.onSubFragmentShow();
            }
        }
    }

    public final void updateCardCacheFor(int index) {
        // The "PayChange" tab sets the card id "LITE"; any other tab clears it to "".
        if ("PayChange".equals(subFragments.get(index).getName())) {
            PayChangeCardCache.getInstance().setCardId("LITE");
        } else {
            PayChangeCardCache.getInstance().setCardId("");
        }
    }

    public final void syncTabAndPager() {
        // The pager jumps without animation, and the pending intent is dispatched afterwards so it
        // reaches the fragment at the synced position.
        subTabWidget.setSubTabScrollingOffsets(currentIndex, 0);
        subTabWidget.setSubTabSelected(currentIndex);
        viewPager.setCurrentItem(currentIndex, false);

        dispatchPendingIntent();
    }

    public final void setPagerOverScrollMode(ViewPager2 viewPager2, int mode) {
        // Reads ViewPager2's private mRecyclerView field by reflection. A missing field or denied
        // access is logged and leaves the over-scroll mode unchanged.
        try {
            Field recyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
            recyclerViewField.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(viewPager2);
            if (recyclerView == null) {
                LogC.infoWithFlag(TAG, "recyclerView is null", false);
                return;
            }
            recyclerView.setOverScrollMode(mode);
        } catch (NoSuchFieldException | IllegalAccessException exception) {
            LogC.errorWithFlagRaw(TAG, "Error setting overScrollMode: ", false);
        }
    }

    /**
     * updatePager also moves the tab widget. onSubTabSelected passes false because the widget
     * already shows the selection, while page and login callbacks pass true. currentIndex is not
     * written here.
     */
    public final void switchSubTitleAndFragment(int index, boolean updatePager) {
        if (subTabWidget == null || viewPager == null) {
            LogC.errorWithFlagRaw(TAG, "switchSubTitleAndFragment: mConvergenceSubTab "
                    + "or mConvergenceParentView is empty!", false);
            return;
        }
        // Guards only the upper bound; callers supply indexes taken from the tab widget, the pager
        // or indexOfSubTab.
        if (index >= subFragments.size()) {
            LogC.errorWithFlagRaw(TAG, "switchSubTitleAndFragment: invalid index:" + index
                    + " bigger than max size:" + subFragments.size(), false);
            return;
        }
        LogC.debugWithFlag(TAG, "switchSubTitleAndFragment: index = " + index
                + " isNeedChangeSubTab = " + updatePager, false);
        // The name is stored and the card cache updated before the widgets move, so both already
        // reflect the new tab.
        FinancialConvergenceUtil.setCurrentPosition(subFragments.get(index).getName());
        updateCardCacheFor(index);
        if (updatePager) {
            subTabWidget.setSubTabScrollingOffsets(index, 0);
            subTabWidget.setSubTabSelected(index);
        }
        // Uses the default smooth scroll, unlike syncTabAndPager. This raises onPageSelected,
        // which returns early when currentIndex already equals the index.
        viewPager.setCurrentItem(index);

        if (itemOperatorListener != null) {
            // The listener receives the index and the localized title of the tab's name.
            itemOperatorListener.onItemOperated(index, activity.getResources()
                    .getString(FinancialConvergenceUtil.getTitleResId(subFragments.get(index).getName())));
        }
    }

    public final void scheduleSync() {
        // The first sync is posted to the pager's message queue, so it runs after the current
        // build has returned and the adapter's new items are in place.
        if (pendingSync) {
            syncTabAndPager();
        } else {
            viewPager.post(this::onPostedSync);
        }
    }

    /**
     * The parameter, not the field, decides the selection flag given with the new tab.
     */
    public final void addSubTab(String appointedFragmentName,
            ConvergenceStatePagerAdapter convergenceStatePagePrivateAdapter, String name) {
        // The entry is added before notifyDataSetChanged so the adapter, which shares this list,
        // sees it.
        subFragments.add(new ConvergenceSubFragment(name, FinancialConvergenceUtil.getFragmentId(name)));
        convergenceStatePagePrivateAdapter.notifyDataSetChanged();

        HwSubTab huaweiCardTab = new HwSubTab(subTabWidget,
                activity.getResources().getString(FinancialConvergenceUtil.getTitleResId(name)), this);
        // Compared with the passed name, so the matching tab is the one flagged as selected.
        boolean isSelectedTab = name.equals(appointedFragmentName);
        subTabWidget.s(huaweiCardTab, isSelectedTab);
    }

    public final String getAppointedFragmentName() {
        // Returns the stored name only if it is in FRAGMENT_NAMES and its support flag is set;
        // otherwise returns the default. Example: a stored "PayChange" whose flag is false gives
        // getDefaultFragmentName().
        if (TextUtils.isEmpty(appointedFragmentName)) {
            LogC.debugWithFlag(TAG, "getAppointedFragmentName is default", false);
            return getDefaultFragmentName();
        }

        boolean[] supportState = FinancialConvergenceUtil.getSupportStates();
        for (int i = 0; i < FinancialConvergenceUtil.FRAGMENT_NAMES.length; i++) {
            if (FinancialConvergenceUtil.FRAGMENT_NAMES[i].equals(appointedFragmentName) && supportState[i]) {
                return FinancialConvergenceUtil.FRAGMENT_NAMES[i];
            }
        }
        return getDefaultFragmentName();
    }

    public final String getDefaultFragmentName() {
        // If there is no "HuaweiCard" tab, the first tab's name is used. Example: tabs [PayChange,
        // X] give "PayChange". With an empty list, as before the first build, "HuaweiCard" is
        // returned.
        int defaultFragment = indexOfSubTab("HuaweiCard");
        if (defaultFragment == INVALID_INDEX && !subFragments.isEmpty()) {
            defaultFragment = 0;
            return subFragments.get(defaultFragment).getName();
        }
        return "HuaweiCard";
    }

    public final int indexOfSubTab(String name) {
        // A null or empty name gives -1; with duplicate names the first match wins.
        if (TextUtils.isEmpty(name)) {
            return INVALID_INDEX;
        }
        for (int i = 0; i < subFragments.size(); ++i) {
            if (TextUtils.equals(subFragments.get(i).getName(), name)) {
                return i;
            }
        }
        return INVALID_INDEX;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes only to the current sub-fragment, and only when it is an AndroidX
        // Fragment.
        ConvergenceSubFragment convergenceSubFragment = subFragments.get(currentIndex);
        if (convergenceSubFragment == null) {
            LogC.errorWithFlagRaw(TAG, "convergenceSubFragment is null...", false);
            return;
        }
        IConvergenceSubFragment iConver = convergenceSubFragment.getFragment();
        if (iConver instanceof Fragment) {
            ((Fragment) iConver).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        LogC.debugWithFlag(TAG, "onAttach", false);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // A repeated click is still reported to the click instrumentation before returning, as a
        // normal click is at the end.
        if (WalletDoubleClickUtil.isRepeatIntClick(id)) {
            LogC.errorDefault(TAG, "onClick is DoubleClick, id = " + id);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (id == R.id.set_net_layout) {
            BaseLibUtil.startNetworkSettings(activity);
        }

        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        LogC.infoWithFlag(TAG, "onConfigurationChanged", false);
        super.onConfigurationChanged(configuration);
        // Only a locale change rebuilds, since tab titles come from string resources.
        if (!isLocaleChanged()) {
            return;
        }
        if (fragmentManager != null && fragmentManager.getFragments() != null) {
            // The manager's fragment list is cleared before a rebuild that keeps the current tab
            // name; density is applied again afterwards.
            fragmentManager.getFragments().clear();
        }

        initSubTabsAndFragments(getCurrentSubTabName());
        DisplayUtil.applyDefaultDensity(activity);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        LogC.debugWithFlag(TAG, "onCreateView", false);
        // Needs the activity stored in onAttach for resources and system bar sizes; without it no
        // view is created.
        if (activity == null) {
            LogC.errorWithFlagRaw(TAG, "initData getActivity() == null ", false);
            return null;
        }

        DisplayUtil.applyDefaultDensity(activity);
        View parentView = inflater.inflate(R.layout.financial_convergence_fragment, null);
        UiUtil.applyCurrentPadding(parentView);
        parentView.setFocusable(true);
        parentView.requestFocus();
        parentView.setFocusableInTouchMode(true);
        parentView.setBackgroundColor(activity.getResources().getColor(R.color.emui_color_subbg, activity.getTheme()));
        parentView.findViewById(R.id.set_net_layout).setOnClickListener(this);

        LinearLayout mNoNetLayout = parentView.findViewById(R.id.no_net_layout);
        // The bar is padded by the status bar height, and its height is that height plus
        // R.dimen.common_56dp, so its content starts below the status bar.
        mNoNetLayout.setPadding(0, SystemBarUtils.getStatusBarHeight(activity), 0, 0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNoNetLayout.getLayoutParams();
        layoutParams.height =
                SystemBarUtils.getStatusBarHeight(activity) + activity.getResources().getDimensionPixelOffset(
                        R.dimen.common_56dp);
        mNoNetLayout.setLayoutParams(layoutParams);
        // Must be assigned before initView, which sizes the footer.
        footerView = parentView.findViewById(R.id.view_fragment_footer);

        initView();

        // onCreateView can run again for the same instance while unregistering happens only in
        // onDestroy, so registration is skipped when already active.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return parentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        LogC.debugWithFlag(TAG, "onDestroyView", false);
        super.onDestroyView();
        if (viewPager != null) {
            // Detaches the adapter from the destroyed view; onViewCreated installs a new one
            // through initSubTabsAndFragments.
            viewPager.setAdapter(null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so later login callbacks and support events see no activity and do nothing.
        activity = null;
        LogC.debugWithFlag(TAG, "onDetach", false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogC.debugWithFlag(TAG, "onHiddenChanged:" + hidden, false);
        super.onHiddenChanged(hidden);
        if (hidden) {
            return;
        }
        // When shown again, the flags are read afresh and the tabs are rebuilt only if they
        // changed.
        refreshSupportState(FinancialConvergenceUtil.getSupportStates());
    }

    @Override
    public void onPause() {
        LogC.debugWithFlag(TAG, "onPause", false);
        super.onPause();
    }

    @Override
    public void onResume() {
        LogC.debugWithFlag(TAG, "onResume", false);
        super.onResume();
        // The index may be stale after a rebuild with fewer tabs, so an out-of-range value skips
        // the rest.
        if (currentIndex >= subFragments.size() || currentIndex < 0) {
            LogC.errorWithFlagRaw(TAG, "onResume with bad index " + currentIndex, false);
            return;
        }
        // The card cache, the tab widget and the current sub-fragment's onResume are brought in
        // line with currentIndex on each resume.
        updateCardCacheFor(currentIndex);
        subTabWidget.n0(currentIndex);

        ConvergenceSubFragment subFragment = subFragments.get(currentIndex);
        if (subFragment == null) {
            LogC.error(TAG, "Bad convergence sub tab");
            return;
        }
        IConvergenceSubFragment iConver = subFragment.getFragment();
        if (!(iConver instanceof Fragment)) {
            LogC.errorDefault(TAG, "Index of " + currentIndex + " is not fragment");
            return;
        }

        LogC.info(TAG, "Triggered index of " + currentIndex + " on resume");
        ((Fragment) iConver).onResume();
    }

    @Override
    public void onStart() {
        LogC.debugWithFlag(TAG, "onStart", false);
        super.onStart();
    }

    @Override
    public void onStop() {
        LogC.debugWithFlag(TAG, "onStop", false);
        super.onStop();
    }

    @Override
    public void onSubTabReselected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
        LogC.info(TAG, "onSubTabReselected, position = " + hwSubTab.c());
    }

    @Override
    public void onSubTabSelected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
        // An index past the list or equal to currentIndex is ignored, and a login flow may take
        // over the switch. Otherwise the index is recorded before the switch, so the
        // onPageSelected raised by the pager move returns early.
        int index = hwSubTab.c();
        if (viewPager == null || index >= subFragments.size()) {
            LogC.errorDefault(TAG, "onSubTabSelected, param is not valid, failed!");
            return;
        }
        if (currentIndex == index) {
            LogC.debug(TAG, "onSubTabSelected, current index(" + currentIndex + ") is current position!");
            return;
        }
        if (checkAccountBeforeSwitch(index)) {
            LogC.debug(TAG, "onSubTabSelected, checkAccount false");
            return;
        }
        currentIndex = index;
        LogC.info(TAG, "onSubTabSelected, hwSubTab.getPosition()=" + currentIndex);
        switchSubTitleAndFragment(currentIndex, false);
    }

    @Override
    public void onSubTabUnselected(HwSubTab hwSubTab, FragmentTransaction fragmentTransaction) {
        LogC.info(TAG, "onSubTabUnselected, position = " + hwSubTab.c());
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onSupportChanged(FinancialConvergenceUtil.SupportChangeEvent event) {
        LogC.info(TAG, "onSupportChanged");
        refreshSupportState(event.getSupportStates());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LogC.debugWithFlag(TAG, "onViewCreated", false);
        subTabWidget = view.findViewById(R.id.convergence_sub_tab);
        viewPager = view.findViewById(R.id.convergence_parent_view_pager);
        // The widgets must be found before initSubTabsAndFragments, which returns early without
        // them.
        viewPager.registerOnPageChangeCallback(new ConvergenceFragmentOnPageChangeListener());
        setPagerOverScrollMode(viewPager, ViewPager2.OVER_SCROLL_NEVER);
        initSubTabsAndFragments(getAppointedFragmentName());

        // size - 1 keeps every page alive. ViewPager2 rejects a limit of 0, so 0 or 1 tab maps to
        // -1, the default. Example: 3 tabs give 2; 1 tab gives 0, replaced by -1.
        int limit = subFragments.size() - 1;
        if (limit <= 0) {
            limit = -1;
        }
        LogC.infoWithFlag(TAG, "setOffscreenPageLimit...|limit: " + limit, false);
        viewPager.setOffscreenPageLimit(limit);
    }

    public final String getCurrentSubTabName() {
        // Example: currentIndex 3 with 2 tabs gives the appointed name instead.
        return subFragments.size() > currentIndex ? subFragments.get(currentIndex).getName()
                : getAppointedFragmentName();
    }

    public final void initSubTabsAndFragments(String appointedFragmentName) {
        // Needs the fragment added and both widgets found; otherwise the old tab set is left as
        // is.
        if (!isAdded()) {
            LogC.errorWithFlagRaw(TAG, "initSubTitleAndFragment: fragment is not attach...", false);
            return;
        }
        if (subTabWidget == null || viewPager == null) {
            LogC.errorWithFlagRaw(TAG, "initSubTitleAndFragment: mConvergenceSubTab "
                    + "or mConvergenceParentView is empty!", false);
            return;
        }
        LogC.infoWithFlag(TAG, "initSubTitleAndFragment start", false);
        // The new list is given to a new adapter, so addSubTab's appends reach the pager through
        // that shared list.
        subFragments = new ArrayList<>();

        subTabWidget.g0();

        ConvergenceStatePagerAdapter convergenceStatePagePrivateAdapter = new ConvergenceStatePagerAdapter(
                this, subFragments);
        viewPager.setAdapter(convergenceStatePagePrivateAdapter);

        // Snapshot kept for refreshSupportState. The loop reads one flag per FRAGMENT_NAMES entry,
        // so tabs follow that array's order.
        subTabSupportState = FinancialConvergenceUtil.getSupportStates();
        for (int i = 0; i < FinancialConvergenceUtil.FRAGMENT_NAMES.length; i++) {
            if (subTabSupportState[i]) {
                addSubTab(appointedFragmentName, convergenceStatePagePrivateAdapter,
                        FinancialConvergenceUtil.FRAGMENT_NAMES[i]);
            } else {
                LogC.error(TAG, "fragment:" + i + "is not support");
            }
        }
        // The tab widget is made visible only when there is more than one tab.
        if (subFragments.size() > 1) {
            subTabWidget.setVisibility(View.VISIBLE);
        }
        // Brings the tab widget, the pager and any pending intent in line with currentIndex, which
        // the rebuild did not change.
        scheduleSync();
    }

    @Override
    public void handleSafeIntent(SafeIntent intent) {
        LogC.info(TAG, "onNewIntent");
        // Stored first so that, if no tabs are built yet, the intent is delivered by the sync
        // after the build.
        this.pendingIntent = intent;
        if (ListUtils.isEmpty(subFragments)) {
            LogC.errorDefault(TAG, "onNewIntent, but list is null");
            return;
        }
        dispatchPendingIntent();
    }

    @Override
    public void onQueryFail(String showType) {
        // showType is treated as a tab name. An empty name is ignored, and an unknown one is only
        // kept as the appointed name for later builds.
        if (TextUtils.isEmpty(showType)) {
            LogC.error(TAG, "changeSubTab subTab is empty");
            return;
        }
        if (subFragments.stream().map(ConvergenceSubFragment::getName).noneMatch(name -> name.equals(showType))) {
            appointedFragmentName = showType;
            LogC.error(TAG, "changeSubTab noneMatch");
            return;
        }
        int index = indexOfSubTab(showType);
        // Example: with tabs [HuaweiCard, PayChange] and currentIndex 0, "PayChange" gives index
        // 1. currentIndex becomes 1, the widgets sync, and the name, cache and listener are
        // updated as in switchSubTitleAndFragment, with no login check.
        if (index == currentIndex) {
            LogC.error(TAG, "mCurrentIndex is now");
            return;
        }
        appointedFragmentName = showType;
        if (viewPager == null || index == INVALID_INDEX) {
            LogC.error(TAG, "mConvergenceParentView is null");
            return;
        }
        currentIndex = index;
        scheduleSync();
        FinancialConvergenceUtil.setCurrentPosition(subFragments.get(currentIndex).getName());
        updateCardCacheFor(currentIndex);
        if (itemOperatorListener != null) {
            itemOperatorListener.onItemOperated(currentIndex, activity.getResources().
                    getString(FinancialConvergenceUtil.getTitleResId(subFragments.get(currentIndex).getName())));
        }
    }

    public final void reloadSubTabs() {
        // Rebuilds with the current tab's name so the selection survives a change in support flags
        // when that tab is still supported.
        initSubTabsAndFragments(getCurrentSubTabName());
    }

    /**
     * ViewPager2 page change listener
     */
    public class ConvergenceFragmentOnPageChangeListener extends ViewPager2.OnPageChangeCallback {
        private ConvergenceFragmentOnPageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            // Once the pager rests exactly on the current page, the tab scroll offset is reset to
            // zero so the strip lines up.
            if (position == currentIndex && positionOffsetPixels == 0) {
                subTabWidget.setSubTabScrollingOffsets(currentIndex, 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Also absorbs the callback raised by this fragment's own setCurrentItem calls once
            // currentIndex already holds the position.
            if (currentIndex == position) {
                LogC.debug(TAG, "onPageSelected, current index(" + currentIndex + ") is current position!");
                return;
            }
            // A swipe can also start a login flow that takes over the switch.
            if (checkAccountBeforeSwitch(position)) {
                LogC.debug(TAG, "onPageSelected, checkAccount false ");
                return;
            }
            currentIndex = position;
            LogC.debug(TAG, "onPageSelected, position = " + position);
            // Passes true so the tab strip follows a swipe on the pager.
            switchSubTitleAndFragment(currentIndex, true);
        }
    }
}
