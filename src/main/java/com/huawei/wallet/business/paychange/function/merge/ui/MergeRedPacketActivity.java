/*
 * Hosts a two-page screen for red packets and card coupons, with a sub-tab strip kept in step with
 * a pager. init() reads the launch extras, builds the tabs and both fragments, and shows either
 * the content or a network-failure panel. onResume and refreshData then query the activity
 * account, the award list and the coupon count. Presenter callbacks arrive through the view
 * interfaces this class implements and go to the red packet page via amountListener, to the coupon
 * page via couponRefreshListener, or to MyUiHandler, which reloads data. Tab counts are cached in
 * PayChangeSPUtil, shown at once and replaced when a query answers.
 */
package com.huawei.wallet.business.paychange.function.merge.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.protocol.listener.PetalPayOpenStatusListener;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwsubtab.widget.HwSubTab;
import com.huawei.uikit.hwsubtab.widget.HwSubTabListener;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.module.CollectPersonalInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCollectPersonDataUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.function.account.create.common.AccountDataSave;
import com.huawei.wallet.business.paychange.function.activity.presenter.impl.ActivityAccountPresenter;
import com.huawei.wallet.business.paychange.function.activity.presenter.impl.ActivityAwardPresenter;
import com.huawei.wallet.business.paychange.function.activity.presenter.impl.ActivityAwardReceivePresenter;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAwardQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.view.ActivityView;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.adapter.PayChangeBankFragmentAdapter;
import com.huawei.wallet.business.paychange.function.merge.presenter.MergeRedPackagePresenter;
import com.huawei.wallet.business.paychange.function.merge.ui.inter.IMergeRedPackageView;
import com.huawei.wallet.business.paychange.function.merge.ui.inter.MergeCouponListener;
import com.huawei.wallet.business.paychange.function.merge.ui.view.PetalPayCardCouponFragment;
import com.huawei.wallet.business.paychange.function.petalpay.presenter.PetalPayRedPackagePresenter;
import com.huawei.wallet.business.paychange.function.petalpay.ui.inter.IPetalPayRedPackageView;
import com.huawei.wallet.business.paychange.mvp.base.BaseMvpActivity;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * One object answers account, award, award-receive, Petal Pay and coupon callbacks; several of
 * them switch to the UI thread with runOnUiThread or uiHandler before touching views.
 */
public class MergeRedPacketActivity extends BaseMvpActivity implements View.OnClickListener, HwViewPager.OnPageChangeListener, IMergeRedPackageView, SpanUtil.TextClickListener, ActivityView.ActivityAccountViewInterface, ActivityView.AwardReceiveViewInterface, IPetalPayRedPackageView, MergeCouponListener, ActivityView.ActivityAwardViewInterface
{
    public static final String TAG = MergeRedPacketActivity.class.getSimpleName();

    /**
     * Status strings: awardStatus defaults to STATUS_NORMAL when the intent has no "awardStatus"
     * extra, and showError sets accountStatus to STATUS_NORMAL for a bank that is not an activity
     * bank.
     */
    public static final String STATUS_NORMAL = "1";

    public static final String STATUS_PENDING = "2";

    public static final String STATUS_CLOSED = "3";

    /**
     * Request code passed to the award-receive presenter when the DIALOG_ID_AWARD dialog is
     * confirmed.
     */
    public static final int REQUEST_CODE_AWARD = 1001;

    /**
     * Dialog ids are matched in onAlertDialogPositiveClick to choose what the positive button
     * does.
     */
    public static final int DIALOG_ID_AWARD = 10001;

    /**
     * Dialog asking the user to open the Petal Pay account; its positive button leads to
     * openPetalPayAccount.
     */
    public static final int DIALOG_ID_OPEN_PETAL_PAY = 10008;

    /**
     * Request code of the Petal account login started by refreshCoupon; its result is handled in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_PETAL_LOGIN = 10009;

    /**
     * Id of the plain information dialog with a single acknowledge button, used for error
     * messages.
     */
    public static final int DIALOG_ID_TIP = 10011;

    /**
     * For the login request, RESULT_CODE_OK and RESULT_CODE_FIVE count as success, while
     * RESULT_CODE_NONE, THREE, FOUR, SIX and SEVEN end the page through isFinishResult.
     * RESULT_CODE_OK is also the success value tested for request code 421.
     */
    public static final int RESULT_CODE_NONE = 0;

    public static final int RESULT_CODE_OK = 1;

    public static final int RESULT_CODE_THREE = 3;

    public static final int RESULT_CODE_FOUR = 4;

    public static final int RESULT_CODE_FIVE = 5;

    public static final int RESULT_CODE_SIX = 6;

    public static final int RESULT_CODE_SEVEN = 7;

    /**
     * Key whose saved fragment state is removed in onSaveInstanceState, so a recreated page gets
     * new fragments from initTabs instead of restored ones.
     */
    public static final String FRAGMENTS_STATE_KEY = "android:support:fragments";

    /**
     * Created in initView; callbacks that post to it, such as showAccount, showError and
     * refreshView, rely on init() having run first.
     */
    public MyUiHandler uiHandler = null;

    /**
     * Message codes for handlerMsg: a fragment reload only, a full reload of awards and account,
     * or a reload of awards without the account query that may show progress.
     */
    public static final int MSG_REFRESH_FRAGMENT = 3;

    public static final int MSG_RELOAD_ACCOUNT = 4;

    public static final int MSG_RELOAD_RED_PACKET = 5;

    /**
     * Sticky failure flag: showQueryFailed only ORs into it, showError sets it on error type -4,
     * and only queryActivityAccountData clears it before a new query.
     */
    public boolean accountQueryFailed = false;

    public HwSubTabWidget subTabWidget;

    public com.huawei.uikit.phone.hwviewpager.widget.HwViewPager viewPager;

    public List<Fragment> fragments;

    public String couponCountText;

    public PayChangeBankFragmentAdapter pagerAdapter;

    public LinearLayout networkFailLayout;

    public HwButton setNetworkButton;

    public LinearLayout mergeLinear;

    public int currentTab = 0;

    public String sourceKey;

    /**
     * Tab titles in page order; initTabs derives redEnvelopeTabIndex and couponTabIndex by
     * comparing these titles with the two string resources.
     */
    public int[] tabTitleIds = {
            R.string.paychange_bill_item_desc_red_envelope,
            R.string.paychange_repayment_coupons
    };

    /**
     * -1 when the intent has no "sourceType" extra; gotoHomePage treats only the value 1
     * specially.
     */
    public int sourceType = -1;

    public MergeRedPackagePresenter mergePresenter;

    public ActivityAwardPresenter awardPresenter;

    public ActivityAccountPresenter accountPresenter;

    public ActivityAwardReceivePresenter awardReceivePresenter;

    public PetalPayRedPackagePresenter petalPayPresenter;

    /**
     * Default positions; initTabs overwrites them from tabTitleIds, which gives 0 and 1 with the
     * current array.
     */
    public int redEnvelopeTabIndex = 0, couponTabIndex = 1;

    /**
     * Set from the intent extra and by setRedPackageStatus, in both cases as a string.
     */
    public String awardStatus;

    /**
     * Set to the red packet page in createRedPacketFragment; account, balance and count callbacks
     * are forwarded to it, so they need that page to exist.
     */
    public RedPacketAmoutListener amountListener;

    /**
     * The coupon page, which receives the outcome of the coupon query started by refreshCoupon.
     */
    public TORefreshCouponListener couponRefreshListener;

    /**
     * Set when the Petal login ends with a finishing result code; refreshData then skips
     * refreshCoupon, and a successful login clears it.
     */
    public boolean loginCancelled;

    /**
     * Account status from the last account query; empty until the first answer, which makes
     * queryActivityAccount show progress. showError may set it to STATUS_NORMAL or "-1", and
     * getAwardId returns it.
     */
    public String accountStatus;

    /**
     * Starting page as a string from the "index" extra, parsed in initTabs.
     */
    public String initialTabIndex = "0";

    /**
     * Number of awards in the last non-empty award list, shown on the red envelope tab.
     */
    public int redPacketCount;

    /**
     * From the "fromOutSide" extra; passed to the red packet page and returned by isFromOutSide.
     */
    public boolean fromOutSide;

    /**
     * Reads the launch extras into fields; it has to run before initView because initTabs uses
     * initialTabIndex and fromOutSide. A missing bundle keeps the field defaults, and an empty
     * source key falls back to "product_redpocket_open". It then reports this page's personal-info
     * collection record, built from string resources and this class's name.
     */
    private void initIntentData() {
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        if (bundle != null) {
            sourceKey = bundle.getString("saveDataBundleKeySource");
            // The containsKey check makes an absent extra give -1 rather than the 0 that
            // Bundle.getInt returns for a missing key.
            if (bundle.containsKey("sourceType")) {
                sourceType = bundle.getInt("sourceType");
            } else {
                sourceType = -1;
            }
            awardStatus = bundle.getString("awardStatus", STATUS_NORMAL);
            initialTabIndex = bundle.getString("index", "0");
            fromOutSide = bundle.getBoolean("fromOutSide", false);
        }
        if (TextUtils.isEmpty(sourceKey)) {
            sourceKey = "product_redpocket_open";
        }
        // 上报本页面的个人信息收集记录
        CollectPersonalInfo collectInfo = new CollectPersonalInfo();
        collectInfo.setMobileNo(getResources().getString(R.string.paychange_collect_person_use_scene));
        collectInfo.setPersonName(getResources().getString(R.string.paychange_collect_show_red_packet_Records));
        collectInfo.setStatus(1);
        collectInfo.setMessage(getResources().getString(R.string.petalpay_home_page_red_packet_card_coupon));
        collectInfo.setDetail("com.huawei.wallet.business.paychange.function.merge.ui.MergeRedPacketActivity");
        PayChangeCollectPersonDataUtil.reportJumpInfo(collectInfo, CollectedPersonalInfoConstant.Group.DISCOUNT_INFO.getValue(), CollectedPersonalInfoConstant.Type.DISCOUNT_MEMBER.getValue());
    }

    /**
     * Sets the header and binds views and tabs, then shows either the content or the failure
     * panel, judged by connectivity at this moment; the handler is created last.
     */
    private void initView() {
        showHead(R.string.petalpay_home_page_red_packet_card_coupon);
        mergeLinear = (LinearLayout) findViewById(R.id.merge_linear);
        bindNetworkViews();
        initTabs();
        if (NetworkUtil.isNetworkConnected(this)) {
            setNetworkViewVisibility(View.GONE, View.VISIBLE);
        } else {
            setNetworkViewVisibility(View.VISIBLE, View.GONE);
        }
        uiHandler = new MyUiHandler(this);
    }

    /**
     * The first argument is the failure panel's visibility, the second the content's; nothing
     * changes when the failure layout was not found.
     */
    private void setNetworkViewVisibility(int networkFailVisible, int mergeVisible) {
        if (networkFailLayout != null) {
            networkFailLayout.setVisibility(networkFailVisible);
            mergeLinear.setVisibility(mergeVisible);
        }
    }

    /**
     * The settings button gets a minimum width of half the screen, e.g. 540 px on a screen 1080 px
     * wide.
     */
    public final void bindNetworkViews() {
        networkFailLayout = findViewById(R.id.network_fail_layout);
        setNetworkButton = findViewById(R.id.set_network_button);
        setNetworkButton.setMinWidth(UiUtil.getScreenWidth(this) / 2);
    }

    /**
     * Runs after initView because it needs the views and pager bound there; panel and button
     * clicks go to onClick(View), page changes to the pager callbacks.
     */
    private void bindListeners() {
        networkFailLayout.setOnClickListener(this);
        setNetworkButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * The merge and Petal Pay presenters are created once and registered with the base class; the
     * three activity presenters are rebuilt on each call with this object as both constructor
     * arguments and are not passed to addPresenter.
     */
    @Override
    public void addPresenters() {
        if (mergePresenter == null) {
            mergePresenter = new MergeRedPackagePresenter();
        }
        addPresenter(mergePresenter);
        if (petalPayPresenter == null) {
            petalPayPresenter = new PetalPayRedPackagePresenter();
        }
        addPresenter(petalPayPresenter);
        awardReceivePresenter = new ActivityAwardReceivePresenter(this, this);
        accountPresenter = new ActivityAccountPresenter(this, this);
        awardPresenter = new ActivityAwardPresenter(this, this);
    }

    @Override
    public boolean isFromOutSide() {
        return fromOutSide;
    }

    /**
     * Returns the account status, not a separate award id.
     */
    @Override
    public String getAwardId() {
        return accountStatus;
    }

    /**
     * Fixed bank id used for the manage-page jump, the activity-bank check in showError and the
     * award-receive call.
     */
    @Override
    public String getBankId6() {
        return "CMBC";
    }

    /**
     * Link clicks from SpanUtil text; the url only keys the fast-click check, and the jump goes to
     * the manage page for getBankId6().
     */
    @Override
    public void onClick(String url) {
        if (WalletDoubleClickUtil.isFastClickByKey(url)) {
            LogPayChange.warn(TAG, "jumpManageActivity fast", false);
            return;
        }
        PaychangeJumpPageUtil.getInstance().jumpToManagePage(this, getBankId6(), TAG);
    }

    /**
     * Skipped offline. While accountStatus is still empty, as on the first load, a progress dialog
     * is shown; showAccount, showError or onAccountQueryFinished dismiss it.
     */
    private void queryActivityAccount() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            LogPayChange.warn(TAG, "queryActivityAccount network is not connect ", false);
            return;
        }
        if (TextUtils.isEmpty(accountStatus)) {
            LogPayChange.warn(TAG, "queryActivityAccount mAccountStatus is empty", false);
            showProgress(mContext.getResources().getString(R.string.paychange_loadding));
        }
        if (accountPresenter != null) {
            accountPresenter.queryActivityAccount();
        }
    }

    /**
     * Holds the activity weakly so queued messages don't keep a finished activity alive; a cleared
     * reference only logs and drops the message.
     */
    public static class MyUiHandler extends Handler {

        public final WeakReference<MergeRedPacketActivity> activityRef;

        public MyUiHandler(MergeRedPacketActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MergeRedPacketActivity activity = activityRef.get();
            if (activity == null) {
                LogPayChange.error(TAG, "MergeRedPacketActivity is null.", false);
                return;
            }
            activity.handlerMsg(msg);
        }
    }

    /**
     * MSG_RELOAD_ACCOUNT is the fullest reload: awards, the account query that may show progress,
     * the fragment reload, then a second account query that clears accountQueryFailed first.
     * MSG_RELOAD_RED_PACKET does the same without the first account query. Unknown codes are only
     * logged.
     */
    private void handlerMsg(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_FRAGMENT:
                refreshFragment(redEnvelopeTabIndex);
                break;
            case MSG_RELOAD_ACCOUNT:
                queryRedEnvelope();
                queryActivityAccount();
                refreshFragment(redEnvelopeTabIndex);
                queryActivityAccountData();
                break;
            case MSG_RELOAD_RED_PACKET:
                queryRedEnvelope();
                refreshFragment(redEnvelopeTabIndex);
                queryActivityAccountData();
                break;
            default:
                LogPayChange.info(TAG, "handlerMsg default.", false);
        }
    }

    /**
     * Out-of-range positions are ignored, and only a MergeRedPackgetFragment is reloaded; the
     * coupon page is left alone.
     */
    public final void refreshFragment(int pos) {
        if (pos >= 0 && pos < fragments.size()) {
            Fragment fragment = fragments.get(pos);
            if (fragment instanceof MergeRedPackgetFragment) {
                ((MergeRedPackgetFragment) fragment).loadData2();
            }
        }
    }

    /**
     * Builds the tabs and the pages. Tab indices come from matching titles, and each tab is added
     * with the shared listener and its position, the first one selected. The fragment list is
     * always the red packet page then the coupon page. An existing adapter is only notified;
     * otherwise a new one is set on the pager.
     */
    private void initTabs() {
        subTabWidget = (HwSubTabWidget) findViewById(R.id.sub_tab);
        viewPager = (com.huawei.uikit.phone.hwviewpager.widget.HwViewPager) findViewById(R.id.viewPager);
        fragments = new ArrayList<>();
        fragments.clear();
        for (int i = 0; i < tabTitleIds.length; i++) {
            if (TextUtils.equals(getString(tabTitleIds[i]),
                    getResources().getString(R.string.paychange_bill_item_desc_red_envelope))) {
                redEnvelopeTabIndex = i;
            } else if (TextUtils.equals(getString(tabTitleIds[i]), getResources()
                    .getString(R.string.paychange_repayment_coupons))) {
                couponTabIndex = i;
            }
            HwSubTab tab = subTabWidget.d0(getString(tabTitleIds[i]), subTabListener, i);
            subTabWidget.r(tab, i, i == 0);
        }
        MergeRedPackgetFragment fragment = createRedPacketFragment(1);
        PetalPayCardCouponFragment cardCouponFragment = new PetalPayCardCouponFragment();
        couponRefreshListener = cardCouponFragment;
        cardCouponFragment.setCouponListener(this);
        fragments.add(fragment);
        fragments.add(cardCouponFragment);
        HwPagerAdapter pagerAdapter = this.pagerAdapter;
        if (pagerAdapter == null) {
            this.pagerAdapter = new PayChangeBankFragmentAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(this.pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        // With two pages this is 1, so neither page is dropped while the other one is shown.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        // The index extra is a string; if parsing throws NumberFormatException it is logged and
        // neither the pager nor the tab strip is moved.
        try {
            viewPager.setCurrentItem(StringUtil.parseInt(initialTabIndex));
            subTabWidget.setSubTabSelected(StringUtil.parseInt(initialTabIndex));
        } catch (NumberFormatException e) {
            LogPayChange.info(TAG, "initView NumberFormatException", false);
        }
    }

    /**
     * Keeps the pager in step with tab taps: the same value read from the selected tab becomes
     * currentTab and the pager item. Unselect and reselect do nothing.
     */
    public HwSubTabListener subTabListener = new HwSubTabListener() {
        @Override
        public void onSubTabSelected(HwSubTab tab, FragmentTransaction transaction) {
            if (viewPager != null) {
                currentTab = tab.c();
                tab.d();
                viewPager.setCurrentItem(tab.c());
            }
        }

        @Override
        public void onSubTabUnselected(HwSubTab tab, FragmentTransaction transaction) {

        }

        @Override
        public void onSubTabReselected(HwSubTab tab, FragmentTransaction transaction) {

        }
    };

    /**
     * Builds the red packet page with its open type as a string, e.g. 1 becomes "1", plus the
     * fromOutSide flag. The page becomes amountListener and receives the presenter references held
     * at this moment along with the pager.
     */
    public final MergeRedPackgetFragment createRedPacketFragment(int openType) {
        Bundle arguments = new Bundle();
        arguments.putString("type", String.valueOf(openType));
        arguments.putBoolean("fromOutSide", fromOutSide);
        final MergeRedPackgetFragment fragment = new MergeRedPackgetFragment();
        amountListener = fragment;
        fragment.setArguments(arguments);
        fragment.setPresenters(accountPresenter, awardReceivePresenter, petalPayPresenter, viewPager);
        return fragment;
    }

    /**
     * Progress is shown on the UI thread whichever thread the presenter calls from.
     */
    @Override
    public void showLoading(String msg) {
        runOnUiThread(() -> showProgressMessage(msg));
    }

    /**
     * Only ORs the new value in, so false never clears an earlier failure; the red packet page
     * gets the combined flag.
     */
    @Override
    public void showQueryFailed(boolean isShowLoading) {
        accountQueryFailed = isShowLoading || accountQueryFailed;
        amountListener.onLoginStateChanged(accountQueryFailed);
    }

    /**
     * Forwarded straight to the red packet page.
     */
    @Override
    public void showRedPackageCount(int redPackageNum) {
        amountListener.onAmountUpdated(redPackageNum);
    }

    /**
     * Stores the status, passes status and balance to the red packet page, and posts a fragment
     * reload through the handler.
     */
    @Override
    public void showAccount(ActivityAccountQueryResponse accountResponse) {
        LogPayChange.info(TAG, "queryActivityAccountSuccess ",false);
        runOnUiThread(this::dismissProgressOnSuccess);
        accountStatus = accountResponse.getAccountStatus();
        amountListener.onAccountStatusChanged(accountStatus);
        amountListener.onBalanceUpdated(accountResponse.getAccountBalance());
        uiHandler.sendEmptyMessage(MSG_REFRESH_FRAGMENT);
    }

    /**
     * A null or empty list returns early, leaving redPacketCount, the cached
     * "paychange_redPacketSize" and the tab title as they were. Otherwise, e.g. 3 awards cache "3"
     * and the tab shows its title followed by "(3)".
     */
    @Override
    public void showMoreAwards(ActivityAwardQueryResponse awardResponse, String code) {
        if (awardResponse.getActivityAwardList() == null || awardResponse.getActivityAwardList().isEmpty()) {
            return;
        }
        redPacketCount = awardResponse.getActivityAwardList().size();
        LogPayChange.info(TAG, "get red envelopeNum is: "+redPacketCount, false);
        PayChangeSPUtil.getInstance(this).putStringValue("paychange_redPacketSize", String.valueOf(redPacketCount));
        runOnUiThread(this::updateRedEnvelopeTab);
    }

    /**
     * Failure path of the award query: only the return code is logged.
     */
    @Override
    public void showAwardList(ActivityAwardQueryResponse awardResponse, String code) {
        String taskCode = String.valueOf(awardResponse.returnCode);
        LogPayChange.warn(TAG, "get red envelopeNum failed | code is:"+taskCode, false);
    }

    /**
     * The balance drops to 0 and the page gets an empty status. For a non-activity bank the status
     * becomes STATUS_NORMAL; for an activity bank only error code "1040301" sets it to "-1", and
     * any other error leaves it unchanged. Error type -4 marks the query as failed. A fragment
     * reload is posted in every case.
     */
    @Override
    public void showError(int errType, ErrorInfo errorInfo) {
        LogPayChange.error(TAG, "queryActivityAccountFail ",false);
        runOnUiThread(this::dismissProgressOnError);
        amountListener.onBalanceUpdated(0);
        if (!PayChangeCommonUtil.isActivityBank(getBankId6())) {
            accountStatus = STATUS_NORMAL;
        } else if (errorInfo != null && ("1040301".equals(errorInfo.getErrorCode()))) {
            accountStatus = "-1";
        } else {
            LogPayChange.error(TAG, "queryActivityAccountFail " + errType,false);
        }
        if (-4 == errType) {
            accountQueryFailed = true;
        }
        amountListener.onAccountStatusChanged("");
        uiHandler.sendEmptyMessage(MSG_REFRESH_FRAGMENT);
    }

    /**
     * A failed award action reloads the award list and account through MSG_RELOAD_RED_PACKET.
     */
    @Override
    public void showAwardFail() {
        uiHandler.sendEmptyMessage(MSG_RELOAD_RED_PACKET);
    }

    @Override
    public void onAccountQueryFinished() {
        runOnUiThread(this::dismissProgress);
    }

    /**
     * Elder mode picks a separate layout; both are expected to hold the ids looked up in initView
     * and initTabs.
     */
    @Override
    public int getLayoutId() {
        return ElderModeUtil.isElderMode() ? R.layout.activity_redpacket_version_six_elder : R.layout.activity_redpacket_version_six;
    }

    /**
     * Order matters: extras first, since initTabs reads them, then views, then listeners on those
     * views.
     */
    @Override
    public void init() {
        initIntentData();
        initView();
        bindListeners();
    }

    /**
     * Resets the coupon tab to its bare title; used when the coupon count query fails.
     */
    public final void showCouponCountDefault() {
        subTabWidget.N(couponTabIndex).n(getString(tabTitleIds[couponTabIndex]));
    }

    /**
     * A size of 0 or below shows the bare title; e.g. 4 shows the title followed by "(4)".
     */
    public final void updateCouponCount(int size) {
        if (size > 0) {
            subTabWidget.N(couponTabIndex).n(getString(tabTitleIds[couponTabIndex]) + "(" + size + ")");
        } else {
            subTabWidget.N(couponTabIndex).n(getString(tabTitleIds[couponTabIndex]));
        }
    }

    /**
     * Callback of the coupon count query. Only result code "000000" counts as success: the size is
     * cached as a string for the next refreshCouponSize and shown on the UI thread. Any other
     * code, including a missing one that reads as "", resets the title.
     */
    public final void onCouponSizeQueried(int responseCode, Bundle bundle) {
        String resultCode = bundle.getString("queryCouponSize_resultCode", "");
        if (TextUtils.equals(resultCode, "000000")) {
            int size = bundle.getInt("queryCouponDetail_size");
            PayChangeSPUtil.getInstance(mContext).putStringValue("paychange_couponSize", String.valueOf(size));
            runOnUiThread(() -> updateCouponCount(size));
        } else {
            LogPayChange.error(TAG, "queryCouponSize is failed: " + resultCode,false);
            runOnUiThread(this::showCouponCountDefault);
        }
    }

    /**
     * Shows the cached count at once, where a cached "0" gives the bare title and an empty value
     * changes nothing, then asks for a fresh count only when the Petal Pay open flag is stored as
     * true.
     */
    public final void refreshCouponSize() {
        String sizeStr = PayChangeSPUtil.getInstance(this).getStringValue("paychange_couponSize", "");
        if (!TextUtils.isEmpty(sizeStr)) {
            if (TextUtils.equals(sizeStr, "0")) {
                subTabWidget.N(couponTabIndex).n(getString(tabTitleIds[couponTabIndex]));
            } else {
                subTabWidget.N(couponTabIndex).n(getString(tabTitleIds[couponTabIndex]) + "(" + sizeStr + ")");
            }
        }
        if (PayChangeSPUtil.getInstance(this).getBooleanValue("is_open_petal_pay_sp", false)) {
            Router.getRouterPetalPayManager(mContext).queryCouponSize(mContext, this::onCouponSizeQueried);
        } else {
            LogPayChange.info(TAG, "getCouponSize petalpay unregistered",false);
        }
    }

    /**
     * Passes the coupon JSON to the coupon page on "000000", otherwise reports a failure to it.
     */
    public final void onCouponQueried(int responseCode, Bundle bundle) {
        String resultCode = bundle.getString("queryCoupon_resultCode", "");
        if (TextUtils.equals(resultCode, "000000")) {
            String json = bundle.getString("queryCoupon_json", "");
            couponRefreshListener.onCouponQuerySuccess(json);
        } else {
            LogPayChange.error(TAG, "refreshCoupon: queryCoupon is failed: " + resultCode,false);
            couponRefreshListener.onCouponQueryFailed();
        }
    }

    /**
     * Does nothing unless the Petal Pay open flag is set. When queryPetalPayAT returns empty, a
     * login is started instead, and onActivityResult calls this method again after a successful
     * login; otherwise coupons in state "AVAILABLE" are queried.
     */
    public final void refreshCoupon() {
        LogPayChange.info(TAG, "refreshCoupon ",false);
        if (PayChangeSPUtil.getInstance(this).getBooleanValue("is_open_petal_pay_sp", false)) {
            String at = Router.getRouterPetalPayManager(mContext).queryPetalPayAT(mContext);
            if (TextUtils.isEmpty(at)) {
                Router.getInstance(mContext).loginPetalAccount(this, REQUEST_CODE_PETAL_LOGIN);
            } else {
                Router.getInstance(mContext).queryCoupon(mContext, "AVAILABLE", this::onCouponQueried);
            }
        } else {
            LogPayChange.info(TAG, "refreshCoupon petalpay unregistered",false);
        }
    }

    /**
     * When the coupon page is cleared, the Petal Pay status is checked, which may offer to open
     * the account.
     */
    @Override
    public void onCouponCleared() {
        queryPetalPayStatus();
    }

    /**
     * Builds the suffix that updateCouponTab shows, e.g. checked with 2 gives "(2)" and unchecked
     * gives "".
     */
    @Override
    public void onCouponChecked(boolean isChecked, Integer couponAmount) {
        if (isChecked) {
            couponCountText = "(" + couponAmount + ")";
        } else {
            couponCountText = "";
        }
        runOnUiThread(this::updateCouponTab);
    }

    /**
     * Both "(0)" and an empty suffix show the bare title.
     */
    public final void updateCouponTab() {
        if (TextUtils.equals(couponCountText, "(0)") || TextUtils.isEmpty(couponCountText)) {
            subTabWidget.N(couponTabIndex).n(getString(tabTitleIds[couponTabIndex]));
        } else {
            subTabWidget.N(couponTabIndex).n(getString(tabTitleIds[couponTabIndex]) + couponCountText);
        }
    }

    /**
     * Switches to the UI thread before showing the tip dialog.
     */
    @Override
    public void showErrorDialog(String message) {
        runOnUiThread(()-> showTipDialog(message));
    }

    /**
     * true shows the loading text; false dismisses progress through onAccountQueryFinished.
     */
    @Override
    public void showLoading(boolean loading) {
        if (loading) {
            showLoading(getString(R.string.paychange_loadding));
        } else {
            onAccountQueryFinished();
        }
    }

    /**
     * This method, hideLoading and showDialog route the other view interfaces to the same progress
     * and dialog helpers.
     */
    @Override
    public void setLoading(boolean isLoading) {
        showLoading(isLoading);
    }

    @Override
    public void hideLoading() {
        onAccountQueryFinished();
    }

    @Override
    public void showDialog(String errorInfo) {
        showErrorDialog(errorInfo);
    }

    /**
     * Dismisses progress before showing the error tip.
     */
    @Override
    public void showServerRequestErrorView(String errorMessage) {
        runOnUiThread(this::dismissProgress);
        showErrorDialog(errorMessage);
    }

    /**
     * Posted rather than called directly, so the reload runs on the thread that created uiHandler
     * in initView.
     */
    @Override
    public void refreshView() {
        uiHandler.sendEmptyMessage(MSG_REFRESH_FRAGMENT);
    }

    @Override
    public void onAwardReceived() {
        // The received award leaves the list, so the red packets are loaded again.
        uiHandler.sendEmptyMessage(MSG_RELOAD_RED_PACKET);
    }

    @Override
    public void showTotalAmount(int totalAmount) {
        // The presenter sums the amounts on a pool thread.
        runOnUiThread(() -> amountListener.onBalanceUpdated(totalAmount));
    }

    /**
     * Stores the Petal account open state through PayChangeCommonUtil, which isAgreementChecked
     * reads back.
     */
    @Override
    public void setSwitchStatus(boolean isOpen) {
        PayChangeCommonUtil.setPetalAccountOpened(this, isOpen);
    }

    /**
     * Kept as a string to match STATUS_NORMAL, STATUS_PENDING and STATUS_CLOSED, e.g. 2 becomes
     * "2".
     */
    @Override
    public void setRedPackageStatus(int status) {
        awardStatus = String.valueOf(status);
    }

    /**
     * This page has no agreement box of its own: the agreement is accepted when the Petal Pay
     * account is opened.
     */
    @Override
    public boolean isAgreementChecked() {
        return PayChangeCommonUtil.isPetalAccountOpened(this);
    }

    /**
     * Any message from the presenter triggers a full reload through MSG_RELOAD_ACCOUNT; the tag is
     * not read.
     */
    @Override
    public void showMessage(String tag) {
        uiHandler.sendEmptyMessage(MSG_RELOAD_ACCOUNT);
    }

    /**
     * Information dialog with one acknowledge button and no negative button.
     */
    public final void showTipDialog(String errorMessage) {
        showDialogTip(DIALOG_ID_TIP, getContext().getString(R.string.paychange_tip_message), errorMessage, getString(R.string.hwpay_about_know), null, false);
    }

    public final void showProgressMessage(String msg) {
        showProgress(msg);
    }

    /**
     * The three dismiss methods make the same cancelProgress call, one per callback path.
     */
    public final void dismissProgressOnError() {
        cancelProgress();
    }

    public final void dismissProgressOnSuccess() {
        cancelProgress();
    }

    public final void dismissProgress() {
        cancelProgress();
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public BaseActivity getViewActivity() {
        return this;
    }

    /**
     * Only when launched with sourceType 1 and some account open does it jump to the merge home
     * page first; every path then finishes this page.
     */
    private void gotoHomePage() {
        if (sourceType == 1) {
            boolean isOpen = PayChangeCommonUtil.isAnyAccountOpened();
            LogPayChange.info(TAG, "gotoHomePage isBankAccountOpened "+isOpen, false);
            if (isOpen) {
                PaychangeJumpPageUtil.getInstance().jumpToMergeHome(this);
            } else {
                finish();
                return;
            }
        }
        finish();
    }

    /**
     * Account data is queried again only when the red envelope page is showing; counts and coupons
     * are refreshed on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (viewPager.getCurrentItem() == redEnvelopeTabIndex) {
            LogPayChange.info(TAG, "mViewPager.getCurrentItem() == 0", false);
            queryActivityAccountData();
            queryActivityAccount();
        }
        refreshData();
    }

    /**
     * Shows the cached award count, then starts a fresh award query whose answer lands in
     * showMoreAwards.
     */
    public final void refreshRedEnvelopeSize() {
        String sizeStr = PayChangeSPUtil.getInstance(this).getStringValue("paychange_redPacketSize", "");
        LogPayChange.info(TAG, "getRedEnvelope size is: "+sizeStr, false);
        if (!TextUtils.isEmpty(sizeStr)) {
            if (TextUtils.equals(sizeStr, "0")) {
                subTabWidget.N(redEnvelopeTabIndex).n(getString(tabTitleIds[redEnvelopeTabIndex]));
            } else {
                subTabWidget.N(redEnvelopeTabIndex).n(getString(tabTitleIds[redEnvelopeTabIndex]) + "(" + sizeStr + ")");
            }
        }
        // 请求红包数据
        queryRedEnvelope();
    }

    /**
     * After the user cancelled the Petal login, coupons are not queried again, so returning to the
     * page doesn't start the login once more.
     */
    public final void refreshData() {
        // 更新全部红包数量
        refreshRedEnvelopeSize();
        // 更新有效卡券数量
        refreshCouponSize();
        if (!loginCancelled) {
            refreshCoupon();
        }
    }

    /**
     * Replaces the listener set by createRedPacketFragment; later account and count callbacks go
     * to the new one.
     */
    public void setAmountListener(RedPacketAmoutListener amountListener) {
        this.amountListener = amountListener;
    }

    /**
     * Returns at once when the stored flag says Petal Pay is open. Otherwise it asks the Petal Pay
     * manager; the answer is stored, and a closed account brings up the DIALOG_ID_OPEN_PETAL_PAY
     * dialog whose positive button leads to openPetalPayAccount. An error shows the plain tip
     * dialog with the returned message.
     */
    public final void queryPetalPayStatus() {
        if (PayChangeSPUtil.getInstance(this).getBooleanValue("is_open_petal_pay_sp", false)) {
            LogPayChange.info(TAG, "queryPetalPayStatus, balanceAccount is open",false);
            return;
        }
        Router.getRouterPetalPayManager(this).registerOpenStatusListener(this, new PetalPayOpenStatusListener() {
            @Override
            public void openStatus(boolean isOpen) {
                LogPayChange.info(TAG, "queryPetalPayStatus.openStatus, isOpen is: " + isOpen,false);
                PayChangeCommonUtil.setPetalAccountOpened(MergeRedPacketActivity.this, isOpen);
                if (!isOpen) {
                    String errorMessage = getContext().getResources().getString(R.string.petalpay_red_packet_and_card_coupon_open_account,
                            getContext().getString(R.string.paychange_merge_redpackage_pay_account_title));
                    runOnUiThread(() -> showDialogTip(DIALOG_ID_OPEN_PETAL_PAY, getContext().getString(R.string.paychange_tip_message),
                            errorMessage, getContext().getString(R.string.paychange_immediately_opened),
                            getContext().getString(R.string.paychange_home_not_opened), false, true));
                }
            }

            @Override
            public void error(String errorCode, String errorMessage) {
                LogPayChange.info(TAG, "queryPetalPayStatus.error, errorCode is: " + errorCode,false);
                runOnUiThread(() -> showDialogTip(DIALOG_ID_TIP, getContext().getString(R.string.paychange_tip_message), errorMessage, getString(R.string.hwpay_about_know), null, false));
            }
        });
    }

    /**
     * Clears accountQueryFailed before querying so each attempt starts without the old failure;
     * unlike queryActivityAccount it never shows progress.
     */
    public final void queryActivityAccountData() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            LogPayChange.warn(TAG, " initActivityAccountData network is not connect ", false);
            return;
        }
        accountQueryFailed = false;
        accountPresenter.queryActivityAccount();
    }

    /**
     * Queries the award list with "1" and an empty second argument; answers arrive in
     * showMoreAwards or showAwardList.
     */
    public final void queryRedEnvelope() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            LogPayChange.warn(TAG, " getRedEnvelope network is not connect ", false);
            return;
        }
        awardPresenter.queryAwards("1", "");
    }

    /**
     * Same title rule as updateCouponCount, fed by redPacketCount.
     */
    public final void updateRedEnvelopeTab() {
        if (redPacketCount > 0) {
            subTabWidget.N(redEnvelopeTabIndex).n(getString(tabTitleIds[redEnvelopeTabIndex]) + "(" + redPacketCount + ")");
        } else {
            subTabWidget.N(redEnvelopeTabIndex).n(getString(tabTitleIds[redEnvelopeTabIndex]));
        }
    }

    /**
     * Tapping the failure panel retries only when the network is back: it swaps to the content and
     * reloads the account and award count. The button opens the system network settings.
     */
    @Override
    public void onClick(View view) {
        if (WalletDoubleClickUtil.isFastClick(view.getId())) {
            LogPayChange.warn(TAG, "is fast click", false);
            return;
        }
        int vid = view.getId();
        if (R.id.set_network_button == vid) {
            LogPayChange.info(TAG, "onClick set_network_button", false);
            BaseLibUtil.openNetworkSettings(this);
        } else if (R.id.network_fail_layout == vid) {
            LogPayChange.info(TAG, "onClick network_fail_layout", false);
            if (!NetworkUtil.isNetworkConnected(this)) {
                LogPayChange.warn(TAG, " onClick network is not connect ", false);
                return;
            }
            setNetworkViewVisibility(View.GONE, View.VISIBLE);
            queryActivityAccountData();
            queryActivityAccount();
            refreshRedEnvelopeSize();
        } else {
            LogPayChange.info(TAG, "onClick other", false);
        }
    }

    /**
     * Goes through gotoHomePage, which finishes the page before the base handling runs.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        LogPayChange.info(TAG, "onHomeRetrunArrowClick", false);
        gotoHomePage();
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void onBackPressed() {
        LogPayChange.info(TAG, "onBackPressed", false);
        gotoHomePage();
        super.onBackPressed();
    }

    /**
     * The back key also goes through gotoHomePage before the base class handles the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogPayChange.info(TAG, "onKeyDown", false);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gotoHomePage();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Drives the tab indicator from pager scrolling, e.g. halfway from page 0 to page 1 gives
     * position 0 and offset 0.5.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (subTabWidget != null) {
            currentTab = position;
            subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
        }
    }

    /**
     * Selecting page 1, the coupon page in the current order, checks the Petal Pay status.
     */
    @Override
    public void onPageSelected(int position) {
        if (subTabWidget != null) {
            subTabWidget.setSubTabSelected(position);
            if (position == 1) {
                queryPetalPayStatus();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Clears the shared account data held by AccountDataSave when the page goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AccountDataSave.getInstance().clear();
    }

    /**
     * Request code 421 with RESULT_CODE_OK marks the Petal account opened and asks the Petal Pay
     * presenter to receive its award. For the login request, success clears loginCancelled,
     * repeats refreshCoupon and returns without calling the base method; a finishing code sets
     * loginCancelled and closes the page. Other codes fall through to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogPayChange.info(TAG, "onActivityResult requestCode " + requestCode + " resultCode " + resultCode,false);
        if (requestCode == 421 && resultCode == RESULT_CODE_OK) {
            PayChangeCommonUtil.setPetalAccountOpened(this, true);
            if (petalPayPresenter != null) {
                petalPayPresenter.receivePetalPayAward();
            }
        }
        if (requestCode == REQUEST_CODE_PETAL_LOGIN) {
            if (resultCode == RESULT_CODE_OK || resultCode == RESULT_CODE_FIVE) {
                LogPayChange.info(TAG, "Blance Account: petal account login success",false);
                loginCancelled = false;
                refreshCoupon();
                return;
            } else if (isFinishResult(resultCode)) {
                LogPayChange.info(TAG, "Blance Account: petal account login cancel",false);
                loginCancelled = true;
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * True for 0, 3, 4, 6 and 7; codes 1 and 5 are handled as success before this is checked, and
     * any other code is ignored by the caller.
     */
    private boolean isFinishResult(int requestCode) {
        return requestCode == RESULT_CODE_NONE || requestCode == RESULT_CODE_THREE || requestCode == RESULT_CODE_FOUR || requestCode == RESULT_CODE_SIX
                || requestCode == RESULT_CODE_SEVEN;
    }
    /**
     * The base handling runs first, then the dialog id picks the action: award receive, account
     * creation for id 10010, or opening Petal Pay.
     */
    @Override
    public void onAlertDialogPositiveClick(int id) {
        super.onAlertDialogPositiveClick(id);
        if (id == DIALOG_ID_AWARD) {
            awardReceivePresenter.onAwardReceived(sourceKey, REQUEST_CODE_AWARD, getBankId6());
        } else if (id == 10010) {
            if (petalPayPresenter != null) {
                petalPayPresenter.jumpToCreateAccount();
            }
        } else if (id == DIALOG_ID_OPEN_PETAL_PAY) {
            openPetalPayAccount(id);
        } else {
            LogPayChange.info(TAG, "onAlertDialogPositiveClick other ", false);
        }
    }

    /**
     * The dialog id keys the fast-click check; when offline a toast is shown instead of opening
     * the account with source "petalpay_redpackage".
     */
    public final void openPetalPayAccount(int id) {
        if (WalletDoubleClickUtil.isFastClick(id)) {
            LogPayChange.warn(TAG, "openPetalPay fast", false);
            return;
        }
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            showToast(R.string.no_network);
            return;
        }
        Router.getInstance(this).openAccount(this, "petalpay_redpackage");
    }

    /**
     * Removing the fragment state means a recreated page starts with new pages from initTabs,
     * whose listeners and presenters are set in code.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.remove(FRAGMENTS_STATE_KEY);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Implemented by the red packet page; it receives the status, balance, award count and failure
     * flag.
     */
    public interface RedPacketAmoutListener {

        void onAccountStatusChanged(String accountStatus);

        void onBalanceUpdated(int accountBalance);

        void onAmountUpdated(int redPackageNum);

        void onLoginStateChanged(boolean showError);
    }

    /**
     * Implemented by the coupon page; it receives the coupon query JSON or a failure.
     */
    public interface TORefreshCouponListener {
        void onCouponQuerySuccess(String json);

        void onCouponQueryFailed();
    }

}
