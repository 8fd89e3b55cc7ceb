/*
 * Shows one bank's red packet awards and balances (the bank id is fixed as "CMBC") and routes taps
 * to withdraw, record, FAQ, account-management and hotline screens. onCreate reads the fragment
 * arguments and builds the UI handler. initView binds the views and creates the adapter and
 * presenters, then shows a stored merged amount. loadData2 starts the award and amount queries.
 * The award callbacks refill awardList and post MSG_LOAD_AWARDS, so the list, its height and the
 * loading state are updated on the handler's thread, while balance callbacks reach the views
 * through runOnUiThread. Presenters that hand out awards are supplied by the host through
 * setPresenters.
 */
package com.huawei.wallet.business.paychange.function.merge.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.widget.NoSrollListView;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.account.bill.ui.fragment.PayChangeLazyLoadFragment;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.PaychangeFaqPresenter;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.business.paychange.function.activity.presenter.impl.ActivityAccountPresenter;
import com.huawei.wallet.business.paychange.function.activity.presenter.impl.ActivityAwardPresenter;
import com.huawei.wallet.business.paychange.function.activity.presenter.impl.ActivityAwardReceivePresenter;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAwardQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.reponse.model.ActivityAward;
import com.huawei.wallet.business.paychange.function.activity.ui.ActivityWithdrawActivity;
import com.huawei.wallet.business.paychange.function.activity.view.ActivityView;
import com.huawei.wallet.business.paychange.function.activity.view.widget.BaseItemPresent;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.business.paychange.function.merge.presenter.MergeRedPackagePresenter;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MergeRedPackageAdapter;
import com.huawei.wallet.business.paychange.function.petalpay.presenter.PetalPayRedPackagePresenter;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 合并红包Fragment
 */
public class MergeRedPackgetFragment extends PayChangeLazyLoadFragment implements BaseItemPresent<ActivityAward>,
    ActivityView.ActivityAwardViewInterface,
    View.OnClickListener, ActivityView.ActivityAccountViewInterface, MergeRedPacketActivity.RedPacketAmoutListener,
    SpanUtil.TextClickListener {

    /**
     * Last status reported through onAccountStatusChanged; onLoginStateChanged picks its error
     * text from it ("2" or "4"), and it is passed on to the used-record page.
     */
    public String accountStatus;

    public ActivityAccountPresenter accountPresenter;

    /**
     * Read from the "fromOutSide" argument in onCreate.
     */
    public boolean isFromOutSide;

    public ActivityAwardReceivePresenter awardReceivePresenter;

    public static final String TAG = "MergeRedPackgetFragment";

    public static final int MSG_LOAD_AWARDS = 1;

    /**
     * Value of the "type" argument, handed to the adapter in initView and to the award query in
     * loadData2.
     */
    public String awardStatus;

    /**
     * Set only when an award query returns code -4, and reset by loadData2 before each new query;
     * the handler reports it to awardReceivePresenter.
     */
    public boolean awardQueryFailed;

    public PetalPayRedPackagePresenter petalPayPresenter;

    public NoSrollListView awardListView;

    public MergeRedPackageAdapter awardAdapter;

    public HwViewPager viewPager;

    public LinearLayout withdrawLayout;

    public HwTextView balanceText;

    public HwTextView aggregateText;

    public HwTextView receivedBalanceText;

    public HwTextView noticeText;

    public RelativeLayout recordLayout;

    public HwButton withdrawButton;

    public HwTextView faqText;

    public LinearLayout errorLayout;

    public TextView errorText;

    public ActivityAwardPresenter awardPresenter;

    /**
     * Stays null unless the host activity is a BaseActivity, and bindItem ignores every tap while
     * it is null.
     */
    public BaseActivity baseActivity = null;

    public MyUiHandler uiHandler = null;

    public MergeRedPackagePresenter mergePresenter;

    /**
     * Shared between the query callbacks, which fill or replace it, and handleAwardMessage, which
     * pushes it into the adapter.
     */
    public List<ActivityAward> awardList = new ArrayList<ActivityAward>();


    @Override
    public int getLayoutId() {
        return R.layout.fragment_redpacket_version_six;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void showAwardList(ActivityAwardQueryResponse response, String keyword) {
        // Failure path: the list is emptied, so the posted message hides the list and notice
        // rather than showing old awards.
        LogPayChange.logWarn(TAG, "queryActivityAwardFail", false);
        awardList.clear();
        if (-4 == response.returnCode) {
            awardQueryFailed = true;
        }
        uiHandler.sendEmptyMessage(MSG_LOAD_AWARDS);
    }

    @Override
    public void showMoreAwards(ActivityAwardQueryResponse response, String keyword) {
        awardList.clear();
        // Replaces the reference instead of copying into it, so the adapter only sees the new list
        // once handleAwardMessage calls setData.
        awardList = response.getActivityAwardList();
        uiHandler.sendEmptyMessage(MSG_LOAD_AWARDS);
    }

    @Override
    public void onAccountStatusChanged(String status) {
        accountStatus = status;
    }

    @Override
    public void showAccount(ActivityAccountQueryResponse response) {

    }

    @Override
    public void showError(int errorCode, ErrorInfo errorInfo) {

    }

    /**
     * Every view looked up here is used later without a null check, so the layout must contain all
     * of these ids.
     */
    @Override
    public void initView(View view) {
        awardListView = view.findViewById(R.id.red_packet_listview);
        balanceText = view.findViewById(R.id.red_packet_balance);
        aggregateText = view.findViewById(R.id.red_packet_aggregate);
        withdrawLayout = view.findViewById(R.id.red_packet_withdraw_li);
        receivedBalanceText = view.findViewById(R.id.red_packet_balance_tip);
        noticeText = view.findViewById(R.id.red_packet_text1);
        recordLayout = view.findViewById(R.id.red_packet_record);
        withdrawButton = view.findViewById(R.id.red_packet_withdraw_btn);
        faqText = view.findViewById(R.id.red_packet_new_faq);
        errorLayout = view.findViewById(R.id.ll_error_view);
        errorText = view.findViewById(R.id.tv_error);
        // The adapter starts on the same, still empty, list object that the callbacks later clear
        // or replace.
        awardAdapter = new MergeRedPackageAdapter(getContext(), awardList, awardStatus);
        awardAdapter.setPresenter(this);
        awardListView.setAdapter(awardAdapter);
        awardPresenter = new ActivityAwardPresenter(this, getContext());
        mergePresenter = new MergeRedPackagePresenter();
        withdrawButton.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        faqText.setOnClickListener(this);
        if (BaseActionBarUtil.isDarkTheme(getContext())) {
            balanceText.setTextColor(getResources().getColor(R.color.wallet_appbar_title_dark));
            aggregateText.setTextColor(getResources().getColor(R.color.wallet_appbar_title_dark));
        }
        // The merged amount is read back with bank id "CMBC" and shown before any server answer
        // arrives.
        String storedMerge = BankAccountUtil.getInstance().getMergePackage(getContext(), "", "CMBC");
        // A missing value is shown as zero instead of failing to parse.
        if (TextUtils.isEmpty(storedMerge)) {
            storedMerge = "0";
        }
        try {
            // Parsing and reprinting normalises the text, e.g. "007" becomes 7 and then "7" before
            // formatting; a non-integer such as "1.5" throws, is only logged, and leaves the
            // balance text as the layout set it.
            int merge = Integer.parseInt(storedMerge);
            String money = PaychangeMoneyUtil.getInstance().formatThousandWithUnit(String.valueOf(merge));
            balanceText.setText(money);
        } catch (NumberFormatException e) {
            LogPayChange.logDebug(TAG, "NumberFormatException", false);
        }
    }

    /**
     * 设置处理Presenter
     *
     * @param accountPresenter       账号Presenter
     * @param awardReceivePresenter  领取Presenter
     * @param petalPayPresenter      PetalPay
     * @param viewPager              ViewPager
     */
    public void setPresenters(ActivityAccountPresenter accountPresenter,
        ActivityAwardReceivePresenter awardReceivePresenter, PetalPayRedPackagePresenter petalPayPresenter,
        HwViewPager viewPager) {
        this.accountPresenter = accountPresenter;
        this.awardReceivePresenter = awardReceivePresenter;
        this.petalPayPresenter = petalPayPresenter;
        this.viewPager = viewPager;
    }

    public void loadData2() {
        // Cleared first so a failure from an earlier load does not mark this load as failed.
        awardQueryFailed = false;
        // Presenters are recreated when initView has not run yet or has not built them.
        if (awardPresenter == null) {
            awardPresenter = new ActivityAwardPresenter(this, getContext());
        }
        awardPresenter.queryAwards(awardStatus, "1");
        if (mergePresenter == null) {
            mergePresenter = new MergeRedPackagePresenter();
        }
        mergePresenter.queryRedPackageAmount();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Repeated taps on the same view are still reported to the click instrumentation before
        // returning, just like normal taps at the end.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogPayChange.logDebugPair(TAG, "is fast click", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (view.getId() == R.id.red_packet_withdraw_btn) {
            LogPayChange.logWarn(TAG, "onClick withdraw", false);
            Intent intent = new SafeIntent(new Intent());
            intent.setClass(getActivity(), ActivityWithdrawActivity.class);
            SafeStartActivityUtil.startActivityPlain(getActivity(), intent);
        } else if (view.getId() == R.id.red_packet_new_faq) {
            LogPayChange.logWarn(TAG, "onClick,problem and help.", false);
            WalletWebViewIntentData intentData = new WalletWebViewIntentData();
            intentData.setTitle(faqText.getText().toString());
            intentData.setShareEnable(false);
            intentData.setCanGoBack(true);
            intentData.setBkgNeedAdapterDarkTheme(true);
            // The FAQ address is resolved through getFaqUrl when the web view asks for it, not
            // when the intent data is built.
            intentData.setGetUrlInterface(MergeRedPackgetFragment::getFaqUrl);
            intentData.setDicName("paychange_business_url");
            WalletWebViewActivity.launchWalletWebView(getContext(), intentData);
        } else if (view.getId() == R.id.red_packet_record) {
            LogPayChange.logWarn(TAG, "onClick record", false);
            Intent intent = new SafeIntent(new Intent());
            // The record page receives the current account status, which can still be null if no
            // status callback has come.
            intent.putExtra("accountStatus", accountStatus);
            intent.setClass(getActivity(), MergeUsedRedPacketActivity.class);
            SafeStartActivityUtil.startActivityPlain(getActivity(), intent);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * onClick
     *
     * @param clickedString clickedString
     */
    @Override
    public void onClick(String clickedString) {
        if (WalletDoubleClickUtil.isRepeatStringClick(clickedString)) {
            LogPayChange.logDebugPair(TAG, "jumpManageActivity fast", false);
        } else {
            // Checked first because the jumps and the resource lookup need an attached activity.
            if (getActivity() == null) {
                LogPayChange.logDebugPair(TAG, "getActivity() is null", false);
                return;
            }
            String manage = getResources().getString(R.string.paychange_manage_title);
            if (TextUtils.equals(manage, clickedString)) {
                PaychangeJumpPageUtil.getInstance().jumpToManagePage(getActivity(), getBankId6(), TAG);
            } else {
                PayChangeCommonUtil.dialHotline(getActivity(), getBankId6());
            }
        }
    }

    /**
     * Static bridge that lets the static handler class reach the private message handling.
     */
    public static void dispatchHandlerMessage(MergeRedPackgetFragment activationAccountBillFragment,
        Message msg) {
        activationAccountBillFragment.handleAwardMessage(msg);
    }

    private void handleAwardMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_AWARDS:
            // The list is shown only when the adapter exists and has awards; otherwise the list
            // and notice are hidden.
            if (awardAdapter != null && !Util.isListEmpty(awardList)) {
                awardAdapter.setData(awardList);
                awardListView.setVisibility(View.VISIBLE);
                noticeText.setVisibility(View.VISIBLE);
                // The height is measured after setData so it covers the new items.
                setPagerHeight(measureListHeight(awardListView));
            } else {
                awardListView.setVisibility(View.GONE);
                noticeText.setVisibility(View.GONE);
            }
            if (awardReceivePresenter != null) {
                // Runs whether or not awards were found, so the loading state ends after every
                // query result.
                awardReceivePresenter.updateViewLoadingState(awardQueryFailed);
            }
            break;
            default:
                LogPayChange.logWarn(TAG, "handlerMsg default.", false);
                break;
        }
    }

    public static String getFaqUrl() {
        // Static so it can serve as the method reference given to the web view intent data.
        return PaychangeFaqPresenter.getFaqUrl("action.redpackage.url");
    }

    /**
     * measureListHeight
     *
     * @param listView listView
     * @return height
     */
    public int measureListHeight(NoSrollListView listView) {
        int listHeight = 0;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter instanceof MergeRedPackageAdapter) {
            MergeRedPackageAdapter adapter = (MergeRedPackageAdapter) listAdapter;
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                listHeight += listItem.getMeasuredHeight();
            }
            // 设定ListView的高度
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = listHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
            listView.setLayoutParams(params);
            listView.requestLayout();
            listHeight = params.height;
        }
        return listHeight;
    }

    /**
     * 设置ViewPager高度
     *
     * @param height height
     */
    public final void setPagerHeight(int height) {
        if (ElderModeUtil.isElderModeActive()) {
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            layoutParams.height = height;
            viewPager.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BaseActivity) {
            baseActivity = (BaseActivity) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The handler is made here, on the thread running onCreate, and its messages are handled
        // on that thread's looper.
        uiHandler = new MyUiHandler(this);
        Bundle getBundle = getArguments();
        if(getBundle != null) {
            // Missing arguments leave awardStatus null and isFromOutSide false.
            awardStatus = getBundle.getString("type");
            isFromOutSide = getBundle.getBoolean("fromOutSide");
        }
        LogPayChange.logWarn(TAG, "mAwardStatus: " + awardStatus, false);
    }

    /**
     * 领取事件
     *
     * @param award 奖励
     */
    @Override
    public void bindItem(ActivityAward award) {
        if (award == null || TextUtils.isEmpty(award.getAwardId()) || baseActivity == null) {
            LogPayChange.logWarn(TAG, "requestId is empty ", false);
            return;
        }
        if (WalletDoubleClickUtil.isRepeatStringClick(award.getAwardId())) {
            LogPayChange.logDebugPair(TAG, "is fast click", false);
            return;
        }
        // Receive account type "2" is sent to the PetalPay presenter; every other type goes
        // through the account-status check of awardReceivePresenter. When the chosen presenter is
        // null, the tap does nothing.
        if (TextUtils.equals("2", award.getReceiveAccountType())) {
            if (petalPayPresenter != null) {
                petalPayPresenter.queryWalletSupportPetalPay(award);
            }
        } else {
            if (awardReceivePresenter != null) {
                awardReceivePresenter.startQueryAccountStatus(award);
            }
        }
    }

    @Override
    public void onAmountUpdated(int amount) {
        if (getActivity() == null) {
            LogPayChange.logDebugPair(TAG, "getActivity() is null", false);
            return;
        }
        // Posted to the UI thread so the TextView is only touched on the main thread, whichever
        // thread sends the callback.
        getActivity().runOnUiThread(() -> showReceivedBalance(amount));
    }

    @Override
    public void onBalanceUpdated(int accountBalance) {
        LogPayChange.logWarn(TAG, "getAccountBalance ", false);
        // Only a positive balance shows the withdraw area; zero or a negative value such as −5
        // shows 0 and hides it.
        if (accountBalance > 0) {
            showAccountBalance(true, accountBalance);
        } else {
            showAccountBalance(false, 0);
        }
    }

    @Override
    public void onLoginStateChanged(boolean isServerOverLoad) {
        LogPayChange.logWarn(TAG, "showErrorLayout isServerOverLoad " + isServerOverLoad, false);
        // Server overload has priority: its message is shown and the account status is not
        // consulted.
        if (isServerOverLoad) {
            errorLayout.setVisibility(View.VISIBLE);
            errorText.setText(R.string.wb_request_control_global);
            return;
        }
        LogPayChange.logWarn(TAG, "showErrorLayout mAccountStatus " + accountStatus, false);
        // Status "2" shows the abnormal-account text with the manage title as a clickable span,
        // handled by onClick(String).
        if (TextUtils.equals(accountStatus, "2")) {
            errorLayout.setVisibility(View.VISIBLE);
            String manage = getResources().getString(R.string.paychange_manage_title);
            String accountAbnormal = getResources().getString(R.string.paychange_activity_bank_account_abnormal,
                AccountManageUtil.getBankNameText(BaseCommonContext.getAppContext(), getBankId6()), manage);
            BankAccountUtil.getInstance().applyClickableSpansStyled(BaseCommonContext.getAppContext(), errorText, this,
                accountAbnormal, new String[]{manage});
        } else if (TextUtils.equals(accountStatus, "4")) {
            errorLayout.setVisibility(View.VISIBLE);
            String phone = MultiPayChangeAccountManage.getInstance().getBankHotLine(getBankId6());
            String accountAbnormal = getResources().getString(R.string.paychange_activity_bank_account_customer,
                AccountManageUtil.getBankNameText(BaseCommonContext.getAppContext(), getBankId6()), phone);
            BankAccountUtil.getInstance().applyClickableSpansStyled(BaseCommonContext.getAppContext(), errorText, this,
                accountAbnormal, phone);
        } else {
            // Any other status, including null, hides the error area.
            errorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public String getBankId6() {
        return "CMBC";
    }

    /**
     * Must run on the UI thread; showAccountBalance posts it there.
     */
    public final void showBalance(int accountBalance, boolean showBalance) {
        String value = PaychangeMoneyUtil.getInstance().formatThousandWithUnit(String.valueOf(accountBalance));
        balanceText.setText(value);
        if (showBalance) {
            withdrawLayout.setVisibility(View.VISIBLE);
        } else {
            withdrawLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the fragment is no longer attached to an activity.
     */
    public final void showAccountBalance(boolean showBalance, int accountBalance) {
        if (getActivity() == null) {
            LogPayChange.logDebugPair(TAG, "getActivity() is null", false);
            return;
        }
        getActivity().runOnUiThread(() -> showBalance(accountBalance, showBalance));
    }

    public final void showReceivedBalance(int receivedBalance) {
        LogPayChange.logWarn(TAG, "getReceivedBalance", false);
        String text = PaychangeMoneyUtil.getInstance().formatThousandWithUnit(String.valueOf(receivedBalance));
        receivedBalanceText.setText(text);
    }

    /**
     * Holds the fragment only through a WeakReference, so pending messages do not keep a finished
     * fragment alive.
     */
    public static class MyUiHandler extends Handler {
        public final WeakReference<MergeRedPackgetFragment> activityRef;

        public MyUiHandler(MergeRedPackgetFragment activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MergeRedPackgetFragment fragment = activityRef.get();
            // A message that arrives after the fragment was collected is dropped.
            if (fragment == null) {
                LogPayChange.logDebug(MergeRedPackgetFragment.TAG, "ActivityAccountBillFragment is null.", false);
                return;
            }
            MergeRedPackgetFragment.dispatchHandlerMessage(fragment, msg);
        }
    }

}
