/*
 * Hosts one child page inside a navigation tab and picks it from the user's card data: the
 * open-card page, the main card page, or the default error page. onCreateView, onResume,
 * onHiddenChanged and a refresh event on the EventBus each call queryCardStatus, passing origins
 * 1, 2, 3 and 4. The query result comes back through onUserInfoResponse, which builds
 * EntranceParams and then runs dispatchParams on the UI thread. dispatchParams passes an event to
 * handleEvent, which reuses the current child or builds a new one. pendingIntent is shared state:
 * handleSafeIntent or isFragmentMatched fills it, and it is cleared each time it is handed to the
 * current child. Saved child-fragment state is removed, so children are always rebuilt from fresh
 * data rather than restored.
 */
package com.huawei.wallet.business.huaweicard.impl.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.base.inter.NavigationBaseFragment;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BasicRouteData;
import com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.fragment.HuaweiMainHolderFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.OpenCardNaviFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HuaweiCardUserQueryServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.impl.activity.model.EntranceParams;
import com.huawei.wallet.business.huaweicard.impl.support.HuaweiCardSupportImpl;
import com.huawei.wallet.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页入口，主要是处理首页跳转分发处理
 */
public class EntranceFragment extends NavigationBaseFragment {
    public static final String TAG = "EntranceFragment";

    /**
     * Bundle key under which the support fragment manager saves child fragments; onCreate and
     * onSaveInstanceState remove it.
     */
    public static final String FRAGMENTS_STATE_KEY = "android:support:fragments";

    /**
     * Extra and argument key that carries the user-query JSON to child pages.
     */
    public static final String DETAIL_INFOS_KEY = "hcard_detail_infos";

    public static final String UPDATE_WHOLE_INFO_KEY = "key_update_fragment_whole_info";

    public static final String START_TIME_KEY = "hcard_start_time";

    /**
     * Mirrors the last onHiddenChanged value; it decides whether onResume queries and which
     * analytics action reportEnterBi sends.
     */
    public boolean hidden;

    /**
     * Time of the last query that was sent; queryUserInfo uses it to throttle calls.
     */
    public volatile long lastQueryTime;

    /**
     * Assigned only after a replace transaction commits in updateFragment, so it is the child
     * actually shown.
     */
    public WalletBaseFragment currentFragment;

    /**
     * Lets onResume run the login check only once per fragment instance.
     */
    public boolean needLoginCheck = true;

    /**
     * Intent waiting to be handed to the current child; it is cleared after delivery.
     */
    public SafeIntent pendingIntent;

    public long startTime;

    /**
     * Skips the call if the last query was sent less than 1000 ms ago. For example, onCreateView
     * queries at t=10000, and an onResume at t=10600 gives a difference of 600, so the second
     * query is dropped; one at t=11200 would run. Math.abs also throttles when the clock has moved
     * backwards. Returns true only when a request is sent.
     */
    private boolean queryUserInfo(final int orign) {
        LogHuaweiCard.info(TAG, "queryUserInfoFromServer start", false);
        if (Math.abs(System.currentTimeMillis() - this.lastQueryTime) < 1000L) {
            LogHuaweiCard.info(TAG, "queryUserInfoFromServer Don't refresh too often", false);
            return false;
        }
        LogHuaweiCard.info(TAG, "queryUserInfoFromServer refresh start", false);
        // The time is stamped before the request goes out, so the throttle counts from sending,
        // not from the response.
        this.lastQueryTime = System.currentTimeMillis();
        HCardUserQueryRequest queryRequest = new HCardUserQueryRequest(null, null);
        // Origins 1, 2 and 4 ask for stop-service info; origin 3, from showing the tab again, does
        // not.
        if (1 == orign || 2 == orign || 4 == orign) {
            queryRequest.setNeedStopServiceInfo(true);
        }
        // The callback carries the same origin on to onUserInfoResponse.
        HuaweiCardUserQueryServiceModel.getInstance()
            .queryUserInfoWithCache(orign, this.getContext(), response -> EntranceFragment.this
                .onUserInfoResponse(orign, response), queryRequest);
        return true;
    }

    @Override
    public View getFragmentView() {
        LogHuaweiCard.info(TAG, "getScrollView", false);
        // Returns the child's view, or null before any child has been committed.
        if (this.currentFragment != null) {
            return this.currentFragment.getFragmentView();
        }
        return null;
    }

    public final void handleEvent(final int orign, final EntranceEvent event) {
        if (event == null) {
            LogHuaweiCard.info(TAG, "event ==null", false);
            return;
        }
        // This changes the event before matching, so a response whose only cards belong to "LITE"
        // is routed to the open-card page.
        event.filterLiteBank();
        if (!this.hasFragment(event)) {
            this.initFragment(event);
        }
    }

    public boolean isFragmentHidden() {
        return this.hidden;
    }

    /**
     * This fragment is made only as the wallet's navigation tab (HuaweiCardEntranceImpl
     * getNavigationFragment), so the pages it hosts are always in entrance mode.
     */
    public boolean isEntranceMode() {
        return true;
    }

    /**
     * Returns true only when the current child already matches the event. In that case the child
     * gets the JSON, plus the whole-info flag only when it is true, and no new page is built.
     * Returns false when there is no child yet.
     */
    public final boolean hasFragment(final EntranceEvent event) {
        String name = event.getFragmentName();
        LogHuaweiCard.info(TAG, "hasFragment start name = " + name, false);
        if (this.currentFragment == null) {
            return false;
        }
        boolean hasFragment = this.isFragmentMatched(false, event);
        if (hasFragment) {
            // For a DEFAULT match, isFragmentMatched has just replaced pendingIntent with one that
            // carries error_code, so that intent is the one extended here.
            SafeIntent intent = this.pendingIntent == null ? new SafeIntent(new Intent()) : this.pendingIntent;
            intent.putExtra(DETAIL_INFOS_KEY, event.getHcardUserResponse());
            if (event.getUpdateFragmentWholeInfo()) {
                intent.putExtra(UPDATE_WHOLE_INFO_KEY, event.getUpdateFragmentWholeInfo());
            }
            this.currentFragment.handleSafeIntent(intent);
            this.pendingIntent = null;
        } else if ("HUAWEICARD_MAIN_NEW".equals(name)) {
            SafeIntent intent = this.pendingIntent == null ? new SafeIntent(new Intent()) : this.pendingIntent;
            intent.putExtra(DETAIL_INFOS_KEY, event.getHcardUserResponse());
            this.currentFragment.handleSafeIntent(intent);
            this.pendingIntent = null;
        } else {
            LogHuaweiCard.info(TAG, "hasFragment get fragment nothings", false);
        }
        return hasFragment;
    }

    /**
     * flag is the result returned when nothing matches. It becomes true when the event name
     * matches the type of the current child.
     */
    public final boolean isFragmentMatched(final boolean flag, final EntranceEvent event) {
        boolean temp = flag;
        String eventName = event.getFragmentName();
        if (("OPENCARD_NAVI".equals(eventName) && this.currentFragment instanceof OpenCardNaviFragment)
            || ("HUAWEICARD_MAIN_NEW".equals(eventName) && this.currentFragment instanceof HuaweiMainHolderFragment)) {
            temp = true;
        } else if ("DEFAULT".equals(eventName) && this.currentFragment instanceof DefaultlFragment) {
            // Side effect: this overwrites any intent saved by handleSafeIntent. For example, name
            // "DEFAULT" with error code -4 over a DefaultlFragment leaves pendingIntent carrying
            // error_code -4 and returns true.
            this.pendingIntent = new SafeIntent(new Intent());
            this.pendingIntent.putExtra("error_code", event.getErrorCode());
            LogHuaweiCard.info(TAG, "hasFragment get fragment failed", false);
            temp = true;
        } else {
            LogHuaweiCard.info(TAG, "hasFragment get fragment nothings", false);
        }
        return temp;
    }

    public final void initFragment(final EntranceEvent event) {
        LogHuaweiCard.info(TAG, "initFragment start", false);
        String eventName = event.getFragmentName();
        // An empty name defaults to the main page. An unset name arrives as the text "null" and
        // matches neither name below, so it goes to the fallback.
        if (StringUtil.isEmpty(eventName)) {
            LogHuaweiCard.info(TAG, "Event Name is null or empty!", false);
            eventName = "HUAWEICARD_MAIN_NEW";
        }
        if ("OPENCARD_NAVI".equals(eventName)) {
            OpenCardNaviFragment fragment = new OpenCardNaviFragment();
            Bundle arguments = new Bundle();
            arguments.putParcelable("INTENT_KEY_HWC_BASIC_ROUTE_DATA", new BasicRouteData(event.getBankId(), null));
            // Tells the open-card page that it was opened from the tab.
            arguments.putString("key_from", "tab");
            fragment.setArguments(arguments);
            this.updateFragment(fragment);
        } else if ("HUAWEICARD_MAIN_NEW".equals(eventName)) {
            HuaweiMainHolderFragment fragment = new HuaweiMainHolderFragment();
            Bundle arguments = new Bundle();
            arguments.putParcelable("INTENT_KEY_HWC_BASIC_ROUTE_DATA", new BasicRouteData(event.getBankId(), null));
            arguments.putString(DETAIL_INFOS_KEY, event.getHcardUserResponse());
            // Passes the time this view was created so the main page can measure from it.
            arguments.putLong(START_TIME_KEY, this.startTime);
            fragment.setArguments(arguments);
            this.updateFragment(fragment);
        } else {
            LogHuaweiCard.info(TAG, "initFragment get fragment failed with name:" + eventName, false);
            this.initFallbackFragment(event);
        }
        // If the transaction failed, currentFragment is still the previous child, and that child
        // receives the intent.
        if (this.currentFragment != null) {
            SafeIntent intent = this.pendingIntent == null ? new SafeIntent(new Intent()) : this.pendingIntent;
            this.currentFragment.handleSafeIntent(intent);
            this.pendingIntent = null;
        } else {
            LogHuaweiCard.info(TAG, "null CurrentFragment!", false);
        }
    }

    @Override
    public void onSubFragmentShow() {
        LogHuaweiCard.info(TAG, "onLocaleChange", false);
        if (this.currentFragment != null) {
            this.currentFragment.onSubFragmentShow();
        }
    }

    /**
     * There are two cases. If a child exists and the error code is not -4, any name other than
     * DEFAULT rebuilds the main page, while DEFAULT keeps the current child unchanged. Otherwise
     * the default page is shown with the error code. For example, on the first load with name
     * "DEFAULT" and code 5, there is no child yet, so DefaultlFragment receives error_code 5.
     */
    public final void initFallbackFragment(final EntranceEvent event) {
        if (this.currentFragment != null && event.getErrorCode() != -4) {
            LogHuaweiCard.info(TAG, "initFragmentMore...|errorCode: " + event.getErrorCode() + ", name: "
                    + event.getFragmentName(), false);
            if (!TextUtils.equals(event.getFragmentName(), "DEFAULT")) {
                HuaweiMainHolderFragment fragment = new HuaweiMainHolderFragment();
                Bundle arguments = new Bundle();
                arguments.putParcelable("INTENT_KEY_HWC_BASIC_ROUTE_DATA",
                        new BasicRouteData(event.getBankId(), null));
                arguments.putString(DETAIL_INFOS_KEY, event.getHcardUserResponse());
                arguments.putLong(START_TIME_KEY, this.startTime);
                fragment.setArguments(arguments);
                this.updateFragment(fragment);
            }
        } else {
            DefaultlFragment fragment = new DefaultlFragment();
            SafeIntent intent = new SafeIntent(new Intent());
            intent.putExtra("error_code", event.getErrorCode());
            // The error code is handed over before the commit, so the page already has it when it
            // is created.
            fragment.onActivityIntent(intent);
            this.updateFragment(fragment);
            LogHuaweiCard.info(TAG, "initFragment get fragment failed", false);
        }
    }

    /**
     * Sends the "go away" action when the tab is hidden and the "enter" action when it is shown.
     */
    public final void reportEnterBi() {
        if (this.hidden) {
            BusinessBiUtil.reportBiWithExtras(getContext(), "action_huaweicard_go_away", null, null);
        } else {
            BusinessBiUtil.reportBiWithExtras(getContext(), "action_huaweicard_enter", null, null);
        }
    }

    public final void dispatchParams(final int orign, final EntranceParams params) {
        this.handleEvent(orign, EntrancePageUtil.resolveEvent(params));
    }

    /**
     * Drops the response if the activity is gone or finishing, because child pages could not be
     * committed.
     */
    public final void onUserInfoResponse(final int orign, final HCardUserQueryResponse response) {
        final Activity activity = this.getActivity();
        if (activity == null || activity.isFinishing()) {
            LogHuaweiCard.info(TAG, "activity is finish", false);
            return;
        }
        EntranceParams params = new EntranceParams();
        params.setActionUrl("");
        String str = "huawei_card_bank";
        String bank = HuaweiCardSPUtil.getInstance(activity).getDecryptedString(str, "");
        // The stored bank "LITE" is passed as an empty card type, which matches the filtering in
        // EntranceEvent.
        params.setCardType("LITE".equals(bank) ? "" : bank);
        params.setContext(activity);
        params.setShowDialog(false);
        params.setUserQueryResponse(response);
        params.setErrorMessage("");
        // Dispatch always runs on the UI thread, because it commits fragment transactions.
        activity.runOnUiThread(() -> this.dispatchParams(orign, params));
    }

    /**
     * Returns false when the card service is unsupported or when the query is throttled.
     */
    public boolean queryCardStatus(final int orign) {
        LogHuaweiCard.info(TAG, "queryCardStatus refresh card status start", false);
        if (HuaweiCardSupportImpl.isCardSupportedWithService(this.getActivity())) {
            LogHuaweiCard.info(TAG, "queryCardStatus huaweicard is support", false);
            return this.queryUserInfo(orign);
        }
        LogHuaweiCard.info(TAG, "queryCardStatus not support huaweicard", false);
        return false;
    }

    public final void updateFragment(final WalletBaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        LogHuaweiCard.info(TAG, "updateFragment " + fragment.getClass().getName(), false);
        try {
            FragmentManager manager = this.getChildFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            // Replaces whatever child is in the container; commitAllowingStateLoss lets this run
            // even after the state has been saved.
            ft.replace(R.id.hwcard_container, fragment);
            ft.commitAllowingStateLoss();
            // Set only after the commit returns, so an IllegalStateException leaves the previous
            // child as current.
            this.currentFragment = fragment;
        } catch (IllegalStateException e) {
            LogHuaweiCard.info(TAG, "updateFragment IllegalStateException", false);
        }
    }

    /**
     * EventBus delivers this on the main thread. needRefresh takes priority and goes through a
     * throttled server query with origin 4. A proactive update instead uses the event's own data,
     * with no query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainThread(EntranceEvent entranceEvent) {
        if (entranceEvent != null && entranceEvent.isNeedRefresh()) {
            LogHuaweiCard.info(TAG, "event need to refresh", false);
            this.queryCardStatus(4);
        } else if (entranceEvent != null && entranceEvent.isUpdateFragmentProactive()) {
            this.handleEvent(4, entranceEvent);
        } else {
            LogHuaweiCard.info(TAG, "event do nothing", false);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final @Nullable Intent data) {
        LogHuaweiCard.info(TAG, "onActivityResult:requestCode =" + requestCode + ",resultCode = " + resultCode, false);
        super.onActivityResult(requestCode, resultCode, data);
        if (this.currentFragment != null) {
            // Forwards results so the child's own requests reach it.
            this.currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(final @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // 清除已保存的子 Fragment 状态
            LogHuaweiCard.info(TAG, "onCreate clear fragments", false);
            // Removed before super.onCreate so the child manager finds no saved children to
            // restore.
            savedInstanceState.remove(FRAGMENTS_STATE_KEY);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public @Nullable View onCreateView(final LayoutInflater inflater, final @Nullable ViewGroup container,
            final @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogHuaweiCard.info(TAG, "onCreateView ", false);
        // Taken before the first query, then passed to the main page as START_TIME_KEY.
        this.startTime = System.currentTimeMillis();
        // The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        this.queryCardStatus(1);
        // Inflated with a null parent; the caller attaches the returned view.
        return inflater.inflate(R.layout.huawei_card_container, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHuaweiCard.info(TAG, "onDestroy", false);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        LogHuaweiCard.info(TAG, "onHiddenChanged hidden = " + hidden, false);
        // When the service is unsupported, the method returns here, so the child is not told and
        // no analytics event is sent.
        if (!HuaweiCardSupportImpl.isCardSupportedWithService(this.getActivity())) { // 没有应用功能
            LogHuaweiCard.info(TAG, "huaweicard is not suppoort", false);
            return;
        }
        if (this.currentFragment != null) {
            this.currentFragment.onHiddenChanged(hidden);
        }
        if (!this.hidden) {
            // Origin 3, so no stop-service info is requested.
            this.queryCardStatus(3);
        }
        // Posted so the report runs after this callback has returned.
        new Handler().post(() -> EntranceFragment.this.reportEnterBi());
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHuaweiCard.info(TAG, "onResume", false);
        // Waits until a child exists, so the login check runs after the first page has been built.
        if (this.needLoginCheck && this.currentFragment != null && HuaweiCardSupportImpl.isCardSupportedWithService(
            this.getActivity())) {
            this.needLoginCheck = false;
            LogHuaweiCard.info(TAG, "go to loginPage if not", false);
            EntranceJump.loginIfNeeded(this.getContext());
        }
        if (!this.hidden) {
            // Often dropped by the one-second throttle right after onCreateView's query.
            this.queryCardStatus(2);
        } else {
            LogHuaweiCard.info(TAG, "onResume fragment is hidden", false);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Removed after super, which is where the child state gets written.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // 清除已保存的子 Fragment 状态
            LogHuaweiCard.info(TAG, "onSaveInstanceState clear fragments", false);
            outState.remove(FRAGMENTS_STATE_KEY);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogHuaweiCard.info(TAG, "start end", false);
    }

    @Override
    public void handleSafeIntent(SafeIntent intent) {
        LogHuaweiCard.info(TAG, "onNewIntent", false);
        // Only stored here; the next hasFragment or initFragment call delivers it to the child.
        this.pendingIntent = intent;
    }
}
